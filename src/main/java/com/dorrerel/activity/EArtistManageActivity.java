/*
 * Shows artists under the 26 letters A to Z in an expandable list, with one child list per letter
 * kept in childList and passed to the adapter during setup. The search button sends the typed text
 * to EArtistSearchActivity under the "data" extra. The add icon opens EArtistEditActivity with
 * request code 1, and a RESULT_OK reply empties every letter's list and tells the adapter to
 * redraw. Back, from the key or the icon, goes through activityFinish.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.ArtistManageAdapter;
import com.dorrerel.model.EditorInfoList;
import com.dorrerel.model.editor_info;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.ArrayList;

public class EArtistManageActivity extends WrapperActivity {
    private static final String TAG = "EArtistManageActivity";

    private TextView title;
    private ImageView ivBack;
    private ImageView import_contact;
    private ImageButton search;
    private ArtistManageAdapter adapter;
    private ExpandableListView list;
    private EditText et_search_content;
    /**
     * Group labels for the list: index i here pairs with index i in childList, so the two must
     * stay the same length and order.
     */
    String[] letter={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    /**
     * One inner list per letter, filled in by addEmptySubList before the adapter is built; code
     * here changes the inner lists and then calls notifyDataSetChanged on the adapter.
     */
    private ArrayList<ArrayList<editor_info>> childList=new ArrayList<ArrayList<editor_info>>();

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws when the window
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_artist_manage);
        init();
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

        search=(ImageButton)findViewById(R.id.search);
        search.setOnClickListener(this);
        et_search_content=(EditText)findViewById(R.id.et_search_content);

        list=(ExpandableListView)findViewById(R.id.list);
        // Must run before the adapter is built so there are 26 groups, one per letter.
        addEmptySubList();
        adapter = new ArtistManageAdapter(context,letter,childList);
        list.setAdapter(adapter);
    }

    private void loadData(final int position){
        RequestParams params = new RequestParams();
        params.put("token", SettingsUtils.getPassword(this));
        params.put("editor_name_begin", letter[position]);
        HttpUtil.post(GetCommand.getArtistListByFirstLetter(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, response.toString());
                try {
                    Gson gson = new Gson();
                    EditorInfoList editorInfoList = gson.fromJson(response.toString(), EditorInfoList.class);
                    if(editorInfoList.getInfo()!=null) {
                        childList.get(position).addAll(editorInfoList.getInfo());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            };

            @Override
            public void onFailure(Throwable error) {
                Log.e(TAG, " onFailure" + error.toString());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An artist was added: the open letters load again, with it.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Each inner list is cleared in place, not replaced, so the outer list keeps the same
            // 26 list objects that were handed to the adapter.
            for (ArrayList<editor_info> artists : childList) {
                artists.clear();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void addEmptySubList(){
        // With 26 letters this adds 26 empty lists. It runs once, from init; a second call would
        // append 26 more and break the match with letter.
        for(int i=0;i<letter.length;i++){
            ArrayList<editor_info> infolist = new ArrayList<editor_info>();
            childList.add(infolist);
        }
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
            case R.id.search:
                // Only a zero-length field is rejected; text made only of spaces has a length of 1
                // or more and is sent to the search screen.
                if (et_search_content.getText().toString().length() < 1) {
                    showTip("搜索条件不能为空！");
                } else {
                    Intent intentSearch = new Intent(this, EArtistSearchActivity.class);
                    intentSearch.putExtra("data", et_search_content.getText().toString());
                    startActivity(intentSearch);
                }
                break;
            case R.id.import_contact:
                Intent intent = new Intent(this, EArtistEditActivity.class);
                // Request code 1 is the value onActivityResult checks before clearing the lists.
                startActivityForResult(intent, 1);
                break;
        }
    }
}
