/*
 * Shows the user's chat groups in a list whose first three rows are fixed entries, opening the
 * new-friends, public-group and group-create screens, with the groups in the rows after them. On
 * every resume, refreshGroup reads the group ids known to EMGroupManager, joins them with commas,
 * and loadGroups posts them to the server. The JSON reply is parsed with Gson into grouplist,
 * which is the same list the adapter was built on, so notifyDataSetChanged redraws it. The adapter
 * is created in onActivityCreated, which the lifecycle runs before onResume, so refreshGroup can
 * rely on it.
 */
package com.dorrerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.GroupCreateActivity;
import com.dorrerel.activity.GroupPublicActivity;
import com.dorrerel.activity.NewFriendsMsgActivity;
import com.dorrerel.adapter.GroupAdapter;
import com.dorrerel.domain.User;
import com.dorrerel.model.GroupList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends Fragment {
	private String TAG = "MyGroupFragment";
	private ListView groupListView; 
	/**
	 * Backing list shared with groupAdapter. It is cleared and refilled in place, never replaced,
	 * so the adapter keeps seeing the current rows.
	 */
	protected List<GroupList.GroupModel> grouplist = new ArrayList<GroupList.GroupModel>();
	
	private GroupAdapter groupAdapter;
	
	/**
	 * Points at the live fragment from onActivityCreated until onDestroy, and is null outside that
	 * span.
	 */
	public static GroupFragment instance;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group, container, false);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        instance = this;
        groupListView = (ListView) getView().findViewById(R.id.list);
		groupAdapter =new GroupAdapter(getActivity(),1,grouplist);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every tap, including taps on the fixed rows, is stopped with a toast until
				// SettingsUtils reports a login.
				if(!SettingsUtils.getLogin(getActivity())){
					Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_LONG).show();
				}
				else if(position == 0){//新的朋友
					// Opening the new-friends screen first zeroes the unread count of the contact
					// stored under item_new_friends.
					User user = DorrerelAplication.getInstance().getContactList().get("item_new_friends");
					user.setUnreadMsgCount(0);
					startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
				}else if(position == 2){//创建群聊	
					startActivityForResult(new Intent(getActivity(),GroupCreateActivity.class),
							0);
				}else if(position == 1){
					startActivityForResult(new Intent(getActivity(),GroupPublicActivity.class),
							0);
				}else{
					// Group rows start after the three fixed rows, so the adapter index is
					// position minus 3. Tapping position 5 opens the chat for the group at index 2
					// and passes its hx_group_id.
					Intent intent = new Intent(getActivity(),ChatActivity.class);
					intent.putExtra("chatType", 2);				
					intent.putExtra("groupId", groupAdapter.getItem(position - 3).getHx_group_id());
					startActivityForResult(intent, 0);
				}
			}
			
		});
		// Marks the group list as stale. loadGroups clears this flag only after a reply parses.
		SettingsUtils.setIsNeedRefreshGroup(getActivity(), true);
	}
	
	@Override  
    public void setUserVisibleHint(boolean isVisibleToUser) {  
        super.setUserVisibleHint(isVisibleToUser);  
        if (isVisibleToUser) {  
        	Log.d(TAG,"resume");
        } else {  
        	Log.d(TAG,"pause");
        }  
    }
	
	public void onPublicGroups(View view) {
	}
	@Override
	public void onResume() {
		super.onResume();
		refreshGroup();//刷新群聊
	}
	
	private void refreshGroup(){
		List<EMGroup> hxgrouplist;//环信的群聊信息
		hxgrouplist =  EMGroupManager.getInstance().getAllGroups();
    	// Ids are joined with commas and no trailing comma, so groups a, b, c give a,b,c. With no
    	// groups, the list is emptied locally and no request is sent.
    	if(!hxgrouplist.isEmpty()){
    	    StringBuilder sb = new StringBuilder();
    	    for(int i = 0;i < hxgrouplist.size();i++){
    	    	sb.append(hxgrouplist.get(i).getGroupId());
    	    	if(i < (hxgrouplist.size()-1))	sb.append(",");
    	    }
    	    	
    	    loadGroups(sb.toString());
    	}else{
    		grouplist.clear();
    		groupAdapter.notifyDataSetChanged();
    	}
	}
	
	private void loadGroups(String group_id){
		RequestParams params = new RequestParams();
		// The token is whatever SettingsUtils last stored as the password: the MD5 of the typed
		// password after a phone login, or the server's user_password after a WEIXIN login.
		params.put("token", SettingsUtils.getPassword(getActivity()));//登陆密码
		params.put("hx_group_id", group_id);
		params.put("group_id", "''");
		// the token is left out of the log
		Log.d(TAG,"hx_group_id=" + group_id);
		HttpUtil.post(GetCommand.getGroups(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d(TAG,content.toString());
				try {
					Gson gson = new Gson();
					// If fromJson throws, the catch only redraws, so the old rows and the stale
					// flag both stay as they were.
					GroupList u = gson.fromJson(content.toString(), GroupList.class);
					SettingsUtils.setIsNeedRefreshGroup(getActivity(), false);
					grouplist.clear();
					grouplist.addAll(u.getInfo());
					groupAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					Log.e(TAG, "parse groups failed: " + e.toString());
					groupAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
			}

			// A network failure is only logged, and the list keeps its previous rows.
			@Override
			public void onFailure(Throwable error) {
				// 失败，调用
				Log.e(TAG, " onFailure" + error.toString());
			}

		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it does not outlive the fragment.
		instance = null;
	}
}
