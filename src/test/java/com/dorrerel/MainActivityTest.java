package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dalnero.R;
import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

	@Test
	public void frontPageShowsTheLotsOnAuctionNowAndOpensThem() throws Exception {
		JsonObject bid = new JsonObject();
		bid.addProperty("pp_id", "202");
		bid.addProperty("price", 620);
		server.table("bids").add(bid);

		MainActivity main = launch(MainActivity.class);
		final GridView paimai = (GridView) main.findViewById(R.id.paimai_list);
		final GridView guwan = (GridView) main.findViewById(R.id.paimai_guwan_list);
		waitFor(() -> paimai.getChildCount() > 1 && guwan.getChildCount() > 0);

		// each lot of the seed's paintings on auction now with its latest price: the highest bid, else the start
		List<String> paintings = shownTexts(paimai);
		assertTrue(paintings.toString(), paintings.containsAll(Arrays.asList("林清远", "现价￥950.00", "周若水", "现价￥620.00")));
		// the lot that starts tomorrow and the antique stay out of the paintings' list
		assertFalse(paintings.contains("现价￥1200.00") || paintings.contains("陈古斋"));
		// antiques show the work's name
		assertTrue(shownTexts(guwan).containsAll(Arrays.asList("青花缠枝莲纹瓶", "现价￥3000.00")));

		// a tap on a lot of either list opens that lot's page: the cell shown, its pp_id, the work's name
		String[][] lots = { { "林清远", "201", "春江晚景" }, { "青花缠枝莲纹瓶", "203", "青花缠枝莲纹瓶" } };
		GridView[] grids = { paimai, guwan };
		for (int i = 0; i < grids.length; i++) {
			int cell = 0;
			while (!shownTexts(grids[i].getChildAt(cell)).contains(lots[i][0])) {
				cell++;
			}
			grids[i].performItemClick(grids[i].getChildAt(cell), cell, cell);
			Intent tapped = shadowOf(main).getNextStartedActivity();
			assertEquals(HualangpaiAuctionActivity.class.getName(), tapped.getComponent().getClassName());
			assertEquals(lots[i][1], tapped.getStringExtra("pp_id"));
			HualangpaiAuctionActivity lot = Robolectric.buildActivity(HualangpaiAuctionActivity.class, tapped).setup().get();
			String name = lots[i][2];
			waitFor(() -> shownTexts(lot.getWindow().getDecorView()).contains(name));
		}
	}

	/** The title of the page that the user sees in the tab area: the first text on it that is a title. */
	private static String shownTitles(View content) {
		for (String text : shownTexts(content)) {
			if (TITLES.contains(text)) {
				return text;
			}
		}
		return "";
	}

	/** The title of each tab's page: logged out, 我的 shows the login page. */
	private static final List<String> TITLES = Arrays.asList("首页", "发现", "交流", "登录");

	@Test
	public void tabsSwitchInPlace() {
		MainActivity main = launch(MainActivity.class);
		View content = main.findViewById(R.id.tab_content);
		assertEquals("首页", shownTitles(content));
		int[] tabs = { R.id.tv_faxian, R.id.tv_jiaoliu, R.id.tv_my, R.id.tv_shouye };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(TITLES.get((i + 1) % 4), shownTitles(content));
		}
		// the home page is the same view as before, not a new one
		assertSame(content, main.findViewById(R.id.paimai_list).getParent().getParent().getParent().getParent());
	}
}
