/*
 * Holds one galleryinfo value in info, null until setInfo is called.
 */
package com.dorrerel.model;

public class EditGalleryInfo {
	private galleryinfo info;

	public galleryinfo getInfo() {
		return info;
	}

	public void setInfo(galleryinfo info) {
		this.info = info;
	}
	
}
