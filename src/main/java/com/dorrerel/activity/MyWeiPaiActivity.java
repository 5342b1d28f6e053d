/*
 * Shows the signed-in user's list of items from the server, page by page, with pull-down to reload
 * from page 0 and pull-up to fetch the next page. onCreate builds the views and requests page 0.
 * Header refresh, footer refresh and a tap on the error image all go through loadArtList, which
 * posts the request and merges the Gson-parsed reply into listArt, the list the adapter shares.
 * artPage and the first-load flag are shared state that decide which page comes next and whether
 * the full-screen loading and error views appear. Tapping a row opens an auction screen for that
 * item's pp_id.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.MyWeipaiAdapter;
import com.dorrerel.model.SanPaiList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class MyWeiPaiActivity extends WrapperActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final String TAG = "MyWeiPaiActivity";

	private TextView title;
	private ImageView ivBack;

	private ListView list;
	private MyWeipaiAdapter adapter;
	// 分页查询相关
	private List<SanPaiList.SanPaiInfo> listArt = new ArrayList<SanPaiList.SanPaiInfo>();
	/**
	 * Page the pending request asked for; a non-empty reply increments it, so it then names the
	 * next page to fetch. E.g. page 0 loads and artPage becomes 1; pull-up requests page 1, and
	 * artPage becomes 2.
	 */
	private int artPage = 0;

	private RelativeLayout layout_error, layout_loading;
	private ImageView img_error;

	// 首次加载时，是否显示加载视图的标志位
	private int isFirstLoad = 1;

	/**
	 * Time of the last non-empty load, shown as the last-updated text on header refresh; starts at
	 * creation time.
	 */
	private long updateTime = System.currentTimeMillis();

	private PullToRefreshView mPullToRefreshView;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myweipai);
		this.init();
		loadArtList(0);
	}

	private void init() {
		// header
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.my_weipai);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		// 加载数据的ListView
		list = (ListView) findViewById(R.id.list);
		adapter = new MyWeipaiAdapter(this);
		adapter.setList(listArt);
		list.setAdapter(adapter);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// 错误与加载视图
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

		// ListView的点击事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Long left = listArt.get(position).getPp_stoptime() - System.currentTimeMillis() / 1000;

				Intent intentMessage = new Intent(context,
						HualangpaiAuctionActivity.class);
				intentMessage.putExtra("pp_id", listArt.get(position)
						.getPp_id());
				startActivity(intentMessage);
			}

		});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadArtList(artPage);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header is completed at once with the previous update time rather than after the
		// reply; onFinish completes it again when the request ends.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
				+ StringUtil.getStringDate(updateTime));
		loadArtList(0);
	}

	/**
	 * 
	 * 从服务器加载艺术品列表
	 * 
	 * @param page
	 */
	private void loadArtList(final int page) {
		// The loading layout appears only until the first non-empty reply; later loads rely on the
		// pull-to-refresh indicators.
		if (isFirstLoad == 1) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		// Set before sending so the reply can be checked against the latest request.
		artPage = page;
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(this));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("page_num", String.valueOf(page));

		HttpUtil.post(GetCommand.getMyWeipaiZiZhu(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						// Drops stale replies: if a footer request for page 2 is pending and a
						// header refresh resets artPage to 0, the page 2 reply arrives with 2 != 0
						// and is ignored.
						if (page != artPage) {
							return;
						}
						try {
							Gson gson = new Gson();
							SanPaiList temp = gson.fromJson(
									response.toString(), SanPaiList.class);
							// A missing or empty info list leaves artPage and isFirstLoad
							// unchanged, so the next footer refresh asks for the same page again;
							// on page 0 it empties the list.
							if(temp.getInfo()!=null && !temp.getInfo().isEmpty()){
							isFirstLoad = 0;
							layout_error.setVisibility(View.GONE);
							// Page 0 replaces the whole list; later pages append, skipping items
							// whose pp_id is already listed.
							if (artPage == 0) {
								listArt.clear();
								listArt.addAll(temp.getInfo());
							} else {
								for (SanPaiList.SanPaiInfo artInfo : temp
										.getInfo()) {
									if (!isContains(artInfo)) {
										listArt.add(artInfo);
									}
								}
							}
							adapter.notifyDataSetChanged();
							artPage++;
							updateTime = System.currentTimeMillis();
							} else if (artPage == 0) {
								listArt.clear();
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// Parse or update errors show the error layout only before the first
							// good load; after that the current list stays on screen.
							if (isFirstLoad == 1) {
								layout_error.setVisibility(View.VISIBLE);
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						if (isFirstLoad == 1) {
							layout_error.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFinish() {
						// Runs after both success and failure, so the loading layout and both
						// refresh indicators are reset whatever the outcome.
						layout_loading.setVisibility(View.GONE);
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					}
				});

	}

	/**
	 * 
	 * 去除重复的艺术品，由于该列表动态改变所致
	 * 
	 * @param sanInfo
	 * @return 列表中是否已有相同pp_id的艺术品
	 */
	private boolean isContains(SanPaiList.SanPaiInfo sanInfo) {
		// Linear scan by pp_id using equals, so merging a page costs one pass over listArt per
		// incoming item.
		boolean bContains = false;
		for (int i = 0; i < listArt.size(); i++) {
			if (listArt.get(i).getPp_id().equals(sanInfo.getPp_id())) {
				bContains = true;
				break;
			}
		}
		return bContains;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
			// Retrying from the error image starts again at page 0.
			loadArtList(0);
			break;
		}
	}

}
