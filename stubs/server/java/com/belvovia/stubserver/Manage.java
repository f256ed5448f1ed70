// Backend stand-in: the manager side: audits of reports, viewings and deals, statistics and rankings, referrals, distribution.
package com.belvovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A manager ("admins") sees the reports on the houses of the brand (all of them for a platform
 * manager). Audits move a report through its stages; an approved deal gives the agent a commission
 * and the brand a commission statement.
 */
public final class Manage {
	private Manage() {
	}

	static String t(JsonObject o, String k) {
		return Work.t(o, k);
	}

	/**
	 * The report is on a house of the logged-in manager's brand (any for a platform manager); for a
	 * distribution brand, which has no houses, one that an agent of its company made.
	 */
	static boolean ofBrand(Call c, JsonObject b) {
		JsonObject a = c.user();
		if ("true".equals(t(a, "isPlatformAdmin"))) {
			return true;
		}
		if ("true".equals(t(a, "isDistributionBrand"))) {
			JsonObject m = c.store.byId("users", t(b, "member_id"));
			return m != null && t(a, "brandId").equals(t(m, "company_id"));
		}
		return t(a, "brandId").equals(t(b, "brandId"));
	}

	/** The follow-up log is on a business the manager's counts take: a report of the brand (ofBrand), or a referral. */
	static boolean ofBrandLog(Call c, JsonObject l) {
		if ("referral".equals(t(l, "businessType"))) {
			return true;
		}
		JsonObject b = c.store.byId("baobei", t(l, "businessId"));
		return b != null && ofBrand(c, b);
	}

	/** A report as the manager screens read it: the agent and company, the log (ManagerLog). */
	static JsonObject reportView(Call c, JsonObject o) {
		Deals.baobeiView(c, o);
		JsonObject m = c.store.byId("users", t(o, "member_id"));
		if (m != null) {
			o.add("memberid", m.get("id"));
			o.add("memberName", m.get("name"));
			o.add("memberTel", m.get("phone"));
			o.add("realtor_id", m.get("id"));
			o.add("realtor_name", m.get("name"));
			o.add("realtor_phone", m.get("phone"));
			o.add("companyid", m.get("company_id"));
			o.add("company_id", m.get("company_id"));
			o.add("companyName", m.get("company_name"));
			o.add("company_name", m.get("company_name"));
		}
		o.addProperty("isShowCompany", true);
		o.addProperty("isShowPhone", 1);
		return o;
	}

	static JsonObject viewingView(Call c, JsonObject o) {
		reportView(c, o);
		return Deals.daikanView(c, o);
	}

	static JsonObject dealView(Call c, JsonObject o) {
		reportView(c, o);
		Deals.dealView(c, o);
		o.add("agent_yongjinbili", o.get("yongjinbili"));
		o.add("agent_yongjin", o.get("yongjin"));
		o.add("agent_zongyongjin", o.get("zongyongjin"));
		return o;
	}

	static JsonObject report(Call c, String... keys) {
		for (String k : keys) {
			if (Work.given(c.str(k))) {
				JsonObject b = c.store.byId("baobei", c.str(k));
				if (b != null && ofBrand(c, b)) {
					return b;
				}
			}
		}
		throw new Fail(2, "报备记录不存在");
	}

	static void audit(Call c, JsonObject b, String content) {
		JsonObject a = c.user();
		b.add("audit_id", a.get("id"));
		b.add("audit_name", a.get("name"));
		b.addProperty("audit_content", content == null ? "" : content);
		b.addProperty("audit_time", Store.now());
	}

	/** Tells the agent of the report what happened (a message in the agent's list). */
	static void tell(Call c, JsonObject b, String title) {
		JsonObject m = new JsonObject();
		m.add("member_id", b.get("member_id"));
		m.addProperty("kind", "system");
		m.addProperty("title", title);
		m.addProperty("description", t(b, "customer_name") + " - " + t(b, "realty_name"));
		m.addProperty("context", t(b, "audit_content"));
		m.addProperty("receive_time", Store.now());
		m.addProperty("is_read", 0);
		// the app's action names: the message opens the report, the viewing or the deal
		m.addProperty("action", title.startsWith("带看") ? "view" : title.startsWith("成交") ? "deal" : "filing");
		m.add("action_id", b.get("id"));
		c.store.insert("messages", m);
	}

	/** /rs/manager/baobei/audit: audit_result 0 makes the report valid (2), 1 invalid (7); a text is needed to refuse. */
	public static JsonElement auditReport(Call c) {
		JsonObject b = report(c, "baobei_id", "id");
		if (Store.toLong(b.get("status")) != 1) {
			throw new Fail(2, "该报备已审核");
		}
		boolean pass = "0".equals(c.str("audit_result"));
		String content = c.str("audit_content");
		if (!pass && (content == null || content.trim().isEmpty())) {
			throw new Fail(2, "审核不通过时必须填写审核说明！");
		}
		synchronized (c.store) {
			b.addProperty("status", pass ? 2 : 7);
			audit(c, b, content);
			if (!c.blank("voucher")) {
				b.addProperty("voucher", c.str("voucher"));
			}
			if (!c.blank("brandDistributionId")) {
				b.addProperty("brandDistribution", c.str("brandDistributionId"));
			}
		}
		Deals.log(c, b, pass ? "报备审核通过" : "报备审核未通过：" + content);
		tell(c, b, pass ? "报备审核通过" : "报备审核未通过");
		return reportView(c, b.deepCopy());
	}

	/** Sets the report's status with a log line (to be viewed 5, invalid 7). */
	public static Ops.Op reportStatus(int status, String what) {
		return c -> {
			JsonObject b = report(c, "baobei_id", "id");
			String content = c.str("content");
			synchronized (c.store) {
				b.addProperty("status", status);
				audit(c, b, content);
			}
			Deals.log(c, b, what + (content == null || content.isEmpty() ? "" : "：" + content));
			tell(c, b, what);
			return reportView(c, b.deepCopy());
		};
	}

	/** /rs/manager/baobei/addBaobeiLog: a manager's follow-up line. */
	public static JsonElement reportLog(Call c) {
		JsonObject b = report(c, "baobei_id", "id");
		Deals.log(c, b, c.need("content", "跟进内容"));
		return reportView(c, b.deepCopy());
	}

	/** /rs/manager/baobei/reassign: the report goes to another manager of the brand. */
	public static JsonElement reassign(Call c) {
		JsonObject b = report(c, "baobei_id");
		JsonObject a = c.store.byId("admins", c.need("adminId", "接收人"));
		if (a == null) {
			throw new Fail(2, "接收人不存在");
		}
		synchronized (c.store) {
			b.add("admin_id", a.get("id"));
		}
		Deals.log(c, b, "转给" + t(a, "name") + "跟进");
		return reportView(c, b.deepCopy());
	}

	/** /rs/manager/baobei/daikanAudit: audit_result 0 approves the viewing (2), 1 refuses it (3). */
	public static JsonElement auditViewing(Call c) {
		JsonObject b = report(c, "daikan_id", "id");
		if (Store.toLong(b.get("daikan_status")) != 1) {
			throw new Fail(2, "该带看已审核");
		}
		boolean pass = "0".equals(c.str("audit_result"));
		String content = c.str("audit_content");
		if (!pass && (content == null || content.trim().isEmpty())) {
			throw new Fail(2, "审核不通过时必须填写审核说明！");
		}
		synchronized (c.store) {
			b.addProperty("daikan_status", pass ? 2 : 3);
			b.addProperty("daikan_audit_time", Store.now());
			audit(c, b, content);
		}
		Deals.log(c, b, pass ? "带看审核通过" : "带看审核未通过：" + content);
		tell(c, b, pass ? "带看审核通过" : "带看审核未通过");
		return viewingView(c, b.deepCopy());
	}

	/** /rs/manager/baobei/daikanTransfer: the manager records the viewing of a valid report (approved at once). */
	public static JsonElement recordViewing(Call c) {
		JsonObject in = c.get("daikan") != null && c.get("daikan").isJsonObject() ? c.get("daikan").getAsJsonObject() : c.in;
		String id = Work.given(t(in, "baobeiId")) ? t(in, "baobeiId") : Work.given(c.str("baobeiId")) ? c.str("baobeiId") : t(in, "id");
		JsonObject b = c.store.byId("baobei", id);
		if (b == null || !ofBrand(c, b)) {
			throw new Fail(2, "报备记录不存在");
		}
		if (t(in, "visit_time").isEmpty()) {
			throw new Fail(2, "带看时间不能为空");
		}
		synchronized (c.store) {
			b.addProperty("visit_time", t(in, "visit_time"));
			b.addProperty("visit_content", t(in, "visit_content"));
			b.addProperty("evidence_url", t(in, "evidence_url"));
			b.addProperty("daikan_status", 2);
			b.addProperty("daikan_create_time", Store.now());
			b.addProperty("daikan_audit_time", Store.now());
			b.addProperty("status", 2);
			audit(c, b, "案场录入带看");
		}
		Deals.log(c, b, "案场录入带看");
		return viewingView(c, b.deepCopy());
	}

	/**
	 * /rs/manager/baobei/chenjiaoAudit: audit_result 0 approves the deal (4), 1 refuses it (1), 2
	 * passes it on to the agency's audit (3). An approved deal gives the agent the commission
	 * (yongjin) and the brand a statement (commissions).
	 */
	public static JsonElement auditDeal(Call c) {
		JsonObject b = report(c, "chengjiao_id", "id");
		if (!Deals.dealWaiting(b)) {
			throw new Fail(2, "该成交已审核");
		}
		String result = c.str("audit_result");
		String content = c.str("audit_content");
		if ("1".equals(result) && (content == null || content.trim().isEmpty())) {
			throw new Fail(2, "审核不通过时必须填写审核说明！");
		}
		synchronized (c.store) {
			audit(c, b, content);
			b.addProperty("chengjiao_audit_time", Store.now());
			if (!c.blank("customerRealName")) {
				b.addProperty("customerRealName", c.str("customerRealName"));
			}
			if (c.num("yongjinbili") > 0) {
				b.addProperty("yongjinbili", c.num("yongjinbili"));
			}
			if (c.num("zongyongjin") > 0) {
				b.addProperty("zongyongjin", c.num("zongyongjin"));
			} else if (c.num("yongjin") > 0) {
				b.addProperty("zongyongjin", c.num("yongjin"));
			}
			if ("0".equals(result)) {
				b.addProperty("chengjiao_status", 4);
			} else if ("1".equals(result)) {
				b.addProperty("chengjiao_status", 1);
			} else if ("2".equals(result)) {
				b.addProperty("chengjiao_status", 3);
			}
		}
		if ("0".equals(result)) {
			JsonObject y = new JsonObject();
			y.add("member_id", b.get("member_id"));
			y.add("baobei_id", b.get("id"));
			y.add("realty_id", b.get("realty_id"));
			y.add("realty_name", b.get("realty_name"));
			y.addProperty("title", t(b, "customer_name") + " " + t(b, "fanghao"));
			y.add("zongyongjin", b.get("zongyongjin"));
			y.add("deal_date", b.get("deal_date"));
			y.addProperty("status", "0");
			y.addProperty("type", "1");
			// the wallet (MyYongJinAdapter) labels rows by these codes: a deal's commission
			y.addProperty("payType", "chenjiaoCheckMoney");
			c.store.insert("yongjin", y);
			JsonObject r = c.store.byId("realty", t(b, "realty_id"));
			JsonObject cm = new JsonObject();
			cm.add("brandId", b.get("brandId"));
			cm.add("baobei_id", b.get("id"));
			cm.add("productId", b.get("realty_id"));
			cm.add("product", b.get("realty_name"));
			cm.add("roomNo", b.get("fanghao"));
			cm.add("dealTime", b.get("deal_date"));
			cm.addProperty("createDate", Store.now());
			double due = Store.toDouble(b.get("zongjia")) * 10000 * (r == null ? 0 : Store.toDouble(r.get("brandRate"))) / 100;
			cm.addProperty("yingjieCommission", String.format("%.2f", due));
			cm.addProperty("yijieCommission", "0.00");
			cm.addProperty("daijieCommission", String.format("%.2f", due));
			cm.addProperty("isCompleted", false);
			cm.addProperty("statusList", 1);
			c.store.insert("commissions", cm);
		}
		String what = "0".equals(result) ? "成交审核通过" : "1".equals(result) ? "成交审核未通过" : "成交已转机构审核";
		Deals.log(c, b, what + (content == null || content.isEmpty() ? "" : "：" + content));
		tell(c, b, what);
		return dealView(c, b.deepCopy());
	}

	// ------------------------------------------------------------ statistics

	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/** Today, this week (from Monday) and this month, as yyyy-MM-dd bounds. */
	static Map<String, String> periods() {
		Map<String, String> p = new LinkedHashMap<>();
		Calendar cal = Calendar.getInstance();
		p.put("today", day(cal.getTime()));
		Calendar w = Calendar.getInstance();
		w.setFirstDayOfWeek(Calendar.MONDAY);
		w.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		p.put("weekFirst", day(w.getTime()));
		w.add(Calendar.DAY_OF_MONTH, 6);
		p.put("weekLast", day(w.getTime()));
		Calendar m = Calendar.getInstance();
		m.set(Calendar.DAY_OF_MONTH, 1);
		p.put("monthFirst", day(m.getTime()));
		m.set(Calendar.DAY_OF_MONTH, m.getActualMaximum(Calendar.DAY_OF_MONTH));
		p.put("monthLast", day(m.getTime()));
		return p;
	}

	static boolean between(String time, String from, String to) {
		if (time == null || time.length() < 10 || from == null || to == null) {
			return false;
		}
		String d = time.substring(0, 10);
		return d.compareTo(from) >= 0 && d.compareTo(to) <= 0;
	}

	/**
	 * /rs/manager/count/todayFiling, todayView, todayDeal, todaySale, todayReferral: counts (or the
	 * deal sum) of the brand for today, this week and this month (and the year's sales), from the records' times.
	 */
	public static Ops.Op stat(String kind) {
		return c -> {
			JsonObject a = c.user();
			Map<String, String> p = periods();
			double[] n = new double[5];
			String from = c.str("beginDate");
			String to = c.str("endDate");
			Iterable<JsonObject> rows = kind.equals("Referral") ? c.store.all("referrals") : c.store.all("baobei");
			for (JsonObject b : rows) {
				if (!kind.equals("Referral") && !ofBrand(c, b)) {
					continue;
				}
				String time;
				double v = 1;
				switch (kind) {
					case "View":
						time = Store.toLong(b.get("daikan_status")) > 0 ? t(b, "daikan_create_time") : null;
						break;
					case "Deal":
						time = Store.toLong(b.get("chengjiao_status")) > 0 ? t(b, "chengjiao_create_time") : null;
						break;
					case "Sale":
						time = Store.toLong(b.get("chengjiao_status")) == 4 ? t(b, "chengjiao_create_time") : null;
						v = Store.toDouble(b.get("zongjia"));
						break;
					default:
						time = t(b, "create_time");
				}
				if (time == null) {
					continue;
				}
				n[0] += between(time, p.get("today"), p.get("today")) ? v : 0;
				n[1] += between(time, p.get("weekFirst"), p.get("weekLast")) ? v : 0;
				n[2] += between(time, p.get("monthFirst"), p.get("monthLast")) ? v : 0;
				n[3] += Work.given(from) && Work.given(to) && between(time, from, to) ? v : 0;
				n[4] += time.startsWith(p.get("today").substring(0, 4)) ? v : 0;
			}
			JsonObject d = new JsonObject();
			for (Map.Entry<String, String> e : p.entrySet()) {
				d.addProperty(e.getKey(), e.getValue());
			}
			d.add("adminType", a.get("adminType"));
			if (kind.equals("Sale")) {
				d.addProperty("todaySaleTotal", n[0]);
				d.addProperty("weekSaleTotal", n[1]);
				d.addProperty("monthSaleTotal", n[2]);
				d.addProperty("year", p.get("today").substring(0, 4));
				d.addProperty("yearSale", n[4]);
			} else {
				// with a range asked for (the monthly business screen), its count stands as the day's
				boolean range = Work.given(from) && Work.given(to);
				d.addProperty("today" + kind + "Total", (long) (range ? n[3] : n[0]));
				d.addProperty("week" + kind + "Total", (long) n[1]);
				d.addProperty("month" + kind + "Total", (long) n[2]);
			}
			d.addProperty("total", (long) n[3]);
			return d;
		};
	}

	/** The report's time for the stat list of that kind lies in beginDate..endDate (when given). */
	public static java.util.function.BiPredicate<Call, JsonObject> inPeriod(String timeField) {
		return (c, o) -> {
			String from = c.str("beginDate");
			String to = c.str("endDate");
			if (!Work.given(from) || !Work.given(to)) {
				return true;
			}
			return between(t(o, timeField), from, to);
		};
	}

	/**
	 * /rs/manager/count/ranking: the agents of the brand by their reports (kinds 0), viewings (1)
	 * or deals (2) in today, this week or this month (times 0, 1, 2), most first.
	 */
	public static JsonElement ranking(Call c) {
		String[] span = span(c.str("times"));
		JsonArray out = ranked(c, c.str("kinds"), span[0], span[1]);
		c.paginated = Ops.paginated(out.size(), 1, Math.max(out.size(), 1));
		return out;
	}

	/** /rs/manager/count/ranking2: for today, this week and this month, [period, the first agent or null]. */
	public static JsonElement ranking2(Call c) {
		JsonArray out = new JsonArray();
		for (String times : new String[] {"0", "1", "2"}) {
			String[] span = span(times);
			JsonArray r = ranked(c, c.str("kinds"), span[0], span[1]);
			JsonArray row = new JsonArray();
			row.add(times);
			row.add(r.size() > 0 ? r.get(0) : null);
			out.add(row);
		}
		return out;
	}

	/** The bounds of times 0 (today), 1 (this week), 2 (this month). */
	static String[] span(String times) {
		Map<String, String> p = periods();
		if ("1".equals(times)) {
			return new String[] {p.get("weekFirst"), p.get("weekLast")};
		}
		if ("2".equals(times)) {
			return new String[] {p.get("monthFirst"), p.get("monthLast")};
		}
		return new String[] {p.get("today"), p.get("today")};
	}

	static JsonArray ranked(Call c, String kinds, String from, String to) {
		Map<String, Double> by = new LinkedHashMap<>();
		for (JsonObject b : c.store.all("baobei")) {
			if (!ofBrand(c, b)) {
				continue;
			}
			String time = "1".equals(kinds) ? (Deals.hasDaikan(c, b) ? t(b, "daikan_create_time") : null)
					: "2".equals(kinds) ? (Deals.hasDeal(c, b) ? t(b, "chengjiao_create_time") : null) : t(b, "create_time");
			if (between(time, from, to)) {
				by.merge(t(b, "member_id"), 1.0, Double::sum);
			}
		}
		JsonArray out = new JsonArray();
		by.entrySet().stream().sorted((x, y) -> Double.compare(y.getValue(), x.getValue())).forEach(e -> {
			JsonObject u = c.store.byId("users", e.getKey());
			JsonObject r = new JsonObject();
			r.addProperty("memberid", e.getKey());
			r.add("member", u == null ? null : u.get("name"));
			r.add("memberName", u == null ? null : u.get("name"));
			r.add("brandName", u == null ? null : u.get("company_name"));
			r.addProperty("number", e.getValue());
			r.addProperty("status", kinds == null ? "0" : kinds);
			out.add(r);
		});
		return out;
	}

		/** A report as the ranking detail rows read it (ManagerRangeDetail*). */
	static JsonObject rangeDetail(Call c, JsonObject o) {
		o.add("createDate", o.get("create_time"));
		o.add("customerName", o.get("customer_name"));
		o.add("customerPhone", o.get("customer_phone"));
		o.add("productName", o.get("realty_name"));
		o.add("appointment", o.get("plan_time"));
		o.add("intention", o.get("ready_house_type"));
		o.add("customerNum", o.get("customer_num"));
		o.add("remark", o.get("other_content"));
		o.add("viewTime", o.get("visit_time"));
		o.add("apartment", o.get("huxing"));
		o.add("totalPrice", o.get("zongjia"));
		return o;
	}

	// ------------------------------------------------------------ referrals (manager)

	/** The referral list's order: newest first (倒序), or oldest first when the app sends order 1 (正序). */
	static final java.util.Comparator<JsonObject> NEWEST = java.util.Comparator.comparing((JsonObject o) -> t(o, "create_time")).reversed();

	/** A referral as the manager's list reads it: its stage by name, the area by name, the two agents' brands, whether it was followed up. */
	static JsonObject referralRow(Call c, JsonObject o) {
		JsonObject from = c.store.byId("users", t(o, "member_id"));
		JsonObject to = c.store.byId("users", t(o, "receiver_id"));
		Deals.stageName("referral_stages").apply(c, o);
		o.add("area", o.get("areaName"));
		o.addProperty("senderBrandId", from == null ? "" : t(from, "company_id"));
		o.addProperty("receiveBrandId", to == null ? "" : t(to, "company_id"));
		o.addProperty("isFollowup", followed(c, "referral", o) ? "已跟进" : "未跟进");
		return o;
	}

	/** A customer recommended to the platform as the manager's screens read it: the state by its manager-side name. */
	static JsonObject referralCustomerView(Call c, JsonObject o) {
		JsonObject st = c.store.find("customer_referral_states", "value", t(o, "state"));
		Deals.tuijianView(c, o);
		o.add("state", st == null ? o.get("state") : st.get("name"));
		return o;
	}

	/** The recommending agent's name and phone contain the memberName and memberPhone asked for. */
	static boolean referredBy(Call c, JsonObject o) {
		JsonObject m = c.store.byId("users", t(o, "member_id"));
		return (c.blank("memberName") || m != null && t(m, "name").contains(c.str("memberName").trim()))
				&& (c.blank("memberPhone") || m != null && t(m, "phone").contains(c.str("memberPhone").trim()));
	}

	/** A platform-recommended customer is served once an agent is assigned or a manager has grabbed him. */
	static boolean served(JsonObject o) {
		return o.has("member_id") || o.has("adminId");
	}

	/** The record's time (yyyy-MM-dd...) lies between the request's start and end (either may be blank). */
	static java.util.function.BiPredicate<Call, JsonObject> within(String field, String fromKey, String toKey) {
		return (c, o) -> (c.blank(fromKey) || between(t(o, field), c.str(fromKey).trim().split(" ")[0], "9999-12-31"))
				&& (c.blank(toKey) || between(t(o, field), "0000-01-01", c.str(toKey).trim().split(" ")[0]));
	}

	/** A platform-recommended customer has a follow-up line (lists) between startFollowTime and endFollowTime, when either is sent. */
	static boolean followedWithin(Call c, JsonObject o) {
		if (c.blank("startFollowTime") && c.blank("endFollowTime")) {
			return true;
		}
		for (JsonElement l : o.has("lists") ? o.getAsJsonArray("lists") : new JsonArray()) {
			if (within("createDate", "startFollowTime", "endFollowTime").test(c, l.getAsJsonObject())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * /rs/manager/referral/dealReferral: result 0 (同意) moves the referral on to the next stage of referral_stages
	 * (转出审核, 平台审核, 转入审核, then 接待审核), assigned to the agent chosen; 1 (驳回) ends it (8, 转介无效).
	 */
	public static JsonElement dealReferral(Call c) {
		JsonObject a = c.user();
		JsonObject r = c.store.find("referrals", "sn", c.need("sn", "转介单"));
		if (r == null) {
			throw new Fail(2, "转介单不存在");
		}
		long stage = Store.toLong(r.get("status"));
		boolean pass = "0".equals(c.str("result"));
		String name = t(c.store.find("referral_stages", "value", String.valueOf(stage)), "name");
		synchronized (c.store) {
			r.addProperty("status", pass ? String.valueOf(stage + 1) : "8");
			if (pass && Work.given(c.str("id"))) {
				r.addProperty("receiver_id", Long.parseLong(c.str("id")));
			}
			for (String k : new String[] {"leaveTime", "arriveTime", "travelMode"}) {
				if (!c.blank(k)) {
					r.addProperty(k, c.str(k));
				}
			}
		}
		Deals.addReferralLog(c, r, a, name + (pass ? "通过" : "未通过，转介无效") + (c.blank("content") ? "" : "：" + c.str("content")));
		return Deals.referralView(c, r.deepCopy());
	}

	/** A walk-in customer as the app reads it: sex as 男/女 (it sends male/female), the house and the advisor by name (the manager's own when none is picked). */
	static JsonElement comingCustomer(Call c, JsonObject o) {
		JsonObject a = c.user();
		synchronized (c.store) {
			o.addProperty("sex", "male".equals(t(o, "sex")) ? "男" : "female".equals(t(o, "sex")) ? "女" : t(o, "sex"));
			if (!Work.given(t(o, "adminId"))) {
				o.add("adminId", a.get("id"));
			}
			JsonObject h = c.store.byId("realty", t(o, "productId"));
			JsonObject m = c.store.byId("admins", t(o, "adminId"));
			o.add("product", h == null ? null : h.get("name"));
			o.add("admin", m == null ? null : m.get("name"));
		}
		return o.deepCopy();
	}

	/**
	 * The punch-ins of one staff member (adminId, else the one signed in), as filtered (name, phone,
	 * brand, dates, state true 打卡成功 / false 打卡失败), with today's, this week's and this month's
	 * counts and their share of the brands the member looks after.
	 */
	public static JsonElement punches(Call c) {
		String who = Work.given(c.str("adminId")) ? c.str("adminId") : t(c.user(), "id");
		Map<String, String> p = periods();
		int today = 0;
		int week = 0;
		int month = 0;
		JsonArray rows = new JsonArray();
		for (JsonObject o : c.store.all("punches")) {
			String time = t(o, "createDate");
			if (!who.equals(t(o, "admin_id")) || !c.blank("name") && !t(o, "name").contains(c.str("name")) || !c.blank("phone") && !t(o, "phone").contains(c.str("phone"))
					|| Work.given(c.str("brand")) && !c.str("brand").equals(t(o, "brandId")) || !c.blank("brandName") && !t(o, "brandName").contains(c.str("brandName"))
					|| !within("createDate", "startDate", "endDate").test(c, o) || !c.blank("state") && !("true".equals(c.str("state")) ? "打卡成功" : "打卡失败").equals(t(o, "state"))) {
				continue;
			}
			today += between(time, p.get("today"), p.get("today")) ? 1 : 0;
			week += between(time, p.get("weekFirst"), p.get("weekLast")) ? 1 : 0;
			month += between(time, p.get("monthFirst"), p.get("monthLast")) ? 1 : 0;
			rows.add(o.deepCopy());
		}
		int brands = Math.max(1, Accounts.countMine(c.store, "brands", "distributionUserId", who));
		JsonObject d = new JsonObject();
		int page = c.page();
		int count = c.count();
		JsonArray pageRows = new JsonArray();
		for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
			pageRows.add(rows.get(i));
		}
		c.paginated = Ops.paginated(rows.size(), page, count);
		d.add("data", pageRows);
		d.addProperty("today", String.valueOf(today));
		d.addProperty("toweek", String.valueOf(week));
		d.addProperty("tomonth", String.valueOf(month));
		d.addProperty("todayRate", String.valueOf(Math.round(100.0 * today / brands)));
		d.addProperty("toweekRate", String.valueOf(Math.round(100.0 * week / brands)));
		d.addProperty("tomonthRate", String.valueOf(Math.round(100.0 * month / brands)));
		return d;
	}

	/** /rs/manager/punchrecord/addDistributionPunch.jhtml: the staff member's visit to a brand (brand), at a place; the app shows the reply as a message. */
	public static JsonElement punch(Call c) {
		JsonObject a = c.user();
		JsonObject p = new JsonObject();
		JsonObject brand = Work.given(c.str("brand")) ? c.store.byId("brands", c.str("brand")) : null;
		p.add("admin_id", a.get("id"));
		p.add("name", a.get("name"));
		p.add("phone", a.get("phone"));
		p.add("brandId", brand == null ? null : brand.get("id"));
		p.add("brandName", brand == null ? null : brand.get("brandName"));
		for (String k : new String[] {"longitude", "latitude", "positionName", "remark"}) {
			p.addProperty(k, c.blank(k) ? "" : c.str(k));
		}
		if (Store.toDouble(c.get("longitude")) == 0 || Store.toDouble(c.get("latitude")) == 0) {
			throw new Fail(2, "未获取到定位");
		}
		p.addProperty("state", "打卡成功");
		p.addProperty("createDate", Store.now());
		c.store.insert("punches", p);
		return new com.google.gson.JsonPrimitive("打卡成功");
	}

	/**
	 * The distribution staff (flag isDistributionUser: /list) or managers (isDistributionManager:
	 * /managerList) with how many brands each looks after.
	 */
	public static Ops.Op distributionStaff(String flag) {
		return c -> distributionStaff(c, flag);
	}

	static JsonElement distributionStaff(Call c, String flag) {
		c.user();
		JsonArray out = new JsonArray();
		String kw = c.str("keyword");
		for (JsonObject a : c.store.all("admins")) {
			if (!"true".equals(t(a, flag))) {
				continue;
			}
			if (kw != null && !kw.isEmpty() && !t(a, "name").contains(kw) && !t(a, "phone").contains(kw)) {
				continue;
			}
			int n = 0;
			for (JsonObject b : c.store.all("brands")) {
				n += t(a, "id").equals(t(b, "distributionUserId")) ? 1 : 0;
			}
			JsonObject d = new JsonObject();
			d.add("adminId", a.get("id"));
			d.add("adminName", a.get("name"));
			d.add("mobile", a.get("phone"));
			d.addProperty("count", String.valueOf(n));
			out.add(d);
		}
		c.paginated = Ops.paginated(out.size(), 1, Math.max(1, out.size()));
		return out;
	}

	/** The company list's filter brandBusinessStatus: 0 在营, 1 注销 (the status is kept as the label the app sends), 2 a position uploaded, 3 none yet. */
	static boolean organizeStatus(Call c, JsonObject o) {
		String f = c.str("brandBusinessStatus");
		boolean located = !t(o, "latitude").isEmpty() && !t(o, "longitude").isEmpty();
		return "0".equals(f) ? "在营".equals(t(o, "businessStatus")) : "1".equals(f) ? "注销".equals(t(o, "businessStatus"))
				: "2".equals(f) ? located : !"3".equals(f) || !located;
	}

	/** The brand's contract as the contract form reads it: isType 1 while one of the brand's is out for signing, its id as the template. */
	static JsonObject contractView(Call c, JsonObject o) {
		boolean open = false;
		for (JsonObject k : c.store.all("contracts")) {
			open |= Work.ofMyBrand(c, k) && "1".equals(t(k, "status"));
		}
		o.addProperty("isType", open ? "1" : "0");
		o.add("eqbContractId", o.get("id"));
		o.add("brandName", Work.myBrandRecord(c).get("brandName"));
		return o;
	}

	/** A brand as the distribution list reads it (ManagerServeOrganize). */
	static JsonObject organizeView(JsonObject o) {
		o.add("brandId", o.get("id"));
		return o;
	}

	/** An overseas filing as ManagerTuijian reads it. */
	static JsonObject tuijianView(Call c, JsonObject o) {
		JsonObject m = c.store.byId("users", t(o, "member_id"));
		o.add("abroadCustomerFilingId", o.get("id"));
		o.add("memberName", m == null ? null : m.get("name"));
		o.add("memberTel", m == null ? null : m.get("phone"));
		o.add("brandName", m == null ? null : m.get("company_name"));
		o.add("remarks", o.get("remarks"));
		o.add("createTime", o.get("create_time"));
		JsonObject area = c.store.byId("abroad_areas", t(o, "areaId"));
		o.add("areaName", area == null ? null : area.get("name"));
		JsonObject h = c.store.byId("abroad_realty", t(o, "productId"));
		o.add("productName", h == null ? null : h.get("name"));
		JsonObject st = c.store.find("abroad_filing_states", "value", t(o, "status"));
		o.add("statusName", st == null ? null : st.get("name"));
		o.addProperty("isShowCheckBnt", "1".equals(t(o, "status")) ? "1" : "0");
		o.addProperty("isShowAssginBnt", "3".equals(t(o, "status")) ? "1" : "0");
		return o;
	}

	/**
	 * /rs/manager/abroadCustomerFilingSaveCheck: a waiting overseas filing (1) found valid (status 1)
	 * waits for its assignment (3); found invalid (2, a reason needed) it ends (4).
	 */
	public static JsonElement auditFiling(Call c) {
		c.user();
		JsonObject o = c.store.byId("abroad_filings", c.need("abroadCustomerFilingId", "单号"));
		if (o == null) {
			throw new Fail(2, "推荐记录不存在");
		}
		if (!"1".equals(t(o, "status"))) {
			throw new Fail(2, "该推荐已审批");
		}
		boolean valid = "1".equals(c.str("status"));
		if (!valid && c.blank("content")) {
			throw new Fail(2, "无效时必须填写审批说明");
		}
		synchronized (c.store) {
			o.addProperty("status", valid ? "3" : "4");
			o.addProperty("auditDescription", c.blank("content") ? "" : c.str("content"));
		}
		return tuijianView(c, o.deepCopy());
	}

	/** editReportForms / manageReportForms: which report forms the brand receives, from when, and whether it is on. */
	public static JsonElement saveReportForms(Call c) {
		JsonObject b = Work.myBrandRecord(c);
		synchronized (c.store) {
			JsonObject set = b.has("reportForms") ? b.getAsJsonObject("reportForms") : new JsonObject();
			if (!c.blank("isUse")) {
				set.addProperty("isUse", "true".equals(c.str("isUse")) || "1".equals(c.str("isUse")));
			}
			if (!c.blank("pushDate")) {
				set.addProperty("pushDate", c.str("pushDate"));
			}
			if (!c.blank("reportTypeAttributes")) {
				set.addProperty("reportFormsType", c.str("reportTypeAttributes"));
			}
			JsonElement bind = c.get("reportFormsBindings");
			if (bind != null && bind.isJsonPrimitive()) {
				try {
					bind = new com.google.gson.JsonParser().parse(bind.getAsString());
				} catch (RuntimeException e) {
					bind = null;
				}
			}
			if (bind != null && bind.isJsonArray()) {
				for (JsonElement e : bind.getAsJsonArray()) {
					JsonObject x = e.getAsJsonObject();
					JsonObject f = c.store.byId("report_forms", Work.t(x, "reportFormsBindingId"));
					if (f != null) {
						f.add("isSelect", x.get("isSelect"));
						f.add("order", x.get("order"));
					}
				}
			}
			b.add("reportForms", set);
		}
		// the report forms screen shows data as a message
		return new com.google.gson.JsonPrimitive("保存成功");
	}

	/** The report preview page: the brand's counts in the period. */
	public static JsonElement reportPage(Call c) {
		String from = c.blank("from") ? "0000-00-00" : c.str("from");
		String to = c.blank("to") ? "9999-99-99" : c.str("to");
		int filing = 0;
		int view = 0;
		int deal = 0;
		for (JsonObject b : c.store.all("baobei")) {
			filing += between(t(b, "create_time"), from, to) ? 1 : 0;
			view += between(t(b, "daikan_create_time"), from, to) ? 1 : 0;
			deal += between(t(b, "chengjiao_create_time"), from, to) ? 1 : 0;
		}
		JsonObject d = new JsonObject();
		d.addProperty("title", "报表预览 " + from + " 至 " + to);
		d.addProperty("content", "报备：" + filing + "\n带看：" + view + "\n成交：" + deal);
		return d;
	}

	/**
	 * businessStatistics: for reports, viewings, deals and referrals, how many were followed up
	 * (have a follow-up log) and how many not; and the follow-ups of today, this week and this month.
	 */
	public static JsonElement followCounts(Call c) {
		c.user();
		java.util.Set<String> followed = new java.util.HashSet<>();
		Map<String, String> p = periods();
		// the reports (or referrals) of the type asked followed up today, this week, this month
		java.util.Set<String> day = new java.util.HashSet<>();
		java.util.Set<String> week = new java.util.HashSet<>();
		java.util.Set<String> month = new java.util.HashSet<>();
		for (JsonObject l : c.store.all("follow_logs")) {
			String key = t(l, "businessType") + ":" + t(l, "businessId");
			followed.add(key);
			if (!c.blank("type") && !FOLLOW_KINDS[(int) c.num("type") & 3].equals(t(l, "businessType")) || !ofBrandLog(c, l)) {
				continue;
			}
			String time = t(l, "createDate");
			if (between(time, p.get("today"), p.get("today"))) {
				day.add(key);
			}
			if (between(time, p.get("weekFirst"), p.get("weekLast"))) {
				week.add(key);
			}
			if (between(time, p.get("monthFirst"), p.get("monthLast"))) {
				month.add(key);
			}
		}
		int[] n = new int[8];
		int[] not = new int[3];
		for (JsonObject b : c.store.all("baobei")) {
			if (!ofBrand(c, b)) {
				continue;
			}
			String id = t(b, "id");
			unfollowed(c, p, followed, not, "filing:" + id, t(b, "create_time"));
			unfollowed(c, p, followed, not, "view:" + id, Store.toLong(b.get("daikan_status")) > 0 ? t(b, "daikan_create_time") : null);
			unfollowed(c, p, followed, not, "deal:" + id, Store.toLong(b.get("chengjiao_status")) > 0 ? t(b, "chengjiao_create_time") : null);
			if (inMillis(c, t(b, "create_time"))) {
				n[followed.contains("filing:" + id) ? 0 : 1]++;
			}
			if (Store.toLong(b.get("daikan_status")) > 0 && inMillis(c, t(b, "daikan_create_time"))) {
				n[followed.contains("view:" + id) ? 2 : 3]++;
			}
			if (Store.toLong(b.get("chengjiao_status")) > 0 && inMillis(c, t(b, "chengjiao_create_time"))) {
				n[followed.contains("deal:" + id) ? 4 : 5]++;
			}
		}
		for (JsonObject r : c.store.all("referrals")) {
			unfollowed(c, p, followed, not, "referral:" + t(r, "id"), t(r, "create_time"));
			if (inMillis(c, t(r, "create_time"))) {
				n[followed.contains("referral:" + t(r, "id")) ? 6 : 7]++;
			}
		}
		JsonObject d = new JsonObject();
		String[] keys = {"filing", "filingNot", "view", "viewNot", "deal", "dealNot", "referral", "referralNot"};
		for (int i = 0; i < keys.length; i++) {
			d.addProperty(keys[i], n[i]);
		}
		d.addProperty("Day", day.size());
		d.addProperty("week", week.size());
		d.addProperty("month", month.size());
		d.addProperty("DayNot", not[0]);
		d.addProperty("weekNot", not[1]);
		d.addProperty("monthNot", not[2]);
		d.addProperty("today", p.get("today"));
		d.addProperty("firstWeek", p.get("weekFirst"));
		d.addProperty("lastWeek", p.get("weekLast"));
		d.addProperty("firstMonth", p.get("monthFirst"));
		d.addProperty("lastMonth", p.get("monthLast"));
		d.addProperty("startDate", c.blank("beginDate") ? p.get("monthFirst") : day(new Date((long) c.num("beginDate"))));
		d.addProperty("endDate", c.blank("endDate") ? p.get("today") : day(new Date((long) c.num("endDate"))));
		return d;
	}

	/** A business (kind:id) of the type asked that no follow-up log names counts as 未跟进 today, this week or this month, by its time. */
	static void unfollowed(Call c, Map<String, String> p, java.util.Set<String> followed, int[] not, String key, String time) {
		if (followed.contains(key) || !c.blank("type") && !key.startsWith(FOLLOW_KINDS[(int) c.num("type") & 3] + ":")) {
			return;
		}
		not[0] += between(time, p.get("today"), p.get("today")) ? 1 : 0;
		not[1] += between(time, p.get("weekFirst"), p.get("weekLast")) ? 1 : 0;
		not[2] += between(time, p.get("monthFirst"), p.get("monthLast")) ? 1 : 0;
	}

	/** The lists' followup filter: 0 keeps what a follow-up log of the kind names (已跟进), 1 what none names (未跟进), any other value all. */
	static java.util.function.BiPredicate<Call, JsonObject> followup(String kind) {
		return (c, o) -> {
			String f = String.valueOf(c.str("followup"));
			return !f.equals("0") && !f.equals("1") || followed(c, kind, o) == f.equals("0");
		};
	}

	/** A follow-up log of the kind names the business. */
	static boolean followed(Call c, String kind, JsonObject o) {
		for (JsonObject l : c.store.all("follow_logs")) {
			if (kind.equals(t(l, "businessType")) && t(o, "id").equals(t(l, "businessId"))) {
				return true;
			}
		}
		return false;
	}

	/** The kinds of business that follow-up logs are kept on, by the type number the screens send (0-3). */
	static final String[] FOLLOW_KINDS = {"filing", "view", "deal", "referral"};

	/** The field that the follow-up list's search looks in, by the keyType picked: 日志内容, 业务单号, 分销机构, 渠道专员 (4, 6); no log names a 渠道经理 (3). */
	static final Map<String, String> FOLLOW_SEARCH = Map.of("0", "content", "2", "sn", "5", "brandName", "4", "adminName", "6", "adminName");

	/** The time lies in the follow-up screens' beginDate..endDate (milliseconds), when they send one. */
	static boolean inMillis(Call c, String time) {
		return c.blank("beginDate") || c.blank("endDate")
				|| between(time, day(new Date((long) c.num("beginDate"))), day(new Date((long) c.num("endDate"))));
	}

	/**
	 * customerFollowopLog/list: each report (or referral) followed up, of the type asked and within
	 * the dates, as its newest log with the report's number, its agent and how many logs it has.
	 */
	public static JsonElement followRows(Call c) {
		c.user();
		String kind = c.blank("type") ? null : FOLLOW_KINDS[(int) c.num("type") & 3];
		Map<String, JsonObject> rows = new LinkedHashMap<>();
		Map<String, Integer> logs = new java.util.HashMap<>();
		for (JsonObject l : c.store.all("follow_logs")) {
			String key = t(l, "businessType") + ":" + t(l, "businessId");
			logs.merge(key, 1, Integer::sum);
			if ((kind == null || kind.equals(t(l, "businessType"))) && ofBrandLog(c, l) && inMillis(c, t(l, "createDate")) && (c.blank("brandId") || c.str("brandId").equals(t(l, "brandId")))
					&& (!rows.containsKey(key) || t(l, "createDate").compareTo(t(rows.get(key), "createDate")) > 0)) {
				rows.put(key, l.deepCopy());
			}
		}
		JsonArray out = new JsonArray();
		for (Map.Entry<String, JsonObject> e : rows.entrySet()) {
			JsonObject r = e.getValue();
			JsonObject b = c.store.byId("referral".equals(t(r, "businessType")) ? "referrals" : "baobei", t(r, "businessId"));
			JsonObject m = b == null ? null : c.store.byId("users", t(b, "member_id"));
			r.addProperty("total", logs.get(e.getKey()));
			r.add("sn", b == null ? null : b.get("sn"));
			r.add("memberName", m == null ? null : m.get("name"));
			r.add("memberPhone", m == null ? null : m.get("phone"));
			if (c.blank("keyword") || t(r, FOLLOW_SEARCH.getOrDefault(String.valueOf(c.str("keyType")), "")).contains(c.str("keyword").trim())) {
				out.add(r);
			}
		}
		JsonArray page = new JsonArray();
		for (int i = (c.page() - 1) * c.count(); i < Math.min(out.size(), c.page() * c.count()); i++) {
			page.add(out.get(i));
		}
		c.paginated = Ops.paginated(out.size(), c.page(), c.count());
		JsonObject d = new JsonObject();
		d.addProperty("count", String.valueOf(out.size()));
		d.add("followupLogList", page);
		return d;
	}
}
