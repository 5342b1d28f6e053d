/*
 * Holds a list of SpecialHualangPaiArt records in info, with plain get/set access and no checks.
 * Two non-static inner classes are declared here. HualangPaiArt wraps a second such list in the
 * field pp_list. SpecialHualangPaiArt carries the per-record strings. Because both are inner
 * classes, creating one needs an enclosing HualangpaiList instance, for example outer.new
 * SpecialHualangPaiArt().
 */
package com.dorrerel.model;

import java.util.List;

public class HualangpaiList {
	/**
	 * Null until setInfo is called. The list reference is stored and returned as given, so the
	 * caller and this object share the same list.
	 */
	private List<SpecialHualangPaiArt> info;

	public List<SpecialHualangPaiArt> getInfo() {
		return info;
	}

	/**
	 * Replaces the reference. Passing null clears it, and later getInfo calls then return null.
	 */
	public void setInfo(List<SpecialHualangPaiArt> info) {
		this.info = info;
	}

	/**
	 * Inner class whose getInfo and setInfo read and write pp_list, so the accessor names do not
	 * follow the field name and there is no getPp_list method. It also needs an enclosing
	 * HualangpaiList instance to be created.
	 */
	public class HualangPaiArt {
		private List<SpecialHualangPaiArt> pp_list;

		public List<SpecialHualangPaiArt> getInfo() {
			return pp_list;
		}

		public void setInfo(List<SpecialHualangPaiArt> pp_list) {
			this.pp_list = pp_list;
		}
	}

	/**
	 * Also a non-static inner class. Every value, prices and start/stop times included, is an
	 * unparsed String that is null until set. The fields are package-private, so code in
	 * com.dorrerel.model can bypass the accessors.
	 */
	public class SpecialHualangPaiArt {
		String hl_pp_quick_view;
		String pp_hl_pp_id;
		String editor_name;
		String editor_id;
		String hl_pp_name;
		String pp_stoptime;
		String pp_starttime;
		String pp_id;
		String latest_price;
		String editor_level;
		String editor_hot;

		public String getEditor_hot() {
			return editor_hot;
		}

		public void setEditor_hot(String editor_hot) {
			this.editor_hot = editor_hot;
		}

		public String getEditor_level() {
			return editor_level;
		}

		public void setEditor_level(String editor_level) {
			this.editor_level = editor_level;
		}

		public String getLatest_price() {
			return latest_price;
		}

		public void setLatest_price(String latest_price) {
			this.latest_price = latest_price;
		}

		public String getPp_id() {
			return pp_id;
		}

		public void setPp_id(String pp_id) {
			this.pp_id = pp_id;
		}

		public String getPp_starttime() {
			return pp_starttime;
		}

		public void setPp_starttime(String pp_starttime) {
			this.pp_starttime = pp_starttime;
		}

		public String getPp_stoptime() {
			return pp_stoptime;
		}

		public void setPp_stoptime(String pp_stoptime) {
			this.pp_stoptime = pp_stoptime;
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

		public String getPp_hl_pp_id() {
			return pp_hl_pp_id;
		}

		public void setPp_hl_pp_id(String pp_hl_pp_id) {
			this.pp_hl_pp_id = pp_hl_pp_id;
		}

		public String getHl_pp_quick_view() {
			return hl_pp_quick_view;
		}

		public void setHl_pp_quick_view(String hl_pp_quick_view) {
			this.hl_pp_quick_view = hl_pp_quick_view;
		}
	}
}
