// Stand-in for the app's server: the paths of essays and custom commissions, computed from StubServer's records.
// Tables: essays, essay_goods (likes), essay_comments; dz_painters (custom painters) with dz_images (their works),
// dz_missions (commissions), dz_begs (applications to a commission), dz_reviews (reviews of a painter).
// A commission's miss_state: 1 open, 2 painter chosen, 3 confirmed by the painter, 4 result delivered, 5 finished;
// miss_pay_state 3 finished and not yet reviewed, 4 reviewed.
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class EssayEndpoints {

	private static final int PAGE = 10;

	static void register(final StubServer s) {
		// Essays, newest first.
		s.on("/essay/essay_list", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>(s.table("essays"));
			rows.sort((a, b) -> Long.compare(num(b, "essay_writetime"), num(a, "essay_writetime")));
			JsonArray info = new JsonArray();
			for (JsonObject e : page(rows, p)) {
				info.add(essay(s, e, arg(p, "user_id")));
			}
			return StubServer.list(info);
		});
		s.on("/essay/essay_detail", p -> {
			JsonObject e = s.find("essays", "essay_id", arg(p, "essay_id"));
			JsonArray info = new JsonArray();
			if (e != null) {
				info.add(essay(s, e, arg(p, "user_id")));
			}
			return StubServer.list(info);
		});
		// The users who liked an essay, the latest first, and whether user_id is one of them.
		s.on("/essay/essay_good_user_info", p -> {
			List<JsonObject> goods = rows(s, "essay_goods", "essay_id", arg(p, "essay_id"));
			Collections.reverse(goods);
			JsonArray info = new JsonArray();
			for (JsonObject g : page(goods, p)) {
				JsonObject o = new JsonObject();
				o.addProperty("user_id", str(g, "user_id"));
				o.addProperty("user_head", str(user(s, str(g, "user_id")), "user_head"));
				o.addProperty("essay_good_time", str(g, "essay_good_time"));
				info.add(o);
			}
			JsonObject o = StubServer.list(info);
			o.addProperty("essay_good_check", liked(s, arg(p, "essay_id"), arg(p, "user_id")) != null ? 1 : 0);
			return o;
		});
		// Comments, the latest first.
		s.on("/essay/essay_comment_info", p -> {
			List<JsonObject> comments = rows(s, "essay_comments", "essay_id", arg(p, "essay_id"));
			comments.sort((a, b) -> Long.compare(num(b, "comment_id"), num(a, "comment_id")));
			JsonArray info = new JsonArray();
			for (JsonObject c : page(comments, p)) {
				JsonObject o = c.deepCopy();
				JsonObject u = user(s, str(c, "user_id"));
				o.addProperty("user_head", str(u, "user_head"));
				o.addProperty("user_nickname", str(u, "user_nickname"));
				info.add(o);
			}
			return StubServer.list(info);
		});
		s.on("/essay/essay_good", p -> {
			String id = arg(p, "essay_id"), userId = arg(p, "do_good_user");
			if (user(s, userId) == null || s.find("essays", "essay_id", id) == null) {
				return StubServer.reply(0, "请先登录");
			}
			if (liked(s, id, userId) != null) {
				return StubServer.reply(0, "您已经赞过了");
			}
			JsonObject g = new JsonObject();
			g.addProperty("essay_id", id);
			g.addProperty("user_id", userId);
			g.addProperty("essay_good_time", time(System.currentTimeMillis()));
			s.table("essay_goods").add(g);
			return StubServer.reply(1, null);
		});
		s.on("/essay/essay_good_cancel", p -> {
			JsonObject g = liked(s, arg(p, "essay_id"), arg(p, "do_good_user"));
			if (g == null) {
				return StubServer.reply(0, "您还没有赞过");
			}
			s.table("essay_goods").remove(g);
			return StubServer.reply(1, null);
		});
		s.on("/essay/essay_publish_comment", p -> {
			String id = arg(p, "essay_id"), userId = arg(p, "do_comment_user");
			if (user(s, userId) == null || s.find("essays", "essay_id", id) == null) {
				return StubServer.reply(0, "请先登录");
			}
			if (arg(p, "comment_content").trim().isEmpty()) {
				return StubServer.reply(0, "评论内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("comment_id", nextId(s, "essay_comments", "comment_id"));
			c.addProperty("essay_id", id);
			c.addProperty("user_id", userId);
			c.addProperty("comment_content", arg(p, "comment_content"));
			c.addProperty("comment_time", String.valueOf(System.currentTimeMillis() / 1000));
			s.table("essay_comments").add(c);
			return StubServer.reply(1, null);
		});

		// Open commissions that are aimed at nobody, the latest first; miss_type and key narrow them.
		s.on("/dingzhi/dz_mission_list", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject m : latest(s.table("dz_missions"))) {
				if (num(m, "miss_state") == 1 && str(m, "miss_target_user_id").isEmpty()
						&& (arg(p, "miss_type").isEmpty() || str(m, "miss_type").equals(arg(p, "miss_type")))
						&& (str(m, "miss_title") + str(m, "miss_info")).contains(arg(p, "key"))) {
					rows.add(m);
				}
			}
			return missions(s, page(rows, p));
		});
		// Painters; dp_good_at and key narrow them.
		s.on("/dingzhi/dz_drawer_list", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject dp : s.table("dz_painters")) {
				if (str(dp, "dp_good_at").contains(arg(p, "dp_good_at"))
						&& (str(dp, "dp_name") + str(dp, "dp_info")).contains(arg(p, "key"))) {
					rows.add(dp);
				}
			}
			JsonArray info = new JsonArray();
			for (JsonObject dp : page(rows, p)) {
				info.add(painter(s, dp));
			}
			return StubServer.list(info);
		});
		// The commissions that user_id published.
		s.on("/dingzhi/dz_require_list", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject m : latest(s.table("dz_missions"))) {
				if (str(m, "miss_user_id").equals(arg(p, "user_id"))) {
					rows.add(m);
				}
			}
			return missions(s, page(rows, p));
		});
		// The commissions that user_id applied for or that are aimed at them.
		s.on("/dingzhi/dz_beg_list", p -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject m : latest(s.table("dz_missions"))) {
				if (str(m, "miss_target_user_id").equals(arg(p, "user_id"))
						|| beg(s, str(m, "miss_id"), arg(p, "user_id")) != null) {
					rows.add(m);
				}
			}
			return missions(s, page(rows, p));
		});
		// A commission with its applications, as a list of one.
		s.on("/dingzhi/dz_mission_details", p -> {
			JsonObject m = s.find("dz_missions", "miss_id", arg(p, "miss_id"));
			JsonArray info = new JsonArray();
			if (m != null) {
				JsonObject o = mission(s, m);
				o.add("comment", begs(s, str(m, "miss_id")));
				info.add(o);
			}
			return StubServer.list(info);
		});
		// Publishes a commission; with miss_id, its owner changes its price until the painter confirms.
		s.on("/dingzhi/dz_mission_publish", p -> {
			String userId = arg(p, "user_id");
			if (user(s, userId) == null) {
				return StubServer.reply(0, "请先登录");
			}
			if (!arg(p, "miss_id").isEmpty()) {
				JsonObject m = s.find("dz_missions", "miss_id", arg(p, "miss_id"));
				if (m == null || !str(m, "miss_user_id").equals(userId)) {
					return StubServer.reply(0, "只能修改自己发布的需求");
				}
				if (num(m, "miss_state") > 2) {
					return StubServer.reply(0, "画家已确认开始，不能再改价格");
				}
				m.addProperty("miss_price", price(arg(p, "miss_price")));
				return StubServer.reply(1, null);
			}
			if (arg(p, "miss_title").trim().isEmpty() || arg(p, "miss_type").isEmpty()) {
				return StubServer.reply(0, "请填写标题和类型");
			}
			if (arg(p, "miss_limit_time").compareTo(time(System.currentTimeMillis())) <= 0) {
				return StubServer.reply(0, "截止时间必须晚于现在");
			}
			if (arg(p, "dp_user_id").equals(userId)) {
				return StubServer.reply(0, "不能给自己发布定制任务");
			}
			JsonObject m = new JsonObject();
			String id = nextId(s, "dz_missions", "miss_id");
			m.addProperty("miss_id", id);
			m.addProperty("miss_user_id", userId);
			for (String f : new String[] { "miss_title", "miss_type", "miss_size", "miss_limit_time", "miss_example_img" }) {
				m.addProperty(f, arg(p, f));
			}
			m.addProperty("miss_info", arg(p, "miss_title"));
			m.addProperty("miss_price", price(arg(p, "miss_price")));
			m.addProperty("miss_publish_time", time(System.currentTimeMillis()));
			m.addProperty("miss_state", 1);
			m.addProperty("miss_pay_state", 0);
			m.addProperty("miss_accept_user_id", "");
			m.addProperty("miss_target_user_id", arg(p, "dp_user_id"));
			s.table("dz_missions").add(m);
			JsonObject o = StubServer.reply(1, null);
			o.addProperty("miss_id", id);
			return o;
		});
		// A painter applies for an open commission; the answer holds its applications.
		s.on("/dingzhi/dz_mission_beg", p -> {
			JsonObject m = s.find("dz_missions", "miss_id", arg(p, "miss_id"));
			String userId = arg(p, "user_id");
			if (m == null || user(s, userId) == null) {
				return StubServer.reply(0, "请先登录");
			}
			if (str(m, "miss_user_id").equals(userId)) {
				return StubServer.reply(0, "不能接自己发布的任务");
			}
			if (s.find("dz_painters", "user_id", userId) == null) {
				return StubServer.reply(0, "请先成为定制画家");
			}
			if (num(m, "miss_state") != 1
					|| !str(m, "miss_target_user_id").isEmpty() && !str(m, "miss_target_user_id").equals(userId)) {
				return StubServer.reply(0, "该任务已不接受申请");
			}
			if (beg(s, str(m, "miss_id"), userId) != null) {
				return StubServer.reply(0, "您已经申请过了");
			}
			if (arg(p, "co_content").trim().isEmpty()) {
				return StubServer.reply(0, "请填写申请留言");
			}
			JsonObject c = new JsonObject();
			c.addProperty("co_id", nextId(s, "dz_begs", "co_id"));
			c.addProperty("miss_id", str(m, "miss_id"));
			c.addProperty("user_id", userId);
			c.addProperty("co_content", arg(p, "co_content"));
			c.addProperty("co_time", time(System.currentTimeMillis()).substring(0, 16));
			c.addProperty("co_extra", "");
			s.table("dz_begs").add(c);
			JsonObject o = StubServer.reply(1, null);
			o.add("comment", begs(s, str(m, "miss_id")));
			return o;
		});
		// The owner chooses one application's painter.
		s.on("/dingzhi/dz_choose_dp", p -> {
			JsonObject c = s.find("dz_begs", "co_id", arg(p, "co_id"));
			JsonObject m = c == null ? null : s.find("dz_missions", "miss_id", str(c, "miss_id"));
			if (m == null || !str(c, "user_id").equals(arg(p, "user_id"))) {
				return StubServer.reply(0, "没有这条申请");
			}
			if (num(m, "miss_state") != 1) {
				return StubServer.reply(0, "该任务已选定画家");
			}
			c.addProperty("co_extra", "y");
			m.addProperty("miss_accept_user_id", str(c, "user_id"));
			m.addProperty("miss_state", 2);
			return StubServer.reply(1, null);
		});
		s.on("/dingzhi/dz_mission_confirm", p -> step(s, p, "miss_accept_user_id", 2, null));
		s.on("/dingzhi/dz_mission_result_submit", p -> {
			if (arg(p, "miss_result").trim().isEmpty()) {
				return StubServer.reply(0, "请填写物流信息");
			}
			return step(s, p, "miss_accept_user_id", 3, "miss_result");
		});
		s.on("/dingzhi/dz_mission_finish", p -> step(s, p, "miss_user_id", 4, null));

		// A painter's page; a user who is no painter gets no info, which the screens read as nothing.
		s.on("/dingzhi/dz_personal_info", p -> {
			JsonObject dp = s.find("dz_painters", "user_id", arg(p, "user_id"));
			if (dp == null) {
				return StubServer.reply(0, null);
			}
			JsonObject o = StubServer.reply(1, null);
			o.add("info", painter(s, dp));
			return o;
		});
		s.on("/dingzhi/dz_personal_edit", p -> editPainter(s, p, false));
		s.on("/dingzhi/dz_drawer_edit", p -> editPainter(s, p, true));
		s.on("/dingzhi/dz_dp_comment_list", p -> {
			List<JsonObject> rows = rows(s, "dz_reviews", "dp_id", arg(p, "dp_id"));
			rows.sort((a, b) -> Long.compare(num(b, "co_id"), num(a, "co_id")));
			JsonArray info = new JsonArray();
			for (JsonObject c : page(rows, p)) {
				JsonObject o = c.deepCopy();
				JsonObject u = user(s, str(c, "user_id"));
				o.addProperty("co_type", "dz");
				o.addProperty("user_head", str(u, "user_head"));
				o.addProperty("user_nickname", str(u, "user_nickname"));
				info.add(o);
			}
			return StubServer.list(info);
		});
		// A review, once per finished commission with that painter.
		s.on("/dingzhi/dz_dp_comment", p -> {
			JsonObject dp = s.find("dz_painters", "dp_id", arg(p, "dp_id"));
			String userId = arg(p, "user_id");
			if (dp == null || user(s, userId) == null) {
				return StubServer.reply(0, "请先登录");
			}
			JsonObject done = null;
			for (JsonObject m : s.table("dz_missions")) {
				if (str(m, "miss_user_id").equals(userId) && str(m, "miss_accept_user_id").equals(str(dp, "user_id"))
						&& num(m, "miss_state") == 5 && num(m, "miss_pay_state") == 3) {
					done = m;
				}
			}
			if (done == null) {
				return StubServer.reply(0, "完成与该画家的定制任务后才能评价");
			}
			if (arg(p, "co_content").trim().isEmpty()) {
				return StubServer.reply(0, "评论内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("co_id", nextId(s, "dz_reviews", "co_id"));
			c.addProperty("dp_id", str(dp, "dp_id"));
			c.addProperty("user_id", userId);
			c.addProperty("co_content", arg(p, "co_content"));
			c.addProperty("co_time", String.valueOf(System.currentTimeMillis() / 1000));
			c.addProperty("co_target", str(done, "miss_id"));
			s.table("dz_reviews").add(c);
			done.addProperty("miss_pay_state", 4);
			return StubServer.reply(1, null);
		});
	}

	/** Moves a commission on from state `from`, when user_id is the one that `who` names; keeps `field` too. */
	private static JsonObject step(StubServer s, Map<String, String> p, String who, int from, String field) {
		JsonObject m = s.find("dz_missions", "miss_id", arg(p, "miss_id"));
		if (m == null || !str(m, who).equals(arg(p, "user_id"))) {
			return StubServer.reply(0, "您不能操作这个任务");
		}
		if (num(m, "miss_state") != from) {
			return StubServer.reply(0, "任务状态已改变，请刷新");
		}
		if (field != null) {
			m.addProperty(field, arg(p, field));
		}
		m.addProperty("miss_state", from + 1);
		if (from + 1 == 5) {
			m.addProperty("miss_pay_state", 3);
		}
		return StubServer.reply(1, null);
	}

	/** Makes user_id a painter or changes their profile; the answer and the user's record carry the dp_id. */
	private static JsonObject editPainter(StubServer s, Map<String, String> p, boolean xinrui) {
		JsonObject u = user(s, arg(p, "user_id"));
		if (u == null) {
			return StubServer.reply(0, "请先登录");
		}
		if (arg(p, "dp_name").trim().isEmpty() || arg(p, "dp_good_at").isEmpty()) {
			return StubServer.reply(0, "请填写画家名称和擅长类型");
		}
		JsonObject dp = s.find("dz_painters", "user_id", str(u, "user_id"));
		if (dp == null) {
			dp = new JsonObject();
			dp.addProperty("dp_id", nextId(s, "dz_painters", "dp_id"));
			dp.addProperty("user_id", str(u, "user_id"));
			dp.addProperty("dp_score", "1");
			s.table("dz_painters").add(dp);
		}
		dp.addProperty("dp_name", arg(p, "dp_name"));
		dp.addProperty("dp_good_at", arg(p, "dp_good_at"));
		dp.addProperty("dp_info", arg(p, "dp_info"));
		if (xinrui) {
			dp.addProperty("dp_xinrui", "1");
		}
		u.addProperty("dp_id", str(dp, "dp_id"));
		JsonObject o = StubServer.reply(1, null);
		o.addProperty("dp_id", str(dp, "dp_id"));
		return o;
	}

	private static JsonObject essay(StubServer s, JsonObject e, String userId) {
		JsonObject o = e.deepCopy();
		JsonObject u = user(s, str(e, "user_id"));
		String id = str(e, "essay_id");
		o.addProperty("user_nickname", str(u, "user_nickname"));
		o.addProperty("user_head", str(u, "user_head"));
		o.addProperty("user_score", u != null && u.has("user_score") ? str(u, "user_score") : "0");
		o.addProperty("essay_good", String.valueOf(rows(s, "essay_goods", "essay_id", id).size()));
		o.addProperty("essay_comment", String.valueOf(rows(s, "essay_comments", "essay_id", id).size()));
		o.addProperty("essay_good_check", liked(s, id, userId) != null ? 1 : 0);
		return o;
	}

	private static JsonObject mission(StubServer s, JsonObject m) {
		JsonObject o = m.deepCopy();
		JsonObject u = user(s, str(m, "miss_user_id"));
		o.addProperty("user_head", str(u, "user_head"));
		o.addProperty("user_nickname", str(u, "user_nickname"));
		o.addProperty("user_tel", str(u, "user_tel"));
		return o;
	}

	private static JsonObject missions(StubServer s, List<JsonObject> rows) {
		JsonArray info = new JsonArray();
		for (JsonObject m : rows) {
			info.add(mission(s, m));
		}
		return StubServer.list(info);
	}

	private static JsonArray begs(StubServer s, String missId) {
		JsonArray a = new JsonArray();
		for (JsonObject c : rows(s, "dz_begs", "miss_id", missId)) {
			JsonObject o = c.deepCopy();
			JsonObject u = user(s, str(c, "user_id"));
			o.addProperty("co_type", "dz");
			o.addProperty("co_target", missId);
			o.addProperty("user_head", str(u, "user_head"));
			o.addProperty("user_nickname", str(u, "user_nickname"));
			a.add(o);
		}
		return a;
	}

	private static JsonObject painter(StubServer s, JsonObject dp) {
		JsonObject o = dp.deepCopy();
		JsonObject u = user(s, str(dp, "user_id"));
		o.addProperty("user_head", str(u, "user_head"));
		o.addProperty("user_nickname", str(u, "user_nickname"));
		JsonArray img = new JsonArray();
		for (JsonObject i : rows(s, "dz_images", "dp_id", str(dp, "dp_id"))) {
			img.add(i);
		}
		o.add("img", img);
		return o;
	}

	private static JsonObject beg(StubServer s, String missId, String userId) {
		for (JsonObject c : rows(s, "dz_begs", "miss_id", missId)) {
			if (str(c, "user_id").equals(userId)) {
				return c;
			}
		}
		return null;
	}

	private static JsonObject liked(StubServer s, String essayId, String userId) {
		for (JsonObject g : rows(s, "essay_goods", "essay_id", essayId)) {
			if (str(g, "user_id").equals(userId)) {
				return g;
			}
		}
		return null;
	}

	private static JsonObject user(StubServer s, String userId) {
		return userId.isEmpty() ? null : s.find("users", "user_id", userId);
	}

	private static List<JsonObject> rows(StubServer s, String table, String field, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : s.table(table)) {
			if (str(o, field).equals(value)) {
				rows.add(o);
			}
		}
		return rows;
	}

	private static List<JsonObject> latest(List<JsonObject> missions) {
		List<JsonObject> rows = new ArrayList<JsonObject>(missions);
		rows.sort((a, b) -> Long.compare(num(b, "miss_id"), num(a, "miss_id")));
		return rows;
	}

	/** The page page_num (from 0) of PAGE rows. */
	private static List<JsonObject> page(List<JsonObject> rows, Map<String, String> p) {
		int page;
		try {
			page = Integer.parseInt(arg(p, "page_num"));
		} catch (NumberFormatException e) {
			page = 0;
		}
		int from = Math.min(rows.size(), Math.max(0, page) * PAGE);
		return rows.subList(from, Math.min(rows.size(), from + PAGE));
	}

	private static String nextId(StubServer s, String table, String field) {
		long max = 0;
		for (JsonObject o : s.table(table)) {
			max = Math.max(max, num(o, field));
		}
		return String.valueOf(max + 1);
	}

	/** A budget as the app shows it: whole yuan, "0" when none is given (negotiable). */
	private static String price(String text) {
		try {
			return String.valueOf(Math.max(0, (long) Double.parseDouble(text)));
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	private static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	private static String arg(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v;
	}


	private static long num(JsonObject o, String field) {
		try {
			return Long.parseLong(str(o, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
