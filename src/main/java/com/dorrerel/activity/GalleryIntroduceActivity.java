/*
 * Shows the details of one gallery, whose id comes in the intent extra "data"; the screen closes
 * at once when that extra is null or empty. onCreate binds the views in init and then calls
 * loadData, which fetches the detail JSON over HttpUtil.get and parses it with Gson. When the
 * response carries info, addview fills the text and picture views, and loadLianbao runs a second
 * request that fills the grid adapter. The id in hlid and the parsed datainfo are shared by the
 * requests and by addAttention, which does nothing until datainfo has been set. Tapping the error
 * image starts loadData again.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.adapter.GalleryLianbaoAdapter;
import com.dorrerel.model.GalleryDetailInfo;
import com.dorrerel.model.GalleryLianbao;
import com.dorrerel.model.gallerydetail;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GalleryIntroduceActivity extends WrapperActivity {
	private static final String TAG = "GalleryIntroduceActivity";
	private RelativeLayout layout_loading, layout_error;
	private TextView title, tv_host, tv_score, tv_location, tv_year,tv_detail_adress,tv_main_artist,
			 tv_introduction,tv_alredy,tv_verify;
	private TextView tv_main_artist1, tv_main_artist2, tv_main_artist3;
	private ImageView ivBack, img_error, gallery_introduce_img;
	private Button add_attention;
	/**
	 * Null until a detail response with non-null info arrives; addview and addAttention both check
	 * it before use.
	 */
	private gallerydetail datainfo;
	private LinearLayout layout_lianbao;
	private GridView gridview,gridview_artist;
	private GalleryLianbaoAdapter adapter_lianbao;
	/**
	 * Sent as the hl_id parameter of both the detail request and the second list request.
	 */
	private String hlid;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window features once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		hlid = getIntent().getStringExtra("data");
		// Returning here skips the layout and both requests, so no request is ever sent without an
		// id.
		if (hlid==null  || hlid.isEmpty()) {
			finish();
			return;
		}
		setContentView(R.layout.activity_gallery_info);
		init();
		loadData();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("店铺介绍");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		add_attention = (Button) findViewById(R.id.add_attention);
		add_attention.setOnClickListener(this);
		// addAttention sends the stored token and user id, so the button is hidden when
		// SettingsUtils reports no login.
		if (!SettingsUtils.getLogin(context)) {
			add_attention.setVisibility(View.GONE);
		}

		tv_host = (TextView) findViewById(R.id.tv_host);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_detail_adress = (TextView) findViewById(R.id.tv_detail_adress);
		gallery_introduce_img = (ImageView) findViewById(R.id.gallery_introduce_img);
		tv_main_artist = (TextView) findViewById(R.id.tv_main_artist);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		gridview = (GridView) findViewById(R.id.gridview);
		
		// The adapter starts empty and is attached now; loadLianbao fills it later and calls
		// notifyDataSetChanged.
		adapter_lianbao = new GalleryLianbaoAdapter(context);
		gridview.setAdapter(adapter_lianbao);
		tv_alredy = (TextView) findViewById(R.id.tv_alredy);
		tv_verify = (TextView) findViewById(R.id.tv_verify);
		
		layout_lianbao= (LinearLayout) findViewById(R.id.layout_lianbao);
		gridview_artist= (GridView) findViewById(R.id.gridview_artist);

	}

	private void loadData() {
		// Looked up on every call, including retries from the error image; onFinish hides it again
		// after both success and failure.
		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		layout_loading.setVisibility(View.VISIBLE);

		RequestParams params = new RequestParams();
		params.put("hl_id", hlid);

		HttpUtil.get(GetCommand.getGalleryDetailInfo(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							Gson gson = new Gson();
							GalleryDetailInfo detailInfo = gson.fromJson(
									response.toString(),
									GalleryDetailInfo.class);
							// With null info nothing changes, and the error layout keeps its
							// current state; the second request starts only after the details are
							// shown.
							if (detailInfo.getInfo() != null) {
								layout_error.setVisibility(View.GONE);
								datainfo = detailInfo.getInfo();
								addview();
								loadLianbao();
							}
						} catch (Exception e) {
							// Also reached when addview throws, so a parse error or a display
							// error both show the retry screen.
							layout_error.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						layout_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						layout_loading.setVisibility(View.GONE);
					}
				});

	}

	protected void loadLianbao() {
		RequestParams params = new RequestParams();
		params.put("hl_id", hlid);

		HttpUtil.get(GetCommand.getGalleryLianbao(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							Gson gson = new Gson();
							GalleryLianbao lianbaoInfo = gson.fromJson(
									response.toString(), GalleryLianbao.class);
							// Only non-null info replaces the adapter's list; on failure or a
							// parse error the grid keeps what it had.
							if (lianbaoInfo.getInfo() != null) {
								adapter_lianbao.setList(lianbaoInfo.getInfo());
								adapter_lianbao.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {
					}
				});

	}

	protected void addview() {
		if (datainfo != null) {
			
			//添加多个画廊编辑姓名
			String[] artistArray = datainfo.getHl_editor().split(",");
			 if (artistArray.length>0) {
				
				 gridview_artist.setAdapter(getAritstAdapter(artistArray));
			}
			title.setText(datainfo.getHl_name());
			tv_host.setText(getString(R.string.host, datainfo.getHl_master()));
			tv_score.setText(getString(R.string.score_number_brackets,
					datainfo.getUser_score()));
			tv_location.setText(getString(R.string.location,
					datainfo.getProvince() + datainfo.getCity()));
			tv_year.setText(getString(R.string.manage_time,
					datainfo.getHl_worktime()));

			tv_detail_adress.setText(datainfo.getAddress());

			// The picture address is stored as the view's tag before the cache lookup; when get
			// returns false the placeholder drawable is shown instead.
			gallery_introduce_img.setTag(datainfo.getHl_third_pic());
			if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(
					datainfo.getHl_third_pic(), gallery_introduce_img)) {
				gallery_introduce_img
						.setImageResource(R.drawable.occupy_img);
			}

			// The leading spaces indent the first line of the introduction text.
			tv_introduction.setText("      " + datainfo.getHl_info());
			
			// Counts as verified only when the value is non-null, non-empty and not "0"; otherwise
			// tv_verify keeps its layout text.
			if (datainfo.getRenzheng_info() != null && !datainfo.getRenzheng_info().isEmpty() && !datainfo.getRenzheng_info().equals("0")) {
				tv_alredy.setText("该身份信息已通过实名认证");
				tv_verify.setText(datainfo.getRenzheng_info());
			}else {
				tv_alredy.setText("该身份信息未通过实名认证");
			}
			
		}
	}

	/**
	 * Builds one map per name under the key "itemText", bound to tv_main_artist1 in
	 * item_main_artist; ["A","B"] yields two rows.
	 */
	private SimpleAdapter getAritstAdapter(String[] artstNameArray) {
		List<HashMap<String, Object>> data  = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < artstNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemText", artstNameArray[i]);
			data.add(map);
		}
		
		SimpleAdapter	simperAdapter = new SimpleAdapter(this, data,
					R.layout.item_main_artist,
					new String[] { "itemText" }, new int[] { R.id.tv_main_artist1
			});
		return simperAdapter;
	}

	/**
	 * Same mapping as getAritstAdapter, but using the item_main_style layout and its
	 * tv_main_style1 field.
	 */
	private SimpleAdapter getStyleAdapter(String[] artstNameArray) {
		List<HashMap<String, Object>> data  = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < artstNameArray.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemText", artstNameArray[i]);
			data.add(map);
		}
		
		SimpleAdapter	simperAdapter = new SimpleAdapter(this, data,
					R.layout.item_main_style,
					new String[] { "itemText" }, new int[] { R.id.tv_main_style1
			});
		return simperAdapter;
	}

	/**
	 * Posts the stored token, the user id and the gallery's master id as friend_id. onFailure only
	 * logs, so a network error shows no tip.
	 */
	private void addAttention() {
		if (datainfo == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(this));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("friend_id", datainfo.getHl_master_id());

		HttpUtil.post(GetCommand.addAttention(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							JSONObject json = new JSONObject(response);
							// A result of 1 means the follow was added and 2 means it already
							// existed; both hide the button, and any other value shows the failure
							// tip.
							if (json.getInt("result") == 1) {
								add_attention.setVisibility(View.GONE);
								// Records through SettingsUtils that the follow list needs
								// refreshing.
								SettingsUtils.setIsNeedRefreshAttention(
										context, true);
								showTip("添加关注成功！");
							} else if (json.getInt("result") == 2) {
								add_attention.setVisibility(View.GONE);
								showTip("您已经关注过该用户！");
							} else {
								showTip("添加关注失败！");
							}
						} catch (Exception e) {
							showTip("添加关注失败！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through activityFinish, like ivBack, and returns true so the default
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
		case R.id.add_attention:
			addAttention();
			break;
		// Retries the whole detail load, which also triggers the second request again on success.
		case R.id.img_error:
			loadData();
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				break;

			case 1:
				
				break;

			case 2:
				
				break;
			}
		}
	};
	
}
