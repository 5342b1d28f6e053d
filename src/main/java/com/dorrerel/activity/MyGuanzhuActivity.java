/*
 * Shows the list of users the current user follows, with a fixed header row that leads to adding
 * contacts. onCreate wires the views in init. It then either fetches the list from the server or
 * reuses the list held in the static myattention field from an earlier load. When it reuses the
 * list, it still refetches quietly if SettingsUtils reports that a refresh is needed. On success,
 * loadData parses the JSON with Gson, stores it back into myattention, clears the refresh flag and
 * hands the entries to the adapter.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * Hold my attentions
 */
public class MyGuanzhuActivity extends WrapperActivity implements
		View.OnClickListener {
	private ListView list;
	/**
	 * Static, so a parsed response outlives this activity instance and lets a later onCreate show
	 * the list without waiting for the network.
	 */
	private static MyAttention myattention;
	private TextView title;
	private MyAttentionAdapter adapter;
	private RelativeLayout layout_error, layout_loading;
	private ImageView img_error;
	private ImageView ivBack;
	private ImageView import_contact;
	private static final String TAG = "MyAttentionFragment";

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_myattention);
		init();
		// A missing cache, or a cache whose info is null, counts as no data and triggers the
		// visible load (argument 0), which shows the loading overlay.
		if (myattention == null || myattention.getInfo() == null) {
			loadData(0);
		} else {
			layout_error.setVisibility(View.GONE);
			adapter.setList(myattention.getInfo());
			adapter.notifyDataSetChanged();
			// Argument 1 refreshes in the background: the cached rows stay on screen and the
			// loading overlay is not shown.
			if (SettingsUtils.getIsNeedRefreshAttention(this)) {
				loadData(1);
			}
		}
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("关注");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		import_contact = (ImageView) findViewById(R.id.import_contact);
		import_contact.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		adapter = new MyAttentionAdapter(this);
		// The header takes list position 0, so data rows sit one position past their adapter
		// index; it is added before setAdapter, which older ListView versions require.
		list.addHeaderView(LayoutInflater.from(this).inflate(
				R.layout.row_add_friend, null));
		list.setAdapter(adapter);
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Header row opens add-contact, other rows open a chat with that user.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					Intent intent = new Intent(MyGuanzhuActivity.this.context, AddContactActivity.class);
					intent.putExtra("hiden", "1");
					startActivity(intent);
					return;
				}
				Intent intent = new Intent(context, ChatActivity.class);
				// position - 1 maps a list row back to its adapter index; for example, the first
				// user, at list position 1, is adapter entry 0.
				intent.putExtra("userId", adapter.getList().get(position - 1).getUser_id());
				intent.putExtra("userName", adapter.getList().get(position - 1).getUser_nickname());
				startActivity(intent);
			}
		});
	}

	/**
	 * isUpdate 0 means a foreground load with the loading overlay; any other value loads silently,
	 * and onFinish hides the overlay either way.
	 */
	private void loadData(int isUpdate) {
		if (isUpdate == 0) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(this));
		HttpUtil.get(GetCommand.myAttention(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							Gson gson = new Gson();
							myattention = gson.fromJson(response.toString(),
									MyAttention.class);
							// A null info leaves the adapter and the refresh flag untouched, so
							// the next onCreate will load again.
							if (MyGuanzhuActivity.myattention.getInfo() != null) {
								layout_error.setVisibility(View.GONE);
								SettingsUtils.setIsNeedRefreshAttention(
										MyGuanzhuActivity.this.context, false);
								adapter.setList(myattention.getInfo());
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// Any exception here, such as from malformed JSON, shows the error
							// layout, from which the user can retry.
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
			// Tapping the error image retries as a foreground load.
			loadData(0);
			break;
			case R.id.import_contact:
				Intent intent=new Intent(this, MyImportContactActivity.class);
				startActivityForResult(intent,1);
				break;

		default:
			break;
		}
	}
}
