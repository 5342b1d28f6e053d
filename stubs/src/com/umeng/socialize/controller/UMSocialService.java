// Stand-in for the Umeng social sign-in: the identity comes from System properties "umeng.<platform>.<key>" (e.g. umeng.weixin.uid); with no uid the sign-in fails.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMSocialService {
	private static final String[] INFO_KEYS = { "nickname", "sex", "province", "city", "openid", "unionid", "headimgurl" };

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	UMSocialService() {
	}

	private static String setting(SHARE_MEDIA platform, String key) {
		return System.getProperty("umeng." + platform.name().toLowerCase(Locale.ROOT) + "." + key);
	}

	/**
	 * Unlike the Umeng SDK, no platform is contacted here, and the listener gets its answer on the
	 * main looper.
	 */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		final String uid = setting(platform, "uid");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				if (uid == null || uid.isEmpty()) {
					listener.onError(new SocializeException("no " + platform + " account signed in"), platform);
					return;
				}
				Bundle value = new Bundle();
				value.putString("uid", uid);
				listener.onComplete(value, platform);
			}
		});
	}

	public void getPlatformInfo(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		final String uid = setting(platform, "uid");
		// The profile is built from the System properties rather than asked of the platform.
		final Map<String, Object> info = new HashMap<String, Object>();
		for (String key : INFO_KEYS) {
			String v = setting(platform, key);
			// sex is read as a number: 0 stands for "not given"
			info.put(key, v != null ? v : ("sex".equals(key) ? "0" : ""));
		}
		info.put("uid", uid);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				if (uid == null || uid.isEmpty()) {
					listener.onComplete(401, null);
				} else {
					listener.onComplete(200, info);
				}
			}
		});
	}
}
