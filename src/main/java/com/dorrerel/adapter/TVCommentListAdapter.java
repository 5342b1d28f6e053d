/*
 * Binds comment records to list rows showing the commenter's nickname, time, text, level icon and
 * avatar. Tapping the avatar opens the commenter's profile screen. The caller supplies data
 * through setList and must trigger refreshes itself. getView reuses row views through a ViewHolder
 * kept in each view's tag, and avatars come from the application-wide image cache, with a local
 * placeholder when the cache has nothing.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.WeiShareCheckMaterial;
import com.dorrerel.model.TVCommentInfo;
import com.dorrerel.util.UserUtils;
import com.dalnero.R;

import java.util.List;

public class TVCommentListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public List<TVCommentInfo> list;
	private Context context;

	public TVCommentListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The size is taken through ListUtils, so a list that was never set counts as zero rows.
	 */
	public int getCount() {
		return ListUtils.getSize(list);
	}

	/**
	 * Returns null when the list is null or empty; otherwise the position must be in range.
	 */
	public Object getItem(int position) {
		return isEmpty(list) ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated only when there is no view to recycle; the holder built here caches the
			// child lookups so later binds skip findViewById.
			convertView = inflater.inflate(R.layout.item_tv_comment, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_potrait);
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intentUserMaterial = new Intent(context,
							WeiShareCheckMaterial.class);
					intentUserMaterial.putExtra("data", list.get(position)
							.getUser_id());
					context.startActivity(intentUserMaterial);
				}
			});
			holder.img_level = (ImageView) convertView
					.findViewById(R.id.img_level);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_name.setText(list.get(position).getUser_nickname());
		holder.tv_time.setText(list.get(position).getMes_time());
		holder.tv_content.setText(list.get(position).getMes_content());
		// The avatar URL is stored as the view's tag just before the cache is asked for that URL.
		holder.imageView.setTag(list.get(position).getUser_head());

		// 缓存中没有头像时显示本地占位图
		if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(
				list.get(position).getUser_head(), holder.imageView)) {
			holder.imageView.setImageResource(R.drawable.occupy_img);
		}
		// Set again on every bind, recycled rows included, so a tap uses this row's position
		// rather than the one the view was first inflated for; the profile screen receives the
		// user id under the "data" extra.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intentUserMaterial = new Intent(context,
						WeiShareCheckMaterial.class);
				intentUserMaterial.putExtra("data", list.get(position)
						.getUser_id());
				context.startActivity(intentUserMaterial);
			}
		});
		// UserUtils maps the numeric user level to a drawable resource for the level badge.
		holder.img_level.setImageResource(UserUtils.getLevelImageByLevel(list
				.get(position).getUser_level()));
		return convertView;
	}

	public List<TVCommentInfo> getList() {
		return list;
	}

	public void setList(List<TVCommentInfo> list) {
		this.list = list;
	}

	private boolean isEmpty(List<TVCommentInfo> imageList) {
		return ListUtils.isEmpty(imageList);
	}

	static class ViewHolder {
		ImageView imageView;
		ImageView img_level;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
	}

}
