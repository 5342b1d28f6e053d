/*
 * Checks the order lists on the trade page and the seller's order page. The trade page has a
 * bought container and a sold container, each holding a ViewPager of tab lists. page(pager, n)
 * gives the list of tab n, and rows() turns each row into its shown texts. Counts are awaited
 * because the lists are filled after launch. Tab indexes as the tests use them are 0 all, 1
 * unpaid, 2 to ship, 3 shipped and 4 after sale.
 */
package com.dorrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dalnero.R;
import com.dorrerel.activity.MyTradeActivity;
import com.dorrerel.activity.OrderSellerActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class OrdersListTest extends OrdersTestBase {

	@Test
	public void myBoughtOrdersByTab() throws Exception {
		login("5002");
		// 我的 → 我的交易 opens it with no extras; the bought orders show first
		MyTradeActivity trade = launch(MyTradeActivity.class);
		View buy = trade.findViewById(R.id.container_buy);
		final ViewPager pager = (ViewPager) buy.findViewById(R.id.viewPager);
		final ListView all = page(pager, 0);
		// The five bought orders are the seeded ones without the deleted order.
		waitFor(() -> all.getAdapter().getCount() == 5);
		List<List<String>> rows = rows(all);
		// newest first, the deleted order left out, each with the buyer's buttons for its state
		assertEquals(Arrays.asList("青竹", "等待买家付款", "竹石图", "成交金额：￥3000元", "下单时间：2026-12-10 09:00:00", "付款",
				"删除"), rows.get(0));
		assertEquals(Arrays.asList("青竹", "等待卖家发货", "兰亭序临本", "成交金额：￥1500元", "付款时间：2026-12-08 10:00:00", "退款"),
				rows.get(1));
		assertEquals("等待确认收货", rows.get(2).get(1));
		assertEquals("等待卖家答复", rows.get(3).get(1));
		assertEquals("交易完成", rows.get(4).get(1));

		// Clicking a tab label moves the pager, and the list of that page is read after.
		buy.findViewById(R.id.tv_weishouhuo).performClick();
		final ListView shipped = page(pager, 3);
		waitFor(() -> shipped.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("青竹", "等待确认收货", "竹石图", "成交金额：￥2800元", "发货时间：2026-12-06 11:00:00", "确认收货",
				"退款"), rows(shipped).get(0));

		buy.findViewById(R.id.tv_shouhou).performClick();
		final ListView afterSale = page(pager, 4);
		waitFor(() -> afterSale.getAdapter().getCount() == 1);
		assertEquals("兰亭序临本", rows(afterSale).get(0).get(2));
	}

	@Test
	public void mySoldOrdersByTab() throws Exception {
		login("5001");
		MyTradeActivity trade = launch(MyTradeActivity.class);
		View buy = trade.findViewById(R.id.container_buy);
		View sell = trade.findViewById(R.id.container_sell);
		// With no extras, the bought container shows and the sold one is hidden until tv_sell is
		// pressed.
		assertTrue(buy.isShown());
		assertTrue(!sell.isShown());
		trade.findViewById(R.id.tv_sell).performClick();
		// Gives the switch of containers a pass of waitFor before the visibility is read.
		shadowIdle();
		assertTrue(sell.isShown());
		assertTrue(!buy.isShown());

		final ViewPager pager = (ViewPager) sell.findViewById(R.id.viewPager);
		final ListView all = page(pager, 0);
		waitFor(() -> all.getAdapter().getCount() == 5);
		// the seller's 全部 tab: the unpaid order can be deleted, repriced or settled face to face
		assertEquals(Arrays.asList("青竹", "等待买家付款", "竹石图", "成交金额：￥3000元", "下单时间：2026-12-10 09:00:00", "删除", "改价",
				"当面交易"), rows(all).get(0));
		// Row 3 is the refund waiting for an answer; its seller buttons follow the five text
		// fields, at positions 5 and 6.
		assertEquals(Arrays.asList("同意退款", "拒绝退款"), rows(all).get(3).subList(5, 7));

		sell.findViewById(R.id.tv_daifahuo).performClick();
		final ListView toShip = page(pager, 2);
		waitFor(() -> toShip.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("青竹", "等待卖家发货", "兰亭序临本", "成交金额：￥1500元", "付款时间：2026-12-08 10:00:00", "发货"),
				rows(toShip).get(0));
	}

	@Test
	public void soldOrdersFromTheSelfCentre() throws Exception {
		login("5001");
		// 我的 → the self centre's 订单管理
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.tv_my).performClick();
		main.findViewById(R.id.layout_dingdanguanli).performClick();
		OrderSellerActivity seller = next(main, OrderSellerActivity.class);
		assertEquals("订单", text(seller, R.id.title));
		seller.findViewById(R.id.tv_weifukuan).performClick();
		// tv_weifukuan selects page 1, which holds only the unpaid order.
		final ListView unpaid = page((ViewPager) seller.findViewById(R.id.viewPager), 1);
		waitFor(() -> unpaid.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("青竹", "等待买家付款", "竹石图", "成交金额：￥3000元", "下单时间：2026-12-10 09:00:00", "删除", "改价",
				"当面交易"), rows(unpaid).get(0));
	}

	@Test
	public void theSellerRefusesARefundFromTheList() throws Exception {
		login("5001");
		OrderSellerActivity seller = open(OrderSellerActivity.class, new Intent());
		final ListView all = page((ViewPager) seller.findViewById(R.id.viewPager), 0);
		waitFor(() -> all.getAdapter().getCount() == 5);
		// getView with a null convertView builds a fresh row for position 3, and its refuse button
		// acts on OT5004.
		View row = all.getAdapter().getView(3, null, all);
		assertEquals("等待卖家答复", ((android.widget.TextView) row.findViewById(R.id.tv_state)).getText().toString());
		row.findViewById(R.id.btn_butongyi).performClick();
		confirm();
		waitFor(() -> "已拒绝买家退款".equals(toast()));
		assertEquals(6, order("OT5004").get("trade_state").getAsInt());
		assertEquals("3", order("OT5004").get("tk_state").getAsString());
		// rows() builds the rows again, so it sees the label after the refusal.
		assertEquals("卖家拒绝退款", rows(all).get(3).get(1));
	}

	/**
	 * waitFor with a condition that holds at once, used by the sell test only to let pending work
	 * take effect.
	 */
	private void shadowIdle() throws InterruptedException {
		waitFor(() -> true);
	}
}
