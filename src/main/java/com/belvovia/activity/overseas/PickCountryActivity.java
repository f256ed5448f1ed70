/*
 * Lists countries from OverSeasDao in a paged pull-to-refresh list with keyword search, then
 * either returns the chosen country to the caller or opens Country_Activity for it. The first page
 * is requested in onCreate, later pages come from onLoadMore, and a search or pull-down goes back
 * to page 1 through onRefresh. Every dao response reaches OnMessageResponse, which ends the list's
 * refresh and load-more states and rebuilds the rows in setdata. A row tap finishes with result
 * code 100 when the result extra equals "result", and otherwise opens the country screen.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.overseas.Country;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Country picker for overseas trips.
 */

public class PickCountryActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private OverSeasDao overSeasDao;
    private TextView top_view_text;
    private XListView main_list;
    private CommonAdapter adapter;
    private View headview;
    /**
     * Tracks whether the empty-list header is attached, so it is never added or removed twice.
     */
    private boolean isheadview;
    private EditText search;
    private int page = 1;
    private ImageView top_view_back;
    /**
     * Stays null until the first search, so the first requests go out with a null keyword.
     */
    private String keword;
    private String result;
    private LinearLayout all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickcountry_avtivity);
        result = getIntent().getStringExtra("result");
        // Header shown in place of rows when a response holds no countries.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header,
                null);
        overSeasDao = new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        // The first page is requested with page 1 and the still-null keyword.
        overSeasDao.getcityList(page, keword);
        initView();
    }

    private void initView() {
        all = (LinearLayout) findViewById(R.id.all);
        // The "all" row stays hidden unless the caller passes a non-empty lookhouse extra.
        all.setVisibility(View.GONE);
        String lookhouse = getIntent().getStringExtra("lookhouse");
        if(lookhouse != null && !"".equals(lookhouse)){
            all.setVisibility(View.VISIBLE);
        }
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same extra keys and result code 100 as a country row, but with empty id
                // and areaid and a fixed e_name of "overseas".
                Intent data = new Intent();
                data.putExtra("id", "");
                data.putExtra("areaid", "");
                data.putExtra("e_name", "overseas");
                data.putExtra("name", "\u6d77\u5916");
                PickCountryActivity.this.setResult(100, data);
                PickCountryActivity.this.finish();
            }
        });
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        search = (EditText) findViewById(R.id.search);
        main_list = (XListView) findViewById(R.id.main_list);

        main_list.setRefreshTime();
        // Load-more stays off until a response reports that more pages exist.
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this, 0);

        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_view_text.setText("\u56fd\u5bb6");

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }
                        keword = search.getText().toString();
                        // A search always restarts at page 1 with the new keyword.
                        onRefresh(0);

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                }
                return false;
            }

        });
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Both loading states are stopped on every response, whichever request it answers.
        main_list.stopRefresh();
        main_list.stopLoadMore();
        main_list.setRefreshTime();
        setdata();

    }

    private void setdata() {
        // Nothing changes until the dao holds a country list.
        if (overSeasDao == null || overSeasDao.countryList == null) {
            return;
        }
        if (overSeasDao.paginated != null) {
            // isMore of 0 turns load-more off and any other value turns it on; with no paginated
            // object the previous setting stays.
            if (overSeasDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }

        // The empty header is attached only while the list is empty and detached as soon as a
        // response holds rows.
        if (overSeasDao.countryList.size() == 0) {
            if (!isheadview) {
                main_list.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                main_list.removeHeaderView(headview);
                isheadview = false;
            }
        }
        // The adapter is built once on the list object the dao holds at the first response; later
        // responses only notify it, so new rows appear only through that same list object.
        if (adapter == null) {
            adapter = new CommonAdapter<Country>(this,
                    overSeasDao.countryList, R.layout.pick_country_item) {
                @Override
                public void convert(ViewHolder holder, final Country country) {
                    // Each row reads as the country name and the English name joined by a hyphen.
                    holder.setText(R.id.name, country.CountryName+"-"+country.englishName);
                    holder.getConvertView().setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With the result extra equal to "result", the tap returns id,
                                    // category, English name and name to the caller instead of
                                    // opening a new screen.
                                    if ("result".equals(result)) {
                                        Intent data = new Intent();
                                        data.putExtra("id", country.id);
                                        data.putExtra(
                                                "areaid",
                                                country.productcategory);
                                        data.putExtra("e_name",
                                                country.englishName);
                                        data.putExtra("name",
                                                country.CountryName);
                                        PickCountryActivity.this.setResult(100,
                                                data);
                                        PickCountryActivity.this.finish();
                                        return;
                                    }
                                    // Otherwise the same four values go to Country_Activity and
                                    // this picker stays on the back stack.
                                    Intent intent = new Intent(
                                            PickCountryActivity.this,
                                            Country_Activity.class);
                                    intent.putExtra("id", country.id);
                                    intent.putExtra("areaid",
                                            country.productcategory);
                                    intent.putExtra("e_name",
                                            country.englishName);
                                    intent.putExtra("name", country.CountryName);
                                    startActivity(intent);
                                }
                            });
                }
            };
            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        // Refresh always goes back to page 1 and keeps the current keyword.
        page = 1;
        overSeasDao.getcityList(page, keword);
    }

    @Override
    public void onLoadMore(int id) {
        // page is raised before the request, so each load-more asks for the page after the last
        // one requested.
        page++;
        overSeasDao.getcityList(page, keword);
    }
}
