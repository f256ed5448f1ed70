// Backend stand-in: the brand's brokerage: commissions due from approved deals, statements, invoices and bank accounts.
package com.belvovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * "commissions" holds what a brand is owed for its deals: yingjie (due), yijie (paid), daijie
 * (outstanding), statusList (the app's codes: 1 to invoice, 2 in review, 3 refused; a settled one stays at 2,
 * its invoice sent, as no other code is read) and the invoices.
 */
public final class Brokerage {
	private Brokerage() {
	}

	static String t(JsonObject o, String k) {
		return Work.t(o, k);
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static List<JsonObject> mine(Call c) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : c.store.all("commissions")) {
			if (Work.ofMyBrand(c, o)) {
				out.add(o);
			}
		}
		return out;
	}

	static boolean inDates(Call c, JsonObject o, String from, String to) {
		String d = t(o, "dealTime");
		String b = c.str(from);
		String e = c.str(to);
		return (b == null || b.isEmpty() || d.compareTo(b) >= 0) && (e == null || e.isEmpty() || d.compareTo(e + " 23:59:59") <= 0);
	}

	static boolean ofProduct(Call c, JsonObject o) {
		String p = c.str("product");
		return !Work.given(p) || p.equals(t(o, "productId")) || t(o, "product").contains(p);
	}

	/** getSum: the totals over the brand's commissions and how many are outstanding. */
	public static JsonElement sum(Call c) {
		double zong = 0;
		double yijie = 0;
		double daijie = 0;
		int num = 0;
		for (JsonObject o : mine(c)) {
			zong += Store.toDouble(o.get("yingjieCommission"));
			yijie += Store.toDouble(o.get("yijieCommission"));
			daijie += Store.toDouble(o.get("daijieCommission"));
			num += Store.toDouble(o.get("daijieCommission")) > 0 ? 1 : 0;
		}
		JsonObject d = new JsonObject();
		d.addProperty("zong", money(zong));
		d.addProperty("yijie", money(yijie));
		d.addProperty("daijie", money(daijie));
		d.addProperty("num", num);
		return d;
	}

	static JsonObject pageOf(Call c, List<JsonObject> rows, String key) {
		int page = c.page();
		int count = c.count();
		JsonArray a = new JsonArray();
		for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
			a.add(rows.get(i).deepCopy());
		}
		c.paginated = Ops.paginated(rows.size(), page, count);
		JsonObject d = new JsonObject();
		d.add(key, a);
		return d;
	}

	/** statementList: the statements by their state (status -1 or empty for all), with the totals. */
	public static JsonElement statements(Call c) {
		String st = c.str("status");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : mine(c)) {
			if ((!Work.given(st) || st.equals(t(o, "statusList"))) && inDates(c, o, "beginDate", "endDate") && ofProduct(c, o)) {
				rows.add(o);
			}
		}
		JsonObject d = pageOf(c, rows, "DealCommissionModels");
		JsonObject s = sum(c).getAsJsonObject();
		d.add("yijie", s.get("yijie"));
		d.add("zong", s.get("zong"));
		d.add("daijie", s.get("daijie"));
		return d;
	}

	/** yesCommissionList / notCommissionList: the settled or the outstanding commissions. */
	public static Ops.Op commissions(boolean paid) {
		return c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject o : mine(c)) {
				boolean done = Store.toDouble(o.get("daijieCommission")) <= 0;
				if (done == paid && inDates(c, o, "beginDate", "endDate") && ofProduct(c, o)) {
					rows.add(o);
				}
			}
			JsonObject d = pageOf(c, rows, paid ? "DealCommissionModels" : "commissions");
			if (paid) {
				// the paid list shows each row's amount under the same name as the unpaid list
				for (JsonElement e : d.getAsJsonArray("DealCommissionModels")) {
					e.getAsJsonObject().add("daijieCommission", e.getAsJsonObject().get("yijieCommission"));
				}
			}
			JsonObject s = sum(c).getAsJsonObject();
			d.add(paid ? "yijie" : "daijie", s.get(paid ? "yijie" : "daijie"));
			return d;
		};
	}

	static JsonObject own(Call c) {
		JsonObject o = c.store.byId("commissions", c.need("id", "结算单"));
		if (o == null || !Work.ofMyBrand(c, o)) {
			throw new Fail(2, "结算单不存在");
		}
		return o;
	}

	/** The deal behind a commission, under the names the detail screens read. */
	static JsonObject dealInfo(Call c, JsonObject o) {
		JsonObject b = c.store.byId("baobei", t(o, "baobei_id"));
		JsonObject d = new JsonObject();
		d.add("product", o.get("product"));
		d.add("roomNo", o.get("roomNo"));
		d.add("dealTime", o.get("dealTime"));
		if (b != null) {
			d.add("sn", b.get("sn"));
			d.add("customerName", b.get("customer_name"));
			d.add("customerRealName", b.get("customer_name"));
			d.add("daikansn", b.get("sn"));
			d.add("viewMan", b.get("viewMan"));
			d.add("viewTel", b.get("viewTel"));
			d.add("apartment", b.get("huxing"));
			d.add("area", b.get("mianji"));
			d.add("payment", b.get("fukuan"));
			d.add("totalPrice", b.get("zongjia"));
			d.add("unitPrice", b.get("danjia"));
			d.add("evidence_url", b.get("evidence_url"));
		}
		return d;
	}

	/** yesCommissionInfo / notCommissionInfo: one commission with its deal, payments and invoices. */
	public static JsonElement commissionInfo(Call c) {
		JsonObject o = own(c);
		JsonObject d = dealInfo(c, o);
		JsonObject brand = c.store.byId("brands", t(o, "brandId"));
		d.add("brand", brand == null ? null : brand.get("brandName"));
		d.add("yingjieCommission", o.get("yingjieCommission"));
		d.add("yijieCommission", o.get("yijieCommission"));
		d.add("daijieCommission", o.get("daijieCommission"));
		d.add("yingjie", o.get("yingjieCommission"));
		d.add("yijie", o.get("yijieCommission"));
		d.add("commissionLogList", o.has("logs") ? o.get("logs").deepCopy() : new JsonArray());
		d.add("dealProductInfoModel", dealInfo(c, o));
		JsonArray list = new JsonArray();
		// each deal's line with its facts (the statement screens show them, prices as numbers)
		JsonObject line = dealInfo(c, o);
		line.add("commission", o.get("yingjieCommission"));
		list.add(line);
		d.add("dealProductInfoList", list);
		d.add("invoiceInfoMList", o.has("invoices") ? o.get("invoices").deepCopy() : new JsonArray());
		d.addProperty("isInvoice", o.has("invoices") && o.get("invoices").getAsJsonArray().size() > 0);
		JsonObject bank = defaultBank(c, t(o, "brandId"));
		if (bank != null) {
			d.add("name", bank.get("name"));
			d.add("bankNum", bank.get("bankNum"));
			d.add("bankName", bank.get("bankName"));
		}
		return d;
	}

	static JsonObject defaultBank(Call c, String brandId) {
		JsonObject any = null;
		for (JsonObject b : c.store.all("bank_accounts")) {
			if (brandId.equals(t(b, "brandId"))) {
				if ("true".equals(t(b, "isDefault"))) {
					return b;
				}
				any = any == null ? b : any;
			}
		}
		return any;
	}

	/** statementInfo: what is outstanding and where it is paid (the default bank account, the invoice title). */
	public static JsonElement statementInfo(Call c) {
		JsonObject o = own(c);
		JsonObject d = commissionInfo(c).getAsJsonObject();
		JsonObject bank = defaultBank(c, t(o, "brandId"));
		JsonObject brand = c.store.byId("brands", t(o, "brandId"));
		JsonObject income = new JsonObject();
		income.add("commission", o.get("daijieCommission"));
		if (brand != null) {
			income.add("companyName", brand.get("companyName"));
			income.add("taxpayerNumber", brand.get("taxpayerNumber"));
			income.add("registeredAddress", brand.get("brandAddress"));
			income.add("tel", brand.get("adminTel"));
			income.add("address", brand.get("brandAddress"));
			income.add("addressee", brand.get("adminName"));
			income.add("addressPhone", brand.get("adminTel"));
		}
		if (bank != null) {
			income.add("openBlank", bank.get("bankName"));
			income.add("bankAccount", bank.get("bankNum"));
			d.add("mobile", brand == null ? null : brand.get("adminTel"));
		}
		d.add("incomeBankModel", income);
		return d;
	}

	/** saveInvoice: the invoices for a statement; the statement goes to review. */
	public static JsonElement saveInvoice(Call c) {
		JsonObject o = own(c);
		// the upload screen sends the pictures' addresses as a comma list ("url1,url2,")
		JsonArray inv = new JsonArray();
		for (String url : Ops.values(c.get("invoiceInfos"))) {
			JsonObject i = new JsonObject();
			i.addProperty("image", url);
			inv.add(i);
		}
		if (inv.size() == 0) {
			throw new Fail(2, "请上传发票");
		}
		synchronized (c.store) {
			o.add("invoices", inv);
			o.addProperty("statusList", 2);
		}
		return o.deepCopy();
	}

	/** saveIncomeBank: a new account of the brand (the first one is the default). */
	public static JsonElement saveBank(Call c) {
		JsonObject brand = Work.myBrandRecord(c);
		String name = c.need("name", "开户名");
		String num = c.need("bankNum", "银行卡号");
		String bank = c.need("bankName", "开户行");
		if (!num.replace(" ", "").matches("\\d{12,19}")) {
			throw new Fail(2, "银行卡号格式不正确");
		}
		JsonObject b = new JsonObject();
		b.add("brandId", brand.get("id"));
		b.addProperty("name", name);
		b.addProperty("bankNum", num);
		b.addProperty("bankName", bank);
		b.addProperty("isDefault", defaultBank(c, t(brand, "id")) == null);
		return c.store.insert("bank_accounts", b).deepCopy();
	}

	/** editBankDefault: this account becomes the default; the others stop being it. */
	public static JsonElement bankDefault(Call c) {
		JsonObject b = c.store.byId("bank_accounts", c.need("id", "银行卡"));
		if (b == null || !Work.ofMyBrand(c, b)) {
			throw new Fail(2, "银行卡不存在");
		}
		boolean on = !"false".equals(c.str("isDefault"));
		synchronized (c.store) {
			for (JsonObject o : c.store.all("bank_accounts")) {
				if (t(o, "brandId").equals(t(b, "brandId")) && on) {
					o.addProperty("isDefault", false);
				}
			}
			b.addProperty("isDefault", on);
		}
		return b.deepCopy();
	}
}
