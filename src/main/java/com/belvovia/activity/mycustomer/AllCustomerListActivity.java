/*
 * Shows a paged customer list with a search box, a filter checkbox, and links to add customers,
 * grab customers and open customer groups. Every reload goes through dao.postList to the same
 * customer-list path with a page number and a map of "type" and "keyword". The page, type, keyword
 * and map fields are shared across the click, search, checkbox and pull-list handlers. The reply
 * arrives in OnMessageResponse, which replaces or extends customerList depending on page and feeds
 * the adapter. Returning from the add screen with result 1000 reloads the list; returning from the
 * grab screen with result 1000 hides the red dot.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.adapter.MyCustomerAdapter;
import com.belvovia.dao.MyCustomerDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View fields are filled by ButterKnife in onCreate and nulled in onDestroy, so they are only
 * usable between those two calls.
 */
public class AllCustomerListActivity extends BaseActivity {

    TextView search;
    TextView qiangkehu;
    TextView quxiao;

    ImageView addImg;

    ImageView hongdian;

    CheckBox checkbox;

    MyListView listView;

    EditText edSearch;

    ImageView cancel;

    TextView kehuFenzu;

    View beijing;

    LinearLayout linear;

    private Unbinder unbinder;

    private MyCustomerAdapter adapter;

    /**
     * Page of the next or current request; 1 means the reply replaces the list, and a higher value
     * means it is appended.
     */
    int page = 1;
    /**
     * Filter sent as "type": 1 while the checkbox is checked, 0 otherwise.
     */
    int type = 0;
    /**
     * Last submitted search text; it starts empty, so refresh and load-more send an empty keyword
     * until a search is run.
     */
    String keyword = "";
    String url = "";
    /**
     * Prefix that onCreate reads from the intent; the group screen receives it joined in front of
     * url.
     */
    String tag = "";

    private MyCustomerDAO dao;
    /**
     * Request parameters; every handler clears the map and rebuilds it just before posting, so no
     * stale key carries over between requests.
     */
    private Map<Object, Object> map = new ArrayMap<>();

    /**
     * Backing list handed to the adapter; it accumulates pages and is emptied only when a page-1
     * reply arrives.
     */
    List<MyCustomerAdapter.Customer.DataBean> customerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_all_customer_activity);
        setStatusBar(R.color.white);
        // The binding must run before any view field is used; linear is hidden right after it.
        unbinder = ButterKnife.bind(this);
        linear.setVisibility(View.GONE);

        dao = new MyCustomerDAO(this);
        // Registers this activity to receive replies in OnMessageResponse; onDestroy removes it
        // again.
        dao.addResponseListener(this);

        url = getIntent().getStringExtra("url");
        tag = getIntent().getStringExtra("tag");

        // A true "hasQiangkehu" extra shows the red dot on the grab entry; a missing extra counts
        // as false.
        boolean hasQiangkehu = getIntent().getBooleanExtra("hasQiangkehu", false);
        if (hasQiangkehu) {
            hongdian.setVisibility(View.VISIBLE);
        } else {
            hongdian.setVisibility(View.GONE);
        }

        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllCustomerListActivity.this, AddCustomerActivity.class);
                intent.putExtra("Type", "Add");
                // Request code 200 marks the add screen, so that onActivityResult knows to reload
                // the list.
                startActivityForResult(intent, 200);
            }
        });

        qiangkehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the launch intent again rather than the dot's visibility, so the grab
                // screen stays reachable even after a grab result has hidden the dot.
                boolean hasQiangkehu = getIntent().getBooleanExtra("hasQiangkehu", false);
                if (hasQiangkehu) {
                    Intent intent = new Intent(AllCustomerListActivity.this, GrabCustomerListActivity.class);
                    startActivityForResult(intent, 500);
                } else {
                    Toast.makeText(AllCustomerListActivity.this, "没有客户可抢", Toast.LENGTH_LONG).show();
                }
            }
        });

        kehuFenzu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllCustomerListActivity.this, CustomerGroupListActivity.class);
                // Concatenates the two intent extras; if either extra was absent, Java string
                // concatenation inserts the text "null".
                intent.putExtra("Url", tag + url);
                startActivity(intent);
            }
        });

        // Closes the search panel and hides the keyboard. It then clears the text and reloads page
        // 1 with the empty keyword read back from the box, which restores the unfiltered list.
        quxiao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                findViewById(R.id.value_view).setVisibility(View.GONE);
                InputMethodManager im = (InputMethodManager) edSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
                edSearch.setText("");
                keyword = edSearch.getText().toString();
                page = 1;
                map.clear();
                map.put("type", type);
                map.put("keyword", keyword);
                dao.postList("/rs/customer/customerList", page, map);
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shows the search panel, gives the box focus and forces the soft keyboard open.
                findViewById(R.id.value_view).setVisibility(View.VISIBLE);
                edSearch.setHint("请输入客户姓名");
                edSearch.setFocusable(true);
                edSearch.setFocusableInTouchMode(true);
                edSearch.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edSearch, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        beijing.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action submits: it stores the typed keyword, restarts
                // at page 1 and hides the beijing view. Other actions return false and are left to
                // default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        InputMethodManager im = (InputMethodManager) edSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
                        keyword = edSearch.getText().toString();
                        page = 1;
                        map.clear();
                        map.put("type", type);
                        map.put("keyword", keyword);
                        dao.postList("/rs/customer/customerList", page, map);
                        beijing.setVisibility(View.GONE);
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        edSearch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            // Shows the clear icon only while there is text, and mirrors the text into the search
            // label.
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
                search.setText(s.toString());
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edSearch.setText("");
            }
        });

        listView.setRefreshTime();
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh(int id) {
                page = 1;
                map.clear();
                map.put("type", type);
                map.put("keyword", keyword);
                dao.postList("/rs/customer/customerList", page, map);
            }

            @Override
            public void onLoadMore(int id) {
                // The page is raised before the request, so the reply is appended. For example,
                // page 1 becomes 2, and OnMessageResponse adds the new rows after the existing
                // ones.
                page++;
                map.clear();
                map.put("type", type);
                map.put("keyword", keyword);
                dao.postList("/rs/customer/customerList", page, map);
            }
        }, 0);
        listView.setImageView(R.drawable.qs_kehu_icon);
        listView.setViewContent(R.id.no_data, "你还没有添加客户呢");
        // The add button inside the list's empty state opens the same add screen with request code
        // 200 as the top add icon.
        listView.getView(R.id.add_customer).setVisibility(View.VISIBLE);
        listView.getView(R.id.add_customer).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AllCustomerListActivity.this, AddCustomerActivity.class);
                intent.putExtra("Type", "Add");
                startActivityForResult(intent, 200);
            }
        });

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any toggle resets to page 1. Checked sends type 1 with the keyword. Unchecked
                // sends only the keyword, with no "type" key, while storing 0 for later refreshes.
                page = 1;
                map.clear();
                if (isChecked) {
                    type = 1;
                    map.put("type", 1);
                    map.put("keyword", keyword);
                } else {
                    type = 0;
                    map.put("keyword", keyword);
                }
                dao.postList("/rs/customer/customerList", page, map);
            }
        });

        // First load passes a null map, so no type or keyword goes with page 1.
        dao.postList("/rs/customer/customerList", 1, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1000 from the add screen (request 200) reloads page 1 with the current filter.
        // Result 1000 from the grab screen (request 500) only hides the red dot.
        if (requestCode == 200 && resultCode == 1000) {
            page = 1;
            map.clear();
            map.put("type", type);
            map.put("keyword", keyword);
            dao.postList("/rs/customer/customerList", page, map);
        } else if (requestCode == 500 && resultCode == 1000) {
            hongdian.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before unbinding, so later replies no longer reach this
        // activity.
        dao.removeResponseListener(this);
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // title and back come from the base activity; they are set on every resume, not only once
        // in onCreate.
        title.setText("全部客户");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputMethodManager im = (InputMethodManager) edSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(edSearch.getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Uses the page value when the reply arrives. Page 1 discards the old rows; any higher
        // page keeps them and appends.
        if (page == 1) {
            customerList.clear();
        }

        // The whole JSON reply is mapped onto the adapter's Customer model. Its data rows are
        // appended, and its paginated isMore flag decides whether pull-to-load-more stays enabled.
        MyCustomerAdapter.Customer customer = new Gson().fromJson(jo.toString(), MyCustomerAdapter.Customer.class);
        customerList.addAll(customer.getData());
        if (customer.getPaginated().isMore == 1) {
            listView.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(false);
        }
        // Ends the pull-refresh indicator after every reply, including load-more replies.
        listView.stopRefresh();

        // The adapter is built once, on the first reply. Later replies hand it the same list
        // object and reattach it to the list view.
        if (adapter == null) {
            adapter = new MyCustomerAdapter(this);
            // Passes the field read from the intent, not the url parameter of this method, which
            // names the request path.
            adapter.setUrl(this.url);
            adapter.setLayout(R.layout.my_customer_all_customer_listview_item);
            adapter.setCustomerList(customerList);
            listView.setAdapter(adapter);
        } else {
            adapter.setCustomerList(customerList);
            listView.setAdapter(adapter);
        }
    }

}
