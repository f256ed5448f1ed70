/*
 * Shows search results for a keyword as one of four lists, chosen by the title extra: schedule,
 * follow-up, customer or remark. The title picks the endpoint in onCreate, onRefresh and
 * onLoadMore, which each post the keyword with the current page; OnMessageResponse picks the
 * parser and adapter by the reply URL. Schedule, follow-up and remark replies share one GenJinBean
 * list, customer replies use dataBeans, and each adapter is made on its first reply and then
 * reused. The page field decides whether a reply replaces or extends the rows.
 */
package com.belvovia.activity.mycustomer;

import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.adapter.MyCustomerAdapter;
import com.belvovia.adapter.MyCustomerBeiZhuAdapter;
import com.belvovia.adapter.MyCustomerDongTaiAdapter;
import com.belvovia.adapter.MyCustomerRiChengAdapter;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.GenJinBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明  【搜索结果页】 日程列表   动态列表    客户列表    备注列表
 */

public class MyCustomerOnlyListActivity extends BaseActivity implements XListView.IXListViewListener {
    private MyCustomerDAO dao;
    private MyCustomerRiChengAdapter daiBanAdapter;
    private MyCustomerDongTaiAdapter genJinAdapter;
    private MyCustomerBeiZhuAdapter beiZhuAdapter;
    private MyCustomerAdapter myCustomerAdapter;
    private boolean haveheadview;
    public Handler messageHandler;
    private int position;


    /**
     * Holds only the keyword; every request puts it again under the same key.
     */
    private Map<Object, Object> map = new ArrayMap<>();
    /**
     * Page last requested; reply handling clears the rows only when it is 1.
     */
    private int page = 1;
    MyListView listView;
    TextView topViewText;

    List<GenJinBean.DataBean> list = new ArrayList<>();
    List<MyCustomerAdapter.Customer.DataBean> dataBeans = new ArrayList<>();
    private String title;
    private String keyword;
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_only_listview);
        // listView and topViewText are assigned nowhere else here, so they depend on this bind
        // before use.
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        keyword = getIntent().getStringExtra("keyword");
        topViewText.setText(title);

        dao = new MyCustomerDAO(this);
        dao.addResponseListener(this);

        // title must be non-null, as equals is called on it; any title other than the first three
        // goes to the remark endpoint. The same four-way choice is repeated in onRefresh and
        // onLoadMore, and all three must agree.
        if (title.equals("日程列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerTodoList", page, map);
        } else if (title.equals("动态列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerMyFollow", page, map);
        } else if (title.equals("客户列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerList", page, map);
        } else {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerRemark", page, map);
        }

        headView = LayoutInflater.from(this).inflate(R.layout.kehu_wushuju, null);

        listView.setXListViewListener(this, 0);
        // Load-more stays off until a reply reports more pages.
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both indicators are stopped before parsing, whichever request replied.
        listView.stopRefresh();
        listView.stopLoadMore();

        if (url.endsWith("/rs/customer/searchCustomerTodoList")) {//搜索日程
            // Page 1 replaces the rows; a later page adds its items after those already loaded.
            if (page == 1) {
                list.clear();
            }
            GenJinBean riChengBean = new Gson().fromJson(jo.toString(), GenJinBean.class);
            list.addAll(riChengBean.getData());
            // The adapter is built once and then given the same list object on later replies.
            if (daiBanAdapter == null) {
                daiBanAdapter = new MyCustomerRiChengAdapter(MyCustomerOnlyListActivity.this);
                daiBanAdapter.setList(list);
            } else {
                daiBanAdapter.setList(list);
            }

            // isMore == 1 enables pull-to-load and clears the adapter's no-more-data flag; any
            // other value does the reverse.
            if (riChengBean.getPaginated().getIsMore() == 1) {
                listView.setPullLoadEnable(true);
                daiBanAdapter.setNoMoreData(false);
            } else {
                listView.setPullLoadEnable(false);
                daiBanAdapter.setNoMoreData(true);
            }

            listView.setAdapter(daiBanAdapter);

        } else if (url.endsWith("/rs/customer/searchCustomerMyFollow")) {//搜索动态
            if (page == 1) {
                list.clear();
            }
            GenJinBean genJinBean = new Gson().fromJson(jo.toString(), GenJinBean.class);
            list.addAll(genJinBean.getData());
            if (genJinAdapter == null) {
                // Unlike the follow-up tab fragment, no fragment is passed to this adapter.
                genJinAdapter = new MyCustomerDongTaiAdapter(this, null);
                genJinAdapter.setList(list);
            } else {
                genJinAdapter.setList(list);
            }
            if (genJinBean.getPaginated().getIsMore() == 1) {
                listView.setPullLoadEnable(true);
                genJinAdapter.setNoMoreData(false);
            } else {
                listView.setPullLoadEnable(false);
                genJinAdapter.setNoMoreData(true);
            }
            listView.setAdapter(genJinAdapter);

        } else if (url.endsWith("/rs/customer/customerRemark")) {//搜索备注
            if (page == 1) {
                list.clear();
            }
            GenJinBean genJinBean = new Gson().fromJson(jo.toString(), GenJinBean.class);
            list.addAll(genJinBean.getData());
            if (beiZhuAdapter == null) {
                beiZhuAdapter = new MyCustomerBeiZhuAdapter(this);
                beiZhuAdapter.setList(list);
            } else {
                beiZhuAdapter.setList(list);
            }
            if (genJinBean.getPaginated().getIsMore() == 1) {
                listView.setPullLoadEnable(true);
                beiZhuAdapter.setNoMoreData(false);
            } else {
                listView.setPullLoadEnable(false);
                beiZhuAdapter.setNoMoreData(true);
            }
            listView.setAdapter(beiZhuAdapter);
        } else if (url.endsWith("/rs/customer/customerList")) {//搜索客户
            // Customer results use dataBeans, not list, because they parse into a different type.
            if (page == 1) {
                dataBeans.clear();
            }
            MyCustomerAdapter.Customer customer = new Gson().fromJson(jo.toString(), MyCustomerAdapter.Customer.class);
            dataBeans.addAll(customer.getData());

            // Reads the isMore field directly; 1 enables load-more, as in the other branches.
            if (customer.getPaginated().isMore == 1) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            // Customer rows are drawn with no divider.
            listView.setDividerHeight(0);

            if (myCustomerAdapter == null) {
                myCustomerAdapter = new MyCustomerAdapter(this);
                // The row layout is set once, when the adapter is first built.
                myCustomerAdapter.setLayout(R.layout.my_customer_all_customer_listview_item);
            }
            myCustomerAdapter.setCustomerList(dataBeans);
            listView.setAdapter(myCustomerAdapter);
        }

    }


    @Override
    public void onRefresh(int index) {
        // Refresh empties both lists and restarts at page 1; the reply then fills the list for the
        // current title.
        map.clear();
        page = 1;
        list.clear();
        dataBeans.clear();
        if (title.equals("日程列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerTodoList", page, map);
        } else if (title.equals("动态列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerMyFollow", page, map);
        } else if (title.equals("客户列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerList", page, map);
        } else {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerRemark", page, map);
        }
    }

    @Override
    public void onLoadMore(int index) {
        // The page number grows before the request, e.g. from 1 to 2 on the first load-more, and
        // the reply appends. map is not cleared here; it keeps only the keyword, which is put
        // again below.
        page++;
        if (title.equals("日程列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerTodoList", page, map);
        } else if (title.equals("动态列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/searchCustomerMyFollow", page, map);
        } else if (title.equals("客户列表")) {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerList", page, map);
        } else {
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerRemark", page, map);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
