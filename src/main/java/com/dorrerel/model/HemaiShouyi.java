/*
 * Records one hm entry's outcome, holding counts, state, times and prices alongside the o_ price,
 * rate and time and the hl_pp name and size, all reached through plain getters and setters. Most
 * values are text, while hm_fee is a float and the counts and state are ints, each defaulting to 0
 * until set.
 */
package com.dorrerel.model;

public class HemaiShouyi {

	private String hm_id;
	private int hm_divid_count;
	private int hm_purchase_count;
	private String hm_end_time;
	private String hm_total_price;
	private String hl_pp_length;
	private String hl_pp_name;
	/**
	 * hm_sold_time, hm_end_time and o_time are free text with no format or ordering checked here.
	 */
	private String hm_sold_time;
	private int hm_state;
	private String o_price;
	private String o_rate;
	/**
	 * As a binary float, hm_fee holds decimal amounts only approximately: 0.1f is stored as about
	 * 0.100000001, so sums of fees can drift slightly; its default is 0.0f rather than null.
	 */
	private float hm_fee;
	private String editor_name;
	/**
	 * Held as a String, so any difference computed between it and o_price needs both parsed first.
	 */
	private String hm_solder_price;
	private String hl_pp_height;
	private String o_time;
	
	
	
	public float getHm_fee() {
		return hm_fee;
	}

	public void setHm_fee(float hm_fee) {
		this.hm_fee = hm_fee;
	}

	public String getHm_id() {
		return hm_id;
	}

	public void setHm_id(String hm_id) {
		this.hm_id = hm_id;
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

	public String getHm_sold_time() {
		return hm_sold_time;
	}

	public void setHm_sold_time(String hm_sold_time) {
		this.hm_sold_time = hm_sold_time;
	}

	public int getHm_state() {
		return hm_state;
	}

	public void setHm_state(int hm_state) {
		this.hm_state = hm_state;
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

	public String getO_price() {
		return o_price;
	}

	public void setO_price(String o_price) {
		this.o_price = o_price;
	}

	public String getO_rate() {
		return o_rate;
	}

	public void setO_rate(String o_rate) {
		this.o_rate = o_rate;
	}

	public String getO_time() {
		return o_time;
	}

	public void setO_time(String o_time) {
		this.o_time = o_time;
	}

	public String getHm_solder_price() {
		return hm_solder_price;
	}

	public void setHm_solder_price(String hm_solder_price) {
		this.hm_solder_price = hm_solder_price;
	}
}
