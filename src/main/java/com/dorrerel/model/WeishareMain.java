/*
 * Holds a list of shareinfo entries in info, set and returned by reference without copying.
 */
package com.dorrerel.model;

import java.util.List;

/**
 * 微享列表
 * 
 *
 */
public class WeishareMain {
	private List<shareinfo> info;

	public List<shareinfo> getInfo() {
		return info;
	}

	public void setInfo(List<shareinfo> info) {
		this.info = info;
	}
}
