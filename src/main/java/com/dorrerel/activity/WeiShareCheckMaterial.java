/*
 * Shows another user's profile, identified by the "data" extra, and lets the signed-in user
 * follow, unfollow, open the user's shop, view their shares or start a chat. loadInfo posts the
 * token, the viewed id and the signed-in id, and addview fills the views from the parsed reply.
 * addview also sets isFriend, hishlid and user_nickname, which the click handlers read later.
 * isFriend decides whether the follow button sends the add or the cancel request, and chat is
 * offered only while it is true. An optional "tel" extra shows a phone row.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.WeishareUser;
import com.dorrerel.model.shareuserinfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.UserUtils;
import com.dorrerel.view.CircleImageView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeiShareCheckMaterial extends WrapperActivity {

    private TextView title;
    private ImageView ivBack;
    private RelativeLayout layout_loading;
    private RelativeLayout layout_error;
    private ImageView img_error;
    private CircleImageView iv_user_head;
    private TextView tv_user_name;
    private TextView tv_user_type;
    private TextView tv_level;
    private ImageView iv_sex;
    private TextView tv_score;
    private ImageView iv_level;
    private TextView tv_gallery;
    private RelativeLayout layout_gallery;
    private RelativeLayout layout_tel;
    private TextView tel_number;
    private ImageView iv_gallery_jiantou;
    private TextView tv_pay_attention;
    private TextView tv_personal_info;
    private TextView tv_personal_sign;
    private TextView tv_love_label;
    private RelativeLayout layout_Latest_works;
    private ImageView iv_Latest_works1;
    private ImageView iv_Latest_works2;
    private ImageView iv_Latest_works3;
    private Button btn_start_chat;
    private String userid;
    private static final String TAG = "WeiShareCheckMaterial";
    /**
     * Replaced wholesale by the reply's list in addview. Only its first three entries are used,
     * for the three thumbnails.
     */
    private List<shareuserinfo.ShareInfo> list = new ArrayList<shareuserinfo.ShareInfo>();
    /**
     * The shop id from the profile. The initial "0" is the value the shop click treats as having
     * no shop.
     */
    private String hishlid = "0";
    /**
     * The follow state as this screen knows it. It is set from is_friend on each load and updated
     * after a successful add or cancel. The follow and chat clicks both branch on it.
     */
    private boolean isFriend = false;
    private View view_fenge;
    /**
     * Passed to the chat screen as "userName".
     */
    private String user_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weishare_check_material);
        // The same "data" key is what WeiSShareHisShareActivity reads and what the latest-works
        // click passes on.
        userid = this.getIntent().getStringExtra("data");
        // Only null is checked here. Empty or "0" ids are sent to the server unchanged.
        if (userid == null) {
            this.finish();
        }
        init();
        loadInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // init is not re-run, so the phone row keeps the state set from the intent that created
        // the activity. The profile views are refilled by the new load.
        userid = intent.getStringExtra("data");
        if (userid == null) {
            this.finish();
        }
        loadInfo();
    }

    private void init() {
        title = (TextView) this.findViewById(R.id.title);
        title.setText(R.string.look_material);
        ivBack = (ImageView) this.findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        ivBack.setOnClickListener(this);
        layout_loading = (RelativeLayout) this.findViewById(R.id.layout_loading);
        layout_error = (RelativeLayout) this.findViewById(R.id.layout_error);
        img_error = (ImageView) this.findViewById(R.id.img_error);
        img_error.setClickable(true);
        img_error.setOnClickListener(this);
        iv_user_head = (CircleImageView) this.findViewById(R.id.iv_user_head);
        tv_user_name = (TextView) this.findViewById(R.id.tv_user_name);
        tv_user_type = (TextView) this.findViewById(R.id.tv_user_type);
        tv_level = (TextView) this.findViewById(R.id.tv_level);
        iv_sex = (ImageView) this.findViewById(R.id.iv_sex);
        tv_score = (TextView) this.findViewById(R.id.tv_score);
        iv_level = (ImageView) this.findViewById(R.id.iv_level);
        tv_pay_attention = (TextView) this.findViewById(R.id.tv_pay_attention);
        tv_pay_attention.setOnClickListener(this);
        tv_gallery = (TextView) this.findViewById(R.id.tv_gallery);
        layout_gallery = (RelativeLayout) this.findViewById(R.id.layout_gallery);
        layout_gallery.setOnClickListener(this);
        // The shop row starts hidden. addview later only changes its clickability and the arrow.
        layout_gallery.setVisibility(View.GONE);
        layout_tel = (RelativeLayout) this.findViewById(R.id.layout_tel);
        tel_number = (TextView) this.findViewById(R.id.tv_tel_number);
        view_fenge = this.findViewById(R.id.view_fenge);
        // The phone row and its divider are made visible only when the caller supplies a "tel"
        // extra.
        if ((getIntent().getStringExtra("tel") != null)) {
            layout_tel.setVisibility(View.VISIBLE);
            view_fenge.setVisibility(View.VISIBLE);
            tel_number.setText(getIntent().getStringExtra("tel"));
        }
        iv_gallery_jiantou = (ImageView) this.findViewById(R.id.iv_gallery_jiantou);
        tv_personal_info = (TextView) this.findViewById(R.id.tv_personal_info);
        tv_personal_sign = (TextView) this.findViewById(R.id.tv_personal_sign);
        tv_love_label = (TextView) this.findViewById(R.id.tv_love_label);
        layout_Latest_works = (RelativeLayout) this.findViewById(R.id.layout_Latest_works);
        layout_Latest_works.setOnClickListener(this);
        iv_Latest_works1 = (ImageView) this.findViewById(R.id.iv_Latest_works1);
        iv_Latest_works2 = (ImageView) this.findViewById(R.id.iv_Latest_works2);
        iv_Latest_works3 = (ImageView) this.findViewById(R.id.iv_Latest_works3);
        btn_start_chat = (Button) this.findViewById(R.id.btn_start_chat);
        btn_start_chat.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activityFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void loadInfo() {
        // The overlay is shown for every load, including retries, and hidden in onFinish.
        layout_loading.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("token", SettingsUtils.getPassword(this));
        params.put("user_id", userid);
        // The signed-in user's id is sent with the viewed id. The reply's is_friend flag, read in
        // addview, then drives the follow button.
        params.put("self_id", SettingsUtils.getUserId(context));
        Log.d(TAG, GetCommand.getShareUserInfo());
        HttpUtil.post(GetCommand.getShareUserInfo(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final String response) {
                Log.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    WeishareUser u = gson.fromJson(response.toString(), WeishareUser.class);
                    // A reply without info leaves the views and the error layout unchanged.
                    if (u.getInfo() != null) {
                        layout_error.setVisibility(View.GONE);
                        addview(u.getInfo());
                    }
                } catch (Exception e) {
                    // Any exception from parsing, or from the parts of addview outside its own try
                    // block, shows the error layout.
                    layout_error.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                Log.e(TAG, " onFailure" + error.toString());
                layout_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                layout_loading.setVisibility(View.GONE);
            }

        });
    }

    private void addAttention() {
        // The button is disabled while the request runs, which prevents duplicate taps. onFinish
        // re-enables it on both success and failure.
        tv_pay_attention.setClickable(false);
        RequestParams params = new RequestParams();
        params.put("token", SettingsUtils.getPassword(this));
        params.put("user_id", SettingsUtils.getUserId(context));
        params.put("friend_id", userid);
        HttpUtil.post(GetCommand.addAttention(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final String response) {
                Log.d(TAG, response.toString());
                try {
                    JSONObject json = new JSONObject(response);
                    // A result of 1 is a new follow and also sets the refresh-attention flag. A
                    // result of 2 means the user was already followed, so the state is updated but
                    // the flag is not set. Any other result, or a reply that cannot be parsed,
                    // counts as failure and leaves isFriend unchanged.
                    if (json.getInt("result") == 1) {
                        showTip("关注成功！");
                        tv_pay_attention.setText("取消关注");
                        isFriend = true;
                        SettingsUtils.setIsNeedRefreshAttention(context, true);
                    } else if (json.getInt("result") == 2) {
                        showTip("您已经关注过该用户！");
                        tv_pay_attention.setText("取消关注");
                        isFriend = true;
                    } else {
                        showTip("添加关注失败！");
                    }
                } catch (Exception e) {
                    showTip("添加关注失败！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                Log.e(TAG, " onFailure" + error.toString());
                showTip("因为网络原因，关注失败！");
            }

            @Override
            public void onFinish() {
                tv_pay_attention.setClickable(true);
            }
        });
    }

    /**
     * Mirrors addAttention. Only a result of 1 counts as success, which resets the label and
     * isFriend and sets the refresh flag.
     */
    private void cancelAttention() {
        tv_pay_attention.setClickable(false);
        RequestParams params = new RequestParams();
        params.put("token", SettingsUtils.getPassword(context));
        params.put("user_id", SettingsUtils.getUserId(context));
        params.put("friend_id", userid);
        HttpUtil.post(GetCommand.cancelAttention(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final String response) {
                Log.d("cancelAttention", response.toString());
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("result") == 1) {
                        showTip("取消关注成功！");
                        tv_pay_attention.setText("+关注");
                        isFriend = false;
                        SettingsUtils.setIsNeedRefreshAttention(context, true);
                    } else {
                        showTip("取消关注失败！");
                    }
                } catch (Exception e) {
                    showTip("取消关注失败！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                Log.e("cancelAttention", " onFailure" + error.toString());
                showTip("因为网络原因，取消关注失败！");
            }

            @Override
            public void onFinish() {
                tv_pay_attention.setClickable(true);
            }

        });
    }

    private void addview(shareuserinfo theuserinfo) {
        // The head URL is stored as the view's tag before the cache lookup. A false return from
        // the cache leaves the placeholder image.
        iv_user_head.setTag(theuserinfo.getUser_head());
        if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(theuserinfo.getUser_head(), iv_user_head)) {
            iv_user_head.setImageResource(R.drawable.occupy_img);
        }
        tv_user_name.setText(theuserinfo.getUser_nickname());
        // A user_type of "0" marks an ordinary user with no shop. Any other value shows the shop
        // name and makes the shop row clickable with its arrow.
        if (theuserinfo.getUser_type().equals("0")) {
            tv_user_type.setText("普通用户");
            tv_gallery.setText("无店铺");
            layout_gallery.setClickable(false);
            iv_gallery_jiantou.setVisibility(View.GONE);
        } else {
            tv_user_type.setText("店主");
            tv_gallery.setText(theuserinfo.getHl_name());
            layout_gallery.setClickable(true);
            iv_gallery_jiantou.setVisibility(View.VISIBLE);
        }
        // A sex value that matches neither string leaves iv_sex as it was.
        if (theuserinfo.getUser_sex().equals("男")) {
            iv_sex.setImageResource(R.drawable.gender_male_on);
        }
        if (theuserinfo.getUser_sex().equals("女")) {
            iv_sex.setImageResource(R.drawable.gender_female_on);
        }
        tv_score.setText(getString(R.string.score_number, theuserinfo.getUser_score()));
        // Level image and level text both come from UserUtils for the same level value.
        iv_level.setImageResource(UserUtils.getLevelImageByLevel(theuserinfo.getUser_level()));
        tv_level.setText(UserUtils.getLevelStringByLevel(theuserinfo.getUser_level()));
        if (theuserinfo.getIs_friend() == 1) {
            tv_pay_attention.setText("取消关注");
            isFriend = true;
        } else {
            tv_pay_attention.setText("+关注");
            isFriend = false;
        }
        tv_personal_info.setText(theuserinfo.getUser_explain());
        tv_personal_sign.setText(theuserinfo.getUser_sign());
        // Read later by the shop click, which rejects null, empty and "0".
        hishlid = theuserinfo.getHl_id();
        tv_love_label.setText(theuserinfo.getUser_editor());
        list = theuserinfo.getList();
        user_nickname = theuserinfo.getUser_nickname();
        // a slot without a work is hidden
        try {
            // Slot i is shown only if the list has more than i entries and entry i has a non-empty
            // image. For example, two entries where the second image is "" show only the first
            // thumbnail.
            if (list != null && list.size() > 0 && list.get(0).getShare_image() != null && !list.get(0).getShare_image().equals("")) {
                ImageLoaderUtil.loadImage(context, list.get(0).getShare_image(), iv_Latest_works1);
                iv_Latest_works1.setVisibility(View.VISIBLE);
            } else {
                iv_Latest_works1.setVisibility(View.GONE);
            }
            if (list != null && list.size() > 1 && list.get(1).getShare_image() != null && !list.get(1).getShare_image().equals("")) {
                ImageLoaderUtil.loadImage(context, list.get(1).getShare_image(), iv_Latest_works2);
                iv_Latest_works2.setVisibility(View.VISIBLE);
            } else {
                iv_Latest_works2.setVisibility(View.GONE);
            }
            if (list != null && list.size() > 2 && list.get(2).getShare_image() != null && !list.get(2).getShare_image().equals("")) {
                ImageLoaderUtil.loadImage(context, list.get(2).getShare_image(), iv_Latest_works3);
                iv_Latest_works3.setVisibility(View.VISIBLE);
            } else {
                iv_Latest_works3.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                this.activityFinish();
                break;
            case R.id.tv_pay_attention:
                // Nothing happens on this button when isLogin() returns false.
                if (isLogin()) {
                    // Viewing your own profile blocks only the add path. When isFriend is already
                    // true, the cancel request is sent even for your own id.
                    if (SettingsUtils.getUserId(this).equals(userid) && !isFriend) {
                        Toast.makeText(context, "不能加自己关注", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!isFriend) {
                            addAttention();
                        } else {
                            cancelAttention();
                        }
                    }
                }
                break;
            case R.id.layout_gallery:
                // A null, empty or "0" shop id shows a tip instead of opening GalleryActivity.
                if (hishlid != null && !hishlid.isEmpty() && !hishlid.equals("0")) {
                    Intent intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("data", hishlid);
                    context.startActivity(intent);
                } else {
                    showTip("店铺链接存在问题！");
                }
                break;
            case R.id.btn_start_chat:
                if (isLogin()) {
                    // Chat requires three checks in order: the follow state is true, the viewed id
                    // differs from the signed-in id, and the id is neither empty nor "0".
                    if (isFriend == false) {
                        showTip("关注后才可以发起聊天哟~");
                    } else {
                        if (SettingsUtils.getUserId(this).equals(userid)) {
                            Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
                        } else {


                            if(userid!=null&&!userid.isEmpty()&&!userid.equals("0")) {
                                Intent intentChat = new Intent(context, ChatActivity.class);
                                intentChat.putExtra("userId",userid);
                                intentChat.putExtra("userName",user_nickname);
                                startActivity(intentChat);
                            }else{
                                Toast.makeText(getApplication(),"抱歉暂时未能联系到该店主!",Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                break;
            case R.id.layout_Latest_works:
                // Opens the share list for the same id. That screen finishes itself for a null,
                // empty or "0" id.
                Intent intentHis = new Intent(context, WeiSShareHisShareActivity.class);
                intentHis.putExtra("data", userid);
                startActivity(intentHis);
                break;
            case R.id.img_error:
                // Retries the profile load with the current id.
                loadInfo();
                break;
            default:

                break;
        }

    }

}
