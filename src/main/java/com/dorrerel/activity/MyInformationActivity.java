package com.dorrerel.activity;

import android.os.Bundle;
import android.view.Window;

import com.dalnero.R;

/**
 * 个人资料
 */
public class MyInformationActivity extends WrapperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_information);
	}
}
