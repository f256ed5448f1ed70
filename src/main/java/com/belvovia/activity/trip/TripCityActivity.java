/*
 * Lets the user pick a city from a searchable list loaded with TripDao.getcityList. How a pick is
 * delivered depends on the "tag" extra: when TextUtil.isEmpty is true for it, the city id and name
 * go back as result code 100 and this screen closes, which is the result TripBookListActivity
 * reads. Otherwise TripCtiyMainActivity is opened with the same extras. The all option returns an
 * empty id with the default label, and the search field reloads page 1 with the typed key.
 */
package com.belvovia.activity.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市
 */
public class TripCityActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private ImageView top_view_back;
    private TextView top_view_text;
    private XListView main_list;
    private CommonAdapter adapter;
    private TripDao tripDao;
    private int page = 1;
    private EditText search;
    private LinearLayout all;
    /**
     * Search key for getcityList; null until the user searches.
     */
    private String key_word;
    /**
     * Taken from the launching intent; decides whether a pick returns a result or opens
     * TripCtiyMainActivity.
     */
    private String tag;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickcountry_avtivity);
        // initView runs first so main_list exists when the response arrives.
        initView();
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        tripDao.getcityList(page, key_word);
        // tag is read after the request is sent, but it is used only on a row click, which needs
        // rows that are there only after the response.
        tag = getIntent().getStringExtra("tag");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/sojournCity/getCityList.jhtml")) {
            // Only refresh is stopped here, since load-more is switched off in initView.
            main_list.stopRefresh();
            setdata();
        }
    }

    private void setdata() {
        // A null cutyList leaves the list unchanged.
        if (tripDao.cutyList == null) {
            return;
        }
        // Built once over the first cutyList object; later loads only notify the adapter.
        if (adapter == null) {
            adapter = new CommonAdapter<Trip>(this, tripDao.cutyList, R.layout.pick_country_item) {
                @Override
                public void convert(ViewHolder holder, final Trip trip) {
                    holder.setText(R.id.name, trip.txt);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When TextUtil.isEmpty is true for tag, the pick goes back to the
                            // caller with code 100 and this screen closes.
                            if (TextUtil.isEmpty(TripCityActivity.this.tag)) {
                                Intent intent = new Intent();
                                intent.putExtra("sojournCityId", trip.id);
                                intent.putExtra("name", trip.txt);
                                TripCityActivity.this.setResult(100, intent);
                                TripCityActivity.this.finish();
                            } else {
                                // Otherwise the city screen opens on top and this picker stays
                                // open beneath it.
                                Intent intent = new Intent(TripCityActivity.this, TripCtiyMainActivity.class);
                                intent.putExtra("sojournCityId", trip.id);
                                intent.putExtra("name", trip.txt);
                                TripCityActivity.this.startActivity(intent);
                            }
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
        // Restarts from page 1 with the current key_word.
        page = 1;
        tripDao.getcityList(page, key_word);
    }

    @Override
    public void onLoadMore(int id) {
        // page is advanced first, so the request asks for the following page.
        page += 1;
        tripDao.getcityList(page, key_word);
    }

    private void initView() {
        top_view_back = findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        top_view_text = findViewById(R.id.top_view_text);
        top_view_text.setText("定位");

        all = findViewById(R.id.all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // An empty city id with the default label, returned under the same code 100 as a
                // row pick.
                intent.putExtra("sojournCityId", "");
                intent.putExtra("name", "城市");
                setResult(100, intent);
                finish();
            }
        });
        search = findViewById(R.id.search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action triggers a search; other actions return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) view.getContext()
                                .getSystemService(view.getContext().INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                        }
                        // The typed key replaces key_word, and onRefresh reloads from page 1 with
                        // it.
                        key_word = search.getText().toString();
                        onRefresh(0);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setXListViewListener(this, 0);
        main_list.setRefreshTime();
        // Pull-to-load is off, and nothing in this class turns it on.
        main_list.setPullLoadEnable(false);
    }
}
