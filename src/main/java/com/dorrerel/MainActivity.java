package com.dorrerel;

import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.activity.WrapperActivity;
import com.dorrerel.adapter.ShouYeAdapter;
import com.dorrerel.model.ShouYePaiMai;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class MainActivity extends WrapperActivity {

	private static final int[] TAB_IDS = { R.id.tv_shouye, R.id.tv_faxian, R.id.tv_jiaoliu, R.id.tv_my };
	private static final int[] TAB_ON = { R.drawable.shouye_on, R.drawable.faxian_on, R.drawable.jiaoliu_on, R.drawable.my_on };
	private static final int[] TAB_OFF = { R.drawable.shouye_off, R.drawable.faxian_off, R.drawable.jiaoliu_off, R.drawable.my_off };

	/** The four tab pages, shown and hidden in place so that none loses its state. */
	private View[] pages = new View[4];
	private ShouYeAdapter paimaiAdapter;
	private ShouYeAdapter guwanAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		DorrerelAplication.MainActivityProccessId = Process.myPid();

		ViewGroup content = (ViewGroup) findViewById(R.id.tab_content);
		pages[0] = getLayoutInflater().inflate(R.layout.head_shouye, content, false);
		pages[1] = getLayoutInflater().inflate(R.layout.fragment_faxian, content, false);
		pages[2] = getLayoutInflater().inflate(R.layout.fragment_news, content, false);
		pages[3] = findViewById(R.id.container_myweihua);
		content.addView(pages[0], 0);
		content.addView(pages[1], 1);
		content.addView(pages[2], 2);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}

		paimaiAdapter = new ShouYeAdapter(this);
		((GridView) pages[0].findViewById(R.id.paimai_list)).setAdapter(paimaiAdapter);
		guwanAdapter = new ShouYeAdapter(this, "古玩");
		((GridView) pages[0].findViewById(R.id.paimai_guwan_list)).setAdapter(guwanAdapter);

		showTab(0);
		getShouye(new RequestParams(), paimaiAdapter, pages[0].findViewById(R.id.layout_paimai));
		RequestParams params = new RequestParams();
		params.put("hl_pp_sz", "古玩");
		getShouye(params, guwanAdapter, pages[0].findViewById(R.id.layout_paimai_guwan));
	}

	/** Loads one list of the lots now on auction; its section shows once it has lots. */
	private void getShouye(RequestParams params, final ShouYeAdapter adapter, final View section) {
		HttpUtil.get(GetCommand.getShouye(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					ShouYePaiMai shouye = new Gson().fromJson(response, ShouYePaiMai.class);
					adapter.setList(shouye.getInfo());
					adapter.notifyDataSetChanged();
					section.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				showTip("因为网络原因，加载失败！");
			}
		});
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		for (int i = 0; i < pages.length; i++) {
			pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			TextView tab = (TextView) findViewById(TAB_IDS[i]);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, i == index ? TAB_ON[i] : TAB_OFF[i], 0, 0);
			tab.setTextColor(getResources().getColor(i == index ? R.color.shouye_font_select : R.color.shouye_font_unselect));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateBottom();
	}

	/** Marks the 发现 and 交流 tabs while they hold news that has not been read. */
	public void updateBottom() {
		findViewById(R.id.img_dot_faxian).setVisibility(SettingsUtils.getIsHasNewMessage(this) ? View.VISIBLE : View.GONE);
		findViewById(R.id.img_dot_jiaoliu).setVisibility(SettingsUtils.getIsHasChatMessage(this) ? View.VISIBLE : View.GONE);
	}
}
