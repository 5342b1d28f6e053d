package com.dorrerel.model;

/**
 * Records one like: the liking user's id, when the like was made, and that user's user_head value,
 * all as strings.
 */
public class essaygooduser {
	String user_id;
	String essay_good_time;
	String user_head;

	/**
	 * The time argument fills essay_good_time; arguments go id, time, head.
	 */
	public essaygooduser(String user_id, String time, String user_head) {
		this.user_id = user_id;
		this.essay_good_time = time;
		this.user_head = user_head;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getEssay_good_time() {
		return essay_good_time;
	}

	public void setEssay_good_time(String essay_good_time) {
		this.essay_good_time = essay_good_time;
	}

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
}
