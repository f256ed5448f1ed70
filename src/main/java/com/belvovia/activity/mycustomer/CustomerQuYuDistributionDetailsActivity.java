/*
 * Shows the customers of one area as a paged list. load() sends areaName and the current page
 * through MyCustomerDAO, and the reply comes back in OnMessageResponse. That handler merges each
 * page into dataBeans, turns pull-to-load on or off and refreshes the one shared adapter.
 * onRefresh and onLoadMore only move page before calling load(), so page decides whether a reply
 * replaces the list or is added to it.
 */
package com.belvovia.activity.mycustomer;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.adapter.MyCustomerAdapter;
import com.belvovia.dao.MyCustomerDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域客户: the customers of one area, opened from the area map of the customer distribution pages
 * (their page calls toViewArea with the area's name, passed on as "areaName"). The list is the
 * customer list filtered by that area, paged like MyCustomerOnlyListActivity's customer search, and
 * a row opens the customer's details.
 */
public class CustomerQuYuDistributionDetailsActivity extends BaseActivity implements XListView.IXListViewListener,
        BusinessResponse {
    private MyCustomerDAO dao;
    private MyCustomerAdapter myCustomerAdapter;
    private MyListView listView;
    private TextView topViewText;
    private View headView;
    /**
     * Tracks whether headView is attached, so it is added at most once and removed only when
     * present.
     */
    private boolean headViewAdded = false;

    /**
     * Only "areaName" is stored here; every request sends it again.
     */
    private Map<Object, Object> map = new ArrayMap<>();
    /**
     * Starts at 1; onRefresh resets it and onLoadMore raises it before each request.
     */
    private int page = 1;
    private String areaName;
    /**
     * The same list is handed to the adapter on every reply, so the adapter always reads this
     * list.
     */
    List<MyCustomerAdapter.Customer.DataBean> dataBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_only_listview);
        areaName = getIntent().getStringExtra("areaName");
        // A missing extra becomes "", so the title reads just "客户" and the request sends an empty
        // areaName.
        if (areaName == null) {
            areaName = "";
        }
        topViewText = (TextView) findViewById(R.id.top_view_text);
        topViewText.setText(areaName + "客户");
        View back = findViewById(R.id.top_view_back);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        listView = (MyListView) findViewById(R.id.listView);
        headView = LayoutInflater.from(this).inflate(R.layout.kehu_wushuju, null);

        // Pull-to-load starts off and is turned on only when a reply reports more pages.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
        listView.setDividerHeight(0);

        dao = new MyCustomerDAO(this);
        // The listener is registered before load() so the first reply reaches OnMessageResponse;
        // onDestroy removes it.
        dao.addResponseListener(this);
        load();
    }

    private void load() {
        map.put("areaName", areaName);
        dao.postList("/rs/customer/customerList", page, map);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both indicators stop on every reply, whatever its url, so a pull never stays spinning.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (url.endsWith("/rs/customer/customerList")) {
            // Page 1 replaces the list; later pages are appended.
            if (page == 1) {
                dataBeans.clear();
            }
            MyCustomerAdapter.Customer customer = new Gson().fromJson(jo.toString(), MyCustomerAdapter.Customer.class);
            if (customer.getData() != null) {
                dataBeans.addAll(customer.getData());
            }
            // Only isMore equal to 1 allows another page; a missing paginated block counts as the
            // last page. For example, page 2 with isMore 0 turns pull-to-load off.
            if (customer.getPaginated() != null && customer.getPaginated().isMore == 1) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            // The "no customers" header is shown only while the list is empty.
            if (dataBeans.size() == 0) {
                if (!headViewAdded) {
                    listView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else if (headViewAdded) {
                listView.removeHeaderView(headView);
                headViewAdded = false;
            }
            // The adapter is built on the first reply; later replies reuse it and only notify it
            // of the change.
            if (myCustomerAdapter == null) {
                myCustomerAdapter = new MyCustomerAdapter(this);
                myCustomerAdapter.setLayout(R.layout.my_customer_all_customer_listview_item);
                myCustomerAdapter.setCustomerList(dataBeans);
                listView.setAdapter(myCustomerAdapter);
            } else {
                myCustomerAdapter.setCustomerList(dataBeans);
                myCustomerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int index) {
        page = 1;
        load();
    }

    @Override
    public void onLoadMore(int index) {
        // The raised page makes the next reply be appended rather than replace the list.
        page++;
        load();
    }

    @Override
    public void onDestroy() {
        if (dao != null) {
            dao.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
