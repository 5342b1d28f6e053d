/*
 * Binds master profiles (CustomFindmasterModel) to rows showing an avatar, nickname, an "lv."
 * score, up to seven speciality tags and an info text. Each getView first hides all seven tag
 * views. isContains then turns the free-text dp_good_at field into an ordered list of the known
 * keywords it contains, and the tags are filled from that list in order until it runs out. The
 * list starts as an empty ArrayList and is replaced whole by setList.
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
import com.dorrerel.model.CustomFindmasterList;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 找大师适配器
 */
public class CustomFindmasterAdapter extends BaseAdapter {
    Context context;

    LayoutInflater inflater;

    List<CustomFindmasterList.CustomFindmasterModel> list = new ArrayList<CustomFindmasterList.CustomFindmasterModel>();

    /**
     * Scratch result of isContains, overwritten on every getView call, so it only holds the tags
     * of the row bound last.
     */
    ArrayList<String> strList;

    public CustomFindmasterAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(list);
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list.
        return ListUtils.isEmpty(list) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView iv_master_pictrue;

        TextView tv_master_name;

        TextView tv_master_lv;

        TextView tv_speciality1;

        TextView tv_speciality2;

        TextView tv_speciality3;

        TextView tv_speciality4;

        TextView tv_speciality5;

        TextView tv_speciality6;

        TextView tv_speciality7;

        TextView tv_master_info;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_custom_findmaster, null);
            holder = new ViewHolder();
            holder.iv_master_pictrue = (ImageView) convertView.findViewById(R.id.iv_master_pictrue);
            holder.tv_master_name = (TextView) convertView.findViewById(R.id.tv_master_name);
            holder.tv_master_lv = (TextView) convertView.findViewById(R.id.tv_master_lv);
            holder.tv_speciality1 = (TextView) convertView.findViewById(R.id.tv_speciality1);
            holder.tv_speciality2 = (TextView) convertView.findViewById(R.id.tv_speciality2);
            holder.tv_speciality3 = (TextView) convertView.findViewById(R.id.tv_speciality3);
            holder.tv_speciality4 = (TextView) convertView.findViewById(R.id.tv_speciality4);
            holder.tv_speciality5 = (TextView) convertView.findViewById(R.id.tv_speciality5);
            holder.tv_speciality6 = (TextView) convertView.findViewById(R.id.tv_speciality6);
            holder.tv_speciality7 = (TextView) convertView.findViewById(R.id.tv_speciality7);
            holder.tv_master_info = (TextView) convertView.findViewById(R.id.tv_master_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar URL is set as the view's tag before the cache lookup, and the placeholder
        // occupy_img is used when the cache call returns false.
        holder.iv_master_pictrue.setTag(list.get(position).getUser_head());
        if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(list.get(position).getUser_head(),
                holder.iv_master_pictrue)) {
            holder.iv_master_pictrue.setImageResource(R.drawable.occupy_img);
        }
        holder.tv_master_name.setText(list.get(position).getUser_nickname());
        holder.tv_master_lv.setText("lv." + list.get(position).getDp_score());
        // All seven tags are hidden first because row views are recycled; without this, a row
        // could keep tags from the profile it showed before.
        holder.tv_speciality1.setVisibility(View.GONE);
        holder.tv_speciality2.setVisibility(View.GONE);
        holder.tv_speciality3.setVisibility(View.GONE);
        holder.tv_speciality4.setVisibility(View.GONE);
        holder.tv_speciality5.setVisibility(View.GONE);
        holder.tv_speciality6.setVisibility(View.GONE);
        holder.tv_speciality7.setVisibility(View.GONE);

        // For example, a dp_good_at of "书法、国画" yields ["国画", "书法"], ordered by the checks in
        // isContains rather than by the text, so tags 1 and 2 are shown and get(2) throws, leaving
        // tags 3 to 7 hidden.
        strList = isContains(list.get(position).getDp_good_at());
        try {
            // Each slot gets its text and becomes visible only after its get succeeds, so the
            // IndexOutOfBoundsException from the first missing index stops filling without leaving
            // a half-set tag.
            holder.tv_speciality1.setText(strList.get(0));
            holder.tv_speciality1.setVisibility(View.VISIBLE);
            holder.tv_speciality2.setText(strList.get(1));
            holder.tv_speciality2.setVisibility(View.VISIBLE);
            holder.tv_speciality3.setText(strList.get(2));
            holder.tv_speciality3.setVisibility(View.VISIBLE);
            holder.tv_speciality4.setText(strList.get(3));
            holder.tv_speciality4.setVisibility(View.VISIBLE);
            holder.tv_speciality5.setText(strList.get(4));
            holder.tv_speciality5.setVisibility(View.VISIBLE);
            holder.tv_speciality6.setText(strList.get(5));
            holder.tv_speciality6.setVisibility(View.VISIBLE);
            holder.tv_speciality7.setText(strList.get(6));
            holder.tv_speciality7.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // stops at the first speciality the list doesn't have
        }

        holder.tv_master_info.setText(list.get(position).getDp_info());

        return convertView;
    }

    /**
     * Checks the text for seven fixed keywords by substring match and returns those found, each at
     * most once, in this fixed order; an empty result means no tags are shown. str must not be
     * null, since contains is called on it outside the try in getView.
     */
    public ArrayList<String> isContains(String str) {
        ArrayList<String> strList = new ArrayList<String>();
        if (str.contains("国画")) {
            strList.add("国画");
        }
        if (str.contains("油画")) {
            strList.add("油画");
        }
        if (str.contains("书法")) {
            strList.add("书法");
        }
        if (str.contains("篆刻")) {
            strList.add("篆刻");
        }
        if (str.contains("漫画")) {
            strList.add("漫画");
        }
        if (str.contains("素描")) {
            strList.add("素描");
        }
        if (str.contains("其他")) {
            strList.add("其他");
        }
        return strList;
    }

    public List<CustomFindmasterList.CustomFindmasterModel> getList() {
        return list;
    }

    /**
     * Replaces the list reference without copying it and without calling notifyDataSetChanged, so
     * the caller must trigger the redraw.
     */
    public void setList(List<CustomFindmasterList.CustomFindmasterModel> list) {
        this.list = list;
    }

}
