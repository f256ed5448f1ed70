/*
 * Parses a detailed visit record from JSON for display and writes it back out. fromJson replaces
 * empty values of most display fields with the placeholder "-", so callers see "-" rather than
 * blank text. toJson then writes those placeholders, not the original empty strings. Ids, URLs,
 * status and the audit fields are kept as read, and three audit fields also pass through
 * ManagerUtil.dealNullString.
 */
package com.telsavan.manager.model;

import com.example.util.TextUtil;
import com.external.activeandroid.Model;
import com.telsavan.manager.ManagerUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDaiKanInfo extends Model implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts false, but fromJson always overwrites it using optBoolean, which also gives false
	 * when the key is absent.
	 */
	public boolean isShowCompany=false;
	public int isShowPhone;
	public String gatewayName;
	public String baobeizhuandaikanren;
	public String baobeiid;
	public String baobeisn;
	public String evidence_urls;
	public String id;
	public String sn;
	public String customer_id;
	public String customer_name;
	public String customer_gender;
	public String customer_phone;
	public String customer_url;
	public String realty_id;
	public String realty_name;
	public String visit_time;
	public String visit_content;
	public String evidence_url;
	public int status;
	public String realtor_id;
	public String realtor_name;
	public String realtor_phone;
	public String company_id;
	public String company_name;
	public String audit_id;
	public String audit_name;
	public String audit_content;
	public String audit_time;
	public String customerIdsAndName;
	public String viewMan;
	public String viewTel;

	/**
	 * Returns null for null input. In each read-then-check pair the value is read first and tested
	 * second, so the "-" placeholder covers both a missing key (optString gives "") and a key that
	 * is present but empty.
	 */
	public static ManagerDaiKanInfo fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;
		ManagerDaiKanInfo model = new ManagerDaiKanInfo();

		model.isShowPhone = json.optInt("isShowPhone");
		model.gatewayName = json.optString("gatewayName");
		// gatewayName is the only field where one specific non-empty text, the literal 暂无, is also
		// turned into "-". For example, "暂无" and "" both become "-", while any other name is kept.
		// optString never returns null, so the equals call cannot throw.
		if (TextUtil.isEmpty(model.gatewayName)|| model.gatewayName.equals("暂无")) {
			model.gatewayName = "-";
		}
		model.baobeizhuandaikanren = json.optString("baobeizhuandaikanren");
		if (TextUtil.isEmpty(model.baobeizhuandaikanren)) {
			model.baobeizhuandaikanren = "-";
		}
		model.baobeiid = json.optString("baobeiid");
		model.baobeisn = json.optString("baobeisn");
		model.evidence_urls = json.optString("evidence_urls");
		model.id = json.optString("id");
		model.sn = json.optString("sn");
		if (TextUtil.isEmpty(model.sn)) {
			model.sn = "-";
		}
		model.customer_id = json.optString("customer_id");
		model.customer_name = json.optString("customer_name");
		if (TextUtil.isEmpty(model.customer_name)) {
			model.customer_name = "-";
		}
		model.customer_gender = json.optString("customer_gender");
		if (TextUtil.isEmpty(model.customer_gender)) {
			model.customer_gender = "-";
		}
		model.customer_phone = json.optString("customer_phone");
		if (TextUtil.isEmpty(model.customer_phone)) {
			model.customer_phone = "-";
		}
		model.customer_url = json.optString("customer_url");
		model.realty_id = json.optString("realty_id");
		model.realty_name = json.optString("realty_name");
		if (TextUtil.isEmpty(model.realty_name)) {
			model.realty_name = "-";
		}
		model.visit_time = json.optString("visit_time");
		if (TextUtil.isEmpty(model.visit_time)) {
			model.visit_time = "-";
		}
		// dealNullString runs before the emptiness test, so its result is the value that gets
		// checked and possibly replaced by "-".
		model.visit_content = ManagerUtil.dealNullString(json.optString("visit_content"));
		if (TextUtil.isEmpty(model.visit_content)) {
			model.visit_content = "-";
		}
		model.evidence_url = json.optString("evidence_url");
		model.status = json.optInt("status");
		model.realtor_id = json.optString("realtor_id");
		model.realtor_name = json.optString("realtor_name");
		if (TextUtil.isEmpty(model.realtor_name)) {
			model.realtor_name = "-";
		}
		model.realtor_phone = json.optString("realtor_phone");
		if (TextUtil.isEmpty(model.realtor_phone)) {
			model.realtor_phone = "-";
		}
		model.company_id = json.optString("company_id");
		model.company_name = json.optString("company_name");
		if (TextUtil.isEmpty(model.company_name)) {
			model.company_name = "-";
		}
		model.audit_id = json.optString("audit_id");
		// Unlike the display fields above, the audit fields get no "-" placeholder. audit_name,
		// audit_content and audit_time keep whatever dealNullString returns.
		model.audit_name = ManagerUtil.dealNullString(json.optString("audit_name"));
		model.audit_content = ManagerUtil.dealNullString(json.optString("audit_content"));
		model.audit_time = ManagerUtil.dealNullString(json.optString("audit_time"));
		model.customerIdsAndName = json.optString("customerIdsAndName");
		model.viewMan = json.optString("viewMan");
		if (TextUtil.isEmpty(model.viewMan)) {
			model.viewMan = "-";
		}
		model.viewTel = json.optString("viewTel");
		if (TextUtil.isEmpty(model.viewTel)) {
			model.viewTel = "-";
		}
		model.isShowCompany = json.optBoolean("isShowCompany");
		return model;
	}

	/**
	 * Writes the stored values, placeholders included, so an empty customer_name read earlier
	 * comes out as "-". isShowPhone, gatewayName and evidence_urls are not written. On a
	 * toJson-then-fromJson round trip, gatewayName therefore comes back as "-" and isShowPhone as
	 * 0.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("baobeizhuandaikanren", baobeizhuandaikanren);
		json.put("id", id);
		json.put("baobeiid", baobeiid);
		json.put("sn", sn);
		json.put("baobeisn", baobeisn);
		json.put("customer_id", customer_id);
		json.put("customer_name", customer_name);
		json.put("customer_gender", customer_gender);
		json.put("customer_phone", customer_phone);
		json.put("customer_url", customer_url);
		json.put("realty_id", realty_id);
		json.put("realty_name", realty_name);
		json.put("visit_time", visit_time);
		json.put("visit_content", visit_content);
		json.put("evidence_url", evidence_url);
		json.put("status", status);
		json.put("realtor_id", realtor_id);
		json.put("realtor_name", realtor_name);
		json.put("realtor_phone", realtor_phone);
		json.put("company_id", company_id);
		json.put("company_name", company_name);
		json.put("audit_id", audit_id);
		json.put("audit_name", audit_name);
		json.put("audit_content", audit_content);
		json.put("audit_time", audit_time);
		json.put("customerIdsAndName", customerIdsAndName);
		json.put("viewMan", viewMan);
		json.put("viewTel", viewTel);
		json.put("isShowCompany", isShowCompany);
		return json;
	}
}
