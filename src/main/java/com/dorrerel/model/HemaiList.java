package com.dorrerel.model;

import java.util.List;

/**
 * Pairs an int result with the info list of HemaiInfo entries, both behind getters and setters.
 */
public class HemaiList {
	int result;
	List<HemaiInfo> info;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<HemaiInfo> getInfo() {
		return info;
	}

	public void setInfo(List<HemaiInfo> info) {
		this.info = info;
	}
}
