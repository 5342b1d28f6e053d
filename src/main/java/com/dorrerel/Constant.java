package com.dorrerel;

import com.dorrerel.util.GetCommand;

public class Constant {
	public static String DEFAULT_CACHE_FOLDER = com.dorrerel.util.HttpCache.Constants.DEFAULT_CACHE_FOLDER;

	/**
	 * 用户头像地址
	 */
	public static String getPortrait(String userId) {
		return GetCommand.httpURL + "/user/portrait?user_id=" + userId;
	}
}
