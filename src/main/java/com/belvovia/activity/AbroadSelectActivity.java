/*
 * Lets the user pick one overseas listing from a searchable, paged list and returns the choice to
 * the calling screen. The preselected realty_id and realty_name arrive as intent extras. Tapping a
 * row overwrites both and redraws the list, so the matching row's price area takes the selected
 * background. Confirm returns them with result code 1001, and cancel just finishes. Every load
 * calls AbroadLandDAO.getAbroadLandRealtyList with the shared type, page and filter, and
 * OnMessageResponse builds the adapter on the first answer and only refreshes it afterwards.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Filter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外房源列表
 */
public class AbroadSelectActivity extends BaseActivity implements
        XListView.IXListViewListener, BusinessResponse {

    private FrameLayout topview;

    private XListView xlistView;
    private CommonAdapter adapter;

    /**
     * Tracks whether headView is attached, so the empty-state header is added or removed at most
     * once per change.
     */
    private boolean headViewAdded = false;

    /**
     * One-based page of the next request: reset to 1 by searches, clearing and refresh, and raised
     * by one on load-more.
     */
    private int page = 1;

    private AbroadLandDAO abroadLandDAO;

    private View headView;
    /**
     * Starts at 0 and is passed unchanged as the first argument of every list request in this
     * file.
     */
    public int type = 0;
    private TextView finishTextView;// 确认按钮
    private TextView realtyMoreChooseTextView;// 取消
    /**
     * Created in onCreate and only ever replaced afterwards, so it is non-null whenever the
     * listeners below run.
     */
    private Filter filter;// 搜索条件
    private EditText searchInputEditText;
    private ImageView searchClearImageView;
    public long aid;
    public int price = 0;// 默认价格
    private int postion;
    /**
     * Id of the chosen listing, compared with each row's id while drawing and returned on confirm.
     * It is null when the caller sent no realty_id extra.
     */
    private String realty_id = "";// 单个楼盘ID
    private String realty_name;// 楼盘名称
    private InputFilter inputFilter;

    /**
     * Reads the preselection, wires the confirm, search and cancel controls, then loads page 1
     * with empty keywords. The listeners only run after onCreate returns, by which point xlistView
     * is assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realtymore1);
        abroadLandDAO = new AbroadLandDAO(this);
        abroadLandDAO.addResponseListener(this);
        realty_id = getIntent().getStringExtra("realty_id");
        realty_name = getIntent().getStringExtra("realty_name");
        getIntent();
        filter = new Filter();
        headView = getLayoutInflater().inflate(R.layout.listivew_nodata_header,
                null);
        topview = (FrameLayout) findViewById(R.id.tpview);

        topview.setBackgroundColor(Color.WHITE);

        realtyMoreChooseTextView = (TextView) findViewById(R.id.realty_more_choose_text);

        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchClearImageView = (ImageView) findViewById(R.id.search_clear);
        finishTextView = (TextView) findViewById(R.id.realty_more_confirm_text);

        finishTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("realty_id", realty_id);
                intent.putExtra("realty_name", realty_name);
                // Returns result code 1001 with both extras: the last tapped row, or the values
                // received at start if no row was tapped.
                setResult(1001,intent);
                finish();
            }
        });

        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // Re-enables pull-to-refresh and load-more before a new search; the
                        // response turns load-more off again when isMore is 0.
                        xlistView.setPullRefreshEnable(true);
                        xlistView.setPullLoadEnable(true);
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }

                        String keywords = searchInputEditText.getText()
                                .toString();
                        // Whitespace-only input is cleared from the box, and page 1 reloads with
                        // empty keywords.
                        if (keywords.trim().length() < 1) {
                            searchInputEditText.setText("");
                            if (filter != null) {// 点击搜索按钮时，如果输入框字符长度为0，将搜索条件立即恢复为默认
                                filter.keywords = "";
                                page = 1;
                                abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
                            }
                        } else {

                            // 执行查询请求
                            filter = new Filter();
                            // A fresh Filter holds only the trimmed text, so "  villa " is
                            // searched as "villa".
                            filter.keywords = keywords.trim();

                            page = 1;
                            abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
                        }
                        return true;
                    } catch (Exception e) {
                        // Any failure here is logged, and the action falls through to return
                        // false.
                        Log.e("AbroadSelectActivity.java", "搜索框异常");
                    }
                }
                return false;
            }
        });
        // 搜索框输入监听
        searchInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the box becomes empty, for example after the last character is deleted,
                // page 1 reloads with no keyword without waiting for the search key.
                if (searchInputEditText.getText().toString().equals("")) {// 删除完毕后，立即进行展示
                    if (filter != null) {
                        filter.keywords = "";
                        page = 1;
                        abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
                    }
                }
            }

        });

        searchClearImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keywords = searchInputEditText.getText().toString();
                if (keywords != null && keywords.length() > 0) {
                    // Clearing the text also fires afterTextChanged above, which requests page 1
                    // with no keyword.
                    searchInputEditText.setText("");
                }

                if (filter != null) {// 点击清空按钮时，将搜索条件立即恢复为默认
                    xlistView.setPullRefreshEnable(true);
                    xlistView.setPullLoadEnable(true);
                    filter.keywords = "";
                    filter.keywords = "";
                    page = 1;
                    abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
                }
            }
        });
        // The choose label is used as a cancel button that closes the screen without setting a
        // result.
        realtyMoreChooseTextView.setText("取消");
        realtyMoreChooseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        xlistView = (XListView) findViewById(R.id.realty_more_list_view);
        xlistView.setXListViewListener(this, 0);
        xlistView.setRefreshTime();

        // The first load uses empty keywords and page 1.
        filter.keywords = "";
        abroadLandDAO.getAbroadLandRealtyList(type, page, filter,"");
    }




    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        // Ends any running refresh or load-more for every response, before the URL is checked.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();

        if (url.endsWith("/rs/abroad/listProduct2")) {

            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // An isMore value of 0 means there is no further page, so pull-to-load is turned off.
            if (abroadLandDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            if (abroadLandDAO.abroadLandRealties.size() == 0) {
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
            // The adapter is created once, on the first list response, over the DAO's listing
            // list. Later responses, whether new pages or new searches, only notify it.
            if (adapter == null) {
                adapter = new CommonAdapter<AbroadLandRealty>(this, abroadLandDAO.abroadLandRealties,
                        R.layout.realty_more_list_item) {
                    @Override
                    public void convert(ViewHolder helper, final AbroadLandRealty abroadLandRealty) {
                        // When realty_id is set, the row whose id equals it gets the selected
                        // background and every other row gets the default one; for example,
                        // realty_id "7" highlights only the row with id "7". When realty_id is
                        // null, neither background is set.
                        if (realty_id != null) {
                            if (realty_id.equals(abroadLandRealty.getId())) {
                                helper.setBackgroundResource(R.id.realty_price,
                                        R.drawable.xuanzelp);
                                // Records the adapter position of the highlighted row.
                                postion = helper.getPosition();
                                realty_id = abroadLandRealty.getId();
                            } else {
                                helper.setBackgroundResource(R.id.realty_price,
                                        R.drawable.morenlp);
                            }
                        }
                        ImageView realtyPhoneImageView = (ImageView) helper.getConvertView().findViewById(R.id.realty_phone);
                        // Loads the listing image through the shared Universal Image Loader with
                        // the app's display options.
                        ImageLoader.getInstance().displayImage(abroadLandRealty.getUrl(), realtyPhoneImageView, ZalteZaApp.options);
                        helper.setText(R.id.realty_name, abroadLandRealty.getName());

                        // Tapping a row makes it the selection and redraws the list, so the
                        // highlight moves to that row.
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                realty_id = abroadLandRealty.getId();
                                realty_name = abroadLandRealty.getName();
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                };
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }


        }
    }

    @Override
    public void onRefresh(int id) {

        // Pull-to-refresh restarts from page 1 with the current filter and type.
        page = 1;
        abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
    }



    @Override
    public void onLoadMore(int id) {

        // Requests the next page with the same filter; the existing adapter is then notified of
        // the new rows.
        page += 1;
        abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
    }
}
