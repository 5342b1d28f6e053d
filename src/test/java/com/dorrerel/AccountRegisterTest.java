/*
 * Registers a new phone through the two register screens. It then checks that the account is
 * written to the server, signed in, and reported back up the chain of screens. Results are passed
 * by hand: the password page ends with RESULT_OK, the test hands that to the register screen,
 * which finishes with RESULT_OK, and that result is handed on to MainActivity.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.dalnero.R;
import com.dorrerel.activity.RegisterActivity;
import com.dorrerel.activity.RegisterActivityPassword;
import com.dorrerel.util.Encrypt;
import com.dorrerel.util.SettingsUtils;
import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AccountRegisterTest extends AccountTestBase {

	/**
	 * A number that is not in the seed, so no users record has it until a registration succeeds.
	 */
	private static final String TEL = "13800009999";

	/**
	 * The Intents are kept from opening the screens, so the later receiveResult calls match the
	 * requests the screens made.
	 */
	private Intent registerIntent;
	private RegisterActivity register;
	private Intent pageIntent;

	/** The register screens as the login page opens them, filled in with the code that the server sent. */
	private RegisterActivityPassword openPasswordPage(MainActivity main, boolean rightCode) throws InterruptedException {
		main.findViewById(R.id.register).performClick();
		// Peeked rather than taken, so that next() below can still take the same Intent.
		registerIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
		register = next(main, RegisterActivity.class);
		type(register, R.id.tv_username, TEL);
		register.findViewById(R.id.btn_next).performClick();
		pageIntent = shadowOf(register).peekNextStartedActivity();
		RegisterActivityPassword page = next(register, RegisterActivityPassword.class);
		waitFor(() -> codeSent(TEL));
		String code = smsCode(TEL);
		// A wrong code must differ from the real one: 2222 if the server sent 1111, and 1111
		// otherwise.
		type(page, R.id.tv_code, rightCode ? code : code.equals("1111") ? "2222" : "1111");
		type(page, R.id.tv_password, "abcdef");
		type(page, R.id.tv_nickname, "新画友");
		page.findViewById(R.id.btn_register).performClick();
		return page;
	}

	/** The new user is signed in to chat too, and the push client id is sent, as after a login. */
	@Test
	public void registerLogsTheNewUserIn() throws Exception {
		EMChatManager.getInstance().logout();
		// Set before the screens open, so registration has a client id to send. The test later
		// waits for that id on the new user record.
		DorrerelAplication.cid = "cid-new";
		MainActivity main = openMyTab();
		RegisterActivityPassword page = openPasswordPage(main, true);
		// the progress dialog is an AlertDialog too
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// Pressing the positive button of the success dialog lets the password page finish with
		// its result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

		shadowOf(register).receiveResult(pageIntent, Activity.RESULT_OK, null);
		assertTrue(register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		shadowOf(main).receiveResult(registerIntent, Activity.RESULT_OK, null);
		backToMain();
		waitFor(() -> main.findViewById(R.id.tv_nick_name) != null && main.findViewById(R.id.tv_nick_name).isShown());
		assertEquals("新画友", text(main, R.id.tv_nick_name));
		JsonObject user = server.find("users", "user_tel", TEL);
		assertEquals(Encrypt.Md5("abcdef"), user.get("user_password").getAsString());
		assertEquals(user.get("user_id").getAsString(), SettingsUtils.getUserId(main));
		waitFor(() -> user.has("cid"));
		assertEquals("cid-new", user.get("cid").getAsString());
		assertEquals(user.get("user_id").getAsString(), chatFromAWork("您好").getFrom());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		RegisterActivityPassword page = openPasswordPage(openMyTab(), false);
		waitFor(() -> "验证码错误".equals(toast()));
		// No users record holds the phone, so a refused code creates no account.
		assertNull(server.find("users", "user_tel", TEL));
		assertFalse(page.isFinishing());
	}
}
