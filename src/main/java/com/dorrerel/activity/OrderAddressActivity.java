/*
 * Lets the user edit the delivery details of an order passed in as an OrderModel under the "data"
 * extra, and sends the change to the server. The form is filled from stored settings (name, phone,
 * region) and from the order (postcode); tapping the region opens a reusable city-picker dialog
 * that writes its choice back into the region field. Save checks the fields, then
 * modifyReceiveInfo sends them; on result 1 the edited OrderModel goes back to the caller under
 * "data" with RESULT_OK and the screen closes.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.OrderModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.city.CityPicker;
import com.dalnero.R;

import org.json.JSONObject;

public class OrderAddressActivity extends WrapperActivity {

	private ImageView ivBack;
	private TextView title;
	private Button save;
	private TextView tv_place;
	private EditText et_name, et_phone, et_address, et_post;
	private Dialog dialogarea;
	private View viewArea;

	private OrderModel orderModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_address);
		// With no order there is no trade_id to update, so the screen closes before init reads
		// orderModel.
		orderModel = (OrderModel) getIntent().getSerializableExtra("data");
		if (orderModel == null) {
			finish();
			return;
		}
		init();
	}

	private void init() {
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("修改地址");

		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(this);
		save.setVisibility(View.VISIBLE);

		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setText(SettingsUtils.getNickName(this));

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.setText(SettingsUtils.getPhoneNumber(this));

		tv_place = (TextView) findViewById(R.id.tv_place);
		// Region text is the stored province, city and district joined with no separator.
		tv_place.setText(SettingsUtils.getProvince(this)
				+ SettingsUtils.getCity(this) + SettingsUtils.getDistrct(this));
		if (SettingsUtils.getProvince(this) != null
				&& !SettingsUtils.getProvince(this).equals("")) {
			tv_place.setText(SettingsUtils.getProvince(this)
					+ SettingsUtils.getCity(this)
					+ SettingsUtils.getDistrct(this));
		}
		tv_place.setOnClickListener(this);

		et_address = (EditText) findViewById(R.id.et_address);

		et_post = (EditText) findViewById(R.id.et_post);
		// Only the postcode comes from the order; the detail address starts empty and must be
		// typed again.
		et_post.setText(orderModel.getUser_post());
	}

	/**
	 * Built on save and read both when the request is built and when the success handler copies it
	 * into orderModel.
	 */
	private String user_address;

	private void modifyReceiveInfo() {
		RequestParams params = new RequestParams();
		params.put("trade_id", orderModel.getTrade_id());
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("user_address", user_address);
		params.put("user_nickname", et_name.getText().toString());
		params.put("user_phone", et_phone.getText().toString());
		params.put("user_post", et_post.getText().toString());

		Log.d("dalnero", GetCommand.modifyReceipt() + "?"
				+ params.toString());
		HttpUtil.get(GetCommand.modifyReceipt(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d("dalnero", response.toString());
						try {
							JSONObject json = new JSONObject(response);
							// Only result 1 counts as saved; any other value shows the server's
							// info message and leaves the screen open.
							if (json.getInt("result") == 1) {
								showTip("收件人信息保存成功！");
								// orderModel changes only after the server accepts, using the
								// field values as they are when the reply arrives.
								orderModel.setUser_address(user_address);
								orderModel.setUser_nickname(et_name.getText()
										.toString());
								orderModel.setUser_phone(et_phone.getText()
										.toString());
								orderModel.setUser_post(et_post.getText()
										.toString());
								Intent intent = new Intent();
								intent.putExtra("data", orderModel);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								showTip(json.getString("info"));
							}
						} catch (Exception e) {
							showTip("收件人信息保存失败！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						showTip("收件人信息保存失败！");
						Log.e("dalnero", " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {
					}

				});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.tv_place:
			// The dialog and its picker view are built on the first tap and reused afterwards.
			if (dialogarea == null) {
				dialogarea = new AlertDialog.Builder(this).create();
				viewArea = LayoutInflater.from(context).inflate(
						R.layout.view_city, null);
				Button confirm, cancel;

				confirm = (Button) viewArea.findViewById(R.id.confirm);
				cancel = (Button) viewArea.findViewById(R.id.cancel);
				final CityPicker cityPicker;
				cityPicker = (CityPicker) viewArea
						.findViewById(R.id.citypicker);
				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tv_place.setText(cityPicker.getProvince()
								+ cityPicker.getCity() + cityPicker.getCounty());
						dialogarea.dismiss();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogarea.dismiss();
					}
				});
			}
			// Not cancelable, so only the confirm and cancel buttons close it.
			dialogarea.setCancelable(false);
			dialogarea.show();
			// Content is set after show() because AlertDialog installs its own layout when first
			// shown, which would replace a view set earlier.
			dialogarea.setContentView(viewArea);
			break;
		case R.id.save:
			// The full address is the region text followed by the detail line; e.g. region "A"
			// with an empty detail gives "A", which passes the check, so only both being empty is
			// rejected.
			user_address = tv_place.getText().toString()
					+ et_address.getText().toString();
			if (user_address == null || user_address.equals("")) {
				showTip("地址信息不能为空");
				return;
			}
			if (et_name.getText().toString() == null
					|| et_name.getText().toString().equals("")) {
				showTip("收货人不能为空");
				return;
			}
			if (et_phone.getText().toString() == null
					|| et_phone.getText().toString().equals("")) {
				showTip("联系方式不能为空");
				return;
			}
			hideKeyboard();
			modifyReceiveInfo();
			break;
		}
	}

}
