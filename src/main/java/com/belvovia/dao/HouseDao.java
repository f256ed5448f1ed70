/*
 * Loads house-purchase region data for an area and keeps it in public fields for callers notified
 * through OnMessageResponse. Every request body carries a session chosen by the "logininfor"
 * preference plus the areaId, and the list methods add a first page of up to 500 entries, all sent
 * under the form key "json" with a wait dialog. housemain parses one Regions object from the index
 * endpoint. getcheckregionlist and getcheckregionlist2 call the same areaIndex endpoint but fill
 * separate lists and report under different url strings, so both can be in use at once.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.Pagination;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  HouseDao extends BaseModel
{	
	/**
	 * Set by housemain on success from the "data" object.
	 */
	public Regions regions;
	
	public List<Regions> regionsList = new ArrayList<Regions>();
	
	/**
	 * Filled only by getcheckregionlist2, independent of regionsList.
	 */
	public List<Regions> regionsList2 = new ArrayList<Regions>();
	
	public HouseDao(Context context)
	{
		super(context);
	}
	
	/**
	 * Posts the session and areaId to the index endpoint and replaces regions with the parsed
	 * result.
	 */
	public void housemain(final String areaId)
	{
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				// Runs before the null check, so inherited handling happens even for an empty
				// response.
				HouseDao.this.callback(url, jo, status);
				if (jo == null)
				{
					return;
				}
				try
				{
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					if (stat.succeed == 1)
					{
						regions = Regions.fromJson(jo.optJSONObject("data"));
						
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
		
		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
			// The int defaults to 1, so only a stored 0 sends the ManagerSession; any other value,
			// or none, sends the regular Session.
			int index = sharedPreferences.getInt("logininfor", 1);
			if (index == 0)
			{
				object.put("session", ManagerSession.getInstance().toJson());
			}
			else
			{
				object.put("session", Session.getInstance().toJson());
			}
			// Any JSONException here is swallowed, and the body keeps whatever keys were added
			// before it.
			object.put("areaId", areaId);
		}
		catch (JSONException e)
		{
		}
		params.put("json", object.toString());
		String url = "/rs/purchaseHouse/index";
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
		
	}
	
	/**
	 * Same request as getcheckregionlist, but results go to regionsList2 and the report url
	 * differs.
	 */
	public void getcheckregionlist2(final String areaId)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HouseDao.this.callback(url, jo, status);
				if(jo == null){ return;}
				try { Status stat = Status.fromJson(jo.optJSONObject("status"));
				if(stat.succeed == 1){
					// Cleared on each success before parsing, so an empty or missing "data" array
					// leaves it empty.
					regionsList2.clear();
					JSONArray array = jo.optJSONArray("data");
					if(array!=null && array.length()>0){
						Regions regions = null;
						for (int i = 0; i < array.length(); i++) {
							regions = Regions.fromJson(array.getJSONObject(i));
							regionsList2.add(regions);
						}
					}
					// Appends "2" to the url, so listeners can tell this response from
					// getcheckregionlist's, which hits the same endpoint.
					OnMessageResponse(url+2, jo, status);
				}} catch (JSONException e) { e.printStackTrace(); }
			}
		};
		
		Pagination pagination = new Pagination();
		// Asks for page 1 with up to 500 entries, so a single request fetches only the first 500
		// regions.
		pagination.count = 500;
		pagination.page = 1;
		
		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
			int index = sharedPreferences.getInt("logininfor", 1);
			if (index == 0)
			{
				object.put("session", ManagerSession.getInstance().toJson());
			}
			else
			{
				object.put("session", Session.getInstance().toJson());
			}
			object.put("areaId", areaId);
			object.put("pagination", pagination.toJson());
		}
		catch (JSONException e)
		{
		}
		params.put("json", object.toString());
		String url = "/rs/purchaseHouse/areaIndex";
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * Fetches the first page of up to 500 regions for the area into regionsList, reporting under
	 * the plain endpoint url.
	 */
	public void getcheckregionlist(final String areaId)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HouseDao.this.callback(url, jo, status);
				if(jo == null){ return;}
				try { Status stat = Status.fromJson(jo.optJSONObject("status"));
				if(stat.succeed == 1){
					// A non-success status skips this, so the previous list survives a failed
					// request.
					regionsList.clear();
					JSONArray array = jo.optJSONArray("data");
					if(array!=null && array.length()>0){
						Regions regions = null;
						for (int i = 0; i < array.length(); i++) {
							regions = Regions.fromJson(array.getJSONObject(i));
							regionsList.add(regions);
						}
					}
					// A JSONException during the loop skips this call and leaves regionsList
					// partly filled.
					OnMessageResponse(url, jo, status);
				}} catch (JSONException e) { e.printStackTrace(); }
			}
		};
		
		Pagination pagination = new Pagination();
		pagination.count = 500;
		pagination.page = 1;
		
		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
			int index = sharedPreferences.getInt("logininfor", 1);
			if (index == 0)
			{
				object.put("session", ManagerSession.getInstance().toJson());
			}
			else
			{
				object.put("session", Session.getInstance().toJson());
			}
			object.put("areaId", areaId);
			object.put("pagination", pagination.toJson());
		}
		catch (JSONException e)
		{
		}
		params.put("json", object.toString());
		String url = "/rs/purchaseHouse/areaIndex";
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
}
