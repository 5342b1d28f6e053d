/*
 * Holds a list of XinRuiArt image records in info, each with string id, name, order, size and two
 * image link fields, all passed through unchanged by the accessors. The outer holder and the
 * nested record are both Serializable.
 */
package com.dorrerel.model;

import java.io.Serializable;
import java.util.List;

public class XinRuiArtList implements Serializable {
	private List<XinRuiArt> info;

	public List<XinRuiArt> getInfo() {
		return info;
	}

	public void setInfo(List<XinRuiArt> info) {
		this.info = info;
	}

	public class XinRuiArt implements Serializable {
		/**
		 * A fixed serialVersionUID keeps serialized forms readable across builds while the fields
		 * stay compatible; without it the JVM would compute one from the class shape.
		 */
		private static final long serialVersionUID = -7060213544600464465L;
		private String star_img_id;
		private String img_name;
		/**
		 * img_order is a string, so sorting by it puts "10" before "2" unless the values are
		 * parsed first.
		 */
		private String img_order;
		/**
		 * Width and height are strings and need parsing before any size arithmetic.
		 */
		private String img_width;
		private String img_height;
		private String star_thumbnail;
		private String star_clear_img;
		
		public String getStar_img_id() {
			return star_img_id;
		}
		public void setStar_img_id(String star_img_id) {
			this.star_img_id = star_img_id;
		}
		public String getStar_thumbnail() {
			return star_thumbnail;
		}
		public void setStar_thumbnail(String star_thumbnail) {
			this.star_thumbnail = star_thumbnail;
		}
		public String getStar_clear_img() {
			return star_clear_img;
		}
		public void setStar_clear_img(String star_clear_img) {
			this.star_clear_img = star_clear_img;
		}
		public String getImg_name() {
			return img_name;
		}
		public void setImg_name(String img_name) {
			this.img_name = img_name;
		}
		public String getImg_order() {
			return img_order;
		}
		public void setImg_order(String img_order) {
			this.img_order = img_order;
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
