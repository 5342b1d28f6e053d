/*
 * Shows a list of image URLs as equal square thumbnails, sized so three fit across the screen. The
 * caller supplies the URLs through setImageList, and the list is stored by reference, not copied.
 * getCount reads its size. getView inflates or recycles a cell, sizes it once and hands the URL at
 * that position to ImageLoaderUtil.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

/**
 * 通过URL加载多张图片
 * 
 */
public class WeishareWebImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	
	public List<String> imageResURLList;
	int sHeight;
	int mWindowWidth;
	
	public WeishareWebImageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Each square's side is the screen width less four paddings, split in three. For example,
		// width 1080 and padding 15 give (1080 - 60) / 3 = 340 px. The cast applies before the
		// multiply, so a fractional padding is cut before it is multiplied.
		sHeight = (mWindowWidth - (int)context.getResources().getDimension(R.dimen.common_padding) * 4)/3 ;
	}

	@Override
	public int getCount() {
		// An unset list counts as zero rows, so the adapter can be attached before setImageList is
		// called.
		return ListUtils.getSize(imageResURLList);
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty or unset list; a position past the end still throws from
		// List.get.
		return isEmpty(imageResURLList) ? null : imageResURLList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_weishare_img, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);   
			ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
			// The size is set only when a cell is first inflated, and recycled cells keep these
			// params.
			lp.height = sHeight;
			lp.width = sHeight;
			holder.imageView.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// This runs on every bind, so a recycled cell is pointed at its new position's URL.
		ImageLoaderUtil.loadImage(context,
				imageResURLList.get(position), holder.imageView);

		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
	}

	public List<String> getImageList() {
		return imageResURLList;
	}

	public void setImageList(List<String> imageList) {
		this.imageResURLList = imageList;
	}

	private boolean isEmpty(List<String> imageList) {
		return ListUtils.isEmpty(imageList);
	}
}
