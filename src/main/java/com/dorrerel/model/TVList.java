/*
 * Carries a result code, a message and a list of TVInfo records; each value is set and returned by
 * reference, without copying or checks.
 */
package com.dorrerel.model;

import java.util.List;

public class TVList {
	private int result;
	private String result_message;
	private List<TVInfo> info;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<TVInfo> getInfo() {
		return info;
	}

	public void setInfo(List<TVInfo> info) {
		this.info = info;
	}

	public String getResult_message() {
		return result_message;
	}

	public void setResult_message(String result_message) {
		this.result_message = result_message;
	}
}
