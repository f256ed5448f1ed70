/*
 * Edit screen for an existing customer that reuses the inherited new-customer form. onCreate reads
 * the "customer_id" extra and asks the DAO for that record; when the "/rs/customer/view" response
 * arrives, OnMessageResponse fills the form through setCustomerInfo. onFinishClick checks the
 * phone, then the name, and sends an update carrying the same id. The "/rs/customer/update"
 * response refreshes the customer list and closes the screen.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.Gravity;

import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.support.customer.CustomerListFragment;
import com.belvovia.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerEditActivity extends CustomerNewActivity {
    private String customerId;
    private Boolean isphone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(resource.getString(R.string.customer_edit_title));
        customerId = getIntent().getStringExtra("customer_id");
        // Reuses a DAO that already exists; otherwise creates one and registers this activity so
        // the view and update responses reach OnMessageResponse.
        if (customerDao == null) {
            customerDao = new CustomerDAO(this);
            customerDao.addResponseListener(this);
        }
        // The form is filled later, when the view response for this id comes back, not here.
        customerDao.getCustomerById(customerId);
    }

    @Override
    public void onFinishClick() {
        String customerName = name.getText().toString();
        String customerPhone = number(phone.getText().toString());
        String customerIntent = intent.getText().toString();
        String customerBudget = budget.getText().toString();
        String customerRemark = remark.getText().toString();
        String msg = resource.getString(R.string.customer_name_valid);
        number(resource.getString(R.string.customer_phone_valid));
        isphone = Util.isMobileNO(customerPhone);
        // The phone check runs before the name check, so an invalid phone stops the save even when
        // the name is also empty.
        if (!isphone) {
            Util.showToastView(this, R.string.phonefalse);
            return;
        }
        // An empty name shows a centered toast and puts focus on the name field; nothing is sent.
        if ("".equals(customerName)) {
            ToastView toast = new ToastView(this, msg);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            name.requestFocus();
        } else {
            if (customerDao == null) {
                customerDao = new CustomerDAO(this);
                customerDao.addResponseListener(this);
            }
            // The customer keeps the id from the intent so the update targets the record that was
            // loaded. Running number again on a value that is already normalized leaves it
            // unchanged.
            Customer customer = new Customer();
            customer.id = customerId;
            customer.user_name = customerName;
            customer.user_phone = number(customerPhone);
            customer.user_intent = customerIntent;
            customer.user_budget = customerBudget;
            customer.user_remark = customerRemark;
            customer.user_sex = getSex();
            customerDao.updateCustomer(customer);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A view response fills the form. An update response refreshes the shared customer list
        // where it is shown, clears its search box and closes this screen.
        if (url.endsWith("/rs/customer/view")) {
            setCustomerInfo();
        } else if (url.endsWith("/rs/customer/update")) {
            if (CustomerListFragment.getInstance().isAdded()) {
                CustomerListFragment.getInstance().findList();
                CustomerListFragment.getInstance().searchInputEditText.setText("");
            }
            finish();
        }
    }

    private void setCustomerInfo() {
        name.setText(customerDao.customerDetail.user_name);
        String phoneText = customerDao.customerDetail.user_phone;
        if (!TextUtil.isEmpty(phoneText)) {
            phone.setText(number(phoneText));
        }
        String intentText = customerDao.customerDetail.user_intent;
        // Besides empty text, the literal string "null" is skipped, so such a value never shows up
        // in the form.
        if (!TextUtil.isEmpty(intentText) && !"null".equals(intentText) && (intentText != null)) {
            intent.setText(intentText);
        }
        String budgetText = customerDao.customerDetail.user_budget;
        if (!TextUtil.isEmpty(budgetText) && !"null".equals(budgetText) && (budgetText != null)) {
            budget.setText(budgetText);
        }
        String remarkText = customerDao.customerDetail.user_remark;
        if (!TextUtil.isEmpty(remarkText) && !"null".equals(remarkText) && (remarkText != null)) {
            remark.setText(remarkText);
        }
        // Any value other than male, including a missing one, selects the female option. The check
        // mark and the checked flag are set together for each button.
        if (customerDao.customerDetail.user_sex == Customer.Gender.male) {
        	//选择男士
            btnGirls.setChecked(false);
            wumanm.setImageResource(R.drawable.weixuan);//设置未被选中时背景
            manm.setImageResource(R.drawable.check_gou);//设置选中时背景
            btnBoy.setChecked(true);
        } else {
        	//选择女士
            manm.setImageResource(R.drawable.weixuan);
            wumanm.setImageResource(R.drawable.check_gou);
            btnGirls.setChecked(true);
            btnBoy.setChecked(false);
        }
    }

    /**
     * Keeps only the digits by splitting on each non-digit and joining the pieces; if more than 11
     * digits remain, the last 11 are kept. For example, "+86 138-0013-8000" gives 13 digits,
     * "8613800138000", which is cut to "13800138000". str must not be null.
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
