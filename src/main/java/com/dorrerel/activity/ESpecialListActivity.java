/*
 * GETs page 0 of this shop's specials. The answer's "info" text is parsed three times, into the
 * Ing, Pre and History classes, and their entries are appended in that order to listdata, which
 * the adapter shares. Tapping a special fetches its lots and shows them as a list in a dialog.
 * Tapping a lot there opens the auction page for its pp_id.
 */
package com.dorrerel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.SpecialAdapter;
import com.dorrerel.adapter.SpecialInAdapter;
import com.dorrerel.model.SanPaiList;
import com.dorrerel.model.SpecialList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.util.TimeHelper;
import com.dalnero.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's special auctions, running ones first, then those to come, then the ended ones; a
 * special shows its lots.
 */
public class ESpecialListActivity extends WrapperActivity {

	/**
	 * Shared with the adapter by reference, so it is refilled in place and the adapter is then
	 * notified.
	 */
	private List<SpecialList.SpecialArt> listdata = new ArrayList<SpecialList.SpecialArt>();
	private SpecialAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_list);
		((TextView) findViewById(R.id.title)).setText("专场列表");
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.img_error).setOnClickListener(this);
		adapter = new SpecialAdapter(context);
		adapter.setList(listdata);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadLots(listdata.get(position));
			}
		});
		loadData();
	}

	/** Shows the lots of a special; a lot opens its page. */
	private void loadLots(final SpecialList.SpecialArt special) {
		// Only special_id is sent for the lot list; no token or gallery id.
		RequestParams params = new RequestParams();
		params.put("special_id", special.getSpecial_id());
		HttpUtil.get(GetCommand.getSanpaList(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					final SanPaiList lots = new Gson().fromJson(content, SanPaiList.class);
					SpecialInAdapter inAdapter = new SpecialInAdapter(context);
					inAdapter.setList(lots.getInfo());
					// Hot and preview come from the same start-time test, reversed: a start at or
					// before now marks the lots hot, a later start marks them preview. For
					// example, a special starting in an hour gets preview true and hot false.
					inAdapter.setHot(TimeHelper.getLongTime(special.getSpecial_starttime()) <= System.currentTimeMillis());
					inAdapter.setPreView(TimeHelper.getLongTime(special.getSpecial_starttime()) > System.currentTimeMillis());
					// The dialog's content is this list built in code, not a layout resource.
					ListView lotList = new ListView(context);
					lotList.setAdapter(inAdapter);
					lotList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(context, HualangpaiAuctionActivity.class);
							// lots is final and is never changed after parsing, so a row position
							// maps to the same lot the adapter shows.
							intent.putExtra("pp_id", lots.getInfo().get(position).getPp_id());
							intent.putExtra("enter_type", 0);
							startActivity(intent);
						}
					});
					new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setTitle(special.getSpecial_name())
							.setView(lotList).setNegativeButton("关闭", null).show();
				} catch (Exception e) {
					showTip("专场拍品加载失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，专场拍品加载失败！");
			}
		});
	}

	private void loadData() {
		findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("hl_id", SettingsUtils.getGalleryID(context));
		// Only page "0" is requested; this screen never asks for another page.
		params.put("page_num", "0");
		HttpUtil.get(GetCommand.getSpecialList(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					// getString throws when the key is missing, which jumps to the catch before
					// listdata is cleared, so the earlier list stays on screen.
					String info = response.getString("info");
					Gson gson = new Gson();
					listdata.clear();
					// The same info text goes through Gson once per class, and each class's
					// getInfo adds its own group of specials.
					addAll(gson.fromJson(info, SpecialList.OfficialAuctionIng.class).getInfo());
					addAll(gson.fromJson(info, SpecialList.OfficialAuctionPre.class).getInfo());
					addAll(gson.fromJson(info, SpecialList.OfficialAuctionHistory.class).getInfo());
					adapter.notifyDataSetChanged();
					findViewById(R.id.layout_error).setVisibility(View.GONE);
					// The empty view shows only when all three groups added nothing.
					findViewById(R.id.specail_empty).setVisibility(listdata.isEmpty() ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				findViewById(R.id.layout_error).setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				findViewById(R.id.layout_loading).setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Skips a null group so a missing part of the answer does not throw.
	 */
	private void addAll(List<SpecialList.SpecialArt> specials) {
		if (specials != null) {
			listdata.addAll(specials);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			activityFinish();
			break;
		case R.id.img_error:
			loadData();
			break;
		}
	}
}
