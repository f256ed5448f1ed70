/*
 * Shows a pull-to-refresh list of project points fetched through RealtyDAO.pointlist, with a
 * slide-in filter panel for area, building name and a minimum and maximum point value. onCreate
 * picks the area, builds the views and sends the first page request. onRefresh, onLoadMore and the
 * confirm button send later requests using the current filter fields and page. OnMessageResponse
 * is the only method that updates the list, reading dao.pointList and dao.paginated after a
 * pointList response. The city and building pickers report back through onActivityResult, which
 * only updates the filter fields, so nothing is fetched until confirm, refresh or load-more.
 */
package com.belvovia.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.point;
import com.belvovia.newactivity.NewRegionPickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DianWeiActivity extends  BaseActivity implements BusinessResponse,
                                                              XListView.IXListViewListener{
    private RealtyDAO dao;
    /**
     * Page sent with each request: set to 1 by refresh and confirm, and raised by one on each
     * load-more.
     */
    private int page = 1;
    private XListView xListView;
    private CommonAdapter adapter;
    private ImageView back;
    private TextView textView;
    public  TextView toprightText;
    public LinearLayout toprightbutton;
    private LinearLayout ssr;
    private LinearLayout close;
    private LinearLayout idsr;
    private LinearLayout city;
    private LinearLayout loupan;
    /**
     * Area filter sent with every request after the first. It starts from the user record, the
     * pickers change it, and reset empties it.
     */
    private String areaId, areaName;
    /**
     * Building filter, still null until the building picker or the reset button sets it.
     */
    private String loupanname;
    private TextView loupanName;
    private TextView cityName;
    private TextView queding;
    private TextView chongzhi;
    private EditText maxpoint;
    private EditText minpoint;
    /**
     * Point range bounds are copied from the two edit boxes only when confirm is tapped. Text
     * typed without confirming never reaches refresh or load-more.
     */
    private String minPoint,maxPoint;
    /**
     * True while the no-data header is attached to the list, so the header is added at most once
     * and removed only when present.
     */
    private boolean headview;
    private View view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianweiactivity);
        if(Util.areaid==null &&!"".equals(Util.areaid)){
            areaId=getAreaId();
        }else{
            areaId=Util.areaid;
        }
        if(Util.areaname==null&&!"".equals(Util.areaname)){
            areaName=getareaName();
        }else{
            areaName=Util.areaname;
        }
        // The stored user record supplies the area id and name used for the first request and
        // shown as the city label.
        areaId=UserDAO.getUser(this).catagory;
        areaName=UserDAO.getUser(this).catagory_name;
        findview();
        // The DAO is created once and this activity is registered as its listener, so every
        // response arrives at OnMessageResponse.
        if(dao==null){
            dao=new RealtyDAO(this);
            dao.addResponseListener(this);
        }
        // The first request asks for page 1 with an empty building and point range; only the area
        // filters it.
        dao.pointlist(page,areaId,"","","");
    }

    private void findview() {
        // Inflated without a parent so the same view can be attached to and detached from the list
        // as a header later.
        view=LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        back=(ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView=(TextView)findViewById(R.id.top_view_text);
        textView.setText("项目点位");
        ssr=(LinearLayout)findViewById(R.id.ssr);
        close=(LinearLayout)findViewById(R.id.close);
        idsr=(LinearLayout)findViewById(R.id.idsr);
        toprightbutton=(LinearLayout)findViewById(R.id.top_right_button);
        toprightbutton.setVisibility(View.VISIBLE);
        toprightText=(TextView)findViewById(R.id.top_right_text);
        toprightText.setText("筛选");
        // Panel sizes come from the screen width. On a 1080 px wide screen the filter panel idsr
        // gets 810 px aligned right, and the close strip gets 270 px aligned left, both at full
        // screen height.
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        int screenFlag=(int)(screenWidth*0.25);
        RelativeLayout.LayoutParams params0=new RelativeLayout.LayoutParams(screenFlag,screenHeight);
        idsr.setLayoutParams(params0);
        RelativeLayout r=new RelativeLayout(this);
        ViewGroup.MarginLayoutParams vglp=new ViewGroup.MarginLayoutParams(((int)(screenWidth*0.75)),screenHeight);
        vglp.setMargins(0,0,0,0);
        // Rewrapping the margin params as RelativeLayout.LayoutParams keeps the width, height and
        // margins and makes addRule available for the alignment rule below.
        vglp=new RelativeLayout.LayoutParams(vglp);
        ((RelativeLayout.LayoutParams) vglp).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        idsr.setLayoutParams(vglp);
        ViewGroup.MarginLayoutParams vglp1=new ViewGroup.MarginLayoutParams(screenFlag,screenHeight);
        vglp1.setMargins(0,0,0,0);
        vglp1=new RelativeLayout.LayoutParams(vglp1);
        ((RelativeLayout.LayoutParams) vglp1).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        close.setLayoutParams(vglp1);
        // Opening the filter shows the panel and close strip, then slides the content ssr left by
        // 75% of the width over 100 ms, e.g. from 0 to -810 px on a 1080 px screen.
        toprightbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idsr.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                ObjectAnimator firstAnimation = ObjectAnimator.ofFloat(ssr, "translationX", 0f, (int)(screenWidth*0.75)*-1);
                firstAnimation.setDuration(100);
                firstAnimation.start();
            }
        });
        // Closing hides the panel and slides ssr back from -75% of the width to 0, without sending
        // a request.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idsr.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenFlag=(int)(screenWidth*0.75)*-1;
                ObjectAnimator firstAnimation = ObjectAnimator.ofFloat(ssr, "translationX", screenFlag, 0f);
                firstAnimation.setDuration(100);
                firstAnimation.start();
            }
        });
        city=(LinearLayout)findViewById(R.id.city);
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DianWeiActivity.this, NewRegionPickActivity.class);
                intent.putExtra("RealtyMoreActivity", 1);
                // Request code 1, but onActivityResult recognises this picker's answer by result
                // code 100, not by the request code.
                startActivityForResult(intent, 1);
            }
        });
        loupan=(LinearLayout)findViewById(R.id.loupan);
        loupan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(DianWeiActivity.this,PoSterReplaceActivity.class);
                // The building picker receives the current area, and its answer is recognised in
                // onActivityResult by result code 12.
                intent.putExtra("areaId",areaId);
                intent.putExtra("areaName",areaName);
                startActivityForResult(intent, 12);
            }
        });
        xListView=(XListView)findViewById(R.id.referral_listview);
        xListView.setXListViewListener(this, 0);
        // Load-more stays off until a response reports that more pages exist.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setRefreshTime();
        loupanName=(TextView)findViewById(R.id.loupaname);
        cityName=(TextView)findViewById(R.id.cityname);
        cityName.setText(areaName);
        queding=(TextView)findViewById(R.id.queren);
        chongzhi=(TextView)findViewById(R.id.chongzhishop);
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm applies the filter: it reads the range boxes, restarts at page 1,
                // requests with area, building and range, then closes the panel with the same
                // slide as the close strip.
                minPoint= minpoint.getText().toString();
                maxPoint= maxpoint.getText().toString();
                page=1;
                dao.pointlist(page,areaId,loupanname,minPoint,maxPoint);
                // The applied area is also written to Util's static fields, so it is visible
                // outside this activity.
                Util.areaname=areaName;
                Util.areaid=areaId;
                idsr.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenFlag=(int)(screenWidth*0.75)*-1;
                ObjectAnimator firstAnimation = ObjectAnimator.ofFloat(ssr, "translationX",screenFlag, 0f );
                firstAnimation.setDuration(100);
                firstAnimation.start();
            }
        });
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the filter fields and labels and sends no request. The cleared
                // values take effect on the next confirm, refresh or load-more.
                cityName.setText("请选择");
                loupanName.setText("请选择");
                areaId="";
                loupanname="";
                minPoint="";
                maxPoint="";
                maxpoint.setText("");
                minpoint.setText("");
            }
        });
        // These lookups run after the listeners above are created, which is enough because the
        // listeners read these fields only when clicked, after findview has returned.
        maxpoint=(EditText)findViewById(R.id.maxpoint);
        minpoint=(EditText)findViewById(R.id.minpoint);
    }

    @Override
    public void onRefresh(int id) {
        // Refresh restarts at page 1 with the current filter fields. Before any filter is used,
        // loupanname, minPoint and maxPoint are still null here, unlike the empty strings sent by
        // the first request.
        page=1;
        dao.pointlist(page,areaId,loupanname,minPoint,maxPoint);
    }

    @Override
    public void onLoadMore(int id) {
        // Load-more asks for the next page with the same filters, e.g. after pages 1 and 2 it
        // requests page 3.
        page=page+1;
        dao.pointlist(page,areaId,loupanname,minPoint,maxPoint);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only responses whose URL ends with the point-list path are handled. Other URLs from the
        // shared DAO are ignored.
        if(url.endsWith("/rs/productPoint/pointList")){
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime();
            // isMore of 0 means the last page has arrived, so pulling up to load more is switched
            // off. Any other value turns it back on.
            if(dao.paginated.isMore==0){
                xListView.setPullLoadEnable(false);
            }else{
                xListView.setPullLoadEnable(true);
            }
            // A non-empty list gets a grey background and loses the no-data header. An empty list
            // gets a white background and gains the header once, guarded by headview.
            if(dao.pointList.size()>0){
                xListView.setBackgroundColor(0xffeeeeee);
                if(headview){
                    xListView.removeHeaderView(view);
                    headview=false;
                }
            }else{
                xListView.setBackgroundColor(Color.WHITE);
                if(!headview){
                    xListView.addHeaderView(view);
                    headview=true;
                }
            }
            // The adapter is built once around dao.pointList, and later responses only call
            // notifyDataSetChanged. New rows appear only if the DAO keeps filling that same list
            // object.
            if(adapter==null){
                adapter=new CommonAdapter<point>(DianWeiActivity.this,dao.pointList,R.layout.dianweiitem){
                    @Override
                    public void convert(ViewHolder helper,final point item) {
                        helper.setText(R.id.name,item.name);
                        helper.setText(R.id.price,item.priceUnit);
                        // pointType "1" shows the first commission label. Any other value,
                        // including null, shows the second.
                        if ("1".equals(item.pointType)) {
                            helper.setText(R.id.type,"按套佣金");
                        }else{
                            helper.setText(R.id.type,"点位佣金");
                        }
                        helper.setText(R.id.dianwei,item.point);
                        helper.setText(R.id.time,item.modifyDate);
                        helper.setText(R.id.rmk,item.mark);
                        // Tapping a row opens the history screen, passing the row's productId as
                        // the "id" extra.
                        helper.setOnClickListener(R.id.item,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(DianWeiActivity.this,DianWeiDeatil.class);
                                intent.putExtra("id",item.productId);
                                startActivity(intent);
                            }
                        });
                    }
                };
                xListView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, e.g. when the picker is left with back, changes nothing.
        if (data == null)
            return;
        // Result code 100 comes from the region picker and replaces both area id and name.
        if (100 == resultCode) {
            areaId = data.getStringExtra("areaId");
            areaName = data.getStringExtra("areaName");
            cityName.setText(areaName);
        }
        // Result code 12 comes from the building picker. Its area replaces the current one only
        // when an area is already set: after reset, areaId is "" and only the building name is
        // taken.
        if(resultCode==12){
            loupanname=data.getStringExtra("name");
            loupanName.setText(loupanname);
            if(!"".equals(areaId)&&areaId!=null){
                areaId=data.getStringExtra("areaId");
                areaName=data.getStringExtra("areaName");
                cityName.setText(areaName);
            }
        }
    }
    /**
     * Returns the stored area's id, or "1" if reading the stored area throws for any reason.
     */
    private String getAreaId() {
        String areaId = "1";
        try {
            areaId = Util.getArea(DianWeiActivity.this).areaId;
        } catch (Exception e) {
            areaId = "1";
            e.printStackTrace();
        }
        return areaId;
    }

    /**
     * Returns the stored area's name, or an empty string if reading the stored area throws.
     */
    private String getareaName() {
        String areaName = "";
        try {
            areaName = Util.getArea(DianWeiActivity.this).areaName;
        } catch (Exception e) {
            areaName = "";
            e.printStackTrace();
        }
        return areaName;
    }
}
