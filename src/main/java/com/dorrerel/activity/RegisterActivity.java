/*
 * Collects a phone number, checks it with StringUtil.isMobileNum and hands it as extra "user_tel"
 * to RegisterActivityPassword under request code 1. When that screen returns RESULT_OK, this one
 * passes RESULT_OK on to its own caller and closes, so a finished registration closes both
 * screens. Any other result leaves this screen open for another try.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.util.StringUtil;
import com.dalnero.R;

/**
 * 注册第一步：输入手机号码，下一步由RegisterActivityPassword发送验证码并注册。
 */
public class RegisterActivity extends WrapperActivity {
	private TextView title;
	private ImageView ivBack;
	private EditText tv_username;
	private Button btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or Android throws; after
		// super.onCreate is still in time.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.account_register);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		tv_username = (EditText) findViewById(R.id.tv_username);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.btn_next:
			if (!StringUtil.isMobileNum(tv_username.getText().toString())) {
				showTip("请输入正确的手机号码！");
				break;
			}
			Intent intent = new Intent(this, RegisterActivityPassword.class);
			intent.putExtra("user_tel", tv_username.getText().toString());
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the startActivityForResult call in onClick.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
