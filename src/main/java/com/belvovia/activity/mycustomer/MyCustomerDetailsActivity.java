package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Customer;
import com.belvovia.model.CustomerDetail;
import com.belvovia.utils.IntentUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户详情 of the customer pages: one customer loaded by the "id" extra from /rs/customer/view, the
 * customer-page twin of CustomerViewActivity. It shows the name, sex, phone (with call and
 * message), purchase intent, budget and remark, and the counts of viewings and deals; the rows
 * 报备记录, 带看记录 and 成交记录 open that customer's records, where a new report can be started. With
 * "read_only" 1 the edit button stays hidden; "iszhiyeguwen" 1 reads with the manager session and
 * leaves the record rows closed, as the older screen does. The record is read again on every
 * return to the screen, so an edit shows at once.
 */
public class MyCustomerDetailsActivity extends BaseActivity implements BusinessResponse {

    private CustomerDAO customerDao;
    private TextView title;
    private ImageView back;
    private LinearLayout edit;
    private TextView name;
    private TextView sex;
    private TextView mobile;
    private ImageView callPhone;
    private ImageView sendMsg;
    private TextView intent;
    private TextView budget;
    private TextView remark;
    private TextView daikan;
    private TextView chengjiao;
    private LinearLayout baobeiRecord;
    private LinearLayout daikanRecord;
    private LinearLayout chengjiaoRecord;

    private String customerId;
    private int readOnly;
    private int iszhiyeguwen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_details_activity);

        Intent extras = getIntent();
        customerId = extras.getStringExtra("id");
        readOnly = extras.getIntExtra("read_only", 0);
        iszhiyeguwen = extras.getIntExtra("iszhiyeguwen", 0);

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.customer_view_title);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit = (LinearLayout) findViewById(R.id.top_view_customer_edit_button);
        if (readOnly == 0) {
            edit.setVisibility(View.VISIBLE);
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any Type other than "Add" opens AddCustomerActivity's edit form for user_id.
                    Intent intent = new Intent(MyCustomerDetailsActivity.this, AddCustomerActivity.class);
                    intent.putExtra("Type", "Edit");
                    intent.putExtra("user_id", customerId);
                    startActivityForResult(intent, 1000);
                }
            });
        } else {
            edit.setVisibility(View.GONE);
        }

        name = (TextView) findViewById(R.id.customer_name);
        sex = (TextView) findViewById(R.id.sex);
        mobile = (TextView) findViewById(R.id.customer_mobile);
        callPhone = (ImageView) findViewById(R.id.customer_call_phone);
        sendMsg = (ImageView) findViewById(R.id.customer_send_msg);
        intent = (TextView) findViewById(R.id.customer_intent);
        budget = (TextView) findViewById(R.id.customer_budget);
        remark = (TextView) findViewById(R.id.customer_remark);
        daikan = (TextView) findViewById(R.id.customer_daikan);
        chengjiao = (TextView) findViewById(R.id.customer_chengjiao);
        baobeiRecord = (LinearLayout) findViewById(R.id.layout_baobei_record);
        daikanRecord = (LinearLayout) findViewById(R.id.layout_daikan_record);
        chengjiaoRecord = (LinearLayout) findViewById(R.id.layout_chengjiao_record);

        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerDao.customerDetail != null && !TextUtil.isEmpty(customerDao.customerDetail.user_phone)) {
                    IntentUtil.callPhoneNumber(customerDao.customerDetail.user_phone);
                }
            }
        });
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerDao.customerDetail != null && !TextUtil.isEmpty(customerDao.customerDetail.user_phone)) {
                    IntentUtil.sendSms(customerDao.customerDetail.user_phone);
                }
            }
        });
        if (iszhiyeguwen == 1) {
            baobeiRecord.setEnabled(false);
            daikanRecord.setEnabled(false);
            chengjiaoRecord.setEnabled(false);
        } else {
            addRecordListener(baobeiRecord, "报备记录");
            addRecordListener(daikanRecord, "带看记录");
            addRecordListener(chengjiaoRecord, "成交记录");
        }

        customerDao = new CustomerDAO(this);
        customerDao.addResponseListener(this);
        customerDao.setIszhiyeguwen(iszhiyeguwen);
    }

    /**
     * A record row opens MyCustomerDaiKanAndChengJiaoListActivity, which picks its list by the
     * title and takes the customer along for a new report.
     */
    private void addRecordListener(View row, final String recordTitle) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCustomerDetailsActivity.this, MyCustomerDaiKanAndChengJiaoListActivity.class);
                intent.putExtra("title", recordTitle);
                intent.putExtra("customerId", customerId);
                intent.putExtra("type", "1");
                intent.putExtra("customer", customerOf(customerDao.customerDetail));
                startActivity(intent);
            }
        });
    }

    /**
     * The plain customer fields of the record, without its attention list, as the next screens
     * take a Customer. Before the record arrives only the id is known.
     */
    private Customer customerOf(CustomerDetail detail) {
        Customer customer = new Customer();
        customer.id = customerId;
        if (detail != null) {
            customer.user_name = detail.user_name;
            customer.user_phone = detail.user_phone;
            customer.user_sex = detail.user_sex;
            customer.user_intent = detail.user_intent;
            customer.user_budget = detail.user_budget;
            customer.user_remark = detail.user_remark;
        }
        return customer;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/customer/view")) {
            setCustomerInfo();
        }
    }

    private void setCustomerInfo() {
        CustomerDetail detail = customerDao.customerDetail;
        if (detail == null) {
            return;
        }
        name.setText(detail.user_name);
        // Any value other than female shows "男士", as on the older screen.
        sex.setText(detail.user_sex == Customer.Gender.female ? "女士" : "男士");
        mobile.setText(detail.user_phone);
        intent.setText(orNone(detail.user_intent));
        budget.setText(orNone(detail.user_budget));
        remark.setText(orNone(detail.user_remark));
        daikan.setText(TextUtil.isEmpty(detail.daikan) || "null".equals(detail.daikan) ? "0" : detail.daikan);
        chengjiao.setText(TextUtil.isEmpty(detail.chengjiao) || "null".equals(detail.chengjiao) ? "0" : detail.chengjiao);
    }

    /**
     * An empty value, or the text "null", shows "暂无".
     */
    private String orNone(String value) {
        return TextUtil.isEmpty(value) || "null".equals(value) ? "暂无" : value;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every return, so the first start and a finished edit both show the record.
        if (!TextUtil.isEmpty(customerId)) {
            customerDao.getCustomerById(customerId);
        }
    }

    @Override
    public void onDestroy() {
        if (customerDao != null) {
            customerDao.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
