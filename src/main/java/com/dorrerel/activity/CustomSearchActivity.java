/*
 * Collects an advanced search from a type dropdown and a keyword field, then starts CustomActivity
 * with both values and the incoming "state" extra, and calls activityFinish. The type field takes
 * no keyboard input. A ListView below it acts as the dropdown: taps on the field show or hide it,
 * and the field's right drawable changes to match. The back key, back icon and cancel button only
 * call activityFinish.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;

/**
 * 高级搜索订制
 */
public class CustomSearchActivity extends WrapperActivity {

	private ImageView ivBack;
	private TextView title;
	private EditText et_type,et_key_word;
	private ListView lv_hint;
	private Button btn_cancel,btn_confirm;//取消按钮、确定
	/**
	 * Static and reassigned on every init. The item listener indexes it by list position, so it
	 * must stay the same array the adapter was built from.
	 */
	static String[] types= null;//类型list
	private ArrayAdapter<String> adapter=null;
	 /**
	  * Read from the launching intent's "state" extra, defaulting to 0. It is passed on unchanged
	  * when confirming.
	  */
	 private int searchState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_custom_search);
		searchState = getIntent().getIntExtra("state", 0);
		init();
	}
	private void init() {
		ivBack=(ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText("高级搜索");
		et_key_word = (EditText) findViewById(R.id.et_key_word);
		//取消按钮
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		//确定按钮
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		//设置类型选择
		/**
		 * 下拉搜索框ListView：
		 */
		et_type = (EditText) findViewById(R.id.et_type);
		// TYPE_NULL suppresses the soft keyboard. Together with setFocusable(false) below, the
		// field only responds through its click listener.
		et_type.setInputType(InputType.TYPE_NULL);//搜索框不允许键盘输入
		types = getResources().getStringArray(R.array.dingzhi_type_array);
		adapter = new ArrayAdapter<String>(this, R.layout.i_custom_type_choose, types);
		lv_hint = (ListView) findViewById(R.id.lv_hint);
		lv_hint.setAdapter(adapter);
		lv_hint.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// et搜索框内容自动设置为被点击内容
				et_type.setText(types[position]);
				// After a pick, the drawable returns to xiala_h, the same one shown whenever the
				// list is hidden.
				et_type.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.xiala_h, 0);
				// lv弹窗隐藏
				lv_hint.setVisibility(View.GONE);
			}
		});
		// 设置搜索框逻辑：
		et_type.setFocusable(false);
		// 当焦点焦点不在搜索框上时，设置lv弹窗不显示
		et_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				hideKeyboard();
				if (v.hasFocus()) {
					lv_hint.setVisibility(View.VISIBLE);
					et_type.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.shangla_h, 0);
				} else {
					// lv弹窗隐藏
					lv_hint.setVisibility(View.GONE);
					et_type.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.xiala_h, 0);
				}
			}
		});
		et_type.setClickable(true);
		et_type.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so super never handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_type:
			// This is a toggle: GONE shows the list with shangla_h. Any other visibility,
			// including INVISIBLE, hides it with xiala_h.
			if (lv_hint.getVisibility() == View.GONE) {
				lv_hint.setVisibility(View.VISIBLE);
				et_type.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.shangla_h, 0);
			} else {
				lv_hint.setVisibility(View.GONE);
				et_type.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.xiala_h, 0);
			}
			break;
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.btn_confirm:
			//确定搜索  进行制定订制搜索   type 变量   key变量
			Intent intentSearch = new Intent(CustomSearchActivity.this, CustomActivity.class);
			// Nothing is validated. An unchosen type or blank keyword is sent as an empty string.
			intentSearch.putExtra("type", et_type.getText().toString());
			intentSearch.putExtra("key", et_key_word.getText().toString());
			intentSearch.putExtra("state", searchState);
			startActivity(intentSearch);
			//退出当前activity
			activityFinish();
			break;
		case R.id.btn_cancel:
			activityFinish();
			break;

		default:
			break;
		}
	}

}
