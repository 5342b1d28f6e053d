/*
 * Lists lianbao galleries one per row, with a cover image, the group name, the member count and
 * the host name. The cover picture comes from the shared IMAGE_CACHE, and a placeholder is shown
 * when the cache returns false. Tapping the cover opens GalleryActivity with the gallery's id. The
 * NEW_TASK flag allows the start from a non-Activity context.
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
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.model.lianbao;
import com.dalnero.R;

import java.util.List;

public class GalleryLianbaoListAdapter extends BaseAdapter {
	public List<lianbao> listdata;
	private Context context;
	private LayoutInflater inflater;

	public GalleryLianbaoListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One row per entry, with no pairing.
		int total = ListUtils.getSize(listdata);
		return total;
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
		// Child views are looked up only for a fresh row, and the image is made clickable there,
		// since a recycled row keeps that setting.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lianbao_list, null);
			holder = new ViewHolder();
			holder.img_gallery = (ImageView) convertView
					.findViewById(R.id.img_gallery);

			holder.img_gallery.setClickable(true);
			holder.tv_gallery_name = (TextView) convertView
					.findViewById(R.id.tv_gallery_name);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_gallery_host = (TextView) convertView
					.findViewById(R.id.tv_gallery_host);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The group name is wrapped in brackets and the count gets a suffix; a name "Art" with
		// count 12 shows "[Art]" and "12" followed by the suffix.
		holder.tv_gallery_name.setText("["
				+ listdata.get(position).getHl_join_group_name() + "]");
		holder.tv_num.setText(listdata.get(position).getHl_join_group_num()
				+ "人");
		holder.tv_gallery_host.setText("圈主："
				+ listdata.get(position).getHl_master());
		// Only the cover image opens the gallery; the text views get no listener. The listener is
		// set again on each bind so it captures the current position.
		holder.img_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GalleryActivity.class);
				intent.putExtra("data", listdata.get(position).getHl_id());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		});
		// The tag carries the picture URL for this row, and a false return from IMAGE_CACHE.get
		// keeps the placeholder.
		holder.img_gallery.setTag(listdata.get(position)
				.getHl_info_second_pic());
		if (!DorrerelAplication
				.getInstance()
				.IMAGE_CACHE
				.get(listdata.get(position).getHl_info_second_pic(),
						holder.img_gallery)) {
			holder.img_gallery.setImageResource(R.drawable.occupy_img);
		}
		return convertView;
	}

	public List<lianbao> getList() {
		return listdata;
	}

	/**
	 * Replaces the reference only, without notifying the view.
	 */
	public void setList(List<lianbao> listdata) {
		this.listdata = listdata;
	}

	private boolean isEmpty(List<lianbao> imageList) {
		return ListUtils.isEmpty(imageList);
	}

	static class ViewHolder {
		ImageView img_gallery;
		TextView tv_gallery_name;
		TextView tv_num;
		TextView tv_gallery_host;
	}

}
