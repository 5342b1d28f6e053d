/*
 * Holds CustomFindneedModel entries in a list that starts empty; getInfo returns that same list,
 * not a copy.
 */
package com.dorrerel.model;

import java.util.ArrayList;
import java.util.List;

//定制预约发布列表
public class CustomFindneedList {
	
	List<CustomFindneedModel> info = new ArrayList<CustomFindneedModel>();

	public List<CustomFindneedModel> getInfo() {
		return info;
	}

	public void setInfo(List<CustomFindneedModel> info) {
		this.info = info;
	}
	
}
