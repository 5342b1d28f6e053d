// Stand-in for the Easemob chat SDK's message: chat type, sender and recipient.
package com.easemob.chat;

public class EMMessage {
	public enum ChatType {
		Chat, GroupChat
	}

	private final ChatType chatType;
	private final String from;
	private final String to;

	public EMMessage(ChatType chatType, String from, String to) {
		this.chatType = chatType;
		this.from = from;
		this.to = to;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}
}
