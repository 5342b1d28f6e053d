/*
 * Lets the user either reset a forgotten password with a phone number and an SMS code, or change
 * the current password, depending on the "data" extra the activity is started with. onCreate reads
 * that extra, init binds the views and makes the activity their click listener, and initView sets
 * the title and which fields show. onClick validates the form and then calls findbackpwd or
 * modifypwd. A successful reset sets isfindback, so its onFinish calls login. A successful login
 * stores the profile through SettingsUtils and sets isLogin, so login's onFinish returns
 * RESULT_OK.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.DorrerelUser;
import com.dorrerel.util.Encrypt;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dalnero.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdActivity extends WrapperActivity {
	private static final String TAG = "ModifyPwdActivity";

	private TextView title;
	private ImageView ivBack;

	private EditText tv_old_password;
	private EditText tv_password;
	private EditText tv_password_confirm;

	private Button btn_confirm;
	private Button btn_cancel;
	private EditText tv_code;
	private Button btn_getcode;

	/**
	 * The value "findback" selects the reset flow; null or any other value selects the change
	 * flow.
	 */
	private String workType;
	private RelativeLayout layout_code;

	/**
	 * Keeps the get-code button disabled while it counts down; a new request cancels the old timer
	 * and creates a new one.
	 */
	private TimeCount codetimer;
	/**
	 * Set by the reset success handler and read in its onFinish, so login starts only after the
	 * dialog is dismissed and only if the reset succeeded.
	 */
	private boolean isfindback = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modify_pwd);
		// Read before init and initView, because initView branches on it.
		workType = getIntent().getStringExtra("data");
		// init must run first: initView uses the view fields that init assigns.
		init();
		initView();
	}

	private void initView() {
		if (workType != null && workType.equals("findback")) {
			title.setText(R.string.password_findback);
			// In reset mode this field holds the phone number; findbackpwd, getCode and login all
			// read it as the phone.
			tv_old_password.setVisibility(View.VISIBLE);
			tv_old_password.setHint(R.string.cellphone_number);
			tv_old_password.setInputType(192);
			layout_code.setVisibility(View.VISIBLE);
			btn_getcode.setVisibility(View.VISIBLE);
		} else {
			title.setText(R.string.modify_pwd);
			tv_old_password.setVisibility(View.VISIBLE);
			layout_code.setVisibility(View.GONE);
			btn_getcode.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the views and registers this activity as click listener for back, get-code, confirm
	 * and cancel; the view fields stay null until this runs.
	 */
	private void init() {
		title = (TextView) findViewById(R.id.title);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		layout_code = (RelativeLayout) findViewById(R.id.layout_code);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		btn_getcode.setClickable(true);
		btn_getcode.setOnClickListener(this);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setClickable(true);
		btn_confirm.setOnClickListener(this);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setClickable(true);
		btn_cancel.setOnClickListener(this);
		tv_code = (EditText) findViewById(R.id.tv_code);
		tv_old_password = (EditText) findViewById(R.id.tv_old_password);
		tv_password = (EditText) findViewById(R.id.tv_password);
		tv_password_confirm = (EditText) findViewById(R.id.tv_password_confirm);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through activityFinish and returns true, so the default back handling
		// does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack: {// 返回
			activityFinish();
		}
			break;
		case R.id.btn_confirm: {
			// Checks run in order, and the first one that fails shows a tip and breaks out of the
			// switch, so no request is sent; in change mode an old password of "12345" stops here.
			if (workType != null && workType.equals("findback")) {
				if (!StringUtil.isMobileNum(tv_old_password.getText()
						.toString())) {
					showTip("请输入正确的手机号码！");
					break;
				}
				if (tv_code.getText().toString().length() < 4) {
					showTip("请输入正确的验证码！");
					break;
				}
			} else {
				if (tv_old_password.getText().toString().length() < 6) {
					showTip("请输入不小于6位数的原始密码！");
					break;
				}
			}

			// Lengths below 6 are rejected, so "123456" passes.
			if (tv_password.getText().toString().length() < 6) {
				showTip("请输入大于6位数字的密码！");
				break;
			}

			// The confirmation must equal the new password exactly; no trimming is done, so a
			// trailing space makes them differ.
			if (!tv_password_confirm.getText().toString()
					.equals(tv_password.getText().toString())) {
				showTip("两次输入的密码不一样！");
				break;
			}
			if (workType != null && workType.equals("findback")) {// 忘记密码
				findbackpwd();
			} else {// 修改密码
				modifypwd();
			}

		}
			break;
		case R.id.btn_cancel: {// 取消
			activityFinish();
		}
			break;
		case R.id.btn_getcode: {// 获取验证码
			// A code is requested only for a number that StringUtil.isMobileNum accepts; any
			// running timer is cancelled first so two timers never drive the button at once.
			if (!StringUtil.isMobileNum(tv_old_password.getText().toString())) {
				showTip("请输入正确的手机号码！");
				break;
			} else {
				if (codetimer != null) {
					codetimer.cancel();
					codetimer = null;
				}
				// 60000 ms in 1000 ms steps updates the label about once per second for a minute.
				codetimer = new TimeCount(60000, 1000);
				codetimer.start();
				getCode();
			}
			break;
		}
		default:
			break;
		}
	}

	private void findbackpwd() {
		// An indeterminate, non-cancelable dialog blocks the screen until onFinish dismisses it.
		progressDialog = ProgressDialog.show(this, "正在提交服务器...", "请稍等...", true,
				false);
		RequestParams params = new RequestParams();
		params.put("user_tel", tv_old_password.getText().toString());
		// The new password is passed through Encrypt.Md5 before sending; login sends the same
		// value.
		params.put("user_password", Encrypt.Md5(tv_password.getText()
				.toString()));
		params.put("message_code", tv_code.getText().toString());
		HttpUtil.post(GetCommand.findbackPassword(), params,
				new JsonHttpResponseHandler() {

					public void onSuccess(JSONObject json) {
						Log.d(TAG, json.toString());
						try {
							// A result of 1 means success; any other value shows the server's
							// "info" text, and a missing key throws JSONException, which is only
							// printed.
							if (json.getInt("result") == 1) {
								showTip("重置密码成功！正在为您自动登陆！");
								isfindback = true;
							} else {
								showTip(json.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，修改密码失败！");
					}

					// The dialog is dismissed before login, because login opens its own dialog and
					// assigns it to the same field.
					public void onFinish() {
						progressDialog.dismiss();
						if(isfindback){
							login();
						}
					}
				});
	}

	private void modifypwd() {
		progressDialog = ProgressDialog.show(this, "正在提交服务器...", "请稍等...", true,
				false);
		RequestParams params = new RequestParams();
		// The stored value from SettingsUtils.getPassword is sent as the token, together with the
		// user id; both the old and the new password are hashed.
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("old_password", Encrypt.Md5(tv_old_password.getText()
				.toString()));
		params.put("new_password", Encrypt.Md5(tv_password.getText().toString()));
		HttpUtil.post(GetCommand.changePassword(), params,
				new JsonHttpResponseHandler() {
					public void onSuccess(JSONObject json) {
						Log.d(TAG, json.toString());
						try {
							if (json.getInt("result") == 1) {
								showTip("修改密码成功！");
								// Stores the new hash so the saved value matches the server's,
								// which keeps the token sent by later requests in step.
								SettingsUtils.setPassword(
										context,
										Encrypt.Md5(tv_password.getText()
												.toString()));
								hideKeyboard();
								finish();
							} else {
								showTip(json.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，修改密码失败！");
					}

					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * Sends the phone number by GET; onClick has already started the countdown, so the button
	 * stays locked while the request is in flight.
	 */
	public void getCode() {
		RequestParams params = new RequestParams();
		params.put("user_tel", tv_old_password.getText().toString());
		HttpUtil.get(GetCommand.getToken(), params,
				new JsonHttpResponseHandler() {

					public void onSuccess(JSONObject json) {
						Log.d(TAG, json.toString());
						try {
							if (json.getInt("result") == 1) {
								showTip("验证码已经发送，可能会有延迟，请注意查收！");
							} else {
								showTip(json.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，获取验证码失败！");
						// Stops the countdown and re-enables the button at once with the resend
						// label, instead of waiting out the 60 seconds.
						codetimer.cancel();
						btn_getcode.setText("重新发送");
						btn_getcode.setClickable(true);
						btn_getcode.setEnabled(true);
					}

					public void onFinish() {
						Log.i(TAG, "onFinish");
					}
				});
	}

	/**
	 * An inner class, so its callbacks can reach btn_getcode; each tick disables the button and
	 * shows the seconds left, and onFinish restores it.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_getcode.setText("重新发送");
			btn_getcode.setClickable(true);
			btn_getcode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_getcode.setClickable(false);
			btn_getcode.setEnabled(false);

			// Integer division truncates, so 59500 ms shows as 59 followed by the seconds unit.
			btn_getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onDestroy() {
		// Cancelling here stops the timer from touching the button after the activity is
		// destroyed.
		if (codetimer != null) {
			codetimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Set only by a successful login and read in its onFinish to decide whether to finish with
	 * RESULT_OK.
	 */
	private boolean isLogin = false;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		};
	};

	/**
	 * Logs in with the phone number and new password from the reset form and parses the reply with
	 * Gson into DorrerelUser.
	 */
	public void login() {
		progressDialog = ProgressDialog.show(this, "正在登陆中...", "请稍等...", true,
				false);
		RequestParams params = new RequestParams();
		params.put("user_tel", tv_old_password.getText().toString());
		params.put("user_password", Encrypt.Md5(tv_password.getText().toString()));
		HttpUtil.post(GetCommand.login(), params,
				new JsonHttpResponseHandler() {
					public void onSuccess(JSONObject json) {
						try {
							Gson gson = new Gson();
							DorrerelUser u = gson.fromJson(json.toString(),
									DorrerelUser.class);
							// A result of 1 copies the user id, hashed password and profile fields
							// from the info object into SettingsUtils.
							if (u.getResult() == 1) {
								isLogin = true;
								SettingsUtils.setLogin(context, true);
								SettingsUtils.setUserId(context, u.getInfo()
										.getUser_id());
								SettingsUtils.setPassword(
										context,
										Encrypt.Md5(tv_password.getText()
												.toString()));
								SettingsUtils.setNickName(context, u.getInfo()
										.getUser_nickname());
								SettingsUtils.setPhoneNumber(context, u
										.getInfo().getUser_tel());
								SettingsUtils.setUserName(context, u.getInfo()
										.getUser_name());
								SettingsUtils.setDpid(context, u.getInfo()
										.getDp_id());
								SettingsUtils
										.setPid(context, u.getInfo().getP_id());
								// Userstate "2" stores valid = true and any other value stores
								// false; a null userstate throws, and the catch below handles it.
								if (u.getInfo().getUserstate().equals("2")) {
									SettingsUtils.setIsValid(context, true);
								} else {
									SettingsUtils.setIsValid(context, false);
								}
								if (u.getInfo().getUser_type().equals("2")) {
									SettingsUtils.setGalleryID(context, u
											.getInfo().getHl_id());
								}
								SettingsUtils.setGalleryID(context, u.getInfo()
										.getHl_id());
								SettingsUtils.setUserType(context,
										u.getInfo().getUser_type());
								SettingsUtils.setUserScore(context,
										u.getInfo().getUser_score());
								SettingsUtils.setUserHead(context, u.getInfo()
										.getUser_head());
								SettingsUtils.setPleft(context, u.getInfo()
										.getP_left());
								SettingsUtils.setPState(context, u.getInfo()
										.getP_state());
								SettingsUtils.setUser_level(context, u.getInfo()
										.getUser_level());
								// 开启环信会话，同登录页
								DorrerelAplication.getInstance().updateCID(context, u.getInfo().getUser_id());
								// Runs after the user id has been stored and passed to updateCID.
								DorrerelAplication.getInstance().loginChat();

							} else {
								showTip(u.getInfo().getInfo());
							}
						} catch (Exception e) {
							// Any exception in parsing or copying lands here, so the user gets a
							// generic failure tip and isLogin stays false.
							showTip("登陆失败。");
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，登陆失败,请用新密码重新登陆！");
					}

					public void onFinish() {
						// On success the caller gets RESULT_OK and the activity closes; on failure
						// the form stays open so the user can retry.
						progressDialog.dismiss();
						if (isLogin) {
							setResult(RESULT_OK);
							activityFinish();
						}
					}
				});
	}
}
