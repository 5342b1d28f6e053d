/*
 * Collects advanced gallery search criteria from text fields and two spinners, then opens the
 * gallery search screen with them. onCreate inflates the layout, and init binds the views and
 * sends clicks from the back image, the switch image, the checkbox and the search button to
 * onClick. The search case packs all the criteria into one JSON object. It passes that object as a
 * string extra in "data", together with a "type" of 2. The switch image only swaps its own
 * animated drawable and flips switch_state.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnero.R;

import org.json.JSONObject;

public class GalleryAdvanceSearchActivity extends WrapperActivity {

	private static final String TAG = "dorrerel";

	private TextView title;
	private ImageView ivBack;

	private Button btn_search;

	private CheckBox cb_switch;
	private ImageView img_switch;
	/**
	 * Holds "off" or "on". Each tap on img_switch flips it and uses it to pick which transition
	 * drawable to show next.
	 */
	private String switch_state = "off";

	/**
	 * These fields are read as raw text only when the search is pressed. Their contents go into
	 * the JSON unparsed, so an empty field is sent as an empty string and a number is never
	 * checked.
	 */
	private EditText tv_author, tv_height_from, tv_height_to, tv_width_from,
			tv_width_to, tv_style, tv_price_from, tv_price_to;

	private Spinner new_work_classification, new_work_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery_search_advance);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.advance_search);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		// The activity itself is the click listener, so every bound view ends up in the switch in
		// onClick.
		ivBack.setOnClickListener(this);

		img_switch = (ImageView) findViewById(R.id.img_switch);
		img_switch.setClickable(true);
		img_switch.setOnClickListener(this);
		cb_switch = (CheckBox) findViewById(R.id.cb_switch);
		cb_switch.setOnClickListener(this);

		tv_author = (EditText) findViewById(R.id.tv_author);
		tv_style = (EditText) findViewById(R.id.tv_style);
		tv_width_from = (EditText) findViewById(R.id.tv_width_from);
		tv_width_to = (EditText) findViewById(R.id.tv_width_to);
		tv_height_from = (EditText) findViewById(R.id.tv_height_from);
		tv_height_to = (EditText) findViewById(R.id.tv_height_to);
		tv_price_from = (EditText) findViewById(R.id.tv_price_from);
		tv_price_to = (EditText) findViewById(R.id.tv_price_to);

		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		new_work_classification = (Spinner) findViewById(R.id.new_work_classification);
		new_work_type = (Spinner) findViewById(R.id.new_work_type);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			activityFinish();
			return true;
		}
		// Only Back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.img_switch:
			// A fresh TransitionDrawable is loaded on each tap and runs for 500 ms from its first
			// layer to its second. This makes the image animate into the state just stored in
			// switch_state.
			if (switch_state.equals("off")) {
				TransitionDrawable transition = (TransitionDrawable) getResources()
						.getDrawable(R.drawable.switch_on_anim);
				img_switch.setImageDrawable(transition);
				switch_state = "on";
				transition.startTransition(500);
			} else {
				TransitionDrawable transition = (TransitionDrawable) getResources()
						.getDrawable(R.drawable.switch_off_anim);
				img_switch.setImageDrawable(transition);
				switch_state = "off";
				transition.startTransition(500);
			}
			break;

		// 搜索
		case R.id.btn_search:
			Intent intentSearch = new Intent(context,
					GallerySearchActivity.class);
			// The receiving screen gets type 2 here, with the criteria as a JSON string under
			// "data".
			intentSearch.putExtra("type", 2);
			JSONObject object = new JSONObject();
			try {
				// "name" is always sent empty from this screen. Only the other keys carry what the
				// user entered.
				object.put("name", "");
				object.put("min_height", tv_height_from.getText().toString());
				object.put("max_height", tv_height_to.getText().toString());
				// The width inputs are sent under the min_length and max_length keys.
				object.put("min_length", tv_width_from.getText().toString());
				object.put("max_length", tv_width_to.getText().toString());
				object.put("min_price", tv_price_from.getText().toString());
				object.put("max_price", tv_price_to.getText().toString());
				// If the spinner shows 不限, an empty string is sent; any other choice is sent as
				// its text. For example, picking 不限 gives "hl_pp_type":"".
				object.put("hl_pp_type", new_work_type.getSelectedItem()
						.toString().equals("不限") ? "" : new_work_type
						.getSelectedItem().toString());
				object.put(
						"hl_pp_type1",
						new_work_classification.getSelectedItem().toString()
								.equals("不限") ? ""
								: new_work_classification.getSelectedItem()
										.toString());
				object.put("hl_pp_style", tv_style.getText().toString());
				object.put("editor_name", tv_author.getText().toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d(TAG, object.toString());
			intentSearch.putExtra("data", object.toString());
			startActivity(intentSearch);
			break;
		default:
			break;
		}

	}

	@SuppressWarnings("unused")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

}
