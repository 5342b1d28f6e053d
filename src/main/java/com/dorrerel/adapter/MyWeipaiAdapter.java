/*
 * Lists auction entries one row per item, with the items supplied through setList. For each row,
 * getView chooses a running or finished look from the item's stop time. It then fills in the
 * title, the author, the my_price value and the quoted price, and loads the artwork image through
 * the application's shared image cache. Tapping the author name opens GalleryAuthorActivity with
 * that item's editor id.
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

import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.GalleryAuthorActivity;
import com.dorrerel.model.SanPaiList;
import com.dalnero.R;

import java.util.List;

public class MyWeipaiAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public List<SanPaiList.SanPaiInfo> list;

	public MyWeipaiAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// Guards an empty or unset list; a non-empty list is indexed directly, so position must be
		// below getCount.
		if (isEmpty(list))
			return null;
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_myweipai_art, null);
			holder = new ViewHolder();
			holder.img_art = (ImageView) convertView
					.findViewById(R.id.img_art);
			holder.img_label = (ImageView) convertView
					.findViewById(R.id.img_label);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_my_price = (TextView) convertView.findViewById(R.id.tv_my_price);
			holder.tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// still shown as running until 10 minutes after the stop time
		if(list.get(position).getPp_stoptime()-System.currentTimeMillis()/1000+600>=0){
			holder.img_label.setVisibility(View.VISIBLE);
			holder.img_label.setImageResource(R.drawable.auction_label_on);
			holder.tv_sale.setText(context.getString(R.string.latest_price));
			holder.tv_sign.setVisibility(View.GONE);
			holder.tv_price.setBackgroundResource(R.drawable.auction_price_bg);
		}else {
			holder.img_label.setVisibility(View.VISIBLE);
			holder.img_label.setImageResource(R.drawable.auction_label_off);
			holder.tv_sale.setText(context.getString(R.string.dealed_price));
			holder.tv_sign.setVisibility(View.VISIBLE);
			holder.tv_price.setBackgroundResource(R.drawable.price_bg);
		}
		holder.tv_title.setText(list.get(position).getPp_name());
		holder.tv_author.setText(list.get(position).getEditor_name());
		holder.tv_author.setClickable(true);
		// Re-registered on each bind so a recycled row opens the author for its current position.
		holder.tv_author.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GalleryAuthorActivity.class);
				intent.putExtra("data", list.get(position).getEditor_id());
				context.startActivity(intent);
			}
		});
		holder.tv_my_price.setText(context.getString(R.string.my_auction_price)+list.get(position).getMy_price());
		
		// The quoted price is passed as a format argument to the dollar_price string resource.
		String price = context.getString(R.string.dollar_price,list.get(position).getQuoted_price());
		holder.tv_price.setText(price);
		// The URL is stored as the image view's tag before the cache lookup, pairing the view with
		// the image it should show.
		holder.img_art.setTag(list.get(position).getPp_img());
		// When the cache call returns false, the placeholder drawable is shown instead.
		if(!DorrerelAplication.getInstance().IMAGE_CACHE.get(list.get(position).getPp_img(), holder.img_art)){
			holder.img_art.setImageResource(R.drawable.occupy_img);
		}
		return convertView;
	}
	
	public List<SanPaiList.SanPaiInfo> getList() {
		return list;
	}

	public void setList(List<SanPaiList.SanPaiInfo> list) {
		this.list = list;
	}
	
	private boolean isEmpty(List<SanPaiList.SanPaiInfo> imageList) {
		return ListUtils.isEmpty(imageList);
	}
	
	static class ViewHolder {
		 ImageView img_art;
		 ImageView img_label;
		 TextView tv_title;
		 TextView tv_author;
		 TextView tv_my_price;
		 TextView tv_sale;
		 TextView tv_price;
		 TextView tv_sign;
	}

}
