/*
 * Wraps a single SpecialInfo in info rather than a list, giving access to one record of string
 * fields plus an int special_auction_type through plain getters and setters. The outer holder and
 * its nested record are both Serializable, so the pair can be written with Java serialization
 * together.
 */
package com.dorrerel.model;

import java.io.Serializable;

/**
 * 专拍简介
 * 
 */
public class SpecialBrief implements Serializable {
	/**
	 * Null until setInfo is called; getInfo returns the same reference it was given.
	 */
	private SpecialInfo info;

	public SpecialInfo getInfo() {
		return info;
	}

	public void setInfo(SpecialInfo info) {
		this.info = info;
	}

	/**
	 * Because SpecialInfo is non-static, it holds a hidden reference to its SpecialBrief, so
	 * serializing it also writes that enclosing object; this succeeds because SpecialBrief is
	 * Serializable as well.
	 */
	public class SpecialInfo implements Serializable {
		/**
		 * A fixed serialVersionUID keeps the stream identifier stable; without it the JVM would
		 * derive one from the class shape.
		 */
		private static final long serialVersionUID = -7060210243600464482L;
		private String special_id;
		private String special_name;
		private String special_starttime;
		private String special_endtime;
		/**
		 * quoted_num is a string, so a numeric use needs parsing first.
		 */
		private String quoted_num;
		private int special_auction_type;
		private String special_rules;
		private String special_img;

		public String getSpecial_img() {
			return special_img;
		}

		public void setSpecial_img(String special_img) {
			this.special_img = special_img;
		}

		public String getSpecial_rules() {
			return special_rules;
		}

		public void setSpecial_rules(String special_rules) {
			this.special_rules = special_rules;
		}

		public int getSpecial_auction_type() {
			return special_auction_type;
		}

		public void setSpecial_auction_type(int special_auction_type) {
			this.special_auction_type = special_auction_type;
		}

		public String getSpecial_id() {
			return special_id;
		}

		public void setSpecial_id(String special_id) {
			this.special_id = special_id;
		}

		public String getSpecial_starttime() {
			return special_starttime;
		}

		public void setSpecial_starttime(String special_starttime) {
			this.special_starttime = special_starttime;
		}

		public String getSpecial_endtime() {
			return special_endtime;
		}

		public void setSpecial_endtime(String special_endtime) {
			this.special_endtime = special_endtime;
		}

		public String getSpecial_name() {
			return special_name;
		}

		public void setSpecial_name(String special_name) {
			this.special_name = special_name;
		}

		public String getQuoted_num() {
			return quoted_num;
		}

		public void setQuoted_num(String quoted_num) {
			this.quoted_num = quoted_num;
		}

	}

}
