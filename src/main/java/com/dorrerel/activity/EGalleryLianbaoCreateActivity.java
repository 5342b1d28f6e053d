/*
 * Loads two lists on start: the circle this shop is in, and all circles. Both are POSTed with the
 * token and hl_id that params() builds. The first answer sets inCircle and shows either the
 * members button or the create button. The second refills circles, which the adapter holds by
 * reference. Tapping a listed circle asks for confirmation and sends its hl_join_group_id, and the
 * create dialog sends a name and introduction. Both requests go through send, which reloads both
 * lists after a result of 1.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.GalleryLianbaoListAdapter;
import com.dorrerel.model.GalleryLianbao;
import com.dorrerel.model.lianbao;
import com.dorrerel.util.DialogHelper;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's alliance circle: shows the circle the shop is in (its member shops open in
 * EGalleryLianbaoActivity), creates one, or joins one of the listed circles.
 */
public class EGalleryLianbaoCreateActivity extends WrapperActivity {

	/**
	 * The adapter holds this same list through setList, so it is cleared and refilled in place
	 * rather than replaced, and notifyDataSetChanged then redraws it.
	 */
	private List<lianbao> circles = new ArrayList<lianbao>();
	private GalleryLianbaoListAdapter adapter;
	private TextView tv_my_circle;
	/**
	 * Set only in showMyCircle and false until that answer arrives, so a tap made before then
	 * still reaches the join dialog.
	 */
	private boolean inCircle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_lianbao_create);
		((TextView) findViewById(R.id.title)).setText(R.string.lianbao_gallery);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.img_error).setOnClickListener(this);
		findViewById(R.id.btn_create).setOnClickListener(this);
		findViewById(R.id.btn_members).setOnClickListener(this);
		tv_my_circle = (TextView) findViewById(R.id.tv_my_circle);
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new GalleryLianbaoListAdapter(context);
		adapter.setList(circles);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// A shop already in a circle gets a tip and no request is sent.
				if (inCircle) {
					showTip("您的店铺已经加入了联保圈");
					return;
				}
				// position is read again inside the button callback, so the request uses whatever
				// circle sits at that position when the button is pressed.
				DialogHelper.Confirm(context, "加入联保圈", "确定加入" + circles.get(position).getHl_join_group_name() + "？",
						"加入", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								RequestParams params = params();
								params.put("hl_join_group_id", circles.get(position).getHl_join_group_id());
								send(GetCommand.getLianbaoList(), params);
							}
						}, "取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			}
		});
		loadData();
	}

	/**
	 * Each request here carries the stored password as token and the gallery id as hl_id; each
	 * call returns a fresh object that the caller extends with its own keys.
	 */
	private RequestParams params() {
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("hl_id", SettingsUtils.getGalleryID(context));
		return params;
	}

	/** The shop's own circle, then the list of circles. */
	private void loadData() {
		// Only the second request's onFinish hides this loading layer; the first request never
		// touches it.
		findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
		// The two requests are not chained, so their answers can arrive in either order; they
		// write to separate state (inCircle and the header versus circles).
		HttpUtil.post(GetCommand.getMyGalleryLianbao(), params(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content);
				showMyCircle(content);
			}
		});
		HttpUtil.post(GetCommand.getLianbaoList(), params(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content);
				try {
					GalleryLianbao list = new Gson().fromJson(content, GalleryLianbao.class);
					// Clearing before adding makes a reload replace the list; a null info leaves
					// it empty.
					circles.clear();
					if (list.getInfo() != null) {
						circles.addAll(list.getInfo());
					}
					adapter.notifyDataSetChanged();
					findViewById(R.id.layout_error).setVisibility(View.GONE);
				} catch (Exception e) {
					findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				findViewById(R.id.layout_loading).setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Reads the same GalleryLianbao shape as the circle list, and only the first entry is used.
	 * For example, name X with num 5 gives "我的联保圈：X（5家店铺）". A parse failure leaves the earlier
	 * text, buttons and inCircle unchanged.
	 */
	private void showMyCircle(String content) {
		try {
			GalleryLianbao mine = new Gson().fromJson(content, GalleryLianbao.class);
			inCircle = mine.getInfo() != null && !mine.getInfo().isEmpty();
			tv_my_circle.setText(inCircle ? "我的联保圈：" + mine.getInfo().get(0).getHl_join_group_name() + "（"
					+ mine.getInfo().get(0).getHl_join_group_num() + "家店铺）" : "您的店铺还没有加入联保圈");
			// These two visibilities are opposites, so exactly one of the members and create
			// buttons is shown.
			findViewById(R.id.btn_members).setVisibility(inCircle ? View.VISIBLE : View.GONE);
			findViewById(R.id.btn_create).setVisibility(inCircle ? View.GONE : View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Creates or joins a circle; the answer is the list of the shop's circle, or a refusal. */
	private void send(String url, RequestParams params) {
		// Sent as GET, unlike the POSTs in loadData. A result of 1 shows a tip and reloads both
		// lists. Any other result shows the server's info text. Unparseable JSON or a missing key
		// shows the generic failure tip.
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content);
				try {
					JSONObject object = new JSONObject(content);
					if (object.getInt("result") == 1) {
						showTip("操作成功！");
						loadData();
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("操作失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，操作失败！");
			}
		});
	}

	private void showCreateDialog() {
		// Inflated again on each call, so both fields start empty every time the dialog opens.
		final View view = getLayoutInflater().inflate(R.layout.dialog_create_lianbao_circle, null);
		new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("创建联保圈").setView(view)
				.setPositiveButton("创建", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String name = ((EditText) view.findViewById(R.id.tv_circle_name)).getText().toString().trim();
						// A blank name, after trimming, only shows a tip; no request is made.
						if (name.isEmpty()) {
							showTip("联保圈名称不能为空！");
							return;
						}
						RequestParams params = params();
						params.put("hl_join_group_name", name);
						// The introduction is sent untrimmed and may be empty.
						params.put("hl_join_group_info", ((EditText) view.findViewById(R.id.jianjie)).getText().toString());
						send(GetCommand.getMyGalleryLianbao(), params);
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.img_error:
			loadData();
			break;
		case R.id.btn_create:
			showCreateDialog();
			break;
		case R.id.btn_members:
			// Opens the member list with no extras.
			startActivity(new Intent(this, EGalleryLianbaoActivity.class));
			break;
		}
	}
}
