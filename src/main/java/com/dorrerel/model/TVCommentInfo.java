package com.dorrerel.model;

/**
 * Holds one message: its sender's id, nickname, user_head value and level, plus the message's time
 * and content. Every field is a string except user_level, an int that reads 0 when never set;
 * mes_time is kept as text, not parsed.
 */
public class TVCommentInfo {
	String user_id;
	String user_nickname;
	String user_head;
	int user_level;
	String mes_time;
	String mes_content;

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

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public int getUser_level() {
		return user_level;
	}

	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}

	public String getMes_time() {
		return mes_time;
	}

	public void setMes_time(String mes_time) {
		this.mes_time = mes_time;
	}

	public String getMes_content() {
		return mes_content;
	}

	public void setMes_content(String mes_content) {
		this.mes_content = mes_content;
	}
}
