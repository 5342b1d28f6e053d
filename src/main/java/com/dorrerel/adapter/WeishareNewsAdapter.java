package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.WeiShareLookShareActivity;
import com.dorrerel.model.WeiShareNews;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dorrerel.view.CircleImageView;
import com.dalnero.R;

import org.json.JSONObject;

public class WeishareNewsAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private Context context;
    public WeiShareNews.weishareMessage  sharenews;
    public  WeishareNewsAdapter(Context context)
    {  this.context=context;
       inflater=LayoutInflater.from(context);       
    }
 
    public int getCount() 
    {
    	return sharenews==null?0:(sharenews.transmit.totals+sharenews.good.totals+sharenews.comment.totals);
    }

    public long getItemId(int position)
    {
        return position;
    }

  
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
		    convertView= inflater.inflate(R.layout.item_news,null);	
		    viewholder = new ViewHolder();	
		    viewholder.imageView=(CircleImageView) convertView.findViewById(R.id.img_potrait);
		    viewholder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
		    viewholder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
		    viewholder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
		    viewholder.img_content=(ImageView) convertView.findViewById(R.id.img_content);
		    convertView.setTag(viewholder);
		} else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		String share_id="";String potrait="";String time="";String nickname="";String content="";String share_image="";
		if(position<sharenews.transmit.totals){
			potrait=sharenews.transmit.details.get(position).user_head;
			time=sharenews.transmit.details.get(position).share_transmit_time;
			nickname=sharenews.transmit.details.get(position).user_nickname;
			share_id=sharenews.transmit.details.get(position).share_id;
			share_image=sharenews.transmit.details.get(position).share_image;
			content="转发了您的分享！";
		}else if(position<sharenews.transmit.totals+sharenews.good.totals){
			potrait=sharenews.good.details.get(position-sharenews.transmit.totals).user_head;
			time=sharenews.good.details.get(position-sharenews.transmit.totals).share_good_time;
			nickname=sharenews.good.details.get(position-sharenews.transmit.totals).user_nickname;
			share_id=sharenews.good.details.get(position-sharenews.transmit.totals).share_id;
			share_image=sharenews.good.details.get(position-sharenews.transmit.totals).share_image;
			content="赞了您的分享！";
		}else if(position<(sharenews.transmit.totals+sharenews.good.totals+sharenews.comment.totals)){
			potrait=sharenews.comment.details.get(position-(sharenews.transmit.totals+sharenews.good.totals)).user_head;
			time=sharenews.comment.details.get(position-(sharenews.transmit.totals+sharenews.good.totals)).share_comment_time;
			nickname=sharenews.comment.details.get(position-(sharenews.transmit.totals+sharenews.good.totals)).user_nickname;
			share_id=sharenews.comment.details.get(position-(sharenews.transmit.totals+sharenews.good.totals)).share_id;
			share_image=sharenews.comment.details.get(position-(sharenews.transmit.totals+sharenews.good.totals)).share_image;
			content="评论了您的分享！";
		}
		viewholder.tv_time.setText(TimeHelper.getShortTime(time));
		viewholder.tv_name.setText(nickname);
		viewholder.tv_content.setText(content);
		viewholder.imageView.setTag(potrait);
		if(!DorrerelAplication.getInstance().IMAGE_CACHE.get(potrait, viewholder.imageView))
		{
			viewholder.imageView.setImageResource(R.drawable.occupy_img);
			
		}
		ImageLoaderUtil.loadImage(context,share_image,viewholder.img_content);
		
		final String share_id_temp=share_id;
		//查看某个分享的详情
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				emptyNews(share_id_temp);
				Intent intent=new Intent(context,WeiShareLookShareActivity.class);
				intent.putExtra("data",share_id_temp);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
 
	//有选择性的清空未读消息记录
	private void emptyNews(String share_id){
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("share_id", share_id);
		HttpUtil.post(GetCommand.emptySingleShareNews(), params, new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				Log.d("WeishareNewsAdapter", response.toString());
				try {
					JSONObject result = new JSONObject(response);
					result.getInt("result");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable e) {
				Log.e("WeishareNewsAdapter", " onFailure" + e.toString());
			}

			public void onFinish() {
			}
		});
	}
	
	public WeiShareNews.weishareMessage getWeiShareNews() {
		return sharenews;
	}

	public void setWeiShareNews(WeiShareNews.weishareMessage hotSells) {
		this.sharenews = hotSells;
	}
	   static class ViewHolder {
		   CircleImageView imageView;
		   TextView tv_time,tv_content,tv_name;
		   ImageView img_content;
		}

}
