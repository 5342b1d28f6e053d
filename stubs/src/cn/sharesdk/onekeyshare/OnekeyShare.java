// Stand-in for ShareSDK's one-key share: show() shares in memory to the platform set (Weixin, "Wechat", when none is),
// keeps the last share in lastShare and toasts.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	public static volatile Platform.ShareParams lastShare;

	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private ShareContentCustomizeCallback customizeCallback;
	private String platform = "Wechat";
	private String imageUrl;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Empty here; ShareSDK's version marks the share to skip client SSO during authorization.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/**
	 * comment, site and siteUrl are stored but never passed on here, unlike ShareSDK, which sends
	 * them with the share.
	 */
	public void show(Context context) {
		Platform platform = new Platform(this.platform);
		Platform.ShareParams params = new Platform.ShareParams();
		params.title = title;
		params.titleUrl = titleUrl;
		params.text = text;
		params.url = url;
		params.imageUrl = imageUrl;
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		lastShare = params;
		Toast.makeText(context, "已分享：" + title, Toast.LENGTH_SHORT).show();
	}
}
