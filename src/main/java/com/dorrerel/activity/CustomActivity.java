/*
 * Shows two server-backed lists in a two-page swipe pager: posted needs on page 0 and masters on
 * page 1, each with pull-to-refresh paging, a loading overlay, an error view and an empty view.
 * onCreate and onNewIntent both run the same setup chain (init, cursor, tab headers, pager, list
 * wiring), in an order where later steps read fields set by earlier ones, then load whichever tab
 * the intent asks for. loadNeed and loadMaster fetch pages asynchronously, parse them with Gson
 * into listArt2/listArt3 and refresh the adapters, while artPage2/artPage3 and
 * isFirstLoad2/isFirstLoad3 track paging and whether the full-screen overlays still apply. One
 * onClick handles the header, the floating action buttons, search, and retry taps on both pages.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.CustomFindmasterAdapter;
import com.dorrerel.adapter.CustomFindneedAdapter;
import com.dorrerel.model.CustomFindmasterList;
import com.dorrerel.model.CustomFindneedList;
import com.dorrerel.model.CustomFindneedModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class CustomActivity extends WrapperActivity {

    private static final String TAG = "CustomActivity";
    private TextView title;
    private ImageView ivBack,img_question;
    private Button btn_release,btn_edit,btn_teach;
    private ViewPager viewPager;
    private List<View> views;
    private ImageView imageView;
    private TextView textView1,textView2;
    private View view2,view3;
    /**
     * Left margin of the tab cursor inside its half-screen slot; set by InitImageView and read
     * when MyOnPageChangeListener is constructed.
     */
    private int offset = 0;
    /**
     * Index of the selected tab (0 needs, 1 masters), shared by init, the cursor animation and the
     * search button.
     */
    private int currIndex = 0;
    /**
     * Cursor width in pixels, ten less than half the screen width.
     */
    private int bmpW;
    private TextView search;

    /**
     * Loading and error overlays for the needs page (suffix 2) and the masters page (suffix 3),
     * each looked up inside its own inflated page.
     */
    private RelativeLayout layout_loading2,layout_error2,layout_error3,layout_loading3;

    /**
     * Views shown when the first page of a list comes back empty; tapping one reloads page 0.
     */
    private View special_empty2,special_empty3;
    private TextView tv_empty2,tv_empty3;

    /**
     * ListView
     */
    private ListView list2,list3;
    /**
     * Both adapters are handed the listArt lists themselves, so each load changes those lists and
     * then only calls notifyDataSetChanged.
     */
    private CustomFindneedAdapter adapter2;
    private CustomFindmasterAdapter adapter3;

    /**
     * 刷新
     */
    private PullToRefreshView mPullToRefreshView2,mPullToRefreshView3;

    /**
     * 下载异常
     */
    private ImageView img_error2, img_error3;

    /**需求
     * 文章
     */
    private List<CustomFindneedModel> listArt2 = new ArrayList<CustomFindneedModel>();
    /**
     * Next page to request for needs: loadNeed sets it to the requested page and increments it
     * after each non-empty reply, so a footer pull asks for the page after the last one that
     * arrived.
     */
    private int artPage2 = 0;					//第几页
    /**
     * 1 until the first non-empty needs page arrives; while 1, loads show the loading overlay and
     * failures show the error layout, afterwards failures leave the list as it is.
     */
    private int isFirstLoad2 = 1;

    /**高手
     * 文章
     */
    private List<CustomFindmasterList.CustomFindmasterModel> listArt3 = new ArrayList<CustomFindmasterList.CustomFindmasterModel>();
    /**
     * Same paging counter as artPage2, for the masters list.
     */
    private int artPage3 = 0;					//第几页
    /**
     * Same first-load flag as isFirstLoad2, for the masters list.
     */
    private int isFirstLoad3 = 1;

	/**
	 * 搜索
	 */
	private String key = "";
	/**
	 * Filter sent with both list requests, as miss_type for needs and dp_good_at for masters; like
	 * key it stays empty unless an intent supplies it.
	 */
	private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is removed before setContentView, which is required because window
        // features must be requested before content is added.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom);
        // The setup order matters: init reads currIndex from the intent, InitImageView sets offset
        // and bmpW before InitViewPager builds the page listener that reads them, and InitView can
        // only look up list views after InitViewPager has inflated view2 and view3.
        init(getIntent());
        InitImageView();
        InitTextView();
        InitViewPager();
        InitView();

        // The needs list loads straight away; the masters list is only loaded when its page
        // becomes selected.
        loadNeed(0);
        // Opening on the masters tab selects page 1; MyOnPageChangeListener handles that change
        // and loads page 0 of masters while isFirstLoad3 is still 1. Because currIndex is already
        // 1, the cursor animation starts and ends at the same spot.
        if(currIndex == 1){
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the whole setup again: the pages are inflated anew and get new adapters, but these
        // are bound to the same listArt2/listArt3 lists, so old rows stay until a page-0 reply
        // replaces them.
        init(intent);
        InitImageView();
        InitTextView();
        InitViewPager();
        InitView();

        // Resetting both flags makes the new search show its loading overlay and error view as on
        // a first load, and lets page selection trigger a fresh load.
        isFirstLoad2 = 1;
        isFirstLoad3 = 1;

        // Only the tab named by the intent is loaded here; the other loads when the user switches
        // to it, thanks to the reset flag.
        if(currIndex == 1)
            loadMaster(0);
        else
            loadNeed(0);

        if(currIndex == 1){
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * Binds the header and floating buttons to this activity's onClick and reads the search
     * parameters from the intent.
     */
    private void init(Intent intent){
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.custom);

        ivBack = (ImageView) this.findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        ivBack.setOnClickListener(this);

        search = (TextView)findViewById(R.id.save);
        search.setVisibility(View.VISIBLE);
        search.setText("搜索");
        search.setOnClickListener(this);

        // 9 is the default when no "state" extra is present; any other value marks the screen as a
        // search result and selects that tab, while 9 falls back to tab 0 with the normal title.
        currIndex = intent.getIntExtra("state", 9);
        if(currIndex != 9){
            title.setText("搜索结果");
        }else{
            currIndex = 0;
        }

        // key and type are only overwritten when the extra exists, so an intent without them keeps
        // the values from the previous intent.
        if(intent.getStringExtra("key") != null)
            key = intent.getStringExtra("key");
        if(intent.getStringExtra("type") != null)
            type = intent.getStringExtra("type");

        img_question = (ImageView)findViewById(R.id.img_question);
        img_question.setClickable(true);
        img_question.setOnClickListener(this);

        btn_release = (Button)findViewById(R.id.btn_release);
        btn_release.setOnClickListener(this);

        btn_edit = (Button)findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(this);

        btn_teach = (Button)findViewById(R.id.btn_teach);
        btn_teach.setOnClickListener(this);
    }

    /**
     * Wires the two lists, their pull-to-refresh callbacks and their status views. Both page
     * layouts use the same view IDs, so every lookup is made on view2 or view3 rather than on the
     * activity.
     */
    private void InitView(){
        //需求
        special_empty2 = view2.findViewById(R.id.special_empty);
        special_empty3 = view3.findViewById(R.id.special_empty);
        tv_empty2 = (TextView)view2.findViewById(R.id.tv_no_special);
        tv_empty3 = (TextView)view3.findViewById(R.id.tv_no_special);
        tv_empty2.setText("暂时没有找到需求哦~");
        tv_empty3.setText("暂时没有找到高手哦~");
        special_empty2.setClickable(true);
        special_empty2.setOnClickListener(this);
        special_empty3.setClickable(true);
        special_empty3.setOnClickListener(this);

        list2 = (ListView) view2.findViewById(R.id.list);
        adapter2 = new CustomFindneedAdapter(context);
        adapter2.setList(listArt2);
        list2.setAdapter(adapter2);

        mPullToRefreshView2 = (PullToRefreshView) view2.findViewById(R.id.main_pull_refresh_view);
        // Pulling down reloads from page 0, which replaces the list; pulling up asks for artPage2,
        // the next page not yet received.
        mPullToRefreshView2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadNeed(0);
            }
        });
        mPullToRefreshView2.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadNeed(artPage2);
            }
        });

        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // A position equal to the list size has no backing item and would be out of range
                // for get, so such a click is ignored.
                if (position != listArt2.size()) {
                    Intent intentNeeddetail = new Intent(context, CustomNeeddetailActivity.class);
                    intentNeeddetail.putExtra("miss_id", listArt2.get(position).getMiss_id().toString());
                    context.startActivity(intentNeeddetail);
                }
            }
        });
        // Any touch on the list hides the three floating buttons; returning false lets the list
        // still scroll and handle clicks.
        list2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                btn_release.setVisibility(View.GONE);
                btn_edit.setVisibility(View.GONE);
                btn_teach.setVisibility(View.GONE);
                return false;
            }
        });

        //高手
        list3 = (ListView) view3.findViewById(R.id.list);
        adapter3 = new CustomFindmasterAdapter(context);
        adapter3.setList(listArt3);
        list3.setAdapter(adapter3);

        mPullToRefreshView3 = (PullToRefreshView) view3.findViewById(R.id.main_pull_refresh_view);
        // Same refresh scheme as the needs list: header pull restarts at page 0, footer pull
        // continues at artPage3.
        mPullToRefreshView3.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadMaster(0);
            }
        });
        mPullToRefreshView3.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadMaster(artPage3);
            }
        });

        list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Same out-of-range guard as the needs list; the detail screen gets the master's
                // user_id as "data" plus dp_id.
                if (position != listArt3.size()) {
                    Intent intentArtistdetail = new Intent(context, CustomArtistdetailActivity.class);
                    intentArtistdetail.putExtra("data", listArt3.get(position).getUser_id());
                    intentArtistdetail.putExtra("dp_id", listArt3.get(position).getDp_id());
                    context.startActivity(intentArtistdetail);
                }
            }
        });
        list3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                btn_release.setVisibility(View.GONE);
                btn_edit.setVisibility(View.GONE);
                btn_teach.setVisibility(View.GONE);
                return false;
            }
        });

        //加载状态
        layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
        img_error2 = (ImageView) view2.findViewById(R.id.img_error);
        img_error2.setClickable(true);
        img_error2.setOnClickListener(this);
        layout_loading2 = (RelativeLayout)view2.findViewById(R.id.layout_loading);

        layout_error3 = (RelativeLayout) view3.findViewById(R.id.layout_error);
        img_error3 = (ImageView) view3.findViewById(R.id.img_error);
        img_error3.setClickable(true);
        img_error3.setOnClickListener(this);
        layout_loading3 = (RelativeLayout)view3.findViewById(R.id.layout_loading);
    }

    /**
     * Inflates both pages with a null parent; MyViewPagerAdapter attaches and detaches them as the
     * pager needs. The listener is set after setCurrentItem(0), so that call does not trigger a
     * load.
     */
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        view2 = inflater.inflate(R.layout.view_custom_findneed, null);
        view3 = inflater.inflate(R.layout.view_custom_findmaster, null);

        views.add(view2);
        views.add(view3);
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    private void InitTextView() {
        textView1 = (TextView) findViewById(R.id.text1);
        textView2 = (TextView) findViewById(R.id.text2);

        // Each tab header selects its page; the load and cursor move then happen in
        // MyOnPageChangeListener.
        textView1.setOnClickListener(new MyOnClickListener(0));
        textView2.setOnClickListener(new MyOnClickListener(1));
    }
    /**
     * Sizes the tab cursor to half the screen and centres it in the first slot. For a 1080-pixel
     * screen the cursor view is 540 wide, bmpW is 530 and offset is (540 - 530) / 2 = 5, so the
     * image is shifted 5 pixels right.
     */
    private void InitImageView() {
        imageView = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = screenW / 2;
        imageView.setLayoutParams(lp);
        bmpW = screenW / 2 - 10;// 获取图片宽度
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 微定制需求列表
     */
    private void loadNeed(final int page) {
        // After the first successful page the overlay is not shown again, so refreshes only show
        // the pull-to-refresh indicator.
        if(isFirstLoad2 == 1){
            layout_loading2.setVisibility(View.VISIBLE);
        }
        // The response handler ignores a reply whose page no longer matches this field, so the
        // page counter follows the most recent request.
        artPage2 = page;
        RequestParams params = new RequestParams();
        params.put("miss_type", type);
        params.put("key", key);
        params.put("user_id", SettingsUtils.getUserId(context));
        params.put("page_num", String.valueOf(artPage2));
        Log.d(TAG, GetCommand.customFindneedList() + "?" + params.toString());
        HttpUtil.get(GetCommand.customFindneedList(), params, new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                Log.d(TAG, content.toString());
                // A reply whose page differs from artPage2 was overtaken by a newer request; it is
                // dropped, though onFinish still runs for it.
                if (page != artPage2) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    CustomFindneedList result = gson.fromJson(content.toString(),	CustomFindneedList.class);
                    // A null or empty info does not advance the page, so the next footer pull asks
                    // for the same page again; on page 0 it empties the list and shows the empty view.
                    if (result.getInfo() != null && !result.getInfo().isEmpty()) {
                        // Always true inside this branch, since the list was just checked to be
                        // non-empty.
                        if(result.getInfo().size() > 0){
                            special_empty2.setVisibility(View.GONE);
                        }
                        isFirstLoad2 = 0;
                        layout_error2.setVisibility(View.GONE);
                        // Page 0 replaces the whole list; later pages add only entries whose
                        // miss_id is not yet present, so overlapping pages do not show duplicates.
                        if (artPage2 == 0) {
                            listArt2.clear();
                            listArt2.addAll(result.getInfo());
                        } else {
                            for (CustomFindneedModel c : result.getInfo()) {
                                if (!isContains2(listArt2, c)) {
                                    listArt2.add(c);
                                }
                            }
                        }
                        adapter2.notifyDataSetChanged();
                        artPage2++;
                    } else if (artPage2 == 0) {
                        listArt2.clear();
                        adapter2.notifyDataSetChanged();
                        layout_error2.setVisibility(View.GONE);
                        special_empty2.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or applying the reply, including a null result,
                    // is treated like a network failure, but it only shows the error layout before
                    // the first successful load.
                    if(isFirstLoad2 == 1){
                        layout_error2.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }

            public void onFailure(Throwable error) {
                Log.e(TAG, " onFailure" + error.toString());
                if(isFirstLoad2 == 1){
                    layout_error2.setVisibility(View.VISIBLE);
                }
            }

            // Runs after both success and failure, so the overlay is hidden and both pull
            // directions are ended whichever one started the request.
            public void onFinish() {
                layout_loading2.setVisibility(View.GONE);
                mPullToRefreshView2.onFooterRefreshComplete();
                mPullToRefreshView2.onHeaderRefreshComplete();
            };
        });
    }

    /**
     * 微定制高手列表
     */
    private void loadMaster(final int page) {
        // Mirrors loadNeed for the masters list, with dp_good_at as the filter and dp_id as the
        // duplicate key.
        if(isFirstLoad3 == 1){
            layout_loading3.setVisibility(View.VISIBLE);
        }
        artPage3 = page;
        RequestParams params = new RequestParams();
        params.put("key", key);
        params.put("dp_good_at", type);
        params.put("user_id", SettingsUtils.getUserId(context));
        params.put("page_num", String.valueOf(page));
        Log.d(TAG, GetCommand.customFindmasterList() + "?" + params.toString());
        HttpUtil.get(GetCommand.customFindmasterList(), params, new AsyncHttpResponseHandler() {
            public void onSuccess(String content) {
                Log.d(TAG, content.toString());
                // Drops a reply for a page that is no longer the latest request, as in loadNeed.
                if (page != artPage3) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    CustomFindmasterList result = gson.fromJson(content.toString(), CustomFindmasterList.class);
                    if (result.getInfo() != null && !result.getInfo().isEmpty()) {
                        if(result.getInfo().size() > 0){
                            special_empty3.setVisibility(View.GONE);
                        }
                        isFirstLoad3 = 0;
                        layout_error3.setVisibility(View.GONE);
                        // Page 0 replaces the list; later pages append only masters whose dp_id is
                        // new.
                        if (artPage3 == 0) {
                            listArt3.clear();
                            listArt3.addAll(result.getInfo());
                        } else {
                            for (CustomFindmasterList.CustomFindmasterModel c : result.getInfo()) {
                                if (!isContains3(listArt3, c)) {
                                    listArt3.add(c);
                                }
                            }
                        }
                        adapter3.notifyDataSetChanged();
                        artPage3++;
                    } else if (artPage3 == 0) {
                        listArt3.clear();
                        adapter3.notifyDataSetChanged();
                        layout_error3.setVisibility(View.GONE);
                        special_empty3.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    if(isFirstLoad3 == 1){
                        layout_error3.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }
            public void onFailure(Throwable error) {
                Log.e(TAG, " onFailure" + error.toString());
                if(isFirstLoad3 == 1){
                    layout_error3.setVisibility(View.VISIBLE);
                }
            }

            public void onFinish() {
                layout_loading3.setVisibility(View.GONE);
                mPullToRefreshView3.onFooterRefreshComplete();
                mPullToRefreshView3.onHeaderRefreshComplete();
            };
        });
    }

    /**
     * Linear scan by miss_id, so merging a page of m items into n rows costs up to n times m
     * comparisons.
     */
    private boolean isContains2(List<CustomFindneedModel> listSpecial, CustomFindneedModel c) {
        for (int i = 0; i < listSpecial.size(); i++) {
            if (listSpecial.get(i).getMiss_id().equals(c.getMiss_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same linear scan as isContains2, matching masters by dp_id.
     */
    private boolean isContains3(List<CustomFindmasterList.CustomFindmasterModel> listSpecial, CustomFindmasterList.CustomFindmasterModel c) {
        for (int i = 0; i < listSpecial.size(); i++) {
            if (listSpecial.get(i).getDp_id().equals(c.getDp_id())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through activityFinish, the same path as the header
        // back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Tab-header click handler bound to a fixed page index.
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
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Distance the cursor moves per tab, computed once when the listener is built. With the
         * 1080-pixel example it is 5 * 2 + 530 = 540, exactly one half-screen slot; if offset and
         * bmpW were still 0 the cursor would never move.
         */
        int one = offset * 2 + bmpW;
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {
            // The animation starts from the old currIndex, so currIndex must be updated only after
            // this line.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            // Without fill-after the cursor would jump back to its start position when the
            // animation ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            imageView.startAnimation(animation);
            // A page's list loads on selection only until its first non-empty reply has arrived;
            // after that, switching tabs keeps the loaded rows.
            if(arg0 == 0 && isFirstLoad2 == 1){
                loadNeed(0);
            }else if(arg0 == 1 && isFirstLoad3 == 1){
                loadMaster(0);
            }
        }
    }
    /**
     * Serves the two prebuilt page views; each view is its own page key, which is why
     * isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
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
            // The view is inserted at index 0 of the container and returned unchanged, so
            // destroyItem can remove the same object by position.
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
    }

    @Override
    public void onClick(View v) {
        // Header and floating-button clicks are routed by view ID; the retry and empty views of
        // the two pages share IDs and are handled below by reference.
        switch (v.getId()) {
            case R.id.ivBack:
                activityFinish();
                break;
            case R.id.img_question:
                // The question icon toggles all three floating buttons together, using
                // btn_release's visibility as the state for all of them.
                if(btn_release.getVisibility() == View.VISIBLE){
                    btn_release.setVisibility(View.GONE);
                    btn_edit.setVisibility(View.GONE);
                    btn_teach.setVisibility(View.GONE);
                }else{
                    btn_release.setVisibility(View.VISIBLE);
                    btn_edit.setVisibility(View.VISIBLE);
                    btn_teach.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_release:
                // Posting a need and editing a master profile open only when isLogin() returns
                // true; the tutorial button has no such check.
                if(isLogin()){
                    Intent intentCustom = new Intent(context, CustomReleaseActivity.class);
                    startActivity(intentCustom);
                }
                break;
            case R.id.btn_edit:
                if(isLogin()){
                    Intent intentCustomArtist = new Intent(context, CustomArtistEditActivity.class);
                    startActivity(intentCustomArtist);
                }
                break;
            case R.id.btn_teach:
                Intent intentTeach = new Intent(context, WebViewActivity.class);
                intentTeach.putExtra("path", "http://www.app-host.example/svncheckout/repos/app/weixin/tutorial_dz.html");
                intentTeach.putExtra("title", "操作指南");
                startActivity(intentTeach);
                break;
            case R.id.save:
                Intent intentSearch = new Intent(CustomActivity.this, CustomSearchActivity.class);
                // The current tab is passed as "state", the same extra init reads, so a search can
                // open with that tab selected.
                intentSearch.putExtra("state", currIndex);
                startActivity(intentSearch);
                break;
            default:		//重新下载或点击无内容区域
                break;
        }

        // A tap on a page's error image or empty view reloads that list from page 0, which also
        // replaces any rows already shown.
        if(v == img_error2){
            loadNeed(0);
        }else if(v == special_empty2){
            loadNeed(0);
        }else if(v == img_error3){
            loadMaster(0);
        }else if(v == special_empty3){
            loadMaster(0);
        }
    }
}
