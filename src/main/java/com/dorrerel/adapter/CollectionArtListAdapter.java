/*
 * Shows one row per collected artwork with its title, author, size and price. Tapping the image
 * opens GalleryArtActivity with the share id, and tapping the author opens GalleryAuthorActivity
 * with the editor id. The more button posts a cancel-collection request. When the server answers
 * with result 1, the matching artwork is removed from list and the rows are redrawn. Every outcome
 * is reported through one reused Toast.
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
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.GalleryAuthorActivity;
import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.List;

import org.json.JSONObject;

public class CollectionArtListAdapter extends BaseAdapter {

	protected Toast mToast;

	private Context context;
	private LayoutInflater inflater;
	public List<weigalleryart> list;

	private String myuserid;

	public CollectionArtListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		myuserid = SettingsUtils.getUserId(context);
		// One Toast is created up front and reused, so a new tip replaces the text of the previous
		// one.
		mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);

	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		return isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private boolean isEmpty(List<weigalleryart> imageList) {
		return ListUtils.isEmpty(imageList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gallery1, null);

			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_art);
			holder.imageView.setClickable(true);

			holder.more = (Button) convertView.findViewById(R.id.more);
			holder.more.setClickable(true);

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_author = (TextView) convertView
					.findViewById(R.id.tv_author);
			holder.tv_inch = (TextView) convertView.findViewById(R.id.tv_inch);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);

			holder.imageView.setClickable(true);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners are rebound on each call so recycled views act on the row now shown.
		holder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context, GalleryArtActivity.class);
				i.putExtra("data", list.get(position).getShare_id());
				context.startActivity(i);

			}
		});

		holder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tapped button is passed along so it can be disabled while its request runs.
				cancelCcollect(v, list.get(position).getHl_pp_id());
			}
		});

		holder.tv_title.setText(list.get(position).getHl_pp_name());
		holder.tv_author.setText(list.get(position).getEditor_name());

		holder.tv_author.setClickable(true);
		holder.tv_author.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(context, GalleryAuthorActivity.class);
				i.putExtra("data", list.get(position).getEditor_id());
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);

			}
		});

		String price = "";

		// The null test comes first so the equals and isEmpty calls never run on null. A null, "0"
		// or empty price shows the chat-to-negotiate label, while "0.00" still reaches the
		// formatted branch.
		if ((list.get(position).getHl_pp_sel_price() == null)
				|| list.get(position).getHl_pp_sel_price().equals("0")
				|| list.get(position).getHl_pp_sel_price().isEmpty()) {
			price = "聊天议价";
		} else {
			// The price is formatted through the dollar_price string resource with the raw price
			// text.
			price = context.getString(R.string.dollar_price, list.get(position)
					.getHl_pp_sel_price());
		}
		holder.tv_price.setText(price);
		// The size comes from the inch resource, formatted with length then height.
		holder.tv_inch.setText(context.getString(R.string.inch, list.get(position)
				.getHl_pp_length(), list.get(position).getHl_pp_height()));
		holder.imageView.setTag(list.get(position).getHl_pp_img());
		
		DorrerelAplication.getInstance();
		// When the cache cannot supply the image right away, the placeholder is shown instead.
		if (!DorrerelAplication.IMAGE_CACHE.get(
				list.get(position).getHl_pp_img(), holder.imageView)) {
			holder.imageView.setImageResource(R.drawable.occupy_img);
		}

		return convertView;
	}

	public List<weigalleryart> getList() {
		return list;
	}

	public void setList(List<weigalleryart> list) {
		this.list = list;
	}

	static class ViewHolder {
		ImageView imageView;
		Button more;
		// 已售数量
		TextView tv_sale;
		// 标题
		TextView tv_title;
		// 作者
		TextView tv_author;
		// 尺寸
		TextView tv_inch;
		// 价格
		TextView tv_price;
	}

	private void cancelCcollect(final View v, final String hl_pp_id) {
		// The button stays disabled until onFinish, which blocks repeated taps from sending
		// duplicate requests.
		v.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("hl_pp_id", hl_pp_id);
		params.put("user_id", myuserid);

		String url = GetCommand.cancelCollectGalleryArt();
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			public void onFinish() {
				// onFinish runs after success or failure alike, so the button is always
				// re-enabled.
				v.setClickable(true);
			};

			@Override
			public void onSuccess(String content) {
				Log.d("collectionart", content.toString());
				try {
					JSONObject object = new JSONObject(content.toString());

					// A missing or non-integer result makes getInt throw, which leads to the
					// generic failure tip.
					int result = object.getInt("result");

					if (result == 1) {

						showTip("取消收藏成功！");
						// Only the first artwork with this id is removed, and break leaves the
						// loop at once so iteration does not go on over the modified list.
						for (weigalleryart weiart : list) {
							if (weiart.getHl_pp_id().equals(hl_pp_id)) {
								list.remove(weiart);
								break;
							}
						}
						notifyDataSetChanged();
					} else {

						// Any other result shows the server's own info message.
						showTip(object.getString("info"));

					}

				} catch (Exception e) {
					showTip("取消收藏失败！");
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable error) {
				Log.e("collectionart", " onFailure" + error.toString());
				showTip("因为网络原因，取消收藏失败！");

			}
		});
	}

	/**
	 * Reuses the shared Toast, so rapid tips overwrite each other instead of queueing.
	 */
	protected void showTip(final String text) {

		mToast.setText(text);
		mToast.show();
	}

}
