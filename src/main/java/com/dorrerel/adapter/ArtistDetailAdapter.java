/*
 * Adapts a caller-owned list of editor_info to rows that show each artist's picture and name. The
 * count comes from ListUtils.getSize, which treats a null list as empty, so the adapter can be
 * attached before setList.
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

import com.dorrerel.model.editor_info;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.ArrayList;

/**
 * The artists of one letter group or of a search, one row each with picture and name. The list is
 * kept by reference: callers append to it and then notify.
 */
public class ArtistDetailAdapter extends BaseAdapter {
	private ArrayList<editor_info> list;
	private Context context;
	private LayoutInflater inflater;

	public ArtistDetailAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setList(ArrayList<editor_info> list) {
		this.list = list;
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
		if (convertView == null) {
			// A recycled row is reused as is; its two views are looked up again on every call
			// because no holder is kept.
			convertView = inflater.inflate(R.layout.item_artist_manage, null);
		}
		ImageView img_artist = (ImageView) convertView.findViewById(R.id.img_artist);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		// Both the picture and the name are set on every bind, so a recycled row never keeps the
		// previous artist's values.
		ImageLoaderUtil.loadImage(context, list.get(position).getEditor_image(), img_artist);
		tv_name.setText(list.get(position).getEditor_name());
		return convertView;
	}
}
