// Stand-in for the Easemob chat SDK's notification options, held in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Only stored: unlike the SDK, which accepts invitations itself when this is true, EMGroupManager
 * keeps them pending.
 */
public class EMChatOptions {
	private boolean notificationEnable = true;
	private boolean noticeBySound = true;
	private boolean noticedByVibrate = true;
	private boolean useSpeaker = true;
	private boolean acceptInvitationAlways = true;
	private final List<String> receiveNoNotifyGroup = new ArrayList<String>();

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}

	public void setNoticeBySound(boolean sound) {
		noticeBySound = sound;
	}

	public void setNoticedByVibrate(boolean vibrate) {
		noticedByVibrate = vibrate;
	}

	public void setUseSpeaker(boolean speaker) {
		useSpeaker = speaker;
	}

	public void setAcceptInvitationAlways(boolean accept) {
		acceptInvitationAlways = accept;
	}

	public List<String> getReceiveNoNotifyGroup() {
		return receiveNoNotifyGroup;
	}
}
