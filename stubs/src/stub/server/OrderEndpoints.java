// Stand-in for the app's server: the paths of orders, computed from StubServer's records.
//
// An order is a row of the table `orders` with the fields of the app's OrderModel. Its trade_state:
// 0 unpaid, 1 paid, 2 shipped, 4 complete, 5 refund asked, 6 refund answered (tk_state "2" agreed,
// "3" refused), 7 face to face; trade_iscancel "1" for a deleted order (left out of the lists). Each
// step sets its own time and trade_time; a time not yet reached is "0000-00-00 00:00:00".
// A purse payment takes the money from the wallet on the `users` row through WalletEndpoints.payFromWallet,
// which writes the bill row (`wallet_io`, io_state 1: work bought).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class OrderEndpoints {

	static final String NO_TIME = "0000-00-00 00:00:00";
	static final int PAGE = 10;
	private static final String[] TIMES = { "createorder_time", "pay_time", "deliver_time", "getgoods_time",
			"tk_submit_time", "tk_deal_time", "qr_time", "trade_time" };

	static void register(final StubServer s) {
		// The buyer's receiving details of the last order, as JSON text; "" when there are none.
		s.on("/Trade/user_defaultdata", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null) {
				return StubServer.reply(0, "用户不存在");
			}
			return StubServer.reply(1, user.has("trade_receiver") ? user.get("trade_receiver").toString() : "");
		});
		s.on("/Trade/order_submit", p -> {
			JsonObject buyer = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			JsonObject work = s.find("works", "hl_pp_id", String.valueOf(p.get("pp_id")));
			if (buyer == null || work == null) {
				return StubServer.reply(0, "作品不存在");
			}
			String seller = seller(s, work);
			if (seller == null || !seller.equals(p.get("seller_userid"))) {
				return StubServer.reply(0, "卖家信息不正确");
			}
			if (seller.equals(p.get("user_id"))) {
				return StubServer.reply(0, "不能购买自己的作品");
			}
			if (!(number(p.get("trade_price")) >= 0.01)) {
				return StubServer.reply(0, "订单金额不正确");
			}
			JsonObject order = new JsonObject();
			long id = nextId(s.table("orders"));
			order.addProperty("trade_id", String.valueOf(id));
			order.addProperty("out_trade_no", "OT" + id);
			order.add("pp_id", work.get("hl_pp_id"));
			order.addProperty("pp_type", "1");
			order.add("pp_name", work.get("hl_pp_name"));
			order.addProperty("user_id", p.get("user_id"));
			order.addProperty("seller_userid", seller);
			order.addProperty("trade_price", p.get("trade_price"));
			order.addProperty("user_paytype", p.get("user_paytype"));
			order.addProperty("trade_state", 0);
			order.addProperty("trade_iscancel", "0");
			order.addProperty("tk_state", "0");
			order.addProperty("trans_type", "包邮");
			order.addProperty("trans_id", "");
			for (String time : TIMES) {
				order.addProperty(time, NO_TIME);
			}
			order.addProperty("createorder_time", now());
			order.addProperty("trade_time", now());
			receiver(s, order, p);
			s.table("orders").add(order);
			JsonObject o = StubServer.reply(1, "订单提交成功");
			o.add("order_id", order.get("out_trade_no"));
			o.add("trade_id", order.get("trade_id"));
			return o;
		});
		s.on("/Trade/trade_details", p -> {
			JsonObject order = s.find("orders", "out_trade_no", String.valueOf(p.get("out_trade_no")));
			JsonArray info = new JsonArray();
			if (order != null) {
				info.add(describe(s, order));
			}
			JsonObject o = StubServer.list(info);
			o.addProperty("result", order == null ? 0 : 1);
			return o;
		});
		s.on("/Trade/trade_list_user", p -> StubServer.list(list(s, p, "user_id")));
		s.on("/Trade/trade_list_seller", p -> StubServer.list(list(s, p, "seller_userid")));
		// Pays an unpaid order of the buyer from the wallet with the pay password (md5).
		s.on("/Trade/check_p_p", p -> {
			JsonObject order = s.find("orders", "out_trade_no", String.valueOf(p.get("order_id")));
			String refusal = refuse(order, 0, "user_id", p.get("user_id"));
			if (refusal == null) {
				refusal = WalletEndpoints.payFromWallet(s, p.get("user_id"), p.get("p_p"),
						number(order.get("trade_price").getAsString()), 1);
			}
			if (refusal != null) {
				return StubServer.reply(0, refusal);
			}
			step(order, 1, "pay_time");
			order.addProperty("user_paytype", "purse");
			// the paid work is sold: its owner's 已售出 list shows it with this order
			JsonObject work = s.find("works", "hl_pp_id", order.get("pp_id").getAsString());
			if (work != null) {
				work.addProperty("hl_pp_state", 1);
				work.add("out_trade_no", order.get("out_trade_no"));
			}
			return StubServer.reply(1, "支付成功");
		});
		// The order text for the Alipay SDK (its stand-in pays nothing; the payment would come by its notice).
		s.on("/Trade/trade_again", p -> {
			JsonObject order = s.find("orders", "trade_id", String.valueOf(p.get("trade_id")));
			if (order == null || order.get("trade_state").getAsInt() != 0 || cancelled(order)) {
				return StubServer.reply(0, "订单不能支付");
			}
			return "out_trade_no=\"" + order.get("out_trade_no").getAsString() + "\"&subject=\""
					+ order.get("pp_name").getAsString() + "\"&total_fee=\"" + order.get("trade_price").getAsString() + "\"";
		});
		// The Weixin prepay fields for a payment: trade_type 1 an order of the user's, else another payment of hers.
		s.on("/Trade/get_sign_wx", p -> {
			if (s.find("users", "user_id", String.valueOf(p.get("user_id"))) == null || !(number(p.get("trade_price")) >= 0.01)) {
				return StubServer.reply(0, "支付信息不正确");
			}
			if ("1".equals(p.get("trade_type"))) {
				String refusal = refuse(s.find("orders", "out_trade_no", String.valueOf(p.get("out_trade_no"))), 0, "user_id",
						p.get("user_id"));
				if (refusal != null) {
					return StubServer.reply(0, refusal);
				}
			}
			JsonObject o = new JsonObject();
			o.addProperty("mch_id", "1230000109");
			o.addProperty("prepay_id", "wx" + p.get("trade_type") + "_" + p.get("out_trade_no"));
			o.addProperty("nonce_str", Long.toHexString(System.nanoTime()));
			o.addProperty("time_stamp", String.valueOf(System.currentTimeMillis() / 1000));
			o.addProperty("sign", Integer.toHexString((o.get("prepay_id").getAsString() + p.get("trade_price")).hashCode()));
			return o;
		});
		// The receiving details of an order not yet shipped, by its buyer or seller; the buyer's become her default.
		s.on("/Trade/update_receiveinfo", p -> {
			JsonObject order = s.find("orders", "trade_id", String.valueOf(p.get("trade_id")));
			String user = String.valueOf(p.get("user_id"));
			if (order == null || cancelled(order)
					|| !(user.equals(order.get("user_id").getAsString()) || user.equals(order.get("seller_userid").getAsString()))) {
				return StubServer.reply(0, "订单不存在");
			}
			int state = order.get("trade_state").getAsInt();
			if (state != 0 && state != 1) {
				return StubServer.reply(0, "订单已发货，不能修改收件人信息");
			}
			if (empty(p.get("user_address")) || empty(p.get("user_nickname")) || empty(p.get("user_phone"))) {
				return StubServer.reply(0, "请填写完整的收件人信息");
			}
			receiver(s, order, p);
			return StubServer.reply(1, "保存成功");
		});
		s.on("/Trade/trade_cancel", p -> {
			JsonObject order = s.find("orders", "trade_id", String.valueOf(p.get("trade_id")));
			String refusal = refuse(order, 0, null, null);
			if (refusal != null) {
				return StubServer.reply(0, refusal);
			}
			order.addProperty("trade_iscancel", "1");
			return StubServer.reply(1, "订单已删除");
		});
		s.on("/Trade/update_price", p -> {
			JsonObject order = s.find("orders", "out_trade_no", String.valueOf(p.get("out_trade_no")));
			String refusal = refuse(order, 0, null, null);
			if (refusal == null && !(number(p.get("trade_price")) >= 0.01)) {
				refusal = "价格不正确";
			}
			if (refusal != null) {
				return StubServer.reply(0, refusal);
			}
			order.addProperty("trade_price", p.get("trade_price"));
			return StubServer.reply(1, "价格修改成功");
		});
		s.on("/Trade/trade_face_to_face", p -> {
			JsonObject order = s.find("orders", "out_trade_no", String.valueOf(p.get("out_trade_no")));
			String refusal = refuse(order, 0, "seller_userid", p.get("user_id"));
			if (refusal != null) {
				return StubServer.reply(0, refusal);
			}
			step(order, 7, "qr_time");
			return StubServer.reply(1, "已同意当面交易");
		});
		s.on("/Trade/deliver_goods", p -> {
			JsonObject order = s.find("orders", "out_trade_no", String.valueOf(p.get("out_trade_no")));
			String refusal = refuse(order, 1, "seller_userid", p.get("seller_userid"));
			if (refusal == null && (empty(p.get("trans_type")) || empty(p.get("trans_id")))) {
				refusal = "请填写物流公司和单号";
			}
			if (refusal != null) {
				return StubServer.reply(0, refusal);
			}
			order.addProperty("trans_type", p.get("trans_type"));
			order.addProperty("trans_id", p.get("trans_id"));
			step(order, 2, "deliver_time");
			return StubServer.reply(1, "发货成功");
		});
		s.on("/Trade/get_goods", p -> {
			JsonObject order = s.find("orders", "out_trade_no", String.valueOf(p.get("out_trade_no")));
			String refusal = refuse(order, 2, "user_id", p.get("user_id"));
			if (refusal != null) {
				return StubServer.reply(0, refusal);
			}
			step(order, 4, "getgoods_time");
			return StubServer.reply(1, "交易成功");
		});
		// The buyer asks for a refund of a paid order, shipped or not.
		s.on("/Trade/apply_for_tk", p -> {
			JsonObject order = s.find("orders", "out_trade_no", String.valueOf(p.get("out_trade_no")));
			String refusal = refuse(order, order != null && order.get("trade_state").getAsInt() == 2 ? 2 : 1, "user_id",
					p.get("user_id"));
			if (refusal == null && empty(p.get("tk_reason"))) {
				refusal = "请填写退款原因";
			}
			if (refusal != null) {
				return StubServer.reply(0, refusal);
			}
			order.addProperty("tk_reason", p.get("tk_reason"));
			order.addProperty("tk_state", "0");
			order.addProperty("tk_deal_time", NO_TIME);
			step(order, 5, "tk_submit_time");
			return StubServer.reply(1, "退款申请已提交");
		});
		// The seller answers a refund request: tk_resp "0" agrees, "1" refuses.
		s.on("/Trade/response_for_tk", p -> {
			JsonObject order = s.find("orders", "out_trade_no", String.valueOf(p.get("out_trade_no")));
			String refusal = refuse(order, 5, "seller_userid", p.get("user_id"));
			if (refusal == null && !"0".equals(p.get("tk_resp")) && !"1".equals(p.get("tk_resp"))) {
				refusal = "请选择同意或拒绝";
			}
			if (refusal != null) {
				return StubServer.reply(0, refusal);
			}
			order.addProperty("tk_state", "0".equals(p.get("tk_resp")) ? "2" : "3");
			step(order, 6, "tk_deal_time");
			return StubServer.reply(1, null);
		});
	}

	/** Why the order may not take a step from the state (by the user in field, when given), or null. */
	private static String refuse(JsonObject order, int state, String field, String userId) {
		if (order == null || cancelled(order) || (field != null && !order.get(field).getAsString().equals(userId))) {
			return "订单不存在";
		}
		if (order.get("trade_state").getAsInt() != state) {
			return "订单状态已改变，请刷新后重试";
		}
		return null;
	}

	private static boolean cancelled(JsonObject order) {
		return "1".equals(order.get("trade_iscancel").getAsString());
	}

	/** Moves the order to the state, with the time of this step and of the order's latest step. */
	private static void step(JsonObject order, int state, String timeField) {
		String now = now();
		order.addProperty("trade_state", state);
		order.addProperty(timeField, now);
		order.addProperty("trade_time", now);
	}

	/** Sets the receiving details of the order from the request; the buyer's become her default. */
	private static void receiver(StubServer s, JsonObject order, Map<String, String> p) {
		JsonObject receiver = new JsonObject();
		for (String f : new String[] { "user_nickname", "user_phone", "user_post", "user_address" }) {
			String value = p.get(f) == null ? "" : p.get(f);
			order.addProperty(f, value);
			receiver.addProperty(f, value);
		}
		if (order.get("user_id").getAsString().equals(p.get("user_id"))) {
			s.find("users", "user_id", p.get("user_id")).add("trade_receiver", receiver);
		}
	}

	/** One page of the user's orders as buyer or seller, newest first; trade_state "3" asks for the refunds. */
	private static JsonArray list(StubServer s, Map<String, String> p, String field) {
		String filter = p.get("trade_state");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject order : s.table("orders")) {
			int state = order.get("trade_state").getAsInt();
			boolean shown = filter == null || ("3".equals(filter) ? state == 5 || state == 6 : String.valueOf(state).equals(filter));
			if (shown && !cancelled(order) && order.get(field).getAsString().equals(p.get("user_id"))) {
				rows.add(describe(s, order));
			}
		}
		rows.sort((a, b) -> (b.get("createorder_time").getAsString() + b.get("trade_id").getAsString())
				.compareTo(a.get("createorder_time").getAsString() + a.get("trade_id").getAsString()));
		int page = (int) Math.max(0, number(p.get("page_num")));
		JsonArray info = new JsonArray();
		for (int i = page * PAGE; i < rows.size() && i < (page + 1) * PAGE; i++) {
			info.add(rows.get(i));
		}
		return info;
	}

	/** The order as the app reads it: with the work's picture and share, and the two users' heads and names. */
	private static JsonObject describe(StubServer s, JsonObject order) {
		JsonObject o = order.deepCopy();
		JsonObject work = s.find("works", "hl_pp_id", order.get("pp_id").getAsString());
		if (work != null) {
			o.add("pp_img", work.get("hl_pp_quick_view"));
			o.add("share_id", work.get("share_id"));
		}
		JsonObject buyer = s.find("users", "user_id", order.get("user_id").getAsString());
		JsonObject seller = s.find("users", "user_id", order.get("seller_userid").getAsString());
		o.add("user_head", buyer == null ? null : buyer.get("user_head"));
		o.add("seller_head", seller == null ? null : seller.get("user_head"));
		o.add("seller_nickname", seller == null ? null : seller.get("user_nickname"));
		return o;
	}

	/** The owner of the work: its own user_id, or its shop's. */
	private static String seller(StubServer s, JsonObject work) {
		if (work.has("user_id")) {
			return work.get("user_id").getAsString();
		}
		JsonObject gallery = work.has("hl_id") ? s.find("galleries", "hl_id", work.get("hl_id").getAsString()) : null;
		return gallery == null ? null : gallery.get("user_id").getAsString();
	}

	private static long nextId(List<JsonObject> rows) {
		long id = 5001;
		for (JsonObject row : rows) {
			id = Math.max(id, row.get("trade_id").getAsLong() + 1);
		}
		return id;
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static boolean empty(String text) {
		return text == null || text.trim().isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}
}
