/*
 * The app's home screen: four tab pages stacked in tab_content, three inflated here and the fourth
 * being the layout's own MyDorreRelFragment container, switched from a bottom bar. onCreate makes
 * this activity the click listener of every tab and entry, adds the fragments on a fresh start,
 * and loads two auction lists into the home page's grids through getShouye. onClick either
 * switches pages through showTab or starts a screen through open with an enter_type. Showing tab 2
 * reloads the follows list, and onResume repeats that and refreshes the unread dots.
 */
package com.dorrerel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dorrerel.activity.CustomActivity;
import com.dorrerel.activity.EditLoveArtistActivity;
import com.dorrerel.activity.EssayMainActivity;
import com.dorrerel.activity.GalleryArtLoveActivity;
import com.dorrerel.activity.GalleryArtMainActivity;
import com.dorrerel.activity.GalleryGuwanMainActivity;
import com.dorrerel.activity.GalleryMainActivity;
import com.dorrerel.activity.HemaiListActivity;
import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.dorrerel.activity.OrderListActivity;
import com.dorrerel.activity.TuluListActivity;
import com.dorrerel.activity.WeiPaiActivity;
import com.dorrerel.activity.WeiPaiGuwanpaiActivity;
import com.dorrerel.activity.WeishareMainActivity;
import com.dorrerel.activity.WrapperActivity;
import com.dorrerel.activity.XinRuiListActivity;
import com.dorrerel.adapter.ShouYeAdapter;
import com.dorrerel.fragment.GroupFragment;
import com.dorrerel.fragment.MyAttentionFragment;
import com.dorrerel.fragment.MyDorreRelFragment;
import com.dorrerel.model.ShouYePaiMai;
import com.dorrerel.util.GetCommand;
import com.dorrerel.util.HttpUtil;
import com.dorrerel.util.SettingsUtils;
import com.dalnero.R;

public class MainActivity extends WrapperActivity implements AdapterView.OnItemClickListener {

	/**
	 * TAB_IDS, TAB_ON and TAB_OFF are parallel by index: the same i picks the tab view, its two
	 * icons and the page in pages.
	 */
	private static final int[] TAB_IDS = { R.id.tv_shouye, R.id.tv_faxian, R.id.tv_jiaoliu, R.id.tv_my };
	private static final int[] TAB_ON = { R.drawable.shouye_on, R.drawable.faxian_on, R.drawable.jiaoliu_on, R.drawable.my_on };
	private static final int[] TAB_OFF = { R.drawable.shouye_off, R.drawable.faxian_off, R.drawable.jiaoliu_off, R.drawable.my_off };
	/** The entries of the 首页 and 发现 pages to the screens that they open. */
	private static final int[] ENTRY_IDS = { R.id.tv_paimai, R.id.iv_official_pai, R.id.tv_shufazihua, R.id.tv_guwan,
			R.id.tv_custom, R.id.tv_jigoupaimai, R.id.layout_paimai_title, R.id.layout_paimai_guwan_title,
			R.id.layout_love_title, R.id.tv_add_artist, R.id.layout_taohua_title, R.id.layout_guwan_title,
			R.id.layout_shuhuaquan, R.id.layout_zhibo, R.id.tv_xinrui, R.id.tv_hemai, R.id.tv_essay, R.id.tv_jigou };

	/** The four tab pages, shown and hidden in place so that none loses its state. */
	private View[] pages = new View[4];
	/**
	 * Two adapters of one class: the plain one is filled by an unfiltered request, the one built
	 * with "古玩" by a request filtered on hl_pp_sz 古玩.
	 */
	private ShouYeAdapter paimaiAdapter;
	private ShouYeAdapter guwanAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Kept in a static of the application class, where it can be read outside this activity.
		DorrerelAplication.MainActivityProccessId = Process.myPid();

		ViewGroup content = (ViewGroup) findViewById(R.id.tab_content);
		// Inflated with attachToRoot false so they can be added at fixed indexes 0 to 2 below; the
		// fourth page is already part of activity_main.
		pages[0] = getLayoutInflater().inflate(R.layout.head_shouye, content, false);
		pages[1] = getLayoutInflater().inflate(R.layout.fragment_faxian, content, false);
		pages[2] = getLayoutInflater().inflate(R.layout.fragment_news, content, false);
		pages[3] = findViewById(R.id.container_myweihua);
		content.addView(pages[0], 0);
		content.addView(pages[1], 1);
		content.addView(pages[2], 2);
		// One listener for every tab and entry; onClick tells them apart by view id.
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		for (int id : ENTRY_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// Only on a fresh start: after a restore the fragment manager recreates these fragments
		// itself, and adding them again would put a second copy into each container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container_group, new GroupFragment())
					.add(R.id.container_attention, new MyAttentionFragment()).commit();
			getSupportFragmentManager().beginTransaction().add(R.id.container_myweihua, new MyDorreRelFragment()).commit();
		}

		paimaiAdapter = new ShouYeAdapter(this);
		((GridView) pages[0].findViewById(R.id.paimai_list)).setAdapter(paimaiAdapter);
		guwanAdapter = new ShouYeAdapter(this, "古玩");
		((GridView) pages[0].findViewById(R.id.paimai_guwan_list)).setAdapter(guwanAdapter);
		((GridView) pages[0].findViewById(R.id.paimai_list)).setOnItemClickListener(this);
		((GridView) pages[0].findViewById(R.id.paimai_guwan_list)).setOnItemClickListener(this);

		// Tab 0 is shown first; a list's section changes visibility only once its request
		// succeeds.
		showTab(0);
		// Empty params fetch the unfiltered list, and the second call adds hl_pp_sz=古玩. The two
		// requests run independently and may finish in either order.
		getShouye(new RequestParams(), paimaiAdapter, pages[0].findViewById(R.id.layout_paimai));
		RequestParams params = new RequestParams();
		params.put("hl_pp_sz", "古玩");
		getShouye(params, guwanAdapter, pages[0].findViewById(R.id.layout_paimai_guwan));
	}

	/** Loads one list of the lots now on auction; its section shows once it has lots. */
	private void getShouye(RequestParams params, final ShouYeAdapter adapter, final View section) {
		// On success the JSON is parsed into ShouYePaiMai and its info list becomes the adapter's
		// list. A parse error is only printed, which leaves the grid and section as they were.
		HttpUtil.get(GetCommand.getShouye(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					ShouYePaiMai shouye = new Gson().fromJson(response, ShouYePaiMai.class);
					adapter.setList(shouye.getInfo());
					adapter.notifyDataSetChanged();
					// Example: an info list of 6 lots shows the section, and an empty one hides it
					// with GONE so it takes no space.
					section.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				Log.e(TAG, " onFailure" + error.toString());
				// Each list that fails shows its own tip, so one lost connection can show it
				// twice.
				showTip("因为网络原因，加载失败！");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A tab id matches at most one index. No tab id is a case of the switch below, so a tab
		// click only switches pages.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				showTab(i);
			}
		}
		switch (v.getId()) {
		case R.id.tv_paimai:
		case R.id.layout_paimai_title:
			// Entries that lead to the same screen share a case. iv_official_pai opens
			// WeiPaiActivity too, but with enter_type 4 instead of 0.
			open(WeiPaiActivity.class, 0);
			break;
		case R.id.iv_official_pai:
			open(WeiPaiActivity.class, 4);
			break;
		case R.id.layout_paimai_guwan_title:
			open(WeiPaiGuwanpaiActivity.class, 0);
			break;
		case R.id.tv_shufazihua:
		case R.id.layout_taohua_title:
			open(GalleryArtMainActivity.class, 0);
			break;
		case R.id.tv_guwan:
		case R.id.layout_guwan_title:
			open(GalleryGuwanMainActivity.class, 0);
			break;
		case R.id.tv_custom:
			open(CustomActivity.class, 0);
			break;
		case R.id.tv_jigoupaimai:
			open(TuluListActivity.class, 0);
			break;
		case R.id.layout_love_title:
			open(GalleryArtLoveActivity.class, 0);
			break;
		case R.id.tv_add_artist:
			// Unlike the others, this sends enter_type 5 together with the user's love-editor data
			// read from settings under "data".
			Intent intent = new Intent(this, EditLoveArtistActivity.class);
			intent.putExtra("enter_type", 5);
			intent.putExtra("data", SettingsUtils.getUser_love_editor(this));
			startActivity(intent);
			break;
		case R.id.layout_shuhuaquan:
			open(WeishareMainActivity.class, 0);
			break;
		case R.id.layout_zhibo:
			open(OrderListActivity.class, 0);
			break;
		case R.id.tv_xinrui:
			open(XinRuiListActivity.class, 0);
			break;
		case R.id.tv_hemai:
			open(HemaiListActivity.class, 0);
			break;
		case R.id.tv_essay:
			open(EssayMainActivity.class, 0);
			break;
		case R.id.tv_jigou:
			open(GalleryMainActivity.class, 0);
			break;
		}
	}

	/** A tap on a lot of either list opens the lot's page. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, HualangpaiAuctionActivity.class);
		// Both grids share this listener: getItemAtPosition returns the ShouYePaiMaiModel from
		// whichever grid was tapped, and only its pp_id is passed on.
		intent.putExtra("pp_id", ((ShouYePaiMai.ShouYePaiMaiModel) parent.getItemAtPosition(position)).getPp_id());
		startActivity(intent);
	}

	/** Opens a screen on its page enter_type. */
	private void open(Class<?> screen, int enterType) {
		Intent intent = new Intent(this, screen);
		intent.putExtra("enter_type", enterType);
		startActivity(intent);
	}

	private void showTab(int index) {
		// Every page other than index becomes GONE. Each tab's top icon and text colour switch to
		// the on or off set together.
		for (int i = 0; i < pages.length; i++) {
			pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			TextView tab = (TextView) findViewById(TAB_IDS[i]);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, i == index ? TAB_ON[i] : TAB_OFF[i], 0, 0);
			tab.setTextColor(getResources().getColor(i == index ? R.color.shouye_font_select : R.color.shouye_font_unselect));
		}
		// Tab 2 (tv_jiaoliu) reloads its follows from page 1 each time it is shown, not only on
		// the first visit.
		if (index == 2) {
			// the follows of whoever is signed in now, as the server holds them
			((MyAttentionFragment) getSupportFragmentManager().findFragmentById(R.id.container_attention)).loadData(1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateBottom();
		// Returning while page 2 is visible re-runs showTab(2) so the follows list is reloaded;
		// the other pages keep what they had loaded.
		if (pages[2].getVisibility() == View.VISIBLE) {
			showTab(2);
		}
	}

	/** Marks the 发现 and 交流 tabs while they hold news that has not been read. */
	public void updateBottom() {
		// The new-message flag drives two dots, one on the 发现 tab and one inside the 发现 page
		// itself; the chat flag drives the 交流 dot.
		findViewById(R.id.img_dot_faxian).setVisibility(SettingsUtils.getIsHasNewMessage(this) ? View.VISIBLE : View.GONE);
		pages[1].findViewById(R.id.img_dot).setVisibility(SettingsUtils.getIsHasNewMessage(this) ? View.VISIBLE : View.GONE);
		findViewById(R.id.img_dot_jiaoliu).setVisibility(SettingsUtils.getIsHasChatMessage(this) ? View.VISIBLE : View.GONE);
	}
}
