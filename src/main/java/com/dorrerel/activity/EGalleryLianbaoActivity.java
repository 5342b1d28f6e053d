/*
 * Loads a list for the current gallery from the getGalleryLianbao endpoint right after setup,
 * sending the gallery id stored in SettingsUtils as hl_id, and shows it in a grid. While the
 * request runs the loading layout is visible, and onFinish hides it. The error layout shows on a
 * network failure or a parse exception, and tapping its image sends the same request again. Back,
 * from the key or the icon, goes through activityFinish.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.GalleryLianbaoAdapter;
import com.dorrerel.model.GalleryLianbao;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class EGalleryLianbaoActivity extends WrapperActivity {
    private static final String TAG = "EGalleryLianbaoActivity";

    private TextView title;
    private ImageView ivBack;
    private ImageView import_contact;
    private RelativeLayout layout_loading;
    private RelativeLayout layout_error;
    private ImageView img_error;
    private GridView gridview;
    private GalleryLianbaoAdapter adapter_lianbao;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gallery_lianbao);
        init();
        // Runs after init because the response handler uses layout_loading, layout_error and
        // adapter_lianbao, which init assigns.
        loadData();
    }

    private void init(){
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.lianbao_gallery);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        ivBack.setOnClickListener(this);

        layout_error = (RelativeLayout) findViewById(R.id.layout_error);
        img_error = (ImageView) findViewById(R.id.img_error);
        img_error.setClickable(true);
        img_error.setOnClickListener(this);
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);

        gridview=(GridView)findViewById(R.id.gridview);
        adapter_lianbao=new GalleryLianbaoAdapter(context);
        gridview.setAdapter(adapter_lianbao);
    }

    private void loadData(){
        layout_loading.setVisibility(View.VISIBLE);
        RequestParams params=new RequestParams();
        params.put("token", SettingsUtils.getPassword(this));
        // The gallery id is read from stored settings on every call, so a retry uses whatever id
        // is stored at that moment.
        params.put("hl_id", SettingsUtils.getGalleryID(context));
        HttpUtil.post(GetCommand.getGalleryLianbao(), params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    GalleryLianbao galleryLianbao = gson.fromJson(response.toString(), GalleryLianbao.class);
                    // A null info leaves the grid and the error layout as they were; only a
                    // non-null list hides the error layout and replaces the grid contents.
                    if(galleryLianbao.getInfo()!=null) {
                        layout_error.setVisibility(View.GONE);
                        adapter_lianbao.setList(galleryLianbao.getInfo());
                        adapter_lianbao.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    // Malformed JSON, or a null result from Gson on an empty body, lands here and
                    // shows the error layout so the user can retry.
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
                // onFinish follows both success and failure, so the loading layout is hidden in
                // every case.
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
                // Tapping the error image repeats the full request, showing the loading layout
                // again until it finishes.
                loadData();
                break;
        }
    }
}
