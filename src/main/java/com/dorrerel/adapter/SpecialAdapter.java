/*
 * Binds SpecialList.SpecialArt entries into item_special_list rows. Each row shows a label for
 * auction type 1, the name and info text, and the start and end times split into a date part and a
 * time part. Images are loaded through ImageLoaderUtil, and the list is supplied through setList
 * or the public field.
 */
package com.dorrerel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.model.SpecialList;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

public class SpecialAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * May be null; getCount then reports zero.
	 */
	public List<SpecialList.SpecialArt> list;
	

	public SpecialAdapter(Context context) {
		super();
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_special_list, null);
			holder = new com.dorrerel.adapter.SpecialAdapter.ViewHolder();	   
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_art);
			holder.img_label = (ImageView) convertView.findViewById(R.id.img_label);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
			holder.tv_start_year = (TextView) convertView.findViewById(R.id.tv_start_year);
			holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
			holder.tv_end_year = (TextView) convertView.findViewById(R.id.tv_end_year);
			holder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only type 1 shows the label; every other value hides it, which also resets recycled
		// rows.
		if(list.get(position).getSpecial_auction_type()==1){
			holder.img_label.setVisibility(View.VISIBLE);
		}else{
			holder.img_label.setVisibility(View.GONE);
		}
		
		holder.tv_title.setText(list.get(position).getSpecial_name());
		holder.tv_subtitle.setText(list.get(position).getSpecial_info());
		// Text before the first space is shown as the date, prefixed with R.string.start. A value
		// with no space splits into one element, so this line shows the whole value.
		holder.tv_start_year.setText(context.getString(R.string.start)+list.get(position).getSpecial_starttime().split(" ")[0]);
		try {
			// With no space, element 1 is missing; the resulting out-of-bounds exception is caught
			// and the time is left empty.
			holder.tv_start_time.setText(list.get(position).getSpecial_starttime().split(" ")[1]);
		} catch (Exception e) {
			holder.tv_start_time.setText("");
			e.printStackTrace();
		}
		// The end time follows the same split as the start time, prefixed with R.string.end.
		holder.tv_end_year.setText(context.getString(R.string.end)+list.get(position).getSpecial_endtime().split(" ")[0]);
		try {
			holder.tv_end_time.setText(list.get(position).getSpecial_endtime().split(" ")[1]);
		} catch (Exception e) {
			holder.tv_end_time.setText("");
			e.printStackTrace();
		}
		ImageLoaderUtil.loadImage(context, list.get(position).getSpecial_img(), holder.imageView);
		return convertView;
	}

	public List<SpecialList.SpecialArt> getList() {
		return list;
	}

	public void setList(List<SpecialList.SpecialArt> list) {
		this.list = list;
	}

	private boolean isEmpty(List<SpecialList.SpecialArt> imageList) {
		return ListUtils.isEmpty(imageList);
	}
	
	/**
	 * Holds a row's child views as its tag so recycled rows reuse them.
	 */
	static class ViewHolder {
		ImageView imageView;
		ImageView img_label;
		TextView tv_title;
		TextView tv_subtitle;
		TextView tv_start_year;
		TextView tv_start_time;
		TextView tv_end_year;
		TextView tv_end_time;
		
	}
	
	
}
