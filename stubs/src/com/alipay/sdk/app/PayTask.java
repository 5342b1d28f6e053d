// Stand-in for the Alipay pay SDK (billing): no payment is ever made, every order comes back as cancelled by the user (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String payInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
