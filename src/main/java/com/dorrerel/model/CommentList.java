package com.dorrerel.model;

import java.util.List;

/**
 * Holds the info list of Comment entries, exposed by getter and setter.
 */
public class CommentList {
	List<Comment> info;

	public List<Comment> getInfo() {
		return info;
	}

	public void setInfo(List<Comment> info) {
		this.info = info;
	}
}
