package com.dorrerel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.ImageGalleryUrlActivity;
import com.dorrerel.activity.WeiShareCheckMaterial;
import com.dorrerel.activity.WeiShareLookShareActivity;
import com.dorrerel.model.shareinfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dorrerel.util.UserUtils;
import com.dorrerel.view.NoScrollGridView;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeiShareMainAdapter extends BaseAdapter {
	private String TAG = "WeiShareMainAdapter";
	private LayoutInflater inflater;
	public List<shareinfo> data;
	private Context context;
	private String  myuserid;
	public WeiShareMainAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		myuserid=SettingsUtils.getUserId(context);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(data);
	}


	@Override
	public Object getItem(int position) {
		return (position < 0 || position >= data.size()) ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share, null);
			holder = new ViewHolder();
			holder.imgPotrait = (ImageView) convertView.findViewById(R.id.img_potrait);
			holder.img_sex=(ImageView) convertView.findViewById(R.id.img_sex);
			holder.gridview=(NoScrollGridView) convertView.findViewById(R.id.gridview);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_old_content=(TextView) convertView.findViewById(R.id.tv_old_content);
			holder.tv_comment=(TextView) convertView.findViewById(R.id.tv_comment);
			holder.tv_praise=(TextView) convertView.findViewById(R.id.tv_praise);
			holder.tv_retrans=(TextView) convertView.findViewById(R.id.tv_retrans);
			holder.layout_comment=(RelativeLayout) convertView.findViewById(R.id.layout_comment);
			holder.layout_praise=(RelativeLayout) convertView.findViewById(R.id.layout_praise);
			holder.layout_retrans=(RelativeLayout) convertView.findViewById(R.id.layout_retrans);
			holder.tv_level=(TextView) convertView.findViewById(R.id.tv_level);
			holder.img_level=(ImageView) convertView.findViewById(R.id.img_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		/**
		 * 防止 within ListView的View 点击失效
		 */
		ViewGroup layout  = (ViewGroup)convertView;
		layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		holder.gridview.setFocusable(false);
		holder.gridview.setFocusableInTouchMode(false);
		holder.gridview.setClickable(false);
		holder.gridview.setPressed(false);
		holder.gridview.setEnabled(false);
		
		/**
		 * 显示分享图片
		 */
		if(data.get(position).getShare_image_total()>0){
			WeishareWebImageAdapter adapter=new WeishareWebImageAdapter(context); 
			List<String> array=new ArrayList<String>();
			for (int i=0;i<data.get(position).getShare_image().size();i++){
				array.add(data.get(position).getShare_image().get(i).getShare_image());
			}
			adapter.setImageList(array);
			holder.gridview.setAdapter(adapter);
		}else{
			holder.gridview.setAdapter(null);
		}
		
		holder.tv_name.setText(data.get(position).getUser_nickname()==null?"":data.get(position).getUser_nickname());
		holder.tv_time.setText(TimeHelper.parseOurTime(data.get(position).getShare_time()));
		holder.tv_content.setText(data.get(position).getShare_content());
		holder.tv_level.setText(UserUtils.getLevelStringByLevel(data.get(position).getUser_level()));
		holder.img_level.setImageResource(UserUtils.getLevelImageByLevel(data.get(position).getUser_level()));
		
		if(data.get(position).getShare_content_resource()!=null&&!data.get(position).getShare_content_resource().isEmpty()){
			holder.tv_old_content.setText(data.get(position).getShare_content_resource());
			holder.tv_old_content.setVisibility(View.VISIBLE);
		}else{
			holder.tv_old_content.setVisibility(View.GONE);
		}
		//转发还是分享
		if(data.get(position).getShare_type()==0||data.get(position).getShare_type()==10){
			holder.tv_retrans.setText("转发");
		}else{
			holder.tv_retrans.setText("分享");
		}
		
		holder.tv_comment.setText(String.valueOf(data.get(position).getShare_comment()));
		holder.tv_praise.setText(String.valueOf(data.get(position).getShare_good()));
		
		holder.layout_comment.setClickable(true);
		holder.layout_comment.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (SettingsUtils.getLogin(context)){
					if(data.get(position).getShare_type()==0||data.get(position).getShare_type()==10){
						Intent intent=new Intent(context,WeiShareLookShareActivity.class);
						intent.putExtra("data",data.get(position).getShare_id());
						intent.putExtra("comment", 1);
						context.startActivity(intent);
					}else {
						Intent intent=new Intent(context,GalleryArtActivity.class);
						intent.putExtra("data",data.get(position).getShare_id());
						intent.putExtra("comment", 1);
						context.startActivity(intent);
					}
				}
			}
		});
		
		holder.layout_praise.setClickable(true);
		holder.layout_praise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SettingsUtils.getLogin(context)){
					if(data.get(position).getGood()==1){
						data.get(position).setGood(0);
						data.get(position).setShare_good(data.get(position).getShare_good()-1);
						notifyDataSetChanged();
						praise(position, 1,(RelativeLayout) v);
					}else{
						data.get(position).setGood(1);
						data.get(position).setShare_good(data.get(position).getShare_good()+1);
						notifyDataSetChanged();
						praise(position, 0,(RelativeLayout) v);
					}
				}
			}
		});
		holder.layout_retrans.setVisibility(data.get(position).getTransmit()==1?View.GONE:View.VISIBLE);
		holder.layout_retrans.setClickable(true);
		holder.layout_retrans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				if(data.get(position).getShare_type()==0||data.get(position).getShare_type()==10){
					final EditText text=new EditText(context);
					text.setBackgroundColor(context.getResources().getColor(R.color.grey_light_light));
					new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("为该条分享添加转发内容")
					.setView(text)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							retrans(position,text.getText().toString(),v);
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
				}else{
					ShareSDK.initSDK(context);
					OnekeyShare oks = new OnekeyShare();
					//关闭sso授权
					oks.disableSSOWhenAuthorize();
					oks.setTitle("【"+data.get(position).getUser_nickname()+"】的微拍卖开始了");
					oks.setTitleUrl(data.get(position).getShare_pp_url());

					oks.setText(data.get(position).getHl_pp_name());
					oks.setUrl(data.get(position).getShare_pp_url());
					oks.setComment("我是评论文本");
					oks.setSite(context.getString(R.string.app_name));
					oks.setSiteUrl(data.get(position).getShare_pp_url());

					oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){
						
						@Override
						public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
							String imageUrl = ListUtils.isEmpty(data.get(position).getShare_image()) ? null : data.get(position).getShare_image().get(0).getShare_image();
							//微信好友与微信朋友圈
							if ("Wechat".equals(platform.getName())||"WechatMoments".equals(platform.getName().toString())) {
								paramsToShare.setShareType(4);
								paramsToShare.setImageUrl(imageUrl);
							}
							if("SinaWeibo".equals(platform.getName())){
								paramsToShare.setText("【"+data.get(position).getUser_nickname()+"】的微拍卖开始了"+data.get(position).getHl_pp_name()+data.get(position).getShare_pp_url());
							}
							if ("QQ".equals(platform.getName().toString())) {
								Log.i("", "点击了QQ平台");
								paramsToShare.setImageUrl(imageUrl);
							}
							if ("QZone".equals(platform.getName().toString())) {
								paramsToShare.setImagePath(imageUrl);
								paramsToShare.setImageUrl(imageUrl);
							}
							
						}
					});
					oks.show(context);
				}
			}
		});
		
		if(data.get(position).getGood()==1){
			holder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.xindianzan_on_small, 0, 0, 0);
		}else{
			holder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dianzanshu_small, 0, 0, 0);
		}
		if (data.get(position).getUser_head() != null) {
			holder.imgPotrait.setTag(data.get(position).getUser_head());
			if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(data.get(position).getUser_head(),
					holder.imgPotrait)) {
				holder.imgPotrait.setImageResource(R.drawable.occupy_img);
			}
		} else {
			holder.imgPotrait.setTag(null);
			holder.imgPotrait.setImageResource(R.drawable.occupy_img);
		}

		final String user_id=data.get(position).getUser_id();
		holder.imgPotrait.setClickable(true);
		holder.imgPotrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,WeiShareCheckMaterial.class);
				intent.putExtra("data",user_id);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private void retrans(final int position,String share_content,final View retrans){
		retrans.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("share_id", data.get(position).getShare_id());
		params.put("share_content", share_content);
		params.put("user_id",myuserid);
		HttpUtil.get(GetCommand.transShare(), params, new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				Log.d(TAG, response.toString());
				try {
					JSONObject result = new JSONObject(response);
					int res = result.getInt("result");
					if (res == 1) {
						data.get(position).setTransmit(1);
						notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(Throwable e) {
				Log.e(TAG, " onFailure" + e.toString());
			}

			public void onFinish() {
				retrans.setClickable(true);
			}
		});
	}
	
	private void praise(int position,final int isPraised,final RelativeLayout v) {
		v.setClickable(false);
		final shareinfo item = data.get(position);
		RequestParams params = new RequestParams();
		params.put("share_id", data.get(position).getShare_id());
		params.put("user_id",myuserid);
		String url=null;
		if (isPraised==1) {
			url = GetCommand.shareGoodCancel();
		} else {
			url = GetCommand.shareGood();
		}
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {
			public void onSuccess(String response) {
				Log.d(TAG, response.toString());
				try {
					JSONObject result = new JSONObject(response);
					result.getInt("result");
				} catch (Exception e) {
					e.printStackTrace();
					revertPraise(item, isPraised);
				}
			}

			public void onFailure(Throwable e) {
				Log.e(TAG, " onFailure" + e.toString());
				revertPraise(item, isPraised);
			}

			public void onFinish() {
				v.setClickable(true);
			}
		});
	}

	private void revertPraise(shareinfo item, int isPraised) {
		item.setGood(isPraised);
		item.setShare_good(item.getShare_good() + (isPraised == 1 ? 1 : -1));
		notifyDataSetChanged();
	}
	
	private void imageBrower(int position, List<String> urls) {
		String[] array = urls.toArray(new String[urls.size()]);
		Intent intent = new Intent(context, ImageGalleryUrlActivity.class);
		intent.putExtra("image_urls", array);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}
	
	public List<shareinfo> getList() {
		return data;
	}

	public void setList(List<shareinfo> imageList) {
		this.data = imageList;
	}


	private boolean isEmpty(List<shareinfo> imageList) {
		return ListUtils.isEmpty(imageList);
	}

	static class ViewHolder {
		ImageView imgPotrait;
		ImageView img_sex;
		TextView tv_name,tv_time,tv_content,tv_old_content,tv_comment,tv_praise,tv_retrans,tv_level;
		NoScrollGridView gridview;
		RelativeLayout layout_comment,layout_praise,layout_retrans;
		ImageView img_level;
	}
}
