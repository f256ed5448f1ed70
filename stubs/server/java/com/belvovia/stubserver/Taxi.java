// Backend stand-in: the taxi endpoints (/mobile/... and the older /taxi_passenger/...): car types, drivers, orders, wallet.
package com.belvovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The taxi server answers {status: 1 | error code, msg, data}; the older .faces pages answer
 * {result: "1" | "0", msg, ...}. Passengers are the agents (phone and password); the login's token
 * goes in the "authorization" header, and a stale token gets status 401. Drivers ("taxi_drivers")
 * are online at fixed places; an order pushed to drivers is taken by the nearest free driver of its
 * car type, who then drives it through its states (sstatus 1 waiting, 2 taken, 3 on board, 6 arrived,
 * which fixes the fare to pay, 4 paid and done, 5 cancelled).
 */
public final class Taxi {
	private Taxi() {
	}

	static String t(JsonObject o, String k) {
		return Work.t(o, k);
	}

	static Ops.Op mobile(Ops.Op op) {
		return c -> {
			JsonObject r = new JsonObject();
			try {
				JsonElement data = op.run(c);
				r.addProperty("status", 1);
				r.addProperty("msg", "success");
				r.add("data", data);
				for (java.util.Map.Entry<String, JsonElement> e : c.extra.entrySet()) {
					r.add(e.getKey(), e.getValue());
				}
			} catch (Fail f) {
				r.addProperty("status", f.code == 100 ? 401 : f.code);
				r.addProperty("msg", f.getMessage());
			}
			return r;
		};
	}

	static Ops.Op faces(Ops.Op op) {
		return c -> {
			JsonObject r;
			try {
				JsonElement e = op.run(c);
				r = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
				r.addProperty("result", "ok");
				if (!r.has("msg")) {
					r.addProperty("msg", "success");
				}
			} catch (Fail f) {
				r = new JsonObject();
				r.addProperty("result", "error");
				r.addProperty("msg", f.getMessage());
			}
			return r;
		};
	}

	/** The passenger of the token (authorization header) or of phoneNum and password. */
	static JsonObject passenger(Call c) {
		JsonObject s = c.store.session(c.headers.get("authorization"));
		if (s != null && "taxi".equals(t(s, "kind"))) {
			return c.store.byId("users", t(s, "uid"));
		}
		String phone = c.str("phoneNum");
		if (phone != null) {
			JsonObject u = Accounts.byPhone(c.store, "users", phone);
			JsonObject p = c.store.find("taxi_passengers", "phoneNum", phone);
			String pwd = c.str("password");
			if (u != null && pwd != null && (pwd.equals(t(u, "password")) || p != null && pwd.equals(t(p, "taxiPassword")))) {
				return u;
			}
			throw new Fail(2, "手机号或密码错误");
		}
		throw new Fail(401, "请重新登录");
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = lat2 - lat1;
		double dLng = (lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		return Math.sqrt(dLat * dLat + dLng * dLng) * 111.0;
	}

	/** Online drivers of the car type (any when 0), nearest first, with their distance from the point. */
	static List<JsonObject> drivers(Call c, double lat, double lng, String carType) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : c.store.all("taxi_drivers")) {
			if (!"true".equals(t(d, "online")) || Work.given(carType) && !carType.equals(t(d, "carTypeId"))) {
				continue;
			}
			JsonObject x = d.deepCopy();
			double km = lat == 0 && lng == 0 ? 0 : distanceKm(lat, lng, Store.toDouble(d.get("latitude")), Store.toDouble(d.get("longitude")));
			x.addProperty("distance", Math.round(km * 1000));
			x.addProperty("is_online", true);
			x.add("Latitude", d.get("latitude"));
			x.add("driverId", d.get("id"));
			out.add(x);
		}
		out.sort((a, b) -> Double.compare(Store.toDouble(a.get("distance")), Store.toDouble(b.get("distance"))));
		return out;
	}

	/** The fare of the car type as CarTypeActivity counts it: base price, the price per km, and minPrice per minute. */
	static double fare(Call c, String carType, double km, double minutes) {
		JsonObject ct = c.store.byId("taxi_car_types", carType);
		if (ct == null) {
			throw new Fail(2, "请选择车型");
		}
		double p = Store.toDouble(ct.get("bcBasePrice")) + Store.toDouble(ct.get("bcKmPrice")) * Math.max(km, 0)
				+ Store.toDouble(ct.get("minPrice")) * Math.max(minutes, 0);
		return Math.round(p * 100) / 100.0;
	}

	/** The stored state (sstatus 1-5) as the app's sstatus and status. */
	static final java.util.Map<String, String[]> APP_STATES = new java.util.HashMap<>();

	static {
		APP_STATES.put("1", new String[] {"UNCOMPLETE", "0"});
		APP_STATES.put("2", new String[] {"UNCOMPLETE", "0"});
		APP_STATES.put("3", new String[] {"GETON", "3"});
		APP_STATES.put("4", new String[] {"COMPLETE", "1"});
		APP_STATES.put("5", new String[] {"CANCEL", "2"});
		APP_STATES.put("6", new String[] {"ARRIVED", "5"});
	}

	/** An order as TaxiOrderDetails and TaxiOrder read it (its driver's details joined in). */
	static JsonObject orderView(Call c, JsonObject o) {
		JsonObject v = o.deepCopy();
		v.add("orderId", o.get("id"));
		// the states as the app reads them: sstatus UNCOMPLETE / GETON / COMPLETE / CANCEL, and status
		// by CommEnum.OrderStatus (0 unfinished, 1 finished, 2 cancelled, 3 on board)
		String[] app = APP_STATES.getOrDefault(t(o, "sstatus"), new String[] {t(o, "sstatus"), t(o, "status")});
		v.addProperty("sstatus", app[0]);
		v.addProperty("status", app[1]);
		JsonObject d = c.store.byId("taxi_drivers", t(o, "driverId"));
		if (d != null) {
			v.add("driverName", d.get("realName"));
			v.add("driverMobile", d.get("phoneNum"));
			v.add("carNum", d.get("carNumber"));
			JsonObject dv = d.deepCopy();
			dv.add("driverId", d.get("id"));
			v.add("driver", dv);
		}
		return v;
	}

	static JsonObject myOrder(Call c, JsonObject u) {
		JsonObject o = c.store.byId("taxi_orders", c.need("orderId", "订单"));
		if (o == null || !t(u, "id").equals(t(o, "member_id"))) {
			throw new Fail(2, "订单不存在");
		}
		return o;
	}

	/** A new order from the passenger: start and end, car type; waiting (1) until pushed to a driver. */
	static JsonObject newOrder(Call c, JsonObject u) {
		String start = c.need("startAddr", "出发地");
		c.need("endAddr", "目的地");
		String carType = c.need("carTypeId", "车型");
		double km = c.num("distanceKm");
		if (km <= 0) {
			km = c.num("distance") / 1000.0;
		}
		JsonObject o = new JsonObject();
		o.addProperty("sn", Deals.sn("DC"));
		o.add("member_id", u.get("id"));
		o.add("passengerName", u.get("name"));
		o.add("passengerPhoneNum", u.get("phone"));
		o.addProperty("startAddr", start);
		o.addProperty("addr", start);
		for (String[] k : new String[][] {{"startLat", "startLati"}, {"startLng", "startLongti"}, {"lati", "startLati"}, {"longti", "startLongti"},
				{"endAddr", "endAddr"}, {"endLat", "endLati"}, {"endLng", "endLongti"}, {"endLati", "endLati"}, {"endLongti", "endLongti"},
				{"useTime", "useTime"}, {"useEndTime", "useEndTime"}, {"type", "type"}}) {
			o.addProperty(k[0], c.blank(k[1]) ? "" : c.str(k[1]));
		}
		o.addProperty("carTypeId", carType);
		o.addProperty("peopleCount", c.blank("peopleCount") ? "1" : c.str("peopleCount"));
		o.addProperty("distanceKm", km);
		// the fare that the app estimated and showed (price); counted here only when it sends none
		double price = fare(c, carType, km, c.num("time"));
		if (c.num("price") > 0) {
			price = Math.round(c.num("price") * 100) / 100.0;
		}
		o.addProperty("price", price);
		o.addProperty("countPrice", price);
		o.addProperty("status", "1");
		o.addProperty("sstatus", "1");
		o.addProperty("createTimeStr", Store.now());
		return c.store.insert("taxi_orders", o);
	}

	/** Pushing an order: the nearest free online driver of its car type takes it (sstatus 2). */
	static JsonObject push(Call c, JsonObject o) {
		synchronized (c.store) {
			if (!"1".equals(t(o, "sstatus"))) {
				return o;
			}
			List<JsonObject> near = drivers(c, Store.toDouble(o.get("startLat")), Store.toDouble(o.get("startLng")), t(o, "carTypeId"));
			for (JsonObject d : near) {
				boolean busy = false;
				for (JsonObject other : c.store.all("taxi_orders")) {
					String s = t(other, "sstatus");
					busy |= t(d, "id").equals(t(other, "driverId")) && ("2".equals(s) || "3".equals(s));
				}
				if (!busy) {
					o.add("driverId", d.get("id"));
					o.addProperty("sstatus", "2");
					o.addProperty("status", "2");
					o.addProperty("driverReceiveDateStr", Store.now());
					break;
				}
			}
		}
		return o;
	}

	static JsonObject setState(Call c, JsonObject o, String from, String to, String reason) {
		synchronized (c.store) {
			if (from != null && !from.contains(t(o, "sstatus"))) {
				throw new Fail(2, "订单状态已变化");
			}
			o.addProperty("sstatus", to);
			o.addProperty("status", to);
			if (reason != null) {
				o.addProperty("passengerCancelReason", reason);
			}
			if ("6".equals(to)) {
				o.add("payPrice", o.get("price"));
			}
		}
		return o;
	}

	static JsonArray history(Call c, JsonObject u) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : c.store.all("taxi_orders")) {
			if (t(u, "id").equals(t(o, "member_id"))) {
				rows.add(orderView(c, o));
			}
		}
		int page = c.page();
		int count = c.count();
		JsonArray a = new JsonArray();
		for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
			a.add(rows.get(i));
		}
		c.extra.addProperty("isMore", page * count < rows.size() ? "1" : "0");
		return a;
	}

	/** The driver's track of the order: from the driver's place to the start, as points. */
	static JsonArray track(Call c, JsonObject o) {
		JsonArray a = new JsonArray();
		JsonObject d = c.store.byId("taxi_drivers", t(o, "driverId"));
		if (d == null) {
			return a;
		}
		double lat0 = Store.toDouble(d.get("latitude"));
		double lng0 = Store.toDouble(d.get("longitude"));
		double lat1 = Store.toDouble(o.get("startLat"));
		double lng1 = Store.toDouble(o.get("startLng"));
		for (int i = 0; i <= 4; i++) {
			JsonObject p = new JsonObject();
			p.addProperty("lati", lat0 + (lat1 - lat0) * i / 4);
			p.addProperty("longti", lng0 + (lng1 - lng0) * i / 4);
			a.add(p);
		}
		return a;
	}

	// ------------------------------------------------------------ routes

	static void routes(Routes r) {
		// Taxi
		// the newer taxi server (/mobile/...)
		r.raw("/mobile/passenger/login.jhtml", mobile(c -> {
			String phone = c.need("mobile", "手机号");
			JsonObject u = Accounts.byPhone(c.store, "users", phone);
			if (u == null || !t(u, "password").equals(c.str("password"))) {
				throw new Fail(2, "手机号或密码错误");
			}
			JsonObject s = c.store.openSession(t(u, "id"), "taxi");
			return Ops.obj("token", s.get("sid"), "pushToken", s.get("sid"), "waitTime", c.store.config().get("call_waiting_time"),
					"timeFrequency", 10).run(c);
		}));
		r.raw("/mobile/common/getCarTypes.jhtml", mobile(Ops.all("taxi_car_types")));
		r.raw("/mobile/passenger/order/onlineDrivers.jhtml", mobile(c -> {
			passenger(c);
			JsonArray a = new JsonArray();
			for (JsonObject d : drivers(c, c.num("latitude"), c.num("longtitude"), c.str("carTypeId"))) {
				a.add(d);
			}
			return Ops.obj("infos", a).run(c);
		}));
		r.raw("/mobile/passenger/order/countPrice.jhtml", mobile(c -> {
			passenger(c);
			// distance in km and time in minutes, as the route gave them to the app
			return Ops.json(fare(c, c.need("carTypeId", "车型"), c.num("distance"), c.num("time")));
		}));
		r.raw("/mobile/passenger/order/newOrder.jhtml", mobile(c -> {
			JsonObject o = newOrder(c, passenger(c));
			return Ops.obj("orderId", o.get("id"), "sn", o.get("sn"), "price", o.get("price")).run(c);
		}));
		r.raw("/mobile/passenger/order/pushOrderToDriver.jhtml", mobile(c -> {
			JsonObject o = push(c, myOrder(c, passenger(c)));
			return Ops.obj("count", Math.max(1, (long) c.num("count")), "orderId", o.get("id"), "sstatus", o.get("sstatus")).run(c);
		}));
		r.raw("/mobile/passenger/order/taxiOrder.jhtml", mobile(c -> orderView(c, myOrder(c, passenger(c)))));
		r.raw("/mobile/passenger/order/getOn.jhtml", mobile(c -> orderView(c, setState(c, myOrder(c, passenger(c)), "2", "3", null))));
		r.raw("/mobile/passenger/order/UpdateOrderStatus.jhtml", mobile(c -> orderView(c, setState(c, myOrder(c, passenger(c)), "6", "4", null))));
		r.raw("/mobile/passenger/order/cancelOrder.jhtml", mobile(c -> orderView(c, setState(c, myOrder(c, passenger(c)), "12", "5",
				c.blank("reason") ? "乘客取消" : c.str("reason")))));
		r.raw("/mobile/passenger/order/myHistoryOrders.jhtml", mobile(c -> history(c, passenger(c))));
		// the driver's app ends the ride at the destination: the fare is fixed (payPrice), and the push
		// service brings the passenger's app the fare push (receive_car_price with the order's id)
		r.raw("/mobile/driver/order/arrive.jhtml", mobile(c -> {
			JsonObject o = c.store.byId("taxi_orders", c.need("orderId", "订单"));
			if (o == null || !t(o, "driverId").equals(c.need("driverId", "司机"))) {
				throw new Fail(2, "订单不存在");
			}
			setState(c, o, "3", "6", null);
			c.extra.add("push", Ops.obj("action", "receive_car_price", "response_for_new_order", t(o, "id")).run(c));
			return orderView(c, o);
		}));
		r.raw("/mobile/driver/order/gpsPoints.jhtml", mobile(c -> track(c, myOrder(c, passenger(c)))));
		r.raw("/mobile/passenger/getLastDriverPosition.jhtml", mobile(c -> {
			passenger(c);
			JsonObject d = c.store.byId("taxi_drivers", c.need("driverId", "司机"));
			if (d == null) {
				throw new Fail(2, "司机不存在");
			}
			return Ops.obj("lastGpsLati", d.get("latitude"), "lastGpsLongti", d.get("longitude")).run(c);
		}));
		r.raw("/mobile/common/customSearch.jhtml", c -> {
			String name = c.str("name");
			JsonArray a = new JsonArray();
			for (JsonObject p : c.store.all("taxi_places")) {
				if (name == null || name.isEmpty() || t(p, "name").contains(name)) {
					a.add(p.deepCopy());
				}
			}
			return Ops.obj("locationlist", a, "status", 1).run(c).getAsJsonObject();
		});

		// the older taxi pages (/taxi_passenger/...)
		// an agent's phone becomes a taxi passenger with a taxi password of its own (sent back once, at registration)
		r.raw("/taxi_passenger/register.faces", faces(c -> {
			JsonObject u = Accounts.byPhone(c.store, "users", c.need("phoneNum", "手机号"));
			if (u == null) {
				throw new Fail(2, "该手机号未注册");
			}
			JsonObject p = c.store.find("taxi_passengers", "phoneNum", t(u, "phone"));
			if (p == null) {
				p = new JsonObject();
				p.add("phoneNum", u.get("phone"));
				p.addProperty("taxiPassword", c.store.token(4));
				c.store.insert("taxi_passengers", p);
			}
			JsonObject view = new JsonObject();
			view.addProperty("taxiPassenger", true);
			view.add("phoneNum", u.get("phone"));
			view.add("password", p.get("taxiPassword"));
			view.add("name", c.blank("nickname") ? u.get("name") : c.get("nickname"));
			view.add("companyId", u.get("company_id"));
			view.addProperty("credits", Store.toLong(u.get("integral")));
			return Ops.obj("passenger", view).run(c);
		}));
		r.raw("/taxi_passenger/bindloginAcccount.faces", faces(c -> {
			JsonObject u = passenger(c);
			synchronized (c.store) {
				u.addProperty("registrationID", c.blank("registrationID") ? "" : c.str("registrationID"));
			}
			return new JsonObject();
		}));
		r.raw("/taxi_passenger/car_type.faces", faces(Ops.obj("carTypeList", Ops.all("taxi_car_types"))));
		r.raw("/taxi_passenger/count_price.faces", faces(c -> Ops.obj("price", fare(c, c.need("carTypeId", "车型"), c.num("distance"), c.num("duration"))).run(c)));
		r.raw("/taxi_passenger/online_drivers_list_android.faces", faces(c -> {
			JsonArray a = new JsonArray();
			for (JsonObject d : drivers(c, c.num("latitude"), c.num("longtitude"), null)) {
				a.add(d);
			}
			return Ops.obj("driverList", a).run(c);
		}));
		r.raw("/taxi_passenger/search_online_driver.jsp", faces(c -> {
			String kw = c.str("keyword");
			JsonArray a = new JsonArray();
			for (JsonObject d : drivers(c, 0, 0, null)) {
				if (kw == null || kw.isEmpty() || t(d, "realName").contains(kw) || t(d, "carNumber").contains(kw)) {
					a.add(d);
				}
			}
			return Ops.obj("driverList", a).run(c);
		}));
		r.raw("/taxi_passenger/newOrder.faces", faces(c -> {
			JsonObject o = newOrder(c, passenger(c));
			return Ops.obj("orderId", o.get("id"), "order", orderView(c, o)).run(c);
		}));
		r.raw("/taxi_passenger/pushOrderToDriver.faces", faces(c -> Ops.obj("order", orderView(c, push(c, myOrder(c, passenger(c))))).run(c)));
		r.raw("/taxi_passenger/confirm_get_on.faces", faces(c -> Ops.obj("order", orderView(c, setState(c, myOrder(c, passenger(c)), "2", "3", null))).run(c)));
		r.raw("/taxi_passenger/cancel_order.faces", faces(c -> Ops.obj("order", orderView(c, setState(c, myOrder(c, passenger(c)), "12", "5",
				c.blank("reason") ? "乘客取消" : c.str("reason")))).run(c)));
		r.raw("/taxi_passenger/query_driver_location.faces", faces(c -> {
			JsonObject d = c.store.byId("taxi_drivers", c.need("driverId", "司机"));
			if (d == null) {
				throw new Fail(2, "司机不存在");
			}
			JsonObject x = d.deepCopy();
			x.add("driverId", d.get("id"));
			return Ops.obj("driver", x).run(c);
		}));
		r.raw("/taxi_passenger/orderDetail.faces", faces(c -> {
			JsonObject u = passenger(c);
			JsonObject o = Work.given(c.str("orderId")) ? myOrder(c, u) : null;
			if (o == null) {
				for (JsonObject x : c.store.all("taxi_orders")) {
					if (o == null && t(u, "id").equals(t(x, "member_id"))) {
						o = x;
					}
				}
			}
			if (o == null) {
				throw new Fail(2, "暂无订单");
			}
			return Ops.obj("order", orderView(c, o)).run(c);
		}));
		r.raw("/taxi_passenger/history_orders.faces", faces(c -> Ops.obj("orderList", history(c, passenger(c))).run(c)));
		r.raw("/taxi_passenger/account_detail_list.faces", faces(c -> {
			JsonObject u = passenger(c);
			JsonArray a = new JsonArray();
			for (JsonObject o : c.store.all("taxi_orders")) {
				if (t(u, "id").equals(t(o, "member_id")) && "4".equals(t(o, "sstatus"))) {
					// AccountDetail: remark, createTime, operate, overage, outlay, income
					a.add(Ops.obj("remark", "打车 " + t(o, "startAddr") + " - " + t(o, "endAddr"), "createTime", o.get("createTimeStr"),
							"operate", "支付", "overage", u.get("amount"), "outlay", o.get("payPrice"), "income", 0, "money", o.get("payPrice"),
							"sn", o.get("sn")).run(c));
				}
			}
			return Ops.obj("total", String.valueOf(a.size()), "dataList", a).run(c);
		}));
		r.raw("/taxi_passenger/pay_order.faces", faces(c -> Ops.obj("order", orderView(c, setState(c, myOrder(c, passenger(c)), "6", "4", null))).run(c)));
		r.raw("/taxi_passenger/wechatOrder.faces", faces(c -> Ops.obj("order", orderView(c, myOrder(c, passenger(c)))).run(c)));
		r.raw("/taxi_passenger/shareCharge.faces", faces(c -> Ops.obj("order", orderView(c, myOrder(c, passenger(c)))).run(c)));
		r.raw("/taxi_passenger/newest_version_no.faces", faces(Ops.obj("versionNo", Ops.cfg("taxiVersion"))));

		// the taxi wallet's payments on the main server: balance, best coupon, spending the balance
		r.on("/rs/pay/balance", c -> {
			JsonObject u = Accounts.byPhone(c.store, "users", c.need("mobile", "手机号"));
			if (u == null) {
				throw new Fail(2, "账号不存在");
			}
			return Ops.obj("balance", u.get("amount"), "key", c.store.config().get("payKey")).run(c);
		});
		r.on("/rs/pay/optimum", c -> {
			JsonObject u = Accounts.byPhone(c.store, "users", c.need("mobile", "手机号"));
			if (u == null) {
				throw new Fail(2, "账号不存在");
			}
			// the fare, as the pay screen sends it
			double money = c.num("money");
			JsonObject best = null;
			for (JsonObject cp : c.store.all("coupons")) {
				if (payable(c, cp)
						&& (best == null || Store.toDouble(cp.get("totalPrice")) > Store.toDouble(best.get("totalPrice")))
						&& Store.toDouble(cp.get("totalPrice")) <= Math.max(money, 0)) {
					best = cp;
				}
			}
			if (best == null) {
				throw new Fail(1, "礼券不存在或者，操作失误");
			}
			return best.deepCopy();
		});
		r.on("/rs/pay/spend", c -> {
			JsonObject u = Accounts.byPhone(c.store, "users", c.need("mobile", "手机号"));
			// the amount to pay, as the pay screen sends it
			double money = c.num("balance");
			// the coupons that pay the rest: nCouponId, or the list nCouponIds ("1,2,")
			java.util.Set<String> ids = new java.util.LinkedHashSet<>(java.util.Arrays.asList((c.str("nCouponId") + "," + c.str("nCouponIds")).split(" *, *")));
			ids.removeAll(java.util.Arrays.asList("", "null"));
			if (u == null || money < 0 || money == 0 && ids.isEmpty()) {
				throw new Fail(2, "支付金额不正确");
			}
			synchronized (c.store) {
				List<JsonObject> coupons = new ArrayList<>();
				for (String id : ids) {
					JsonObject cp = c.store.byId("coupons", id.trim());
					if (cp != null && t(u, "id").equals(t(cp, "member_id"))) {
						coupons.add(cp);
					}
				}
				double balance = Store.toDouble(u.get("amount"));
				if (balance < money) {
					throw new Fail(2, "余额不足");
				}
				u.addProperty("amount", String.format("%.2f", balance - money));
				// used, as the coupon lists read it (More.couponTab)
				for (JsonObject cp : coupons) {
					cp.addProperty("status", 1);
					cp.addProperty("useDate", Store.now());
				}
			}
			return Ops.obj("balance", u.get("amount")).run(c);
		});
		r.on("/rs/pay/wxPay", c -> Ops.obj("appId", "", "partnerId", "", "prepayId", c.store.token(8), "nonceStr", c.store.token(8),
				"timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "packageInfo", "Sign=WXPay", "sign", "", "sn", c.str("sn"),
				"isDirection", false).run(c));
	}

	/**
	 * A coupon that the phone's agent can still pay with (unused, not expired as the coupon lists
	 * count it), of the kind that the pay screen asks for: its type 2 is the taxi's, which the coupon
	 * lists number 3 (1 通用, 2 商城, 3 打车, 4 良果).
	 */
	static boolean payable(Call c, JsonObject cp) {
		String kind = "2".equals(c.str("type")) ? "3" : c.str("type");
		return t(cp, "member_id").equals(Routes.memberByMobile(c)) && Store.toLong(cp.get("status")) == 0 && !More.pastEnd(cp)
				&& (kind == null || kind.isEmpty() || kind.equals(t(cp, "type")));
	}
}
