/*
 * Holds a list of CustomFindmasterModel entries, each a set of eight String fields with getters
 * and setters. The list starts empty rather than null, and the model is a non-static inner class,
 * so each entry needs an enclosing CustomFindmasterList instance to be created.
 */
package com.dorrerel.model;

import java.util.ArrayList;
import java.util.List;

//定制达人
public class CustomFindmasterList {
	List<CustomFindmasterModel> info = new ArrayList<CustomFindmasterModel>();

	
	/**
	 * Returns the list itself, so adding to it adds to this holder.
	 */
	public List<CustomFindmasterModel> getInfo() {
		return info;
	}
	public void setInfo(List<CustomFindmasterModel> info) {
		this.info = info;
	}



	public class CustomFindmasterModel{
		/**
		 * These fields are package-private, so other code in com.dorrerel.model can read and write
		 * them without the accessors.
		 */
		String dp_id;
		String user_id;
		String dp_name;
		String dp_good_at;
		String dp_score;
		String dp_info;
		String user_head;//达人头像
		String user_nickname;
		
		public String getUser_nickname() {
			return user_nickname;
		}
		public void setUser_nickname(String user_nickname) {
			this.user_nickname = user_nickname;
		}
		public String getDp_id() {
			return dp_id;
		}
		public void setDp_id(String dp_id) {
			this.dp_id = dp_id;
		}
		public String getUser_id() {
			return user_id;
		}
		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
		public String getDp_name() {
			return dp_name;
		}
		public void setDp_name(String dp_name) {
			this.dp_name = dp_name;
		}
		public String getDp_good_at() {
			return dp_good_at;
		}
		public void setDp_good_at(String dp_good_at) {
			this.dp_good_at = dp_good_at;
		}
		public String getDp_score() {
			return dp_score;
		}
		public void setDp_score(String dp_score) {
			this.dp_score = dp_score;
		}
		public String getDp_info() {
			return dp_info;
		}
		public void setDp_info(String dp_info) {
			this.dp_info = dp_info;
		}
		public String getUser_head() {
			return user_head;
		}
		public void setUser_head(String user_head) {
			this.user_head = user_head;
		}
		
	}
}
