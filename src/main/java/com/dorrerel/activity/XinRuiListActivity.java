/*
 * Shows a paged list of entries fetched from the server, with pull-down refresh, pull-up to load
 * more, and a search mode. loadList posts the stored token and the page counter artPage, and in
 * search mode also the searchText captured when search was pressed; Gson parses the reply into
 * XinRuiList. Each call bumps requestId, and every callback compares against it so only the newest
 * request changes the screen. Page 0 replaces listXinRui, later pages append only entries whose
 * star id is new, and artPage then advances. Header pull, search and the error image all restart
 * from page 0.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.XinRuiListAdapter;
import com.dorrerel.model.XinRuiList;
import com.dorrerel.model.XinRuiList.XinRui;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dorrerel.view.PullToRefreshView.OnFooterRefreshListener;
import com.dorrerel.view.PullToRefreshView.OnHeaderRefreshListener;
import com.dalnero.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XinRuiListActivity extends WrapperActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener{
	
	private static final String TAG = "XinRuiListActivity";
	
	private TextView title;
	private ImageView share;
	private Button btn_join;
	private ImageView ivBack;
	private List<XinRui>  listXinRui = new ArrayList<XinRuiList.XinRui>();
	private PullToRefreshView mPullToRefreshView;
	private ListView list;
	private XinRuiListAdapter adapter;
	private EditText et_search_content;
	private ImageButton search;
	private RelativeLayout layout_error;
	private ImageView img_error;
	private RelativeLayout layout_loading;
	/**
	 * Next page to request; it is reset to 0 by refresh, search and retry, and incremented only
	 * after a reply with non-null info.
	 */
	private int artPage = 0;
	/**
	 * Stays 1 until the first usable reply; while it is 1, requests show the loading overlay and
	 * errors show the error layout, and afterwards failures leave the current list in place.
	 */
	private int isFirstLoad = 1;
	/**
	 * Time of the last usable reply, shown in the header's "last updated" label.
	 */
	private long updateTime = System.currentTimeMillis();
	private int model = 0;//0普通模式,1搜索模式
	private String searchText = "";
	/**
	 * Sequence number of the latest request; if a search (request 3) starts while a page load
	 * (request 2) is pending, request 2's callbacks return early, so its page is neither appended
	 * nor counted.
	 */
	private int requestId = 0;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
		setContentView(R.layout.activity_xinrui_list);
		init();
		// Runs after init because loadList uses layout_loading, the adapter and the refresh view.
		loadList();
	}
	
	private void init()
	{
		title = (TextView)findViewById(R.id.title);
		title.setText("新锐画家");
		
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		share = (ImageView)findViewById(R.id.share);
		share.setClickable(true);
		share.setOnClickListener(this);
		
		btn_join= (Button)findViewById(R.id.btn_join);
		btn_join.setVisibility(View.VISIBLE);
		btn_join.setOnClickListener(this);
		
		
		et_search_content = (EditText)findViewById(R.id.et_search_content);
		search = (ImageButton)findViewById(R.id.search);
		search.setClickable(true);
		search.setOnClickListener(this);
		
		list = (ListView)findViewById(R.id.list);
		adapter = new XinRuiListAdapter(this);
		adapter.setList(listXinRui);
		list.setAdapter(adapter);
		
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		layout_error = (RelativeLayout)findViewById(R.id.layout_error);
		img_error = (ImageView)findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
		
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(context, XinRuiDetailActivity.class);
	        	// There is no header view, so position indexes listXinRui directly; the entry is
	        	// cast to Serializable to travel as an extra.
	        	intent.putExtra("data", (Serializable)listXinRui.get(position));
	        	startActivity(intent);
			}
		});
		list.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the list still scroll and take clicks after the keyboard is
				// hidden.
				hideKeyboard();  
				return false;
			}
		});
	}
	
	
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadList();
	}
	/**
	 * 下拉重新刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Labels the header with the time of the last usable reply before reloading from page 0.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
				+ StringUtil.getStringDate(updateTime));
		artPage = 0;
		loadList();
	}
	
	private void loadList()
	{
		if(isFirstLoad == 1)
			layout_loading.setVisibility(View.VISIBLE);
		// The callbacks capture this value and compare it with requestId to tell whether a newer
		// request has replaced this one.
		final int reqId = ++requestId;
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("page_num", String.valueOf(artPage));
		String url = GetCommand.getXinRuiList();
		if(model == 1)
		{
			url = GetCommand.searchXinRuiList();
			// The search text is taken when the search starts, so each later page uses the same
			// query.
			params.put("search", searchText);
		}
		Log.d(TAG, url);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				if(reqId != requestId)
					return;
				Log.d(TAG, arg0.toString());
				try {
					Gson gson = new Gson();
					XinRuiList u = gson.fromJson(arg0.toString(), XinRuiList.class);
					// A reply without info changes nothing: list, page counter and first-load flag
					// stay as they are, and no error is shown.
					if(u.getInfo()!=null)
					{
						isFirstLoad = 0;
						updateTime = System.currentTimeMillis();
						layout_error.setVisibility(View.GONE);
						if(artPage == 0)
						{
							listXinRui.clear();
							listXinRui.addAll(u.getInfo());
						}
						else
						{
							// Skips entries already present by star id, so an entry that moves
							// onto a later page between requests is not listed twice.
							for(XinRuiList.XinRui info  : u.getInfo())
							{
								if(!isContains(info)) //如果不包含在里面，进行添加
								{
									listXinRui.add(info);
								}
							}
						}
						
						adapter.notifyDataSetChanged();
						// Advancing only here means a failed or empty footer pull retries the same
						// page.
						artPage++;
					}
				}
				catch(Exception ex){
					// A parse error shows the error layout only if nothing has loaded yet.
					if(isFirstLoad == 1)
						layout_error.setVisibility(View.VISIBLE);
					ex.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable arg0) {
				if(reqId != requestId)
					return;
				Log.e(TAG, " onFailure" + arg0.toString());
				if(isFirstLoad == 1)
					layout_error.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFinish() {
				// Runs after both success and failure, so the latest request always clears the
				// spinner and both refresh indicators.
				if(reqId != requestId)
					return;
				layout_loading.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		});
	}
	
	/**
	 * Linear scan comparing star ids, so each appended page costs list size times page size
	 * comparisons.
	 */
	private boolean isContains(XinRui c)
	{
		for(int i =0;i<listXinRui.size();i++)
		{
			if(listXinRui.get(i).getStar_id().equals(c.getStar_id()))
			{
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			activityFinish();
			return true;
		}
		// Back is handled here; other keys keep their default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.search://搜索
			hideKeyboard();  
			// Empty text switches back to normal mode; the old searchText is kept but is not sent
			// in mode 0.
			if(et_search_content.getText().toString().length()>0)
			{
				model = 1;
				searchText = et_search_content.getText().toString();
			}
			else
			{
				model = 0;
			}
			// A new query or a mode change always starts from the first page.
			artPage = 0;
			loadList();
			break;
		case R.id.btn_join:
        { 
        	Intent intentJoin = new Intent(context, CustomArtistEditActivity.class);
        	intentJoin.putExtra("enter_type", 1);
        	startActivity(intentJoin);
			break;
        } 
		case R.id.share://分享
		{
			String url;
			// Fixed share address that does not depend on any listed entry.
			url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=WECHAT_APP_ID&redirect_uri=http://www.sample-host.example/svncheckout/repos/weipai/weixin/getopenidxr.html?xr_id=-1&response_type=code&scope=snsapi_userinfo&state=1#wechat_redirect";
			Intent intent = new Intent(this,ArtShareActivity.class);
			intent.putExtra("type", 4);
			intent.putExtra("share_url", url);
			// An empty image value is sent to the share screen.
			intent.putExtra("img", "");
			intent.putExtra("title", "微画新锐画家");
			startActivity(intent);
			break;
		}
		case R.id.img_error:
			// Retry keeps the current mode and search text but starts again from page 0.
			artPage = 0;
			loadList();
			break;
		default:
			break;
		
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
