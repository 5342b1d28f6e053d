/*
 * Exercises the lot submission form and the submitted-lots list against the test server: the
 * form's checks in order, the rows written on success, edits that keep stored values, and the
 * per-row menu. The private submit helper walks the form from the list screen to a saved lot and
 * returns its pp_id, taken from the auction page that the finished form starts. A lot row points
 * to its work row through hl_pp_id, and the work row holds the name, category, kind and pictures.
 * rowOf builds a row view straight from the list's adapter, so that its buttons can be clicked.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.ESongpaiListActivity;
import com.dorrerel.activity.HualangpaiAuctionActivity;
import com.dorrerel.activity.ImageGalleryUrlActivity;
import com.dorrerel.activity.SongpaiActivity;
import com.dorrerel.activity.WeiPaiActivity;
import com.dorrerel.activity.WeiPaiGuwanpaiActivity;
import com.dorrerel.adapter.SongpaiArtListAdapter;
import com.dorrerel.model.SongpaiList;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Submitting a lot (送拍), editing it, and the list of submitted lots with its menu. */
public class ManageSongpaiTest extends ManageTestBase {

	/**
	 * Save is pressed after each field is filled, so each toast shows which check comes next:
	 * picture, name, artist, start price, end time, then the time limit and then the buy-now rule.
	 */
	@Test
	public void submitALotWithAPictureThenEditIt() throws Exception {
		owner();
		ESongpaiListActivity list = launch(ESongpaiListActivity.class);
		tap(list, R.id.save);
		SongpaiActivity songpai = follow(list, SongpaiActivity.class);
		assertEquals("3001", songpai.getIntent().getStringExtra("hl_id"));
		String[][] steps = { { "请添加拍品图片", "" }, { "请输入拍品名称", "" }, { "请选择作者", "" }, { "请输入起拍价", "" },
				{ "请设置结拍时间", "" } };
		tap(songpai, R.id.save);
		assertEquals(steps[0][0], toast());
		tap(songpai, R.id.img_art);
		answer(songpai, picture());
		tap(songpai, R.id.save);
		assertEquals(steps[1][0], toast());
		type(songpai, R.id.et_name, "寒林图");
		tap(songpai, R.id.save);
		assertEquals(steps[2][0], toast());
		tap(songpai, R.id.layout_author);
		answer(songpai, artist("3001", "李墨白"));
		tap(songpai, R.id.save);
		assertEquals(steps[3][0], toast());
		type(songpai, R.id.et_start_price, "1000");
		type(songpai, R.id.et_jiajiafudu, "100");
		type(songpai, R.id.et_yikoujia, "1050");
		tap(songpai, R.id.save);
		assertEquals(steps[4][0], toast());
		tap(songpai, R.id.jiepaishijian);
		// Five days is over the 72-hour limit of the form; the two days picked next are within it.
		pickDaysFromNow(5);
		tap(songpai, R.id.save);
		assertEquals("微拍最长时间不能超过72小时", toast());
		tap(songpai, R.id.jiepaishijian);
		pickDaysFromNow(2);
		tap(songpai, R.id.save);
		// With a start of 1000 and a step of 100, a buy-now price of 1050 is refused because it
		// must exceed 1000 + 100 = 1100. The 3000 typed next passes.
		assertEquals("一口价必须大于起拍价+加价幅度", toast());
		type(songpai, R.id.et_yikoujia, "3000");
		// The rb_guwan radio sets the category, which is later stored as 古玩 in hl_pp_sz.
		tap(songpai, R.id.rb_guwan);
		tap(songpai, R.id.save);
		waitFor(songpai::isFinishing);
		Intent page = shadowOf(songpai).getNextStartedActivity();
		assertEquals(HualangpaiAuctionActivity.class.getName(), page.getComponent().getClassName());
		// A freshly saved lot opens its page with enter_type 1.
		assertEquals(1, page.getIntExtra("enter_type", 0));
		String ppId = page.getStringExtra("pp_id");
		JsonObject lot = row("lots", "pp_id", ppId);
		assertEquals(1000, lot.get("pp_start_price").getAsDouble(), 0);
		assertEquals("3000", lot.get("pp_ykprice").getAsString());
		// pp_stoptime is in epoch seconds; two days is 172800 seconds, with 120 seconds allowed
		// either way for when the picker read the clock.
		assertEquals(2 * 86400, lot.get("pp_stoptime").getAsLong() - System.currentTimeMillis() / 1000, 120);
		// A save writes two rows: the lot, and the work it names by hl_pp_id, which carries the
		// name, category, shop and uploaded picture.
		String work = lot.get("hl_pp_id").getAsString();
		assertEquals("寒林图", field("works", "hl_pp_id", work, "hl_pp_name"));
		assertEquals("古玩", field("works", "hl_pp_id", work, "hl_pp_sz"));
		assertEquals("3001", field("works", "hl_pp_id", work, "hl_id"));
		assertTrue(field("works", "hl_pp_id", work, "hl_pp_quick_view").contains("/upload/"));

		// edited as the owner's lists open it
		SongpaiActivity edit = start(SongpaiActivity.class, new Intent().putExtra("workType", 1).putExtra("pp_id", ppId));
		waitFor(() -> "寒林图".equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()));
		type(edit, R.id.et_start_price, "900");
		tap(edit, R.id.save);
		waitFor(edit::isFinishing);
		// Only the start price changes to 900; the buy-now price of 3000 must stay as stored.
		assertEquals(900, row("lots", "pp_id", ppId).get("pp_start_price").getAsDouble(), 0);
		assertEquals("3000", field("lots", "pp_id", ppId, "pp_ykprice"));
	}

	/**
	 * Submits a lot of a category (its radio) and kind (its entry), with pictures in its first slots, from the list of
	 * submitted lots; gives its id.
	 */
	private String submit(String name, int category, int kind, int pictures) throws Exception {
		ESongpaiListActivity list = launch(ESongpaiListActivity.class);
		tap(list, R.id.save);
		SongpaiActivity songpai = follow(list, SongpaiActivity.class);
		// Slots fill in order starting at img_art. A pictures value above 3 would run past this
		// array.
		int[] slots = { R.id.img_art, R.id.img_art_local1, R.id.img_art_local2 };
		for (int i = 0; i < pictures; i++) {
			tap(songpai, slots[i]);
			answer(songpai, picture());
		}
		type(songpai, R.id.et_name, name);
		tap(songpai, R.id.layout_author);
		answer(songpai, artist("3001", "李墨白"));
		type(songpai, R.id.et_start_price, "1000");
		tap(songpai, R.id.jiepaishijian);
		pickDaysFromNow(2);
		tap(songpai, category);
		((Spinner) songpai.findViewById(R.id.new_work_type)).setSelection(kind);
		tap(songpai, R.id.save);
		waitFor(songpai::isFinishing);
		// The pp_id comes from the auction page that the finished form started.
		return shadowOf(songpai).getNextStartedActivity().getStringExtra("pp_id");
	}

	/**
	 * A 书画 lot of kind 1 and a 古玩 lot of kind 6 are checked in the filtered auction lists. Each
	 * filter tap must bring in the new lot and drop the seed lot shown before filtering.
	 */
	@Test
	public void lotsOfAKindAreListedUnderItAndAnEditKeepsIt() throws Exception {
		owner();
		submit("寒林图", R.id.rb_shuhua, 1, 1);
		String antique = submit("玉山子", R.id.rb_guwan, 6, 1);
		MainActivity main = launch(MainActivity.class);
		tap(main, R.id.tv_paimai);
		WeiPaiActivity weipai = follow(main, WeiPaiActivity.class);
		// view0 is a field of WeiPaiActivity, read through AuctionTestBase.field, and holds the
		// list being checked.
		View pre = AuctionTestBase.field(weipai, "view0").findViewById(R.id.list_pre);
		waitFor(() -> AuctionTestBase.texts(pre).contains("草书中堂"));
		tap(weipai, R.id.iv_guohua);
		waitFor(() -> AuctionTestBase.texts(pre).contains("寒林图") && !AuctionTestBase.texts(pre).contains("草书中堂"));
		tap(main, R.id.layout_paimai_guwan_title);
		WeiPaiGuwanpaiActivity guwan = follow(main, WeiPaiGuwanpaiActivity.class);
		View guwanPre = guwan.findViewById(R.id.list_pre);
		waitFor(() -> AuctionTestBase.texts(guwanPre).contains("紫檀笔筒"));
		tap(guwan, R.id.iv_yucui);
		waitFor(() -> AuctionTestBase.texts(guwanPre).contains("玉山子") && !AuctionTestBase.texts(guwanPre).contains("紫檀笔筒"));

		// an edit of the name starts from the lot's category and kind, and keeps them
		SongpaiActivity edit = start(SongpaiActivity.class, new Intent().putExtra("workType", 1).putExtra("pp_id", antique));
		waitFor(() -> "玉山子".equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()));
		assertEquals("玉翠珠宝", ((Spinner) edit.findViewById(R.id.new_work_type)).getSelectedItem().toString());
		type(edit, R.id.et_name, "玉山子摆件");
		tap(edit, R.id.save);
		waitFor(edit::isFinishing);
		String work = field("lots", "pp_id", antique, "hl_pp_id");
		// Name, category and kind are joined with | so that one assert shows which of them
		// changed.
		assertEquals("玉山子摆件|古玩|玉翠珠宝", field("works", "hl_pp_id", work, "hl_pp_name") + "|"
				+ field("works", "hl_pp_id", work, "hl_pp_sz") + "|" + field("works", "hl_pp_id", work, "hl_pp_type"));
	}

	/**
	 * After a rename, the lot page still opens the viewer on picture 1 of 3, so the two extra
	 * pictures survive the edit.
	 */
	@Test
	public void aLotWithThreePicturesKeepsThemWhenRenamed() throws Exception {
		owner();
		String ppId = submit("秋山图", R.id.rb_shuhua, 1, 3);
		SongpaiActivity edit = start(SongpaiActivity.class, new Intent().putExtra("workType", 1).putExtra("pp_id", ppId));
		waitFor(() -> "秋山图".equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()));
		type(edit, R.id.et_name, "秋山行旅图");
		tap(edit, R.id.save);
		waitFor(edit::isFinishing);
		HualangpaiAuctionActivity page = start(HualangpaiAuctionActivity.class, new Intent().putExtra("pp_id", ppId));
		waitFor(() -> AuctionTestBase.texts(page).contains("秋山行旅图"));
		tap(page, R.id.img_art);
		assertEquals("1/3", ((TextView) follow(page, ImageGalleryUrlActivity.class).findViewById(R.id.indicator)).getText().toString());
	}

	@Test
	public void editRefusedByTheServerOnceTheLotHasABid() throws Exception {
		owner();
		SongpaiActivity edit = start(SongpaiActivity.class, new Intent().putExtra("workType", 1).putExtra("pp_id", "3001"));
		// The form loads 3001's stored values before the bid exists, so its own data cannot know
		// of the bid, and the refusal has to come from the server.
		waitFor(() -> "松下问童".equals(((EditText) edit.findViewById(R.id.et_name)).getText().toString()));
		bid("3001", 500);
		type(edit, R.id.et_start_price, "400");
		tap(edit, R.id.save);
		waitFor(() -> "该作品已有人出价，不能编辑".equals(toast()));
		// The start price stays at 500.
		assertEquals(500, row("lots", "pp_id", "3001").get("pp_start_price").getAsDouble(), 0);
	}

	private static View rowOf(ESongpaiListActivity activity, String ppId) {
		ListView list = (ListView) activity.findViewById(R.id.list);
		SongpaiArtListAdapter adapter = (SongpaiArtListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Lots are matched by pp_id, and the test fails with an AssertionError if no loaded
			// lot has that id.
			if (((SongpaiList.Songpai) adapter.getItem(i)).getPp_id().equals(ppId)) {
				return adapter.getView(i, null, list);
			}
		}
		throw new AssertionError("no lot " + ppId);
	}

	/**
	 * The list has five lots. 3001 is running with no bid and gets a two-item menu whose item 1
	 * cancels it. 3002 has a bid, so item 0 refuses to edit it. 3004 has ended with a bid and gets
	 * a third item that confirms the sale.
	 */
	@Test
	public void submittedLotsCancelAndConfirmASale() throws Exception {
		owner();
		// the passed lot 3004 got a bid before its end, the running 3002 has one
		bid("3004", 700);
		bid("3002", 800);
		ESongpaiListActivity list = launch(ESongpaiListActivity.class);
		waitFor(() -> ((ListView) list.findViewById(R.id.list)).getAdapter().getCount() == 5);

		// a sale is confirmed only on an ended lot with a bid, whatever row was drawn before
		rowOf(list, "3004");
		View running = rowOf(list, "3001");
		running.findViewById(R.id.more).performClick();
		// A running lot without a bid gets exactly two items.
		assertEquals(2, dialog().getListView().getAdapter().getCount());
		chooseItem(1);
		press(DialogInterface.BUTTON_NEGATIVE);
		waitFor(() -> "取消送拍操作成功！".equals(toast()));
		assertNull(row("lots", "pp_id", "3001"));

		rowOf(list, "3002").findViewById(R.id.more).performClick();
		chooseItem(0);
		// The edit refusal is read at once, without waiting.
		assertEquals("该作品已有人出价，不能编辑", toast());

		rowOf(list, "3004").findViewById(R.id.more).performClick();
		assertEquals(3, dialog().getListView().getAdapter().getCount());
		chooseItem(2);
		waitFor(() -> field("lots", "pp_id", "3004", "out_trade_no") != null);
		// Confirming sets pp_state to "1" and records out_trade_no on the lot. The order found by
		// it names collector 3002 as buyer at the bid price of 700.
		assertEquals("1", field("lots", "pp_id", "3004", "pp_state"));
		String trade = field("lots", "pp_id", "3004", "out_trade_no");
		assertEquals("3002", field("orders", "out_trade_no", trade, "user_id"));
		assertEquals("700", field("orders", "out_trade_no", trade, "trade_price"));
		assertNull(field("orders", "out_trade_no", trade, "pay_time").equals("0000-00-00 00:00:00") ? null : "paid");
	}
}
