/*
 * Handles push-SDK broadcasts by the integer "action" extra. For 10001 it decodes the payload
 * bytes as JSON. Depending on that JSON's "action" field, it either sets the has-new-message flag
 * or rebroadcasts the raw text under com.dorrerel.weipai. For 10002 it stores the client id in the
 * application's static field and, if a user is logged in, sends it with the user id to the server
 * through updateCID.
 */
package com.dorrerel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {

			case 10001:
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");

				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");

				if (payload != null) {
					// The bytes are decoded with the platform default charset.
					String data = new String(payload);

					try {
						JSONObject jsonObject = new JSONObject(data);
						// A payload without an "action" key throws JSONException, which is caught
						// and printed; the payload is logged either way.
						String action = jsonObject.getString("action");

						if(action!=null)
						{
							if(action.equals("share"))
							{
								SettingsUtils.setIsHasNewMessage(context, true);
							}
							else if(action.equals("weipai"))
							{
								// Receivers of this action get the whole JSON text in the "data"
								// extra and "weipai" in the "action" extra.
								Intent intent1 = new Intent();
								intent1.setAction("com.dorrerel.weipai");
								Bundle mBundle = new Bundle();
								mBundle.putString("data", data);
								intent1.putExtras(mBundle);
								intent1.putExtra("action","weipai");
								context.sendBroadcast(intent1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Log.d("GetuiSdkDemo", "Got Payload:" + data);
				}
				break;

			case 10002:
				// 获取ClientID(CID)
				// 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
				String cid = bundle.getString("clientid");
				// Stored even when the upload below is skipped for lack of a login.
				DorrerelAplication.cid = cid;
				updateCID(context,cid);
				break;

			default:
				break;
		}
	}

	private void updateCID(final Context context,String cid){
		// Without a login there is no user id to pair with the cid, so nothing is sent.
		if(!SettingsUtils.getLogin(context)){
			return;
		}

		RequestParams rp = new RequestParams();
		rp.put("user_id", SettingsUtils.getUserId(context));
		rp.put("cid",cid);

		// Asynchronous GET carrying user_id and cid; the reply is only logged, and a reply lacking
		// a numeric "result" just prints a JSONException.
		HttpUtil.get(GetCommand.updateCID(), rp, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				Log.d("pushReceiver", response.toString());
				try {
					JSONObject res = new JSONObject(response);
					res.getInt("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("", " onFailure" + error.toString());
			}

			@Override
			public void onFinish() {
			}
		});
	}




}
