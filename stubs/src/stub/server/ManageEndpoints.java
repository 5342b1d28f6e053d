// Stand-in for the app's server: the paths of the shop owner's screens, lot submission and the shop editor, computed from StubServer's records.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ManageEndpoints {

	/** Rows per page of the owner's lists. */
	static final int PAGE = 10;

	static void register(final StubServer s) {
		// ---- the shop: create, edit, detail, login ----
		s.on("/Gallery/hl_info_build", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null) {
				return StubServer.reply(0, "请先登录");
			}
			if (ownGallery(s, p.get("user_id")) != null) {
				return StubServer.reply(0, "您已经有店铺了");
			}
			if (empty(p.get("hl_name"))) {
				return StubServer.reply(0, "店铺名称不能为空");
			}
			JsonObject g = new JsonObject();
			g.addProperty("hl_id", nextId(s, "galleries", "hl_id"));
			g.addProperty("user_id", p.get("user_id"));
			setGallery(g, p);
			s.table("galleries").add(g);
			JsonObject o = StubServer.reply(1, null);
			o.add("hl_id", g.get("hl_id"));
			return o;
		});
		s.on("/Gallery/hl_info_edit", p -> {
			JsonObject g = s.find("galleries", "hl_id", String.valueOf(p.get("hl_id")));
			if (g == null || !String.valueOf(p.get("user_id")).equals(str(g, "user_id"))) {
				return StubServer.reply(0, "只能修改自己的店铺");
			}
			if (p.containsKey("hl_name") && empty(p.get("hl_name"))) {
				return StubServer.reply(0, "店铺名称不能为空");
			}
			if (p.containsKey("hl_login_name")) {
				JsonObject other = s.find("galleries", "hl_login_name", p.get("hl_login_name"));
				if (other != null && other != g) {
					return StubServer.reply(0, "该登录名已被使用");
				}
				g.addProperty("hl_login_name", p.get("hl_login_name"));
				g.addProperty("hl_login_password", p.get("hl_login_password"));
			}
			setGallery(g, p);
			return StubServer.reply(1, "保存成功");
		});
		s.on("/Gallery/hl_info_detail", p -> {
			JsonObject g = s.find("galleries", "hl_id", String.valueOf(p.get("hl_id")));
			if (g == null) {
				return StubServer.reply(0, "店铺不存在");
			}
			JsonObject info = new JsonObject();
			for (String f : GALLERY_FIELDS) {
				info.addProperty(f, str(g, f) == null ? "" : str(g, f));
			}
			// the detail answers the address fields under the names that the app reads
			info.addProperty("adress", str(g, "address") == null ? "" : str(g, "address"));
			info.addProperty("distrct", str(g, "district") == null ? "" : str(g, "district"));
			JsonObject o = StubServer.reply(1, null);
			o.add("info", info);
			return o;
		});
		s.on("/Gallery/hl_login", p -> {
			JsonObject g = s.find("galleries", "hl_login_name", String.valueOf(p.get("hl_login_name")));
			if (g == null || !String.valueOf(p.get("hl_login_password")).equals(str(g, "hl_login_password"))) {
				return StubServer.reply(0, "用户名或者密码错误");
			}
			// the login binds the shop to the user who logs in
			g.addProperty("user_id", p.get("user_id"));
			JsonObject o = StubServer.reply(1, null);
			o.add("hl_id", g.get("hl_id"));
			return o;
		});

		// ---- the owner's lists of lots (type 0) and works (type 1) by state ----
		s.on("/gallery/hl_pp_manage_list_all", p -> {
			String hlId = String.valueOf(p.get("hl_id"));
			int type = Integer.parseInt(p.get("type"));
			int sub = Integer.parseInt(p.get("sub_type"));
			JsonArray rows = new JsonArray();
			if (type == 0) {
				for (JsonObject lot : s.table("lots")) {
					JsonObject work = s.find("works", "hl_pp_id", str(lot, "hl_pp_id"));
					if (work != null && hlId.equals(str(work, "hl_id")) && lotState(s, lot) == sub) {
						rows.add(lotRow(s, lot, work, sub));
					}
				}
			} else {
				for (JsonObject work : s.table("works")) {
					if (hlId.equals(str(work, "hl_id")) && work.has("sign") && workState(work) == sub) {
						rows.add(workRow(s, work, sub));
					}
				}
			}
			return StubServer.list(page(rows, p.get("page_num")));
		});
		s.on("/auction/zizhu_paipin_hide", p -> {
			JsonObject lot = s.find("lots", "pp_id", String.valueOf(p.get("pp_id")));
			if (lot == null) {
				return StubServer.reply(0, "拍品不存在");
			}
			if (topBid(s, lot) != null) {
				return StubServer.reply(0, "该作品已有人出价，不能撤拍");
			}
			lot.addProperty("hidden", lotState(s, lot) == 1 ? 0 : 1);
			return StubServer.reply(1, null);
		});
		s.on("/auction/add_cx_price", p -> {
			JsonObject lot = s.find("lots", "pp_id", String.valueOf(p.get("pp_id")));
			if (lot == null) {
				return StubServer.reply(0, "拍品不存在");
			}
			double cx = num(p.get("cx_price"));
			if (cx <= num(str(lot, "cx_price"))) {
				return StubServer.reply(0, "奖金只能增加");
			}
			lot.addProperty("cx_price", fmt(cx));
			return StubServer.reply(1, null);
		});
		s.on("/Auction/pp_del_hl_pp", p -> {
			// the app sends the lot's id under hl_pp_id
			JsonObject lot = s.find("lots", "pp_id", String.valueOf(p.get("hl_pp_id")));
			if (lot == null) {
				return StubServer.reply(0, "拍品不存在");
			}
			if (topBid(s, lot) != null) {
				return StubServer.reply(0, "该作品已有人出价，不能删除");
			}
			s.table("lots").remove(lot);
			JsonObject work = s.find("works", "hl_pp_id", str(lot, "hl_pp_id"));
			if (work != null && work.has("hl_pp_state") && work.get("hl_pp_state").getAsInt() == 3) {
				work.addProperty("hl_pp_state", 0);
			}
			return StubServer.reply(1, null);
		});

		// ---- the shop's works ----
		s.on("/gallery/hl_pp_hide", p -> {
			JsonObject work = s.find("works", "hl_pp_id", String.valueOf(p.get("hl_pp_id")));
			if (work == null) {
				return StubServer.reply(0, "作品不存在");
			}
			work.addProperty("sign", "1".equals(p.get("sign")) ? "1" : "0");
			return StubServer.reply(1, null);
		});
		s.on("/Gallery/hl_pp_del", p -> {
			JsonObject work = ownWork(s, p);
			if (work == null) {
				return StubServer.reply(0, "只能删除自己店铺的作品");
			}
			s.table("works").remove(work);
			return StubServer.reply(1, null);
		});
		String[][] flags = { { "/Gallery/hl_pp_do_recommend", "recommend", "1" },
				{ "/Gallery/hl_pp_do_recommend_cancel", "recommend", "0" },
				{ "/Gallery/hl_pp_do_strongly_recommend", "strongly_recommend", "1" },
				{ "/Gallery/hl_pp_do_strongly_recommend_cancel", "strongly_recommend", "0" } };
		for (final String[] f : flags) {
			s.on(f[0], p -> {
				JsonObject work = ownWork(s, p);
				if (work == null) {
					return StubServer.reply(0, "只能推荐自己店铺的作品");
				}
				if (f[1].equals("strongly_recommend") && f[2].equals("1")) {
					// one main recommendation per shop
					for (JsonObject w : s.table("works")) {
						if (str(work, "hl_id").equals(str(w, "hl_id"))) {
							w.addProperty("strongly_recommend", 0);
						}
					}
				}
				work.addProperty(f[1], Integer.parseInt(f[2]));
				return StubServer.reply(1, null);
			});
		}
		s.on("/Gallery/hl_pp_price_update", p -> {
			JsonObject work = ownWork(s, p);
			if (work == null) {
				return StubServer.reply(0, "只能修改自己店铺的作品");
			}
			work.addProperty("hl_pp_sel_price", p.get("hl_pp_sel_price"));
			return StubServer.reply(1, null);
		});
		s.on("/Gallery/hl_pp_state_change", p -> {
			JsonObject work = ownWork(s, p);
			if (work == null) {
				return StubServer.reply(0, "只能修改自己店铺的作品");
			}
			int state = work.has("hl_pp_state") ? work.get("hl_pp_state").getAsInt() : 0;
			if ("1".equals(p.get("state")) ? state != 0 : state != 1) {
				return StubServer.reply(0, "作品当前的状态不能这样修改");
			}
			work.addProperty("hl_pp_state", "1".equals(p.get("state")) ? 1 : 0);
			return StubServer.reply(1, null);
		});
		s.on("/hemai/hm_submit", p -> {
			JsonObject work = s.find("works", "hl_pp_id", String.valueOf(p.get("hl_pp_id")));
			if (work == null || !String.valueOf(p.get("hl_id")).equals(str(work, "hl_id"))) {
				return StubServer.reply(0, "只能为自己店铺的作品发起合买");
			}
			if (work.has("hl_pp_state") && work.get("hl_pp_state").getAsInt() != 0) {
				return StubServer.reply(0, "该作品不能发起合买");
			}
			JsonObject hm = new JsonObject();
			hm.addProperty("hm_id", nextId(s, "hemai", "hm_id"));
			hm.addProperty("hl_pp_id", str(work, "hl_pp_id"));
			hm.addProperty("hl_id", str(work, "hl_id"));
			hm.addProperty("hm_total_price", p.get("hm_total_price"));
			hm.addProperty("hm_divid_count", Integer.parseInt(p.get("hm_divid_count")));
			hm.addProperty("hm_each_price", p.get("hm_each_price"));
			s.table("hemai").add(hm);
			work.addProperty("hl_pp_state", 2);
			return StubServer.reply(1, "合买创建成功");
		});

		// ---- submitted lots: the list, cancel, confirm a sale ----
		s.on("/Auction/paipin_list_hl", p -> {
			String hlId = String.valueOf(p.get("hl_id"));
			JsonArray rows = new JsonArray();
			for (JsonObject lot : s.table("lots")) {
				JsonObject work = s.find("works", "hl_pp_id", str(lot, "hl_pp_id"));
				if (work == null || !hlId.equals(str(work, "hl_id")) || lot.has("draft") && lot.get("draft").getAsInt() == 1) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.add("pp_id", lot.get("pp_id"));
				o.add("pp_name", work.get("hl_pp_name"));
				o.add("editor_id", work.get("editor_id"));
				o.add("editor_name", work.get("editor_name"));
				o.add("pp_img", work.get("hl_pp_quick_view"));
				o.add("pp_hl_pp_id", work.get("hl_pp_id"));
				o.add("hl_id", work.get("hl_id"));
				o.addProperty("pp_startprice", fmt(lot.get("pp_start_price").getAsDouble()));
				o.addProperty("pp_identstate", 1);
				o.addProperty("pp_state", lot.has("pp_state") ? lot.get("pp_state").getAsInt() : 0);
				o.addProperty("pp_stoptime", str(lot, "pp_stoptime"));
				JsonObject bid = topBid(s, lot);
				o.addProperty("quoted_price", bid == null ? "0" : fmt(bid.get("price").getAsDouble()));
				if (bid != null) {
					JsonObject buyer = s.find("users", "user_id", str(bid, "user_id"));
					o.add("user_id", bid.get("user_id"));
					if (buyer != null) {
						o.add("user_nickname", buyer.get("user_nickname"));
						o.add("user_tel", buyer.get("user_tel"));
					}
				}
				rows.add(o);
			}
			return StubServer.list(page(rows, p.get("page_num")));
		});
		s.on("/Auction/pp_confirm_hl_pp", p -> {
			JsonObject lot = s.find("lots", "pp_id", String.valueOf(p.get("pp_id")));
			if (lot == null) {
				return StubServer.reply(0, "拍品不存在");
			}
			JsonObject bid = topBid(s, lot);
			if (lot.get("pp_stoptime").getAsLong() > now() || bid == null) {
				return StubServer.reply(0, "拍卖结束且有人出价后才能确认出售");
			}
			if (lot.has("pp_state") && lot.get("pp_state").getAsInt() == 1) {
				return StubServer.reply(0, "该拍品已经成交");
			}
			lot.addProperty("pp_state", 1);
			// the order of the sale, as the orders' screens read it
			JsonObject work = s.find("works", "hl_pp_id", str(lot, "hl_pp_id"));
			JsonObject order = new JsonObject();
			order.addProperty("trade_id", nextId(s, "orders", "trade_id"));
			order.addProperty("out_trade_no", "OT" + str(order, "trade_id"));
			order.add("pp_id", work.get("hl_pp_id"));
			order.addProperty("pp_type", "1");
			order.add("pp_name", work.get("hl_pp_name"));
			order.add("user_id", bid.get("user_id"));
			order.addProperty("seller_userid", p.get("seller_userid"));
			order.addProperty("trade_price", fmt(bid.get("price").getAsDouble()));
			order.addProperty("user_paytype", p.get("user_paytype"));
			order.addProperty("user_nickname", p.get("user_nickname"));
			order.addProperty("user_phone", p.get("user_phone"));
			order.addProperty("trade_state", 0);
			order.addProperty("trade_iscancel", "0");
			order.addProperty("tk_state", "0");
			order.addProperty("trans_type", "包邮");
			order.addProperty("trans_id", "");
			for (String t : new String[] { "pay_time", "deliver_time", "getgoods_time", "tk_submit_time", "tk_deal_time", "qr_time" }) {
				order.addProperty(t, "0000-00-00 00:00:00");
			}
			order.addProperty("createorder_time", date(now()));
			order.addProperty("trade_time", date(now()));
			s.table("orders").add(order);
			lot.add("out_trade_no", order.get("out_trade_no"));
			return StubServer.reply(1, "确认出售成功");
		});

		// ---- artists ----
		s.on("/Editor/editor_info", p -> {
			String letter = String.valueOf(p.get("editor_name_begin")).toUpperCase(Locale.ROOT);
			JsonArray rows = new JsonArray();
			for (JsonObject e : artists(s)) {
				if (initial(str(e, "editor_name")).equals(letter)) {
					rows.add(e);
				}
			}
			return StubServer.list(rows);
		});
		s.on("/Editor/editor_search", p -> {
			String q = String.valueOf(p.get("search_info")).trim();
			JsonArray rows = new JsonArray();
			for (JsonObject e : artists(s)) {
				if (!q.isEmpty() && str(e, "editor_name").contains(q)) {
					rows.add(e);
				}
			}
			return StubServer.list(rows);
		});
		s.on("/Editor/editor_info_add", p -> {
			if (empty(p.get("editor_name"))) {
				return StubServer.reply(0, "艺术家姓名不能为空");
			}
			for (JsonObject e : artists(s)) {
				if (p.get("editor_name").trim().equals(str(e, "editor_name"))) {
					return StubServer.reply(0, "该艺术家已经存在");
				}
			}
			JsonObject e = new JsonObject();
			e.addProperty("editor_id", nextId(s, "editors", "editor_id"));
			e.addProperty("editor_name", p.get("editor_name").trim());
			e.addProperty("editor_info", p.get("editor_info") == null ? "" : p.get("editor_info"));
			e.addProperty("editor_image", p.get("editor_image") == null ? "" : p.get("editor_image"));
			e.addProperty("user_id", p.get("user_id"));
			s.table("editors").add(e);
			JsonObject o = StubServer.reply(1, null);
			o.add("editor_id", e.get("editor_id"));
			return o;
		});

		// ---- adding and editing a shop work ----
		s.on("/Gallery/hl_pp_info", p -> {
			JsonObject work = s.find("works", "hl_pp_id", String.valueOf(p.get("hl_pp_id")));
			if (work == null) {
				return StubServer.reply(0, "作品不存在");
			}
			JsonObject info = work.deepCopy();
			info.add("hl_pp_img", images(work, "hl_pp_img"));
			JsonObject o = StubServer.reply(1, null);
			o.add("info", info);
			return o;
		});
		s.on("/Gallery/hl_pp_add", p -> {
			JsonObject g = s.find("galleries", "hl_id", String.valueOf(p.get("hl_id")));
			if (g == null || !String.valueOf(p.get("user_id")).equals(str(g, "user_id"))) {
				return StubServer.reply(0, "只能向自己的店铺添加作品");
			}
			String refused = checkWork(p, true);
			if (refused != null) {
				return StubServer.reply(0, refused);
			}
			JsonObject work = newWork(s, g);
			work.addProperty("hl_pp_sz", "书画");
			work.addProperty("sign", "0");
			work.addProperty("recommend", 0);
			work.addProperty("hl_pp_state", 0);
			setWork(work, p);
			s.table("works").add(work);
			JsonObject o = StubServer.reply(1, "添加作品成功");
			o.add("hl_pp_id", work.get("hl_pp_id"));
			return o;
		});
		s.on("/Gallery/hl_pp_update", p -> {
			JsonObject work = ownWork(s, p);
			if (work == null) {
				return StubServer.reply(0, "只能修改自己店铺的作品");
			}
			String refused = checkWork(p, false);
			if (refused != null) {
				return StubServer.reply(0, refused);
			}
			setWork(work, p);
			return StubServer.reply(1, "修改作品成功");
		});

		// ---- submitting a lot, loading and editing it ----
		s.on("/Auction/hl_songpai_direct", p -> {
			JsonObject g = s.find("galleries", "hl_id", String.valueOf(p.get("hl_id")));
			if (g == null || !String.valueOf(p.get("user_id")).equals(str(g, "user_id"))) {
				return StubServer.reply(0, "只有店主才可以送拍作品");
			}
			if (images(p).size() == 0) {
				return StubServer.reply(0, "请添加拍品图片");
			}
			String refused = checkLot(p, null);
			if (refused != null) {
				return StubServer.reply(0, refused);
			}
			JsonObject work = newWork(s, g);
			setWork(work, p);
			work.addProperty("hl_pp_state", 3);
			s.table("works").add(work);
			JsonObject lot = new JsonObject();
			lot.addProperty("pp_id", nextId(s, "lots", "pp_id"));
			lot.add("hl_pp_id", work.get("hl_pp_id"));
			lot.addProperty("cx_price", "0");
			setLot(lot, p);
			s.table("lots").add(lot);
			JsonObject o = StubServer.reply(1, "送拍成功");
			o.add("pp_id", lot.get("pp_id"));
			return o;
		});
		s.on("/Auction/pp_songpai", p -> {
			JsonObject work = ownWork(s, p);
			if (work == null) {
				return StubServer.reply(0, "只能送拍自己店铺的作品");
			}
			if (work.has("hl_pp_state") && work.get("hl_pp_state").getAsInt() != 0) {
				return StubServer.reply(0, "只有作品在未出售或者未参与合买的情况下才能够送拍！");
			}
			String refused = checkLot(p, null);
			if (refused != null) {
				return StubServer.reply(0, refused);
			}
			JsonObject lot = new JsonObject();
			lot.addProperty("pp_id", nextId(s, "lots", "pp_id"));
			lot.add("hl_pp_id", work.get("hl_pp_id"));
			lot.addProperty("cx_price", "0");
			setLot(lot, p);
			s.table("lots").add(lot);
			work.addProperty("hl_pp_state", 3);
			JsonObject o = StubServer.reply(1, "送拍成功");
			o.add("pp_id", lot.get("pp_id"));
			return o;
		});
		s.on("/Auction/pp_brief_info", p -> {
			JsonObject lot = s.find("lots", "pp_id", String.valueOf(p.get("pp_id")));
			JsonObject work = lot == null ? null : s.find("works", "hl_pp_id", str(lot, "hl_pp_id"));
			if (work == null) {
				return StubServer.reply(0, "拍品不存在");
			}
			JsonObject info = new JsonObject();
			info.add("pp_id", lot.get("pp_id"));
			info.add("pp_name", work.get("hl_pp_name"));
			info.add("editor_id", work.get("editor_id"));
			info.add("editor_name", work.get("editor_name"));
			info.add("pp_img", work.get("hl_pp_quick_view"));
			info.add("hl_pp_img", images(work, "hl_pp_img"));
			info.add("pp_length", work.get("hl_pp_length"));
			info.add("pp_height", work.get("hl_pp_height"));
			info.add("share_id", work.get("share_id"));
			info.add("hl_pp_sz", work.get("hl_pp_sz"));
			info.add("hl_pp_type", work.get("hl_pp_type"));
			info.addProperty("pp_startprice", fmt(lot.get("pp_start_price").getAsDouble()));
			JsonObject bid = topBid(s, lot);
			info.addProperty("quoted_price", bid == null ? "0" : fmt(bid.get("price").getAsDouble()));
			JsonObject o = StubServer.reply(1, null);
			o.add("info", info);
			return o;
		});
		s.on("/Auction/hl_pp_edit", p -> {
			JsonObject lot = s.find("lots", "pp_id", String.valueOf(p.get("pp_id")));
			JsonObject work = lot == null ? null : s.find("works", "hl_pp_id", str(lot, "hl_pp_id"));
			JsonObject g = work == null ? null : s.find("galleries", "hl_id", String.valueOf(str(work, "hl_id")));
			if (g == null || !String.valueOf(p.get("user_id")).equals(str(g, "user_id"))) {
				return StubServer.reply(0, "只能编辑自己店铺的拍品");
			}
			if (topBid(s, lot) != null) {
				return StubServer.reply(0, "该作品已有人出价，不能编辑");
			}
			String refused = checkLot(p, lot);
			if (refused != null) {
				return StubServer.reply(0, refused);
			}
			setWork(work, p);
			setLot(lot, p);
			// an edited lot goes back on auction
			lot.remove("hidden");
			lot.remove("draft");
			return StubServer.reply(1, "修改拍品成功");
		});

		// ---- alliances: the shop's circle, all circles, the members ----
		s.on("/Gallery/hl_join", p -> {
			JsonObject g = s.find("galleries", "hl_id", String.valueOf(p.get("hl_id")));
			JsonArray rows = new JsonArray();
			String group = g == null ? null : str(g, "hl_join_group_id");
			for (JsonObject other : s.table("galleries")) {
				if (group != null && other != g && group.equals(str(other, "hl_join_group_id"))) {
					rows.add(member(other));
				}
			}
			return StubServer.list(rows);
		});
		s.on("/join/join_self", p -> {
			JsonObject g = s.find("galleries", "hl_id", String.valueOf(p.get("hl_id")));
			if (g == null) {
				return StubServer.reply(0, "店铺不存在");
			}
			if (p.containsKey("hl_join_group_name")) {
				// a name creates the shop's own circle
				if (str(g, "hl_join_group_id") != null) {
					return StubServer.reply(0, "您的店铺已经加入了联保圈");
				}
				if (empty(p.get("hl_join_group_name"))) {
					return StubServer.reply(0, "联保圈名称不能为空");
				}
				JsonObject c = new JsonObject();
				c.addProperty("hl_join_group_id", nextId(s, "circles", "hl_join_group_id"));
				c.addProperty("hl_join_group_name", p.get("hl_join_group_name").trim());
				c.addProperty("hl_join_group_info", p.get("hl_join_group_info"));
				c.addProperty("hl_join_group_time", date(now()));
				c.add("hl_id", g.get("hl_id"));
				s.table("circles").add(c);
				g.add("hl_join_group_id", c.get("hl_join_group_id"));
			}
			JsonArray rows = new JsonArray();
			JsonObject c = s.find("circles", "hl_join_group_id", String.valueOf(str(g, "hl_join_group_id")));
			if (c != null) {
				rows.add(circle(s, c));
			}
			return StubServer.list(rows);
		});
		s.on("/join/join_group", p -> {
			if (p.containsKey("hl_join_group_id")) {
				// a circle's id asks to join it
				JsonObject g = s.find("galleries", "hl_id", String.valueOf(p.get("hl_id")));
				JsonObject c = s.find("circles", "hl_join_group_id", p.get("hl_join_group_id"));
				if (g == null || c == null) {
					return StubServer.reply(0, "联保圈不存在");
				}
				if (str(g, "hl_join_group_id") != null) {
					return StubServer.reply(0, "您的店铺已经加入了联保圈");
				}
				g.add("hl_join_group_id", c.get("hl_join_group_id"));
				return StubServer.reply(1, "加入联保圈成功");
			}
			JsonArray rows = new JsonArray();
			for (JsonObject c : s.table("circles")) {
				rows.add(circle(s, c));
			}
			return StubServer.list(page(rows, p.get("page_num")));
		});

		// ---- the specials, with hl_id those of one shop (the auctions' stand-in answers the others) ----

		// the lots of a special
		s.on("/Auction/paipin_list", p -> {
			JsonArray rows = new JsonArray();
			for (JsonObject lot : s.table("lots")) {
				JsonObject work = s.find("works", "hl_pp_id", str(lot, "hl_pp_id"));
				if (work == null || !String.valueOf(p.get("special_id")).equals(str(lot, "special_id"))) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.add("pp_id", lot.get("pp_id"));
				o.add("special_id", lot.get("special_id"));
				o.add("pp_order", lot.get("pp_order"));
				o.add("pp_name", work.get("hl_pp_name"));
				o.add("editor_id", work.get("editor_id"));
				o.add("editor_name", work.get("editor_name"));
				o.add("pp_img", work.get("hl_pp_quick_view"));
				o.add("pp_length", work.get("hl_pp_length"));
				o.add("pp_height", work.get("hl_pp_height"));
				o.add("share_id", work.get("share_id"));
				o.add("hl_id", work.get("hl_id"));
				o.addProperty("pp_startprice", fmt(lot.get("pp_start_price").getAsDouble()));
				o.addProperty("quoted_price", Endpoints.latestPrice(s, lot));
				o.add("pp_stoptime", lot.get("pp_stoptime"));
				o.addProperty("pp_state", lot.get("pp_stoptime").getAsLong() <= now() || lot.has("pp_state")
						&& lot.get("pp_state").getAsInt() == 1 ? 1 : 0);
				rows.add(o);
			}
			return StubServer.list(rows);
		});

	}

	// ---- helpers ----

	/** A shop as an alliance member: its id, name, owner and picture. */
	static JsonObject member(JsonObject g) {
		JsonObject o = new JsonObject();
		o.add("hl_id", g.get("hl_id"));
		o.add("hl_name", g.get("hl_name"));
		o.add("hl_master", g.get("hl_master"));
		o.add("hl_info_second_pic", g.get("hl_img_1"));
		o.add("hl_join_group_id", g.get("hl_join_group_id"));
		return o;
	}

	/** A circle with its host shop and its number of member shops. */
	static JsonObject circle(StubServer s, JsonObject c) {
		JsonObject host = s.find("galleries", "hl_id", str(c, "hl_id"));
		JsonObject o = host == null ? new JsonObject() : member(host);
		for (String f : new String[] { "hl_join_group_id", "hl_join_group_name", "hl_join_group_info", "hl_join_group_time" }) {
			o.add(f, c.get(f));
		}
		int num = 0;
		for (JsonObject g : s.table("galleries")) {
			num += str(c, "hl_join_group_id").equals(str(g, "hl_join_group_id")) ? 1 : 0;
		}
		o.addProperty("hl_join_group_num", String.valueOf(num));
		return o;
	}

	static List<JsonObject> artists(StubServer s) {
		return s.table("editors");
	}

	/**
	 * The first letter of a name's pinyin, upper case: the Chinese collation orders the common
	 * characters by pinyin, so the name's first character falls after the first character of its
	 * letter among these.
	 */
	static String initial(String name) {
		String first = name.trim().isEmpty() ? "" : name.trim().substring(0, 1);
		if (first.matches("[A-Za-z]")) {
			return first.toUpperCase(Locale.ROOT);
		}
		String bounds = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
		String letters = "ABCDEFGHJKLMNOPQRSTWXYZ";
		java.text.Collator chinese = java.text.Collator.getInstance(Locale.CHINA);
		for (int i = letters.length() - 1; i >= 0 && !first.isEmpty(); i--) {
			if (chinese.compare(first, bounds.substring(i, i + 1)) >= 0) {
				return letters.substring(i, i + 1);
			}
		}
		return "";
	}

	/** The pictures of a work: its list, else its quick view. */
	static JsonArray images(JsonObject work) {
		if (work.has("hl_pp_imgs")) {
			return work.getAsJsonArray("hl_pp_imgs");
		}
		JsonArray a = new JsonArray();
		if (str(work, "hl_pp_quick_view") != null) {
			a.add(work.get("hl_pp_quick_view"));
		}
		return a;
	}

	/** The pictures of a work as a list of objects, each holding one picture under the given name. */
	static JsonArray images(JsonObject work, String name) {
		JsonArray a = new JsonArray();
		for (JsonElement url : images(work)) {
			JsonObject img = new JsonObject();
			img.add(name, url);
			a.add(img);
		}
		return a;
	}

	/** The pictures that a request carries, in the order of their slots (img0..img5). */
	static JsonArray images(Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < 6; i++) {
			if (!empty(p.get("img" + i))) {
				a.add(p.get("img" + i));
			}
		}
		return a;
	}

	/** The refusal of a work's fields, or null. */
	static String checkWork(Map<String, String> p, boolean add) {
		if (empty(p.get("hl_pp_name"))) {
			return "作品名称不能为空";
		}
		if (add && images(p).size() == 0) {
			return "请添加作品图片";
		}
		return null;
	}

	/** Copies the work's fields that the request carries, under the names of works or of lots. */
	static void setWork(JsonObject work, Map<String, String> p) {
		String[][] names = { { "hl_pp_name", "pp_name" }, { "hl_pp_length", "pp_length" }, { "hl_pp_height", "pp_height" },
				{ "editor_id", "editor_id" }, { "editor_name", "editor_name" }, { "hl_pp_sel_price", "hl_pp_sel_price" },
				{ "hl_pp_info", "hl_pp_info" }, { "hl_pp_sz", "hl_pp_sz" }, { "hl_pp_type", "pp_type" },
				{ "hl_pp_quality", "hl_pp_quality" } };
		for (String[] n : names) {
			String v = p.containsKey(n[0]) ? p.get(n[0]) : p.get(n[1]);
			if (v != null) {
				work.addProperty(n[0], v);
			}
		}
		JsonArray imgs = images(p);
		if (imgs.size() > 0) {
			work.add("hl_pp_imgs", imgs);
			work.add("hl_pp_quick_view", imgs.get(0));
		}
	}

	/** The refusal of a lot's prices and times, or null; an edit keeps what it does not send. */
	static String checkLot(Map<String, String> p, JsonObject lot) {
		if (lot == null && empty(p.get("pp_name")) && p.containsKey("pp_name")) {
			return "拍品名称不能为空";
		}
		double start = p.containsKey("pp_startprice") ? num(p.get("pp_startprice")) : num(str(lot, "pp_start_price"));
		double step = p.containsKey("pp_addstep") ? num(p.get("pp_addstep")) : num(str(lot, "pp_addstep"));
		double yk = p.containsKey("pp_ykprice") ? num(p.get("pp_ykprice")) : num(str(lot, "pp_ykprice"));
		long from = seconds(p.get("pp_starttime"));
		if (from < 0) {
			from = lot != null ? lot.get("pp_starttime").getAsLong() : now();
		}
		long to = seconds(p.get("pp_stoptime"));
		if (to < 0 && lot != null) {
			to = lot.get("pp_stoptime").getAsLong();
		}
		if (start <= 0) {
			return "起拍价必须大于0";
		}
		if (step <= 0) {
			return "加价幅度必须大于0";
		}
		if (yk != 0 && yk <= start + step) {
			return "一口价必须大于起拍价+加价幅度";
		}
		if (to < 0) {
			return "请设置结拍时间";
		}
		if (to <= Math.max(from, now())) {
			return "结拍时间必须晚于起拍时间和现在";
		}
		if (to - from > 3 * 24 * 60 * 60) {
			return "微拍最长时间不能超过72小时";
		}
		return null;
	}

	/** Copies a checked lot's prices and times. */
	static void setLot(JsonObject lot, Map<String, String> p) {
		if (p.containsKey("pp_startprice")) {
			lot.addProperty("pp_start_price", num(p.get("pp_startprice")));
		}
		if (p.containsKey("pp_addstep")) {
			lot.addProperty("pp_addstep", fmt(num(p.get("pp_addstep"))));
		}
		if (p.containsKey("pp_ykprice")) {
			lot.addProperty("pp_ykprice", fmt(num(p.get("pp_ykprice"))));
		}
		long from = seconds(p.get("pp_starttime"));
		if (from >= 0 || !lot.has("pp_starttime")) {
			lot.addProperty("pp_starttime", from >= 0 ? from : now());
		}
		if (seconds(p.get("pp_stoptime")) >= 0) {
			lot.addProperty("pp_stoptime", seconds(p.get("pp_stoptime")));
		}
	}

	/** A new work of the shop g, with its ids and owner. */
	static JsonObject newWork(StubServer s, JsonObject g) {
		JsonObject work = new JsonObject();
		work.addProperty("hl_pp_id", nextId(s, "works", "hl_pp_id"));
		work.addProperty("hl_id", str(g, "hl_id"));
		work.addProperty("user_id", str(g, "user_id"));
		work.addProperty("share_id", nextId(s, "works", "share_id"));
		return work;
	}

	static final String[] GALLERY_FIELDS = { "hl_name", "hl_img_1", "hl_img_2", "hl_img_3", "hl_tel", "hl_info",
			"hl_master", "hl_editor", "hl_style", "province", "city" };

	/** Copies the shop fields that the request carries. */
	static void setGallery(JsonObject g, Map<String, String> p) {
		for (String f : GALLERY_FIELDS) {
			if (p.containsKey(f)) {
				g.addProperty(f, p.get(f));
			}
		}
		for (String f : new String[] { "address", "district" }) {
			if (p.containsKey(f)) {
				g.addProperty(f, p.get(f));
			}
		}
	}

	static JsonObject ownGallery(StubServer s, String userId) {
		for (JsonObject g : s.table("galleries")) {
			if (String.valueOf(userId).equals(str(g, "user_id"))) {
				return g;
			}
		}
		return null;
	}

	/** The work of the request's hl_pp_id when it belongs to a shop of the request's user_id, else null. */
	static JsonObject ownWork(StubServer s, Map<String, String> p) {
		JsonObject work = s.find("works", "hl_pp_id", String.valueOf(p.get("hl_pp_id")));
		if (work == null) {
			return null;
		}
		JsonObject g = s.find("galleries", "hl_id", String.valueOf(str(work, "hl_id")));
		return g != null && String.valueOf(p.get("user_id")).equals(str(g, "user_id")) ? work : null;
	}

	/** The owner's view of a lot: 0 running, 1 withdrawn, 2 hammered (sold), 3 passed (unsold), 4 draft. */
	static int lotState(StubServer s, JsonObject lot) {
		if (lot.has("draft") && lot.get("draft").getAsInt() == 1) {
			return 4;
		}
		if (lot.has("hidden") && lot.get("hidden").getAsInt() == 1) {
			return 1;
		}
		boolean sold = lot.has("pp_state") && lot.get("pp_state").getAsInt() == 1;
		if (sold || lot.get("pp_stoptime").getAsLong() <= now()) {
			return sold || topBid(s, lot) != null ? 2 : 3;
		}
		return 0;
	}

	/** The shop's view of a work: 0 on the shelf, 1 off the shelf, 2 sold. */
	static int workState(JsonObject work) {
		if (work.has("hl_pp_state") && work.get("hl_pp_state").getAsInt() == 1) {
			return 2;
		}
		return "1".equals(str(work, "sign")) ? 1 : 0;
	}

	static JsonObject topBid(StubServer s, JsonObject lot) {
		JsonObject top = null;
		for (JsonObject bid : s.table("bids")) {
			if (str(lot, "pp_id").equals(str(bid, "pp_id"))
					&& (top == null || bid.get("price").getAsDouble() > top.get("price").getAsDouble())) {
				top = bid;
			}
		}
		return top;
	}

	static JsonObject lotRow(StubServer s, JsonObject lot, JsonObject work, int sub) {
		JsonObject o = new JsonObject();
		o.addProperty("type", 0);
		o.addProperty("sub_type", sub);
		o.add("pp_id", lot.get("pp_id"));
		o.add("hl_pp_id", work.get("hl_pp_id"));
		o.add("hl_pp_name", work.get("hl_pp_name"));
		o.add("hl_pp_quick_view", work.get("hl_pp_quick_view"));
		o.addProperty("pp_startprice", fmt(lot.get("pp_start_price").getAsDouble()));
		o.addProperty("pp_ykprice", fmt(num(str(lot, "pp_ykprice"))));
		o.addProperty("cx_price", fmt(num(str(lot, "cx_price"))));
		JsonObject bid = topBid(s, lot);
		o.addProperty("quoted_money", Endpoints.latestPrice(s, lot));
		if (bid == null) {
			o.add("trade_price", JsonNull.INSTANCE);
		} else {
			o.addProperty("trade_price", fmt(bid.get("price").getAsDouble()));
			JsonObject buyer = s.find("users", "user_id", str(bid, "user_id"));
			o.add("user_id", bid.get("user_id"));
			if (buyer != null) {
				o.add("user_nickname", buyer.get("user_nickname"));
				o.add("user_head", buyer.get("user_head"));
			}
		}
		o.addProperty("createorder_time", date(lot.get("pp_stoptime").getAsLong()));
		o.add("out_trade_no", lot.get("out_trade_no"));
		return o;
	}

	static JsonObject workRow(StubServer s, JsonObject work, int sub) {
		JsonObject o = new JsonObject();
		o.addProperty("type", 1);
		o.addProperty("sub_type", sub);
		for (String f : new String[] { "hl_pp_id", "hl_id", "hl_pp_name", "hl_pp_quick_view", "editor_id", "editor_name",
				"hl_pp_sel_price" }) {
			o.add(f, work.get(f));
		}
		o.addProperty("hl_pp_img", str(work, "hl_pp_quick_view"));
		for (String f : new String[] { "recommend", "strongly_recommend", "hl_pp_state" }) {
			o.addProperty(f, work.has(f) ? work.get(f).getAsInt() : 0);
		}
		o.add("out_trade_no", work.get("out_trade_no"));
		// the work's running lot, which 取消送拍 in the more panel names
		for (JsonObject lot : s.table("lots")) {
			if (str(lot, "hl_pp_id").equals(str(work, "hl_pp_id")) && lotState(s, lot) == 0) {
				o.add("pp_id", lot.get("pp_id"));
			}
		}
		return o;
	}

	static JsonArray page(JsonArray rows, String pageNum) {
		int from = (pageNum == null ? 0 : Integer.parseInt(pageNum)) * PAGE;
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && i < from + PAGE; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	/** The next id of a table in this area's range for records made while the server runs (3500-3999). */
	static String nextId(StubServer s, String table, String field) {
		int max = 3499;
		for (JsonObject row : s.table(table)) {
			try {
				int id = Integer.parseInt(row.get(field).getAsString());
				if (id >= 3500 && id < 4000) {
					max = Math.max(max, id);
				}
			} catch (RuntimeException e) {
				// ids of other forms are not in this range
			}
		}
		return String.valueOf(max + 1);
	}

	static String str(JsonObject o, String f) {
		return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : null;
	}

	static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String fmt(double v) {
		return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
	}

	/** "yyyy-MM-dd HH:mm:ss" or epoch seconds, as epoch seconds; -1 when neither. */
	static long seconds(String v) {
		if (empty(v)) {
			return -1;
		}
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(v.trim()).getTime() / 1000;
			} catch (java.text.ParseException e2) {
				return -1;
			}
		}
	}
}
