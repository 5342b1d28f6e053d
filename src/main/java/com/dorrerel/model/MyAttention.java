/*
 * Wraps a list of myattentionuser entries in info, which stays null until setInfo is called.
 */
package com.dorrerel.model;

import java.util.List;

public class MyAttention {
	private List<myattentionuser> info;

	public List<myattentionuser> getInfo() {
		return info;
	}

	public void setInfo(List<myattentionuser> info) {
		this.info = info;
	}
	
}
