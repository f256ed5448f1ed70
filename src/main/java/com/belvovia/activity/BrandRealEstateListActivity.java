/*
 * Lists real-estate projects for one title in a pull-to-refresh list and opens a project's detail
 * screen on tap. onCreate builds a Filter from the stored area, using fallbacks when that lookup
 * throws, registers the activity as a RealtyDAO listener and requests page 1. onRefresh and
 * onLoadMore repeat the same request with the page reset or advanced. Each reply for the realty
 * list URL reaches OnMessageResponse, which updates the pull controls and the header count, then
 * either creates the row adapter once over realtyDAO.realtyList or notifies it. The row binder
 * turns each Realty into badge, price, unit, area and end-of-list views.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandRealEstateListActivity extends BaseActivity implements XListView.IXListViewListener {
    XListView listView;
    private CommonAdapter commonAdapter;
    private RealtyDAO realtyDAO;
    /**
     * page is the last page requested. onRefresh sets it to 1 and onLoadMore adds 1 before each
     * request.
     */
    private int page = 1;
    private int type = 0;
    private int price = 0;
    private String title;
    private String house = "";
    TextView topViewText;
    private TextView total;
    private View pinpaiheadview,pinpaifooterview;


    private Filter filter;
    private long aid;


    /**
     * areaid starts as "1" and is overwritten in onCreate with the filter's area id, which is also
     * parsed into aid.
     */
    public String areaid = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brandrealestatelist_activity);

        pinpaiheadview = LayoutInflater.from(this).inflate(R.layout.house_pinpai_list_headview,null);
        pinpaifooterview = LayoutInflater.from(this).inflate(R.layout.no_more,null);

        // ButterKnife.bind fills listView and topViewText through the binding class, so it must
        // run before either is used below. Those two fields are package-private because the
        // binding assigns them directly.
        ButterKnife.bind(this);
        filter = new Filter();
        filter.tag_id = 0;
        filter.areaId = getAreaId();
        areaid = filter.areaId;
        // Long.valueOf throws NumberFormatException if the area id is null or not a decimal
        // number.
        aid = Long.valueOf(areaid);
        filter.areaName = getareaName();
        filter.selectable = getselectable();
        filter.parentId = getparentId();
        if (realtyDAO == null) {
            realtyDAO = new RealtyDAO(this);
            realtyDAO.addResponseListener(this);
        }
        total = pinpaiheadview.findViewById(R.id.total);
        // The header holding the total count is added here, before any adapter exists. The adapter
        // is set only later, in the first list response.
        listView.addHeaderView(pinpaiheadview);
        listView.setXListViewListener(this, 0);
        // Load-more stays off until a response reports an isMore other than 0.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime();
        title = getIntent().getStringExtra("title");
        topViewText.setText(title);
        realtyDAO.getRealtyList3(page, title, filter, true, aid, type, price, 1, house);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL ends with the realty list path are handled. The same branch
        // serves the first load, refreshes and load-more pages.
        if (url.endsWith("/rs/realty/getRealtyList")) {

            // Both stop calls run on every reply, so whichever gesture started the request has its
            // spinner ended.
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime();
            if (realtyDAO.paginated.isMore == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }

            total.setText("共找到" + realtyDAO.paginated.totalRow + "个楼盘");
            // After the first reply only notifyDataSetChanged runs. Newer pages therefore show up
            // only if realtyDAO.realtyList is still the list object the adapter was created with.
            if (commonAdapter == null) {
                commonAdapter = new CommonAdapter<Realty>(this, realtyDAO.realtyList, R.layout.home_list_item) {
                    @Override
                    public void convert(ViewHolder helper, final Realty item) {

                        // The badge is hidden first because row views can be reused.
                        // customerFillingprice is checked after remark4, so when both are
                        // non-empty the second text wins. Only an exact empty string counts as
                        // absent, so a null field also shows the badge.
                        helper.setVisibility(R.id.view_reward_noticel, View.GONE);
                        if (!"".equals(item.remark4)) {
                            helper.setVisibility(R.id.view_reward_noticel, View.VISIBLE);
                            helper.setText(R.id.youjiang, "带看有奖");
                        }

                        if (!"".equals(item.customerFillingprice)) {
                            helper.setVisibility(R.id.view_reward_noticel, View.VISIBLE);
                            helper.setText(R.id.youjiang, "报备有奖");
                        }

                        ImageLoader.getInstance().displayImage(item.url, (ImageView) helper.getConvertView().findViewById(R.id.realty_photo), ZalteZaApp.options_head1);
                        helper.setText(R.id.name, item.name);
                        helper.setText(R.id.house_type, item.land_type.replace(",", " | "));
                        helper.setText(R.id.land_type, item.land_type.replace(",", " | "));
                        helper.setText(R.id.pingpai, item.developer_brand);
                        helper.getTextView(R.id.pingpai).setMaxEms(6);
                        if (!TextUtil.isEmpty(item.recommend_info)) {
                            helper.setText(R.id.recommend_info, item.recommend_info);
                        } else {
                            helper.setText(R.id.recommend_info, "暂无售楼数据");
                        }
                        TextView danwei = (TextView) helper.getView(R.id.danwei);
                        TextView danwei1 = (TextView) helper.getView(R.id.danwei1);
                        helper.setText(R.id.price, item.priceUnit);
                        helper.setText(R.id.danwei, "");
                        helper.setText(R.id.danwei1, "");
                        if (!item.priceUnit.equals("价格待定")) {
                            // The stripping keeps just the number. For "1.2万元/m²" the replacements
                            // remove 万, then /m², then 元, leaving "1.2" drawn at size 22, while
                            // the unit text goes to danwei below.
                            helper.setText(R.id.price, item.priceUnit.replace("万", "").replace("千", "").replace("/m²", "").replace("元", "").replace("美", "").replace("欧", ""));
                            helper.setTextSize(R.id.price,22);
                        }else {
                            helper.setText(R.id.price, item.priceUnit);
                            helper.setTextSize(R.id.price,16);
                        }
                        // danwei1, which receives the currency sign, is set to GONE for every row,
                        // so only danwei's unit text shows beside the price.
                        helper.setVisibility(R.id.danwei1, View.GONE);
                        // The three chains run one after another, and later ones overwrite earlier
                        // ones, because the yuan chain also matches dollar and euro units. For
                        // "3万美元/m²" the first chain matches "元/m²" and sets ¥, then the second
                        // chain matches "万美元/m²" and replaces the unit and sign with $. Inside
                        // each chain the longer forms are tested first, so "万元/m²" is not taken as
                        // plain "元/m²".
                        if (item.priceUnit.contains("万元/m²")) {
                            danwei.setText("万元/m²");
                            danwei1.setText("¥");
                        } else if (item.priceUnit.contains("千元/m²")) {
                            danwei.setText("千元/m²");
                            danwei1.setText("¥");
                        } else if (item.priceUnit.contains("元/m²")) {
                            danwei.setText("元/m²");
                            danwei1.setText("¥");
                        } else if (item.priceUnit.contains("万元")) {
                            danwei.setText("万元");
                            danwei1.setText("¥");
                        } else if (item.priceUnit.contains("千元")) {
                            danwei.setText("千元");
                            danwei1.setText("¥");
                        } else if (item.priceUnit.contains("元")) {
                            danwei.setText("元");
                            danwei1.setText("¥");
                        }
                        if (item.priceUnit.contains("万美元/m²")) {
                            danwei.setText("万美元/m²");
                            danwei1.setText("$");
                        } else if (item.priceUnit.contains("千美元/m²")) {
                            danwei.setText("千美元/m²");
                            danwei1.setText("$");
                        } else if (item.priceUnit.contains("美元/m²")) {
                            danwei.setText("美元/m²");
                            danwei1.setText("$");
                        } else if (item.priceUnit.contains("万美元")) {
                            danwei.setText("万美元");
                            danwei1.setText("$");
                        } else if (item.priceUnit.contains("千美元")) {
                            danwei.setText("千美元");
                            danwei1.setText("$");
                        } else if (item.priceUnit.contains("美元")) {
                            danwei.setText("美元");
                            danwei1.setText("$");
                        }
                        if (item.priceUnit.contains("万欧元/m²")) {
                            danwei.setText("万欧元/m²");
                            danwei1.setText("€");
                        } else if (item.priceUnit.contains("千欧元/m²")) {
                            danwei.setText("千欧元/m²");
                            danwei1.setText("€");
                        } else if (item.priceUnit.contains("欧元/m²")) {
                            danwei.setText("欧元/m²");
                            danwei1.setText("€");
                        } else if (item.priceUnit.contains("万欧元")) {
                            danwei.setText("万欧元");
                            danwei1.setText("€");
                        } else if (item.priceUnit.contains("千欧元")) {
                            danwei.setText("千欧元");
                            danwei1.setText("€");
                        } else if (item.priceUnit.contains("欧元")) {
                            danwei.setText("欧元");
                            danwei1.setText("€");
                        }
                        // Every unit listed contains 元, so this branch runs only when priceUnit
                        // has no 元 at all. For example, 价格待定 ends up here with danwei set to
                        // "/m²".
                        if (!item.priceUnit.contains("万欧元/m²") && !item.priceUnit.contains("万元/m²")
                                && !item.priceUnit.contains("万美元/m²") && !item.priceUnit.contains("千欧元/m²")
                                && !item.priceUnit.contains("千元/m²") && !item.priceUnit.contains("千美元/m²")
                                && !item.priceUnit.contains("欧元/m²") && !item.priceUnit.contains("元/m²")
                                && !item.priceUnit.contains("美元/m²") && !item.priceUnit.contains("万欧元")
                                && !item.priceUnit.contains("万元") && !item.priceUnit.contains("万美元")
                                && !item.priceUnit.contains("千欧元") && !item.priceUnit.contains("千元")
                                && !item.priceUnit.contains("千美元") && !item.priceUnit.contains("欧元")
                                && !item.priceUnit.contains("元") && !item.priceUnit.contains("美元")) {
                            danwei.setText("/m²");
                        }
                        if (!TextUtil.isEmpty(item.realty_area)) {
                            helper.setVisibility(R.id.realty_area, View.VISIBLE);
                            helper.setText(R.id.realty_area, item.realty_area);
                        } else {
                            helper.setVisibility(R.id.realty_area, View.GONE);
                        }
                        helper.setText(R.id.view_number, item.customerViewCount);
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a row opens HousesmainActivity with the project's id and
                                // image URL as extras.
                                Intent intent = new Intent(BrandRealEstateListActivity.this, HousesmainActivity.class);
                                intent.putExtra("realty_id", item.id);
                                intent.putExtra("realty_url", item.url);
                                startActivity(intent);
                            }
                        });
                        if(realtyDAO.paginated != null){
                            // The end-of-list marker shows only on the row whose position equals
                            // the last index of realtyList, and only when the server reports no
                            // more pages. On other rows it is hidden so reused views do not keep
                            // it. If paginated is null, the marker keeps whatever visibility the
                            // reused view had.
                            if(realtyDAO.paginated.isMore == 0 && helper.getPosition() == realtyDAO.realtyList.size()-1 ){
                                helper.setVisibility(R.id.dixianview,View.VISIBLE);
                            }else {
                                helper.setVisibility(R.id.dixianview,View.GONE);
                            }
                        }

                    }
                };
                listView.setAdapter(commonAdapter);
            } else {
                commonAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onRefresh(int id) {
        // A refresh restarts at page 1 with the same title, filter and options as the first
        // request.
        page = 1;
        realtyDAO.getRealtyList3(page, title, filter, true, aid, type, price, 1, house);
    }

    @Override
    public void onLoadMore(int id) {
        // page is advanced before the request, so the first load-more asks for page 2.
        page++;
        realtyDAO.getRealtyList3(page, title, filter, true, aid, type, price, 1, house);
    }


    /**
     * The four area getters each call Util.getArea separately. When that call throws, they return
     * a default: id "1", an empty name, parentId "1" and selectable 0.
     */
    private String getAreaId(){
        String areaid = "1";
        try{
            areaid = Util.getArea(this).areaId;
        }catch (Exception e){
            e.printStackTrace();
        }
        return areaid;
    }

    private String getareaName(){
        String areaName = "";
        try{
            areaName = Util.getArea(this).areaName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return areaName;
    }

    private String getparentId(){
        String parentId = "1";
        try{
            parentId = Util.getArea(this).parentId;
        }catch (Exception e){
            e.printStackTrace();
        }
        return parentId;
    }
    private int getselectable(){
        int selectable = 0;
        try{
            selectable = Util.getArea(this).selectable;
        }catch (Exception e){
            e.printStackTrace();
        }
        return selectable;
    }


}
