/*
 * Shows a DateTimePicker inside an alert dialog and reports the chosen moment in milliseconds when
 * the set button is pressed. Each picker change is copied into mDate and the title is redrawn;
 * onClick hands mDate to the registered listener, if there is one.
 */
package com.dorrerel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * 日期时间选择对话框
 */
public class DateTimePickerDialogNew extends AlertDialog implements
		DialogInterface.OnClickListener {

	private DateTimePicker mDateTimePicker;
	private OnDateTimeSetListener mOnDateTimeSetListener;
	/**
	 * Starts at the current time, but the constructor replaces it with the given date.
	 */
	private Calendar mDate = Calendar.getInstance();

	public DateTimePickerDialogNew(Context context, long date) {
		super(context);
		mDateTimePicker = new DateTimePicker(context, date);
		setView(mDateTimePicker);
		mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
			public void onDateTimeChanged(DateTimePicker view, int year,
					int month, int day, int hour, int minute) {
				mDate.set(Calendar.YEAR, year);
				mDate.set(Calendar.MONTH, month);
				mDate.set(Calendar.DAY_OF_MONTH, day);
				mDate.set(Calendar.HOUR_OF_DAY, hour);
				mDate.set(Calendar.MINUTE, minute);
				// Seconds are zeroed so the result falls on a whole minute; milliseconds keep the
				// value taken from the initial date.
				mDate.set(Calendar.SECOND, 0);
				updateTitle(mDate.getTimeInMillis());
			}
		});
		setButton("设置", this);
		// A null listener makes cancel simply close the dialog without a callback.
		setButton2("取消", (DialogInterface.OnClickListener) null);
		mDate.setTimeInMillis(date);
		updateTitle(mDate.getTimeInMillis());
	}

	private void updateTitle(long date) {
		int flag =DateUtils.FORMAT_SHOW_YEAR | // 显示年
             DateUtils.FORMAT_SHOW_DATE | // 显示日期
             DateUtils.FORMAT_SHOW_WEEKDAY | // 显示星期
             DateUtils.FORMAT_SHOW_TIME // 显示时间
             ;
		setTitle(DateUtils.formatDateTime(getContext(), date, flag));
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
		mOnDateTimeSetListener = callBack;
	}

	/**
	 * Only the set button is given this listener, so the button index is not checked; if the
	 * picker never changed, the original date is reported.
	 */
	public void onClick(DialogInterface arg0, int arg1) {
		
		if (mOnDateTimeSetListener != null) {
			mOnDateTimeSetListener.OnDateTimeSet(this, mDate.getTimeInMillis());
		}
	}

	public static interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, long date);
	}
}
