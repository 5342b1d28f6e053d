/*
 * Shows the bid history for one item whose pp_id arrives in the launching Intent. onCreate
 * finishes at once when that extra is missing or empty. Otherwise it builds the list in init and
 * calls loadData, which POSTs the stored token and pp_id and replaces the list contents with the
 * parsed result. Tapping the error image runs loadData again.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.ChujiaHistoryAdapter;
import com.dorrerel.model.ChujiaHistory;
import com.dorrerel.model.ChujiaHistory.Chujia;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class WeiPaiPriceRecordActivity extends WrapperActivity{
	
	private static final String TAG = "WeiPaiPriceRecordActivity";
	private TextView title;
	private ImageView ivBack;
	private RelativeLayout layout_number;
	private RelativeLayout layout_error;
	private RelativeLayout layout_loading;
	private ImageView img_error;
	private ListView list;
	private ChujiaHistoryAdapter adapter;
	private String pp_id;
	private List<Chujia> listdata = new ArrayList <Chujia>();
	private Handler mHandler = new Handler(){
		@Override  
		public void handleMessage(Message msg){

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weipai_price_list);
		pp_id = getIntent().getStringExtra("pp_id");
		// Returning right after finish skips init and loadData, so no views or request are set up
		// for a screen without an item.
		if(pp_id == null || pp_id.isEmpty()){
			finish();
			return;
		}
		init();
		loadData();	
	}

	private void init(){
		
		title = (TextView)findViewById(R.id.title);
		title.setText(R.string.price_record);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		layout_number = (RelativeLayout)findViewById(R.id.layout_number);
		// The number row in this layout is hidden on this screen.
		layout_number.setVisibility(View.GONE);
		layout_error = (RelativeLayout)findViewById(R.id.layout_error);
		img_error = (ImageView)findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
		
		list = (ListView)findViewById(R.id.list);
		adapter = new ChujiaHistoryAdapter(context);
		// listdata is the adapter's backing list and is refilled in place on each successful load.
		adapter.setList(listdata);
		list.setAdapter(adapter);
	}
	
	private void loadData(){
		layout_loading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(this));
		params.put("pp_id", pp_id);
		HttpUtil.post(GetCommand.getChujiaHistory(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.d(TAG,response.toString());
				try {
					Gson gson = new Gson();
					// A body that Gson cannot map throws into the catch, which shows the error
					// layout.
					ChujiaHistory chujiaHistory = gson.fromJson(response.toString(), ChujiaHistory.class);
					// When info is null, the old rows and the error state stay as they were.
					// Otherwise the list is replaced, not appended to.
					if(chujiaHistory.getInfo()!=null){
						layout_error.setVisibility(View.GONE);
						listdata.clear();
						listdata.addAll(chujiaHistory.getInfo());
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					layout_error.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e(TAG, " onFailure" + throwable.toString());
				layout_error.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onFinish() {
				// Runs after both success and failure, so the loading layout closes either way.
				layout_loading.setVisibility(View.GONE);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only back; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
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
		// Retries reload the whole history; loadData shows the loading layout again first.
		case R.id.img_error:
			loadData();
			break;
		default:
			break;
		}
	}
}
