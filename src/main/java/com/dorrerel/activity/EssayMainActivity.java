/*
 * Shows a paged, pull-to-refresh list of essays fetched from the server and opens a detail screen
 * for a tapped item. loadEssay requests the page held in the page field. A successful response
 * either replaces the list (page 0) or appends new items without duplicates, then advances page.
 * Pulling the header resets page to 0 and reloads, pulling the footer loads the next page, and
 * tapping the error image retries the current page. onResume refreshes the login banner and starts
 * a load on each resume until one has succeeded.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.dorrerel.adapter.EssayListAdapter;
import com.dorrerel.model.EssayList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class EssayMainActivity extends WrapperActivity implements 
PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,AdapterView.OnItemClickListener{

	private static final String TAG = "EssayMainActivity";
	private PullToRefreshView mPullToRefreshView;
	private ImageView ivBack,img_error;
	private TextView title,tv_welcome;
	private ListView listview;
	private EssayListAdapter adapter;
	private List<EssayList.Essay> listdata=new ArrayList<EssayList.Essay>();
	private RelativeLayout layout_loading,layout_error,layout_welcome;
	
	/**
	 * Next page number to request. It is incremented after each response with a non-null info list
	 * and reset to 0 by a header pull. The first load sends 0 and leaves 1; a footer pull then
	 * sends 1 and leaves 2.
	 */
	private int page=0;
	/**
	 * Stays 1 until a response with an info list arrives; while it is 1, each onResume starts a
	 * load.
	 */
	private int isFirstLoad=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_essay);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("以文会友");
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		listview = (ListView)findViewById(android.R.id.list);
		adapter = new EssayListAdapter(this);
		adapter.setList(listdata);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		tv_welcome = (TextView)findViewById(R.id.tv_welcome);
		layout_welcome = (RelativeLayout)findViewById(R.id.layout_welcome);
		layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
		layout_error = (RelativeLayout)findViewById(R.id.layout_error);
		img_error = (ImageView)findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadEssay();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Completes the header with a timestamp label before the request starts; onFinish
		// completes it again once the request ends.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"+StringUtil.getStringDate(Long.valueOf(System.currentTimeMillis())));
		page=0;
		loadEssay();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context,EssayDetailActivity.class);
		// Passes the tapped Essay object itself as the extra.
		intent.putExtra("data", listdata.get(position));
		context.startActivity(intent);
	}
	/**
	 * 获取以文会友
	 */
	private void loadEssay(){
		// The full-screen loading overlay appears only for the first page; later pages show only
		// the pull view's own indicator.
		if(page==0){
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("page_num", String.valueOf(page));
		final String url = GetCommand.getEssayList();
		Log.d(TAG, url + "?" + params.toString());
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
			// Runs after success or failure, hiding the overlay and ending whichever refresh
			// gesture started the load.
			public void onFinish() {
				layout_loading.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
			
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				try{
					Gson gson = new Gson();
					EssayList e = gson.fromJson(content.toString(), EssayList.class);
					// A null info list changes nothing and leaves page unchanged, so the next pull
					// asks for the same page again.
					if(e.getInfo()!=null){
						isFirstLoad=0;
						layout_error.setVisibility(View.GONE);
						// Page 0 replaces the whole list, so a header refresh drops items that are
						// no longer returned.
						if(page==0){
							listdata.clear();
							listdata.addAll(e.getInfo());
						}else{
							for(EssayList.Essay a : e.getInfo()){
								// Skips items whose essay_id is already listed, so an essay
								// returned on two pages appears once.
								if(!isContains(a)){
									listdata.add(a);
								}
							}
						}
						adapter.notifyDataSetChanged();
						page ++;
					}
				}catch(Exception e){
					// The error overlay appears only when the first page fails. An empty body
					// makes Gson return null, and the resulting exception lands here without
					// showing the overlay.
					if(page==0 && !content.isEmpty()){
						layout_error.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				if(page==0){
					layout_error.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * Linear scan comparing essay_id with equals, so appending a page costs its size times the
	 * current list size.
	 */
	private boolean isContains(EssayList.Essay a){
		for(EssayList.Essay e : listdata){
			if(e.getEssay_id().equals(a.getEssay_id())){
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs on every return to the screen, so a login made elsewhere shows the welcome banner on
	 * return.
	 */
	public void onResume() {
		if(SettingsUtils.getLogin(context)){
			tv_welcome.setText("欢迎您，"+SettingsUtils.getNickName(context));
			layout_welcome.setVisibility(View.VISIBLE);
		}else{
			layout_welcome.setVisibility(View.GONE);			
		}
		if(isFirstLoad==1){
			loadEssay();
		}
		super.onResume();
		// Pairs with onPageEnd in onPause, so the analytics page time covers the period the screen
		// is visible.
		MobclickAgent.onPageStart("EssayMainActivity");
	}

	/**
	 * Shows a centred long toast and returns false when no user is logged in.
	 */
	public boolean isLogin() {
		if(!SettingsUtils.getLogin(context)){
			Toast toast = Toast.makeText(context, "您还没有登陆不能发布分享！", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		}else{
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed here; other keys go to the default handling. Back closes the screen
		// through activityFinish.
		if(keyCode==KeyEvent.KEYCODE_BACK){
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
			// Retries with the current page, which is still 0 when the first load failed.
			loadEssay();
			break;
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EssayMainActivity");
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};

}
