package com.dorrerel;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorrerel.domain.User;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;

import java.util.HashMap;
import java.util.Map;

public class DorrerelAplication extends Application {

	private static final String NEW_FRIENDS = "item_new_friends";

	private static DorrerelAplication instance;
	public static ImageCache IMAGE_CACHE = new ImageCache();
	public static int MainActivityProccessId;
	/** The push client id last handed on by PushReceiver; sent again by updateCID after a login. */
	public static String cid;

	private boolean weiXinPaySuccess;
	private Map<String, User> contactList = new HashMap<String, User>();

	public static DorrerelAplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		new DorrerelHXSDKHelper().onInit(this);
		logout();
	}

	public void updateCID(Context context, String userId) {
		if (cid == null) {
			return;
		}
		RequestParams rp = new RequestParams();
		rp.put("user_id", userId);
		rp.put("cid", cid);
		HttpUtil.get(GetCommand.updateCID(), rp, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error) {
				Log.e("DorrerelAplication", "updateCID " + error);
			}
		});
	}

	public void loginChat() {
		EMChatManager.getInstance().login(SettingsUtils.getUserId(this),
				SettingsUtils.getPassword(this), new EMCallBack() {
					@Override
					public void onSuccess() {
					}

					@Override
					public void onError(int code, String message) {
						Log.e("DorrerelAplication", "loginChat " + message);
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
	}

	/** Forgets the contacts of the user who leaves; the new-friends entry stays. */
	public void logout() {
		contactList.clear();
		contactList.put(NEW_FRIENDS, new User(NEW_FRIENDS));
	}

	/** Every activity calls this as it is destroyed, so it keeps the app's state. */
	public void destroy() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public boolean isWeiXinPaySuccess() {
		return weiXinPaySuccess;
	}

	public void setWeiXinPaySuccess(boolean weiXinPaySuccess) {
		this.weiXinPaySuccess = weiXinPaySuccess;
	}

	public String getUserName() {
		return SettingsUtils.getUserName(this);
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	/** Shows a picture by its url through the image loader. */
	public static class ImageCache {

		/** True when a picture is on its way to the view; false leaves the view to the caller. */
		public boolean get(String url, View view) {
			if (url == null || url.length() == 0 || !(view instanceof ImageView)) {
				return false;
			}
			ImageLoaderUtil.loadImage(view.getContext(), url, (ImageView) view);
			return true;
		}

		public void deleteUnusedFiles() {
			ImageLoader.getInstance().clearDiskCache();
		}
	}
}
