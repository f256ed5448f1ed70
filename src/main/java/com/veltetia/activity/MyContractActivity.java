/*
 * Shows the signed-in user's rental contracts as a paged, pull-to-refresh list and lets the user
 * view, cancel or pay a contract. onCreate wires the views and fetches an encryption key into KEY;
 * getData posts a page request, and intJson turns the reply into ContracInfo rows held in one list
 * that the inner adapter reads directly. Row buttons store the chosen contract in id (cancel and
 * pay) or ID (view). Cancelling goes through showDialog and canle; viewing goes through
 * userDao.checklogin, whose reply in ZhiYOnMessageResponse opens the contract screen. The wallet
 * path in pay checks the AES-encrypted password with the server before calling orderPay, and each
 * successful change reloads page 1.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.belvovia.AESUtil;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.belvovia.view.DialogView;
import com.veltetia.Util.HttpUtils;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.ContracInfo;
import com.veltetia.modle.RoomPayBean;
import com.veltetia.view.CustomPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyContractActivity extends BaseActivity implements XListView.IXListViewListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener, VelteTiaBusinessResponse {
    private ImageView no_message, img_black;
    private TextView text_titel, pay_monney, now_pay;
    private XListView listview;
    /**
     * One-based page number sent as pageNo; intJson clears the list only when it is 1, so any
     * later page is appended to the rows already shown.
     */
    private int pager = 1;
    private Myadapter myadapter;
    private Gson gson = new Gson();
    private MyProgressDialog loadingUtils;
    private RelativeLayout pay_page_show;
    private EditText password;
    private ImageView pay_cancel;
    public CheckBox wechat_pay;//微信点选
    public CheckBox qianbao_pay;//钱包点选
    /**
     * Paging state from the last reply; its isMore flag decides whether the list footer allows
     * loading more.
     */
    public Paginated paginated;
    /**
     * Backing list for the adapter. setData hands over this same reference, so clear and add in
     * intJson change what the adapter shows and must be followed by notifyDataSetChanged.
     */
    private List<ContracInfo> contracInfolist = new ArrayList();
    private ContracInfo contracInfo;
    private int type = 1;
    private CustomPopupWindow popupWindow;
    /**
     * Contract id used by canle and orderPay, set by the cancel buttons in getView. Inside the
     * network callbacks a parameter also named id hides this field, so there id means the request
     * id, not the contract.
     */
    private String id;
    private ImageView clean_password;
    private Dialog imgdialong;
    private RoomPayBean roomPayBean;
    private SharedPreferences shared;
    private FrameLayout layout_passwork;
    private UserDao userDao;
    /**
     * Filled asynchronously by the key request in onCreate and passed to AESUtil.encryptAES in
     * pay, which uses whatever value it holds at the moment of the tap.
     */
    private String KEY = "";
    /**
     * Contract id for the view-contract path, kept apart from id because it is read later in
     * ZhiYOnMessageResponse, after the login check returns.
     */
    private String ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.activities.add(this);
        setContentView(R.layout.activity_mycontrac);
        Util.activities.add(this);
        // The dialog is created once here and dismissed in onResume; touches outside it cannot
        // cancel it.
        loadingUtils = new MyProgressDialog(MyContractActivity.this, "正在调起微信支付...");
        loadingUtils.setCanceledOnTouchOutside(false);
        wechat_pay = (CheckBox) findViewById(R.id.wechat_pay);
        qianbao_pay = (CheckBox) findViewById(R.id.qianbao_pay);
        layout_passwork = (FrameLayout) findViewById(R.id.layout_passwork);
        userDao = new UserDao(this);
        userDao.addResponseListener(this);

        img_black = (ImageView) findViewById(R.id.top_view_back);
        text_titel = (TextView) findViewById(R.id.top_view_text);
        text_titel.setText("我的合同");
        no_message = (ImageView) findViewById(R.id.no_message);
        listview = (XListView) findViewById(R.id.list_my_contrac);
        listview.setXListViewListener(MyContractActivity.this, 0);
        listview.setPullLoadEnable(false);//隐藏脚部刷新
        // Pull-down refresh restarts at page 1 through onRefresh; the load-more footer stays off
        // until intJson sees a reply reporting more pages.
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        pay_cancel = (ImageView) findViewById(R.id.pay_cancel);
        password = (EditText) findViewById(R.id.password);
        now_pay = (TextView) findViewById(R.id.now_pay);
        pay_monney = (TextView) findViewById(R.id.pay_monney);
        pay_page_show = (RelativeLayout) findViewById(R.id.pay_page_show);
        // Consuming every touch on the pay overlay stops taps from falling through to the list
        // rows underneath while it is open.
        pay_page_show.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        now_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // Cancelling resets both payment boxes and the password, so the next opening starts with
        // no method chosen.
        pay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_page_show.setVisibility(View.GONE);
                wechat_pay.setChecked(false);
                qianbao_pay.setChecked(false);
                password.setText("");
            }
        });

        clean_password = (ImageView) findViewById(R.id.clean_password);
        clean_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password.setText("");
            }
        });

        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Checking one payment box unchecks the other, so at most one is checked when pay runs.
        wechat_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    qianbao_pay.setChecked(false);
                }
            }
        });

        // Only the wallet box shows the password field; unchecking it, by hand or from pay, hides
        // the field again.
        qianbao_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wechat_pay.setChecked(false);
                    layout_passwork.setVisibility(View.VISIBLE);
                } else {
                    layout_passwork.setVisibility(View.GONE);
                }
            }
        });

        // The key request runs once per screen creation. The reply's data string becomes KEY; a
        // reply that is not JSON only logs the error and leaves KEY as it was.
        String urlKey = VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/getEncryptionKey";
        OkHttpUtils.post()
                .url(urlKey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            KEY = jsonObject.optString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });
    }

    /**
     * Back closes the pay overlay first and only finishes the screen when the overlay is not
     * shown. Other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pay_page_show.isShown()) {
                pay_page_show.setVisibility(View.GONE);
            } else {
                finish();
            }
            // Returning true consumes Back, so the default handling does not also act on it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests one page of 10 contracts as a JSON body, with the stored token as the authorization
     * header; the reply goes to intJson and a network failure goes to baseDao.onError.
     */
    private void getData(final String pages) {
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        String token = HttpUtils.getToken(this);
        params.put("pageSize", "10");
        params.put("pageNo", pages);
        OkHttpUtils
                .postString()
                .addHeader("authorization", token)
                .mediaType(MediaType.parse("application/json"))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/selectOrderPage")
                .content(gson.toJson(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            intJson(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });

    }

    /**
     * Parses one page reply into list rows and switches between the list and the empty-state
     * image.
     */
    public void intJson(String json) throws JSONException {
        // The refresh and load-more indicators are stopped before any parsing, so even an early
        // return or a JSON error below leaves the list idle.
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime();

        JSONObject jsonObject = new JSONObject(json);
        JSONObject jsonObjectData = jsonObject.optJSONObject("data");
        // A missing "data" or "list" returns early and leaves the current rows untouched.
        if (jsonObjectData == null) {
            return;
        }
        JSONArray jsonArray = jsonObjectData.optJSONArray("list");
        if (jsonArray == null) {
            return;
        }

        // Paging data is read from the reply's pading object.
        paginated = Paginated.fromJson(jsonObjectData.optJSONObject("pading"));

        // An isMore of 0 hides the load-more footer; any other value shows it.
        if (paginated.isMore == 0) {
            listview.setPullLoadEnable(false);
        } else {
            listview.setPullLoadEnable(true);
        }

        // Example: page 1 returning 10 rows replaces the list with them; onLoadMore then requests
        // page 2, and its rows are appended after the first 10.
        if (pager == 1) {
            contracInfolist.clear();
        }
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject infojsonObject = jsonArray.getJSONObject(i);
                contracInfo = ContracInfo.fromJson(infojsonObject);
                // Rows without a housing object are dropped, because getView reads the housing
                // name, floor, price, rent type and image for every row.
                if (infojsonObject.optJSONObject("housing") != null) {
                    contracInfolist.add(contracInfo);
                }
            }
        }
        // An empty result shows the no_message image instead of the list. The adapter is created
        // only on the first non-empty page and reused afterwards.
        if (contracInfolist.size() == 0) {
            listview.setVisibility(View.GONE);
            no_message.setVisibility(View.VISIBLE);
        } else {

            if (myadapter == null) {
                myadapter = new Myadapter();
                listview.setAdapter(myadapter);
            }
            listview.setVisibility(View.VISIBLE);
            no_message.setVisibility(View.GONE);
            myadapter.setData(contracInfolist);
            myadapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Resetting to page 1 makes intJson replace the rows instead of appending.
        pager = 1;
        if (roomPayBean != null) {
            if (roomPayBean.data != null) {
                roomPayBean.data.clear();
            }
        }
        getData(pager + "");
    }

    /**
     * Runs again when returning from the contract or payment screens. The loading dialog is
     * dismissed and the list is reloaded from page 1, which replaces its rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingUtils != null) {
            loadingUtils.dismiss();
        }
        if (roomPayBean != null) {
            if (roomPayBean.data != null) {
                roomPayBean.data.clear();
            }
        }
        pager = 1;
        getData(pager + "");

    }

    /**
     * Advances the page before requesting, so intJson sees pager above 1 and appends instead of
     * clearing.
     */
    @Override
    public void onLoadMore(int id) {
        pager++;
        getData(pager + "");
    }

    /**
     * Runs from the pay overlay's button. With neither box checked it only shows a hint and sends
     * nothing.
     */
    private void pay() {
        String token = HttpUtils.getToken(this);
        if (!wechat_pay.isChecked() && !qianbao_pay.isChecked()) {
            Toast.makeText(this, "请选择支付类型", Toast.LENGTH_LONG).show();
            return;
        }
        // The first choice only closes the overlay and shows a dialog saying that payment kind is
        // not supported here; no request is sent.
        if (wechat_pay.isChecked()) {
            pay_page_show.setVisibility(View.GONE);
            final DialogView dialogView = new DialogView(MyContractActivity.this, R.layout.dialog_layout_simple);
            dialogView.setViewContent(R.id.confirm, "知道了");
            dialogView.setViewContent(R.id.cancel, "取消");
            dialogView.setViewContent(R.id.dialog_message, "暂不支持微信支付功能，请到智寓APP支付");
            dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                @Override
                public void onclick(int btnId) {
                    dialogView.dismiss();
                }
            });
            dialogView.show();
        } else {
            // Blank or whitespace-only input stops here with a hint and leaves the wallet box
            // checked.
            if (password.getText().toString().trim().equals("")) {
                Toast.makeText(this, "请输入支付密码", Toast.LENGTH_LONG).show();
                return;
            } else {
                String pass = "";
                try {
                    pass = AESUtil.encryptAES(password.getText().toString(), KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The typed password is cleared as soon as it is encrypted, before the server
                // replies.
                password.setText("");
                gson = new Gson();
                Map<String, String> params = new HashMap<>();
                params.put("password", pass);
                OkHttpUtils
                        .postString()
                        .mediaType(MediaType.parse("application/json"))
                        .addHeader("authorization", token)
                        .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi/judgePaypPassword")
                        .content(gson.toJson(params))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Only a status.succeed of 1 moves on to orderPay, which charges
                                // the contract stored in id; any other value shows
                                // status.error_desc and keeps the overlay open.
                                String succeed = jsonObject.optJSONObject("status").optString("succeed");
                                if (succeed.equals("1")) {
                                    orderPay();
                                    pay_page_show.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(MyContractActivity.this, jsonObject.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                baseDao.onError(e.getMessage());
                            }
                        });

            }
            // Unchecking the wallet box right after sending also hides the password field through
            // its change listener.
            qianbao_pay.setChecked(false);
        }

    }

    /**
     * Posts the contract id from the id field to the contract payment endpoint; success is judged
     * from status.succeed, as in pay.
     */
    private void orderPay() {
        gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        String token = HttpUtils.getToken(MyContractActivity.this);
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse("application/json"))
                .addHeader("authorization", token)
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi/contractPay")
                .content(gson.toJson(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String succeed = jsonObject.optJSONObject("status").optString("succeed");
                        if (succeed.equals("1")) {
                            Toast.makeText(MyContractActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                            // Reloads from page 1 so the paid contract shows its new status.
                            pager = 1;
                            getData(pager + "");
                        } else {
                            Toast.makeText(MyContractActivity.this, jsonObject.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });
    }

    /**
     * Sends the cancel request as a GET with id as a query parameter. Success is read from a
     * top-level succeed field, while the failure text comes from status.error_desc; success
     * reloads page 1.
     */
    private void canle() {
        String token = HttpUtils.getToken(MyContractActivity.this);
        OkHttpUtils
                .get()
                .addHeader("authorization", token)
                .addHeader("content-type", "application/json")
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/cancelOrder")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String succeed = jsonObject.optString("succeed");
                        if (succeed.equals("1")) {
                            Toast.makeText(MyContractActivity.this, "取消成功", Toast.LENGTH_LONG).show();
                            pager = 1;
                            getData(pager + "");
                        } else {
                            Toast.makeText(MyContractActivity.this, jsonObject.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });
    }


    /**
     * Renders contracts from the list handed over by setData. getItem and getItemId carry no data,
     * so row actions read the ContracInfo captured in getView instead.
     */
    public class Myadapter extends BaseAdapter {
        private List<ContracInfo> data;

        public void setData(List<ContracInfo> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // Until setData is first called, the adapter reports no rows.
            if (data == null) {
                return 0;
            } else {
                return data.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vHolder;
            // Row views are recycled: a view is inflated, and its child views are cached in a
            // ViewHolder tag, only when none is passed in.
            if (view == null) {
                vHolder = new ViewHolder();
                view = View.inflate(MyContractActivity.this, R.layout.activity_room_pay_list_item, null);
                vHolder.yue_time = (TextView) view.findViewById(R.id.yue_time);
                vHolder.yue_momny = (TextView) view.findViewById(R.id.yue_momny);
                vHolder.name = (TextView) view.findViewById(R.id.name);
                vHolder.recommend_info = (TextView) view.findViewById(R.id.recommend_info);
                vHolder.view_address = (TextView) view.findViewById(R.id.view_address);
                vHolder.view_address = (TextView) view.findViewById(R.id.view_address);
                vHolder.text_canle = (TextView) view.findViewById(R.id.text_canle);
                vHolder.text_pay = (TextView) view.findViewById(R.id.text_pay);
                vHolder.realty_photo = (ImageView) view.findViewById(R.id.realty_photo);
                vHolder.yue_sure = (TextView) view.findViewById(R.id.yue_sure);
                vHolder.look = (LinearLayout) view.findViewById(R.id.lookxiangqing);
                vHolder.housing_item_price = (TextView) view.findViewById(R.id.housing_item_price);
                vHolder.look_on_text_payispay = (TextView) view.findViewById(R.id.look_on_text_payispay);
                view.setTag(vHolder);
            } else {
                vHolder = (ViewHolder) view.getTag();
            }
            // Every status-dependent attribute is reset to the default look first, because a
            // recycled view may still show the buttons of a pending-payment row.
            vHolder.text_canle.setVisibility(View.GONE);
            vHolder.text_canle.setBackgroundResource(R.drawable.img_btom_hui);
            vHolder.text_canle.setTextColor(Color.parseColor("#919191"));
            vHolder.look_on_text_payispay.setVisibility(View.GONE);
            vHolder.text_pay.setText("查看合同");
            vHolder.yue_time.setText("签约时间:");
            final ContracInfo roomPayBeanInfo = data.get(i);
            vHolder.yue_sure.setText(roomPayBeanInfo.start);
            // The status text picks the buttons. Pending payment (待支付) shows pay now in text_pay,
            // view contract in the orange text_canle and a separate cancel link. Pending signing
            // (待签约) shows cancel in text_canle. Every other status, cancelled included, keeps only
            // view contract.
            if (roomPayBeanInfo.start.equals("待支付")) {
                vHolder.text_canle.setVisibility(View.VISIBLE);
                vHolder.text_pay.setText("立即支付");
                vHolder.look_on_text_payispay.setVisibility(View.VISIBLE);
                vHolder.look_on_text_payispay.setText("取消合同");
                vHolder.text_canle.setBackgroundResource(R.drawable.img_top_chen);
                vHolder.text_canle.setText("查看合同");
                vHolder.text_canle.setTextColor(Color.parseColor("#fd8238"));
            } else if (roomPayBeanInfo.start.equals("待签约")) {
                vHolder.text_canle.setVisibility(View.VISIBLE);
                vHolder.text_pay.setText("查看合同");
                vHolder.text_canle.setText("取消合同");
            } else if (roomPayBeanInfo.start.equals("已取消")) {
            }
            vHolder.yue_momny.setText(roomPayBeanInfo.date);
            // These lines need housing to be non-null, which intJson ensures by skipping rows
            // without it.
            vHolder.name.setText(roomPayBeanInfo.housing.name);
            vHolder.recommend_info.setText(roomPayBeanInfo.housing.floor + "层");
            vHolder.view_address.setText(roomPayBeanInfo.housing.moneyList.rentPrice);
            vHolder.housing_item_price.setText(roomPayBeanInfo.housing.rentType);
            MyUtils.setImag(MyContractActivity.this, roomPayBeanInfo.housing.url, vHolder.realty_photo);

            // Opens the detail screen that matches the rent type (whole, shared or daily rental),
            // passing the type and housing id; any other rent type ignores the tap.
            vHolder.look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roomPayBeanInfo.housing.rentType.equals("整租")) {
                        Intent intent = new Intent(MyContractActivity.this, HouseDetailActivity.class);
                        intent.putExtra("rentType", roomPayBeanInfo.housing.rentType);
                        intent.putExtra("id", roomPayBeanInfo.housing.id);
                        startActivity(intent);
                    } else if (roomPayBeanInfo.housing.rentType.equals("合租")) {
                        Intent intent = new Intent(MyContractActivity.this, HouseRoomDetailActivity.class);
                        intent.putExtra("rentType", roomPayBeanInfo.housing.rentType);
                        intent.putExtra("id", roomPayBeanInfo.housing.id);
                        startActivity(intent);
                    } else if (roomPayBeanInfo.housing.rentType.equals("日租")) {
                        Intent intent = new Intent(MyContractActivity.this, HouseDetailDayActivity.class);
                        intent.putExtra("rentType", roomPayBeanInfo.housing.rentType);
                        intent.putExtra("id", roomPayBeanInfo.housing.id);
                        startActivity(intent);
                    }
                }
            });

            // For statuses other than pending payment, the contract id goes to ID and a login
            // check starts; its reply in ZhiYOnMessageResponse opens the contract screen.
            // Pending-payment contracts only get a dialog saying payment is not supported here.
            vHolder.text_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!roomPayBeanInfo.start.equals("待支付")) {
                        ID = roomPayBeanInfo.id;
                        userDao.checklogin();
                    } else {
                        final DialogView dialogView = new DialogView(MyContractActivity.this, R.layout.dialog_layout_simple);
                        dialogView.setViewContent(R.id.confirm, "知道了");
                        dialogView.getView(R.id.cancel).setVisibility(View.GONE);
                        dialogView.setViewContent(R.id.dialog_message, "暂不支持支付功能，请到智寓APP支付");
                        dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                            @Override
                            public void onclick(int btnId) {
                                dialogView.dismiss();
                            }
                        });
                        dialogView.show();
                    }
                }
            });

            // The extra cancel link, shown only for pending payment, stores the contract in id and
            // asks for confirmation.
            vHolder.look_on_text_payispay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    id = roomPayBeanInfo.id;
                    showDialog();
                }
            });

            // For pending payment this button views the contract through the login check; for
            // other statuses, such as pending signing, it starts cancellation of the contract
            // stored in id.
            vHolder.text_canle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (roomPayBeanInfo.start.equals("待支付")) {
                        ID = roomPayBeanInfo.id;
                        userDao.checklogin();
                    } else {
                        id = roomPayBeanInfo.id;
                        showDialog();
                    }

                }
            });
            return view;
        }

    }

    /**
     * Cached child views of one list row, stored as the row view's tag so that getView skips
     * repeated lookups.
     */
    public class ViewHolder {
        public TextView housing_item_price;
        public LinearLayout look;
        public TextView text_canle;
        public TextView text_pay;
        public TextView look_on_text_payispay;
        public ImageView realty_photo;
        public TextView yue_sure;
        public TextView yue_time;
        public TextView yue_momny;
        public TextView name;
        public TextView recommend_info;
        public TextView view_address;

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Builds a new confirmation popup on each call and shows it at the bottom, anchored on the
     * list. The title line is disabled so it takes no action; only the confirm item calls canle
     * for the contract in id, and every click dismisses the popup.
     */
    public void showDialog() {
        popupWindow = new CustomPopupWindow(MyContractActivity.this);
        popupWindow.setViewContext(R.id.text_forgive_psw, "您要取消合同吗？", Color.parseColor("#000000"));
        popupWindow.getView(R.id.text_forgive_psw).setEnabled(false);
        popupWindow.setViewContext(R.id.text_number_shenshu, "是的", Color.parseColor("#fd8238"));
        popupWindow.setViewContext(R.id.text_canlce, "不取消");
        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                switch (v.getId()) {
                    case R.id.text_number_shenshu:
                        canle();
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
        popupWindow.showAtLocation(listview, Gravity.BOTTOM, 0, 0);
    }

    public void lookId(View view) {
        TextView title = (TextView) view.findViewById(R.id.text_forgive_psw);
        TextView look = (TextView) view.findViewById(R.id.text_number_shenshu);
        TextView cancel = (TextView) view.findViewById(R.id.text_canlce);
        title.setText("您要取消合同吗？");
        title.setTextColor(Color.parseColor("#000000"));
        look.setText("是的");
        look.setTextColor(Color.parseColor("#fd8238"));
        cancel.setText("不取消");
        cancel.setTextColor(Color.parseColor("#000000"));


        look.setOnClickListener(MyContractActivity.this);
        cancel.setOnClickListener(MyContractActivity.this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.wechat_pay:
                layout_passwork.setVisibility(View.GONE);
                qianbao_pay.setChecked(!isChecked);
                break;
            case R.id.qianbao_pay:
                layout_passwork.setVisibility(View.VISIBLE);
                wechat_pay.setChecked(!isChecked);
                break;
        }
    }

    /**
     * Receives UserDao replies after the base handling. A login reply reloads page 1; a
     * login-check reply opens the contract screen for ID, so ID must be set before checklogin is
     * called.
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        super.ZhiYOnMessageResponse(url, jo);
        if (url.endsWith("/api/telsaVanApi/login")) {
            pager = 1;
            getData(pager + "");
        } else if (url.endsWith("/api/user/checkLogion")) {
            Intent intent = new Intent(MyContractActivity.this, ContractDetelActivity.class);
            intent.putExtra("id", ID);
            startActivity(intent);
        }
    }
}
