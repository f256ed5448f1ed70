// Backend stand-in: the handlers with a computed answer for the agent side (houses, favorites, comments, brands, uploads ...).
package com.belvovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.List;

/** Filters, views and handlers that the table in Routes names; each reads the request and the store. */
public final class Work {
	private Work() {
	}

	static String t(JsonObject o, String k) {
		String v = Store.text(o.get(k));
		return v == null ? "" : v;
	}

	static boolean given(String v) {
		return v != null && !v.trim().isEmpty() && !v.equals("0") && !v.equals("-1") && !v.equals("null");
	}

	// ------------------------------------------------------------ uploads and brands

	/** /rs/home/fileupload: the multipart file is kept by the server; data.url is where it is served. */
	public static JsonElement upload(Call c) {
		if (c.files.isEmpty()) {
			throw new Fail(2, "请选择要上传的文件");
		}
		String url = c.files.containsKey("file") ? c.files.get("file") : c.files.values().iterator().next();
		JsonObject d = new JsonObject();
		d.addProperty("url", url);
		return d;
	}

	/** A page of the seed's "documents", named by the path's file name without its ending (/docs/userAgreement.html: userAgreement). */
	static JsonElement document(Call c) {
		String path = c.str("pathId");
		JsonObject d = c.store.find("documents", "name", path.substring(path.lastIndexOf('/') + 1));
		if (d == null) {
			throw new Fail(2, "页面不存在");
		}
		return d.deepCopy();
	}

	/** The brand (company) of the logged-in account, or a refusal. */
	static JsonObject myBrandRecord(Call c) {
		JsonObject u = c.user();
		String id = Store.text(u.get("brandId"));
		if (id == null) {
			id = Store.text(u.get("company_id"));
		}
		JsonObject b = c.store.byId("brands", id);
		if (b == null) {
			throw new Fail(2, "您尚未加入企业");
		}
		return b;
	}

	public static JsonElement myBrand(Call c) {
		JsonObject b = myBrandRecord(c).deepCopy();
		b.add("brandId", b.get("id"));
		// 1 for the brand's administrator, who may hand it to another (CompanyInfoActivity's 变更运营管理员)
		b.addProperty("admintype", t(c.user(), "phone").equals(t(b, "adminTel")) ? 1 : 0);
		// its area as the certification form shows it: the city and the province above it
		JsonObject area = c.store.byId("regions", t(b, "areaId"));
		if (area != null) {
			b.add("brandAreaName", area.get("areaName"));
			JsonObject parent = c.store.byId("regions", t(area, "parentId"));
			if (parent != null) {
				b.add("parentName", parent.get("areaName"));
			}
		}
		return b;
	}

	static boolean ofMyBrand(Call c, JsonObject o) {
		JsonObject u = c.user();
		String brand = Store.text(u.get("brandId"));
		if (brand == null) {
			brand = Store.text(u.get("company_id"));
		}
		return brand != null && brand.equals(Store.text(o.get("brandId")));
	}

	/** /rs/manager/brand/getEditAdmin: hands the brand to a new manager after the code sent to that phone. */
	public static JsonElement changeBrandAdmin(Call c) {
		JsonObject b = myBrandRecord(c);
		String phone = c.need("phone", "手机号");
		String name = c.need("adminName", "姓名");
		if (!c.store.checkCode(phone, c.need("checkCode", "验证码"))) {
			throw new Fail(2, "验证码错误");
		}
		synchronized (c.store) {
			b.addProperty("adminName", name);
			b.addProperty("adminTel", phone);
			b.addProperty("admin", name);
			b.addProperty("phone", phone);
		}
		JsonObject log = new JsonObject();
		log.add("brandId", b.get("id"));
		log.addProperty("admin", name);
		log.addProperty("phone", phone);
		log.addProperty("content", "管理员变更为" + name + "(" + phone + ")");
		log.addProperty("createDate", Store.now());
		c.store.insert("admin_logs", log);
		return b.deepCopy();
	}

	/**
	 * /rs/manager/brand/brandAut: the brand as the certification status screen reads it, whose codes
	 * are its own (CompanyCheckStatusActivity: 0 in review, 1 certified, 2 refused): a certified
	 * brand (3) reads 1, one waiting for review (1) reads 0.
	 */
	public static JsonElement brandAut(Call c) {
		JsonObject b = myBrand(c).getAsJsonObject();
		long status = Store.toLong(b.get("brandStatus"));
		b.addProperty("brandStatus", status == 3 ? 1 : status == 1 ? 0 : status);
		return b;
	}

	/** /rs/manager/brand/saveBrandRegister: the certification papers of the brand; it waits for review (brandStatus 1). */
	public static JsonElement brandCertify(Call c) {
		JsonObject b = myBrandRecord(c);
		c.need("brandName", "企业名称");
		c.need("companyName", "公司名称");
		synchronized (c.store) {
			for (String k : new String[] {"brandName", "brandAddress", "companyName", "frontIdCard", "reverseIdCard", "photo",
					"specialProofUrl", "areaId", "openBlank", "bankAccount"}) {
				if (!c.blank(k)) {
					b.add(k, c.get(k).deepCopy());
				}
			}
			b.add("name", b.get("brandName"));
			b.add("address", b.get("brandAddress"));
			b.addProperty("brandStatus", 1);
		}
		return b.deepCopy();
	}

	/** /rs/manager/brand/saveRegister: a new company with its manager, after the code sent to the phone. */
	public static JsonElement brandRegister(Call c) {
		Store s = c.store;
		String name = c.need("brandName", "企业名称");
		String admin = c.need("adminName", "姓名");
		String phone = c.need("phone", "手机号");
		// a refused name or phone leaves the code unused
		if (s.find("brands", "brandName", name) != null) {
			throw new Fail(2, "该企业名称已存在");
		}
		if (Accounts.byPhone(s, "admins", phone) != null) {
			throw new Fail(2, "该手机号已注册");
		}
		if (!s.checkCode(phone, c.need("checkCode", "验证码"))) {
			throw new Fail(2, "验证码错误");
		}
		JsonObject b = new JsonObject();
		b.addProperty("brandName", name);
		b.addProperty("name", name);
		String type = c.blank("type") ? "1" : c.str("type");
		b.addProperty("brandType", type);
		b.addProperty("adminName", admin);
		b.addProperty("adminTel", phone);
		b.addProperty("brandStatus", 0);
		b.addProperty("invitationCode", s.token(3));
		s.insert("brands", b);
		JsonObject a = new JsonObject();
		a.addProperty("name", admin);
		a.addProperty("phone", phone);
		a.addProperty("username", phone);
		String pwd = String.format("%06d", (long) (Math.random() * 1000000));
		a.addProperty("password", pwd);
		a.add("brandId", b.get("id"));
		a.add("company_id", b.get("id"));
		a.addProperty("company_name", name);
		// the admin of the brand's kind: 分销商 (0) 分销商管理员 (3), 开发商 (1) 开发商管理员 (2)
		a.addProperty("adminType", "0".equals(type) ? 3 : "1".equals(type) ? 2 : 1);
		s.insert("admins", a);
		s.sendSms(phone, "您的管理员初始密码为" + pwd);
		// the register screen shows data as a message
		return new JsonPrimitive(name + "注册成功，管理员初始密码已发送至" + phone);
	}

	// ------------------------------------------------------------ houses

	/** The item is in the requested area (the area's id, its city's or the filter's); no area asked means any. */
	static boolean inArea(Call c, JsonObject o) {
		// the user's choice (filter.areaId) before the current city (areaId)
		String area = c.str("filter.areaId");
		if (!given(area)) {
			area = c.str("areaId");
		}
		// area 1 is the whole country (the searches ask so)
		if (!given(area) || "1".equals(area) || !o.has("areaId")) {
			return true;
		}
		if (area.equals(t(o, "areaId")) || area.equals(t(o, "cityId"))) {
			return true;
		}
		JsonObject city = c.store.byId("regions", t(o, "cityId"));
		return city != null && area.equals(t(city, "parentId"));
	}

	/** The house list filters: keywords, area, type, price band, hot, open for reports, brand, attribute. */
	static boolean realtyMatch(Call c, JsonObject o) {
		return realtyMatch(c, o, false);
	}

	/**
	 * The house list screens' filters (the houses tab, hot, search, brand and map lists): there "type"
	 * is the price order (see the route's sortBy) and "price" one of their price bands (listPriceBand).
	 */
	static boolean listMatch(Call c, JsonObject o) {
		return realtyMatch(c, o, true);
	}

	static boolean realtyMatch(Call c, JsonObject o, boolean list) {
		if (!inArea(c, o)) {
			return false;
		}
		String kw = c.str("filter.keywords");
		if (kw == null || kw.trim().isEmpty()) {
			kw = c.str("keywords");
		}
		if (kw == null || kw.trim().isEmpty()) {
			kw = c.str("keyword");
		}
		if (kw != null && !kw.trim().isEmpty()) {
			String k = kw.trim();
			if (!t(o, "name").contains(k) && !t(o, "areaName").contains(k) && !t(o, "sale_address").contains(k)
					&& !t(o, "developer_brand").contains(k)) {
				return false;
			}
		}
		String type = c.str("type");
		if (!list && given(type) && o.has("type") && !type.equals(t(o, "type")) && Store.toDouble(c.get("type")) < 100) {
			return false;
		}
		String price = c.str("price");
		int band = given(price) ? Integer.parseInt(price.replaceAll("\\D", "0")) : 0;
		if (band > 0 && !(list ? listPriceBand(band, Store.toDouble(o.get("price"))) : priceBand(band, Store.toDouble(o.get("price"))))) {
			return false;
		}
		// the hot list asks with "hot" or with the filter's tag 3 (热门楼盘)
		if (("true".equals(c.str("hot")) || "3".equals(c.str("filter.tag_id"))) && !"true".equals(t(o, "hot"))) {
			return false;
		}
		// isFiling "true" is a house that can't be reported (HousesmainActivity, NewHouseListAdapter)
		if ("true".equals(c.str("isShowFiling")) && "true".equals(t(o, "isFiling"))) {
			return false;
		}
		String brand = c.str("developerBrand");
		if (given(brand) && !brand.equals(t(o, "brandId")) && !brand.equals(t(o, "developer_brand"))) {
			return false;
		}
		String attr = c.str("attribute");
		if (attr != null && !attr.isEmpty() && !attr.equals("不限") && !t(o, "land_type").contains(attr)
				&& !t(o, "house_type").contains(attr)) {
			return false;
		}
		return true;
	}

	/** Price bands of the price pickers (yuan per square metre): 1 below 8000, 2 8000-15000, 3 15000-25000, 4 above. */
	static boolean priceBand(int band, double price) {
		switch (band) {
			case 1:
				return price < 8000;
			case 2:
				return price >= 8000 && price < 15000;
			case 3:
				return price >= 15000 && price < 25000;
			case 4:
				return price >= 25000;
			default:
				return true;
		}
	}

	/** The list screens' price bands (yuan per square metre): 1 below 5000, 2 to 8000, 3 to 12000, 4 to 20000, 5 to 30000, 6 above. */
	static boolean listPriceBand(int band, double price) {
		double[] from = {0, 0, 5000, 8000, 12000, 20000, 30000};
		double[] to = {0, 5000, 8000, 12000, 20000, 30000, Double.MAX_VALUE};
		return band >= from.length || (price >= from[band] && price < to[band]);
	}

	static boolean nearBy(Call c, JsonObject o) {
		double lat = c.num("latitude");
		double lng = c.num("longitude");
		double dist = c.num("distance");
		if (lat == 0 || lng == 0 || dist <= 0) {
			return true;
		}
		double dLat = Store.toDouble(o.get("lati")) - lat;
		double dLng = (Store.toDouble(o.get("longti")) - lng) * Math.cos(Math.toRadians(lat));
		double km = Math.sqrt(dLat * dLat + dLng * dLng) * 111.0;
		// distance in metres (the map's search circle)
		return km * 1000 <= dist;
	}

	static boolean collected(Call c, String realtyId) {
		JsonObject u = c.userOrNull();
		if (u == null) {
			return false;
		}
		String uid = t(u, "id");
		for (JsonObject f : c.store.all("favorites")) {
			if (uid.equals(t(f, "member_id")) && realtyId.equals(t(f, "realty_id"))) {
				return true;
			}
		}
		return false;
	}

	/** A house as Realty reads it: whether this user collected it. */
	static JsonObject realtyView(Call c, JsonObject o) {
		o.addProperty("iscollect", collected(c, t(o, "id")));
		o.add("productName", o.get("name"));
		o.remove("realty_photo");
		o.remove("hu_xing_photo");
		o.remove("huXing");
		return o;
	}

	/** A house as RecommendRealty / Realties read it (realty_ names). */
	static JsonObject recommendView(Call c, JsonObject o) {
		realtyView(c, o);
		return Ops.alias("realty_id", "id", "realty_name", "name", "realty_url", "url", "imgUrl1", "url", "imgUrl2", "imageUrl").apply(o);
	}

	/** A house in the viewing-reward list (IndexViewPrice names). */
	static JsonObject viewPriceView(Call c, JsonObject o) {
		JsonObject v = new JsonObject();
		v.add("productId", o.get("id"));
		v.add("title", o.get("name"));
		v.add("imageUrl", o.get("url"));
		v.add("price", o.get("price"));
		v.add("isFiling", o.get("isFiling"));
		v.add("viewProfit", o.get("customerViewprice"));
		v.add("end_date", o.get("viewEndDate"));
		int n = 0;
		for (JsonObject b : c.store.all("baobei")) {
			if (t(b, "realty_id").equals(t(o, "id")) && Store.toLong(b.get("daikan_status")) > 0) {
				n++;
			}
		}
		v.addProperty("currentCount", String.valueOf(n));
		return v;
	}

	/** The house detail: iscollect for this user, its news and the other houses of its brand. */
	static JsonObject realtyInfoView(Call c, JsonObject o) {
		String id = t(o, "id");
		o.addProperty("iscollect", collected(c, id));
		JsonArray news = new JsonArray();
		for (JsonObject n : c.store.all("news")) {
			if (id.equals(t(n, "realty_id"))) {
				news.add(n.deepCopy());
			}
		}
		o.add("articleInfos", news);
		JsonArray residents = new JsonArray();
		for (JsonObject r : c.store.all("residents")) {
			if (id.equals(t(r, "realty_id"))) {
				residents.add(r.deepCopy());
			}
		}
		o.add("residentCommissioners", residents);
		if (residents.size() > 0) {
			JsonObject r = residents.get(0).getAsJsonObject();
			o.add("residentCommissionerName", r.get("residentCommissionerName"));
			o.add("residentCommissionerMobile", r.get("residentCommissionerMobile"));
			o.add("residentCommissionerImageUrl", r.get("residentCommissionerImageUrl"));
		}
		JsonArray tracks = new JsonArray();
		for (JsonObject r : c.store.all("share_tracks")) {
			if (id.equals(t(r, "realty_id"))) {
				tracks.add(r.deepCopy());
			}
		}
		o.add("productShareTrackInfo", tracks);
		// the house types for sale, by number of rooms: huXingName the groups ("2室" ...), huXing each group's photos
		JsonArray huXingName = new JsonArray();
		JsonObject huXing = new JsonObject();
		JsonElement hx = o.get("hu_xing_photo");
		if (hx != null && hx.isJsonArray()) {
			for (JsonElement p : hx.getAsJsonArray()) {
				String rooms = t(p.getAsJsonObject(), "huxing");
				String group = rooms.contains("室") ? rooms.substring(0, rooms.indexOf("室") + 1) : rooms;
				if (!huXing.has(group)) {
					huXing.add(group, new JsonArray());
					huXingName.add(group);
				}
				huXing.getAsJsonArray(group).add(p.deepCopy());
			}
		}
		o.add("huXingName", huXingName);
		o.add("huXing", huXing);
		JsonObject u = c.userOrNull();
		if (u != null) {
			o.add("userName", u.get("name"));
			o.addProperty("shareKey", t(u, "id") + "-" + id);
		}
		return o;
	}

	/** The page of a shared house: the share key (house-member-channel-time) starts with the house's id. */
	static JsonElement sharedHouse(Call c) {
		JsonObject r = c.store.byId("realty", c.str("pathId").split("-")[0]);
		if (r == null) {
			throw new Fail(2, "楼盘不存在");
		}
		JsonObject p = new JsonObject();
		p.add("title", r.get("name"));
		p.add("content", r.get("jianjie"));
		return p;
	}

	/**
	 * /rs/realty/sharedSuccess: the share is kept for 我的分享 (a house under 楼盘, news and ads
	 * under 动态) with what its rows show; ShareDAO toasts data as the message.
	 */
	public static JsonElement shared(Call c) {
		JsonObject s = Ops.create("shares").owner("member_id").keys("realty_id", "type", "shareType", "title", "subtitle", "url", "shareKey", "adid").make(c);
		boolean house = "product".equals(t(s, "type"));
		JsonObject r = house ? c.store.byId("realty", t(s, "realty_id")) : null;
		synchronized (c.store) {
			s.addProperty("kind", house ? "realty" : "news");
			s.addProperty("createDate", Store.now());
			if (r != null) {
				s.add("name", r.get("name"));
				s.add("image", r.get("url"));
			}
		}
		return new JsonPrimitive("分享成功");
	}

	/** The reward amounts of a house (filing and viewing money). */
	static JsonObject moneyView(JsonObject o) {
		JsonObject v = new JsonObject();
		v.add("daikanMoney", o.get("daikanMoney"));
		v.add("sMoney", o.get("filingMoney"));
		v.add("filingMoney", o.get("filingMoney"));
		v.add("chengjiaoMoney", o.get("chengjiaoMoney"));
		return v;
	}

	/** /rs/realty/addFavorites: the house goes into the user's favorites (once). */
	public static JsonElement addFavorite(Call c) {
		String uid = c.uid();
		String rid = c.need("realty_id", "楼盘");
		if (c.store.byId("realty", rid) == null && c.store.byId("abroad_realty", rid) == null) {
			throw new Fail(2, "楼盘不存在");
		}
		if (collected(c, rid)) {
			throw new Fail(2, "已收藏");
		}
		JsonObject f = new JsonObject();
		f.addProperty("member_id", Long.parseLong(uid));
		f.addProperty("realty_id", Long.parseLong(rid));
		return c.store.insert("favorites", f).deepCopy();
	}

	/** /rs/realty/delFavorites: the house leaves the user's favorites. */
	public static JsonElement delFavorite(Call c) {
		String uid = c.uid();
		String rid = c.need("realty_id", "楼盘");
		int n = 0;
		for (JsonObject f : c.store.all("favorites")) {
			if (uid.equals(t(f, "member_id")) && rid.equals(t(f, "realty_id"))) {
				n += c.store.remove("favorites", "id", t(f, "id"));
			}
		}
		if (n == 0) {
			throw new Fail(2, "未收藏");
		}
		return new JsonObject();
	}

	/** A favorite as Collect reads it: the house's id, name, picture and price. */
	static JsonObject favoriteView(JsonObject o) {
		o.add("favorite_id", o.get("id"));
		o.add("id", o.get("realty_id"));
		o.addProperty("price", (long) Store.toDouble(o.get("price")));
		o.addProperty("isAbroad", "false");
		o.addProperty("iscollect", true);
		return o;
	}

	/** A comment with its reply count and first replies (ContentR reads child, totalChild). */
	static JsonObject commentView(Call c, JsonObject o) {
		String id = t(o, "id");
		JsonArray child = new JsonArray();
		for (JsonObject r : c.store.all("comments")) {
			if (id.equals(t(r, "parent"))) {
				JsonObject x = r.deepCopy();
				x.add("pName", o.get("name"));
				x.add("pHead", o.get("head"));
				child.add(x);
			}
		}
		o.add("child", child);
		o.addProperty("totalChild", child.size());
		return o;
	}

	/** /rs/comment/addComment: a reply under the comment "parent", by the logged-in user. */
	public static JsonElement addComment(Call c) {
		String content = c.need("content", "评论内容");
		JsonObject parent = c.store.byId("comments", c.need("parent", "评论"));
		if (parent == null) {
			throw new Fail(2, "评论不存在");
		}
		JsonObject u = c.userOrNull();
		JsonObject r = new JsonObject();
		r.add("parent", parent.get("id"));
		r.add("relatedId", parent.get("relatedId"));
		r.addProperty("content", content);
		r.addProperty("name", u == null ? "游客" : t(u, "name"));
		r.addProperty("head", u == null ? "" : t(u, "logo"));
		if (u != null) {
			r.add("memberId", u.get("id"));
		}
		r.addProperty("type", c.blank("commentDetailType") ? "member" : c.str("commentDetailType"));
		r.addProperty("createDate", Store.now());
		return c.store.insert("comments", r).deepCopy();
	}

	/** Regions as Regions reads them (areaId, areaName, parentId). */
	static JsonObject regionView(JsonObject o) {
		return Ops.alias("areaId", "id", "title", "areaName").apply(o);
	}

	/**
	 * /rs/area/list: the requested parent itself and the regions under it (the whole country and
	 * the provinces when none is named); the pickers read row 0 as the parent (RegionDAO drops it
	 * when asked to, the house list's second level takes it for the whole area).
	 */
	static boolean childOf(Call c, JsonObject o) {
		String parent = areaParent(c);
		if (parent.equals(t(o, "id"))) {
			return true;
		}
		// parent 1 is the whole country, the root above the provinces
		if ("1".equals(parent)) {
			return "1".equals(t(o, "level"));
		}
		return parent.equals(t(o, "parentId"));
	}

	/** /rs/area/list: the parent before its children. */
	static Comparator<JsonObject> parentFirst(Call c) {
		String parent = areaParent(c);
		return Comparator.comparing(o -> !parent.equals(t(o, "id")));
	}

	static String areaParent(Call c) {
		String parent = c.str("parentId");
		return given(parent) ? parent : "1";
	}

	static boolean namedArea(Call c, JsonObject o) {
		String name = c.str("areaName");
		if (name == null || name.isEmpty()) {
			return true;
		}
		String n = t(o, "areaName");
		return name.startsWith(n) || n.startsWith(name);
	}

	/** /rs/realty/getProductByArea: for the map: each district with its number of houses and its centre. */
	public static JsonElement areasWithCounts(Call c) {
		JsonArray out = new JsonArray();
		for (JsonObject r : c.store.all("regions")) {
			if (!"3".equals(t(r, "level"))) {
				continue;
			}
			int n = 0;
			for (JsonObject h : c.store.all("realty")) {
				if (t(r, "id").equals(t(h, "areaId")) && realtyMatch(c, h)) {
					n++;
				}
			}
			if (n == 0) {
				continue;
			}
			JsonObject a = new JsonObject();
			a.add("id", r.get("id"));
			a.add("name", r.get("areaName"));
			a.addProperty("grade", 2);
			a.addProperty("num", n);
			a.add("weidu", r.get("lati"));
			a.add("jingdu", r.get("longti"));
			out.add(a);
		}
		return out;
	}

	/** The home scroll of recent deals, one line each, from the deals in the store. */
	public static JsonElement dealBulletin(Call c) {
		JsonArray out = new JsonArray();
		for (JsonObject b : c.store.all("baobei")) {
			if (Store.toLong(b.get("chengjiao_status")) == 4) {
				String name = t(b, "customer_name");
				out.add(new JsonPrimitive("恭喜 " + (name.isEmpty() ? "" : name.charAt(0) + "**") + " 成交 " + t(b, "realty_name")
						+ " " + t(b, "huxing") + " 总价" + t(b, "zongjia") + "万"));
			}
		}
		return out;
	}

	// ------------------------------------------------------------ posters and qr codes

	/** /rs/memberQrcode/createQrcode: the agent's card with a qr code that leads to the agent's page. */
	public static JsonElement createQrcode(Call c) {
		JsonObject u = c.user();
		JsonObject q = c.store.find("member_qrcodes", "member_id", t(u, "id"));
		// the qr page opens by asking with every field empty: it gets the agent's card, a first
		// one made from the agent's profile
		boolean fetch = c.blank("name") && c.blank("mobile") && c.blank("brandName") && c.blank("mark") && c.blank("wxNum");
		if (fetch && q != null) {
			return q.deepCopy();
		}
		String name = fetch ? t(u, "name") : c.need("name", "姓名");
		String mobile = fetch ? t(u, "phone") : c.need("mobile", "手机号");
		synchronized (c.store) {
			if (q == null) {
				q = new JsonObject();
				q.add("member_id", u.get("id"));
				q.add("productIds", new JsonArray());
				c.store.insert("member_qrcodes", q);
			}
			q.addProperty("name", name);
			q.addProperty("mobile", mobile);
			for (String k : new String[] {"brandName", "mark", "wxNum", "wxImage"}) {
				q.addProperty(k, c.blank(k) ? "" : c.str(k));
			}
			if (fetch) {
				q.add("brandName", u.get("company_name"));
			}
			q.addProperty("qrcode", "{server}/img/qrcode-" + t(u, "id") + ".png");
			q.add("image", u.get("logo"));
		}
		return q.deepCopy();
	}

	static boolean onMyQrcode(Call c, JsonObject o) {
		JsonObject q = c.store.find("member_qrcodes", "member_id", c.uid());
		if (q == null || !q.has("productIds")) {
			return false;
		}
		return Ops.values(q.get("productIds")).contains(t(o, "id"));
	}

	/** /rs/memberQrcode/updateProduct and removeProduct: the houses shown on the agent's qr page. */
	public static Ops.Op qrcodeProducts(boolean add) {
		return c -> {
			JsonObject u = c.user();
			List<String> ids = Ops.values(c.get("productIds"));
			if (ids.isEmpty()) {
				throw new Fail(2, "请选择楼盘");
			}
			JsonObject q = c.store.find("member_qrcodes", "member_id", t(u, "id"));
			if (q == null) {
				throw new Fail(2, "请先生成二维码名片");
			}
			synchronized (c.store) {
				List<String> have = Ops.values(q.get("productIds"));
				for (String id : ids) {
					if (add && !have.contains(id)) {
						have.add(id);
					} else if (!add) {
						have.remove(id);
					}
				}
				JsonArray a = new JsonArray();
				for (String id : have) {
					a.add(new JsonPrimitive(Long.parseLong(id)));
				}
				q.add("productIds", a);
			}
			return q.deepCopy();
		};
	}
}
