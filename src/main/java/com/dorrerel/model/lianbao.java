/*
 * Plain holder that ties a user id and a set of hl_join_group_* properties to the hl_id, name,
 * master and picture of a related record. Every member is a String with a getter/setter pair and
 * no checks, so each value is null until set.
 */
package com.dorrerel.model;

public class lianbao {
	/**
	 * Held alongside the group fields with no link enforced between them; any match to an actual
	 * user is up to the code that fills this object.
	 */
	private String user_id;
	private String hl_join_group_id;
	private String hl_join_group_name;
	private String hl_join_group_info;
	/**
	 * State, number and time are text and nothing here parses them; for example, a num of "5" must
	 * be converted by the caller before it can be compared numerically.
	 */
	private String hl_join_group_state;
	private String hl_join_group_num;
	private String hl_join_img;
	private String hl_join_group_time;
	private String hl_id;
	private String hl_name;
	private String hl_info_second_pic;
	private String hl_master;
	
	public String getHl_master() {
		return hl_master;
	}
	public void setHl_master(String hl_master) {
		this.hl_master = hl_master;
	}
	public String getHl_join_group_id() {
		return hl_join_group_id;
	}
	public void setHl_join_group_id(String hl_join_group_id) {
		this.hl_join_group_id = hl_join_group_id;
	}
	public String getHl_join_group_name() {
		return hl_join_group_name;
	}
	public void setHl_join_group_name(String hl_join_group_name) {
		this.hl_join_group_name = hl_join_group_name;
	}
	public String getHl_join_group_info() {
		return hl_join_group_info;
	}
	public void setHl_join_group_info(String hl_join_group_info) {
		this.hl_join_group_info = hl_join_group_info;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getHl_join_group_state() {
		return hl_join_group_state;
	}
	public void setHl_join_group_state(String hl_join_group_state) {
		this.hl_join_group_state = hl_join_group_state;
	}
	public String getHl_join_group_num() {
		return hl_join_group_num;
	}
	public void setHl_join_group_num(String hl_join_group_num) {
		this.hl_join_group_num = hl_join_group_num;
	}
	public String getHl_join_img() {
		return hl_join_img;
	}
	public void setHl_join_img(String hl_join_img) {
		this.hl_join_img = hl_join_img;
	}
	public String getHl_join_group_time() {
		return hl_join_group_time;
	}
	public void setHl_join_group_time(String hl_join_group_time) {
		this.hl_join_group_time = hl_join_group_time;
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
	public String getHl_info_second_pic() {
		return hl_info_second_pic;
	}
	public void setHl_info_second_pic(String hl_info_second_pic) {
		this.hl_info_second_pic = hl_info_second_pic;
	}
}
