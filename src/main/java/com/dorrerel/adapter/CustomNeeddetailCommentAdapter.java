/*
 * Lists the comments on a custom request and lets the owner pick one commenter as the worker. Each
 * row shows the commenter's avatar, name, text and time, and tapping the avatar opens that user's
 * artist detail page. The pick button depends on two fields. Once isChose is 1, only the row whose
 * user_id equals select_user_id shows the chosen label. Before that, rows offer a pick button only
 * when enter_type is 1. Tapping it asks for an agreed price, and selectWorker then sends the
 * chooseMaster request. On success it records the choice, refreshes the list and calls back into
 * the hosting CustomNeeddetailActivity, which is what the context is cast to.
 */
package com.dorrerel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.DorrerelAplication;
import com.dorrerel.activity.CustomArtistdetailActivity;
import com.dorrerel.activity.CustomNeeddetailActivity;
import com.dorrerel.model.CustomComment;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dalnero.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CustomNeeddetailCommentAdapter extends BaseAdapter{
	Context context;
	LayoutInflater inflater;
	List<CustomComment> list = new ArrayList<CustomComment>();
	/**
	 * After a successful selection this flag makes every row read-only: the choose text is not
	 * clickable and is hidden on all rows but the chosen one.
	 */
	private int isChose = 0; //0 没有选过或不在草稿箱， 1 选过
	private int enter_type = 0; // 自己的需求=0, 草稿箱=1
	/**
	 * Compared with each row's getUser_id by equals. The empty default matches no real user id.
	 */
	private String select_user_id = "";
	/**
	 * Prefilled into the price dialog. It is overwritten with whatever the user types there before
	 * the request is sent.
	 */
	private String mission_price = "0";
	
	public CustomNeeddetailCommentAdapter(Context context, int enter_type) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.enter_type = enter_type;
	}
	
	//选择画手成功后，修改订价
	public String getMission_price() {
		return mission_price;
	}

	public void setMission_price(String mission_price) {
		this.mission_price = mission_price;
	}

	public String getSelect_user_id() {
		return select_user_id;
	}

	public void setSelect_user_id(String select_user_id) {
		this.select_user_id = select_user_id;
	}

	public int getEnter_type() {
		return enter_type;
	}

	public void setEnter_type(int enter_type) {
		this.enter_type = enter_type;
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		return ListUtils.isEmpty(list) ? null : list.get(position); 
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_custom_needdetail_comment, null);
			holder = new ViewHolder();
			holder.iv_user_head = (ImageView) convertView.findViewById(R.id.iv_user_head);
			holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.tv_co_content = (TextView) convertView.findViewById(R.id.tv_co_content);
			holder.tv_co_time = (TextView) convertView.findViewById(R.id.tv_co_time);
			holder.tv_choose = (TextView) convertView.findViewById(R.id.tv_choose);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The click listeners below need an effectively final reference to this binding's holder,
		// so it is copied here.
		final ViewHolder finalHolder = holder;
		
		holder.iv_user_head.setTag(list.get(position).getUser_head());
		if(!DorrerelAplication.getInstance().IMAGE_CACHE.
				get(list.get(position).getUser_head(),holder.iv_user_head)){
			holder.iv_user_head.setImageResource(R.drawable.occupy_img);
		}
		// The listener is rebound on every getView call, so a reused row opens the profile of the
		// user at its current position.
		holder.iv_user_head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentArtistdetail = new Intent(context,CustomArtistdetailActivity.class);
				intentArtistdetail.putExtra("data",list.get(position).getUser_id());
				context.startActivity(intentArtistdetail);						
			}
		});
		holder.tv_user_name.setText(list.get(position).getUser_nickname());
		holder.tv_co_content.setText(list.get(position).getCo_content());
		holder.tv_co_time.setText(list.get(position).getCo_time());
		// setClickable(false) stops a listener left over from an earlier binding of this reused
		// view from firing.
		if(isChose == 1){ //草稿箱选择过画手 
			holder.tv_choose.setClickable(false);
			if(list.get(position).getUser_id().equals(select_user_id)){
				holder.tv_choose.setVisibility(View.VISIBLE);
				holder.tv_choose.setText("已选");
			    holder.tv_choose.setTextColor(context.getResources().getColor(R.color.blue_light));
			}else{
				holder.tv_choose.setVisibility(View.GONE);
			}			
		}else{
			// Only a draft entry (enter_type 1) with no worker chosen yet shows the dark red
			// pick-me button.
			if(enter_type == 1){ //草稿箱未选过 可以被选
				holder.tv_choose.setVisibility(View.VISIBLE);
				holder.tv_choose.setText("选我");
				holder.tv_choose.setTextColor(context.getResources().getColor(R.color.dark_red));
					holder.tv_choose.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							final EditText edit=new EditText(context);
							// A number-class input brings up a digits-only keypad for the price.
							edit.setInputType(InputType.TYPE_CLASS_NUMBER);
							edit.setText(mission_price);
							new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
										       .setTitle("请设置商定的任务价格")  
								               .setView(edit)
										       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
											 
													@Override
													public void onClick(DialogInterface dialog, int which) {
														// The typed price replaces mission_price at once,
														// before the request runs, so a failed request still
														// leaves the new value in the field.
														mission_price = edit.getText().toString();
														selectWorker(finalHolder.tv_choose, position, mission_price);
													}
												})
												.setNegativeButton("取消", new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
													}
												})
												.show();								
						}
					});
			}else{ //自己的需求
				// On the user's own request (enter_type 0) the pick button is hidden.
				holder.tv_choose.setVisibility(View.GONE);
			}			
		}

		
		return convertView;
	}
	
	/**
	 * Disables the tapped view for the length of the request so it cannot be sent twice. onFinish
	 * re-enables it after both success and failure.
	 */
	private void selectWorker(final View view,final int position, final String miss_price){
		view.setEnabled(false);
	    RequestParams params = new RequestParams();
		// The server is told which comment (co_id) and which commenter (user_id) are chosen. The
		// price is not part of this request.
		params.put("co_id", list.get(position).getCo_id());
		params.put("user_id", list.get(position).getUser_id());

		Log.d("CustomNeedAdapter", GetCommand.chooseMaster()+"?"+params.toString());
		HttpUtil.get(GetCommand.chooseMaster(),params,
	    		new AsyncHttpResponseHandler() {			    			
			    	@Override
					public void onSuccess(String content) {
						Log.d("CustomNeeddetailCommentAdapter", content.toString());	
						try {
							JSONObject object=new JSONObject(content);
							// Only result 1 counts as success. Any other value shows the server's
							// info text, and unparsable JSON or a missing key falls into the catch
							// below.
							if(object.getInt("result")==1){
								Toast.makeText(context, "选择成功！", Toast.LENGTH_LONG).show();
								// Marks the chosen comment locally with co_extra "y", matching the
								// isChose and select_user_id state set next.
								list.get(position).setCo_extra("y");
								select_user_id = list.get(position).getUser_id();
								isChose = 1;
								// The refresh redraws every row in the chosen state. The following
								// casts of context to CustomNeeddetailActivity turn off editing,
								// relayout the screen, and pass the agreed price and chosen user
								// id to modifyDingzhiPrice. If the context is another type, the
								// ClassCastException is caught below and shown as a failed
								// selection.
								notifyDataSetChanged();
								((CustomNeeddetailActivity)context).canEdit = false;
								((CustomNeeddetailActivity)context).relayoutView();
								
								((CustomNeeddetailActivity)context).modifyDingzhiPrice(mission_price,list.get(position).getUser_id());
								
							}else{
								Toast.makeText(context,object.getString("info"), Toast.LENGTH_LONG).show();
							}
							
						} catch (Exception e) {
							// Any exception thrown inside the success handler ends here, including
							// one from the activity callbacks.
							Toast.makeText(context, "选择失败！", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onFailure(Throwable error) {
						Log.e("CustomNeeddetailCommentAdapter", " onFailure"+error.toString());
						// A network-level failure only shows a retry hint; the local selection
						// state stays unchanged.
						Toast.makeText(context, "因为网络原因，请重试！", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFinish() {
						// Runs after both success and failure, undoing the setEnabled(false) done
						// at the start of selectWorker.
						view.setEnabled(true);
					}
			});
	    
	}
	
	public int getIsChose() {
		return isChose;
	}

	/**
	 * Setting this to 1 together with setSelect_user_id makes getView show the chosen state
	 * without sending a request.
	 */
	public void setIsChose(int isChose) {
		this.isChose = isChose;
	}
	
	public List<CustomComment> getList() {
		return list;
	}

	public void setList(List<CustomComment> list) {
		this.list = list;
	}

	static class ViewHolder{
		ImageView iv_user_head;
		TextView tv_user_name,tv_co_content,tv_co_time,tv_choose;
	}
	

}
