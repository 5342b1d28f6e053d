/*
 * Holds a list of advertisements and an integer result, with getters and setters; no method reads
 * one field to compute another. Advertisement is a non-static inner class, so each instance keeps
 * a reference to an enclosing AdList and has to be created through one, as in outer.new
 * Advertisement().
 */
package com.dorrerel.model;

import java.util.List;

public class AdList {
	private List<Advertisement> info;
	/**
	 * An int, so it reads 0 until setResult is called.
	 */
	private int result;
	
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * holder; it is null until setInfo runs.
	 */
	public List<Advertisement> getInfo() {
		return info;
	}

	public void setInfo(List<Advertisement> info) {
		this.info = info;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public class Advertisement{
		private String ad_id;        //广告编号
		/**
		 * ad_type is the only int among these fields, so an unset value reads 0 while the String
		 * fields read null.
		 */
		private int ad_type;        //广告投放形式：0： 保留1： 轮播2： 图片3： 对联
		private String ad_company;    //广告所属公司名称
		private String ad_info;        //广告信息
		private String ad_img;        //广告图片
		private String ad_location;    //广告投放位置
		private String ad_url;        //广告链接地址
		private String ad_hlid;        //广告中的阅件ID
		private String create_time;    //创建时间
		
		public String getAd_id() {
			return ad_id;
		}
		public void setAd_id(String ad_id) {
			this.ad_id = ad_id;
		}
		public int getAd_type() {
			return ad_type;
		}
		public void setAd_type(int ad_type) {
			this.ad_type = ad_type;
		}
		public String getAd_company() {
			return ad_company;
		}
		public void setAd_company(String ad_company) {
			this.ad_company = ad_company;
		}
		public String getAd_info() {
			return ad_info;
		}
		public void setAd_info(String ad_info) {
			this.ad_info = ad_info;
		}
		public String getAd_img() {
			return ad_img;
		}
		public void setAd_img(String ad_img) {
			this.ad_img = ad_img;
		}
		public String getAd_location() {
			return ad_location;
		}
		public void setAd_location(String ad_location) {
			this.ad_location = ad_location;
		}
		public String getAd_url() {
			return ad_url;
		}
		public void setAd_url(String ad_url) {
			this.ad_url = ad_url;
		}
		public String getAd_hlid() {
			return ad_hlid;
		}
		public void setAd_hlid(String ad_hlid) {
			this.ad_hlid = ad_hlid;
		}
		public String getCreate_time() {
			return create_time;
		}
		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}
		
		
	}
}
