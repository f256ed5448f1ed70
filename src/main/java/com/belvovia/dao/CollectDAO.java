/*
 * Handles a user's favourite Realty records. getCollectList pages through them into collectList
 * and caches the whole list under one per-user key, the add and delete methods post a single
 * realty_id, and dianweiInfor queries a separate endpoint. Each request sends its body as the
 * "json" form parameter behind a progress dialog. Each notifies listeners through
 * OnMessageResponse only when the reply's status is 1, and a null reply stops after the inherited
 * callback.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Realty;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectDAO extends BaseModel {
	/**
	 * Page 1 replaces the contents and later pages append, e.g. 10 items then 3 give 13. A list
	 * loaded from cache is replaced the same way by a fresh page 1.
	 */
	public ArrayList<Realty> collectList = new ArrayList<Realty>();
	/**
	 * Set from the last successful getCollectList reply; null before any arrives.
	 */
	public Paginated paginated;
	public static final int PAGE_COUNT = 10;
	/**
	 * Single key for the whole favourites list, fixed at construction, e.g. "collect42" for uid
	 * 42, with no per-page or per-filter suffix.
	 */
	private String cacheFileName;

	public CollectDAO(Context context) {
		super(context);
		Session.getInstance();
		// 存入缓存数据key
		cacheFileName = "collect" + Session.uid;
	}

	public void getCollectList(final int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CollectDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						JSONArray jData = jo.optJSONArray("data");
						if (page == 1) {
							collectList.clear();
						}
						if (jData != null && jData.length() > 0) {
							for (int i = 0; i < jData.length(); i++) {
								Realty realtyInfo = Realty.fromJson(jData
										.getJSONObject(i));
								collectList.add(realtyInfo);
							}
						}
						paginated = Paginated.fromJson(jo
								.optJSONObject("paginated"));
						 // Writes the full accumulated list, so after page 2 the cache holds pages
						 // 1 and 2 together.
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

		JSONObject holder = new JSONObject();
	    Map<String, String> params = new HashMap<String, String>();

		// A failed put is ignored, and the request is sent with whatever was added before it.
		try {
			 holder.put("session", session.toJson());
	         holder.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", holder.toString());

		cb.url("/rs/realty/getFavoritesList").type(JSONObject.class)
				.params(params).method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mpd.mDialog).ajax(cb);
	}

	/**
	 * Posts the realty_id to remove. collectList is not changed here, so it keeps the old entry
	 * until the list is reloaded.
	 */
	public void deleteCollectById(String realtyId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CollectDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		Session session = Session.getInstance();

		JSONObject holder = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			 holder.put("session", session.toJson());
			 holder.put("realty_id", realtyId);
		} catch (JSONException e) {
		}
		params.put("json", holder.toString());

		cb.url("/rs/realty/delFavorites").type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mpd.mDialog).ajax(cb);
	}

	/**
	 * Posts the realty_id to add. Like deleteCollectById, it leaves collectList unchanged.
	 */
	public void addCollectById(String realtyId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CollectDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		};

		Session session = Session.getInstance();

		JSONObject holder = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			 holder.put("session", session.toJson());
			 holder.put("realty_id", realtyId);
		} catch (JSONException e) {
		}
		params.put("json", holder.toString());

		cb.url("/rs/realty/addFavorites").type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mpd.mDialog).ajax(cb);
	}

	/**
	 * Serialises collectList in order. An empty list is stored as an empty array, and errors are
	 * printed and swallowed.
	 */
	public void writeCacheData() {
		try {
			JSONArray jArray = new JSONArray();

			for (int i = 0; i < collectList.size(); i++) {
				jArray.put(collectList.get(i).toJson());
			}

			String jsonString = jArray.toString();
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(jsonString, cacheFileName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only for a non-empty cached array. A missing entry or an empty array leaves
	 * collectList as it was, while a parse error after the clear leaves only the records read so
	 * far.
	 */
	public boolean readCacheData() {
		boolean hasCache = false;
		try {
			CacheUtil.getInstance(mContext);
			String jsonString = CacheUtil.readCacheData(cacheFileName);
			if (jsonString != null) {
				JSONArray jsonArr = new JSONArray(jsonString);
				if (jsonArr.length() > 0) {
					collectList.clear();
					for (int i = 0; i < jsonArr.length(); i++) {
						Realty realty = Realty.fromJson(jsonArr
								.getJSONObject(i));
						collectList.add(realty);
					}
					hasCache = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hasCache;
	}
	
	/**
	 * Sends an empty JSON object with no session and stores nothing from the reply. Listeners get
	 * the data only from the JSONObject passed to OnMessageResponse.
	 */
	public void dianweiInfor() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CollectDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session.getInstance();
		JSONObject holder = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		params.put("json", holder.toString());

		cb.url("/rs/msg/productPoint").type(JSONObject.class)
				.params(params).method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mpd.mDialog).ajax(cb);
	}

}
