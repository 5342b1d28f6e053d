/*
 * Binds SanPaiList.SanPaiInfo entries into item_weipai_art rows, showing order number, title,
 * author, size, start price and quoted price. For items still in auction, two caller-set flags,
 * isHot and isPreView, choose the label and status text; ended items ignore them. Tapping the
 * author name opens GalleryAuthorActivity. A share listener that opens ArtShareActivity is
 * attached to an image that getView hides.
 */
package com.dorrerel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.activity.ArtShareActivity;
import com.dorrerel.activity.GalleryAuthorActivity;
import com.dorrerel.model.SanPaiList;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

public class SpecialInAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<SanPaiList.SanPaiInfo> list;
	/**
	 * Checked before isPreView, so when both flags are true an ongoing item is shown as hot.
	 */
	private boolean isHot = false;
	/**
	 * Only matters when isHot is false and the item's state is 0.
	 */
	private boolean isPreView = false;

	

	public SpecialInAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		
	}
	/**
	 * Read only in getView, so the change shows on the next bind; call notifyDataSetChanged to
	 * refresh visible rows.
	 */
	public void setHot(boolean isHot){
		this.isHot = isHot;
	}
	public void setPreView(boolean isPreView){
		this.isPreView = isPreView;
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		return isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_weipai_art, null);
			holder = new ViewHolder();
			holder.img_art=(ImageView) convertView.findViewById(R.id.img_art);
			holder.img_label=(ImageView) convertView.findViewById(R.id.img_label);
			holder.tv_art_number=(TextView) convertView.findViewById(R.id.tv_art_number);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.img_share=(ImageView) convertView.findViewById(R.id.img_share);
			holder.tv_author=(TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_start_price=(TextView) convertView.findViewById(R.id.tv_start_price);
			holder.tv_sale=(TextView) convertView.findViewById(R.id.tv_sale);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_sign=(TextView) convertView.findViewById(R.id.tv_sign);
			holder.tv_inch=(TextView) convertView.findViewById(R.id.tv_inch);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The share image is hidden on every bind; its listener is still attached with this row's
		// position.
		holder.img_share.setVisibility(View.GONE);
		holder.img_share.setClickable(true);
		holder.img_share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intentShare=new Intent(context, ArtShareActivity.class);
						intentShare.putExtra("type", 1);
						intentShare.putExtra("share_id",list.get(position).getShare_id());
						intentShare.putExtra("img", list.get(position).getPp_img());  
						intentShare.putExtra("title", list.get(position).getPp_name());
						context.startActivity(intentShare);
						
					}
				});
		
		// Any state other than 0 takes the ended branch, which always shows the off label whatever
		// the flags say.
		if(list.get(position).getPp_state()==0){  //0为拍卖中,1为拍卖结束
			if(isHot){
				holder.img_label.setVisibility(View.VISIBLE);
				holder.tv_sign.setText(context.getString(R.string.acution_ing));
				holder.tv_sign.setTextColor(context.getResources().getColor(R.color.dark_red));
			}else if(isPreView){
				holder.img_label.setVisibility(View.GONE);
				holder.tv_sign.setText(context.getString(R.string.now_is_prieview));
				holder.tv_sign.setTextColor(context.getResources().getColor(R.color.grey));
			}else{
				// With neither flag set, the label is hidden and the status text is cleared.
				holder.img_label.setVisibility(View.GONE);
				holder.tv_sign.setText("");
			}
			
			// The on image is set even while hidden, so a row recycled from an ended item does not
			// keep the off image once the label is shown again.
			holder.img_label.setImageResource(R.drawable.auction_label_on);
			holder.tv_sale.setText(context.getString(R.string.latest_price));
        }else {
        	holder.img_label.setVisibility(View.VISIBLE);
        	holder.img_label.setImageResource(R.drawable.auction_label_off);
        	holder.tv_sale.setText(context.getString(R.string.dealed_price));
        	holder.tv_sign.setText(context.getString(R.string.auction_ended));
        	holder.tv_sign.setTextColor(context.getResources().getColor(R.color.grey));			
		}
		// The order value is joined to a fixed suffix string.
		holder.tv_art_number.setText(list.get(position).getPp_order()+"号作品");
		holder.tv_title.setText(list.get(position).getPp_name());	
		holder.tv_author.setText(list.get(position).getEditor_name());
		holder.tv_author.setClickable(true);
		holder.tv_author.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GalleryAuthorActivity.class);
				intent.putExtra("data", list.get(position).getEditor_id());
				context.startActivity(intent);
				
			}
		});
		// R.string.inch is a format string taking length then height; start_price_value and
		// dollar_price below each take one argument.
		holder.tv_inch.setText(context.getString(R.string.inch, list.get(position).getPp_length(),list.get(position).getPp_height()));
		holder.tv_start_price.setText(context.getString(R.string.start_price_value, list.get(position).getPp_startprice()));		
		
		String price;
		price = context.getString(R.string.dollar_price,list.get(position).getQuoted_price());
		
	    holder.tv_price.setText(price);

		// Loads through ImageLoaderUtil with the row's image URL; no placeholder is set here.
		ImageLoaderUtil.loadImage(context, list.get(position).getPp_img(), holder.img_art);
		return convertView;
	}

	public List<SanPaiList.SanPaiInfo> getList() {
		return list;
	}

	/**
	 * Does not notify; callers refresh the adapter after setting the list.
	 */
	public void setList(List<SanPaiList.SanPaiInfo> list) {
		this.list = list;
	}

	private boolean isEmpty(List<SanPaiList.SanPaiInfo> imageList) {
		return ListUtils.isEmpty(imageList);
	}
	
	static class ViewHolder {
		ImageView img_art;
		ImageView img_label;
		TextView tv_art_number;
		TextView tv_title;
		ImageView img_share;
		TextView tv_author;
		TextView tv_start_price;
		TextView tv_sale;
		TextView tv_price;
		TextView tv_sign;
		TextView tv_inch;

		
	}
	
	
}
