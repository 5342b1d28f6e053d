/*
 * Shows the buyer's orders in five swipeable tabs, each a page with its own list, page counter and
 * loading, error and empty overlays. onActivityCreated builds the tab headers, the sliding cursor,
 * the pager and the per-tab views in that order, then fetches page 0 of tab 0. Selecting a tab,
 * resuming, pulling a list's header or tapping an error overlay refetches page 0 of a tab, while
 * pulling the footer fetches that tab's next page. loadBuyList posts the request, and its handler
 * merges the reply into the tab's list, advances the tab's page counter and picks the overlay to
 * show. The tab index 0 to 4 selects both the per-tab fields and the trade_state sent, and tab 0
 * sends no trade_state.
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
 * 我购买的订单
 * 
 */
public class MyTradeBuyFragment extends Fragment implements View.OnClickListener {

	/**
	 * Log tag used for the request URL, the raw reply and failures in loadBuyList.
	 */
	private String TAG = "MyTradeBuyFragment";

	/**
	 * Five tab headers, indexed 0 to 4 in this order; onPageSelected colours the selected one dark
	 * red and the rest gray.
	 */
	private TextView tv_quanbu, tv_weifukuan, tv_daifahuo, tv_weishouhuo,
			tv_shouhou;
	/**
	 * Sliding underline beneath the headers; InitImageView sizes it and onPageSelected moves it.
	 */
	private ImageView cursor;
	private int screenW; // 屏幕宽度

	/**
	 * Index of the selected page. onResume uses it to pick the tab to reload, and onPageSelected
	 * uses it as the cursor's starting offset before overwriting it.
	 */
	private int currIndex = 0; // 当前页卡编号
	private ViewPager viewPager;
	private List<View> views;
	/**
	 * Pre-inflated page views, one per tab; InitView reads each tab's widgets out of them, so
	 * InitViewPager must run first.
	 */
	private View view0, view1, view2, view3, view4;
	private ListView list0, list1, list2, list3, list4;

	/**
	 * Backing lists handed to the adapters by setList; the load handler mutates these same lists
	 * in place and then calls notifyDataSetChanged.
	 */
	private List<OrderModel> listData0, listData1, listData2, listData3,
			listData4;
	/**
	 * Each adapter is built with a different int (4, 0, 1, 2, 3 for tabs 0 to 4); its meaning lies
	 * in MyTradeListAdapter.
	 */
	private MyTradeListAdapter adapter0, adapter1, adapter2, adapter3, adapter4;
	// 全部
	private RelativeLayout layout_loading0, layout_error0, layout_empty0;
	private PullToRefreshView main_pull_refresh_view0;
	/**
	 * Page counter for tab 0. loadBuyList sets it to the requested page, and a successful
	 * non-empty reply increments it, so afterwards it holds the next page the footer pull asks
	 * for. The other four counters work the same way for their tabs.
	 */
	private int page0 = 0;
	// 待付款
	private RelativeLayout layout_loading1, layout_error1, layout_empty1;
	private PullToRefreshView main_pull_refresh_view1;
	private int page1 = 0;
	// 待发货
	private RelativeLayout layout_loading2, layout_error2, layout_empty2;
	private PullToRefreshView main_pull_refresh_view2;
	private int page2 = 0;
	// 未收货
	private RelativeLayout layout_loading3, layout_error3, layout_empty3;
	private PullToRefreshView main_pull_refresh_view3;
	private int page3 = 0;
	// 售后
	private RelativeLayout layout_loading4, layout_error4, layout_empty4;
	private PullToRefreshView main_pull_refresh_view4;
	private int page4 = 0;

	/**
	 * Set to 1 until the tab's first non-empty reply, then 0 for good. Only while it is 1 do the
	 * loading, error and null-reply empty overlays appear; afterwards failures leave the current
	 * rows and show nothing.
	 */
	private int isFirstLoad0 = 1;
	private int isFirstLoad1 = 1;
	private int isFirstLoad2 = 1;
	private int isFirstLoad3 = 1;
	private int isFirstLoad4 = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mytrade, container, false);
	}

	/**
	 * Runs the Init methods in dependency order: headers, cursor, pager (which inflates the
	 * pages), then InitView, which reads widgets from those pages. The first load needs InitView's
	 * fields, so it must come last.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		InitTextView();// 头标的初始化
		InitImageView();// 游标的宽度
		InitViewPager();// 获取ViewPager
		InitView();

		// Only tab 0 is fetched here; the pager starts on page 0 and its listener is attached
		// after setCurrentItem, so onPageSelected does not fire for it.
		loadBuyList(0, 0);
	}

	/**
	 * Cleared by the first onPause, so the onResume that follows onActivityCreated does not issue
	 * a second request for tab 0.
	 */
	private boolean isFirst = true;

	@Override
	public void onResume() {
		super.onResume();
		// On later resumes, such as returning from OrderDetailsActivity, page 0 of the visible tab
		// is refetched so order states are current. The request is asynchronous, so the
		// notifyDataSetChanged after it only redraws the rows already held; the rows change when
		// the handler runs.
		if (!isFirst) {
			switch (currIndex) {
			case 0:
				loadBuyList(0, 0);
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
		// Any pause enables the reload in the following onResume.
		isFirst = false;
	}

	/**
	 * 头标的初始化
	 */
	private void InitTextView() {
		tv_quanbu = (TextView) getView().findViewById(R.id.tv_quanbu);
		tv_weifukuan = (TextView) getView().findViewById(R.id.tv_weifukuan);
		tv_daifahuo = (TextView) getView().findViewById(R.id.tv_daifahuo);
		tv_weishouhuo = (TextView) getView().findViewById(R.id.tv_weishouhuo);
		tv_shouhou = (TextView) getView().findViewById(R.id.tv_shouhou);

		// Each listener only moves the pager; the reload and recolouring happen in
		// MyOnPageChangeListener.onPageSelected when the page actually changes.
		tv_quanbu.setOnClickListener(new MyOnClickListener(0));
		tv_weifukuan.setOnClickListener(new MyOnClickListener(1));
		tv_daifahuo.setOnClickListener(new MyOnClickListener(2));
		tv_weishouhuo.setOnClickListener(new MyOnClickListener(3));
		tv_shouhou.setOnClickListener(new MyOnClickListener(4));
	}

	/**
	 * 游标的初始化
	 */
	private void InitImageView() {
		cursor = (ImageView) getView().findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Display width in pixels, the basis for both the cursor width and its animation offsets.
		screenW = dm.widthPixels;// 获取分辨率宽来设置游标条，以便在不同分辨率的手机上使用
		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		// One fifth of the screen per tab; with a width of 1080 the cursor is 216 pixels wide.
		// Integer division drops any remainder.
		lp.width = screenW / 5;
		cursor.setLayoutParams(lp);
	}

	/**
	 * ViewPager的初始化
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// All five pages share the view_mytrade layout, so each has the same ids for the list,
		// overlays and pull view; InitView must look them up per page view, not through getView().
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

		// The adapter keeps these five view objects for the fragment's life, so list contents and
		// listeners survive a page being detached and re-added.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Wires each of the five pages the same way: the error overlay retries through onClick, the
	 * header pull reloads page 0, the footer pull loads the tab's page counter, and a row tap
	 * opens that order's details.
	 */
	private void InitView() {
		// 全部
		layout_loading0 = (RelativeLayout) view0
				.findViewById(R.id.layout_loading);
		layout_error0 = (RelativeLayout) view0.findViewById(R.id.layout_error);
		// The fragment itself handles the tap; onClick matches the view against the five error
		// overlays to pick the tab.
		layout_error0.setOnClickListener(this);
		layout_empty0 = (RelativeLayout) view0.findViewById(R.id.layout_empty);
		main_pull_refresh_view0 = (PullToRefreshView) view0
				.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view0
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// page0 already holds the next page after a successful load; for example
						// after pages 0 and 1 have loaded it is 2.
						loadBuyList(page0, 0);
					}
				});
		main_pull_refresh_view0
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Page 0 makes the handler replace the whole list instead of appending.
						loadBuyList(0, 0);
					}
				});
		list0 = (ListView) view0.findViewById(R.id.list);
		listData0 = new ArrayList<OrderModel>();
		adapter0 = new MyTradeListAdapter(getActivity(),
				4);
		adapter0.setList(listData0);
		list0.setAdapter(adapter0);
		list0.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						OrderDetailsActivity.class);
				// The row position indexes straight into the backing list, so the list must match
				// what the adapter shows, which holds because both share the same list object.
				intent.putExtra("out_trade_no",
						listData0.get(position).getOut_trade_no());
				startActivity(intent);
			}
		});

		// 待付款
		layout_loading1 = (RelativeLayout) view1
				.findViewById(R.id.layout_loading);
		layout_error1 = (RelativeLayout) view1.findViewById(R.id.layout_error);
		layout_error1.setOnClickListener(this);
		layout_empty1 = (RelativeLayout) view1.findViewById(R.id.layout_empty);
		main_pull_refresh_view1 = (PullToRefreshView) view1
				.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view1
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadBuyList(page1, 1);
					}
				});
		main_pull_refresh_view1
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						loadBuyList(0, 1);
					}
				});
		list1 = (ListView) view1.findViewById(R.id.list);
		listData1 = new ArrayList<OrderModel>();
		adapter1 = new MyTradeListAdapter(getActivity(),
				0);
		adapter1.setList(listData1);
		list1.setAdapter(adapter1);
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						OrderDetailsActivity.class);
				intent.putExtra("out_trade_no",
						listData1.get(position).getOut_trade_no());
				startActivity(intent);
			}
		});

		// 待发货
		layout_loading2 = (RelativeLayout) view2
				.findViewById(R.id.layout_loading);
		layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
		layout_error2.setOnClickListener(this);
		layout_empty2 = (RelativeLayout) view2.findViewById(R.id.layout_empty);
		main_pull_refresh_view2 = (PullToRefreshView) view2
				.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view2
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadBuyList(page2, 2);
					}
				});
		main_pull_refresh_view2
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						loadBuyList(0, 2);
					}
				});
		list2 = (ListView) view2.findViewById(R.id.list);
		listData2 = new ArrayList<OrderModel>();
		adapter2 = new MyTradeListAdapter(getActivity(),
				1);
		adapter2.setList(listData2);
		list2.setAdapter(adapter2);
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						OrderDetailsActivity.class);
				intent.putExtra("out_trade_no",
						listData2.get(position).getOut_trade_no());
				startActivity(intent);
			}
		});

		// 未收货
		layout_loading3 = (RelativeLayout) view3
				.findViewById(R.id.layout_loading);
		layout_error3 = (RelativeLayout) view3.findViewById(R.id.layout_error);
		layout_error3.setOnClickListener(this);
		layout_empty3 = (RelativeLayout) view3.findViewById(R.id.layout_empty);
		main_pull_refresh_view3 = (PullToRefreshView) view3
				.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view3
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadBuyList(page3, 3);
					}
				});
		main_pull_refresh_view3
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						loadBuyList(0, 3);
					}
				});
		list3 = (ListView) view3.findViewById(R.id.list);
		listData3 = new ArrayList<OrderModel>();
		adapter3 = new MyTradeListAdapter(getActivity(),
				2);
		adapter3.setList(listData3);
		list3.setAdapter(adapter3);
		list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						OrderDetailsActivity.class);
				intent.putExtra("out_trade_no",
						listData3.get(position).getOut_trade_no());
				startActivity(intent);
			}
		});

		// 售后
		layout_loading4 = (RelativeLayout) view4
				.findViewById(R.id.layout_loading);
		layout_error4 = (RelativeLayout) view4.findViewById(R.id.layout_error);
		layout_error4.setOnClickListener(this);
		layout_empty4 = (RelativeLayout) view4.findViewById(R.id.layout_empty);
		main_pull_refresh_view4 = (PullToRefreshView) view4
				.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view4
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadBuyList(page4, 4);
					}
				});
		main_pull_refresh_view4
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						loadBuyList(0, 4);
					}
				});
		list4 = (ListView) view4.findViewById(R.id.list);
		listData4 = new ArrayList<OrderModel>();
		adapter4 = new MyTradeListAdapter(getActivity(),
				3);
		adapter4.setList(listData4);
		list4.setAdapter(adapter4);
		list4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						OrderDetailsActivity.class);
				intent.putExtra("out_trade_no",
						listData4.get(position).getOut_trade_no());
				startActivity(intent);
			}
		});
	}

	/**
	 * Fetches one page of orders for tab type (0 to 4) and updates that tab's list and overlays
	 * when the reply arrives. The counter for the tab is overwritten with page before sending, so
	 * any reply for another page of that tab is discarded afterwards. Callers pass 0 for a refresh
	 * and the tab's counter for the next page.
	 */
	private void loadBuyList(final int page, final int type) {

		// The full-page loading overlay is only shown until the tab has first held data; later
		// loads rely on the pull view's own indicators.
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
		// The server identifies the buyer by the token from SettingsUtils.getPassword and the
		// stored user id.
		params.put("token", SettingsUtils.getPassword(getActivity()));
		params.put("user_id", SettingsUtils.getUserId(getActivity()));

		// Tab 0 asks for every state; tabs 1 to 4 send trade_state 0 to 3 respectively.
		if (type == 0) {
			page0 = page;
			params.put("page_num", String.valueOf(page0));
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
			page4 = page;
			params.put("page_num", String.valueOf(page4));
			params.put("trade_state", "3");
		}
		Log.d(TAG, GetCommand.getOrderBuyer());
		// The handler's callbacks capture page and type, so each reply knows which request it
		// answers even when several are in flight.
		HttpUtil.post(GetCommand.getOrderBuyer(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(final String content) {
						Log.d(TAG, content.toString());
						// Any exception while parsing or applying the reply, including JSON that
						// Gson cannot map to OrderList, lands in the catch below and is treated
						// like a network failure.
						try {
							// A reply for a page the tab no longer expects is ignored.
							if ((type == 0 && page != page0) || (type == 1 && page != page1)
									|| (type == 2 && page != page2) || (type == 3 && page != page3)
									|| (type == 4 && page != page4)) {
								return;
							}
							// For example, if two page 0 requests for tab 0 are in flight, the
							// first reply increments page0 to 1 and the second is dropped by the
							// check above.
							Gson gson = new Gson();
							OrderList order = gson.fromJson(content.toString(),
									OrderList.class);
							// A reply with no info field at all is handled in the last else
							// branch; an empty info list is handled separately.
							if (order.getInfo() != null) {
								if (!order.getInfo().isEmpty()) {
									// A non-empty page for tab 0 clears the first-load flag, so no
									// loading, error or null-reply empty overlay appears for this
									// tab from now on.
									if (type == 0) {
										isFirstLoad0 = 0;
										layout_error0.setVisibility(View.GONE);
										layout_empty0
												.setVisibility(View.GONE);
										// Page 0 replaces the rows. Later pages append only orders
										// whose out_trade_no is not yet listed, so overlap between
										// pages caused by new orders shifting the server's paging
										// does not duplicate rows.
										if (page0 == 0) {
											listData0.clear();
											listData0.addAll(order.getInfo());
										} else {
											for (OrderModel c : order.getInfo()) {
												boolean isContains = isContains(
														listData0, c);
												if (!isContains) {
													listData0.add(c);
												}
											}
										}
										adapter0.notifyDataSetChanged();
										// Advancing the counter only after a non-empty page means
										// an empty or failed page is requested again by the next
										// footer pull.
										page0++;
									} else if (type == 1) {
										isFirstLoad1 = 0;
										layout_error1.setVisibility(View.GONE);
										layout_empty1
												.setVisibility(View.GONE);
										if (page1 == 0) {
											listData1.clear();
											listData1.addAll(order.getInfo());
										} else {
											for (OrderModel c : order.getInfo()) {
												boolean isContains = isContains(
														listData1, c);
												if (!isContains) {
													listData1.add(c);
												}
											}
										}
										adapter1.notifyDataSetChanged();
										page1++;
									} else if (type == 2) {
										isFirstLoad2 = 0;
										layout_error2.setVisibility(View.GONE);
										layout_empty2
												.setVisibility(View.GONE);
										if (page2 == 0) {
											listData2.clear();
											listData2.addAll(order.getInfo());
										} else {
											for (OrderModel c : order.getInfo()) {
												boolean isContains = isContains(
														listData2, c);
												if (!isContains) {
													listData2.add(c);
												}
											}
										}
										adapter2.notifyDataSetChanged();
										page2++;
									} else if (type == 3) {
										isFirstLoad3 = 0;
										layout_error3.setVisibility(View.GONE);
										layout_empty3
												.setVisibility(View.GONE);
										if (page3 == 0) {
											listData3.clear();
											listData3.addAll(order.getInfo());
										} else {
											for (OrderModel c : order.getInfo()) {
												boolean isContains = isContains(
														listData3, c);
												if (!isContains) {
													listData3.add(c);
												}
											}
										}
										adapter3.notifyDataSetChanged();
										page3++;
									} else if (type == 4) {
										isFirstLoad4 = 0;
										layout_error4.setVisibility(View.GONE);
										layout_empty4
												.setVisibility(View.GONE);
										if (page4 == 0) {
											listData4.clear();
											listData4.addAll(order.getInfo());
										} else {
											for (OrderModel c : order.getInfo()) {
												boolean isContains = isContains(
														listData4, c);
												if (!isContains) {
													listData4.add(c);
												}
											}
										}
										adapter4.notifyDataSetChanged();
										page4++;
									}
								} else {
									// An empty page 0 empties the tab's list and shows the empty
									// overlay, as does any empty reply while the tab has never held
									// data. An empty later page leaves the current rows in place.
									if (type == 0 && (isFirstLoad0 == 1 || page == 0)) {
										listData0.clear();
										adapter0.notifyDataSetChanged();
										layout_empty0
												.setVisibility(View.VISIBLE);
									} else if (type == 1 && (isFirstLoad1 == 1 || page == 0)) {
										listData1.clear();
										adapter1.notifyDataSetChanged();
										layout_empty1
												.setVisibility(View.VISIBLE);
									} else if (type == 2 && (isFirstLoad2 == 1 || page == 0)) {
										listData2.clear();
										adapter2.notifyDataSetChanged();
										layout_empty2
												.setVisibility(View.VISIBLE);
									} else if (type == 3 && (isFirstLoad3 == 1 || page == 0)) {
										listData3.clear();
										adapter3.notifyDataSetChanged();
										layout_empty3
												.setVisibility(View.VISIBLE);
									} else if (type == 4 && (isFirstLoad4 == 1 || page == 0)) {
										listData4.clear();
										adapter4.notifyDataSetChanged();
										layout_empty4
												.setVisibility(View.VISIBLE);
									}
								}
							} else {
								// With no info field, the empty overlay appears only before the
								// tab has ever held data, and the current rows are kept.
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
							// Errors show the error overlay only on a tab that has never loaded
							// data; afterwards the existing rows stay and the failure is only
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

					// Transport failures follow the same first-load rule as parse errors and are
					// logged with the error text.
					@Override
					public void onFailure(final Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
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

					// Per the loopj library this runs after either success or failure, so the
					// loading overlay and both pull indicators are always reset, whichever of them
					// started the load.
					@Override
					public void onFinish() {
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
	 * Linear scan matching by out_trade_no with equals, so merging a page of m orders into n rows
	 * costs about n times m comparisons. Returns false for an empty list.
	 */
	private boolean isContains(List<OrderModel> listSpecial, OrderModel c) {
		boolean result = false;
		for (int i = 0; i < listSpecial.size(); i++) {
			if (listSpecial.get(i).getOut_trade_no().equals(c.getOut_trade_no())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Tapping a tab's error overlay retries page 0 of that tab; the overlay stays visible until a
	 * non-empty reply hides it.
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
		}
	}

	// 定义头标点击监听器
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this header switches to, fixed at construction.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	// 定义ViewPager页面切换监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Moves the cursor, recolours the headers and reloads page 0 of the newly selected tab.
		 */
		@Override
		public void onPageSelected(int arg0) {
			// Offsets are multiples of a fifth of the screen width, starting from the old index;
			// with a width of 1080, going from tab 1 to tab 3 slides from 216 to 648 pixels.
			Animation animation = new TranslateAnimation(screenW / 5
					* currIndex, screenW / 5 * arg0, 0, 0);
			// currIndex must be updated after the animation is built, since the animation needs
			// the old index as its start.
			currIndex = arg0;// 偏移到当前页
			// Keeping the end state is what leaves the cursor under the selected tab; the view's
			// layout position itself never moves.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);

			int dark_red = getResources().getColor(R.color.dark_red);
			int trade_gray_text_color = getResources().getColor(
					R.color.trade_gray_text_color);

			switch (arg0) {
			case 0:
				tv_quanbu.setTextColor(dark_red);
				tv_weifukuan.setTextColor(trade_gray_text_color);
				tv_daifahuo.setTextColor(trade_gray_text_color);
				tv_weishouhuo.setTextColor(trade_gray_text_color);
				tv_shouhou.setTextColor(trade_gray_text_color);
				loadBuyList(0, 0);
				// The reload is asynchronous, so this redraws the tab's current rows until the
				// reply replaces them.
				adapter0.notifyDataSetChanged();
				break;
			case 1:
				tv_quanbu.setTextColor(trade_gray_text_color);
				tv_weifukuan.setTextColor(dark_red);
				tv_daifahuo.setTextColor(trade_gray_text_color);
				tv_weishouhuo.setTextColor(trade_gray_text_color);
				tv_shouhou.setTextColor(trade_gray_text_color);
				loadBuyList(0, 1);
				adapter1.notifyDataSetChanged();
				break;
			case 2:
				tv_quanbu.setTextColor(trade_gray_text_color);
				tv_weifukuan.setTextColor(trade_gray_text_color);
				tv_daifahuo.setTextColor(dark_red);
				tv_weishouhuo.setTextColor(trade_gray_text_color);
				tv_shouhou.setTextColor(trade_gray_text_color);
				loadBuyList(0, 2);
				adapter2.notifyDataSetChanged();
				break;
			case 3:
				tv_quanbu.setTextColor(trade_gray_text_color);
				tv_weifukuan.setTextColor(trade_gray_text_color);
				tv_daifahuo.setTextColor(trade_gray_text_color);
				tv_weishouhuo.setTextColor(dark_red);
				tv_shouhou.setTextColor(trade_gray_text_color);
				loadBuyList(0, 3);
				adapter3.notifyDataSetChanged();
				break;
			case 4:
				tv_quanbu.setTextColor(trade_gray_text_color);
				tv_weifukuan.setTextColor(trade_gray_text_color);
				tv_daifahuo.setTextColor(trade_gray_text_color);
				tv_weishouhuo.setTextColor(trade_gray_text_color);
				tv_shouhou.setTextColor(dark_red);
				loadBuyList(0, 4);
				adapter4.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Serves the fixed list of pre-inflated pages; each view doubles as its page key, which is why
	 * isViewFromObject compares by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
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
			// Inserted at child index 0 of the container; the pager positions pages itself, so
			// this index does not decide their order on screen.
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
}
