/*
 * Edits one text field of the user's profile, chosen by the enter_type extra, and saves it to the
 * server. onCreate reads the current value and mode, and init labels the screen and prefills the
 * field. The save click checks the length rule for that mode and sends the value with the user id.
 * On a result of 1 it returns the sent text to the caller and closes.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import com.dalnero.R;

import org.json.JSONObject;

public class EditNicknameActivity extends WrapperActivity{
	
	private ImageView ivBack;
	private TextView title;
	private Button save;
	
	// 0: nickname, 1: signature, 2: phone, 3: address, 4: introduction
	private int enter_type = 0;
	private EditText et_content;
	private String data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_nickname);
		
		data = getIntent().getStringExtra("data");
		// A missing extra gives 0, so the screen defaults to nickname editing.
		enter_type =getIntent().getIntExtra("enter_type", 0);
		
		init();
	}

	private void init() {
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		save = (Button)findViewById(R.id.save);
		save.setClickable(true);
		save.setOnClickListener(this);
		save.setVisibility(View.VISIBLE);
		
		et_content = (EditText)findViewById(R.id.et_content);
		// The hints set below show only while the field is empty, so a non-empty incoming value
		// hides them.
		et_content.setText(data);
		
		if(enter_type==0){
			title.setText("修改昵称");
			et_content.setHint("请输入不超过8个字的昵称");
		}
		if(enter_type==1){
			title.setText("个性签名");
			et_content.setHint("请输入不超过30个字的个性签名");
		}
		if(enter_type==2){
			title.setText("修改手机");
			et_content.setHint("手机号码仅可修改一次");
			// The phone input type only changes the soft keyboard; save still checks the value's
			// length.
			et_content.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		if(enter_type==3){
			title.setText("详细地址");
			et_content.setHint("请输入您的详细地址");
		}
		if(enter_type==4){
			title.setText("个人说明");
			et_content.setHint("请输入不超过120个字的个性签名");
		}
	}


	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.save:
			RequestParams params = new RequestParams();
			String url = "";
			if(enter_type==0){
				// An empty value, or one longer than 8 characters, is rejected before any request
				// is built. Length counts UTF-16 chars, so "abcdefghi" (9) fails while eight
				// Chinese characters pass.
				if(et_content.getText().toString().length()==0 || et_content.getText().toString().length()>8){
					showTip("请输入不超过8个字的昵称");
					return;
				}
				url = GetCommand.editPersonalInformation() + "user_nickname";
				params.put("user_nickname", et_content.getText().toString());
			}
			if(enter_type==1){
				if(et_content.getText().toString().length()==0 || et_content.getText().toString().length()>30){
					showTip("请输入不超过30个字的个性签名");
					return;
				}
				url = GetCommand.editPersonalInformation() + "user_sign";
				params.put("user_sign", et_content.getText().toString());
			}
			if(enter_type==2){
				// Only the length is checked: any 11-character string passes, while "1380013800"
				// (10) is rejected.
				if(et_content.getText().toString().length()!=11){
					showTip("请输入正确的手机号码");
					return;
				}
				url = GetCommand.editPersonalInformation() + "user_tel";
				params.put("user_tel", et_content.getText().toString());
			}
			// Mode 3 has no case in this chain, so for it url stays empty and the request carries
			// only user_id.
			if(enter_type==4){
				if(et_content.getText().toString().length()==0 || et_content.getText().toString().length()>120){
					showTip("请输入不超过120个字的个人说明");
					return;
				}
				url = GetCommand.editPersonalInformation() + "user_explain";
				params.put("user_explain", et_content.getText().toString());
			}
			// Added after the mode-specific field, for every mode.
			params.put("user_id", SettingsUtils.getUserId(context));
			final String sentText = et_content.getText().toString();
			HttpUtil.get(url, params, new JsonHttpResponseHandler(){
				@Override
				public void onFinish() {
				}
				@Override
				public void onSuccess(JSONObject response) {
					Log.d("dalnero", response.toString());
					try {
						if(response.getInt("result")==1){
							showTip("保存成功!");
							// Returns the text as it stood when save was pressed, not when the
							// response arrives.
							setResult(RESULT_OK, new Intent().putExtra("data", sentText));
							activityFinish();
						}else{
							// A result other than 1 shows the server's "info" message and keeps
							// the screen open for another try.
							showTip(response.getString("info"));
						}
					} catch (Exception e) {
						showTip("保存失败!");
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error) {
					Log.e("dalnero", " onFailure" + error.toString());
					showTip("因为网络原因，保存失败！");
				}
			});
			break;
		}
	}
}
