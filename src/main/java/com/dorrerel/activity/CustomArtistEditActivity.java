/*
 * A three-step form on one screen. showStep shows one of the three step layouts, and the next
 * button validates the current step before moving on or, on the last step, calling submit. The
 * type checkboxes are built from a string array at start. loadData then fetches any existing
 * profile and fills the name, introduction, checked types and works grid. submit sends the name,
 * the joined types and the introduction, stores the returned dp_id and closes on success.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.CustomArtistWorkAdapter;
import com.dorrerel.model.DingzhiPerson;
import com.dorrerel.model.DingzhiPersonInfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Becomes or edits a custom painter in three steps: name and the kinds of work, an introduction,
 * then the works already shown. "enter_type" 1 (from the new-artist list) joins through
 * dz_drawer_edit, any other through dz_personal_edit. The form starts from the user's painter
 * profile when there is one.
 */
public class CustomArtistEditActivity extends WrapperActivity {

	/**
	 * 1 changes both the title and the endpoint that submit uses; it is read once in onCreate.
	 */
	private int enter_type = 0;
	/**
	 * 1-based: step s shows steps[s - 1].
	 */
	private int step = 1;
	private View[] steps;
	private EditText et_name, et_describle;
	private List<CheckBox> types = new ArrayList<CheckBox>();
	private Button btn_prev, btn_next;
	private TextView tv_works;
	private CustomArtistWorkAdapter adapter_work;
	/**
	 * Handed to the adapter with setList; loadData adds to this list and then notifies the
	 * adapter.
	 */
	private List<DingzhiPerson.DZImage> listWork = new ArrayList<DingzhiPerson.DZImage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_custom_artist_edit);
		enter_type = getIntent().getIntExtra("enter_type", 0);
		findViewById(R.id.ivBack).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(enter_type == 1 ? "加入新锐画家" : "定制画家资料");
		steps = new View[] { findViewById(R.id.layout_step1), findViewById(R.id.layout_step2), findViewById(R.id.layout_step3) };
		et_name = (EditText) findViewById(R.id.et_name);
		et_describle = (EditText) findViewById(R.id.et_describle);
		LinearLayout layout_types = (LinearLayout) findViewById(R.id.layout_types);
		// One checkbox per array entry, kept in types in the same order; goodAt and loadData both
		// walk this list.
		for (String type : getResources().getStringArray(R.array.dingzhi_type_array)) {
			CheckBox cb = new CheckBox(this);
			cb.setText(type);
			layout_types.addView(cb);
			types.add(cb);
		}
		tv_works = (TextView) findViewById(R.id.tv_works);
		adapter_work = new CustomArtistWorkAdapter(this);
		adapter_work.setList(listWork);
		((GridView) findViewById(R.id.gridview)).setAdapter(adapter_work);
		btn_prev = (Button) findViewById(R.id.btn_prev);
		btn_prev.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		showStep(1);
		loadData();
	}

	private void showStep(int s) {
		step = s;
		for (int i = 0; i < steps.length; i++) {
			steps[i].setVisibility(i == s - 1 ? View.VISIBLE : View.GONE);
		}
		// INVISIBLE rather than GONE keeps the button's space in the layout on step 1.
		btn_prev.setVisibility(s > 1 ? View.VISIBLE : View.INVISIBLE);
		// Steps 1 and 2 label the button 下一步, and step 3 labels it 提交.
		btn_next.setText(s < steps.length ? "下一步" : "提交");
		// The works count is shown on every step change; for example, three works give 代表作品（3件）.
		tv_works.setText("代表作品（" + ListUtils.getSize(listWork) + "件）");
	}

	/** Fills the form from the user's painter profile, if they have one. */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		HttpUtil.get(GetCommand.getDZArtistDetail(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					DingzhiPerson dp = new Gson().fromJson(response, DingzhiPersonInfo.class).getInfo();
					if (dp != null) {
						et_name.setText(dp.getDp_name());
						et_describle.setText(dp.getDp_info());
						for (CheckBox cb : types) {
							// A box is checked when its label occurs anywhere in dp_good_at, which
							// is the same 、-joined text that goodAt builds.
							cb.setChecked(dp.getDp_good_at().contains(cb.getText()));
						}
						if (dp.getImg() != null) {
							listWork.addAll(dp.getImg());
							adapter_work.notifyDataSetChanged();
						}
						// Re-applied at the current step so tv_works shows the count of the works
						// just added.
						showStep(step);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
			}
		});
	}

	private String goodAt() {
		String goodAt = "";
		for (CheckBox cb : types) {
			if (cb.isChecked()) {
				// Example: checked boxes labelled A and B give "A、B". No checked box gives "",
				// which onClick refuses on step 1.
				goodAt += (goodAt.isEmpty() ? "" : "、") + cb.getText();
			}
		}
		return goodAt;
	}

	private void submit() {
		// Disabled until onFinish, which runs after success or failure, so a double tap sends only
		// one request.
		btn_next.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("dp_name", et_name.getText().toString());
		params.put("dp_good_at", goodAt());
		params.put("dp_info", et_describle.getText().toString());
		HttpUtil.get(enter_type == 1 ? GetCommand.joinXinRui() : GetCommand.editDingzhiRen(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject object = new JSONObject(response);
							if (object.getInt("result") == 1) {
								// On success the returned dp_id is stored in settings before the
								// screen closes.
								SettingsUtils.setDpid(context, object.getString("dp_id"));
								showTip("提交成功！");
								activityFinish();
							} else {
								showTip(object.getString("info"));
							}
						} catch (Exception e) {
							showTip("提交失败！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						showTip("因为网络原因，提交失败！");
					}

					@Override
					public void onFinish() {
						btn_next.setEnabled(true);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.btn_prev:
			showStep(step - 1);
			break;
		case R.id.btn_next:
			// The checks run in order and stop at the first miss: step 1 needs a name and at least
			// one type, and step 2 an introduction. Step 3 has no check and submits.
			if (step == 1 && et_name.getText().toString().trim().isEmpty()) {
				showTip("请填写画家名称");
			} else if (step == 1 && goodAt().isEmpty()) {
				showTip("请选择擅长的类型");
			} else if (step == 2 && et_describle.getText().toString().trim().isEmpty()) {
				showTip("请介绍一下自己");
			} else if (step < steps.length) {
				hideKeyboard();
				showStep(step + 1);
			} else {
				submit();
			}
			break;
		}
	}
}
