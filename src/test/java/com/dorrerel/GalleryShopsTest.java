/*
 * Checks the shop list: the first page and the next page loaded by a pull, the total count,
 * opening a shop, and the search by name with or without an area. openShops enters the list from
 * the main screen. Searches start GallerySearchActivity through next(), and their rows are read
 * once they have loaded. The area is set through a picker dialog and cleared with the delete
 * button, and whether an area is set decides which shops the name search may return.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.activity.GalleryMainActivity;
import com.dorrerel.activity.GallerySearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** 店铺专区: the shops a page at a time, and the search by name and area. */
public class GalleryShopsTest extends GalleryTestBase {

	/**
	 * Reaches the shop list by tapping tv_jigou on the main screen, the same path the other shop
	 * tests take.
	 */
	private GalleryMainActivity openShops() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_jigou).performClick();
		return next(main, GalleryMainActivity.class);
	}

	@Test
	public void shopsComeAPageAtATime() throws Exception {
		GalleryMainActivity shops = openShops();
		final ListView list = (ListView) shops.findViewById(R.id.list);
		final TextView num = (TextView) shops.findViewById(R.id.tv_gallery_num);
		// The "家" total counts the whole table, not just the page loaded so far.
		final int all = server.table("galleries").size();
		// a page holds six shops, two a row
		waitFor(() -> num.getText().length() > 0 && list.getAdapter().getCount() == 3);
		assertEquals(all + " 家", num.getText().toString());

		toBottom(list);
		pull(shops.findViewById(R.id.main_pull_refresh_view), -600);
		// After the pull, at most twelve shops are loaded, and the +1 rounds an odd count up to
		// whole rows. For example, 9 shops gives 5 rows, while 20 shops gives 6 rows.
		waitFor(() -> list.getAdapter().getCount() == (Math.min(all, 12) + 1) / 2);

		// The list is scrolled back to the top so that child 0 is the first row again.
		list.setSelection(0);
		waitFor(() -> list.getFirstVisiblePosition() == 0 && list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.img_art1).performClick();
		Intent shop = started(shops, GalleryActivity.class);
		// The first cell opens the first shop in the table, and its hl_id is passed as "data".
		assertEquals(server.table("galleries").get(0).get("hl_id").getAsString(), shop.getStringExtra("data"));
	}

	@Test
	public void searchByNameAndArea() throws Exception {
		GalleryMainActivity shops = openShops();
		TextView area = (TextView) shops.findViewById(R.id.gallery_area);
		area.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The picker is confirmed without any change, so the area becomes the picker's starting
		// choice, and the delete button appears.
		picker.findViewById(R.id.confirm).performClick();
		// the picker opens on its first province and city
		assertEquals("北京 北京", area.getText().toString());
		assertEquals(View.VISIBLE, shops.findViewById(R.id.delete).getVisibility());

		((EditText) shops.findViewById(R.id.et_search_content)).setText("燕京");
		shops.findViewById(R.id.search).performClick();
		GallerySearchActivity found = next(shops, GallerySearchActivity.class);
		final ListView list = (ListView) found.findViewById(R.id.list);
		// With both the name and the area set, exactly one row is shown, and its first cell opens
		// shop 2107.
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(Arrays.asList("林墨,周砚"), shownTexts(list));
		list.getChildAt(0).findViewById(R.id.img_art1).performClick();
		assertEquals("2107", started(found, GalleryActivity.class).getStringExtra("data"));
	}

	@Test
	public void aSearchThatFindsNothingShowsAnEmptyList() throws Exception {
		GalleryMainActivity shops = openShops();
		// without an area only the name counts
		((EditText) shops.findViewById(R.id.et_search_content)).setText("没有这家店");
		shops.findViewById(R.id.search).performClick();
		final GallerySearchActivity found = next(shops, GallerySearchActivity.class);
		final ListView list = (ListView) found.findViewById(R.id.list);
		// Nothing is listed when the search finds no shop, so the test waits for the loading view
		// to hide.
		waitFor(() -> found.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
		assertEquals(0, list.getAdapter().getCount());
		// An empty answer leaves the error view hidden, so finding nothing is not shown as a
		// failure.
		assertEquals(View.GONE, found.findViewById(R.id.layout_error).getVisibility());
	}

	@Test
	public void clearingTheAreaSearchesEveryArea() throws Exception {
		GalleryMainActivity shops = openShops();
		TextView area = (TextView) shops.findViewById(R.id.gallery_area);
		area.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// Delete empties the area text and hides itself again.
		shops.findViewById(R.id.delete).performClick();
		assertEquals("", area.getText().toString());
		assertEquals(View.GONE, shops.findViewById(R.id.delete).getVisibility());

		((EditText) shops.findViewById(R.id.et_search_content)).setText("画");
		shops.findViewById(R.id.search).performClick();
		GallerySearchActivity found = next(shops, GallerySearchActivity.class);
		final ListView list = (ListView) found.findViewById(R.id.list);
		// 西湖画苑 in 杭州 and 钱塘画社 in 杭州, both outside 北京
		waitFor(() -> list.getChildCount() > 0);
		// With no area set, shops from outside the area picked earlier are found again.
		assertTrue(shownTexts(list).containsAll(Arrays.asList("林墨", "宋藏珍")));
	}
}
