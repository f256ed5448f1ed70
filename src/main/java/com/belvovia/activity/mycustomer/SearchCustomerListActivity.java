/*
 * Search screen that shows how many customers, schedule items, follow-up entries and remarks match
 * a keyword. Submitting the IME search action posts the keyword to the customer search endpoint.
 * The reply fills four counts and their labels and hides the covering view. Tapping a row opens
 * MyCustomerOnlyListActivity with that row's title and the last submitted keyword. If the row's
 * count is still zero, a "no data" toast is shown instead.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.belvovia.R;
import com.belvovia.dao.MyCustomerDAO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCustomerListActivity extends BaseActivity {

    MyCustomerDAO dao;
    /**
     * Request parameters, cleared before each search so only the current keyword is sent.
     */
    Map<Object, Object> map = new HashMap<>();

    ImageView cancel;
    TextView renshu1;
    TextView name1;
    RelativeLayout lay1;
    TextView renshu2;
    TextView name2;
    RelativeLayout lay2;
    TextView renshu3;
    TextView name3;
    RelativeLayout lay3;
    TextView renshu4;
    TextView name4;
    RelativeLayout lay4;
    RelativeLayout layTop;
    View beijing;
    EditText search;
    TextView quxiao;

    /**
     * The last submitted keyword, not the live box text. Editing the box after a search does not
     * change what the rows pass on.
     */
    private String keyword = "";

    /**
     * These stay zero until a response arrives, so before any search every row shows the "no data"
     * toast.
     */
    long customerCount, todoCount, customerMyFollowCount, customerRemarkCount;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_search_customer_list);
        unbinder = ButterKnife.bind(this);
        setStatusBar(R.color.white);

        dao = new MyCustomerDAO(this);
        dao.addResponseListener(this);

        // Row 1 counts customers, 2 schedule items, 3 follow-up entries and 4 remarks; the clicks
        // and response below keep this order.
        name1.setText("客户");
        name2.setText("日程");
        name3.setText("动态");
        name4.setText("备注");

        lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero count blocks opening the list. Otherwise the list screen gets a title
                // matching the row and the stored keyword.
                if (customerCount == 0) {
                    Toast.makeText(SearchCustomerListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(SearchCustomerListActivity.this, MyCustomerOnlyListActivity.class);
                    intent.putExtra("title", "客户列表");
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
            }
        });

        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (todoCount == 0) {
                    Toast.makeText(SearchCustomerListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(SearchCustomerListActivity.this, MyCustomerOnlyListActivity.class);
                    intent.putExtra("title", "日程列表");
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
            }
        });

        lay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gated on customerMyFollowCount, the follow-up count shown in row 3.
                if (customerMyFollowCount == 0) {
                    Toast.makeText(SearchCustomerListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(SearchCustomerListActivity.this, MyCustomerOnlyListActivity.class);
                    intent.putExtra("title", "动态列表");
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
            }
        });

        lay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gated on customerRemarkCount, the remark count shown in row 4.
                if (customerRemarkCount == 0) {
                    Toast.makeText(SearchCustomerListActivity.this, "暂无数据", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(SearchCustomerListActivity.this, MyCustomerOnlyListActivity.class);
                    intent.putExtra("title", "备注列表");
                    intent.putExtra("keyword", keyword);
                    startActivity(intent);
                }
            }
        });

        //回车监听
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) (search.getContext()).getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

                    // Stored before posting, so the rows reuse exactly the keyword that produced
                    // the counts.
                    keyword = search.getText().toString();

                    map.clear();
                    map.put("keyword", search.getText().toString());
                    dao.postObj("/rs/customer/customerSearch", map);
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
                // Shows the clear icon only while the box is not empty.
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

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The URL is not checked, so any DAO reply is handled here. A reply without a "data"
        // object leaves the counts and labels unchanged.
        JSONObject jsonObject = jo.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        // optLong returns 0 for a missing or non-numeric field, which then blocks that row's
        // click.
        customerCount = jsonObject.optLong("customerCount");
        todoCount = jsonObject.optLong("todoCount");
        customerMyFollowCount = jsonObject.optLong("customerMyFollowCount");
        customerRemarkCount = jsonObject.optLong("customerRemarkCount");

        // Appends the unit to each count. For example, 12 customers shows as "12人" and 3 remarks
        // as "3条".
        renshu1.setText(customerCount + "人");
        renshu2.setText(todoCount + "条");
        renshu3.setText(customerMyFollowCount + "条");
        renshu4.setText(customerRemarkCount + "条");

        // Hidden only after a reply with data, so the covering view stays until the first
        // successful search.
        beijing.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops DAO callbacks to this destroyed activity, then clears the bound views.
        dao.removeResponseListener(this);
        unbinder.unbind();
    }
}
