/*
 * Lists selectable areas for the eligibility check and returns the tapped one to the caller. On
 * creation it requests the region list for the area id it was given. OnMessageResponse then fills
 * one of two lists: the first list's rows close the screen with the chosen areaId and areaName,
 * while the areaIndex2 endpoint fills a second list whose rows do nothing on tap. Both lists share
 * one XListView and a no-data header toggled through isheadview. Each list highlights the row
 * whose index is stored in fpostion or cpostion.
 */
package com.belvovia.activity.buyhousecheck;

import android.content.Intent;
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
import com.belvovia.dao.HouseDao;
import com.belvovia.model.Regions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择地区
 */
public class PickAreaActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private ImageView top_view_back;
    private TextView top_view_text;

    private XListView xlist;
    private CommonAdapter commonAdapter;
    private CommonAdapter adapter;
    private View headview;
    /**
     * Tracks whether headview is attached, so it is added or removed only when its state changes
     * and never appears twice.
     */
    private boolean isheadview;
    /**
     * Index of the highlighted row in regionsList, or -1 for none; cpostion plays the same role
     * for regionsList2.
     */
    private int fpostion = -1;
    private int cpostion = -1;
    private String areaId;
    /**
     * Area id matched against regionsList2 entries to pick cpostion.
     */
    private String areaId2 = "";

    private HouseDao houseDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickarea_activity);
        initView();
        // Header inflated once and reused whenever a response has no regions.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);

        // Area id of the region the caller has loaded; it is sent with the list request and used
        // to highlight that row.
        areaId = getIntent().getStringExtra("areaId");

        houseDao = new HouseDao(this);
        houseDao.addResponseListener(this);

        houseDao.getcheckregionlist(areaId);
    }

    private void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("区域选择");

        xlist = (XListView) findViewById(R.id.xlist);

    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The areaIndex2 endpoint fills the second list; a response from any other url is treated
        // as the first list's data.
        if(url.endsWith("/rs/purchaseHouse/areaIndex2")){
            // Emptiness here is judged by regionsList, and the loop has no break, so the last
            // matching regionsList2 index wins.
            if (houseDao.regionsList.size() > 0) {
                for (int i = 0; i < houseDao.regionsList2.size(); i++) {
                    if (areaId2 == houseDao.regionsList2.get(i).areaId) {
                        cpostion = i;
                    }
                }
                if (isheadview) {
                    xlist.removeHeaderView(headview);
                    isheadview = false;
                }
            } else {
                if (!isheadview) {
                    xlist.addHeaderView(headview);
                    isheadview = true;
                }
                fpostion = -1;
            }
            // The adapter is built once around regionsList2 and afterwards only notified, so later
            // rows come from that same list instance; setAdapter still runs on every response.
            if (adapter == null) {
                adapter = new CommonAdapter<Regions>(PickAreaActivity.this, houseDao.regionsList2,
                        R.layout.buyhous_region_pick_item) {
                    @Override
                    public void convert(ViewHolder helper, final Regions item) {
                        helper.setText(R.id.area_name, item.areaName);
                        //选中项高亮
                        if (cpostion == helper.getPosition()) {
                            // The selected row gets blue text and a visible check mark, others
                            // dark text with the mark gone; both branches set both values, so a
                            // row's look depends only on its index.
                            helper.setTextColor(R.id.area_name, 0xff27a0ff);
                            helper.setVisibility(R.id.seclect, View.VISIBLE);
                        } else {
                            helper.setTextColor(R.id.area_name, 0xff1a252e);
                            helper.setVisibility(R.id.seclect, View.GONE);
                        }
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                };
            } else {
                adapter.notifyDataSetChanged();
            }
            xlist.setAdapter(adapter);
        }else{
            if (houseDao.regionsList.size() > 0) {
                // For example, an areaId of "5" matching the entry at index 2 sets fpostion to 2
                // and highlights the third row. A null areaId matches nothing and leaves fpostion
                // unchanged.
                for (int i = 0; i < houseDao.regionsList.size(); i++) {
                    if (areaId != null && areaId.equals(houseDao.regionsList.get(i).areaId)) {
                        fpostion = i;
                    }
                }
                if (isheadview) {
                    xlist.removeHeaderView(headview);
                    isheadview = false;
                }
            } else {
                if (!isheadview) {
                    xlist.addHeaderView(headview);
                    isheadview = true;
                }
                // An empty list clears the highlight.
                fpostion = -1;
            }
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<Regions>(PickAreaActivity.this, houseDao.regionsList,
                        R.layout.buyhous_region_pick_item) {
                    @Override
                    public void convert(ViewHolder helper, final Regions item) {
                        helper.setText(R.id.area_name, item.areaName);
                        //选中项高亮
                        if (fpostion == helper.getPosition()) {
                            helper.setTextColor(R.id.area_name, 0xff27a0ff);
                            helper.setVisibility(R.id.seclect, View.VISIBLE);
                        } else {
                            helper.setTextColor(R.id.area_name, 0xff1a252e);
                            helper.setVisibility(R.id.seclect, View.GONE);
                        }
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Returns the tapped area with result code 102;
                                // BuyHouseCheckMainActivity reads only areaId and reloads with it.
                                Intent intent = new Intent();
                                intent.putExtra("areaId", item.areaId);
                                intent.putExtra("areaName", item.areaName);
                                setResult(102, intent);
                                finish();

                            }
                        });
                    }
                };
            } else {
                commonAdapter.notifyDataSetChanged();
            }
            xlist.setAdapter(commonAdapter);
        }
    }
}
