/*
 * Shows one type of customer booking orders, taken from the "type" argument, as a paged
 * pull-to-refresh list. The list loads lazily, the first time the fragment both has a view and is
 * visible to the user. Every request goes through one OverSeasDao, whose responses come back to
 * OnMessageResponse and are told apart by URL suffix. A tap on a row button stores the row
 * position and action in pos and clicktye before the handle request, and the response uses them to
 * rewrite that row's state text. A row tap opens the detail screen, and onResume applies its
 * outcome from Util.planorderdetail to the same row.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.overseas.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanCustomerFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener{
    /**
     * Page number for the next list request; reset to 1 on refresh and by search, raised by one on
     * load-more.
     */
    private int page = 1;
    private OverSeasDao overSeasDao;
    private XListView main_list;
    private View rootview;
    private CommonAdapter adapter;
    private View headview;
    private boolean isheadview;
    private TextView count;
    /**
     * Order type from the arguments, sent with every list request and deciding which host flags a
     * handle response sets.
     */
    private int tye;
    private boolean isVisibleToUser;
    private OverSeasPlanCustomerActivity activity;
    public String keyword;
    /**
     * Adapter position of the last tapped row, or -1 when no tap awaits a result; read by
     * OnMessageResponse and onResume.
     */
    private int pos = -1;
    /**
     * Action of the pending button tap: 1 for the cancel button, 2 for the confirm button, -1 for
     * none.
     */
    private int clicktye = -1;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be OverSeasPlanCustomerActivity or this cast throws ClassCastException;
        // the reference is used to build the DAO and to set its isneed1 and isneed2 flags.
        activity = (OverSeasPlanCustomerActivity)context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set or this throws NullPointerException; a missing "type" key yields
        // 0.
        tye = getArguments().getInt("type");

    }
    /** 是否已创建视图 **/
    private boolean isOnCreateView = false;
    /** 是否完成了第一次载入数据 **/
    public boolean isLoadData = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and the DAO are kept when the view is destroyed and rebuilt, so list
        // data and the registered listener carry over.
        if (rootview == null) {
            isOnCreateView = true;
            rootview = inflater.inflate(R.layout.fragment_list, null);
            headview = inflater.inflate(R.layout.listivew_nodata_header, null);
            overSeasDao = new OverSeasDao(activity);
            overSeasDao.addResponseListener(this);
        }
        // Runs on every call, so the list and count references point at the current view and
        // pull-to-load stays disabled until a response enables it again.
        initView(rootview);
        // Covers the case where the fragment was made visible before its view existed; isLoadData
        // stops setUserVisibleHint from loading a second time.
        if (isVisibleToUser&&!isLoadData&&isOnCreateView ) {
            isLoadData = true;
            initData();
        }
        return rootview;
    }

    /**
     * 载入数据
     */
    private void initData() {
        if(overSeasDao == null)
        {
            overSeasDao = new OverSeasDao(activity);
            overSeasDao.addResponseListener(this);
        }
        // Uses the current page and keyword, so after search or setPage the next load follows
        // them.
        overSeasDao.getcusorderlist(page,tye,keyword);
    }

    /**
     * Loads a given page for a keyword from outside the fragment; the DAO is built here if
     * onCreateView has not yet made it.
     */
    public void search(String keyword,int page){
        this.page = page;
        this.keyword = keyword;
        if(overSeasDao == null)
        {
            overSeasDao = new OverSeasDao(activity);
            overSeasDao.addResponseListener(this);
        }
        overSeasDao.getcusorderlist(page,tye,keyword);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only the first time the fragment becomes visible after its view exists; if the
        // hint arrives before onCreateView, the load waits until onCreateView sees
        // isVisibleToUser.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // List response: stops the refresh spinner and rebuilds the list from the DAO's paginated
        // and cusorderList.
        if(url.endsWith("/rs/abroadMakeApplyMobile/getAbroadCustomerList")){
            main_list.stopRefresh();
            setdata();
        }
        if(url.endsWith("/rs/abroadMakeApplyMobile/abroadMakeApplyHandle")){
            // -1 means no row button started this request, so nothing is changed.
            if(pos==-1){
                return;
            }
            // The size check keeps a stored position from indexing past a list that shrank, for
            // example after a refresh returned fewer rows.
            if(overSeasDao.cusorderList.size()>pos ){
                if(clicktye==1){
                    overSeasDao.cusorderList.get(pos).stateDescription = "取消预约";
                    adapter.notifyDataSetChanged();
                }
                if(clicktye==2){
                    overSeasDao.cusorderList.get(pos).stateDescription = "已预约";
                    adapter.notifyDataSetChanged();
                }
            }
            // After a change in this type's list the host flags are flipped: type 0 sets isneed2
            // and clears isneed1, type 1 does the reverse.
            if(tye ==0){
                if(activity!=null){
                    activity.isneed1 = false;
                    activity.isneed2 = true;
                }
            }
            if(tye ==1){
                if(activity!=null){
                    activity.isneed1 = true;
                    activity.isneed2 = false;
                }
            }
            // Both are cleared so a later response or resume does not apply this action again.
            clicktye=-1;
            pos=-1;
        }
    }

    private void setdata() {
        if(overSeasDao==null){
            return;
        }
        if(overSeasDao.paginated!=null){
            count.setText("共找到"+overSeasDao.paginated.totalRow+"条客户记录");
            // isMore of 0 means no further pages, so pull-to-load is turned off; any other value
            // turns it on.
            if(overSeasDao.paginated.isMore==0){
                main_list.setPullLoadEnable(false);
            }else{
                main_list.setPullLoadEnable(true);
            }
        }
        // The empty-state header is added at most once; isheadview tracks it so repeated responses
        // neither stack headers nor remove one that is absent.
        if(overSeasDao.cusorderList.size()==0){
            if(!isheadview){
                main_list.addHeaderView(headview);
                isheadview=true;
            }
        }else{
            if(isheadview){
                main_list.removeHeaderView(headview);
                isheadview=false;
            }
        }
        // The adapter is built once over the DAO's cusorderList; later responses only call
        // notifyDataSetChanged.
        if(adapter==null){
            adapter = new CommonAdapter<Order>(activity,overSeasDao.cusorderList,R.layout.plane_fragment_item) {
                @Override
                public void convert(final ViewHolder holder,final Order order) {
                    // Both buttons are hidden first because row views are reused, and only rows
                    // whose stateDescription equals the one checked text show them again.
                    holder.setVisibility(R.id.cancle,View.GONE);
                    holder.setVisibility(R.id.button,View.GONE);
                    if("预约中".equals(order.stateDescription))
                    {
                        holder.setVisibility(R.id.cancle,View.VISIBLE);
                        holder.setText(R.id.button,"确定");
                        holder.setVisibility(R.id.button,View.VISIBLE);
                    }
                    if(order.sn!=null) {
                        holder.setText(R.id.sn,order.sn);
                    }
                    holder.setText(R.id.custype,"客户");
                    holder.setText(R.id.time,order.date+" "+order.time);
                    holder.setText(R.id.guwen,order.name);
                    holder.setText(R.id.remark, order.remark);
                    holder.setText(R.id.status, order.stateDescription);
                    holder.setOnClickListener(R.id.cancle, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at tap time, not bind time, so it matches the
                            // holder's current row; the response to cancleplanorder with action 1
                            // uses it.
                            pos = holder.getPosition();
                            clicktye = 1;
                            overSeasDao.cancleplanorder(order.id,1);
                        }
                    });
                    holder.setOnClickListener(R.id.button, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pos = holder.getPosition();
                            clicktye = 2;
                            overSeasDao.cancleplanorder(order.id,2);
                        }
                    });
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only pos is set here; onResume pairs it with Util.planorderdetail
                            // after the detail screen, opened with type and request code 100,
                            // closes.
                            pos = holder.getPosition();
                            Intent intent = new Intent(activity, OrderDetailActivity.class);
                            intent.putExtra("id", order.id);
                            intent.putExtra("type", 100);
                            startActivityForResult(intent, 100);
                        }
                    });

                }

            };
            main_list.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Refresh always restarts at the first page.
        page = 1;
        overSeasDao.getcusorderlist(page,tye,keyword);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is raised before the request, so from page 1 the next load asks for page 2.
        page++;
        overSeasDao.getcusorderlist(page,tye,keyword);
    }

    private void initView(View rootview) {
        count = (TextView)rootview.findViewById(R.id.count);
        count.setVisibility(View.VISIBLE);
        main_list = (XListView)rootview.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this,0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first; -1 means no row was tapped, so nothing
        // changes.
        if(pos==-1){
            return;
        }
        if(overSeasDao!=null&&overSeasDao.cusorderList.size()>pos ){
            // Util.planorderdetail values 1, 2 and 3 each set a different state text on the tapped
            // row; any other value leaves the row as is but still flips the host flags below.
            if(Util.planorderdetail ==1){
                overSeasDao.cusorderList.get(pos).stateDescription = "取消预约";
                adapter.notifyDataSetChanged();
            }
            if(Util.planorderdetail ==2){
                overSeasDao.cusorderList.get(pos).stateDescription = "已完成";
                adapter.notifyDataSetChanged();
            }
            if(Util.planorderdetail ==3){
                overSeasDao.cusorderList.get(pos).stateDescription = "已预约";
                adapter.notifyDataSetChanged();
            }
            if(tye ==0){
                if(activity!=null){
                    activity.isneed1 = false;
                    activity.isneed2 = true;
                }
            }
            if(tye ==1){
                if(activity!=null){
                    activity.isneed1 = true;
                    activity.isneed2 = false;
                }
            }
            // pos is cleared only inside this block, so if the list shrank below pos the position
            // stays set.
            pos=-1;
        }
    }

    /**
     * Only stores the page; no request is sent until the next load.
     */
    public void setPage(int page){
        this.page = page;
    }

    /**
     * Only stores the keyword for later list requests.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
}
