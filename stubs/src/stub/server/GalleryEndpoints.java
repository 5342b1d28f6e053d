// Stand-in for the app's server: the paths of shops and their works, computed from StubServer's records.
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class GalleryEndpoints {

	/** Rows in one page of every paged list. */
	static final int PAGE = 6;

	static void register(final StubServer s) {
		// shops, paged, with their number
		s.on("/Gallery/hl_list", p -> {
			JsonObject o = page(s.table("galleries"), p, GalleryEndpoints::shop);
			o.addProperty("count", String.valueOf(s.table("galleries").size()));
			return o;
		});
		// shops by part of the name, province and city; an empty or absent condition is no condition
		s.on("/Gallery/hl_search_list", p -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject g : s.table("galleries")) {
				if (str(g, "hl_name").contains(arg(p, "hl_name")) && matches(g, "province", arg(p, "province"))
						&& matches(g, "city", arg(p, "city"))) {
					found.add(g);
				}
			}
			return page(found, p, GalleryEndpoints::shop);
		});
		// shop works by part of the name, in one shop when hl_id is given
		s.on("/Gallery/hl_pp_name_search", p -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject w : shopWorks(s)) {
				if (str(w, "hl_pp_name").contains(arg(p, "hl_pp_name")) && matches(w, "hl_id", arg(p, "hl_id"))) {
					found.add(w);
				}
			}
			return page(found, p, w -> work(s, w));
		});
		// shop works by size, price, kind, style and painter
		s.on("/Gallery/hl_pp_all_search_list", p -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			String kind = arg(p, "hl_pp_type1");
			for (JsonObject w : shopWorks(s)) {
				if (within(w, "hl_pp_height", p, "min_height", "max_height")
						&& within(w, "hl_pp_length", p, "min_length", "max_length")
						&& within(w, "hl_pp_sel_price", p, "min_price", "max_price")
						&& matches(w, "hl_pp_type", arg(p, "hl_pp_type"))
						&& (kind.isEmpty() || kind.equals("古玩") == isAntique(w))
						&& str(w, "hl_pp_style").contains(arg(p, "hl_pp_style"))
						&& str(w, "editor_name").contains(arg(p, "editor_name"))) {
					found.add(w);
				}
			}
			return page(found, p, w -> work(s, w));
		});
		// a shop's head: its works, its collectors, whether this user collects it
		s.on("/Gallery/hl_info_brief", p -> {
			JsonObject g = s.find("galleries", "hl_id", arg(p, "hl_id"));
			if (g == null) {
				return StubServer.reply(0, "店铺不存在");
			}
			JsonObject o = shop(g);
			o.addProperty("hl_master_id", str(g, "user_id"));
			o.addProperty("url", shareUrl(s, "hl", str(g, "hl_id")));
			o.addProperty("count", String.valueOf(worksOf(s, str(g, "hl_id")).size()));
			o.addProperty("person_count", String.valueOf(collectors(s, "hl", str(g, "hl_id")).size()));
			o.addProperty("is_collection", collectors(s, "hl", str(g, "hl_id")).contains(arg(p, "user_id")) ? "1" : "0");
			o.addProperty("is_join", str(g, "hl_join_group_id").isEmpty() || str(g, "hl_join_group_id").equals("0") ? "0" : "1");
			JsonObject r = StubServer.reply(1, null);
			r.add("info", o);
			return r;
		});
		// the works the shop recommends
		s.on("/Gallery/hl_pp_recommend", p -> {
			JsonArray info = new JsonArray();
			for (JsonObject w : worksOf(s, arg(p, "hl_id"))) {
				if (str(w, "hl_pp_recommend").equals("1")) {
					info.add(work(s, w));
				}
			}
			return StubServer.list(info);
		});
		// a shop's works, paged
		s.on("/Gallery/hl_pp_list", p -> {
			List<JsonObject> works = worksOf(s, arg(p, "hl_id"));
			JsonObject o = page(works, p, w -> work(s, w));
			o.addProperty("count", works.size());
			return o;
		});
		s.on("/Gallery/hl_collection", p -> {
			String user = arg(p, "user_id");
			if (s.find("users", "user_id", user) == null) {
				return StubServer.reply(0, "请先登录");
			}
			if (s.find("galleries", "hl_id", arg(p, "hl_id")) == null) {
				return StubServer.reply(0, "店铺不存在");
			}
			if (collectors(s, "hl", arg(p, "hl_id")).contains(user)) {
				return StubServer.reply(0, "您已经收藏过该店铺");
			}
			JsonObject c = new JsonObject();
			c.addProperty("user_id", user);
			c.addProperty("type", "hl");
			c.addProperty("id", arg(p, "hl_id"));
			s.table("collections").add(c);
			return StubServer.reply(1, null);
		});
		s.on("/Gallery/hl_collection_cancel", p -> {
			for (JsonObject c : s.table("collections")) {
				if (str(c, "type").equals("hl") && str(c, "id").equals(arg(p, "hl_id"))
						&& str(c, "user_id").equals(arg(p, "user_id"))) {
					s.table("collections").remove(c);
					return StubServer.reply(1, null);
				}
			}
			return StubServer.reply(0, "您没有收藏该店铺");
		});
		// works for sale, by category, with the number on sale and the sales so far; hl_pp_sz "古玩" asks
		// for the antiques, else the paintings, editor_type for the painters of one tab
		s.on("/Gallery/hl_pp_all_list", p -> {
			boolean antiques = arg(p, "hl_pp_sz").equals("古玩");
			List<JsonObject> onSale = new ArrayList<JsonObject>();
			int sold = 0;
			double soldPrice = 0;
			for (JsonObject w : shopWorks(s)) {
				if (isAntique(w) != antiques || !matches(w, "hl_pp_type", arg(p, "hl_pp_type"))
						|| !matches(editorOf(s, w), "editor_type", arg(p, "editor_type"))) {
					continue;
				}
				// 0 on sale, 2 on sale in shares (co-buy), 1 sold; a work at auction (3) is neither
				int state = w.has("hl_pp_state") ? w.get("hl_pp_state").getAsInt() : 0;
				if (state == 0 || state == 2) {
					onSale.add(w);
				} else if (state == 1) {
					sold++;
					soldPrice += number(str(w, "hl_pp_sel_price"));
				}
			}
			JsonObject o = page(onSale, p, w -> work(s, w));
			o.addProperty("count", String.valueOf(onSale.size()));
			o.addProperty("del_count", String.valueOf(sold));
			o.addProperty("del_count_price", String.format("%.2f", soldPrice));
			return o;
		});
		// works by the painters the user likes (user_editor); result 0 while the user names none
		s.on("/gallery/hlpp_guess_youlike", p -> {
			JsonObject user = s.find("users", "user_id", arg(p, "user_id"));
			List<String> liked = user == null || str(user, "user_editor").isEmpty() ? new ArrayList<String>()
					: Arrays.asList(str(user, "user_editor").split(","));
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject w : shopWorks(s)) {
				if (liked.contains(str(w, "editor_name"))) {
					found.add(w);
				}
			}
			JsonObject o = page(found, p, w -> work(s, w));
			o.addProperty("result", liked.isEmpty() ? 0 : 1);
			o.addProperty("count", found.size());
			return o;
		});
		// a shop's introduction
		s.on("/Gallery/hl_info", p -> {
			JsonObject g = s.find("galleries", "hl_id", arg(p, "hl_id"));
			if (g == null) {
				return StubServer.reply(0, "店铺不存在");
			}
			JsonObject o = g.deepCopy();
			JsonObject owner = s.find("users", "user_id", str(g, "user_id"));
			o.addProperty("hl_master_id", str(g, "user_id"));
			o.addProperty("user_score", owner == null || str(owner, "user_score").isEmpty() ? "0" : str(owner, "user_score"));
			JsonObject r = StubServer.reply(1, null);
			r.add("info", o);
			return r;
		});
		s.on("/Gallery/editor_info", p -> {
			JsonObject e = s.find("editors", "editor_id", arg(p, "editor_id"));
			if (e == null) {
				return StubServer.reply(0, "没有该作家");
			}
			JsonObject r = StubServer.reply(1, null);
			r.add("info", e.deepCopy());
			return r;
		});
		// the user's collected shops and works
		s.on("/Care/user_care_hl_list", p -> {
			JsonArray info = new JsonArray();
			for (String id : collected(s, "hl", arg(p, "user_id"))) {
				JsonObject g = s.find("galleries", "hl_id", id);
				if (g != null) {
					info.add(shop(g));
				}
			}
			return StubServer.list(info);
		});
		s.on("/Care/user_care_hl_pp", p -> {
			JsonArray info = new JsonArray();
			for (String id : collected(s, "hl_pp", arg(p, "user_id"))) {
				JsonObject w = s.find("works", "hl_pp_id", id);
				if (w != null) {
					info.add(work(s, w));
				}
			}
			return StubServer.list(info);
		});
	}

	/** One page of the rows, as the list screens read it: page_num counts from 0. */
	static JsonObject page(List<JsonObject> rows, Map<String, String> p,
			java.util.function.Function<JsonObject, JsonObject> shape) {
		int from = (int) number(arg(p, "page_num")) * PAGE;
		JsonArray info = new JsonArray();
		for (int i = from; i < Math.min(rows.size(), from + PAGE); i++) {
			info.add(shape.apply(rows.get(i)));
		}
		return StubServer.list(info);
	}

	/** A shop as the shop lists show it. */
	static JsonObject shop(JsonObject g) {
		JsonObject o = new JsonObject();
		for (String f : new String[] { "hl_id", "hl_name", "hl_img", "hl_editor", "hl_location", "hl_locationnum" }) {
			o.addProperty(f, str(g, f));
		}
		return o;
	}

	/** A work as the work lists show it, with its shop's name and its painter's likes. */
	static JsonObject work(StubServer s, JsonObject w) {
		JsonObject o = w.deepCopy();
		JsonObject g = s.find("galleries", "hl_id", str(w, "hl_id"));
		o.addProperty("hl_name", g == null ? "" : str(g, "hl_name"));
		if (!str(editorOf(s, w), "editor_hot").isEmpty() || !o.has("editor_hot")) {
			o.addProperty("editor_hot", str(editorOf(s, w), "editor_hot").isEmpty() ? "0" : str(editorOf(s, w), "editor_hot"));
		}
		if (!o.has("hl_pp_size")) {
			o.addProperty("hl_pp_size", str(w, "hl_pp_length") + "×" + str(w, "hl_pp_height") + "cm");
		}
		if (!o.has("hl_pp_state")) {
			o.addProperty("hl_pp_state", 0);
		}
		return o;
	}

	/** The works that sit in a shop, less those its owner took off the shelf (sign "1"). */
	static List<JsonObject> shopWorks(StubServer s) {
		List<JsonObject> works = new ArrayList<JsonObject>();
		for (JsonObject w : s.table("works")) {
			if (!str(w, "hl_id").isEmpty() && !str(w, "sign").equals("1")) {
				works.add(w);
			}
		}
		return works;
	}

	static List<JsonObject> worksOf(StubServer s, String hlId) {
		List<JsonObject> works = new ArrayList<JsonObject>();
		for (JsonObject w : shopWorks(s)) {
			if (str(w, "hl_id").equals(hlId)) {
				works.add(w);
			}
		}
		return works;
	}

	static JsonObject editorOf(StubServer s, JsonObject w) {
		JsonObject e = s.find("editors", "editor_id", str(w, "editor_id"));
		return e == null ? new JsonObject() : e;
	}

	static boolean isAntique(JsonObject w) {
		return str(w, "hl_pp_sz").equals("古玩");
	}

	/** The link that shares the thing (type "hl" a shop, "hl_pp" a work) out of the app. */
	static String shareUrl(StubServer s, String type, String id) {
		return s.url + "/Share/" + type + "?" + type + "_id=" + id;
	}

	/** The users who collect the thing (type "hl", "hl_pp" or "tulu"). */
	static List<String> collectors(StubServer s, String type, String id) {
		List<String> users = new ArrayList<String>();
		for (JsonObject c : s.table("collections")) {
			if (str(c, "type").equals(type) && str(c, "id").equals(id)) {
				users.add(str(c, "user_id"));
			}
		}
		return users;
	}

	/** The ids of the things of a type that the user collects, in the order collected. */
	static List<String> collected(StubServer s, String type, String userId) {
		List<String> ids = new ArrayList<String>();
		for (JsonObject c : s.table("collections")) {
			if (str(c, "type").equals(type) && str(c, "user_id").equals(userId)) {
				ids.add(str(c, "id"));
			}
		}
		return ids;
	}

	/** A condition left empty holds for every row. */
	static boolean matches(JsonObject row, String field, String wanted) {
		return wanted.isEmpty() || str(row, field).equals(wanted);
	}

	/** The field lies between the two bounds of the request; an empty bound is no bound. */
	static boolean within(JsonObject row, String field, Map<String, String> p, String min, String max) {
		double v = number(str(row, field));
		return (arg(p, min).isEmpty() || v >= number(arg(p, min))) && (arg(p, max).isEmpty() || v <= number(arg(p, max)));
	}

	static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String arg(Map<String, String> p, String name) {
		String v = p.get(name);
		return v == null ? "" : v.trim();
	}

}
