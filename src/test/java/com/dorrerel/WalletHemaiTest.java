/*
 * Drives the co-buy screens end to end against the shared server tables: each test logs a user in,
 * opens a screen directly or by following the intent the previous screen started, and waits on the
 * asynchronous loads with waitFor before asserting. Joining goes through HemaiJoinActivity in a
 * fixed order: the share counter, then confirm, then the payment popup, then the pay-password
 * dialog. The assertions then check the hemai, wallet_io, hemai_shares and hemai_votes rows the
 * server wrote. The summary, returns, shares and vote tests read list rows by building them from
 * the adapters, matched by position or by name.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnero.R;
import com.dorrerel.activity.HemaiJoinActivity;
import com.dorrerel.activity.HemaiListActivity;
import com.dorrerel.activity.HemaiSharesActivity;
import com.dorrerel.activity.HemaiShouyiActivity;
import com.dorrerel.activity.MyHemaiActivity;
import com.dorrerel.util.SettingsUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Co-buying: the lists and rules, joining from the wallet, my summary, my shares and votes, my returns. */
public class WalletHemaiTest extends AppTestBase {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static JsonObject hemai(String id) {
		return server.find("hemai", "hm_id", id);
	}

	private void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in with the wallet id that the login screen stores from the user's row. */
	private static void loginWithWallet(String userId) {
		login(userId);
		// The wallet id comes from the user's p_id field, so the user row must carry one or
		// getAsString fails.
		SettingsUtils.setPid(RuntimeEnvironment.getApplication(), server.find("users", "user_id", userId).get("p_id").getAsString());
	}

	private HemaiJoinActivity join(String hmId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HemaiJoinActivity.class).putExtra("data", hmId);
		HemaiJoinActivity join = Robolectric.buildActivity(HemaiJoinActivity.class, intent).setup().get();
		// The count label is filled only after the server answers, so returning earlier would let
		// the counter and confirm clicks act on an unloaded page.
		waitFor(() -> text(join, R.id.tv_count).startsWith("(共"));
		return join;
	}

	/** Counts the shares up on the counter, confirms, and pays from the wallet with the pay password. */
	private static void buyByPurse(HemaiJoinActivity join, int shares, String payPassword) {
		for (int i = 0; i < shares; i++) {
			join.findViewById(R.id.add_sub_plus).performClick();
		}
		join.findViewById(R.id.btn_confirm).performClick();
		// Each call takes the most recent popup or dialog, so the steps must run in this order:
		// confirm opens the payment-method popup, and the purse item opens the password dialog
		// whose custom view is the EditText.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.item_popupwindows_purse).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(payPassword);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void browseCoBuysAndReadTheRules() throws Exception {
		// a co-buy as the shop owner's /hemai/hm_submit makes it
		JsonObject created = new JsonObject();
		// Nine shares at 100 each make up the total of 900; with no purchase count set, the first
		// ongoing row reads 0/9 (0.00%).
		created.addProperty("hm_id", "3500");
		created.addProperty("hl_pp_id", "6106");
		created.addProperty("hl_id", "6201");
		created.addProperty("hm_total_price", "900");
		created.addProperty("hm_divid_count", "9");
		created.addProperty("hm_each_price", "100");
		server.table("hemai").add(created);
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_faxian).performClick();
		main.findViewById(R.id.tv_hemai).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		HemaiListActivity hemai = Robolectric.buildActivity(HemaiListActivity.class, next).setup().get();
		ListView[] lists = lists(hemai);
		// Three ongoing rows are expected, and row 0 is the co-buy added above.
		waitFor(() -> lists[0].getAdapter().getCount() == 3);
		assertEquals("进度：0/9\t（0.00%）", text(lists[0].getAdapter().getView(0, null, lists[0]), R.id.tv_hemaijindu));
		View row = lists[0].getAdapter().getView(2, null, lists[0]);
		assertEquals("松风图", text(row, R.id.tv_name));
		assertEquals("该作品由六和画廊提供", text(row, R.id.tv_provider));
		assertEquals("进度：20/100\t（20.00%）", text(row, R.id.tv_hemaijindu));

		hemai.findViewById(R.id.tv_hemai_history).performClick();
		waitFor(() -> lists[1].getAdapter().getCount() == 4);
		// Switching to the history tab fills the second list, whose rows show a failure or a
		// funded label by their state.
		assertEquals("合买失败", text(lists[1].getAdapter().getView(0, null, lists[1]), R.id.tv_hemai_yichouji));
		assertEquals("合买已筹集", text(lists[1].getAdapter().getView(1, null, lists[1]), R.id.tv_hemai_yichouji));

		hemai.findViewById(R.id.hide).performClick();
		// The rules screen opens only after its text arrives, so the test waits for the started
		// intent before reading its extras.
		waitFor(() -> shadowOf(hemai).peekNextStartedActivity() != null);
		Intent rules = shadowOf(hemai).getNextStartedActivity();
		assertEquals("合买规则", rules.getStringExtra("title"));
		assertTrue(rules.getStringExtra("msg").contains("每份单价为总价除以份数"));
	}

	/** The lists of the ongoing and the ended page (list1 and list2 of both co-buy list screens). */
	private static ListView[] lists(android.app.Activity a) throws Exception {
		ListView[] lists = new ListView[2];
		for (int i = 0; i < 2; i++) {
			// getDeclaredField looks only at the activity's own class, so both screens must
			// declare list1 and list2 themselves, or a NoSuchFieldException is thrown.
			java.lang.reflect.Field f = a.getClass().getDeclaredField("list" + (i + 1));
			f.setAccessible(true);
			lists[i] = (ListView) f.get(a);
		}
		return lists;
	}

	@Test
	public void joinACoBuyFromTheWallet() throws Exception {
		loginWithWallet("6001");
		HemaiJoinActivity join = join("6301");
		// 6301 has 20 shares bought at 100 each; the label also shows the 40 shares this user may
		// still buy.
		assertEquals("(共100份，每份单价：￥100.00元，您还能购买40份)", text(join, R.id.tv_count));
		buyByPurse(join, 3, "654321");
		waitForToast("支付成功！");
		assertTrue(join.isFinishing());
		// Three shares at 100 take 300 from the balance of 5000, leaving 4700.00, and the purchase
		// count rises from 20 to 23.
		assertEquals("4700.00", server.find("users", "user_id", "6001").get("p_left").getAsString());
		assertEquals(23, hemai("6301").get("hm_purchase_count").getAsInt());
		// The last row of wallet_io is the newest, written by this payment, with state 2 and a
		// negative amount.
		JsonObject io = server.table("wallet_io").get(server.table("wallet_io").size() - 1);
		assertEquals("2", io.get("io_state").getAsString());
		assertEquals("-300.00", io.get("io_number").getAsString());
		JsonObject share = server.table("hemai_shares").get(server.table("hemai_shares").size() - 1);
		assertEquals(3, share.get("o_divid_count").getAsInt());
		assertEquals("300.00", share.get("o_price").getAsString());
	}

	@Test
	public void buyingTheLastSharesFundsTheCoBuy() throws Exception {
		loginWithWallet("6001");
		buyByPurse(join("6302"), 2, "654321");
		waitForToast("支付成功！");
		// 6302 had two shares left of ten; buying both brings the count to 10, the state moves to
		// 4, and 2 × 300 leaves 5000 − 600 = 4400.00.
		assertEquals(10, hemai("6302").get("hm_purchase_count").getAsInt());
		assertEquals(4, hemai("6302").get("hm_state").getAsInt());
		assertEquals("4400.00", server.find("users", "user_id", "6001").get("p_left").getAsString());
	}

	@Test
	public void confirmWithoutSharesIsRefused() throws Exception {
		loginWithWallet("6001");
		HemaiJoinActivity join = join("6301");
		join.findViewById(R.id.btn_confirm).performClick();
		waitForToast("请选择购买份数");
		// With no shares counted, confirm stops at a toast, so no payment popup appears and no
		// order row is written.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals(0, server.table("hemai_orders").size());
	}

	@Test
	public void moreSharesThanLeftAreRefused() throws Exception {
		loginWithWallet("6001");
		HemaiJoinActivity join = join("6302");
		for (int i = 0; i < 3; i++) {
			join.findViewById(R.id.add_sub_plus).performClick();
		}
		join.findViewById(R.id.btn_confirm).performClick();
		// Three clicks ask for one share more than the two left, and the check runs on the client
		// before any popup opens.
		waitForToast("您本件作品最多还可以购买2份");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void sharesSoldMeanwhileAreRefusedByTheServer() throws Exception {
		loginWithWallet("6001");
		HemaiJoinActivity join = join("6302");
		// another buyer takes one of the two shares left while the page is open
		hemai("6302").addProperty("hm_purchase_count", 9);
		buyByPurse(join, 2, "654321");
		waitForToast("您本件作品最多还可以购买1份");
		assertEquals(0, server.table("hemai_orders").size());
		assertEquals("5000.00", server.find("users", "user_id", "6001").get("p_left").getAsString());
	}

	@Test
	public void aWrongPayPasswordIsRefused() throws Exception {
		loginWithWallet("6001");
		buyByPurse(join("6301"), 1, "123456");
		waitForToast("支付密码错误");
		assertEquals("5000.00", server.find("users", "user_id", "6001").get("p_left").getAsString());
		// A refused payment changes neither the balance nor the count of 20.
		assertEquals(20, hemai("6301").get("hm_purchase_count").getAsInt());
	}

	@Test
	public void aBalanceTooLowIsRefused() throws Exception {
		loginWithWallet("6003");
		buyByPurse(join("6301"), 1, "654321");
		waitForToast("余额不足");
		// User 6003 holds 10.00, less than one share of 6301, so the balance stays as it was.
		assertEquals("10.00", server.find("users", "user_id", "6003").get("p_left").getAsString());
		assertEquals(20, hemai("6301").get("hm_purchase_count").getAsInt());
	}

	@Test
	public void mySummaryAndMyReturns() throws Exception {
		login("6001");
		MyHemaiActivity my = launch(MyHemaiActivity.class);
		// Waiting on the returns figure assures that the summary request has finished before the
		// other labels are read.
		waitFor(() -> "￥850.00".equals(text(my, R.id.tv_shouyijinqian)));
		assertEquals("合买总次数\n5", text(my, R.id.tv_hemaicishu));
		assertEquals("盈利率（%）\n13.71%", text(my, R.id.tv_yinglilv));

		my.findViewById(R.id.layout_my_benefit).performClick();
		Intent next = shadowOf(my).getNextStartedActivity();
		HemaiShouyiActivity shouyi = Robolectric.buildActivity(HemaiShouyiActivity.class, next).setup().get();
		assertEquals("￥850.00", text(shouyi, R.id.tv_total_benefit));
		ListView list = (ListView) shouyi.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 5);
		View sold = null;
		// The loop does not break, so the last row with a matching name wins, and sold stays null
		// if none matches.
		for (int i = 0; i < 5; i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.tv_name).equals("江村渔乐")) {
				sold = row;
			}
		}
		assertEquals("投入\n￥2000.00", text(sold, R.id.tv_yongqubenjin));
		assertEquals("售价\n￥12000.00", text(sold, R.id.tv_sale_price));
		assertEquals("佣金\n￥150.00", text(sold, R.id.tv_yongjin));
		assertEquals("盈利\n￥850.00", text(sold, R.id.tv_yinglijine));
	}

	private ListView endedShares(HemaiSharesActivity shares) throws Exception {
		shares.findViewById(R.id.tv_hemai_history).performClick();
		// The ended page of the shares screen uses the same list2 field as the co-buy list screen.
		ListView list = lists(shares)[1];
		waitFor(() -> list.getAdapter().getCount() == 4);
		return list;
	}

	private static View row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.tv_name).equals(name)) {
				return row;
			}
		}
		// A null result makes the caller's next findViewById throw, which fails the test.
		return null;
	}

	@Test
	public void askToSellMyShares() throws Exception {
		login("6001");
		HemaiSharesActivity shares = launch(HemaiSharesActivity.class);
		ListView ongoing = lists(shares)[0];
		waitFor(() -> ongoing.getAdapter().getCount() == 1);
		// The single ongoing holding shows this user's part as a percentage of the co-buy.
		assertEquals("10.00%", text(ongoing.getAdapter().getView(0, null, ongoing), R.id.tv_gufen_number));

		View funded = row(endedShares(shares), "秋山晚翠");
		// The button label of a funded co-buy offers to start a sale, and clicking it opens a
		// dialog for the reason.
		assertEquals("申请出售", text(funded, R.id.btn_canjiahemai));
		funded.findViewById(R.id.btn_canjiahemai).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("行情好，建议出售");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen reports its result by starting an activity that carries the message in its
		// msg extra.
		waitFor(() -> shadowOf(shares).peekNextStartedActivity() != null);
		assertEquals("已发起出售投票，请等待其他股东投票", shadowOf(shares).getNextStartedActivity().getStringExtra("msg"));
		// Starting a sale vote moves 6303 to state 5 and adds a vote row carrying the reason and
		// the user's nickname.
		assertEquals(5, hemai("6303").get("hm_state").getAsInt());
		JsonObject vote = server.table("hemai_votes").get(server.table("hemai_votes").size() - 1);
		assertEquals("行情好，建议出售", vote.get("vote_words").getAsString());
		assertEquals("听松", vote.get("user_nickname").getAsString());
	}

	private void vote(HemaiSharesActivity shares, ListView list) throws Exception {
		// The running sale vote is found by the name of its work; confirming the dialog casts an
		// agree vote.
		View running = row(list, "荷塘清趣");
		running.findViewById(R.id.btn_canjiahemai).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(shares).peekNextStartedActivity() != null);
	}

	@Test
	public void voteOnTheSale() throws Exception {
		login("6001");
		HemaiSharesActivity shares = launch(HemaiSharesActivity.class);
		ListView list = endedShares(shares);
		assertEquals("赞成  1 反对 0", text(row(list, "荷塘清趣"), R.id.tv_agree));
		vote(shares, list);
		assertEquals("投票成功", shadowOf(shares).getNextStartedActivity().getStringExtra("msg"));
		// Vote 6401 started with one agree; this user's vote raises it to 2, and the row read
		// again afterwards shows the refreshed list.
		assertEquals(2, server.find("hemai_votes", "vote_id", "6401").get("vote_agree").getAsInt());
		assertEquals("赞成  2 反对 0", text(row(list, "荷塘清趣"), R.id.tv_agree));
	}

	@Test
	public void aSecondVoteIsRefused() throws Exception {
		login("6001");
		HemaiSharesActivity shares = launch(HemaiSharesActivity.class);
		ListView list = endedShares(shares);
		vote(shares, list);
		// Taking the first started intent off the queue makes the next read return the one from
		// the second vote.
		shadowOf(shares).getNextStartedActivity();
		vote(shares, list);
		assertEquals("您已经投过票了", shadowOf(shares).getNextStartedActivity().getStringExtra("msg"));
		// The refused second vote leaves the agree count at 2.
		assertEquals(2, server.find("hemai_votes", "vote_id", "6401").get("vote_agree").getAsInt());
	}
}
