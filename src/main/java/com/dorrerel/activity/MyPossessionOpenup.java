/*
 * Collects a payment password and withdrawal account details, checks them locally and registers
 * the wallet on the server. onClick validates the fields in a fixed order and shows the tip for
 * the first failing one; only when all pass does register post the form. A blocking progress
 * dialog covers the request and is dismissed in onFinish on either outcome. On a result of 1 the
 * stored wallet state is set to 1 and the wallet screen is opened; any other result shows the
 * server's info message.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.util.Encrypt;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPossessionOpenup extends WrapperActivity {

	private TextView title;
	private TextView tv_submit;
	private ImageView ivBack;
	private TextView tv_cancel;

	private EditText et_account_type;
	private EditText et_account_num;
	private EditText et_account_name;
	private EditText et_password;
	private EditText et_password_repeat;
	private EditText et_sub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypossession_openup);
		init();
	}

	private void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的财富");

		et_password = (EditText) findViewById(R.id.et_password);
		et_password_repeat = (EditText) findViewById(R.id.et_password_repeat);
		et_account_type = (EditText) findViewById(R.id.et_account_type);
		et_account_num = (EditText) findViewById(R.id.et_account_num);
		et_account_name = (EditText) findViewById(R.id.et_account_name);
		et_sub = (EditText) findViewById(R.id.et_zhihang);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setClickable(true);
		tv_submit.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setClickable(true);
		tv_cancel.setOnClickListener(this);

	}

	private void register() {
		// The dialog is indeterminate and not cancelable, so the user cannot leave it until
		// onFinish dismisses it; progressDialog is inherited from WrapperActivity.
		progressDialog = ProgressDialog.show(MyPossessionOpenup.this, "注册中...",
				"请稍候...", true, false);
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		// Only the MD5 digest of the password is sent, taken from the repeat field, which by this
		// point equals the first entry.
		params.put("p_p", Encrypt.Md5(et_password_repeat.getText().toString()));
		params.put("p_out_type", et_account_type.getText().toString());
		params.put("p_out_num", et_account_num.getText().toString());
		params.put("p_out_name", et_account_name.getText().toString());
		params.put("p_out_sub_type", et_sub.getText().toString());

		HttpUtil.post(GetCommand.possessionOpenup(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						Log.d("dalnero", response.toString());
						try {
							if (response.getInt("result") == 1) { // 1成功
								showTip("钱包注册成功，请妥善保管好您的支付密码！");
								Intent intentMyPossession = new Intent(
										MyPossessionOpenup.this,
										MyPossessionActivity.class);
								// Written before startActivity, so the stored state is already 1
								// when the wallet screen is created.
								SettingsUtils.setPState(MyPossessionOpenup.this.context, 1);
								startActivity(intentMyPossession);
							} else {
								showTip(response.getString("info"));
							}
						} catch (JSONException e) {
							showTip("注册失败，请稍后重试");
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						Log.e("dalnero", " onFailure" + error.toString());
						showTip("因为网络原因，注册失败！");
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}

				});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_submit:
			// Together with the equality check below, the two length checks bound both entries to
			// 6 to 12 characters: "12345" stops here, and a 13-character repeat stops at the next
			// check.
			if (et_password.getText().toString().length() < 6) {
				showTip("请输入大于6位的密码");
			} else if ((et_password_repeat.getText().toString()).length() > 12) {
				showTip("请输入少于12位的密码");
			} else if (!et_password_repeat.getText().toString()
					.equals(et_password.getText().toString())) {
				showTip("两次密码输入不一致");
			} else if (et_account_type.getText().toString().length() < 1) {
				showTip("请输入提现账户类型");
			} else if (et_sub.getText().toString().length() < 1) {
				showTip("请输入支行账户");
			} else if (et_account_name.getText().toString().length() < 2) {
				showTip("请输入开户人真实姓名");
			} else if (et_account_num.getText().toString().length() < 1) {
				showTip("请输入提现账号");
			} else {
				register();
			}
			break;
		case R.id.ivBack:
			finish();
			break;
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}



}
