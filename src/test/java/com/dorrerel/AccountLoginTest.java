/*
 * Robolectric tests of signing in and out from the 我的 tab, using helpers, a server object and
 * login flows inherited from AccountTestBase. Each test clicks through the activities, waits for
 * their requests to answer, then checks the screen, the settings kept by SettingsUtils and, in
 * some tests, the server's tables. logout and jiaoliuFollows are shared steps used by several
 * tests.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.dalnero.R;
import com.dorrerel.activity.EGalleryEditActivity;
import com.dorrerel.activity.LoginActivity;
import com.dorrerel.activity.MyGalleryActivity;
import com.dorrerel.activity.SettingActivity;
import com.dorrerel.model.myattentionuser;
import com.dorrerel.util.SettingsUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountLoginTest extends AccountTestBase {

	@Test
	public void phoneLoginShowsTheSelfCenterWithTheServersProfileAndCounts() throws Exception {
		// The list accepts adds from other threads while the test thread reads it.
		final List<String> urls = new CopyOnWriteArrayList<String>();
		DefaultHttpClient http = (DefaultHttpClient) client().getHttpClient();
		// Records each request line's URI, which includes any query string.
		HttpRequestInterceptor sent = (request, context) -> urls.add(request.getRequestLine().getUri());
		http.addRequestInterceptor(sent);
		try {
			final MainActivity main = loginOnMyTab("13800001001", "123456");
			// Waits for the server's counts to reach the screen before checking them. Each button
			// shows its count and label on two lines.
			waitFor(() -> text(main, R.id.btn_fans).startsWith("2"));
			assertEquals("2\n粉丝", text(main, R.id.btn_fans));
			assertEquals("1\n关注", text(main, R.id.btn_guanzhu));
			assertEquals("800.00", text(main, R.id.tv_yue));
			assertEquals("兰亭", text(main, R.id.tv_nick_name));
			// A successful login leaves these flags in the stored settings.
			assertTrue(SettingsUtils.getLogin(main));
			assertTrue(SettingsUtils.getIsValid(main));
			assertEquals(1, SettingsUtils.getPState(main));
		} finally {
			// Removed in finally, so later tests do not record into this list; the call removes
			// every interceptor of the lambda's class.
			http.removeRequestInterceptorByClass(sent.getClass());
		}
		// the password, and the token that the page's loads send, go in the requests' bodies, not in their URLs
		assertFalse(urls.isEmpty());
		for (String url : urls) {
			assertFalse(url, url.contains("password") || url.contains("token"));
		}
	}

	@Test
	public void shopOwnerLogsInAndReachesTheShop() throws Exception {
		// This account already has a shop, so 我的画廊 goes straight to MyGalleryActivity.
		MainActivity main = loginOnMyTab("13900003001", "123456");
		main.findViewById(R.id.tv_mygallery).performClick();
		next(main, MyGalleryActivity.class);
	}

	@Test
	public void shopMadeFromMyTabOpensAfterTheAppStartsAgain() throws Exception {
		// no shop yet: the offer to create one
		MainActivity main = loginOnMyTab("13800001001", "123456");
		main.findViewById(R.id.tv_mygallery).performClick();
		// Without a shop, the same click opens the create screen instead.
		EGalleryEditActivity create = next(main, EGalleryEditActivity.class);
		create.findViewById(R.id.save).performClick();
		// Saving closes the create screen once the shop is made.
		waitFor(create::isFinishing);
		// A fresh MainActivity stands for the app starting again; the new shop must be found by
		// its own load.
		MainActivity again = openMyTab();
		waitForMyPage(again);
		again.findViewById(R.id.tv_mygallery).performClick();
		next(again, MyGalleryActivity.class);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		final MainActivity main = openMyTab();
		type(main, R.id.tv_username, "13800001001");
		type(main, R.id.tv_password, "654321");
		main.findViewById(R.id.login).performClick();
		// The toast text comes from the server's reply to the wrong password.
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertFalse(SettingsUtils.getLogin(main));
		// The login button still showing means the login form was not replaced.
		assertTrue(main.findViewById(R.id.login).isShown());
	}

	@Test
	public void weixinLoginMakesTheUserOnce() throws Exception {
		// The account the weixin login receives, set as umeng.weixin.* system properties for this
		// run and cleared in finally.
		String[][] account = { { "uid", "wx1" }, { "nickname", "微信画友" }, { "sex", "1" }, { "province", "江苏" },
				{ "city", "苏州" }, { "openid", "wx-open-9" }, { "unionid", "wx-union-9" }, { "headimgurl", "" } };
		for (String[] kv : account) {
			System.setProperty("umeng.weixin." + kv[0], kv[1]);
		}
		try {
			final MainActivity main = openMyTab();
			main.findViewById(R.id.login_weixin).performClick();
			waitForMyPage(main);
			// The user is looked up by unionid. A sex value of "1" must be stored as 男.
			JsonObject user = server.find("users", "unionid", "wx-union-9");
			assertEquals("男", user.get("user_sex").getAsString());
			assertEquals("微信画友", text(main, R.id.tv_nick_name));
			assertEquals("weixin", SettingsUtils.getLoginMethod(main));
			// The stored password must be the one the server kept for the new user.
			assertEquals(user.get("user_password").getAsString(), SettingsUtils.getPassword(main));
		} finally {
			for (String[] kv : account) {
				System.clearProperty("umeng.weixin." + kv[0]);
			}
		}
	}

	/** Logs out through 设置 on the 我的 tab, once the 我的 page's own requests have answered. */
	private SettingActivity logout(MainActivity main) throws Exception {
		// Lets the 我的 page's pending requests answer first, so none of them finish after the
		// logout.
		finishRequests();
		main.findViewById(R.id.layout_shezhi).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.logout).performClick();
		// Confirms the logout in the dialog it opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main thread by the logout.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return setting;
	}

	@Test
	public void logoutShowsTheLoginPageAgain() throws Exception {
		login("1001");
		MainActivity main = openMyTab();
		SettingActivity setting = logout(main);
		assertFalse(SettingsUtils.getLogin(main));
		assertTrue(setting.isFinishing());
		LoginActivity login = next(setting, LoginActivity.class);
		// LoginActivity in turn starts MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		backToMain();
		assertTrue(main.findViewById(R.id.login).isShown());
	}

	/** The nicknames on the 交流 tab once it lists as many follows as given. */
	private List<String> jiaoliuFollows(MainActivity main, int count) throws InterruptedException {
		main.findViewById(R.id.tv_jiaoliu).performClick();
		ListView list = (ListView) main.findViewById(R.id.container_attention).findViewById(R.id.list);
		// Adapter item 0 is not a follow, so the follows sit at positions 1 to count.
		waitFor(() -> list.getAdapter().getCount() == 1 + count);
		List<String> names = new ArrayList<String>();
		for (int i = 1; i <= count; i++) {
			names.add(((myattentionuser) list.getAdapter().getItem(i)).getUser_nickname());
		}
		return names;
	}

	/** The 交流 tab, loaded as the app starts logged out, lists the follows of whoever signs in later. */
	@Test
	public void jiaoliuTabListsTheSignedInUsersFollows() throws Exception {
		JsonObject follow = new JsonObject();
		// Adds a follow from user 1 to user 1001 before the first login.
		follow.addProperty("user_id", "1");
		follow.addProperty("friend_id", "1001");
		server.table("follows").add(follow);
		MainActivity main = loginOnMyTab("13800138000", "123456");
		assertEquals(Arrays.asList("沈墨白", "兰亭"), jiaoliuFollows(main, 2));

		// Goes back to the 我的 tab, because logout clicks its 设置 entry.
		main.findViewById(R.id.tv_my).performClick();
		logout(main);
		backToMain();
		// Signs in again on the same activity, so the 交流 list must switch to the new user's
		// follows without a restart.
		loginOn(main, "13800001001", "123456");
		assertEquals(Arrays.asList("松风"), jiaoliuFollows(main, 1));
	}

	@Test
	public void clearingTheImageCacheTellsTheUser() {
		login("1001");
		MainActivity main = openMyTab();
		main.findViewById(R.id.layout_qinglihuancun).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// Item 0 of the cache dialog clears the image cache.
		shadowOf(dialog).clickOnItem(0);
		assertEquals("清理图片缓存成功", toast());
	}
}
