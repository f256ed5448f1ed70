/*
 * Wraps the referral-customer endpoints of a remote service for the mobile client. Each request
 * method builds a JSON body holding a session plus call-specific fields, sends it as a single
 * "json" parameter through the inherited aq with a hold-on progress dialog, and handles the reply
 * in an anonymous BeeCallback. A reply whose status has succeed equal to 1 updates the shared
 * public fields (referrals, referralLogs, referralDetails, referralAreas, paginated) before
 * OnMessageResponse notifies listeners, so those fields are fresh when the notification arrives.
 * The two paged lists are cleared on page 1 and appended to on later pages. The referral list is
 * also mirrored to a per-tab, per-user cache that readCacheData can restore.
 */
package com.belvovia.dao;

import android.app.Activity;
import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Filter;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Referral;
import com.belvovia.model.ReferralArea;
import com.belvovia.model.ReferralDetails;
import com.belvovia.model.ReferralLog;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferralDAO extends BaseModel {
    /**
     * Page size sent as pagination.count by each of the three paged requests in this class.
     */
    public static final int PAGE_COUNT = 10;

    /**
     * Paging info from the most recent successful paged reply. The referral list and both log
     * queries overwrite this one field, so it reflects whichever of them answered last.
     */
    public Paginated paginated;

    /**
     * Accumulates referrals across pages of getMyRefferralList and is also refilled from the cache
     * by readCacheData.
     */
    public List<Referral> referrals = new ArrayList<Referral>();
    /**
     * Shared by getAdminRefferralLogList and getRefferralLogList, so loading page 1 of either kind
     * discards entries loaded by the other.
     */
    public List<ReferralLog> referralLogs = new ArrayList<ReferralLog>();
    /**
     * Replaced wholesale, not merged, on each successful referralCustomerDetail reply. It starts
     * as an empty object, so reads before the first reply do not hit null.
     */
    public ReferralDetails referralDetails = new ReferralDetails();
    /**
     * Filled by getReferralAreas and left unchanged when a reply carries no areas.
     */
    public List<ReferralArea> referralAreas = new ArrayList<ReferralArea>();

    public ReferralDAO(Context context) {
        super(context);
    }

    /**
     * Submits a new referral built from item's getters. orderActionItem only chooses the area.
     * Nothing in the reply is stored, and success is signalled only through OnMessageResponse. The
     * leave and arrive times of item must be non-null, because toString is called on them.
     */
    public void createReferral(Referral item, final String orderActionItem) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The inherited callback runs before the null check, so it also sees failed
                // requests whose body is null; every callback in this class follows the same
                // order.
                ReferralDAO.this.callback(url, jo, status);
                if (jo == null) return;
                try {
                    Status stat = Status.fromJson(jo.optJSONObject("status"));
                    // Listeners hear only about succeed == 1. Any other status ends here with no
                    // further notification from this method.
                    if (stat.succeed == 1) {
                        ReferralDAO.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        JSONObject jo = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // Calling equals on the literal keeps a null orderActionItem on the else branch
            // instead of throwing.
            if("0".equals(orderActionItem)) {
                // "0" sends the referral to a fixed area
                jo.put("area", 2219);
            }else{
                jo.put("area", item.getArea());
            }
            jo.put("session", session.toJson());
            jo.put("tel", item.getTel());
            jo.put("name", item.getName());
            jo.put("gender", item.getGender());
            jo.put("leaveTime", item.getLeaveTime().toString());
            jo.put("arriveTime", item.getArriveTime().toString());
            jo.put("arriveAdress", item.getArriveAdress());
            jo.put("travelMode", item.getTravelMode());
            jo.put("rmk", item.getRmk());
        } catch (JSONException e) {
        }
        // The whole body travels as one string parameter named json, which is the shape every
        // request in this class uses.
        params.put("json", jo.toString());

        cb.url("/rs/referralCustomerMobile/sendReferralCustomer").type(JSONObject.class).params(params).method(1);

        // mContext must be non-null here, because its resources supply the dialog text; the dialog
        // is then handed to aq as the progress indicator for this request.
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(cb);

    }


    /**
     * 录入动态
     *
     * @param referralCustomerId
     * @param description
     * @param logStatus
     */
    public void addlog(String referralCustomerId, String description, int logStatus) {

        // Records a log entry for a referral. Only success is reported; the new entry is not added
        // to referralLogs locally, so the list must be reloaded to show it.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ReferralDAO.this.callback(url, jo, status);
                if (jo == null) return;
                try {
                    Status stat = Status.fromJson(jo.optJSONObject("status"));
                    if (stat.succeed == 1) {
                        ReferralDAO.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        JSONObject jo = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            jo.put("session", session.toJson());
            jo.put("referralCustomerId", referralCustomerId);
            jo.put("des", description);
            // logStatus goes out under the key type, not status.
            jo.put("type", logStatus);
        } catch (JSONException e) {
        }
        params.put("json", jo.toString());

        cb.url("/rs/referralCustomerMobile/addLog").type(JSONObject.class).params(params).method(1);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(cb);

    }


    /**
     * Loads one page of the user's referrals. tab, status and settleStatus are sent as type,
     * status and searchType respectively. tab also selects the cache slot that the merged list is
     * written to.
     */
    public void getMyRefferralList(final int page, Filter filter, final int tab, final int status, final int settleStatus) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ReferralDAO.this.callback(url, jo, status);
                if (jo == null) return;
                try {
                    Status stat = Status.fromJson(jo.optJSONObject("status"));
                    if (stat.succeed == 1) {
                        JSONArray data = jo.optJSONArray("data");
                        // Page 1 resets the list before appending, so a refresh does not duplicate
                        // rows. For example, pages 1 and 2 with ten rows each leave 20 items, and
                        // requesting page 1 again leaves only its 10. The clear happens even when
                        // data is empty, so an empty first page empties the list.
                        if (page == 1) referrals.clear();
                        if (data != null && data.length() > 0) {
                            Gson gson = new Gson();
                            // Gson is given a TypeToken so the Referral element type survives
                            // erasure; a plain List class would yield untyped maps.
                            List<Referral> referralList = gson.fromJson(data.toString(), new TypeToken<List<Referral>>() {
                            }.getType());
                            referrals.addAll(referralList);
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        // The cache is written after the merge, so it holds every page loaded so
                        // far, not just this one.
                        writeCacheData(tab);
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
        JSONObject jo = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            jo.put("session", session.toJson());
            jo.put("pagination", pagination.toJson());
            jo.put("type", tab);
            // Without a filter, the keyword key is left out of the body entirely.
            if (filter != null)
                jo.put("keyword", filter.keywords);
            jo.put("searchType", settleStatus);
            jo.put("status", status);
        } catch (JSONException e) {
        }
        params.put("json", jo.toString());

        cb.url("/rs/referralCustomerMobile/myReferralCustomer").type(JSONObject.class).params(params).method(1);

        // A null context stops here. The callback has been built but is never sent, so no response
        // or notification follows.
        if (mContext == null)
            return;
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(cb);
    }

    /**
     * 查询动态 (管理员用)
     *
     * @param page
     * @param type
     */
    public void getAdminRefferralLogList(final int page, final int type, String startTime, String endTime, String phone) {

        // Administrator variant of the log query. Replies are handled the same way as in
        // getRefferralLogList, but the caller is identified by ManagerSession and the request goes
        // to the manager endpoint.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ReferralDAO.this.callback(url, jo, status);
                if (jo == null) return;
                try {
                    Status stat = Status.fromJson(jo.optJSONObject("status"));
                    if (stat.succeed == 1) {
                        JSONArray data = jo.optJSONArray("data");
                        // As with referrals, page 1 resets referralLogs before new entries are
                        // appended.
                        if (page == 1) {
                            referralLogs.clear();
                        }
                        if (data != null && data.length() > 0) {
                            Gson gson = new Gson();
                            List<ReferralLog> referralList = gson.fromJson(data.toString(), new TypeToken<List<ReferralLog>>() {
                            }.getType());
                            referralLogs.addAll(referralList);
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The manager session, not the user Session, identifies the caller here.
        ManagerSession managerSession = ManagerSession.getInstance();
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = page;
        JSONObject jo = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            jo.put("session", managerSession.toJson());
            jo.put("type", type);
            // startTime, endTime and phone are passed through as given. JSONObject.put with a null
            // value removes the key, so an unset filter is simply omitted from the body.
            jo.put("startTime", startTime);
            jo.put("endTime", endTime);
            // phone is sent under the key mobile.
            jo.put("mobile", phone);
            jo.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        params.put("json", jo.toString());

        cb.url("/rs/manager/referral/referralLogsByAdmin").type(JSONObject.class).params(params).method(1);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(cb);
    }

    /**
     * 查询动态
     *
     * @param page
     * @param type
     */
    public void getRefferralLogList(final int page, final int type, String startTime, String endTime, String phone) {

        // Sends the same request fields and handles the reply the same way as the admin query, but
        // is authenticated with the regular Session and goes to the user-facing endpoint.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ReferralDAO.this.callback(url, jo, status);
                if (jo == null) return;
                try {
                    Status stat = Status.fromJson(jo.optJSONObject("status"));
                    if (stat.succeed == 1) {
                        JSONArray data = jo.optJSONArray("data");
                        if (page == 1) {
                            referralLogs.clear();
                        }
                        if (data != null && data.length() > 0) {
                            Gson gson = new Gson();
                            List<ReferralLog> referralList = gson.fromJson(data.toString(), new TypeToken<List<ReferralLog>>() {
                            }.getType());
                            referralLogs.addAll(referralList);
                        }
                        // paginated is shared with the other paged queries, so this reply
                        // overwrites theirs.
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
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
        JSONObject jo = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            jo.put("session", session.toJson());
            jo.put("type", type);
            jo.put("startTime", startTime);
            jo.put("endTime", endTime);
            jo.put("mobile", phone);
            jo.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        params.put("json", jo.toString());

        cb.url("/rs/referralCustomerMobile/referralLogs").type(JSONObject.class).params(params).method(1);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(cb);
    }


    /**
     * 获取所有的大区
     */
    public void getReferralAreas() {

        // Fetches the list of areas. The request carries only the session.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ReferralDAO.this.callback(url, jo, status);
                if (jo == null) return;
                try {
                    Status stat = Status.fromJson(jo.optJSONObject("status"));
                    if (stat.succeed == 1) {
                        JSONArray data = jo.optJSONArray("data");
                        referrals.clear();
                        if (data != null && data.length() > 0) {
                            Gson gson = new Gson();
                            List<ReferralArea> referralAreaList = gson.fromJson(data.toString(), new TypeToken<List<ReferralArea>>() {
                            }.getType());
                            // Areas are replaced only when data is non-empty. An empty reply keeps
                            // the previous list but still notifies listeners.
                            referralAreas.clear();
                            referralAreas.addAll(referralAreaList);
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        JSONObject jo = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            jo.put("session", session.toJson());
        } catch (JSONException e) {
        }
        params.put("json", jo.toString());

        cb.url("/rs/referralCustomerMobile/getReferralAreas1").type(JSONObject.class).params(params).method(1);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(cb);

    }

    public void referralCustomerDetail(String referralCustomerSn, int tab) {
        // Loads the details of one referral, identified by its serial number, for the given tab.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ReferralDAO.this.callback(url, jo, status);
                if (jo == null) return;
                try {
                    Status stat = Status.fromJson(jo.optJSONObject("status"));
                    if (stat.succeed == 1) {
                        JSONObject data = jo.optJSONObject("data");
                        Gson gson = new Gson();
                        // A successful reply is expected to carry a data object, because its
                        // toString output feeds Gson directly.
                        referralDetails = gson.fromJson(data.toString(), ReferralDetails.class);
                        OnMessageResponse(url, jo, status);
                    }
                    // This check is independent of succeed. An error_code of 200 closes the
                    // current screen, which requires mContext to be an Activity.
                    if (stat.error_code == 200) {
                        ((Activity) mContext).finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        JSONObject jo = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            jo.put("session", session.toJson());
            jo.put("referralCustomerSn", referralCustomerSn);
            jo.put("type", tab);
        } catch (JSONException e) {
        }
        params.put("json", jo.toString());

        cb.url("/rs/referralCustomerMobile/referralCustomerDetail").type(JSONObject.class).params(params).method(1);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(cb);

    }

    public void referralCustomerbnt(final String sn, String status) {
        // Changes a referral's status by serial number. The text in the reply's data field decides
        // whether the user sees a toast, listeners are notified, or both.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ReferralDAO.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status stat = Status.fromJson(jo.optJSONObject("status"));
                    // optString returns an empty string when data is missing, so the substring
                    // checks below never see null.
                    String judge = jo.optString("data").toString();

                    // Matches the first marker text only when it begins after position zero. In
                    // that case the text is shown, and listeners are notified with a null
                    // AjaxStatus, without succeed being checked.
                    if (judge.indexOf("无权限访问") > 0) {
                        Util.showToastView(mContext, judge);
                        OnMessageResponse(url, jo, null);
                    } else if (judge.contains("失败")) {
                        Util.showToastView(mContext, judge);
                    } else {

                        // Only when neither marker appears does the usual succeed check decide
                        // whether listeners are notified.
                        if (stat.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        JSONObject jo = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            jo.put("session", session.toJson());
            jo.put("sn", sn);
            // The String parameter status goes into the body here. Inside the callback, the name
            // status refers to the AjaxStatus argument instead.
            jo.put("status", status);
        } catch (JSONException e) {
        }

        params.put("json", jo.toString());

        cb.url("/rs/referralCustomerMobile/changeReferralCustomerStatus2").type(JSONObject.class).params(params).method(1);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(cb);
    }


    /**
     * Serializes the whole referrals list with Gson and stores it under referral_<tab>_<uid>. For
     * example, tab 2 with uid 15 gives referral_2_15, so each tab and each user keep separate
     * caches.
     */
    public void writeCacheData(int tab) {
        try {
            Gson gson = new Gson();
            String cache = gson.toJson(referrals);

            CacheUtil.getInstance(mContext);
            Session session = Session.getInstance();
            CacheUtil.writeCacheData(cache, "referral_" + tab + "_" + session.uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores referrals for the given tab from the cache that writeCacheData stored, and returns
     * whether at least one item was loaded.
     */
    public boolean readCacheData(int tab) {
        boolean ret = false;
        try {
            CacheUtil.getInstance(mContext);
            Session session = Session.getInstance();
            String cache = CacheUtil.readCacheData("referral_" + tab + "_" + session.uid);
            // A missing cache leaves referrals untouched and returns false. An existing cache
            // replaces the list even if it holds an empty array, which leaves the list empty and
            // returns false.
            if (cache != null) {
                referrals.clear();

                Gson gson = new Gson();
                // If parsing throws here, the list has already been cleared, so referrals stays
                // empty and false is returned.
                List<Referral> referralList = gson.fromJson(cache, new TypeToken<List<Referral>>() {
                }.getType());
                referrals.addAll(referralList);

                if (referrals.size() > 0)
                    ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

}
