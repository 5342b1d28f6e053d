/*
 * Static helpers that convert between "yyyy-MM-dd HH:mm:ss" strings, Unix timestamps in seconds
 * passed as strings, and epoch milliseconds. The relative formatters measure a span against the
 * system clock, pick the largest unit that fits and append that unit's suffix literal. A span of a
 * year or more goes through getStringTime and then getTime to produce a month-day label. Most
 * string-returning methods catch parse errors and return an empty string, while parseTime returns
 * null and getLongTime falls back to the current time.
 */
package com.dorrerel.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeHelper {
	/**
	 * 传入的时间格式如：月-天-小时-分钟-秒，例如 0-0-3-0-0
	 * */
	public static String parseOurTimeOld(String time){
		String timeTemp = "";
		try {
			// The fields are read in the order month, day, hour, minute, second, as the doc above
			// gives. The first non-zero field decides the result, and the loop stops there.
			String[] timeArray = time.split("-");
			
			for (int i = 0; i < timeArray.length; i++) {				
				// A zero field is skipped. Only a zero in the fifth position sets the zero-span
				// literal, so "0-0-0-0-0" yields it, while an all-zero input with fewer than five
				// fields leaves the empty string.
				if (timeArray[i].equals("0")) {
					if (i == 4) {
						timeTemp = "\u521a\u521a";
					}
				} else {
					// Example "0-0-3-0-0": indices 0 and 1 are zero and index 2 is "3", so the
					// result is "3" followed by the hour suffix.
					if (i == 0) {
						timeTemp = timeArray[0] + "\u4e2a\u6708\u524d";
						break;
					}
					if (i == 1) {
						timeTemp = timeArray[1] + "\u5929\u524d";
						break;
					}

					if (i == 2) {
						timeTemp = timeArray[2] + "\u5c0f\u65f6\u524d";
						break;
					}

					if (i == 3) {
						timeTemp = timeArray[3] + "\u5206\u949f\u524d";
						break;
					}

					if (i == 4) {
						timeTemp = timeArray[4] + "\u79d2\u524d";
					}
					// Reached only for a non-zero field at index 4 or beyond, so any later fields
					// are never read.
					break;
				}
			}
		} catch (Exception e) {
		}
		return timeTemp;
	}
	
	
	/**
	 * 将需要传入的时间格式如：秒
	 * */
	public static String parseOurTime(String time){		
		String timeTemp = "";
		// The span is the current time in seconds minus the given timestamp. Each branch tests the
		// next larger unit, with a month counted as 30 days (2592000 s) and a year as 360 days
		// (31104000 s). Example: 7200 s gives 7200/60 = 120, which is not under 60, then 7200/3600
		// = 2, which is under 24, so the result is "2" plus the hour suffix. A span of 12 such
		// months or more reaches the last branch and shows the month-day date instead. Non-numeric
		// input throws and leaves the empty string.
		try {
			// 当前时间-传入时间	
			Long timeSpan = System.currentTimeMillis()/1000 - Long.valueOf(time);
			// 秒数
			
			if (timeSpan<60) {
				// 秒
				timeTemp = timeSpan+"\u79d2\u524d";
			} else if ((timeSpan/60)<60){
				// 分钟
				timeTemp = timeSpan/60+"\u5206\u949f\u524d";
			}  else if ((timeSpan/3600)<24){
				// 小时
				timeTemp = timeSpan/3600+"\u5c0f\u65f6\u524d";
			}  else if ((timeSpan/86400)<30){
				// 天
				timeTemp = timeSpan/86400+"\u5929\u524d";
			}  else if ((timeSpan/2592000)<12){
				// 月
				timeTemp = timeSpan/2592000+"\u4e2a\u6708\u524d";
			}  else if ((timeSpan/31104000)>=1){
				// 年
				timeTemp = getTime(getStringTime(time));
			}
			
		} catch (Exception e) {
		}
		return timeTemp;
	}
	
	/**
	 * 将需要传入的时间格式如：秒,本时间距离指定时间
	 * */
	public static String parseOurTimeRelativeNow(String time){		
		String timeTemp = "";
		// This uses the same ladder as parseOurTime, but the span runs forward from now to the
		// given timestamp, and each branch has its own suffix literal. A span under one second,
		// which includes any past timestamp, gives the expired literal. Example: a timestamp 90 s
		// ahead gives 90/60 = 1 minute.
		try {
			// 传入时间-当前时间	
			Long timeSpan = Long.valueOf(time) - System.currentTimeMillis()/1000;
			// 秒数
			
			if (timeSpan<1) {
				// 小于一秒，说明已经过期
				timeTemp = "\u5df2\u8fc7\u671f";
			} else if (timeSpan<60) {
				// 秒
				timeTemp = timeSpan+"\u79d2";
			} else if ((timeSpan/60)<60){
				// 分钟
				timeTemp = timeSpan/60+"\u5206\u949f";
			}  else if ((timeSpan/3600)<24){
				// 小时
				timeTemp = timeSpan/3600+"\u5c0f\u65f6";
			}  else if ((timeSpan/86400)<30){
				// 天
				timeTemp = timeSpan/86400+"\u5929";
			}  else if ((timeSpan/2592000)<12){
				// 月
				timeTemp = timeSpan/2592000+"\u4e2a\u6708";
			}  else if ((timeSpan/31104000)>=1){
				// 年
				timeTemp = getTime(getStringTime(time));
			}
			
		} catch (Exception e) {
		}
		return timeTemp;
	}
	
	/**
	 * 将需要传入的时间格式如：2011-11-11 13:33:31
	 * */
	public static Date parseTime(String time){	
		Date date = null;
		// A new SimpleDateFormat is built on each call. On an unparsable string the stack trace is
		// printed and null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 将需要传入的时间格式如：2011-11-11 13:33:31 ---> 11月11日
	 * */
	public static String getTime(String date) {
		String mtime = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date mdate = df.parse(date);
			// The full pattern is parsed, then only month and day are written back out, each
			// followed by a literal character, so the year and clock time are dropped. Any failure
			// returns the empty string.
			SimpleDateFormat df1 = new SimpleDateFormat("MM\u6708dd\u65e5");
			mtime = df1.format(mdate);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

		return mtime;
	}
	
	/**
	 * 将需要传入的时间格式如：2011-11-11 13:33:31 ---> 2011.11.11
	 * */
	public static String getTime(String date,int type) {
		String s = "";
		
		// A blank date and the all-zero date both map to "----" before any parsing is tried.
		// Because trim is called first, the date must be non-null.
		if( date.trim().isEmpty() || date.trim().equals("0000-00-00 00:00:00"))
			return "----";
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date mdate = df.parse(date);
			// Example: "2011-11-11 13:33:31" becomes "2011.11.11". An unparsable date returns the
			// empty string.
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy.MM.dd");
			s = df1.format(mdate);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

		return s;
	}
	 
	
	 /**
    *当前时间如：2011-11-11 13:48:11  
    */  
	public static String mCurrentTime()  {     
	 // The current time is formatted in the default zone with the same pattern the parsers use, so
	 // the output can be read back by parseTime.
	 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
		return df.format(new Date());
	}
	
	public static String mCurrentTimeByCalendar() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. Every field except the year is zero-padded
		// by formatTime, which gives the same layout as mCurrentTime.
		String time = c.get(Calendar.YEAR) + "-" + formatTime(c.get(Calendar.MONTH) + 1) + "-" + formatTime(c.get(Calendar.DATE))
		+ " " + formatTime(c.get(Calendar.HOUR_OF_DAY)) + ":" + formatTime(c.get(Calendar.MINUTE))
		+ ":" + formatTime(c.get(Calendar.SECOND));
		return time;
		
	}
	
	private static String formatTime(int t){
		// Pads single-digit values to two characters: 7 gives "07", and 12 gives "12".
		if(t>=10){
			return t+"";
		} else {
			return "0"+t;
		}
	}
	
	/**
	 * 添加时间或减去时间
	 * @param day
	 * @return
	 */
	public static String getTimeAddSub(int day){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Casting day to long before multiplying keeps the millisecond product from overflowing
		// int. For example, day = 30 gives 2,592,000,000 ms, which is above Integer.MAX_VALUE. A
		// negative day moves the result into the past.
		Date curDate = new Date(System.currentTimeMillis() + ((long)day)*1000*60*60*24);
		return df.format(curDate);
	}
	
	/**
	 * 时间格式如：2011-12-22 18:25:00 ---> 12-22 18:25
	 * */
	public static String getShortTime(String date) {
		String mtime = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date mdate = df.parse(date);
			// 12-22 18:25
			SimpleDateFormat df1 = new SimpleDateFormat("MM-dd HH:mm");
			mtime = df1.format(mdate);

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {

		}

		return mtime;
	}
	
	public static long getLongTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 解析失败时返回当前时间
		Date date = new Date();
		// The result is epoch milliseconds, read in the default time zone.
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		
		}
		return date.getTime();
	}
	
	public static String getStringTime(String shijianchuo) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Appending "000" turns seconds into milliseconds as text, so "1000" becomes 1000000 ms.
		// The input must be a plain decimal integer, or Long.valueOf throws NumberFormatException.
		Date date = new Date(Long.valueOf(shijianchuo+"000"));
		String time = sdf.format(date);
		return time;
	}

	
}
