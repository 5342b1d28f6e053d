/*
 * Drives the order details page through each state of the seeded orders OT5001 to OT5004, logged
 * in as either the seller "5001" or the buyer "5002". Each test opens the page with details(),
 * presses an action button, accepts the confirmation with confirm() where one is shown, and waits
 * for the toast. It then checks the page and the order record that order() reads. The trade_state
 * values the tests expect are 0 unpaid, 1 paid, 2 shipped, 4 complete, 5 refund asked, 6 refund
 * answered and 7 face-to-face deal. tk_state tells an agreed refund ("2") from a refused one
 * ("3").
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalnero.R;
import com.dorrerel.activity.OrderDeliverActivity;
import com.dorrerel.activity.OrderDetailsActivity;
import com.dorrerel.activity.OrderPayActivity;
import com.dorrerel.activity.OrderTuikuanActivity;
import com.dorrerel.model.OrderModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrdersDetailsTest extends OrdersTestBase {

	/**
	 * The order of this array fixes the order of the labels that actions() returns. For example,
	 * the seller's unpaid order gives delete, reprice and face-to-face because btn_shanchu,
	 * btn_xiugai and btn_paydangmian come in that order, whatever their places on screen.
	 */
	private static final int[] ACTIONS = { R.id.btn_fukuan, R.id.btn_shanchu, R.id.btn_xiugai, R.id.btn_paydangmian,
			R.id.btn_fahuo, R.id.btn_shouhuo, R.id.btn_tuikuan, R.id.btn_tongyi, R.id.btn_butongyi };

	/** The action buttons that the details page shows. */
	private static List<String> actions(OrderDetailsActivity details) {
		List<String> shown = new ArrayList<String>();
		for (int id : ACTIONS) {
			// Hidden buttons are skipped, so an empty list means the page offers no action at all.
			if (shown(details, id)) {
				shown.add(text(details, id));
			}
		}
		return shown;
	}

	@Test
	public void detailsShowTheActionsOpenToMe() throws Exception {
		login("5002");
		OrderDetailsActivity details = details("OT5001");
		assertEquals("等待买家付款", text(details, R.id.tv_state));
		// the buyer sees the seller
		assertEquals("松风画廊主", text(details, R.id.tv_nickname));
		assertEquals("订单金额：3000", text(details, R.id.tv_price));
		assertEquals(Arrays.asList("付款", "删除订单"), actions(details));
		details.findViewById(R.id.btn_fukuan).performClick();
		// Paying starts the next page with the order number under the extra "out_trade_no".
		assertEquals("OT5001", shadowOf(details).getNextStartedActivity().getStringExtra("out_trade_no"));

		// The same order seen by its seller: the nickname turns to the buyer's, and the seller's
		// own actions replace the buyer's.
		login("5001");
		details = details("OT5001");
		assertEquals("青竹", text(details, R.id.tv_nickname));
		assertEquals(Arrays.asList("删除订单", "修改价格", "当面交易"), actions(details));
		// The paid order OT5002 offers its seller only shipping.
		assertEquals(Arrays.asList("发货"), actions(details("OT5002")));
	}

	@Test
	public void deleteAnUnpaidOrder() throws Exception {
		login("5002");
		final OrderDetailsActivity details = details("OT5001");
		details.findViewById(R.id.btn_shanchu).performClick();
		confirm();
		// The page finishes only after a successful delete, and the toast is read after that.
		waitFor(() -> details.isFinishing());
		assertEquals("订单删除成功！", toast());
		// A delete marks the record with trade_iscancel "1" instead of removing it, which is why
		// order() can still find it.
		assertEquals("1", order("OT5001").get("trade_iscancel").getAsString());
	}

	@Test
	public void anOrderPaidMeanwhileIsNotDeleted() throws Exception {
		login("5002");
		final OrderDetailsActivity details = details("OT5001");
		// paid from another phone while this page was open
		order("OT5001").addProperty("trade_state", 1);
		details.findViewById(R.id.btn_shanchu).performClick();
		confirm();
		waitFor(() -> "订单删除失败，请重试！".equals(toast()));
		assertTrue(!details.isFinishing());
		assertEquals("0", order("OT5001").get("trade_iscancel").getAsString());
	}

	@Test
	public void theSellerChangesThePrice() throws Exception {
		login("5001");
		final OrderDetailsActivity details = details("OT5001");
		details.findViewById(R.id.btn_xiugai).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_input)).setText("0");
		dialog.findViewById(R.id.btn_affirm).performClick();
		waitFor(() -> "价格不正确".equals(toast()));
		assertEquals("3000", order("OT5001").get("trade_price").getAsString());

		details.findViewById(R.id.btn_xiugai).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_input)).setText("2500");
		dialog.findViewById(R.id.btn_affirm).performClick();
		waitFor(() -> "价格修改成功".equals(toast()));
		assertEquals("订单金额：2500", text(details, R.id.tv_price));
		assertEquals("2500", order("OT5001").get("trade_price").getAsString());
	}

	@Test
	public void theSellerAgreesToAFaceToFaceDeal() throws Exception {
		login("5001");
		final OrderDetailsActivity details = details("OT5001");
		details.findViewById(R.id.btn_paydangmian).performClick();
		confirm();
		waitFor(() -> "已同意当面交易".equals(toast()));
		assertEquals("当面交易", text(details, R.id.tv_state));
		assertEquals(Arrays.asList(), actions(details));
		// Agreeing to a face-to-face deal sets trade_state 7, and the page then shows no buttons.
		assertEquals(7, order("OT5001").get("trade_state").getAsInt());
	}

	@Test
	public void theSellerShipsWithCourierAndNumber() throws Exception {
		login("5001");
		OrderDetailsActivity details = details("OT5002");
		details.findViewById(R.id.btn_fahuo).performClick();
		// next() gives the activity that the click on the details page started.
		final OrderDeliverActivity deliver = next(details, OrderDeliverActivity.class);
		deliver.findViewById(R.id.btn_commit).performClick();
		// The commit checks the courier before the tracking number, so with both empty only the
		// courier message appears.
		assertEquals("请选择物流公司", toast());
		deliver.findViewById(R.id.layout_deliver_company).performClick();
		assertTrue(shown(deliver, R.id.layout_change_deliver));
		deliver.findViewById(R.id.tv_shunfeng).performClick();
		assertEquals("顺丰", text(deliver, R.id.tv_deliver_company));
		deliver.findViewById(R.id.btn_commit).performClick();
		assertEquals("请输入物流单号", toast());
		((EditText) deliver.findViewById(R.id.et_trans_id)).setText("SF2000");
		deliver.findViewById(R.id.btn_commit).performClick();
		waitFor(() -> deliver.isFinishing());
		assertEquals("提交发货信息成功！", toast());
		assertEquals(2, order("OT5002").get("trade_state").getAsInt());
		assertEquals("SF2000", order("OT5002").get("trans_id").getAsString());
		// the details of the shipped order follow
		Intent shipped = shadowOf(deliver).getNextStartedActivity();
		assertEquals(2, ((OrderModel) shipped.getSerializableExtra("data")).getTrade_state());
		details = open(OrderDetailsActivity.class, shipped);
		assertEquals("等待确认收货", text(details, R.id.tv_state));
		assertEquals("顺丰（SF2000）", text(details, R.id.tv_tran_type));
	}

	@Test
	public void theBuyerConfirmsReceipt() throws Exception {
		login("5002");
		final OrderDetailsActivity details = details("OT5003");
		assertEquals(Arrays.asList("确认收货", "申请退款"), actions(details));
		details.findViewById(R.id.btn_shouhuo).performClick();
		confirm();
		waitFor(() -> "恭喜您，交易成功！".equals(toast()));
		assertEquals("交易完成", text(details, R.id.tv_state));
		assertEquals(4, order("OT5003").get("trade_state").getAsInt());
	}

	@Test
	public void theBuyerAsksForARefundWithAReason() throws Exception {
		login("5002");
		OrderDetailsActivity details = details("OT5002");
		details.findViewById(R.id.btn_tuikuan).performClick();
		final OrderTuikuanActivity refund = next(details, OrderTuikuanActivity.class);
		// The refund page is ready once it has loaded the order, which the non-empty author text
		// shows.
		waitFor(() -> text(refund, R.id.tv_author).length() > 0);
		assertEquals("申请退货", text(refund, R.id.title));
		assertEquals("松风画廊主", text(refund, R.id.tv_nickname));
		refund.findViewById(R.id.btn_payback).performClick();
		assertEquals("请选择退货原因", toast());

		refund.findViewById(R.id.layout_tuihuoliyou).performClick();
		assertTrue(shown(refund, R.id.layout_reason));
		// Reason 5 is the one the buyer types: choosing it shows the input and hides layout_aview.
		refund.findViewById(R.id.tv_reason5).performClick();
		assertTrue(shown(refund, R.id.layout_input));
		assertTrue(!shown(refund, R.id.layout_aview));
		// opening and closing the reasons again leaves the typed reason's page as it was
		refund.findViewById(R.id.layout_tuihuoliyou).performClick();
		// Opening and closing the list a second time must not show layout_aview again for the
		// typed reason.
		refund.findViewById(R.id.layout_tuihuoliyou).performClick();
		assertTrue(!shown(refund, R.id.layout_reason));
		assertTrue(!shown(refund, R.id.layout_aview));

		refund.findViewById(R.id.btn_payback).performClick();
		// With the typed reason chosen, an empty input is refused.
		assertEquals("请输入退货原因", toast());
		((EditText) refund.findViewById(R.id.et_input)).setText("尺寸与描述不符");
		refund.findViewById(R.id.btn_payback).performClick();
		waitFor(() -> refund.isFinishing());
		assertEquals("退款申请已受理，请等待卖家回复", toast());
		// A refund request sets trade_state 5 and stores the typed text in tk_reason, and the
		// refund page then starts a page for the same order number.
		assertEquals(5, order("OT5002").get("trade_state").getAsInt());
		assertEquals("尺寸与描述不符", order("OT5002").get("tk_reason").getAsString());
		assertEquals("OT5002", shadowOf(refund).getNextStartedActivity().getStringExtra("out_trade_no"));
	}

	@Test
	public void theSellerAgreesToARefund() throws Exception {
		login("5001");
		final OrderDetailsActivity details = details("OT5004");
		assertEquals("等待卖家答复", text(details, R.id.tv_state));
		assertEquals(Arrays.asList("同意退款", "不同意退款"), actions(details));
		details.findViewById(R.id.btn_tongyi).performClick();
		confirm();
		waitFor(() -> "已同意买家退款".equals(toast()));
		assertEquals("卖家同意退款", text(details, R.id.tv_state));
		assertEquals(Arrays.asList(), actions(details));
		// Agreeing sets trade_state 6 and tk_state "2"; refusing, in the list test, gives tk_state
		// "3".
		assertEquals(6, order("OT5004").get("trade_state").getAsInt());
		assertEquals("2", order("OT5004").get("tk_state").getAsString());
	}
}
