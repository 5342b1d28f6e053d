package com.dorrerel.model;

/**
 * Holds a single info string, read and replaced through accessors.
 */
public class PossessionAgreementInfo {
	String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
