// Stand-in for the app's server: the paths of the wallet and co-buying, computed from StubServer's records.
//
// Field names for other areas (the orders helper's purse payment uses the same wallet):
// - The wallet lives on the `users` row: p_state (number, 1 = opened), p_id, p_left (balance, "0.00"),
//   p_froze (frozen balance, "0.00"), p_p (pay password, md5 hex lower case), and the withdrawal account
//   p_out_type, p_out_sub_type, p_out_num, p_out_name.
// - The bill is the table `wallet_io`: io_id, user_id, io_state (code as text: 1 work bought, 2 co-buy,
//   3 custom work, 10 withdrawal asked, 11 withdrawal done, 12 top-up), io_number (signed "-12.00"),
//   io_time ("yyyy-MM-dd HH:mm:ss").
// - WalletEndpoints.payFromWallet(s, userId, p_p, price, ioState) checks and takes a purse payment:
//   it answers null when paid, else the reason to show.
// - Co-buys are the table `hemai`: hm_id, hl_pp_id, hl_id, hm_total_price ("0.00"), hm_divid_count,
//   hm_each_price, hm_purchase_count, hm_end_time (epoch seconds as text; a seed row may give end_offset
//   seconds from now instead), hm_limit (most shares for one user, 0 = no limit), hm_state (3 open,
//   4 funded, 5 sale vote, 6 sold, 7 failed), hm_fee (commission rate), hm_solder_price, hm_sold_time.
//   A row with only hm_id, hl_pp_id, hl_id, hm_total_price, hm_divid_count, hm_each_price starts open.
//   The shares bought are in `hemai_shares` (hm_id, user_id, o_divid_count, o_price, o_time), the orders
//   in `hemai_orders`, the sale votes in `hemai_votes`.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class WalletEndpoints {

	static final int PAGE = 10;

	static void register(final StubServer s) {
		s.on("/parse/parse_describ", p -> text(s, "wallet_agreement"));
		s.on("/hemai/hm_rolls", p -> text(s, "hemai_rules"));
		// Opens the wallet; on an opened one it changes only the withdrawal account (never the pay password).
		s.on("/parse/parse_open", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null) {
				return StubServer.reply(0, "用户不存在");
			}
			for (String f : new String[] { "p_out_type", "p_out_sub_type", "p_out_num", "p_out_name" }) {
				if (empty(p.get(f))) {
					return StubServer.reply(0, "请填写完整的提现账户");
				}
			}
			if (!opened(user)) {
				if (empty(p.get("p_p"))) {
					return StubServer.reply(0, "请设置支付密码");
				}
				user.addProperty("p_id", String.valueOf(nextId(s.table("users"), "p_id", 6900)));
				user.addProperty("p_left", "0.00");
				user.addProperty("p_froze", "0.00");
				user.addProperty("p_p", p.get("p_p"));
				user.addProperty("p_state", 1);
			}
			for (String f : new String[] { "p_out_type", "p_out_sub_type", "p_out_num", "p_out_name" }) {
				user.addProperty(f, p.get(f));
			}
			return StubServer.reply(1, "操作成功");
		});
		s.on("/parse/parse_info", p -> {
			JsonObject user = wallet(s, p.get("user_id"));
			if (user == null) {
				return StubServer.reply(0, "您还没有开通钱包");
			}
			JsonObject info = new JsonObject();
			info.add("p_id", user.get("p_id"));
			info.add("p_left", user.get("p_left"));
			info.add("p_froze", user.get("p_froze"));
			JsonObject o = StubServer.reply(1, null);
			o.add("info", info);
			return o;
		});
		// The bill, newest first, page_num counted from 0.
		s.on("/parse/parse_io_list", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject io : s.table("wallet_io")) {
				if (io.get("user_id").getAsString().equals(p.get("user_id"))) {
					rows.add(0, io);
				}
			}
			return StubServer.list(page(rows, p.get("page_num")));
		});
		// Top-up: the order for the payment service; the money comes only with its notice of payment.
		s.on("/Trade/parse_push_and", p -> {
			JsonObject user = wallet(s, p.get("user_id"));
			double amount = number(p.get("trade_price"));
			if (user == null) {
				return StubServer.reply(0, "您还没有开通钱包");
			}
			if (!(amount >= 0.01)) {
				return StubServer.reply(0, "充值金额错误");
			}
			JsonObject trade = new JsonObject();
			trade.addProperty("trade_no", String.valueOf(nextId(s.table("wallet_topups"), "trade_no", 6900)));
			trade.addProperty("user_id", p.get("user_id"));
			trade.addProperty("trade_price", money(amount));
			trade.addProperty("paid", false);
			s.table("wallet_topups").add(trade);
			JsonObject o = StubServer.reply(1, null);
			o.add("out_trade_no", trade.get("trade_no"));
			o.add("total_fee", trade.get("trade_price"));
			return o;
		});
		s.on("/parse/parse_re_p", p -> {
			JsonObject user = wallet(s, p.get("user_id"));
			if (user == null) {
				return StubServer.reply(0, "您还没有开通钱包");
			}
			if (!user.get("p_p").getAsString().equals(p.get("old_p"))) {
				return StubServer.reply(0, "原支付密码错误");
			}
			if (empty(p.get("new_p"))) {
				return StubServer.reply(0, "请输入新密码");
			}
			user.addProperty("p_p", p.get("new_p"));
			return StubServer.reply(1, "密码修改成功");
		});
		s.on("/parse/get_parse_info", p -> {
			JsonObject user = wallet(s, p.get("user_id"));
			if (user == null) {
				return StubServer.reply(0, "您还没有开通钱包");
			}
			JsonObject o = StubServer.reply(1, null);
			for (String f : new String[] { "p_out_type", "p_out_sub_type", "p_out_num", "p_out_name" }) {
				o.add(f, user.get(f));
			}
			return o;
		});

		// ---- co-buying ----
		s.on("/hemai/hemai_list", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject hm : coBuys(s)) {
				if ((hm.get("hm_state").getAsInt() == 3) == "0".equals(p.get("hm_state"))) {
					rows.add(0, describe(s, hm));
				}
			}
			return StubServer.list(page(rows, p.get("page_num")));
		});
		s.on("/hemai/hemai_pp_detail", p -> {
			JsonObject hm = coBuy(s, p.get("hm_id"));
			if (hm == null) {
				return StubServer.reply(0, "合买不存在");
			}
			JsonObject info = describe(s, hm);
			JsonObject gallery = s.find("galleries", "hl_id", hm.get("hl_id").getAsString());
			info.add("hl_master_id", gallery == null ? null : gallery.get("user_id"));
			info.add("hl_pp_id", hm.get("hl_pp_id"));
			info.add("hl_id", hm.get("hl_id"));
			info.add("hm_limit", hm.get("hm_limit"));
			info.addProperty("hm_left", left(s, hm, p.get("user_id")));
			JsonArray images = new JsonArray();
			JsonObject image = new JsonObject();
			image.add("share_image", info.get("hl_pp_quick_view"));
			images.add(image);
			info.add("share_image", images);
			info.addProperty("share_image_total", images.size());
			JsonObject o = StubServer.reply(1, null);
			o.add("info", info);
			return o;
		});
		// A co-buy order of o_divid_count shares, priced here at shares x share price.
		s.on("/Trade/creat_signforand_hm", p -> {
			JsonObject hm = coBuy(s, p.get("hm_id"));
			if (hm == null || s.find("users", "user_id", String.valueOf(p.get("user_id"))) == null) {
				return StubServer.reply(0, "合买不存在");
			}
			String refusal = refuseShares(s, hm, p.get("user_id"), (int) number(p.get("o_divid_count")));
			if (refusal != null) {
				return StubServer.reply(0, refusal);
			}
			int n = (int) number(p.get("o_divid_count"));
			JsonObject order = new JsonObject();
			order.addProperty("order_id", String.valueOf(nextId(s.table("hemai_orders"), "order_id", 6900)));
			order.addProperty("user_id", p.get("user_id"));
			order.add("hm_id", hm.get("hm_id"));
			order.addProperty("o_divid_count", n);
			order.addProperty("o_price", money(sharePrice(hm) * n));
			order.addProperty("paid", false);
			s.table("hemai_orders").add(order);
			JsonObject o = StubServer.reply(1, "订单已生成");
			o.add("order_id", order.get("order_id"));
			return o;
		});
		// Pays a co-buy order from the wallet: the shares are recorded, the co-buy is funded when all are sold.
		s.on("/Trade/check_p_p_hm", p -> {
			JsonObject order = null;
			for (JsonObject o : s.table("hemai_orders")) {
				if (o.get("order_id").getAsString().equals(p.get("order_id"))
						&& o.get("user_id").getAsString().equals(p.get("user_id"))) {
					order = o;
				}
			}
			if (order == null) {
				return StubServer.reply(0, "订单不存在");
			}
			if (order.get("paid").getAsBoolean()) {
				return StubServer.reply(0, "订单已支付");
			}
			JsonObject hm = coBuy(s, order.get("hm_id").getAsString());
			int n = order.get("o_divid_count").getAsInt();
			String refusal = refuseShares(s, hm, p.get("user_id"), n);
			if (refusal == null) {
				refusal = payFromWallet(s, p.get("user_id"), p.get("p_p"), order.get("o_price").getAsDouble(), 2);
			}
			if (refusal != null) {
				return StubServer.reply(0, refusal);
			}
			order.addProperty("paid", true);
			JsonObject share = new JsonObject();
			share.add("hm_id", hm.get("hm_id"));
			share.addProperty("user_id", p.get("user_id"));
			share.addProperty("o_divid_count", n);
			share.add("o_price", order.get("o_price"));
			share.addProperty("o_time", now());
			s.table("hemai_shares").add(share);
			hm.addProperty("hm_purchase_count", hm.get("hm_purchase_count").getAsInt() + n);
			if (hm.get("hm_purchase_count").getAsInt() >= hm.get("hm_divid_count").getAsInt()) {
				hm.addProperty("hm_state", 4);
			}
			return StubServer.reply(1, "支付成功");
		});
		// My co-buys, one row per co-buy held: "0" the open ones, "1" the others.
		s.on("/hemai/hm_user_list", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject hm : coBuys(s)) {
				double[] held = held(s, hm, p.get("user_id"));
				if (held[0] > 0 && (hm.get("hm_state").getAsInt() == 3) == "0".equals(p.get("hm_state"))) {
					JsonObject row = describe(s, hm);
					row.addProperty("o_divid_count", String.valueOf((int) held[0]));
					row.addProperty("o_price", money(held[1]));
					row.addProperty("o_rate", String.format(Locale.ROOT, "%.4f", held[0] / hm.get("hm_divid_count").getAsInt()));
					row.add("hm_fee", hm.get("hm_fee"));
					JsonObject vote = vote(s, hm);
					if (vote != null) {
						for (String f : new String[] { "vote_id", "vote_words", "vote_agree", "vote_disagree", "user_nickname" }) {
							row.add(f, vote.get(f));
						}
					}
					rows.add(0, row);
				}
			}
			JsonArray info = page(rows, p.get("page_num"));
			JsonObject o = StubServer.list(info);
			if (info.size() == 0) {
				o.addProperty("result", 0);
			}
			return o;
		});
		// A holder asks to sell a funded co-buy: a sale vote starts.
		s.on("/hemai/hm_vote_start", p -> {
			JsonObject hm = coBuy(s, p.get("hm_id"));
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (hm == null || user == null || held(s, hm, p.get("user_id"))[0] == 0) {
				return StubServer.reply(0, "您没有持有该合买的股份");
			}
			if (hm.get("hm_state").getAsInt() != 4) {
				return StubServer.reply(0, "该合买现在不能申请出售");
			}
			JsonObject vote = new JsonObject();
			vote.addProperty("vote_id", String.valueOf(nextId(s.table("hemai_votes"), "vote_id", 6900)));
			vote.add("hm_id", hm.get("hm_id"));
			vote.addProperty("user_id", p.get("user_id"));
			vote.add("user_nickname", user.get("user_nickname"));
			vote.addProperty("vote_words", p.get("vote_words") == null ? "" : p.get("vote_words"));
			vote.addProperty("vote_agree", 0);
			vote.addProperty("vote_disagree", 0);
			vote.add("voters", new JsonArray());
			s.table("hemai_votes").add(vote);
			hm.addProperty("hm_state", 5);
			return StubServer.reply(1, "已发起出售投票，请等待其他股东投票");
		});
		// One vote per holder on the running sale vote: vote_agree "0" agrees, "1" disagrees.
		s.on("/hemai/hm_vote", p -> {
			JsonObject hm = coBuy(s, p.get("hm_id"));
			JsonObject vote = hm == null ? null : vote(s, hm);
			if (vote == null || hm.get("hm_state").getAsInt() != 5
					|| !vote.get("vote_id").getAsString().equals(p.get("vote_id"))) {
				return StubServer.reply(0, "该投票已结束");
			}
			if (held(s, hm, p.get("user_id"))[0] == 0) {
				return StubServer.reply(0, "您没有持有该合买的股份");
			}
			JsonArray voters = vote.getAsJsonArray("voters");
			for (JsonElement v : voters) {
				if (v.getAsString().equals(p.get("user_id"))) {
					return StubServer.reply(0, "您已经投过票了");
				}
			}
			String field = "0".equals(p.get("vote_agree")) ? "vote_agree" : "vote_disagree";
			voters.add(p.get("user_id"));
			vote.addProperty(field, vote.get(field).getAsInt() + 1);
			return StubServer.reply(1, "投票成功");
		});
		// My summary: co-buys held, money put in, and the profit of the sold ones.
		s.on("/hemai/hm_conclusion", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null || !user.get("user_password").getAsString().equals(p.get("token"))) {
				return StubServer.reply(0, "请重新登录");
			}
			int count = 0;
			double invested = 0, earned = 0, inPurse = 0;
			for (JsonObject hm : coBuys(s)) {
				double[] held = held(s, hm, p.get("user_id"));
				if (held[0] > 0) {
					count++;
					invested += held[1];
					if (hm.get("hm_state").getAsInt() == 6) {
						earned += profit(hm, held[1]);
					} else if (hm.get("hm_state").getAsInt() != 7) {
						inPurse += held[1];
					}
				}
			}
			JsonObject info = new JsonObject();
			info.addProperty("fin_count", String.valueOf(count));
			info.addProperty("fin_earn", money(earned));
			info.addProperty("fin_investigate", money(invested));
			info.addProperty("fin_inpurse", money(inPurse));
			info.addProperty("fin_earn_rate", invested > 0 ? String.format(Locale.ROOT, "%.4f", earned / invested) : "0.0000");
			JsonObject o = StubServer.reply(1, null);
			o.add("info", info);
			return o;
		});
		// My returns: each co-buy held, with its sale when sold.
		s.on("/hemai/hm_history", p -> {
			JsonArray info = new JsonArray();
			for (JsonObject hm : coBuys(s)) {
				double[] held = held(s, hm, p.get("user_id"));
				if (held[0] > 0) {
					JsonObject row = describe(s, hm);
					row.addProperty("o_price", money(held[1]));
					row.addProperty("o_rate", String.format(Locale.ROOT, "%.4f", held[0] / hm.get("hm_divid_count").getAsInt()));
					row.addProperty("o_time", firstBought(s, hm, p.get("user_id")));
					row.add("hm_fee", hm.get("hm_fee"));
					row.add("hm_solder_price", hm.get("hm_solder_price"));
					row.add("hm_sold_time", hm.get("hm_sold_time"));
					info.add(row);
				}
			}
			return StubServer.list(info);
		});
	}

	/**
	 * A purse payment: the wallet must be open, the pay password right and the balance enough. Then
	 * the price is taken and a bill row of the given io_state written. Answers null when paid, else the
	 * reason to show.
	 */
	static String payFromWallet(StubServer s, String userId, String payPassword, double price, int ioState) {
		JsonObject user = wallet(s, userId);
		if (user == null) {
			return "您还没有开通钱包";
		}
		if (!user.get("p_p").getAsString().equals(payPassword)) {
			return "支付密码错误";
		}
		double left = user.get("p_left").getAsDouble();
		if (left + 0.000001 < price) {
			return "余额不足";
		}
		user.addProperty("p_left", money(left - price));
		bill(s, userId, ioState, -price);
		return null;
	}

	/** Writes a bill row: amount above 0 for money in, below 0 for money out. */
	static void bill(StubServer s, String userId, int ioState, double amount) {
		JsonObject io = new JsonObject();
		io.addProperty("io_id", String.valueOf(nextId(s.table("wallet_io"), "io_id", 6900)));
		io.addProperty("user_id", userId);
		io.addProperty("io_state", String.valueOf(ioState));
		io.addProperty("io_number", money(amount));
		io.addProperty("io_time", now());
		s.table("wallet_io").add(io);
	}

	/** The user's row when the wallet is open, else null. */
	static JsonObject wallet(StubServer s, String userId) {
		JsonObject user = s.find("users", "user_id", String.valueOf(userId));
		return user != null && opened(user) ? user : null;
	}

	private static boolean opened(JsonObject user) {
		return user.has("p_state") && user.get("p_state").getAsInt() == 1;
	}

	private static Object text(StubServer s, String key) {
		JsonObject row = s.find("wallet_texts", "key", key);
		return row == null ? StubServer.reply(0, "暂无内容") : StubServer.reply(1, row.get("text").getAsString());
	}

	/**
	 * The co-buys, with a seed row's end_offset turned into its end time, and a row just made by
	 * /hemai/hm_submit (only its work, shop, price and shares) started: open, none sold, 30 days to go.
	 */
	private static List<JsonObject> coBuys(StubServer s) {
		long now = System.currentTimeMillis() / 1000;
		for (JsonObject hm : s.table("hemai")) {
			if (hm.has("end_offset")) {
				hm.addProperty("hm_end_time", String.valueOf(now + hm.remove("end_offset").getAsLong()));
			}
			if (!hm.has("hm_state")) {
				hm.addProperty("hm_state", 3);
				hm.addProperty("hm_purchase_count", 0);
				hm.addProperty("hm_end_time", String.valueOf(now + 30 * 86400));
				hm.addProperty("hm_limit", 0);
				hm.addProperty("hm_fee", 0);
				hm.addProperty("hm_solder_price", "0.00");
				hm.addProperty("hm_sold_time", "0000-00-00 00:00:00");
			}
		}
		return s.table("hemai");
	}

	private static JsonObject coBuy(StubServer s, String hmId) {
		coBuys(s);
		return s.find("hemai", "hm_id", String.valueOf(hmId));
	}

	/** A co-buy as the lists show it, with its work and shop. */
	private static JsonObject describe(StubServer s, JsonObject hm) {
		JsonObject o = new JsonObject();
		for (String f : new String[] { "hm_id", "hm_total_price", "hm_end_time", "hm_divid_count", "hm_purchase_count", "hm_state" }) {
			o.add(f, hm.get(f));
		}
		JsonObject work = s.find("works", "hl_pp_id", hm.get("hl_pp_id").getAsString());
		for (String f : new String[] { "hl_pp_name", "editor_name", "hl_pp_quick_view", "hl_pp_length", "hl_pp_height" }) {
			o.addProperty(f, work != null && work.has(f) ? work.get(f).getAsString() : "");
		}
		JsonObject gallery = s.find("galleries", "hl_id", hm.get("hl_id").getAsString());
		o.addProperty("hl_name", gallery != null && gallery.has("hl_name") ? gallery.get("hl_name").getAsString() : "");
		return o;
	}

	private static double sharePrice(JsonObject hm) {
		return hm.get("hm_total_price").getAsDouble() / hm.get("hm_divid_count").getAsInt();
	}

	/** The shares this user may still buy: those not sold yet, within the co-buy's limit per user. */
	private static int left(StubServer s, JsonObject hm, String userId) {
		int left = hm.get("hm_divid_count").getAsInt() - hm.get("hm_purchase_count").getAsInt();
		int limit = hm.has("hm_limit") ? hm.get("hm_limit").getAsInt() : 0;
		if (limit > 0) {
			left = Math.min(left, limit - (int) held(s, hm, userId)[0]);
		}
		return Math.max(left, 0);
	}

	private static String refuseShares(StubServer s, JsonObject hm, String userId, int n) {
		if (hm.get("hm_state").getAsInt() != 3) {
			return "该合买已结束";
		}
		if (n < 1) {
			return "请选择购买份数";
		}
		int left = left(s, hm, userId);
		if (n > left) {
			return "您本件作品最多还可以购买" + left + "份";
		}
		return null;
	}

	/** The shares the user holds in a co-buy and what they paid for them. */
	private static double[] held(StubServer s, JsonObject hm, String userId) {
		double[] held = new double[2];
		for (JsonObject share : s.table("hemai_shares")) {
			if (share.get("hm_id").equals(hm.get("hm_id")) && share.get("user_id").getAsString().equals(userId)) {
				held[0] += share.get("o_divid_count").getAsInt();
				held[1] += share.get("o_price").getAsDouble();
			}
		}
		return held;
	}

	private static String firstBought(StubServer s, JsonObject hm, String userId) {
		for (JsonObject share : s.table("hemai_shares")) {
			if (share.get("hm_id").equals(hm.get("hm_id")) && share.get("user_id").getAsString().equals(userId)) {
				return share.get("o_time").getAsString();
			}
		}
		return "0000-00-00 00:00:00";
	}

	/** The profit of a sold co-buy on what was put in: my part of the sale, less what I paid and the commission. */
	private static double profit(JsonObject hm, double paid) {
		double mine = paid / hm.get("hm_total_price").getAsDouble() * hm.get("hm_solder_price").getAsDouble();
		return mine - paid - mine * hm.get("hm_fee").getAsDouble();
	}

	/** The latest sale vote of a co-buy, or null. */
	private static JsonObject vote(StubServer s, JsonObject hm) {
		JsonObject last = null;
		for (JsonObject v : s.table("hemai_votes")) {
			if (v.get("hm_id").equals(hm.get("hm_id"))) {
				last = v;
			}
		}
		return last;
	}

	private static JsonArray page(List<JsonObject> rows, String pageNum) {
		int from = (int) number(pageNum) * PAGE;
		JsonArray info = new JsonArray();
		for (int i = Math.max(from, 0); i < rows.size() && i < from + PAGE; i++) {
			info.add(rows.get(i));
		}
		return info;
	}

	private static long nextId(List<JsonObject> rows, String field, long first) {
		long id = first;
		for (JsonObject row : rows) {
			if (row.has(field)) {
				id = Math.max(id, row.get(field).getAsLong() + 1);
			}
		}
		return id;
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (Exception e) {
			return 0;
		}
	}

	private static boolean empty(String text) {
		return text == null || text.isEmpty();
	}

	static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
