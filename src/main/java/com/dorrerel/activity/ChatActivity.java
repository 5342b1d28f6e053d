/*
 * Opens the chat SDK conversation with one peer or one group, lists its messages through
 * MessageAdapter, and sends typed text. refresh() puts every message of the conversation into the
 * adapter and scrolls to the last one. It runs at start, after each successful send, and when the
 * ordered new-message broadcast carries a message of this conversation. The receiver is registered
 * in onCreate and unregistered in onDestroy, so it lives as long as the activity.
 */
package com.dorrerel.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dalnero.R;

/**
 * A conversation through the chat service: with one user (chatType 1, userId, titled userName) or with a group
 * (chatType 2, groupId). A new message of this conversation shows here and is taken from the notification.
 */
public class ChatActivity extends WrapperActivity {

	private int chatType;
	private String toChatUsername;
	private EMConversation conversation;
	private EditText et_sendmessage;
	private ListView listView;
	private MessageAdapter adapter;
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		TextView title = (TextView) findViewById(R.id.title);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		// Any value but 2 counts as a one-to-one chat. toChatUsername then holds the peer's user
		// id; for a group chat it holds the group id.
		chatType = getIntent().getIntExtra("chatType", 1);
		if (chatType == 2) {
			toChatUsername = getIntent().getStringExtra("groupId");
			title.setText("群聊");
		} else {
			toChatUsername = getIntent().getStringExtra("userId");
			String userName = getIntent().getStringExtra("userName");
			if (userName != null) {
				title.setText(userName);
			} else {
				loadNickName(title);
			}
		}
		// The second argument tells the SDK whether the id names a group. Every refresh reads from
		// this same conversation object.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername, chatType == 2);
		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		refresh();

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
				// A group message is matched by its recipient (the group), and a one-to-one
				// message by its sender.
				String from = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
				// Both the chat type and the peer or group id must match. A message for another
				// conversation passes on to lower-priority receivers untouched.
				if (message.getChatType() == (chatType == 2 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat)
						&& toChatUsername.equals(from)) {
					// shown here, so no notification
					abortBroadcast();
					refresh();
				}
			}
		};
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 5 places this receiver ahead of lower-priority receivers of the ordered
		// broadcast, so abortBroadcast can stop it before they see it.
		filter.setPriority(5);
		registerReceiver(receiver, filter);
	}

	/** The title of a chat opened without a name: the user's nickname from /user/user_nickname. */
	private void loadNickName(final TextView title) {
		RequestParams params = new RequestParams();
		params.put("user_id", toChatUsername);
		HttpUtil.get(GetCommand.getUserNickName(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// Only result 1 sets the title; any other result or a bad reply leaves the
					// title as it was.
					if (json.getInt("result") == 1) {
						title.setText(json.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.btn_send:
			sendText(et_sendmessage.getText().toString());
			break;
		}
	}

	private void sendText(String content) {
		// Blank or whitespace-only text is not sent, and the field keeps what was typed.
		if (content.trim().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		// setReceipt names the peer or the group as recipient. The field is cleared at once,
		// before the send completes.
		message.setReceipt(toChatUsername);
		et_sendmessage.setText("");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// refresh touches views, so it is posted to the UI thread from the SDK callback.
				runOnUiThread(new Runnable() {
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				showTip("发送失败！");
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void refresh() {
		// The adapter's list is replaced by what the conversation holds now.
		adapter.messages = conversation.getAllMessages();
		adapter.notifyDataSetChanged();
		// Selects the last row so the newest message is in view.
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** The messages, those of the signed-in user on the right. */
	private class MessageAdapter extends BaseAdapter {
		List<EMMessage> messages = new ArrayList<EMMessage>();

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is a message from the signed-in user, type 1 anyone else's. With
			// getViewTypeCount returning 2, ListView hands back only a recycled row of the same
			// type, so a reused convertView already has the right layout.
			return getItem(position).getFrom().equals(EMChatManager.getInstance().getCurrentUser()) ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						getItemViewType(position) == 0 ? R.layout.row_sent_message : R.layout.row_received_message,
						parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(getItem(position).getBody().getMessage());
			return convertView;
		}
	}
}
