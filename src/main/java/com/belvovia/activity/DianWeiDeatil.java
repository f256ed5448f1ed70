/*
 * Shows the history of point values for one product, whose id arrives as the "id" extra;
 * DianWeiActivity passes the row's productId. Pages are requested through RealtyDAO.pointdetal,
 * and OnMessageResponse redraws the list when a hisPointList response arrives. A no-data header is
 * shown while the list is empty.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.point;

import org.json.JSONException;
import org.json.JSONObject;

public class DianWeiDeatil extends BaseActivity implements XListView.IXListViewListener,
                                                           BusinessResponse {
    private XListView xListView;
    private RealtyDAO dao;
    private CommonAdapter adapter;
    private ImageView back;
    private TextView text;
    private String id;
    /**
     * No initializer, so page starts at 0: the first request asks for page 0, while refresh asks
     * for page 1.
     */
    private int page;
    private View view;
    private boolean head;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianweideatil);
        findview();
        // The id is read after the views are set up and before the request that needs it. A
        // missing extra gives null.
        id=getIntent().getStringExtra("id");
        if(dao==null){
            dao=new RealtyDAO(this);
            dao.addResponseListener(this);
        }
        dao.pointdetal(page,id);
    }

    private void findview() {
        view=LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        xListView=(XListView)findViewById(R.id.referral_listview);
        xListView.setXListViewListener(this,0);
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setRefreshTime();
        back=(ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        text=(TextView)findViewById(R.id.top_view_text);
        text.setText("点位详情");
    }

    @Override
    public void onRefresh(int id) {
        page=1;
        dao.pointdetal(page,this.id);
    }

    @Override
    public void onLoadMore(int id) {
        // Load-more is only possible after a response has reported isMore other than 0.
        page=page+1;
        dao.pointdetal(page,this.id);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The refresh time is updated for every response, including URLs this screen does not
        // otherwise handle.
        xListView.setRefreshTime();
        if(url.endsWith("/rs/productPoint/hisPointList")){
            xListView.stopRefresh();
            if(dao.paginated.isMore==0){
                xListView.setPullLoadEnable(false);
            }else{
                xListView.setPullLoadEnable(true);
            }
            // The header flag head ensures the shared no-data view is added only once while the
            // list is empty and removed only if present.
            if(dao.pointList.size()>0){
                if(head){
                    xListView.removeHeaderView(view);
                    head=false;
                }
            }else{
                if(!head){
                    xListView.addHeaderView(view);
                    head=true;
                }
            }
            // The adapter wraps dao.pointList once, and later responses only notify it of changes.
            if(adapter==null){
                adapter=new CommonAdapter<point>(this,dao.pointList,R.layout.dianweideatiem){
                        @Override
                        public void convert(ViewHolder helper, point item) {
                            if ("1".equals(item.pointType)) {
                                helper.setText(R.id.type,"按套佣金");
                            }else{
                                helper.setText(R.id.type,"点位佣金");
                            }
                            helper.setText(R.id.point,item.point);
                        helper.setText(R.id.date,item.effectiveDate);
                        helper.setText(R.id.rmk,item.mark);
                        helper.setText(R.id.time,item.modifyDate);
                    }
                };
            }else{
                adapter.notifyDataSetChanged();
            }
            // setAdapter runs after every matching response, attaching the same adapter instance
            // again each time.
            xListView.setAdapter(adapter);
        }

    }
}
