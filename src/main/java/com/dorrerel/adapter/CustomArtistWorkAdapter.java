/*
 * Fills a grid with square thumbnails, one per DingzhiPerson.DZImage entry, loading each thumbnail
 * URL through ImageLoaderUtil. The list is supplied with setList, and getCount and getItem treat a
 * null list as empty.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.model.DingzhiPerson;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

public class CustomArtistWorkAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    public List<DingzhiPerson.DZImage> listdata; // 自定义图片列表
    private int mWindowWidth;

    private int sHeight;

    public CustomArtistWorkAdapter(Context parameterContext) {
        context = parameterContext;

        this.inflater = LayoutInflater.from(context);

        mWindowWidth = parameterContext.getResources().getDisplayMetrics().widthPixels;
        // The side length is the screen width minus twice the artist_work_margin_left dimension,
        // then halved, so two squares plus both margins span the width; for example, 1080 px with
        // a 20 px margin gives (1080-40)/2 = 520 px. The dimension is truncated to int before it
        // is doubled.
        sHeight = (mWindowWidth - (int) (parameterContext.getResources()
                .getDimension(R.dimen.artist_work_margin_left)) * 2) / 2;
    }

    @Override
    public int getCount() {
        ListUtils.getSize(listdata);
        return ListUtils.getSize(listdata);
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty.
        return isEmpty(listdata) ? null : listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView imageView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.i_artist_work, null);
            holder = new ViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.img_work);
            // Width and height are both set to sHeight, so every cell is square; this happens only
            // on first inflation, and recycled views keep these params.
            ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
            lp.height = sHeight;
            lp.width = sHeight;
            holder.imageView.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The thumbnail is requested on every bind, including for recycled views, so each view is
        // pointed at the URL of its current position.
        ImageLoaderUtil.loadImage(context, listdata.get(position).getDi_img_thu(),
                holder.imageView);
        return convertView;
    }

    public List<DingzhiPerson.DZImage> getList() {
        return listdata;
    }

    public void setList(List<DingzhiPerson.DZImage> list) {
        this.listdata = list;
    }

    private boolean isEmpty(List<DingzhiPerson.DZImage> imageList) {
        return ListUtils.isEmpty(imageList);
    }

}
