/*
 * Holds a list of TuluArt image records in info, each with ids, names, image links, prices,
 * dimensions and auction details, all as strings. Both levels are Serializable, and the accessors
 * only store and return values, so widths, heights and prices have to be parsed by the caller
 * before any arithmetic.
 */
package com.dorrerel.model;

import java.io.Serializable;
import java.util.List;

public class TuluArtList implements Serializable {
	/**
	 * Null until setInfo is called; the list is kept by reference, not copied.
	 */
	private List<TuluArt> info;

	public List<TuluArt> getInfo() {
		return info;
	}

	public void setInfo(List<TuluArt> info) {
		this.info = info;
	}

	/**
	 * Non-static and Serializable, so serializing a TuluArt also writes the TuluArtList it belongs
	 * to through the hidden outer reference.
	 */
	public class TuluArt implements Serializable {
		private static final long serialVersionUID = -7060210544600463465L;
		private String img_id;
		private String auction_id;
		private String auction_name;
		private String img_name;
		private String thumbnail;
		private String clear_img;
		private String img_order;
		private String editor_name;
		/**
		 * Start and final prices are strings, so a difference such as final minus start needs both
		 * parsed to numbers first.
		 */
		private String img_startprice;
		private String img_finalprice;
		/**
		 * Width and height are strings; an aspect ratio, for instance, needs both parsed first, so
		 * "800" and "600" give 800 / 600 ≈ 1.33.
		 */
		private String img_width;
		private String img_height;
		private String img_size;
		/**
		 * auction_time and auction_place have getters but no setters, so with the shown code they
		 * stay null unless something writes the fields directly, such as reflection-based
		 * deserialization.
		 */
		private String auction_time;
		private String auction_place;

		public String getAuction_time() {
			return auction_time;
		}

		public String getAuction_place() {
			return auction_place;
		}
		
		public String getImg_size() {
			return img_size;
		}

		public void setImg_size(String img_size) {
			this.img_size = img_size;
		}

		public String getAuction_id() {
			return auction_id;
		}

		public void setAuction_id(String auction_id) {
			this.auction_id = auction_id;
		}

		public String getAuction_name() {
			return auction_name;
		}

		public void setAuction_name(String auction_name) {
			this.auction_name = auction_name;
		}

		public String getImg_id() {
			return img_id;
		}

		public void setImg_id(String img_id) {
			this.img_id = img_id;
		}

		public String getImg_order() {
			return img_order;
		}

		public void setImg_order(String img_order) {
			this.img_order = img_order;
		}

		public String getImg_name() {
			return img_name;
		}

		public void setImg_name(String img_name) {
			this.img_name = img_name;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		public String getClear_img() {
			return clear_img;
		}

		public void setClear_img(String clear_img) {
			this.clear_img = clear_img;
		}

		public String getEditor_name() {
			return editor_name;
		}

		public void setEditor_name(String editor_name) {
			this.editor_name = editor_name;
		}

		public String getImg_startprice() {
			return img_startprice;
		}

		public void setImg_startprice(String img_startprice) {
			this.img_startprice = img_startprice;
		}

		public String getImg_finalprice() {
			return img_finalprice;
		}

		public void setImg_finalprice(String img_finalprice) {
			this.img_finalprice = img_finalprice;
		}

		public String getImg_width() {
			return img_width;
		}

		public void setImg_width(String img_width) {
			this.img_width = img_width;
		}

		public String getImg_height() {
			return img_height;
		}

		public void setImg_height(String img_height) {
			this.img_height = img_height;
		}
		

	}
}
