/*
 * Holds one redemption record read from JSON, and writes it back with toJson under the same key
 * names.
 */
package com.belvovia.model.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class Duihuan {

	public String id;
	public String image;
	public String title;
	public String num;
	public int integral;
	public String createDate;
	public String status;
	public String address;//地址
    public String company;
    public String sn;
	public String type;

	public static Duihuan fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		Duihuan output = new Duihuan();
		output.id = object.optString("id");
		output.image = object.optString("image");
		output.title = object.optString("title");
		output.num = object.optString("num"); 
		// integral is the only numeric field. optInt gives 0 when it is absent or not a number,
		// while the other fields become empty strings.
		output.integral = object.optInt("integral");
		output.createDate = object.optString("createDate");
		output.status = object.optString("status");
		output.address = object.optString("address");
		output.company = object.optString("company");
		output.sn = object.optString("sn");
		output.type= object.optString("type");
		return output;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("image", image);
		json.put("title", title);
		json.put("num", num);
		// integral is written as a number, so a record parsed with no integral goes out as 0
		// rather than leaving the key out.
		json.put("integral", integral);
		json.put("createDate", createDate);
		json.put("status", status);
		json.put("address", address);
		json.put("company", company);
		json.put("sn", sn);
		return json;
	}
	
}
