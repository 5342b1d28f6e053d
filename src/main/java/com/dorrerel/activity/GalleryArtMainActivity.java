/*
 * Shows a screen of four swipeable artwork lists with pull-to-refresh paging. Pages 0 to 2 share
 * one layout and load from the art-list endpoint with editor_type 0 to 2 and an optional category
 * filter. Page 3 loads a per-user list from a second endpoint. Each page keeps its own list,
 * next-page counter and first-load flag, and loadSeq drops replies that a newer request for the
 * same page has overtaken. A page loads the first time it is selected. Pulling down reloads page
 * 0, pulling up asks for the stored next page, and onClick handles filters, search, the gallery
 * entry and error retries.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.BuyArtListAdapter;
import com.dorrerel.model.ShouYeTaoHua;
import com.dorrerel.model.ShouYeTaoHua.ShouYeTaoHuaModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryArtMainActivity extends WrapperActivity {
	private static final String TAG = "GalleryArtMainActivity";
	
	/**
	 * Pager position shown first, read from the intent extra enter_type (default 0); positions 0
	 * to 3 match the page indexes used by every load method.
	 */
	private int enter_type = 0;
	
	/**
	 * top
	 */
	private TextView title;
	private ImageView ivBack;
	private Button search;
	private LinearLayout layout_fenlei;
	/**
	 * The six category buttons act only on the current page among 0 to 2 and are sized to one
	 * third of the screen width in init.
	 */
	private ImageView iv_quanbu, iv_shufa, iv_guohua, iv_zhuanke, iv_youhua, iv_qita;
	private TextView tv_songpai;
	
	/**
	 * middle
	 */
	private TextView textView1, textView2, textView3, textView4;
	
	/**
	 * bottom
	 */
	private List<View> views;
	private ViewPager viewPager;
	
	private View view1, view2, view3, view4;
	private ListView list1_latest, list2_latest, list3_latest, list4_latest;
	private TextView tv_latest_art_num1, tv_latest_deal_price1, tv_latest_deal_num1;
	private TextView tv_latest_art_num2, tv_latest_deal_price2, tv_latest_deal_num2;
	private TextView tv_latest_art_num3, tv_latest_deal_price3, tv_latest_deal_num3;
	private TextView tv_latest_art_num4;
	private LinearLayout layout_deal;
	private PullToRefreshView mPullToRefreshView1, mPullToRefreshView2, mPullToRefreshView3, mPullToRefreshView4;
	private RelativeLayout layout_error1, layout_loading1;
	private ImageView img_error1;
	private RelativeLayout layout_error2, layout_loading2;
	private ImageView img_error2;
	private RelativeLayout layout_error3, layout_loading3;
	private ImageView img_error3;
	private RelativeLayout layout_error4, layout_loading4;
	private ImageView img_error4;
	private BuyArtListAdapter adapter1_latest;
	private BuyArtListAdapter adapter2_latest;
	private BuyArtListAdapter adapter3_latest;
	private BuyArtListAdapter adapter4_latest;
	
	/**
	 * State of page 0: the list backing adapter1_latest, the page number a footer pull will
	 * request next, a flag that stays 1 until a reply with a non-empty info array arrives, and the
	 * category sent as hl_pp_type, where "" asks for all categories.
	 */
	private List<ShouYeTaoHua.ShouYeTaoHuaModel> listArt1_pre = new ArrayList<ShouYeTaoHua.ShouYeTaoHuaModel>();
	private int artPage1 = 0;
	private int isFirstLoad1 = 1;
	private String hl_pp_type1 = "";
	
	/**
	 * Same per-page state as above, for page 1.
	 */
	private List<ShouYeTaoHua.ShouYeTaoHuaModel> listArt2_pre = new ArrayList<ShouYeTaoHua.ShouYeTaoHuaModel>();
	private int artPage2 = 0;
	private int isFirstLoad2 = 1;
	private String hl_pp_type2 = "";
	
	/**
	 * Same per-page state as above, for page 2.
	 */
	private List<ShouYeTaoHua.ShouYeTaoHuaModel> listArt3_latest = new ArrayList<ShouYeTaoHua.ShouYeTaoHuaModel>();
	private int artPage3 = 0;
	private int isFirstLoad3 = 1;
	private String hl_pp_type3 = "";
	
	/**
	 * State of page 3. It has no category filter; artPage4 is advanced inside its own success
	 * handler rather than by initArtList.
	 */
	private List<ShouYeTaoHua.ShouYeTaoHuaModel> listArt4_latest = new ArrayList<ShouYeTaoHua.ShouYeTaoHuaModel>();
	private int artPage4 = 0;
	private int isFirstLoad4 = 1;
	/**
	 * One request counter per page index 0 to 3. Each load increments its slot and keeps the new
	 * value; a success reply whose value is no longer current is ignored. So if a filter change
	 * starts request 2 while request 1 is still pending, a late reply to request 1 cannot
	 * overwrite the newer list. onFailure and onFinish do not check the counter.
	 */
	private int[] loadSeq = new int[4];
	
	/**
	 * Choices of the dialog in ShowGalleryDialog; position 0 opens the login screen and position 1
	 * opens the gallery edit screen.
	 */
	private String[] items = new String[] { "已有店铺，登录绑定", "没有店铺，申请创建店铺"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery_art_main);
		
		enter_type = getIntent().getIntExtra("enter_type", 0);
		
		// Order matters: InitView looks up children of view1 to view4, which exist only after
		// InitViewPager has inflated them.
		init();
		InitTextView();
		InitViewPager();
		
		InitView();
		
		// For enter_type 1 to 3 this changes the page from 0, so onPageSelected fires and loads
		// that page and paints its tab. Page 0 is already current and gets no callback, hence the
		// explicit load and tab colour below.
		viewPager.setCurrentItem(enter_type);
		
		if(enter_type == 0) {
			loadArtList(0, 0);
			textView1.setBackground(getResources().getDrawable(R.drawable.weipai_left_round_white_bg));
		}
	}
	
	private void init() {
		/**
		 * top
		 */
		title = (TextView)findViewById(R.id.title);
		title.setText("买画专区");
		
		ivBack = (ImageView)findViewById(R.id.ivBack);
		ivBack.setClickable(true);
		ivBack.setOnClickListener(this);
		
		search = (Button)findViewById(R.id.save);
		search.setText("搜索");
		search.setVisibility(Button.VISIBLE);
		search.setOnClickListener(this);
		
		layout_fenlei = (LinearLayout)findViewById(R.id.layout_fenlei);
		
		// Button height keeps a 213:30 ratio to the screen width: at 1080 px wide each button is
		// 360 px wide and 1080*30/213 = 152 px tall, using integer division.
		int mWindowWidth = getResources().getDisplayMetrics().widthPixels;
		int height = mWindowWidth * 30 / 213;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWindowWidth / 3, height);
		
		iv_quanbu = (ImageView)findViewById(R.id.iv_quanbu);
		iv_quanbu.setOnClickListener(this);
		iv_shufa = (ImageView)findViewById(R.id.iv_shufa);
		iv_shufa.setOnClickListener(this);
		iv_guohua = (ImageView)findViewById(R.id.iv_guohua);
		iv_guohua.setOnClickListener(this);
		iv_zhuanke = (ImageView)findViewById(R.id.iv_zhuanke);
		iv_zhuanke.setOnClickListener(this);
		iv_youhua = (ImageView)findViewById(R.id.iv_youhua);
		iv_youhua.setOnClickListener(this);
		iv_qita = (ImageView)findViewById(R.id.iv_qita);
		iv_qita.setOnClickListener(this);

		// All six buttons share one LayoutParams object, so changing it resizes all of them.
		iv_quanbu.setLayoutParams(lp);
		iv_shufa.setLayoutParams(lp);
		iv_guohua.setLayoutParams(lp);
		iv_zhuanke.setLayoutParams(lp);
		iv_youhua.setLayoutParams(lp);
		iv_qita.setLayoutParams(lp);
		
		tv_songpai = (TextView)findViewById(R.id.tv_songpai);
		tv_songpai.setClickable(true);
		tv_songpai.setOnClickListener(this);
	}
	
	private void InitView() {
		// Each list gets its own header instance, because one view can have only one parent. The
		// header is added before setAdapter, which older Android versions require.
		View headView1 = LayoutInflater.from(this).inflate(R.layout.head_gallery_art_main, null);
		list1_latest = (ListView)view1.findViewById(R.id.list_latest);
		list1_latest.addHeaderView(headView1);
		adapter1_latest = new BuyArtListAdapter(context);
		// The load code changes listArt1_pre in place and never reassigns it, then notifies this
		// adapter in onFinish.
		adapter1_latest.setList(listArt1_pre);
		list1_latest.setAdapter(adapter1_latest);
		tv_latest_art_num1 = (TextView)view1.findViewById(R.id.tv_latest_art_num);
		tv_latest_deal_price1 = (TextView)view1.findViewById(R.id.tv_latest_deal_price);
		tv_latest_deal_num1 = (TextView)view1.findViewById(R.id.tv_latest_deal_num);
	    mPullToRefreshView1 = (PullToRefreshView)view1.findViewById(R.id.main_pull_refresh_view);
	    mPullToRefreshView1.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
	      @Override
	      public void onHeaderRefresh(PullToRefreshView view) {
	    	// Pull-down requests page 0. loadArtList stores 0 in artPage1, so initArtList replaces
	    	// the list instead of appending to it.
	    	loadArtList(0, 0);
	      }
	    });
	    mPullToRefreshView1.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
	      @Override
	      public void onFooterRefresh(PullToRefreshView view) {
	    	// Pull-up requests artPage1. After a successful merge this is one past the last page
	    	// loaded: after page 0 it is 1.
	    	loadArtList(artPage1, 0);
	      }
	    });

		View headView2 = LayoutInflater.from(this).inflate(R.layout.head_gallery_art_main, null);
		list2_latest = (ListView)view2.findViewById(R.id.list_latest);
		list2_latest.addHeaderView(headView2);
		adapter2_latest = new BuyArtListAdapter(context);
		adapter2_latest.setList(listArt2_pre);
		list2_latest.setAdapter(adapter2_latest);
		tv_latest_art_num2 = (TextView)view2.findViewById(R.id.tv_latest_art_num);
		tv_latest_deal_price2 = (TextView)view2.findViewById(R.id.tv_latest_deal_price);
		tv_latest_deal_num2 = (TextView)view2.findViewById(R.id.tv_latest_deal_num);
		mPullToRefreshView2 = (PullToRefreshView)view2.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
		      @Override
		      public void onHeaderRefresh(PullToRefreshView view) {
		    	loadArtList(0, 1);
		      }
		    });
		mPullToRefreshView2.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
		      @Override
		      public void onFooterRefresh(PullToRefreshView view) {
		    	loadArtList(artPage2, 1);		    	  
		      }
		    });
		
		View headView3 = LayoutInflater.from(this).inflate(R.layout.head_gallery_art_main, null);
		list3_latest = (ListView)view3.findViewById(R.id.list_latest);
		list3_latest.addHeaderView(headView3);
		adapter3_latest = new BuyArtListAdapter(context);
		adapter3_latest.setList(listArt3_latest);
		list3_latest.setAdapter(adapter3_latest);
		tv_latest_art_num3 = (TextView)view3.findViewById(R.id.tv_latest_art_num);
		tv_latest_deal_price3 = (TextView)view3.findViewById(R.id.tv_latest_deal_price);
		tv_latest_deal_num3 = (TextView)view3.findViewById(R.id.tv_latest_deal_num);
		mPullToRefreshView3 = (PullToRefreshView)view3.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView3.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
		      @Override
		      public void onHeaderRefresh(PullToRefreshView view) {
		    	loadArtList(0, 2);
		      }
		    });
		mPullToRefreshView3.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
		      @Override
		      public void onFooterRefresh(PullToRefreshView view) {
		    	loadArtList(artPage3, 2);		    	  
		      }
		    });
		
		/**
		 * 我的喜好
		 */
		View headView4 = LayoutInflater.from(this).inflate(R.layout.head_gallery_art_main, null);
		list4_latest = (ListView)view4.findViewById(R.id.list_latest);
		list4_latest.addHeaderView(headView4);
		adapter4_latest = new BuyArtListAdapter(context);
		adapter4_latest.setList(listArt4_latest);
		list4_latest.setAdapter(adapter4_latest);
		tv_latest_art_num4 = (TextView)view4.findViewById(R.id.tv_latest_art_num);
		// Page 3 shows no deal totals; its load sets only the artwork count text.
		layout_deal = (LinearLayout)view4.findViewById(R.id.layout_deal);
		layout_deal.setVisibility(View.GONE);
		mPullToRefreshView4 = (PullToRefreshView)view4.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView4.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
		      @Override
		      public void onHeaderRefresh(PullToRefreshView view) {
		    	// The no-argument load reads artPage4 instead of taking a page argument, so the
		    	// counter is reset here before the call. The list is emptied and redrawn at once.
		    	listArt4_latest.clear();
		    	adapter4_latest.notifyDataSetChanged();
		    	artPage4 = 0;
		    	loadArtList();
		      }
		    });
		mPullToRefreshView4.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
		      @Override
		      public void onFooterRefresh(PullToRefreshView view) {
		    	loadArtList();		    	  
		      }
		    });
		
		// All four error images share one id. onClick tells them apart by comparing object
		// identity after its switch on the id.
		layout_error1 = (RelativeLayout) view1.findViewById(R.id.layout_error);
		img_error1 = (ImageView) view1.findViewById(R.id.img_error);
		img_error1.setClickable(true);
		img_error1.setOnClickListener(this);
		
		layout_loading1 = (RelativeLayout) view1.findViewById(R.id.layout_loading);
		
		layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
		img_error2 = (ImageView) view2.findViewById(R.id.img_error);
		img_error2.setClickable(true);
		img_error2.setOnClickListener(this);
		
		layout_loading2 = (RelativeLayout) view2.findViewById(R.id.layout_loading);
		
		layout_error3 = (RelativeLayout) view3.findViewById(R.id.layout_error);
		img_error3 = (ImageView) view3.findViewById(R.id.img_error);
		img_error3.setClickable(true);
		img_error3.setOnClickListener(this);
		
		layout_loading3 = (RelativeLayout) view3.findViewById(R.id.layout_loading);
		
		layout_error4 = (RelativeLayout) view4.findViewById(R.id.layout_error);
		img_error4 = (ImageView) view4.findViewById(R.id.img_error);
		img_error4.setClickable(true);
		img_error4.setOnClickListener(this);
		
		layout_loading4 = (RelativeLayout) view4.findViewById(R.id.layout_loading);
		
		list1_latest.setFocusable(false);
		list2_latest.setFocusable(false);
		list3_latest.setFocusable(false);
		list4_latest.setFocusable(false);
	}
	
	/**
	 * bottom
	 */
	private void InitViewPager() {
		// Pages are added in index order, so a position in the views list equals the editor_type
		// sent for pages 0 to 2. Page 3 uses a different layout.
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		
		view1 = inflater.inflate(R.layout.view_gallery_art_main, null);
		view2 = inflater.inflate(R.layout.view_gallery_art_main, null);
		view3 = inflater.inflate(R.layout.view_gallery_art_main, null);
		view4 = inflater.inflate(R.layout.view_gallery_art_like, null);
		
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The listener is set after setCurrentItem(0), so building the pager triggers no load.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	/**
	 * middle
	 */
	private void InitTextView() {
		textView1 = (TextView) findViewById(R.id.text1);
		textView2 = (TextView) findViewById(R.id.text2);
		textView3 = (TextView) findViewById(R.id.text3);
		textView4 = (TextView) findViewById(R.id.text4);
		// Each label passes its pager position; loading then happens through onPageSelected, not
		// here.
		textView1.setOnClickListener(new MyOnClickListener(0));
		textView2.setOnClickListener(new MyOnClickListener(1));
		textView3.setOnClickListener(new MyOnClickListener(2));
		textView4.setOnClickListener(new MyOnClickListener(3));
	}
	
	/**
	 * Loads one page for pages 0 to 2. It first stores page as that tab's counter, so initArtList
	 * can tell a reload (0) from an append. The loading overlay shows only while the tab's
	 * first-load flag is 1.
	 */
	private void loadArtList(int page, final int editor_type) {
		final RequestParams params = new RequestParams();
		if(editor_type == 0) {
			artPage1 = page;
			params.put("hl_pp_type", hl_pp_type1);
			params.put("editor_type", "0");
			if(isFirstLoad1 == 1) {
				layout_loading1.setVisibility(View.VISIBLE);
			}
		} else if(editor_type == 1) {
			artPage2 = page;
			params.put("hl_pp_type", hl_pp_type2);
			params.put("editor_type", "1");
			if(isFirstLoad2 == 1) {
				layout_loading2.setVisibility(View.VISIBLE);
			}
		} else if(editor_type == 2) {
			artPage3 = page;
			params.put("hl_pp_type", hl_pp_type3);
			params.put("editor_type", "2");
			if(isFirstLoad3 == 1) {
				layout_loading3.setVisibility(View.VISIBLE);
			}
		}
		params.put("page_num", String.valueOf(page));
		// Pre-increment so the first request for a page gets 1 and each later one a higher value;
		// the reply handlers compare against this captured value.
		final int seq = ++loadSeq[editor_type];
		
		HttpUtil.get(GetCommand.getArtList(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				if(seq != loadSeq[editor_type]) {
					return;
				}
				try {
					// Header totals are written only while the first-load flag is 1, which means
					// the first successful page after creation or after a category change.
					// getString throws JSONException when a key is missing, which lands in the
					// catch below.
					if(editor_type == 0 && isFirstLoad1 == 1) {
						tv_latest_art_num1.setText("共有" + response.getString("count") + "件作品");
						tv_latest_deal_num1.setText("历史成交" + response.getString("del_count") + "件");
						tv_latest_deal_price1.setText("总金额" + response.getString("del_count_price"));
					} else if(editor_type == 1 && isFirstLoad2 == 1) {
						tv_latest_art_num2.setText("共有" + response.getString("count") + "件作品");
						tv_latest_deal_num2.setText("历史成交" + response.getString("del_count") + "件");
						tv_latest_deal_price2.setText("总金额" + response.getString("del_count_price"));
					} else if(editor_type == 2 && isFirstLoad3 == 1) {
						tv_latest_art_num3.setText("共有" + response.getString("count") + "件作品");
						tv_latest_deal_num3.setText("历史成交" + response.getString("del_count") + "件");
						tv_latest_deal_price3.setText("总金额" + response.getString("del_count_price"));
					}

					// The reply is serialised again and parsed into a ShouYeTaoHua by Gson inside
					// initArtList.
					initArtList(response.toString(), editor_type);
				} catch (Exception e) {
					// Catches missing header keys and any failure inside initArtList. The error
					// overlay appears only on a first load; a failing later page only prints the
					// trace.
					if(editor_type == 0 && isFirstLoad1 == 1) {
						layout_error1.setVisibility(View.VISIBLE);
					} else if(editor_type == 1 && isFirstLoad2 == 1) {
						layout_error2.setVisibility(View.VISIBLE);
					} else if(editor_type == 2 && isFirstLoad3 == 1) {
						layout_error3.setVisibility(View.VISIBLE);
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e(TAG, " onFailure" + throwable.toString());
				if(isFirstLoad1 == 1 && editor_type == 0) {
					layout_error1.setVisibility(View.VISIBLE);
				} else if(isFirstLoad2 == 1 && editor_type == 1) {
					layout_error2.setVisibility(View.VISIBLE);
				} else if(isFirstLoad3 == 1 && editor_type == 2) {
					layout_error3.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFinish() {
				if(editor_type == 0) {
					adapter1_latest.notifyDataSetChanged();
					layout_loading1.setVisibility(View.GONE);
					mPullToRefreshView1.onFooterRefreshComplete();
					mPullToRefreshView1.onHeaderRefreshComplete();
				} else if(editor_type == 1) {
					adapter2_latest.notifyDataSetChanged();
					layout_loading2.setVisibility(View.GONE);
					mPullToRefreshView2.onFooterRefreshComplete();
					mPullToRefreshView2.onHeaderRefreshComplete();
				} else if(editor_type == 2) {
					adapter3_latest.notifyDataSetChanged();
					layout_loading3.setVisibility(View.GONE);
					mPullToRefreshView3.onFooterRefreshComplete();
					mPullToRefreshView3.onHeaderRefreshComplete();
				}
			}
		});
	}
	
	/**
	 * Loads the next page of the per-user list into page 3, sending the stored user id and
	 * artPage4. Unlike the tabbed loader, it merges the reply itself and advances artPage4 only
	 * when info is non-empty.
	 */
	private void loadArtList() {
		if(isFirstLoad4 == 1) {
			layout_loading4.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.put("user_id", SettingsUtils.getUserId(this));
		params.put("page_num", String.valueOf(artPage4));
		final int seq = ++loadSeq[3];
		HttpUtil.get(GetCommand.getAiwujiwu(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				if(seq != loadSeq[3]) {
					return;
				}
				try {
					Gson gson = new Gson();
					ShouYeTaoHua data = gson.fromJson(response.toString(), ShouYeTaoHua.class);
					// An empty or missing info array changes nothing: artPage4 stays, so the next
					// footer pull requests the same page again.
					if (data.getInfo() != null && !data.getInfo().isEmpty()) {
						
						if(isFirstLoad4 == 1) {
							tv_latest_art_num4.setText("共有" + data.getCount() + "件作品");
							
							isFirstLoad4 = 0;
						}
						
						// Page 0 replaces the list and hides the error overlay. Later pages append
						// only entries whose hl_pp_id is not already listed.
						if(artPage4 == 0) {
							listArt4_latest.clear();
							listArt4_latest.addAll(data.getInfo());
							layout_error4.setVisibility(View.GONE);
						} else {
							for(ShouYeTaoHuaModel model : data.getInfo()) {
								if(!isContains(listArt4_latest, model)) {
									listArt4_latest.add(model);
								}
							}
						}
						adapter4_latest.notifyDataSetChanged();
						artPage4++;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Reached when parsing or merging throws. The tip and error overlay appear
					// only for page 0 with result 0; an empty but well-formed info array never
					// reaches here and shows no tip. getInt throws JSONException when result is
					// absent.
					try {
						if(artPage4 == 0 && response.getInt("result") == 0) {
							showTip("没有找到您喜欢画家的作品，请进入我的资料中修改喜欢的画家！");
							layout_error4.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(Throwable throwable) {
				Log.e(TAG, " onFailure" + throwable.toString());
				// Page 3 uses artPage4 == 0, not its first-load flag, to decide whether a failure
				// shows the overlay.
				if(artPage4 == 0) {
					layout_error4.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onFinish() {
				// No adapter refresh is needed here, because the success path already notified it.
				layout_loading4.setVisibility(View.GONE);
				mPullToRefreshView4.onFooterRefreshComplete();
				mPullToRefreshView4.onHeaderRefreshComplete();
			}
		});
	}

	/**
	 * Merges one response into the list of tab type 0 to 2. Page 0 replaces the list; later pages
	 * append only entries with an unseen hl_pp_id. A missing or empty info array empties the list
	 * on page 0 and otherwise changes nothing: the page counter stays put, so the next footer pull
	 * asks for the same page again, and the first-load flag stays 1.
	 */
	private void initArtList(String json, int type) {
		Gson gson = new Gson();
		ShouYeTaoHua data = gson.fromJson(json, ShouYeTaoHua.class);
		if (data.getInfo() != null && !data.getInfo().isEmpty()) {
			if(type == 0) {
				// The flag is cleared only on a non-empty reply, so a tab whose first reply was
				// empty is loaded again each time it is selected.
				isFirstLoad1 = 0;
				if(artPage1 == 0) {
					listArt1_pre.clear();
					listArt1_pre.addAll(data.getInfo());
				} else {
					for(ShouYeTaoHuaModel model : data.getInfo()) {
						if(!isContains(listArt1_pre, model)) {
							listArt1_pre.add(model);
						}
					}
				}
				// Worked example: page 0 loads and the counter becomes 1; a footer pull requests
				// page 1 and, if it brings new items, the counter becomes 2.
				artPage1++;
				layout_error1.setVisibility(View.GONE);
			} else if(type == 1) {
				isFirstLoad2 = 0;
				if(artPage2 == 0) {
					listArt2_pre.clear();
					listArt2_pre.addAll(data.getInfo());
				} else {
					for(ShouYeTaoHuaModel model : data.getInfo()) {
						if(!isContains(listArt2_pre, model)) {
							listArt2_pre.add(model);
						}
					}
				}
				artPage2++;
				layout_error2.setVisibility(View.GONE);
			} else if(type == 2) {
				isFirstLoad3 = 0;
				if(artPage3 == 0) {
					listArt3_latest.clear();
					listArt3_latest.addAll(data.getInfo());
				} else {
					for(ShouYeTaoHuaModel model : data.getInfo()) {
						if(!isContains(listArt3_latest, model)) {
							listArt3_latest.add(model);
						}
					}
				}
				artPage3++;
				layout_error3.setVisibility(View.GONE);
			}
		} else if(type == 0 && artPage1 == 0) {
			listArt1_pre.clear();
		} else if(type == 1 && artPage2 == 0) {
			listArt2_pre.clear();
		} else if(type == 2 && artPage3 == 0) {
			listArt3_latest.clear();
		}
	}
	
	/**
	 * Linear search by hl_pp_id using equals. Appending m items to a list of n costs up to n*m
	 * comparisons. A listed entry with a null id would throw NullPointerException, which both
	 * callers' catch blocks absorb.
	 */
	private boolean isContains(List<ShouYeTaoHuaModel> listSpecial, ShouYeTaoHuaModel c) {
		boolean b = false;
		for(int i = 0; i < listSpecial.size(); i++) {
			if (listSpecial.get(i).getHl_pp_id().equals(c.getHl_pp_id())) {
				b = true;
				break;
			}
		}		
		return b;
	}

	/**
	 * Back closes the screen through activityFinish and is consumed. Other keys go to the
	 * default handling.
	 */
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
		switch(v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.tv_songpai:
			// Any gallery id other than "0" opens MyGalleryActivity. Otherwise a "weixin" login
			// gets the bind-or-create dialog, and any other login goes straight to the gallery
			// edit screen.
			if(!SettingsUtils.getGalleryID(context).equals("0")) {
				Intent intentMyGallery = new Intent(context, MyGalleryActivity.class);
				startActivity(intentMyGallery);
			} else {
				if(SettingsUtils.getLoginMethod(context).equals("weixin")) {
					ShowGalleryDialog();	
				} else {
					Intent intentGallery = new Intent(context, EGalleryEditActivity.class);
					startActivity(intentGallery);
				}
			}
			break;
		case R.id.iv_quanbu:
			// Each category button sets the filter of the current page among 0 to 2, resets its
			// first-load flag so the totals are rewritten and the overlays apply again, clears its
			// list and reloads page 0. The filter bar is hidden on page 3.
			if(viewPager.getCurrentItem() == 0) {
				hl_pp_type1 = "";
				isFirstLoad1 = 1;
				listArt1_pre.clear();
			} else if(viewPager.getCurrentItem() == 1) {
				hl_pp_type2 = "";
				isFirstLoad2 = 1;
				listArt2_pre.clear();
			} else if(viewPager.getCurrentItem() == 2) {
				hl_pp_type3 = "";
				isFirstLoad3 = 1;
				listArt3_latest.clear();
			}
			loadArtList(0, viewPager.getCurrentItem());
			break;
		case R.id.iv_shufa:
			if(viewPager.getCurrentItem() == 0) {
				hl_pp_type1 = "书法";
				isFirstLoad1 = 1;
				listArt1_pre.clear();
			} else if(viewPager.getCurrentItem() == 1) {
				hl_pp_type2 = "书法";
				isFirstLoad2 = 1;
				listArt2_pre.clear();
			} else if(viewPager.getCurrentItem() == 2) {
				hl_pp_type3 = "书法";
				isFirstLoad3 = 1;
				listArt3_latest.clear();
			}
			loadArtList(0, viewPager.getCurrentItem());
			break;
		case R.id.iv_guohua:
			if(viewPager.getCurrentItem() == 0) {
				hl_pp_type1 = "国画";
				isFirstLoad1 = 1;
				listArt1_pre.clear();
			} else if(viewPager.getCurrentItem() == 1) {
				hl_pp_type2 = "国画";
				isFirstLoad2 = 1;
				listArt2_pre.clear();
			} else if(viewPager.getCurrentItem() == 2) {
				hl_pp_type3 = "国画";
				isFirstLoad3 = 1;
				listArt3_latest.clear();
			}
			loadArtList(0, viewPager.getCurrentItem());
			break;
		case R.id.iv_zhuanke:
			if(viewPager.getCurrentItem() == 0) {
				hl_pp_type1 = "篆刻";
				isFirstLoad1 = 1;
				listArt1_pre.clear();
			} else if(viewPager.getCurrentItem() == 1) {
				hl_pp_type2 = "篆刻";
				isFirstLoad2 = 1;
				listArt2_pre.clear();
			} else if(viewPager.getCurrentItem() == 2) {
				hl_pp_type3 = "篆刻";
				isFirstLoad3 = 1;
				listArt3_latest.clear();
			}
			loadArtList(0, viewPager.getCurrentItem());
			break;
		case R.id.iv_youhua:
			if(viewPager.getCurrentItem() == 0) {
				hl_pp_type1 = "油画";
				isFirstLoad1 = 1;
				listArt1_pre.clear();
			} else if(viewPager.getCurrentItem() == 1) {
				hl_pp_type2 = "油画";
				isFirstLoad2 = 1;
				listArt2_pre.clear();
			} else if(viewPager.getCurrentItem() == 2) {
				hl_pp_type3 = "油画";
				isFirstLoad3 = 1;
				listArt3_latest.clear();
			}
			loadArtList(0, viewPager.getCurrentItem());
			break;
		case R.id.iv_qita:
			if(viewPager.getCurrentItem() == 0) {
				hl_pp_type1 = "其他";
				isFirstLoad1 = 1;
				listArt1_pre.clear();
			} else if(viewPager.getCurrentItem() == 1) {
				hl_pp_type2 = "其他";
				isFirstLoad2 = 1;
				listArt2_pre.clear();
			} else if(viewPager.getCurrentItem() == 2) {
				hl_pp_type3 = "其他";
				isFirstLoad3 = 1;
				listArt3_latest.clear();
			}
			loadArtList(0, viewPager.getCurrentItem());
			break;
		case R.id.save:
			// Opens the search dialog. Confirm sends the typed name with an empty hl_id as a JSON
			// string in the "data" extra, with type 0, to GallerySearchActivity.
			final Dialog dialog = new Dialog(context, R.style.HemaiDialogStyle);
			View view = LayoutInflater.from(context).inflate(
					R.layout.my_edittext_dialog, null);
			TextView tv_dialog_title = (TextView) view.findViewById(R.id.title);
			tv_dialog_title.setText("搜索");
			
			final EditText et_input = (EditText) view.findViewById(R.id.et_input);
			Button btn_affirm = (Button)view.findViewById(R.id.btn_affirm);
			btn_affirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideKeyboard();
					
					Intent intentSearch = new Intent(context, GallerySearchActivity.class);
					intentSearch.putExtra("type", 0);
					JSONObject object = new JSONObject();
					try {
						object.put("name", et_input.getText().toString());
						object.put("hl_id", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
					intentSearch.putExtra("data", object.toString());
					startActivity(intentSearch);							
					
					dialog.dismiss();
				}

			});

			Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.setContentView(view);
			dialog.show();
			break;
		default:
			break;
		}
		
		// Retry from an error overlay always restarts at page 0 of the page that owns the tapped
		// image.
		if(v == img_error1) {
			loadArtList(0, 0);
		} else if(v == img_error2) {
			loadArtList(0, 1);
		} else if(v == img_error3) {
			loadArtList(0, 2);
		} else if(v == img_error4) {
			loadArtList();
		}
	}
	
	/**
	 * Tab label listener that only switches the pager to its fixed position.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};
	
	/**
	 * On each page change, loads the page if its first-load flag is still 1, then repaints the
	 * four tab labels. The selected label turns white and the others grey; the outer labels use
	 * rounded drawables. The category bar hides on page 3, which has no filter.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if(arg0 == 0 && isFirstLoad1 == 1) {
				loadArtList(0, 0);
			} else if(arg0 == 1 && isFirstLoad2 == 1) {
				loadArtList(0, 1);
			} else if(arg0 == 2 && isFirstLoad3 == 1) {
				loadArtList(0, 2);
			} else if(arg0 == 3 && isFirstLoad4 == 1) {
				loadArtList();
			}
			switch (arg0) {
			case 0:
				layout_fenlei.setVisibility(View.VISIBLE);
				textView1.setBackground(getResources().getDrawable(R.drawable.weipai_left_round_white_bg));
				textView2.setBackgroundColor(getResources().getColor(R.color.grey_light_light));
				textView3.setBackgroundColor(getResources().getColor(R.color.grey_light_light));
				textView4.setBackground(getResources().getDrawable(R.drawable.weipai_right_round_grey_bg));
				break;
			case 1:
				layout_fenlei.setVisibility(View.VISIBLE);
				textView1.setBackground(getResources().getDrawable(R.drawable.weipai_left_round_grey_bg));
				textView2.setBackgroundColor(getResources().getColor(R.color.white));
				textView3.setBackgroundColor(getResources().getColor(R.color.grey_light_light));
				textView4.setBackground(getResources().getDrawable(R.drawable.weipai_right_round_grey_bg));
				break;
			case 2:
				layout_fenlei.setVisibility(View.VISIBLE);
				textView1.setBackground(getResources().getDrawable(R.drawable.weipai_left_round_grey_bg));
				textView2.setBackgroundColor(getResources().getColor(R.color.grey_light_light));
				textView3.setBackgroundColor(getResources().getColor(R.color.white));
				textView4.setBackground(getResources().getDrawable(R.drawable.weipai_right_round_grey_bg));
				break;
				
			case 3:
				layout_fenlei.setVisibility(View.GONE);
				textView1.setBackground(getResources().getDrawable(R.drawable.weipai_left_round_grey_bg));
				textView2.setBackgroundColor(getResources().getColor(R.color.grey_light_light));
				textView3.setBackgroundColor(getResources().getColor(R.color.grey_light_light));
				textView4.setBackground(getResources().getDrawable(R.drawable.weipai_right_round_white_bg));
				break;
			}
		}
	}
	
	/**
	 * Pager adapter over a fixed list of prebuilt page views. instantiateItem attaches the stored
	 * view and returns it as the page key, and isViewFromObject compares by identity. destroyItem
	 * detaches the view but keeps it in the list, so each page's lists and scroll position survive
	 * being paged out.
	 */
	public class MyViewPagerAdapter extends PagerAdapter{
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	};
	
	/**
	 * List dialog for users without a gallery; which matches the index of the chosen entry in
	 * items.
	 */
	private void ShowGalleryDialog() {
		new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:
							Intent intentLogin = new Intent(context, EGalleryLoginActivity.class);
							startActivity(intentLogin);
							break;
						case 1:
							Intent intentGallery = new Intent(context, EGalleryEditActivity.class);
							startActivity(intentGallery);
							break;
						}
					}
				// 添加一个取消按钮
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
	}
}
