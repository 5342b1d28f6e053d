/*
 * Shows one artist's profile, passed in as a serializable "data" extra, in a list header, with a
 * paged list of that artist's works below it. loadList posts the page held in artPage. A success
 * for the current page replaces the list on page 0 or appends to it otherwise, then advances
 * artPage, so a footer pull loads the next page and a header pull restarts from zero. The header
 * also offers liking, chatting with the artist's user, a share screen and an arrow toggle.
 * isFirstLoad keeps errors visible only until the first page parses with info.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.adapter.XinRuiArtListAdapter;
import com.dorrerel.model.XinRuiArtList;
import com.dorrerel.model.XinRuiList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.CollapsibleTextView;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XinRuiDetailActivity extends WrapperActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = "XinRuiDetailActivity";
	private PullToRefreshView mPullToRefreshView;
	private ImageView ivBack,share;
	private TextView title;
	private ListView list;
	private ImageView imgArrow;
	private View headview;
	private RelativeLayout layout_error;
	private RelativeLayout layout_loading;
	private ImageView img_error;
	private ImageView img_art_real;
	private TextView praise_number;
	private TextView tv_name;
	private TextView tv_pinyin;
	private TextView tv_school;
	private TextView tv_price;
	private CollapsibleTextView tv_info;
	private Button call_xinrui;
	private Animation animation;
	
	/**
	 * Artist record from the intent. onCreate finishes early when it is null, so the rest of the
	 * class can dereference it.
	 */
	private XinRuiList.XinRui xinrui;
	private XinRuiArtListAdapter adapter;
	/**
	 * Backing list handed to the adapter. loadList changes it in place and then calls
	 * notifyDataSetChanged, so it must not be reassigned.
	 */
	List<XinRuiArtList.XinRuiArt> listTulu = new ArrayList<XinRuiArtList.XinRuiArt>();

	/**
	 * Next page to request, starting at 0. It is only incremented after a successful parse of that
	 * same page.
	 */
	private int artPage = 0;
	/**
	 * 1 until a page parses with non-null info, then 0. While it is 1, failures show the error
	 * layout.
	 */
	private int isFirstLoad = 1;

	/**
	 * Time of the last successful load, shown in the header refresh label.
	 */
	private long updateTime = System.currentTimeMillis();

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		xinrui = (XinRuiList.XinRui) getIntent().getSerializableExtra("data");
		// Finishes without setting content, so init and loadList never run with a null record.
		if(xinrui == null){
			finish();
			return;
		}
		setContentView(R.layout.activity_xinrui_detail);
		
		// init must run first, because initValue writes to the header views that init looks up.
		init();
		initValue();
		loadList();
	}

	private boolean opened=false;
	private void initValue() {
		img_art_real.setTag(xinrui.getStar_head());
		// When the cache call returns false, the placeholder image is shown instead.
		if (!DorrerelAplication.IMAGE_CACHE.get(xinrui.getStar_head(), img_art_real)) {
			img_art_real.setImageResource(R.drawable.occupy_img);
		}
		praise_number.setText(xinrui.getStar_good());
		tv_name.setText(xinrui.getStar_name());
		tv_pinyin.setText("/"+xinrui.getStar_pinyin());
		tv_school.setText(xinrui.getStar_school());
		tv_price.setText("单价："+xinrui.getStar_price()+"元/平尺");
		tv_info.setText(xinrui.getStar_info());
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(xinrui.getStar_name());
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);

		share = (ImageView) findViewById(R.id.share);
		share.setClickable(true);
		share.setOnClickListener(this);

		// The header is inflated with no parent and added before setAdapter, so the profile
		// scrolls with the works. Its child views are found through headview, not the activity.
		headview = LayoutInflater.from(this).inflate(R.layout.head_xinrui, null);
		list = (ListView) findViewById(R.id.list);
		list.addHeaderView(headview);
		adapter = new XinRuiArtListAdapter(this);
		adapter.setList(listTulu);
		list.setAdapter(adapter);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		layout_error = (RelativeLayout) findViewById(R.id.layout_error);
		img_error = (ImageView) findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);

		layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

		img_art_real = (ImageView) headview.findViewById(R.id.img_art_real);
		praise_number = (TextView) headview.findViewById(R.id.praise_number);
		praise_number.setClickable(true);
		praise_number.setOnClickListener(this);
		tv_name = (TextView) headview.findViewById(R.id.tv_name);
		tv_pinyin = (TextView) headview.findViewById(R.id.tv_pinyin);
		tv_school = (TextView) headview.findViewById(R.id.tv_school);
		tv_price = (TextView) headview.findViewById(R.id.tv_price);
		tv_info = (CollapsibleTextView) headview.findViewById(R.id.tv_info);
		call_xinrui = (Button) headview.findViewById(R.id.call_xinrui);
		call_xinrui.setOnClickListener(this);
		animation = AnimationUtils.loadAnimation(this, R.anim.arrowrote);
		imgArrow=(ImageView)findViewById(R.id.info_arrow);
		imgArrow.setClickable(true);
		imgArrow.setOnClickListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadList();
	}
	
	/**
	 * Flips opened and swaps the arrow image, playing the same rotation animation in both
	 * directions.
	 */
	private void showhide(){
		if(opened){
			imgArrow.setImageResource(R.drawable.double_arrow_right);
			imgArrow.startAnimation(animation);
			opened=false;
		}else{
			imgArrow.setImageResource(R.drawable.double_arrow_left);
			imgArrow.startAnimation(animation);
			opened=true;
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Completes the header refresh right away, labelled with the previous updateTime, then
		// restarts from page 0. loadList's onFinish completes it again.
		mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
				+ StringUtil.getStringDate(updateTime));
		artPage = 0;
		loadList();
	}

	private void loadList() {
		final RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("page_num", String.valueOf(artPage));
		params.put("star_id", xinrui.getStar_id());
		// Captured so a reply for a stale page is dropped. If a header refresh sets artPage to 0
		// while page 2 is in flight, page 2's reply sees 2 != 0 and returns.
		final int requestPage = artPage;
		String url = GetCommand.getXinRuiArtList();
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				if (requestPage != artPage) {
					return;
				}
				try {
					Gson gson = new Gson();
					XinRuiArtList collection=gson.fromJson(content.toString(),
							XinRuiArtList.class);
					// A response whose info is null changes nothing: the page does not advance and
					// the error layout is not shown.
					if (collection.getInfo() != null) {
					isFirstLoad = 0;
					layout_error.setVisibility(View.GONE);
					// Page 0 replaces the list. Later pages append only works whose image id is
					// not already present, so a page-1 item repeating an id from page 0 is
					// skipped.
					if (artPage == 0) {
						listTulu.clear();
						listTulu.addAll(collection.getInfo());
					} else {
						for (XinRuiArtList.XinRuiArt info : collection.getInfo()) {
							if (!isContains(info)) {
								listTulu.add(info);
							}
						}
					}
					adapter.notifyDataSetChanged();
					artPage++;
					updateTime = System.currentTimeMillis();
				}} catch (Exception e) {
					e.printStackTrace();
					if (isFirstLoad == 1) {
						layout_error.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				if (isFirstLoad == 1) {
					layout_error.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				layout_loading.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		});
	}

	/**
	 * Linear scan by image id, so appending a page costs list size times page size comparisons.
	 */
	private boolean isContains(XinRuiArtList.XinRuiArt artInfo) {
		for (int i = 0; i < listTulu.size(); i++) {
			if (listTulu.get(i).getStar_img_id()
					.equals(artInfo.getStar_img_id())) {
				return true;
			}
		}
		return false;
	}

	private void praise() {
		// Disabled until onFinish, so repeated taps cannot send overlapping like requests.
		praise_number.setClickable(false);
		final RequestParams params = new RequestParams();
		params.put("star_id", xinrui.getStar_id());
		params.put("do_good_user", SettingsUtils.getUserId(context));
		String url = GetCommand.praiseXinRui();
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG, content.toString());
				try {
					JSONObject object = new JSONObject(content);
					int result = object.getInt("result");
					// A result of 1 means success; any other value shows the server's info text.
					if (result == 1) {
						showTip("为他点赞成功！");
						
						// Shows the record's star_good plus one, not the label plus one, so "12"
						// becomes "13" even after a second success.
						praise_number.setText(""+(Integer.valueOf(xinrui.getStar_good())+1));
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("点赞失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，点赞失败！");
			}

			@Override
			public void onFinish() {
				praise_number.setClickable(true);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Handles clicks from the views that init registers.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.share:
			// The share screen gets type 4, a URL built with the artist's star_id, the head image,
			// and the artist's name as title.
			String shareURL="https://open.weixin.qq.com/connect/oauth2/authorize?appid=WECHAT_APP_ID&redirect_uri=http://www.shop.example/svncheckout/repos/weipai/weixin/getopenidxr.html?xr_id="+xinrui.getStar_id()+"&response_type=code&scope=snsapi_userinfo&state=1#wechat_redirect";
			Intent intentShare = new Intent(this, ArtShareActivity.class);
			intentShare.putExtra("type", 4);
			intentShare.putExtra("share_url", shareURL);
			intentShare.putExtra("img", xinrui.getStar_head());
			intentShare.putExtra("title", xinrui.getStar_name()+" 微画");
			startActivity(intentShare);
			break;
		case R.id.praise_number:
			praise();
			break;
		case R.id.info_arrow:
			showhide();
			break;
		case R.id.call_xinrui:
			// isLogin shows its own tip when it returns false. Chat opens only when the artist's
			// user id differs from the current user and is non-null, non-empty and not "0";
			// otherwise a toast is shown.
			if (isLogin()) {
				if(SettingsUtils.getUserId(context).equals(xinrui.getUser_id())){
					Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
					return;
				}
				if (xinrui.getUser_id() != null && !xinrui.getUser_id().isEmpty()
						&& !xinrui.getUser_id().equals("0")) {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("userId", xinrui.getUser_id());
					intent.putExtra("userName", xinrui.getStar_name());
					startActivity(intent);
				} else {
					Toast.makeText(getApplication(), "抱歉暂时未能联系到该画家!",
							Toast.LENGTH_LONG).show();
				}
			}

			break;
		case R.id.img_error:
			// Retrying from the error image restarts at page 0.
			artPage = 0;
			loadList();
			break;

		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
