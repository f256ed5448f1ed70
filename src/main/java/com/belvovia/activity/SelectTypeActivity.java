/*
 * Lets the user pick one entry from a searchable, paged list, with the current choice pre-marked.
 * The ViewSelectTypeBundleBean extra supplies the title, an id and any earlier choice. Every load,
 * whether first page, refresh, load-more or search, goes through requestData, which records the
 * page and calls ManagerBaoBeiDAO with the trimmed search text. OnMessageResponse then replaces
 * the rows on page 1, appends them on later pages, and turns load-more on or off.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.belvovia.R;
import com.belvovia.adapter.SimpleBaseRecyclerAdapter;
import com.belvovia.model.BaobeiGetAdminsBean;
import com.belvovia.model.BaobeiGetBrandDistributionsBean;
import com.belvovia.model.ViewSelectTypeBundleBean;
import com.belvovia.ui.XRecyclerView;
import com.belvovia.utils.GsonUtil;
import com.belvovia.utils.TDevice;
import com.belvovia.wrapper.SelectTypeWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择渠道
 */
public class SelectTypeActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView recyclerView;
    private SimpleBaseRecyclerAdapter adapter;
    private ViewSelectTypeBundleBean bundleBean;

    private EditText etSearch;
    private View ivClear;

    /**
     * Page of the last request. requestData sets it before calling the DAO, so OnMessageResponse
     * can tell a first page from a later one.
     */
    private int page;
    private ManagerBaoBeiDAO baobeiDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bundleBean is read before any view is set up, because the title, the request choice and
        // the pre-checked entry all come from it.
        bundleBean = (ViewSelectTypeBundleBean) getIntent().getSerializableExtra("bundleBean");
        setContentView(R.layout.activity_select_type);

        //标题
        findViewById(R.id.top_view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_view_text)).setText(bundleBean.getTitle());

        ivClear = findViewById(R.id.ivClear);
        ivClear.setOnClickListener(this);

        etSearch = (EditText) findViewById(R.id.etSearch);

        //列表
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Load-more stays off until a non-empty response reports more data.
        recyclerView.setLoadingMoreEnable(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestData(1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one requested.
                requestData(page + 1);
            }
        });

        //搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    TDevice.hideSoftKeyboard(etSearch);
                    requestData(1);
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only for text that is not blank after trimming; for
                // example, "  " hides it.
                if (etSearch.getText().toString().trim().length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleBaseRecyclerAdapter(this, null, SelectTypeWrapper.class);
        // The earlier choice goes into the adapter's checked set before any data arrives. guwen
        // wins if both are set, and nothing is checked if neither is set.
        if (bundleBean.getGuwen() != null) {
            adapter.getCheckData().add(bundleBean.getGuwen());
        } else if (bundleBean.getQudao() != null) {
            adapter.getCheckData().add(bundleBean.getQudao());
        }
        recyclerView.setAdapter(adapter);

        requestData(1);
    }

    private void requestData(int page) {
        // The DAO is created on first use and registered so that its responses reach
        // OnMessageResponse.
        if (baobeiDao == null) {
            baobeiDao = new ManagerBaoBeiDAO(this);
            baobeiDao.addResponseListener(this);
        }
        this.page = page;

        // The title decides which request is sent: this fixed title loads brand distributions, and
        // any other title calls getfilingtype1.
        if ("一级渠道".equals(bundleBean.getTitle())) {
            baobeiDao.baobeiGetBrandDistributions(bundleBean.getId(), page, etSearch.getText().toString().trim());
        } else {
            baobeiDao.getfilingtype1(bundleBean.getId(), page, etSearch.getText().toString().trim());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back: //返回
                finish();
                break;
            case R.id.ivClear:
                // Clearing only empties the box, and the watcher then hides the icon. The list
                // keeps its rows until the next search or refresh.
                etSearch.setText("");
                TDevice.requestEtFocus(etSearch, true);
                TDevice.showSoftKeyboard(etSearch);
                break;
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (recyclerView != null) {
            // Ends any refresh or load-more animation on every response, before the URL is
            // checked.
            recyclerView.reset();
        }
        if (url.endsWith("/rs/manager/baobei/getAdmins")) {
            BaobeiGetAdminsBean bean = GsonUtil.toBean(jo.toString(), BaobeiGetAdminsBean.class);
            // A non-empty page sets load-more from hasMore. Page 1 replaces the rows and scrolls
            // to the top; later pages are appended.
            if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                recyclerView.setLoadingMoreEnable(bean.hasMore());
                if (page == 1) {
                    adapter.setDataAndRefresh(bean.getData());
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    adapter.addData(bean.getData());
                }
            } else {
                // An empty or unparsed page 1 clears the list. An empty later page keeps the rows
                // already shown and only turns load-more off; for example, an empty page 2 leaves
                // page 1's rows in place.
                if (page == 1) {
                    adapter.clearDataAndRefresh();
                }
                recyclerView.setLoadingMoreEnable(false);
            }
        } else if (url.endsWith("/rs/manager/baobei/getBrandDistributions.jhtml")) {
            // Handled the same way as getAdmins, but parsed into the brand distribution bean.
            BaobeiGetBrandDistributionsBean bean = GsonUtil.toBean(jo.toString(), BaobeiGetBrandDistributionsBean.class);
            if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                recyclerView.setLoadingMoreEnable(bean.hasMore());
                if (page == 1) {
                    adapter.setDataAndRefresh(bean.getData());
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    adapter.addData(bean.getData());
                }
            } else {
                if (page == 1) {
                    adapter.clearDataAndRefresh();
                }
                recyclerView.setLoadingMoreEnable(false);
            }
        }
    }
}
