/*
 * Binds myattentionuser entries to rows of avatar, nickname and a user-kind label, keeping a
 * ViewHolder as each row's tag. getList and setList share one reference with the caller, so the
 * caller can change entries in place and then notify.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.myattentionuser;
import com.dalnero.R;

import java.util.List;

/**
 * Rows of the follows and fans lists: avatar, nickname and the kind of user.
 */
public class MyAttentionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<myattentionuser> list;

	public MyAttentionAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_myattention, null);
			holder = new ViewHolder();
			holder.img_potrait = (ImageView) convertView.findViewById(R.id.img_potrait);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_usertype = (TextView) convertView.findViewById(R.id.tv_usertype);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		myattentionuser user = list.get(position);
		holder.tv_name.setText(user.getUser_nickname());
		// "0" gives 普通用户; every other value, null included, gives 店主.
		holder.tv_usertype.setText("0".equals(user.getUser_type()) ? "普通用户" : "店主");
		holder.img_potrait.setTag(user.getUser_head());
		// A cache miss shows the placeholder, so a recycled row never keeps another user's avatar.
		if (!DorrerelAplication.IMAGE_CACHE.get(user.getUser_head(), holder.img_potrait)) {
			holder.img_potrait.setImageResource(R.drawable.occupy_img);
		}
		return convertView;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<myattentionuser> getList() {
		return list;
	}

	public void setList(List<myattentionuser> list) {
		this.list = list;
	}

	/**
	 * Views of one row, found once at inflation.
	 */
	static class ViewHolder {
		ImageView img_potrait;
		TextView tv_name, tv_usertype;
	}
}
