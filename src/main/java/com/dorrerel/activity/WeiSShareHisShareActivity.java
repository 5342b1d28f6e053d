/*
 * Shows a paged list of the shares posted by one user, whose id arrives in the "data" extra.
 * loadShare posts the token, user id and page number, then parses the reply with Gson into
 * listdata, which the adapter displays. Page 0 replaces the list and later pages append only
 * unseen share ids. Pulling the header resets to page 0, pulling the footer fetches the next page,
 * and the error image retries from page 0. Tapping a row opens one of two detail screens, chosen
 * by the share type.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.WeiShareMainAdapter;
import com.dorrerel.model.WeishareMain;
import com.dorrerel.model.shareinfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class WeiSShareHisShareActivity extends WrapperActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private final static String TAG = "WeiSShareHisShareActivity";
    private TextView title;
    private ImageView ivBack;

    private ImageView img_error;
    private RelativeLayout layout_error;

    private RelativeLayout layout_loading;
    private PullToRefreshView mPullToRefreshView;
    private ListView list;
    /**
     * The adapter is given this same list in init, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<shareinfo> listdata = new ArrayList<shareinfo>();
    private WeiShareMainAdapter adapter;
    /**
     * The number of the next page to request. It only advances after a reply with non-null info,
     * so a failed or empty reply makes the next footer pull ask for the same page again.
     */
    private int page = 0;
    /**
     * Set to 1 until the first reply with info arrives. Only after that does loadShare make the
     * loading overlay visible for later requests.
     */
    private int isFirstLoad = 1;
    /**
     * The time of the last successful load, shown in the header label on the next pull.
     */
    private long updateTime = System.currentTimeMillis();

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

        }
    };

    private String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        userid = getIntent().getStringExtra("data");
        // A null, empty or "0" id ends the screen. The return keeps setContentView, init and
        // loadShare from running for it.
        if (userid == null || userid.isEmpty() || userid.equals("0")) {
            finish();
            return;
        }
        setContentView(R.layout.activity_songpai_list);
        init();
        // Starting at page 0 makes the first reply replace listdata instead of merging into it.
        page = 0;
        loadShare();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Views already exist, so init is not repeated. Only the id and page are reset, so the new
        // user's first page replaces the previous user's rows.
        userid = intent.getStringExtra("data");
        if (userid == null || userid.isEmpty() || userid.equals("0")) {
            finish();
            return;
        }
        page = 0;
        loadShare();
    }

    private void init() {
        title = (TextView) this.findViewById(R.id.title);
        title.setText(R.string.his_share);
        ivBack = (ImageView) this.findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        // Both the back arrow and the error image are routed to onClick below.
        ivBack.setOnClickListener(this);

        list = (ListView) this.findViewById(R.id.list);
        adapter = new WeiShareMainAdapter(this);
        adapter.setList(listdata);
        list.setAdapter(adapter);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        layout_error = (RelativeLayout) this.findViewById(R.id.layout_error);
        img_error = (ImageView) this.findViewById(R.id.img_error);
        img_error.setClickable(true);
        img_error.setOnClickListener(this);

        layout_loading = (RelativeLayout) this.findViewById(R.id.layout_loading);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Share types 0 and 10 open WeiShareLookShareActivity, and every other type opens
                // GalleryArtActivity. Both get the share id under "data".
                if (listdata.get(position).getShare_type() == 0 || listdata.get(position).getShare_type() == 10) {
                    Intent intent = new Intent(context, WeiShareLookShareActivity.class);
                    intent.putExtra("data", listdata.get(position).getShare_id());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, GalleryArtActivity.class);
                    intent.putExtra("data", listdata.get(position).getShare_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page already points past the last loaded page, so this fetches the following one.
        loadShare();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The label shows the time of the previous load, because updateTime is only refreshed when
        // the new reply arrives.
        mPullToRefreshView.onHeaderRefreshComplete("最终更新于:" + StringUtil.getStringDate(updateTime));
        page = 0;
        loadShare();
    }

    private void loadShare() {
        if (isFirstLoad == 0) {
            layout_loading.setVisibility(View.VISIBLE);
        }

        RequestParams params = new RequestParams();
        params.put("token", SettingsUtils.getPassword(context));
        params.put("user_id", userid);
        params.put("page_num", String.valueOf(page));
        final String url = GetCommand.getShareHis();
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final String response) {
                Log.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    WeishareMain u = gson.fromJson(response.toString(), WeishareMain.class);
                    // A reply whose info is null changes nothing. The list, the page counter and
                    // the error layout all stay as they were.
                    if (u.getInfo() != null) {
                        isFirstLoad = 0;
                        layout_error.setVisibility(View.GONE);
                        if (page == 0) {
                            listdata.clear();
                            listdata.addAll(u.getInfo());
                        } else {
                            // Later pages are merged by share id. For example, if the list holds A
                            // and B and the page returns B and C, only C is appended.
                            for (shareinfo mshareinfo : u.getInfo()) {
                                if (!isContains(mshareinfo)) {
                                    listdata.add(mshareinfo);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // page is incremented only here, after a successful parse.
                        page++;
                        updateTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    // The error layout appears only when no page has loaded in this cycle. A
                    // failure while fetching a later page keeps the rows already shown.
                    if (page == 0) {
                        layout_error.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                Log.e(TAG, " onFailure" + error.toString());
                if (page == 0) {
                    layout_error.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Both the header and the footer are completed whichever pull started the request,
                // and the overlay is hidden on success and on failure.
                layout_loading.setVisibility(View.GONE);
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * Linear scan of listdata that compares share ids with equals. It is called once per incoming
     * row, so each merge costs rows × incoming.
     */
    private boolean isContains(shareinfo mshareinfo) {
        for (shareinfo mmshareinfo : listdata) {
            if (mmshareinfo.getShare_id().equals(mshareinfo.getShare_id())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through activityFinish instead of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                this.activityFinish();
                break;
            case R.id.img_error:
                // Retrying restarts from page 0 so the reply replaces the list.
                page = 0;
                loadShare();
                break;
            default:
                break;
        }
    }

}
