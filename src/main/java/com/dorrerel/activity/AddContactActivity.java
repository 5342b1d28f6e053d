/*
 * Lets the user find people to add. On open it requests a recommendation list. A search with the
 * typed key starts from either the keyboard's search action or the search button. Every request
 * goes through loadData, which shows a blocking progress dialog, sends the user id and the current
 * key to one of two endpoints, parses the JSON reply into FriendsSearch and hands its info list to
 * the adapter behind the ListView. When the server reports an error, its message is shown by
 * starting the AlertDialog activity.
 */
package com.dorrerel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.FriendsSearchAdapter;
import com.dorrerel.model.FriendsSearch;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class AddContactActivity extends WrapperActivity {
    private static final String TAG = "AddContactActivity";
    private TextView title;

    private ImageView ivBack;
    private EditText editText;
    /**
     * onCreate sets this from the launching intent's "hiden" extra, so it is null when that extra
     * is absent. Because it is static, it keeps the value from the most recently created screen.
     */
    public static String isHidenJiaGuanzhu = "0";

    private ListView list;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);

        title = (TextView) findViewById(R.id.title);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        ivBack.setOnClickListener(this);
        isHidenJiaGuanzhu = getIntent().getStringExtra("hiden");

        editText = (EditText) findViewById(R.id.edit_note);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search action is handled. A blank key, including one made only of
                // spaces, shows a tip instead of sending a query. False is returned in every case,
                // so the editor still applies its default action handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strKey = AddContactActivity.this.editText.getText()
                            .toString();
                    if (strKey.trim().isEmpty()) {
                        hideKeyboard();
                        showTip("请输入查找关键字");
                        return false;
                    }
                    loadData(1);
                    hideKeyboard();
                    return false;
                }
                return false;
            }
        });
        searchBtn = (Button) findViewById(R.id.search);
        searchBtn.setOnClickListener(this);
        adapter = new FriendsSearchAdapter(context);
        list = (ListView) findViewById(R.id.list);


        list.setAdapter(adapter);
        // Type 0 asks for recommendations. The key parameter is still sent and carries the field's
        // current text, which is normally empty at this point.
        loadData(0);
    }

    /**
     * 加载数据：type 为 0 时加载推荐好友，否则按关键字搜索
     */
    private void loadData(int type) {
        // The dialog is indeterminate and the user cannot cancel it. It stays up until onFinish
        // dismisses it.
        progressDialog = ProgressDialog.show(this, "加载中...", "请稍等...", true,
                false);
        RequestParams params = new RequestParams();
        params.put("user_id", SettingsUtils.getUserId(context));// 自己的id
        params.put("key", editText.getText().toString());
        String url = GetCommand.friendsSearch();
        // Any type other than 0 keeps the search endpoint: loadData(1) calls friendsSearch, and
        // loadData(0) switches to friendsRecommend.
        if (type == 0) {
            url = GetCommand.friendsRecommend();
        }
        com.dorrerel.util.HttpUtil.get(url, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        Log.d(TAG, content.toString());
                        try {
                            Gson gson = new Gson();
                            FriendsSearch entity = gson.fromJson(
                                    content.toString(), FriendsSearch.class);
                            // A result of 1 replaces the adapter's list with info and redraws it.
                            // Any other value starts the AlertDialog activity with the server's
                            // message and leaves the list unchanged.
                            if (entity.getResult() == 1) {
                                adapter.setList(entity.getInfo());
                                adapter.notifyDataSetChanged();
                            } else {
                                Intent intent = new Intent(context,
                                        AlertDialog.class).putExtra("msg",
                                        entity.getResult_message());
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // A malformed body or a null parsed entity ends up here and only
                            // prints the stack trace, so the list stays as it was.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        Log.e(TAG, " onFailure" + error.toString());
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after both onSuccess and onFailure, so the dialog closes
                        // whatever the outcome.
                        progressDialog.dismiss();
                    }
                });
    }

    private FriendsSearchAdapter adapter;
    private Button searchBtn;

    /**
     * 搜索联系人
     */
    public void searchContact() {
        String key = editText.getText().toString();
        // Unlike the keyboard path, this check rejects only an empty key, so a key of spaces still
        // starts a search. An empty key is reported through the AlertDialog activity rather than a
        // tip.
        if (TextUtils.isEmpty(key)) {
            startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
                    "请输入查找关键字"));
        } else {
            hideKeyboard();
            loadData(1);
        }
    }

    /**
     * Consumes only Back, as in the other screens; other keys reach the default handling.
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
        switch (v.getId()) {
            case R.id.ivBack:
                activityFinish();
                break;
            case R.id.search:
                searchContact();
                break;
            default:
                break;
        }
    }
}
