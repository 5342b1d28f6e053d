package com.dorrerel.model;

import java.util.List;

/**
 * Gathers one user's profile fields, mostly strings, together with that user's shares, each
 * reduced to its image. Every field has a plain getter and setter with no checks: strings and the
 * list start null, and the two int fields start at 0.
 */
public class shareuserinfo {
	String user_head;
	String user_nickname;
	String user_type;
	String hl_id;
	String hl_name;
	String user_sex;
	String user_score;
	/**
	 * An int, unlike user_score, which is kept as a string.
	 */
	int user_level;
	/**
	 * An int flag whose meaning is left to the code that reads it; an object whose flag was never
	 * set also reports 0.
	 */
	int is_friend;
	String user_explain;
	String user_sign;
	String user_editor;
	/**
	 * getList returns this list object itself, so edits through it change the profile; it is null
	 * until set.
	 */
	List<ShareInfo> list;

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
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

	public String getHl_id() {
		return hl_id;
	}

	public void setHl_id(String hl_id) {
		this.hl_id = hl_id;
	}

	public String getHl_name() {
		return hl_name;
	}

	public void setHl_name(String hl_name) {
		this.hl_name = hl_name;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_score() {
		return user_score;
	}

	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}

	public int getUser_level() {
		return user_level;
	}

	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}

	public int getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(int is_friend) {
		this.is_friend = is_friend;
	}

	public String getUser_explain() {
		return user_explain;
	}

	public void setUser_explain(String user_explain) {
		this.user_explain = user_explain;
	}

	public String getUser_sign() {
		return user_sign;
	}

	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}

	public String getUser_editor() {
		return user_editor;
	}

	public void setUser_editor(String user_editor) {
		this.user_editor = user_editor;
	}

	public List<ShareInfo> getList() {
		return list;
	}

	public void setList(List<ShareInfo> list) {
		this.list = list;
	}

	/**
	 * Keeps only a share_image string per share; nothing else about the share is stored here.
	 */
	public static class ShareInfo {
		String share_image;

		public String getShare_image() {
			return share_image;
		}

		public void setShare_image(String share_image) {
			this.share_image = share_image;
		}
	}
}
