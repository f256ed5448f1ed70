/*
 * Lets the user search brokers for the id passed in the launching intent, optionally limited by a
 * brandId extra, with paging. Every request goes through the DAO's getBrokeriList with the current
 * page, the id, a keyword and brandId. The keyword comes from the search field on a keyboard
 * action, is emptied by the clear button, and is reread on refresh and on load-more. The DAO
 * answers in OnMessageResponse, which decides whether pull-up loading is offered, shows or hides
 * an empty-list header, and hands the DAO's broker list to a single adapter. The activity
 * unregisters from the DAO in onDestroy.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerChioceListAdapter;
import com.telsavan.manager.dao.ManagerBrokerDAO;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChioeActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private ImageView imgBack;
    private ImageView clear;
    private EditText mEditKeyword;
    private XListView mbrokerList;
    public ManagerBrokerDAO brokerDao;
    private ManagerChioceListAdapter mAdapter;
    private long ids;
    private String tuiid;
    private View headView;
    /**
     * Tracks whether headView is currently attached, so it is added at most once and removed only
     * when present.
     */
    private boolean headViewAdded = false;
    /**
     * Page sent with every request. Each new search, each clear and each refresh resets it to 1,
     * and each load-more advances it.
     */
    private int page = 1;
    private String brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manager_activity_chioce);
        Intent intent = getIntent();
        tuiid = intent.getStringExtra("id");
        // Long.valueOf throws NumberFormatException when the "id" extra is absent or is not
        // numeric, so the launching intent must supply it.
        ids = Long.valueOf(tuiid);
        // brandId is null when the extra is absent, and it is passed to the DAO unchanged.
        brandId = intent.getStringExtra("brandId");
        initDistributionDao();
        setupLayout();
    }

    private void initDistributionDao() {
        // The null check keeps the listener from being registered twice if this method runs again.
        if (brokerDao == null) {
            brokerDao = new ManagerBrokerDAO(this);
            brokerDao.addResponseListener(this);
        }
    }

    private void setupLayout() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        clear = (ImageView) findViewById(R.id.img_crear);
        mEditKeyword = (EditText) findViewById(R.id.editKeyword);
        mbrokerList = (XListView) findViewById(R.id.listDistribution);
        // Inflated once and reused. It is shown as a list header only while a reply has no
        // brokers.
        headView = View.inflate(this, R.layout.manager_listivew_nodata_header, null);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focused, the field stretches to fill its row with weight 16. When focus
                // leaves, it shrinks back to its content width.
                if (hasFocus) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 16);
                    mEditKeyword.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 16);
                    mEditKeyword.setLayoutParams(params);
                }
            }
        });
        mEditKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches only when the field is not empty and the action is either the send
                // action or an Enter key event. Returning false lets the view apply its default
                // handling as well.
                if (mEditKeyword.getText().length() != 0
                        && (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event
                        .getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // A new keyword starts over from page 1, and the trimmed text is sent.
                    page = 1;
                    brokerDao.getBrokeriList(page, ids, mEditKeyword.getText().toString().trim(), brandId);
                    // Clearing focus also shrinks the field back through the focus listener above.
                    mEditKeyword.clearFocus();
                }
                return false;
            }
        });
        //清除搜索编辑框文本并重新查询
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditKeyword.setText("");
                // Resends the request with no keyword, restarting at page 1.
                page = 1;
                brokerDao.getBrokeriList(page, ids, "", brandId);
                mEditKeyword.clearFocus();
            }
        });
        mbrokerList.setXListViewListener(this, 0);
        // Load-more starts disabled. OnMessageResponse turns it on only when the reply reports
        // more pages.
        mbrokerList.setPullLoadEnable(false);
        mbrokerList.setRefreshTime();

        brokerDao.getBrokeriList(page, ids, "", brandId);
    }


    @Override
    public void onRefresh(int id) {
        page = 1;
        // An active search keeps its keyword across refreshes and pages, because the field text is
        // reread on each call.
        if (mEditKeyword.getText().toString().length() != 0) {
            brokerDao.getBrokeriList(page, ids, mEditKeyword.getText().toString(), brandId);
        } else {
            brokerDao.getBrokeriList(page, ids, "", brandId);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // For example, after page 1 comes back with isMore nonzero, pulling up sends page 2 with
        // the same keyword and brandId.
        page++;
        if (mEditKeyword.getText().toString().length() != 0) {
            brokerDao.getBrokeriList(page, ids, mEditKeyword.getText().toString(), brandId);
        } else {
            brokerDao.getBrokeriList(page, ids, "", brandId);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        mbrokerList.setRefreshTime();
        mbrokerList.stopRefresh();
        mbrokerList.stopLoadMore();
        // Only replies from the broker assignment endpoint are handled. The refresh and load-more
        // indicators are stopped first, for any reply.
        if (url.endsWith("/rs/manager/assign")) {
            //显示or隐藏加载更多条目
            if (brokerDao.paginated != null) {
                if (brokerDao.paginated.isMore == 0) {
                    mbrokerList.setPullLoadEnable(false);
                } else {
                    mbrokerList.setPullLoadEnable(true);
                    //如果没有数据时,不显示加载更多条目
                    if (brokerDao.brokerList.size() == 0) {
                        mbrokerList.setPullLoadEnable(false);
                    }
                }
            } else {
                mbrokerList.setPullLoadEnable(false);
            }

            //无数据显示空布局
            if (brokerDao.brokerList.size() == 0) {
                if (!headViewAdded) {
                    mbrokerList.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    mbrokerList.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // The adapter is created once with the DAO's list. Later replies swap the data in
            // through setData instead of replacing the adapter.
            if (mAdapter == null) {
                mAdapter = new ManagerChioceListAdapter(ManagerChioeActivity.this, brokerDao.brokerList);
                mbrokerList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setData(brokerDao.brokerList);
                mAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the DAO's listeners, undoing the registration made in
        // initDistributionDao.
        if (brokerDao != null) {
            brokerDao.removeResponseListener(this);
        }

    }
}
