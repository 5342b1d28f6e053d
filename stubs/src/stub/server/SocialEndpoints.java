// Stand-in for the app's server: the paths of shares, profiles, follows and groups, computed from StubServer's records.
// Pictures that a share carries inline (data URLs) are kept by StubServer and served under /upload/.
package stub.server;

import static stub.server.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

class SocialEndpoints {

	static final int PAGE = 10;

	static void register(final StubServer s) {
		// The square: every share, newest first.
		s.on("/Share/share_info_random", p -> feed(s, p, null));
		// The shares of the users that user_id follows.
		s.on("/Share/share_info_user_care", p -> {
			List<String> followed = new ArrayList<String>();
			for (JsonObject f : s.table("follows")) {
				if (str(f, "user_id").equals(p.get("user_id"))) {
					followed.add(str(f, "friend_id"));
				}
			}
			return feed(s, p, followed);
		});
		// One author's shares: here user_id is the author.
		s.on("/Share/share_info_user_id", p -> {
			List<String> author = new ArrayList<String>();
			author.add(String.valueOf(p.get("user_id")));
			return feed(s, p, author);
		});
		s.on("/Share/share_info_share_id", p -> {
			JsonObject share = s.find("shares", "share_id", String.valueOf(p.get("share_id")));
			if (share == null) {
				JsonObject work = WorkEndpoints.workShare(s, p.get("share_id"), p.get("user_id"));
				if (work == null) {
					return StubServer.reply(0, "分享不存在");
				}
				JsonObject o = StubServer.reply(1, null);
				o.add("info", work);
				return o;
			}
			JsonObject o = StubServer.reply(1, null);
			o.add("info", shareOut(s, share, p.get("user_id")));
			return o;
		});
		s.on("/Share/share_good_user_info", p -> {
			JsonArray info = new JsonArray();
			List<JsonObject> goods = rows(s, "share_goods", "share_id", p.get("share_id"));
			for (int i = goods.size() - 1; i >= 0; i--) {
				JsonObject o = new JsonObject();
				o.add("user_id", goods.get(i).get("user_id"));
				o.add("share_good_time", goods.get(i).get("share_good_time"));
				o.addProperty("user_head", str(user(s, str(goods.get(i), "user_id")), "user_head"));
				info.add(o);
			}
			return StubServer.list(info);
		});
		// Comments newest first, a page at a time.
		s.on("/Share/share_comment_info", p -> {
			List<JsonObject> all = rows(s, "share_comments", "share_id", p.get("share_id"));
			JsonArray info = new JsonArray();
			int from = page(p) * PAGE;
			for (int i = all.size() - 1 - from; i >= 0 && i > all.size() - 1 - from - PAGE; i--) {
				JsonObject o = all.get(i).deepCopy();
				o.addProperty("user_head", str(user(s, str(o, "user_id")), "user_head"));
				info.add(o);
			}
			return StubServer.list(info);
		});
		// share_image is a JSON string {"list":[{"share_image":url or data URL}]}; data URLs are stored and served.
		s.on("/Share/share_publish", p -> {
			if (user(s, p.get("user_id")) == null) {
				return StubServer.reply(0, "请先登录");
			}
			JsonArray images = new JsonArray();
			try {
				if (p.get("share_image") != null && !p.get("share_image").isEmpty()) {
					for (JsonElement e : JsonParser.parseString(p.get("share_image")).getAsJsonObject().getAsJsonArray("list")) {
						JsonObject img = new JsonObject();
						img.addProperty("share_image", storePicture(s, str(e.getAsJsonObject(), "share_image")));
						images.add(img);
					}
				}
			} catch (Exception e) {
				return StubServer.reply(0, "图片格式不对");
			}
			String content = p.get("share_content") == null ? "" : p.get("share_content").trim();
			if (content.isEmpty() && images.size() == 0) {
				return StubServer.reply(0, "分享内容不能为空");
			}
			JsonObject share = newShare(s, p.get("user_id"), 0, content);
			share.add("share_image", images);
			return StubServer.reply(1, null);
		});
		s.on("/Share/share_publish_comment", p -> {
			JsonObject share = s.find("shares", "share_id", String.valueOf(p.get("share_id")));
			String content = p.get("share_comment_content") == null ? "" : p.get("share_comment_content").trim();
			if (share == null || user(s, p.get("user_id")) == null) {
				return StubServer.reply(0, "评论失败");
			}
			if (content.isEmpty()) {
				return StubServer.reply(0, "评论内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("share_comment_id", String.valueOf(nextId(s, "share_comments", "share_comment_id", 7800)));
			c.addProperty("share_id", str(share, "share_id"));
			c.addProperty("user_id", p.get("user_id"));
			c.addProperty("share_comment_content", content);
			c.addProperty("share_comment_time", now());
			s.table("share_comments").add(c);
			news(s, "comment", share, p.get("user_id"));
			return StubServer.reply(1, null);
		});
		s.on("/Share/share_good", p -> {
			JsonObject share = s.find("shares", "share_id", String.valueOf(p.get("share_id")));
			if (share == null || user(s, p.get("user_id")) == null) {
				return StubServer.reply(0, "点赞失败");
			}
			if (liked(s, str(share, "share_id"), p.get("user_id")) != null) {
				return StubServer.reply(0, "您已经赞过了");
			}
			JsonObject g = new JsonObject();
			g.addProperty("share_id", str(share, "share_id"));
			g.addProperty("user_id", p.get("user_id"));
			g.addProperty("share_good_time", now());
			s.table("share_goods").add(g);
			news(s, "good", share, p.get("user_id"));
			return StubServer.reply(1, null);
		});
		s.on("/Share/share_good_cancel", p -> {
			JsonObject g = liked(s, String.valueOf(p.get("share_id")), p.get("user_id"));
			if (g == null) {
				return StubServer.reply(0, "您还没有赞过");
			}
			s.table("share_goods").remove(g);
			s.table("share_news").removeIf(n -> str(n, "kind").equals("good") && str(n, "share_id").equals(str(g, "share_id"))
					&& str(n, "user_id").equals(str(g, "user_id")));
			return StubServer.reply(1, null);
		});
		// A forward is a new share of type 10 with the note as its text and the original text as its resource.
		s.on("/Share/share_transmit", p -> {
			JsonObject share = s.find("shares", "share_id", String.valueOf(p.get("share_id")));
			if (share == null || user(s, p.get("user_id")) == null) {
				return StubServer.reply(0, "转发失败");
			}
			if (transmitted(s, share, p.get("user_id"))) {
				return StubServer.reply(0, "不能再转发该分享");
			}
			JsonObject f = newShare(s, p.get("user_id"), 10, p.get("share_content") == null ? "" : p.get("share_content"));
			f.addProperty("resource_id", str(share, "share_id"));
			f.addProperty("share_content_resource", str(share, "share_content"));
			f.add("share_image", share.has("share_image") ? share.get("share_image").deepCopy() : new JsonArray());
			news(s, "transmit", share, p.get("user_id"));
			return StubServer.reply(1, null);
		});
		// The unread events on user_id's shares, in three groups.
		s.on("/Share/share_remind", p -> {
			JsonObject info = new JsonObject();
			for (String kind : new String[] { "transmit", "good", "comment" }) {
				JsonArray details = new JsonArray();
				for (JsonObject n : s.table("share_news")) {
					if (str(n, "kind").equals(kind) && str(n, "owner_id").equals(p.get("user_id"))) {
						JsonObject share = s.find("shares", "share_id", str(n, "share_id"));
						JsonObject actor = user(s, str(n, "user_id"));
						JsonObject d = new JsonObject();
						d.addProperty("share_" + kind + "_time", str(n, "time"));
						d.addProperty("share_id", str(n, "share_id"));
						d.addProperty("share_image", firstImage(share));
						d.addProperty("share_type", share == null ? "0" : str(share, "share_type"));
						d.addProperty("user_id", str(n, "user_id"));
						d.addProperty("user_head", str(actor, "user_head"));
						d.addProperty("user_nickname", str(actor, "user_nickname"));
						details.add(d);
					}
				}
				JsonObject group = new JsonObject();
				group.addProperty("totals", details.size());
				group.add("details", details);
				info.add(kind, group);
			}
			JsonObject o = StubServer.reply(1, null);
			o.add("info", info);
			return o;
		});
		s.on("/Share/share_empty", p -> {
			if (user(s, p.get("user_id")) == null) {
				return StubServer.reply(0, "请先登录");
			}
			s.table("share_news").removeIf(n -> str(n, "owner_id").equals(p.get("user_id")));
			return StubServer.reply(1, null);
		});
		s.on("/Share/share_empty_share_id", p -> {
			s.table("share_news").removeIf(n -> str(n, "owner_id").equals(p.get("user_id"))
					&& str(n, "share_id").equals(p.get("share_id")));
			return StubServer.reply(1, null);
		});
		s.on("/User/user_info", p -> {
			JsonObject u = user(s, p.get("user_id"));
			if (u == null) {
				return StubServer.reply(0, "用户不存在");
			}
			JsonObject gallery = s.find("galleries", "user_id", str(u, "user_id"));
			JsonObject info = new JsonObject();
			for (String f : new String[] { "user_head", "user_nickname", "user_sex", "user_explain", "user_sign", "user_editor" }) {
				info.addProperty(f, str(u, f));
			}
			info.addProperty("user_type", gallery != null ? "1" : u.has("user_type") ? str(u, "user_type") : "0");
			info.addProperty("hl_id", gallery == null ? "0" : str(gallery, "hl_id"));
			info.addProperty("hl_name", gallery == null ? "" : str(gallery, "hl_name"));
			info.addProperty("user_score", u.has("user_score") ? str(u, "user_score") : "0");
			info.addProperty("user_level", u.has("user_level") ? u.get("user_level").getAsInt() : 1);
			info.addProperty("is_friend", follow(s, p.get("self_id"), str(u, "user_id")) != null ? 1 : 0);
			JsonArray latest = new JsonArray();
			for (JsonObject share : newestFirst(s)) {
				if (str(share, "user_id").equals(str(u, "user_id")) && !firstImage(share).isEmpty() && latest.size() < 3) {
					JsonObject img = new JsonObject();
					img.addProperty("share_image", firstImage(share));
					latest.add(img);
				}
			}
			info.add("list", latest);
			JsonObject o = StubServer.reply(1, null);
			o.add("info", info);
			return o;
		});
		s.on("/Care/add_care", p -> {
			String me = p.get("user_id"), friend = p.get("friend_id");
			if (user(s, me) == null || user(s, friend) == null) {
				return StubServer.reply(0, "用户不存在");
			}
			if (me.equals(friend)) {
				return StubServer.reply(0, "不能关注自己");
			}
			if (follow(s, me, friend) != null) {
				return StubServer.reply(2, "您已经关注过该用户");
			}
			JsonObject f = new JsonObject();
			f.addProperty("user_id", me);
			f.addProperty("friend_id", friend);
			s.table("follows").add(f);
			return StubServer.reply(1, null);
		});
		s.on("/Care/cancel_care", p -> {
			JsonObject f = follow(s, p.get("user_id"), p.get("friend_id"));
			if (f == null) {
				return StubServer.reply(0, "您还没有关注该用户");
			}
			s.table("follows").remove(f);
			return StubServer.reply(1, null);
		});
		s.on("/Care/user_care_list", p -> careList(s, p.get("user_id"), "user_id", "friend_id"));
		s.on("/Care/user_fans_list", p -> careList(s, p.get("user_id"), "friend_id", "user_id"));
		// Users whom user_id does not follow yet, not user_id.
		s.on("/User/user_friend_recommend", p -> {
			JsonArray info = new JsonArray();
			for (JsonObject u : s.table("users")) {
				String id = str(u, "user_id");
				if (!id.equals(p.get("user_id")) && follow(s, p.get("user_id"), id) == null && info.size() < PAGE) {
					info.add(friend(s, u));
				}
			}
			return friends(info);
		});
		// key: a part of a nickname, or phone numbers separated by commas.
		s.on("/User/user_friend_search", p -> {
			String key = p.get("key") == null ? "" : p.get("key").trim();
			if (key.isEmpty()) {
				JsonObject o = StubServer.reply(0, null);
				o.addProperty("result_message", "请输入查找关键字");
				return o;
			}
			JsonArray info = new JsonArray();
			for (JsonObject u : s.table("users")) {
				boolean match = str(u, "user_nickname").contains(key);
				for (String tel : key.split(",")) {
					String digits = tel.replaceAll("[^0-9]", "");
					match |= !digits.isEmpty() && digits.equals(str(u, "user_tel"));
				}
				if (match) {
					info.add(friend(s, u));
				}
			}
			return friends(info);
		});
		s.on("/group/group_details_list", p -> {
			JsonArray info = new JsonArray();
			for (String id : String.valueOf(p.get("hx_group_id")).split(",")) {
				JsonObject g = s.find("groups", "hx_group_id", id);
				if (g != null) {
					info.add(g);
				}
			}
			return StubServer.list(info);
		});
		s.on("/group/group_list", p -> {
			JsonArray info = new JsonArray();
			List<JsonObject> all = s.table("groups");
			for (int i = page(p) * PAGE; i < all.size() && info.size() < PAGE; i++) {
				info.add(all.get(i));
			}
			return StubServer.list(info);
		});
		s.on("/group/group_search_list", p -> {
			JsonArray info = new JsonArray();
			String key = p.get("key") == null ? "" : p.get("key").trim();
			for (JsonObject g : s.table("groups")) {
				if (!key.isEmpty() && str(g, "group_name").contains(key)) {
					info.add(g);
				}
			}
			return StubServer.list(info);
		});
		s.on("/group/add_group", p -> {
			String name = p.get("group_name") == null ? "" : p.get("group_name").trim();
			if (user(s, p.get("user_id")) == null || p.get("hx_group_id") == null || p.get("hx_group_id").isEmpty()) {
				return StubServer.reply(0, "创建群聊失败");
			}
			if (name.isEmpty()) {
				return StubServer.reply(0, "群名称不能为空");
			}
			if (s.find("groups", "hx_group_id", p.get("hx_group_id")) != null) {
				return StubServer.reply(0, "该群已存在");
			}
			JsonObject g = new JsonObject();
			g.addProperty("group_id", String.valueOf(nextId(s, "groups", "group_id", 7200)));
			g.addProperty("hx_group_id", p.get("hx_group_id"));
			g.addProperty("group_name", name);
			g.addProperty("group_info", p.get("group_info") == null ? "" : p.get("group_info"));
			g.addProperty("group_img", "");
			g.addProperty("user_id", p.get("user_id"));
			s.table("groups").add(g);
			return StubServer.reply(1, null);
		});
	}

	/** A page of shares, newest first, of the given authors (all when null), as user_id sees them. */
	private static JsonObject feed(StubServer s, Map<String, String> p, List<String> authors) {
		JsonArray info = new JsonArray();
		int skip = page(p) * PAGE;
		for (JsonObject share : newestFirst(s)) {
			if (authors == null || authors.contains(str(share, "user_id"))) {
				if (skip-- <= 0 && info.size() < PAGE) {
					info.add(shareOut(s, share, p.get("user_id")));
				}
			}
		}
		return StubServer.list(info);
	}

	private static List<JsonObject> newestFirst(StubServer s) {
		List<JsonObject> all = new ArrayList<JsonObject>(s.table("shares"));
		all.sort((a, b) -> Long.compare(b.get("sharetime").getAsLong(), a.get("sharetime").getAsLong()));
		return all;
	}

	/** A share with its author, counts and what the viewer has done with it. */
	private static JsonObject shareOut(StubServer s, JsonObject share, String viewer) {
		JsonObject o = share.deepCopy();
		JsonObject author = user(s, str(share, "user_id"));
		String id = str(share, "share_id");
		o.addProperty("user_nickname", str(author, "user_nickname"));
		o.addProperty("user_head", str(author, "user_head"));
		o.addProperty("user_level", author != null && author.has("user_level") ? author.get("user_level").getAsInt() : 1);
		if (!o.has("share_image")) {
			o.add("share_image", new JsonArray());
		}
		o.addProperty("share_image_total", o.getAsJsonArray("share_image").size());
		o.addProperty("share_good", rows(s, "share_goods", "share_id", id).size());
		o.addProperty("share_comment", rows(s, "share_comments", "share_id", id).size());
		o.addProperty("share_transmit", rows(s, "shares", "resource_id", id).size());
		o.addProperty("good", liked(s, id, viewer) != null ? 1 : 0);
		o.addProperty("transmit", transmitted(s, share, viewer) ? 1 : 0);
		return o;
	}

	/** A forward may not be forwarded again, nor a share twice by one user. */
	private static boolean transmitted(StubServer s, JsonObject share, String viewer) {
		if (share.get("share_type").getAsInt() == 10) {
			return true;
		}
		for (JsonObject f : rows(s, "shares", "resource_id", str(share, "share_id"))) {
			if (str(f, "user_id").equals(viewer)) {
				return true;
			}
		}
		return false;
	}

	private static JsonObject newShare(StubServer s, String userId, int type, String content) {
		JsonObject share = new JsonObject();
		share.addProperty("share_id", String.valueOf(nextId(s, "shares", "share_id", 7000)));
		share.addProperty("user_id", userId);
		share.addProperty("sharetime", String.valueOf(System.currentTimeMillis() / 1000));
		share.addProperty("share_type", type);
		share.addProperty("share_content", content);
		s.table("shares").add(share);
		return share;
	}

	/** An unread event for the share's owner; the owner's own acts make none. */
	private static void news(StubServer s, String kind, JsonObject share, String actor) {
		if (str(share, "user_id").equals(actor)) {
			return;
		}
		JsonObject n = new JsonObject();
		n.addProperty("kind", kind);
		n.addProperty("owner_id", str(share, "user_id"));
		n.addProperty("user_id", actor);
		n.addProperty("share_id", str(share, "share_id"));
		n.addProperty("time", now());
		s.table("share_news").add(n);
	}

	private static JsonObject careList(StubServer s, String userId, String mine, String other) {
		JsonArray info = new JsonArray();
		for (JsonObject f : rows(s, "follows", mine, userId)) {
			JsonObject u = user(s, str(f, other));
			if (u != null) {
				JsonObject o = new JsonObject();
				o.addProperty("user_id", str(u, "user_id"));
				o.addProperty("user_nickname", str(u, "user_nickname"));
				o.addProperty("user_head", str(u, "user_head"));
				o.addProperty("user_type", s.find("galleries", "user_id", str(u, "user_id")) != null ? "1" : "0");
				info.add(o);
			}
		}
		return StubServer.list(info);
	}

	private static JsonObject friend(StubServer s, JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("user_id", str(u, "user_id"));
		o.addProperty("user_name", u.has("user_name") ? str(u, "user_name") : str(u, "user_tel"));
		o.addProperty("user_nickname", str(u, "user_nickname"));
		o.addProperty("user_head", str(u, "user_head"));
		o.addProperty("user_type", s.find("galleries", "user_id", str(u, "user_id")) != null ? "1" : "0");
		return o;
	}

	private static JsonObject friends(JsonArray info) {
		if (info.size() == 0) {
			JsonObject o = StubServer.reply(0, null);
			o.addProperty("result_message", "没有找到相关用户");
			return o;
		}
		return StubServer.list(info);
	}

	private static JsonObject follow(StubServer s, String me, String friend) {
		for (JsonObject f : s.table("follows")) {
			if (str(f, "user_id").equals(me) && str(f, "friend_id").equals(friend)) {
				return f;
			}
		}
		return null;
	}

	private static JsonObject liked(StubServer s, String shareId, String userId) {
		for (JsonObject g : rows(s, "share_goods", "share_id", shareId)) {
			if (str(g, "user_id").equals(userId)) {
				return g;
			}
		}
		return null;
	}

	private static JsonObject user(StubServer s, String id) {
		return id == null ? null : s.find("users", "user_id", id);
	}

	private static List<JsonObject> rows(StubServer s, String table, String field, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : s.table(table)) {
			if (str(row, field).equals(value)) {
				out.add(row);
			}
		}
		return out;
	}

	private static String firstImage(JsonObject share) {
		if (share == null || !share.has("share_image") || share.getAsJsonArray("share_image").size() == 0) {
			return "";
		}
		return str(share.getAsJsonArray("share_image").get(0).getAsJsonObject(), "share_image");
	}


	private static int page(Map<String, String> p) {
		try {
			return Math.max(0, Integer.parseInt(p.get("page_num")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long nextId(StubServer s, String table, String field, long from) {
		long max = from;
		for (JsonObject row : s.table(table)) {
			try {
				max = Math.max(max, Long.parseLong(str(row, field)));
			} catch (NumberFormatException e) {
				// ids of other forms are not counted
			}
		}
		return max + 1;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Keeps a picture sent as a data URL and answers the URL it is served at; other values stay as they are. */
	static String storePicture(StubServer s, String value) {
		if (!value.startsWith("data:")) {
			return value;
		}
		return s.upload(Base64.getDecoder().decode(value.substring(value.indexOf(',') + 1)));
	}
}
