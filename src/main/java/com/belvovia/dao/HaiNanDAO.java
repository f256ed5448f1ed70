/*
 * Wraps a set of POST requests to the group-purchase and home activity endpoints, and keeps their
 * parsed results in public fields for the screen that owns the instance. Each public method builds
 * one JSONObject holding the current Session plus its own arguments. It sends that object as the
 * single form parameter named json and shows a hold-on progress dialog while AQuery runs the call.
 * The response arrives in an anonymous BeeCallback that first forwards to the base model's
 * callback, drops a null body, then checks the status object. When succeed is 1, it fills fields
 * such as haiactList, paginated, haibean, count or the two activity lists before calling
 * OnMessageResponse, so callers should read those fields from that notification rather than right
 * after the method returns.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.ActStatuActiveBean;
import com.belvovia.model.BaoMActiveBean;
import com.belvovia.model.HainActiveBean;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Realty;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the results of all its requests in the same public fields, so two requests of
 * the same kind in flight at once write into shared lists in whatever order their responses
 * arrive.
 */
public class HaiNanDAO extends BaseModel {
    private String cacheFileName = "homedata";
    /**
     * Page size written into pagination.count by the three paged requests; for example, page 2 is
     * sent as count 10, page 2.
     */
    public static final int PAGE_COUNT = 10;

    /**
     * Page number read only by getHaiActivieList and getActNameList, which take no page argument;
     * it starts at 1, so unless it is changed those requests clear their lists before refilling.
     * getHaiList and peopleList use their own page parameter, which shadows this field.
     */
    private int page = 1;

    public boolean isShowHouse = false;
    public ArrayList<Realty> realtyList = new ArrayList<Realty>();
    /**
     * Shared result list for peopleList, getHaiList and getHaiActivieList; each clears it on page
     * 1 and appends otherwise, so entries from different requests mix unless a first page is
     * loaded.
     */
    public ArrayList<HainActiveBean> haiactList = new ArrayList<HainActiveBean>();
    /**
     * Filled by getActNameList from data.activityEntryInfos; cleared together with headList when
     * the page field is 1.
     */
    public ArrayList<BaoMActiveBean> speciList = new ArrayList<BaoMActiveBean>();
    /**
     * Filled by getActNameList from the data.activity array.
     */
    public ArrayList<ActStatuActiveBean> headList = new ArrayList<ActStatuActiveBean>();
    /**
     * Paging block from the last successful peopleList or getHaiList response; getHaiActivieList
     * does not update it.
     */
    public Paginated paginated;
    /**
     * Both counts are copied as text from data.count and data.count1 by getActNameList.
     */
    public String count;
    public String count1;
    /**
     * Detail entry set by peoplexq; the list loops declare a local variable of the same name, so
     * they leave this field untouched.
     */
    public HainActiveBean haibean;
    public String imgurl;

    public HaiNanDAO(Context context) {
        super(context);
    }

    //添加跟进标签
    public void addtag(String id, String followState, String followStateMark) {
        // Sends id, followState and followStateMark to customerLabel.jhtml. On succeed 1 listeners
        // are notified; any other status shows the server's error_desc as a toast, and this is the
        // only request here that reports a failure that way.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                // The base callback runs before the null check, so it also sees responses that
                // carry no JSON body.
                HaiNanDAO.this.callback(url, object, status);

                // A null object means no JSON body was received; nothing is parsed and no listener
                // is told.
                if (object == null) {
                    return;
                }

                try {
                    Status resultStatus = Status.fromJson(object
                            .optJSONObject("status"));

                    // succeed equal to 1 marks success; every other value takes the toast branch.
                    if (resultStatus.succeed == 1) {
                        OnMessageResponse(url, object, status);
                    } else {
                        Util.showToastView(
                                mContext,
                                resultStatus.error_desc);
                    }

                } catch (JSONException e) {
                    // A JSONException from reading the status is only logged; no listener is
                    // notified and no toast appears.
                    e.printStackTrace();
                }
            }
        };

        // The Session singleton is read at call time, so a login change affects only calls made
        // after it.
        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("followState", followState);
            json.put("id", id);
            json.put("followStateMark", followStateMark);
        } catch (JSONException e) {
        }
        // The server gets the whole body as one string form field named json, not as a raw JSON
        // request body; every method here uses this shape.
        params.put("json", json.toString());

        // method 1 = POST
        cb.url("/rs/groupPurchase/customerLabel.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // The dialog is created for this call and handed to AQuery, which shows it while the
        // request runs and dismisses it when the request finishes.
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    //保存跟进记录
    public void addlog(String id, String content) {
        // Saves a follow-up note for entry id through saveFollowLogs.jhtml; unlike addtag, a
        // non-success status is ignored silently and only succeed 1 reaches listeners.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                HaiNanDAO.this.callback(url, object, status);

                if (object == null) {
                    return;
                }

                try {
                    Status resultStatus = Status.fromJson(object
                            .optJSONObject("status"));

                    if (resultStatus.succeed == 1) {
                        OnMessageResponse(url, object, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("content", content);
            json.put("id", id);
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/groupPurchase/saveFollowLogs.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    //报备列表详情
    public void peoplexq(String id, String activityId) {
        // Loads one registration entry by id and activityId; on success haibean is replaced by the
        // parsed data object before listeners run, so they can read it directly.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                HaiNanDAO.this.callback(url, object, status);

                if (object == null) {
                    return;
                }
                try {
                    Status resultStatus = Status.fromJson(object
                            .optJSONObject("status"));

                    if (resultStatus.succeed == 1) {
                        haibean = HainActiveBean.fromJson(object
                                .optJSONObject("data"));
                        OnMessageResponse(url, object, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("activityId", activityId);
            json.put("id", id);
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/groupPurchase/getActivityEntryInfo.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    //报备列表
    public void peopleList(final int page, String isService, String name, String mobile, String title, String followState, String state) {
        // Pages through activity registrations with the given filters. isService, name, mobile and
        // title are always put into the body, while followState and state are checked with equals
        // and so must not be null.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                HaiNanDAO.this.callback(url, object, status);

                if (object == null) {
                    return;
                }
                try {
                    Status resultStatus = Status.fromJson(object
                            .optJSONObject("status"));

                    if (resultStatus.succeed == 1) {
                        // Page 1 starts a fresh list; later pages append. Example: page 1
                        // returning 10 entries, then page 2 returning 4, leaves 14 in haiactList.
                        if (page == 1) {
                            haiactList.clear();
                        }
                        // realtyList is emptied on every successful response here, whatever the
                        // page.
                        realtyList.clear();

                        JSONArray array = object.optJSONArray("data");

                        // A missing or empty data array adds nothing, but paginated is still
                        // refreshed and listeners are still notified.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                HainActiveBean haibean = HainActiveBean.fromJson(array.getJSONObject(i));
                                haiactList.add(haibean);
                            }
                        }
                        paginated = Paginated.fromJson(object
                                .optJSONObject("paginated"));
                        OnMessageResponse(url, object, status);
                    } else if (resultStatus.succeed == 0) {
                        // succeed 0 still notifies listeners, but with an empty url instead of the
                        // request url, and without touching haiactList or paginated.
                        OnMessageResponse("", object, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        // The page sent is the method argument, so callers track which page to ask for next.
        pagination.count = PAGE_COUNT;
        pagination.page = page;
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("pagination", pagination.toJson());
            json.put("session", session.toJson());
            json.put("isService", isService);
            json.put("name", name);
            json.put("mobile", mobile);
            json.put("title", title);
            // An empty string leaves the key out of the body entirely rather than sending an empty
            // value; the same holds for state below.
            if (!followState.equals("")) {
                json.put("followState", followState);
            }
            if (!state.equals("")) {
                json.put("state", state);
            }

        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/groupPurchase/myActivityEntry.jhtml")
                .type(JSONObject.class).params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    //新增报名
    public void addpeople(String activityId, String name, String mobile, String mark) {
        // Registers a person for an activity through groupPurchase/entry.jhtml with activityId as
        // a string; addBaom sends the same four fields to /rs/home/entry with activityId as a
        // long.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                HaiNanDAO.this.callback(url, object, status);

                if (object == null) {
                    return;
                }
                try {
                    Status resultStatus = Status.fromJson(object
                            .optJSONObject("status"));

                    if (resultStatus.succeed == 1) {
                        // The fixed success toast, saying the sign-up succeeded, is shown before
                        // listeners run; failures show nothing.
                        Util.showToastView(mContext, "报名成功");
                        OnMessageResponse(url, object, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("activityId", activityId);
            json.put("name", name);
            json.put("mobile", mobile);
            json.put("mark", mark);

        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/groupPurchase/entry.jhtml")
                .type(JSONObject.class).params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /**
     * Loads one page of group-purchase activities for the area currently chosen in the app.
     * Parsing matches peopleList: page 1 replaces haiactList, later pages append, realtyList is
     * emptied and paginated is refreshed, but only succeed 1 reaches listeners.
     */
    public void getHaiList(final int page) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                HaiNanDAO.this.callback(url, object, status);

                if (object == null) {
                    return;
                }
                try {
                    Status resultStatus = Status.fromJson(object
                            .optJSONObject("status"));

                    if (resultStatus.succeed == 1) {
                        if (page == 1) {
                            haiactList.clear();
                        }
                        realtyList.clear();

                        JSONArray array = object.optJSONArray("data");

                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                HainActiveBean haibean = HainActiveBean.fromJson(array.getJSONObject(i));
                                haiactList.add(haibean);
                            }
                        }
                        paginated = Paginated.fromJson(object
                                .optJSONObject("paginated"));
                        OnMessageResponse(url, object, status);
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
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("pagination", pagination.toJson());
            // Util.getArea(mContext).areaId is sent under the key ProductCategoryId and read when
            // the request is built, so a change of area applies from the next call.
            json.put("ProductCategoryId", Util.getArea(mContext).areaId);

        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/groupPurchase/activityList.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /**
     * Fetches the home activity list for the page held in the field rather than an argument; it
     * neither clears realtyList nor reads paginated, so this call yields no paging info.
     */
    public void getHaiActivieList() {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                HaiNanDAO.this.callback(url, object, status);

                if (object == null) {
                    return;
                }
                try {
                    Status resultStatus = Status.fromJson(object
                            .optJSONObject("status"));

                    if (resultStatus.succeed == 1) {
                        JSONArray array = object.optJSONArray("data");  //[]中的数据是数组，{}数据是对象
                        // Compares the page field; with its initial value 1 the list is cleared
                        // before the new entries are added.
                        if (page == 1) {
                            haiactList.clear();
                        }

                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                HainActiveBean haibean = HainActiveBean.fromJson(array.getJSONObject(i));
                                haiactList.add(haibean);
                            }
                        }
                        OnMessageResponse(url, object, status);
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
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/home/listActivity").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /**
     * Loads one activity's detail: data.count and data.count1 go to count and count1,
     * data.activityEntryInfos fills speciList and data.activity fills headList, all before
     * listeners are notified.
     */
    public void getActNameList(String activityId) {
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {

                HaiNanDAO.this.callback(url, object, status);

                if (object == null) {
                    return;
                }
                try {
                    Status resultStatus = Status.fromJson(object
                            .optJSONObject("status"));

                    if (resultStatus.succeed == 1) {
                        JSONObject json = object.optJSONObject("data");

                        // optString turns a number into its text, for example 5 becomes "5", and
                        // yields an empty string when the key is missing.
                        String c1 = json.optString("count");
                        String c2 = json.optString("count1");
                        count = c1.toString();
                        count1 = c2.toString();

                        // Both lists share one clear step keyed on the page field, so a first page
                        // resets them together and later pages append to both.
                        if (page == 1) {
                            speciList.clear();
                            headList.clear();
                        }
                        JSONArray array = json.optJSONArray("activityEntryInfos");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Entries are parsed in array order, so speciList keeps the
                                // server's order; a JSONException on any element stops the loop
                                // and skips notification.
                                BaoMActiveBean bao = BaoMActiveBean.fromJson(array.getJSONObject(i));
                                speciList.add(bao);
                            }
                        }
                        JSONArray arrays = json.optJSONArray("activity");
                        if (arrays != null && arrays.length() > 0) {
                            for (int j = 0; j < arrays.length(); j++) {
                                ActStatuActiveBean bean = ActStatuActiveBean.fromJson(arrays.getJSONObject(j));
                                headList.add(bean);
                            }
                        }
                        OnMessageResponse(url, object, status);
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
        // activityId must be a decimal number string: "42" is sent as the JSON number 42, while a
        // non-numeric value throws NumberFormatException here, before any dialog or request is
        // created.
        long actId = Long.parseLong(activityId);
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("pagination", pagination.toJson());
            json.put("activityId", actId);
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/home/getActivityInfo").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);


    }

    /**
     * Registers the given name and mobile for an activity at /rs/home/entry with activityId as a
     * JSON number; there is no toast, so success only notifies listeners and failure is silent.
     */
    public void addBaom(String name, String mobile, long activityId, String mark) {
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                // As in the other requests, the base callback sees every response, including those
                // without a body.
                HaiNanDAO.this.callback(url, object, status);

                if (object == null) {
                    return;
                }
                try {
                    Status resultStatus = Status.fromJson(object
                            .optJSONObject("status"));

                    if (resultStatus.succeed == 1) {
                        OnMessageResponse(url, object, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject json = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            json.put("session", session.toJson());
            json.put("name", name);
            json.put("mobile", mobile);
            // Put as a long, so the body carries a JSON number rather than a quoted string, unlike
            // addpeople.
            json.put("activityId", activityId);
            json.put("mark", mark);
        } catch (JSONException e) {
        }
        params.put("json", json.toString());

        cb.url("/rs/home/entry").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

}
