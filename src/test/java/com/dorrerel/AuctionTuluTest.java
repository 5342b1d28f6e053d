/*
 * Tests the catalogue screens: the list of current and past catalogues, a catalogue's works with
 * their search, sharing and collecting, and a search across all catalogues by artist. catalogues()
 * reaches the list from the main page. Each test then walks the screens through the Intents they
 * start and checks shown texts and the server's collection rows. Rows are reached with getChildAt,
 * so each row must be laid out.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalnero.R;
import com.dorrerel.activity.ArtShareActivity;
import com.dorrerel.activity.TuluArtListActivity;
import com.dorrerel.activity.TuluListActivity;
import com.dorrerel.activity.TuluSearchListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** On a tall screen, where a catalogue's rows all show. */
@Config(qualifiers = "h1200dp")
public class AuctionTuluTest extends AuctionTestBase {

	private TuluListActivity catalogues() throws Exception {
		MainActivity main = launch(MainActivity.class);
		tap(main, R.id.tv_jigoupaimai);
		final TuluListActivity tulu = follow(main, TuluListActivity.class);
		// The first current catalogue's name marks that the list has loaded.
		waitFor(() -> texts(tulu).contains("嘉德春拍"));
		return tulu;
	}

	@Test
	public void cataloguesCurrentAndPastAndTheirWorks() throws Exception {
		TuluListActivity tulu = catalogues();
		// The pager's two pages, current and past, are read by reflection through field().
		final View current = field(tulu, "view"), past = field(tulu, "view1");
		assertTrue(texts(current).contains("嘉德春拍|时间："));
		// Past catalogues stay off the current page.
		assertFalse(texts(current).contains("保利秋拍"));
		// text2 switches to the past tab, which loads its own list.
		tap(tulu, R.id.text2);
		waitFor(() -> texts(past).contains("保利秋拍|时间："));

		ListView list = (ListView) current.findViewById(R.id.list);
		// Opening row 0 starts the works screen, with that catalogue's data carried in the Intent.
		list.performItemClick(list.getChildAt(0), 0, 0);
		final TuluArtListActivity works = follow(tulu, TuluArtListActivity.class);
		waitFor(() -> texts(works).contains("墨竹"));
		assertTrue(texts(works).contains("嘉德春拍|时间：20"));
		assertTrue(texts(works).contains("地址：北京国际饭店"));
		// The hammer-price field is empty for this work.
		assertTrue(texts(works).contains("序号：101|名称：溪山行旅|黄宾虹|68×136cm|起拍价：200000|落锤价：|收藏"));

		// Searching inside the catalogue by artist keeps only that artist's works.
		type(works, R.id.et_search_content, "郑板桥");
		tap(works, R.id.search);
		waitFor(() -> !texts(works).contains("溪山行旅"));
		assertTrue(texts(works).contains("墨竹"));
		tap(works, R.id.share);
		// The share Intent carries type 3 from a catalogue's works screen.
		assertEquals(3, started(works, ArtShareActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void searchAllCataloguesByArtist() throws Exception {
		TuluListActivity tulu = catalogues();
		// The search box sits on the current page, so it is read from that page's view rather than
		// from the activity.
		View current = field(tulu, "view");
		((android.widget.EditText) current.findViewById(R.id.et_search_content)).setText("黄宾虹");
		current.findViewById(R.id.search).performClick();
		// The all-catalogues search starts a screen of its own.
		final TuluSearchListActivity search = follow(tulu, TuluSearchListActivity.class);
		waitFor(() -> texts(search).contains("黄山云海"));
		assertTrue(texts(search).contains("黄宾虹的图录作品"));
		// The artist's works come from both catalogues, and other artists' works are left out.
		assertTrue(texts(search).contains("溪山行旅"));
		assertFalse(texts(search).contains("墨竹"));

		// a work's catalogue opens with its time and place
		ListView list = (ListView) search.findViewById(R.id.list);
		// The order-number view in row 1, not the row itself, opens that work's catalogue, here
		// the past one.
		list.getChildAt(1).findViewById(R.id.tv_order).performClick();
		final TuluArtListActivity works = follow(search, TuluArtListActivity.class);
		waitFor(() -> texts(works).contains("黄山云海"));
		assertTrue(texts(works).contains("保利秋拍|时间：20"));
		assertTrue(texts(works).contains("地址：北京四季酒店"));

		// no such artist: an empty list
		type(search, R.id.et_search_content, "无名氏");
		tap(search, R.id.search);
		// list is still the search screen's list, so the second search must refill the same
		// adapter.
		waitFor(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void collectACatalogueWork() throws Exception {
		// Opening the works screen directly needs all four catalogue extras.
		final TuluArtListActivity works = start(TuluArtListActivity.class, new Intent().putExtra("auction_id", "4601")
				.putExtra("auction_name", "嘉德春拍").putExtra("auction_time", "2027-01-01").putExtra("auction_place", "北京"));
		waitFor(() -> texts(works).contains("溪山行旅"));
		final View collect = ((ListView) works.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.collect);
		collect.performClick();
		// Collecting while logged out is refused with a login prompt.
		waitFor(() -> "请先登录".equals(toast()));

		login("1");
		// After login, a new screen is built from the same Intent before collecting again.
		final TuluArtListActivity again = start(TuluArtListActivity.class, works.getIntent());
		waitFor(() -> texts(again).contains("溪山行旅"));
		final View button = ((ListView) again.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.collect);
		button.performClick();
		waitFor(() -> "收藏成功！".equals(toast()));
		// 4701 is the id the new collection row gets; the row records the user and the catalogue
		// type.
		JsonObject c = server.find("collections", "id", "4701");
		assertEquals("1", c.get("user_id").getAsString());
		assertEquals("tulu", c.get("type").getAsString());
		// Collecting the same work a second time is refused.
		button.performClick();
		waitFor(() -> "您已经收藏过了".equals(toast()));
	}
}
