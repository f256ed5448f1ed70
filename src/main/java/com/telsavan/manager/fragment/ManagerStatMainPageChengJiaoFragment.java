/*
 * Shows deal statistics from ManagerChengJiaoDAO in a pull-to-refresh list, using the same
 * one-time lazy load as the other statistics tab: load when the view exists and the fragment is
 * visible. initData returns early with a no-permission header when the dealCount authority is off.
 * Otherwise it shows cached or empty stats, then requests fresh ones. The todayDeal response
 * updates the adapter's statModel. Refresh and load-more repeat that request only while dealCount
 * is set.
 */
package com.telsavan.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.adapter.ManagerStatMainPageFragmentAdapter;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerChengJiaoStat;
import com.telsavan.manager.model.ManagerStatModel;
import com.belvovia.R;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerStatMainPageChengJiaoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Cached root view, inflated once and returned again on each onCreateView.
     */
    private View rootView;
    //是否是可见的
    private boolean isVisibleToUser;

    //是否创建了view
    private boolean isOnCreateView = false;

    //是否加载过数据
    public boolean isLoadData = false;

    /**
     * Built lazily in initData; onDestroy checks it for null.
     */
    private ManagerChengJiaoDAO chengjiaoDao;

    private XListView xlistView;

    private ManagerStatMainPageFragmentAdapter adapter;

    //没有权限显示的view
    private View headview;

    /**
     * True while headview is attached, so it is never added or removed twice.
     */
    private boolean have;

    private TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //没有权限时显示的headview
        headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
        // Done in onCreate, so the no-permission header is ready before the first load.
        textView = (TextView) headview.findViewById(R.id.no_data);
        textView.setText("无权限查看");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.manager_listview, container, false);
            xlistView = (XListView) rootView.findViewById(R.id.listview);
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            // isOnCreateView is already true here; this triggers the load when visibility was
            // reported before the view existed.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // Removes the reused view from any earlier parent so it can be attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Handles the view being ready before the fragment becomes visible; isLoadData limits
        // loading to once per instance.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    //初始化成交统计数据
    private void initData() {
        if (chengjiaoDao == null) {
            chengjiaoDao = new ManagerChengJiaoDAO(getActivity(), -1);
        }
        //是否有查看成交统计的权限
        if (!ManagerUserDAO.managerUserAuthories.dealCount) {
            Util.showToastView(getActivity(), "暂无权限查看成交统计");
            // Registering without permission still lets a todayDeal response reach
            // OnMessageResponse.
            chengjiaoDao.addResponseListener(this);
            if (!have) {
                xlistView.addHeaderView(headview);
                have = true;
            }
            // The null adapter leaves only the header, and the early return skips the request.
            xlistView.setAdapter(null);
            return;
        }
        //有权限
        if (chengjiaoDao.readChengJiaoStatCacheData()) {
            // A successful cache read still shows nothing new if chengjiaoStat is null; the
            // adapter keeps its earlier model, if any.
            if (chengjiaoDao.chengjiaoStat != null) {
                if (adapter == null) {
                    adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat), 3);
                } else {
                    adapter.statModel = ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat);
                }
            }
        } else {
            if (adapter == null) {
                // No cache: an empty ManagerChengJiaoStat gives the list rows before the network
                // data arrives.
                adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(new ManagerChengJiaoStat()), 3);
            } else {
                adapter.statModel = ManagerStatModel.getStatModel(new ManagerChengJiaoStat());
            }
        }
        xlistView.setAdapter(adapter);
        // Added before the request so the response is delivered here.
        chengjiaoDao.addResponseListener(this);
        chengjiaoDao.getChengJiaoStat();
    }

    @Override
    public void onRefresh(int loadID) {
        //有权限
        if (!ManagerUserDAO.managerUserAuthories.dealCount) {
            return;
        }
        chengjiaoDao.getChengJiaoStat();
    }

    @Override
    public void onLoadMore(int loadID) {
        //有权限
        if (!ManagerUserDAO.managerUserAuthories.dealCount) {
            return;
        }
        chengjiaoDao.getChengJiaoStat();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only todayDeal responses are handled.
        if (url.endsWith("/rs/manager/count/todayDeal")) {

            // The authority is checked again on each response, so a withdrawn permission switches
            // the list back to the header.
            if (!ManagerUserDAO.managerUserAuthories.dealCount) {
                Util.showToastView(getActivity(), "暂无权限查看成交统计");
                chengjiaoDao.addResponseListener(this);
                if (!have) {
                    xlistView.addHeaderView(headview);
                    have = true;
                }
                xlistView.setAdapter(null);
                return;
            }
            // Removes the header when permission is present again.
            if (have) {
                xlistView.removeHeaderView(headview);
                have = false;
            }
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // In the no-permission path initData creates no adapter, so the first allowed response
            // builds and sets it here.
            if (adapter == null) {
                adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat), 3);
                xlistView.setAdapter(adapter);
            } else {
                adapter.statModel = ManagerStatModel.getStatModel(chengjiaoDao.chengjiaoStat);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters so the DAO stops calling into a destroyed fragment.
        if (chengjiaoDao != null) {
            chengjiaoDao.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
