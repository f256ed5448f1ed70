/*
 * Shows a paged, pull-to-refresh list of task packages, requesting each page from
 * TaskPageDao.getPagelist with the constant 1L and the area id read once in onCreate. The first
 * page loads on the later of two events, the view being created and the page becoming visible, and
 * isLoadData prevents a repeat. TaskPageDao calls back OnMessageResponse, which stops the spinners
 * and sets pull-up loading from isMore. It also toggles a no-data header and creates the adapter
 * or tells it the data changed. Only the task package list URL updates the list.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.MainTaskFragmentAdapter;
import com.belvovia.dao.TaskPageDao;
import com.belvovia.model.Filter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隨手客 taskpage 个人中心 new 版 (tp)
 */

public class MyTaskPageFragmentDone extends Fragment implements XListView.IXListViewListener,BusinessResponse{

    private View rootView;
    private XListView xlistView;
    private MainTaskFragmentAdapter adapter;
    private Filter filter;
    private boolean headViewAdded = false;
    private View headView;
    private ImageView noimage;
    private TextView nodata;
    private TaskPageDao dao;
    /**
     * Page to request next. Refresh resets it to 1; load-more advances it before asking.
     */
    private int page = 1;

    private View showw;
    private int status_type;

    /**
     * Together with isVisibleToUser, this flag decides when the first load may run, and isLoadData
     * blocks a second one.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    private boolean isVisibleToUser;

    private String parentId = "1";
    private String areaName = "全国";
    private String areaId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = new Filter();
        // The area id is captured here once and reused for every page of this list.
        filter.areaId = getAreaId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;

        // Inflation happens only on the first call. The cached rootView keeps list, adapter and
        // header across later calls.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.my_chengjiao, container, false);
            // Inflated without a parent, since it is only ever added to the list as a header when
            // no tasks come back.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            noimage = (ImageView)headView.findViewById(R.id.noimage);
            nodata = (TextView)headView.findViewById(R.id.no_data);
            nodata.setText("暂时没有任务，趁这个时间思考一下吧！");
            showw = rootView.findViewById(R.id.showw);
            showw.setVisibility(View.GONE);
            xlistView = (XListView) rootView.findViewById(R.id.chengjiao_listview);
            xlistView.setXListViewListener(this, 0);
            // Off until a list response reports a non-zero isMore.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();

            // Runs when setUserVisibleHint(true) came before the view was built.
            if(isVisibleToUser && !isLoadData && isOnCreateView){
                isLoadData = true;
                initData();
            }
        }

        // A reused rootView can still be attached to an older container. Android refuses to add a
        // view that already has a parent, so it is detached here.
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

        // Before onCreateView, only the visibility flag is saved; the load then starts from
        // onCreateView.
        if(isVisibleToUser && isOnCreateView && !isLoadData){
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // The dao and its listener registration are made once and shared with onRefresh and
        // onLoadMore.
        if(dao == null){
            dao = new TaskPageDao(getActivity());
            dao.addResponseListener(this);
        }
        // Long.valueOf throws NumberFormatException if the stored area id is not a decimal number.
        dao.getPagelist(page, 1L,Long.valueOf(filter.areaId));
    }

    //处理接收
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
            // Every response stops both refresh and load-more animations, whatever its URL.
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if (url.endsWith("/rs/taskPackage/taskPackageList")) {
                // isMore 0 switches pull-up loading off; other values switch it on.
                if(dao.paginated.isMore == 0){
                    xlistView.setPullLoadEnable(false);
                }else {
                    xlistView.setPullLoadEnable(true);
                }


                // headViewAdded tracks whether the header is attached, so it is added at most once
                // while results stay empty. It is removed as soon as a response brings rows.
                if(dao.tasklist.size() == 0){
                    if(!headViewAdded){
                        xlistView.addHeaderView(headView);
                        headViewAdded = true;
                    }
                }else{
                    if(headViewAdded){
                        xlistView.removeHeaderView(headView);
                        headViewAdded = false;
                    }
                }


                // The adapter is created once, with dao.tasklist and 1, and status_type is then
                // set to 2. Later responses only notify it.
                if(adapter == null){
                    adapter = new MainTaskFragmentAdapter(getActivity(), dao.tasklist, 1);
                    xlistView.setAdapter(adapter);
                    adapter.status_type = 2;
                    // messageHandler is never assigned in this class; the adapter receives
                    // whatever an outside caller put there, or null.
                    adapter.handler = messageHandler;
                }else{
                    adapter.notifyDataSetChanged();
                }
            }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initData. If no load ever ran, dao is null and
        // nothing is removed.
        if(dao != null) {
            dao.removeResponseListener(this);
        }
    }

    @Override
    public void onRefresh(int i) {
        // Pull-down refresh goes back to page 1 through the dao created in initData.
        page = 1;
        dao.getPagelist(page, 1L, Long.valueOf(filter.areaId));
    }

    @Override
    public void onLoadMore(int i) {
        // The page is raised first: from page 1, this asks for page 2.
        page++;
        dao.getPagelist(page, 1L, Long.valueOf(filter.areaId));
    }
    /**
     * Public handlers set from outside this class.
     */
    public Handler parentHandler;
    public Handler messageHandler;
    /**
     * 获取城市id
     */
    private String getAreaId(){
        String id = "";
        try {
            // An exception from Util.getArea, or a NullPointerException if it returns null, falls
            // back to the id "1".
            id = Util.getArea(getActivity()).areaId;
        }catch (Exception e){
            e.printStackTrace();
            id = "1";
        }
        return id;
    }


}
