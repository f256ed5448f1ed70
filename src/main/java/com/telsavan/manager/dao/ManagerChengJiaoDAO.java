/*
 * Wraps the manager-side deal endpoints. Each request method builds a JSON body holding the
 * current ManagerSession plus its own filters, sends it as the single "json" parameter through the
 * inherited aq with a progress dialog, and handles the reply in an anonymous BeeCallback.
 * Successful list, detail and stat replies are parsed into the public fields and written to a
 * per-user cache file before OnMessageResponse is called, so listeners read fields that are
 * already fresh. The read*CacheData methods refill the same fields from those files, so a screen
 * can show cached data before a request returns. The status_type and adminId given to the
 * constructor shape both request bodies and cache file names.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerChengJiao;
import com.telsavan.manager.model.ManagerChengJiaoInfo;
import com.telsavan.manager.model.ManagerChengJiaoStat;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPagination;
import com.telsavan.manager.model.ManagerSaleStat;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.ChengJiao;
import com.belvovia.model.ChengJiaoInfo;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results are left in public fields rather than returned; callers read them after
 * OnMessageResponse fires or after a read*CacheData call returns true.
 */
public class ManagerChengJiaoDAO extends BaseModel{
	
    /**
     * Page size sent with every paged request; page numbers start at 1, since page 1 is the value
     * that clears the lists.
     */
    public static final int PAGE_COUNT = 10;
    public int type;
    /**
     * Sent as "sortType" only by getChengJiaoListForSale, so callers set it before that call.
     */
    public int sortType;
    public int infotype;
	/**
	 * Optional; when set, getChengJiaoListForStat adds its followup, search_type, keyword and
	 * paixuorder values to the request body.
	 */
	private ManagerStatFilter statFilter;
    
    /**
     * Replaced by each successful reply of any of the three list requests, so it describes
     * whichever list answered last.
     */
    public ManagerPaginated paginated;
    
    /**
     * Filled by both getChengJiaoList and getChengJiaoListForStat, and cached as one list under
     * the status_type list file.
     */
    public ArrayList<ManagerChengJiao> chengjiaoList = new ArrayList<ManagerChengJiao>();
    public ArrayList<ManagerChengJiao> saleList = new ArrayList<ManagerChengJiao>();
    public ManagerChengJiaoInfo chengjiaoInfo = new ManagerChengJiaoInfo();
    /**
     * Parsed from the same data object as chengjiaoInfo, but as the ChengJiaoInfo type.
     */
    public ChengJiaoInfo chengjiaoInfo1 = new ChengJiaoInfo();
    public ManagerChengJiaoStat chengjiaoStat = new ManagerChengJiaoStat();
    /**
     * Runs alongside chengjiaoList, parsed from the same JSON items as ChengJiao; getChengJiaoList
     * and readCacheData keep the two in step, while getChengJiaoListForStat updates only
     * chengjiaoList.
     */
    public ArrayList<ChengJiao> chengjiaoList1 = new ArrayList<ChengJiao>();
    public ManagerSaleStat saleStat = new ManagerSaleStat();
    
    /**
     * Empty means no explicit admin; the stat requests then fall back to the logged-in user's id
     * when that user is a distribution manager.
     */
    private String adminId = "";
    /**
     * Defaults to 1; -1 leaves "status" out of the deal list requests, and the value is also the
     * suffix of the deal list cache file.
     */
    private int status_type = 1;
    
    public ManagerChengJiaoDAO(Context context) {
		super(context);
	}
    
    public ManagerChengJiaoDAO(Context context,int status_type) {
		super(context);
		this.status_type = status_type;
	}
    
    /**
     * For screens scoped to one admin; a non-empty id is sent as "adminId" by the stat and
     * stat-list requests.
     */
    public ManagerChengJiaoDAO(Context context,int status_type,String adminId) {
		super(context);
		this.status_type = status_type;
		this.adminId = adminId;
	}
    
    public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public ManagerStatFilter getStatFilter() {
		return statFilter;
	}

	public void setStatFilter(ManagerStatFilter statFilter) {
		this.statFilter = statFilter;
	}
	
	/**
	 * Posts the deal to the manager editDeal endpoint whatever mode is. Unlike the fetch methods,
	 * its callback reports every outcome to OnMessageResponse, passing the AjaxStatus only on
	 * success and null for a missing body or a failed status, so listeners can tell the two apart.
	 */
	public void addOrEditChengJiaoInfott(ChengJiaoInfo chengjiaoinfo, int mode){
		String url = "/rs/manager/baobei/editDeal";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// The base callback runs first on every reply, before the body is inspected.
					ManagerChengJiaoDAO.this.callback(url,jo,status);
					if(jo == null) {
						ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, null);
						return;
					}
					
					Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
					// Only a succeed value of exactly 1 counts as success.
					if(1 == responseStatus.succeed) {
						ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					}else{
						ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, null);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", se.toJson());
			jo.put("deal", chengjiaoinfo.toJson());
		} catch (JSONException e) {
		}
		
		params.put("json", jo.toString());
		
		// The body travels as the single form parameter "json"; method 1 is the request method
		// every call in this class uses.
		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		// The dialog is handed to aq as the progress indicator for this request.
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}
	
	/**
	 * Chooses the endpoint by mode: 1 adds through the manager addDeal path, while 2 and 3 both go
	 * to the same non-manager editDeal path. Reply handling matches addOrEditChengJiaoInfott.
	 */
	public void addOrEditChengJiaoInfot(ChengJiaoInfo chengjiaoinfo, int mode){
		String url = "";
		switch (mode) {
		case 1:
			url = "/rs/manager/baobei/addDeal";
			break;
		case 2:
			url = "/rs/baobei/editDeal";
		    break;
		case 3:
			url = "/rs/baobei/editDeal";
		    break;
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					ManagerChengJiaoDAO.this.callback(url,jo,status);
					if(jo == null) {
						ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, null);
						return;
					}
					
					Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
					if(1 == responseStatus.succeed) {
						ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					}else{
						ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, null);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", se.toJson());
			jo.put("deal", chengjiaoinfo.toJson());
		} catch (JSONException e) {
		}
		
		params.put("json", jo.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}
	
	/**
	 * Requests one page of deals matching keyword; page 1 replaces both lists and later pages
	 * append. On a null body or failed status it returns without calling OnMessageResponse, so
	 * listeners hear only successes.
	 */
	public void getChengJiaoList(final int page, String keyword){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url,jo,status);
				if(jo == null) {
					return;
				}
				
				try {
					ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if(1 != responseStatus.succeed) {
						return;
					}
					
					JSONArray jsonArr = jo.optJSONArray("data");
					// Clearing only on page 1 is what makes paging additive: page 1 then page 2
					// leaves up to 20 items, 10 from each.
					if(1 == page){
					    chengjiaoList1.clear();
						chengjiaoList.clear();
					}
					// A null or empty data array adds nothing, so an empty later page keeps
					// earlier pages, while an empty page 1 leaves both lists empty after the
					// clear.
					if(jsonArr != null && jsonArr.length() > 0){
						for(int i = 0; i < jsonArr.length(); ++i){
							JSONObject jos = jsonArr.getJSONObject(i);
							ManagerChengJiao managerChengJiao = ManagerChengJiao.fromJson(jos);
							ChengJiao chengjiao = ChengJiao.fromJson(jos);
							chengjiaoList.add(managerChengJiao);
							chengjiaoList1.add(chengjiao);
						}
					}
					paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
					// The cache holds the whole accumulated list, not just this page, and is
					// written before listeners are notified.
					writeCacheData();
					ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();
		ManagerPagination p = new ManagerPagination();
		p.count = PAGE_COUNT;
		p.page = page;
		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", se.toJson());
			jo.put("keyword", keyword);
			
			// A status_type of -1 means all statuses, so the key is left out.
			if(status_type != -1){
				jo.put("status", status_type);
			}
			jo.put("yinType", 1);
			jo.put("pagination", p.toJson());
		} catch (JSONException e) {
		}
		
		params.put("json", jo.toString());
		
		cb.url("/rs/manager/baobei/chenjiaolist").type(JSONObject.class)
		.params(params).method(1);
		
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}
	
	/**
	 * Deal list for the statistics views, filtered by date range, brand, gateway, status_type,
	 * adminId and statFilter. It shares chengjiaoList, its cache file and the paging rules with
	 * getChengJiaoList, so whichever of the two replies last owns the list and the file;
	 * chengjiaoList1 is not touched.
	 */
	public void getChengJiaoListForStat(final int page, String beginDate, String endDate, Long brandId, Long gatewayId){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url,jo,status);
				if(jo == null) {
					return;
				}
				
				try {
					ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if(1 != responseStatus.succeed) {
						return;
					}
					
					JSONArray jsonArr = jo.optJSONArray("data");					
					if(1 == page){
						chengjiaoList.clear();
					}
					if(jsonArr != null && jsonArr.length() > 0){
						for(int i = 0; i < jsonArr.length(); ++i){
							JSONObject jos = jsonArr.getJSONObject(i);
							ManagerChengJiao managerChengJiao = ManagerChengJiao.fromJson(jos);
							chengjiaoList.add(managerChengJiao);
						}
					}
					paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
					writeCacheData();
					ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();
		ManagerPagination p = new ManagerPagination();
		p.count = PAGE_COUNT;
		p.page = page;
		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", se.toJson());
			if(status_type != -1){
				jo.put("status", status_type);
			}
			jo.put("pagination", p.toJson());
			jo.put("beginDate", beginDate);
			jo.put("endDate", endDate);
			// brandId and gatewayId are boxed; Android's JSONObject.put removes the key when given
			// null, so a null id sends no filter.
			jo.put("brandId", brandId);
			jo.put("gatewayId", gatewayId);
			// A null or empty adminId sends no admin filter.
			if (adminId != null && !adminId.equals("")) {
				jo.put("adminId", adminId);
			}
			// Without a filter, none of the four keys is sent.
			if(statFilter != null){
				jo.put("followup", statFilter.followup);
				jo.put("keyType", statFilter.search_type);
				jo.put("keyword", statFilter.keyword);
				jo.put("order", statFilter.paixuorder);
			}
		} catch (JSONException e) {
		}
		
		params.put("json", jo.toString());
		
		cb.url("/rs/manager/count/deallist").type(JSONObject.class)
		.params(params).method(1);
		
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}
	
	/**
	 * Paged sales list filtered by date range and an optional type, ordered by sortType. Results
	 * go to saleList and the sale list cache, and status_type plays no part.
	 */
	public void getChengJiaoListForSale(final int page, String beginDate, String endDate, Long typeValue){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url,jo,status);
				if(jo == null) {
					return;
				}
				
				try {
					ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if(1 != responseStatus.succeed) {
						return;
					}
					
					JSONArray jsonArr = jo.optJSONArray("data");					
					if(1 == page){
						saleList.clear();
					}
					if(jsonArr != null && jsonArr.length() > 0){
						for(int i = 0; i < jsonArr.length(); ++i){
							JSONObject jos = jsonArr.getJSONObject(i);
							ManagerChengJiao managerChengJiao = ManagerChengJiao.fromJson(jos);
							saleList.add(managerChengJiao);
						}
					}
					paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
					// Sale results use their own cache file, so they never overwrite the deal list
					// cache.
					writeSaleCacheData();
					ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();
		ManagerPagination p = new ManagerPagination();
		p.count = PAGE_COUNT;
		p.page = page;
		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("sortType", sortType);
			jo.put("session", se.toJson());
			jo.put("pagination", p.toJson());
			jo.put("beginDate", beginDate);
			jo.put("endDate", endDate);
			if(typeValue != null){
				jo.put("type", typeValue);
			}
			
		} catch (JSONException e) {
		}
		
		params.put("json", jo.toString());
		
		cb.url("/rs/manager/count/salelist").type(JSONObject.class)
		.params(params).method(1);
		
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}
	
	/**
	 * Fetches one deal's detail and parses the same data object twice, into chengjiaoInfo and
	 * chengjiaoInfo1, then caches only the chengjiaoInfo form.
	 */
	public void getChengJiaoInfoById(String id){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url,jo,status);
				if(jo == null) {
					return;
				}
				
				try {
					ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if(1 != responseStatus.succeed) {
						return;
					}
					
					JSONObject jsonObj = jo.optJSONObject("data");					
					chengjiaoInfo = ManagerChengJiaoInfo.fromJson(jsonObj);
					chengjiaoInfo1 = ChengJiaoInfo.fromJson(jsonObj);
					// The file is keyed by the parsed id, so readChengJiaoInfoCacheData finds it
					// again only when given that same id.
					writeChengJiaoInfoCacheData();
					ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();
		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", se.toJson());
			jo.put("id", id);
			
			// The two flags apply in order: if both hold, the second put replaces the "type" value
			// 1 with an empty string; if neither holds, no type is sent.
			if(!Util.pasdcustomer){
				jo.put("type", 1);
			}
			
			if (Util.followcount) {
				jo.put("type", "");
			}
		} catch (JSONException e) {
		}
		
		params.put("json", jo.toString());
		
		cb.url("/rs/manager/baobei/chenjiao").type(JSONObject.class)
		.params(params).method(1);
		
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}
	
	/**
	 * Adds the session to the caller's audit object and sends it as the body, so the caller's
	 * JSONObject is changed in place. Only success reaches OnMessageResponse, and no fields are
	 * updated.
	 */
	public void chengjiaoAudit(JSONObject chengjiao) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url,jo,status);
				if(jo == null) {
					return;
				}
				
				try {
					ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if(1 != responseStatus.succeed) {
						return;
					}
					
					ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();
		
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			chengjiao.put("session", se.toJson());
		} catch (JSONException e) {
		}
		
		params.put("json", chengjiao.toString());
		
		cb.url("/rs/manager/baobei/chenjiaoAudit").type(JSONObject.class)
		.params(params).method(1);
		
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}
	
	/**
	 * Fetches today's deal totals into chengjiaoStat and caches them in one per-user file;
	 * getChengJiaoStat1 uses the same endpoint, field and file with a date range.
	 */
	public void getChengJiaoStat(){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url,jo,status);
				if(jo == null) {
					return;
				}
				
				try {
					ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if(1 != responseStatus.succeed) {
						return;
					}
					
					JSONObject jsonObj = jo.optJSONObject("data");					
					chengjiaoStat = ManagerChengJiaoStat.fromJson(jsonObj);
					writeChengJiaoStatCacheData();
					ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", se.toJson());
		    // An explicit adminId takes priority; otherwise a distribution manager is scoped to
		    // their own user id, and other users send no adminId.
		    if (!adminId.equals("")) {
				jo.put("adminId", adminId);
			}else{
				if(ManagerUserDAO.getUser(mContext).isDistributionManager) {
					jo.put("adminId", ManagerUserDAO.getUser(mContext).id);
				}
			}
		} catch (JSONException e) {
		}
		
		params.put("json", jo.toString());
		
		cb.url("/rs/manager/count/todayDeal").type(JSONObject.class)
		.params(params).method(1);
		
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}
	
	/**
	 * Posts only the session to the user status endpoint, parsing the reply with Status rather
	 * than ManagerStatus; listeners are notified only on success and no field is set.
	 */
	public void checkLoginStatus(){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url,jo,status);
				if(jo == null) {
					return;
				}
				
				try {
					Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
					if(1 != responseStatus.succeed) {
						return;
					}
					ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", se.toJson());
		} catch (JSONException e) {
		}
		
		params.put("json", jo.toString());
		
		cb.url("/rs/user/status").type(JSONObject.class)
		.params(params).method(1);
		
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}
	
	/**
	 * Fetches today's sales totals into saleStat and caches them under the sale stat file; unlike
	 * the deal stat requests, it sends no admin scoping.
	 */
	public void getSaleStat(){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url,jo,status);
				if(jo == null) {
					return;
				}
				
				try {
					ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if(1 != responseStatus.succeed) {
						return;
					}
					
					JSONObject jsonObj = jo.optJSONObject("data");					
					saleStat = ManagerSaleStat.fromJson(jsonObj);
					writeSaleStatCacheData();
					ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", se.toJson());
		} catch (JSONException e) {
		}
		
		params.put("json", jo.toString());
		
		cb.url("/rs/manager/count/todaySale").type(JSONObject.class)
		.params(params).method(1);
		
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}
	
	/**
	 * These names are built once, when the object is constructed, from the session uid at that
	 * moment, so an object keeps its names even if the session changes later. Example: uid 42
	 * gives chengjiao42, with detail files chengjiao42 plus the deal id and list files
	 * chengjiao42_ plus status_type.
	 */
	private String cacheFileName = "chengjiao" + ManagerSession.getInstance().uid;
	private String cacheFileNameForStat = "chengjiao_stat" + ManagerSession.getInstance().uid;
	private String cacheFileNameForSaleStat = "sale_stat" + ManagerSession.getInstance().uid;
	private String cacheFileNameForSaleList = "sale_list" + ManagerSession.getInstance().uid;
	
	/**
	 * Writes chengjiaoInfo under cacheFileName plus its id; any exception, including one from
	 * toJson, is printed and dropped, so a failed write gives no signal to the caller.
	 */
	public void writeChengJiaoInfoCacheData() {
		try {
			if(this.chengjiaoInfo != null){
			    ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			    String strdata = chengjiaoInfo.toJson().toString();
			    cache.writeCacheData(strdata, cacheFileName + chengjiaoInfo.id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes chengjiaoInfo1 with the same naming, so for an equal id it replaces what
	 * writeChengJiaoInfoCacheData wrote.
	 */
	public void writeChengJiaoInfoCacheData1() {
		try {
			if(this.chengjiaoInfo1 != null){
			    ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			    String strdata = chengjiaoInfo1.toJson().toString();
			    cache.writeCacheData(strdata, cacheFileName + chengjiaoInfo1.id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when the file exists and parses; chengjiaoInfo is replaced only then, and
	 * a parse error returns false and leaves it unchanged.
	 */
	public boolean readChengJiaoInfoCacheData(String chengjiaoId) {
		try {
			boolean ret = false;
			
			ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			String strData = cache.readCacheData(cacheFileName + chengjiaoId);
			if(strData != null) {
				JSONObject jsonObj = new JSONObject(strData);
				chengjiaoInfo = ManagerChengJiaoInfo.fromJson(jsonObj);
				    
				ret = true;
			}
			
			return ret;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Reads the same file as readChengJiaoInfoCacheData but parses it into chengjiaoInfo1.
	 */
	public boolean readChengJiaoInfoCacheData1(String chengjiaoId) {
		try {
			boolean ret = false;
			
			ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			String strData = cache.readCacheData(cacheFileName + chengjiaoId);
			if(strData != null) {
				JSONObject jsonObj = new JSONObject(strData);
				chengjiaoInfo1 = ChengJiaoInfo.fromJson(jsonObj);
				    
				ret = true;
			}
			
			return ret;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * One file per user holds the stat totals, so each successful stat request replaces the
	 * previous totals.
	 */
	public void writeChengJiaoStatCacheData() {
		try {
			if(this.chengjiaoStat != null){
			    ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			    String strdata = chengjiaoStat.toJson().toString();
			    cache.writeCacheData(strdata, cacheFileNameForStat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false and keeps the current chengjiaoStat when the file is missing or fails to
	 * parse.
	 */
	public boolean readChengJiaoStatCacheData() {
		try {
			boolean ret = false;
			
			ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			String strData = cache.readCacheData(cacheFileNameForStat);
			if(strData != null) {
				JSONObject jsonObj = new JSONObject(strData);
				chengjiaoStat = ManagerChengJiaoStat.fromJson(jsonObj);
				    
				ret = true;
			}
			
			return ret;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public void writeSaleStatCacheData() {
		try {
			if(this.saleStat != null){
			    ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			    String strdata = saleStat.toJson().toString();
			    cache.writeCacheData(strdata, cacheFileNameForSaleStat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false and keeps the current saleStat when the file is missing or fails to parse.
	 */
	public boolean readSaleStatCacheData() {
		try {
			boolean ret = false;
			
			ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			String strData = cache.readCacheData(cacheFileNameForSaleStat);
			if(strData != null) {
				JSONObject jsonObj = new JSONObject(strData);
				saleStat = ManagerSaleStat.fromJson(jsonObj);
				    
				ret = true;
			}
			
			return ret;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Serializes all of chengjiaoList, but not chengjiaoList1, into the file for the current
	 * status_type; an empty list writes an empty array.
	 */
	public void writeCacheData() {
		try {
			JSONArray jsonArray = new JSONArray();
			
			for (int i = 0; i < chengjiaoList.size(); ++i) {
				jsonArray.put(chengjiaoList.get(i).toJson());
			}
			
			String json = jsonArray.toString();
			ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			cache.writeCacheData(json, cacheFileName+"_"+status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false for a missing file, bad JSON or an empty array, and in those cases both lists
	 * keep their contents. Otherwise both lists are rebuilt from the same items, which brings them
	 * back in step.
	 */
	public boolean readCacheData() {
		try {
			boolean ret = false;
			
			ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			String data = cache.readCacheData(cacheFileName+"_"+status_type);
			if(data != null) {
				JSONArray jsonArray = new JSONArray(data);
				
				if(jsonArray.length() > 0) {
					// If an item fails to parse partway through, the lists stay partly filled and
					// the catch returns false.
					chengjiaoList.clear();
					chengjiaoList1.clear();
					for(int i = 0; i < jsonArray.length(); ++i) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						ManagerChengJiao house = ManagerChengJiao.fromJson(jsonObj);
						chengjiaoList.add(house);
						
						ChengJiao house1 = ChengJiao.fromJson(jsonObj);
					    chengjiaoList1.add(house1);
					}
					ret = true;
				}
			}
			
			return ret;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Serializes the whole of saleList into the one sale list file for this user.
	 */
	public void writeSaleCacheData() {
		try {
			JSONArray jsonArray = new JSONArray();
			
			for (int i = 0; i < saleList.size(); ++i) {
				jsonArray.put(saleList.get(i).toJson());
			}
			
			String json = jsonArray.toString();
			ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			cache.writeCacheData(json, cacheFileNameForSaleList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same rules as readCacheData, but only for saleList: a missing file, bad JSON or an empty
	 * array returns false and leaves saleList unchanged.
	 */
	public boolean readSaleCacheData() {
		try {
			boolean ret = false;
			
			ManagerCacheUtil cache = ManagerCacheUtil.getInstance(mContext);
			String data = cache.readCacheData(cacheFileNameForSaleList);
			if(data != null) {
				JSONArray jsonArray = new JSONArray(data);
				
				if(jsonArray.length() > 0) {
					saleList.clear();
					for(int i = 0; i < jsonArray.length(); ++i) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						ManagerChengJiao house = ManagerChengJiao.fromJson(jsonObj);
						saleList.add(house);
					}
					ret = true;
				}
			}
			
			return ret;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Date-ranged form of getChengJiaoStat: same endpoint, same chengjiaoStat field and cache
	 * file, so a ranged result replaces the cached totals of today. Unlike getChengJiaoStat, it
	 * treats a null adminId the same as an empty one.
	 */
	@SuppressWarnings("static-access")
	public void getChengJiaoStat1(String beginDate, String endDate){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ManagerChengJiaoDAO.this.callback(url,jo,status);
				if(jo == null) {
					return;
				}
				
				try {
					ManagerStatus responseStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if(1 != responseStatus.succeed) {
						return;
					}
					
					JSONObject jsonObj = jo.optJSONObject("data");					
					chengjiaoStat = ManagerChengJiaoStat.fromJson(jsonObj);
					writeChengJiaoStatCacheData();
					ManagerChengJiaoDAO.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		ManagerSession se = ManagerSession.getInstance();		
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		
		try {
			jo.put("session", se.toJson());
		    if (adminId != null && !adminId.equals("")) {
				jo.put("adminId", adminId);
			}else{
				if(ManagerUserDAO.getUser(mContext).isDistributionManager) {
					jo.put("adminId", ManagerUserDAO.getUser(mContext).id);
				}
			}
		    jo.put("beginDate", beginDate);
			jo.put("endDate", endDate);
		} catch (JSONException e) {
		}
		
		params.put("json", jo.toString());
		
		cb.url("/rs/manager/count/todayDeal").type(JSONObject.class)
		.params(params).method(1);
		
		MyProgressDialog mProgress = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mProgress.mDialog).ajax(cb);
	}

}
