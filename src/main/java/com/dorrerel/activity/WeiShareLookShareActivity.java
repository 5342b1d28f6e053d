/*
 * Shows one share and lets the signed-in user comment on it, praise it or forward it. The share id
 * comes from the "data" intent extra; loadData fetches the share, fills the list header, and only
 * then loads the praising users and the first page of comments. Those go into shareuser and
 * listCommet, which are the lists the two adapters show, so every refresh clears them and notifies
 * the adapters before reloading. Comment, praise and forward requests change the counts shown as
 * button text locally, without reloading. init must run before any request, because every callback
 * touches the views it looks up.
 */
package com.dorrerel.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.Constant;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.adapter.WeishareCommentAdapter;
import com.dorrerel.adapter.WeisharePotraitAdapter;
import com.dorrerel.adapter.WeishareWebImageAdapter;
import com.dorrerel.model.WeishareComment;
import com.dorrerel.model.WeishareGoodUser;
import com.dorrerel.model.WeishareSingle;
import com.dorrerel.model.sharecomment;
import com.dorrerel.model.sharegooduser;
import com.dorrerel.model.shareinfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.util.TimeHelper;
import com.dorrerel.util.UserUtils;
import com.dorrerel.view.NoScrollGridView;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles its own clicks through onClick and drives comment paging through the pull-to-refresh
 * header and footer callbacks.
 */
public class WeiShareLookShareActivity extends WrapperActivity implements
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private static final String TAG = "WeiShareLookShareActivity";

	private ImageView ivBack,img_potrait,img_error,retrans;
	private TextView title,tv_name,tv_time,tv_content,praise,tv_level;
	private ImageView img_level,img_comment,img_up;
	private NoScrollGridView gridview;
	private RelativeLayout layout_release,layout_loading,layout_error;
	private Button btn_release,btn_praise;
	private ListView list;
	private WeisharePotraitAdapter adapter_good;
	private WeishareCommentAdapter adapter_comment;
	private View headview;
	private NoScrollGridView grid_potrait;
	private List<sharecomment> listCommet = new ArrayList<sharecomment>();
	private List<sharegooduser> shareuser = new ArrayList<sharegooduser>();
	private PullToRefreshView mPullToRefreshView;
	/**
	 * shareid is the share being shown; myuserid is read once in onCreate and sent with comment,
	 * praise and forward requests.
	 */
	private String shareid,myuserid;
	private shareinfo datainfo;
	/**
	 * Set from the server's good field: 1 means the user has already praised, 0 means not. praise
	 * uses it to pick between the praise and cancel endpoints.
	 */
	private int isPraised = 0;
	/**
	 * Time of the last successful share load, shown in the header refresh label.
	 */
	private Long updateTime=System.currentTimeMillis();
	/**
	 * While this is 1, loadData shows the full-screen loading layout; it is cleared after the
	 * first successful load and set again in onNewIntent.
	 */
	private int isFirstLoad=1;
	/**
	 * Next comment page to request; it advances only after a page that returned at least one
	 * comment.
	 */
	private int commentPage=0;
	/**
	 * Receives messages but does nothing with them.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weishare_look_share);

		shareid=getIntent().getStringExtra("data");
		// A missing, empty or "0" id leaves nothing to show, so the activity closes before init or
		// loadData run.
		if(shareid==null||shareid.isEmpty()||shareid.equals("0")){
			finish();
			return;
		}
		myuserid=SettingsUtils.getUserId(context);
		init();
		loadData();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shareid=intent.getStringExtra("data");
		if(shareid==null||shareid.isEmpty()||shareid.equals("0")){
			finish();
			return;
		}
		// Resets paging, the loading overlay and both lists so the new share's data replaces the
		// old share's instead of merging with it.
		isFirstLoad=1;
		commentPage=0;
		shareuser.clear();
		listCommet.clear();
		adapter_comment.notifyDataSetChanged();
		adapter_good.notifyDataSetChanged();
		loadData();
	}

	private void init() {

		//body
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.look_share);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		layout_loading=(RelativeLayout)findViewById(R.id.layout_loading);
		layout_error=(RelativeLayout)findViewById(R.id.layout_error);
		img_error=(ImageView)findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		retrans=(ImageView)findViewById(R.id.retrans);
		retrans.setClickable(true);
		retrans.setOnClickListener(this);
		btn_release=(Button)findViewById(R.id.btn_release);
		btn_release.setClickable(true);
		btn_release.setOnClickListener(this);
		btn_praise=(Button)findViewById(R.id.btn_praise);
		btn_praise.setClickable(true);
		btn_praise.setOnClickListener(this);

		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		
		// The header is inflated without a parent and added before setAdapter; older Android
		// releases require headers to be added before the adapter is set.
		headview=LayoutInflater.from(this).inflate(R.layout.head_weishare_look_share,null);
		list=(ListView)findViewById(R.id.list);
		list.addHeaderView(headview);
		adapter_comment=new WeishareCommentAdapter(context);
		adapter_comment.setList(listCommet);
		list.setAdapter(adapter_comment);
		// Hides the keyboard on any touch; returning false leaves the event to the list so
		// scrolling still works.
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent e) {
				hideKeyboard();
				 return false;  
			}
		});
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		img_potrait=(ImageView)headview.findViewById(R.id.img_potrait);
		img_potrait.setClickable(true);
		img_potrait.setOnClickListener(this);
		tv_name=(TextView)headview.findViewById(R.id.tv_name);
		tv_time=(TextView)headview.findViewById(R.id.tv_time);
		tv_content=(TextView)headview.findViewById(R.id.tv_content);
		gridview=(NoScrollGridView)headview.findViewById(R.id.gridview);
		praise=(TextView)headview.findViewById(R.id.praise);
		grid_potrait=(NoScrollGridView)headview.findViewById(R.id.grid_potrait);
		img_up=(ImageView)headview.findViewById(R.id.img_up);
		img_comment=(ImageView)headview.findViewById(R.id.img_comment);
		adapter_good=new WeisharePotraitAdapter(context);
		adapter_good.setList(shareuser);
		grid_potrait.setAdapter(adapter_good);
		// These two views are looked up in the activity layout, not in the header view.
		img_level=(ImageView)findViewById(R.id.img_level);
		tv_level=(TextView)findViewById(R.id.tv_level);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for commentPage, which after a successful page is the first page not yet loaded.
		loadShareComment(commentPage);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Ends the header animation at once, labelled with the previous load time, then clears
		// both lists and refetches everything through loadData.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"+StringUtil.getStringDate(updateTime));
		commentPage=0;
		shareuser.clear();
		listCommet.clear();
		adapter_comment.notifyDataSetChanged();
		adapter_good.notifyDataSetChanged();
		loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 加载分享项目
	 */
	private void loadData() {
		if(isFirstLoad==1){
			layout_loading.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("share_id",shareid);
		params.put("user_id", SettingsUtils.getUserId(context));
		// The user id is read from settings on each call rather than taken from myuserid.
		HttpUtil.get(GetCommand.getShareSingle(), params,new AsyncHttpResponseHandler() {

			public void onSuccess(String arg0) {
				Log.d(TAG, arg0.toString());
				try {
					Gson gson = new Gson();
					WeishareSingle u = gson.fromJson(arg0.toString(), WeishareSingle.class);
					// When info is null nothing is drawn and the error layout keeps its state;
					// onFinish still hides the loading layout.
					if (u.getInfo() != null) {
						layout_error.setVisibility(View.GONE);
						datainfo=u.getInfo();
						addview(datainfo);
						isFirstLoad=0;
						updateTime=System.currentTimeMillis();
						commentPage=0;
						layout_loading.setVisibility(View.GONE);
						// Praising users and comments are requested only after the share itself
						// has loaded, with commentPage reset so comment page 0 replaces the list.
						loadShareGood();
						loadShareComment(commentPage);
					}
				} catch (Exception e) {
					layout_error.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure" + arg0.toString());
				layout_error.setVisibility(View.VISIBLE);
			}

			// Runs after success or failure, so the header refresh and the loading overlay always
			// end.
			public void onFinish() {
				mPullToRefreshView.onHeaderRefreshComplete();
				layout_loading.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * 加载点赞分享用户
	 */
	private void loadShareGood() {
		RequestParams params = new RequestParams();
		// Only page "0" of praising users is ever requested.
		params.put("token", SettingsUtils.getPassword(this));
		params.put("share_id",shareid);
		params.put("page_num",String.valueOf("0"));
		HttpUtil.post(GetCommand.getShareGood(), params,new AsyncHttpResponseHandler() {

			public void onSuccess(String arg0) {
				Log.d(TAG, arg0.toString());
				try {
					Gson gson = new Gson();
					WeishareGoodUser u = gson.fromJson(arg0.toString(), WeishareGoodUser.class);
					if (u.getInfo() != null&&!u.getInfo().isEmpty()) {
						// Appends to the list; the refresh paths clear it before calling loadData.
						shareuser.addAll(u.getInfo());
						adapter_good.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure" + arg0.toString());
			}

			public void onFinish() {
			}

		});
	}

	/**
	 * 加载评论
	 */
	private void loadShareComment(int page) {
		RequestParams params = new RequestParams();
		params.put("share_id",shareid);
		params.put("page_num",String.valueOf(page));
		HttpUtil.get(GetCommand.getShareComentInfo(), params,new AsyncHttpResponseHandler() {

			public void onSuccess(String arg0) {
				Log.d(TAG, arg0.toString());
				try {
					Gson gson = new Gson();
					WeishareComment u = gson.fromJson(arg0.toString(), WeishareComment.class);
					if (u.getInfo() != null&&!u.getInfo().isEmpty()) {
						// Page 0 replaces the whole list. Later pages are merged through
						// isContains. For example, if the list holds ids 5 and 4 and page 1
						// returns 4 and 3, comment 4 only gets its time updated and comment 3 is
						// appended.
						if(commentPage==0){
							listCommet.clear();
							listCommet.addAll(u.getInfo());
						}else{
							for(sharecomment c:u.getInfo()){
								if(!isContains(c)){
									listCommet.add(c);
								}
							}
						}
						// An empty page leaves commentPage unchanged, so the next footer pull asks
						// for the same page again.
						commentPage++;
						adapter_comment.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure" + arg0.toString());
			}

			public void onFinish() {
				// Stops the footer animation whether or not the page added anything.
				mPullToRefreshView.onFooterRefreshComplete();
			}

		});
	}
	/**
	 * Linear scan by share_comment_id. As a side effect, a match copies the incoming comment time
	 * onto the stored entry before the method returns true.
	 */
	private boolean isContains(sharecomment c) {
		for(int i=0;i<listCommet.size();i++){
			if(c.getShare_comment_id().equals(listCommet.get(i).getShare_comment_id())){
				listCommet.get(i).setShare_comment_time(c.getShare_comment_time());
				return true;
			}
		}
		return false;
	}

	/**
	 * 评论
	 * 成功后在list中首部插入一条数据项
	 *
	 */
	private void comment(final String commetContent) {
		//评论数量加一
		//将评论结果显示在list首部
		btn_release.setEnabled(false);
		RequestParams params = new RequestParams();
		params.put("share_id",shareid);
		params.put("share_comment_content",commetContent);
		params.put("user_id", myuserid);
		HttpUtil.get(GetCommand.shareComent(), params,new AsyncHttpResponseHandler() {

			public void onSuccess(String arg0) {
				Log.d(TAG, arg0.toString());
				try{
					JSONObject object=new JSONObject(arg0);
					// The server signals success with result 1; otherwise its info text is shown
					// to the user.
					if(object.getInt("result")==1){
						showTip("发布评论成功！");
						// The new comment is built locally and put first, so it appears without
						// reloading the list.
						listCommet.add(0,new sharecomment(myuserid,commetContent,TimeHelper.mCurrentTime(),SettingsUtils.getUserHead(context)));
						adapter_comment.notifyDataSetChanged();
						list.invalidate();
						// The count lives only in the button text: "12" is parsed and becomes
						// "13". Non-numeric text throws, which the catch reports as a failed
						// comment.
						btn_release.setText(String.valueOf(Integer.parseInt(btn_release.getText().toString())+1));
					}else{
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("评论失败！");
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure" + arg0.toString());
				showTip("因为网络原因，发表评论失败！");
			}

			public void onFinish() {
				btn_release.setEnabled(true);
			}

		});
	}
	/**
	 * 转发
	 */
	private void retrans(String content){
		// Clicks are blocked until onFinish; on success the forward icon is hidden, matching
		// addview, which hides it when transmit is 1.
		retrans.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("share_id",shareid);
		params.put("share_content",content);
		params.put("user_id",myuserid);
		HttpUtil.get(GetCommand.transShare(), params,new AsyncHttpResponseHandler() {

			public void onSuccess(String arg0) {
				Log.d(TAG, arg0.toString());
				try{
					JSONObject object=new JSONObject(arg0);
					if(object.getInt("result")==1){
						showTip("转发成功！");
						retrans.setVisibility(View.GONE);
					}else{
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("转发失败！");
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure" + arg0.toString());
				showTip("因为网络原因，转发失败！");
			}

			public void onFinish() {
				retrans.setClickable(true);
			}

		});
	}
	/**
	 * 点赞或取消点赞
	 * 点赞成功后按钮上数字加1,取消点赞后减1
	 * 
	 */
	private void praise(){
		btn_praise.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("share_id",shareid);
		params.put("user_id", myuserid);
		String url;
		// The current praise state picks the endpoint: 1 calls cancel, 0 calls praise.
		if(isPraised==1){
			url=GetCommand.shareGoodCancel();
		}else{
			url=GetCommand.shareGood();
		}
		HttpUtil.get(url, params,new AsyncHttpResponseHandler() {

			public void onSuccess(String arg0) {
				Log.d(TAG, arg0.toString());
				try{
					JSONObject object=new JSONObject(arg0);
					if(object.getInt("result")==1){
						// isPraised is read when the response arrives; btn_praise is unclickable
						// during the request, so the state cannot change in between.
						if(isPraised == 0){    //点赞成功
							showTip("为他点赞成功！");
							isPraised = 1;
							btn_praise.setText(String.valueOf(Integer.parseInt(btn_praise.getText().toString())+1));
							boolean containsSelf = false;
							for(sharegooduser user :shareuser){
								if(user.getUser_id().equals(myuserid)){
									containsSelf = true;
									break;
								}
							}
							// Adds the user's own portrait at the front only if it is not already
							// listed, so the avatar never appears twice.
							if(containsSelf==false){		
								shareuser.add(0,new sharegooduser(myuserid,TimeHelper.mCurrentTime(),Constant.getPortrait(myuserid)));
								adapter_good.notifyDataSetChanged();
							}
						}else{ //取消点赞成功
							showTip("取消点赞成功！");
							isPraised = 0;
							btn_praise.setText(String.valueOf(Integer.parseInt(btn_praise.getText().toString())-1));
							for(sharegooduser user :shareuser){
								if(user.getUser_id().equals(myuserid)){
									// Removing inside the for-each is followed at once by break;
									// iterating further would throw
									// ConcurrentModificationException.
									shareuser.remove(user);
									adapter_good.notifyDataSetChanged();
									break;
								}
							}
						}
						// Swaps the button icon to match the new isPraised value.
						reloadPraiseControl();
					}else{
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					// The message is chosen from isPraised, which a success path may already have
					// flipped before an exception was thrown.
					if(isPraised == 1){
						showTip("取消点赞失败！");
					}else{
						showTip("点赞失败！");
					}
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable arg0) {
				Log.e(TAG, " onFailure" + arg0.toString());
				if(isPraised == 1){
					showTip("因为网络原因，取消点赞失败！");
				}else{
					showTip("因为网络原因，点赞失败！");
				}
			}

			public void onFinish() {
				btn_praise.setClickable(true);
			}

		});
	}
	private void reloadPraiseControl(){
		// Picks the filled icon when praised and the plain one otherwise, and always draws it on
		// the button's left side.
		if(isPraised == 1){
			Drawable drawable= getResources().getDrawable(R.drawable.xindianzan_on);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());    //这一步必须要做,否则不会显示.
			btn_praise.setCompoundDrawables(drawable, null, null, null);  //设置到哪个方向
		}else{
			Drawable drawable= getResources().getDrawable(R.drawable.dianzanshu);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());    //这一步必须要做,否则不会显示.
			btn_praise.setCompoundDrawables(drawable, null, null, null);  //设置到哪个方向
		}
	}
	private  void addview(shareinfo info){
		// The tag holds the head URL. When IMAGE_CACHE.get returns false, the placeholder image is
		// shown instead.
		img_potrait.setTag(info.getUser_head());
		DorrerelAplication.getInstance();
		if (!DorrerelAplication.IMAGE_CACHE.get(info.getUser_head(), img_potrait)) {
			img_potrait.setImageResource(R.drawable.occupy_img);
		}
		tv_name.setText(info.getUser_nickname());
		tv_time.setText(TimeHelper.parseOurTime(info.getShare_time()));
		tv_content.setText(info.getShare_content());
		img_level.setImageResource(UserUtils.getLevelImageByLevel(info.getUser_level()));
		tv_level.setText(UserUtils.getLevelStringByLevel(info.getUser_level()));
		// Collects each image URL into array. The click listener captures array, so the gallery
		// opens on the tapped image.
		if(info.getShare_image_total()>0){  //如果图片数量不为0
			final WeishareWebImageAdapter adapter = new  WeishareWebImageAdapter(context);
			final List<String> array = new ArrayList<String>();
			for(int i=0;i<info.getShare_image().size();i++){
				array.add(info.getShare_image().get(i).getShare_image());
			}
			adapter.setImageList(array);
			gridview.setAdapter(adapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					imageBrower(position,array);
				}
			});
		}else{
			// Clearing the adapter removes images left over from a share shown earlier in this
			// activity.
			gridview.setAdapter(null);
		}
		// Counts are stored as button text, which comment and praise later parse and update.
		btn_praise.setText(String.valueOf(info.getShare_good()));
		btn_release.setText(String.valueOf(info.getShare_comment()));

		isPraised = info.getGood();
		reloadPraiseControl();
		if(info.getTransmit()==1){   //他人或自己转发的不能再转发
			retrans.setVisibility(View.GONE);
		}else{
			retrans.setVisibility(View.VISIBLE);
		}
	}
	private void imageBrower(int position, List<String> urlList) {
		// Starts the gallery with every URL and the index of the tapped image.
		String[] urls = urlList.toArray(new String[urlList.size()]);
		Intent intent = new Intent(context, ImageGalleryUrlActivity.class);
		// 图片的URL地址数组
		intent.putExtra("image_urls", urls);
		// 当前点击的图片的索引
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_release:
			if(isLogin()){
				final Dialog dialog=new Dialog(context,R.style.HemaiDialogStyle);
				View view=LayoutInflater.from(context).inflate(R.layout.my_edittext_dialog,null);
				((TextView)view.findViewById(R.id.title)).setText("评论");
				final EditText et_input=(EditText)view.findViewById(R.id.et_input);

				Button btn_affirm=(Button)view.findViewById(R.id.btn_affirm);
				btn_affirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only completely empty input is rejected; whitespace-only text is still
						// sent.
						if(et_input.getText().toString().length()<1){
							showTip("评论内容不能为空");
						}else{
							comment(et_input.getText().toString());
							hideKeyboard();
							dialog.dismiss();
						}
					}
				});

				Button btn_cancel=(Button)view.findViewById(R.id.btn_cancel);
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(view);
				dialog.show();
			}
			break;
			case R.id.ivBack:
				activityFinish();
				break;
			case R.id.btn_praise: //点赞
				if(isLogin()){
					praise();
				}
				break;
			case R.id.img_potrait: //头像
				// datainfo is null until the first successful load, so tapping the portrait before
				// then does nothing.
				if(datainfo!=null){
					Intent intent =new Intent(context,WeiShareCheckMaterial.class);
					intent.putExtra("data", datainfo.getUser_id());
					startActivity(intent);
				}
				break;
			case R.id.img_error :
				//重新加载
				loadData();
				break;
			case R.id.retrans:  //转发
				if(isLogin()){
					// The forward text may be left empty; whatever the field holds is sent as
					// share_content.
					final EditText text = new EditText(context);
					new AlertDialog.Builder(WeiShareLookShareActivity.this, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("为该条分享添加转发内容")
					.setView(text)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							//按下按钮时，转发输入的内容
							retrans(text.getText().toString());
							dialoginterface.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							dialoginterface.dismiss();
						}
					}).show();
				}
				break;
		}
	}
}
