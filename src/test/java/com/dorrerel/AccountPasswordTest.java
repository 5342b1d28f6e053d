/*
 * Drives the password screens through Robolectric against the test server. It changes a known
 * password from the settings page, refuses a wrong old password, and resets a forgotten one by SMS
 * code while logged out. Each test then reads both the server's users record and the device
 * settings, so a change counts only when both hold Encrypt.Md5 of the new password.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalnero.R;
import com.dorrerel.activity.ModifyPwdActivity;
import com.dorrerel.activity.SettingActivity;
import com.dorrerel.util.Encrypt;
import com.dorrerel.util.SettingsUtils;
import com.easemob.chat.EMChatManager;

import org.junit.Test;

public class AccountPasswordTest extends AccountTestBase {

	/**
	 * Walks from the main tab through settings to the modify screen as user 1001, and submits the
	 * given old password with "abcdef" typed twice. Callers differ only in whether the old
	 * password matches the seed's 123456.
	 */
	private ModifyPwdActivity openChangePassword(String oldPassword) {
		login("1001");
		MainActivity main = openMyTab();
		main.findViewById(R.id.layout_shezhi).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.tv_modify_pwd).performClick();
		ModifyPwdActivity modify = next(setting, ModifyPwdActivity.class);
		type(modify, R.id.tv_old_password, oldPassword);
		type(modify, R.id.tv_password, "abcdef");
		type(modify, R.id.tv_password_confirm, "abcdef");
		modify.findViewById(R.id.btn_confirm).performClick();
		return modify;
	}

	private String storedPassword() {
		return server.find("users", "user_id", "1001").get("user_password").getAsString();
	}

	@Test
	public void changePassword() throws Exception {
		final ModifyPwdActivity modify = openChangePassword("123456");
		// Finishing is the screen's sign that the server accepted the change, so both copies are
		// compared only after it.
		waitFor(modify::isFinishing);
		assertEquals(Encrypt.Md5("abcdef"), storedPassword());
		assertEquals(Encrypt.Md5("abcdef"), SettingsUtils.getPassword(modify));
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		final ModifyPwdActivity modify = openChangePassword("111111");
		waitFor(() -> "原密码错误".equals(toast()));
		assertFalse(modify.isFinishing());
		// The server must still hold the seed password's digest, which shows the refusal came
		// before any write.
		assertEquals(Encrypt.Md5("123456"), storedPassword());
	}

	/** The reset logs the user in, to chat too; the verified state reads as every other login reads it. */
	@Test
	public void findBackPasswordBySmsThenLogsIn() throws Exception {
		// Logging out of chat first means the final chat message proves that the reset signed the
		// user in again.
		EMChatManager.getInstance().logout();
		MainActivity main = openMyTab();
		main.findViewById(R.id.findback).performClick();
		final ModifyPwdActivity modify = next(main, ModifyPwdActivity.class);
		// On the reset path the old-password field takes the phone number, and the code request
		// reads it from there.
		type(modify, R.id.tv_old_password, "13800001001");
		modify.findViewById(R.id.btn_getcode).performClick();
		waitFor(() -> codeSent("13800001001"));
		type(modify, R.id.tv_code, smsCode("13800001001"));
		type(modify, R.id.tv_password, "abcdef");
		type(modify, R.id.tv_password_confirm, "abcdef");
		modify.findViewById(R.id.btn_confirm).performClick();
		waitFor(modify::isFinishing);
		// -1 is Activity.RESULT_OK.
		assertEquals(-1, shadowOf(modify).getResultCode());
		assertEquals(Encrypt.Md5("abcdef"), storedPassword());
		assertTrue(SettingsUtils.getLogin(modify));
		assertEquals("1001", SettingsUtils.getUserId(modify));
		assertTrue(SettingsUtils.getIsValid(modify));
		backToMain();
		assertTrue(main.findViewById(R.id.tv_yue).isShown());
		assertEquals("1001", chatFromAWork("您好").getFrom());
	}
}
