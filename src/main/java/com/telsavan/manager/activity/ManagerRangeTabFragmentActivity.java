/*
 * Shows one ranking list, chosen by the "time" and "kind" string extras, fetched ten records per
 * page. onCreate parses the extras, builds the title, registers with ManagerRangeDAO and requests
 * page 1. When the ranking URL answers, OnMessageResponse ends the refresh and load animations,
 * sets load-more from isMore and creates or refreshes an adapter that reads the DAO. When all
 * three lists are empty it attaches a header view and removes it once data returns, with ishead
 * recording which state applies. Paging, refresh and listener removal follow the same pattern as
 * the detail screen.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerRangeInfoAdapter;
import com.telsavan.manager.dao.ManagerRangeDAO;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeTabFragmentActivity extends ManagerBaseActivity implements XListView.IXListViewListener, BusinessResponse {

    private XListView xlistView;
    private ManagerRangeDAO rangeDAO;
    private ImageView back;
    private int page = 1;
    private int times = 0;//今日本周本月
    private int kinds = 0;//报备 带看成交；
    /**
     * Page size sent with every request, including load-more pages.
     */
    private int count = 10;//每页数据
    private ManagerRangeInfoAdapter rangeInfoAdapter;
    /**
     * True while headview is attached, so the empty header is added or removed at most once per
     * state change.
     */
    private boolean ishead = false;
    private TextView title;
    private TextView noData;
    private View headview;
    private View nodata;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_range_fragment);
        Intent intent = getIntent();
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        // Both extras are strings; Integer.parseInt throws if either is missing or not numeric.
        times = Integer.parseInt(intent.getStringExtra("time"));
        kinds = Integer.parseInt(intent.getStringExtra("kind"));
        title = (TextView) findViewById(R.id.title);
        String str = "";
        String times_s = "";
        String kinds_s = "";
        if (kinds == 0)
            kinds_s = "报备";
        if(kinds==1)
            kinds_s="带看";
        if(kinds==2)
            kinds_s="成交";
        if(times==0)
            times_s="今日";
        if(times==1)
            times_s="本周";
        if(times==2)
            times_s="本月";
        // The title is the period label followed by the kind label and the ranking suffix; for
        // example, times 1 with kinds 2 gives the this-month deal ranking title. Values outside 0
        // to 2 leave their part empty.
        str = kinds_s + str;
        str = times_s + str;
        title.setText(str + "排行");
        noData = (TextView) findViewById(R.id.no_datas);
        nodata = findViewById(R.id.nodata);
        if (rangeDAO == null)
            rangeDAO = new ManagerRangeDAO(this);
        rangeDAO.addResponseListener(this);
        rangeDAO.getRangesInfo(page, times, kinds, count);
        xlistView = (XListView) findViewById(R.id.range_listview);
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh(int index) {
        page = 1;
        rangeDAO.getRangesInfo(page, times, kinds, count);
    }

    @Override
    public void onLoadMore(int index) {
        page++;
        rangeDAO.getRangesInfo(page, times, kinds, count);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/count/ranking")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // Load-more is turned on only for isMore equal to 1.
            if (rangeDAO.getPaginated().isMore == 1) {//判断是否有更多的翻页
                xlistView.setPullLoadEnable(true);
            } else {//否则设置为不能跨页加载
                xlistView.setPullLoadEnable(false);
            }
            if (rangeInfoAdapter == null) {
                rangeInfoAdapter = new ManagerRangeInfoAdapter(this, rangeDAO);
                xlistView.setAdapter(rangeInfoAdapter);
            } else {
                rangeInfoAdapter.notifyDataSetChanged();
            }
            // With all three lists empty, the empty state is shown only through headview; noData
            // and nodata are hidden in both branches.
            if (rangeDAO.rangeBaoBeis.size() <= 0 && rangeDAO.rangeDaiKans.size() <= 0 && rangeDAO.rangeChengjiaos.size() <= 0) {
                if (!ishead) {//判断是否已添加无数据头部
                    xlistView.addHeaderView(headview);
                    ishead = true;
                }
                noData.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
            } else {
                noData.setVisibility(View.GONE);
                noData.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                // Once data arrives again the empty header is removed, so it never sits above real
                // rows.
                if (ishead) {
                    xlistView.removeHeaderView(headview);
                    ishead = false;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the DAO from calling back into this destroyed activity.
        if (rangeDAO != null) {
            rangeDAO.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
