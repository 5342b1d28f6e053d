/*
 * Picked pictures arrive in onActivityResult, which copies each one into the cache directory and
 * appends its path to imagePaths. The grid adapter holds that same list object, so
 * notifyDataSetChanged is enough to show a new picture. releaseShare then reads the cached files
 * back in order, encodes them into a JSON list and posts them with the text and the stored
 * credentials. The progress dialog opened before the post is closed in onFinish, after either
 * outcome.
 */
package com.dorrerel.image;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.activity.WrapperActivity;
import com.dorrerel.adapter.WeishareImageAdapter;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.NoScrollGridView;
import com.dalnero.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Composes a share from a text and pictures picked from the phone, and publishes it. The pictures go
 * with the request inside share_image, each as a data URL; the server keeps them and answers their
 * addresses. On success the result is 1, so the feed reloads.
 */
public class PublishedActivity extends WrapperActivity {

	private static final String TAG = "PublishedActivity";
	/**
	 * Request code that ties the picker's answer to onActivityResult.
	 */
	private static final int PICK_IMAGE = 1;

	private EditText tv_release_content;
	/**
	 * Shared by reference with the adapter; its order is the order in which the pictures are sent.
	 */
	private List<String> imagePaths = new ArrayList<String>();
	private WeishareImageAdapter adapter;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_release_dynamic);
		((TextView) findViewById(R.id.title)).setText(R.string.release_action);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.img_add).setOnClickListener(this);
		NoScrollGridView gridview = (NoScrollGridView) findViewById(R.id.gridview);
		adapter = new WeishareImageAdapter(context);
		adapter.setImageList(imagePaths);
		gridview.setAdapter(adapter);
		tv_release_content = (EditText) findViewById(R.id.tv_release_content);
		((Button) findViewById(R.id.btn_release)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, cancelled picks, and answers that carry no URI.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The picture is copied, so that it can still be read when the share is sent.
		try {
			// Time plus the current count keeps names distinct, e.g. share_<millis>_2 for the
			// third picture, even for two picks in the same millisecond.
			File file = new File(getCacheDir(), "share_" + System.currentTimeMillis() + "_" + imagePaths.size());
			InputStream in = getContentResolver().openInputStream(data.getData());
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					// Copies in 8 KB chunks until read reports the end of the stream.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			// The path is added only after a complete copy; on any exception nothing is added and
			// a tip is shown.
			imagePaths.add(file.getPath());
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			showTip("读取图片失败！");
			e.printStackTrace();
		}
	}

	private void releaseShare() {
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("share_content", tv_release_content.getText().toString());
		JSONObject jsonShareImage = new JSONObject();
		try {
			JSONArray list = new JSONArray();
			for (String path : imagePaths) {
				InputStream in = new java.io.FileInputStream(path);
				byte[] bytes;
				try {
					// The buffer is sized to the file's length on disk.
					bytes = new byte[(int) new File(path).length()];
					// A read can return fewer bytes than asked, so off advances until full: a
					// 20000-byte file might come as 8192 then 11808, stopping at 20000.
					for (int off = 0, n; off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0;) {
						off += n;
					}
				} finally {
					in.close();
				}
				list.put(new JSONObject().put("share_image",
						"data:image/*;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)));
			}
			jsonShareImage.put("list", list);
		} catch (Exception e) {
			showTip("读取图片失败！");
			e.printStackTrace();
			return;
		}
		params.put("share_image", jsonShareImage.toString());
		// The dialog is indeterminate and cannot be cancelled by the user.
		progressDialog = ProgressDialog.show(this, "正在发布分享...", "请稍等...", true, false);
		HttpUtil.post(GetCommand.releaseShare(), params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject mJSONObject) {
				try {
					// Only result 1 counts as success, and setResult(1) passes that to the caller;
					// any other value shows the server's info text, and a missing key lands in the
					// catch.
					if (mJSONObject.getInt("result") == 1) {
						showTip("分享发布成功！");
						setResult(1);
						finish();
					} else {
						showTip(mJSONObject.getString("info"));
					}
				} catch (Exception e) {
					showTip("分享发布失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure" + arg0.toString());
				showTip("因为网络原因，分享发布失败！");
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the dialog is dismissed in both cases.
				progressDialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
		case R.id.btn_cancel:
			activityFinish();
			break;
		case R.id.img_add:
			// The chosen picture comes back to onActivityResult under PICK_IMAGE.
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
			break;
		case R.id.btn_release:
			releaseShare();
			break;
		}
	}
}
