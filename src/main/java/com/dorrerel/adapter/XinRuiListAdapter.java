/*
 * Binds XinRui records to rows of the item_xinrui layout, reusing row views through a ViewHolder
 * stored in each view's tag. Text fields are set directly, while the photo is handed to
 * ImageLoaderUtil, which loads it by star_head in the background. The list can be replaced through
 * setList or the public field, and either way the adapter must be notified afterwards.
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

import com.dorrerel.model.XinRuiList;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

/**
 * One new artist per row: photo, name, pinyin, school, price per square chi and likes. Row taps
 * are handled by the list's item click listener.
 */
public class XinRuiListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	public List<XinRuiList.XinRui> list;

	public XinRuiListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// Gives null instead of throwing when the list is null or empty.
		return ListUtils.isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new view pays for inflation and the six child lookups; a recycled one already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_xinrui, null);
			holder = new ViewHolder();
			holder.img_art = (ImageView) convertView.findViewById(R.id.img_art);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_pinyin = (TextView) convertView.findViewById(R.id.tv_pinyin);
			holder.tv_school = (TextView) convertView.findViewById(R.id.tv_school);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_good = (TextView) convertView.findViewById(R.id.tv_good);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XinRuiList.XinRui xinrui = list.get(position);
		holder.tv_name.setText(xinrui.getStar_name());
		holder.tv_pinyin.setText(xinrui.getStar_pinyin());
		holder.tv_school.setText(xinrui.getStar_school());
		// A star_price of 800 shows as 单价：800元/平尺, a unit price in yuan per square chi; the value
		// is printed as given, unformatted.
		holder.tv_price.setText("单价：" + xinrui.getStar_price() + "元/平尺");
		// Likes appear as 点赞： followed by star_good, for example 点赞：12.
		holder.tv_good.setText("点赞：" + xinrui.getStar_good());
		ImageLoaderUtil.loadImage(context, xinrui.getStar_head(), holder.img_art);
		return convertView;
	}

	public void setList(List<XinRuiList.XinRui> list) {
		this.list = list;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView img_art;
		TextView tv_name;
		TextView tv_pinyin;
		TextView tv_school;
		TextView tv_price;
		TextView tv_good;
	}
}
