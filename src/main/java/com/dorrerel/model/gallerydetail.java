/*
 * Plain holder for one detail record with twenty fields, nineteen Strings and a list of gallerypic
 * image entries, each behind a getter/setter pair with no logic. The location is split over
 * province, city, district and address, which are kept separately with nothing that joins them.
 * Every field is null until set.
 */
package com.dorrerel.model;

import java.util.List;

public class gallerydetail {
	private String hl_id;
	private String hl_name;
	private String hl_master;
	private String hl_master_id;
	private String hl_tel;
	private String hl_worktime;
	private String hl_info;
	private String hl_style;
	private String hl_editor;
	private String province;
	private String city;
	private String address;
	/**
	 * The score is text; nothing here parses or bounds it.
	 */
	private String user_score;
	private String hl_third_pic;
	private String renzheng_info;
	/**
	 * hl_location and hl_locationnum are independent Strings; setting one does not change the
	 * other.
	 */
	private String hl_location;
	private String hl_locationnum;
	/**
	 * Null until set; getHl_pic hands out this same list object, so adding to it changes this
	 * record.
	 */
	private List<gallerypic> hl_pic;
	private String share_url;
	private String district;
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	public String getHl_location() {
		return hl_location;
	}
	public void setHl_location(String hl_location) {
		this.hl_location = hl_location;
	}
	public String getHl_locationnum() {
		return hl_locationnum;
	}
	public void setHl_locationnum(String hl_locationnum) {
		this.hl_locationnum = hl_locationnum;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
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
	public String getHl_master() {
		return hl_master;
	}
	public void setHl_master(String hl_master) {
		this.hl_master = hl_master;
	}
	public String getHl_master_id() {
		return hl_master_id;
	}
	public void setHl_master_id(String hl_master_id) {
		this.hl_master_id = hl_master_id;
	}
	public String getHl_tel() {
		return hl_tel;
	}
	public void setHl_tel(String hl_tel) {
		this.hl_tel = hl_tel;
	}
	public String getHl_worktime() {
		return hl_worktime;
	}
	public void setHl_worktime(String hl_worktime) {
		this.hl_worktime = hl_worktime;
	}
	public String getHl_info() {
		return hl_info;
	}
	public void setHl_info(String hl_info) {
		this.hl_info = hl_info;
	}
	public String getHl_style() {
		return hl_style;
	}
	public void setHl_style(String hl_style) {
		this.hl_style = hl_style;
	}
	public String getHl_editor() {
		return hl_editor;
	}
	public void setHl_editor(String hl_editor) {
		this.hl_editor = hl_editor;
	}
	public String getRenzheng_info() {
		return renzheng_info;
	}
	public void setRenzheng_info(String renzheng_info) {
		this.renzheng_info = renzheng_info;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getUser_score() {
		return user_score;
	}
	public void setUser_score(String user_score) {
		this.user_score = user_score;
	}
	public String getHl_third_pic() {
		return hl_third_pic;
	}
	public void setHl_third_pic(String hl_third_pic) {
		this.hl_third_pic = hl_third_pic;
	}
	public List<gallerypic> getHl_pic() {
		return hl_pic;
	}
	public void setHl_pic(List<gallerypic> hl_pic) {
		this.hl_pic = hl_pic;
	}
	
	/**
	 * A non-static inner class wrapping one image string; creating one needs an enclosing
	 * gallerydetail (detail.new gallerypic()), and each instance keeps a reference to that object.
	 */
	public class gallerypic{
		private String hl_img;

		public String getHl_img() {
			return hl_img;
		}

		public void setHl_img(String hl_img) {
			this.hl_img = hl_img;
		}
		
	}
}
