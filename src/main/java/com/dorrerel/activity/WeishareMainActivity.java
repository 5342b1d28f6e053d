/*
 * Main share feed: a paged list of shares loaded from one of two server endpoints, with pull-down
 * to reload and pull-up to load more. The page counter, the care/square mode flag and the listdata
 * list are shared between loadShare and the handlers that reset them. Page 0 replaces the list;
 * later pages append only items whose share_id is not already present. After the first successful
 * load, resuming no longer reloads. Only list pulls, the mode button, the error image and a
 * publish result trigger new requests.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.dorrerel.adapter.WeiShareMainAdapter;
import com.dorrerel.image.PublishedActivity;
import com.dorrerel.model.WeishareMain;
import com.dorrerel.model.shareinfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dorrerel.view.popup.ActionItem;
import com.dorrerel.view.popup.TitlePopup;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 微分享主界面
 * 
 */
public class WeishareMainActivity extends WrapperActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "WeishareMainActivity";
	private ListView listview;
	private WeiShareMainAdapter adapter;
	/**
	 * The same list object is given to the adapter, so it is changed in place and
	 * notifyDataSetChanged redraws it.
	 */
	private List<shareinfo> listdata = new ArrayList<shareinfo>();

	private PullToRefreshView mPullToRefreshView;

	private ImageView ivBack;
	private TextView camera;
	private ImageView envelope;
	private Button btn_enter;

	private RelativeLayout layout_welcome;
	private TextView tv_welcome;

	private RelativeLayout layout_loading;
	private RelativeLayout layout_error;
	private ImageView img_error;

	private TextView title;
	/**
	 * 0 means the general feed sorted by time, 1 means the feed of followed users; the mode button
	 * toggles it.
	 */
	private int isCare = 0;
	/**
	 * Next page to request; it only moves forward after a successful response with non-null info.
	 */
	private int page = 0;
	/**
	 * Stays 1 until a load succeeds, so onResume keeps retrying until the first page arrives.
	 */
	private int isFirstLoad = 1;
	private TitlePopup titlePopup;

	private ActionItem itemHot;
	private ActionItem itemTime;
	private ActionItem itemRandom;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weishare);
		init();
	}

	private void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Uses the framework list id, so the layout must declare its ListView with that id.
		listview = (ListView) findViewById(android.R.id.list);
		adapter = new WeiShareMainAdapter(this);
		adapter.setList(listdata);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		camera = (TextView) findViewById(R.id.camera);
		camera.setClickable(true);
		camera.setOnClickListener(this);

		tv_welcome = (TextView) findViewById(R.id.tv_welcome);
		envelope = (ImageView) findViewById(R.id.img_envelope);
		envelope.setClickable(true);
		envelope.setOnClickListener(this);

		btn_enter = (Button) findViewById(R.id.btn_enter);
		btn_enter.setClickable(true);
		btn_enter.setOnClickListener(this);

		layout_welcome = (RelativeLayout) findViewById(R.id.layout_welcome);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);

		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);

		isCare = 0;

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up asks for the page held in page, which the last success has already advanced.
		loadShare();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// The header is marked complete before the request starts; onFinish completes it again
		// once the request ends.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
				+ StringUtil.getStringDate(System.currentTimeMillis()));
		page = 0;
		loadShare();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// Share types 0 and 10 open the share detail screen; any other type opens the gallery
		// screen. Both get the share_id as "data".
		if ((listdata.get(position).getShare_type() == 0)
				|| (listdata.get(position).getShare_type() == 10)) {
			Intent mIntent = new Intent(context, WeiShareLookShareActivity.class);
			mIntent.putExtra("data", listdata.get(position).getShare_id());
			context.startActivity(mIntent);
		} else {
			Intent mIntent = new Intent(context, GalleryArtActivity.class);
			mIntent.putExtra("data", listdata.get(position).getShare_id());
			context.startActivity(mIntent);
		}
	}

	// 从服务器获取数据
	private void loadShare() {
		// Disabled during a load, so the feed mode cannot be switched while a request for the
		// other mode is in flight.
		btn_enter.setEnabled(false);
		// Only a first-page load shows the full-screen loading overlay; later pages rely on the
		// pull view's footer.
		if (page == 0) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("page_num", String.valueOf(page));

		String url = GetCommand.getShare();

		// The follow feed uses its own URL and sends no order_methods; the general feed asks for
		// order "time".
		if (isCare == 1) {
			url = GetCommand.getCareShare();
		} else {
			params.put("order_methods", "time");
		}

		Log.d(TAG, url);
		Log.d(TAG, "page_num=" + page + " isCare=" + isCare);

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String json) {
				Log.d(TAG, json.toString());
				try {
					Gson gson = new Gson();
					WeishareMain mData = gson.fromJson(json.toString(), WeishareMain.class);
					if (mData.getInfo() != null) {
						// 加载第一页用的
						isFirstLoad = 0;
						layout_error.setVisibility(View.GONE);
						// Example: with page 0 the list is replaced by the response; with page 2,
						// a share whose id is already listed is skipped, so duplicates from
						// shifting server data do not show twice.
						if (page == 0) {
							listdata.clear();
							listdata.addAll(mData.getInfo());
						} else {
							for (shareinfo sInfo : mData.getInfo()) {
								if (!isContains(sInfo)) {
									listdata.add(sInfo);
								}
							}
						}
						adapter.notifyDataSetChanged();	
						// Advanced only here, so a failed or empty response leaves page unchanged
						// and the next pull asks for the same page again.
						page++;
					}
				} catch (Exception e) {
					// A parse error shows the error overlay only on the first page and only if a
					// body came back; errors on later pages leave the loaded list visible.
					if (page == 0 && !json.isEmpty()) {
						layout_error.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure" + arg0.toString());
				// On later pages a network failure is only logged, so the list already on screen
				// stays usable.
				if (page == 0) {
					layout_error.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFinish() {
				// Runs after success and failure alike, ending both pull animations and enabling
				// the mode button again.
				layout_loading.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
				btn_enter.setEnabled(true);
			}

		});
	}

	/**
	 * Linear scan by share_id over listdata; it is called once per incoming item, so the cost
	 * grows with the list size.
	 */
	private boolean isContains(shareinfo sInfo) {

		for (shareinfo info : listdata) {
			if (info.getShare_id().equals(sInfo.getShare_id()))
				return true;
		}
		return false;

	}

	@Override
	public void onResume() {
		// The envelope icon shows the stored new-message flag; the envelope click clears that flag
		// before opening the notifications screen.
		if (SettingsUtils.getIsHasNewMessage(context)) {
			envelope.setImageResource(R.drawable.evelope_on);
		} else {
			envelope.setImageResource(R.drawable.evelope_off);
		}

		if (SettingsUtils.getLogin(context)) {
			layout_welcome.setVisibility(View.VISIBLE);
			tv_welcome.setText("欢迎您，" + SettingsUtils.getNickName(context));
		} else {
			layout_welcome.setVisibility(View.GONE);
		}

		// Only the first successful load is automatic; later returns to this screen keep the list
		// as it is.
		if (isFirstLoad == 1) {
			loadShare();
		}
		super.onResume();
		// Paired with onPageEnd in onPause so analytics records the time spent on this screen.
		MobclickAgent.onPageStart("WeishareMainActivity");
	}

	@Override
	public boolean isLogin() {
		// Returns false and shows a centered long toast when no login is stored; the camera button
		// only opens publishing when this returns true.
		if (!SettingsUtils.getLogin(context)) {
			Toast toast = Toast.makeText(context, "您还没有登陆不能发布分享！",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return false;
		} else {
			return true;
		}
	}

	// 重载这个方法，在发布新动态后刷新列表。
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the publish screen started from the camera button, and only
		// result code 1 reloads from the first page.
		if (requestCode == 0 && resultCode == 1) {
			page = 0;
			loadShare();
		}
	}

	/**
	 * Back finishes through activityFinish and consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.tv_comment:
			Intent mIntent = new Intent(context, WeiShareLookShareActivity.class);
			startActivity(mIntent);
			// no break: also reloads the list
		case R.id.img_error:
			loadShare();
			break;
		case R.id.img_envelope:
			SettingsUtils.setIsHasNewMessage(context, false);
			Intent intent = new Intent(context, WeiShareNewsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_enter:
			// Toggling resets page to 0, so the next load replaces the list with the other feed
			// instead of appending to it.
			if (isCare == 1) {
				page = 0;
				isCare = 0;
			} else {
				page = 0;
				isCare = 1;
			}

			// The button text names the mode the user can switch to, not the mode now shown.
			if (isCare == 1) {
				btn_enter.setText(context.getString(R.string.enter_square));
			} else {
				btn_enter.setText(context.getString(R.string.care_dynamic));
			}

			loadShare();
			break;
		case R.id.img_potrait:
			Intent intent_material = new Intent(context,WeiShareCheckMaterial.class);
			startActivity(intent_material);
			break;
		case R.id.camera:
			if (isLogin()) {
				Intent intent_release = new Intent(context,PublishedActivity.class);
				// Started for a result with request code 0, which onActivityResult checks before
				// reloading.
				this.startActivityForResult(intent_release, 0);
			}
			break;

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WeishareMainActivity");
	}

}
