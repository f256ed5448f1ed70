/*
 * Parses one entry of the abroadDynatown array from JSON, including its nested case list and,
 * through Gson, its product list. OverSeasMain builds its abroadDynatown list from these.
 */
package com.belvovia.model.overseas;

import com.google.gson.Gson;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.AbroadlendAdList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverseasUser {
	public String qcode;
	public String id;
	public List<Case> caseList = new ArrayList<Case>();
	public int statu;
	public String name;
	public String mark;
	public String professional;
	public String introduce;
	public String e_name;
	public List<AbroadLandRealty> realtyAbroad = new ArrayList<AbroadLandRealty>();
	public String image;
	public double cost;

	/**
	 * Scalar fields use opt readers: absent strings become empty, statu becomes 0 and cost becomes
	 * NaN. Check cost with Double.isNaN before using it in arithmetic.
	 */
	public static OverseasUser formJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		OverseasUser output = new OverseasUser();
		output.qcode = object.optString("qcode");
		output.cost=object.optDouble("cost");
		output.id = object.optString("id");
		output.name = object.optString("name");
		// e_name is read from the "englishName" key.
		output.e_name=object.optString("englishName");
		output.mark = object.optString("mark");
		output.professional = object.optString("professional");
		output.introduce = object.optString("introduce");
		output.image = object.optString("image");
		output.statu = object.optInt("statu");
		// Each item of abroadDynatownCaseMobiles becomes a Case in caseList; an item that is not
		// an object throws JSONException.
		JSONArray mobiles = object.optJSONArray("abroadDynatownCaseMobiles");
		if (mobiles != null && mobiles.length() > 0) {
			for (int i = 0; i < mobiles.length(); ++i) {
				Case input = Case.fromJson(mobiles.getJSONObject(i));
				output.caseList.add(input);
			}
		}

		JSONArray realtyAbroad = object.optJSONArray("abroadDynatownProducts");
		if(realtyAbroad != null && realtyAbroad.length()>0){
			// The whole entry, not just the array, is re-serialized and read by Gson as an
			// AbroadlendAdList. Its abroadDynatownProducts list is appended to realtyAbroad.
			AbroadlendAdList abroadlendAdListResponse=new Gson().fromJson(object.toString(),AbroadlendAdList.class);
			output.realtyAbroad.addAll(abroadlendAdListResponse.getAbroadDynatownProducts());		
		}
		
		
		
		return output;
	}
}
