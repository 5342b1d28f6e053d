package com.dorrerel.model;

import java.util.List;

/**
 * Holds the info list of GroupModel entries, one per group.
 */
public class GroupList {
	List<GroupModel> info;

	public List<GroupModel> getInfo() {
		return info;
	}

	public void setInfo(List<GroupModel> info) {
		this.info = info;
	}

	/**
	 * Describes one group by hx_group_id, name, image value and info text, all strings; nothing is
	 * set at construction, so each stays null until its setter runs.
	 */
	public static class GroupModel {
		String hx_group_id;
		String group_name;
		String group_img;
		String group_info;

		public String getHx_group_id() {
			return hx_group_id;
		}

		public void setHx_group_id(String hx_group_id) {
			this.hx_group_id = hx_group_id;
		}

		public String getGroup_name() {
			return group_name;
		}

		public void setGroup_name(String group_name) {
			this.group_name = group_name;
		}

		public String getGroup_img() {
			return group_img;
		}

		public void setGroup_img(String group_img) {
			this.group_img = group_img;
		}

		public String getGroup_info() {
			return group_info;
		}

		public void setGroup_info(String group_info) {
			this.group_info = group_info;
		}
	}
}
