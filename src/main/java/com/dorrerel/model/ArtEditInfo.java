/*
 * Wraps one ArtDetail record, which in turn carries a list of ArtImage entries; the types only
 * store and return values. Both nested types are non-static inner classes of ArtEditInfo, so
 * creating either one needs an ArtEditInfo instance, and an ArtImage's enclosing object is an
 * ArtEditInfo, not an ArtDetail. setInfo accepts any ArtDetail, so the one held in info need not
 * have this object as its enclosing instance.
 */
package com.dorrerel.model;

import java.util.List;

public class ArtEditInfo {
	/**
	 * Null until setInfo is called; the getter hands back the same object, so edits through it
	 * change this holder.
	 */
	private ArtDetail info;

	public ArtDetail getInfo() {
		return info;
	}

	public void setInfo(ArtDetail info) {
		this.info = info;
	}
	public class ArtDetail{
		/**
		 * Stored as a String even though its comment lists numeric codes, so checks must compare
		 * text, while trans_type below is an int that reads 0 when unset.
		 */
		private String hl_pp_sz;//是否可售，0不可售，1可售
		private int trans_type;//0地址默认原地自提，1当面交易
		private String url;
		private String hl_pp_id;
		private String hl_pp_name;
		/**
		 * Holds ArtImage objects rather than plain strings; each element wraps one hl_pp_img
		 * String, so reading an image means calling element.getHl_pp_img().
		 */
		private List<ArtImage> hl_pp_img;
		/**
		 * Length, height, size and both price fields are Strings, so any arithmetic or comparison
		 * on them needs parsing first, and a non-numeric value fails at that point rather than
		 * when it is set.
		 */
		private String hl_pp_length;
		private String hl_pp_height;
		private String hl_pp_size;
		private String hl_pp_quick_view;
		private String hl_pp_quality;
		private String hl_pp_sel_price;
		private String hl_pp_low_price;
		private String hl_pp_style;
		private String hl_pp_publish;
		private String hl_pp_type;
		private String hl_pp_type2;
		private String hl_pp_info;
		private String editor_id;
		private String editor_name;
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getHl_pp_sz() {
			return hl_pp_sz;
		}
		public void setHl_pp_sz(String hl_pp_sz) {
			this.hl_pp_sz = hl_pp_sz;
		}
		public int getTrans_type() {
			return trans_type;
		}
		public void setTrans_type(int trans_type) {
			this.trans_type = trans_type;
		}
		public String getHl_pp_size() {
			return hl_pp_size;
		}
		public void setHl_pp_size(String hl_pp_size) {
			this.hl_pp_size = hl_pp_size;
		}
		public String getHl_pp_quick_view() {
			return hl_pp_quick_view;
		}
		public void setHl_pp_quick_view(String hl_pp_quick_view) {
			this.hl_pp_quick_view = hl_pp_quick_view;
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

		public String getEditor_id() {
			return editor_id;
		}
		public void setEditor_id(String editor_id) {
			this.editor_id = editor_id;
		}
		public String getEditor_name() {
			return editor_name;
		}
		public void setEditor_name(String editor_name) {
			this.editor_name = editor_name;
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
		public String getHl_pp_type2() {
			return hl_pp_type2;
		}
		public void setHl_pp_type2(String hl_pp_type2) {
			this.hl_pp_type2 = hl_pp_type2;
		}
		public String getHl_pp_info() {
			return hl_pp_info;
		}
		public void setHl_pp_info(String hl_pp_info) {
			this.hl_pp_info = hl_pp_info;
		}
		public String getHl_pp_sel_price() {
			return hl_pp_sel_price;
		}
		public void setHl_pp_sel_price(String hl_pp_sel_price) {
			this.hl_pp_sel_price = hl_pp_sel_price;
		}
		public String getHl_pp_low_price() {
			return hl_pp_low_price;
		}
		public void setHl_pp_low_price(String hl_pp_low_price) {
			this.hl_pp_low_price = hl_pp_low_price;
		}
		public String getHl_pp_style() {
			return hl_pp_style;
		}
		public void setHl_pp_style(String hl_pp_style) {
			this.hl_pp_style = hl_pp_style;
		}
		public String getHl_pp_publish() {
			return hl_pp_publish;
		}
		public void setHl_pp_publish(String hl_pp_publish) {
			this.hl_pp_publish = hl_pp_publish;
		}
		/**
		 * Returns the stored list reference, not a copy; it stays null until setHl_pp_img is
		 * called.
		 */
		public List<ArtImage> getHl_pp_img() {
			return hl_pp_img;
		}
		public void setHl_pp_img(List<ArtImage> hl_pp_img) {
			this.hl_pp_img = hl_pp_img;
		}
		
	}
	/**
	 * Its single field shares the name hl_pp_img with ArtDetail's list field but holds one String
	 * per image instead of a list.
	 */
	public class ArtImage{
		private String hl_pp_img;

		public String getHl_pp_img() {
			return hl_pp_img;
		}

		public void setHl_pp_img(String hl_pp_img) {
			this.hl_pp_img = hl_pp_img;
		}
		
	}
	
}
