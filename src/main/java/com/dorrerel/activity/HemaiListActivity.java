/*
 * Shows a two-page swipeable screen of group purchases: the left page lists purchases still open
 * and the right page lists finished ones. Each page is a pull-to-refresh list with its own
 * adapter, page counter and first-load flag. onCreate inflates the pager pages before init looks
 * up views inside them, then fetches page 0 of the open list; the finished list is fetched the
 * first time its page is selected. Both loaders call one endpoint, differing in hm_state, parse
 * the reply with Gson into HemaiList, and either replace the list for page 0 or append entries
 * whose hm_id is new. A rules button fetches text and opens it in AlertDialog.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.HemaiHistoryListAdapter;
import com.dorrerel.adapter.HemaiIngListAdapter;
import com.dorrerel.model.HemaiInfo;
import com.dorrerel.model.HemaiList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 这是合买的主列表页
 */
public class HemaiListActivity extends WrapperActivity {

    private TextView title;
    private ImageView ivBack;
    private Button hide;
    private ViewPager viewPager;//滑动页
    /**
     * Pages in pager order: index 0 is the open list and index 1 the finished list. The tab
     * listeners, reloadTitle and onPageSelected all rely on this order.
     */
    private List<View> views;
    private TextView tv_hemai_ing;
    private TextView tv_hemai_history;
    private View view1;
    private View view2;

    //合买中
    private ListView list1;
    private HemaiIngListAdapter adapter1;
    private List<HemaiInfo> listHemaiIng = new ArrayList<>();
    private PullToRefreshView mPullToRefreshView1;
    private RelativeLayout layout_error1;
    private ImageView img_error1;
    private RelativeLayout layout_loading1;
    /**
     * Next page to request on a pull-up. A load first sets it to the requested page, and it
     * becomes page + 1 only when a non-empty page arrives. For example, page 0 with entries sets
     * it to 1; if page 1 then comes back empty it stays 1, so the next pull-up asks for page 1
     * again.
     */
    private int hemaiPage1 = 0;
    /**
     * Stays 1 until the first non-empty page arrives. While it is 1, loads show the full-page
     * loading overlay and failures show the error layout. Once it is 0, failures leave the current
     * list on screen and page selection no longer triggers a load.
     */
    private int isFirstLoad1 = 1;
    private long updateTime1 = System.currentTimeMillis();
    //合买结束
    private ListView list2;
    private HemaiHistoryListAdapter adapter2;
    private List<HemaiInfo> listHemaiHistory = new ArrayList<>();
    private PullToRefreshView mPullToRefreshView2;
    private RelativeLayout layout_error2;
    private ImageView img_error2;
    private RelativeLayout layout_loading2;
    private int hemaiPage2 = 0;
    private int isFirstLoad2 = 1;
    private long updateTime2 = System.currentTimeMillis();

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }


    };

    private static final String TAG = "HemaiListActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hemai_main_a);

        // -----------------合买初始化
        InitViewPager();

        // init must run after InitViewPager, because it searches view1 and view2, which are null
        // until inflated. The first load must follow init, because it shows layout_loading1 and
        // later touches the adapter and the refresh view.
        init();
        loadIngList(0);
    }

    private void init() {
        title = (TextView) findViewById(R.id.title);
        title.setText("合买中心");
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        // The activity itself handles these clicks, and onClick dispatches them by view id.
        ivBack.setOnClickListener(this);
        hide = (Button) findViewById(R.id.hide);
        hide.setText("规则");
        hide.setVisibility(View.VISIBLE);
        hide.setOnClickListener(this);

        tv_hemai_ing = (TextView) findViewById(R.id.tv_hemai_ing);
        tv_hemai_history = (TextView) findViewById(R.id.tv_hemai_history);
        // Each tab carries its fixed page index, 0 for open and 1 for finished.
        tv_hemai_ing.setOnClickListener(new MyOnClickListener(0));
        tv_hemai_history.setOnClickListener(new MyOnClickListener(1));
        //合买进行中..........................................................................................................
        list1 = (ListView) view1.findViewById(R.id.list);
        adapter1 = new HemaiIngListAdapter(context);
        adapter1.setList(listHemaiIng);
        list1.setAdapter(adapter1);
        mPullToRefreshView1 = (PullToRefreshView) view1.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView1.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A header pull reloads page 0, which replaces the whole list.
                loadIngList(0);
            }
        });
        mPullToRefreshView1.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // A footer pull asks for the next unfetched page that hemaiPage1 holds.
                loadIngList(hemaiPage1);
            }
        });
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击后的逻辑
                if (!SettingsUtils.getLogin(context)) {
                    // Users who are not logged in only get a toast here, and no screen opens.
                    Toast.makeText(context, "只有登陆用户才可以参加合买", Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(context, HemaiJoinActivity.class);//跳转到合买详情页面
                    // The position indexes listHemaiIng directly, and the purchase's hm_id travels
                    // as the "data" extra.
                    intent.putExtra("data", listHemaiIng.get(position).getHm_id());
                    context.startActivity(intent);
                }
            }
        });
        //合买进行中结束..........................................................................................................
        //合买已结束...................................................................................................................
        list2 = (ListView) view2.findViewById(R.id.list);
        adapter2 = new HemaiHistoryListAdapter(context);
        adapter2.setList(listHemaiHistory);
        list2.setAdapter(adapter2);
        mPullToRefreshView2 = (PullToRefreshView) view2.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView2.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadEnd(0);
            }
        });
        mPullToRefreshView2.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                loadEnd(hemaiPage2);
            }
        });
        list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击后的逻辑
                Intent intent = new Intent(context, HemaiJoinActivity.class);//跳转到合买已经结束的页面
                // Finished purchases open the same detail activity, with no login check.
                intent.putExtra("data", listHemaiHistory.get(position).getHm_id());
                context.startActivity(intent);
            }
        });
        //合买已结束结束...................................................................................................................
        layout_error1 = (RelativeLayout) view1.findViewById(R.id.layout_error);
        img_error1 = (ImageView) view1.findViewById(R.id.img_error);
        // Both error images send clicks to onClick. They share the id R.id.img_error, so onClick
        // tells them apart by reference.
        img_error1.setClickable(true);
        img_error1.setOnClickListener(this);
        layout_loading1 = (RelativeLayout) view1.findViewById(R.id.layout_loading);
        layout_error2 = (RelativeLayout) view2.findViewById(R.id.layout_error);
        img_error2 = (ImageView) view2.findViewById(R.id.img_error);
        img_error2.setClickable(true);
        img_error2.setOnClickListener(this);
        layout_loading2 = (RelativeLayout) view2.findViewById(R.id.layout_loading);

    }
    /**
     * 初始化滑动页
     */
    private void InitViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        // The views are inflated without a parent; the pager adapter attaches them to its
        // container when a page is instantiated.
        view1 = inflater.inflate(R.layout.view_hemai_on, null);
        view2 = inflater.inflate(R.layout.view_hemai_history, null);
        views.add(view1);
        views.add(view2);
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        // Page changes restyle the tabs and may trigger a first load, through
        // MyOnPageChangeListener.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }
    /**
     * 重新定义标头
     */
    private void reloadTitle(int viewItem) {
        // Index 0 highlights the left tab in red with white text. Any other value highlights the
        // right tab instead.
        if (viewItem == 0) {
            tv_hemai_ing.setBackgroundResource(R.drawable.left_round_red_bg);
            tv_hemai_ing.setTextColor(getResources().getColor(R.color.white));
            tv_hemai_history.setBackgroundResource(R.drawable.right_round_white_bg);
            tv_hemai_history.setTextColor(getResources().getColor(R.color.hemai_orange_text_color));
        } else {
            tv_hemai_ing.setBackgroundResource(R.drawable.left_round_white_bg);
            tv_hemai_ing.setTextColor(getResources().getColor(R.color.hemai_orange_text_color));
            tv_hemai_history.setBackgroundResource(R.drawable.right_round_red_bg);
            tv_hemai_history.setTextColor(getResources().getColor(R.color.white));
        }
    }

    //合买进行中处理
    private void loadIngList(final int page) {
        if (isFirstLoad1 == 1) {
            // The overlay appears only before the first data arrives; later refreshes rely on the
            // pull header and footer indicators.
            layout_loading1.setVisibility(View.VISIBLE);
        }
        hemaiPage1 = page;
        String requestUrl = GetCommand.getHemaiIngList();
        RequestParams params = new RequestParams();
        params.put("page_num", String.valueOf(hemaiPage1));
        params.put("hm_state", "0");
        params.put("user_id", SettingsUtils.getUserId(context));
        Log.d(TAG,params.toString());
        Log.d(TAG,GetCommand.getHemaiIngList());
        HttpUtil.get(requestUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG,response.toString());
                try {
                    Gson gson = new Gson();
                    HemaiList u = gson.fromJson(response.toString(), HemaiList.class);
                    // With a null result or a missing info array, a tip is shown and the method
                    // returns early. The list and counter are left alone, and onFinish still hides
                    // the overlay.
                    if (u == null || u.getInfo() == null) {
                        showTip("暂无合买数据，敬请期待...");
                        return;
                    }
                    // An empty page leaves the page counter and the error layout as they are;
                    // an empty page 0 empties the list.
                    if (!u.getInfo().isEmpty()) {
                        isFirstLoad1 = 0;
                        layout_error1.setVisibility(View.GONE);
                        if (page == 0) {
                            listHemaiIng.clear();
                            listHemaiIng.addAll(u.getInfo());
                        } else {
                            for (HemaiInfo c : u.getInfo()) {
                                // Entries whose hm_id is already listed are skipped, so
                                // overlapping pages add no duplicates. Each check scans the whole
                                // list.
                                if (!isContains(listHemaiIng, c)) {
                                    listHemaiIng.add(c);
                                }
                            }
                        }
                        adapter1.notifyDataSetChanged();
                        hemaiPage1 = page + 1;
                    } else if (page == 0) {
                        listHemaiIng.clear();
                        adapter1.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse error is handled like a network failure: the error layout appears
                    // only before any data has loaded.
                    if (isFirstLoad1 == 1) {
                        layout_error1.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("HemaiListActivity", " onFailure" + error.toString());
                if (isFirstLoad1 == 1) {
                    layout_error1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // The overlay is hidden and both pull indicators are ended, whichever gesture
                // started the load.
                layout_loading1.setVisibility(View.GONE);
                mPullToRefreshView1.onFooterRefreshComplete();
                mPullToRefreshView1.onHeaderRefreshComplete();
            }
        });
    }
    //合买进行中处理完毕
    //合买结束处理
    private void loadEnd(final int page) {

        if (isFirstLoad2 == 1) {
            layout_loading2.setVisibility(View.VISIBLE);
        }
        hemaiPage2 = page;
        // This uses the same endpoint as the open list; only hm_state tells them apart.
        String requestUrl = GetCommand.getHemaiIngList();
        RequestParams params = new RequestParams();
        params.put("page_num", String.valueOf(hemaiPage2));
        params.put("hm_state", "1");
        params.put("user_id", SettingsUtils.getUserId(context));
        HttpUtil.get(requestUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG,response.toString());
                try {
                    Gson gson = new Gson();
                    HemaiList u = gson.fromJson(response.toString(), HemaiList.class);
                    if (u.getInfo() != null) {
                        if (!u.getInfo().isEmpty()) {
                            isFirstLoad2 = 0;
                            layout_error2.setVisibility(View.GONE);
                            if (page == 0) {
                                listHemaiHistory.clear();
                                listHemaiHistory.addAll(u.getInfo());
                            } else {
                                for (HemaiInfo c : u.getInfo()) {
                                    if (!isContains(listHemaiHistory, c)) {
                                        listHemaiHistory.add(c);
                                    }
                                }
                            }
                            adapter2.notifyDataSetChanged();
                            hemaiPage2 = page + 1;
                        }
                    }
                } catch (Exception e) {
                    if (isFirstLoad2 == 1) {
                        layout_error2.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("HemaiListActivity", " onFailure" + error.toString());
                if (isFirstLoad2 == 1) {
                    layout_error2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                layout_loading2.setVisibility(View.GONE);
                mPullToRefreshView2.onFooterRefreshComplete();
                mPullToRefreshView2.onHeaderRefreshComplete();
            }
        });
    }
    //合买结束处理完毕
    private boolean isContains(List<HemaiInfo> listSpecial, HemaiInfo c) {
        // Compares hm_id values with equals, called on the id of the entry already stored. It
        // returns at the first match, so the cost is linear in the list size.
        boolean result = false;
        for (int i = 0; i < listSpecial.size(); i++) {
            if (listSpecial.get(i).getHm_id().equals(c.getHm_id())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Back closes through activityFinish. Every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that activityFinish closes the screen instead of the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                activityFinish();
                break;
            case R.id.hide:  //get rules
                getRules();
                break;
            default:
                // The error images have no case of their own because they share an id. The retry
                // reloads page 0 of whichever list failed.
                if (v == img_error1) {//合买中的
                    loadIngList(0);
                } else if (v == img_error2) {//合买结束的
                    loadEnd(0);
                }
                break;
        }
    }
    /**
     * 获取合买规则
     */
    private void getRules(){
        // The request sends no parameters. The reply must be a JSON object whose "info" string
        // becomes the dialog message.
        RequestParams params = new RequestParams();
        String url = GetCommand.getHemaiRules();
        HttpUtil.get(url,params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                Log.d(TAG,content.toString());
                try {
                    JSONObject obj = new JSONObject(content);
                    // Bad JSON or a missing "info" key throws inside this block, and the user gets
                    // a failure tip instead of the dialog.
                    startActivity(new Intent(context,AlertDialog.class).putExtra("msg", obj.getString("info")).putExtra("title", "合买规则"));
                } catch (Exception e) {
                    showTip("获取合买规则失败！");
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Throwable error) {
                Log.e("collectionart", " onFailure"+error.toString());
                showTip("因为网络原因，获取合买规则失败！");
            }
            @Override
            public void onFinish() {
            }

        });
    }
    /**
     * 监听类
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The tabs are restyled first. A page's list is then loaded only while it has never
            // received data, so swiping back and forth does not refetch.
            reloadTitle(position);
            if (position == 1 && isFirstLoad2 == 1) {
                loadEnd(0);
            } else if (position == 0 && isFirstLoad1 == 1) {
                loadIngList(0);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    private class MyOnClickListener implements View.OnClickListener {
        /**
         * The page index is fixed when the listener is created.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // setCurrentItem also fires onPageSelected when the page really changes, which
            // restyles the tabs again and may start a first load.
            reloadTitle(index);
            viewPager.setCurrentItem(index);

        }

    }

    /**
     * Serves the pre-inflated page views. The same view object is the page key, so
     * isViewFromObject compares by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view at this position; the view stays in mListViews and can be
            // added again later.
            container.removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡

            // The view is inserted at index 0 of the container. The same object is returned as the
            // page key.
            container.addView(mListViews.get(position), 0);// 添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
