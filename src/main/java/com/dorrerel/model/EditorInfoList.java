/*
 * Holds editor_info items in an ArrayList, null until set; getInfo returns it uncopied.
 */
package com.dorrerel.model;

import java.util.ArrayList;

public class EditorInfoList {
	private ArrayList<editor_info> info;

	public ArrayList<editor_info> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<editor_info> info) {
		this.info = info;
	}
	
}
