/*
 * Holds a list of sharegooduser entries in info, passed through by reference.
 */
package com.dorrerel.model;

import java.util.List;

public class WeishareGoodUser {
	private List<sharegooduser> info;

	public List<sharegooduser> getInfo() {
		return info;
	}

	public void setInfo(List<sharegooduser> info) {
		this.info = info;
	}
}
