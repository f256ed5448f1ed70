/*
 * Shows the user's balance and a paged, pull-to-refresh list of balance-history records, filtered
 * by one of three tabs. Every request goes through myMonneyBakDao.getdata with the current type
 * filter, the token, the page number and a page size of 10. Replies arrive at
 * ZhiYOnMessageResponse, which feeds them to intJson. The shared fields pager and type decide what
 * intJson does with a reply: page 1 replaces the list, and later pages are appended to listAll,
 * which is the same list the adapter displays.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.view.DialogView;
import com.veltetia.Util.HttpUtils;
import com.veltetia.adapter.AccountAdapter;
import com.veltetia.dao.MyMonneyBakDao;
import com.veltetia.modle.AccountInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements XListView.IXListViewListener {
    private TextView text_titel;
    private ImageView img_black;
    private XListView listview;
    /**
     * Page numbers start at 1. Refreshing and changing tabs reset the page to 1, and each
     * load-more adds 1.
     */
    private int pager = 1;
    private int pageSize = 10;
    /**
     * Accumulates records across pages. The adapter is given this list itself, so changing it and
     * then notifying the adapter updates the screen.
     */
    List<AccountInfoBean.AptUserBalanceHistory> listAll = new ArrayList<>();
    private Gson gson = new Gson();
    private AccountInfoBean accountInfoBean;
    MyMonneyBakDao myMonneyBakDao = new MyMonneyBakDao(this);
    /**
     * The filter sent with every request: empty for the first tab, and "1" or "2" for the other
     * two.
     */
    private String type = "";
    private View headview;

    private LinearLayout alldetil;
    private LinearLayout incomedetil;
    private LinearLayout outdetil;
    private TextView lijichognzhi;
    private TextView text_money;
    private TextView view1;
    private TextView view2;
    private TextView view3;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private AccountAdapter accountAdapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_account_list);
        Util.activities.add(this);
        initView();
        // The listener is registered before the first request so that its reply reaches
        // ZhiYOnMessageResponse.
        myMonneyBakDao.addResponseListener(this);
        myMonneyBakDao.getdata(type, HttpUtils.getToken(this), pager, pageSize);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads with the current type and page, so if more pages were loaded, the reply is
        // appended instead of replacing the list.
        myMonneyBakDao.getdata(type, HttpUtils.getToken(this), pager, pageSize);
    }

    public void initView() {

        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("我的钱包");
        img_black = (ImageView) findViewById(R.id.img_black);
        alldetil = (LinearLayout) findViewById(R.id.alldetil);
        incomedetil = (LinearLayout) findViewById(R.id.incomedetil);
        outdetil = (LinearLayout) findViewById(R.id.outdetil);
        view1 = (TextView) findViewById(R.id.view1);
        view2 = (TextView) findViewById(R.id.view2);
        view3 = (TextView) findViewById(R.id.view3);

        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);

        listview = (XListView) findViewById(R.id.list_view_one);
        listview.setXListViewListener(this, 0);
        // Load-more stays off until a reply says that more pages exist.
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        lijichognzhi = (TextView) findViewById(R.id.lijichognzhi);
        text_money = (TextView) findViewById(R.id.text_money);

        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setonclick();
    }

    private void setonclick() {

        alldetil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab resets to page 1, sets its filter, highlights its own indicator and
                // label while greying the other two, and reloads. Tapping the tab that is already
                // active simply reloads it.
                pager = 1;
                type = "";
                view1.setBackgroundColor(Color.parseColor("#fd8238"));

                view2.setBackgroundColor(Color.parseColor("#eeeeee"));

                view3.setBackgroundColor(Color.parseColor("#eeeeee"));
                textview1.setTextColor(Color.parseColor("#fd8238"));

                textview2.setTextColor(Color.parseColor("#555555"));

                textview3.setTextColor(Color.parseColor("#555555"));
                myMonneyBakDao.getdata(type, HttpUtils.getToken(AccountActivity.this), pager, pageSize);
            }
        });
        incomedetil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager = 1;
                type = "1";
                view1.setBackgroundColor(Color.parseColor("#eeeeee"));
                view2.setBackgroundColor(Color.parseColor("#fd8238"));
                view3.setBackgroundColor(Color.parseColor("#eeeeee"));

                textview1.setTextColor(Color.parseColor("#555555"));
                textview2.setTextColor(Color.parseColor("#fd8238"));
                textview3.setTextColor(Color.parseColor("#555555"));
                myMonneyBakDao.getdata(type, HttpUtils.getToken(AccountActivity.this), pager, pageSize);
            }
        });
        outdetil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager = 1;
                type = "2";
                view1.setBackgroundColor(Color.parseColor("#eeeeee"));
                view2.setBackgroundColor(Color.parseColor("#eeeeee"));
                view3.setBackgroundColor(Color.parseColor("#fd8238"));

                textview1.setTextColor(Color.parseColor("#555555"));
                textview2.setTextColor(Color.parseColor("#555555"));
                textview3.setTextColor(Color.parseColor("#fd8238"));

                myMonneyBakDao.getdata(type, HttpUtils.getToken(AccountActivity.this), pager, pageSize);
            }
        });

        lijichognzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a one-button notice dialog instead of starting a payment. Cancel is hidden
                // and confirm only dismisses the dialog.
                final DialogView dialogView = new DialogView(AccountActivity.this, R.layout.dialog_layout_simple);
                dialogView.setViewContent(R.id.confirm, "知道了");
                dialogView.getView(R.id.cancel).setVisibility(View.GONE);
                dialogView.setViewContent(R.id.dialog_message, "暂不支持支付功能，请到智寓APP支付");
                dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                    @Override
                    public void onclick(int which) {
                        dialogView.dismiss();
                    }
                });
                dialogView.show();
            }
        });

    }

    public void intJson(String json) {


        // The previous reply's history list is emptied before the new reply is parsed. listAll
        // keeps its entries in a separate list, so this does not change what is displayed.
        if (accountInfoBean != null && accountInfoBean.aptUserBalanceHistory != null) {
            accountInfoBean.aptUserBalanceHistory.clear();
        }
        accountInfoBean = gson.fromJson(json, new TypeToken<AccountInfoBean>() {
        }.getType());
        // Load-more is enabled only when the reply's page.isMore equals 1. A missing page or a
        // null parse result disables it.
        if (accountInfoBean != null && accountInfoBean.page != null && accountInfoBean.page.isMore == 1) {
            listview.setPullLoadEnable(true);
        } else {
            listview.setPullLoadEnable(false);
        }
        // For example, after load-more moves pager to 2, the new entries are appended after those
        // from page 1. With pager 1 the list is emptied first.
        if (pager == 1) {
            listAll.clear();
        }
        if (accountInfoBean != null && accountInfoBean.aptUserBalance != null) {
            text_money.setText(accountInfoBean.aptUserBalance.balance);
        }
        // The adapter is created on the first reply and bound to listAll, and later replies reuse
        // it.
        if (accountAdapter == null) {
            accountAdapter = new AccountAdapter(this);
            listview.setAdapter(accountAdapter);
            accountAdapter.setData(listAll);
            listview.setRefreshTime();
        }
        if (accountInfoBean != null && accountInfoBean.aptUserBalanceHistory != null) {
            listAll.addAll(accountInfoBean.aptUserBalanceHistory);

        }
        // The toast checks the combined list, so it appears only when nothing at all is shown for
        // the current filter.
        if (listAll.size() == 0) {
            Toast.makeText(this, "当前选择条件下没有明细", Toast.LENGTH_LONG).show();
        }
        accountAdapter.notifyDataSetChanged();
        // Both indicators are stopped whichever gesture started the request.
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    @Override
    public void onRefresh(int id) {
        pager = 1;
        myMonneyBakDao.getdata(type, HttpUtils.getToken(this), pager, pageSize);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request, so from page 1 this asks for page 2 with 10
        // items.
        pager++;
        myMonneyBakDao.getdata(type, HttpUtils.getToken(this), pager, pageSize);
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A reply from the login endpoint triggers a fresh load from page 1. Every other reply is
        // treated as account data.
        if (url.endsWith("/api/telsaVanApi/login")) {
            pager = 1;
            myMonneyBakDao.getdata(type, HttpUtils.getToken(this), pager, pageSize);
        } else {
            intJson(jo.toString());
        }
    }

}
