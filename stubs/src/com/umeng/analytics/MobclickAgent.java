// Stand-in for the Umeng analytics SDK: page starts are counted in memory, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final Map<String, Integer> pageStarts = new HashMap<String, Integer>();

	public static synchronized void onPageStart(String page) {
		Integer n = pageStarts.get(page);
		pageStarts.put(page, n == null ? 1 : n + 1);
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
