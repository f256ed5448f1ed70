/*
 * Builds the overseas home page model from one JSON response. Each known array key is walked, and
 * each of its items is parsed with the matching model's fromJson into a list field. A missing
 * array leaves its list empty rather than null, because every list is created with the object.
 * realtyAbroad is the exception: when that array has items, the whole object is re-serialized and
 * handed to Gson. Any array element that is not an object makes getJSONObject throw JSONException,
 * which aborts the whole parse.
 */
package com.belvovia.model.overseas;

import com.google.gson.Gson;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.AbroadlendAdList;
import com.belvovia.model.trip.Trip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSeasMain {
	public List<OverSeaNew> adList = new ArrayList<OverSeaNew>();
	public List<Country> abroadProductcategory = new ArrayList<Country>();
	public List<OverSeaNew> abroadArticleInfo = new ArrayList<OverSeaNew>();
	public List<OverSeaNew> abroadSubject = new ArrayList<OverSeaNew>();
	public List<OverseasUser> abroadDynatown = new ArrayList<OverseasUser>();
	public List<AbroadLandRealty> realtyAbroad = new ArrayList<AbroadLandRealty>();
	public List<Trip> lookhouse = new ArrayList<Trip>();
	
	public static OverSeasMain fromJson(JSONObject object) throws JSONException {
		if (object == null) {
			return null;
		}

		OverSeasMain output = new OverSeasMain();
		// optJSONArray gives null when the key is absent or not an array, so the null check skips
		// that section.
		JSONArray objects = object.optJSONArray("adList");
		if (objects != null) {
			for (int i = 0; i < objects.length(); ++i) {
				
				OverSeaNew input = OverSeaNew.fromJson(objects.getJSONObject(i));
				output.adList.add(input);
			}
		}
		
		JSONArray product= object.optJSONArray("abroadProductcategory");
		if(product!=null) {
			for(int i=0;i<product.length();i++) {
				Country country=Country.fromJson(product.getJSONObject(i));
				output.abroadProductcategory.add(country);
			}
		}
		
		JSONArray subject= object.optJSONArray("abroadSubject");
		if(subject!=null) {
			for(int i=0;i<subject.length();i++) {
				OverSeaNew overSeaNew=OverSeaNew.fromJson(subject.getJSONObject(i));
		        output.abroadSubject.add(overSeaNew);
			}
		}
		
		JSONArray info= object.optJSONArray("abroadArticleInfo");
		if(info!=null) {
			for(int i=0;i<info.length();i++) {
				OverSeaNew overSeaNew=OverSeaNew.fromJson(info.getJSONObject(i));
		        output.abroadArticleInfo.add(overSeaNew);
			}
		}
		
		JSONArray dynatown= object.optJSONArray("abroadDynatown");
		if(dynatown!=null) {
			for(int i=0;i<dynatown.length();i++) {
				// Each entry goes through OverseasUser.formJson, which may run its own Gson pass
				// over that entry's products.
				OverseasUser country=OverseasUser.formJson(dynatown.getJSONObject(i));
				 output.abroadDynatown.add(country);
			}
		}
		
		// 海外楼盘列表整体交给 Gson 解析
		JSONArray realtyAbroad = object.optJSONArray("realtyAbroad");
		if(realtyAbroad != null && realtyAbroad.length()>0){
			// Gson reads the full response text, not just this array, as an AbroadlendAdList. Only
			// its getRealtyAbroad list is kept and appended.
			AbroadlendAdList abroadlendAdListResponse=new Gson().fromJson(object.toString(),AbroadlendAdList.class);
			 output.realtyAbroad.addAll(abroadlendAdListResponse.getRealtyAbroad());	
		}
		
		// Trips are read from the "tripList" key but stored in the lookhouse field.
		JSONArray lookhouses = object.optJSONArray("tripList");
		if (lookhouses != null) {
			for (int i = 0; i < lookhouses.length(); ++i) {
				
				Trip input = Trip.fromJson(lookhouses.getJSONObject(i));
				output.lookhouse.add(input);
			}
		}
		
		return output;
	}
}
