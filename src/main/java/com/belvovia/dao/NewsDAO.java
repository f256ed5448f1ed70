/*
 * Loads the news list for one realty page by page, and one news item's content by id. Both
 * requests POST a single form field named json that holds a JSON body. After a successful status,
 * getNewsList's callback rebuilds or extends newsList, sets paginated, and writes the whole list
 * to a cache file keyed by the realty id; readCacheData restores newsList from that file.
 * getNewsInfoById stores the returned data string in newsContext. Each callback calls
 * OnMessageResponse only when succeed == 1.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.model.News;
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

public class NewsDAO extends BaseModel{
	public ArrayList<News> newsList = new ArrayList<News>();
	public Paginated paginated;
	/**
	 * Stays empty until a getNewsInfoById call succeeds, then holds that response's data text.
	 */
	public String newsContext = "";
	private String cacheFileName;
	public static final int PAGE_COUNT = 10;

	public NewsDAO(Context context) {
		super(context);
		// Base name only: the cache files are named "realty_news_" plus the realty id, so each
		// realty's list is kept apart.
		cacheFileName = "realty_news";
	}

	public void getNewsList(final int page, final String realty_id) {
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
						 NewsDAO.this.callback(url, jo, status);
							if(jo == null){
								return;
							}
							try {
								Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
								if(resultStatus.succeed == 1){
									
									JSONArray array = jo.optJSONArray("data");
									// Page 1 starts a fresh list; any other page number appends to
									// whatever newsList already holds.
									if(page == 1) newsList.clear();
									if(array != null && array.length() > 0){
										for(int i=0;i<array.length();i++){
											// getJSONObject throws if an element is not an object.
											// The catch below then keeps the items already added,
											// skips paginated, the cache write and the
											// notification.
											News item = News.fromJson(array.getJSONObject(i));
											newsList.add(item);
										}
									}
									paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
									// realty_id is the final parameter captured by the callback,
									// so the cache is written under the id this request was made
									// for.
									writeCacheData(realty_id);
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
		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		// A JSONException from any put is swallowed, and the body is sent with whatever keys were
		// added before it.
		try {
			
			object.put("session", session.toJson());
			object.put("realty_id", realty_id);
			// pagination carries PAGE_COUNT (10) as count and the requested page number.
			object.put("pagination", pagination.toJson());
			
		} catch (JSONException e) {
		}
		params.put("json", object.toString());
		// 1 = POST
		cb.url("/rs/realty/getNewsList").type(JSONObject.class).params(params).method(1);
		
		
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
	
	public void getNewsInfoById(final String id) {
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
						 NewsDAO.this.callback(url, jo, status);
							if(jo == null){
								return;
							}
							try {
								Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
								if(resultStatus.succeed == 1){
									
									// optString returns "" when data is missing and converts a
									// non-string value to its text form.
									newsContext = jo.optString("data");
									OnMessageResponse(url, jo, status);
								}
								} catch (JSONException e) {
								e.printStackTrace();
							}
			}
		};
		
		JSONObject object = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			
			object.put("id", id);
			
		} catch (JSONException e) {
		}
		params.put("json", object.toString());
		// 1 = POST
		cb.url("/rs/realty/getNews").type(JSONObject.class).params(params).method(1);
		
		
		
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}

	/**
	 * Each News is turned into JSON with toJson; an empty newsList writes "[]". Any failure is
	 * only printed, and the previous file is left as CacheUtil handles it.
	 */
	public void writeCacheData(String realty_id) {
		try {
			String string = "";
			JSONArray array = new JSONArray();
	        for(int i=0; i<newsList.size(); i++) {
	        	array.put(newsList.get(i).toJson());
	        }
	        string = array.toString();
			
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(string, cacheFileName+"_"+realty_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when the cached array has at least one element, and only then is newsList
	 * replaced. A missing file or an empty array leaves newsList untouched. A bad element partway
	 * through leaves newsList cleared and partly refilled, and returns false.
	 */
	public boolean readCacheData(String realty_id) {
		boolean returnValue = false;
		
		try {
			CacheUtil.getInstance(mContext);
			String string = CacheUtil.readCacheData(cacheFileName+"_"+realty_id);
			
			if (string != null) {
				
				JSONArray responseArray = new JSONArray(string);
				
				if(responseArray.length() > 0) {
					
					newsList.clear();
					
					for(int i=0; i<responseArray.length(); i++) {
						News item = News.fromJson(responseArray.getJSONObject(i));
						newsList.add(item);
					}
					
					returnValue = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return returnValue;
    }
	
	
}
