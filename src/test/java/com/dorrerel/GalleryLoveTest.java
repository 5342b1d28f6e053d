/*
 * Tests for 爱屋及乌, which lists works by the painters a user likes. openLove clicks the main
 * screen's entry, builds the activity from the queued intent and returns the controller, so a test
 * can pause and resume it. row joins the texts of one list row and turns an adapter position into
 * a child index. The tests cover paging by pulling up, reloading by pulling down, chat and work
 * links, a user with no liked works, the painter page, and a change of liked painters.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.EditLoveArtistActivity;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.GalleryArtLoveActivity;
import com.dorrerel.activity.GalleryAuthorActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 爱屋及乌: the works of the painters the user likes, and the painter's page. */
public class GalleryLoveTest extends GalleryTestBase {

	private ActivityController<GalleryArtLoveActivity> openLove() {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.layout_love_title).performClick();
		return Robolectric.buildActivity(GalleryArtLoveActivity.class, started(main, GalleryArtLoveActivity.class)).setup();
	}

	private static String row(ListView list, int index) {
		// The child index is the position minus the first visible position; for example, position
		// 4 with first visible 3 is child 1.
		return String.join(" ", shownTexts(list.getChildAt(index - list.getFirstVisiblePosition())));
	}

	@Test
	public void worksOfMyFavouritePainters() throws Exception {
		login("2009");
		ActivityController<GalleryArtLoveActivity> controller = openLove();
		GalleryArtLoveActivity love = controller.get();
		final ListView list = (ListView) love.findViewById(R.id.list);
		// The first page holds six works. Waiting for more than two children makes row 2 readable.
		waitFor(() -> list.getAdapter().getCount() == 6 && list.getChildCount() > 2);
		assertEquals("秋山行旅图 沈秋山 68×136cm 售价：￥12000 取消收藏", row(list, 0));
		// A work without a price shows 聊天议价 between blank texts instead of 售价.
		assertEquals("行草千字文 何雨樵 34×138cm   聊天议价   取消收藏", row(list, 2));

		// coming back from another screen keeps the list as it is
		controller.pause().resume();
		// Waiting one real second gives any reload started by resume time to finish before the
		// count is checked.
		final long settled = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals(6, list.getAdapter().getCount());

		toBottom(list);
		// A negative pull distance drags up at the bottom and loads the next page, so the list
		// grows from 6 to 7.
		pull(love.findViewById(R.id.main_pull_refresh_view), -600);
		waitFor(() -> list.getAdapter().getCount() == 7);
		list.setSelection(3);
		// The wait ensures position 4 is on screen, because row only reads laid-out children.
		waitFor(() -> list.getFirstVisiblePosition() <= 4 && list.getLastVisiblePosition() >= 4);
		assertEquals("溪山雪霁 沈秋山 45×90cm 售价：￥9500 已经售出 取消收藏", row(list, 3));
		assertEquals("兰亭序临本 何雨樵 30×120cm 售价：￥3000 正在合买 取消收藏", row(list, 4));
	}

	@Test
	public void pullingDownBringsTheFirstPageAgain() throws Exception {
		login("2009");
		GalleryArtLoveActivity love = openLove().get();
		final ListView list = (ListView) love.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() > 0);
		JsonObject fresh = server.find("works", "hl_pp_id", "2307").deepCopy();
		fresh.addProperty("hl_pp_id", "2399");
		fresh.addProperty("hl_pp_name", "新作春山");
		// The new work goes to the front of the works table, so a reload must show it first.
		server.table("works").add(0, fresh);
		pull(love.findViewById(R.id.main_pull_refresh_view), 600);
		waitFor(() -> row(list, 0).startsWith("新作春山"));
		// Pulling down replaces the list with the first page, not adding to it, so the count stays
		// six.
		assertEquals(6, list.getAdapter().getCount());
	}

	@Test
	public void chatAboutAWorkWithoutPrice() throws Exception {
		login("1");
		// Setting user_editor gives user 1 a liked painter, whose works then fill the list.
		server.find("users", "user_id", "1").addProperty("user_editor", "何雨樵");
		GalleryArtLoveActivity love = openLove().get();
		final ListView list = (ListView) love.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 2);
		// the chat goes to the owner of the work's shop
		list.getChildAt(0).findViewById(R.id.tv_price).performClick();
		Intent chat = started(love, ChatActivity.class);
		assertEquals("2001", chat.getStringExtra("userId"));
		assertEquals("店主-行草千字文", chat.getStringExtra("userName"));

		list.getChildAt(1).findViewById(R.id.img_art).performClick();
		assertEquals("2405", started(love, GalleryArtActivity.class).getStringExtra("data"));
	}

	@Test
	public void withoutFavouritePaintersTheScreenCloses() throws Exception {
		login("1");
		final GalleryArtLoveActivity love = openLove().get();
		// With no works found, the screen shows the toast and finishes by itself.
		waitFor(() -> love.isFinishing());
		assertEquals("没有找到您喜欢画家的作品，请进入我的资料中修改喜欢的画家！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewAPainter() throws Exception {
		login("2009");
		GalleryArtLoveActivity love = openLove().get();
		final ListView list = (ListView) love.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.tv_author).performClick();
		final GalleryAuthorActivity painter = next(love, GalleryAuthorActivity.class);
		final TextView title = (TextView) painter.findViewById(R.id.title);
		waitFor(() -> title.getText().toString().equals("沈秋山"));
		assertEquals(Arrays.asList("沈秋山", "      擅长山水，师法宋元。"), shownTexts(painter.findViewById(android.R.id.content)));

		// a work without a painter opens no painter's page
		GalleryAuthorActivity none = Robolectric.buildActivity(GalleryAuthorActivity.class,
				new Intent().putExtra("data", "0")).setup().get();
		assertTrue(none.isFinishing());
	}

	@Test
	public void choosingOtherPaintersChangesTheWorks() throws Exception {
		login("2009");
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_add_artist).performClick();
		EditLoveArtistActivity edit = next(main, EditLoveArtistActivity.class);
		((EditText) edit.findViewById(R.id.et1)).setText("林墨");
		edit.findViewById(R.id.save).performClick();
		waitFor(() -> "保存成功!".equals(ShadowToast.getTextOfLatestToast()));

		GalleryArtLoveActivity love = openLove().get();
		final ListView list = (ListView) love.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0);
		assertTrue(row(list, 0).startsWith("印谱一册 林墨"));
	}
}
