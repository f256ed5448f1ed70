/*
 * Manages the user's favorites, held as Collect items, through the realty endpoints, and also
 * issues a separate product point request. Each request goes out as the json parameter with a
 * progress dialog, and a reply with succeed == 1 is passed to OnMessageResponse. getCollectList
 * merges pages into collectList and writes the merged list to a cache file named after the user,
 * which readCacheData can load back. Add and delete calls notify listeners but leave collectList
 * unchanged.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.model.Collect;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSDAO extends BaseModel {
	
	/**
	 * Page size sent as pagination.count by getCollectList.
	 */
	public static final int PAGE_COUNT = 10;

	public Paginated paginated;
	public ArrayList<Collect> collectList = new ArrayList<Collect>();
	/**
	 * Built once in the constructor from the session uid; for example, uid 15 gives collect15. It
	 * is not recomputed if the session changes later.
	 */
	private String cacheFileName;
	
	public SMSDAO(Context context) {
		super(context);
		Session session = Session.getInstance();
		cacheFileName = "collect" + session.uid;
	}
	
	public void getCollectList(final int page) {
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SMSDAO.this.callback(url, jo, status);
				if(jo == null)
					return;
				try {
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					if (stat.succeed == 1) {
						JSONArray data = jo.optJSONArray("data");
						// Page 1 clears collectList first and later pages append, so repeated
						// refreshes do not duplicate items.
						if(page == 1)
							collectList.clear();
						if (data != null && data.length() > 0) 
						{
							for (int i = 0; i < data.length(); i++) {
								// Items are parsed one at a time with Collect.fromJson. A
								// malformed element throws JSONException and stops the loop, which
								// keeps the items already added but skips paginated, the cache
								// write and the notification.
								Collect collect = Collect.fromJson(data.getJSONObject(i));
								collectList.add(collect);
							}
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						// The merged list is cached, not only this page.
						writeCacheData();
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		
		cb.url("/rs/realty/getFavoritesList").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * Removes a favorite on the server by realty_id. collectList is not changed locally; only
	 * success is signalled.
	 */
	public void deleteCollectById(String realty_id) {
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SMSDAO.this.callback(url, jo, status);
				if(jo == null)
					return;
				try {
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					if (stat.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("realty_id", realty_id);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		
		cb.url("/rs/realty/delFavorites").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	/**
	 * Adds a favorite by realty_id. Like the delete call, it only notifies on success and leaves
	 * collectList as it is.
	 */
	public void addCollectById(String realty_id) {		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SMSDAO.this.callback(url, jo, status);
				if(jo == null)
					return;
				try {
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					if (stat.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("realty_id", realty_id);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		
		cb.url("/rs/realty/addFavorites").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	
	/**
	 * Stores collectList as a JSON array built from each item's toJson, under cacheFileName. Any
	 * exception is only printed.
	 */
	public void writeCacheData()
	{
		try{
			JSONArray array = new JSONArray();
			for (int i = 0; i < collectList.size(); i++) {
				array.put(collectList.get(i).toJson());
			}
			String cache = array.toString();
			
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(cache, cacheFileName);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public boolean readCacheData()
	{
		boolean ret = false;
		try{
			CacheUtil.getInstance(mContext);
			String cache = CacheUtil.readCacheData(cacheFileName);
			
			// An empty cached array leaves collectList untouched, because the list is cleared only
			// when there is something to load. A parse failure partway through keeps the items
			// already added and returns false.
			if( cache != null)
			{
				JSONArray array = new JSONArray(cache);
				if(array.length() > 0)
				{
					collectList.clear();
					for (int i = 0; i < array.length(); i++) {
						Collect collect = Collect.fromJson(array.getJSONObject(i));
						collectList.add(collect);
					}
					ret = true;
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		return ret;
	}
	
	/**
	 * 点位信息
	 */
	public void dianweiInfor() {
		// Requests product point information with an empty JSON body that carries no session. Only
		// success is signalled, and nothing from the reply is stored in a field.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				SMSDAO.this.callback(url, jo, status);
				if(jo == null)
					return;
				try {
					Status stat = Status.fromJson(jo.optJSONObject("status"));
					if (stat.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("json", jo.toString());
		
		cb.url("/rs/msg/productPoint").type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
}
