/*
 * Shows a searchable, paged list from IndexNewsDAO and either returns the chosen entry or saves it
 * as an assignment. onCreate configures the DAO from intent extras and asks for page 1. The search
 * key, the search and clear buttons, pull-to-refresh and load-more all call getSearchList with the
 * page and searchValue fields. Responses come back through OnMessageResponse, which redraws from
 * indexNewsDAO.articles. When the title extra equals the fixed assignment title, rows are
 * single-select and a confirm button acts on the choice; otherwise tapping a row returns its name
 * and id at once.
 */
package com.belvovia.activity;

import android.content.Context;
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
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.IndexNewsDAO;
import com.belvovia.model.Articles;

import org.json.JSONException;
import org.json.JSONObject;

//搜索列表
public class SearchListActivity extends BaseActivity implements BusinessResponse,
        XListView.IXListViewListener {
    /**
     * Sends every request and holds the result list (articles) and paging state (paginated) that
     * OnMessageResponse and both adapters read.
     */
    private IndexNewsDAO indexNewsDAO;
    private ImageView back;
    private TextView title;
    private TextView rtxt;
    private LinearLayout btn;
    private XListView xListView;
    /**
     * Page number of the next request: reset to 1 by refresh and search, and incremented by
     * onLoadMore.
     */
    private int page = 1;
    private CommonAdapter adapter;
    /**
     * Query sent with each request. onRefresh and the search key copy it from the input box, but
     * onLoadMore reuses it unchanged. For example, after searching "abc" and then typing "xyz"
     * without searching, the next page still asks for "abc".
     */
    private String searchValue = "";
    private String id, name, url;
    private View headview;
    /**
     * Tracks whether headview is attached, so the empty-list header is added or removed only once
     * per change.
     */
    private boolean havehead;
    private FrameLayout baobei_search;
    private String areaId;
    /**
     * Index of the selected row in assignment mode, where -1 means none; the confirm button
     * refuses to act while it is -1.
     */
    private int postion = -1;
    private String ids;
    /**
     * Set from the "do" extra. When true, the confirm button saves the assignment through the DAO
     * instead of handing the choice back to the caller.
     */
    private boolean doto = false;
    private EditText search_input;
    private ImageView search_clear;
    /**
     * Set from the intent extra of the same name. It makes the save use memberId and makes rows
     * show item.name instead of item.text.
     */
    private boolean isManagerTuijianOtherActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchlistactivity);
        indexNewsDAO = new IndexNewsDAO(this);
        indexNewsDAO.addResponseListener(this);
        doto = getIntent().getBooleanExtra("do", false);
        areaId = getIntent().getStringExtra("areaid");
        // areaId goes to the DAO only when the extra is non-empty; otherwise the DAO keeps
        // whatever areaId it already holds.
        if (!TextUtil.isEmpty(areaId)) {
            indexNewsDAO.areaId = areaId;
        }
        // Views must be bound before any response arrives, because OnMessageResponse uses
        // xListView and title.
        findview();
        url = getIntent().getStringExtra("url");
        // The first request uses the initial empty searchValue.
        indexNewsDAO.getSearchList(page, searchValue, url);
        isManagerTuijianOtherActivity = getIntent().getBooleanExtra("isManagerTuijianOtherActivity", false);

        indexNewsDAO.isManagerTuijianOtherActivity = isManagerTuijianOtherActivity;
    }

    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(getIntent().getStringExtra("title"));
        // Assignment mode depends on the title extra equalling this fixed text. OnMessageResponse
        // repeats the same test on the shown title to choose the single-select adapter.
        if ("选择指派人员".equals(getIntent().getStringExtra("title"))) {
            btn = (LinearLayout) findViewById(R.id.top_right_button);
            btn.setVisibility(View.VISIBLE);
            rtxt = (TextView) findViewById(R.id.top_right_text);
            rtxt.setText("确定");
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (postion == -1) {
                        Util.showToastView(SearchListActivity.this, "请选择指派人员");
                        return;
                    }
                    // With "do" set, the activity stays open after the save call and only finishes
                    // when OnMessageResponse sees one of the two assign-save URLs. Without it, the
                    // chosen row's text and id go straight back to the caller as result 100.
                    if (doto) {
                        ids = getIntent().getStringExtra("ids");
                        // Manager recommendation mode saves the row's memberId; other modes save
                        // its id. ids comes from the intent and is passed on unchanged.
                        if (isManagerTuijianOtherActivity) {
                            indexNewsDAO.savepeople(indexNewsDAO.articles.get(postion).memberId, ids);
                        } else {
                            indexNewsDAO.savepeople(indexNewsDAO.articles.get(postion).id, ids);
                        }
                        return;
                    } else {
                        Intent more = new Intent();
                        more.putExtra("name", indexNewsDAO.articles.get(postion).text);
                        more.putExtra("id", indexNewsDAO.articles.get(postion).id);
                        setResult(100, more);
                        finish();
                    }
                }
            });
        }
        xListView = (XListView) findViewById(R.id.list);
        xListView.setRefreshTime();
        // Load-more starts disabled. Only the assignment branch of OnMessageResponse enables it,
        // based on paginated.isMore, so it is never enabled in the other mode.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this, 0);

        LayoutInflater mInflater = LayoutInflater.from(SearchListActivity.this);
        // Inflated once and reused as the no-data header; addHeaderView and removeHeaderView must
        // get this same instance.
        headview = mInflater.inflate(R.layout.listivew_nodata_header, null);
        baobei_search = (FrameLayout) findViewById(R.id.baobei_search);
        baobei_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the selection before reloading stops an old index from pointing at a
                // row of the new results.
                postion = -1;
                onRefresh(0);
            }
        });
        search_input = (EditText) findViewById(R.id.search_input);
        passemoji(search_input, 10);

        search_clear = (ImageView) findViewById(R.id.search_clear);
        search_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Emptying the box first means onRefresh reads an empty query and stores that in
                // searchValue.
                search_input.setText("");
                postion = -1;
                onRefresh(0);
            }
        });
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // hidesoft keyboard
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        postion = -1;
                        // The typed value is stored in searchValue so later pages use the same
                        // query.
                        String value = search_input.getText().toString();
                        searchValue = value;
                        // A new query restarts paging at page 1.
                        page = 1;
                        indexNewsDAO.getSearchList(page, value, url);
                        // Returning true consumes the search action; if an exception occurs, the
                        // method falls through and returns false.
                        return true;
                    } catch (Exception e) {
                        Log.e("SearchListActivity", "输入框异常");
                    }
                }
                return false;
            }

        });
    }

    @Override
    public void onRefresh(int id) {
        // Reads the box directly, so pull-to-refresh also applies whatever text is typed, whether
        // or not it was searched.
        page = 1;
        searchValue = search_input.getText().toString();
        indexNewsDAO.getSearchList(page, searchValue, url);

    }

    @Override
    public void onLoadMore(int id) {
        // Asks for the next page with the last searchValue stored by onRefresh or the search key.
        page++;
        indexNewsDAO.getSearchList(page, searchValue, url);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The two save-assign responses close the screen with the extra OK. The platform
        // recommendation save returns result 100 and the customer referral save returns result
        // 106.
        if (url.endsWith("/rs/manager/platformRecommond/saveAssign.jhtml")) {
            // 成功指派
            Intent intent = new Intent();
            intent.putExtra("OK", "OK");
            setResult(100, intent);
            finish();
        }
        ////---------------------------------------指派人员---------------
        if (url.endsWith("/rs/manager/customerReferral/customerReferralAssignSave")) {
            // 成功指派
            Intent intent = new Intent();
            intent.putExtra("OK", "OK");
            setResult(106, intent);
            finish();
        }
        ////----------------------------------------------------
        xListView.stopRefresh();
        xListView.setRefreshTime();
        // An empty result attaches headview. The havehead flag stops it from being added twice or
        // removed when it is not attached.
        if (indexNewsDAO.articles.size() == 0) {
            if (!havehead) {
                xListView.addHeaderView(headview);
                havehead = true;
            }
        } else {
            if (havehead) {
                xListView.removeHeaderView(headview);
                havehead = false;
            }
        }

        // Tests the shown title, which findview set from the same extra, so the mode chosen here
        // matches the one chosen there.
        if ("选择指派人员".equals(title.getText().toString())) {
            // Drops a selection that is past the end of the new list. For example, if row 4 was
            // chosen and the response has 3 rows, 4 >= 3, so postion resets to -1.
            if (postion >= indexNewsDAO.articles.size()) {
                postion = -1;
            }
            // An isMore value of 0 means no further page; any other value enables load-more.
            if (indexNewsDAO.paginated.isMore == 0) {
                xListView.setPullLoadEnable(false);
            } else {
                xListView.setPullLoadEnable(true);
            }

            // The adapter is built once over indexNewsDAO.articles. Later responses only notify
            // it, so it shows whatever that list holds at that moment.
            if (adapter == null) {
                adapter = new CommonAdapter<Articles>(SearchListActivity.this, indexNewsDAO.articles,
                        R.layout.realty_more_list_item) {
                    @Override
                    public void convert(final ViewHolder holder, final Articles item) {
                        holder.setVisibility(R.id.realty_phone, View.GONE);
                        // Only the row whose position equals postion gets the checked image; every
                        // other row is explicitly set to the unchecked image.
                        if (postion == holder.getPosition()) {
                            holder.setBackgroundResource(R.id.realty_price,
                                    R.drawable.check_gou);
                        } else {
                            holder.setBackgroundResource(R.id.realty_price, R.drawable.weixuan);
                        }
                        if (!isManagerTuijianOtherActivity) {
                            holder.setText(R.id.realty_name, item.text);
                        } else {
                            holder.setText(R.id.realty_name, item.name);
                        }

                        holder.setOnClickListener(R.id.customerKey,
                                new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View paramAnonymousView) {
                                        // Tapping a row stores its position and redraws the whole
                                        // list, which clears the previous check mark.
                                        postion = holder.getPosition();
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                    }
                };
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Outside assignment mode there is no selection state: tapping a row returns its text
            // and id as result 100 and closes the screen.
            if (adapter == null) {
                adapter = new CommonAdapter<Articles>(SearchListActivity.this, indexNewsDAO.articles,
                        R.layout.account_list_item) {
                    @Override
                    public void convert(ViewHolder holder, final Articles item) {
                        holder.setVisibility(R.id.text_money, View.GONE);
                        holder.setVisibility(R.id.text_date, View.GONE);
                        holder.setText(R.id.text_name, item.text);
                        holder.setOnClickListener(R.id.click, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("name", item.text);
                                intent.putExtra("id", item.id);
                                SearchListActivity.this.setResult(100, intent);
                                finish();
                            }
                        });
                    }
                };
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
