/*
 * Shows a group list behind three fixed action rows, shifting group indexes by three in both
 * getCount and getView. Each view type gets its own recycling pool through getViewTypeCount and
 * getItemViewType. Group rows reuse convertView and fetch their avatar from the application-wide
 * IMAGE_CACHE, falling back to a placeholder icon.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerel.DorrerelAplication;
import com.dorrerel.model.GroupList;
import com.dalnero.R;

import java.util.List;

/**
 * Three fixed rows come before the groups: new friends, join group and new group. Group i
 * is at list position i + 3.
 */
public class GroupAdapter extends ArrayAdapter<GroupList.GroupModel> {
    private LayoutInflater inflater;

    public GroupAdapter(Context context, int res, List<GroupList.GroupModel> groups) {
        super(context, res, groups);
        inflater = LayoutInflater.from(context);
    }

    @Override
	public int getViewTypeCount() {
        // One type per fixed row plus one shared by all groups; this count must cover every value
        // getItemViewType returns.
        return 4;
    }

    @Override
	public int getItemViewType(int position) {
        // Example: position 5 is type 3 and shows the group at index 2.
        return position == 0 ? 0 : (position == 1 ? 1 : (position == 2 ? 2 : 3));
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 0) {
            // Fixed rows always inflate a fresh row_add_group and ignore convertView.
            convertView = inflater.inflate(R.layout.row_add_group, null);
            ((TextView) convertView.findViewById(R.id.name)).setText("新的朋友");
        } else if (getItemViewType(position) == 1) {
            convertView = inflater.inflate(R.layout.row_add_group, null);
            ((TextView) convertView.findViewById(R.id.name)).setText("加入群聊");
        } else if (getItemViewType(position) == 2) {
            convertView = inflater.inflate(R.layout.row_add_group, null);
            ((TextView) convertView.findViewById(R.id.name)).setText("新建群聊");
        } else if (getItemViewType(position) == 3) {
            // Reusing convertView relies on the type pool handing back only row_group views for
            // type 3.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.row_group, null);
            ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position - 3).getGroup_name());
            ImageView imagview = (ImageView) convertView.findViewById(R.id.avatar);
            // The tag holds this row's image key; when IMAGE_CACHE.get returns false, the
            // group_icon placeholder is shown instead.
            imagview.setTag(getItem(position - 3).getGroup_img());
            if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(getItem(position - 3).getGroup_img(), imagview)) {
                imagview.setImageResource(R.drawable.group_icon);
            }
            ((TextView) convertView.findViewById(R.id.description)).setText(getItem(position - 3).getGroup_info());
        }

        return convertView;
    }

    @Override
	public int getCount() {
        // super.getCount counts only groups, so an empty group list still yields the three fixed
        // rows.
        return super.getCount() + 3;
    }

}
