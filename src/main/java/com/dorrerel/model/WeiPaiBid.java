/*
 * Holds the quoted_list of WeiPaiBidModel entries, each a set of string fields plus an int
 * user_level read through plain accessors. The list starts as an empty ArrayList, so
 * getQuoted_list returns a usable list until setQuoted_list replaces it.
 */
package com.dorrerel.model;

import java.util.ArrayList;
import java.util.List;

public class WeiPaiBid {
	/**
	 * Package-private and set to an empty list at construction; passing null to setQuoted_list
	 * makes the getter return null afterwards.
	 */
	List<WeiPaiBidModel> quoted_list = new ArrayList<WeiPaiBidModel>();

	public List<WeiPaiBidModel> getQuoted_list() {
		return quoted_list;
	}

	public void setQuoted_list(List<WeiPaiBidModel> quoted_list) {
		this.quoted_list = quoted_list;
	}

	/**
	 * Non-static inner class, so each entry needs an enclosing WeiPaiBid instance to be created.
	 */
	public class WeiPaiBidModel {
		/**
		 * These fields have package-private access, so other classes in com.dorrerel.model can
		 * read and write them without going through the accessors.
		 */
		String quoted_id;
		String pp_id;
		String user_id;
		/**
		 * Price and time are strings, so ordering bids by price needs parsing first; compared as
		 * strings, "9" would rank above "10".
		 */
		String quoted_price;
		String quoted_time;
		String quoted_state;
		
		
		String user_nickname;
		String user_head;
		/**
		 * Int that reads 0 until set, with no range check.
		 */
		int user_level;
		
		
		public int getUser_level() {
			return user_level;
		}

		public void setUser_level(int user_level) {
			this.user_level = user_level;
		}

		public String getQuoted_id() {
			return quoted_id;
		}

		public void setQuoted_id(String quoted_id) {
			this.quoted_id = quoted_id;
		}

		public String getPp_id() {
			return pp_id;
		}

		public void setPp_id(String pp_id) {
			this.pp_id = pp_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getQuoted_price() {
			return quoted_price;
		}

		public void setQuoted_price(String quoted_price) {
			this.quoted_price = quoted_price;
		}

		public String getQuoted_time() {
			return quoted_time;
		}

		public void setQuoted_time(String quoted_time) {
			this.quoted_time = quoted_time;
		}

		public String getQuoted_state() {
			return quoted_state;
		}

		public void setQuoted_state(String quoted_state) {
			this.quoted_state = quoted_state;
		}

		public String getUser_nickname() {
			return user_nickname;
		}

		public void setUser_nickname(String user_nickname) {
			this.user_nickname = user_nickname;
		}

		public String getUser_head() {
			return user_head;
		}

		public void setUser_head(String user_head) {
			this.user_head = user_head;
		}
		
		

	}

}
