/*
 * Defines SpecialList, whose info field carries SpecialArt records, plus three more holders that
 * each wrap their own list of the same SpecialArt type. All four only store and return the list
 * reference they are given, with no copying, sorting or filtering, so one SpecialArt shape serves
 * every list. The nested classes are non-static and so depend on an enclosing SpecialList
 * instance.
 */
package com.dorrerel.model;

import java.util.List;

/**
 * 专场拍卖品列表
 * 
 */
public class SpecialList {
	private List<SpecialArt> info;

	public List<SpecialArt> getInfo() {
		return info;
	}

	public void setInfo(List<SpecialArt> info) {
		this.info = info;
	}

	/**
	 * Non-static inner class, so each SpecialArt needs an enclosing SpecialList instance to be
	 * created, as in list.new SpecialArt().
	 */
	public class SpecialArt {
		private String special_id;
		private String special_name;
		private String special_info;
		private String special_starttime;
		private String special_endtime;
		private String special_img;
		/**
		 * Int that reads 0 until set; no values are checked or mapped here.
		 */
		private int special_auction_type;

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

		public String getSpecial_name() {
			return special_name;
		}

		public void setSpecial_name(String special_name) {
			this.special_name = special_name;
		}

		public String getSpecial_info() {
			return special_info;
		}

		public void setSpecial_info(String special_info) {
			this.special_info = special_info;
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

		public String getSpecial_img() {
			return special_img;
		}

		public void setSpecial_img(String special_img) {
			this.special_img = special_img;
		}

	}

	/**
	 * The accessors are named getInfo and setInfo although the field is auction_pre, so bean-style
	 * tools see a property called info while field-based readers see auction_pre. The same split
	 * holds in the two classes below, with auction_ing and auction_end.
	 */
	public class OfficialAuctionPre {
		private List<SpecialArt> auction_pre;

		public List<SpecialArt> getInfo() {
			return auction_pre;
		}

		public void setInfo(List<SpecialArt> auction_pre) {
			this.auction_pre = auction_pre;
		}

	}

	public class OfficialAuctionIng {
		private List<SpecialArt> auction_ing;

		public List<SpecialArt> getInfo() {
			return auction_ing;
		}

		public void setInfo(List<SpecialArt> auction_ing) {
			this.auction_ing = auction_ing;
		}

	}

	public class OfficialAuctionHistory {
		private List<SpecialArt> auction_end;

		public List<SpecialArt> getInfo() {
			return auction_end;
		}

		public void setInfo(List<SpecialArt> auction_end) {
			this.auction_end = auction_end;
		}

	}
}
