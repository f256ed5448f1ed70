/*
 * Fetches paged linkage lists and single linkage details from the manager linkage endpoints,
 * showing a hold-on dialog during each POST. Gson maps list responses into the linkage list; page
 * 1 replaces the list and later pages append to it. The accumulated list is then cached by type
 * and session uid, so readCacheData can show it without the network. Detail responses replace
 * linkageDetails. In both cases the base callback runs first, and OnMessageResponse runs only
 * after the public fields have been updated.
 */
package com.telsavan.manager.dao;

import android.app.Activity;
import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerLinkage;
import com.telsavan.manager.model.ManagerLinkageDetails;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLinkageDAO extends BaseModel {
	public ManagerLinkageDAO(Context context) {
		super(context);
	}

	public ManagerPaginated paginated;
	public List<ManagerLinkage> linkage = new ArrayList<ManagerLinkage>();
	/**
	 * Starts as an empty object and is replaced only when a successful detail response carries
	 * data.
	 */
	public ManagerLinkageDetails linkageDetails = new ManagerLinkageDetails();

	public static final int PAGE_COUNT = 10;

	/**
	 * type selects both the list and the cache slot, and status is sent unchanged. The filter's
	 * keywords become sn, or an empty string when filter is null.
	 */
	public void getLinkageList(final int page, ManagerFilter filter, final int type, int status) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerLinkageDAO.this.callback(url, jo, status);

				if (jo == null)
					return;
				try {
					ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (status1.succeed == 1) {
						JSONArray dataArray = jo.optJSONArray("data");
						if (page == 1)
							linkage.clear();
						if (dataArray != null && dataArray.length() > 0) {
							Gson gson = new Gson();
							// The TypeToken keeps the generic element type, so Gson builds
							// ManagerLinkage objects rather than maps.
							List<ManagerLinkage> list = gson.fromJson(dataArray.toString(), new TypeToken<List<ManagerLinkage>>() {
							}.getType());
							linkage.addAll(list);
						}
						paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
						// Caches the whole accumulated list under this request's type; for
						// example, type 2 with uid 42 gives linkage_2_42.
						writeCacheData(type);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject param = new JSONObject();
		Map<String, Object> requestMap = new HashMap<String, Object>();
		try {
			param.put("session", session.toJson());
			param.put("pagination", pagination.toJson());
			param.put("type", type);
			if (filter != null) {
				param.put("sn", filter.keywords);
			} else {
				param.put("sn", "");
			}
			param.put("status", status);
		} catch (JSONException e) {
		}
		requestMap.put("json", param.toString());
		cb.url("/rs/manager/linkage/list").type(JSONObject.class).params(requestMap).method(1);
		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString((R.string.manager_hold_on)));
		aq.progress(dlg.mDialog).ajax(cb);
	}

	public void linkageCustomerDetail(String linkSn, final int type) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerLinkageDAO.this.callback(url, jo, status);

				if (jo == null)
					return;
				try {
					ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (status1.succeed == 1) {
						JSONObject dataObject = jo.optJSONObject("data");
						Gson gson = new Gson();
						if (dataObject != null)
							linkageDetails = gson.fromJson(dataObject.toString(), ManagerLinkageDetails.class);
						OnMessageResponse(url, jo, status);
					}
					// Checked apart from succeed: error_code 200 finishes the screen, which needs
					// mContext to be an Activity, or the cast throws.
					if (status1.error_code == 200) {
						((Activity)mContext).finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();

		JSONObject param = new JSONObject();
		Map<String, Object> requestMap = new HashMap<String, Object>();
		try {
			param.put("session", session.toJson());
			param.put("linkSn", linkSn);
			param.put("type", type);
		} catch (JSONException e) {
		}
		requestMap.put("json", param.toString());
		cb.url("/rs/manager/linkage/linkageDetail").type(JSONObject.class).params(requestMap).method(1);
		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString((R.string.manager_hold_on)));
		aq.progress(dlg.mDialog).ajax(cb);
	}

	/**
	 * The key reads the session uid at call time, so it follows whichever user is current.
	 */
	public void writeCacheData(int tag) {
		try {
			Gson gson = new Gson();
			String data = gson.toJson(linkage);

			ManagerCacheUtil.getInstance(mContext);
			ManagerCacheUtil.writeCacheData(data, "linkage_" + tag + "_" + ManagerSession.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the write path, this clears linkage as soon as a cached string exists. An empty
	 * cached array therefore leaves the list empty and returns false; true means at least one item
	 * was restored.
	 */
	public boolean readCacheData(int tag) {
		boolean ret = false;

		try {
			ManagerCacheUtil.getInstance(mContext);
			String dataString = ManagerCacheUtil.readCacheData("linkage_" + tag + "_" + ManagerSession.getInstance().uid);
			if (dataString != null) {
				linkage.clear();
				Gson gson = new Gson();
				List<ManagerLinkage> list = gson.fromJson(dataString, new TypeToken<List<ManagerLinkage>>() {
				}.getType());
				linkage.addAll(list);
				if (linkage.size() > 0) {
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
