/*
 * Shows the user's own customer filings in a pull-to-refresh list that can be narrowed by keyword
 * and by review status. Every load calls the DAO's getAbroadLandMyCustomerFilingList with the
 * shared page, filter and status fields. The DAO answers through OnMessageResponse, which ends the
 * refresh, switches load-more from the paging flag and adds or removes the empty-state header. The
 * DAO must exist before initData runs, because the adapter is built on the DAO's filing list.
 * Tapping a row opens a details screen keyed by that filing's sn.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandMyCustomerFilingDAO;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.model.Filter;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推荐
 */
public class AbroadLandMyCustomerFilingActivity  extends BaseActivity implements XListView.IXListViewListener, BusinessResponse{

    private XListView xlistView;
    /**
     * One-based page number of the next request: every new search, status change or refresh sets
     * it back to 1, and load-more raises it by one.
     */
    private int page = 1;
    /**
     * Tracks whether headView is currently attached, so the empty-state header is never added
     * twice or removed when absent.
     */
    private boolean headViewAdded = false;
    public View headView;
    /**
     * Built over the DAO's filing list object, so rows show whatever that list holds when the list
     * view redraws.
     */
    public CommonAdapter<AbroadLandMyCustomerFiling> adapter;

    private AbroadLandMyCustomerFilingDAO abroadLandMyCustomerFilingDAO;

    /**
     * Stays null until the first non-blank keyword search; until then, blank searches and the
     * clear button send no request.
     */
    private Filter filter;
    public ImageView topViewBackImageView;
    public TextView topViewTextView;

    public EditText searchInputEditText;
    public ImageView searchClearImageView;
    public ImageView searchImageView;

    /**
     * The status wheel uses this value plus one as its index, so -1 preselects the first entry.
     */
    private int status = -1;//状态选项 全部-1 待审核0 已接受 1，已拒绝2

    public FrameLayout topLeftButton;
    public TextView topLeftText;

    /**
     * Wires the title bar, list, search box and status picker, then creates the DAO and loads the
     * first page. search() only registers listeners, so it can run before the DAO exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.abroad_land_my_customer_filing);

        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        topViewTextView.setText("我的推荐");
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Inflated once and reused as the same empty-state header for every add and remove below.
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);

        xlistView = (XListView) findViewById(R.id.listview);
        xlistView.setXListViewListener(this,0);
        // Load-more stays off until a response reports that more pages exist.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();

        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchClearImageView = (ImageView) findViewById(R.id.search_clear);
        searchImageView = (ImageView) findViewById(R.id.search);
        topLeftButton = (FrameLayout) findViewById(R.id.top_left_button);
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        search();
        if (abroadLandMyCustomerFilingDAO == null) {
            abroadLandMyCustomerFilingDAO = new AbroadLandMyCustomerFilingDAO(this);
            abroadLandMyCustomerFilingDAO.addResponseListener(this);
        }
        // Must follow DAO creation, since initData reads the DAO's list and cache.
        initData();

        topLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a fresh wheel dialog on each tap of the top-left button to choose the
                // review status filter.
                View contentView = LayoutInflater.from(AbroadLandMyCustomerFilingActivity.this).inflate(R.layout.wheel_view_wv, null);
                final WheelView stateWheelView = (WheelView) contentView.findViewById(R.id.main_wv);
                stateWheelView.setOffset(1);
                final String[] getmData = {"全部", "待审核中", "审核通过", "审核不通过"};
                List<String> items = new ArrayList<String>();
                for (int i = 0; i < getmData.length; i++){
                    items.add(getmData[i]);
                }
                stateWheelView.setItems(items);
                // Preselects the current filter: status -1 (all) maps to index 0 and status 2 maps
                // to index 3.
                stateWheelView.setSeletion(status + 1);
                // status is updated as soon as the wheel settles on an item, before either dialog
                // button is pressed.
                stateWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // status becomes the matched index minus one, giving -1 for 全部, 0 for
                        // 待审核中, 1 for 审核通过 and 2 for 审核不通过; a pick of 全部 matches at i = 0 through
                        // the equals test.
                        for (int i = 0; i < 5; i++){
                            if (item == getmData[i] || item.equals(getmData[0])){
                                status = i - 1;
                                break;
                            }
                        }
                    }
                });
                AlertDialog.Builder builder = new AlertDialog.Builder(AbroadLandMyCustomerFilingActivity.this).setTitle("状态选择")
                        .setView(contentView).setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The label is read back from status, so it shows the last
                                        // wheel pick; onRefresh then reloads page 1 with that
                                        // status and the current filter.
                                        topLeftText.setText(getmData[status + 1]);
                                        onRefresh(0);
                                    }
                                }).setNegativeButton("取消", null);
                builder.show();
            }
        });
    }

    /**
     * 搜索
     */
    private void search() {
        // Handles the keyboard's search key: it hides the keyboard, then applies the same
        // blank-or-keyword rules as the search icon below.
        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }

                        String keywords = searchInputEditText.getText()
                                .toString();
                        // Blank input, such as three spaces, is cleared from the box. When a
                        // filter exists, its keywords are emptied and page 1 reloads without a
                        // keyword.
                        if (keywords.trim().length() < 1) {
                            searchInputEditText.setText("");
                            if (filter != null) {//点击搜索按钮时，如果输入框字符长度为0，将搜索条件立即恢复为默认
                                filter.keywords = "";
                                page = 1;
                                abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "1", 0);
                            }

                        } else {

                            // 执行查询请求
                            filter = new Filter();
                            // The fresh Filter carries only the trimmed keywords, so "  villa " is
                            // sent as "villa", always starting from page 1.
                            filter.keywords = keywords.trim();

                            page = 1;
                            abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "1", 0);
                        }
                        // Returning true consumes the search action; if anything above throws, the
                        // stack trace is printed and false is returned.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return false;
            }
        });
        // Empties the box and, only if a search has already created a filter, reloads page 1 with
        // empty keywords.
        searchClearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywords = searchInputEditText.getText().toString();
                if (keywords != null && keywords.length() > 0) {
                    searchInputEditText.setText("");
                }
                if (filter != null) {//点击清空按钮时，将搜索条件立即恢复为默认
                    filter.keywords = "";
                    page = 1;
                    abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "1", 0);
                }
            }
        });
        // The search icon repeats the keyboard search rules, without hiding the keyboard.
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywords = searchInputEditText.getText().toString();
                if (keywords.trim().length() < 1) {
                    searchInputEditText.setText("");
                    if (filter != null) {//点击搜索按钮时，如果输入框字符长度为0，将搜索条件立即恢复为默认
                        filter.keywords = "";
                        page = 1;
                        abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "1", 0);
                    }

                } else {

                    // 执行查询请求
                    filter = new Filter();
                    filter.keywords = keywords.trim();

                    page = 1;
                    abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "1", 0);
                }
            }
        });
    }

    /**
     * Builds the row adapter, shows cached rows or the empty header right away, then asks the
     * server for the current page.
     */
    private void initData() {
        adapter = new CommonAdapter<AbroadLandMyCustomerFiling> (this, abroadLandMyCustomerFilingDAO.abroadLandMyCustomerFilings,
                R.layout.abroad_land_my_list_item) {
            @Override
            public void convert(ViewHolder helper, AbroadLandMyCustomerFiling abroadLandMyCustomerFiling) {
                helper.setText(R.id.sn, abroadLandMyCustomerFiling.getSn());
                helper.setText(R.id.create_time, abroadLandMyCustomerFiling.getCreateTime());
                helper.setText(R.id.customer_name, abroadLandMyCustomerFiling.getName());
                helper.setText(R.id.mobile, abroadLandMyCustomerFiling.getMobile());
                helper.setText(R.id.area, abroadLandMyCustomerFiling.getAreaName());
                helper.setText(R.id.remarks, abroadLandMyCustomerFiling.getRemarks());
                helper.setText(R.id.status, abroadLandMyCustomerFiling.getStatus());
                LinearLayout abroadMyLinearLayout = (LinearLayout) helper.getView(R.id.my_abroad_item_layout);
                final String sn = abroadLandMyCustomerFiling.getSn();
                abroadMyLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(AbroadLandMyCustomerFilingActivity.this, MyAbroadCustomerDetailsActivity.class);
                        intent.putExtra("sn", sn);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });

            }
        };

        // readCacheData reports whether cached data was loaded. A non-empty cache is shown at
        // once, while no cache clears the adapter and shows the empty header until the response
        // arrives.
        if (abroadLandMyCustomerFilingDAO.readCacheData()) {
            if (abroadLandMyCustomerFilingDAO.abroadLandMyCustomerFilings.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                xlistView.setAdapter(adapter);
            }
        } else {
            xlistView.setAdapter(null);

            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
        // The request runs in every branch above; its answer is handled in OnMessageResponse.
        abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "1", 0);
    }

    /**
     * Reacts only to the my-filing list URL; other responses reaching this listener change nothing
     * here.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        if (url.endsWith("/rs/abroad_customer_filing/myAbroadCustomerFiling")) {

            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();

            // An isMore value of 0 means there is no further page, so pull-to-load is switched
            // off.
            if (abroadLandMyCustomerFilingDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if (abroadLandMyCustomerFilingDAO.abroadLandMyCustomerFilings.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // Page 1 binds the adapter again to show the reloaded list; later pages only notify it
            // of the grown data.
            if (page == 1)
                xlistView.setAdapter(adapter);
            else
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pull-to-refresh and the status dialog's confirm button both restart at page 1 with the
     * current filter and status.
     */
    @Override
    public void onRefresh(int id) {
        page = 1;
        abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "1", 0);
    }


    /**
     * Asks for the next page; because page is then above 1, the response only notifies the
     * adapter.
     */
    @Override
    public void onLoadMore(int id) {
        page += 1;
        abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "1", 0);
    }


}
