/*
 * Tests the new-artist screens: a paged, searchable list of artists, and one artist's page with
 * its introduction toggle, likes, chat, share and works gallery. The first test adds ten copied
 * artists so the list spans two pages; the second uses the two seeded artists. Checks read shown
 * texts, the Intents the buttons put and the server's star rows.
 */
package com.dorrerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalnero.R;
import com.dorrerel.activity.ArtShareActivity;
import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.CustomArtistEditActivity;
import com.dorrerel.activity.ImageGalleryUrlActivity;
import com.dorrerel.activity.XinRuiDetailActivity;
import com.dorrerel.activity.XinRuiListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class AuctionXinRuiTest extends AuctionTestBase {

	@Test
	public void newArtistsSearchAndPages() throws Exception {
		for (int i = 0; i < 10; i++) {
			JsonObject star = server.find("stars", "star_id", "4402").deepCopy();
			// The copies of artist 4402 get ids 4450 to 4459 and their own names.
			star.addProperty("star_id", String.valueOf(4450 + i));
			star.addProperty("star_name", "画家" + i);
			// The copies' pinyin is replaced, so a search for the seeded pinyin still finds just
			// one artist.
			star.addProperty("star_pinyin", "huajia");
			server.table("stars").add(star);
		}
		MainActivity main = launch(MainActivity.class);
		tap(main, R.id.tv_xinrui);
		final XinRuiListActivity xinrui = follow(main, XinRuiListActivity.class);
		final ListView list = (ListView) xinrui.findViewById(R.id.list);
		// 2 seeded plus 10 copies make 12; the first page holds 10 of them.
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertTrue(texts(xinrui).contains("张墨然|zhang moran|中央美术学院|单价：800元/平尺|点赞：5"));
		pull(xinrui.findViewById(R.id.main_pull_refresh_view), true);
		// Pulling up loads the next page, adding the other 2 for 12 rows.
		waitFor(() -> list.getAdapter().getCount() == 12);

		type(xinrui, R.id.et_search_content, "zhang");
		tap(xinrui, R.id.search);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(texts(list).contains("张墨然"));
		// a search that finds no one empties the list; an empty search is the whole list again
		type(xinrui, R.id.et_search_content, "不存在");
		tap(xinrui, R.id.search);
		// A search that matches nobody leaves the list empty.
		waitFor(() -> list.getAdapter().getCount() == 0);
		type(xinrui, R.id.et_search_content, "");
		tap(xinrui, R.id.search);
		// An empty search reloads only the first page, so the count goes back to 10, not 12.
		waitFor(() -> list.getAdapter().getCount() == 10);

		tap(xinrui, R.id.btn_join);
		// enter_type 1 is the editor mode that CustomTest's join-as-new-artist test also opens.
		assertEquals(1, started(xinrui, CustomArtistEditActivity.class).getIntExtra("enter_type", 0));
		tap(xinrui, R.id.share);
		// The share Intent carries type 4 from the new-artist list.
		assertEquals(4, started(xinrui, ArtShareActivity.class).getIntExtra("type", 0));
	}

	@Test
	public void newArtistPageLikeChatShareWorks() throws Exception {
		final XinRuiListActivity xinrui = launch(XinRuiListActivity.class);
		final ListView list = (ListView) xinrui.findViewById(R.id.list);
		// With only the two seeded artists, row 0 is artist 4401, whose like count is read later.
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(list.getChildAt(0), 0, 0);
		final XinRuiDetailActivity page = follow(xinrui, XinRuiDetailActivity.class);
		waitFor(() -> texts(page).contains("溪桥"));
		assertTrue(texts(page).contains("张墨然|/zhang moran|中央美术学院|单价：800元/平尺|5"));
		assertTrue(texts(page).contains("名称：远山|尺寸：68cm*136cm"));

		// the arrow opens and closes the introduction
		tap(page, R.id.info_arrow);
		ImageView arrow = (ImageView) page.findViewById(R.id.info_arrow);
		// After one tap, the arrow shows double_arrow_left.
		assertEquals(R.drawable.double_arrow_left, shadowOf(arrow.getDrawable()).getCreatedFromResId());

		login("1");
		tap(page, R.id.praise_number);
		waitFor(() -> "为他点赞成功！".equals(toast()));
		// The like count rises from 5 to 6, both on the page and in the star row.
		assertTrue(texts(page).contains("|6|"));
		assertEquals("6", server.find("stars", "star_id", "4401").get("star_good").getAsString());
		tap(page, R.id.praise_number);
		// A second like by the same user is refused.
		waitFor(() -> "您已经赞过了".equals(toast()));

		// chat goes to the artist's user
		tap(page, R.id.call_xinrui);
		// userId 4003 is the user tied to the artist, not the artist's star id.
		assertEquals("4003", started(page, ChatActivity.class).getStringExtra("userId"));
		tap(page, R.id.share);
		Intent share = started(page, ArtShareActivity.class);
		assertEquals("张墨然 微画", share.getStringExtra("title"));
		ListView works = (ListView) page.findViewById(R.id.list);
		// Tapping the image in works row 1 opens the gallery with a single URL, the clear image of
		// image row 4501.
		works.getChildAt(1).findViewById(R.id.img_art).performClick();
		assertArrayEquals(new String[] { server.find("star_imgs", "star_img_id", "4501").get("star_clear_img").getAsString() },
				started(page, ImageGalleryUrlActivity.class).getStringArrayExtra("image_urls"));
	}
}
