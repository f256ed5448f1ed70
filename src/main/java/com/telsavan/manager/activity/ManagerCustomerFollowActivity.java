/*
 * Shows one customer's follow-up record to a manager and lets them close the customer, add a
 * follow-up log or set a customer tag. Every request goes through a single CustomerDAO, keyed by
 * the "id" extra of the launching intent. Replies come back through OnMessageResponse, which is
 * dispatched on the URL suffix. Loading the info fills a header view and a timeline list through
 * setview, while saving a log or a tag triggers a fresh info request. Closing the customer ends
 * the screen with a result code.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Logs;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the DAO's BusinessResponse listener, so every server reply for this screen lands
 * in OnMessageResponse.
 */
public class ManagerCustomerFollowActivity extends BaseActivity implements BusinessResponse {
    private View view;
    private ListView list;
    private TextView title;
    private TextView top_right_txt;
    private View headview;
    private TextView id_tag;
    private TextView name;
    private TextView gender;
    private TextView id_tel;
    private TextView id_menber_message;
    private TextView id_sn;
    private Resources resource;
    private CustomerDAO customerDAO;
    private TextView customertag;
    private TextView log;
    private LinearLayout top_right_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_main);
        // On a fresh onCreate the field is still null, so one DAO is built and this activity is
        // attached as its listener before any request is sent.
        if (customerDAO == null) {
            customerDAO = new CustomerDAO(this);
            customerDAO.addResponseListener(this);
        }
        view = findViewById(R.id.view);
        view.setVisibility(View.VISIBLE);
        View back = findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        log = (TextView) findViewById(R.id.log);
        top_right_btn = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_btn.setVisibility(View.VISIBLE);
        top_right_txt = (TextView) findViewById(R.id.top_right_text);
        top_right_txt.setText("关闭客户");
        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The resources are fetched only when the button is tapped, just before the alert
                // icon is needed.
                resource = getResources();
                final MyDialog dialog = new MyDialog(ManagerCustomerFollowActivity.this, "提示", "是否关闭客户");
                dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));

                dialog.positive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each DAO call on this screen reads the same "id" extra from the
                        // launching intent, so every action targets the customer this screen was
                        // opened for.
                        String id = getIntent().getStringExtra("id");
                        // The dialog closes at once, and the outcome arrives later in the
                        // customerClosed branch of OnMessageResponse.
                        customerDAO.closecustomer(id);
                        dialog.dismiss();
                    }
                });

                dialog.negative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        customertag = (TextView) findViewById(R.id.customertag);
        customertag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatdialog();
            }
        });
        customertag.setVisibility(View.VISIBLE);
        log.setVisibility(View.VISIBLE);
        log.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addLog();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("跟进详情");
        // Inflated with no parent and added as the list header here, before setview sets any
        // adapter, so the customer fields scroll together with the log timeline.
        headview = LayoutInflater.from(ManagerCustomerFollowActivity.this).inflate(R.layout.customerfollowactivity, null);
        list = (ListView) findViewById(R.id.list_list);
        list.addHeaderView(headview);

        id_tag = (TextView) headview.findViewById(R.id.id_tag);
        name = (TextView) headview.findViewById(R.id.id_name);
        gender = (TextView) headview.findViewById(R.id.id_gender);
        id_tel = (TextView) headview.findViewById(R.id.id_tel);
        id_menber_message = (TextView) headview.findViewById(R.id.id_menber_message);
        id_sn = (TextView) headview.findViewById(R.id.id_sn);
        String id = getIntent().getStringExtra("id");
        // The first info request; its reply reaches setview through the viewCustomer branch of
        // OnMessageResponse.
        customerDAO.managergetCustomerInfo(id);
    }

    /**
     * Opens a dialog with a text box and a remaining-characters hint, and sends a non-empty
     * trimmed log for this customer.
     */
    private void addLog() {
        final MyViewDialog viewDialog = new MyViewDialog(ManagerCustomerFollowActivity.this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.log_view, null);
        final EditText editText = (EditText) view.findViewById(R.id.log);
        final TextView tip = (TextView) view.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText, tip));
        tip.setHint("还可输入100字");
        viewDialog.setView(view);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming means a log of only spaces counts as empty and gets the "please fill
                // in" toast instead of being sent.
                String log = editText.getText().toString().trim();
                try {
                    if (log == null || "".equals(log)) {
                        Util.showToastView(ManagerCustomerFollowActivity.this, "请填写日志");
                    } else {
                        String id = getIntent().getStringExtra("id");
                        customerDAO.manageraddlog(id, log);
                        viewDialog.dismiss();
                        // Calling onResume directly sends managergetCustomerInfo again so the list
                        // reloads. The saveFollowLogs reply also sends one.
                        onResume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewDialog.negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    /**
     * Each branch checks a different URL suffix, so at most one server branch runs for a given
     * reply. The empty URL is handled on its own.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if ("".equals(url)) {
            finish();
            setResult(1000);
        }
        // After the customer is closed, result code 100 with the "delete" extra goes back to the
        // caller before the screen finishes.
        if (url.endsWith("/rs/manager/serverRecommond/customerClosed.jhtml")) {
            Intent intent = new Intent();
            intent.putExtra("delete", "delete");
            setResult(100, intent);
            finish();
        }
        // The DAO has already stored the parsed reply in customerService, and setview reads it
        // from there.
        if (url.endsWith("/rs/manager/serverRecommond/viewCustomer.jhtml")) {
            setview();
        }
        if (url.endsWith("/rs/manager/serverRecommond/saveFollowLogs.jhtml")) {
            if (customerDAO != null) {
                String id = getIntent().getStringExtra("id");
                customerDAO.managergetCustomerInfo(id);
            }
        }
        // Sets the shared Util.refsh flag, then reloads the info so the new tag shows in the
        // header.
        if (url.endsWith("/rs/manager/serverRecommond/customerLabel.jhtml")) {
            Util.refsh = true;

            if (customerDAO != null) {
                String id = getIntent().getStringExtra("id");
                customerDAO.managergetCustomerInfo(id);
            }
        }
    }

    /**
     * Copies customerService into the header and builds the timeline adapter. If no info has been
     * loaded yet, nothing changes.
     */
    private void setview() {
        if (customerDAO.customerService == null)
            return;
        name.setText(customerDAO.customerService.name);
        gender.setText(customerDAO.customerService.sex);
        id_tel.setText(customerDAO.customerService.phone);
        // The literal string "null", null and the empty string all count as missing and show "暂无".
        // The intent and label fields below follow the same rule.
        if (customerDAO.customerService.area != null && !"null".equals(customerDAO.customerService.area)
                && !"".equals(customerDAO.customerService.area)) {
            id_menber_message.setText(customerDAO.customerService.area);
        } else {
            id_menber_message.setText("暂无");
        }
        if (customerDAO.customerService.intent != null && !"null".equals(customerDAO.customerService.intent)
                && !"".equals(customerDAO.customerService.intent)) {
            id_sn.setText(customerDAO.customerService.intent);
        } else {
            id_sn.setText("暂无");
        }
        if (customerDAO.customerService.label != null && !"null".equals(customerDAO.customerService.label)
                && !"".equals(customerDAO.customerService.label)) {
            id_tag.setText(customerDAO.customerService.label);
        } else {
            id_tag.setText("暂无");
        }
        if (customerDAO.customerService.lists != null) {
            // The adapter holds a reference to customerService.lists, and the row code reads the
            // size of that same list to spot the last row.
            CommonAdapter<Logs> adapter = new CommonAdapter<Logs>(this,
                    customerDAO.customerService.lists, R.layout.linkage_details_list_item) {
                @Override
                public void convert(ViewHolder holder, Logs item) {
                    holder.setText(R.id.id_state, item.content);
                    holder.setText(R.id.id_time, item.date);
                    // The first row is drawn blue with no top connector, and every later row is
                    // gray. For three logs, row 0 is blue with its bottom line shown, row 1 is
                    // gray with both lines, and row 2 is gray with its bottom line hidden, which
                    // closes the timeline.
                    if (holder.getPosition() != 0) {
                        holder.setVisibility(R.id.id_top_line, View.VISIBLE);
                        holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
                        holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                        holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
                        holder.setTextColor(R.id.id_state, 0xffDCDCDC);
                        holder.setTextColor(R.id.id_time, 0xffDCDCDC);
                        if (customerDAO.customerService.lists.size() - 1 == holder.getPosition()) {
                            holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                        } else {
                            holder.setVisibility(R.id.id_buttom_line, View.VISIBLE);
                        }
                    } else {
                        holder.setVisibility(R.id.id_top_line, View.INVISIBLE);
                        holder.setBackgroundResource(R.id.id_top_line, R.color.referral_blue);
                        holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                        holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg);
                        holder.setTextColor(R.id.id_state, 0xff17B6CC);
                        holder.setTextColor(R.id.id_time, 0xff17B6CC);
                        // With only one log, the first row is also the last row, so its bottom
                        // connector is hidden too.
                        if (customerDAO.customerService.lists.size() == 1) {
                            holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                        } else {
                            holder.setVisibility(R.id.id_buttom_line, View.VISIBLE);
                        }
                    }
                }
            };
            list.setAdapter(adapter);
        } else {
            // A null log list clears any adapter left over from an earlier load.
            list.setAdapter(null);
        }

    }

    /**
     * Sends a new info request each time the screen comes back to the front, so changes made
     * elsewhere show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (customerDAO != null) {
            String id = getIntent().getStringExtra("id");
            customerDAO.managergetCustomerInfo(id);
        }
        // The close button is shown again whenever ManagerUserDAO has a stored user.
        if (ManagerUserDAO.getUser(ManagerCustomerFollowActivity.this) != null) {
            top_right_btn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offers four fixed tag choices in a bottom picker and sends the chosen tag code for this
     * customer.
     */
    private void creatdialog() {

        final String[] items = new String[]{
                "成交",
                "潜在",
                "意向",
                "无效",
        };

        final OptionPicker picker = new OptionPicker(this, items);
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
                // The picker index is mapped to the code the server receives. For example, index 2
                // ("意向") sends "intent", and any index above 2 falls through to "unable".
                String b;
                if (index == 0) {
                    b = "deal";
                } else if (index == 1) {
                    b = "maybe";
                } else if (index == 2) {
                    b = "intent";
                } else
                    b = "unable";
                String id = getIntent().getStringExtra("id");
                customerDAO.setTag(2, id, b);
            }
        });
        picker.show();
    }

    /**
     * Keeps the remaining-character hint up to date and undoes any edit that would add an emoji.
     */
    class MyTextWatcher implements TextWatcher {
        /**
         * This value only feeds the counter text, and the watcher itself does not cut input at 100
         * characters.
         */
        final int maxLength = 100;
        private EditText meditText;
        private TextView mtextView;
        private String inputBeforeText;

        public MyTextWatcher(EditText editText, TextView textview) {
            this.meditText = editText;
            this.mtextView = textview;
        }

        //内容改变之前的回调
        // s 改变之前EditText的文本内容
        // start 字符开始改变的位置
        // count 将被替换的字符个数
        // after 将插入的字符个数
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // The text before each change is saved so that an edit with an emoji can be rolled
            // back to it.
            inputBeforeText = s.toString();
        }

        //内容改变中的回调
        //s 改变之后的EditText的文本内容
        //start 字符开始改变的位置
        //before 被替换的字符个数
        //count 新插入的字符个数
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // For example, 30 typed characters give 100 - 30 = 70, so the hint shows "还可输入70字".
            int number = maxLength - s.toString().length();
            mtextView.setHint("还可输入" + number + "字");
            //限制表情字符
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText fires this watcher again, but the restored text has no emoji, so the
                // second pass only updates the counter and stops there.
                meditText.setText(inputBeforeText);
                // Moves the cursor to the end of the restored text, because setText would
                // otherwise leave it at the start.
                meditText.setSelection(meditText.length());
            }
        }

        //内容改变后的回调
        @Override
        public void afterTextChanged(Editable editable) {

        }

    }
}
