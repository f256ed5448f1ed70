// Backend stand-in: the account handlers (log in by password, SMS code or WeChat, sessions, registration, passwords, captcha).
package com.belvovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Agents live in "users", managers in "admins"; both log in with phone and password or with the
 * code last sent to the phone. A login opens a session (uid, sid) that later requests carry.
 */
public final class Accounts {
	private Accounts() {
	}

	/** The agent or manager with that phone (or user name), or null. */
	static JsonObject byPhone(Store s, String col, String phone) {
		if (phone == null || phone.isEmpty()) {
			return null;
		}
		JsonObject u = s.find(col, "phone", phone);
		return u != null ? u : s.find(col, "username", phone);
	}

	/** The user as the app reads it: the record without its password, with the counts computed from the store. */
	public static JsonObject userView(Store s, JsonObject u, JsonObject session) {
		JsonObject v = u.deepCopy();
		v.remove("password");
		// User.fromJson reads the bound WeChat openid under "opneid"
		if (u.has("openid")) {
			v.add("opneid", u.get("openid"));
		}
		String id = Store.text(u.get("id"));
		v.addProperty("uid", id);
		if (session != null) {
			v.add("sid", session.get("sid"));
		}
		int baobei = 0;
		int daikan = 0;
		int deal = 0;
		for (JsonObject b : s.all("baobei")) {
			if (id.equals(Store.text(b.get("member_id")))) {
				baobei++;
				if (Store.toLong(b.get("daikan_status")) > 0) {
					daikan++;
				}
				if (Store.toLong(b.get("chengjiao_status")) > 0) {
					deal++;
				}
			}
		}
		double yongjin = 0;
		for (JsonObject y : s.all("yongjin")) {
			if (id.equals(Store.text(y.get("member_id")))) {
				yongjin += Store.toDouble(y.get("zongyongjin"));
			}
		}
		v.addProperty("baobei_num", baobei);
		v.addProperty("daikan_num", daikan);
		v.addProperty("chenjiao_num", deal);
		v.addProperty("yongjin_num", yongjin);
		v.addProperty("collect_num", countMine(s, "favorites", "member_id", id));
		v.addProperty("collect_num1", String.valueOf(countMine(s, "favorites", "member_id", id)));
		v.addProperty("customer_num", countMine(s, "customers", "member_id", id));
		v.addProperty("customer_num1", String.valueOf(countMine(s, "customers", "member_id", id)));
		v.addProperty("referral_num", countMine(s, "referrals", "member_id", id));
		v.addProperty("linkage_number", countMine(s, "linkages", "member_id", id));
		v.addProperty("coupon_num", countMine(s, "coupons", "member_id", id));
		v.addProperty("crowdfunding_num", countMine(s, "crowdfunding_orders", "member_id", id));
		v.addProperty("integral1", Store.text(u.get("integral")));
		int unread = 0;
		for (JsonObject m : s.all("messages")) {
			if (id.equals(Store.text(m.get("member_id"))) && Store.toLong(m.get("is_read")) == 0) {
				unread++;
			}
		}
		v.addProperty("message_num", unread);
		return v;
	}

	static int countMine(Store s, String col, String field, String id) {
		int n = 0;
		for (JsonObject o : s.all(col)) {
			if (id.equals(Store.text(o.get(field)))) {
				n++;
			}
		}
		return n;
	}

	/** A manager as ManagerUser reads it: the record without its password, counts from the store. */
	public static JsonObject adminView(Store s, JsonObject a, JsonObject session) {
		JsonObject v = a.deepCopy();
		v.remove("password");
		if (session != null) {
			v.add("sid", session.get("sid"));
		}
		// the certification is the brand's (3 certified; the home reads any other as 待认证)
		JsonObject brand = s.byId("brands", Store.text(a.get("brandId")));
		if (brand != null) {
			v.add("brandStatus", brand.get("brandStatus"));
		}
		int baobei = 0;
		int daikan = 0;
		int deal = 0;
		for (JsonObject b : s.all("baobei")) {
			baobei += Store.toLong(b.get("status")) == 1 ? 1 : 0;
			daikan += Store.toLong(b.get("daikan_status")) == 1 ? 1 : 0;
			deal += Deals.dealWaiting(b) ? 1 : 0;
		}
		v.addProperty("baobei_num", baobei);
		v.addProperty("daikan_num", daikan);
		v.addProperty("chenjiao_num", deal);
		v.addProperty("recommend_num", s.all("customer_referrals").size());
		v.addProperty("liandong_num", s.all("linkages").size());
		// referrals waiting in an audit (out, platform, in: stages 1-3) and the brand's promotions
		int zhuanjie = 0;
		for (JsonObject r : s.all("referrals")) {
			zhuanjie += Store.toLong(r.get("status")) >= 1 && Store.toLong(r.get("status")) <= 3 ? 1 : 0;
		}
		v.addProperty("zhuanjie_num", zhuanjie);
		v.addProperty("activity_num", countMine(s, "promotions", "brandId", Store.text(a.get("brandId"))));
		int unread = 0;
		for (JsonObject m : s.all("admin_messages")) {
			if (Store.toLong(m.get("is_read")) == 0) {
				unread++;
			}
		}
		v.addProperty("message_num", unread);
		v.addProperty("msgNum", unread);
		return v;
	}

	/** /rs/user/validationUser, /rs/manager/validationAdmin: which side the account belongs to (jumpPage 0 agent, 1 manager). */
	public static JsonElement validate(Call c, boolean byCode) {
		String kindType = c.str("type");
		if (c.sid() != null || c.in.has("session")) {
			// with a session: the logged-in account's side
			JsonObject s = c.store.session(c.sid());
			if (s == null) {
				throw new Fail(100, c.sid() == null ? "请先登录" : "登录已过期，请重新登录");
			}
			return loginType(Store.text(s.get("kind")).equals("manager") ? "1" : "0", kindType, "");
		}
		String id = c.need("id", "手机号");
		JsonObject user = byPhone(c.store, "users", id);
		JsonObject admin = byPhone(c.store, "admins", id);
		if (user == null && admin == null) {
			throw new Fail(2, "该账号不存在");
		}
		if (byCode) {
			String code = c.need("checkCode", "验证码");
			if (!code.equals(c.store.smsCode(id))) {
				throw new Fail(2, "验证码错误");
			}
		} else {
			String pwd = c.need("password", "密码");
			boolean ok = user != null && pwd.equals(Store.text(user.get("password")))
					|| admin != null && pwd.equals(Store.text(admin.get("password")));
			if (!ok) {
				throw new Fail(2, "用户名或密码错误");
			}
			if (user == null || !pwd.equals(Store.text(user.get("password")))) {
				user = null;
			}
		}
		JsonObject who = user != null ? user : admin;
		return loginType(user != null ? "0" : "1", Store.text(who.get("type")), Store.text(who.get("name")));
	}

	private static JsonObject loginType(String jumpPage, String type, String name) {
		JsonObject t = new JsonObject();
		t.addProperty("jumpPage", jumpPage);
		t.addProperty("type", type == null ? "" : type);
		t.addProperty("username", name == null ? "" : name);
		t.addProperty("errMessage", "");
		return t;
	}

	/** /rs/user/login: password, SMS code (checkCode) or a bound WeChat openid; opens a session. */
	public static JsonElement login(Call c) {
		Store s = c.store;
		JsonObject user;
		if ("true".equals(c.str("isWeixiLogin")) && !c.blank("wxOpneId")) {
			user = s.find("users", "openid", c.str("wxOpneId"));
			if (user == null) {
				throw new Fail(-2, "该微信未绑定账号");
			}
		} else if ("2".equals(c.str("landingType")) && switchFrom(c, "manager") != null) {
			// from the manager side to the agent account of the same phone
			user = byPhone(s, "users", Store.text(switchFrom(c, "manager").get("phone")));
			if (user == null) {
				throw new Fail(2, "该手机号没有经纪人账号");
			}
		} else {
			String id = c.need("id", "手机号");
			user = byPhone(s, "users", id);
			if (!c.blank("checkCode")) {
				if (user == null) {
					throw new Fail(2, "该账号不存在");
				}
				if (!s.checkCode(id, c.str("checkCode"))) {
					throw new Fail(2, "验证码错误");
				}
			} else {
				String pwd = c.need("password", "密码");
				if (user == null || !pwd.equals(Store.text(user.get("password")))) {
					throw new Fail(2, "用户名或密码错误");
				}
			}
		}
		return opened(s, user, "user");
	}

	private static JsonObject opened(Store s, JsonObject user, String kind) {
		JsonObject session = s.openSession(Store.text(user.get("id")), kind);
		JsonObject d = new JsonObject();
		JsonObject sess = new JsonObject();
		sess.add("uid", session.get("uid"));
		sess.add("sid", session.get("sid"));
		d.add("session", sess);
		d.add("user", "manager".equals(kind) ? adminView(s, user, session) : userView(s, user, session));
		JsonElement tags = user.get("tags");
		d.add("tags", tags == null ? new JsonArray() : tags.deepCopy());
		return d;
	}

	/** The account of the session the request carries, when that session is of the given kind. */
	static JsonObject switchFrom(Call c, String kind) {
		JsonObject sess = c.store.session(c.sid());
		if (sess == null || !kind.equals(Store.text(sess.get("kind")))) {
			return null;
		}
		return c.store.byId("manager".equals(kind) ? "admins" : "users", Store.text(sess.get("uid")));
	}

	/** /rs/manager/login: a manager by password or by the code sent to the phone. */
	public static JsonElement managerLogin(Call c) {
		Store s = c.store;
		if ("2".equals(c.str("landingType")) && switchFrom(c, "user") != null) {
			// from the agent side to the manager account of the same phone
			JsonObject admin = byPhone(s, "admins", Store.text(switchFrom(c, "user").get("phone")));
			if (admin == null) {
				throw new Fail(2, "该手机号没有管理员账号");
			}
			return opened(s, admin, "manager");
		}
		String id = c.need("id", "手机号");
		JsonObject admin = byPhone(s, "admins", id);
		if (!c.blank("checkCode")) {
			if (admin == null) {
				throw new Fail(2, "该账号不存在");
			}
			if (!s.checkCode(id, c.str("checkCode"))) {
				throw new Fail(2, "验证码错误");
			}
		} else {
			String pwd = c.need("password", "密码");
			if (admin == null || !pwd.equals(Store.text(admin.get("password")))) {
				throw new Fail(2, "用户名或密码错误");
			}
		}
		return opened(s, admin, "manager");
	}

	/** /rs/user/info: the logged-in agent. */
	public static JsonElement info(Call c) {
		return userView(c.store, c.user(), c.store.session(c.sid()));
	}

	/** /rs/manager/info: the logged-in manager. */
	public static JsonElement managerInfo(Call c) {
		return adminView(c.store, c.user(), c.store.session(c.sid()));
	}

	/** /rs/user/logout, /rs/manager/logout: closes the session. */
	public static JsonElement logout(Call c) {
		c.store.closeSession(c.sid());
		return new JsonObject();
	}

	/**
	 * /rs/user/isLoginTimeout: a request without a session (signed out) has nothing to time out and
	 * succeeds with an empty uid, so the tabs open in their signed-out state; a session that is no
	 * longer open is refused with 100.
	 */
	public static JsonElement loginTimeout(Call c) {
		if (c.sid() == null) {
			JsonObject d = new JsonObject();
			d.addProperty("uid", "");
			return d;
		}
		return alive(c);
	}

	/** /rs/user/status: succeeds while the session is open. */
	public static JsonElement alive(Call c) {
		JsonObject u = c.user();
		JsonObject d = new JsonObject();
		d.add("uid", u.get("id"));
		return d;
	}

	/** /rs/user/pwd/edit, /rs/manager/pwd/edit: the old password must match; the new one must not be blank. */
	public static JsonElement editPassword(Call c) {
		JsonObject u = c.user();
		String old = c.need("old_pwd", "原密码");
		String pwd = c.need("new_pwd", "新密码");
		if (!old.equals(Store.text(u.get("password")))) {
			throw new Fail(2, "原密码错误");
		}
		if (pwd.length() < 6) {
			throw new Fail(2, "密码长度不能少于6位");
		}
		synchronized (c.store) {
			u.addProperty("password", pwd);
		}
		return new JsonObject();
	}

	/** /rs/user/checkPwd: data is the strength level for a strong password and null for a weak one. */
	public static JsonElement checkPassword(Call c) {
		String pwd = c.str("password");
		if (pwd == null) {
			return JsonNull.INSTANCE;
		}
		boolean letters = pwd.matches(".*[A-Za-z].*");
		boolean digits = pwd.matches(".*[0-9].*");
		if (pwd.length() >= 6 && letters && digits) {
			return new JsonPrimitive(pwd.length() >= 10 ? "strong" : "medium");
		}
		return JsonNull.INSTANCE;
	}

	/**
	 * SMS codes: stores a new code for the phone. The app never reads the code from the reply (the
	 * user reads the SMS), so the reply carries none; tests read it with Store.smsCode.
	 */
	public static Ops.Op sendCode(String phoneKey, String col, boolean mustExist, boolean mustBeNew) {
		return c -> {
			String phone = c.need(phoneKey, "手机号");
			if (!phone.matches("1\\d{10}")) {
				throw new Fail(2, "手机号格式不正确");
			}
			boolean exists = col != null && (byPhone(c.store, col, phone) != null);
			if (mustExist && !exists) {
				throw new Fail(2, "该手机号未注册");
			}
			if (mustBeNew && exists) {
				throw new Fail(2, "该手机号已注册");
			}
			c.store.issueCode(phone);
			JsonObject d = new JsonObject();
			d.addProperty("mobile", phone);
			return d;
		};
	}

	/** /rs/user/reg/checkcode.jhtml: the captcha shown in the image must match before a code is sent. */
	public static JsonElement registerCode(Call c) {
		String id = c.str("captchaId");
		String typed = c.need("captcha", "图形验证码");
		if (!c.store.checkCaptcha(id, typed)) {
			throw new Fail(2, "图形验证码错误");
		}
		return sendCode("mobile", "users", false, true).run(c);
	}

	/** /rs/user/captcha.jhtml?captchaId=: a new captcha for the id, drawn by the server. */
	public static JsonElement captcha(Call c) {
		return new JsonPrimitive(c.store.newCaptcha(c.str("captchaId")));
	}

	/** /rs/user/signup: a new agent from phone and SMS code; the first password goes out by SMS. */
	public static JsonElement signup(Call c) {
		Store s = c.store;
		String phone = c.need("mobile", "手机号");
		String code = c.need("checkcode", "验证码");
		if (byPhone(s, "users", phone) != null) {
			throw new Fail(2, "该手机号已注册");
		}
		if (!s.checkCode(phone, code)) {
			throw new Fail(2, "验证码错误");
		}
		JsonObject u = new JsonObject();
		u.addProperty("phone", phone);
		u.addProperty("name", phone.substring(0, 3) + "****" + phone.substring(7));
		String pwd = String.format("%06d", (long) (Math.random() * 1000000));
		u.addProperty("password", pwd);
		// the register screen sends 0 man, 1 woman; the profile reads male or female
		u.addProperty("gender", "1".equals(c.str("gender")) ? "female" : "male");
		u.addProperty("logo", "");
		u.addProperty("amount", "0.00");
		u.addProperty("integral", 0);
		if (!c.blank("openid")) {
			u.addProperty("openid", c.str("openid"));
		}
		String brand = c.str("brandInvitationCode");
		if (brand != null && !brand.isEmpty()) {
			JsonObject b = s.find("brands", "invitationCode", brand);
			if (b == null) {
				throw new Fail(2, "邀请码不存在");
			}
			u.add("company_id", b.get("id"));
			u.add("company_name", b.get("brandName"));
		}
		s.insert("users", u);
		s.sendSms(phone, "您的初始密码为" + pwd);
		return opened(s, u, "user");
	}

	/** /rs/user/checkMobile: WeChat registration: binds the openid to the phone (new or existing agent) after the code check. */
	public static JsonElement wxRegister(Call c) {
		Store s = c.store;
		String phone = c.need("mobile", "手机号");
		String code = c.need("smsCode", "验证码");
		String openid = c.need("openid", "微信");
		if (!s.checkCode(phone, code)) {
			throw new Fail(2, "验证码错误");
		}
		JsonObject u = byPhone(s, "users", phone);
		synchronized (s) {
			if (u == null) {
				u = new JsonObject();
				u.addProperty("phone", phone);
				u.addProperty("name", c.blank("nickName") ? phone : c.str("nickName"));
				u.addProperty("logo", c.blank("imageUrl") ? "" : c.str("imageUrl"));
				u.addProperty("gender", "1".equals(c.str("sex")) ? "male" : "female");
				u.addProperty("amount", "0.00");
				u.addProperty("integral", 0);
				u.addProperty("openid", openid);
				s.insert("users", u);
			} else {
				u.addProperty("openid", openid);
			}
		}
		JsonObject d = new JsonObject();
		d.add("id", u.get("id"));
		return d;
	}

	/** /rs/user/checkBind: a bound openid gives the agent's session; an unbound one refuses with -2. */
	public static JsonElement checkBind(Call c) {
		JsonObject u = c.store.find("users", "openid", c.need("openid", "微信"));
		if (u == null) {
			throw new Fail(-2, "该微信尚未绑定账号，请先绑定手机号");
		}
		return opened(c.store, u, "user");
	}

	/** /rs/user/bindWhenLogin, /rs/user/unBind: binds or drops the openid of the logged-in agent. */
	public static Ops.Op bindWx(boolean bind) {
		return c -> {
			JsonObject u = c.user();
			String openid = c.str("openid");
			synchronized (c.store) {
				if (bind) {
					if (openid == null || openid.isEmpty()) {
						throw new Fail(2, "微信授权失败");
					}
					JsonObject other = c.store.find("users", "openid", openid);
					if (other != null && other != u) {
						throw new Fail(2, "该微信已绑定其他账号");
					}
					u.addProperty("openid", openid);
				} else {
					u.remove("openid");
				}
			}
			return userView(c.store, u, null);
		};
	}

	/** /rs/user/forget/reset: after the code check, a new password is set and sent by SMS. */
	public static JsonElement resetPassword(Call c) {
		Store s = c.store;
		String phone = c.need("mobile", "手机号");
		String code = c.need("checkcode", "验证码");
		JsonObject u = byPhone(s, "users", phone);
		if (u == null) {
			throw new Fail(2, "该手机号未注册");
		}
		if (!s.checkCode(phone, code)) {
			throw new Fail(2, "验证码错误");
		}
		String pwd = String.format("%06d", (long) (Math.random() * 1000000));
		synchronized (s) {
			u.addProperty("password", pwd);
		}
		s.sendSms(phone, "您的新密码为" + pwd);
		return new JsonObject();
	}

	/** /rs/user/cancel: closes the account: the agent record and its session go. */
	public static JsonElement cancelAccount(Call c) {
		JsonObject u = c.user();
		c.store.remove("users", "id", Store.text(u.get("id")));
		c.store.closeSession(c.sid());
		return new JsonObject();
	}

	/** /rs/user/joinBrand: joins the company whose invitation code is given. */
	public static JsonElement joinBrand(Call c) {
		JsonObject u = c.user();
		JsonObject b = c.store.find("brands", "invitationCode", c.need("brandInvitationCode", "邀请码"));
		if (b == null) {
			throw new Fail(2, "邀请码不存在");
		}
		synchronized (c.store) {
			u.add("company_id", b.get("id"));
			u.add("company_name", b.get("brandName"));
		}
		return userView(c.store, u, null);
	}

	/** Sets one field of the logged-in account from a request key (name, gender ...). */
	public static Ops.Op setField(String field, String reqKey, String label) {
		return c -> {
			JsonObject u = c.user();
			String v = c.need(reqKey, label);
			synchronized (c.store) {
				u.addProperty(field, v);
			}
			JsonObject d = new JsonObject();
			d.addProperty(field, v);
			return d;
		};
	}
}
