/*
 * Sends the manager's brokerage requests to the server and keeps the parsed replies in public
 * fields for the screen that owns this object. Every public method builds a JSON body holding the
 * current ManagerSession plus its own fields. It puts that body in the single form parameter
 * "json" and posts it to a /rs/manager/brokerage endpoint while a progress dialog shows. Each
 * reply goes to the base class callback first. Only when status.succeed is 1 are fields filled and
 * OnMessageResponse called, so readers should wait for that call.
 */
package com.belvovia.activity.yongjin;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can run several requests at once, but their callbacks write the same public fields,
 * so when replies overlap the last one to arrive decides what a reader sees.
 */
public class BroKerageDao extends BaseModel{
    /**
     * Rows of the current bill list, filled by StatementList, yesCommissionList and
     * notCommissionList; page 1 clears it and later pages append, so a 10-row page 1 followed by a
     * 10-row page 2 leaves 20 entries.
     */
    public List<BroKerageListBean> broKerageListBeanList = new ArrayList<>();
    /**
     * Set from the reply's "paginated" object by the bank list and by each bill list, so it
     * describes whichever of those lists answered last.
     */
    public Paginated paginated;
    /**
     * Stored as given; the request code itself reads mContext and aq, which the base class
     * supplies.
     */
    public Context context;
    /**
     * The text totals in this field and the next two are copied with optString from the reply's
     * data object, which gives "" for an absent key; StatementList sets all three,
     * yesCommissionList only yijie and notCommissionList only daijie, so the others keep older
     * values.
     */
    public String yijie;
    public String daijie;
    public String zong;
    /**
     * Filled only by notCommissionListDetail, which maps the whole reply with Gson.
     */
    public BrokerageDetialBean brokerageDetialBean;
    /**
     * Written by statementInfo, yesCommissionInfo and yesCommissionInfoyes, so its content depends
     * on which detail call succeeded last.
     */
    public PayBrokerageInfoBean payBrokerageInfoBean;
    /**
     * Written only by the two yesCommissionInfo variants, from the same reply text as
     * payBrokerageInfoBean.
     */
    public PayBroKerageChargesBean payBroKerageChargesBean;
    /**
     * Holds only the bank accounts of the most recently fetched page, because each successful
     * getIncomeBankList reply clears it first.
     */
    public List<BankBean> bankBeanList = new ArrayList<>();
    /**
     * This field and the next are set only by statementInfo1, which parses the statement and its
     * nested bank model separately.
     */
    public StatementInfoBean statementInfo;
    public IncomeBankModelBean incomeBankModelBean;
    /**
     * The context goes to BaseModel, which provides the mContext and aq used to build dialogs and
     * send requests.
     */
    public BroKerageDao(Context context) {
        super(context);
        this.context = context;
    }
    /*分佣客户账单详细*/
    public void statementInfo1(final String statementId){
        // Fetches one statement by id and parses it with the hand-written fromJson helpers, unlike
        // statementInfo, which posts to the same endpoint but maps the whole reply with Gson into
        // payBrokerageInfoBean.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Base-class handling runs before the null check, so it also sees failed or empty
                // replies that never reach OnMessageResponse.
                BroKerageDao.this.callback(url, jo, status);
                // A null body means no JSON reply was parsed; fields keep their previous values
                // and no success notification follows.
                if (jo == null)
                    return;
                try {
                    Status resultStatus = Status.fromJson(jo
                            .optJSONObject("status"));
                    // Any succeed value other than 1 leaves every field unchanged and skips
                    // OnMessageResponse, so a caller learns of the failure only through the base
                    // callback.
                    if (resultStatus.succeed == 1) {
                        JSONObject statement = jo.optJSONObject("data");
                        statementInfo = StatementInfoBean.fromJson(statement);
                        // The bank model is read from inside the statement's data object rather
                        // than from the top level of the reply.
                        JSONObject incomeBankModel = statement.optJSONObject("incomeBankModel");
                        incomeBankModelBean = IncomeBankModelBean.fromJson(incomeBankModel);
                        // Called after both beans are assigned so a listener can read them
                        // directly.
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    // A JSONException here skips OnMessageResponse, but any field assigned before
                    // the throw in this callback stays set.
                    e.printStackTrace();
                }
            }
        };
        ManagerSession session = ManagerSession.getInstance();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            // The statement id is sent as a string under "id", the same key statementInfo uses for
            // this endpoint.
            jsonObject.put("id",statementId);

        } catch (JSONException e) {

        }
        // The server receives the whole request as one JSON string under the form key "json", not
        // as separate form fields.
        params.put("json", jsonObject.toString());
        // method 1 = POST
        cb.url("/rs/manager/brokerage/statementInfo.jhtml").type(JSONObject.class)
                .params(params).method(1);
        // A fresh dialog is built for each request; passing it to aq.progress lets AQuery show it
        // while the call runs and dismiss it when the reply comes back.
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /*银行列表(按页获取，每页3条)*/

    public void getIncomeBankList(int page){
        // Loads one page of the manager's income bank accounts into bankBeanList and updates
        // paginated.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status resultStatus = Status.fromJson(jo
                            .optJSONObject("status"));
                    if (resultStatus.succeed == 1) {
                        // Cleared before parsing, so bank pages replace rather than append:
                        // requesting page 2 drops the page 1 entries.
                        bankBeanList.clear();
                        JSONArray banks = jo.optJSONArray("data");
                        // A missing or empty data array leaves bankBeanList empty, yet paginated
                        // is still updated and listeners are still notified.
                        if (banks != null) {
                            if (banks.length() > 0) {
                                for (int i = 0; i < banks.length(); i++) {
                                    // getJSONObject throws when an element is not an object, which
                                    // ends the loop with a partly filled list and no notification.
                                    JSONObject bank = banks.getJSONObject(i);
                                    BankBean incomebank = BankBean.fromJson(bank);
                                    bankBeanList.add(incomebank);
                                }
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
        ManagerSession session = ManagerSession.getInstance();
        Pagination pagination = new Pagination();
        // Page size is fixed at 3, so page 2 asks the server for accounts 4 through 6.
        pagination.count = 3;
        pagination.page = page;
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("pagination",pagination.toJson());
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/getIncomeBankList.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }
    /*查询收入统计*/
    public void getSum(){
        // Requests the income totals; nothing is stored on this object, so a listener must read
        // the figures from the jo handed to OnMessageResponse.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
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
        ManagerSession session = ManagerSession.getInstance();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            // The body carries only the session, so the totals cover whatever the server ties to
            // that session.
            jsonObject.put("session",session.toJson());
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/getSum.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }
    /*修改默认银行*/
    public void editBankDefault(String id,boolean isDefault){
        // Sets or clears the default flag of one bank account by id; success changes no field
        // here, so bankBeanList stays stale until getIncomeBankList runs again.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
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
        ManagerSession session = ManagerSession.getInstance();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("id",id);
            // isDefault is written as a JSON boolean, not as the text "true" or "false".
            jsonObject.put("isDefault",isDefault);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/editBankDefault.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }


    /*保存银行*/
    public void saveIncomeBank(String name,String bankNum,String bankName){
        // Creates a bank account from holder name, card number and bank name; as with the other
        // write calls, success only triggers OnMessageResponse and stores nothing.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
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
        ManagerSession session = ManagerSession.getInstance();
        // Neither page nor count is assigned, so the pagination sent carries whatever values
        // Pagination starts with.
        Pagination pagination = new Pagination();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("pagination",pagination.toJson());
            jsonObject.put("bankName",bankName);
            jsonObject.put("bankNum",bankNum);
            jsonObject.put("name",name);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/saveIncomeBank.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }
    /*更新银行信息*/
    public void updateIncomeBank(String BankId,String name,String bankNum,String bankName){
        // Sends the same body as saveIncomeBank plus the account's id under "id", which names the
        // record being changed.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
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
        ManagerSession session = ManagerSession.getInstance();
        Pagination pagination = new Pagination();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("pagination",pagination.toJson());
            jsonObject.put("bankName",bankName);
            jsonObject.put("bankNum",bankNum);
            jsonObject.put("id",BankId);
            jsonObject.put("name",name);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/updateIncomeBank.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }
    /*删除银行账户*/
    public void deleteIncomeBank(String incomeBankId,String name,String bankName,String bankNum){
        // The parameter order here is name, bankName, bankNum, while saveIncomeBank takes name,
        // bankNum, bankName, so callers must follow this signature to avoid swapping the two
        // values.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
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
        ManagerSession session = ManagerSession.getInstance();
        Pagination pagination = new Pagination();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("pagination",pagination.toJson());
            // The id is sent alongside the full account details and an unconfigured pagination,
            // mirroring the update body.
            jsonObject.put("id",incomeBankId);
            jsonObject.put("name",name);
            jsonObject.put("bankNum",bankNum);
            jsonObject.put("bankName",bankName);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/deleteIncomeBank.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /*客户账单相关*/
    public void StatementList(final int page,String beginDate,String endDate,String publicationId,final int jieDaiOrFinshOrAll){
        // Loads a page of customer bills filtered by date range, product and a status value sent
        // unchanged as "status"; page is final so the callback can tell a first page from a later
        // one.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
                    if (resultStatus.succeed == 1) {
                        // Rows come from data.DealCommissionModels, and the three totals are read
                        // from the same data object on every page, not just the first.
                        JSONArray customerList = jo.optJSONObject("data").optJSONArray("DealCommissionModels");
                        yijie = jo.optJSONObject("data").optString("yijie");
                        zong = jo.optJSONObject("data").optString("zong");
                        daijie = jo.optJSONObject("data").optString("daijie");
                        // Only page 1 resets the shared list; a later page appends onto whatever
                        // any of the three bill-list methods left there.
                        if (page == 1) {
                            broKerageListBeanList.clear();
                        }
                        if (customerList != null) {
                            if (customerList.length() > 0) {
                                for (int i = 0; i < customerList.length(); i++) {
                                    JSONObject customer = customerList.getJSONObject(i);
                                    // All three bill lists use BroKerageListBean.fronJson, so the
                                    // shared list always holds one row type whichever method
                                    // filled it.
                                    BroKerageListBean message = BroKerageListBean.fronJson(customer);
                                    broKerageListBeanList.add(message);
                                }
                            }
                        }
                        // Updated on every successful page so a scrolling screen can compare the
                        // current page with the server's total.
                        paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ManagerSession session =  ManagerSession.getInstance();
        Pagination pagination = new Pagination();
        // Ten rows per page, so page 3 requests rows 21 to 30.
        pagination.count = 10;
        pagination.page = page;
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("pagination",pagination.toJson());
            jsonObject.put("beginDate",beginDate);
            jsonObject.put("endDate",endDate);
            // The publicationId argument is sent under the key "product"; the other bill lists use
            // the same key.
            jsonObject.put("product",publicationId);
            // The int is sent as a JSON number, not as text.
            jsonObject.put("status",jieDaiOrFinshOrAll);

        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/statementList.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /*已结款相关*/
    public void yesCommissionList(final int page,String beginDate,String endDate,
                                  String publicationId,boolean isCleared,String jiedaibeginDate,String jiedaiEndDateTime){
        // Loads a page of bills filtered by isCleared and by two date ranges: beginDate and
        // endDate, plus jiedaibeginDate and jiedaiEndDateTime sent as jieBeginDate and jieEndDate.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status resultStatus = Status.fromJson(jo
                            .optJSONObject("status"));
                    if (resultStatus.succeed == 1) {
                        // Reads the same DealCommissionModels array as StatementList but refreshes
                        // only the yijie total.
                        JSONArray customerList = jo.optJSONObject("data").optJSONArray("DealCommissionModels");
                        yijie = jo.optJSONObject("data").optString("yijie");
                        // As in the other lists, page 1 starts over and any later page appends to
                        // the shared rows.
                        if (page == 1) {
                            broKerageListBeanList.clear();
                        }
                        if (customerList != null) {
                            if (customerList.length() > 0) {
                                for (int i = 0; i < customerList.length(); i++) {
                                    JSONObject customer = customerList.getJSONObject(i);
                                    BroKerageListBean message = BroKerageListBean.fronJson(customer);
                                    broKerageListBeanList.add(message);
                                }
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
        ManagerSession session =  ManagerSession.getInstance();
        Pagination pagination = new Pagination();
        // Same page size of 10 as the other bill lists, so mixing them does not change paging
        // arithmetic.
        pagination.count = 10;
        pagination.page = page;
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("pagination",pagination.toJson());
            jsonObject.put("beginDate",beginDate);
            jsonObject.put("endDate",endDate);
            jsonObject.put("product",publicationId);
            jsonObject.put("jieBeginDate",jiedaibeginDate);
            jsonObject.put("jieEndDate",jiedaiEndDateTime);
            // isCleared is sent as a JSON boolean taken straight from the caller.
            jsonObject.put("isCleared",isCleared);

        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/yesCommissionList.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /*已结款相关  详情*/
    public void yesCommissionInfoyes(String id){
        // Fetches one bill's detail with isCleared fixed to boolean true, then maps the whole
        // reply with Gson twice, into payBrokerageInfoBean and payBroKerageChargesBean.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status resultStatus = Status.fromJson(jo
                            .optJSONObject("status"));
                    if (resultStatus.succeed == 1) {
                        Gson gson = new Gson();
                        // Gson reads the reply's text, so the JSONObject is serialized once for
                        // each bean; each bean takes only the properties its class declares and
                        // Gson skips the rest.
                        payBrokerageInfoBean = gson.fromJson(jo.toString(), PayBrokerageInfoBean.class);
                        payBroKerageChargesBean = gson.fromJson(jo.toString(), PayBroKerageChargesBean.class);
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ManagerSession session = ManagerSession.getInstance();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("id",id);
            jsonObject.put("isCleared",true);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/yesCommissionInfo.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /*已结款相关  详情*/
    public void yesCommissionInfo(String id){
        // Uses the same endpoint and parsing as yesCommissionInfoyes; the body differs only in the
        // flag, sent here under the key "IsCleared" with the string "false".
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status resultStatus = Status.fromJson(jo
                            .optJSONObject("status"));
                    if (resultStatus.succeed == 1) {
                        Gson gson = new Gson();
                        payBrokerageInfoBean = gson.fromJson(jo.toString(), PayBrokerageInfoBean.class);
                        payBroKerageChargesBean = gson.fromJson(jo.toString(), PayBroKerageChargesBean.class);
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ManagerSession session = ManagerSession.getInstance();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("id",id);
            jsonObject.put("IsCleared","false");
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/yesCommissionInfo.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }
    /*当前代理账单相关*/
    public void notCommissionList(final int page, String beginDate, String endDate,
                                  String publicationId){
        // Loads a page of current agent bills; rows come from data.commissions rather than
        // DealCommissionModels, and only the daijie total is refreshed.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status resultStatus = Status.fromJson(jo
                            .optJSONObject("status"));
                    if (resultStatus.succeed == 1) {
                        JSONArray customerList = jo.optJSONObject("data").optJSONArray("commissions");
                        daijie = jo.optJSONObject("data").optString("daijie");
                        // Shares the reset-on-page-1 rule, so switching between list types should
                        // begin at page 1 to drop the other list's rows.
                        if (page == 1) {
                            broKerageListBeanList.clear();
                        }
                        if (customerList != null) {
                            if (customerList.length() > 0) {
                                for (int i = 0; i < customerList.length(); i++) {
                                    JSONObject customer = customerList.getJSONObject(i);
                                    BroKerageListBean message = BroKerageListBean.fronJson(customer);
                                    broKerageListBeanList.add(message);
                                }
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
        ManagerSession session =  ManagerSession.getInstance();
        Pagination pagination = new Pagination();
        pagination.count = 10;
        pagination.page = page;
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("pagination",pagination.toJson());
            jsonObject.put("beginDate",beginDate);
            jsonObject.put("endDate",endDate);
            jsonObject.put("product",publicationId);

        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/notCommissionList.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /*当前代理账单相关 详情*/
    public void notCommissionListDetail(String id){
        // Posts the bill id to notCommissionInfo and maps the entire reply into
        // brokerageDetialBean with Gson.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status resultStatus = Status.fromJson(jo
                            .optJSONObject("status"));
                    if (resultStatus.succeed == 1) {
                        Gson gson = new Gson();
                        brokerageDetialBean = gson.fromJson(jo.toString(), BrokerageDetialBean.class);
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ManagerSession session = ManagerSession.getInstance();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("id",id);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/notCommissionInfo.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /*生成发票 id invoiceinfos*/
    public void saveInvoice(String id,String invoiceinfos){
        // Creates invoices for a bill id; invoiceinfos is put as a String, so if it holds JSON
        // text the server receives it as a quoted string value, not a nested object.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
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
        ManagerSession session = ManagerSession.getInstance();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("id",id);
            jsonObject.put("invoiceInfos",invoiceinfos);
        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/saveInvoice.jhtml").type(JSONObject.class)
                .params(params).method(1).timeout(5000 * 60);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }

    /*分佣客户账单详细*/
    public void statementInfo(String statementId){
        // Sends the same request as statementInfo1 but maps the reply with Gson into
        // payBrokerageInfoBean, leaving statementInfo and incomeBankModelBean untouched, so a
        // screen must read the field that matches the method it called.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BroKerageDao.this.callback(url, jo, status);
                if (jo == null)
                    return;
                try {
                    Status resultStatus = Status.fromJson(jo
                            .optJSONObject("status"));
                    if (resultStatus.succeed == 1) {
                        Gson gson = new Gson();
                        // Overwrites whatever the yesCommissionInfo calls last stored in this
                        // field.
                        payBrokerageInfoBean = gson.fromJson(jo.toString(), PayBrokerageInfoBean.class);
                        OnMessageResponse(url, jo, status);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        ManagerSession session = ManagerSession.getInstance();
        JSONObject jsonObject = new JSONObject();
        Map<String, String> params = new HashMap<>();
        try {
            jsonObject.put("session",session.toJson());
            jsonObject.put("id",statementId);

        } catch (JSONException e) {

        }
        params.put("json", jsonObject.toString());
        cb.url("/rs/manager/brokerage/statementInfo.jhtml").type(JSONObject.class)
                .params(params).method(1);
        MyProgressDialog mMyProgressDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mMyProgressDialog.mDialog).ajax(cb);
    }
}
