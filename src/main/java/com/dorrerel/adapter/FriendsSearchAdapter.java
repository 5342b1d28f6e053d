/*
 * Binds friend-search results to rows that show a portrait, a nickname, a user-type label and a
 * follow button, reusing inflated rows through a ViewHolder. Tapping the portrait, name or type
 * label opens WeiShareCheckMaterial with that user's id. Tapping the follow button checks for a
 * self-follow and for an existing contact before calling addAttention. addAttention sends an HTTP
 * GET and reports the JSON result through one reused Toast. Rows and click handlers all read the
 * shared list field by index.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.AddContactActivity;
import com.dorrerel.activity.AlertDialog;
import com.dorrerel.activity.WeiShareCheckMaterial;
import com.dorrerel.model.FriendsSearch.FriendInfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.popup.ActionItem;
import com.dalnero.R;

import java.util.List;

import org.json.JSONObject;

public class FriendsSearchAdapter extends BaseAdapter {
	/**
	 * Public and reassigned by setList; click handlers index into it when tapped, not when bound,
	 * so changing it changes what a later tap refers to.
	 */
	public List<FriendInfo> list;
	private Context context;
	private LayoutInflater inflater;
	private ActionItem itemCancel;
	private String myuserid;
	
	protected Toast mToast;

	public FriendsSearchAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemCancel = new ActionItem(context, "取消关注");
		// Read once here; addAttention always sends this value as user_id, so a login change after
		// construction is not seen by this adapter.
		myuserid=SettingsUtils.getUserId(context);
		// One Toast is reused by showTip, so a new tip replaces the text of the previous one
		// instead of queuing another.
		mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
	}

	@Override
	public int getCount() {

		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {

		// Null only for an empty or null list; for a non-empty list an out-of-range position
		// throws from List.get.
		return isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int pos=position;
		// Inflate and look up the child views only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friends_search, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_potrait);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_usertype = (TextView) convertView
					.findViewById(R.id.tv_usertype);
			holder.add_attention = (Button) convertView
					.findViewById(R.id.add_attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A value of "1" in this static flag hides the follow button; otherwise a new listener
		// replaces the one left on a recycled row.
		if("1".equals(AddContactActivity.isHidenJiaGuanzhu)){
			holder.add_attention.setVisibility(View.GONE);
		}else{
			holder.add_attention.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// The self check compares user names, and the second check looks up the
					// friend's user_id in the contact map; the request is sent only when both
					// checks fail.
					if(DorrerelAplication.getInstance().getUserName().equals(list.get(pos).getUser_name())){
						context.startActivity(new Intent(context, AlertDialog.class).putExtra("msg","不能关注自己"));
					}else if(DorrerelAplication.getInstance().getContactList().containsKey(list.get(pos).getUser_id())){
						context.startActivity(new Intent(context, AlertDialog.class).putExtra("msg","您已关注过该用户"));
					}else{
						addAttention(pos);
					}
					
				}
			});
		}
		
		holder.imageView.setClickable(true);
		holder.imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, WeiShareCheckMaterial.class);
				intent.putExtra("data", list.get(pos).getUser_id());
				context.startActivity(intent);
			}
		});
		
		holder.tv_name.setText(list.get(position).getUser_nickname());
		holder.tv_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, WeiShareCheckMaterial.class);
				intent.putExtra("data", list.get(pos).getUser_id());
				context.startActivity(intent);
			}
		});
		// A type of "0" selects the first label and any other value selects the second.
		holder.tv_usertype
		.setText(list.get(position).getUser_type().equals("0")?"普通用户":"店主");
		holder.tv_usertype.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(context, WeiShareCheckMaterial.class);
				intent.putExtra("data", list.get(pos).getUser_id());
				context.startActivity(intent);
			}
		});
		// The head URL is stored as the view's tag before the cache call; when IMAGE_CACHE.get
		// returns false the placeholder drawable is shown instead.
		holder.imageView
		.setTag(list.get(position).getUser_head());
		if (!DorrerelAplication
		.getInstance().IMAGE_CACHE.get(list.get(position).getUser_head(), holder.imageView)) {
			holder.imageView.setImageResource(R.drawable.occupy_img);
		}
		return convertView;
	}

	
	public List<FriendInfo> getList() {
		return list;
	}

	/**
	 * The previous list's contents are cleared before the reference is replaced, so a caller still
	 * holding that old list sees it emptied.
	 */
	public void setList(List<FriendInfo> list) {
		if (!ListUtils.isEmpty(this.list)) {
			this.list.clear();
		}
		this.list = list;
		
	}
	

	private boolean isEmpty(List<FriendInfo> imageList) {

		return ListUtils.isEmpty(imageList);

	}
	
	/**
	 * Sends user_id and friend_id for the row at this position; the outcome is shown only as a
	 * tip.
	 */
	private void addAttention(final int position) {
		RequestParams params = new RequestParams();
		params.put("user_id", myuserid);
		params.put("friend_id", list.get(position).getUser_id());
		Log.d("AddFriend", GetCommand.addAttention() + "?" + params.toString());
		HttpUtil.get(GetCommand.addAttention(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {

						Log.d("MyAttentionAdapter", content.toString());
						try {
							JSONObject json = new JSONObject(content);
							// Result 1 means success and also sets the refresh flag, 2 means
							// already followed, and any other code gives the failure tip.
							if (json.getInt("result") == 1) {
								showTip("关注成功！");
								SettingsUtils.setIsNeedRefreshAttention(context,true);
							}else if(json.getInt("result") == 2){
								showTip("您已经关注过该用户！");
							} else {
								showTip("添加关注失败！");
							}
						} catch (Exception e) {
							showTip("添加关注失败！");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						Log.e("MyAttentionAdapter", " onFailure"
								+ error.toString());
						showTip("因为网络原因，添加关注失败！");

					}

					@Override
					public void onFinish() {
					}
				});
	}
	
	protected void showTip(String text) {
		mToast.setText(text);
		mToast.show();
	}

	/**
	 * Holds the row's child views so getView can skip findViewById on recycled rows.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView tv_name;
		TextView tv_usertype;
		Button add_attention;
	}

}
