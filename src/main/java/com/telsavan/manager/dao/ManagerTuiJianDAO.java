/*
 * Wraps the manager endpoints for customer filings and area lookups. Each request method builds a
 * JSON body with the session (and, for paged calls, a pagination of PAGE_COUNT rows), posts it as
 * the form field json behind a progress dialog, and fills one of the public list fields from the
 * response. Every callback hands the raw result to the inherited callback, then parses the status
 * object; only on succeed equal to 1 does it update its list and call OnMessageResponse.
 * getlistdata, getlistId and getListName all write into the shared tuijianlist.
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
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerRegions;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.telsavan.manager.model.ManagerTuiJianBean;
import com.telsavan.manager.model.ManagerTuijian;
import com.telsavan.manager.model.ManagerTuijianinfo;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuiJianDAO extends BaseModel {
	/**
	 * Filing rows from the list calls and getListName; page 1 replaces the contents and later
	 * pages append.
	 */
	public List<ManagerTuijian> tuijianlist;
	public List<ManagerTuijian> tuijianlist2;
	public List<ManagerTuijian> tuijianlist3;
	/**
	 * Detail rows from tuijianinfo; appended on each success and never cleared in this class, so
	 * repeated calls accumulate rows.
	 */
	public List<ManagerTuijianinfo> tuijianinfolist;
	public List<ManagerTuijian> tuijianlist4;
	public List<ManagerTuijian> tuijianlist5;
	/**
	 * Areas from getRegionsList, and from getRegionsLists when no parent id is given; both clear
	 * it on every successful response.
	 */
	public List<ManagerRegions> regionsList;
	/**
	 * Child areas from getRegionsLists with a parent id; only appended to, never cleared here.
	 */
	public List<ManagerRegions> regionsList2;
	/**
	 * Status options parsed by getTuiJianzt.
	 */
	public List<ManagerTuiJianBean> zhuanTaiList;
	
	/**
	 * Paging info from the last list response that got past the empty-data check.
	 */
	public ManagerPaginated paginated;
	/**
	 * Rows per page, sent as pagination.count in every paged request.
	 */
	public static final int PAGE_COUNT = 10;
	public ManagerRegions regions;
	public ManagerTuijian tuij;
	private Context context;
	/**
	 * Only ever assigned 1, in the constructor, so getTuiJianzt and getListName always request
	 * page 1 and always clear before adding.
	 */
	private int page;

	public ManagerTuiJianDAO(Context context) {
		super(context);
		page = 1;
		tuijianlist = new ArrayList<ManagerTuijian>();
		tuijianlist2 = new ArrayList<ManagerTuijian>();
		tuijianlist3 = new ArrayList<ManagerTuijian>();
		tuijianinfolist = new ArrayList<ManagerTuijianinfo>();
		tuijianlist4 = new ArrayList<ManagerTuijian>();
		tuijianlist5 = new ArrayList<ManagerTuijian>();
		regionsList = new ArrayList<ManagerRegions>();
		regionsList2 = new ArrayList<ManagerRegions>();
		zhuanTaiList = new ArrayList<ManagerTuiJianBean>();
	}

	/**
	 * 转态选择数据
	 */
	public void getTuiJianzt() {

		// A response with succeed 1 must carry a data array, since arry is passed to Gson without
		// a null check.
		BeeCallback<JSONObject> cb1 = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					ManagerStatus tStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (1 == tStatus.succeed) {
						JSONArray arry = jo.optJSONArray("data");
						// Because page stays 1, this list is replaced rather than extended on each
						// success.
						if (page == 1) {
							zhuanTaiList.clear();
						}
						List<ManagerTuiJianBean> ztbean = new Gson().fromJson(arry.toString(), new TypeToken<List<ManagerTuiJianBean>>() {
						}.getType());
						zhuanTaiList.addAll(ztbean);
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
		JSONObject body = new JSONObject();// session存在json里面
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			body.put("session", session.toJson());
			body.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}

		params.put("json", body.toString());
		// 1 = POST
		cb1.url("/rs/manager/abroadCustomerFilingStatus").type(JSONObject.class).params(params).method(1);
		MyProgressDialog tMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(tMyProgressDialog.mDialog).ajax(cb1);
	}

	/**
	 * 普通JSon请求
	 */
	public void getlistdata(final int page, String statusValue) {
		// The page parameter shadows the field, so the caller's page number decides both the
		// request and whether tuijianlist is cleared.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					ManagerStatus tStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (1 == tStatus.succeed) {
						JSONArray arry = jo.optJSONArray("data");
						if (page == 1) {
							tuijianlist.clear();
						}
						// An empty or missing data array returns before paginated is updated and
						// before OnMessageResponse, so listeners are not told about an empty page
						// and the previous paginated stays in place.
						if (arry == null || !(arry.length() > 0)) {
							return;
						} else {
							for (int i = 0; i < arry.length(); i++) {
								JSONObject obj = arry.getJSONObject(i);
								tuij = ManagerTuijian.fromJson(obj);
								tuijianlist.add(tuij);
							}
							paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
							OnMessageResponse(url, jo, status);
						}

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
		JSONObject body = new JSONObject();// session存在json里面
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			body.put("session", session.toJson());
			body.put("pagination", pagination.toJson());
			body.put("status", statusValue);
			// The page number is sent both inside pagination and as a top-level key.
			body.put("page", page);
		} catch (JSONException e) {
		}
		params.put("json", body.toString());
		// 1 = POST
		cb.url("/rs/manager/abroadCustomerFilingListData").type(JSONObject.class).params(params).method(1);
		MyProgressDialog tMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(tMyProgressDialog.mDialog).ajax(cb);
	}

	/**
	 * Same endpoint as getlistdata, with area, service and time-sort filters added to the body.
	 */
	public void getlistId(final int page, String statusValue, long sourceAreaProvId,
			long sourceAreaCityId, String memberService, String timeSort) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					ManagerStatus tStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (1 == tStatus.succeed) {
						JSONArray arry = jo.optJSONArray("data");
						if (page == 1) {
							tuijianlist.clear();
						}
						// Unlike getlistdata, an empty page still updates paginated and notifies.
						// For example, page 1 with no matches leaves tuijianlist empty and still
						// calls OnMessageResponse.
						if (arry != null && arry.length() > 0) {
							for (int i = 0; i < arry.length(); i++) {
								JSONObject obj = arry.getJSONObject(i);
								tuij = ManagerTuijian.fromJson(obj);
								tuijianlist.add(tuij);
							}
						}
						paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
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
		JSONObject body = new JSONObject();// session存在json里面
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			body.put("session", session.toJson());
			body.put("pagination", pagination.toJson());
			// The province id goes under area and the city id under sourceArea.
			body.put("area", sourceAreaProvId);
			body.put("sourceArea", sourceAreaCityId);
			body.put("status", statusValue);
			// The top-level page key is the literal 1; the requested page number travels only in
			// pagination.
			body.put("page", 1);
			body.put("memberService", memberService);
			body.put("timeSort", timeSort);
		} catch (JSONException e) {
		}
		params.put("json", body.toString());
		// 1 = POST
		cb.url("/rs/manager/abroadCustomerFilingListData").type(JSONObject.class).params(params).method(1);
		MyProgressDialog tMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(tMyProgressDialog.mDialog).ajax(cb);
	}

	public void tuijianinfo(String id) {
		BeeCallback<JSONObject> cb2 = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					ManagerStatus tStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (1 == tStatus.succeed) {
						JSONArray arry = jo.optJSONArray("data");
						Gson gson = new Gson();
						// Gson maps the whole data array at once; a succeed response without data
						// would reach toString on null.
						List<ManagerTuijianinfo> tuijianinfolist1 = gson.fromJson(arry.toString(), new TypeToken<List<ManagerTuijianinfo>>() {
						}.getType());

						tuijianinfolist.addAll(tuijianinfolist1);
						OnMessageResponse(url, jo, status);
					}
					// Checked whatever succeed was; error_code 200 closes the screen, which
					// requires mContext to be an Activity or the cast throws ClassCastException.
					if(tStatus.error_code==200){
						((Activity)mContext).finish();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject body = new JSONObject();// session存在json里面
		Map<String, Object> params = new HashMap<String, Object>();

		try {
			body.put("session", session.toJson());
			body.put("id", id);
		} catch (JSONException e) {
		}
		params.put("json", body.toString());
		// 1 = POST
		cb2.url("/rs/manager/abroadCustomerFilingInfo").type(JSONObject.class).params(params).method(1);
		MyProgressDialog tMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(tMyProgressDialog.mDialog).ajax(cb2);
	}

	/**
	 * 普通JSon请求 得到备案推荐转态名称
	 */
	public void getListName() {
		// Calls the same status endpoint as getTuiJianzt, but parses each entry as ManagerTuijian
		// into tuijianlist, replacing filing rows loaded there.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					ManagerStatus tStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (1 == tStatus.succeed) {
						JSONArray arry = jo.optJSONArray("data");
						if (page == 1) {
							tuijianlist.clear();
						}
						// Empty data returns without updating paginated or notifying.
						if (arry == null || !(arry.length() > 0)) {
							return;
						} else {
							for (int i = 0; i < arry.length(); i++) {
								JSONObject obj = arry.getJSONObject(i);
								tuijianlist.add(ManagerTuijian.fromJson(obj));
							}
						}

						paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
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
		JSONObject body = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			body.put("session", session.toJson());
			body.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", body.toString());
		// 1 = POST
		cb.url("/rs/manager/abroadCustomerFilingStatus").type(JSONObject.class).params(params).method(1);
		MyProgressDialog tMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(tMyProgressDialog.mDialog).ajax(cb);
	}

	/**
	 * @param count
	 */
	public void writeCacheData(int count) {
		// Serializes the current tuijianlist with Gson and stores it under a key built from count
		// and the session uid; for count 2 and uid 15 the key is linkage2_15.
		try {
			Gson gson = new Gson();
			String JsonAddress = gson.toJson(tuijianlist);
			ManagerCacheUtil.getInstance(mContext);
			ManagerCacheUtil.writeCacheData(JsonAddress, "linkage" + count + "_" + ManagerSession.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads areas under parentId, or top-level areas when parentId is null or empty; in that case
	 * parentId is also left out of the body.
	 */
	public void getRegionsLists(String parentId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					ManagerStatus tStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (1 == tStatus.succeed) {
						JSONArray arry = jo.optJSONArray("data");
						// Cleared on every success, even when the rows go to regionsList2, so a
						// child lookup leaves regionsList empty.
						regionsList.clear();
						if (arry != null && arry.length() > 0) {
							Gson gson = new Gson();
							List<ManagerRegions> regionsList1 = gson.fromJson(arry.toString(), new TypeToken<List<ManagerRegions>>() {
							}.getType());
							if (parentId == null || parentId.equals("")) {
								regionsList.addAll(regionsList1);
							} else {
								// Only appended to, so child areas from successive parents pile
								// up.
								regionsList2.addAll(regionsList1);
							}
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession tSession = ManagerSession.getInstance();
		JSONObject body = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			body.put("session", tSession.toJson());
			if (parentId != null && !parentId.equals("")) {

				body.put("parentId", parentId);
			}
		} catch (JSONException e) {
		}
		params.put("json", body.toString());
		// 1 = POST
		cb.url("/rs/area/list").type(JSONObject.class).params(params).method(1);
		MyProgressDialog tMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		// aq.progress ties the dialog to this request.
		aq.progress(tMyProgressDialog.mDialog).ajax(cb);
	}

	/**
	 * Loads areas for parentID without a session in the body; rows are parsed one at a time with
	 * ManagerRegions.fromJson and replace regionsList.
	 */
	public void getRegionsList(String parentID) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerTuiJianDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					ManagerStatus tStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (1 == tStatus.succeed) {
						regionsList.clear();
						JSONArray arry = jo.optJSONArray("data");
						if (arry != null && arry.length() > 0) {
							for (int i = 0; i < arry.length(); i++) {
								JSONObject arr = arry.getJSONObject(i);
								ManagerRegions regions = ManagerRegions.fromJson(arr);
								// After the clear, inserting at index i is the same as appending,
								// so server order is kept.
								regionsList.add(i, regions);
							}
						}

						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		JSONObject body = new JSONObject();
		Map<String, Object> params = new HashMap<String, Object>();
		try {

			// JSONObject.put with a null value removes the key, so a null parentID sends an empty
			// object.
			body.put("parentId", parentID);
		} catch (JSONException e) {
		}
		params.put("json", body.toString());
		// 1 = POST
		cb.url("/rs/area/list").type(JSONObject.class).params(params).method(1);
		MyProgressDialog tMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(tMyProgressDialog.mDialog).ajax(cb);
	}

}
