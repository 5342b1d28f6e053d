package com.dorrerel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Sorts the current network into three cases for callers that compare the result with -1, 0 or 1.
 */
public class NetUtil {
	/**
	 * 网络类型：-1 无网络，0 移动网络，1 wifi
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one not yet connected, gives -1.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Any connected type other than wifi, such as mobile or ethernet, counts as 0.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}
}
