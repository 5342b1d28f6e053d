/*
 * Shows search results for either galleries or artworks in one pull-to-refresh list, fetching them
 * from the server page by page. onCreate reads the search type and a JSON condition string from
 * the intent, wires the views in init, picks the adapter and fetches page 0. A header pull reloads
 * from page 0 and a footer pull fetches the next page. Both loaders share artPage, isFirstLoad and
 * updateTime, and a reply is dropped when its page no longer matches artPage. The loading and
 * error layouts only appear until the first successful reply.
 */
package com.dorrerel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.WeiGalleryArtMainAdapter;
import com.dorrerel.adapter.WeiGalleryMainAdapter;
import com.dorrerel.model.WeiGalleryArtMain;
import com.dorrerel.model.WeiGalleryMain;
import com.dorrerel.model.weiart;
import com.dorrerel.model.weigallery;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the refresh listener for both ends of the PullToRefreshView and as the click listener
 * for the back and error-retry images.
 */
public class GallerySearchActivity extends WrapperActivity implements PullToRefreshView.OnHeaderRefreshListener, 
PullToRefreshView.OnFooterRefreshListener {
	private final static String TAG = "GallerySearchActivity";
	private ImageView ivBack;
	private TextView title; 
	/**
	 * Set when a reply is accepted, so the next header pull labels the list with the time of the
	 * last good load rather than the time of the pull.
	 */
	private long updateTime = System.currentTimeMillis(); // 记录刷新时间
	private RelativeLayout layout_loading;
	private RelativeLayout layout_error;
	private ImageView img_error;
	private PullToRefreshView mPullToRefreshView;
	private ListView listview;
	private WeiGalleryMainAdapter adapter_gallery; // 画廊信息显示
	private List<weigallery> listdataGallery = new ArrayList<weigallery>();
	private WeiGalleryArtMainAdapter adapter_art;  // 美术品信息显示
	private List<weiart> listdataArt = new ArrayList<weiart>();
	/**
	 * A value of 1 takes the gallery path everywhere in this class; any other value takes the
	 * artwork path, and loadArt further splits 2 from the rest.
	 */
	private int searchType = 0;
	private String searchCondition = "";
	/**
	 * The page to request next, used by both loaders; it moves forward only after a reply carrying
	 * info is merged, so a failed page is requested again on the next pull or retry.
	 */
	private int artPage = 0;
	/**
	 * Stays 1 until a reply is accepted, and while it is 1 the loaders show the loading layout and
	 * failures show the error layout; later failures leave the list as it is.
	 */
	private int isFirstLoad = 1; //第一次加载
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The label is refreshed here at once, and onFinish completes both ends again when the
		// reply arrives.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
				+ StringUtil.getStringDate(updateTime));
		if (searchType == 1) { // 画廊
			// Resetting to 0 makes the reply replace the list instead of merging into it.
			artPage = 0;
			loadGallery();
		} else { // 美术品
			artPage = 0;
			loadArt();
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is not reset, so this asks for artPage, the page after the last one merged.
		if (searchType == 1) { //画廊
			loadGallery();
		} else {
			loadArt();
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery_search);
		searchType = getIntent().getIntExtra("type", 0); // 0：美术品  1：美术馆
		searchCondition = getIntent().getStringExtra("data"); //搜索条件
		init();
		//加载搜索结果
		if (searchType == 1) { //画廊
			listview.setAdapter(adapter_gallery);
			artPage = 0;
			loadGallery();
		} else {
			artPage = 0;
			listview.setAdapter(adapter_art);
			loadArt();
		}
		Log.d(TAG, searchCondition);
	}
	
	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.search_result);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		// The click goes to onClick below, which finishes the activity.
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.list);
		
		adapter_gallery = new WeiGalleryMainAdapter(context);
		// The adapters are given the field lists themselves, so the loaders change those lists in
		// place and then only call notifyDataSetChanged.
		adapter_gallery.setList(listdataGallery);
		adapter_art = new WeiGalleryArtMainAdapter(context);
		adapter_art.setList(listdataArt);
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			activityFinish();
			break;
		default:
			break;
		}
		// Only Back is consumed here; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	private void loadGallery() {
		if (isFirstLoad == 1) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("page_num", String.valueOf(artPage));
		// Snapshot of the page sent. If a header pull resets artPage to 0 while page 2 is still
		// loading, the page-2 reply finds 2 != 0 and is dropped, so it cannot merge into the fresh
		// list.
		final int requestPage = artPage;
		
		if (!searchCondition.isEmpty()) {
			JSONObject json;
			// getString throws when a key is missing, so the keys read before the failing one are
			// still sent. For example, if "city" is absent, hl_name and province are sent without
			// city.
			try {
				json = new JSONObject(searchCondition);
				params.put("hl_name", json.getString("name"));
				params.put("province", json.getString("province"));
				params.put("city", json.getString("city"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		HttpUtil.post(GetCommand.searchGallery(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				if (requestPage != artPage) {
					return;
				}
				try {
					Gson gson = new Gson();
					WeiGalleryMain gallery = gson.fromJson(content.toString(), WeiGalleryMain.class);
					// A reply that parses but has no info changes nothing: artPage stays put and
					// the error layout is not touched.
					if (gallery.getInfo() != null) {
						isFirstLoad = 0;
						updateTime = System.currentTimeMillis();
						layout_error.setVisibility(View.GONE);
						// Page 0 replaces the list. Later pages add only entries whose id is not
						// already listed, so rows that shift between pages during paging are not
						// shown twice.
						if (artPage == 0) {
							listdataGallery.clear();
							listdataGallery.addAll(gallery.getInfo());
						} else {
							for (weigallery info : gallery.getInfo()) {
								if (!isListGalleryContains(info)) {
									listdataGallery.add(info);
								}
							}
						}
						adapter_gallery.notifyDataSetChanged();
						artPage++;
					}
				} catch (Exception e) {
					// A parse failure counts like a network failure, but only before the first
					// success.
					if (isFirstLoad == 1) {
						layout_error.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}
		
			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				if (isFirstLoad == 1) {
					layout_error.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFinish() {
				// This runs after both success and failure, so the spinners stop either way; both
				// ends are completed because the same loader serves header and footer pulls.
				layout_loading.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		});
	}
	
	/**
	 * Linear scan by Hl_id, called once per incoming entry, so merging costs list size times page
	 * size.
	 */
	private boolean isListGalleryContains(weigallery info) {
		for (weigallery gallery : listdataGallery) {
			if (gallery.getHl_id().equals(info.getHl_id())) {
				return true;
			}
		}
		return false;
	}
	
	private void loadArt() {
		if (isFirstLoad == 1) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("page_num", String.valueOf(artPage));
		final int requestPage = artPage;
		// The name search is the default. Type 2 switches to the filtered artwork search and sends
		// only the ten filter keys, not name or hl_id.
		String cmd = GetCommand.searchArtByName();
		if (!searchCondition.isEmpty()) {
			JSONObject json;
			try {
				 json = new JSONObject(searchCondition);
				 if (searchType == 2) {
					 // 美术品信息查询
					 cmd = GetCommand.searchArt();
					 params.put("min_height", json.getString("min_height"));
					 params.put("max_height", json.getString("max_height"));
					 params.put("min_length", json.getString("min_length"));
					 params.put("max_length", json.getString("max_length"));
					 params.put("min_price", json.getString("min_price"));
					 params.put("max_price", json.getString("max_price"));
					 params.put("hl_pp_type", json.getString("hl_pp_type"));
					 params.put("hl_pp_type1", json.getString("hl_pp_type1"));
					 params.put("hl_pp_style", json.getString("hl_pp_style"));
					 params.put("editor_name", json.getString("editor_name"));
				 } else {
					 params.put("hl_pp_name", json.getString("name"));
					 // isNull is true for both a missing key and a JSON null, and either case
					 // sends an empty hl_id.
					 params.put("hl_id", json.isNull("hl_id") ? "" : json.getString("hl_id"));
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		
		Log.d(TAG, cmd);
		HttpUtil.post(cmd, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				// Same stale-page check as in loadGallery: a reply for a page other than the
				// current artPage is ignored.
				if (requestPage != artPage) {
					return;
				}
				try {
					Gson gson = new Gson();
					WeiGalleryArtMain artMain = gson.fromJson(content.toString(), WeiGalleryArtMain.class);
					if (artMain.getInfo() != null) {
						isFirstLoad = 0;
						updateTime = System.currentTimeMillis();
						layout_error.setVisibility(View.GONE);
						// Same merge rule as for galleries, with duplicates detected by Hl_pp_id.
						if (artPage == 0) {
							listdataArt.clear();
							listdataArt.addAll(artMain.getInfo());
						} else {
							for (weiart info : artMain.getInfo()) {
								if (!isListArtContains(info)) {
									listdataArt.add(info);
								}
							}
						}
						adapter_art.notifyDataSetChanged();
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
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				if (isFirstLoad == 1) {
					layout_error.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFinish() {
				layout_loading.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		});
	}
	/**
	 * Linear scan by Hl_pp_id, mirroring isListGalleryContains.
	 */
	private boolean isListArtContains(weiart info) {
		for (weiart art : listdataArt) {
			if (art.getHl_pp_id().equals(info.getHl_pp_id())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		// Retry reloads the current artPage for the active type, which is still 0 if the first
		// load failed.
		case R.id.img_error:
			if (searchType != 1) {
				loadArt();
			} else {
				loadGallery();
			}
			break;
		default:
			break;
		}
	}
	
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position,
				long id) {
			if (searchType == 0) {
				Intent intent = new Intent(context, GalleryArtActivity.class);
				intent.putExtra("data", listdataArt.get(position).getShare_id());
				startActivity(intent);
			} else {
				Intent intent = new Intent(context, GalleryActivity.class);
				intent.putExtra("data", listdataGallery.get(position).getHl_id());
				startActivity(intent);
			}
		}
	};
}
