/*
 * Shows today's sale statistics in a pull-to-refresh list. setupLayout fills the adapter from the
 * DAO's cached stats, or from an empty ManagerSaleStat when no cache is read, so the list is bound
 * before any reply arrives. It then registers this activity as the DAO's response listener.
 * Resume, pull-down and load-more each ask the DAO for fresh stats. OnMessageResponse copies the
 * DAO's saleStat into the adapter and ends the list's refresh state, and onDestroy unregisters the
 * listener.
 */
package com.telsavan.manager.activity;

import android.os.Bundle;
import android.view.View;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerThirdTabFragmentAdapter;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.model.ManagerSaleStat;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日交易详情
 */
public class ManagerPerformanceActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener{

    private XListView xlistView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_tab_third);

        setupLayout();
    }

    public void setupLayout() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManagerPerformanceActivity.this.finish();
            }
        });

        xlistView = (XListView) findViewById(R.id.listview);
        xlistView.setXListViewListener(this, 0);
        // Pull-up loading is turned off, so only the pull-down gesture normally triggers
        // onRefresh.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();

        if (chengjiaoDao == null)
            chengjiaoDao = new ManagerChengJiaoDAO(this);

        // When the cache read succeeds, the adapter shows chengjiaoDao.saleStat; otherwise it gets
        // an empty ManagerSaleStat so the list is never bound to a null adapter.
        if (chengjiaoDao.readSaleStatCacheData()) {
            if (adapter == null) {
                adapter = new ManagerThirdTabFragmentAdapter(this, chengjiaoDao.saleStat);
            } else {
                adapter.saleStat = chengjiaoDao.saleStat;
            }
        } else {
            if (adapter == null) {
                adapter = new ManagerThirdTabFragmentAdapter(this, new ManagerSaleStat());
            } else {
                adapter.saleStat = new ManagerSaleStat();

            }
        }

        xlistView.setAdapter(adapter);

        // The listener is added after the adapter exists, so replies normally take the
        // notifyDataSetChanged branch in OnMessageResponse.
        chengjiaoDao.addResponseListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The request is repeated on every resume, so coming back to this screen reloads today's
        // figures.
        chengjiaoDao.getSaleStat();
    }

    @Override
    public void onRefresh(int id) {
        chengjiaoDao.getSaleStat();
    }

    @Override
    public void onLoadMore(int id) {
        // Load-more issues the same full request as refresh.
        chengjiaoDao.getSaleStat();
    }

    private ManagerThirdTabFragmentAdapter adapter;
    private ManagerChengJiaoDAO chengjiaoDao;

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the today-sale reply is handled, and both stop calls run so that whichever list
        // gesture started the request ends.
        if(url.endsWith("/rs/manager/count/todaySale")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();

            if (adapter == null) {
                adapter = new ManagerThirdTabFragmentAdapter(this, chengjiaoDao.saleStat);
                xlistView.setAdapter(adapter);
            } else {
                adapter.saleStat = chengjiaoDao.saleStat;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering keeps the DAO from calling back into a destroyed activity.
        if (chengjiaoDao != null)
            chengjiaoDao.removeResponseListener(this);

        super.onDestroy();
    }
}
