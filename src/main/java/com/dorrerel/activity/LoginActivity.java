/*
 * Brings MainActivity to the front, clearing activities above it and, with SINGLE_TOP, reusing a
 * running instance instead of recreating it, then finishes itself immediately.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorrerel.MainActivity;

/**
 * 退出登录后打开：登录页在主界面“我的”里（LoginFragment只能放在MainActivity中），
 * 所以这里把MainActivity带到前台后结束自己。
 */
public class LoginActivity extends WrapperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
}
