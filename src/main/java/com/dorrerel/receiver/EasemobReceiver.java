/*
 * Turns a new-message broadcast into a status-bar notification. onReceive looks up the message by
 * its "msgid" extra and skips group messages whose group is on the chat options' no-notify list.
 * It then stores the NotificationManager in the shared field and wraps the ChatActivity intent
 * from onNotificationClick in a PendingIntent. showNormal posts the result. Both show methods post
 * under fixed ids, so a new notification replaces the earlier one of the same kind rather than
 * stacking.
 */
package com.dorrerel.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.dorrerel.activity.ChatActivity;
import com.dalnero.R;

import java.util.List;

/**
 * The showNormal and showBigView_Text methods post through the manager field, so onReceive sets it
 * before either one runs.
 */
public class EasemobReceiver extends BroadcastReceiver {

	private static long lastRemindTime = System.currentTimeMillis();
	private NotificationManager manager;

	/**
	 * Id for every showNormal notification, so each new message overwrites the last one shown.
	 */
	private static final int notify_new_mgs = 1;

	/**
	 * Separate id for the big-text notification, so it never replaces a showNormal one.
	 */
	private static final int notify_new_mgs_big = 2;


	/**
	 * The chat service's new-message broadcast, which reaches here when no open ChatActivity shows the message:
	 * a notification that opens its conversation.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
		// Only non-Chat messages reach the no-notify check; a one-to-one message always goes on to
		// notify.
		if (message.getChatType() != EMMessage.ChatType.Chat && isInNoNotifyGroup(message.getTo())) {
			return;
		}
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
		// PendingIntent, whose extras are refreshed with the latest message's chat target.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, onNotificationClick(context, message),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		String text = message.getBody().getMessage();
		// The ticker reads "sender: text", with the sender as title and the text as content; no
		// info, sound or vibration pattern is passed.
		showNormal(context, message.getFrom() + ": " + text, message.getFrom(), text, null, pendingIntent, null, null);
	}



	private Intent onNotificationClick(Context context, EMMessage message) {
		Intent intent;
		intent = new Intent(context, ChatActivity.class);
		EMMessage.ChatType chatType = message.getChatType();
		// A one-to-one chat reopens by sender id; a group chat reopens by the message's recipient,
		// which is the group id.
		if (chatType == EMMessage.ChatType.Chat) {
			intent.putExtra("userId", message.getFrom());
			// 1: single chat
			intent.putExtra("chatType", 1);
		} else {
			intent.putExtra("groupId", message.getTo());
			// 2: group chat
			intent.putExtra("chatType", 2);
		}

		return intent;
	}

	private boolean isInNoNotifyGroup(String groupId) {
		try {
			// Any exception here, such as a null list, is printed and counted as not muted, so the
			// notification still shows.
			List<String> groupList = EMChatManager.getInstance().getChatOptions().getReceiveNoNotifyGroup();
			if (groupList.contains(groupId)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	private void showNormal(Context context, String tickTitle, String contentTitle, String contentText, String contentInfo, PendingIntent pendingIntent, Uri sound, long[] pattern) {
		// DEFAULT_ALL asks the platform for its default sound, vibration and lights; auto-cancel
		// clears the notification once it is tapped.
		Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setTicker(tickTitle).setContentInfo(contentInfo).setContentTitle(contentTitle).setContentText(contentText).setAutoCancel(true).setContentIntent(pendingIntent).setSound(sound).setVibrate(pattern).setDefaults(Notification.DEFAULT_ALL).build();
		manager.notify(notify_new_mgs, notification);
	}

	/**
	 * Expanded variant: the launcher image is the large icon and BigTextStyle shows the full text;
	 * it sets no content intent.
	 */
	private void showBigView_Text(Context context, String tickTitle, String contentTitle, String contentText, String contentInfo) {
		Bitmap LargeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

		NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
		textStyle.setBigContentTitle(contentTitle).bigText(contentText);
		Notification notification = new NotificationCompat.Builder(context).setLargeIcon(LargeIcon).setSmallIcon(R.drawable.ic_launcher).setTicker(tickTitle).setContentInfo(contentInfo).setContentTitle(contentTitle).setContentText(contentText).setStyle(textStyle).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).build();
		manager.notify(notify_new_mgs_big, notification);
	}
}
