/*
 * Shows a five-page swipeable screen of auction listings and a flow for submitting work to
 * auction. Pages 0–3 share one layout and one endpoint, which differ in the zizhu_type parameter
 * and an optional category filter; each page fills a "pre" list and a "today" list. Page 4 fills
 * three listing sections from a second endpoint. Each page keeps its own item lists, next-page
 * counter, first-load flag and (pages 0–3) filter string. loadHualangpai/loadOfficial send the
 * request, and their handlers pass the "info" JSON text to initHualangpai/initOfficial, which
 * either replace or merge the lists and advance the counter.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.HualangpaiListAdapter;
import com.dorrerel.adapter.SpecialAdapter;
import com.dorrerel.model.HualangpaiList;
import com.dorrerel.model.SpecialList;
import com.dorrerel.util.DialogHelper;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views registered with setOnClickListener(this) are handled in onClick at the bottom of the
 * class; pager pages are addressed by index 0–4 throughout, and that same index is the zizhu_type
 * argument of loadHualangpai.
 */
public class WeiPaiActivity extends WrapperActivity {
	private static final String TAG = "WeiPaiActivity";
	private TextView title;
	private ImageView ivBack;
	private Button teach;
	private LinearLayout layout_fenlei, layout_total;
	private RelativeLayout layout_title, layout_loading0, layout_loading1,
			layout_loading2, layout_loading3, layout_loading4;
	private ImageView iv_quanbu, iv_shufa, iv_guohua, iv_zhuanke, iv_youhua,
			iv_qita, iv_songpai;
	private ViewPager viewPager;
	private ListView list0_today, list0_pre, list1_today, list1_pre,
			list2_today, list2_pre, list3_today, list3_pre, list4_ing,
			list4_pre, list4_history;
	/**
	 * Header figures for pages 0–3; the numeric suffix is the pager index, and "today" fields are
	 * filled from the "ending" object of a response while "pre" fields come from its "hot" object.
	 */
	private TextView tv_today_left_num0, tv_today_art_num0, tv_today_join_num0;
	private TextView tv_pre_left_num0, tv_pre_art_num0, tv_pre_join_num0;
	private TextView tv_today_left_num1, tv_today_art_num1, tv_today_join_num1;
	private TextView tv_pre_left_num1, tv_pre_art_num1, tv_pre_join_num1;
	private TextView tv_today_left_num2, tv_today_art_num2, tv_today_join_num2;
	private TextView tv_pre_left_num2, tv_pre_art_num2, tv_pre_join_num2;
	private TextView tv_today_left_num3, tv_today_art_num3, tv_today_join_num3;
	private TextView tv_pre_left_num3, tv_pre_art_num3, tv_pre_join_num3;
	/**
	 * Shared by pages 0–3: every successful loadHualangpai response overwrites these two totals,
	 * whichever page it was for.
	 */
	private TextView tv_all_num, tv_all_price;
	private RelativeLayout layout_error0, layout_error1, layout_error2,
			layout_error3, layout_error4;
	private LinearLayout layout_official_ing4, layout_official_pre4,
			layout_official_history4;
	/**
	 * Tabs for pages 1 to 4 only; InitTextView gives page 0 no tab, and onPageSelected shows no
	 * white tab when page 0 is selected.
	 */
	private TextView textView1, textView2, textView3, textView4;
	private PullToRefreshView mPullToRefreshView0, mPullToRefreshView1,
			mPullToRefreshView2, mPullToRefreshView3, mPullToRefreshView4;
	private ImageView img_error0,img_error1, img_error2, img_error3, img_error4;
	/**
	 * Pager index to open on, taken from the "enter_type" intent extra with 0 as the default.
	 */
	private int enter_type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the framework rejects window feature requests
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weipai);
		enter_type = getIntent().getIntExtra("enter_type", 0);
		// The order matters: InitView reads view0 to view4, which InitViewPager creates, so
		// swapping these two calls would leave those fields null when InitView uses them.
		init();
		InitTextView();
		InitViewPager();
		InitView();
		// For 1 to 4 this move fires onPageSelected, which starts the first load. The pager
		// already sits on 0, so entering at 0 fires no page change and the load below is needed.
		viewPager.setCurrentItem(enter_type);
		if (enter_type == 0) {
			loadHualangpai(0, 0);
		}
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.weipaimai);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		teach = (Button) findViewById(R.id.save);
		teach.setText("教程");
		teach.setVisibility(View.VISIBLE);
		teach.setOnClickListener(this);
		layout_fenlei = (LinearLayout) findViewById(R.id.layout_fenlei);
		layout_total = (LinearLayout) findViewById(R.id.layout_total);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		// The category image width is a third of the screen and the height keeps a 213:30 ratio;
		// for a 1080 px wide screen that is 360 px wide and 1080*30/213 = 152 px high, with the
		// multiplication done first so integer division loses less.
		DisplayMetrics metric = getResources().getDisplayMetrics();
		int mWindowWidth = metric.widthPixels;
		int height = mWindowWidth * 30 / 213;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				mWindowWidth / 3, height);
		iv_quanbu = (ImageView) findViewById(R.id.iv_quanbu);
		iv_quanbu.setOnClickListener(this);
		iv_shufa = (ImageView) findViewById(R.id.iv_shufa);
		iv_shufa.setOnClickListener(this);
		iv_guohua = (ImageView) findViewById(R.id.iv_guohua);
		iv_guohua.setOnClickListener(this);
		iv_zhuanke = (ImageView) findViewById(R.id.iv_zhuanke);
		iv_zhuanke.setOnClickListener(this);
		iv_youhua = (ImageView) findViewById(R.id.iv_youhua);
		iv_youhua.setOnClickListener(this);
		iv_qita = (ImageView) findViewById(R.id.iv_qita);
		// All six category images share one LayoutParams object, so every image gets the same
		// size; iv_songpai is not resized.
		iv_quanbu.setLayoutParams(lp);
		iv_shufa.setLayoutParams(lp);
		iv_guohua.setLayoutParams(lp);
		iv_zhuanke.setLayoutParams(lp);
		iv_youhua.setLayoutParams(lp);
		iv_qita.setLayoutParams(lp);
		iv_qita.setOnClickListener(this);
		iv_songpai = (ImageView) findViewById(R.id.iv_songpai);
		iv_songpai.setOnClickListener(this);
		tv_all_num = (TextView) findViewById(R.id.tv_all_num);
		tv_all_price = (TextView) findViewById(R.id.tv_all_price);
	}

	/**
	 * Holds the five page views in pager order, so a view's position in this list is the page
	 * index used everywhere else.
	 */
	private List<View> views;
	private View view0, view1, view2, view3, view4;
	private HualangpaiListAdapter adapter0_today, adapter0_pre;
	private HualangpaiListAdapter adapter1_today, adapter1_pre;
	private HualangpaiListAdapter adapter2_today, adapter2_pre;
	private HualangpaiListAdapter adapter3_today, adapter3_pre;
	private SpecialAdapter adapter4_ing, adapter4_pre, adapter4_history;

	/**
	 * Wires each page: it attaches a header and an adapter to each list, finds the header figures,
	 * registers refresh listeners and finds the error and loading overlays. Lookups go through
	 * view0 to view4 instead of the activity, because pages 0–3 inflate the same layout and repeat
	 * the same ids.
	 */
	private void InitView() {
		View headView0_today = LayoutInflater.from(this).inflate(
				R.layout.head_weipai_hualangpai_today, null);
		list0_today = (ListView) view0.findViewById(R.id.list_today);
		list0_today.addHeaderView(headView0_today);
		// listArt0_today is only mutated in place (clear, addAll, add) and never reassigned, and
		// each change is followed by notifyDataSetChanged on this adapter; assigning a new list to
		// the field would separate it from the adapter.
		adapter0_today = new HualangpaiListAdapter(context);
		adapter0_today.setList(listArt0_today);
		list0_today.setAdapter(adapter0_today);
		tv_today_left_num0 = (TextView) view0
				.findViewById(R.id.tv_today_left_num);
		tv_today_art_num0 = (TextView) view0
				.findViewById(R.id.tv_today_art_num);
		tv_today_join_num0 = (TextView) view0
				.findViewById(R.id.tv_today_join_num);
		View headView0_pre = LayoutInflater.from(this).inflate(
				R.layout.head_weipai_hualangpai_pre, null);
		list0_pre = (ListView) view0.findViewById(R.id.list_pre);
		list0_pre.addHeaderView(headView0_pre);
		adapter0_pre = new HualangpaiListAdapter(context);
		adapter0_pre.setList(listArt0_pre);
		list0_pre.setAdapter(adapter0_pre);
		tv_pre_left_num0 = (TextView) view0.findViewById(R.id.tv_pre_left_num);
		tv_pre_art_num0 = (TextView) view0.findViewById(R.id.tv_pre_art_num);
		tv_pre_join_num0 = (TextView) view0.findViewById(R.id.tv_pre_join_num);

		mPullToRefreshView0 = (PullToRefreshView) view0
				.findViewById(R.id.main_pull_refresh_view);
		// Pulling down requests page 0, which makes initHualangpai replace the lists instead of
		// merging into them.
		mPullToRefreshView0
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						loadHualangpai(0, 0);
					}
				});
		// Pulling up requests artPage0, which initHualangpai advances after each response whose
		// "hot" list has items; for example, after one refresh it is 1, so this sends page_num=1.
		mPullToRefreshView0
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadHualangpai(artPage0, 0);
					}
				});

		View headView1_today = LayoutInflater.from(this).inflate(
				R.layout.head_weipai_hualangpai_today, null);
		list1_today = (ListView) view1.findViewById(R.id.list_today);
		list1_today.addHeaderView(headView1_today);
		adapter1_today = new HualangpaiListAdapter(context);
		adapter1_today.setList(listArt1_today);
		list1_today.setAdapter(adapter1_today);
		tv_today_left_num1 = (TextView) view1
				.findViewById(R.id.tv_today_left_num);
		tv_today_art_num1 = (TextView) view1
				.findViewById(R.id.tv_today_art_num);
		tv_today_join_num1 = (TextView) view1
				.findViewById(R.id.tv_today_join_num);

		View headView1_pre = LayoutInflater.from(this).inflate(
				R.layout.head_weipai_hualangpai_pre, null);
		list1_pre = (ListView) view1.findViewById(R.id.list_pre);
		list1_pre.addHeaderView(headView1_pre);
		adapter1_pre = new HualangpaiListAdapter(context);
		adapter1_pre.setList(listArt1_pre);
		list1_pre.setAdapter(adapter1_pre);
		tv_pre_left_num1 = (TextView) view1.findViewById(R.id.tv_pre_left_num);
		tv_pre_art_num1 = (TextView) view1.findViewById(R.id.tv_pre_art_num);
		tv_pre_join_num1 = (TextView) view1.findViewById(R.id.tv_pre_join_num);
		mPullToRefreshView1 = (PullToRefreshView) view1
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView1
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						loadHualangpai(0, 1);
					}
				});
		mPullToRefreshView1
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadHualangpai(artPage1, 1);
					}
				});

		View headView2_toady = LayoutInflater.from(this).inflate(
				R.layout.head_weipai_hualangpai_today, null);
		list2_today = (ListView) view2.findViewById(R.id.list_today);
		list2_today.addHeaderView(headView2_toady);
		adapter2_today = new HualangpaiListAdapter(context);
		adapter2_today.setList(listArt2_today);
		list2_today.setAdapter(adapter2_today);
		tv_today_left_num2 = (TextView) view2
				.findViewById(R.id.tv_today_left_num);
		tv_today_art_num2 = (TextView) view2
				.findViewById(R.id.tv_today_art_num);
		tv_today_join_num2 = (TextView) view2
				.findViewById(R.id.tv_today_join_num);

		View headView2_pre = LayoutInflater.from(this).inflate(
				R.layout.head_weipai_hualangpai_pre, null);
		list2_pre = (ListView) view2.findViewById(R.id.list_pre);
		list2_pre.addHeaderView(headView2_pre);
		adapter2_pre = new HualangpaiListAdapter(context);
		adapter2_pre.setList(listArt2_pre);
		list2_pre.setAdapter(adapter2_pre);
		tv_pre_left_num2 = (TextView) view2.findViewById(R.id.tv_pre_left_num);
		tv_pre_art_num2 = (TextView) view2.findViewById(R.id.tv_pre_art_num);
		tv_pre_join_num2 = (TextView) view2.findViewById(R.id.tv_pre_join_num);
		mPullToRefreshView2 = (PullToRefreshView) view2
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView2
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						loadHualangpai(0, 2);
					}
				});
		mPullToRefreshView2
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadHualangpai(artPage2, 2);
					}
				});

		View headView3_toady = LayoutInflater.from(this).inflate(
				R.layout.head_weipai_hualangpai_today, null);
		list3_today = (ListView) view3.findViewById(R.id.list_today);
		list3_today.addHeaderView(headView3_toady);
		adapter3_today = new HualangpaiListAdapter(context);
		adapter3_today.setList(listArt3_today);
		list3_today.setAdapter(adapter3_today);
		tv_today_left_num3 = (TextView) view3
				.findViewById(R.id.tv_today_left_num);
		tv_today_art_num3 = (TextView) view3
				.findViewById(R.id.tv_today_art_num);
		tv_today_join_num3 = (TextView) view3
				.findViewById(R.id.tv_today_join_num);

		View headView3_pre = LayoutInflater.from(this).inflate(
				R.layout.head_weipai_hualangpai_pre, null);
		list3_pre = (ListView) view3.findViewById(R.id.list_pre);
		list3_pre.addHeaderView(headView3_pre);
		adapter3_pre = new HualangpaiListAdapter(context);
		adapter3_pre.setList(listArt3_pre);
		list3_pre.setAdapter(adapter3_pre);
		tv_pre_left_num3 = (TextView) view3.findViewById(R.id.tv_pre_left_num);
		tv_pre_art_num3 = (TextView) view3.findViewById(R.id.tv_pre_art_num);
		tv_pre_join_num3 = (TextView) view3.findViewById(R.id.tv_pre_join_num);
		mPullToRefreshView3 = (PullToRefreshView) view3
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView3
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						loadHualangpai(0, 3);
					}
				});
		mPullToRefreshView3
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadHualangpai(artPage3, 3);
					}
				});

		// Containers for page 4's three sections; initOfficial makes a section visible when its
		// list arrives non-empty.
		layout_official_ing4 = (LinearLayout) view4
				.findViewById(R.id.layout_official_ing);
		layout_official_pre4 = (LinearLayout) view4
				.findViewById(R.id.layout_official_pre);
		layout_official_history4 = (LinearLayout) view4
				.findViewById(R.id.layout_official_history);

		list4_ing = (ListView) view4.findViewById(R.id.list_official_ing);
		// These three lists use SpecialAdapter with SpecialList.SpecialArt items, unlike the
		// HualangpaiListAdapter lists of pages 0–3.
		adapter4_ing = new SpecialAdapter(context);
		adapter4_ing.setList(listArt4_ing);
		list4_ing.setAdapter(adapter4_ing);

		list4_pre = (ListView) view4.findViewById(R.id.list_official_pre);
		adapter4_pre = new SpecialAdapter(context);
		adapter4_pre.setList(listArt4_pre);
		list4_pre.setAdapter(adapter4_pre);

		list4_history = (ListView) view4
				.findViewById(R.id.list_official_history);
		adapter4_history = new SpecialAdapter(context);
		adapter4_history.setList(listArt4_history);
		list4_history.setAdapter(adapter4_history);
		mPullToRefreshView4 = (PullToRefreshView) view4
				.findViewById(R.id.main_pull_refresh_view);
		// Page 4 follows the same pattern as pages 0–3: pulling down reloads from page 0, and
		// pulling up requests the stored counter artPage4.
		mPullToRefreshView4
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						loadOfficial(0);
					}
				});
		mPullToRefreshView4
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						loadOfficial(artPage4);
					}
				});

		list4_ing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (position == listArt4_ing.size()) {

				}
			}
		});
		list4_pre.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

			}
		});
		list4_history
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

					}
				});

		// Each page has its own error overlay and loading overlay. Tapping an error image reaches
		// onClick, which tells the pages apart by object reference because all five images share
		// R.id.img_error.
		layout_error0 = (RelativeLayout) view0.findViewById(R.id.layout_error);
		img_error0 = (ImageView) view0.findViewById(R.id.img_error);
		img_error0.setClickable(true);
		img_error0.setOnClickListener(this);
		layout_loading0 = (RelativeLayout) view0
				.findViewById(R.id.layout_loading);
		
		layout_error1 = (RelativeLayout) view1.findViewById(R.id.layout_error);
		img_error1 = (ImageView) view1.findViewById(R.id.img_error);
		img_error1.setClickable(true);
		img_error1.setOnClickListener(this);
		layout_loading1 = (RelativeLayout) view1
				.findViewById(R.id.layout_loading);
		layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
		img_error2 = (ImageView) view2.findViewById(R.id.img_error);
		img_error2.setClickable(true);
		img_error2.setOnClickListener(this);
		layout_loading2 = (RelativeLayout) view2
				.findViewById(R.id.layout_loading);
		layout_error3 = (RelativeLayout) view3.findViewById(R.id.layout_error);
		img_error3 = (ImageView) view3.findViewById(R.id.img_error);
		img_error3.setClickable(true);
		img_error3.setOnClickListener(this);
		layout_loading3 = (RelativeLayout) view3
				.findViewById(R.id.layout_loading);
		layout_error4 = (RelativeLayout) view4.findViewById(R.id.layout_error);
		img_error4 = (ImageView) view4.findViewById(R.id.img_error);
		img_error4.setClickable(true);
		img_error4.setOnClickListener(this);
		layout_loading4 = (RelativeLayout) view4
				.findViewById(R.id.layout_loading);

		list0_pre.setFocusable(false);
		list1_pre.setFocusable(false);
		list2_pre.setFocusable(false);
		list3_pre.setFocusable(false);
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Four pages inflate the same layout, giving four independent copies of every id within
		// it; page 4 uses its own layout.
		view0 = inflater.inflate(R.layout.view_weipai_hualangpai, null);
		view1 = inflater.inflate(R.layout.view_weipai_hualangpai, null);
		view2 = inflater.inflate(R.layout.view_weipai_hualangpai, null);
		view3 = inflater.inflate(R.layout.view_weipai_hualangpai, null);
		view4 = inflater.inflate(R.layout.view_weipai_official, null);
		views.add(view0);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		// setCurrentItem(0) runs before the listener is attached, so it triggers no load here.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);
		textView4 = (TextView) findViewById(R.id.text4);
		// Each listener holds a fixed page index and jumps the pager there; the resulting
		// onPageSelected performs any needed load and restyles the tabs.
		textView1.setOnClickListener(new MyOnClickListener(1));
		textView2.setOnClickListener(new MyOnClickListener(2));
		textView3.setOnClickListener(new MyOnClickListener(3));
		textView4.setOnClickListener(new MyOnClickListener(4));
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * Page 0 state. artPage0 is the next page to request (0 means a full reload). isFirstLoad0
	 * stays 1 until a response yields items, and while it is 1 the loading overlay shows and
	 * failures reveal the error overlay. pp_type0 is the category filter, where "" means all.
	 */
	private List<HualangpaiList.SpecialHualangPaiArt> listArt0_today = new ArrayList<HualangpaiList.SpecialHualangPaiArt>();
	private List<HualangpaiList.SpecialHualangPaiArt> listArt0_pre = new ArrayList<HualangpaiList.SpecialHualangPaiArt>();
	private int artPage0 = 0;
	private int isFirstLoad0 = 1;
	private String pp_type0 = "";

	private List<HualangpaiList.SpecialHualangPaiArt> listArt1_today = new ArrayList<HualangpaiList.SpecialHualangPaiArt>();;
	private List<HualangpaiList.SpecialHualangPaiArt> listArt1_pre = new ArrayList<HualangpaiList.SpecialHualangPaiArt>();;
	private int artPage1 = 0;
	private int isFirstLoad1 = 1;
	private String pp_type1 = "";

	private List<HualangpaiList.SpecialHualangPaiArt> listArt2_today = new ArrayList<HualangpaiList.SpecialHualangPaiArt>();
	private List<HualangpaiList.SpecialHualangPaiArt> listArt2_pre = new ArrayList<HualangpaiList.SpecialHualangPaiArt>();
	private int artPage2 = 0;
	private int isFirstLoad2 = 1;
	private String pp_type2 = "";

	private List<HualangpaiList.SpecialHualangPaiArt> listArt3_today = new ArrayList<HualangpaiList.SpecialHualangPaiArt>();
	private List<HualangpaiList.SpecialHualangPaiArt> listArt3_pre = new ArrayList<HualangpaiList.SpecialHualangPaiArt>();
	private int artPage3 = 0;
	private int isFirstLoad3 = 1;
	private String pp_type3 = "";

	/**
	 * Page 4 state has three lists and no category filter; artPage4 and isFirstLoad4 play the same
	 * roles as on pages 0–3.
	 */
	private List<SpecialList.SpecialArt> listArt4_ing = new ArrayList<SpecialList.SpecialArt>();;
	private List<SpecialList.SpecialArt> listArt4_pre = new ArrayList<SpecialList.SpecialArt>();;
	private List<SpecialList.SpecialArt> listArt4_history = new ArrayList<SpecialList.SpecialArt>();;
	private int artPage4 = 0;
	private int isFirstLoad4 = 1;

	/**
	 * Builds the query for page zizhu_type (0–3) and stores the requested page in that page's
	 * counter before sending, so initHualangpai can tell a reload (0) from a continuation. Page 0
	 * sends no zizhu_type parameter, while pages 1, 2 and 3 send "0", "1" and "2".
	 */
	private void loadHualangpai(int page, final int zizhu_type) {
		RequestParams params = new RequestParams();

		// The overlay appears on a first load or whenever a category filter is set; a plain
		// refresh after data has loaded (isFirstLoad0 = 0, pp_type0 = "") leaves it hidden and
		// relies on the pull view's own indicator.
		if ((isFirstLoad0 == 1 || !pp_type0.equals("")) && zizhu_type == 0) {
			layout_loading0.setVisibility(View.VISIBLE);
		}
		if (zizhu_type == 0) {
			artPage0 = page;
			params.put("pp_type", pp_type0);
			params.put("page_num", String.valueOf(artPage0));
		}

		if ((isFirstLoad1 == 1 || !pp_type1.equals("")) && zizhu_type == 1) {
			layout_loading1.setVisibility(View.VISIBLE);
		}
		if (zizhu_type == 1) {
			artPage1 = page;
			params.put("pp_type", pp_type1);
			params.put("page_num", String.valueOf(artPage1));
			params.put("zizhu_type", "0");
		}

		if ((isFirstLoad2 == 1 || !pp_type2.equals("")) && zizhu_type == 2) {
			layout_loading2.setVisibility(View.VISIBLE);
		}
		if (zizhu_type == 2) {
			artPage2 = page;
			params.put("pp_type", pp_type2);
			params.put("page_num", String.valueOf(artPage2));
			params.put("zizhu_type", "1");
		}

		if ((isFirstLoad3 == 1 || !pp_type3.equals("")) && zizhu_type == 3) {
			layout_loading3.setVisibility(View.VISIBLE);
		}
		if (zizhu_type == 3) {
			artPage3 = page;
			params.put("pp_type", pp_type3);
			params.put("page_num", String.valueOf(artPage3));
			params.put("zizhu_type", "2");
		}

		Log.d(TAG, GetCommand.getZiZhuPaiList() + "?" + params.toString());
		HttpUtil.get(GetCommand.getZiZhuPaiList(), params,
				new JsonHttpResponseHandler() {
					@Override
					// 请求成功执行
					public void onSuccess(JSONObject response) {
						Log.d(TAG, response.toString());

						try {
							// A missing "count", "count_sel_price" or "info" key throws here
							// before initHualangpai runs, and then the error overlay appears only
							// if the page has never loaded.
							tv_all_num
									.setText("历史成交" + response.getString("count")
											+ "件");
							tv_all_price.setText("成交总额"
									+ response.getString("count_sel_price")
									+ "元");
							// getString on a nested object returns its JSON text, which
							// initHualangpai parses again.
							initHualangpai(response.getString("info"),
									zizhu_type);
						} catch (JSONException e) {
							// Once a page has shown items, failures leave its existing lists on
							// screen instead of covering them with the error overlay.
							if (zizhu_type == 0 && isFirstLoad0 == 1) {
								layout_error0.setVisibility(View.VISIBLE);
							} else if (zizhu_type == 1 && isFirstLoad1 == 1) {
								layout_error1.setVisibility(View.VISIBLE);
							} else if (zizhu_type == 2 && isFirstLoad2 == 1) {
								layout_error2.setVisibility(View.VISIBLE);
							} else if (zizhu_type == 3 && isFirstLoad3 == 1) {
								layout_error3.setVisibility(View.VISIBLE);
							}
							e.printStackTrace();
						}
					}

					@Override
					// 请求失败
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						if (isFirstLoad0 == 1 && zizhu_type == 0) {
							layout_error0.setVisibility(View.VISIBLE);
						} else if (isFirstLoad1 == 1 && zizhu_type == 1) {
							layout_error1.setVisibility(View.VISIBLE);
						} else if (isFirstLoad2 == 1 && zizhu_type == 2) {
							layout_error2.setVisibility(View.VISIBLE);
						} else if (isFirstLoad3 == 1 && zizhu_type == 3) {
							layout_error3.setVisibility(View.VISIBLE);
						}
					}

					// 请求结束执行
					@Override
					public void onFinish() {
						// This runs after both success and failure. It ends both pull indicators
						// whichever one started the request, and it hides the overlay that
						// loadHualangpai may have shown.
						if (zizhu_type == 0) {
							layout_loading0.setVisibility(View.GONE);
							mPullToRefreshView0.onFooterRefreshComplete();
							mPullToRefreshView0.onHeaderRefreshComplete();
						} else if (zizhu_type == 1) {
							layout_loading1.setVisibility(View.GONE);
							mPullToRefreshView1.onFooterRefreshComplete();
							mPullToRefreshView1.onHeaderRefreshComplete();
						} else if (zizhu_type == 2) {
							layout_loading2.setVisibility(View.GONE);
							mPullToRefreshView2.onFooterRefreshComplete();
							mPullToRefreshView2.onHeaderRefreshComplete();
						} else if (zizhu_type == 3) {
							layout_loading3.setVisibility(View.GONE);
							mPullToRefreshView3.onFooterRefreshComplete();
							mPullToRefreshView3.onHeaderRefreshComplete();
						}
					}
				});
	}

	/**
	 * Applies one response to page zizhu_type: the "hot" object feeds the pre list and header, and
	 * the "ending" object feeds the today list. firstPage is captured before the hot block
	 * increments the counter. Each block has its own try, so a malformed "hot" still lets "ending"
	 * be processed; a missing "hot" key, however, throws at getString and skips both.
	 */
	private void initHualangpai(String info, int zizhu_type) {
		boolean firstPage = (zizhu_type == 0 ? artPage0 : zizhu_type == 1 ? artPage1
				: zizhu_type == 2 ? artPage2 : artPage3) == 0;
		try {
			JSONObject obj = new JSONObject(info);
			Gson gson = new Gson();
			String hotStr = obj.getString("hot");
			try {
				// The raw object supplies the count fields, and Gson maps the same text onto
				// HualangPaiArt, whose getInfo is the item list.
				JSONObject hot = new JSONObject(hotStr);
				HualangpaiList.HualangPaiArt hotData = gson.fromJson(hotStr,
						HualangpaiList.HualangPaiArt.class);
				// A non-null but empty list changes nothing; only a null list reaches the else
				// branch that hides the pre list.
				if (hotData.getInfo() != null) {
					if (!hotData.getInfo().isEmpty()) {
						if (zizhu_type == 1) {
							list1_pre.setVisibility(View.VISIBLE);
							isFirstLoad1 = 0;
							tv_pre_art_num1.setText("共有" + hot.getString("count")
									+ "件作品");
							tv_pre_left_num1.setText("明日开拍作品"
									+ hot.getString("tomorrow_count")
									+ "件 敬请期待");
							tv_pre_join_num1.setText("参与人次"
									+ hot.getString("person_count"));
							// The counter has not been incremented yet at this point, so this test
							// matches firstPage. Page 0 replaces the list, while later pages
							// append only items whose pp_id is not already present.
							if (artPage1 == 0) {
								listArt1_pre.clear();
								listArt1_pre.addAll(hotData.getInfo());
							} else {
								for (HualangpaiList.SpecialHualangPaiArt c : hotData
										.getInfo()) {
									if (!isContains2(listArt1_pre, c)) {
										listArt1_pre.add(c);
									}
								}
							}
							adapter1_pre.notifyDataSetChanged();
							// Only this hot branch advances the counter; a response whose hot list
							// is empty or null leaves it unchanged, so the next pull-up asks for
							// the same page again.
							artPage1++;
							layout_error1.setVisibility(View.GONE);
						} else if (zizhu_type == 2) {
							list2_pre.setVisibility(View.VISIBLE);
							isFirstLoad2 = 0;
							tv_pre_art_num2.setText("共有" + hot.getString("count")
									+ "件作品");
							tv_pre_left_num2.setText("明日开拍作品"
									+ hot.getString("tomorrow_count")
									+ "件 敬请期待");
							tv_pre_join_num2.setText("参与人次"
									+ hot.getString("person_count"));
							if (artPage2 == 0) {
								listArt2_pre.clear();
								listArt2_pre.addAll(hotData.getInfo());
							} else {
								for (HualangpaiList.SpecialHualangPaiArt c : hotData
										.getInfo()) {
									if (!isContains2(listArt2_pre, c)) {
										listArt2_pre.add(c);
									}
								}
							}
							adapter2_pre.notifyDataSetChanged();
							artPage2++;
							layout_error2.setVisibility(View.GONE);
						} else if (zizhu_type == 3) {
							list3_pre.setVisibility(View.VISIBLE);
							isFirstLoad3 = 0;
							tv_pre_art_num3.setText("共有" + hot.getString("count")
									+ "件作品");
							tv_pre_left_num3.setText("明日开拍作品"
									+ hot.getString("tomorrow_count")
									+ "件 敬请期待");
							tv_pre_join_num3.setText("参与人次"
									+ hot.getString("person_count"));
							if (artPage3 == 0) {
								listArt3_pre.clear();
								listArt3_pre.addAll(hotData.getInfo());
							} else {
								for (HualangpaiList.SpecialHualangPaiArt c : hotData
										.getInfo()) {
									if (!isContains2(listArt3_pre, c)) {
										listArt3_pre.add(c);
									}
								}
							}
							adapter3_pre.notifyDataSetChanged();
							artPage3++;
							layout_error3.setVisibility(View.GONE);
						} else if (zizhu_type == 0) {
							list0_pre.setVisibility(View.VISIBLE);
							isFirstLoad0 = 0;
							tv_pre_art_num0.setText("共有" + hot.getString("count")
									+ "件作品");
							tv_pre_left_num0.setText("明日开拍作品"
									+ hot.getString("tomorrow_count")
									+ "件 敬请期待");
							tv_pre_join_num0.setText("参与人次"
									+ hot.getString("person_count"));
							if (artPage0 == 0) {
								listArt0_pre.clear();
								listArt0_pre.addAll(hotData.getInfo());
							} else {
								for (HualangpaiList.SpecialHualangPaiArt c : hotData
										.getInfo()) {
									if (!isContains2(listArt0_pre, c)) {
										listArt0_pre.add(c);
									}
								}
							}
							adapter0_pre.notifyDataSetChanged();
							artPage0++;
							layout_error0.setVisibility(View.GONE);
						}
					}
				} else {
					// The pre list is hidden only on a first-page load; on later pages a null list
					// keeps the items already shown.
					if (zizhu_type == 0 && artPage0 == 0) {
						list0_pre.setVisibility(View.GONE);
					} else if (zizhu_type == 1 && artPage1 == 0) {
						list1_pre.setVisibility(View.GONE);
					} else if (zizhu_type == 2 && artPage2 == 0) {
						list2_pre.setVisibility(View.GONE);
					} else if (zizhu_type == 3 && artPage3 == 0) {
						list3_pre.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			String endingStr = obj.getString("ending");
			try {
				JSONObject ending = new JSONObject(endingStr);
				HualangpaiList.HualangPaiArt endingData = gson.fromJson(
						endingStr, HualangpaiList.HualangPaiArt.class);
				// This block runs after the "hot" block, which may already have advanced artPageN,
				// so it tests the page that was requested.
				if (endingData.getInfo() != null) {
					if (!endingData.getInfo().isEmpty()) {
						if (zizhu_type == 1) {
							list1_today.setVisibility(View.VISIBLE);
							isFirstLoad1 = 0;
							// Unlike the pre header, the today header sets no "left" figure, and
							// this block never advances the page counter.
							tv_today_art_num1.setText("共有"
									+ ending.getString("count") + "件作品");
							tv_today_join_num1.setText("参与人次"
									+ ending.getString("person_count"));
							if (firstPage) {
								listArt1_today.clear();
								listArt1_today.addAll(endingData.getInfo());
							} else {
								for (HualangpaiList.SpecialHualangPaiArt c : endingData
										.getInfo()) {
									if (!isContains2(listArt1_today, c)) {
										listArt1_today.add(c);
									}
								}
							}
							adapter1_today.notifyDataSetChanged();
							layout_error1.setVisibility(View.GONE);
						} else if (zizhu_type == 2) {
							list2_today.setVisibility(View.VISIBLE);
							isFirstLoad2 = 0;
							tv_today_art_num2.setText("共有"
									+ ending.getString("count") + "件作品");
							tv_today_join_num2.setText("参与人次"
									+ ending.getString("person_count"));
							if (firstPage) {
								listArt2_today.clear();
								listArt2_today.addAll(endingData.getInfo());
							} else {
								for (HualangpaiList.SpecialHualangPaiArt c : endingData
										.getInfo()) {
									if (!isContains2(listArt2_today, c)) {
										listArt2_today.add(c);
									}
								}
							}
							adapter2_today.notifyDataSetChanged();
							layout_error2.setVisibility(View.GONE);
						} else if (zizhu_type == 3) {
							list3_today.setVisibility(View.VISIBLE);
							isFirstLoad3 = 0;
							tv_today_art_num3.setText("共有"
									+ ending.getString("count") + "件作品");
							tv_today_join_num3.setText("参与人次"
									+ ending.getString("person_count"));
							if (firstPage) {
								listArt3_today.clear();
								listArt3_today.addAll(endingData.getInfo());
							} else {
								for (HualangpaiList.SpecialHualangPaiArt c : endingData
										.getInfo()) {
									if (!isContains2(listArt3_today, c)) {
										listArt3_today.add(c);
									}
								}
							}
							adapter3_today.notifyDataSetChanged();
							layout_error3.setVisibility(View.GONE);
						} else if (zizhu_type == 0) {
							list0_today.setVisibility(View.VISIBLE);
							isFirstLoad0 = 0;
							tv_today_art_num0.setText("共有"
									+ ending.getString("count") + "件作品");
							tv_today_join_num0.setText("参与人次"
									+ ending.getString("person_count"));
							if (firstPage) {
								listArt0_today.clear();
								listArt0_today.addAll(endingData.getInfo());
							} else {
								for (HualangpaiList.SpecialHualangPaiArt c : endingData
										.getInfo()) {
									if (!isContains2(listArt0_today, c)) {
										listArt0_today.add(c);
									}
								}
							}
							adapter0_today.notifyDataSetChanged();
							layout_error0.setVisibility(View.GONE);
						}
					}
				} else {
					// As with the hot block, a null today list hides the list only on the first
					// page.
					if (zizhu_type == 1 && firstPage) {
						list1_today.setVisibility(View.GONE);
					} else if (zizhu_type == 2 && firstPage) {
						list2_today.setVisibility(View.GONE);
					} else if (zizhu_type == 3 && firstPage) {
						list3_today.setVisibility(View.GONE);
					} else if (zizhu_type == 0 && firstPage) {
						list0_today.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans listSpecial linearly for an item with an equal pp_id and returns true at the first
	 * match; an empty list returns false. Each merge is therefore O(existing × incoming).
	 */
	private boolean isContains2(
			List<HualangpaiList.SpecialHualangPaiArt> listSpecial,
			HualangpaiList.SpecialHualangPaiArt c) {
		for (int i = 0; i < listSpecial.size(); i++) {
			if (listSpecial.get(i).getPp_id().equals(c.getPp_id())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Page 4 counterpart of loadHualangpai: it stores the requested page in artPage4, sends only
	 * page_num, and passes "info" to initOfficial.
	 */
	private void loadOfficial(int page) {
		if (isFirstLoad4 == 1) {
			layout_loading4.setVisibility(View.VISIBLE);
		}
		artPage4 = page;
		RequestParams params = new RequestParams();
		params.put("page_num", String.valueOf(artPage4));
		// A JSON error or network failure shows the error overlay only before page 4 has loaded
		// items, and onFinish always clears the overlay and both pull indicators.
		HttpUtil.get(GetCommand.getSpecialList(), params,
				new JsonHttpResponseHandler() {
					@Override
					// 请求成功执行
					public void onSuccess(JSONObject response) {
						Log.d(TAG, response.toString());

						try {
							initOfficial(response.getString("info"));
						} catch (JSONException e) {
							if (isFirstLoad4 == 1) {
								layout_error4.setVisibility(View.VISIBLE);
							}
							e.printStackTrace();
						}
					}

					@Override
					// 请求失败
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						if (isFirstLoad4 == 1) {
							layout_error4.setVisibility(View.VISIBLE);
						}
					}

					// 请求结束执行
					@Override
					public void onFinish() {
						layout_loading4.setVisibility(View.GONE);
						mPullToRefreshView4.onFooterRefreshComplete();
						mPullToRefreshView4.onHeaderRefreshComplete();
					}
				});
	}

	/**
	 * The same info text is deserialized three times into three types, and each type's getInfo
	 * feeds one section. A section is shown and filled only when its list is non-empty, and any
	 * non-empty section clears isFirstLoad4 and hides the error overlay.
	 */
	private void initOfficial(String info) {
		Gson gson = new Gson();
		SpecialList.OfficialAuctionIng ingData = gson.fromJson(info,
				SpecialList.OfficialAuctionIng.class);
		SpecialList.OfficialAuctionPre preData = gson.fromJson(info,
				SpecialList.OfficialAuctionPre.class);
		SpecialList.OfficialAuctionHistory historyData = gson.fromJson(info,
				SpecialList.OfficialAuctionHistory.class);
		if (ingData.getInfo() != null) {
			if (!ingData.getInfo().isEmpty()) {
				isFirstLoad4 = 0;
				layout_error4.setVisibility(View.GONE);
				layout_official_ing4.setVisibility(View.VISIBLE);
				// artPage4 still holds the requested page here because it is incremented only at
				// the end of the method.
				if (artPage4 == 0) {
					listArt4_ing.clear();
					listArt4_ing.addAll(ingData.getInfo());
				} else {
					for (SpecialList.SpecialArt c : ingData.getInfo()) {
						if (!isContains1(listArt4_ing, c)) {
							listArt4_ing.add(c);
						}
					}
				}
				adapter4_ing.notifyDataSetChanged();
			}
		}

		if (preData.getInfo() != null) {
			if (!preData.getInfo().isEmpty()) {
				isFirstLoad4 = 0;
				layout_error4.setVisibility(View.GONE);
				layout_official_pre4.setVisibility(View.VISIBLE);
				if (artPage4 == 0) {
					listArt4_pre.clear();
					listArt4_pre.addAll(preData.getInfo());
				} else {
					for (SpecialList.SpecialArt c : preData.getInfo()) {
						if (!isContains1(listArt4_pre, c)) {
							listArt4_pre.add(c);
						}
					}
				}
				adapter4_pre.notifyDataSetChanged();
			}
		}

		if (historyData.getInfo() != null) {
			if (!historyData.getInfo().isEmpty()) {
				isFirstLoad4 = 0;
				layout_error4.setVisibility(View.GONE);
				layout_official_history4.setVisibility(View.VISIBLE);
				if (artPage4 == 0) {
					listArt4_history.clear();
					listArt4_history.addAll(historyData.getInfo());
				} else {
					for (SpecialList.SpecialArt c : historyData.getInfo()) {
						if (!isContains1(listArt4_history, c)) {
							listArt4_history.add(c);
						}
					}
				}
				adapter4_history.notifyDataSetChanged();
			}
		}
		// Unlike initHualangpai, this increment happens even when all three lists are empty or
		// null; for example, a first response with nothing moves artPage4 from 0 to 1.
		artPage4++;
	}

	/**
	 * Same linear duplicate check as isContains2, keyed on special_id for page 4 items.
	 */
	private boolean isContains1(List<SpecialList.SpecialArt> listSpecial,
			SpecialList.SpecialArt c) {
		for (int i = 0; i < listSpecial.size(); i++) {
			if (listSpecial.get(i).getSpecial_id().equals(c.getSpecial_id())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		// Only Back stops here, and it closes through activityFinish instead of the default
		// handling. Every other key goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Keeps the five prebuilt views for the screen's lifetime; instantiateItem attaches the
	 * existing view instead of inflating a new one, so page contents and scroll state survive
	 * being swapped out.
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

		/**
		 * instantiateItem returns the view itself as the page key, so identity comparison matches
		 * a key to its view.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * A page is fetched only while its first-load flag is 1, so returning to a loaded page
		 * reuses its data, while a page that has never produced items refetches on every visit.
		 * The header is then restyled for the selected page.
		 */
		public void onPageSelected(int index) {
			if (index == 1 && isFirstLoad1 == 1) {
				loadHualangpai(0, 1);
			} else if (index == 2 && isFirstLoad2 == 1) {
				loadHualangpai(0, 2);
			} else if (index == 3 && isFirstLoad3 == 1) {
				loadHualangpai(0, 3);
			} else if (index == 4 && isFirstLoad4 == 1) {
				loadOfficial(0);
			} else if (index == 0 && isFirstLoad0 == 1) {
				loadHualangpai(0, 0);
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float scale = metrics.density;// 得到手机屏幕像素比： 1.0底密度， 1.5中密度
			// Converts 40 dp to pixels; at density 1.5 this gives 60 px and at density 3.0 it
			// gives 120 px, with the cast truncating any fraction.
			int margin = (int) (40 * scale);
			switch (index) {
			case 0:
				layout_fenlei.setVisibility(View.VISIBLE);
				layout_total.setVisibility(View.VISIBLE);
				lp.setMargins(0, 0, 0, margin);
				layout_title.setLayoutParams(lp);
				textView1.setBackground(getResources().getDrawable(
						R.drawable.weipai_left_round_grey_bg));
				textView2.setBackgroundColor(getResources().getColor(
						R.color.grey_light_light));
				textView3.setBackgroundColor(getResources().getColor(
						R.color.grey_light_light));
				textView4.setBackground(getResources().getDrawable(
						R.drawable.weipai_right_round_grey_bg));
				break;
			case 1:
				layout_fenlei.setVisibility(View.VISIBLE);
				layout_total.setVisibility(View.VISIBLE);
				lp.setMargins(0, 0, 0, margin);
				layout_title.setLayoutParams(lp);
				textView1.setBackground(getResources().getDrawable(
						R.drawable.weipai_left_round_white_bg));
				textView2.setBackgroundColor(getResources().getColor(
						R.color.grey_light_light));
				textView3.setBackgroundColor(getResources().getColor(
						R.color.grey_light_light));
				textView4.setBackground(getResources().getDrawable(
						R.drawable.weipai_right_round_grey_bg));
				break;
			case 2:
				lp.setMargins(0, 0, 0, margin);
				layout_title.setLayoutParams(lp);
				layout_fenlei.setVisibility(View.VISIBLE);
				layout_total.setVisibility(View.VISIBLE);
				textView1.setBackground(getResources().getDrawable(
						R.drawable.weipai_left_round_grey_bg));
				textView2.setBackgroundColor(getResources().getColor(
						R.color.white));
				textView3.setBackgroundColor(getResources().getColor(
						R.color.grey_light_light));
				textView4.setBackground(getResources().getDrawable(
						R.drawable.weipai_right_round_grey_bg));
				break;
			case 3:
				lp.setMargins(0, 0, 0, margin);
				layout_title.setLayoutParams(lp);
				layout_fenlei.setVisibility(View.VISIBLE);
				layout_total.setVisibility(View.VISIBLE);
				textView1.setBackground(getResources().getDrawable(
						R.drawable.weipai_left_round_grey_bg));
				textView2.setBackgroundColor(getResources().getColor(
						R.color.grey_light_light));
				textView3.setBackgroundColor(getResources().getColor(
						R.color.white));
				textView4.setBackground(getResources().getDrawable(
						R.drawable.weipai_right_round_grey_bg));
				break;
			// Page 4 has no category filter or totals, so it hides both bars and drops the bottom
			// margin of the title area.
			case 4:
				lp.setMargins(0, 0, 0, 0);
				layout_title.setLayoutParams(lp);
				layout_fenlei.setVisibility(View.GONE);
				layout_total.setVisibility(View.GONE);
				textView1.setBackground(getResources().getDrawable(
						R.drawable.weipai_left_round_grey_bg));
				textView2.setBackgroundColor(getResources().getColor(
						R.color.grey_light_light));
				textView3.setBackgroundColor(getResources().getColor(
						R.color.grey_light_light));
				textView4.setBackground(getResources().getDrawable(
						R.drawable.weipai_right_round_white_bg));
				break;
			}
		}
	}

	/**
	 * Starts submitting work to auction. It shows a tip if the user is not logged in, and offers
	 * to create a gallery if the stored gallery id is null, empty or "0". If the id exists but no
	 * phone number is stored, it opens the bind screen with request code 0; otherwise it opens
	 * SongpaiActivity with the id.
	 */
	private void Songpai() {
		if (!SettingsUtils.getLogin(context)) {
			showTip("请先注册成为微画用户！");
		} else {
			String hl_id = SettingsUtils.getGalleryID(context);
			if (hl_id == null || hl_id.isEmpty() || hl_id.equals("0")) {
				DialogHelper.Confirm(WeiPaiActivity.this, "只有店主才可以送拍作品",
						"是否快速注册成为店主", "一键注册",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								createGallery();
							}
						}, "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			} else {
				if (SettingsUtils.getPhoneNumber(WeiPaiActivity.this) == null
						|| SettingsUtils.getPhoneNumber(WeiPaiActivity.this)
								.equals("")
						|| SettingsUtils.getPhoneNumber(WeiPaiActivity.this)
								.equals("0")) {
					// onActivityResult 用 hlid 打开送拍页面
					hlid = hl_id;
					Intent intentBind = new Intent(this, BindTelActivity.class);
					startActivityForResult(intentBind, 0);
				} else {
					Intent songpaiIntent = new Intent(this,
							SongpaiActivity.class);
					songpaiIntent.putExtra("hl_id", hl_id);
					startActivity(songpaiIntent);
				}
			}
		}
	}

	/**
	 * Gallery id carried across the phone-binding screen. Songpai and a successful createGallery
	 * write it, and onActivityResult reads it.
	 */
	String hlid;

	/**
	 * Posts a new gallery with hl_id "0", the user's nickname as both name and master, and the
	 * other fields empty. On result 1 it saves the returned id and continues with the same
	 * phone-number branching as Songpai.
	 */
	private void createGallery() {
		progressDialog = ProgressDialog.show(context, "正在快速注册成为店主...",
				"请稍等...", true, true);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("hl_id", "0");
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("hl_img_1", "");
		params.put("hl_img_2", "");
		params.put("hl_name", SettingsUtils.getNickName(context));
		params.put("hl_master", SettingsUtils.getNickName(context));
		params.put("hl_tel", SettingsUtils.getPhoneNumber(context));
		params.put("hl_editor", "");
		params.put("hl_info", "");
		params.put("hl_style", "");
		params.put("address", "");
		params.put("province", "");
		params.put("city", "");
		params.put("district", "");

		GetCommand.saveGalleryInfo();
		String url = GetCommand.createGallery();

		HttpUtil.post(url, params, new JsonHttpResponseHandler() {
			@Override
			// 请求成功执行
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					// result 1 means success; any other value shows the server's "info" text as
					// the tip.
					if (response.getInt("result") == 1) {
						hlid = response.getString("hl_id");
						showTip("恭喜您成功注册成为店主！");
						// Storing the id means that the next Songpai call finds a gallery and
						// skips the confirmation dialog.
						SettingsUtils.setGalleryID(context, hlid);
						if (SettingsUtils.getPhoneNumber(WeiPaiActivity.this) == null
								|| SettingsUtils
										.getPhoneNumber(WeiPaiActivity.this)
										.equals("")
								|| SettingsUtils
										.getPhoneNumber(WeiPaiActivity.this)
										.equals("0")) {
							Intent intentBind = new Intent(
									WeiPaiActivity.this, BindTelActivity.class);
							startActivityForResult(intentBind, 0);
						} else {
							Intent songpaiIntent = new Intent(
									WeiPaiActivity.this, SongpaiActivity.class);
							songpaiIntent.putExtra("hl_id", hlid);
							startActivity(songpaiIntent);
						}
					} else {
						showTip(response.getString("info"));
					}
				} catch (Exception e) {
					showTip("注册成为店主失败！");
					e.printStackTrace();
				}
			}

			@Override
			// 请求失败
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，注册成为店主失败！");

			}

			// 请求结束执行
			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so the progress dialog is
				// dismissed either way.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Request code 0 is the only one started here, for the phone-binding screen. RESULT_OK
	 * continues to SongpaiActivity with hlid, while a cancel does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case RESULT_OK:
				Intent songpaiIntent = new Intent(this, SongpaiActivity.class);
				songpaiIntent.putExtra("hl_id", hlid);
				startActivity(songpaiIntent);
				break;
			case RESULT_CANCELED:
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// current is the page whose filter changes and which is reloaded from page 0 after a
		// category tap.
		int current = viewPager.getCurrentItem();
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		// Clearing the filter would stop loadHualangpai from showing the overlay once a page has
		// loaded, since its test is first load or a non-empty filter, so "all" shows the overlay
		// explicitly here. The other categories set a non-empty filter and get the overlay from
		// loadHualangpai.
		case R.id.iv_quanbu:
			if (viewPager.getCurrentItem() == 0) {
				pp_type0 = "";
				layout_loading0.setVisibility(View.VISIBLE);
			} else if (viewPager.getCurrentItem() == 1) {
				pp_type1 = "";
				layout_loading1.setVisibility(View.VISIBLE);
			} else if (viewPager.getCurrentItem() == 2) {
				pp_type2 = "";
				layout_loading2.setVisibility(View.VISIBLE);
			} else if (viewPager.getCurrentItem() == 3) {
				pp_type3 = "";
				layout_loading3.setVisibility(View.VISIBLE);
			}
			loadHualangpai(0, current);
			break;
		case R.id.iv_shufa:
			if (viewPager.getCurrentItem() == 0) {
				pp_type0 = "书法";
			} else if (viewPager.getCurrentItem() == 1) {
				pp_type1 = "书法";
			} else if (viewPager.getCurrentItem() == 2) {
				pp_type2 = "书法";
			} else if (viewPager.getCurrentItem() == 3) {
				pp_type3 = "书法";
			}
			loadHualangpai(0, current);
			break;
		case R.id.iv_guohua:
			if (viewPager.getCurrentItem() == 0) {
				pp_type0 = "国画";
			} else if (viewPager.getCurrentItem() == 1) {
				pp_type1 = "国画";
			} else if (viewPager.getCurrentItem() == 2) {
				pp_type2 = "国画";
			} else if (viewPager.getCurrentItem() == 3) {
				pp_type3 = "国画";
			}
			loadHualangpai(0, current);
			break;
		case R.id.iv_zhuanke:
			if (viewPager.getCurrentItem() == 0) {
				pp_type0 = "篆刻";
			} else if (viewPager.getCurrentItem() == 1) {
				pp_type1 = "篆刻";
			} else if (viewPager.getCurrentItem() == 2) {
				pp_type2 = "篆刻";
			} else if (viewPager.getCurrentItem() == 3) {
				pp_type3 = "篆刻";
			}
			loadHualangpai(0, current);
			break;
		case R.id.iv_youhua:
			if (viewPager.getCurrentItem() == 0) {
				pp_type0 = "油画";
			} else if (viewPager.getCurrentItem() == 1) {
				pp_type1 = "油画";
			} else if (viewPager.getCurrentItem() == 2) {
				pp_type2 = "油画";
			} else if (viewPager.getCurrentItem() == 3) {
				pp_type3 = "油画";
			}
			loadHualangpai(0, current);
			break;
		case R.id.iv_qita:
			if (viewPager.getCurrentItem() == 0) {
				pp_type0 = "其他";
			} else if (viewPager.getCurrentItem() == 1) {
				pp_type1 = "其他";
			} else if (viewPager.getCurrentItem() == 2) {
				pp_type2 = "其他";
			} else if (viewPager.getCurrentItem() == 3) {
				pp_type3 = "其他";
			}
			loadHualangpai(0, current);
			break;
		case R.id.iv_songpai:
			Songpai();
			break;
		// R.id.save is the button that init relabels as the tutorial button; it opens the tutorial
		// page in WebViewActivity.
		case R.id.save:
			Intent intentTeach = new Intent(context, WebViewActivity.class);
			intentTeach
					.putExtra("path",
							"http://www.gallery.example/svncheckout/repos/weixin/zizhu_tutorial.html");
			intentTeach.putExtra("title", "操作指南");
			startActivity(intentTeach);
			break;
		default:
			break;
		}

		// The error images fall through to the switch's default case because they share one id;
		// this reference check picks the page to reload from page 0.
		if (v == img_error1) {
			loadHualangpai(0, 1);
		}else if (v == img_error2) {
			loadHualangpai(0, 2);
		} else if (v == img_error3) {
			loadHualangpai(0, 3);
		} else if (v == img_error4) {
			loadOfficial(0);
		}else if (v == img_error0) {
			loadHualangpai(0, 0);
		}
	}
}
