/*
 * Fills rows of the hemai_shouyi_detail_i layout with one HemaiShouyi record each: name, author,
 * size, buy and sell times, total price and the user's investment. For records in state 6, it also
 * shows a commission and profit derived from the sale price. The list comes from setList or the
 * public data field and is read in place on every bind.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.model.HemaiShouyi;
import com.dorrerel.util.StringUtil;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import java.text.DecimalFormat;
import java.util.List;

public class HemaiShouyiListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public List<HemaiShouyi> data;
	/**
	 * Formats money to two decimals, e.g. 85.5 becomes "85.50"; used only for the computed
	 * commission and profit.
	 */
	DecimalFormat df2;

	public HemaiShouyiListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		df2 = new DecimalFormat("0.00");
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(data);
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0..size-1 give null instead of reaching data.get.
		return position < 0 || position >= data.size() ? null : data
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only for a newly inflated row; recycled rows reuse the holder in the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hemai_shouyi_detail_i, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			holder.tv_buy_time = (TextView) convertView.findViewById(R.id.tv_buy_time);
			holder.tv_total_price = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			holder.tv_yongqubenjin = (TextView) convertView
					.findViewById(R.id.tv_yongqubenjin);
			holder.tv_zhanyougufen = (TextView) convertView
					.findViewById(R.id.tv_zhanyougufen);
			holder.tv_sale_time = (TextView) convertView
					.findViewById(R.id.tv_sale_time);
			holder.tv_sale_price = (TextView) convertView
					.findViewById(R.id.tv_sale_price);
			holder.tv_yongjin = (TextView) convertView.findViewById(R.id.tv_yongjin);
			holder.tv_yinglijine = (TextView) convertView
					.findViewById(R.id.tv_yinglijine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(data.get(position).getHl_pp_name());
		holder.tv_author.setText("作者：" + data.get(position).getEditor_name());
		// The inch string resource receives the length and height as its two format arguments.
		holder.tv_size.setText(context.getString(R.string.inch, data.get(
				position).getHl_pp_length(), data.get(position)
				.getHl_pp_height()));
		holder.tv_buy_time.setText("买入\n"
				+ TimeHelper.getTime(data.get(position).getO_time(), 1));
		holder.tv_total_price.setText("总价\n￥"
				+ data.get(position).getHm_total_price());
		holder.tv_yongqubenjin.setText("投入\n￥"
				+ data.get(position).getO_price());
		// The prices are strings; if parsing or the arithmetic throws, the catch below fills the
		// share, commission and profit fields with "--" placeholders.
		try {
			Double sold = Double.valueOf(data.get(position)
					.getHm_solder_price());
			Double benjin = Double
					.valueOf(data.get(position).getO_price());
			Double totalPrice = Double.valueOf(data.get(position)
					.getHm_total_price());
			// The user's part of the sale is their investment share times the sale price:
			// 200/1000*1500 = 300. With hm_fee 0.05 the commission is 15, and the profit is
			// 300-200-15 = 85.
			Double myAssets = benjin / totalPrice * sold;
			Double myFee = myAssets * data.get(position).getHm_fee();
			holder.tv_zhanyougufen.setText("占股\n"
					+ StringUtil.getFloat(benjin * 100 / totalPrice) + "%");
			// Commission and profit are shown only in state 6; other states keep the share line
			// but show placeholders.
			if (data.get(position).getHm_state() == 6) {
				holder.tv_yongjin.setText("佣金\n￥" + df2.format(myFee));
				holder.tv_yinglijine.setText("盈利\n￥"
						+ df2.format(myAssets - benjin - myFee));
			} else {
				holder.tv_yongjin.setText("佣金\n￥--");
				holder.tv_yinglijine.setText("盈利\n--%");
			}
		} catch (Exception e) {
			holder.tv_zhanyougufen.setText("占股\n--%");
			holder.tv_yongjin.setText("佣金\n￥--");
			holder.tv_yinglijine.setText("盈利\n--%");
		}
		// In state 6 the sale price is shown as the record's raw string, without df2 formatting.
		if (data.get(position).getHm_state() == 6) {
			holder.tv_sale_price.setText("售价\n￥"
					+ data.get(position).getHm_solder_price());
		} else {
			holder.tv_sale_price.setText("售价\n￥--");
		}
		// The sale time is formatted for every state, not only for sold records.
		holder.tv_sale_time.setText("卖出\n"
				+ TimeHelper.getTime(data.get(position).getHm_sold_time(), 1));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name, tv_author, tv_size, tv_buy_time, tv_total_price,
				tv_yongqubenjin, tv_sale_time, tv_sale_price, tv_yongjin,
				tv_zhanyougufen, tv_yinglijine;
	}

	public List<HemaiShouyi> getList() {
		return data;
	}

	public void setList(List<HemaiShouyi> data) {
		this.data = data;
	}

	private boolean isEmpty(List<HemaiShouyi> imageList) {
		return ListUtils.isEmpty(imageList);
	}

}
