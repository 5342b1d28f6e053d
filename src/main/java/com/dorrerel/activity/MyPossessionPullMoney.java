package com.dorrerel.activity;

import android.os.Bundle;
import android.view.Window;

import com.dalnero.R;

/**
 * 钱包提现
 */
public class MyPossessionPullMoney extends WrapperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypossession_pull_money);
	}
}
