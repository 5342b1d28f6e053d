/*
 * Completes phone registration: it takes the phone number from the intent, requests an SMS code at
 * once, and starts a 60-second countdown on the resend button. When the user submits the code,
 * password and nickname, register posts them with the password passed through Encrypt.Md5. On
 * success it saves the account locally, updates the CID, logs into chat, and returns RESULT_OK
 * after a dialog. The shared codetimer keeps btn_getcode disabled while counting and re-enables it
 * on expiry or on a failed code request.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.util.Encrypt;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivityPassword extends WrapperActivity implements
		View.OnClickListener {
	private TextView title;// 标题
	private ImageView ivBack;// 返回
	private EditText tv_code, tv_nickname;// 验证码，昵称
	private EditText tv_password;// 密码
	private Button btn_getcode, btn_register;// 获取验证码，提交

	private TimeCount codetimer;
	private String user_tel;// 用户手机号码

	private static final String TAG = "RegisterActivityPassword";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register_password);
		user_tel = getIntent().getStringExtra("user_tel");
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.account_register);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		tv_code = (EditText) findViewById(R.id.tv_code);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		// The resend button starts unclickable; only TimeCount.onFinish or a failed code request
		// enables it.
		btn_getcode.setClickable(false);
		btn_getcode.setOnClickListener(this);

		tv_password = (EditText) findViewById(R.id.tv_password);
		tv_nickname = (EditText) findViewById(R.id.tv_nickname);

		// 注册按钮
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setClickable(true);
		btn_register.setOnClickListener(this);

		// Starting the countdown together with the first code request keeps the resend button
		// locked for the first 60 seconds.
		codetimer = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		codetimer.start();
		getCode();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			// 返回按钮
			activityFinish();
			break;
		case R.id.btn_getcode:
			// 要求发送一条Token
			if (codetimer != null) {
				codetimer.cancel();
				codetimer = null;
			}
			codetimer = new TimeCount(60000, 1000);// 构造CountDownTimer对象
			codetimer.start();
			// 获取验证码网络请求
			getCode();
			break;
		case R.id.btn_register:
			// Checks run in order, and only the first failure is shown: code length at least 4,
			// password at least 6 characters, then a nickname of at least 1 character.
			if (tv_code.getText().toString().length() < 4) {
				showTip("请输入正确的验证码！");
			} else if (tv_password.getText().toString().length() < 6) {
				showTip("请输入大于6位数字的密码！");
			} else if (tv_nickname.getText().toString().length() < 1) {
				showTip("请输入昵称！");
			} else {
				// 注册网络请求
				register();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 注册逻辑
	 */
	private void register() {
		// The dialog cannot be cancelled and is dismissed only in onFinish, which blocks further
		// taps until the request ends.
		progressDialog = ProgressDialog.show(this, "注册中...", "请稍等...", true,
				false);
		RequestParams params = new RequestParams();
		params.put("user_tel", user_tel);// 手机号码
		params.put("user_password",
				Encrypt.Md5(tv_password.getText().toString()));// 密码
		params.put("message_code", tv_code.getText().toString());// 验证码
		params.put("user_nickname", tv_nickname.getText().toString());// 昵称
		HttpUtil.post(GetCommand.register(), params,
				new JsonHttpResponseHandler() {
					public void onSuccess(JSONObject response) {
						Log.d(TAG, response.toString());
						try {
							// A result of 1 is success; otherwise the server's info text is shown
							// as the tip.
							if (response.getInt("result") == 1) {
								showTip("注册成功！");

								// 本地存储用户信息
								SettingsUtils.setUserId(context,
										response.getString("user_id"));
								SettingsUtils.setLogin(context, true);
								// Stores the same Encrypt.Md5 value that was sent to the server,
								// not the raw password.
								SettingsUtils.setPassword(context, Encrypt
										.Md5(tv_password.getText().toString()));
								SettingsUtils.setPhoneNumber(context, user_tel);
								SettingsUtils.setNickName(context, tv_nickname
										.getText().toString());
								SettingsUtils.setUserType(context, "0");
								// 开启环信会话，同登录页
								DorrerelAplication.getInstance().updateCID(context, response.getString("user_id"));
								DorrerelAplication.getInstance().loginChat();
								new AlertDialog.Builder(
										RegisterActivityPassword.this, AlertDialog.THEME_HOLO_LIGHT)
										.setTitle("恭喜您注册成功")
										.setMessage("赶快参与书画在线拍卖吧")
										.setPositiveButton(
												"开始我的微拍之旅",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														// RESULT_OK reaches the caller only after the user
														// taps the dialog button, not at the moment
														// registration succeeds.
														setResult(RESULT_OK);
														finish();
													}
												}).show();
							} else {
								showTip(response.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，注册失败！");
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * 获取验证码网络请求
	 */
	public void getCode() {
		RequestParams params = new RequestParams();
		params.put("user_tel", user_tel);// 手机号
		HttpUtil.get(GetCommand.getToken(), params,
				new JsonHttpResponseHandler() {
					public void onSuccess(JSONObject response) {
						Log.d(TAG, response.toString());
						try {
							if (response.getInt("result") == 1) {
								showTip("验证码已经发送，可能会有延迟，请注意查收！");
							} else {
								showTip(response.getString("info"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，获取验证码失败！");
						// A network failure stops the countdown early and unlocks the resend
						// button right away instead of after 60 seconds.
						codetimer.cancel();
						btn_getcode.setText(R.string.anewget);
						btn_getcode.setClickable(true);
						btn_getcode.setEnabled(true);
					}

					@Override
					public void onFinish() {
						Log.i(TAG, "onFinish");
					}
				});
	}

	@Override
	public void onDestroy() {
		// Cancelling here stops later onTick or onFinish calls from touching the button after the
		// activity is gone.
		if (codetimer != null) {
			codetimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 定义一个倒计时的内部类
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			btn_getcode.setText(R.string.anewget);
			btn_getcode.setClickable(true);
			btn_getcode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_getcode.setClickable(false);
			btn_getcode.setEnabled(false);
			// With 45300 ms remaining, integer division gives 45 and the button reads "45秒".
			btn_getcode.setText(millisUntilFinished / 1000 + "秒" + "");
		}
	}
}
