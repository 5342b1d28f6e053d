/*
 * Shows two auction lists from one server response, filtered by an item category, with
 * pull-to-refresh paging. onCreate builds the views in init and requests page 0. loadHualangpai
 * sends pp_type and the page number, fills the two header totals, and hands the nested info string
 * to initHualangpai, which fills the hot list (list_pre) and the ending list (list_today).
 * artPage, isFirstLoad and pp_type are shared by the request, the parser and the click handler:
 * category buttons set pp_type and restart at page 0, and a footer pull asks for artPage. The
 * submit path checks login and a stored gallery id, and creates a gallery through a POST when none
 * exists.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.HualangpaiListAdapter;
import com.dorrerel.model.HualangpaiList.HualangPaiArt;
import com.dorrerel.model.HualangpaiList.SpecialHualangPaiArt;
import com.dorrerel.util.DialogHelper;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dorrerel.view.PullToRefreshView.OnFooterRefreshListener;
import com.dorrerel.view.PullToRefreshView.OnHeaderRefreshListener;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiPaiGuwanpaiActivity extends WrapperActivity{
	
	private static final String TAG = "WeiPaiZaxiangpaiActivity";
	private TextView title;
	private TextView tv_all_num,tv_all_price;
	private ImageView ivBack;
	private Button teach;
	
	private ListView list_today;
	private HualangpaiListAdapter adapter_today;
	/**
	 * Handed to adapter_today once in init; it is cleared and refilled in place rather than
	 * replaced, and then the adapter is notified.
	 */
	private List<SpecialHualangPaiArt> listArt_today = new ArrayList<SpecialHualangPaiArt>();
	private TextView tv_today_left_num,tv_today_art_num,tv_today_join_num;
	
	
	private ListView list_pre;
	private HualangpaiListAdapter adapter_pre;
	private List<SpecialHualangPaiArt> listArt_pre = new ArrayList<SpecialHualangPaiArt>();
	private TextView tv_pre_left_num,tv_pre_art_num,tv_pre_join_num;
	
	
	private ImageView iv_quanbu,iv_guwan,iv_wenwan,iv_yucui,iv_diaopin,iv_qita;
	private ImageView iv_songpai;
	
	private ImageView img_error;
	private RelativeLayout layout_error;
	private RelativeLayout layout_loading;
	
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Next page to request. Header pulls and category clicks reset it to 0; initHualangpai
	 * advances it by one only when the hot section returned items.
	 */
	private int artPage = 0;
	/**
	 * Stays 1 until either section has shown items, then becomes 0. While it is 1, failures show
	 * layout_error and every load shows the loading layout.
	 */
	private int isFirstLoad = 1;
	/**
	 * Category filter sent with each request; empty means all categories. A non-empty value also
	 * makes every load show the loading layout.
	 */
	private String pp_type = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weipai_guwanpai);
		init();
		// The first load uses page 0, which replaces both lists rather than appending to them.
		loadHualangpai(0);
	}

	private void init(){
		
		title = (TextView)findViewById(R.id.title);
		title.setText(R.string.weipaimai);
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		
		teach = (Button)findViewById(R.id.save);
		teach.setText("教程");
		teach.setVisibility(View.VISIBLE);
		teach.setOnClickListener(this);
		
		
		layout_error = (RelativeLayout)findViewById(R.id.layout_error);
		img_error = (ImageView)findViewById(R.id.img_error);
		img_error.setClickable(true);
		img_error.setOnClickListener(this);
		layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
		

		
		int mWindowWidth = getResources().getDisplayMetrics().widthPixels;
		// Each category image gets a third of the screen width and a height scaled from it with
		// integer division; a 1080-pixel-wide screen gives 360 by 1080*30/213 = 152 pixels.
		int height = mWindowWidth*30/(71*3);
		// One LayoutParams object is shared by all six images, so a change to it affects all of
		// them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWindowWidth/3, height);
		iv_quanbu = (ImageView)findViewById(R.id.iv_quanbu);
		iv_quanbu.setOnClickListener(this);
		iv_guwan = (ImageView)findViewById(R.id.iv_guwan);
		iv_guwan.setOnClickListener(this);
		iv_wenwan = (ImageView)findViewById(R.id.iv_wenwan);
		iv_wenwan.setOnClickListener(this);
		iv_yucui = (ImageView)findViewById(R.id.iv_yucui);
		iv_yucui.setOnClickListener(this);
		iv_diaopin = (ImageView)findViewById(R.id.iv_diaopin);
		iv_diaopin.setOnClickListener(this);
		iv_qita = (ImageView)findViewById(R.id.iv_qita);
		iv_qita.setOnClickListener(this);
		iv_quanbu.setLayoutParams(lp);
		iv_guwan.setLayoutParams(lp);
		iv_wenwan.setLayoutParams(lp);
		iv_yucui.setLayoutParams(lp);
		iv_diaopin.setLayoutParams(lp);
		iv_qita.setLayoutParams(lp);
		
		iv_songpai = (ImageView)findViewById(R.id.iv_songpai);
		iv_songpai.setOnClickListener(this);
		
		tv_all_num = (TextView)findViewById(R.id.tv_all_num);
		tv_all_price = (TextView)findViewById(R.id.tv_all_price);
		
		View headView1 = LayoutInflater.from(this).inflate(R.layout.head_weipai_hualangpai_today, null);
		list_today  = (ListView)findViewById(R.id.list_today);
		// addHeaderView is called before setAdapter, which older Android releases require.
		list_today.addHeaderView(headView1);
		adapter_today = new HualangpaiListAdapter(context,"古玩");
		adapter_today.setList(listArt_today);
		list_today.setAdapter(adapter_today);
		tv_today_left_num = (TextView)findViewById(R.id.tv_today_left_num);
		tv_today_art_num = (TextView)findViewById(R.id.tv_today_art_num);
		tv_today_join_num = (TextView)findViewById(R.id.tv_today_join_num);
		
		
		View headView2 = LayoutInflater.from(this).inflate(R.layout.head_weipai_hualangpai_pre, null);
		list_pre  = (ListView)findViewById(R.id.list_pre);
		list_pre.addHeaderView(headView2);
		adapter_pre = new HualangpaiListAdapter(context,"古玩");
		adapter_pre.setList(listArt_pre);
		list_pre.setAdapter(adapter_pre);
		tv_pre_left_num = (TextView)findViewById(R.id.tv_pre_left_num);
		tv_pre_art_num = (TextView)findViewById(R.id.tv_pre_art_num);
		tv_pre_join_num = (TextView)findViewById(R.id.tv_pre_join_num);
		
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				loadHualangpai(0);
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The footer pull re-requests artPage. If the last hot section was empty, artPage
				// did not advance, so the same page is asked for again.
				loadHualangpai(artPage);
			}
		});
		
		list_pre.setFocusable(false);
	}
	
	private void loadHualangpai(int page){
		// The loading layout appears only on the first load or under a category filter; a plain
		// pull on the all-categories view relies on the pull header alone.
		if(isFirstLoad == 1||!pp_type.equals("")){
			layout_loading.setVisibility(View.VISIBLE);
		}
		// artPage is set before the request so that initHualangpai, running in the callback, can
		// tell page 0 (replace) from later pages (append).
		artPage = page;
		RequestParams params = new RequestParams();
		params.put("pp_type", pp_type);
		params.put("page_num", String.valueOf(artPage));
		params.put("hl_pp_sz", "古玩");
		HttpUtil.get(GetCommand.getZiZhuPaiList(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG,response.toString());
				try {
					// count and count_sel_price must be present; if either is missing, the
					// JSONException skips the lists entirely.
					tv_all_num.setText("历史成交"+response.getString("count")+"件");
					tv_all_price.setText("成交总额"+response.getString("count_sel_price")+"元");
					// The nested "info" string is parsed separately. A parse failure inside it
					// does not reach this catch; initHualangpai shows the error layout itself.
					initHualangpai(response.getString("info"));
				} catch (JSONException e) {
					// Once anything has been displayed, parse errors stay silent and the lists
					// keep their current contents.
					if(isFirstLoad == 1){
						layout_error.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e(TAG, " onFailure" + throwable.toString());
				if(isFirstLoad == 1){
					layout_error.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFinish() {
				// Runs after both success and failure, and closes both pull indicators because
				// either the header or the footer may have started this load.
				layout_loading.setVisibility(View.GONE);
				mPullToRefreshView.onFooterRefreshComplete();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		});
	}
	
	private void initHualangpai(String info){
		// Captured before the hot section runs, because that section increments artPage. The
		// ending section uses this flag so that it still treats page 0 as the first page.
		boolean firstPage = artPage == 0;
		try {
			JSONObject obj = new JSONObject(info);
			Gson gson = new Gson();
			

			// A missing hot key throws to the outer catch and skips the ending section too. Errors
			// while parsing the hot object itself are caught by the inner catch, so ending still
			// runs.
			String hotStr = obj.getString("hot");
			try {
				JSONObject hot = new JSONObject(hotStr);
				// The same string is parsed twice: as a JSONObject for the count texts and through
				// Gson for the item list.
				HualangPaiArt hotList = gson.fromJson(hotStr, HualangPaiArt.class);
				// A null info on page 0 hides list_pre. An empty but non-null info changes
				// nothing, so the previous rows stay on screen.
				if(hotList.getInfo()!=null){
					if(!hotList.getInfo().isEmpty()){
						list_pre.setVisibility(View.VISIBLE);
						isFirstLoad = 0;
						tv_pre_art_num.setText("共有"+hot.getString("count")+"件作品");
						tv_pre_left_num.setText("明日开拍作品"+hot.getString("tomorrow_count")+"件 敬请期待");
						tv_pre_join_num.setText("参与人次"+hot.getString("person_count"));
						
						// Page 0 replaces the list. Later pages append only items whose pp_id is
						// not yet present: existing ids 5,7 plus incoming 7,9 append only 9.
						if(artPage == 0){
							listArt_pre.clear();
							listArt_pre.addAll(hotList.getInfo());
						}else{
							for(SpecialHualangPaiArt art:hotList.getInfo()){
								if(!isContains(listArt_pre, art)){
									listArt_pre.add(art);
								}
							}
						}
						adapter_pre.notifyDataSetChanged();
						// Only the hot section advances the page; the ending section leaves
						// artPage alone.
						artPage++;
						
						
						
						
						layout_error.setVisibility(View.GONE);
					}
				}else{
					if(artPage == 0){
						list_pre.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Mirrors the hot section, but has no tomorrow_count text and decides first-page
			// handling through firstPage.
			String endingStr = obj.getString("ending");
			try {
				JSONObject ending = new JSONObject(endingStr);
				HualangPaiArt endingList = gson.fromJson(endingStr, HualangPaiArt.class); 
				if(endingList.getInfo()!=null){
					if(!endingList.getInfo().isEmpty()){
						list_today.setVisibility(View.VISIBLE);
						isFirstLoad = 0;
						tv_today_art_num.setText("共有"+ending.getString("count")+"件作品");
						tv_today_join_num.setText("参与人次"+ending.getString("person_count"));
						
						if(firstPage){
							listArt_today.clear();
							listArt_today.addAll(endingList.getInfo());
						}else{
							for(SpecialHualangPaiArt art:endingList.getInfo()){
								if(!isContains(listArt_today, art)){
									listArt_today.add(art);
								}
							}
						}
						adapter_today.notifyDataSetChanged();
						layout_error.setVisibility(View.GONE);
					}
				}else{
					if(firstPage){
						list_today.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (JSONException e) {
			// Reached when info is not valid JSON or lacks the hot or ending key.
			if(isFirstLoad == 1){
				layout_error.setVisibility(View.VISIBLE);
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Linear scan matching by pp_id, so each incoming item costs one pass over the current list.
	 */
	private boolean isContains(List<SpecialHualangPaiArt> listSpecial,SpecialHualangPaiArt c){
		for(int i = 0;i<listSpecial.size();i++){
			if(listSpecial.get(i).getPp_id().equals(c.getPp_id())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Three outcomes: a tip when the user is not logged in; a confirm dialog offering
	 * createGallery when the stored gallery id is null, empty or "0"; otherwise SongpaiActivity
	 * opened with that id.
	 */
	private void Songpai(){
		if(!SettingsUtils.getLogin(context)){
			showTip("请先注册成为微画用户！");
		}else{
			String hl_id = SettingsUtils.getGalleryID(context);
			if(hl_id == null || hl_id.isEmpty() || hl_id.equals("0")){
				DialogHelper.Confirm(this, "只有店主才可以送拍作品", "是否快速注册成为店主", "一键注册", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						createGallery();
					}
					}, "取消", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
					});
			}else{
				Intent songpaiIntent = new Intent(this,SongpaiActivity.class);
				songpaiIntent.putExtra("hl_id", hl_id);
				startActivity(songpaiIntent);
			}
		}
	}
	
	private void createGallery(){// 注册 存用户手机号码、用户名
		// Uses the inherited progressDialog field. The dialog can be cancelled, and onFinish
		// dismisses it after either outcome of the POST.
		progressDialog = ProgressDialog.show(context, "正在快速注册成为画廊用户...", "请稍等...", true, true);
		RequestParams params = new RequestParams();
		params.put("token",SettingsUtils.getPassword(context));
		// hl_id is sent as "0", the same value Songpai treats as having no gallery.
		params.put("hl_id", "0");
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("hl_img_1", "");
		params.put("hl_img_2", "");
		params.put("hl_name", SettingsUtils.getNickName(context));
		params.put("hl_master", SettingsUtils.getNickName(context));
		params.put("hl_tel", SettingsUtils.getPhoneNumber(context));
		params.put("hl_editor", "");
		params.put("hl_info", "");
		params.put("hl_style", "");
		params.put("address", "");
		params.put("province", "");
		params.put("city", "");
		params.put("district", "");
		
		GetCommand.saveGalleryInfo();
		String url = GetCommand.createGallery();
		
		HttpUtil.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					int result = response.getInt("result");
					// Only result 1 counts as success. The returned hl_id is stored before
					// SongpaiActivity opens, so the next Songpai call skips the dialog.
					if(result == 1){
						String hlid = response.getString("hl_id");
						showTip("恭喜您成功注册成为店主！");
						SettingsUtils.setGalleryID(context, hlid);
						Intent songpaiIntent = new Intent(WeiPaiGuwanpaiActivity.this,SongpaiActivity.class);
						songpaiIntent.putExtra("hl_id", hlid);
						startActivity(songpaiIntent);
					}else{
						// Any other result shows the server's info text. A missing field lands in
						// the catch and shows a generic failure tip instead.
						showTip(response.getString("info"));
					}
				} catch (Exception e) {
					showTip("注册成为店主失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e(TAG, " onFailure" + throwable.toString());
				showTip("因为网络原因，注册成为店主失败！");
			}
			
			@Override
			public void onFinish() {
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			activityFinish();
			return true;
        }
		return super.onKeyDown(keyCode, event); 
    }

	@Override
	public void onClick(View v) {
		// super.onClick runs first for every click; the switch then handles this screen's own ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.iv_quanbu:
			// Clearing the filter means loadHualangpai will no longer show the loading layout by
			// itself, so it is shown here.
			pp_type = "";
			layout_loading.setVisibility(View.VISIBLE);
			loadHualangpai(0);	
			break;
		case R.id.iv_qita:
			pp_type = "其他";
			loadHualangpai(0);
			break;
		case R.id.iv_guwan:
			pp_type = "古玩收藏";
			loadHualangpai(0);
			break;
		case R.id.iv_wenwan:
			pp_type = "文玩杂项";
			loadHualangpai(0);
			break;
		case R.id.iv_yucui:
			pp_type = "玉翠珠宝";
			loadHualangpai(0);
			break;
		case R.id.iv_diaopin:
			pp_type = "雕品工艺";
			loadHualangpai(0);
			break;
		
		case R.id.iv_songpai:
			Songpai();
			break;
			
		case R.id.save:
			Intent intentTeach = new Intent(context,WebViewActivity.class);
			intentTeach.putExtra("path", "http://www.app-host.example/svncheckout/repos/weixin/zizhu_tutorial.html");
			intentTeach.putExtra("title", "操作指南");
			startActivity(intentTeach);
			break;
		default:
			break;
		}
		// The error image is matched by reference after the switch because its id has no case
		// above; a retry restarts at page 0.
		if(v == img_error){
			loadHualangpai(0);
		}
	}
}
