/*
 * Withdrawal form. It shows the balance cached in settings and checks that an amount was entered
 * and that the payment password has at least six characters. It then posts the amount with the
 * password passed through Encrypt.Md5. The server's info text is shown for every parsed reply, and
 * the screen closes only on result 1.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

import org.json.JSONObject;

/**
 * 钱包提现：金额和支付密码交给服务器，由服务器核对支付密码和余额。
 */
public class MyPossessionPullMoney extends WrapperActivity {
	private static final String TAG = "MyPossessionPullMoney";
	private TextView title;
	private ImageView ivBack;
	private TextView tv_pull_left;
	private EditText et_pull_num;
	private EditText et_pull_password;
	private Button btn_pull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypossession_pull_money);
		title = (TextView) findViewById(R.id.title);
		title.setText("提现");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		tv_pull_left = (TextView) findViewById(R.id.tv_pull_left);
		// Read once from settings when the page opens; nothing here updates it.
		tv_pull_left.setText("可用余额：" + SettingsUtils.getPleft(this));
		et_pull_num = (EditText) findViewById(R.id.et_pull_num);
		et_pull_password = (EditText) findViewById(R.id.et_pull_password);
		btn_pull = (Button) findViewById(R.id.btn_pull);
		btn_pull.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.btn_pull:
			// Only emptiness is checked. The amount is sent as typed, so its number format and
			// size are not checked here.
			if (et_pull_num.getText().toString().length() == 0) {
				showTip("请输入提现金额！");
			} else if (et_pull_password.getText().toString().length() < 6) {
				showTip("请输入正确的支付密码！");
			} else {
				pullMoney();
			}
			break;
		}
	}

	private void pullMoney() {
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("p_id", SettingsUtils.getPid(context));
		// Only the Encrypt.Md5 result of the password is put in the request, never the typed text
		// itself.
		params.put("p_p", Encrypt.Md5(et_pull_password.getText().toString()));
		params.put("p_num", et_pull_num.getText().toString());
		HttpUtil.post(GetCommand.possessionPullMoney(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					showTip(response.getString("info"));
					if (response.getInt("result") == 1) {
						activityFinish();
					}
				} catch (Exception e) {
					showTip("提现失败!");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，提现失败！");
			}
		});
	}
}
