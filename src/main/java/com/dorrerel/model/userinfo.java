/*
 * Holds a user record as a plain bean of private fields with get/set pairs and no logic; unset
 * strings read as null and the two int fields as 0. Unlike shareinfo it does not implement
 * Serializable. The user_state field answers to two property names, user_state and userstate.
 */
package com.dorrerel.model;

public class userinfo {
	private String info;
	private  int  user_level;
	private  int  p_state;
	private  String p_left;	
	private  String user_password;
	private  String p_id;
	private  String dp_id;
	private  String user_head;
	private  String user_state;
	private  String hl_id;
	private  String user_id;
	private  String user_nickname;
	private  String user_name;
	private  String user_tel;
	private  String user_type;	
	/**
	 * user_score is stored as text and not parsed here, so any numeric use needs a parse step that
	 * copes with null or non-numeric strings.
	 */
	private  String user_score;
	
	
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getUser_level() {
		return user_level;
	}
	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}
	/**
	 * p_state defaults to 0 when never set, which reads the same as an explicit 0.
	 */
	public int getP_state() {
		return p_state;
	}
	public void setP_state(int p_state) {
		this.p_state = p_state;
	}
	public String getP_left() {
		return p_left;
	}
	public void setP_left(String p_left) {
		this.p_left = p_left;
	}
	
	public String getUser_password() {
		return user_password;
	}
	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}
	public String getP_id() {
		return p_id;
	}
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	public String getDp_id() {
		return dp_id;
	}
	public void setDp_id(String dp_id) {
		this.dp_id = dp_id;
	}
	public String getUser_head() {
		return user_head;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
	public String getUser_state() {
		return user_state;
	}
	public void setUser_state(String user_state) {
		this.user_state = user_state;
	}
	public String getHl_id() {
		return hl_id;
	}
	public void setHl_id(String hl_id) {
		this.hl_id = hl_id;
	}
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
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getUser_tel() {
		return user_tel;
	}
	public void setUser_tel(String user_tel) {
		this.user_tel = user_tel;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	/**
	 * Second getter for user_state; returns the same value as getUser_state.
	 */
	public String getUserstate() {
		return user_state;
	}
	/**
	 * Writes user_state, so it and setUser_state overwrite each other and the later call decides
	 * the stored state.
	 */
	public void setUserstate(String userstate) {
		this.user_state = userstate;
	}
	public String getUser_score() {
		return user_score;
	}
	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}	
}
