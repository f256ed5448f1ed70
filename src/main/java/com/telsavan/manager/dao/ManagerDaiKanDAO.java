/*
 * Sends requests to the /rs/manager endpoints for DaiKan records and keeps the results in public
 * fields that callers read after OnMessageResponse fires. The records covered are paged lists,
 * filtered stat lists, single-record detail, audits, edits and summary stats. Each request method
 * builds a JSON body that starts with the current session, sends it as the single parameter "json"
 * through aq while a progress dialog shows, and handles the reply in an anonymous BeeCallback.
 * That callback forwards to the base callback first, then reads the "status" object; state changes
 * and notification mostly happen only when succeed is 1. The list methods share daikanList, so
 * pages must be requested in order starting from 1. List, detail and stat results are also written
 * to per-user cache files through ManagerCacheUtil, and the read* methods load them back so a
 * screen can show stored data before the network answers.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerDaiKan;
import com.telsavan.manager.model.ManagerDaiKanInfo;
import com.telsavan.manager.model.ManagerDaiKanStat;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPagination;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers pick the list type and optional admin through the constructors, then call a request
 * method. They read daikanList, paginated, daikanInfo or daikanStat once OnMessageResponse is
 * invoked with a non-null status.
 */
public class ManagerDaiKanDAO extends BaseModel {

    /**
     * Page size sent as pagination.count by every paged request in this class.
     */
    public static final int PAGE_COUNT = 10;
    /**
     * Shared by getDaiKanList, getDaiKanListForStat, getAuditList and readCacheData. A page-1
     * response replaces its contents and any later page appends to them.
     */
    public ArrayList<ManagerDaiKan> daikanList = new ArrayList<ManagerDaiKan>();
    public ManagerDaiKanInfo daikanInfo = new ManagerDaiKanInfo();
    public ManagerDaiKanStat daikanStat = new ManagerDaiKanStat();
    /**
     * Stays null until a list response succeeds, then is replaced from that response's "paginated"
     * object.
     */
    public ManagerPaginated paginated;

    //根据销售人员id 获取带看客户列表
    private String adminId = "";

    /**
     * Defaults to 1. When it is -1 the "status" key is left out of list requests. It is also part
     * of the list cache file name, so each value gets its own cached list.
     */
    private int status_type = 1;

    /**
     * Built once at construction from the session uid at that moment. Cache reads and writes keep
     * using this uid for the object's whole life.
     */
    private String cacheFileName = "daikan" + ManagerSession.getInstance().uid;
    private String cacheFileNameForStat = "daikan_stat" + ManagerSession.getInstance().uid;
    public int type = -1;
	/**
	 * Leaves status_type at 1 and adminId empty, so stat requests fall back to the logged-in
	 * user's role when choosing an admin.
	 */
	public ManagerDaiKanDAO(Context context) {
		super(context);
	}

    public ManagerDaiKanDAO(Context context, int status_type) {
        super(context);
        this.status_type = status_type;
    }

    /**
     * A non-empty adminId is sent with the stat-list and stat requests in place of the
     * user-derived one.
     */
    public ManagerDaiKanDAO(Context context, int status_type, String adminId) {
        super(context);
        this.status_type = status_type;
        this.adminId = adminId;
    }

    /**
     * When set, getDaiKanListForStat adds followup, keyType, keyword and order from it. When null,
     * none of those keys are sent.
     */
    private ManagerStatFilter statFilter;

    public ManagerStatFilter getStatFilter() {
        return statFilter;
    }

    public void setStatFilter(ManagerStatFilter statFilter) {
        this.statFilter = statFilter;
    }

    /**
     * 编辑带看（报告）
     * @param id
     * @param visit_time
     * @param visit_content
     * @param evidence_url
     * @param keyId 报备id
     */
    public void editDaiKan(String id, String visit_time, String visit_content, String evidence_url, String keyId) {

        // Unlike the other callbacks, this one always notifies. A null body or succeed != 1 passes
        // a null status, and success passes the AjaxStatus, so listeners tell the outcomes apart
        // by that last argument.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ManagerDaiKanDAO.this.callback(url, jo, status);
                    if (jo == null) {
                        ManagerDaiKanDAO.this.OnMessageResponse(url, jo, null);
                        return;
                    }
                    // Parsed with Status rather than ManagerStatus. A JSONException thrown here is
                    // printed, and in that case no notification is sent.
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        ManagerDaiKanDAO.this.OnMessageResponse(url, jo, status);
                    } else {
                        ManagerDaiKanDAO.this.OnMessageResponse(url, jo, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ManagerSession session = ManagerSession.getInstance();

        // The record itself; if any put throws, the remaining fields of this object are skipped
        // silently.
        JSONObject daikan = new JSONObject();
        try {
            daikan.put("id", id);
            daikan.put("baobeiId", keyId);
            daikan.put("visit_time", visit_time);
            daikan.put("visit_content", visit_content);
            daikan.put("evidence_url", evidence_url);
        } catch (JSONException e) {
        }

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();
        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("daikan", daikan);
            // The key id goes both inside the daikan object and at the top level of the body.
            jsonObject.put("baobeiId", keyId);
        } catch (JSONException e) {
        }
        // The server receives the whole body as one form field named json, not as separate
        // parameters.
        params.put("json", jsonObject.toString());

        cb.url("/rs/manager/baobei/daikanTransfer").type(JSONObject.class).params(params).method(1);

        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // The dialog is handed to aq, which shows it while the request runs; the callback above
        // runs when the reply arrives.
        aq.progress(mpd.mDialog).ajax(cb);
    }

    /**
     * Requests one page of the list filtered by keyword and, unless status_type is -1, by status.
     * On success it merges the page into daikanList and rewrites the list cache.
     */
    public void getDaiKanList(final int page,String keyword) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
	        public void callback(String url, JSONObject jo, AjaxStatus status) {	        	
	        	ManagerDaiKanDAO.this.callback(url, jo, status);

                // With no body there is no notification at all, so a screen waiting on
                // OnMessageResponse gets nothing on a network failure.
                if (jo == null) {
                    return;
                }

                try {
                    ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        JSONArray json = jo.optJSONArray("data");
                        // Page 1 starts the list over, and other pages add to it. For example,
                        // page 1 with 10 items gives a size of 10, and a following page 2 with 4
                        // items gives 14.
                        if (page == 1) {
                            daikanList.clear();
                        }

                        // A missing or empty "data" array adds nothing, but on page 1 the list has
                        // already been cleared.
                        if (json != null && json.length() > 0) {
                            for (int i = 0; i < json.length(); i++) {
                                ManagerDaiKan p = ManagerDaiKan.fromJson(json.getJSONObject(i));
                                daikanList.add(p);
                            }
                        }

                        paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
                        // Writes the whole accumulated list, not just this page, so the cache
                        // mirrors everything loaded so far.
                        writeCacheData();
                        ManagerDaiKanDAO.this.OnMessageResponse(url, jo, status);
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
	    
	        
        JSONObject json = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("keyword", keyword);
            // -1 means no status filter; any other value, including the default 1, is sent.
            if (status_type != -1) {
            	json.put("status", status_type);
            }
            json.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
	    params.put("json", json.toString());
	    
	    cb.url("/rs/manager/baobei/daikanList").type(JSONObject.class).params(params).method(1);
	    
	    MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
	    aq.progress(mpd.mDialog).ajax(cb);
	}

    /**
     * Same page merging and caching as getDaiKanList, but it calls the count/viewlist endpoint
     * with date, brand, gateway, admin and filter fields. It writes to the same cache file as
     * getDaiKanList for this status_type, so one overwrites the other.
     */
    public void getDaiKanListForStat(final int page, String beginDate, String endDate, Long barndId,Long gatewayId) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ManagerDaiKanDAO.this.callback(url, jo, status);

                if (jo == null) {
                    return;
                }

                try {
                    ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        JSONArray json = jo.optJSONArray("data");
                        if (page == 1) {
                            daikanList.clear();
                        }

                        if (json != null && json.length() > 0) {
                            for (int i = 0; i < json.length(); i++) {
                                ManagerDaiKan p = ManagerDaiKan.fromJson(json.getJSONObject(i));
                                daikanList.add(p);
                            }
                        }

                        paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
                        writeCacheData();
                        ManagerDaiKanDAO.this.OnMessageResponse(url, jo, status);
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

        JSONObject json = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            if (status_type != -1) {
                json.put("status", status_type);
            }
            json.put("pagination", pagination.toJson());

            json.put("beginDate", beginDate);
            json.put("endDate", endDate);
            // org.json removes a key when put gets a null value, so a null barndId or gatewayId is
            // simply left out of the body.
            json.put("brandId",barndId);
			json.put("gatewayId",gatewayId);

            // Sent only when non-null and non-empty. Unlike getDaiKanStat, there is no fallback to
            // the logged-in user here.
            if (adminId != null && !adminId.equals("")) {
                json.put("adminId", adminId);
            }

            if(statFilter != null){
                json.put("followup", statFilter.followup);
                json.put("keyType", statFilter.search_type);
                json.put("keyword", statFilter.keyword);
                json.put("order", statFilter.paixuorder);
            }
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/manager/count/viewlist").type(JSONObject.class).params(params).method(1);

        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
        aq.progress(mpd.mDialog).ajax(cb);
    }

    /**
     * Fetches one record's detail into daikanInfo and caches it under that record's id.
     */
    public void getDaiKanInfoById(String id) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ManagerDaiKanDAO.this.callback(url, jo, status);

                if (jo == null) {
                    return;
                }

                try {
                    ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        JSONObject json = jo.optJSONObject("data");
                        daikanInfo = ManagerDaiKanInfo.fromJson(json);
                        // Cached as cacheFileName followed by daikanInfo.id, so
                        // readDaiKanInfoCacheData finds it only when passed the same id the server
                        // returned.
                        writeDaiKanInfoCacheData();
                        ManagerDaiKanDAO.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ManagerSession session = ManagerSession.getInstance();

        JSONObject json = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("id", id);
            // The two flags are checked one after the other, and the second wins. With
            // pasdcustomer false and followcount false, type is 1. With followcount true, type is
            // an empty string whatever pasdcustomer is. With pasdcustomer true and followcount
            // false, no type key is sent.
            if(!Util.pasdcustomer){
                json.put("type", 1);
            }
            if(Util.followcount){
                json.put("type", "");
            }
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/manager/baobei/daikaninfo").type(JSONObject.class).params(params).method(1);

        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
        aq.progress(mpd.mDialog).ajax(cb);
    }

    /**
     * Sends an audit decision for one record. Success only notifies; no field of this object
     * changes.
     */
    public void daikanAudit(final String daikanId, final int auditResult, final String auditContent) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ManagerDaiKanDAO.this.callback(url, jo, status);

                if (jo == null) {
                    return;
                }

                try {
                    ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        ManagerDaiKanDAO.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ManagerSession session = ManagerSession.getInstance();

        JSONObject json = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("daikan_id", daikanId);
            json.put("audit_result", auditResult);
            json.put("audit_content", auditContent);
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/manager/baobei/daikanAudit").type(JSONObject.class).params(params).method(1);

        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
        aq.progress(mpd.mDialog).ajax(cb);
    }

    /**
     * Loads the summary counts from count/todayView into daikanStat and the stat cache, without a
     * date range.
     */
    public void getDaiKanStat() {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ManagerDaiKanDAO.this.callback(url, jo, status);

                if (jo == null) {
                    return;
                }

                try {
                    ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        JSONObject json = jo.optJSONObject("data");
                        daikanStat = ManagerDaiKanStat.fromJson(json);
                        writeDaiKanStatCacheData();
                        ManagerDaiKanDAO.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ManagerSession session = ManagerSession.getInstance();

        JSONObject json = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            // The admin filter is chosen in this order: the constructor's adminId if non-empty,
            // then the logged-in user's id if that user is a distribution manager. Otherwise no
            // adminId is sent.
            if (adminId != null && !adminId.equals("")) {
                json.put("adminId", adminId);
            } else {
                if (ManagerUserDAO.getUser(mContext).isDistributionManager) {
                    json.put("adminId", ManagerUserDAO.getUser(mContext).id);
                }
            }
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/manager/count/todayView").type(JSONObject.class).params(params).method(1);

        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
        aq.progress(mpd.mDialog).ajax(cb);
    }

    /**
     * Any failure, including one thrown while building the JSON, is printed and swallowed, so
     * callers are never told that the cache was not written.
     */
    public void writeDaiKanInfoCacheData() {
        try {
            if (daikanInfo != null) {
                ManagerCacheUtil m = ManagerCacheUtil.getInstance(mContext);
                m.writeCacheData(daikanInfo.toJson().toString(), cacheFileName + daikanInfo.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a cache file exists for this id and parses. On false, daikanInfo
     * keeps its previous value because the assignment never happens.
     */
    public boolean readDaiKanInfoCacheData(String id) {
        try {
            ManagerCacheUtil m = ManagerCacheUtil.getInstance(mContext);
            String data = m.readCacheData(cacheFileName + id);
            if (data != null) {
                daikanInfo = ManagerDaiKanInfo.fromJson(new JSONObject(data));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * All stat requests share one stat cache file per user, so the last successful response is the
     * one stored.
     */
    public void writeDaiKanStatCacheData() {
        try {
            if (daikanStat != null) {
                ManagerCacheUtil m = ManagerCacheUtil.getInstance(mContext);
                m.writeCacheData(daikanStat.toJson().toString(), cacheFileNameForStat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when stored stats were loaded into daikanStat. A missing file or a parse
     * failure returns false and leaves the field unchanged.
     */
    public boolean readDaiKanStatCacheData() {
        try {
            ManagerCacheUtil m = ManagerCacheUtil.getInstance(mContext);
            String data = m.readCacheData(cacheFileNameForStat);
            if (data != null) {
                daikanStat = ManagerDaiKanStat.fromJson(new JSONObject(data));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An empty list is still written, as an empty array, which replaces any earlier cached list
     * for this status_type.
     */
    public void writeCacheData() {
        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < daikanList.size(); i++) {
                jsonArray.put(daikanList.get(i).toJson());
            }

            String result = jsonArray.toString();
            ManagerCacheUtil m = ManagerCacheUtil.getInstance(mContext);

            m.writeCacheData(result, cacheFileName + "_" + status_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the cache holds at least one item; only then is daikanList replaced.
     * A missing file, an empty array or a parse error returns false and leaves the list unchanged.
     */
    public boolean readCacheData() {
        try {
            ManagerCacheUtil m = ManagerCacheUtil.getInstance(mContext);
            String data = m.readCacheData(cacheFileName + "_" + status_type);
            if (data != null) {
                JSONArray json = new JSONArray(data);
                if (json.length() > 0) {
                    daikanList.clear();
                    for (int i = 0; i < json.length(); i++) {
                        ManagerDaiKan p = ManagerDaiKan.fromJson(json.getJSONObject(i));
                        daikanList.add(p);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 按日期区间查询带看统计
     * @param beginDate
     * @param endDate
     */
    public void getDaiKanStat1(String beginDate, String endDate) {
        // Same endpoint, admin choice and storage as getDaiKanStat, plus beginDate and endDate.
        // Its result overwrites daikanStat and the shared stat cache, just as a plain stat request
        // does.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ManagerDaiKanDAO.this.callback(url, jo, status);

                if (jo == null) {
                    return;
                }

                try {
                    ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        JSONObject json = jo.optJSONObject("data");
                        daikanStat = ManagerDaiKanStat.fromJson(json);
                        writeDaiKanStatCacheData();
                        ManagerDaiKanDAO.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        ManagerSession session = ManagerSession.getInstance();

        JSONObject json = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            if (adminId != null && !adminId.equals("")) {
                json.put("adminId", adminId);
            } else {
                if (ManagerUserDAO.getUser(mContext).isDistributionManager) {
                    json.put("adminId", ManagerUserDAO.getUser(mContext).id);
                }
            }
            json.put("beginDate", beginDate);
            json.put("endDate", endDate);
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/manager/count/todayView").type(JSONObject.class).params(params).method(1);

        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
        aq.progress(mpd.mDialog).ajax(cb);
    }


    /**
     * 审核客户列表
     * @param page
     */
    public void getAuditList(final int page, String keyword, int searchType) {
        // Uses the same page merging into daikanList as the other list methods but never writes
        // the cache, so readCacheData cannot restore an audit list. It also sends no status
        // filter, whatever status_type is.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ManagerDaiKanDAO.this.callback(url, jo, status);

                if (jo == null) {
                    return;
                }

                try {
                    ManagerStatus status1 = ManagerStatus.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        JSONArray json = jo.optJSONArray("data");
                        if (page == 1) {
                            daikanList.clear();
                        }

                        if (json != null && json.length() > 0) {
                            for (int i = 0; i < json.length(); i++) {
                                ManagerDaiKan p = ManagerDaiKan.fromJson(json.getJSONObject(i));
                                daikanList.add(p);
                            }
                        }

                        paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
                        ManagerDaiKanDAO.this.OnMessageResponse(url, jo, status);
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


        JSONObject json = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("keyword", keyword);
            // searchType is sent as given, next to the keyword, to pick which field the server
            // matches.
            json.put("searchType", searchType);
            json.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/manager/baobei/list/auditingList").type(JSONObject.class).params(params).method(1);

        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
        aq.progress(mpd.mDialog).ajax(cb);
    }
}
