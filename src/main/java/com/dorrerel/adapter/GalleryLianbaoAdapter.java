/*
 * Shows one image cell per lianbao entry, loading each entry's second picture through the shared
 * IMAGE_CACHE and falling back to a placeholder drawable. Tapping a cell opens GalleryActivity
 * with the entry's id. The NEW_TASK flag lets the start succeed even when the context is not an
 * Activity.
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

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.model.lianbao;
import com.dalnero.R;

import java.util.List;

public class GalleryLianbaoAdapter extends BaseAdapter {
	public List<lianbao> listdata;
	private Context context;
	private LayoutInflater inflater;

	public GalleryLianbaoAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One cell per gallery, as each cell binds listdata.get(position).
		return ListUtils.getSize(listdata);
	}

	@Override
	public Object getItem(int position) {

		// Null only for an empty or null list; otherwise the position must be in range.
		return isEmpty(listdata) ? null : listdata.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lianbao, null);
			holder = new ViewHolder();
			holder.img_art1 = (ImageView) convertView
					.findViewById(R.id.img_art1);
		
			
			// Set once at inflation because a recycled view keeps it; the listener below is set
			// again on every bind.
			holder.img_art1.setClickable(true);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
			// A new listener on each bind captures this row's position, so a recycled cell does
			// not open the gallery of its previous row.
			holder.img_art1.setOnClickListener(new OnClickListener() {
		
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GalleryActivity.class);
					intent.putExtra("data", listdata.get(position).getHl_id());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					
				}
			});
		// The URL is stored as the tag before the cache lookup; a false return leaves the
		// placeholder showing.
		holder.img_art1.setTag(listdata.get(position).getHl_info_second_pic());
		if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(listdata.get(position).getHl_info_second_pic(), holder.img_art1)) {
			holder.img_art1.setImageResource(R.drawable.occupy_img);
		}
		
		return convertView;
	}

	public List<lianbao> getList() {
		return listdata;
	}

	/**
	 * Only the reference is replaced; the adapter itself does not call notifyDataSetChanged.
	 */
	public void setList(List<lianbao> listdata) {
		this.listdata = listdata;
	}

	private boolean isEmpty(List<lianbao> imageList) {
		return ListUtils.isEmpty(imageList);
	}

	static class ViewHolder {
		ImageView img_art1;
	}

}
