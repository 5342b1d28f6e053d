/*
 * Binds live-broadcast records to list rows showing name, description, start and end times, and a
 * cover image. Data arrives through setList. getView recycles row views via a ViewHolder stored in
 * each view's tag and splits each timestamp, given in seconds, into a date part and a time part.
 * Covers come from the application-wide image cache, with a placeholder shown when the cache has
 * none.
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
import com.dorrerel.model.TVInfo;
import com.dorrerel.util.StringUtil;
import com.dalnero.R;

import java.util.List;

public class TVListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public List<TVInfo> list;
	private Context context;

	public TVListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return ListUtils.getSize(list);
	}

	/**
	 * Returns null when the list is null or empty; any other position must be within the list.
	 */
	public Object getItem(int position) {
		return isEmpty(list) ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated only when no recycled view is supplied; the holder keeps the child views so
			// rebinding avoids repeated lookups.
			convertView = inflater.inflate(R.layout.item_tv_list, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_art);
			holder.img_label = (ImageView) convertView
					.findViewById(R.id.img_label);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_subtitle = (TextView) convertView
					.findViewById(R.id.tv_subtitle);
			holder.tv_start_year = (TextView) convertView
					.findViewById(R.id.tv_start_year);
			holder.tv_start_time = (TextView) convertView
					.findViewById(R.id.tv_start_time);
			holder.tv_end_year = (TextView) convertView
					.findViewById(R.id.tv_end_year);
			holder.tv_end_time = (TextView) convertView
					.findViewById(R.id.tv_end_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		list.get(position).getLive_state();
		holder.tv_title.setText(list.get(position).getLive_name());
		holder.tv_subtitle.setText(list.get(position).getLive_info());
		// 时间戳为秒，拆分为日期和时间两部分显示
		try{
			String time = StringUtil.getStringDate(Long.parseLong(list.get(position)
					.getLive_start_time())*1000);
			holder.tv_start_year.setText(context.getString(R.string.start)+time.split(" ")[0]);
			holder.tv_start_time.setText(time.split(" ")[1]);
		}catch(Exception e){
			holder.tv_start_year.setText("");
			holder.tv_start_time.setText("");
			e.printStackTrace();
		}
		
		// Same conversion for the end time; the boxed Long from valueOf is unboxed before the
		// multiplication.
		try {
			String time = StringUtil.getStringDate(Long.valueOf(list.get(position)
					.getLive_end_time())*1000);
			holder.tv_end_year.setText(context.getString(R.string.end)+time.split(" ")[0]);
			holder.tv_end_time.setText(time.split(" ")[1]);
		} catch (Exception e) {
			holder.tv_end_year.setText("");
			holder.tv_end_time.setText("");
			e.printStackTrace();
		}

		holder.imageView.setTag(list.get(position).getLive_img());

		// When the cache has no image for the URL yet, the placeholder replaces whatever picture a
		// recycled view still showed.
		if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(
				list.get(position).getLive_img(), holder.imageView)) {
			holder.imageView.setImageResource(R.drawable.occupy_img);
		}
		return convertView;
	}

	public List<TVInfo> getList() {
		return list;
	}

	public void setList(List<TVInfo> list) {
		this.list = list;
	}

	private boolean isEmpty(List<TVInfo> imageList) {
		return ListUtils.isEmpty(imageList);
	}
 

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
