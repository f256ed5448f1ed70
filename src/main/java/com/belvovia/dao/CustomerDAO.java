/*
 * Wraps the app's customer, grab-customer, referral, follow-up log and help/feedback server calls,
 * plus a read of the phone's contacts, behind one object that screens read from after each call.
 * Each network method builds a JSONObject holding a session (a ManagerSession or a Session, picked
 * either by the stored logininfor flag or by the iszhiyeguwen field), puts its string form under
 * the key json, and sends it through the inherited aq query object with a progress dialog. Each
 * response goes first to the inherited callback, then is parsed into one of the public list or
 * detail fields, and listeners are then told through OnMessageResponse. Paged lists clear on page
 * 1 and append on later pages, and all of them overwrite the one shared paginated field, so
 * callers should read results right after the response for the request they made.
 */
package com.belvovia.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.CustomTjBean;
import com.belvovia.model.CustomTjStatusBean;
import com.belvovia.model.Customer;
import com.belvovia.model.CustomerDetail;
import com.belvovia.model.CustomerService;
import com.belvovia.model.Help;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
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
 * Holds results as plain public fields, not return values: a caller starts a request, waits for
 * OnMessageResponse, then reads the field that request fills. Several requests write the same
 * field (customerServices, customTjBeans, paginated), so two overlapping requests can mix their
 * results.
 */
public class CustomerDAO extends BaseModel {

    /**
     * Rebuilt from scratch by findPhoneList on each call; no network request touches it.
     */
    public List<Customer> customerList = new ArrayList<>();//通讯录人员数据
    /**
     * Replaced on each successful findQiangList response, including being emptied when the server
     * sends no rows.
     */
    public List<Customer> grabCustomerList = new ArrayList<>();//抢客列表

    /**
     * Set by grabCustomerById: the parsed customer when succeed is 1, null when succeed is 0,
     * unchanged for any other outcome.
     */
    public Customer grabCustomer;

    /**
     * Points at the most recently constructed instance; the constructor writes it and getInstance
     * reads it.
     */
    private static CustomerDAO instance = null;

    private static final String CUSTOMER_ID = "id";
    /**
     * Shared by getCustomersTJ and getcustomerReferralList: page 1 of either one clears it, so
     * switching between the two screens mixes nothing only if each starts at page 1.
     */
    public List<CustomTjBean> customTjBeans = new ArrayList<>();//客户推荐
    /**
     * Written by both getCustomersTJXQ and getManagerCustomersTJXQ, whichever succeeds last.
     */
    public CustomTjBean customTjBean;//客户推荐
    /**
     * Appended to by getCustomersTJStatus and getManagerCustomersTJStatus; nothing in this class
     * clears it, so each successful call adds its rows after those of earlier calls.
     */
    public List<CustomTjStatusBean> customTjStatusBeans = new ArrayList<>();//客户推荐状态列表

    /**
     * Replaced by every successful paged list response (customer lists, grab lists, referral
     * lists, help list), whichever list that request filled.
     */
    public Paginated paginated;
    /**
     * Sent as pagination.count next to pagination.page. With count 10 and a server that fills each
     * page, calling page 1, 2 and 3 in turn leaves up to 30 entries in the list, because page 1
     * clears and pages 2 and 3 append.
     */
    private int PAGE_COUNT = 10;
    /**
     * Filled by findcustomerlist2(url, page), managertuijianfindcustomerlist, findcustomerlist,
     * managerfindcustomerlist, managerfindcustomerlist3 and findcustomerlist3; page 1 of any of
     * them clears it.
     */
    public List<CustomerService> customerServices = new ArrayList<>();//客户列表
    /**
     * Filled by the filter overload of findcustomerlist2 and by managerfindcustomerlist2, kept
     * apart from customerServices so a grab list does not overwrite the main customer list.
     */
    public List<CustomerService> scustomerServices = new ArrayList<>();//抢客列表
    /**
     * Set by getCustomerInfo and managergetCustomerInfo on success.
     */
    public CustomerService customerService;//客户详情
    /**
     * Set by getCustomerById on success.
     */
    public CustomerDetail customerDetail;
    /**
     * Opened once in the constructor on the logininfor preferences file. Methods that use it read
     * the int key logininfor: 0 selects a ManagerSession and sends type 0, any other value selects
     * a Session and sends type 1, and a missing key reads as 1 here.
     */
    private SharedPreferences loginshared;
    /**
     * Filled page by page by findhelplist.
     */
    public List<Help> helpList = new ArrayList<>();//需求帮助列表
    /**
     * Set by gethelpDetail on success.
     */
    public Help help;//需求帮助详情
    /**
     * Picks the session for grabCustomerById, GrabCustomerById, getCustomerInfo, addlog, finish
     * and addCustomersTJLog: 1 sends the ManagerSession, any other value, including the default 0,
     * sends the Session. Callers set it through the setter; it is separate from the logininfor
     * preference.
     */
    public int iszhiyeguwen;
    public int getIszhiyeguwen() {
        return iszhiyeguwen;
    }

    public void setIszhiyeguwen(int isagent) {
        this.iszhiyeguwen = isagent;
    }


    /**
     * Opens the preferences file and registers this object as the shared instance, so a second
     * construction replaces the instance that getInstance returns.
     */
    public CustomerDAO(Context context) {
        super(context);
        loginshared = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        // Publishing here lets other code reach this object through getInstance without holding a
        // reference.
        instance = this;
    }

    /**
     * Returns null until some CustomerDAO has been constructed, and after that the most recent
     * one.
     */
    public static CustomerDAO getInstance() {
        return instance;
    }

    //得到手机通讯录联系人信息
    public void findPhoneList(Context context) {
        // Runs the contacts query on the calling thread and needs the contacts read permission
        // granted, or the resolver throws. Clearing first means a second call replaces the list
        // rather than appending to it.
        customerList.clear();
        // Phone.CONTENT_URI yields one row per stored phone number, so a contact with two numbers
        // becomes two Customer entries with the same name.
        ContentResolver resolver = context.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
                null, null, null, null);

        // The resolver can return null; then the loop is skipped and customerList stays empty.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String name = phoneCursor.getString(phoneCursor
                        .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                // The display name column is looked up by name on this cursor, and the number
                // column comes from the Phone data kind.
                String phonenume = phoneCursor.getString(phoneCursor
                        .getColumnIndex(Phone.NUMBER));

                //判断手机号码是否为空（逻辑处理）
                if (TextUtils.isEmpty(phonenume))
                    continue;

                // Rows reach this point only when the number is non-null and non-empty; the name
                // is copied as is and may be null.
                Customer customer = new Customer();
                customer.user_name = name;
                customer.user_phone = phonenume;

                customerList.add(customer);
            }
            // Closed once the loop ends so the cursor is released.
            phoneCursor.close();
        }
    }

    /**
     * 抢客列表
     */
    public void findQiangList() {
        // Handles the grab-list response: it replaces grabCustomerList on success and notifies
        // only then; a failed or unparsable response leaves the old list and sends no
        // OnMessageResponse.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                // The inherited callback runs before the null check, so it sees every response,
                // including a null body from a failed request.
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    // The succeed flag inside the status object decides whether data is read at
                    // all.
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        if (types != null && types.length() > 0) {
                            // Clearing inside both branches means a successful response always
                            // replaces the list: with three rows it holds those three, with an
                            // empty or missing data array it ends up empty.
                            grabCustomerList.clear();
                            for (int i = 0; i < types.length(); i++) {
                                // A non-object entry in data makes getJSONObject throw; the catch
                                // below then stops the loop, leaving the list partly filled and no
                                // notification sent.
                                Customer customer = Customer.fromJson(types.getJSONObject(i));
                                grabCustomerList.add(customer);
                            }
                        } else{
                            grabCustomerList.clear();
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        // Uses the member Session whatever the logininfor flag or iszhiyeguwen hold.
        Session session = Session.getInstance();

        // The path is relative; the inherited callback setup decides how it joins the server
        // address.
        callback.url("/rs/customer/getCustomers").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {

            // If this put fails the exception is only printed, and the request still goes out with
            // an empty JSON object.
            jsonObject.put("session", session.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole request travels as one JSON string under the key json.
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        // The dialog text comes from the hold_on string resource; passing the dialog to
        // aq.progress ties it to this request.
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 抢客
     */
    public void grabCustomerById(String customerId) {
        // Handles the grab result: on succeed 1 grabCustomer holds the parsed customer, on succeed
        // 0 the error text is toasted and grabCustomer is set to null; both notify, so listeners
        // must check grabCustomer for null to tell the outcomes apart.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        // getJSONObject throws when data is missing or is not an object; the catch
                        // then skips the notification and grabCustomer keeps its previous value.
                        grabCustomer = Customer.fromJson(jo.getJSONObject("data"));
                        OnMessageResponse(url, jo, status);
                    } else if (status1.succeed == 0) {
                        Util.showToastView(mContext, status1.error_desc);
                        // Cleared before notifying so a listener never reads a customer left over
                        // from an earlier successful grab.
                        grabCustomer = null;//抢客没抢到
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/customer/qiang").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // The session here follows iszhiyeguwen, not the logininfor preference.
            if (iszhiyeguwen == 1) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("id", customerId);

        } catch (JSONException e) {
        }
        // The catch above is empty, so if a put fails the request is still sent with whatever keys
        // were added before the failure.
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 提交数据
     */
    public void addCustomer(Customer customer) {
        // Creates a customer on the server; the response carries no parsed data here and listeners
        // are notified only when succeed is 1.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();

        callback.url("/rs/customer/create").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            jsonObject.put("session", session.toJson());
            // The customer object is sent whole through its own toJson.
            jsonObject.put("customer", customer.toJson());
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     *
     * 修改信息
     */
    public void updateCustomer(Customer customer) {
        // Same request and response shape as addCustomer, posted to the update path; failure sends
        // no notification.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();

        callback.url("/rs/customer/update").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            jsonObject.put("session", session.toJson());
            // Which customer is updated is decided by what customer.toJson writes, not by a
            // separate id key.
            jsonObject.put("customer", customer.toJson());
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 获取客户信息
     */
    public void getCustomerById(String customerId) {
        // Loads a CustomerDetail into customerDetail; it notifies only on succeed 1, and a missing
        // data object throws inside the try so nothing is stored.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        customerDetail = CustomerDetail.fromJson(jo.getJSONObject("data"));
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/customer/view").type(JSONObject.class);

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Reads the preference afresh instead of using loginshared, and with default 0: when
            // nothing is stored this method sends the ManagerSession, whereas methods using
            // loginshared with default 1 send the Session.
            SharedPreferences shared = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
            if (shared.getInt("logininfor", 0) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("id", customerId);

        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 意见反馈
     *
     * @param content
     */
    public void commithelp(String content) {
        // Sends feedback text. On succeed 1 the server's data string is toasted; the notification
        // below fires for any parsed status, success or not.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        // optString returns an empty string when data is missing, so the toast may
                        // be empty.
                        Util.showToastView(mContext, jo.optString("data"));
                    }
                    // Outside the succeed check, so listeners are also told about failures and
                    // must read the status themselves.
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/helpAndSuggest/saveSuggest").type(JSONObject.class);

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Flag value 0 sends type 0 with the ManagerSession; anything else, including a
            // missing key, sends type 1 with the Session.
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            // content goes in as given; a null content makes put drop the key.
            jsonObject.put("content", content);
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 客户列表---最新
     *
     * @param url  接口地址
     * @param page
     */
    public void findcustomerlist2(String url, final int page) {
        // The callback's own url parameter shadows the method's url argument, so the notification
        // below carries the url the callback received.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    // For error_code 100 listeners get an extra notification with an empty url
                    // before the normal one, so one response can reach them twice.
                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        // The url method parameter is the endpoint itself. page is sent in the
                        // pagination object and also decides whether the list is cleared.
                        JSONArray types = jo.optJSONArray("data");
                        if (page == 1) {
                            customerServices.clear();
                        }
                        // Replaced even when data is empty, so the last page's pagination is what
                        // callers see.
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {
                            for (int i = 0; i < types.length(); i++) {
                                CustomerService customer = CustomerService.fromJson(types.getJSONObject(i));
                                customerServices.add(customer);
                            }
                        }
                    }
                    // Fires for every parsed status, so a listener runs after both successes and
                    // failures.
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The caller supplies the endpoint, letting one method serve any list path that takes this
        // pagination and session body.
        callback.url(url).type(JSONObject.class);
        Pagination paging = new Pagination();
        paging.count = PAGE_COUNT;
        paging.page = page;

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // The pagination object is put before the session; the order does not matter to
            // JSONObject since keys are looked up by name.
            jsonObject.put("pagination", paging.toJson());
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }


    /**
     * 顾问---平台推荐客户列表--所有人
     *
     * @param page
     * @param name
     * @param phone
     * @param startRecommondTime
     * @param endRecommondTime
     * @param startFollowTime
     * @param endFollowTime
     * @param startAssignedTime
     * @param endAssignedTime
     * @param status
     * @param servicer
     * @param tag
     */
    public void managertuijianfindcustomerlist(final int page, String name, String phone, String startRecommondTime
            , String endRecommondTime, String startFollowTime, String endFollowTime, String startAssignedTime, String endAssignedTime, String status, String servicer, String tag) {
        // Loads a page of the platform recommended customers into customerServices, using the same
        // clear-on-page-1 and append rule and the same double notification on error_code 100 as
        // the other customer lists.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        // Only page 1 clears, so requesting page 2 without first loading page 1
                        // appends to whatever another list method left in customerServices.
                        if (page == 1) {//初始话，重新put值
                            customerServices.clear();
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                CustomerService customer = CustomerService.fromJson(types.getJSONObject(i));
                                customerServices.add(customer);//存入加载的其他数据
                            }
                        }
                    }
                    // Sent whether or not succeed was 1.
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Fixed path, unlike findcustomerlist2(url, page).
        callback.url("/rs/manager/platformRecommond/list.jhtml").type(JSONObject.class);
        Pagination paging = new Pagination();
        paging.count = PAGE_COUNT;
        paging.page = page;

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }

            // An empty status is left out; a null status passes this test, but put with a null
            // value removes the key, so it is still left out.
            if (!"".equals(status))
                jsonObject.put("status", status);
            // servicer must be empty or a decimal whole number: Long.valueOf throws
            // NumberFormatException for null or other text, and the JSONException catch below does
            // not catch it, so the exception leaves the method before any request is sent.
            if (!"".equals(servicer))
                jsonObject.put("servicer", Long.valueOf(servicer));

            jsonObject.put("pagination", paging.toJson());
            // This endpoint takes the phone under mobile, not phone as the other customer lists
            // do.
            jsonObject.put("name", name);
            jsonObject.put("mobile", phone);
            jsonObject.put("startRecommondTime", startRecommondTime);
            jsonObject.put("endRecommondTime", endRecommondTime);
            jsonObject.put("startFollowTime", startFollowTime);
            jsonObject.put("endFollowTime", endFollowTime);
            jsonObject.put("endAssignedTime", endAssignedTime);
            jsonObject.put("startAssignedTime", startAssignedTime);
            // The label key is added only for a non-null, non-empty tag.
            if (tag != null && !"".equals(tag))
                jsonObject.put("label", tag);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 客户列表
     *
     * @param name
     * @param phone
     * @param startRecommondTime
     * @param endRecommondTime
     * @param startFollowTime
     * @param endFollowTime
     */
    public void findcustomerlist(final int page, String name, String phone, String startRecommondTime
            , String endRecommondTime, String startFollowTime, String endFollowTime, String recommendIsASC, String followIsASC, int type, String tag) {
        // Loads a page of recommended customers into customerServices; the filter strings are sent
        // as given, and the two sort flags are sent only when they are exactly true or false.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        // page 1 clears customerServices, later pages append, and paginated is
                        // replaced on each success.
                        if (page == 1)//初始话，重新put值
                        {
                            customerServices.clear();
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                CustomerService customer = CustomerService.fromJson(types.getJSONObject(i));
                                customerServices.add(customer);//存入加载的其他数据
                            }
                        }
                    }
                    // Runs for every parsed status, after any error_code 100 notification.
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Member-side path; managerfindcustomerlist posts the same body shape to the manager-side
        // path.
        callback.url("/rs/memberRecommond/findRecommondCustomers.jhtml").type(JSONObject.class);
        Pagination paging = new Pagination();
        paging.count = PAGE_COUNT;
        paging.page = page;

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }


            // This put replaces the 0 or 1 written above, because JSONObject keeps one value per
            // key: with type 3 the request carries type 3 whatever the logininfor flag says.
            jsonObject.put("type", type);
            jsonObject.put("pagination", paging.toJson());

            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            // Time filters are strings sent unchanged; a null one makes put drop the key.
            jsonObject.put("startRecommondTime", startRecommondTime);
            jsonObject.put("endRecommondTime", endRecommondTime);
            jsonObject.put("startFollowTime", startFollowTime);
            jsonObject.put("endFollowTime", endFollowTime);
            // The label is added only for a non-empty tag.
            if (tag != null && !"".equals(tag))
                jsonObject.put("label", tag);
            // Only the exact strings true and false become booleans; null, empty or any other text
            // leaves followIsASC out of the request.
            if ("true".equals(followIsASC)) {
                jsonObject.put("followIsASC", true);
            } else if ("false".equals(followIsASC)) {
                jsonObject.put("followIsASC", false);
            }
            // Same rule as followIsASC: for example TRUE in capitals is not equal to true and so
            // is omitted.
            if ("true".equals(recommendIsASC)) {
                jsonObject.put("recommendIsASC", true);
            } else if ("false".equals(recommendIsASC)) {
                jsonObject.put("recommendIsASC", false);
            }
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 顾问
     * 客户列表
     *
     * @param name
     * @param phone
     * @param startRecommondTime
     * @param endRecommondTime
     * @param startFollowTime
     * @param endFollowTime
     */
    public void managerfindcustomerlist(final int page, String name, String phone, String startRecommondTime
            , String endRecommondTime, String startFollowTime, String endFollowTime, String recommendIsASC, String followIsASC, int type, String tag) {
        // Manager-side twin of findcustomerlist: same response handling into customerServices,
        // same body, posted to the server-recommend path.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        // The same customerServices list as the member lists, so page 1 here also
                        // wipes entries those methods loaded.
                        if (page == 1) {//初始话，重新put值
                            customerServices.clear();
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                CustomerService customer = CustomerService.fromJson(types.getJSONObject(i));
                                customerServices.add(customer);//存入加载的其他数据
                            }
                        }
                    }
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Shares its path with managerfindcustomerlist3, which sends no type or label.
        callback.url("/rs/manager/serverRecommond/findRecommondCustomers.jhtml").type(JSONObject.class);
        Pagination paging = new Pagination();
        paging.count = PAGE_COUNT;
        paging.page = page;

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("pagination", paging.toJson());

            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("startRecommondTime", startRecommondTime);
            jsonObject.put("endRecommondTime", endRecommondTime);
            jsonObject.put("startFollowTime", startFollowTime);
            jsonObject.put("endFollowTime", endFollowTime);
            if (tag != null && !"".equals(tag))
                jsonObject.put("label", tag);
            // Written after the session block, so the caller's type replaces the 0 or 1 set from
            // the logininfor flag.
            jsonObject.put("type", type);

            // Only exact true or false strings are sent; anything else omits the key.
            if ("true".equals(followIsASC)) {
                jsonObject.put("followIsASC", true);
            } else if ("false".equals(followIsASC)) {
                jsonObject.put("followIsASC", false);
            }
            if ("true".equals(recommendIsASC)) {
                jsonObject.put("recommendIsASC", true);
            } else if ("false".equals(recommendIsASC)) {
                jsonObject.put("recommendIsASC", false);
            }

        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 顾问
     * 客户列表
     *
     * @param name
     * @param phone
     * @param startRecommondTime
     * @param endRecommondTime
     * @param startFollowTime
     * @param endFollowTime
     */
    public void managerfindcustomerlist3(final int page, String name, String phone, String startRecommondTime
            , String endRecommondTime, String startFollowTime, String endFollowTime, String recommendIsASC, String followIsASC) {
        // Like managerfindcustomerlist but with no type or tag argument and a page size of 10000,
        // so one page can hold the whole list.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        // With count 10000, page 1 alone normally fills customerServices; calling
                        // page 2 would append the next up to 10000 rows after them.
                        if (page == 1) {//初始话，重新put值
                            customerServices.clear();
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                CustomerService customer = CustomerService.fromJson(types.getJSONObject(i));
                                customerServices.add(customer);//存入加载的其他数据
                            }
                        }
                    }
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/manager/serverRecommond/findRecommondCustomers.jhtml").type(JSONObject.class);
        Pagination paging = new Pagination();
        // A literal 10000 instead of PAGE_COUNT: for example a result set of 250 customers arrives
        // in one page rather than 25 pages of 10.
        paging.count = 10000;
        paging.page = page;

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                // Without a later type put, the type sent stays the 0 or 1 taken from the
                // logininfor flag.
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("pagination", paging.toJson());

            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("startRecommondTime", startRecommondTime);
            jsonObject.put("endRecommondTime", endRecommondTime);
            jsonObject.put("startFollowTime", startFollowTime);
            jsonObject.put("endFollowTime", endFollowTime);
            if ("true".equals(followIsASC)) {
                jsonObject.put("followIsASC", true);
            } else if ("false".equals(followIsASC)) {
                jsonObject.put("followIsASC", false);
            }
            if ("true".equals(recommendIsASC)) {
                jsonObject.put("recommendIsASC", true);
            } else if ("false".equals(recommendIsASC)) {
                jsonObject.put("recommendIsASC", false);
            }

        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 客户列表
     *
     * @param name
     * @param phone
     * @param startRecommondTime
     * @param endRecommondTime
     * @param startFollowTime
     * @param endFollowTime
     */
    public void findcustomerlist3(final int page, String name, String phone, String startRecommondTime
            , String endRecommondTime, String startFollowTime, String endFollowTime, String recommendIsASC, String followIsASC) {
        // Member-side twin of managerfindcustomerlist3, using the same 10000 page size and filling
        // customerServices.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        // page 1 clears customerServices; later pages append to it.
                        if (page == 1) {//初始话，重新put值
                            customerServices.clear();
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                CustomerService customer = CustomerService.fromJson(types.getJSONObject(i));
                                customerServices.add(customer);//存入加载的其他数据
                            }
                        }
                    }
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/memberRecommond/findRecommondCustomers.jhtml").type(JSONObject.class);
        Pagination paging = new Pagination();
        // Same single large page as managerfindcustomerlist3.
        paging.count = 10000;
        paging.page = page;

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                // type stays the flag-derived 0 or 1 because no type argument exists here.
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("pagination", paging.toJson());

            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("startRecommondTime", startRecommondTime);
            jsonObject.put("endRecommondTime", endRecommondTime);
            jsonObject.put("startFollowTime", startFollowTime);
            jsonObject.put("endFollowTime", endFollowTime);
            if ("true".equals(followIsASC)) {
                jsonObject.put("followIsASC", true);
            } else if ("false".equals(followIsASC)) {
                jsonObject.put("followIsASC", false);
            }
            if ("true".equals(recommendIsASC)) {
                jsonObject.put("recommendIsASC", true);
            } else if ("false".equals(recommendIsASC)) {
                jsonObject.put("recommendIsASC", false);
            }

        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 抢客列表
     *
     * @param name
     * @param phone
     * @param startRecommondTime
     * @param endRecommondTime
     * @param startFollowTime
     * @param endFollowTime
     */
    public void findcustomerlist2(final int page, String name, String phone, String startRecommondTime
            , String endRecommondTime, String startFollowTime, String endFollowTime) {
        // Loads the member grab list into scustomerServices with page 1 clearing and later pages
        // appending; it shares the overloaded name with the url-taking findcustomerlist2 but not
        // its list.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        if (page == 1) {//初始话，重新put值
                            // Clears scustomerServices, not customerServices, so the main customer
                            // list survives loading the grab list.
                            scustomerServices.clear();
                        }
                        // paginated is shared, so after this call it describes the grab list, not
                        // any customer list loaded earlier.
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                CustomerService customer = CustomerService.fromJson(types.getJSONObject(i));
                                scustomerServices.add(customer);//存入加载的其他数据
                            }
                        }
                    }
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Member grab-list path; managerfindcustomerlist2 uses the manager-side one.
        callback.url("/rs/memberRecommond/getRobbingCustomers.jhtml").type(JSONObject.class);
        Pagination paging = new Pagination();
        paging.count = PAGE_COUNT;
        paging.page = page;

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            // No label, type override or sort flags are sent for grab lists.
            jsonObject.put("pagination", paging.toJson());

            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("startRecommondTime", startRecommondTime);
            jsonObject.put("endRecommondTime", endRecommondTime);
            jsonObject.put("startFollowTime", startFollowTime);
            jsonObject.put("endFollowTime", endFollowTime);

        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 抢客列表 --顾问
     *
     * @param name
     * @param phone
     * @param startRecommondTime
     * @param endRecommondTime
     * @param startFollowTime
     * @param endFollowTime
     */
    public void managerfindcustomerlist2(final int page, String name, String phone, String startRecommondTime
            , String endRecommondTime, String startFollowTime, String endFollowTime) {
        // Manager-side twin of the filter overload of findcustomerlist2, filling scustomerServices
        // from the manager grab-list path.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        // page 1 clears scustomerServices; any other page appends.
                        if (page == 1) {//初始话，重新put值
                            scustomerServices.clear();
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                CustomerService customer = CustomerService.fromJson(types.getJSONObject(i));
                                scustomerServices.add(customer);//存入加载的其他数据
                            }
                        }
                    }
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Path for the manager-side grab list.
        callback.url("/rs/manager/serverRecommond/getRobbingCustomers.jhtml").type(JSONObject.class);
        Pagination paging = new Pagination();
        paging.count = PAGE_COUNT;
        paging.page = page;

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("pagination", paging.toJson());

            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("startRecommondTime", startRecommondTime);
            jsonObject.put("endRecommondTime", endRecommondTime);
            jsonObject.put("startFollowTime", startFollowTime);
            jsonObject.put("endFollowTime", endFollowTime);

        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 抢客
     *
     * @param customerId
     */
    public void GrabCustomerById(String customerId) {
        // Grabs a customer through the member recommendation path. Success toasts the server's
        // data text and notifies; succeed 0 only toasts the error and sends no notification,
        // unlike grabCustomerById, which notifies in both cases.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        // optString gives an empty string when data is missing, so the toast can
                        // be empty.
                        String resultnotice = jo.optString("data");
                        Util.showToastView(mContext, resultnotice);
                        OnMessageResponse(url, jo, status);
                    } else if (status1.succeed == 0) {
                        Util.showToastView(mContext, status1.error_desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/memberRecommond/saveRobbingCustomers.jhtml").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Session choice follows iszhiyeguwen, even though the path is member-side.
            if (iszhiyeguwen == 1) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("id", customerId);
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 抢客  --顾问
     *
     * @param customerId
     */
    public void ManagerGrabCustomerById(String customerId) {
        // Manager-side twin of GrabCustomerById with the same toast and notify rules, always
        // sending the ManagerSession.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.succeed == 1) {
                        String resultnotice = jo.optString("data");
                        Util.showToastView(mContext, resultnotice);
                        OnMessageResponse(url, jo, status);
                    } else if (status1.succeed == 0) {
                        Util.showToastView(mContext, status1.error_desc);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/manager/serverRecommond/saveRobbingCustomers.jhtml").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Neither iszhiyeguwen nor the logininfor flag is consulted here.
            ManagerSession session = ManagerSession.getInstance();
            jsonObject.put("session", session.toJson());
            jsonObject.put("id", customerId);
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }


    /**
     * 获取客户信息
     *
     * @param customerId
     */
    public void getCustomerInfo(String customerId) {
        // Loads one customer into customerService from the member path; error_code 100 gets an
        // empty-url notification and succeed 1 the normal one.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));

                    // Checked before succeed, so a response with both error_code 100 and succeed 1
                    // reaches listeners twice.
                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        // optJSONObject yields null when data is missing, and that null goes
                        // straight to CustomerService.fromJson.
                        customerService = CustomerService.fromJson(jo.optJSONObject("data"));
                        OnMessageResponse(url, jo, status);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/memberRecommond/viewCustomer.jhtml").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Session follows iszhiyeguwen: 1 sends the ManagerSession, anything else the Session.
            if (iszhiyeguwen == 1) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("id", customerId);
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 获取客户信息--顾问模块
     *
     * @param customerId
     */
    public void managergetCustomerInfo(String customerId) {
        // Manager-side twin of getCustomerInfo, also writing customerService, so the last
        // successful call of either method decides its contents.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));

                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        customerService = CustomerService.fromJson(jo.optJSONObject("data"));
                        OnMessageResponse(url, jo, status);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/manager/serverRecommond/viewCustomer.jhtml").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Always the ManagerSession, whatever the flags hold.
            ManagerSession session = ManagerSession.getInstance();
            jsonObject.put("session", session.toJson());
            jsonObject.put("id", customerId);

        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 提交跟进日志--顾问模块
     *
     * @param customerId
     * @param content
     */
    public void manageraddlog(String customerId, String content) {
        // Saves a follow-up log entry on the manager path; the response carries nothing to store,
        // so listeners only learn the outcome.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));

                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    // Notified only on succeed 1, plus the empty-url notification for error_code
                    // 100.
                    if (status1.succeed == 1) {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/manager/serverRecommond/saveFollowLogs.jhtml").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Always the ManagerSession.
            ManagerSession session = ManagerSession.getInstance();
            jsonObject.put("session", session.toJson());

            jsonObject.put("id", customerId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 提交跟进日志
     */
    public void addlog(String customerId, String content) {
        // Member-path twin of manageraddlog, with the session chosen by iszhiyeguwen.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));

                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    // Only success and error_code 100 reach listeners; other failures are silent.
                    if (status1.succeed == 1) {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        callback.url("/rs/memberRecommond/saveFollowLogs.jhtml").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // iszhiyeguwen 1 sends the ManagerSession even though the path is member-side.
            if (iszhiyeguwen == 1) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("session", session.toJson());
            }

            // Both id and content go in as given; a null one makes put drop its key.
            jsonObject.put("id", customerId);
            jsonObject.put("content", content);
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }


    /**
     * 结束服务
     */
    public void finish(String customerId) {
        // Ends service for a customer referral; success toasts a fixed message and then notifies.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    // error_code 100 notifies with an empty url before the succeed check.
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        // The message is fixed in the code rather than taken from the response.
                        Util.showToastView(mContext, "成功结束服务");
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/member/customerReferral/endServiceCustomerReferralCustomer").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Session choice follows iszhiyeguwen.
            if (iszhiyeguwen == 1) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("id", customerId);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 设置标签
     */
    public void setTag(int type, String customerId, String tag) {
        // type 0 picks the member label path and the Session; any other value picks the manager
        // path and the ManagerSession. Here 0 means member, the opposite of the logininfor flag,
        // where 0 means manager.
        String url;
        if (type == 0) {
            url = "/rs/memberRecommond/customerLabel.jhtml";
        } else {
            url = "/rs/manager/serverRecommond/customerLabel.jhtml";
        }
        // The callback's url parameter shadows the local url chosen above; the notification uses
        // the one the callback receives.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The local url chosen above is used only to set up the request.
        callback.url(url).type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Repeats the type test so the session always matches the chosen path.
            if (type == 0) {
                Session session = Session.getInstance();
                jsonObject.put("session", session.toJson());
            } else {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("id", customerId);
            // The label is sent even when empty; a null tag makes put drop the key.
            jsonObject.put("label", tag);
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 顾问模块平台推荐统计
     */
    public void getcount() {
        // Fetches the manager platform-recommend counts without parsing them; listeners read the
        // numbers from the jo they receive.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        // No field is set, so the response object passed here is the only place
                        // the result exists.
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/manager/platformRecommond/count.jhtml").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Always the ManagerSession.
            ManagerSession session = ManagerSession.getInstance();
            jsonObject.put("session", session.toJson());
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 客户推荐列表
     *
     * @param pager
     * @param assignStatus
     * @param customerName
     * @param customerPhone
     * @param area
     * @param state
     */
    public void getCustomersTJ(final int pager, String assignStatus, String customerName, String customerPhone, String area, String state) {
        // Loads a page of the member's referrals into customTjBeans; page 1 clears it, later pages
        // append, and listeners are notified only on succeed 1.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        // pager 1 clears the list also shared with getcustomerReferralList.
                        if (pager == 1) {//初始话，重新put值
                            customTjBeans.clear();
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                customTjBeans.add(CustomTjBean.fromJson(types.getJSONObject(i)));//存入加载的其他数据
                            }
                        }
                        // Inside the succeed check, unlike the customer lists, so a failed page
                        // sends no normal notification.
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/member/customerReferral/myCustomerReferralList").type(JSONObject.class);
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = pager;
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            // All filter values go in unchanged, empty strings included; only null values are
            // dropped by put.
            jsonObject.put("pagination", pagination.toJson());
            jsonObject.put("assignStatus", assignStatus);
            jsonObject.put("customerName", customerName);
            jsonObject.put("customerPhone", customerPhone);
            jsonObject.put("area", area);
            jsonObject.put("state", state);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 发送推荐
     *
     * @param customerName
     * @param customerPhone
     * @param area
     * @param gender
     * @param remarks
     * @param productId
     */
    public void sendCustomersTJ(String customerName, String customerPhone, String area, String gender, String remarks, String productId) {
        // Submits a new customer referral; the response only reaches listeners, nothing is stored.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/member/customerReferral/addCustomerReferralCustomer").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("customerName", customerName);
            jsonObject.put("customerPhone", customerPhone);
            jsonObject.put("area", area);
            jsonObject.put("productId", productId);

            // gender becomes 0 only for the exact string 男; any other value, including null or an
            // empty string, is sent as 1.
            if ("男".equals(gender)) {
                jsonObject.put("gender", 0);
            } else {
                jsonObject.put("gender", 1);
            }
            // remarks is sent as given; null drops the key.
            jsonObject.put("remarks", remarks);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 客户推荐详情
     *
     * @param customerId
     */
    public void getCustomersTJXQ(String customerId) {
        // Loads one referral into customTjBean from a doubly nested data object.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        // The record sits at data.data: if the outer data is missing, customTjBean
                        // keeps its previous value, yet listeners are still notified of success.
                        JSONObject types = jo.optJSONObject("data");
                        if (types != null) {
                            // optJSONObject gives null when the inner data is missing, and that
                            // null is passed to CustomTjBean.fromJson.
                            customTjBean = CustomTjBean.fromJson(types.optJSONObject("data"));
                        }
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/member/customerReferral/customerReferralInfo").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("id", customerId);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 客户推荐状态列表
     */
    public void getCustomersTJStatus() {
        // Loads referral status choices into customTjStatusBeans; nothing is cleared first, so two
        // successful calls of four rows each leave eight entries.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                // Appends to the list shared with getManagerCustomersTJStatus.
                                customTjStatusBeans.add(CustomTjStatusBean.fromJson(types.getJSONObject(i)));//存入加载的其他数据
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Member-side status path; the manager method sends the same body to its own path.
        callback.url("/rs/member/customerReferral/customerReferralStatus").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 客户推荐状态列表--顾问
     */
    public void getManagerCustomersTJStatus() {
        // Manager-side twin of getCustomersTJStatus, appending to the same uncleared list.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                // Rows add after whatever either status method loaded earlier, so
                                // callers that want one clean set must clear the list first.
                                customTjStatusBeans.add(CustomTjStatusBean.fromJson(types.getJSONObject(i)));//存入加载的其他数据
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/manager/customerReferral/customerReferralStatus").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 跟进日志
     *
     * @param customerId
     * @param content
     */
    public void addCustomersTJLog(String customerId, String content) {
        // Saves a follow-up log on a referral; success and error_code 100 notify, and nothing is
        // stored.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/member/customerReferral/saveLog").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Session choice follows iszhiyeguwen.
            if (iszhiyeguwen == 1) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("session", session.toJson());
            }

            jsonObject.put("id", customerId);
            jsonObject.put("content", content);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 专员
     * 客户列表
     *
     * @param pager
     * @param customerName
     * @param customerPhone
     * @param areaId
     * @param state
     * @param memberName
     * @param memberPhone
     */
    public void getcustomerReferralList(final int pager, String customerName, String customerPhone, String areaId, String state, String memberName, String memberPhone) {
        // Loads a page of referrals for the manager view into customTjBeans, with the same
        // clear-on-1, append-otherwise rule as getCustomersTJ.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        if (pager == 1) {//初始话，重新put值
                            // Shares customTjBeans with getCustomersTJ, so page 1 here wipes
                            // member-side rows and later pages append to them.
                            customTjBeans.clear();
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                customTjBeans.add(CustomTjBean.fromJson(types.getJSONObject(i)));//存入加载的其他数据
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/manager/customerReferral/customerReferralList").type(JSONObject.class);
        Pagination paging = new Pagination();
        paging.count = PAGE_COUNT;
        paging.page = pager;
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Always the ManagerSession with type 0, whatever the logininfor flag holds.
            ManagerSession session = ManagerSession.getInstance();
            jsonObject.put("type", 0);
            jsonObject.put("session", session.toJson());
            jsonObject.put("pagination", paging.toJson());

            jsonObject.put("customerName", customerName);
            jsonObject.put("customerPhone", customerPhone);
            jsonObject.put("memberPhone", memberPhone);
            jsonObject.put("memberName", memberName);
            // Filters are sent unchanged; this endpoint takes the area under areaId, not area.
            jsonObject.put("areaId", areaId);
            jsonObject.put("state", state);

        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 审核
     *
     * @param customerReferralCustomerId
     * @param state
     * @param content
     */
    public void admincheck(String customerReferralCustomerId, String state, String content) {
        // Submits a review decision for a referral; success toasts a fixed message and notifies.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        // Fixed text, not read from the response.
                        Util.showToastView(mContext, "审核成功！");
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/manager/customerReferral/customerSaveCheck").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Always the ManagerSession.
            ManagerSession session = ManagerSession.getInstance();
            jsonObject.put("session", session.toJson());

            // The id goes under customerReferralCustomerId rather than id, unlike the other
            // referral calls.
            jsonObject.put("customerReferralCustomerId", customerReferralCustomerId);
            jsonObject.put("state", state);
            jsonObject.put("content", content);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 客户推荐详情
     *
     * @param customerId
     */
    public void getManagerCustomersTJXQ(String customerId) {
        // Manager-path twin of getCustomersTJXQ with the same data.data unwrapping into
        // customTjBean; its session follows the logininfor flag.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONObject types = jo.optJSONObject("data");
                        // When the outer data is missing, customTjBean keeps its earlier value yet
                        // success is still notified.
                        if (types != null) {
                            customTjBean = CustomTjBean.fromJson(types.optJSONObject("data"));
                        }
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/manager/customerReferral/customerReferralInfo").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("id", customerId);
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }

    /**
     * 需求帮助列表
     *
     * @param helpStatus
     * @param page
     */
    public void findhelplist(int helpStatus, final int page) {
        // Loads a page of the user's help and feedback entries into helpList; unlike most methods
        // here it has no error_code 100 branch.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    // A failed status skips parsing and leaves helpList untouched, but the
                    // notification below still fires.
                    if (status1.succeed == 1) {
                        JSONArray types = jo.optJSONArray("data");
                        // Page 1 clears helpList and later pages append. page is also sent in the
                        // pagination object.
                        if (page == 1) {//初始话，重新put值
                            helpList.clear();
                        }
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        if (types != null && types.length() > 0) {//加载到数据
                            for (int i = 0; i < types.length(); i++) {
                                Help help = Help.fromJson(types.getJSONObject(i));
                                helpList.add(help);//存入加载的其他数据
                            }
                        }
                    }
                    // Outside the succeed check, so listeners run for both successes and failures.
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        callback.url("/rs/helpAndSuggest/mySuggest").type(JSONObject.class);
        Pagination paging = new Pagination();
        paging.count = PAGE_COUNT;
        paging.page = page;

        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            // helpStatus is sent as a number under status alongside the pagination.
            jsonObject.put("status", helpStatus);
            jsonObject.put("pagination", paging.toJson());
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }


    /**
     * 获取需求帮助详情
     *
     * @param customerId
     */
    public void gethelpDetail(String customerId) {
        // Loads one help entry into help; data here is read directly, not from a nested data
        // object as in the referral detail calls.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));
                    if (status1.error_code == 100) {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        JSONObject types = jo.optJSONObject("data");
                        // A missing data object leaves help unchanged while listeners are still
                        // notified of success.
                        if (types != null) {
                            help = Help.fromJson(types);
                        }
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        callback.url("/rs/helpAndSuggest/viewSuggestedFeedback").type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();

        try {
            // Session and type follow the logininfor flag.
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("id", customerId);
        } catch (JSONException e) {
        }
        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }


    /**
     * 客户---设置为流失
     *
     * @param customerId
     */
    public void closecustomer(String customerId) {
        String url;
        // The endpoint follows the logininfor flag: 0 picks the manager path, anything else,
        // including a missing key, the member path, and the session chosen below follows the same
        // test.
        if (loginshared.getInt("logininfor", 1) == 0) {
            url = "/rs/manager/serverRecommond/customerClosed.jhtml";
        } else {
            url = "/rs/memberRecommond/customerClosed.jhtml";
        }
        // The callback's url parameter shadows the local url, so the notification carries the url
        // the callback receives.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo,
                                 AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                if (jo == null) {
                    return;
                }
                try {
                    Status status1 = Status.fromJson(jo.optJSONObject("status"));

                    if (status1.error_code == 100)
                    {
                        OnMessageResponse("", jo, status);
                    }
                    if (status1.succeed == 1) {
                        // Success toasts the server's data text, which is empty when data is
                        // missing, then notifies.
                        Util.showToastView(mContext, jo.optString("data"));
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        callback.url(url).type(JSONObject.class);
        JSONObject jsonObject = new JSONObject();
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // Tests the same flag as the path choice above, so path, type and session always
            // agree.
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                jsonObject.put("type", 0);
                jsonObject.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                jsonObject.put("type", 1);
                jsonObject.put("session", session.toJson());
            }
            jsonObject.put("id", customerId);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());

        callback.params(params).method(1);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.mDialog).ajax(callback);
    }
}
