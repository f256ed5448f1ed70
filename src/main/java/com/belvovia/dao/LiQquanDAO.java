/*
 * Fetches coupon lists page by page and keeps one public list per type, with type 0 split further
 * by status. It mirrors the accumulated list to a per-user cache keyed by type. On a successful
 * reply the callback updates couponCount, fills the matching list, replaces paginated, writes the
 * cache, then calls OnMessageResponse, so listeners see the updated fields. readCacheData loads a
 * cached list back, always into liquanlist whatever the type.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.model.LiQuan;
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

public class LiQquanDAO extends BaseModel {
	/**
	 * Page size sent in every getLiQuanList request.
	 */
	public static final int PAGE_COUNT = 10;
	/**
	 * Which list a reply fills: type 3 fills liquanlist, type 2 liquanlist1, type 1 liquanlist2
	 * and type 4 liquanlist5. Type 0 fills liquanlist3 for status 2 or liquanlist4 for status 3.
	 */
	public List<LiQuan> liquanlist = new ArrayList<LiQuan>();
	public List<LiQuan> liquanlist1 = new ArrayList<LiQuan>();
	public List<LiQuan> liquanlist2 = new ArrayList<LiQuan>();
	public List<LiQuan> liquanlist3 = new ArrayList<LiQuan>();
	public List<LiQuan> liquanlist4 = new ArrayList<LiQuan>();
	public List<LiQuan> liquanlist5 = new ArrayList<LiQuan>();
	public Paginated paginated;
	/**
	 * Total taken from the reply's data.count; optInt gives 0 when the key is missing.
	 */
	public int couponCount;
	private int status_type = 1;
	private String cacheFileName;

	
	public LiQquanDAO(Context context, int type) {
		super(context);
		cacheFileName = "liquan" + Session.getInstance().uid;
	}
	public LiQquanDAO(Context context) {
		super(context);
		cacheFileName = "liquan" + Session.getInstance().uid;
	}

	/**
	 * type picks the target list, and couponStatus matters for that choice only when type is 0.
	 * Page 1 replaces the list and higher pages append to it, so a fresh load must start at page
	 * 1.
	 */
	public void getLiQuanList(final int page,final int type, final int couponStatus){
		BeeCallback<JSONObject> bc = new BeeCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				LiQquanDAO.this.callback(url, object, status);
				if (object == null) {
					return;
				}
				try {
					Status t = Status.fromJson(object.optJSONObject("status"));
					if (t.succeed == 1) {
						JSONObject obj = object.optJSONObject("data");
						JSONArray jsonArray = obj.optJSONArray("list");
						// Read before the list check, so the count updates even when the reply
						// carries no list.
						couponCount = obj.optInt("count");
						// A missing list leaves every list unchanged; an empty one still empties
						// the list on page 1, so a refresh with no results drops the old items.
						if (jsonArray != null) {
							Gson gson = new Gson();
							List<LiQuan> list = null;
							// 每种类型（type 为 0 时再按状态）对应各自的列表
							switch (type) {
							case 0:
								// Type 0 with a status other than 2 or 3 parses nothing and
								// changes no list, though paginated and the cache are still
								// updated below.
								if(couponStatus == 2){
									java.lang.reflect.Type picType = new TypeToken<List<LiQuan>>() {
									}.getType();
									list = gson.fromJson(jsonArray.toString(), picType);
									if (page == 1) {
										liquanlist3.clear();
									}
									liquanlist3.addAll(list);
								}else if(couponStatus == 3){
									java.lang.reflect.Type picType = new TypeToken<List<LiQuan>>() {
									}.getType();
									list = gson.fromJson(jsonArray.toString(), picType);
									if (page == 1) {
										liquanlist4.clear();
									}
									liquanlist4.addAll(list);
								}
								break;
							case 1:
								java.lang.reflect.Type picType2 = new TypeToken<List<LiQuan>>() {
								}.getType();
								list = gson.fromJson(jsonArray.toString(), picType2);
								if (page == 1) {
									liquanlist2.clear();
								}
								liquanlist2.addAll(list);
								break;
							case 2:
								java.lang.reflect.Type picType3 = new TypeToken<List<LiQuan>>() {
								}.getType();
								list = gson.fromJson(jsonArray.toString(), picType3);
								if (page == 1) {
									liquanlist1.clear();
								}
								liquanlist1.addAll(list);
								break;
							case 3:
								java.lang.reflect.Type picType4 = new TypeToken<List<LiQuan>>() {
								}.getType();
								list = gson.fromJson(jsonArray.toString(), picType4);
								if (page == 1) {
									liquanlist.clear();
								}
								liquanlist.addAll(list);
								break;
							case 4:
								java.lang.reflect.Type picType5 = new TypeToken<List<LiQuan>>() {
								}.getType();
								list = gson.fromJson(jsonArray.toString(), picType5);
								if (page == 1) {
									liquanlist5.clear();
								}
								liquanlist5.addAll(list);
								break;
							// A type outside 0 to 4 also leaves every list unchanged.
							default:
								break;
							}
						}
						paginated = Paginated.fromJson(object.optJSONObject("paginated"));
						// Runs after the list update and before OnMessageResponse, so the cache
						// holds every page merged so far, not just this page.
						writeCacheData(type);
						OnMessageResponse(url, object, status);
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
		
		JSONObject jsonObject = new JSONObject();
		Map<String, String> param = new HashMap<String, String>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("pagination", pagination.toJson());
			jsonObject.put("type", type);
			jsonObject.put("status", couponStatus);
		} catch (JSONException e) {
		}
		
		param.put("json", jsonObject.toString());
		
		bc.url("/rs/coupon/myList").type(JSONObject.class).params(param).method(AQuery.METHOD_POST);
		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mDialog.mDialog).ajax(bc);
	}

	/**
	 * Serializes the whole accumulated list for the type; any exception is printed and the cache
	 * write is skipped.
	 */
	public void writeCacheData(int type) {
		try {
			Gson gson = new Gson();
			String  json = gson.toJson(type == 1 ? liquanlist2 : type == 2 ? liquanlist1 : type == 4 ? liquanlist5 : liquanlist);
			// getInstance is called with the context before the static write, and its return value
			// is not kept.
			CacheUtil.getInstance(mContext);
			// Stores the list that the type fills; type 0, whose two lists go by status, still
			// stores liquanlist. The key joins uid and type with no separator: uid 42 and type 3
			// give "liquanlist_423".
			CacheUtil.writeCacheData(json, "liquanlist_"+Session.getInstance().uid+type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns true only when a cached list exists and holds at least one item. A cache miss leaves
	 * liquanlist untouched, while a cached empty array clears it and returns false.
	 * readCacheData(1) reads the key written for type 1 but fills liquanlist rather than
	 * liquanlist2.
	 */
	public boolean readCacheData(int type) {
		boolean flag = false;
		try {
			CacheUtil.getInstance(mContext);
			String  list = CacheUtil.readCacheData("liquanlist_"+Session.getInstance().uid+type);

			if (list != null) {
				// Cleared before parsing, so if parsing throws, liquanlist is left empty and false
				// is returned.
				liquanlist.clear();
				Gson gson = new Gson();
				java.lang.reflect.Type picType = new TypeToken<List<LiQuan>>() {
				}.getType();
				List<LiQuan> mall = gson.fromJson(list, picType);
				liquanlist.addAll(mall);
				if (liquanlist.size() > 0) {
					flag = true;
					return flag;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}
}
