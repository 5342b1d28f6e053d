/*
 * Shows the signed-in user's custom orders in two swipeable tabs: needs the user published, and
 * orders the user took. Each tab is filled page by page from a server list request. onCreate wires
 * the header views, sizes the sliding cursor, inflates both tab pages into a ViewPager, binds each
 * page's list, pull-to-refresh and status views, then loads the first published page. The
 * taken-orders tab loads when first selected. Both tabs keep parallel state (list, page counter,
 * first-load flag, status views), and the Init calls depend on each other's results, so their
 * order matters.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.CustomMineListAdapter;
import com.dorrerel.model.CustomFindneedList;
import com.dorrerel.model.CustomFindneedModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on WrapperActivity for the context field, activityFinish(), and click-listener support,
 * since it passes itself to setOnClickListener and overrides onClick.
 */
public class CustomMineActivity extends WrapperActivity {
	private static final String TAG = "CustomMineActivity";

	// 返回按钮
	private ImageView ivBack;
	// 头标题
	private TextView title;

	private ImageView img_question;
	private Button btn_release, btn_edit, btn_teach;
	private ImageView imageView;// 动画图片
	private TextView textView1;
	private TextView textView2;
	private ViewPager viewPager;// 页卡内容
	private List<View> views;// Tab页面列表
	private View view2, view3;// 两个Tab页面内容
	/**
	 * Left inset in pixels of the cursor image inside its half-screen slot, set by InitImageView.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the selected tab; onPageSelected reads it as the animation's start before
	 * overwriting it, and onNewIntent uses it to return to tab 1.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Cursor image width: half the screen width minus 10 pixels.
	 */
	private int bmpW;// 动画图片宽度

	private ListView list2, list3; // 列表框
	private CustomMineListAdapter adapter2, adapter3; // 列表适配器

	private TextView text1, text2;

	private List<CustomFindneedModel> listArt2 = new ArrayList<CustomFindneedModel>(); // 帖子列表
	private PullToRefreshView mPullToRefreshView2; //listview的下拉刷新
	/**
	 * Next page to request for the published list; starts at 0 and advances by one after each
	 * non-empty reply.
	 */
	private int artPage2 = 0; // 当前页码
	/**
	 * Stays 1 until a non-empty page arrives; while it is 1, loads show the loading view and
	 * failures show the error view, and after that later failures stay silent.
	 */
	private int isFirstLoad2 = 1; // 是否第一次加载
	private View special_empty2;		// 数据为空
	private TextView tv_empty2;
	private TextView tv_look_forward2;
	private RelativeLayout layout_error2;
	private RelativeLayout layout_loading2;
	private ImageView img_error2;
	
	private List<CustomFindneedModel> listArt3 = new ArrayList<CustomFindneedModel>(); // 帖子列表
	private PullToRefreshView mPullToRefreshView3; //listview的下拉刷新
	private int artPage3 = 0; // 当前页码
	private int isFirstLoad3 = 1; // 是否第一次加载
	private View special_empty3;		// 数据为空
	private TextView tv_empty3;
	private TextView tv_look_forward3;
	private RelativeLayout layout_error3;
	private RelativeLayout layout_loading3;
	private ImageView img_error3;
	private Button save;
	/**
	 * "0" or an empty string means the painter-homepage button is not shown.
	 */
	private String dp_id="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		// Read before init(), which decides from it whether to show the save button.
		dp_id=SettingsUtils.getDpid(context);
		init();
		// InitImageView must run before InitViewPager, because the page-change listener copies
		// offset and bmpW into its own fields when it is constructed.
		InitImageView();
		InitTextView();
		InitViewPager();
		// InitView looks up views inside view2 and view3, so it needs InitViewPager to have
		// inflated them first.
		InitView();
		loadNeed(0);
		
		// currIndex is 0 on a fresh start, so this only takes effect when the field already holds
		// 1.
		if (currIndex == 1) {
			viewPager.setCurrentItem(1);
		}
	}
	
	
	
	/**
	 * Rebuilds the pager, pages and adapters but not the header from init(); listArt2, listArt3,
	 * the page counters and first-load flags keep their values, and the new adapters are bound to
	 * those same lists.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		InitImageView();
		InitTextView();
		InitViewPager();
		InitView();
		loadNeed(0);
		
		// InitViewPager resets the pager to page 0, so a previously selected second tab is
		// selected again here, which also fires onPageSelected.
		if (currIndex == 1) {
			viewPager.setCurrentItem(1);
		}
	}



	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的定制");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		text1 = (TextView) findViewById(R.id.text1);
		text1.setText("我的发布");
		text2 = (TextView) findViewById(R.id.text2);
		text2.setText("我的接单");
		img_question = (ImageView) findViewById(R.id.img_question);
		img_question.setClickable(true);
		img_question.setOnClickListener(this);
		
		btn_release=(Button) findViewById(R.id.btn_release);
		btn_release.setOnClickListener(this);
		btn_edit=(Button) findViewById(R.id.btn_edit);
		btn_edit.setOnClickListener(this);
		btn_teach=(Button) findViewById(R.id.btn_teach);
		btn_teach.setOnClickListener(this);
		save=(Button) findViewById(R.id.save);
		save.setText("我的画家主页");
		save.setOnClickListener(this);
		// When this test fails, the button's visibility is left as the layout sets it.
		if(!dp_id.equals("0")&&!dp_id.isEmpty()){
			save.setVisibility(View.VISIBLE);
		}
	}

	private void InitView() {
		// Both tab pages use the same view ids, so each lookup is made on its own page root rather
		// than on the activity.
		special_empty2 = view2.findViewById(R.id.special_empty);
		special_empty3 = view3.findViewById(R.id.special_empty);
		tv_empty2 = (TextView) view2.findViewById(R.id.tv_no_special);
		tv_empty3 = (TextView) view3.findViewById(R.id.tv_no_special);
		
		tv_look_forward2 = (TextView) view2.findViewById(R.id.tv_look_forward);
		tv_look_forward3 = (TextView) view3.findViewById(R.id.tv_look_forward);
		tv_empty2.setText("您还没有发布过需求哦~");
		tv_empty3.setText("您还没有接过单哦~");
		tv_look_forward2.setVisibility(View.GONE);
		tv_look_forward3.setVisibility(View.GONE);
		
		
		special_empty2.setClickable(true);
		special_empty2.setOnClickListener(this);
		special_empty3.setClickable(true);
		special_empty3.setOnClickListener(this);

		list2 = (ListView) view2.findViewById(R.id.list);
		// The adapter is given listArt2 itself, so each change to that list only needs
		// notifyDataSetChanged to show.
		adapter2 = new CustomMineListAdapter(context);
		adapter2.setList(listArt2);
		list2.setAdapter(adapter2);
		mPullToRefreshView2 = (PullToRefreshView) view2.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				loadNeed(0);
			}
		});

		mPullToRefreshView2.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Asks for the page after the last one loaded; if the last reply was empty, the
				// counter did not advance and the same page is asked for again.
				loadNeed(artPage2);
			}
		});
		list2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				btn_release.setVisibility(View.GONE);
				btn_edit.setVisibility(View.GONE);
				btn_teach.setVisibility(View.GONE);
				// Returning false leaves the touch to the list, so scrolling and item clicks still
				// work after the floating buttons are hidden.
				return false;
			}
		});
		
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click at a position equal to the list size is ignored; other positions index
				// into the same list the adapter shows.
				if (position != listArt2.size()) {
					Intent intentNeeddetail = new Intent(context, CustomNeeddetailActivity.class);
					intentNeeddetail.putExtra("miss_id", listArt2.get(position).getMiss_id().toString());
					context.startActivity(intentNeeddetail);
				}
			}

		});
		
		list3 = (ListView) view3.findViewById(R.id.list);
		adapter3 = new CustomMineListAdapter(context);
		adapter3.setList(listArt3);
		list3.setAdapter(adapter3);
		mPullToRefreshView3 = (PullToRefreshView) view3.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView3.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pulling the header always reloads from page 0, which replaces the whole list.
				loadMaster(0);
			}
		});

		mPullToRefreshView3.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				loadMaster(artPage3);
			}
		});
		list3.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				btn_release.setVisibility(View.GONE);
				btn_edit.setVisibility(View.GONE);
				btn_teach.setVisibility(View.GONE);
				return false;
			}
		});
		
		list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != listArt3.size()) {
					Intent intentNeeddetail = new Intent(context, CustomNeeddetailActivity.class);
					intentNeeddetail.putExtra("miss_id", listArt3.get(position).getMiss_id().toString());
					context.startActivity(intentNeeddetail);
				}
			}

		});
		
		layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
		img_error2 = (ImageView) view2.findViewById(R.id.img_error);
		img_error2.setClickable(true);
		img_error2.setOnClickListener(this);

		layout_loading2 = (RelativeLayout) view2.findViewById(R.id.layout_loading);

		layout_error3 = (RelativeLayout) view3.findViewById(R.id.layout_error);
		img_error3 = (ImageView) view3.findViewById(R.id.img_error);
		img_error3.setClickable(true);
		img_error3.setOnClickListener(this);

		layout_loading3 = (RelativeLayout) view3.findViewById(R.id.layout_loading);
	}

	/**
	 * 初始化页卡
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent; the pager adapter attaches them when it instantiates each page.
		view2 = inflater.inflate(R.layout.view_custom_findneed, null);
		view3 = inflater.inflate(R.layout.view_custom_findmaster, null);

		views.add(view2);
		views.add(view3);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		// Set before the listener is attached, so this does not trigger onPageSelected or a load.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {

		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);

		// The header texts move the pager to tab 0 or 1; the animation and lazy loading then
		// happen in onPageSelected.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
	 */
	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		// 图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// The cursor spans half the screen, one slot per tab; with a width of 1080 it is 540
		// pixels wide.
		lp.width = screenW / 2;
		imageView.setLayoutParams(lp);
		bmpW = screenW / 2 - 10;
		// With a width of 1080, bmpW is 530 and offset is (540 - 530) / 2 = 5, centring the image
		// in its slot.
		offset = (screenW / 2 - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * 我的发布列表
	 * 
	 */
	private void loadNeed(final int page) {
		// Only the very first load shows the full-page loading view; later pulls rely on the
		// refresh view's own indicator.
		if (isFirstLoad2 == 1) {
			layout_loading2.setVisibility(View.VISIBLE);
		}

		// This value is stored before the request so that onSuccess knows whether to replace the
		// list (page 0) or append to it, and drops a reply whose page no longer matches it.
		artPage2 = page;

		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		// Pages are numbered from 0.
		params.put("page_num", String.valueOf(artPage2));

		HttpUtil.get(GetCommand.myCustomList(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				if (page != artPage2) {
					return;
				}
				try {
					Gson gson = new Gson();
					CustomFindneedList result=gson.fromJson(content.toString(), CustomFindneedList.class);
					// A missing or empty info list leaves the page number and first-load flag as
					// they were, so a later footer pull asks for the same page again; on page 0 it
					// empties the list and shows the empty view.
					if (result.getInfo()!=null&&!result.getInfo().isEmpty()) {
						
						if(result.getInfo().size()>0)
							special_empty2.setVisibility(View.GONE);
						
						// Once any data has arrived, later failures no longer cover the list with
						// the error view.
						isFirstLoad2 = 0;
						layout_error2.setVisibility(View.GONE);
						// Page 0 replaces the list; later pages are appended, skipping any item
						// whose miss_id is already present.
						if (artPage2 == 0) {
							listArt2.clear();
							listArt2.addAll(result.getInfo());
						} else {
							for (CustomFindneedModel item : result.getInfo()) {
								if (!isContains2(listArt2, item)) {
									listArt2.add(item);
								}
							}
						}
						adapter2.notifyDataSetChanged();
						// For example, a non-empty page 0 leaves artPage2 at 1, so the next footer
						// pull requests page 1.
						artPage2++;
					} else if (artPage2 == 0) {
						listArt2.clear();
						adapter2.notifyDataSetChanged();
						layout_error2.setVisibility(View.GONE);
						special_empty2.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					// Parse errors, including a reply with no usable body, are handled like a
					// network failure.
					if (isFirstLoad2 == 1) {
						layout_error2.setVisibility(View.VISIBLE);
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
				// Runs after success or failure and completes both the header and footer refresh,
				// whichever one started this load.
				layout_loading2.setVisibility(View.GONE);
				mPullToRefreshView2.onFooterRefreshComplete();
				mPullToRefreshView2.onHeaderRefreshComplete();
			}
		});
	}
	/**
	 * Same flow as loadNeed, for the taken-orders tab, using artPage3, isFirstLoad3, listArt3 and
	 * that tab's views, against the order-receive list request.
	 */
	private void loadMaster(final int page) {
		if (isFirstLoad3 == 1) {
			layout_loading3.setVisibility(View.VISIBLE);
		}

		// Stored so onSuccess can drop a reply for a page that is no longer current, and so it
		// knows whether to replace the list or append to it.
		artPage3 = page;

		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("page_num", String.valueOf(page));

		HttpUtil.get(GetCommand.myOrderReceiveList(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				if (page != artPage3) {
					return;
				}
				try {
					Gson gson = new Gson();
					CustomFindneedList result=gson.fromJson(content.toString(), CustomFindneedList.class);
					if (result.getInfo()!=null&&!result.getInfo().isEmpty()) {
						if(result.getInfo().size()>0)
							special_empty3.setVisibility(View.GONE);	
						isFirstLoad3 = 0;
						layout_error3.setVisibility(View.GONE);

						if (artPage3 == 0) {
							listArt3.clear();
							listArt3.addAll(result.getInfo());
						} else {
							for (CustomFindneedModel item : result.getInfo()) {
								if (!isContains2(listArt3, item)) {
									listArt3.add(item);
								}
							}
						}
						adapter3.notifyDataSetChanged();
						artPage3++;
					} else if (artPage3 == 0) {
						listArt3.clear();
						adapter3.notifyDataSetChanged();
						layout_error3.setVisibility(View.GONE);
						special_empty3.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					if (isFirstLoad3 == 1) {
						layout_error3.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				if (isFirstLoad3 == 1) {
					layout_error3.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				layout_loading3.setVisibility(View.GONE);
				mPullToRefreshView3.onFooterRefreshComplete();
				mPullToRefreshView3.onHeaderRefreshComplete();
			}
		});
	}

	/**
	 * Linear search by miss_id; returns false for an empty list. Used to keep appended pages from
	 * repeating items already shown.
	 */
	private boolean isContains2(List<CustomFindneedModel> listSpecial, CustomFindneedModel c) {
		boolean result = false;
		for (int i = 0; i < listSpecial.size(); i++) {
			if (listSpecial.get(i).getMiss_id().equals(c.getMiss_id())) {
				result = true;
				break;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * 监听返回按钮
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes through activityFinish and is consumed; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * 将长整型数字转换为日期格式的字符串
	 * 
	 * @param date
	 * @return 格式化后的日期字符串
	 */
	public static String getStringDate(Long date) {
		// Formats a millisecond timestamp with the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}

	@Override
	public void onClick(View v) {
		// Ids handled by this switch are the header and floating-button actions; the per-tab retry
		// views go through the identity checks below.
		switch (v.getId()) {
			// 返回按钮
			case R.id.ivBack:
				activityFinish();
				break;
			case R.id.img_question:
				// Toggles all three floating buttons together, judged by btn_release's visibility
				// alone.
				if(btn_release.getVisibility()==View.VISIBLE){
					btn_release.setVisibility(View.GONE);
					btn_edit.setVisibility(View.GONE);
					btn_teach.setVisibility(View.GONE);
				}else{
					btn_release.setVisibility(View.VISIBLE);
					btn_edit.setVisibility(View.VISIBLE);
					btn_teach.setVisibility(View.VISIBLE);
				}
				break;
				case R.id.btn_release:
					Intent intentCustom = new Intent(context, CustomReleaseActivity.class);
					startActivity(intentCustom);
					break;
				case R.id.btn_edit:
					Intent intentCustomArtist = new Intent(context, CustomArtistEditActivity.class);
					startActivity(intentCustomArtist);
					break;
				case R.id.btn_teach:
					Intent intentTeach=new Intent(context, WebViewActivity.class);
					intentTeach.putExtra("path", "http://www.app-help.example/svncheckout/repos/weipai/weixin/tutorial_dz.html");
					intentTeach.putExtra("title", "操作指南");
					startActivity(intentTeach);
					break;
				case R.id.save:
					Intent intentArtistdetail = new Intent(context, CustomArtistdetailActivity.class);
					intentArtistdetail.putExtra("data", SettingsUtils.getUserId(context));
					intentArtistdetail.putExtra("dp_id", dp_id);
					context.startActivity(intentArtistdetail);
					break;
			default:
				break;
		}

		// Both pages inflate the same ids for the error image and empty view, so they are told
		// apart by reference, and each reloads its own tab from page 0.
		if (v == img_error2) {
			loadNeed(0);
		} else if (v == special_empty2) {
			loadNeed(0);
		} else if (v == img_error3) {
			loadMaster(0);
		} else if (v == special_empty3) {
			loadMaster(0);
		}
	}

	/**
	 * 头标点击监听
	 */
	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * Tab index this header text selects: 0 for published, 1 for taken orders.
		 */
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
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between cursor positions: with offset 5 and bmpW 530 it is 540, half of a
		 * 1080-pixel screen. Captured when the listener is created, so later changes to offset or
		 * bmpW are not seen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Slides from the old tab's slot to the new one, for example from 0 to 540 when moving
			// from tab 0 to tab 1.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			// Without fill-after the cursor would jump back to its start when the animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);

			// Each tab loads lazily on selection until it has received data once.
			if (arg0 == 0 && isFirstLoad2 == 1) {
				loadNeed(0);
			} else if (arg0 == 1 && isFirstLoad3 == 1) {
				loadMaster(0);
			}

		}
	}

	/**
	 * Serves a fixed list of already-inflated page views; pages are attached and detached but
	 * never recreated.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		// 界面列表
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
			// The view itself is returned as the page key, which is why isViewFromObject compares
			// by reference.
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
	
}
