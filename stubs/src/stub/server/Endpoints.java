// Stand-in for the app's server: one handler per path that GetCommand builds, computed from StubServer's records.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class Endpoints {

	static void register(final StubServer s) {
		WorkEndpoints.register(s);
		AccountEndpoints.register(s);
		GalleryEndpoints.register(s);
		ManageEndpoints.register(s);
		AuctionEndpoints.register(s);
		OrderEndpoints.register(s);
		WalletEndpoints.register(s);
		SocialEndpoints.register(s);
		EssayEndpoints.register(s);
		// The lots on auction now, with their works; hl_pp_sz "古玩" asks for the antiques, else the rest.
		s.on("/gallery/front_page", p -> {
			boolean guwan = "古玩".equals(p.get("hl_pp_sz"));
			long now = System.currentTimeMillis() / 1000;
			JsonArray info = new JsonArray();
			for (JsonObject lot : s.table("lots")) {
				JsonObject work = s.find("works", "hl_pp_id", lot.get("hl_pp_id").getAsString());
				if (!listed(lot) || lot.get("pp_starttime").getAsLong() > now || lot.get("pp_stoptime").getAsLong() <= now
						|| guwan != "古玩".equals(work.get("hl_pp_sz").getAsString())) {
					continue;
				}
				JsonObject o = new JsonObject();
				o.add("pp_id", lot.get("pp_id"));
				o.add("pp_starttime", lot.get("pp_starttime"));
				o.add("pp_stoptime", lot.get("pp_stoptime"));
				o.add("pp_hl_pp_id", work.get("hl_pp_id"));
				o.add("hl_pp_name", work.get("hl_pp_name"));
				o.add("editor_id", work.get("editor_id"));
				o.add("editor_name", work.get("editor_name"));
				o.add("hl_pp_quick_view", work.get("hl_pp_quick_view"));
				o.addProperty("latest_price", latestPrice(s, lot));
				info.add(o);
			}
			return StubServer.list(info);
		});
		s.on("/Login/cid_update", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null) {
				return StubServer.reply(0, "用户不存在");
			}
			user.addProperty("cid", p.get("cid"));
			return StubServer.reply(1, null);
		});
		s.on("/bug/Bug_info", p -> {
			JsonObject bug = new JsonObject();
			bug.addProperty("user_id", p.get("user_id"));
			bug.addProperty("bug_info", p.get("bug_info"));
			s.table("bugs").add(bug);
			return StubServer.reply(1, null);
		});
	}

	/** Whether a lot is on the public lists: not withdrawn or kept as a draft by its shop. */
	static boolean listed(JsonObject lot) {
		return !(lot.has("hidden") && lot.get("hidden").getAsInt() == 1 || lot.has("draft") && lot.get("draft").getAsInt() == 1);
	}

	/** The highest bid on a lot, or its starting price while it has none. */
	static String latestPrice(StubServer s, JsonObject lot) {
		double price = lot.get("pp_start_price").getAsDouble();
		for (JsonObject bid : s.table("bids")) {
			if (bid.get("pp_id").equals(lot.get("pp_id"))) {
				price = Math.max(price, bid.get("price").getAsDouble());
			}
		}
		return String.format("%.2f", price);
	}
}
