/*
 * Maps a user record between JSON and fields, with strings for identifiers and text, ints for the
 * counts and a double for yongjin_num. fromJson reads each key with an opt method, so missing keys
 * give "", 0 or false instead of failing. toJson writes back exactly the thirty-three keys
 * fromJson reads, under the same names. brandId and is_open_code_landing take part in neither
 * direction and keep whatever callers assign.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends Model {
	public String uid;
	public String sid;
	public String openid;
	public String id;
	public String name;
	public String gender;
	public int collect_num;
	/**
	 * The string form comes from its own key, collect_num1, and is parsed separately from the int
	 * collect_num, so the two can differ; customer_num1 and integral1 pair with customer_num and
	 * integral in the same way.
	 */
	public String collect_num1;
	public String customer_num1;
	public String integral1;//积分
	public String logo;
	public String phone;
	/**
	 * Read with a fallback of 0, so a missing or non-numeric value gives 0.0 rather than NaN,
	 * which keeps toJson from rejecting it.
	 */
	public double yongjin_num;
	public String company_id;
	public String company_name;
	public int baobei_num;
	public int daikan_num;
	public int chenjiao_num;
	public int message_num;
	public int customer_num;
	//众筹字段
	public int crowdfunding_num;
	public int referral_num;
	public int linkage_number;
	public int recommend_num;
	public int coupon_num;
	public String amount;
	public int integral;
	public String bank_card_num;
	public String bank_name;
	public String catagory;
	public String catagory_name;
	public String call_waiting_time;
	public String brandId;
	public boolean is_open_code_landing;
	public boolean  isPlatformRecommendation; //代表是否是后台推荐

	public static User fromJson(JSONObject jsonObject) throws JSONException {

		if (jsonObject == null)
			return null;
		User user = new User();

        user.catagory = jsonObject.optString("catagory");
        user.catagory_name = jsonObject.optString("catagory_name");
        user.collect_num1 = jsonObject.optString("collect_num1");
        user.integral1 = jsonObject.optString("integral1");
        user.customer_num1 = jsonObject.optString("customer_num1");
        // The JSON key is spelled opneid, and toJson writes the same spelling, so toJson output
        // parses back into openid.
        user.openid = jsonObject.optString("opneid");
        user.id = jsonObject.optString("id");
		user.uid = jsonObject.optString("uid");
		user.sid = jsonObject.optString("sid");
        user.call_waiting_time = jsonObject.optString("call_waiting_time");
		user.name = jsonObject.optString("name");
		user.logo = jsonObject.optString("logo");
		user.gender = jsonObject.optString("gender");
		// optInt gives 0 for a missing or unparsable count and truncates a decimal, e.g. 3.7
		// becomes 3.
		user.collect_num = jsonObject.optInt("collect_num");
        user.baobei_num = jsonObject.optInt("baobei_num");
        user.daikan_num = jsonObject.optInt("daikan_num");
        user.chenjiao_num = jsonObject.optInt("chenjiao_num");
        user.yongjin_num = jsonObject.optDouble("yongjin_num", 0);
        user.message_num = jsonObject.optInt("message_num");
		user.phone = jsonObject.optString("phone").toString();
		user.customer_num = jsonObject.optInt("customer_num");
		user.company_id = jsonObject.optString("company_id");
		user.company_name = jsonObject.optString("company_name");
		user.crowdfunding_num = jsonObject.optInt("crowdfunding_num");
		user.referral_num = jsonObject.optInt("referral_num");
		user.linkage_number = jsonObject.optInt("linkage_number");
		user.recommend_num = jsonObject.optInt("recommend_num");
		user.coupon_num = jsonObject.optInt("coupon_num");
		user.amount = jsonObject.optString("amount");
		user.integral = jsonObject.optInt("integral");
        // Both bank fields pass through Util.dealNullString before being stored; toJson writes the
        // stored values as they are.
        user.bank_card_num = Util.dealNullString(jsonObject.optString("bank_card_num"));
        user.bank_name = Util.dealNullString(jsonObject.optString("bank_name"));
        // Yields false when the key is absent or holds anything other than a boolean or a
        // "true"/"false" string.
        user.isPlatformRecommendation = jsonObject.optBoolean("isPlatformRecommendation");
		return user;
	}

	/**
	 * The int, double and boolean fields are always present in the output; a string field is
	 * dropped only if it is null, since put with null removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();

		json.put("isPlatformRecommendation", this.isPlatformRecommendation);
		json.put("customer_num1", this.customer_num1);
		json.put("integral1", this.integral1);
        json.put("collect_num1", this.collect_num1);
        json.put("id", this.id);
		json.put("opneid", this.openid);
        json.put("call_waiting_time", this.call_waiting_time);
		json.put("uid", this.uid);
		json.put("sid", this.sid);
		json.put("name", this.name);
		json.put("logo", this.logo);
		json.put("gender", this.gender);
        json.put("collect_num", this.collect_num);
        json.put("baobei_num", this.baobei_num);
        json.put("daikan_num", this.daikan_num);
        json.put("chenjiao_num", this.chenjiao_num);
        json.put("yongjin_num", this.yongjin_num);
        json.put("message_num", this.message_num);
		json.put("phone", this.phone);
		json.put("customer_num", this.customer_num);
		json.put("company_id", this.company_id);
		json.put("company_name", this.company_name);
		json.put("crowdfunding_num", this.crowdfunding_num);
		json.put("referral_num", this.referral_num);
		json.put("linkage_number", this.linkage_number);
		json.put("recommend_num", this.recommend_num);
		json.put("coupon_num", this.coupon_num);
		json.put("amount", this.amount);
		json.put("integral", this.integral);
		json.put("bank_card_num", this.bank_card_num);
		json.put("bank_name", this.bank_name);
		json.put("catagory", this.catagory);
		json.put("catagory_name", this.catagory_name);
		return json;
	}
}
