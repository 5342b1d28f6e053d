/*
 * Shows the signed-in user's fans: one GET with the stored user id, parsed by Gson into
 * MyAttention and handed to MyAttentionAdapter. The list carries a fixed header row at position 0
 * that opens AddContactActivity, so tapped positions are shifted by one into the adapter's list,
 * and other rows open a chat with that person. A loading overlay covers the request, and a network
 * or parse error shows an error layout whose image retries.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.MyAttentionAdapter;
import com.dorrerel.model.MyAttention;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class otherAttentionActivity extends WrapperActivity implements
		OnClickListener {

	private static final String TAG = "MyAttentionFragment";

	private ImageView ivBack;
	private TextView title;
	private ImageView import_contact;
	/** The last parsed response. */
	private MyAttention myattention;
	private MyAttentionAdapter adapter;
	private ListView list;
	private RelativeLayout layout_error;
	private ImageView img_error;
	private RelativeLayout layout_loading;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout's ids title, import_contact, list and the error and loading layouts are all
		// looked up in init.
		setContentView(R.layout.fragment_myattention);
		init();
		// The fans of whoever is signed in now: others follow the user without this app knowing.
		loadData(0);
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("粉丝");

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		import_contact = (ImageView) findViewById(R.id.import_contact);
		import_contact.setOnClickListener(this);

		list = (ListView) findViewById(R.id.list);
		adapter = new MyAttentionAdapter(this);
		// The header is added before setAdapter, because older Android versions reject
		// addHeaderView once an adapter is set.
		list.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.row_add_friend, null));
		list.setAdapter(adapter);

		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		
		img_error.setClickable(true);
		img_error.setOnClickListener(this);

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is always the header row, even while the adapter's list is empty.
				if (position == 0) {
					// 添加朋友
					Intent intent = new Intent(context, AddContactActivity.class);
					intent.putExtra("hiden", "1");
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("userId",
							adapter.getList().get(position - 1).getUser_id());
					intent.putExtra("userName",
							adapter.getList().get(position - 1).getUser_nickname());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Type 0 shows the loading overlay; both callers pass 0.
	 */
	private void loadData(int type) {
		if(type == 0)
		{
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(this)); // 用户id
		HttpUtil.get(GetCommand.otherAttention(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String arg0) {
						Log.d(TAG, arg0.toString());
						try {
							Gson gson = new Gson();
							myattention = gson.fromJson(arg0.toString(),
									MyAttention.class);
							// A reply without info leaves the previous list and error state
							// unchanged.
							if (myattention.getInfo() != null) {
								layout_error.setVisibility(View.GONE);
								// Replaces the adapter's whole list with this reply; there is no
								// paging here.
								adapter.setList(myattention.getInfo());
								adapter.notifyDataSetChanged();
							}
						} catch (Exception ex) {
							// Any exception while parsing or updating shows the error layout,
							// including on a later reload.
							layout_error.setVisibility(View.VISIBLE);
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						Log.e(TAG, " onFailure" + arg0.toString());
						layout_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						// Runs after success or failure, so the overlay is cleared even when the
						// request fails.
						layout_loading.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.img_error:
			loadData(0);
			break;
		case R.id.import_contact:
			Intent intent = new Intent(this, MyImportContactActivity.class);
			// Started with request code 1.
			startActivityForResult(intent, 1);
			break;
		}
	}

}
