/*
 * Builds a customer record from a JSON object. fromJson copies each scalar key into the matching
 * public field and turns each element of the "lists" array into a Logs entry through
 * Logs.fromJson. The class has no toJson, so data only moves one way, from parsed JSON into these
 * fields.
 */
package com.telsavan.manager.model;

import com.belvovia.model.Logs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerCustomer {
	public String label;
	public String area;
	public String assignedName;
	public String assignedTime;
	public String recommondTime;
	public String birthday;
	public String mobile;
	public String productId;
	public String adminId;
	public String dealReportUrl;
	public String remark;
	public boolean isEnabled;
	public boolean isBusiness;
	public String address;
	public String zipCode;
	public String email;
	public String budget;
	public String admin;
	public String product;
	public String id;
	public String name;
	public String phone;
	public String sex;
	public String intent;
	/**
	 * Created when the object is built, so it is empty rather than null when the JSON has no
	 * usable "lists" array. fromJson only appends to it.
	 */
	public List<Logs> lists = new ArrayList<Logs>();

	/**
	 * Returns null for a null argument. A missing string key becomes "" and a missing boolean
	 * becomes false, because optString and optBoolean supply those defaults instead of throwing.
	 */
	public static ManagerCustomer fromJson(JSONObject json)
			throws JSONException {
		if (json == null)
			return null;
		ManagerCustomer model = new ManagerCustomer();

		model.label = json.optString("label");
		model.area = json.optString("area");
		model.assignedName = json.optString("assignedName");
		model.assignedTime = json.optString("assignedTime");
		model.recommondTime = json.optString("recommondTime");
		model.birthday = json.optString("birthday");
		model.mobile = json.optString("mobile");
		model.productId = json.optString("productId");
		model.adminId = json.optString("adminId");
		model.dealReportUrl = json.optString("dealReportUrl");
		model.remark = json.optString("remark");
		model.isEnabled = json.optBoolean("isEnabled");
		model.isBusiness = json.optBoolean("isBusiness");
		model.address = json.optString("address");
		model.zipCode = json.optString("zipCode");
		model.email = json.optString("email");
		model.budget = json.optString("budget");
		model.admin = json.optString("admin");
		model.product = json.optString("product");
		model.id = json.optString("id");
		model.name = json.optString("name");
		model.phone = json.optString("phone");
		model.sex = json.optString("sex");
		model.intent = json.optString("intent");
		
		JSONArray arrays = json.optJSONArray("lists");
		if(arrays!=null && arrays.length() > 0){
			for(int i=0;i<arrays.length();i++){
				// getJSONObject throws JSONException when an element is not an object. That aborts
				// the whole parse rather than skipping the one entry.
				JSONObject object = arrays.getJSONObject(i);
				Logs logs = Logs.fromJson(object);
				model.lists.add(logs);
			}
		}

		return model;
	}
	
}
