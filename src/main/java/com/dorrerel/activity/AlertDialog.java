/*
 * Shows a one-off message as its own activity without a window title bar. The caller supplies the
 * text through the intent and gets nothing back, because the button only finishes the activity.
 */
package com.dorrerel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalnero.R;

/**
 * 对话框样式的提示页面：extra "msg" 为内容，可选 "title" 为标题，点确定关闭
 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws if the feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);

		TextView title = (TextView) findViewById(R.id.title);
		String titleText = getIntent().getStringExtra("title");
		// TextUtils.isEmpty treats a missing extra (null) and "" alike, so either one hides the
		// title row.
		if (TextUtils.isEmpty(titleText)) {
			title.setVisibility(View.GONE);
		} else {
			title.setText(titleText);
		}
		((TextView) findViewById(R.id.alert_message)).setText(getIntent()
				.getStringExtra("msg"));
		((Button) findViewById(R.id.btn_ok))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}
