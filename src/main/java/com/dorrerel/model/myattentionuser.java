package com.dorrerel.model;

/**
 * Holds a followed user's id, nickname, head value and type, all strings.
 */
public class myattentionuser {
	String user_id;
	String user_nickname;
	String user_head;
	String user_type;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	/**
	 * user_head and user_type have no setters here, so only code in this package or reflection can
	 * fill them.
	 */
	public String getUser_head() {
		return user_head;
	}

	public String getUser_type() {
		return user_type;
	}
}
