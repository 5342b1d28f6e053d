/*
 * Stores one comment's author id, user_head value, text and time, all as strings. The constructor
 * leaves comment_id out, so it stays null until setComment_id assigns it.
 */
package com.dorrerel.model;

public class EssayComment {
	String comment_id;
	String user_id;
	String user_head;
	String comment_content;
	String comment_time;

	/**
	 * Arguments come as user id, content, time, user_head, which is not the field order; swapping
	 * two of these strings still compiles.
	 */
	public EssayComment(String user_id, String content, String time, String user_head) {
		this.user_id = user_id;
		this.comment_content = content;
		this.comment_time = time;
		this.user_head = user_head;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}
}
