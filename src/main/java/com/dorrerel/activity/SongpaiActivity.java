/*
 * Builds the lot form either for a new submission or for editing an existing lot, chosen by the
 * "workType" extra. In edit mode loadLot fetches the lot by "pp_id" and fills its fields,
 * pictures, category and kind. Picture slots, the author picker and the two time fields are filled
 * through onClick and onActivityResult. submit validates in a fixed order and builds one multipart
 * request for send, which posts it and blocks the save button until the request ends.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.ArtManageAdapter;
import com.dorrerel.model.PaipinInfo;
import com.dorrerel.model.uploadImage;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dorrerel.util.UploadUtil;
import com.dorrerel.view.DateTimePickerDialogNew;
import com.dalnero.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Submits a work of the shop as a lot ("hl_id"), or edits a submitted lot ("workType" 1 and
 * "pp_id"): pictures, name, category, kind, artist, size, times and prices.
 */
public class SongpaiActivity extends WrapperActivity {

	/**
	 * Image slots use their index 0 to 5 as request code, and onActivityResult reads any code
	 * below IMG_IDS.length as a slot, so this code must stay at or above 6.
	 */
	private static final int REQUEST_AUTHOR = 10;
	/**
	 * Order matters: each view's index is its picture slot, the request code of its picker and the
	 * suffix of its "img" upload key.
	 */
	private static final int[] IMG_IDS = { R.id.img_art, R.id.img_art_local1, R.id.img_art_local2,
			R.id.img_art_local3, R.id.img_art_local4, R.id.img_art_local5 };

	private uploadImage[] images = new uploadImage[IMG_IDS.length];
	private EditText et_name, et_length, et_height, et_start_price, et_jiajiafudu, et_yikoujia;
	private TextView tv_author, qipaishijian, jiepaishijian;
	private RadioGroup rg_type;
	private Spinner new_work_type;
	/**
	 * Empty until an author is picked or loaded, so submit refuses to send; a picker result
	 * without these extras sets them to null, which submit also rejects.
	 */
	private String editor_id = "", editor_name = "";
	private boolean isEdit;
	private String pp_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_songpai);
		isEdit = getIntent().getIntExtra("workType", 0) == 1;
		pp_id = getIntent().getStringExtra("pp_id");
		((TextView) findViewById(R.id.title)).setText(isEdit ? "编辑拍品" : "作品送拍");
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.layout_author).setOnClickListener(this);
		for (int i = 0; i < IMG_IDS.length; i++) {
			images[i] = new uploadImage();
			findViewById(IMG_IDS[i]).setOnClickListener(this);
		}
		et_name = (EditText) findViewById(R.id.et_name);
		et_length = (EditText) findViewById(R.id.et_length);
		et_height = (EditText) findViewById(R.id.et_height);
		et_start_price = (EditText) findViewById(R.id.et_start_price);
		et_jiajiafudu = (EditText) findViewById(R.id.et_jiajiafudu);
		et_yikoujia = (EditText) findViewById(R.id.et_yikoujia);
		tv_author = (TextView) findViewById(R.id.tv_author);
		rg_type = (RadioGroup) findViewById(R.id.rg_type);
		new_work_type = (Spinner) findViewById(R.id.new_work_type);
		qipaishijian = (TextView) findViewById(R.id.qipaishijian);
		jiepaishijian = (TextView) findViewById(R.id.jiepaishijian);
		qipaishijian.setOnClickListener(this);
		jiepaishijian.setOnClickListener(this);
		if (isEdit) {
			loadLot();
		}
	}

	/** Fills the form with the lot being edited. */
	private void loadLot() {
		RequestParams params = new RequestParams();
		params.put("pp_id", pp_id);
		HttpUtil.get(GetCommand.getPpBrief(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					// The answer is parsed twice: Gson gives the typed fields, and a plain
					// JSONObject below reads the picture list, category and kind.
					PaipinInfo.PpInfo info = new Gson().fromJson(content, PaipinInfo.class).getInfo();
					et_name.setText(info.getPp_name());
					editor_id = info.getEditor_id();
					editor_name = info.getEditor_name();
					tv_author.setText(editor_name);
					et_length.setText(info.getPp_length());
					et_height.setText(info.getPp_height());
					et_start_price.setText(info.getPp_startprice());
					// the lot's category and kind, under the names of the lot page's answer (HualangpaiDetail),
					// and its pictures, under the name of its work's answer (ArtEditInfo): each is sent back
					JSONObject lot = new JSONObject(content).getJSONObject("info");
					JSONArray imgs = lot.getJSONArray("hl_pp_img");
					// At most six pictures are shown; extra server pictures are ignored, and slots
					// beyond the server's count keep their empty state.
					for (int i = 0; i < IMG_IDS.length && i < imgs.length(); i++) {
						String url = imgs.getJSONObject(i).getString("hl_pp_img");
						images[i] = new uploadImage(url, "", true, true, true);
						ImageLoaderUtil.loadImage(context, url, (ImageView) findViewById(IMG_IDS[i]));
					}
					String sz = lot.optString("hl_pp_sz");
					// "古玩" and "其他" select their own buttons; any other value, including a missing
					// one (optString gives ""), falls back to rb_shuhua.
					rg_type.check("古玩".equals(sz) ? R.id.rb_guwan : "其他".equals(sz) ? R.id.rb_other : R.id.rb_shuhua);
					EAddNewWorkActivity.select(new_work_type, lot.optString("hl_pp_type"));
				} catch (Exception e) {
					showTip("拍品信息加载失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，拍品信息加载失败！");
			}
		});
	}

	private void showTimeDialog(final TextView tv) {
		// The picker opens at the current time; the chosen time is written as text into the tapped
		// field, and submit parses that text back with TimeHelper.getLongTime.
		DateTimePickerDialogNew dialog = new DateTimePickerDialogNew(context, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialogNew.OnDateTimeSetListener() {
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				tv.setText(ArtManageAdapter.getStringDate(date));
			}
		});
		dialog.show();
	}

	private void submit() {
		boolean hasImage = false;
		for (uploadImage image : images) {
			hasImage |= image.isHasPicture;
		}
		String start_time = qipaishijian.getText().toString();
		String stop_time = jiepaishijian.getText().toString();
		// Empty or unparsable fields fall back to defaults: start price 0 (then rejected below),
		// increment 1, and fixed price 0, which means no fixed price.
		float start_price = parse(et_start_price, 0);
		float add_step = parse(et_jiajiafudu, 1);
		float yikouprice = parse(et_yikoujia, 0);
		// Checks run in this order and only the first failure is shown; a new lot needs an end
		// time, while an edit may leave it empty.
		if (!hasImage) {
			showTip("请添加拍品图片");
		} else if (et_name.getText().toString().trim().isEmpty()) {
			showTip("请输入拍品名称");
		} else if (editor_id == null || editor_id.isEmpty()) {
			showTip("请选择作者");
		} else if (start_price <= 0) {
			showTip("请输入起拍价");
		} else if (!isEdit && stop_time.isEmpty()) {
			showTip("请设置结拍时间");
		} else if (!stop_time.isEmpty() && TimeHelper.getLongTime(stop_time)
				- (start_time.isEmpty() ? System.currentTimeMillis() : TimeHelper.getLongTime(start_time)) > 3 * 24 * 60 * 60 * 1000) {
			showTip("微拍最长时间不能超过72小时");
		} else if (yikouprice <= start_price + add_step && yikouprice != 0) {
			showTip("一口价必须大于起拍价+加价幅度");
		} else {
			RequestParams params = new RequestParams();
			params.put("token", SettingsUtils.getPassword(context));
			params.put("user_id", SettingsUtils.getUserId(context));
			// An edit names the lot by pp_id; a new lot sends the "hl_id" extra given to this
			// screen.
			if (isEdit) {
				params.put("pp_id", pp_id);
			} else {
				params.put("hl_id", getIntent().getStringExtra("hl_id"));
			}
			params.put("pp_name", et_name.getText().toString().trim());
			// Sends the checked button's visible label as the category text; loadLot maps this
			// text back to a button when editing.
			params.put("hl_pp_sz", ((RadioButton) findViewById(rg_type.getCheckedRadioButtonId())).getText().toString());
			params.put("pp_type", new_work_type.getSelectedItem().toString());
			params.put("editor_id", editor_id);
			params.put("editor_name", editor_name);
			params.put("pp_length", et_length.getText().toString());
			params.put("pp_height", et_height.getText().toString());
			params.put("pp_startprice", String.valueOf(start_price));
			// an edit keeps the increment and the fixed price that it leaves empty
			if (!isEdit || et_jiajiafudu.getText().length() > 0) {
				params.put("pp_addstep", String.valueOf(add_step));
			}
			if (!isEdit || et_yikoujia.getText().length() > 0) {
				params.put("pp_ykprice", String.valueOf(yikouprice));
			}
			// A new lot without a start time starts now; an edit sends the field as typed, even
			// when it is empty.
			params.put("pp_starttime", start_time.isEmpty() && !isEdit ? TimeHelper.mCurrentTime() : start_time);
			params.put("pp_stoptime", stop_time);
			// A slot with a local path uploads that file under "img" plus its index; otherwise a
			// slot marked isFromWeb resends its imagePath string under the same key, and a slot
			// with neither sends nothing. A file that cannot be opened is logged and its key is
			// left out.
			for (int i = 0; i < images.length; i++) {
				if (!images[i].localPath.isEmpty()) {
					try {
						params.put("img" + i, new File(images[i].localPath));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (images[i].isFromWeb) {
					params.put("img" + i, images[i].imagePath);
				}
			}
			send(params);
		}
	}

	/**
	 * Returns the field as a float, or the given default when the text is empty or not a number,
	 * e.g. "" or "12a".
	 */
	private float parse(EditText et, float empty) {
		try {
			return Float.parseFloat(et.getText().toString());
		} catch (Exception e) {
			return empty;
		}
	}

	private void send(RequestParams params) {
		// Stays blocked until onFinish, which the handler runs after success or failure, so a
		// second tap cannot post twice.
		findViewById(R.id.save).setClickable(false);
		String url = isEdit ? GetCommand.editPp() : GetCommand.addPpDirectly();
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content);
				try {
					JSONObject object = new JSONObject(content);
					// Result 1 means success; any other value shows the server's "info" text and
					// keeps the form open for correction.
					if (object.getInt("result") == 1) {
						if (isEdit) {
							showTip("修改拍品成功！");
						} else {
							showTip("作品送拍成功！");
							// A new lot opens its auction page with the pp_id the server assigned;
							// both branches then finish this screen.
							Intent intent = new Intent(context, HualangpaiAuctionActivity.class);
							intent.putExtra("pp_id", object.getString("pp_id"));
							intent.putExtra("enter_type", 1);
							startActivity(intent);
						}
						finish();
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("送拍失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，送拍失败！");
			}

			@Override
			public void onFinish() {
				findViewById(R.id.save).setClickable(true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_AUTHOR) {
			editor_id = data.getStringExtra("editor_id");
			editor_name = data.getStringExtra("editor_name");
			tv_author.setText(editor_name);
		} else if (requestCode < IMG_IDS.length && data.getData() != null) {
			String path = UploadUtil.localPath(context, data.getData());
			if (path != null) {
				images[requestCode] = new uploadImage("", path, false, false, true);
				((ImageView) findViewById(IMG_IDS[requestCode])).setImageBitmap(BitmapFactory.decodeFile(path));
			}
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < IMG_IDS.length; i++) {
			if (v.getId() == IMG_IDS[i]) {
				UploadUtil.pick(this, i);
			}
		}
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.save:
			submit();
			break;
		case R.id.layout_author:
			startActivityForResult(new Intent(this, EAuthorSearchActivity.class), REQUEST_AUTHOR);
			break;
		case R.id.qipaishijian:
		case R.id.jiepaishijian:
			showTimeDialog((TextView) v);
			break;
		}
	}
}
