/*
 * Loads the commission named by "miss_id" for the signed-in user, keeps it in data and its
 * applications in listComment, and redraws through addview and relayoutView. The state, which runs
 * 1 to 5, combines with whether the user is the owner (isOwner) or the accepted painter
 * (isPainter). Together they decide the state label, the progress marks, which panels show and
 * what btn_confirm says. Each action goes through send, which posts one step, shows a tip and
 * reloads through loadData; pull-to-refresh reloads as well. canEdit is recomputed on each load
 * and is read by the price dialog and the adapter.
 */
package com.dorrerel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.adapter.CustomNeeddetailCommentAdapter;
import com.dorrerel.model.CustomComment;
import com.dorrerel.model.CustomCommentList;
import com.dorrerel.model.CustomFindneedList;
import com.dorrerel.model.CustomFindneedModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One commission ("miss_id") with its applicants. Painters apply; the owner chooses one of them
 * with the agreed price and may change the price until then; the chosen painter confirms, then
 * sends the work with its courier number; the owner finishes the commission and reviews the
 * painter on the painter's page.
 */
public class CustomNeeddetailActivity extends WrapperActivity implements PullToRefreshView.OnHeaderRefreshListener {

	/** The owner may choose a painter and change the price: an open commission of their own. */
	public boolean canEdit = false;

	private String miss_id;
	/**
	 * Read once in onCreate; isOwner, isPainter and the applied check all compare against it.
	 */
	private String myuserid;
	/**
	 * Null until the first load succeeds; relayoutView treats null as state 0.
	 */
	private CustomFindneedModel data;
	private List<CustomComment> listComment = new ArrayList<CustomComment>();
	private CustomNeeddetailCommentAdapter adapter;
	private PullToRefreshView mPullToRefreshView;
	private ImageView iv_head;
	private TextView tv_nickname, tv_miss_state, tv_title, tv_type, tv_size, tv_price, tv_limit, tv_result, tv_comment;
	private TextView[] progress;
	private View layout_result, layout_wuliu, layout_receive_order;
	private EditText et_wuliu_number, et_wuliu_method, et_comment_content;
	private Button btn_confirm, btn_release;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_needdetail);
		miss_id = getIntent().getStringExtra("miss_id");
		myuserid = SettingsUtils.getUserId(context);
		((TextView) findViewById(R.id.title)).setText("需求详情");
		findViewById(R.id.ivBack).setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_miss_state = (TextView) findViewById(R.id.tv_miss_state);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_price.setOnClickListener(this);
		tv_limit = (TextView) findViewById(R.id.tv_limit);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		progress = new TextView[] { (TextView) findViewById(R.id.huajiajiedan),
				(TextView) findViewById(R.id.tijiaozuopin), (TextView) findViewById(R.id.zuopinjiaoge) };
		layout_result = findViewById(R.id.layout_result);
		layout_wuliu = findViewById(R.id.layout_wuliu);
		layout_receive_order = findViewById(R.id.layout_receive_order);
		et_wuliu_number = (EditText) findViewById(R.id.et_wuliu_number);
		et_wuliu_method = (EditText) findViewById(R.id.et_wuliu_method);
		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		btn_release = (Button) findViewById(R.id.btn_release);
		btn_release.setOnClickListener(this);
		adapter = new CustomNeeddetailCommentAdapter(context, 0);
		adapter.setList(listComment);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		// Drawn once before any data arrives, so the screen starts in state 0 with every panel and
		// action hidden, then is drawn again after loading.
		relayoutView();
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadData();
	}

	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("miss_id", miss_id);
		params.put("user_id", myuserid);
		HttpUtil.get(GetCommand.getMissDetail(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					CustomFindneedList result = new Gson().fromJson(content, CustomFindneedList.class);
					// A missing or empty info list changes nothing, and only the first entry is
					// used.
					if (result.getInfo() != null && !result.getInfo().isEmpty()) {
						data = result.getInfo().get(0);
						// Example: the owner at state 2 gets false, so the price dialog no longer
						// opens.
						canEdit = isOwner() && data.getMiss_state() == 1;
						listComment.clear();
						if (data.getComment() != null) {
							listComment.addAll(data.getComment());
						}
						addview();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，加载失败！");
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, so the pull header always closes.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		});
	}

	private boolean isOwner() {
		return data != null && myuserid.equals(data.getMiss_user_id());
	}

	private boolean isPainter() {
		// The empty check keeps an empty user id from matching an empty accepted-painter id.
		return data != null && !myuserid.isEmpty() && myuserid.equals(data.getMiss_accept_user_id());
	}

	private void addview() {
		iv_head.setTag(data.getUser_head());
		// get returns false for a null or empty url or a non-ImageView, and then the placeholder
		// is set here.
		if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(data.getUser_head(), iv_head)) {
			iv_head.setImageResource(R.drawable.occupy_img);
		}
		tv_nickname.setText(data.getUser_nickname());
		tv_title.setText(data.getMiss_title());
		tv_type.setText(data.getMiss_type());
		tv_size.setText(data.getMiss_size());
		// A price of "0" shows 议价; for example, "500" shows ¥ 500.
		tv_price.setText("0".equals(data.getMiss_price()) ? "议价" : "¥ " + data.getMiss_price());
		tv_limit.setText("截止：" + data.getMiss_limit_time());
		tv_result.setText(data.getMiss_result());
		adapter.setMission_price(data.getMiss_price());
		String accepted = data.getMiss_accept_user_id();
		// The adapter is told whether a painter is chosen (1) or not (0), and which one.
		adapter.setIsChose(accepted == null || accepted.isEmpty() ? 0 : 1);
		adapter.setSelect_user_id(accepted);
		relayoutView();
	}

	/** Shows what the commission's state lets this user see and do. */
	public void relayoutView() {
		int state = data == null ? 0 : data.getMiss_state();
		// Indexed by state; Math.min caps the index at 5, so a larger state also shows 任务已结束.
		String[] states = { "", "等待接单", "画家已接单", "已确认开始", "结果已发布", "任务已结束" };
		tv_miss_state.setText(states[Math.min(state, 5)]);
		// Mark i turns red once the state reaches reached[i]. For example, state 4 reds the first
		// two marks (2 and 4) and leaves the third (5) grey.
		int[] reached = { 2, 4, 5 };
		for (int i = 0; i < progress.length; i++) {
			progress[i].setTextColor(getResources().getColor(state >= reached[i] ? R.color.dark_red : R.color.grey));
		}
		layout_result.setVisibility(state >= 4 ? View.VISIBLE : View.GONE);
		// The courier form shows only to the accepted painter after they have confirmed (state 3).
		layout_wuliu.setVisibility(isPainter() && state == 3 ? View.VISIBLE : View.GONE);
		// True when any application in the list comes from this user; it then hides the apply
		// form.
		boolean applied = false;
		for (CustomComment c : listComment) {
			applied |= myuserid.equals(c.getUser_id());
		}
		// The apply form needs a loaded commission in state 1 that is not the user's own and that
		// they have not yet applied to.
		layout_receive_order.setVisibility(data != null && !isOwner() && state == 1 && !applied ? View.VISIBLE : View.GONE);
		tv_comment.setText("接单申请（" + listComment.size() + "）");
		// canEdit reaches the adapter as 1 or 0 and is set again on every redraw, because each
		// load can change it.
		adapter.setEnter_type(canEdit ? 1 : 0);
		adapter.notifyDataSetChanged();

		// At most one action fits a user and state, and none leaves the button hidden. Example:
		// the painter at state 2 sees 确认接单, and the owner at state 5 sees 评价画家 only while
		// miss_pay_state is 3.
		String action = null;
		if (isPainter() && state == 2) {
			action = "确认接单";
		} else if (isPainter() && state == 3) {
			action = "提交作品";
		} else if (isOwner() && state == 4) {
			action = "确认收到作品";
		} else if (isOwner() && state == 5 && data.getMiss_pay_state() == 3) {
			action = "评价画家";
		}
		btn_confirm.setText(action);
		btn_confirm.setVisibility(action == null ? View.GONE : View.VISIBLE);
	}

	/** Sets the commission's price, as agreed with the painter userId; "" keeps no painter. */
	public void modifyDingzhiPrice(String price, String userId) {
		// An unchanged price sends nothing and only reloads.
		if (price.equals(data.getMiss_price())) {
			loadData();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("miss_id", miss_id);
		params.put("user_id", myuserid);
		params.put("miss_price", price);
		// The new price goes to the releaseDingzhi command through send, which reloads on success.
		send(GetCommand.releaseDingzhi(), params, "价格已修改！");
	}

	/** Sends one step of the commission; on success it shows done and loads the commission again. */
	private void send(String url, RequestParams params, final String done) {
		// btn_confirm stays disabled while any step is in flight, even one started by another
		// button, and onFinish enables it again.
		btn_confirm.setEnabled(false);
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject object = new JSONObject(content);
					if (object.getInt("result") == 1) {
						showTip(done);
						// A reply that carries "comment" holds the updated application list. It
						// replaces listComment, clears the typed text and redraws at once, before
						// the reload.
						if (object.has("comment")) {
							listComment.clear();
							listComment.addAll(new Gson().fromJson(content, CustomCommentList.class).getComment());
							et_comment_content.setText("");
							relayoutView();
						}
						// Every successful step reloads, so state, buttons and canEdit follow the
						// server.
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
				showTip("因为网络原因，请重试！");
			}

			@Override
			public void onFinish() {
				btn_confirm.setEnabled(true);
			}
		});
	}

	/**
	 * The two parameters every step sends; callers add their own on top.
	 */
	private RequestParams mission() {
		RequestParams params = new RequestParams();
		params.put("miss_id", miss_id);
		params.put("user_id", myuserid);
		return params;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.tv_price:
			// Taps on the price do nothing unless canEdit is true.
			if (canEdit) {
				final EditText edit = new EditText(context);
				// Digits only; 0 stands for a negotiable price, as the dialog title says.
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);
				edit.setText(data.getMiss_price());
				new android.app.AlertDialog.Builder(context).setTitle("修改任务价格（0为议价）").setView(edit)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								modifyDingzhiPrice(edit.getText().toString(), "");
							}
						}).setNegativeButton("取消", null).show();
			}
			break;
		case R.id.btn_release:
			// isLogin comes from WrapperActivity; nothing is sent unless it returns true.
			if (isLogin()) {
				RequestParams params = mission();
				params.put("co_content", et_comment_content.getText().toString());
				send(GetCommand.missDetailComment(), params, "申请成功！");
			}
			break;
		case R.id.btn_confirm:
			// The same user-and-state cases as relayoutView's label, without the miss_pay_state
			// test, because the button stays hidden at state 5 unless that value is 3.
			int state = data.getMiss_state();
			if (isPainter() && state == 2) {
				send(GetCommand.confirmWorkDZ(), mission(), "已确认接单！");
			} else if (isPainter() && state == 3) {
				if (et_wuliu_method.getText().toString().trim().isEmpty()
						|| et_wuliu_number.getText().toString().trim().isEmpty()) {
					showTip("请填写快递公司和单号");
					return;
				}
				RequestParams params = mission();
				// The company and the number are joined with one space into miss_result; for
				// example, method X and number 123 become "X 123".
				params.put("miss_result", et_wuliu_method.getText().toString() + " " + et_wuliu_number.getText().toString());
				send(GetCommand.submitWorkDZ(), params, "作品已提交！");
			} else if (isOwner() && state == 4) {
				send(GetCommand.finishWorkDZ(), mission(), "任务已完成！");
			} else if (isOwner() && state == 5) {
				Intent intent = new Intent(context, CustomArtistdetailActivity.class);
				// The review opens on the accepted painter's page, passed as "data" with
				// enter_type 1.
				intent.putExtra("data", data.getMiss_accept_user_id());
				intent.putExtra("enter_type", 1);
				startActivity(intent);
			}
			break;
		}
	}
}
