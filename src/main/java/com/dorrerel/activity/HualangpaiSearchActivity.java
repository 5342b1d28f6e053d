/*
 * Shows paged search results for the editor name passed in the launching intent, in a
 * pull-to-refresh list. onCreate wires the views and starts the first loadArt; a footer pull
 * requests the next page, a header pull resets to page 0, and tapping the error image retries.
 * Each response either replaces listdataArt (page 0) or appends unseen items, then the adapter
 * that holds that same list is notified.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.HualangpaiListAdapter;
import com.dorrerel.model.HualangpaiList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.StringUtil;
import com.dorrerel.view.PullToRefreshView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 画廊搜索
 */
public class HualangpaiSearchActivity extends WrapperActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

    private static final String TAG = "GallerySearchActivity";
    private TextView title;
    private ImageView ivBack;
    private RelativeLayout layout_error,layout_loading;
    private ImageView img_error;
    
    private ListView listview;
    private HualangpaiListAdapter adapter_art;
    private PullToRefreshView mPullToRefreshView;
    /**
     * Time of the last successful load, used for the header refresh label; it starts as the
     * activity's creation time.
     */
    private long updateTime = System.currentTimeMillis();
    /**
     * Shared by reference with adapter_art through setList, so loadArt changes it in place and
     * then only calls notifyDataSetChanged.
     */
    private List<HualangpaiList.SpecialHualangPaiArt> listdataArt = new ArrayList<HualangpaiList.SpecialHualangPaiArt>();
    
    private String searchCondition = "";
    /**
     * Advanced only after a response with non-null info, so a page that failed is requested again
     * on the next footer pull.
     */
    private int artPage = 0; //page number
    /**
     * Stays 1 until the first successful load; while it is 1, loads show the loading layout and
     * failures show the error layout, afterwards failures leave the current list in view.
     */
    private int isFirstLoad = 1;
    
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadArt();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The label uses updateTime before this reload runs, so it shows when the previous
        // successful load finished.
        mPullToRefreshView.onHeaderRefreshComplete("最终更新于:"
                + StringUtil.getStringDate(updateTime));
        // Back to page 0 makes the response replace the list, and marks any in-flight later-page
        // response as stale.
        artPage = 0;
        loadArt();
    }
    
    protected void onCreate(Bundle savedInstanceState) 
    {       
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gallery_search);
        // Forwarded unchanged as the editor_name request parameter on every page.
        searchCondition = getIntent().getStringExtra("editor_name");
        init();
        artPage = 0;
        listview.setAdapter(adapter_art);
        loadArt();
        Log.d(TAG, searchCondition);
    }

    private void init() 
    {
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.search_result);
        
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        ivBack.setOnClickListener(this);
        
        layout_error = (RelativeLayout)findViewById(R.id.layout_error);
        layout_loading = (RelativeLayout)findViewById(R.id.layout_loading);
        img_error = (ImageView)findViewById(R.id.img_error);
        img_error.setClickable(true);
        img_error.setOnClickListener(this);
        
        listview = (ListView)findViewById(R.id.list);
        adapter_art = new HualangpaiListAdapter(context);
        adapter_art.setList(listdataArt);
        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
            activityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
        
    }

    private void loadArt() {
       
        if(isFirstLoad == 1){
            layout_loading.setVisibility(View.VISIBLE);
        }
        RequestParams params = new RequestParams();
        params.put("page_num", String.valueOf(artPage));
        params.put("editor_name", searchCondition);
        // Captured for the staleness check: if a header refresh resets artPage to 0 while page 2
        // is loading, that response sees requestPage 2 != 0 and is dropped.
        final int requestPage = artPage;
        String url = GetCommand.hualangpaiSearch();
        Log.d(TAG, url);
        Log.d(TAG, params.toString());
        HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String info) {
                Log.d(TAG, info.toString());
                if (requestPage != artPage) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    HualangpaiList result = gson.fromJson(info.toString(),
                            HualangpaiList.class);
                    if (result.getInfo() != null) {
                        
                        layout_error.setVisibility(View.GONE); 
                        // Page 0 replaces everything; later pages skip items whose pp_id is
                        // already listed, so one item is not shown twice.
                        if (artPage == 0) {
                            listdataArt.clear();
                            listdataArt.addAll(result.getInfo());
                        } else {
                            for (HualangpaiList.SpecialHualangPaiArt art : result.getInfo()) {
                                if (!isListArtContains(art))
                                    listdataArt.add(art);
                            }
                        }
                        adapter_art.notifyDataSetChanged();
                        artPage++;
                        isFirstLoad = 0;
                        updateTime = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    if(isFirstLoad == 1){
                        layout_error.setVisibility(View.VISIBLE);
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e(TAG, " onFailure" + error.toString());
                if(isFirstLoad == 1){
                    layout_error.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, hiding the spinner and ending whichever
                // refresh indicator is active.
                layout_loading.setVisibility(View.GONE);
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }
    
    /**
     * Linear scan matching pp_id with equals, called once per incoming item, so a page costs list
     * size times page size comparisons.
     */
    private boolean isListArtContains(HualangpaiList.SpecialHualangPaiArt art) {
        for (HualangpaiList.SpecialHualangPaiArt listed : listdataArt) {
            if (listed.getPp_id().equals(art.getPp_id())) {
                return true;

            }
        }
        return false;
    }
    
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.ivBack:
            activityFinish();
            break;
        case R.id.img_error:
            // Retries the current artPage with the same search condition.
            loadArt();
            break;
        }    
    };
}
