/*
 * Turns a list of artworks into rows of item_gallery1 showing image, title, author, size, price
 * and sale state, reusing rows through a ViewHolder kept as the row's tag. The list is set through
 * setList or the public field and is read again on every getView and every click. Tapping the
 * image opens GalleryArtActivity with the share id, and tapping the author opens
 * GalleryAuthorActivity with the editor id. Rows whose price is null, empty or "0" turn the price
 * into a chat button aimed at hostid, or at the row's user id while hostid is empty.
 */
package com.dorrerel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.GalleryAuthorActivity;
import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.List;

/***
 * @description:  筛选的作品适配器1
 */
public class GallryArtListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public and also settable through setList; getCount and getItem tolerate it being unset, but
	 * getView and the click handlers index it directly.
	 */
	public List<weigalleryart> list;
	
	/**
	 * The shop owner for the chat price button; while none is set, each row's own owner (user_id)
	 * is used. An empty or "0" id shows the cannot-contact toast; hlname starts the chat title.
	 */
	private String hostid="";//店主id
	private String hlname="店主";//店铺名
	public String getHostid() {
		return hostid;
	}

	public void setHostid(String hostid) {
		this.hostid = hostid;
	}

	public String getHlname() {
		return hlname;
	}

	public void setHlname(String hlname) {
		this.hlname = hlname;
	}

	public GallryArtListAdapter(Context context) {
		this.context = context;
		// The inflater is built once here and shared by every row that getView inflates.
		this.inflater = LayoutInflater.from(context);
		
	}
	

	@Override
	public int getCount() {
		// Counting goes through ListUtils, so an unset list gives zero rows instead of being
		// dereferenced.
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty or unset list; a non-empty list with an out-of-range
		// position still throws from list.get.
		return isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an artwork when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_* attributes are not applied by
			// any parent.
			convertView = inflater.inflate(R.layout.item_gallery1, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_art);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			viewHolder.tv_inch = (TextView) convertView.findViewById(R.id.tv_inch);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set on every bind, not only on inflation, because a recycled row would
		// otherwise keep a listener bound to its old position.
		viewHolder.imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent(context,GalleryArtActivity.class);
				intent.putExtra("data", list.get(position).getShare_id());
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context passed in is not
				// an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		viewHolder.tv_title.setText(list.get(position).getHl_pp_name());
		viewHolder.tv_author.setText(list.get(position).getEditor_name());
		viewHolder.tv_author.setClickable(true);
		viewHolder.tv_author.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,GalleryAuthorActivity.class);
				intent.putExtra("data", list.get(position).getEditor_id());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		// R.string.inch receives length and height as its two format arguments.
		viewHolder.tv_inch.setText(context.getString(R.string.inch,list.get(position).getHl_pp_length(),list.get(position).getHl_pp_height()));
		String price=null;
		// Null is tested first so equals and isEmpty are never called on null; a value such as
		// "0.00" does not match and is shown as a sale price.
		if(list.get(position).getHl_pp_sel_price()==null
				|| list.get(position).getHl_pp_sel_price().equals("0")
				|| list.get(position).getHl_pp_sel_price().isEmpty()){
			
			price = "  聊天议价  ";
			// Each branch sets clickable, background and text colour, because a recycled row may
			// still carry the other branch's style.
			viewHolder.tv_price.setClickable(true);
			viewHolder.tv_price.setBackgroundResource(R.drawable.btn_jupai);
			viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.tv_price.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the user is not logged in the tap does nothing and shows no message.
					boolean login=SettingsUtils.getLogin(context);
					if(login){
						String myuserid=SettingsUtils.getUserId(context);
						// The local hostid shadows the field. Example: with the field empty and
						// the row's user_id "0", the third branch below shows the cannot-contact
						// toast.
						String hostid=GallryArtListAdapter.this.hostid.isEmpty()?list.get(position).getUser_id():GallryArtListAdapter.this.hostid;
						// The self-chat test runs first, and a null hostid only makes equals
						// return false, so null is caught by the next branch.
						if(myuserid.equals(hostid)){
							Toast.makeText(context, "不能和自己聊天", Toast.LENGTH_SHORT).show();
						}else if(hostid==null||hostid.isEmpty()||hostid.equals("0")){
							Toast.makeText(context, "抱歉暂时未能联系到该店主!", Toast.LENGTH_LONG).show();
						}else{
							Intent intent=new Intent(context,ChatActivity.class);
							intent.putExtra("userId", hostid);
							// With the default hlname, the chat title is the default shop name,
							// "-", then the artwork name.
							intent.putExtra("userName", hlname+"-"+list.get(position).getHl_pp_name());
							context.startActivity(intent);
						}
					}
				}
			});
		}else{
			price = context.getString(R.string.dollar_price, list.get(position).getHl_pp_sel_price());
			price="售价："+price;
			// Turning clickable off is what keeps a chat listener left on a recycled row from
			// firing for a priced row.
			viewHolder.tv_price.setClickable(false);
			// Clearing the background removes the chat-button drawable that a recycled row may
			// still show.
			viewHolder.tv_price.setBackground(null);
			viewHolder.tv_price.setTextColor(context.getResources().getColor(R.color.black));
		}
		
		//设置作品状态：0 不显示，2 正在合买，其它为已经售出
		if(list.get(position).getHl_pp_state()==0){
			viewHolder.tv_state.setVisibility(View.GONE);
		}else{
			viewHolder.tv_state.setVisibility(View.VISIBLE);
			if(list.get(position).getHl_pp_state()==2){
				viewHolder.tv_state.setText("正在合买");
			}else{
				viewHolder.tv_state.setText("已经售出");
			}
		}
		// Text is set once after both branches, which each only choose the string.
		viewHolder.tv_price.setText(price);
		
		// The image is bound last from the quick-view address through ImageLoaderUtil.
		ImageLoaderUtil.loadImage(context, list.get(position).getHl_pp_quick_view(),viewHolder.imageView);

		return convertView;
	}

	
	public List<weigalleryart> getList() {
		return list;
	}

	public void setList(List<weigalleryart> list) {
		this.list = list;
	}

	


	private boolean isEmpty(List<weigalleryart> imageList) {
		return ListUtils.isEmpty(imageList);
	}
	
	/**
	 * Holds one row's looked-up views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView tv_title,tv_author,tv_sale,tv_inch,tv_price,tv_state;
		
	}
	
}
