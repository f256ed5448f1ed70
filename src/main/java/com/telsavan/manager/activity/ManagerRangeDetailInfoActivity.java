/*
 * Shows a paged list of ranking detail records for one member, chosen by the "times", "kinds" and
 * "memberId" extras. onCreate reads the extras, picks the title from kinds, registers as listener
 * on ManagerRangeDetailDAO and requests page 1. When the rankinginfo URL answers,
 * OnMessageResponse ends the list's refresh and load animations, enables load-more from the
 * paginated isMore flag, creates or refreshes the adapter that reads from the same DAO, and
 * toggles the empty message. onRefresh resets page to 1, onLoadMore advances it, and onDestroy
 * unregisters the listener.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerRangeDetailInfoAdapter;
import com.telsavan.manager.dao.ManagerRangeDetailDAO;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerRangeDetailInfoActivity extends ManagerBaseActivity implements XListView.IXListViewListener, BusinessResponse {

    private XListView xlistView;
    private ManagerRangeDetailDAO rangeDetailDAO;
    private ManagerRangeDetailInfoAdapter rangeDetailInfoAdapter;
    private ImageView back;
    private int page = 1;
    private int times = 0;//今日本周本月
    private int kinds = 0;//报备 带看成交；
    private int memberId = 0;

    private TextView title;
    private TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_range_detail);
        title = (TextView) findViewById(R.id.mytitle);
        Intent intent = getIntent();
        times = intent.getIntExtra("times", 0);
        kinds = intent.getIntExtra("kinds", 0);
        // Kinds 0, 1 and 2 select the report, viewing and deal titles; any other value leaves the
        // layout's title text.
        if (kinds == 0)
            title.setText("报备排行详情");
        else if (kinds == 1)
            title.setText("带看排行详情");
        else if (kinds == 2)
            title.setText("成交排行详情");
        // memberId arrives as a string extra; Integer.parseInt throws NumberFormatException if it
        // is missing or not numeric.
        memberId = Integer.parseInt(intent.getStringExtra("memberId"));
        noData = (TextView) findViewById(R.id.no_datas);
        xlistView = (XListView) findViewById(R.id.range_detail_listview);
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
        if (rangeDetailDAO == null)
            rangeDetailDAO = new ManagerRangeDetailDAO(this);
        rangeDetailDAO.addResponseListener(this);
        rangeDetailDAO.getRangesDetailInfo(page, times, kinds, memberId);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/count/rankinginfo")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // Load-more is enabled only when the server's isMore equals 1; any other value
            // disables it.
            if (rangeDetailDAO.getPaginated().isMore == 1) {//判断是否有更多的翻页
                xlistView.setPullLoadEnable(true);
            } else {
                xlistView.setPullLoadEnable(false);
            }
            // The adapter is created once with the DAO and reads its lists directly, so later
            // responses only need notifyDataSetChanged.
            if (rangeDetailInfoAdapter == null) {
                rangeDetailInfoAdapter = new ManagerRangeDetailInfoAdapter(this, rangeDetailDAO);
                xlistView.setAdapter(rangeDetailInfoAdapter);
            } else {
                rangeDetailInfoAdapter.notifyDataSetChanged();
            }
            // The empty message shows only when all three DAO lists are empty.
            if (rangeDetailDAO.rangeDetailBaoBeis.size() <= 0 && rangeDetailDAO.rangeDetailDaiKans.size() <= 0 && rangeDetailDAO.rangeDetailChengjiaos.size() <= 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh(int index) {
        page = 1;
        rangeDetailDAO.getRangesDetailInfo(page, times, kinds, memberId);
    }

    @Override
    public void onLoadMore(int index) {
        // page is advanced before the request, so the response handler sees the next page's data.
        page++;
        rangeDetailDAO.getRangesDetailInfo(page, times, kinds, memberId);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the DAO from calling back into this destroyed activity.
        if (rangeDetailDAO != null)
            rangeDetailDAO.removeResponseListener(this);
        super.onDestroy();
    }
}
