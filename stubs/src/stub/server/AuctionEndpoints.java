// Stand-in for the app's server: the paths of auctions, the lot page, new artists, catalogues and the live list, computed from StubServer's records.
//
// Tables and the fields read here (besides the shared users/works/galleries/lots/bids/collections):
//   lots: pp_id, hl_pp_id, pp_start_price, pp_starttime, pp_stoptime (epoch s), pp_addstep (default 1),
//         pp_ykprice (fixed price, 0 = none), pp_state ("1" once sold at the fixed price), buyer_id
//   bids: pp_id, user_id, price, quoted_time (epoch s)
//   specials: special_id, special_name, special_info, special_img, special_auction_type, start_offset/stop_offset (s from now)
//   stars: star_id, user_id, star_name, star_pinyin, star_school, star_price, star_head, star_phone, star_info, star_good
//   star_imgs: star_img_id, star_id, img_name, img_order, img_width, img_height, star_thumbnail, star_clear_img
//   star_goods: star_id, user_id (one like per user)
//   tulus: auction_id, auction_name, auction_img, auction_place, auction_info, day_offset (days from today, required; past sales < 0)
//   tulu_imgs: img_id, auction_id, img_order, img_name, editor_name, img_size, img_width, img_height,
//              img_startprice, img_finalprice, thumbnail, clear_img
//   collections: user_id, type "tulu", id (img_id)
//   lives: live_id, live_name, live_info, live_img, live_state, start_offset/end_offset (s from now)
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class AuctionEndpoints {

	static final int PAGE = 10;

	static void register(final StubServer s) {
		// Gallery auction lists: hot = the lots of the tab (all, running "0", preview "1", ended "2"),
		// ending = those of them that stop within a day, tomorrow_count = those that start within a day;
		// count/count_sel_price = the lots sold so far.
		s.on("/auction/auction_zizhu_list", p -> {
			final boolean guwan = "古玩".equals(p.get("hl_pp_sz"));
			final String type = str(p, "pp_type");
			final String tab = p.get("zizhu_type");
			final long now = now();
			List<JsonObject> lots = lots(s, lot -> {
				JsonObject work = work(s, lot);
				if (guwan != "古玩".equals(str(work, "hl_pp_sz"))
						|| !type.isEmpty() && !type.equals(str(work, "hl_pp_type"))) {
					return false;
				}
				long start = lot.get("pp_starttime").getAsLong(), stop = stop(lot);
				return tab == null || "0".equals(tab) && start <= now && stop > now
						|| "1".equals(tab) && start > now || "2".equals(tab) && stop <= now;
			});
			int page = page(p);
			List<JsonObject> ending = new ArrayList<JsonObject>();
			int tomorrowCount = 0;
			for (JsonObject lot : lots) {
				long start = lot.get("pp_starttime").getAsLong(), stop = stop(lot);
				if (stop > now && stop <= now + 86400) {
					ending.add(lot);
				}
				if (start > now && start <= now + 86400) {
					tomorrowCount++;
				}
			}
			JsonObject hot = section(s, lots, page);
			hot.addProperty("tomorrow_count", tomorrowCount);
			JsonObject info = new JsonObject();
			info.add("hot", hot);
			info.add("ending", section(s, ending, page));
			int sold = 0;
			double soldPrice = 0;
			for (JsonObject lot : s.table("lots")) {
				if (guwan == "古玩".equals(str(work(s, lot), "hl_pp_sz")) && sold(s, lot)) {
					sold++;
					soldPrice += price(s, lot);
				}
			}
			JsonObject o = StubServer.reply(1, null);
			o.addProperty("count", sold);
			o.addProperty("count_sel_price", String.format("%.2f", soldPrice));
			o.add("info", info);
			return o;
		});
		s.on("/auction/auction_zizhu_search", p -> {
			final String name = str(p, "editor_name");
			JsonArray info = new JsonArray();
			for (JsonObject lot : slice(lots(s, lot -> str(work(s, lot), "editor_name").contains(name)), page(p))) {
				info.add(lotItem(s, lot));
			}
			return StubServer.list(info);
		});
		// The lots that the user has bid on, with the user's highest bid.
		s.on("/auction/paipin_zizhu_list_user", p -> {
			final String userId = str(p, "user_id");
			JsonArray info = new JsonArray();
			for (JsonObject lot : slice(lots(s, lot -> myPrice(s, lot, userId) > 0), page(p))) {
				JsonObject work = work(s, lot);
				JsonObject o = new JsonObject();
				o.add("pp_id", lot.get("pp_id"));
				o.addProperty("pp_name", str(work, "hl_pp_name"));
				o.addProperty("editor_name", str(work, "editor_name"));
				o.addProperty("editor_id", str(work, "editor_id"));
				o.addProperty("pp_img", str(work, "hl_pp_quick_view"));
				o.addProperty("pp_startprice", lot.get("pp_start_price").getAsString());
				o.addProperty("quoted_price", Endpoints.latestPrice(s, lot));
				o.addProperty("my_price", String.format("%.2f", myPrice(s, lot, userId)));
				o.addProperty("quoted_num", String.valueOf(bids(s, lot).size()));
				o.addProperty("pp_stoptime", stop(lot));
				o.addProperty("pp_state", sold(s, lot) ? 1 : 0);
				info.add(o);
			}
			return StubServer.list(info);
		});
		// The lot page: the lot, its work, its shop and its bids, the leading bid first.
		s.on("/auction/auction_zizhu_papin_detail", p -> {
			JsonObject lot = s.find("lots", "pp_id", str(p, "pp_id"));
			if (lot == null) {
				return StubServer.reply(0, "拍品不存在");
			}
			JsonObject work = work(s, lot);
			JsonObject gallery = s.find("galleries", "hl_id", str(work, "hl_id"));
			JsonObject o = new JsonObject();
			for (String key : new String[] { "hl_pp_name", "hl_id", "editor_id", "editor_name", "hl_pp_sz", "hl_pp_type",
					"hl_pp_size", "hl_pp_length", "hl_pp_height", "hl_pp_info", "hl_pp_quick_view", "share_id" }) {
				o.addProperty(key, str(work, key));
			}
			o.addProperty("editor_hot", str(work, "editor_hot").isEmpty() ? "0" : str(work, "editor_hot"));
			o.addProperty("pp_hl_pp_id", str(work, "hl_pp_id"));
			o.addProperty("hl_name", str(gallery, "hl_name"));
			o.addProperty("hl_master_id", str(gallery, "user_id"));
			o.add("pp_id", lot.get("pp_id"));
			o.addProperty("pp_startprice", String.format("%.2f", lot.get("pp_start_price").getAsDouble()));
			o.addProperty("pp_addstep", String.format("%.2f", addstep(lot)));
			o.addProperty("pp_ykprice", String.format("%.2f", ykprice(lot)));
			o.addProperty("pp_starttime", lot.get("pp_starttime").getAsString());
			o.addProperty("pp_stoptime", String.valueOf(stop(lot)));
			o.addProperty("pp_state", sold(s, lot) ? "1" : "0");
			o.addProperty("latest_price", Endpoints.latestPrice(s, lot));
			o.add("pp_img", ManageEndpoints.images(work, "share_image"));
			JsonArray quoted = new JsonArray();
			for (JsonObject bid : bids(s, lot)) {
				JsonObject user = s.find("users", "user_id", str(bid, "user_id"));
				JsonObject q = new JsonObject();
				q.add("pp_id", lot.get("pp_id"));
				q.addProperty("user_id", str(bid, "user_id"));
				q.addProperty("quoted_price", String.format("%.2f", bid.get("price").getAsDouble()));
				q.addProperty("quoted_time", time(bid));
				q.addProperty("user_nickname", str(user, "user_nickname"));
				q.addProperty("user_head", str(user, "user_head"));
				q.addProperty("user_level", user != null && user.has("user_level") ? user.get("user_level").getAsInt() : 0);
				quoted.add(q);
			}
			o.add("quoted_list", quoted);
			JsonObject r = StubServer.reply(1, null);
			r.add("info", o);
			return r;
		});
		// A bid: the lot must be running and the bid at least the start price (first bid) or the
		// current price plus the increment; a bid that reaches the fixed price buys the lot at it.
		s.on("/Auction/zizhu_jupai", p -> {
			JsonObject user = user(s, p);
			JsonObject lot = s.find("lots", "pp_id", str(p, "pp_id"));
			String refused = refuse(s, user, lot);
			if (refused != null) {
				return StubServer.reply(0, refused);
			}
			double bid;
			try {
				bid = Double.parseDouble(str(p, "quoted_price"));
			} catch (NumberFormatException e) {
				return StubServer.reply(0, "请输入出价金额");
			}
			double min = bids(s, lot).isEmpty() ? lot.get("pp_start_price").getAsDouble() : price(s, lot) + addstep(lot);
			if (bid < min) {
				return StubServer.reply(0, "出价不能低于" + String.format("%.2f", min) + "元");
			}
			if (ykprice(lot) > 0 && bid >= ykprice(lot)) {
				return buy(s, user, lot);
			}
			addBid(s, user, lot, bid);
			return StubServer.reply(1, "出价成功");
		});
		s.on("/Auction/zizhu_jupai_yk", p -> {
			JsonObject user = user(s, p);
			JsonObject lot = s.find("lots", "pp_id", str(p, "pp_id"));
			String refused = refuse(s, user, lot);
			if (refused != null) {
				return StubServer.reply(0, refused);
			}
			if (ykprice(lot) <= 0) {
				return StubServer.reply(0, "该拍品没有一口价");
			}
			return buy(s, user, lot);
		});
		// The bid record, newest first, numbered from the first bid.
		s.on("/Auction/pp_quoted_history", p -> {
			JsonObject lot = s.find("lots", "pp_id", str(p, "pp_id"));
			JsonArray info = new JsonArray();
			if (lot != null) {
				List<JsonObject> bids = bids(s, lot);
				for (int i = 0; i < bids.size(); i++) {
					JsonObject bid = bids.get(i);
					JsonObject o = new JsonObject();
					o.addProperty("user_name", str(s.find("users", "user_id", str(bid, "user_id")), "user_nickname"));
					o.addProperty("quoted_num", String.valueOf(bids.size() - i));
					o.addProperty("quoted_price", String.format("%.2f", bid.get("price").getAsDouble()));
					o.addProperty("quoted_time", time(bid));
					info.add(o);
				}
			}
			return StubServer.list(info);
		});
		// Official sales, split by their times into ongoing, preview and ended.
		s.on("/Auction/special_list_all", p -> {
			long now = now();
			JsonArray ing = new JsonArray(), pre = new JsonArray(), end = new JsonArray();
			// a shop's own specials when hl_id is given
			List<JsonObject> specials = new ArrayList<JsonObject>();
			for (JsonObject sp : s.table("specials")) {
				if (!p.containsKey("hl_id") || p.get("hl_id").equals(String.valueOf(sp.has("hl_id") ? sp.get("hl_id").getAsString() : null))) {
					specials.add(sp);
				}
			}
			for (JsonObject sp : slice(specials, page(p))) {
				long start = offset(sp, "start_offset", now), stop = offset(sp, "stop_offset", now);
				JsonObject o = sp.deepCopy();
				o.remove("start_offset");
				o.remove("stop_offset");
				o.addProperty("special_starttime", date(start, "yyyy-MM-dd HH:mm:ss"));
				o.addProperty("special_endtime", date(stop, "yyyy-MM-dd HH:mm:ss"));
				(start > now ? pre : stop <= now ? end : ing).add(o);
			}
			JsonObject info = new JsonObject();
			info.add("auction_ing", ing);
			info.add("auction_pre", pre);
			info.add("auction_end", end);
			JsonObject o = StubServer.reply(1, null);
			o.add("info", info);
			return o;
		});
		s.on("/star/star_list", p -> StubServer.list(page(s.table("stars"), page(p))));
		s.on("/star/star_search_list", p -> {
			String search = str(p, "search");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject star : s.table("stars")) {
				if (str(star, "star_name").contains(search) || str(star, "star_pinyin").toLowerCase().contains(search.toLowerCase())) {
					found.add(star);
				}
			}
			return StubServer.list(page(found, page(p)));
		});
		s.on("/star/star_img_list", p -> StubServer.list(page(rows(s, "star_imgs", "star_id", str(p, "star_id")), page(p))));
		s.on("/star/star_good", p -> {
			String userId = str(p, "do_good_user");
			JsonObject star = s.find("stars", "star_id", str(p, "star_id"));
			if (s.find("users", "user_id", userId) == null) {
				return StubServer.reply(0, "请先登录");
			}
			if (star == null) {
				return StubServer.reply(0, "画家不存在");
			}
			for (JsonObject good : rows(s, "star_goods", "star_id", str(star, "star_id"))) {
				if (userId.equals(str(good, "user_id"))) {
					return StubServer.reply(0, "您已经赞过了");
				}
			}
			JsonObject good = new JsonObject();
			good.addProperty("star_id", str(star, "star_id"));
			good.addProperty("user_id", userId);
			s.table("star_goods").add(good);
			star.addProperty("star_good", String.valueOf(Integer.parseInt(str(star, "star_good").isEmpty() ? "0" : str(star, "star_good")) + 1));
			return StubServer.reply(1, null);
		});
		s.on("/auction/auction_list", p -> StubServer.list(page(tulus(s, true), page(p))));
		s.on("/auction/auction_list_end", p -> StubServer.list(page(tulus(s, false), page(p))));
		s.on("/auction/auction_img_list", p -> StubServer.list(page(rows(s, "tulu_imgs", "auction_id", str(p, "auction_id")), page(p))));
		s.on("/auction/editor_img_list", p -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject img : rows(s, "tulu_imgs", "auction_id", str(p, "auction_id"))) {
				if (str(img, "editor_name").contains(str(p, "editor_name"))) {
					found.add(img);
				}
			}
			return StubServer.list(page(found, page(p)));
		});
		// A catalogue's works by an artist across all catalogues, each with its catalogue's name.
		s.on("/auction/editor_img_listall", p -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject img : s.table("tulu_imgs")) {
				if (str(img, "editor_name").contains(str(p, "editor_name"))) {
					found.add(tuluImg(s, img));
				}
			}
			return StubServer.list(page(found, page(p)));
		});
		s.on("/auction/collect_img", p -> {
			JsonObject user = user(s, p);
			if (user == null) {
				return StubServer.reply(0, "请先登录");
			}
			if (s.find("tulu_imgs", "img_id", str(p, "img_id")) == null) {
				return StubServer.reply(0, "作品不存在");
			}
			if (collection(s, user, str(p, "img_id")) != null) {
				return StubServer.reply(0, "您已经收藏过了");
			}
			JsonObject c = new JsonObject();
			c.addProperty("user_id", str(user, "user_id"));
			c.addProperty("type", "tulu");
			c.addProperty("id", str(p, "img_id"));
			s.table("collections").add(c);
			return StubServer.reply(1, null);
		});
		s.on("/auction/not_collect", p -> {
			JsonObject user = user(s, p);
			JsonObject c = user == null ? null : collection(s, user, str(p, "img_id"));
			if (c == null) {
				return StubServer.reply(0, "您还没有收藏该作品");
			}
			s.table("collections").remove(c);
			return StubServer.reply(1, null);
		});
		s.on("/auction/my_collect", p -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject c : s.table("collections")) {
				if ("tulu".equals(str(c, "type")) && str(p, "user_id").equals(str(c, "user_id"))) {
					found.add(tuluImg(s, s.find("tulu_imgs", "img_id", str(c, "id"))));
				}
			}
			return StubServer.list(page(found, page(p)));
		});
		s.on("/live/live_list", p -> {
			long now = now();
			JsonArray info = new JsonArray();
			for (JsonObject live : s.table("lives")) {
				JsonObject o = live.deepCopy();
				o.remove("start_offset");
				o.remove("end_offset");
				o.addProperty("live_start_time", String.valueOf(offset(live, "start_offset", now)));
				o.addProperty("live_end_time", String.valueOf(offset(live, "end_offset", now)));
				info.add(o);
			}
			JsonObject o = StubServer.list(info);
			o.addProperty("result_message", "");
			return o;
		});
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String str(Map<String, String> p, String key) {
		return p.get(key) == null ? "" : p.get(key);
	}

	static String str(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	static int page(Map<String, String> p) {
		try {
			return Integer.parseInt(str(p, "page_num"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static List<JsonObject> slice(List<JsonObject> rows, int page) {
		return rows.subList(Math.min(rows.size(), page * PAGE), Math.min(rows.size(), (page + 1) * PAGE));
	}

	static JsonArray page(List<JsonObject> rows, int page) {
		JsonArray a = new JsonArray();
		for (JsonObject row : slice(rows, page)) {
			a.add(row);
		}
		return a;
	}

	static List<JsonObject> rows(StubServer s, String table, String field, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject row : s.table(table)) {
			if (value.equals(str(row, field))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The user whose id and token (the password's md5) the request carries, or null. */
	static JsonObject user(StubServer s, Map<String, String> p) {
		JsonObject user = s.find("users", "user_id", str(p, "user_id"));
		return user != null && str(user, "user_password").equals(str(p, "token")) ? user : null;
	}

	static JsonObject work(StubServer s, JsonObject lot) {
		return s.find("works", "hl_pp_id", lot.get("hl_pp_id").getAsString());
	}

	/** The lots that pass the test, the soonest to stop first. */
	static List<JsonObject> lots(StubServer s, Predicate<JsonObject> test) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject lot : s.table("lots")) {
			if (work(s, lot) != null && Endpoints.listed(lot) && test.test(lot)) {
				found.add(lot);
			}
		}
		found.sort((a, b) -> Long.compare(stop(a), stop(b)));
		return found;
	}

	static long stop(JsonObject lot) {
		return lot.get("pp_stoptime").getAsLong();
	}

	static double addstep(JsonObject lot) {
		return lot.has("pp_addstep") ? lot.get("pp_addstep").getAsDouble() : 1;
	}

	static double ykprice(JsonObject lot) {
		return lot.has("pp_ykprice") ? lot.get("pp_ykprice").getAsDouble() : 0;
	}

	static double price(StubServer s, JsonObject lot) {
		return Double.parseDouble(Endpoints.latestPrice(s, lot));
	}

	/** Sold: bought at the fixed price, or stopped with a bid. */
	static boolean sold(StubServer s, JsonObject lot) {
		return "1".equals(str(lot, "pp_state")) || stop(lot) <= now() && !bids(s, lot).isEmpty();
	}

	/** The lot's bids, the highest (and so the newest) first. */
	static List<JsonObject> bids(StubServer s, JsonObject lot) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject bid : s.table("bids")) {
			if (bid.get("pp_id").getAsString().equals(lot.get("pp_id").getAsString())) {
				found.add(bid);
			}
		}
		found.sort((a, b) -> Double.compare(b.get("price").getAsDouble(), a.get("price").getAsDouble()));
		return found;
	}

	static double myPrice(StubServer s, JsonObject lot, String userId) {
		double max = 0;
		for (JsonObject bid : bids(s, lot)) {
			if (userId.equals(str(bid, "user_id"))) {
				max = Math.max(max, bid.get("price").getAsDouble());
			}
		}
		return max;
	}

	static String time(JsonObject bid) {
		return bid.has("quoted_time") ? date(bid.get("quoted_time").getAsLong(), "yyyy-MM-dd HH:mm:ss") : "";
	}

	static String date(long seconds, String format) {
		return new SimpleDateFormat(format).format(new Date(seconds * 1000));
	}

	static long offset(JsonObject row, String key, long now) {
		return now + (row.has(key) ? row.get(key).getAsLong() : 0);
	}

	/** A list entry of a lot, as the auction grids read it. */
	static JsonObject lotItem(StubServer s, JsonObject lot) {
		JsonObject work = work(s, lot);
		JsonObject o = new JsonObject();
		o.add("pp_id", lot.get("pp_id"));
		o.addProperty("pp_starttime", lot.get("pp_starttime").getAsString());
		o.addProperty("pp_stoptime", String.valueOf(stop(lot)));
		o.addProperty("pp_hl_pp_id", str(work, "hl_pp_id"));
		o.addProperty("hl_pp_name", str(work, "hl_pp_name"));
		o.addProperty("editor_id", str(work, "editor_id"));
		o.addProperty("editor_name", str(work, "editor_name"));
		o.addProperty("editor_hot", str(work, "editor_hot").isEmpty() ? "0" : str(work, "editor_hot"));
		o.addProperty("hl_pp_quick_view", str(work, "hl_pp_quick_view"));
		o.addProperty("latest_price", Endpoints.latestPrice(s, lot));
		return o;
	}

	static JsonObject section(StubServer s, List<JsonObject> lots, int page) {
		JsonArray list = new JsonArray();
		int people = 0;
		for (JsonObject lot : lots) {
			people += bids(s, lot).size();
		}
		for (JsonObject lot : slice(lots, page)) {
			list.add(lotItem(s, lot));
		}
		JsonObject o = new JsonObject();
		o.addProperty("count", lots.size());
		o.addProperty("person_count", people);
		// an empty first page sends no list, which hides the section
		if (page > 0 || !lots.isEmpty()) {
			o.add("pp_list", list);
		}
		return o;
	}

	/** Why a bid or a purchase is refused, or null. */
	static String refuse(StubServer s, JsonObject user, JsonObject lot) {
		if (user == null) {
			return "请先登录";
		}
		if (lot == null) {
			return "拍品不存在";
		}
		if (sold(s, lot) || stop(lot) <= now()) {
			return "拍卖已结束";
		}
		if (lot.get("pp_starttime").getAsLong() > now()) {
			return "拍卖尚未开始";
		}
		return null;
	}

	static void addBid(StubServer s, JsonObject user, JsonObject lot, double price) {
		JsonObject bid = new JsonObject();
		bid.add("pp_id", lot.get("pp_id"));
		bid.addProperty("user_id", str(user, "user_id"));
		bid.addProperty("price", price);
		bid.addProperty("quoted_time", now());
		s.table("bids").add(bid);
	}

	/** Buys the lot at its fixed price: the price becomes a bid and the lot is sold to the user. */
	static JsonObject buy(StubServer s, JsonObject user, JsonObject lot) {
		addBid(s, user, lot, ykprice(lot));
		lot.addProperty("pp_state", "1");
		lot.addProperty("buyer_id", str(user, "user_id"));
		lot.addProperty("pp_stoptime", now());
		return StubServer.reply(1, "恭喜您以一口价拍得该作品");
	}

	/** Catalogues on sale from today on (current) or before today (past). */
	static List<JsonObject> tulus(StubServer s, boolean current) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject tulu : s.table("tulus")) {
			if (current == tulu.get("day_offset").getAsLong() >= 0) {
				found.add(tulu(tulu));
			}
		}
		return found;
	}

	/** A catalogue as the app reads it, with its day as text. */
	static JsonObject tulu(JsonObject row) {
		JsonObject o = row.deepCopy();
		o.remove("day_offset");
		o.addProperty("auction_time", date(now() + row.get("day_offset").getAsLong() * 86400, "yyyy-MM-dd"));
		return o;
	}

	/** A catalogue's work with its catalogue's name, time and place. */
	static JsonObject tuluImg(StubServer s, JsonObject img) {
		JsonObject tulu = tulu(s.find("tulus", "auction_id", str(img, "auction_id")));
		JsonObject o = img.deepCopy();
		for (String key : new String[] { "auction_name", "auction_time", "auction_place" }) {
			o.add(key, tulu.get(key));
		}
		return o;
	}

	static JsonObject collection(StubServer s, JsonObject user, String imgId) {
		for (JsonObject c : s.table("collections")) {
			if ("tulu".equals(str(c, "type")) && imgId.equals(str(c, "id")) && str(user, "user_id").equals(str(c, "user_id"))) {
				return c;
			}
		}
		return null;
	}
}
