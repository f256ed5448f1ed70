/*
 * Calls the share endpoints: it loads paged lists of shares, reading history and follow data into
 * three public lists, and reports a completed share to the server. Each request posts a JSON body
 * under the key json, holding the session and usually a ten-item pagination block. When the status
 * has succeed equal to 1, each list callback clears its list on page 1, appends the parsed
 * entries, stores paginated and calls OnMessageResponse. Only the two share-list loaders write
 * shareList to the per-user cache that readCacheData restores. shareSuccess reads the pending
 * share from static fields and clears them after a confirmed report.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.HouseShareActivity;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Share;
import com.belvovia.model.ShareHouse;
import com.belvovia.model.ShareView;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享
 */
public class ShareDAO extends BaseModel {
	/**
	 * Filled by both getShareList and getShareListNew and by readCacheData; because both loaders
	 * use this list and the same cache, a page 1 reply from either endpoint replaces what the
	 * other loaded.
	 */
	public ArrayList<Share> shareList = new ArrayList<Share>();
	/**
	 * Reading-history entries from getdata and getdatanews, which share this list.
	 */
	public ArrayList<ShareView> list = new ArrayList<ShareView>();
	/**
	 * Follow entries loaded by getGuanZhuInfo.
	 */
	public ArrayList<ShareHouse> shareHouses = new ArrayList<ShareHouse>();
	private String cacheFileName;
	public static final int PAGE_COUNT = 10;
	/**
	 * Overwritten by whichever paged request last succeeded, so it describes only the list most
	 * recently loaded.
	 */
	public Paginated paginated;
	/**
	 * Created on the first getInstance call; the constructor is also public, so other instances
	 * can exist alongside this one.
	 */
	private static ShareDAO instance;
	public Context context;
	/**
	 * Static; shareSuccess writes it into the user session uid as text.
	 */
	public static int count;
	/**
	 * These static fields hold the pending share that shareSuccess sends. They belong to the
	 * class, so every instance and screen sees the same values, and a confirmed report resets them
	 * to empty strings.
	 */
	public static String realty_id;
	public static String shareKey;
	public static String shareUrl;
	public static String shareType;
	public static String adid;
	public static String type;

	public ShareDAO(Context context) {
		super(context);
		// Uses the uid current at construction; for the shared instance, that is the uid at the
		// first getInstance call.
		cacheFileName = "share" + Session.getInstance().uid;
		this.context = context;
	}

	/**
	 * Creates one shared instance lazily; the context and cache name of the first caller stay in
	 * use even when later calls pass a different context.
	 */
	public static ShareDAO getInstance(Context context) {
		if (instance == null) {
			instance = new ShareDAO(context);
		}
		return instance;
	}

	// shareList
	public void getShareListNew(final int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Every response, including a null body, reaches the base class callback before
				// parsing.
				ShareDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status baseStatus = Status.fromJson(jo.optJSONObject("status"));
					if (baseStatus.succeed == 1) {
						JSONArray array = jo.optJSONArray("data");

						// Page 1 starts a fresh list and later pages append, so loading pages 1
						// and 2 yields up to 20 entries.
						if (page == 1) {
							shareList.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Share houseList = Share.fromJson(array.getJSONObject(i));
								shareList.add(houseList);

							}
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						// Written after each success, so the cache holds every page loaded so far.
						writeCacheData();
						OnMessageResponse(url, jo, status);
					}

				}

				catch (JSONException e) {
					e.printStackTrace();

				}
			}
		};

		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jo = new JSONObject();

		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());

		} catch (JSONException e) {
		}
		maps.put("json", jo.toString());
		// method 1 is POST
		cb.url("/rs/realty/newsShareList").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	// shareList
	public void getShareList(final int page) {
		// Same flow as getShareListNew, posting to the shareList endpoint instead; both loaders
		// fill shareList and paginated and write the same cache.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShareDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status baseStatus = Status.fromJson(jo.optJSONObject("status"));
					if (baseStatus.succeed == 1) {
						JSONArray array = jo.optJSONArray("data");

						if (page == 1) {
							shareList.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Share houseList = Share.fromJson(array.getJSONObject(i));
								shareList.add(houseList);

							}
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						writeCacheData();
						OnMessageResponse(url, jo, status);
					}

				}

				catch (JSONException e) {
					e.printStackTrace();

				}
			}
		};

		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jo = new JSONObject();

		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());

		} catch (JSONException e) {
		}
		maps.put("json", jo.toString());
		cb.url("/rs/realty/shareList").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	// success
	public void shareSuccess() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// This callback does not forward the response to the base class callback, and it
				// shows a toast even when succeed is not 1.
				if (jo == null) {
					return;
				}
				try {
					Status baseStatus = Status.fromJson(jo.optJSONObject("status"));
					// A JSON null in data comes back as the text null, hence the comparison, and
					// the default success message is shown; a missing data key throws, and the
					// catch skips both the toast and the reset.
					String m = jo.getString("data");
					if (m != null && !m.equals("null")) {
						Util.showToastView(context, m);
					} else {
						Util.showToastView(context, "分享成功");
					}

					if (baseStatus.succeed == 1) {

						// The pending share is cleared only after the server confirms it, so a
						// failed report leaves the fields set for another call.
						realty_id = "";
						shareKey = "";
						shareUrl = "";
						shareType = "";
						adid = "";
						type = "";

						OnMessageResponse(url, jo, status);
					}

				}

				catch (JSONException e) {
					e.printStackTrace();

				}
			}
		};
		JSONObject jo = new JSONObject();

		Map<String, Object> maps = new HashMap<String, Object>();
		try {

			SharedPreferences sp = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
			// Only a stored value of 1 uses the user session; an absent value reads as 0 and sends
			// the manager session.
			int logininfor = sp.getInt("logininfor", 0);
			if (logininfor == 1) {
				Session session = Session.getInstance();
				// Overwrites the shared user session uid with count as text, so count 7 gives uid
				// "7"; the new uid stays on the singleton session after this request.
				session.uid = "" + count;
				jo.put("session", session.toJson());
			} else {
				jo.put("session", ManagerSession.getInstance().toJson());
			}

			// realty_id and adid are added only when non-empty; the other share fields are put
			// directly, and JSONObject.put drops a key whose value is null.
			if (realty_id != null && !"".equals(realty_id)) {
				jo.put("realty_id", realty_id);
			}

			jo.put("shareKey", shareKey);
			jo.put("url", shareUrl);
			if (adid != null && !"".equals(adid)) {
				jo.put("adid", adid);
			}
			jo.put("shareType", shareType);
			jo.put("type", type);
			// loginType is read again here, with an absent value defaulting to 1.
			jo.put("loginType", context.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 1));

			// Title and subtitle are sent only when both are set, and are nulled right after so
			// they are not sent with the next report.
			if (HouseShareActivity.titles != null && HouseShareActivity.subtitles != null) {
				jo.put("title", HouseShareActivity.titles);
				jo.put("subtitle", HouseShareActivity.subtitles);
				HouseShareActivity.titles = null;
				HouseShareActivity.subtitles = null;
			}

		} catch (JSONException e) {
		}
		maps.put("json", jo.toString());
		cb.url("/rs/realty/sharedSuccess").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	public void writeCacheData() {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < shareList.size(); i++) {
				array.put(shareList.get(i).toJson());
			}
			String str = array.toString();
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(str, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the cache parses to a non-empty array; an empty array leaves
	 * shareList unchanged, and any read or parse error is printed and gives false.
	 */
	public boolean readCacheData() {
		boolean isSuccess = false;
		try {
			CacheUtil.getInstance(mContext);
			String str = CacheUtil.readCacheData(cacheFileName);
			if (str != null) {
				JSONArray array = new JSONArray(str);
				if (array.length() > 0) {
					shareList.clear();
					for (int i = 0; i < array.length(); i++) {
						Share houseList = Share.fromJson(array.getJSONObject(i));
						shareList.add(houseList);
					}
					isSuccess = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/*
	 * 获取阅读的历史记录
	 */
	public void getdatanews(final int page, String shareId, int type) {
		// Reading history for one share from the news track endpoint; it fills list and paginated
		// but writes no cache.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShareDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status baseStatus = Status.fromJson(jo.optJSONObject("status"));
					if (baseStatus.succeed == 1) {
						// Here the entries sit under data.infos, not directly under data as in the
						// share-list replies.
						JSONArray array = jo.optJSONObject("data").optJSONArray("infos");

						if (page == 1) {
							list.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								ShareView houseList = ShareView.fromJson(array.getJSONObject(i));
								list.add(houseList);

							}
						}
						// paginated is read from the top level of the reply, beside data.
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));

						OnMessageResponse(url, jo, status);
					}

				}

				catch (JSONException e) {
					e.printStackTrace();

				}
			}
		};

		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jo = new JSONObject();

		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			// shareId and type select whose reading history comes back; type is sent as a number.
			jo.put("shareId", shareId);
			jo.put("type", type);
		} catch (JSONException e) {
		}
		maps.put("json", jo.toString());
		cb.url("/rs/realty/getNewsTrack").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/*
	 * 获取阅读的历史记录
	 */
	public void getdata(final int page, String shareId, int type) {
		// Same request and parsing as getdatanews, posting to the getTrack endpoint instead; both
		// methods fill the same list.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShareDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status baseStatus = Status.fromJson(jo.optJSONObject("status"));
					if (baseStatus.succeed == 1) {
						JSONArray array = jo.optJSONObject("data").optJSONArray("infos");

						if (page == 1) {
							list.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								ShareView houseList = ShareView.fromJson(array.getJSONObject(i));
								list.add(houseList);

							}
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));

						OnMessageResponse(url, jo, status);
					}

				}

				catch (JSONException e) {
					e.printStackTrace();

				}
			}
		};

		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jo = new JSONObject();

		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			jo.put("shareId", shareId);
			jo.put("type", type);
		} catch (JSONException e) {
		}
		maps.put("json", jo.toString());
		cb.url("/rs/realty/getTrack").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/* 获取关注数据 */
	public void getGuanZhuInfo(final int page, int realty_id, int type) {
		// Follow data for one realty id and type, paged like the other loaders; the int realty_id
		// parameter hides the static string field with the same name inside this method.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShareDAO.this.callback(url, jo, status);
				if (jo == null) {
					return;
				}
				try {
					Status baseStatus = Status.fromJson(jo.optJSONObject("status"));
					if (baseStatus.succeed == 1) {
						JSONArray array = jo.optJSONObject("data").optJSONArray("infos");

						// Page 1 clears shareHouses, and later pages append to it.
						if (page == 1) {
							shareHouses.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								ShareHouse houseList = ShareHouse.fromJson(array.getJSONObject(i));
								shareHouses.add(houseList);

							}
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));

						OnMessageResponse(url, jo, status);
					}

				}

				catch (JSONException e) {
					e.printStackTrace();

				}
			}
		};

		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject jo = new JSONObject();

		Map<String, Object> maps = new HashMap<String, Object>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", pagination.toJson());
			jo.put("realty_id", realty_id);
			jo.put("type", type);
		} catch (JSONException e) {
		}
		maps.put("json", jo.toString());
		cb.url("/rs/realty/getGuanZhuInfo.jhtml").type(JSONObject.class).params(maps).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

}
