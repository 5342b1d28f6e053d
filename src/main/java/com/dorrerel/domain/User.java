/*
 * Pairs a username, given once at construction, with an unread message count that can be updated.
 */
package com.dorrerel.domain;

/**
 * 聊天联系人
 */
public class User {
	private String username;
	private int unreadMsgCount;

	public User(String username) {
		this.username = username;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
