/*
 * Shows a server-loaded list with pull-to-refresh at both the header and the footer, and both
 * re-run the same request. loadTVList posts the stored password as a token along with the user id.
 * On result 1 it replaces the contents of listTV in place; since init handed listTV to the
 * adapter, notifyDataSetChanged is enough to redraw. isFirstLoad stays 1 until the first
 * successful load. While it is 1, the full-screen spinner shows during loading and failures show
 * the retryable error layout. After that, failures leave the current list on screen.
 */
package com.dorrerel.activity;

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
import com.dorrerel.adapter.TVListAdapter;
import com.dorrerel.model.TVInfo;
import com.dorrerel.model.TVList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends WrapperActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private static final String TAG = "OrderListActivity";
	private TextView title;
	private ImageView ivBack;
	private ListView list;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * The adapter holds this same list object, so it must be cleared and refilled rather than
	 * reassigned.
	 */
	private List<TVInfo> listTV = new ArrayList<TVInfo>();
	private TVListAdapter adapter;
	private RelativeLayout layout_error;
	private ImageView img_error;
	private RelativeLayout layout_loading;


	/**
	 * 1 means no successful load yet. It is set to 0 only when the result is 1, and nothing resets
	 * it.
	 */
	private int isFirstLoad = 1;
	/**
	 * Time of the last successful load, shown in the header refresh label. It starts at activity
	 * creation.
	 */
	private long updateTime = System.currentTimeMillis();
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_list);
		init();
		loadTVList();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.zhibo_channel);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		adapter = new TVListAdapter(this);
		adapter.setList(listTV);
		list.setAdapter(adapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		layout_error = (RelativeLayout)findViewById(R.id.layout_error);
		img_error = (ImageView)findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer pull reloads the whole list, because the request carries no page parameter.
		loadTVList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The label shows the time of the previous success, since it is set before the new request
		// starts.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
                + StringUtil.getStringDate(updateTime));
		loadTVList();
	}

	private void loadTVList() {
		if(isFirstLoad == 1)
			layout_loading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		// The stored password is sent as the token value.
		params.put("token", SettingsUtils.getPassword(this));
		params.put("user_id", SettingsUtils.getUserId(context));
		HttpUtil.post(GetCommand.getTVList(), params,
                new AsyncHttpResponseHandler()
                {

                    @Override
                    public void onSuccess(String response)
                    {
                        Log.d(TAG, response.toString());
                        try
                        {
                            Gson gson = new Gson();
                            TVList tvList = gson.fromJson(response
                                    .toString(), TVList.class);
                            if (tvList.getResult() == 1)
                            {
                            	isFirstLoad = 0;
                                updateTime = System.currentTimeMillis();
                                layout_error.setVisibility(View.GONE);
                                // Clearing then adding replaces the contents. For example, 5 items
                                // followed by a 3-item response leaves 3.
                                listTV.clear();
                                listTV.addAll(tvList.getInfo());
                                adapter.notifyDataSetChanged();
                            }
                            else
                            {
                                // Any result other than 1 shows the server's message and keeps the
                                // current list and the isFirstLoad state.
                                showTip(tvList.getResult_message());
                            }

                        }
                        catch (Exception e)
                        {
                        	// A parse error shows the error layout only before the first success;
                        	// later it is only logged.
                        	if(isFirstLoad == 1)
                        		layout_error.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error)
                    {
                        Log.e(TAG, " onFailure" + error.toString());
                        if(isFirstLoad == 1)
                    		layout_error.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish()
                    {
                        // onFinish runs after either outcome, so the spinner and both refresh
                        // indicators always stop.
                        layout_loading.setVisibility(View.GONE);
        				mPullToRefreshView.onFooterRefreshComplete();
        				mPullToRefreshView.onHeaderRefreshComplete();
                    }

                });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ivBack:
			this.activityFinish();
			break;
		// The error image acts as a retry, running the same load as the initial one.
		case R.id.img_error:
			loadTVList();
			break;
		}
	}
}
