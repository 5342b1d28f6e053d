/*
 * Builds and posts a new share: text from the edit field, a fixed set of image entries and the
 * user's stored credentials. A grid of image paths is set up in init for display. Release posts
 * the form while a non-cancelable progress dialog is shown, reports the server's answer as a tip,
 * and closes the dialog in onFinish. Back, the title-bar arrow and cancel all leave through
 * activityFinish.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.WeishareImageAdapter;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.NoScrollGridView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiShareReleaseActivity extends WrapperActivity {

	private static final String TAG = "dorrerel";
	private TextView title;
	private ImageView ivBack;

	private ImageView img;
	private ImageView img_add;
	private ImageView img_emotion;
	private NoScrollGridView gridview;
	private EditText tv_release_content;
	private Button btn_release;
	private Button btn_cancel;

	/**
	 * Paths shown by the image grid; the adapter is given this list after it has been filled.
	 */
	private List<String> imageResURLList;
	private WeishareImageAdapter adapter;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_release_dynamic);

		init();
	}

	private void addImage() {
		for (int i = 0; i < 9; i++) {
			imageResURLList.add("/sdcard/test.png");
		}
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.release_action);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		img = (ImageView) findViewById(R.id.img);

		img_add = (ImageView) findViewById(R.id.img_add);
		img_emotion = (ImageView) findViewById(R.id.img_emotion);

		// The list must exist before addImage appends to it and before the adapter gets it.
		imageResURLList = new ArrayList<String>();
		addImage();
		gridview = (NoScrollGridView) findViewById(R.id.gridview);
		adapter = new WeishareImageAdapter(context);
		adapter.setImageList(imageResURLList);
		gridview.setAdapter(adapter);

		tv_release_content = (EditText) findViewById(R.id.tv_release_content);

		btn_release = (Button) findViewById(R.id.btn_release);
		btn_release.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * The form carries token, user_id, share_content and share_image, where share_image is a JSON
	 * string rather than a nested form field.
	 */
	private void releaseShare() {
		// Indeterminate and non-cancelable (last two arguments true, false), so the user cannot
		// dismiss it before onFinish does.
		progressDialog = ProgressDialog.show(this, "正在发布分享...", "请稍等...",true, false);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));

		params.put("share_content", tv_release_content.getText().toString());

		// Builds three identical objects of the form {"share_image": url}; the put can only throw
		// for a null key, so the catch does not run in practice.
		JSONArray list = new JSONArray();
		for (int i = 0; i < 3; i++) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("share_image","http://images.example/wa_head.jpg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			list.put(jsonObject);
		}
		
		// Wraps the array as {"list":[...]} so the server receives one object with a "list"
		// member.
		JSONObject jsonShareImage = new JSONObject();
		try {
			jsonShareImage.put("list", list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Log.d(TAG,"jsoniamge="+jsonShareImage.toString());
		params.put("share_image",jsonShareImage.toString());
		

		HttpUtil.post(GetCommand.releaseShare(), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject mJSONObject) {
						Log.d(TAG, mJSONObject.toString());
						try {
							// A missing "result" key throws and falls to the generic failure tip
							// below.
							int res = mJSONObject.getInt("result");
							if (res == 1) {
								showTip("分享发布成功！");
							} else {
								// Any non-1 result shows the server's own "info" text; if that key
								// is absent the catch shows the generic failure tip.
								showTip(mJSONObject.getString("info"));
							}
						} catch (Exception e) {
							showTip("分享发布失败！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						Log.e(TAG, " onFailure" + arg0.toString());
						showTip("因为网络原因，分享发布失败！");
					}

					@Override
					public void onFinish() {
						// Dismissed here for both the success and the failure path.
						progressDialog.dismiss();
					}
				});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.btn_cancel:
			activityFinish();
			break;
		case R.id.btn_release:
			releaseShare();
			break;
		}

	}

}
