/*
 * Loads area data from the server into public fields that the caller reads after
 * OnMessageResponse. Each method posts a JSON body as the "json" parameter. Its callback forwards
 * to the base callback and stops on a null body or a status whose succeed is not 1. Otherwise it
 * fills regionsList, regionsList2 or regions and then notifies listeners. getRegionsList picks its
 * target list by whether regionsList is empty, so calls to newlist or getcheckregionlist, which
 * replace regionsList, change where the next getRegionsList puts its results.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.Pagination;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionDAO extends BaseModel {
	
	/**
	 * Single area from getRegion; set to null by a successful reply that has no data object.
	 */
	public Regions regions;
	/**
	 * First-level list, filled by newlist, getcheckregionlist or a getRegionsList call made while
	 * it is empty.
	 */
	public ArrayList<Regions> regionsList = new ArrayList<Regions>();
	/**
	 * Second-level list, filled by getRegionsList once regionsList holds entries.
	 */
	public ArrayList<Regions> regionsList2 = new ArrayList<Regions>();
	

	public RegionDAO(Context context) {
		super(context);

	}

	// 获取地区
	public void getRegionsList(String... str_parentId) {

		// At least one argument is required, and with none this index throws
		// ArrayIndexOutOfBoundsException. The first argument is the parent id; a second argument
		// of any value only acts as a flag to drop the first returned entry.
		String parentId = str_parentId[0];
		String url = "/rs/area/list";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				RegionDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					// regionsList2 is cleared on every successful reply, even when the results go
					// to regionsList.
					regionsList2.clear();
					// A non-empty regionsList sends this reply to regionsList2; otherwise it fills
					// regionsList. For example, getRegionsList("0", "x") with data [A, B, C] on an
					// empty list stores B and C in regionsList, and the next call puts its data in
					// regionsList2.
					if (regionsList.size() > 0) {

						JSONArray jsonArray = jo.optJSONArray("data");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject m_jo = jsonArray.getJSONObject(i);
								Regions regions = Regions.fromJson(m_jo);
								if (str_parentId.length > 1) {
									if (i == 0) {
									} else {
										regionsList2.add(regions);
									}

								} else {
									regionsList2.add(regions);
								}

							}
							// If the second-level list starts with the fixed area name checked
							// here, the whole list is discarded and stays empty.
							if(!regionsList2.isEmpty() && regionsList2.get(0).areaName.equals("全国")){
								regionsList2.clear();
							}
						}
					} else {

						JSONArray jsonArray = jo.optJSONArray("data");
						if (jsonArray != null && jsonArray.length() > 0) {

							for (int i = 0; i < jsonArray.length(); i++) {

								JSONObject m_jo = jsonArray.getJSONObject(i);
								Regions regions = Regions.fromJson(m_jo);
								if (str_parentId.length > 1) {
									if (i == 0) {

									} else {
										regionsList.add(regions);
									}

								} else {
									regionsList.add(regions);
								}

							}
						}
					}

					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("parentId", parentId);
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}

	public void getRegion(String areaName, double latitude, double longitude) {

		String url = "/rs/area/getArea";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				RegionDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					// Reset first so that a reply without data leaves null rather than the
					// previous area.
					regions = null;
					JSONObject jsonObject = jo.optJSONObject("data");
					if (jsonObject != null) {

						regions = Regions.fromJson(jsonObject);
					}
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("areaName", areaName);
			body.put("latitude", latitude);
			body.put("longitude", longitude);
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		// No progress dialog is attached here, unlike the other requests in this class.
		aq.ajax(cb);
	}
	
	public void newlist() {

		String url = "/rs/area/listCity";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				RegionDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					// Replaces regionsList on each successful reply; the request body is empty, so
					// no session or parent id is sent.
					regionsList.clear();
					JSONArray jsonArray = jo.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject m_jo = jsonArray.getJSONObject(i);
							Regions regions = Regions.fromJson(m_jo);
							regionsList.add(regions);
						}
					}

					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		params.put("json", body.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}
	
	/**
	 * Optional endpoint override for getcheckregionlist; null or empty falls back to the default
	 * path.
	 */
	public String url;
	public void getcheckregionlist(String name) {

		String url_1;
		if (!TextUtil.isEmpty(url)) {
			url_1 = url;
		} else {
			url_1 = "/rs/manager/customerReferral/customerReferralArea";
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				RegionDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}

				try {
					Status _status = Status.fromJson(jo.optJSONObject("status"));
					if (_status.succeed != 1) {
						return;
					}
					
					// Cleared only after the status check, so a failed reply keeps the previous
					// list.
					regionsList.clear();
					JSONArray jsonArray = jo.optJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject m_jo = jsonArray.getJSONObject(i);

							Regions regions = Regions.fromJson(m_jo);
							regionsList.add(regions);
						}
					}
					
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};

		Pagination pagination = new Pagination();
		// A single page of up to 500 areas, so no more than the first 500 matches are requested.
		pagination.count = 500;
		pagination.page = 1;

		JSONObject body = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();

		try {

			SharedPreferences shared;
			shared = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
			// Login type comes from the "logininfor" preference, defaulting to 1. A value of 0
			// sends ManagerSession; any other value sends Session.
			int logintype = shared.getInt("logininfor", 1);
			if (logintype == 0) {
				body.put("session", ManagerSession.getInstance().toJson());
			} else {
				body.put("session", Session.getInstance().toJson());
			}
			body.put("areaName", name);
			body.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		cb.url(url_1).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));

		aq.progress(mDialog.mDialog).ajax(cb);
	}

}
