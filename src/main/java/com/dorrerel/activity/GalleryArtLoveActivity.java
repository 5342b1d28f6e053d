/*
 * Shows a paged list of gallery works for the current user, fetched from the Aiwujiwu endpoint,
 * with pull-down refresh and pull-up paging. artPage is the next page to ask for. loadArtList
 * sends it, and each non-empty reply either replaces the list (page 0) or appends the items not
 * yet present, then advances artPage. isFirstLoad makes onResume keep fetching until a page with
 * items arrives. onNewIntent resets both counters. Tapping a row opens GalleryArtActivity with
 * that work's share id.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.GallryArtListAdapter;
import com.dorrerel.model.WeiGalleryArtList;
import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryArtLoveActivity extends WrapperActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private static final String TAG1 = "GalleryArtLoveActivity";

	/**
	 * Read once in onCreate and sent as user_id with every page request.
	 */
	private String myuserid;

	private TextView title;
	private ImageView ivBack, img_error;
	private RelativeLayout layout_error, layout_loading;

	private GallryArtListAdapter adapter_art;
	/**
	 * Handed to the adapter in init. Each change is followed by notifyDataSetChanged so the rows
	 * redraw, and item clicks index into this same list.
	 */
	private List<weigalleryart> listArt = new ArrayList<weigalleryart>(),
			listArtRecommend;
	private ListView list;

	/**
	 * Stays 1 until a page with items arrives. While it is 1, onResume reloads and loadArtList
	 * shows the loading layout.
	 */
	private int isFirstLoad = 1;
	/**
	 * Time of the last non-empty page, shown in the header's last-updated text.
	 */
	private long updateTime = System.currentTimeMillis();
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Zero-based index of the next page to request; a header refresh resets it to 0.
	 */
	private int artPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		myuserid = SettingsUtils.getUserId(context);
		setContentView(R.layout.activity_list_common);
		artPage = 0;
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		isFirstLoad = 1;
		artPage = 0;
	}

	@Override
	public void onResume() {
		// Returning to this screen after a load that got no items triggers another fetch. Once a
		// page has loaded, resuming does not reload.
		if (isFirstLoad == 1) {
			loadArtList();
		}
		super.onResume();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("爱屋及乌");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		list = (ListView) findViewById(R.id.list);
		adapter_art = new GallryArtListAdapter(context);
		adapter_art.setList(listArt);
		list.setAdapter(adapter_art);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, GalleryArtActivity.class);
				// The tapped position is used directly as an index into listArt to find the share
				// id.
				intent.putExtra("data", listArt.get(position).getShare_id());
				startActivity(intent);
			}
		});

		list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the ListView still handle the touch for scrolling and
				// clicks after the keyboard is hidden.
				hideKeyboard();
				return false;
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Requests artPage, which is the page after the last non-empty one, so its items get
		// appended.
		loadArtList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Back to page 0, so the answer replaces the list.
		artPage = 0;
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
				+ StringUtil.getStringDate(updateTime));
		loadArtList();
	}

	private void loadArtList() {
		if (isFirstLoad == 1) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("user_id", myuserid);
		params.put("page_num", String.valueOf(artPage));
		// Snapshot of the page this request is for. Suppose a header refresh resets artPage to 0
		// while page 2 is in flight. The page-2 reply then fails the check in onSuccess and is
		// dropped instead of being mixed into the new list.
		final int requestPage = artPage;

		HttpUtil.get(GetCommand.getAiwujiwu(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Log.d("dalnero", content.toString());
						if (requestPage != artPage) {
							return;
						}
						try {
							Gson gson = new Gson();
							WeiGalleryArtList gallery = gson.fromJson(
									content.toString(),
									WeiGalleryArtList.class);
							if (gallery.getInfo() != null){
								// On the first page, a result of 0 shows a tip and closes the
								// screen.
								if(artPage==0 &&  gallery.getResult() ==0 ){
									 showTip("没有找到您喜欢画家的作品，请进入我的资料中修改喜欢的画家！");
									finish();

								}
								else if (!gallery.getInfo().isEmpty()) {
									if(artPage==0){
										listArt.clear();
										listArt.addAll(gallery.getInfo());
									}else{
										// Later pages skip items whose hl_pp_id is already listed.
										// For example, with ids 1, 2, 3 shown and a page returning
										// 3 and 4, only 4 is added.
										for(weigalleryart art:gallery.getInfo()){
											if(!isContains(art)){
												listArt.add(art);
											}
										}
									
									}
									
									adapter_art.notifyDataSetChanged();
									updateTime = System.currentTimeMillis();
									isFirstLoad = 0;
									// artPage advances only after a non-empty page. After an empty
									// later page, the next pull-up asks for the same page again.
									artPage++;
								} else if (artPage == 0) {
									listArt.clear();
									adapter_art.notifyDataSetChanged();
								}
							}
							 
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e("dalnero", " onFailure" + error.toString());
						// The error layout appears only when page 0 fails. A failed later page
						// leaves the current list in place.
						if(artPage == 0)
						layout_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						// Runs after both success and failure, so the loading layout and both
						// refresh indicators are always closed.
						layout_loading.setVisibility(View.GONE);
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					}
				});
	}
	
   /**
    * Linear scan of listArt comparing hl_pp_id with equals. It costs one pass per incoming item.
    */
   private boolean isContains(weigalleryart art){
	   for(int i=0;i<listArt.size();i++){
		   if(listArt.get(i).getHl_pp_id().equals(art.getHl_pp_id())){	  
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
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.img_error:
			// Retrying hides the error layout and requests the current artPage again.
			layout_error.setVisibility(View.GONE);
			loadArtList();
			break;
		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

}
