/*
 * Fetches and displays the user's joint-purchase statistics: total earnings, purchase count and
 * profit rate. onCreate binds views in init and immediately calls loadUserInfo. loadUserInfo posts
 * the stored token and user id, parses the reply with Gson into MyHemaiInfo and keeps its info
 * object in datainfo. addView then formats the figures into three text views and records the
 * earnings label in leijishouyi, which the benefit row passes on to the next screen. Back, retry
 * and navigation clicks go through onClick, and the hardware back key goes to the same finish path
 * as the back button.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.MyHemaiInfo;
import com.dorrerel.model.myhemai;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * Shows the user's joint-purchase statistics.
 */
public class MyHemaiActivity extends WrapperActivity {
	
	private static final String TAG = "MyHemaiActivity";
	
	private ImageView ivBack;

	private TextView title;

	private RelativeLayout layout_error, layout_loading;

	private ImageView img_error;
	
	private TextView tv_chakanshengyugufen;
	
	private TextView tv_hemaicishu;
	
	private TextView tv_shouyijinqian;
	
	private TextView tv_yinglilv;
	
	/**
	 * Set only after a successful load; addView reads it, so addView must not run before then.
	 */
	private myhemai datainfo;
	
	/**
	 * Formats to two fixed decimals; for example, 12.5 becomes "12.50".
	 */
	DecimalFormat df=new DecimalFormat("0.00");
	
	/**
	 * Earnings label built by addView; it stays null until a load succeeds, and the benefit screen
	 * then receives null as its data extra.
	 */
	private String leijishouyi;
	
	private LinearLayout layout_my_benefit;
		
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_hemai_a);
		init();
		loadUserInfo();
	}
	
	/**
	 * Loads the joint-purchase statistics
	 */
	private void loadUserInfo() {
		layout_loading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		// The stored password value is sent as the token parameter.
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		HttpUtil.post(GetCommand.hemaiBenefit(), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						Log.d(TAG, response.toString());
						try {
							Gson gson = new Gson();
							MyHemaiInfo hemaiinfo = gson.fromJson(response.toString(), MyHemaiInfo.class);
							// A reply without info is shown as an error, the same as a failed
							// request.
							if (hemaiinfo.getInfo() != null) {
								datainfo = hemaiinfo.getInfo();
								layout_error.setVisibility(View.GONE);
								addView();
							}else{
								layout_error.setVisibility(View.VISIBLE);
							}

						} catch (Exception e) {
							// Exceptions thrown by addView's number parsing also land here,
							// because addView runs inside this try.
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

					@Override
					public void onFinish() {
						layout_loading.setVisibility(View.GONE);
					}

				});
	}
	
	private void addView(){
		// Only a strictly positive earnings value gets the currency sign; zero or negative shows
		// the no-earnings text, and a non-numeric value throws to the caller's catch.
		if(Double.parseDouble(datainfo.getFin_earn())>0){
			leijishouyi = "￥"+datainfo.getFin_earn();
		}else{
			leijishouyi = "暂无收益";
		}
		tv_shouyijinqian.setText(leijishouyi);
		tv_hemaicishu.setText("合买总次数"
				+ "\n" + datainfo.getFin_count());
		Double jiner1 = Double.valueOf(datainfo.getFin_earn());
		Double jiner2 = Double.valueOf(datainfo.getFin_investigate());
		// Profit rate is earnings divided by amount invested, as a percentage, and falls back to 0
		// when nothing was invested so there is no division by zero; for example, earnings 30 and
		// investment 200 give 30*100/200 = 15, shown as "15.00%".
		double temp = jiner2 != 0 ? (jiner1*100)/(jiner2) : 0;
		tv_yinglilv.setText("盈利率（%）" + "\n" 
				+ df.format(temp)+"%");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.myheimai);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		layout_my_benefit = (LinearLayout) findViewById(R.id.layout_my_benefit);
		tv_shouyijinqian = (TextView) findViewById(R.id.tv_shouyijinqian);
		tv_chakanshengyugufen = (TextView) findViewById(R.id.tv_chakanshengyugufen);
		tv_hemaicishu = (TextView) findViewById(R.id.tv_hemaicishu);
		tv_yinglilv = (TextView) findViewById(R.id.tv_yinglilv);
		//click
		layout_my_benefit.setClickable(true);
		layout_my_benefit.setOnClickListener(this);
		tv_chakanshengyugufen.setClickable(true);
		tv_chakanshengyugufen.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the same way as the back button and consumes the event so the
		// default handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.img_error:
			loadUserInfo();
			break;
		case R.id.layout_my_benefit:
			Intent intentBenefit = new Intent(context, HemaiShouyiActivity.class);
			try {
				intentBenefit.putExtra("data", leijishouyi);
			} catch (Exception e) {}
			startActivity(intentBenefit);
			break;
		case R.id.tv_chakanshengyugufen:
			Intent intentShares = new Intent(context, HemaiSharesActivity.class);
			startActivity(intentShares);
			break;
		default:
			break;
		}
	}
}
