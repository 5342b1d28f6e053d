/*
 * Collects a new artist's name, introduction and optional photo and posts them. Tapping the photo
 * starts a picker, and onActivityResult keeps the chosen file's path in photoPath and shows the
 * picture. save requires a name and attaches the photo only if one was picked. On result 1 it
 * returns the name and the server's new editor_id to the caller with RESULT_OK, then closes.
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.UploadUtil;
import com.dalnero.R;

import org.json.JSONObject;

import java.io.File;

/**
 * Adds an artist: name, photo, introduction. Opened for a result; the result carries the new
 * artist's "editor_name" and "editor_id" ("model" 1 when the artist picker opens it).
 */
public class EArtistEditActivity extends WrapperActivity {

	private EditText et_name, tv_introduction;
	/**
	 * Stays empty until a photo is picked; while it is empty, no editor_image is sent.
	 */
	private String photoPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_artist);
		((TextView) findViewById(R.id.title)).setText("添加艺术家");
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.img_artist).setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_introduction = (EditText) findViewById(R.id.tv_introduction);
	}

	private void save() {
		// Final so the response handler can put the same trimmed name into the result intent.
		final String name = et_name.getText().toString().trim();
		if (name.isEmpty()) {
			showTip("艺术家姓名不能为空！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("editor_name", name);
		params.put("editor_info", tv_introduction.getText().toString());
		if (!photoPath.isEmpty()) {
			try {
				// If the file can't be attached, the request still goes out without a photo.
				params.put("editor_image", new File(photoPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		findViewById(R.id.save).setClickable(false);
		HttpUtil.post(GetCommand.addArtist(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content);
				try {
					JSONObject object = new JSONObject(content);
					if (object.getInt("result") == 1) {
						showTip("添加艺术家成功！");
						Intent intent = new Intent();
						intent.putExtra("editor_name", name);
						// The id comes from the response. If it is missing, the catch shows a
						// failure tip and no result is set.
						intent.putExtra("editor_id", object.getString("editor_id"));
						setResult(RESULT_OK, intent);
						finish();
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("添加艺术家失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，添加艺术家失败！");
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
		// The request code is not checked, because the only picker started here uses 0. A path
		// that can't be resolved keeps the earlier photo.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = UploadUtil.localPath(context, data.getData());
			if (path != null) {
				photoPath = path;
				((ImageView) findViewById(R.id.img_artist)).setImageBitmap(BitmapFactory.decodeFile(path));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.save:
			save();
			break;
		case R.id.img_artist:
			UploadUtil.pick(this, 0);
			break;
		}
	}
}
