/*
 * Plain holder for eleven String properties, each with a getter and setter and no logic or checks;
 * every field starts as null.
 */
package com.dorrerel.model;

public class gallerybrief {
	/**
	 * Counts are stored as text, so callers must parse them: Integer.parseInt on "12" gives 12,
	 * while a null or non-numeric value throws NumberFormatException.
	 */
	private String count;
	private String person_count;
	private String hl_editor;
	private String hl_locationnum;
	private String hl_location;
	private String url;
	private String hl_name;
	private String hl_img;
	private String hl_master_id;
	/**
	 * The is_ flags are Strings, not booleans, so a check must compare text and treat null (never
	 * set) as its own case.
	 */
	private String is_collection;
	private String is_join;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPerson_count() {
		return person_count;
	}
	public void setPerson_count(String person_count) {
		this.person_count = person_count;
	}
	public String getHl_editor() {
		return hl_editor;
	}
	public void setHl_editor(String hl_editor) {
		this.hl_editor = hl_editor;
	}
	public String getHl_locationnum() {
		return hl_locationnum;
	}
	public void setHl_locationnum(String hl_locationnum) {
		this.hl_locationnum = hl_locationnum;
	}
	public String getHl_location() {
		return hl_location;
	}
	public void setHl_location(String hl_location) {
		this.hl_location = hl_location;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getHl_name() {
		return hl_name;
	}
	public void setHl_name(String hl_name) {
		this.hl_name = hl_name;
	}
	public String getHl_img() {
		return hl_img;
	}
	public void setHl_img(String hl_img) {
		this.hl_img = hl_img;
	}
	public String getHl_master_id() {
		return hl_master_id;
	}
	public void setHl_master_id(String hl_master_id) {
		this.hl_master_id = hl_master_id;
	}
	public String getIs_collection() {
		return is_collection;
	}
	public void setIs_collection(String is_collection) {
		this.is_collection = is_collection;
	}
	public String getIs_join() {
		return is_join;
	}
	public void setIs_join(String is_join) {
		this.is_join = is_join;
	}
	
}
