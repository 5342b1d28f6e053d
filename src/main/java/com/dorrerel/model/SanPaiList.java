/*
 * Holds a list of SanPaiInfo records together with one share_url string for the whole list.
 * SanPaiInfo is a non-static inner class, so creating one needs an enclosing SanPaiList instance.
 * Most SanPaiInfo fields are Strings. The exceptions are pp_stoptime, a boxed Long, and pp_state,
 * a primitive int. Those types change what an unset value looks like: null for the Long, 0 for the
 * int.
 */
package com.dorrerel.model;

import java.util.List;

public class SanPaiList {
	/**
	 * Null until setInfo is called. The list is shared by reference with whoever set it.
	 */
	private List<SanPaiInfo> info;
	/**
	 * A single value for the whole list, kept apart from each entry's own share_id.
	 */
	private String share_url;

	

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public List<SanPaiInfo> getInfo() {
		return info;
	}

	public void setInfo(List<SanPaiInfo> info) {
		this.info = info;
	}

	public class SanPaiInfo {

		private String pp_id;
		private String pp_name;
		private String pp_source_type;
		private String editor_name;
		private String hl_name;
		private String pp_startprice;
		private String quoted_price;
		private String pp_img;
		private String pp_order;
		private String hx_group_id;
		private String pp_img_clear;
		private String pp_length;
		private String pp_height;
		private String quoted_num;
		private String special_id;
		private String my_price;
		/**
		 * A boxed Long, so it is null until set. Unboxing an unset value, as in long t =
		 * item.getPp_stoptime(), throws NullPointerException. This differs from the String
		 * pp_stoptime in ShouYePaiMai, so moving values between the two needs a conversion.
		 */
		private Long pp_stoptime;
		private String hl_id;
		
		private String share_id;
		
		public String getShare_id() {
			return share_id;
		}

		public void setShare_id(String share_id) {
			this.share_id = share_id;
		}

		public String getHl_id() {
			return hl_id;
		}

		public void setHl_id(String hl_id) {
			this.hl_id = hl_id;
		}

		/**
		 * Declared between accessors rather than with the other fields. Java accepts any field
		 * order, and it has no effect on the getters and setters.
		 */
		private String editor_id;
		
		/**
		 * A primitive field, so it reads 0 when never set. A caller cannot tell that apart from a
		 * real state of 0.
		 */
		private int pp_state;

		/**
		 * Returns the boxed value unchanged, including null.
		 */
		public Long getPp_stoptime() {
			return pp_stoptime;
		}

		public void setPp_stoptime(Long pp_stoptime) {
			this.pp_stoptime = pp_stoptime;
		}

		public String getPp_img_clear() {
			return pp_img_clear;
		}

		public void setPp_img_clear(String pp_img_clear) {
			this.pp_img_clear = pp_img_clear;
		}

		public String getPp_length() {
			return pp_length;
		}

		public void setPp_length(String pp_length) {
			this.pp_length = pp_length;
		}

		public String getPp_height() {
			return pp_height;
		}

		public void setPp_height(String pp_height) {
			this.pp_height = pp_height;
		}

		public String getQuoted_num() {
			return quoted_num;
		}

		public void setQuoted_num(String quoted_num) {
			this.quoted_num = quoted_num;
		}

		public String getSpecial_id() {
			return special_id;
		}

		public void setSpecial_id(String special_id) {
			this.special_id = special_id;
		}

		public String getMy_price() {
			return my_price;
		}

		public void setMy_price(String my_price) {
			this.my_price = my_price;
		}
		
		public String getEditor_id() {
			return editor_id;
		}

		public void setEditor_id(String editor_id) {
			this.editor_id = editor_id;
		}

		public int getPp_state() {
			return pp_state;
		}

		public void setPp_state(int pp_state) {
			this.pp_state = pp_state;
		}

		public String getPp_order() {
			return pp_order;
		}

		public void setPp_order(String pp_order) {
			this.pp_order = pp_order;
		}

		public String getHx_group_id() {
			return hx_group_id;
		}

		public void setHx_group_id(String hx_group_id) {
			this.hx_group_id = hx_group_id;
		}

		public String getPp_id() {
			return pp_id;
		}

		public void setPp_id(String pp_id) {
			this.pp_id = pp_id;
		}

		public String getPp_name() {
			return pp_name;
		}

		public void setPp_name(String pp_name) {
			this.pp_name = pp_name;
		}

		public String getPp_source_type() {
			return pp_source_type;
		}

		public void setPp_source_type(String pp_source_type) {
			this.pp_source_type = pp_source_type;
		}

		public String getEditor_name() {
			return editor_name;
		}

		public void setEditor_name(String editor_name) {
			this.editor_name = editor_name;
		}

		public String getHl_name() {
			return hl_name;
		}

		public void setHl_name(String hl_name) {
			this.hl_name = hl_name;
		}

		public String getPp_startprice() {
			return pp_startprice;
		}

		public void setPp_startprice(String pp_startprice) {
			this.pp_startprice = pp_startprice;
		}

		public String getQuoted_price() {
			return quoted_price;
		}

		public void setQuoted_price(String quoted_price) {
			this.quoted_price = quoted_price;
		}

		public String getPp_img() {
			return pp_img;
		}

		public void setPp_img(String pp_img) {
			this.pp_img = pp_img;
		}

	}

}
