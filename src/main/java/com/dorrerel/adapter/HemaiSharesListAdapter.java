/*
 * Binds a list of HemaiInfo records to rows of the hemai_shares_i layout. Each row's button starts
 * one of three actions, chosen by the record's hm_state: a dialog asking for a reason to sell, a
 * dialog to agree or disagree, or HemaiJoinActivity opened with the record's hm_id. workType picks
 * the display mode. Dialog answers go to startVote or vote, which send GET requests through
 * HttpUtil and show the server's "info" text in the app's own AlertDialog activity. A successful
 * vote raises the local count and redraws the list, and failures are reported through one reused
 * Toast.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ListUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.activity.HemaiJoinActivity;
import com.dorrerel.model.HemaiInfo;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.StringUtil;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import java.util.List;

import org.json.JSONObject;

public class HemaiSharesListAdapter extends BaseAdapter {
	/**
	 * Created on the first showTip call and reused afterwards, so a new tip replaces the text of
	 * the one on screen instead of queuing another toast.
	 */
	protected Toast mToast;

	private Context context;
	private LayoutInflater inflater;
	/**
	 * May be null, in which case getCount reports 0 through ListUtils.getSize and no row is bound;
	 * setList stores the reference as given.
	 */
	public List<HemaiInfo> list;
	/**
	 * 0 shows remaining time and a details button on every row, while any other value lets
	 * hm_state pick the button text and extra labels; call notifyDataSetChanged after changing it
	 * so rows are rebound.
	 */
	private int workType = 0;

	public HemaiSharesListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

	}

	public int getWorkType() {
		return workType;
	}

	public void setWorkType(int workType) {
		this.workType = workType;
	}

	@Override
	public int getCount() {
		return ListUtils.getSize(list);
	}

	@Override
	public Object getItem(int position) {
		// Gives null only for a null or empty list; any other position goes straight to list.get.
		return isEmpty(list) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and look up the views only for a new row; recycled rows reuse the holder stored
		// in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hemai_shares_i, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_capital_number = (TextView) convertView
					.findViewById(R.id.tv_capital_number);
			holder.tv_gufen_number = (TextView) convertView
					.findViewById(R.id.tv_gufen_number);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_hemai_leftTime = (TextView) convertView
					.findViewById(R.id.tv_hemai_leftTime);
			holder.tv_chouji_progress = (TextView) convertView
					.findViewById(R.id.tv_chouji_progress);
			holder.tv_agree = (TextView) convertView.findViewById(R.id.tv_agree);
			holder.pb_hemaijindu_total = (ProgressBar) convertView
					.findViewById(R.id.pb_hemaijindu_total);
			holder.btn_canjiahemai = (Button) convertView
					.findViewById(R.id.btn_canjiahemai);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.get(position).getHl_pp_name());
		holder.tv_price.setText("￥" + list.get(position).getHm_total_price());
		// In the non-zero mode the time label is hidden here, and only states 6 and 7 below turn
		// it back on to show a status text instead of a time.
		if (this.workType == 0) {
			holder.tv_hemai_leftTime.setVisibility(View.VISIBLE);
			holder.tv_hemai_leftTime.setText("剩余时间："
					+ TimeHelper.parseOurTimeRelativeNow(list.get(position)
							.getHm_end_time()));
		} else {
			holder.tv_hemai_leftTime.setVisibility(View.GONE);
		}

		// A recycled row may still carry the button state or vote label of another record, so both
		// are reset before the state branches; only state 5 shows tv_agree again.
		holder.btn_canjiahemai.setEnabled(true);
		holder.btn_canjiahemai.setBackgroundResource(R.drawable.btn_buy);
		holder.tv_agree.setVisibility(View.GONE);
		if (this.workType == 0) {
			holder.btn_canjiahemai.setText("查看详情");
		} else {
			if (list.get(position).getHm_state() == 3) {
				holder.btn_canjiahemai.setText("查看详情");
			} else if (list.get(position).getHm_state() == 4) {
				holder.btn_canjiahemai.setText("申请出售");
			} else if (list.get(position).getHm_state() == 5) {
				holder.tv_agree.setVisibility(View.VISIBLE);
				holder.tv_agree.setText("赞成  "
						+ list.get(position).getVote_agree() + " 反对 "
						+ list.get(position).getVote_disagree());
				holder.btn_canjiahemai.setText("等待投票");
			} else if (list.get(position).getHm_state() == 6) {
				holder.btn_canjiahemai.setText("查看详情");
				holder.tv_hemai_leftTime.setVisibility(View.VISIBLE);
				holder.tv_hemai_leftTime.setText("已经出售");
			} else if (list.get(position).getHm_state() == 7) {
				holder.btn_canjiahemai.setText("查看详情");
				holder.tv_hemai_leftTime.setVisibility(View.VISIBLE);
				holder.tv_hemai_leftTime.setText("合买失败");
			}
		}

		holder.tv_capital_number.setText("￥"
				+ list.get(position).getO_price());
		// Share and progress are percentages: an o_price of "200" against a total price of "1000"
		// gives 200*100/1000 = 20 for the share, and 30 bought of 50 divisions gives 30*100.0/50 =
		// 60 for progress; both values go through StringUtil.getFloat.
		int total = list.get(position).getHm_divid_count();
		int purchase = list.get(position).getHm_purchase_count();
		Double totalPrice = Double.valueOf(list.get(position)
				.getHm_total_price());
		Double mypurchase = Double.valueOf(list.get(position).getO_price());
		holder.tv_gufen_number.setText(StringUtil.getFloat(mypurchase * 100
				/ totalPrice) + "%");
		holder.tv_chouji_progress.setText("已筹集"
				+ StringUtil.getFloat(purchase * 100.0 / total) + "%");
		// The bar uses the raw division counts as max and progress, so it fills to the same ratio
		// as the progress text, e.g. 30 of 50.
		holder.pb_hemaijindu_total.setMax(total);
		holder.pb_hemaijindu_total.setProgress(purchase);
		// A new listener is set on every bind so that a recycled button acts on the position it
		// currently shows.
		holder.btn_canjiahemai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myClick(position);
			}
		});
		return convertView;

	}

	/**
	 * The branch depends only on hm_state, not on workType: state 4 asks for a sell reason, state
	 * 5 asks for a vote, and every other state opens the join screen.
	 */
	protected void myClick(int position) {
		if (list.get(position).getHm_state() == 4) {
			final EditText inputServer = new EditText(
					HemaiSharesListAdapter.this.context);
			AlertDialog.Builder builder = new AlertDialog.Builder(
					HemaiSharesListAdapter.this.context,
					AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("申请出售的理由").setView(inputServer)
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The reason is read when the positive button is pressed and is sent as typed,
					// including an empty string.
					startVote(position, inputServer.getText().toString());
					dialog.dismiss();
				}
			});
			builder.show();
		} else if (list.get(position).getHm_state() == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					HemaiSharesListAdapter.this.context);
			builder.setTitle("是否赞成出售")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(
							"出售发起人：" + list.get(position).getUser_nickname()
									+ "\n出售理由："
									+ list.get(position).getVote_words())
					.setNegativeButton("不赞成",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int i) {
									// Disagree is sent as 1; vote uses the same code to choose
									// which local counter to raise.
									vote(position, 1);
									dialog.dismiss();
								}
							});
			builder.setPositiveButton("赞成", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					// Agree is sent as 0.
					vote(position, 0);
					dialog.dismiss();
				}
			});
			builder.show();
		} else {
			Intent intent = new Intent(HemaiSharesListAdapter.this.context,
					HemaiJoinActivity.class);
			intent.putExtra("data", list.get(position).getHm_id());
			context.startActivity(intent);
		}
	}

	static class ViewHolder {
		TextView tv_name, tv_price, tv_hemai_leftTime, tv_chouji_progress,
				tv_capital_number, tv_gufen_number, tv_agree;
		Button btn_canjiahemai;
		ProgressBar pb_hemaijindu_total;
	}

	public List<HemaiInfo> getList() {
		return list;
	}

	public void setList(List<HemaiInfo> list) {
		this.list = list;
	}

	/**
	 * Sends vote_words, hm_id, user_id and o_divid_count to the voteStart address. On success only
	 * the server's "info" text is shown, and the row keeps its state until the list is replaced.
	 */
	private void startVote(final int position, final String reason) {
		RequestParams params = new RequestParams();
		params.put("vote_words", reason);
		params.put("hm_id", list.get(position).getHm_id());
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("o_divid_count", list.get(position).getO_divid_count());
		String url = GetCommand.voteStart();
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error) {
				Log.e("collectionart", " onFailure" + error.toString());
				showTip("因为网络原因，发起投票失败！");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(String response) {
				// 成功
				Log.d("HemaiSharesAdapter", response.toString());
				try {
					JSONObject hemaiInfo = new JSONObject(response);
					context.startActivity(new Intent(context,
							com.dorrerel.activity.AlertDialog.class).putExtra("msg",
							hemaiInfo.getString("info")));
				} catch (Exception e) {
					showTip("发起投票失败！");
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Sends the choice together with hm_id, user_id, o_divid_count and vote_id to the voteJoin
	 * address, then updates the local tally when the server reports success.
	 */
	private void vote(final int position, int isAgree) {
		RequestParams params = new RequestParams();
		params.put("vote_agree", String.valueOf(isAgree));
		params.put("hm_id", list.get(position).getHm_id());
		params.put("user_id", SettingsUtils.getUserId(context));
		params.put("o_divid_count", list.get(position).getO_divid_count());
		params.put("vote_id", list.get(position).getVote_id());
		// A final copy, so the response handler can tell which counter to raise.
		final int agree = isAgree;
		String url = GetCommand.voteJoin();
		HttpUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error) {
				Log.e("collectionart", " onFailure" + error.toString());
				showTip("因为网络原因，投票失败！");
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(String response) {
				// 成功
				Log.d("HemaiSharesAdapter", response.toString());
				try {
					JSONObject hemaiInfo = new JSONObject(response);
					context.startActivity(new Intent(context,
							com.dorrerel.activity.AlertDialog.class).putExtra("msg",
							hemaiInfo.getString("info")));
					// Only a result of 1 changes local data. For example, with 3 agree and 1
					// disagree, a successful agree vote gives 4 and 1, and notifyDataSetChanged
					// redraws the row label. position is the index captured when the dialog
					// opened, so the list must keep its order until the reply arrives.
					if (hemaiInfo.getInt("result") == 1) {
						if (agree == 0) {
							list.get(position).setVote_agree(
									list.get(position).getVote_agree() + 1);
						} else {
							list.get(position)
									.setVote_disagree(
											list.get(position)
													.getVote_disagree() + 1);
						}
						notifyDataSetChanged();
					}
				} catch (Exception e) {
					showTip("投票失败！");
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Uses the shared mToast, so repeated failures show one long toast whose text is updated.
	 */
	protected void showTip(String str) {
		if (mToast == null) {
			mToast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		} else {
			mToast.setText(str);
		}
		mToast.show();
	}

	private boolean isEmpty(List<HemaiInfo> imageList) {
		return ListUtils.isEmpty(imageList);
	}
}
