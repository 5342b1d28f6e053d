/*
 * Wraps one editor_info value under info, stored and returned by reference without checks.
 */
package com.dorrerel.model;

public class GalleryEditorInfo {

	private editor_info info;

	public editor_info getInfo() {
		return info;
	}

	public void setInfo(editor_info info) {
		this.info = info;
	}
	
}
