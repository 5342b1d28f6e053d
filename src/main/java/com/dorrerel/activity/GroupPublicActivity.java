/*
 * Starts with page 0 of getGroupByPage and an empty key; the search button sends the same request
 * to searchGroup with the trimmed text. Rows show each group's name, introduction and an avatar
 * from the app image cache. A tap joins through the chat service unless the current user is
 * already a member, then returns RESULT_OK and closes.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.GroupList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

/**
 * The public groups, or those whose name holds a keyword; a tap joins one.
 */
public class GroupPublicActivity extends WrapperActivity {
	private static final String TAG = "GroupPublicActivity";
	private EditText et_search;
	private ArrayAdapter<GroupList.GroupModel> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_public);
		((TextView) findViewById(R.id.title)).setText("加入群聊");
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		// Resource 0 is passed because getView inflates row_group itself instead of using the
		// adapter's layout.
		adapter = new ArrayAdapter<GroupList.GroupModel>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused and only its texts and image are reset.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.row_group, null);
				}
				GroupList.GroupModel g = getItem(position);
				((TextView) convertView.findViewById(R.id.name)).setText(g.getGroup_name());
				((TextView) convertView.findViewById(R.id.description)).setText(g.getGroup_info());
				ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
				// When the cache's get returns false, the default group icon is set, so a recycled
				// row never keeps another group's avatar.
				if (!DorrerelAplication.IMAGE_CACHE.get(g.getGroup_img(), avatar)) {
					avatar.setImageResource(R.drawable.group_icon);
				}
				return convertView;
			}
		};
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				join(adapter.getItem(position));
			}
		});
		loadGroups(GetCommand.getGroupByPage(), "");
	}

	private void loadGroups(String url, String key) {
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		// Only page "0" is requested; the key is empty for the first list.
		params.put("page_num", "0");
		params.put("key", key);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					GroupList u = new Gson().fromJson(content, GroupList.class);
					adapter.clear();
					adapter.addAll(u.getInfo());
					// An empty result shows a tip after the list has been cleared.
					if (u.getInfo().isEmpty()) {
						showTip("没有找到相关群聊");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，加载群聊失败！");
			}
		});
	}

	private void join(GroupList.GroupModel g) {
		// Checks the local copy of the group. A null means this client does not know the group,
		// and the join goes ahead.
		EMGroup joined = EMGroupManager.getInstance().getGroup(g.getHx_group_id());
		if (joined != null && joined.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {
			showTip("您已经在该群中");
			return;
		}
		// Called directly on this thread, and the success tip follows once it returns.
		EMGroupManager.getInstance().joinGroup(g.getHx_group_id());
		showTip("加入群聊成功！");
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.search:
			String key = et_search.getText().toString().trim();
			// An empty search text shows a tip and sends no request.
			if (key.isEmpty()) {
				showTip("请输入群名称");
			} else {
				loadGroups(GetCommand.searchGroup(), key);
			}
			break;
		}
	}
}
