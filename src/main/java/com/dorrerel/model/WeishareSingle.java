/*
 * Wraps one shareinfo in info, which is null until setInfo is called.
 */
package com.dorrerel.model;

/**
 * 微享
 * 
 *
 */
public class WeishareSingle {
	private shareinfo info;

	public shareinfo getInfo() {
		return info;
	}

	public void setInfo(shareinfo info) {
		this.info = info;
	}

}
