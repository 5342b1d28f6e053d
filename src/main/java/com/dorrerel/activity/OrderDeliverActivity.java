/*
 * Lets the seller record the shipment of one order. It shows the order's product and receiver
 * details, lets the user pick a carrier from a drop-down of fixed labels, and submits that label
 * with a tracking number. The order arrives either as a serialized OrderModel extra "data" or,
 * failing that, as an "out_trade_no" extra that loadData uses to fetch the order over HTTP; with
 * neither, the activity closes at once. init must run before loadData or initData, because both
 * write to the views it binds. A result of 1 from the confirm request marks the local order as
 * shipped (state 2) and hands it to OrderDetailsActivity.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.OrderList;
import com.dorrerel.model.OrderModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import org.json.JSONObject;

public class OrderDeliverActivity extends WrapperActivity{

	private final static String TAG = "OrderDeliverActivity";
	private TextView title;
	private ImageView ivBack;

	//-receiver info-------------------
	private TextView tv_art_name,tv_trans_type,tv_pay_time;
	private ImageView img_art;
	private TextView tv_shouhuo_name,tv_shouhuo_phone,tv_shouhuo_address;
	
	//-select deliver_company-------------------
	private RelativeLayout layout_deliver_company;
	/**
	 * Holds the chosen carrier label. Its text is both the check onClick uses to decide whether a
	 * carrier was chosen and the trans_type value that delivery sends.
	 */
	private TextView tv_deliver_company;
	private ImageView img_switch;
	/**
	 * The drop-down panel of carrier rows, opened and closed by taps on layout_deliver_company.
	 * img_switch shows whether it is open.
	 */
	private LinearLayout layout_change_deliver;
	private TextView tv_shunfeng,tv_shentong,tv_yuantongsudi,tv_yundakuaiyun,tv_huitongkuaiyun;
	private TextView tv_zhongtongsudi,tv_ems,tv_tiantiankuaidi,tv_zhaijisong,tv_quanfengkuaidi;
	private TextView tv_yousuwuliu,tv_annengwuliu,tv_debangwuliu;
	
	private EditText et_trans_id;
	private Button btn_commit;
	
	private RelativeLayout layout_error;
	private ImageView img_error;
	private RelativeLayout layout_loading;
	
	/**
	 * The order being shipped. It is null until the intent extra supplies it or loadData succeeds,
	 * and delivery refuses to submit while it is null.
	 */
	private OrderModel orderModel;
	
	/**
	 * Set only when no OrderModel extra was passed. It is the query key for loadData, including
	 * retries started from the error image.
	 */
	private String out_trade_no;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_deliver);
        // getSerializableExtra returns null when the extra is absent, which selects the
        // fetch-by-number path below.
        orderModel = (OrderModel)getIntent().getSerializableExtra("data");
        if(orderModel == null) {
	        out_trade_no = getIntent().getStringExtra("out_trade_no");
	        // With no usable order number there is nothing to load, so the activity closes before
	        // init and binds no views.
	        if(out_trade_no == null || out_trade_no.equals("")) {
	        	finish();
	        	return;
	        }
	        // Views are bound before loadData because its callbacks toggle the loading and error
	        // layouts.
	        init();
			loadData();
        } else {
        	init();
			initData();
        }
        
	}
	//---初始化和载入数据---------------------------------------------------------------------------
	private void init(){
		layout_error = (RelativeLayout)findViewById(R.id.layout_error);
		img_error = (ImageView)findViewById(R.id.img_error);
		// The error image doubles as a retry button: onClick's img_error case reruns loadData.
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		
		layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
		title = (TextView)findViewById(R.id.title);
		title.setText("订单详情");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		//-receiver info-------------------
		img_art = (ImageView)findViewById(R.id.img_art);
		tv_art_name = (TextView)findViewById(R.id.tv_art_name);
		tv_trans_type = (TextView)findViewById(R.id.tv_trans_type);
		tv_pay_time = (TextView)findViewById(R.id.tv_pay_time);
		tv_shouhuo_name = (TextView)findViewById(R.id.tv_shouhuo_name);
		tv_shouhuo_phone = (TextView)findViewById(R.id.tv_shouhuo_phone);
		tv_shouhuo_address = (TextView)findViewById(R.id.tv_shouhuo_address);
		
		//-select deliver_company-------------------
		layout_deliver_company = (RelativeLayout)findViewById(R.id.layout_deliver_company);
		// Tapping the carrier row opens or closes the drop-down in onClick.
		layout_deliver_company.setOnClickListener(this);
		tv_deliver_company = (TextView)findViewById(R.id.tv_deliver_company);
		img_switch = (ImageView)findViewById(R.id.img_switch);
		layout_change_deliver = (LinearLayout)findViewById(R.id.layout_change_deliver);
		
		// Each carrier row routes its click to onClick, which copies that row's fixed label into
		// tv_deliver_company and closes the drop-down. Adding a carrier needs a binding here and a
		// matching case there.
		tv_shunfeng = (TextView)findViewById(R.id.tv_shunfeng);
		tv_shunfeng.setOnClickListener(this);
		tv_shentong = (TextView)findViewById(R.id.tv_shentong);
		tv_shentong.setOnClickListener(this);
		tv_yuantongsudi = (TextView)findViewById(R.id.tv_yuantongsudi);
		tv_yuantongsudi.setOnClickListener(this);
		tv_yundakuaiyun = (TextView)findViewById(R.id.tv_yundakuaiyun);
		tv_yundakuaiyun.setOnClickListener(this);
		tv_huitongkuaiyun = (TextView)findViewById(R.id.tv_huitongkuaiyun);
		tv_huitongkuaiyun.setOnClickListener(this);
		
		tv_zhongtongsudi = (TextView)findViewById(R.id.tv_zhongtongsudi);
		tv_zhongtongsudi.setOnClickListener(this);
		tv_ems = (TextView)findViewById(R.id.tv_ems);
		tv_ems.setOnClickListener(this);
		tv_tiantiankuaidi = (TextView)findViewById(R.id.tv_tiantiankuaidi);
		tv_tiantiankuaidi.setOnClickListener(this);
		tv_zhaijisong = (TextView)findViewById(R.id.tv_zhaijisong);
		tv_zhaijisong.setOnClickListener(this);
		tv_quanfengkuaidi = (TextView)findViewById(R.id.tv_quanfengkuaidi);
		tv_quanfengkuaidi.setOnClickListener(this);
		
		tv_yousuwuliu = (TextView)findViewById(R.id.tv_yousuwuliu);
		tv_yousuwuliu.setOnClickListener(this);
		tv_annengwuliu = (TextView)findViewById(R.id.tv_annengwuliu);
		tv_annengwuliu.setOnClickListener(this);
		tv_debangwuliu = (TextView)findViewById(R.id.tv_debangwuliu);
		tv_debangwuliu.setOnClickListener(this);
		
		et_trans_id = (EditText)findViewById(R.id.et_trans_id);
		btn_commit = (Button)findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
	}
	
	private void loadData(){
		// Shows the spinner and hides any earlier error, so a retry starts from a clean screen.
		// onFinish hides the spinner after either success or failure.
		layout_loading.setVisibility(View.VISIBLE);
		layout_error.setVisibility(View.GONE);
		RequestParams params  = new RequestParams();
		params.put("out_trade_no", out_trade_no);
		// Logs the full request URL with its query string.
		Log.d(TAG,GetCommand.getOrderDetail()+ "?"+params.toString());
		HttpUtil.get(GetCommand.getOrderDetail(), params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String response) {
				Log.d(TAG, response.toString());
				try
                {
	                Gson gson = new Gson();
	                // A malformed body throws here and falls through to the catch, which shows the
	                // error layout.
	                OrderList orderList = gson.fromJson(response
	                        .toString(), OrderList.class);
	                if(orderList.getInfo() != null){
	                	if(!orderList.getInfo().isEmpty()){
		                	// Only the first entry of info is used. For example, a response
		                	// listing two orders shows the first one.
		                	orderModel = orderList.getInfo().get(0);
		                	initData();
	                	}else{
	                		// An empty list means no order matched out_trade_no, so the error
	                		// layout is shown rather than an unfilled form.
	                		layout_error.setVisibility(View.VISIBLE);
	                	}
	                }else{
	                	layout_error.setVisibility(View.VISIBLE);
	                }
                }
                catch (Exception e)
                {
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
	 * Copies the orderModel fields into the views and requires orderModel to be non-null. It is
	 * called right after init on the extra path, and from loadData's success callback on the fetch
	 * path.
	 */
	private void initData(){
		ImageLoaderUtil.loadImage(this, orderModel.getPp_img(), img_art);
		tv_art_name.setText(orderModel.getPp_name());
		tv_trans_type.setText("运费："+orderModel.getTrans_type());
		tv_pay_time.setText("付款时间："+orderModel.getPay_time());
		tv_shouhuo_name.setText("收货人："+orderModel.getUser_nickname());
		tv_shouhuo_phone.setText(orderModel.getUser_phone());
		tv_shouhuo_address.setText(orderModel.getUser_address());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through activityFinish instead of the default handling. Returning true
		// consumes the event.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Sends the shipment confirmation. onClick calls it only after checking that a carrier label
	 * and a tracking number are both non-empty.
	 */
	private void delivery(){
		if(orderModel == null){
			showTip("发货信息提交失败，请重新提交！");
			return;
		}
		// Disabling commit blocks a second submission while the request is in flight. onFinish
		// re-enables the button after either outcome.
		btn_commit.setEnabled(false);
		RequestParams params   = new RequestParams();
		// The order number is taken from orderModel, so this works on both the extra path and the
		// fetch path.
		params.put("out_trade_no", orderModel.getOut_trade_no());
		params.put("trans_id", et_trans_id.getText().toString());
		params.put("trans_type", tv_deliver_company.getText().toString());
		params.put("seller_userid", SettingsUtils.getUserId(OrderDeliverActivity.this));
		// The three seller payment fields are always sent as empty strings.
		params.put("seller_name", "");
		params.put("seller_paytype", "");
		params.put("seller_payid", "");
		HttpUtil.get(GetCommand.confirmDelivery(), params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String response) {
				Log.d(TAG, response.toString());
				try {
					JSONObject object = new JSONObject(response);
					// Only result == 1 counts as success. Any other value, or a body without an
					// integer result (getInt throws), shows the failure tip.
					if(object.getInt("result") == 1){
						showTip("提交发货信息成功！");
						// The local copy is updated to match the shipment: state 2, the chosen
						// carrier, the tracking number and the current time. OrderDetailsActivity
						// can then show it without refetching.
						orderModel.setTrade_state(2);
						orderModel.setTrans_type(tv_deliver_company.getText().toString());
						orderModel.setTrans_id(et_trans_id.getText().toString());
						orderModel.setDeliver_time(TimeHelper.mCurrentTime());
						// The details screen replaces this one; activityFinish closes this screen
						// after the new one is started.
						Intent intent = new Intent(OrderDeliverActivity.this, OrderDetailsActivity.class);
						intent.putExtra("data", orderModel);
						startActivity(intent);
						activityFinish();
					}else{
						showTip("发货信息提交失败，请重新提交！");
					}
				} catch (Exception e) {
					showTip("发货信息提交失败，请重新提交！");
					e.printStackTrace();
				}
				
				
			}
			
			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("发货信息提交失败，请检查您的网络设置！");
			}
			
			@Override
			public void onFinish() {
				btn_commit.setEnabled(true);
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId())
        {
            case R.id.ivBack:
                this.activityFinish();
                break;
            case R.id.btn_commit:
            	// The carrier is checked before the tracking number. For example, with no carrier
            	// and an empty number, only the carrier prompt appears.
            	if(tv_deliver_company.getText().toString().length()<=0){
            		showTip("请选择物流公司");
            	}else if(et_trans_id.getText().toString().length()>0){
            		delivery();
            	}else{
            		showTip("请输入物流单号");
            	}
            	break;
            case R.id.layout_deliver_company:
            	// Works as a toggle: a first tap shows the drop-down and swaps the arrow icon, and
            	// a second tap hides it and restores the icon.
            	if(layout_change_deliver.getVisibility() == View.GONE){
            		layout_change_deliver.setVisibility(View.VISIBLE);
            		img_switch.setImageResource(R.drawable.shangla_grey);
            	}else{
            		layout_change_deliver.setVisibility(View.GONE);
            		img_switch.setImageResource(R.drawable.xiala_grey);
            	}
            	break;
            // Each carrier case sets its label, closes the drop-down and resets the arrow, so the
            // panel never stays open after a choice.
            case R.id.tv_shunfeng:
            	tv_deliver_company.setText("顺丰");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_shentong:
            	tv_deliver_company.setText("申通");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_yuantongsudi:
            	tv_deliver_company.setText("圆通速递");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_yundakuaiyun:
            	tv_deliver_company.setText("韵达快运");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_huitongkuaiyun:
            	tv_deliver_company.setText("汇通快运");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_zhongtongsudi:
            	tv_deliver_company.setText("中通速递");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_ems:
            	tv_deliver_company.setText("邮政EMS");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_tiantiankuaidi:
            	tv_deliver_company.setText("天天快递");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_zhaijisong:
            	tv_deliver_company.setText("宅急送");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_quanfengkuaidi:
            	tv_deliver_company.setText("全峰快递");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_yousuwuliu:
            	tv_deliver_company.setText("优速物流");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_annengwuliu:
            	tv_deliver_company.setText("安能物流");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            case R.id.tv_debangwuliu:
            	tv_deliver_company.setText("德邦物流");
            	layout_change_deliver.setVisibility(View.GONE);
        		img_switch.setImageResource(R.drawable.xiala_grey);
            	break;
            // Only loadData's callbacks make the error layout visible, so this retry always works
            // through out_trade_no.
            case R.id.img_error:
            	loadData();
            	break;
        }
	}
}
