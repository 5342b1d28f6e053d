/*
 * Reads what to share from the intent, lets the user pick a platform in a radio group, and passes
 * the page to ShareSDK's one-key share. share() maps the checked button to a platform name, fills
 * the OnekeyShare and shows it. When the user is logged in it then reports the share through
 * countShare, and finally closes this screen.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

/**
 * The share sheet: shares a page out to the chosen platform. type 1 is a lot (share_id), 2 a shop, 3 a catalogue,
 * 4 a new artist or a co-buy, 5 an essay; share_url, img and title describe it. A logged-in user's share is
 * counted by /share/share_out.
 */
public class ArtShareActivity extends WrapperActivity {

	/** The platforms of rbOne to rbFour, as ShareSDK names them. */
	private static final int[] PLATFORM_IDS = { R.id.rbOne, R.id.rbTwo, R.id.rbThree, R.id.rbFour };
	/**
	 * Parallel to PLATFORM_IDS: the button at index i selects the platform name at index i.
	 */
	private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "QQ", "SinaWeibo" };

	private int type;
	private String share_url;
	private String share_id;
	private String img;
	private String title;
	private RadioGroup shareRg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_share);
		type = getIntent().getIntExtra("type", 0);
		share_url = getIntent().getStringExtra("share_url");
		share_id = getIntent().getStringExtra("share_id");
		img = getIntent().getStringExtra("img");
		title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.title)).setText("分享");
		((TextView) findViewById(R.id.share_to)).setText(title == null ? "" : title);
		if (img != null && !img.isEmpty()) {
			ImageLoaderUtil.loadImage(context, img, (ImageView) findViewById(R.id.img_share));
		}
		shareRg = (RadioGroup) findViewById(R.id.shareRg);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.btn_share:
			share();
			break;
		}
	}

	private void share() {
		// Defaults to Wechat, so when no button is checked (getCheckedRadioButtonId returns -1)
		// the first platform is used.
		String platform = PLATFORMS[0];
		for (int i = 0; i < PLATFORM_IDS.length; i++) {
			if (shareRg.getCheckedRadioButtonId() == PLATFORM_IDS[i]) {
				platform = PLATFORMS[i];
			}
		}
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setPlatform(platform);
		oks.setTitle(title);
		oks.setTitleUrl(share_url);
		oks.setText(title);
		oks.setUrl(share_url);
		oks.setImageUrl(img);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(share_url);
		// show() starts the share UI. The count is sent and this sheet finishes straight after,
		// without waiting for the share's outcome.
		oks.show(context);
		if (SettingsUtils.getLogin(context)) {
			countShare();
		}
		finish();
	}

	private void countShare() {
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("type", String.valueOf(type));
		// share_id is sent only when the caller supplied one. type is always sent, and is 0 when
		// the intent had none.
		if (share_id != null) {
			params.put("share_id", share_id);
		}
		// The reply is not read; the plain handler does nothing with it.
		HttpUtil.post(GetCommand.updateScoreForShare(), params, new AsyncHttpResponseHandler());
	}
}
