/*
 * Shows a seller's orders in five swipeable tabs, each a paged list loaded from one server
 * endpoint; tab 0 sends no trade_state and tabs 1 to 4 send trade_state 0 to 3. onCreate builds
 * the tab headers, a cursor one fifth of the screen wide and a ViewPager over five copies of one
 * page layout. It then wires each page's overlays, pull-to-refresh and list, and loads tab 0.
 * Every fetch goes through loadSellList, whether it comes from tab selection, resume, an
 * error-overlay tap or a pull gesture. loadSellList posts the request, merges the parsed OrderList
 * into that tab's list and switches its loading, empty and error overlays. The per-tab page
 * counters and first-load flags are shared between each request and its callbacks.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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
 * Implements View.OnClickListener so that the five error overlays can share one retry handler,
 * onClick, at the end of the class.
 */
public class OrderSellerActivity extends WrapperActivity implements View.OnClickListener{

	private ImageView cursor;
	private TextView tv_quanbu, tv_weifukuan , tv_daifahuo,tv_weishouhuo,tv_shouhou;
	private ViewPager viewPager;
	private List<View> views;
	private View view0, view1, view2, view3, view4;// 5个Tab的布局
	/**
	 * Index of the selected tab, 0 to 4, starting at 0. onResume uses it to pick which tab to
	 * reload, and onPageSelected uses it as the cursor animation's start position.
	 */
	private int currIndex;// 当前页卡编号
	/**
	 * Screen width in pixels. The cursor width and every animation offset are computed as screenW
	 * / 5.
	 */
	private int screenW;// 屏幕宽度
	
	/**
	 * Each tab has its own loading, error and empty overlays. The numeric suffix matches the
	 * ViewPager page index and the type argument of loadSellList.
	 */
	private RelativeLayout layout_loading0;// 加载数据html等待框
	private RelativeLayout layout_error0;// 加载数据失败等待框
	private RelativeLayout layout_empty0;// 空数据等待框
	
	private RelativeLayout layout_loading1;// 加载数据html等待框
	private RelativeLayout layout_error1;// 加载数据失败等待框
	private RelativeLayout layout_empty1;// 空数据等待框
	
	private RelativeLayout layout_loading2;// 加载数据html等待框
	private RelativeLayout layout_error2;// 加载数据失败等待框
	private RelativeLayout layout_empty2;// 空数据等待框
	
	private RelativeLayout layout_loading3;// 加载数据html等待框
	private RelativeLayout layout_error3;// 加载数据失败等待框
	private RelativeLayout layout_empty3;// 空数据等待框
	
	private RelativeLayout layout_loading4;// 加载数据html等待框
	private RelativeLayout layout_error4;// 加载数据失败等待框
	private RelativeLayout layout_empty4;// 空数据等待框
	
    /**
     * Each tab has four fields: its pull view, ListView, backing list and adapter. loadSellList
     * changes the backing list in place and then calls notifyDataSetChanged on the matching
     * adapter.
     */
    private PullToRefreshView main_pull_refresh_view0;
    private ListView list0;// 数据
    private List<OrderModel> listData0;
    private MyTradeListAdapter adapter0;

    private PullToRefreshView main_pull_refresh_view1;
    private ListView list1;// 数据
    private List<OrderModel> listData1;
    private MyTradeListAdapter adapter1;

    private PullToRefreshView main_pull_refresh_view2;
    private ListView list2;// 数据
    private List<OrderModel> listData2;
    private MyTradeListAdapter adapter2;

    private PullToRefreshView main_pull_refresh_view3;
    private ListView list3;// 数据
    private List<OrderModel> listData3;
    private MyTradeListAdapter adapter3;
    
    private PullToRefreshView main_pull_refresh_view4;
    private ListView list4;// 数据
    private List<OrderModel> listData4;
    private MyTradeListAdapter adapter4;

    private ImageView ivBack;
    private String TAG = "MyTradeSellFragment";
    
    private TextView title;
	
    /**
     * A flag stays 1 until its tab receives its first non-empty page, then loadSellList sets it to
     * 0. While it is 1, a request shows the loading overlay, and a failure shows the error
     * overlay. Once it is 0, failures leave the existing rows on screen with no overlay.
     */
    private int isFirstLoad0=1;
    private int isFirstLoad1=1;
    private int isFirstLoad2=1;
    private int isFirstLoad3=1;
    private int isFirstLoad4=1;
    
    /**
     * Page number sent by the next footer pull. loadSellList stores the requested page here and
     * moves it to page+1 after a non-empty reply. Example: page 0 succeeds, so page0 = 1; a footer
     * pull asks for 1, and success makes it 2.
     */
    private int page0;
    private int page1;
    private int page2;
    private int page3;
    private int page4;

    /**
     * True until the first onPause, so onResume does not reload right after onCreate has already
     * started the first load.
     */
    private boolean isFirst = true;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.fragment_mytrade);
		
		ivBack = (ImageView) this.findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OrderSellerActivity.this.finish();
			}

		});
		
		title = (TextView) this.findViewById(R.id.title);
		title.setText("订单");

		InitTextView();
		InitImageView();
		InitViewPager();
		InitView();        
		// Only tab 0 is fetched here. The other tabs load when onPageSelected runs for them.
		loadSellList(0,0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// When the user comes back, page 0 of the visible tab is reloaded. The
		// notifyDataSetChanged call that follows only redraws the current rows, because the fresh
		// data arrives later in the request callback, which notifies again.
		if(!isFirst){	// 返回页面时刷新当前页卡
			switch(currIndex){
				case 0:
					loadSellList(0,0);
					this.adapter0.notifyDataSetChanged();
					break;
				case 1:
					loadSellList(0,1);
					this.adapter1.notifyDataSetChanged();
					break;
				case 2:
					loadSellList(0,2);
					this.adapter2.notifyDataSetChanged();
					break;
				case 3:
					loadSellList(0,3);
					this.adapter3.notifyDataSetChanged();
					break;
				case 4:
					loadSellList(0,4);
					this.adapter4.notifyDataSetChanged();
					break;
			}
		}
	}
	/**
	 * Clearing isFirst here is what lets every later onResume reload the current tab.
	 */
	public void onPause() {
		super.onPause();
		isFirst=false;
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {

		// Header order defines the index each header passes to MyOnClickListener, which must match
		// the page order in views.
		tv_quanbu = (TextView) this.findViewById(R.id.tv_quanbu);
		tv_weifukuan = (TextView) this.findViewById(R.id.tv_weifukuan);
		tv_daifahuo = (TextView) this.findViewById(R.id.tv_daifahuo);
		tv_weishouhuo = (TextView) this.findViewById(R.id.tv_weishouhuo);
		tv_shouhou = (TextView) this.findViewById(R.id.tv_shouhou);
		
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
		cursor = (ImageView) findViewById(R.id.cursor);
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度

		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		// The cursor spans one tab. Example: a 1080 px wide screen gives a 216 px cursor.
		lp.width = screenW / 5;
		cursor.setLayoutParams(lp);
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		// 获取VIewPager对象
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// 将各Tab的View添加到List
		views = new ArrayList<View>();
		// 实例化LayoutInflater
		LayoutInflater inflater = getLayoutInflater();
		// 根据Layout填充生成View
		view0 = inflater.inflate(R.layout.view_mytrade, null);
		// All five pages inflate the same layout, so the ids inside them repeat. InitView must
		// look each one up through its own view0 to view4, not through the activity.
		view1 = inflater.inflate(R.layout.view_mytrade, null);
		view2 = inflater.inflate(R.layout.view_mytrade, null);
		view3 = inflater.inflate(R.layout.view_mytrade, null);
		view4 = inflater.inflate(R.layout.view_mytrade, null);
		// The order of adding sets the page index: 0 all, 1 to 4 the filtered tabs. It must stay
		// aligned with the headers, currIndex and the type argument.
		views.add(view0);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		// 配置PagerAdapter
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		// 设置默认开始页
		viewPager.setCurrentItem(0);
		// 设置页面监听者
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * 初始化布局
	 */
	private void InitView() {

		// 查看全部
		
		layout_loading0 = (RelativeLayout) view0.findViewById(R.id.layout_loading);
		layout_error0 = (RelativeLayout) view0.findViewById(R.id.layout_error);
		// Tapping the error overlay calls this activity's onClick, which reloads page 0 of this
		// tab.
		layout_error0.setOnClickListener(this);
		layout_empty0 = (RelativeLayout) view0.findViewById(R.id.layout_empty);

        // 刷新
		main_pull_refresh_view0 = (PullToRefreshView) view0.findViewById(R.id.main_pull_refresh_view);
        //拉动底部
		main_pull_refresh_view0.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            // A footer pull asks for the page stored in page0, which is the page after the last
            // non-empty reply.
            public void onFooterRefresh(PullToRefreshView view) {
                loadSellList(page0,0);
            }
        });
        //拉动顶部
		main_pull_refresh_view0.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull starts again from page 0, so the reply replaces the whole list
                // instead of appending to it.
                loadSellList(0,0);
            }
        });
		
		list0 = (ListView) view0.findViewById(R.id.list);
		listData0 = new ArrayList<OrderModel>();
		// The integer given to the adapter differs per tab: 14 here, and 10, 11, 12 and 13 for
		// tabs 1 to 4.
		adapter0 = new MyTradeListAdapter(this,14);
		adapter0.setList(listData0);
		list0.setAdapter(adapter0);
		list0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				// The click position is used directly as an index into listData0. Only the order's
				// out_trade_no is passed to OrderDetailsActivity.
				intent.putExtra("out_trade_no", listData0.get(arg2).getOut_trade_no());
				startActivity(intent);
			}
		});

		// 代付款
		layout_loading1 = (RelativeLayout) view1.findViewById(R.id.layout_loading);
		layout_error1 = (RelativeLayout) view1.findViewById(R.id.layout_error);
		// Tab 1 repeats tab 0's wiring with its own fields, page1 and type 1. The request adds
		// trade_state "0".
		layout_error1.setOnClickListener(this);
		layout_empty1 = (RelativeLayout) view1.findViewById(R.id.layout_empty);

        // 刷新
		main_pull_refresh_view1 = (PullToRefreshView) view1.findViewById(R.id.main_pull_refresh_view);
        //拉动底部
		main_pull_refresh_view1.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            public void onFooterRefresh(PullToRefreshView view) {
                loadSellList(page1,1);
            }
        });
        //拉动顶部
		main_pull_refresh_view1.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            public void onHeaderRefresh(PullToRefreshView view) {
                loadSellList(0,1);
            }
        });
		
		list1 = (ListView) view1.findViewById(R.id.list);
		listData1 = new ArrayList<OrderModel>();
		// Tabs 1 to 4 get their own backing list and adapter, so each tab keeps its rows while the
		// user views the others.
		adapter1 = new MyTradeListAdapter(this,10);
		adapter1.setList(listData1);
		list1.setAdapter(adapter1);
		
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				intent.putExtra("out_trade_no", listData1.get(arg2).getOut_trade_no());
				startActivity(intent);
			}
		});

		// 带发货
		layout_loading2 = (RelativeLayout) view2.findViewById(R.id.layout_loading);
		layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
		// Tab 2 follows the same pattern with page2, type 2 and trade_state "1".
		layout_error2.setOnClickListener(this);
		layout_empty2 = (RelativeLayout) view2.findViewById(R.id.layout_empty);

        // 刷新
		main_pull_refresh_view2 = (PullToRefreshView) view2.findViewById(R.id.main_pull_refresh_view);
        //拉动底部
		main_pull_refresh_view2.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            public void onFooterRefresh(PullToRefreshView view) {
                loadSellList(page2,2);
            }
        });
        //拉动顶部
		main_pull_refresh_view2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            public void onHeaderRefresh(PullToRefreshView view) {
                loadSellList(0,2);
            }
        });
		
		list2 = (ListView) view2.findViewById(R.id.list);
		listData2 = new ArrayList<OrderModel>();
		adapter2 = new MyTradeListAdapter(this,11);
		adapter2.setList(listData2);
		list2.setAdapter(adapter2);
		
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				intent.putExtra("out_trade_no", listData2.get(arg2).getOut_trade_no());
				startActivity(intent);
			}
		});
		
		// 待收货
		layout_loading3 = (RelativeLayout) view3.findViewById(R.id.layout_loading);
		layout_error3 = (RelativeLayout) view3.findViewById(R.id.layout_error);
		// Tab 3 follows the same pattern with page3, type 3 and trade_state "2".
		layout_error3.setOnClickListener(this);
		layout_empty3 = (RelativeLayout) view3.findViewById(R.id.layout_empty);

        // 刷新
		main_pull_refresh_view3 = (PullToRefreshView) view3.findViewById(R.id.main_pull_refresh_view);
        //拉动底部
		main_pull_refresh_view3.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            public void onFooterRefresh(PullToRefreshView view) {
                loadSellList(page3,3);
            }
        });
        //拉动顶部
		main_pull_refresh_view3.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            public void onHeaderRefresh(PullToRefreshView view) {
                loadSellList(0,3);
            }
        });
		
		list3 = (ListView) view3.findViewById(R.id.list);
		listData3 = new ArrayList<OrderModel>();
		adapter3 = new MyTradeListAdapter(this,12);
		adapter3.setList(listData3);
		list3.setAdapter(adapter3);
		
		list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				intent.putExtra("out_trade_no", listData3.get(arg2).getOut_trade_no());
				startActivity(intent);
			}
		});		
		
		// 售后/退款
		layout_loading4 = (RelativeLayout) view4.findViewById(R.id.layout_loading);
		layout_error4 = (RelativeLayout) view4.findViewById(R.id.layout_error);
		// Tab 4 follows the same pattern with page4, type 4 and trade_state "3".
		layout_error4.setOnClickListener(this);
		layout_empty4 = (RelativeLayout) view4.findViewById(R.id.layout_empty);

        // 刷新
		main_pull_refresh_view4 = (PullToRefreshView) view4.findViewById(R.id.main_pull_refresh_view);
        //拉动底部
		main_pull_refresh_view4.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            public void onFooterRefresh(PullToRefreshView view) {
                loadSellList(page4,4);
            }
        });
        //拉动顶部
		main_pull_refresh_view4.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            public void onHeaderRefresh(PullToRefreshView view) {
                loadSellList(0,4);
            }
        });
		list4 = (ListView) view4.findViewById(R.id.list);
		listData4 = new ArrayList<OrderModel>();
		adapter4 = new MyTradeListAdapter(this,13);
		adapter4.setList(listData4);
		list4.setAdapter(adapter4);
		
		list4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				intent.putExtra("out_trade_no", listData4.get(arg2).getOut_trade_no());
				startActivity(intent);
			}
		});	
	}
	/**
	 * Fetches one page for one tab. page 0 replaces the tab's rows and a larger page appends to
	 * them; type is the tab index 0 to 4. For a type outside that range, no page_num or
	 * trade_state is sent, and a non-empty reply changes nothing.
	 */
	private void loadSellList(final int page,final int type){
		// The full-page loading overlay appears only before a tab's first data. Later loads rely
		// on the pull view's own indicator.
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
		// Every request carries the value from SettingsUtils.getPassword as token, plus the user
		// id.
		params.put("token", SettingsUtils.getPassword(this));
		params.put("user_id", SettingsUtils.getUserId(this));
		if (type == 0) {
			// The counter is set before the request is sent and stays there if the request fails,
			// so the next footer pull asks for the same page again. Example: after a header pull
			// fails, page0 is 0, so the next footer pull requests page 0 and replaces the list.
			page0 = page;
			params.put("page_num", String.valueOf(page0));
			// trade_state 订单状态 表示查看所有，不用送该参数。0 是代付款，1是待发货，2是待收货，3是售后/退款
		} else if (type == 1) {
			page1 = page;
			params.put("page_num", String.valueOf(page1));
			params.put("trade_state", "0");
		} else if (type == 2) {
			page2 = page;
			params.put("page_num", String.valueOf(page2));
			params.put("trade_state", "1");
		} else if (type == 3) {
			page3 = page;
			params.put("page_num", String.valueOf(page3));
			params.put("trade_state", "2");
		} else if (type == 4) {
			page4= page;
			params.put("page_num", String.valueOf(page4));
			params.put("trade_state", "3");
		}
		Log.d(TAG, new StringBuilder().append(GetCommand.getOrderSeller() ).toString());
		// The post is asynchronous. The callbacks below run later and use the captured final page
		// and type, not the counter fields, to decide what to do.
		HttpUtil.post(GetCommand.getOrderSeller(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				Log.d(TAG, arg0.toString());
				try {
					Gson gson = new Gson();
					// Invalid JSON, or a null result from Gson, makes this line or the next throw.
					// The catch below then handles it.
					OrderList u = gson.fromJson(arg0.toString(), OrderList.class);
					// There are three outcomes: a non-empty info list is merged in, an empty list
					// may clear the tab, and a null list only shows the empty overlay on first
					// load.
					if (u.getInfo() != null) {
						if (!u.getInfo().isEmpty()) {
							if (type == 0) {
								isFirstLoad0 = 0;
								layout_error0.setVisibility(View.GONE);
								layout_empty0.setVisibility(View.GONE);
								// Page 0 replaces all rows. A later page adds only orders whose
								// out_trade_no is not already listed. Example: the list holds A
								// and B, page 1 returns B and C, so only C is added.
								if(page==0){
									listData0.clear();
									listData0.addAll(u.getInfo());
								}else{
									//判断数据是否重复
									for(OrderModel c : u.getInfo()){
										if(isContains(listData0,c)==false)
											listData0.add(c);
									}
								}
								adapter0.notifyDataSetChanged();
								// Only a non-empty reply moves the counter past the page just
								// loaded.
								page0=page+1;
							} else if (type == 1) {
								isFirstLoad1 = 0;
								layout_error1.setVisibility(View.GONE);
								layout_empty1.setVisibility(View.GONE);
								if(page==0){
									listData1.clear();
									listData1.addAll(u.getInfo());
								}else{
									//判断数据是否重复
									for(OrderModel c : u.getInfo()){
										if(isContains(listData1,c)==false)
											listData1.add(c);
									}
								}
								adapter1.notifyDataSetChanged();
								page1=page+1;
							} else if (type == 2) {
								isFirstLoad2 = 0;
								layout_error2.setVisibility(View.GONE);
								layout_empty2.setVisibility(View.GONE);
								if(page==0){
									listData2.clear();
									listData2.addAll(u.getInfo());
								}else{
									//判断数据是否重复
									for(OrderModel c : u.getInfo()){
										if(isContains(listData2,c)==false)
											listData2.add(c);
									}
								}
								adapter2.notifyDataSetChanged();
								page2=page+1;
							} else if (type == 3) {
								isFirstLoad3 = 0;
								layout_error3.setVisibility(View.GONE);
								layout_empty3.setVisibility(View.GONE);
								if(page==0){
									listData3.clear();
									listData3.addAll(u.getInfo());
								}else{
									//判断数据是否重复
									for(OrderModel c : u.getInfo()){
										if(isContains(listData3,c)==false)
											listData3.add(c);
									}
								}
								adapter3.notifyDataSetChanged();
								page3=page+1;
							} else if (type == 4) {
								isFirstLoad4 = 0;
								layout_error4.setVisibility(View.GONE);
								layout_empty4.setVisibility(View.GONE);
								if(page==0){
									listData4.clear();
									listData4.addAll(u.getInfo());
								}else{
									//判断数据是否重复
									for(OrderModel c : u.getInfo()){
										if(isContains(listData4,c)==false)
											listData4.add(c);
									}
								}
								adapter4.notifyDataSetChanged();
								page4=page+1;
							}
						} else {
							// An empty page 0 clears the tab's list and shows the empty overlay,
							// as does any empty page before the tab's first data. On later pages
							// the rows already shown stay and the page counter does not move.
							if (type == 0 && (isFirstLoad0 == 1 || page == 0)) {
								listData0.clear();
								adapter0.notifyDataSetChanged();
								layout_empty0.setVisibility(View.VISIBLE);
							} else if (type == 1 && (isFirstLoad1 == 1 || page == 0)) {
								listData1.clear();
								adapter1.notifyDataSetChanged();
								layout_empty1.setVisibility(View.VISIBLE);
							} else if (type == 2 && (isFirstLoad2 == 1 || page == 0)) {
								listData2.clear();
								adapter2.notifyDataSetChanged();
								layout_empty2.setVisibility(View.VISIBLE);
							} else if (type == 3 && (isFirstLoad3 == 1 || page == 0)) {
								listData3.clear();
								adapter3.notifyDataSetChanged();
								layout_empty3.setVisibility(View.VISIBLE);
							} else if (type == 4 && (isFirstLoad4 == 1 || page == 0)) {
								listData4.clear();
								adapter4.notifyDataSetChanged();
								layout_empty4.setVisibility(View.VISIBLE);
							}
						}
					} else {
						// When info is null, the rows stay untouched, even for page 0. Only a tab
						// that has never had data shows the empty overlay.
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
					// Parse and processing errors show the error overlay only before the tab's
					// first data. After that, the rows already shown stay and the error is only
					// printed.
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
			public void onFailure(Throwable arg0) {
				// Network or HTTP failures are handled like parse errors: the overlay appears only
				// on first load and the counter keeps the requested page.
				Log.e(TAG, " onFailure" + arg0.toString());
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
				
				// onFinish runs after either success or failure. It hides the loading overlay and
				// ends both the header and footer indicators, whichever gesture started the load.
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
	//判断数据是否重复
	private boolean isContains(List<OrderModel> listSpecial, OrderModel c) {
		// Linear scan comparing out_trade_no values with equals. Appending k orders to a list of n
		// rows costs up to n×k comparisons.
		boolean isHave=false;
		for(int i =0; i< listSpecial.size(); i++){
			if (listSpecial.get(i).getOut_trade_no().equals(c.getOut_trade_no())){
				isHave = true;
				break;
			}
		}
		return isHave;
	}
	/**
	 * 头标点击监听
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * The tab index is fixed when the listener is built. A click only moves the pager; the
		 * reload happens in onPageSelected.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {	
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {
			
			// Both offsets must be computed before currIndex is updated to the new tab. Integer
			// division comes first: with a 1080 px screen, moving from tab 1 to tab 3 slides the
			// cursor from 216 to 648 px.
			Animation animation = new TranslateAnimation(screenW/5*currIndex, screenW/5*arg0, 0, 0);
			currIndex = arg0;
			// The cursor's real layout position never changes. Each animation therefore starts
			// from an offset computed from currIndex, not from where the cursor was last drawn.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			cursor.startAnimation(animation);
			int dark_red = getResources().getColor(R.color.dark_red);
			int trade_gray_text_color = getResources().getColor(R.color.trade_gray_text_color);
			switch (arg0) {
			case 0:
				tv_quanbu.setTextColor(dark_red);
				tv_weifukuan.setTextColor(trade_gray_text_color);
				tv_daifahuo.setTextColor(trade_gray_text_color);
				tv_weishouhuo.setTextColor(trade_gray_text_color);
				tv_shouhou.setTextColor(trade_gray_text_color);
				// Every tab selection reloads page 0 of that tab. This resets its page counter
				// and, once the reply arrives, replaces its rows.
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
			}
		}
	}

	/**
	 * Serves the five pre-built views instead of creating new ones. Removing a page from the
	 * container keeps its view in mListViews, so its list rows survive being paged away.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// The page's view itself is returned as the key object, which is why isViewFromObject
			// below can compare by identity.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Only the five error overlays are registered with this listener. Each tap retries from page 0
	 * for the matching tab.
	 */
	@Override
	public void onClick(View arg0) {
		/**
		 * 再试一次
		 */	
		if (arg0 == layout_error0) {
			loadSellList(0,0);
		} else if (arg0 == layout_error1) {
			loadSellList(0,1);
		} else if (arg0 == layout_error2) {
			loadSellList(0,2);
		} else if (arg0 == layout_error3) {
			loadSellList(0,3);
		} else if (arg0 == layout_error4) {
			loadSellList(0,4);
		}
	}

}
