/*
 * Binds group buys still in progress to hemai_ing_i rows showing artwork details, remaining time,
 * a progress bar with percentage and a join button. Rows are reused through a ViewHolder tag, and
 * one DecimalFormat built in the constructor formats every row's percentage. The join button is
 * rebound on each bind and sends logged-in users to HemaiJoinActivity with the row's hm_id; other
 * users only get a toast.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.activity.HemaiJoinActivity;
import com.dorrerel.model.HemaiInfo;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import java.text.DecimalFormat;
import java.util.List;

/***
 * @description: 合买进行中适配器
 */
public class HemaiIngListAdapter  extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public as well as settable through setList; getView and the join listener index it directly.
	 */
	public List<HemaiInfo> list;
	DecimalFormat df = null;
	
	public HemaiIngListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The "0.00" pattern always prints two decimals, e.g. 33.333 becomes "33.33".
		df = new DecimalFormat("0.00");
	}
	@Override
	public int getCount() {
		// ListUtils reports zero rows while the list is unset.
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// Null is returned only for an empty or unset list.
		return isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hemai_ing_i, null);
			viewHolder = new ViewHolder();
			viewHolder.img_art = (ImageView) convertView.findViewById(R.id.img_art);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			viewHolder.tv_size = (TextView) convertView.findViewById(R.id.tv_size);
			viewHolder.tv_provider = (TextView) convertView.findViewById(R.id.tv_provider);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_hemai_leftTime = (TextView) convertView.findViewById(R.id.tv_hemai_leftTime);
			viewHolder.pb_hemaijindu_total = (ProgressBar) convertView.findViewById(R.id.pb_hemaijindu_total);
			viewHolder.tv_hemaijindu = (TextView) convertView.findViewById(R.id.tv_hemaijindu);
			viewHolder.btn_canjiahemai = (Button) convertView.findViewById(R.id.btn_canjiahemai);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(list.get(position).getHl_pp_name());
		viewHolder.tv_author.setText("作者："+list.get(position).getEditor_name());
		viewHolder.tv_size.setText(context.getString(R.string.inch,list.get(position).getHl_pp_length(),list.get(position).getHl_pp_height()));
		String hl_name = list.get(position).getHl_name();
		// A null or empty shop name falls back to the fixed provider sentence.
		if(hl_name == null || hl_name.isEmpty()) {
			viewHolder.tv_provider.setText("该作品由示例公司提供");
		}else {
			viewHolder.tv_provider.setText("该作品由"+hl_name + "提供");
		}
		
		viewHolder.tv_price.setText("售价：￥"+list.get(position).getHm_total_price());
		
		//合买结束时间
		String hm_end_time = list.get(position).getHm_end_time();
		// The remaining-time text comes from TimeHelper, given the raw end-time string.
		viewHolder.tv_hemai_leftTime.setText("合买剩余时间：\n"+TimeHelper.parseOurTimeRelativeNow(hm_end_time));
		
		//分割总次数
		int total = list.get(position).getHm_divid_count();
		//已经购买次数
		int purchase = list.get(position).getHm_purchase_count();
		// The max is set before the progress because ProgressBar clamps progress to its current
		// max, which a recycled row may have left smaller.
		viewHolder.pb_hemaijindu_total.setMax(total);
		viewHolder.pb_hemaijindu_total.setProgress(purchase);
		
		// Multiplying by 100.0f first forces float division: 1 of 3 gives 33.333…, shown as
		// "33.33", where int division would give 0. A total of 0 gives NaN or Infinity rather than
		// an exception.
		float percent = purchase*100.0f / total;
		viewHolder.tv_hemaijindu.setText("进度："+ purchase+"/"+total+"\t（"+df.format(percent)+"%）");
		
		// Rebound on every bind so the final position captured belongs to this row and not to the
		// recycled one.
		viewHolder.btn_canjiahemai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean login=SettingsUtils.getLogin(context);
				// Not being logged in only shows a toast; the join screen is not opened.
				if(!login){
					Toast.makeText(context, "只有登陆用户才可以参加合买", Toast.LENGTH_LONG).show();
				}else {
					Intent intent=new Intent(context,HemaiJoinActivity.class);
					// The join screen receives the group buy's hm_id under the "data" key.
					intent.putExtra("data",list.get(position).getHm_id());
					context.startActivity(intent);
				}
			}
		});
		
		// The quick-view image is bound last through ImageLoaderUtil.
		ImageLoaderUtil.loadImage(context, list.get(position).getHl_pp_quick_view(), viewHolder.img_art);
		
		return convertView;
	}
	
	public List<HemaiInfo> getList() {
		return list;
	}

	public void setList(List<HemaiInfo> list) {
		this.list = list;
	}

	private boolean isEmpty(List<HemaiInfo> imageList) {
		return ListUtils.isEmpty(imageList);
	}
	
	/**
	 * Caches one row's views, including the progress bar and join button, as the row's tag.
	 */
	static class ViewHolder {
		ImageView img_art;
		TextView tv_name,tv_author,tv_size,tv_provider,tv_price,tv_hemai_leftTime,tv_hemaijindu;
		ProgressBar pb_hemaijindu_total;
		Button btn_canjiahemai;
	}
}
