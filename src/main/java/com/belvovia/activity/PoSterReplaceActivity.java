/*
 * Lets the user pick a property listing and hands it back to the calling screen. onCreate runs
 * initView to bind the views and their listeners, then setData works out the area and requests
 * page 1 from RealtyDAO. Every later query goes through getRealtyList1 with the same shared page,
 * filter, aid, type, price and house fields: the search box, pull-to-refresh, load-more and a
 * change of area. Each response arrives in OnMessageResponse, which updates the total, turns
 * load-more on or off and redraws the adapter. Tapping a row returns its id, picture, name and
 * area with result code 12.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.PoSterReplaceAdapt;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;
import com.belvovia.newactivity.NewRegionPickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PoSterReplaceActivity extends BaseActivity
        implements BusinessResponse, XListView.IXListViewListener {

    /**
     * One-based page number sent with each request; search, refresh and area change reset it to 1,
     * and onLoadMore increments it.
     */
    private int page = 1;
    private XListView xlistView;
    private PoSterReplaceAdapt adapter;
    private TextView top_right_choice;
    private EditText search_input;
    private RealtyDAO realtyDao;
    private TextView totalTextView;
    /**
     * Shared by every request and changed in place, so a refresh or load-more keeps the last
     * keyword and area.
     */
    private Filter filter = new Filter();
    /**
     * type, price and house are passed unchanged to each request; nothing in this class reassigns
     * them.
     */
    private int type = 0;
    public int price = 0;// 价格id 默认为0
    private String key;
    private String house = "";// 户型默认为空
    /**
     * Numeric form of filter.areaId, reparsed with Long.valueOf whenever the area changes.
     */
    private Long aid;
    private String areaId;
    private String areaName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poster_replace_activity);

        // initView must run first, because setData writes to top_right_choice and configures
        // xlistView.
        initView();
        addoncilk();
        setData();
    }

    private void setData() {
        // The DAO is created once and this activity registers as its listener, so its responses
        // reach OnMessageResponse.
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        Intent intent = getIntent();
        areaId = intent.getStringExtra("areaId");
        areaName = intent.getStringExtra("areaName");
        // An area passed by the caller wins and its name replaces the label set in initView;
        // otherwise the stored area id is used and the label is left as it is.
        if (!"".equals(areaId) && areaId != null) {
            filter.areaId = areaId;
            top_right_choice.setText(areaName);
        } else {
            filter.areaId = getAreaId();

        }
        aid = Long.valueOf(filter.areaId);
        realtyDao.getRealtyList1(page, filter, true, aid, type, price, "");
        if (adapter == null) {
            // The adapter wraps the DAO's own list, so notifyDataSetChanged after a response shows
            // whatever the DAO put into it.
            adapter = new PoSterReplaceAdapt(this, realtyDao.realtyList);

        }
        xlistView.setAdapter(adapter);
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        xlistView.setPullRefreshEnable(true);
        // onRefresh and onLoadMore receive this id 0 but ignore it.
        xlistView.setXListViewListener(this, 0);

        // 列表第0项为下拉刷新头部，故位置减1
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String rs_id = realtyDao.realtyList.get(position - 1).id;
                Intent intent = new Intent();
                intent.putExtra("id", rs_id);
                intent.putExtra("pic",
                        realtyDao.realtyList.get(position - 1).url);
                intent.putExtra("name",
                        realtyDao.realtyList.get(position - 1).name);
                intent.putExtra("areaId", filter.areaId);
                intent.putExtra("areaName", areaName);
                intent.putExtra("zs_pic",
                        realtyDao.realtyList.get(position - 1).url);
                // The same url goes out under both "pic" and "zs_pic"; finish then returns control
                // to the caller with result code 12.
                setResult(12, intent);
                finish();
            }
        });
    }

    public void initView() {
        xlistView = (XListView) findViewById(R.id.realty_listview);
        search_input = (EditText) findViewById(R.id.search_input);
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; other editor actions return false so they get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }
                        String key = search_input.getText().toString();
                        // Input that is blank or only whitespace clears the field and the keyword,
                        // so the reload runs with no keyword filter. Otherwise the trimmed text is
                        // stored in both filter.keywords and key.
                        if (key.trim().length() < 1) {
                            search_input.setText("");
                            if (filter != null) {
                                filter.keywords = "";
                                PoSterReplaceActivity.this.key = "";
                                page = 1;
                                realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                            }
                        } else {
                            filter.keywords = key.trim();
                            PoSterReplaceActivity.this.key = key.trim();
                            page = 1;
                            realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                        }
                        // Returning true consumes the search action.
                        return true;
                    } catch (Exception e) {
                        // An exception while hiding the keyboard or reloading is printed, and
                        // false reports the action as unhandled.
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        });

        totalTextView = (TextView) findViewById(R.id.total);
        top_right_choice = (TextView) findViewById(R.id.top_right_choice);
        // The label starts with the stored area name, and setData may override it.
        top_right_choice.setText(Util.getArea(this).areaName);
        top_right_choice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PoSterReplaceActivity.this,
                        NewRegionPickActivity.class);
                intent.putExtra("RealtyMoreActivity", 1);
                // Request code 8; onActivityResult acts only on result code 100 with data,
                // whatever the request code.
                startActivityForResult(intent, 8);
            }
        });

    }

    private void addoncilk() {

    }

    private String getAreaId() {
        // Returned as is when reading the stored area throws.
        String areaId = "1";
        try {
            areaId = Util.getArea(this).areaId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaId;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // The refresh and load-more indicators are stopped for every response, including other
        // URLs.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/realty/getRealtyList")) {
            totalTextView.setText("共" + "找到" + realtyDao.paginated.totalRow
                    + "个楼盘");
            // isMore of 0 disables pull-to-load, so the list stops asking for pages after the last
            // one.
            if (realtyDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
    }

    @Override
    public void onLoadMore(int id) {
        // Incremented before the request: with page 1 shown, the next call asks for page 2.
        page = page + 1;
        realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 && data != null) {
            filter.areaId = data.getStringExtra("areaId");
            areaName = data.getStringExtra("areaName");
            // The area, label and page are all reset before reloading, so the list restarts from
            // page 1 in the new area.
            aid = Long.valueOf(filter.areaId);
            top_right_choice.setText(areaName);
            page = 1;
            realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
        }
    }

}
