/*
 * Covers placing an order and paying for it. buy() opens the submit page for a share id, and that
 * page first starts a buying notice. The receiver form then leads to the confirm page, whose
 * submit creates a server order with trade_state 0 and opens the payment popup. Payment is tested
 * from the wallet with its password dialog, with Alipay and Weixin, and after choosing a missing
 * receiving address. Wallet payments need SettingsUtils.setPid, and results are checked in the
 * server's orders, users and wallet_io tables.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.dalnero.R;
import com.dorrerel.activity.EArtsManageActivity;
import com.dorrerel.activity.MyPossessionDetail;
import com.dorrerel.activity.OrderAddressActivity;
import com.dorrerel.activity.OrderConfirmActivity;
import com.dorrerel.activity.OrderDetailsActivity;
import com.dorrerel.activity.OrderPayActivity;
import com.dorrerel.activity.OrderSubmitActivity;
import com.dorrerel.util.SettingsUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class OrdersPlaceTest extends OrdersTestBase {

	/** Fills in the receiver and submits, then confirms: the order is placed and the payment choices show. */
	private OrderConfirmActivity placeOrder(String shareId) throws InterruptedException {
		OrderSubmitActivity submit = buy(shareId);
		// Takes the notice intent off the queue so that next() below picks up the confirm page.
		shadowOf(submit).getNextStartedActivity();
		((EditText) submit.findViewById(R.id.tv_name_value)).setText("白石");
		((EditText) submit.findViewById(R.id.tv_code_value)).setText("310000");
		((EditText) submit.findViewById(R.id.tv_adress_value)).setText("杭州市北山路1号");
		submit.findViewById(R.id.btn_submit).performClick();
		final OrderConfirmActivity confirm = next(submit, OrderConfirmActivity.class);
		// The count of orders is taken before the submit, so the wait needs exactly one new order
		// and does not depend on its id.
		final int orders = server.table("orders").size();
		confirm.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> server.table("orders").size() == orders + 1 && "订单提交成功！".equals(toast()));
		return confirm;
	}

	private static View popup(int id) {
		// The latest popup window of the application is the payment choices. Asserting that it is
		// showing keeps a click from landing on a dismissed popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	/** Pays from the wallet in the payment choices with the pay password. */
	private static void payFromWallet(String password) {
		popup(R.id.item_popupwindows_purse).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入微画钱包支付密码", shadowOf(dialog).getTitle());
		// The dialog's custom view is the EditText itself.
		EditText et = (EditText) shadowOf(dialog).getView();
		// the password is typed masked
		assertTrue(et.getTransformationMethod() instanceof PasswordTransformationMethod);
		et.setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The pay page of an order, as the pay buttons of the lists open it. */
	private OrderPayActivity payPage(String outTradeNo) throws InterruptedException {
		final OrderPayActivity pay = open(OrderPayActivity.class, new Intent().putExtra("out_trade_no", outTradeNo));
		// The page has loaded its order once the pay button and the work name both have text.
		waitFor(() -> text(pay, R.id.btn_pay).length() > 0 && text(pay, R.id.tv_art_name).length() > 0);
		return pay;
	}

	@Test
	public void placeAnOrderForAWork() throws Exception {
		login("5002");
		OrderSubmitActivity submit = buy("5201");
		// the buying notice comes first
		Intent notice = shadowOf(submit).getNextStartedActivity();
		assertEquals("购买须知", notice.getStringExtra("title"));
		// the price is the work's, the phone the user's
		assertEquals("8800", text(submit, R.id.tv_price_value));
		assertEquals("13900005002", text(submit, R.id.tv_phone_value));
		((EditText) submit.findViewById(R.id.tv_name_value)).setText("青竹");
		((EditText) submit.findViewById(R.id.tv_price_value)).setText("8600");
		((EditText) submit.findViewById(R.id.tv_code_value)).setText("310000");
		((EditText) submit.findViewById(R.id.tv_adress_value)).setText("杭州市北山路1号");
		submit.findViewById(R.id.btn_submit).performClick();

		final OrderConfirmActivity confirm = next(submit, OrderConfirmActivity.class);
		// shownTexts lists the visible texts of the content view in their order.
		assertEquals(Arrays.asList("订单确认", "名称：寒江独钓", "品相：全品", "类别：国画", "68×136cm", "价格：8600", "收件人：", "青竹", "电话：",
				"13900005002", "邮编：", "310000", "地址：", "杭州市北山路1号", "确认并支付"),
				shownTexts(confirm.findViewById(android.R.id.content)));
		confirm.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> server.find("orders", "pp_id", "5101") != null && "订单提交成功！".equals(toast()));
		JsonObject order = server.find("orders", "pp_id", "5101");
		assertEquals("5002", order.get("user_id").getAsString());
		assertEquals("5001", order.get("seller_userid").getAsString());
		assertEquals("8600", order.get("trade_price").getAsString());
		assertEquals(0, order.get("trade_state").getAsInt());
		assertEquals("杭州市北山路1号", order.get("user_address").getAsString());
		// the payment choices open over the confirm page
		assertTrue(popup(R.id.item_popupwindows_purse).isShown());

		// the next order starts from the receiver that this one used
		final OrderSubmitActivity again = buy("5202");
		// The next submit page fills the address and postcode from the last order, which may
		// arrive after launch, hence the wait.
		waitFor(() -> text(again, R.id.tv_adress_value).equals("杭州市北山路1号"));
		assertEquals("310000", text(again, R.id.tv_code_value));
	}

	@Test
	public void aPriceBelowOneCentIsRefused() throws Exception {
		login("5002");
		OrderSubmitActivity submit = buy("5201");
		shadowOf(submit).getNextStartedActivity();
		((EditText) submit.findViewById(R.id.tv_price_value)).setText("0.001");
		submit.findViewById(R.id.btn_submit).performClick();
		assertEquals("订单金额不正确！", toast());
		// A price under one cent is refused with a toast, and no page is started.
		assertEquals(null, shadowOf(submit).getNextStartedActivity());
	}

	@Test
	public void payFromTheWallet() throws Exception {
		login("5002");
		// the 我的 page keeps the wallet id of the user it loads
		SettingsUtils.setPid(RuntimeEnvironment.getApplication(), "5002");
		final OrderPayActivity pay = payPage("OT5001");
		assertEquals("立即支付", text(pay, R.id.btn_pay));
		pay.findViewById(R.id.btn_pay).performClick();
		payFromWallet("666888");
		waitFor(() -> "支付成功！".equals(toast()));
		assertTrue(pay.isFinishing());
		assertEquals(1, order("OT5001").get("trade_state").getAsInt());
		// The balance goes from 20000.00 to 17000.00 after paying the 3000 order; the
		// wrong-password test shows the 20000.00 left untouched.
		assertEquals("17000.00", server.find("users", "user_id", "5002").get("p_left").getAsString());
		// the payment is in the wallet's bill
		MyPossessionDetail bill = launch(MyPossessionDetail.class);
		final ListView list = (ListView) bill.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("购买作品", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
		// The bill has one row, the purchase, with the amount as a negative.
		assertEquals("-3000.00", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
	}

	@Test
	public void aShopWorkPaidFromTheWalletIsInTheOwnersSoldList() throws Exception {
		login("5002");
		SettingsUtils.setPid(RuntimeEnvironment.getApplication(), "5002");
		placeOrder("3001");
		payFromWallet("666888");
		waitFor(() -> "支付成功！".equals(toast()));
		// the owner's 已售出 → 查看交易 opens that order
		ManageTestBase.owner();
		EArtsManageActivity manage = launch(EArtsManageActivity.class);
		manage.findViewById(R.id.tv_dianpu).performClick();
		manage.findViewById(R.id.tv_yichushou).performClick();
		waitFor(() -> ManageTestBase.list(manage.getWindow().getDecorView(), 1, 2) != null
				&& ManageTestBase.list(manage.getWindow().getDecorView(), 1, 2).getCount() == 2);
		ManageTestBase.row(manage, 1, 2, "3001").findViewById(R.id.btn_looktrade).performClick();
		OrderDetailsActivity details = next(manage, OrderDetailsActivity.class);
		waitFor(() -> text(details, R.id.tv_state).length() > 0);
		// The nickname shows the receiver name typed in placeOrder, with the work's price of 5000.
		assertEquals("白石|订单金额：5000", text(details, R.id.tv_nickname) + "|" + text(details, R.id.tv_price));
	}

	@Test
	public void aWrongPayPasswordIsRefused() throws Exception {
		login("5002");
		SettingsUtils.setPid(RuntimeEnvironment.getApplication(), "5002");
		final OrderPayActivity pay = payPage("OT5001");
		pay.findViewById(R.id.btn_pay).performClick();
		payFromWallet("111111");
		waitFor(() -> "支付密码错误。您可以在我的交易订单列表中继续完成支付！".equals(toast()));
		assertTrue(!pay.isFinishing());
		assertEquals(0, order("OT5001").get("trade_state").getAsInt());
		assertEquals("20000.00", server.find("users", "user_id", "5002").get("p_left").getAsString());
		// A wrong password leaves the order unpaid and the balance as it was, and writes no
		// wallet_io record.
		assertEquals(null, server.find("wallet_io", "user_id", "5002"));
	}

	@Test
	public void aShortBalanceIsRefused() throws Exception {
		login("5003");
		// User "5003" has 100.00, which is below the price of the work, so the order stays unpaid
		// and the balance unchanged.
		SettingsUtils.setPid(RuntimeEnvironment.getApplication(), "5003");
		OrderConfirmActivity confirm = placeOrder("5201");
		payFromWallet("666888");
		waitFor(() -> "余额不足。您可以在我的交易订单列表中继续完成支付赏金！".equals(toast()));
		assertTrue(!confirm.isFinishing());
		assertEquals(0, server.find("orders", "user_id", "5003").get("trade_state").getAsInt());
		assertEquals("100.00", server.find("users", "user_id", "5003").get("p_left").getAsString());
	}

	@Test
	public void payingAnOrderThatIsNotFoundDoesNothing() throws Exception {
		login("5002");
		final OrderPayActivity pay = open(OrderPayActivity.class, new Intent().putExtra("out_trade_no", "OT5999"));
		// For an unknown order, the pay click shows the error layout and starts nothing.
		waitFor(() -> !pay.findViewById(R.id.layout_loading).isShown());
		pay.findViewById(R.id.btn_pay).performClick();
		assertTrue(pay.findViewById(R.id.layout_error).isShown());
		assertEquals(null, shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void alipayAndWeixinEndUnpaid() throws Exception {
		login("5002");
		final OrderPayActivity pay = payPage("OT5001");
		pay.findViewById(R.id.btn_pay).performClick();
		popup(R.id.item_popupwindows_alipay).performClick();
		waitFor(() -> "支付失败,您可以在我的交易订单列表中继续完成支付！".equals(toast()));
		popup(R.id.item_popupwindows_weixin).performClick();
		// Weixin shows a progress dialog, and the check waits until it closes.
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		// no Weixin app took the payment: the page stays, and the order is unpaid
		assertEquals("支付失败,您可以在我的交易订单列表中继续完成支付！", toast());
		assertTrue(!pay.isFinishing());
		assertEquals(0, order("OT5001").get("trade_state").getAsInt());
	}

	@Test
	public void setTheReceivingAddressWithTheCityPicker() throws Exception {
		login("5002");
		// With an empty address, the pay button reads 选择收货地址 and starts the address page for a
		// result.
		order("OT5001").addProperty("user_address", "");
		final OrderPayActivity pay = payPage("OT5001");
		assertEquals("选择收货地址", text(pay, R.id.btn_pay));
		pay.findViewById(R.id.btn_pay).performClick();
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		final OrderAddressActivity address = Robolectric.buildActivity(OrderAddressActivity.class, started.intent).setup().get();
		address.findViewById(R.id.tv_place).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// Confirming the picker without a change takes its first place, which starts with 北京.
		picker.findViewById(R.id.confirm).performClick();
		String place = text(address, R.id.tv_place);
		assertTrue(place, place.startsWith("北京"));
		((EditText) address.findViewById(R.id.et_address)).setText("北山路1号");
		((EditText) address.findViewById(R.id.et_name)).setText("");
		address.findViewById(R.id.save).performClick();
		// An empty receiver name is refused before anything is saved.
		assertEquals("收货人不能为空", toast());
		((EditText) address.findViewById(R.id.et_name)).setText("青竹");
		address.findViewById(R.id.save).performClick();
		waitFor(() -> address.isFinishing());
		assertEquals("收件人信息保存成功！", toast());
		// The stored address is the picked place followed by the street, joined without a
		// separator.
		assertEquals(place + "北山路1号", order("OT5001").get("user_address").getAsString());

		// the pay page takes the order back and can pay now
		Intent result = shadowOf(address).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
		// The result is handed to the pay page here; the page then reads the order again and
		// offers payment with the new address.
		shadowOf(pay).receiveResult(started.intent, Activity.RESULT_OK, result);
		assertEquals("立即支付", text(pay, R.id.btn_pay));
		assertEquals(place + "北山路1号", text(pay, R.id.tv_address_place));
	}
}
