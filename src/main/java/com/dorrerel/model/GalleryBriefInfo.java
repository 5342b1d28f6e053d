/*
 * Wraps one gallerybrief value in an info property that reads null until set.
 */
package com.dorrerel.model;

public class GalleryBriefInfo {

	private gallerybrief info;
	
	public gallerybrief getInfo() {
		return info;
	}

	public void setInfo(gallerybrief info) {
		this.info = info;
	}
	

	
}
