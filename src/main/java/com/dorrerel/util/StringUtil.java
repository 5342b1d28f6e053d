package com.dorrerel.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Formats times and decimals and checks mobile numbers.
 */
public class StringUtil {
	/**
	 * Eleven digits, a leading 1, then 3 to 9: 13812345678 matches, while 12812345678 and
	 * 1381234567 do not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 毫秒时间转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String getStringDate(long time) {
		// A new formatter on each call, since SimpleDateFormat is not thread-safe; the device's
		// default time zone applies.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return formatter.format(new Date(time));
	}

	/**
	 * 保留两位小数
	 */
	public static String getFloat(double value) {
		// Locale.US keeps a dot as separator: 3.14159 gives 3.14 and 2.5 gives 2.50.
		return String.format(Locale.US, "%.2f", value);
	}

	/**
	 * 是否为11位手机号码
	 */
	public static boolean isMobileNum(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
