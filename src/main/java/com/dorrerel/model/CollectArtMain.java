/*
 * Holds a list of collectart items; getInfo returns it as stored, null until set.
 */
package com.dorrerel.model;

import java.util.List;

public class CollectArtMain {
	private List<collectart> info;

	public List<collectart> getInfo() {
		return info;
	}

	public void setInfo(List<collectart> info) {
		this.info = info;
	}
	
}
