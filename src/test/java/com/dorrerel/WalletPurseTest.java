/*
 * Exercises the wallet screens against the shared server tables: each test logs a user in,
 * launches one screen, types into its fields, clicks, and then waits for the toast or label that
 * the asynchronous request sets. Opening the wallet is reached from the agreement screen, and the
 * home screen is then followed through the intents that each screen starts. The checks read the
 * users, wallet_io and wallet_topups rows back from the server. Pay passwords are compared as
 * Encrypt.Md5 hashes, because that is the form the users row keeps in p_p.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.MyPossessionActivity;
import com.dorrerel.activity.MyPossessionChangePassword;
import com.dorrerel.activity.MyPossessionDeal;
import com.dorrerel.activity.MyPossessionDetail;
import com.dorrerel.activity.MyPossessionOpenup;
import com.dorrerel.activity.MyPossessionPay;
import com.dorrerel.activity.TiXianGuanliActivity;
import com.dorrerel.util.Encrypt;
import com.dorrerel.util.SettingsUtils;
import com.dorrerel.view.PullToRefreshView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The wallet: agreement, opening, home, bill, top-up, pay password and withdrawal account. */
public class WalletPurseTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static JsonObject user(String id) {
		return server.find("users", "user_id", id);
	}

	private void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void readTheAgreementAndOpenTheWallet() throws Exception {
		login("6002");
		MyPossessionDeal deal = launch(MyPossessionDeal.class);
		waitFor(() -> text(deal, R.id.tv_deal_content).startsWith("钱包服务协议"));
		deal.findViewById(R.id.tv_agree).performClick();
		// Agreeing starts the opening screen, which is built from that same intent so that any
		// extras it carries are kept.
		Intent next = shadowOf(deal).getNextStartedActivity();
		MyPossessionOpenup openup = Robolectric.buildActivity(MyPossessionOpenup.class, next).setup().get();
		type(openup, R.id.et_password, "246810");
		type(openup, R.id.et_password_repeat, "246810");
		type(openup, R.id.et_account_type, "农业银行");
		type(openup, R.id.et_zhihang, "南京鼓楼支行");
		type(openup, R.id.et_account_name, "赵观云");
		type(openup, R.id.et_account_num, "6228000000006002");
		openup.findViewById(R.id.tv_submit).performClick();
		waitForToast("钱包注册成功，请妥善保管好您的支付密码！");
		JsonObject user = user("6002");
		// A successful opening sets p_state to 1 and stores the bank account number in p_out_num;
		// the same state is also kept locally through SettingsUtils.
		assertEquals(1, user.get("p_state").getAsInt());
		assertEquals(Encrypt.Md5("246810"), user.get("p_p").getAsString());
		assertEquals("6228000000006002", user.get("p_out_num").getAsString());
		assertEquals(1, SettingsUtils.getPState(openup));

		// the wallet home opens on the new, empty wallet
		Intent home = shadowOf(openup).getNextStartedActivity();
		MyPossessionActivity possession = Robolectric.buildActivity(MyPossessionActivity.class, home).setup().get();
		waitFor(() -> "0.00".equals(text(possession, R.id.tv_balance_num)));
	}

	@Test
	public void openingRefusesPasswordsThatDiffer() throws Exception {
		login("6002");
		MyPossessionOpenup openup = launch(MyPossessionOpenup.class);
		type(openup, R.id.et_password, "246810");
		type(openup, R.id.et_password_repeat, "246811");
		openup.findViewById(R.id.tv_submit).performClick();
		waitForToast("两次密码输入不一致");
		// Differing entries stop on the client, so the user row never gets a p_state field.
		assertFalse(user("6002").has("p_state"));
	}

	@Test
	public void walletHomeShowsTheBalance() throws Exception {
		login("6001");
		MyPossessionActivity possession = launch(MyPossessionActivity.class);
		waitFor(() -> "5000.00".equals(text(possession, R.id.tv_balance_num)));
		// The frozen amount of 200.00 is shown apart from the spendable balance of 5000.00.
		assertEquals("200.00", text(possession, R.id.tv_freeze_balance_num));
		// Loading the home screen stores the wallet id locally, and for user 6001 it is 6001.
		assertEquals("6001", SettingsUtils.getPid(possession));
		possession.findViewById(R.id.layout_detail).performClick();
		assertEquals(MyPossessionDetail.class.getName(),
				shadowOf(possession).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void billLoadsPageByPage() throws Exception {
		login("6001");
		MyPossessionDetail detail = launch(MyPossessionDetail.class);
		ListView list = (ListView) detail.findViewById(R.id.list);
		// The first page holds ten entries, sorted newest first, with the sign and amount shown in
		// one label.
		waitFor(() -> list.getAdapter().getCount() == 10);
		// newest first: the co-buy of 12-10, then the top-up of 11-30
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("合买作品", ((TextView) first.findViewById(R.id.tv_state)).getText().toString());
		assertEquals("-1000.00", ((TextView) first.findViewById(R.id.tv_number)).getText().toString());
		View topUp = list.getAdapter().getView(2, null, list);
		assertEquals("充值", ((TextView) topUp.findViewById(R.id.tv_state)).getText().toString());
		assertEquals("+2280.00", ((TextView) topUp.findViewById(R.id.tv_number)).getText().toString());

		// pulling up asks for the next page
		PullToRefreshView pull = (PullToRefreshView) detail.findViewById(R.id.main_pull_refresh_view);
		// The footer listener is a private field, so it is read by reflection and called directly
		// instead of simulating a drag gesture.
		Field footer = PullToRefreshView.class.getDeclaredField("mOnFooterRefreshListener");
		footer.setAccessible(true);
		((PullToRefreshView.OnFooterRefreshListener) footer.get(pull)).onFooterRefresh(pull);
		// The second page adds two entries, bringing the list to 12.
		waitFor(() -> list.getAdapter().getCount() == 12);
	}

	@Test
	public void topUpEndsUnpaidAndTheBalanceStays() throws Exception {
		login("6001");
		MyPossessionPay pay = launch(MyPossessionPay.class);
		type(pay, R.id.et_pay_num, "100");
		pay.findViewById(R.id.btn_pay).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Choosing the payment item is what sends the top-up; the payment never completes, so the
		// failure toast follows.
		popup.getContentView().findViewById(R.id.item_popupwindows_alipay).performClick();
		waitForToast("充值失败！");
		// The top-up order is recorded with its price, but the balance stays at 5000.00 and no
		// wallet_io row is added, which keeps the count at 13.
		assertEquals(1, server.table("wallet_topups").size());
		assertEquals("100.00", server.table("wallet_topups").get(0).get("trade_price").getAsString());
		assertEquals("5000.00", user("6001").get("p_left").getAsString());
		assertEquals(13, server.table("wallet_io").size());
	}

	@Test
	public void changeThePayPassword() throws Exception {
		login("6001");
		MyPossessionChangePassword change = launch(MyPossessionChangePassword.class);
		type(change, R.id.et_old_password, "654321");
		type(change, R.id.et_new_password, "13579246");
		type(change, R.id.et_new_password_repeat, "13579246");
		change.findViewById(R.id.btn_affirm_change).performClick();
		waitForToast("密码修改成功！");
		// The new pay password replaces the old hash only after the old one has been checked.
		assertEquals(Encrypt.Md5("13579246"), user("6001").get("p_p").getAsString());
	}

	@Test
	public void changeRefusesAWrongOldPayPassword() throws Exception {
		login("6001");
		MyPossessionChangePassword change = launch(MyPossessionChangePassword.class);
		type(change, R.id.et_old_password, "123456");
		type(change, R.id.et_new_password, "13579246");
		type(change, R.id.et_new_password_repeat, "13579246");
		change.findViewById(R.id.btn_affirm_change).performClick();
		waitForToast("原支付密码错误");
		assertEquals(Encrypt.Md5("654321"), user("6001").get("p_p").getAsString());
	}

	@Test
	public void manageTheWithdrawalAccountKeepsThePayPassword() throws Exception {
		login("6001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiXianGuanliActivity.class);
		intent.putExtra("use_id", "6001");
		// The screen is given the user id and the stored login password as extras, as its caller
		// would pass them.
		intent.putExtra("password", SettingsUtils.getPassword(RuntimeEnvironment.getApplication()));
		TiXianGuanliActivity tixian = Robolectric.buildActivity(TiXianGuanliActivity.class, intent).setup().get();
		waitFor(() -> "6225000000006001".equals(text(tixian, R.id.tv_zhanghuname)));
		assertEquals("招商银行", text(tixian, R.id.tv_type));
		assertEquals("张听松", text(tixian, R.id.tv_zhenshiname));

		tixian.findViewById(R.id.btn_xiugaixinxi).performClick();
		// The edit button shows the save button, and the password field must be filled before
		// saving.
		assertTrue(tixian.findViewById(R.id.btn_baocunxinxi).isShown());
		// This field takes the login password; the pay password of 654321 is refused in the next
		// test.
		type(tixian, R.id.tv_password_tochange, "123456");
		type(tixian, R.id.tv_zhanghuname, "6225000000009999");
		tixian.findViewById(R.id.btn_baocunxinxi).performClick();
		waitForToast("信息修改成功！");
		JsonObject user = user("6001");
		assertEquals("6225000000009999", user.get("p_out_num").getAsString());
		// Changing the account leaves the pay password hash as it was.
		assertEquals(Encrypt.Md5("654321"), user.get("p_p").getAsString());
		assertTrue(tixian.isFinishing());
	}

	@Test
	public void withdrawalAccountRefusesAWrongLoginPassword() throws Exception {
		login("6001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiXianGuanliActivity.class);
		intent.putExtra("use_id", "6001");
		intent.putExtra("password", SettingsUtils.getPassword(RuntimeEnvironment.getApplication()));
		TiXianGuanliActivity tixian = Robolectric.buildActivity(TiXianGuanliActivity.class, intent).setup().get();
		waitFor(() -> "6225000000006001".equals(text(tixian, R.id.tv_zhanghuname)));
		tixian.findViewById(R.id.btn_xiugaixinxi).performClick();
		type(tixian, R.id.tv_password_tochange, "654321");
		type(tixian, R.id.tv_zhanghuname, "6225000000009999");
		tixian.findViewById(R.id.btn_baocunxinxi).performClick();
		waitForToast("输入密码有误！");
		assertEquals("6225000000006001", user("6001").get("p_out_num").getAsString());
		// On a wrong password the account number stays as it was and no screen is started.
		assertNull(shadowOf(tixian).getNextStartedActivity());
	}
}
