// Backend stand-in: reports (baobei), viewings (daikan), deals (chengjiao), commissions, withdrawals and the agent's customers.
package com.belvovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One "baobei" record carries a report through its stages: status (1 pending, 2 valid, 5 to view,
 * 6 expired, 7 invalid), then daikan_status (1 pending, 2 valid, 3 invalid, 4 expired, 5 to deal)
 * and chengjiao_status (2 waiting for the platform's audit, 3 for the agency's, 4 done, 1 rejected;
 * a deal list asks for 5 for both waiting ones). The viewing and deal lists are views of
 * the same records; an approved deal creates the agent's commission ("yongjin").
 */
public final class Deals {
	private Deals() {
	}

	static String t(JsonObject o, String k) {
		return Work.t(o, k);
	}

	static boolean mine(Call c, JsonObject o) {
		return c.uid().equals(t(o, "member_id"));
	}

	/** The stage lists: a report with a viewing shows in the viewing list, one with a deal in the deal list. */
	static boolean hasDaikan(Call c, JsonObject o) {
		return Store.toLong(o.get("daikan_status")) > 0;
	}

	static boolean hasDeal(Call c, JsonObject o) {
		return Store.toLong(o.get("chengjiao_status")) > 0;
	}

	/** A deal waits for an audit (the platform's or the agency's). */
	static boolean dealWaiting(JsonObject o) {
		long st = Store.toLong(o.get("chengjiao_status"));
		return st == 2 || st == 3;
	}

	/** The deal list's status: 5 the waiting ones, another value that status, none (0, -1) all. */
	static boolean dealStatus(Call c, JsonObject o) {
		String v = c.str("status");
		if (v == null || v.trim().isEmpty() || "0".equals(v.trim()) || "-1".equals(v.trim())) {
			return true;
		}
		return "5".equals(v.trim()) ? dealWaiting(o) : v.trim().equals(Store.text(o.get("chengjiao_status")));
	}

	/** The request's keyword against the customer's name or phone and the house (searchType picks which; 0 or 4 any). */
	static boolean keyword(Call c, JsonObject o) {
		String kw = c.str("keyword");
		if (kw == null || kw.trim().isEmpty()) {
			return true;
		}
		kw = kw.trim();
		return t(o, "customer_name").contains(kw) || t(o, "customer_phone").contains(kw) || t(o, "realty_name").contains(kw)
				|| t(o, "sn").contains(kw);
	}

	/** A report with its log lines (BaoBei reads logs). */
	static JsonObject baobeiView(Call c, JsonObject o) {
		JsonArray logs = new JsonArray();
		for (JsonObject l : c.store.all("baobei_logs")) {
			if (t(o, "id").equals(t(l, "baobei_id"))) {
				logs.add(l.deepCopy());
			}
		}
		o.add("logs", logs);
		return o;
	}

	/** A report seen as its viewing (DaiKan, DaiKanInfo): the viewing's status and the report's id. */
	static JsonObject daikanView(Call c, JsonObject o) {
		baobeiView(c, o);
		o.add("baobei_status", o.get("status"));
		o.add("status", o.get("daikan_status"));
		o.add("baobeiId", o.get("id"));
		o.add("baobeiid", o.get("id"));
		o.add("baobeisn", o.get("sn"));
		o.add("create_time", o.get("daikan_create_time"));
		o.add("baobei_create_time", o.get("create_time"));
		return o;
	}

	/** A report seen as its deal (ChengJiao, ChengJiaoInfo, Sales, Ststistic). */
	static JsonObject dealView(Call c, JsonObject o) {
		baobeiView(c, o);
		o.add("baobei_status", o.get("status"));
		o.add("status", o.get("chengjiao_status"));
		o.add("baobei_id", o.get("id"));
		o.add("daikan_id", o.get("id"));
		o.add("daikansn", o.get("sn"));
		o.add("customerMobile", o.get("customer_phone"));
		o.add("customerRealName", o.get("customer_name"));
		o.add("baobei_create_time", o.get("create_time"));
		o.add("create_time", o.get("chengjiao_create_time"));
		o.add("totalPrice", o.get("zongjia"));
		o.add("realty_url", realtyUrl(c, o));
		return o;
	}

	static JsonElement realtyUrl(Call c, JsonObject o) {
		JsonObject r = c.store.byId("realty", t(o, "realty_id"));
		return r == null ? null : r.get("url");
	}

	static String sn(String prefix) {
		return prefix + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (int) (Math.random() * 90 + 10);
	}

	static void log(Call c, JsonObject b, String content) {
		JsonObject l = new JsonObject();
		l.add("baobei_id", b.get("id"));
		l.addProperty("content", content);
		l.addProperty("createDate", Store.now());
		l.addProperty("date", Store.now());
		c.store.insert("baobei_logs", l);
	}

	/** The report the request names by id (or baobei_id, baobeiId), which must be the user's own. */
	static JsonObject ownReport(Call c, String... keys) {
		for (String k : keys) {
			String id = c.str(k);
			if (Work.given(id)) {
				JsonObject b = c.store.byId("baobei", id);
				if (b != null && (mine(c, b) || c.store.session(c.sid()) == null)) {
					return b;
				}
			}
		}
		throw new Fail(2, "报备记录不存在");
	}

	/**
	 * /rs/baobei/create, create1: one report for each customer and house named; the customer must
	 * not be reported to that house already (a report still open). New reports wait for review
	 * (status 1) and show up in the report lists.
	 */
	public static JsonElement createBaobei(Call c) {
		JsonObject u = c.user();
		JsonElement e = c.get("baobei");
		if (e == null || !e.isJsonObject()) {
			throw new Fail(2, "报备信息不能为空");
		}
		JsonObject in = e.getAsJsonObject();
		List<String[]> people = new ArrayList<>();
		String pairs = Work.t(in, "customerNameAndcustomerPhone");
		if (!pairs.isEmpty()) {
			// each entry is phone:name, the report forms add :male|female:masked-flag
			for (String p : pairs.split(",")) {
				String[] np = p.split(":");
				if (np.length >= 2 && !np[0].trim().isEmpty()) {
					String sex = np.length > 2 ? ("female".equals(np[2].trim()) ? "female" : "male") : "";
					people.add(new String[] {np[1].trim(), np[0].trim(), sex});
				}
			}
		}
		if (people.isEmpty()) {
			for (String id : Ops.values(in.get("customerIds"))) {
				JsonObject cu = c.store.byId("customers", id);
				if (cu != null) {
					people.add(new String[] {t(cu, "user_name"), t(cu, "user_phone")});
				}
			}
		}
		if (people.isEmpty()) {
			String name = t(in, "customer_name");
			String phone = t(in, "customer_phone");
			if (name.isEmpty()) {
				throw new Fail(2, "客户姓名不能为空");
			}
			if (phone.isEmpty()) {
				throw new Fail(2, "客户电话不能为空");
			}
			people.add(new String[] {name, phone});
		}
		List<String> houses = Ops.values(in.get("realtyIds"));
		if (houses.isEmpty() && Work.given(t(in, "realty_id"))) {
			houses.add(t(in, "realty_id"));
		}
		if (houses.isEmpty()) {
			throw new Fail(2, "请选择报备楼盘");
		}
		for (String[] p : people) {
			String digits = p[1].replaceAll("\\D", "");
			if (digits.length() != 11 && !p[1].contains("*")) {
				throw new Fail(2, "客户" + p[0] + "的手机号不正确");
			}
		}
		// refuse the whole request if any pair is already reported and open
		for (String hid : houses) {
			JsonObject r = c.store.byId("realty", hid);
			if (r == null) {
				throw new Fail(2, "楼盘不存在");
			}
			for (String[] p : people) {
				for (JsonObject b : c.store.all("baobei")) {
					long st = Store.toLong(b.get("status"));
					if (hid.equals(t(b, "realty_id")) && p[1].equals(t(b, "customer_phone")) && (st == 1 || st == 2 || st == 5)) {
						throw new Fail(2, "客户" + p[0] + "已报备" + t(r, "name") + "，请勿重复报备");
					}
				}
			}
		}
		JsonArray made = new JsonArray();
		for (String hid : houses) {
			JsonObject r = c.store.byId("realty", hid);
			for (String[] p : people) {
				JsonObject cu = customerFor(c, u, p[0], p[1], p.length > 2 && !p[2].isEmpty() ? p[2] : t(in, "customer_gender"));
				JsonObject b = new JsonObject();
				b.addProperty("sn", sn("BB"));
				b.add("member_id", u.get("id"));
				b.add("memberName", u.get("name"));
				b.add("memberTel", u.get("phone"));
				b.add("companyName", u.get("company_name"));
				b.add("customer_id", cu.get("id"));
				b.addProperty("customer_name", p[0]);
				b.addProperty("customer_phone", p[1]);
				// the details set it as text: the word for the customer's sex (ManagerBaoBeiInfo: 先生或女士)
				b.addProperty("customer_gender", "male".equals(t(cu, "user_sex")) ? "先生" : "女士");
				b.add("customer_url", cu.get("user_photo"));
				b.add("realty_id", r.get("id"));
				b.add("realty_name", r.get("name"));
				b.add("brandId", r.get("brandId"));
				for (String k : new String[] {"plan_time", "ready_house_type", "other_content", "viewMan", "viewTel", "customer_num",
						"filingType", "case_user"}) {
					if (in.has(k) && !in.get(k).isJsonNull()) {
						b.add(k, in.get(k).deepCopy());
					}
				}
				b.addProperty("customerIdsAndName", t(cu, "id") + ":" + p[0]);
				b.addProperty("status", 1);
				b.addProperty("daikan_status", 0);
				b.addProperty("chengjiao_status", 0);
				b.addProperty("limit_time", Work.t(r, "filingProtectedTime"));
				b.addProperty("isShowPhone", 1);
				c.store.insert("baobei", b);
				log(c, b, "提交报备，等待审核");
				made.add(b.deepCopy());
			}
		}
		JsonObject d = new JsonObject();
		d.add("list", made);
		d.addProperty("count", made.size());
		return d;
	}

	/** The agent's customer with that phone, created when there is none. */
	static JsonObject customerFor(Call c, JsonObject u, String name, String phone, String gender) {
		for (JsonObject cu : c.store.all("customers")) {
			if (t(u, "id").equals(t(cu, "member_id")) && phone.equals(t(cu, "user_phone"))) {
				return cu;
			}
		}
		JsonObject cu = new JsonObject();
		cu.add("member_id", u.get("id"));
		cu.addProperty("user_name", name);
		cu.addProperty("user_phone", phone);
		// the app's customers carry their sex as "male" or "female" (Customer.Gender)
		cu.addProperty("user_sex", "female".equals(gender) || "2".equals(gender) ? "female" : "male");
		cu.addProperty("user_status", "1");
		cu.addProperty("modifyDate", Store.now());
		return c.store.insert("customers", cu);
	}

	/** /rs/baobei/update: plan time, house type and notes of a report still waiting. */
	public static JsonElement updateBaobei(Call c) {
		JsonObject in = c.get("baobei") != null && c.get("baobei").isJsonObject() ? c.get("baobei").getAsJsonObject() : c.in;
		String id = t(in, "id");
		if (id.isEmpty()) {
			id = c.str("id");
		}
		JsonObject b = c.store.byId("baobei", id);
		if (b == null || !mine(c, b)) {
			throw new Fail(2, "报备记录不存在");
		}
		synchronized (c.store) {
			for (String k : new String[] {"plan_time", "ready_house_type", "other_content"}) {
				if (in.has(k)) {
					b.add(k, in.get(k).deepCopy());
				}
			}
		}
		log(c, b, "修改报备信息");
		return b.deepCopy();
	}

	/** /rs/baobei/delete: withdraws a report (it becomes invalid, with the reason). */
	public static JsonElement withdrawBaobei(Call c) {
		// the report lists send {baobei: {id, other_content}}
		JsonObject in = c.get("baobei") != null && c.get("baobei").isJsonObject() ? c.get("baobei").getAsJsonObject() : c.in;
		JsonObject b = c.store.byId("baobei", t(in, "id"));
		if (b == null || !mine(c, b)) {
			throw new Fail(2, "报备记录不存在");
		}
		String reason = t(in, "other_content").trim();
		synchronized (c.store) {
			b.addProperty("status", 7);
			b.addProperty("audit_content", reason.isEmpty() ? "经纪人撤销" : reason);
		}
		log(c, b, "撤销报备");
		return b.deepCopy();
	}

	/** Sets fields of the user's report from request keys: pairs of field and key. */
	public static Ops.Op setReport(String logText, String... fieldAndKey) {
		return c -> {
			JsonObject b = ownReport(c, "baobei_id", "id", "baobeiId");
			synchronized (c.store) {
				for (int i = 0; i + 1 < fieldAndKey.length; i += 2) {
					String v = c.need(fieldAndKey[i + 1], fieldAndKey[i + 1]);
					b.addProperty(fieldAndKey[i], v);
				}
			}
			if (logText != null) {
				log(c, b, logText);
			}
			return b.deepCopy();
		};
	}

	/** /rs/baobei/addBaobeiLog: a follow-up line on the report. */
	public static JsonElement addLog(Call c) {
		JsonObject b = ownReport(c, "baobei_id", "id");
		log(c, b, c.need("content", "跟进内容"));
		return baobeiView(c, b.deepCopy());
	}

	/** /rs/baobei/daikan: the viewing of a valid report: time, notes and proof; it waits for review. */
	public static JsonElement submitViewing(Call c) {
		JsonObject in = c.get("daikan") != null && c.get("daikan").isJsonObject() ? c.get("daikan").getAsJsonObject() : c.in;
		String id = t(in, "baobeiId");
		if (!Work.given(id)) {
			id = Work.given(t(in, "id")) ? t(in, "id") : c.str("baobeiId");
		}
		JsonObject b = c.store.byId("baobei", id);
		if (b == null || !mine(c, b)) {
			throw new Fail(2, "报备记录不存在");
		}
		long st = Store.toLong(b.get("status"));
		if (st != 2 && st != 5) {
			throw new Fail(2, "报备尚未审核通过，不能提交带看");
		}
		String time = t(in, "visit_time");
		if (time.isEmpty()) {
			throw new Fail(2, "带看时间不能为空");
		}
		synchronized (c.store) {
			b.addProperty("visit_time", time);
			b.addProperty("visit_content", t(in, "visit_content"));
			b.addProperty("evidence_url", t(in, "evidence_url"));
			b.addProperty("evidence_urls", t(in, "evidence_url"));
			b.addProperty("daikan_status", 1);
			b.addProperty("daikan_create_time", Store.now());
			b.addProperty("uploadView", true);
		}
		log(c, b, "提交带看，等待审核");
		return daikanView(c, b.deepCopy());
	}

	/** /rs/baobei/addDeal, editDeal: the deal of a viewed report: price, flat, commission rate; it waits for review. */
	public static JsonElement submitDeal(Call c) {
		JsonElement e = c.get("deal");
		if (e == null || !e.isJsonObject()) {
			throw new Fail(2, "成交信息不能为空");
		}
		JsonObject in = e.getAsJsonObject();
		JsonObject b = null;
		for (String k : new String[] {"baobei_id", "daikan_id", "id"}) {
			if (b == null && Work.given(t(in, k))) {
				b = c.store.byId("baobei", t(in, k));
			}
		}
		if (b == null || !mine(c, b)) {
			throw new Fail(2, "带看记录不存在");
		}
		long ds = Store.toLong(b.get("daikan_status"));
		if (ds != 2 && ds != 5 && Store.toLong(b.get("chengjiao_status")) == 0) {
			throw new Fail(2, "带看尚未审核通过，不能提交成交");
		}
		double price = Store.toDouble(in.get("zongjia"));
		if (price <= 0) {
			throw new Fail(2, "成交总价不能为空");
		}
		if (t(in, "deal_date").isEmpty()) {
			throw new Fail(2, "成交日期不能为空");
		}
		synchronized (c.store) {
			for (String k : new String[] {"deal_date", "zongjia", "huxing", "fanghao", "fukuan", "mianji", "danjia", "evidence_url",
					"evidence_urls", "customerRealName"}) {
				if (in.has(k) && !in.get(k).isJsonNull()) {
					b.add(k, in.get(k).deepCopy());
				}
			}
			JsonObject r = c.store.byId("realty", t(b, "realty_id"));
			double rate = Store.toDouble(in.get("yongjinbili"));
			if (rate <= 0 && r != null) {
				rate = Store.toDouble(r.get("yongjinbili"));
			}
			b.addProperty("yongjinbili", rate);
			// zongjia is in ten thousands of yuan; the commission in yuan
			double commission = Math.round(price * 10000 * rate / 100.0 * 100) / 100.0;
			b.addProperty("zongyongjin", commission);
			b.addProperty("yongjin", commission);
			if (Store.toDouble(b.get("mianji")) > 0) {
				b.addProperty("danjia", Math.round(price * 10000 / Store.toDouble(b.get("mianji"))));
			}
			b.addProperty("chengjiao_status", 2);
			b.addProperty("chengjiao_create_time", Store.now());
			b.addProperty("daikan_status", 5);
		}
		log(c, b, "提交成交，等待审核");
		return dealView(c, b.deepCopy());
	}

	/** /rs/baobei/isToview: the report's current status (the screen waits for the customer's scan to move it on). */
	public static JsonElement reportStatus(Call c) {
		JsonObject b = ownReport(c, "id");
		JsonObject d = new JsonObject();
		d.add("status", b.get("status"));
		d.add("daikan_status", b.get("daikan_status"));
		return d;
	}

	/** /rs/baobei/protect.jhtml: the protection periods of the house that the report is for. */
	public static JsonElement protection(Call c) {
		String id = c.str("id");
		JsonObject r = c.store.byId("realty", id);
		if (r == null) {
			throw new Fail(2, "楼盘不存在");
		}
		JsonObject d = new JsonObject();
		for (String k : new String[] {"filingProtectedTime", "filingExpiryTime", "viewExpiryTime", "viewProtectedTime", "showPhone",
				"filingTypeContent", "mark"}) {
			d.add(k, r.get(k));
		}
		// the house's default on-site consultant (case user); the report forms read both keys, empty when it has none
		d.addProperty("caseID", "");
		d.addProperty("caseStr", "");
		for (JsonObject cu : c.store.all("case_users")) {
			if (t(r, "id").equals(t(cu, "productId")) && (t(d, "caseID").isEmpty() || "true".equals(t(cu, "isDefault")))) {
				d.add("caseID", cu.get("id"));
				d.addProperty("caseStr", t(cu, "username") + " " + t(cu, "mobile"));
			}
		}
		return d;
	}

	// ------------------------------------------------------------ commissions and withdrawals

	/** A commission as YongJin reads it, with the picture of its house. */
	static JsonObject yongjinView(Call c, JsonObject o) {
		o.add("realty_url", realtyUrl(c, o));
		return o;
	}

	/** /rs/withdraw/save: after the code sent to the agent's phone, the amount leaves the balance. */
	public static JsonElement withdraw(Call c) {
		JsonObject u = c.user();
		String code = c.need("checkcode", "验证码");
		String account = c.need("account", "收款账号");
		double amount = c.num("cashWithdrawal");
		if (amount <= 0) {
			throw new Fail(2, "提现金额必须大于0");
		}
		if (!c.store.checkCode(t(u, "phone"), code)) {
			throw new Fail(2, "验证码错误");
		}
		JsonObject w = new JsonObject();
		synchronized (c.store) {
			double balance = Store.toDouble(u.get("amount"));
			if (amount > balance) {
				throw new Fail(2, "提现金额不能大于可提现余额");
			}
			double left = Math.round((balance - amount) * 100) / 100.0;
			u.addProperty("amount", String.format("%.2f", left));
		}
		w.add("member_id", u.get("id"));
		w.addProperty("account", account);
		w.addProperty("depositBank", c.blank("depositBank") ? "" : c.str("depositBank"));
		w.addProperty("amount", amount);
		w.addProperty("status", "0");
		c.store.insert("withdrawals", w);
		JsonObject d = w.deepCopy();
		d.add("balance", u.get("amount"));
		return d;
	}

	// ------------------------------------------------------------ customers

	/** A customer under the names the customer screens read (Customer, CustomerDetail, the list beans). */
	static JsonObject customerView(Call c, JsonObject o) {
		o.add("customerId", o.get("id"));
		o.add("customerName", o.get("user_name"));
		o.add("name", o.get("user_name"));
		o.add("mobile", o.get("user_phone"));
		o.add("phone", o.get("user_phone"));
		o.add("gender", o.get("user_sex"));
		o.add("customerGender", o.get("user_sex"));
		o.add("intent", o.get("user_intent"));
		o.add("budget", o.get("user_budget"));
		o.add("remark", o.get("user_remark"));
		return o;
	}

	/** The customer detail: counts of viewings and deals and the houses reported (attentions). */
	static JsonObject customerDetail(Call c, JsonObject o) {
		customerView(c, o);
		int daikan = 0;
		int deal = 0;
		JsonArray att = new JsonArray();
		for (JsonObject b : c.store.all("baobei")) {
			if (t(o, "id").equals(t(b, "customer_id"))) {
				daikan += Store.toLong(b.get("daikan_status")) > 0 ? 1 : 0;
				deal += Store.toLong(b.get("chengjiao_status")) > 0 ? 1 : 0;
				JsonObject a = new JsonObject();
				a.add("realty_name", b.get("realty_name"));
				a.add("ready_house_type", b.get("ready_house_type"));
				a.add("status", b.get("status"));
				att.add(a);
			}
		}
		o.addProperty("daikan", String.valueOf(daikan));
		o.addProperty("chengjiao", String.valueOf(deal));
		o.add("attentions", att);
		return o;
	}

	/** /rs/customer/create: a customer of the agent (name and phone needed, the phone once); with a to-do and groups when given. */
	public static JsonElement createCustomer(Call c) {
		JsonObject u = c.user();
		JsonElement e = c.get("customer");
		JsonObject in = e != null && e.isJsonObject() ? e.getAsJsonObject()
				: e != null && e.isJsonPrimitive() ? parseObj(e.getAsString()) : c.in;
		String name = t(in, "user_name");
		String phone = t(in, "user_phone");
		if (name.isEmpty()) {
			throw new Fail(2, "客户姓名不能为空");
		}
		if (phone.isEmpty()) {
			throw new Fail(2, "客户电话不能为空");
		}
		for (JsonObject cu : c.store.all("customers")) {
			if (t(u, "id").equals(t(cu, "member_id")) && phone.equals(t(cu, "user_phone"))) {
				throw new Fail(2, "该客户已存在");
			}
		}
		JsonObject cu = new JsonObject();
		cu.add("member_id", u.get("id"));
		for (String k : new String[] {"user_name", "user_phone", "user_sex", "user_intent", "user_budget", "user_remark"}) {
			cu.addProperty(k, t(in, k));
		}
		cu.addProperty("user_status", "1");
		cu.addProperty("modifyDate", Store.now());
		cu.add("groupIds", idArray(c.get("groupIds")));
		c.store.insert("customers", cu);
		todoFrom(c, u, cu);
		return customerView(c, cu.deepCopy());
	}

	static JsonObject parseObj(String s) {
		try {
			return new com.google.gson.JsonParser().parse(s).getAsJsonObject();
		} catch (RuntimeException ex) {
			return new JsonObject();
		}
	}

	static JsonArray idArray(JsonElement e) {
		JsonArray a = new JsonArray();
		for (String v : Ops.values(e)) {
			try {
				a.add(Long.parseLong(v));
			} catch (NumberFormatException ex) {
				// not an id
			}
		}
		return a;
	}

	static void todoFrom(Call c, JsonObject u, JsonObject cu) {
		String content = c.str("todoContent");
		if (content != null && !content.trim().isEmpty()) {
			JsonObject td = new JsonObject();
			td.add("member_id", u.get("id"));
			td.add("customerId", cu.get("id"));
			td.add("customerName", cu.get("user_name"));
			td.add("mobile", cu.get("user_phone"));
			td.add("gender", cu.get("user_sex"));
			td.addProperty("todoContent", content.trim());
			td.addProperty("reminderTime", c.blank("reminderTime") ? "" : c.str("reminderTime"));
			td.addProperty("state", "2");
			td.addProperty("type", "todo");
			td.addProperty("createDate", Store.now());
			c.store.insert("customer_todos", td);
		}
	}

	/** /rs/customer/update: the customer's fields (and groups) from the request. */
	public static JsonElement updateCustomer(Call c) {
		JsonObject u = c.user();
		JsonElement e = c.get("customer");
		JsonObject in = e != null && e.isJsonObject() ? e.getAsJsonObject()
				: e != null && e.isJsonPrimitive() ? parseObj(e.getAsString()) : c.in;
		JsonObject cu = c.store.byId("customers", t(in, "id"));
		if (cu == null || !t(u, "id").equals(t(cu, "member_id"))) {
			throw new Fail(2, "客户不存在");
		}
		if (t(in, "user_name").isEmpty()) {
			throw new Fail(2, "客户姓名不能为空");
		}
		synchronized (c.store) {
			for (String k : new String[] {"user_name", "user_phone", "user_sex", "user_intent", "user_budget", "user_remark"}) {
				if (in.has(k)) {
					cu.add(k, in.get(k).deepCopy());
				}
			}
			cu.addProperty("modifyDate", Store.now());
			if (c.get("groupIds") != null) {
				cu.add("groupIds", idArray(c.get("groupIds")));
			}
		}
		todoFrom(c, u, cu);
		return customerView(c, cu.deepCopy());
	}

	/** /rs/customer/qiang, saveRobbingCustomers: takes a customer from the open pool. */
	public static Ops.Op grab(String col) {
		return c -> {
			JsonObject u = c.user();
			JsonObject cu = c.store.byId(col, c.need("id", "客户"));
			if (cu == null) {
				throw new Fail(2, "客户不存在");
			}
			synchronized (c.store) {
				if (cu.has("member_id") && !cu.get("member_id").isJsonNull() || cu.has("adminId")) {
					throw new Fail(2, "手慢了，该客户已被抢");
				}
				cu.add("member_id", u.get("id"));
				cu.addProperty("assignedTime", Store.now());
				cu.addProperty("state", "1");
			}
			return customerView(c, cu.deepCopy());
		};
	}

	static boolean inGroup(Call c, JsonObject o) {
		String g = c.str("groupId");
		return Work.given(g) && Ops.values(o.get("groupIds")).contains(g);
	}

	/** /rs/customer/groupList: the agent's groups with their customer counts. */
	public static JsonElement groups(Call c) {
		String uid = c.uid();
		JsonArray out = new JsonArray();
		for (JsonObject g : c.store.all("customer_groups")) {
			if (!uid.equals(t(g, "member_id"))) {
				continue;
			}
			int n = 0;
			for (JsonObject cu : c.store.all("customers")) {
				if (uid.equals(t(cu, "member_id")) && Ops.values(cu.get("groupIds")).contains(t(g, "id"))) {
					n++;
				}
			}
			JsonObject x = g.deepCopy();
			x.add("groupId", g.get("id"));
			x.addProperty("groupCustomerCount", n);
			out.add(x);
		}
		return out;
	}

	/** /rs/customer/addCustomer, deleteCustomer: puts the named customers into the group or takes them out. */
	public static Ops.Op groupMembers(boolean add) {
		return c -> {
			String uid = c.uid();
			String g = c.need("groupId", "分组");
			List<String> ids = Ops.values(c.get("customerIds"));
			if (ids.isEmpty()) {
				throw new Fail(2, "请选择客户");
			}
			int n = 0;
			synchronized (c.store) {
				for (String id : ids) {
					JsonObject cu = c.store.byId("customers", id);
					if (cu == null || !uid.equals(t(cu, "member_id"))) {
						continue;
					}
					List<String> have = Ops.values(cu.get("groupIds"));
					if (add && !have.contains(g)) {
						have.add(g);
					} else if (!add) {
						have.remove(g);
					}
					JsonArray a = new JsonArray();
					for (String h : have) {
						a.add(Long.parseLong(h));
					}
					cu.add("groupIds", a);
					n++;
				}
			}
			JsonObject d = new JsonObject();
			d.addProperty("count", n);
			return d;
		};
	}

	/** /rs/customer/myCustomerList: the customer summary: the total, by area and the latest follow-ups. */
	public static JsonElement summary(Call c) {
		String uid = c.uid();
		int total = 0;
		java.util.Map<String, Integer> byArea = new java.util.LinkedHashMap<>();
		for (JsonObject cu : c.store.all("customers")) {
			if (uid.equals(t(cu, "member_id"))) {
				total++;
				String a = t(cu, "area").isEmpty() ? "其他" : t(cu, "area");
				byArea.merge(a, 1, Integer::sum);
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("customerWan", String.valueOf(total));
		d.addProperty("customerCount", String.valueOf(total));
		int filing = 0;
		int view = 0;
		int deal = 0;
		for (JsonObject b : c.store.all("baobei")) {
			if (uid.equals(t(b, "member_id"))) {
				filing++;
				view += Store.toLong(b.get("daikan_status")) > 0 ? 1 : 0;
				deal += Store.toLong(b.get("chengjiao_status")) > 0 ? 1 : 0;
			}
		}
		d.addProperty("customerFilingCount", String.valueOf(filing));
		d.addProperty("customerViewCount", String.valueOf(view));
		d.addProperty("customerDealCount", String.valueOf(deal));
		d.addProperty("areaCount", String.valueOf(byArea.size()));
		String today = Store.now().substring(0, 10);
		int fresh = 0;
		for (JsonObject cu : c.store.all("customers")) {
			fresh += uid.equals(t(cu, "member_id")) && t(cu, "create_time").startsWith(today) ? 1 : 0;
		}
		d.addProperty("newCustomerCount", fresh);
		int todo = 0;
		for (JsonObject x : c.store.all("customer_todos")) {
			todo += uid.equals(t(x, "member_id")) && "2".equals(t(x, "state")) ? 1 : 0;
		}
		int follow = 0;
		for (JsonObject x : c.store.all("customer_follows")) {
			follow += uid.equals(t(x, "member_id")) && "1".equals(t(x, "state")) ? 1 : 0;
		}
		d.addProperty("unreadTodoCount", todo);
		d.addProperty("unreadFollowCount", follow);
		JsonArray areas = new JsonArray();
		for (java.util.Map.Entry<String, Integer> e : byArea.entrySet()) {
			JsonObject a = new JsonObject();
			a.addProperty("areaName", e.getKey());
			a.addProperty("count", String.valueOf(e.getValue()));
			a.addProperty("areaNameAndCount", e.getKey() + "(" + e.getValue() + ")");
			areas.add(a);
		}
		d.add("CustomerAreaList", areas);
		JsonArray dyn = new JsonArray();
		for (JsonObject f : c.store.all("customer_follows")) {
			if (uid.equals(t(f, "member_id")) && dyn.size() < 5) {
				JsonObject x = new JsonObject();
				x.add("id", f.get("customerId"));
				x.add("name", f.get("customerName"));
				x.add("time", f.get("createDate"));
				dyn.add(x);
			}
		}
		d.add("DynamicList", dyn);
		d.add("url", c.store.config().get("customerChartUrl"));
		d.add("url2", c.store.config().get("customerChartUrl2"));
		return d;
	}

	/** /rs/customer/filingCustomerList, viewCustomerList, dealCustomerList: the agent's customers at that stage, with the counts. */
	public static Ops.Op stageCustomers(String stage) {
		return c -> {
			String uid = c.uid();
			String kw = c.str("keyword");
			JsonArray rows = new JsonArray();
			int filing = 0;
			int view = 0;
			int deal = 0;
			java.util.Set<String> people = new java.util.HashSet<>();
			for (JsonObject b : c.store.all("baobei")) {
				if (!uid.equals(t(b, "member_id"))) {
					continue;
				}
				people.add(t(b, "customer_id"));
				boolean isView = Store.toLong(b.get("daikan_status")) > 0;
				boolean isDeal = Store.toLong(b.get("chengjiao_status")) > 0;
				filing++;
				view += isView ? 1 : 0;
				deal += isDeal ? 1 : 0;
				boolean take = stage.equals("filing") || stage.equals("view") && isView || stage.equals("deal") && isDeal;
				if (!take || kw != null && !kw.isEmpty() && !t(b, "customer_name").contains(kw) && !t(b, "customer_phone").contains(kw)) {
					continue;
				}
				JsonObject r = new JsonObject();
				r.add("customerId", b.get("customer_id"));
				r.add("customerName", b.get("customer_name"));
				// the tile shows the customer's own sex ("male" or not: never null), area ("" for none, as the app adds them), intent and budget
				JsonObject cu = c.store.byId("customers", t(b, "customer_id"));
				cu = cu == null ? new JsonObject() : cu;
				r.addProperty("customerGender", t(cu, "user_sex"));
				r.add("productName", b.get("realty_name"));
				r.addProperty("productArea", t(cu, "area"));
				r.add("intent", cu.get("user_intent"));
				r.add("budget", cu.get("user_budget"));
				r.add("orderTime", stage.equals("view") ? b.get("visit_time") : stage.equals("deal") ? b.get("deal_date") : b.get("plan_time"));
				r.add("time", b.get("create_time"));
				r.add("fanghao", b.get("fanghao"));
				r.add("remark", b.get("other_content"));
				r.addProperty("count", "1");
				rows.add(r);
			}
			int page = c.page();
			int count = c.count();
			JsonArray pageRows = new JsonArray();
			for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
				pageRows.add(rows.get(i));
			}
			c.paginated = Ops.paginated(rows.size(), page, count);
			JsonObject d = new JsonObject();
			d.addProperty("customerCount", people.size());
			d.addProperty("FilingCount", filing);
			d.addProperty("viewCount", view);
			d.addProperty("dealCount", deal);
			d.add(stage.equals("filing") ? "customerFilingList" : stage.equals("view") ? "customerViewList" : "customerDealList", pageRows);
			return d;
		};
	}

	/** A follow-up or to-do line as GenJinBean reads it, with its customer's intent and budget. */
	static JsonObject followView(Call c, JsonObject o) {
		JsonObject cu = c.store.byId("customers", t(o, "customerId"));
		if (cu != null) {
			o.add("customerName", cu.get("user_name"));
			o.add("intent", cu.get("user_intent"));
			o.add("budget", cu.get("user_budget"));
			o.add("remark", cu.get("user_remark"));
			o.add("mobile", cu.get("user_phone"));
			o.add("gender", cu.get("user_sex"));
		}
		for (String k : new String[] {"reminderTime", "lastTime", "contactType", "todoContent", "followContent"}) {
			if (!o.has(k)) {
				o.addProperty(k, "");
			}
		}
		if ("todo".equals(t(o, "type"))) {
			o.add("customerTodoId", o.get("id"));
		} else {
			o.add("customerMyFollowId", o.get("id"));
		}
		return o;
	}

	/** The keyword against the line's customer name or text. */
	static boolean followKeyword(Call c, JsonObject o) {
		String kw = c.str("keyword");
		if (kw == null || kw.trim().isEmpty()) {
			return true;
		}
		JsonObject cu = c.store.byId("customers", t(o, "customerId"));
		String name = cu == null ? t(o, "customerName") : t(cu, "user_name");
		return name.contains(kw.trim()) || t(o, "todoContent").contains(kw.trim()) || t(o, "followContent").contains(kw.trim())
				|| cu != null && t(cu, "user_remark").contains(kw.trim());
	}

	/** /rs/customer/allReadCustomer: marks the agent's follow-ups (or to-dos) read; returns the lines of that kind. */
	public static JsonElement markAllRead(Call c) {
		String uid = c.uid();
		// type 0: the to-dos (state 2 unread becomes 1 read); type 1: the follow-ups (state 1 unread becomes 0 read)
		boolean todos = "0".equals(c.str("type"));
		String col = todos ? "customer_todos" : "customer_follows";
		JsonArray out = new JsonArray();
		synchronized (c.store) {
			for (JsonObject f : c.store.all(col)) {
				if (uid.equals(t(f, "member_id"))) {
					if (todos && "2".equals(t(f, "state"))) {
						f.addProperty("state", "1");
					} else if (!todos && "1".equals(t(f, "state"))) {
						f.addProperty("state", "0");
					}
					out.add(followView(c, f.deepCopy()));
				}
			}
		}
		c.paginated = Ops.paginated(out.size(), 1, Math.max(out.size(), 1));
		return out;
	}

	// ------------------------------------------------------------ recommended customers (customer service)

	/** A platform-recommended customer as CustomerService reads it, with its follow-up lines. */
	static JsonObject serviceView(Call c, JsonObject o) {
		if (!o.has("lists")) {
			o.add("lists", new JsonArray());
		}
		if (o.has("mobile")) {
			o.add("phone", o.get("mobile"));
		}
		JsonObject m = c.store.byId("users", t(o, "member_id"));
		if (m != null && !o.has("assignedName")) {
			o.add("assignedName", m.get("name"));
		}
		return o;
	}

	/** Adds a follow-up line ({createDate, content}) to the record's "lists". */
	public static Ops.Op serviceLog(String col) {
		return c -> {
			c.user();
			JsonObject o = c.store.byId(col, c.need("id", "客户"));
			if (o == null) {
				throw new Fail(2, "客户不存在");
			}
			String content = c.need("content", "跟进内容");
			synchronized (c.store) {
				JsonArray lists = o.has("lists") ? o.getAsJsonArray("lists") : new JsonArray();
				JsonObject l = new JsonObject();
				l.addProperty("createDate", Store.now());
				l.addProperty("date", Store.now());
				l.addProperty("content", content);
				lists.add(l);
				o.add("lists", lists);
			}
			return o.deepCopy();
		};
	}

	// ------------------------------------------------------------ referrals and linkage

	/**
	 * The forms send a gender as 0 (男) or 1 (女); the rows, details and the forms that take a
	 * referral, linkage or recommendation in show the word and compare it ("男"), so it is stored so.
	 */
	static String genderWord(String code) {
		return "0".equals(code) ? "男" : "1".equals(code) ? "女" : code;
	}

	/** A list row's stage by the name the app shows for it (the rows set it as text; the details read the code). */
	static java.util.function.BiFunction<Call, JsonObject, JsonObject> stageName(String stages) {
		return (c, o) -> {
			JsonObject st = c.store.find(stages, "value", t(o, "status"));
			if (st != null) {
				o.add("status", st.get("name"));
			}
			return o;
		};
	}

	/** type 0 (转入) lists what others referred to me; any other type (1, 转出) what I referred. */
	static boolean myReferral(Call c, JsonObject o) {
		String uid = c.uid();
		return "0".equals(c.str("type")) ? uid.equals(t(o, "receiver_id")) : uid.equals(t(o, "member_id"));
	}

	/** A referral's or linkage's "type" as its detail screen reads it: 0 the viewer receives it, 1 the viewer sent it. */
	static JsonObject side(Call c, JsonObject o) {
		o.addProperty("type", c.uid().equals(t(o, "receiver_id")) ? 0 : 1);
		return o;
	}

	static boolean myReferralLog(Call c, JsonObject o) {
		String uid = c.uid();
		return uid.equals(t(o, "member_id")) || uid.equals(t(o, "receiver_id"));
	}

	/** A referral as Referral and ReferralDetails read it: who sent it, who has it, its log lines. */
	static JsonObject referralView(Call c, JsonObject o) {
		JsonObject from = c.store.byId("users", t(o, "member_id"));
		JsonObject to = c.store.byId("users", t(o, "receiver_id"));
		o.add("mobile", o.get("tel"));
		o.add("memberName", from == null ? null : from.get("name"));
		o.add("memberMobile", from == null ? null : from.get("phone"));
		o.add("belongToName", to == null ? null : to.get("name"));
		o.add("belongToMobile", to == null ? null : to.get("phone"));
		JsonArray express = new JsonArray();
		for (JsonObject l : c.store.all("referral_logs")) {
			if (t(o, "id").equals(t(l, "referralId"))) {
				express.add(t(l, "referralTime") + "~" + t(l, "content"));
			}
		}
		o.add("express", express);
		JsonObject area = c.store.byId("regions", t(o, "area"));
		o.add("areaName", area == null ? null : area.get("areaName"));
		o.add("time", o.get("create_time"));
		o.add("createDate", o.get("create_time"));
		o.add("customerName", o.get("name"));
		o.add("remarks", o.get("rmk"));
		o.add("senderMemberName", o.get("memberName"));
		o.add("receiveMemberName", o.get("belongToName"));
		o.add("senderBrandName", from == null ? null : from.get("company_name"));
		o.add("receiveBrandName", to == null ? null : to.get("company_name"));
		o.add("referralId", o.get("id"));
		return o;
	}

	/** /rs/referralCustomerMobile/sendReferralCustomer: a customer referred to the agent who serves the area. */
	public static JsonElement sendReferral(Call c) {
		JsonObject u = c.user();
		String name = c.need("name", "客户姓名");
		String tel = c.need("tel", "客户电话");
		String area = c.need("area", "区域");
		JsonObject to = null;
		for (JsonObject x : c.store.all("users")) {
			if (!t(x, "id").equals(t(u, "id")) && (to == null || area.equals(t(x, "areaId")))) {
				to = x;
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("sn", sn("ZJ"));
		r.add("member_id", u.get("id"));
		if (to != null) {
			r.add("receiver_id", to.get("id"));
		}
		r.addProperty("name", name);
		r.addProperty("tel", tel);
		r.addProperty("area", Long.parseLong(area.replaceAll("\\D", "0")));
		r.addProperty("gender", c.blank("gender") ? "" : genderWord(c.str("gender")));
		for (String k : new String[] {"leaveTime", "arriveTime", "arriveAdress", "travelMode", "rmk"}) {
			r.addProperty(k, c.blank(k) ? "" : c.str(k));
		}
		r.addProperty("status", "1");
		r.addProperty("type", 1);
		c.store.insert("referrals", r);
		addReferralLog(c, r, u, "发送转介客户");
		return referralView(c, r.deepCopy());
	}

	static void addReferralLog(Call c, JsonObject r, JsonObject u, String content) {
		JsonObject l = new JsonObject();
		l.add("referralId", r.get("id"));
		l.add("sn", r.get("sn"));
		l.add("member_id", r.get("member_id"));
		l.add("receiver_id", r.get("receiver_id"));
		l.add("name", r.get("name"));
		l.add("mobile", r.get("tel"));
		l.addProperty("type", t(u, "id").equals(t(r, "member_id")) ? 1 : 2);
		l.addProperty("referralTime", Store.now());
		l.addProperty("content", content);
		JsonObject from = c.store.byId("users", t(r, "member_id"));
		JsonObject to = c.store.byId("users", t(r, "receiver_id"));
		l.add("senderBrand", from == null ? null : from.get("company_name"));
		l.add("receiveBrand", to == null ? null : to.get("company_name"));
		c.store.insert("referral_logs", l);
	}

	/** changeReferralCustomerStatus2: the receiver accepts (2) or refuses (3), or the sender closes it. */
	public static JsonElement referralStatus(Call c) {
		JsonObject u = c.user();
		JsonObject r = c.store.find("referrals", "sn", c.need("sn", "转介单"));
		if (r == null || !t(u, "id").equals(t(r, "member_id")) && !t(u, "id").equals(t(r, "receiver_id"))) {
			throw new Fail(2, "转介单不存在");
		}
		String st = c.need("status", "状态");
		synchronized (c.store) {
			r.addProperty("status", st);
		}
		addReferralLog(c, r, u, "状态变更为" + st);
		return referralView(c, r.deepCopy());
	}

	/** referralCustomerMobile/addLog: a log line on a referral. */
	public static JsonElement referralLog(Call c) {
		JsonObject u = c.user();
		JsonObject r = c.store.byId("referrals", c.need("referralCustomerId", "转介单"));
		if (r == null) {
			r = c.store.find("referrals", "sn", c.str("referralCustomerId"));
		}
		if (r == null) {
			throw new Fail(2, "转介单不存在");
		}
		addReferralLog(c, r, u, c.need("des", "内容"));
		return referralView(c, r.deepCopy());
	}

	/** A customer recommended to the platform as CustomTjBean reads it. */
	static JsonObject tuijianView(Call c, JsonObject o) {
		if (!o.has("lists")) {
			o.add("lists", new JsonArray());
		}
		JsonObject area = c.store.byId("regions", t(o, "areaId"));
		if (area != null) {
			o.add("area", area.get("areaName"));
		}
		o.addProperty("isOperation", !"4".equals(t(o, "state")));
		// the screens show the state by its name and compare it ("支持服务中")
		JsonObject st = c.store.find("referral_states", "value", t(o, "state"));
		if (st != null) {
			o.add("state", st.get("name"));
		}
		return o;
	}

	/** member/customerReferral/addCustomerReferralCustomer: recommends a customer (name and phone needed) for a house or area. */
	public static JsonElement addCustomerReferral(Call c) {
		JsonObject u = c.user();
		JsonObject r = new JsonObject();
		r.add("member_id", u.get("id"));
		r.addProperty("customerName", c.need("customerName", "客户姓名"));
		r.addProperty("customerPhone", c.need("customerPhone", "客户电话"));
		r.addProperty("gender", genderWord(c.blank("gender") ? "1" : c.str("gender")));
		r.addProperty("areaId", c.blank("area") ? "" : c.str("area"));
		r.addProperty("remarks", c.blank("remarks") ? "" : c.str("remarks"));
		String pid = c.str("productId");
		JsonObject h = Work.given(pid) ? c.store.byId("realty", pid) : null;
		r.add("productId", h == null ? null : h.get("id"));
		r.add("productName", h == null ? null : h.get("name"));
		r.addProperty("state", "1");
		r.addProperty("type", c.blank("type") ? "1" : c.str("type"));
		r.add("lists", new JsonArray());
		c.store.insert("customer_referrals", r);
		return tuijianView(c, r.deepCopy());
	}

	/** type 0 (转入) lists the linkages sent to me; type 1 (转出, or none) those I started. */
	static boolean myLinkage(Call c, JsonObject o) {
		String uid = c.uid();
		return "0".equals(c.str("type")) ? uid.equals(t(o, "receiver_id")) : uid.equals(t(o, "member_id"));
	}

	static JsonObject linkageView(Call c, JsonObject o) {
		JsonObject from = c.store.byId("users", t(o, "member_id"));
		JsonObject to = c.store.byId("users", t(o, "receiver_id"));
		o.add("linkageId", o.get("id"));
		o.add("id", o.get("sn"));
		o.add("name", o.get("customerName"));
		o.add("tel", o.get("mobile"));
		o.add("createDate", o.get("create_time"));
		o.add("rmk", o.get("remarks"));
		o.add("time", o.get("create_time"));
		o.add("senderMemberName", from == null ? null : from.get("name"));
		o.add("senderMemberMobile", from == null ? null : from.get("phone"));
		o.add("receiveMemberName", to == null ? null : to.get("name"));
		o.add("receiveMembeMobile", to == null ? null : to.get("phone"));
		if (!o.has("express")) {
			o.add("express", new JsonArray());
		}
		return o;
	}

	/** /rs/linkage/addLinkage: asks the partner agent to serve a customer together. */
	public static JsonElement addLinkage(Call c) {
		JsonObject u = c.user();
		JsonObject l = new JsonObject();
		l.addProperty("sn", sn("LD"));
		l.add("member_id", u.get("id"));
		for (JsonObject x : c.store.all("users")) {
			if (!t(x, "id").equals(t(u, "id"))) {
				l.add("receiver_id", x.get("id"));
			}
		}
		l.addProperty("customerName", c.need("customerName", "客户姓名"));
		l.addProperty("mobile", c.need("mobile", "客户电话"));
		l.addProperty("gender", genderWord(c.blank("gender") ? "1" : c.str("gender")));
		l.addProperty("remarks", c.blank("remarks") ? "" : c.str("remarks"));
		l.addProperty("status", "1");
		l.addProperty("type", 0);
		JsonArray ex = new JsonArray();
		JsonObject e = new JsonObject();
		e.addProperty("des", "发起联动");
		e.addProperty("createDate", Store.now());
		ex.add(e);
		l.add("express", ex);
		c.store.insert("linkages", l);
		return linkageView(c, l.deepCopy());
	}

	/** /rs/linkage/linkageDetail: by id or sn; the list (when paged) or one linkage. */
	public static JsonElement linkageDetail(Call c) {
		JsonObject l = null;
		if (!c.blank("id")) {
			l = c.store.byId("linkages", c.str("id"));
			if (l == null) {
				l = c.store.find("linkages", "sn", c.str("id"));
			}
		}
		if (l == null && !c.blank("linkSn")) {
			l = c.store.find("linkages", "sn", c.str("linkSn"));
		}
		if (l == null && !c.blank("sn")) {
			l = c.store.find("linkages", "sn", c.str("sn"));
		}
		if (l == null) {
			throw new Fail(2, "联动记录不存在");
		}
		return side(c, linkageView(c, l.deepCopy()));
	}

	/**
	 * /rs/linkage/changeLinkageStatusOrAddLog: a new status and a log line; status -1 is a log line
	 * alone. LinkageDAO reads data as a message: "添加日志成功" reloads the screen, another one is
	 * shown and closes it.
	 */
	public static JsonElement linkageStatus(Call c) {
		c.user();
		JsonObject l = c.store.find("linkages", "sn", c.need("sn", "联动单"));
		if (l == null) {
			l = c.store.byId("linkages", c.str("sn"));
		}
		if (l == null) {
			throw new Fail(2, "联动记录不存在");
		}
		// only its two agents may move it on
		if (!c.uid().equals(t(l, "member_id")) && !c.uid().equals(t(l, "receiver_id"))) {
			return new com.google.gson.JsonPrimitive("无权限访问");
		}
		boolean logOnly = c.blank("status") || "-1".equals(c.str("status"));
		synchronized (c.store) {
			if (!logOnly) {
				l.addProperty("status", c.str("status"));
			}
			JsonArray ex = l.has("express") ? l.getAsJsonArray("express") : new JsonArray();
			JsonObject e = new JsonObject();
			e.addProperty("des", c.blank("des") ? "状态变更" : c.str("des"));
			e.addProperty("createDate", Store.now());
			ex.add(e);
			l.add("express", ex);
		}
		return new com.google.gson.JsonPrimitive(logOnly ? "添加日志成功" : "操作成功");
	}
}
