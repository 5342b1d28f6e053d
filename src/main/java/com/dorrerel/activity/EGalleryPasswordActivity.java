/*
 * Checks a login name, a password and its repeat, then POSTs them with token, hl_id and user_id to
 * the save-info endpoint. Only a result of 1 stores the password locally and closes the screen.
 * Any other answer or failure leaves the form filled for another try.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONObject;

/**
 * Sets the shop's own login name and password, with which EGalleryLoginActivity binds the shop on
 * another account or phone.
 */
public class EGalleryPasswordActivity extends WrapperActivity {

	private EditText et_login_name, et_password, et_password_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_pwd);
		((TextView) findViewById(R.id.title)).setText("独立登录密码");
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		et_login_name = (EditText) findViewById(R.id.et_login_name);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password_confirm = (EditText) findViewById(R.id.et_password_confirm);
	}

	private void save() {
		// The password is not trimmed, so spaces count both in the match check and in what is
		// sent; the login name is trimmed in both places.
		final String password = et_password.getText().toString();
		// Checks run in this order and the first one that fails shows its tip; nothing is sent
		// until all pass.
		if (et_login_name.getText().toString().trim().isEmpty()) {
			showTip("登录名不能为空！");
		} else if (password.isEmpty()) {
			showTip("密码不能为空！");
		} else if (!password.equals(et_password_confirm.getText().toString())) {
			showTip("两次输入的密码不一致！");
		} else {
			RequestParams params = new RequestParams();
			params.put("token", SettingsUtils.getPassword(context));
			params.put("hl_id", SettingsUtils.getGalleryID(context));
			params.put("user_id", SettingsUtils.getUserId(context));
			params.put("hl_login_name", et_login_name.getText().toString().trim());
			params.put("hl_login_password", password);
			HttpUtil.post(GetCommand.saveGalleryInfo(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.d(TAG, content);
					try {
						JSONObject object = new JSONObject(content);
						if (object.getInt("result") == 1) {
							// The password is stored locally only after the server confirms, so a
							// refused or failed save leaves the stored value unchanged.
							SettingsUtils.setGalleryPassword(context, password);
							showTip("设置店铺密码成功！");
							finish();
						} else {
							showTip(object.getString("info"));
						}
					} catch (Exception e) {
						showTip("设置店铺密码失败！");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error) {
					Log.e(TAG, " onFailure" + error.toString());
					showTip("因为网络原因，设置店铺密码失败！");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.save:
			save();
			break;
		}
	}
}
