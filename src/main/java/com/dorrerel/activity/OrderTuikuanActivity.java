/*
 * Loads one order by the trade number passed in the intent, shows the other party's avatar and
 * nickname with the artwork, price and time, and lets the user submit a return request with a
 * reason. onCreate reads out_trade_no, init binds views and click handlers, and loadData fetches
 * the order detail. On success the first order in the response becomes orderModel, and initData
 * fills the screen and sets isSeller. onClick switches the reason panel and input box, builds
 * tk_reason, and calls tuikuan. On acceptance, tuikuan opens the order detail screen and closes
 * this one.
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
import com.dalnero.R;

import org.json.JSONObject;

public class OrderTuikuanActivity extends WrapperActivity {

	private TextView title;//标题
	private ImageView ivBack;//返回按钮
	private RelativeLayout layout_loading,layout_error,layout_aview;
	private ImageView img_error;
	//细节信息
	private ImageView mimg_head,mimg_art;
	private TextView mtv_nickname;
	private TextView mtv_author,mtv_money,mtv_time;
	//退款理由
	private LinearLayout mlayout_tuihuoliyou,mlayout_reason;
	private TextView mtv_tuihuoliyou,mtv_reason1,mtv_reason2,mtv_reason3,mtv_reason4,mtv_reason5,mtv_notice;
	//输入框
	private RelativeLayout mlayout_input;
	private EditText met_input;
	//申请退款按钮
	private Button mbtn_payback;
	//订单号
	private String out_trade_no;
	//登录者是否为卖家
	private boolean isSeller = false;
	//退货原因
	private String tk_reason;
	//订单模型
	private OrderModel orderModel;
	private static final String TAG = "OrderTuikuanActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			out_trade_no = getIntent().getStringExtra("out_trade_no");
		} catch (Exception e) {
			this.finish();
		}	
		// Android requires requestWindowFeature to be called before setContentView, so these two
		// calls cannot swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_tuikuan);
		// init must run before loadData because the request callbacks write to the views that init
		// looks up.
		init();
		loadData();
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		layout_error = (RelativeLayout)findViewById(R.id.layout_error);
		img_error = (ImageView)findViewById(R.id.img_error);
		// Tapping the error image reloads the order through the img_error case in onClick.
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("申请退货");
		mimg_head = (ImageView)findViewById(R.id.img_head);
		mimg_head.setOnClickListener(this);
		layout_aview = (RelativeLayout)findViewById(R.id.layout_aview);
		
		mtv_nickname = (TextView)findViewById(R.id.tv_nickname);
		mimg_art = (ImageView)findViewById(R.id.img_art);
		mtv_author = (TextView)findViewById(R.id.tv_author);
		mtv_time = (TextView)findViewById(R.id.tv_time);
		mtv_money = (TextView)findViewById(R.id.tv_money);
		
		mlayout_tuihuoliyou = (LinearLayout)findViewById(R.id.layout_tuihuoliyou);
		mlayout_tuihuoliyou.setOnClickListener(this);
		
		mlayout_input = (RelativeLayout)findViewById(R.id.layout_input);
		met_input = (EditText)findViewById(R.id.et_input);
		mtv_tuihuoliyou = (TextView)findViewById(R.id.tv_tuihuoliyou);
		mlayout_reason = (LinearLayout)findViewById(R.id.layout_reason);
		mtv_reason1 = (TextView)findViewById(R.id.tv_reason1);
		mtv_reason1.setOnClickListener(this);
		mtv_reason2 = (TextView)findViewById(R.id.tv_reason2);
		mtv_reason2.setOnClickListener(this);
		mtv_reason3 = (TextView)findViewById(R.id.tv_reason3);
		mtv_reason3.setOnClickListener(this);
		mtv_reason4 = (TextView)findViewById(R.id.tv_reason4);
		mtv_reason4.setOnClickListener(this);
		mtv_reason5 = (TextView)findViewById(R.id.tv_reason5);
		mtv_reason5.setOnClickListener(this);
		mtv_notice = (TextView)findViewById(R.id.tv_notice);
		//申请退款按钮
		mbtn_payback = (Button)findViewById(R.id.btn_payback);
		mbtn_payback.setOnClickListener(this);
	}
	
	/**
	 * 加载订单数据
	 */
	private void loadData(){
		// The spinner is shown here and hidden only in onFinish, which runs after either success
		// or failure.
		layout_loading.setVisibility(View.VISIBLE);
		layout_error.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("out_trade_no", out_trade_no);
		Log.d(TAG, GetCommand.getOrderDetail() + "?" + params.toString());
		HttpUtil.get(GetCommand.getOrderDetail(), params,new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				Log.d(TAG, response.toString());
				try {
					Gson gson = new Gson();
					// Only the first element of info is used; a null or empty list shows the error
					// layout instead of filling the page.
					OrderList orderList = gson.fromJson(response.toString(),OrderList.class);
					if (orderList.getInfo() != null) {
						if(!orderList.getInfo().isEmpty()){
							orderModel = orderList.getInfo().get(0);
							//初始化页面
							initData();
						} else {
							layout_error.setVisibility(View.VISIBLE);
						}
					}else {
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
				// Runs after onSuccess or onFailure, so the spinner never stays up once the
				// request ends.
				layout_loading.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * 加载订单完成初始化页面
	 */
	private void initData(){
		//判断登录者身份
		if (orderModel.getSeller_userid().equals(SettingsUtils.getUserId(this))) {
			isSeller = true;
		} else {
			isSeller = false;
		}

		// Each side sees the other party: a seller sees the buyer's head and nickname, and a buyer
		// sees the seller's.
		if (isSeller) {
			ImageLoaderUtil.loadImage(this, orderModel.getUser_head(), mimg_head);
			mtv_nickname.setText(orderModel.getUser_nickname());
		} else {
			ImageLoaderUtil.loadImage(this, orderModel.getSeller_head(), mimg_head);
			mtv_nickname.setText(orderModel.getSeller_nickname());
		}
		ImageLoaderUtil.loadImage(this, orderModel.getPp_img(), mimg_art);
		mtv_author.setText(orderModel.getPp_name());
		// For a trade price of 1200 this renders "成交金额 ：￥1200元".
		mtv_money.setText("成交金额 ："+"￥" + orderModel.getTrade_price()+ "元");
		mtv_time.setText("截拍时间 ："+orderModel.getCreateorder_time());
	}
	
	/**
	 *申请退款
	 */
	private void tuikuan(final View view) {
		// Guards against submitting before loadData has produced an order.
		if (orderModel == null) {
			return;
		}
		// The button stays unclickable until onFinish, so repeated taps cannot send duplicate
		// refund requests while one is pending.
		view.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("out_trade_no", out_trade_no);
		params.put("user_id", SettingsUtils.getUserId(this));
		params.put("trade_price", orderModel.getTrade_price());
		params.put("trade_no", orderModel.getTrade_no());
		// tk_reason is set by the btn_payback case in onClick just before this method is called.
		params.put("tk_reason", tk_reason);
		Log.d(TAG, GetCommand.getOrderTuikuan() + "?" + params.toString());
		HttpUtil.get(GetCommand.getOrderTuikuan(), params,
				new JsonHttpResponseHandler() {
					public void onSuccess(JSONObject response) {
						Log.d(TAG, response.toString());
						try {
							// A result of 1 means the request was accepted; any other value, or a
							// missing field, shows the retry tip and keeps the user here.
							if (response.getInt("result") == 1) {
								showTip("退款申请已受理，请等待卖家回复");
								Intent intent = new Intent(OrderTuikuanActivity.this,OrderDetailsActivity.class);
								intent.putExtra("out_trade_no", out_trade_no);
								startActivity(intent);
							    finish();
							} else {
								showTip("退款失败，请重试");
							}
						} catch (Exception e) {
							showTip("退款失败，请重试");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，退款失败，请重试");
					}

					@Override
					public void onFinish() {
						// Re-enables the button after success or failure alike.
						view.setClickable(true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivBack:
			this.finish();
			break;
		case R.id.img_head:
			if (orderModel == null) {
				break;
			}
			// Opens the other party's profile, matching the choice made in initData: user_id when
			// the viewer is the seller, seller_userid otherwise.
			Intent intent = new Intent(context,WeiShareCheckMaterial.class);
			if (isSeller) {
				intent.putExtra("data", orderModel.getUser_id());
			} else {
				intent.putExtra("data", orderModel.getSeller_userid());
			}
			startActivity(intent);
			break;
		case R.id.layout_tuihuoliyou:
			// Tapping the reason header toggles the preset list open or closed.
			if (mlayout_reason.getVisibility()==View.VISIBLE) {
				mlayout_reason.setVisibility(View.GONE);
			}else {
				mlayout_reason.setVisibility(View.VISIBLE);
			}
			
			// layout_aview is hidden only when the free-text box is showing and the list is
			// closed. For example, after "其它" is chosen, opening the list shows layout_aview and
			// closing it hides it again.
			if ((mlayout_input.getVisibility()==View.VISIBLE)&&(mlayout_reason.getVisibility()==View.GONE)) {
				layout_aview.setVisibility(View.GONE);
			}else{
				layout_aview.setVisibility(View.VISIBLE);
			}
			break;
		// Preset reasons one to four write their label, close the list, hide the free-text box,
		// and show the notice.
		case R.id.tv_reason1:
			mtv_tuihuoliyou.setText("未收到货");
			mlayout_reason.setVisibility(View.GONE);
			mlayout_input.setVisibility(View.GONE);
			mtv_notice.setVisibility(View.VISIBLE);
			layout_aview.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_reason2:
			mtv_tuihuoliyou.setText("收到商品破损");
			mlayout_reason.setVisibility(View.GONE);
			mlayout_input.setVisibility(View.GONE);
			mtv_notice.setVisibility(View.VISIBLE);
			layout_aview.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_reason3:
			mtv_tuihuoliyou.setText("收到商品与描述不符");
			mlayout_reason.setVisibility(View.GONE);
			mlayout_input.setVisibility(View.GONE);
			mtv_notice.setVisibility(View.VISIBLE);
			layout_aview.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_reason4:
			mtv_tuihuoliyou.setText("商品质量问题");
			mlayout_reason.setVisibility(View.GONE);
			mlayout_input.setVisibility(View.GONE);
			mtv_notice.setVisibility(View.VISIBLE);
			layout_aview.setVisibility(View.VISIBLE);
			break;
		// "其它" is the only choice that reveals the input box; it hides the notice and layout_aview
		// instead.
		case R.id.tv_reason5:
			mtv_tuihuoliyou.setText("其它");
			mlayout_reason.setVisibility(View.GONE);
			mlayout_input.setVisibility(View.VISIBLE);
			mtv_notice.setVisibility(View.GONE);
			layout_aview.setVisibility(View.GONE);
			break;
		case R.id.btn_payback:
			// An empty reason label means no reason has been picked yet, so nothing is sent.
			if (mtv_tuihuoliyou.getText().toString().equals("")) {
				showTip("请选择退货原因");
			}else {
				// A preset label is sent as the reason itself, while "其它" needs non-empty typed
				// text, which becomes the reason; empty text returns without any request.
				if (!mtv_tuihuoliyou.getText().toString().equals("")&&!mtv_tuihuoliyou.getText().toString().equals("其它")) {
					tk_reason = mtv_tuihuoliyou.getText().toString();
				}else if (mtv_tuihuoliyou.getText().toString().equals("其它")) {
					if (met_input.getText().toString().equals("")) {
						showTip("请输入退货原因");
						return;
					}else {
						tk_reason = met_input.getText().toString();
					}
				}
				tuikuan(mbtn_payback);
			}
			break;
		case R.id.img_error:
			loadData();
			break;
		default:
			break;
		}
	}
}
