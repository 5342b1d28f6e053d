/*
 * Searches artists by name, using the text passed in the "data" extra, and shows the results in a
 * flat list. The request is sent as soon as the views are set up. The loading layout shows while
 * it runs and is hidden in onFinish. The error layout shows on a network failure or a parse
 * exception, and tapping its image runs the same search again. The add icon opens
 * EArtistEditActivity with request code 1. TAG holds "EArtistManageActivity", so this screen logs
 * under that tag.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.ArtistDetailAdapter;
import com.dorrerel.model.EditorInfoList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class EArtistSearchActivity extends WrapperActivity {
    private static final String TAG = "EArtistManageActivity";

    private TextView title;
    private ImageView ivBack;
    private ImageView import_contact;
    private RelativeLayout layout_loading;
    private RelativeLayout layout_error;
    private ImageView img_error;
    private ListView list;
    private ArtistDetailAdapter adapter;

    private String searchContent;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchContent = getIntent().getStringExtra("data");
        // A missing extra becomes an empty string, so search_info is always sent as a string,
        // possibly an empty one.
        if(searchContent == null) searchContent = "";
        setContentView(R.layout.activity_artist_search);
        init();
        // Called after init because the response handler uses layout_loading, layout_error and
        // adapter, which init assigns.
        loadData();
    }

    private void init(){
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.artists_manage);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        ivBack.setOnClickListener(this);
        import_contact = (ImageView) findViewById(R.id.import_contact);
        import_contact.setClickable(true);
        import_contact.setVisibility(View.VISIBLE);
        import_contact.setOnClickListener(this);

        layout_error = (RelativeLayout) findViewById(R.id.layout_error);
        img_error = (ImageView) findViewById(R.id.img_error);
        img_error.setClickable(true);
        img_error.setOnClickListener(this);
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

        list = (ListView) findViewById(R.id.list);
        adapter = new ArtistDetailAdapter(context);
        list.setAdapter(adapter);
    }

    private void loadData(){
        layout_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("token", SettingsUtils.getPassword(this));
        params.put("search_info", searchContent);
        HttpUtil.post(GetCommand.getArtistListByName(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    EditorInfoList editorInfoList = gson.fromJson(response.toString(), EditorInfoList.class);
                    // When info is null nothing changes: the list keeps its old rows and the error
                    // layout keeps its current visibility.
                    if(editorInfoList.getInfo()!=null) {
                        layout_error.setVisibility(View.GONE);
                        adapter.setList(editorInfoList.getInfo());
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    // Any exception in parsing ends up here. This includes malformed JSON, and the
                    // NullPointerException from getInfo when Gson returns null for an empty body.
                    layout_error.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            };

            @Override
            public void onFailure(Throwable error) {
                Log.e(TAG, " onFailure" + error.toString());
                layout_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // onFinish runs after both onSuccess and onFailure, so the loading layout is
                // hidden whatever the outcome.
                layout_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 接受按键，如按返回键，则退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                activityFinish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                activityFinish();
                break;
            case R.id.img_error:
                // A retry sends the same searchContent set in onCreate.
                loadData();
                break;
            case R.id.import_contact:
                Intent intent = new Intent(this, EArtistEditActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }
}
