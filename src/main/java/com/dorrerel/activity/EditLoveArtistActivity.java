/*
 * Lets the user edit up to eight comma-separated entries and save them to the server, either
 * favourite painters or preferred styles depending on the enter_type extra. onCreate reads the
 * incoming string and mode. init splits that string across the eight fields. The save click joins
 * the non-empty fields back into one comma-separated string and sends it with the user id. On a
 * result of 1 it returns that string to the caller as the "data" extra and closes.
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
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONObject;

public class EditLoveArtistActivity extends WrapperActivity{
	
	private ImageView ivBack;
	private TextView title;
	private Button save;
	
	private EditText et1,et2,et3,et4,et5,et6,et7,et8;

	/**
	 * Comma-separated list passed in by the caller; it is null when the extra is absent.
	 */
	private String data;
	
	// 5: favourite painters, 6: preferred styles
	private int enter_type = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_edit_love_artist);
		
		data = getIntent().getStringExtra("data");
		// The intent default of 0 replaces the field's initial 5, so a caller that omits the extra
		// matches neither mode: the title is not set and the save request carries no list
		// parameter.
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
		
		et1 = (EditText)findViewById(R.id.et1);
		et2 = (EditText)findViewById(R.id.et2);
		et3 = (EditText)findViewById(R.id.et3);
		et4 = (EditText)findViewById(R.id.et4);
		et5 = (EditText)findViewById(R.id.et5);
		et6 = (EditText)findViewById(R.id.et6);
		et7 = (EditText)findViewById(R.id.et7);
		et8 = (EditText)findViewById(R.id.et8);
		
		// Mode 5 keeps the layout's own hints; only mode 6 relabels the eight fields as styles.
		if(enter_type==5){
			title.setText("设置喜爱画家");
		}
		if(enter_type==6){
			title.setText("设置偏好风格");
			et1.setHint("风格1");
			et2.setHint("风格2");
			et3.setHint("风格3");
			et4.setHint("风格4");
			et5.setHint("风格5");
			et6.setHint("风格6");
			et7.setHint("风格7");
			et8.setHint("风格8");
		}
		// Fields are filled in order until the input runs out. A null data string, or fewer than
		// eight parts, throws and the catch leaves the remaining fields empty. For "A,B,C" the
		// first three fields are filled and the s[3] access stops the rest. split also drops
		// trailing empty parts.
		try{
			String s[] = data.split(",");
			et1.setText(s[0]);
			et2.setText(s[1]);
			et3.setText(s[2]);
			et4.setText(s[3]);
			et5.setText(s[4]);
			et6.setText(s[5]);
			et7.setText(s[6]);
			et8.setText(s[7]);
		}catch(Exception e){
			
		}
	}


	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.save:
			// Final so the response callback can reuse the exact string that was sent. Each
			// non-empty field after the first is prefixed with a comma, so blank fields leave no
			// gaps.
			final StringBuffer artist_edit = new StringBuffer("");
			if(!et1.getText().toString().equals("")){
				artist_edit.append(et1.getText().toString());
			}
			if(!et2.getText().toString().equals("")){
				artist_edit.append("," + et2.getText().toString());
			}
			if(!et3.getText().toString().equals("")){
				artist_edit.append("," + et3.getText().toString());
			}
			if(!et4.getText().toString().equals("")){
				artist_edit.append("," + et4.getText().toString());
			}
			if(!et5.getText().toString().equals("")){
				artist_edit.append("," + et5.getText().toString());
			}
			if(!et6.getText().toString().equals("")){
				artist_edit.append("," + et6.getText().toString());
			}
			if(!et7.getText().toString().equals("")){
				artist_edit.append("," + et7.getText().toString());
			}
			if(!et8.getText().toString().equals("")){
				artist_edit.append("," + et8.getText().toString());
			}
			// When the first field is empty the string starts with a comma: fields "", "X", "",
			// "Y" build ",X,Y", which becomes "X,Y". With every field empty the length check skips
			// the delete.
			if(et1.getText().toString().equals("") && artist_edit.length() > 0){
				artist_edit.deleteCharAt(0);
			}
			RequestParams params = new RequestParams();
			params.put("user_id", SettingsUtils.getUserId(context));
			String url = "";
			if(enter_type==5){
				url = GetCommand.editPersonalInformation() + "user_editor";
				params.put("user_editor", artist_edit.toString());
			}
			if(enter_type==6){
				url = GetCommand.editPersonalInformation() + "user_likes";
				params.put("user_likes", artist_edit.toString());
			}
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
							// Only the painter list is also stored locally; a style list is only
							// returned to the caller.
							if(enter_type==5){
								SettingsUtils.setUser_love_editor(EditLoveArtistActivity.this, artist_edit.toString());
							}
							setResult(RESULT_OK, new Intent().putExtra("data", artist_edit.toString()));
							activityFinish();
						}else{
							showTip(response.getString("info"));
						}
					} catch (Exception e) {
						// Also reached when the response lacks a "result" or "info" key.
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
