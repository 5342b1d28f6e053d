/*
 * Wraps one gallerydetail value under info; the getter returns null until setInfo runs.
 */
package com.dorrerel.model;

public class GalleryDetailInfo {

	private  gallerydetail info;

	public gallerydetail getInfo() {
		return info;
	}

	public void setInfo(gallerydetail info) {
		this.info = info;
	}
	
}
