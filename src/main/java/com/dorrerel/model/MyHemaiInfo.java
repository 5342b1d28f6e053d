/*
 * Holds a single myhemai value in info, which stays null until setInfo runs.
 */
package com.dorrerel.model;

public class MyHemaiInfo {
	private myhemai info;

	public myhemai getInfo() {
		return info;
	}

	public void setInfo(myhemai info) {
		this.info = info;
	}
	
}
