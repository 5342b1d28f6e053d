/*
 * Walks one order from placing to completion, switching the logged-in user between buyer 5002 and
 * seller 5001. The buyer orders from the work page and pays from the wallet, the seller ships from
 * the order details, and the buyer confirms receipt. The order record is fetched from the server
 * once, after payment, and its trade_state is read again after each later step: 1 once paid, 2
 * once shipped, 4 once received.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalnero.R;
import com.dorrerel.activity.OrderConfirmActivity;
import com.dorrerel.activity.OrderDeliverActivity;
import com.dorrerel.activity.OrderDetailsActivity;
import com.dorrerel.activity.OrderSubmitActivity;
import com.dorrerel.util.SettingsUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class OrdersWalkTest extends OrdersTestBase {

	@Test
	public void oneOrderFromPlacedToComplete() throws Exception {
		// the buyer orders the work from its page and pays from her wallet at once
		login("5002");
		SettingsUtils.setPid(RuntimeEnvironment.getApplication(), "5002");
		OrderSubmitActivity submit = buy("5201");
		// Takes and drops any start recorded while the submit screen opened, so that next() after
		// the submit tap reads the confirm screen's Intent.
		shadowOf(submit).getNextStartedActivity();
		((EditText) submit.findViewById(R.id.tv_name_value)).setText("青竹");
		((EditText) submit.findViewById(R.id.tv_adress_value)).setText("杭州市北山路1号");
		submit.findViewById(R.id.btn_submit).performClick();
		final OrderConfirmActivity confirm = next(submit, OrderConfirmActivity.class);
		confirm.findViewById(R.id.btn_submit).performClick();
		// Waits for both the order record with pp_id 5101 and the success toast before paying,
		// because the payment choice is read from the application's latest popup window.
		waitFor(() -> server.find("orders", "pp_id", "5101") != null && "订单提交成功！".equals(toast()));
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_purse).performClick();
		// The wallet password dialog's view is itself the EditText, and its positive button sends
		// the password.
		AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(password).getView()).setText("666888");
		password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The confirm screen finishing marks the end of payment, and only then is the toast read.
		waitFor(() -> confirm.isFinishing());
		assertEquals("支付成功！", toast());
		final JsonObject order = server.find("orders", "pp_id", "5101");
		String no = order.get("out_trade_no").getAsString();
		assertEquals(1, order.get("trade_state").getAsInt());
		// The balance is stored as a string with two decimals, so it is compared as text.
		assertEquals("11200.00", server.find("users", "user_id", "5002").get("p_left").getAsString());

		// the seller ships it
		login("5001");
		OrderDetailsActivity details = details(no);
		assertEquals("等待卖家发货", text(details, R.id.tv_state));
		details.findViewById(R.id.btn_fahuo).performClick();
		final OrderDeliverActivity deliver = next(details, OrderDeliverActivity.class);
		// Opening the company chooser and tapping tv_ems picks the courier, and the buyer later
		// sees it as the company name followed by the tracking number in brackets.
		deliver.findViewById(R.id.layout_deliver_company).performClick();
		deliver.findViewById(R.id.tv_ems).performClick();
		((EditText) deliver.findViewById(R.id.et_trans_id)).setText("EMS1");
		deliver.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> deliver.isFinishing());
		assertEquals(2, order.get("trade_state").getAsInt());

		// the buyer confirms receipt
		login("5002");
		final OrderDetailsActivity received = details(no);
		assertEquals("邮政EMS（EMS1）", text(received, R.id.tv_tran_type));
		received.findViewById(R.id.btn_shouhuo).performClick();
		// The confirm dialog's 确认 is its negative button, which the base class's confirm() taps.
		confirm();
		waitFor(() -> "交易完成".equals(text(received, R.id.tv_state)));
		assertEquals(4, order.get("trade_state").getAsInt());
		// and so the page shows it again, from the server
		assertEquals("交易完成", text(details(no), R.id.tv_state));
	}
}
