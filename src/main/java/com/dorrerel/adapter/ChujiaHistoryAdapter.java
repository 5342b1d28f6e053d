/*
 * Binds a list of bid entries to rows of number, bidder, price and time. A ViewHolder stored as
 * the row's tag lets recycled rows skip the view lookups. The list can be set through setList or
 * through the public field, and a null list counts as empty.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.model.ChujiaHistory;
import com.dalnero.R;

import java.util.List;

/**
 * One bid of a lot's bid record per row: its number, the bidder, the price and the time, in the
 * order the server sends them.
 */
public class ChujiaHistoryAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public List<ChujiaHistory.Chujia> list;

	public ChujiaHistoryAdapter(Context context) {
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
			convertView = inflater.inflate(R.layout.row_chujia, null);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The holder set here is what the else branch reads back when the row is reused.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChujiaHistory.Chujia chujia = list.get(position);
		holder.tv_num.setText(chujia.getQuoted_num());
		holder.tv_name.setText(chujia.getUser_name());
		// The price is shown with a leading yuan sign, so 1200 becomes "¥1200".
		holder.tv_price.setText("¥" + chujia.getQuoted_price());
		holder.tv_time.setText(chujia.getQuoted_time());
		return convertView;
	}

	public void setList(List<ChujiaHistory.Chujia> list) {
		this.list = list;
	}

	static class ViewHolder {
		TextView tv_num;
		TextView tv_name;
		TextView tv_price;
		TextView tv_time;
	}
}
