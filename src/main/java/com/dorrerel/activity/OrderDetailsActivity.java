/*
 * Shows one order's details and carries out the actions a buyer or seller can take on it. The
 * order arrives either as a serialized OrderModel under "data" or as an "out_trade_no" string, in
 * which case loadData fetches it. Both routes end in initData, which draws the progress rows,
 * status text and the buttons allowed for the current trade_state and role. onClick sends taps to
 * dialogs, to other activities or to request methods; on a result of 1 those methods patch
 * orderModel in place and call initData again instead of refetching. init must run before either
 * loader, because every other method uses the view fields it fills.
 */
package com.dorrerel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.OrderList;
import com.dorrerel.model.OrderModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * init passes this activity as the click listener for every tappable view, so all taps on this
 * screen arrive in the single onClick below and are told apart by view id.
 */
public class OrderDetailsActivity extends WrapperActivity {
	private static final String TAG = "OrderDetailsActivity";
	private ImageView ivBack;
	private TextView title;
	private TextView callmaijia;

	// 订单信息
	private String out_trade_no;
	/**
	 * The order being shown. Every render and request reads it, and the request callbacks change
	 * its fields directly before calling initData, so it can run ahead of the server copy until
	 * the next fetch.
	 */
	private OrderModel orderModel;

	// 出现异常
	private RelativeLayout layout_error;
	/**
	 * Tapping this image calls loadData again, which hides the error layout and shows the loading
	 * one, so it works as a retry after a failed fetch.
	 */
	private ImageView img_error;
	private RelativeLayout layout_loading;

	// 卖家或买家
	private boolean isSeller;

	// 订单流程
	private RelativeLayout layout_facetoface;
	/**
	 * Each progress row is a layout plus a state label and a time label. initData hides every row,
	 * shows the rows that belong to the current trade_state, and paints the current step's row
	 * blue with white text.
	 */
	private TextView tv_facetoface_state;
	private TextView tv_facetoface_time;

	private RelativeLayout layout_tuikuanchuli;
	private TextView tv_tuikuanchuli_state;
	private TextView tv_tuikuanchuli_time;

	private RelativeLayout layout_tuikuanshenqing;
	private TextView tv_tuikuanshenqing_time;

	private RelativeLayout layout_shouhuo;
	private TextView tv_shouhuo_state;
	private TextView tv_shouhuo_time;

	private RelativeLayout layout_fahuo;
	private TextView tv_fahuo_state;
	private TextView tv_fahuo_time;

	private RelativeLayout layout_fukuan;
	private TextView tv_fukuan_state;
	private TextView tv_fukuan_time;

	private RelativeLayout layout_creat;
	private TextView tv_creat_time;

	// 订单信息
	private ImageView img_head;
	private TextView tv_nickname;
	private TextView tv_state;
	private ImageView img_art;
	private TextView tv_art_name;
	private TextView tv_time;
	private TextView tv_price;

	// 买家卖家操作按钮
	private Button btn_fahuo;
	/**
	 * initData hides all nine action buttons on every call and then shows only those matching
	 * isSeller and trade_state, so no button stays visible from an earlier render.
	 */
	private Button btn_shouhuo;

	private Button btn_shanchu;
	private Button btn_xiugai;

	private Button btn_fukuan;
	private Button btn_tuikuan;

	private Button btn_tongyi;
	private Button btn_butongyi;

	private Button btn_paydangmian;

	// 交易信息
	private TextView tv_receive_name;
	/**
	 * These four labels are filled only through initControlData, from the buyer-side fields of the
	 * order.
	 */
	private TextView tv_receive_tel;
	private TextView tv_receive_address;
	private TextView tv_tran_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_details);

		// With a full OrderModel the screen draws at once. Otherwise it needs a non-empty
		// "out_trade_no" to fetch the order. With neither, the activity finishes before init, so
		// none of the view fields are ever used.
		orderModel = (OrderModel) getIntent().getSerializableExtra("data");
		if (orderModel == null) {
			out_trade_no = getIntent().getStringExtra("out_trade_no");
			if (out_trade_no == null || out_trade_no.equals("")) {
				finish();
				return;
			}
			init();
			loadData();
		} else {
			init();
			initData();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the onCreate branching for an intent delivered to an instance that already
		// exists. init runs again, looks up the same views and registers the same listeners, and
		// then the new order is drawn or fetched. An intent with neither extra closes the screen.
		orderModel = (OrderModel) intent.getSerializableExtra("data");
		if (orderModel == null) {
			out_trade_no = intent.getStringExtra("out_trade_no");
			if (out_trade_no == null || out_trade_no.equals("")) {
				finish();
				return;
			}
			init();
			loadData();
		} else {
			init();
			initData();
		}
	}

	/**
	 * Binds every view field and registers the click listeners. loadData, initData and the request
	 * callbacks all dereference these fields, which is why both entry points call init first.
	 */
	private void init() {
		// 异常界面
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

		// 顶部导航
		title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		callmaijia = (TextView) findViewById(R.id.tv_callmaijia);
		// This header link is made visible here. Tapping it runs chat(), which opens a
		// conversation with the other party of the order.
		callmaijia.setVisibility(View.VISIBLE);
		callmaijia.setClickable(true);
		callmaijia.setOnClickListener(this);

		// 流程
		layout_facetoface = (RelativeLayout) findViewById(R.id.layout_facetoface);
		tv_facetoface_state = (TextView) findViewById(R.id.tv_facetoface_state);
		tv_facetoface_time = (TextView) findViewById(R.id.tv_facetoface_time);

		layout_tuikuanchuli = (RelativeLayout) findViewById(R.id.layout_tuikuanchuli);
		tv_tuikuanchuli_state = (TextView) findViewById(R.id.tv_tuikuanchuli_state);
		tv_tuikuanchuli_time = (TextView) findViewById(R.id.tv_tuikuanchuli_time);

		layout_tuikuanshenqing = (RelativeLayout) findViewById(R.id.layout_tuikuanshenqing);
		tv_tuikuanshenqing_time = (TextView) findViewById(R.id.tv_tuikuanshenqing_time);

		layout_shouhuo = (RelativeLayout) findViewById(R.id.layout_shouhuo);
		tv_shouhuo_state = (TextView) findViewById(R.id.tv_shouhuo_state);
		tv_shouhuo_time = (TextView) findViewById(R.id.tv_shouhuo_time);

		layout_fahuo = (RelativeLayout) findViewById(R.id.layout_fahuo);
		tv_fahuo_state = (TextView) findViewById(R.id.tv_fahuo_state);
		tv_fahuo_time = (TextView) findViewById(R.id.tv_fahuo_time);

		layout_fukuan = (RelativeLayout) findViewById(R.id.layout_fukuan);
		tv_fukuan_state = (TextView) findViewById(R.id.tv_fukuan_state);
		tv_fukuan_time = (TextView) findViewById(R.id.tv_fukuan_time);

		layout_creat = (RelativeLayout) findViewById(R.id.layout_creat);
		tv_creat_time = (TextView) findViewById(R.id.tv_creat_time);

		// 基本信息
		img_head = (ImageView) findViewById(R.id.img_head);

		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		// Tapping the nickname opens the other party's profile screen; the onClick case decides
		// which user id is sent.
		tv_nickname.setOnClickListener(this);

		tv_state = (TextView) findViewById(R.id.tv_state);

		img_art = (ImageView) findViewById(R.id.img_art);
		img_art.setClickable(true);
		img_art.setOnClickListener(this);

		tv_art_name = (TextView) findViewById(R.id.tv_art_name);

		tv_time = (TextView) findViewById(R.id.tv_time);

		tv_price = (TextView) findViewById(R.id.tv_price);

		// 操作按钮
		btn_fahuo = (Button) findViewById(R.id.btn_fahuo);
		btn_fahuo.setOnClickListener(this);
		btn_shouhuo = (Button) findViewById(R.id.btn_shouhuo);
		btn_shouhuo.setOnClickListener(this);

		btn_shanchu = (Button) findViewById(R.id.btn_shanchu);
		btn_shanchu.setOnClickListener(this);
		btn_xiugai = (Button) findViewById(R.id.btn_xiugai);
		btn_xiugai.setOnClickListener(this);

		btn_fukuan = (Button) findViewById(R.id.btn_fukuan);
		btn_fukuan.setOnClickListener(this);
		btn_tuikuan = (Button) findViewById(R.id.btn_tuikuan);
		btn_tuikuan.setOnClickListener(this);

		btn_tongyi = (Button) findViewById(R.id.btn_tongyi);
		btn_tongyi.setOnClickListener(this);
		btn_butongyi = (Button) findViewById(R.id.btn_butongyi);
		btn_butongyi.setOnClickListener(this);

		btn_paydangmian = (Button) findViewById(R.id.btn_paydangmian);
		btn_paydangmian.setOnClickListener(this);

		// 交易信息
		tv_receive_name = (TextView) findViewById(R.id.tv_receive_name);
		tv_receive_tel = (TextView) findViewById(R.id.tv_receive_tel);
		tv_receive_address = (TextView) findViewById(R.id.tv_receive_address);
		tv_tran_type = (TextView) findViewById(R.id.tv_tran_type);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			activityFinish(); // 退出Ac
			return true;
		}
		// Only back is consumed here and goes through activityFinish(). Other keys keep their
		// default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void loadData() {
		// The loading layout stays up until onFinish, which the handler calls after either
		// outcome. A stale error layout is hidden first so that a retry starts clean.
		layout_loading.setVisibility(View.VISIBLE);
		layout_error.setVisibility(View.GONE);

		RequestParams params = new RequestParams();
		params.put("out_trade_no", out_trade_no);
		// Logs the full request URL with its query so a failing fetch can be reproduced by hand.
		Log.d(TAG, GetCommand.getOrderDetail() + "?" + params.toString());

		HttpUtil.get(GetCommand.getOrderDetail(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
						layout_loading.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							// Any exception thrown while parsing or reading the result goes to the
							// catch below, so a malformed body shows the error layout instead of
							// closing the screen.
							Gson gson = new Gson();
							OrderList orderList = gson.fromJson(
									response.toString(), OrderList.class);
							// A null or empty list shows the error view.
							if (orderList.getInfo() != null) {
								if (!orderList.getInfo().isEmpty()) {
									// Only the first entry is used. For example, if info holds two
									// orders for the same out_trade_no, the second one is ignored.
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
						// A network or HTTP failure also ends in the error layout, and img_error
						// offers the retry; no toast is shown for a failed fetch.
						Log.e(TAG, " onFailure" + error.toString());
						layout_error.setVisibility(View.VISIBLE);
					}
				});

	}

	/**
	 * Draws orderModel into every view. It is called after each local state change as well as
	 * after loading, so each step that shows something first resets what a previous call may have
	 * shown. The role is decided first, because it picks whose avatar and nickname appear and
	 * which buttons are offered.
	 */
	private void initData() {

		// 判断买家还是卖家
		if (SettingsUtils.getUserId(this).equals(orderModel.getSeller_userid())) {
			isSeller = true;
		} else {
			isSeller = false;
		}

		// 作品信息
		ImageLoaderUtil.loadImage(context, orderModel.getPp_img(), img_art);
		tv_art_name.setText(orderModel.getPp_name());
		// The price string is shown as stored, with no formatting; after updatePrice it is exactly
		// the text the seller typed.
		tv_price.setText("订单金额：" + orderModel.getTrade_price());

		// 交易信息：收货人、收获方式
		initControlData(orderModel.getUser_nickname(),
				orderModel.getUser_phone(), orderModel.getUser_post(),
				orderModel.getUser_address(), orderModel.getTrans_type(),
				orderModel.getTrans_id());

		// 初始化流程
		layout_creat.setVisibility(View.GONE);
		// All seven rows are hidden before the state branch. For example, after confirmReceipt
		// moves state 2 to 4, the rows shown for 2 are hidden and then shown again by the final
		// branch, instead of piling up across calls.
		layout_fukuan.setVisibility(View.GONE);
		layout_fahuo.setVisibility(View.GONE);
		layout_shouhuo.setVisibility(View.GONE);
		layout_tuikuanshenqing.setVisibility(View.GONE);
		layout_tuikuanchuli.setVisibility(View.GONE);
		layout_facetoface.setVisibility(View.GONE);

		int trade_state = orderModel.getTrade_state();
		// Branches on trade_state: 0, 1, 2, 5 or 6, 7, and everything else. Any other value,
		// including 4, which confirmReceipt sets locally, takes the final branch that shows the
		// full trail up to layout_shouhuo.
		if (trade_state == 0) {
			// 等待买家付款
			tv_time.setText("下单时间：" + orderModel.getCreateorder_time());
			tv_state.setText("等待买家付款");
			layout_creat.setVisibility(View.VISIBLE);
			layout_fukuan.setVisibility(View.VISIBLE);
			tv_creat_time.setText("下单时间：" + orderModel.getCreateorder_time());
			// The current step is the payment row, so it gets the blue background and white text.
			layout_fukuan.setBackgroundResource(R.color.blue);
			tv_fukuan_time.setTextColor(getResources().getColor(R.color.white));
			tv_fukuan_state.setTextColor(getResources().getColor(R.color.white));
		} else if (trade_state == 1) {
			// 等待卖家发货
			tv_time.setText("付款时间：" + orderModel.getPay_time());
			tv_state.setText("等待卖家发货");
			layout_creat.setVisibility(View.VISIBLE);
			layout_fukuan.setVisibility(View.VISIBLE);
			layout_fahuo.setVisibility(View.VISIBLE);
			tv_creat_time.setText("下单时间：" + orderModel.getCreateorder_time());
			tv_fukuan_time.setText("付款时间：" + orderModel.getPay_time());
			tv_fukuan_state.setText("已付款");
			// Rows of earlier steps are set back to a white background with grey and black text.
			// This undoes a highlight that an earlier render at a lower state may have left on the
			// same row.
			layout_fukuan.setBackgroundResource(R.color.white);
			tv_fukuan_time
					.setTextColor(getResources().getColor(R.color.grey));
			tv_fukuan_state.setTextColor(getResources()
					.getColor(R.color.black));
			layout_fahuo.setBackgroundResource(R.color.blue);
			tv_fahuo_time.setTextColor(getResources().getColor(R.color.white));
			tv_fahuo_state.setTextColor(getResources().getColor(R.color.white));
		} else if (trade_state == 2) {
			// 等待买家收货
			tv_time.setText("发货时间：" + orderModel.getDeliver_time());
			tv_state.setText("等待确认收货");
			layout_creat.setVisibility(View.VISIBLE);
			layout_fukuan.setVisibility(View.VISIBLE);
			layout_fahuo.setVisibility(View.VISIBLE);
			layout_shouhuo.setVisibility(View.VISIBLE);
			tv_creat_time.setText("下单时间：" + orderModel.getCreateorder_time());
			tv_fukuan_time.setText("付款时间：" + orderModel.getPay_time());
			tv_fukuan_state.setText("买家已付款");
			tv_fahuo_time.setText("发货时间：" + orderModel.getDeliver_time());
			tv_fahuo_state.setText("卖家已发货");

			layout_fahuo.setBackgroundResource(R.color.white);
			tv_fahuo_time
					.setTextColor(getResources().getColor(R.color.grey));
			tv_fahuo_state.setTextColor(getResources()
					.getColor(R.color.black));
			// The receipt row is now the highlighted step; the payment row keeps whatever colours
			// the layout or an earlier render gave it.
			layout_shouhuo.setBackgroundResource(R.color.blue);
			tv_shouhuo_time
					.setTextColor(getResources().getColor(R.color.white));
			tv_shouhuo_state
					.setTextColor(getResources().getColor(R.color.white));
		} else if (trade_state == 5 || trade_state == 6) {
			// 退款处理中
			layout_creat.setVisibility(View.VISIBLE);
			layout_fukuan.setVisibility(View.VISIBLE);
			layout_tuikuanshenqing.setVisibility(View.VISIBLE);
			layout_tuikuanchuli.setVisibility(View.VISIBLE);
			// The delivery row appears only when the delivery time differs from the all-zero
			// timestamp string, which the code treats as no time recorded. A refund requested
			// before shipping therefore shows the created, payment and two refund rows only.
			if (!orderModel.getDeliver_time().equals("0000-00-00 00:00:00")) {
				layout_fahuo.setVisibility(View.VISIBLE);
				tv_fahuo_time.setText("发货时间：" + orderModel.getDeliver_time());
				tv_fahuo_state.setText("卖家已发货");
			}
			tv_creat_time.setText("下单时间：" + orderModel.getCreateorder_time());
			tv_fukuan_time.setText("付款时间：" + orderModel.getPay_time());
			tv_fukuan_state.setText("买家已付款");
			tv_tuikuanshenqing_time.setText("申请时间："
					+ orderModel.getTk_submit_time());
			// tk_state is a string code from "0" to "3" that picks the refund status text. Any
			// other value leaves both labels with whatever text they held before.
			if (orderModel.getTk_state().equals("0")) {
				tv_tuikuanchuli_state.setText("等待卖家答复");
				tv_state.setText("等待卖家答复");
			} else if (orderModel.getTk_state().equals("1")) {
				tv_tuikuanchuli_state.setText("退款成功");
				tv_state.setText("退款成功");
			} else if (orderModel.getTk_state().equals("2")) {
				tv_tuikuanchuli_state.setText("卖家同意退款");
				tv_state.setText("卖家同意退款");
			} else if (orderModel.getTk_state().equals("3")) {
				tv_tuikuanchuli_state.setText("卖家拒绝退款");
				tv_state.setText("卖家拒绝退款");
			}
			// The processing time uses the same all-zero timestamp check; while it is unset, the
			// time label is left unchanged.
			if (!orderModel.getTk_deal_time().equals("0000-00-00 00:00:00")) {
				tv_tuikuanchuli_time.setText("处理时间："
						+ orderModel.getTk_deal_time());
			}

			layout_fukuan.setBackgroundResource(R.color.white);
			tv_fukuan_time
					.setTextColor(getResources().getColor(R.color.grey));
			tv_fukuan_state.setTextColor(getResources()
					.getColor(R.color.black));
			layout_fahuo.setBackgroundResource(R.color.white);
			tv_fahuo_time
					.setTextColor(getResources().getColor(R.color.grey));
			tv_fahuo_state.setTextColor(getResources()
					.getColor(R.color.black));
			// The refund processing row is the current step in both refund states, whatever
			// tk_state says.
			layout_tuikuanchuli.setBackgroundResource(R.color.blue);
			tv_tuikuanchuli_time.setTextColor(getResources().getColor(
					R.color.white));
			tv_tuikuanchuli_state.setTextColor(getResources().getColor(
					R.color.white));
		} else if (trade_state == 7) {
			// 当面交易
			layout_facetoface.setVisibility(View.VISIBLE);
			layout_creat.setVisibility(View.VISIBLE);
			tv_state.setText("当面交易");
			tv_creat_time.setText("下单时间：" + orderModel.getCreateorder_time());
			tv_facetoface_time
					.setText("确认时间：" + orderModel.getQr_time());

			layout_facetoface.setBackgroundResource(R.color.blue);
			tv_facetoface_time.setTextColor(getResources().getColor(
					R.color.white));
			tv_facetoface_state.setTextColor(getResources().getColor(
					R.color.white));
		} else {
			// 交易完成
			tv_time.setText("收货时间：" + orderModel.getGetgoods_time());
			tv_state.setText("交易完成");
			layout_creat.setVisibility(View.VISIBLE);
			layout_fukuan.setVisibility(View.VISIBLE);
			layout_fahuo.setVisibility(View.VISIBLE);
			layout_shouhuo.setVisibility(View.VISIBLE);
			tv_creat_time.setText("下单时间：" + orderModel.getCreateorder_time());
			tv_fukuan_time.setText("付款时间：" + orderModel.getPay_time());
			tv_fukuan_state.setText("买家已付款");
			tv_fahuo_time.setText("发货时间：" + orderModel.getDeliver_time());
			tv_fahuo_state.setText("卖家已发货");
			tv_shouhuo_time.setText("收货时间：" + orderModel.getGetgoods_time());
			tv_shouhuo_state.setText("交易完成");

			layout_shouhuo.setBackgroundResource(R.color.blue);
			tv_shouhuo_time
					.setTextColor(getResources().getColor(R.color.white));
			tv_shouhuo_state
					.setTextColor(getResources().getColor(R.color.white));
		}

		// Runs after the state branch, so a trade_iscancel of "1" (surrounding whitespace trimmed)
		// replaces the status text the branch wrote, while the progress rows stay as drawn.
		if (orderModel.getTrade_iscancel().trim().equals("1")) {
			tv_state.setText("交易已经取消");
		}

		// 操作按钮
		int state = orderModel.getTrade_state();
		// Same value as trade_state above. All buttons are hidden first, so only the table below
		// decides what is visible.
		btn_shanchu.setVisibility(View.GONE);
		btn_fukuan.setVisibility(View.GONE);
		btn_shouhuo.setVisibility(View.GONE);
		btn_fahuo.setVisibility(View.GONE);
		btn_xiugai.setVisibility(View.GONE);
		btn_tuikuan.setVisibility(View.GONE);
		btn_tongyi.setVisibility(View.GONE);
		btn_butongyi.setVisibility(View.GONE);
		btn_paydangmian.setVisibility(View.GONE);

		// Seller at 0 gets delete, edit price and face-to-face; at 1, ship; at 5, agree and
		// refuse. Buyer at 0 gets delete and pay; at 1, refund; at 2, refund and receive. Every
		// other pair shows no buttons; for example, a seller at 6 after answering a refund has
		// none.
		if (isSeller) {
			// The seller sees the buyer's avatar and nickname, and the buyer sees the seller's, so
			// the header always shows the other party.
			ImageLoaderUtil.loadImage(context, orderModel.getUser_head(),
					img_head);
			tv_nickname.setText(orderModel.getUser_nickname());
			if (state == 0) {
				// 等待买家付款、 删除、修改、当面交易
				btn_shanchu.setVisibility(View.VISIBLE);
				btn_xiugai.setVisibility(View.VISIBLE);
				btn_paydangmian.setVisibility(View.VISIBLE);
			} else if (state == 1) {
				// 等待卖家发货、发货
				btn_fahuo.setVisibility(View.VISIBLE);
			} else if (state == 5) {
				// 退款处理中，同意、不同意
				btn_tongyi.setVisibility(View.VISIBLE);
				btn_butongyi.setVisibility(View.VISIBLE);
			}
		} else {
			ImageLoaderUtil.loadImage(context, orderModel.getSeller_head(),
					img_head);
			tv_nickname.setText(orderModel.getSeller_nickname());
			if (state == 0) {
				// 等待买家付款、 删除、付款
				btn_shanchu.setVisibility(View.VISIBLE);
				btn_fukuan.setVisibility(View.VISIBLE);
			} else if (state == 1) {
				// 等待卖家发货、 退款
				btn_tuikuan.setVisibility(View.VISIBLE);
			} else if (state == 2) {
				// 等待买家收货、 退款、 收货
				btn_tuikuan.setVisibility(View.VISIBLE);
				btn_shouhuo.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Fills the delivery section. The transport label appends trans_id in full-width brackets only
	 * when it is non-null and non-empty; for example, type X with id 123 becomes X（123）, and with
	 * no id it is just X.
	 */
	private void initControlData(String receive_name, String receive_tel,
			String receive_post, String receive_address, String trans_type,
			String trans_id) {
		tv_receive_name.setText("收货人：" + receive_name);
		tv_receive_tel.setText(receive_tel);
		tv_receive_address.setText(receive_address);
		if (trans_id == null || trans_id.equals("")) {
			tv_tran_type.setText(trans_type);
		} else {
			tv_tran_type.setText(trans_type + "（" + trans_id + "）");
		}

	}

	// 确认收货
	private void confirmReceipt() {
		// Sends the order number with the current user id. On result 1 the order is patched to
		// trade_state 4 with the local current time as receipt time and drawn again; that lands in
		// the final initData branch and leaves the buyer with no buttons.
		RequestParams params = new RequestParams();
		params.put("out_trade_no", orderModel.getOut_trade_no());
		params.put("user_id", SettingsUtils.getUserId(this));
		HttpUtil.get(GetCommand.confirmReceipt(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("result") == 1) {
								// 交易完成
								showTip("恭喜您，交易成功！");
								orderModel.setTrade_state(4);
								orderModel.setGetgoods_time(TimeHelper
										.mCurrentTime());
								initData();
							} else {
								showTip("确认收货失败，请重试！");
							}
						} catch (Exception e) {
							showTip("确认收货失败，请重试！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						showTip("确认收货失败，请检查您的网络设置！");
						Log.e(TAG, " onFailure" + error.toString());
					}
				});
	}

	// 删除订单
	private void deletOrder() {
		// Cancels by trade_id, not out_trade_no. On result 1 the tip depends on the local
		// trade_state: 0 gets the short message and any other state a longer one about refunding
		// the payment. The activity then finishes, so nothing is drawn again.
		RequestParams params = new RequestParams();
		params.put("trade_id", orderModel.getTrade_id());
		HttpUtil.get(GetCommand.cancelOrder(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("result") == 1) {
								if (orderModel.getTrade_state() == 0) {
									showTip("订单删除成功！");
								} else {
									showTip("订单删除成功！微画平台将会尽快将您的支付金额退还。");
								}
								finish();
							} else {
								showTip("订单删除失败，请重试！");
							}
						} catch (Exception e) {
							showTip("订单删除失败，请重试！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						showTip("订单删除失败，请检查您的网络设置！");
						Log.e(TAG, " onFailure" + error.toString());
					}
				});
	}

	// 修改价格
	private void updatePrice(final String price) {
		// price is final so the callback can store the exact text the user typed once the server
		// accepts it. The server's info text is shown for both acceptance and rejection, and a
		// local message only when parsing fails.
		RequestParams params = new RequestParams();
		params.put("out_trade_no", orderModel.getOut_trade_no());
		params.put("trade_price", price);
		HttpUtil.get(GetCommand.updateOrder(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFinish() {
					}

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("result") == 1) {
								showTip(json.getString("info"));
								orderModel.setTrade_price(price);
								initData();
							} else {
								showTip(json.getString("info"));
							}
						} catch (Exception e) {
							showTip("修改价格失败，请重试！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						showTip("修改价格失败，请检查您的网络设置！");
						Log.e(TAG, " onFailure" + error.toString());
					}
				});
	}

	/**
	 * Copies the list into an array because the gallery reads "image_urls" as a String[]; position
	 * picks the image shown first. The only caller passes a one-item list holding the artwork
	 * image.
	 */
	private void imageBrower(int position, List<String> urlList) {
		String[] urls = new String[urlList.size()];
		urls = urlList.toArray(urls);
		Intent intent = new Intent(context, ImageGalleryUrlActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Kept as fields so the button listeners created inside onClick can reach the price dialog and
	 * its input; each edit tap replaces both with new instances.
	 */
	private Dialog dialog;
	private EditText et_input;

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Dispatches by view id. Taps that need confirmation open a dialog and start their request
		// only from its confirm button; taps that move to another screen pass the order number or
		// the whole order.
		switch (v.getId()) {
		case R.id.img_art:
			List<String> listImage = new ArrayList<String>();
			listImage.add(orderModel.getPp_img());
			imageBrower(0, listImage);
			break;
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.tv_nickname:
			Intent intentMaterial = new Intent(context,
					WeiShareCheckMaterial.class);
			// The seller opens the buyer's profile and also passes the buyer's phone; the buyer
			// opens the seller's profile with the seller id only.
			if (isSeller) {
				intentMaterial.putExtra("data", orderModel.getUser_id());
				intentMaterial.putExtra("tel", orderModel.getUser_phone());
			} else {
				intentMaterial.putExtra("data", orderModel.getSeller_userid());
			}
			startActivity(intentMaterial);
			break;
		case R.id.btn_fahuo:
			Intent intentSend = new Intent(this, OrderDeliverActivity.class);
			// The whole OrderModel goes to the delivery screen, and this screen's copy is not
			// changed here.
			intentSend.putExtra("data", orderModel);
			startActivity(intentSend);
			break;
		case R.id.btn_shouhuo:
			// Only the buyer is ever shown this button, and the isSeller check also ignores the
			// tap if a seller somehow reaches it.
			if (!isSeller) {
				// The positive button only dismisses the dialog; the action is wired to the
				// negative button, as in every other confirmation dialog on this screen.
				new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("确认收货")
						.setMessage("请确保您收到货物之后确认收货")
						.setPositiveButton("取消", new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).setNegativeButton("确认", new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								confirmReceipt();
								dialog.dismiss();
							}
						}).show();
			}
			break;
		case R.id.btn_shanchu:
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("删除订单")
					.setMessage("确认删除订单？")
					.setPositiveButton("取消", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setNegativeButton("确认", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deletOrder();
							dialog.dismiss();
						}
					}).show();
			break;
		case R.id.btn_xiugai:
			// Only a seller can open the price dialog; the button itself is shown to sellers only
			// at trade_state 0.
			if (isSeller) {
				dialog = new Dialog(this, R.style.HemaiDialogStyle);
				View view = LayoutInflater.from(this).inflate(
						R.layout.my_edittext_dialog, null);
				TextView title = (TextView) view.findViewById(R.id.title);
				title.setText("请输入价格");
				et_input = (EditText) view.findViewById(R.id.et_input);
				et_input.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
				// DigitsKeyListener(false, true) allows unsigned digits and a decimal point, so
				// the field cannot hold letters or a minus sign.
				et_input.setKeyListener(new DigitsKeyListener(false, true));
				Button btn_affirm = (Button) view
						.findViewById(R.id.btn_affirm);
				btn_affirm.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Only emptiness is checked; any other accepted text, such as a lone
						// decimal point, is sent as typed and left to the server to judge.
						if (et_input.getText().toString().length() > 0) {
							updatePrice(et_input.getText().toString());
							dialog.dismiss();
						} else {
							showTip("请输入正确的价格！");
						}
					}
				});
				Button btn_cancel = (Button) view
						.findViewById(R.id.btn_cancel);
				btn_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(view);
				dialog.show();
			}
			break;
		case R.id.btn_fukuan:
			Intent intentPay = new Intent(this, OrderPayActivity.class);
			// The payment screen receives only the order number, not the model.
			intentPay.putExtra("out_trade_no", orderModel.getOut_trade_no());
			startActivity(intentPay);
			break;
		case R.id.btn_tuikuan:
			Intent intenttuikuan = new Intent(this, OrderTuikuanActivity.class);
			intenttuikuan.putExtra("out_trade_no", orderModel.getOut_trade_no());
			startActivity(intenttuikuan);
			break;
		case R.id.btn_tongyi:
			// tk_resp is a field, not an argument. tuikuanResponse reads it once when called to
			// choose the request value and the messages, so it must be set before the dialog
			// opens. 0 means agree, 1 means refuse.
			tk_resp = 0;
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("同意退款")
					.setMessage("确认同意退款？")
					.setNegativeButton("确认", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tuikuanResponse(btn_tongyi);
						}
					}).setPositiveButton("取消", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			break;
		case R.id.btn_butongyi:
			tk_resp = 1;
			new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle("拒绝退款")
					.setMessage("确认拒绝退款？")
					.setNegativeButton("确认", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tuikuanResponse(btn_butongyi);
						}
					}).setPositiveButton("取消", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			break;
		case R.id.btn_paydangmian:
			new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("当面交易")
					.setMessage("确认当面交易？")
					.setNegativeButton("确认", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The face-to-face request reads everything it needs from orderModel,
							// so only the button is passed, to be locked while the request runs.
							PayDangmianResponse(btn_paydangmian);
						}
					}).setPositiveButton("取消", new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			break;
		case R.id.tv_callmaijia:
			chat();
			break;

		case R.id.img_error:
			// Retry after a failed fetch; it reuses the out_trade_no from the last intent.
			loadData();
			break;
		}
	}

	// 0：同意退款，1：拒绝退款
	private int tk_resp;

	// 退款
	private void tuikuanResponse(final View v) {
		// Locks the tapped button until onFinish unlocks it, which blocks duplicate submissions
		// while the request is out.
		v.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("out_trade_no", orderModel.getOut_trade_no());
		params.put("user_id", SettingsUtils.getUserId(this));
		// Copies tk_resp when the request starts, so the callbacks use this request's answer even
		// if another tap changes the field before the response arrives.
		final int resp = tk_resp;
		params.put("tk_resp", String.valueOf(resp));
		Log.d(TAG, GetCommand.getOrderTuikuanResponse() + "?" + params.toString());

		HttpUtil.get(GetCommand.getOrderTuikuanResponse(), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						Log.d(TAG, response.toString());
						try {
							if (response.getInt("result") == 1) {
								if(resp == 0){
									showTip("已同意买家退款");
									orderModel.setTk_state("2");
								}else{
									showTip("已拒绝买家退款");
									orderModel.setTk_state("3");
								}
								// Both answers move the order to state 6 with tk_state 2 for agree
								// or 3 for refuse. The redraw keeps the refund rows but shows no
								// seller buttons, because only state 5 offers them.
								orderModel.setTrade_state(6);
								orderModel.setTk_deal_time(TimeHelper.mCurrentTime());
								initData();
							} else {
								// A result other than 1 leaves orderModel unchanged, so the agree
								// and refuse buttons stay available for another try.
								if(resp == 0){
									showTip("同意买家退款失败");
								}else{
									showTip("拒绝买家退款失败");
								}
							}
						} catch (Exception e) {
							if(resp == 0){
								showTip("同意买家退款失败");
							}else{
								showTip("拒绝买家退款失败");
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						if(resp == 0){
							showTip("因为网络原因，同意买家退款失败");
						}else{
							showTip("因为网络原因，拒绝买家退款失败");
						}
					}

					@Override
					public void onFinish() {
						v.setClickable(true);
					}
				});
	}

	

	// chat
	private void chat() {
		// The chat partner is always the other party: the buyer's user id when the current user is
		// the seller, the seller's id otherwise.
		if(isSeller==true){
			Intent intenttochat = new Intent(OrderDetailsActivity.this,
					ChatActivity.class);
			intenttochat.putExtra("userId", orderModel.getUser_id());
			startActivity(intenttochat);
		}
		else{
			Intent intenttochat = new Intent(OrderDetailsActivity.this,
					ChatActivity.class);
			intenttochat.putExtra("userId", orderModel.getSeller_userid());
			startActivity(intenttochat);
		}
	}
	
	// 当面交易
		private void PayDangmianResponse(final View v) {
			// Follows the same lock-and-unlock pattern as tuikuanResponse. On result 1 it sets
			// trade_state 7 and qr_time to the local current time; the redraw then shows only the
			// created and face-to-face rows and no buttons, because state 7 has none for either
			// role.
			v.setClickable(false);
			RequestParams params = new RequestParams();
			params.put("out_trade_no", orderModel.getOut_trade_no());
			params.put("user_id", SettingsUtils.getUserId(this));
			Log.d(TAG, GetCommand.getOrderDangmianPayResponse() + "?" + params.toString());

			HttpUtil.get(GetCommand.getOrderDangmianPayResponse(), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							Log.d(TAG, response.toString());
							try {
								if (response.getInt("result") == 1) {
									showTip("已同意当面交易");
									orderModel.setTrade_state(7);
									orderModel.setQr_time(TimeHelper.mCurrentTime());
									initData();
								} else {
									showTip("同意当面交易失败");
								}
							} catch (Exception e) {
								showTip("同意当面交易失败");
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error) {
							Log.e(TAG, " onFailure" + error.toString());
							showTip("因为网络原因，同意当面交易失败");
						}

						@Override
						public void onFinish() {
							v.setClickable(true);
						}
					});
		}
}
