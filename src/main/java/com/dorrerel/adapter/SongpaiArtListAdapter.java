/*
 * Binds a list of SongpaiList.Songpai items into item_songpai_list rows and gives each row a menu
 * button. The menu choices either open SongpaiActivity for editing, post a delete request through
 * songPai, or confirm a sale through confirmSale. getView picks each row's menu: two entries
 * normally, three once the stop time has passed and the quoted price is above zero. The list comes
 * from outside through setList or the public field, and it is read by position both while binding
 * and later when a click fires. Both network helpers disable the clicked view until their request
 * finishes, and they report outcomes through one shared Toast.
 */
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.GalleryAuthorActivity;
import com.dorrerel.activity.SongpaiActivity;
import com.dorrerel.model.SongpaiList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.popup.ActionItem;
import com.dalnero.R;

import java.util.List;

import org.json.JSONObject;

public class SongpaiArtListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Backing rows; may be null, in which case getCount reports zero through ListUtils.getSize.
	 * Being public, callers can replace it directly as well as through setList.
	 */
	public List<SongpaiList.Songpai> list;
	/**
	 * One Toast is reused by showTip, so a new message replaces the text of the current toast
	 * instead of queuing another one.
	 */
	protected Toast mToast;
	/**
	 * Current user id, read once in the constructor; it is sent as user_id when deleting and as
	 * seller_userid when confirming a sale.
	 */
	private String myuserid;

	private ActionItem itemCancelSongpai;
	/**
	 * Default two-entry menu. getView resets it on every bind and may swap in a three-entry
	 * version, so the field only holds the value for whichever row was bound last.
	 */
	private String[] menu = new String[] {"拍品编辑","取消送拍"};
	


	public SongpaiArtListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		myuserid = SettingsUtils.getUserId(context);
		mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null or empty; otherwise position goes straight to
		// List.get.
		return isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_songpai_list, null);
			holder = new ViewHolder();
			holder.img_art = (ImageView) convertView.findViewById(R.id.img_art);
			holder.img_label = (ImageView) convertView.findViewById(R.id.img_label);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_identify_state = (TextView) convertView.findViewById(R.id.tv_identify_state);
			holder.tv_latest_price=(TextView) convertView.findViewById(R.id.tv_latest_price);
			// Saves the layout's original text for this label as its tag, so a recycled row that
			// was switched to R.string.dealed_price can restore it in the not-dealt branch below.
			holder.tv_latest_price.setTag(holder.tv_latest_price.getText());
			holder.more=(Button) convertView.findViewById(R.id.more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(list.get(position).getPp_name());
        holder.tv_author.setText(list.get(position).getEditor_name());
        holder.tv_author.setClickable(true);
        // The listener captures position and reads the list at click time, so it opens the author
        // of whatever entry sits at that index when tapped.
        holder.tv_author.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,GalleryAuthorActivity.class);
				intent.putExtra("data", list.get(position).getEditor_id());
				context.startActivity(intent);
				
			}
		});
     
        
        // Any state other than 0 takes the second branch and shows the label image.
        if(list.get(position).getPp_identstate()==0){   //0-审核中1-审核通过
        	holder.img_label.setVisibility(View.GONE);
        	holder.tv_identify_state.setText(context.getString(R.string.validing));
        	holder.tv_identify_state.setTextColor(context.getResources().getColor(R.color.dark_red));
        }else{
        	holder.img_label.setVisibility(View.VISIBLE);
        	holder.tv_identify_state.setText(R.string.valided);
        	holder.tv_identify_state.setTextColor(context.getResources().getColor(R.color.black));
        }
        
        // Reset before each bind; without this, a recycled row would inherit the three-entry menu
        // chosen for the previous row.
        menu = new String[] {"拍品编辑","取消送拍"};
        if(list.get(position).getPp_state()==1){    //1-交易成功
           holder.img_label.setImageResource(R.drawable.auction_label_off);
           holder.tv_latest_price.setText(R.string.dealed_price);
           holder.tv_identify_state.setText(R.string.dealed);
           holder.tv_identify_state.setTextColor(context.getResources().getColor(R.color.green_light));
        }else{
        	holder.img_label.setImageResource(R.drawable.auction_label_on);
        	// Restores the text saved in the tag at inflation, undoing a dealt-price label left on
        	// a reused view.
        	holder.tv_latest_price.setText((CharSequence) holder.tv_latest_price.getTag());
        	
        	try {
				// The stop time is compared in seconds, so the millisecond clock is divided by
				// 1000. Example: stoptime 1000 with now 1001 and a quoted price of 5.0 yields the
				// three-entry menu, while a price of 0 keeps two entries.
				long now=System.currentTimeMillis()/1000;
				long stoptime=Long.parseLong(list.get(position).getPp_stoptime());
				Double quoted_price=Double.valueOf(list.get(position).getQuoted_price());
				if(now>stoptime&&quoted_price>0){
	        		menu=new String[]{"拍品编辑","取消送拍","确认出售"};
	        	}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
        	
        }
       
        // Copied into a final local so this row's click listener keeps its own menu after later
        // binds change the shared field.
        final String[] rowMenu = menu;
        holder.more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("拍品管理").setItems(rowMenu, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    	 // The price is parsed again at click time; if it cannot be parsed, the
                    	 // click does nothing.
                    	 Double quoted_price;
                    	 try {
                    		 quoted_price=Double.valueOf(list.get(position).getQuoted_price());
                    	 } catch (Exception e) {
                    		 e.printStackTrace();
                    		 return;
                    	 }
                        switch (which) {
                            case 0:
                                // Editing opens SongpaiActivity with workType 1 only while no
                                // price has been quoted; otherwise a tip is shown.
                                if(quoted_price>0){
                                	showTip("该作品已有人出价，不能编辑");
                                }else{
                                	Intent intent=new Intent(context,SongpaiActivity.class);
                                	intent.putExtra("pp_id", list.get(position).getPp_id());
                                	intent.putExtra("workType", 1);
                                	context.startActivity(intent);
                                }
                                break;
                            case 1:
                                if(quoted_price>0){
                                	showTip("该作品已有人出价，不能取消送拍");
                                }else{
                                	  // The positive button only dismisses the dialog; the
                                	  // negative button runs songPai with action 2, the delete
                                	  // path.
                                	  new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("取消作品送拍").setMessage("是否取消该作品的送拍").setPositiveButton("不取消", new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialoginterface, int i) {
                                              dialoginterface.dismiss();
                                          }
                                      }).setNegativeButton("取消送拍",new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialoginterface, int i) {
                                        	  songPai(v,position,2);
                                              dialoginterface.dismiss();
                                          }
                                      }).show();
                                }
   
                                break;
                            // Index 2 exists only in the three-entry menu, so this case is
                            // reachable only for rows that passed the stop-time and price check in
                            // getView.
                            case 2:
                            	confirmSale(v,position);
                            	
                            	break;
                        }
                    }
                }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        dialoginterface.dismiss();
                    }
                }).show();
			}
		});
        
        
		holder.tv_price.setText(list.get(position).getQuoted_price());

		holder.img_art.setTag(list.get(position).getPp_img());
		DorrerelAplication.getInstance();
		// When IMAGE_CACHE.get returns false, the placeholder occupy_img is shown instead.
		if (!DorrerelAplication.IMAGE_CACHE.get(list.get(position).getPp_img(), holder.img_art)) {
			holder.img_art.setImageResource(R.drawable.occupy_img);
		}
		
	

		return convertView;
	}

	public List<SongpaiList.Songpai> getList() {
		return list;
	}

	/**
	 * Does not call notifyDataSetChanged; callers must do so after replacing the list.
	 */
	public void setList(List<SongpaiList.Songpai> list) {
		this.list = list;
	}

	private boolean isEmpty(List<SongpaiList.Songpai> imageList) {

		return ListUtils.isEmpty(imageList);

	}
	
	/**
	 * Posts to deletePp for action 2, or to addPp for any other action with start and low prices
	 * of 0. The request carries the saved password as token, plus the item and user ids. The
	 * clicked view stays unclickable from here until onFinish.
	 */
	private void songPai(final View v,final int position, final int action){
		v.setClickable(false);
		final SongpaiList.Songpai item = list.get(position);
		RequestParams params =new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("hl_pp_id", list.get(position).getPp_id());
		params.put("user_id", myuserid);
		String url=GetCommand.addPp();
		if(action==2){
			url=GetCommand.deletePp();
		}else{
			params.put("pp_startprice", "0");
			params.put("pp_lowprice", "0");
		}           
		
		// params carry the token, so only the url is logged
		Log.d("ArtManageAdapter", url);
	
		HttpUtil.post(url, params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d("ArtManageAdapter", content.toString());
				try {
					JSONObject object = new JSONObject(content);
					// Only result 1 counts as success; any other value shows the server's info
					// text. Parse errors, including a missing result field, fall to the catch
					// block and show a failure tip chosen by action.
					if(object.getInt("result")==1){
						if(action==1){
							showTip("作品送拍成功！");						
		
						}else{
							showTip("取消送拍操作成功！");
							// This removes the item captured when the request was sent, so earlier
							// removals do not shift it.
							list.remove(item);
							notifyDataSetChanged();
						}
						notifyDataSetChanged();
					}else{
						showTip(object.getString("info"));
					}

				} catch (Exception e) {
					if(action==1){
						showTip("作品送拍失败！");
					}else{
						showTip("取消送拍操作失败！");
					}
					
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				
				Log.e("ArtManageAdapter", " onFailure" + error.toString());
				if(action==1){
					showTip("因为网络原因，作品送拍失败！");
				}else{
					showTip("因为网络原因，取消送拍操作失败！");
				}

			}
			@Override
			public void onFinish() {
				// Re-enables the view disabled at the start of the call, whether the request
				// succeeded or failed.
				v.setClickable(true);
			}
		});
		
	}
	
	/**
	 * Sends the item's user id, nickname and phone, this user as seller, and the quoted price as
	 * trade_price, using GET rather than POST. On result 1 the held item is set to state 1, so the
	 * next bind shows the dealt label and the menu drops back to two entries.
	 */
	private void confirmSale(final View v, final int position){
		v.setClickable(false);
		final SongpaiList.Songpai item = list.get(position);
		RequestParams params =new RequestParams();
		params.put("pp_id", list.get(position).getPp_id());
		params.put("pp_hl_pp_id", list.get(position).getPp_hl_pp_id());
		params.put("user_id", list.get(position).getUser_id());
		params.put("seller_userid",myuserid);
		params.put("pp_name", list.get(position).getPp_name());
		params.put("user_paytype", "alipay");
		params.put("user_nickname", list.get(position).getUser_nickname());
		params.put("user_phone", list.get(position).getUser_tel());
		params.put("trade_price", list.get(position).getQuoted_price());

		String url=GetCommand.confirmmSalePp();
		Log.d("ArtManageAdapter", url+"?"+params.toString());
	
		HttpUtil.get(url, params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.d("ArtManageAdapter", content.toString());
				try {
					JSONObject object = new JSONObject(content);
					if(object.getInt("result")==1){

						showTip("确认出售操操作成功！");
						item.setPp_state(1);
						notifyDataSetChanged();
						
					}else{
						showTip(object.getString("info"));
					}

				} catch (Exception e) {
			
					showTip("确认出售操作失败！");
					
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error) {
				
				Log.e("ArtManageAdapter", " onFailure" + error.toString());
				
				showTip("因为网络原因，确认出售操作失败！");

			}
			@Override
			public void onFinish() {
				v.setClickable(true);
			}
		});
		
	}
	
	
	/**
	 * Cached child views stored as the row's tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView img_art;
		ImageView img_label;
		TextView tv_title;
		TextView tv_author;
		TextView tv_price;
		TextView tv_latest_price;
		TextView tv_identify_state;
        Button more;
	}

	protected void showTip(String msg) {
		mToast.setText(msg);
		mToast.show();

	}

}
