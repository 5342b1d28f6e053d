/*
 * Takes the work's share_id from the "data" extra and GETs it with the user's id. On a result of 1
 * it keeps the parsed shareinfo in datainfo and fills the page. The scroll area and bottom bar are
 * made visible only in showArt. The collect button toggles on hl_pp_collection_check and updates
 * that flag locally only after the server accepts. Chat, share and buy pass fields of datainfo to
 * other screens.
 */
package com.dorrerel.activity;

import org.json.JSONObject;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.GalleryArtDetail;
import com.dorrerel.model.shareinfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

/**
 * The page of one work for sale. data is the work's share_id. Its pictures, name, price, artist, size and shop come
 * from /Share/share_info_share_id; from here the work is collected, its owner chatted with, shared and bought.
 */
public class GalleryArtActivity extends WrapperActivity {

	private String share_id;
	/**
	 * Null until a load succeeds; onClick and collect read it.
	 */
	private shareinfo datainfo;
	private TextView title;
	private TextView tv_error;
	private Button btn_collect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_art);
		share_id = getIntent().getStringExtra("data");
		title = (TextView) findViewById(R.id.title);
		title.setText("作品详情");
		tv_error = (TextView) findViewById(R.id.tv_error);
		btn_collect = (Button) findViewById(R.id.btn_collect);
		// Every one of these views sends its clicks to this activity's onClick.
		int[] ids = { R.id.ivBack, R.id.btn_collect, R.id.btn_chat, R.id.btn_share, R.id.btn_buy, R.id.tv_author2,
				R.id.tv_gallery };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		loadArt();
	}

	private void loadArt() {
		RequestParams params = new RequestParams();
		params.put("share_id", share_id);
		params.put("user_id", SettingsUtils.getUserId(context));
		HttpUtil.get(GetCommand.getShareSingle(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					// The raw JSON's result is checked before parsing; any value other than 1
					// shows the not-found message and leaves the page hidden.
					if (new JSONObject(response).getInt("result") != 1) {
						showError("没有找到这件作品！");
						return;
					}
					// The same response is parsed a second time, this time into GalleryArtDetail.
					datainfo = new Gson().fromJson(response, GalleryArtDetail.class).getInfo();
					showArt();
				} catch (Exception e) {
					e.printStackTrace();
					showError("加载失败！");
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showError("因为网络原因，加载失败！");
			}
		});
	}

	/**
	 * Only the error text is shown; the page parts stay in whatever visibility they had.
	 */
	private void showError(String msg) {
		tv_error.setText(msg);
		tv_error.setVisibility(View.VISIBLE);
	}

	private void showArt() {
		title.setText(datainfo.getHl_pp_name());
		((TextView) findViewById(R.id.tv_name)).setText(datainfo.getHl_pp_name());
		// A null, empty or "0" price shows the negotiable text. Any other value is formatted
		// through dollar_price, for example "1200".
		String price = datainfo.getHl_pp_sel_price();
		((TextView) findViewById(R.id.tv_price)).setText(price == null || price.isEmpty() || price.equals("0") ? "议价"
				: getString(R.string.dollar_price, price));
		((TextView) findViewById(R.id.tv_author2)).setText("作者：" + datainfo.getEditor_name());
		((TextView) findViewById(R.id.tv_size)).setText(getString(R.string.inch, datainfo.getHl_pp_length(),
				datainfo.getHl_pp_height()));
		((TextView) findViewById(R.id.tv_gallery)).setText("店铺：" + datainfo.getHl_name());
		((TextView) findViewById(R.id.tv_info)).setText(datainfo.getHl_pp_info());
		LinearLayout images = (LinearLayout) findViewById(R.id.layout_images);
		images.removeAllViews();
		// A null image list counts as zero images, so no image views are added and urls is empty.
		int size = datainfo.getShare_image() == null ? 0 : datainfo.getShare_image().size();
		// All URLs are kept in one array, so each image opens the viewer on the full set at its
		// own index; tapping the third image passes index 2.
		final String[] urls = new String[size];
		for (int i = 0; i < size; i++) {
			urls[i] = datainfo.getShare_image().get(i).getShare_image();
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each image is 220 dp wide, converted to pixels by dp, and as tall as the row.
			images.addView(image, new LinearLayout.LayoutParams(dp(220), ViewGroup.LayoutParams.MATCH_PARENT));
			ImageLoaderUtil.loadImage(context, urls[i], image);
			final int index = i;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageGalleryUrlActivity.class);
					intent.putExtra(ImageGalleryUrlActivity.EXTRA_IMAGE_URLS, urls);
					intent.putExtra(ImageGalleryUrlActivity.EXTRA_IMAGE_INDEX, index);
					startActivity(intent);
				}
			});
		}
		showCollect();
		// only a work on sale can be bought: 2 is in a co-buy, anything else is sold
		findViewById(R.id.btn_buy).setVisibility(datainfo.getHl_pp_state() == 0 ? View.VISIBLE : View.GONE);
		findViewById(R.id.scroll_art).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
	}

	private void showCollect() {
		btn_collect.setText(datainfo.getHl_pp_collection_check() == 1 ? "已收藏" : "收藏");
	}

	private int dp(int dp) {
		// Multiplies by screen density and truncates; 220 dp at density 1.5 gives 330 pixels.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.tv_author2:
			Intent author = new Intent(context, GalleryAuthorActivity.class);
			author.putExtra("data", datainfo.getEditor_id());
			startActivity(author);
			break;
		case R.id.tv_gallery:
			Intent gallery = new Intent(context, GalleryActivity.class);
			gallery.putExtra("data", datainfo.getHl_id());
			startActivity(gallery);
			break;
		case R.id.btn_collect:
			if (isLogin()) {
				// A flag of 1 removes the work from the collection, and any other value adds it.
				collect(datainfo.getHl_pp_collection_check() != 1);
			}
			break;
		case R.id.btn_chat:
			if (!isLogin()) {
				break;
			}
			// A user who owns the work gets a tip instead of a chat with themselves.
			if (SettingsUtils.getUserId(context).equals(datainfo.getUser_id())) {
				showTip("不能和自己聊天");
				break;
			}
			Intent chat = new Intent(context, ChatActivity.class);
			chat.putExtra("userId", datainfo.getUser_id());
			// The chat title is the shop name and the work name joined by a dash.
			chat.putExtra("userName", datainfo.getHl_name() + "-" + datainfo.getHl_pp_name());
			startActivity(chat);
			break;
		case R.id.btn_share:
			Intent share = new Intent(context, ArtShareActivity.class);
			share.putExtra("type", 2);
			share.putExtra("share_url", datainfo.getShare_pp_url());
			// Shares the first image, or an empty string when there are none.
			share.putExtra("img", datainfo.getShare_image() == null || datainfo.getShare_image().isEmpty() ? ""
					: datainfo.getShare_image().get(0).getShare_image());
			share.putExtra("title", datainfo.getHl_pp_name());
			startActivity(share);
			break;
		case R.id.btn_buy:
			if (isLogin()) {
				Intent buy = new Intent(context, OrderSubmitActivity.class);
				// The whole shareinfo goes as an extra, which Java only allows when it is
				// Serializable or Parcelable.
				buy.putExtra("data", datainfo);
				startActivity(buy);
			}
			break;
		}
	}

	/** Collects the work, or with add false takes it out of the collection. */
	private void collect(final boolean add) {
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("hl_pp_id", datainfo.getHl_pp_id());
		// The add flag picks between the collect and cancel endpoints; the parameters are the same
		// for both.
		HttpUtil.post(add ? GetCommand.collectGalleryArt() : GetCommand.cancelCollectGalleryArt(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("result") == 1) {
								// The local flag changes only on a result of 1, so the button text
								// follows the server.
								datainfo.setHl_pp_collection_check(add ? 1 : 0);
								showCollect();
								showTip(add ? "收藏成功！" : "取消收藏成功！");
							} else {
								showTip(json.getString("info"));
							}
						} catch (Exception e) {
							// Parse failures here show nothing to the user.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						showTip("因为网络原因，操作失败！");
					}
				});
	}
}
