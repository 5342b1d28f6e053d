/*
 * Lists galleries page by page in a pull-to-refresh list and opens search screens. loadGallery
 * posts the token and galleryPage. A response for page 0 replaces listdataGallery, a later page
 * appends only entries whose hl_id is not yet present, and each success advances galleryPage. The
 * header refresh and the error retry reset galleryPage to 0, and a response is dropped when
 * galleryPage no longer matches the page it asked for. The area chosen in a city picker dialog, or
 * cleared with the delete icon, is sent as a JSON "data" extra to GallerySearchActivity together
 * with the typed search text.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.WeiGalleryMainAdapter;
import com.dorrerel.model.WeiGalleryMain;
import com.dorrerel.model.weigallery;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dorrerel.view.city.CityPicker;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 画廊
 */
public class GalleryMainActivity extends WrapperActivity {
	private static final String TAG = "GalleryMainActivity";
	private PullToRefreshView mPullToRefreshView1;
	private RelativeLayout layout_loading1, layout_error1;
	private TextView title, tv_gallery_num,gallery_area;
	private ImageView ivBack, img_error1,delete;
	private ImageButton search_gallery;
	private ListView listview1;
	private WeiGalleryMainAdapter adapter_gallery;
	/**
	 * Changed only inside loadGallery's success path, which calls notifyDataSetChanged afterwards.
	 */
	private List<weigallery> listdataGallery = new ArrayList<weigallery>();
	/**
	 * galleryPage is the next page to request: 0 before any success, then incremented after each
	 * page that has info.
	 */
	private int artPage = 0, galleryPage = 0;
	private EditText et_search_content_gallery;
	private InputMethodManager keyboardmanager;
	/**
	 * The picker, the dialog buttons, the dialog and its view are created on the first tap on the
	 * area and reused on later taps.
	 */
	CityPicker cityPicker;
	Button cancel,confirm;
	Dialog dialogarea;
	View viewArea;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery_main);
		init();
		loadGallery();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText("店铺专区");
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		delete= (ImageView) findViewById(R.id.delete);
		delete.setClickable(true);
		delete.setOnClickListener(this);
		
		gallery_area = (TextView) findViewById(R.id.gallery_area);
		gallery_area.setClickable(true);
		gallery_area.setOnClickListener(this);
		gallery_area.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete icon is shown only while an area is set; clearing the text through
				// delete hides it again.
				if (s.toString().length() > 0) {
					delete.setVisibility(View.VISIBLE);
				}else {
					delete.setVisibility(View.GONE);
				}

			}
		});
		
		search_gallery = (ImageButton) findViewById(R.id.search);
		search_gallery.setOnClickListener(this);
		et_search_content_gallery = (EditText) findViewById(R.id.et_search_content);

		mPullToRefreshView1 = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView1
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Resetting to 0 makes the next response replace the list instead of
						// appending to it.
						galleryPage = 0;
						loadGallery();
					}
				});
		mPullToRefreshView1
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// Requests the current galleryPage, which the last successful load has
						// already advanced.
						loadGallery();
					}
				});

		listview1 = (ListView) findViewById(R.id.list);

		adapter_gallery = new WeiGalleryMainAdapter(context);
		adapter_gallery.setList(listdataGallery);
		listview1.setAdapter(adapter_gallery);
		listview1.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				// Returning false lets the list still scroll and handle the touch after the
				// keyboard is hidden.
				return false;
			}
		});

		layout_loading1 = (RelativeLayout) findViewById(R.id.layout_loading);
		layout_error1 = (RelativeLayout) findViewById(R.id.layout_error);
		img_error1 = (ImageView) findViewById(R.id.img_error);
		img_error1.setClickable(true);
		img_error1.setOnClickListener(this);

		tv_gallery_num = (TextView) findViewById(R.id.tv_gallery_num);
		findViewById(R.id.search_advance).setOnClickListener(this);

	}

	private void loadGallery() {
		// The full-screen spinner shows only for the first page; later pages rely on the pull
		// view's own indicators.
		if (galleryPage == 0) {
			layout_loading1.setVisibility(View.VISIBLE);
		}

		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("page_num", String.valueOf(galleryPage));
		// Captured so that a stale reply is ignored: if page 2 is in flight and a header refresh
		// sets galleryPage to 0, the page 2 reply returns early and does not append.
		final int requestPage = galleryPage;

		HttpUtil.post(GetCommand.getGalleryList(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						if (requestPage != galleryPage) {
							return;
						}
						try {
							JSONObject object = new JSONObject(response);
							// Read with org.json before the Gson parse; a missing "count" throws
							// and falls into the catch below.
							tv_gallery_num.setText(object.getString("count")+" 家");
							Gson gson = new Gson();
							WeiGalleryMain pageInfo = gson.fromJson(
									response.toString(), WeiGalleryMain.class);							
							if (pageInfo.getInfo() != null) {
								layout_error1.setVisibility(View.GONE);
								if (galleryPage == 0) {
									listdataGallery.clear();
									listdataGallery.addAll(pageInfo.getInfo());
								} else {
									for (weigallery info : pageInfo
											.getInfo()) {
										if (!isListGalleryContains(info)) {
											listdataGallery.add(info);
										}
									}
								}
								adapter_gallery.notifyDataSetChanged();
								// Advanced only when info is non-null, so an empty or failed page
								// is requested again on the next footer pull.
								galleryPage++;
							}
						} catch (Exception e) {
							// Errors after the first page leave the existing list visible rather
							// than covering it.
							if (galleryPage == 0) {
								layout_error1.setVisibility(View.VISIBLE);
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						if (galleryPage == 0) {
							layout_error1.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFinish() {
						// Stops the spinner and both pull indicators, whichever one started the
						// load, and also runs for a reply dropped as stale.
						layout_loading1.setVisibility(View.GONE);
						mPullToRefreshView1.onFooterRefreshComplete();
						mPullToRefreshView1.onHeaderRefreshComplete();
					}
				});

	}

	/**
	 * Linear scan that compares hl_id with equals, so each appended page costs list size times
	 * page size comparisons.
	 */
	private boolean isListGalleryContains(weigallery info) {
		for (weigallery galleryinfo : listdataGallery) {
			if (galleryinfo.getHl_id().equals(info.getHl_id())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Matched by reference before the switch, because this button's id is R.id.search, which
		// the switch does not handle.
		if (v == search_gallery) {
			Intent intentSearch = new Intent(context, GallerySearchActivity.class);
			intentSearch.putExtra("type", 1);
			JSONObject object = new JSONObject();
			try {
				object.put("name", et_search_content_gallery.getText().toString());
				// The area text has the form "province city". With empty text, split gives [""],
				// the province becomes "" and the city lookup throws, so the JSON carries only
				// name and province.
				object.put("province", gallery_area.getText().toString().split(" ")[0]);
				object.put("city", gallery_area.getText().toString().split(" ")[1]);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			intentSearch.putExtra("data", object.toString());
			startActivityForResult(intentSearch, 1);
		} else {
			// Retries from the first page, so a successful reply replaces whatever the list held.
			if (v == img_error1) {
				galleryPage = 0;
				loadGallery();
			}
			switch (v.getId()) {
			case R.id.ivBack:
				activityFinish();
				break;
			case R.id.search_advance:
				Intent intentAdvance = new Intent(context,
						GalleryAdvanceSearchActivity.class);
				startActivityForResult(intentAdvance, 1);
				break;
			case R.id.gallery_area:
				if (dialogarea == null) {
					 dialogarea = new AlertDialog.Builder(context).create();
					viewArea = LayoutInflater.from(context).inflate(R.layout.view_city, null);
					confirm = (Button) viewArea.findViewById(R.id.confirm);
					cancel = (Button) viewArea.findViewById(R.id.cancel);
					cityPicker = (CityPicker) viewArea.findViewById(R.id.citypicker);
					confirm.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialogarea.dismiss();
							// Uses the same space-separated format that the search branch splits.
							gallery_area.setText(cityPicker.getProvince()+" "+cityPicker.getCity());
							gallery_area.setClickable(true);
						}
					});
					
					cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialogarea.dismiss();
							gallery_area.setClickable(true);
						}
					});

				}
				// Disabled while the dialog is open; because setCancelable(false) means only
				// confirm or cancel can close it, and both restore clickability.
				gallery_area.setClickable(false);
				dialogarea.setCancelable(false);
				dialogarea.show();
				// The picker view is set after show(), once the dialog's window exists, replacing
				// its default content.
				dialogarea.setContentView(viewArea);
				
				
				break;
			case R.id.delete:
				// Setting empty text fires afterTextChanged, which hides the delete icon.
				gallery_area.setText("");
				
				break;
			}
		}
	}

}
