package com.dorrerel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.model.sharegooduser;

import java.util.List;

public class WeisharePotraitAdapter extends BaseAdapter {
	private Context context;
	private List<sharegooduser> list;

	public WeisharePotraitAdapter(Context context) {
		this.context = context;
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
		return convertView;
	}

	public List<sharegooduser> getList() {
		return list;
	}

	public void setList(List<sharegooduser> list) {
		this.list = list;
	}
}
