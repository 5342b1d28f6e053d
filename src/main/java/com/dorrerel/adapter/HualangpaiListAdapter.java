/*
 * Shows auction items two per row: getCount reports half the item count rounded up, and getView
 * for row n binds items 2n and 2n+1 into the left and right cells of one inflated row. Items come
 * from setList. Both constructors size the image height from the screen width, and the
 * two-argument one also stores a category string that hides the author and like views. Tapping
 * either image starts HualangpaiAuctionActivity with that item's pp_id, and each cell shows a
 * countdown to the item's stop time, computed when the row is bound.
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

import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.dorrerel.model.HualangpaiList;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

public class HualangpaiListAdapter extends BaseAdapter {
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private int mWindowWidth;
	
	/**
	 * Image height in pixels for both cells, half the screen width after a 10-pixel allowance; for
	 * example, a 1080-pixel-wide screen gives (1080 - 10) / 2 = 535.
	 */
	private int sHeight;
	
	public List<HualangpaiList.SpecialHualangPaiArt> list;
	
	/**
	 * Shared scratch value holding the seconds remaining for the cell being bound; each getView
	 * call overwrites it.
	 */
	Long time_left;
	
	/**
	 * Category checked in getView; the default empty string never matches the literal tested
	 * there, so all views stay visible.
	 */
	private String type = "";
	
	public HualangpaiListAdapter(Context con) {
		this.context = con;
		inflater = LayoutInflater.from(context);
		mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
		sHeight = (mWindowWidth - 10) / 2;
	}
	
	public HualangpaiListAdapter(Context con,String typ) {
		this.context = con;
		inflater = LayoutInflater.from(context);
		mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
		sHeight = (mWindowWidth - 10) / 2;
		type = typ;
	}

	@Override
	public int getCount() {
		// Rounds half the item count up so an odd last item still gets a row: 5 items give
		// (int)(2.5 + 0.5) = 3 rows, and 4 items give (int)(2.0 + 0.5) = 2.
		return (int) (ListUtils.getSize(list) / 2.0 + 0.5);
	}

	@Override
	public Object getItem(int position) {
		if (isEmpty(list))
			return null;
		// Returns only the left item of the row; the right item at position * 2 + 1 is not exposed
		// here.
		return list.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hualangpai_list, null);
			holder = new ViewHolder();
			holder.tv_time_left1 = (TextView) convertView
					.findViewById(R.id.tv_time_left1);
			holder.img_art1 = (ImageView) convertView
					.findViewById(R.id.img_art1);
			holder.tv_art1 = (TextView) convertView.findViewById(R.id.tv_art1);
			holder.tv_author1 = (TextView) convertView
					.findViewById(R.id.tv_author1);
			holder.tv_price1 = (TextView) convertView
					.findViewById(R.id.tv_price1);
			holder.tv_like_person_num1 = (TextView) convertView
					.findViewById(R.id.tv_like_person_num1);
			holder.layout_editor_like1 = (RelativeLayout) convertView.findViewById(R.id.layout_editor_like1);
			holder.tv_time_left2 = (TextView) convertView
					.findViewById(R.id.tv_time_left2);
			holder.img_art2 = (ImageView) convertView
					.findViewById(R.id.img_art2);
			holder.tv_art2 = (TextView) convertView.findViewById(R.id.tv_art2);
			holder.tv_author2 = (TextView) convertView
					.findViewById(R.id.tv_author2);
			holder.tv_price2 = (TextView) convertView
					.findViewById(R.id.tv_price2);
			holder.tv_like_person_num2 = (TextView) convertView
					.findViewById(R.id.tv_like_person_num2);
			holder.layout_gallery2 = (RelativeLayout) convertView
					.findViewById(R.id.layout_gallery2);
			holder.layout_editor_like2 = (RelativeLayout) convertView.findViewById(R.id.layout_editor_like2);
			// Height is set only when a row is first inflated; recycled rows keep it, since
			// sHeight never changes after construction.
			ViewGroup.LayoutParams lp = holder.img_art1.getLayoutParams();
			lp.height = sHeight;
			holder.img_art1.setLayoutParams(lp);

			lp = holder.img_art2.getLayoutParams();
			lp.height = sHeight;
			holder.img_art2.setLayoutParams(lp);

			// Hiding is applied once per inflated row, which holds because type is fixed for the
			// adapter's lifetime.
			if (type.equals("古玩")) {
				holder.tv_author1.setVisibility(View.GONE);
				holder.tv_author2.setVisibility(View.GONE);
				holder.layout_editor_like1.setVisibility(View.GONE);
				holder.layout_editor_like2.setVisibility(View.GONE);
				
			}
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// Listeners are set on every bind, not only on inflation, because a recycled row must open
		// the item for its current position.
		holder.img_art1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						HualangpaiAuctionActivity.class);
				intent.putExtra("pp_id", list.get(position * 2).getPp_id());
				context.startActivity(intent);
			}
		});
		holder.img_art2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						HualangpaiAuctionActivity.class);
				intent.putExtra("pp_id", list.get(position * 2 + 1).getPp_id());
				context.startActivity(intent);
			}
		});

		holder.tv_art1.setText(list.get(position * 2).getHl_pp_name());
		holder.tv_author1.setText(list.get(position * 2).getEditor_name());
		holder.tv_price1.setText("¥" + list.get(position * 2).getLatest_price());
		holder.tv_like_person_num1.setText("该画家有"
				+ list.get(position * 2).getEditor_hot() + "人喜欢");
		ImageLoaderUtil.loadImage(context, list.get(position * 2)
				.getHl_pp_quick_view(), holder.img_art1);
		// pp_stoptime is treated as seconds since the epoch; a null or non-numeric value lands in
		// the catch and shows the unknown-time text.
		try {
			time_left = Long.parseLong(list.get(position * 2).getPp_stoptime())
					- System.currentTimeMillis() / 1000;
			// Splits the seconds into hours, minutes and seconds: 3725 gives 3725/60/60 = 1,
			// 3725/60%60 = 2 and 3725%60 = 5. A negative remaining time shows the ended label
			// instead.
			if (time_left>=0)
			{holder.tv_time_left1.setText(String.valueOf(time_left
					.longValue() / 60 / 60)
					+ "小时"
					+ String.valueOf(time_left.longValue() / 60 % 60)
					+ "分"
					+ String.valueOf(time_left.longValue() % 60)+"秒");
			}else {
				holder.tv_time_left1.setText("已结拍");
			}
		} catch (Exception e) {
			e.printStackTrace();
			holder.tv_time_left1.setText("剩余时间：未知");
		}

		// Only the last row of an odd-sized list lacks a right item; this check keeps list.get in
		// range.
		if ((position * 2 + 1) < ListUtils.getSize(list)) {
			holder.layout_gallery2.setVisibility(View.VISIBLE);
			holder.tv_art2.setText(list.get(position * 2 + 1).getHl_pp_name());
			holder.tv_author2.setText(list.get(position * 2 + 1)
					.getEditor_name());
			holder.tv_price2.setText("¥"
					+ list.get(position * 2 + 1).getLatest_price());
			holder.tv_like_person_num2.setText("该画家有"
					+ list.get(position * 2 + 1).getEditor_hot() + "人喜欢");
			ImageLoaderUtil.loadImage(context, list.get(position * 2 + 1)
					.getHl_pp_quick_view(), holder.img_art2);
			try {
				time_left = Long.parseLong(list.get(position * 2 + 1)
						.getPp_stoptime())
						- System.currentTimeMillis() / 1000;
				if (time_left>=0) {
					holder.tv_time_left2.setText(String.valueOf(time_left
							.longValue() / 60 / 60)
							+ "小时"
							+ String.valueOf(time_left.longValue() / 60 % 60)
							+ "分"
							+ String.valueOf(time_left.longValue() % 60)+"秒");
				}else {
					holder.tv_time_left2.setText("已结拍");
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.tv_time_left2.setText("剩余时间：未知");
			}
		} else {
			// INVISIBLE, unlike GONE, keeps the right cell's space in the row layout.
			holder.layout_gallery2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	public List<HualangpaiList.SpecialHualangPaiArt> getList() {
		return list;
	}

	/**
	 * Stores the reference only; no change notification is sent from here.
	 */
	public void setList(List<HualangpaiList.SpecialHualangPaiArt> list) {
		this.list = list;
	}

	private boolean isEmpty(List<HualangpaiList.SpecialHualangPaiArt> imageList) {
		return ListUtils.isEmpty(imageList);
	}
	
	static class ViewHolder {
		TextView tv_time_left1;
		ImageView img_art1;
		TextView tv_art1;
		TextView tv_author1;
		TextView tv_price1;
		TextView tv_like_person_num1;
		TextView tv_time_left2;
		ImageView img_art2;
		TextView tv_art2;
		TextView tv_author2;
		TextView tv_price2;
		TextView tv_like_person_num2;
		RelativeLayout layout_gallery2;
		RelativeLayout layout_editor_like1;
		RelativeLayout layout_editor_like2;

	}
}
