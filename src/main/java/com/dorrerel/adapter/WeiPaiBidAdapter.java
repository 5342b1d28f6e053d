/*
 * Lists bids one per row, showing the bidder's avatar, level badge, nickname, quoted price and
 * time. The list starts empty and is replaced with setList. The first row gets the lingxian state
 * image and every other row gets chuju. Tapping an avatar opens WeiShareCheckMaterial with that
 * bidder's user id as the "data" extra.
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

import com.dorrerel.activity.WeiShareCheckMaterial;
import com.dorrerel.model.WeiPaiBid.WeiPaiBidModel;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.UserUtils;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class WeiPaiBidAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount returns 0 before setList is called.
	 */
	private List<WeiPaiBidModel> list = new ArrayList<>();

	public WeiPaiBidAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		
		// Null only when the list is empty; otherwise the bid at this position.
		return isEmpty(list) ? null : list.get(position);
	}

	private boolean isEmpty(List<WeiPaiBidModel> list) {
		return ListUtils.isEmpty(list);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row and kept in the tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bid_list, null);
			holder = new ViewHolder();
			holder.iv_bid_head = (ImageView) convertView
					.findViewById(R.id.iv_bid_head);
			holder.iv_bid_level = (ImageView) convertView
					.findViewById(R.id.iv_bid_level);
			holder.iv_bid_state = (ImageView) convertView
					.findViewById(R.id.iv_bid_state);
			holder.tv_bid_name = (TextView) convertView
					.findViewById(R.id.tv_bid_name);
			holder.tv_bid_price = (TextView) convertView
					.findViewById(R.id.tv_bid_price);
			holder.tv_bid_time = (TextView) convertView
					.findViewById(R.id.tv_bid_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field, including the state image, is set again on each bind, so a recycled row
		// does not keep the previous bid's values.
		ImageLoaderUtil.loadImage(context,list.get(position).getUser_head(), holder.iv_bid_head);
		holder.iv_bid_head.setClickable(true);
		holder.iv_bid_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentUserMaterial = new Intent(context,
						WeiShareCheckMaterial.class);
				// The captured position is read from the list at click time, so the user id comes
				// from the list as it is then.
				intentUserMaterial.putExtra("data", list.get(position).getUser_id());
				context.startActivity(intentUserMaterial);
			}
		});
		// UserUtils.getLevelImageByLevel maps the bidder's level to the badge drawable.
		holder.iv_bid_level.setImageResource(UserUtils.getLevelImageByLevel(list
				.get(position).getUser_level()));
		// The first bid in the list is the leading one
		if (position == 0) {
			holder.iv_bid_state.setImageResource(R.drawable.lingxian);
		} else {
			holder.iv_bid_state.setImageResource(R.drawable.chuju);
		}
		holder.tv_bid_name.setText(list.get(position).getUser_nickname());
		// The price text is a space and a yuan sign followed by the quoted price as returned.
		holder.tv_bid_price.setText(" ¥" + list.get(position).getQuoted_price());
		holder.tv_bid_time.setText(list.get(position).getQuoted_time());
		return convertView;

	}

	static class ViewHolder {
		ImageView iv_bid_head;
		ImageView iv_bid_level;
		ImageView iv_bid_state;
		TextView tv_bid_name;
		TextView tv_bid_price;
		TextView tv_bid_time;
	}

	public List<WeiPaiBidModel> getList() {
		return list;
	}

	/**
	 * Replaces the list reference without copying it; call notifyDataSetChanged afterwards to
	 * redraw the rows.
	 */
	public void setList(List<WeiPaiBidModel> list) {
		this.list = list;
	}
}
