/*
 * Lists the customers of one group and lets the user remove selected customers or go to a search
 * screen to add more; the group's title, groupId and Url come from the launching intent. onCreate
 * sets up the header, wires the top label as an edit toggle and clear as add or delete, and posts
 * "/rs/customer/customerGroupInfo" for the group. Replies arrive in OnMessageResponse: group info
 * appends to customerList and installs the MyCustomerAdapter, and a delete reply posts a
 * CustomerGroupEvent. That event is handled both here, by clearing and reloading, and by the group
 * list screen. Selected customer ids live in adapter.selectIds.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.adapter.MyCustomerAdapter;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.CustomerGroupEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListActivity extends BaseActivity {


    MyListView listView;
    private Unbinder unbinder;
    private MyCustomerDAO dao;
    EventBus eventBus;
    int page = 1;
    int type = 0;
    String keyword = "";
    /**
     * Parameter map reused for every post; each later request clears it before putting groupId and
     * any other keys.
     */
    private Map<Object, Object> map = new ArrayMap<>();

    TextView clear;
    private MyCustomerAdapter adapter;
    private boolean isEdited = false;
    private String groupId;
    TextView total;
    private String title;
    private String Url;


    TextView topRightCustomerEditText;
    LinearLayout topViewAddCustomerFinishButton;
    TextView topViewText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_customer_group_activity);
        unbinder = ButterKnife.bind(this);
        setStatusBar(R.color.white);
        dao = new MyCustomerDAO(this);
        dao.addResponseListener(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();

        title = intent.getStringExtra("title");
        groupId = intent.getStringExtra("groupId");
        Url = intent.getStringExtra("Url");


        topViewAddCustomerFinishButton.setVisibility(View.VISIBLE);
        topRightCustomerEditText.setText("编辑");
        topRightCustomerEditText.setTextColor(Color.parseColor("#28A0FF"));
        topViewText.setText(title);
        total.setVisibility(View.VISIBLE);

        clear.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(com.belvovia.R.drawable.add_icon2);
        clear.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        clear.setText("添加");
        topRightCustomerEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no customers the toggle does nothing. customerList only becomes non-empty
                // in the same reply that creates the adapter, so the adapter is set by the time it
                // is used below.
                if (customerList.size() == 0) {
                                       return;
                                   }
                if (topRightCustomerEditText.getText().toString().equals("编辑")) {
                    // On this screen the edit state lives in the adapter's isEdited, which the
                    // adapter reads when rows are redrawn.
                    adapter.isEdited = true;
                    topRightCustomerEditText.setText("取消");
                    clear.setText("删除");
                    Drawable drawable = getResources().getDrawable(com.belvovia.R.drawable.clear_icon);
                    clear.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
                } else {
                    adapter.isEdited = false;
                    topRightCustomerEditText.setText("编辑");
                    clear.setText("添加");
                    Drawable drawable = getResources().getDrawable(com.belvovia.R.drawable.add_icon2);
                    clear.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
                }
                adapter.notifyDataSetChanged();

            }
                               });
        listView.setRefreshTime();
        // Pull-to-refresh is off; the list reloads only on the initial request and on
        // CustomerGroupEvent. The image and text are what the list shows when it has no rows.
        listView.setPullRefreshEnable(false);
        listView.setImageView(R.drawable.qs_kehu_icon);
        listView.setViewContent(R.id.no_data, "你还没有添加客户呢");
        map.put("groupId", groupId);
        dao.postObj("/rs/customer/customerGroupInfo", map);

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clear.getText().toString().equals("删除")) {
                    // Joins adapter.selectIds with commas and no trailing comma, so ["12","15"]
                    // becomes "12,15". An empty selection gives an empty string and nothing is
                    // posted.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i< adapter.selectIds.size(); i++)
                    {
                        if (i == adapter.selectIds.size() - 1) {
                            stringBuilder.append(adapter.selectIds.get(i));
                        } else {
                            stringBuilder.append(adapter.selectIds.get(i));
                            stringBuilder.append(",");
                        }
                    }

                    if (stringBuilder.toString().length() > 0) {
                        map.clear();
                        map.put("groupId", groupId);
                        map.put("customerIds", stringBuilder.toString());
                        dao.postObj("/rs/customer/deleteCustomer", map);
                    }
                } else {
                    // Outside edit mode, clear opens the add-customer search for this group with
                    // request code 500.
                    Intent intent = new Intent(CustomerListActivity.this, SearchAddCustomerListActivity.class);
                    intent.putExtra("groupId", groupId);
                    startActivityForResult(intent, 500);
                }


            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerGroupEvent event) {
        // The group info reply appends with addAll, so the list must be emptied before reloading;
        // otherwise every row would appear twice.
        customerList.clear();
        adapter.notifyDataSetChanged();
        map.clear();
        map.put("groupId", groupId);
        dao.postObj("/rs/customer/customerGroupInfo", map);

    }
    List<MyCustomerAdapter.Customer.DataBean> customerList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dao.removeResponseListener(this);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Stops the list's refresh indicator on every reply, whatever its path.
        listView.stopRefresh();
        if (url.endsWith("/rs/customer/deleteCustomer")) {
            // Instead of reloading directly, it posts an event, so this screen and
            // CustomerGroupListActivity both refresh.
            EventBus.getDefault().post(CustomerGroupEvent.getInstance(""));
        } else if (url.endsWith("/rs/customer/customerGroupInfo")) {

            // Appends the reply's customers, and sets the total from paginated.totalRow; for
            // example, a totalRow of 8 shows "共8位客户".
            MyCustomerAdapter.Customer customerList1 = new Gson().fromJson(jo.toString(), MyCustomerAdapter.Customer.class);
            customerList.addAll(customerList1.getData());
            total.setText("共" + customerList1.getPaginated().totalRow + "位客户");

            // The adapter is built once with the Url, row layout and list; each later reply passes
            // the same list to it again and reattaches it to the list view.
            if (adapter == null) {
                adapter = new MyCustomerAdapter(this);
                adapter.setUrl(Url);
                adapter.setLayout(R.layout.my_customer_all_customer_listview_item);
                adapter.setCustomerList(customerList);
                listView.setAdapter(adapter);
            } else {
                adapter.setCustomerList(customerList);
                listView.setAdapter(adapter);
            }

        }
    }
}
