/*
 * Feeds a grid one cell per local file path, in list order. setImageList keeps the caller's list
 * object itself, so after adding or removing paths the caller calls notifyDataSetChanged to
 * redraw. Each getView decodes the path's file into a bitmap again whenever the cell is shown.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.dalnero.R;

import java.util.List;

/**
 * The pictures picked for a new share, by their local paths.
 */
public class WeishareImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> imageList;

	public WeishareImageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A list that was never set counts as zero cells, since ListUtils.getSize treats null as
		// empty.
		return ListUtils.getSize(imageList);
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled cell is reused as it is; only its image is replaced below.
			convertView = inflater.inflate(R.layout.item_weishare_img, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// decodeFile gives null for a missing or undecodable file, which leaves the cell blank
		// instead of throwing.
		img.setImageBitmap(BitmapFactory.decodeFile(imageList.get(position)));
		return convertView;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
}
