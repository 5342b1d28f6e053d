/*
 * Shows the user's hemai share records as a two-page ViewPager, with page 0 for ongoing records
 * and page 1 for ended ones. Each page is a pull-to-refresh list with its own data list, page
 * counter and first-load flag. loadIngList and loadEnd call the same endpoint with hm_state 0 or 1
 * and parse the reply with Gson into HemaiList. Page 0 replaces a tab's list, and later pages
 * append only entries whose hm_id is not already present. onCreate loads only the ongoing tab; the
 * ended tab loads the first time its page is selected.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.HemaiSharesListAdapter;
import com.dorrerel.model.HemaiInfo;
import com.dorrerel.model.HemaiList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClassName:hemaigufen, 合买股份信息
 */
public class HemaiSharesActivity extends WrapperActivity {
	private static final String TAG = "HemaiSharesActivity";
	private ImageView ivBack; // 返回按钮
	private TextView title; // 标题
	private ViewPager viewPager;// 就是内容

	private List<View> views;// Tab页面列表

	private TextView tv_hemai_ing;
	private TextView tv_hemai_history;

	private View view1;
	private View view2;

	private ListView list1;
	private HemaiSharesListAdapter adapter1;

	private ListView list2;
	private HemaiSharesListAdapter adapter2;

	private ImageView img_error1;
	private RelativeLayout layout_error1;// 失败提醒
	private RelativeLayout layout_loading1;// 载入中提醒

	private ImageView img_error2;
	private RelativeLayout layout_error2;// 失败提醒
	private RelativeLayout layout_loading2;// 载入中提醒

	private List<HemaiInfo> listHemaiIng = new ArrayList<HemaiInfo>();
	/**
	 * Set to the requested page when a load starts and incremented after a non-empty page is
	 * merged, so a footer pull asks for the page after the last one merged.
	 */
	private int hemaiPage1 = 0;// 页数
	/**
	 * Stays 1 until a non-empty page arrives. While it is 1, the loading overlay and failure
	 * layout are used and selecting the tab triggers a reload.
	 */
	private int isFirstLoad1 = 1;// 是否是第一次加载
	private long updateTime1 = System.currentTimeMillis();// 记录加载的时间
	private PullToRefreshView mPullToRefreshView1;

	private List<HemaiInfo> listHemaiHistory = new ArrayList<HemaiInfo>();
	private int hemaiPage2 = 0;// 页数
	private int isFirstLoad2 = 1;// 是否是第一次加载
	private long updateTime2 = System.currentTimeMillis();// 记录加载的时间
	private PullToRefreshView mPullToRefreshView2;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hemai_main_a);
		// Must run before init(), because init() looks up widgets inside view1 and view2, which
		// are inflated here; in the other order those lookups would throw a NullPointerException.
		InitViewPager();
		init();
		loadIngList(0);
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的合买详情");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		tv_hemai_ing = (TextView) findViewById(R.id.tv_hemai_ing);
		tv_hemai_history = (TextView) findViewById(R.id.tv_hemai_history);

		tv_hemai_ing.setOnClickListener(new MyOnClickListener(0));
		tv_hemai_history.setOnClickListener(new MyOnClickListener(1));

		// Tab1
		list1 = (ListView) view1.findViewById(R.id.list);
		adapter1 = new HemaiSharesListAdapter(context);
		adapter1.setList(listHemaiIng);
		list1.setAdapter(adapter1);
		mPullToRefreshView1 = (PullToRefreshView) view1
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView1
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// A header pull restarts at page 0, which replaces the list; a footer pull
						// requests hemaiPage1, which after a successful load is one past the last
						// merged page.
						loadIngList(0);
					}
				});
		mPullToRefreshView1
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadIngList(hemaiPage1);
					}
				});

		// Tab2
		list2 = (ListView) view2.findViewById(R.id.list);
		adapter2 = new HemaiSharesListAdapter(context);
		// Only the ended tab's adapter is set to work type 1; the ongoing tab keeps the adapter's
		// default.
		adapter2.setWorkType(1);
		adapter2.setList(listHemaiHistory);
		list2.setAdapter(adapter2);
		mPullToRefreshView2 = (PullToRefreshView) view2
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView2
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						loadEnd(0);
					}
				});
		mPullToRefreshView2
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadEnd(hemaiPage2);
					}
				});
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});

		layout_error1 = (RelativeLayout) view1.findViewById(R.id.layout_error);
		img_error1 = (ImageView) view1.findViewById(R.id.img_error);
		img_error1.setClickable(true);
		// Routed to onClick, which matches this image by reference and reloads page 0 of the
		// ongoing tab.
		img_error1.setOnClickListener(this);
		layout_loading1 = (RelativeLayout) view1
				.findViewById(R.id.layout_loading);

		layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
		img_error2 = (ImageView) view2.findViewById(R.id.img_error);
		img_error2.setClickable(true);
		img_error2.setOnClickListener(this);
		layout_loading2 = (RelativeLayout) view2
				.findViewById(R.id.layout_loading);
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.view_hemai_on, null);
		view2 = inflater.inflate(R.layout.view_hemai_history, null);

		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			reloadTitle(position);
			// Reloads only while the tab has never received a non-empty page, so swiping back and
			// forth does not refetch a tab that already shows data.
			if (position == 1 && isFirstLoad2 == 1) {
				loadEnd(0);
			} else if (position == 0 && isFirstLoad1 == 1) {
				loadIngList(0);
			}
		}
	}

	/**
	 * 修改标题颜色。
	 * 
	 * @param index
	 */
	private void reloadTitle(int index) {
		// Index 0 gives the left label the red background and white text and the right label white
		// with orange text; any other index does the reverse.
		if (index == 0) {
			tv_hemai_ing.setBackgroundResource(R.drawable.left_round_red_bg);
			tv_hemai_ing.setTextColor(getResources().getColor(R.color.white));
			tv_hemai_history.setBackgroundResource(R.drawable.right_round_white_bg);
			tv_hemai_history.setTextColor(getResources().getColor(
					R.color.hemai_orange_text_color));
		} else {
			tv_hemai_ing.setBackgroundResource(R.drawable.left_round_white_bg);
			tv_hemai_ing.setTextColor(getResources().getColor(
					R.color.hemai_orange_text_color));
			tv_hemai_history.setBackgroundResource(R.drawable.right_round_red_bg);
			tv_hemai_history.setTextColor(getResources().getColor(R.color.white));

		}
	}

	/**
	 * Maps a tab label to its page. setCurrentItem fires onPageSelected when the page changes,
	 * which repeats reloadTitle and may start a first load.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			reloadTitle(index);
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * 定义一个ViewPager适配器
	 * 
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
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 进行中的合买信息
	 */
	private void loadIngList(final int pages) {
		// The overlay is shown only on a first load; later loads rely on the pull-to-refresh
		// indicators.
		if (isFirstLoad1 == 1) {
			layout_loading1.setVisibility(View.VISIBLE);
		}
		// Recorded before the request so that the check in onSuccess can drop stale replies. For
		// example, a footer pull for page 2 followed by a header pull sets hemaiPage1 to 0, so the
		// page 2 reply arrives with pages=2, differs, and is ignored.
		hemaiPage1 = pages;
		RequestParams params = new RequestParams();
		params.put("page_num", String.valueOf(hemaiPage1));
		params.put("hm_state", "0");
		params.put("user_id", SettingsUtils.getUserId(context));
		Log.d(TAG, params.toString());
		Log.d(TAG, GetCommand.myGufen());
		HttpUtil.get(GetCommand.myGufen(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.d(TAG, response.toString());
				if (pages != hemaiPage1) {
					return;
				}
				try {
					Gson gson = new Gson();
					HemaiList list = gson.fromJson(response.toString(), HemaiList.class);
					// A result of 0 is treated as success with no records: page 0 empties the
					// list, and the tip is shown only while nothing has loaded yet. isFirstLoad1
					// stays 1.
					if (list.getResult() == 0) {
						layout_error1.setVisibility(View.GONE);
						if (hemaiPage1 == 0) {
							listHemaiIng.clear();
							adapter1.notifyDataSetChanged();
						}
						// 成功了，但是没有数据要提示的。
						if (isFirstLoad1 == 1) {
							showTip("没有查询到记录");
						}
					} else if (list.getInfo() != null && !list.getInfo().isEmpty()) {
						isFirstLoad1 = 0;
						layout_error1.setVisibility(View.GONE);
						if (hemaiPage1 == 0) {
							listHemaiIng.clear();
							listHemaiIng.addAll(list.getInfo());
						} else {
							for (HemaiInfo hm : list.getInfo()) {
								// Skips entries whose hm_id is already listed, so overlapping
								// pages from the server do not produce duplicate rows.
								if (!isContains(listHemaiIng, hm)) {
									listHemaiIng.add(hm);
								}
							}
						}
						adapter1.notifyDataSetChanged();
						hemaiPage1++;
					}
				} catch (Exception e) {
					try {
						if (new JSONObject(response).getInt("result") == 0) {
							showTip("没有查询到记录");
						}
					} catch (Exception f) {
						if (isFirstLoad1 == 1) {
							layout_error1.setVisibility(View.VISIBLE);
						}
						f.printStackTrace();
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				// After a successful load the existing rows stay visible and no error layout
				// covers them.
				if (isFirstLoad1 == 1) {
					layout_error1.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFinish() {
				layout_loading1.setVisibility(View.GONE);
				mPullToRefreshView1.onFooterRefreshComplete();
				mPullToRefreshView1.onHeaderRefreshComplete();
			}
		});
	}

	/**
	 * 已结束的合卖信息。
	 */
	private void loadEnd(final int pages) {
		if (isFirstLoad2 == 1) {
			layout_loading2.setVisibility(View.VISIBLE);
		}
		hemaiPage2 = pages;
		RequestParams params = new RequestParams();
		params.put("page_num", String.valueOf(hemaiPage2));
		params.put("hm_state", "1");
		params.put("user_id", SettingsUtils.getUserId(context));
		HttpUtil.get(GetCommand.myGufen(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.d(TAG, response.toString());
				// Same stale-reply check as the ongoing tab, keyed on hemaiPage2.
				if (pages != hemaiPage2) {
					return;
				}
				try {
					Gson gson = new Gson();
					HemaiList list = gson.fromJson(response.toString(), HemaiList.class);
					if (list.getResult() == 0) {
						layout_error2.setVisibility(View.GONE);
						// 成功了，但是没有数据要提示的。
						if (isFirstLoad2 == 1) {
							showTip("没有查询到记录");
						}
					} else if (list.getInfo() != null && !list.getInfo().isEmpty()) {
						isFirstLoad2 = 0;
						layout_error2.setVisibility(View.GONE);
						if (hemaiPage2 == 0) {
							listHemaiHistory.clear();
							listHemaiHistory.addAll(list.getInfo());
						} else {
							for (HemaiInfo hm : list.getInfo()) {
								if (!isContains(listHemaiHistory, hm)) {
									listHemaiHistory.add(hm);
								}
							}
						}
						adapter2.notifyDataSetChanged();
						hemaiPage2++;
					}
				} catch (Exception e) {
					try {
						if (new JSONObject(response).getInt("result") == 0) {
							showTip("没有查询到记录");
						}
					} catch (Exception f) {
						if (isFirstLoad2 == 1) {
							layout_error2.setVisibility(View.VISIBLE);
						}
						f.printStackTrace();
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				if (isFirstLoad2 == 1) {
					layout_error2.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFinish() {
				layout_loading2.setVisibility(View.GONE);
				mPullToRefreshView2.onFooterRefreshComplete();
				mPullToRefreshView2.onHeaderRefreshComplete();
			}
		});
	}

	/**
	 * Linear scan comparing hm_id with equals, so a stored entry with a null hm_id throws. That
	 * exception is caught by the calling onSuccess.
	 */
	private boolean isContains(List<HemaiInfo> listSpecial, HemaiInfo c) {
		boolean re = false;
		for (int i = 0; i < listSpecial.size(); i++) {
			if (listSpecial.get(i).getHm_id().equals(c.getHm_id())) {
				re = true;
				break;
			}
		}
		return re;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes through activityFinish and consumes the key; other keys take the default
		// handling.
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
		default:
			break;
		}
		// Both error images share the id R.id.img_error, so the switch cannot tell them apart;
		// comparing references picks the tab to reload from page 0.
		if (v == img_error1) {
			loadIngList(0);
		} else if (v == img_error2) {
			loadEnd(0);
		}
	}

}
