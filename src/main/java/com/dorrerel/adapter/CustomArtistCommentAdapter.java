/*
 * Turns a list of Comment objects into review rows, with a ViewHolder kept as each row's tag.
 * Avatars come from the application's IMAGE_CACHE, and the time text is produced by
 * TimeHelper.parseOurTime from each comment's co_time value. setList only swaps the reference.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.Comment;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import java.util.List;

/**
 * Reviews of a custom painter: the reviewer's avatar and nickname, the text and its time (epoch
 * seconds).
 */
public class CustomArtistCommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Comment> list;

	public CustomArtistCommentAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_custom_artist_comment, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment c = list.get(position);
		holder.iv_head.setTag(c.getUser_head());
		// The placeholder is set when there is no URL or when the cache lookup returns false, so a
		// recycled row never keeps another reviewer's avatar; the URL is tagged on the view before
		// that lookup.
		if (c.getUser_head() == null || !DorrerelAplication.getInstance().IMAGE_CACHE.get(c.getUser_head(), holder.iv_head)) {
			holder.iv_head.setImageResource(R.drawable.occupy_img);
		}
		// A missing nickname is shown as empty text.
		holder.tv_name.setText(c.getUser_nickname() == null ? "" : c.getUser_nickname());
		holder.tv_time.setText(TimeHelper.parseOurTime(c.getCo_time()));
		holder.tv_content.setText(c.getCo_content());
		return convertView;
	}

	public void setList(List<Comment> list) {
		this.list = list;
	}

	/**
	 * Views of one row, found once at inflation and reused on every later bind.
	 */
	static class ViewHolder {
		ImageView iv_head;
		TextView tv_name, tv_time, tv_content;
	}
}
