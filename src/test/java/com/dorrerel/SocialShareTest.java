/*
 * Tests the shares feed and what opens from it against the test server: paging, the followed-only
 * view, publishing with a picture, a share's page with likers, comments and pictures, likes,
 * forwards, sharing a shop work out through OnekeyShare, a user's profile with follow state, and
 * the news list. It also holds the static helpers next, row, text and toasted that
 * SocialFriendsTest imports. Screens are built from the Intent that the previous screen started,
 * so each step gets the extras the app itself passes. Assertions read both the views and the
 * server's tables.
 */
package com.dorrerel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.ImageGalleryUrlActivity;
import com.dorrerel.activity.WeiShareCheckMaterial;
import com.dorrerel.activity.WeiShareLookShareActivity;
import com.dorrerel.activity.WeiShareNewsActivity;
import com.dorrerel.activity.WeiSShareHisShareActivity;
import com.dorrerel.activity.WeishareMainActivity;
import com.dorrerel.image.PublishedActivity;
import com.google.gson.JsonObject;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shares feed, a share's page, publishing, forwarding, news and a user's profile. */
public class SocialShareTest extends AppTestBase {

	/** The screen that an activity has just started, built from the Intent it put. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Consumes the latest recorded start; it is null when none was made, which the assert
		// reports before getComponent would throw.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs the screen through create, start and resume, so its views exist and its
		// first load has begun.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A row of a list as its adapter makes it, with its own listeners. */
	static View row(ListView list, int position) {
		// A null convertView makes the adapter build a new view on each call; keep the returned
		// View when later checks must see changes made by its own listeners.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static boolean toasted(String text) {
		// Only the latest toast counts; with no toast yet the latest is null and equals gives
		// false.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private WeishareMainActivity feed() throws Exception {
		MainActivity main = launch(MainActivity.class);
		// The feed opens from the tv_faxian tab and then layout_shuhuaquan, and is returned once
		// its first page has rows.
		main.findViewById(R.id.tv_faxian).performClick();
		main.findViewById(R.id.layout_shuhuaquan).performClick();
		WeishareMainActivity feed = next(main, WeishareMainActivity.class);
		// The feed uses the platform list id, not the app's R.id.list.
		ListView list = (ListView) feed.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return feed;
	}

	private WeiShareLookShareActivity share(String id) throws Exception {
		Intent intent = new Intent().putExtra("data", id);
		WeiShareLookShareActivity look = Robolectric.buildActivity(WeiShareLookShareActivity.class, intent).setup().get();
		// Also returns when the error layout shows, so a share that fails to load does not hold
		// the wait.
		waitFor(() -> ((TextView) look.findViewById(R.id.tv_content)).getText().length() > 0
				|| look.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
		return look;
	}

	@Test
	public void feedIsNewestFirstAndPaged() throws Exception {
		WeishareMainActivity feed = feed();
		ListView list = (ListView) feed.findViewById(android.R.id.list);
		// The first page holds 10 shares, newest first.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("山居图", text(row(list, 0), R.id.tv_content));
		assertEquals("新作《秋山图》，请大家指正", text(row(list, 1), R.id.tv_content));
		// a forward shows the text it forwards, and cannot be forwarded again
		assertEquals("新作《秋山图》，请大家指正", text(row(list, 2), R.id.tv_old_content));
		// A forward's row hides layout_retrans, while the share it forwards keeps it.
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.layout_retrans).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.layout_retrans).getVisibility());
		// The test expects a single footer load to bring the list to the table's size, with the
		// oldest share last.
		int all = server.table("shares").size();
		feed.onFooterRefresh(null);
		waitFor(() -> list.getAdapter().getCount() == all);
		assertEquals("书法小品之7", text(row(list, all - 1), R.id.tv_content));
	}

	@Test
	public void followedFeedShowsOnlyTheirShares() throws Exception {
		login("1");
		WeishareMainActivity feed = feed();
		ListView list = (ListView) feed.findViewById(android.R.id.list);
		// After the tap the list shows only followed users' shares, and the button offers the
		// square again.
		Button enter = (Button) feed.findViewById(R.id.btn_enter);
		enter.performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("山居图", text(row(list, 0), R.id.tv_content));
		assertEquals("新作《秋山图》，请大家指正", text(row(list, 1), R.id.tv_content));
		assertEquals(feed.getString(R.string.enter_square), enter.getText().toString());
	}

	@Test
	public void publishAShareWithAPicture() throws Exception {
		login("1");
		WeishareMainActivity feed = feed();
		feed.findViewById(R.id.camera).performClick();
		// Peeking leaves the start in the queue, so next() below still consumes it; the Intent is
		// kept to return the publish result to the feed later.
		Intent publishIntent = shadowOf(feed).peekNextStartedActivityForResult().intent;
		PublishedActivity publish = next(feed, PublishedActivity.class);
		((EditText) publish.findViewById(R.id.tv_release_content)).setText("新画一幅");
		publish.findViewById(R.id.img_add).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File("stubs/data/img/art2.png");
		// Answers the picker with a file Uri, as a picked picture would arrive.
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		publish.findViewById(R.id.btn_release).performClick();
		waitFor(publish::isFinishing);
		// The publish screen finishes with result code 1, which the feed treats as a signal to
		// reload.
		assertEquals(1, shadowOf(publish).getResultCode());

		JsonObject share = server.find("shares", "share_content", "新画一幅");
		assertEquals("1", share.get("user_id").getAsString());
		// share_image is an array of objects whose own share_image field is the url; the test
		// downloads it and compares bytes with the file sent.
		String url = share.getAsJsonArray("share_image").get(0).getAsJsonObject().get("share_image").getAsString();
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
		}
		// the feed reloads with the new share on top
		shadowOf(feed).receiveResult(publishIntent, 1, null);
		ListView list = (ListView) feed.findViewById(android.R.id.list);
		waitFor(() -> "新画一幅".equals(text(row(list, 0), R.id.tv_content)));
	}

	@Test
	public void emptyShareIsRefusedAndLoggedOutCannotPublish() throws Exception {
		WeishareMainActivity feed = feed();
		feed.findViewById(R.id.camera).performClick();
		// Logged out, the camera button starts nothing.
		assertNull(shadowOf(feed).getNextStartedActivity());

		login("1");
		int before = server.table("shares").size();
		// Built with no Intent; releasing with empty text must toast, keep the screen open and add
		// no share.
		PublishedActivity publish = Robolectric.buildActivity(PublishedActivity.class).setup().get();
		publish.findViewById(R.id.btn_release).performClick();
		waitFor(() -> toasted("分享内容不能为空"));
		assertFalse(publish.isFinishing());
		assertEquals(before, server.table("shares").size());
	}

	@Test
	public void shareOpensWithLikersAndComments() throws Exception {
		WeishareMainActivity feed = feed();
		ListView list = (ListView) feed.findViewById(android.R.id.list);
		// Row 4 of the first page is the share named in the comment.
		int mine = 4; // 墨香阁新到一批宣纸
		list.performItemClick(row(list, mine), mine, mine);
		WeiShareLookShareActivity look = next(feed, WeiShareLookShareActivity.class);
		ListView comments = (ListView) look.findViewById(R.id.list);
		waitFor(() -> comments.getAdapter().getCount() == 2);
		assertEquals("墨香阁新到一批宣纸", ((TextView) look.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("墨香阁", ((TextView) look.findViewById(R.id.tv_name)).getText().toString());
		assertEquals(View.GONE, look.findViewById(R.id.layout_error).getVisibility());
		// Both buttons show counts, likes and comments; the comment list holds two rows, with the
		// comment at row 1.
		assertEquals("1", ((Button) look.findViewById(R.id.btn_praise)).getText().toString());
		assertEquals("1", ((Button) look.findViewById(R.id.btn_release)).getText().toString());
		assertEquals("纸好，想要一刀", text(row(comments, 1), R.id.tv_content));
		// The likers grid loads on its own, hence its own wait.
		waitFor(() -> ((GridView) look.findViewById(R.id.grid_potrait)).getAdapter().getCount() == 1);
	}

	@Test
	public void picturesOpenFullScreen() throws Exception {
		WeiShareLookShareActivity look = share("7002");
		GridView grid = (GridView) look.findViewById(R.id.gridview);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping picture 1 opens the full-screen gallery at index 1 with all picture urls.
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(look).getNextStartedActivity();
		assertEquals(ImageGalleryUrlActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("image_index", 0));
		assertTrue(intent.getStringArrayExtra("image_urls")[1].endsWith("/img/art3.png"));
	}

	private EditText openCommentBox(WeiShareLookShareActivity look) {
		// The comment button opens a dialog, and the input is looked up in the latest dialog.
		look.findViewById(R.id.btn_release).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (EditText) dialog.findViewById(R.id.et_input);
	}

	@Test
	public void commentIsAddedOnTopAndEmptyOneIsNotSent() throws Exception {
		login("1");
		WeiShareLookShareActivity look = share("7001");
		Button count = (Button) look.findViewById(R.id.btn_release);
		int before = server.table("share_comments").size();
		openCommentBox(look);
		// An empty comment only toasts; nothing is sent.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_affirm).performClick();
		assertTrue(toasted("评论内容不能为空"));

		openCommentBox(look).setText("山势好");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_affirm).performClick();
		waitFor(() -> toasted("发布评论成功！"));
		// Share 7001 had no comments before, so its count reads 1 after this one.
		assertEquals("1", count.getText().toString());
		ListView comments = (ListView) look.findViewById(R.id.list);
		assertEquals("山势好", text(row(comments, 1), R.id.tv_content));
		assertEquals(before + 1, server.table("share_comments").size());
		// Commenting adds a news record for the share's owner, 7001.
		assertNotNull(server.find("share_news", "owner_id", "7001"));
	}

	@Test
	public void laterCommentPagesLoadAfterCommenting() throws Exception {
		// Adds 12 comments on share 7002 with ids 7900 to 7911, texts 第0条 to 第11条, and one shared
		// time.
		for (int i = 0; i < 12; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("share_comment_id", String.valueOf(7900 + i));
			c.addProperty("share_id", "7002");
			c.addProperty("user_id", "7003");
			c.addProperty("share_comment_content", "第" + i + "条");
			c.addProperty("share_comment_time", "2026-12-12 10:00:00");
			server.table("share_comments").add(c);
		}
		login("1");
		WeiShareLookShareActivity look = share("7002");
		ListView comments = (ListView) look.findViewById(R.id.list);
		// The first load shows 11 rows; the new comment makes 12 without a reload, and the footer
		// load then adds 2 more, 14 in all, with 第0条 last.
		waitFor(() -> comments.getAdapter().getCount() == 11);
		openCommentBox(look).setText("好字");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_affirm).performClick();
		waitFor(() -> comments.getAdapter().getCount() == 12);
		// the next page holds the one that the new comment pushed down, shown already, and the two oldest
		look.onFooterRefresh(null);
		waitFor(() -> comments.getAdapter().getCount() == 14);
		assertEquals("第0条", text(row(comments, 13), R.id.tv_content));
	}

	@Test
	public void likeAndUnlike() throws Exception {
		login("1");
		WeiShareLookShareActivity look = share("7001");
		Button praise = (Button) look.findViewById(R.id.btn_praise);
		GridView likers = (GridView) look.findViewById(R.id.grid_potrait);
		// Wait until the likers load, so the counts after the like start from the one liker
		// already there.
		waitFor(() -> likers.getAdapter().getCount() == 1);
		praise.performClick();
		waitFor(() -> toasted("为他点赞成功！"));
		assertEquals("2", praise.getText().toString());
		assertEquals(2, likers.getAdapter().getCount());
		// The server now holds two likes for share 7001.
		assertEquals(2, server.table("share_goods").stream().filter(g -> g.get("share_id").getAsString().equals("7001")).count());
		praise.performClick();
		waitFor(() -> toasted("取消点赞成功！"));
		assertEquals("1", praise.getText().toString());
		assertEquals(1, likers.getAdapter().getCount());
	}

	@Test
	public void forwardWithANoteAndNotAForward() throws Exception {
		login("1");
		WeiShareLookShareActivity look = share("7001");
		View retrans = look.findViewById(R.id.retrans);
		retrans.performClick();
		// The forward dialog's view is its EditText; its text becomes the forward's content.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("推荐");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> toasted("转发成功！"));
		// After forwarding, the share no longer offers a forward.
		assertEquals(View.GONE, retrans.getVisibility());
		JsonObject forward = server.find("shares", "share_content", "推荐");
		assertEquals("1", forward.get("user_id").getAsString());
		// A forward is stored with share_type 10 and the original's id as resource_id.
		assertEquals(10, forward.get("share_type").getAsInt());
		assertEquals("7001", forward.get("resource_id").getAsString());

		// a forward offers no forward of its own
		WeiShareLookShareActivity other = share("7004");
		// Share 7004 is itself a forward, so its page hides retrans.
		assertEquals(View.GONE, other.findViewById(R.id.retrans).getVisibility());
	}

	@Test
	public void shopWorkIsSharedOutside() throws Exception {
		WeishareMainActivity feed = feed();
		ListView list = (ListView) feed.findViewById(android.R.id.list);
		View work = row(list, 0);
		// Row 0 is a shop work: its layout_retrans reads 分享 and shares out through OnekeyShare,
		// whose lastShare keeps the text and url sent.
		assertEquals("分享", text(work, R.id.tv_retrans));
		work.findViewById(R.id.layout_retrans).performClick();
		assertEquals("山居图", OnekeyShare.lastShare.text);
		assertTrue(OnekeyShare.lastShare.url.endsWith("/share/7005"));
		// tapping the work opens the work page
		list.performItemClick(work, 0, 0);
		Intent intent = shadowOf(feed).getNextStartedActivity();
		assertEquals(GalleryArtActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("7005", intent.getStringExtra("data"));
	}

	@Test
	public void profileFollowUnfollowAndTheirShares() throws Exception {
		login("1");
		WeiShareLookShareActivity look = share("7002");
		look.findViewById(R.id.img_potrait).performClick();
		WeiShareCheckMaterial profile = next(look, WeiShareCheckMaterial.class);
		TextView follow = (TextView) profile.findViewById(R.id.tv_pay_attention);
		// The profile is ready once the follow text is set and the loading layout is hidden.
		waitFor(() -> follow.getText().length() > 0 && !profile.findViewById(R.id.layout_loading).isShown());
		assertEquals("柳青", ((TextView) profile.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("普通用户", ((TextView) profile.findViewById(R.id.tv_user_type)).getText().toString());
		assertEquals("日日临池", ((TextView) profile.findViewById(R.id.tv_personal_sign)).getText().toString());
		assertEquals("+关注", follow.getText().toString());

		// Each tap toggles the follow, and the server record for 7002 appears and goes away with
		// it.
		follow.performClick();
		waitFor(() -> toasted("关注成功！"));
		assertEquals("取消关注", follow.getText().toString());
		assertNotNull(server.find("follows", "friend_id", "7002"));
		follow.performClick();
		waitFor(() -> toasted("取消关注成功！"));
		assertEquals("+关注", follow.getText().toString());
		assertNull(server.find("follows", "friend_id", "7002"));

		// layout_Latest_works opens that user's own shares, two of them, newest first.
		profile.findViewById(R.id.layout_Latest_works).performClick();
		WeiSShareHisShareActivity his = next(profile, WeiSShareHisShareActivity.class);
		ListView list = (ListView) his.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("好画！", text(row(list, 0), R.id.tv_content));
		assertEquals("今日临帖一幅", text(row(list, 1), R.id.tv_content));
	}

	@Test
	public void followingOneselfIsRefused() throws Exception {
		login("1");
		// Opens the logged-in user's own profile; following oneself is refused at once and adds no
		// record.
		Intent intent = new Intent().putExtra("data", "1");
		WeiShareCheckMaterial profile = Robolectric.buildActivity(WeiShareCheckMaterial.class, intent).setup().get();
		TextView follow = (TextView) profile.findViewById(R.id.tv_pay_attention);
		waitFor(() -> follow.getText().length() > 0 && !profile.findViewById(R.id.layout_loading).isShown());
		int before = server.table("follows").size();
		follow.performClick();
		assertTrue(toasted("不能加自己关注"));
		assertEquals(before, server.table("follows").size());
	}

	@Test
	public void newsOnMySharesOpenAndClear() throws Exception {
		login("1");
		WeishareMainActivity feed = feed();
		// img_envelope opens the news on the user's shares: a like first, then a comment.
		feed.findViewById(R.id.img_envelope).performClick();
		WeiShareNewsActivity news = next(feed, WeiShareNewsActivity.class);
		ListView list = (ListView) news.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("赞了您的分享！", text(row(list, 0), R.id.tv_content));
		assertEquals("柳青", text(row(list, 0), R.id.tv_name));
		assertEquals("评论了您的分享！", text(row(list, 1), R.id.tv_content));

		// Tapping a news row opens its share, 7003, and the comment news is removed on the server.
		row(list, 1).performClick();
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals(WeiShareLookShareActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("7003", open.getStringExtra("data"));
		waitFor(() -> server.find("share_news", "kind", "comment") == null);

		// Clear empties the list and removes every news record owned by user 1.
		news.findViewById(R.id.clear).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		assertNull(server.find("share_news", "owner_id", "1"));
	}
}
