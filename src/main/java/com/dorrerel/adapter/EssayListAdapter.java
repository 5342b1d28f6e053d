/*
 * Shows essays in rows built from item_essay, each with share, comment, praise and avatar taps.
 * The share tap opens ArtShareActivity. The comment tap opens EssayDetailActivity in comment mode,
 * but only for a logged-in user. The avatar tap opens the author's material page. A praise tap
 * sends a request through praise and, on success, changes the shown count by parsing the
 * TextView's own text, so the underlying Essay is not updated. Feedback from requests goes through
 * showTip, which reuses one Toast on the UI thread.
 */
package com.dorrerel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.ArtShareActivity;
import com.dorrerel.activity.EssayDetailActivity;
import com.dorrerel.activity.WeiShareCheckMaterial;
import com.dorrerel.model.EssayList.Essay;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import java.util.List;

import org.json.JSONObject;

public class EssayListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private Toast mToast;
	/**
	 * Null until setList is called. getCount reports zero rows for null through ListUtils.
	 */
	public List<Essay> data;
	
	public EssayListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(data);
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return position < 0 || position >= data.size() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_essay, null);
			holder = new ViewHolder();
			holder.img_potrait = (ImageView) convertView.findViewById(R.id.img_potrait);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_retrans = (TextView) convertView.findViewById(R.id.tv_retrans);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Listeners are set again on every bind, so a reused row acts on its current position and
		// not on the one it first showed.
		holder.tv_retrans.setClickable(true);
		holder.tv_retrans.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentShare = new Intent(context,ArtShareActivity.class);
				// Type 5, together with the essay's web URL and title, tells the share screen what
				// to share.
				intentShare.putExtra("type",5);
				intentShare.putExtra("share_url",data.get(position).getEssay_web_url());	
				intentShare.putExtra("title",data.get(position).getEssay_title());
				context.startActivity(intentShare);
			}
		});

		// A null nickname is shown as empty text.
		holder.tv_name.setText(data.get(position).getUser_nickname() == null ? "" : data.get(position).getUser_nickname());
		holder.tv_score.setText("积分：" + data.get(position).getUser_score());
		holder.tv_title.setText(data.get(position).getEssay_title());
		holder.tv_time.setText(TimeHelper.parseOurTime(data.get(position).getEssay_writetime()));
		// Four leading spaces indent the summary's first line.
		holder.tv_content.setText("    " + data.get(position).getEssay_summary());
		holder.tv_comment.setText(String.valueOf(data.get(position).getEssay_comment()));
		holder.tv_praise.setText(String.valueOf(data.get(position).getEssay_good()));
		
		holder.tv_comment.setClickable(true);
		holder.tv_comment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a login the tap does nothing. Otherwise the whole Essay is passed as
				// "data", and comment=1 opens the detail screen in comment mode.
				if(SettingsUtils.getLogin(context)){
				    Intent intent = new Intent(context,EssayDetailActivity.class);
				    intent.putExtra("data", data.get(position));
				    intent.putExtra("comment", 1);
				    context.startActivity(intent);
				}
			}
		});
		
		holder.tv_praise.setClickable(true);
		holder.tv_praise.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SettingsUtils.getLogin(context)){
					// Always passes type 0, so tapping here only ever adds a praise and never
					// takes the cancel path.
					praise(position,0,(TextView)v);
				}
			}
		});
		
		// A null head URL clears the tag and shows the placeholder, so the reused view keeps no
		// URL from an earlier row.
		if(data.get(position).getUser_head()!=null){
			holder.img_potrait.setTag(data.get(position).getUser_head());
			if(!DorrerelAplication.getInstance().IMAGE_CACHE.
					get(data.get(position).getUser_head(),holder.img_potrait)){
				holder.img_potrait.setImageResource(R.drawable.occupy_img);
			}
		}else{
			holder.img_potrait.setTag(null);
			holder.img_potrait.setImageResource(R.drawable.occupy_img);
		}
		// The author id is read once at bind time. The other listeners read data when they are
		// clicked.
		final String user_id = data.get(position).getUser_id();
		holder.img_potrait.setClickable(true);
		holder.img_potrait.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,WeiShareCheckMaterial.class);
				intent.putExtra("data", user_id);
				context.startActivity(intent);
			}
		});
		
		return convertView;

	}

	/**
	 * Type 1 calls the cancel-praise URL and any other value calls the praise URL. The view stays
	 * unclickable until onFinish so the request cannot be sent twice.
	 */
	private void praise(final int position, int type ,final TextView tv_praise) {
        final int isPraised = type;
		tv_praise.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("essay_id", data.get(position).getEssay_id());
		params.put("do_good_user", SettingsUtils.getUserId(context));
		
		String url;
		if(isPraised==1){
			url = GetCommand.essayCancelPraise();
		}else{
			url = GetCommand.essayPraise();
		}
		
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(String content) {
				Log.d("Essay", content.toString());
				try {
					JSONObject object=new JSONObject(content);
					if(object.getInt("result")==1){
						if(isPraised==0){
							// The new count comes from the displayed text, so "12" becomes "13".
							// Text that is not a number throws NumberFormatException, which the
							// catch reports as a failed praise.
							tv_praise.setText(String.valueOf(Integer.parseInt(tv_praise.getText().toString()) + 1));
						}else{
							tv_praise.setText(String.valueOf(Integer.parseInt(tv_praise.getText().toString()) - 1));
						}				
					}else{
						// A non-1 result shows the server's info message, and the count is left as
						// it was.
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					if(isPraised==1){
						showTip("取消点赞失败！");
					}else{
						showTip("点赞失败！");
					}
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(Throwable error) {
			    if(isPraised==1){
					showTip("因为网络原因，取消点赞失败！");
				}else{
					showTip("因为网络原因，点赞失败！");
				}
			}
			
			@Override
			public void onFinish() {
				// Runs after both success and failure, making the praise view clickable again.
				tv_praise.setClickable(true);
			}
		});
	}
	
	static class ViewHolder{
		ImageView img_potrait;
		TextView tv_name, tv_score, tv_title, tv_content, tv_comment, tv_praise, tv_time, tv_retrans;
	}

	public List<Essay> getList() {
		return data;
	}

	public void setList(List<Essay> data) {
		this.data = data;
	}
	
	/**
	 * True for a null or empty list, via ListUtils.
	 */
	private boolean isEmpty(List<Essay> imageList) {
		return ListUtils.isEmpty(imageList);
	}
	
	/**
	 * Casts context to Activity so the tip can run on the UI thread. One Toast is created lazily
	 * and reused, so a new tip replaces the text of the current one instead of stacking another
	 * toast.
	 */
	private void showTip(final String tip) {
        ((Activity)context).runOnUiThread(new Runnable() {
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
                }
                mToast.setText(tip);
                mToast.show();
            }
        });
    }

}
