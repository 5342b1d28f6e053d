/*
 * Lets the user top up the wallet with an entered amount. The pay button checks the amount and
 * opens a payment popup. The subclass here hides the wallet and WeChat buttons and, for the Alipay
 * path, requests an order from the server. Either success reported by the popup, or a WeChat
 * success flag on the application seen when this screen resumes after the popup was opened, ends
 * the screen with RESULT_OK through whenPaySuccess. Cancelling the popup closes the screen through
 * activityFinish.
 */
package com.dorrerel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.PayPopupWindows;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class MyPossessionPay extends WrapperActivity {

	private final static String TAG = "MyPossessionPay";
	private EditText et_pay_num;
	private Button btn_pay;

	private TextView title;
	private ImageView ivBack;
	/**
	 * Set to 1 once a payment popup has been built; until then onResume does not look at the
	 * WeChat payment flag.
	 */
	private int isPayStart = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mypossession_pay);
		init();
	}

	private void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("财富充值");

		et_pay_num = (EditText) findViewById(R.id.et_pay_num);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_pay.setClickable(true);
		btn_pay.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The WeChat outcome is read from the application instance on resume rather than from a
		// popup callback, and only after a popup has been opened.
		if (this.isPayStart == 1) {
			if (DorrerelAplication.getInstance().isWeiXinPaySuccess()) {
				whenPaySuccess();
			}
		}
	}
	protected void whenPaySuccess() {
		setResult(RESULT_OK);
		finish();
	}

	public class MyPayPopupWindows extends PayPopupWindows {
		
		public MyPayPopupWindows(Activity mContext, View parent) {
			super(mContext, parent);
			MyPossessionPay.this.isPayStart = 1;
			//去掉钱包支付角标
			btn_purse.setVisibility(View.GONE);
			line_purse.setVisibility(View.GONE);
			btn_weixin.setVisibility(View.GONE);
		}
		@Override
		public void payByPurse(String pwd) {
		}
	
		@Override
		public void payByWeiXin() {
			payByWeiXin("充值", "0", MyPossessionPay.this.et_pay_num.getText().toString(), "8");
		}
	
		@Override
		public void payByAlipay() {
			// The order request sends the amount, user id, pay type and profile values; the raw
			// response body is handed to payOfZhifubao, and any exception from it becomes a
			// failure tip. The dialog is cancelled in onFinish whatever the outcome.
			final ProgressDialog dialog = new ProgressDialog(
					MyPossessionPay.this);
			dialog.setTitle("正在生成支付宝订单...");
			dialog.show();
	
			RequestParams params = new RequestParams();
			params.put("trade_price", MyPossessionPay.this.et_pay_num.getText().toString());
			params.put("user_id", SettingsUtils.getUserId(MyPossessionPay.this.context));
			params.put("user_paytype", "alipay");
			params.put("user_nickname", SettingsUtils.getNickName(MyPossessionPay.this.context));
			params.put("user_phone", SettingsUtils.getPhoneNumber(MyPossessionPay.this.context));
			params.put("p_id", SettingsUtils.getPid(MyPossessionPay.this.context));
	
			HttpUtil.get(GetCommand.possessionPay(), params,
					new AsyncHttpResponseHandler() {
	
						@Override
						public void onSuccess(String response) {
							Log.d(TAG, response.toString());
							try {
								MyPayPopupWindows.this.payOfZhifubao(response);
	
							} catch (Exception e) {
								MyPossessionPay.this.showTip("充值失败！");
								e.printStackTrace();
							}
	
						}
	
						@Override
						public void onFailure(Throwable error) {
							Log.e(TAG, " onFailure" + error.toString());
							MyPossessionPay.this.showTip("因为网络原因，充值失败！");
						}
	
						@Override
						public void onFinish() {
							dialog.cancel();
						}
	
					});
		}
	
		@Override
		public void onPaySuccess(int pay_result) { // 充值成功
			MyPossessionPay.this.showTip("充值成功，钱包中金钱可能会有所延迟，如果遇到问题，请致电我们的客服：400-000-0000");
			dismiss();
			MyPossessionPay.this.whenPaySuccess();
		}
	
		@Override
		public void onPayWaitConfrim(int pay_result) { // 充值结果确认中
			MyPossessionPay.this.showTip("充值结果确认中！");
		}
	
		@Override
		public void onPayFail(int pay_result) { // 充值失败
			MyPossessionPay.this.showTip("充值失败！");
		}
	
		@Override
		public void onCancel() {
			MyPossessionPay.this.activityFinish();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.btn_pay:
			// Empty text, text Float.valueOf cannot parse such as "abc", and values below 0.01
			// such as "0.001" each show a tip and stop; the break inside the try and the catch
			// leaves the switch before any popup is created.
			if (et_pay_num.getText().toString().isEmpty() ) {
				showTip("充值金额不能为空！");
			} else {
				try {
					float pay_price = Float.valueOf(et_pay_num.getText().toString());
					if (pay_price < 0.01) {
						showTip("充值金额错误！");
						break;
					}
				} catch (Exception e) {
					showTip("充值金额错误！");
					break;
				}
				
				hideKeyboard();
				// The popup is not kept in a field; constructing it is what sets isPayStart to 1.
				new MyPayPopupWindows(MyPossessionPay.this, btn_pay);
			}
			break;
		default:
			break;
		}
	}
}
