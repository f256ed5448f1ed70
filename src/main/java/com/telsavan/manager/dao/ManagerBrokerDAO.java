/*
 * Fetches paged broker lists from two endpoints into one shared brokerList, and saves or restores
 * that list in the file cache. Each fetch posts the session, filing id, name filter and paging
 * data as a JSON string in the form field json, with a progress dialog shown while it runs. Page 1
 * replaces the list and later pages append to it. A reply whose status is not a success clears the
 * list, and OnMessageResponse is called for any non-null reply that parses. Both fetches share
 * brokerList and paginated, so the reply that arrives last decides what they hold.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerBroker;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;
import com.belvovia.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBrokerDAO extends BaseModel {
	public static final int PAGE_COUNT = 20;
	public List<ManagerBroker> brokerList;
	public ManagerPaginated paginated;
	/**
	 * A cache key prefix fixed from the session uid when the DAO is built; the file is stored as
	 * <prefix>_1, for example brokerList42_1 for uid 42.
	 */
	private String cacheFileName;
	private String cacheFileNameForStat;
	public int page = 1;

	Context context ;
	
	public ManagerBrokerDAO(Context context) {
		super(context);
		this.brokerList = new ArrayList<ManagerBroker>();
		this.context = context ;
		this.cacheFileName = "brokerList" + ManagerSession.getInstance().uid;
		this.cacheFileNameForStat = "brokerList" + ManagerSession.getInstance().uid;
	}

	/*
	 * 获得机构列表
	 */
	public void getBandList(final int page, String abroadCustomerFilingId, String findMemberName) {
		// Items are parsed one at a time. A malformed element raises JSONException, which stops
		// the loop, keeps the items already added and skips OnMessageResponse.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ManagerBrokerDAO.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(json.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONArray data = json.optJSONArray("data");

						if (page == 1) {
							brokerList.clear();
						}

						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject itemObj = data.getJSONObject(i);
								ManagerBroker item = ManagerBroker.fromJson(itemObj);
								brokerList.add(item);
							}
						}

						// A reply with no paginated object resets paginated to null rather than
						// keeping the previous page's values.
						if (json.optJSONObject("paginated") == null) {
							paginated = null;
						} else {
							paginated = ManagerPaginated.fromJson(json.optJSONObject("paginated"));
						}
						// The check runs on the merged list, so the message appears only when
						// every page loaded so far came back empty.
						if(brokerList.size()==0){
							Util.showToastView(ManagerBrokerDAO.this.context, "搜索不到机构");
						}
					} else {
						// A failed status clears the whole list even when a later page was asked
						// for, so earlier pages are lost as well.
						brokerList.clear();
					}

					OnMessageResponse(url, json, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		com.telsavan.manager.model.ManagerPagination pagination = new com.telsavan.manager.model.ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jsonObject.put("session", session.toJson());
			// org.json's put removes the key when the value is null, so a null filing id or name
			// is simply not sent.
			jsonObject.put("abroadCustomerFilingId", abroadCustomerFilingId);
			jsonObject.put("findMemberName", findMemberName);
			jsonObject.put("pagination", pagination.toJson());
			// The page number travels both inside pagination and as a top-level field.
			jsonObject.put("page", page);
		} catch (JSONException e) {
		}
		params.put("json", jsonObject.toString());
		// method 1 is POST
		cb.url("/rs/manager/getBrands").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mprogressdlg = new MyProgressDialog(mContext, mContext.getResources().getString(
				R.string.manager_hold_on));
		aq.progress(mprogressdlg.mDialog).ajax(cb);
	}

	/*
	 * 获得经纪人列表
	 */
	public void getBrokeriList(final int page, long abroadCustomerFilingId, String findMemberName, String brandId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ManagerBrokerDAO.this.callback(url, json, status);
				if (json == null) {
					return;
				}
				try {
					ManagerStatus statusResult = ManagerStatus.fromJson(json.optJSONObject("status"));
					if (statusResult.succeed == 1) {
						JSONArray data = json.optJSONArray("data");

						if (page == 1) {
							brokerList.clear();
						}

						if (data != null && data.length() > 0) {
							for (int i = 0; i < data.length(); i++) {
								JSONObject itemObj = data.getJSONObject(i);
								ManagerBroker item = ManagerBroker.fromJson(itemObj);
								brokerList.add(item);
							}
						}

						// Unlike getBandList, this method always replaces paginated from the
						// reply, without first checking that the object is present.
						paginated = ManagerPaginated.fromJson(json.optJSONObject("paginated"));
						if(brokerList.size()==0){
							Util.showToastView(ManagerBrokerDAO.this.context, "搜索不到经纪人");
						}
					} else {
						brokerList.clear();
					}

					OnMessageResponse(url, json, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		com.telsavan.manager.model.ManagerPagination pagination = new com.telsavan.manager.model.ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jsonObject.put("session", session.toJson());
			jsonObject.put("abroadCustomerFilingId", abroadCustomerFilingId);
			jsonObject.put("findMemberName", findMemberName);
			jsonObject.put("pagination", pagination.toJson());
			// brandId is sent only when it is non-empty text other than the literal "null", and it
			// must then be digits. Long.valueOf throws NumberFormatException, which the
			// JSONException handler does not catch.
			if (brandId != null && !brandId.equals("") && !"null".equals(brandId)) {
				jsonObject.put("brandId", Long.valueOf(brandId));
			}
			jsonObject.put("page", page);
		} catch (JSONException e) {
		}
		params.put("json", jsonObject.toString());
		cb.url("/rs/manager/assign").type(JSONObject.class).params(params)
				.method(1);
		MyProgressDialog mprogressdlg = new MyProgressDialog(mContext, mContext.getResources().getString(
				R.string.manager_hold_on));
		aq.progress(mprogressdlg.mDialog).ajax(cb);
	}

	/**
	 * Writes the whole current list, all loaded pages included, as one JSON array to the single
	 * cache file <cacheFileName>_1; failures are only logged.
	 */
	public void writeCacheData() {
		try {
			JSONArray json = new JSONArray();
			for (int i = 0; i < brokerList.size(); i++) {
				ManagerBroker item = brokerList.get(i);
				json.put(item.toJson());
			}
			String results = json.toString();
			ManagerCacheUtil.getInstance(mContext);
			ManagerCacheUtil.writeCacheData(results, cacheFileName + "_" + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces brokerList and returns true only when the cached array has at least one item; a
	 * missing file or an empty array leaves the list untouched and returns false.
	 */
	public boolean readCacheData() {
		boolean ret = false;
		try {
			ManagerCacheUtil.getInstance(mContext);
			String json = ManagerCacheUtil.readCacheData(cacheFileName + "_" + 1);
			if (json != null) {
				JSONArray array = new JSONArray(json);
				if (array.length() > 0) {
					brokerList.clear();
					for (int i = 0; i < array.length(); i++) {
						JSONObject itemObj = array.getJSONObject(i);
						ManagerBroker item = ManagerBroker.fromJson(itemObj);
						brokerList.add(item);
					}
					ret = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
}
