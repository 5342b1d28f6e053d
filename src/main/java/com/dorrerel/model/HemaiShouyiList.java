/*
 * Wraps a list of HemaiShouyi records under info, kept by reference and null until set.
 */
package com.dorrerel.model;

import java.util.List;

public class HemaiShouyiList {

	private List<HemaiShouyi> info;

	public List<HemaiShouyi> getInfo() {
		return info;
	}

	public void setInfo(List<HemaiShouyi> info) {
		this.info = info;
	}
	
}
