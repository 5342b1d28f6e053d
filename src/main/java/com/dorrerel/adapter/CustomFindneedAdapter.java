/*
 * Binds request entries (CustomFindneedModel) to rows. Each row shows the poster's avatar and
 * nickname, the time left until miss_limit_time in days, hours and minutes, the title, the price
 * or a bargaining label, and the type and size. The list starts as an empty ArrayList and is
 * replaced by setList, and getCount and getItem treat a null list as empty.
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
import com.dorrerel.model.CustomFindneedModel;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 找需求适配器
 */
public class CustomFindneedAdapter extends BaseAdapter {
    Context context;

    LayoutInflater inflater;

    List<CustomFindneedModel> list = new ArrayList<CustomFindneedModel>();

    String myUserId;

    public CustomFindneedAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        myUserId = SettingsUtils.getUserId(context);
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(list);
    }

    @Override
    public Object getItem(int position) {
        return ListUtils.isEmpty(list) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView avatar;

        TextView tv_master_name;

        TextView tv_time_left;

        TextView tv_need_info;

        TextView tv_price;

        TextView tv_type;

        TextView tv_size;
        
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_custom_findneed, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.tv_master_name = (TextView) convertView.findViewById(R.id.tv_master_name);
            holder.tv_time_left = (TextView) convertView.findViewById(R.id.tv_time_left);
            holder.tv_need_info = (TextView) convertView.findViewById(R.id.tv_need_info);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.avatar.setTag(list.get(position).getUser_head());
        if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(list.get(position).getUser_head(),
                holder.avatar)) {
            // The avatar falls back to ic_launcher, not occupy_img, when the cache call returns
            // false.
            holder.avatar.setImageResource(R.drawable.ic_launcher);
        }
        holder.tv_master_name.setText(list.get(position).getUser_nickname());
        try {
            // Remaining seconds are the parsed deadline minus the current time, divided by 1000;
            // the value is taken at bind time and only changes when the row is rebound.
            Long time_left = (TimeHelper.parseTime(list.get(position).getMiss_limit_time())
                    .getTime() - System.currentTimeMillis()) / 1000;
            // A deadline already passed gives a negative value and the same unknown-time text as a
            // parse failure.
            if (time_left < 0) {
                holder.tv_time_left.setText("剩余时间未知");
            } else {
                // Integer division splits the seconds; for example, 93784 s gives 93784/86400 = 1
                // day, 93784/3600 % 24 = 2 hours and 93784/60 % 60 = 3 minutes, and leftover
                // seconds are dropped.
                holder.tv_time_left.setText("剩余"
                        + String.valueOf(time_left / 60 / 60 / 24)
                        + "天"
                        + String.valueOf(time_left / 60 / 60 % 24)
                        + "小时"
                        + String.valueOf(time_left/60%60)
                        + "分");
            }
        } catch (Exception e) {
            // Any exception while parsing or subtracting the deadline ends here and shows the
            // unknown-time text, so one bad date does not stop the rest of the row from binding.
            e.printStackTrace();
            holder.tv_time_left.setText("剩余时间未知");
        }
        holder.tv_need_info.setText(list.get(position).getMiss_title());
        // Only the exact string "0" shows the bargaining label; any other value, even "0.00", is
        // shown as given after a "¥ " prefix. miss_price must not be null.
        if (list.get(position).getMiss_price().equals("0")) {
            holder.tv_price.setText("议价");
        } else {
            holder.tv_price.setText("¥ " + list.get(position).getMiss_price());
        }
        holder.tv_type.setText(list.get(position).getMiss_type());
        holder.tv_size.setText(list.get(position).getMiss_size());
        
        return convertView;
    }

    public List<CustomFindneedModel> getList() {
        return list;
    }

    public void setList(List<CustomFindneedModel> list) {
        this.list = list;
    }

}
