/*
 * Shows up to ten recommended properties, lets the user tick some for a quick report, and passes
 * the ticks to NewRealtyBaoBeiCreateActivity. onCreate wires the views, prepares a Filter with an
 * area id and size 10, creates BaoBeiDAO and calls setdata. setdata either requests
 * recommendations or builds the adapter from baobeidao.list. When the "/rs/home/recommended" reply
 * arrives, OnMessageResponse sets has around a second setdata call, so the rows are built from
 * whatever arrived. Ticked items collect in fastList, which commit turns into a single-item or
 * multi-item intent. Result code 4 for request 10 rebuilds the list and empties the selection.
 */
package com.belvovia.activity.fastbaobei;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.viocebaobei.VioceBaobeiActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;
import com.belvovia.utils.PermissionsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FastBaobeiActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private ImageView back;
    private XListView listview;
    private TextView title;
    private View headview;
    private boolean has;
    private String name,url,id;
    private CommonAdapter adapter;
    /**
     * Request parameters for the recommendation call: area id and a page size of 10.
     */
    private  Filter filter;
    private BaoBeiDAO baobeidao;
    private TextView fast,vioce;
    /**
     * The ticked Realty objects, which are the same instances shown as rows; emptied after each
     * setdata call from onCreate or onActivityResult.
     */
    private List<Realty> fastList = new ArrayList<Realty>();
    /**
     * Adapter data: at most the first ten entries of baobeidao.list.
     */
    private List<Realty> list = new ArrayList<Realty>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastbaobeiactivity);
        findview();
        filter = new Filter();
        // getAreaId falls back to "1" when the stored area can't be read.
        filter.areaId = getAreaId();
        filter.size = 10;
        todo();
        if (baobeidao == null) {
            baobeidao = new BaoBeiDAO(FastBaobeiActivity.this);
            baobeidao.addResponseListener(this);
        }
        baobeidao.getid();
        setdata();
        fastList.clear();
    }

    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(R.id.top_view_text);
        listview = (XListView) findViewById(R.id.fast_listview);
        headview = LayoutInflater.from(FastBaobeiActivity.this).inflate(R.layout.listivew_nodata_header, null);
        fast = (TextView) findViewById(R.id.fast);
        vioce = (TextView) findViewById(R.id.vioce);
        vioce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice screen opens only from the callback passed to PermissionsUtils, after
                // the microphone and storage permission request.
                PermissionsUtils.request(_activity, "该功能需要麦克风权限和读写权限来进行语音识别", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FastBaobeiActivity.this,VioceBaobeiActivity.class);
                        startActivity(intent);
                    }
                },PermissionsUtils.recordAudio);
            }
        });
    }
    private void todo() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastBaobeiActivity.this.finish();
            }
        });
        title.setText("极速报备");
        listview.setRefreshTime();
        listview.setXListViewListener(this,0);
        listview.setPullLoadEnable(false);
        // Both pull gestures are off; rows come only from setdata.
        listview.setPullRefreshEnable(false);
        fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    private void commit() {
        // Nothing ticked shows a toast. One tick passes its id, name and image url. Several ticks
        // pass the whole list with fast=1. Util.persion returning false stops either launch.
        if (fastList.size() == 0) {
            Util.showToastView(FastBaobeiActivity.this, "请选择楼盘");
        } else if (fastList.size() == 1) {
            if(!Util .persion(FastBaobeiActivity.this)){
                return;
            }
            Intent intent = new Intent(FastBaobeiActivity.this, NewRealtyBaoBeiCreateActivity.class);
            intent.putExtra("realty_id", fastList.get(0).id);
            intent.putExtra("realty_name",fastList.get(0).name);
            intent.putExtra("url",fastList.get(0).url);
            // Request code 10 is the one onActivityResult checks together with result code 4.
            startActivityForResult(intent, 10);
        } else {
            if(!Util .persion(FastBaobeiActivity.this)){
                return;
            }
            Intent intent = new Intent(FastBaobeiActivity.this, NewRealtyBaoBeiCreateActivity.class);
            // fastList is an ArrayList, which is Serializable, so it can go into the intent as one
            // extra.
            intent.putExtra("selectList", (Serializable) fastList);
            intent.putExtra("fast", 1);
            startActivityForResult(intent, 10);
        }
    }

    private void setdata() {
        // An empty DAO list outside a reply means data has not arrived yet, so fetch and return.
        // The response handler calls back in here with has set, and an empty reply builds no rows.
        if(baobeidao.list.size()==0 && !has){
            baobeidao.gettuijian(filter);
            return;
        }
        list.clear();
        // Caps the copy at ten: 15 recommendations give the first 10, and 4 give all 4.
        if(baobeidao.list.size()>10){
            for(int i=0;i<10;i++){
                list.add(baobeidao.list.get(i));
            }
        }else{
            for(int i=0;i<baobeidao.list.size();i++){
                list.add(baobeidao.list.get(i));
            }
        }
        // Every shown item starts unticked, matching the fastList.clear that follows each call
        // from onCreate and onActivityResult.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).check = false;
        }
        // A fresh adapter is built and set on every call, replacing any earlier one.
        adapter = new CommonAdapter<Realty>(FastBaobeiActivity.this, list, R.layout.realty_more_list_item) {
            @Override
            public void convert(ViewHolder holder, final Realty fast) {
                holder.setText(R.id.realty_name, fast.name);
                holder.setVisibility(R.id.num, View.VISIBLE);
                ImageView imageview = (ImageView) holder.getConvertView().findViewById(R.id.realty_phone);
                // A count of zero shows blank text rather than a zero report count.
                if (fast.num.intValue() != 0) {
                    holder.setText(R.id.num, "报备量" + fast.num.toString());
                } else {
                    holder.setText(R.id.num, "");
                }
                if (fast.url != null) {
                    ImageLoader.getInstance().displayImage(fast.url, imageview, ZalteZaApp.options);
                }

                // check picks the ticked or default background, so each redraw reflects the
                // current selection.
                if (fast.check) {
                    holder.setBackgroundResource(R.id.realty_price, R.drawable.xuanzelp);
                } else {
                    holder.setBackgroundResource(R.id.realty_price, R.drawable.morenlp);
                }
                holder.setOnClickListener(R.id.customerKey, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unticking removes fastList entries with the same id; ticking appends the
                        // item and marks it isSelect and check.
                        if (fast.check) {
                            fast.check = false;
                            for (int i = 0; i < fastList.size(); i++) {
                                if (fast.id.equals(fastList.get(i).id)) {
                                    fastList.remove(i);
                                }
                            }
                        } else {
                            fastList.add(fast);
                            fast.isSelect = true;
                            fast.check = true;
                        }
                        // Redraw so the changed tick background appears at once.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        listview.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    private String getAreaId() {
        String areaId = "1";
        // Any exception from Util.getArea leaves the "1" default in place.
        try {
            areaId = Util.getArea(FastBaobeiActivity.this).areaId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaId;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // has is true only during this call, so setdata skips its fetch branch for this reply,
        // while later direct calls with an empty list still fetch.
        if (url.endsWith("/rs/home/recommended")) {
            has = true;
            setdata();
            has = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 4 from the create screen started with request 10 triggers a reload; the
        // baobeidao null check recreates the DAO and its listener if needed.
        if(resultCode==4&&requestCode==10){
            if (baobeidao == null) {
                baobeidao = new BaoBeiDAO(FastBaobeiActivity.this);
                baobeidao.addResponseListener(this);
            }
            baobeidao.getid();
            setdata();
            fastList.clear();
        }
    }
}
