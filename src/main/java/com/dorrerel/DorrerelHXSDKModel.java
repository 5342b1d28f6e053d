/*
 * Keeps the chat SDK's four message-alert switches (notification, sound, vibration and speaker) as
 * booleans under their own keys in the private "hx_settings" preferences file. Each setter writes
 * its one key and commits at once. Each getter reads that key back with true as the fallback, so a
 * switch that was never set reads as on.
 */
package com.dorrerel;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.applib.model.HXSDKModel;

/**
 * 聊天消息提醒设置，保存在SharedPreferences中，默认均为开启
 */
public class DorrerelHXSDKModel extends HXSDKModel {
	private static final String PREFS_NAME = "hx_settings";
	private static final String MSG_NOTIFICATION = "msg_notification";
	private static final String MSG_SOUND = "msg_sound";
	private static final String MSG_VIBRATE = "msg_vibrate";
	private static final String MSG_SPEAKER = "msg_speaker";

	/**
	 * Opened once in the constructor; every getter and setter reads or writes this one file.
	 */
	private SharedPreferences preferences;

	public DorrerelHXSDKModel(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public void setSettingMsgNotification(boolean paramBoolean) {
		// commit() writes synchronously, so a getter called right after this returns the new
		// value.
		preferences.edit().putBoolean(MSG_NOTIFICATION, paramBoolean).commit();
	}

	@Override
	public boolean getSettingMsgNotification() {
		return preferences.getBoolean(MSG_NOTIFICATION, true);
	}

	@Override
	public void setSettingMsgSound(boolean paramBoolean) {
		preferences.edit().putBoolean(MSG_SOUND, paramBoolean).commit();
	}

	@Override
	public boolean getSettingMsgSound() {
		return preferences.getBoolean(MSG_SOUND, true);
	}

	@Override
	public void setSettingMsgVibrate(boolean paramBoolean) {
		preferences.edit().putBoolean(MSG_VIBRATE, paramBoolean).commit();
	}

	@Override
	public boolean getSettingMsgVibrate() {
		return preferences.getBoolean(MSG_VIBRATE, true);
	}

	@Override
	public void setSettingMsgSpeaker(boolean paramBoolean) {
		preferences.edit().putBoolean(MSG_SPEAKER, paramBoolean).commit();
	}

	@Override
	public boolean getSettingMsgSpeaker() {
		return preferences.getBoolean(MSG_SPEAKER, true);
	}
}
