// Stand-in for the Umeng social SDK's Weixin platform handler: sign-in is served by UMSocialService from its own settings, so adding it changes nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void addToSocialSDK() {
	}
}
