/*
 * Loads, marks and caches DevelopersSMS messages, and sends two other requests, through form POSTs
 * whose single "json" field carries the payload. Each request method builds a BeeCallback that
 * first passes the raw result to BaseModel.callback. Only when the returned status has succeed ==
 * 1 does the callback update local state and call OnMessageResponse. getSMSList splits its results
 * between two lists by msgStatus. writeCacheData and readCacheData persist only SMSList, under a
 * name built from the Session uid at construction.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.DevelopersSMS;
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

public class DevelopersDAO extends BaseModel {

	/**
	 * Holds messages fetched with any msgStatus other than 0, and is the only list written to and
	 * read from the cache.
	 */
	public ArrayList<DevelopersSMS> SMSList;
	/**
	 * Holds messages fetched with msgStatus 0; it is never cached.
	 */
	public ArrayList<DevelopersSMS> undisposedSMS;
	public Paginated paginated;

	private String cacheFileName;

	public static final int PAGE_COUNT = 10;

	public DevelopersDAO(Context context) {
		super(context);

		SMSList = new ArrayList<DevelopersSMS>();
		undisposedSMS = new ArrayList<DevelopersSMS>();
		Session session = Session.getInstance();
		cacheFileName = "Developers" + session.uid;
	}

	/**
	 * count sets the page size, so PAGE_COUNT plays no part here. msgStatus 0 fills undisposedSMS
	 * and any other value fills SMSList; 3 also drops the status filter from the request.
	 */
	public void getSMSList(final int page, int count, final long msgStatus,
			String content) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DevelopersDAO.this.callback(url, jo, status);
				if (null == jo)
					return;
				Status rstatus = null;
				try {
					rstatus = Status.fromJson(jo.optJSONObject("status"));
					if (rstatus.succeed == 1) {
						JSONArray jarray = jo.optJSONArray("data");

						// Page 1 clears only the list this msgStatus feeds, so loading page 1 for
						// status 0 leaves SMSList intact.
						if (page == 1 && msgStatus == 0) {
							undisposedSMS.clear();
						}else if (page == 1 && msgStatus!= 0) {
							SMSList.clear();
						}
						if (null != jarray && jarray.length() > 0) {
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jobj = jarray.getJSONObject(i);
								DevelopersSMS developersSMS = DevelopersSMS
										.fromJson(jobj);
								if(msgStatus==0){
									undisposedSMS.add(developersSMS);
								}else{
									SMSList.add(developersSMS);
								}
							}
						}
						paginated = Paginated.fromJson(jo
								.optJSONObject("paginated"));
						// SMSList is written even when this response went to undisposedSMS, so the
						// cache keeps SMSList's current content.
						writeCacheData();
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// The request session comes from ManagerSession, while the cache name was built from
		// Session.
		ManagerSession session = ManagerSession.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = count;
		pagination.page = page;
		JSONObject jb = new JSONObject();
		Map<String, String> maps = new HashMap<String, String>();
		try {
			jb.put("session", session.toJson());
			jb.put("pagination", pagination.toJson());
			if (msgStatus != 3) {
				jb.put("status", msgStatus);
			}
			// A null content is left out, but an empty string is sent as it is.
			if (content != null) {
				jb.put("content", content);
			}
		} catch (JSONException e) {
		}
		maps.put("json", jb.toString());
		cb.url("/rs/developerMsg/list").type(JSONObject.class)
				.params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	public void onceDone(List<String> ids) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DevelopersDAO.this.callback(url, jo, status);
				if (null == jo)
					return;
				Status rstatus = null;
				try {
					rstatus = Status.fromJson(jo.optJSONObject("status"));
					if (rstatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		JSONObject jb = new JSONObject();
		Map<String, String> maps = new HashMap<String, String>();
		StringBuilder idBuilder=new StringBuilder();
		// Ids are pasted in without quotes, so each must already be a valid JSON value: ids "5"
		// and "7" give {"ids":[5,7]}, and an empty list gives {"ids":[]}. No session goes with
		// this payload.
		idBuilder.append("{\"ids\":[");
		for(int i=0;i<ids.size();i++){
			if(i==ids.size()-1){
				idBuilder.append(ids.get(i));
			}else{
				idBuilder.append(ids.get(i));
				idBuilder.append(",");
			}
		}
		idBuilder.append("]}");
		
		maps.put("json", idBuilder.toString());
		cb.url("/rs/developerMsg/dealMsg").type(JSONObject.class)
				.params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * 添加收藏
	 */
	public void addCollectById(String baobeiId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DevelopersDAO.this.callback(url, jo, status);
				if (null == jo)
					return;
				Status rstatus = null;
				try {
					rstatus = Status.fromJson(jo.optJSONObject("status"));
					if (rstatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		Session session = Session.getInstance();
		JSONObject jb = new JSONObject();
		Map<String, String> maps = new HashMap<String, String>();
		try {
			jb.put("session", session.toJson());
			jb.put("realty_id", baobeiId);
		} catch (JSONException e) {
		}
		maps.put("json", jb.toString());

		cb.url("/rs/realty/addFavorites").type(JSONObject.class)
				.params(maps).method(1);

		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	public void writeCacheData() {
		try {
			JSONArray jarr = new JSONArray();
			for (int i = 0; i < SMSList.size(); i++) {
				jarr.put(SMSList.get(i).toJson());
			}
			String json = jarr.toString();
			CacheUtil cu = CacheUtil.getInstance(mContext);
			cu.writeCacheData(json, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only if the cache holds a non-empty array that parses; an empty array keeps
	 * SMSList unchanged, while a parse error partway leaves it partly refilled.
	 */
	public boolean readCacheData() {
		boolean result = false;
		try {
			CacheUtil cu = CacheUtil.getInstance(mContext);
			String cacheInfo = cu.readCacheData(cacheFileName);
			if (cacheInfo != null) {
				JSONArray jo = new JSONArray(cacheInfo);
				if (jo.length() > 0) {
					SMSList.clear();
					for (int i = 0; i < jo.length(); i++) {
						JSONObject jobj = jo.getJSONObject(i);
						DevelopersSMS developersSMS = DevelopersSMS
								.fromJson(jobj);
						SMSList.add(developersSMS);
					}
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return result;
	}

	/**
	 * 查询点位和消耗情况
	 */
	public void dianweiInfor() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DevelopersDAO.this.callback(url, jo, status);
				if (null == jo)
					return;
				Status rstatus = null;
				try {
					rstatus = Status.fromJson(jo.optJSONObject("status"));
					if (rstatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		Session.getInstance();
		JSONObject jb = new JSONObject();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("json", jb.toString());

		cb.url("/rs/msg/productPoint").type(JSONObject.class).params(maps)
				.method(1);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
