/*
 * Shows a paged, pull-to-refresh list of auction items for the stored gallery, and tapping a row
 * opens HualangpaiAuctionActivity with that row's pp_id. loadArtList drives all loading: page 0
 * replaces the list, later pages append rows whose pp_id is new, and artPage advances only after a
 * non-empty page. The "送拍" button walks a chain of checks: the user must be logged in, must own a
 * gallery (otherwise a dialog offers createGallery), and must have a phone number (otherwise
 * BindTelActivity is started for a result). The gallery id is kept in hlid so onActivityResult can
 * open SongpaiActivity once the phone is bound.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.SongpaiArtListAdapter;
import com.dorrerel.model.SongpaiList;
import com.dorrerel.util.DialogHelper;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 拍卖专题列表
 */
public class ESongpaiListActivity extends WrapperActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = "ESongpaiListActivity";

	private TextView title;
	private ImageView ivBack;
	private Button songpai;

	private ListView list;
	private SongpaiArtListAdapter adapter;
	/**
	 * This is the same list object given to the adapter, and every change to it is followed by
	 * notifyDataSetChanged.
	 */
	private List<SongpaiList.Songpai> listArt = new ArrayList<SongpaiList.Songpai>();
	private PullToRefreshView mPullToRefreshView;
	private RelativeLayout layout_error;
	private ImageView img_error;
	private RelativeLayout layout_loading;

	/**
	 * Holds the next page to request. loadArtList sets it to the requested page, and a non-empty
	 * response adds one. For example, a successful page 0 leaves it at 1, so the next footer pull
	 * asks for page 1.
	 */
	private int artPage = 0;
	/**
	 * This flag stays 1 until the first non-empty page arrives. While it is 1 the loading overlay
	 * is shown and failures show the error layout. After that, failures leave the current list on
	 * screen without an error view.
	 */
	private int isFirstLoad = 1;
	/**
	 * Records the time of the last non-empty load, which the header refresh shows as its "last
	 * updated" text.
	 */
	private long updateTime = System.currentTimeMillis();

	/**
	 * Keeps the gallery id across the BindTelActivity round trip so onActivityResult can pass it
	 * on.
	 */
	private String hlid;
	private final static int BINDTEL_REQUEST_CODE = 31;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_songpai_list);
		init();
		// The first load always starts at page 0.
		loadArtList(0);
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.auction_list);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		songpai = (Button) findViewById(R.id.save);
		songpai.setText("送拍");
		songpai.setOnClickListener(this);
		songpai.setVisibility(View.VISIBLE);

		list = (ListView) findViewById(R.id.list);
		adapter = new SongpaiArtListAdapter(this);
		adapter.setList(listArt);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, HualangpaiAuctionActivity.class);
				intent.putExtra("pp_id", listArt.get(position).getPp_id());
				context.startActivity(intent);
			}
		});

		// 下拉刷新
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer pull requests artPage, which is the page after the last non-empty one.
		loadArtList(artPage);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The header text shows the previous successful load time, because updateTime is only
		// changed when the new page arrives.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
				+ StringUtil.getStringDate(updateTime));
		loadArtList(0);
	}

	/**
	 * 获取作品列表
	 * 
	 * @param page
	 */
	private void loadArtList(final int page) {
		if (isFirstLoad == 1) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		// The field is set before posting, and onSuccess reads the field rather than page when
		// deciding whether to replace or append.
		artPage = page;

		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(this));
		params.put("hl_id", SettingsUtils.getGalleryID(context));
		params.put("page_num", String.valueOf(page));

		HttpUtil.post(GetCommand.getSongpaiList(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d(TAG, content.toString());
						try {
							Gson gson = new Gson();
							SongpaiList info = gson.fromJson(content.toString(),
									SongpaiList.class);
							// On an empty or missing page nothing changes: artPage is not
							// advanced, so the next footer pull asks for the same page again, and
							// isFirstLoad stays 1.
							if (info.getInfo() != null
									&& !info.getInfo().isEmpty()) {
								isFirstLoad = 0;
								layout_error.setVisibility(View.GONE);
								// Page 0 replaces the whole list. Later pages append only items
								// whose pp_id is not already listed, so overlapping pages do not
								// create duplicate rows.
								if (artPage == 0) {
									listArt.clear();
									listArt.addAll(info.getInfo());
								} else {
									for (SongpaiList.Songpai e : info.getInfo()) {
										if (!isContains(e)) {
											listArt.add(e);
										}
									}
								}
								adapter.notifyDataSetChanged();
								artPage++;
								updateTime = System.currentTimeMillis();
							}
						} catch (Exception e) {
							// A parse error shows the error layout only before the first
							// successful load.
							if (isFirstLoad == 1) {
								layout_error.setVisibility(View.VISIBLE);
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(final Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						if (isFirstLoad == 1) {
							layout_error.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFinish() {
						layout_loading.setVisibility(View.GONE);
						// Both indicators are reset because either a header pull or a footer pull
						// may have started this load.
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					}
				});
	}

	/**
	 * 判断是否已经存在
	 * 
	 * @param c
	 * @return
	 */
	private boolean isContains(SongpaiList.Songpai c) {
		// Scans the whole list linearly and compares pp_id with equals, returning true on the
		// first match.
		boolean b = false;
		for (int i = 0; i < listArt.size(); i++) {
			if (listArt.get(i).getPp_id().equals(c.getPp_id())) {
				b = true;
				break;
			}
		}
		return b;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/***
	 * 拍卖送拍
	 */
	private void Songpai() {
		// The checks run in order: login, then gallery ownership, then phone number, and the first
		// one that fails decides what happens.
		if (!SettingsUtils.getLogin(context)) {
			showTip("请先注册成为微画用户！");
		} else {
			final String hl_id = SettingsUtils.getGalleryID(context);
			// A gallery id that is null, empty or "0" means the user has no store yet.
			if (hl_id == null || hl_id.isEmpty() || hl_id.equals("0")) {
				DialogHelper.Confirm(this, "只有店主才可以送拍作品", "是否快速注册成为店主",
						"一键注册", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								createGallery();
							}
						}, "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			} else if (SettingsUtils.getPhoneNumber(this) == null
					|| SettingsUtils.getPhoneNumber(this).equals("")
					|| SettingsUtils.getPhoneNumber(this).equals("0")) {
				// 绑定手机后在 onActivityResult 中使用
				hlid = hl_id;
				// A phone number that is null, empty or "0" counts as missing. hlid is saved first
				// so onActivityResult can use it after the phone is bound.
				Intent intentBind = new Intent(this, BindTelActivity.class);
				startActivityForResult(intentBind, BINDTEL_REQUEST_CODE);
			} else {
				Intent songpaiIntent = new Intent(this, SongpaiActivity.class);
				songpaiIntent.putExtra("hl_id", hl_id);
				startActivity(songpaiIntent);
			}
		}
	}

	/***
	 * 一键注册成为店铺
	 */
	private void createGallery() {
		// Unlike the login dialogs, this one is cancelable (the last argument is true).
		progressDialog = ProgressDialog.show(context, "正在快速注册成为店主...",
				"请稍等...", true, true);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		// An hl_id of "0" is sent with empty image and text fields, and the store name and owner
		// both come from the nick name.
		params.put("hl_id", "0");
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("hl_img_1", "");
		params.put("hl_img_2", "");
		params.put("hl_name", SettingsUtils.getNickName(context));
		params.put("hl_master", SettingsUtils.getNickName(context));
		params.put("hl_tel", SettingsUtils.getPhoneNumber(context));
		params.put("hl_editor", "");
		params.put("hl_info", "");
		params.put("hl_style", "");
		params.put("address", "");
		params.put("province", "");
		params.put("city", "");
		params.put("district", "");
		GetCommand.saveGalleryInfo();
		final String url = GetCommand.createGallery();
		HttpUtil.post(url, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject content) {
						Log.d(TAG, content.toString());
						try {
							if (content.getInt("result") == 1) {
								// The new id goes into both hlid and the settings, so a later
								// onActivityResult and later list loads both see it.
								hlid = content.getString("hl_id");
								showTip("恭喜您成功注册成为店主！");
								SettingsUtils.setGalleryID(context, hlid);

								// This repeats the phone check from Songpai, so a newly created
								// store still passes through phone binding before SongpaiActivity
								// opens.
								if (SettingsUtils.getPhoneNumber(ESongpaiListActivity.this) == null
										|| SettingsUtils
												.getPhoneNumber(ESongpaiListActivity.this)
												.equals("")
										|| SettingsUtils
												.getPhoneNumber(ESongpaiListActivity.this)
												.equals("0")) {
									Intent intentBind = new Intent(
											ESongpaiListActivity.this,
											BindTelActivity.class);
									startActivityForResult(intentBind,
											BINDTEL_REQUEST_CODE);
								} else {
									Intent songpaiIntent = new Intent(
											ESongpaiListActivity.this,
											SongpaiActivity.class);
									songpaiIntent.putExtra("hl_id", hlid);
									startActivity(songpaiIntent);
								}

							} else {
								// On a non-1 result the tip shows the server's own info message.
								showTip(content.getString("info"));
							}
						} catch (Exception e) {
							showTip("注册成为店主失败！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(final Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，注册成为店主失败！");
					}

					@Override
					public void onFinish() {
						// The dialog is dismissed only if it is not null.
						if (ESongpaiListActivity.this.progressDialog != null)
							ESongpaiListActivity.this.progressDialog.dismiss();
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case BINDTEL_REQUEST_CODE:
			switch (resultCode) {
			// Only RESULT_OK from BindTelActivity continues to SongpaiActivity, and any other
			// result returns silently.
			case RESULT_OK:
				Intent songpaiIntent = new Intent(this, SongpaiActivity.class);
				songpaiIntent.putExtra("hl_id", hlid);
				startActivity(songpaiIntent);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.save:
			Songpai();
			break;
		case R.id.img_error:
			// Tapping the error image retries from page 0.
			loadArtList(0);
			break;
		default:
			break;
		}
	}
}
