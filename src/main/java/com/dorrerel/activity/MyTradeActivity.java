package com.dorrerel.activity;

import android.os.Bundle;

import com.dalnero.R;

/**
 * 我的交易: hosts MyTradeFragment, whose buy and sell panes are MyTradeBuyFragment and
 * MyTradeSellFragment. Opened from MyDorreRelMainFragment with no extras.
 */
public class MyTradeActivity extends WrapperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytrade);
	}
}
