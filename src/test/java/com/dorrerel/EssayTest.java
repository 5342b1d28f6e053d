/*
 * Robolectric tests drive the essay screens from the main screen's 发现 page, through the same
 * clicks a user makes. openList waits until the first ten rows are bound, and openEssay taps a row
 * and waits for the detail's comment list to fill, so each test starts from loaded screens. Tests
 * then click views or call the pull-to-refresh callbacks directly. They check shown text, the
 * latest toast, the intents that clicks queue and the rows left in the server's tables. Tests that
 * act as a user call login before opening any screen.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.ArtShareActivity;
import com.dorrerel.activity.EssayDetailActivity;
import com.dorrerel.activity.EssayMainActivity;
import com.dorrerel.activity.WeiShareCheckMaterial;
import com.dorrerel.view.PullToRefreshView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EssayTest extends AppTestBase {

	/** 以文会友 on the 发现 page opens the essay list. */
	private EssayMainActivity openList() throws Exception {
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_faxian).performClick();
		main.findViewById(R.id.tv_essay).performClick();
		// Robolectric only records the intent that the click queued, so the list activity is built
		// from that intent below.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(EssayMainActivity.class.getName(), intent.getComponent().getClassName());
		EssayMainActivity list = Robolectric.buildActivity(EssayMainActivity.class, intent).setup().get();
		final ListView rows = (ListView) list.findViewById(android.R.id.list);
		// Ten rows is the first page. Also waiting for child views makes sure the list has laid
		// out rows, so callers' getChildAt calls return views rather than null.
		waitFor(() -> rows.getCount() == 10 && rows.getChildCount() > 0);
		return list;
	}

	/** Opens the essay of a row of the list, as a tap on it does. */
	private EssayDetailActivity openEssay(EssayMainActivity list, int row) throws Exception {
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		// The row is passed as both position and id. The child index equals the position only
		// while the list is scrolled to the top, as it is right after openList.
		rows.performItemClick(rows.getChildAt(row), row, row);
		Intent intent = shadowOf(list).getNextStartedActivity();
		EssayDetailActivity essay = Robolectric.buildActivity(EssayDetailActivity.class, intent).setup().get();
		final ListView comments = (ListView) essay.findViewById(R.id.list);
		// More than one item means at least one entry beyond adapter position 0; the tests read
		// the first comment from position 1.
		waitFor(() -> comments.getCount() > 1);
		return essay;
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not in the current layout.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void essaysArePagedNewestFirst() throws Exception {
		EssayMainActivity list = openList();
		final ListView rows = (ListView) list.findViewById(android.R.id.list);
		assertTrue(shownTexts(rows.getChildAt(0)).contains("水墨与宣纸"));
		assertTrue(shownTexts(rows.getChildAt(0)).contains("积分：15"));

		// Calls the footer callback directly instead of simulating a drag. The second page adds
		// two essays, so the count goes from 10 to 12.
		list.onFooterRefresh((PullToRefreshView) list.findViewById(R.id.main_pull_refresh_view));
		waitFor(() -> rows.getCount() == 12);
		assertTrue(shownTexts(list.findViewById(R.id.layout_welcome)).isEmpty());
	}

	@Test
	public void anEssayShowsItsLikersAndCommentsAndOpensShareAndAuthor() throws Exception {
		EssayDetailActivity essay = openEssay(openList(), 0);
		GridView likers = (GridView) essay.findViewById(R.id.grid);
		waitFor(() -> likers.getCount() == 2);
		assertEquals("水墨与宣纸", text(essay, R.id.title));
		// The praise button shows the like count, which matches the two likers in the grid; the
		// release button shows the comment count.
		assertEquals("2", text(essay, R.id.btn_praise));
		assertEquals("1", text(essay, R.id.btn_release));
		// getView with a null convertView builds a fresh row for position 1, so the check works
		// whether or not that row is on screen.
		assertEquals("受教了，谢谢分享",
				((TextView) ((ListView) essay.findViewById(R.id.list)).getAdapter().getView(1, null, null)
						.findViewById(R.id.tv_content)).getText().toString());

		essay.findViewById(R.id.share).performClick();
		Intent share = shadowOf(essay).getNextStartedActivity();
		assertEquals(ArtShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(5, share.getIntExtra("type", 0));
		assertEquals("http://www.example.com/essay/8112", share.getStringExtra("share_url"));
		assertEquals("水墨与宣纸", share.getStringExtra("title"));

		essay.findViewById(R.id.img_potrait).performClick();
		Intent author = shadowOf(essay).getNextStartedActivity();
		assertEquals(WeiShareCheckMaterial.class.getName(), author.getComponent().getClassName());
		assertEquals("8003", author.getStringExtra("data"));
	}

	@Test
	public void praiseThenCancel() throws Exception {
		login("1");
		EssayDetailActivity essay = openEssay(openList(), 0);
		final Button praise = (Button) essay.findViewById(R.id.btn_praise);
		final GridView likers = (GridView) essay.findViewById(R.id.grid);
		waitFor(() -> likers.getCount() == 2);

		// One click adds a like. The count goes from 2 to 3, the user joins the likers grid, and a
		// row for essay 8112 and user 1 appears in essay_goods.
		praise.performClick();
		waitFor(() -> "3".equals(praise.getText().toString()));
		assertEquals("为他点赞成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, likers.getCount());
		assertNotNull(liked("8112", "1"));

		// The same button cancels the like, returning the count to 2 and removing that row.
		praise.performClick();
		waitFor(() -> "2".equals(praise.getText().toString()));
		assertEquals("取消点赞成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, likers.getCount());
		assertNull(liked("8112", "1"));
	}

	@Test
	public void praiseFromTheListCountsOnce() throws Exception {
		login("1");
		EssayMainActivity list = openList();
		final TextView praise = (TextView) ((ListView) list.findViewById(android.R.id.list)).getChildAt(1)
				.findViewById(R.id.tv_praise);
		// Child 1 is the list's second essay, 8111, whose count starts at 0.
		praise.performClick();
		waitFor(() -> "1".equals(praise.getText().toString()));
		assertNotNull(liked("8111", "1"));

		// the list always praises; the server refuses a second one
		praise.performClick();
		// The count does not change on a refused praise, so the wait is on the toast text instead.
		waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", praise.getText().toString());
	}

	@Test
	public void anEmptyCommentIsNotSentAndMoreCommentsStillLoadAfterOne() throws Exception {
		login("1");
		EssayDetailActivity essay = openEssay(openList(), 1);
		final ListView comments = (ListView) essay.findViewById(R.id.list);
		final Button count = (Button) essay.findViewById(R.id.btn_release);
		// The second essay has eleven comments. The list must hold all of them before the dialog
		// is used.
		waitFor(() -> comments.getCount() == 11);
		assertEquals("11", count.getText().toString());

		count.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With nothing typed, the send is refused with a toast, and the dialog stays open for
		// input.
		dialog.findViewById(R.id.btn_affirm).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.et_input)).setText("好文");
		dialog.findViewById(R.id.btn_affirm).performClick();
		waitFor(() -> "12".equals(count.getText().toString()));
		assertEquals("发布评论成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(12, comments.getCount());
		// The stored comment is looked up by the id 8222 in essay_comments.
		assertEquals("好文", server.find("essay_comments", "comment_id", "8222").get("comment_content").getAsString());

		// the next page follows the comment added on screen, which has no id yet
		essay.onFooterRefresh((PullToRefreshView) essay.findViewById(R.id.main_pull_refresh_view));
		// The footer page brings one more row on top of the twelve, so the count is 13.
		waitFor(() -> comments.getCount() == 13);
	}

	/**
	 * Scans every like row and returns the first one that matches both ids, or null. Comparing
	 * through getAsString matches ids stored as JSON numbers or strings.
	 */
	private static JsonObject liked(String essayId, String userId) {
		for (JsonObject g : server.table("essay_goods")) {
			if (g.get("essay_id").getAsString().equals(essayId) && g.get("user_id").getAsString().equals(userId)) {
				return g;
			}
		}
		return null;
	}
}
