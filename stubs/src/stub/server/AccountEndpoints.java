// Stand-in for the app's server: the paths of the account area, computed from StubServer's records.
//
// Users are the `users` rows (user_id, user_tel, user_nickname, user_password = the md5 that the app sends;
// a Weixin user has unionid/openid and a server-made token as user_password). The SMS service is the table
// `codes` (user_tel, code): /Login/send_message_code puts a new code there instead of texting it.
// Follows are the table `follows` (user_id follows friend_id). The wallet fields on `users` are those of
// WalletEndpoints (p_state, p_id, p_left, p_froze, p_p); a withdrawal writes a `wallet_io` row (io_state 10).
package stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

class AccountEndpoints {

	private static final Random RANDOM = new Random();
	/** The text fields of a user that the app reads, with what they read as while unset. */
	private static final String[][] TEXTS = { { "user_tel", "" }, { "user_name", "" }, { "user_state", "0" },
			{ "user_type", "0" }, { "user_score", "0" }, { "dp_id", "0" }, { "p_id", "0" },
			{ "user_head", "" }, { "p_left", "0.00" }, { "user_sex", "" }, { "user_birth", "" },
			{ "user_province", "" }, { "user_city", "" }, { "user_distrcts", "" }, { "user_sign", "" },
			{ "user_explain", "" }, { "user_editor", "" }, { "user_likes", "" } };
	/** The fields that /Login/edit_<field> sets, one each. */
	private static final String[] EDITS = { "user_nickname", "user_sign", "user_tel", "user_explain", "user_editor",
			"user_likes" };
	/** The fields that /Login/edit_info sets together. */
	private static final String[] DETAILS = { "user_sex", "user_birth", "user_province", "user_city", "user_distrcts" };

	static void register(final StubServer s) {
		s.on("/Login/send_message_code", p -> {
			String tel = p.get("user_tel");
			if (tel == null || !tel.matches("1\\d{10}")) {
				return StubServer.reply(0, "请输入正确的手机号码！");
			}
			JsonObject code = s.find("codes", "user_tel", tel);
			if (code == null) {
				code = new JsonObject();
				code.addProperty("user_tel", tel);
				s.table("codes").add(code);
			}
			code.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
			return StubServer.reply(1, null);
		});
		s.on("/Login/registration", p -> {
			if (!codeMatches(s, p)) {
				return StubServer.reply(0, "验证码错误");
			}
			if (s.find("users", "user_tel", p.get("user_tel")) != null) {
				return StubServer.reply(0, "该手机号码已注册");
			}
			JsonObject user = newUser(s);
			user.addProperty("user_tel", p.get("user_tel"));
			user.addProperty("user_password", p.get("user_password"));
			user.addProperty("user_nickname", p.get("user_nickname"));
			JsonObject o = StubServer.reply(1, null);
			o.add("user_id", user.get("user_id"));
			return o;
		});
		s.on("/Login/login", p -> {
			JsonObject user = s.find("users", "user_tel", String.valueOf(p.get("user_tel")));
			if (user == null || !user.get("user_password").getAsString().equals(p.get("user_password"))) {
				JsonObject info = new JsonObject();
				info.addProperty("info", "用户名或密码错误");
				JsonObject o = StubServer.reply(0, null);
				o.add("info", info);
				return o;
			}
			return loggedIn(s, user);
		});
		// The Weixin account is known by its unionid: the first sign-in makes the user, with a token for a password.
		s.on("/Login/login_weixin", p -> {
			String unionid = p.get("unionid");
			if (unionid == null || unionid.isEmpty()) {
				JsonObject o = StubServer.reply(0, null);
				o.addProperty("message", "微信授权信息不完整");
				return o;
			}
			JsonObject user = s.find("users", "unionid", unionid);
			if (user == null) {
				user = newUser(s);
				user.addProperty("unionid", unionid);
				user.addProperty("user_password", UUID.randomUUID().toString().replace("-", ""));
				for (String f : new String[] { "openid", "user_nickname", "user_sex", "user_province", "user_city",
						"user_head" }) {
					user.addProperty(f, p.get(f) == null ? "" : p.get(f));
				}
			}
			return loggedIn(s, user);
		});
		s.on("/Login/user_info", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null) {
				return StubServer.reply(0, "用户不存在");
			}
			JsonObject o = StubServer.reply(1, null);
			o.add("info", profile(s, user));
			return o;
		});
		s.on("/Login/edit_info", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null) {
				return StubServer.reply(0, "用户不存在");
			}
			for (String f : DETAILS) {
				if (p.get(f) != null) {
					user.addProperty(f, p.get(f));
				}
			}
			return StubServer.reply(1, "保存成功");
		});
		for (final String field : EDITS) {
			s.on("/Login/edit_" + field, p -> {
				JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
				if (user == null) {
					return StubServer.reply(0, "用户不存在");
				}
				if (p.get(field) == null) {
					return StubServer.reply(0, "内容不能为空");
				}
				user.addProperty(field, p.get(field));
				return StubServer.reply(1, "保存成功");
			});
		}
		s.on("/Login/change_password", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null) {
				return StubServer.reply(0, "用户不存在");
			}
			if (!user.get("user_password").getAsString().equals(p.get("old_password"))) {
				return StubServer.reply(0, "原密码错误");
			}
			user.addProperty("user_password", p.get("new_password"));
			return StubServer.reply(1, "修改成功");
		});
		s.on("/Login/forget_password", p -> {
			if (!codeMatches(s, p)) {
				return StubServer.reply(0, "验证码错误");
			}
			JsonObject user = s.find("users", "user_tel", p.get("user_tel"));
			if (user == null) {
				return StubServer.reply(0, "该手机号码尚未注册");
			}
			user.addProperty("user_password", p.get("user_password"));
			return StubServer.reply(1, "重置成功");
		});
		s.on("/Login/update_phone", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null) {
				return StubServer.reply(0, "用户不存在");
			}
			if (!codeMatches(s, p)) {
				return StubServer.reply(0, "验证码错误");
			}
			JsonObject other = s.find("users", "user_tel", p.get("user_tel"));
			if (other != null && other != user) {
				return StubServer.reply(0, "该手机号码已被绑定");
			}
			user.addProperty("user_tel", p.get("user_tel"));
			return StubServer.reply(1, "绑定成功");
		});
		// count_friend: the user's fans (who follow the user); count_my_friend: whom the user follows.
		s.on("/Care/care_count", p -> {
			String id = String.valueOf(p.get("user_id"));
			int fans = 0;
			int follows = 0;
			for (JsonObject f : s.table("follows")) {
				fans += f.get("friend_id").getAsString().equals(id) ? 1 : 0;
				follows += f.get("user_id").getAsString().equals(id) ? 1 : 0;
			}
			JsonObject o = StubServer.reply(1, null);
			o.addProperty("count_friend", String.valueOf(fans));
			o.addProperty("count_my_friend", String.valueOf(follows));
			return o;
		});
		// Withdrawal: the amount p_num leaves the balance and waits, frozen, until it is paid out.
		s.on("/parse/parse_pop", p -> {
			JsonObject user = s.find("users", "user_id", String.valueOf(p.get("user_id")));
			if (user == null || !user.has("p_state") || user.get("p_state").getAsInt() != 1) {
				return StubServer.reply(0, "您还没有开通钱包");
			}
			if (!user.get("p_p").getAsString().equals(p.get("p_p"))) {
				return StubServer.reply(0, "支付密码错误");
			}
			double amount;
			try {
				amount = Double.parseDouble(p.get("p_num"));
			} catch (Exception e) {
				amount = 0;
			}
			double left = user.get("p_left").getAsDouble();
			if (!(amount >= 0.01)) {
				return StubServer.reply(0, "请输入正确的提现金额");
			}
			if (amount > left + 0.000001) {
				return StubServer.reply(0, "余额不足");
			}
			user.addProperty("p_left", money(left - amount));
			user.addProperty("p_froze", money(user.get("p_froze").getAsDouble() + amount));
			JsonObject io = new JsonObject();
			io.addProperty("io_id", String.valueOf(nextId(s, "wallet_io", "io_id")));
			io.addProperty("user_id", user.get("user_id").getAsString());
			io.addProperty("io_state", "10");
			io.addProperty("io_number", money(-amount));
			io.addProperty("io_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.table("wallet_io").add(io);
			return StubServer.reply(1, "提现申请已提交");
		});
	}

	/** True when the code sent to user_tel is message_code; a code serves once. */
	private static boolean codeMatches(StubServer s, java.util.Map<String, String> p) {
		JsonObject code = s.find("codes", "user_tel", String.valueOf(p.get("user_tel")));
		if (code == null || !code.get("code").getAsString().equals(p.get("message_code"))) {
			return false;
		}
		s.table("codes").remove(code);
		return true;
	}

	private static JsonObject newUser(StubServer s) {
		JsonObject user = new JsonObject();
		user.addProperty("user_id", String.valueOf(nextId(s, "users", "user_id")));
		s.table("users").add(user);
		return user;
	}

	private static long nextId(StubServer s, String table, String field) {
		long id = 1;
		for (JsonObject row : s.table(table)) {
			id = Math.max(id, row.get(field).getAsLong() + 1);
		}
		return id;
	}

	/** The user as both login paths answer: every text field set, the level and wallet state as numbers. */
	private static JsonObject loggedIn(StubServer s, JsonObject user) {
		JsonObject info = profile(s, user);
		info.add("user_password", user.get("user_password"));
		info.addProperty("p_state", user.has("p_state") ? user.get("p_state").getAsInt() : 0);
		JsonObject o = StubServer.reply(1, null);
		o.add("info", info);
		return o;
	}

	/** The user's profile; hl_id is the shop that the user owns (galleries.user_id), "0" when none. */
	private static JsonObject profile(StubServer s, JsonObject user) {
		JsonObject info = new JsonObject();
		info.add("user_id", user.get("user_id"));
		info.add("user_nickname", user.get("user_nickname"));
		for (String[] f : TEXTS) {
			info.addProperty(f[0], user.has(f[0]) ? user.get(f[0]).getAsString() : f[1]);
		}
		JsonObject shop = ManageEndpoints.ownGallery(s, StubServer.str(user, "user_id"));
		info.addProperty("hl_id", shop == null ? "0" : StubServer.str(shop, "hl_id"));
		info.addProperty("user_level", user.has("user_level") ? user.get("user_level").getAsInt() : 1);
		return info;
	}

	private static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}
}
