/*
 * Holds seven text properties of one listed item as a plain bean with matching get/set pairs and
 * no logic; every field is null until its setter runs, and each setter stores the given reference
 * unchanged.
 */
package com.dorrerel.model;

public class weiart {
	/**
	 * No field here is checked or derived from another, so share_id and hl_pp_id are only as
	 * consistent as the code that fills them.
	 */
	private String hl_pp_quick_view;
	private String editor_id;
	private String share_id;
	private String hl_pp_id;
	private String editor_name;
	private String hl_pp_name;
	private String hl_pp_img;
	
	
	public String getHl_pp_quick_view() {
		return hl_pp_quick_view;
	}
	public void setHl_pp_quick_view(String hl_pp_quick_view) {
		this.hl_pp_quick_view = hl_pp_quick_view;
	}
	public String getEditor_id() {
		return editor_id;
	}
	public void setEditor_id(String editor_id) {
		this.editor_id = editor_id;
	}
	public String getShare_id() {
		return share_id;
	}
	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}
	public String getHl_pp_id() {
		return hl_pp_id;
	}
	public void setHl_pp_id(String hl_pp_id) {
		this.hl_pp_id = hl_pp_id;
	}
	public String getEditor_name() {
		return editor_name;
	}
	public void setEditor_name(String editor_name) {
		this.editor_name = editor_name;
	}
	public String getHl_pp_name() {
		return hl_pp_name;
	}
	public void setHl_pp_name(String hl_pp_name) {
		this.hl_pp_name = hl_pp_name;
	}
	public String getHl_pp_img() {
		return hl_pp_img;
	}
	public void setHl_pp_img(String hl_pp_img) {
		this.hl_pp_img = hl_pp_img;
	}	
}
