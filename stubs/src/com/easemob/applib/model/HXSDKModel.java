// Stand-in for the Easemob applib settings model: the app's subclass stores the chat notification settings.
package com.easemob.applib.model;

public abstract class HXSDKModel {
	public abstract void setSettingMsgNotification(boolean enabled);

	public abstract void setSettingMsgSound(boolean enabled);

	public abstract void setSettingMsgVibrate(boolean enabled);

	public abstract void setSettingMsgSpeaker(boolean enabled);

	public abstract boolean getSettingMsgNotification();

	public abstract boolean getSettingMsgSound();

	public abstract boolean getSettingMsgVibrate();

	public abstract boolean getSettingMsgSpeaker();
}
