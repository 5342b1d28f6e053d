/*
 * Wraps a list of PossessionDetail rows in info, which stays null until setInfo is called.
 */
package com.dorrerel.model;

import java.util.List;

public class MyPossessionDetailInfo {
	private List<PossessionDetail> info;

	public List<PossessionDetail> getInfo() {
		return info;
	}

	public void setInfo(List<PossessionDetail> info) {
		this.info = info;
	}
	
}
