/*
 * Shows five paged lists of artworks, one per page of a ViewPager, all fetched from the same
 * server command and told apart by a sub_type equal to the tab index 0 to 4. Each tab owns a
 * parallel set of fields with the same digit suffix: its page view, list, adapter, backing list,
 * loading, error and empty overlays, pull-to-refresh view, page counter and first-load flag. Tab
 * title clicks and swipes both lead to onPageSelected, which moves the cursor, recolours the
 * titles and reloads that tab from page 0. Header pulls reload page 0, and footer pulls ask for
 * the stored next page. Every load goes through loadBuyList, whose async callbacks replace or
 * extend the rows, advance the page counter and toggle the overlays.
 */
package com.dorrerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dorrerel.activity.SongpaiActivity;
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
 * Acts as the click listener only for the error and empty overlays registered in InitView; tab
 * titles use MyOnClickListener instead.
 */
public class SongpaiFragment extends Fragment implements View.OnClickListener{
	
	private String TAG = "SongpaiFragment";
	private ViewPager viewPager;
	private ImageView cursor;
	private TextView tv_paimaizhong,tv_chepaizhong,tv_yiluochui,tv_yiliupai,tv_caogaoxiang;
	/**
	 * Index of the selected tab, 0 to 4; onPageSelected reads it as the cursor's start position
	 * before overwriting it, and onResume uses it to pick the tab to reload.
	 */
	private int currIndex;
	/**
	 * Screen width in pixels, read once in InitImageView; one fifth of it is both the cursor width
	 * and the step between tab positions.
	 */
	private int screenW;
	private List<View> views;
	private View view0,view1,view2,view3,view4;
	private ListView list0,list1,list2,list3,list4;
	private RelativeLayout layout_loading0,layout_loading1,layout_loading2,layout_loading3,layout_loading4;
	private RelativeLayout layout_error0,layout_error1,layout_error2,layout_error3,layout_error4;
	private RelativeLayout layout_empty0,layout_empty1,layout_empty2,layout_empty3,layout_empty4;
	private PullToRefreshView main_pull_refresh_view0,main_pull_refresh_view1,main_pull_refresh_view2,main_pull_refresh_view3,main_pull_refresh_view4; 
	private ArtManageAdapter_new adapter0,adapter1,adapter2,adapter3,adapter4;
	private List<weigalleryart> listData0,listData1,listData2,listData3,listData4;
	/**
	 * Per-tab page number: set to the requested page when a request starts and incremented after a
	 * non-empty page is applied, so it then holds the page the next footer refresh asks for.
	 */
	private int page0,page1,page2,page3,page4;
	/**
	 * 1 until the tab has applied its first non-empty page, then 0; while it is 1, requests show
	 * the loading overlay and failures show the error overlay, and once it is 0 a failed load
	 * leaves the existing rows on screen.
	 */
	private int isFirstLoad0 = 1,isFirstLoad1 = 1,isFirstLoad2 = 1,isFirstLoad3 = 1,isFirstLoad4 = 1;
	/**
	 * Stays true until the first onPause, so onResume skips its reload on the first resume, which
	 * follows the load of tab 0 started in onActivityCreated.
	 */
	private boolean isFirst = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the container; the child views are looked up later in onActivityCreated
		// through getView(), which by then returns this inflated view.
		return inflater.inflate(R.layout.fragment_songpai, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: InitViewPager creates view0 to view4 that InitView searches, and InitView
		// creates the overlays and adapters that loadBuyList touches, so loading any earlier would
		// dereference null fields.
		InitTextView();
		InitImageView();
		InitViewPager();
		InitView();
		// setCurrentItem(0) runs before the page listener is attached, so onPageSelected never
		// fires for the first tab and it has to be loaded here directly.
		loadBuyList(0,0);
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads only the visible tab from page 0 when the fragment comes back; the other tabs
		// reload when they are selected.
		if(!isFirst){
			switch (currIndex) {
			case 0:
				loadBuyList(0,0);
				// This redraws the rows already held; the newly fetched rows are applied and
				// notified later, in the success callback.
				adapter0.notifyDataSetChanged();
				break;
			case 1:
				loadBuyList(0,1);
				adapter1.notifyDataSetChanged();
				break;
			case 2:
				loadBuyList(0,2);
				adapter2.notifyDataSetChanged();
				break;
			case 3:
				loadBuyList(0,3);
				adapter3.notifyDataSetChanged();
				break;
			case 4:
				loadBuyList(0,4);
				adapter4.notifyDataSetChanged();
				break;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Records that the fragment has been paused at least once, which enables the reload in
		// onResume.
		isFirst = false;
	}



	/**
	 * Each title carries its own tab index, so a click moves the pager to that page and the
	 * highlight and reload happen in onPageSelected.
	 */
	private void InitTextView() {
		tv_paimaizhong = (TextView) getView().findViewById(R.id.tv_paimaizhong);
		tv_chepaizhong = (TextView) getView().findViewById(R.id.tv_chepaizhong);
		tv_yiluochui = (TextView) getView().findViewById(R.id.tv_yiluochui);
		tv_yiliupai = (TextView) getView().findViewById(R.id.tv_yiliupai);
		tv_caogaoxiang = (TextView) getView().findViewById(R.id.tv_caogaoxiang);
		tv_paimaizhong.setOnClickListener(new MyOnClickListener(0));
		tv_chepaizhong.setOnClickListener(new MyOnClickListener(1));
		tv_yiluochui.setOnClickListener(new MyOnClickListener(2));
		tv_yiliupai.setOnClickListener(new MyOnClickListener(3));
		tv_caogaoxiang.setOnClickListener(new MyOnClickListener(4));
	}
	
	/**
	 * Sizes the cursor to one tab's width; for example, a 1080-pixel screen gives 216 pixels, and
	 * the integer division drops any remainder, so 1082 also gives 216.
	 */
	private void InitImageView() {
		cursor = (ImageView) getView().findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		lp.width = screenW/5;
		cursor.setLayoutParams(lp);
	}

	/**
	 * All five pages inflate the same layout, so the lookups in InitView find identically named
	 * views in each; their order in views fixes the mapping from pager position to tab index and
	 * request type.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getActivity().getLayoutInflater();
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
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Holds a fixed pager position chosen when the listener is built.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Serves the five views built up front instead of creating pages; each view is its own key,
	 * which is why isViewFromObject compares references.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;
		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view without discarding it; instantiateItem later adds the same
			// instance back, so its list and adapter keep their rows.
			container.removeView(mListViews.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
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
	 * Only page selection is handled; the two scroll callbacks are left empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Built before currIndex changes because the start offset needs the old tab, and
			// offsets are measured from the cursor's laid-out position at tab 0; with screenW
			// 1080, moving from tab 1 to tab 3 slides from 216 to 648 pixels.
			Animation animation = new TranslateAnimation(screenW/5*currIndex,screenW/5*arg0, 0, 0);
			currIndex=arg0;
			// Keeps the cursor at the end offset after the animation, since the animation does not
			// move its layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			// The selected title turns dark_red and the other four turn gray, then that tab is
			// reloaded from page 0, and its rows are replaced when the response arrives.
			int dark_red = getResources().getColor(R.color.dark_red);
			int trade_gray_text_color = getResources().getColor(R.color.trade_gray_text_color);
			switch (arg0) {
			case 0:
				tv_paimaizhong.setTextColor(dark_red);
				tv_chepaizhong.setTextColor(trade_gray_text_color);
				tv_yiluochui.setTextColor(trade_gray_text_color);
				tv_yiliupai.setTextColor(trade_gray_text_color);
				tv_caogaoxiang.setTextColor(trade_gray_text_color);
				loadBuyList(0,0);
				adapter0.notifyDataSetChanged();
				break;
			case 1:
				tv_paimaizhong.setTextColor(trade_gray_text_color);
				tv_chepaizhong.setTextColor(dark_red);
				tv_yiluochui.setTextColor(trade_gray_text_color);
				tv_yiliupai.setTextColor(trade_gray_text_color);
				tv_caogaoxiang.setTextColor(trade_gray_text_color);
				loadBuyList(0,1);
				adapter1.notifyDataSetChanged();
				break;
			case 2:
				tv_paimaizhong.setTextColor(trade_gray_text_color);
				tv_chepaizhong.setTextColor(trade_gray_text_color);
				tv_yiluochui.setTextColor(dark_red);
				tv_yiliupai.setTextColor(trade_gray_text_color);
				tv_caogaoxiang.setTextColor(trade_gray_text_color);
				loadBuyList(0,2);
				adapter2.notifyDataSetChanged();
				break;
			case 3:
				tv_paimaizhong.setTextColor(trade_gray_text_color);
				tv_chepaizhong.setTextColor(trade_gray_text_color);
				tv_yiluochui.setTextColor(trade_gray_text_color);
				tv_yiliupai.setTextColor(dark_red);
				tv_caogaoxiang.setTextColor(trade_gray_text_color);
				loadBuyList(0,3);
				adapter3.notifyDataSetChanged();
				break;
			case 4:
				tv_paimaizhong.setTextColor(trade_gray_text_color);
				tv_chepaizhong.setTextColor(trade_gray_text_color);
				tv_yiluochui.setTextColor(trade_gray_text_color);
				tv_yiliupai.setTextColor(trade_gray_text_color);
				tv_caogaoxiang.setTextColor(dark_red);
				loadBuyList(0,4);
				adapter4.notifyDataSetChanged();
				break;
			}
			
		}
		
	}
	
	
	/**
	 * Wires each tab the same way: a header refresh restarts at page 0, a footer refresh asks for
	 * the tab's stored page, and each adapter is built with its tab index over that tab's list.
	 */
	private void InitView(){
		//当数据为空或加载错误时显示的布局
		layout_loading0 = (RelativeLayout) view0.findViewById(R.id.layout_loading);
		layout_error0 = (RelativeLayout) view0.findViewById(R.id.layout_error);
		layout_error0.setOnClickListener(this);
		layout_empty0 = (RelativeLayout) view0.findViewById(R.id.layout_empty_songpai);
		layout_empty0.setOnClickListener(this);
		//上下拉式刷新列表
		main_pull_refresh_view0 = (PullToRefreshView) view0.findViewById(R.id.main_pull_refresh_view);	
		main_pull_refresh_view0.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
            	// page0 is read when the footer fires, not when the listener is made, so it gives
            	// the page after the latest one applied.
            	loadBuyList(page0,0);
            }
        });
		main_pull_refresh_view0.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
	            @Override
	            public void onHeaderRefresh(PullToRefreshView view) {
	            	loadBuyList(0,0);
	            }
	        });
		list0 = (ListView) view0.findViewById(R.id.list);
		listData0 = new ArrayList<weigalleryart>();
		adapter0 = new ArtManageAdapter_new(getActivity(),0);
		// loadBuyList later edits listData0 and then calls notifyDataSetChanged, without calling
		// setList again.
		adapter0.setList(listData0);
		list0.setAdapter(adapter0);
		
		//当数据为空或加载错误时显示的布局
		layout_loading1 = (RelativeLayout) view1.findViewById(R.id.layout_loading);
		layout_error1 = (RelativeLayout) view1.findViewById(R.id.layout_error);
		layout_error1.setOnClickListener(this);
		layout_empty1 = (RelativeLayout) view1.findViewById(R.id.layout_empty_songpai);
		layout_empty1.setOnClickListener(this);
		//上下拉式刷新列表
		main_pull_refresh_view1 = (PullToRefreshView) view1.findViewById(R.id.main_pull_refresh_view);	
		main_pull_refresh_view1.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
            	loadBuyList(page1,1);
            }
        });
		main_pull_refresh_view1.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
	            @Override
	            public void onHeaderRefresh(PullToRefreshView view) {
	            	loadBuyList(0,1);
	            }
	        });
		list1 = (ListView) view1.findViewById(R.id.list);
		listData1 = new ArrayList<weigalleryart>();
		adapter1 = new ArtManageAdapter_new(getActivity(),1);
		adapter1.setList(listData1);
		list1.setAdapter(adapter1);
		
		//当数据为空或加载错误时显示的布局
		layout_loading2 = (RelativeLayout) view2.findViewById(R.id.layout_loading);
		layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
		layout_error2.setOnClickListener(this);
		// Tab 2 looks up layout_empty, not layout_empty_songpai, and registers no click listener
		// on it, so onClick has no branch for it.
		layout_empty2 = (RelativeLayout) view2.findViewById(R.id.layout_empty);
	
		//上下拉式刷新列表
		main_pull_refresh_view2 = (PullToRefreshView) view2.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view2.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
            	loadBuyList(page2,2);
            }
        });
		main_pull_refresh_view2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
            	loadBuyList(0,2);
            }
        });
		list2 = (ListView) view2.findViewById(R.id.list);
		listData2 = new ArrayList<weigalleryart>();
		adapter2 = new ArtManageAdapter_new(getActivity(),2);
		adapter2.setList(listData2);
		list2.setAdapter(adapter2);
		
		//当数据为空或加载错误时显示的布局
		layout_loading3 = (RelativeLayout) view3.findViewById(R.id.layout_loading);
		layout_error3 = (RelativeLayout) view3.findViewById(R.id.layout_error);
		layout_error3.setOnClickListener(this);
		layout_empty3 = (RelativeLayout) view3.findViewById(R.id.layout_empty_songpai);
		layout_empty3.setOnClickListener(this);
		//上下拉式刷新列表
		main_pull_refresh_view3 = (PullToRefreshView) view3.findViewById(R.id.main_pull_refresh_view);	
		main_pull_refresh_view3.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
            	loadBuyList(page3,3);
            }
        });
		main_pull_refresh_view3.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
	            @Override
	            public void onHeaderRefresh(PullToRefreshView view) {
	            	loadBuyList(0,3);
	            }
	        });
		list3 = (ListView) view3.findViewById(R.id.list);
		listData3 = new ArrayList<weigalleryart>();
		adapter3 = new ArtManageAdapter_new(getActivity(),3);
		adapter3.setList(listData3);
		list3.setAdapter(adapter3);
		
		//当数据为空或加载错误时显示的布局
				layout_loading4 = (RelativeLayout) view4.findViewById(R.id.layout_loading);
				layout_error4 = (RelativeLayout) view4.findViewById(R.id.layout_error);
				layout_error4.setOnClickListener(this);
				layout_empty4 = (RelativeLayout) view4.findViewById(R.id.layout_empty_songpai);
				layout_empty4.setOnClickListener(this);
				//上下拉式刷新列表
				main_pull_refresh_view4 = (PullToRefreshView) view4.findViewById(R.id.main_pull_refresh_view);	
				main_pull_refresh_view4.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
		            @Override
		            public void onFooterRefresh(PullToRefreshView view) {
		            	loadBuyList(page4,4);
		            }
		        });
				main_pull_refresh_view4.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			            @Override
			            public void onHeaderRefresh(PullToRefreshView view) {
			            	loadBuyList(0,4);
			            }
			        });
				list4 = (ListView) view4.findViewById(R.id.list);
				listData4 = new ArrayList<weigalleryart>();
				adapter4 = new ArtManageAdapter_new(getActivity(),4);
				adapter4.setList(listData4);
				list4.setAdapter(adapter4);
	}
	
	/**
	 * 加载数据
	 * page 加载的分页
	 * type:加载类型，0代表拍卖中，1代表撤拍中，2代表已落锤，3代表已流拍，4草稿箱
	 */
	private void loadBuyList(final int page,final int type){
		// The loading overlay appears only until the tab's first non-empty page is applied; after
		// that the pull-to-refresh indicator is the only progress shown, and onFinish hides the
		// overlay in every case.
		if(type==0&&isFirstLoad0==1){
			layout_loading0.setVisibility(View.VISIBLE);
		}else if(type==1&&isFirstLoad1==1){
			layout_loading1.setVisibility(View.VISIBLE);
		}else if(type==2&&isFirstLoad2==1){
			layout_loading2.setVisibility(View.VISIBLE);
		}else if(type==3&&isFirstLoad3==1){
			layout_loading3.setVisibility(View.VISIBLE);
		}else if(type==4&&isFirstLoad4==1){
			layout_loading4.setVisibility(View.VISIBLE);
		}
		// Every request sends type "0" together with the gallery ID read from settings; the tab is
		// told apart by sub_type, which equals the tab index.
		RequestParams params = new RequestParams();
		params.put("type", "0");
		params.put("hl_id", SettingsUtils.getGalleryID(getActivity()));
		if(type==0){
			// Storing the page before the request goes out is what lets onSuccess compare it
			// later; a type outside 0 to 4 sends neither page_num nor sub_type.
			page0 = page;
			params.put("page_num",String.valueOf(page0));
			params.put("sub_type",String.valueOf(0));
		}else if(type==1){
			page1 = page;
			params.put("page_num",String.valueOf(page1));
			params.put("sub_type",String.valueOf(1));
		}else if(type==2){
			page2 = page;
			params.put("page_num",String.valueOf(page2));
			params.put("sub_type",String.valueOf(2));
		}else if(type==3){
			page3 = page;
			params.put("page_num",String.valueOf(page3));
			params.put("sub_type",String.valueOf(3));
		}else if(type==4){
			page4 = page;
			params.put("page_num",String.valueOf(page4));
			params.put("sub_type",String.valueOf(4));
		}
		Log.d(TAG, GetCommand.ArtManage()+"?"+params.toString());
		// The callbacks capture page and type as finals, so each response is matched to the tab
		// and page of its own request.
		HttpUtil.get(GetCommand.ArtManage(), params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String arg0) {
				Log.d(TAG, arg0.toString());
				try {
					Gson gson = new Gson();
					// A body Gson cannot parse, or one that yields a null result, throws on the
					// lines below and lands in the catch.
					WeiGalleryArtList u = gson.fromJson(arg0.toString(),WeiGalleryArtList.class);
					// A null or empty info shows the empty overlay before the first non-empty
					// load, and an empty reload of page 0 also clears the rows shown.
					if(u.getInfo()!=null){
						if(!u.getInfo().isEmpty()){
							// A response whose page no longer matches the stored one was overtaken
							// by a later request for the same tab and is dropped.
							if(type==0&&page==page0){
								// Clearing the flag ends first-load behaviour for this tab, so
								// later failures no longer show the error overlay.
								isFirstLoad0 = 0;
								layout_error0.setVisibility(View.GONE);
								layout_empty0.setVisibility(View.GONE);
								// Page 0 replaces the rows, so a header refresh or tab reselect
								// discards earlier pages; after pages 0 and 1 the list holds both,
								// and a new load of page 0 leaves only that page.
								if(page0==0){
									listData0.clear();
									listData0.addAll(u.getInfo());
								}else{
									// Appends only items whose pp_id is not already listed,
									// so rows repeated across pages appear once.
									for(weigalleryart c:u.getInfo()){
										if(!isContains(listData0,c)){
											listData0.add(c);
										}
									}
								}
								adapter0.notifyDataSetChanged();
								// After page 0 is applied, page0 becomes 1, which is the page the
								// next footer refresh requests.
								page0++;
							}else if(type==1&&page==page1){
								isFirstLoad1 = 0;
								layout_error1.setVisibility(View.GONE);
								layout_empty1.setVisibility(View.GONE);
								if(page1==0){
									listData1.clear();
									listData1.addAll(u.getInfo());
								}else{
									for(weigalleryart c:u.getInfo()){
										if(!isContains(listData1,c)){
											listData1.add(c);
										}
									}
								}
								adapter1.notifyDataSetChanged();
								page1++;
							}else if(type==2&&page==page2){
								isFirstLoad2 = 0;
								layout_error2.setVisibility(View.GONE);
								layout_empty2.setVisibility(View.GONE);
								if(page2==0){
									listData2.clear();
									listData2.addAll(u.getInfo());
								}else{
									for(weigalleryart c:u.getInfo()){
										if(!isContains(listData2,c)){
											listData2.add(c);
										}
									}
								}
								adapter2.notifyDataSetChanged();
								page2++;
							}else if(type==3&&page==page3){
								isFirstLoad3 = 0;
								layout_error3.setVisibility(View.GONE);
								layout_empty3.setVisibility(View.GONE);
								if(page3==0){
									listData3.clear();
									listData3.addAll(u.getInfo());
								}else{
									for(weigalleryart c:u.getInfo()){
										if(!isContains(listData3,c)){
											listData3.add(c);
										}
									}
								}
								adapter3.notifyDataSetChanged();
								page3++;
							}else if(type==4&&page==page4){
								isFirstLoad4 = 0;
								layout_error4.setVisibility(View.GONE);
								layout_empty4.setVisibility(View.GONE);
								if(page4==0){
									listData4.clear();
									listData4.addAll(u.getInfo());
								}else{
									for(weigalleryart c:u.getInfo()){
										if(!isContains(listData4,c)){
											listData4.add(c);
										}
									}
								}
								adapter4.notifyDataSetChanged();
								page4++;
							}
							
						}else{
							// Shown before the first non-empty load, and an empty reload of page 0
							// also clears the list. A later empty page, such as the end of the
							// data, leaves the list visible.
							if(type==0&&(isFirstLoad0==1||(page==0&&page0==0))){
								listData0.clear();
								adapter0.notifyDataSetChanged();
								layout_empty0.setVisibility(View.VISIBLE);
							}else if(type==1&&(isFirstLoad1==1||(page==0&&page1==0))){
								listData1.clear();
								adapter1.notifyDataSetChanged();
								layout_empty1.setVisibility(View.VISIBLE);
							}else if(type==2&&(isFirstLoad2==1||(page==0&&page2==0))){
								listData2.clear();
								adapter2.notifyDataSetChanged();
								layout_empty2.setVisibility(View.VISIBLE);
							}else if(type==3&&(isFirstLoad3==1||(page==0&&page3==0))){
								listData3.clear();
								adapter3.notifyDataSetChanged();
								layout_empty3.setVisibility(View.VISIBLE);
							}else if(type==4&&(isFirstLoad4==1||(page==0&&page4==0))){
								listData4.clear();
								adapter4.notifyDataSetChanged();
								layout_empty4.setVisibility(View.VISIBLE);
							}
						}
					}else{
						// Unlike an empty list, a null info never clears rows; after the first
						// non-empty load it changes nothing on screen.
						if(type==0&&isFirstLoad0==1){
							layout_empty0.setVisibility(View.VISIBLE);
						}else if(type==1&&isFirstLoad1==1){
							layout_empty1.setVisibility(View.VISIBLE);
						}else if(type==2&&isFirstLoad2==1){
							layout_empty2.setVisibility(View.VISIBLE);
						}else if(type==3&&isFirstLoad3==1){
							layout_empty3.setVisibility(View.VISIBLE);
						}else if(type==4&&isFirstLoad4==1){
							layout_empty4.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// Reached on parse errors and on exceptions while updating the lists; as in
					// onFailure, only a tab still in its first load shows the error overlay, and
					// clicking it retries page 0.
					if(type==0&&isFirstLoad0==1){
						layout_error0.setVisibility(View.VISIBLE);
					}else if(type==1&&isFirstLoad1==1){
						layout_error1.setVisibility(View.VISIBLE);
					}else if(type==2&&isFirstLoad2==1){
						layout_error2.setVisibility(View.VISIBLE);
					}else if(type==3&&isFirstLoad3==1){
						layout_error3.setVisibility(View.VISIBLE);
					}else if(type==4&&isFirstLoad4==1){
						layout_error4.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure"+arg0.toString());
				// The page counter keeps the requested value after a failure, so the next footer
				// refresh retries the same page.
				if(type==0&&isFirstLoad0==1){
					layout_error0.setVisibility(View.VISIBLE);
				}else if(type==1&&isFirstLoad1==1){
					layout_error1.setVisibility(View.VISIBLE);
				}else if(type==2&&isFirstLoad2==1){
					layout_error2.setVisibility(View.VISIBLE);
				}else if(type==3&&isFirstLoad3==1){
					layout_error3.setVisibility(View.VISIBLE);
				}else if(type==4&&isFirstLoad4==1){
					layout_error4.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFinish() {		
				// Runs after both success and failure, so the loading overlay and both refresh
				// indicators are reset whichever gesture or call started the load.
				if(type==0){
					layout_loading0.setVisibility(View.GONE);
					main_pull_refresh_view0.onFooterRefreshComplete();
					main_pull_refresh_view0.onHeaderRefreshComplete();
				}else if(type==1){
					layout_loading1.setVisibility(View.GONE);
					main_pull_refresh_view1.onFooterRefreshComplete();
					main_pull_refresh_view1.onHeaderRefreshComplete();
				}else if(type==2){
					layout_loading2.setVisibility(View.GONE);
					main_pull_refresh_view2.onFooterRefreshComplete();
					main_pull_refresh_view2.onHeaderRefreshComplete();
				}else if(type==3){
					layout_loading3.setVisibility(View.GONE);
					main_pull_refresh_view3.onFooterRefreshComplete();
					main_pull_refresh_view3.onHeaderRefreshComplete();
				}else if(type==4){
					layout_loading4.setVisibility(View.GONE);
					main_pull_refresh_view4.onFooterRefreshComplete();
					main_pull_refresh_view4.onHeaderRefreshComplete();
				}
			}
		});
	}
	

	//查看列表中是否已存在该藏品
	private boolean isContains(List<weigalleryart> listSpecial,weigalleryart c){
		// Matches on pp_id alone and scans linearly, so each appended page costs list size
		// times page size comparisons.
		for(int i=0;i<listSpecial.size();i++){
			if(listSpecial.get(i).getPp_id().equals(c.getPp_id())){
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Error overlays retry their tab from page 0; empty overlays open SongpaiActivity with the
		// gallery ID passed as hl_id.
		if(v==layout_error0){
			loadBuyList(0,0);
		}else if(v==layout_error1){
			loadBuyList(0,1);
		}else if(v==layout_error2){
			loadBuyList(0,2);
		}else if(v==layout_error3){
			loadBuyList(0,3);
		}else if(v==layout_error4){
			loadBuyList(0,4);
		}else if(v==layout_empty0){
			Intent songpaiIntent = new Intent(getActivity(),SongpaiActivity.class);
			songpaiIntent.putExtra("hl_id",SettingsUtils.getGalleryID(getActivity()));
			startActivity(songpaiIntent);
		}else if(v==layout_empty1){
			Intent songpaiIntent = new Intent(getActivity(),SongpaiActivity.class);
			songpaiIntent.putExtra("hl_id",SettingsUtils.getGalleryID(getActivity()));
			startActivity(songpaiIntent);
		}else if(v==layout_empty3){
			Intent songpaiIntent = new Intent(getActivity(),SongpaiActivity.class);
			songpaiIntent.putExtra("hl_id",SettingsUtils.getGalleryID(getActivity()));
			startActivity(songpaiIntent);
		}else if(v==layout_empty4){
			Intent songpaiIntent = new Intent(getActivity(),SongpaiActivity.class);
			songpaiIntent.putExtra("hl_id",SettingsUtils.getGalleryID(getActivity()));
			startActivity(songpaiIntent);
		}
	}
}
