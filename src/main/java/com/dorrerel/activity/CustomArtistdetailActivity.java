/*
 * Shows one artist's profile, with a works grid and a paged comment list, and lets the viewer post
 * comments. onCreate or onNewIntent reads the artist's user id from the intent and calls loadData.
 * loadData fetches the profile, fills the list header through addview, and then asks loadComment
 * for comment page 0. Pull-down resets the comment state and reloads everything, and pull-up asks
 * for the page held in commentPage. A comment posted through comment is inserted at the top of
 * listCommet locally, and the list is not reloaded.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.CustomArtistCommentAdapter;
import com.dorrerel.adapter.CustomArtistWorkAdapter;
import com.dorrerel.model.Comment;
import com.dorrerel.model.CommentList;
import com.dorrerel.model.DingzhiPerson;
import com.dorrerel.model.DingzhiPersonInfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.NoScrollGridView;
import com.dorrerel.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as click listener on the views set up in init and handles every click in
 * onClick; it is also the listener for both refresh gestures.
 */
public class CustomArtistdetailActivity extends WrapperActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private static String TAG = "CustomArtistdetailActivity";

	private View headview;
	private PullToRefreshView mPullToRefreshView;
	private ListView list;
	private NoScrollGridView grid;
	private CustomArtistCommentAdapter adapter_comment;
	private CustomArtistWorkAdapter adapter_work;
	/**
	 * Backing list shared by reference with adapter_work; addview clears and refills it in place
	 * so the adapter keeps seeing the same object.
	 */
	private List<DingzhiPerson.DZImage> listWork = new ArrayList<DingzhiPerson.DZImage>();
	/**
	 * Backing list handed to adapter_comment by reference; each change here is followed by
	 * notifyDataSetChanged so the list view redraws.
	 */
	private List<Comment> listCommet = new ArrayList<Comment>();

	/**
	 * Null until a profile response with info arrives; onFooterRefresh and comment check it
	 * because loadComment and posting read dp_id from it.
	 */
	private DingzhiPerson datainfo;
	private String artist_userid;
	private String myuserid;

	private TextView tv_contact;
	private TextView tv_dingzhi;
	private ImageView iv_head;
	private TextView tv_nickname;
	private TextView tv_introduce;
	private TextView tv_arts_number;
	private TextView tv_goodat_value;
	private TextView tv_grade;
	private TextView tv_comment;

	private int enter_type = 0;// 进入类型: 1 时显示发布评论布局

	/**
	 * Starts at 1 and drops to 0 after the first successful profile load; while it is 1, loadData
	 * shows the full-screen loading layout.
	 */
	private int isFirstLoad = 1;

	private String dp_id;
	private TextView title;
	private EditText tv_comment_content;
	private Button btn_release;
	private RelativeLayout layout_release;
	private RelativeLayout layout_error;
	private ImageView img_error;
	private RelativeLayout layout_loading;
	private ImageView ivBack;
	/**
	 * Next 0-based comment page to request. It grows by one only after a non-empty page, so after
	 * pages 0 and 1 load it is 2, and an empty page leaves it unchanged so the next pull-up asks
	 * for the same page again.
	 */
	private int commentPage = 0;

	/**
	 * Time of the last successful profile load, shown in the header refresh label.
	 */
	private long updateTime = System.currentTimeMillis();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null, empty or "0" id leaves nothing to show, so the activity finishes before any
		// layout is set.
		artist_userid = getIntent().getStringExtra("data");
		enter_type = getIntent().getIntExtra("enter_type", 0);
		if (artist_userid == null || artist_userid.isEmpty()
				|| artist_userid.equals("0")) {
			finish();
			return;
		}
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.dalnero.R.layout.a_custom_artistdetail);

		// Read before loadData, because loadComment sends this id and addview compares it with the
		// artist's id.
		myuserid = SettingsUtils.getUserId(context);
		init();
		loadData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Reuses the existing activity for another artist, so the views from init stay and only
		// the intent values and the comment state are reset. Old comments are cleared before the
		// reload so they do not show under the new profile.
		super.onNewIntent(intent);
		artist_userid = intent.getStringExtra("data");
		enter_type = intent.getIntExtra("enter_type", 0);
		if (artist_userid == null || artist_userid.isEmpty()
				|| artist_userid.equals("0")) {
			finish();
			return;
		}
		layout_release.setVisibility(enter_type == 1 ? View.VISIBLE : View.GONE);

		myuserid = SettingsUtils.getUserId(context);
		commentPage = 0;
		listCommet.clear();
		adapter_comment.notifyDataSetChanged();
		loadData();
	}

	private void init() {
		ivBack = (ImageView) findViewById(com.dalnero.R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		title = (TextView) findViewById(com.dalnero.R.id.title);
		title.setText("高手详情");

		layout_error = (RelativeLayout) findViewById(com.dalnero.R.id.layout_error);
		img_error = (ImageView) findViewById(com.dalnero.R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout) findViewById(com.dalnero.R.id.layout_loading);

		// Inflated with no parent and added as a list header, so the profile and works scroll
		// together with the comments.
		headview = LayoutInflater.from(this).inflate(
				com.dalnero.R.layout.head_custom_artistdetail, null);

		mPullToRefreshView = (PullToRefreshView) findViewById(com.dalnero.R.id.main_pull_refresh_view);
		list = (ListView) findViewById(com.dalnero.R.id.list);
		// The header is added before setAdapter, which older Android versions require.
		list.addHeaderView(headview);
		adapter_comment = new CustomArtistCommentAdapter(context);
		adapter_comment.setList(listCommet);
		list.setAdapter(adapter_comment);
		// Any touch on the list hides the keyboard; returning false lets the list still scroll and
		// handle the touch.
		list.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		tv_contact = (TextView) headview.findViewById(com.dalnero.R.id.tv_contact);
		tv_contact.setClickable(true);
		tv_contact.setOnClickListener(this);
		tv_dingzhi = (TextView) headview.findViewById(com.dalnero.R.id.tv_dingzhi);
		tv_dingzhi.setClickable(true);
		tv_dingzhi.setOnClickListener(this);
		tv_goodat_value = (TextView) headview
				.findViewById(com.dalnero.R.id.tv_goodat_value);
		tv_grade = (TextView) headview.findViewById(com.dalnero.R.id.tv_grade);
		iv_head = (ImageView) headview.findViewById(com.dalnero.R.id.iv_head);
		iv_head.setClickable(true);
		iv_head.setOnClickListener(this);
		tv_nickname = (TextView) headview.findViewById(com.dalnero.R.id.tv_nickname);
		tv_introduce = (TextView) headview.findViewById(com.dalnero.R.id.tv_introduce);
		tv_arts_number = (TextView) headview.findViewById(com.dalnero.R.id.tv_arts_number);
		tv_arts_number.setClickable(true);
		tv_arts_number.setOnClickListener(this);
		adapter_work = new CustomArtistWorkAdapter(context);
		adapter_work.setList(listWork);
		grid = (NoScrollGridView) headview.findViewById(com.dalnero.R.id.grid);
		grid.setAdapter(adapter_work);
		// Builds the clear-image URL list from all works at click time and passes the tapped
		// position as the gallery start index.
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<String> urlList = new ArrayList<String>();
				for (DingzhiPerson.DZImage dzImage : listWork) {
					urlList.add(dzImage.getDi_img_clear());
				}
				imageBrower(position, urlList);
			}
		});
		tv_comment = (TextView) headview.findViewById(com.dalnero.R.id.tv_comment);
		tv_comment.setClickable(true);
		tv_comment.setOnClickListener(this);

		layout_release = (RelativeLayout) findViewById(com.dalnero.R.id.layout_release);
		btn_release = (Button) findViewById(com.dalnero.R.id.btn_release);
		btn_release.setClickable(true);
		btn_release.setOnClickListener(this);
		tv_comment_content = (EditText) findViewById(com.dalnero.R.id.tv_comment_content);

		// The comment input bar is shown only when the activity was entered with enter_type 1.
		if (enter_type == 1) {
			layout_release.setVisibility(View.VISIBLE);
		} else {
			layout_release.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Before a profile has loaded there is no dp_id to query, so the footer spinner is stopped
		// at once.
		if (datainfo == null) {
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		loadComment(commentPage);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Stops the header spinner right away with the previous update time; loadData's onFinish
		// also completes the header later.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
				+ StringUtil.getStringDate(updateTime));
		commentPage = 0;
		listCommet.clear();
		adapter_comment.notifyDataSetChanged();
		loadData();
	}

	private void loadData() {
		if (isFirstLoad == 1) {
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("user_id", artist_userid);
		HttpUtil.get(GetCommand.getDZArtistDetail(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							Gson gson = new Gson();
							DingzhiPersonInfo u = gson.fromJson(response,
									DingzhiPersonInfo.class);
							// A response without info changes nothing: comments are not fetched
							// and the error layout keeps its state.
							if (u.getInfo() != null) {
								layout_error.setVisibility(View.GONE);
								updateTime = System.currentTimeMillis();
								datainfo = u.getInfo();
								dp_id = datainfo.getDp_id();
								addview();
								isFirstLoad = 0;
								// 评论
								commentPage = 0;
								// Comments are fetched only after the profile because loadComment
								// reads dp_id from datainfo.
								loadComment(commentPage);
							}
						} catch (Exception e) {
							// A parse failure shows the error layout; tapping img_error runs
							// loadData again.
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
						// onFinish follows both success and failure, so both indicators are
						// cleared either way.
						mPullToRefreshView.onHeaderRefreshComplete();
						layout_loading.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Sends the viewer's user id, the artist's dp_id and the page number as a string; the result
	 * is merged into listCommet.
	 */
	private void loadComment(final int page) {
		RequestParams params = new RequestParams();
		params.put("user_id", myuserid);
		params.put("dp_id", datainfo.getDp_id());
		params.put("page_num", String.valueOf(page));
		HttpUtil.get(GetCommand.getDZArtistComment(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							Gson gson = new Gson();
							CommentList u = gson.fromJson(response, CommentList.class);
							if (u.getInfo() != null) {
								if(!u.getInfo().isEmpty()){
									// Page 0 replaces the list, which also drops comments added
									// locally after posting. Later pages add only comments whose
									// co_id is not already listed, so an overlapping page adds no
									// duplicates.
									if(page == 0){
										listCommet.clear();
										listCommet.addAll(u.getInfo());
									}else{
										for (Comment c : u.getInfo()) {
											if(!isContains(c)){
												listCommet.add(c);
											}
										}
									}
									adapter_comment.notifyDataSetChanged();
									// Advanced only here, after a non-empty page has been merged.
									commentPage++;
								}
							}
						} catch (Exception e) {
							// A malformed response is swallowed and leaves the list and the page
							// counter as they were.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {
						// The footer spinner is stopped whether the request succeeded or failed.
						mPullToRefreshView.onFooterRefreshComplete();
					}
				});
	}

	/**
	 * Linear scan by co_id. A comment added here after posting has no id, so the id of the
	 * incoming comment, which the server always sends, is the one compared.
	 */
	private boolean isContains(Comment c){
		// Each check is a full scan, so merging a page of k comments into n listed ones takes up
		// to k times n comparisons.
		for (int i = 0; i < listCommet.size(); i++) {
			if(c.getCo_id().equals(listCommet.get(i).getCo_id())){
				return true;
			}
		}
		return false;
	}
	
	private void comment(final String content) {
		// Does nothing before the profile has loaded, since the request needs dp_id.
		if (datainfo == null) {
			return;
		}
		// Disabled until onFinish, so a second tap cannot send the same comment twice while a
		// request is running.
		btn_release.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("dp_id", datainfo.getDp_id());
		params.put("co_content", content);
		params.put("co_time", "");
		params.put("user_id", myuserid);
		HttpUtil.get(GetCommand.commentDZArtist(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							JSONObject object = new JSONObject(response);
							// A result of 1 means the post was accepted; any other value shows the
							// server's info text.
							if (object.getInt("result") == 1) {
								showTip("发布评论成功！");
								// 本地添加
								listCommet.add(
										0,
										new Comment(myuserid, content,
												(System.currentTimeMillis() / 1000)
														+ "", "http://images.example/user/"
														+ myuserid + "/"
														+ myuserid + ".jpg"));
								adapter_comment.notifyDataSetChanged();
								list.invalidate();
							} else {
								showTip(object.getString("info"));
							}
						} catch (Exception e) {
							// Covers a response that is not JSON or lacks the result field.
							showTip("评论失败！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e(TAG, " onFailure" + error.toString());
						showTip("因为网络原因，发表评论失败！");
					}

					@Override
					public void onFinish() {
						btn_release.setEnabled(true);
					}
				});
	}

	private void addview() {
		ImageLoaderUtil.loadImage(context, datainfo.getUser_head(), iv_head);
		// Replaces the fixed screen title with the artist's nickname.
		title.setText(datainfo.getUser_nickname());
		tv_nickname.setText(datainfo.getUser_nickname());
		tv_goodat_value.setText(datainfo.getDp_good_at());
		tv_grade.setText("Lv." + datainfo.getDp_score());
		tv_introduce.setText(datainfo.getDp_info());
		// The works grid is always replaced, so an empty result clears the previous images. The
		// count below uses ListUtils.getSize, which gives 0 for a null
		// list.
		listWork.clear();
		if (ListUtils.getSize(datainfo.getImg()) > 0) {
			listWork.addAll(datainfo.getImg());
		}
		adapter_work.notifyDataSetChanged();
		// The count comes from datainfo's image list, so a null list shows 0 works.
		tv_arts_number.setText("代表作品（" + ListUtils.getSize(datainfo.getImg())
				+ "件）");

		// On the viewer's own profile, the save button is relabelled and shown as an edit button
		// that opens CustomArtistEditActivity.
		if (datainfo.getUser_id().equals(myuserid)) {
			edit = (Button) findViewById(com.dalnero.R.id.save);
			edit.setText("编辑");
			edit.setVisibility(View.VISIBLE);
			edit.setClickable(true);
			edit.setOnClickListener(this);
		}
	}

	private Button edit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through activityFinish, the same as the ivBack button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.dalnero.R.id.btn_release:
			// Posting needs a login, and empty text is rejected before any request is sent.
			if (isLogin()) {
				if (tv_comment_content.getText().toString().length() < 1) {
					showTip("评论内容不能为空");
					return;
				}
				comment(tv_comment_content.getText().toString());
			}
			break;
		case com.dalnero.R.id.ivBack:
			activityFinish();
			break;
		case com.dalnero.R.id.iv_head:
			// Passes the artist's user id under the same "data" key this activity reads.
			Intent intentM = new Intent(context, WeiShareCheckMaterial.class);
			intentM.putExtra("data", datainfo.getUser_id());
			startActivity(intentM);
			break;
		case com.dalnero.R.id.save:
			Intent intentCustomArtist = new Intent(context,
					CustomArtistEditActivity.class);
			startActivity(intentCustomArtist);

			break;
		case com.dalnero.R.id.tv_dingzhi:

			if (isLogin()) {

				// Viewers cannot send a custom job to themselves; others go to
				// CustomReleaseActivity with the artist's id.
				if (myuserid.equals(datainfo.getUser_id())) {
					Toast.makeText(context, "不能给自己发布定制任务", Toast.LENGTH_SHORT)
							.show();
				} else {

					Intent intent1 = new Intent(context,
							CustomReleaseActivity.class);
					intent1.putExtra("data", datainfo.getUser_id());
					startActivity(intent1);
				}
			}
			break;
		case com.dalnero.R.id.tv_contact:
			if (isLogin()) {
				// The same self-check applies to chat; the chat screen gets the artist's user id
				// and dp_name.
				if (myuserid.equals(datainfo.getUser_id())) {
					Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT)
							.show();
				} else {

					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("userId", datainfo.getUser_id());
					intent.putExtra("userName", datainfo.getDp_name());
					startActivity(intent);

				}
			}
			break;
		case com.dalnero.R.id.tv_arts_number:
			// Toggles the works grid and swaps the right drawable: xiala_grey when the grid is
			// hidden, shangla_grey when it is shown.
			if (grid.getVisibility() == View.VISIBLE) {
				grid.setVisibility(View.GONE);
				tv_arts_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						com.dalnero.R.drawable.xiala_grey, 0);
			} else {
				grid.setVisibility(View.VISIBLE);
				tv_arts_number.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						com.dalnero.R.drawable.shangla_grey, 0);
			}

			break;
		case com.dalnero.R.id.img_error:
			// Retry after an error reruns the whole profile load, which then reloads comments from
			// page 0.
			loadData();
			break;

		default:
			break;
		}
	}

	/**
	 * 打开图片浏览页
	 * 
	 * @param position 点击的图片位置
	 * @param urlList 图片地址列表
	 */
	private void imageBrower(int position, List<String> urlList) {
		// The list becomes a String array because the gallery reads the URLs as an array extra
		// under "image_urls".
		String[] urls = urlList.toArray(new String[urlList.size()]);
		Intent intent = new Intent(context, ImageGalleryUrlActivity.class);
		// 图片的路径数组
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);

		context.startActivity(intent);
	}
}
