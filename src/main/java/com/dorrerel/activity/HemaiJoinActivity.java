/*
 * Shows one item's details, fetched by the hm_id passed in the "data" extra, and lets the user buy
 * some of its shares and pay through a popup. onCreate checks the id, binds the views in init,
 * then loadList fetches the detail with a GET. addview fills the screen from that detail and sets
 * up the share picker. The picker sets buyNumber, orderPrice and order_id, which the inner
 * MyPayPopupWindows reads to create an order and pay by purse, WeiXin or Alipay. whenPaySuccess
 * lowers the local remaining-share count after a payment succeeds.
 */
package com.dorrerel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.HemaiDetail;
import com.dorrerel.model.HemaiDetailInfo;
import com.dorrerel.model.ShareImage;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.PayPopupWindows;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dorrerel.view.AddAndSubView;
import com.dalnero.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HemaiJoinActivity extends WrapperActivity {
	private static final String TAG = "HemaiJoinActivity";
	private ImageView ivBack;
	private TextView title;
	private RelativeLayout layout_error;
	private ImageView img_error;
	private RelativeLayout layout_loading;
	private RelativeLayout layout_bottom;
	private ImageView share;
	private String hm_id;
	/**
	 * Null until loadList's response has been parsed, so any handler that reads it before then
	 * must check it first.
	 */
	private HemaiDetail datainfo;

	private TextView tv_faqiren;
	private ImageView iv_picture;
	private TextView tv_name;
	private TextView tv_time_left_text;
	private TextView tv_time_left_time;
	private TextView tv_author;
	private TextView tv_size;
	private TextView tv_price;
	private TextView tv_count;
	private ProgressBar pb_hemaijindu_total;
	private TextView tv_hemaijindu;
	private AddAndSubView add_sub;
	private TextView tv_total_price;
	private TextView tv_total_number;

	private Button btn_confirm;
	/**
	 * Formats money and percentages with exactly two decimals; df4 formats the share ratio sent as
	 * o_rate with four.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
	DecimalFormat df4 = new DecimalFormat("0.0000");
	/**
	 * Price of one share, computed in addview as total price divided by share count.
	 */
	private double singlePrice = 0;
	/**
	 * singlePrice times buyNumber; it is updated on every change in the picker and sent as
	 * trade_price.
	 */
	private double orderPrice = 0;
	private int buyNumber = 0;
	/**
	 * Id of the order already created on the server; empty or "0" both mean none exists yet, so
	 * the pay methods create one first.
	 */
	private String order_id = "";
	/**
	 * Set to 1 once a pay popup has been built, so onResume only checks the app-wide WeiXin result
	 * after this screen has started a payment.
	 */
	private int isPayStart = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		hm_id = getIntent().getStringExtra("data");
		// Without an id there is nothing to load, so the activity ends before inflating its
		// layout; the return keeps init from touching views that were never created.
		if (hm_id == null || hm_id.isEmpty()) {
			finish();
			return;
		}
		setContentView(R.layout.hemai_join_a);
		init();
		loadList();
	}

	private void initValue() {

	}

	/**
	 * Binds every view and routes clicks on back, share, the error image, the shop label, the
	 * picture and the confirm button to onClick.
	 */
	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("参与合买");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		share = (ImageView) findViewById(R.id.share);
		share.setClickable(true);
		share.setOnClickListener(this);

		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);

		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);

		tv_faqiren = (TextView) findViewById(R.id.tv_faqiren);
		tv_faqiren.setClickable(true);
		tv_faqiren.setOnClickListener(this);

		iv_picture = (ImageView) findViewById(R.id.iv_picture);
		iv_picture.setClickable(true);
		iv_picture.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time_left_text = (TextView) findViewById(R.id.tv_time_left_text);
		tv_time_left_time = (TextView) findViewById(R.id.tv_time_left_time);
		tv_author = (TextView) findViewById(R.id.tv_author);
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_count = (TextView) findViewById(R.id.tv_count);
		pb_hemaijindu_total = (ProgressBar) findViewById(R.id.pb_hemaijindu_total);
		tv_hemaijindu = (TextView) findViewById(R.id.tv_hemaijindu);
		add_sub = (AddAndSubView) findViewById(R.id.add_sub);
		tv_total_price = (TextView) findViewById(R.id.tv_total_price);
		tv_total_number = (TextView) findViewById(R.id.tv_total_number);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		tv_faqiren.setClickable(true);
		tv_faqiren.setOnClickListener(this);

		btn_confirm.setOnClickListener(this);
	}

	/**
	 * Also used as the retry action when the error image is tapped; the loading layer is shown
	 * here and hidden in onFinish whether the request succeeds or fails.
	 */
	private void loadList() {
		layout_loading.setVisibility(View.VISIBLE);

		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("hm_id", hm_id);
		String url = GetCommand.getHemaiDetail();
		Log.d(TAG, url + "?" + params.toString());
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.d(TAG,response.toString());
				// A parse error, or any exception thrown while addview fills the views, lands in
				// this catch and shows the error layout instead of crashing.
				try {
					Gson gson = new Gson();
					HemaiDetailInfo detailInfo = gson.fromJson(response.toString(), HemaiDetailInfo.class);
					datainfo = detailInfo.getInfo();
					addview();
				} catch (Exception e) {
					layout_error.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				layout_error.setVisibility(View.VISIBLE);
				Log.e(TAG, " onFailure" + error.toString());
			}

			@Override
			public void onFinish() {
				layout_loading.setVisibility(View.GONE);
			}

		});

	}

	/**
	 * Fills the views from datainfo and derives the share price and progress. Example: total price
	 * "1000" with 10 shares gives singlePrice 100.0; with 3 shares bought the bar is 3 of 10 and
	 * the label reads 30.00%.
	 */
	protected void addview() {
		title.setText(datainfo.getHl_pp_name());
		tv_faqiren.setText("发起店铺：" + datainfo.getHl_name());
		ImageLoaderUtil.loadImage(context, datainfo.getHl_pp_quick_view(), iv_picture);
		tv_name.setText(datainfo.getHl_pp_name());

		tv_author.setText("作者：" + datainfo.getEditor_name());
		tv_size.setText(context.getString(R.string.inch, datainfo.getHl_pp_length(), datainfo.getHl_pp_height()));
		tv_price.setText("售价：￥" + datainfo.getHm_total_price());
		tv_time_left_time.setText(TimeHelper.parseOurTimeRelativeNow(datainfo.getHm_end_time()));

		int total = datainfo.getHm_divid_count();
		int purchase = datainfo.getHm_purchase_count();
		// The total price arrives as a string and is parsed here; a value that is not a number
		// throws, and loadList's catch turns that into the error layout.
		singlePrice = Double.valueOf(datainfo.getHm_total_price()) / total;
		pb_hemaijindu_total.setMax(total);
		pb_hemaijindu_total.setProgress(purchase);
		// The 100f factor forces float division, so 3 of 10 gives 30.0 rather than the 0 that
		// integer division would give.
		float percent = 100f * purchase / total;
		tv_hemaijindu.setText("进度：" + purchase + "/" + total + "\t（" + df.format(percent) + "%）");
		add_sub.setOnNumChangeListener(new AddAndSubView.OnNumChangeListener() {

			@Override
			public void onNumChange(View view, int num) {
				// Any change in the count clears the existing order so the next payment creates a
				// new order with the new amount. Example: 2 shares at 100.0 give orderPrice 200.0,
				// shown as 200.00.
				order_id = "";
				buyNumber = num;
				orderPrice = singlePrice * num;
				tv_total_price.setText("总价：" + df.format(orderPrice) + "元");
				tv_total_number.setText("共" + num + "份");
			}
		});
		// Only state 3 keeps the picker and bottom bar visible and shows how many shares can still
		// be bought; every other state hides them.
		if (datainfo.getHm_state() != 3) {
			tv_count.setText("(共" + total + "份，每份单价：￥" + df.format(singlePrice) + "元");
			layout_bottom.setVisibility(View.GONE);
			add_sub.setVisibility(View.GONE);
			// States 4 to 7 replace the time left with a fixed status text; any other non-3 state
			// keeps the countdown visible.
			if (datainfo.getHm_state() == 4) {
				tv_time_left_text.setText("合买已完成");
				tv_time_left_time.setVisibility(View.GONE);
			} else if (datainfo.getHm_state() == 5) {
				tv_time_left_text.setText("合买已完成");
				tv_time_left_time.setVisibility(View.GONE);
			} else if (datainfo.getHm_state() == 6) {
				tv_time_left_text.setText("作品已售出");
				tv_time_left_time.setVisibility(View.GONE);
			} else if (datainfo.getHm_state() == 7) {
				tv_time_left_text.setText("合买失败");
				tv_time_left_time.setVisibility(View.GONE);
			}
		} else {
			tv_count.setText("(共" + total + "份，每份单价：￥" + df.format(singlePrice) + "元，您还能购买" + datainfo.getHm_left() + "份)");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.btn_confirm: {
			// The count must be between 1 and the server's hm_left; if it is not, a tip is shown
			// and no pay popup opens.
			if(buyNumber<1){
				showTip("请选择购买份数");
				break;
			}
			if(buyNumber>datainfo.getHm_left()){
				showTip("您本件作品最多还可以购买"+datainfo.getHm_left()+"份");
				break;
			}
			// Building the popup shows it and sets isPayStart; the reference itself is not kept.
			MyPayPopupWindows popupWindows = new MyPayPopupWindows(this, btn_confirm);
		}
			break;
		case R.id.share: {
			String shareURL = "";
			Intent intentShare = new Intent(this, ArtShareActivity.class);
			intentShare.putExtra("type", 4);
			intentShare.putExtra("share_url", shareURL);
			startActivity(intentShare);
		}
			break;
		case R.id.tv_faqiren: {
			if (datainfo == null) {
				break;
			}
			Intent intent = new Intent(context, GalleryActivity.class);
			intent.putExtra("data", datainfo.getHl_id());
			context.startActivity(intent);
		}
			break;
		case R.id.iv_picture: {
			if (datainfo == null) {
				break;
			}
			List<String> listImage = new ArrayList<String>();
			// Gathers every share image URL so the viewer can page through all of them, starting
			// at the first.
			for (ShareImage img : datainfo.getShare_image()) {
				listImage.add(img.getShare_image());
			}
			imageBrower(0, listImage);
		}
			break;
		case R.id.img_error:
			loadList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WeiXin result is read from the application object when the user returns to this
		// screen, because that payment finishes outside this activity.
		if (isPayStart == 1 && DorrerelAplication.getInstance().isWeiXinPaySuccess()) {
			whenPaySuccess();
		}
	}

	/**
	 * Updates only the local remaining-share count and its label; the server detail is not fetched
	 * again.
	 */
	private void whenPaySuccess() {
		datainfo.setHm_left(datainfo.getHm_left()-buyNumber);
		tv_count.setText("(共" + datainfo.getHm_divid_count() + "份，每份单价：￥" + df.format(singlePrice) + "元，您还能购买" + datainfo.getHm_left() + "份)");
	}

	// 扣除余额
	public void payByPurse(String pwd) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("正在生成订单...");
		dialog.show();
		RequestParams params = new RequestParams();

		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("order_id", order_id);
		params.put("p_p", pwd);
		Log.d(TAG, GetCommand.payHemaiByPurse());
		HttpUtil.post(GetCommand.payHemaiByPurse(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					if (response.getInt("result") == 1) {
						showTip("支付成功！");
						activityFinish();
					} else {
						showTip(response.getString("info"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					showTip("因为网络原因，支付失败！");
				}

			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，支付失败！");
			}

			@Override
			public void onFinish() {
				dialog.cancel();
			}

		});
	}

	/**
	 * Payment popup bound to this activity's state; each pay method reads datainfo, orderPrice and
	 * buyNumber as they are when the user picks a method.
	 */
	public class MyPayPopupWindows extends PayPopupWindows {

		public MyPayPopupWindows(Activity mContext, View parent) {
			super(mContext, parent);
			isPayStart = 1;
		}

		@Override
		public void payByWeiXin() {
			// A new order is created only when none exists; otherwise the stored order_id is
			// passed straight to the WeiXin payment.
			if (order_id.isEmpty() || order_id.equals("0")) {
				final ProgressDialog dialog = new ProgressDialog(HemaiJoinActivity.this);
				dialog.setTitle("正在生成订单...");
				dialog.show();
				RequestParams params = new RequestParams();
				params.put("seller_userid", datainfo.getHl_master_id());
				params.put("pp_id", datainfo.getHl_pp_id());
				params.put("pp_type", "2");
				params.put("trade_price", String.valueOf(orderPrice));
				params.put("user_id", SettingsUtils.getUserId(context));
				params.put("user_nickname", SettingsUtils.getUserName(context));
				params.put("user_phone", SettingsUtils.getPhoneNumber(context));
				params.put("hm_id", hm_id);
				params.put("pp_name", datainfo.getHl_pp_name());
				params.put("user_paytype", "alipay");
				params.put("o_divid_count", String.valueOf(buyNumber));
				// Fraction of all shares being bought, e.g. 2 of 10 is sent as 0.2000.
				params.put("o_rate", String.valueOf(df4.format(buyNumber * 1.0 / datainfo.getHm_divid_count())));
				Log.d(TAG, GetCommand.hemaiPai() + "?" + params.toString());
				HttpUtil.get(GetCommand.hemaiPai(), params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						Log.d(TAG, response.toString());
						try {
							if (response.getInt("result") == 1) {
								// The order id is stored before the payment starts so a retry
								// without changing the count reuses this order.
								order_id = response.getString("order_id");
								if (order_id.equals("0") || order_id.isEmpty()) {
									showTip("支付失败");
								} else {
									payByWeiXin(datainfo.getHl_pp_name(), order_id, String.valueOf(orderPrice), "2");
								}
							} else {
								showTip(response.getString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							showTip("支付失败");
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，购买失败！");
					}

					@Override
					public void onFinish() {
						dialog.cancel();
					}

				});
			} else {
				payByWeiXin(datainfo.getHl_pp_name(), order_id, String.valueOf(orderPrice), "2");
			}
		}

		@Override
		public void payByPurse(final String pwd) {
			// The purse payment needs an order id first, so when none exists one is created and
			// the password is captured (final) for use in the callback.
			if (!order_id.isEmpty() && !order_id.equals("0")) {
				HemaiJoinActivity.this.payByPurse(pwd);
			} else {
				final ProgressDialog dialog = new ProgressDialog(HemaiJoinActivity.this);
				dialog.setTitle("正在生成订单...");
				dialog.show();
				RequestParams params = new RequestParams();
				params.put("seller_userid", datainfo.getHl_master_id());
				params.put("pp_id", datainfo.getHl_pp_id());
				params.put("pp_type", "2");
				params.put("trade_price", String.valueOf(orderPrice));
				params.put("user_id", SettingsUtils.getUserId(context));
				params.put("user_nickname", SettingsUtils.getUserName(context));
				params.put("user_phone", SettingsUtils.getPhoneNumber(context));
				params.put("hm_id", hm_id);
				params.put("pp_name", datainfo.getHl_pp_name());
				params.put("user_paytype", "alipay");
				params.put("o_divid_count", String.valueOf(buyNumber));
				params.put("o_rate", String.valueOf(df4.format(buyNumber * 1.0 / datainfo.getHm_divid_count())));
				Log.d(TAG, GetCommand.hemaiPai() + "?" + params.toString());
				HttpUtil.get(GetCommand.hemaiPai(), params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						Log.d(TAG, response.toString());
						try {
							if (response.getInt("result") == 1) {
								order_id = response.getString("order_id");
								if (order_id.equals("0") || order_id.isEmpty()) {
									showTip("支付失败");
								} else {
									HemaiJoinActivity.this.payByPurse(pwd);
								}
							} else {
								showTip(response.getString("info"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							showTip("支付失败");
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，购买失败！");
					}

					@Override
					public void onFinish() {
						dialog.cancel();
					}
				});
			}
		}

		/**
		 * Unlike the other two methods, this always creates a new order and gives the raw response
		 * to payOfZhifubao.
		 */
		@Override
		public void payByAlipay() {
			final ProgressDialog dialog = new ProgressDialog(HemaiJoinActivity.this);
			dialog.setTitle("正在生成订单...");
			dialog.show();
			RequestParams params = new RequestParams();
			params.put("seller_userid", datainfo.getHl_master_id());
			params.put("pp_id", datainfo.getHl_pp_id());
			params.put("pp_type", "2");
			params.put("trade_price", String.valueOf(orderPrice));
			params.put("user_id", SettingsUtils.getUserId(context));
			params.put("user_nickname", SettingsUtils.getUserName(context));
			params.put("user_phone", SettingsUtils.getPhoneNumber(context));
			params.put("hm_id", hm_id);
			params.put("pp_name", datainfo.getHl_pp_name());
			params.put("user_paytype", "alipay");
			params.put("o_divid_count", String.valueOf(buyNumber));
			params.put("o_rate", String.valueOf(df4.format(buyNumber * 1.0 / datainfo.getHm_divid_count())));
			Log.d(TAG, GetCommand.hemaiPai() + "?" + params.toString());
			HttpUtil.get(GetCommand.hemaiPai(), params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {
					Log.d(TAG, response.toString());
					try {
						payOfZhifubao(response);
					} catch (Exception e) {
						e.printStackTrace();
						showTip("支付失败");
					}
				}

				@Override
				public void onFailure(Throwable error) {
					Log.e(TAG, " onFailure" + error.toString());
					showTip("因为网络原因，购买失败！");
				}

				@Override
				public void onFinish() {
					dialog.cancel();
				}

			});
		}

		/**
		 * Clearing the order id makes the next payment attempt create a fresh order.
		 */
		@Override
		public void onCancel() {
			order_id = "";
		}

		@Override
		public void onPaySuccess(int pay_result) {
			showTip("支付成功");
			whenPaySuccess();
		}

		@Override
		public void onPayWaitConfrim(int pay_result) {
			showTip("支付结果确认中！");
		}

		@Override
		public void onPayFail(int pay_result) {
			showTip("支付失败！");
		}
	}

	/**
	 * The viewer takes the URLs as an array plus the index to show first.
	 */
	private void imageBrower(int position, List<String> urlList) {
		String[] urls = urlList.toArray(new String[urlList.size()]);
		Intent intent = new Intent(context, ImageGalleryUrlActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
