/*
 * Binds or changes the user's phone number through SMS code verification. onCreate picks the title
 * and tips by whether a phone number is already stored. Tapping get checks the number, requests a
 * code with getCode and starts a 60-second TimeCount that locks the button. A failed request
 * cancels the timer and unlocks the button. Tapping commit runs setPhone. On result 1 it stores
 * the number, returns it to the caller as the "data" extra with RESULT_OK, and closes.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dalnero.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机界面
 */
public class BindTelActivity extends WrapperActivity {
	private ImageView ivBack;
	private TextView title;
	private TextView tv_tip1;
	private TextView tv_tip2;
	private EditText et_tel;
	private EditText et_yanzhengma;
	
	private Button btn_get;
	private Button btn_commit;
	
	/**
	 * Resend countdown. It is null until the first valid code request and is replaced on each
	 * later request.
	 */
	private TimeCount codetimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bind_tel);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		tv_tip1 = (TextView)findViewById(R.id.tv_tip1);
		tv_tip2 = (TextView)findViewById(R.id.tv_tip2);
		// A stored non-empty number means an existing binding is being changed, so the first-time
		// tips are hidden.
		if(SettingsUtils.getPhoneNumber(this)!=null&&!SettingsUtils.getPhoneNumber(this).equals("")){
			title.setText("修改绑定手机");
			tv_tip1.setVisibility(View.GONE);
			tv_tip2.setVisibility(View.GONE);
		}else{
			title.setText("绑定手机");
			tv_tip1.setVisibility(View.VISIBLE);
			tv_tip2.setVisibility(View.VISIBLE);
		}
		et_tel = (EditText)findViewById(R.id.et_tel);
		et_yanzhengma = (EditText)findViewById(R.id.et_yanzhengma);
		
		btn_get = (Button)findViewById(R.id.btn_get);
		btn_get.setClickable(true);
		btn_get.setOnClickListener(BindTelActivity.this);
		btn_commit = (Button)findViewById(R.id.btn_commit);
		btn_commit.setClickable(true);
		btn_commit.setOnClickListener(BindTelActivity.this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.btn_get:
			// The number is checked locally before any request is sent, so an invalid number
			// neither starts the countdown nor calls the server.
			if(!StringUtil.isMobileNum(et_tel.getText().toString())){
				showTip("请输入正确的手机号码！");
			}else{
				getCode();
				// Any running countdown is cancelled first so that two timers never update the
				// button at the same time.
				if(codetimer!=null){
					codetimer.cancel();
					codetimer=null;
				}
				// 60000 ms total with 1000 ms ticks. Integer division truncates, so a tick with
				// 42500 ms left shows "42秒".
				codetimer=new TimeCount(60000, 1000);
				codetimer.start();
			}
			break;
		case R.id.btn_commit:
			// Only an empty code is rejected here; whether the code is correct is left to the
			// server.
			if(et_yanzhengma.getText().toString()==null||et_yanzhengma.getText().toString().equals("")){
				showTip("请输入正确的验证码！");
			}else{
				setPhone();
			}
			break;
		default:
			break;
		}
	}

	/* 计时器类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() { // 计时完毕时触发
			btn_get.setText(R.string.anewget);
			btn_get.setClickable(true);
			btn_get.setEnabled(true);
		}
		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// The button is disabled on every tick and re-enabled only by onFinish or by a failed
			// code request.
			btn_get.setClickable(false);
			btn_get.setEnabled(false);
			btn_get.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	/**
	 * The entered number and code are sent together with the user id, password and unionid read
	 * from SettingsUtils.
	 */
	public void setPhone(){
		RequestParams params = new RequestParams();
		params.put("user_tel", et_tel.getText().toString());
		params.put("user_id", SettingsUtils.getUserId(this));
		params.put("user_password", SettingsUtils.getPassword(this));
		params.put("message_code", et_yanzhengma.getText().toString());
		params.put("unionid", SettingsUtils.getUnionid(this));
		HttpUtil.post(GetCommand.updatePhone(),params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				Log.d("dalnero", jsonObject.toString());
				try {
					if(jsonObject.getInt("result")==1){
						showTip("恭喜您，绑定成功！");
						// The number is saved locally, so the next time this screen opens it
						// starts in change mode.
						SettingsUtils.setPhoneNumber(context, et_tel.getText().toString());
						Intent it = new Intent();
						it.putExtra("data",et_tel.getText().toString());
						setResult(RESULT_OK,it);
						finish();
					}else{
						// Any result other than 1 shows the server's "info" text. A JSON parse
						// error is only printed and shows no tip.
						showTip(jsonObject.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("dalnero", " onFailure" + error.toString());
				showTip("因为网络原因，绑定失败！");
			}
			@Override
			public void onFinish() {
				Log.i("dalnero", "onFinish");
			}
		});
	}
	
	public void getCode(){
		RequestParams params = new RequestParams();
		params.put("user_tel", et_tel.getText().toString());
		HttpUtil.get(GetCommand.getToken(),params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				Log.d("dalnero", jsonObject.toString());
				try {
					if(jsonObject.getInt("result")==1){
						showTip("验证码已经发送，可能会有延迟，请注意查收！");
					}else{
						showTip(jsonObject.getString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("dalnero", " onFailure" + error.toString());
				showTip("因为网络原因，获取验证码失败！");
				// A network failure ends the countdown early and restores the button so the user
				// can retry at once.
				codetimer.cancel();
				btn_get.setText(R.string.anewget);
				btn_get.setClickable(true);
				btn_get.setEnabled(true);
			}
			@Override
			public void onFinish() {
				Log.i("dalnero", "onFinish");
			}
		});
	}
	@Override
	public void onDestroy(){
		// The timer is cancelled so that no tick or finish callback touches the button after the
		// activity is destroyed.
		if(codetimer!=null){
			codetimer.cancel();
		}
		super.onDestroy();
	}
}
