/*
 * Drives the social screens against the test server: follows on the jiaoliu tab and in
 * MyGuanzhuActivity, fans from the 我的 tab, searching people and following them, importing phone
 * contacts through a fake contacts provider, and creating, opening and joining chat groups through
 * EMGroupManager. Rows come from SocialShareTest.row, which builds each row fresh from the
 * adapter, so clicks go through the adapter's own listeners. Each test logs a user in first, and
 * the group tests also log in to chat. Some tests write server tables directly to add what other
 * users do on their own phones.
 */
package com.dorrerel;

import static com.dorrerel.SocialShareTest.next;
import static com.dorrerel.SocialShareTest.row;
import static com.dorrerel.SocialShareTest.text;
import static com.dorrerel.SocialShareTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.AddContactActivity;
import com.dorrerel.activity.AlertDialog;
import com.dorrerel.activity.ChatActivity;
import com.dorrerel.activity.GroupCreateActivity;
import com.dorrerel.activity.GroupPublicActivity;
import com.dorrerel.activity.MyGuanzhuActivity;
import com.dorrerel.activity.MyImportContactActivity;
import com.dorrerel.activity.NewFriendsMsgActivity;
import com.dorrerel.activity.WeiShareCheckMaterial;
import com.dorrerel.activity.otherAttentionActivity;
import com.dorrerel.util.SettingsUtils;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Follows, fans, finding people, phone contacts and groups. */
public class SocialFriendsTest extends AppTestBase {

	/** The phone book: three contacts, two of whom use the app, one saved with the country code. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true marks the provider as created, so queries reach it.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns the same three rows whatever uri, selection or order is asked.
			// Each row holds two values, so the projection must name exactly two columns or addRow
			// throws.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "柳青", "139 0000 7002" });
			// This number carries +86 and spaces; the import test still expects it to match user
			// 7003, and expects the third contact to match nobody, leaving two rows.
			c.addRow(new Object[] { "小苏", "+86 139 0000 7003" });
			c.addRow(new Object[] { "王五", "13012345678" });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Writes are not supported: getType and insert return null, and delete and update
			// report zero rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Logs in to the server first and then to chat, in that order; the group tests need both.
	 */
	private static void loginWithChat(String userId) {
		login(userId);
		DorrerelAplication.getInstance().loginChat();
	}

	private MainActivity jiaoliu() {
		// Launches the main screen and taps the tv_jiaoliu tab; callers then read the lists under
		// container_attention and container_group.
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_jiaoliu).performClick();
		return main;
	}

	private ListView loaded(android.app.Activity screen, int count) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Waits for an exact row count, not a minimum, so extra rows also keep the wait from
		// ending.
		waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void myFollowsOpenAChat() throws Exception {
		login("1");
		MyGuanzhuActivity follows = launch(MyGuanzhuActivity.class);
		ListView list = loaded(follows, 2);
		assertEquals("沈墨白", text(row(list, 1), R.id.tv_name));
		// Row 1 is the second follow; tapping it must start a chat carrying that user's id and
		// name.
		list.performItemClick(row(list, 1), 1, 1);
		Intent chat = shadowOf(follows).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("7001", chat.getStringExtra("userId"));
		assertEquals("沈墨白", chat.getStringExtra("userName"));
	}

	@Test
	public void followsOnTheJiaoliuTab() throws Exception {
		login("1");
		MainActivity main = jiaoliu();
		ListView list = (ListView) main.findViewById(R.id.container_attention).findViewById(R.id.list);
		// The follows list on the tab loads after the screen opens, hence the wait before reading
		// it.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("沈墨白", text(row(list, 1), R.id.tv_name));
	}

	/** 粉丝 as the 我的 tab opens it, once it lists as many rows as given. */
	private ListView fans(int count) throws Exception {
		// Each call launches a new main screen, so the fans list is loaded again from the server.
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_my).performClick();
		main.findViewById(R.id.btn_fans).performClick();
		otherAttentionActivity fans = next(main, otherAttentionActivity.class);
		assertEquals("粉丝", ((TextView) fans.findViewById(R.id.title)).getText().toString());
		return loaded(fans, count);
	}

	@Test
	public void myFansAsTheServerHoldsThem() throws Exception {
		login("1");
		assertEquals("柳青", text(row(fans(2), 1), R.id.tv_name));

		// another user follows, on their own phone
		JsonObject follow = new JsonObject();
		// Adds a follow of user 1 by user 7003 straight into the server table; the next fans()
		// load must show it as a third row, last.
		follow.addProperty("user_id", "7003");
		follow.addProperty("friend_id", "1");
		server.table("follows").add(follow);
		assertEquals("苏砚", text(row(fans(3), 2), R.id.tv_name));

		// Another user's fans come from the same table, with their own order.
		login("1001");
		assertEquals("松风", text(row(fans(3), 1), R.id.tv_name));
	}

	@Test
	public void followsListIsFreshAfterFollowingThenOpeningFans() throws Exception {
		login("1");
		loaded(launch(MyGuanzhuActivity.class), 2);
		// Waits for the refresh flag to clear after the first load, so that only the follow below
		// can set it again.
		waitFor(() -> !SettingsUtils.getIsNeedRefreshAttention(RuntimeEnvironment.getApplication()));
		Intent intent = new Intent().putExtra("data", "7003");
		// Opens user 7003's profile, which is loaded once its follow button reads "+关注".
		WeiShareCheckMaterial profile = Robolectric.buildActivity(WeiShareCheckMaterial.class, intent).setup().get();
		TextView follow = (TextView) profile.findViewById(R.id.tv_pay_attention);
		waitFor(() -> "+关注".equals(follow.getText().toString()));
		follow.performClick();
		waitFor(() -> toasted("关注成功！"));
		// Opening fans in between must not use up the refresh, so the follows list then shows
		// three rows with the new one last.
		loaded(launch(otherAttentionActivity.class), 2);
		ListView list = loaded(launch(MyGuanzhuActivity.class), 3);
		assertEquals("苏砚", text(row(list, 2), R.id.tv_name));
	}

	@Test
	public void findPeopleByKeywordAndFollow() throws Exception {
		login("1");
		MainActivity main = jiaoliu();
		ListView follows = (ListView) main.findViewById(R.id.container_attention).findViewById(R.id.list);
		// Row 0 of the follows list on the tab opens the search screen rather than a chat.
		follows.performItemClick(row(follows, 0), 0, 0);
		AddContactActivity add = next(main, AddContactActivity.class);
		ListView list = (ListView) add.findViewById(R.id.list);
		// The adapter can be null until the first load, so it is checked before its count.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		((EditText) add.findViewById(R.id.edit_note)).setText("柳");
		add.findViewById(R.id.search).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		View person = row(list, 0);
		assertEquals("柳青", text(person, R.id.tv_name));
		assertEquals("普通用户", text(person, R.id.tv_usertype));
		person.findViewById(R.id.add_attention).performClick();
		waitFor(() -> toasted("关注成功！"));
		// The server record links user 1 as follower to 7002.
		JsonObject edge = server.find("follows", "friend_id", "7002");
		assertEquals("1", edge.get("user_id").getAsString());

		// following again: the server says so
		person.findViewById(R.id.add_attention).performClick();
		waitFor(() -> toasted("您已经关注过该用户！"));
	}

	@Test
	public void emptySearchIsRefused() throws Exception {
		login("1");
		AddContactActivity add = launch(AddContactActivity.class);
		// An empty keyword sends no request; the app starts its own AlertDialog activity with the
		// message as the msg extra.
		add.findViewById(R.id.search).performClick();
		Intent alert = shadowOf(add).getNextStartedActivity();
		assertEquals(AlertDialog.class.getName(), alert.getComponent().getClassName());
		assertEquals("请输入查找关键字", alert.getStringExtra("msg"));
	}

	@Test
	public void importPhoneContactsAndFollow() throws Exception {
		// Registers the fake phone book under the contacts authority before any screen queries it.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		login("1");
		MyGuanzhuActivity follows = launch(MyGuanzhuActivity.class);
		follows.findViewById(R.id.import_contact).performClick();
		MyImportContactActivity contacts = next(follows, MyImportContactActivity.class);
		ListView list = loaded(contacts, 2);
		String[][] people = { { "柳青", "7002" }, { "小苏", "7003" } };
		for (int i = 0; i < people.length; i++) {
			View person = row(list, i);
			assertEquals(people[i][0], text(person, R.id.tv_name));
			Button add = (Button) person.findViewById(R.id.add_attention);
			add.performClick();
			// Each row's button reads 已关注 only after the server answers, so the loop waits per row
			// before checking that row's follow record.
			waitFor(() -> "已关注".equals(add.getText().toString()));
			assertEquals("1", server.find("follows", "friend_id", people[i][1]).get("user_id").getAsString());
		}
	}

	@Test
	public void myGroupsOpenAGroupChat() throws Exception {
		loginWithChat("1");
		// Joins group hx7201 through the chat SDK before the tab loads its groups.
		EMGroupManager.getInstance().joinGroup("hx7201");
		MainActivity main = jiaoliu();
		ListView list = (ListView) main.findViewById(R.id.container_group).findViewById(R.id.list);
		// Rows 0 to 2 are fixed entries, so groups start at index 3; at keeps the last row with
		// the name, and stays -1 when none matches.
		waitFor(() -> list.getAdapter().getCount() >= 4);
		int at = -1;
		for (int i = 3; i < list.getAdapter().getCount(); i++) {
			at = "书画交流群".equals(text(row(list, i), R.id.name)) ? i : at;
		}
		assertTrue(at >= 3);
		list.performItemClick(row(list, at), at, at);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat screen must open in group mode, chatType 2, for the group's chat id.
		assertEquals(2, chat.getIntExtra("chatType", 0));
		assertEquals("hx7201", chat.getStringExtra("groupId"));
	}

	private GroupCreateActivity createScreen(MainActivity main) throws Exception {
		ListView groups = (ListView) main.findViewById(R.id.container_group).findViewById(R.id.list);
		// Row 2 of the groups list must be the 新建群聊 entry before it is tapped.
		assertEquals("新建群聊", text(row(groups, 2), R.id.name));
		groups.performItemClick(row(groups, 2), 2, 2);
		return next(main, GroupCreateActivity.class);
	}

	@Test
	public void createAGroupAndTheInvitedJoinIt() throws Exception {
		loginWithChat("1");
		GroupCreateActivity create = createScreen(jiaoliu());
		// The create screen lists the user's one follow, and tapping that row selects it for
		// invitation.
		ListView follows = loaded(create, 1);
		((EditText) create.findViewById(R.id.edit_group_name)).setText("山水画友");
		((EditText) create.findViewById(R.id.edit_group_introduction)).setText("周末写生");
		follows.performItemClick(row(follows, 0), 0, 0);
		create.findViewById(R.id.save).performClick();
		waitFor(create::isFinishing);
		// The server's group record is found by name, and its hx_group_id must name a group that
		// the chat SDK knows.
		JsonObject group = server.find("groups", "group_name", "山水画友");
		String id = group.get("hx_group_id").getAsString();
		assertEquals("1", group.get("user_id").getAsString());
		assertNotNull(EMGroupManager.getInstance().getGroup(id));

		// the invited follow sees the invitation under 新的朋友 and agrees
		loginWithChat("7001");
		MainActivity main = jiaoliu();
		ListView groups = (ListView) main.findViewById(R.id.container_group).findViewById(R.id.list);
		assertEquals("新的朋友", text(row(groups, 0), R.id.name));
		groups.performItemClick(row(groups, 0), 0, 0);
		NewFriendsMsgActivity invites = next(main, NewFriendsMsgActivity.class);
		ListView list = (ListView) invites.findViewById(R.id.list);
		View invite = row(list, 0);
		assertEquals("山水画友", text(invite, R.id.name));
		invite.findViewById(R.id.agree).performClick();
		// The button text changes at once, with no wait, when the invitation is agreed.
		assertEquals("已同意", text(invite, R.id.agree));
		boolean joined = false;
		// Scans all joined groups, so joined turns true if any id matches.
		for (EMGroup g : EMGroupManager.getInstance().getAllGroups()) {
			joined |= g.getGroupId().equals(id);
		}
		assertTrue(joined);
	}

	@Test
	public void groupWithoutANameIsRefused() throws Exception {
		loginWithChat("1");
		GroupCreateActivity create = createScreen(jiaoliu());
		// Counts groups first: saving without a name must toast, keep the screen open and leave
		// the count unchanged.
		int before = EMGroupManager.getInstance().getAllGroups().size();
		create.findViewById(R.id.save).performClick();
		assertTrue(toasted("群名称不能为空"));
		assertFalse(create.isFinishing());
		assertEquals(before, EMGroupManager.getInstance().getAllGroups().size());
	}

	@Test
	public void joinAPublicGroupOnce() throws Exception {
		loginWithChat("7003");
		MainActivity main = jiaoliu();
		ListView groups = (ListView) main.findViewById(R.id.container_group).findViewById(R.id.list);
		// Row 1 of the groups list opens the public groups screen.
		groups.performItemClick(row(groups, 1), 1, 1);
		GroupPublicActivity pub = next(main, GroupPublicActivity.class);
		ListView list = (ListView) pub.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() >= 2);
		((EditText) pub.findViewById(R.id.et_search)).setText("古玩");
		pub.findViewById(R.id.search).performClick();
		// Searching 古玩 narrows the list to the one matching group.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("古玩鉴赏群", text(row(list, 0), R.id.name));
		list.performItemClick(row(list, 0), 0, 0);
		// Joining shows its toast and closes the screen without any wait.
		assertTrue(toasted("加入群聊成功！"));
		assertTrue(pub.isFinishing());
		assertTrue(EMGroupManager.getInstance().getGroup("hx7202").getMembers().contains("7003"));

		// Reopens the public groups screen; the two groups' order is not fixed, so the row is
		// picked by name among the first two.
		GroupPublicActivity again = Robolectric.buildActivity(GroupPublicActivity.class).setup().get();
		ListView all = (ListView) again.findViewById(R.id.list);
		waitFor(() -> all.getAdapter().getCount() >= 2);
		int at = "古玩鉴赏群".equals(text(row(all, 0), R.id.name)) ? 0 : 1;
		all.performItemClick(row(all, at), at, at);
		// A second join is refused and the screen stays open.
		assertTrue(toasted("您已经在该群中"));
		assertFalse(again.isFinishing());
	}
}
