/*
 * Shows one customer's follow-up details, picked by the "id" intent extra: a header with name,
 * gender, phone, area, intent and label, and a timeline of log entries under it. Every server call
 * goes through one CustomerDAO, and its responses come back to OnMessageResponse, which dispatches
 * on the URL suffix. A customer-info response repaints the screen via setview, saving a log or
 * setting a label triggers a new info fetch, and closing the customer returns result 100 with a
 * "delete" extra. The screen reads customerDAO.customerService, so it can only be drawn after an
 * info request has filled that field.
 */
package com.belvovia.activity.customerservice;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Logs;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFollowActivity extends BaseActivity implements BusinessResponse {
    private ListView list;
    private View headview;
    private CustomerDAO customerDAO;
    /**
     * The first six are header fields filled by setview; log and customertag are clickable
     * controls that open the add-log dialog and the label picker.
     */
    private TextView name, gender, id_tel, id_menber_message, id_sn, id_tag, log, title, top_right_txt, customertag;
    private LinearLayout top_right_btn;
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_main);
        // The DAO is created once and this activity registers as its listener, so every request
        // made below reports back through OnMessageResponse.
        if (customerDAO == null) {
            customerDAO = new CustomerDAO(this);
            customerDAO.addResponseListener(this);
        }
        view = findViewById(R.id.view);
        view.setVisibility(View.VISIBLE);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerFollowActivity.this.finish();

            }
        });
        log = (TextView) findViewById(R.id.log);
        log.setVisibility(View.VISIBLE);
        customertag = (TextView) findViewById(R.id.customertag);
        customertag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatdialog();
            }
        });
        customertag.setVisibility(View.VISIBLE);
        log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLog();

            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("跟进详情");
        top_right_btn = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_btn.setVisibility(View.VISIBLE);
        top_right_txt = (TextView) findViewById(R.id.top_right_text);
        top_right_txt.setText("关闭客户");
        top_right_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                Resources res = getResources();
                final MyDialog dialog = new MyDialog(CustomerFollowActivity.this, "提示", "是否关闭客户");
                dialog.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
                dialog.positive.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // The close request's reply is handled by the customerClosed branch of
                        // OnMessageResponse, which ends the screen.
                        customerDAO.closecustomer(getIntent().getStringExtra("id"));
                        dialog.dismiss();
                    }
                });
                dialog.negative.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The header is inflated without a parent and added to the ListView before any adapter is
        // set, so it scrolls together with the log rows that setview attaches later.
        headview = LayoutInflater.from(this).inflate(R.layout.customerfollowactivity, null);
        list = (ListView) findViewById(R.id.list_list);
        list.addHeaderView(headview);
        id_tag = (TextView) headview.findViewById(R.id.id_tag);
        name = (TextView) headview.findViewById(R.id.id_name);
        gender = (TextView) headview.findViewById(R.id.id_gender);
        id_tel = (TextView) headview.findViewById(R.id.id_tel);
        id_menber_message = (TextView) headview.findViewById(R.id.id_menber_message);
        id_sn = (TextView) headview.findViewById(R.id.id_sn);
        // First info fetch; onResume, which runs right after onCreate, sends another one.
        customerDAO.getCustomerInfo(getIntent().getStringExtra("id"));

    }


    /**
     * Builds a dialog with a text field and a remaining-character counter; confirming sends the
     * log and closes the dialog, and cancelling only closes it.
     */
    private void addLog() {
        final MyViewDialog viewDialog = new MyViewDialog(this);
        View view = LayoutInflater.from(CustomerFollowActivity.this).inflate(R.layout.log_view, null);
        final EditText editText = (EditText) view.findViewById(R.id.log);
        final TextView number = (TextView) view.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText, number));
        number.setHint("还可输入100字");
        viewDialog.setView(view);
        viewDialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input counts as empty and shows the "fill in a
                // log" toast instead of sending.
                String s = editText.getText().toString().trim();

                try {
                    if (s == null || "".equals(s)) {
                        Util.showToastView(CustomerFollowActivity.this, "请填写日志");
                    } else {
                        customerDAO.addlog(getIntent().getStringExtra("id"), s);

                        viewDialog.dismiss();
                        // Calling onResume here reruns its info fetch; the saveFollowLogs reply
                        // triggers yet another fetch, so the list can refresh twice.
                        onResume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewDialog.negative.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    /**
     * The checks are separate ifs, not else-ifs, so each URL suffix is tested on its own; an empty
     * URL finishes the screen with result 1000.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if ("".equals(url)) {
            finish();
            setResult(1000);
        }
        // Result 100 with the "delete" extra tells the calling screen that this customer was
        // closed.
        if (url.endsWith("/rs/memberRecommond/customerClosed.jhtml")) {
            Intent intent = new Intent();
            intent.putExtra("delete", "delete");
            setResult(100, intent);
            finish();
        }
        // Only this branch repaints; the two branches below just request fresh info and wait for
        // this one to fire.
        if (url.endsWith("/rs/memberRecommond/viewCustomer.jhtml")) {
            setview();
        }
        if (url.endsWith("/rs/memberRecommond/saveFollowLogs.jhtml")) {
            if (customerDAO != null) {
                customerDAO.getCustomerInfo(getIntent().getStringExtra("id"));
            }
        }

        if (url.endsWith("/rs/memberRecommond/customerLabel.jhtml")) {
            // Sets the shared static flag in Util before refetching, so the new label shows here.
            Util.refsh = true;
            if (customerDAO != null) {
                customerDAO.getCustomerInfo(getIntent().getStringExtra("id"));
            }
        }
    }

    /**
     * Copies the fetched customer into the header and rebuilds the log adapter; it does nothing if
     * no customer has been loaded yet.
     */
    private void setview() {

        if (customerDAO.customerService == null) {
            return;
        }
        name.setText(customerDAO.customerService.name);
        gender.setText(customerDAO.customerService.sex);
        id_tel.setText(customerDAO.customerService.phone);
        // A literal "null" string, a real null and an empty string are all treated as missing and
        // shown as the "none yet" placeholder; the same rule applies to intent and label below.
        if (customerDAO.customerService.area == null || "null".equals(customerDAO.customerService.area) || "".equals(customerDAO.customerService.area)) {
            id_menber_message.setText("暂无");
        } else {
            id_menber_message.setText(customerDAO.customerService.area);
        }

        if (customerDAO.customerService.intent == null || "null".equals(customerDAO.customerService.intent) || "".equals(customerDAO.customerService.intent)) {
            id_sn.setText("暂无");
        } else {
            id_sn.setText(customerDAO.customerService.intent);
        }

        if (customerDAO.customerService.label == null || "null".equals(customerDAO.customerService.label) || "".equals(customerDAO.customerService.label)) {
            id_tag.setText("暂无");
        } else {
            id_tag.setText(customerDAO.customerService.label);
        }

        // With no log list, the adapter is cleared so no stale entries stay after a refresh.
        if (customerDAO.customerService.lists == null) {
            list.setAdapter(null);
            return;
        }
        // A new adapter is built on every repaint, directly over the DAO's list, and the convert
        // code reads that same list for its size.
        final CommonAdapter<Logs> commonAdapter = new CommonAdapter<Logs>(CustomerFollowActivity.this, customerDAO.customerService.lists, R.layout.linkage_details_list_item) {

            @Override
            public void convert(ViewHolder viewHolder, Logs arg1) {

                viewHolder.setText(R.id.id_state, arg1.content);

                viewHolder.setText(R.id.id_time, arg1.date);
                // The newest entry (position 0) is highlighted in blue; older ones are gray
                if (viewHolder.getPosition() != 0) {
                    viewHolder.setVisibility(R.id.id_top_line, View.VISIBLE);
                    viewHolder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
                    viewHolder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                    viewHolder.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
                    viewHolder.setTextColor(R.id.id_state, 0xffdcdcdc);
                    viewHolder.setTextColor(R.id.id_time, 0xffdcdcdc);
                    // The last row hides its bottom connector so the timeline ends at its dot;
                    // with three entries, position 2 hides it and position 1 keeps it.
                    if (customerDAO.customerService.lists.size() - 1 == viewHolder.getPosition()) {
                        viewHolder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                    } else {
                        viewHolder.setVisibility(R.id.id_buttom_line, View.VISIBLE);
                    }

                } else {
                    // The first row hides its top connector, so the timeline starts at its dot.
                    viewHolder.setVisibility(R.id.id_top_line, View.INVISIBLE);
                    viewHolder.setBackgroundResource(R.id.id_top_line, R.color.referral_blue);
                    viewHolder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                    viewHolder.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg);
                    viewHolder.setTextColor(R.id.id_state, 0xff17b6cc);
                    viewHolder.setTextColor(R.id.id_time, 0xff17b6cc);
                    // A single entry is both first and last, so it also hides its bottom connector
                    // and shows a lone dot.
                    if (customerDAO.customerService.lists.size() == 1) {
                        viewHolder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                    } else {
                        viewHolder.setVisibility(R.id.id_buttom_line, View.VISIBLE);
                    }
                }
            }
        };
        list.setAdapter(commonAdapter);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Refetches on every return to the screen, so changes made elsewhere show up; the reply
        // repaints through setview.
        if (customerDAO != null) {
            customerDAO.getCustomerInfo(getIntent().getStringExtra("id"));
        }
    }

    private void creatdialog() {
        // The order of these four labels matters: onOptionPicked maps the picked index to a tag
        // code by position.
        String tips[] = {"成交", "潜在", "意向", "无效"};
        OptionPicker picker = new OptionPicker(CustomerFollowActivity.this, tips);
        picker.setAnimationStyle(R.style.AnimationPicker);
        picker.setSelectedIndex(-1);
        picker.setTextSize(12);
        picker.setTitleText("设置客户标签");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
        picker.setLineColor(getResources().getColor(R.color.select_line_color));
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                String tag = "";
                // Index 0 gives "deal", 1 "maybe" and 2 "intent"; any other index falls through to
                // "unable".
                if (index == 0) {
                    tag = "deal";
                } else if (index == 1) {
                    tag = "maybe";
                } else if (index == 2) {
                    tag = "intent";
                } else {
                    tag = "unable";
                }
                // The reply comes back to the customerLabel branch of OnMessageResponse, which
                // refetches the customer so the header shows the new label.
                customerDAO.setTag(0, getIntent().getStringExtra("id"), tag);
            }
        });
        picker.show();
    }

    // Shows the remaining character count and rejects emoji input
    class MyTextWatcher implements TextWatcher {
        private EditText meditText;
        private TextView mtextView;
        private String inputBeforeText;
        /**
         * Used only to compute the counter hint; this watcher never trims text that goes past it.
         */
        final int maxLength = 100;

        public MyTextWatcher(EditText mEditText, TextView mtextView) {
            super();
            this.meditText = mEditText;
            this.mtextView = mtextView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Saves the text before each edit so an edit that adds an emoji can be rolled back to
            // it.
            inputBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The hint is the limit minus the current length; 30 characters typed shows 70 left.
            // It would go negative if the field accepts more than 100.
            mtextView.setHint("还可输入" + (maxLength - s.toString().length())
                    + "字");
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText runs this watcher again with the restored text, which has no emoji, so
                // the rollback happens once and the counter is recomputed; the cursor is then
                // moved to the end.
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
