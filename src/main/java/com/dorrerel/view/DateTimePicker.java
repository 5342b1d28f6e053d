/*
 * Keeps one Calendar, mDate, behind three wheels. The date wheel has seven slots that
 * updateDateControl labels with the days around mDate and resets to the middle after every move,
 * so each change moves the date by the difference between the old and new slot. The hour and
 * minute wheels set their fields of mDate directly. After any change onDateTimeChanged passes
 * mDate's fields to the listener.
 */
package com.dorrerel.view;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.dalnero.R;

/**
 * 日期、小时、分钟选择，从给定的时间开始。
 * The date wheel shows a week around the chosen day and is centred again after each change, so it
 * can move any number of days. Every change is reported to the listener.
 */
public class DateTimePicker extends FrameLayout {

	private static final int DAYS_IN_WHEEL = 7;
	/**
	 * Equals 3, the middle slot, which always holds the chosen day.
	 */
	private static final int DATE_CENTER = DAYS_IN_WHEEL / 2;

	private final NumberPicker mDatePicker;
	private final NumberPicker mHourPicker;
	private final NumberPicker mMinutePicker;
	private final Calendar mDate = Calendar.getInstance();
	/**
	 * Labels each day as month, day and Chinese weekday name.
	 */
	private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA);
	private OnDateTimeChangedListener mOnDateTimeChangedListener;

	public DateTimePicker(Context context, long date) {
		super(context);
		// Set before the wheels are built, so each wheel starts at the given time.
		mDate.setTimeInMillis(date);
		inflate(context, R.layout.view_date_time_picker, this);

		mDatePicker = (NumberPicker) findViewById(R.id.np_date);
		mDatePicker.setMinValue(0);
		mDatePicker.setMaxValue(DAYS_IN_WHEEL - 1);
		// Has to come after the range is set, because it moves the wheel to DATE_CENTER.
		updateDateControl();
		mDatePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The wheel sits at 3 before every move, so the difference is the number of days
				// moved. Scrolling from 3 to 5 adds two days, and Calendar.add carries across
				// months and years.
				mDate.add(Calendar.DAY_OF_YEAR, newVal - oldVal);
				// Relabels the wheel around the new date and puts it back at slot 3, ready for the
				// next move.
				updateDateControl();
				onDateTimeChanged();
			}
		});

		mHourPicker = (NumberPicker) findViewById(R.id.np_hour);
		mHourPicker.setMinValue(0);
		mHourPicker.setMaxValue(23);
		mHourPicker.setValue(mDate.get(Calendar.HOUR_OF_DAY));
		mHourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Only the hour field changes; the day stays as the date wheel left it.
				mDate.set(Calendar.HOUR_OF_DAY, newVal);
				onDateTimeChanged();
			}
		});

		mMinutePicker = (NumberPicker) findViewById(R.id.np_minute);
		mMinutePicker.setMinValue(0);
		mMinutePicker.setMaxValue(59);
		mMinutePicker.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				// Minutes always show two ASCII digits, so 5 shows as "05".
				return String.format(Locale.US, "%02d", value);
			}
		});
		mMinutePicker.setValue(mDate.get(Calendar.MINUTE));
		mMinutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mDate.set(Calendar.MINUTE, newVal);
				onDateTimeChanged();
			}
		});
	}

	private void updateDateControl() {
		// Works on a copy so that building the labels does not move mDate.
		Calendar cal = (Calendar) mDate.clone();
		// Starts three days back: for the 10th, the labels run from the 7th to the 13th.
		cal.add(Calendar.DAY_OF_YEAR, -DATE_CENTER);
		String[] values = new String[DAYS_IN_WHEEL];
		for (int i = 0; i < DAYS_IN_WHEEL; i++) {
			values[i] = mDateFormat.format(cal.getTime());
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
		mDatePicker.setDisplayedValues(values);
		mDatePicker.setValue(DATE_CENTER);
	}

	private void onDateTimeChanged() {
		if (mOnDateTimeChangedListener != null) {
			// Calendar.MONTH is zero-based, so January reaches the listener as 0.
			mOnDateTimeChangedListener.onDateTimeChanged(this, mDate.get(Calendar.YEAR),
					mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH),
					mDate.get(Calendar.HOUR_OF_DAY), mDate.get(Calendar.MINUTE));
		}
	}

	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callback) {
		mOnDateTimeChangedListener = callback;
	}

	public interface OnDateTimeChangedListener {
		void onDateTimeChanged(DateTimePicker view, int year, int month, int day, int hour, int minute);
	}
}
