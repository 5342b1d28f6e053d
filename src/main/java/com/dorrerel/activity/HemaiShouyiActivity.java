/*
 * Shows the user's hemai benefit history: a total passed in through the intent extra "data" and a
 * list fetched for the current user from hemaiBenefitHistory. The fetch parses the reply with Gson
 * into HemaiShouyiList and replaces listdata, which the adapter displays. A parse or network
 * failure shows the error layout, and tapping the error image fetches again.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.HemaiShouyiListAdapter;
import com.dorrerel.model.HemaiShouyi;
import com.dorrerel.model.HemaiShouyiList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClassName:HemaiShouyiActivity, 我的合买收益详情
 */
public class HemaiShouyiActivity extends WrapperActivity {
	private static final String TAG = "HemaiShouyiActivity";
	private ImageView ivBack; // 返回按钮
	private TextView title; // 标题

	private ImageView img_error;
	private RelativeLayout layout_error;// 失败提醒
	private RelativeLayout layout_loading;// 载入中提醒

	private List<HemaiShouyi> listdata = new ArrayList<HemaiShouyi>();

	private ListView list;
	private HemaiShouyiListAdapter adapter;

	private TextView tv_total_benefit;
	private String leijishouyi;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hemai_shouyi_a);
		// Read before init(), which writes it into tv_total_benefit. A missing or empty extra
		// shows "0.00", and the server reply never updates this total.
		leijishouyi=getIntent().getStringExtra("data");
		if(leijishouyi==null||leijishouyi.isEmpty()){
			leijishouyi="0.00";
		}
		init();
		// Must follow init(), since it uses layout_loading and the adapter that init() creates.
		loadUserInfo();
	}

	private void loadUserInfo() {
		layout_loading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		HttpUtil.get(GetCommand.hemaiBenefitHistory(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					Gson gson = new Gson();
					HemaiShouyiList jsonlist = gson.fromJson(response.toString(), HemaiShouyiList.class);
					// Clearing first makes a retry replace the rows instead of appending to them.
					// A null info list makes addAll throw, which the catch below turns into the
					// error layout.
					listdata.clear();
					listdata.addAll(jsonlist.getInfo());
					adapter.notifyDataSetChanged();
					layout_error.setVisibility(View.GONE);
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

			@Override
			public void onFinish() {
				layout_loading.setVisibility(View.GONE);
			}
		});
	}

	private void addView() {

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的收益");

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		
		tv_total_benefit = (TextView) findViewById(R.id.tv_total_benefit);
		tv_total_benefit.setText(leijishouyi);
		list = (ListView) findViewById(R.id.list);
		adapter = new HemaiShouyiListAdapter(context);
		adapter.setList(listdata);
		list.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes through activityFinish and consumes the key; other keys take the default
		// handling.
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
		// Tapping the error image repeats the full fetch, which replaces listdata.
		case R.id.img_error:
			loadUserInfo();
			break;
		default:
			break;
		}
	}
}
