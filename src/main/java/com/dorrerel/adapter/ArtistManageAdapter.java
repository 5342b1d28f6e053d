/*
 * Shows a list of headings in which each heading expands to a single child row holding a
 * non-scrolling list of artists. The artists under a heading are fetched only when that heading is
 * first drawn expanded. loadData posts the session token and the heading string, parses the JSON
 * reply into an EditorInfoList and copies it into that group's list. It then notifies the group's
 * ArtistDetailAdapter. childList must have one entry per heading, because each group reads its own
 * entry by index. The list given to each ArtistDetailAdapter is the one loadData refills.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.model.EditorInfoList;
import com.dorrerel.model.editor_info;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.NoScrollListView;
import com.dalnero.R;

import java.util.ArrayList;

public class ArtistManageAdapter extends BaseExpandableListAdapter {

	private Context context;
	private String[] groupList;
	private ArrayList<ArrayList<editor_info>> childList = new ArrayList<ArrayList<editor_info>>();
	private LayoutInflater inflater;

	private ArtistDetailAdapter[] adapters;

	public ArtistManageAdapter(Context context, String[] groupList,
			ArrayList<ArrayList<editor_info>> childList) {
		super();

		this.childList = childList;
		this.groupList = groupList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// One detail-adapter slot per group; newChildView fills or replaces a slot, and loadData
		// notifies the slot for the group it updated, so the child view must have been built
		// first.
		adapters = new ArtistDetailAdapter[groupList.length];

	}

	@Override
	public int getGroupCount() {
		return groupList.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// each group shows a single child holding the whole artist list
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored: the only child of a group is that group's whole artist list.
		return childList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View groupView;
		if (convertView == null) {
			groupView = newGroupView(parent);
		} else {
			groupView = convertView;
		}
		// Binding runs for new and recycled views alike, so the text and arrow always match the
		// current position.
		bindGroupView(groupPosition, isExpanded, groupView);

		return groupView;
	}

	private View newGroupView(ViewGroup parent) {
		return inflater.inflate(R.layout.item_letter, null);
	}

	private void bindGroupView(final int groupPosition, boolean isExpanded,
			View groupView) {
		TextView tv = (TextView) groupView.findViewById(R.id.letterTextView);
		tv.setText(groupList[groupPosition]);
		ImageView arrow = (ImageView) groupView.findViewById(R.id.img_arrow);
		if (isExpanded) {
			arrow.setImageResource(R.drawable.double_arrow_up);
			// Only an empty list triggers a request, so re-expanding a loaded group costs nothing.
			// A group whose reply held no artists stays empty and requests again whenever its
			// header is rebound while expanded.
			if (childList.get(groupPosition).isEmpty()) {
				loadData(groupPosition);
			}
		} else {
			arrow.setImageResource(R.drawable.double_arrow_down);
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh view and builds a new
		// ArtistDetailAdapter that replaces the group's slot.
		View childView = newChildView(parent,groupPosition);
		bindChildView(groupPosition, childPosition, childView);
		return childView;
	}

	private View newChildView(ViewGroup parent, int groupPosition) {
		
		View v= inflater.inflate(R.layout.item_artist_list,null);
		NoScrollListView listView = (NoScrollListView)v.findViewById(R.id.sublistview);
		adapters[groupPosition] = new ArtistDetailAdapter(context);
		// The group's own list object is handed over, and loadData later clears and refills that
		// same object.
		adapters[groupPosition].setList(childList.get(groupPosition));
		listView.setAdapter(adapters[groupPosition]);
		return v;
	}

	private void bindChildView(int groupPosition, int childPosition,
			View groupView) {
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Requests the artists whose name begins with groupList[position] and puts them in that
	 * group's list, in place of what an earlier answer put there.
	 */
	private void loadData(final int position) {

		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		// The heading string is sent as the prefix that the artists' names must begin with.
		params.put("editor_name_begin", this.groupList[position]);
		HttpUtil.post(GetCommand.getArtistListByFirstLetter(), params,
				new AsyncHttpResponseHandler() {
					public void onFinish() {

					};

					public void onSuccess(String content) {
						Log.d("adapter", content.toString());
						try {
							Gson gson = new Gson();
							EditorInfoList u = gson.fromJson(
									content.toString(),
									EditorInfoList.class);
							// A reply without info leaves the group's list as it was, so the group
							// stays empty and will ask again.
							if (u.getInfo() != null) {
								// Clearing before addAll makes a repeated reply replace the
								// earlier artists instead of appending duplicates.
								childList.get(position).clear();
								childList.get(position).addAll(u.getInfo());
								adapters[position].notifyDataSetChanged();
							}

						} catch (Exception e) {
							// Any parse or update error is only printed, and the group keeps
							// whatever it held before.
							e.printStackTrace();
						}
					};

					public void onFailure(Throwable error) {
						// A failed request is only logged; the list stays empty, so a later
						// expansion retries.
						Log.e("adapter", " onFailure" + error.toString());
					};

				});
	}

}
