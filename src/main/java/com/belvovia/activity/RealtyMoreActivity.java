/*
 * Lets the user tick several realty entries in a paged, searchable list and hand them back to the
 * calling screen. The incoming "selectList" is passed to both adapters: the vertical XListView of
 * results and the horizontal strip. The adapters send handler message 1, which refreshes the
 * counter and the confirm/cancel label. Each search, region change, refresh and load-more sets or
 * advances page and calls realtyDao.getRealtyListnew. OnMessageResponse then rebinds the views
 * from the DAO's list, and the confirm label returns the picks with result code 3.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.RealtyListMoreAdapater;
import com.belvovia.adapter.RealtyListMoreshowAdaptershow;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.belvovia.view.HorizontalListView;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own pull-to-refresh listener and the DAO's response listener, so both paging
 * gestures and server replies arrive in this one instance.
 */
public class RealtyMoreActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    boolean baobeiIsVisible = true;
    private TextView layoutRegionTextView, realtyMoreChooseTextView;// 选择地区文本框
    private HorizontalListView mHorizontalListView;
    private EditText searchInputEditText;
    private ImageView searchClearImageView;
    private View headView;
    /**
     * Mirrors whether headView is attached to realtyListView, so add and remove calls happen only
     * on a change of state and the header is never added twice.
     */
    private boolean headViewAdded = false;
    private XListView realtyListView;
    private RealtyListMoreAdapater adapter;
    private RealtyListMoreshowAdaptershow adaptershow;
    private RealtyDAO realtyDao;
    /**
     * Page numbers start at 1. Every new query resets page to 1, and onLoadMore increments it
     * before requesting.
     */
    private int page = 1;// 页码数
    private Filter filter;
    private List<Realty> selectList;
    private FrameLayout topview;
    public Handler handler;
    private TextView finishTextView;
    /**
     * Parsed once in onCreate from the starting area id and sent with every request. setRegions
     * changes filter.areaId but does not change this value.
     */
    public long aid;// 区域id

    /**
     * Sent unchanged with every request, together with price. This class never assigns either
     * field anything but 0.
     */
    public int type = 0;

    public int price = 0;
    /**
     * True while the full paged results are shown, false while the selection-only view is shown.
     * finishTextView's click toggles it, and showAllMode sets it back to true.
     */
    private boolean islookmore = true;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.realty_more);
        // The same list object is passed to both adapters, counted by the labels and put back into
        // the result Intent.
        selectList = (List<Realty>) getIntent().getSerializableExtra(
                "selectList");

        filter = new Filter();
        filter.areaId = getAreaId();
        // If Util.getArea throws, getAreaId returns "1", so aid becomes 1.
        aid = Long.valueOf(filter.areaId);
        // Inflated without a parent. It is attached as a list header only while the loaded list is
        // empty.
        headView = getLayoutInflater().inflate(R.layout.listivew_nodata_header,
                null);
        topview = (FrameLayout) findViewById(R.id.tpview);
        topview.setBackgroundColor(Color.WHITE);

        mHorizontalListView = (HorizontalListView) findViewById(R.id.list);
        if (mHorizontalListView != null) {
            mHorizontalListView.setEnabled(false);
        }
        realtyMoreChooseTextView = (TextView) findViewById(R.id.realty_more_choose_text);
        // The right-hand label reads 确定 (confirm) when picks already exist and 取消 (cancel)
        // otherwise. Its click handler uses the same size test.
        if (selectList.size() > 0) {
            realtyMoreChooseTextView.setText("确定");
        } else {
            realtyMoreChooseTextView.setText("取消");
        }

        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchClearImageView = (ImageView) findViewById(R.id.search_clear);
        finishTextView = (TextView) findViewById(R.id.realty_more_confirm_text);
        // With, say, three prior picks the counter reads 已选择(3) in the highlight colour. With
        // none, it keeps its layout text.
        if (selectList.size() > 0) {
            finishTextView.setText("已选择(" + selectList.size() + ")");
            finishTextView.setTextColor(0xff17b6cc);
        }
        finishTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Nothing can be toggled until a cache read or the first reply has created the
                // adapters.
                if (adapter == null) {
                    return;
                }
                // Switches to the selection-only view. The label offers 查看全部(n) to return, and
                // both pull gestures are switched off so no page request arrives while only picks
                // are shown.
                if (islookmore) {
                    finishTextView.setText("查看全部(" + selectList.size() + ")");
                    adapter.isLookAll = false;
                    realtyListView.setPullRefreshEnable(false);
                    realtyListView.setPullLoadEnable(false);
                    realtyListView.removeHeaderView(headView);


                    adapter.notifyDataSetChanged();
                    adaptershow.notifyDataSetChanged();
                    islookmore = false;
                } else {
                    finishTextView.setText("已选择(" + selectList.size() + ")");
                    adapter.isLookAll = true;
                    realtyListView.setPullRefreshEnable(true);
                    realtyListView.setPullLoadEnable(true);

                    page = 1;// 页码数
                    realtyDao.getRealtyListnew(page, filter, false, aid, type, price, "");

                    adapter.notifyDataSetChanged();
                    adaptershow.notifyDataSetChanged();
                    islookmore = true;
                }


            }
        });
        layoutRegionTextView = (TextView) findViewById(R.id.layout_region_text_view);
        layoutRegionTextView.setText(getAreaName());


        // Created in onCreate, so it runs on the main thread's looper and may update views. Only
        // what == 1 is handled: the strip is redrawn with isLookAll false and both labels are
        // updated from the current pick count.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    adaptershow.isLookAll = false;
                    adaptershow.notifyDataSetChanged();
                    // This holds for any count of one or more. When the count drops to zero, the
                    // counter keeps its last text and colour, while the confirm label below
                    // switches to cancel.
                    if (selectList.size() > 1 || selectList.size() == 1) {
                        finishTextView.setText("已选择(" + selectList.size() + ")");
                        finishTextView.setTextColor(0xff17b6cc);
                    }
                    if (selectList.size() > 0) {
                        realtyMoreChooseTextView.setText("确定");
                    } else {
                        realtyMoreChooseTextView.setText("取消");
                    }
                }
            }
        };

        searchInputEditText
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        try {
                            // Only the keyboard's search action is consumed. Other actions return
                            // false so the default handling runs.
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                // A search always leaves the selection-only view before querying.
                                realtyMoreChooseTextView
                                        .setText(R.string.realty_more_choose);
                                if (adapter != null) {
                                    adapter.isLookAll = true;
                                }
                                showAllMode();
                                InputMethodManager imm = (InputMethodManager) v
                                        .getContext().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                if (imm.isActive()) {
                                    imm.hideSoftInputFromWindow(
                                            v.getApplicationWindowToken(), 0);

                                }

                                String keyword = searchInputEditText.getText()
                                        .toString();

                                // Blank or whitespace-only input clears both the field and the
                                // keyword filter, then reloads page 1 unfiltered; for example, "
                                // " gives an unfiltered query.
                                if (keyword.trim().length() < 1) {
                                    searchInputEditText.setText("");
                                    if (filter != null) {
                                        filter.keywords = "";
                                        page = 1;
                                        realtyDao.getRealtyListnew(page, filter, false, aid, type, price, "");
                                    }
                                } else {
                                    // Otherwise the trimmed keyword is stored and paging restarts.
                                    // For example, " villa " is sent as "villa".
                                    if (filter == null) {
                                        filter = new Filter();
                                    }
                                    filter.keywords = keyword.trim();
                                    page = 1;
                                    realtyDao.getRealtyListnew(page, filter, false, aid, type, price, "");
                                }
                                return true;
                            }

                        } catch (Exception e) {
                            // Any exception leaves the event unconsumed.
                            e.printStackTrace();
                            return false;
                        }
                        return false;
                    }
                });

        // Clearing works like a blank search: the field is emptied, the full-list mode is restored
        // and an unfiltered page 1 is requested.
        searchClearImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keyword = searchInputEditText.getText().toString();
                if (keyword != null && keyword.length() > 0) {
                    searchInputEditText.setText("");
                }
                if (filter != null) {
                    realtyMoreChooseTextView.setText(R.string.realty_more_choose);
                    if (adapter != null) {
                        adapter.isLookAll = true;
                    }
                    showAllMode();
                    filter.keywords = "";
                    page = 1;
                    realtyDao.getRealtyListnew(page, filter, false, aid, type, price, "");
                }
            }
        });
        realtyMoreChooseTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With picks, they are returned under result code 3. With none, the screen closes
                // without setResult, so the caller receives Android's default RESULT_CANCELED.
                if (selectList.size() > 0) {

                    Intent intent = new Intent();

                    if (selectList == null || selectList.size() < 1) {


                        finishTextView.setTextColor(0xffdcdcdc);
                        Toast.makeText(RealtyMoreActivity.this, "至少选择一项", Toast.LENGTH_LONG).show();

                    } else {
                        // The cast is needed because putExtra takes a Serializable rather than a
                        // List. The concrete list must therefore itself be serializable.
                        intent.putExtra("selectList", (Serializable) selectList);
                        setResult(3, intent);
                        finish();
                    }

                } else {
                    finish();
                }

            }
        });
        layoutRegionTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extra marks the region picker as opened from this screen. Its answer returns
                // through onActivityResult under request code 100.
                Intent intent = new Intent(RealtyMoreActivity.this,
                        NewRegionPickActivity.class);
                intent.putExtra("RealtyMoreActivity", 1);
                startActivityForResult(intent, 100);
            }
        });


        realtyListView = (XListView) findViewById(R.id.realty_more_list_view);
        // The id 0 is passed back to onRefresh and onLoadMore, which ignore it.
        realtyListView.setXListViewListener(this, 0);
        realtyListView.setRefreshTime();
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }

        // Cached data, when present, fills the list before the request at the end of onCreate
        // returns. An empty or unreadable cache shows the no-data header instead.
        if (realtyDao.readCacheData()) {
            if (realtyDao.realtyList.size() == 0) {
                if (!headViewAdded) {
                    realtyListView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    realtyListView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                // Both adapters wrap realtyDao.realtyList itself, so later DAO reloads only need
                // notifyDataSetChanged.
                if (adapter == null) {
                    adapter = new RealtyListMoreAdapater(this,
                            realtyDao.realtyList, selectList);
                    adapter.parentHandler = handler;
                }
                realtyListView.setAdapter(adapter);
                if (adaptershow == null) {
                    adaptershow = new RealtyListMoreshowAdaptershow(this,
                            realtyDao.realtyList, selectList);
                    adaptershow.parentHandler = handler;
                    adaptershow.isLookAll = false;
                }
                mHorizontalListView.setAdapter(adaptershow);
            }
        } else {
            realtyListView.setAdapter(null);
            if (!headViewAdded) {
                realtyListView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
        // The first request always starts with no keyword and page 1, whether or not cached data
        // was shown.
        filter.keywords = "";
        realtyDao.getRealtyListnew(page, filter, false, aid, type, price, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // A null Intent means the picker closed without a choice, so the current region stays.
            if (data == null) {
                return;
            }
            String areaName = data.getStringExtra("areaName");
            String areaId = data.getStringExtra("areaId");

            setRegions(areaId, areaName);

        }

    }

    /**
     * Applies the area picked in NewRegionPickActivity. It shows the area's name, returns to
     * full-list mode with both pull gestures on, and requests page 1 for the new filter.areaId.
     */
    private void setRegions(String areaId, String areaName) {
        layoutRegionTextView.setText(areaName);
        realtyMoreChooseTextView.setText(R.string.realty_more_choose);
        if (adapter != null) {
            adapter.isLookAll = true;
        }
        showAllMode();
        realtyListView.setPullRefreshEnable(true);
        realtyListView.setPullLoadEnable(true);
        filter.areaId = areaId;
        page = 1;
        realtyDao.getRealtyListnew(page, filter, false, aid, type, price, "");
    }

    /**
     * The pull indicators are stopped for every reply, but only a URL ending in the realty-list
     * path rebinds the views.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        realtyListView.setRefreshTime();
        realtyListView.stopRefresh();
        realtyListView.stopLoadMore();
        if (url.endsWith("/rs/realty/getRealtyList")) {
            // An isMore of 0 marks the last page, so load-more is switched off.
            if (realtyDao.paginated.isMore == 0) {
                realtyListView.setPullLoadEnable(false);
            } else {
                // In the selection-only view, a reply that reports further pages is dropped here,
                // before any header or adapter update, so the displayed picks stay unchanged.
                if (!islookmore) {
                    return;
                }
                realtyListView.setPullLoadEnable(true);
            }
            if (realtyDao.realtyList.size() == 0) {
                if (!headViewAdded) {
                    realtyListView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    realtyListView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }
            // Marks each loaded item whose id equals a picked item's id, so picks stay ticked
            // after a reload. This is a nested scan: 20 items and 5 picks make 100 comparisons.
            // Flags are only set here, never cleared.
            for (Realty r1 : realtyDao.realtyList) {
                for (Realty r2 : selectList) {
                    if (r1.id.equals(r2.id)) {
                        r1.isSelect = true;
                    }
                }
            }

            // The first reply without cached data creates the list adapter; later replies only
            // notify it.
            if (adapter == null) {
                adapter = new RealtyListMoreAdapater(this, realtyDao.realtyList,
                        selectList);
                adapter.parentHandler = handler;
                realtyListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
                adaptershow.notifyDataSetChanged();
            }
            // After every reply the strip is set back to isLookAll false.
            if (adaptershow == null) {
                adaptershow = new RealtyListMoreshowAdaptershow(this,
                        realtyDao.realtyList, selectList);
                adaptershow.parentHandler = handler;
                adaptershow.isLookAll = false;
                mHorizontalListView.setAdapter(adaptershow);
            } else {
                adaptershow.isLookAll = false;
                adaptershow.notifyDataSetChanged();
            }


        }
    }

    /**
     * If the selection-only view is active, this restores the counter label and pull-to-refresh.
     * Load-more is turned back on by OnMessageResponse when a reply reports more pages, or by
     * setRegions.
     */
    private void showAllMode() {
        if (!islookmore) {
            finishTextView.setText("已选择(" + selectList.size() + ")");
            realtyListView.setPullRefreshEnable(true);
            islookmore = true;
        }
    }

    @Override
    public void onRefresh(int id) {
        // A pull-down restarts at page 1 with the current filter, aid, type and price.
        page = 1;
        realtyDao.getRealtyListnew(page, filter, false, aid, type, price, "");
    }

    @Override
    public void onLoadMore(int id) {
        // The page advances before the reply arrives; for example, 1 becomes 2 on the first
        // pull-up.
        page += 1;
        realtyDao.getRealtyListnew(page, filter, false, aid, type, price, "");
    }

    // 获取当前城市id
    private String getAreaId() {
        // Falls back to "1" if Util.getArea throws, which includes a null result being
        // dereferenced.
        String areaId = "1";
        try {
            areaId = Util.getArea(this).areaId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return areaId;
    }

    // 获取当前城市名称
    private String getAreaName() {
        // Falls back to 全国 if Util.getArea throws.
        String areaName = "全国";
        try {
            areaName = Util.getArea(this).areaName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return areaName;
    }
}
