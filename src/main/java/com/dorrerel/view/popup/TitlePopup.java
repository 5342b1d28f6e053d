package com.dorrerel.view.popup;

import android.widget.PopupWindow;

/**
 * 标题栏弹出菜单，列出 ActionItem。
 * The screens only declare a field of this type and call nothing on it yet.
 */
public class TitlePopup extends PopupWindow {
}
