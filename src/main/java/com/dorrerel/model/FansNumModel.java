package com.dorrerel.model;

/**
 * Holds an int result with two counts, count_friend and count_my_friend, kept as strings; callers
 * parse them before doing arithmetic, and an unset count is null.
 */
public class FansNumModel {
	int result;
	String count_friend;
	String count_my_friend;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getCount_friend() {
		return count_friend;
	}

	public void setCount_friend(String count_friend) {
		this.count_friend = count_friend;
	}

	public String getCount_my_friend() {
		return count_my_friend;
	}

	public void setCount_my_friend(String count_my_friend) {
		this.count_my_friend = count_my_friend;
	}
}
