/*
 * Screen for choosing customers to add to one group, given by the "groupId" intent extra. Without
 * a group ID it shows a toast and closes. Otherwise it loads the group's customer list page by
 * page into a shared list. Pull-to-refresh and IME search restart from page 1, and load-more
 * appends the next page. Every request goes through one MyCustomerDAO, and replies arrive in
 * OnMessageResponse, which tells the two endpoints apart by URL suffix. The add button joins the
 * adapter's selected IDs into one comma-separated string and posts it. Success broadcasts a
 * CustomerGroupEvent and closes the screen.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.belvovia.event.CustomerGroupEvent;
import com.belvovia.taxicall.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAddCustomerListActivity extends BaseActivity {


    ImageView cancel;
    RelativeLayout layTop;
    MyListView listView;
    TextView addCustomer;
    EditText search;
    TextView quxiao;

    MyCustomerDAO dao;
    private Unbinder unbinder;

    /**
     * One parameter map shared by every request. Each handler clears it first so keys from an
     * earlier request, such as customerIds, are not sent again.
     */
    Map<Object, Object> map = new HashMap<>();

    MyCustomerAdapter adapter;

    private String groupId;
    private String keyword = "";
    /**
     * The page sent with list requests; reset to 1 on refresh and search, and incremented on
     * load-more.
     */
    private int page = 1;

    /**
     * Holds every loaded row across pages. Responses append to it, so it must be cleared before
     * any request that starts from page 1.
     */
    List<MyCustomerAdapter.Customer.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_search_add_customer_list);
        // Binding must happen before the view fields below are used; each of them is null until
        // then.
        unbinder = ButterKnife.bind(this);
        setStatusBar(R.color.white);

        dao = new MyCustomerDAO(this);
        // Registers this activity to receive DAO responses in OnMessageResponse. onDestroy removes
        // it again.
        dao.addResponseListener(this);

        groupId = getIntent().getStringExtra("groupId");

        map.put("groupId", groupId);

        // A missing or empty groupId skips all setup and closes the screen, since every request
        // needs the group.
        if (!TextUtils.isEmpty(groupId)) {

            dao.postList("/rs/customer/getCustomer", page, map);

            listView.setRefreshTime();
            listView.setImageView(R.drawable.qs_kehu_icon);
            listView.setViewContent(R.id.no_data, "你还没有添加客户呢");
            // The empty-state button opens AddCustomerActivity in "Add" mode with request code
            // 200.
            listView.getView(R.id.add_customer).setVisibility(View.VISIBLE);
            listView.getView(R.id.add_customer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchAddCustomerListActivity.this, AddCustomerActivity.class);
                    intent.putExtra("Type", "Add");
                    startActivityForResult(intent, 200);
                }
            });
            listView.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh(int id) {
                    // Clears the rows and notifies the adapter before the request, so old rows are
                    // not shown while page 1 loads.
                    page = 1;
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    map.clear();
                    // The keyword is read from the search box at refresh time, so refreshing keeps
                    // the current filter.
                    map.put("keyword", search.getText().toString());
                    map.put("groupId", groupId);
                    dao.postList("/rs/customer/getCustomer", page, map);
                }

                @Override
                public void onLoadMore(int id) {
                    // The page is incremented before the request, and the response appends to
                    // list. For example, after pages 1 and 2 a load-more asks for page 3.
                    page++;
                    map.clear();
                    map.put("keyword", search.getText().toString());
                    map.put("groupId", groupId);
                    dao.postList("/rs/customer/getCustomer", page, map);
                }
            }, 0);

            //回车监听
            search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) (search.getContext()).getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

                        // Search resets to page 1 and empties the list. Unlike refresh and
                        // load-more, it posts through postObj, which takes no page argument.
                        keyword = search.getText().toString();
                        page = 1;

                        list.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        map.clear();
                        map.put("keyword", search.getText().toString());
                        map.put("groupId", groupId);
                        dao.postObj("/rs/customer/getCustomer", map);
                        return true;
                    }
                    return false;
                }
            });

            //搜索输入的内容改成监听
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Shows the clear icon only while the box has text; tapping it empties the
                    // box, which hides the icon again.
                    if (editable.toString().length() > 0) {
                        cancel.setVisibility(View.VISIBLE);
                    } else {
                        cancel.setVisibility(View.GONE);
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    search.setText("");
                }
            });

            addCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the selected IDs with commas and no trailing comma. For example, [3,
                    // 7, 9] becomes "3,7,9".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < adapter.selectIds.size(); i++) {
                        if (i == adapter.selectIds.size() - 1) {
                            builder.append(adapter.selectIds.get(i));
                        } else {
                            builder.append(adapter.selectIds.get(i));
                            builder.append(",");
                        }
                    }

                    // An empty selection builds an empty string, so no request is sent.
                    if (builder.toString().length() > 0) {
                        map.clear();
                        map.put("groupId", groupId);
                        map.put("customerIds", builder.toString());
                        dao.postObj("/rs/customer/addCustomer", map);
                    }
                }
            });

            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            Utils.showToastView(SearchAddCustomerListActivity.this, "分组不存在！请退出重试");
            finish();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Stops both the refresh and load-more indicators, because the same endpoint serves
        // refresh, load-more and search.
        if (url.endsWith("/rs/customer/getCustomer")) {
            listView.stopRefresh();
            listView.stopLoadMore();
            Gson gson = new Gson();
            MyCustomerAdapter.Customer customer = gson.fromJson(jo.toString(), MyCustomerAdapter.Customer.class);

            list.addAll(customer.getData());

            // A paginated isMore of 1 enables pull-up loading; any other value disables it.
            if (customer.getPaginated().isMore == 1) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }


            // The adapter is created once, in edit mode with the item layout set. Later responses
            // hand it the same list again.
            if (adapter == null) {
                adapter = new MyCustomerAdapter(this);
                adapter.isEdited = true;
                adapter.setCustomerList(list);
                adapter.setLayout(R.layout.my_customer_all_customer_listview_item);
            } else {
                adapter.setCustomerList(list);
                adapter.isEdited = true;
            }
            // Resetting the adapter on every response makes the list view show the grown list.
            listView.setAdapter(adapter);
        } else if (url.endsWith("/rs/customer/addCustomer")) {
            Toast.makeText(this, "添加客户完成", Toast.LENGTH_LONG).show();
            // Posts a CustomerGroupEvent with an empty argument so that subscribers can react to
            // the changed group before this screen closes.
            EventBus.getDefault().post(CustomerGroupEvent.getInstance(""));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops DAO callbacks to a destroyed activity, then clears the bound views.
        dao.removeResponseListener(this);
        unbinder.unbind();
    }
}
