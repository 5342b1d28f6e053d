/*
 * Holds a list of Tulu records in info, each with string id, name, image, time, info and place
 * fields that the getters and setters pass through unchanged. The outer holder and the nested
 * record are both Serializable, and the list is kept by reference rather than copied.
 */
package com.dorrerel.model;

import java.io.Serializable;
import java.util.List;

public class TuluList implements Serializable {
	private List<Tulu> info;

	public List<Tulu> getInfo() {
		return info;
	}

	public void setInfo(List<Tulu> info) {
		this.info = info;
	}

	/**
	 * As a non-static inner class, each Tulu keeps a reference to its TuluList, so serializing one
	 * also writes the enclosing list holder.
	 */
	public class Tulu implements Serializable {
		private static final long serialVersionUID = -7060210544600464465L;
		private String auction_id;
		private String auction_name;
		private String auction_img;
		/**
		 * Stored as a raw string; no date parsing or format check happens here.
		 */
		private String auction_time;
		private String auction_info;
		private String auction_place;
		

		public String getAuction_place() {
			return auction_place;
		}

		public void setAuction_place(String auction_place) {
			this.auction_place = auction_place;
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

		public String getAuction_img() {
			return auction_img;
		}

		public void setAuction_img(String auction_img) {
			this.auction_img = auction_img;
		}

		public String getAuction_info() {
			return auction_info;
		}

		public void setAuction_info(String auction_info) {
			this.auction_info = auction_info;
		}

		public String getAuction_time() {
			return auction_time;
		}

		public void setAuction_time(String auction_time) {
			this.auction_time = auction_time;
		}
	}
}
