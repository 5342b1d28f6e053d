/*
 * Lists the group invitations held by EMGroupManager and lets the user accept each one. The
 * adapter is built once in onCreate from getInvitations. Each row checks its group against
 * getAllGroups to show whether it has been joined. Accepting calls acceptInvitation and marks the
 * button at once.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.dalnero.R;

/**
 * The invitations to groups that the chat service holds for the user; 同意 joins the group.
 */
public class NewFriendsMsgActivity extends WrapperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		((TextView) findViewById(R.id.title)).setText("新的朋友");
		findViewById(R.id.ivBack).setOnClickListener(this);
		ArrayAdapter<EMGroup> adapter = new ArrayAdapter<EMGroup>(this, 0,
				EMGroupManager.getInstance().getInvitations()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.row_invite_msg, null);
				}
				final EMGroup group = getItem(position);
				((TextView) convertView.findViewById(R.id.name)).setText(group.getGroupName());
				((TextView) convertView.findViewById(R.id.message)).setText("邀请您加入群聊：" + group.getDescription());
				final Button agree = (Button) convertView.findViewById(R.id.agree);
				// Checked on every bind, so a recycled row shows the state of its current group.
				boolean joined = EMGroupManager.getInstance().getAllGroups().contains(group);
				agree.setText(joined ? "已同意" : "同意");
				agree.setEnabled(!joined);
				agree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EMGroupManager.getInstance().acceptInvitation(group.getGroupId());
						// The button is marked right after acceptInvitation returns, without
						// reading any result from it.
						agree.setText("已同意");
						agree.setEnabled(false);
					}
				});
				return convertView;
			}
		};
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		((TextView) findViewById(R.id.tv_empty)).setText(adapter.isEmpty() ? "暂无新的邀请" : "");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivBack) {
			activityFinish();
		}
	}
}
