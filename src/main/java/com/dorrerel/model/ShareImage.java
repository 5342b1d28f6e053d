/*
 * A Serializable pair of strings, hl_pp_quick_img and share_image, each null until set.
 * setShare_image stores its parameter into share_image whatever the parameter is called.
 */
package com.dorrerel.model;

import java.io.Serializable;

public class ShareImage  implements Serializable {
	 
	/**
	 * Java checks this id when deserializing. Changing it makes ShareImage data serialized earlier
	 * unreadable.
	 */
	private static final long serialVersionUID = -7060210544600464484L;
	private String hl_pp_quick_img;

	public String getShare_image() {
		return share_image;
	}

	public void setShare_image(String share_iamge) {
		this.share_image = share_iamge;
	}

	private String share_image;

	public String getHl_pp_quick_img() {
		return hl_pp_quick_img;
	}

	public void setHl_pp_quick_img(String hl_pp_quick_img) {
		this.hl_pp_quick_img = hl_pp_quick_img;
	}

}
