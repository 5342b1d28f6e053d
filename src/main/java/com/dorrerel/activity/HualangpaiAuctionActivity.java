package com.dorrerel.activity;

import android.os.Bundle;
import android.view.Window;

import com.dalnero.R;

/**
 * The page of one gallery auction lot (extras pp_id, enter_type).
 */
public class HualangpaiAuctionActivity extends WrapperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weipai_hualangpai_detail);
	}
}
