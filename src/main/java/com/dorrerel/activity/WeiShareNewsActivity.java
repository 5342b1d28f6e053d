/*
 * Shows the current user's share notifications, fetched from the server and handed to a list
 * adapter, and lets the user clear them. The user id is read once in onCreate, and loadData runs
 * on every resume, so the list is fetched again each time the screen comes back to the front. The
 * clear button sends an "empty" request. When the server answers with result 1, the comment, good
 * and transmit groups held by the adapter are reset in place and the list is redrawn.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.WeishareNewsAdapter;
import com.dorrerel.model.WeiShareNews;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONObject;

public class WeiShareNewsActivity extends WrapperActivity {
	
	private final static String TAG = "WeiShareNewsActivity";
	private ImageView ivBack;
	private Button clear;
	private TextView title;
	private ListView list;
	/**
	 * Read once in onCreate and sent as "user_id" by both requests, so a user switch while this
	 * screen exists is not picked up.
	 */
	private String userid;
	private RelativeLayout layout_loading;
	private RelativeLayout layout_error;
	private ImageView img_error;
	
	/**
	 * Holds the parsed notification data; emptyNews edits that same object directly instead of
	 * fetching again.
	 */
	private WeishareNewsAdapter adapter;
	
	 private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				};
		};
		
	    @Override
		protected void onCreate(Bundle icicle) {
			super.onCreate(icicle);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_weishare_news);
			userid = SettingsUtils.getUserId(context);
			init();
		}
	    
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    	// Reloading here also covers the first display, since onCreate itself never calls
	    	// loadData.
	    	loadData();
	    }
	    
	    private void init(){
	    	title = (TextView)findViewById(R.id.title);
	    	title.setText(R.string.my_share_dynamic);
	    	
	    	ivBack = (ImageView) findViewById(R.id.ivBack);
	    	ivBack.setClickable(true);
	    	ivBack.setOnClickListener(this);
	    	
	    	clear= (Button) findViewById(R.id.clear);
	    	// The clear button is made visible here, so the shared title-bar layout can leave it
	    	// hidden on other screens.
	    	clear.setVisibility(View.VISIBLE);
	    	clear.setOnClickListener(this);
	    	
	    	layout_error = (RelativeLayout)findViewById(R.id.layout_error);
	    	img_error = (ImageView) findViewById(R.id.img_error);
	    	// Tapping the error image runs loadData again as a retry (see onClick).
	    	img_error.setClickable(true);
	    	img_error.setOnClickListener(this);
	    	
	    	layout_loading=(RelativeLayout)findViewById(R.id.layout_loading);
	    	
	    	list= (ListView) findViewById(R.id.list);
	    	adapter = new WeishareNewsAdapter(this);
	    	list.setAdapter(adapter);
	    	
	    	
	    }
	    
	    
		/**
		 * Back finishes through activityFinish and consumes the key, so the default back handling
		 * never runs.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					activityFinish();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
	    /**
	     * The loading overlay stays up until onFinish, which runs after either onSuccess or
	     * onFailure.
	     */
	    private void loadData(){
	    	layout_loading.setVisibility(View.VISIBLE);
	    	RequestParams params = new RequestParams();
			params.put("token", SettingsUtils.getPassword(this));
			params.put("user_id", userid);
			HttpUtil.post(GetCommand.getShareNews(), params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(String json) {
					Log.d(TAG, json.toString());
					try {
						Gson gson = new Gson();
						WeiShareNews mData = gson.fromJson(json.toString(),
								WeiShareNews.class);
						// A response with no info changes nothing, so any error overlay from an
						// earlier attempt stays as it was.
						if (mData.getInfo() != null) {
							layout_error.setVisibility(View.GONE);
							adapter.setWeiShareNews(mData.getInfo());
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						// Any exception while parsing or updating the adapter shows the error
						// overlay, which then works as a retry button.
						layout_error.setVisibility(View.VISIBLE);
						e.printStackTrace();					
					}
				}

				@Override
				public void onFailure(Throwable arg0) {
					Log.e(TAG," onFailure"+ arg0.toString());
					layout_error.setVisibility(View.VISIBLE);					
				}

				@Override
				public void onFinish() {
					layout_loading.setVisibility(View.GONE);
				}

			});
	    }
	    
	    /**
	     * Blocks repeat taps until onFinish turns clicking back on, so only one clear request is
	     * in flight at a time.
	     */
	    private void emptyNews(){
	    	clear.setClickable(false);
	    	RequestParams params = new RequestParams();
			params.put("token", SettingsUtils.getPassword(this));
			params.put("user_id", userid);
			HttpUtil.post(GetCommand.emptyShareNews(), params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(String json) {
					Log.d(TAG, json.toString());
					try {
						JSONObject job=new JSONObject(json);
						int res=job.getInt("result");
						// Any result other than 1 is ignored without a message; only exceptions
						// and network failures show a tip.
						if(res==1){
							// Each group's total is set to 0 and its details list emptied in the
							// adapter's own object, so the list redraws without a second request.
							adapter.getWeiShareNews().comment.totals=0;
							adapter.getWeiShareNews().comment.details.clear();
							adapter.getWeiShareNews().good.totals=0;
							adapter.getWeiShareNews().good.details.clear();
							adapter.getWeiShareNews().transmit.totals=0;
							adapter.getWeiShareNews().transmit.details.clear();
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						// Reached when the reply is not JSON, has no integer "result", or the
						// adapter data cannot be reset.
						showTip("清空失败！");
						e.printStackTrace();					
					}
				}

				@Override
				public void onFailure(Throwable arg0) {
					Log.e(TAG," onFailure"+ arg0.toString());
					showTip("因为网络原因，清空失败！");
									
				}

				@Override
				public void onFinish() {
					// Runs after success and after failure alike, so the button cannot stay
					// disabled.
					clear.setClickable(true);
				}

			});
	    }
	    
	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
			case R.id.ivBack:
				activityFinish();
			break;
			case R.id.clear:
				emptyNews();
			break;
			case R.id.img_error:
				loadData();
			break;
		}
		
	}
	    
	    

}
