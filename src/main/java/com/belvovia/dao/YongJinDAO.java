/*
 * Loads pages of YongJin records for the current user, keeps them together with a balance in
 * memory, and mirrors both to a per-user cache file. getYongJinList sends the session, a
 * pagination of PAGE_COUNT items and a type code. On success its callback resets the list for page
 * 1, appends the returned records, stores paginated and balance, writes the cache and then calls
 * OnMessageResponse. readCacheData rebuilds yongjinList and balance from that file. Both paths
 * write to the same public fields.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.YongJin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YongJinDAO extends BaseModel 
{
	/**
	 * Page size sent as pagination.count.
	 */
	public final static int PAGE_COUNT = 10;
	
	public Paginated paginated;
	
	/**
	 * Collects records across pages; only a successful page 1 response clears it.
	 */
	public ArrayList<YongJin> yongjinList = new ArrayList<YongJin>();
	/**
	 * Boxed Double that stays null until a response or a cache read sets it.
	 */
	public Double balance;
	
	public YongJinDAO(Context context) 
	{
		super(context);
		
		Session.getInstance();
		// uid is read statically right after getInstance(), so each user has a separate file; uid
		// 42 gives "yongjin42".
		cacheFileName = "yongjin" + Session.uid;
	}
	
	 
	/**
	 * page is final because the callback reads it; states is sent under the key "type".
	 */
	public void getYongJinList(final int page , int states)
	{
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() 
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				YongJinDAO.this.callback(url, jo, status);
				if (jo == null)
					return;
				try
				{  
					Status status_ = Status.fromJson(jo.optJSONObject("status")); 
					if(status_.succeed == 1)
					{
						JSONArray data = jo.optJSONArray("data");
						
						// A page 1 response replaces the list, and later pages append to it: page
						// 2 adds up to 10 more records after the first 10.
						if(page == 1)
						{
							yongjinList.clear();
						}
						if(data != null && data.length() > 0)
						{
							for(int i = 0; i < data.length(); i++)
							{
								YongJin yongjin = YongJin.fromJson(data.getJSONObject(i));
								yongjinList.add(yongjin);
							}
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						// If "balance" is absent or not numeric, it becomes 0.
						balance = jo.optDouble("balance" , 0);
						// The cache is written before OnMessageResponse, so it holds every page
						// collected so far and not only this page.
						writeCacheData();
						OnMessageResponse(url, jo, status);
					}
				} 
				catch (JSONException e)
				{
					// If a record fails to parse, the records added before it stay in the list,
					// while paginated, balance and the cache are left as they were.
					e.printStackTrace();
				}
			}
		};

		 
		Session session = Session.getInstance();
		
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		
		JSONObject json = new JSONObject(); 
		Map<String, String> params = new HashMap<String, String>();
		try 
		{
			json.put("session", session.toJson());
			json.put("pagination", pagination.toJson());
			json.put("type", states);
		} 
		catch (JSONException e) 
		{ 
		}
		params.put("json", json.toString());

		cb.url("/rs/baobei/yongjin").type(JSONObject.class).params(params).method(1);
		MyProgressDialog mProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mProgressDialog.mDialog).ajax(cb);
	}
	
	//CACHE STUFF
	private String cacheFileName;
	
	/**
	 * Writes "balance=<formatted balance>|<JSON array of records>". Any exception, including one
	 * from formatting a null balance, is printed and the file is not written.
	 */
	public void writeCacheData()
	{
		try
		{
			JSONArray array = new JSONArray();
			for(int i = 0; i < yongjinList.size(); i++)
			{
				array.put(yongjinList.get(i).toJson());
			}
			String cacheText = "balance=" + Util.decimalFormat.format(balance) + "|" + array.toString();
			CacheUtil cacheUtil = CacheUtil.getInstance(mContext);
			cacheUtil.writeCacheData(cacheText, cacheFileName);			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only if the file was read, parsed, and held at least one record. An empty array
	 * leaves the list unchanged, but balance has already been overwritten.
	 */
	public boolean readCacheData()
	{
		boolean hasData = false;
		try
		{
			CacheUtil cacheUtil = CacheUtil.getInstance(mContext);
			String cacheData = cacheUtil.readCacheData(cacheFileName);
			
			if(cacheData != null)
			{
				// format: "balance=<value>|<json array>"
				int index1 = cacheData.indexOf("|");
				// The text between the "balance=" prefix and the first "|" is parsed. A malformed
				// number throws, is caught, and the method returns false.
				balance = Double.parseDouble(cacheData.substring("balance=".length() , index1));
				// Everything after the first "|" is the JSON array, so a "|" inside record text
				// does not break the split.
				String jsonarray = cacheData.substring(index1 + 1);
				JSONArray array = new JSONArray(jsonarray);
				if(array.length() > 0)
				{
					yongjinList.clear();
					for(int i = 0; i < array.length(); i++)
					{
						YongJin yongjin = YongJin.fromJson(array.getJSONObject(i));
						yongjinList.add(yongjin);
					}
					hasData = true;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return hasData;
	}
}
