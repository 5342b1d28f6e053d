package com.dorrerel;

import com.dorrerel.util.SettingsUtils;

public class Constant {
	public static String DEFAULT_CACHE_FOLDER = com.dorrerel.util.HttpCache.Constants.DEFAULT_CACHE_FOLDER;

	/**
	 * 用户头像地址: the head stored at login for the user who is logged in; no other is known here.
	 */
	public static String getPortrait(String userId) {
		DorrerelAplication app = DorrerelAplication.getInstance();
		return userId.equals(SettingsUtils.getUserId(app)) ? SettingsUtils.getUserHead(app) : "";
	}
}
