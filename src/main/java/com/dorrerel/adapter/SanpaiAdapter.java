/*
 * Binds a list of auction items to rows of the item_sanpai_art layout, with the item list supplied
 * from outside through setList before the adapter is shown. Each row gets a title, author,
 * gallery, start price, current price, a status label chosen from the item's state, and an image
 * taken from the application-wide image cache or a placeholder. Tapping the author or the gallery
 * opens that person's or that gallery's screen, passing the matching id as the "data" extra.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.ArtShareActivity;
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.activity.GalleryAuthorActivity;
import com.dorrerel.model.SanPaiList;
import com.dalnero.R;

import java.util.List;

public class SanpaiAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Keeps the context for string lookup and starting activities, and builds the inflater once
	 * for all rows.
	 */
	public SanpaiAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty or absent list instead of indexing into it.
		return isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the child views only for a new row; recycled rows reuse the
		// ViewHolder stored in the tag, saving the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sanpai_art, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_art);
			holder.img_label = (ImageView) convertView.findViewById(R.id.img_label);
			holder.img_share = (ImageView) convertView.findViewById(R.id.img_share);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_gallery = (TextView) convertView.findViewById(R.id.tv_gallery);
			holder.tv_start_price = (TextView) convertView.findViewById(R.id.tv_start_price);
			holder.tv_now_price = (TextView) convertView.findViewById(R.id.tv_now_price);
			holder.tv_present_price = (TextView) convertView.findViewById(R.id.tv_present_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The share icon is hidden on every bind, so its listener below only fires if the
		// visibility is changed elsewhere.
		holder.img_share.setVisibility(View.GONE);
		holder.img_share.setClickable(true);
		// Listeners are set again on each bind because a recycled view would otherwise keep a
		// listener built for the position it showed before.
		holder.img_share.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intentShare=new Intent(context,ArtShareActivity.class);
				intentShare.putExtra("type", 1);
				intentShare.putExtra("share_id", list.get(position).getShare_id());
				intentShare.putExtra("img", list.get(position).getPp_img());
				intentShare.putExtra("title", list.get(position).getPp_name());
				context.startActivity(intentShare);
			}
		});
		// A state of 0 shows the "on" label with the latest-price caption; any other value, for
		// example 1, shows the "off" label with the dealt-price caption.
		if(list.get(position).getPp_state()==0)
		{
			holder.img_label.setVisibility(View.VISIBLE);
			holder.img_label.setImageResource(R.drawable.auction_label_on);
			holder.tv_now_price.setText(context.getString(R.string
					.latest_price));
		}
		else
		{
			holder.img_label.setVisibility(View.VISIBLE);
			holder.img_label.setImageResource(R.drawable.auction_label_off);
			holder.tv_now_price.setText(context.getString(R.string
					.dealed_price));
		}

		holder.tv_title.setText(list.get(position).getPp_name());
		holder.tv_author.setText(list.get(position).getEditor_name());
		holder.tv_author.setClickable(true);
		holder.tv_author.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GalleryAuthorActivity.class);
				intent.putExtra("data", list.get(position).getEditor_id());
				context.startActivity(intent);
			}
		});
		// The gallery name is formatted into the songpai_gallery string, and ">" is appended as a
		// visual hint that the text is tappable.
		holder.tv_gallery.setText(context.getString(R.string.songpai_gallery,list.get(position).getHl_name())+">");
		holder.tv_gallery.setClickable(true);
		holder.tv_gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GalleryActivity.class);
				intent.putExtra("data", list.get(position).getHl_id());
				context.startActivity(intent);
			}
		});
		holder.tv_start_price.setText(context.getString(R.string.start_price_value, list.get(position).getPp_startprice()));
		String price = context.getString(R.string.dollar_price, list.get(position).getQuoted_price());
		holder.tv_present_price.setText(price);

		// Tags the image view with the URL it is meant to show before asking the cache for it.
		holder.imageView.setTag(list.get(position).getPp_img());
		// When the cache lookup returns false, the placeholder image is shown instead.
		if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(list.get(position).getPp_img(), holder.imageView)) {
			holder.imageView.setImageResource(R.drawable.occupy_img);
		}
		return convertView;
	}
	/**
	 * Read on every getCount and getView call; it must be set before the adapter is attached to a
	 * list view.
	 */
	public List<SanPaiList.SanPaiInfo> list;
	public List<SanPaiList.SanPaiInfo> getList() {
		return list;
	}

	public void setList(List<SanPaiList.SanPaiInfo> list) {
		this.list = list;
	}


	static class ViewHolder {
		ImageView imageView;
		TextView tv_title;
		TextView tv_author;
		TextView tv_gallery;
		TextView tv_start_price;
		TextView tv_now_price;
		TextView tv_present_price;
		ImageView img_label,img_share;
	}

	/**
	 * Delegates to ListUtils so getItem treats a null list the same as an empty one.
	 */
	private boolean isEmpty(List<SanPaiList.SanPaiInfo> imageList) {
		return ListUtils.isEmpty(imageList);
	}
}
