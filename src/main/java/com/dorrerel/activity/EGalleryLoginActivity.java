/*
 * Shows a store login form and sends its username and password to the gallery login endpoint. The
 * login button first checks that both fields are non-empty and then calls login. login also posts
 * the stored user id and nick name. On a result of 1 it saves the returned hl_id as the gallery id
 * and marks the user valid with type "1". loginWeiXin posts a phone number and an MD5 hash of the
 * password with the stored unionid, and on success copies the returned profile into SettingsUtils.
 * Both methods open MyGalleryActivity on success and close this screen.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.DorrerelUser;
import com.dorrerel.util.Encrypt;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONObject;

/***
 * 登陆界面
 */
public class EGalleryLoginActivity extends WrapperActivity {
	private static final String TAG = "EGalleryLoginActivity";
	private ImageView ivBack;
	private Button btnLogin;// 登录
	private Button register;
	private TextView title;
	private EditText tv_username;
	private EditText tv_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery_login);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.gallery_login);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		// Passing this works because the activity itself is the click listener, and its onClick
		// below handles ivBack.
		ivBack.setOnClickListener(this);

		tv_username = (EditText) findViewById(R.id.tv_username);
		tv_password = (EditText) findViewById(R.id.tv_password);

		btnLogin = (Button) findViewById(R.id.login);
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only length is tested, so a field holding just a space counts as filled.
				if (tv_username.getText().toString().length() < 1) {
					showTip("用户名不能为空！");
				} else if (tv_password.getText().toString().length() < 1) {
					showTip("密码不能为空！");
				} else {
					login();
				}
			}
		});
		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						EGalleryEditActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 店铺登陆
	 */
	public void login() {
		// The last two arguments make the dialog indeterminate and non-cancelable, so it stays up
		// until onFinish dismisses it.
		progressDialog = ProgressDialog.show(context, "登陆中...", "请稍等...",
				true, false);
		RequestParams params = new RequestParams();
		// The already stored app user id and nick name go out together with the typed store
		// credentials.
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("user_name", SettingsUtils.getNickName(context));
		params.put("hl_login_name", tv_username.getText().toString());
		// The password is sent as typed, while loginWeiXin sends an MD5 hash of it.
		params.put("hl_login_password", tv_password.getText().toString());
		Log.d(TAG, GetCommand.loginGallery());
		HttpUtil.post(GetCommand.loginGallery(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d(TAG, content.toString());
						try {
							JSONObject jsonObject = new JSONObject(content
									.toString());
							// A missing "result" key makes getInt throw, so the catch shows the
							// generic failure tip instead.
							if (jsonObject.getInt("result") == 1) {
								SettingsUtils.setIsValid(context, true);
								SettingsUtils.setGalleryID(context,
										jsonObject.getString("hl_id"));
								// The user type is fixed to "1" here, whereas loginWeiXin takes it
								// from the response.
								SettingsUtils.setUserType(context, "1");
								Intent intentMyGallery = new Intent(context,
										MyGalleryActivity.class);
								startActivity(intentMyGallery);
								// finish removes the login screen, so Back from MyGalleryActivity
								// does not return to it.
								finish();
							} else {
								showTip("用户名或者密码错误！");
							}
						} catch (Exception e) {
							showTip("登陆失败。");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(final Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，登陆失败！");
					}

					@Override
					public void onFinish() {
						// onFinish runs after both success and failure, so the dialog is dismissed
						// in either case.
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * 微信登陆
	 */
	public void loginWeiXin() {
		progressDialog = ProgressDialog.show(context, "登陆中...", "请稍等...",
				true, false);
		RequestParams params = new RequestParams();
		params.put("unionid", SettingsUtils.getUnionid(context));
		params.put("user_tel", tv_username.getText().toString());
		// The password is trimmed before hashing, so leading or trailing spaces do not change what
		// is sent.
		params.put("user_password",
				Encrypt.Md5(tv_password.getText().toString().trim()));
		Log.d(TAG, GetCommand.loginGalleryWeixin());
		HttpUtil.post(GetCommand.loginGalleryWeixin(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d(TAG, content.toString());
						try {
							Gson gson = new Gson();
							DorrerelUser info = gson.fromJson(content.toString(),
									DorrerelUser.class);
							// If the body lacks an info object, the getters below throw and the
							// catch shows the generic store-login tip.
							if (info.getResult() == 1) {
								SettingsUtils.setLogin(context, true);
								SettingsUtils.setUserId(context, info.getInfo()
										.getUser_id());
								SettingsUtils.setPassword(context,
										Encrypt.Md5(tv_password.getText()
												.toString()));
								SettingsUtils.setNickName(context, info
										.getInfo().getUser_nickname());
								SettingsUtils.setPhoneNumber(context, info
										.getInfo().getUser_tel());
								SettingsUtils.setUserName(context, info
										.getInfo().getUser_name());
								// Only a userstate of exactly "2" sets the valid flag, and any
								// other value clears it.
								if (info.getInfo().getUserstate().equals("2")) {
									SettingsUtils.setIsValid(context, true);
								} else {
									SettingsUtils.setIsValid(context, false);
								}
								SettingsUtils.setGalleryID(context, info
										.getInfo().getHl_id());
								SettingsUtils.setUserType(context, info
										.getInfo().getUser_type());
								SettingsUtils.setUserScore(context, info
										.getInfo().getUser_score());
								SettingsUtils.setDpid(context, info.getInfo()
										.getDp_id());
								SettingsUtils.setPid(context, info.getInfo()
										.getP_id());
								SettingsUtils.setUserHead(context, info
										.getInfo().getUser_head());
								SettingsUtils.setPleft(context, info.getInfo()
										.getP_left());
								SettingsUtils.setPState(context, info.getInfo()
										.getP_state());
								Intent intentMyGallery = new Intent(context,
										MyGalleryActivity.class);
								startActivity(intentMyGallery);
								finish();
							} else {
								// On a non-1 result the message comes from the server's nested
								// info text, not from a fixed string.
								showTip(info.getInfo().getInfo());
							}
						} catch (Exception e) {
							showTip("店铺登陆失败。");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(final Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，店铺登陆失败！");
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the Back key, so activityFinish replaces the default back
			// handling.
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;

		default:
			break;
		}
	}
}
