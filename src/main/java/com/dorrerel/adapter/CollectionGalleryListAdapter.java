/*
 * Shows collected galleries two per row: each adapter row takes two consecutive entries of
 * listdata, the left at index position*2 and the right at position*2+1. setList must be called
 * before the rows are drawn. setIsShowDelete switches the delete badges on or off for the rows
 * drawn after it. Tapping a picture opens GalleryActivity with that entry's hl_id. Tapping a
 * delete badge posts a cancel request through cancelCollect, which on success removes the entry
 * and calls notifyDataSetChanged so the remaining entries are paired into rows again.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.model.weigallery;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.List;

import org.json.JSONObject;

public class CollectionGalleryListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private boolean isShowDelete = false;
    /**
     * Flat list of entries that rows are built from in pairs, so removing one entry moves every
     * later entry between the left and right halves.
     */
    public List<weigallery> listdata;// 传过来的图库列表数据
    /**
     * Read once at construction, so a later change of the stored user id is not seen by this
     * adapter.
     */
    private String myuserid;
    /**
     * Single Toast instance shared by every showTip call.
     */
    protected Toast mToast;
    private int mWindowWidth;
    private int sHeight;

    public CollectionGalleryListAdapter(Context parameterContext) {
        context = parameterContext;
        this.inflater = LayoutInflater.from(context);
        myuserid = SettingsUtils.getUserId(context);
        mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        mWindowWidth = parameterContext.getResources().getDisplayMetrics().widthPixels;
        // The picture height is the screen width less 15 px, scaled by 144/720 with integer
        // arithmetic; for example, a 1080 px wide screen gives (1080-15)*144/720 = 213 px.
        sHeight = (mWindowWidth - 15) * 144 / 720;
    }

    @Override
    public int getCount() {
        // The row count is the entry count halved and rounded up, so an odd last entry gets a row
        // of its own; 5 entries give 3 rows, and an empty or null list gives 0.
        int size = ListUtils.getSize(listdata);
        if (size % 2 == 0) {
            return size / 2;
        } else {
            return size / 2 + 1;
        }
    }


    @Override
    public Object getItem(int position) {
        // Returns only the left entry of the row; the right entry is reached through listdata
        // directly.
        return isEmpty(listdata) ? null : listdata.get(position * 2);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView delete1;
        ImageView delete2;
        ImageView img_art1;
        ImageView img_art2;
        RelativeLayout layout_gallery1;
        RelativeLayout layout_gallery2;
        TextView tv_art1;
        TextView tv_art2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gallery2, null);
            holder = new ViewHolder();

            holder.img_art1 = (ImageView) convertView.findViewById(R.id.img_art1);
            holder.img_art1.setClickable(true);
            holder.tv_art1 = (TextView) convertView.findViewById(R.id.tv_art1);
            holder.layout_gallery1 = (RelativeLayout) convertView.findViewById(R.id.layout_gallery1);

            holder.img_art2 = (ImageView) convertView.findViewById(R.id.img_art2);
            holder.img_art2.setClickable(true);
            holder.tv_art2 = (TextView) convertView.findViewById(R.id.tv_art2);
            holder.layout_gallery2 = (RelativeLayout) convertView.findViewById(R.id.layout_gallery2);

            holder.delete1 = (ImageView) convertView.findViewById(R.id.delete1);
            holder.delete1.setClickable(true);
            holder.delete2 = (ImageView) convertView.findViewById(R.id.delete2);
            holder.delete2.setClickable(true);

            // Both pictures get the fixed height sHeight here, only on first inflation; recycled
            // views already carry these layout params.
            ViewGroup.LayoutParams lp = holder.img_art1.getLayoutParams();
            lp.height = sHeight;
            holder.img_art1.setLayoutParams(lp);
            lp = holder.img_art2.getLayoutParams();
            lp.height = sHeight;
            holder.img_art2.setLayoutParams(lp);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 右边:
        holder.img_art2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GalleryActivity.class);
                // Listeners are replaced on every call because they capture position; a recycled
                // row view would otherwise open the gallery of the row it was first bound to.
                intent.putExtra("data", listdata.get(position * 2 + 1).getHl_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // 左边:
        holder.img_art1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GalleryActivity.class);
                intent.putExtra("data", listdata.get(position * 2).getHl_id());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // The image URL is set as the view's tag before the cache lookup, and the placeholder
        // occupy_img is shown when the cache call returns false.
        holder.img_art1.setTag(listdata.get(position * 2).getHl_img());
        if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(listdata.get(position * 2).getHl_img(), holder.img_art1)) {
            holder.img_art1.setImageResource(R.drawable.occupy_img);
        }
        holder.tv_art1.setText(listdata.get(position * 2).getHl_editor());

        // The right half is filled only when a second entry exists; for example, with 5 entries,
        // row 2 has left index 4 and right index 5, which is not below 5, so the right half is
        // hidden.
        if (position * 2 + 1 < ListUtils.getSize(listdata)) {
            holder.layout_gallery2.setVisibility(View.VISIBLE);
            holder.img_art2.setTag(listdata.get(position * 2 + 1).getHl_img());
            if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(listdata.get(position * 2 + 1).getHl_img(), holder.img_art2)) {
                holder.img_art2.setImageResource(R.drawable.occupy_img);
            }
            holder.tv_art2.setText(listdata.get(position * 2 + 1).getHl_editor());
        } else {
            // INVISIBLE rather than GONE keeps the empty half's space in the row's layout.
            holder.layout_gallery2.setVisibility(View.INVISIBLE);
        }

        // Delete listeners are bound on each call, like the picture listeners, each capturing the
        // id of the entry its half shows at this position.
        if (isShowDelete) {
            holder.delete1.setVisibility(View.VISIBLE);
            holder.delete1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelCollect(v, listdata.get(position * 2).getHl_id());
                }
            });
            if (position * 2 + 1 < ListUtils.getSize(listdata)) {
                holder.delete2.setVisibility(View.VISIBLE);
                holder.delete2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelCollect(v, listdata.get(position * 2 + 1).getHl_id());
                    }
                });
            }
        } else {
            holder.delete1.setVisibility(View.GONE);
            holder.delete2.setVisibility(View.GONE);
        }

        return convertView;
    }

    public List<weigallery> getList() {
        return listdata;
    }

    public void setList(List<weigallery> list) {
        this.listdata = list;
    }

    /**
     * Only stores the flag; rows already on screen pick it up when they are next bound, for
     * example after notifyDataSetChanged.
     */
    public void setIsShowDelete(boolean isShow) {
        this.isShowDelete = isShow;
    }

    private boolean isEmpty(List<weigallery> imageList) {
        return ListUtils.isEmpty(imageList);
    }

    private void cancelCollect(final View v, final String hlid) {
        // The tapped badge is disabled while the request runs so repeated taps can't post
        // duplicate cancels; onFinish re-enables it after either success or failure.
        v.setClickable(false);
        RequestParams params = new RequestParams();
        // The request carries the stored password as token, the entry's hl_id and this user's id.
        params.put("token", SettingsUtils.getPassword(context));
        params.put("hl_id", hlid);
        params.put("user_id", myuserid);
        String url = GetCommand.cancelCollectGallery();
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.d("CollectionGalleryListAdapter", content.toString());
                try {
                    JSONObject object = new JSONObject(content);
                    // A result of 1 means the server accepted the cancel; any other value shows
                    // the server's info text instead.
                    if (object.getInt("result") == 1) {
                        showTip("取消收藏成功！");
                        // Only the first entry with a matching hl_id is removed; break ends the
                        // for-each right after remove, because advancing its iterator after a
                        // structural change throws ConcurrentModificationException on standard
                        // lists.
                        for (weigallery art : listdata) {
                            if (art.getHl_id().equals(hlid)) {
                                listdata.remove(art);
                                break;
                            }
                        }
                        // Recomputes getCount and rebinds rows, so entries after the removed one
                        // shift between left and right halves.
                        notifyDataSetChanged();
                    } else {
                        showTip(object.getString("info"));
                    }
                } catch (Exception e) {
                    // A JSON parse error, a missing result or info key, or an exception during
                    // removal all end here with the generic failure tip.
                    showTip("取消收藏失败！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("CollectionGalleryListAdapter", " onFailure" + error.toString());
                // Reached on a transport-level failure; the list is left unchanged.
                showTip("因为网络原因，取消收藏失败！");
            }

            @Override
            public void onFinish() {
                v.setClickable(true);
            }
        });
    }

    /**
     * Because mToast is reused, a tip shown while another is still visible replaces its text
     * instead of queuing a second toast.
     */
    protected void showTip(String str) {
        mToast.setText(str);
        mToast.show();
    }
}
