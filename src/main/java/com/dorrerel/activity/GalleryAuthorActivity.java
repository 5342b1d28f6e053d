/*
 * Shows one gallery author's name, picture and introduction, fetched by the editor id passed in
 * the intent's "data" extra. onCreate closes the screen at once when that id is missing, empty or
 * "0"; otherwise it binds the views and calls loadData. loadData parses the reply into a
 * GalleryEditorInfo, keeps its info in datainfo and calls addview to fill the views. Tapping the
 * error image repeats the request.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.GalleryEditorInfo;
import com.dorrerel.model.editor_info;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dalnero.R;

public class GalleryAuthorActivity extends WrapperActivity {

	private static final String TAG = "GalleryAuthorActivity";

	private String editor_id;

	private TextView title, tv_artist_introduce;
	private ImageView ivBack, img_artist, img_error;
	private RelativeLayout layout_error, layout_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		editor_id = this.getIntent().getStringExtra("data");
		// This check runs before setContentView. The return also skips init and loadData, so no
		// view or request is set up for a bad id.
		if (editor_id == null || editor_id.isEmpty() || editor_id.equals("0")) {
			finish();
			return;
		}
		setContentView(R.layout.activity_gallery_artist);
		init();
		loadData();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("作家");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

		tv_artist_introduce = (TextView) findViewById(R.id.tv_artist_introduce);
		img_artist = (ImageView) findViewById(R.id.img_artist);
		img_artist.setClickable(true);
		img_artist.setOnClickListener(this);
	}

	private void loadData() {
		// The loading layout stays up until onFinish, which runs after either outcome.
		layout_loading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("editor_id", editor_id);

		HttpUtil.get(GetCommand.getGalleryArtist(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Log.d("GalleryAuthorActivity", content.toString());
						try {
							Gson gson = new Gson();
							GalleryEditorInfo gallery = gson.fromJson(
									content.toString(),
									GalleryEditorInfo.class);
							// A reply without info changes nothing on screen. A parse failure
							// shows the error layout instead.
							if (gallery.getInfo() != null) {
								layout_error.setVisibility(View.GONE);
								datainfo = gallery.getInfo();
								addview();
							}
						} catch (Exception e) {
							layout_error.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e("GalleryAuthorActivity", " onFailure"
								+ error.toString());
						layout_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						layout_loading.setVisibility(View.GONE);
					}
				});
	}

	protected void addview() {
		if (datainfo != null) {
			title.setText(datainfo.getEditor_name());
			// The image key is stored as the view's tag before the cache lookup. When
			// IMAGE_CACHE.get returns false, the placeholder occupy_img is shown.
			img_artist.setTag(datainfo.getEditor_image());
			if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(
					datainfo.getEditor_image(), img_artist)) {
				img_artist.setImageResource(R.drawable.occupy_img);
			}
			// The six leading spaces indent the first line of the introduction.
			tv_artist_introduce.setText("      " + datainfo.getEditor_info());
		}
	}

	/**
	 * Set only from a reply that carries info; addview does nothing while it is null.
	 */
	private editor_info datainfo;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.img_error:
			// The error layout stays visible during the retry. loadData hides it only when a reply
			// carries info.
			loadData();
			break;
		}

	}

	@SuppressWarnings("unused")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

}
