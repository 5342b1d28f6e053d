/*
 * Wraps a list of lianbao items under info; the list is stored as given, not copied.
 */
package com.dorrerel.model;

import java.util.List;

public class GalleryLianbao {

	private List<lianbao> info;

	public List<lianbao> getInfo() {
		return info;
	}

	public void setInfo(List<lianbao> info) {
		this.info = info;
	}
	
}
