/*
 * Holds a list of ShouYePaiMaiModel records. The list starts as an empty ArrayList, so getInfo is
 * non-null until the list is replaced with null. ShouYePaiMaiModel is a non-static inner class
 * with nine package-private String fields, each null until set, so code in com.dorrerel.model can
 * reach them without the accessors. Its field names match those of
 * HualangpaiList.SpecialHualangPaiArt, minus editor_level and editor_hot, but the two classes
 * share no type, so values must be copied field by field.
 */
package com.dorrerel.model;

import java.util.ArrayList;
import java.util.List;

public class ShouYePaiMai {
	/**
	 * Package-private and initialised here. setInfo replaces this list rather than adding to it,
	 * and the caller keeps a shared reference to the new list.
	 */
	List<ShouYePaiMaiModel> info = new ArrayList<ShouYePaiMaiModel>();

	public List<ShouYePaiMaiModel> getInfo() {
		return info;
	}

	public void setInfo(List<ShouYePaiMaiModel> info) {
		this.info = info;
	}

	public class ShouYePaiMaiModel {

		String pp_id;
		String pp_starttime;
		/**
		 * Stored as text, unlike SanPaiInfo.pp_stoptime, which is a Long. Converting between the
		 * two needs parsing.
		 */
		String pp_stoptime;
		String hl_pp_name;
		String editor_id;
		String editor_name;
		String pp_hl_pp_id;
		String hl_pp_quick_view;
		String latest_price;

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

		public String getLatest_price() {
			return latest_price;
		}

		public void setLatest_price(String latest_price) {
			this.latest_price = latest_price;
		}

	}
}
