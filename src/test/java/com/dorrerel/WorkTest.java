/*
 * Robolectric tests that drive the artwork detail screen, the share sheet and the chat screen by
 * clicking their views. Each test checks what the screen shows, which activity it starts, and what
 * reaches the test server's tables or the in-memory chat and share stubs. Most tests log in first,
 * then use waitFor, because the screens fill in from server replies rather than at once. Share
 * results are read from OnekeyShare.lastShare, a static that each show call overwrites. The chat
 * manager is a process-wide singleton, so each chat test clears the chat user's conversations
 * after loginChat and before opening a screen.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnero.R;
import com.dorrerel.activity.ArtShareActivity;
import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.GalleryArtActivity;
import com.dorrerel.activity.ImageGalleryUrlActivity;
import com.dorrerel.activity.OrderSubmitActivity;
import com.dorrerel.model.shareinfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The work page, the share sheet and chat, as the app's screens open them. */
public class WorkTest extends AppTestBase {

	/**
	 * Passes the share id under the "data" extra; setup() takes the activity through create, start
	 * and resume, so its load has begun when this returns.
	 */
	private GalleryArtActivity openWork(String shareId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryArtActivity.class);
		intent.putExtra("data", shareId);
		return Robolectric.buildActivity(GalleryArtActivity.class, intent).setup().get();
	}

	@Test
	public void workPageShowsTheWorkAndItsShopAndOpensItsPicturesAndTheOrder() throws Exception {
		login("1");
		GalleryArtActivity page = openWork("9101");
		waitFor(() -> page.findViewById(R.id.scroll_art).isShown());
		// All visible texts are joined with "|" so that a failed assertion prints everything the
		// page showed.
		String shown = String.join("|", shownTexts(page.getWindow().getDecorView()));
		assertTrue(shown, shown.contains("春江晚景") && shown.contains("￥12800") && shown.contains("店铺：墨香阁画廊")
				&& shown.contains("68×136cm"));

		((android.view.ViewGroup) page.findViewById(R.id.layout_images)).getChildAt(0).performClick();
		// getNextStartedActivity pops the intent started by the click, so each check sees only the
		// activity that click opened.
		Intent pictures = shadowOf(page).getNextStartedActivity();
		assertEquals(ImageGalleryUrlActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(server.url.replace("/index.php", "/img/art1.png"), pictures.getStringArrayExtra("image_urls")[0]);

		page.findViewById(R.id.btn_buy).performClick();
		Intent buy = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderSubmitActivity.class.getName(), buy.getComponent().getClassName());
		// The order screen receives the whole shareinfo as a Serializable; its hl_pp_id is 101,
		// not the share id 9101 used to open the page.
		assertEquals("101", ((shareinfo) buy.getSerializableExtra("data")).getHl_pp_id());
	}

	@Test
	public void unknownWorkShowsTheErrorView() throws Exception {
		// No login and an id the server does not know, so the page has to fall back to its error
		// view.
		GalleryArtActivity page = openWork("999");
		waitFor(() -> page.findViewById(R.id.tv_error).isShown());
		assertFalse(page.findViewById(R.id.layout_bottom).isShown());
	}

	@Test
	public void collectAndUncollectAWork() throws Exception {
		login("1");
		GalleryArtActivity page = openWork("9101");
		waitFor(() -> page.findViewById(R.id.scroll_art).isShown());
		page.findViewById(R.id.btn_collect).performClick();
		// The stored row carries the work's hl_pp_id (101), not the share id (9101).
		waitFor(() -> server.table("collections").size() == 1);
		assertEquals("101", server.table("collections").get(0).get("id").getAsString());
		waitFor(() -> "已收藏".equals(((android.widget.Button) page.findViewById(R.id.btn_collect)).getText().toString()));

		// A second click on the same button removes the collection, so the table returns to empty.
		page.findViewById(R.id.btn_collect).performClick();
		waitFor(() -> server.table("collections").isEmpty());
	}

	@Test
	public void collectingLoggedOutGivesTheLoginTip() throws Exception {
		GalleryArtActivity page = openWork("9101");
		waitFor(() -> page.findViewById(R.id.scroll_art).isShown());
		page.findViewById(R.id.btn_collect).performClick();
		// Runs the posted main-thread work so the toast exists before its text is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("您还没有登陆不能进行该操作！", ShadowToast.getTextOfLatestToast());
		// The refused action must not have reached the server at all.
		assertTrue(server.table("collections").isEmpty());
	}

	@Test
	public void shareSheetSharesEachKindToTheChosenPlatformAndCountsIt() throws Exception {
		login("1");
		// Each row is type, share_url, share_id. Type 1 names a work by its share id and passes no
		// URL, so the shared URL is expected to be null. Types 2 to 5 pass a URL instead.
		String[][] kinds = { { "1", null, "9101" }, { "2", "http://x/shop", null }, { "3", "http://x/tulu", null },
				{ "4", "http://x/xinrui", null }, { "5", "http://x/essay", null } };
		for (String[] kind : kinds) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtShareActivity.class);
			intent.putExtra("type", Integer.parseInt(kind[0]));
			intent.putExtra("share_url", kind[1]);
			intent.putExtra("share_id", kind[2]);
			intent.putExtra("title", "标题" + kind[0]);
			ArtShareActivity sheet = Robolectric.buildActivity(ArtShareActivity.class, intent).setup().get();
			((android.widget.RadioButton) sheet.findViewById(R.id.rbFour)).setChecked(true);
			sheet.findViewById(R.id.btn_share).performClick();
			// lastShare is replaced by every show, so each pass of the loop reads only its own
			// share.
			assertEquals("标题" + kind[0], OnekeyShare.lastShare.title);
			assertEquals(kind[1], OnekeyShare.lastShare.url);
			// The sheet closes itself once the share is handed over.
			assertTrue(sheet.isFinishing());
		}
		// One point per share, so five shares give user_score 5. The has() check avoids reading
		// the field before the server has written it.
		waitFor(() -> server.find("users", "user_id", "1").has("user_score")
				&& server.find("users", "user_id", "1").get("user_score").getAsInt() == kinds.length);
	}

	@Test
	public void aWorkSharedFromItsPageCarriesItsLink() throws Exception {
		login("1");
		GalleryArtActivity page = openWork("2401");
		waitFor(() -> page.findViewById(R.id.scroll_art).isShown());
		page.findViewById(R.id.btn_share).performClick();
		// The intent the work page started is fed straight into a new sheet, so the title and link
		// that the page chose are what get shared.
		ArtShareActivity sheet = Robolectric.buildActivity(ArtShareActivity.class, shadowOf(page).getNextStartedActivity())
				.setup().get();
		((android.widget.RadioButton) sheet.findViewById(R.id.rbFour)).setChecked(true);
		sheet.findViewById(R.id.btn_share).performClick();
		assertEquals("秋山行旅图", OnekeyShare.lastShare.title);
		// Share 2401 belongs to hl_pp_id 2301, and the link is built from that id, not the share
		// id.
		assertEquals(server.url + "/Share/hl_pp?hl_pp_id=2301", OnekeyShare.lastShare.url);
	}

	/**
	 * extra is "userId" for a one-to-one chat or "groupId" for a group. chatType is 1 or 2 to
	 * match, as the tests use them.
	 */
	private ChatActivity openChat(String extra, String id, int chatType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		intent.putExtra(extra, id);
		intent.putExtra("chatType", chatType);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	private static void send(ChatActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void chatOneToOneSendsToTheOtherUsersConversation() throws Exception {
		login("1");
		DorrerelAplication.getInstance().loginChat();
		EMChatManager.getInstance().deleteAllConversation();
		ChatActivity chat = openChat("userId", "9002", 1);
		waitFor(() -> shownTexts(chat.findViewById(R.id.title)).contains("墨香阁主人"));
		// A blank message must be dropped: after this send and the next, the list holds only one
		// item.
		send(chat, "   ");
		send(chat, "这幅画还能便宜吗？");
		ListView list = (ListView) chat.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("这幅画还能便宜吗？", ((android.widget.TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tv_chatcontent)).getText().toString());

		// The stub login succeeds at once for any non-empty name. Sending from "1" to "9002"
		// stored the message under both "1/9002" and "9002/1". As 9002, getConversation("1",
		// false) therefore reads "9002/1".
		EMChatManager.getInstance().login("9002", "", new NoCallBack());
		java.util.List<EMMessage> received = EMChatManager.getInstance().getConversation("1", false).getAllMessages();
		// The last message is read because clearing conversations earlier removed only user 1's
		// keys, so "9002/1" may still hold messages from earlier tests.
		assertEquals("这幅画还能便宜吗？", received.get(received.size() - 1).getBody().getMessage());
	}

	@Test
	public void chatInAGroup() throws Exception {
		login("1");
		DorrerelAplication.getInstance().loginChat();
		EMChatManager.getInstance().deleteAllConversation();
		ChatActivity chat = openChat("groupId", "g7", 2);
		send(chat, "大家好");
		assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
		// Group conversations are keyed "group/g7" whoever is signed in, so the sent message is
		// found without switching user.
		EMMessage sent = EMChatManager.getInstance().getConversation("g7", true).getAllMessages().get(0);
		assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
	}

	/**
	 * Plays the service's part. A received message has no sender until setFrom. It is addressed to
	 * the signed-in user "1". Delivering it sends the ordered new-message broadcast, and idling
	 * the looper lets the app's receivers run before the caller asserts.
	 */
	private static EMMessage arrive(String from, String text) {
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setFrom(from);
		message.setTo("1");
		message.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().deliverMessage(message);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return message;
	}

	@Test
	public void messageForAClosedConversationIsNotifiedAndOpensIt() throws Exception {
		login("1");
		DorrerelAplication.getInstance().loginChat();
		EMChatManager.getInstance().deleteAllConversation();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// With the chat with 9002 open, a message from 9002 goes into its list and raises no
		// notification.
		ChatActivity open = openChat("userId", "9002", 1);
		arrive("9002", "在吗");
		assertEquals(1, ((ListView) open.findViewById(R.id.list)).getAdapter().getCount());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		// 7001's chat is not open, so this message is announced by a notification instead.
		arrive("7001", "你好");
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		// The notification's PendingIntent keeps the intent it will fire; opening it must start
		// the chat screen.
		Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), tapped.getComponent().getClassName());
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, tapped).setup().get();
		// The chat opened from the notification lists the one message from 7001.
		assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
		// The notification opens a one-to-one chat, so it carries no group id.
		assertNull(tapped.getStringExtra("groupId"));
	}

	/**
	 * Ignores every outcome; the stub login reports success synchronously, so nothing needs to
	 * wait on it.
	 */
	private static class NoCallBack implements com.easemob.EMCallBack {
		public void onSuccess() {
		}

		public void onError(int code, String message) {
		}

		public void onProgress(int progress, String status) {
		}
	}
}
