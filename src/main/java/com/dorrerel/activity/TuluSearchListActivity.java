/*
 * Shows a searchable, paged list of catalogue art items fetched from a server by editor name. init
 * wires the views and hands the shared listTulu to the adapter, then loadList posts the search
 * text, token and artPage. On success, page 0 replaces listTulu, and later pages append only items
 * whose image id is not already present. Pull-down, the search button and the error image restart
 * from page 0, while pull-up fetches the next page. artPage, isFirstLoad and updateTime are shared
 * state that loadList's callbacks update.
 */
package com.dorrerel.activity;

import android.content.Intent;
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
import com.dorrerel.adapter.TuluArtSearchListAdapter;
import com.dorrerel.model.TuluArtList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class TuluSearchListActivity extends WrapperActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private static final String TAG = "TuluSearchListActivity";

	private TextView title;
	private ImageView ivBack;
	private ImageView share;
	private EditText et_search_content;
	private ImageButton search;

	private PullToRefreshView mPullToRefreshView;
	private ListView list;

	private RelativeLayout layout_error;
	private ImageView img_error;
	private RelativeLayout layout_loading;

	/**
	 * Handed to the adapter in init; loadList changes it in place and then calls
	 * notifyDataSetChanged rather than assigning a new list.
	 */
	List<TuluArtList.TuluArt> listTulu = new ArrayList<TuluArtList.TuluArt>();

	private TuluArtSearchListAdapter adapter;

	/**
	 * Zero-based page number sent as page_num; it only advances after a response with non-null
	 * info, so a failed request asks for the same page again next time.
	 */
	private int artPage = 0;
	/**
	 * Stays 1 until the first response with non-null info. While it is 1, loadList shows the
	 * loading layout and errors show the error layout; afterwards, failures leave the existing
	 * list visible.
	 */
	private int isFirstLoad = 1;
	/**
	 * Time of the last successful load, shown in the header refresh label.
	 */
	private long updateTime = System.currentTimeMillis();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xinrui_list);

		init();
		loadList();
	}

	private void init() {

		String titleStr = "";

		// A missing "data" extra is treated as an empty name, so the generic title is used and the
		// search box starts empty.
		if (getIntent().getStringExtra("data") == null) {
			titleStr = "";
		} else {
			titleStr = getIntent().getStringExtra("data");
		}

		title = (TextView) findViewById(R.id.title);
		if (titleStr.isEmpty()) {
			title.setText("图录搜索");
		} else {
			title.setText(titleStr + "的图录作品");
		}
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		share = (ImageView) findViewById(R.id.share);
		share.setClickable(true);
		share.setOnClickListener(this);

		et_search_content = (EditText) findViewById(R.id.et_search_content);
		et_search_content.setHint("请输入作者姓名");
		et_search_content.setText(titleStr);
		// Places the cursor after the prefilled name.
		et_search_content.setSelection(titleStr.length());

		search = (ImageButton) findViewById(R.id.search);
		search.setClickable(true);
		search.setOnClickListener(this);

		list = (ListView) findViewById(R.id.list);

		adapter = new TuluArtSearchListAdapter(this);
		adapter.setList(listTulu);
		list.setAdapter(adapter);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);

		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		// Touching the list dismisses the soft keyboard
		list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns false so the touch still reaches the list for scrolling and item clicks.
				hideKeyboard();
				return false ;
			}
		});
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The label shows the previous successful load time, because updateTime is only refreshed
		// later in onSuccess.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
				+ StringUtil.getStringDate(updateTime));

		// Restart from the first page so onSuccess replaces the list instead of appending.
		artPage = 0;
		loadList();
	}

	private void loadList() {
		if (isFirstLoad == 1) {
			layout_loading.setVisibility(View.VISIBLE);
		}

		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("page_num", String.valueOf(artPage));

		String url = GetCommand.getAllTuluListByEditorName();
		// The search text is read at request time, so whatever is typed when a pull-up happens is
		// sent with the next page number.
		params.put("editor_name", et_search_content.getText().toString()) ;
		
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {

				Log.d(TAG, response.toString());
				try {
					Gson gson = new Gson();
					TuluArtList u = gson.fromJson(response.toString(),
							TuluArtList.class);
					// A response without info leaves the list, the page and the first-load flag
					// unchanged.
					if (u.getInfo() != null) {
						isFirstLoad = 0 ;
						updateTime = System.currentTimeMillis();
						layout_error.setVisibility(View.GONE);
						// Example: after pages 0 and 1 load, artPage is 2. A header refresh sets
						// it to 0, which clears and refills the list, and then it becomes 1.
						if (artPage == 0) {
							listTulu.clear();
							listTulu.addAll(u.getInfo());
						} else {
							// Items whose image id is already listed are skipped, so overlapping
							// pages don't produce duplicate rows.
							for (TuluArtList.TuluArt info : u.getInfo()) {
								if (!isContains(info)) {
									listTulu.add(info);
								}
							}
						}

						adapter.notifyDataSetChanged();
						artPage++;

					}
				} catch (Exception e) {
					// A parse failure shows the error view only before the first successful load.
					if (isFirstLoad == 1) {
						layout_error.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e(TAG, " onFailure" + throwable.toString());
				if (isFirstLoad == 1) {
					layout_error.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				// Runs after both success and failure, hiding the spinner and closing both refresh
				// indicators whichever one started the load.
				layout_loading.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();

			}
		});
	}

	/**
	 * Linear scan comparing getImg_id with equals, so appending a page costs list size times page
	 * size comparisons.
	 */
	private boolean isContains(TuluArtList.TuluArt c) {
		boolean isContains = false;
		for (int i = 0; i < listTulu.size(); i++) {
			if (listTulu.get(i).getImg_id().equals(c.getImg_id())) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through activityFinish, the same as the back icon, and the event is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
			// A new search starts at page 0 so its results replace the previous list.
			artPage = 0;
			loadList();
			break;
		case R.id.share:
			String shareURL = "http://www.share.example/svncheckout/repos/weipai/weixin/tulu.html";

			Intent intentShare = new Intent(this, ArtShareActivity.class);
			// Sends type 3, an empty image and a fixed share link and title to the share screen.
			intentShare.putExtra("type", 3);
			intentShare.putExtra("share_url", shareURL);
			intentShare.putExtra("img", "");
			intentShare.putExtra("title", "微画拍卖图录");
			startActivity(intentShare);
			break;
		// Tapping the error image retries from the first page.
		case R.id.img_error:
			artPage = 0;
			loadList();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
