/*
 * Carries two groups of properties side by side: hl_pp_* item fields, and share_* post fields with
 * the poster's nickname, head and counters. Every member is a plain getter/setter pair with no
 * checks, so int fields read 0 and reference fields read null until set. Two accessor pairs,
 * getSharetime and getShare_time, read and write one shared field. The image count is stored apart
 * from the image list.
 */
package com.dorrerel.model;

import java.util.List;

public class artinfo {
	private String info;
	private String hl_pp_id;
	private String hl_pp_name;
	private String hl_pp_info;
	private String hl_pp_quality;
	private String hl_pp_length;
	private String hl_pp_height;
	private String hl_pp_type;
	private String hl_pp_sel_price;
	/**
	 * Unlike most fields here this is an int, so an unset value reads as 0 rather than null and
	 * cannot be told apart from an explicit 0.
	 */
	private int hl_pp_state;
	private String hl_id;
	private int hl_pp_collection_check;
	
	/**
	 * Backing field for both the getSharetime/setSharetime and the getShare_time/setShare_time
	 * pairs; a write through either pair is seen by both getters.
	 */
	private String sharetime;
	private String share_id;
	private String user_id;
	private String share_content;
	private int share_type;
	private int share_transmit;
	private int share_good;
	private int share_comment;

	private String user_nickname;
	private String user_head;
	/**
	 * good and transmit are separate from share_good and share_transmit; setting one never updates
	 * the other.
	 */
	private int good;
	private int transmit;
	
	/**
	 * Kept apart from share_image: nothing here sets it from the list size, so the two can
	 * disagree, for example a total of 3 with a list of 2 entries.
	 */
	private int share_image_total;
	/**
	 * Null until set; getShare_image hands out this same list object.
	 */
	private List<ShareImage> share_image;
	
	private String share_content_resource;
	
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getHl_pp_id() {
		return hl_pp_id;
	}
	public void setHl_pp_id(String hl_pp_id) {
		this.hl_pp_id = hl_pp_id;
	}
	public String getHl_pp_name() {
		return hl_pp_name;
	}
	public void setHl_pp_name(String hl_pp_name) {
		this.hl_pp_name = hl_pp_name;
	}
	public String getHl_pp_info() {
		return hl_pp_info;
	}
	public void setHl_pp_info(String hl_pp_info) {
		this.hl_pp_info = hl_pp_info;
	}
	public String getHl_pp_quality() {
		return hl_pp_quality;
	}
	public void setHl_pp_quality(String hl_pp_quality) {
		this.hl_pp_quality = hl_pp_quality;
	}
	
	public String getHl_pp_length() {
		return hl_pp_length;
	}
	public void setHl_pp_length(String hl_pp_length) {
		this.hl_pp_length = hl_pp_length;
	}
	public String getHl_pp_height() {
		return hl_pp_height;
	}
	public void setHl_pp_height(String hl_pp_height) {
		this.hl_pp_height = hl_pp_height;
	}
	public String getHl_pp_type() {
		return hl_pp_type;
	}
	public void setHl_pp_type(String hl_pp_type) {
		this.hl_pp_type = hl_pp_type;
	}
	public String getHl_pp_sel_price() {
		return hl_pp_sel_price;
	}
	public void setHl_pp_sel_price(String hl_pp_sel_price) {
		this.hl_pp_sel_price = hl_pp_sel_price;
	}
	public int getHl_pp_state() {
		return hl_pp_state;
	}
	public void setHl_pp_state(int hl_pp_state) {
		this.hl_pp_state = hl_pp_state;
	}
	public String getHl_id() {
		return hl_id;
	}
	public void setHl_id(String hl_id) {
		this.hl_id = hl_id;
	}
	public int getHl_pp_collection_check() {
		return hl_pp_collection_check;
	}
	public void setHl_pp_collection_check(int hl_pp_collection_check) {
		this.hl_pp_collection_check = hl_pp_collection_check;
	}
	public String getSharetime() {
		return sharetime;
	}
	public void setSharetime(String sharetime) {
		this.sharetime = sharetime;
	}
	public String getShare_id() {
		return share_id;
	}
	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getShare_content() {
		return share_content;
	}
	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}
	/**
	 * Reads the same sharetime field as getSharetime.
	 */
	public String getShare_time() {
		return sharetime;
	}
	/**
	 * Writes sharetime, so it overwrites whatever setSharetime stored; the last call to either
	 * setter wins.
	 */
	public void setShare_time(String share_time) {
		this.sharetime = share_time;
	}
	public int getShare_type() {
		return share_type;
	}
	public void setShare_type(int share_type) {
		this.share_type = share_type;
	}
	public int getShare_transmit() {
		return share_transmit;
	}
	public void setShare_transmit(int share_transmit) {
		this.share_transmit = share_transmit;
	}
	public int getShare_good() {
		return share_good;
	}
	public void setShare_good(int share_good) {
		this.share_good = share_good;
	}
	public int getShare_comment() {
		return share_comment;
	}
	public void setShare_comment(int share_comment) {
		this.share_comment = share_comment;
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
	public int getGood() {
		return good;
	}
	public void setGood(int good) {
		this.good = good;
	}
	public int getTransmit() {
		return transmit;
	}
	public void setTransmit(int transmit) {
		this.transmit = transmit;
	}
	public List<ShareImage> getShare_image() {
		return share_image;
	}
	public void setShare_image(List<ShareImage> share_image) {
		this.share_image = share_image;
	}
	public int getShare_image_total() {
		return share_image_total;
	}
	public void setShare_image_total(int share_image_total) {
		this.share_image_total = share_image_total;
	}
	public String getShare_content_resource() {
		return share_content_resource;
	}
	public void setShare_content_resource(String share_content_resource) {
		this.share_content_resource = share_content_resource;
	}
	/**
	 * A non-static inner class holding one image string; an instance needs an enclosing artinfo
	 * (info.new ShareImage()). Unlike XinRui, neither this class nor artinfo is Serializable.
	 */
	public class ShareImage{
		
		private String share_image;

		public String getShare_image() {
			return share_image;
		}

		public void setShare_image(String share_iamge) {
			this.share_image = share_iamge;
		}
		
	}
}
