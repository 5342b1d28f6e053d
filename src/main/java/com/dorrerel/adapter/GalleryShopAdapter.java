/*
 * Lays out weigallery entries two per row, with entry position*2 in the left cell and position*2+1
 * in the right cell. The image height is scaled from the screen width once in the constructor and
 * applied to both images when a row is inflated. Each cell shows its image from IMAGE_CACHE, or a
 * placeholder, plus the editor name and a location label. Tapping a cell opens GalleryActivity
 * with that entry's id, location, location number and editor.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class GalleryShopAdapter extends BaseAdapter {
	public List<weigallery> listdata;
	private Context context;
	private LayoutInflater inflater;

	private int mWindowWidth;
	/**
	 * Shared image height for both cells, in pixels, computed once from the display width.
	 */
	private int sHeight;

	public GalleryShopAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		DisplayMetrics dm =context.getResources().getDisplayMetrics();
		mWindowWidth = dm.widthPixels;
		// Integer arithmetic: a 720 px wide screen gives (720-15)*144/720 = 141, and a 1080 px
		// screen gives 1065*144/720 = 213.
		sHeight =(mWindowWidth-15)*144/720;
	}

	@Override
	public int getCount() {
		int total=ListUtils.getSize(listdata);
		// Rounds up to pair entries; 5 entries give 2 + 1 = 3 rows, 4 give 2, and an empty or null
		// list gives 0.
		return total%2==0?total/2:total/2+1;
	}

	@Override
	public Object getItem(int position) {

		// Returns the left entry of the row, so the position is a row index and not a list index.
		return isEmpty(listdata) ? null : listdata.get(position * 2);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery2_shop, null);
			holder = new ViewHolder();
			holder.img_art1 = (ImageView) convertView
					.findViewById(R.id.img_art1);
			holder.tv_art1 = (TextView) convertView
					.findViewById(R.id.tv_art1);	
			holder.tv_number1 = (TextView) convertView
					.findViewById(R.id.tv_number1);
			holder.layout_gallery1 = (RelativeLayout) convertView
					.findViewById(R.id.layout_gallery1);
			holder.img_art2 = (ImageView) convertView
					.findViewById(R.id.img_art2);
			holder.tv_art2 = (TextView) convertView
					.findViewById(R.id.tv_art2);
			holder.tv_number2 = (TextView) convertView
					.findViewById(R.id.tv_number2);
			holder.layout_gallery2 = (RelativeLayout) convertView
					.findViewById(R.id.layout_gallery2);
			
			// The height is applied only at inflation; a recycled row keeps its layout params.
			android.view.ViewGroup.LayoutParams lp =holder.img_art1.getLayoutParams();
			lp.height = sHeight;
			holder.img_art1.setLayoutParams(lp);
			lp =holder.img_art2.getLayoutParams();
			lp.height = sHeight;
			holder.img_art2.setLayoutParams(lp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.layout_gallery1.setClickable(true);
		// The whole left cell layout is the tap target, and its listener reads index position*2
		// when tapped.
		holder.layout_gallery1.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, GalleryActivity.class);
						intent.putExtra("data", listdata.get(position*2)
								.getHl_id());
						intent.putExtra("hllocation",listdata
								.get(position*2).getHl_location());
						intent.putExtra("hllocationnum",listdata
								.get(position*2).getHl_locationnum());
						intent.putExtra("artist",listdata
								.get(position*2).getHl_editor());
						context.startActivity(intent);
						
					}
				});
		holder.layout_gallery2.setClickable(true);
		// For the right cell the listener sits on the image, while the layout is only marked
		// clickable; the listener reads index position*2+1 when tapped.
		holder.img_art2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GalleryActivity.class);
				intent.putExtra("data", listdata.get(position*2+1)
						.getHl_id());
				intent.putExtra("hllocation",listdata
						.get(position*2+1).getHl_location());
				intent.putExtra("hllocationnum",listdata
						.get(position*2+1).getHl_locationnum());
				intent.putExtra("artist",listdata
						.get(position*2+1).getHl_editor());
				context.startActivity(intent);
			}
		});
		holder.img_art1.setTag(listdata.get(position*2).getHl_img());
		if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(listdata.get(position*2).getHl_img(), holder.img_art1)) {
			holder.img_art1.setImageResource(R.drawable.occupy_img);
		}
		holder.tv_art1.setText(listdata
				.get(position*2).getHl_editor());
		// Joins location and number with two suffix characters, for example location "A" and
		// number "12" give "A区12号".
		holder.tv_number1.setText(listdata
				.get(position*2).getHl_location()+"区"+listdata
				.get(position*2).getHl_locationnum()+"号");
		// each row shows two galleries; the second cell is hidden when the list has an odd length
		if(position*2+1<ListUtils.getSize(listdata)){
			holder.layout_gallery2.setVisibility(View.VISIBLE);
			holder.img_art2.setTag(listdata.get(position*2+1).getHl_img());
			if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(listdata.get(position*2+1).getHl_img(), holder.img_art2)) {
				holder.img_art2.setImageResource(R.drawable.occupy_img);
			}
			
			holder.tv_art2.setText(listdata
					.get(position*2+1).getHl_editor());
			holder.tv_number2.setText(listdata
					.get(position*2+1).getHl_location()+"区"+listdata
					.get(position*2+1).getHl_locationnum()+"号");
		}else{
			// INVISIBLE keeps the cell's space in the layout, unlike GONE, and a recycled row is
			// made VISIBLE again above when it has a right entry.
			holder.layout_gallery2.setVisibility(View.INVISIBLE);
			}
		
		return convertView;
	}

	public List<weigallery> getList() {
		return listdata;
	}

	/**
	 * Replaces the reference only; the row count follows the new size after the view is refreshed.
	 */
	public void setList(List<weigallery> listdata) {
		this.listdata = listdata;
	}

	private boolean isEmpty(List<weigallery> imageList) {

		return ListUtils.isEmpty(imageList);

	}

	static class ViewHolder {
		ImageView img_art1;
		TextView tv_art1;
		TextView tv_number1;
		RelativeLayout layout_gallery1;
		ImageView img_art2;
		TextView tv_art2;
		TextView tv_number2;
		RelativeLayout layout_gallery2;
	}

}
