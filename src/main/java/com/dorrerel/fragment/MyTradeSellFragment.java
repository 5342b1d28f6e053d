/*
 * Shows the current user's seller orders in five swipeable tabs. Tab 0 is unfiltered, and tabs 1
 * to 4 send trade_state values "0" to "3". onActivityCreated wires the tab labels, the sliding
 * cursor, a ViewPager of five pages inflated from one layout, and each page's overlays, list and
 * pull-to-refresh listeners, and then loads tab 0. Page selection, label taps, pull gestures,
 * error-overlay taps and resuming after a pause all lead to loadSellList, which posts one request;
 * its callback replaces or appends to that tab's list. Each tab keeps its own page counter and
 * first-load flag, and these decide which overlay shows.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.activity.OrderDetailsActivity;
import com.dorrerel.adapter.MyTradeListAdapter;
import com.dorrerel.model.OrderList;
import com.dorrerel.model.OrderModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only to receive taps on the five error overlays, which onClick
 * turns into a reload of that tab's first page.
 */
public class MyTradeSellFragment extends Fragment implements View.OnClickListener{

	
	/**
	 * Fields ending in a digit N belong to tab N, which is also the pager index and the type
	 * argument of loadSellList: its page view, its loading, error and empty overlays, its
	 * pull-to-refresh wrapper, its list, the list's order data and its adapter. The callbacks
	 * change listDataN in place and then call notifyDataSetChanged on adapterN.
	 */
	private View view0;
	private RelativeLayout layout_loading0;
	private RelativeLayout layout_error0;
	private RelativeLayout layout_empty0;
	private PullToRefreshView main_pull_refresh_view0;
	private ListView list0;
	private List<OrderModel> listData0;
	private MyTradeListAdapter adapter0;
	
	private View view1;
	private RelativeLayout layout_loading1;
	private RelativeLayout layout_error1;
	private RelativeLayout layout_empty1;
	private PullToRefreshView main_pull_refresh_view1;
	private ListView list1;
	private List<OrderModel> listData1;
	private MyTradeListAdapter adapter1;
	
	private View view2;
	private RelativeLayout layout_loading2;
	private RelativeLayout layout_error2;
	private RelativeLayout layout_empty2;
	private PullToRefreshView main_pull_refresh_view2;
	private ListView list2;
	private List<OrderModel> listData2;
	private MyTradeListAdapter adapter2;
	
	private View view3;
	private RelativeLayout layout_loading3;
	private RelativeLayout layout_error3;
	private RelativeLayout layout_empty3;
	private PullToRefreshView main_pull_refresh_view3;
	private ListView list3;
	private List<OrderModel> listData3;
	private MyTradeListAdapter adapter3;
	
	private View view4;
	private RelativeLayout layout_loading4;
	private RelativeLayout layout_error4;
	private RelativeLayout layout_empty4;
	private PullToRefreshView main_pull_refresh_view4;
	private ListView list4;
	private List<OrderModel> listData4;
	private MyTradeListAdapter adapter4;
	
	private String TAG = "MyTradeSellFragment";
	
	/**
	 * Page number to send on the tab's next footer pull. loadSellList sets it to the requested
	 * page when a request starts, and the success path adds one when that page returns orders.
	 */
	private int page0;
	private int page1;
	private int page2;
	private int page3;
	private int page4;
	
	/**
	 * 1 until the tab first receives a non-empty page, then 0; no code sets it back to 1. While it
	 * is 1, requests show the loading overlay, and failures or a null info field show the error or
	 * empty overlay. Once it is 0 these steps are skipped, so the list already shown stays
	 * visible.
	 */
	private int isFirstLoad0 = 1;
	private int isFirstLoad1 = 1;
	private int isFirstLoad2 = 1;
	private int isFirstLoad3 = 1;
	private int isFirstLoad4 = 1;
	
	private TextView tv_quanbu;//全部
	private TextView tv_weifukuan;//待付款
	private TextView tv_daifahuo;//待发货
	private TextView tv_weishouhuo;//未收货
	private TextView tv_shouhou;//售后
	
	private ViewPager viewPager;
	/**
	 * Holds the five page views in tab order, so an index into it equals the tab number.
	 */
	private List<View> views;
	
	private ImageView cursor;// 动画图片  
	private int screenW;//屏幕的宽度
	/**
	 * Also the start point of the next cursor animation and the tab that onResume reloads.
	 */
	private int currIndex;//当前的界面
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The other widgets are looked up through getView() in onActivityCreated, which runs after
		// this layout has been returned and attached as the fragment's view.
		return inflater.inflate(R.layout.fragment_mytrade, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Order matters: InitViewPager creates view0 to view4, which InitView searches, and
		// InitView must assign the overlays and adapters before loadSellList touches them. Tab 0
		// is loaded directly here because the page listener was attached only after
		// setCurrentItem(0), so no page-change callback has loaded it.
		InitTextView();  
        InitImageView();  
        InitViewPager();
        InitView();
        loadSellList(0,0);
	}
	
	/**
	 * Stays true until the first onPause, so the onResume that follows creation does not repeat
	 * the load that onActivityCreated started.
	 */
	private boolean isFirst = true;
	@Override
	public void onResume() {
		super.onResume();
		if(!isFirst){
			// Reloads only the visible tab, from page 0. The response arrives later through the
			// callback, so the notifyDataSetChanged call right after only redraws the data held
			// now.
			switch(currIndex){
			case 0:
				loadSellList(0,0);
				adapter0.notifyDataSetChanged();
				break;
			case 1:
				loadSellList(0,1);
				adapter1.notifyDataSetChanged();
				break;
			case 2:
				loadSellList(0,2);
				adapter2.notifyDataSetChanged();
				break;
			case 3:
				loadSellList(0,3);
				adapter3.notifyDataSetChanged();
				break;
			case 4:
				loadSellList(0,4);
				adapter4.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isFirst = false;
	}
	
	private void InitTextView() {  
		// Each label is bound to the pager index of its tab. A tap only changes the pager page,
		// and the page listener then does the highlighting and loading.
		tv_quanbu = (TextView)getView().findViewById(R.id.tv_quanbu);
		tv_weifukuan = (TextView)getView().findViewById(R.id.tv_weifukuan);
		tv_daifahuo= (TextView)getView().findViewById(R.id.tv_daifahuo);
		tv_weishouhuo= (TextView)getView().findViewById(R.id.tv_weishouhuo);
		tv_shouhou= (TextView)getView().findViewById(R.id.tv_shouhou);
		tv_quanbu.setOnClickListener(new MyOnClickListener(0));
		tv_weifukuan.setOnClickListener(new MyOnClickListener(1));
		tv_daifahuo.setOnClickListener(new MyOnClickListener(2));
		tv_weishouhuo.setOnClickListener(new MyOnClickListener(3));
		tv_shouhou.setOnClickListener(new MyOnClickListener(4));
	}

	/** 
	 * 初始化动画 
	 */  
	private void InitImageView() {  
		cursor = (ImageView)getView().findViewById(R.id.cursor);  
		// The cursor is made one fifth of the screen width to match the five labels. For example,
		// a 1080 px wide screen gives a 216 px cursor, and onPageSelected moves it in steps of
		// that size.
		DisplayMetrics dm = new DisplayMetrics();  
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    screenW = dm.widthPixels;// 获取分辨率宽度  
	    ViewGroup.LayoutParams lp = cursor.getLayoutParams();  
	    lp.width = screenW / 5;// 设置图卡的宽度  
	    cursor.setLayoutParams(lp);  
	}  

	/** 
	 * 初始化ViewPage 
	 */  
	private void InitViewPager() {  
		viewPager= (ViewPager)getView().findViewById(R.id.viewPager);  
		views = new ArrayList<View>();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Five separate instances of the same layout, so each tab has its own widgets with the
		// same ids, and InitView looks them up per view. No parent is given because the pager
		// adapter attaches the views itself.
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
	 * 页卡切换监听 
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
			// The offsets use currIndex before the next line overwrites it, so these two lines
			// must stay in this order. Example: width 1080, from tab 1 to tab 3 gives fromX
			// 1080/5*1 = 216 and toX 1080/5*3 = 648. Integer division runs first, so a width of
			// 1083 still gives steps of 216.
			Animation animation = new TranslateAnimation(screenW/5*currIndex, screenW/5*arg0, 0, 0);
			currIndex = arg0;  
			animation.setFillAfter(true);// True:图片停在动画结束位置  
			animation.setDuration(300);  
			cursor.startAnimation(animation);  
			
			// The selected label turns dark_red and the other four turn gray. Then page 0 of the
			// selected tab is requested, so every switch to a tab refetches its first page and
			// replaces any pages appended earlier.
			int dark_red = getResources().getColor(R.color.dark_red);
			int trade_gray_text_color = getResources().getColor(R.color.trade_gray_text_color);
			
			switch (arg0) {  
			case 0:  
				tv_quanbu.setTextColor(dark_red);
				tv_weifukuan.setTextColor(trade_gray_text_color);
				tv_daifahuo.setTextColor(trade_gray_text_color);
				tv_weishouhuo.setTextColor(trade_gray_text_color);
				tv_shouhou.setTextColor(trade_gray_text_color);
				loadSellList(0,0);
				adapter0.notifyDataSetChanged();
				break;  
			case 1:  
				tv_quanbu.setTextColor(trade_gray_text_color);
				tv_weifukuan.setTextColor(dark_red);
				tv_daifahuo.setTextColor(trade_gray_text_color);
				tv_weishouhuo.setTextColor(trade_gray_text_color);
				tv_shouhou.setTextColor(trade_gray_text_color);
				loadSellList(0,1);
				adapter1.notifyDataSetChanged();
				break;  
			case 2:  
				tv_quanbu.setTextColor(trade_gray_text_color);
				tv_weifukuan.setTextColor(trade_gray_text_color);
				tv_daifahuo.setTextColor(dark_red);
				tv_weishouhuo.setTextColor(trade_gray_text_color);
				tv_shouhou.setTextColor(trade_gray_text_color);
				loadSellList(0,2);
				adapter2.notifyDataSetChanged();
				break;  
			case 3:  
				tv_quanbu.setTextColor(trade_gray_text_color);
				tv_weifukuan.setTextColor(trade_gray_text_color);
				tv_daifahuo.setTextColor(trade_gray_text_color);
				tv_weishouhuo.setTextColor(dark_red);
				tv_shouhou.setTextColor(trade_gray_text_color);
				loadSellList(0,3);
				adapter3.notifyDataSetChanged();
				break; 
			case 4:  
				tv_quanbu.setTextColor(trade_gray_text_color);
				tv_weifukuan.setTextColor(trade_gray_text_color);
				tv_daifahuo.setTextColor(trade_gray_text_color);
				tv_weishouhuo.setTextColor(trade_gray_text_color);
				tv_shouhou.setTextColor(dark_red);
				loadSellList(0,4);
				adapter4.notifyDataSetChanged();
				break;
			default:
				break;
			}  
		}  

	}

	/**
	 * Each instance keeps the fixed pager index of one label.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		private int index = 0;  
		public MyOnClickListener(int i){  
			index = i;  
		}  
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);  
		}  
	}  
	
	/** 
	 * 定义适配器 
	 */  
	public class MyViewPagerAdapter extends PagerAdapter{  
		/**
		 * Keeps the five page views for the fragment's lifetime. A page removed by destroyItem is
		 * added back from this list, so its widgets and the data its adapter holds are reused
		 * rather than rebuilt.
		 */
		private List<View> mListViews;  

		public MyViewPagerAdapter(List<View> mListViews) {  
			this.mListViews = mListViews;  
		}     

		@Override  
		public void destroyItem(ViewGroup container, int position, Object object) {     
			container.removeView(mListViews.get(position));  
		}       

		@Override  
		public Object instantiateItem(ViewGroup container, int position) {              
			// Inserts the view at child position 0 and returns the view itself as the page key.
			// isViewFromObject then matches pages by identity with that key.
			container.addView(mListViews.get(position), 0);  
			return mListViews.get(position);  
		}  

		@Override  
		public int getCount() {             
			return  mListViews.size();  
		}  

		@Override  
		public boolean isViewFromObject(View arg0, Object arg1) {           
			return arg0==arg1;  
		}  
	}  
	
	/**
	 * Wires all five pages the same way. They differ only in the tab number passed to loadSellList
	 * and in the int given to each MyTradeListAdapter (14, 10, 11, 12, 13 for tabs 0 to 4).
	 */
	private void InitView() {
		layout_loading0 = (RelativeLayout) view0.findViewById(R.id.layout_loading);
		layout_error0 = (RelativeLayout) view0.findViewById(R.id.layout_error);
		// Error-overlay taps go to this fragment's onClick, which tells the tabs apart by
		// comparing the tapped view with layout_error0 to layout_error4.
		layout_error0.setOnClickListener(this);
		layout_empty0 = (RelativeLayout) view0.findViewById(R.id.layout_empty);
		main_pull_refresh_view0 = (PullToRefreshView) view0.findViewById(R.id.main_pull_refresh_view);
		// 设置下拉刷新和上拉加载更多的监听
		main_pull_refresh_view0.setOnFooterRefreshListener( new PullToRefreshView.OnFooterRefreshListener() {
					// A footer pull asks for page0, the page after the last one that returned
					// orders. A header pull always restarts at page 0, which replaces the list.
					public void onFooterRefresh(PullToRefreshView view) {
						loadSellList(page0,0);
					}
				});
		main_pull_refresh_view0.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh( PullToRefreshView view) {
				loadSellList(0,0);
			}
		});
		
		list0= (ListView)view0.findViewById(R.id.list);
		listData0 = new ArrayList<OrderModel>();
		adapter0 = new MyTradeListAdapter(this.getActivity(), 14);
		adapter0.setList(listData0);
		list0.setAdapter(adapter0);
		list0.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parant, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
				// position indexes listData0 directly. No header views are added to these lists
				// here, so rows and list entries line up.
				intent.putExtra("out_trade_no", listData0.get(position).getOut_trade_no());
				startActivity(intent);
			}
		});
		
		// Tab 1 repeats the tab 0 wiring with its own fields and page1.
		layout_loading1 = (RelativeLayout) view1.findViewById(R.id.layout_loading);
		layout_error1 = (RelativeLayout) view1.findViewById(R.id.layout_error);
		layout_error1.setOnClickListener(this);
		layout_empty1 = (RelativeLayout) view1.findViewById(R.id.layout_empty);
		main_pull_refresh_view1 = (PullToRefreshView) view1.findViewById(R.id.main_pull_refresh_view);
		// 设置下拉刷新和上拉加载更多的监听
		main_pull_refresh_view1.setOnFooterRefreshListener( new PullToRefreshView.OnFooterRefreshListener() {
					public void onFooterRefresh(PullToRefreshView view) {
						loadSellList(page1,1);
					}
				});
		main_pull_refresh_view1.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh( PullToRefreshView view) {
				loadSellList(0,1);
			}
		});
		
		list1= (ListView)view1.findViewById(R.id.list);
		listData1 = new ArrayList<OrderModel>();
		adapter1 = new MyTradeListAdapter(this.getActivity(), 10);
		adapter1.setList(listData1);
		list1.setAdapter(adapter1);
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parant, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
				intent.putExtra("out_trade_no", listData1.get(position).getOut_trade_no());
				startActivity(intent);
			}
		});
		
		// Tab 2 repeats the same wiring with its own fields and page2.
		layout_loading2 = (RelativeLayout) view2.findViewById(R.id.layout_loading);
		layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
		layout_error2.setOnClickListener(this);
		layout_empty2 = (RelativeLayout) view2.findViewById(R.id.layout_empty);
		main_pull_refresh_view2 = (PullToRefreshView) view2.findViewById(R.id.main_pull_refresh_view);
		// 设置下拉刷新和上拉加载更多的监听
		main_pull_refresh_view2.setOnFooterRefreshListener( new PullToRefreshView.OnFooterRefreshListener() {
					public void onFooterRefresh(PullToRefreshView view) {
						loadSellList(page2,2);
					}
				});
		main_pull_refresh_view2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh( PullToRefreshView view) {
				loadSellList(0,2);
			}
		});
		
		list2= (ListView)view2.findViewById(R.id.list);
		listData2 = new ArrayList<OrderModel>();
		adapter2 = new MyTradeListAdapter(this.getActivity(), 11);
		adapter2.setList(listData2);
		list2.setAdapter(adapter2);
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parant, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
				intent.putExtra("out_trade_no", listData2.get(position).getOut_trade_no());
				startActivity(intent);
			}
		});
		
		// Tab 3 repeats the same wiring with its own fields and page3.
		layout_loading3 = (RelativeLayout) view3.findViewById(R.id.layout_loading);
		layout_error3 = (RelativeLayout) view3.findViewById(R.id.layout_error);
		layout_error3.setOnClickListener(this);
		layout_empty3 = (RelativeLayout) view3.findViewById(R.id.layout_empty);
		main_pull_refresh_view3 = (PullToRefreshView) view3.findViewById(R.id.main_pull_refresh_view);
		// 设置下拉刷新和上拉加载更多的监听
		main_pull_refresh_view3.setOnFooterRefreshListener( new PullToRefreshView.OnFooterRefreshListener() {
					public void onFooterRefresh(PullToRefreshView view) {
						loadSellList(page3,3);
					}
				});
		main_pull_refresh_view3.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh( PullToRefreshView view) {
				loadSellList(0,3);
			}
		});
		
		list3= (ListView)view3.findViewById(R.id.list);
		listData3 = new ArrayList<OrderModel>();
		adapter3 = new MyTradeListAdapter(this.getActivity(), 12);
		adapter3.setList(listData3);
		list3.setAdapter(adapter3);
		list3.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parant, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
				intent.putExtra("out_trade_no", listData3.get(position).getOut_trade_no());
				startActivity(intent);
			}
		});
		
		// Tab 4 repeats the same wiring with its own fields and page4.
		layout_loading4 = (RelativeLayout) view4.findViewById(R.id.layout_loading);
		layout_error4 = (RelativeLayout) view4.findViewById(R.id.layout_error);
		layout_error4.setOnClickListener(this);
		layout_empty4 = (RelativeLayout) view4.findViewById(R.id.layout_empty);
		main_pull_refresh_view4 = (PullToRefreshView) view4.findViewById(R.id.main_pull_refresh_view);
		// 设置下拉刷新和上拉加载更多的监听
		main_pull_refresh_view4.setOnFooterRefreshListener( new PullToRefreshView.OnFooterRefreshListener() {
					public void onFooterRefresh(PullToRefreshView view) {
						loadSellList(page4,4);
					}
				});
		main_pull_refresh_view4.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh( PullToRefreshView view) {
				loadSellList(0,4);
			}
		});
		
		list4= (ListView)view4.findViewById(R.id.list);
		listData4 = new ArrayList<OrderModel>();
		adapter4 = new MyTradeListAdapter(this.getActivity(), 13);
		adapter4.setList(listData4);
		list4.setAdapter(adapter4);
		list4.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parant, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
				intent.putExtra("out_trade_no", listData4.get(position).getOut_trade_no());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Requests one page of seller orders for tab type 0..4. page 0 replaces the tab's list, and
	 * later pages append to it. The response callbacks use this page argument to decide between
	 * replacing and appending.
	 */
	private void loadSellList(final int page,final int type){
		// The full-screen loading overlay appears only before a tab's first non-empty page. Later
		// loads show only the pull-to-refresh indicator, or nothing when started by a tab switch.
		if (type == 0 && isFirstLoad0 == 1){
			layout_loading0.setVisibility(View.VISIBLE);
		}else if(type == 1 && isFirstLoad1 == 1){
			layout_loading1.setVisibility(View.VISIBLE);
		}else if(type == 2 && isFirstLoad2 == 1){
			layout_loading2.setVisibility(View.VISIBLE);
		}else if(type == 3 && isFirstLoad3 == 1){
			layout_loading3.setVisibility(View.VISIBLE);
		}else if(type == 4 && isFirstLoad4 == 1){
			layout_loading4.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		// Every request sends the values SettingsUtils returns for the token and the user id.
		params.put("token", SettingsUtils.getPassword(getActivity()));
		params.put("user_id", SettingsUtils.getUserId(getActivity()));
		// pageN is overwritten with the requested page before sending, so the success path can
		// tell whether a newer request changed it. Tab 0 sends no trade_state, and tabs 1 to 4
		// send "0" to "3".
		if(type == 0){
			page0 = page;
			params.put("page_num", String.valueOf(page0));
		}else if(type == 1){
			page1 = page;
			params.put("page_num", String.valueOf(page1));
			params.put("trade_state", "0");
		}else if(type == 2){
			page2 = page;
			params.put("page_num", String.valueOf(page2));
			params.put("trade_state", "1");
		}else if(type == 3){
			page3 = page;
			params.put("page_num", String.valueOf(page3));
			params.put("trade_state", "2");
		}else if(type == 4){
			page4 = page;
			params.put("page_num", String.valueOf(page4));
			params.put("trade_state", "3");
		}
		Log.d(TAG, GetCommand.getOrderSeller());
		// Runs asynchronously. The callbacks capture type and page, and read the tab's page and
		// list fields when they run.
		HttpUtil.post(GetCommand.getOrderSeller(), params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				try {
					Gson gson = new Gson();
					// A parse failure throws here and lands in the catch block below, which shows
					// the error overlay only before the tab's first non-empty page.
					OrderList u = gson.fromJson(content.toString(), OrderList.class);
					// Three outcomes follow: a non-empty info list is merged into the tab, an
					// empty one is handled in the else branch, and a null one leaves the list
					// untouched.
					if (u.getInfo() != null) {
						if (!u.getInfo().isEmpty()) {
							// The first non-empty page ends the tab's first-load state. This is
							// the only place that hides the tab's error and empty overlays again.
							if(type == 0){
								isFirstLoad0 = 0;
								layout_error0.setVisibility(View.GONE);
								layout_empty0.setVisibility(View.GONE);
								// Page 0 replaces the list. Later pages append only orders whose
								// out_trade_no is not already listed. Example: the list holds A,
								// B, C and page 1 returns C, D, so the list becomes A, B, C, D.
								if (page == 0) {
									listData0.clear();
									listData0.addAll(u.getInfo());
								} else {
									for (OrderModel c :u.getInfo()) {
										if (!isContains(listData0, c)) {
											listData0.add(c);
										}
									}
								}
								adapter0.notifyDataSetChanged();
								// The counter advances only if no newer request changed page0
								// meanwhile. Example: a footer pull sends page 2 and sets page0 =
								// 2, and on success page0 becomes 3. If a header pull reset page0
								// to 0 before that response arrived, the page 2 response still
								// appends its orders but leaves page0 at 0.
								if (page0 == page) page0++;
							}else if(type == 1){
								isFirstLoad1 = 0;
								layout_error1.setVisibility(View.GONE);
								layout_empty1.setVisibility(View.GONE);
								if (page == 0) {
									listData1.clear();
									listData1.addAll(u.getInfo());
								} else {
									for (OrderModel c :u.getInfo()) {
										if (!isContains(listData1, c)) {
											listData1.add(c);
										}
									}
								}
								adapter1.notifyDataSetChanged();
								if (page1 == page) page1++;
							}else if(type == 2){
								isFirstLoad2 = 0;
								layout_error2.setVisibility(View.GONE);
								layout_empty2.setVisibility(View.GONE);
								if (page == 0) {
									listData2.clear();
									listData2.addAll(u.getInfo());
								} else {
									for (OrderModel c :u.getInfo()) {
										if (!isContains(listData2, c)) {
											listData2.add(c);
										}
									}
								}
								adapter2.notifyDataSetChanged();
								if (page2 == page) page2++;
							}else if(type == 3){
								isFirstLoad3 = 0;
								layout_error3.setVisibility(View.GONE);
								layout_empty3.setVisibility(View.GONE);
								if (page == 0) {
									listData3.clear();
									listData3.addAll(u.getInfo());
								} else {
									for (OrderModel c :u.getInfo()) {
										if (!isContains(listData3, c)) {
											listData3.add(c);
										}
									}
								}
								adapter3.notifyDataSetChanged();
								if (page3 == page) page3++;
							}else if(type== 4){
								isFirstLoad4 = 0;
								layout_error4.setVisibility(View.GONE);
								layout_empty4.setVisibility(View.GONE);
								if (page == 0) {
									listData4.clear();
									listData4.addAll(u.getInfo());
								} else {
									for (OrderModel c :u.getInfo()) {
										if (!isContains(listData4, c)) {
											listData4.add(c);
										}
									}
								}
								adapter4.notifyDataSetChanged();
								if (page4 == page) page4++;
							}
						} else {
							// An empty page 0 empties the list and shows the empty overlay, as
							// does any empty page before data was shown. After that, an empty
							// later page means nothing more to append.
							if (type == 0 && (isFirstLoad0 == 1 || page == 0)){
								listData0.clear();
								adapter0.notifyDataSetChanged();
								layout_empty0.setVisibility(View.VISIBLE);
							}else if(type == 1 && (isFirstLoad1 == 1 || page == 0)){
								listData1.clear();
								adapter1.notifyDataSetChanged();
								layout_empty1.setVisibility(View.VISIBLE);
							}else if(type == 2 && (isFirstLoad2 == 1 || page == 0)){
								listData2.clear();
								adapter2.notifyDataSetChanged();
								layout_empty2.setVisibility(View.VISIBLE);
							}else if(type == 3 && (isFirstLoad3 == 1 || page == 0)){
								listData3.clear();
								adapter3.notifyDataSetChanged();
								layout_empty3.setVisibility(View.VISIBLE);
							}else if(type == 4 && (isFirstLoad4 == 1 || page == 0)){
								listData4.clear();
								adapter4.notifyDataSetChanged();
								layout_empty4.setVisibility(View.VISIBLE);
							}
						}
					} else {
						// A null info field shows the empty overlay only before the tab's first
						// non-empty page. After that, the list shown stays as it is.
						if (type == 0 && isFirstLoad0 == 1){
							layout_empty0.setVisibility(View.VISIBLE);
						}else if(type == 1 && isFirstLoad1 == 1){
							layout_empty1.setVisibility(View.VISIBLE);
						}else if(type == 2 && isFirstLoad2 == 1){
							layout_empty2.setVisibility(View.VISIBLE);
						}else if(type == 3 && isFirstLoad3 == 1){
							layout_empty3.setVisibility(View.VISIBLE);
						}else if(type == 4 && isFirstLoad4 == 1){
							layout_empty4.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					// Catches any exception thrown while parsing the response or updating the tab.
					// Like onFailure, it shows the error overlay only in the first-load state and
					// otherwise keeps the current list.
					if (type == 0 && isFirstLoad0 == 1){
						layout_error0.setVisibility(View.VISIBLE);
					}else if(type == 1 && isFirstLoad1 == 1){
						layout_error1.setVisibility(View.VISIBLE);
					}else if(type == 2 && isFirstLoad2 == 1){
						layout_error2.setVisibility(View.VISIBLE);
					}else if(type == 3 && isFirstLoad3 == 1){
						layout_error3.setVisibility(View.VISIBLE);
					}else if(type == 4 && isFirstLoad4 == 1){
						layout_error4.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				// A failed request changes no list data. It only shows the error overlay when the
				// tab has never shown orders.
				Log.e(TAG, " onFailure" + error.toString());
				if (type == 0 && isFirstLoad0 == 1){
					layout_error0.setVisibility(View.VISIBLE);
				}else if(type == 1 && isFirstLoad1 == 1){
					layout_error1.setVisibility(View.VISIBLE);
				}else if(type == 2 && isFirstLoad2 == 1){
					layout_error2.setVisibility(View.VISIBLE);
				}else if(type == 3 && isFirstLoad3 == 1){
					layout_error3.setVisibility(View.VISIBLE);
				}else if(type == 4 && isFirstLoad4 == 1){
					layout_error4.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				// loopj calls onFinish after both success and failure, so this always hides the
				// loading overlay. Both refresh indicators are ended because the request may have
				// come from a header pull, a footer pull or neither.
				if (type == 0) {
					layout_loading0.setVisibility(View.GONE);
					main_pull_refresh_view0.onFooterRefreshComplete();
					main_pull_refresh_view0.onHeaderRefreshComplete();
				}else if(type == 1){
					layout_loading1.setVisibility(View.GONE);
					main_pull_refresh_view1.onFooterRefreshComplete();
					main_pull_refresh_view1.onHeaderRefreshComplete();
				}else if(type == 2){
					layout_loading2.setVisibility(View.GONE);
					main_pull_refresh_view2.onFooterRefreshComplete();
					main_pull_refresh_view2.onHeaderRefreshComplete();
				}else if(type == 3){
					layout_loading3.setVisibility(View.GONE);
					main_pull_refresh_view3.onFooterRefreshComplete();
					main_pull_refresh_view3.onHeaderRefreshComplete();
				}else if(type == 4){
					layout_loading4.setVisibility(View.GONE);
					main_pull_refresh_view4.onFooterRefreshComplete();
					main_pull_refresh_view4.onHeaderRefreshComplete();
				}
			}
		});
	}
	
	
	/**
	 * Linear scan comparing out_trade_no with equals, so merging m orders into a list of n costs
	 * up to n×m comparisons. Orders added earlier in the same merge loop are in the list too, so
	 * duplicates within one page are also skipped.
	 */
	private boolean isContains(List<OrderModel> listSpecial, OrderModel c) {
		for(int i = 0; i < listSpecial.size(); i++) {
			if(listSpecial.get(i).getOut_trade_no().equals(c.getOut_trade_no())){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onClick(View view) {
		// A tap on an error overlay retries that tab from page 0. The overlay stays visible until
		// a non-empty page hides it in the success path.
		if(view == layout_error0){
			loadSellList(0,0);
		}else if(view == layout_error1){
			loadSellList(0,1);
		}else if(view == layout_error2){
			loadSellList(0,2);
		}else if(view == layout_error3){
			loadSellList(0,3);
		}else if(view == layout_error4){
			loadSellList(0,4);
		}
	}

}
