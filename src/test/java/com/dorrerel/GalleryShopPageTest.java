/*
 * Opens a shop's page the way the shop list does, then checks what the page shows and what its
 * buttons do. openShop finds the shop's position in the server's "galleries" table, scrolls the
 * two-per-row list to it, taps the matching cell, and waits for the heart button to show. Tests
 * first set up state with collect() and login(). They then read the effect of each tap from
 * toasts, from the intents checked by started() and next(), and from the server's tables, such as
 * the collection count from collections().
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.ArtShareActivity;
import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.GalleryIntroduceActivity;
import com.dorrerel.activity.GalleryMainActivity;
import com.google.gson.JsonObject;

import cn.trinea.android.common.view.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A shop's page: its works and recommendations, collecting it, its owner, sharing it, its introduction. */
public class GalleryShopPageTest extends GalleryTestBase {

	/** The shop's page as the shop list opens it, once its head has come. */
	private GalleryActivity openShop(String hlId) throws Exception {
		// Each call starts again from the main screen, so a test can open several shops one after
		// another.
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_jigou).performClick();
		GalleryMainActivity shops = next(main, GalleryMainActivity.class);
		final ListView list = (ListView) shops.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() > 0);
		// The shop list is taken to follow the table's order. Each row holds two shops, so the
		// list row is index / 2 and the cell is index % 2.
		int index = server.table("galleries").indexOf(server.find("galleries", "hl_id", hlId));
		// setSelection only asks the list to scroll. getChildAt counts only the rows on screen, so
		// the test waits until the target row is visible.
		list.setSelection(index / 2);
		waitFor(() -> list.getFirstVisiblePosition() <= index / 2 && index / 2 <= list.getLastVisiblePosition());
		// Subtracting the first visible position turns the adapter row into a child index. For
		// example, index 5 gives row 2, and with row 1 first on screen that is child 1; 5 is odd,
		// so the cell is img_art2.
		list.getChildAt(index / 2 - list.getFirstVisiblePosition()).findViewById(index % 2 == 0 ? R.id.img_art1 : R.id.img_art2).performClick();
		final GalleryActivity shop = next(shops, GalleryActivity.class);
		waitFor(() -> shop.findViewById(R.id.heart).getVisibility() == View.VISIBLE);
		return shop;
	}

	/**
	 * Counts the collection rows of type "hl" that match both this shop and this user. A duplicate
	 * would count as 2, so an assertion of 1 also rules out a double insert.
	 */
	private static int collections(String userId, String hlId) {
		int n = 0;
		for (JsonObject c : server.table("collections")) {
			n += c.get("type").getAsString().equals("hl") && c.get("id").getAsString().equals(hlId)
					&& c.get("user_id").getAsString().equals(userId) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aShopShowsItsWorksAndRecommendations() throws Exception {
		// Two users collect the shop before it opens, which the head should report as 2 people
		// following.
		collect("2009", "hl", "2101");
		collect("2002", "hl", "2101");
		final GalleryActivity shop = openShop("2101");
		assertEquals("漱玉轩", ((TextView) shop.findViewById(R.id.title)).getText().toString());
		assertEquals("主营：沈秋山,何雨樵", ((TextView) shop.findViewById(R.id.tv_main_artist)).getText().toString());
		assertEquals("3区12号", ((TextView) shop.findViewById(R.id.tv_location)).getText().toString());
		final ListView list = (ListView) shop.findViewById(R.id.list);
		final HorizontalListView recommend = (HorizontalListView) shop.findViewById(R.id.recommend_list);
		// the head, then the works two a row, a page of six first
		waitFor(() -> list.getAdapter().getCount() == 1 + 3 && recommend.getAdapter().getCount() == 2);
		// Child 0 is the head row, with the work count and the follower count.
		assertTrue(shownTexts(list.getChildAt(0)).containsAll(Arrays.asList("有7件作品", "2人正在关注")));

		// The list must be at its end before a pull up (a negative dy) asks for the next page.
		// Seven works then fill (7 + 1) / 2 = 4 rows, plus the head, which makes 5.
		toBottom(list);
		pull(shop.findViewById(R.id.main_pull_refresh_view), -600);
		waitFor(() -> list.getAdapter().getCount() == 1 + 4);

		// Taps the second recommendation, which should open work 2402.
		recommend.performItemClick(recommend.getChildAt(1), 1, 1);
		assertEquals("2402", started(shop, GalleryArtActivity.class).getStringExtra("data"));
	}

	@Test
	public void collectAndUncollectAShop() throws Exception {
		login("1");
		final GalleryActivity shop = openShop("2102");
		View heart = shop.findViewById(R.id.heart);
		// The first tap collects the shop. The toast, a single collection row and the heart_on
		// drawable all have to agree.
		heart.performClick();
		waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, collections("1", "2102"));
		assertEquals(R.drawable.heart_on, shadowOf(((android.widget.ImageView) heart).getDrawable()).getCreatedFromResId());

		// A second tap on the same heart uncollects the shop, and its collection row must
		// disappear.
		heart.performClick();
		waitFor(() -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, collections("1", "2102"));
	}

	@Test
	public void aGuestCanNeitherCollectNorChatNorShare() throws Exception {
		// With no login, each of the three buttons must show only the login toast.
		final GalleryActivity shop = openShop("2101");
		int before = server.table("collections").size();
		int[] actions = { R.id.heart, R.id.call_host, R.id.share };
		for (int id : actions) {
			shop.findViewById(id).performClick();
			assertEquals("您还没有登陆不能进行该操作！", ShadowToast.getTextOfLatestToast());
		}
		// Nothing may start and no collection may be written, whichever of the three buttons was
		// tapped.
		assertNull(shadowOf(shop).getNextStartedActivity());
		assertEquals(before, server.table("collections").size());
	}

	@Test
	public void chatWithTheOwner() throws Exception {
		login("1");
		GalleryActivity shop = openShop("2101");
		shop.findViewById(R.id.call_host).performClick();
		Intent chat = started(shop, ChatActivity.class);
		// The chat goes to the owner's user id, 2001, but it is titled with the shop's name.
		assertEquals("2001", chat.getStringExtra("userId"));
		assertEquals("漱玉轩", chat.getStringExtra("userName"));
	}

	@Test
	public void noChatWithOneselfNorWithAShopWithoutOwner() throws Exception {
		// User 2001 owns shop 2101, so chatting from that shop is refused. Shop 2103 has no owner,
		// so it shows a different toast.
		login("2001");
		GalleryActivity own = openShop("2101");
		own.findViewById(R.id.call_host).performClick();
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		GalleryActivity ownerless = openShop("2103");
		ownerless.findViewById(R.id.call_host).performClick();
		assertEquals("抱歉暂时未能联系到该店主!", ShadowToast.getTextOfLatestToast());
		// Both refusals happen without starting any screen.
		assertNull(shadowOf(own).getNextStartedActivity());
		assertNull(shadowOf(ownerless).getNextStartedActivity());
	}

	@Test
	public void shareAShop() throws Exception {
		login("1");
		GalleryActivity shop = openShop("2101");
		shop.findViewById(R.id.share).performClick();
		Intent share = started(shop, ArtShareActivity.class);
		// A shop is shared with type 2. Its link is built from the server's base URL and the
		// hl_id, and its image is the shop's hl_img in the table.
		assertEquals(2, share.getIntExtra("type", 0));
		assertEquals(server.url + "/Share/hl?hl_id=2101", share.getStringExtra("share_url"));
		assertEquals(server.find("galleries", "hl_id", "2101").get("hl_img").getAsString(), share.getStringExtra("img"));
		// For a shop with a stall, the title is its name, then "—微画商城", then the location shown on
		// the page.
		assertEquals("漱玉轩—微画商城3区12号", share.getStringExtra("title"));

		// a shop without a stall has the slogan
		GalleryActivity plain = openShop("2102");
		plain.findViewById(R.id.share).performClick();
		// For shop 2102 the title is its name followed by the slogan.
		assertEquals("古韵斋  乐销遥-为中国书画“发烧”而生", started(plain, ArtShareActivity.class).getStringExtra("title"));
	}

	@Test
	public void readTheIntroduction() throws Exception {
		GalleryActivity shop = openShop("2101");
		shop.findViewById(R.id.tv_info).performClick();
		final GalleryIntroduceActivity intro = next(shop, GalleryIntroduceActivity.class);
		final TextView verified = (TextView) intro.findViewById(R.id.tv_alredy);
		// The introduction fills in later, so the test waits for the verified text before reading
		// every text on the screen in order.
		waitFor(() -> verified.getText().length() > 0);
		assertEquals(Arrays.asList("漱玉轩", "主理人：漱玉轩主", "（积分：120）", "所在地：广东深圳", "经营年限：3年",
				"深圳市文化路10号", "主营画家", "沈秋山", "何雨樵", "店铺简介", "      漱玉轩经营当代书画，兼营文房雅玩。", "实名认证",
				"该身份信息已通过实名认证", "营业执照已认证", "联保店铺"),
				shownTexts(intro.findViewById(android.R.id.content)));
		// only a user who is logged in may follow the owner
		assertEquals(View.GONE, intro.findViewById(R.id.add_attention).getVisibility());
	}

	@Test
	public void followTheOwner() throws Exception {
		login("1");
		GalleryActivity shop = openShop("2101");
		shop.findViewById(R.id.tv_info).performClick();
		final GalleryIntroduceActivity intro = next(shop, GalleryIntroduceActivity.class);
		final View follow = intro.findViewById(R.id.add_attention);
		waitFor(() -> ((TextView) intro.findViewById(R.id.tv_alredy)).getText().length() > 0);
		follow.performClick();
		// A successful follow hides the button. The test then checks the follows table for an
		// entry from user 1 to the owner, 2001.
		waitFor(() -> follow.getVisibility() == View.GONE);
		assertEquals("添加关注成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.table("follows").stream().anyMatch(
				f -> f.get("user_id").getAsString().equals("1") && f.get("friend_id").getAsString().equals("2001")));
	}
}
