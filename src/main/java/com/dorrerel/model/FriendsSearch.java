package com.dorrerel.model;

import java.util.List;

/**
 * Carries a search outcome: an int result, a result_message string and a list of FriendInfo rows
 * under info. getInfo returns the list object itself, so a caller's changes to it show here, and
 * it is null until set.
 */
public class FriendsSearch {
	int result;
	String result_message;
	List<FriendInfo> info;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getResult_message() {
		return result_message;
	}

	public void setResult_message(String result_message) {
		this.result_message = result_message;
	}

	public List<FriendInfo> getInfo() {
		return info;
	}

	public void setInfo(List<FriendInfo> info) {
		this.info = info;
	}

	/**
	 * One found user, described by id, login name, nickname, type and user_head, all strings with
	 * getter and setter pairs. user_type is a string, so any check against it compares text, not
	 * numbers.
	 */
	public static class FriendInfo {
		String user_id;
		String user_name;
		String user_nickname;
		String user_type;
		String user_head;

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}

		public String getUser_nickname() {
			return user_nickname;
		}

		public void setUser_nickname(String user_nickname) {
			this.user_nickname = user_nickname;
		}

		public String getUser_type() {
			return user_type;
		}

		public void setUser_type(String user_type) {
			this.user_type = user_type;
		}

		public String getUser_head() {
			return user_head;
		}

		public void setUser_head(String user_head) {
			this.user_head = user_head;
		}
	}
}
