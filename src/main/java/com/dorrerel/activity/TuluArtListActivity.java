/*
 * Shows the artwork list of one auction catalogue. It reads the auction fields from the launching
 * Intent, fills a header with the picture, name, time and place, and pages the list in from the
 * server. loadList posts the token, page number and auction id, plus the search text in search
 * mode, and merges the parsed items into listTulu, which the adapter displays. Refresh, search and
 * error retry set artPage to 0 before calling loadList, so the response replaces the list. Footer
 * pulls keep the page and append, and each response with non-null info advances artPage.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.media.UMImage;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.adapter.TuluArtListAdapter;
import com.dorrerel.model.TuluArtList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class TuluArtListActivity extends WrapperActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TextView title;
	private ImageView ivBack;
	
	private ListView list;
	/**
	 * Handed to the adapter through setList; loadList changes this same list in place and then
	 * calls notifyDataSetChanged, so the field should not be reassigned.
	 */
	List<TuluArtList.TuluArt> listTulu = new ArrayList<TuluArtList.TuluArt>();
	private TuluArtListAdapter adapter;
	
	private RelativeLayout layout_error;
	private ImageView img_error;
	
	private ImageView share;
	
	private PullToRefreshView mPullToRefreshView;

	private RelativeLayout layout_loading;
	
	/**
	 * Page index of the next request; 0 means the next accepted response replaces the list instead
	 * of appending to it.
	 */
	private int artPage = 0;
	
	/**
	 * Stays 1 until the first response with non-null info arrives; while it is 1, loads show the
	 * loading overlay and failures show the error layout, and afterwards failures leave the
	 * current list in view.
	 */
	private int isFirstLoad = 1;//首次进入时显示loading
	
	private ImageButton search;
	private EditText et_search_content;
	
	/**
	 * Shown in the header's last-updated text and reset on every accepted response.
	 */
	private long updateTime = System.currentTimeMillis();
	
	private static final String TAG = "TuluArtListActivity";
	
	private ImageView iv_auction_picture;
	private TextView tv_auction;
	private TextView tv_time;
	private TextView tv_address;
	
	private String auction_id ;
	private String auction_name;
	private String auction_img;
	private String auction_time;
	private String auction_place;
	private RelativeLayout layout_auction;
	
	/**
	 * Set by the search button: 1 when the search box has text, which makes loadList switch
	 * endpoint and send editor_name.
	 */
	private int model = 0;//0-列表，1-搜索
	
	private UMImage localImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		/*----------------------获取传递参数----------------------*/
		auction_id = getIntent().getStringExtra("auction_id");
		auction_name = getIntent().getStringExtra("auction_name");
		auction_img = getIntent().getStringExtra("auction_img");
		auction_time = getIntent().getStringExtra("auction_time");
		auction_place = getIntent().getStringExtra("auction_place");
		// Without an auction id there is nothing to request, so the activity closes before
		// inflating a layout; the other extras may be null, and the time and place labels then
		// read "null" through string concatenation.
		if (auction_id == null) {
			finish();
			return;
		}
		
		setContentView(R.layout.activity_tulu_list);
		
		// init must run first because loadList uses layout_loading, the adapter and the pull view.
		init();
		
		/*----------------------获取网络作品列表----------------------*/
		loadList();
	}
	
	private void init() {
		title = (TextView)findViewById(R.id.title);
		title.setText("图录详情");
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		share = (ImageView)findViewById(R.id.share);
		share.setClickable(true);
		share.setOnClickListener(this);
		
		et_search_content = (EditText)findViewById(R.id.et_search_content);
		search = (ImageButton)findViewById(R.id.search);
		search.setClickable(true);
		search.setOnClickListener(this);
		
		layout_auction = (RelativeLayout)findViewById(R.id.layout_auction);
		layout_auction.setVisibility(View.VISIBLE);
		
		iv_auction_picture = (ImageView)findViewById(R.id.iv_auction_picture);
		// The URL is stored as the view's tag before the cache lookup; when IMAGE_CACHE.get
		// returns false, the placeholder drawable is shown.
		if (auction_img != null && !auction_img.isEmpty()) {
			localImage = new UMImage(this, auction_img);
			iv_auction_picture.setTag(auction_img);
			DorrerelAplication.getInstance();
			if (!DorrerelAplication.IMAGE_CACHE.get( auction_img, iv_auction_picture )){
				iv_auction_picture.setImageResource(R.drawable.occupy_img);
			}			
		}
		else {
			// With no image URL, both the header picture and the share image fall back to the
			// launcher icon.
			localImage = new UMImage(this, R.drawable.ic_launcher);
			iv_auction_picture.setImageResource(R.drawable.ic_launcher);
		}
		
		tv_auction = (TextView)findViewById(R.id.tv_auction);
		tv_auction.setText(auction_name);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_time.setText("时间：" + auction_time);
		tv_address = (TextView)findViewById(R.id.tv_address);
		tv_address.setText("地址：" + auction_place);
		
		list = (ListView) findViewById(R.id.list);

		adapter = new TuluArtListAdapter(this);
		adapter.setList(listTulu);
		list.setAdapter(adapter);
		
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		layout_error = (RelativeLayout)findViewById(R.id.layout_error);//网络连接失败界面
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		
		layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// Any touch on the list hides the keyboard; returning false still lets the list scroll and
		// take clicks.
		list.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	} ;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header is marked complete at once with the previous update time, before the new
		// request is sent; onFinish completes it again.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:" + StringUtil.getStringDate(Long.valueOf(updateTime)));
		
		artPage = 0;
		loadList();
	}
	/**获取图录作品列表**/
	private void loadList() {
		if (isFirstLoad == 1) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("page_num", String.valueOf(artPage));
		params.put("auction_id", auction_id);
		
		String url = GetCommand.getTuluList();
		// Search mode keeps the same paging and auction id but calls another endpoint, with
		// editor_name read from the box at request time, so footer pulls page through the search
		// results.
		if (model == 1) {
			url = GetCommand.getTuluListByEditorName();
			params.put("editor_name", et_search_content.getText().toString());
		}
		
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());

				try {
					Gson gson = new Gson();
					TuluArtList tuluArtList = gson.fromJson(content.toString(), TuluArtList.class);
					
					// A response whose info is null is ignored, leaving page, list and error
					// layout as they were; a body Gson cannot map ends up in the catch block.
					if (tuluArtList.getInfo() != null) {
						isFirstLoad = 0;
						updateTime = System.currentTimeMillis();
						layout_error.setVisibility(View.GONE);
						// Page 0 replaces the whole list; later pages add only items whose img_id
						// is not already present, so an item that page 1 repeats from page 0 is
						// skipped.
						if (artPage == 0) {
							listTulu.clear();
							listTulu.addAll(tuluArtList.getInfo());
						}
						else {
							for (TuluArtList.TuluArt art : tuluArtList.getInfo()) {
								if (!isContains(art)) {
									listTulu.add(art);
								}
							}
						}
						adapter.notifyDataSetChanged();
						// Advanced only here, so a failed or empty response retries the same page
						// on the next footer pull.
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
				// onFinish runs after both success and failure, so the overlay and both pull
				// indicators are reset either way.
				layout_loading.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		});
	}
	/**判断集合是否存在这个作品**/
	private boolean isContains(TuluArtList.TuluArt art){
		boolean isContains = false;
		
		// Linear scan comparing img_id with equals; appending a page costs list size times page
		// size comparisons.
		for (int i =0 ; i < listTulu.size() ; i++) {
			if (listTulu.get(i).getImg_id().equals(art.getImg_id())) {
				isContains = true;
				break;
			}
		}
		
		return isContains;
	}
	/**关闭事件**/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Back goes through activityFinish, the same path as the back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		// Only back is consumed here; other keys get the default handling.
		return super.onKeyDown(keyCode, keyEvent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
		break;
		
		case R.id.search:
			hideKeyboard();
			
			// Clearing the box returns to plain list mode; in both cases the page resets so the
			// results replace the list.
			if (et_search_content.getText().toString().length() > 0) {
				model = 1;
			}
			else {
				model = 0;
			}
			
			artPage = 0;
			
			loadList();
			
			break;
		
		case R.id.share:
			
			// Auction id and name are URL-encoded so spaces or ampersands in them cannot break the
			// query string.
			String shareURL = "http://www.share-host.example/svncheckout/repos/weipai/weixin/tulu-detail.html?auction_id=" + Uri.encode(auction_id) + "&auction_name=" + Uri.encode(auction_name);
			// ArtShareActivity receives the share URL, the auction image and a title built from
			// the auction name.
			Intent intentShare = new Intent(this, ArtShareActivity.class);
			
			intentShare.putExtra("type", 3);
			intentShare.putExtra("share_url",shareURL);
			intentShare.putExtra("img", auction_img);
			intentShare.putExtra("title", auction_name + " 微画");
			startActivity(intentShare);
			
			break;
			
		case R.id.img_error:
			// Retry from the error screen restarts at page 0 in the current mode.
			artPage = 0;
			loadList();
			
			break;
			
		default:
		break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
