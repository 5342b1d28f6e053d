/*
 * Carries one shared post's data as a serializable bean: private fields reached only through
 * get/set pairs, with no logic, validation or derived values between them. Every setter stores its
 * argument as given, so a field holds whatever a caller or a reflective mapper last wrote, null
 * for unset strings and 0 for unset ints. The one place two properties meet is sharetime, which
 * answers to both the sharetime and share_time accessor pairs.
 */
package com.dorrerel.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so every field here, including the share_image list and the objects in
 * it, must itself be serializable at runtime or writing an instance throws
 * NotSerializableException.
 */
public class shareinfo implements Serializable{
	/**
	 * A fixed serialVersionUID lets streams written before a field is added or removed still be
	 * read back; changing a field's type, or this number, makes older serialized forms fail to
	 * load.
	 */
	private static final long serialVersionUID = -7060210544600464483L;

	private String info; 
	private String tax; 
	/**
	 * hl_pp_sz and hl_pp_size (below) are two separate fields with their own accessors; writing
	 * one leaves the other unchanged.
	 */
	private String hl_pp_sz; 
	private int user_level; 
	private int editor_good_check; 
	private String editor_url; 
	private String hl_location; 
	private String hl_locationnum; 
	private String hl_name; 
	private String hl_pp_size; 
	private String editor_hot; 
	private String share_pp_url; 
	private String hl_pp_publish; 
	private String editor_name; 
	private String editor_id; 
	private String hl_pp_id; 
	private String hl_pp_name; 
	private String hl_pp_info; 
	private String hl_pp_quality; 
	private String hl_pp_length; 
	private String hl_pp_height; 
	private String hl_pp_type; 
	/**
	 * Prices, sizes and dimensions are kept as Strings and never parsed here, so callers that need
	 * numbers must parse them and handle null or malformed text themselves.
	 */
	private String hl_pp_sel_price; 
	private String hl_id;
	private int hl_pp_state;
	private int hl_pp_collection_check;
	/**
	 * Backs two property names: setSharetime and setShare_time both write this field, so the later
	 * call wins and either getter returns the same value.
	 */
	private String sharetime; 
	private String user_type; 
	private String share_id; 
	private String user_id; 
	private String share_content; 
	private int share_type; 
	private int share_transmit; 
	private int share_good; 
	private int share_comment; 
	private String user_nickname; 
	private String user_head; 
	/**
	 * good and transmit are separate from share_good and share_transmit; nothing here copies one
	 * into the other, so a reader must pick the one that was actually filled.
	 */
	private int good; 
	private int transmit; 
	private List<ShareImage> share_image;		
	/**
	 * share_image_total is stored on its own and is never computed from share_image's size, so the
	 * two agree only if the writer set both consistently.
	 */
	private int share_image_total;
	private String share_content_resource;	
	
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getTax() {
		return tax;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public String getHl_pp_sz() {
		return hl_pp_sz;
	}
	public void setHl_pp_sz(String hl_pp_sz) {
		this.hl_pp_sz = hl_pp_sz;
	}
	/**
	 * user_level and the other int fields start at 0, so an unset value cannot be told apart from
	 * an explicit 0.
	 */
	public int getUser_level() {
		return user_level;
	}
	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}
	public int getEditor_good_check() {
		return editor_good_check;
	}
	public void setEditor_good_check(int editor_good_check) {
		this.editor_good_check = editor_good_check;
	}
	public String getEditor_url() {
		return editor_url;
	}
	public void setEditor_url(String editor_url) {
		this.editor_url = editor_url;
	}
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
	public String getHl_name() {
		return hl_name;
	}
	public void setHl_name(String hl_name) {
		this.hl_name = hl_name;
	}
	public String getHl_pp_size() {
		return hl_pp_size;
	}
	public void setHl_pp_size(String hl_pp_size) {
		this.hl_pp_size = hl_pp_size;
	}
	public String getEditor_hot() {
		return editor_hot;
	}
	public void setEditor_hot(String editor_hot) {
		this.editor_hot = editor_hot;
	}
	public String getShare_pp_url() {
		return share_pp_url;
	}
	public void setShare_pp_url(String share_pp_url) {
		this.share_pp_url = share_pp_url;
	}
	public String getHl_pp_publish() {
		return hl_pp_publish;
	}
	public void setHl_pp_publish(String hl_pp_publish) {
		this.hl_pp_publish = hl_pp_publish;
	}
	public String getEditor_name() {
		return editor_name;
	}
	public void setEditor_name(String editor_name) {
		this.editor_name = editor_name;
	}
	public String getEditor_id() {
		return editor_id;
	}
	public void setEditor_id(String editor_id) {
		this.editor_id = editor_id;
	}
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
	public String getSharetime() {
		return sharetime;
	}
	public void setSharetime(String sharetime) {
		this.sharetime = sharetime;
	}
	public String getUser_type() {
		return user_type;
	}
	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
	public String getShare_id() {
		return share_id;
	}
	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getShare_content() {
		return share_content;
	}
	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}
	/**
	 * Alias of getSharetime: reads the same sharetime field, so a mapper using either property
	 * name sees one value.
	 */
	public String getShare_time() {
		return sharetime;
	}
	/**
	 * Overwrites sharetime exactly as setSharetime does; if both are called, the last call decides
	 * the stored time.
	 */
	public void setShare_time(String share_time) {
		this.sharetime = share_time;
	}	
	public int getShare_type() {
		return share_type;
	}
	public void setShare_type(int share_type) {
		this.share_type = share_type;
	}
	public int getShare_transmit() {
		return share_transmit;
	}
	public void setShare_transmit(int share_transmit) {
		this.share_transmit = share_transmit;
	}
	public int getShare_good() {
		return share_good;
	}
	public void setShare_good(int share_good) {
		this.share_good = share_good;
	}
	public int getShare_comment() {
		return share_comment;
	}
	public void setShare_comment(int share_comment) {
		this.share_comment = share_comment;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public String getUser_head() {
		return user_head;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
	
	public int getGood() {
		return good;
	}
	public void setGood(int good) {
		this.good = good;
	}
	public int getTransmit() {
		return transmit;
	}
	public void setTransmit(int transmit) {
		this.transmit = transmit;
	}
	/**
	 * Returns the stored list itself, which is null if never set, so callers need a null check
	 * before iterating.
	 */
	public List<ShareImage> getShare_image() {
		return share_image;
	}
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through this object.
	 */
	public void setShare_image(List<ShareImage> share_image) {
		this.share_image = share_image;
	}
	public int getShare_image_total() {
		return share_image_total;
	}
	public void setShare_image_total(int share_image_total) {
		this.share_image_total = share_image_total;
	}
	public String getShare_content_resource() {
		return share_content_resource;
	}
	public void setShare_content_resource(String share_content_resource) {
		this.share_content_resource = share_content_resource;
	}
}
