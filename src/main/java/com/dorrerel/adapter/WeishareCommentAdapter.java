/*
 * Binds sharecomment entries to comment rows: an avatar from the application's IMAGE_CACHE, the
 * text, and a time formatted by TimeHelper.getShortTime. Tapping an avatar opens
 * WeiShareCheckMaterial with the commenter's user id as extra "data", started from the context
 * given to the constructor.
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
import com.dorrerel.model.sharecomment;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import java.util.List;

/**
 * The comments of a share: the writer's avatar (opens the profile), the text and the time.
 */
public class WeishareCommentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<sharecomment> list;

	public WeishareCommentAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		if (convertView == null) {
			// No holder is kept; each bind looks its views up again.
			convertView = inflater.inflate(R.layout.item_comment, null);
		}
		final sharecomment comment = list.get(position);
		ImageView img_potrait = (ImageView) convertView.findViewById(R.id.img_potrait);
		img_potrait.setTag(comment.getUser_head());
		// A cache miss shows the placeholder, so a recycled row does not keep another commenter's
		// avatar.
		if (!DorrerelAplication.IMAGE_CACHE.get(comment.getUser_head(), img_potrait)) {
			img_potrait.setImageResource(R.drawable.occupy_img);
		}
		// A new listener is set on every bind and captures this row's comment, so a recycled
		// avatar opens the profile of the comment it now shows.
		img_potrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WeiShareCheckMaterial.class);
				intent.putExtra("data", comment.getUser_id());
				context.startActivity(intent);
			}
		});
		((TextView) convertView.findViewById(R.id.tv_content)).setText(comment.getShare_comment_content());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeHelper.getShortTime(comment.getShare_comment_time()));
		return convertView;
	}

	public void setList(List<sharecomment> list) {
		this.list = list;
	}
}
