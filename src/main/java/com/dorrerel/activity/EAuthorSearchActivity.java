/*
 * Lets the user pick an artist and returns that choice to the caller. Pressing confirm posts the
 * typed name as search_info to the name-search endpoint. The results replace the contents of
 * listdata, and the empty layout shows when no rows come back. Tapping a row finishes with
 * RESULT_OK and the extras editor_name and editor_id. The add button opens EArtistEditActivity
 * with model 1 and request code 1, and a RESULT_OK from it is passed straight on to this
 * activity's caller.
 */
package com.dorrerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.ArtistSearchAdapter;
import com.dorrerel.model.EditorInfoList;
import com.dorrerel.model.editor_info;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.ArrayList;

public class EAuthorSearchActivity extends WrapperActivity {
    private static final String TAG = "EArtistManageActivity";

    private ImageView ivBack;
    private TextView tv_add;

    private EditText search_keywords;
    private ImageButton clear;
    private Button confirm_button;
    private RelativeLayout layout_loading;
    private RelativeLayout layout_error;
    private ImageView img_error;
    private RelativeLayout layout_empty;
    private ListView list;
    private ArtistSearchAdapter adapter;
    /**
     * Handed to the adapter in init and refilled in place after each search. Row clicks read from
     * it by position, so its order must match the rows on screen.
     */
    private ArrayList<editor_info> listdata = new ArrayList<editor_info>();
    /**
     * Set only when confirm is pressed with non-empty text, and reused by the error-image retry.
     */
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
        setContentView(R.layout.activity_author_search);
        init();
    }

    private void init(){
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setClickable(true);
        ivBack.setOnClickListener(this);
        confirm_button = (Button)findViewById(R.id.confirm_button);
        confirm_button.setClickable(true);
        confirm_button.setOnClickListener(this);

        clear = (ImageButton) findViewById(R.id.clear);
        clear.setClickable(true);
        clear.setOnClickListener(this);

        search_keywords = (EditText) findViewById(R.id.search_keywords);
        search_keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while the field holds at least one character.
                if (s.toString().length() > 0) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);

                }
            }
        });

        tv_add = (TextView)findViewById(R.id.tv_add);
        tv_add.setClickable(true);
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setOnClickListener(this);

        layout_error = (RelativeLayout) findViewById(R.id.layout_error);
        img_error = (ImageView) findViewById(R.id.img_error);
        img_error.setClickable(true);
        img_error.setOnClickListener(this);
        layout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
        layout_empty = (RelativeLayout) findViewById(R.id.layout_empty);
        layout_empty.setVisibility(View.GONE);

        list = (ListView) findViewById(R.id.list);
        adapter = new ArtistSearchAdapter(context);
        adapter.setList(listdata);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent=new Intent();
                // position indexes listdata directly, so the third row returns the third entry's
                // name and id.
                intent.putExtra("editor_name", listdata.get(position).getEditor_name());
                intent.putExtra("editor_id", listdata.get(position).getEditor_id());
                // The result has to be set before finish so the caller receives it in its
                // onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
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
                    if(editorInfoList.getInfo()!=null) {
                        layout_error.setVisibility(View.GONE);
                        // Old results are cleared first; without this, a second search would
                        // append to the first search's rows.
                        listdata.clear();
                        listdata.addAll(editorInfoList.getInfo());
                        adapter.notifyDataSetChanged();
                        // The count is read after notifyDataSetChanged. A reply with an empty info
                        // list gives 0 rows and shows layout_empty.
                        if(adapter.getCount()>0){
                            layout_empty.setVisibility(View.GONE);
                        }else{
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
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
        // Only Back is consumed here. Other keys go to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                activityFinish();
                break;
            case R.id.confirm_button:
                searchContent = search_keywords.getText().toString();
                // isEmpty rejects only ""; a name made of spaces is still searched.
                if(searchContent.isEmpty()){
                    showTip("画家姓名不能为空！");
                    // Leaves the switch early, so loadData is skipped when no name was entered.
                    break;
                }
                loadData();
                break;
            case R.id.clear:
                search_keywords.setText("");
                break;
            case R.id.tv_add:
                Intent intent = new Intent(this, EArtistEditActivity.class);
                intent.putExtra("model", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_error:
                loadData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than RESULT_OK and request codes other than 1 are ignored here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The intent from the edit screen is passed on unchanged, so the caller gets
                    // whatever extras that screen set, with no editor_name or editor_id added
                    // here.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }
}
