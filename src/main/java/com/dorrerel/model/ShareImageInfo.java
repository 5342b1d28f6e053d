/*
 * Wraps a list of ShareImage entries in pp_img, which is read through getInfo and setInfo. The
 * list starts as an empty ArrayList, so getInfo returns a non-null list unless null is assigned.
 */
package com.dorrerel.model;

import java.util.ArrayList;
import java.util.List;

public class ShareImageInfo {


	List<ShareImage> pp_img = new ArrayList<ShareImage>();


	public List<ShareImage> getInfo() {
		return pp_img;
	}

	public void setInfo(List<ShareImage> pp_img) {
		this.pp_img = pp_img;
	}

}
