/*
 * Collects a commission form and sends it to the server. onCreate wires the views. The type and
 * deadline fields accept no typing: they are filled only through the type list and the date-time
 * dialog, both opened from onClick. The release button runs release(), which checks the required
 * fields, disables the button and sends the form. The button is enabled again when the request
 * finishes, and the screen closes only when the server answers result 1.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.DateTimePickerDialogNew;
import com.dalnero.R;

import org.json.JSONObject;

/**
 * Publishes a commission: title, type, size, budget (none = negotiable) and deadline. With "data"
 * (a painter's user id) the commission is aimed at that painter alone.
 */
public class CustomReleaseActivity extends WrapperActivity {

	/**
	 * Painter's user id from the "data" extra. Null means an open commission; the value decides
	 * both the screen title and whether dp_user_id is sent.
	 */
	private String dp_user_id;
	private EditText et_title, et_type, et_size, et_budget, et_limit;
	private ListView lv_hint;
	private String[] types;
	private Button tv_release;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_custom_release);
		dp_user_id = getIntent().getStringExtra("data");
		((TextView) findViewById(R.id.title)).setText(dp_user_id == null ? "发布需求" : "向TA定制");
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.tv_back).setOnClickListener(this);
		tv_release = (Button) findViewById(R.id.tv_release);
		tv_release.setOnClickListener(this);
		et_title = (EditText) findViewById(R.id.et_title);
		et_size = (EditText) findViewById(R.id.et_size);
		et_budget = (EditText) findViewById(R.id.et_budget);
		et_type = (EditText) findViewById(R.id.et_type);
		// With no input type and no focus, no keyboard opens and a tap reaches onClick, which
		// shows or hides lv_hint instead.
		et_type.setInputType(InputType.TYPE_NULL);
		et_type.setFocusable(false);
		et_type.setOnClickListener(this);
		et_limit = (EditText) findViewById(R.id.et_limit);
		// The deadline works the same way: a tap opens the date-time dialog, so this text comes
		// only from the dialog's listener.
		et_limit.setInputType(InputType.TYPE_NULL);
		et_limit.setFocusable(false);
		et_limit.setOnClickListener(this);
		types = getResources().getStringArray(R.array.dingzhi_type_array);
		lv_hint = (ListView) findViewById(R.id.lv_hint);
		lv_hint.setAdapter(new ArrayAdapter<String>(this, R.layout.i_custom_type_choose, types));
		lv_hint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking an entry copies the string at the same position in types and hides the
				// list again.
				et_type.setText(types[position]);
				lv_hint.setVisibility(View.GONE);
			}
		});
	}

	private void release() {
		// Only the title is trimmed before its check. Type and deadline come from pickers, so an
		// empty string there means nothing was picked. Size and budget are optional and are sent
		// even when empty.
		if (et_title.getText().toString().trim().isEmpty()) {
			showTip("请填写需求标题");
			return;
		}
		if (et_type.getText().toString().isEmpty()) {
			showTip("请选择类型");
			return;
		}
		if (et_limit.getText().toString().isEmpty()) {
			showTip("请选择截止时间");
			return;
		}
		// Disabled before the request so a second tap can't send the form twice; onFinish enables
		// it again after success or failure.
		tv_release.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("miss_title", et_title.getText().toString());
		params.put("miss_type", et_type.getText().toString());
		params.put("miss_size", et_size.getText().toString());
		params.put("miss_price", et_budget.getText().toString());
		params.put("miss_limit_time", et_limit.getText().toString());
		if (dp_user_id != null) {
			params.put("dp_user_id", dp_user_id);
		}
		HttpUtil.get(GetCommand.releaseDingzhi(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject object = new JSONObject(response);
					// Result 1 is success. Any other value shows the server's info text and keeps
					// the form open. A body that isn't JSON, or lacks these keys, lands in the
					// catch.
					if (object.getInt("result") == 1) {
						showTip("发布成功！");
						activityFinish();
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("发布失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				showTip("因为网络原因，发布失败！");
			}

			@Override
			public void onFinish() {
				tv_release.setEnabled(true);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
		case R.id.tv_back:
			activityFinish();
			break;
		case R.id.et_type:
			// Toggles the list: GONE becomes VISIBLE, and any other state becomes GONE.
			lv_hint.setVisibility(lv_hint.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			break;
		case R.id.et_limit:
			// The dialog starts at the current time, and its listener writes the chosen
			// millisecond time into et_limit as text.
			DateTimePickerDialogNew dialog = new DateTimePickerDialogNew(context, System.currentTimeMillis());
			dialog.setOnDateTimeSetListener(new DateTimePickerDialogNew.OnDateTimeSetListener() {
				public void OnDateTimeSet(AlertDialog dialog, long date) {
					et_limit.setText(StringUtil.getStringDate(date));
				}
			});
			dialog.show();
			break;
		case R.id.tv_release:
			release();
			break;
		}
	}
}
