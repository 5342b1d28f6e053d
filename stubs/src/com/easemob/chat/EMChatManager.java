// Stand-in for the Easemob chat service: the signed-in user, the chat options and every user's conversations are
// kept in memory. A message for the signed-in user (deliverMessage) goes out as the SDK's new-message broadcast.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private String currentUser;
	private EMChatOptions chatOptions = new EMChatOptions();
	private Context appContext;
	/** The conversations: a user's with another user under "user/other", a group's under "group/id". */
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (username == null || username.isEmpty()) {
			callback.onError(-1, "empty username");
			return;
		}
		synchronized (this) {
			currentUser = username;
		}
		callback.onSuccess();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	public synchronized void logout() {
		currentUser = null;
	}

	public synchronized EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public synchronized void setChatOptions(EMChatOptions options) {
		chatOptions = options;
	}

	public void activityResumed() {
	}

	public synchronized void deleteAllConversation() {
		conversations.keySet().removeIf(key -> key.startsWith(currentUser + "/"));
	}

	public synchronized void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/** The signed-in user's conversation with another user, or a group's. */
	public synchronized EMConversation getConversation(String username, boolean isGroup) {
		return conversation(isGroup ? "group/" + username : currentUser + "/" + username);
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		store(message);
		callback.onSuccess();
	}

	/** The service's side: a message that another user sent reaches the signed-in user on this device. */
	public void deliverMessage(EMMessage message) {
		store(message);
		Intent intent = new Intent(getNewMessageBroadcastAction());
		intent.putExtra("msgid", message.getMsgId());
		intent.putExtra("from", message.getFrom());
		appContext.sendOrderedBroadcast(intent, null);
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg." + appContext.getPackageName();
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	private synchronized void store(EMMessage message) {
		messages.put(message.getMsgId(), message);
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			conversation("group/" + message.getTo()).addMessage(message);
		} else {
			conversation(message.getFrom() + "/" + message.getTo()).addMessage(message);
			conversation(message.getTo() + "/" + message.getFrom()).addMessage(message);
		}
	}

	private EMConversation conversation(String key) {
		EMConversation conversation = conversations.get(key);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(key, conversation);
		}
		return conversation;
	}
}
