/*
 * Carries the fields of one hm record together with its hl_pp item details and a list of
 * ShareImage entries, using plain getters and setters with no logic between them. The two counts,
 * hm_left and hm_state are ints that read 0 until set, while prices, sizes, times and ids are text
 * that reads null, so any arithmetic or date handling has to parse them outside this class.
 * Setters keep references as given, including the image list.
 */
package com.dorrerel.model;

import java.util.List;

public class HemaiDetail {

	private String hl_master_id;
	private String hm_id;
	/**
	 * Set independently of hm_purchase_count and hm_left; no relation between the three is
	 * computed or enforced in this class.
	 */
	private int hm_divid_count;
	private int hm_purchase_count;
	private String hm_end_time;
	/**
	 * Held as text, so comparing two totals as Strings orders by characters: "900" sorts after
	 * "1000".
	 */
	private String hm_total_price;
	private String hl_id;
	private String hl_pp_id;
	private String hl_pp_height;
	private String hl_pp_length;
	private String editor_name;
	private String hl_pp_quick_view;
	private String hl_pp_name;
	private String hl_name;
	private int hm_left;
	private String hm_limit;
	/**
	 * A state of 0 cannot be told apart from a state that was never set, since 0 is the int
	 * default.
	 */
	private int hm_state;
	//图片
	private String share_image_total;
	/**
	 * Null until setShare_image runs; share_image_total is a separate String, so its value is not
	 * derived from this list's size.
	 */
	private List<ShareImage> share_image;

	public int getHm_state() {
		return hm_state;
	}

	public void setHm_state(int hm_state) {
		this.hm_state = hm_state;
	}

	public int getHm_left() {
		return hm_left;
	}

	public void setHm_left(int hm_left) {
		this.hm_left = hm_left;
	}

	public String getHm_limit() {
		return hm_limit;
	}

	public void setHm_limit(String hm_limit) {
		this.hm_limit = hm_limit;
	}

	public String getHm_id() {
		return hm_id;
	}

	public void setHm_id(String hm_id) {
		this.hm_id = hm_id;
	}

	public String getHl_pp_name() {
		return hl_pp_name;
	}

	public void setHl_pp_name(String hl_pp_name) {
		this.hl_pp_name = hl_pp_name;
	}

	public String getHl_pp_quick_view() {
		return hl_pp_quick_view;
	}

	public void setHl_pp_quick_view(String hl_pp_quick_view) {
		this.hl_pp_quick_view = hl_pp_quick_view;
	}

	public String getEditor_name() {
		return editor_name;
	}

	public void setEditor_name(String editor_name) {
		this.editor_name = editor_name;
	}

	public String getHl_pp_length() {
		return hl_pp_length;
	}

	public void setHl_pp_length(String hl_pp_length) {
		this.hl_pp_length = hl_pp_length;
	}

	public String getHl_pp_height() {
		return hl_pp_height;
	}

	public void setHl_pp_height(String hl_pp_height) {
		this.hl_pp_height = hl_pp_height;
	}

	public String getHl_pp_id() {
		return hl_pp_id;
	}

	public void setHl_pp_id(String hl_pp_id) {
		this.hl_pp_id = hl_pp_id;
	}

	public String getHl_name() {
		return hl_name;
	}

	public void setHl_name(String hl_name) {
		this.hl_name = hl_name;
	}

	public String getHl_id() {
		return hl_id;
	}

	public void setHl_id(String hl_id) {
		this.hl_id = hl_id;
	}

	public String getHl_master_id() {
		return hl_master_id;
	}

	public void setHl_master_id(String hl_master_id) {
		this.hl_master_id = hl_master_id;
	}

	public String getHm_total_price() {
		return hm_total_price;
	}

	public void setHm_total_price(String hm_total_price) {
		this.hm_total_price = hm_total_price;
	}

	public String getHm_end_time() {
		return hm_end_time;
	}

	public void setHm_end_time(String hm_end_time) {
		this.hm_end_time = hm_end_time;
	}

	public int getHm_divid_count() {
		return hm_divid_count;
	}

	public void setHm_divid_count(int hm_divid_count) {
		this.hm_divid_count = hm_divid_count;
	}

	public int getHm_purchase_count() {
		return hm_purchase_count;
	}

	public void setHm_purchase_count(int hm_purchase_count) {
		this.hm_purchase_count = hm_purchase_count;
	}

	public String getShare_image_total() {
		return share_image_total;
	}

	public void setShare_image_total(String share_image_total) {
		this.share_image_total = share_image_total;
	}

	public List<ShareImage> getShare_image() {
		return share_image;
	}

	/**
	 * Stores the caller's list itself, so later additions to it appear through getShare_image.
	 */
	public void setShare_image(List<ShareImage> share_image) {
		this.share_image = share_image;
	}
}
