/*
 * Drives an auction lot's page against the test server: opening a lot by its pp_id, placing bids
 * and seeing which ones the page refuses, buying at the fixed price, and following its links to
 * the bid record, chat, the artist search and the user's own auctions. Each test opens screens
 * through lot() or the shared helpers and acts on views by id. It then checks both the shown texts
 * and the rows the server stored, so a pass means the page and the server agree.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalnero.R;
import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.dorrerel.activity.HualangpaiSearchActivity;
import com.dorrerel.activity.MyWeiPaiActivity;
import com.dorrerel.activity.WeiPaiPriceRecordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class AuctionLotTest extends AuctionTestBase {

	/** Opens a lot's page as the auction lists do. */
	private HualangpaiAuctionActivity lot(String ppId) throws Exception {
		// The pp_id extra is the only input the page gets here.
		final HualangpaiAuctionActivity page = start(HualangpaiAuctionActivity.class, new Intent().putExtra("pp_id", ppId));
		// The increment label appears only once the lot's details are on screen, so later text
		// checks never run against an empty page.
		waitFor(() -> texts(page).contains("加价幅度"));
		return page;
	}

	private int bids() {
		// Counts every stored bid, from any lot or user, so tests compare counts before and after
		// rather than against a fixed number.
		return server.table("bids").size();
	}

	@Test
	public void openALotAndBid() throws Exception {
		login("1");
		final HualangpaiAuctionActivity page = lot("4201");
		assertTrue(texts(page).contains("松风图|作者：王松年|送拍店铺：松涛阁>"));
		// Current price 1100, start 1000, increment 100 and fixed price 5000 are the seeded lot's
		// figures that the bid tests below reason from.
		assertTrue(texts(page).contains("现价 ￥1100.00|起拍价：￥1000.00|加价幅度：¥100.00|一口价：¥5000.00"));
		assertTrue(texts(page).contains("结拍时间："));
		final View list = page.findViewById(R.id.layout_bid_list);
		// The bid list puts the newest bid first; here that is the seeded 1100 bid.
		assertTrue(texts(list).startsWith("藏家老王| ¥1100.00"));

		// 1200 is exactly the current price 1100 plus the increment 100, the lowest bid the page
		// accepts.
		type(page, R.id.et_price, "1200");
		tap(page, R.id.tv_chujia);
		waitFor(() -> texts(list).startsWith("墨香阁| ¥1200.00"));
		assertEquals("出价成功", toast());
		assertTrue(texts(page).contains("现价 ￥1200.00"));
		// The earlier bid stays in the list, below the new one.
		assertTrue(texts(list).contains("藏家老王| ¥1100.00"));
		// The new bid is taken as the table's last row, so the server must append bids at the end.
		JsonObject bid = server.table("bids").get(bids() - 1);
		assertEquals("1", bid.get("user_id").getAsString());
		assertEquals(1200, bid.get("price").getAsInt());
	}

	@Test
	public void bidsThatTheRulesRefuse() throws Exception {
		int before = bids();
		HualangpaiAuctionActivity page = lot("4201");
		// This tap comes before login, so the first refusal is the login check, not a price rule.
		tap(page, R.id.tv_chujia);
		assertEquals("您还没有登陆不能进行该操作！", toast());

		// Logging in after the page is open still lets the next tap pass the login check, so the
		// check is made at tap time.
		login("1");
		// below the current price plus the increment
		type(page, R.id.et_price, "1150");
		tap(page, R.id.tv_chujia);
		// The message names the floor 1100 + 100 = 1200.00, so 1150 falls short by 50.
		waitFor(() -> "出价不能低于1200.00元".equals(toast()));

		// after the stop time
		page = lot("4204");
		// Lot 4204 is already past its stop time, and the page shows it as ended before any tap.
		assertTrue(texts(page).contains("已结拍"));
		type(page, R.id.et_price, "5000");
		tap(page, R.id.tv_chujia);
		waitFor(() -> "拍卖已结束".equals(toast()));

		// before the start time; no fixed price to buy at
		page = lot("4203");
		// Lot 4203 has no fixed price, so its buy block is hidden.
		assertFalse(page.findViewById(R.id.layout_yikoujia).isShown());
		tap(page, R.id.tv_chujia);
		waitFor(() -> "拍卖尚未开始".equals(toast()));
		// None of the refused attempts may store a bid.
		assertEquals(before, bids());
	}

	@Test
	public void buyAtTheFixedPrice() throws Exception {
		login("1");
		final HualangpaiAuctionActivity page = lot("4201");
		// No price is typed; the lot's fixed price of 5000 is used.
		tap(page, R.id.tv_fix_price_buy);
		waitFor(() -> texts(page).contains("成交价 ￥5000.00"));
		assertEquals("恭喜您以一口价拍得该作品", toast());
		assertTrue(texts(page).contains("已结拍"));
		JsonObject lot = server.find("lots", "pp_id", "4201");
		// pp_state "1" marks the lot as sold on the server, and buyer_id is the logged-in user.
		assertEquals("1", lot.get("pp_state").getAsString());
		assertEquals("1", lot.get("buyer_id").getAsString());
	}

	@Test
	public void bidRecord() throws Exception {
		// Viewing the bid record needs no login.
		HualangpaiAuctionActivity page = lot("4201");
		tap(page, R.id.tv_price_record);
		final WeiPaiPriceRecordActivity record = follow(page, WeiPaiPriceRecordActivity.class);
		waitFor(() -> texts(record).contains("藏家老王"));
		// The record ranks the single seeded bid of 1100 as number 1.
		assertTrue(texts(record).contains("出价记录|1|藏家老王|¥1100.00|"));
	}

	@Test
	public void contactTheSellerAndSearchTheArtist() throws Exception {
		login("1");
		HualangpaiAuctionActivity page = lot("4201");
		tap(page, R.id.btn_contact);
		// 4001 is the seller of lot 4201; only the Intent's extra is checked, and no chat screen
		// is built.
		assertEquals("4001", started(page, ChatActivity.class).getStringExtra("userId"));

		tap(page, R.id.tv_detail_editor);
		final HualangpaiSearchActivity search = follow(page, HualangpaiSearchActivity.class);
		waitFor(() -> texts(search).contains("松风图"));
		// The search is limited to the lot's artist, so another artist's lot stays out.
		assertFalse(texts(search).contains("草书中堂"));

		// an artist with no lot finds nothing
		final HualangpaiSearchActivity none = start(HualangpaiSearchActivity.class, new Intent().putExtra("editor_name", "无名氏"));
		// When nothing is found, the end of loading is the only sign to wait for before counting
		// rows.
		waitFor(() -> !none.findViewById(R.id.layout_loading).isShown());
		assertEquals(0, ((ListView) none.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void myAuctions() throws Exception {
		// User 4002 placed the seeded bids, and the list shows the lots they bid on.
		login("4002");
		final MyWeiPaiActivity mine = launch(MyWeiPaiActivity.class);
		waitFor(() -> texts(mine).contains("闲章一方"));
		assertTrue(texts(mine).contains("松风图|王松年|我的出价：￥1100.00|现价|￥1100.00"));
		// A sold lot shows the deal price and its state in place of the current price.
		assertTrue(texts(mine).contains("闲章一方|钱石斋|我的出价：￥900.00|成交价|￥900.00|已成交"));
		// A lot this user never bid on stays out of the list.
		assertFalse(texts(mine).contains("草书中堂"));
		ListView list = (ListView) mine.findViewById(R.id.list);
		// Position 1 is the row that opens lot 4201; the check reads the pp_id that the click put.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("4201", started(mine, HualangpaiAuctionActivity.class).getStringExtra("pp_id"));
	}
}
