/*
 * Lets the user change the account password after local checks. onClick validates the three fields
 * in order and only then calls changePassword. changePassword posts the user id, the p_id saved by
 * the balance screen, and MD5 hashes of the old and new passwords, showing a progress dialog until
 * the request finishes. A server result of 1 is reported as success; otherwise the server's info
 * text is shown as a tip.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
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
import com.dorrerel.util.Encrypt;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPossessionChangePassword extends WrapperActivity {
	
	private ImageView ivBack;
	
	private TextView title;
	
	private EditText et_old_password,et_new_password,et_new_password_repeat;
	
	private Button btn_affirm_change;
	
	private static final String TAG = "MyPossessionChangePassword";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mypossession_change_password);
        init();
    }
    private void init() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        ivBack.setOnClickListener(this);
        
        title = (TextView) findViewById(R.id.title);
        title.setText("密码修改");
        
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_new_password_repeat = (EditText) findViewById(R.id.et_new_password_repeat);
        
        btn_affirm_change = (Button) findViewById(R.id.btn_affirm_change);
        btn_affirm_change.setClickable(true);
        btn_affirm_change.setOnClickListener(this);
    }
    private void changePassword(){
		// Declared final so the handler can cancel it in onFinish, which runs after either success
		// or failure.
		final ProgressDialog dia = new ProgressDialog(context);
		dia.setTitle("请稍候...");
		dia.show();
		RequestParams params=new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("p_id", SettingsUtils.getPid(context));
		// The repeat field is the one hashed; it matches the new-password field because onClick
		// has already checked that.
		params.put("new_p", Encrypt.Md5(et_new_password_repeat.getText().toString()));
		params.put("old_p", Encrypt.Md5(et_old_password.getText().toString()));
		HttpUtil.post(GetCommand.possessionChangePassword(), params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					if (response.getInt("result") == 1) {
						showTip("密码修改成功！");
					} else {
						showTip(response.getString("info"));
					}
				} catch (JSONException e) {
					showTip("密码修改失败，请稍后重试");
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				showTip("密码修改失败，请检查网络");
				Log.e(TAG, " onFailure" + error.toString());
			}
			@Override
			public void onFinish() {
				dia.cancel();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.btn_affirm_change:
			// Checks run in order, and the first failure shows its tip and stops; accepted lengths
			// are 6 to 12 characters inclusive, so an 8-character old password passes and a
			// 13-character one fails.
			if (et_old_password.getText().toString().length() < 6 || et_old_password.getText().toString().length() >12) {
				showTip("旧密码不正确，请重新输入！");
				break;
			}
			if(!et_new_password_repeat.getText().toString().equals(et_new_password.getText().toString())){
				showTip("两次密码输入不一致");
				break;
			}
			if (et_new_password_repeat.getText().toString().length() < 6) {
				showTip("请输入大于6位的新密码");
				break;
			} 
			if (et_new_password_repeat.getText().toString().length() >12) {
				showTip("请输入少于12位的新密码");
				break;
			}
			// The passwords are compared as plain text before hashing, so identical old and new
			// values are rejected without a request.
			if(et_new_password_repeat.getText().toString().equals(et_old_password.getText().toString())){
				showTip("新旧密码不能相同");
				break;
			}
			changePassword();
			break;
		default:
			break;
		}
	}
}
