/*
 * Shows an artwork management screen with five tabs, each a pull-to-refresh list on its own
 * ViewPager page, and a cursor under the tab row that slides to the selected tab. onCreate builds
 * the tabs, pages and per-tab lists, then loads page 0 of tab 0. Selecting a page, resuming after
 * a pause, tapping an error overlay or pulling a list's header reloads page 0 of a tab, and
 * pulling the footer loads that tab's next page. Every load goes through loadBuyList, which sends
 * one GET with the tab index as sub_type and merges the Gson-parsed reply into that tab's list.
 * Each tab has its own list, adapter, page counter, first-load flag and overlays, held in parallel
 * fields numbered 0 to 4 that must stay in step with the tab index.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.ArtManageAdapter_new;
import com.dorrerel.model.WeiGalleryArtList;
import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the click listener for the error and empty overlays; onClick tells them
 * apart by comparing view identity.
 */
public class SongpaiManagerActivity extends WrapperActivity implements
		View.OnClickListener {
	private String TAG = "SongpaiManagerActivity";
	
	/** Title */
	private ImageView ivBack;
	private TextView title;
	
	/** 上方标签 */
	private TextView tv_paimaizhong, tv_chepaizhong, tv_yiluochui, tv_yiliupai, tv_caogaoxiang;
	
	/** 下方滑动条 */
	private ImageView cursor;

	/** 用来存放页面的ViewPager */
	private ViewPager viewPager;
	/** 用来存放五个view */
	private List<View> views;
	/**
	 * The five pages, each inflated from the same layout, so each page's children must be found
	 * through that page's own findViewById.
	 */
	private View view0, view1, view2, view3, view4;
	private int currIndex; // 当前页卡编号
	/**
	 * Screen width in pixels, read once in InitImageView; the cursor width and its animation
	 * offsets are fifths of it.
	 */
	private int screenW;
	
	/**
	 * Header pull reloads page 0 of the tab and footer pull loads the tab's next page; onFinish
	 * ends both refresh states after every request.
	 */
	private PullToRefreshView main_pull_refresh_view0, main_pull_refresh_view1, main_pull_refresh_view2, main_pull_refresh_view3, main_pull_refresh_view4;
	private ListView list0, list1, list2, list3, list4;
	private ArtManageAdapter_new adapter0, adapter1, adapter2, adapter3, adapter4;
	/**
	 * The code changes each tab's list in place and then calls notifyDataSetChanged on the
	 * matching adapter.
	 */
	private List<weigalleryart> listData0, listData1, listData2, listData3, listData4;
	/**
	 * Page to request next for each tab. loadBuyList sets it to the requested page before sending,
	 * and a non-empty reply increments it. Example: page 0 succeeds, so page0 becomes 1 and the
	 * next footer pull asks for page 1.
	 */
	private int page0, page1, page2, page3, page4;
	
	/**
	 * Per-tab overlays: loading is shown only before a tab's first non-empty page, error appears
	 * on a failed or unparsable reply in that state, and empty appears when the reply has no
	 * items.
	 */
	private RelativeLayout layout_loading0, layout_loading1, layout_loading2, layout_loading3, layout_loading4;
	private RelativeLayout layout_error0, layout_error1, layout_error2, layout_error3, layout_error4;
	private RelativeLayout layout_empty0, layout_empty1, layout_empty2, layout_empty3, layout_empty4;
	
	/**
	 * Stays 1 until the tab first gets a non-empty page. The loading and error layouts are only
	 * shown while it is 1, so later failures leave the current list on screen without an overlay.
	 * The empty layout also shows when a reload of page 0 comes back empty.
	 */
	private int isFirstLoad0 = 1, isFirstLoad1 = 1, isFirstLoad2 = 1, isFirstLoad3 = 1, isFirstLoad4 = 1;
	/**
	 * Stays true until the first onPause, so the onResume that follows onCreate does not repeat
	 * the load onCreate already started.
	 */
	private boolean isFirst = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// InitViewPager must run before InitView, which looks up views inside view0 to view4, and
		// InitImageView must run before any page change because the listener uses screenW.
		setContentView(R.layout.fragment_songpai);
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText("作品");
		
		InitTextView();
		InitImageView();
		InitViewPager();
		InitView();
		
		// ViewPager.setCurrentItem(0) runs before the page listener is attached, so no
		// onPageSelected fires for the first tab and its first load has to start here.
		loadBuyList(0, 0);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// After a pause, each return reloads page 0 of the visible tab so changes made elsewhere,
		// such as in SongpaiActivity, show up.
		if (!isFirst) {
			switch (currIndex) {
				case 0:
					loadBuyList(0, 0);
					// This runs as soon as the request is sent, before any reply, so it only
					// redraws the list as it stands; the reply path notifies again itself.
					adapter0.notifyDataSetChanged();
					break;
				case 1:
					loadBuyList(0, 1);
					adapter1.notifyDataSetChanged();
					break;
				case 2:
					loadBuyList(0, 2);
					adapter2.notifyDataSetChanged();
					break;
				case 3:
					loadBuyList(0, 3);
					adapter3.notifyDataSetChanged();
					break;
				case 4:
					loadBuyList(0, 4);
					adapter4.notifyDataSetChanged();
					break;
			}
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// From now on every onResume reloads the current tab.
		isFirst = false;
	}
	
	// 初始化按钮
	private void InitTextView() {
		
		tv_paimaizhong = (TextView) findViewById(R.id.tv_paimaizhong);
		tv_chepaizhong = (TextView) findViewById(R.id.tv_chepaizhong);
		tv_yiluochui = (TextView) findViewById(R.id.tv_yiluochui);
		tv_yiliupai = (TextView) findViewById(R.id.tv_yiliupai);
		tv_caogaoxiang = (TextView) findViewById(R.id.tv_caogaoxiang);
		
		// The index given to each listener is the page number and also the sub_type sent for that
		// tab, so the tab order here must match the page order in InitViewPager.
		tv_paimaizhong.setOnClickListener(new MyOnClickListener(0));
		tv_chepaizhong.setOnClickListener(new MyOnClickListener(1));
		tv_yiluochui.setOnClickListener(new MyOnClickListener(2));
		tv_yiliupai.setOnClickListener(new MyOnClickListener(3));
		tv_caogaoxiang.setOnClickListener(new MyOnClickListener(4));
	}
	
	// 初始化下方滑行条
	private void InitImageView() {
		
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		// Integer division: a 1080-pixel screen gives a 216-pixel cursor, and a 1082-pixel screen
		// also gives 216, leaving 2 pixels unused at the right edge.
		lp.width = screenW / 5;
		cursor.setLayoutParams(lp);
	}
	
	// 初始化ViewPager
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		
		view0 = inflater.inflate(R.layout.view_mytrade, null);
		view1 = inflater.inflate(R.layout.view_mytrade, null);
		view2 = inflater.inflate(R.layout.view_mytrade, null);
		view3 = inflater.inflate(R.layout.view_mytrade, null);
		view4 = inflater.inflate(R.layout.view_mytrade, null);
		
		views.add(view0);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		
		// The pager adapter holds these same five views for the activity's lifetime, so each list
		// keeps its data while its page is off screen.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// Attached after setCurrentItem(0), so only later page changes reach
		// MyOnPageChangeListener.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	// 初始化布局
	private void InitView() {
		
		layout_loading0 = (RelativeLayout) view0.findViewById(R.id.layout_loading);
		layout_error0 = (RelativeLayout) view0.findViewById(R.id.layout_error);
		// Tapping an error overlay retries page 0 of its tab; see onClick.
		layout_error0.setOnClickListener(this);
		layout_empty0 = (RelativeLayout) view0.findViewById(R.id.layout_empty_songpai);
		// Tapping this empty overlay opens SongpaiActivity; see onClick.
		layout_empty0.setOnClickListener(this);
		
		main_pull_refresh_view0 = (PullToRefreshView) view0.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view0.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// page0 already holds the next page after the last non-empty reply, so passing it
				// asks for the following page.
				loadBuyList(page0, 0);
			}
		});
		main_pull_refresh_view0.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				loadBuyList(0, 0);
			}
		});
		
		list0 = (ListView) view0.findViewById(R.id.list);
		listData0 = new ArrayList<weigalleryart>();
		// The adapter is built with this tab's index as its second argument.
		adapter0 = new ArtManageAdapter_new(this, 0);
		adapter0.setList(listData0);
		list0.setAdapter(adapter0);
		
		layout_loading1 = (RelativeLayout) view1.findViewById(R.id.layout_loading);
		layout_error1 = (RelativeLayout) view1.findViewById(R.id.layout_error);
		layout_error1.setOnClickListener(this);
		layout_empty1 = (RelativeLayout) view1.findViewById(R.id.layout_empty_songpai);
		layout_empty1.setOnClickListener(this);
		
		main_pull_refresh_view1 = (PullToRefreshView) view1.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view1.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				loadBuyList(page1, 1);
			}
		});
		main_pull_refresh_view1.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				loadBuyList(0, 1);
			}
		});
		
		list1 = (ListView) view1.findViewById(R.id.list);
		listData1 = new ArrayList<weigalleryart>();
		adapter1 = new ArtManageAdapter_new(this, 1);
		adapter1.setList(listData1);
		list1.setAdapter(adapter1);
		
		layout_loading2 = (RelativeLayout) view2.findViewById(R.id.layout_loading);
		layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
		layout_error2.setOnClickListener(this);
		// Tab 2 looks up layout_empty rather than layout_empty_songpai and registers no click
		// listener, so onClick has no branch for its empty overlay.
		layout_empty2 = (RelativeLayout) view2.findViewById(R.id.layout_empty);
		
		main_pull_refresh_view2 = (PullToRefreshView) view2.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view2.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				loadBuyList(page2, 2);
			}
		});
		main_pull_refresh_view2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				loadBuyList(0, 2);
			}
		});
		
		list2 = (ListView) view2.findViewById(R.id.list);
		listData2 = new ArrayList<weigalleryart>();
		adapter2 = new ArtManageAdapter_new(this, 2);
		adapter2.setList(listData2);
		list2.setAdapter(adapter2);
		
		layout_loading3 = (RelativeLayout) view3.findViewById(R.id.layout_loading);
		layout_error3 = (RelativeLayout) view3.findViewById(R.id.layout_error);
		layout_error3.setOnClickListener(this);
		layout_empty3 = (RelativeLayout) view3.findViewById(R.id.layout_empty_songpai);
		layout_empty3.setOnClickListener(this);
		
		main_pull_refresh_view3 = (PullToRefreshView) view3.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view3.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				loadBuyList(page3, 3);
			}
		});
		main_pull_refresh_view3.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				loadBuyList(0, 3);
			}
		});
		
		list3 = (ListView) view3.findViewById(R.id.list);
		listData3 = new ArrayList<weigalleryart>();
		adapter3 = new ArtManageAdapter_new(this, 3);
		adapter3.setList(listData3);
		list3.setAdapter(adapter3);
		
		layout_loading4 = (RelativeLayout) view4.findViewById(R.id.layout_loading);
		layout_error4 = (RelativeLayout) view4.findViewById(R.id.layout_error);
		layout_error4.setOnClickListener(this);
		layout_empty4 = (RelativeLayout) view4.findViewById(R.id.layout_empty_songpai);
		layout_empty4.setOnClickListener(this);
		
		main_pull_refresh_view4 = (PullToRefreshView) view4.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view4.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				loadBuyList(page4, 4);
			}
		});
		main_pull_refresh_view4.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				loadBuyList(0, 4);
			}
		});
		
		list4 = (ListView) view4.findViewById(R.id.list);
		listData4 = new ArrayList<weigalleryart>();
		adapter4 = new ArtManageAdapter_new(this, 4);
		adapter4.setList(listData4);
		list4.setAdapter(adapter4);
		
	}
	
	/**
	 * Keeps currIndex, the cursor position, the tab colours and the selected tab's data in step
	 * with the visible page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
		                           int positionOffsetPixels) {
		}
		
		@Override
		public void onPageSelected(int position) {
			// The start offset uses currIndex before it is overwritten on the next line. Example:
			// with screenW 1080, moving from page 1 to page 3 slides the cursor from x 216 to x
			// 648.
			Animation animation = new TranslateAnimation(screenW / 5 * currIndex, screenW / 5 * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// 设置动画结束后是否停止于播放前的状态，true表示停在动画结束的状态，false表示回到播放前的状态
			animation.setDuration(300);
			cursor.startAnimation(animation);
			// The selected tab's label turns dark red and the other four turn gray.
			int dark_red = getResources().getColor(R.color.dark_red);
			int trade_gray_text_color = getResources().getColor(R.color.trade_gray_text_color);
			switch (position) {
				case 0:
					tv_paimaizhong.setTextColor(dark_red);
					tv_chepaizhong.setTextColor(trade_gray_text_color);
					tv_yiluochui.setTextColor(trade_gray_text_color);
					tv_yiliupai.setTextColor(trade_gray_text_color);
					tv_caogaoxiang.setTextColor(trade_gray_text_color);
					// Every page selection reloads page 0 of that tab, which replaces its list and
					// resets its page counter.
					loadBuyList(0, 0);
					adapter0.notifyDataSetChanged();
					break;
				case 1:
					tv_paimaizhong.setTextColor(trade_gray_text_color);
					tv_chepaizhong.setTextColor(dark_red);
					tv_yiluochui.setTextColor(trade_gray_text_color);
					tv_yiliupai.setTextColor(trade_gray_text_color);
					tv_caogaoxiang.setTextColor(trade_gray_text_color);
					loadBuyList(0, 1);
					adapter1.notifyDataSetChanged();
					break;
				case 2:
					tv_paimaizhong.setTextColor(trade_gray_text_color);
					tv_chepaizhong.setTextColor(trade_gray_text_color);
					tv_yiluochui.setTextColor(dark_red);
					tv_yiliupai.setTextColor(trade_gray_text_color);
					tv_caogaoxiang.setTextColor(trade_gray_text_color);
					loadBuyList(0, 2);
					adapter2.notifyDataSetChanged();
					break;
				case 3:
					tv_paimaizhong.setTextColor(trade_gray_text_color);
					tv_chepaizhong.setTextColor(trade_gray_text_color);
					tv_yiluochui.setTextColor(trade_gray_text_color);
					tv_yiliupai.setTextColor(dark_red);
					tv_caogaoxiang.setTextColor(trade_gray_text_color);
					loadBuyList(0, 3);
					adapter3.notifyDataSetChanged();
					break;
				case 4:
					tv_paimaizhong.setTextColor(trade_gray_text_color);
					tv_chepaizhong.setTextColor(trade_gray_text_color);
					tv_yiluochui.setTextColor(trade_gray_text_color);
					tv_yiliupai.setTextColor(trade_gray_text_color);
					tv_caogaoxiang.setTextColor(dark_red);
					loadBuyList(0, 4);
					adapter4.notifyDataSetChanged();
					break;
			}
		}
	}
	
	/**
	 * Serves the fixed list of pre-inflated views instead of creating pages on demand.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		
		private List<View> mListViews;
		
		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			// Removing the view only detaches it from the pager; it remains in mListViews and is
			// added back by instantiateItem.
			container.removeView(mListViews.get(position));
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserted at child index 0; the view itself is returned as the page key, which
			// isViewFromObject compares by identity.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		
		@Override
		public int getCount() {
			return mListViews.size();
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}
	
	/**
	 * Switches the pager to a fixed page; the resulting onPageSelected then colours the tabs and
	 * loads data.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		
		private int index = 0;
		
		public MyOnClickListener(int position) {
			index = position;
		}
		
		public void onClick(View v) {
			// ViewPager reports onPageSelected only when the index differs from the current page,
			// so tapping the tab already shown reloads nothing.
			viewPager.setCurrentItem(index);
		}
	}
	
	/**
	 * Loads one page for tab `type` (0 to 4). Page 0 replaces that tab's list. Any other page is
	 * appended, skipping items whose pp_id is already in the list. Any other type value
	 * sends no page_num or sub_type and touches no layout.
	 */
	private void loadBuyList(final int page, final int type) {
		// The loading overlay appears only until a tab's first non-empty page; later loads rely on
		// the pull-to-refresh indicators instead.
		if (type == 0 && isFirstLoad0 == 1) {
			layout_loading0.setVisibility(View.VISIBLE);
		} else if (type == 1 && isFirstLoad1 == 1) {
			layout_loading1.setVisibility(View.VISIBLE);
		} else if (type == 2 && isFirstLoad2 == 1) {
			layout_loading2.setVisibility(View.VISIBLE);
		} else if (type == 3 && isFirstLoad3 == 1) {
			layout_loading3.setVisibility(View.VISIBLE);
		} else if (type == 4 && isFirstLoad4 == 1) {
			layout_loading4.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		// type is always "0"; the tab is told apart by sub_type, which equals the tab index.
		params.put("type", "0");
		params.put("hl_id", SettingsUtils.getGalleryID(SongpaiManagerActivity.this));
		if (type == 0) {
			// Recording the requested page now lets the reply check that it is still the latest
			// request for this tab.
			page0 = page;
			params.put("page_num", String.valueOf(page0));
			params.put("sub_type", "0");
		} else if (type == 1) {
			page1 = page;
			params.put("page_num", String.valueOf(page1));
			params.put("sub_type", "1");
		} else if (type == 2) {
			page2 = page;
			params.put("page_num", String.valueOf(page2));
			params.put("sub_type", "2");
		} else if (type == 3) {
			page3 = page;
			params.put("page_num", String.valueOf(page3));
			params.put("sub_type", "3");
		} else if (type == 4) {
			page4 = page;
			params.put("page_num", String.valueOf(page4));
			params.put("sub_type", "4");
		}
		Log.d(TAG, GetCommand.ArtManage() + "?" + params.toString());
		HttpUtil.get(GetCommand.ArtManage(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				try {
					Gson gson = new Gson();
					// A reply that is not valid JSON makes Gson throw, which lands in the catch
					// below and may show the error overlay.
					WeiGalleryArtList result = gson.fromJson(content.toString(), WeiGalleryArtList.class);
					
					// A null or empty info list shows the empty layout before the tab's first
					// successful load, and an empty reload of page 0 also clears the list. A
					// response for a page other than the tab's current one is ignored. The counter
					// is not incremented here.
					if (result.getInfo() != null) {
						if (!result.getInfo().isEmpty()) {
							// Drops stale replies. Example: a footer load asks for page 1, then a
							// header pull sets page0 back to 0; when the page 1 reply arrives, 1
							// != 0, so it is ignored.
							if (type == 0 && page == page0) {
								isFirstLoad0 = 0;
								layout_error0.setVisibility(View.GONE);
								layout_empty0.setVisibility(View.GONE);
								// Page 0 replaces the list, and later pages are appended with
								// duplicates skipped by pp_id.
								if (page0 == 0) {
									listData0.clear();
									listData0.addAll(result.getInfo());
								} else {
									for (weigalleryart main : result.getInfo()) {
										if (!isContains(listData0, main)) {
											listData0.add(main);
										}
									}
								}
								adapter0.notifyDataSetChanged();
								// Incremented only after a non-empty page, so the next footer pull
								// requests the page after this one.
								page0++;
							} else if (type == 1 && page == page1) {
								isFirstLoad1 = 0;
								layout_error1.setVisibility(View.GONE);
								layout_empty1.setVisibility(View.GONE);
								if (page1 == 0) {
									listData1.clear();
									listData1.addAll(result.getInfo());
								} else {
									for (weigalleryart main : result.getInfo()) {
										if (!isContains(listData1, main)) {
											listData1.add(main);
										}
									}
								}
								adapter1.notifyDataSetChanged();
								page1++;
							} else if (type == 2 && page == page2) {
								isFirstLoad2 = 0;
								layout_error2.setVisibility(View.GONE);
								layout_empty2.setVisibility(View.GONE);
								if (page2 == 0) {
									listData2.clear();
									listData2.addAll(result.getInfo());
								} else {
									for (weigalleryart main : result.getInfo()) {
										if (!isContains(listData2, main)) {
											listData2.add(main);
										}
									}
								}
								adapter2.notifyDataSetChanged();
								page2++;
							} else if (type == 3 && page == page3) {
								isFirstLoad3 = 0;
								layout_error3.setVisibility(View.GONE);
								layout_empty3.setVisibility(View.GONE);
								if (page3 == 0) {
									listData3.clear();
									listData3.addAll(result.getInfo());
								} else {
									for (weigalleryart main : result.getInfo()) {
										if (!isContains(listData3, main)) {
											listData3.add(main);
										}
									}
								}
								adapter3.notifyDataSetChanged();
								page3++;
							} else if (type == 4 && page == page4) {
								isFirstLoad4 = 0;
								layout_error4.setVisibility(View.GONE);
								layout_empty4.setVisibility(View.GONE);
								if (page4 == 0) {
									listData4.clear();
									listData4.addAll(result.getInfo());
								} else {
									for (weigalleryart main : result.getInfo()) {
										if (!isContains(listData4, main)) {
											listData4.add(main);
										}
									}
								}
								adapter4.notifyDataSetChanged();
								page4++;
							}
						} else {
							// An empty reply for a page above 0 after the first load changes
							// nothing, leaving the list and page counter as they were, so the next
							// footer pull asks for the same page again.
							if (type == 0 && (isFirstLoad0 == 1 || (page == 0 && page0 == 0))) {
								listData0.clear();
								adapter0.notifyDataSetChanged();
								layout_empty0.setVisibility(View.VISIBLE);
							} else if (type == 1 && (isFirstLoad1 == 1 || (page == 0 && page1 == 0))) {
								listData1.clear();
								adapter1.notifyDataSetChanged();
								layout_empty1.setVisibility(View.VISIBLE);
							} else if (type == 2 && (isFirstLoad2 == 1 || (page == 0 && page2 == 0))) {
								listData2.clear();
								adapter2.notifyDataSetChanged();
								layout_empty2.setVisibility(View.VISIBLE);
							} else if (type == 3 && (isFirstLoad3 == 1 || (page == 0 && page3 == 0))) {
								listData3.clear();
								adapter3.notifyDataSetChanged();
								layout_empty3.setVisibility(View.VISIBLE);
							} else if (type == 4 && (isFirstLoad4 == 1 || (page == 0 && page4 == 0))) {
								listData4.clear();
								adapter4.notifyDataSetChanged();
								layout_empty4.setVisibility(View.VISIBLE);
							}
						}
					} else {
						// A reply with no info list shows the empty overlay only before the tab's
						// first successful load and otherwise leaves the screen as it is.
						if (type == 0 && isFirstLoad0 == 1) {
							layout_empty0.setVisibility(View.VISIBLE);
						} else if (type == 1 && isFirstLoad1 == 1) {
							layout_empty1.setVisibility(View.VISIBLE);
						} else if (type == 2 && isFirstLoad2 == 1) {
							layout_empty2.setVisibility(View.VISIBLE);
						} else if (type == 3 && isFirstLoad3 == 1) {
							layout_empty3.setVisibility(View.VISIBLE);
						} else if (type == 4 && isFirstLoad4 == 1) {
							layout_empty4.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or merging, including one from isContains, ends
					// here; the error overlay shows only before the tab's first non-empty load.
					if (type == 0 && isFirstLoad0 == 1) {
						layout_error0.setVisibility(View.VISIBLE);
					} else if (type == 1 && isFirstLoad1 == 1) {
						layout_error1.setVisibility(View.VISIBLE);
					} else if (type == 2 && isFirstLoad2 == 1) {
						layout_error2.setVisibility(View.VISIBLE);
					} else if (type == 3 && isFirstLoad3 == 1) {
						layout_error3.setVisibility(View.VISIBLE);
					} else if (type == 4 && isFirstLoad4 == 1) {
						layout_error4.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable throwable) {
				// Network or server failure: like the parse error path, only a tab that has never
				// loaded shows its error overlay, whose tap retries page 0.
				Log.e(TAG, " onFailure" + throwable.toString());
				if (type == 0 && isFirstLoad0 == 1) {
					layout_error0.setVisibility(View.VISIBLE);
				} else if (type == 1 && isFirstLoad1 == 1) {
					layout_error1.setVisibility(View.VISIBLE);
				} else if (type == 2 && isFirstLoad2 == 1) {
					layout_error2.setVisibility(View.VISIBLE);
				} else if (type == 3 && isFirstLoad3 == 1) {
					layout_error3.setVisibility(View.VISIBLE);
				} else if (type == 4 && isFirstLoad4 == 1) {
					layout_error4.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFinish() {
				// Runs after both success and failure. Both refresh indicators are ended because
				// the request does not record whether a header or a footer pull started it.
				if (type == 0) {
					layout_loading0.setVisibility(View.GONE);
					main_pull_refresh_view0.onFooterRefreshComplete();
					main_pull_refresh_view0.onHeaderRefreshComplete();
				} else if (type == 1) {
					layout_loading1.setVisibility(View.GONE);
					main_pull_refresh_view1.onFooterRefreshComplete();
					main_pull_refresh_view1.onHeaderRefreshComplete();
				} else if (type == 2) {
					layout_loading2.setVisibility(View.GONE);
					main_pull_refresh_view2.onFooterRefreshComplete();
					main_pull_refresh_view2.onHeaderRefreshComplete();
				} else if (type == 3) {
					layout_loading3.setVisibility(View.GONE);
					main_pull_refresh_view3.onFooterRefreshComplete();
					main_pull_refresh_view3.onHeaderRefreshComplete();
				} else if (type == 4) {
					layout_loading4.setVisibility(View.GONE);
					main_pull_refresh_view4.onFooterRefreshComplete();
					main_pull_refresh_view4.onHeaderRefreshComplete();
				}
			}
		});
	}
	
	/**
	 * Two items count as the same when their pp_id values are equal. Each check scans the whole
	 * list.
	 */
	private boolean isContains(List<weigalleryart> listSpecial, weigalleryart art) {
		// Linear scan per item, so appending k items to a list of n costs up to n times k
		// comparisons.
		for (int i = 0; i < listSpecial.size(); i++) {
			if (listSpecial.get(i).getPp_id().equals(art.getPp_id())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Error overlays retry page 0 of their tab; empty overlays of tabs 0, 1, 3 and 4 open
	 * SongpaiActivity.
	 */
	@Override
		public void onClick(View v) {
			if (v == layout_error0) {
				loadBuyList(0, 0);
			} else if (v == layout_error1) {
				loadBuyList(0, 1);
			} else if (v == layout_error2) {
				loadBuyList(0, 2);
			} else if (v == layout_error3) {
				loadBuyList(0, 3);
			} else if (v == layout_error4) {
				loadBuyList(0, 4);
			} else if (v == layout_empty0){
				//没有作品，跳转至添加作品页面
			
				Intent songpaiIntent = new Intent(SongpaiManagerActivity.this, SongpaiActivity.class);
				// The gallery ID read from SettingsUtils is passed on as hl_id, the same value
				// each list request sends.
				songpaiIntent.putExtra("hl_id", SettingsUtils.getGalleryID(this));
				startActivity(songpaiIntent);
				
			
			
			} else if (v == layout_empty1){
				//没有作品，跳转至添加作品页面
			
				Intent songpaiIntent = new Intent(SongpaiManagerActivity.this, SongpaiActivity.class);
				// Same intent as for tab 0, opened from tab 1's empty overlay.
				songpaiIntent.putExtra("hl_id", SettingsUtils.getGalleryID(this));
				startActivity(songpaiIntent);
				
			
			
			} else if (v == layout_empty3){
				//没有作品，跳转至添加作品页面
			
				Intent songpaiIntent = new Intent(SongpaiManagerActivity.this, SongpaiActivity.class);
				// Same intent, opened from tab 3's empty overlay.
				songpaiIntent.putExtra("hl_id", SettingsUtils.getGalleryID(this));
				startActivity(songpaiIntent);
				
			
			
			} else if (v == layout_empty4){
				//没有作品，跳转至添加作品页面
			
				Intent songpaiIntent = new Intent(SongpaiManagerActivity.this, SongpaiActivity.class);
				// Same intent, opened from tab 4's empty overlay.
				songpaiIntent.putExtra("hl_id", SettingsUtils.getGalleryID(this));
				startActivity(songpaiIntent);
				
			
			
			}
			
	}
}
