/*
 * Shows a confirmation screen for buying one item, built from a shareinfo passed as the "data"
 * extra and an OrderModel passed as "order", then submits the order and lets the buyer pay.
 * onCreate reads the extras, binds views in init and fills them in initData. The submit button
 * calls orderSubmit, which on a result of 1 stores order_id and trade_id and opens
 * MyPayPopupWindows, whose payment paths read those stored ids, so they only make sense after a
 * successful submit. pay_result is handed back as the activity result by activityFinish, and
 * isPayStart lets onResume finish the screen after a WeiXin payment reported through the
 * application object.
 */
package com.dorrerel.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.OrderModel;
import com.dorrerel.model.shareinfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.PayPopupWindows;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONObject;

public class OrderConfirmActivity extends WrapperActivity {

    private static final String TAG = "OrderConfirmActivity";
    private shareinfo datainfo;
    private OrderModel orderModel;
    private Double tax = 0.00;
    /**
     * Result code passed to setResult in activityFinish; it stays 0 unless the order submit
     * succeeds, which sets it to -1, the value of Activity.RESULT_OK.
     */
    private int pay_result = 0;
    /**
     * Filled from the submit response; order_id feeds the purse and WeiXin payments, trade_id
     * feeds the Alipay request.
     */
    private String order_id = "";
    private String trade_id = "";

    // 以下是view类变量
    private TextView title, tv_art_name, tv_price_value, tv_name_value,
            tv_phone_value, tv_code_value, tv_adress_value, tv_pinxiang,
            tv_jianjie, tv_inch;// 标题，tv_pinxiang品相,
    private ImageView ivBack, img_art;

    private Button btn_submit;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failed cast or read throws into the catch below, which also finishes, so the
            // screen never inflates without its "data" extra.
            datainfo = (shareinfo) getIntent().getSerializableExtra("data");
            if (datainfo == null) {// 有且必须传入这个数据，否则注销本Activity
                this.finish();
                return;
            }
            orderModel = (OrderModel) getIntent().getSerializableExtra("order");
        } catch (Exception e) {
            this.finish();
            return;
        }
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_order_confirm);
        // init must come first because initData writes into the views that init looks up.
        init();
        initData();
    }

    /**
     * 显示传递进来的数据
     */
    private void initData() {
        // Needs at least one entry in the share image list, since get(0) is read directly; the URL
        // is also stored as the view's tag.
        img_art.setTag(datainfo.getShare_image().get(0).getShare_image());
        // When IMAGE_CACHE.get returns false the placeholder drawable is shown instead.
        if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(datainfo
                .getShare_image().get(0).getShare_image(), img_art)) {
            img_art.setImageResource(R.drawable.occupy_img);
        }
        tv_art_name.setText("名称：" + datainfo.getHl_pp_name());
        tv_price_value.setText("价格：" + orderModel.getTrade_price());
        tv_name_value.setText(orderModel.getUser_nickname());
        tv_phone_value.setText(orderModel.getUser_phone());
        tv_code_value.setText(orderModel.getUser_post());
        tv_adress_value.setText(orderModel.getUser_address());
        // The pinxiang, simple and inch string resources are format strings; inch takes two
        // arguments, length then height.
        tv_pinxiang.setText(getString(R.string.pinxiang,
                datainfo.getHl_pp_quality()));
        tv_jianjie
                .setText(getString(R.string.simple, datainfo.getHl_pp_type()));
        tv_inch.setText(getString(R.string.inch, datainfo.getHl_pp_length(),
                datainfo.getHl_pp_height()));
    }

    /**
     * 初始化控件
     */
    private void init() {
        title = (TextView) findViewById(R.id.title);
        title.setText("订单确认");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        // Both the back icon and the submit button route their clicks to onClick below.
        ivBack.setOnClickListener(this);

        img_art = (ImageView) findViewById(R.id.img_art);
        tv_art_name = (TextView) findViewById(R.id.tv_art_name);
        tv_price_value = (TextView) findViewById(R.id.tv_price_value);// 价格
        btn_submit = (Button) findViewById(R.id.btn_submit);// 提交订单
        btn_submit.setOnClickListener(this);

        tv_name_value = (TextView) findViewById(R.id.tv_name_value);
        tv_phone_value = (TextView) findViewById(R.id.tv_phone_value);
        tv_code_value = (TextView) findViewById(R.id.tv_code_value);
        tv_adress_value = (TextView) findViewById(R.id.tv_adress_value);

        tv_pinxiang = (TextView) findViewById(R.id.tv_pinxiang);
        tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
        tv_inch = (TextView) findViewById(R.id.tv_inch);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so leaving goes through activityFinish and the stored pay_result
        // is returned to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void activityFinish() {
        // Set before the parent's finish so the caller receives it.
        this.setResult(pay_result);
        super.activityFinish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ivBack:
            // 返回上一级
            activityFinish();
            break;
        case R.id.btn_submit:
            // 提交订单
            orderSubmit();
            break;
        default:
            break;
        }
    }

    /**
     * 提交订单
     */
    private void orderSubmit() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("正在提交订单...");
        dialog.show();
        RequestParams params = new RequestParams();
        // pp_type is always "1" and user_paytype always "alipay", whichever payment the buyer
        // later picks in the popup.
        params.put("pp_id", datainfo.getHl_pp_id());
        params.put("pp_type", "1");
        params.put("trade_price", orderModel.getTrade_price().trim());
        params.put("user_id", SettingsUtils.getUserId(context));
        // The buyer's contact fields are read back from the TextViews that initData filled from
        // orderModel, trimmed.
        params.put("user_address", tv_adress_value.getText().toString().trim());
        params.put("user_nickname", tv_name_value.getText().toString().trim());
        params.put("user_phone", tv_phone_value.getText().toString().trim());
        params.put("user_post", tv_code_value.getText().toString().trim());
        params.put("pp_name", datainfo.getHl_pp_name());
        params.put("user_paytype", "alipay");
        params.put("seller_userid", datainfo.getUser_id());
        Log.d(TAG, params.toString());
        // Sent as a GET; the progress dialog is closed in onFinish for both success and failure.
        HttpUtil.get(GetCommand.orderSubmit(), params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject arg0) {
                        Log.d(TAG, arg0.toString());
                        try {
                            int result = arg0.getInt("result");
                            if (result == 1) {
                                // Set as soon as the server reports result 1, before the returned
                                // ids are checked.
                                pay_result = -1;
                                showTip("订单提交成功！");

                                order_id = arg0.getString("order_id");
                                trade_id = arg0.getString("trade_id");// 交易id
                                // An empty or "0" order_id ends the screen with plain finish()
                                // instead of opening the payment popup.
                                if (order_id.isEmpty() || order_id.equals("0")) {
                                    finish();
                                    return;
                                }
                                new MyPayPopupWindows(
                                        OrderConfirmActivity.this,
                                        btn_submit);
                            } else {
                                showTip(arg0.getString("info"));
                            }
                        } catch (Exception e) {
                            showTip("订单提交失败！");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0) {
                        Log.e(TAG, " onFailure" + arg0.toString());
                        showTip("因为网络原因，订单提交失败！");
                    }

                    @Override
                    public void onFinish() {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Payment popup anchored at the submit button; each pay method reads the ids stored on the
     * outer activity.
     */
    public class MyPayPopupWindows extends PayPopupWindows {

        public MyPayPopupWindows(Activity mContext, View parent) {
            super(mContext, parent);
            // Arms the onResume check, so returning to this screen can complete a WeiXin payment.
            OrderConfirmActivity.this.isPayStart = 1;
        }

        @Override
        public void payByAlipay() {
            final ProgressDialog dialog = new ProgressDialog(OrderConfirmActivity.this);
            dialog.setTitle("正在生成支付宝订单...");
            dialog.show();
            RequestParams params = new RequestParams();
            // The Alipay path sends only trade_id; the plain string response is handed to
            // payOfZhifubao, and any exception from it shows a failure tip.
            params.put("trade_id", OrderConfirmActivity.this.trade_id);
            Log.d(TAG, GetCommand.keepOrder() + "?" + params.toString());
            HttpUtil.get(GetCommand.keepOrder(), params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(String arg0) {
                            Log.d(TAG, arg0.toString());
                            try {
                                payOfZhifubao(arg0);
                            } catch (Exception e) {
                                OrderConfirmActivity.this.showTip("支付失败！");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable arg0) {
                            Log.e(TAG, " onFailure" + arg0.toString());
                            OrderConfirmActivity.this.showTip("因为网络原因，支付失败！");
                        }

                        @Override
                        public void onFinish() {
                            dialog.cancel();
                        }
                    });

        }

        @Override
        public void payByWeiXin() {
            // Passes the item name, order_id, the trade price and "1" to the inherited WeiXin
            // payment call.
            payByWeiXin(OrderConfirmActivity.this.datainfo.getHl_pp_name(), OrderConfirmActivity.this.order_id,
                    OrderConfirmActivity.this.orderModel.getTrade_price(), "1");
        }

        @Override
        public void payByPurse(String pwd) {
            final ProgressDialog dialog = new ProgressDialog(OrderConfirmActivity.this);
            dialog.setTitle("正在生成订单...");
            dialog.show();
            RequestParams params = new RequestParams();
            // Sent as a POST because it carries the payment password p_p alongside the user and
            // order ids.
            params.put("user_id", SettingsUtils.getUserId(OrderConfirmActivity.this.context));
            params.put("order_id", OrderConfirmActivity.this.order_id);
            params.put("p_p", pwd);

            // 参数中含支付密码，不写入日志
            Log.d(TAG, GetCommand.payByPurse());
            HttpUtil.post(GetCommand.payByPurse(), params,
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject arg0) {
                            Log.d(TAG, arg0.toString());
                            try {
                                int result = arg0.getInt("result");
                                if (result == 1) {
                                    OrderConfirmActivity.this.showTip("支付成功！");
                                    // Leaving through activityFinish returns the -1 set at submit
                                    // time to the caller.
                                    OrderConfirmActivity.this.activityFinish();
                                } else {
                                    // On a non-1 result the server's info text is shown with a
                                    // pointer to the order list; the screen stays open.
                                    OrderConfirmActivity.this.showTip(arg0.getString("info")
                                            + "。您可以在我的交易订单列表中继续完成支付赏金！");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                OrderConfirmActivity.this.showTip("因为网络原因，支付失败,"
                                        + "您可以在我的交易订单列表中继续完成支付赏金！");
                            }
                        }

                        @Override
                        public void onFailure(Throwable arg0) {
                            Log.e(TAG, " onFailure" + arg0.toString());
                            OrderConfirmActivity.this.showTip("因为网络原因，支付失败,"
                                    + "您可以在我的交易订单列表中继续完成支付赏金！");
                        }

                        @Override
                        public void onFinish() {
                            dialog.cancel();
                        }
                    });
        }

        @Override
        public void onCancel() {
            // Cancelling the popup closes the whole confirmation screen.
            OrderConfirmActivity.this.activityFinish();
        }

        @Override
        public void onPaySuccess(int pay_result) {
            OrderConfirmActivity.this.showTip("支付成功");
            // The popup is dismissed before whenPaySuccess finishes the activity.
            dismiss();
            OrderConfirmActivity.this.whenPaySuccess();
        }

        @Override
        public void onPayWaitConfrim(int pay_result) {
            // Only shows a tip; the popup and screen stay open.
            OrderConfirmActivity.this.showTip("支付结果确认中,您可以在我的交易订单列表中继续完成交易！");
        }

        @Override
        public void onPayFail(int pay_result) {
            OrderConfirmActivity.this.showTip("支付失败,您可以在我的交易订单列表中继续完成支付！");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both conditions are needed: the popup must have been opened in this instance, and the
        // application object must report the WeiXin payment as successful.
        if (isPayStart == 1 && DorrerelAplication.getInstance().isWeiXinPaySuccess()) {
            whenPaySuccess();
        }
    }

    /**
     * Starts at 0 and is set to 1 only by the MyPayPopupWindows constructor.
     */
    private int isPayStart = 0;

    /**
     * 支付成功后，调用方法
     */
    private void whenPaySuccess() {
        // Hides the submit button so it can't be pressed again while the screen closes.
        btn_submit.setVisibility(View.INVISIBLE);
        activityFinish();
    }

}
