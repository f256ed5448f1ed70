/*
 * Sends the app's overseas-section requests to the server and keeps each parsed reply in a public
 * field of this object for screens to read. Each public method builds one JSON body holding the
 * current Session plus its own keys, puts it into a single "json" form parameter, and sends it
 * through aq with a new progress dialog. The matching BeeCallback first passes the raw reply to
 * this object's callback, then stores parsed data and calls OnMessageResponse only when the
 * reply's status has succeed == 1. Requests are asynchronous, so fields are valid only after
 * OnMessageResponse fires; paged lists reset on page 1 and append on later pages, and paginated
 * and weiXinPayment are shared across several calls.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.overseas.Country;
import com.belvovia.model.overseas.Order;
import com.belvovia.model.overseas.OverSeaNew;
import com.belvovia.model.overseas.OverSeasMain;
import com.belvovia.model.overseas.OverseasUser;
import com.belvovia.model.trip.Trip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of BaseModel, which provides the mContext, aq, callback and OnMessageResponse members
 * used unqualified throughout; results are kept in public fields so the listener notified by
 * OnMessageResponse can read them directly from this instance.
 */
public class OverSeasDao extends BaseModel {
    /**
     * Filled by getcityList: a page-1 reply replaces the contents and later pages append, so it
     * holds every country loaded since the last page-1 success.
     */
    public List<Country> countryList = new ArrayList<Country>();
    /**
     * Overwritten by each successful list call (getcityList, getNewsList, getsubjectList,
     * getCounselorList, getOverSeaList, getlookhoustlist, getorderlist, getcusorderlist), so it
     * describes whichever list answered last; reading it for one list after another list call has
     * answered gives the other list's paging.
     */
    public Paginated paginated;
    /**
     * Set only by getOverSeasCtiyData, separate from overSeasMain so an area reply never replaces
     * the index reply that getTrimaindata stored.
     */
    public OverSeasMain overCtityMain;
    /**
     * Articles from getNewsList, reset on page 1 and appended on later pages.
     */
    public List<OverSeaNew> overSeaNewList = new ArrayList<OverSeaNew>();
    /**
     * Same element type as overSeaNewList but filled only by getsubjectList, so loading subjects
     * never clears the loaded articles.
     */
    public List<OverSeaNew> subjectList = new ArrayList<OverSeaNew>();
    /**
     * Counselor entries from getCounselorList; page 1 resets, later pages append.
     */
    public List<OverseasUser> overseasUserList = new ArrayList<OverseasUser>();
    /**
     * Single counselor from getcounselorDetail; keeps its previous value when that call fails.
     */
    public OverseasUser overseasUser;
    /**
     * Index payload from getTrimaindata.
     */
    public OverSeasMain overSeasMain;
    /**
     * Trips from getOverSeaList, requested 10 per page.
     */
    public List<Trip> tripList = new ArrayList<Trip>();
    /**
     * Trip entries from getlookhoustlist, parsed with the same Trip.fromJson as tripList but kept
     * apart.
     */
    public List<Trip> lookhouselist = new ArrayList<Trip>();
    /**
     * Set by getlookhousedetail; getordertail reads the same endpoint but stores into tripdetail,
     * so the two screens do not overwrite each other's trip.
     */
    public Trip trip;
    /**
     * Set by getplanordertail; serOrder's parameter of the same name shadows this field and leaves
     * it untouched.
     */
    public Order order;
    /**
     * Written by serOrder (only when not free), addorder, addorder1 and addorder2, so it holds the
     * payment payload of the last of these to succeed.
     */
    public WeiXinPayment weiXinPayment;
    /**
     * Filled by getorderlist from the nested data.list array.
     */
    public List<Order> orderList = new ArrayList<Order>();
    /**
     * Set by each successful serOrder reply; decides whether weiXinPayment was refreshed by that
     * call.
     */
    public boolean isFree;
    public Trip tripdetail;
    /**
     * Set by isoverseas; false when the reply's data lacks the isAbroadDynatown key.
     */
    public boolean sAbroadDynatown;
    /**
     * Filled by getcusorderlist from the nested data.list array.
     */
    public List<Order> cusorderList = new ArrayList<Order>();

    /**
     * The context reaches BaseModel and, as mContext, is used to build a progress dialog on every
     * request and to show toasts, so it must be one that can host a dialog.
     */
    public OverSeasDao(Context context) {
        super(context);
    }

    /**
     * Requests the overseas index with only the session in the body and, on success, replaces
     * overSeasMain.
     */
    public void getTrimaindata() {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback runs before the null check, so it sees failed and empty
                // replies too; on a null reply the method returns without notifying the listener
                // and overSeasMain keeps its old value.
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    // Only succeed == 1 counts as success; any other value leaves overSeasMain
                    // unchanged and skips OnMessageResponse, so a listener gets no call on this
                    // path.
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        overSeasMain = OverSeasMain.fromJson(jo.optJSONObject("data"));
                        // The listener is notified after the field is assigned, so it reads the
                        // new payload.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        // If session.toJson throws, the empty catch leaves the body without a session key and the
        // request is still sent.
        try {
            object.put("session", session.toJson());
        } catch (JSONException e) {
        }
        // The whole body goes out as one string under "json" rather than as separate form fields.
        params.put("json", object.toString());

        // The path is relative and method code 1 is passed, as in every request here.
        callback.url("/rs/abroadProductcategory/getAbroadIndexList.jhtml").type(JSONObject.class).params(params).method(1);
        // A fresh dialog is made per call and handed to aq.progress for this request.
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Loads one page of countries or areas, optionally filtered by keyword, into countryList; page
     * must be final because the callback reads it.
     */
    public void getcityList(final int page, String keyword) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONArray array = jo.optJSONArray("data");
                        // Page 1 clears before adding, so it replaces the list; e.g. page 1 with
                        // 30 items then page 2 with 20 leaves 50 entries, and a new page-1 reply
                        // with 5 leaves 5.
                        if (page == 1) {
                            countryList.clear();
                        }
                        // A missing or empty data array adds nothing: page 1 leaves the list
                        // empty, later pages leave it as it was, and paginated is still updated
                        // and the listener still notified.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // getJSONObject throws JSONException when an element is not an
                                // object; items added before it stay, while paginated and the
                                // listener are skipped.
                                Country c = Country.fromJson(array.getJSONObject(i));
                                countryList.add(c);
                            }
                        }
                        // Paging info is read from the top-level "paginated" key, beside data
                        // rather than inside it.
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
        // Asks for up to 100 items per page.
        pagination.count = 100;
        pagination.page = page;
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            // JSONObject.put with a null value removes the key, so a null keyword leaves "keyword"
            // out of the body.
            object.put("keyword", keyword);
            object.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        params.put("json", object.toString());

        callback.url("/rs/abroadProductcategory/getAbroadAreaIndex.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Fetches area data for the given category id and productcategory and stores it in
     * overCtityMain.
     */
    public void getOverSeasCtiyData(String abroadProductcategoryId, String productcategory) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        // Parsed with the same OverSeasMain.fromJson as the index payload but kept
                        // in its own field.
                        overCtityMain = OverSeasMain.fromJson(jo.optJSONObject("data"));
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            // Both identifiers are sent as given; a null one is dropped from the body by put.
            object.put("abroadProductcategoryId", abroadProductcategoryId);
            object.put("productcategory", productcategory);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());

        callback.url("/rs/abroadProductcategory/getAbroadAreaList.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Loads one page of articles for productcategory into overSeaNewList.
     */
    public void getNewsList(final int page, String productcategory) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONArray array = jo.optJSONArray("data");
                        // Page 1 replaces the articles; later pages append to them.
                        if (page == 1) {
                            overSeaNewList.clear();
                        }
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                OverSeaNew n = OverSeaNew.fromJson(array.getJSONObject(i));
                                overSeaNewList.add(n);
                            }
                        }
                        // Replaces the shared paginated, so paging for another list is lost here.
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
        // 100 items per page, as in the other category lists.
        pagination.count = 100;
        pagination.page = page;
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("pagination", pagination.toJson());
            object.put("productcategory", productcategory);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());

        callback.url("/rs/abroadProductcategory/getArticleList.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Loads one page of subjects for a category id into subjectList.
     */
    public void getsubjectList(final int page, String abroadProductcategoryId) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONArray array = jo.optJSONArray("data");
                        // Page 1 replaces subjectList; later pages append.
                        if (page == 1) {
                            subjectList.clear();
                        }
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                OverSeaNew n = OverSeaNew.fromJson(array.getJSONObject(i));
                                subjectList.add(n);
                            }
                        }
                        // Shared paginated is overwritten by this reply too.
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
        pagination.count = 100;
        pagination.page = page;
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("pagination", pagination.toJson());
            object.put("abroadProductcategoryId", abroadProductcategoryId);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());

        callback.url("/rs/abroadProductcategory/getAbroadSubjectList.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Loads one page of counselors matching searchValue within abroadProductcategory into
     * overseasUserList.
     */
    public void getCounselorList(final int page, String searchValue, String abroadProductcategory) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONArray array = jo.optJSONArray("data");
                        // Page 1 replaces the list; later pages append.
                        if (page == 1) {
                            overseasUserList.clear();
                        }
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Parsed with OverseasUser.formJson, the same parser
                                // getcounselorDetail uses.
                                OverseasUser n = OverseasUser.formJson(array.getJSONObject(i));
                                overseasUserList.add(n);
                            }
                        }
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
        pagination.count = 100;
        pagination.page = page;
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("pagination", pagination.toJson());
            // A null searchValue or abroadProductcategory is dropped from the body by put.
            object.put("searchValue", searchValue);
            object.put("abroadProductcategory", abroadProductcategory);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());

        // This path has no .jhtml suffix, unlike the category endpoints; keep paths exactly as the
        // server expects.
        callback.url("/rs/abroadDynatown/getAbroadDynatownList").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Fetches one counselor by id into overseasUser.
     */
    public void getcounselorDetail(String id) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        // The whole data object is one counselor; it replaces overseasUser only on
                        // success.
                        overseasUser = OverseasUser.formJson(jo.optJSONObject("data"));
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("id", id);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());

        callback.url("/rs/abroadDynatown/getAbroadDynatowninfo").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Submits an appointment built from the given Order and records whether it is free and, if
     * not, the payment payload.
     */
    public void serOrder(Order order) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        // isFree comes from data; e.g. data {"isFree":true} sets isFree to true
                        // and leaves weiXinPayment untouched, so callers must check isFree before
                        // using weiXinPayment.
                        isFree = jo.optJSONObject("data").optBoolean("isFree");
                        if (!isFree)
                            weiXinPayment = WeiXinPayment.fromJson(jo.optJSONObject("data"));
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            // Fields are copied from the parameter, which shadows the order field, so this call
            // never changes the stored order.
            object.put("name", order.name);
            object.put("mobile", order.mobile);
            object.put("smsCode", order.smsCode);
            // The type is always sent as "APP", whatever the Order holds.
            object.put("type", "APP");
            object.put("abroadDynatownId", order.abroadDynatownId);
            object.put("remark", order.remark);
            object.put("date", order.date);
            object.put("time", order.time);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());

        callback.url("/rs/abroadMakeApplyMobile/saveAbroadMakeApply").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }


    /**
     * Asks the server about the payment state of order sn; nothing is stored, so a call to
     * OnMessageResponse is the only success signal and a failure gives the listener no call.
     */
    public void checkorderstatus(String sn) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        // The listener must read the outcome from the reply itself, since no field
                        // is set.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("sn", sn);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/miniProgram/pay/wechat/check.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Loads one page of trips for keyword and category into tripList; page is read inside the
     * callback, so it must not be reassigned in this method.
     */
    public void getOverSeaList(int page, String keyword, String abroadProductcategoryId) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONArray array = jo.optJSONArray("data");
                        // Page 1 replaces the trips; later pages append.
                        if (page == 1) {
                            tripList.clear();
                        }
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Trip n = Trip.fromJson(array.getJSONObject(i));
                                tripList.add(n);
                            }
                        }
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
        // Trips are requested 10 per page, unlike the 100 of the category lists.
        pagination.count = 10;
        pagination.page = page;
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("pagination", pagination.toJson());
            object.put("keyword", keyword);
            object.put("abroadProductcategoryId", abroadProductcategoryId);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/abroadTrip/getTripList.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Fetches one trip by id into trip.
     */
    public void getlookhousedetail(String id) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        trip = Trip.fromJson(jo.optJSONObject("data"));
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("id", id);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        // getordertail uses this same endpoint; only the destination field differs.
        callback.url("/rs/abroadTrip/getTripInfo.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Launches a booking for a trip, with optional coupon, contact data and count, and expects a
     * payment payload back.
     */
    public void addorder(String abroadTripId, String couponId, String name, String phone, String number) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        // The data object is parsed as a payment; it replaces weiXinPayment only
                        // on success.
                        weiXinPayment = WeiXinPayment.fromJson(jo.optJSONObject("data"));
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("abroadTripId", abroadTripId);
            object.put("couponId", couponId);
            object.put("name", name);
            object.put("phone", phone);
            // number is sent as the string passed in, not converted to a number.
            object.put("number", number);
            // Payment method and source are fixed for every booking from this method.
            object.put("paymentState", "weixin");
            object.put("source", "app");
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/abroadEntity/launchAbroadEntity.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Loads one page of the user's trip entries into lookhouselist, sending only session and
     * pagination.
     */
    public void getlookhoustlist(final int page) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONArray array = jo.optJSONArray("data");
                        if (page == 1) {
                            // Page 1 replaces lookhouselist; later pages append.
                            lookhouselist.clear();
                        }
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Trip n = Trip.fromJson(array.getJSONObject(i));
                                lookhouselist.add(n);
                            }
                        }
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
        pagination.count = 10;
        pagination.page = page;
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/abroadEntity/getTripEntityList.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Requests a payment payload for an existing order sn from the same endpoint as addorder2, but
     * with sn, paymentState and source as keys.
     */
    public void addorder1(String sn) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        // Replaces the shared weiXinPayment on success.
                        weiXinPayment = WeiXinPayment.fromJson(jo.optJSONObject("data"));
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("sn", sn);
            object.put("paymentState", "weixin");
            object.put("source", "app");
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/miniProgram/pay/wechat/order.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Fetches one trip by id into tripdetail, through the endpoint getlookhousedetail also uses.
     */
    public void getordertail(String id) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONObject array = jo.optJSONObject("data");
                        // The data object is parsed directly as a Trip.
                        tripdetail = Trip.fromJson(array);
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("id", id);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/abroadTrip/getTripInfo.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Cancels a trip entry by id; on success shows a toast through Util.showToastView and then
     * notifies the listener.
     */
    public void cancleorder(String id) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        // The toast is shown before OnMessageResponse, and only on success.
                        Util.showToastView(mContext, "操作成功");
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("id", id);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/abroadEntity/cancelAbroadEntity.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Loads one page of appointment orders filtered by the int status; inside the callback status
     * names the AjaxStatus parameter, which shadows the filter.
     */
    public void getorderlist(int page, int status) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONObject object = jo.optJSONObject("data");
                        // Orders sit under data.list, one level deeper than in the other list
                        // calls, while paging still comes from the top-level "paginated".
                        JSONArray array = object.optJSONArray("list");
                        if (page == 1) {
                            // Page 1 replaces orderList; later pages append.
                            orderList.clear();
                        }
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Order n = Order.fromJson(array.getJSONObject(i));
                                orderList.add(n);
                            }
                        }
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
        pagination.count = 10;
        pagination.page = page;
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("pagination", pagination.toJson());
            // Outside the callback, status is still the int filter and is sent as a number.
            object.put("status", status);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/abroadMakeApplyMobile/getAbroadMakeApplyInfo").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Handles an appointment by applyId with an int flag sent unchanged; on success shows a toast
     * and notifies the listener.
     */
    public void cancleplanorder(String applyId, int flag) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        // Nothing is stored; the toast and listener call are the only results.
                        Util.showToastView(mContext, "操作成功");
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("applyId", applyId);
            object.put("flag", flag);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/abroadMakeApplyMobile/abroadMakeApplyHandle").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Requests a payment payload for an appointment, sending applyId both under "applyId" and
     * under "sn" to the endpoint addorder1 uses.
     */
    public void addorder2(String applyId) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        // Replaces the shared weiXinPayment on success.
                        weiXinPayment = WeiXinPayment.fromJson(jo.optJSONObject("data"));
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("applyId", applyId);
            object.put("sn", applyId);
            object.put(" type", "app");
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/miniProgram/pay/wechat/order.jhtml").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Fetches one appointment by applyId into order.
     */
    public void getplanordertail(String applyId) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONObject array = jo.optJSONObject("data");
                        // The data object is parsed directly as one Order.
                        order = Order.fromJson(array);
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("applyId", applyId);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/abroadMakeApplyMobile/getAbroadMakeApplyDetail").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Reads member info and keeps only the isAbroadDynatown flag in sAbroadDynatown.
     */
    public void isoverseas() {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONObject array = jo.optJSONObject("data");
                        // optBoolean falls back to false when the key is missing or not a boolean.
                        sAbroadDynatown = array.optBoolean("isAbroadDynatown", false);
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/miniProgram/member/info").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

    /**
     * Loads one page of customer orders filtered by status and keyword into cusorderList; as in
     * getorderlist, status inside the callback is the AjaxStatus.
     */
    public void getcusorderlist(final int page, int status, String keyword) {

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                OverSeasDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status s = Status.fromJson(jo.optJSONObject("status"));
                    if (s.succeed == 1) {
                        JSONObject object = jo.optJSONObject("data");
                        // Orders come from data.list; paging from the top-level "paginated".
                        JSONArray array = object.optJSONArray("list");
                        if (page == 1) {
                            // Page 1 replaces cusorderList; later pages append.
                            cusorderList.clear();
                        }
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Order n = Order.fromJson(array.getJSONObject(i));
                                cusorderList.add(n);
                            }
                        }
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
        pagination.count = 10;
        pagination.page = page;
        JSONObject object = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            object.put("session", session.toJson());
            object.put("pagination", pagination.toJson());
            // A null keyword is dropped from the body by put, while status is always sent as a
            // number.
            object.put("keyword", keyword);
            object.put("status", status);
        } catch (JSONException e) {
        }
        params.put("json", object.toString());
        callback.url("/rs/abroadMakeApplyMobile/getAbroadCustomerList").type(JSONObject.class).params(params).method(1);
        MyProgressDialog mDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mDialog.mDialog).ajax(callback);
    }

}
