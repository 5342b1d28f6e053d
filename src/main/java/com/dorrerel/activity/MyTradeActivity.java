package com.dorrerel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
		// each pane has the title bar of the order lists: its back button closes this screen
		for (int pane : new int[] { R.id.container_buy, R.id.container_sell }) {
			View view = findViewById(pane);
			((TextView) view.findViewById(R.id.title)).setText("我的交易");
			view.findViewById(R.id.ivBack).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivBack) {
			activityFinish();
		}
	}
}
