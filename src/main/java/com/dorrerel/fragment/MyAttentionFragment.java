/*
 * Shows the attention list for the stored user id in a ListView with an add-contact header row,
 * fetched over HTTP and parsed into a static cache shared by every instance. onActivityCreated
 * first binds views through init, then either does a full load with the loading overlay when the
 * cache is empty, or shows the cached list at once and refreshes in the background if a settings
 * flag asks for it. The HTTP callbacks parse the JSON with Gson, swap the adapter's list, and
 * toggle the error and loading layouts. Tapping the error image retries, and the import icon opens
 * the contact import screen.
 */
package com.dorrerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.activity.AddContactActivity;
import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.MyImportContactActivity;
import com.dorrerel.adapter.MyAttentionAdapter;
import com.dorrerel.model.MyAttention;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class MyAttentionFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "MyAttentionFragment";
	private ListView list;
	private MyAttentionAdapter adapter;
	private RelativeLayout layout_error;
	private ImageView img_error;
	private RelativeLayout layout_loading;
	private RelativeLayout layout_titlebar;
	private ImageView import_contact;
	/**
	 * Static, so the last parsed response outlives this fragment instance and a recreated fragment
	 * can show it without waiting; it stays null until the first response arrives.
	 */
	private static MyAttention myattention = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myattention, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		layout_titlebar.setVisibility(View.GONE);
		// A null cache or null info means a full load; otherwise the cached info is shown first
		// and type 1 refreshes only when getIsNeedRefreshAttention returns true.
		if(myattention==null||myattention.getInfo()==null){
			loadData(0);
		}else{
			layout_error.setVisibility(View.GONE);
			adapter.setList(myattention.getInfo());
			adapter.notifyDataSetChanged();
			if(SettingsUtils.getIsNeedRefreshAttention(getActivity())){
				loadData(1);
			}
		}
	}

	
	/**
	 * Must run before any loadData call, since loadData and its callbacks use the adapter and the
	 * layouts bound here.
	 */
	private void init() {
		list = (ListView) getView().findViewById(R.id.list);
		adapter = new MyAttentionAdapter(getActivity());
		// The header is added before setAdapter, which older platform versions require, and it
		// takes list position 0.
		list.addHeaderView(LayoutInflater.from(getActivity()).inflate(R.layout.row_add_friend, null));
		list.setAdapter(adapter);
		layout_error = (RelativeLayout) getView().findViewById(R.id.layout_error);
		img_error = (ImageView) getView().findViewById(R.id.img_error);
		layout_loading=(RelativeLayout) getView().findViewById(R.id.layout_loading);
		layout_titlebar=(RelativeLayout) getView().findViewById(R.id.titlebar);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		import_contact=(ImageView) getView().findViewById(R.id.import_contact);
		import_contact.setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position==0){
					Intent intent = new Intent(getActivity(),AddContactActivity.class);
					getActivity().startActivity(intent);
					return;
				}
				// position 0 is the header row, so the adapter index is shifted by one
				Intent intent = new Intent(getActivity(),ChatActivity.class);
				// Both extras read the same adapter entry, so the user id and nickname sent to
				// ChatActivity belong to the same person.
				intent.putExtra("userId", adapter.getList().get(position-1).getUser_id());
				intent.putExtra("userName", adapter.getList().get(position-1).getUser_nickname());
				startActivity(intent);
				
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	/**
	 * Type 0 shows the loading overlay; any other value refreshes in the background. onFinish
	 * hides the overlay in both cases. MainActivity refreshes each time it shows the 交流 tab.
	 */
	public void loadData(int type) {
		if(type==0){
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("user_id",SettingsUtils.getUserId(getActivity()));
		HttpUtil.get(GetCommand.myAttention(), params,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d(TAG, content.toString());
						try {
							Gson gson = new Gson();
							myattention = gson.fromJson(content.toString(), MyAttention.class);
							// The cache has already been replaced, so null info leaves the list
							// unchanged, and the next onActivityCreated does a full load. The
							// refresh flag stays for MyGuanzhuActivity, as this list reloads anyway.
							if(myattention.getInfo()==null){
								return;
							}
							layout_error.setVisibility(View.GONE);
							adapter.setList(myattention.getInfo());
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							layout_error.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						// The error layout's image retries through onClick with a full load.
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
		// Only the two views registered in init are handled; other ids do nothing.
		switch (v.getId()) {
		case R.id.img_error:
			loadData(0);
			break;
		case R.id.import_contact:
			Intent intent=new Intent(getActivity(),MyImportContactActivity.class);
			startActivityForResult(intent,1);
			break;
		}

	}
	
	
}
