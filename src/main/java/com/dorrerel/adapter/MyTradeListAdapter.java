/*
 * Backs a list of orders, binding each OrderModel row to the item_trade layout and wiring its
 * action buttons. The constructor's state code picks buyer or seller mode and whether every order
 * is listed. getView takes the status text from each row's trade_state and tk_state, and takes the
 * visible buttons from the state field. A click either opens another Activity with the order's
 * out_trade_no, or sends a GET through HttpUtil after a confirm dialog. On a result of 1 the
 * handler changes the shared list in place and calls notifyDataSetChanged so the rows redraw.
 */
package com.dorrerel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.OrderDeliverActivity;
import com.dorrerel.activity.OrderPayActivity;
import com.dorrerel.activity.OrderTuikuanActivity;
import com.dorrerel.activity.WeiShareCheckMaterial;
import com.dorrerel.model.OrderModel;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import java.util.List;

import org.json.JSONObject;

public class MyTradeListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	String TAG=MyTradeListAdapter.class.getSimpleName();
	/**
	 * Button-mode code read by getView. It holds 0-4 for a buyer list and 10-14 for a seller list.
	 * In all-orders mode getView overwrites it for each row, so after a row is drawn it holds that
	 * row's code, not the constructor's.
	 */
	private int state;
	private boolean isSeller=false;
	private boolean  isAll=false;
	/**
	 * et_input and dialog are shared by the price dialog. Each btn_xiugai click replaces both, and
	 * the affirm and cancel listeners read them when clicked, so they act on the dialog built most
	 * recently.
	 */
	private EditText et_input;
	private Dialog dialog;
	/**
	 * This is the caller's list object as passed to setList. The request callbacks remove from it
	 * and change its elements directly.
	 */
	public  List<OrderModel> list;
	/**
	 * With this constructor, state stays 0 and both flags stay false. Every row is then drawn as a
	 * buyer row with the delete and pay buttons.
	 */
	public MyTradeListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Any state outside 0-4, including a negative value, makes this a seller list. For example, 12
	 * gives isSeller true and isAll false, so every row shows the state-12 button set, which is
	 * none.
	 */
	public MyTradeListAdapter(Context context,int state) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.state=state;
		// buyer list states are 0-4, seller list states are offset by 10
		if (state==0||state==1||state==2||state==3
				||state==4) {
			isSeller=false;
		}else{
			isSeller=true;
		}
		
		// 4 and 14 show all orders, so the button state is taken per row
		if (state==4||state==14) {
			isAll=true;
		}else{
			isAll=false;
		}
	}
	@Override
	public int getCount() {
		// The row count comes from ListUtils.getSize on the current list. It tracks removals made
		// by deletOrder once notifyDataSetChanged runs.
		return ListUtils.getSize(list);
	}
	@Override
	public Object getItem(int position) {
		// Returns null only when ListUtils reports the list empty. Otherwise the position goes
		// straight to list.get.
		return isEmpty(list)?null:list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row and its ViewHolder when one is given, so findViewById runs once
		// per inflated view. Every field and listener below must therefore be set again for each
		// row, or the old row's values would remain.
		ViewHolder holder = null;
		if (convertView == null) {
			
			convertView = inflater.inflate(R.layout.item_trade, null);
			holder = new ViewHolder();
			holder.img_head=(ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_nickname=(TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_state=(TextView) convertView.findViewById(R.id.tv_state);
			holder.img_art=(ImageView) convertView.findViewById(R.id.img_art);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			
			holder.btn_fahuo=(Button) convertView.findViewById(R.id.btn_fahuo);
			holder.btn_shouhuo=(Button) convertView.findViewById(R.id.btn_shouhuo);
			holder.btn_shanchu=(Button) convertView.findViewById(R.id.btn_shanchu);
			holder.btn_fukuan=(Button) convertView.findViewById(R.id.btn_fukuan);
			holder.btn_xiugai=(Button) convertView.findViewById(R.id.btn_xiugai);
			holder.btn_tuikuan=(Button) convertView.findViewById(R.id.btn_tuikuan);
			holder.btn_tongyi=(Button) convertView.findViewById(R.id.btn_tongyi);
			holder.btn_butongyi=(Button) convertView.findViewById(R.id.btn_butongyi);
			holder.btn_dangmianpay=(Button) convertView.findViewById(R.id.btn_dangmianpay);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rebinds the avatar and nickname from this row's model. Every listener created below
		// captures the final position and reads list.get(position) when it is clicked.
		ImageLoaderUtil.loadImage(context, list.get(position).getUser_head(), holder.img_head);
		holder.tv_nickname.setText(list.get(position).getUser_nickname());
		holder.tv_nickname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, WeiShareCheckMaterial.class);
				// A seller list opens the buyer's profile and passes the buyer's phone. A buyer
				// list passes only the seller id. The Activity cast on the following call needs
				// the adapter to be built with an Activity context.
				if(isSeller){
					intent.putExtra("data",list.get(position).getUser_id());
					intent.putExtra("tel", list.get(position).getUser_phone());
				}else{
					intent.putExtra("data",list.get(position).getSeller_userid());
				}
				((Activity)context).startActivity(intent);
				
			}
		});
		// Status text follows trade_state. For example, 4 matches none of 0, 1, 2, 5, 6 or 7 and
		// falls to the final >=3 branch, so the time label and status show the completed form.
		if (list.get(position).getTrade_state()==0) {
			holder.tv_time.setText("下单时间："+list.get(position).getTrade_time());
			holder.tv_state.setText("等待买家付款");
		}else if (list.get(position).getTrade_state()==1) {
			holder.tv_time.setText("付款时间："+list.get(position).getTrade_time());
			holder.tv_state.setText("等待卖家发货");
		}else if (list.get(position).getTrade_state()==2) {
			holder.tv_time.setText("发货时间："+list.get(position).getTrade_time());
			holder.tv_state.setText("等待确认收货");
		}else if (list.get(position).getTrade_state()==5||list.get(position).getTrade_state()==6) {
			holder.tv_time.setText("退款时间："+list.get(position).getTrade_time());
			
			// tk_state is read only for trade states 5 and 6. A value other than "0" to "3" sets
			// no status text, so tv_state keeps whatever the recycled view showed before.
			if (list.get(position).getTk_state().equals("0")) {
				holder.tv_state.setText("等待卖家答复");
			}else if (list.get(position).getTk_state().equals("1")) {
				holder.tv_state.setText("退款成功");
			}else if (list.get(position).getTk_state().equals("2")) {
				holder.tv_state.setText("卖家同意退款");
			}else if (list.get(position).getTk_state().equals("3")) {
				holder.tv_state.setText("卖家拒绝退款");
			}
			
			
		}else if (list.get(position).getTrade_state()==7) {
			holder.tv_time.setText("确认时间："+list.get(position).getTrade_time());
			holder.tv_state.setText("当面交易");
		}
		else if (list.get(position).getTrade_state()>=3) {
			holder.tv_time.setText("收货时间："+list.get(position).getTrade_time());
			holder.tv_state.setText("交易完成");
		}
		// The cancel flag overrides only the status text. The time line and the button set are
		// still decided by trade_state and state.
		if (list.get(position).getTrade_iscancel().trim().equals("1")) {
			holder.tv_state.setText("交易已经取消");
		}
		
		
		ImageLoaderUtil.loadImage(context, list.get(position).getPp_img(), holder.img_art);
		holder.img_art.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only pp_type "1" opens the gallery screen with share_id. For any other type the
				// image click does nothing.
				if (list.get(position).getPp_type().equals("1")) {
					Intent intent = new Intent(context, GalleryArtActivity.class);
					intent.putExtra("data", list.get(position).getShare_id());
					context.startActivity(intent);
				}
			}
		});
		holder.tv_name.setText(list.get(position).getPp_name());
		holder.tv_price.setText("成交金额：￥"+list.get(position).getTrade_price()+"元");
		// In all-orders mode the button set follows this row rather than the whole list. A seller
		// row with trade_state 5 gives state 15, which shows the two refund-answer buttons.
		if (isAll) {
			if(isSeller){
				state=list.get(position).getTrade_state()+10;
			}else{
				state=list.get(position).getTrade_state();
			}
		}
		// The delete dialog's negative button is the one that calls deletOrder. The positive
		// button only dismisses.
		holder.btn_shanchu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("删除订单")
	                .setMessage("确认删除订单？")
	                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	
	                        dialog.dismiss();
	                    }
	                })
	                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	deletOrder(position);
	                    	dialog.dismiss();
	                    }

						
	                })
	                .show();
				
			}
		});
		// Hands the order's out_trade_no to OrderPayActivity. This adapter does not update the row
		// after payment.
		holder.btn_fukuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentPay=new Intent(context, OrderPayActivity.class);
				intentPay.putExtra("out_trade_no", list.get(position).getOut_trade_no());
				context.startActivity(intentPay);
			}
		});
		holder.btn_shouhuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a buyer list gets the receipt dialog. In a seller list the click does
				// nothing, even if the button were visible.
				if (!isSeller) {
					new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("确认收货")
	                .setMessage("请确保您收到货物之后确认收货")
	                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	
	                        dialog.dismiss();
	                    }
	                })
	                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                    	confirmReceipt(position);
	                    	dialog.dismiss();
	                    }
	                })
	                .show();
					
				}
				
				
			}
		});
		// Opens OrderDeliverActivity for this order. This adapter does not change the row after
		// it.
		holder.btn_fahuo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intentSend=new Intent(context, OrderDeliverActivity.class);
				intentSend.putExtra("out_trade_no", list.get(position).getOut_trade_no());
				context.startActivity(intentSend);
			}
		});
		holder.btn_xiugai.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//修改交易价格
				if (isSeller) {
					dialog = new Dialog(context, R.style.HemaiDialogStyle);
					View mView = LayoutInflater.from(context).inflate(
							R.layout.my_edittext_dialog, null);
					// 设置弹出标题
					TextView title=(TextView) mView.findViewById(R.id.title);
					title.setText("请输入价格");
					et_input=(EditText) mView.findViewById(R.id.et_input);
					// DigitsKeyListener(false, true) allows digits and one decimal point but no
					// sign. So only non-negative decimal text can be typed.
					et_input.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
					et_input.setKeyListener(new DigitsKeyListener(false,true));
					
					Button btn_affirm=(Button) mView.findViewById(R.id.btn_affirm);
					btn_affirm.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The only check here is that the text is non-empty. The raw string
							// goes to updatePrice unchanged, and the dialog closes before the
							// server answers.
							if(et_input.getText().toString().length()>0){
								updatePrice(et_input.getText().toString(),position);
								dialog.dismiss();
							}else {
								Toast.makeText(context, "请输入正确的价格！", Toast.LENGTH_LONG).show();
							}
						}
					});
					Button btn_cancel=(Button) mView.findViewById(R.id.btn_cancel);
					btn_cancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					
					dialog.setContentView(mView);
					dialog.show();
				
				}
				
			}
		});
		// Opens OrderTuikuanActivity with this order's out_trade_no. The row is not updated here.
		holder.btn_tuikuan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intenttuikuan=new Intent(context, OrderTuikuanActivity.class);
				intenttuikuan.putExtra("out_trade_no", list.get(position).getOut_trade_no());
				context.startActivity(intenttuikuan);
			}
		});
		// Confirming sends tk_resp 0 to tuikuanResponse. The clicked button is passed along so it
		// can be disabled while the request runs.
		holder.btn_tongyi.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("同意退款")
                .setMessage("确认同意退款？")
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	tuikuanResponse(v,position,0);
                    	
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    	
                    }
                })
                .show();
			}
		});
		
		// Same flow as the agree button, but with tk_resp 1, which tuikuanResponse maps to
		// tk_state "3".
		holder.btn_butongyi.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("拒绝退款")
                .setMessage("确认拒绝退款？")
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	tuikuanResponse(v,position,1);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    }
                })
                .show();
			}
		});
		// Confirming calls DangmianPayResponse. On success the row becomes trade_state 7, which
		// getView shows with its own status text and no buttons.
		holder.btn_dangmianpay.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setTitle("当面交易")
                .setMessage("确认当面交易？")
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	DangmianPayResponse(v, position);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	dialog.dismiss();
                    }
                })
                .show();
			}
		});
		
		// Hides all nine buttons first, because a recycled view keeps the visibility it had for
		// its previous row. The chain below then shows only the set for the current state. States
		// 3, 4, 12, 13, 14 and anything unlisted end with every button hidden.
		holder.btn_shanchu.setVisibility(View.GONE);
		holder.btn_fukuan.setVisibility(View.GONE);
		holder.btn_shouhuo.setVisibility(View.GONE);
		holder.btn_fahuo.setVisibility(View.GONE);
		holder.btn_xiugai.setVisibility(View.GONE);
		holder.btn_tuikuan.setVisibility(View.GONE);
		holder.btn_tongyi.setVisibility(View.GONE);
		holder.btn_butongyi.setVisibility(View.GONE);
		holder.btn_dangmianpay.setVisibility(View.GONE);
		if (state==0) {
			holder.btn_shanchu.setVisibility(View.VISIBLE);
			holder.btn_fukuan.setVisibility(View.VISIBLE);
		}else if (state==1) {
			holder.btn_tuikuan.setVisibility(View.VISIBLE);
		}else if (state==2) {
			holder.btn_shouhuo.setVisibility(View.VISIBLE);
			holder.btn_tuikuan.setVisibility(View.VISIBLE);
		}else if (state==10) {
			holder.btn_shanchu.setVisibility(View.VISIBLE);
			holder.btn_xiugai.setVisibility(View.VISIBLE);
			
			holder.btn_dangmianpay.setVisibility(View.VISIBLE);	
			
		}else if (state==11) {
			holder.btn_fahuo.setVisibility(View.VISIBLE);
		}else if (state==15) {
			holder.btn_tongyi.setVisibility(View.VISIBLE);
			holder.btn_butongyi.setVisibility(View.VISIBLE);
		}
		
		
			
		return convertView;
	}
	/**
	 * Holds the views of one inflated row, attached with setTag, so later getView calls skip the
	 * lookups.
	 */
	static class ViewHolder {
		ImageView img_head;
		ImageView img_art;
		TextView tv_nickname;
		TextView tv_state;
		TextView tv_name;
		TextView tv_price;
		TextView tv_time;
		
		Button btn_fahuo;
		Button btn_shouhuo;
		Button btn_shanchu;
		Button btn_fukuan;
		Button btn_xiugai;
		Button btn_tuikuan;
		Button btn_tongyi;
		Button btn_butongyi;
		Button btn_dangmianpay;
		
		
	}
	/**
	 * Returns the same object that setList stored, including any changes made by the request
	 * callbacks.
	 */
	public List<OrderModel> getList() {
		return list;
	}

	/**
	 * Stores the reference without copying it and does not notify. The caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setList(List<OrderModel> list) {
		this.list = list;
	}
	private boolean isEmpty(List<OrderModel> imageList) {
		return ListUtils.isEmpty(imageList);
	}
	/**
	 * Sends out_trade_no and the stored user id to the face-to-face pay endpoint. On a result of 1
	 * it marks the row locally instead of reloading the list.
	 */
	private void DangmianPayResponse(final View v,final int position) {
		// Disables the clicked button until onFinish, so repeat taps cannot send duplicate
		// requests while this one is running.
		v.setClickable(false);
		// 创建请求,向服务器取数据
		RequestParams params = new RequestParams();
		params.put("out_trade_no", list.get(position).getOut_trade_no());
		params.put("user_id", SettingsUtils.getUserId(context));
		Log.d(TAG, GetCommand.getOrderDangmianPayResponse() + "?" + params.toString());
		HttpUtil.get(GetCommand.getOrderDangmianPayResponse(), params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					// A missing or non-integer "result" makes getInt throw. The catch then shows
					// the same failure toast as a result other than 1.
					if (response.getInt("result")==1) {
						Toast.makeText(context, "已同意当面交易", Toast.LENGTH_LONG).show();
						// Sets trade_state 7 and the qr_time, then redraws. The row then takes the
						// 7 branch in getView.
						list.get(position).setTrade_state(7);
						list.get(position).setQr_time(TimeHelper.mCurrentTime());
						notifyDataSetChanged();
					}else{
						Toast.makeText(context, "同意当面交易失败", Toast.LENGTH_LONG).show();
					}
					
					
				} catch (Exception e) {
					Toast.makeText(context, "同意当面交易失败", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				Toast.makeText(context, "因为网络原因，同意当面交易失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				// Runs after success or failure and re-enables the button disabled at the start.
				v.setClickable(true);
			}

		});
	}
	/**
	 * Sends the seller's refund answer, where tk_resp 0 agrees and 1 refuses. The clicked view
	 * stays unclickable until onFinish.
	 */
	private void tuikuanResponse(final View v,final int position,final int tk_resp) {
		v.setClickable(false);
		// 创建请求,向服务器取数据
		RequestParams params = new RequestParams();
		params.put("out_trade_no", list.get(position).getOut_trade_no());
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("tk_resp", String.valueOf(tk_resp));
		Log.d(TAG, GetCommand.getOrderTuikuanResponse() + "?" + params.toString());
		HttpUtil.get(GetCommand.getOrderTuikuanResponse(), params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					if (response.getInt("result")==1) {
						if (tk_resp==0) {
							Toast.makeText(context, "已同意买家退款", Toast.LENGTH_LONG).show();
							list.get(position).setTk_state("2");
							
						}else{
							Toast.makeText(context, "已拒绝买家退款", Toast.LENGTH_LONG).show();
							list.get(position).setTk_state("3");
						}
						// Both answers set trade_state 6. For example, an agree leaves tk_state
						// "2" and trade_state 6, so the row shows the refund time label and the
						// agreed status. In a seller all-orders list it gets state 16 and
						// therefore no buttons.
						list.get(position).setTrade_state(6);
						list.get(position).setTk_deal_time(TimeHelper.mCurrentTime());
						notifyDataSetChanged();
					}else{
						if (tk_resp==0) {
							Toast.makeText(context, "同意买家退款失败", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(context, "拒绝买家退款失败", Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					if (tk_resp==0) {
						Toast.makeText(context, "同意买家退款失败", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(context, "拒绝买家退款失败", Toast.LENGTH_LONG).show();
					}
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				if (tk_resp==0) {
					Toast.makeText(context, "因为网络原因，同意买家退款失败", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(context, "因为网络原因，拒绝买家退款失败", Toast.LENGTH_LONG).show();
				}
				
			}

			@Override
			public void onFinish() {
				v.setClickable(true);
			}

		});
	}
	/**
	 * Sends out_trade_no and the user id to the confirm-receipt endpoint. It uses a string
	 * handler, so the body is parsed here.
	 */
	private void confirmReceipt( final int position) {
		
				RequestParams params = new RequestParams();
				params.put("out_trade_no", list.get(position).getOut_trade_no());
				params.put("user_id", SettingsUtils.getUserId(context));
				HttpUtil.get(GetCommand.confirmReceipt(), params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							// A body that is not JSON, or that has no integer "result", throws
							// into the catch. That catch shows the same toast as a result other
							// than 1.
							final JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getInt("result")==1) {
								
								Toast.makeText(context, "恭喜您，交易成功！", Toast.LENGTH_LONG).show();
								// Sets trade_state 4 and the getgoods time, then redraws. getView
								// then takes the >=3 branch, and in a buyer all-orders list state
								// 4 shows no buttons.
								list.get(position).setTrade_state(4);
								list.get(position).setGetgoods_time(TimeHelper.mCurrentTime());
								notifyDataSetChanged();
								
							}else{
								Toast.makeText(context, "确认收货失败，请重试！", Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							Toast.makeText(context, "确认收货失败，请重试！", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						Toast.makeText(context, "确认收货失败，请检查您的网络设置！", Toast.LENGTH_LONG).show();
						Log.e(TAG, " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {

					}

				});

			
		
	}
	/**
	 * Sends only trade_id to the cancel endpoint, without a user id. The order object is read when
	 * the delete is confirmed.
	 */
	private void deletOrder(final int position) {
				final OrderModel order = list.get(position);
				RequestParams params = new RequestParams();
				params.put("trade_id", order.getTrade_id());
				HttpUtil.get(GetCommand.cancelOrder(), params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							final JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getInt("result")==1) {
								
								// The toast text depends on the order's trade_state as read when
								// the reply arrives. Trade state 0 gets the shorter message, and
								// any other state gets the longer one.
								if (order.getTrade_state()==0) {
									Toast.makeText(context, "订单删除成功！", Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(context, "订单删除成功！微画平台将会尽快将您的支付金额退还。", Toast.LENGTH_LONG).show();
								}
								
								// Removes the order object taken when delete was confirmed, from
								// the same list object the caller supplied.
								list.remove(order);
								notifyDataSetChanged();
							}else{
								Toast.makeText(context, "订单删除失败，请重试！", Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							Toast.makeText(context, "订单删除失败，请重试！", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						Toast.makeText(context, "订单删除失败，请检查您的网络设置！", Toast.LENGTH_LONG).show();
						Log.e(TAG, " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {

					}

				});

			
		
	}
	/**
	 * Sends out_trade_no and the typed price string to the update endpoint. The server's "info"
	 * text is shown whether the result is 1 or not.
	 */
	private void updatePrice(final String price,final int position) {
				RequestParams params = new RequestParams();
				params.put("out_trade_no", list.get(position).getOut_trade_no());
				params.put("trade_price",price);
				HttpUtil.get(GetCommand.updateOrder(), params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.d(TAG, response.toString());
						try {
							final JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getInt("result")==1) {
								// getString throws if "info" is missing. The catch then shows the
								// fixed failure toast, even if "result" was 1, and the local price
								// is left unchanged.
								Toast.makeText(context, jsonObject.getString("info"), Toast.LENGTH_LONG).show();
								
								// Stores exactly the string that was sent, so tv_price shows the
								// typed text between the currency sign and the unit.
								list.get(position).setTrade_price(price);
								notifyDataSetChanged();
								
								
							}else{
								Toast.makeText(context, jsonObject.getString("info"), Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							Toast.makeText(context, "修改价格失败，请重试！", Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error) {
						Toast.makeText(context, "修改价格失败，请检查您的网络设置！", Toast.LENGTH_LONG).show();
						Log.e(TAG, " onFailure" + error.toString());
					}

					@Override
					public void onFinish() {

					}

				});

			
		
	}
}
