/*
 * Lays out artworks in a list whose rows each hold up to six tiles: one large tile followed by
 * five smaller ones, all sized from the screen width when the adapter is built. The caller fills
 * the artwork list with setList. getCount turns the list size into a row count, and getView binds
 * the six consecutive items starting at row index times six into a recycled row view held by
 * ViewHolder. Tiles past the end of the list are hidden with GONE, and tapping a shown image opens
 * GalleryArtActivity with that artwork's share id as the "data" extra.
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
import com.dorrerel.model.weiart;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

public class WeiGalleryArtMainAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read by getCount, getItem and every getView bind; it stays null until setList is called, and
	 * setList stores the reference as given, so later changes to the same list show up on the next
	 * bind.
	 */
	public List<weiart> listdata;

	/**
	 * Screen width in pixels, read once in the constructor; the tile sizes do not follow later
	 * width changes.
	 */
	private int mWindowWidth;
	/**
	 * Side of the large first tile: two small tile widths plus a 14 pixel gap.
	 */
	private int lHeight;
	/**
	 * Side of a small tile: a third of the width after 36 pixels of margins, then trimmed by 2.
	 */
	private int sHeight;

	/**
	 * With a 1080 pixel wide screen, sHeight starts at (1080 - 36) / 3 = 348, lHeight becomes 348
	 * * 2 + 14 = 710, and sHeight ends at 346. The order matters because lHeight must be computed
	 * before the final 2 pixel trim.
	 */
	public WeiGalleryArtMainAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mWindowWidth = context.getResources().getDisplayMetrics().widthPixels;
		sHeight = (mWindowWidth - 36) / 3;
		lHeight = sHeight * 2 + 14;
		sHeight = sHeight - 2;
	}

	// Each row shows up to six artworks
	@Override
	public int getCount() {
		// Rounds the item count up to whole rows, so 12 items make 2 rows and 13 make 3; an empty
		// list gives 0 rows, so getView is not asked for any row.
		int count = ListUtils.getSize(listdata);
		if (count % 6 == 0) {
			count = count / 6;
		} else {
			count = count / 6 + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns only the first artwork of the row, the one in the large tile, or null when there
		// are no items.
		return isEmpty(listdata) ? null : listdata.get(position * 6);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// View lookups, tile sizes and alignment rules are applied only when a new row view is
		// inflated; recycled rows keep them and get the holder back through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery6, null);
			holder = new ViewHolder();
			holder.img_art1 = (ImageView) convertView
					.findViewById(R.id.img_art1);
			holder.tv_art1 = (TextView) convertView.findViewById(R.id.tv_art1);
			holder.layout_art1 = (RelativeLayout) convertView
					.findViewById(R.id.layout_art1);
			holder.img_art2 = (ImageView) convertView
					.findViewById(R.id.img_art2);
			holder.tv_art2 = (TextView) convertView.findViewById(R.id.tv_art2);
			holder.layout_art2 = (RelativeLayout) convertView
					.findViewById(R.id.layout_art2);
			holder.img_art3 = (ImageView) convertView
					.findViewById(R.id.img_art3);
			holder.tv_art3 = (TextView) convertView.findViewById(R.id.tv_art3);
			holder.layout_art3 = (RelativeLayout) convertView
					.findViewById(R.id.layout_art3);
			holder.img_art4 = (ImageView) convertView
					.findViewById(R.id.img_art4);
			holder.tv_art4 = (TextView) convertView.findViewById(R.id.tv_art4);
			holder.layout_art4 = (RelativeLayout) convertView
					.findViewById(R.id.layout_art4);
			holder.img_art5 = (ImageView) convertView
					.findViewById(R.id.img_art5);
			holder.tv_art5 = (TextView) convertView.findViewById(R.id.tv_art5);
			holder.layout_art5 = (RelativeLayout) convertView
					.findViewById(R.id.layout_art5);
			holder.img_art6 = (ImageView) convertView
					.findViewById(R.id.img_art6);
			holder.tv_art6 = (TextView) convertView.findViewById(R.id.tv_art6);
			holder.layout_art6 = (RelativeLayout) convertView
					.findViewById(R.id.layout_art6);

			// Tile 1 is square at lHeight. Tiles 2 and 3 are 5 pixels narrower and 15 pixels
			// shorter than sHeight, tiles 4 and 5 are square at sHeight, and tile 6 is 5 pixels
			// narrower. With sHeight 346, tiles 2 and 3 are 341 by 331 and tile 6 is 341 by 346.
			ViewGroup.LayoutParams lp = holder.img_art1.getLayoutParams();
			lp.width = lHeight;
			lp.height = lHeight;
			holder.img_art1.setLayoutParams(lp);

			lp = holder.img_art2.getLayoutParams();
			lp.width = sHeight - 5;
			lp.height = sHeight - 15;
			holder.img_art2.setLayoutParams(lp);
			lp = holder.img_art3.getLayoutParams();
			lp.width = sHeight - 5;
			lp.height = sHeight - 15;
			holder.img_art3.setLayoutParams(lp);

			lp = holder.img_art4.getLayoutParams();
			lp.width = sHeight;
			lp.height = sHeight;
			holder.img_art4.setLayoutParams(lp);

			lp = holder.img_art5.getLayoutParams();
			lp.width = sHeight;
			lp.height = sHeight;
			holder.img_art5.setLayoutParams(lp);

			lp = holder.img_art6.getLayoutParams();
			lp.width = sHeight - 5;
			lp.height = sHeight;
			holder.img_art6.setLayoutParams(lp);

			// Pins the bottom of tile 3 to the bottom of tile 1 and the right edge of tile 5 to
			// the right edge of tile 1, changing the params objects in place before the row is
			// first laid out.
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.layout_art3
					.getLayoutParams();
			relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout_art1);
			relativeParams = (RelativeLayout.LayoutParams) holder.layout_art5
					.getLayoutParams();
			relativeParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.layout_art1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind because a recycled row view still carries the
		// listeners of the row it showed before; each new listener captures this call's position.
		holder.img_art1.setClickable(true);
		holder.img_art1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context,
						GalleryArtActivity.class);
				// The index position * 6 is read from listdata at click time, so the share id sent
				// is from whatever artwork sits at that index then.
				intent.putExtra("data", listdata.get(position * 6)
						.getShare_id());
				context.startActivity(intent);
			}
		});
		holder.img_art2.setClickable(true);
		holder.img_art2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GalleryArtActivity.class);
				intent.putExtra("data",
						listdata.get(position * 6 + 1).getShare_id());
				context.startActivity(intent);
			}
		});
		holder.img_art3.setClickable(true);
		holder.img_art3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GalleryArtActivity.class);
				intent.putExtra("data",
						listdata.get(position * 6 + 2).getShare_id());
				context.startActivity(intent);
			}
		});
		holder.img_art4.setClickable(true);
		holder.img_art4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GalleryArtActivity.class);
				intent.putExtra("data",
						listdata.get(position * 6 + 3).getShare_id());
				context.startActivity(intent);
			}
		});
		holder.img_art5.setClickable(true);
		holder.img_art5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GalleryArtActivity.class);
				intent.putExtra("data",
						listdata.get(position * 6 + 4).getShare_id());
				context.startActivity(intent);
			}
		});
		holder.img_art6.setClickable(true);
		holder.img_art6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						GalleryArtActivity.class);
				intent.putExtra("data",
						listdata.get(position * 6 + 5).getShare_id());
				context.startActivity(intent);
			}
		});

		// The first tile is filled without a bounds check: a row exists only when getCount counted
		// it, so index position * 6 lies inside the list as long as the list has not shrunk since
		// then. The caption is the name and the editor name joined by a space.
		ImageLoaderUtil.loadImage(context, listdata.get(position * 6).getHl_pp_quick_view(), holder.img_art1);
		holder.tv_art1.setText(listdata.get(position * 6).getHl_pp_name() + " "
				+ listdata.get(position * 6).getEditor_name());

		// Tiles 2 to 6 are filled only when their index is inside the list. With 13 items, row 2
		// covers indexes 12 to 17, so only tile 1 is filled and tiles 2 to 6 are set GONE. Each
		// filled branch sets VISIBLE again because a recycled row may have hidden that tile.
		if (position * 6 + 1 < ListUtils.getSize(listdata)) {
			holder.layout_art2.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImage(context, listdata.get(position * 6 + 1).getHl_pp_quick_view(), holder.img_art2);
			holder.tv_art2.setText(listdata.get(position * 6 + 1).getHl_pp_name() + " "
					+ listdata.get(position * 6 + 1).getEditor_name());
		} else {
			holder.layout_art2.setVisibility(View.GONE);
		}
		if (position * 6 + 2 < ListUtils.getSize(listdata)) {
			holder.layout_art3.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImage(context, listdata.get(position * 6 + 2).getHl_pp_quick_view(), holder.img_art3);
			holder.tv_art3.setText(listdata.get(position * 6 + 2).getHl_pp_name() + " "
					+ listdata.get(position * 6 + 2).getEditor_name());
		} else {
			holder.layout_art3.setVisibility(View.GONE);
		}
		if (position * 6 + 3 < ListUtils.getSize(listdata)) {
			holder.layout_art4.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImage(context, listdata.get(position * 6 + 3).getHl_pp_quick_view(), holder.img_art4);
			holder.tv_art4.setText(listdata.get(position * 6 + 3).getHl_pp_name() + " "
					+ listdata.get(position * 6 + 3).getEditor_name());
		} else {
			holder.layout_art4.setVisibility(View.GONE);
		}
		if (position * 6 + 4 < ListUtils.getSize(listdata)) {
			holder.layout_art5.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImage(context, listdata.get(position * 6 + 4).getHl_pp_quick_view(), holder.img_art5);
			holder.tv_art5.setText(listdata.get(position * 6 + 4).getHl_pp_name() + " "
					+ listdata.get(position * 6 + 4).getEditor_name());
		} else {
			holder.layout_art5.setVisibility(View.GONE);
		}
		if (position * 6 + 5 < ListUtils.getSize(listdata)) {
			holder.layout_art6.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadImage(context, listdata.get(position * 6 + 5).getHl_pp_quick_view(), holder.img_art6);
			holder.tv_art6.setText(listdata.get(position * 6 + 5).getHl_pp_name() + " "
					+ listdata.get(position * 6 + 5).getEditor_name());
		} else {
			holder.layout_art6.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Keeps the image, caption and container of each of the six tiles, so findViewById runs only
	 * once per inflated row.
	 */
	static class ViewHolder {
		ImageView img_art1;
		TextView tv_art1;
		RelativeLayout layout_art1;
		ImageView img_art2;
		TextView tv_art2;
		RelativeLayout layout_art2;
		ImageView img_art3;
		TextView tv_art3;
		RelativeLayout layout_art3;
		ImageView img_art4;
		TextView tv_art4;
		RelativeLayout layout_art4;
		ImageView img_art5;
		TextView tv_art5;
		RelativeLayout layout_art5;
		ImageView img_art6;
		TextView tv_art6;
		RelativeLayout layout_art6;
	}

	public List<weiart> getList() {
		return listdata;
	}

	/**
	 * Replaces the list reference; callers must call notifyDataSetChanged afterwards for the rows
	 * to be redrawn.
	 */
	public void setList(List<weiart> listdata) {
		this.listdata = listdata;
	}

	private boolean isEmpty(List<weiart> imageList) {
		return ListUtils.isEmpty(imageList);
	}

}
