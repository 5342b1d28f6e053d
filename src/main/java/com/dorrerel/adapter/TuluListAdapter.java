/*
 * Adapts a list of catalogue entries to rows with cover image, name, time, place and description.
 * A ViewHolder stored as the row's tag avoids repeated view lookups, the cover is requested
 * through ImageLoaderUtil on every bind, and a null list is counted as empty.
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

import com.dorrerel.model.TuluList;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

/**
 * One catalogue (sale) per row: cover, name, time, place and description. Row taps are handled
 * by the list's item click listener.
 */
public class TuluListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	public List<TuluList.Tulu> list;

	public TuluListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of indexing when the list is null or empty.
		return ListUtils.isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tulu, null);
			holder = new ViewHolder();
			holder.img_art = (ImageView) convertView.findViewById(R.id.img_art);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TuluList.Tulu tulu = list.get(position);
		holder.tv_name.setText(tulu.getAuction_name());
		// Time and place get fixed labels in front, e.g. "时间：" followed by the auction time text.
		holder.tv_time.setText("时间：" + tulu.getAuction_time());
		holder.tv_address.setText("地址：" + tulu.getAuction_place());
		holder.tv_info.setText(tulu.getAuction_info());
		// Requested on every bind, recycled rows included, so each row asks for its own entry's
		// cover.
		ImageLoaderUtil.loadImage(context, tulu.getAuction_img(), holder.img_art);
		return convertView;
	}

	/**
	 * Keeps the given reference; the public list field points to the same object.
	 */
	public void setList(List<TuluList.Tulu> list) {
		this.list = list;
	}

	static class ViewHolder {
		ImageView img_art;
		TextView tv_name;
		TextView tv_time;
		TextView tv_address;
		TextView tv_info;
	}
}
