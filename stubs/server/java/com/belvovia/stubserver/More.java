// Backend stand-in: handlers for messages, tasks and points, the shop, coupons, calculators, crowdfunding, trips, overseas and group chat.
package com.belvovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/** Computed answers of the agent's other screens; the plain reads are in the table. */
public final class More {
	private More() {
	}

	static String t(JsonObject o, String k) {
		return Work.t(o, k);
	}

	static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	// ------------------------------------------------------------ messages

	/** Messages newest first (receive_time). */
	static java.util.Comparator<JsonObject> newestFirst(Call c) {
		return java.util.Comparator.comparing((JsonObject o) -> t(o, "receive_time")).reversed();
	}

	/** The unread count of the user's messages (countMsg): reading the count marks nothing. */
	public static JsonElement unread(Call c) {
		String uid = c.uid();
		boolean manager = c.path.contains("/manager/");
		int n = 0;
		for (JsonObject m : c.store.all(manager ? "admin_messages" : "messages")) {
			if ((manager || uid.equals(t(m, "member_id"))) && Store.toLong(m.get("is_read")) == 0) {
				n++;
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("count", n);
		d.addProperty("num", n);
		return d;
	}

	/** Reading a message's list marks its lines read. */
	public static Ops.Op readAll(Ops.Q q, String col) {
		return c -> {
			JsonElement out = q.run(c);
			synchronized (c.store) {
				for (JsonElement e : out.getAsJsonArray()) {
					JsonObject m = c.store.byId(col, Store.text(e.getAsJsonObject().get("id")));
					if (m != null) {
						m.addProperty("is_read", 1);
					}
				}
			}
			return out;
		};
	}

	/**
	 * The on-site contact (case user) that a report names in case_user: by name (the seeded
	 * reports) or by id (the report form sends the house's caseID). None when the report names none.
	 */
	static JsonElement caseUser(Call c, String named) {
		if (!Work.given(named)) {
			return com.google.gson.JsonNull.INSTANCE;
		}
		for (JsonObject cu : c.store.all("case_users")) {
			if (named.equals(t(cu, "username")) || named.equals(t(cu, "id"))) {
				return cu.deepCopy();
			}
		}
		throw new Fail(2, "记录不存在");
	}

	/** A developer message as its list shows it: the state as text, and how many still wait (msg). */
	static JsonObject developerMsgView(Call c, JsonObject o) {
		int open = 0;
		for (JsonObject m : c.store.all("developer_messages")) {
			if ("0".equals(t(m, "status"))) {
				open++;
			}
		}
		o.addProperty("status", "0".equals(t(o, "status")) ? "待处理" : "已处理");
		o.addProperty("msg", String.valueOf(open));
		return o;
	}

	// ------------------------------------------------------------ tasks and points

	/** /rs/integralTask/task: the user's points, today's income and the tasks by kind. */
	public static JsonElement taskHome(Call c) {
		JsonObject u = c.user();
		JsonObject d = new JsonObject();
		d.add("myIntegral", u.get("integral"));
		double today = 0;
		String day = Store.now().substring(0, 10);
		for (JsonObject r : c.store.all("integral_records")) {
			if (t(u, "id").equals(t(r, "member_id")) && t(r, "date").startsWith(day) && Store.toLong(r.get("type")) == 1) {
				today += Store.toDouble(r.get("integral"));
			}
		}
		d.addProperty("todayIncome", String.valueOf((long) today));
		for (String kind : new String[] {"everyDayTask", "everyWeekTask", "achieveTask", "commonTask"}) {
			JsonArray a = new JsonArray();
			for (JsonObject tk : c.store.all("integral_tasks")) {
				if (kind.equals(t(tk, "kind"))) {
					a.add(tk.deepCopy());
				}
			}
			d.add(kind, a);
		}
		return d;
	}

	/** The user's points change: a record and the new total; spending more than held is refused. */
	static void points(Call c, JsonObject u, double delta, String title) {
		synchronized (c.store) {
			double have = Store.toDouble(u.get("integral"));
			if (have + delta < 0) {
				throw new Fail(2, "积分不足");
			}
			u.addProperty("integral", (long) (have + delta));
		}
		JsonObject r = new JsonObject();
		r.add("member_id", u.get("id"));
		r.addProperty("title", title);
		r.addProperty("date", Store.now());
		r.addProperty("integral", String.valueOf((long) Math.abs(delta)));
		r.addProperty("type", delta >= 0 ? 1 : 2);
		c.store.insert("integral_records", r);
	}

	/** An item with the points that the user holds now (notUsed). */
	static JsonObject withPoints(Call c, JsonObject o) {
		o.addProperty("notUsed", Store.toLong(c.user().get("integral")));
		return o;
	}

	/** /rs/taskPackage/taskPackageList: the packages (type -1: with the rules text, in data.infos). */
	public static JsonElement taskPackages(Call c) {
		Ops.Q q = Ops.page("task_packages").where(Work::inArea).map(More::packageView);
		final String type = c.str("type");
		if (type == null || "-1".equals(type)) {
			JsonObject d = new JsonObject();
			d.add("infos", q.run(c));
			JsonObject rules = new JsonObject();
			rules.add("taskPackage_rule", c.store.config().get("taskPackageRule"));
			d.add("rulesInfos", rules);
			return d;
		}
		// the user's tabs: 3 to take, 0 taken and under way, 1 taken and done, 2 ended
		return q.where((cc, o) -> type.equals(packageState(cc, o))).run(c);
	}

	/** Where the package stands for this user: 3 to take, 0 under way, 1 done, 2 ended. */
	static String packageState(Call c, JsonObject o) {
		JsonObject u = c.userOrNull();
		boolean taken = u != null && c.store.find("task_done", "key", t(u, "id") + ":p" + t(o, "id")) != null;
		boolean ended = t(o, "date").compareTo(Store.now().substring(0, 10)) < 0;
		if (!taken) {
			return ended || Store.toLong(o.get("surplus")) <= 0 ? "2" : "3";
		}
		return progress(c, o) >= 100 ? "1" : ended ? "2" : "0";
	}

	/** How far the package's reward rules are done, in percent. */
	static long progress(Call c, JsonObject o) {
		double done = 0;
		double need = 0;
		for (JsonObject r : c.store.all("reward_rules")) {
			if (t(o, "id").equals(t(r, "taskPackageId"))) {
				done += Math.min(Store.toDouble(r.get("done")), Store.toDouble(r.get("need")));
				need += Store.toDouble(r.get("need"));
			}
		}
		return need <= 0 ? 0 : Math.round(done * 100 / need);
	}

	/** A package with whether this user can still take it, its state and how far the user is. */
	static JsonObject packageView(Call c, JsonObject o) {
		o.add("taskPackageId", o.get("id"));
		String state = packageState(c, o);
		o.addProperty("isCanReceive", "3".equals(state));
		o.addProperty("condition", "2".equals(state) ? "已结束" : "进行中");
		o.addProperty("percent", progress(c, o) + "%");
		return o;
	}

	/** /rs/taskPackage/receiveTaskPackage: takes a package (one each; while some are left). */
	public static JsonElement takePackage(Call c) {
		JsonObject u = c.user();
		JsonObject p = c.store.byId("task_packages", c.need("taskPackageId", "任务包"));
		if (p == null) {
			throw new Fail(2, "任务包不存在");
		}
		String key = t(u, "id") + ":p" + t(p, "id");
		synchronized (c.store) {
			if (c.store.find("task_done", "key", key) != null) {
				throw new Fail(2, "您已领取该任务包");
			}
			if (Store.toLong(p.get("surplus")) <= 0) {
				throw new Fail(2, "任务包已领完");
			}
			p.addProperty("surplus", Store.toLong(p.get("surplus")) - 1);
		}
		JsonObject done = new JsonObject();
		done.addProperty("key", key);
		c.store.insert("task_done", done);
		return packageView(c, p.deepCopy());
	}

	/** /rs/taskPackage/exchange: points for a coupon of the chosen value. */
	public static JsonElement exchangePoints(Call c) {
		JsonObject u = c.user();
		JsonObject offer = c.store.byId("integral_exchanges", c.need("id", "兑换项"));
		if (offer == null) {
			throw new Fail(2, "兑换项不存在");
		}
		// an offer is a bundle: its points buy its number of coupons
		long number = Math.max(1, Store.toLong(offer.get("number")));
		double cost = Store.toDouble(offer.get("integral"));
		points(c, u, -cost, "兑换" + t(offer, "denomination") + "元礼券");
		for (int i = 0; i < number; i++) {
			JsonObject cp = new JsonObject();
			cp.add("member_id", u.get("id"));
			cp.addProperty("title", t(offer, "denomination") + "元礼券");
			cp.add("totalPrice", offer.get("denomination"));
			cp.add("denomination", offer.get("denomination"));
			cp.addProperty("status", 0);
			cp.addProperty("type", 1);
			cp.add("effectiveTime", offer.get("effectiveTime"));
			// what the coupon lists read (LiQuan): its last day, the agent's city, the code's picture
			cp.add("endTime", offer.get("effectiveTime"));
			JsonObject city = c.store.byId("regions", t(u, "areaId"));
			cp.add("areaName", city == null ? null : city.get("areaName"));
			cp.addProperty("sn", Deals.sn("LQ"));
			cp.addProperty("qrcode", "{server}/img/coupon-" + t(cp, "sn") + ".png");
			c.store.insert("coupons", cp);
		}
		JsonObject d = new JsonObject();
		d.add("integral", u.get("integral"));
		return d;
	}

	// ------------------------------------------------------------ shop

	/** /rs/integralMall/home: the user's points with the hot goods and those the points can buy. */
	public static JsonElement shopHome(Call c) {
		JsonObject u = c.userOrNull();
		long mine = u == null ? 0 : Store.toLong(u.get("integral"));
		JsonObject d = new JsonObject();
		d.addProperty("myIntegral", mine);
		JsonArray hot = new JsonArray();
		JsonArray can = new JsonArray();
		for (JsonObject g : c.store.all("goods")) {
			if ("true".equals(t(g, "hot"))) {
				hot.add(g.deepCopy());
			}
			if (Store.toLong(g.get("integral")) <= mine) {
				can.add(g.deepCopy());
			}
		}
		d.add("hot", hot);
		d.add("canExchange", can);
		return d;
	}

	/** /rs/integralMall/mall: goods by kind and points band, sorted (sortType 1 cheap first, 2 dear first), with the menu. */
	public static JsonElement mall(Call c) {
		Ops.Q q = Ops.page("goods").eq("exchangeType", "type", "0").eq("malltype", "type", "0");
		String sort = c.str("sortType");
		if ("1".equals(sort)) {
			q.sort("integral", false);
		} else if ("2".equals(sort)) {
			q.sort("integral", true);
		}
		JsonObject d = new JsonObject();
		d.add("infos", q.run(c));
		d.add("menu", Ops.all("goods_menu").run(c));
		return d;
	}

	/** /rs/integralMall/goodsInfo: one item with its photos and the user's points. */
	public static JsonElement goodsInfo(Call c) {
		JsonObject g = Ops.one("goods").find(c).deepCopy();
		JsonObject u = c.userOrNull();
		g.add("title", g.get("name"));
		g.add("image", g.get("imageUrl"));
		g.addProperty("myIntegral", u == null ? 0 : Store.toLong(u.get("integral")));
		g.addProperty("isShowBotton", true);
		g.addProperty("isShowContent", true);
		if (!g.has("goods_photo")) {
			g.add("goods_photo", new JsonArray());
		}
		return g;
	}

	/** /rs/integralMall/exchange: points for goods sent to the chosen address; data is the message ShopDao shows (该商品库存不足 keeps the order screen). */
	public static JsonElement exchangeGoods(Call c) {
		JsonObject u = c.user();
		JsonObject g = c.store.byId("goods", c.need("id", "商品"));
		if (g == null) {
			throw new Fail(2, "商品不存在");
		}
		long num = Math.max(1, (long) c.num("num"));
		String address = c.str("address");
		// goods of type 0 are sent by post
		boolean needsAddress = "0".equals(t(g, "type"));
		if (needsAddress && (address == null || address.isEmpty())) {
			throw new Fail(2, "请选择收货地址");
		}
		synchronized (c.store) {
			if (Store.toLong(g.get("num")) < num) {
				return new JsonPrimitive("该商品库存不足");
			}
			points(c, u, -Store.toDouble(g.get("integral")) * num, "兑换" + t(g, "name"));
			g.addProperty("num", String.valueOf(Store.toLong(g.get("num")) - num));
		}
		JsonObject e = new JsonObject();
		e.add("member_id", u.get("id"));
		e.add("goods_id", g.get("id"));
		e.add("title", g.get("name"));
		e.add("image", g.get("imageUrl"));
		e.addProperty("num", String.valueOf(num));
		e.addProperty("integral", (long) (Store.toDouble(g.get("integral")) * num));
		e.addProperty("createDate", Store.now());
		e.addProperty("status", "0");
		e.addProperty("sn", Deals.sn("DH"));
		e.add("type", g.get("type"));
		JsonObject a = Work.given(address) ? c.store.byId("addresses", address) : null;
		e.addProperty("address", a == null ? (address == null ? "" : address) : t(a, "name") + " " + t(a, "mobile") + " " + t(a, "address"));
		c.store.insert("exchanges", e);
		return new JsonPrimitive("兑换成功");
	}

	/** An exchange as the records show it: the goods' name and the state in words. */
	static JsonObject exchangeView(JsonObject o) {
		String[] states = {"待发货", "待收货", "交易完成", "已到帐户"};
		int st = (int) Store.toLong(o.get("status"));
		o.add("name", o.get("title"));
		o.addProperty("status", st >= 0 && st < states.length ? states[st] : t(o, "status"));
		return o;
	}

	/** /rs/integralMall/updateAddress: a new address (no id) or an edit; one address is the default; data is the message ShopDao shows. */
	public static JsonElement saveAddress(Call c) {
		JsonObject u = c.user();
		String name = c.need("name", "收货人");
		String mobile = c.need("mobile", "手机号");
		String addr = c.need("address", "详细地址");
		boolean def = "true".equals(c.str("isDefault"));
		JsonObject a = Work.given(c.str("id")) ? c.store.byId("addresses", c.str("id")) : null;
		synchronized (c.store) {
			if (def) {
				for (JsonObject o : c.store.all("addresses")) {
					if (t(u, "id").equals(t(o, "member_id"))) {
						o.addProperty("isDefault", false);
					}
				}
			}
			if (a == null) {
				a = new JsonObject();
				a.add("member_id", u.get("id"));
				c.store.insert("addresses", a);
			}
			a.addProperty("name", name);
			a.addProperty("mobile", mobile);
			a.addProperty("address", addr);
			a.addProperty("isDefault", def);
		}
		return new JsonPrimitive("保存成功");
	}

	// ------------------------------------------------------------ coupons

	/** The coupon shop's manager logs in with user name and password; the token names that login later. */
	public static JsonElement couponLogin(Call c) {
		String name = c.need("username", "用户名");
		String pwd = c.need("password", "密码");
		JsonObject m = c.store.find("coupon_managers", "username", name);
		if (m == null || !pwd.equals(t(m, "password"))) {
			// the coupon screens show the refusal of code 6
			throw new Fail(6, "用户名或密码错误");
		}
		JsonObject s = c.store.openSession(t(m, "id"), "coupon");
		JsonObject d = m.deepCopy();
		d.remove("password");
		d.add("userId", m.get("id"));
		d.add("toten", s.get("sid"));
		return d;
	}

	static JsonObject couponManager(Call c) {
		JsonObject s = c.store.session(c.str("token"));
		if (s == null || !"coupon".equals(t(s, "kind"))) {
			// code 201: the coupon screens clear the login and ask for it again
			throw new Fail(201, "请先登录");
		}
		return c.store.byId("coupon_managers", t(s, "uid"));
	}

	/**
	 * /rs/couponManager/consumption.jhtml: the scanned coupon is used at this shop (once, before its
	 * endTime); data is the message that LiquanAdmin shows. A refusal has code 8, which it shows.
	 */
	public static JsonElement consumeCoupon(Call c) {
		JsonObject m = couponManager(c);
		String code = c.need("qrcodeContent", "券码");
		JsonObject cp = c.store.find("coupons", "sn", code);
		if (cp == null) {
			cp = c.store.byId("coupons", code);
		}
		if (cp == null) {
			throw new Fail(8, "礼券不存在");
		}
		synchronized (c.store) {
			if (Store.toLong(cp.get("status")) != 0) {
				throw new Fail(8, "该礼券已使用");
			}
			// expired as the coupon lists count it (couponTab)
			if (pastEnd(cp)) {
				throw new Fail(8, "该礼券已过期");
			}
			cp.addProperty("status", 1);
			cp.addProperty("useDate", Store.now());
			cp.add("brandName", m.get("brandName"));
			cp.add("manager_id", m.get("id"));
			cp.add("realAmount", cp.get("denomination"));
			cp.addProperty("reconciliationStatus", "未对账");
		}
		return new JsonPrimitive(t(cp, "title") + "消费成功");
	}

	/** A coupon used at this shop, with the count's totals of face value and of what was paid. */
	static JsonObject couponUseView(Call c, JsonObject o) {
		double face = 0;
		double paid = 0;
		for (JsonObject cp : c.store.all("coupons")) {
			if (usedHere(c, cp)) {
				face += Store.toDouble(cp.get("denomination"));
				paid += Store.toDouble(cp.get("realAmount"));
			}
		}
		JsonObject u = c.store.byId("users", t(o, "member_id"));
		o.add("memberName", u == null ? o.get("memberName") : u.get("name"));
		o.addProperty("totalPrice", r2(face));
		o.addProperty("tatolRealAmount", r2(paid));
		return o;
	}

	static boolean usedHere(Call c, JsonObject o) {
		JsonObject m = couponManager(c);
		return t(m, "id").equals(t(o, "manager_id"));
	}

	// ------------------------------------------------------------ group-buy activities

	/** An activity as its list shows it: its state from its dates, how many signed up, its page and phone. */
	static JsonObject activityView(Call c, JsonObject o) {
		String today = Store.now().substring(0, 10);
		String start = t(o, "startDate");
		String end = t(o, "endDate");
		o.addProperty("state", today.compareTo(start) < 0 ? "未开始" : today.compareTo(end) > 0 ? "已结束" : "进行中");
		int n = 0;
		for (JsonObject e : c.store.all("activity_entries")) {
			if (t(o, "id").equals(t(e, "activityId"))) {
				n++;
			}
		}
		o.addProperty("count", String.valueOf(n));
		o.addProperty("activityTime", start + " 至 " + end);
		// the screen adds "&id=" and the activity's id
		o.addProperty("url", "{server}/rs/groupPurchase/view.jhtml?from=app");
		o.add("mobile", c.store.config().get("serviceTel"));
		o.add("simage", o.get("image"));
		return o;
	}

	/** A sign-up as the lists show it: its activity's name, its state and label in words. */
	static JsonObject entryView(Call c, JsonObject o) {
		JsonObject a = c.store.byId("activities", t(o, "activityId"));
		o.add("activityName", a == null ? null : a.get("title"));
		o.add("createDate", o.get("create_time"));
		o.addProperty("state", "0".equals(t(o, "state")) ? "待服务" : "已服务");
		String f = t(o, "followState");
		o.addProperty("label", "deal".equals(f) ? "成交" : "maybe".equals(f) ? "潜在" : "intent".equals(f) ? "意向"
				: "unable".equals(f) ? "无效" : "未标识");
		return o;
	}

	// ------------------------------------------------------------ calculators

	/** /rs/calculator/fund: the mortgage: equal payments (type 0) or equal principal (type 1); title 1 adds the second loan. */
	public static JsonElement mortgage(Call c) {
		int type = (int) c.num("type");
		double[] total = new double[4];
		JsonArray infos = new JsonArray();
		loan(c.num("money") * 10000, c.num("rate"), (int) c.num("year"), type, total, infos);
		if ("1".equals(c.str("title"))) {
			loan(c.num("moneyb") * 10000, c.num("rateb"), (int) c.num("yearb"), type, total, infos);
		}
		if (total[0] <= 0) {
			throw new Fail(2, "请输入贷款金额");
		}
		JsonObject d = new JsonObject();
		d.addProperty("loan", r2(total[0]));
		d.addProperty("sum", r2(total[1]));
		d.addProperty("lixi", r2(total[1] - total[0]));
		d.addProperty("avgMonthPay", r2(total[2]));
		d.addProperty("monthDec", r2(total[3]));
		d.add("infos", infos);
		return d;
	}

	/** One loan: adds principal, total paid, first payment and monthly decrease to total, and each month to infos. */
	static void loan(double principal, double ratePct, int years, int type, double[] total, JsonArray infos) {
		if (principal <= 0 || years <= 0) {
			return;
		}
		int n = years * 12;
		double r = ratePct / 100 / 12;
		double left = principal;
		double paid = 0;
		double first = 0;
		double equal = r == 0 ? principal / n : principal * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
		for (int m = 0; m < n; m++) {
			double interest = left * r;
			double princ = type == 1 ? principal / n : equal - interest;
			double pay = princ + interest;
			left = Math.max(0, left - princ);
			paid += pay;
			if (m == 0) {
				first = pay;
			}
			int i = m;
			JsonObject row = infos.size() > i ? infos.get(i).getAsJsonObject() : null;
			if (row == null) {
				row = new JsonObject();
				row.addProperty("monthPay", 0.0);
				row.addProperty("monthPrincipal", 0.0);
				row.addProperty("monthlixi", 0.0);
				row.addProperty("surplus", 0.0);
				infos.add(row);
			}
			row.addProperty("monthPay", r2(row.get("monthPay").getAsDouble() + pay));
			row.addProperty("monthPrincipal", r2(row.get("monthPrincipal").getAsDouble() + princ));
			row.addProperty("monthlixi", r2(row.get("monthlixi").getAsDouble() + interest));
			row.addProperty("surplus", r2(row.get("surplus").getAsDouble() + left));
		}
		total[0] += principal;
		total[1] += paid;
		total[2] += type == 1 ? first : equal;
		total[3] += type == 1 ? principal / n * r : 0;
	}

	/**
	 * /rs/calculator/house: the taxes and fees of buying (title 0 new, 1 second hand; house 0 first
	 * home, 1 second; money in ten thousands; years held for a second-hand flat).
	 */
	public static JsonElement taxes(Call c) {
		double price = c.num("money") * 10000;
		double area = c.num("area");
		if (price <= 0 || area <= 0) {
			throw new Fail(2, "请输入房屋总价和面积");
		}
		boolean firstHome = Store.toLong(c.get("house")) == 0;
		boolean secondHand = "1".equals(c.str("title"));
		long years = (long) c.num("years");
		double deedRate = firstHome ? (area <= 90 ? 0.01 : 0.015) : (area <= 90 ? 0.01 : 0.02);
		double deed = price * deedRate;
		double duty = secondHand ? 0 : price * 0.0005;
		double fees = price * 0.003;
		double leave = 500;
		double deal = area * (secondHand ? 6 : 3);
		double apply = secondHand && !(years >= 5 && firstHome) ? price * 0.01 : 0;
		double value = secondHand && years < 2 ? price / 1.05 * 0.05 : 0;
		JsonObject d = new JsonObject();
		d.addProperty("deed", r2(deed));
		d.addProperty("duty", r2(duty));
		d.addProperty("fees", r2(fees));
		d.addProperty("leave", r2(leave));
		d.addProperty("deal", r2(deal));
		d.addProperty("apply", r2(apply));
		d.addProperty("value", r2(value));
		d.addProperty("totalFees", r2(deed + duty + fees + leave + deal + apply + value));
		return d;
	}

	// ------------------------------------------------------------ statistics

	/** A deal whose date falls in the period the request's type names: 0 today, 1 this month, none all. */
	static boolean salesPeriod(Call c, JsonObject o) {
		String type = c.str("type");
		String day = t(o, "deal_date");
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		if ("0".equals(type)) {
			return day.startsWith(today);
		}
		if ("1".equals(type)) {
			return day.startsWith(today.substring(0, 7));
		}
		return true;
	}

	/** The order the statistics list asks for (sortType): 1, 2 deal date newest or oldest first; 3, 4 amount highest or lowest first. */
	static java.util.Comparator<JsonObject> salesOrder(Call c) {
		java.util.Comparator<JsonObject> date = java.util.Comparator.comparing(o -> t(o, "deal_date"));
		java.util.Comparator<JsonObject> amount = java.util.Comparator.comparingDouble(o -> Store.toDouble(o.get("zongjia")));
		switch (String.valueOf(c.str("sortType"))) {
		case "1":
			return date.reversed();
		case "2":
			return date;
		case "3":
			return amount.reversed();
		case "4":
			return amount;
		default:
			return null;
		}
	}

	/** My sales: each confirmed deal carries the total of all the agent's confirmed deals (sales). */
	static JsonObject salesView(Call c, JsonObject o) {
		double sum = 0;
		for (JsonObject b : c.store.all("baobei")) {
			if (Deals.mine(c, b) && "4".equals(t(b, "chengjiao_status"))) {
				sum += Store.toDouble(b.get("zongjia"));
			}
		}
		Deals.dealView(c, o);
		o.addProperty("sales", r2(sum));
		return o;
	}

	/**
	 * /countData/countSales.jhtml?id=&userType=: the statistics page: the deals of today, this month
	 * and all time (an agent's own with userType 1, all with 0), each opening its list in the app.
	 */
	public static JsonElement salesPage(Call c) {
		String id = c.str("id");
		boolean all = "0".equals(c.str("userType"));
		String[] names = {"今日销售", "本月销售", "历史销售"};
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		String[] prefix = {today, today.substring(0, 7), ""};
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>业务统计</title></head><body>");
		for (int i = 0; i < 3; i++) {
			int n = 0;
			double sum = 0;
			for (JsonObject o : c.store.all("baobei")) {
				if ((all || t(o, "member_id").equals(id)) && Store.toLong(o.get("chengjiao_status")) > 0
						&& t(o, "deal_date").startsWith(prefix[i])) {
					n++;
					sum += Store.toDouble(o.get("zongjia"));
				}
			}
			b.append("<p><a href=\"javascript:demo.toSalesList('").append(i).append("')\">").append(names[i])
					.append(": ").append(n).append("套, ").append(r2(sum)).append("万</a></p>");
		}
		JsonObject d = new JsonObject();
		d.addProperty("title", "业务统计");
		d.addProperty("html", b.append("</body></html>").toString());
		return d;
	}

	// ------------------------------------------------------------ crowdfunding

	/** An order that holds its shares: 1 deposit unpaid, 2 deposit paid, 3 paid in full (4-6 have lapsed), as MyCrowdFundingAdapter reads them. */
	static boolean holdsShares(JsonObject ord) {
		String s = t(ord, "status");
		return "1".equals(s) || "2".equals(s) || "3".equals(s);
	}

	/** The shares that the orders of project id hold, all of them or the member's own. */
	static long sharesHeld(Call c, String id, String memberId) {
		long n = 0;
		for (JsonObject ord : c.store.all("crowdfunding_orders")) {
			if (id.equals(t(ord, "crowdfunding_id")) && holdsShares(ord) && (memberId == null || memberId.equals(t(ord, "member_id")))) {
				n += Store.toLong(ord.get("shoppingCopies"));
			}
		}
		return n;
	}

	/** A project with what is left, its progress in percent and its state from its dates (未开始, 进行中, 已结束). */
	static JsonObject fundingView(Call c, JsonObject o) {
		long copies = Store.toLong(o.get("copies"));
		long sold = sharesHeld(c, t(o, "id"), null);
		long left = Math.max(0, copies - sold);
		o.addProperty("lastCopies", left);
		o.addProperty("schedule", String.valueOf(copies > 0 ? r2(sold * 100.0 / copies) : 0));
		String today = Store.now().substring(0, 10);
		String begin = String.valueOf(t(o, "beginDate"));
		String end = String.valueOf(t(o, "endDate"));
		String state = today.compareTo(begin) < 0 ? "未开始" : today.compareTo(end) > 0 ? "已结束" : "进行中";
		o.addProperty("status", state);
		long remain = 0;
		if ("进行中".equals(state)) {
			try {
				long close = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(end).getTime() + 24L * 3600 * 1000;
				remain = Math.max(0, close - System.currentTimeMillis());
			} catch (java.text.ParseException e) {
				remain = 0;
			}
		}
		o.addProperty("remainTime", remain);
		o.addProperty("isShowShoppingBnt", "进行中".equals(state) && left > 0);
		o.addProperty("message", left == 0 ? "已售罄" : state);
		return o;
	}

	/** The member's orders by the tab's status: 0 all, 1 deposit unpaid, 2 paid, 3 lapsed. */
	static boolean fundingTab(Call c, JsonObject ord) {
		String tab = c.blank("status") ? "0" : c.str("status");
		String s = t(ord, "status");
		switch (tab) {
			case "1":
				return "1".equals(s);
			case "2":
				return "2".equals(s) || "3".equals(s);
			case "3":
				return "4".equals(s) || "5".equals(s) || "6".equals(s);
			default:
				return true;
		}
	}

	/**
	 * /rs/crowdfunding/shoppingAdd: an order for some shares of a running project, within what is left
	 * and the member's limit; it waits for its deposit. The app reads a refusal's text from "data".
	 */
	public static JsonElement fundingOrder(Call c) {
		try {
			JsonObject u = c.user();
			JsonObject p = c.store.byId("crowdfunding", c.need("id", "项目"));
			if (p == null) {
				throw new Fail(2, "项目不存在");
			}
			long copies = (long) c.num("shoppingCopies");
			if (copies <= 0) {
				throw new Fail(2, "请选择认购份数");
			}
			JsonObject d = new JsonObject();
			synchronized (c.store) {
				JsonObject v = fundingView(c, p.deepCopy());
				if (!"进行中".equals(t(v, "status"))) {
					throw new Fail(2, "项目" + t(v, "status"));
				}
				if (copies > Store.toLong(v.get("lastCopies"))) {
					throw new Fail(2, "剩余份数不足，仅剩" + t(v, "lastCopies") + "份");
				}
				long limit = Store.toLong(p.get("limitedCopies"));
				if (limit > 0 && copies + sharesHeld(c, t(p, "id"), t(u, "id")) > limit) {
					throw new Fail(2, "每人限购" + limit + "份");
				}
				double amount = copies * Store.toDouble(p.get("startMoney"));
				JsonObject o = new JsonObject();
				o.addProperty("sn", Deals.sn("ZC"));
				o.add("member_id", u.get("id"));
				o.add("crowdfunding_id", p.get("id"));
				o.add("zcid", p.get("id"));
				o.addProperty("shoppingCopies", copies);
				o.addProperty("paycopies", copies);
				o.addProperty("amount", r2(amount));
				o.addProperty("earnest", String.valueOf(r2(amount * Store.toDouble(p.get("payscale")))));
				o.addProperty("state", "unpaid");
				o.addProperty("status", "1");
				o.addProperty("uniteorderDate", Store.now().substring(0, 10));
				c.store.insert("crowdfunding_orders", o);
				d.add("sn", o.get("sn"));
			}
			JsonObject r = Routes.failure(0, "");
			r.getAsJsonObject("status").addProperty("succeed", 1);
			r.add("data", d);
			return r;
		} catch (Fail f) {
			JsonObject r = Routes.failure(f.code, f.getMessage());
			r.addProperty("data", f.getMessage());
			return r;
		}
	}

	/**
	 * The coupon lists by the status asked (LiQquanDAO): 1 usable (unused, not past its endTime), 2
	 * used, 3 expired (unused and past its endTime); a stored coupon has status 0 unused or 1 used.
	 */
	static boolean couponTab(Call c, JsonObject o) {
		boolean used = Store.toLong(o.get("status")) == 1;
		boolean expired = !used && pastEnd(o);
		switch (c.blank("status") ? "-1" : c.str("status")) {
			case "1":
				return !used && !expired;
			case "2":
				return used;
			case "3":
				return expired;
			default:
				return true;
		}
	}

	/** The coupon's endTime (a day) has passed. */
	static boolean pastEnd(JsonObject o) {
		String end = t(o, "endTime");
		return !end.isEmpty() && end.compareTo(Store.now().substring(0, 10)) < 0;
	}

	/** /rs/crowdfunding/payment: the payment request for an order (the pay service is a stand-in: nothing is charged). */
	public static JsonElement fundingPay(Call c) {
		JsonObject u = c.user();
		JsonObject o = c.store.find("crowdfunding_orders", "sn", c.need("sn", "订单"));
		if (o == null || !t(u, "id").equals(t(o, "member_id"))) {
			throw new Fail(2, "订单不存在");
		}
		JsonObject d = new JsonObject();
		d.add("sn", o.get("sn"));
		d.add("amount", o.get("amount"));
		// a pay-service stand-in: the request the WeChat SDK would get (WeiXinPayment keys); nothing is charged
		d.addProperty("appId", "");
		d.addProperty("partnerId", "");
		d.addProperty("prepayId", o.get("sn").getAsString());
		d.addProperty("nonceStr", c.store.token(8));
		d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		d.addProperty("packageInfo", "Sign=WXPay");
		d.addProperty("sign", "");
		d.addProperty("isDirection", false);
		return d;
	}

	/** /rs/crowdfunding/sn_success: the order is marked paid when the pay screen reports success. */
	public static JsonElement fundingPaid(Call c) {
		JsonObject u = c.user();
		JsonObject o = c.store.find("crowdfunding_orders", "sn", c.need("sn", "订单"));
		if (o == null || !t(u, "id").equals(t(o, "member_id"))) {
			throw new Fail(2, "订单不存在");
		}
		synchronized (c.store) {
			o.addProperty("state", "paid");
			o.addProperty("status", "2");
		}
		return o.deepCopy();
	}

	// ------------------------------------------------------------ trips and overseas

	/**
	 * An order of a trip (sojourn or overseas): name and phone needed; it waits for payment
	 * (待付款), or, free, is at once in the paid state that its order screens read (paid).
	 */
	public static Ops.Op tripOrder(String col, String tripCol, String tripKey, String paid) {
		return c -> {
			JsonObject u = c.user();
			JsonObject trip = c.store.byId(tripCol, c.need(tripKey, "行程"));
			if (trip == null) {
				throw new Fail(2, "行程不存在");
			}
			long number = Math.max(1, (long) c.num("number"));
			JsonObject o = new JsonObject();
			o.addProperty("sn", Deals.sn("XC"));
			o.add("member_id", u.get("id"));
			o.add(tripKey, trip.get("id"));
			o.add("title", trip.get("title"));
			o.add("thumbnail", trip.get("thumbnail"));
			// the order lists show the trip's picture and price unit
			o.add("imageScale3", trip.get("imageScale3"));
			o.add("pricedes", trip.get("pricedes"));
			o.addProperty("name", c.need("name", "联系人"));
			o.addProperty("phone", c.need("phone", "联系电话"));
			o.addProperty("number", String.valueOf(number));
			// the offer price per person when the trip has one ("0.0" when it has none), as the order screen shows
			double unit = Store.toDouble(trip.get("preferentialAmount")) > 0 ? Store.toDouble(trip.get("preferentialAmount")) : Store.toDouble(trip.get("price"));
			double price = unit * number;
			JsonObject coupon = Work.given(c.str("couponId")) ? c.store.byId("coupons", c.str("couponId")) : null;
			if (coupon != null) {
				if (!t(u, "id").equals(t(coupon, "member_id")) || Store.toLong(coupon.get("status")) != 0) {
					throw new Fail(2, "礼券不可用");
				}
				price = Math.max(0, price - Store.toDouble(coupon.get("totalPrice")));
				synchronized (c.store) {
					coupon.addProperty("status", 1);
				}
			}
			o.addProperty("total", Store.text(new JsonPrimitive(r2(price))));
			// the lists show the price per person beside the number ("X2")
			o.addProperty("price", Store.text(new JsonPrimitive(r2(unit))));
			o.addProperty("state", price > 0 ? "待付款" : paid);
			o.addProperty("createDate", Store.now());
			JsonObject d = c.store.insert(col, o).deepCopy();
			// a free order needs no payment (isDirection); else the pay-service stand-in's request (WeiXinPayment keys), nothing is charged
			d.add("iid", d.get("id"));
			d.addProperty("isDirection", price <= 0);
			d.addProperty("appId", "");
			d.addProperty("partnerId", "");
			d.add("prepayId", d.get("sn"));
			d.addProperty("nonceStr", c.store.token(8));
			d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
			d.addProperty("packageInfo", "Sign=WXPay");
			d.addProperty("sign", "");
			return d;
		};
	}

	/** /rs/miniProgram/pay/wechat/order.jhtml and check.jhtml: a payment stand-in that reports the order's state. */
	public static JsonElement payState(Call c) {
		c.user();
		String sn = c.str("sn");
		JsonObject o = null;
		for (String col : new String[] {"trip_orders", "abroad_orders", "abroad_applies"}) {
			if (o == null && sn != null) {
				o = c.store.find(col, "sn", sn);
			}
		}
		if (o == null && Work.given(c.str("applyId"))) {
			o = c.store.byId("abroad_applies", c.str("applyId"));
		}
		if (o == null) {
			throw new Fail(2, "订单不存在");
		}
		JsonObject d = o.deepCopy();
		d.addProperty("paid", java.util.Arrays.asList("已付款", "已报名", "makeing", "reserved", "accomplish").contains(t(o, "state")));
		// the payment request of the pay-service stand-in (WeiXinPayment keys); nothing is charged
		d.addProperty("appId", "");
		d.addProperty("partnerId", "");
		d.add("prepayId", o.get("sn"));
		d.addProperty("nonceStr", c.store.token(8));
		d.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
		d.addProperty("packageInfo", "Sign=WXPay");
		d.addProperty("sign", "");
		d.addProperty("isDirection", false);
		return d;
	}

	/** /rs/abroadMakeApplyMobile/saveAbroadMakeApply: a meeting with an overseas consultant, after the code sent to the phone. */
	public static JsonElement abroadApply(Call c) {
		JsonObject u = c.user();
		String phone = c.need("mobile", "手机号");
		if (!c.store.checkCode(phone, c.need("smsCode", "验证码"))) {
			throw new Fail(2, "验证码错误");
		}
		JsonObject consultant = c.store.byId("abroad_consultants", c.need("abroadDynatownId", "顾问"));
		if (consultant == null) {
			throw new Fail(2, "顾问不存在");
		}
		JsonObject a = new JsonObject();
		a.addProperty("sn", Deals.sn("YY"));
		a.add("member_id", u.get("id"));
		a.add("abroadDynatownId", consultant.get("id"));
		a.add("abroadDynatownName", consultant.get("name"));
		a.addProperty("name", c.need("name", "姓名"));
		a.addProperty("mobile", phone);
		for (String k : new String[] {"date", "time", "remark", "type"}) {
			a.addProperty(k, c.blank(k) ? "" : c.str(k));
		}
		boolean free = Store.toDouble(consultant.get("cost")) <= 0;
		a.addProperty("isFree", free);
		applyState(a, free ? "makeing" : "wait");
		a.addProperty("createDate", Store.now());
		return c.store.insert("abroad_applies", a).deepCopy();
	}

	/** A meeting's state as the booking screens read it (state, and its words), kept in status too. */
	static void applyState(JsonObject a, String state) {
		java.util.Map<String, String> words = new java.util.HashMap<>();
		words.put("wait", "待支付");
		words.put("makeing", "预约中");
		words.put("reserved", "已预约");
		words.put("cancelReserved", "已取消");
		words.put("accomplish", "已完成");
		a.addProperty("state", state);
		a.addProperty("status", state);
		a.addProperty("stateDescription", words.get(state));
	}

	/** The tab of the meetings asked for (status): 0 all, 1 预约中 (waiting for the consultant), 2 已预约. */
	static boolean applyTab(Call c, JsonObject a) {
		String tab = c.blank("status") ? "0" : c.str("status");
		return "1".equals(tab) ? "makeing".equals(t(a, "state")) : !"2".equals(tab) || "reserved".equals(t(a, "state"));
	}

	/**
	 * /rs/abroadMakeApplyMobile/abroadMakeApplyHandle: flag 1 cancels the meeting; flag 2 moves it on:
	 * the consultant confirms one that waits (预约中 to 已预约), the agent completes a confirmed one.
	 */
	public static JsonElement applyHandle(Call c) {
		c.user();
		JsonObject a = Ops.one("abroad_applies", "applyId", "id").find(c);
		String state = t(a, "state");
		synchronized (c.store) {
			if ("1".equals(c.str("flag")) && !"accomplish".equals(state) && !"cancelReserved".equals(state)) {
				applyState(a, "cancelReserved");
			} else if ("2".equals(c.str("flag")) && ("makeing".equals(state) || "reserved".equals(state))) {
				applyState(a, "makeing".equals(state) ? "reserved" : "accomplish");
			} else {
				throw new Fail(2, "预约" + t(a, "stateDescription"));
			}
		}
		return a.deepCopy();
	}

	/** The overseas list's price order (type 1 lowest first, 2 highest first): a price such as "120万" read as its figure. */
	static java.util.Comparator<JsonObject> abroadPriceOrder(Call c) {
		java.util.Comparator<JsonObject> cmp = java.util.Comparator.comparingDouble(o -> {
			String p = t(o, "price");
			double n = Store.toDouble(new JsonPrimitive(p.replaceAll("[^0-9.]", "")));
			return p.contains("万") ? n * 10000 : p.contains("千") ? n * 1000 : n;
		});
		return "1".equals(c.str("type")) ? cmp : "2".equals(c.str("type")) ? cmp.reversed() : null;
	}

	/** Whether the agent serves the overseas filing (the manager assigned it: "member") or filed it ("member_id"). */
	static boolean filingOf(Call c, JsonObject o) {
		String uid = c.uid();
		return uid.equals(t(o, "member")) || uid.equals(t(o, "member_id"));
	}

	/** The tab of "我的推荐": assignStatus 0 the filings the agent serves, 1 those the agent filed. */
	static boolean filingTab(Call c, JsonObject o) {
		return "0".equals(c.str("assignStatus")) ? c.uid().equals(t(o, "member")) : c.uid().equals(t(o, "member_id"));
	}

	/** An overseas filing as the agent sees it: its state by name, type 0 when the agent serves it, 1 when the agent filed it. */
	static JsonObject filingView(Call c, JsonObject o) {
		JsonObject st = c.store.find("abroad_filing_states", "value", t(o, "status"));
		o.addProperty("statusCode", t(o, "status"));
		if (st != null) {
			o.add("status", st.get("name"));
		}
		o.addProperty("type", c.uid().equals(t(o, "member")) ? 0 : 1);
		JsonObject h = c.store.byId("abroad_realty", t(o, "productId"));
		if (h != null) {
			o.add("productName", h.get("name"));
			o.add("areaName", h.get("areaName"));
		}
		if (!o.has("createTime")) {
			o.add("createTime", o.get("create_time"));
		}
		return o;
	}

	/** The agent's overseas filing by its sn (or id). */
	static JsonObject myFiling(Call c) {
		JsonObject f = !c.blank("sn") ? c.store.find("abroad_filings", "sn", c.str("sn")) : c.store.byId("abroad_filings", c.str("id"));
		if (f == null || !filingOf(c, f)) {
			throw new Fail(2, "记录不存在");
		}
		return f;
	}

	/** /rs/abroad_customer_filing/addLog: a line of the service log, shown among the filing's progress. */
	public static JsonElement filingLog(Call c) {
		c.user();
		JsonObject f = myFiling(c);
		String content = c.need("content", "日志内容");
		synchronized (c.store) {
			JsonArray express = f.has("express") ? f.getAsJsonArray("express") : new JsonArray();
			JsonObject e = new JsonObject();
			e.addProperty("des", content);
			e.addProperty("createDate", Store.now());
			express.add(e);
			f.add("express", express);
		}
		return filingView(c, f.deepCopy());
	}

	// ------------------------------------------------------------ matching

	/**
	 * /rs/product2/autoMatch (IntegralDao.getPeipan): the keyword, the city or district picked
	 * (targetCategory), each option given (an index: customerAge, objective, property,
	 * apartment, area, price) among the house's own options in realty_match, and the customer's
	 * origin typed (customerCome) in one of the places whose customers the house suits there.
	 */
	static boolean autoMatch(Call c, JsonObject o) {
		String kw = c.blank("keyword") ? "" : c.str("keyword").trim();
		if (!kw.isEmpty() && !t(o, "name").contains(kw) && !t(o, "areaName").contains(kw) && !t(o, "sale_address").contains(kw)) {
			return false;
		}
		String area = c.str("targetCategory");
		if (Work.given(area) && !area.equals(t(o, "areaId")) && !area.equals(t(o, "cityId"))) {
			return false;
		}
		JsonObject m = c.store.find("realty_match", "realtyId", t(o, "id"));
		for (String k : new String[] {"customerAge", "objective", "property", "apartment", "area", "price"}) {
			if (!c.blank(k) && (m == null || !Ops.values(m.get(k)).contains(c.str(k)))) {
				return false;
			}
		}
		String come = c.blank("customerCome") ? "" : c.str("customerCome").trim();
		return come.isEmpty() || m != null && Ops.values(m.get("customerCome")).stream().anyMatch(v -> v.contains(come));
	}

	// ------------------------------------------------------------ group chat

	/**
	 * A group's owner and members are kept as kind:id, the kind being the collection the account
	 * is in (users for an agent, admins for a manager), as agents and managers share numbers.
	 */
	static String me(Call c) {
		return (Accounts.switchFrom(c, "manager") != null ? "admins:" : "users:") + c.uid();
	}

	/** /rs/rongCloud/createGroup: a group owned by the user, who is its first member; data is its id (ConversationDao). */
	public static JsonElement createGroup(Call c) {
		String me = me(c);
		JsonObject g = new JsonObject();
		g.addProperty("groupName", c.need("groupName", "群名称"));
		g.addProperty("owner", me);
		JsonArray members = new JsonArray();
		members.add(me);
		g.add("members", members);
		c.store.insert("chat_groups", g);
		return new JsonPrimitive(t(g, "id"));
	}

	/**
	 * /rs/rongCloud/joinGroup: adds the chosen accounts to the group: userIds is {id: type}
	 * (ConversatGroupUserAddActivity: 1 for one picked among the agents, 0 among the managers and
	 * distribution staff), or a list of agents.
	 */
	public static JsonElement joinGroup(Call c) {
		c.user();
		JsonObject g = c.store.byId("chat_groups", c.need("groupId", "群"));
		if (g == null) {
			throw new Fail(2, "群不存在");
		}
		JsonElement ids = c.get("userIds");
		List<String> add = new java.util.ArrayList<>();
		JsonObject kinds = ids != null && ids.isJsonObject() ? ids.getAsJsonObject()
				: ids != null && Store.text(ids).startsWith("{") ? Deals.parseObj(Store.text(ids)) : null;
		if (kinds != null) {
			for (String id : kinds.keySet()) {
				add.add(("0".equals(Store.text(kinds.get(id))) ? "admins:" : "users:") + id);
			}
		} else {
			for (String id : Ops.values(ids)) {
				add.add("users:" + id);
			}
		}
		synchronized (c.store) {
			List<String> have = Ops.values(g.get("members"));
			for (String m : add) {
				if (!have.contains(m)) {
					have.add(m);
				}
			}
			JsonArray a = new JsonArray();
			for (String h : have) {
				a.add(h);
			}
			g.add("members", a);
		}
		return g.deepCopy();
	}

	static boolean memberOf(Call c, JsonObject g) {
		return Ops.values(g.get("members")).contains(me(c));
	}

	/** /rs/rongCloud/queryUser: the group's members, each from its own collection, by name; and the group. */
	public static JsonElement queryUser(Call c) {
		JsonObject g = c.store.byId("chat_groups", c.str("groupId"));
		if (g == null) {
			throw new Fail(2, "记录不存在");
		}
		JsonArray found = new JsonArray();
		for (String m : Ops.values(g.get("members"))) {
			String[] k = m.split(":");
			JsonObject o = c.store.byId(k[0], k[1]);
			if (o != null && (c.blank("name") || t(o, "name").contains(c.str("name").trim()))) {
				found.add(memberView(g, m, chatUser(o.deepCopy())));
			}
		}
		JsonArray users = new JsonArray();
		for (int i = (c.page() - 1) * c.count(); i < Math.min(found.size(), c.page() * c.count()); i++) {
			users.add(found.get(i));
		}
		c.paginated = Ops.paginated(found.size(), c.page(), c.count());
		JsonObject d = new JsonObject();
		d.add("users", users);
		d.add("groupInfo", groupView(c, g.deepCopy()));
		return d;
	}

	/** /rs/rongCloud/quitGroup: the user leaves the named groups. */
	public static JsonElement quitGroup(Call c) {
		String me = me(c);
		synchronized (c.store) {
			for (String id : Ops.values(c.get("ids"))) {
				JsonObject g = c.store.byId("chat_groups", id);
				if (g != null) {
					List<String> have = Ops.values(g.get("members"));
					have.remove(me);
					JsonArray a = new JsonArray();
					for (String h : have) {
						a.add(h);
					}
					g.add("members", a);
				}
			}
		}
		return new JsonObject();
	}

	/** /rs/rongCloud/addFriends and deleteFriends: the user's friend list; adding answers the message the app shows, with the friends' names. */
	public static Ops.Op friends(boolean add) {
		return c -> {
			JsonObject u = c.user();
			// fIds: the friends' ids, as a list, or as the keys of {id: account type} (ConversationAddFriendActivity)
			JsonElement f = c.get("fIds");
			List<String> ids = f != null && f.isJsonObject() ? new java.util.ArrayList<>(f.getAsJsonObject().keySet()) : Ops.values(f);
			if (ids.isEmpty()) {
				throw new Fail(2, "请选择好友");
			}
			synchronized (c.store) {
				List<String> have = Ops.values(u.get("friends"));
				for (String id : ids) {
					if (add && !have.contains(id) && !id.equals(t(u, "id"))) {
						have.add(id);
					} else if (!add) {
						have.remove(id);
					}
				}
				JsonArray a = new JsonArray();
				for (String h : have) {
					a.add(new JsonPrimitive(Long.parseLong(h)));
				}
				u.add("friends", a);
			}
			if (!add) {
				return new JsonObject();
			}
			List<String> names = new java.util.ArrayList<>();
			for (String id : ids) {
				JsonObject f2 = c.store.byId("users", id);
				if (f2 != null) {
					names.add(t(f2, "name"));
				}
			}
			return new JsonPrimitive("已添加好友" + String.join("、", names));
		};
	}

	static boolean isFriend(Call c, JsonObject o) {
		return Ops.values(c.user().get("friends")).contains(t(o, "id"));
	}

	/** A group as Group reads it: its size, owner and whether the user owns it. */
	static JsonObject groupView(Call c, JsonObject g) {
		String[] k = t(g, "owner").split(":");
		JsonObject owner = k.length < 2 ? null : c.store.byId(k[0], k[1]);
		g.add("groupId", g.get("id"));
		g.addProperty("num", Ops.values(g.get("members")).size());
		g.add("image", owner == null ? null : owner.get("logo"));
		g.add("username", owner == null ? null : owner.get("name"));
		g.add("createDate", g.get("create_time"));
		JsonObject u = c.userOrNull();
		g.addProperty("isMainGroup", u != null && me(c).equals(t(g, "owner")));
		return g;
	}

	/** A member (kind:id m) as GroupUser reads it: type 1 for the owner. */
	static JsonObject memberView(JsonObject g, String m, JsonObject o) {
		o.add("image", o.get("logo"));
		boolean owner = m.equals(t(g, "owner"));
		o.addProperty("type", owner ? 1 : 0);
		o.addProperty("isMainGroup", owner);
		return o;
	}

	/** A user as the chat screens read them (no password). */
	static JsonObject chatUser(JsonObject o) {
		o.remove("password");
		o.remove("openid");
		o.add("userId", o.get("id"));
		o.add("mobile", o.get("phone"));
		o.add("portraitUri", o.get("logo"));
		o.add("image", o.get("logo"));
		o.add("brandName", o.get("company_name"));
		return o;
	}
}
