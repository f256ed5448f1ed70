/*
 * Page request model: toJson writes count and page as JSON for request bodies, and fromJson reads
 * them back, returning null for null input and 0 for any missing key.
 */
package com.telsavan.manager.dao;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerPagination extends Model {
	public int count;
	public int page;
	
	public static ManagerPagination fromJson(JSONObject jo) throws JSONException {
		if (jo == null)
			return null;
		ManagerPagination pagination = new ManagerPagination();
		
		pagination.count = jo.optInt("count");
		pagination.page = jo.optInt("page");
		
		return pagination;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		
		jo.put("count", count);
		jo.put("page", page);
		
		return jo;
	}
	
}
