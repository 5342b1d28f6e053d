// Stand-in for the Easemob applib helper: one app-wide helper holding the settings model; logged in while the chat service has a current user.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChatManager;

public abstract class HXSDKHelper {
	private static HXSDKHelper me;
	protected Context appContext;
	protected HXSDKModel hxModel;

	protected HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	public synchronized boolean onInit(Context context) {
		appContext = context;
		EMChatManager.getInstance().init(context);
		hxModel = createModel();
		return true;
	}

	protected abstract HXSDKModel createModel();

	public HXSDKModel getModel() {
		return hxModel;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
