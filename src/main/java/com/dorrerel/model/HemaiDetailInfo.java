/*
 * Wraps one HemaiDetail under info; the getter returns null until setInfo runs.
 */
package com.dorrerel.model;

public class HemaiDetailInfo {

	private HemaiDetail info;

	public HemaiDetail getInfo() {
		return info;
	}

	public void setInfo(HemaiDetail info) {
		this.info = info;
	}
	
}
