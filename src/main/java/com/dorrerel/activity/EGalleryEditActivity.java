/*
 * Creates or edits the user's shop profile, deciding which once in onCreate from the stored
 * gallery id. In create mode the name, owner and phone fields start from the user's settings. In
 * edit mode loadGallery fetches the shop and fills the fields and both cover slots. Each cover
 * view starts a picker with its slot index, and onActivityResult stores the chosen file in images.
 * save requires a name and posts the form; after a successful create the new hl_id is stored, so
 * the next visit opens in edit mode.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.EditGalleryInfo;
import com.dorrerel.model.galleryinfo;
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
 * Creates the user's shop while the settings hold no shop (gallery id "0"), else edits the shop's
 * profile: covers, name, owner, phone, address, style, introduction.
 */
public class EGalleryEditActivity extends WrapperActivity {

	/**
	 * Slot i of images, picker request code i and upload key "hl_img_" + (i + 1) all belong to the
	 * view at IMG_IDS[i]. For example, slot 0 is R.id.gallery_cover2 and uploads as hl_img_1.
	 */
	private static final int[] IMG_IDS = { R.id.gallery_cover2, R.id.gallery_cover3 };

	/**
	 * Filled with empty entries in onCreate, so save and loadGallery can read or replace every
	 * slot.
	 */
	private uploadImage[] images = new uploadImage[IMG_IDS.length];
	private EditText gallery_name, host_real_name, gallery_tel, gallery_area, gallery_style, tv_content;
	/**
	 * Set once in onCreate; save uses it again to pick the command and the success branch.
	 */
	private boolean isCreate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_gallery);
		isCreate = SettingsUtils.getGalleryID(context).equals("0");
		((TextView) findViewById(R.id.title)).setText(isCreate ? "创建店铺" : "编辑店铺");
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		for (int i = 0; i < IMG_IDS.length; i++) {
			images[i] = new uploadImage();
			findViewById(IMG_IDS[i]).setOnClickListener(this);
		}
		gallery_name = (EditText) findViewById(R.id.gallery_name);
		host_real_name = (EditText) findViewById(R.id.host_real_name);
		gallery_tel = (EditText) findViewById(R.id.gallery_tel);
		gallery_area = (EditText) findViewById(R.id.gallery_area);
		gallery_style = (EditText) findViewById(R.id.gallery_style);
		tv_content = (EditText) findViewById(R.id.tv_content);
		if (isCreate) {
			gallery_name.setText(SettingsUtils.getNickName(context));
			host_real_name.setText(SettingsUtils.getNickName(context));
			gallery_tel.setText(SettingsUtils.getPhoneNumber(context));
		} else {
			loadGallery();
		}
	}

	private void loadGallery() {
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("hl_id", SettingsUtils.getGalleryID(context));
		HttpUtil.post(GetCommand.getGalleryInfo(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					galleryinfo info = new Gson().fromJson(content, EditGalleryInfo.class).getInfo();
					gallery_name.setText(info.getHl_name());
					host_real_name.setText(info.getHl_master());
					gallery_tel.setText(info.getHl_tel());
					gallery_area.setText(info.getAdress());
					gallery_style.setText(info.getHl_style());
					tv_content.setText(info.getHl_info());
					// Covers 1 and 2 map to slots 0 and 1. A null or empty URL leaves that slot
					// empty.
					String[] covers = { info.getHl_img_1(), info.getHl_img_2() };
					for (int i = 0; i < covers.length; i++) {
						if (covers[i] != null && !covers[i].isEmpty()) {
							images[i] = new uploadImage(covers[i], "", true, true, true);
							ImageLoaderUtil.loadImage(context, covers[i], (ImageView) findViewById(IMG_IDS[i]));
						}
					}
				} catch (Exception e) {
					showTip("店铺信息加载失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，店铺信息加载失败！");
			}
		});
	}

	private void save() {
		if (gallery_name.getText().toString().trim().isEmpty()) {
			showTip("店铺名称不能为空！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		// Sent in both modes; when creating, it is the stored "0".
		params.put("hl_id", SettingsUtils.getGalleryID(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("hl_name", gallery_name.getText().toString().trim());
		params.put("hl_master", host_real_name.getText().toString());
		params.put("hl_tel", gallery_tel.getText().toString());
		params.put("hl_info", tv_content.getText().toString());
		params.put("hl_style", gallery_style.getText().toString());
		params.put("address", gallery_area.getText().toString());
		// Only newly picked local files are uploaded. Covers loaded from the server are not
		// resent, and an unchanged slot sends no key.
		for (int i = 0; i < images.length; i++) {
			if (!images[i].localPath.isEmpty()) {
				try {
					params.put("hl_img_" + (i + 1), new File(images[i].localPath));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		findViewById(R.id.save).setClickable(false);
		HttpUtil.post(isCreate ? GetCommand.createGallery() : GetCommand.saveGalleryInfo(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d(TAG, content);
						try {
							JSONObject object = new JSONObject(content);
							if (object.getInt("result") == 1) {
								if (isCreate) {
									// Stores the new shop's id from the response, so the next open
									// of this screen edits instead of creating. A response without
									// hl_id lands in the catch.
									SettingsUtils.setGalleryID(context, object.getString("hl_id"));
									showTip("恭喜您成功注册成为店主！");
								} else {
									showTip("保存店铺信息成功！");
								}
								finish();
							} else {
								showTip(object.getString("info"));
							}
						} catch (Exception e) {
							showTip("保存店铺信息失败！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，保存店铺信息失败！");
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
		// Ignores cancelled picks and request codes outside the slot range. A path that can't be
		// resolved leaves the slot unchanged.
		if (resultCode == RESULT_OK && data != null && data.getData() != null && requestCode < IMG_IDS.length) {
			String path = UploadUtil.localPath(context, data.getData());
			if (path != null) {
				images[requestCode] = new uploadImage("", path, false, false, true);
				((ImageView) findViewById(IMG_IDS[requestCode])).setImageBitmap(BitmapFactory.decodeFile(path));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Cover views open the picker with their slot index; the switch below handles only back
		// and save.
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
			save();
			break;
		}
	}
}
