/*
 * Walks the app to the works search from three entry points and checks which works it lists and
 * what a tap on one opens. Each step from screen to screen goes through next(), which asserts that
 * the tapped screen started the expected activity and then builds that activity from the same
 * intent. The advanced test fills an author, a price range, a minimum height and a kind before
 * searching. The two name tests use the buy screen's input dialog, which searches every shop, and
 * the search field on one shop's page, which searches only that shop.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalnero.R;
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.activity.GalleryAdvanceSearchActivity;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.GalleryArtMainActivity;
import com.dorrerel.activity.GalleryMainActivity;
import com.dorrerel.activity.GallerySearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The searches for works: by size, price and kind, and by name in every shop or in one. */
public class GallerySearchTest extends GalleryTestBase {

	/**
	 * Every test reads its results through the result screen's R.id.list, so the rows are taken
	 * from one place.
	 */
	private static ListView results(GallerySearchActivity found) {
		return (ListView) found.findViewById(R.id.list);
	}

	@Test
	public void advancedSearchBySizePriceAndKind() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_jigou).performClick();
		GalleryMainActivity shops = next(main, GalleryMainActivity.class);
		shops.findViewById(R.id.search_advance).performClick();
		GalleryAdvanceSearchActivity advance = next(shops, GalleryAdvanceSearchActivity.class);

		((EditText) advance.findViewById(R.id.tv_author)).setText("沈秋山");
		((EditText) advance.findViewById(R.id.tv_price_from)).setText("6500");
		((EditText) advance.findViewById(R.id.tv_price_to)).setText("10000");
		((EditText) advance.findViewById(R.id.tv_height_from)).setText("60");
		((Spinner) advance.findViewById(R.id.new_work_type)).setSelection(2);
		// The search must start GallerySearchActivity, and next() fails the test on any other
		// screen.
		advance.findViewById(R.id.btn_search).performClick();
		GallerySearchActivity found = next(advance, GallerySearchActivity.class);
		final ListView list = results(found);
		// The test waits for exactly one row. The assertion below then reads the three works shown
		// in that row.
		waitFor(() -> list.getChildCount() == 1);
		// 12000 and 6000 lie outside the prices; 云壑松风 is just 60 high: a bound holds its end
		assertEquals(Arrays.asList("松下问童子 沈秋山", "溪山雪霁 沈秋山", "云壑松风 沈秋山"), shownTexts(list));

		// img_art2 is the second cell of the first row, so the expected id 2404 belongs to the
		// second work listed.
		list.getChildAt(0).findViewById(R.id.img_art2).performClick();
		assertEquals("2404", started(found, GalleryArtActivity.class).getStringExtra("data"));
	}

	/**
	 * Searches from the buy screen, whose save button opens an input dialog.
	 */
	@Test
	public void worksByNameInEveryShop() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_shufazihua).performClick();
		GalleryArtMainActivity buy = next(main, GalleryArtMainActivity.class);
		buy.findViewById(R.id.save).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_input)).setText("山");
		dialog.findViewById(R.id.btn_affirm).performClick();
		GallerySearchActivity found = next(buy, GallerySearchActivity.class);
		final ListView list = results(found);
		// The results come after the screen is built, so the test waits for any row before reading
		// them.
		waitFor(() -> list.getChildCount() > 0);
		// works of two shops
		assertTrue(shownTexts(list).containsAll(Arrays.asList("秋山行旅图 沈秋山", "溪山雪霁 沈秋山", "湖山晨光 林墨")));
		// Each text is "name artist", so split(" ")[0] keeps only the work's name; a work that
		// matched on its artist (沈秋山 holds 山) would fail here.
		for (String work : shownTexts(list)) {
			assertTrue(work, work.split(" ")[0].contains("山"));
		}
	}

	/**
	 * Builds the shop page directly with the shop id 2101 in "data", instead of walking through
	 * the shop list.
	 */
	@Test
	public void worksByNameInOneShop() throws Exception {
		// as the shop list opens a shop
		GalleryActivity shop = Robolectric.buildActivity(GalleryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("data", "2101")).setup().get();
		((EditText) shop.findViewById(R.id.et_search_content)).setText("山");
		// With the shop open, its own search field is used, so the results are limited to shop
		// 2101.
		shop.findViewById(R.id.search).performClick();
		GallerySearchActivity found = next(shop, GallerySearchActivity.class);
		final ListView list = results(found);
		// Only one row is expected, because two works fit in one row.
		waitFor(() -> list.getChildCount() == 1);
		// only this shop's works, not those of other shops
		assertEquals(Arrays.asList("秋山行旅图 沈秋山", "溪山雪霁 沈秋山"), shownTexts(list));
	}
}
