/*
 * Shows one order, looked up by the out_trade_no extra, and lets the user pay for it. onCreate
 * reads the extra, binds the views in init and calls loadData, whose response fills orderModel and
 * then the views through initData. The pay button opens OrderAddressActivity while the order has
 * no address, and onActivityResult then replaces orderModel and redraws. Otherwise it opens
 * MyPayPopupWindows, which sets isPayStart so that onResume can pick up a WeiXin result. Success
 * reported to onPaySuccess, or seen in onResume, goes through whenPaySuccess.
 */
package com.dorrerel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.OrderList;
import com.dorrerel.model.OrderModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.PayPopupWindows;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import org.json.JSONObject;

/**
 * 订单支付界面
 * 
 */
public class OrderPayActivity extends WrapperActivity {

	private static final String TAG = "OrderPayActivity";
	/**
	 * Order key taken from the launching intent and sent as the lookup parameter in loadData.
	 */
	private String out_trade_no;
	/**
	 * Null until loadData gets a non-empty info list; later replaced by the address screen's
	 * result and handed on to other screens as the "data" extra.
	 */
	private OrderModel orderModel;

	// 是否启动了支付流程
	private int isPayStart = 0;

	private RelativeLayout layout_error, layout_loading, layout_address;
	private TextView title, tv_address_name, tv_address_tel, tv_address_place,
			tv_art_name, tv_time, tv_pay_price, tv_yunfei, tv_price;
	private ImageView ivBack, img_error, img_art;
	private Button btn_pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// getStringExtra returns null when the extra is absent, so out_trade_no may be null
			// from here on.
			out_trade_no = getIntent().getStringExtra("out_trade_no");
		} catch (Exception e) {
			finish();
		}
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_pay);

		// init must come before loadData because the response handlers use layout_error and
		// layout_loading.
		init();
		loadData();
	}

	private void init() {
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		// Tapping the error image calls loadData again, so the user can retry a failed load.
		img_error.setOnClickListener(this);

		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("订单支付");

		layout_address = (RelativeLayout) findViewById(R.id.layout_address);
		layout_address.setOnClickListener(this);
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);
		tv_address_tel = (TextView) findViewById(R.id.tv_address_tel);
		tv_address_place = (TextView) findViewById(R.id.tv_address_place);

		img_art = (ImageView) findViewById(R.id.img_art);
		tv_art_name = (TextView) findViewById(R.id.tv_art_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		tv_price = (TextView) findViewById(R.id.tv_price);

		tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);

		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setOnClickListener(this);
	}

	/**
	 * Shows the loading overlay and hides any earlier error, then fetches the order detail.
	 * onFinish hides the overlay whatever the outcome. A null or empty info list, a parse error or
	 * a network failure each show the error layout, and only the first list entry is used.
	 */
	private void loadData() {
		layout_loading.setVisibility(View.VISIBLE);
		layout_error.setVisibility(View.GONE);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("out_trade_no", out_trade_no);
		Log.d(TAG, GetCommand.getOrderDetail() + "?" + params.toString());
		HttpUtil.get(GetCommand.getOrderDetail(), params,
				new AsyncHttpResponseHandler() {
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							Gson gson = new Gson();
							OrderList orderList = gson.fromJson(
									response.toString(), OrderList.class);
							if (orderList.getInfo() != null) {
								if (!orderList.getInfo().isEmpty()) {
									orderModel = orderList.getInfo().get(0);
									initData();
								} else {
									layout_error.setVisibility(View.VISIBLE);
								}

							} else {
								layout_error.setVisibility(View.VISIBLE);
							}

						} catch (Exception e) {
							layout_error.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						layout_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						layout_loading.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Copies orderModel into the views, so orderModel must be non-null. A null or empty address
	 * changes the button to the address-picker label and leaves tv_address_place as it was.
	 */
	private void initData() {
		// 收货地址信息
		tv_address_name.setText(orderModel.getUser_nickname());
		tv_address_tel.setText(orderModel.getUser_phone());
		ImageLoaderUtil.loadImage(this, orderModel.getPp_img(), img_art);
		tv_art_name.setText(orderModel.getPp_name());
		tv_time.setText("下单时间：" + orderModel.getCreateorder_time());
		tv_yunfei.setText(orderModel.getTrans_type());
		tv_price.setText("￥ " + orderModel.getTrade_price());
		tv_pay_price.setText("￥ " + orderModel.getTrade_price());

		if (orderModel.getUser_address() == null
				|| orderModel.getUser_address().equals("")) {
			// 未设置收货地址
			btn_pay.setText("选择收货地址");
		} else {
			btn_pay.setText("立即支付");
			tv_address_place.setText(orderModel.getUser_address());
		}
	}

	/**
	 * isPayStart is 1 only after a MyPayPopupWindows was built and not cancelled, so a plain
	 * resume never reads the app-wide WeiXin success flag.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// 从微信支付返回时，若支付成功则进行支付成功处理
		if (isPayStart == 1) {
			if (DorrerelAplication.getInstance().isWeiXinPaySuccess()) {
				whenPaySuccess();
			}
		}
	}

	/**
	 * Marks the local copy as paid, with trade_state 1 and the current time, hands it to
	 * OrderDetailsActivity and closes this screen. The server is not asked again here.
	 */
	protected void whenPaySuccess() {
		orderModel.setTrade_state(1);
		orderModel.setPay_time(TimeHelper.mCurrentTime());
		Intent intent = new Intent(this, OrderDetailsActivity.class);
		intent.putExtra("data", orderModel);
		startActivity(intent);
		hideKeyboard();
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.layout_address: {
			Intent intentAddress = new Intent(this, OrderAddressActivity.class);
			intentAddress.putExtra("data", orderModel);
			// Request code 0 is the one onActivityResult checks for.
			startActivityForResult(intentAddress, 0);
		}
			break;
		case R.id.btn_pay: {
			// Ignores taps that come before the order has loaded.
			if (orderModel == null) {
				break;
			}
			// Uses the same empty-address test as initData, so the button's action matches its
			// label. With an address it builds the popup, and its constructor sets isPayStart.
			if (orderModel.getUser_address() == null
					|| orderModel.getUser_address().equals("")) {
				// 未设置收货地址
				Intent intentAddress = new Intent(this, OrderAddressActivity.class);
				intentAddress.putExtra("data", orderModel);
				startActivityForResult(intentAddress, 0);
			} else {
				// 弹出支付框
				new MyPayPopupWindows(this, btn_pay);
			}
		}
			break;
		case R.id.img_error:
			loadData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK replaces orderModel. A cancelled pick keeps the old
		// order.
		if (requestCode == 0) {
			if (resultCode == Activity.RESULT_OK) {
				orderModel = (OrderModel) data.getSerializableExtra("data");
				initData();
			}
		}
	}

	/**
	 * Ties the popup's payment choices to this activity's orderModel and TAG.
	 */
	public class MyPayPopupWindows extends PayPopupWindows {

		public MyPayPopupWindows(Activity mContext, View parent) {
			super(mContext, parent);
			// Set on construction so onResume checks the WeiXin result. onCancel sets it back to
			// 0.
			isPayStart = 1;
		}

		@Override
		public void payByAlipay() {
			// 构造一个预先的订单,然后传给支付宝促成支付
			final ProgressDialog dialog = new ProgressDialog(
					OrderPayActivity.this);
			dialog.setTitle("正在生成支付宝订单...");
			dialog.show();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			// The Alipay path first asks the server, keyed by trade_id, for the order data, then
			// passes the raw response to payOfZhifubao. Any exception there shows a failure tip.
			params.put("trade_id", orderModel.getTrade_id());
			HttpUtil.get(GetCommand.keepOrder(), params,
					new AsyncHttpResponseHandler() {
						public void onSuccess(String response) {
							Log.d(TAG, response.toString());
							try {
								payOfZhifubao(response);
							} catch (Exception e) {
								showTip("支付失败！");
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error) {
							Log.e(TAG, " onFailure" + error.toString());
							showTip("因为网络原因，支付失败！");
						}

						@Override
						public void onFinish() {
							// Cancelling in onFinish closes the dialog after both success and
							// failure.
							dialog.cancel();
						}
					});
		}

		@Override
		public void payByPurse(String pwd) {
			// 余额支付
			final ProgressDialog dialog = new ProgressDialog(
					OrderPayActivity.this);
			dialog.setTitle("正在生成订单...");
			dialog.show();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			// Balance payment posts the user id, out_trade_no as order_id, and the entered
			// password.
			params.put("user_id", SettingsUtils.getUserId(context));
			params.put("order_id", orderModel.getOut_trade_no());
			params.put("p_p", pwd);
			Log.d(TAG, GetCommand.payByPurse());
			HttpUtil.post(GetCommand.payByPurse(), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							Log.d(TAG, response.toString());
							// 验证是否支付成功
							try {
								// A result of 1 means paid. Any other value shows the server's
								// info text. This path finishes without whenPaySuccess, so no
								// details screen is opened.
								if (response.getInt("result") == 1) {
									showTip("支付成功！");
									activityFinish();
								} else {
									showTip(response.getString("info")
											+ "。您可以在我的交易订单列表中继续完成支付！");
								}
							} catch (Exception e) {
								e.printStackTrace();
								showTip("因为网络原因，支付失败,您可以在我的交易订单列表中继续完成支付！");
							}
						}

						@Override
						public void onFailure(Throwable error) {
							Log.e(TAG, " onFailure" + error.toString());
							showTip("因为网络原因，支付失败,您可以在我的交易订单列表中继续完成支付！");
						}

						@Override
						public void onFinish() {
							dialog.cancel();
						}
					});
		}

		@Override
		public void onPaySuccess(int pay_result) {
			showTip("支付成功");
			// whenPaySuccess finishes the activity before the popup is dismissed.
			whenPaySuccess();
			dismiss();
		}

		@Override
		public void onPayWaitConfrim(int pay_result) {
			showTip("支付结果确认中,您可以在我的交易订单列表中继续完成交易！");
		}

		@Override
		public void onPayFail(int pay_result) {
			showTip("支付失败,您可以在我的交易订单列表中继续完成支付！");
		}

		@Override
		public void onCancel() {
			// Clearing the flag stops a later onResume from acting on the WeiXin success flag.
			isPayStart = 0;
		}

		@Override
		public void payByWeiXin() {
			// Passes the product name, out_trade_no and price to the inherited four-argument
			// payByWeiXin. The outcome is read in onResume.
			payByWeiXin(orderModel.getPp_name(), orderModel.getOut_trade_no(),
					orderModel.getTrade_price(), "1");
		}
	}
}
