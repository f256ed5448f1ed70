/*
 * Wraps each filing-related server endpoint in one method that builds a JSON body, puts it under a
 * single "json" parameter and posts it through the inherited aq, mostly behind a "hold on"
 * progress dialog. Each response callback first passes the raw result to the inherited callback
 * and stops on a null body. Only when status succeed is 1 does it update the shared public fields
 * (baobeiList, baobeiInfo, list, paginated) and call OnMessageResponse. Two per-user cache
 * families are kept: filing lists and details under the "baobei" prefix, and a realty ranking
 * under the "loupan" prefix. createBaoBei reads that ranking through getid, raises the counts of
 * the submitted realties and saves it with writedataforbaobei; gettuijian appends recommended
 * realties with count zero.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.model.BaoBei;
import com.belvovia.model.Filter;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Realties;
import com.belvovia.model.Realty;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds request results in public fields, so a caller reads them after OnMessageResponse fires for
 * the matching url.
 */
public class BaoBeiDAO extends BaseModel {

	/**
	 * Page size sent as pagination.count by getBaoBeiList.
	 */
	public static final int PAGE_COUNT = 10;

	/**
	 * Set to "baobei" plus the session uid; detail files append the filing id and list files
	 * append "_" plus status_type.
	 */
	private String cacheFileName;
	/**
	 * Set once a bumped realty has been reinserted in createBaoBei, so the scan over list can
	 * stop; it is cleared right away so the next fastlist entry starts from false.
	 */
	private boolean isupadate;

	/**
	 * Grows across pages; it is cleared only by a successful page-1 response or by readCacheData
	 * finding a non-empty cache.
	 */
	public ArrayList<BaoBei> baobeiList = new ArrayList<BaoBei>();
	/**
	 * Realty ranking whose num counts submissions, persisted to cacheFilename; createBaoBei keeps
	 * it ordered by descending num.
	 */
	public List<Realty> list = new ArrayList<Realty>();
	public List<Realties> realtiesList = new ArrayList<Realties>() ;
	/**
	 * Replaced on every successful list response.
	 */
	public Paginated paginated;
	/**
	 * Replaced by getBaoBeiInfoById or by readBaoBeiInfoCacheData.
	 */
	public BaoBei baobeiInfo = new BaoBei();
	/**
	 * Defaults to 1; -1 leaves "status" out of the list request. It is also part of the list cache
	 * name, so each status value has its own cached list.
	 */
	private int status_type = 1;
	/**
	 * Set to "loupan" plus the session uid; holds the realty ranking in list.
	 */
	private String cacheFilename;

	/**
	 * Both cache names are fixed here from the uid current at construction time.
	 */
	public BaoBeiDAO(Context context) {
		super(context);
		cacheFileName = "baobei" + Session.getInstance().uid;
		cacheFilename = "loupan" + Session.getInstance().uid;
	}

	/**
	 * Same as the one-argument constructor but picks the status filter and list cache name.
	 */
	public BaoBeiDAO(Context context, int status){
		super(context);
		cacheFileName = "baobei" + Session.getInstance().uid;
		cacheFilename = "loupan" + Session.getInstance().uid;
		status_type = status;
	}
	
	/**
	 * Page 1 replaces baobeiList while later pages append; for example a second page of 10 rows
	 * grows a 10-row list to 20. The whole accumulated list is then rewritten to the cache.
	 */
	public void getBaoBeiList(final int page,String keyword,int searchType) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json.optJSONObject("status"));
					if (result.succeed == 1) {
						JSONArray array = json.optJSONArray("data");
						// The clear happens only inside the success branch, so a failed refresh
						// leaves the old rows in place.
						if (page == 1) {
							baobeiList.clear();
						}
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								BaoBei info = BaoBei.fromJson(array
										.getJSONObject(i));
								baobeiList.add(info);
							}
						}
						paginated = Paginated.fromJson(json.optJSONObject("paginated"));
						// The cache is written before listeners are notified.
						writeCacheData();
						OnMessageResponse(url, json, status);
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

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		// A null keyword is omitted from the body rather than sent.
		try {
			body.put("session", session.toJson());
			if(null != keyword){
				body.put("keyword", keyword);
			}
			body.put("searchType", searchType);
			// Skipped for -1, which the two-argument constructor can set.
			if(status_type != -1){
				body.put("status", status_type);
			}
			body.put("pagination", pagination.toJson());
		} catch (JSONException e) {

		}

		params.put("json", body.toString());
		// Every request in this class uses method code 1 and a JSON response type.
		callback.url("/rs/baobei/list").type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		// The dialog is tied to this request through aq.progress.
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Posts a log text for one filing; on success only the caller is notified and no field
	 * changes.
	 */
	public void Addlog(String content, Long baobei_id) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("content", content);
			body.put("baobei_id", baobei_id);
		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/baobei/addBaobeiLog").type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Sends a new remark for one filing; no local state changes.
	 */
	public void updatemark(String remark, Long baobei_id) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("remark", remark);
			body.put("baobei_id", baobei_id);
		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/baobei/updateRmark").type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * The edited fields are nested under "baobei" next to the session. In org.json, put with a
	 * null value removes the key, so null arguments are just absent from the request.
	 */
	public void editBaoBeiById(String id, String plan_time,
			String ready_house_type, String other_content) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		// This local shadows the baobeiInfo field, which this method leaves untouched.
		JSONObject baobeiInfo = new JSONObject();
		try {
			baobeiInfo.put("id", id);
			baobeiInfo.put("plan_time", plan_time);
			baobeiInfo.put("ready_house_type", ready_house_type);
			baobeiInfo.put("other_content", other_content);
		} catch (JSONException e1) {

		}

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("baobei", baobeiInfo);
		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/baobei/update").type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Sends the filing id and other_content nested under "baobei"; the local list and cache are
	 * not touched.
	 */
	public void deleteBaoBeiById(String id, String other_content) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject baobeiInfo = new JSONObject();
		try {
			baobeiInfo.put("id", id);
			baobeiInfo.put("other_content", other_content);
		} catch (JSONException e1) {

		}

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("baobei", baobeiInfo);
		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/baobei/delete").type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * A type of 1 selects the create1 endpoint, and any other value selects create. On success the
	 * cached realty ranking is reloaded, the counts of the submitted realties are raised and the
	 * ranking is saved again.
	 */
	public void createBaoBei(final BaoBei baobeiInfo, final int type) {
		String url = "/rs/baobei/create";
		if (type == 1)
			url = "/rs/baobei/create1";

		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
	 			// The try also wraps the inherited callback.
	 			try{
	             BaoBeiDAO.this.callback(url, json, status);
	 
				// Unlike the other callbacks, a null body still notifies the caller, with a null
				// status.
				if (json == null) {
					OnMessageResponse(url, json, null);
					return;
				}

					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
						// 读取缓存的楼盘列表
						getid();
						// 开始更新list
						if (null != list && list.size() > 0) {
							int i = list.size();
							// Each fastlist realty is matched by id against list. A match is
							// removed, its num is raised by one and it is put back before the
							// first entry whose num is not higher. For example, bumping C in [A:5,
							// B:3, C:3] gives C:4, then [A:5, B:3]; 4 is below 5 but at least 3,
							// so the result is [A:5, C:4, B:3].
							for (int j = 0; j < baobeiInfo.fastlist.size(); j++) {
								for (int k = 0; k < list.size(); k++) {

									if (baobeiInfo.fastlist.get(j).id
											.equals(list.get(k).id)) {
										Realty realty = new Realty();
										realty = list.get(k);
										realty.num = list.get(k).num + 1;
										// Removal comes before reinsertion so the entry is not
										// listed twice; because indices shift, the k loop must be
										// left after reinsertion.
										list.remove(k);
										// 列表已空则直接加入
										if (list.size() == 0) {
											// Removing the only entry empties the list, so the
											// bumped realty is added back as its sole entry.
											list.add(realty);
											break;
										} else {
											for (int p = 0; p < list.size(); p++) {
												if (realty.num >= list.get(p).num) {
													list.add(p, realty);

													isupadate = true;
													break;
												} else if (p == list.size() - 1) {
													list.add(realty);
													isupadate = true;
													break;
												}

											}
											// Leaves the k loop once the bumped realty is in
											// place.
											if (isupadate == true) {
												isupadate = false;
												break;
											}

										}
									} else {
										// Only after the last index fails to match is the realty
										// treated as new. The fastlist object itself gets num 1
										// and goes before the first entry with num of 1 or less;
										// for example [A:5, B:0] becomes [A:5, N:1, B:0].
										if (k == list.size() - 1) {
											Realty realty = new Realty();
											realty = baobeiInfo.fastlist.get(j);
											realty.num = 1;
											for (int g = 0; g < list.size(); g++) {
												if (realty.num >= list.get(g).num) {
													list.add(g, realty);
													break;
												} else if (g == list.size() - 1) {
													list.add(realty);
													break;
												}

											}
											// The list just grew, so the k loop is left to avoid
											// matching the new entry.
											break;

										}
									}
								}

							}
						} else {
							// With no cached ranking, several fastlist entries are each added with
							// num 1. Zero or one entry falls back to a single realty built from
							// realty_id, realty_name and realty_url.
							if (baobeiInfo.fastlist.size() > 1) {
								for (int i = 0; i < baobeiInfo.fastlist.size(); i++) {
									Realty realty = new Realty();
									realty.id = baobeiInfo.fastlist.get(i).id;
									realty.url = baobeiInfo.fastlist.get(i).url;
									realty.name = baobeiInfo.fastlist.get(i).name;
									realty.num = 1;
									list.add(realty);
								}

							} else {
								Realty realty = new Realty();
								realty.id = baobeiInfo.realty_id;

								realty.name = baobeiInfo.realty_name;
								realty.url = baobeiInfo.realty_url;
								realty.num = 1;
								list.add(realty);

							}

						}
						// Saves the updated ranking to the loupan cache.
						writedataforbaobei();
					} else {
						// A failed status still notifies the caller, with a null status.
						OnMessageResponse(url, json, null);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// / 查看 是否有这个楼盘 如果有 则更新list 没有就添加

		Session session = Session.getInstance();

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("baobei", baobeiInfo.toJson());
		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Serializes the whole of list to cacheFilename, replacing what was there; errors are dropped.
	 */
	public void writedataforbaobei() {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				array.put(list.get(i).toJson());
			}
			String body = array.toString();

			CacheUtil.getInstance(mContext).writeCacheData(body, cacheFilename);
		} catch (Exception e) {

		}
	}

	/**
	 * Replaces list only when the cache holds a non-empty array and drops entries with num 0, such
	 * as those appended by gettuijian. It returns true for any non-empty array, even when every
	 * entry was filtered out.
	 */
	public boolean getid() {
		boolean bl = false;
		try {
			// getInstance is called with the context ahead of the static read, and its result is
			// not kept.
			CacheUtil.getInstance(mContext);
			String body = CacheUtil.readCacheData(cacheFilename);
			if (null != body) {
				JSONArray array = new JSONArray(body);
				if (array.length() > 0) {
					list.clear();
					for (int i = 0; i < array.length(); i++) {
						Realty info = Realty.fromJson(array.getJSONObject(i));
						if (!(info.num == 0)) {
							list.add(info);
						}
					}
					bl = true;
				}
			}
		} catch (Exception e) {
		}

		return bl;
	}

	/**
	 * On success, baobeiInfo is replaced with the "data" object and cached under that filing's id
	 * before the caller is notified.
	 */
	public void getBaoBeiInfoById(String id) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						JSONObject info = json.optJSONObject("data");
						baobeiInfo = BaoBei.fromJson(info);
						writeBaoBeiInfoCacheData();
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("id", id);
		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/baobei/view").type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * The file name joins the prefix and the filing id; for uid 7 and id 42 it is "baobei742",
	 * which is what readBaoBeiInfoCacheData("42") reads.
	 */
	public void writeBaoBeiInfoCacheData() {
		try {
			if (baobeiInfo != null) {
				CacheUtil.getInstance(mContext).writeCacheData(
						baobeiInfo.toJson().toString(),
						cacheFileName + baobeiInfo.id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the file exists and parses; baobeiInfo is replaced only then.
	 */
	public boolean readBaoBeiInfoCacheData(String id) {
		boolean bl = false;
		try {
			CacheUtil.getInstance(mContext);
			String body = CacheUtil.readCacheData(cacheFileName + id);
			if (null != body) {
				baobeiInfo = BaoBei.fromJson(new JSONObject(body));
				bl = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bl;
	}

	/**
	 * Writes the accumulated list to the file for the current status; for uid 7 and status 1 the
	 * name is "baobei7_1".
	 */
	public void writeCacheData() {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < baobeiList.size(); i++) {
				array.put(baobeiList.get(i).toJson());
			}
			String body = array.toString();

			CacheUtil.getInstance(mContext).writeCacheData(body,
					cacheFileName + "_" + status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty cached array leaves baobeiList unchanged and returns false.
	 */
	public boolean readCacheData() {
		boolean bl = false;
		try {
			CacheUtil.getInstance(mContext);
			String body = CacheUtil.readCacheData(cacheFileName + "_" + status_type);
			if (null != body) {
				JSONArray array = new JSONArray(body);
				if (array.length() > 0) {
					baobeiList.clear();
					for (int i = 0; i < array.length(); i++) {
						BaoBei info = BaoBei.fromJson(array.getJSONObject(i));
						baobeiList.add(info);
					}
					bl = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bl;
	}

	// 报备确认页获取报备保护期
	public void getFilingProtectedTime(String id, String filingId) {
		// This body carries no session; id and filingId are each sent only when non-null, and the
		// result goes only to OnMessageResponse.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			if (id != null) {
				body.put("id", id);
			}
			if (filingId != null) {
				body.put("filingId", filingId);
			}
		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/baobei/protect.jhtml")
				.type(JSONObject.class).params(params)
				.method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Sends the viewing contact name and phone for one filing id; no local state changes.
	 */
	public void update(String viewMan, String viewTel, String id) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("viewMan", viewMan);
			body.put("viewTel", viewTel);
			body.put("id", id);

		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/baobei/editViewMan").type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Sends a corrected phone for one filing; no local state changes.
	 */
	public void fixPhone(String phone, Long baobei_id) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("phone", phone);
			body.put("baobei_id", baobei_id);

		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/baobei/updateFiling").type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Recommended realties are appended to list with num 0, without clearing or matching existing
	 * ids. The ranking is then saved, and getid drops those zero-count entries on its next read.
	 */
	public void gettuijian(Filter filter) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						// getJSONArray throws when "data" is missing; the catch below then skips
						// the notification.
						JSONArray array = json.getJSONArray("data");
						if (null != array && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Realties info = Realties.fromJson(array
										.getJSONObject(i));
								Realty realty = new Realty();
								realty.id = info.realty_id;
								realty.name = info.realty_name;
								realty.url = info.realty_url;
								realty.num = 0;
								list.add(realty);
							}
							writedataforbaobei();
						}
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		// The session is fetched but not added to this body, which carries only the filter.
		Session.getInstance();

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("filter", filter.toJson());

		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/home/recommended").type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

	/**
	 * Runs without a progress dialog, unlike the other requests here.
	 */
	public void checkStatus(String id) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("id", id);
		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/baobei/isToview").type(JSONObject.class).params(params).method(1);
		aq.ajax(callback);
	}

	/**
	 * Asks for a code image reference for one filing; the response reaches the caller only through
	 * OnMessageResponse.
	 */
	public void getWXcode(String id) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				BaoBeiDAO.this.callback(url, json, status);

				if (json == null) {
					return;
				}

				try {
					Status result = Status.fromJson(json
							.optJSONObject("status"));
					if (result.succeed == 1) {
						OnMessageResponse(url, json, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject body = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			body.put("session", session.toJson());
			body.put("id", id);
		} catch (JSONException e) {

		}

		params.put("json", body.toString());

		callback.url("/rs/baobei/getWxAuditingQcode").type(JSONObject.class).params(params).method(1);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(callback);
	}

}
