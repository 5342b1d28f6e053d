package com.dorrerel.model;

import java.util.List;

/**
 * Pairs an int result with the info list of weigalleryart entries; until set they read 0 and null.
 */
public class WeiGalleryArtList {
	int result;
	List<weigalleryart> info;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<weigalleryart> getInfo() {
		return info;
	}

	public void setInfo(List<weigalleryart> info) {
		this.info = info;
	}
}
