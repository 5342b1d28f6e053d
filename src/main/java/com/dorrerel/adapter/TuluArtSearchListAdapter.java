/*
 * Lists artworks as either search results or the user's collection, chosen by setModel: 0, the
 * default, for search and 1 for the collection. Rows show auction name and order, name, author,
 * size in centimetres, starting and hammer prices and a thumbnail. Tapping the image opens the
 * clear image in a gallery, tapping the order line opens that auction's artwork list, and the
 * button either adds the work to the collection or removes it. setModel must be called before rows
 * are bound, because getView reads it to choose the button action. A successful removal deletes
 * the item from the shared list and refreshes the rows.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.ImageGalleryUrlActivity;
import com.dorrerel.activity.TuluArtListActivity;
import com.dorrerel.model.TuluArtList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TuluArtSearchListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public List<TuluArtList.TuluArt> list;
	private Context context;
	/**
	 * Besides choosing the action, 1 also switches the button text to the cancel label.
	 */
	private int model = 0;// 默认为搜索，1为收藏
	public void setModel(int model) {
		this.model = model;
	}


	/**
	 * One toast reused by showTip, so each message replaces the previous text.
	 */
	protected Toast mToast ;
	private String myuserid;
	public TuluArtSearchListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The user id is read once here and sent with both collect and cancel requests.
		myuserid = SettingsUtils.getUserId(context);
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public int getCount() {
		return ListUtils.getSize(list);
	}

	public Object getItem(int position) {
		// Null for a null or empty list; otherwise the position must be within range.
		return isEmpty(list) ?null:list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated only when there is no view to recycle; the holder caches child lookups in
			// the view's tag.
			convertView = inflater.inflate(R.layout.item_tulu_search_art, null);
			holder = new ViewHolder();
			holder.img_art = (ImageView) convertView.findViewById(R.id.img_art);
			holder.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_author = (TextView) convertView
					.findViewById(R.id.tv_author);
			
			holder.tv_inch = (TextView) convertView.findViewById(R.id.tv_inch);

			holder.tv_gujia = (TextView) convertView
					.findViewById(R.id.tv_gujia);
			holder.tv_sale_price = (TextView) convertView
					.findViewById(R.id.tv_sale_price);
			holder.collect = (Button) convertView.findViewById(R.id.collect);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Auction name and order number are joined by two spaces, so name "A" with order 12 shows
		// "A  12".
		holder.tv_order.setText(list.get(position).getAuction_name()+"  "+list.get(position).getImg_order());
		
		holder.tv_name.setText("名称："+list.get(position).getImg_name());
		holder.tv_author.setText(list.get(position).getEditor_name());
		// Width and height each get a "cm" suffix, so 50 and 70 show as "50cm*70cm".
		holder.tv_inch.setText(list.get(position).getImg_width()+"cm*"+list.get(position).getImg_height()+"cm");
		holder.tv_gujia.setText("起拍价："+list.get(position).getImg_startprice());
		holder.tv_sale_price.setText("落锤价："+list.get(position).getImg_finalprice());

		holder.img_art.setTag(list.get(position).getThumbnail());

		// The thumbnail URL is tagged on the view before the cache lookup; a cache miss shows the
		// placeholder.
		if (!DorrerelAplication.getInstance().IMAGE_CACHE.get(
				list.get(position).getThumbnail(), holder.img_art)) {
			holder.img_art.setImageResource(R.drawable.occupy_img);
		}

		holder.img_art.setClickable(true);
		// Only this row's clear image is passed, so the gallery opens on its single picture at
		// index 0.
		holder.img_art.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				List<String> listImage = new ArrayList<String>();
				listImage.add(list.get(position).getClear_img());

				imageBrower(0, listImage);

			}

		});

		holder.tv_order.setClickable(true);
		// Passes the auction's id, name, time and place, with the row's thumbnail as the auction
		// image, to the auction list screen.
		holder.tv_order.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context,TuluArtListActivity.class);
				intent.putExtra("auction_id", list.get(position).getAuction_id());
				intent.putExtra("auction_name", list.get(position).getAuction_name());
				intent.putExtra("auction_img", list.get(position).getThumbnail());
				intent.putExtra("auction_time", list.get(position).getAuction_time());
				intent.putExtra("auction_place", list.get(position).getAuction_place());
				context.startActivity(intent);
			}
			
		});
		//收藏还是取消收藏
		if(model==1){
			holder.collect.setText("取消收藏");
			holder.collect.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cancelCcollect(list.get(position).getImg_id());	
					
					
				}
				
			});
				
		}else{
			holder.collect.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					collect(list.get(position).getImg_id());
					
				}
				
			});
			
		}
		
	

		return convertView;
	}

	public List<TuluArtList.TuluArt> getList() {
		return list;
	}

	/**
	 * Converts the URL list to an array and passes it, with the index to open at, under the
	 * "image_urls" and "image_index" extras.
	 */
	private void imageBrower(int position, List<String> urlList) {
		String[] urls = urlList.toArray(new String[urlList.size()]);
		Intent intent = new Intent(context, ImageGalleryUrlActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	public void setList(List<TuluArtList.TuluArt> list) {
		this.list = list;
	}

	private boolean isEmpty(List<TuluArtList.TuluArt> imageList) {
		return ListUtils.isEmpty(imageList);
	}

	static class ViewHolder {
		ImageView img_art;

		TextView tv_order;

		TextView tv_name;

		TextView tv_author;
		TextView tv_inch;

		TextView tv_gujia;

		TextView tv_sale_price;
		Button collect;
		
	}
	
	/**
	 * Sends the stored password value as token, plus the image id and user id, to the collect
	 * endpoint asynchronously.
	 */
	private void collect(String img_id) {
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("img_id", img_id);
		params.put("user_id", myuserid);
		String url = GetCommand.collectTulu();
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			// 如果成功返回json数据
			@Override
			public void onSuccess(String arg0) {

				Log.d("collectionart", arg0.toString());
				try {
					JSONObject json = new JSONObject(arg0);
					// A result of 1 means success; other values show the server's "info", and
					// unparsable bodies or missing keys reach the catch.
					if (json.getInt("result") == 1) {
					showTip("收藏成功！");				
					}else{
						showTip(json.getString("info"));
					}
				} catch (Exception e) {
					showTip("收藏失败！");
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("collectionart", " onFailure" + arg0.toString());
				showTip("因为网络原因，收藏失败！");
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * Posts the same parameters as collect to the cancel endpoint. img_id is final because the
	 * response handler matches it against the list.
	 */
	private void cancelCcollect(final String img_id) {
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("img_id", img_id);
		params.put("user_id", myuserid);
		String url = GetCommand.cancelCollectTulu();
		Log.d("cancelCcollect", "img_id=" + img_id);
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			// 如果成功返回json数据
			@Override
			public void onSuccess(String arg0) {

				Log.d("collectionart", arg0.toString());
				try {
					JSONObject json = new JSONObject(arg0);
					if (json.getInt("result") == 1) {
						showTip("取消收藏成功！");	
						// Removes only the first item whose id matches. The break is required:
						// continuing a for-each after removing from the list would throw
						// ConcurrentModificationException, and the catch would then show a failure
						// message after the server had already succeeded.
						for (TuluArtList.TuluArt art : list) {
							if(art.getImg_id().equals(img_id)){
								list.remove(art);
								break;
							}
						}
						// Redraws the rows so the removed item disappears, since getCount and
						// getView read the same list.
						notifyDataSetChanged();	
					} else {
						showTip(json.getString("info"));
					}
					
				} catch (Exception e) {
					showTip("取消收藏失败！");
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable arg0) {
				// Network or HTTP failure message, distinct from the parse failure handled above.
				Log.e("collectionart", " onFailure" + arg0.toString());
				showTip("因为网络原因，取消收藏失败！");
			}

			@Override
			public void onFinish() {
			}
		});
	}
	protected  void showTip(String str) {
		mToast.setText(str);
		mToast.show();
	}

}
