/*
 * Shows one gallery's shop page: a header with its brief info, a horizontal strip of recommended
 * works and a paged, pull-to-refresh list of its artworks, plus collect, share, chat, search and
 * intro actions. The gallery id arrives as the "data" extra. onResume calls loadData while
 * isFirstLoad is 1, and only a successful brief response clears that flag, fills the header
 * through addview and then starts loadArtRecommend and loadArtList(0). Footer pulls fetch the page
 * held in artPage, which each non-empty list response advances, and the header pull reruns
 * loadData. Network replies arrive in async handlers that update the shared lists and adapters in
 * place.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.view.HorizontalListView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.adapter.BuyArtListAdapter;
import com.dorrerel.adapter.GallryRecommendHorizontalAdapter;
import com.dorrerel.model.GalleryBriefInfo;
import com.dorrerel.model.ShouYeTaoHua;
import com.dorrerel.model.WeiGalleryArtList;
import com.dorrerel.model.gallerybrief;
import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.NestListView;
import com.dorrerel.view.NestPullToRefreshView;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 画廊（艺术空间）
 */

public class GalleryActivity extends WrapperActivity implements
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = "GalleryActivity";
	private TextView title, tv_main_artist, tv_info, tv_location;
	private ImageView ivBack, heart, lianbao, share, img_gallery_icon,img_error;
	private NestListView list;
	private RelativeLayout layout_loading,layout_error;
	private Button call_host;
	/**
	 * 1 when the current user has collected this gallery, else 0. It is set from the brief in
	 * addview and flipped by collect only after the server reports result 1.
	 */
	private int isCollected = 0;
	/**
	 * 1 when the brief's is_join flag is 1, which shows the lianbao badge.
	 */
	private int isLianbao = 0;
	private View headview;
	/**
	 * Last brief received. Share and chat read it, so they depend on loadData having succeeded at
	 * least once.
	 */
	gallerybrief datainfo;
	private NestPullToRefreshView mPullToRefreshView;
	/**
	 * Backing list for adapter_art. Page 0 replaces its contents, and later pages append only
	 * items whose hl_pp_id is not already present.
	 */
	private List<ShouYeTaoHua.ShouYeTaoHuaModel> listArt = new ArrayList<ShouYeTaoHua.ShouYeTaoHuaModel>();
	/**
	 * Backing list for the recommend strip, replaced in full on each non-empty response.
	 */
	private List<weigalleryart> listArtRecommend = new ArrayList<weigalleryart>();
	private int isFirstLoad = 1;// 判断是不是第一次进入

	private EditText et_search_content;
	private ImageView search;
	private BuyArtListAdapter adapter_art;
	private GallryRecommendHorizontalAdapter adapter_recommend;
	/**
	 * Time of the last successful brief, shown in the header refresh label.
	 */
	private long updateTime = System.currentTimeMillis();
	private String hlid, myuserid, hostid,hllocation,hllocationnum;// 画廊id
	/**
	 * Next artwork page to request, counted from 0. It is reset on a new intent and on each
	 * successful brief.
	 */
	private int artPage = 0;
	/**
	 * Marks a pending footer pull so that loadArtList's onFinish stops the footer spinner even
	 * when the requested page is 0.
	 */
	private boolean footerLoading = false;
	private HorizontalListView recommend_list;
	private LinearLayout layout_recommend;
	private TextView tv_art_num,tv_art_person;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A missing, empty or "0" id closes the screen before any layout or request is set up.
		hlid = getIntent().getStringExtra("data");
		if (hlid == null || hlid.isEmpty() || hlid.equals("0")) {
			finish();
			return;
		}
		myuserid = SettingsUtils.getUserId(context);
		setContentView(R.layout.activity_gallery);
		artPage = 0;
		init();
		// These extras are overwritten by addview once the brief arrives.
		hllocation=getIntent().getStringExtra("hllocation");
		hllocationnum=getIntent().getStringExtra("hllocationnum");
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new id takes effect on the following onResume, because isFirstLoad is set back to 1
		// and paging restarts at 0.
		hlid = intent.getStringExtra("data");
		if (hlid == null || hlid.isEmpty())
			finish();
		isFirstLoad = 1;
		artPage = 0;
	};

	public void onResume() {
		// Only a successful brief clears isFirstLoad, so a failed or info-less load is retried
		// each time the screen resumes.
		if (isFirstLoad == 1) {
			loadData();
		}
		super.onResume();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("店铺");

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);

		share = (ImageView) findViewById(R.id.share);
		share.setClickable(true);
		share.setOnClickListener(this);

		heart = (ImageView) findViewById(R.id.heart);
		heart.setClickable(true);
		heart.setOnClickListener(this);

		lianbao = (ImageView) findViewById(R.id.lianbao);

		headview = LayoutInflater.from(this).inflate(R.layout.head_gallery,
				null);

		mPullToRefreshView = (NestPullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		list = (NestListView) findViewById(R.id.list);
		list.addHeaderView(headview);
		adapter_art = new BuyArtListAdapter(context);
		adapter_art.setList(listArt);
		list.setAdapter(adapter_art);
		// Touching the list hides the soft keyboard. Returning false leaves scrolling and item
		// clicks to the list itself.
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		img_gallery_icon = (ImageView) findViewById(R.id.img_gallery_icon);
		tv_main_artist = (TextView) findViewById(R.id.tv_main_artist);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_info.setOnClickListener(this);
		tv_location=(TextView) findViewById(R.id.tv_location);
		call_host = (Button) findViewById(R.id.call_host);
		call_host.setOnClickListener(this);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		search = (ImageView) findViewById(R.id.search);
		search.setClickable(true);
		search.setOnClickListener(this);
		
		recommend_list=(HorizontalListView) findViewById(R.id.recommend_list);
		adapter_recommend = new GallryRecommendHorizontalAdapter(this);
		adapter_recommend.setList(listArtRecommend);
		recommend_list.setAdapter(adapter_recommend);
		// Tapping a recommended work opens its detail screen, keyed by that item's share_id.
		recommend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context,GalleryArtActivity.class);
				intent.putExtra("data",listArtRecommend.get(position).getShare_id());
				startActivity(intent);
			}
		});
		layout_recommend=(LinearLayout) findViewById(R.id.layout_recommend);
		
		tv_art_num=(TextView) findViewById(R.id.tv_art_num);
		tv_art_person=(TextView) findViewById(R.id.tv_art_person);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The pull requests whatever page artPage holds. For example, after an empty page 0,
		// artPage is still 0, so the footer asks for page 0 again.
		footerLoading = true;
		loadArtList(artPage);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The label shows the previous successful load time, since updateTime is refreshed only
		// after the new brief arrives.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
				+ StringUtil.getStringDate(updateTime));
		loadData();
	}

	private void loadData() {
		// The full-screen loading overlay appears only while paging is at page 0. onFinish hides
		// it whatever the outcome.
		if(artPage ==0)
			layout_loading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(this));
		params.put("hl_id", hlid);
		params.put("user_id", SettingsUtils.getUserId(context));
		HttpUtil.post(GetCommand.getGalleryMainBrief(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d(TAG, content.toString());
						try {
							Gson gson = new Gson();
							GalleryBriefInfo u = gson.fromJson(
									content.toString(), GalleryBriefInfo.class);
							// A body whose info is null leaves the page as it was. A parse error,
							// or a non-numeric collection or join flag thrown from addview, lands
							// in the catch and shows the error overlay, which img_error retries.
							if (u.getInfo() != null) {
								layout_error.setVisibility(View.GONE);
								updateTime = System.currentTimeMillis();
								datainfo=u.getInfo();
								heart.setVisibility(View.VISIBLE);
								share.setVisibility(View.VISIBLE);
								addview(u.getInfo());
								isFirstLoad = 0;
								// Paging restarts here so that the page-0 response requested below
								// passes loadArtList's page guard and replaces the list.
								artPage = 0;
								loadArtRecommend();
								loadArtList(0);
							}
						} catch (Exception e) {
							layout_error.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						layout_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						// onFinish runs after both success and failure, so the header spinner and
						// loading overlay never stay up.
						mPullToRefreshView.onHeaderRefreshComplete();
						layout_loading.setVisibility(View.GONE);
					}
				});
	}
	private void loadArtRecommend(){
		RequestParams params = new RequestParams();
		params.put("hl_id", hlid);
		HttpUtil.get(GetCommand.getGalleryRecommendArt(), params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d(TAG, content.toString());
						try {
							Gson gson = new Gson();
							WeiGalleryArtList u = gson.fromJson(content.toString(),WeiGalleryArtList.class);
							// A null or empty info hides the recommend strip. Otherwise the
							// strip's list is replaced in full and shown.
							if (u.getInfo() != null) {	
								if(u.getInfo().isEmpty()){
									layout_recommend.setVisibility(View.GONE);
								}else{
									layout_recommend.setVisibility(View.VISIBLE);	
									listArtRecommend.clear();
									listArtRecommend.addAll(u.getInfo());
									adapter_recommend.notifyDataSetChanged();
								}
							}else{
								layout_recommend.setVisibility(View.GONE);
							}
						}catch(Exception e){
							// A parse error leaves the strip and its visibility as they were.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {
						
					}

				});
	}
	private void loadArtList(final int page) {
		RequestParams params = new RequestParams();
		params.put("hl_id", hlid);
		params.put("page_num",String.valueOf(page));
		HttpUtil.get(GetCommand.getGalleryArtList(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d(TAG, content.toString());
						// Responses for a page other than artPage are dropped. Example: pages 0
						// and 1 are loaded, so artPage is 2, and then a header refresh resets
						// artPage to 0. A late reply for page 2 now fails this guard and cannot
						// append to the fresh list.
						if (page != artPage)
							return;
						try {
							Gson gson = new Gson();
							ShouYeTaoHua u = gson.fromJson(content.toString(),
									ShouYeTaoHua.class);
							// Only a non-empty page advances artPage, so an empty footer page is
							// requested again on the next pull. An empty page 0 clears the list
							// instead.
							if (u.getInfo() != null && !u.getInfo().isEmpty()) {
								if (page == 0) {
									listArt.clear();
									listArt.addAll(u.getInfo());
								} else {
									// Later pages skip items already listed by hl_pp_id, so an
									// item returned again on a later page is not shown twice.
									for (ShouYeTaoHua.ShouYeTaoHuaModel c : u.getInfo()) {
										if (!isContains(c)) {
											listArt.add(c);
										}
									}
								}
								adapter_art.notifyDataSetChanged();
								artPage++;
							} else if (page == 0) {
								listArt.clear();
								adapter_art.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {
						// Footer pulls, whatever page they request, need their spinner stopped
						// here.
						if (page > 0 || footerLoading) {
							// Clearing the flag here means a later page-0 load started by loadData
							// will not touch the footer spinner unless another pull is pending.
							footerLoading = false;
							mPullToRefreshView.onFooterRefreshComplete();
						}
					}

				});
	}

	/**
	 * Linear scan comparing hl_pp_id strings with equals. It runs once per incoming item, so the
	 * cost of a page grows with the list already shown.
	 */
	private boolean isContains(ShouYeTaoHua.ShouYeTaoHuaModel c) {
		for (int i = 0; i < listArt.size(); i++) {
			if (listArt.get(i).getHl_pp_id().equals(c.getHl_pp_id())) {
				return true;
			}
		}
		return false;
	}

	private void collect() {
		// The heart stays unclickable until onFinish, so a second tap cannot send a collect and a
		// cancel at the same time.
		heart.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("hl_id", hlid);
		params.put("user_id", myuserid);
		String url;
		// The endpoint follows the current state: a collected gallery is cancelled, otherwise it
		// is collected.
		if (isCollected == 1) {
			url = GetCommand.cancelCollectGallery();
		} else {
			url = GetCommand.collectGallery();
		}
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				try {
					JSONObject object = new JSONObject(content);
					// Only result 1 flips the state and redraws the heart. Any other result shows
					// the server's info text and keeps the state.
					if (object.getInt("result") == 1) {
						if (isCollected == 0) {
							showTip("收藏成功！");
							isCollected = 1;
						} else {
							showTip("取消收藏成功！");
							isCollected = 0;
						}
						reloadHeart();
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					// On an unreadable body the message is chosen from the unchanged state, so it
					// names the action that was just attempted.
					if (isCollected == 1) {
						showTip("取消收藏失败！");
					} else {
						showTip("收藏失败！");
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				if (isCollected == 1) {
					showTip("因为网络原因，取消收藏失败！");
				} else {
					showTip("因为网络原因，收藏失败！");
				}
			}

			@Override
			public void onFinish() {
				heart.setClickable(true);
			}

		});
	}

	/**
	 * Decides whether the share title includes a stall location. Example: "5" returns true, while
	 * null, "", "0", "-1" and "abc" return false.
	 */
	private boolean hasShareLocation(String loc) {
		if (loc == null || loc.isEmpty() || loc.equals("0"))
			return false;
		try {
			return Integer.parseInt(loc) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Called after each brief and after each successful toggle, so the icon always matches
	 * isCollected.
	 */
	private void reloadHeart() {
		if (isCollected == 1) {
			heart.setImageResource(R.drawable.heart_on);
		} else {
			heart.setImageResource(R.drawable.heart_off);
		}
	}

	/**
	 * Fills the header views from a brief and updates the collection, join, host and location
	 * fields. The icon URL is set as the view's tag before the cache lookup, and the placeholder
	 * is shown when IMAGE_CACHE.get returns false.
	 */
	private void addview(gallerybrief info) {
		tv_main_artist.setText("主营：" + info.getHl_editor());
		img_gallery_icon.setTag(info.getHl_img());
		DorrerelAplication.getInstance();
		if (!DorrerelAplication.IMAGE_CACHE.get(info.getHl_img(),
				img_gallery_icon)) {
			img_gallery_icon.setImageResource(R.drawable.no_sign);
		}
		title.setText(info.getHl_name());
		// Integer.parseInt throws on a non-numeric flag, and that exception reaches loadData's
		// catch.
		isCollected = Integer.parseInt(info.getIs_collection());
		hostid = info.getHl_master_id();
		isLianbao = Integer.parseInt(info.getIs_join());
		reloadHeart();
		if (isLianbao == 1) {
			lianbao.setVisibility(View.VISIBLE);
		} else {
			lianbao.setVisibility(View.GONE);
		}
		hllocation = info.getHl_location();
		hllocationnum = info.getHl_locationnum();
		// A location is shown only when both parts are non-null and neither is "", "0" or "-1".
		// Example: "3" and "12" give "3区12号". A location of "-1" gives the plain-shop label and
		// removes the label's drawables.
		if (hllocation != null && hllocationnum != null
				&& !hllocation.equals("0") && !hllocation.equals("-1")
				&& !hllocation.equals("")
				&& !hllocationnum.equals("0") && !hllocationnum.equals("-1")
				&& !hllocationnum.equals("")) {
			tv_location.setText(hllocation+"区"+hllocationnum+"号");
		}else{
			tv_location.setText("普通店铺");
			tv_location.setCompoundDrawables(null, null, null, null);
		}
		tv_art_num.setText("有"+info.getCount()+"件作品");
		tv_art_person.setText(info.getPerson_count()+"人正在关注");
	}

	/**
	 * Only back is consumed; other keys reach the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
		case R.id.search:
			// 搜索
			Intent intentSearch = new Intent(context,GallerySearchActivity.class);
			intentSearch.putExtra("type", 0);
			// The search criteria travel as a JSON string holding the typed name and this
			// gallery's id, with type 0 passed alongside.
			JSONObject object = new JSONObject();
			try {
				object.put("name", et_search_content.getText().toString());
				object.put("hl_id", hlid);
			}catch (Exception e) {
				e.printStackTrace();
			}
			intentSearch.putExtra("data", object.toString());
			startActivity(intentSearch);
			break;
		case R.id.share:
			// 分享
			if (isLogin()) {
				// Share reads datainfo, which is set only by a successful brief. The share button
				// is made visible at that same point.
				Intent intentShare = new Intent(this, ArtShareActivity.class);
				intentShare.putExtra("type", 2);
				intentShare.putExtra("share_url", datainfo.getUrl());
				intentShare.putExtra("img", datainfo.getHl_img());
				// A location that is missing, "0", empty, not a number or not above 0 uses the
				// slogan title. Otherwise the title includes the area and stall number.
				if (!hasShareLocation(datainfo.getHl_location())) {
					intentShare.putExtra("title", datainfo
							.getHl_name() + "  乐销遥-为中国书画“发烧”而生");
				} else {
					intentShare.putExtra("title", datainfo
							.getHl_name() + "—微画商城" +  datainfo.getHl_location()+"区" + datainfo.getHl_locationnum()+"号");
				}
				startActivity(intentShare);
			}
			break;
		case R.id.call_host:
			// 去聊天页面
			if (isLogin()) {
				// The self-chat check runs before the host id check, so users viewing their own
				// shop get that message first.
				if (myuserid.equals(hostid)) {
					Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_LONG).show();
				} else {
					// A missing, empty or "0" host id means there is no one to chat with.
					if (hostid == null || hostid.isEmpty() || hostid.equals("0")) {
						Toast.makeText(getApplication(), "抱歉暂时未能联系到该店主!", Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("userId", hostid);
						intent.putExtra("userName", datainfo.getHl_name());
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.heart:
			if (isLogin()) {
				collect();
			}
			break;
		case R.id.tv_info:
			Intent intentInfo = new Intent(this, GalleryIntroduceActivity.class);
			intentInfo.putExtra("data", hlid);
			startActivity(intentInfo);
			break;
		case R.id.img_error:
			// The error image retries the whole brief load. On success that load in turn reloads
			// the recommendations and page 0.
			loadData();
			break;
		}
	}
}
