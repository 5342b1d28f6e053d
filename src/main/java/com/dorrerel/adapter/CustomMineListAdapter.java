/*
 * Binds a list of CustomFindneedModel records to rows built from item_custom_mine_list. Each row
 * shows the requester's avatar and nickname, a status label taken from miss_state, and the title,
 * type, price and size. Inflated rows are reused: the ViewHolder stored in each row's tag keeps
 * its child views, so findViewById runs only when a row is first created. getCount goes through
 * ListUtils, so a null list counts as zero rows.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.CustomFindneedModel;
import com.dorrerel.view.CircleImageView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

public class CustomMineListAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	/**
	 * setList replaces this reference without copying it, and getList returns the same object, so
	 * the caller and the adapter share one list.
	 */
	List<CustomFindneedModel> list = new ArrayList<CustomFindneedModel>();
	
	public CustomMineListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// An empty list gives null, but a position outside a non-empty list still reaches list.get
		// and throws.
		return ListUtils.isEmpty(list) ? null : list.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_custom_mine_list, null);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
			holder.tv_master_name = (TextView) convertView.findViewById(R.id.tv_master_name);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_miss_state);
			holder.tv_need_info = (TextView) convertView.findViewById(R.id.tv_need_info);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The avatar is tagged with the head URL before the cache lookup, so the view carries the
		// URL it was last bound to. When the cache's get returns false, the placeholder drawable
		// occupy_img is shown.
		holder.avatar.setTag(list.get(position).getUser_head());
		if(!DorrerelAplication.getInstance().IMAGE_CACHE.
				get(list.get(position).getUser_head(),holder.avatar)){
			holder.avatar.setImageResource(R.drawable.occupy_img);
		}
		holder.tv_master_name.setText(list.get(position).getUser_nickname());
		// States 1 to 4 map to waiting for a taker, accepted by a painter, confirmed as started,
		// and result published; 5 or above means ended. A value below 1 sets no text, so the label
		// keeps whatever the reused row last showed.
		if(list.get(position).getMiss_state()==1)
			holder.tv_state.setText("等待接单");
		else if(list.get(position).getMiss_state()==2)
			holder.tv_state.setText("画家已接单");
		else if(list.get(position).getMiss_state()==3)
			holder.tv_state.setText("已确认开始");
		else if(list.get(position).getMiss_state()==4)
			holder.tv_state.setText("结果已发布");
		else if(list.get(position).getMiss_state()>=5)
			holder.tv_state.setText("任务已结束");
		
		holder.tv_need_info.setText(list.get(position).getMiss_title());
		holder.tv_type.setText(list.get(position).getMiss_type());
		// A price of exactly "0" shows the negotiable label. Any other value gets a yen prefix, so
		// "150" is shown as "¥ 150".
		if(list.get(position).getMiss_price().equals("0"))
			holder.tv_price.setText("议价");
		else
			holder.tv_price.setText("¥ " + list.get(position).getMiss_price());
		holder.tv_size.setText(list.get(position).getMiss_size());
		
		return convertView;
	}
	
	public List<CustomFindneedModel> getList() {
		return list;
	}

	public void setList(List<CustomFindneedModel> list) {
		this.list = list;
	}



	/**
	 * Holds the row's child views so a reused row can be rebound without looking them up again.
	 */
	static class ViewHolder{
		CircleImageView avatar;
		TextView tv_master_name,tv_state,tv_need_info,tv_price,tv_type,tv_size;
	}
	

}
