/*
 * Sends a debug report, pairing the caller's text with the stored user id from SettingsUtils, to
 * the address GetCommand.bugFeedBack() returns; all three response callbacks are empty, so the
 * outcome is ignored.
 */
package com.dorrerel.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class TestUtil {
	/**
	 * Purpose:debug 上报用户ID和调试信息
	 */
	public static void UpToLog(Context mcontext,String txt) {
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(mcontext));
		params.put("bug_info",txt);
		//提交调试信息
		HttpUtil.get(GetCommand.bugFeedBack(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
			}

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onFinish() {
			}
		});
	}

}
