/*
 * Shows galleries two per row, each with a cover image and its editor's name, and opens
 * GalleryActivity with the value from getHl_id as the "data" extra when a cover is tapped. The
 * caller sets the list with setList. getCount rounds its size up to rows, and getView binds the
 * items at row index times two and times two plus one. Cover images are requested from the
 * application's IMAGE_CACHE, and the no_sign drawable is shown when that call returns false.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.model.weigallery;
import com.dalnero.R;

import java.util.List;

public class WeiGalleryMainAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	public List<weigallery> listdata;

	private int mWindowWidth;
	private int sHeight;

	public WeiGalleryMainAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Cover height scales the width minus 15 pixels by 144/720; on a 1080 pixel screen that is
		// 1065 * 144 / 720 = 213. Multiplying before dividing keeps precision in integer math.
		sHeight = (mWindowWidth - 15) * 144 / 720;
	}

	// Each row shows up to two galleries
	@Override
	public int getCount() {
		// Size over two, rounded up: 5 galleries make 3 rows, and the last row holds one.
		int count = ListUtils.getSize(listdata);
		if (count % 2 == 0) {
			count = count / 2;
		} else {
			count = count / 2 + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return isEmpty(listdata) ? null : listdata.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Clickability and cover height are set only on inflation; recycled views keep them
		// through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery2, null);
			holder = new ViewHolder();
			holder.img_art1 = (ImageView) convertView
					.findViewById(R.id.img_art1);
			holder.img_art1.setClickable(true);
			holder.tv_art1 = (TextView) convertView.findViewById(R.id.tv_art1);
			holder.layout_gallery1 = (RelativeLayout) convertView
					.findViewById(R.id.layout_gallery1);
			holder.img_art2 = (ImageView) convertView
					.findViewById(R.id.img_art2);
			holder.img_art2.setClickable(true);
			holder.tv_art2 = (TextView) convertView.findViewById(R.id.tv_art2);
			holder.layout_gallery2 = (RelativeLayout) convertView
					.findViewById(R.id.layout_gallery2);

			ViewGroup.LayoutParams lp = holder.img_art1.getLayoutParams();
			lp.height = sHeight;
			holder.img_art1.setLayoutParams(lp);
			lp = holder.img_art2.getLayoutParams();
			lp.height = sHeight;
			holder.img_art2.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are rebound on each call so a recycled row opens the galleries at its current
		// position; the index is read from listdata at click time.
		holder.img_art1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						GalleryActivity.class);
				intent.putExtra("data", listdata.get(position * 2).getHl_id());
				context.startActivity(intent);
			}
		});
		holder.img_art2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GalleryActivity.class);
				intent.putExtra("data",
						listdata.get(position * 2 + 1).getHl_id());
				context.startActivity(intent);
			}
		});

		// The value from getHl_img is stored as the view's tag before the cache lookup; when the
		// lookup returns false, the placeholder drawable is shown instead.
		holder.img_art1.setTag(listdata.get(position * 2).getHl_img());
		if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(listdata.get(position * 2).getHl_img(), holder.img_art1)) {
			holder.img_art1.setImageResource(R.drawable.no_sign);
		}
		holder.tv_art1.setText(listdata.get(position * 2).getHl_editor());

		// A lone last gallery leaves the second slot INVISIBLE rather than GONE, so the slot keeps
		// its space in the row; a filled slot is set VISIBLE again because a recycled row may have
		// hidden it.
		if (position * 2 + 1 < ListUtils.getSize(listdata)) {
			holder.layout_gallery2.setVisibility(View.VISIBLE);
			holder.img_art2.setTag(listdata.get(position * 2 + 1).getHl_img());
			if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(listdata.get(position * 2 + 1).getHl_img(), holder.img_art2)) {
				holder.img_art2.setImageResource(R.drawable.no_sign);
			}
			holder.tv_art2.setText(listdata.get(position * 2 + 1).getHl_editor());
		} else {
			holder.layout_gallery2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img_art1;
		TextView tv_art1;
		RelativeLayout layout_gallery1;
		ImageView img_art2;
		TextView tv_art2;
		RelativeLayout layout_gallery2;
	}

	public List<weigallery> getList() {
		return listdata;
	}

	public void setList(List<weigallery> listdata) {
		this.listdata = listdata;
	}

	private boolean isEmpty(List<weigallery> imageList) {
		return ListUtils.isEmpty(imageList);
	}

}
