// Stand-in for the app's server: the paths of the work page, the share sheet and chat, computed from StubServer's records.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class WorkEndpoints {

	static void register(final StubServer s) {
		s.on("/Gallery/user_collection_hl_pp", p -> {
			if (user(s, p) == null || s.find("works", "hl_pp_id", String.valueOf(p.get("hl_pp_id"))) == null) {
				return StubServer.reply(0, "收藏失败");
			}
			if (collection(s, p.get("user_id"), p.get("hl_pp_id")) != null) {
				return StubServer.reply(0, "您已经收藏过这件作品");
			}
			JsonObject row = new JsonObject();
			row.addProperty("user_id", p.get("user_id"));
			row.addProperty("type", "hl_pp");
			row.addProperty("id", p.get("hl_pp_id"));
			s.table("collections").add(row);
			return StubServer.reply(1, null);
		});
		s.on("/Gallery/user_collection_hl_pp_cancel", p -> {
			JsonObject row = user(s, p) == null ? null : collection(s, p.get("user_id"), p.get("hl_pp_id"));
			if (row == null) {
				return StubServer.reply(0, "您没有收藏这件作品");
			}
			s.table("collections").remove(row);
			return StubServer.reply(1, null);
		});
		s.on("/user/user_nickname", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			return user == null ? StubServer.reply(0, "用户不存在") : StubServer.reply(1, user.get("user_nickname").getAsString());
		});
		// A share out to another platform earns its user a point.
		s.on("/share/share_out", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null) {
				return StubServer.reply(0, "用户不存在");
			}
			user.addProperty("user_score", (user.has("user_score") ? user.get("user_score").getAsInt() : 0) + 1);
			return StubServer.reply(1, null);
		});
	}

	/**
	 * A work for sale as the work page reads it (shareinfo), with its shop and the user's collection, or null:
	 * /Share/share_info_share_id (SocialEndpoints) answers a work's share_id with it.
	 */
	static JsonObject workShare(StubServer s, String shareId, String userId) {
		JsonObject work = s.find("works", "share_id", String.valueOf(shareId));
		if (work == null) {
			return null;
		}
		JsonObject info = work.deepCopy();
		JsonObject gallery = work.has("hl_id") ? s.find("galleries", "hl_id", work.get("hl_id").getAsString()) : null;
		if (gallery != null) {
			for (String field : new String[] { "hl_name", "hl_location", "hl_locationnum" }) {
				if (gallery.has(field)) {
					info.add(field, gallery.get(field));
				}
			}
			if (!info.has("user_id")) {
				info.add("user_id", gallery.get("user_id"));
			}
		}
		info.addProperty("hl_pp_collection_check", collection(s, userId, work.get("hl_pp_id").getAsString()) == null ? 0 : 1);
		if (!info.has("share_image")) {
			info.add("share_image", ManageEndpoints.images(work, "share_image"));
		}
		info.addProperty("share_pp_url", GalleryEndpoints.shareUrl(s, "hl_pp", work.get("hl_pp_id").getAsString()));
		return info;
	}

	private static JsonObject collection(StubServer s, String userId, String hlPpId) {
		for (JsonObject row : s.table("collections")) {
			if (row.get("type").getAsString().equals("hl_pp") && row.get("user_id").getAsString().equals(userId)
					&& row.get("id").getAsString().equals(hlPpId)) {
				return row;
			}
		}
		return null;
	}

	/** The user of user_id when token is that user's password, as the app sends it; else null. */
	private static JsonObject user(StubServer s, Map<String, String> p) {
		JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
		JsonElement password = user == null ? null : user.get("user_password");
		return password != null && password.getAsString().equals(p.get("token")) ? user : null;
	}
}
