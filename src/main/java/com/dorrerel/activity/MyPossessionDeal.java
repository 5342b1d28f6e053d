/*
 * Shows a service agreement fetched from the server and lets the user accept it, which opens the
 * account-opening screen, or decline it, which closes this screen. onCreate inflates the layout
 * and binds the views in init before it starts the request, because the response callbacks write
 * into those views. The loading panel stays up until the request ends either way. The error panel
 * is shown when the agreement text is missing, cannot be parsed or the request fails.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.PossessionAgreementInfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dalnero.R;

import org.json.JSONObject;

public class MyPossessionDeal extends WrapperActivity {

	private final static String TAG = "MyPossessionDeal";
	
	private TextView title;
	private ImageView iv_back;
	
	private TextView tv_disagree;
	private TextView tv_agree;
	
	private TextView tv_deal_content;
	private RelativeLayout layout_loading;
	private RelativeLayout layout_error;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypossession_deal);
		init();
		loadDealContent();
	}
	/**
	 * The response JSON is mapped with Gson onto the agreement model, and only its info text is
	 * displayed.
	 */
	private void loadDealContent() {
		layout_loading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		
		HttpUtil.get(GetCommand.getPossessionAgreement(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					Gson gson = new Gson();
					PossessionAgreementInfo dealInfo = gson.fromJson(response.toString(), PossessionAgreementInfo.class);
					// A response that parses but carries no info text counts as an error, as does
					// any exception thrown while parsing or setting the text.
					if(dealInfo.getInfo() != null) {
						tv_deal_content.setText(dealInfo.getInfo());
						layout_error.setVisibility(View.GONE);
					}else {
						layout_error.setVisibility(View.VISIBLE);
					}
					
				} catch (Exception e) {
					showTip("获取信息失败。");
					layout_error.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，获取信息失败！");
				layout_error.setVisibility(View.VISIBLE);
			}

			// onFinish runs after both onSuccess and onFailure, so the loading panel is hidden
			// once whatever the outcome.
			@Override
			public void onFinish() {
				layout_loading.setVisibility(View.GONE);
			}

		});
	}
	private void init() {
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		
		iv_back = (ImageView) findViewById(R.id.ivBack);
		iv_back.setClickable(true);
		iv_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的财富");
		
		tv_deal_content = (TextView) findViewById(R.id.tv_deal_content);

		tv_disagree = (TextView) findViewById(R.id.tv_disagree);
		tv_disagree.setClickable(true);
		tv_disagree.setOnClickListener(this);
		
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		tv_agree.setClickable(true);
		tv_agree.setOnClickListener(this);
	}
	
	/**
	 * Agreeing starts the next screen without finishing this one, so backing out of it returns
	 * here; declining and the back arrow both just close this screen.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v); 
		switch (v.getId()) {
		case R.id.tv_disagree:
			finish();
			break;
		case R.id.tv_agree:
			Intent intentPossessionOpenup = new Intent(MyPossessionDeal.this, MyPossessionOpenup.class);
			startActivity(intentPossessionOpenup);
			break;
		case R.id.ivBack:
			finish();
			break;
		default:
			break;
		}
	}

}
