/*
 * Flat record with an int result and a result_message, followed by string fields for ids, names,
 * times, image and share links, counts and stream details, and an int live_state. Every accessor
 * is a plain get or set with no validation, conversion or derived value, so the object holds
 * exactly what was last assigned. TVList uses this same type as the element of its info list.
 */
package com.dorrerel.model;

public class TVInfo {
	/**
	 * Int that reads 0 until set. Nothing here maps its values to success or failure, so callers
	 * decide how to read it together with result_message.
	 */
	private int result;
	private String result_message;
	private String url;
	private String live_id;
	private String live_name;
	private String live_info;
	/**
	 * Start and end times are raw strings; no parsing or ordering check between them happens here.
	 */
	private String live_start_time;
	private String live_end_time;
	private String hx_group_id;
	/**
	 * Int with no range check that reads 0 until setLive_state is called; no states are defined in
	 * this class.
	 */
	private int live_state;
	private String live_img;
	private String share_url;
	private String user_id;
	private String room_id;
	/**
	 * Both counts are strings, so summing or comparing them needs parsing first; compared as
	 * strings, "9" sorts after "10".
	 */
	private String live_player_count;
	private String live_weixin_count;
	private String live_version;
	private String live_application;
	private String live_stream;

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLive_application() {
		return live_application;
	}

	public void setLive_application(String live_application) {
		this.live_application = live_application;
	}

	public String getLive_stream() {
		return live_stream;
	}

	public void setLive_stream(String live_stream) {
		this.live_stream = live_stream;
	}

	public String getLive_version() {
		return live_version;
	}

	public void setLive_version(String live_version) {
		this.live_version = live_version;
	}

	public String getRoom_id() {
		return room_id;
	}

	public void setRoom_id(String room_id) {
		this.room_id = room_id;
	}

	public String getLive_player_count() {
		return live_player_count;
	}

	public void setLive_player_count(String live_player_count) {
		this.live_player_count = live_player_count;
	}

	public String getLive_weixin_count() {
		return live_weixin_count;
	}

	public void setLive_weixin_count(String live_weixin_count) {
		this.live_weixin_count = live_weixin_count;
	}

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLive_id() {
		return live_id;
	}

	public void setLive_id(String live_id) {
		this.live_id = live_id;
	}

	public String getLive_name() {
		return live_name;
	}

	public void setLive_name(String live_name) {
		this.live_name = live_name;
	}

	public String getLive_info() {
		return live_info;
	}

	public void setLive_info(String live_info) {
		this.live_info = live_info;
	}

	public String getLive_start_time() {
		return live_start_time;
	}

	public void setLive_start_time(String live_start_time) {
		this.live_start_time = live_start_time;
	}

	public String getLive_end_time() {
		return live_end_time;
	}

	public void setLive_end_time(String live_end_time) {
		this.live_end_time = live_end_time;
	}

	public String getHx_group_id() {
		return hx_group_id;
	}

	public void setHx_group_id(String hx_group_id) {
		this.hx_group_id = hx_group_id;
	}

	public int getLive_state() {
		return live_state;
	}

	public void setLive_state(int live_state) {
		this.live_state = live_state;
	}

	public String getLive_img() {
		return live_img;
	}

	public void setLive_img(String live_img) {
		this.live_img = live_img;
	}

}
