/*
 * Tests for 我的收藏, whose ViewPager holds three lists: collected shops, works and catalogue works.
 * Before each test, collectSome seeds four collection rows for user 2009. collection looks a row
 * up in the server's table so that deletes can be confirmed, and page finds a tab's list by its
 * horizontal offset. One test opens and removes entries on every tab. The other makes the works
 * answer fail and checks that a retry shows each row once.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.ImageGalleryUrlActivity;
import com.dorrerel.activity.MyCollectionActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 我的收藏: the shops and works the user collects, with delete. */
public class GalleryCollectionTest extends GalleryTestBase {

	/**
	 * Matches user 2009 with the type and id, and returns null once the row is gone, which is how
	 * the tests see a delete.
	 */
	private static JsonObject collection(String type, String id) {
		for (JsonObject c : server.table("collections")) {
			if (c.get("user_id").getAsString().equals("2009") && c.get("type").getAsString().equals(type)
					&& c.get("id").getAsString().equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** The list of a page of the pager: shops, works, catalogue works. */
	private static ListView page(MyCollectionActivity mine, int index) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) mine.findViewById(R.id.vPager);
		// The same offset rule as in GalleryBuyTest: a page's left edge is its index times the
		// pager width, and an unmeasured page is skipped. Each page is a ListView, so the cast
		// holds.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == index * pager.getWidth() && page.getWidth() > 0) {
				return (ListView) page;
			}
		}
		return null;
	}

	/** The user 2009 collects two shops, a work and a catalogue work. */
	@Before
	public void collectSome() {
		collect("2009", "hl", "2101");
		collect("2009", "hl", "2103");
		collect("2009", "hl_pp", "2302");
		collect("2009", "tulu", "4702");
	}

	@Test
	public void myCollectedShopsAndWorksWithDelete() throws Exception {
		login("2009");
		final MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_my).performClick();
		// The 我的 page's views appear only after the tab click, so the test waits for the
		// collection entry to exist.
		waitFor(() -> main.findViewById(R.id.tv_mycollection) != null);
		main.findViewById(R.id.tv_mycollection).performClick();
		final MyCollectionActivity mine = next(main, MyCollectionActivity.class);
		// Both collected shops share one row, and img_art2 is the second shop of that row, 2103.
		waitFor(() -> page(mine, 0) != null && page(mine, 0).getChildCount() == 1);
		assertEquals(Arrays.asList("沈秋山,何雨樵", "沈秋山"), shownTexts(page(mine, 0)));
		page(mine, 0).getChildAt(0).findViewById(R.id.img_art2).performClick();
		assertEquals("2103", started(mine, GalleryActivity.class).getStringExtra("data"));

		// manage shows the delete buttons, which stay hidden until then.
		mine.findViewById(R.id.manage).performClick();
		waitFor(() -> page(mine, 0).getChildAt(0).findViewById(R.id.delete2).isShown());
		page(mine, 0).getChildAt(0).findViewById(R.id.delete2).performClick();
		waitFor(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(collection("hl", "2103"));
		assertNotNull(collection("hl", "2101"));
		// The row keeps only the remaining shop's painter text.
		waitFor(() -> shownTexts(page(mine, 0)).equals(Arrays.asList("沈秋山,何雨樵")));

		mine.findViewById(R.id.text2).performClick();
		waitFor(() -> page(mine, 1) != null && page(mine, 1).getChildCount() == 1);
		assertEquals(Arrays.asList("松下问童子", "沈秋山", "50×100cm", "￥8000", "取消收藏"), shownTexts(page(mine, 1)));
		page(mine, 1).performItemClick(page(mine, 1).getChildAt(0), 0, 0);
		assertEquals("2402", started(mine, GalleryArtActivity.class).getStringExtra("data"));
		page(mine, 1).getChildAt(0).findViewById(R.id.more).performClick();
		// The more button in a work row removes the work from the collection.
		waitFor(() -> collection("hl_pp", "2302") == null);

		// the catalogue works, whose picture opens full screen
		mine.findViewById(R.id.text3).performClick();
		waitFor(() -> page(mine, 2) != null && page(mine, 2).getChildCount() == 1);
		assertTrue(shownTexts(page(mine, 2)).contains("名称：墨竹"));
		page(mine, 2).getChildAt(0).findViewById(R.id.img_art).performClick();
		ImageGalleryUrlActivity picture = next(mine, ImageGalleryUrlActivity.class);
		// The indicator reads 1/1 because the catalogue work has one picture.
		assertEquals("1/1", ((TextView) picture.findViewById(R.id.indicator)).getText().toString());
		page(mine, 2).getChildAt(0).findViewById(R.id.collect).performClick();
		waitFor(() -> collection("tulu", "4702") == null);
	}

	@Test
	public void retryAfterAnErrorShowsEachRowOnce() throws Exception {
		login("2009");
		// a collected work that the app cannot read makes the works' answer fail
		JsonObject broken = server.find("works", "hl_pp_id", "2301").deepCopy();
		broken.addProperty("hl_pp_id", "2398");
		broken.addProperty("hl_pp_state", "?");
		server.table("works").add(broken);
		collect("2009", "hl_pp", "2398");
		JsonObject c = collection("hl_pp", "2398");

		final MyCollectionActivity mine = launch(MyCollectionActivity.class);
		final View error = mine.findViewById(R.id.layout_error);
		waitFor(() -> error.getVisibility() == View.VISIBLE);
		// The broken row is removed before the retry, so the second request succeeds.
		server.table("collections").remove(c);
		mine.findViewById(R.id.img_error).performClick();
		waitFor(() -> error.getVisibility() == View.GONE && page(mine, 0).getAdapter().getCount() == 1);
		mine.findViewById(R.id.text2).performClick();
		waitFor(() -> page(mine, 1) != null && page(mine, 1).getChildCount() == 1);
		// Both lists still hold one entry after the retry, so rows loaded by the failed attempt
		// and the retry are not shown twice.
		assertEquals(1, page(mine, 1).getAdapter().getCount());
		assertEquals(1, page(mine, 0).getAdapter().getCount());
	}
}
