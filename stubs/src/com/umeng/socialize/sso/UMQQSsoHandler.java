// Stand-in for the Umeng social SDK's QQ platform handler: sign-in is served by UMSocialService from its own settings, so adding it changes nothing.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
