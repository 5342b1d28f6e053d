/*
 * Binds a list of gallery artworks to list rows and turns each row's buttons into server requests
 * that manage that artwork. getView fills a row from its list item, shows a status label and
 * price, and wires the "more" menu, price and two recommend buttons to that position. Each action
 * posts form parameters through HttpUtil. On a JSON "result" of 1 it updates the in-memory item
 * and calls notifyDataSetChanged; otherwise it shows the server's "info" text in one shared Toast.
 * The auction and joint-purchase flows first collect input in dialogs, and the auction start and
 * stop times sit in adapter fields between the picker callbacks and submit.
 */
package com.dorrerel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.activity.EAddNewWorkActivity;
import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.DialogHelper;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dorrerel.view.DateTimePickerDialogNew;
import com.dalnero.R;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class ArtManageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String myuserid;
	/**
	 * One Toast is built in the constructor and reused by showTip, so each new message replaces
	 * the text on screen instead of queuing another toast.
	 */
	protected Toast mToast;
	/**
	 * Written by showTimeDialog's picker callback and read by the send-to-auction submit button.
	 * They are shared by every row, so they are cleared each time that dialog opens.
	 */
	private String pp_start_time="",pp_stop_time="";//精拍的起始时间
	private String start_price=null;

	/**
	 * The labels for the "more" menu, in the order its switch expects (0 edit, 1 sold, 2 send to
	 * auction, 3 joint purchase, 4 delete). Entries 1 and 2 are rewritten before every show to
	 * match the clicked item's state.
	 */
	private String[] menu = new String[] { "作品编辑", "已经售出", "作品送拍", "发起合买", "作品删除" };

	/**
	 * Reads the user id once here, so every request from this adapter uses the id stored when it
	 * was built. The token is read fresh on each request.
	 */
	public ArtManageAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		myuserid = SettingsUtils.getUserId(context);
		mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
	}

	public int getCount() {
		return ListUtils.getSize(list);
	}

	public Object getItem(int position) {

		// Returns null only when the list is empty. Any other position is indexed directly, so an
		// out-of-range position still throws.
		return isEmpty(list) ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private boolean isEmpty(List<weigalleryart> imageList) {
		return ListUtils.isEmpty(imageList);
	}

	/**
	 * Rows are recycled, so every listener is attached again on each bind. The final position each
	 * listener captures then always refers to the item currently shown in this row, not the one
	 * the view was first made for.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// Lookups run only when a new row is inflated. The holder is stored as the view's tag
			// and reused when the view is recycled.
			convertView = inflater.inflate(R.layout.item_arts_manage, null);

			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_art);
			holder.tv_label = (TextView) convertView
					.findViewById(R.id.tv_label);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_author = (TextView) convertView
					.findViewById(R.id.tv_author);
			holder.more = (Button) convertView.findViewById(R.id.more);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.img_yi = (ImageButton) convertView.findViewById(R.id.img_yi);
			holder.img_update = (ImageButton) convertView
					.findViewById(R.id.img_update);
			holder.btn_jian = (Button) convertView.findViewById(R.id.btn_jian);
			holder.btn_zhujian = (Button) convertView.findViewById(R.id.btn_zhujian);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag(); // 通过ViewHolder对象，减少findViewById的调用，减少查找View的时间
		}

		holder.tv_title.setText(list.get(position).getHl_pp_name());// 设置文字内容
		holder.tv_author.setText(list.get(position).getEditor_name());// 设置著名画家内容

		// A state of 1 shows "已售出", 2 "正在合买" and 3 "正在送拍". Any other value, including 0, hides the
		// label. The menu actions below test these same values.
		if (list.get(position).getHl_pp_state() == 1) {
			holder.tv_label.setVisibility(View.VISIBLE);
			holder.tv_label.setText("已售出");
		} else if (list.get(position).getHl_pp_state() == 2) {
			holder.tv_label.setVisibility(View.VISIBLE);
			holder.tv_label.setText("正在合买");
		} else if (list.get(position).getHl_pp_state() == 3) {
			holder.tv_label.setVisibility(View.VISIBLE);
			holder.tv_label.setText("正在送拍");
		} else {
			holder.tv_label.setVisibility(View.GONE);
		}

		holder.more.setOnClickListener(new View.OnClickListener() {

			public void onClick(final View v) {
				
				// The menu array is shared by all rows, so both branches reset entries 1 and 2.
				// Otherwise a label set for a sold or auctioned item would carry over to the next
				// row opened.
				if(list.get(position).getHl_pp_state()==1){
					menu[1] = "取消已售";
				}else{
					menu[1] = "已经售出";
				}
				
				if(list.get(position).getHl_pp_state()==3){
					menu[2] = "取消送拍";
				}else{
					menu[2] = "作品送拍";
				}

				new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle("作品管理")
								.setItems(menu, new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											Intent intent = new Intent(context,
													EAddNewWorkActivity.class);
											// Passes the artwork id as "data" with type 1, the
											// value the comment marks as the jump from central
											// management into the edit screen.
											intent.putExtra("data", list.get(position)
													.getHl_pp_id());
											intent.putExtra("type", 1);// 集中管理跳转到编辑界面
											context.startActivity(intent);
											break;
										case 1:
											//已经售出
											if(list.get(position).getHl_pp_state()!=1){
												recommend(v, position, 5);
											}else{
												recommend(v, position, 6);
											}
											break;
										case 2://作品送拍
											if (list.get(position).getHl_pp_state() == 3) {// 取消送拍
												// Cancelling passes empty strings for the auction
												// fields, because songPai sends them only when
												// creating an auction.
												songPai(v, position, 2,"","","","","");
											} else {// 送拍
												if (list.get(position).getHl_pp_state()== 0) {
													// Clears the times left by an earlier dialog, so
													// that an empty stop time really means none was
													// picked in this one.
													pp_start_time="";
													pp_stop_time="";
													View view_songpai = inflater.inflate(R.layout.view_songpai, null);
													final EditText et_start_price=(EditText) view_songpai.findViewById(R.id.et_start_price);
													final EditText et_yikoujia=(EditText) view_songpai.findViewById(R.id.et_yikoujia);
													final EditText et_jiajiafudu=(EditText) view_songpai.findViewById(R.id.et_jiajiafudu);
													final EditText et_start=(EditText) view_songpai.findViewById(R.id.et_start);
													TextView tv_start=(TextView) view_songpai.findViewById(R.id.tv_start);
													final EditText et_end=(EditText) view_songpai.findViewById(R.id.et_end);
													TextView tv_end=(TextView) view_songpai.findViewById(R.id.tv_end);
													Button btn_submit=(Button) view_songpai.findViewById(R.id.btn_submit);
													final Dialog dialogSongpai=new AlertDialog.Builder(context,
															R.style.HemaiDialogStyle)
													.setView(view_songpai)
													.show();
													tv_start.setClickable(true);
													tv_start.setOnClickListener(new View.OnClickListener() {
														
														public void onClick(View v) {
															showTimeDialog(1, et_start);
														}
													});
													tv_end.setClickable(true);
													tv_end.setOnClickListener(new View.OnClickListener() {
														
														public void onClick(View v) {
															showTimeDialog(2, et_end);
														}
													});
													btn_submit.setOnClickListener(new View.OnClickListener() {
														
														public void onClick(View v) {
															// Rules: a stop time is required. A missing start
															// time defaults to TimeHelper's current time. The
															// span must be at most 3*24*60*60*1000 = 259,200,000
															// ms. That product stays inside int range, so it
															// does not overflow.
															if(pp_stop_time.isEmpty()){
																showTip("请设置结拍时间");
															}else{
																if(pp_start_time.isEmpty()){
																	pp_start_time = TimeHelper
																			.mCurrentTime();
																}
																if(TimeHelper.getLongTime(pp_stop_time)-TimeHelper.getLongTime(pp_start_time)>3*24*60*60*1000){
																	showTip("微拍最长时间不能超过72小时");
																}else{
																	// If a field is empty or can't be parsed, the
																	// defaults stay: start price 0, step 1, buy-now
																	// price 0.
																	float start_price=0;
																	try {
																		start_price=Float.parseFloat(et_start_price.getText().toString());
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																	float add_step=1;
																	try {
																		add_step=Float.parseFloat(et_jiajiafudu.getText().toString());
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																	float yikouprice=0;
																	try {
																		yikouprice=Float.parseFloat(et_yikoujia.getText().toString());
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																	//判断设置价格是否合理
																	if (yikouprice <= start_price+add_step&&yikouprice!=0) {
																		showTip("一口价必须大于起拍价+加价幅度");
																	}else {
																		songPai(v, position, 1,
																				String.valueOf(start_price),
																				String.valueOf(yikouprice),
																				pp_start_time, pp_stop_time,
																				String.valueOf(add_step));
																		// The dialog closes only after a valid submit.
																		// Validation tips leave it open so the user can
																		// correct the input.
																		dialogSongpai.dismiss();
																	}
																}
															}
														}
													});
													
												}else {
													showTip("只有作品在未出售或者未参与合买的情况下才能够送拍！");
												}
											}
											break;
										case 3://发起合买
											// Only a state-0 item can start a joint purchase.
											// State 2 gets a "already created" tip, and states 1
											// and 3 get the general refusal.
											if(list.get(position).getHl_pp_state()==2){
												showTip("该作品已经创建合买！");
											}else if(list.get(position).getHl_pp_state()==0){
												createHemaiAlertView(position);
												
											}else{
												showTip("只有作品在未出售或者未送拍的情况下才能够参加合买！");
											}
											
											break;
										case 4://删除该作品
											DialogHelper.Confirm(context, "删除作品", "确定删除该作品？", "确定",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,
																int which) {
															dialog.dismiss();
															// Deletes by id rather than by position. The success
															// handler looks the item up again, so it still finds
															// the right entry if the list changed in the
															// meantime.
															deleteArt(v, list.get(position).getHl_pp_id());
														}
													}, "取消", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													});
											break;
										default:
											break;
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.show();

			}
		});

		holder.img_yi.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Always sends price 0. getView shows a price of "0" as "聊天议价" rather than an
				// amount.
				updatePrice(v, position,0);
			}
		});

		holder.img_update.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
			}
		});
		
		holder.btn_jian.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// These values are read when the click happens, so the toggle follows the state
				// the last successful recommend call wrote into the item.
				if (list.get(position).getRecommend() == 0) {// 未推荐，添加推荐
					recommend(v, position, 1);
				} else {// 已推荐，取消推荐
					recommend(v, position, 2);
				}
			}
		});
		
		holder.btn_zhujian.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if (list.get(position).getStrongly_recommend() == 0) {// 未推荐
					recommend(v, position, 3);
				} else {
					recommend(v, position, 4);
				}
			}
		});

		if (list.get(position).getRecommend() == 1) {
			holder.btn_jian
					.setBackgroundResource(R.drawable.jian_green);
		} else {
			holder.btn_jian
					.setBackgroundResource(R.drawable.jian_grey);
		}
		if (list.get(position).getStrongly_recommend() == 1) {
			holder.btn_zhujian.setBackgroundResource(R.drawable.jian_green);
		} else {
			holder.btn_zhujian.setBackgroundResource(R.drawable.jian_grey);
		}
		String price;
		// The null check must come first, because calling equals or isEmpty on a null price would
		// throw. A null, "0" or empty price shows the chat-negotiation text, and any other value
		// is formatted through the dollar_price string resource.
		if(list.get(position).getHl_pp_sel_price()==null||list.get(position).getHl_pp_sel_price().equals("0")||list.get(position).getHl_pp_sel_price().isEmpty()){
			price = "聊天议价";
		}else {
			price = context.getString(R.string.dollar_price, 
					list.get(position).getHl_pp_sel_price());
		}
		holder.tv_money.setText(price);
		ImageLoaderUtil.loadImage(context, list.get(position).getHl_pp_img(), holder.imageView);
		return convertView;
	}

	/**
	 * Holds the row's child views after a single lookup per inflated row, and travels with that
	 * row as its tag.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView tv_label;
		TextView tv_title;
		TextView tv_author;
		Button more;
		TextView tv_money;
		ImageButton img_yi;
		ImageButton img_update;
		Button btn_jian;
		Button btn_zhujian;
	}

	private Context context;
	/**
	 * Read directly by getView and every request callback, with no copy. Set it via setList before
	 * the adapter is shown, and call notifyDataSetChanged after changing it from outside.
	 */
	public List<com.dorrerel.model.weigalleryart> list;

	public List<com.dorrerel.model.weigalleryart> getList() {
		return list;
	}

	public void setList(List<com.dorrerel.model.weigalleryart> list) {
		this.list = list;
	}
	
	/**
	 * type 1 stores the picked time as the start time, and any other type stores it as the stop
	 * time. Both also copy the text into the given field. The picker opens at the current time.
	 */
	public void showTimeDialog(final int type,final EditText et) {

		DateTimePickerDialogNew dialog = new DateTimePickerDialogNew(context,
				System.currentTimeMillis());

		dialog.setOnDateTimeSetListener(new DateTimePickerDialogNew.OnDateTimeSetListener() {
		

			public void OnDateTimeSet(AlertDialog dialog, long date) {
				if(type==1){
					pp_start_time = getStringDate(date);
					et.setText(pp_start_time);
				}else{
					pp_stop_time = getStringDate(date);
					et.setText(pp_stop_time);
				}
				
			}
		});

		dialog.show();
	}

	@SuppressLint("SimpleDateFormat")
	public static String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}
	
	private void updatePrice(final View v,final int position, final int price) {
		// Disables the tapped view until onFinish runs, which blocks a second request while one is
		// in flight. Every other request method except createHemai does the same.
		v.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("hl_pp_id", list.get(position).getHl_pp_id());
		params.put("user_id", myuserid);
		params.put("hl_pp_sel_price", String.valueOf(price));
		String url = GetCommand.changeArtPrice();
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				Log.d("collectionart", arg0.toString());
				try {
					JSONObject object = new JSONObject(arg0);
					if (object.getInt("result") == 1) {
						showTip("更改价格成功！");
						// The local copy is updated only after the server confirms, so the row
						// shows the new price without reloading the list.
						list.get(position).setHl_pp_sel_price(String.valueOf(price));
						notifyDataSetChanged();
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("更改价格失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("collectionart", " onFailure" + arg0.toString());
				showTip("因为网络原因，更改价格失败！");
			}

			public void onFinish() {
				v.setClickable(true);
			}
		});
	}
	
	/**
	 * Action codes: 1 recommend, 2 cancel recommend, 3 set main recommend, 4 cancel main
	 * recommend, 5 set state "1", 6 set state "0". The same code picks both the URL here and the
	 * local update on success.
	 */
	private void recommend(final View v,final int position,final int action) {
		v.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("hl_pp_id", list.get(position).getHl_pp_id());
		params.put("user_id", myuserid);
		String url="";
		if (action == 1) {//推荐作品
			url = GetCommand.recommendArt();
		} else if(action == 2){//取消推荐
			url = GetCommand.cancelRecommendArt();
		}else if(action == 3){//设置主推作品
			url = GetCommand.recommendMainArt();
		}else if(action == 4){//取消主推作品
			url = GetCommand.cancelRecommendMainArt();
		}else if(action == 5){
			url = GetCommand.changeArtState();
			params.put("state", "1");
		}else if(action == 6){
			url = GetCommand.changeArtState();
			params.put("state", "0");
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				Log.d("collectionart", arg0.toString());
				try {
					JSONObject object = new JSONObject(arg0);
					if (object.getInt("result") == 1) {
						if (action == 1) {
							showTip("推荐作品成功！");
							list.get(position).setRecommend(1);
						} else if(action == 2){
							showTip("取消推荐作品成功！");
							list.get(position).setRecommend(0);
						}else if(action == 3){
							showTip("主荐作品成功！");
							// Clears the flag on every item before setting it on this one. This
							// keeps at most one item marked as main-recommended in the local list.
							for(weigalleryart art:list){
								art.setStrongly_recommend(0);
							}
							list.get(position).setStrongly_recommend(1);
						}else if(action == 4){
							showTip("取消主荐作品成功！");
							list.get(position).setStrongly_recommend(0);
						}else if(action == 5){
							showTip("已将作品状态成功改为已售出！");
							list.get(position).setHl_pp_state(1);
						}else if(action == 6){
							showTip("已将作品状态成功改为未售出！");
							list.get(position).setHl_pp_state(0);
						}
						notifyDataSetChanged();
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("操作失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("collectionart", " onFailure" + arg0.toString());
				showTip("因为网络原因，操作失败！");
			}

			public void onFinish() {
				v.setClickable(true);
			}
		});
	}
	
	private void deleteArt(final View v,final String hl_pp_id) {
		v.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		params.put("hl_pp_id", hl_pp_id);
		params.put("user_id", myuserid);
		String url = GetCommand.deleteArt();
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				Log.d("ArtManageAdapter", arg0.toString());
				try {
					JSONObject object = new JSONObject(arg0);
					if (object.getInt("result") == 1) {
						showTip("删除作品成功！");
						// The break right after remove ends the loop before the iterator advances
						// again, which avoids a ConcurrentModificationException. Only the first
						// item with a matching id is removed.
						for(weigalleryart art:list){
							if(art.getHl_pp_id().equals(hl_pp_id)){
								list.remove(art);
								break;
							}
						}
						notifyDataSetChanged();
					} else {
						showTip(object.getString("info"));
					}
				} catch (Exception e) {
					showTip("删除作品失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("collectionart", " onFailure" + arg0.toString());
				showTip("因为网络原因，删除作品失败！");
			}

			public void onFinish() {
				v.setClickable(true);
			}
		});
	}
	
	/**
	 * action 1 creates an auction with the given price and time strings. action 2 cancels one and
	 * sends only the identifying fields.
	 */
	private void songPai(final View v,final int position, final int action,String start_price,String yikou_price,
			String start_time,String stop_time,String add_step) {
		v.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("token", SettingsUtils.getPassword(context));
		// 取消送拍 (action 2) names the work's lot, as deletePp's other callers do
		params.put("hl_pp_id", action == 2 ? list.get(position).getPp_id() : list.get(position).getHl_pp_id());
		params.put("user_id", myuserid);
		String url = GetCommand.addPpNew();// 创建送拍新接口
		// Create and cancel post to different endpoints. Only creation adds the price, time and
		// step fields.
		if(action==2){
			url = GetCommand.deletePp();// 删除送拍
		}else{
			params.put("pp_startprice", start_price);// 起拍价
			params.put("pp_ykprice", yikou_price);// 一口价
			params.put("pp_starttime", start_time);
			params.put("pp_stoptime", stop_time);
			params.put("pp_addstep", add_step);
		}
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@SuppressWarnings("unused")
			@Override
			public void onSuccess(String arg0) {
				Log.d("ArtManageAdapter", arg0.toString());
				try {
					JSONObject object = new JSONObject(arg0);
					if (object.getInt("result") == 1) {
						// After a successful creation, the app opens the auction screen with the
						// "pp_id" returned by the server and enter_type 1, then finishes the
						// hosting screen. This requires the context to be an Activity.
						if(action==1){
							showTip("作品送拍成功！");
							Intent intent3 = new Intent(context,
									HualangpaiAuctionActivity.class);
							intent3.putExtra("pp_id", object.getString("pp_id"));
							intent3.putExtra("enter_type", 1);
							context.startActivity(intent3);
							((Activity) context).finish();
						}else{
							showTip("取消送拍操作成功！");
							// On a successful cancel the item goes back to state 0, so the menu
							// again offers sending it to auction or starting a joint purchase.
							list.get(position).setHl_pp_state(0);
						}
						notifyDataSetChanged();
					} else {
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
			public void onFailure(Throwable arg0) {
				Log.e("ArtManageAdapter", " onFailure" + arg0.toString());
				if(action==1){
					showTip("因为网络原因，作品送拍失败！");
				}else{
					showTip("因为网络原因，取消送拍操作失败！");
				}
			}

			public void onFinish() {
				v.setClickable(true);
			}
		});
	}
	
	/**
	 * Builds the joint-purchase dialog for one item and prefills the total with its sale price.
	 * Confirming validates the input and calls createHemai with total, count and per-share price.
	 */
	private void createHemaiAlertView(final int position) {
		View HemaiView = inflater.inflate(R.layout.create_hemai_alert_dialog, null);
		ImageView image = (ImageView) HemaiView.findViewById(R.id.image);
		TextView tv_name=(TextView) HemaiView.findViewById(R.id.tv_name);
		final EditText hm_total_price=(EditText) HemaiView.findViewById(R.id.hm_total_price);
		final EditText hm_divid_count=(EditText) HemaiView.findViewById(R.id.hm_divid_count);
		Button btn_cancel=(Button) HemaiView.findViewById(R.id.btn_cancel);
		Button btn_confirm=(Button) HemaiView.findViewById(R.id.btn_confirm);
		final Dialog dialog=new Dialog(context,
				R.style.HemaiDialogStyle);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String totalPrice=hm_total_price.getText().toString();
				String totalCount=hm_divid_count.getText().toString();
				// Checks run in order: empty total, empty count, total below 1, count below 1,
				// count above 100,000. For example, total "500" with count "0" gets the "份数不合理"
				// tip.
				if (totalPrice.isEmpty()) {
					showTip("作品总价不能为空");
				}else if (totalCount.isEmpty()) {
					showTip("合买份数不能为空");
				}else if(Double.parseDouble(totalPrice)<1){
					showTip("作品总价错误");
				}else if(Integer.parseInt(totalCount)<1){
					showTip("合买份数不合理");
				}else if(Integer.parseInt(totalCount)> 100000){
					showTip("合买份数总数不能超过10万");
				}else{
					// The per-share price is total divided by count as a double. Total "1000" with
					// count "3" sends "333.3333333333333".
					createHemai(position, totalPrice, totalCount, 
							String.valueOf((Double.parseDouble(totalPrice) * 1.0)
									/ Integer.parseInt(totalCount)));
				}
				dialog.dismiss();
			}
		});
		// The content view is set after show(), and the fields are filled afterwards. The views
		// were already looked up from the inflated layout, so filling them here still updates the
		// dialog.
		dialog.show();
		dialog.setContentView(HemaiView);
		tv_name.setText(list.get(position).getHl_pp_name());
		ImageLoaderUtil.loadImage(context, list.get(position).getHl_pp_img(), image);
		hm_total_price.setText(list.get(position).getHl_pp_sel_price());
	}
	
	/**
	 * Sends a GET with the gallery id from settings and no token or user id. The server's "info"
	 * text is shown in the app's alert activity whatever the result, while a result of 1 also
	 * refreshes the list.
	 */
	private void createHemai(final int position,String hm_total_price,String hm_divid_count,String hm_each_price) {
		RequestParams params = new RequestParams();
		params.put("hl_pp_id", list.get(position).getHl_pp_id());
		params.put("hl_id", SettingsUtils.getGalleryID(context));
		params.put("hm_total_price", hm_total_price);
		params.put("hm_divid_count", hm_divid_count);
		params.put("hm_each_price", hm_each_price);
		String url = GetCommand.createHemai();
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String arg0) {
				Log.d("ArtManageAdapter", arg0.toString());
				try {
					JSONObject object = new JSONObject(arg0);
					context.startActivity(new Intent(context,
							com.dorrerel.activity.AlertDialog.class)
							.putExtra("title", "创建合买作品")
							.putExtra("msg", object.getString("info")));
					if (object.getInt("result") == 1) {
						notifyDataSetChanged();
					} 
				} catch (Exception e) {
					showTip("创建合买作品失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0) {
				Log.e("collectionart", " onFailure" + arg0.toString());
				showTip("因为网络原因，创建合买作品失败！");
			}

			// Left empty because no view was disabled before this request.
			public void onFinish() {}
		});
	}
	
	/**
	 * Overwrites the shared toast's text and shows it again, so rapid calls display only the
	 * latest message.
	 */
	protected void showTip(String str) {
		mToast.setText(str);
		mToast.show();
	}
}
