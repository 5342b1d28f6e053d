/*
 * Shows two paged lists of auction catalogues, each on a ViewPager page inflated from the same
 * layout: the first is filled by loadList from the auction list endpoint, the second by
 * loadEndList from the history list endpoint. Each page keeps its own list, adapter, page counter,
 * first-load flag, refresh time and mode, and the fields suffixed 1 belong to the second page.
 * Pulling down resets a page's counter to 0 and reloads it, and pulling up fetches its next page.
 * Tapping a row opens TuluArtListActivity with that auction's fields, and a search button opens
 * TuluSearchListActivity with the typed text.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.TuluListAdapter;
import com.dorrerel.model.TuluList;
import com.dorrerel.model.TuluList.Tulu;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dorrerel.view.PullToRefreshView.OnFooterRefreshListener;
import com.dorrerel.view.PullToRefreshView.OnHeaderRefreshListener;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍卖图录列表
 */
public class TuluListActivity extends WrapperActivity {

	private static final String TAG = "TuluListActivity";

	// 标题
	private TextView title;
	// 返回键
	private ImageView ivBack;
	// 分享
	private ImageView share;

	private ViewPager viewPager;//页卡内容
	private ImageView imageView;// 动画图片
	private TextView textView,textView1;
	/**
	 * Left margin in pixels of the cursor image inside its half-screen slot, set in InitImageView.
	 */
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	/**
	 * Index of the selected page, 0 or 1; onPageSelected animates the cursor from this page's
	 * position and then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private View view;//第一页
	private View view1;//第二页
	private List<View> views;//Tab页面列表

	private PullToRefreshView mPullToRefreshView;
	private PullToRefreshView mPullToRefreshView1;

	// 全部列表
	private ListView list;
	private ListView list1;
	
	/**
	 * Backing list shared with the first page's adapter; it is cleared and refilled in place, so
	 * the adapter always sees the same reference.
	 */
	List<Tulu> listTulu = new ArrayList<Tulu>();;
	private TuluListAdapter adapter;//Tab1全部作品
	private EditText et_search_content, et_search_content1;//输入框
	private ImageButton search, search1;//查询按钮
	private ImageView img_error,img_error1;

	private RelativeLayout layout_loading, layout_loading1;// 正在加载
	private RelativeLayout layout_error, layout_error1;// 页面异常
	
	/**
	 * Next page number to request; 0 means the response replaces listTulu, and it only advances
	 * after a parsed response with non-null info.
	 */
	private int artPage = 0;// 页数
	/**
	 * Stays 1 until the first successful load; while it is 1 the spinner shows at request start
	 * and failures show the error layout, after that failures only log.
	 */
	private int isFirstLoad = 1;// 是否是第一次读取
	/**
	 * Time of the last successful load, shown by the header refresh as the last update time.
	 */
	private long updateTime = System.currentTimeMillis();
	/**
	 * When 1, loadList posts to the by-name endpoint and sends the search box text.
	 */
	private int model = 0;// 0为全部列表，1为检索列表

	// 历史列表
	List<Tulu> listTulu1 = new ArrayList<Tulu>();;
	private TuluListAdapter adapter1;//Tab2历史列表
	private int artPage1 = 0;// 页数
	private int isFirstLoad1 = 1;// 是否是第一次读取
	private long updateTime1 = System.currentTimeMillis();
	private int model1 = 0;// 0为全部列表，1为检索列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tulu_main);
		// These calls must keep this order: MyOnPageChangeListener reads offset and bmpW when
		// InitViewPager creates it, and InitView looks up widgets inside the pages that
		// InitViewPager inflates.
		init();
		InitImageView();
		InitTextView();
		InitViewPager();
		InitView();
		// Only the first page loads at start; the second loads the first time it is selected.
		loadList();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("拍卖图录");
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		// The activity itself handles clicks, and onClick dispatches on the view id.
		ivBack.setOnClickListener(this);
		
		share = (ImageView) findViewById(R.id.share);
		share.setClickable(true);
		share.setOnClickListener(this);
	}

	private void InitView() {
		// Both pages are inflated from one layout, so their widgets share ids and must be looked
		// up on view or view1, not on the activity.
		layout_error = (RelativeLayout)view.findViewById(R.id.layout_error);
		img_error = (ImageView)view.findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		
		layout_loading = (RelativeLayout)view.findViewById(R.id.layout_loading);
		
		layout_error1 = (RelativeLayout)view1.findViewById(R.id.layout_error);
		img_error1 = (ImageView)view1.findViewById(R.id.img_error);
		img_error1.setClickable(true);
		img_error1.setOnClickListener(this);
		
		layout_loading1 = (RelativeLayout)view1.findViewById(R.id.layout_loading);
		
		//搜索作者姓名
		et_search_content = (EditText) view.findViewById(R.id.et_search_content);
		et_search_content.setHint("请输入作者姓名");
		search = (ImageButton) view.findViewById(R.id.search);
		search.setClickable(true);
		search.setOnClickListener(this);
		
		et_search_content1 = (EditText) view1.findViewById(R.id.et_search_content);
		et_search_content1.setHint("请输入作者姓名");
		search1 = (ImageButton) view1.findViewById(R.id.search);
		search1.setClickable(true);
		search1.setOnClickListener(this);
		
		list = (ListView) view.findViewById(R.id.list);
		adapter = new TuluListAdapter(this);
		adapter.setList(listTulu);
		list.setAdapter(adapter);
		
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Completes the header with the previous load time, then reloads from page 0; the
				// request's onFinish completes the header again.
				mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"+ StringUtil.getStringDate(updateTime));
				artPage = 0;
				loadList();
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Requests page artPage, which was already advanced after the last success, so
				// this fetches the following page.
				loadList();
			}
		});
		
		list1 = (ListView) view1.findViewById(R.id.list);
		adapter1 = new TuluListAdapter(this);
		adapter1.setList(listTulu1);
		list1.setAdapter(adapter1);
		
		mPullToRefreshView1 = (PullToRefreshView) view1.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView1.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				mPullToRefreshView1.onHeaderRefreshComplete("最终更新于:"+ StringUtil.getStringDate(updateTime1));
				artPage1 = 0;
				loadEndList();
			}
		});
		mPullToRefreshView1.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				loadEndList();
			}
		});
		
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 图录拍品列表
				Intent intent = new Intent(context, TuluArtListActivity.class);
				// position indexes listTulu directly, which matches the rows because the adapter
				// holds this same list.
				intent.putExtra("auction_id", listTulu.get(position).getAuction_id());
				intent.putExtra("auction_name", listTulu.get(position).getAuction_name());
				intent.putExtra("auction_img", listTulu.get(position).getAuction_img());
				intent.putExtra("auction_time", listTulu.get(position).getAuction_time());
				intent.putExtra("auction_place", listTulu.get(position).getAuction_place());
				startActivity(intent);
			}
		});
		list.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list dismisses the keyboard; returning false lets the list
				// still scroll and handle clicks.
				hideKeyboard();
				return false;
			}
		});
		
		list1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 图录拍品列表
				Intent intent = new Intent(context, TuluArtListActivity.class);
				intent.putExtra("auction_id", listTulu1.get(position).getAuction_id());
				intent.putExtra("auction_name", listTulu1.get(position).getAuction_name());
				intent.putExtra("auction_img", listTulu1.get(position).getAuction_img());
				intent.putExtra("auction_time", listTulu1.get(position).getAuction_time());
				intent.putExtra("auction_place", listTulu1.get(position).getAuction_place());
				startActivity(intent);
			}
		});
		list1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with a null parent; MyViewPagerAdapter attaches each view to the pager when it
		// is instantiated.
		view = inflater.inflate(R.layout.view_tulu_main, null);
		view1 = inflater.inflate(R.layout.view_tulu_main, null);
		views.add(view);
		views.add(view1);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The listener is built here, after InitImageView has set the offset and bmpW it reads.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化TextView
	 */
	private void InitTextView() {
		textView = (TextView) findViewById(R.id.text1);
		textView1 = (TextView) findViewById(R.id.text2);

		textView.setOnClickListener(new MyOnClickListener(0));
		textView1.setOnClickListener(new MyOnClickListener(1));
	}

	/*
	 * 初始化ImageView
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		LayoutParams lp = imageView.getLayoutParams();
		// The cursor spans half the screen, one tab width.
		lp.width = screenW / 2;
		imageView.setLayoutParams(lp);
		
		bmpW = screenW / 2 - 10;// 获取图片宽度
		// For a 1080 px screen the slot is 540, bmpW is 530 and offset is (540 - 530) / 2 = 5,
		// leaving 5 px on each side.
		offset = ((screenW / 2) - bmpW) / 2;// 计算偏移量
		
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	// viewPageAdapter
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是页卡，以view为单位
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page view from the pager but keeps it in mListViews, so re-adding it
			// keeps its list and its state.
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the view itself as the page key, which isViewFromObject matches by identity.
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

	// textView单击监听
	private class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);// 切换页卡
		}

	}

	// ViewPager换页监听
	public class MyOnPageChangeListener implements OnPageChangeListener {
		/**
		 * Distance between the two tab positions, offset + bmpW + offset, which is half the screen
		 * width: 540 px in the 1080 px example. It is fixed when the listener is constructed.
		 */
		int one = offset * 2 + bmpW;// 获取两个页卡之间的偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Moves the cursor from one * currIndex to one * arg0, for example from 0 to 540 when
			// going from page 0 to page 1; fillAfter keeps it drawn there because the view itself
			// never moves.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);// 根据当前点击位置确定平移位置
			currIndex = arg0;
			animation.setFillAfter(true); // 保留动画结束的状态
			animation.setDuration(300);//300MS
			imageView.startAnimation(animation);
			// Lazy load: a page is fetched on selection only while its first-load flag is still 1,
			// that is, before its first success.
			if(arg0==0&&isFirstLoad == 1){
				loadList();
			}else if(arg0==1&&isFirstLoad1 == 1){
				loadEndList();
			}
		}
	}
	
	/**
	 * 读取列表信息
	 */
	private void loadList() {
		// Later loads show no spinner and rely on the pull-to-refresh indicators.
		if (isFirstLoad == 1) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("page_num", String.valueOf(artPage));
		
		String url = GetCommand.getAuctionList();
		
		if(model == 1){
			url = GetCommand.getAuctionListByName();
			params.put("search", et_search_content.getText().toString());
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				Log.d(TAG, arg0.toString());

				try {
					Gson gson = new Gson();
					// A parse failure goes to the catch block below, which shows the error layout
					// only before the first success.
					TuluList u = gson.fromJson(arg0.toString(),TuluList.class);
					
					// A response without info leaves the list and artPage unchanged, so the same
					// page is requested next time.
					if (u.getInfo() != null) {// 数据正确
						// 去掉读取首次
						isFirstLoad = 0;
						updateTime = System.currentTimeMillis();
						layout_error.setVisibility(View.GONE);
						// Page 0 replaces the whole list so a refresh drops old rows; later pages
						// append only rows whose auction_id is not already present, so a row
						// repeated across pages appears once.
						if (artPage == 0) {
							listTulu.clear();
							listTulu.addAll(u.getInfo());
						} else {
							for (Tulu info: u.getInfo()) {
								// 去掉重复数据
								if (!isContains(listTulu, info)) {
									listTulu.add(info);
								}
							}
						}
						adapter.notifyDataSetChanged();
						// Advanced after merging, so the next footer refresh asks for the
						// following page.
						artPage++;
					}
				} catch (Exception e) {
					if (isFirstLoad == 1) {
						layout_error.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure" + arg0.toString());
				if (isFirstLoad == 1) {
					layout_error.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, ending the spinner and both pull
				// indicators, whichever one started the request.
				layout_loading.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		});
	}
	
	/**
	 * 读取历史列表信息
	 */
	private void loadEndList() {
		// Mirrors loadList for the second page, using the fields suffixed 1 and the history list
		// endpoint.
		if (isFirstLoad1 == 1) {
			layout_loading1.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("page_num", String.valueOf(artPage1));
		
		String url = GetCommand.getAuctionEndList();
		
		if(model1 == 1){
			url = GetCommand.getAuctionListByName();
			params.put("search", et_search_content.getText().toString());
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String arg0) {
				Log.d(TAG, arg0.toString());

				try {
					Gson gson = new Gson();
					TuluList u = gson.fromJson(arg0.toString(),TuluList.class);
					
					if (u.getInfo() != null) {// 数据正确
						// 去掉读取首次
						isFirstLoad1 = 0;
						updateTime1 = System.currentTimeMillis();
						layout_error1.setVisibility(View.GONE);
						// Same replace-or-merge rule as loadList: page 0 replaces listTulu1, and
						// later pages add only new auction_ids.
						if (artPage1 == 0) {
							listTulu1.clear();
							listTulu1.addAll(u.getInfo());
						} else {
							for (Tulu info: u.getInfo()) {
								// 去掉重复数据
								if (!isContains(listTulu1, info)) {
									listTulu1.add(info);
								}
							}
						}
						adapter1.notifyDataSetChanged();
						artPage1++;
					}
				} catch (Exception e) {
					if (isFirstLoad1 == 1) {
						layout_error1.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure" + arg0.toString());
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
	 * 判断是否重复数据
	 */
	private boolean isContains(List<Tulu> source, Tulu c) {
		// Linear scan comparing auction_id with equals, stopping at the first match, so merging a
		// page costs up to list size times page size comparisons.
		boolean back = false;
		for (int i = 0; i < source.size(); i++) {
			if (source.get(i).getAuction_id().equals(c.getAuction_id())) {
				back = true;
				break;
			}
		}
		return back;
	}
	
	
	/** 按下键盘上返回按钮 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs activityFinish instead of the default handling and reports the key as
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		// Only the back key is consumed here; other keys reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/** activity销毁 **/
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The switch covers ivBack, both search buttons and share; the error images have no case
		// and fall to default, then get handled below.
		switch (v.getId()) {
			case R.id.ivBack:
				activityFinish();
				break;
			case R.id.search:
				hideKeyboard();
				//搜索拍卖
				EditText searchInput = (v == search1) ? et_search_content1 : et_search_content;
				Intent intent = new Intent(this,TuluSearchListActivity.class);
				intent.putExtra("data", searchInput.getText().toString());
				startActivity(intent);
				break;
			case R.id.share:
				//拍卖图录
				String shareURL = "http://www.share.example/svncheckout/repos/weipai/weixin/tulu.html";
				Intent intentShare = new Intent(this,ArtShareActivity.class);
				intentShare.putExtra("type", 3);
				intentShare.putExtra("share_url", shareURL);
				intentShare.putExtra("img", "");
				intentShare.putExtra("title", "微画拍卖图录");
				startActivity(intentShare);
				break;
			default:
				break;
		}

		// The error images also share an id, so they are told apart by reference; tapping one
		// resets that page to 0 and retries.
		if (v == img_error) {
			artPage = 0;
			loadList();
		} else if (v == img_error1) {
			artPage1 = 0;
			loadEndList();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


}
