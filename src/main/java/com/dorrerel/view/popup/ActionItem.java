/*
 * Holds the title of one popup menu entry, stored as given.
 */
package com.dorrerel.view.popup;

import android.content.Context;

/**
 * 弹出菜单（TitlePopup）的一项：标题。
 */
public class ActionItem {

	public CharSequence mTitle;

	public ActionItem(Context context, String title) {
		this.mTitle = title;
	}
}
