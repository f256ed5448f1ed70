/*
 * Contact picker that lists the device's phone contacts alphabetically and hands the chosen one to
 * the new-customer screen. onCreate registers with the DAO, wires the views, requests the phone
 * list and builds the list once right away. It builds the list again when a "/rs/customer/list"
 * response arrives. setCustomerAdapter gives each contact a pinyin initial sort key, sorts the
 * contacts and marks where each letter group ends. The search box, the clear and search buttons
 * and the side letter bar all act on that shared customerList through filterData or the adapter's
 * section lookup. Tapping a row opens CustomerNewActivity with the name and phone, then closes
 * this screen.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.adapter.CustomerAdapter;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.support.customer.ClearEditText;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.PinyinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.Customer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFromPhoneListActivity extends BaseActivity implements BusinessResponse {
    private Resources resource;
    private ImageView back;
    private TextView title;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    public CustomerAdapter adapter;
    private ClearEditText mClearEditText;
    private PinyinComparator pinyinComparator;
    public CustomerDAO customerDao;
    public List<Customer> customerList;
    public EditText searchInputEditText;
    public ImageView searchImageView, searchClearImageView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_chosen_list);
        if (customerDao == null) {
            customerDao = new CustomerDAO(this);
        }
        // Registered even when the DAO already existed; onDestroy removes this listener again.
        customerDao.addResponseListener(this);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("通讯录");
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        back.setVisibility(View.VISIBLE);
        // initViews has to run before setCustomerAdapter, which calls setAdapter on the list view
        // that initViews looks up.
        initViews();
        resource = getResources();
        pinyinComparator = new PinyinComparator();
        customerDao.findPhoneList(getApplicationContext());
        // Builds the list straight away from whatever customerList the DAO holds at this point.
        setCustomerAdapter();
    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialog = (TextView) findViewById(R.id.customer_dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                // Jumps to the first row whose section matches the touched letter; -1 means no
                // contact has that letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.customer_list);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row at list position p is read from adapter index p - 1; positions past the
                // end of the list are ignored.
                if (position > adapter.list.size()) {
                    return;
                }
                String customerName = ((Customer) adapter.getItem(position - 1)).user_name;
                String customerPhone = number(((Customer) adapter.getItem(position - 1)).user_phone);
                // The picked name and phone go to the new-customer screen. This picker then
                // finishes, so going back from that screen does not return here.
                Intent intent = new Intent(CustomerFromPhoneListActivity.this, CustomerNewActivity.class);
                intent.putExtra("customer_name", customerName);
                intent.putExtra("customer_phone", number(customerPhone));
                startActivity(intent);
                finish();
            }
        });
        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchClearImageView = (ImageView) findViewById(R.id.search_clear);
        searchImageView = (ImageView) findViewById(R.id.search);
        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 3) {// 点击软键盘上的搜索
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String condition = searchInputEditText.getText().toString();
                        // A blank or whitespace-only query clears the box and shows the full list
                        // again.
                        if (condition.trim().length() < 1) {
                            searchInputEditText.setText("");
                            filterData("");
                        } else {
                            filterData(condition);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }
        });
        searchClearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputIntent = searchInputEditText.getText().toString();
                if (inputIntent.length() > 0) {
                    searchInputEditText.setText("");
                }
                filterData("");
            }
        });
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String condition = searchInputEditText.getText().toString();
                if (condition.trim().length() < 1) {
                    searchInputEditText.setText("");
                    filterData("");
                } else {
                    filterData(condition);
                }
            }
        });
    }

    /**
     * Sets a sort key on each customer in place: the uppercase first letter of the name's pinyin
     * if it is A to Z, otherwise "#". A name whose pinyin starts with "zhang" gets "Z"; a name
     * starting with a digit gets "#". The returned list holds the same objects.
     */
    private List<Customer> filledData(final List<Customer> listData) {
        List<Customer> allCustomers = new ArrayList<Customer>();
        for (Customer c : listData) {
            String pinyin = Hanyu.getInstance().getStringPinYin(c.user_name);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                c.setSortKey(sortString.toUpperCase());
            } else {
                c.setSortKey("#");
            }
            allCustomers.add(c);
        }
        return allCustomers;
    }

    /**
     * An empty filter uses customerList itself, so the sort below reorders that shared list.
     * Otherwise a customer matches if the name contains the text or the name's pinyin starts with
     * it. That comparison is case-sensitive, so lowercase pinyin input is needed.
     */
    private void filterData(String filterStr) {
        List<Customer> filterDateList = new ArrayList<Customer>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = customerList;
        } else {
            filterDateList.clear();
            for (Customer customer : customerList) {
                String name = customer.user_name;
                if (name.indexOf(filterStr.toString()) != -1
                        || Hanyu.getInstance().getStringPinYin(name).startsWith(filterStr.toString())) {
                    filterDateList.add(customer);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only list responses rebuild the view; any other url is ignored.
        if (url.endsWith("/rs/customer/list")) {
            setCustomerAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the shown list from the DAO's current data. Sort keys are assigned first so the
     * pinyin comparator has something to order by. Then groupEnd is set on the last customer of
     * each run of equal keys. With keys A, A, B, the second A and the B are marked.
     */
    private void setCustomerAdapter() {
        List<Customer> allCustomers = filledData(customerDao.customerList);
        customerList = allCustomers;
        Collections.sort(customerList, pinyinComparator);
        Customer last = null;
        for (Customer c : customerList) {
            // 在最后添加上一个集合的结束字符
            if (last != null && !c.getSortKey().equals(last.getSortKey())) {
                last.groupEnd = true;
            }
            last = c;
        }

        // The loop only marks a group's end when a new key follows it, so the final group is
        // closed here. An empty list leaves last null and is skipped.
        if (last != null && !last.groupEnd) {
            // 设置最后一个
            last.groupEnd = true;
        }
        // The adapter is created once and afterwards only given the new list.
        if (adapter == null) {
            adapter = new CustomerAdapter(getApplication(), customerList);
        } else {
            adapter.updateListView(customerList);
        }
        sortListView.setAdapter(adapter);
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate so the DAO no longer reports responses to
        // this activity.
        if (customerDao != null) {
            customerDao.removeResponseListener(this);
        }
        setContentView(R.layout.view_null);
    }

    /**
     * Keeps only the digits and trims them to the last 11. For example, "+86 138 0013 8000"
     * becomes "13800138000". Because the result has no non-digits, applying it twice gives the
     * same value.
     */
    private static String number(String str) {
        String num = "";
        String[] first = str.split("[^\\d]");
        for (int i = 0; i < first.length; i++) {
            num += first[i];
        }
        if (num.length() > 11) {
            num = num.substring(num.length() - 11, num.length());
            return num;
        } else {
            return num;
        }
    }
}
