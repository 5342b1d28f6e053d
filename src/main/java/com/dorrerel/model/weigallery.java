/*
 * Holds six text properties of one gallery entry as a plain bean with get/set pairs and no logic.
 */
package com.dorrerel.model;

public class weigallery {
	/**
	 * Every field stays null until its setter runs; setters store values unchanged and nothing
	 * ties hl_id to hl_name or hl_img, so callers must keep them consistent.
	 */
	private String hl_editor;
	private String hl_location;
	private String hl_locationnum;
	private String hl_id;
	private String hl_img;
	private String hl_name;
	
	
	public String getHl_location() {
		return hl_location;
	}
	public void setHl_location(String hl_location) {
		this.hl_location = hl_location;
	}
	public String getHl_locationnum() {
		return hl_locationnum;
	}
	public void setHl_locationnum(String hl_locationnum) {
		this.hl_locationnum = hl_locationnum;
	}
	public String getHl_id() {
		return hl_id;
	}
	public void setHl_id(String hl_id) {
		this.hl_id = hl_id;
	}
	public String getHl_name() {
		return hl_name;
	}
	public void setHl_name(String hl_name) {
		this.hl_name = hl_name;
	}
	public String getHl_editor() {
		return hl_editor;
	}
	public void setHl_editor(String hl_editor) {
		this.hl_editor = hl_editor;
	}
	public String getHl_img() {
		return hl_img;
	}
	public void setHl_img(String hl_img) {
		this.hl_img = hl_img;
	}	
}
