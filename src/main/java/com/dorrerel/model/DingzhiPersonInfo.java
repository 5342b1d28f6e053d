package com.dorrerel.model;

/**
 * Wraps a single DingzhiPerson under info, read and replaced through accessors.
 */
public class DingzhiPersonInfo {
	DingzhiPerson info;

	public DingzhiPerson getInfo() {
		return info;
	}

	public void setInfo(DingzhiPerson info) {
		this.info = info;
	}
}
