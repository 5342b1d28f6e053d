/*
 * Holds a list of weigallery entries in info, set and returned by reference without copying.
 */
package com.dorrerel.model;

import java.util.List;

/**
 * 微画廊列表
 * 
 *
 */
public class WeiGalleryMain {
	private List<weigallery> info;

	public List<weigallery> getInfo() {
		return info;
	}

	public void setInfo(List<weigallery> info) {
		this.info = info;
	}
}
