package com.dorrerel.activity;

/**
 * One commission (miss_id) with its applicants.
 */
public class CustomNeeddetailActivity extends WrapperActivity {

	public boolean canEdit = true;

	public void relayoutView() {
	}

	public void modifyDingzhiPrice(String price, String userId) {
	}
}
