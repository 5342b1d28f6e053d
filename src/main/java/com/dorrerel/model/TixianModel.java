/*
 * Flat record of an int result and four string fields, each stored and returned unchanged by its
 * accessor.
 */
package com.dorrerel.model;

public class TixianModel {
	/**
	 * Reads 0 until setResult is called, so an object that was never set cannot be told apart from
	 * one explicitly set to 0.
	 */
	private int result;
	private String p_out_type;
	private String p_out_sub_type;
	/**
	 * Kept as a string, so any numeric use needs parsing first.
	 */
	private String p_out_num;
	private String p_out_name;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getP_out_type() {
		return p_out_type;
	}

	public void setP_out_type(String p_out_type) {
		this.p_out_type = p_out_type;
	}

	public String getP_out_sub_type() {
		return p_out_sub_type;
	}

	public void setP_out_sub_type(String p_out_sub_type) {
		this.p_out_sub_type = p_out_sub_type;
	}

	public String getP_out_num() {
		return p_out_num;
	}

	public void setP_out_num(String p_out_num) {
		this.p_out_num = p_out_num;
	}

	public String getP_out_name() {
		return p_out_name;
	}

	public void setP_out_name(String p_out_name) {
		this.p_out_name = p_out_name;
	}

}
