/*
 * Lays out a list of artworks two per row, with the left cell from index 2·position and the right
 * cell from 2·position+1. Both images get a height of half the screen width less ten pixels.
 * Tapping either image opens GalleryArtActivity with that artwork's share id. The right cell is
 * hidden on the last row of an odd-sized list. A list must be supplied through setList or the
 * public field before the view asks for rows. A type of "古玩" hides the author and like-count views
 * in every row.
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

import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.model.ShouYeTaoHua.ShouYeTaoHuaModel;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

public class BuyArtListAdapter extends BaseAdapter {

	private int mWindowWidth;
	private int sHeight; 
	Long time_left;
	 public List<ShouYeTaoHuaModel> list;

	private LayoutInflater inflater;
	private Context context;
	private String type="";

	public BuyArtListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Image height is half of the screen width minus 10, for example (1080 - 10) / 2 = 535
		// pixels.
		sHeight = ((mWindowWidth-10)/2);
	}
	
	public BuyArtListAdapter(Context context,String type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
		sHeight = ((mWindowWidth-10)/2);
		this.type=type;
	}

	// each row shows two items
	@Override
	public int getCount() {
		// Rounds half a row up: 5 items give 2.5 + 0.5 = 3.0, which is 3 rows; 4 items give 2.0 +
		// 0.5, which truncates to 2 rows.
		return (int) (ListUtils.getSize(list) / 2.0 + 0.5);
	}

	@Override
	public Object getItem(int position) {

		// Returns only the left item of the row.
		return isEmpty(list) ? null : list.get(position * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private boolean isEmpty(List<ShouYeTaoHuaModel> imageList) {

		return ListUtils.isEmpty(imageList);

	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			// Views are inflated once and then recycled; the holder caches the lookups so a rebind
			// skips findViewById.
			convertView = inflater.inflate(R.layout.item_buy_art_list, null);

			holder = new ViewHolder();

			holder.img_art1 = (ImageView) convertView.findViewById(R.id.img_art1);

			holder.tv_art1 = (TextView) convertView.findViewById(R.id.tv_art1);
			holder.tv_author1 = (TextView) convertView.findViewById(R.id.tv_author1);
			holder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
			holder.tv_like_person_num1 = (TextView) convertView.findViewById(R.id.tv_like_person_num1);
			holder.layout_editor_like1 = (RelativeLayout)convertView.findViewById(R.id.layout_editor_like1);

			holder.img_art2 = (ImageView) convertView.findViewById(R.id.img_art2);

			holder.tv_art2 = (TextView) convertView.findViewById(R.id.tv_art2);
			holder.tv_author2 = (TextView) convertView.findViewById(R.id.tv_author2);
			holder.tv_price2 = (TextView) convertView.findViewById(R.id.tv_price2);
			holder.tv_like_person_num2 = (TextView) convertView.findViewById(R.id.tv_like_person_num2);
			holder.layout_gallery2 = (RelativeLayout)convertView.findViewById(R.id.layout_gallery2);
			holder.layout_editor_like2 = (RelativeLayout)convertView.findViewById(R.id.layout_editor_like2);

			ViewGroup.LayoutParams lp;

			// Heights are set only when a view is created, and recycled views keep them.
			lp = holder.img_art1.getLayoutParams();
			lp.height = sHeight;
			holder.img_art1.setLayoutParams(lp);
			lp = holder.img_art2.getLayoutParams();
			lp.height = sHeight;
			holder.img_art2.setLayoutParams(lp);
			
			// Hiding happens only on creation, which is enough because type is fixed per adapter;
			// the one-argument constructor leaves type empty, so it never matches.
			if(type.equals("古玩")){
				holder.tv_author1.setVisibility(View.GONE);
				holder.tv_author2.setVisibility(View.GONE);
				holder.layout_editor_like1.setVisibility(View.GONE);
				holder.layout_editor_like2.setVisibility(View.GONE);
			}
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are reattached on every bind so that they capture the current position instead
		// of the row the view was first built for.
		holder.img_art1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, GalleryArtActivity.class);
				// The item is read from list when tapped, not when bound.
				i.putExtra("data", list.get(position*2).getShare_id());
				context.startActivity(i);
				
			}
		});

		
		holder.img_art2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, GalleryArtActivity.class);
				i.putExtra("data", list.get(position*2+1).getShare_id());
				context.startActivity(i);
				
			}
		});
		holder.tv_art1.setText(list.get(position*2).getHl_pp_name());
		holder.tv_author1.setText(list.get(position*2).getEditor_name());
	
		try {
			// A null price makes Float.valueOf throw NullPointerException and text makes it throw
			// NumberFormatException; both go to the catch. "0" fails the > 0 test, and "1200"
			// shows as "¥ 1200".
			if (Float.valueOf(list.get(position*2).getHl_pp_sel_price()) > 0) {
				holder.tv_price1.setText("¥ " + list.get(position*2).getHl_pp_sel_price());
			} else {
				holder.tv_price1.setText("议价");
			}
		} catch (Exception e) {
			holder.tv_price1.setText("议价");
		}
		
		// The like count comes from editor_hot, set between the two fixed text pieces.
		holder.tv_like_person_num1.setText(("该画家有") + list.get(position*2).getEditor_hot() + ("人喜欢"));
		ImageLoaderUtil.loadImage(context,
				list.get(position*2).getHl_pp_quick_view(),
				holder.img_art1);


		// With 5 items, row 2 has right index 5, which is not below 5, so the right cell is
		// hidden.
		if((position*2+1)<ListUtils.getSize(list)){
			holder.layout_gallery2.setVisibility(View.VISIBLE);
			holder.tv_art2.setText(list.get(position*2+1).getHl_pp_name());
			holder.tv_author2.setText(list.get(position*2+1).getEditor_name());
			
			try {
				if (Float.valueOf(list.get(position*2+1).getHl_pp_sel_price()) > 0) {
					holder.tv_price2.setText("¥ " + list.get(position*2+1).getHl_pp_sel_price());
				} else {
					holder.tv_price2.setText("议价");
				}
			} catch (Exception e) {
				holder.tv_price2.setText("议价");
			}
			
			holder.tv_like_person_num2.setText(("该画家有") + list.get(position*2+1).getEditor_hot() + ("人喜欢"));
			// Only the right image is tagged with its preview URL before loading.
			holder.img_art2.setTag(list.get(position*2+1).getHl_pp_quick_view());
			ImageLoaderUtil.loadImage(context,
					list.get(position*2+1).getHl_pp_quick_view(),
					holder.img_art2);
			
		}else{
			// INVISIBLE keeps the cell's space, so the left cell keeps its half-width on the last
			// row.
			holder.layout_gallery2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public List<ShouYeTaoHuaModel> getList() {
		return list;
	}

	public void setList(List<ShouYeTaoHuaModel> list) {
		this.list = list;
	}

	/**
	 * Holds both cells' views so one recycled row view can be rebound without new lookups.
	 */
	static class ViewHolder {
		ImageView img_art1;
		TextView tv_art1;
		TextView tv_author1;
		TextView tv_price1;
		TextView tv_like_person_num1;
		RelativeLayout layout_editor_like1;
		ImageView img_art2;
		TextView tv_art2;
		TextView tv_author2;
		TextView tv_price2;
		TextView tv_like_person_num2;
		RelativeLayout layout_gallery2;
		RelativeLayout layout_editor_like2;
	}

}
