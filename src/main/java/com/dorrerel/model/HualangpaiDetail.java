/*
 * Holds everything about one hl_pp item: pp_ pricing and timing values, its name, sizes and type,
 * share and editor counters and flags, user_ profile fields and a list of HualangpaiImage entries.
 * Every scalar is a String, prices, steps, tax and times included, so no parsing or checks happen
 * here and any comparison or arithmetic must convert first. Each getter returns the stored
 * reference and each setter replaces it, so the image list stays shared with whoever supplied it.
 */
package com.dorrerel.model;

import java.util.List;

/**
 * 画廊
 */
public class HualangpaiDetail {

	private String share_id;
	private String pp_hl_pp_id;
	private String hl_id;
	private String hl_name;
	private String hl_pp_name;
	private String hl_pp_height;
	private String hl_pp_length;
	private String pp_state;
	private String editor_hot;
	private String editor_id;
	private String pp_id;
	
	/**
	 * Prices as Strings order by character, not value: "900".compareTo("1000") is positive, so
	 * parse before ordering them.
	 */
	private String pp_startprice;
	/**
	 * pp_starttime and pp_stoptime are unvalidated text; nothing here ensures the start precedes
	 * the stop.
	 */
	private String pp_starttime;
	private String pp_ykprice;
	private String pp_stoptime;
	private String pp_tax;
	
	/**
	 * To combine pp_addstep with a price, both must be parsed first: "100" + "10" with String
	 * concatenation yields "10010", not 110.
	 */
	private String pp_addstep;
	private String pp_lowprice;
	
	private String editor_url;
	private String share_good;
	private String share_comment;
	/**
	 * Flag-like values such as share_good_check and editor_good_check are Strings, so tests
	 * against them must use equals on the text, not numeric comparison.
	 */
	private String share_good_check;
	
	private String user_head;
	private String user_nickname;
	private String user_sex;
	private String editor_good_check;
	private String trans_type;
	private String hl_pp_info;
	private String user_type;
	private String hl_pp_type;
	
	
	private String hl_master_id;
	private String editor_level;
	/**
	 * Null until set, and Integer.parseInt on a null String throws NumberFormatException, so check
	 * it before parsing.
	 */
	private String latest_price;//最新出价
	/**
	 * Kept alongside hl_pp_height, hl_pp_length and hl_pp_sz; none of these is derived from the
	 * others in this class.
	 */
	private String hl_pp_size;//尺寸
	private String hl_pp_quick_view;
	private String hl_pp_sz;
	private String editor_name;
	/**
	 * Null until setPp_img runs; the setter stores the given list itself, so it is not copied.
	 */
	private List<HualangpaiImage> pp_img;
	
	
	
	
	public String getHl_pp_sz() {
		return hl_pp_sz;
	}

	public void setHl_pp_sz(String hl_pp_sz) {
		this.hl_pp_sz = hl_pp_sz;
	}

	public String getTrans_type() {
		return trans_type;
	}

	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}

	public String getHl_pp_type() {
		return hl_pp_type;
	}

	public void setHl_pp_type(String hl_pp_type) {
		this.hl_pp_type = hl_pp_type;
	}

	public String getPp_hl_pp_id() {
		return pp_hl_pp_id;
	}

	public void setPp_hl_pp_id(String pp_hl_pp_id) {
		this.pp_hl_pp_id = pp_hl_pp_id;
	}

	public String getHl_name() {
		return hl_name;
	}

	public void setHl_name(String hl_name) {
		this.hl_name = hl_name;
	}

	public String getPp_lowprice() {
		return pp_lowprice;
	}

	public void setPp_lowprice(String pp_lowprice) {
		this.pp_lowprice = pp_lowprice;
	}

	public String getEditor_level() {
		return editor_level;
	}

	public void setEditor_level(String editor_level) {
		this.editor_level = editor_level;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getEditor_name() {
		return editor_name;
	}

	public void setEditor_name(String editor_name) {
		this.editor_name = editor_name;
	}

	public String getPp_ykprice() {
		return pp_ykprice;
	}

	public void setPp_ykprice(String pp_ykprice) {
		this.pp_ykprice = pp_ykprice;
	}

	public String getPp_stoptime() {
		return pp_stoptime;
	}

	public void setPp_stoptime(String pp_stoptime) {
		this.pp_stoptime = pp_stoptime;
	}

	public String getHl_pp_info() {
		return hl_pp_info;
	}

	public void setHl_pp_info(String hl_pp_info) {
		this.hl_pp_info = hl_pp_info;
	}

	public String getShare_good() {
		return share_good;
	}

	public void setShare_good(String share_good) {
		this.share_good = share_good;
	}

	public String getHl_master_id() {
		return hl_master_id;
	}

	public void setHl_master_id(String hl_master_id) {
		this.hl_master_id = hl_master_id;
	}

	public String getPp_tax() {
		return pp_tax;
	}

	public void setPp_tax(String pp_tax) {
		this.pp_tax = pp_tax;
	}

	public String getUser_head() {
		return user_head;
	}

	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}

	public String getPp_id() {
		return pp_id;
	}

	public void setPp_id(String pp_id) {
		this.pp_id = pp_id;
	}

	public String getHl_pp_quick_view() {
		return hl_pp_quick_view;
	}

	public void setHl_pp_quick_view(String hl_pp_quick_view) {
		this.hl_pp_quick_view = hl_pp_quick_view;
	}

	public String getEditor_good_check() {
		return editor_good_check;
	}

	public void setEditor_good_check(String editor_good_check) {
		this.editor_good_check = editor_good_check;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getShare_good_check() {
		return share_good_check;
	}

	public void setShare_good_check(String share_good_check) {
		this.share_good_check = share_good_check;
	}

	public String getPp_addstep() {
		return pp_addstep;
	}

	public void setPp_addstep(String pp_addstep) {
		this.pp_addstep = pp_addstep;
	}

	public String getEditor_url() {
		return editor_url;
	}

	public void setEditor_url(String editor_url) {
		this.editor_url = editor_url;
	}

	public String getShare_comment() {
		return share_comment;
	}

	public void setShare_comment(String share_comment) {
		this.share_comment = share_comment;
	}

	public String getPp_starttime() {
		return pp_starttime;
	}

	public void setPp_starttime(String pp_starttime) {
		this.pp_starttime = pp_starttime;
	}

	public String getPp_startprice() {
		return pp_startprice;
	}

	public void setPp_startprice(String pp_startprice) {
		this.pp_startprice = pp_startprice;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getHl_id() {
		return hl_id;
	}

	public void setHl_id(String hl_id) {
		this.hl_id = hl_id;
	}

	public String getHl_pp_length() {
		return hl_pp_length;
	}

	public void setHl_pp_length(String hl_pp_length) {
		this.hl_pp_length = hl_pp_length;
	}

	public String getPp_state() {
		return pp_state;
	}

	public void setPp_state(String pp_state) {
		this.pp_state = pp_state;
	}

	public String getLatest_price() {
		return latest_price;
	}

	public void setLatest_price(String latest_price) {
		this.latest_price = latest_price;
	}

	public String getHl_pp_name() {
		return hl_pp_name;
	}

	public void setHl_pp_name(String hl_pp_name) {
		this.hl_pp_name = hl_pp_name;
	}

	public String getHl_pp_height() {
		return hl_pp_height;
	}

	public void setHl_pp_height(String hl_pp_height) {
		this.hl_pp_height = hl_pp_height;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getEditor_id() {
		return editor_id;
	}

	public void setEditor_id(String editor_id) {
		this.editor_id = editor_id;
	}

	public String getEditor_hot() {
		return editor_hot;
	}

	public void setEditor_hot(String editor_hot) {
		this.editor_hot = editor_hot;
	}

	public String getHl_pp_size() {
		return hl_pp_size;
	}

	public void setHl_pp_size(String hl_pp_size) {
		this.hl_pp_size = hl_pp_size;
	}

	public List<HualangpaiImage> getPp_img() {
		return pp_img;
	}

	public void setPp_img(List<HualangpaiImage> pp_img) {
		this.pp_img = pp_img;
	}



	/**
	 * As a non-static inner class, an image is created as detail.new HualangpaiImage() and keeps a
	 * hidden link to that detail, so its only constructor takes the outer instance and no true
	 * no-argument constructor exists.
	 */
	public class HualangpaiImage {
		/**
		 * The accessors getShare_img and setShare_img name a JavaBeans property share_img while
		 * the field is share_image, so binding by property and binding by field see different
		 * names.
		 */
		private String share_image;

		public String getShare_img() {
			return share_image;
		}

		public void setShare_img(String share_image) {
			this.share_image = share_image;
		}
	}
}
