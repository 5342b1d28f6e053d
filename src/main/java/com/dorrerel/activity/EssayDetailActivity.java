/*
 * Shows one essay's detail screen: a list header holding the author, title, web-rendered body and
 * a grid of users who praised it, followed by a paged comment list under pull-to-refresh. onCreate
 * renders the Essay passed in the intent, then starts the praise-user and first comment-page
 * requests. loadData refetches the detail and then chains those same two requests; onResume calls
 * it only when isFirstLoad is 1, which onNewIntent sets. listCommet and gooduser are shared by
 * reference with their adapters, so every change to them is followed by notifyDataSetChanged.
 * isPraised chooses between the praise and cancel endpoints and the button icon, and commentPage
 * tracks the next comment page to fetch.
 */
package com.dorrerel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.Constant;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.adapter.EssayCommentAdapter;
import com.dorrerel.adapter.EssayGoodAdapter;
import com.dorrerel.model.EssayComment;
import com.dorrerel.model.EssayCommentList;
import com.dorrerel.model.EssayGoodUserList;
import com.dorrerel.model.EssayList;
import com.dorrerel.model.essaygooduser;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.util.TimeHelper;
import com.dorrerel.util.Tools;
import com.dorrerel.view.NoScrollGridView;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Both pull directions are handled here: a header pull reloads everything, and a footer pull asks
 * for the next comment page. Views register this activity with setOnClickListener(this), and
 * onClick below dispatches on the view id.
 */
public class EssayDetailActivity extends WrapperActivity   implements PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{
	
	private ImageView ivBack,share,img_comment,img_potrait,img_up,img_error;
	private TextView title,tv_name,tv_score,tv_title,tv_time,praise;
	private Button btn_praise,btn_release;
	private WebView tv_content;
	private NoScrollGridView grid;
	/**
	 * The essay being shown. It first comes from the intent, and is replaced by the first entry of
	 * each successful detail response; addview and the share action read from it.
	 */
	private EssayList.Essay datainfo;
	private View headview;
	private PullToRefreshView mPullToRefreshView;
	private ListView list;
	private EssayCommentAdapter adapter_comment;
	private EssayGoodAdapter adapter_good;
	/**
	 * The same list object is handed to adapter_comment, so it is mutated in place and never
	 * reassigned.
	 */
	private List<EssayComment> listCommet = new ArrayList<EssayComment>();
	private List<essaygooduser> gooduser = new ArrayList<essaygooduser>();
	private RelativeLayout layout_release,layout_error,layout_loading,layout_essay;
	private String essayid,myuserid;
	/**
	 * Holds 1 when the current user has praised this essay and 0 otherwise. It is set from the
	 * server's check value in loadEssayGood and flipped after each successful praise or cancel
	 * call.
	 */
	private int isPraised = 0;
	/**
	 * When 1, the next onResume runs a full detail reload, and loadData shows the loading overlay.
	 */
	private int isFirstLoad = 1;
	/**
	 * The next comment page to request. It is reset to 0 on reload and advanced only after a page
	 * arrives with at least one comment.
	 */
	private int commentPage = 0;

	/**
	 * The time of the last successful detail load, shown in the header-refresh label.
	 */
	private long updateTime = System.currentTimeMillis();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The intent must carry a Serializable EssayList.Essay under "data"; a null or empty essay
		// id ends the activity.
		datainfo = (EssayList.Essay) this.getIntent().getSerializableExtra("data");
		essayid = datainfo.getEssay_id();
		if(essayid==null||essayid.isEmpty())
			finish();
		myuserid = SettingsUtils.getUserId(context);
		// The layout must be set before init looks up views, and init must run before addview
		// writes into them.
		this.setContentView(R.layout.activity_essay_detail);
		init();
		addview();
		// Cleared because the intent data is already on screen, so the onResume that follows
		// onCreate does not refetch the detail.
		isFirstLoad = 0;
		commentPage = 0;
		loadEssayGood();
		loadEssayComment(commentPage);
	}
	
	/**
	 * Reuses this activity for another essay. It clears both lists so the old content disappears,
	 * and sets isFirstLoad so the onResume that follows calls loadData for the new id.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		datainfo = (EssayList.Essay) intent.getSerializableExtra("data");
		essayid = datainfo.getEssay_id();
		if(essayid==null||essayid.isEmpty())
			finish();
		
		isFirstLoad = 1;
		commentPage = 0;
		gooduser.clear();
		listCommet.clear();
		adapter_comment.notifyDataSetChanged();
		adapter_good.notifyDataSetChanged();
	}
		
	public void onResume() {
		// A detail request is made only when flagged by onNewIntent; normal returns to the screen
		// keep the current data.
		if (isFirstLoad == 1) {
			loadData();
		}
		super.onResume();
	}

	private void init() {
		title = (TextView) this.findViewById(R.id.title);
		title.setText("作品");
		ivBack = (ImageView) this.findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		share = (ImageView) findViewById(R.id.share);
		share.setClickable(true);
		share.setOnClickListener(this);
	
		share.setVisibility(View.VISIBLE);
		layout_error = (RelativeLayout) this.findViewById(R.id.layout_error);
        img_error = (ImageView) this.findViewById(R.id.img_error);
        img_error.setClickable(true);
        img_error.setOnClickListener(this);
        layout_loading = (RelativeLayout) this.findViewById(R.id.layout_loading);

		// Inflated without a parent and added as a list header before setAdapter, because older
		// Android versions reject addHeaderView after an adapter is set.
		headview = LayoutInflater.from(this).inflate(R.layout.head_essay_detail,
				null);
        mPullToRefreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);		
        list = (ListView) findViewById(R.id.list);
		list.addHeaderView(headview);

		adapter_comment = new EssayCommentAdapter(context);
		adapter_comment.setList(listCommet);
		list.setAdapter(adapter_comment);
		// Returning false lets the list still scroll and handle the touch after the keyboard is
		// hidden.
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				return false;
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		

		img_potrait = (ImageView) headview.findViewById(R.id.img_potrait);
		tv_name = (TextView) headview.findViewById(R.id.tv_name);
		tv_score = (TextView) headview.findViewById(R.id.tv_score);
		tv_title = (TextView) headview.findViewById(R.id.tv_title);
		tv_content = (WebView) headview.findViewById(R.id.tv_content);
		tv_time = (TextView) headview.findViewById(R.id.tv_time);
		praise = (TextView) headview.findViewById(R.id.praise);
		grid = (NoScrollGridView) headview.findViewById(R.id.grid);
		img_up= (ImageView) headview.findViewById(R.id.img_up);
		img_up.setClickable(true);
		img_up.setOnClickListener(this);
		adapter_good = new EssayGoodAdapter(context);
		adapter_good.setList(gooduser);
		grid.setAdapter(adapter_good);
		// The praise and comment buttons live in the activity layout rather than the header, so
		// they stay visible while the list scrolls.
		btn_praise = (Button) this.findViewById(R.id.btn_praise);
		btn_praise.setOnClickListener(this);
		btn_release = (Button) this.findViewById(R.id.btn_release);
		btn_release.setOnClickListener(this);
		layout_essay = (RelativeLayout) headview.findViewById(R.id.layout_essay);		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// commentPage already points past the last loaded page. For example, after pages 0 and 1
		// it is 2, and that is the page requested.
		loadEssayComment(commentPage);		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The indicator is closed at once with the previous update time. loadData's onFinish
		// closes it again when the request ends.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:" + StringUtil.getStringDate(updateTime));
		commentPage = 0;
		gooduser.clear();
		listCommet.clear();
		adapter_comment.notifyDataSetChanged();
		adapter_good.notifyDataSetChanged();
		loadData();		
	}
	
	/**
	 * Sends a GET with essay_id and user_id. On a parsed response whose info is non-null, it hides
	 * the error layout, redraws the header from the first essay if there is one, and then chains
	 * the praise-user and comment page 0 loads. If info is null, nothing changes and no error is
	 * shown.
	 */
	private void loadData() {
		if (isFirstLoad == 1)
			layout_loading.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("essay_id", essayid);
		params.put("user_id", SettingsUtils.getUserId(context));
		HttpUtil.get(GetCommand.getEssayDetail(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d("dalnero", content.toString());
						// 解析作品数据
						try {
							Gson gson = new Gson();
							EssayList mEssayList = gson.fromJson(
									content.toString(), EssayList.class);
							if (mEssayList.getInfo() != null) {
								layout_error.setVisibility(View.GONE);
								updateTime = System.currentTimeMillis();								
								if(mEssayList.getInfo().size()>0){
									datainfo=mEssayList.getInfo().get(0);
									addview();
								}
								isFirstLoad = 0;
								commentPage = 0;
								loadEssayGood();
								loadEssayComment(commentPage);								
							}
						} catch (Exception e) {
							// 解析错误
							layout_error.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e("dalnero", " onFailure" + error.toString());
						layout_error.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFinish() {
						mPullToRefreshView.onHeaderRefreshComplete();
						// onFinish runs after both success and failure, so the loading overlay
						// always closes.
						layout_loading.setVisibility(View.GONE);
					}
				});

	}
	
	/**
	 * Posts the token, essay, user and page 0, so only the first page of praise users is shown. It
	 * sets isPraised and redraws the icon before adding users. Users are appended rather than
	 * replacing the list, so refresh paths clear gooduser before calling it.
	 */
	private void loadEssayGood() {
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(this));
		params.put("essay_id", essayid);
		params.put("page_num", "0");
		params.put("user_id", SettingsUtils.getUserId(context));
		HttpUtil.post(GetCommand.getEssayGoodUserList(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d("dalnero", content.toString());
						// 解析点赞数据
						try {
							Gson gson = new Gson();
							EssayGoodUserList mEssayGoodUserList = gson.fromJson(
									content.toString(), EssayGoodUserList.class);
							isPraised = mEssayGoodUserList.getEssay_good_check();
							reloadPraiseControl();
							if (mEssayGoodUserList.getInfo() != null
									&& !mEssayGoodUserList.getInfo().isEmpty()) {
								gooduser.addAll(mEssayGoodUserList.getInfo());
								adapter_good.notifyDataSetChanged();
							}
						} catch (Exception e) {
							// 解析错误
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e("dalnero", " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {
					}
				});

	}

	/**
	 * For page 0, the response replaces the whole list. Later pages are appended, skipping any
	 * comment_id already present, which avoids duplicates when pages shift. An empty or null page
	 * changes nothing and leaves commentPage as it was, so the next footer pull asks for the same
	 * page again.
	 */
	private void loadEssayComment(final int page) {
		RequestParams params = new RequestParams();
		params.put("essay_id", essayid);
		params.put("page_num", String.valueOf(page));

		Log.d("dalnero", GetCommand.getEssayCommentList() + "?"
				+ params.toString());
		HttpUtil.get(GetCommand.getEssayCommentList(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						Log.d("dalnero", content.toString());
						// 解析评论数据
						try {
							Gson gson = new Gson();
							EssayCommentList mEssayCommentList = gson.fromJson(
									content.toString(), EssayCommentList.class);
							if (mEssayCommentList.getInfo() != null
									&& !mEssayCommentList.getInfo().isEmpty()) {
								if (page == 0) {
									listCommet.clear();
									listCommet.addAll(mEssayCommentList.getInfo());
								} else {
									for (EssayComment item : mEssayCommentList
											.getInfo()) {
										if (!isContains(item)) {
											listCommet.add(item);
										}
									}
								}
								adapter_comment.notifyDataSetChanged();
								// This increments the shared counter instead of using page + 1, so
								// reload paths depend on resetting commentPage to 0 first.
								commentPage++;
							}
						} catch (Exception e) {
							// 解析错误
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e("dalnero", " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {
						// Always ends the footer indicator, whatever the result.
						mPullToRefreshView.onFooterRefreshComplete();
					}
				});

	}
	
	/**
	 * A linear scan comparing comment_id with equals. Checking a page of m comments against n
	 * existing ones costs m × n comparisons.
	 */
	private boolean isContains(EssayComment c) {
		boolean isCon = false;
		for (int i = 0; i < listCommet.size(); i++) {
			if (c.getComment_id().equals(listCommet.get(i).getComment_id())) {
				isCon = true;
				break;
			}
		}
		return isCon;
	}
	
	/**
	 * Disables the release button until onFinish, so a second tap cannot post twice while a
	 * request is running. On result 1, it inserts a local comment at the top instead of reloading,
	 * and adds one to the count shown on the button; any other result shows the server's info
	 * text.
	 */
	private void comment(final String content) {
		btn_release.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("essay_id", essayid);
		params.put("comment_content", content);
		params.put("do_comment_user", myuserid);
		HttpUtil.get(GetCommand.essayReleaseComment(), params,
				new AsyncHttpResponseHandler() {
					/**
					 * 请求成功解析数据
					 * */
					@Override
					public void onSuccess(String response) {
						Log.d("dalnero", response.toString());
						// 解析数据
						try {
							JSONObject object = new JSONObject(response);
							int result = object.getInt("result");
							if (result == 1) {
								showTip("发布评论成功！");
								listCommet.add(0, new EssayComment(myuserid,
										content, String.valueOf(System
												.currentTimeMillis()/1000), "http://cdn.example/user/"
												+ myuserid + "/" + myuserid + ".jpg"));
								adapter_comment.notifyDataSetChanged();
								list.invalidate();
								// The button text doubles as the comment count, so "12" becomes
								// "13".
								btn_release.setText(String.valueOf(Integer
										.parseInt(btn_release.getText()
												.toString()) + 1));
							} else {
								showTip(object.getString("info"));
							}
						} catch (Exception e) {
							// 解析错误
							showTip("评论失败！");
							e.printStackTrace();
						}
					}

					/**
					 * 请求失败时回调
					 * */
					@Override
					public void onFailure(Throwable error) {
						Log.e("dalnero", " onFailure" + error.toString());
						showTip("因为网络原因，发表评论失败！");
					}

					/**
					 * 网络请求完成回调
					 * */
					@Override
					public void onFinish() {
						btn_release.setEnabled(true);
					}
				});
	}

	/**
	 * Chooses the cancel endpoint when isPraised is 1 and the praise endpoint otherwise. Clicks
	 * are blocked until onFinish. The failure tips read isPraised, which still holds its
	 * pre-request value when the request fails, so the wording matches the action that was
	 * attempted.
	 */
	private void praise() {
		btn_praise.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("essay_id", essayid);
		params.put("do_good_user", myuserid);
		String url;
		if (isPraised == 1)
			url = GetCommand.essayCancelPraise();
		else
			url = GetCommand.essayPraise();
		
		Log.d("dalnero", params.toString());
		Log.d("dalnero", url);
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
			/**
			 * 请求成功解析数据
			 * */
			@Override
			public void onSuccess(String content) {
				Log.d("dalnero", content.toString());
				// 解析数据
				try {
					JSONObject object = new JSONObject(content);
					int result = object.getInt("result");
					if (result == 1) {
						if (isPraised == 0) {
							showTip("为他点赞成功！");							
							isPraised = 1;
							btn_praise.setText(String.valueOf(Integer
									.parseInt(btn_praise.getText().toString()) + 1));							
							// Checks first so that praising does not add a second tile for a user
							// the server already listed.
							boolean isContian = false;
							for (essaygooduser item : gooduser) {
								if (item.getUser_id().equals(myuserid)) {
									isContian = true;
									break;
								}
							}
							if (!isContian) {
								gooduser.add(0, new essaygooduser(myuserid,
										TimeHelper.mCurrentTime(), Constant.getPortrait(myuserid)));
								adapter_good.notifyDataSetChanged();
							}							
						} else {
							showTip("取消点赞成功！");
							isPraised = 0;
							btn_praise.setText(String.valueOf(Integer
									.parseInt(btn_praise.getText().toString()) - 1));
							for (essaygooduser item : gooduser) {
								if (item.getUser_id().equals(myuserid)) {
									// Breaking right after the removal stops the for-each loop
									// before its iterator advances, which would otherwise throw
									// ConcurrentModificationException.
									gooduser.remove(item);
									adapter_good.notifyDataSetChanged();
									break;
								}
							}					
						}					
						// Runs after either branch so the icon follows the updated isPraised.
						reloadPraiseControl();
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					// 解析错误
					if (isPraised == 1)
						showTip("取消点赞失败！");
					else
						showTip("点赞失败！");
					e.printStackTrace();
				}
			}

			/**
			 * 请求失败时回调
			 * */
			@Override
			public void onFailure(Throwable error) {
				Log.e("dalnero", " onFailure" + error.toString());
				if (isPraised == 1)
					showTip("因为网络原因，取消点赞失败！");
				else
					showTip("因为网络原因，点赞失败！");
			}

			/**
			 * 网络请求完成回调
			 * */
			@Override
			public void onFinish() {
				btn_praise.setClickable(true);
			}
		});

	}
	
	/**
	 * setCompoundDrawables draws nothing useful without bounds, so each drawable is first sized to
	 * its minimum width and height.
	 */
	private void reloadPraiseControl() {
		if (isPraised == 1) {
			Drawable drawable_btn = getResources().getDrawable(
					R.drawable.xindianzan_on);
			drawable_btn.setBounds(0, 0,
					drawable_btn.getMinimumWidth(),
					drawable_btn.getMinimumHeight());
			btn_praise.setCompoundDrawables(drawable_btn, null, null,
					null);
		} else {
			Drawable drawable_btn = getResources().getDrawable(
					R.drawable.dianzanshu);
			drawable_btn.setBounds(0, 0,
					drawable_btn.getMinimumWidth(),
					drawable_btn.getMinimumHeight());
			btn_praise.setCompoundDrawables(drawable_btn, null, null,
					null);
		}
	}
	
	/**
	 * Fills the header from datainfo; it is called from onCreate and after each successful detail
	 * load. The body is loaded from the essay's wrap URL into the WebView with JavaScript enabled.
	 * The counts on the two buttons come from the essay's comment and praise fields.
	 */
	private void addview() {
		title.setText(datainfo.getEssay_title());
		tv_name.setText(datainfo.getUser_nickname()==null?"":datainfo.getUser_nickname());
		tv_score.setText(datainfo.getUser_score());
		tv_title.setText(datainfo.getEssay_title());
		tv_time.setText(TimeHelper.parseOurTime(datainfo.getEssay_writetime()));
		tv_content.setWebViewClient(new MyWebViewClient());
		tv_content.getSettings().setDefaultTextEncodingName("UTF-8");
		tv_content.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		tv_content.getSettings().setJavaScriptEnabled(true);
		tv_content.loadUrl(datainfo.getEssay_wrap_url());
		btn_release.setText(String.valueOf(datainfo.getEssay_comment()));
		btn_praise.setText(String.valueOf(datainfo.getEssay_good()));
		
		if(datainfo.getUser_head()!=null)
		{
			img_potrait.setTag(datainfo.getUser_head());
			// When the image cache reports no image for this URL, the placeholder is shown
			// instead. The URL is stored as the view's tag first.
			if(!DorrerelAplication.getInstance().IMAGE_CACHE.get(datainfo.getUser_head(), img_potrait))
				img_potrait.setImageResource(R.drawable.occupy_img);
		}
			
		// Captured as final so the click listener opens the author's page with this essay's user
		// id, not a later one.
		final String user_id=datainfo.getUser_id();
		img_potrait.setClickable(true);
		img_potrait.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						WeiShareCheckMaterial.class);
				intent.putExtra("data", user_id);
				context.startActivity(intent);
			}
		});

	}

    @Override
    // 捕捉返回事件按钮
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 这是按的是返回键以及按下的事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is routed through activityFinish instead of the default finish
            // behaviour.
            activityFinish();
            return true;
        }
        // Back goes through activityFinish; every other key reaches default handling.
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			this.activityFinish();
			break;
		case R.id.share:
			Intent intentShare = new Intent(this,ArtShareActivity.class);
			// Type 5 plus the essay's web URL and title are the extras passed to the share screen.
			intentShare.putExtra("type", 5);
			intentShare.putExtra("share_url", datainfo.getEssay_web_url());
			intentShare.putExtra("title", datainfo.getEssay_title());
			startActivity(intentShare);
			break;
		case R.id.img_error:
			loadData();
			break;
		case R.id.btn_release:
			// Available only when logged in. Opens a dialog, and confirming with non-empty text
			// posts the comment and closes the dialog.
			if (isLogin()) {
				final Dialog dialog = new Dialog(context,
						R.style.HemaiDialogStyle);
				View viewTime = LayoutInflater.from(context).inflate(
						R.layout.my_edittext_dialog, null);
				final TextView title = (TextView) viewTime
						.findViewById(R.id.title);
				title.setText("评论");
				final EditText et_input = (EditText) viewTime
						.findViewById(R.id.et_input);
				Button btn_affirm = (Button) viewTime
						.findViewById(R.id.btn_affirm);
				btn_affirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only zero-length input is rejected; text made only of spaces is still
						// posted.
						if (et_input.getText().toString().length() < 1) {
							showTip("评论内容不能为空");
						} else {
							comment(et_input.getText().toString());
							hideKeyboard();
							dialog.dismiss();
						}
					}
				});
				Button btn_cancel = (Button) viewTime
						.findViewById(R.id.btn_cancel);
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(viewTime);
				dialog.show();
			}
			break;
		case R.id.btn_praise:
			 // Praise also requires login; praise() itself decides between praising and
			 // cancelling.
			 if (isLogin()) {
			 praise();
			 }
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Child views are removed and the WebView is destroyed before super.onDestroy to release
		// its resources with the activity.
		tv_content.removeAllViews();
		tv_content.destroy();
		super.onDestroy();
	}
	
	/**
	 * Parses the reported width, so a non-numeric value throws NumberFormatException. It then
	 * switches to the UI thread, because view layout must be changed there.
	 */
	class JavaScriptInterface{
		public void getContentWidth(String value){
			if(value!=null){
				webviewContentWidth = Integer.parseInt(value);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ViewGroup.LayoutParams lp = layout_essay.getLayoutParams();		
						// Sets the height to the content height times the scale, plus the title
						// height and 50 dp. For example, 800 × 1.5 + 60 + 100 (50 dp at density 2)
						// gives 1360 px.
						lp.height = (int) ((tv_content.getContentHeight()*tv_content.getScale())+tv_title.getHeight()+Tools.dip2px(context,50));
						Log.d("dalnero",String.valueOf(lp.height));
						Log.d("dalnero","webview.getContentHeight()="+tv_content.getContentHeight());
						layout_essay.setLayoutParams(lp);
					}	
				});
			}
		}
	}
	
	int webviewContentWidth;
	/**
	 * Used only to delay the resize in onPageFinished; its handleMessage ignores all messages.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
		};
	};
	
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The progress view belongs to the activity layout and is hidden once any page
			// finishes.
			findViewById(R.id.progress).setVisibility(View.GONE);
			super.onPageFinished(view, url);
			
			// 页面加载完成后，按网页内容高度调整文章区域高度
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams lp = layout_essay.getLayoutParams();		
					// Uses a 25 dp margin. For example, 800 × 1.5 + 60 + 50 (25 dp at density 2)
					// gives 1310 px.
					lp.height = (int) ((tv_content.getContentHeight()*tv_content.getScale())+tv_title.getHeight()+Tools.dip2px(context,25));
					layout_essay.setLayoutParams(lp);
				}
			},100);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
}
