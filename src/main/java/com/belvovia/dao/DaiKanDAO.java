/*
 * Fetches, edits and caches DaiKan records through POST requests whose body is a single "json"
 * form field built from the current Session plus per-call fields. Each request method builds its
 * payload, attaches a BeeCallback and sends it through aq while a wait dialog shows. The callback
 * first hands the raw result to BaseModel.callback. Only when the returned status has succeed == 1
 * does it update daikanList, paginated or daikanInfo and call OnMessageResponse, so listeners read
 * the new state. List and detail results are also written to CacheUtil files named from the user
 * id, which readCacheData and readDaiKanInfoCacheData can restore without a request.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.DaiKan;
import com.belvovia.model.DaiKanInfo;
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

public class DaiKanDAO extends BaseModel {
	/**
	 * Pages from getDaiKanList and getCustomerDaiKanList collect here: page 1 replaces the
	 * contents and later pages append, and readCacheData can refill it from disk.
	 */
	public ArrayList<DaiKan> daikanList;
	public DaiKanInfo daikanInfo;
	/**
	 * Replaced on every successful list response and null until the first one.
	 */
	public Paginated paginated;

	/**
	 * "daikan" followed by the session uid read at construction; list and detail cache files add a
	 * suffix to it, so the name keeps the uid that was current when the DAO was built.
	 */
	private String cacheFileName;
	/**
	 * Sent as the "status" filter and used in the list cache name, so each type gets its own cache
	 * file; -1 leaves the filter out of the request.
	 */
	private int status_type = 1; // 代看类型，标识在哪个列表

	public DaiKanDAO(Context context) {
		super(context);
		daikanList = new ArrayList<DaiKan>();
		daikanInfo = new DaiKanInfo();

		Session session = Session.getInstance();
		cacheFileName = "daikan" + session.uid;
	}

	/**
	 * Binds the DAO to one status type; the one-argument constructor keeps the default of 1.
	 */
	public DaiKanDAO(Context context, int status_type) {
		super(context);
		daikanList = new ArrayList<DaiKan>();
		daikanInfo = new DaiKanInfo();

		Session session = Session.getInstance();
		cacheFileName = "daikan" + session.uid;

		this.status_type = status_type;
	}

	/**
	 * 获取代看报备列表
	 */
	public void getDaiKanList(final int page, String keyword, int searchType) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// BaseModel receives every result, including failures and null bodies, before the
				// success checks below.
				DaiKanDAO.this.callback(url, jo, status);
				// A null body ends here without calling OnMessageResponse, so listeners only hear
				// of successful pages.
				if (null == jo)
					return;
				Status rstatus = null;
				try {
					rstatus = Status.fromJson(jo.optJSONObject("status"));
					if (rstatus.succeed == 1) {
						JSONArray jarray = jo.optJSONArray("data");

						// Page 1 starts over; for page 3, the new items are appended to the twenty
						// already held from pages 1 and 2, at ten per page.
						if (page == 1) {
							daikanList.clear();
						}
						if (null != jarray && jarray.length() > 0) {
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jobj = jarray.getJSONObject(i);
								DaiKan daiKan = DaiKan.fromJson(jobj);
								daikanList.add(daiKan);
							}
						}
						paginated = Paginated.fromJson(jo
								.optJSONObject("paginated"));
						// The whole accumulated list, not just this page, is written to the cache
						// file for the current status_type.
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
		JSONObject jb = new JSONObject();
		Map<String, String> maps = new HashMap<String, String>();
		try {
			jb.put("session", session.toJson());
			// Null and empty keywords are both left out of the payload.
			if (keyword != null && !keyword.equals("")) {
				jb.put("keyword", keyword);
			}
			jb.put("searchType", searchType);
			if (status_type != -1) {
				jb.put("status", status_type);
			}
			jb.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		// The server takes the whole payload as one string form field named "json"; method(1) is
		// the AQuery code for POST.
		maps.put("json", jb.toString());
		cb.url("/rs/baobei/daikanList").type(JSONObject.class)
				.params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	/**
	 * 客户详情中获取代看列表
	 */
	public void getCustomerDaiKanList (final int page, String customerId){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DaiKanDAO.this.callback(url, jo, status);
				// Unlike the other list call, a null body here also shows a not-found toast.
				if (null == jo){
					Util.showToastView(mContext, "没找到相关信息");
					return;
				}
				Status rstatus = null;
				try {
					rstatus = Status.fromJson(jo.optJSONObject("status"));
					if (rstatus.succeed == 1) {
						JSONArray jarray = jo.optJSONArray("data");

						if (page == 1) {
							// Results go into the same daikanList, and are cached under the same
							// status_type file, as getDaiKanList, so a customer's list replaces
							// that cached content.
							daikanList.clear();
						}
						if (null != jarray && jarray.length() > 0) {
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jobj = jarray.getJSONObject(i);
								DaiKan daiKan = DaiKan.fromJson(jobj);
								daikanList.add(daiKan);
							}
						}
						paginated = Paginated.fromJson(jo
								.optJSONObject("paginated"));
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
		JSONObject jb = new JSONObject();
		Map<String, String> maps = new HashMap<String, String>();
		try {
			jb.put("session", session.toJson());
			jb.put("customerId", customerId);
			jb.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		maps.put("json", jb.toString());
		cb.url("/rs/baobei/daikanListByCustomer").type(JSONObject.class)
				.params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * 编辑代看报备
	 */
	public void editDaiKan(String daikanId, String visitTime,
			String visitContent, String evidence, String baobeiId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					DaiKanDAO.this.callback(url, jo, status);
					// Unlike the other callbacks, this one also notifies on failure: a null body
					// or a non-success status reaches OnMessageResponse with a null AjaxStatus,
					// which is how the caller tells failure from success.
					if (null == jo) {
						OnMessageResponse(url, jo, null);
						return;
					}
					Status rstatus = Status.fromJson(jo.optJSONObject("status"));
					if (rstatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					} else {
						OnMessageResponse(url, jo, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session info = Session.getInstance();
		JSONObject daikanJson = new JSONObject();
		try {
			daikanJson.put("id", daikanId);
			daikanJson.put("baobeiId", baobeiId);
			daikanJson.put("visit_time", visitTime);
			daikanJson.put("visit_content", visitContent);
			daikanJson.put("evidence_url", evidence);
		} catch (JSONException e1) {
		}
		JSONObject jb = new JSONObject();
		Map<String, String> maps = new HashMap<String, String>();
		try {
			jb.put("session", info.toJson());
			jb.put("daikan", daikanJson);
			// The record fields travel nested under "daikan", and baobeiId is repeated at the top
			// level of the payload.
			jb.put("baobeiId", baobeiId);
		} catch (JSONException e) {
		}
		maps.put("json", jb.toString());
		cb.url("/rs/baobei/daikan").type(JSONObject.class).params(maps)
				.method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * 根据ID获取代看报备详情
	 * 
	 * @param daikanId
	 */
	public void getDaiKanInfoById(String daikanId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DaiKanDAO.this.callback(url, jo, status);
				if (null == jo)
					return;
				Status rstatus = null;
				try {
					rstatus = Status.fromJson(jo.optJSONObject("status"));
					if (rstatus.succeed == 1) {
						JSONObject joData = jo.optJSONObject("data");

						// Replaces daikanInfo; the detail cache is then keyed by the id inside the
						// returned record, not by the daikanId that was requested.
						daikanInfo = DaiKanInfo.fromJson(joData);

						writeDaiKanInfoCacheData();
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
			jb.put("id", daikanId);
		} catch (JSONException e1) {
		}
		maps.put("json", jb.toString());
		cb.url("/rs/baobei/daikaninfo").type(JSONObject.class)
				.params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * Writes daikanInfo to cacheFileName followed directly by its id, for example "daikan" + uid +
	 * "88" for id 88, with no separator, unlike the list cache.
	 */
	public void writeDaiKanInfoCacheData() {
		try {
			if (null != daikanInfo) {
				JSONObject json = daikanInfo.toJson();
				CacheUtil cu = CacheUtil.getInstance(mContext);
				cu.writeCacheData(json.toString(), cacheFileName + daikanInfo.id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads back what writeDaiKanInfoCacheData stored, so cacheId must be the record id. Returns
	 * true only when the file exists and parses; otherwise daikanInfo is left as it was.
	 */
	public boolean readDaiKanInfoCacheData(String cacheId) {
		boolean result = false;
		try {
			CacheUtil cu = CacheUtil.getInstance(mContext);
			String cacheInfo = cu.readCacheData(cacheFileName + cacheId);
			if (cacheInfo != null) {
				JSONObject jb = new JSONObject(cacheInfo);

				daikanInfo = DaiKanInfo.fromJson(jb);
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return result;
	}

	/**
	 * Serializes every DaiKan in daikanList into one JSON array in cacheFileName + "_" +
	 * status_type, for example "daikan" + uid + "_1" for the default type; errors are only logged.
	 */
	public void writeCacheData() {
		try {
			JSONArray jarr = new JSONArray();
			for (int i = 0; i < daikanList.size(); i++) {
				jarr.put(daikanList.get(i).toJson());
			}
			String json = jarr.toString();
			CacheUtil cu = CacheUtil.getInstance(mContext);
			cu.writeCacheData(json, cacheFileName + "_" + status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restores daikanList from the file that writeCacheData uses for this status_type. Returns
	 * false when there is no file, the array is empty or parsing fails; when the array is empty,
	 * the current list is kept.
	 */
	public boolean readCacheData() {
		boolean result = false;
		try {
			CacheUtil cu = CacheUtil.getInstance(mContext);
			String cacheInfo = cu.readCacheData(cacheFileName + "_"
					+ status_type);
			if (cacheInfo != null) {
				JSONArray jo = new JSONArray(cacheInfo);
				if (jo.length() > 0) {
					// The list is cleared only once entries exist; if an entry fails to parse
					// partway, the list keeps the entries read so far and false is returned.
					daikanList.clear();
					for (int i = 0; i < jo.length(); i++) {
						JSONObject jobj = jo.getJSONObject(i);
						DaiKan daiKan = DaiKan.fromJson(jobj);
						daikanList.add(daiKan);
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
	 * 根据楼盘ID查询代看金额
	 */
	public void getDaiKanInfos(String baobeiId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DaiKanDAO.this.callback(url, jo, status);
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
			jb.put("productId", baobeiId);
		} catch (JSONException e1) {
		}
		maps.put("json", jb.toString());
		cb.url("/rs/product/daikanMoney").type(JSONObject.class)
				.params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	/**
	 * 代看——上传看房照片
	 */
	public void sendDaikanPhoto(DaiKan daiKan) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				DaiKanDAO.this.callback(url, jo, status);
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
			jb.put("daikan", daiKan.toJson());
		} catch (JSONException e1) {
		}
		maps.put("json", jb.toString());
		cb.url("/rs/manager/baobei/viewUpload").type(JSONObject.class)
				.params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * Page size sent by both list requests.
	 */
	public static final int PAGE_COUNT = 10;
}
