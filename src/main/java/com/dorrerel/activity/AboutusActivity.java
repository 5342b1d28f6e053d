/*
 * Shows a static about screen. onCreate removes the window title, inflates the layout and calls
 * init, which sets the header text, sends clicks on the back icon to this activity's onClick, and
 * stores the four contact rows and their labels in fields. The back icon and the hardware Back key
 * both close the screen through activityFinish.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnero.R;

/**
 * 关于我们
 */
public class AboutusActivity extends WrapperActivity {
    private static final String TAG = "AboutusActivity";

    /**
     * Header text view from the layout; init sets it to the about-us string resource.
     */
    private TextView title;

    private ImageView ivBack;
    private RelativeLayout layout_sina, layout_baidu, layout_qq, layout_phone;
    private TextView tv_sina, tv_baidu, tv_qq, tv_phone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_aboutus);
        init();
    }

    private void init() {
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.aboutus);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        // Clicks arrive in onClick below, which picks the action by view id.
        ivBack.setOnClickListener(this);

        layout_sina = (RelativeLayout) findViewById(R.id.layout_sina);
        tv_sina = (TextView) findViewById(R.id.tv_sina);
        layout_baidu = (RelativeLayout) findViewById(R.id.layout_baidu);
        tv_baidu = (TextView) findViewById(R.id.tv_baidu);
        layout_qq = (RelativeLayout) findViewById(R.id.layout_qq);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        layout_phone = (RelativeLayout) findViewById(R.id.layout_phone);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }

        }
    };

    /**
     * Only Back is consumed, closing the screen through activityFinish; other keys reach the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon has a case here, so clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.ivBack:
                activityFinish();
                break;
        }
    }
}
