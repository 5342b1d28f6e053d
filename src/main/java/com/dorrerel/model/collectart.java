/*
 * Plain data holder with the same hl_pp_* properties as artinfo plus editor_name and
 * hl_pp_publish, each behind a getter/setter pair with no logic. The two classes share no base
 * type or code, so a change to one field set does not reach the other.
 */
package com.dorrerel.model;

public class collectart {
	private String hl_pp_id;
	private String hl_pp_name;
	private String hl_pp_info;
	private String hl_pp_quality;
	private String hl_pp_length;
	private String hl_pp_height;
	private String hl_pp_type;
	/**
	 * Price, length and height are text; nothing here parses them, so callers must convert them
	 * before doing arithmetic.
	 */
	private String hl_pp_sel_price;
	/**
	 * State and collection check are ints that read 0 when unset, while the other item fields are
	 * Strings that read null.
	 */
	private int hl_pp_state;
	private String hl_id;
	private int hl_pp_collection_check;
	private String editor_name;
	/**
	 * A String rather than a number or date type, so its format is whatever the setter was given.
	 */
	private String hl_pp_publish;
	
	public String getHl_pp_id() {
		return hl_pp_id;
	}
	public void setHl_pp_id(String hl_pp_id) {
		this.hl_pp_id = hl_pp_id;
	}
	public String getHl_pp_name() {
		return hl_pp_name;
	}
	public void setHl_pp_name(String hl_pp_name) {
		this.hl_pp_name = hl_pp_name;
	}
	public String getHl_pp_info() {
		return hl_pp_info;
	}
	public void setHl_pp_info(String hl_pp_info) {
		this.hl_pp_info = hl_pp_info;
	}
	public String getHl_pp_quality() {
		return hl_pp_quality;
	}
	public void setHl_pp_quality(String hl_pp_quality) {
		this.hl_pp_quality = hl_pp_quality;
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
	public String getHl_pp_type() {
		return hl_pp_type;
	}
	public void setHl_pp_type(String hl_pp_type) {
		this.hl_pp_type = hl_pp_type;
	}
	public String getHl_pp_sel_price() {
		return hl_pp_sel_price;
	}
	public void setHl_pp_sel_price(String hl_pp_sel_price) {
		this.hl_pp_sel_price = hl_pp_sel_price;
	}
	public int getHl_pp_state() {
		return hl_pp_state;
	}
	public void setHl_pp_state(int hl_pp_state) {
		this.hl_pp_state = hl_pp_state;
	}
	public String getHl_id() {
		return hl_id;
	}
	public void setHl_id(String hl_id) {
		this.hl_id = hl_id;
	}
	public int getHl_pp_collection_check() {
		return hl_pp_collection_check;
	}
	public void setHl_pp_collection_check(int hl_pp_collection_check) {
		this.hl_pp_collection_check = hl_pp_collection_check;
	}
	public String getEditor_name() {
		return editor_name;
	}
	public void setEditor_name(String editor_name) {
		this.editor_name = editor_name;
	}
	public String getHl_pp_publish() {
		return hl_pp_publish;
	}
	public void setHl_pp_publish(String hl_pp_publish) {
		this.hl_pp_publish = hl_pp_publish;
	}
	
}
