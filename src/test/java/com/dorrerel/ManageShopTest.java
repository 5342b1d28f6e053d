/*
 * Covers the owner's hub and shop setup. It checks that each hub row opens its screen, that a
 * login and password set on shop 3001 let user 1 bind that shop, and that a user with no shop can
 * create one, either through the form or in one tap from the lot list. Checks read the server's
 * galleries table and the shop id that SettingsUtils keeps, where "0" means no shop is bound.
 * startAgain builds MainActivity afresh, to show that the binding outlasts a restart.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalnero.R;
import com.dorrerel.activity.EAddNewWorkActivity;
import com.dorrerel.activity.EArtistManageActivity;
import com.dorrerel.activity.EArtsManageActivity;
import com.dorrerel.activity.EGalleryEditActivity;
import com.dorrerel.activity.EGalleryLianbaoCreateActivity;
import com.dorrerel.activity.EGalleryLoginActivity;
import com.dorrerel.activity.EGalleryPasswordActivity;
import com.dorrerel.activity.ESongpaiListActivity;
import com.dorrerel.activity.ESpecialListActivity;
import com.dorrerel.activity.GalleryActivity;
import com.dorrerel.activity.MyGalleryActivity;
import com.dorrerel.activity.SongpaiActivity;
import com.dorrerel.util.SettingsUtils;

import org.junit.Test;

/** The owner's hub, binding a shop by its login, the shop's password, creating and editing a shop. */
public class ManageShopTest extends ManageTestBase {

	/**
	 * rows and screens are parallel arrays, and each tap must start the class at the same index. A
	 * new hub row therefore needs an entry in both arrays at the same position.
	 */
	@Test
	public void hubOpensEachScreenOfTheShop() throws Exception {
		owner();
		MyGalleryActivity hub = launch(MyGalleryActivity.class);
		int[] rows = { R.id.tv_mygallery, R.id.tv_addnewwork, R.id.tv_arts_manage, R.id.tv_artists_manage,
				R.id.tv_special_list, R.id.tv_songpa_list, R.id.tv_gallery_edit, R.id.tv_seperate_pwd,
				R.id.tv_gallery_lianbao };
		Class<?>[] screens = { GalleryActivity.class, EAddNewWorkActivity.class, EArtsManageActivity.class,
				EArtistManageActivity.class, ESpecialListActivity.class, ESongpaiListActivity.class,
				EGalleryEditActivity.class, EGalleryPasswordActivity.class, EGalleryLianbaoCreateActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tap(hub, rows[i]);
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// screen its own tap started.
			Intent next = shadowOf(hub).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void shopPasswordLetsAnotherAccountBindTheShop() throws Exception {
		owner();
		EGalleryPasswordActivity pwd = launch(EGalleryPasswordActivity.class);
		type(pwd, R.id.et_login_name, "hanmo2");
		type(pwd, R.id.et_password, "abc123");
		// The confirmation differs from the password by one character, so save is refused with a
		// toast. Once the two match, the activity finishes.
		type(pwd, R.id.et_password_confirm, "abc124");
		tap(pwd, R.id.save);
		assertEquals("两次输入的密码不一致！", toast());
		type(pwd, R.id.et_password_confirm, "abc123");
		tap(pwd, R.id.save);
		waitFor(pwd::isFinishing);
		// The login name is stored as hl_login_name on shop 3001's row.
		assertEquals("hanmo2", field("galleries", "hl_id", "3001", "hl_login_name"));

		// user 1 has no shop and binds this one with its login
		login("1");
		// The app is started again after login so that the 我的 page loads user 1.
		startAgain();
		EGalleryLoginActivity bind = launch(EGalleryLoginActivity.class);
		type(bind, R.id.tv_username, "hanmo2");
		type(bind, R.id.tv_password, "wrong");
		tap(bind, R.id.login);
		waitFor(() -> "用户名或者密码错误！".equals(toast()));
		// After a wrong password the stored shop id is still "0".
		assertEquals("0", SettingsUtils.getGalleryID(bind));
		type(bind, R.id.tv_password, "abc123");
		tap(bind, R.id.login);
		waitFor(bind::isFinishing);
		// The right password binds the shop: the local shop id becomes 3001, the server's user_id
		// becomes 1, and the hub opens next.
		assertEquals("3001", SettingsUtils.getGalleryID(bind));
		assertEquals("1", field("galleries", "hl_id", "3001", "user_id"));
		follow(bind, MyGalleryActivity.class);

		// the app started again keeps the bound shop
		MainActivity again = startAgain();
		tap(again, R.id.tv_mygallery);
		follow(again, MyGalleryActivity.class);
	}

	@Test
	public void createShopThenEditItsProfile() throws Exception {
		login("1");
		EGalleryEditActivity create = launch(EGalleryEditActivity.class);
		// The name is empty and no picture is chosen yet, so the toast shows that the name is
		// checked first.
		type(create, R.id.gallery_name, "");
		tap(create, R.id.save);
		assertEquals("店铺名称不能为空！", toast());
		type(create, R.id.gallery_name, "墨香阁画廊");
		tap(create, R.id.gallery_cover2);
		answer(create, picture());
		tap(create, R.id.save);
		waitFor(create::isFinishing);
		// The server assigns the new shop's id, so the test reads it back from SettingsUtils.
		String hlId = SettingsUtils.getGalleryID(create);
		assertEquals("1", field("galleries", "hl_id", hlId, "user_id"));
		assertEquals("墨香阁画廊", field("galleries", "hl_id", hlId, "hl_name"));
		// The cover is uploaded, so its stored path lies under /upload/.
		assertTrue(field("galleries", "hl_id", hlId, "hl_img_1").contains("/upload/"));

		EGalleryEditActivity edit = launch(EGalleryEditActivity.class);
		waitFor(() -> "墨香阁画廊".equals(text(edit, R.id.gallery_name)));
		// The phone number was never typed in this test, so the form fills it from the stored
		// data.
		assertEquals("13800138000", text(edit, R.id.gallery_tel));
		type(edit, R.id.gallery_area, "苏州");
		tap(edit, R.id.save);
		waitFor(edit::isFinishing);
		assertEquals("苏州", field("galleries", "hl_id", hlId, "address"));
		// Saving the area leaves the name as it was.
		assertEquals("墨香阁画廊", field("galleries", "hl_id", hlId, "hl_name"));
	}

	/**
	 * A user without a shop taps save on the submitted-lots list and confirms, which creates a
	 * shop with a default name and then opens the lot form for it. After a restart, save skips the
	 * dialog and opens the form for that same shop.
	 */
	@Test
	public void oneTapShopBeforeTheFirstSubmission() throws Exception {
		login("1");
		ESongpaiListActivity list = launch(ESongpaiListActivity.class);
		tap(list, R.id.save);
		confirm();
		waitFor(() -> !"0".equals(SettingsUtils.getGalleryID(list)));
		String hlId = SettingsUtils.getGalleryID(list);
		assertEquals("墨香阁", field("galleries", "hl_id", hlId, "hl_name"));
		SongpaiActivity songpai = follow(list, SongpaiActivity.class);
		assertEquals(hlId, songpai.getIntent().getStringExtra("hl_id"));

		// the app started again: 送拍 opens the lot form for that shop
		startAgain();
		ESongpaiListActivity again = launch(ESongpaiListActivity.class);
		tap(again, R.id.save);
		assertEquals(hlId, follow(again, SongpaiActivity.class).getIntent().getStringExtra("hl_id"));
	}

	/**
	 * Reads a view's text by id; an id whose view is not a TextView throws ClassCastException.
	 */
	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}
}
