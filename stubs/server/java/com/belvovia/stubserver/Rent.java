// Backend stand-in: the rental (veltetia) endpoints under /api: housing, rooms, bookings, leases, bills, keys.
package com.belvovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * The rental screens read most replies whole: the status beside the bean's own keys ("list",
 * "isNext", "data" ...), so these routes answer in their own shape (RAW). The rental login gives a
 * token that later requests carry in the "authorization" header; a missing or stale token gets HTTP
 * 401, which the screens answer with their re-login dialog. Collections: "apartments" (houses and
 * rooms), "apt_projects", "apt_reviews", "apt_reservations", "apt_orders" (leases), "apt_bills",
 * "apt_service_orders", "apt_keys", "apt_trusts", "apt_messages", "apt_balance_log", "apt_recharges" (WeChat prepays).
 */
public final class Rent {
	private Rent() {
	}

	static String t(JsonObject o, String k) {
		return Work.t(o, k);
	}

	/** {status: ok, succeed: 1} plus the given top-level keys. */
	static JsonObject ok(Object... kv) {
		JsonObject r = new JsonObject();
		JsonObject st = new JsonObject();
		st.addProperty("succeed", 1);
		st.addProperty("error_code", 0);
		st.addProperty("error_desc", "");
		r.add("status", st);
		r.addProperty("succeed", 1);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			r.add((String) kv[i], Ops.json(kv[i + 1]));
		}
		return r;
	}

	/** The agent behind the rental token (or the agent session); a missing or stale token gets 401. */
	static JsonObject renter(Call c) {
		JsonObject u = c.userOrNull();
		if (u == null) {
			throw new Fail(401, "登录已过期，请重新登录");
		}
		return u;
	}

	static String uid(Call c) {
		return t(renter(c), "id");
	}

	static JsonArray page(Call c, List<JsonObject> rows, JsonObject paging) {
		int page = c.page();
		int count = c.count();
		JsonArray a = new JsonArray();
		for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
			a.add(rows.get(i).deepCopy());
		}
		JsonObject p = Ops.paginated(rows.size(), page, count);
		for (java.util.Map.Entry<String, JsonElement> e : p.entrySet()) {
			paging.add(e.getKey(), e.getValue());
		}
		return a;
	}

	static boolean more(Call c, int total) {
		return c.page() * c.count() < total;
	}

	/** A house as the list beans read it (Housing, ListInfoBean, HouseKeepInfoBean, CollectionInfo). */
	static JsonObject card(JsonObject o) {
		JsonObject v = new JsonObject();
		for (String k : new String[] {"id", "name", "rentType", "floor", "url", "unit", "area", "address", "moneyList", "featureList", "dayPrice",
				"regionId", "orientation", "style", "status"}) {
			if (o.has(k)) {
				v.add(k, o.get(k).deepCopy());
			}
		}
		if (o.has("moneyList")) {
			v.add("rentPrice", o.getAsJsonObject("moneyList").get("rentPrice"));
		}
		return v;
	}

	static List<JsonObject> houses(Call c) {
		return c.store.all("apartments");
	}

	/** The rental list filters: area, name, rent type, price band, and the options picked (orientation, unit, pay type ...). */
	static boolean match(Call c, JsonObject o) {
		String region = c.str("regionId");
		if (Work.given(region) && !region.equals(t(o, "regionId")) && !region.equals(t(o, "cityId"))) {
			return false;
		}
		String name = c.str("name");
		if (name != null && !name.trim().isEmpty() && !t(o, "name").contains(name.trim()) && !t(o, "address").contains(name.trim())) {
			return false;
		}
		// the list filters by the rental term (1 中长租, 2 短租); rentType is the shown kind (整租, 合租, 日租)
		String type = Work.given(c.str("rentType")) ? c.str("rentType") : c.str("type");
		if (Work.given(type) && !type.equals(t(o, "term"))) {
			return false;
		}
		double price = Store.toDouble(o.getAsJsonObject("moneyList") == null ? null : o.getAsJsonObject("moneyList").get("rentPrice"));
		double low = c.num("lowerLimit");
		double cap = c.num("amountCap");
		double lo = Math.min(low, cap > 0 ? cap : low);
		double hi = Math.max(low, cap);
		if (hi > 0 && (price < lo || price > hi)) {
			return false;
		}
		for (String[] k : new String[][] {{"orientation", "orientation"}, {"unit", "unit"}, {"payType", "payType"}, {"feature", "featureList"},
				{"around", "around"}}) {
			List<String> want = Ops.values(c.get(k[0]));
			if (!want.isEmpty()) {
				String have = Store.text(o.get(k[1]));
				boolean any = false;
				for (String w : want) {
					any |= have != null && have.contains(w);
				}
				if (!any) {
					return false;
				}
			}
		}
		return true;
	}

	// ------------------------------------------------------------ routes

	static void routes(Routes r) {
		// Rental home, housing list and map
		// the rental login with the agent's phone and password gives the token
		r.raw("/api/telsaVanApi/login", Rent::login);
		r.raw("/api/telsaVanApi/checkAre", c -> {
			JsonObject u = Accounts.byPhone(c.store, "users", c.need("loginName", "手机号"));
			if (u == null) {
				throw new Fail(2, "该账号未开通租房服务");
			}
			// data tells whether the account has the rental service open already (the app asks before opening it)
			return ok("data", String.valueOf("true".equals(t(u, "aptOpen"))));
		});
		r.raw("/api/user/checkLogion", c -> ok("data", card(renter(c))));
		r.raw("/api/region/citiesId", c -> {
			String name = c.need("name", "城市");
			for (JsonObject g : c.store.all("regions")) {
				if ("2".equals(t(g, "level")) && (name.startsWith(t(g, "areaName")) || t(g, "areaName").startsWith(name))) {
					return ok("data", Ops.obj("id", g.get("id"), "name", g.get("areaName")).run(c));
				}
			}
			throw new Fail(2, "当前城市暂未开通");
		});
		r.raw("/api/telsaVanApi", c -> {
			JsonObject d = new JsonObject();
			d.add("banners", Ops.all("ads").is("place", "rent").map(Ops.alias("image", "imageUrl", "link", "linkUrl")).run(c));
			JsonArray joint = new JsonArray();
			for (JsonObject o : houses(c)) {
				if ("true".equals(t(o, "isTop")) && match(c, o)) {
					joint.add(card(o));
				}
			}
			d.add("jointHousing", joint);
			return ok("data", d);
		});
		r.raw("/api/home/open", c -> ok("open", Ops.all("ads").is("place", "rentOpen").map(Ops.alias("linkUrl", "linkUrl", "title", "title")).run(c)));
		r.raw("/api/dingbu/findList", c -> {
			String uid = uid(c);
			JsonArray a = new JsonArray();
			synchronized (c.store) {
				for (JsonObject m : c.store.all("apt_messages")) {
					if (uid.equals(t(m, "member_id"))) {
						a.add(m.deepCopy());
						m.addProperty("receiverRead", 1);
					}
				}
			}
			return ok("data", a);
		});
		r.raw("/api/dingbu/messagesCount", c -> {
			String uid = uid(c);
			int n = 0;
			for (JsonObject m : c.store.all("apt_messages")) {
				n += uid.equals(t(m, "member_id")) && Store.toLong(m.get("receiverRead")) == 0 ? 1 : 0;
			}
			return ok("data", n);
		});
		r.raw("/api/aptNewApartmentApi", Rent::list);
		r.raw("/api/apartmentQueryApi/query", Rent::list);
		r.raw("/api/apartmentQueryApi", c -> ok("data", Ops.obj("hotWords", Ops.pluck(Ops.all("hot_keywords").is("kind", "rent"), "value")).run(c)));
		r.raw("/api/ApartmentApi/type", Rent::options);
		r.raw("/api/ProjectApi", c -> {
			JsonObject p = new JsonObject();
			JsonArray list = page(c, projects(c), p);
			return ok("list", list, "page", p, "isNext", p.get("isMore").getAsInt() == 1);
		});
		r.raw("/api/ProjectApi/SubjectUnit", Rent::project);
		r.raw("/api/NewProjectApi", c -> {
			JsonObject p = new JsonObject();
			JsonArray list = page(c, projects(c), p);
			return ok("data", Ops.obj("list", list, "aptSubject", p).run(c));
		});
		r.raw("/api/NewProjectApi/NewSubjectUnit", c -> {
			JsonObject d = Rent.project(c);
			return ok("data", d);
		});
		r.raw("/api/region", c -> {
			String parent = c.str("parent");
			if (parent == null) {
				parent = c.str("parent.id");
			}
			JsonArray a = new JsonArray();
			for (JsonObject g : c.store.all("regions")) {
				boolean top = !Work.given(parent) && "1".equals(t(g, "level"));
				if (top || Work.given(parent) && parent.equals(t(g, "parentId"))) {
					JsonObject x = new JsonObject();
					// the area filter reads the list through Map<String, Object>: the ids go as text, not as 2213.0
					x.addProperty("regionId", t(g, "id"));
					x.add("regionName", g.get("areaName"));
					x.addProperty("parenId", Work.given(t(g, "parentId")) ? t(g, "parentId") : "0");
					x.addProperty("id", t(g, "id"));
					x.add("name", g.get("areaName"));
					a.add(x);
				}
			}
			return ok("data", Ops.obj("list", a).run(c), "list", a);
		});

		// House and room detail, booking a viewing
		r.raw("/api/aptNewApartmentApi/apartmentDetails", Rent::detail);
		r.raw("/api/ApartmentApi/apartmentDetails", Rent::detailOld);
		r.raw("/api/ApartmentApi/apartmentUnit", Rent::unit);
		r.raw("/api/ApartmentApi/getManagement", c -> {
			JsonObject h = house(c, "id");
			JsonArray a = new JsonArray();
			for (String id : Ops.values(h.get("housekeeperIds"))) {
				JsonObject k = c.store.byId("apt_housekeepers", id);
				if (k != null) {
					a.add(k.deepCopy());
				}
			}
			return ok("data", a);
		});
		r.raw("/api/ApartmentApi/guessLike", Rent::guess);
		r.raw("/api/aptNewApartmentApi/guessLike", Rent::guess);
		r.raw("/api/ApartmentApi/price", Rent::prices);
		r.raw("/api/aptNewApartmentApi/price", Rent::prices);
		r.raw("/api/user/addCollection", Rent::toggleCollection);
		r.raw("/api/userReviewApi/apartmentUserReview", c -> {
			String id = c.need("apartment", "房源");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject v : c.store.all("apt_reviews")) {
				if (id.equals(t(v, "apartmentId"))) {
					rows.add(v);
				}
			}
			JsonObject p = new JsonObject();
			JsonArray list = page(c, rows, p);
			return ok("data", Ops.obj("pageInfo", p, "count", rows.size(), "aptUserReviewModels", list).run(c));
		});
		r.raw("/api/aptReservation/aptReservation", c -> {
			JsonObject u = renter(c);
			JsonObject h = house(c, "apartmentId");
			JsonObject v = new JsonObject();
			v.add("member_id", u.get("id"));
			v.add("apartmentId", h.get("id"));
			v.addProperty("contactName", c.need("contactName", "联系人"));
			v.addProperty("contactPhone", c.need("phone", "手机号"));
			v.addProperty("contactCall", c.blank("contactCall") ? "" : c.str("contactCall"));
			v.addProperty("date", c.need("reservationDate", "看房时间"));
			v.addProperty("remarks", c.blank("remarks") ? "" : c.str("remarks"));
			v.addProperty("status", "1");
			v.addProperty("rentStatus", false);
			c.store.insert("apt_reservations", v);
			return ok("data", v.deepCopy());
		});
		r.raw("/api/aptReservation/myList", c -> {
			String uid = uid(c);
			String type = c.str("type");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject v : c.store.all("apt_reservations")) {
				if (uid.equals(t(v, "member_id")) && (!Work.given(type) || type.equals(t(v, "status")))) {
					JsonObject x = v.deepCopy();
					// the lists compare the booking's state by name
					x.addProperty("status", "1".equals(t(v, "status")) ? "看房中" : "2".equals(t(v, "status")) ? "已完成" : "已取消");
					JsonObject h = c.store.byId("apartments", t(v, "apartmentId"));
					x.add("list", h == null ? new JsonObject() : card(h));
					rows.add(x);
				}
			}
			JsonObject p = new JsonObject();
			JsonArray list = page(c, rows, p);
			return ok("data", Ops.obj("list", list, "pading", p).run(c));
		});
		r.raw("/api/aptReservation/complete", c -> ok("data", reservation(c, "2")));
		r.raw("/api/aptReservation/cancellation", c -> ok("data", reservation(c, "3")));
		r.raw("/api/aptShareApi/share", c -> ok("data", card(house(c, "id"))));
		r.raw("/api/telsaVanApi/share", c -> ok("data", card(house(c, "id"))));

		// Lease and payment
		r.raw("/api/AptOrderApi/selectOrderData", c -> {
			JsonObject u = renter(c);
			JsonObject h = house(c, "id");
			JsonObject d = new JsonObject();
			d.add("list", card(h));
			d.add("Certificate", Ops.obj("contact", u.get("name"), "contactCall", u.get("gender"), "phone", u.get("phone"), "certificate", u.get("idCard")).run(c));
			d.add("Qualification", Ops.obj("emergencyContact", u.get("emergencyContact"), "emergencyContactPhone", u.get("emergencyPhone")).run(c));
			return ok("data", d);
		});
		r.raw("/api/AptOrderApi/selectApartmentPriceNmae", c -> {
			JsonObject h = house(c, "id");
			JsonArray a = new JsonArray();
			for (JsonElement p : h.has("prices") ? h.getAsJsonArray("prices") : new JsonArray()) {
				JsonObject x = p.getAsJsonObject();
				a.add(Ops.obj("id", x.get("id"), "name", x.get("payType")).run(c));
			}
			return ok("data", a);
		});
		r.raw("/api/AptOrderApi/selectApartmentPrice", c -> {
			// the id is one pay type of one house (its price entry)
			String id = c.need("id", "付款方式");
			for (JsonObject h : houses(c)) {
				for (JsonElement e : h.has("prices") ? h.getAsJsonArray("prices") : new JsonArray()) {
					JsonObject p = e.getAsJsonObject();
					if (id.equals(t(p, "id"))) {
						return ok("data", Ops.obj("rentPrice", p.get("rentPrice"), "depositPrice", p.get("depositPrice"), "serviceCharge",
								p.get("serviceCharge"), "money", total(p)).run(c));
					}
				}
			}
			throw new Fail(2, "付款方式不存在");
		});
		r.raw("/api/AptOrderApi/submitOrder", Rent::sign);
		r.raw("/api/AptOrderApi/selectOrderPage", c -> {
			String uid = uid(c);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : c.store.all("apt_orders")) {
				if (uid.equals(t(o, "member_id"))) {
					JsonObject x = o.deepCopy();
					JsonObject h = c.store.byId("apartments", t(o, "apartmentId"));
					x.add("housing", h == null ? new JsonObject() : card(h));
					// the contract list reads the lease's state as text under "start"
					x.addProperty("start", leaseState(o));
					rows.add(x);
				}
			}
			JsonObject p = new JsonObject();
			JsonArray list = page(c, rows, p);
			return ok("data", Ops.obj("list", list, "pading", p).run(c));
		});
		r.raw("/api/AptOrderApi/cancelOrder", c -> ok("data", order(c, "id", "3")));
		// the key that the app encrypts the pay password with (asked before any token is sent)
		r.raw("/api/user/getEncryptionKey", c -> ok("data", c.store.config().get("payKey")));
		r.raw("/api/AptTradingApi/judgePaypPassword", c -> {
			JsonObject u = renter(c);
			if (!t(u, "payPassword").equals(payPassword(c, c.need("password", "支付密码")))) {
				throw new Fail(2, "支付密码错误");
			}
			return ok("data", true);
		});
		r.raw("/api/AptTradingApi/contractPay", c -> ok("data", pay(c, "apt_orders", "租金")));
		r.raw("/api/AptServiceApi/getMyServiceOrder", c -> {
			String uid = uid(c);
			List<JsonObject> rows = new ArrayList<>();
			// status 2: the orders under way (to pay, paid, dispatched), 1: the history (done, cancelled);
			// type 1: all kinds, 2 and 3: the service kinds 1 and 2
			String[] states = {"待支付", "已付款", "已派单", "已完成", "已取消"};
			String kind = "2".equals(c.str("type")) ? "1" : "3".equals(c.str("type")) ? "2" : null;
			for (JsonObject o : c.store.all("apt_service_orders")) {
				int state = (int) Store.toLong(o.get("state"));
				boolean history = state >= 3;
				if (uid.equals(t(o, "member_id")) && (kind == null || kind.equals(t(o, "type")))
						&& (!Work.given(c.str("status")) || "1".equals(c.str("status")) == history)) {
					JsonObject x = o.deepCopy();
					x.addProperty("state", states[Math.max(0, Math.min(state, 4))]);
					rows.add(x);
				}
			}
			JsonObject p = new JsonObject();
			JsonArray list = page(c, rows, p);
			return ok("data", Ops.obj("list", list, "page", p).run(c));
		});
		r.raw("/api/AptTradingApi/contractServicePay", c -> ok("data", pay(c, "apt_service_orders", "服务费")));
		r.raw("/api/AptServiceApi/completeService", c -> ok("data", serviceState(c, "3")));
		r.raw("/api/AptServiceApi/cancellation", c -> ok("data", serviceState(c, "4")));
		r.raw("/api/AptTradingApi", c -> {
			JsonObject u = renter(c);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : c.store.all("apt_balance_log")) {
				if (t(u, "id").equals(t(o, "member_id")) && (!Work.given(c.str("type")) || c.str("type").equals(t(o, "type")))) {
					rows.add(o);
				}
			}
			JsonObject p = new JsonObject();
			JsonArray list = page(c, rows, p);
			return ok("aptUserBalance", Ops.obj("balance", u.get("rentBalance")).run(c), "aptUserBalanceHistory", list, "page", p);
		});
		r.raw("/api/AptTradingApi/weChatPay", c -> {
			// a WeChat prepay: a recharge (type 3) is recorded unpaid; nothing is paid until WeChat
			// reports back, which the stand-in never does (the billing service answers unpaid)
			JsonObject u = renter(c);
			String id = c.str("id");
			if ("3".equals(c.str("type"))) {
				if (c.num("amount") <= 0) {
					throw new Fail(2, "充值金额不正确");
				}
				JsonObject rc = new JsonObject();
				rc.add("member_id", u.get("id"));
				rc.addProperty("amount", String.format("%.2f", c.num("amount")));
				rc.addProperty("createDate", Store.now());
				rc.addProperty("status", "0");
				c.store.insert("apt_recharges", rc);
				id = t(rc, "id");
			}
			// The prepayId and nonceStr here are random tokens made by this store, and partnerId
			// and sign go out empty. WeChat Pay's app payment, by contrast, needs a merchant id, a
			// prepay id issued by WeChat and a signature over these fields. So this reply only has
			// the shape of a real prepay, not its content.
			return ok("data", Ops.obj("id", id, "partnerId", "", "prepayId", c.store.token(8), "nonceStr", c.store.token(8),
					"timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packages", "Sign=WXPay", "sign", "").run(c));
		});
		r.raw("/api/AptOrderApi/historybill", c -> {
			String uid = uid(c);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject b : c.store.all("apt_bills")) {
				if (uid.equals(t(b, "member_id")) && (!Work.given(c.str("id")) || c.str("id").equals(t(b, "orderId")))) {
					JsonObject x = b.deepCopy();
					x.addProperty("status", billState(b));
					rows.add(x);
				}
			}
			JsonObject p = new JsonObject();
			JsonArray list = page(c, rows, p);
			return ok("data", Ops.obj("List", list, "page", p).run(c));
		});
		r.raw("/api/AptOrderApi/getBill", c -> {
			JsonObject b = c.store.byId("apt_bills", c.need("id", "账单"));
			if (b == null || !uid(c).equals(t(b, "member_id"))) {
				throw new Fail(2, "账单不存在");
			}
			// the bill's kind picks its layout: 1 a room's rent, 2 a bill with a deposit, 0 a plain rent bill
			JsonObject d = b.deepCopy();
			JsonObject o = c.store.byId("apt_orders", t(b, "orderId"));
			JsonObject h = o == null ? null : c.store.byId("apartments", t(o, "apartmentId"));
			d.addProperty("type", h != null && "合租".equals(t(h, "rentType")) ? "1" : Store.toDouble(b.get("depositPrice")) > 0 ? "2" : "0");
			d.addProperty("status", billState(b));
			if (h != null) {
				d.add("room", h.get("unit"));
			}
			return ok("data", d);
		});

		// My house, bills, trust, contract, keys, housekeeper
		r.raw("/api/user/myApartment", c -> myHouses(c, "apt_orders"));
		r.raw("/api/user/myCommissioned", c -> myHouses(c, "apt_trusts"));
		r.raw("/api/user/deleteCommissioned", c -> {
			JsonObject tr = c.store.byId("apt_trusts", c.need("id", "委托"));
			if (tr == null || !uid(c).equals(t(tr, "member_id"))) {
				throw new Fail(2, "委托不存在");
			}
			c.store.remove("apt_trusts", "id", t(tr, "id"));
			return ok("data", true);
		});
		r.raw("/api/ApartmentApi/CommissionedType", c -> ok("data", Ops.obj("unit", Ops.all("apt_options").is("kind", "unit"),
				"style", Ops.all("apt_options").is("kind", "style")).run(c), "unit", Ops.all("apt_options").is("kind", "unit").run(c),
				"style", Ops.all("apt_options").is("kind", "style").run(c)));
		r.raw("/api/ApartmentApi/Commissioned", c -> {
			JsonObject u = renter(c);
			JsonObject tr = new JsonObject();
			tr.add("member_id", u.get("id"));
			tr.addProperty("commissionedName", c.need("commissionedName", "联系人"));
			tr.addProperty("commissionedPhone", c.need("commissionedPhone", "联系电话"));
			tr.addProperty("name", c.need("name", "小区名称"));
			for (String k : new String[] {"address", "area", "regionId", "unit", "floor", "style", "remarks"}) {
				tr.addProperty(k, c.blank(k) ? "" : c.str(k));
			}
			tr.addProperty("status", "1");
			tr.addProperty("url", "{server}/img/trust.png");
			c.store.insert("apt_trusts", tr);
			return ok("data", tr.deepCopy());
		});
		// the contract screen asks by the contract's id alone (it sends no token)
		r.raw("/api/AptOrderApi/individualContract", c -> {
			JsonObject o = c.store.byId("apt_orders", c.need("id", "合同"));
			if (o == null) {
				throw new Fail(2, "合同不存在");
			}
			JsonObject h = c.store.byId("apartments", t(o, "apartmentId"));
			JsonObject d = o.deepCopy();
			d.addProperty("start", leaseState(o));
			d.add("address", h == null ? null : h.get("address"));
			return ok("data", d);
		});
		r.raw("/api/AptOrderApi/getApartmentOrder", c -> {
			JsonObject o = order(c, "id", null);
			JsonArray a = new JsonArray();
			for (JsonObject b : c.store.all("apt_bills")) {
				if (t(o, "id").equals(t(b, "orderId"))) {
					JsonObject x = b.deepCopy();
					x.addProperty("type", "1".equals(t(b, "status")) ? "1" : "0");
					x.add("produceDate", b.get("date"));
					x.addProperty("status", billState(b));
					a.add(x);
				}
			}
			return ok("data", a);
		});
		r.raw("/api/aptUserKeyApi/getAllKey", c -> {
			String uid = uid(c);
			JsonArray a = new JsonArray();
			for (JsonObject k : c.store.all("apt_keys")) {
				if (uid.equals(t(k, "member_id"))) {
					a.add(k.deepCopy());
				}
			}
			return ok("data", a);
		});
		r.raw("/api/aptUserKeyApi/getKey", c -> {
			JsonObject k = c.store.byId("apt_keys", c.need("id", "钥匙"));
			if (k == null || !uid(c).equals(t(k, "member_id"))) {
				throw new Fail(2, "钥匙不存在");
			}
			JsonObject v = k.deepCopy();
			v.addProperty("data", "{server}/img/key-" + t(k, "id") + "-" + c.store.token(4) + ".png");
			return ok("value", v);
		});
		r.raw("/api/user/myCollection", c -> {
			JsonObject u = renter(c);
			List<JsonObject> rows = new ArrayList<>();
			for (String id : Ops.values(u.get("aptCollection"))) {
				JsonObject h = c.store.byId("apartments", id);
				if (h != null) {
					rows.add(card(h));
				}
			}
			JsonObject p = new JsonObject();
			JsonArray list = page(c, rows, p);
			return ok("date", list, "isNext", p.get("isMore").getAsInt() == 1, "size", String.valueOf(rows.size()), "data",
					Ops.obj("date", list, "size", String.valueOf(rows.size())).run(c));
		});
		r.raw("/api/user/getPhoto", c -> ok("data", renter(c).get("logo")));
		r.raw("/api/user/updataPhoto", c -> {
			JsonObject u = renter(c);
			JsonObject f = Work.upload(c).getAsJsonObject();
			synchronized (c.store) {
				u.add("logo", f.get("url"));
			}
			return ok("data", f.get("url"));
		});
	}

	// ------------------------------------------------------------ handlers

	/** /api/telsaVanApi/login: the agent's phone and password; the token names this login from now on. */
	static JsonObject login(Call c) {
		String phone = c.need("loginName", "手机号");
		String pwd = c.need("password", "密码");
		JsonObject u = Accounts.byPhone(c.store, "users", phone);
		if (u == null || !pwd.equals(t(u, "password"))) {
			throw new Fail(2, "用户名或密码错误");
		}
		synchronized (c.store) {
			// the first rental login opens the service for the account
			u.addProperty("aptOpen", true);
		}
		JsonObject s = c.store.openSession(t(u, "id"), "rent");
		JsonObject d = new JsonObject();
		d.add("token", s.get("sid"));
		d.add("id", u.get("id"));
		d.add("name", u.get("name"));
		d.add("phone", u.get("phone"));
		d.add("tags", u.has("tags") ? u.get("tags").deepCopy() : new JsonArray());
		d.add("tagsName", u.get("company_name"));
		return ok("data", d);
	}

	/** The house list (/api/aptNewApartmentApi, apartmentQueryApi/query): list and isNext at the top. */
	static JsonObject list(Call c) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : houses(c)) {
			if (match(c, o)) {
				rows.add(card(o));
			}
		}
		JsonObject p = new JsonObject();
		JsonArray a = page(c, rows, p);
		return ok("list", a, "isNext", p.get("isMore").getAsInt() == 1, "data", Ops.obj("list", a, "isNext", p.get("isMore").getAsInt() == 1).run(c));
	}

	/** /api/ApartmentApi/type: the filter options (label, value) of the rental list. */
	static JsonObject options(Call c) {
		String[] kinds = {"apartOrientation", "unit", "housingCharacteristics", "surroundingHouse", "payType"};
		JsonObject r = ok();
		JsonObject d = new JsonObject();
		for (String k : kinds) {
			JsonArray a = Ops.all("apt_options").is("kind", k).map(Ops.alias("label", "name")).run(c).getAsJsonArray();
			r.add(k, a);
			d.add(k, a.deepCopy());
		}
		r.add("data", d);
		return r;
	}

	static List<JsonObject> projects(Call c) {
		List<JsonObject> out = new ArrayList<>();
		String region = c.str("region");
		for (JsonObject p : c.store.all("apt_projects")) {
			if (!Work.given(region) || region.equals(t(p, "regionId"))) {
				out.add(p);
			}
		}
		return out;
	}

	/** A special (project) with its houses, paged: aptSubject, apartment, page. */
	static JsonObject project(Call c) {
		JsonObject p = c.store.byId("apt_projects", c.need("id", "专题"));
		if (p == null) {
			throw new Fail(2, "专题不存在");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (String id : Ops.values(p.get("apartmentIds"))) {
			JsonObject h = c.store.byId("apartments", id);
			if (h != null) {
				JsonObject x = new JsonObject();
				x.add("id", h.get("id"));
				x.add("image", h.get("url"));
				x.add("dayPrice", h.get("dayPrice"));
				x.add("aroundIntroduce", h.get("aroundIntroduce"));
				x.add("apartmentUnit", Ops.obj("id", h.get("id"), "name", h.get("name"), "amount", h.getAsJsonObject("moneyList").get("rentPrice"),
						"url", h.has("apartmentImage") ? h.get("apartmentImage") : new JsonArray()).run(c));
				rows.add(x);
			}
		}
		JsonObject paging = new JsonObject();
		JsonArray a = page(c, rows, paging);
		JsonObject subject = p.deepCopy();
		JsonObject r = ok("aptSubject", subject, "apartment", a, "page", paging, "isNext", paging.get("isMore").getAsInt() == 1);
		r.add("data", Ops.obj("aptSubject", subject, "apartment", a, "page", paging).run(c));
		return r;
	}

	static JsonObject house(Call c, String key) {
		JsonObject h = c.store.byId("apartments", c.need(key, "房源"));
		if (h == null) {
			throw new Fail(2, "房源不存在");
		}
		return h;
	}

	static boolean collected(Call c, JsonObject h) {
		JsonObject u = c.userOrNull();
		return u != null && Ops.values(u.get("aptCollection")).contains(t(h, "id"));
	}

	static JsonObject priceOf(JsonObject h, String payType) {
		JsonArray prices = h.has("prices") ? h.getAsJsonArray("prices") : new JsonArray();
		for (JsonElement e : prices) {
			JsonObject p = e.getAsJsonObject();
			if (payType == null || payType.equals(t(p, "id")) || payType.equals(t(p, "payType"))) {
				return p;
			}
		}
		return prices.size() > 0 ? prices.get(0).getAsJsonObject() : h.getAsJsonObject("moneyList");
	}

	/** A lease's state as the contract screens show it (under "start"). */
	static String leaseState(JsonObject o) {
		return "0".equals(t(o, "state")) ? "待支付" : "3".equals(t(o, "state")) ? "已取消" : "已支付";
	}

	/** A bill's state as the bill screens show it. */
	static String billState(JsonObject b) {
		return "1".equals(t(b, "status")) ? "已支付" : "待支付";
	}

	/** What a lease's first bill asks: the rent, the deposit and the service charge of its pay type. */
	static double total(JsonObject price) {
		return Store.toDouble(price.get("rentPrice")) + Store.toDouble(price.get("depositPrice")) + Store.toDouble(price.get("serviceCharge"));
	}

	/** /api/aptNewApartmentApi/apartmentDetails: the house with prices, rent map and pictures at the top (HouseDetailNewBean). */
	static JsonObject detail(Call c) {
		JsonObject h = house(c, "id");
		JsonObject apt = h.deepCopy();
		apt.addProperty("isCollection", collected(c, h));
		JsonObject monthPrice = new JsonObject();
		JsonObject rentMap = new JsonObject();
		JsonObject isRent = letDays(c, h);
		boolean reserved = false;
		JsonObject u = c.userOrNull();
		if (u != null) {
			for (JsonObject v : c.store.all("apt_reservations")) {
				reserved |= t(u, "id").equals(t(v, "member_id")) && t(h, "id").equals(t(v, "apartmentId")) && "1".equals(t(v, "status"));
			}
		}
		return ok("apartment", apt, "monthPrice", monthPrice, "isRent", isRent, "rentMap", rentMap, "payMoney", todayPrice(h),
				"isReservation", String.valueOf(reserved), "apartmentImage", h.has("apartmentImage") ? h.get("apartmentImage") : new JsonArray(),
				"moneyList", h.get("moneyList"), "featureList", h.get("featureList"), "data", apt);
	}

	/** /api/ApartmentApi/apartmentDetails: the older detail screens read apartmentImage (the house) and rentType (the room). */
	static JsonObject detailOld(Call c) {
		JsonObject h = house(c, "id");
		JsonObject apt = h.deepCopy();
		apt.addProperty("isCollection", String.valueOf(collected(c, h)));
		JsonObject rentMap = new JsonObject();
		JsonObject isRent = letDays(c, h);
		JsonObject rentType = new JsonObject();
		rentType.add("name", h.get("roomName"));
		rentType.add("status", h.get("status"));
		rentType.addProperty("isCollection", String.valueOf(collected(c, h)));
		rentType.add("unitFacility", h.get("facility"));
		rentType.add("apartment", apt);
		// a room (rentType 合租) is read as RoomDetailBean, whose apartmentImage is the picture list; a whole flat reads the house there
		JsonElement images = "合租".equals(c.str("rentType")) ? (h.has("apartmentImage") ? h.get("apartmentImage") : new JsonArray()) : apt;
		JsonObject r = ok("apartmentImage", images, "rentType", rentType, "rentMap", rentMap, "isRent", isRent, "payMoney", todayPrice(h));
		r.add("data", apt.deepCopy());
		return r;
	}

	/** The pay password as the app sends it: Base64 of AES/ECB/PKCS5Padding under the handed-out key (AESUtil.encryptAES). */
	static String payPassword(Call c, String sent) {
		try {
			byte[] raw = Store.text(c.store.config().get("payKey")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
			if (raw.length != 16 && raw.length != 24 && raw.length != 32) {
				raw = java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256").digest(raw), 16);
			}
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(raw, "AES"));
			return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(sent)), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
			return null;
		}
	}

	/** The price of a night (the house's day price): the calendar's default price. */
	static String todayPrice(JsonObject h) {
		return t(h, "dayPrice");
	}

	/** The calendar's let days (yyyy-MM-dd -> true): every day of the house's leases that are not cancelled. */
	static JsonObject letDays(Call c, JsonObject h) {
		JsonObject days = new JsonObject();
		for (JsonObject o : c.store.all("apt_orders")) {
			if (!t(h, "id").equals(t(o, "apartmentId")) || "3".equals(t(o, "state")) || !Work.given(t(o, "start")) || !Work.given(t(o, "end"))) {
				continue;
			}
			java.time.LocalDate d = java.time.LocalDate.parse(t(o, "start").substring(0, 10));
			java.time.LocalDate end = java.time.LocalDate.parse(t(o, "end").substring(0, 10));
			// a night lease holds the days from moving in up to the day before leaving
			for (; d.isBefore(end) && days.size() < 400; d = d.plusDays(1)) {
				days.addProperty(d.toString(), true);
			}
		}
		return days;
	}

	/** /api/ApartmentApi/apartmentUnit: the photo albums (name, list of {url}) and the rooms (list). */
	static JsonObject unit(Call c) {
		JsonObject h = house(c, "id");
		JsonArray names = new JsonArray();
		JsonArray albums = new JsonArray();
		for (JsonElement e : h.has("albums") ? h.getAsJsonArray("albums") : new JsonArray()) {
			JsonObject a = e.getAsJsonObject();
			names.add(a.get("name"));
			albums.add(Ops.obj("url", a.get("url")).run(c));
		}
		JsonArray rooms = h.has("rooms") ? h.getAsJsonArray("rooms").deepCopy() : new JsonArray();
		JsonArray both = new JsonArray();
		both.addAll(albums);
		JsonObject r = ok("name", names, "list", "合租".equals(c.str("rentType")) ? rooms : both, "apartmentImage",
				h.has("apartmentImage") ? h.get("apartmentImage") : new JsonArray());
		r.add("rooms", rooms);
		r.add("albums", albums);
		return r;
	}

	/**
	 * guessLike: the houses of a city, of the rent type asked: the newer detail sends the city as
	 * regionId and its house (left out) as id, the others send the city as id. HouseKeepBean reads data.
	 */
	static JsonObject guess(Call c) {
		String id = c.str("id");
		JsonObject h = Work.given(c.str("regionId")) ? c.store.byId("apartments", id) : null;
		String city = Work.given(c.str("regionId")) ? c.str("regionId") : id;
		JsonArray a = new JsonArray();
		for (JsonObject o : houses(c)) {
			boolean same = !Work.given(city) || city.equals(t(o, "cityId"));
			if (same && (c.blank("rentType") || c.str("rentType").equals(t(o, "rentType"))) && (h == null || !t(o, "id").equals(t(h, "id")))
					&& a.size() < c.count()) {
				a.add(card(o));
			}
		}
		return ok("data", a);
	}

	/** price: the pay types of the house (artmentPrice). */
	static JsonObject prices(Call c) {
		JsonObject h = house(c, "id");
		JsonArray a = h.has("prices") ? h.getAsJsonArray("prices").deepCopy() : new JsonArray();
		return ok("artmentPrice", a, "data", Ops.obj("artmentPrice", a).run(c));
	}

	/** /api/user/addCollection: collects the house, or drops it when collected already. */
	static JsonObject toggleCollection(Call c) {
		JsonObject u = renter(c);
		JsonObject h = house(c, "id");
		boolean now;
		synchronized (c.store) {
			List<String> have = Ops.values(u.get("aptCollection"));
			now = !have.contains(t(h, "id"));
			if (now) {
				have.add(t(h, "id"));
			} else {
				have.remove(t(h, "id"));
			}
			JsonArray a = new JsonArray();
			for (String s : have) {
				a.add(new JsonPrimitive(Long.parseLong(s)));
			}
			u.add("aptCollection", a);
		}
		JsonObject r = ok("data", now);
		r.getAsJsonObject("status").addProperty("error_desc", now ? "收藏成功" : "已取消收藏");
		// the screens read a top-level error_code 2 as "no longer collected"
		r.addProperty("error_code", now ? "0" : "2");
		r.addProperty("error_desc", now ? "收藏成功" : "已取消收藏");
		return r;
	}

	static JsonObject reservation(Call c, String status) {
		JsonObject v = c.store.byId("apt_reservations", c.need("id", "预约"));
		if (v == null || !uid(c).equals(t(v, "member_id"))) {
			throw new Fail(2, "预约不存在");
		}
		if (!"1".equals(t(v, "status"))) {
			throw new Fail(2, "该预约已处理");
		}
		synchronized (c.store) {
			v.addProperty("status", status);
		}
		return v.deepCopy();
	}

	/** /api/AptOrderApi/submitOrder: a lease of the house (a free room, contact and ID needed); the first bill waits for payment. */
	static JsonObject sign(Call c) {
		JsonObject u = renter(c);
		JsonObject h = house(c, "id");
		String contact = c.need("contact", "联系人");
		String phone = c.need("phone", "联系电话");
		if ("3".equals(t(h, "status"))) {
			throw new Fail(2, "该房源已出租");
		}
		JsonObject price = priceOf(h, c.str("payTypeId")).deepCopy();
		boolean day = "日租".equals(t(h, "rentType"));
		if (day) {
			// a day rental is let by the night: the nights asked must all be free, and each costs the day price
			java.time.LocalDate in = java.time.LocalDate.parse(c.need("leaseStartDate", "入住时间"));
			java.time.LocalDate out = java.time.LocalDate.parse(c.need("leaseEndDate", "离开时间"));
			if (!in.isBefore(out)) {
				throw new Fail(2, "离开日期须晚于入住日期");
			}
			JsonObject let = letDays(c, h);
			for (java.time.LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
				if (let.has(d.toString())) {
					throw new Fail(2, "所选日期已出租");
				}
			}
			long nights = java.time.temporal.ChronoUnit.DAYS.between(in, out);
			price.addProperty("payType", "日租");
			price.addProperty("rentPrice", String.format("%.2f", nights * Store.toDouble(h.get("dayPrice"))));
			price.addProperty("depositPrice", "0");
			price.addProperty("serviceCharge", "0");
		}
		JsonObject o = new JsonObject();
		o.add("member_id", u.get("id"));
		o.add("apartmentId", h.get("id"));
		o.addProperty("number", Deals.sn("HT"));
		o.addProperty("date", Store.now());
		o.addProperty("contact", contact);
		o.addProperty("phone", phone);
		o.addProperty("contactCall", c.blank("contactCall") ? "" : c.str("contactCall"));
		o.addProperty("certificate", c.blank("certificate") ? "" : c.str("certificate"));
		o.addProperty("emergencyContact", c.blank("emergencyContact") ? "" : c.str("emergencyContact"));
		o.addProperty("emergencyPhone", c.blank("emergencyPhone") ? "" : c.str("emergencyPhone"));
		o.addProperty("start", c.blank("leaseStartDate") ? Store.now().substring(0, 10) : c.str("leaseStartDate"));
		o.addProperty("end", c.blank("leaseEndDate") ? "" : c.str("leaseEndDate"));
		o.add("payType", price.get("payType"));
		o.add("rentPrice", price.get("rentPrice"));
		o.add("priceMonth", price.get("rentPrice"));
		o.add("depositPrice", price.get("depositPrice"));
		o.add("serviceCharge", price.get("serviceCharge"));
		o.addProperty("totalRent", String.format("%.2f", total(price)));
		o.addProperty("state", "0");
		o.addProperty("status", "0");
		c.store.insert("apt_orders", o);
		synchronized (c.store) {
			if (!day) {
				h.addProperty("status", "3");
			}
		}
		JsonObject b = new JsonObject();
		b.add("member_id", u.get("id"));
		b.add("orderId", o.get("id"));
		b.addProperty("title", t(h, "name") + " 首期账单");
		b.add("name", o.get("contact"));
		b.add("phone", o.get("phone"));
		b.add("addr", h.get("address"));
		b.add("date", o.get("date"));
		b.add("rentPrice", price.get("rentPrice"));
		b.add("payType", price.get("payType"));
		b.add("depositPrice", price.get("depositPrice"));
		b.add("totalPrice", o.get("totalRent"));
		b.addProperty("status", "0");
		c.store.insert("apt_bills", b);
		return ok("data", o.deepCopy());
	}

	static JsonObject order(Call c, String key, String status) {
		JsonObject o = c.store.byId("apt_orders", c.need(key, "合同"));
		if (o == null || !uid(c).equals(t(o, "member_id"))) {
			throw new Fail(2, "合同不存在");
		}
		if (status != null) {
			synchronized (c.store) {
				if (!"0".equals(t(o, "state"))) {
					throw new Fail(2, "该合同不能取消");
				}
				o.addProperty("state", status);
				o.addProperty("status", status);
				// a cancelled lease frees the house again
				JsonObject h = c.store.byId("apartments", t(o, "apartmentId"));
				if (h != null && "3".equals(t(h, "status"))) {
					h.addProperty("status", "1");
				}
			}
		}
		return o;
	}

	/** Pays an order or service order from the rental balance: the balance falls, a log line is written, the bill is paid. */
	static JsonObject pay(Call c, String col, String what) {
		JsonObject u = renter(c);
		JsonObject o = c.store.byId(col, c.need("id", "订单"));
		if (o == null || !t(u, "id").equals(t(o, "member_id"))) {
			throw new Fail(2, "订单不存在");
		}
		double amount = Store.toDouble(o.has("totalRent") ? o.get("totalRent") : o.get("price"));
		synchronized (c.store) {
			if (!"0".equals(t(o, "state"))) {
				throw new Fail(2, "该订单已支付");
			}
			double balance = Store.toDouble(u.get("rentBalance"));
			if (balance < amount) {
				throw new Fail(2, "余额不足");
			}
			u.addProperty("rentBalance", String.format("%.2f", balance - amount));
			o.addProperty("state", "1");
			o.addProperty("status", "1");
			for (JsonObject b : c.store.all("apt_bills")) {
				if (t(o, "id").equals(t(b, "orderId")) && "apt_orders".equals(col)) {
					b.addProperty("status", "1");
				}
			}
		}
		JsonObject l = new JsonObject();
		l.add("member_id", u.get("id"));
		l.addProperty("changeType", "支付" + what);
		l.addProperty("changeValue", String.format("%.2f", amount));
		l.addProperty("createDate", Store.now());
		l.addProperty("type", "2");
		c.store.insert("apt_balance_log", l);
		return o.deepCopy();
	}

	static JsonObject serviceState(Call c, String state) {
		JsonObject o = c.store.byId("apt_service_orders", c.need("id", "订单"));
		if (o == null || !uid(c).equals(t(o, "member_id"))) {
			throw new Fail(2, "订单不存在");
		}
		synchronized (c.store) {
			o.addProperty("state", state);
		}
		return o.deepCopy();
	}

	/** My leased houses (apt_orders) or my entrusted houses (apt_trusts), as MytrustBean reads them (data.apartment). */
	static JsonObject myHouses(Call c, String col) {
		String uid = uid(c);
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : c.store.all(col)) {
			if (!uid.equals(t(o, "member_id"))) {
				continue;
			}
			JsonObject x;
			if (col.equals("apt_orders")) {
				JsonObject h = c.store.byId("apartments", t(o, "apartmentId"));
				x = h == null ? new JsonObject() : card(h);
				x.add("id", o.get("id"));
				x.add("contract", o.get("number"));
				// a paid lease lets the house (the list compares 已出租); else the lease's own state
				x.addProperty("status", "1".equals(t(o, "state")) ? "已出租" : leaseState(o));
				x.add("style", h == null ? null : h.get("style"));
			} else {
				x = o.deepCopy();
			}
			rows.add(x);
		}
		JsonObject p = new JsonObject();
		JsonArray a = page(c, rows, p);
		return ok("data", Ops.obj("apartment", a, "paginated", p, "size", String.valueOf(rows.size())).run(c));
	}
}
