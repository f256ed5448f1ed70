/*
 * Lists distribution users for the adminId passed in the intent, with keyword search,
 * pull-to-refresh and paged loading. Search, refresh and load-more all set the page field and call
 * getDistributionList on ManagerDistributionDao. Each response comes back through
 * OnMessageResponse. That method stops the list spinners, shows the total and turns load-more on
 * or off from the DAO's paginated data. It also toggles a no-data header and builds or refreshes
 * the adapter over the DAO's distributionList.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerDistributionListAdapter;
import com.telsavan.manager.dao.ManagerDistributionDao;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDistributionActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private XListView mListDistribution;
    private View headView;
    /**
     * True while headView is attached, so the empty-result header is never added twice or removed
     * when absent.
     */
    private boolean headViewAdded;
    private ManagerDistributionListAdapter mAdapter;
    private ManagerDistributionDao mDistributionDao;

    private ImageView imgBack;
    private TextView total;
    private EditText mEditKeyword;
    /**
     * 1-based page sent with each list request. Search and refresh reset it to 1; load-more
     * advances it.
     */
    private int page = 1;
    private ManagerUserDAO userDAO;

    public ManagerDistributionActivity() {
        this.headViewAdded = false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_activity_distribution);

        this.isLogin();
        this.initDistributionDao();
        this.setupLayout();
    }

    /**
     * Only creates the user DAO when it is absent; nothing is checked or requested here.
     */
    private void isLogin() {
        if (this.userDAO == null) {
            this.userDAO = new ManagerUserDAO(this);
        }
    }

    private void initDistributionDao() {
        if (this.mDistributionDao == null) {
            this.mDistributionDao = new ManagerDistributionDao(this);
            this.mDistributionDao.addResponseListener(this);
            // adminId is set before setupLayout issues the first list request.
            this.mDistributionDao.adminId = this.getIntent().getStringExtra("adminId");
        }
    }

    private void setupLayout() {

        this.total = (TextView) this.findViewById(R.id.total);
        this.imgBack = (ImageView) this.findViewById(R.id.imgBack);
        this.mEditKeyword = (EditText) this.findViewById(R.id.editKeyword);
        this.mListDistribution = (XListView) this.findViewById(R.id.listDistribution);
        this.headView = View.inflate(this, R.layout.manager_listivew_nodata_header, null);


        this.imgBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ManagerDistributionActivity.this.finish();
            }
        });

        // While focused the keyword field takes MATCH_PARENT width; on losing focus it goes back
        // to WRAP_CONTENT, both with weight 16.
        this.mEditKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 16.0F);
                    ManagerDistributionActivity.this.mEditKeyword.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 16.0F);
                    ManagerDistributionActivity.this.mEditKeyword.setLayoutParams(params);
                }

            }
        });
        this.mEditKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key hides the keyboard, restarts at page 1 with the typed keyword and
                // clears focus. Returning true consumes the action; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    String keyword = ManagerDistributionActivity.this.mEditKeyword.getText().toString();
                    ManagerDistributionActivity.this.page = 1;
                    mDistributionDao.getDistributionList(page, keyword);

                    ManagerDistributionActivity.this.mEditKeyword.clearFocus();
                    return true;

                }
                return false;
            }
        });

        // The 0 here is the id handed back to onRefresh and onLoadMore, which do not use it.
        // Load-more stays off until a response reports more pages.
        this.mListDistribution.setXListViewListener(this, 0);
        this.mListDistribution.setPullLoadEnable(false);
        this.mListDistribution.setRefreshTime();

        // The first load uses an empty keyword.
        this.mDistributionDao.getDistributionList(page, "");
    }

    public void onRefresh(int id) {
        // Refresh reruns the keyword currently in the field from page 1; an empty field sends an
        // empty string.
        page = 1;
        if(mEditKeyword.getText().toString().length()!=0){
            mDistributionDao.getDistributionList(page,mEditKeyword.getText().toString());
        }else{
            mDistributionDao.getDistributionList(page,"");
        }
    }

    public void onLoadMore(int id) {
        // Example: after page 1, load-more sends page 2 with whatever keyword is in the field at
        // that moment.
        page++;
        if(mEditKeyword.getText().toString().length()!=0){
            mDistributionDao.getDistributionList(page,mEditKeyword.getText().toString());
        }else{
            mDistributionDao.getDistributionList(page,"");
        }
    }


    public void OnMessageResponse(String url, JSONObject result, AjaxStatus status) throws JSONException {
        // Spinners are stopped for every response, whatever its url.
        this.mListDistribution.setRefreshTime();
        this.mListDistribution.stopRefresh();
        this.mListDistribution.stopLoadMore();
        if (url.endsWith("/rs/manager/distributionBusiness/list")) {
            total.setText("共找到" + mDistributionDao.paginated.totalRow + "个分销用户");

            // isMore 0 disables pull-to-load; any other value enables it.
            if (mDistributionDao.paginated.isMore == 0) {
                this.mListDistribution.setPullLoadEnable(false);
            } else {
                this.mListDistribution.setPullLoadEnable(true);
            }
            // An empty result attaches the no-data header once, and the first non-empty result
            // detaches it.
            if (this.mDistributionDao.distributionList.size() == 0){
                if(!this.headViewAdded) {
                    this.mListDistribution.addHeaderView(this.headView);
                    this.headViewAdded = true;
                }
            }else if(this.headViewAdded) {
                this.mListDistribution.removeHeaderView(this.headView);
                this.headViewAdded = false;
            }

            // The adapter is built once over the DAO's distributionList; later responses only call
            // notifyDataSetChanged on it.
            if (this.mAdapter == null) {
                this.mAdapter = new ManagerDistributionListAdapter(this, mDistributionDao.distributionList);
                this.mListDistribution.setAdapter(this.mAdapter);
            } else {
                this.mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the DAO from calling back into a destroyed activity.
        if (this.mDistributionDao != null) {
            this.mDistributionDao.removeResponseListener(this);
        }
    }
}
