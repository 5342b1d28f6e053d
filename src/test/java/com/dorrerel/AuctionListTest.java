/*
 * Checks the auction list screens opened from the home page against the lots, sales and channels
 * in the server's seed. Each test taps through from MainActivity and follows the screen that was
 * started. It waits for a known title in the list texts, then checks which titles each list holds
 * and which screen a tap starts.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalnero.R;
import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.dorrerel.adapter.HualangpaiListAdapter;
import com.dorrerel.activity.OrderListActivity;
import com.dorrerel.activity.SongpaiActivity;
import com.dorrerel.activity.WebViewActivity;
import com.dorrerel.activity.WeiPaiActivity;
import com.dorrerel.activity.WeiPaiGuwanpaiActivity;
import com.dorrerel.util.SettingsUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AuctionListTest extends AuctionTestBase {

	@Test
	public void paintingAuctionsByTabAndCategory() throws Exception {
		MainActivity main = launch(MainActivity.class);
		tap(main, R.id.tv_paimai);
		WeiPaiActivity weipai = follow(main, WeiPaiActivity.class);
		// Each tab page has its own list_today and list_pre, so the page view is read from the
		// activity by name first.
		View page0 = field(weipai, "view0");
		final View today = page0.findViewById(R.id.list_today), pre = page0.findViewById(R.id.list_pre);
		waitFor(() -> texts(pre).contains("松风图"));
		// today: the lots that stop within a day; the other list: all lots but the antiques
		assertTrue(texts(today).contains("松风图|王松年|¥1100.00|该画家有12人喜欢"));
		assertFalse(texts(today).contains("草书中堂"));
		assertTrue(texts(pre).contains("草书中堂"));
		assertFalse(texts(pre).contains("紫檀笔筒"));
		// The history summary must show a positive count and a decimal total; the pattern accepts
		// whatever totals the seed gives.
		assertTrue(texts(weipai).matches(".*历史成交[1-9][0-9]*件\\|成交总额[0-9.]+元.*"));

		// a category replaces both lists, the today list too
		tap(weipai, R.id.iv_shufa);
		waitFor(() -> !texts(pre).contains("松风图"));
		assertTrue(texts(pre).contains("草书中堂"));
		assertTrue(texts(today).contains("行书条幅"));
		assertFalse(texts(today).contains("松风图"));

		// the preview tab: the lots that have not started
		tap(weipai, R.id.text2);
		final View preview = field(weipai, "view2").findViewById(R.id.list_pre);
		waitFor(() -> texts(preview).contains("秋色油画"));
		assertFalse(texts(preview).contains("松风图"));

		// a lot's picture opens its page
		ListView list = (ListView) today;
		// Child 0 of the list is its header, so child 1 is the first lot. It matches item 0 of the
		// wrapped adapter, which holds the lots without the header.
		list.getChildAt(1).findViewById(R.id.img_art1).performClick();
		HualangpaiListAdapter adapter = (HualangpaiListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(adapter.getList().get(0).getPp_id(), started(weipai, HualangpaiAuctionActivity.class).getStringExtra("pp_id"));
	}

	@Test
	public void officialSalesOpenOnTheirPageAndPage() throws Exception {
		// Ten more sales are copied from sale 4803 with the ids 4850 to 4859. They push the ended
		// list past its first page, so 往期专场9 shows only after paging.
		for (int i = 0; i < 10; i++) {
			// deepCopy leaves the seed record untouched while each copy gets its own id and name.
			JsonObject sale = server.find("specials", "special_id", "4803").deepCopy();
			sale.addProperty("special_id", String.valueOf(4850 + i));
			sale.addProperty("special_name", "往期专场" + i);
			server.table("specials").add(sale);
		}
		MainActivity main = launch(MainActivity.class);
		tap(main, R.id.iv_official_pai);
		WeiPaiActivity weipai = follow(main, WeiPaiActivity.class);
		final View page = field(weipai, "view4");
		waitFor(() -> texts(page).contains("春季书画专场"));
		assertTrue(texts(page.findViewById(R.id.layout_official_pre)).contains("夏季瓷器专场"));
		final View ended = page.findViewById(R.id.layout_official_history);
		assertTrue(texts(ended).contains("冬季杂项专场"));
		assertFalse(texts(ended).contains("往期专场9"));

		// opening loaded the first page once, so pulling up brings the second
		pull(page.findViewById(R.id.main_pull_refresh_view), true);
		waitFor(() -> texts(ended).contains("往期专场9"));
	}

	@Test
	public void antiqueAuctionsByCategory() throws Exception {
		MainActivity main = launch(MainActivity.class);
		tap(main, R.id.layout_paimai_guwan_title);
		WeiPaiGuwanpaiActivity guwan = follow(main, WeiPaiGuwanpaiActivity.class);
		final View today = guwan.findViewById(R.id.list_today), pre = guwan.findViewById(R.id.list_pre);
		waitFor(() -> texts(pre).contains("和田玉牌"));
		assertTrue(texts(today).contains("紫檀笔筒"));
		assertTrue(texts(pre).contains("青花缠枝莲纹瓶"));
		assertFalse(texts(guwan).contains("松风图"));
		// antiques show no artist
		assertFalse(texts(guwan).contains("该画家有"));

		// jade: none ends within a day, so the today list goes
		tap(guwan, R.id.iv_yucui);
		waitFor(() -> !texts(pre).contains("紫檀笔筒"));
		assertTrue(texts(pre).contains("和田玉牌"));
		assertFalse(today.isShown());
	}

	@Test
	public void putOwnWorkUpForAuctionAndTutorial() {
		WeiPaiActivity weipai = launch(WeiPaiActivity.class);
		// The save button on this screen opens the tutorial web page.
		tap(weipai, R.id.save);
		assertEquals("操作指南", started(weipai, WebViewActivity.class).getStringExtra("title"));

		tap(weipai, R.id.iv_songpai);
		assertEquals("请先注册成为微画用户！", toast());

		// a user without a shop is offered one
		login("1");
		tap(weipai, R.id.iv_songpai);
		assertEquals("只有店主才可以送拍作品", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// a shop owner goes to the lot submission with the shop
		login("4001");
		// login() stores no shop id, so it is set here, and the submission screen receives it as
		// hl_id.
		SettingsUtils.setGalleryID(RuntimeEnvironment.getApplication(), "4001");
		tap(weipai, R.id.iv_songpai);
		assertEquals("4001", started(weipai, SongpaiActivity.class).getStringExtra("hl_id"));
	}

	@Test
	public void liveChannelList() throws Exception {
		MainActivity main = launch(MainActivity.class);
		tap(main, R.id.layout_zhibo);
		final OrderListActivity live = follow(main, OrderListActivity.class);
		waitFor(() -> texts(live).contains("鉴宝讲堂"));
		assertTrue(texts(live).contains("直播频道"));
		// A channel entry joins the channel name, the sale name and a start label.
		assertTrue(texts(live).contains("春拍现场直播|嘉德春拍书画专场|开始："));
	}
}
