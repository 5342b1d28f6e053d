/*
 * Combines, in one flat object, an hm record's totals, times and state, the hl_pp item's name,
 * size and preview, the o_ values and the vote_ fields with their agree and disagree tallies.
 * Every member is a field with a getter and setter that store and return values unchanged. The o_
 * values, hm_fee and hm_total_price are Strings, so callers parse them before any sum, while the
 * hm counts, state and vote tallies are ints defaulting to 0.
 */
package com.dorrerel.model;

public class HemaiInfo {

	private String hm_id;
	private String o_price;//花掉的钱。
	/**
	 * Kept as text, so a rate such as "12.5" must be parsed before use; no range is enforced here.
	 */
	private String o_rate;//分到的百分比
	private String o_divid_count;//持有的份数
	private String hm_fee;//参股费
	private String hl_name;
	private String hm_total_price;
	private String hm_end_time;
	/**
	 * Like hm_purchase_count, reads 0 until set, which cannot be told apart from a real zero.
	 */
	private int hm_divid_count;
	private int hm_purchase_count;

	private int hm_state;//拍卖品状态

	//图片
	private String hl_pp_height;
	private String hl_pp_length;
	private String editor_name;
	private String hl_pp_quick_view;
	private String hl_pp_name;
	
	private String vote_id;//投票id
	private String vote_words;//投票描述
	/**
	 * vote_agree and vote_disagree are separate counters; no total or share is derived from them
	 * here, so a share must be computed by the caller, e.g. 3 agree and 1 disagree give 3/4.
	 */
	private int vote_agree;
	private int vote_disagree;
	
	private String user_nickname;//投票人
	
	
	
	public String getVote_id() {
		return vote_id;
	}

	public void setVote_id(String vote_id) {
		this.vote_id = vote_id;
	}

	public String getVote_words() {
		return vote_words;
	}

	public void setVote_words(String vote_words) {
		this.vote_words = vote_words;
	}

	public int getVote_agree() {
		return vote_agree;
	}

	public void setVote_agree(int vote_agree) {
		this.vote_agree = vote_agree;
	}

	public int getVote_disagree() {
		return vote_disagree;
	}

	public void setVote_disagree(int vote_disagree) {
		this.vote_disagree = vote_disagree;
	}

	
	
	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getO_price() {
		return o_price;
	}

	public void setO_price(String o_price) {
		this.o_price = o_price;
	}

	public String getO_divid_count() {
		return o_divid_count;
	}

	public String getO_rate() {
		return o_rate;
	}

	public void setO_rate(String o_rate) {
		this.o_rate = o_rate;
	}

	public String getHm_fee() {
		return hm_fee;
	}

	public void setHm_fee(String hm_fee) {
		this.hm_fee = hm_fee;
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

	public String getHl_name() {
		return hl_name;
	}

	
	public void setHl_name(String hl_name) {
		this.hl_name = hl_name;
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

	public int getHm_state() {
		return hm_state;
	}

	public void setHm_state(int hm_state) {
		this.hm_state = hm_state;
	}
}
