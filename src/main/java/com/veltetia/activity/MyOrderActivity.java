/*
 * Shows the user's service orders in a paged pull-to-refresh list, filtered by a current/history
 * switch and a three-way tab, and lets the user pay, cancel or complete an order. Every list load
 * goes through getData, which posts the filters and page number and passes the JSON reply to
 * setData; setData merges pages into listAll and binds that list to the adapter. The adapter
 * reports row actions through myHandler, which stores the chosen order id in the shared id field
 * before showing the cancel popup or calling completeService; orderPay reads the same field.
 * Wallet payment encrypts the password with the key fetched in onCreate, has the server check it,
 * and only then charges the order. Each successful change reloads page 1.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.AESUtil;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.view.DialogView;
import com.veltetia.Util.HttpUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.MyOrderAdapt;
import com.veltetia.modle.MyOrderBean;
import com.veltetia.view.CustomPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the list's pull-to-refresh and load-more callbacks through IXListViewListener; the
 * checked-change and click interface methods below have empty bodies, because the real listeners
 * are anonymous classes set in setOnclick.
 */
public class MyOrderActivity extends BaseActivity implements XListView.IXListViewListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener{


    private ImageView no_message, top_view_back, pay_cancel, clean_password;
    private EditText password;
    private CustomPopupWindow popupWindow;
    /**
     * Sent as the status field of every list request; the two order buttons switch it and skip the
     * reload when it already holds their value.
     */
    String status = "2";//1:历史 2：当前

    private TextView textview1, textview2, textview3, now_order, historu_order, pay_monney;
    private TextView view1, view2, view3;
    private LinearLayout alldetil, incomedetil, outdetil;
    private XListView list_view;

    public CheckBox wechat_pay, qianbao_pay;
    private TextView now_pay;
    private FrameLayout layout_passwork;

    //列表
    private Gson gson;
    /**
     * Accumulates rows across pages and is the list the adapter is given; it is cleared on a tab
     * or status change, on pull-to-refresh, and in setData whenever a page-1 reply arrives.
     */
    List<MyOrderBean.OrderList> listAll = new ArrayList<>();
    private MyOrderAdapt myOrderAdapt;


    /**
     * Sent as the type field; unlike status, a tab click refetches even when the same tab is
     * tapped again.
     */
    private String type = "1";//1:所有 2:收入 3:支出
    private boolean ishistoru = false;
    /**
     * One-based page counter. onLoadMore increments it and every other reload resets it to 1;
     * setData reads this field, not the request argument, when the reply arrives.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private MyOrderBean myOrderBean;
    /**
     * Order id taken from the row in the last handler message 0 or 2; cancelOrder, orderPay and
     * completeService all send whatever it holds when they run.
     */
    private String id;

    private String payType;
    private Dialog imgdialong;
    private String price;
    /**
     * Overlay with the payment choices and password field; the back key and pay_cancel hide it.
     */
    private RelativeLayout pay_page_show;

    private MyProgressDialog loadingUtils;

    /**
     * Key for encrypting the wallet password. It keeps its initial value until the request in
     * onCreate succeeds, and a payment made before that uses the initial value.
     */
    private String KEY = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        Util.activities.add(this);
        // Created once and reused; touching outside does not dismiss it, so it stays up until
        // onResume dismisses it.
        loadingUtils = new MyProgressDialog(this, "正在调起微信支付...");
        loadingUtils.setCanceledOnTouchOutside(false);
        // Created before the first load, so setData takes the branch that sets the list, adapter
        // and handler, and onRefresh can call notifyDataSetChanged without a null check.
        myOrderAdapt = new MyOrderAdapt(this);
        initView();
        setOnclick();

        // Fetches the password encryption key asynchronously, in parallel with the first list load
        // started by onResume.
        OkHttpUtils.post().url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/getEncryptionKey")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            KEY = jsonObject.optString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the message goes to baseDao's error handler and KEY is left
                        // unchanged.
                        baseDao.onError(e.getMessage());
                    }
                });

    }

    /**
     * Back first closes the pay panel if it is showing, and only finishes the activity when the
     * panel is hidden. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pay_page_show.isShown()) {
                pay_page_show.setVisibility(View.GONE);
            } else {
                finish();
            }
            // Returning true consumes the back key, so the default handling does not also run
            // after the panel is hidden.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        now_order = (TextView) findViewById(R.id.now_order);
        historu_order = (TextView) findViewById(R.id.historu_order);
        no_message = (ImageView) findViewById(R.id.no_message);
        wechat_pay = (CheckBox) findViewById(R.id.wechat_pay);
        qianbao_pay = (CheckBox) findViewById(R.id.qianbao_pay);

        //Tab
        alldetil = (LinearLayout) findViewById(R.id.alldetil);
        incomedetil = (LinearLayout) findViewById(R.id.incomedetil);
        outdetil = (LinearLayout) findViewById(R.id.outdetil);

        view1 = (TextView) findViewById(R.id.view1);
        view2 = (TextView) findViewById(R.id.view2);
        view3 = (TextView) findViewById(R.id.view3);

        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);

        //list
        list_view = (XListView) findViewById(R.id.list_view);
        // Pull-to-refresh is on from the start; load-more stays off until a reply reports more
        // pages.
        list_view.setXListViewListener(this, 0);
        list_view.setRefreshTime();
        list_view.setPullLoadEnable(false);
        list_view.setPullRefreshEnable(true);

        pay_page_show = (RelativeLayout) findViewById(R.id.pay_page_show);
        // Consuming every touch keeps taps on the pay panel from reaching the list and views
        // beneath it.
        pay_page_show.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        now_pay = (TextView) findViewById(R.id.now_pay);
        password = (EditText) findViewById(R.id.password);
        layout_passwork = (FrameLayout) findViewById(R.id.layout_passwork);
        pay_cancel = (ImageView) findViewById(R.id.pay_cancel);
        clean_password = (ImageView) findViewById(R.id.clean_password);
        pay_monney = (TextView) findViewById(R.id.pay_monney);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingUtils != null) {
            loadingUtils.dismiss();
        }
        // Every return to the screen reloads page 1, so the list reflects changes made elsewhere;
        // setData clears the old rows when the reply arrives.
        pageNo = 1;
        getData(type, status, pageSize, pageNo);
    }

    private void setOnclick() {
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The two checkboxes behave as a radio pair: checking one unchecks the other, and
        // unchecking alone leaves both off.
        wechat_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qianbao_pay.setChecked(false);
                }
            }
        });
        qianbao_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking wallet pay shows the password frame; any uncheck, including the one
                // wechat_pay triggers, hides it again.
                if (isChecked) {
                    wechat_pay.setChecked(false);
                    layout_passwork.setVisibility(View.VISIBLE);
                } else {
                    layout_passwork.setVisibility(View.GONE);
                }
            }
        });


        //订单按钮状态
        now_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter flag is set before the equality check, so it is set even when the
                // current list is already shown.
                myOrderAdapt.ishourt = false;
                // Tapping the already selected button does nothing, which avoids a redundant
                // reload.
                if (!status.equals("2")) {
                    pageNo = 1;
                    status = "2";
                    now_order.setBackgroundResource(R.drawable.myorder_bk_left);
                    now_order.setTextColor(Color.parseColor("#ffffff"));
                    historu_order.setBackgroundResource(R.drawable.myorder_bd_right);
                    historu_order.setTextColor(Color.parseColor("#fd8238"));
                    // Cleared before the request so rows from the other status do not stay on
                    // screen while it is loading.
                    listAll.clear();
                    getData(type, status, pageSize, pageNo);
                }
            }
        });

        historu_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOrderAdapt.ishourt = true;
                if (!status.equals("1")) {
                    pageNo = 1;
                    status = "1";
                    now_order.setBackgroundResource(R.drawable.myorder_bd_left);
                    now_order.setTextColor(Color.parseColor("#fd8238"));
                    historu_order.setBackgroundResource(R.drawable.myorder_bk_right);
                    historu_order.setTextColor(Color.parseColor("#ffffff"));
                    listAll.clear();
                    getData(type, status, pageSize, pageNo);
                }
            }
        });

        //Tab
        alldetil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab resets to page 1, highlights its own underline and label with the
                // accent color, greys the other two, and reloads.
                pageNo = 1;
                type = "1";
                view1.setBackgroundColor(Color.parseColor("#fd8238"));
                view2.setBackgroundColor(Color.parseColor("#eeeeee"));
                view3.setBackgroundColor(Color.parseColor("#eeeeee"));

                textview1.setTextColor(Color.parseColor("#fd8238"));
                textview2.setTextColor(Color.parseColor("#555555"));
                textview3.setTextColor(Color.parseColor("#555555"));
                listAll.clear();
                getData(type, status, pageSize, pageNo);
            }
        });
        incomedetil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                type = "2";
                view1.setBackgroundColor(Color.parseColor("#eeeeee"));
                view2.setBackgroundColor(Color.parseColor("#fd8238"));
                view3.setBackgroundColor(Color.parseColor("#eeeeee"));

                textview1.setTextColor(Color.parseColor("#555555"));
                textview2.setTextColor(Color.parseColor("#fd8238"));
                textview3.setTextColor(Color.parseColor("#555555"));
                listAll.clear();
                getData(type, status, pageSize, pageNo);

            }
        });
        outdetil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                type = "3";
                view1.setBackgroundColor(Color.parseColor("#eeeeee"));
                view2.setBackgroundColor(Color.parseColor("#eeeeee"));
                view3.setBackgroundColor(Color.parseColor("#fd8238"));

                textview1.setTextColor(Color.parseColor("#555555"));
                textview2.setTextColor(Color.parseColor("#555555"));
                textview3.setTextColor(Color.parseColor("#fd8238"));
                listAll.clear();
                getData(type, status, pageSize, pageNo);
            }
        });


        now_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read once per click and sent as the authorization header of the
                // password check.
                String token = HttpUtils.getToken(MyOrderActivity.this);
                // At least one payment method must be chosen; the panel stays open so the user can
                // pick one.
                if (!wechat_pay.isChecked() && !qianbao_pay.isChecked()) {
                    Toast.makeText(MyOrderActivity.this, "请选择支付类型", Toast.LENGTH_LONG).show();
                    return;
                }
                // The panel is hidden before either payment path runs.
                pay_page_show.setVisibility(View.GONE);
                if (wechat_pay.isChecked()) {
                    // The progress dialog stays up until onResume dismisses it.
                    loadingUtils.show();
                    // The WeChat path takes the stored order id directly and skips the password
                    // and encryption steps.
                    HttpUtils.wechatPay(MyOrderActivity.this, id, "2", "");
                    // Unchecking resets the choice so the next opening of the panel starts with
                    // nothing selected.
                    wechat_pay.setChecked(false);
                } else {
                    // The emptiness check trims whitespace, so a password of only spaces is
                    // rejected, but the untrimmed text is what gets encrypted.
                    if (password.getText().toString().trim().equals("")) {
                        Toast.makeText(MyOrderActivity.this, "请输入支付密码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String pass = "";
                    try {
                        // If encryption throws, the exception is only printed and pass keeps the
                        // value it was initialized with.
                        pass = AESUtil.encryptAES(password.getText().toString(), KEY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The field is cleared right after encryption, before the request is even
                    // sent.
                    password.setText("");
                    gson = new Gson();
                    Map map = new HashMap<>();
                    map.put("password", pass);
                    // Two-step payment: the server checks the encrypted password first, and only a
                    // reply with status succeed equal to "1" goes on to orderPay.
                    OkHttpUtils.postString()
                            .mediaType(MediaType.parse("application/json"))
                            .addHeader("authorization", token)
                            .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi/judgePaypPassword")
                            .content(gson.toJson(map))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(String response, int id) {
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(response);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    if (jsonObject.optJSONObject("status").optString("succeed").equals("1")) {
                                        orderPay();
                                    } else {
                                        // On rejection the server's error_desc is shown and no
                                        // charge request is made.
                                        Toast.makeText(MyOrderActivity.this, jsonObject.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(MyOrderActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                                }
                            });
                    // Runs as soon as the request is queued, not when it answers; unchecking fires
                    // the listener that hides the password frame.
                    qianbao_pay.setChecked(false);
                }
            }
        });
        //密码框
        pay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears both choices and the typed password, so nothing carries over
                // to the next payment attempt.
                pay_page_show.setVisibility(View.GONE);
                wechat_pay.setChecked(false);
                qianbao_pay.setChecked(false);
                password.setText("");
            }
        });

        clean_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.setText("");
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }


    /**
     * Parameters shadow the fields with the same names and are what gets sent; the reply is
     * handled by setData, which reads the fields instead.
     */
    void getData(final String type, final String status, final int pageSize, final int pageNo) {
        // Reassigned on every load; setData parses the reply with this field, so it is always set
        // before a reply can arrive.
        gson = new Gson();
        Map map = new HashMap<>();
        map.put("type", type);
        map.put("status", status);
        // Numbers are sent as strings, for example page 2 of size 10 as
        // "pageNo":"2","pageSize":"10".
        map.put("pageSize", pageSize + "");
        map.put("pageNo", pageNo + "");
        String token = HttpUtils.getToken(this);
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptServiceApi/getMyServiceOrder")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Every successful reply, whether from the first load, a refresh or
                        // load-more, goes through the same merge in setData.
                        setData(response);
                    }

                    //没网时报错信息
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });
    }

    private void setData(String s) {
        // Both indicators are stopped whichever gesture started the load.
        list_view.stopRefresh();
        list_view.stopLoadMore();
        myOrderBean = gson.fromJson(s, new TypeToken<MyOrderBean>() {
        }.getType());
        // The server's isMore flag drives load-more: 0 turns pull-up loading off, and any other
        // value turns it on.
        if (myOrderBean.data.page.isMore == 0) {
            list_view.setPullLoadEnable(false);
        } else {
            list_view.setPullLoadEnable(true);
        }
        // Clears rows left from before a page-1 reload. For example, onResume resets pageNo to 1
        // without clearing, so without this step the same 10 rows would appear twice.
        if (pageNo == 1 && listAll.size() > 0) {
            listAll.clear();
        }
        // Appends the new page after the rows already loaded, so page 2 turns a 10-row list into
        // up to 20 rows.
        listAll.addAll(myOrderBean.data.list);
        if (myOrderAdapt == null) {
            myOrderAdapt = new MyOrderAdapt(this);
        } else {
            // Each reply rebinds the list, reattaches the adapter and passes it myHandler, which
            // is how row actions reach this activity.
            myOrderAdapt.setOrderList(listAll);
            list_view.setAdapter(myOrderAdapt);
            myOrderAdapt.setHandler(myHandler);
        }
        myOrderAdapt.notifyDataSetChanged();
        // An empty result hides the list and shows the no_message image instead.
        if (listAll.size() == 0) {
            list_view.setVisibility(View.GONE);
            no_message.setVisibility(View.VISIBLE);
        } else {
            list_view.setVisibility(View.VISIBLE);
            no_message.setVisibility(View.GONE);
        }

    }

    /**
     * Charges the order whose id was last stored in the id field, and reloads the list from page 1
     * when the status "succeed" is "1".
     */
    private void orderPay() {
        gson = new Gson();
        Map map = new HashMap<>();
        // The id comes from the last handler message; nothing on the wallet path sets it.
        map.put("id", id);
        String token = HttpUtils.getToken(MyOrderActivity.this);
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi/contractServicePay")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (jsonObject.optJSONObject("status").optString("succeed").equals("1")) {
                            Toast.makeText(MyOrderActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                            pageNo = 1;
                            getData(type, status, pageSize, pageNo);
                        } else {
                            // On failure the server's error_desc is shown and the list is not
                            // reloaded.
                            Toast.makeText(MyOrderActivity.this, jsonObject.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });
    }

    /**
     * Marks the order stored in id as completed and reloads page 1 when the status succeed is "1";
     * otherwise it shows the server's error_desc.
     */
    private void completeService() {
        gson = new Gson();
        Map map = new HashMap<>();
        map.put("id", id);
        String token = HttpUtils.getToken(MyOrderActivity.this);
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptServiceApi/completeService")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (jsonObject.optJSONObject("status").optString("succeed").equals("1")) {
                            Toast.makeText(MyOrderActivity.this, "完成服务", Toast.LENGTH_LONG).show();
                            pageNo = 1;
                            getData(type, status, pageSize, pageNo);
                        } else {
                            Toast.makeText(MyOrderActivity.this, jsonObject.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });
    }

    /**
     * Receives the row actions the adapter sends after setData hands it this handler; msg.what
     * selects the action, and msg.obj carries the row for cases 0 and 2.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Case 0 stores the row's id, then asks for confirmation before cancelling.
                case 0:
                    MyOrderBean.OrderList orderList = (MyOrderBean.OrderList) msg.obj;
                    id = orderList.id;
                    showDialog();
                    break;
                // Case 1 only shows an informational dialog whose confirm button dismisses it; it
                // neither reads msg.obj nor changes id.
                case 1:
                    final DialogView dialogView = new DialogView(MyOrderActivity.this, R.layout.dialog_layout_simple);
                    dialogView.setViewContent(R.id.confirm, "知道了");
                    dialogView.getView(R.id.cancel).setVisibility(View.GONE);
                    dialogView.setViewContent(R.id.dialog_message, "暂不支持支付功能，请到智寓APP支付");
                    dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                        @Override
                        public void onclick(int id) {
                            dialogView.dismiss();
                        }
                    });
                    dialogView.show();
                    break;
                // Case 2 stores the row's id and calls the completion request directly, with no
                // confirmation step.
                case 2:
                    MyOrderBean.OrderList orderList1 = (MyOrderBean.OrderList) msg.obj;
                    id = orderList1.id;
                    completeService();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRefresh(int id) {
        pageNo = 1;
        listAll.clear();
        myOrderAdapt.notifyDataSetChanged();
        getData(type, status, pageSize, pageNo);
    }

    @Override
    public void onLoadMore(int id) {
        // Asks for the next page, for example pageNo 2 after the first 10 rows; setData then
        // appends instead of clearing because pageNo is no longer 1.
        pageNo++;
        getData(type, status, pageSize, pageNo);
    }

    /**
     * Cancels the order whose id was stored by message 0, then reloads the list from page 1.
     */
    public void cancelOrder() {
        // Uses a local Gson, so the gson field that setData relies on is left untouched.
        Gson gson = new Gson();
        Map map = new HashMap<>();
        map.put("id", id);
        String token = HttpUtils.getToken(this);
        OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptServiceApi/cancellation")
                .content(gson.toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        if (jsonObject.optJSONObject("status").optString("succeed").equals("1")) {
                            Toast.makeText(MyOrderActivity.this, "取消成功", Toast.LENGTH_LONG).show();
                            pageNo = 1;
                            getData(type, status, pageSize, pageNo);
                        } else {
                            // Unlike the other requests, a failure shows a fixed message and
                            // ignores the server's error_desc.
                            Toast.makeText(MyOrderActivity.this, "取消失败", Toast.LENGTH_LONG).show();
                        }

                    }

                    //没网时报错信息
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });
    }

    /**
     * Builds a new bottom popup on each call, with a prompt line and confirm and keep buttons.
     */
    public void showDialog() {
        popupWindow = new CustomPopupWindow(this);
        popupWindow.setViewContext(R.id.text_forgive_psw, "是否取消预约？", Color.parseColor("#000000"));
        // Disabled so the prompt line acts as a label and does not respond as a button.
        popupWindow.getView(R.id.text_forgive_psw).setEnabled(false);
        popupWindow.setViewContext(R.id.text_number_shenshu, "是的", Color.parseColor("#fd8238"));
        popupWindow.setViewContext(R.id.text_canlce, "不取消");
        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View view) {

                switch (view.getId()) {
                    // Only the confirm item sends the cancellation; the keep item and any other
                    // click just close the popup.
                    case R.id.text_number_shenshu:
                        cancelOrder();
                        popupWindow.dismiss();
                        break;
                    case R.id.text_canlce:
                        popupWindow.dismiss();
                        break;
                    default:
                        popupWindow.dismiss();
                        break;
                }
            }
        });
        // The popup is anchored to the window that holds alldetil and placed at its bottom edge.
        popupWindow.showAtLocation(alldetil, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sets the same cancellation labels and colors on a view passed in and registers this activity
     * as their click listener; that onClick is empty, so the labels do nothing when tapped.
     */
    public void lookId(View view) {
        TextView text_forgive_psw_t = (TextView) view.findViewById(R.id.text_forgive_psw);
        TextView text_number_shenshu = (TextView) view.findViewById(R.id.text_number_shenshu);
        TextView text_canlce = (TextView) view.findViewById(R.id.text_canlce);

        text_forgive_psw_t.setText("是否取消预约？");
        text_forgive_psw_t.setTextColor(Color.parseColor("#000000"));//加颜色
        text_number_shenshu.setText("是的");
        text_number_shenshu.setTextColor(Color.parseColor("#fd8238"));
        text_canlce.setText("不了");
        text_canlce.setTextColor(Color.parseColor("#000000"));


        text_number_shenshu.setOnClickListener(this);
        text_canlce.setOnClickListener(this);


    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        super.ZhiYOnMessageResponse(url, jo);
        if (url.endsWith("/api/telsaVanApi/login")) {
            pageNo = 1;
            getData(type, status, pageSize, pageNo);
        }
    }


    @Override
    public void onClick(View v) {

    }
}
