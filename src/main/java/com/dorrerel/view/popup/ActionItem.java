package com.dorrerel.view.popup;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 弹出菜单（TitlePopup）的一项：标题，和可选的图标。
 */
public class ActionItem {

	public CharSequence mTitle;
	public Drawable mDrawable;

	public ActionItem(Context context, String title) {
		this.mTitle = title;
	}
}
