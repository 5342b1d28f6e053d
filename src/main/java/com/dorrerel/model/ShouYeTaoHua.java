/*
 * Holds a count and a list of ShouYeTaoHuaModel records. Nothing ties count to info.size(), so
 * either can change without the other. The list starts empty and count starts at 0, so a new
 * instance reads as empty on both. ShouYeTaoHuaModel is a non-static inner class of nine
 * package-private Strings, each null until set. That includes hl_pp_size and hl_pp_sel_price,
 * which stay text.
 */
package com.dorrerel.model;

import java.util.ArrayList;
import java.util.List;

public class ShouYeTaoHua {

	/**
	 * The explicit 0 matches the int default. setCount stores any int, negative values included.
	 */
	private int count = 0;
	List<ShouYeTaoHuaModel> info = new ArrayList<ShouYeTaoHuaModel>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<ShouYeTaoHuaModel> getInfo() {
		return info;
	}

	/**
	 * Replaces the list reference only. count keeps its old value, so a caller that changes the
	 * list has to call setCount as well.
	 */
	public void setInfo(List<ShouYeTaoHuaModel> info) {
		this.info = info;
	}

	public class ShouYeTaoHuaModel {

		String hl_pp_id;
		String hl_pp_name;
		String hl_pp_quick_view;
		String editor_hot;
		String editor_name;
		String hl_pp_size;
		String hl_pp_img;
		String share_id;
		/**
		 * The price is kept as text. Parse it before comparing or summing prices, because standard
		 * parsing throws on null or non-numeric strings.
		 */
		String hl_pp_sel_price;

		public String getHl_pp_id() {
			return hl_pp_id;
		}

		public void setHl_pp_id(String hl_pp_id) {
			this.hl_pp_id = hl_pp_id;
		}

		public String getHl_pp_size() {
			return hl_pp_size;
		}

		public void setHl_pp_size(String hl_pp_size) {
			this.hl_pp_size = hl_pp_size;
		}

		public String getHl_pp_img() {
			return hl_pp_img;
		}

		public void setHl_pp_img(String hl_pp_img) {
			this.hl_pp_img = hl_pp_img;
		}

		public String getShare_id() {
			return share_id;
		}

		public void setShare_id(String share_id) {
			this.share_id = share_id;
		}

		public String getHl_pp_name() {
			return hl_pp_name;
		}

		public void setHl_pp_name(String hl_pp_name) {
			this.hl_pp_name = hl_pp_name;
		}

		public String getEditor_name() {
			return editor_name;
		}

		public void setEditor_name(String editor_name) {
			this.editor_name = editor_name;
		}

		public String getHl_pp_quick_view() {
			return hl_pp_quick_view;
		}

		public void setHl_pp_quick_view(String hl_pp_quick_view) {
			this.hl_pp_quick_view = hl_pp_quick_view;
		}

		public String getEditor_hot() {
			return editor_hot;
		}

		public void setEditor_hot(String editor_hot) {
			this.editor_hot = editor_hot;
		}

		public String getHl_pp_sel_price() {
			return hl_pp_sel_price;
		}

		public void setHl_pp_sel_price(String hl_pp_sel_price) {
			this.hl_pp_sel_price = hl_pp_sel_price;
		}

	}
}
