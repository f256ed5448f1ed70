/*
 * Requests business follow-up statistics, adds follow-up log entries and lists logs and followed
 * businesses from a server, keeping the parsed results in public fields for a screen to read. Each
 * public method puts the manager session and its own filters into a JSON body, sends that body as
 * the single "json" form parameter through the inherited aq with a progress dialog, and handles
 * the reply in an anonymous callback. The callback always runs the base callback first. Only when
 * the status reports succeed == 1 does it update the matching field and call OnMessageResponse, so
 * listeners see fresh data. Paged methods clear their list on page 1 and append on later pages, so
 * callers must request pages in order.
 */
package com.telsavan.manager.activity;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.activity.count.modle.BusinessFollow;
import com.telsavan.manager.activity.count.modle.Count;
import com.telsavan.manager.activity.count.modle.FollowLog;
import com.telsavan.manager.dao.ManagerPagination;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.belvovia.R;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollewDao extends BaseModel {

    /**
     * Filled only by getlogs. It is cleared when page 1 succeeds and appended to on later pages.
     */
    public List<FollowLog> followLogList = new ArrayList<FollowLog>();
    /**
     * Filled only by getbusiness, with the same page-1 reset rule as followLogList.
     */
    public List<BusinessFollow> businessFollows = new ArrayList<BusinessFollow>();
    /**
     * Shared by getlogs and getbusiness, so it holds the paging info of whichever of the two
     * succeeded last.
     */
    public ManagerPaginated paginated;
    /**
     * The "count" string from the last successful getbusiness reply, or "" when that reply had no
     * data object.
     */
    public String followcount;
    /**
     * Replaced by getcount on success only. A failed or null reply leaves the previous value in
     * place.
     */
    public Count count ;
    /**
     * Not sent on its own. getbusiness reads it as the "followup" filter, so callers set it before
     * calling getbusiness.
     */
    public int followorder;

    public FollewDao(Context context) {
        super(context);
    }

    /**
     * Asks for business statistics over an optional type and date range and stores the result in
     * count. Both dates go out as epoch milliseconds.
     */
    public void getcount(String type ,Date beginDate , Date endDate){
        BeeCallback<JSONObject> respon = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollewDao.this.callback(url, jo, status);
                // A null body means no usable reply. The base callback above has already run, but
                // listeners are not notified.
                if (jo == null) {
                    return;
                }
                try {
                    if (Status.fromJson(jo.optJSONObject("status")).succeed == 1) {
                        JSONObject res = jo.optJSONObject("data");
                        count = Count.fromJson(res);
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ManagerSession session = ManagerSession.getInstance();
        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            jo.put("session", session.toJson());
            // An empty type is left out rather than sent as "", so the server gets no type filter.
            if (!"".equals(type)){
            jo.put("type" , type);}
            // A null date leaves that end of the range open, because the key is simply not sent.
            if (beginDate!=null){
            jo.put("beginDate" , beginDate.getTime());}
            if (endDate!=null){
            jo.put("endDate" , endDate.getTime());}
        } catch (JSONException e) {
        }
        params.put("json", jo.toString());
        respon.url("/rs/customerFollowopLog/businessStatistics.jhtml").type(JSONObject.class).params(params).method(1);
        // The dialog is handed to aq.progress, which shows it while this request runs.
        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mpd.mDialog).ajax(respon);

    }

    /**
     * Posts one follow-up note for a business. Nothing is stored locally; listeners are only
     * notified when the server reports success.
     */
    public void Addlogfollow(String businessId ,String content , String businessType){
        BeeCallback<JSONObject> respon = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollewDao.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    // No field is updated here, so OnMessageResponse is the caller's only sign
                    // that the log was added.
                    if (Status.fromJson(jo.optJSONObject("status")).succeed == 1) {
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ManagerSession session = ManagerSession.getInstance();
        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            jo.put("session", session.toJson());
            jo.put("businessId", businessId);
            jo.put("content", content);
            jo.put("businessType", businessType);
        } catch (JSONException e) {
        }
        params.put("json", jo.toString());
        respon.url("/rs/customerFollowopLog/addLog.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mpd.mDialog).ajax(respon);

    }

    /**
     * Fetches follow-up logs for one business, page by page. page is final so the callback can
     * tell a fresh load from a continuation.
     */
    public void getlogs(final int page, String businessId, String businessType ,int order){
        BeeCallback<JSONObject> respon = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollewDao.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    if (ManagerStatus.fromJson(jo.optJSONObject("status")).succeed == 1) {
                        JSONArray res = jo.optJSONArray("data");
                        // Page 1 replaces the list and later pages append to it. For example, page
                        // 1 returning 3 logs and then page 2 returning 2 leaves 5 entries.
                        if (page == 1) {
                            followLogList.clear();
                        }
                        // A missing or empty data array adds nothing, but page 1 has still cleared
                        // the list and paginated is still updated.
                        if (res != null && res.length() > 0) {
                            for (int i = 0; i < res.length(); i++) {
                                FollowLog stu = FollowLog.fromJSon(res.optJSONObject(i));
                                followLogList.add(stu);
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
        // Asks for up to 1000 logs per page.
        pagination.count = 1000;
        pagination.page = page;
        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            jo.put("pagination", pagination.toJson());
            jo.put("session", session.toJson());
            jo.put("businessId", businessId);
            jo.put("businessType", businessType);
            // Only an order of 1 is sent. Any other value omits the key and leaves ordering to the
            // server.
            if (order == 1){
            jo.put("order", order);}
        } catch (JSONException e) {
        }
        params.put("json", jo.toString());
        respon.url("/rs/customerFollowopLog/view.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
        aq.progress(mpd.mDialog).ajax(respon);

    }

    /**
     * Lists followed businesses filtered by keyword, staff ids, brand, order, dates and
     * followorder, and stores the total count string and the rows.
     */
    public void getbusiness(final int page, String type ,String keyType,
                            String keyword ,String adminId ,
                            String adminId1 ,String directorId,
                            String brandId, int order ,
                            Date beginDate , Date endDate){
        BeeCallback<JSONObject> respon = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FollewDao.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    if (ManagerStatus.fromJson(jo.optJSONObject("status")).succeed == 1) {
                        JSONObject data = jo.optJSONObject("data");
                        // A missing data object gives followcount "" and a null array, so page 1
                        // ends with an empty list.
                        followcount = data != null ? data.optString("count") : "";
                        JSONArray res = data != null ? data.optJSONArray("followupLogList") : null;
                        if (page == 1) {
                            businessFollows.clear();
                        }
                        if (res != null && res.length() > 0) {
                            for (int i = 0; i < res.length(); i++) {
                                BusinessFollow stu = BusinessFollow.fromJson(res.optJSONObject(i));
                                businessFollows.add(stu);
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
        pagination.count = 1000;
        pagination.page = page;
        JSONObject jo = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            // Paging goes to the server as pageNum and pageSize, 100 rows per page.
            jo.put("pageNum", page);
            jo.put("pageSize", 100);
            jo.put("session", session.toJson());
            jo.put("type", type);
            jo.put("keyType", keyType);
            jo.put("keyword", keyword);
            jo.put("adminId", adminId);
            jo.put("adminId1", adminId1);
            jo.put("directorId", directorId);
            jo.put("brandId", brandId);
            // As in getlogs, order is sent only when it equals 1.
            if (order == 1){
            jo.put("order", order);}
            if (beginDate!=null){
            jo.put("beginDate", beginDate.getTime());}
            if (endDate!=null){
            jo.put("endDate", endDate.getTime());}
            // Taken from the followorder field rather than a parameter, so its value is whatever
            // the caller set last.
            jo.put("followup", followorder);
        } catch (JSONException e) {
        }
        params.put("json", jo.toString());
        respon.url("/rs/customerFollowopLog/list.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mpd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.manager_hold_on));
        aq.progress(mpd.mDialog).ajax(respon);

    }
}
