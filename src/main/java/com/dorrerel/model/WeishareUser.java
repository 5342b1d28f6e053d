/*
 * Wraps one shareuserinfo in info, which is null until setInfo is called.
 */
package com.dorrerel.model;

/**
 * TA的 微享列表
 * 
 *
 */
public class WeishareUser {
	private shareuserinfo info;

	public shareuserinfo getInfo() {
		return info;
	}

	public void setInfo(shareuserinfo info) {
		this.info = info;
	}
}
