/*
 * Shows the user's collected items on three swipeable pages: a gallery list, an art list and a
 * paged list, with a cursor image that slides under the three tab labels. onCreate builds every
 * view and adapter and then calls loadGallery. loadArt and loadTulu are called from inside
 * loadGallery's success handler, once its response has parsed, so they run only after the gallery
 * request returns. The third list fetches further pages when it is scrolled to the bottom, with
 * isThreadStart allowing one request at a time. The manage icon shows only on the first page and
 * puts the gallery adapter into delete mode; the back key leaves that mode before it can finish
 * the activity.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.CollectionArtListAdapter;
import com.dorrerel.adapter.CollectionGalleryListAdapter;
import com.dorrerel.adapter.TuluArtSearchListAdapter;
import com.dorrerel.model.TuluArtList;
import com.dorrerel.model.WeiGalleryArtList;
import com.dorrerel.model.WeiGalleryMain;
import com.dorrerel.model.weigallery;
import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.popup.ActionItem;
import com.dorrerel.view.popup.TitlePopup;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends WrapperActivity {

	private static final String TAG = "ArtShareActivity";

	private ListView list_tulu;
	private ListView list_gallery;
	private ListView list_art;

	private RelativeLayout layout_error;
	private RelativeLayout layout_loading;

	private ImageView img_error;

	/**
	 * Left margin in pixels that centres the cursor image within one third of the screen width;
	 * set in InitImageView.
	 */
	private int offset = 0;
	/**
	 * Page the cursor last moved to, used as the start x of the next slide.
	 */
	private int currIndex = 0;
	private int bmpW;
	private ImageView imageView;
	private ImageView ivBack;
	private TextView title;
	private ViewPager viewPager;

	private List<View> views;

	private View view1, view2, view3;

	private TextView textView1;
	private TextView textView2;
	private TextView textView3;

	private CollectionGalleryListAdapter adapter_gallery;
	private CollectionArtListAdapter adapter_art;

	private TuluArtSearchListAdapter adapter_tulu;

	private int showModel = 0;

	private List<weigallery> listdataGallery = new ArrayList<weigallery>();
	private List<weigalleryart> listArt = new ArrayList<weigalleryart>();

	private List<TuluArtList.TuluArt> listTulu = new ArrayList<TuluArtList.TuluArt>();

	/**
	 * Next page number sent as page_num; page 0 replaces the third list, and the number goes up
	 * only after a response with non-null info has been appended.
	 */
	private int tulu_page = 0;

	/**
	 * True from the moment loadTulu sends its request until that request's onFinish, so scrolling
	 * to the bottom cannot start a second page request at the same time.
	 */
	private boolean isThreadStart = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	private TitlePopup titlePopup;
	private ActionItem itemMore;

	private ImageView manage;

	/**
	 * Icon size in density-independent units, multiplied by mDensity to get the rotation pivot in
	 * pixels.
	 */
	private static final int ICON_WIDTH = 80;
	private static final int ICON_HEIGHT = 94;

	/**
	 * Swing angles in degrees, picked in turn by shakeAnimation; ANIMATION_DURATION is the length
	 * of one half swing in milliseconds.
	 */
	private static final float SHAKE_ANGLE_0 = 1.80f;
	private static final float SHAKE_ANGLE_1 = -2.00f;
	private static final float SHAKE_ANGLE_2 = 2.00f;
	private static final float SHAKE_ANGLE_3 = -1.50f;
	private static final float SHAKE_ANGLE_4 = 1.50f;
	private static final int ANIMATION_DURATION = 80;

	/**
	 * Checked at the end of each half swing; while true the two rotations keep restarting each
	 * other.
	 */
	private boolean mNeedShake = false;
	private boolean mStartShake = false;

	/**
	 * Call counter that picks which of the five angles the next shakeAnimation call uses.
	 */
	private int mCount = 0;

	/**
	 * Display density factor, still 0 until onCreate reads the metrics.
	 */
	float mDensity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.activity_mycollection);
		init();

		// 不同density之间的移动比例
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (dm != null) {
			mDensity = dm.density;
		}
		// Must come after init, because loadGallery uses layout_loading, the adapters and the list
		// fields that init sets up.
		loadGallery();

	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.my_collection);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		// InitImageView has to run before InitViewPager: the page-change listener created there
		// reads offset and bmpW in its field initialisers, so it would capture zeros otherwise.
		InitImageView();
		InitTextView();
		InitViewPager();
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

		// All three pages inflate the same layout, so each list must be looked up inside its own
		// page view, not through the activity.
		list_art = (ListView) view2.findViewById(android.R.id.list);

		list_gallery = (ListView) view1.findViewById(android.R.id.list);

		list_tulu = (ListView) view3.findViewById(android.R.id.list);

		// The load methods clear and refill these same list fields in place and then call
		// notifyDataSetChanged on the matching adapter.
		adapter_gallery = new CollectionGalleryListAdapter(context);
		adapter_gallery.setList(listdataGallery);
		adapter_art = new CollectionArtListAdapter(this);
		adapter_art.setList(listArt);
		adapter_tulu = new TuluArtSearchListAdapter(this);
		adapter_tulu.setModel(1);
		adapter_tulu.setList(listTulu);
		list_art.setAdapter(adapter_art);
		list_gallery.setAdapter(adapter_gallery);
		list_tulu.setAdapter(adapter_tulu);

		// position indexes listArt directly, and the row's share id goes to GalleryArtActivity as
		// the "data" extra.
		list_art.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.d(TAG, "shareid=" + listArt.get(position).getShare_id());
				Intent detailIntent = new Intent(MyCollectionActivity.this,
						GalleryArtActivity.class);
				detailIntent.putExtra("data", listArt.get(position).getShare_id());
				MyCollectionActivity.this.startActivity(detailIntent);

			}
		});

		// Only the third list pages on scroll; the other two are loaded in one request each.
		list_tulu.setOnScrollListener(onScrollListener);

		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);

		manage = (ImageView) findViewById(R.id.manage);
		// Visible at start because the pager opens on page 0, the only page where onPageSelected
		// keeps it shown.
		manage.setVisibility(View.VISIBLE);
		manage.setClickable(true);
		manage.setOnClickListener(this);

	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.view_collection_art, null);
		view2 = inflater.inflate(R.layout.view_collection_art, null);
		view3 = inflater.inflate(R.layout.view_collection_art, null);
		// The order here fixes the page indices 0 to 2 that the tab labels and onPageSelected use:
		// gallery, art, then the third list.
		views.add(view1);
		views.add(view2);
		views.add(view3);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 让视图来回摆动，两个旋转动画交替播放，直到 mNeedShake 为 false
	 */
	private void shakeAnimation(final View v) {
		float rotate;
		// mCount++ % 5 cycles through the angles; for example, the seventh call sees mCount 6,
		// gets c = 1 and rotates from -2.00 to 2.00 degrees. If mCount ever overflows to a
		// negative value, c is negative and the else branch is taken.
		int c = mCount++ % 5;
		if (c == 0) {
			rotate = SHAKE_ANGLE_0;
		} else if (c == 1) {
			rotate = SHAKE_ANGLE_1;
		} else if (c == 2) {
			rotate = SHAKE_ANGLE_2;
		} else if (c == 3) {
			rotate = SHAKE_ANGLE_3;
		} else {
			rotate = SHAKE_ANGLE_4;
		}
		// Float pivots are absolute pixels from the view's top-left corner; at density 2.0 the
		// pivot is (80, 94), the centre of an 80 by 94 icon.
		final RotateAnimation mra = new RotateAnimation(rotate, -rotate,
				mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
		final RotateAnimation mrb = new RotateAnimation(-rotate, rotate,
				mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);

		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);

		// Each animation's end starts the other one, so the view swings back and forth; reset lets
		// the finished animation be started again later. Once mNeedShake is false, the current
		// swing ends and nothing follows.
		mra.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mNeedShake) {
					mra.reset();
					v.startAnimation(mrb);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		mrb.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				if (mNeedShake) {
					mrb.reset();
					v.startAnimation(mra);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		v.startAnimation(mra);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between the cursor positions of adjacent tabs, about one third of the screen
		 * width: with offset 150 and bmpW 60 it is 360. These values are read once, when the
		 * listener is built.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The manage icon belongs to the gallery page only.
			if (position == 0) {
				manage.setVisibility(View.VISIBLE);
			} else {
				manage.setVisibility(View.GONE);
			}
			// Slides from the old tab's x to the new one, relative to the matrix start position;
			// going from page 0 to page 2 with one = 360 moves from 0 to 720. currIndex is updated
			// afterwards because the start x needs the old index.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}

	}

	/**
	 * ViewPager适配器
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
			// The pages are the same three views each time, added back rather than rebuilt;
			// because the view itself is returned, isViewFromObject can compare by identity.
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
	 * 頭標點擊監聽
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		public void onClick(View v) {
			// Selecting the page fires onPageSelected, which moves the cursor and sets the manage
			// icon.
			viewPager.setCurrentItem(index);
		}
	}

	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);

		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
	}

	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// The cursor ImageView must have a drawable, or this throws.
		bmpW = imageView.getDrawable().getIntrinsicWidth();// 获取图片宽度
		// With a 1080-pixel screen and a 60-pixel image, offset = (360 - 60) / 2 = 150; an image
		// wider than a third of the screen gives a negative offset.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// manage is non-clickable only while delete mode is on (set in onClick); in that case
			// back just leaves delete mode and does not finish.
			if (!manage.isClickable()) {
				manage.setClickable(true);
				adapter_gallery.setIsShowDelete(false);
				adapter_gallery.notifyDataSetChanged();
				list_gallery.invalidate();
				return false;
			} else {
				// Outside delete mode, back finishes the activity and the event is consumed.
				activityFinish();

			}
			return true;
		}
		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	private void loadGallery() {
		layout_loading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));

		// Sends the token and user id. A parse error or a network failure shows layout_error,
		// whose image calls loadGallery again; onFinish hides the loading view on both paths.
		HttpUtil.post(GetCommand.getCareGallery(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d(TAG, content.toString());
						try {
							Gson gson = new Gson();
							WeiGalleryMain gallery_list = gson.fromJson(
									content.toString(), WeiGalleryMain.class);
							if (gallery_list.getInfo() != null) {
								layout_error.setVisibility(View.GONE);
								// Clearing first means a retry replaces the rows instead of
								// duplicating them.
								listdataGallery.clear();
								listdataGallery.addAll(gallery_list.getInfo());
								adapter_gallery.notifyDataSetChanged();
							}

							// Reached even when info is null, but skipped if parsing throws, so
							// the other two lists load only after a parsable gallery response.
							loadArt();
							loadTulu();

						} catch (Exception e) {
							layout_error.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						// show error
						Log.e(TAG, " onFailure" + error.toString());
						layout_error.setVisibility(View.VISIBLE);

					}

					@Override
					public void onFinish() {
						layout_loading.setVisibility(View.GONE);

					}
				});

	}

	private void loadArt() {
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));

		// Unlike loadGallery, a network failure here only logs, and only a parse error shows
		// layout_error; no loading view is shown.
		HttpUtil.post(GetCommand.getCareArt(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d(TAG, content.toString());
						try {
							Gson gson = new Gson();
							WeiGalleryArtList art_list = gson.fromJson(
									content.toString(), WeiGalleryArtList.class);
							if (art_list.getInfo() != null) {
								// A good response hides an error view left by an earlier failure.
								layout_error.setVisibility(View.GONE);
								listArt.clear();
								listArt.addAll(art_list.getInfo());
								adapter_art.notifyDataSetChanged();
							}

						} catch (Exception e) {
							layout_error.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						// show error
						Log.e(TAG, " onFailure" + error.toString());

					}

					@Override
					public void onFinish() {

					}
				});

	}

	private void loadTulu() {
		// Set before the request goes out, so the scroll listener sees a request in flight at
		// once.
		isThreadStart = true;
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("page_num", String.valueOf(tulu_page));

		String url_str = GetCommand.myTuluCollection();

		HttpUtil.get(url_str, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				try {
					Gson gson = new Gson();
					TuluArtList tulu_list = gson.fromJson(content.toString(),
							TuluArtList.class);
					// A null info or a failed request leaves tulu_page unchanged, so the next
					// scroll to the bottom asks for the same page again.
					if (tulu_list.getInfo() != null) {
						if (tulu_page == 0) {
							listTulu.clear();
						}
						listTulu.addAll(tulu_list.getInfo());
						adapter_tulu.notifyDataSetChanged();
						tulu_page++;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				// show error
				Log.e(TAG, " onFailure" + error.toString());
			}

			@Override
			public void onFinish() {
				// onFinish runs after both success and failure, so paging is re-enabled either
				// way.
				isThreadStart = false;

			}
		});

	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 当不滚动时
			switch (scrollState) {
			// 是当屏幕停止滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// 判断滚动到底部
				if (list_tulu.getLastVisiblePosition() == (list_tulu.getCount() - 1)) {
					// With an empty list, the last visible position (-1) equals getCount() - 1
					// (-1), so stopping a scroll still asks for a page.
					if (!isThreadStart) {
						loadTulu();
					}
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.img_error:
			// Retrying restarts the whole chain, so the art and third lists are requested again
			// after the gallery succeeds.
			loadGallery();
			break;

		case R.id.manage:
			// Clickability doubles as the delete-mode flag: it blocks re-entering the mode, and
			// onKeyDown reads it to decide what back does.
			manage.setClickable(false);
			adapter_gallery.setIsShowDelete(true);
			adapter_gallery.notifyDataSetChanged();
			list_gallery.invalidate();

			break;

		}
	}
}
