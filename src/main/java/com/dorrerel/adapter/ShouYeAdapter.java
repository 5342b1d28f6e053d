/*
 * Feeds a home-screen grid from one of two item lists: an auction list set with setList or a
 * second item list set with setLoveList. Whenever the auction list is non-null it wins for
 * counting, lookup and binding; otherwise the second list is used. Each row's image and info area
 * are sized to a third of the screen width minus a margin, and the image is loaded through
 * ImageLoaderUtil. The type string passed to the constructor only changes which name the auction
 * rows show.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.model.ShouYePaiMai;
import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.ImageLoaderUtil;
import com.dalnero.R;

import java.util.List;

public class ShouYeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int mWindowWidth;
	private int sHeight;
	DisplayMetrics dm = new DisplayMetrics();
	ViewGroup.LayoutParams lp;
	String type="";
	public ShouYeAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mWindowWidth = context.getResources().getDisplayMetrics()
				.widthPixels;
		// Width of a cell: the screen width less 90 pixels, split three ways; a 1080-pixel-wide
		// screen gives (1080 - 90) / 3 = 330.
		sHeight = (mWindowWidth - 90) / 3;
	}
	public ShouYeAdapter(Context context,String type)
	{
		this.context = context;
		this.type=type;
		inflater = LayoutInflater.from(context);
		this.mWindowWidth = context.getResources().getDisplayMetrics()
				.widthPixels;
		sHeight = (mWindowWidth - 90) / 3;
	}
	@Override
	public int getCount() {
			// Counts the auction list when it is set, otherwise the second list.
			return list!=null?ListUtils.getSize(list):ListUtils.getSize(listLove);
	}

	@Override
	public Object getItem(int position) {
		if(list!=null)
			return isEmpty(list) ? null : list.get(position);
		else
			return isEmptyLove(listLove) ? null : listLove.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_shouye, null);
			holder = new ViewHolder();
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			holder.iv_art = (ImageView) convertView.findViewById(R.id.iv_art);
			// The cell width is applied only when a row is inflated, since recycled rows already
			// carry it; lp is a shared field reused for both views.
			lp = holder.iv_art.getLayoutParams();
			lp.width = sHeight;
			holder.iv_art.setLayoutParams(lp);

			holder.layout_art_info = (RelativeLayout) convertView
					.findViewById(R.id.layout_art_info);
			lp = holder.layout_art_info.getLayoutParams();
			lp.width = sHeight;
			holder.layout_art_info.setLayoutParams(lp);

			holder.tv_editor_name = (TextView) convertView
					.findViewById(R.id.tv_editor_name);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(list!=null)
		{
			// For this one type string, auction rows show the item name; any other type, including
			// the default empty string, shows the editor name.
			if(type.equals("古玩"))
			{
				holder.tv_editor_name.setText(list.get(position).getHl_pp_name());
			}
			else {
				holder.tv_editor_name.setText(list.get(position).getEditor_name());
			}
			holder.tv_price.setText("现价￥"+list.get(position).getLatest_price());
			ImageLoaderUtil.loadImage(context, list.get(position)
					.getHl_pp_quick_view(), holder.iv_art);
		}else {
			// The selling price is shown only when it parses to a number above zero; "120.5" is
			// shown as is, while "0", text that is not a number, or null all fall through to the
			// bargaining label.
			String price="";
			try{
				if(Float.parseFloat(listLove.get(position).getHl_pp_sel_price())>0)
					price=listLove.get(position).getHl_pp_sel_price();
				else
					price="议价";
			}catch (Exception e)
			{
				price="议价";
				e.printStackTrace();
			}
			holder.tv_editor_name.setText(listLove.get(position).getEditor_name());
			holder.tv_price.setText("售价￥"+price);
			ImageLoaderUtil.loadImage(context, listLove.get(position)
					.getHl_pp_quick_view(), holder.iv_art);
		}

		return convertView;
	}

	/**
	 * Takes precedence over listLove whenever it is non-null.
	 */
	private List<ShouYePaiMai.ShouYePaiMaiModel> list;
	public List<ShouYePaiMai.ShouYePaiMaiModel> getList() {
		return list;
	}
	private List<weigalleryart> listLove;
	public void setList(List<ShouYePaiMai.ShouYePaiMaiModel> list) {
		this.list = list;
	}
	public List<weigalleryart> getLoveList() {
		return listLove;
	}
	/**
	 * Only used while the auction list is null.
	 */
	public void setLoveList(List<weigalleryart> list) {
		this.listLove = list;
	}

	static class ViewHolder {
		RelativeLayout layout;
		ImageView iv_art;
		RelativeLayout layout_art_info;
		TextView tv_editor_name;
		TextView tv_price;

	}

	private boolean isEmpty(List<ShouYePaiMai.ShouYePaiMaiModel> imageList) {
		return ListUtils.isEmpty(imageList);
	}
	private boolean isEmptyLove(List<weigalleryart> imageList) {
		return ListUtils.isEmpty(imageList);
	}
}
