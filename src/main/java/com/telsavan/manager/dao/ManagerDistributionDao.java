/*
 * Issues paged distribution lists, a manager list and punch-history requests to the manager
 * distribution endpoints. Each request is a POST whose whole body is one "json" form field, with a
 * hold-on progress dialog shown while it runs. Every response first goes to the base callback.
 * Only when status.succeed is 1 is the response parsed into the public lists and summary fields,
 * after which OnMessageResponse runs so listeners read state that is already updated. Page 1
 * clears the target list and later pages append to it. getDistributionList also saves
 * distributionList through ManagerCacheUtil, and readCacheData can restore it from there.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.DistribuHistory;
import com.telsavan.manager.model.ManagerDistribution;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPagination;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDistributionDao extends BaseModel {
	public ManagerDistributionDao(Context context) {
		super(context);
	}

	/**
	 * Sent as distributionUserId only when the logged-in user is an aty_manager; when null it is
	 * left out.
	 */
	public String adminId;
	public ManagerPaginated paginated;
	/**
	 * Filled by getDistributionList and readCacheData; it is the only list written to the cache.
	 */
	public ArrayList<ManagerDistribution> distributionList = new ArrayList<ManagerDistribution>();
	public List<DistribuHistory> distribuHistoryList = new ArrayList<DistribuHistory>();
	/**
	 * Filled only by getManagerDistributionList and never cached.
	 */
	public ArrayList<ManagerDistribution> managerDistributions = new ArrayList<ManagerDistribution>();

	/**
	 * Suffix of the cache key; nothing in this class changes it, so the key always ends in _1.
	 */
	private int status_type = 1;
	/**
	 * Built once at construction from the session uid, so uid 42 gives distribution42; a later
	 * change of uid does not update it.
	 */
	private String cacheFileName = "distribution" + ManagerSession.getInstance().uid;
	private String cacheFileNameForStat = "distribution_stat" + ManagerSession.getInstance().uid;

	/**
	 * Summary strings copied from the history response's data object; optString leaves them empty
	 * when a key is missing.
	 */
	public String toweek = "";
	public String today = "";
	public String tomonth = "";
	public String tomonthRate = "";
	public String toweekRate = "";
	public String todayRate = "";

	/**
	 * Page size, sent as pagination.count.
	 */
	public static final int PAGE_COUNT = 10;

	public void getDistributionList(final int page, String keyword) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs before any parsing, so it sees every response, including
				// failures and null bodies.
				ManagerDistributionDao.this.callback(url, jo, status);

				if (jo == null)
					return;
				try {
					ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
					// The lists, paginated and the cache change only when succeed is 1; otherwise
					// the previous state stays and no listener is notified.
					if (status1.succeed == 1) {
						JSONArray dataArray = jo.optJSONArray("data");
						// Page 1 starts over and other pages append, so after pages 1 and 2 of ten
						// rows each the list holds up to 20.
						if (page == 1)
							distributionList.clear();
						if (dataArray != null && dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject jArray = dataArray.getJSONObject(i);
								ManagerDistribution distribution = ManagerDistribution.fromJson(jArray);
								distributionList.add(distribution);
							}
						}
						// paginated is replaced on every successful page, even one with no rows.
						paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
						// The cache is written before listeners are notified, and it holds every
						// page loaded so far, not just this one.
						writeCacheData();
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
		// A JSONException here is swallowed, so the request still goes out with whatever fields
		// were already put; a null keyword leaves its key out, because org.json put with null
		// removes the key.
		try {
			param.put("session", session.toJson());
			param.put("keyword", keyword);
			param.put("pagination", pagination.toJson());
			// distributionUserId is sent only for an aty_manager user who has adminId set; other
			// users never send it.
			if (ManagerUserDAO.user != null && ManagerUserDAO.user.aty_manager) {
				if (adminId != null)
					param.put("distributionUserId", adminId);
			}
		} catch (JSONException e) {
		}
		requestMap.put("json", param.toString());
		cb.url("/rs/manager/distributionBusiness/list").type(JSONObject.class).params(requestMap).method(1);
		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString((R.string.manager_hold_on)));
		// The dialog is handed to aq.progress, which shows it for the duration of the ajax call.
		aq.progress(dlg.mDialog).ajax(cb);
	}

	public void getManagerDistributionList(final int page, String keyword) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDistributionDao.this.callback(url, jo, status);

				if (jo == null)
					return;
				try {
					ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (status1.succeed == 1) {
						JSONArray dataArray = jo.optJSONArray("data");
						if (page == 1)
							managerDistributions.clear();
						if (dataArray != null && dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject jArray = dataArray.getJSONObject(i);
								ManagerDistribution distribution = ManagerDistribution.fromJson(jArray);
								managerDistributions.add(distribution);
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

		JSONObject param = new JSONObject();
		Map<String, Object> requestMap = new HashMap<String, Object>();
		try {
			param.put("session", session.toJson());
			param.put("keyword", keyword);
			param.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		requestMap.put("json", param.toString());
		cb.url("/rs/manager/distributionBusiness/managerList").type(JSONObject.class).params(requestMap).method(1);
		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString((R.string.manager_hold_on)));
		aq.progress(dlg.mDialog).ajax(cb);
	}

	/**
	 * Serializes the whole distributionList into a JSON array through each item's toJson and
	 * stores it under cacheFileName_status_type; any exception is only printed.
	 */
	public void writeCacheData() {
		try {
			JSONArray dataArray = new JSONArray();
			for (int i = 0; i < distributionList.size(); i++) {
				JSONObject dtObject = distributionList.get(i).toJson();
				dataArray.put(dtObject);
			}

			String dataString = dataArray.toString();

			// Called with mContext before the static write; its return value is not used.
			ManagerCacheUtil.getInstance(mContext);
			ManagerCacheUtil.writeCacheData(dataString, cacheFileName + "_" + status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores distributionList from the cache. It returns true only when a non-empty array was
	 * read; a missing, empty or unparsable cache returns false and leaves the list untouched.
	 */
	public boolean readCacheData() {
		boolean ret = false;

		try {
			ManagerCacheUtil.getInstance(mContext);
			String dataString = ManagerCacheUtil.readCacheData(cacheFileName + "_" + status_type);
			if (dataString != null) {
				JSONArray dataArray = new JSONArray(dataString);
				if (dataArray.length() > 0) {
					distributionList.clear();
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject jArray = dataArray.getJSONObject(i);
						ManagerDistribution distribution = ManagerDistribution.fromJson(jArray);
						distributionList.add(distribution);
					}
					ret = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Loads one page of punch history using a param built by the caller. Session and pagination
	 * are added to that param in place, so the caller's object is changed.
	 */
	public void getDistributionHistoryList(final int page, JSONObject param) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDistributionDao.this.callback(url, jo, status);
				try {
					// An error_code of 100 is passed to OnMessageResponse with an empty url and
					// handled no further. If jo is null, this lookup throws, the exception is
					// ignored, and the null check below returns.
					if (Status.fromJson(jo.optJSONObject("status")).error_code == 100) {
						ManagerDistributionDao.this.OnMessageResponse("", jo, status);
						return;
					}
				} catch (Exception e) {
				}

				if (jo == null)
					return;
				try {
					ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (status1.succeed == 1) {
						JSONObject optJSONObject = jo.optJSONObject("data");
						// Rows sit in data.data, while the summary counts and rates are siblings
						// inside the same data object.
						JSONArray dataArray = optJSONObject.optJSONArray("data");
						if (page == 1)
							distribuHistoryList.clear();
						toweek = jo.optJSONObject("data").optString("toweek");
						today = jo.optJSONObject("data").optString("today");
						tomonth = jo.optJSONObject("data").optString("tomonth");
						todayRate = jo.optJSONObject("data").optString("todayRate");
						toweekRate = jo.optJSONObject("data").optString("toweekRate");
						tomonthRate = jo.optJSONObject("data").optString("tomonthRate");

						if (dataArray != null && dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject jArray = dataArray.getJSONObject(i);
								DistribuHistory distribuHistory = DistribuHistory.fromJson(jArray);
								distribuHistoryList.add(distribuHistory);
							}
						}
						// paginated is read from the top level of the response, not from data.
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

		Map<String, Object> requestMap = new HashMap<String, Object>();
		try {
			param.put("session", session.toJson());
			param.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		requestMap.put("json", param.toString());
		cb.url("/rs/manager/punchrecord/findDistributionPunch.jhtml").type(JSONObject.class).params(requestMap).method(1);
		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString((R.string.manager_hold_on)));
		aq.progress(dlg.mDialog).ajax(cb);
	}

	/**
	 * Posts a new punch record from the caller's param with the session added. On success, the
	 * server's data string is shown as a toast before listeners are notified.
	 */
	public void addDistributionHistoryList(JSONObject param) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerDistributionDao.this.callback(url, jo, status);
				try {
					if (Status.fromJson(jo.optJSONObject("status")).error_code == 100) {
						ManagerDistributionDao.this.OnMessageResponse("", jo, status);
						return;
					}
				} catch (Exception e) {
				}

				if (jo == null)
					return;
				try {
					ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (status1.succeed == 1) {
						Util.showToastView(mContext, jo.optString("data"));
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		ManagerPagination pagination = new ManagerPagination();

		Map<String, Object> requestMap = new HashMap<String, Object>();
		try {
			param.put("session", session.toJson());
		} catch (JSONException e) {
		}
		requestMap.put("json", param.toString());
		cb.url("/rs/manager/punchrecord/addDistributionPunch.jhtml").type(JSONObject.class).params(requestMap).method(1);
		MyProgressDialog dlg = new MyProgressDialog(mContext, mContext.getResources().getString((R.string.manager_hold_on)));
		aq.progress(dlg.mDialog).ajax(cb);
	}
}
