/*
 * Shows and edits the user's profile. Values cached in SettingsUtils are shown first;
 * getDetailInfo then fetches the server copy, displays it and writes part of it back to settings.
 * Text fields open an edit screen through startActivityForResult with the enter_type as the
 * request code, so onActivityResult can find the view in fields. Sex, birthday and region are
 * picked in dialogs and go through saveDetailInfo. It always sends all five of sex, birth,
 * province, city and district, and the shared fields and settings change only after the server
 * accepts.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.UserUtils;
import com.dorrerel.view.city.CityPicker;
import com.dalnero.R;

import org.json.JSONObject;

/**
 * 个人资料：昵称、签名、手机、个人说明、喜爱画家和偏好风格各由编辑页修改（请求码即enter_type），
 * 性别、生日、地区在本页选择后一起提交。
 */
public class MyInformationActivity extends WrapperActivity {
	private static final String TAG = "MyInformationActivity";
	private TextView title;
	private ImageView ivBack;
	private ImageView iv_avatar;
	private TextView tv_level, tv_nick_name, tv_sex, tv_tel, gexingqianming, tv_birthday, tv_place, tv_artist, tv_style,
			gerenshuoming;
	/** 按enter_type排列的显示控件，3（地址）不在本页 */
	private TextView[] fields;
	/**
	 * Current sex, birthday and region, set only through showDetail. Each save resends all five,
	 * so changing one value resends the other four from here.
	 */
	private String sex, birth, province, city, district;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_information);
		title = (TextView) findViewById(R.id.title);
		title.setText("个人资料");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		gexingqianming = (TextView) findViewById(R.id.gexingqianming);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_artist = (TextView) findViewById(R.id.tv_artist);
		tv_style = (TextView) findViewById(R.id.tv_style);
		gerenshuoming = (TextView) findViewById(R.id.gerenshuoming);
		// Each index must equal the enter_type that edit passes: 0 nickname, 1 signature, 2 phone,
		// 4 personal note, 5 favourite artists, 6 style.
		fields = new TextView[] { tv_nick_name, gexingqianming, tv_tel, null, gerenshuoming, tv_artist, tv_style };
		int[] rows = { R.id.ivBack, R.id.layout_nickname, R.id.layout_sex, R.id.layout_tel, R.id.layout_signature,
				R.id.layout_birthday, R.id.layout_place, R.id.layout_artist, R.id.layout_style, R.id.layout_personal_info };
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}

		if (!DorrerelAplication.IMAGE_CACHE.get(SettingsUtils.getUserHead(this), iv_avatar)) {
			iv_avatar.setImageResource(R.drawable.occupy_img);
		}
		tv_level.setText(UserUtils.getLevelStringByLevel(SettingsUtils.getUser_level(this)));
		tv_nick_name.setText(SettingsUtils.getNickName(this));
		tv_tel.setText(SettingsUtils.getPhoneNumber(this));
		// Cached values fill the page before the server replies; getDetailInfo overwrites them
		// when its reply arrives.
		showDetail(SettingsUtils.getSex(this), SettingsUtils.getBirthDay(this), SettingsUtils.getProvince(this),
				SettingsUtils.getCity(this), SettingsUtils.getDistrct(this));
		getDetailInfo();
	}

	private void showDetail(String sex, String birth, String province, String city, String district) {
		this.sex = sex;
		this.birth = birth;
		this.province = province;
		this.city = city;
		this.district = district;
		tv_sex.setText(sex);
		tv_birthday.setText(birth);
		// Plain concatenation: 广东省, 广州市 and 天河区 give 广东省广州市天河区. A null part appears as the text
		// null.
		tv_place.setText(province + city + district);
	}

	private void getDetailInfo() {
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("token", SettingsUtils.getPassword(context));
		HttpUtil.post(GetCommand.getDetailInfo(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					// A result other than 1 shows the server's info text and keeps the cached
					// values on screen.
					if (response.getInt("result") != 1) {
						showTip(response.getString("info"));
						return;
					}
					JSONObject info = response.getJSONObject("info");
					// A missing key makes getString throw, so the catch shows the load failure,
					// possibly after some views have already changed.
					tv_nick_name.setText(info.getString("user_nickname"));
					tv_tel.setText(info.getString("user_tel"));
					gexingqianming.setText(info.getString("user_sign"));
					gerenshuoming.setText(info.getString("user_explain"));
					tv_artist.setText(info.getString("user_editor"));
					tv_style.setText(info.getString("user_likes"));
					tv_level.setText(UserUtils.getLevelStringByLevel(info.getInt("user_level")));
					showDetail(info.getString("user_sex"), info.getString("user_birth"), info.getString("user_province"),
							info.getString("user_city"), info.getString("user_distrcts"));
					// Only nickname, signature and favourite artists go to settings here.
					// keepDetail then stores the five values that showDetail has just set.
					SettingsUtils.setNickName(context, info.getString("user_nickname"));
					SettingsUtils.setSign(context, info.getString("user_sign"));
					SettingsUtils.setUser_love_editor(context, info.getString("user_editor"));
					keepDetail();
				} catch (Exception e) {
					showTip("加载失败!");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，加载失败！");
			}
		});
	}

	/** 提交性别、生日、地区；成功后才显示并保存 */
	private void saveDetailInfo(final String sex, final String birth, final String province, final String city,
			final String district) {
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_sex", sex);
		params.put("user_birth", birth);
		params.put("user_province", province);
		params.put("user_city", city);
		params.put("user_distrcts", district);
		HttpUtil.post(GetCommand.saveDetailInfo(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					if (response.getInt("result") == 1) {
						showTip("保存成功!");
						showDetail(sex, birth, province, city, district);
						keepDetail();
					} else {
						showTip(response.getString("info"));
					}
				} catch (Exception e) {
					showTip("保存失败!");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，保存失败！");
			}
		});
	}

	/**
	 * Writes the shared fields, not parameters, so it must run after showDetail has set them.
	 */
	private void keepDetail() {
		SettingsUtils.setSex(context, sex);
		SettingsUtils.setBirthDay(context, birth);
		SettingsUtils.setProvince(context, province);
		SettingsUtils.setCity(context, city);
		SettingsUtils.setDistrct(context, district);
	}

	private void edit(Class<?> screen, int enterType) {
		Intent intent = new Intent(this, screen);
		intent.putExtra("enter_type", enterType);
		// The field's current text is passed as the starting value. Every caller passes an index
		// whose fields entry is non-null.
		intent.putExtra("data", fields[enterType].getText().toString());
		// The request code is the enterType, so the result can be matched back to its field.
		startActivityForResult(intent, enterType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.layout_nickname:
			edit(EditNicknameActivity.class, 0);
			break;
		case R.id.layout_signature:
			edit(EditNicknameActivity.class, 1);
			break;
		case R.id.layout_tel:
			edit(EditNicknameActivity.class, 2);
			break;
		case R.id.layout_personal_info:
			edit(EditNicknameActivity.class, 4);
			break;
		case R.id.layout_artist:
			edit(EditLoveArtistActivity.class, 5);
			break;
		case R.id.layout_style:
			edit(EditLoveArtistActivity.class, 6);
			break;
		case R.id.layout_sex:
			final String[] sexes = { "男", "女" };
			new AlertDialog.Builder(this).setTitle("性别").setItems(sexes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Only sex changes; the other four current values are sent again with it.
					saveDetailInfo(sexes[which], birth, province, city, district);
				}
			}).show();
			break;
		case R.id.layout_birthday:
			// Defaults to 1 January 1980. Example: "1990-07-15" gives 1990, 6, 15, with the month
			// zero-based for the picker. "1990" alone sets the year and then fails, keeping month
			// 0 and day 1.
			int year = 1980, month = 0, day = 1;
			try {
				String[] ymd = birth.split("-");
				year = Integer.parseInt(ymd[0]);
				month = Integer.parseInt(ymd[1]) - 1;
				day = Integer.parseInt(ymd[2]);
			} catch (Exception e) {
			}
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int y, int m, int d) {
					// Turns the picker's zero-based month back into a normal one: 1990, 6, 5
					// becomes 1990-07-05.
					saveDetailInfo(sex, String.format("%04d-%02d-%02d", y, m + 1, d), province, city, district);
				}
			}, year, month, day).show();
			break;
		case R.id.layout_place:
			final AlertDialog dialogarea = new AlertDialog.Builder(this).create();
			View viewArea = LayoutInflater.from(context).inflate(R.layout.view_city, null);
			final CityPicker cityPicker = (CityPicker) viewArea.findViewById(R.id.citypicker);
			((Button) viewArea.findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogarea.dismiss();
					// The dialog closes first, and only the picked region changes in the save.
					// Cancel sends nothing.
					saveDetailInfo(sex, birth, cityPicker.getProvince(), cityPicker.getCity(), cityPicker.getCounty());
				}
			});
			((Button) viewArea.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialogarea.dismiss();
				}
			});
			dialogarea.show();
			// The picker layout becomes the dialog's content only after show has created the
			// dialog.
			dialogarea.setContentView(viewArea);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled edits, codes outside fields, and index 3, whose entry is null. Only
		// results that map to a shown field are applied.
		if (resultCode != RESULT_OK || data == null || requestCode < 0 || requestCode >= fields.length
				|| fields[requestCode] == null) {
			return;
		}
		String text = data.getStringExtra("data");
		fields[requestCode].setText(text);
		// Only nickname, signature and phone are cached in settings; the other fields change on
		// screen only.
		if (requestCode == 0) {
			SettingsUtils.setNickName(context, text);
		} else if (requestCode == 1) {
			SettingsUtils.setSign(context, text);
		} else if (requestCode == 2) {
			SettingsUtils.setPhoneNumber(context, text);
		}
	}
}
