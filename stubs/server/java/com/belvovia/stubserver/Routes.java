// Backend stand-in: the endpoint table, grouped by the part of the app whose screens call each endpoint.
package com.belvovia.stubserver;

import static com.belvovia.stubserver.Ops.all;
import static com.belvovia.stubserver.Ops.cfg;
import static com.belvovia.stubserver.Ops.count;
import static com.belvovia.stubserver.Ops.create;
import static com.belvovia.stubserver.Ops.delete;
import static com.belvovia.stubserver.Ops.first;
import static com.belvovia.stubserver.Ops.obj;
import static com.belvovia.stubserver.Ops.one;
import static com.belvovia.stubserver.Ops.page;
import static com.belvovia.stubserver.Ops.update;

import com.belvovia.stubserver.Ops.Op;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each endpoint maps to a plain operation on a named collection of the store (Ops: page of a list
 * with its filters, one item, create, update, delete) or, where a job needs a computed answer, to
 * a handler of its own (Accounts, Work, Rent, Taxi). Paths are matched exactly; a few web pages
 * take an id in the path and match by prefix.
 */
public class Routes {
	/** STD: {status, data, paginated}; RAW: the op's object is the whole reply; HTML: a page; PNG: a drawn captcha. */
	public enum Kind {
		STD, RAW, HTML, PNG
	}

	public static final class Route {
		public final String path;
		public final Kind kind;
		public final Op op;

		Route(String path, Kind kind, Op op) {
			this.path = path;
			this.kind = kind;
			this.op = op;
		}

		/** The reply object: status succeed 1 with data (and paginated), or succeed 0 with the refusal. */
		public JsonObject answer(Call c) {
			try {
				JsonElement data = op.run(c);
				if (kind == Kind.RAW) {
					JsonObject whole = data.getAsJsonObject();
					strip(whole);
					return whole;
				}
				JsonObject r = new JsonObject();
				JsonObject status = new JsonObject();
				status.addProperty("succeed", 1);
				status.addProperty("error_code", 0);
				status.addProperty("error_desc", "");
				r.add("status", status);
				r.add("data", data == null ? JsonNull.INSTANCE : data);
				strip(r);
				if (c.paginated != null) {
					r.add("paginated", c.paginated);
				}
				for (Map.Entry<String, JsonElement> e : c.extra.entrySet()) {
					r.add(e.getKey(), e.getValue());
				}
				return r;
			} catch (Fail f) {
				JsonObject r = failure(f.code, f.getMessage());
				if (kind == Kind.RAW) {
					// the taxi and rental replies also carry their own result fields
					r.addProperty("result", f.code);
					r.addProperty("msg", f.getMessage());
					r.addProperty("succeed", 0);
					r.addProperty("error_desc", f.getMessage());
				}
				return r;
			}
		}
	}

	/** No reply hands out a stored password (the taxi passenger's own taxi password, issued at its registration, excepted). */
	static void strip(JsonElement e) {
		if (e == null) {
			return;
		}
		if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			if (!o.has("taxiPassenger")) {
				o.remove("password");
			}
			o.remove("payPassword");
			for (java.util.Map.Entry<String, JsonElement> x : o.entrySet()) {
				strip(x.getValue());
			}
		} else if (e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				strip(x);
			}
		}
	}

	public static JsonObject failure(int code, String desc) {
		JsonObject r = new JsonObject();
		JsonObject status = new JsonObject();
		status.addProperty("succeed", 0);
		status.addProperty("error_code", code);
		status.addProperty("error_desc", desc);
		r.add("status", status);
		r.add("data", JsonNull.INSTANCE);
		return r;
	}

	private final Map<String, Route> exact = new LinkedHashMap<>();
	private final List<Route> prefixes = new ArrayList<>();

	public Routes() {
		start();
		houses();
		agentWork();
		agentMore();
		manager();
		Rent.routes(this);
		Taxi.routes(this);
	}

	/** The route for a path: exact first, then the web pages that take an id in the path. */
	public Route find(String path) {
		Route r = exact.get(path);
		if (r != null) {
			return r;
		}
		for (Route p : prefixes) {
			if (path.startsWith(p.path)) {
				return p;
			}
		}
		return null;
	}

	public int size() {
		return exact.size() + prefixes.size();
	}

	/** The paths in the table (prefix pages end with "/"). */
	public List<String> paths() {
		List<String> out = new ArrayList<>(exact.keySet());
		for (Route p : prefixes) {
			out.add(p.path);
		}
		return out;
	}

	/** A {status, data, paginated} endpoint. */
	void on(String path, Op op) {
		add(path, Kind.STD, op);
	}

	/** An endpoint whose op builds the whole reply. */
	void raw(String path, Op op) {
		add(path, Kind.RAW, op);
	}

	void add(String path, Kind kind, Op op) {
		if (exact.containsKey(path)) {
			throw new IllegalStateException("endpoint twice in the table: " + path);
		}
		exact.put(path, new Route(path, kind, op));
	}

	/** A page whose path goes on with an id (…/view/42.jhtml): the id reaches the op as "pathId". */
	void web(String prefix, Kind kind, Op op) {
		prefixes.add(new Route(prefix, kind, c -> {
			String rest = c.path.substring(prefix.length());
			int dot = rest.indexOf('.');
			c.in.addProperty("pathId", dot >= 0 ? rest.substring(0, dot) : rest);
			return op.run(c);
		}));
	}

	// ---------------------------------------------------------------- start and account

	private void start() {
		// Start
		// version check: the newest release for the client type (0 android)
		on("/rs/version/update", first(all("versions").eq("clientType", "clientType").sort("version_code", true)));
		// the start-up ad mask and the one-off activity toast: the ads of that place that are on now
		on("/rs/home/loginAd.jhtml", obj("loginAd", first(all("ads").is("place", "loginAd"))));
		on("/rs/shopSubject/toast", first(all("ads").is("place", "toast")));
		// start-up report of the device (an active-user record)
		on("/rs/home/addActiveUser", create("active_users").keys("deviceType", "deviceName", "applicationVersion", "systemVersion", "longitude", "latitude"));
		on("/rs/slideAdvertisement/getSlideAdvertisementData.jhtml", obj("slideAdvertisementData", all("ads").is("place", "slide").eq("type", "type")));

		// Log in with password or SMS code, remember password, log out
		on("/rs/user/validationUser", c -> Accounts.validate(c, false));
		on("/rs/manager/validationAdmin", c -> Accounts.validate(c, true));
		on("/rs/user/login", Accounts::login);
		on("/rs/user/checkPwd", Accounts::checkPassword);
		on("/rs/manager/getLandingSmsCodes", c -> {
			String id = c.need("id", "手机号");
			if (Accounts.byPhone(c.store, "users", id) == null && Accounts.byPhone(c.store, "admins", id) == null) {
				throw new Fail(2, "该账号不存在");
			}
			return Accounts.sendCode("id", null, false, false).run(c);
		});
		on("/rs/manager/openCodeLanding", Accounts.setField("is_open_code_landing", "landingType", "登录方式"));
		on("/rs/user/logout", Accounts::logout);
		on("/rs/user/isLoginTimeout", Accounts::loginTimeout);

		// Register and WeChat sign-in or binding
		add("/rs/user/captcha.jhtml", Kind.PNG, Accounts::captcha);
		on("/rs/user/reg/checkcode.jhtml", Accounts::registerCode);
		on("/rs/user/signup", Accounts::signup);
		on("/rs/user/getWeixiMobileCode", Accounts.sendCode("mobile", null, false, false));
		on("/rs/user/checkMobile", Accounts::wxRegister);
		on("/rs/user/checkBind", Accounts::checkBind);
		on("/rs/user/bindWhenLogin", Accounts.bindWx(true));
		on("/rs/user/unBind", Accounts.bindWx(false));
		// company registration from the register screen: a brand with its first manager
		// the register screen sends the picture captcha it shows (the company screens send none)
		on("/rs/manager/brand/getBrandMobileCode", c -> {
			if (!c.blank("captchaId") && !c.store.checkCaptcha(c.str("captchaId"), c.str("captcha"))) {
				throw new Fail(2, "图形验证码错误");
			}
			return Accounts.sendCode("phone", null, false, false).run(c);
		});
		on("/rs/manager/brand/checkBrandName", c -> {
			if (c.store.find("brands", "brandName", c.need("brandName", "企业名称")) != null) {
				throw new Fail(2, "该企业名称已存在");
			}
			return new JsonObject();
		});
		on("/rs/manager/brand/saveRegister", Work::brandRegister);

		// Forgot and change password
		on("/rs/user/forget/checkcode", Accounts.sendCode("mobile", "users", true, false));
		on("/rs/user/forget/reset", Accounts::resetPassword);
		on("/rs/user/pwd/edit", Accounts::editPassword);

		// Profile and settings
		on("/rs/user/info", Accounts::info);
		on("/rs/user/edit/memberName", Accounts.setField("name", "name", "姓名"));
		on("/rs/home/setMemberGender", Accounts.setField("gender", "gender", "性别"));
		on("/rs/user/joinBrand", Accounts::joinBrand);
		on("/rs/user/cancel", Accounts::cancelAccount);
		on("/rs/home/fileupload", Work::upload);
		on("/rs/home/logofileupload", c -> {
			JsonObject f = Work.upload(c).getAsJsonObject();
			JsonObject u = c.user();
			synchronized (c.store) {
				u.add("logo", f.get("url"));
			}
			return f;
		});
		on("/rs/withdraw/getWithdrawTextUrl", obj("url", cfg("aboutUrl")));
		// company (brand) pages of the agent's profile
		on("/rs/manager/brand/getBrandInfo", Work::myBrand);
		on("/rs/manager/brand/editBrandName", c -> {
			JsonObject b = Work.myBrandRecord(c);
			synchronized (c.store) {
				b.addProperty("brandName", c.need("brandName", "企业名称"));
				b.add("name", b.get("brandName"));
			}
			return b.deepCopy();
		});
		on("/rs/manager/brand/brandAut", Work::brandAut);
		on("/rs/manager/brand/checkName", c -> {
			if (Accounts.byPhone(c.store, "admins", c.need("phone", "手机号")) != null) {
				throw new Fail(2, "该手机号已是管理员");
			}
			return new JsonObject();
		});
		on("/rs/manager/brand/getEditAdmin", Work::changeBrandAdmin);
		// the log of the session's own brand (the app sends no brandId)
		on("/rs/manager/brand/adminLogList", page("admin_logs").where(Work::ofMyBrand));
		on("/rs/manager/brand/listCity", obj("areaList", all("regions").is("level", "2").map(Work::regionView)));
		on("/rs/manager/brand/areaProtocol", first(all("protocols").eq("areaId", "areaId")));
		on("/rs/manager/brand/saveBrandRegister", Work::brandCertify);
		// the brand's distribution contract (status 0 待发起, 1 签署中, 2 已签约, 3 已过期, 4 已失效): the form, a new one from it, signing
		on("/rs/eqb/getContract", c -> Manage.contractView(c, first(all("contracts").where(Work::ofMyBrand)).run(c).getAsJsonObject()));
		on("/rs/eqb/save", c -> {
			JsonObject b = Work.myBrandRecord(c);
			JsonObject from = c.store.byId("contracts", c.str("eqbContractId"));
			JsonObject k = create("contracts").owner("member_id").with("status", "0").make(c);
			synchronized (c.store) {
				k.add("brandId", b.get("id"));
				k.addProperty("sn", Deals.sn("HT-EQB-"));
				k.add("url", from == null ? null : from.get("url"));
				k.add("createDate", k.get("create_time"));
			}
			return obj("url", k.get("url"), "contractsSn", k.get("sn")).run(c);
		});
		on("/rs/eqb/start", update("contracts", "contractsSn", "sn").with("status", "1"));
		on("/rs/eqb/cancel", update("contracts", "contractsSn", "sn").with("status", "4"));
		on("/rs/eqb/contractList", page("contracts").where(Work::ofMyBrand));
		// the agreement, privacy and function pages (/docs/..., /html/...): the document named by the path's file name
		web("/docs/", Kind.HTML, Work::document);
		web("/html/", Kind.HTML, Work::document);
	}

	// ---------------------------------------------------------------- houses

	private void houses() {
		// Home feed
		// the home feed, asked for in parts; each part reads one key of data
		on("/rs/home/data2SplitOne", obj("player", all("ads").is("place", "home").eq("areaId", "areaId"), "isEnableVelteTia", cfg("isEnableVelteTia")));
		on("/rs/home/data2SplitTwo", obj("recommend_realty", all("realty").is("recommend", "true").where(Work::inArea).map(Work::recommendView)));
		on("/rs/home/data2SplitThree", obj("recommend_realty2", all("abroad_realty").is("recommend", "true")));
		on("/rs/home/data2SplitFour", obj("index_news", all("news").is("place", "index").where(Work::inArea).limit(10)));
		on("/rs/home/data2SplitFive", obj("articles", all("bulletins")));
		on("/rs/iconFunction/getIconFunction", obj("iconFunctionData", all("icons").is("place", "top"), "bottomIconFunctionData", all("icons").is("place", "bottom")));
		on("/rs/home/data2", obj("call_waiting_time", cfg("call_waiting_time"), "icons", cfg("icons"),
				"cross_ad_realty", all("ads").is("place", "cross"), "cross_ad_realty2", all("ads").is("place", "cross2"), "homeAdNumber", cfg("homeAdNumber")));
		on("/rs/home/data", obj("player", all("ads").is("place", "home"), "recommend_realty", all("realty").is("recommend", "true").map(Work::recommendView)));
		on("/rs/home/activitiesAd", all("ads").is("place", "activity").eq("areaId", "areaId"));
		on("/rs/home/todayRegularAd", all("ads").is("place", "today"));
		// the scrolling deal bulletin: one line per recent deal
		on("/rs/customer/dealBulletin.jhtml", Work::dealBulletin);
		on("/rs/integralTask/onlineTip", first(all("tips").is("type", "online")));
		// news: the tabs ask by place (0 all of the area, 1 domestic, 2 abroad: the article's region)
		on("/rs/article/articlePage", Ops.inner("articleInfos", page("news").eq("articleCategory", "articleCategory").eq("place", "region", "0").where(Work::inArea)));
		web("/rs/article/view/", Kind.HTML, one("news", "pathId", "id"));
		web("/rs/news_shared/share/", Kind.HTML, one("news", "pathId", "id"));
		on("/rs/realty/getNewsList", page("news").eq("realty_id", "realty_id"));
		on("/rs/realty/getNews", one("news"));
		// rewards: promotions (with banners) and the viewing-reward list
		on("/rs/promotion/getPromotionInfos", page("promotions").where(Work::inArea));
		on("/rs/promotion/getPromotionBanners", all("promotions").where(Work::inArea));
		on("/rs/promotion/getPromotionInfoByBrand", page("promotions").eq("bid", "brandId").eq("brandId", "brandId"));
		on("/rs/product/viewPrice", page("realty").is("viewReward", "true").where(Work::inArea).map(Work::viewPriceView));

		// Browse, filter and search houses
		// house lists: the filters of the list screens (keywords, area, price band, hot, open for reports, brand), in price order when asked
		on("/rs/realty/getRealtyList", page("realty").where(Work::listMatch).sortBy("type", "price").map(Work::realtyView));
		on("/rs/realty/getRealtyList2", page("realty").where(Work::listMatch).sortBy("type", "price").map(Work::realtyView));
		on("/rs/home/hotSearch", obj("keywordInfos", all("hot_keywords").is("kind", "keyword"), "hotCityInfos", all("hot_keywords").is("kind", "city")));
		on("/rs/home/attributes", Ops.pluck(all("attributes"), "name"));
		on("/rs/home/developerBrands", all("brands").is("developer", "true").map(Ops.alias("name", "brandName")));
		on("/rs/area/list", all("regions").where(Work::childOf).orderBy(Work::parentFirst).map(Work::regionView));
		on("/rs/area/listCity", all("regions").is("level", "2").map(Work::regionView));
		on("/rs/area/getArea", first(all("regions").is("level", "2").where(Work::namedArea).map(Work::regionView)));
		on("/rs/area/getAreaCustomerServiceTel.jhtml", cfg("serviceTel"));
		on("/rs/realty/getOnlineShowingsRealtyList", page("realty").has("onlineShowing").map(Work::realtyView));

		// House detail
		on("/rs/realty/getRealtyInfo", one("realty", "realty_id", "id").map(Work::realtyInfoView));
		on("/rs/realty/getOnlineShowingsResources", all("online_resources").eq("projectCode", "projectCode"));
		on("/rs/realty/getResident.jhtml", obj("list", page("residents").eq("realty_id", "realty_id")));
		on("/rs/realty/addFavorites", Work::addFavorite);
		on("/rs/realty/delFavorites", Work::delFavorite);
		on("/rs/realty/getFavoritesList", page("favorites").mine("member_id").join("realty_id", "realty").map(Work::favoriteView));
		on("/rs/case/getCaseUsers", obj("caseUserInfos", all("case_users").eq("productId", "productId")));
		// a report's on-site contact: the app sends the report's case_user, or (a viewing) the report's sn
		on("/rs/case/getCaseUserInfo", c -> obj("caseUserInfo", More.caseUser(c, c.str("id"))).run(c));
		on("/rs/case/getCaseUserInfoByView", c -> obj("caseUserInfo", More.caseUser(c, Work.t(one("baobei", "id", "sn").find(c), "case_user"))).run(c));
		// comments under a house, with their replies
		on("/rs/comment/getComments", page("comments").eq("relatedId", "relatedId").is("parent", "0").map(Work::commentView));
		on("/rs/comment/getDetailMore", page("comments").eq("parent", "parent").map(Work::commentView));
		on("/rs/comment/checkEnabled.jhtml", obj("enabled", cfg("commentsEnabled")));
		on("/rs/comment/addComment", Work::addComment);
		on("/rs/comment/delComment", delete("comments", "id", "id"));
		on("/rs/product/daikanMoney", first(all("realty").eq("productId", "id").map(Work::moneyView)));
		on("/rs/abroad/getRealtyInfo", one("abroad_realty"));

		// Share and posters
		// the words a share title may not hold, as one comma list (the share screens split it)
		on("/rs/product/getSensitiveChars", c -> {
			StringBuilder words = new StringBuilder();
			for (JsonObject w : c.store.all("sensitive_words")) {
				words.append(words.length() == 0 ? "" : ",").append(w.get("word").getAsString());
			}
			return new com.google.gson.JsonPrimitive(words.toString());
		});
		on("/rs/realty/sharedSuccess", Work::shared);
		on("/rs/realty/shareList", page("shares").mine("member_id").is("kind", "realty"));
		on("/rs/realty/newsShareList", page("shares").mine("member_id").is("kind", "news"));
		on("/rs/realty/getTrack", Ops.inner("infos", page("share_tracks").eq("shareId", "shareId")));
		on("/rs/realty/getNewsTrack", Ops.inner("infos", page("share_tracks").eq("shareId", "shareId")));
		on("/rs/realty/getGuanZhuInfo.jhtml", Ops.inner("infos", page("share_tracks").eq("realty_id", "realty_id")));
		// the link of a shared house: shareUrl with the share key appended (HouseShareActivity)
		web("/rs/product_shared/share/", Kind.HTML, Work::sharedHouse);
		on("/rs/realty/getPoster", all("posters"));
		on("/rs/realty/getIsBingding", c -> obj("isBingding", c.userOrNull() != null && c.userOrNull().has("openid")).run(c));
		on("/rs/memberQrcode/getTemplates", all("qrcode_templates"));
		on("/rs/memberQrcode/createQrcode", Work::createQrcode);
		on("/rs/memberQrcode/relationProduct", page("realty").where(Work::onMyQrcode).map(Work::realtyView));
		on("/rs/memberQrcode/updateProduct", Work.qrcodeProducts(true));
		on("/rs/memberQrcode/removeProduct", Work.qrcodeProducts(false));

		// Map of houses
		on("/rs/realty/findByMap.jhtml", page("realty").where(Work::realtyMatch).where(Work::nearBy).map(Work::realtyView));
		on("/rs/realty/getProductByArea", Work::areasWithCounts);
		// the commission points of the houses; area 1 is the whole country
		on("/rs/productPoint/pointList", page("realty_points").eq("areaId", "areaId", "1").like("name", "name").range("minPoint", "maxPoint", "point"));
		on("/rs/productPoint/hisPointList", page("realty_point_history").eq("productId", "productId"));
		on("/rs/msg/productPoint", first(all("realty_points").sort("id", true).map(Ops.alias("createDate", "modifyDate"))));
	}

	// ---------------------------------------------------------------- agent work

	private void agentWork() {
		// Report a customer to a property (报备)
		// a report is created from the customers and houses chosen; it waits for review and shows in the lists
		on("/rs/baobei/create", Deals::createBaobei);
		on("/rs/baobei/create1", Deals::createBaobei);
		on("/rs/baobei/protect.jhtml", Deals::protection);
		on("/rs/home/recommended", all("realty").is("recommend", "true").where(Work::inArea).map(Work::recommendView));
		on("/rs/manager/baobei/getBrandDistributions.jhtml", page("brand_distributions").like("keyword", "text"));
		// the managers who may take a report (with how many reports each has), paged
		on("/rs/manager/baobei/getAdmins", page("admins").like("keyword", "name", "phone").map(Ops.alias("text", "name")).map((c, o) -> {
			int n = 0;
			for (JsonObject b : c.store.all("baobei")) {
				n += Work.t(o, "id").equals(Work.t(b, "admin_id")) ? 1 : 0;
			}
			o.addProperty("count", String.valueOf(n));
			return o;
		}));

		// Reports to viewings to deals
		// the report, viewing and deal lists are views of the same records, by stage
		on("/rs/baobei/list", page("baobei").where(Deals::mine).eq("status", "status").where(Deals::keyword).map(Deals::baobeiView));
		on("/rs/baobei/view", one("baobei").map(Deals::baobeiView));
		on("/rs/baobei/update", Deals::updateBaobei);
		on("/rs/baobei/delete", Deals::withdrawBaobei);
		on("/rs/baobei/addBaobeiLog", Deals::addLog);
		on("/rs/baobei/updateRmark", Deals.setReport("修改备注", "other_content", "remark"));
		on("/rs/baobei/editViewMan", Deals.setReport("修改带看人", "viewMan", "viewMan", "viewTel", "viewTel"));
		on("/rs/baobei/updateFiling", Deals.setReport("修改客户电话", "customer_phone", "phone"));
		on("/rs/baobei/isToview", Deals::reportStatus);
		on("/rs/baobei/getWxAuditingQcode", c -> {
			JsonObject b = Deals.ownReport(c, "id");
			return obj("url", "{server}/img/audit-" + b.get("sn").getAsString() + ".png", "filingType", b.get("filingType")).run(c);
		});
		on("/rs/baobei/daikan", Deals::submitViewing);
		on("/rs/baobei/daikanList", page("baobei").where(Deals::mine).where(Deals::hasDaikan).eq("status", "daikan_status").where(Deals::keyword).map(Deals::daikanView));
		on("/rs/baobei/daikaninfo", one("baobei").map(Deals::daikanView));
		on("/rs/baobei/addDeal", Deals::submitDeal);
		on("/rs/baobei/editDeal", Deals::submitDeal);
		on("/rs/baobei/chenjiaolist", page("baobei").where(Deals::mine).where(Deals::hasDeal).where(Deals::dealStatus).where(Deals::keyword).map(Deals::dealView));
		on("/rs/baobei/chenjiao", one("baobei").map(Deals::dealView));
		on("/rs/baobei/baobeiListByCustomer", page("baobei").where(Deals::mine).eq("customerId", "customer_id").map(Deals::baobeiView));
		on("/rs/baobei/daikanListByCustomer", page("baobei").where(Deals::mine).where(Deals::hasDaikan).eq("customerId", "customer_id").map(Deals::daikanView));
		on("/rs/baobei/chenjiaoListByCustomer", page("baobei").where(Deals::mine).where(Deals::hasDeal).eq("customerId", "customer_id").map(Deals::dealView));
		on("/rs/user/status", Accounts::alive);

		// Commissions and withdrawal
		// the commission list carries the wallet's balance beside its page
		on("/rs/baobei/yongjin", c -> {
			c.extra.add("balance", c.user().get("amount"));
			return page("yongjin").mine("member_id").eq("type", "status", "0").map(Deals::yongjinView).run(c);
		});
		on("/rs/withdraw/checkcode", c -> {
			JsonObject u = c.user();
			c.store.issueCode(Work.t(u, "phone"));
			return obj("mobile", u.get("phone")).run(c);
		});
		on("/rs/withdraw/save", Deals::withdraw);
		// the brand's brokerage: statements, paid and unpaid commissions, invoices, bank accounts
		on("/rs/manager/brokerage/getSum.jhtml", Brokerage::sum);
		on("/rs/manager/brokerage/statementList.jhtml", Brokerage::statements);
		on("/rs/manager/brokerage/statementInfo.jhtml", Brokerage::statementInfo);
		on("/rs/manager/brokerage/yesCommissionList.jhtml", Brokerage.commissions(true));
		on("/rs/manager/brokerage/notCommissionList.jhtml", Brokerage.commissions(false));
		on("/rs/manager/brokerage/yesCommissionInfo.jhtml", Brokerage::commissionInfo);
		on("/rs/manager/brokerage/notCommissionInfo.jhtml", Brokerage::commissionInfo);
		on("/rs/manager/brokerage/saveInvoice.jhtml", Brokerage::saveInvoice);
		on("/rs/manager/brokerage/getIncomeBankList.jhtml", page("bank_accounts").where(Work::ofMyBrand));
		on("/rs/manager/brokerage/saveIncomeBank.jhtml", Brokerage::saveBank);
		on("/rs/manager/brokerage/updateIncomeBank.jhtml", update("bank_accounts", "id").keys("name", "bankNum", "bankName"));
		on("/rs/manager/brokerage/deleteIncomeBank.jhtml", delete("bank_accounts", "id", "id"));
		on("/rs/manager/brokerage/editBankDefault.jhtml", Brokerage::bankDefault);

		// Customers
		on("/rs/customer/list", all("customers").mine("member_id").eq("type", "user_status", "0").map(Deals::customerView));
		on("/rs/customer/create", Deals::createCustomer);
		on("/rs/customer/update", Deals::updateCustomer);
		on("/rs/customer/view", one("customers").map(Deals::customerDetail));
		on("/rs/customer/delete", delete("customers", "id", "id"));
		on("/rs/customer/getCustomers", all("customers").where((c, o) -> !o.has("member_id")).map(Deals::customerView));
		on("/rs/customer/qiang", Deals.grab("customers"));
		on("/rs/customer/myCustomerList", Deals::summary);
		on("/rs/customer/customerList", page("customers").mine("member_id").like("keyword", "user_name", "user_phone").like("areaName", "area").map(Deals::customerView));
		// the search screen's four counts for the keyword, as the four lists it opens find them
		on("/rs/customer/customerSearch", obj("customerCount", count(all("customers").mine("member_id").like("keyword", "user_name", "user_phone")),
				"todoCount", count(all("customer_todos").mine("member_id").where(Deals::followKeyword)),
				"customerMyFollowCount", count(all("customer_follows").mine("member_id").where(Deals::followKeyword)),
				"customerRemarkCount", count(all("customers").mine("member_id").like("keyword", "user_remark"))));
		on("/rs/customer/getCustomer", page("customers").mine("member_id").like("keyword", "user_name", "user_phone").where((c, o) -> !Deals.inGroup(c, o)).map(Deals::customerView));
		on("/rs/customer/customerGroupInfo", page("customers").mine("member_id").where(Deals::inGroup).map(Deals::customerView));
		on("/rs/customer/groupList", Deals::groups);
		on("/rs/customer/createGroup", c -> {
			JsonObject g = create("customer_groups").need("groupName", "分组名称").keys("groupName").owner("member_id").make(c);
			return obj("groupId", g.get("id"), "groupName", g.get("groupName")).run(c);
		});
		on("/rs/customer/editCustomerGroup", update("customer_groups", "groupId").keys("groupName"));
		on("/rs/customer/deleteCustomerGroup", delete("customer_groups", "groupId", "id"));
		on("/rs/customer/addCustomer", Deals.groupMembers(true));
		on("/rs/customer/deleteCustomer", Deals.groupMembers(false));
		on("/rs/customer/filingCustomerList", Deals.stageCustomers("filing"));
		on("/rs/customer/viewCustomerList", Deals.stageCustomers("view"));
		on("/rs/customer/dealCustomerList", Deals.stageCustomers("deal"));
		// follow-ups (dynamics) and to-dos (schedule): state is the read / done mark
		on("/rs/customer/customerMyFollow", page("customer_follows").mine("member_id").eq("state", "state", "3").map(Deals::followView));
		on("/rs/customer/searchCustomerMyFollow", page("customer_follows").mine("member_id").where(Deals::followKeyword).map(Deals::followView));
		on("/rs/customer/customerMyFollowInfo", one("customer_follows", "customerMyFollowId", "id").map(Deals::followView));
		on("/rs/customer/customerTodoList", page("customer_todos").mine("member_id").eq("state", "state", "0").map(Deals::followView));
		on("/rs/customer/searchCustomerTodoList", page("customer_todos").mine("member_id").where(Deals::followKeyword).map(Deals::followView));
		on("/rs/customer/customerRemark", page("customers").mine("member_id").like("keyword", "user_remark").map(Deals::customerView));
		on("/rs/customer/customerTodoInfo", one("customer_todos", "customerTodoId", "id").map(Deals::followView));
		on("/rs/customer/customerTodoUpdate", update("customer_todos", "customerTodoId").keys("todoContent", "reminderTime").with("state", "3"));
		on("/rs/customer/addCustomerTodo", c -> {
			JsonObject cu = one("customers").find(c);
			JsonObject td = create("customer_todos").need("todoContent", "日程内容").keys("todoContent", "reminderTime").owner("member_id")
					.with("state", "2").with("type", "todo").make(c);
			synchronized (c.store) {
				td.add("customerId", cu.get("id"));
				td.add("customerName", cu.get("user_name"));
				td.addProperty("createDate", Store.now());
			}
			return td.deepCopy();
		});
		on("/rs/customer/updateLastTime", c -> {
			JsonObject td = c.store.byId("1".equals(c.str("lastTimeType")) ? "customer_todos" : "customer_follows", c.need("id", "记录"));
			if (td == null) {
				throw new Fail(2, "记录不存在");
			}
			synchronized (c.store) {
				td.addProperty("lastTime", c.blank("lastTime") ? Store.now() : c.str("lastTime"));
				td.addProperty("contactType", c.blank("contactType") ? "" : c.str("contactType"));
			}
			return td.deepCopy();
		});
		on("/rs/customer/allReadCustomer", Deals::markAllRead);
		on("/rs/customer/customerRecommend", page("customer_follows").mine("member_id").is("type", "recommend").eq("type", "kind").map(Deals::followView));
		on("/rs/home/myActivityEntry", page("activity_entries").mine("member_id").eq("id", "activityId"));
		// platform-recommended customers: the agent's own, the open pool, grabbing, follow-up, labels, closing
		on("/rs/memberRecommond/findRecommondCustomers.jhtml", page("recommended_customers").mine("member_id").like("name", "name").like("phone", "phone")
				.eq("label", "label").eq("type", "state", "0").map(Deals::serviceView));
		on("/rs/memberRecommond/getRobbingCustomers.jhtml", page("recommended_customers").where((c, o) -> !Manage.served(o)).map(Deals::serviceView));
		// the service screen shows data as a message
		on("/rs/memberRecommond/saveRobbingCustomers.jhtml", c -> {
			Deals.grab("recommended_customers").run(c);
			return new com.google.gson.JsonPrimitive("已抢到客户" + Work.t(c.store.byId("recommended_customers", c.str("id")), "name"));
		});
		on("/rs/memberRecommond/viewCustomer.jhtml", one("recommended_customers").map(Deals::serviceView));
		on("/rs/memberRecommond/saveFollowLogs.jhtml", Deals.serviceLog("recommended_customers"));
		on("/rs/memberRecommond/customerLabel.jhtml", update("recommended_customers", "id").keys("label"));
		on("/rs/memberRecommond/customerClosed.jhtml", update("recommended_customers", "id").with("state", "3"));
		on("/rs/helpAndSuggest/saveSuggest", c -> {
			JsonObject o = create("suggestions").need("content", "内容").keys("content", "type").owner("member_id")
					.with("status", "0").with("statusStr", "待处理").make(c);
			o.addProperty("createDate", Store.now());
			return new com.google.gson.JsonPrimitive("提交成功");
		});

		// Recommend customers and referrals
		// customer referrals between agents (referralCustomerMobile) ...
		on("/rs/referralCustomerMobile/sendReferralCustomer", Deals::sendReferral);
		on("/rs/referralCustomerMobile/myReferralCustomer", page("referrals").where(Deals::myReferral).eq("status", "status", "0")
				.like("keyword", "name", "tel", "sn").map(Deals::referralView).map(Deals.stageName("referral_stages")));
		// the details show the area by its name (ReferralDetails.area is text), the lists by its id
		on("/rs/referralCustomerMobile/referralCustomerDetail", one("referrals", "referralCustomerSn", "sn").map(Deals::referralView).map(Deals::side)
				.map((c, o) -> {
					if (o.has("areaName") && !o.get("areaName").isJsonNull()) {
						o.add("area", o.get("areaName"));
					}
					return o;
				}));
		on("/rs/referralCustomerMobile/changeReferralCustomerStatus2", Deals::referralStatus);
		on("/rs/referralCustomerMobile/addLog", Deals::referralLog);
		on("/rs/referralCustomerMobile/referralLogs", page("referral_logs").where(Deals::myReferralLog).eq("type", "type", "0").like("mobile", "mobile"));
		on("/rs/referralCustomerMobile/getReferralAreas1", all("regions").is("level", "2").map(Ops.alias("areaId", "id")));
		// ... and customers recommended to the platform (member/customerReferral)
		on("/rs/member/customerReferral/myCustomerReferralList", page("customer_referrals").mine("member_id").eq("state", "state", "0")
				.like("customerName", "customerName").like("customerPhone", "customerPhone").map(Deals::tuijianView));
		on("/rs/member/customerReferral/addCustomerReferralCustomer", Deals::addCustomerReferral);
		// CustomerDAO reads the record from data.data
		on("/rs/member/customerReferral/customerReferralInfo", obj("data", one("customer_referrals").map(Deals::tuijianView)));
		on("/rs/member/customerReferral/customerReferralStatus", all("referral_states"));
		on("/rs/member/customerReferral/saveLog", Deals.serviceLog("customer_referrals"));
		on("/rs/member/customerReferral/endServiceCustomerReferralCustomer", update("customer_referrals", "id").with("state", "4").with("isOperation", false));
		on("/rs/member/customerReferral/customerReferralArea", all("regions").is("level", "2").like("areaName", "areaName").map(Work::regionView));

		// Linkage
		on("/rs/linkage/addLinkage", Deals::addLinkage);
		on("/rs/linkage/myLinkage", page("linkages").where(Deals::myLinkage).eq("status", "status", "0").like("keyword", "customerName", "mobile").map(Deals::linkageView).map(Deals.stageName("linkage_stages")));
		on("/rs/linkage/linkageDetail", Deals::linkageDetail);
		on("/rs/linkage/changeLinkageStatusOrAddLog", Deals::linkageStatus);
	}

	// ---------------------------------------------------------------- more agent screens

	private void agentMore() {
		// Messages and push
		// messages: system ones and house news; a list brings the unread ones (the app keeps the
		// older ones itself) and marks them read
		on("/rs/msg/getMsgList", More.readAll(page("messages").mine("member_id").is("kind", "system").is("is_read", "0").orderBy(More::newestFirst), "messages"));
		on("/rs/msg/getProductList", More.readAll(page("messages").mine("member_id").is("kind", "product").is("is_read", "0").orderBy(More::newestFirst), "messages"));
		on("/rs/msg/getOneMsg", all("messages").mine("member_id").is("kind", "system").orderBy(More::newestFirst).limit(1));
		on("/rs/msg/getOneProduct", all("messages").mine("member_id").is("kind", "product").orderBy(More::newestFirst).limit(1));
		on("/rs/msg/countMsg", More::unread);
		on("/rs/user/dingbu/delete", c -> {
			c.user();
			return delete("messages", "message_id", "id").run(c);
		});
		// developer messages (SMSListActivity): status 0 open, 1 handled
		on("/rs/developerMsg/list", page("developer_messages").eq("status", "status", "-1").like("content", "content", "title")
				.orderBy(c -> java.util.Comparator.comparing((JsonObject o) -> Work.t(o, "createDate")).reversed()).map(More::developerMsgView));
		on("/rs/developerMsg/dealMsg", c -> {
			update("developer_messages", "ids").with("status", "1").apply(c);
			return new com.google.gson.JsonPrimitive("处理成功");
		});

		// Tasks, points, shop and coupons
		on("/rs/integralTask/task", More::taskHome);
		on("/rs/integralTask/tip", first(all("tips").is("type", "task")));
		// a task's description (its points come from the work it asks for)
		on("/rs/integralTask/detail", one("integral_tasks"));
		on("/rs/taskPackage/taskPackageList", More::taskPackages);
		on("/rs/taskPackage/receiveTaskPackage", More::takePackage);
		on("/rs/taskPackage/rewardRulesList", page("reward_rules").eq("taskPackageId", "taskPackageId"));
		// the points record, newest first, each with the points the user holds now (notUsed)
		on("/rs/taskPackage/integral", page("integral_records").mine("member_id")
				.orderBy(c -> java.util.Comparator.comparing((JsonObject o) -> Work.t(o, "date")).reversed()).map(More::withPoints));
		on("/rs/taskPackage/integralExchangeList", page("integral_exchanges").map(More::withPoints));
		on("/rs/taskPackage/exchange", More::exchangePoints);
		on("/rs/integralMall/home", More::shopHome);
		on("/rs/integralMall/mall", More::mall);
		on("/rs/integralMall/goodsInfo", More::goodsInfo);
		on("/rs/integralMall/view", one("goods"));
		on("/rs/integralMall/address", page("addresses").mine("member_id"));
		on("/rs/integralMall/updateAddress", More::saveAddress);
		on("/rs/integralMall/deleteAddress", c -> {
			delete("addresses", "id", "id").run(c);
			return new com.google.gson.JsonPrimitive("删除成功");
		});
		on("/rs/integralMall/exchange", More::exchangeGoods);
		// goodsType -1 all, 0 goods, 1 coupons, 2 cash; status -1 all, 0 to send, 1 sent, 2 done, 3 paid to the account
		on("/rs/integralMall/exchangeRecord", page("exchanges").mine("member_id").eq("status", "status").eq("goodsType", "type")
				.orderBy(c -> java.util.Comparator.comparing((JsonObject o) -> Work.t(o, "createDate")).reversed()).map(More::exchangeView));
		on("/rs/integralMall/exchangeInfo", one("exchanges").map(More::exchangeView));
		on("/rs/coupon/myList", Ops.inner("list", page("coupons").mine("member_id").where(More::couponTab).eq("type", "type", "0")));
		on("/rs/pay/myCoupon", Ops.inner("list", page("coupons").where(Taxi::payable)));
		on("/rs/couponManager/login.jhtml", More::couponLogin);
		on("/rs/couponManager/list.jhtml", page("coupons").where(More::usedHere).like("memberName", "memberName").like("brandName", "brandName").map(More::couponUseView));
		on("/rs/couponManager/consumption.jhtml", More::consumeCoupon);

		// Help and Q&A
		// status 0 all, 1 waiting (stored 0), 2 handled (stored 1); newest first
		on("/rs/helpAndSuggest/mySuggest", page("suggestions").mine("member_id")
				.where((c, o) -> c.blank("status") || "0".equals(c.str("status")) || String.valueOf(Store.toLong(c.get("status")) - 1).equals(Work.t(o, "status")))
				.orderBy(c -> java.util.Comparator.comparing((JsonObject o) -> Work.t(o, "createDate")).reversed()));
		on("/rs/helpAndSuggest/viewSuggestedFeedback", one("suggestions"));
		// regional activities (HainList) with sign-ups, and the group-purchase follow-up
		on("/rs/home/listActivity", all("activities"));
		on("/rs/home/getActivityInfo", c -> {
			JsonObject a = one("activities", "activityId", "id").find(c);
			Ops.Q entries = page("activity_entries").eq("activityId", "activityId");
			JsonObject d = new JsonObject();
			d.add("activityEntryInfos", entries.run(c));
			d.add("activity", all("activities").eq("activityId", "id").run(c));
			d.addProperty("count", entries.items(c).size());
			d.add("count1", a.get("limit"));
			return d;
		});
		on("/rs/home/entry", create("activity_entries").need("name", "姓名").need("mobile", "手机号").keys("activityId", "name", "mobile", "mark")
				.owner("member_id").with("followState", "0").with("state", "0"));
		// the group-buy activities of the user's city (ProductCategoryId), each with its page
		on("/rs/groupPurchase/activityList.jhtml", page("activities").eq("ProductCategoryId", "productCategoryId").map(More::activityView));
		add("/rs/groupPurchase/view.jhtml", Kind.HTML, one("activities"));
		// the user's sign-ups: isService 1 those still to serve (state 0), 0 all of them
		on("/rs/groupPurchase/myActivityEntry.jhtml", page("activity_entries").mine("member_id").like("name", "name").like("mobile", "mobile")
				.where((c, o) -> !"1".equals(c.str("isService")) || "0".equals(Work.t(o, "state")))
				.eq("followState", "followState", "-1").eq("state", "state", "-1").map(More::entryView));
		on("/rs/groupPurchase/getActivityEntryInfo.jhtml", one("activity_entries").map(More::entryView));
		on("/rs/groupPurchase/entry.jhtml", c -> {
			JsonObject o = create("activity_entries").need("name", "姓名").need("mobile", "手机号").keys("activityId", "name", "mobile", "mark")
					.owner("member_id").with("followState", "0").with("state", "0").make(c);
			o.addProperty("create_time", Store.now());
			return More.entryView(c, o.deepCopy());
		});
		on("/rs/groupPurchase/customerLabel.jhtml", update("activity_entries", "id").keys("followState", "followStateMark"));
		on("/rs/groupPurchase/saveFollowLogs.jhtml", Deals.serviceLog("activity_entries"));

		// Mortgage calculator
		on("/rs/calculator/fund", More::mortgage);

		// Tax calculator
		on("/rs/calculator/house", More::taxes);

		// Purchase qualification check
		on("/rs/purchaseHouse/index", first(all("regions").eq("areaId", "id").map(Work::regionView)));
		on("/rs/purchaseHouse/areaIndex", all("regions").is("purchase", "true").map(Work::regionView));
		on("/rs/purchaseHouse/areaIndex2", all("regions").is("purchase", "true").map(Work::regionView));
		// the region's qualification test page (testUrl), opened in the app's web view
		web("/rs/purchaseHouse/test/", Kind.HTML, one("regions", "pathId", "id").map(Work::regionView));

		// Statistics
		on("/rs/baobei/saleslist", page("baobei").where(Deals::mine).is("chengjiao_status", "4").map(More::salesView));
		// the deals of a period (type 0 today, 1 this month, none all), from the statistics page
		on("/rs/baobei/salesChengJiaolist", page("baobei").where(Deals::mine).where(Deals::hasDeal).where(More::salesPeriod).orderBy(More::salesOrder).map(Deals::dealView));
		add("/countData/countSales.jhtml", Kind.HTML, More::salesPage);

		// Overseas property
		on("/rs/abroadProductcategory/getAbroadIndexList.jhtml", obj("adList", all("ads").is("place", "abroad"), "abroadProductcategory", all("abroad_countries"),
				"abroadSubject", all("abroad_subjects"), "abroadArticleInfo", all("news").is("place", "abroad"), "abroadDynatown", all("abroad_consultants"),
				"realtyAbroad", all("abroad_realty"), "tripList", all("abroad_trips")));
		on("/rs/abroadProductcategory/getAbroadAreaIndex.jhtml", page("abroad_countries").like("keyword", "name", "fullName"));
		on("/rs/abroadProductcategory/getAbroadAreaList.jhtml", obj("country", first(all("abroad_countries").eq("abroadProductcategoryId", "id")),
				"realtyAbroad", all("abroad_realty").eq("abroadProductcategoryId", "countryId"), "abroadArticleInfo", all("news").is("place", "abroad"),
				"abroadDynatown", all("abroad_consultants").eq("abroadProductcategoryId", "countryId"), "abroadSubject", all("abroad_subjects").eq("abroadProductcategoryId", "countryId")));
		on("/rs/abroadProductcategory/getArticleList.jhtml", page("news").is("place", "abroad"));
		on("/rs/abroadProductcategory/getAbroadSubjectList.jhtml", page("abroad_subjects").eq("abroadProductcategoryId", "countryId"));
		on("/rs/abroadDynatown/getAbroadDynatownList", page("abroad_consultants").like("searchValue", "name").eq("abroadProductcategory", "countryId"));
		on("/rs/abroadDynatown/getAbroadDynatowninfo", one("abroad_consultants"));
		on("/rs/abroadMakeApplyMobile/saveAbroadMakeApply", More::abroadApply);
		on("/rs/abroadMakeApplyMobile/getAbroadMakeApplyInfo", c -> {
			JsonObject d = Ops.inner("list", page("abroad_applies").mine("member_id").where(More::applyTab)).run(c).getAsJsonObject();
			// makingNum: the meetings still waiting for the consultant
			d.add("makingNum", count(all("abroad_applies").mine("member_id").is("state", "makeing")).run(c));
			return d;
		});
		on("/rs/abroadMakeApplyMobile/getAbroadCustomerList", Ops.inner("list", page("abroad_applies").where(More::applyTab).like("keyword", "name", "mobile")));
		on("/rs/abroadMakeApplyMobile/getAbroadMakeApplyDetail", one("abroad_applies", "applyId", "id"));
		on("/rs/abroadMakeApplyMobile/abroadMakeApplyHandle", More::applyHandle);
		on("/rs/abroadTrip/getTripList.jhtml", page("abroad_trips").like("keyword", "title").eq("abroadProductcategoryId", "countryId"));
		on("/rs/abroadTrip/getTripInfo.jhtml", one("abroad_trips"));
		// order states as the order screens compare them: 待付款, 已取消, and paid 已付款 (overseas) or 已报名 (sojourn)
		on("/rs/abroadEntity/launchAbroadEntity.jhtml", More.tripOrder("abroad_orders", "abroad_trips", "abroadTripId", "已付款"));
		on("/rs/abroadEntity/getTripEntityList.jhtml", page("abroad_orders").mine("member_id"));
		on("/rs/abroadEntity/getTripEntityInfo.jhtml", one("abroad_orders"));
		on("/rs/abroadEntity/cancelAbroadEntity.jhtml", update("abroad_orders", "id").with("state", "已取消"));
		on("/rs/miniProgram/pay/wechat/order.jhtml", More::payState);
		on("/rs/miniProgram/pay/wechat/check.jhtml", More::payState);
		on("/rs/miniProgram/member/info", c -> Accounts.info(c));
		on("/rs/abroad/listProduct", page("abroad_realty").like("keyword", "name").eq("areaId", "areaId"));
		// type: the price order (1 lowest first, 2 highest first)
		on("/rs/abroad/listProduct2", obj("data", page("abroad_realty").like("keyword", "name").eq("areaId", "areaId").orderBy(More::abroadPriceOrder), "ad", all("ads").is("place", "abroad"),
				"intervalNumber", cfg("homeAdNumber")));
		on("/rs/abroad/area", all("abroad_areas").eq("parentId", "parentId"));
		on("/rs/abroad_customer_filing/addAbroadCustomerFiling", c -> {
			JsonObject u = c.user();
			JsonObject f = create("abroad_filings").need("name", "客户姓名").need("mobile", "客户电话")
					.keys("name", "mobile", "gender", "areaId", "productId", "remarks").owner("member_id").with("status", "1").make(c);
			synchronized (c.store) {
				f.addProperty("sn", Deals.sn("HW"));
				f.add("initiatorName", u.get("name"));
				f.add("initiatorMobile", u.get("phone"));
				f.addProperty("createTime", Store.now());
				f.add("express", new com.google.gson.JsonArray());
			}
			return f.deepCopy();
		});
		on("/rs/abroad_customer_filing/myAbroadCustomerFiling", page("abroad_filings").where(More::filingTab).eq("status", "status", "0").like("keyword", "name", "mobile")
				.map(More::filingView));
		on("/rs/abroad_customer_filing/abroadCustomerFilingDetail", c -> More.filingView(c, More.myFiling(c).deepCopy()));
		on("/rs/abroad_customer_filing/addLog", More::filingLog);
		on("/rs/abroad_customer_filing/endServiceAbroadCustomerFiling", c -> {
			if (!c.blank("id") || !c.blank("sn")) {
				JsonObject f = More.myFiling(c);
				synchronized (c.store) {
					f.addProperty("status", "4");
				}
			}
			// the list of the agent's filings whose service has ended
			return page("abroad_filings").where(More::filingOf).is("status", "4").map(More::filingView).run(c);
		});

		// Crowdfunding
		on("/rs/crowdfunding/list", page("crowdfunding").like("keywords", "title", "introduction").map(More::fundingView));
		on("/rs/crowdfunding/info", all("crowdfunding").eq("id", "id").map(More::fundingView));
		on("/rs/crowdfunding/myCrowfunding", page("crowdfunding_orders").mine("member_id").where(More::fundingTab).join("crowdfunding_id", "crowdfunding"));
		on("/rs/crowdfunding/myCrowfundingInfo", all("crowdfunding_orders").mine("member_id").eq("id", "id").join("crowdfunding_id", "crowdfunding"));
		raw("/rs/crowdfunding/shoppingAdd", More::fundingOrder);
		on("/rs/crowdfunding/payment", More::fundingPay);
		on("/rs/crowdfunding/sn_success", More::fundingPaid);

		// Trips and viewing tours
		// the strategies are articles: their rows show "#subtitles#" in place of the title
		on("/rs/sojournActivity/getIndexList.jhtml", obj("adList", all("ads").is("place", "trip"), "tripList", all("trips"), "hotDestinationList", all("trip_cities").is("hot", "true"),
				"activityList", all("trip_activities"), "strategyList", all("news").is("place", "trip").map(Ops.alias("subtitles", "title", "imageScale3", "image"))));
		on("/rs/sojournActivity/hotSearch.jhtml", obj("keywordInfos", all("hot_keywords").is("kind", "trip")));
		on("/rs/sojournActivity/getAllActivityList.jhtml", obj("activityList", all("trip_activities").like("keyword", "title"), "tripList", all("trips").like("keyword", "title"),
				"hotDestinationList", all("trip_cities").like("keyword", "name").map(Ops.alias("sojournCity", "name"))));
		on("/rs/sojournActivity/getActivityList.jhtml", page("trip_activities").like("keyword", "title").eq("sojournCityId", "sojournCityId"));
		// each activity's page (its url), opened as 活动详情
		web("/rs/sojournActivity/view/", Kind.HTML, one("trip_activities", "pathId", "id"));
		on("/rs/sojournTrip/getTripList.jhtml", page("trips").like("keyword", "title").eq("sojournCityId", "sojournCityId"));
		on("/rs/sojournTrip/getTripInfo.jhtml", one("trips"));
		on("/rs/sojournCity/getCityList.jhtml", Ops.inner("content", page("trip_cities").like("searchValue", "name")));
		on("/rs/sojournCity/gethotDestinationList.jhtml", all("trip_cities").is("hot", "true"));
		on("/rs/sojournActivity/getCityBrief.jhtml", obj("cityInfo", one("trip_cities", "sojournCityId", "id"), "hotDestinationList", all("trip_cities").is("hot", "true"),
				"tripList", all("trips").eq("sojournCityId", "sojournCityId")));
		on("/rs/sojournEntity/launchSojournEntity.jhtml", More.tripOrder("trip_orders", "trips", "sojournTripId", "已报名"));
		on("/rs/sojournEntity/getTripEntityList.jhtml", page("trip_orders").mine("member_id").eq("paymentState", "state", "-1"));
		on("/rs/sojournEntity/getTripEntityInfo.jhtml", one("trip_orders"));
		on("/rs/sojournEntity/cancelSojournEntity.jhtml", update("trip_orders", "id").with("state", "已取消"));
		on("/rs/sojournExclusivePlan/saveSojournExclusivePlan.jhtml", c -> {
			create("trip_plans").need("name", "姓名").need("phone", "电话").keys("name", "phone", "expectedTime", "joinNumber", "place", "idea")
					.owner("member_id").with("createDate", Store.now()).make(c);
			return new com.google.gson.JsonPrimitive("提交成功");
		});
		on("/rs/sojournExclusivePlan/getExclusivePlanList.jhtml", page("trip_plans").mine("member_id"));
		on("/rs/sojournExclusivePlan/getExclusivePlanInfo.jhtml", one("trip_plans"));

		// Group chat
		on("/rs/rongCloud/getMyFriends", all("users").where(More::isFriend).map(More::chatUser));
		on("/rs/rongCloud/getUserByMobile", page("users").like("mobile", "phone").where((c, o) -> !Work.t(o, "id").equals(c.uid())).map(More::chatUser)
				.map((c, o) -> {
					o.addProperty("isFriends", More.isFriend(c, o));
					return o;
				}));
		on("/rs/rongCloud/addFriends", More.friends(true));
		on("/rs/rongCloud/deleteFriends", More.friends(false));
		on("/rs/rongCloud/isFriends", c -> obj("isFriends", Ops.values(c.user().get("friends")).contains(c.str("userId"))).run(c));
		on("/rs/rongCloud/getUserInfo", c -> More.chatUser(one("users", "userId", "id").find(c).deepCopy()));
		on("/rs/rongCloud/queryGroup", page("chat_groups").where(More::memberOf).like("groupName", "groupName").map(More::groupView));
		on("/rs/rongCloud/queryUser", More::queryUser);
		on("/rs/rongCloud/getMembers", page("users").like("name", "name").map(More::chatUser));
		on("/rs/rongCloud/getAdmins", page("admins").like("name", "name").map(More::chatUser));
		// the distribution staff (分销人员)
		on("/rs/rongCloud/getFXAdmins", page("admins").is("isDistributionUser", "true").like("name", "name").map(More::chatUser));
		on("/rs/rongCloud/createGroup", More::createGroup);
		on("/rs/rongCloud/joinGroup", More::joinGroup);
		on("/rs/rongCloud/quitGroup", More::quitGroup);
		on("/rs/rongCloud/deleteGroup", delete("chat_groups", "id", "id"));
		on("/rs/rongCloud/refershGroup", update("chat_groups", "id").keys("groupName"));

		// Channel service, matching and other lists
		// the agent's channel service: the distribution staff of the agent's company (its distributionUserId), with the role in words
		on("/rs/distributionBinding/userinfo", c -> {
			JsonObject u = c.userOrNull();
			JsonObject b = u == null ? null : c.store.byId("brands", Work.t(u, u.has("brandId") ? "brandId" : "company_id"));
			return first(all("admins").where((cc, o) -> b != null && Work.t(o, "id").equals(Work.t(b, "distributionUserId")))
					.map(Ops.alias("type", "role_name"))).run(c);
		});
		// the houses that match (isHaveResult true); with none, every house as a recommendation (false)
		on("/rs/product2/autoMatch", c -> {
			JsonElement found = page("realty").where(More::autoMatch).map(Work::realtyView).map(o -> {
				o.addProperty("isHaveResult", true);
				return o;
			}).run(c);
			if (found.getAsJsonArray().size() > 0) {
				return found;
			}
			return page("realty").map(Work::realtyView).map(o -> {
				o.addProperty("isHaveResult", false);
				return o;
			}).run(c);
		});
	}

	/** The agent id of the phone in the request (the taxi wallet asks for coupons by phone). */
	static String memberByMobile(Call c) {
		JsonObject u = Accounts.byPhone(c.store, "users", c.str("mobile"));
		return u == null ? "" : Work.t(u, "id");
	}

	// ---------------------------------------------------------------- manager side

	private void manager() {
		// Manager home and sign-in
		on("/rs/manager/login", Accounts::managerLogin);
		on("/rs/manager/info", Accounts::managerInfo);
		on("/rs/manager/logout", Accounts::logout);
		on("/rs/manager/getAuthories", c -> {
			JsonElement a = c.user().get("authories");
			return a == null ? new JsonObject() : a.deepCopy();
		});
		on("/rs/manager/countMsg", More::unread);

		// Audits of reports, viewings and deals
		// audits: the brand's reports, viewings and deals by stage; an audit moves the record on
		on("/rs/manager/baobei/list", page("baobei").where(Manage::ofBrand).eq("status", "status", "0").where(Deals::keyword).map(Manage::reportView));
		on("/rs/manager/baobei/list/special", page("baobei").where(Manage::ofBrand).eq("status", "status", "0").where(Deals::keyword).map(Manage::reportView));
		on("/rs/manager/baobei/list/auditingList", page("baobei").where(Manage::ofBrand).is("status", "1").where(Deals::keyword).map(Manage::reportView));
		on("/rs/manager/baobei/view", one("baobei").map(Manage::reportView));
		on("/rs/manager/baobei/audit", Manage::auditReport);
		on("/rs/manager/baobei/addToView", Manage.reportStatus(5, "报备已转带看"));
		on("/rs/manager/baobei/invalid", Manage.reportStatus(7, "报备置为无效"));
		on("/rs/manager/baobei/addBaobeiLog", Manage::reportLog);
		on("/rs/manager/baobei/reassign", Manage::reassign);
		on("/rs/manager/baobei/updateFiling", c -> {
			JsonObject b = Manage.report(c, "baobei_id");
			synchronized (c.store) {
				b.addProperty("customer_phone", c.need("phone", "手机号"));
			}
			return Manage.reportView(c, b.deepCopy());
		});
		on("/rs/manager/baobei/daikanList", page("baobei").where(Manage::ofBrand).where(Deals::hasDaikan).eq("status", "daikan_status", "0").where(Deals::keyword).map(Manage::viewingView));
		on("/rs/manager/baobei/daikaninfo", one("baobei").map(Manage::viewingView));
		on("/rs/manager/baobei/daikanAudit", Manage::auditViewing);
		on("/rs/manager/baobei/daikanTransfer", Manage::recordViewing);
		on("/rs/manager/baobei/viewUpload", c -> {
			JsonObject in = c.get("daikan") != null && c.get("daikan").isJsonObject() ? c.get("daikan").getAsJsonObject() : c.in;
			JsonObject b = c.store.byId("baobei", Work.given(Work.t(in, "id")) ? Work.t(in, "id") : Work.t(in, "baobeiId"));
			if (b == null) {
				throw new Fail(2, "带看记录不存在");
			}
			synchronized (c.store) {
				b.addProperty("evidence_url", Work.t(in, "evidence_url"));
				b.addProperty("evidence_urls", Work.t(in, "evidence_urls").isEmpty() ? Work.t(in, "evidence_url") : Work.t(in, "evidence_urls"));
				b.addProperty("uploadView", true);
			}
			return Deals.daikanView(c, b.deepCopy());
		});
		on("/rs/manager/baobei/chenjiaolist", page("baobei").where(Manage::ofBrand).where(Deals::hasDeal).where(Deals::dealStatus).where(Deals::keyword).map(Manage::dealView));
		on("/rs/manager/baobei/chenjiao", one("baobei").map(Manage::dealView));
		on("/rs/manager/baobei/chenjiaoAudit", Manage::auditDeal);
		on("/rs/manager/baobei/addDeal", Deals::submitDeal);
		on("/rs/manager/baobei/editDeal", Deals::submitDeal);

		// Manager customers and follow-up
		// customers who came to the sales office, recommended customers handed out by the platform, follow-up logs
		on("/rs/comingCustomer/findComingCustomers.jhtml", page("coming_customers").like("name", "name").like("phone", "phone").eq("isEnabled", "isEnabled", "-1").like("adminName", "admin"));
		on("/rs/comingCustomer/addComingCustomer.jhtml", c -> Manage.comingCustomer(c, create("coming_customers").need("name", "客户姓名").need("phone", "客户电话")
				.keys("name", "phone", "sex", "productId", "adminId", "address", "budget", "dealReportUrl", "email", "intent", "isBusiness", "isEnabled", "remark", "zipCode").make(c)));
		on("/rs/comingCustomer/editComingCustomer.jhtml", c -> Manage.comingCustomer(c, update("coming_customers", "id").apply(c)));
		on("/rs/comingCustomer/viewCustomer.jhtml", one("coming_customers").map(Deals::serviceView));
		on("/rs/comingCustomer/saveFollowLogs.jhtml", Deals.serviceLog("coming_customers"));
		on("/rs/comingCustomer/getAdmins.jhtml", obj("content", all("admins").like("searchValue", "name", "phone").map(More::chatUser).map(Ops.alias("text", "name"))));
		on("/rs/comingCustomer/getProducts.jhtml", obj("content", all("realty").like("searchValue", "name").map(Work::realtyView).map(Ops.alias("text", "name"))));
		// status "service": the customers someone serves, "assigned": those waiting to be assigned; servicer: who serves them
		on("/rs/manager/platformRecommond/list.jhtml", page("recommended_customers").like("name", "name").like("mobile", "mobile").eq("label", "label")
				.where((c, o) -> !"service".equals(c.str("status")) || Manage.served(o)).where((c, o) -> !"assigned".equals(c.str("status")) || !Manage.served(o))
				.eq("servicer", "member_id").where(Manage.within("recommondTime", "startRecommondTime", "endRecommondTime"))
				.where(Manage.within("assignedTime", "startAssignedTime", "endAssignedTime")).where(Manage::followedWithin).map(Deals::serviceView));
		on("/rs/manager/platformRecommond/count.jhtml", c -> {
			int open = 0;
			int all = 0;
			for (JsonObject o : c.store.all("recommended_customers")) {
				all++;
				open += Manage.served(o) ? 0 : 1;
			}
			return obj("customerRecommendTotal", all, "customerServiceTotal", all - open, "customerAssignedTotal", open).run(c);
		});
		on("/rs/manager/platformRecommond/getAdmins.jhtml", page("users").like("searchValue", "name", "phone").map(Ops.alias("text", "name", "memberId", "id")));
		on("/rs/manager/platformRecommond/saveAssign.jhtml", update("recommended_customers", "ids").put("member_id", "servicer").with("assignedTime", Store.now()));
		// the details sit in data.data, the name of who serves beside them
		on("/rs/manager/platformRecommond/viewCustomer.jhtml", c -> {
			JsonObject o = one("recommended_customers").map(Deals::serviceView).run(c).getAsJsonObject();
			return obj("data", o, "assignedName", o.get("assignedName")).run(c);
		});
		on("/rs/manager/serverRecommond/findRecommondCustomers.jhtml", page("recommended_customers").where((c, o) -> o.has("member_id") || c.uid().equals(Work.t(o, "adminId")))
				.like("name", "name").like("phone", "mobile").map(Deals::serviceView));
		on("/rs/manager/serverRecommond/defaultRecommondCustomers.jhtml", page("recommended_customers").map(Deals::serviceView));
		on("/rs/manager/serverRecommond/getRobbingCustomers.jhtml", page("recommended_customers").where((c, o) -> !Manage.served(o)).map(Deals::serviceView));
		// a grab gives the customer to the manager who grabs; the app shows the reply as a message
		on("/rs/manager/serverRecommond/saveRobbingCustomers.jhtml", c -> {
			JsonObject a = c.user();
			JsonObject cu = one("recommended_customers").find(c);
			synchronized (c.store) {
				if (Manage.served(cu)) {
					throw new Fail(2, "手慢了，该客户已被抢");
				}
				cu.add("adminId", a.get("id"));
				cu.add("assignedName", a.get("name"));
				cu.addProperty("assignedTime", Store.now());
				cu.addProperty("state", "1");
			}
			return new com.google.gson.JsonPrimitive("抢客成功");
		});
		on("/rs/manager/serverRecommond/viewCustomer.jhtml", one("recommended_customers").map(Deals::serviceView));
		on("/rs/manager/serverRecommond/saveFollowLogs.jhtml", Deals.serviceLog("recommended_customers"));
		on("/rs/manager/serverRecommond/customerLabel.jhtml", update("recommended_customers", "id").keys("label"));
		on("/rs/manager/serverRecommond/customerClosed.jhtml", update("recommended_customers", "id").with("state", "3"));
		// the manager's lists show the state by name (customer_referral_states), the details sit in data.data
		on("/rs/manager/customerReferral/customerReferralList", page("customer_referrals").eq("state", "state", "0").like("customerName", "customerName")
				.like("customerPhone", "customerPhone").eq("areaId", "areaId").where(Manage::referredBy).map(Manage::referralCustomerView));
		on("/rs/manager/customerReferral/customerReferralInfo", obj("data", one("customer_referrals").map(Manage::referralCustomerView)));
		on("/rs/manager/customerReferral/customerReferralStatus", all("customer_referral_states"));
		// a waiting customer (1) found valid (state 0) waits to be assigned (3), else it is refused (5)
		on("/rs/manager/customerReferral/customerSaveCheck", c -> {
			JsonObject o = one("customer_referrals", "customerReferralCustomerId", "id").find(c);
			synchronized (c.store) {
				if (!"1".equals(Work.t(o, "state"))) {
					throw new Fail(2, "该客户已审核");
				}
				o.addProperty("state", "0".equals(c.str("state")) ? "3" : "5");
				o.addProperty("auditDescription", c.blank("content") ? "" : c.str("content"));
			}
			return Manage.referralCustomerView(c, o.deepCopy());
		});
		on("/rs/manager/customerReferral/customerReferralArea", all("regions").is("level", "2").like("areaName", "areaName").map(Work::regionView));
		on("/rs/manager/customerReferral/customerReferralAssign", page("users").like("searchValue", "name", "phone").map(Ops.alias("text", "name", "memberId", "id")));
		on("/rs/manager/customerReferral/customerReferralAssignSave", update("customer_referrals", "ids").put("seviceId", "memberId").with("state", "2"));
		on("/rs/customerFollowopLog/list.jhtml", Manage::followRows);
		on("/rs/customerFollowopLog/view.jhtml", page("follow_logs").eq("businessId", "businessId").eq("businessType", "businessType", "0"));
		on("/rs/customerFollowopLog/addLog.jhtml", c -> {
			JsonObject a = c.user();
			JsonObject l = create("follow_logs").need("content", "跟进内容").keys("businessId", "businessType", "content").make(c);
			synchronized (c.store) {
				l.add("adminId", a.get("id"));
				l.add("adminName", a.get("name"));
				l.add("adminPhone", a.get("phone"));
				l.add("brandId", a.get("brandId"));
				l.add("brandName", a.get("company_name"));
				l.addProperty("createDate", Store.now());
			}
			return l.deepCopy();
		});
		on("/rs/customerFollowopLog/businessStatistics.jhtml", Manage::followCounts);

		// Manager referrals, recommendations and linkage
		// status 0 is the first stage (发起转介), -1 any; the rows show the stage by name
		on("/rs/manager/referral/list", page("referrals").eq("status", "status").like("sn", "sn").where(Manage.inPeriod("create_time")).where(Manage.followup("referral"))
				.orderBy(c -> "1".equals(c.str("order")) ? Manage.NEWEST.reversed() : Manage.NEWEST).map(Deals::referralView).map(Manage::referralRow));
		on("/rs/manager/referral/referralDetail", one("referrals", "sn", "sn").map(Deals::referralView));
		on("/rs/manager/referral/referralBrandOrMember", obj("assignType", cfg("referralAssignType"), "referralBrandOrMembers", all("users").map(Ops.alias("name", "name"))));
		on("/rs/manager/referral/dealReferral", Manage::dealReferral);
		on("/rs/manager/referral/referralLogsByAdmin", page("referral_logs").eq("type", "type", "0").like("mobile", "mobile"));
		on("/rs/manager/linkage/list", page("linkages").eq("status", "status").like("sn", "sn").map(Deals::linkageView).map(Deals.stageName("linkage_stages")));
		on("/rs/manager/linkage/linkageDetail", one("linkages", "linkSn", "sn").map(Deals::linkageView));
		// overseas customers recommended to brands: status list, list, detail, check, assignment
		on("/rs/manager/abroadCustomerFilingStatus", all("abroad_filing_states"));
		// status 6 before a status is picked, area 0 before an area is: any
		on("/rs/manager/abroadCustomerFilingListData", page("abroad_filings").eq("status", "status", "0", "6").eq("area", "areaId", "0").map(Manage::tuijianView));
		on("/rs/manager/abroadCustomerFilingInfo", c -> {
			JsonObject f = one("abroad_filings").find(c);
			com.google.gson.JsonArray out = new com.google.gson.JsonArray();
			for (JsonElement l : f.has("lists") ? f.getAsJsonArray("lists") : new com.google.gson.JsonArray()) {
				out.add(obj("rmk", l.getAsJsonObject().get("content"), "createDate", l.getAsJsonObject().get("createDate")).run(c));
			}
			return out;
		});
		on("/rs/manager/abroadCustomerFilingSaveCheck", Manage::auditFiling);
		on("/rs/manager/getBrands", page("brands").like("findMemberName", "brandName").map(Ops.alias("name", "brandName")));
		on("/rs/manager/assign", page("users").eq("brandId", "company_id").like("findMemberName", "name").map(More::chatUser));
		on("/rs/manager/assignSave", update("abroad_filings", "abroadCustomerFilingId").put("member", "memberid").put("brandId", "brandId").with("status", "2"));

		// Distribution, content and contracts
		on("/rs/manager/distributionBusiness/list", Manage.distributionStaff("isDistributionUser"));
		on("/rs/manager/distributionBusiness/managerList", Manage.distributionStaff("isDistributionManager"));
		on("/rs/manager/distributionBusiness/brandList", page("brands").eq("distributionUserId", "distributionUserId").where(Manage::organizeStatus)
				.like("keyword", "brandName").map(Manage::organizeView));
		on("/rs/manager/distributionBusiness/updateBrandBusinessStatus.jhtml", update("brands", "brandId").put("businessStatus", "brandBusinessStatus"));
		on("/rs/manager/distributionBusiness/agentBrandPosition.jhtml", update("brands", "brandId").keys("longitude", "latitude", "locationPhotoUrl"));
		on("/rs/manager/punchrecord/findDistributionPunch.jhtml", Manage::punches);
		on("/rs/manager/punchrecord/addDistributionPunch.jhtml", Manage::punch);

		// Performance, ranking, messages and settings
		on("/rs/manager/count/filinglist", page("baobei").where(Manage::ofBrand).where(Manage.inPeriod("create_time")).where(Manage.followup("filing")).eq("status", "status", "0").where(Deals::keyword).map(Manage::reportView));
		on("/rs/manager/count/viewlist", page("baobei").where(Manage::ofBrand).where(Deals::hasDaikan).where(Manage.inPeriod("daikan_create_time")).where(Manage.followup("view")).where(Deals::keyword).map(Manage::viewingView));
		on("/rs/manager/count/deallist", page("baobei").where(Manage::ofBrand).where(Deals::hasDeal).where(Manage.inPeriod("chengjiao_create_time")).where(Manage.followup("deal")).where(Deals::keyword).map(Manage::dealView));
		on("/rs/manager/count/salelist", page("baobei").where(Manage::ofBrand).is("chengjiao_status", "4").where(Manage.inPeriod("chengjiao_create_time")).map(Manage::dealView));
		on("/rs/manager/count/todayFiling", Manage.stat("Filing"));
		on("/rs/manager/count/todayView", Manage.stat("View"));
		on("/rs/manager/count/todayDeal", Manage.stat("Deal"));
		on("/rs/manager/count/todaySale", Manage.stat("Sale"));
		on("/rs/manager/count/todayReferral", Manage.stat("Referral"));
		on("/rs/manager/count/ranking", Manage::ranking);
		on("/rs/manager/count/ranking2", Manage::ranking2);
		on("/rs/manager/count/rankinginfo", page("baobei").where(Manage::ofBrand).eq("memberId", "member_id").map(Manage::rangeDetail));
		on("/rs/manager/count/getBrands.jhtml", page("brands").like("keyword", "brandName").map(Ops.alias("name", "brandName", "text", "brandName")));
		on("/rs/manager/count/gatewayList", all("gateways").eq("brandId", "brandId"));
		on("/rs/manager/getMsgList", More.readAll(page("admin_messages").is("kind", "system"), "admin_messages"));
		on("/rs/manager/getProductList", More.readAll(page("admin_messages").is("kind", "product"), "admin_messages"));
		on("/rs/manager/getOneMsg", all("admin_messages").is("kind", "system").limit(1));
		on("/rs/manager/getOneProduct", all("admin_messages").is("kind", "product").limit(1));
		on("/rs/manager/pwd/edit", Accounts::editPassword);
		on("/rs/manager/editAdminName", Accounts.setField("name", "name", "姓名"));
		on("/rs/manager/editAdminUsername", Accounts.setField("username", "name", "用户名"));
		// the app sends 0 for 男士 and 1 for 女士, and reads the stored gender as male or female
		on("/rs/manager/editAdminGender", c -> {
			c.in.addProperty("gender", "0".equals(c.need("gender", "性别")) ? "male" : "female");
			return Accounts.setField("adminGender", "gender", "性别").run(c);
		});
		on("/rs/manager/logofileupload", c -> {
			JsonObject f = Work.upload(c).getAsJsonObject();
			JsonObject a = c.user();
			synchronized (c.store) {
				a.add("logo", f.get("url"));
			}
			return f;
		});
		// the brand's report forms pushed to WeChat: which forms, when, and a preview
		on("/rs/manager/madeReportForms/myReportForms", c -> {
			JsonObject set = Work.myBrandRecord(c).has("reportForms") ? Work.myBrandRecord(c).getAsJsonObject("reportForms").deepCopy() : new JsonObject();
			set.add("reportFormsBindings", all("report_forms").run(c));
			return set;
		});
		on("/rs/manager/madeReportForms/editReportForms", Manage::saveReportForms);
		on("/rs/manager/madeReportForms/manageReportForms", Manage::saveReportForms);
		on("/rs/manager/madeReportForms/reportPreview", c -> {
			c.user();
			// the preview screen asks first with no dates: this month up to today
			boolean none = c.blank("startDate") && c.blank("endDate");
			String from = none ? Manage.periods().get("monthFirst") : c.need("startDate", "开始日期");
			String to = none ? Manage.periods().get("today") : c.need("endDate", "结束日期");
			return obj("url", "{server}/rs/manager/madeReportForms/reportPage?from=" + from + "&to=" + to, "startDate", from, "endDate", to).run(c);
		});
		add("/rs/manager/madeReportForms/reportPage", Kind.HTML, Manage::reportPage);
	}
}
