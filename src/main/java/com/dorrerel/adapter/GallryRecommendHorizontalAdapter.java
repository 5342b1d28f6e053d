/*
 * Binds recommended artworks to item_gallery_recommend cells showing image, name, editor and
 * price, reusing cells through a ViewHolder tag. The list arrives only through setList; getCount
 * and getItem tolerate it being unset, but getView indexes it directly. The price string is parsed
 * only to decide whether the cell shows a sale price or the chat-to-negotiate label.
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

import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

/***
 * @description:  为你推荐横向滑动的适配器
 */
public class GallryRecommendHorizontalAdapter  extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<weigalleryart> list;

	public GallryRecommendHorizontalAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	

	@Override
	public int getCount() {
		// ListUtils gives a size of zero while no list has been set.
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

	

	/**
	 * Position need not be final here because no click listener captures it.
	 */
	@Override
	public View getView(int position, View convertView,
			final ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery_recommend, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_art=(ImageView) convertView.findViewById(R.id.iv_art);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_editor = (TextView) convertView.findViewById(R.id.tv_editor);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This cell uses the full image field, not the quick-view one used by the other list
		// adapters.
		ImageLoaderUtil.loadImage(context, list.get(position).getHl_pp_img(), viewHolder.iv_art);
		viewHolder.tv_name.setText(list.get(position).getHl_pp_name());
		viewHolder.tv_editor.setText(list.get(position).getEditor_name());
		
		//Hl_pp_sel_price  售价  0：聊天议价   无：聊天议价   其它都是售价
		try {
			// Examples: "12.5" parses to 12.5 and shows "¥ 12.5" using the original string, not
			// the parsed float; "0" or "-3" fall to the chat label; null or "abc" throw and the
			// catch shows the same label.
			float price = Float.valueOf(list.get(position).getHl_pp_sel_price());
			if(price > 0) {
				viewHolder.tv_price.setText("¥ " + list.get(position).getHl_pp_sel_price());
			}else {
				viewHolder.tv_price.setText("聊天议价");
			}
		}catch(Exception e) {
			viewHolder.tv_price.setText("聊天议价");
		}
		
		
		return convertView;
	}

	
	public List<weigalleryart> getList() {
		return list;
	}

	public void setList(List<weigalleryart> list) {
		this.list = list;
	}

	private boolean isEmpty(List<weigalleryart> imageList) {
		return ListUtils.isEmpty(imageList);
	}

	/**
	 * Caches one cell's views as its tag so a recycled cell skips findViewById.
	 */
	static class ViewHolder {
		ImageView iv_art;
		TextView tv_name,tv_editor,tv_price;
	}
}
