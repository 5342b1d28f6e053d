/*
 * Holds a list of essaygooduser items together with an int essay_good_check.
 */
package com.dorrerel.model;

import java.util.List;

public class EssayGoodUserList {
	private List<essaygooduser> info;
	/**
	 * An int, so it reads 0 until setEssay_good_check is called.
	 */
	private int essay_good_check;

	public List<essaygooduser> getInfo() {
		return info;
	}

	public void setInfo(List<essaygooduser> info) {
		this.info = info;
	}

	public int getEssay_good_check() {
		return essay_good_check;
	}

	public void setEssay_good_check(int essay_good_check) {
		this.essay_good_check = essay_good_check;
	}
}
