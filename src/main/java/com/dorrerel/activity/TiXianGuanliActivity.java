/*
 * Loads the user's account details from the server into four editable fields and lets the user
 * change and save them after confirming a password. onCreate wires the views, hides the password
 * field and the save button, then calls tixianguanli to fetch the data; tapping the error image
 * repeats that fetch. The edit button replaces itself with the save button and the password field.
 * The save button validates the inputs in onClick before register sends them.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.TixianModel;
import com.dorrerel.util.Encrypt;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianGuanliActivity extends WrapperActivity{

	private TextView title;
	private ImageView ivBack;
	private RelativeLayout layout_loading;
	private RelativeLayout layout_error; 
	private RelativeLayout layout_password;
	
	private EditText et_password;
	private EditText et_type;
	private EditText et_subtype;
	private EditText et_zhangfuname;
	private EditText et_zhenshiname;
	private ImageView img_error;
	private Button btn_xiugaixinxi;
	private Button btn_baocunxinxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixianguanli);
		et_type = (EditText) findViewById(R.id.tv_type);
		et_subtype = (EditText) findViewById(R.id.tv_subtype);
		et_zhangfuname = (EditText) findViewById(R.id.tv_zhanghuname);
		et_zhenshiname = (EditText) findViewById(R.id.tv_zhenshiname);
		et_password = (EditText) findViewById(R.id.tv_password_tochange);
		btn_xiugaixinxi = (Button) findViewById(R.id.btn_xiugaixinxi);
		btn_xiugaixinxi.setClickable(true);
		btn_xiugaixinxi.setOnClickListener(this);
		btn_baocunxinxi = (Button) findViewById(R.id.btn_baocunxinxi);
		btn_baocunxinxi.setVisibility(View.GONE);
		btn_baocunxinxi.setClickable(true);
		btn_baocunxinxi.setOnClickListener(this);
		layout_error = (RelativeLayout)findViewById(R.id.layout_error);
		layout_password = (RelativeLayout)findViewById(R.id.layout_password);
		layout_password.setVisibility(View.GONE);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("提现管理");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		tixianguanli();
	}

	
	/**
	 * Shows the loading view and hides any earlier error before sending the request; the user id
	 * comes from the intent extra "use_id". A result of 1 fills the fields, and any other result
	 * only shows a toast. A parse error or a network failure shows the error view, so the user can
	 * tap it to retry. onFinish hides the loading view whatever the outcome.
	 */
	public void tixianguanli() {
		layout_loading.setVisibility(View.VISIBLE);
		layout_error.setVisibility(View.GONE);

		RequestParams params = new RequestParams();
		params.put("user_id", getIntent().getStringExtra("use_id"));
		HttpUtil.get(GetCommand.tixianguanli(), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject arg0) {
						super.onSuccess(arg0);
						Log.d("dalnero", arg0.toString());
						try {
							Gson gson = new Gson();
							TixianModel u = gson.fromJson(arg0.toString(), TixianModel.class);
							if (u.getResult() == 1) {
								setETinfo(u.getP_out_type(),u.getP_out_sub_type(),u.getP_out_num(),u.getP_out_name());
								
							} else {
								Toast.makeText(context, "请求失败", Toast.LENGTH_LONG)
										.show();
							}
						} catch (Exception e) {
							Log.e("dalnero", " parse error" + e.toString());
							layout_error.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						Log.e("dalnero", " onFailure" + arg0.toString());
						layout_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						layout_loading.setVisibility(View.GONE);
					}

				});

	}
	
	/**
	 * p_out_num goes into et_zhangfuname and p_out_name into et_zhenshiname, matching the keys
	 * that register later sends from those same fields.
	 */
	private void setETinfo(String p_out_type,String p_out_sub_type,String p_out_num,String p_out_name){
		et_type.setText(p_out_type);
		et_subtype.setText(p_out_sub_type);
		et_zhangfuname.setText(p_out_num);
		et_zhenshiname.setText(p_out_name);
	}
	/**
	 * Shows a progress dialog that cannot be cancelled while the four fields are sent together
	 * with the user id from SettingsUtils; onFinish dismisses it whatever the outcome. A result of
	 * 1 shows a success tip and closes the screen; otherwise the server's info text is shown. A
	 * response without a result or info key raises JSONException, which shows a generic failure
	 * tip.
	 */
	private void register(){
		progressDialog = ProgressDialog.show(TiXianGuanliActivity.this, "保存中...", "请稍候...",
				true, false);
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("p_out_type", et_type.getText().toString());
		params.put("p_out_num", et_zhangfuname.getText().toString());
		params.put("p_out_name", et_zhenshiname.getText().toString());
		params.put("p_out_sub_type", et_subtype.getText().toString());
		HttpUtil.get(GetCommand.possessionOpenup(), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject arg0) {
						Log.d("dalnero", arg0.toString());
						try {
							if (arg0.getInt("result") == 1) {
								showTip("信息修改成功！");
								activityFinish();
							} else {
								showTip(arg0.getString("info"));
							}
						} catch (JSONException e) {
							showTip("修改信息失败，请稍后重试");
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable arg0) {
						Log.e("dalnero", " onFailure" + arg0.toString());
						showTip("因为网络原因，修改信息失败！");
					}

					@Override
					public void onFinish() {
						progressDialog.dismiss();
					}

				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.img_error:
			tixianguanli();
			break;
		case R.id.btn_xiugaixinxi:
			// Entering edit mode shows the password field and the save button and hides this
			// button.
			layout_password.setVisibility(View.VISIBLE);
			btn_baocunxinxi.setVisibility(View.VISIBLE);
			btn_xiugaixinxi.setVisibility(View.GONE);
			break;	
		case R.id.btn_baocunxinxi:
			// Checks run in order and only the first failure is shown. The password must be
			// present, and its MD5 must equal the intent extra "password". Then type and subtype
			// must be non-empty, the real name must be at least two characters, and the account
			// must be non-empty. For example, a one-character name stops at that check with a tip
			// even when the account field is filled.
			if (et_password.getText().toString().length() < 1) {
				showTip("请输入密码");
			}else if(!Encrypt.Md5(et_password.getText().toString()).equals(getIntent().getStringExtra("password").toString())){
				showTip("输入密码有误！");
			}else if (et_type.getText().toString().length() < 1) {
				showTip("请输入提现账户类型");
			} else if (et_subtype.getText().toString().length() < 1) {
				showTip("请输入支行账户");
			} else if(et_zhenshiname.getText().toString().length() < 2 ) {
				showTip("请输入开户人真实姓名");
			}else if(et_zhangfuname.getText().toString().length() < 1){
				showTip("请输入提现账号");
			} else {
				register();
			}
			
			break;
		}

	}

}
