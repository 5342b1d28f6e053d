/*
 * Holds a list of XinRui records, each a bag of ten String properties behind plain getters and
 * setters with no logic between them. Both the holder and each record are Serializable.
 */
package com.dorrerel.model;

import java.io.Serializable;
import java.util.List;

public class XinRuiList implements Serializable {
	
	/**
	 * Null until setInfo is called; getInfo returns this same list object, so changes made through
	 * it show up in the holder.
	 */
	private List<XinRui> info;
	
	public List<XinRui> getInfo() {
		return info;
	}

	public void setInfo(List<XinRui> info) {
		this.info = info;
	}

	/**
	 * A non-static inner class, so each XinRui is created through an enclosing XinRuiList
	 * (outer.new XinRui()) and keeps a reference to it; serializing a record therefore also writes
	 * that enclosing object.
	 */
	public class XinRui implements Serializable{
		/**
		 * This fixed id covers XinRui only; XinRuiList declares none, so its id is derived from
		 * its class shape and shifts whenever its members change.
		 */
		private static final long serialVersionUID = -7060210544600444465L;
		private String star_id;
		private String star_name;
		private String star_pinyin;
		private String star_school;
		/**
		 * Price and phone are kept as text like every other field here; nothing parses or checks
		 * them.
		 */
		private String star_price;
		private String star_head;
		private String star_phone;
		private String star_info;
		private String user_id;
		private String star_good;
		
		public String getStar_id() {
			return star_id;
		}
		public void setStar_id(String star_id) {
			this.star_id = star_id;
		}
		public String getStar_name() {
			return star_name;
		}
		public void setStar_name(String star_name) {
			this.star_name = star_name;
		}
		public String getStar_pinyin() {
			return star_pinyin;
		}
		public void setStar_pinyin(String star_pinyin) {
			this.star_pinyin = star_pinyin;
		}
		public String getStar_school() {
			return star_school;
		}
		public void setStar_school(String star_school) {
			this.star_school = star_school;
		}
		public String getStar_price() {
			return star_price;
		}
		public void setStar_price(String star_price) {
			this.star_price = star_price;
		}
		public String getStar_head() {
			return star_head;
		}
		public void setStar_head(String star_head) {
			this.star_head = star_head;
		}
		public String getStar_phone() {
			return star_phone;
		}
		public void setStar_phone(String star_phone) {
			this.star_phone = star_phone;
		}
		public String getStar_info() {
			return star_info;
		}
		public void setStar_info(String star_info) {
			this.star_info = star_info;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getStar_good() {
			return star_good;
		}
		public void setStar_good(String star_good) {
			this.star_good = star_good;
		}
		
	}
}
