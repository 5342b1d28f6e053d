/*
 * Holds a list of weiart entries in info, set and returned by reference without copying.
 */
package com.dorrerel.model;

import java.util.List;

/**
 * 微画廊拍卖品列表
 * 
 *
 */
public class WeiGalleryArtMain {
	private List<weiart> info;

	public List<weiart> getInfo() {
		return info;
	}

	public void setInfo(List<weiart> info) {
		this.info = info;
	}
}
