/*
 * Feeds a grid one avatar cell per liking user, looked up by that user's user_head value. Images
 * come from the application-wide IMAGE_CACHE, and a placeholder is shown whenever its get reports
 * false. The list is held by reference, so the caller refreshes the grid with notifyDataSetChanged
 * after changing it.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.sharegooduser;
import com.dalnero.R;

import java.util.List;

/**
 * The avatars of the users who liked a share.
 */
public class WeisharePotraitAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<sharegooduser> list;

	public WeisharePotraitAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// An unset list counts as zero cells.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share_potrait, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// The tag records which user_head this possibly recycled view was last bound to.
		img.setTag(list.get(position).getUser_head());
		if (!DorrerelAplication.IMAGE_CACHE.get(list.get(position).getUser_head(), img)) {
			// Setting the placeholder here keeps a recycled cell from still showing the previous
			// user's avatar.
			img.setImageResource(R.drawable.occupy_img);
		}
		return convertView;
	}

	public void setList(List<sharegooduser> list) {
		this.list = list;
	}
}
