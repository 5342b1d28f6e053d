/*
 * Shows the account balance and frozen balance, and links to the detail, top-up, withdrawal and
 * password screens. init first fills both balances from the p_left and p_froze extras of the
 * starting intent. onCreate then calls loadUserBalance to replace them with server values. On a
 * result of 1, the handler also saves p_id and p_left through SettingsUtils, and the
 * password-change screen later reads p_id from there. Both the on-screen back button and the
 * hardware back key start MainActivity instead of calling finish.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.MainActivity;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPossessionActivity extends WrapperActivity {
    private TextView title, tv_balance_num,tv_freeze_balance_num;
    private RelativeLayout layout_detail, layout_freeze, layout_pay, layout_pull_money,layout_password,layout_loading,layout_error;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mypossession);
        init();
        loadUserBalance();
    }

    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        ivBack.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.mypossession);
        Intent intent = getIntent();
        tv_balance_num = (TextView) findViewById(R.id.tv_balance_num);
        // Intent values show until the network load returns; a missing extra yields null, which
        // leaves the view empty.
        tv_balance_num.setText(intent.getStringExtra("p_left"));
        tv_freeze_balance_num = (TextView) findViewById(R.id.tv_freeze_balance_num);
        tv_freeze_balance_num.setText(intent.getStringExtra("p_froze"));
        layout_freeze = (RelativeLayout) findViewById(R.id.layout_freeze);
        layout_freeze.setClickable(true);
        layout_freeze.setOnClickListener(this);
        layout_detail = (RelativeLayout) findViewById(R.id.layout_detail);
        layout_detail.setClickable(true);
        layout_detail.setOnClickListener(this);
        layout_pay = (RelativeLayout) findViewById(R.id.layout_pay);
        layout_pay.setClickable(true);
        layout_pay.setOnClickListener(this);
        layout_pull_money = (RelativeLayout) findViewById(R.id.layout_pull_money);
        layout_pull_money.setClickable(true);
        layout_pull_money.setOnClickListener(this);
        layout_password = (RelativeLayout) findViewById(R.id.layout_password);
        layout_password.setClickable(true);
        layout_password.setOnClickListener(this);
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
        layout_error = (RelativeLayout) findViewById(R.id.layout_error);
        // The whole error layout is the retry target here, rather than an image inside it.
        layout_error.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
            	// Back opens MainActivity rather than finishing this activity, the same as the
            	// hardware back key in onKeyDown.
            	Intent intentMainActivity = new Intent(this, MainActivity.class);
            	startActivity(intentMainActivity);
                break;
            case R.id.layout_password:
            	Intent intentMyPossessionChangePassword = new Intent(this, MyPossessionChangePassword.class);
            	startActivity(intentMyPossessionChangePassword);
            	break;
            case R.id.layout_freeze:
            	// The freeze row only shows an explanatory dialog whose single button, with a null
            	// listener, just dismisses it.
            	new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
				.setTitle("冻结金额说明")
				.setMessage("不可提现金额。详情请咨询客服热线：400-0123456")
				.setPositiveButton("确定", null)
				.show();
            	break;
            case R.id.layout_detail:
            	Intent intentMyPossessionDetail = new Intent(this,MyPossessionDetail.class);
            	startActivity(intentMyPossessionDetail);
            	break;
            case R.id.layout_pay:
            	Intent intentMyPossessionPay = new Intent(this, MyPossessionPay.class);
            	startActivity(intentMyPossessionPay);
            	break;
            case R.id.layout_pull_money:
            	Intent intentMyPossessionPull = new Intent(this, MyPossessionPullMoney.class);
            	startActivity(intentMyPossessionPull);
            	break;
            case R.id.layout_error:
            	loadUserBalance();
            	break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed, by opening MainActivity; other keys get the default
        // handling and its return value.
        boolean pressed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intentMainActivity = new Intent(this, MainActivity.class);
        	startActivity(intentMainActivity);
            pressed = true;
        } else {
            pressed = super.onKeyDown(keyCode, event);
        }
        return pressed;
    }
    /**
     * Loads the account balance
     */
    private void loadUserBalance() {
    	layout_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("user_id", SettingsUtils.getUserId(this));
        HttpUtil.get(GetCommand.myPossession(), params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Log.d("dalnero", response.toString());
                        try {
                            // A result of 1 means success; any other value carries a message in
                            // info, which is shown as a long toast next to the error layout.
                            if (response.getInt("result") == 1) {
                            	// info is read as a string and parsed again into an object before
                            	// its fields are read.
                            	JSONObject info = new JSONObject(response.getString("info"));
                                tv_balance_num.setText(info.getString("p_left"));
                                tv_freeze_balance_num.setText(info.getString("p_froze"));
                                // p_id is stored for the password change request to send later,
                                // and p_left is cached alongside it.
                                SettingsUtils.setPid(context, info.getString("p_id"));
                                SettingsUtils.setPleft(context, info.getString("p_left"));
                                layout_error.setVisibility(View.GONE);
                            } else {
                            	Toast.makeText(context, response.getString("info"), Toast.LENGTH_LONG).show();
                            	layout_error.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A missing key, or an info value that is not a JSON object, lands
                            // here and shows the error layout with a retry toast.
                            e.printStackTrace();
                            layout_error.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "数据获取失败，请重试", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        Log.e("dalnero", " onFailure" + error.toString());
                        // Network failures show a short toast centered on screen instead of at the
                        // default bottom position.
                        Toast toast = Toast.makeText(MyPossessionActivity.this, "网络异常，请检查网络连接！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
                        layout_error.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                    	// Runs after both success and failure, so the loading overlay never stays
                    	// up once the request ends.
                    	layout_loading.setVisibility(View.GONE);
                    }
                });
    }
}
