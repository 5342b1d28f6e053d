/*
 * Holds a list of Chujia records, each carrying a user name and a quoted number, price and time as
 * Strings. Chujia is a non-static inner class, so instances need an enclosing ChujiaHistory.
 */
package com.dorrerel.model;

import java.util.List;

public class ChujiaHistory {
	private List<Chujia> info;

	public List<Chujia> getInfo() {
		return info;
	}
	public void setInfo(List<Chujia> info) {
		this.info = info;
	}

	public class Chujia{
		private String user_name;
		/**
		 * All quote values are Strings, so ordering by price or time needs parsing.
		 */
		private String quoted_num;
		private String quoted_price;
		private String quoted_time;
		public String getQuoted_num() {
			return quoted_num;
		}
		public void setQuoted_num(String quoted_num) {
			this.quoted_num = quoted_num;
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
		public String getUser_name() {
			return user_name;
		}
		public void setUser_name(String user_name) {
			this.user_name = user_name;
		}
		
	}
	
}
