/*
 * Wraps a single shareinfo value in an info property, null until set.
 */
package com.dorrerel.model;

public class GalleryArtDetail {

	private shareinfo info;
	
	

	public shareinfo getInfo() {
		return info;
	}

	public void setInfo(shareinfo info) {
		this.info = info;
	}
}
