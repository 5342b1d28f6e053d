/*
 * Shows one gallery auction lot and lets the user bid on it or buy it at the fixed price. onCreate
 * reads the lot id, init binds the views, and loadDetail posts the id with the stored token and
 * user id. A good reply fills the shared detail field and the bid list, and showDetail writes both
 * to the screen. jupai sends a bid or a fixed-price purchase, and on result 1 it calls loadDetail
 * again so the page shows the new price and bids. Click handlers that need lot data do nothing
 * while detail is still null.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.WeiPaiBidAdapter;
import com.dorrerel.model.HualangpaiDetail;
import com.dorrerel.model.WeiPaiBid;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The page of one gallery auction lot (extra pp_id): the work, its prices and times, the bids with
 * the leading one first, bidding and buying at the fixed price.
 */
public class HualangpaiAuctionActivity extends WrapperActivity {
	private static final String TAG = "HualangpaiAuctionActivity";
	/**
	 * Lot id from the intent. Every request on this page sends it, and onCreate closes the page
	 * when it is missing or empty.
	 */
	private String pp_id;
	/**
	 * Last lot parsed from a good reply. It stays null until the first load succeeds, and
	 * loadDetail, jupai and onClick read null as "nothing shown yet".
	 */
	private HualangpaiDetail detail;
	/**
	 * The same list object is handed to the adapter in init, so loadDetail refills it in place and
	 * then notifies the adapter.
	 */
	private List<WeiPaiBid.WeiPaiBidModel> listBid = new ArrayList<WeiPaiBid.WeiPaiBidModel>();
	private WeiPaiBidAdapter adapter;
	private ImageView img_art, img_error;
	private TextView tv_detail_name, tv_detail_editor, tv_hualang_name, tv_detail_size, tv_time_left,
			tv_latest_price, qipaijiage, tv_jiajiafudu, tv_fix_price, qipaishijian, jiepaishijian,
			tv_detail_info;
	private LinearLayout layout_yikoujia;
	private RelativeLayout layout_loading, layout_error;
	private EditText et_price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, which is why this comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		pp_id = getIntent().getStringExtra("pp_id");
		// Without a lot id nothing can be loaded, so the page closes before any view is built.
		if (pp_id == null || pp_id.isEmpty()) {
			finish();
			return;
		}
		setContentView(R.layout.activity_weipai_hualangpai_detail);
		init();
		loadDetail();
	}

	private void init() {
		((TextView) findViewById(R.id.title)).setText("拍品详情");
		// Each id must exist in the layout, because findViewById(id) is used without a null check.
		// The activity is the single listener, and onClick tells the ids apart.
		int[] clickable = { R.id.ivBack, R.id.share, R.id.img_art, R.id.tv_detail_editor, R.id.tv_hualang_name,
				R.id.tv_chujia, R.id.tv_fix_price_buy, R.id.btn_contact, R.id.tv_price_record, R.id.img_error };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
		img_art = (ImageView) findViewById(R.id.img_art);
		img_error = (ImageView) findViewById(R.id.img_error);
		tv_detail_name = (TextView) findViewById(R.id.tv_detail_name);
		tv_detail_editor = (TextView) findViewById(R.id.tv_detail_editor);
		tv_hualang_name = (TextView) findViewById(R.id.tv_hualang_name);
		tv_detail_size = (TextView) findViewById(R.id.tv_detail_size);
		tv_time_left = (TextView) findViewById(R.id.tv_time_left);
		tv_latest_price = (TextView) findViewById(R.id.tv_latest_price);
		qipaijiage = (TextView) findViewById(R.id.qipaijiage);
		tv_jiajiafudu = (TextView) findViewById(R.id.tv_jiajiafudu);
		layout_yikoujia = (LinearLayout) findViewById(R.id.layout_yikoujia);
		tv_fix_price = (TextView) findViewById(R.id.tv_fix_price);
		qipaishijian = (TextView) findViewById(R.id.qipaishijian);
		jiepaishijian = (TextView) findViewById(R.id.jiepaishijian);
		tv_detail_info = (TextView) findViewById(R.id.tv_detail_info);
		et_price = (EditText) findViewById(R.id.et_price);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		adapter = new WeiPaiBidAdapter(this);
		// The adapter keeps this exact list, so replacing listBid with a new list would leave the
		// adapter showing the old one.
		adapter.setList(listBid);
		((ListView) findViewById(R.id.layout_bid_list)).setAdapter(adapter);
	}

	private void loadDetail() {
		// The full-screen loading view appears only until a first lot is shown. Reloads after a
		// bid keep the current content visible.
		if (detail == null) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("pp_id", pp_id);
		HttpUtil.post(GetCommand.hualangpaiDetail(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.d(TAG, response);
				// Kept so that a reply which fails part-way through parsing leaves detail on the
				// lot already shown.
				HualangpaiDetail previous = detail;
				try {
					JSONObject json = new JSONObject(response);
					// Any result other than 1 shows the server's info text and leaves detail, the
					// bid list and the error view unchanged.
					if (json.getInt("result") != 1) {
						showTip(json.getString("info"));
						return;
					}
					String info = json.getString("info");
					Gson gson = new Gson();
					// The same info object is parsed twice: once as the lot, and once as WeiPaiBid
					// for its quoted_list bids.
					detail = gson.fromJson(info, HualangpaiDetail.class);
					WeiPaiBid bid = gson.fromJson(info, WeiPaiBid.class);
					listBid.clear();
					listBid.addAll(bid.getQuoted_list());
					adapter.notifyDataSetChanged();
					layout_error.setVisibility(View.GONE);
					showDetail();
				} catch (Exception e) {
					// The error view appears only when no lot has been shown yet. A failed reload
					// keeps the old page on screen.
					detail = previous;
					if (detail == null) {
						layout_error.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				// Only a first load that fails shows the error view. Its image retries through
				// onClick.
				if (detail == null) {
					layout_error.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the loading view is hidden in both cases.
				layout_loading.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Called only inside loadDetail's try block. A time or price that fails to parse therefore
	 * ends in that catch, and detail is restored to the previous lot.
	 */
	private void showDetail() {
		ImageLoaderUtil.loadImage(context, detail.getHl_pp_quick_view(), img_art);
		tv_detail_name.setText(detail.getHl_pp_name());
		tv_detail_editor.setText("作者：" + detail.getEditor_name());
		// antiques have no artist, as in the auction lists
		tv_detail_editor.setVisibility("古玩".equals(detail.getHl_pp_sz()) ? View.GONE : View.VISIBLE);
		tv_hualang_name.setText(getString(R.string.songpai_gallery, detail.getHl_name()) + ">");
		tv_detail_size.setText("尺寸：" + detail.getHl_pp_size() + " " + detail.getHl_pp_length() + "cm*"
				+ detail.getHl_pp_height() + "cm");
		// The stored start and stop times are compared in seconds, so the clock is divided by 1000
		// here, and the times are multiplied by 1000 again for StringUtil.getStringDate.
		long now = System.currentTimeMillis() / 1000;
		long start = Long.parseLong(detail.getPp_starttime());
		long left = Long.parseLong(detail.getPp_stoptime()) - now;
		boolean sold = "1".equals(detail.getPp_state());
		// An ended or sold lot shows as closed even if its start time is still ahead. A lot that
		// has not started shows that before any countdown.
		if (left < 0 || sold) {
			tv_time_left.setText("已结拍");
		} else if (start > now) {
			tv_time_left.setText("尚未开拍");
		} else {
			// Example: left = 3725 gives 3725/3600 = 1 hour, 3725/60%60 = 2 minutes and 3725%60 =
			// 5 seconds. Hours are not capped, so 90000 seconds shows 25 hours. The text is
			// computed once per showDetail and does not tick.
			tv_time_left.setText("剩余时间：" + left / 3600 + "小时" + left / 60 % 60 + "分" + left % 60 + "秒");
		}
		// A closed or sold lot labels the price as the dealt price; an open lot labels it as the
		// latest price.
		tv_latest_price.setText(getString(sold || left < 0 ? R.string.dealed_price : R.string.latest_price) + " "
				+ getString(R.string.dollar_price, detail.getLatest_price()));
		qipaijiage.setText(getString(R.string.start_price_value, detail.getPp_startprice()));
		tv_jiajiafudu.setText("加价幅度：¥" + detail.getPp_addstep());
		// The fixed-price row shows only when pp_ykprice parses above zero.
		layout_yikoujia.setVisibility(Double.parseDouble(detail.getPp_ykprice()) > 0 ? View.VISIBLE : View.GONE);
		tv_fix_price.setText("一口价：¥" + detail.getPp_ykprice());
		qipaishijian.setText("开拍时间：" + StringUtil.getStringDate(start * 1000));
		jiepaishijian.setText("结拍时间：" + StringUtil.getStringDate(Long.parseLong(detail.getPp_stoptime()) * 1000));
		tv_detail_info.setText(detail.getHl_pp_info());
		// the lowest bid the lot takes now: the start price, or the current price plus the increment
		double min = listBid.isEmpty() ? Double.parseDouble(detail.getPp_startprice())
				: Double.parseDouble(detail.getLatest_price()) + Double.parseDouble(detail.getPp_addstep());
		// Example: with no bids and a start price of 100, the field shows 100.0. With bids, latest
		// 150 and step 10, it shows 160.0. This overwrites whatever the user had typed on every
		// load.
		et_price.setText(String.valueOf(min));
	}

	/** Bids the entered price (fixed = false) or buys at the fixed price. */
	private void jupai(boolean fixed) {
		// Both bidding and fixed-price buying need a loaded lot and a true isLogin(); otherwise
		// nothing is sent.
		if (detail == null || !isLogin()) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("pp_id", pp_id);
		if (!fixed) {
			// Only a bid carries a price, taken from et_price exactly as typed with no number or
			// range check here. A fixed-price request sends no price.
			params.put("quoted_price", et_price.getText().toString());
		}
		// The fixed flag chooses between the fixed-price endpoint and the bid endpoint; both get
		// the same token, user and lot parameters.
		HttpUtil.post(fixed ? GetCommand.hualangpaiYiKouJia() : GetCommand.hualangpaiJupai(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response);
						try {
							JSONObject json = new JSONObject(response);
							// The server's info text is shown for every parsed reply. Only result
							// 1 reloads the lot, so the new price and bid list appear.
							showTip(json.getString("info"));
							if (json.getInt("result") == 1) {
								loadDetail();
							}
						} catch (Exception e) {
							showTip("出价失败！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，出价失败！");
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Back, retry and price record work before any lot has loaded. Every branch after the
		// detail null check reads detail, so it waits for a successful load.
		if (v.getId() == R.id.ivBack) {
			activityFinish();
		} else if (v.getId() == R.id.img_error) {
			loadDetail();
		} else if (v.getId() == R.id.tv_price_record) {
			Intent intent = new Intent(context, WeiPaiPriceRecordActivity.class);
			intent.putExtra("pp_id", pp_id);
			startActivity(intent);
		} else if (detail == null) {
			return;
		} else if (v.getId() == R.id.tv_chujia) {
			jupai(false);
		} else if (v.getId() == R.id.tv_fix_price_buy) {
			jupai(true);
		} else if (v.getId() == R.id.share) {
			Intent intent = new Intent(context, ArtShareActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("share_id", detail.getShare_id());
			intent.putExtra("img", detail.getHl_pp_quick_view());
			intent.putExtra("title", detail.getHl_pp_name());
			startActivity(intent);
		} else if (v.getId() == R.id.img_art) {
			List<String> urls = new ArrayList<String>();
			// The gallery receives the share_img URL of each pp_img entry, in list order, and
			// opens at the first.
			for (HualangpaiDetail.HualangpaiImage image : detail.getPp_img()) {
				urls.add(image.getShare_img());
			}
			Intent intent = new Intent(context, ImageGalleryUrlActivity.class);
			intent.putExtra("image_urls", urls.toArray(new String[urls.size()]));
			intent.putExtra("image_index", 0);
			startActivity(intent);
		} else if (v.getId() == R.id.tv_detail_editor) {
			// the artist's other lots
			Intent intent = new Intent(context, HualangpaiSearchActivity.class);
			intent.putExtra("editor_name", detail.getEditor_name());
			startActivity(intent);
		} else if (v.getId() == R.id.tv_hualang_name) {
			Intent intent = new Intent(context, GalleryActivity.class);
			intent.putExtra("data", detail.getHl_id());
			startActivity(intent);
		} else if (v.getId() == R.id.btn_contact && isLogin()) {
			// The user cannot open a chat with the gallery's master id when that id is their own
			// user id.
			if (SettingsUtils.getUserId(context).equals(detail.getHl_master_id())) {
				showTip("不能和自己聊天");
				return;
			}
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("userId", detail.getHl_master_id());
			intent.putExtra("userName", detail.getHl_name());
			startActivity(intent);
		}
	}
}
