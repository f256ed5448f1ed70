/*
 * Wraps the ChengJiao endpoints of a backend reached through the inherited query object. Each
 * request method builds a JSON body with the session and its own fields, sends it as the single
 * "json" form parameter behind a progress dialog, and handles the reply in an inner callback.
 * Successful list replies fill the public lists and paginated, write the accumulated list to a
 * per-user file cache and notify listeners through OnMessageResponse. The read methods reload that
 * cache, so results can be shown from disk. Callers read results from the public fields once the
 * notice arrives.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.model.ChengJiao;
import com.belvovia.model.ChengJiaoInfo;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.Ststistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChengJiaoDAO extends BaseModel {
	/**
	 * Accumulates ChengJiao records across pages: page 1 replaces the contents and later pages
	 * append, e.g. 10 items from page 1 and 4 from page 2 leave 14 entries. Both list requests
	 * share it, and writeCacheData saves all of it.
	 */
	public ArrayList<ChengJiao> chengjiaoList = new ArrayList<ChengJiao>();
    /**
     * Filled only by getstaticlist, with the same rule of clearing on page 1 and appending
     * otherwise. It is not part of what writeCacheData saves.
     */
    public ArrayList<Ststistic> statics = new ArrayList<Ststistic>();
	/**
	 * Replaced by getChengJiaoInfoById on success or by readChengJiaoInfoCacheData on a cache hit;
	 * it starts as an empty instance rather than null.
	 */
	public ChengJiaoInfo chengjiaoInfo = new ChengJiaoInfo();
	/**
	 * Pagination data from the most recent successful list reply. It is null until one arrives and
	 * is overwritten by whichever list request answers last.
	 */
	public Paginated paginated;
	public static final int PAGE_COUNT = 10;
	/**
	 * Cache key prefix fixed at construction from Session.uid, e.g. uid 42 gives "chengjiao42".
	 * List caches add "_" plus status_type, and detail caches append the record id.
	 */
	private String cacheFileName;
	/**
	 * Status filter sent with getChengJiaoList and part of the list cache key; -1 leaves the
	 * filter out of the request. It stays 1 when the one-argument constructor is used.
	 */
	private int status_type = 1;

	/**
	 * Sort order sent by getstaticlist, read when that request body is built, so it must be set
	 * before the call.
	 */
	public int sortType;

    /**
     * Opened on the "userInfo" preferences; getstaticlist reads a saved sid from it.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;


	public ChengJiaoDAO(Context context) {
		super(context);
		Session.getInstance();
		cacheFileName = "chengjiao" + Session.uid;
        shared=context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor=shared.edit();
	}

	/**
	 * Sets the status filter used for requests and for the list cache key. Both constructors open
	 * the "userInfo" preferences.
	 */
	public ChengJiaoDAO(Context context, int type) {
		super(context);
		Session.getInstance();
		cacheFileName = "chengjiao" + Session.uid;
		status_type = type;
        shared=context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Requests one page of PAGE_COUNT records; keyword is sent only when non-null, and searchType
	 * is always sent. On success the page is merged into chengjiaoList, paginated is replaced, the
	 * list is cached and listeners are notified. A null reply or a status other than 1 leaves
	 * every field unchanged and triggers nothing beyond the inherited callback.
	 */
	public void getChengJiaoList(final int page, String keyword, int searchType) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs the inherited handling first for every reply, including a null one.
				ChengJiaoDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						JSONArray jData = jo.optJSONArray("data");
						
						if (page == 1) {
							chengjiaoList.clear();
						}
						if (jData != null && jData.length() > 0) {
							for (int i = 0; i < jData.length(); i++) {
								ChengJiao chengjiao = ChengJiao
										.fromJson(jData.getJSONObject(i));
								chengjiaoList.add(chengjiao);
							}
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
						// Saves the whole accumulated list, not just this page, under the key for
						// the current status_type, e.g. "chengjiao42_1".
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

		// A JSONException from any put is ignored, so the request still goes out with the fields
		// added before the failure.
		try {
			holder.put("session", session.toJson());
			if(keyword != null){
				holder.put("keyword", keyword);
			}
			holder.put("searchType", searchType);
			if(status_type != -1){
				holder.put("status", status_type);
			}
			holder.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}

		params.put("json", holder.toString());

		cb.url("/rs/baobei/chenjiaolist").type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		// The dialog is shown while the request runs. The call returns at once, and results arrive
		// later in cb.
		aq.progress(mpd.mDialog).ajax(cb);
	}

	/**
	 * Same flow as getChengJiaoList but filtered by customerId, with no keyword or status filter.
	 * It shares chengjiaoList and writes to the same cache key, so after a successful page 1 the
	 * cache holds this customer's records instead of the status list.
	 */
	public void getCustomerChengJiaoList(final int page, String customerId) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChengJiaoDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						JSONArray jData = jo.optJSONArray("data");
						
						if (page == 1) {
							chengjiaoList.clear();
						}
						if (jData != null && jData.length() > 0) {
							for (int i = 0; i < jData.length(); i++) {
								ChengJiao chengjiao = ChengJiao
										.fromJson(jData.getJSONObject(i));
								chengjiaoList.add(chengjiao);
							}
						}
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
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

		try {
			holder.put("session", session.toJson());
			holder.put("customerId", customerId);
			holder.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}

		params.put("json", holder.toString());

		cb.url("/rs/baobei/chenjiaoListByCustomer").type(JSONObject.class)
				.params(params).method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mpd.mDialog).ajax(cb);
	}

	/**
	 * Loads one record's details into chengjiaoInfo. They are cached under cacheFileName plus the
	 * id carried in the reply, e.g. "chengjiao42" + "7" gives "chengjiao427".
	 */
	public void getChengJiaoInfoById(String id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChengJiaoDAO.this.callback(url, jo, status);

				if (jo == null) {
					return;
				}
				try {
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						JSONObject jData = jo.optJSONObject("data");
						chengjiaoInfo = ChengJiaoInfo.fromJson(jData);
						writeChengJiaoInfoCacheData();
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
			holder.put("id", id);
		} catch (JSONException e) {
		}

		params.put("json", holder.toString());

		cb.url("/rs/baobei/chenjiao").type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mpd.mDialog).ajax(cb);
	}

	/**
	 * Sends chengjiao under "deal". addType 1 posts to addDeal, and 2 or 3 both post to editDeal.
	 */
	public void addOrEditChengJiaoInfo(ChengJiaoInfo chengjiao, int addType) {
		String url = "";
		switch (addType) {
		case 1:
			url = "/rs/baobei/addDeal";
			break;
		case 2:
		case 3:
			url = "/rs/baobei/editDeal";
			break;
		default:
			break;
		}

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Unlike the other requests, every outcome notifies listeners. Success passes the
				// real status, while a null reply or a status other than 1 passes null, so a null
				// status marks failure.
				try {
					ChengJiaoDAO.this.callback(url, jo, status);
					if (jo == null) {
						OnMessageResponse(url, jo, null);
						return;
					}
					Status resultStatus = Status.fromJson(jo
							.optJSONObject("status"));
					if (resultStatus.succeed == 1) {
						OnMessageResponse(url, jo, status);
					} else {
						OnMessageResponse(url, jo, null);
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
			holder.put("deal", chengjiao.toJson());
		} catch (JSONException e) {
		}

		params.put("json", holder.toString());

		cb.url(url).type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mpd.mDialog).ajax(cb);

	}

	/**
	 * Writes nothing when chengjiaoInfo is null. Any exception from serialising or writing is
	 * printed and swallowed.
	 */
	public void writeChengJiaoInfoCacheData() {
		try {
			if (chengjiaoInfo != null) {
				JSONObject jObject = chengjiaoInfo.toJson();
				String cacheString = jObject.toString();
				CacheUtil.getInstance(mContext);
				CacheUtil.writeCacheData(cacheString, cacheFileName
						+ chengjiaoInfo.id);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when a cached string exists and parses. On a miss or a parse error,
	 * chengjiaoInfo keeps its previous value, because it is assigned only after fromJson returns.
	 */
	public boolean readChengJiaoInfoCacheData(String id) {
		boolean hasCache = false;
		try {
			CacheUtil.getInstance(mContext);
			String jsonString = CacheUtil
					.readCacheData(cacheFileName + id);
			if (jsonString != null) {
				JSONObject jsonObject = new JSONObject(jsonString);
				chengjiaoInfo = ChengJiaoInfo.fromJson(jsonObject);
				hasCache = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasCache;
	}

	/**
	 * Serialises chengjiaoList in order into a JSON array. An empty list is still written, as an
	 * empty array, replacing any earlier cache.
	 */
	public void writeCacheData() {
		try {
			JSONArray jArray = new JSONArray();

			for (int i = 0; i < chengjiaoList.size(); i++) {
				jArray.put(chengjiaoList.get(i).toJson());
			}
			String jsonString = jArray.toString();
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(jsonString, cacheFileName + "_"
					+ status_type);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only for a non-empty cached array. A missing entry or an empty array leaves
	 * chengjiaoList untouched, but a parse error after the clear leaves it holding only the
	 * records read before the failure.
	 */
	public boolean readCacheData() {
		boolean hasCache = false;
		try {
			CacheUtil.getInstance(mContext);
			String jsonString = CacheUtil.readCacheData(cacheFileName + "_"
					+ status_type);
			if (jsonString != null) {
				JSONArray jsonArr = new JSONArray(jsonString);
				if (jsonArr.length() > 0) {
					chengjiaoList.clear();
					for (int i = 0; i < jsonArr.length(); i++) {
						ChengJiao chengjiao = ChengJiao.fromJson(jsonArr
								.getJSONObject(i));
						chengjiaoList.add(chengjiao);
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
	 * Posts just the session to the user status endpoint and notifies listeners only when the
	 * reply's status is 1. The reply body is not stored in any field.
	 */
	public void checkLoginStatus() {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ChengJiaoDAO.this.callback(url, jo, status);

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
		} catch (JSONException e) {
		}
		params.put("json", holder.toString());

		cb.url("/rs/user/status").type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog mpd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mpd.mDialog).ajax(cb);
	}


    /**
     * 获取销售成交统计列表；type 为 2 时不按类型筛选
     */
    public void getstaticlist(final int page,int type){

        // Results go into statics, following the same page 1 rule as chengjiaoList.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ChengJiaoDAO.this.callback(url, jo, status);

                if (jo == null) {
                    return;
                }
                try {
                    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
                    if (resultStatus.succeed == 1) {
                        JSONArray jData = jo.optJSONArray("data");
                        if (page == 1) {
                            statics.clear();
                        }
                        if (jData != null && jData.length() > 0) {
                            for (int i = 0; i < jData.length(); i++) {
                                Ststistic statistic = Ststistic.fromJson(jData.getJSONObject(i));
                                statics.add(statistic);
                            }
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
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
        // Restores sid from preferences before the session is serialised below. An absent entry
        // yields an empty string, so sid is no longer null after this step.
        if(Session.sid == null){
            Session.sid = shared.getString("sid", "");
        }

        JSONObject holder = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();


        try {
            if(type != 2){
                holder.put("type", type);
            }
            holder.put("sortType", sortType);
            holder.put("session", session.toJson());
            holder.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }

        params.put("json", holder.toString());

        cb.url("/rs/baobei/salesChengJiaolist").type(JSONObject.class).params(params).method(1);

        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mpd.mDialog).ajax(cb);
    }
}
