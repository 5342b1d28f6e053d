/*
 * Shows a full-screen, bottom-anchored popup as soon as it is built, offering wallet, Alipay and
 * WeChat payment, and leaves each choice and each outcome to subclass callbacks. Alipay runs
 * through payOfZhifubao, which calls the blocking SDK on a worker thread and posts the raw result
 * to mHandler; mHandler maps the status to onPaySuccess, onPayWaitConfrim or onPayFail. The WeChat
 * overload fetches a prepay order from the server, fills the shared req and sends it through
 * msgApi. The constructor resets the app-wide WeChat success flag to false before anything else
 * runs.
 */
package com.dorrerel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.Result;
import com.dalnero.R;

import java.util.List;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public abstract class PayPopupWindows extends PopupWindow {
	private Activity context;
	protected Button btn_baozhengjin;
	protected Button btn_weixin;
	protected Button btn_purse;
	protected View line_purse;

	/**
	 * Message codes that mHandler switches on; payOfZhifubao posts only SDK_PAY_FLAG.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * The Alipay path sets this to -1 before every outcome callback, so all three callbacks get -1
	 * from that path.
	 */
	private int pay_result = 0;
	
	final IWXAPI msgApi;// 微信api
	PayReq req;

	/**
	 * Built with the no-arg constructor, so it runs on the looper of the thread that creates the
	 * popup, and the result callbacks run there rather than on the payment thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Parses the raw string from PayTask.pay; only resultStatus is read.
				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;
				pay_result = -1;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {

					onPaySuccess(pay_result);

				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {

						onPayWaitConfrim(pay_result);
					} else {
						// 其他值判断为支付失败
						onPayFail(pay_result);

					}
				}
				break;
			}
			// Shows msg.obj in a short toast.
			case SDK_CHECK_FLAG: {
				Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Gets the MD5 of the typed password, never the plain text.
	 */
	public abstract void payByPurse(String password);

	public abstract void payByAlipay();

	public abstract void payByWeiXin();

	public abstract void onCancel();

	// 支付结果
	public abstract void onPaySuccess(int pay_result);

	public abstract void onPayFail(int pay_result);

	public abstract void onPayWaitConfrim(int pay_result);

	/**
	 * The deprecation warning comes from the no-arg BitmapDrawable constructor below.
	 */
	@SuppressWarnings("deprecation")
	public PayPopupWindows(final Activity mContext, View parent) {
		super();
		context = mContext;
		
		DorrerelAplication.getInstance().setWeiXinPaySuccess(false);
		// The WeChat API is created and registered here, and registered again before each send in
		// the WeChat overload.
		msgApi = WXAPIFactory.createWXAPI(context,null); 
		req = new PayReq(); 
		msgApi.registerApp("YOUR_WEIXIN_APP_ID"); 

		View view = View.inflate(mContext, R.layout.s_item_popupwindows_pay, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// An empty background together with focusable and outside-touchable lets a tap outside the
		// popup or Back close it.
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
		// The popup is visible before any button has a listener; taps arrive later on the UI
		// thread, so the order does no harm.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();

		btn_baozhengjin = (Button) view.findViewById(R.id.btn_baozhengjin);
		// The deposit button starts hidden, and subclasses can show it through the protected
		// field.
		btn_baozhengjin.setVisibility(View.GONE);
		btn_weixin = (Button) view.findViewById(R.id.item_popupwindows_weixin);
		Button btn_alipay = (Button) view.findViewById(R.id.item_popupwindows_alipay);
		btn_purse = (Button) view.findViewById(R.id.item_popupwindows_purse);
		line_purse = view.findViewById(R.id.line_purse);
		Button btn_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		// 微信
		btn_weixin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// --------------------------微信支付------------------------------
				payByWeiXin();
			}
		});

		// 支付宝
		btn_alipay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				payByAlipay();
			}
		});

		// 钱包
		btn_purse.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String pid = SettingsUtils.getPid(mContext);
				
				// A pid of "0" or an empty pid means no wallet is open, so a toast explains this
				// and no password dialog appears.
				if(pid.equals("0") || pid.isEmpty()){
					Toast.makeText(mContext, "您还没有开通微画钱包，暂时不能使用钱包支付。您可以在主页我的里面中的我的财富开通微画钱包", Toast.LENGTH_LONG).show();
				}else{
					final EditText et = new EditText(mContext);
					et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					new AlertDialog.Builder(mContext)
							.setTitle("请输入微画钱包支付密码")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(et)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									String input = et.getText().toString();
									// The password is hashed before payByPurse sees it.
									String md5password = Encrypt.Md5(input);

									payByPurse(md5password);
								}

							}).setNegativeButton("取消", null).show();
				}
				
			}
		});

		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();

				onCancel();
			}
		});

	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its result
	 * goes back through mHandler as SDK_PAY_FLAG.
	 */
	public void payOfZhifubao(final String payInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(context);
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Unlike the abstract no-arg payByWeiXin, this overload does the work: it asks the server for
	 * a signed prepay order built from these values and the stored user data.
	 */
	public void payByWeiXin(final String pp_name, final String out_trade_no, String trade_price,
			String trade_type) {

		final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setTitle("正在生成订单...");
		dialog.show();

		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));// 登陆用户id
		params.put("trade_price", trade_price);// 金额
		params.put("out_trade_no", out_trade_no);// 订单编号
		params.put("pp_name", pp_name);// 支付项目名称
		params.put("trade_type", trade_type);
		params.put("device_type", "1");
		params.put("user_phone", SettingsUtils.getPhoneNumber(context));
		params.put("user_nickname", SettingsUtils.getNickName(context));
		params.put("p_id", SettingsUtils.getPid(context));

		Log.d("PayPopupWindows", GetCommand.payByWeiXin() + "?" + params.toString());
		
		// onFinish closes the progress dialog after success and after failure alike.
		HttpUtil.get(GetCommand.payByWeiXin(), params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject arg0) {
				Log.d("PayPopupWindows", arg0.toString());
				// If any of the keys mch_id, prepay_id, nonce_str, time_stamp or sign is missing,
				// getString throws, nothing is sent and a failure toast appears.
				try {
					req.appId = "YOUR_WEIXIN_APP_ID"; 
					req.partnerId = arg0.getString("mch_id"); 
					req.prepayId = arg0.getString("prepay_id"); 
					// The fixed package value required by the WeChat SDK; only the server-issued
					// fields vary per order.
					req.packageValue = "Sign=WXPay"; 
					req.nonceStr = arg0.getString("nonce_str"); 
					req.timeStamp = arg0.getString("time_stamp"); 
					req.sign = arg0.getString("sign");

					msgApi.registerApp("YOUR_WEIXIN_APP_ID");
					msgApi.sendReq(req);

				} catch (Exception e) {
					Toast.makeText(context, "支付失败！", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(Throwable arg0) {

				Log.e("PayPoupWindows", " onFailure" + arg0.toString());

				Toast.makeText(context, "因为网络原因，支付失败！", Toast.LENGTH_LONG).show();

			}

			@Override
			public void onFinish() {
				dialog.cancel();
			}

		});
	}

	/**
	 * Signs the pairs in the order given, with no sorting. For (a,1),(b,2) it hashes
	 * "a=1&b=2&key=" followed by the API key, and returns the MD5 hex in upper case.
	 */
	public String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WEIXIN_API_KEY");

		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}
}
