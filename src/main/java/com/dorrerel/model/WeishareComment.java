/*
 * Holds a list of sharecomment entries in info, passed through by reference.
 */
package com.dorrerel.model;

import java.util.List;

public class WeishareComment {
	private List<sharecomment> info;

	public List<sharecomment> getInfo() {
		return info;
	}

	public void setInfo(List<sharecomment> info) {
		this.info = info;
	}
}
