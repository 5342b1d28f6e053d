/*
 * Two-tab screen that switches between two fragments declared in the layout at container_songpai
 * and container_dianpu. On create, both are hidden and the first one is shown. Each tab's click
 * restyles both tabs, giving the chosen one a filled background and white text and the other a
 * border and gray text, then commits a new transaction that hides both fragments and shows the
 * chosen one. The back icon calls finish directly.
 */
package com.dorrerel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnero.R;

public class EArtsManageActivity extends WrapperActivity{
    private static final String TAG = "EArtsManageActivity";

    private ImageView ivBack;
    private TextView title;
    private TextView tv_songpai;
    private TextView tv_dianpu;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Index 0 holds the fragment in container_songpai and index 1 the one in container_dianpu;
     * both click handlers and onCreate rely on this order.
     */
    private Fragment fragments[];

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_arts_manage);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setText("作品管理");

        fragments = new Fragment[2];
        fragmentManager = getSupportFragmentManager();
        // The fragments are looked up by container id, so they must already exist once
        // setContentView has inflated the layout; lookups before that would return null.
        fragments[0] = fragmentManager.findFragmentById(R.id.container_songpai);
        fragments[1] = fragmentManager.findFragmentById(R.id.container_dianpu);
        // Hiding both and then showing one leaves exactly one visible, whatever the state was
        // before.
        fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[0]).hide(fragments[1]);
        fragmentTransaction.show(fragments[0]).commit();
        // Only click handlers are attached here, so the tab styling at startup comes from the
        // layout.
        setFragmentIndicator();
    }

    private void setFragmentIndicator() {
        tv_songpai = (TextView) findViewById(R.id.tv_songpai);
        tv_songpai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_songpai.setBackgroundResource(R.drawable.left_round_gray_bg);
                tv_songpai.setTextColor(getResources().getColor(R.color.white));
                tv_dianpu.setBackgroundResource(R.drawable.right_round_gray_border);
                tv_dianpu.setTextColor(getResources().getColor(R.color.trade_gray_text_color));
                // A committed transaction can't be reused, so every click starts a new one from
                // fragmentManager.
                fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[0]).hide(fragments[1]);
                fragmentTransaction.show(fragments[0]).commit();
            }
        });
        tv_dianpu = (TextView) findViewById(R.id.tv_dianpu);
        tv_dianpu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_songpai.setBackgroundResource(R.drawable.left_round_gray_border);
                tv_songpai.setTextColor(getResources().getColor(R.color.trade_gray_text_color));
                tv_dianpu.setBackgroundResource(R.drawable.right_round_gray_bg);
                tv_dianpu.setTextColor(getResources().getColor(R.color.white));
                fragmentTransaction = fragmentManager.beginTransaction().hide(fragments[0]).hide(fragments[1]);
                fragmentTransaction.show(fragments[1]).commit();
            }
        });
    }
}
