/*
 * Binds finished group-buy records to hemai_history_i rows showing image, name, author, size,
 * total price, provider and outcome. Rows are reused through a ViewHolder stored as the view's
 * tag. The list comes through setList or the public field; getCount and getItem tolerate it being
 * unset, while getView indexes it directly. Rows carry no click handling.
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

import com.dorrerel.model.HemaiInfo;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

/***
 * @description: 历史合买适配器
 */
public class HemaiHistoryListAdapter  extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public as well as settable through setList; it is read on each bind.
	 */
	public List<HemaiInfo> list;
	
	public HemaiHistoryListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// ListUtils reports zero rows while the list is unset.
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// Null is returned only for an empty or unset list.
		return isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hemai_history_i, null);
			viewHolder = new ViewHolder();
			viewHolder.img_art = (ImageView) convertView.findViewById(R.id.img_art);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			viewHolder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			viewHolder.tv_provider = (TextView) convertView.findViewById(R.id.tv_provider);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_hemai_yichouji = (TextView) convertView.findViewById(R.id.tv_hemai_yichouji);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(list.get(position).getHl_pp_name());
		viewHolder.tv_author.setText("作者："+list.get(position).getEditor_name());
		// R.string.inch takes length and height as its two format arguments.
		viewHolder.tv_size.setText(context.getString(R.string.inch,list.get(position).getHl_pp_length(),list.get(position).getHl_pp_height()));
		// The total price is shown as received, with no number formatting.
		viewHolder.tv_price.setText("售价：￥"+list.get(position).getHm_total_price());
		
		String hl_name = list.get(position).getHl_name();
		// A null or empty shop name falls back to the fixed provider sentence; otherwise the name
		// is placed inside the sentence.
		if(hl_name == null || hl_name.isEmpty()) {
			viewHolder.tv_provider.setText("该作品由示例公司提供");
		}else {
			viewHolder.tv_provider.setText("该作品由"+hl_name + "提供");
		}
		
		//HM_state =7时为合买失败 ，其它状态为合买已筹集
		if(list.get(position).getHm_state() == 7) {
			viewHolder.tv_hemai_yichouji.setText("合买失败");
		}else {
			viewHolder.tv_hemai_yichouji.setText("合买已筹集");
		}
		
		// The quick-view image is bound last through ImageLoaderUtil.
		ImageLoaderUtil.loadImage(context, list.get(position).getHl_pp_quick_view(), viewHolder.img_art);
		
		return convertView;
	}
	
	public List<HemaiInfo> getList() {
		return list;
	}

	public void setList(List<HemaiInfo> list) {
		this.list = list;
	}

	private boolean isEmpty(List<HemaiInfo> imageList) {
		return ListUtils.isEmpty(imageList);
	}
	
	/**
	 * Holds one row's views as its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView img_art;
		TextView tv_name,tv_author,tv_size,tv_provider,tv_price,tv_hemai_yichouji;
	}
}
