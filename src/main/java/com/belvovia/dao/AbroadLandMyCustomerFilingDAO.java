/*
 * Fetches the current user's overseas customer filings into one shared list,
 * abroadLandMyCustomerFilings, which two paged queries and one unpaged end-of-service query all
 * replace or extend. Each method sends the session and its query keys as a single "json" form
 * parameter with a progress dialog. Its callback passes the reply to BaseModel first and returns
 * on a null body. On status.succeed of 1 it refills the list, sets paginated, writes the cache and
 * only then calls OnMessageResponse. Because every query writes the same cache key, the cache
 * reflects whichever query succeeded last.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.model.Filter;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbroadLandMyCustomerFilingDAO extends BaseModel{

	/**
	 * Paging info from the top-level "paginated" object of the latest successful reply.
	 */
	public Paginated paginated;
	
	/**
	 * Shared by all three queries: the paged ones append beyond page 1, and getAbroadLandMySure
	 * always replaces it.
	 */
	public List<AbroadLandMyCustomerFiling> abroadLandMyCustomerFilings = new ArrayList<AbroadLandMyCustomerFiling>();
	
	/**
	 * Sent as pagination.count with every query here; AbroadLandDAO uses 20.
	 */
	public static final int PAGE_COUNT = 10;
	
	public AbroadLandMyCustomerFilingDAO(Context context) {
		super(context);
	}
	
	/**
	 * 获取我的海外客户报备列表
	 * @param page
	 * @param filter
	 * @param status
	 * @param assignStatus
	 */
	public void getAbroadLandMyCustomerFilingLists(final int page, Filter filter, String status, String assignStatus)
	{
		// Inside this callback, status names the AjaxStatus argument and hides the method's String
		// status parameter, which only the request body uses.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				AbroadLandMyCustomerFilingDAO.this.callback(url, jo, status);
				if (null == jo)
				{
					return;
				}
				
				try
				{
                    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					
					if (resultStatus.succeed == 1)
					{
						JSONArray jaData = jo.optJSONArray("data");
					    // Page 1 resets the list and later pages append, so asking for the same
					    // page twice duplicates its rows in both the list and the cache.
					    if (page == 1)
						{
							abroadLandMyCustomerFilings.clear();
						}
						
						if(jaData!=null && jaData.length()>0){
							List<AbroadLandMyCustomerFiling> values = new Gson().fromJson(jaData.toString(),  new TypeToken<List<AbroadLandMyCustomerFiling>>(){}.getType());
							abroadLandMyCustomerFilings.addAll(values);
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));

						writeCacheData();
						
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			if(filter!=null){
				jo.put("keyword", filter.keywords);
			}
			jo.put("status", status);
			jo.put("assignStatus", assignStatus);
		}
		catch (JSONException e)
		{
		}

		params.put("json", jo.toString());
		
		callback.url("/rs/abroad_customer_filing/myAbroadCustomerFiling").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
	
	/**
	 * 获取我的海外客户报备列表
	 * @param page
	 * @param filter
	 * @param statusId
	 * @param assignStatus
	 * @param searchType
	 */
	public void getAbroadLandMyCustomerFilingList(final int page, Filter filter, long statusId, String assignStatus, final int searchType)
	{
		// Same endpoint, list and cache key as the method above, but it sends a numeric status id
		// and adds searchType to the request.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				AbroadLandMyCustomerFilingDAO.this.callback(url, jo, status);
				if (null == jo)
				{
					return;
				}
				
				try
				{
				    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					
					if (resultStatus.succeed == 1)
					{
						JSONArray jaData = jo.optJSONArray("data");
					    if (page == 1){
					    	abroadLandMyCustomerFilings.clear();
				        }
						
						if(jaData!=null && jaData.length()>0){
							List<AbroadLandMyCustomerFiling> values = new Gson().fromJson(jaData.toString(),  new TypeToken<List<AbroadLandMyCustomerFiling>>(){}.getType());
							abroadLandMyCustomerFilings.addAll(values);
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
						writeCacheData();
						
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			if(filter!=null){
				jo.put("keyword", filter.keywords);
			}
			// searchType only shapes the request; the callback does not read it.
			jo.put("searchType", searchType);
			jo.put("status", statusId);
			jo.put("assignStatus", assignStatus);
		}
		catch (JSONException e)
		{
		}

		params.put("json", jo.toString());
		
		callback.url("/rs/abroad_customer_filing/myAbroadCustomerFiling").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
	
	/**
	 * 结束服务列表
	 */
	public void getAbroadLandMySure(String status)
	{
		// The callback's status argument is the AjaxStatus, not the String parameter of this
		// method.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				AbroadLandMyCustomerFilingDAO.this.callback(url, jo, status);
				if (null == jo)
				{
					return;
				}
				
				try
				{
                    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					
					if (resultStatus.succeed == 1)
					{
						// This handler clears the list first, so each call replaces whatever
						// earlier calls left.
						JSONArray jaData = jo.optJSONArray("data");
						abroadLandMyCustomerFilings.clear();
						
						if(jaData!=null && jaData.length()>0){
							List<AbroadLandMyCustomerFiling> values = new Gson().fromJson(jaData.toString(),  new TypeToken<List<AbroadLandMyCustomerFiling>>(){}.getType());
							abroadLandMyCustomerFilings.addAll(values);
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
						writeCacheData();
						
						OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		
		Pagination pagination = new Pagination();
		// Only count is set on this pagination; page is never assigned here.
		pagination.count = PAGE_COUNT;

		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
		}
		catch (JSONException e)
		{
		}

		params.put("json", jo.toString());
		
		// Same path that AbroadLandDAO.endSure posts to, here with only session and pagination in
		// the body.
		callback.url("/rs/abroad_customer_filing/endServiceAbroadCustomerFiling").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}
	
	/**
	 * Serialises the shared list under "abroadLandMyCustomerFilings_" plus Session.uid; exceptions
	 * are printed and swallowed, so a cache failure never blocks the notify step in the callbacks.
	 */
	public void writeCacheData()
	{
		try
		{
			Gson gson = new Gson();
			String str = gson.toJson(abroadLandMyCustomerFilings);
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			CacheUtil.writeCacheData(str,"abroadLandMyCustomerFilings_"+Session.uid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when a cached entry parses to a non-empty list; a missing entry leaves the
	 * current list unchanged, and an entry that parses to an empty array clears it and returns
	 * false.
	 */
	public boolean readCacheData()
	{
		boolean result = false;
		try
		{
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			String temp = CacheUtil.readCacheData("abroadLandMyCustomerFilings_"+Session.uid);
			if (null != temp)
			{
				abroadLandMyCustomerFilings.clear();
				List<AbroadLandMyCustomerFiling> values = new Gson().fromJson(temp,  new TypeToken<List<AbroadLandMyCustomerFiling>>(){}.getType());
				abroadLandMyCustomerFilings.addAll(values);
				if(abroadLandMyCustomerFilings.size()>0){
					result = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
}
