/*
 * Exercises the settings page, wallet withdrawal and the push receiver for a logged-in user. The
 * settings switches are checked by reopening the page, so a value counts only if it was stored,
 * not merely shown. Withdrawals log in on the 我的 tab and check the balances and the wallet record
 * on the server. The push test feeds Bundles straight to PushReceiver.onReceive, then watches the
 * server and the main screen.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dalnero.R;
import com.dorrerel.activity.AboutusActivity;
import com.dorrerel.activity.MyPossessionPullMoney;
import com.dorrerel.activity.SettingActivity;
import com.dorrerel.receiver.PushReceiver;
import com.dorrerel.util.SettingsUtils;
import com.easemob.applib.controller.HXSDKHelper;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountSettingsTest extends AccountTestBase {

	@Test
	public void chatSwitchesAndStrangersAreKeptAndAboutShowsTheContacts() {
		login("1001");
		MainActivity main = openMyTab();
		main.findViewById(R.id.layout_shezhi).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		((CheckBox) setting.findViewById(R.id.cb_voice)).performClick();
		((CheckBox) setting.findViewById(R.id.cb_deny_stranger)).performClick();
		// The sound switch is read from the chat helper's model and the stranger switch from the
		// app settings, each where the test finds it.
		assertFalse(HXSDKHelper.getInstance().getModel().getSettingMsgSound());
		assertTrue(SettingsUtils.getIsRefuseStranger(setting));
		setting.findViewById(R.id.ivBack).performClick();

		main.findViewById(R.id.layout_shezhi).performClick();
		SettingActivity again = next(main, SettingActivity.class);
		assertFalse(((CheckBox) again.findViewById(R.id.cb_voice)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_deny_stranger)).isChecked());
		// Vibrate was not touched, so it must still be checked.
		assertTrue(((CheckBox) again.findViewById(R.id.cb_vibrate)).isChecked());
		assertTrue(again.findViewById(R.id.tv_modify_pwd).isShown());

		again.findViewById(R.id.tv_about).performClick();
		AboutusActivity about = next(again, AboutusActivity.class);
		assertEquals("关于我们", text(about, R.id.title));
		assertTrue(shownTexts(about.getWindow().getDecorView()).contains("400-000-0000"));
	}

	@Test
	public void withdrawFromTheWallet() throws Exception {
		// Withdrawals need the pay password 654321, which differs from the login password 123456.
		MainActivity main = loginOnMyTab("13800001001", "123456");
		main.findViewById(R.id.tv_tixian).performClick();
		final MyPossessionPullMoney pull = next(main, MyPossessionPullMoney.class);
		assertEquals("可用余额：800.00", text(pull, R.id.tv_pull_left));
		type(pull, R.id.et_pull_num, "300");
		type(pull, R.id.et_pull_password, "654321");
		pull.findViewById(R.id.btn_pull).performClick();
		waitFor(pull::isFinishing);
		JsonObject user = server.find("users", "user_id", "1001");
		// Worked: 300 taken from a balance of 800.00 leaves 500.00 available and 300.00 frozen,
		// with a wallet_io entry of -300.00.
		assertEquals("500.00", user.get("p_left").getAsString());
		assertEquals("300.00", user.get("p_froze").getAsString());
		assertEquals("-300.00", server.find("wallet_io", "user_id", "1001").get("io_number").getAsString());
	}

	@Test
	public void withdrawalIsRefusedOnAWrongPayPasswordOrBeyondTheBalance() throws Exception {
		MainActivity main = loginOnMyTab("13800001001", "123456");
		main.findViewById(R.id.tv_yue).performClick();
		final MyPossessionPullMoney pull = next(main, MyPossessionPullMoney.class);
		type(pull, R.id.et_pull_num, "300");
		// The login password is not the pay password, so this attempt is refused.
		type(pull, R.id.et_pull_password, "123456");
		pull.findViewById(R.id.btn_pull).performClick();
		waitFor(() -> "支付密码错误".equals(toast()));
		// One cent above the 800.00 balance must be refused.
		type(pull, R.id.et_pull_num, "800.01");
		type(pull, R.id.et_pull_password, "654321");
		pull.findViewById(R.id.btn_pull).performClick();
		waitFor(() -> "余额不足".equals(toast()));
		assertFalse(pull.isFinishing());
		// Neither refused attempt changed the balance.
		assertEquals("800.00", server.find("users", "user_id", "1001").get("p_left").getAsString());
	}

	/** What the push service hands to the receiver: its client id, then a message about a share. */
	@Test
	public void pushReceiverSendsTheClientIdAndMarksNews() throws Exception {
		login("1001");
		MainActivity main = openMyTab();
		Bundle cid = new Bundle();
		// Action 10002 carries the client id, which must reach the server on the logged-in user's
		// record.
		cid.putInt("action", 10002);
		cid.putString("clientid", "cid-1001");
		new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtras(cid));
		waitFor(() -> server.find("users", "user_id", "1001").has("cid"));
		assertEquals("cid-1001", server.find("users", "user_id", "1001").get("cid").getAsString());

		Bundle share = new Bundle();
		// Action 10001 carries a JSON payload as bytes. A share action must set the new-message
		// flag.
		share.putInt("action", 10001);
		share.putByteArray("payload", "{\"action\":\"share\"}".getBytes());
		new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtras(share));
		assertTrue(SettingsUtils.getIsHasNewMessage(main));
		backToMain();
		// The dot is checked only after MainActivity comes back to the front.
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_dot_faxian).getVisibility());
	}
}
