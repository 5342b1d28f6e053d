/*
 * Wraps one PpInfo record in info, which is null until setInfo runs. PpInfo is a non-static inner
 * class, so an instance needs an enclosing PaipinInfo, for example outer.new PpInfo(). All
 * fourteen PpInfo fields are private Strings that start null. The sizes, start price, quoted price
 * and tax are therefore text rather than numbers.
 */
package com.dorrerel.model;

public class PaipinInfo {

	private PpInfo info;

	public PpInfo getInfo() {
		return info;
	}

	public void setInfo(PpInfo info) {
		this.info = info;
	}

	/**
	 * Each field has a get/set pair with no validation. A setter replaces the stored value and
	 * accepts null.
	 */
	public class PpInfo {

		private String pp_id;
		private String pp_name;
		private String pp_source_type;
		private String pp_order;
		private String editor_name;
		private String hl_name;
		private String pp_startprice;
		private String pp_img;
		private String share_id;
		/**
		 * Height and length are kept as text with no unit recorded in this class. Parse them
		 * before comparing or scaling sizes.
		 */
		private String pp_height;
		private String pp_length;
		private String pp_tax;
		private String editor_id;
		public String getShare_id() {
			return share_id;
		}

		public void setShare_id(String share_id) {
			this.share_id = share_id;
		}

		public String getEditor_id() {
			return editor_id;
		}

		public void setEditor_id(String editor_id) {
			this.editor_id = editor_id;
		}

		public String getPp_order() {
			return pp_order;
		}

		public void setPp_order(String pp_order) {
			this.pp_order = pp_order;
		}

		public String getPp_id() {
			return pp_id;
		}

		public void setPp_id(String pp_id) {
			this.pp_id = pp_id;
		}

		public String getPp_height() {
			return pp_height;
		}

		public void setPp_height(String pp_height) {
			this.pp_height = pp_height;
		}

		public String getPp_length() {
			return pp_length;
		}

		public void setPp_length(String pp_length) {
			this.pp_length = pp_length;
		}

		public String getPp_tax() {
			return pp_tax;
		}

		public void setPp_tax(String pp_tax) {
			this.pp_tax = pp_tax;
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

		/**
		 * Declared after the accessors that use it. Java allows this because a method's reference
		 * to a field does not depend on where the field is declared.
		 */
		private String quoted_price;

	}

}
