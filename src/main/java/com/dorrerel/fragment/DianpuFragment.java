/*
 * Shows a gallery's art items in three swipeable tabs, each with its own list, adapter, loading,
 * empty and error overlays, and pull-to-refresh view. The tab index 0, 1 or 2 is passed to
 * loadBuyList as type and sent to the server as sub_type, and it picks which tab's state a
 * response updates. onActivityCreated builds the pages and loads page 0 of tab 0. Selecting a tab
 * by tapping its label or swiping runs onPageSelected, which slides the cursor, recolors the
 * labels and reloads that tab from page 0. Header refresh replaces a tab's list, while footer
 * refresh appends the next page without duplicates.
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
import com.dorrerel.activity.EAddNewWorkActivity;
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
 * 内容描述 店铺
 */
public class DianpuFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = "DianpuFragment";

	/**
	 * Tab labels for pages 0, 1 and 2. Tapping one selects that page through MyOnClickListener.
	 */
	private TextView tv_chushouzhong, tv_yixiajia, tv_yichushou;
	private List<View> views;
	private View view0, view1, view2;
	private ViewPager viewPager;
	private ImageView cursor;
	private ListView list0, list1, list2;
	/**
	 * One row list per tab. Each is handed to its adapter by setList and afterwards only changed
	 * in place, never reassigned.
	 */
	private List<weigalleryart> listData0, listData1, listData2;
	/**
	 * screenW is the display width in pixels, set by InitImageView. currIndex is the last selected
	 * page: it starts at 0 and changes only in onPageSelected.
	 */
	private int screenW, currIndex;

	private ArtManageAdapter_new adapter0, adapter1, adapter2;

	private RelativeLayout layout_loading0, layout_empty0, layout_error0;
	private RelativeLayout layout_loading1, layout_empty1, layout_error1;
	private RelativeLayout layout_loading2, layout_empty2, layout_error2;

	private PullToRefreshView main_pull_refresh_view0,main_pull_refresh_view1,main_pull_refresh_view2;

	/**
	 * The page each tab's footer refresh asks for next. It is set to the requested page before a
	 * request and to page + 1 after a non-empty response, so page 0 succeeding leaves 1 here.
	 */
	private int page0,page1,page2;

	/**
	 * A tab's flag stays 1 until its first non-empty response. While it is 1, each request shows
	 * the loading overlay and a failure shows the error overlay. After that, both are skipped.
	 */
	private int isFirstLoad0 = 1,isFirstLoad1 = 1,isFirstLoad2 = 1;
	
	/**
	 * Cleared on the first onPause, so onResume does not reload on the initial resume, which
	 * follows the load in onActivityCreated.
	 */
	private boolean isFirst=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dianpu, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// InitViewPager must run before InitView, because InitView looks up widgets inside the
		// page views it inflates. InitImageView sets screenW, which the cursor animation uses.
		InitTextView();
		InitImageView();
		InitViewPager();
		InitView();

		// Only tab 0 is loaded up front. The other tabs load when they are first selected.
		loadBuyList(0,0);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On return to the fragment, the current tab is reloaded from page 0. The
		// notifyDataSetChanged right after the call runs before the asynchronous response arrives,
		// so it only redraws the rows already held.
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
			default:
				break;
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		isFirst=false;
	}

	private void InitTextView() {
		tv_chushouzhong = (TextView) getView().findViewById(
				R.id.tv_chushouzhong);
		tv_yixiajia = (TextView) getView().findViewById(R.id.tv_yixiajia);
		tv_yichushou = (TextView) getView().findViewById(R.id.tv_yichushou);

		tv_chushouzhong.setOnClickListener(new MyOnClickListener(0));
		tv_yixiajia.setOnClickListener(new MyOnClickListener(1));
		tv_yichushou.setOnClickListener(new MyOnClickListener(2));
	}

	private void InitImageView() {
		cursor = (ImageView) getView().findViewById(R.id.cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		ViewGroup.LayoutParams lp = cursor.getLayoutParams();
		// The cursor spans one tab, a third of the screen. onPageSelected moves it in steps of the
		// same third.
		lp.width = screenW / 3;
		cursor.setLayoutParams(lp);
	}

	private void InitViewPager() {
		viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
		views = new ArrayList<View>();

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// All three pages come from one layout, so InitView finds the same ids in each. The empty
		// overlay is looked up as layout_empty_dianpu in pages 0 and 1 and as layout_empty in page
		// 2.
		view0 = inflater.inflate(R.layout.view_mytrade, null);
		view1 = inflater.inflate(R.layout.view_mytrade, null);
		view2 = inflater.inflate(R.layout.view_mytrade, null);

		views.add(view0);
		views.add(view1);
		views.add(view2);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so that initial selection does not go
		// through onPageSelected.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitView() {
		layout_loading0 = (RelativeLayout) view0.findViewById(R.id.layout_loading);
		layout_error0 = (RelativeLayout) view0.findViewById(R.id.layout_error);
		layout_error0.setOnClickListener(this);
		layout_empty0 = (RelativeLayout) view0.findViewById(R.id.layout_empty_dianpu);
		// The empty overlays are made clickable so that onClick receives taps on them.
		layout_empty0.setClickable(true);
		layout_empty0.setOnClickListener(this);
		main_pull_refresh_view0 = (PullToRefreshView)view0.findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view0.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Footer refresh requests page0, the page after the last one loaded successfully.
				loadBuyList(page0, 0);
			}
		});
		main_pull_refresh_view0.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Header refresh starts over at page 0, which replaces the whole list on success.
				loadBuyList(0, 0);
			}
		});


		list0 = (ListView) view0.findViewById(R.id.list);
		listData0 = new ArrayList<weigalleryart>();
		adapter0 = new ArtManageAdapter_new(getActivity(), 10);
		adapter0.setList(listData0);
		list0.setAdapter(adapter0);

		layout_loading1 = (RelativeLayout) view1.findViewById(R.id.layout_loading);
		layout_error1 = (RelativeLayout) view1.findViewById(R.id.layout_error);
		layout_error1.setOnClickListener(this);
		layout_empty1 = (RelativeLayout) view1.findViewById(R.id.layout_empty_dianpu);
		layout_empty1.setClickable(true);
		layout_empty1.setOnClickListener(this);

		main_pull_refresh_view1 = (PullToRefreshView)view1.findViewById(R.id.main_pull_refresh_view);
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
		adapter1 = new ArtManageAdapter_new(getActivity(), 11);
		adapter1.setList(listData1);
		list1.setAdapter(adapter1);

		layout_loading2 = (RelativeLayout) view2.findViewById(R.id.layout_loading);
		layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
		layout_error2.setOnClickListener(this);
		layout_empty2 = (RelativeLayout) view2.findViewById(R.id.layout_empty);
		layout_empty2.setClickable(true);
		layout_empty2.setOnClickListener(this);

		main_pull_refresh_view2 = (PullToRefreshView)view2.findViewById(R.id.main_pull_refresh_view);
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
		listData2 = new ArrayList<>();
		adapter2 = new ArtManageAdapter_new(getActivity(), 12);
		adapter2.setList(listData2);
		list2.setAdapter(adapter2);
	}

	/**
	 * Loads one page for the tab given by type (0 to 2). Page 0 replaces that tab's rows, and any
	 * later page appends only rows not already listed. The callbacks capture page and type, so a
	 * late response still updates the tab that made the request, even if another tab is now shown.
	 * A type outside 0 to 2 sends neither page_num nor sub_type and updates no tab.
	 */
	private void loadBuyList(final int page, final int type) {

		// The full-screen loading overlay appears only until a tab's first non-empty response.
		// After that, only the pull-to-refresh indicators show progress.
		if (type == 0 && isFirstLoad0 == 1) {
			layout_loading0.setVisibility(View.VISIBLE);
		} else if (type == 1 && isFirstLoad1 == 1) {
			layout_loading1.setVisibility(View.VISIBLE);
		} else if (type == 2 && isFirstLoad2 == 1) {
			layout_loading2.setVisibility(View.VISIBLE);
		}

		RequestParams params = new RequestParams();
		params.put("type", "1");
		params.put("hl_id", SettingsUtils.getGalleryID(getActivity()));

		if (type == 0) {
			// Recorded before the request so that a failed footer refresh asks for this page
			// again.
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
		}
		// Logs the request URL with its query so the exact call can be reproduced.
		Log.d(TAG, GetCommand.ArtManage() +"?"+ params.toString());

		HttpUtil.get(GetCommand.ArtManage(), params,
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());

				try {
					Gson gson = new Gson();
					// Malformed JSON or any other exception thrown while handling the reply falls
					// to the catch block and is treated like an empty result.
					WeiGalleryArtList artList = gson.fromJson(content.toString(), WeiGalleryArtList.class);

					// A missing or empty info list counts as no data. whenNoData then acts only on
					// page 0.
					if (artList.getInfo() != null) {
						if (!artList.getInfo().isEmpty()) {
							if (type == 0) {

								// Clearing the flag here means later failures on this tab leave
								// the error overlay hidden and keep the rows already shown.
								isFirstLoad0 = 0;
								layout_error0.setVisibility(View.GONE);
								layout_empty0.setVisibility(View.GONE);

								// On a refresh from page 0, the list is replaced rather than
								// merged, so rows the server no longer returns disappear.
								if (page == 0) {
									listData0.clear();
									listData0.addAll(artList.getInfo());
								} else {
									// Rows whose hl_pp_id is already listed are skipped, so
									// overlapping pages do not show an item twice.
									for (weigalleryart art:artList.getInfo()){
										if (!isContains(listData0,art)) {
											listData0.add(art);
										}
									}
								}

								adapter0.notifyDataSetChanged();
								// For example, a footer load of page 2 that returns rows sets
								// page0 to 3. An empty reply for page 3 leaves it at 3, so the
								// next footer pull asks for page 3 again.
								page0 = page + 1;
							} else if (type == 1) {
								isFirstLoad1 = 0;
								layout_error1.setVisibility(View.GONE);
								layout_empty1.setVisibility(View.GONE);

								if (page == 0) {

									listData1.clear();
									listData1.addAll(artList.getInfo());
								} else {
									for (weigalleryart art:artList.getInfo()){
										if (!isContains(listData1,art)) {
											listData1.add(art);
										}
									}
								}

								adapter1.notifyDataSetChanged();
								page1 = page + 1;
							} else if (type == 2) {
								isFirstLoad2 = 0;
								layout_error2.setVisibility(View.GONE);
								layout_empty2.setVisibility(View.GONE);

								if (page == 0) {
									listData2.clear();
									listData2.addAll(artList.getInfo());
								} else {
									for (weigalleryart art:artList.getInfo()){
										if (!isContains(listData2,art)) {
											listData2.add(art);
										}
									}
								}

								adapter2.notifyDataSetChanged();
								page2 = page + 1;
							}
						} else {
							whenNoData();
						}
					} else {
						whenNoData();
					}
				} catch (Exception e) {
					whenNoData();
					e.printStackTrace();
				}
			}

			// Only a page-0 request clears the tab and shows its empty overlay. An empty later
			// page leaves the list as it is, so reaching the end just stops appending.
			public void whenNoData() {
				if (type == 0 && page == 0) {
					layout_empty0.setVisibility(View.VISIBLE);

					listData0.clear();
					adapter0.notifyDataSetChanged();
				} else if (type == 1 && page == 0) {
					layout_empty1.setVisibility(View.VISIBLE);

					listData1.clear();
					adapter1.notifyDataSetChanged();
				} else if (type == 2 && page == 0) {
					layout_empty2.setVisibility(View.VISIBLE);

					listData2.clear();
					adapter2.notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				if (type == 0 && isFirstLoad0 == 1) {
					layout_error0.setVisibility(View.VISIBLE);
				} else if (type == 1 && isFirstLoad1 == 1) {
					layout_error1.setVisibility(View.VISIBLE);
				} else if (type == 2 && isFirstLoad2 == 1) {
					layout_error2.setVisibility(View.VISIBLE);
				}
			}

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
				}
			}
		});
	}


	/**
	 * Matches on hl_pp_id only, in a linear scan.
	 */
	private boolean isContains(List<weigalleryart> listSpecial,weigalleryart art) {
		boolean isContains = false;
		for (int i = 0; i < listSpecial.size(); i++) {
			if (listSpecial.get(i).getHl_pp_id().equals(art.getHl_pp_id())) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}
	@Override
	public void onClick(View v) {
		// A tap on an error overlay retries that tab from page 0. A tap on the empty overlay of
		// tab 0 or tab 1 opens EAddNewWorkActivity with type 0.
		if (v == layout_error0) {
			loadBuyList(0, 0);
		} else if (v == layout_error1) {
			loadBuyList(0, 1);
		} else if (v == layout_error2) {
			loadBuyList(0, 2);
		} else if (v == layout_empty0) {
			Intent intentempty0 = new Intent(getActivity(),EAddNewWorkActivity.class);
			intentempty0.putExtra("type", 0);
			startActivity(intentempty0);
		} else if (v == layout_empty1) {
			Intent intentempty1 = new Intent(getActivity(),EAddNewWorkActivity.class);
			intentempty1.putExtra("type", 0);
			startActivity(intentempty1);
		}
	}

	// pageView的适配器
	public class MyViewPagerAdapter extends PagerAdapter {

		/**
		 * The fixed list of prebuilt page views. They are reused rather than recreated, so each
		 * page keeps its list and scroll state when it leaves and re-enters the pager.
		 */
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view only, so it can be added again by instantiateItem.
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The page object returned is the view itself, which is why isViewFromObject can
			// compare by identity.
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

	private class MyOnClickListener implements View.OnClickListener {
		/**
		 * The page this label selects. setCurrentItem to a different page runs onPageSelected.
		 */
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	// 页面滑动
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// The start offset is computed from the previous currIndex before it is overwritten.
			// The division happens before the multiplication. For example, with screenW 1080,
			// going from tab 0 to tab 2 slides from 0 to 360 * 2 = 720 pixels.
			Animation animation = new TranslateAnimation(screenW / 3 * currIndex, screenW / 3 * index, 0, 0);
			currIndex = index;
			// The animation does not move the view's layout, so fill-after keeps the cursor drawn
			// at its end position instead of snapping back to the left.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);

			int color_red = getResources().getColor(R.color.dark_red);
			int color_gray = getResources().getColor(R.color.trade_gray_text_color);
			switch (index) {
			case 0:
				tv_chushouzhong.setTextColor(color_red);
				tv_yixiajia.setTextColor(color_gray);
				tv_yichushou.setTextColor(color_gray);
				// Every selection reloads page 0, which resets that tab's paging and replaces its
				// rows when the response arrives.
				loadBuyList(0, 0);
				adapter0.notifyDataSetChanged();
				break;
			case 1:
				tv_chushouzhong.setTextColor(color_gray);
				tv_yixiajia.setTextColor(color_red);
				tv_yichushou.setTextColor(color_gray);
				loadBuyList(0, 1);
				adapter1.notifyDataSetChanged();
				break;
				case 2:

					tv_chushouzhong.setTextColor(color_gray);
					tv_yixiajia.setTextColor(color_gray);
					tv_yichushou.setTextColor(color_red);
					loadBuyList(0, 2);
					adapter2.notifyDataSetChanged();

					break;
			default:
				break;
			}
		}
	}

}
