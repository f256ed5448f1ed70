/*
 * Shows a statistics list fed by ManagerBaoBeiDAO, loaded once, the first time the fragment is
 * both visible and has a view, whichever of those happens last. If the filingCount authority is
 * off, initData shows a no-permission header with no adapter. Otherwise it fills the adapter from
 * cached stats, or from an empty ManagerBaoBeiStat, and then requests fresh data. The todayFiling
 * response replaces the adapter's statModel. Pull-to-refresh and load-more both just request the
 * same statistics again. The root view is cached and reused across view recreations.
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
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerBaoBeiStat;
import com.telsavan.manager.model.ManagerStatModel;
import com.belvovia.R;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerStatMainPageBaoBeiFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Inflated once; later onCreateView calls return this same view.
     */
    private View rootView;

    private ManagerStatMainPageFragmentAdapter adapter;

    //是否是可见的
    private boolean isVisibleToUser;

    /**
     * Created in initData, so it stays null until the first load runs.
     */
    private ManagerBaoBeiDAO baobeiDao;

    //是否创建了view
    private boolean isOnCreateView = false;

    //是否加载过数据
    public boolean isLoadData = false;

    private XListView xlistView;

    //没有权限显示的view
    private View headview;
    /**
     * Records whether headview is attached to the list, so it is added or removed only once.
     */
    private boolean have;
    private TextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //没有权限时显示的headview
        headview = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
        // The header is prepared in onCreate, so it exists before initData or a response needs it.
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
            // Covers the case where the visible hint arrived before the view existed; isLoadData
            // stops a second load.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // A cached view may still be attached to its previous parent, so it is detached before
        // being returned again.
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
        // Covers the other order, where the view exists and the fragment becomes visible later;
        // the load still runs only once per instance.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        if (baobeiDao == null) {
            baobeiDao = new ManagerBaoBeiDAO(getActivity(), -1);
        }

        //判断是否有查看报备统计的权限
        if (!ManagerUserDAO.managerUserAuthories.filingCount) {
            Util.showToastView(getActivity(), "暂无权限查看报备统计");
            // The listener is registered even without permission, so a later todayFiling response
            // still reaches OnMessageResponse.
            baobeiDao.addResponseListener(this);
            if (!have) {
                xlistView.addHeaderView(headview);
                have = true;
            }
            // With a null adapter, only the no-permission header remains in the list.
            xlistView.setAdapter(null);
        } else {
            //有权限
            //获取缓存数据
            if (baobeiDao.readBaoBeiStatCacheData()) {
                // Cached stats are shown at once, and the network request below then replaces
                // them.
                if (baobeiDao.baobeiStat != null) {
                    if (adapter == null) {
                        adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(baobeiDao.baobeiStat), 1);
                    } else {
                        adapter.statModel = ManagerStatModel.getStatModel(baobeiDao.baobeiStat);
                    }
                }
            } else {
                //无数据
                if (adapter == null) {
                    // With no cache, an empty stat object still gives the list its rows before the
                    // response arrives.
                    adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(new ManagerBaoBeiStat()), 1);
                } else {
                    adapter.statModel = ManagerStatModel.getStatModel(new ManagerBaoBeiStat());
                }
            }
            xlistView.setAdapter(adapter);
            // The listener is registered before the request so the response is not missed.
            baobeiDao.addResponseListener(this);
            //获取网络数据
            baobeiDao.getBaoBeiStat();
        }
    }


    @Override
    public void onRefresh(int loadID) {
        //有权限
        if (ManagerUserDAO.managerUserAuthories.filingCount) {
            // Without filingCount, nothing is requested.
            baobeiDao.getBaoBeiStat();
        }
    }

    @Override
    public void onLoadMore(int loadID) {
        //有权限
        if (ManagerUserDAO.managerUserAuthories.filingCount) {
            baobeiDao.getBaoBeiStat();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the todayFiling response is handled; any other url is ignored.
        if (url.endsWith("/rs/manager/count/todayFiling")) {
            // The authority is checked again, so a response that arrives after permission is
            // withdrawn switches the list to the no-permission header.
            if (!ManagerUserDAO.managerUserAuthories.filingCount) {
                Util.showToastView(getActivity(), "暂无权限查看报备统计");
                baobeiDao.addResponseListener(this);
                if (!have) {
                    xlistView.addHeaderView(headview);
                    have = true;
                }
                xlistView.setAdapter(null);
                return;
            }
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // Once permission is present, the header shown by an earlier no-permission state is
            // taken off.
            if (have) {
                xlistView.removeHeaderView(headview);
                have = false;
            }
            // In the no-permission path of initData no adapter is created, so the first allowed
            // response builds it here.
            if (adapter == null) {
                adapter = new ManagerStatMainPageFragmentAdapter(getActivity(), ManagerStatModel.getStatModel(baobeiDao.baobeiStat), 1);
                xlistView.setAdapter(adapter);
            } else {
                adapter.statModel = ManagerStatModel.getStatModel(baobeiDao.baobeiStat);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The DAO exists only if initData ran; removing the listener stops callbacks to this
        // fragment after it is destroyed.
        if (baobeiDao != null) {
            baobeiDao.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
