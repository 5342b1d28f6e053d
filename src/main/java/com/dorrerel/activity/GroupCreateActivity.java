/*
 * Loads the users this user follows into a multi-choice list of nicknames, while follows keeps the
 * same order so row positions map back to user ids. On save, the checked rows become member ids of
 * a public group created with EMGroupManager. The new group's chat id, name and introduction are
 * then POSTed to the server. The save button is disabled while that request runs.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.MyAttention;
import com.dorrerel.model.myattentionuser;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Creates a group: a name, an introduction and the followed users to invite. The group is made in
 * the chat service, then recorded on the server with its chat id.
 */
public class GroupCreateActivity extends WrapperActivity {
	private static final String TAG = "GroupCreateActivity";
	private EditText edit_group_name, edit_group_introduction;
	private ListView list;
	/**
	 * Replaced, not changed in place, on load. Row i of the adapter comes from entry i, because
	 * both are filled in the same loop.
	 */
	private List<myattentionuser> follows = new ArrayList<myattentionuser>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_create);
		((TextView) findViewById(R.id.title)).setText("新建群聊");
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		edit_group_name = (EditText) findViewById(R.id.edit_group_name);
		edit_group_introduction = (EditText) findViewById(R.id.edit_group_introduction);
		list = (ListView) findViewById(R.id.list);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
		list.setAdapter(adapter);
		loadFollows();
	}

	private void loadFollows() {
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		HttpUtil.get(GetCommand.myAttention(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					MyAttention u = new Gson().fromJson(content, MyAttention.class);
					if (u.getInfo() != null) {
						// A null info keeps both the earlier list and the adapter rows as they
						// were.
						follows = u.getInfo();
						adapter.clear();
						for (myattentionuser f : follows) {
							adapter.add(f.getUser_nickname());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
			}
		});
	}

	private void createGroup() {
		final String name = edit_group_name.getText().toString().trim();
		if (name.isEmpty()) {
			showTip("群名称不能为空");
			return;
		}
		List<String> members = new ArrayList<String>();
		// Keyed by row position; positions never checked read as false.
		SparseBooleanArray checked = list.getCheckedItemPositions();
		// Walks follows rather than the checked array, relying on the rows and follows having the
		// same length and order.
		for (int i = 0; i < follows.size(); i++) {
			if (checked.get(i)) {
				members.add(follows.get(i).getUser_id());
			}
		}
		String desc = edit_group_introduction.getText().toString();
		// Called directly on this thread before any server request; if it throws, nothing is
		// POSTed and the button stays enabled.
		EMGroup group = EMGroupManager.getInstance().createPublicGroup(name, desc,
				members.toArray(new String[members.size()]), false);
		// Disabled for the length of the request; onFinish enables it again after either success
		// or failure, so a second tap cannot send twice while waiting.
		findViewById(R.id.save).setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("hx_group_id", group.getGroupId());
		params.put("group_name", name);
		params.put("group_info", desc);
		HttpUtil.post(GetCommand.createGroup(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					if (json.getInt("result") == 1) {
						showTip("创建群聊成功！");
						// RESULT_OK tells the calling screen that a group was made.
						setResult(RESULT_OK);
						finish();
					} else {
						showTip(json.getString("info"));
					}
				} catch (Exception e) {
					// By this point the group already exists in the chat service, whatever the
					// server answers.
					showTip("创建群聊失败！");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				showTip("因为网络原因，创建群聊失败！");
			}

			@Override
			public void onFinish() {
				findViewById(R.id.save).setEnabled(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.save:
			createGroup();
			break;
		}
	}
}
