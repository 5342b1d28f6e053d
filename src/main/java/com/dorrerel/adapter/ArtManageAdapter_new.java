/*
 * Renders each weigalleryart item as a management row for either an auction lot (type 0) or a
 * gallery work, and ties the row's buttons to server requests. getView fills the texts from the
 * item and attaches click handlers. It then hides every optional view and shows again a set picked
 * by a numeric state: the item's sub_type, plus 10 when the adapter was built in shop mode
 * (isdianpu). Handlers confirm through dialogs, then call private helpers that send RequestParams
 * through HttpUtil to a URL from GetCommand. On result 1 those helpers change or remove the item
 * in the shared list and call notifyDataSetChanged. The list must be set through setList (or the
 * public field) before getView runs.
 */
package com.dorrerel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.activity.EAddNewWorkActivity;
import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.dorrerel.activity.OrderDetailsActivity;
import com.dorrerel.activity.SongpaiActivity;
import com.dorrerel.activity.WebViewActivity;
import com.dorrerel.activity.WeiShareCheckMaterial;
import com.dorrerel.model.weigalleryart;
import com.dorrerel.util.DialogHelper;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.ImageLoaderUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import java.util.List;

import org.json.JSONObject;

public class ArtManageAdapter_new extends BaseAdapter {
	/**
	 * The adapter and its caller share this list by reference, so removals done after successful
	 * requests and in the edit handler change the caller's list too.
	 */
	public List<weigalleryart> list;
	private Context context;
	private LayoutInflater inflater;
	String TAG = "MyTradeListAdapter";
	/**
	 * Kept as a field because the confirm listener of the bonus dialog reads it. Each opening of
	 * the dialog assigns it again.
	 */
	private EditText et_input;
	/**
	 * Holds the bonus dialog created most recently. The confirm and cancel listeners dismiss
	 * whatever this field holds when they run.
	 */
	private Dialog dialog;
	/** The shop work's panel of the first version of this adapter, on the same list. */
	private ArtManageAdapter works;
	/**
	 * Overwritten for each row that getView binds, so it holds the state of the last bound row.
	 * The constructor's value only decides isdianpu.
	 */
	private int state;
	/**
	 * When true, getView adds 10 to sub_type, which selects the shop layouts 10, 11 and 12 instead
	 * of the lot layouts 0 to 4.
	 */
	private boolean isdianpu = false;

	/**
	 * Leaves state at 0 and isdianpu false, so rows use the lot layouts chosen by sub_type 0 to 4.
	 */
	public ArtManageAdapter_new(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public ArtManageAdapter_new(Context context, int state) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.state = state;
		// Any value outside 0 to 4 selects shop mode. For example, state 10, or even -1, sets
		// isdianpu to true.
		if (state == 0 || state == 1 || state == 2 || state == 3 || state == 4) {
			isdianpu = false;
		} else {
			isdianpu = true;
		}
	}

	@Override
	public int getCount() {
		// ListUtils.getSize counts a null list as 0, so an adapter whose list was never set shows
		// no rows and getView is not called.
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list. Otherwise position must lie inside the list.
		return isEmpty(list) ? null : list.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so after a removal the rows below take new ids.
		return position;
	}

	/**
	 * Binds one row in three stages: fill the texts and images from the item, attach handlers that
	 * capture this position, then reset visibility and show the views for the row's state. Every
	 * handler reads list.get(position) when it runs, not when the row was bound.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row and looks up its views only when there is no recycled view. A recycled
		// row brings back its cached ViewHolder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_new_art_manage, null);
			holder = new ViewHolder();

			holder.img_head = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.tv_finishstate = (TextView) convertView
					.findViewById(R.id.tv_finishstate);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			/* 共同信息 */
			holder.img_art = (ImageView) convertView.findViewById(R.id.img_art);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_startprice = (TextView) convertView
					.findViewById(R.id.tv_startprice);
			holder.tv_onetimeprice = (TextView) convertView
					.findViewById(R.id.tv_onetimeprice);
			holder.tv_dealprice = (TextView) convertView
					.findViewById(R.id.tv_dealprice);
			holder.tv_sellprice = (TextView) convertView
					.findViewById(R.id.tv_sellprice);
			holder.tv_jiangjin = (TextView) convertView
					.findViewById(R.id.tv_jiangjin);
			holder.tv_nowprice = (TextView) convertView
					.findViewById(R.id.tv_nowprice);
			holder.tv_fenhongprice = (TextView) convertView
					.findViewById(R.id.tv_fenhongprice);
			holder.tv_yingshou = (TextView) convertView
					.findViewById(R.id.tv_yingshou);
			holder.tv_dealtime = (TextView) convertView
					.findViewById(R.id.tv_dealtime);

			holder.tv_chushoujingyan = (TextView) convertView
					.findViewById(R.id.tv_chushoujingyan);
			holder.tv_tianjiazuopin = (TextView) convertView
					.findViewById(R.id.tv_tianjiazuopin);
			holder.tv_nomore = (TextView) convertView
					.findViewById(R.id.tv_nomore);
			holder.tv_zhushi = (TextView) convertView
					.findViewById(R.id.tv_zhushi);
			holder.tv_fenhong = (TextView) convertView
					.findViewById(R.id.tv_fenhong);

			holder.tv_dianzhutuijian = (TextView) convertView
					.findViewById(R.id.tv_dianzhutuijian);
			holder.cb_shi = (RadioButton) convertView.findViewById(R.id.cb_shi);
			holder.cb_fou = (RadioButton) convertView.findViewById(R.id.cb_fou);
			holder.radiogroup = (RadioGroup) convertView
					.findViewById(R.id.radiogroup);
			holder.layout_title = (RelativeLayout) convertView
					.findViewById(R.id.layout_title);
			/* 按钮 */
			holder.btn_shutdowntrade = (Button) convertView
					.findViewById(R.id.btn_shutdowntrade);
			holder.btn_xiajiatrade = (Button) convertView
					.findViewById(R.id.btn_xiajiatrade);
			holder.btn_shangjiatrade = (Button) convertView
					.findViewById(R.id.btn_shangjiatrade);
			holder.btn_cancelzuopin = (Button) convertView
					.findViewById(R.id.btn_cancelzuopin);
			holder.btn_cancelpaipin = (Button) convertView
					.findViewById(R.id.btn_cancelpaipin);
			holder.btn_looktrade = (Button) convertView
					.findViewById(R.id.btn_looktrade);
			holder.btn_edittrade = (Button) convertView
					.findViewById(R.id.btn_edittrade);

			holder.btn_more = (Button) convertView.findViewById(R.id.btn_more);
			holder.btn_fenhongguize = (Button) convertView
					.findViewById(R.id.btn_fenhongguize);
			holder.btn_addjiangjin = (Button) convertView
					.findViewById(R.id.btn_addjiangjin);
			holder.btn_more2 = (Button) convertView
					.findViewById(R.id.btn_more2);

			// The tag stores the holder so a recycled convertView skips all the findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The deal time is always set, but only the shop sold layout (state 12) makes it visible.
		holder.tv_dealtime.setText(list.get(position).getCreateorder_time());

		// type：0 拍品 1 画廊作品；sub_type：0 送拍中 1 撤拍中 2 已落锤 3 流拍 4 草稿箱
		// sign：0 上架 1 下架
		if (list.get(position).getType() == 0) {
			holder.tv_startprice
					.setText("起拍价：￥" + list.get(position).getPp_startprice()
							+ "元");
			holder.tv_onetimeprice.setText("一口价：￥"
					+ list.get(position).getPp_ykprice() + "元");
			holder.tv_nowprice.setText("当前价：￥"
					+ list.get(position).getQuoted_money() + "元");
			holder.tv_jiangjin.setText("奖     金：￥"
					+ list.get(position).getCx_price() + "元");
			holder.tv_dealprice.setText("成交价：￥"
					+ list.get(position).getTrade_price() + "元");

			// On a recycled row tv_state may keep an earlier item's text for sub_type 2. That does
			// not show, because layouts 2 and 12 hide tv_state.
			if (list.get(position).getSub_type() == 0) {
				holder.tv_state.setText("送拍中");
			} else if (list.get(position).getSub_type() == 1) {
				holder.tv_state.setText("撤拍中");
			} else if (list.get(position).getSub_type() == 2) {
				ImageLoaderUtil.loadImage(context, list.get(position)
						.getUser_head(), holder.img_head);
				holder.tv_nickname.setText(list.get(position).getUser_nickname());
				holder.tv_fenhongprice.setText("分     红：￥"
						+ list.get(position).getCx_price() + "元");
				// Receivable is the trade price minus the bonus. With trade "1000" and bonus
				// "150", Float arithmetic gives 850.0, so the label reads 应  收：￥850.0元. A null or
				// non-numeric price throws, and the label then shows no amount.
				try {
					holder.tv_yingshou.setText("应  收：￥"
							+ String.valueOf(Float.parseFloat(list.get(position).getTrade_price())
									- Float.parseFloat(list.get(position).getCx_price()))+"元");
				} catch (Exception e) {
					holder.tv_yingshou.setText("应  收：");
				}
				
				// For a sold lot the state is shown through tv_finishstate instead of tv_state.
				holder.tv_finishstate.setText("已落锤");
			} else if (list.get(position).getSub_type() == 3) {
				holder.tv_state.setText("已流拍");
			} else if (list.get(position).getSub_type() == 4) {
				holder.tv_state.setText("草稿箱");
			}

		} else {
			// A sold gallery work (sub_type 2) shows its sell price as both the deal price and the
			// receivable, with no bonus taken off.
			holder.tv_sellprice.setText("售  价：￥"
					+ list.get(position).getHl_pp_sel_price() + "元");
			if (list.get(position).getSub_type() == 0) {
				holder.tv_state.setText("已上架");
			} else if (list.get(position).getSub_type() == 1) {
				holder.tv_state.setText("已下架");
			} else if (list.get(position).getSub_type() == 2) {
				holder.tv_finishstate.setText("已售出");
				ImageLoaderUtil.loadImage(context, list.get(position)
						.getUser_head(), holder.img_head);
				holder.tv_nickname.setText(list.get(position).getUser_nickname());
				holder.tv_dealprice.setText("成交价：￥"
						+ list.get(position).getHl_pp_sel_price() + "元");
				holder.tv_yingshou.setText("应  收：￥"
						+ list.get(position).getHl_pp_sel_price() + "元");
			}
		}

		// Opens the buyer's profile, passing the item's user_id under the key "data". Casting
		// context to Activity needs an Activity context.
		holder.tv_nickname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						WeiShareCheckMaterial.class);
				intent.putExtra("data", list.get(position).getUser_id()); // userid
				((Activity) context).startActivity(intent);

			}
		});

		// Loads the quick-view image for every row. Tapping it opens one of two screens depending
		// on sub_type.
		ImageLoaderUtil.loadImage(context, list.get(position)
				.getHl_pp_quick_view(), holder.img_art);
		holder.img_art.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A sold item (sub_type 2) goes to its order details by out_trade_no. Any other
				// item opens the auction page.
				if (list.get(position).getSub_type() == 2) {
					Intent intent = new Intent(context,
							OrderDetailsActivity.class);
					intent.putExtra("out_trade_no", list.get(position)
							.getOut_trade_no());
					context.startActivity(intent);
					return;
				}
				// enter_type 0 goes with pp_id. These are the only extras this adapter passes to
				// HualangpaiAuctionActivity.
				Intent intent = new Intent(context,
						HualangpaiAuctionActivity.class);
				intent.putExtra("pp_id", list.get(position).getPp_id());
				intent.putExtra("enter_type", 0);
				context.startActivity(intent);
			}
		});

		holder.tv_name.setText(list.get(position).getHl_pp_name());

		// Opens a dialog that asks for a larger bonus. The new amount is sent only when it is
		// bigger than the item's current cx_price.
		holder.btn_addjiangjin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new Dialog is built on every tap and stored in the field. The field's earlier
				// dialog reference is replaced.
				dialog = new Dialog(context, R.style.HemaiDialogStyle);
				LayoutInflater inflater = LayoutInflater.from(context);
				View dialogView = inflater.inflate(R.layout.my_edittext_dialog,
						null);
				TextView title = (TextView) dialogView.findViewById(R.id.title);
				title.setText("请输入奖金");

				et_input = (EditText) dialogView.findViewById(R.id.et_input);
				// Together with the next line, input is limited to unsigned digits and a decimal
				// point.
				et_input.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
				et_input.setKeyListener(new DigitsKeyListener(false, true));
				Button btn_affirm = (Button) dialogView
						.findViewById(R.id.btn_affirm);
				btn_affirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// more stays false unless the text is non-empty and parses to a value
						// above the current bonus. With a current bonus of "50", input 80 sends
						// the update, while 50 or 40 shows the toast. A NumberFormatException from
						// either parse also leaves more false.
						boolean more = false;
						try {
							more = et_input.getText().toString().length() > 0
									&& Float.parseFloat(et_input.getText()
											.toString()) > Float.parseFloat(list
											.get(position).getCx_price());
						} catch (NumberFormatException e) {
						}
						if (more) {
							updatecx_Price(et_input.getText().toString(),
									position);

							// The dialog closes as soon as the request is started. The outcome is
							// reported later by updatecx_Price's toasts.
							dialog.dismiss();
						} else {
							Toast.makeText(context, "要输入比之前更多的奖金呦！", Toast.LENGTH_LONG)
									.show();
						}
					}
				});
				Button btn_cancel = (Button) dialogView
						.findViewById(R.id.btn_cancel);
				btn_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setContentView(dialogView);
				dialog.show();
			}
		});
		
		// The menu's first item calls chexiaopaipin, and that success path reports a resend for
		// sub_type 1. The second item deletes the lot, but only when no trade price is recorded.
		holder.btn_more2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("更多设置")
            	.setItems(new String[]{"重新送拍", "删除拍品"},
            			new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									chexiaopaipin(v, position);
									break;
									
								case 1:
									// A non-null trade price is taken as a sign that someone has
									// bid. That blocks deleting, editing and withdrawing in every
									// handler that checks it.
									if (ArtManageAdapter_new.this.list.get(position)
											.getTrade_price() != null) {
										Toast.makeText(context, "该作品已有人出价，不能删除",
												Toast.LENGTH_LONG).show();
									} else {
										deleteArt(v, position);
									}
									break;

								default:
									break;
								}
								
							}
						})
            	.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            		@Override
            		public void onClick(DialogInterface dialog, int which) {
            			dialog.dismiss();
            		}
            	}).show();
			}
		});

		// Opens the bonus-rules page in WebViewActivity with a fixed title and URL.
		holder.btn_fenhongguize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, WebViewActivity.class);
				it.putExtra("title", "分红规则");
				it.putExtra("path",
						"http://mp.weixin.qq.com/s?__biz=MzA4NTU2MjE2Nw==&mid=207628794&idx=1&sn=9715d31cbe92b1f0b2f4ca4047b437b2#rd");
				context.startActivity(it);
			}
		});

		// Needs confirmation before deleteArt. The clicked button v stays unclickable while the
		// request is in flight.
		holder.btn_cancelpaipin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogHelper.Confirm(context, "删除拍品", "确定删除该拍品？",
						"确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								deleteArt(v, position);
							}
						}, "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		});

		// Needs confirmation before deleteGalleryArt, which posts the hl_pp_id instead of pp_id.
		holder.btn_cancelzuopin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				DialogHelper.Confirm(context, "删除作品", "确定删除该作品？",
						"确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								deleteGalleryArt(view, position);
							}
						}, "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		});

		// Refuses if a trade price exists. Otherwise it opens the editor that matches the type:
		// EAddNewWorkActivity with hl_pp_id and type 1, or SongpaiActivity with workType 1 and
		// pp_id.
		holder.btn_edittrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ArtManageAdapter_new.this.list.get(position)
						.getTrade_price() != null) {
					Toast.makeText(context, "该作品已有人出价，不能编辑",
							Toast.LENGTH_LONG).show();
				} else {
					if (list.get(position).getType() == 1) {
						Intent intentadd = new Intent(context,
								EAddNewWorkActivity.class);
						intentadd.putExtra("data", list.get(position)
								.getHl_pp_id());
						intentadd.putExtra("type", 1);
						context.startActivity(intentadd);
					} else if (list.get(position).getType() == 0) {
						Intent inadd = new Intent(context, SongpaiActivity.class);
						inadd.putExtra("workType", 1);
						inadd.putExtra("pp_id", list.get(position).getPp_id());
						context.startActivity(inadd);
					}
					// The row is removed from the list right after the editor starts, without
					// waiting for the editor's result. The sub_type change only affects the
					// removed item object, and the rows below move up one position.
					list.get(position).setSub_type(0);
					list.remove(position);
					ArtManageAdapter_new.this.notifyDataSetChanged();
				}
			}
		});

		// Opens the order details for the row by out_trade_no.
		holder.btn_looktrade.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, OrderDetailsActivity.class);
				intent.putExtra("out_trade_no",
						list.get(position).getOut_trade_no());
				context.startActivity(intent);
			}
		});

		// Gallery works (type 1) open the embedded work panel and return. Other types get an edit
		// or delete menu for lots.
		holder.btn_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).getType() == 1) {
					showWorkPanel(position);
					return;
				}
				new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("更多设置")
						.setItems(new String[] { "编辑拍品", "删除作品" },
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											if (ArtManageAdapter_new.this.list
													.get(position)
													.getTrade_price() != null) {
												Toast.makeText(context,
														"该作品已有人出价，不能编辑",
														Toast.LENGTH_LONG).show();
											} else {
												if (list.get(position)
														.getType() == 1) {
													Intent intent = new Intent(
															context,
															EAddNewWorkActivity.class);
													intent.putExtra(
															"data",
															list.get(position)
																	.getHl_pp_id());
													intent.putExtra("type", 1);
													context.startActivity(intent);
												} else if (list.get(position)
														.getType() == 0) {
													Intent in = new Intent(
															context,
															SongpaiActivity.class);
													in.putExtra("workType", 1);
													in.putExtra(
															"pp_id",
															list.get(position)
																	.getPp_id());
													context.startActivity(in);
												}
											}
											break;
										case 1:
											// A lot is deleted through deleteArt only when no
											// trade price is recorded. Any other type goes
											// straight to deleteGalleryArt.
											if (list.get(position).getType() == 0) {
												if (ArtManageAdapter_new.this.list
														.get(position)
														.getTrade_price() != null) {
													Toast.makeText(
															context,
															"该作品已有人出价，不能删除",
															Toast.LENGTH_LONG)
															.show();
												} else {
													deleteArt(v, position);
												}
											} else {
												deleteGalleryArt(v, position);
											}
											break;
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();

			}
		});

		// In this dialog the positive button, 不取消, only closes it. The negative button, 取消送拍, does
		// the withdrawal.
		holder.btn_shutdowntrade.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("取消作品送拍")
						.setMessage("是否取消该作品的送拍")
						.setPositiveButton("不取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setNegativeButton("取消送拍",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The withdrawal is blocked once a trade price exists. The
										// dialog stays open in that case, because dismiss is
										// called only on the chexiaopaipin branch.
										if (ArtManageAdapter_new.this.list
												.get(position).getTrade_price() != null) {
											Toast.makeText(context,
													"该作品已有人出价，不能取消送拍",
													Toast.LENGTH_LONG).show();
										} else {
											chexiaopaipin(v, position);
											dialog.dismiss();
										}
									}
								}).show();
			}
		});

		// After confirmation, shangxiajia is called with action 2, which it sends as sign "1".
		holder.btn_xiajiatrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.Confirm(context, "下架作品", "确定下架该作品？",
						"确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								shangxiajia(v, position, 2);
							}
						}, "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		});

		// After confirmation, shangxiajia is called with action 1, which it sends as sign "0".
		holder.btn_shangjiatrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.Confirm(context, "上架作品", "确定上架该作品？",
						"确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								shangxiajia(v, position, 1);
							}
						}, "取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
			}
		});

		// The add-work link starts a new entry for the saved gallery id. For lots that is
		// SongpaiActivity with hl_id, and for anything else EAddNewWorkActivity with data and type
		// 0.
		holder.tv_tianjiazuopin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).getType() == 0) {
					// 跳转到送拍
					Intent songpaiIntent = new Intent(context,
							SongpaiActivity.class);
					songpaiIntent.putExtra("hl_id", SettingsUtils.getGalleryID(context));
					context.startActivity(songpaiIntent);
				} else {
					 Intent intent=new Intent(context,EAddNewWorkActivity.class);
					 intent.putExtra("data", SettingsUtils.getGalleryID(context));
					 intent.putExtra("type", 0);
					 context.startActivity(intent);

				}
			}
		});

		// The listener is removed before check so that restoring a recycled row's selection does
		// not fire a recommend request. Without this step, every bind whose selection differs from
		// the previous item's would post to the server.
		holder.radiogroup.setOnCheckedChangeListener(null);
		// Only recommend 1 selects cb_shi, and any other value selects cb_fou. This matches
		// recommend() storing 1 or 0.
		holder.radiogroup.check(list.get(position).getRecommend() == 1 ? R.id.cb_shi : R.id.cb_fou);
		holder.radiogroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Any check other than cb_shi sends action 2, the cancel request.
						if (checkId == R.id.cb_shi) {
							recommend(group, position, 1);
						} else {
							recommend(group, position, 2);
						}
					}
				});

		// 店铺作品的状态为 sub_type + 10，其余为 sub_type
		if (isdianpu)
			state = list.get(position).getSub_type() + 10;
		else
			state = list.get(position).getSub_type();

		// Every optional view is first set to GONE, because recycled holders keep the visibility
		// of the item they showed before. Each state branch below then only turns its own views
		// on.
		holder.btn_addjiangjin.setVisibility(View.GONE);
		holder.btn_cancelzuopin.setVisibility(View.GONE);
		holder.btn_cancelpaipin.setVisibility(View.GONE);
		holder.btn_edittrade.setVisibility(View.GONE);
		holder.btn_looktrade.setVisibility(View.GONE);
		holder.btn_more.setVisibility(View.GONE);
		holder.btn_shutdowntrade.setVisibility(View.GONE);
		holder.btn_xiajiatrade.setVisibility(View.GONE);
		holder.btn_shangjiatrade.setVisibility(View.GONE);
		holder.btn_fenhongguize.setVisibility(View.GONE);
		holder.tv_chushoujingyan.setVisibility(View.GONE);
		holder.tv_tianjiazuopin.setVisibility(View.GONE);
		holder.tv_nomore.setVisibility(View.GONE);
		holder.tv_zhushi.setVisibility(View.GONE);
		holder.tv_startprice.setVisibility(View.GONE);
		holder.tv_onetimeprice.setVisibility(View.GONE);
		holder.tv_dealprice.setVisibility(View.GONE);
		holder.tv_jiangjin.setVisibility(View.GONE);
		holder.tv_fenhong.setVisibility(View.GONE);
		holder.tv_dianzhutuijian.setVisibility(View.GONE);
		holder.tv_fenhongprice.setVisibility(View.GONE);
		holder.tv_yingshou.setVisibility(View.GONE);
		// tv_state is visible by default. Only the sold layouts 2 and 12 swap it for
		// tv_finishstate.
		holder.tv_state.setVisibility(View.VISIBLE);
		holder.tv_finishstate.setVisibility(View.GONE);
		holder.tv_dealtime.setVisibility(View.GONE);
		holder.radiogroup.setVisibility(View.GONE);
		holder.layout_title.setVisibility(View.GONE);
		holder.tv_nowprice.setVisibility(View.GONE);

		// The chosen layout follows state. For example, a shop adapter with an item of sub_type 1
		// gets state 11 and shows the put-on-shelf button. The same item in a lot adapter gets
		// state 1, the withdrawal layout.
		if (state == 0) {
			// 0在拍作品
			// 存在奖金（红包标签）、分红（分享标签）
			holder.btn_fenhongguize.setVisibility(View.VISIBLE);
			holder.tv_startprice.setVisibility(View.VISIBLE);
			holder.tv_nowprice.setVisibility(View.VISIBLE);
			holder.tv_jiangjin.setVisibility(View.VISIBLE);
			holder.btn_shutdowntrade.setVisibility(View.VISIBLE);
			holder.btn_addjiangjin.setVisibility(View.VISIBLE);
			holder.tv_fenhong.setVisibility(View.VISIBLE);
			// 如果显示的是列表的最后一项，那么应该显示添加作品文字
			if (position == (list.size() - 1)) {
				holder.tv_tianjiazuopin.setVisibility(View.VISIBLE);
			}
		} else if (state == 1) {
			// !!撤拍中
			holder.btn_fenhongguize.setVisibility(View.VISIBLE);
			holder.tv_startprice.setVisibility(View.VISIBLE);
			holder.tv_onetimeprice.setVisibility(View.VISIBLE);
			holder.tv_jiangjin.setVisibility(View.VISIBLE);
			holder.btn_edittrade.setVisibility(View.VISIBLE);
			holder.btn_more2.setVisibility(View.VISIBLE);
			holder.tv_fenhong.setVisibility(View.VISIBLE);

			if (position == (list.size() - 1)) {
				holder.tv_tianjiazuopin.setVisibility(View.VISIBLE);
			}
		} else if (state == 2) {
			// !!已落锤
			holder.tv_state.setVisibility(View.GONE);
			holder.tv_finishstate.setVisibility(View.VISIBLE);
			holder.tv_fenhongprice.setVisibility(View.VISIBLE);
			holder.tv_yingshou.setVisibility(View.VISIBLE);
			holder.layout_title.setVisibility(View.VISIBLE);
			holder.tv_startprice.setVisibility(View.VISIBLE);
			holder.tv_dealprice.setVisibility(View.VISIBLE);
			holder.btn_looktrade.setVisibility(View.VISIBLE);

			// In this sold layout the last row shows the no-more marker instead of the add-work
			// link.
			if (position == (list.size() - 1)) {
				holder.tv_nomore.setVisibility(View.VISIBLE);
			}
		} else if (state == 3) {
			// !!流拍
			holder.btn_fenhongguize.setVisibility(View.VISIBLE);
			holder.tv_startprice.setVisibility(View.VISIBLE);
			holder.tv_onetimeprice.setVisibility(View.VISIBLE);
			holder.tv_jiangjin.setVisibility(View.VISIBLE);
			holder.btn_cancelpaipin.setVisibility(View.VISIBLE);
			holder.tv_fenhong.setVisibility(View.VISIBLE);
			holder.btn_more.setVisibility(View.VISIBLE);
			if (position == (list.size() - 1)) {
				holder.tv_tianjiazuopin.setVisibility(View.VISIBLE);
			}
		} else if (state == 4) {
			// 草稿箱
			holder.btn_edittrade.setVisibility(View.VISIBLE);
			// Drafts reuse the lot delete button under a draft label. deleteArt picks the draft
			// toasts by checking sub_type 4.
			holder.btn_cancelpaipin.setText("删除草稿");
			holder.btn_cancelpaipin.setVisibility(View.VISIBLE);
			if (position == (list.size() - 1)) {
				holder.tv_tianjiazuopin.setVisibility(View.VISIBLE);
			}
		} else if (state == 10) {
			// !!上架 下架作品 更多按钮 售价
			holder.tv_sellprice.setVisibility(View.VISIBLE);
			holder.btn_xiajiatrade.setVisibility(View.VISIBLE);
			holder.btn_more.setVisibility(View.VISIBLE);
			holder.radiogroup.setVisibility(View.VISIBLE);
			holder.tv_dianzhutuijian.setVisibility(View.VISIBLE);
			if (position == (list.size() - 1)) {
				holder.tv_tianjiazuopin.setVisibility(View.VISIBLE);
			}
		} else if (state == 11) {
			// !!下架 上架作品 更多按钮 售价
			holder.tv_sellprice.setVisibility(View.VISIBLE);
			holder.btn_shangjiatrade.setVisibility(View.VISIBLE);
			holder.btn_more.setVisibility(View.VISIBLE);
			holder.radiogroup.setVisibility(View.VISIBLE);
			holder.tv_dianzhutuijian.setVisibility(View.VISIBLE);
			if (position == (list.size() - 1)) {
				holder.tv_tianjiazuopin.setVisibility(View.VISIBLE);
			}
		} else if (state == 12) {
			// !!已售出
			holder.tv_state.setVisibility(View.GONE);
			holder.tv_finishstate.setVisibility(View.VISIBLE);
			holder.tv_yingshou.setVisibility(View.VISIBLE);
			holder.layout_title.setVisibility(View.VISIBLE);
			holder.tv_dealprice.setVisibility(View.VISIBLE);
			holder.btn_cancelzuopin.setVisibility(View.VISIBLE);
			holder.btn_looktrade.setVisibility(View.VISIBLE);
			holder.tv_dealtime.setVisibility(View.VISIBLE);
			// For the last sold shop row, the two footer texts appear instead of the add-work
			// link.
			if (position == (list.size() - 1)) {
				holder.tv_chushoujingyan.setVisibility(View.VISIBLE);
				holder.tv_zhushi.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Returns the same list reference the adapter changes.
	 */
	public List<weigalleryart> getList() {
		return list;
	}

	/**
	 * Only stores the reference and does not notify observers.
	 */
	public void setList(List<weigalleryart> list) {
		this.list = list;
	}

	/**
	 * True for a null list as well as an empty one.
	 */
	private boolean isEmpty(List<weigalleryart> items) {
		return ListUtils.isEmpty(items);
	}

	/**
	 * A shop work's "more" panel: its row of ArtManageAdapter, whose buttons mark it sold or unsold,
	 * set it to a negotiated price, recommend it or make it the main recommendation, and whose menu
	 * edits it, submits it to auction, starts a co-buy or deletes it.
	 */
	private void showWorkPanel(int position) {
		// The panel adapter is created once and reused. Its change notifications are passed on to
		// this adapter, so changes it reports also refresh this list. Because this block runs only
		// once, the observer is registered only once.
		if (works == null) {
			works = new ArtManageAdapter(context);
			works.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}
		// Given the current list reference each time, so the panel's position matches this
		// adapter's position.
		works.setList(list);
		// The row view is built with no recycled view and no parent and shown as the dialog's
		// content. The close button only dismisses it.
		new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle("更多设置")
				.setView(works.getView(position, null, null))
				.setNegativeButton("关闭", null).show();
	}

	/**
	 * Holds the looked-up views of one inflated row. It lives in that view's tag while the view is
	 * recycled.
	 */
	static class ViewHolder {
		ImageView img_head, img_art;
		TextView tv_nickname, tv_finishstate, tv_state, tv_name, tv_dealtime,
				tv_startprice, tv_onetimeprice, tv_dealprice, tv_sellprice,
				tv_jiangjin, tv_nowprice, tv_fenhongprice, tv_yingshou,
				tv_chushoujingyan, tv_tianjiazuopin, tv_nomore, tv_zhushi,
				tv_dianzhutuijian, tv_fenhong;
		RadioButton cb_shi, cb_fou;
		RadioGroup radiogroup;
		RelativeLayout layout_title;
		Button btn_shutdowntrade, btn_xiajiatrade, btn_shangjiatrade,
				btn_cancelzuopin, btn_cancelpaipin, btn_looktrade,
				btn_edittrade, btn_more, btn_fenhongguize, btn_addjiangjin,btn_more2;
	}

	/**
	 * Disables the clicked view until onFinish and sends the lot's pp_id under the key hl_pp_id as
	 * a GET to deletePp. Result 1 removes the item. Any other result shows the server's info text,
	 * a JSON error shows a failure toast, and a network failure shows the network toast.
	 */
	private void deleteArt(final View v, final int position) {

		v.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("hl_pp_id", list.get(position).getPp_id());
		// The item is captured before the request starts. Removal then goes by object, so it still
		// hits the right entry if rows shifted before the response arrived.
		final weigalleryart item = list.get(position);

		String url = GetCommand.deletePp();
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@SuppressLint("ShowToast")
			@Override
			public void onSuccess(String response) {

				Log.d("ArtManageAdapter-new", response.toString());
				try {
					JSONObject object = new JSONObject(response);
					// Only result 1 counts as success. A missing result key throws and lands in
					// the failure toast.
					if (object.getInt("result") == 1) {
						if (item.getSub_type() == 4) {
							Toast.makeText(context, "删除草稿成功！",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, "删除拍品成功！",
									Toast.LENGTH_LONG).show();
						}
						// Removing the item and notifying redraws the list without the deleted
						// row.
						list.remove(item);
						notifyDataSetChanged();
					} else {
						Toast.makeText(context, object.getString("info"),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					if (item.getSub_type() == 4) {
						Toast.makeText(context, "删除草稿失败！", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(context, "删除拍品失败！", Toast.LENGTH_LONG)
								.show();
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e("collectionart", " onFailure" + throwable.toString());
				Toast.makeText(context, "因为网络原因，删除失败！", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onFinish() {
				v.setClickable(true);
			}
		});

	}

	/**
	 * Same flow as deleteArt, but it posts hl_pp_id together with the saved token and user_id to
	 * deleteArt, and it has a single success message.
	 */
	private void deleteGalleryArt(final View v, final int position) {

		v.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("hl_pp_id", list.get(position).getHl_pp_id());
		// The token parameter takes the value that SettingsUtils.getPassword returns.
		params.put("token", SettingsUtils.getPassword(context));
		params.put("user_id", SettingsUtils.getUserId(context));
		final weigalleryart item = list.get(position);

		String url = GetCommand.deleteArt();
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@SuppressLint("ShowToast")
			@Override
			public void onSuccess(String response) {

				Log.d("ArtManageAdapter", response.toString());
				try {
					JSONObject object = new JSONObject(response);
					if (object.getInt("result") == 1) {
						Toast.makeText(context, "删除作品成功！", Toast.LENGTH_LONG)
								.show();
						list.remove(item);
						notifyDataSetChanged();
					} else {
						Toast.makeText(context, object.getString("info"),
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(context, "删除作品失败！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e("collectionart", " onFailure" + throwable.toString());
				Toast.makeText(context, "因为网络原因，删除作品失败！", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onFinish() {
				v.setClickable(true);
			}
		});

	}

	/* 推荐 不推荐 */
	private void recommend(final RadioGroup group, final int position,
			final int action) {

		// The group is unclickable while the request is in flight, and onFinish turns it back on.
		group.setClickable(false);
		RequestParams params = new RequestParams();

		params.put("token", SettingsUtils.getPassword(context));
		params.put("hl_pp_id", list.get(position).getHl_pp_id());
		params.put("user_id", SettingsUtils.getUserId(context));

		// The URL stays empty for any action other than 1 or 2. getView only passes those two
		// values.
		String url = "";
		if (action == 1) {
			url = GetCommand.recommendArt();
		} else if (action == 2) {
			url = GetCommand.cancelRecommendArt();
		}

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Log.d("collectionart", response.toString());
				try {
					JSONObject object = new JSONObject(response);
					if (object.getInt("result") == 1) {

						// On success the model gets recommend 1 or 0. A cancel sent as action 2 is
						// stored as 0, which getView maps to cb_fou.
						if (action == 1) {
							Toast.makeText(context, "推荐作品成功！",
									Toast.LENGTH_LONG).show();
							// Rebinding after notifyDataSetChanged restores the radio state from
							// the model with the listener detached, so it does not trigger a new
							// request.
							list.get(position).setRecommend(1);
						} else if (action == 2) {
							Toast.makeText(context, "取消推荐作品！",
									Toast.LENGTH_LONG).show();
							list.get(position).setRecommend(0);
						}
						notifyDataSetChanged();
					} else {
						Toast.makeText(context, " 操作失败！", Toast.LENGTH_LONG)
								.show();
					}
				} catch (Exception e) {
					Toast.makeText(context, " 操作失败！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e("collectionart", " onFailure" + throwable.toString());
				Toast.makeText(context, " 因为网络原因，操作失败！", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onFinish() {
				group.setClickable(true);
			}
		});
	}

	/* 撤销拍品或重送 */
	private void chexiaopaipin(final View v, final int position) {

		// Posts the lot's pp_id to chexiaopaipin. The toast wording follows sub_type: 0 reports a
		// withdrawal and 1 a resend. Any success removes the item from this list.
		v.setClickable(false);
		RequestParams params = new RequestParams();

		params.put("pp_id", list.get(position).getPp_id());
		// Captured here so removal and the toast wording use the item that was tapped, even if
		// rows shift before the response.
		final weigalleryart item = list.get(position);

		HttpUtil.post(GetCommand.chexiaopaipin(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						Log.d("ArtManageAdapter", response.toString());
						try {
							JSONObject object = new JSONObject(response);
							if (object.getInt("result") == 1) {

								// Only sub_types 0 and 1 have a success message. For other
								// sub_types the item is still removed, but no toast is shown.
								if (item.getSub_type() == 0) {
									Toast.makeText(context, " 撤销拍品成功！",
											Toast.LENGTH_LONG).show();
								} else if (item.getSub_type() == 1) {
									Toast.makeText(context, " 重新送拍成功！",
											Toast.LENGTH_LONG).show();
								}
								list.remove(item);
								notifyDataSetChanged();
							} else {
								Toast.makeText(context, object.getString("info"),Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							if (item.getSub_type() == 0) {
								Toast.makeText(context, " 撤销拍品失败！",
										Toast.LENGTH_LONG).show();
							} else if (item.getSub_type() == 1) {
								Toast.makeText(context, " 重新送拍失败！",
										Toast.LENGTH_LONG).show();
							}
							// After a parse failure the list is redrawn without any change to the
							// data.
							notifyDataSetChanged();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						Log.e("ArtManageAdapter",
								" onFailure" + throwable.toString());
						if (item.getSub_type() == 0) {
							Toast.makeText(context, "因为网络原因， 撤销拍品失败！",
									Toast.LENGTH_LONG).show();
						} else if (item.getSub_type() == 1) {
							Toast.makeText(context, " 因为网络原因，重新送拍失败！",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onFinish() {
						v.setClickable(true);
					}
				});

	}

	/*
	 * 上架 1 下架 2
	 */
	private void shangxiajia(View v, int position, final int action) {

		// Disables the clicked view for the length of the request. Action 1 is sent as sign "0"
		// and action 2 as sign "1". For example, taking a work off the shelf from layout 10 posts
		// sign "1".
		v.setClickable(false);
		RequestParams params = new RequestParams();
		params.put("hl_pp_id", list.get(position).getHl_pp_id());
		final weigalleryart item = list.get(position);
		// Any action other than 1 or 2 adds no sign parameter.
		if (action == 1) {
			params.put("sign", "0");
		} else if (action == 2) {
			params.put("sign", "1");
		}

		String url = GetCommand.shangjiaORxiajia();

		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@SuppressLint("ShowToast")
			@Override
			public void onSuccess(String response) {
				Log.d("ArtManageAdapter", response.toString());
				try {
					JSONObject object = new JSONObject(response);
					if (object.getInt("result") == 1) {

						if (action == 1) {
							Toast.makeText(context, "上架作品成功！", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, "下架作品成功！", Toast.LENGTH_LONG).show();
						}

						// On success the item leaves this list, whichever direction it was moved.
						list.remove(item);
						notifyDataSetChanged();
					} else {
						Toast.makeText(context, object.getString("info"),Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					if (action == 1) {
						Toast.makeText(context, "上架作品失败！", Toast.LENGTH_LONG)
								.show();
					} else {
						Toast.makeText(context, "下架作品失败！", Toast.LENGTH_LONG).show();
					}
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.e("collectionart", " onFailure" + throwable.toString());
				if (action == 1) {
					Toast.makeText(context, "因为网络原因，上架作品失败！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "因为网络原因，下架作品失败！",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFinish() {
				v.setClickable(true);
			}
		});
	}

	/**
	 * Sends the new bonus string with the lot's pp_id as a GET to addCx_price. No view is disabled
	 * while it runs. On result 1 the item keeps the same string, so the bonus label shows it after
	 * the rebind.
	 */
	private void updatecx_Price(final String newcx_price, final int position) {

		RequestParams params = new RequestParams();

		// pp_id is read when the request is built. The success path later writes to whatever item
		// sits at the same position.
		params.put("pp_id", list.get(position).getPp_id());
		params.put("cx_price", newcx_price);

		HttpUtil.get(GetCommand.addCx_price(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable throwable,
							String responseString) {
						super.onFailure(throwable, responseString);
						Log.e("collectionart",
								" onFailure" + throwable.toString());
						Toast.makeText(context, "因为网络原因，追加奖金失败！",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						Log.d("ArtManageAdapter2", response.toString());
						try {
							JSONObject object = new JSONObject(response);
							if (object.getInt("result") == 1) {
								// The stored value is the raw text that was entered. For example,
								// "80.5" becomes the cx_price that the bonus check in the next
								// dialog compares against.
								list.get(position).setCx_price(newcx_price);
								notifyDataSetChanged();

								Toast.makeText(context, "追加奖金成功！",
										Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(context,
										object.getString("info"),
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							Toast.makeText(context, "追加奖金失败！", Toast.LENGTH_LONG)
									.show();
							e.printStackTrace();
						}

					}

				});
	}
}
