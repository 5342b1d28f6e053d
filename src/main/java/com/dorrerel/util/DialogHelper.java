package com.dorrerel.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds and shows at once an AlertDialog with a title, a message and a positive and a negative
 * button, each wired to the caller's listener.
 */
public class DialogHelper {
	/**
	 * 两个按钮的确认对话框
	 */
	public static void Confirm(Context context, String title, String message,
			String okText, DialogInterface.OnClickListener okListener,
			String cancelText, DialogInterface.OnClickListener cancelListener) {
		// A null listener still shows its button, and tapping it just closes the dialog; the
		// context must be able to host a dialog, such as an Activity.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener).show();
	}
}
