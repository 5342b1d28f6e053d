/*
 * Holds EssayComment items in a list, null until setInfo runs.
 */
package com.dorrerel.model;

import java.util.List;

public class EssayCommentList {
	private List<EssayComment> info;

	public List<EssayComment> getInfo() {
		return info;
	}

	public void setInfo(List<EssayComment> info) {
		this.info = info;
	}
}
