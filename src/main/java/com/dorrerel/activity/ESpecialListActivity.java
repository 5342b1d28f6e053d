package com.dorrerel.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.adapter.SpecialAdapter;
import com.dorrerel.model.SpecialList;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's special auctions, running ones first, then those to come, then the ended ones.
 */
public class ESpecialListActivity extends WrapperActivity {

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
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		loadData();
	}

	private void loadData() {
		findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("hl_id", SettingsUtils.getGalleryID(context));
		params.put("page_num", "0");
		HttpUtil.get(GetCommand.getSpecialList(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				Log.d(TAG, response.toString());
				try {
					String info = response.getString("info");
					Gson gson = new Gson();
					listdata.clear();
					addAll(gson.fromJson(info, SpecialList.OfficialAuctionIng.class).getInfo());
					addAll(gson.fromJson(info, SpecialList.OfficialAuctionPre.class).getInfo());
					addAll(gson.fromJson(info, SpecialList.OfficialAuctionHistory.class).getInfo());
					adapter.notifyDataSetChanged();
					findViewById(R.id.layout_error).setVisibility(View.GONE);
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
