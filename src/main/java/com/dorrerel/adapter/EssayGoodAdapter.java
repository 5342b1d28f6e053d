/*
 * Maps a list of essaygooduser to grid cells that hold only an avatar; a null list gives an empty
 * grid through ListUtils.getSize.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.essaygooduser;
import com.dalnero.R;

import java.util.List;

/**
 * Avatars of the users who liked an essay, for the grid under the essay.
 */
public class EssayGoodAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<essaygooduser> list;

	public EssayGoodAdapter(Context context) {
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
		ImageView img;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_essay_good, null);
		}
		// No holder is kept, so the avatar view is looked up on each bind.
		img = (ImageView) convertView.findViewById(R.id.img_potrait);
		String head = list.get(position).getUser_head();
		img.setTag(head);
		// A missing URL or a cache miss falls back to occupy_img, so a recycled cell never keeps
		// another user's face; the tag above records the URL this cell should show.
		if (head == null || !DorrerelAplication.getInstance().IMAGE_CACHE.get(head, img)) {
			img.setImageResource(R.drawable.occupy_img);
		}
		return convertView;
	}

	public void setList(List<essaygooduser> list) {
		this.list = list;
	}
}
