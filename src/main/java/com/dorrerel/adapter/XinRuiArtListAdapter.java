/*
 * Binds art entries to rows that show a thumbnail, a name and a width-by-height size, and opens a
 * full-screen gallery when the thumbnail is tapped. The entry list comes in through setList or the
 * public field and is read directly on every bind. getView reuses row views through a ViewHolder
 * tag and rewrites every field, so recycled rows carry no stale text. A tap builds a one-item list
 * holding the entry's clear image and passes it to imageBrower, which packs it into an Intent for
 * ImageGalleryUrlActivity.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.activity.ImageGalleryUrlActivity;
import com.dorrerel.model.XinRuiArtList;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class XinRuiArtListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	public List<XinRuiArtList.XinRuiArt> list;

	public XinRuiArtListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		return isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_xinrui_art, null);
			holder = new ViewHolder();
			holder.img_art = (ImageView) convertView
					.findViewById(R.id.img_art); // 作品缩略图
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_inch = (TextView) convertView.findViewById(R.id.tv_inch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Labels carry Chinese prefixes. For example, width 60 and height 40 display as
		// "尺寸：60cm*40cm".
		holder.tv_name.setText("名称：" + list.get(position).getImg_name());
		holder.tv_inch.setText("尺寸："+list.get(position).getImg_width()+"cm*"
				+ list.get(position).getImg_height()+"cm");

		ImageLoaderUtil.loadImage(context, list.get(position)
				.getStar_thumbnail(), holder.img_art);

		holder.img_art.setClickable(true);
		// A new listener is set on each bind so that it captures this call's position. This
		// replaces any listener left from an earlier binding of a recycled view.
		holder.img_art.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> listImage = new ArrayList<String>();
				listImage.add(list.get(position).getStar_clear_img());
				// The index is 0 because the gallery receives only this entry's single clear
				// image.
				imageBrower(0, listImage); 
			}
		});

		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_inch;
		ImageView img_art;
	}

	public List<XinRuiArtList.XinRuiArt> getList() {
		return list;
	}

	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls2
	 */
	private void imageBrower(int position, List<String> urls2) {
		// The gallery receives the URLs as a String array under "image_urls" and the start index
		// under "image_index". These keys are how the receiving activity finds them.
		String[] urls = urls2.toArray(new String[urls2.size()]);
		Intent intent = new Intent(context, ImageGalleryUrlActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	public void setList(List<XinRuiArtList.XinRuiArt> list) {
		this.list = list;
	}

	private boolean isEmpty(List<XinRuiArtList.XinRuiArt> imageList) {
		return ListUtils.isEmpty(imageList);
	}
}
