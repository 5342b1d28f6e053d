/*
 * Screen for entering a trade's recipient details and price, in one of three modes read from the
 * "workModel" extra. In mode 1 it builds a new order from a serialized artwork record, fills the
 * recipient fields first from saved settings and then from a server lookup, and shows a notice
 * dialog; on submit it checks the price and passes a new OrderModel to a confirm screen, then
 * closes when that screen returns RESULT_OK. In modes 2 and 3 it loads an existing OrderModel and
 * locks the price; on submit it copies the edited fields into that model, sends them to the
 * server, and returns the model on success. Any other mode only changes the title and button text.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.OrderModel;
import com.dorrerel.model.shareinfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class OrderSubmitActivity extends WrapperActivity {
	private static final String TAG = "OrderSubmitActivity";
	private TextView title;
	private ImageView ivBack;
	private RelativeLayout layout_art;
	private ImageView img_art;
	private TextView tv_art_name;
	private TextView tv_price;
	private EditText tv_price_value;	
	private EditText tv_code_value;
	private EditText tv_adress_value;
	private EditText tv_name_value;
	private EditText tv_phone_value;
	private Button btn_submit;
	private String user_name;
	private String user_tel;
	private String user_post;
	private String user_adress;
	private Double tax = 0.0;
	private DecimalFormat df = new DecimalFormat("###.00");
	private shareinfo datainfo;
	private String trade_id;
	/**
	 * Set only in modes 2 and 3; it stays null in mode 1, which uses datainfo instead.
	 */
	private OrderModel orderModel;
	// 1 表示新建订单， 2 表示修改的是卖出的订单， 3 表示修改的是买入的订单
	private int workModel = 1;
	/**
	 * Request codes that let onActivityResult tell the two child screens apart.
	 */
	private static final int intentAlertRequestCode = 1;
	private static final int intentConfirmRequestCode = 2;
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 1 when the extra is absent, so a plain launch behaves as a new order.
		workModel = getIntent().getIntExtra("workModel", 1);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_submit);
		// Must run before the mode branches, which read title, btn_submit and the input fields.
		init();
		
		if (workModel == 1) {
			try {
				// A missing or wrongly typed extra closes the screen before initData can
				// dereference datainfo.
				datainfo = (shareinfo) getIntent().getSerializableExtra("data");

				if (datainfo == null) {
					finish();
					return;
				}
			} catch (Exception e) {
				finish();
				return;
			}
			initData();
			// Asynchronous; when the reply arrives, it can overwrite the name and phone that init
			// filled from settings.
			getUserDefaultAdress();

			Intent intentAlert = new Intent(context, AlertDialog.class);
			intentAlert
					.putExtra(
							"msg",
							"    下单前请您务必事先和店主已经约定好！ "
									+"如因未约定先付款致使交易无效，微画除退还支付金额以外将不会承担其它责任。现只支持支付宝进行交易。");
			intentAlert.putExtra("title", "购买须知");
			// 进入温馨提示页面
			startActivityForResult(intentAlert, intentAlertRequestCode);
		} else if (workModel == 2 || workModel == 3) {
			try {
				orderModel = (OrderModel) getIntent().getSerializableExtra(
						"data");
			} catch (Exception e) {
				finish();
				return;
			}

			title.setText("修改收件人信息");
			btn_submit.setText("保存收件人信息");
			// 买卖价钱都是不可以修改的
			tv_price_value.setEnabled(false);
			// Mode 3 hides the artwork block, so only mode 2 shows the image.
			if (workModel == 3) {
				// 买方
				layout_art.setVisibility(View.GONE);
			}
			initUserData();
		} else {
			title.setText("修改收件人信息");
			btn_submit.setText("保存收件人信息");
		}
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
			// Assumes the record has at least one share image, since index 0 is read without a
			// size check.
			ImageLoaderUtil.loadImage(context, datainfo.getShare_image().get(0)
					.getShare_image(), img_art);
			tv_art_name.setText(datainfo.getHl_pp_name());
			String price = datainfo.getHl_pp_sel_price();
			int priceInt = 0;
			try {
				// The price must be a whole number: "120" is shown as is, while "0", "12.5" or
				// null parse to 0 and leave the field blank for the user to fill.
				priceInt = Integer.parseInt(price);
			} catch (Exception e) {
				priceInt = 0;
			}
			if (priceInt > 0) {
				tv_price_value.setText(price + "");
			} else {
				tv_price_value.setText("");
			}
	}

	private void initUserData() {
		if (workModel == 2 || workModel == 1) {
			// 卖方
			ImageLoaderUtil.loadImage(context, orderModel.getPp_img(), img_art);
		}
		// A null name is shown as an empty string; the other fields are passed through unchanged.
		tv_art_name.setText(orderModel.getPp_name() == null? "" : orderModel.getPp_name());
		tv_price_value.setText(orderModel.getTrade_price());
		tv_name_value.setText(orderModel.getUser_nickname());
		tv_phone_value.setText(orderModel.getUser_phone());
		tv_code_value.setText(orderModel.getUser_post());
		tv_adress_value.setText(orderModel.getUser_address());
	}

	private void updatePrice(String string) {
		try {
			Integer.parseInt(string);
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up the views and registers this activity as the click listener for back and submit;
	 * name and phone come from settings, while post code and address start empty.
	 */
	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("提交订单");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		layout_art = (RelativeLayout) findViewById(R.id.layout_art);
		img_art = (ImageView) findViewById(R.id.img_art);

		tv_art_name = (TextView) findViewById(R.id.tv_art_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price_value = (EditText) findViewById(R.id.tv_price_value);
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		tv_name_value = (EditText) findViewById(R.id.tv_name_value);
		tv_name_value.setText(SettingsUtils.getUserName(context));
		tv_phone_value = (EditText) findViewById(R.id.tv_phone_value);
		tv_phone_value.setText(SettingsUtils.getPhoneNumber(context));
		tv_code_value = (EditText) findViewById(R.id.tv_code_value);
		tv_adress_value = (EditText) findViewById(R.id.tv_adress_value);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through activityFinish, like the back icon, and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.btn_submit:
			// 直接进入购买页面
			if (workModel == 1) {
				try {
					// Amounts below 0.01, such as "0" or "-5", are rejected; an empty or
					// non-numeric field throws and gets its own tip. In both cases break leaves
					// the switch without opening the confirm screen.
					if (Double.valueOf(tv_price_value.getText().toString()) < 0.01) {
						// 不合法的金额
						showTip("订单金额不正确！");
						break;
					}
				} catch (Exception e) {
					showTip("订单金额填写不正确");
					break;
				}
				// 合法的金额
				OrderModel order = new OrderModel(SettingsUtils
						.getUserId(context), "alipay", tv_name_value
						.getText().toString(), tv_phone_value
						.getText().toString(), tv_code_value.getText()
						.toString(), tv_adress_value.getText()
						.toString(), tv_price_value.getText()
						.toString());
				Intent intent = new Intent(context,
						OrderConfirmActivity.class);
				intent.putExtra("data", datainfo);
				intent.putExtra("order", order);
				startActivityForResult(intent,
						intentConfirmRequestCode);
			} else if (workModel == 2 || workModel == 3) {
				// Copied into orderModel first, because modifyReceiveInfo reads from it and sends
				// it back on success; the model keeps the edits even if the save later fails.
				orderModel.setUser_nickname(tv_name_value
						.getText().toString());
				orderModel.setUser_post(tv_code_value.getText()
						.toString());
				orderModel.setUser_address(tv_adress_value
						.getText().toString());
				orderModel.setUser_phone(tv_phone_value
						.getText().toString());
				modifyReceiveInfo();
			}
			break;
		default:
			break;
		}
	}
 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the confirm screen closes this one; a cancel leaves the
		// form open for further edits.
		if (requestCode == intentConfirmRequestCode && resultCode == RESULT_OK) {
			// 确认页面成功返回后关闭本页
			activityFinish();
		}
	}

	/**
	 * 买和卖修改收件人信息
	 */
	private void modifyReceiveInfo() {
		// Sends the edited recipient fields as GET parameters; a reply whose "result" is 1 returns
		// the updated model to the caller with RESULT_OK.
		RequestParams params = new RequestParams();
		params.put("trade_id", orderModel.getTrade_id());
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("user_address", orderModel.getUser_address());
		params.put("user_nickname", orderModel.getUser_nickname());
		params.put("user_phone", orderModel.getUser_phone());
		params.put("user_post", orderModel.getUser_post());

		Log.d(TAG, GetCommand.modifyReceipt() + "?" + params.toString());
		HttpUtil.get(GetCommand.modifyReceipt(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							JSONObject jObject = new JSONObject(response);
							int result = jObject.getInt("result");
							if (result == 1) {
								//修改收件人信息成功
								showTip("收件人信息保存成功！");
								Intent intent = new Intent();
								intent.putExtra("data", orderModel);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								// Any other result shows the server's "info" text and keeps the
								// screen open.
								showTip(jObject.getString("info"));
							}
						} catch (Exception e) {
							// Malformed JSON or a missing key is reported as the same save failure
							// as a network error.
							showTip("收件人信息保存失败！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						showTip("收件人信息保存失败！");
						Log.e(TAG, " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * 获取用户默认的收件人信息
	 */
	private void getUserDefaultAdress() {
		// Asks the server for the user's saved recipient data using only the user id.
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));

		Log.d(TAG, params.toString());
		HttpUtil.get(GetCommand.getBuyerDefaultData(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							JSONObject jObject = new JSONObject(response);
							// "info" is a string that holds nested JSON; an empty or blank value
							// means no saved address, and the fields keep their current text.
							String info = jObject.getString("info");
							if (!info.trim().equals("")) {
								// 如果info 不为空串的话则是有数据
								jObject = new JSONObject(info);
								// Fields are set one by one, so a missing key throws partway
								// through and leaves the earlier fields filled and the later ones
								// unchanged.
								tv_name_value.setText(jObject.getString("user_nickname"));
								tv_phone_value.setText(jObject.getString("user_phone"));
								tv_code_value.setText(jObject.getString("user_post"));
								tv_adress_value.setText(jObject.getString("user_address"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						// A failed lookup is only logged; the user keeps the values from settings
						// or empty fields.
						Log.e(TAG, " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {
					}
				});
	}
}
