/*
 * Shows a paged, pull-to-refresh list of artworks in the "古玩" zone, filtered by a category chosen
 * from six image buttons, and offers entry points to search and to opening or managing a gallery.
 * loadArtList sends the category and page number through HttpUtil, and each callback checks a
 * sequence number so only the newest request updates the screen. initArtList parses the response
 * with Gson and either replaces the list (page 0) or appends items whose hl_pp_id is new. The
 * fields artPage, isFirstLoad and hl_pp_type carry state between requests. A category tap resets
 * isFirstLoad to 1 and reloads page 0, which brings back the loading overlay, the header
 * statistics and the error view.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.BuyArtListAdapter;
import com.dorrerel.model.ShouYeTaoHua;
import com.dorrerel.model.ShouYeTaoHua.ShouYeTaoHuaModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GalleryGuwanMainActivity extends WrapperActivity {
	private static final String TAG = "GalleryZaxiangMainActivity";
	private TextView title,taohuazhuanqu;
	private ImageView ivBack;
	private ImageView iv_quanbu, iv_guwan, iv_wenwan, iv_yucui, iv_diaopin,iv_qita;
	private Button search;
	private ImageView img_error;
	private RelativeLayout layout_error, layout_loading;
	private PullToRefreshView mPullToRefreshView;

	private ListView list_latest;

	private List<ShouYeTaoHuaModel> listArt_latest = new ArrayList<ShouYeTaoHuaModel>();
	
	private TextView tv_kaidian;
	private TextView tv_latest_art_num, tv_latest_deal_price,
			tv_latest_deal_num;
	private BuyArtListAdapter adapter_latest;
	/**
	 * Page asked for by the latest load; initArtList increments it after a non-empty response, so
	 * after page 0 it becomes 1 and a footer pull asks for page 1.
	 */
	private int artPage = 0;
	/**
	 * Incremented once per request; callbacks compare it with their captured seq so a slower,
	 * older response cannot overwrite newer data or end the refresh spinner early.
	 */
	private int loadSeq = 0;
	/**
	 * 1 until a non-empty page arrives. While it is 1, the loading overlay shows, the header
	 * counts are filled, and failures show the error layout and hide the list.
	 */
	private int isFirstLoad = 1;
	
	/**
	 * Category filter sent with every request; the empty string (iv_quanbu) means all categories.
	 */
	private String hl_pp_type = "";

	/**
	 * Order matters: ShowGalleryDialog maps index 0 to login and index 1 to creating a gallery.
	 */
	private String[] items = { "已有店铺，登录绑定", "没有店铺，申请创建店铺" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery_guwan_main);
		init();
		loadArtList(0);
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("古玩专区");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		search = (Button) findViewById(R.id.save);
		search.setText("搜索");
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(this);

		tv_kaidian = (TextView) findViewById(R.id.tv_kaidian);
		tv_kaidian.setOnClickListener(this);

		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);

		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

		int mWindowWidth = this.getResources().getDisplayMetrics().widthPixels;

		// Multiplying before dividing keeps integer precision; on a 1080 px wide screen each image
		// is 360 px wide and 30*1080/213 = 152 px high.
		int height = 30 * mWindowWidth / 213;

		// A single LayoutParams instance is shared by all six category images.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWindowWidth / 3, height);

		iv_quanbu = (ImageView) findViewById(R.id.iv_quanbu);
		iv_quanbu.setOnClickListener(this);
		iv_guwan = (ImageView) findViewById(R.id.iv_guwan);
		iv_guwan.setOnClickListener(this);
		iv_wenwan = (ImageView) findViewById(R.id.iv_wenwan);
		iv_wenwan.setOnClickListener(this);
		iv_yucui = (ImageView) findViewById(R.id.iv_yucui);
		iv_yucui.setOnClickListener(this);
		iv_diaopin = (ImageView) findViewById(R.id.iv_diaopin);
		iv_diaopin.setOnClickListener(this);
		iv_qita = (ImageView) findViewById(R.id.iv_qita);
		iv_qita.setOnClickListener(this);


		iv_quanbu.setLayoutParams(lp);
		iv_guwan.setLayoutParams(lp);
		iv_wenwan.setLayoutParams(lp);
		iv_yucui.setLayoutParams(lp);
		iv_diaopin.setLayoutParams(lp);
		iv_qita.setLayoutParams(lp);
		
		View headView = LayoutInflater.from(this).inflate(
				R.layout.head_gallery_art_main, null);

		list_latest = (ListView) findViewById(R.id.list_latest);
		// The header is added before setAdapter, which older ListView versions require.
		list_latest.addHeaderView(headView);
		adapter_latest = new BuyArtListAdapter(context, "古玩");
		adapter_latest.setList(listArt_latest);
		list_latest.setAdapter(adapter_latest);

		tv_latest_art_num = (TextView) findViewById(R.id.tv_latest_art_num);
		tv_latest_deal_price = (TextView) findViewById(R.id.tv_latest_deal_price);
		tv_latest_deal_num = (TextView) findViewById(R.id.tv_latest_deal_num);
		
		taohuazhuanqu=(TextView) findViewById(R.id.taohuazhuanqu);
		taohuazhuanqu.setText("【古玩专区】");

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// 刷新上
						loadArtList(0);
					}
				});
		mPullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// artPage already points past the last non-empty page, so this asks for
						// the next one; if that page came back empty, artPage is not advanced and
						// the same page is asked for again.
						loadArtList(artPage);
					}
				});
		list_latest.setFocusable(false);
	}

	private void loadArtList(final int page) {
		if (isFirstLoad == 1)
			layout_loading.setVisibility(View.VISIBLE);
		artPage = page;
		// Captured as final so the anonymous handler can compare it with loadSeq when its response
		// arrives.
		final int seq = ++loadSeq;
		RequestParams params = new RequestParams();
		params.put("hl_pp_type", hl_pp_type);
		params.put("hl_pp_sz", "古玩");
		params.put("page_num", String.valueOf(page));
		HttpUtil.get(GetCommand.getArtList(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						// A stale response is dropped before it can touch the header text or the
						// list.
						if (seq != loadSeq)
							return;
						Log.d(TAG, response.toString());
						try {
							// The statistics are written only on a first load. A missing count,
							// del_count or del_count_price key throws into the catch below.
							if (isFirstLoad == 1) {
								tv_latest_art_num.setText("共有"
										+ response.getString("count") + "件作品");
								tv_latest_deal_num.setText("历史成交"
										+ response.getString("del_count") + "件");
								tv_latest_deal_price.setText("总金额"
										+ response.getString("del_count_price"));
							}
							// The whole response is parsed a second time with Gson to build the
							// item list.
							initArtList(response.toString());
						} catch (Exception e) {
							// Once data has been shown, a bad response keeps the current list
							// visible and is only printed.
							if (isFirstLoad == 1) {
								layout_error.setVisibility(View.VISIBLE);
								list_latest.setVisibility(View.INVISIBLE);
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						// Logging happens before the staleness check, so failures of superseded
						// requests are still logged.
						Log.e(TAG, " onFailure" + error.toString());
						if (seq != loadSeq)
							return;
						if (isFirstLoad == 1) {
							layout_error.setVisibility(View.VISIBLE);
							list_latest.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onFinish() {
						// onFinish follows both success and failure. Both the header and the
						// footer refresh are completed whichever gesture started the load.
						if (seq != loadSeq)
							return;
						adapter_latest.notifyDataSetChanged();
						layout_loading.setVisibility(View.GONE);
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.onHeaderRefreshComplete();
					}
				});
	}

	private void initArtList(String json) {
		Gson gson = new Gson();
		ShouYeTaoHua taoHua = gson.fromJson(json, ShouYeTaoHua.class);
		// A null or empty info leaves artPage and isFirstLoad as they were; an empty page 0
		// empties the list.
		if (taoHua.getInfo() != null) {
			if (!taoHua.getInfo().isEmpty()) {
				list_latest.setVisibility(View.VISIBLE);
				isFirstLoad = 0;
				// Page 0 replaces the list. Later pages skip ids already present, so with A,B
				// shown and page 1 returning B,C, only C is appended.
				if (artPage == 0) {
					listArt_latest.clear();
					listArt_latest.addAll(taoHua.getInfo());
				} else {
					for (ShouYeTaoHuaModel art : taoHua.getInfo()) {
						if (!isContains(listArt_latest, art)) {
							listArt_latest.add(art);
						}
					}

				}
				// Advanced only when the page had items, so the next footer pull requests the
				// following page.
				artPage++;
				layout_error.setVisibility(View.GONE);
			} else {
				if (isFirstLoad == 1)
					list_latest.setVisibility(View.INVISIBLE);
				if (artPage == 0)
					listArt_latest.clear();
			}
		} else {
			if (isFirstLoad == 1)
				list_latest.setVisibility(View.INVISIBLE);
		}
	}

	private boolean isContains(List<ShouYeTaoHuaModel> listSpecial,
			ShouYeTaoHuaModel art) {
		for (int i = 0; i < listSpecial.size(); i++) {
			// Linear scan by hl_pp_id, so each appended page costs list size times page size
			// comparisons.
			if (listSpecial.get(i).getHl_pp_id().equals(art.getHl_pp_id())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back takes the same exit path as the ivBack button.
			activityFinish();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Back returns true here, so it does not reach the default handling.
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.iv_quanbu:
			hl_pp_type = "";
			// Resetting isFirstLoad makes the reload show the loading overlay, refresh the header
			// counts and replace the list from page 0.
			isFirstLoad = 1;
			loadArtList(0);
			break;
		case R.id.iv_qita:
			hl_pp_type = "其他";
			isFirstLoad = 1;
			loadArtList(0);
			break;
		case R.id.iv_guwan:
			hl_pp_type = "古玩收藏";
			isFirstLoad = 1;
			loadArtList(0);
			break;
		case R.id.iv_wenwan:
			hl_pp_type = "文玩杂项";
			isFirstLoad = 1;
			loadArtList(0);
			break;
		case R.id.iv_yucui:
			hl_pp_type = "玉翠珠宝";
			isFirstLoad = 1;
			loadArtList(0);
			break;
		case R.id.iv_diaopin:
			hl_pp_type = "雕品工艺";
			isFirstLoad = 1;
			loadArtList(0);
			break;
		case R.id.tv_kaidian:
			// A gallery id of "0" is treated as having no gallery. Users with one go to
			// MyGalleryActivity. Weixin logins choose between binding and creating, and other
			// logins go straight to creating.
			if (!SettingsUtils.getGalleryID(context).equals("0")) {
				Intent intentMyGallery = new Intent(context,
						MyGalleryActivity.class);
				startActivity(intentMyGallery);
			} else {
				if (SettingsUtils.getLoginMethod(context).equals("weixin")) {
					ShowGalleryDialog();
				} else {
					Intent intentGallery = new Intent(context,
							EGalleryEditActivity.class);
					startActivity(intentGallery);
				}
			}
			break;
		case R.id.save:

			final Dialog dialog = new Dialog(context,
					R.style.HemaiDialogStyle);
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_edittext_dialog, null);
			((TextView) view.findViewById(R.id.title)).setText("搜索");
			final EditText et_input = (EditText) view
					.findViewById(R.id.et_input);

			Button btn_affirm = (Button) view.findViewById(R.id.btn_affirm);
			btn_affirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();
					Intent intentSearch = new Intent(context,
							GallerySearchActivity.class);
					// The search screen receives type 0 and a JSON string holding the typed name
					// and an empty hl_id.
					intentSearch.putExtra("type", 0);
					JSONObject object = new JSONObject();
					try {
						object.put("name", et_input.getText().toString());
						object.put("hl_id", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
					intentSearch.putExtra("data", object.toString());
					startActivity(intentSearch);
					dialog.dismiss();
				}
			});
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			dialog.show();

			break;
		default:
			break;
		}

		// img_error has no case in the switch, so it is handled here: a retry reloads page 0 with
		// the current category.
		if (v == img_error)
			loadArtList(0);
	}

	private void ShowGalleryDialog() {
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(
				items, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chooser is closed before the chosen screen is started.
						dialog.dismiss();
						switch (which) {
						case 0:
							Intent intentLogin = new Intent(context,
									EGalleryLoginActivity.class);
							startActivity(intentLogin);
							break;
						case 1:
							Intent intentGallery = new Intent(context,
									EGalleryEditActivity.class);
							startActivity(intentGallery);
							break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
}
