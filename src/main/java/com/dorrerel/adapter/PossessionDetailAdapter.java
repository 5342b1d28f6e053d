/*
 * Shows an account's transaction history, one row per PossessionDetail record supplied through
 * setList. getView turns each record's numeric state code into a fixed label. It also colours the
 * amount by its sign and puts a plus in front of positive amounts.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.model.PossessionDetail;
import com.dalnero.R;

import java.util.List;

public class PossessionDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<PossessionDetail> listdata;

	Context context;

	public PossessionDetailAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(listdata);
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this reads listdata directly, so setList must have been called first.
		return listdata.isEmpty() ? null : listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_possession_detail,
					null);
			holder = new ViewHolder();
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// State and amount are parsed from the record on every bind; the amount is parsed only to
		// test its sign, and its original text is what gets displayed.
		int state = Integer.valueOf(listdata.get(position).getIo_state());
		Double number = Double.valueOf(listdata.get(position).getIo_number());

		// Only codes 1, 2, 3, 10, 11 and 12 have labels; any other code leaves tv_state's text as
		// it was, including text from a recycled row.
		switch (state) {
		case 1:
			holder.tv_state.setText("购买作品");
			break;
		case 2:
			holder.tv_state.setText("合买作品");
			break;
		case 3:
			holder.tv_state.setText("定制支出");
			break;
		case 10:
			holder.tv_state.setText("申请提现");
			break;
		case 11:
			holder.tv_state.setText("提现完成");
			break;
		case 12:
			holder.tv_state.setText("充值");
			break;
		default:
			break;
		}

		// Zero counts as the non-positive case: 12.5 shows as +12.5 in red, while 0 and -3 show
		// unchanged in green.
		if (number > 0) {
			holder.tv_number.setText("+" + listdata.get(position).getIo_number());
			holder.tv_number.setTextColor(context.getResources().getColor(
					R.color.possession_detail_red));
		} else {
			holder.tv_number.setText(listdata.get(position).getIo_number());
			holder.tv_number.setTextColor(context.getResources().getColor(
					R.color.possession_detail_green));
		}
		holder.tv_time.setText(listdata.get(position).getIo_time());

		return convertView;
	}

	public List<PossessionDetail> getList() {
		return listdata;
	}

	public void setList(List<PossessionDetail> list) {
		this.listdata = list;
	}
	
	static class ViewHolder {
		 TextView tv_state;
		 TextView tv_time;
		 TextView tv_number;
	}

}
