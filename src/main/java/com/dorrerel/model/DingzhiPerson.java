/*
 * Holds one dp_ record with user and display details and a list of DZImage entries, each with an
 * ID and two image Strings. DZImage is a non-static inner class, so each image object keeps a
 * reference to a DingzhiPerson and must be created through one; the DingzhiPerson whose list holds
 * it need not be that same object.
 */
package com.dorrerel.model;

import java.util.List;

public class DingzhiPerson {
	private String dp_id;
	private String user_id;
	private String dp_name;
	private String dp_good_at;
	/**
	 * dp_score is a String, so ranking or averaging scores needs parsing first.
	 */
	private String dp_score;
	private String dp_info;
	private String user_head;
	private String user_nickname;
	/**
	 * Null until setImg; getImg returns the stored list itself, not a copy.
	 */
	private List<DZImage> img;
	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public List<DZImage> getImg() {
		return img;
	}

	public void setImg(List<DZImage> img) {
		this.img = img;
	}
	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
	public String getDp_id() {
		return dp_id;
	}
	public void setDp_id(String dp_id) {
		this.dp_id = dp_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getDp_name() {
		return dp_name;
	}
	public void setDp_name(String dp_name) {
		this.dp_name = dp_name;
	}
	public String getDp_good_at() {
		return dp_good_at;
	}
	public void setDp_good_at(String dp_good_at) {
		this.dp_good_at = dp_good_at;
	}
	public String getDp_score() {
		return dp_score;
	}
	public void setDp_score(String dp_score) {
		this.dp_score = dp_score;
	}
	public String getDp_info() {
		return dp_info;
	}
	public void setDp_info(String dp_info) {
		this.dp_info = dp_info;
	}

	public class DZImage{
		private String di_id;
		/**
		 * di_img_thu and di_img_clear are independent Strings; setting one leaves the other as it
		 * was.
		 */
		private String di_img_thu;
		private String di_img_clear;

		public String getDi_id() {
			return di_id;
		}
		public void setDi_id(String di_id) {
			this.di_id = di_id;
		}
		public String getDi_img_thu() {
			return di_img_thu;
		}
		public void setDi_img_thu(String di_img_thu) {
			this.di_img_thu = di_img_thu;
		}
		public String getDi_img_clear() {
			return di_img_clear;
		}
		public void setDi_img_clear(String di_img_clear) {
			this.di_img_clear = di_img_clear;
		}
		
	}
}
