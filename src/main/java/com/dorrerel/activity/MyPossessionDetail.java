/*
 * Lists the user's account detail records page by page from the server, with pull-down to reload
 * from the first page and pull-up to append the next page. detailPage is the next page to request.
 * It is reset to 0 on pull-down or retry and advanced only after a page with records has been
 * applied, so a failed load retries the same page. Page 0 replaces the whole list, while later
 * pages are merged after dropping records already shown, and each change is followed by
 * notifyDataSetChanged on the adapter.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.PossessionDetailAdapter;
import com.dorrerel.model.MyPossessionDetailInfo;
import com.dorrerel.model.PossessionDetail;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class MyPossessionDetail extends WrapperActivity {
	private PullToRefreshView pullToRefreshView;
	private ImageView ivBack;
	private TextView title;
	private ImageView iv_error;
	private RelativeLayout layout_loading;
	private RelativeLayout layout_error;
	private ListView list;
	private PossessionDetailAdapter detailAdapter;

	private List<PossessionDetail> listDetail = new ArrayList<PossessionDetail>();
	/**
	 * Zero-based index of the next page to fetch; 0 also means the list is being loaded from
	 * scratch, which decides whether the full-screen loading and error panels are used.
	 */
	private int detailPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypossession_detail);
		init();
		loadDetail();
	}

	private void init() {
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		
		iv_error = (ImageView) findViewById(R.id.img_error);
		iv_error.setClickable(true);
		iv_error.setOnClickListener(this);
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.mypossession_detail);

		
		list = (ListView) findViewById(R.id.list);
		detailAdapter = new PossessionDetailAdapter(context);
		detailAdapter.setList(listDetail);
		list.setAdapter(detailAdapter);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Resetting to 0 before loading makes the response replace the list
						// instead of appending to it.
						detailPage = 0;
						loadDetail();
					}
				});
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadDetail();
					}
				});
		

	}

	private void loadDetail() {
		if (detailPage == 0) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("p_id", SettingsUtils.getPid(context));
		params.put("page_num", String.valueOf(detailPage));
		// The page is captured at send time so a late response can be matched against the current
		// paging state.
		final int requestPage = detailPage;
		Log.d("dalnero", params.toString());
		HttpUtil.get(GetCommand.getPossessionDetail(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d("dalnero", response.toString());
						// Drops a response whose page no longer matches: if page 2 was in flight
						// when the user pulled down, detailPage became 0, so the page-2 result
						// (requestPage 2) is ignored instead of being appended to the refreshed
						// list.
						if (requestPage != detailPage) {
							return;
						}
						try {
							Gson gson = new Gson();
							MyPossessionDetailInfo detailInfo = gson.fromJson(
									response, MyPossessionDetailInfo.class);
							if (detailInfo.getInfo() != null) {
								layout_error.setVisibility(View.GONE);
								// 加载完成
								if (detailPage == 0) { // 下拉刷新
									listDetail.clear();
									listDetail.addAll(detailInfo.getInfo());
								} else { // 上拉加载更多
									// Records already in the list are skipped, so a record that
									// appears again on a later page is not shown twice.
									for (PossessionDetail info : detailInfo
											.getInfo()) {
										if(!isListDetailContains(info)){
											listDetail.add(info);
										}
									}
								}
								detailAdapter.notifyDataSetChanged();

								// Advanced only here, so a response with null info or a parse
								// error leaves the page number as it was and the next pull-up asks
								// for the same page again.
								detailPage++;
							}
						} catch (Exception e) {
							// Errors on later pages leave the already loaded list visible; the
							// error panel only replaces a failed first load.
							if (detailPage == 0) { //显示加载失败按钮
								layout_error.setVisibility(View.VISIBLE);
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e("dalnero", " onFailure" + error.toString());
						if (detailPage == 0) { //显示加载失败按钮
							layout_error.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFinish() {
						layout_loading.setVisibility(View.GONE);
						pullToRefreshView.onFooterRefreshComplete();
						pullToRefreshView.onHeaderRefreshComplete();
					}

				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivBack: //返回
			activityFinish();
			break;
		case R.id.img_error:  //重试
			detailPage = 0;
			loadDetail();
			break;
		default:
			break;
		}
	}
	/**
	 * Two records count as equal when their io_time, io_state and io_number strings all match; the
	 * scan is linear over the current list for every incoming record.
	 */
	private boolean isListDetailContains(PossessionDetail info) {
		boolean b = false;
		for (PossessionDetail detail:listDetail) {
			if (detail.getIo_time().equals(info.getIo_time()) && detail.getIo_state().equals(info.getIo_state()) && detail.getIo_number().equals(info.getIo_number())) {
				b =  true;
				break;
			}
		}
		return b;
	}
}
