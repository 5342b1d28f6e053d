/*
 * Builds the add or edit form for a shop work and posts it. In edit mode onCreate calls loadArt,
 * which fetches the work and fills the fields, the spinners and up to six image slots. Each image
 * view starts a picker whose request code is its slot index, and onActivityResult stores the
 * chosen file in images at that index. The author row opens EAuthorSearchActivity with
 * REQUEST_AUTHOR, and its result sets editor_id and editor_name. submit checks for a picture, a
 * name and an author and builds the parameters; send then posts them to the add or the update
 * command.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.ArtEditInfo;
import com.dorrerel.model.uploadImage;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.UploadUtil;
import com.dalnero.R;

import org.json.JSONObject;

import java.io.File;

/**
 * Adds a work to the shop ("type" 0, "data" the shop's id or nothing for one's own shop) or edits
 * one ("type" 1, "data" the work's hl_pp_id): pictures, name, artist, size, price, description,
 * category (hl_pp_sz), kind (hl_pp_type) and condition (hl_pp_quality).
 */
public class EAddNewWorkActivity extends WrapperActivity {

	/**
	 * Request code for the author picker. At 10 it sits above the image slot indices 0 to 5, so
	 * onActivityResult can tell the two kinds of result apart.
	 */
	private static final int REQUEST_AUTHOR = 10;
	/**
	 * Order matters: slot i of images, picker request code i and upload key "img" + i all belong
	 * to the view at IMG_IDS[i].
	 */
	private static final int[] IMG_IDS = { R.id.img_art1, R.id.img_art2, R.id.img_art3, R.id.img_art4,
			R.id.img_art5, R.id.img_art6 };

	/**
	 * One entry per slot. onCreate fills each with an empty uploadImage, so submit can read every
	 * slot's fields directly.
	 */
	private uploadImage[] images = new uploadImage[IMG_IDS.length];
	private EditText new_work_gallery_name, et_length, et_height, new_work_price, et_information, new_work_quality;
	private Spinner new_work_classification, new_work_type;
	private TextView new_work_user_name;
	/**
	 * Both start empty, so submit refuses to save until an author is picked or loaded.
	 */
	private String editor_id = "", editor_name = "";
	private boolean isEdit;
	/**
	 * When editing, this is the work's hl_pp_id. When adding, it is the target shop's hl_id, or
	 * null for the user's own shop.
	 */
	private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_work);
		isEdit = getIntent().getIntExtra("type", 0) == 1;
		data = getIntent().getStringExtra("data");
		((TextView) findViewById(R.id.title)).setText(isEdit ? "编辑作品" : "添加作品");
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.layout_editor).setOnClickListener(this);
		for (int i = 0; i < IMG_IDS.length; i++) {
			images[i] = new uploadImage();
			findViewById(IMG_IDS[i]).setOnClickListener(this);
		}
		new_work_gallery_name = (EditText) findViewById(R.id.new_work_gallery_name);
		new_work_user_name = (TextView) findViewById(R.id.new_work_user_name);
		et_length = (EditText) findViewById(R.id.et_length);
		et_height = (EditText) findViewById(R.id.et_height);
		new_work_price = (EditText) findViewById(R.id.new_work_price);
		et_information = (EditText) findViewById(R.id.et_information);
		new_work_quality = (EditText) findViewById(R.id.new_work_quality);
		new_work_classification = (Spinner) findViewById(R.id.new_work_classification);
		new_work_type = (Spinner) findViewById(R.id.new_work_type);
		if (isEdit) {
			loadArt();
		}
	}

	/** Fills the form with the work being edited. */
	private void loadArt() {
		RequestParams params = new RequestParams();
		params.put("hl_pp_id", data);
		HttpUtil.get(GetCommand.getArt(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					ArtEditInfo.ArtDetail info = new Gson().fromJson(content, ArtEditInfo.class).getInfo();
					new_work_gallery_name.setText(info.getHl_pp_name());
					editor_id = info.getEditor_id();
					editor_name = info.getEditor_name();
					new_work_user_name.setText(editor_name);
					et_length.setText(info.getHl_pp_length());
					et_height.setText(info.getHl_pp_height());
					new_work_price.setText(info.getHl_pp_sel_price());
					et_information.setText(info.getHl_pp_info());
					new_work_quality.setText(info.getHl_pp_quality());
					select(new_work_classification, info.getHl_pp_sz());
					select(new_work_type, info.getHl_pp_type());
					// Stops at whichever is smaller, six slots or the server's image count. For
					// example, eight images fill all six slots, while two fill slots 0 and 1 and
					// leave the rest as they were.
					for (int i = 0; i < IMG_IDS.length && i < info.getHl_pp_img().size(); i++) {
						String url = info.getHl_pp_img().get(i).getHl_pp_img();
						// Replaces the slot's default entry with one built from the URL, and shows
						// the picture in the matching view.
						images[i] = new uploadImage(url, "", true, true, true);
						ImageLoaderUtil.loadImage(context, url, (ImageView) findViewById(IMG_IDS[i]));
					}
				} catch (Exception e) {
					showTip("作品信息加载失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，作品信息加载失败！");
			}
		});
	}

	private void submit() {
		// hasImage ends true if any slot has a picture. The checks below then run in order, and
		// only the first failing one shows its tip.
		boolean hasImage = false;
		for (uploadImage image : images) {
			hasImage |= image.isHasPicture;
		}
		if (!hasImage) {
			showTip("请添加作品图片");
		} else if (new_work_gallery_name.getText().toString().trim().isEmpty()) {
			showTip("请输入作品名称");
		} else if (editor_id == null || editor_id.isEmpty()) {
			showTip("请选择作者");
		} else {
			RequestParams params = new RequestParams();
			params.put("token", SettingsUtils.getPassword(context));
			params.put("user_id", SettingsUtils.getUserId(context));
			if (isEdit) {
				params.put("hl_pp_id", data);
			} else {
				// A new work goes to the shop passed in "data", or to the user's own shop from the
				// settings when none was passed.
				params.put("hl_id", data != null ? data : SettingsUtils.getGalleryID(context));
			}
			params.put("hl_pp_name", new_work_gallery_name.getText().toString().trim());
			params.put("editor_id", editor_id);
			params.put("editor_name", editor_name);
			params.put("hl_pp_length", et_length.getText().toString());
			params.put("hl_pp_height", et_height.getText().toString());
			params.put("hl_pp_sel_price", new_work_price.getText().toString());
			params.put("hl_pp_info", et_information.getText().toString());
			// Each spinner sends its selected entry's text, the same text that select matches when
			// loading.
			params.put("hl_pp_sz", new_work_classification.getSelectedItem().toString());
			params.put("hl_pp_type", new_work_type.getSelectedItem().toString());
			params.put("hl_pp_quality", new_work_quality.getText().toString());
			// For each slot, a picked local file is uploaded as a file; otherwise a web image's
			// path is resent as text; otherwise nothing is sent under that key. A file that can't
			// be attached is skipped, and the other fields still go.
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

	/** Selects the spinner's entry that reads the value, if it has one. */
	static void select(Spinner spinner, String value) {
		// Checks every entry. If several entries match, the last one stays selected; if none
		// matches, the selection is left as it was.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).toString().equals(value)) {
				spinner.setSelection(i);
			}
		}
	}

	private void send(RequestParams params) {
		// Save is made unclickable for the length of the request and clickable again in onFinish.
		findViewById(R.id.save).setClickable(false);
		HttpUtil.post(isEdit ? GetCommand.updateArt() : GetCommand.addArt(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content);
				try {
					JSONObject object = new JSONObject(content);
					// Closes the screen only on result 1. Other results show the server's info
					// text and leave the form as it is.
					if (object.getInt("result") == 1) {
						showTip(isEdit ? "修改作品成功！" : "添加作品成功！");
						finish();
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("保存作品失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，保存作品失败！");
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
		// Cancelled picks and empty results change nothing.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_AUTHOR) {
			editor_id = data.getStringExtra("editor_id");
			editor_name = data.getStringExtra("editor_name");
			new_work_user_name.setText(editor_name);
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
		// Image views start the picker with their slot index. They match no case in the switch
		// below, so only the picker runs for them.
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
		case R.id.layout_editor:
			startActivityForResult(new Intent(this, EAuthorSearchActivity.class), REQUEST_AUTHOR);
			break;
		}
	}
}
