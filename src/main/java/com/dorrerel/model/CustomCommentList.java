/*
 * Holds comments in a list that starts empty, so getComment returns non-null unless setComment is
 * given null.
 */
package com.dorrerel.model;

import java.util.ArrayList;
import java.util.List;

public class CustomCommentList{
	List<CustomComment> comment = new ArrayList<CustomComment>();

	
	public List<CustomComment> getComment() {
		return comment;
	}

	public void setComment(List<CustomComment> comment) {
		this.comment = comment;
	}
	
}
