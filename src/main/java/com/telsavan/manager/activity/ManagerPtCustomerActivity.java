/*
 * Shows one customer's detail record as a header above a pull-to-refresh list of that customer's
 * log entries, and lets the user add a new log entry. onCreate builds the views, registers the
 * activity as the DAO's response listener and requests the detail for the "id" extra. When the
 * detail URL answers, OnMessageResponse stops the refresh animation and calls setdata, which
 * copies dao.managerCustomer into the header and rebuilds the log adapter. Pull-to-refresh and
 * onActivityResult send the same request again. onResume shows or hides the log button from a flag
 * on the static ManagerUserDAO.user.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Logs;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户的详情
 */
public class ManagerPtCustomerActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    /**
     * Header views filled by setdata; several names differ from what they show: adminNmae gets
     * recommondTime, customerIntent gets assignedName and customerBuyMax gets assignedTime.
     */
    private TextView customerName,customerSex,customerTel,houseName,adminNmae,customerIntent,customerBuyMax;
    /**
     * customerEmailNum is filled with the label field and isdeal with the intent field.
     */
    private TextView customerEmail,customerEmailNum,customerAddress,customerMark,isdeal;
    private ImageView back;
    private TextView title;
    private ManagerBaoBeiDAO dao;
    private LinearLayout toprightbtn;
    private TextView text;
    private View view;
    private TextView log;
    private View headview;
    private TextView lookmore;
    private LinearLayout noUseInfo;
    private XListView list_list;
    private View line;
    private CommonAdapter adapter;
    /**
     * Taken from the "id" extra once in findview and reused by every detail reload and by addlog.
     */
    private String customerId;
    /**
     * Whether the extra info block is expanded; it starts false, so the first tap on lookmore
     * expands it.
     */
    private boolean look;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuaixnlist);
        findview();
    }

    private void findview() {
        // Inflated without a parent because it becomes the list header below, so its child views
        // must be looked up through headview rather than the activity.
        this.headview = LayoutInflater.from(this).inflate(R.layout.pingtaicustomerdetailactivity, null);
        toprightbtn = ((LinearLayout) findViewById(R.id.top_right_button));
        toprightbtn.setVisibility(View.GONE);
        view=findViewById(R.id.view);
        view.setVisibility(View.VISIBLE);
        back=((ImageView) findViewById(R.id.top_view_back));
        title=((TextView) findViewById(R.id.top_view_text));
        title.setText("客户详情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        list_list=(XListView) findViewById(R.id.list_list);
        list_list.setRefreshTime();
        // Pull-up loading stays off because the whole log list arrives with each detail response;
        // only pull-down refresh is used.
        list_list.setPullLoadEnable(false);
        list_list.setPullRefreshEnable(true);
        // The id 0 is handed back to onRefresh/onLoadMore, which ignore it.
        list_list.setXListViewListener(this, 0);
        log=((TextView) findViewById(R.id.log));
        log.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addLog();
            }
        });

        customerName=(TextView) headview.findViewById(R.id.customerName);
        customerSex=(TextView) headview.findViewById(R.id.customerSex);
        customerTel=(TextView) headview.findViewById(R.id.customerTel);
        houseName=(TextView) headview.findViewById(R.id.houseName);

        adminNmae=(TextView) headview.findViewById(R.id.businessName);
        customerIntent=(TextView) headview.findViewById(R.id.buyIntent);
        customerBuyMax=(TextView) headview.findViewById(R.id.buyMax);
        customerEmail=(TextView) headview.findViewById(R.id.customerEmail);

        customerEmailNum=(TextView) headview.findViewById(R.id.customerEmailNum);
        customerAddress=(TextView) headview.findViewById(R.id.customerAddress);
        isdeal=(TextView) headview.findViewById(R.id.isdeal);
        customerMark=(TextView) headview.findViewById(R.id.customerMark);
        lookmore=(TextView) headview.findViewById(R.id.lookmore);
        noUseInfo=(LinearLayout) headview.findViewById(R.id.noUseInfo);
        line=headview.findViewById(R.id.line);

        lookmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each tap flips look and the visibility of line and noUseInfo together, and swaps
                // the link text between its expand and collapse labels.
                if(look){
                    line.setVisibility(View.GONE);
                    noUseInfo.setVisibility(View.GONE);
                    look=false;
                    lookmore.setText("查看更多");
                }else{
                    line.setVisibility(View.VISIBLE);
                    noUseInfo.setVisibility(View.VISIBLE);
                    look=true;
                    lookmore.setText("收起信息");
                }
            }
        });

        // The header is attached before any adapter; setAdapter(null) then shows just the header
        // until the detail response arrives.
        list_list.addHeaderView(headview);
        list_list.setAdapter(null);

        dao=new ManagerBaoBeiDAO(this);
        // The listener is registered before the request so the response reaches OnMessageResponse.
        dao.addResponseListener(this);
        customerId = getIntent().getStringExtra("id");
        dao.getManagerCustomerdetai(customerId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no logged-in user object the log button keeps whatever visibility it already had.
        if (ManagerUserDAO.user != null) {
            if (!ManagerUserDAO.user.isDynatown) {//未开通
                if(log!=null){
                    log.setVisibility(View.GONE);
                }
            }else{
                if(log!=null){
                    log.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the customer-detail URL is handled; responses for any other URL reported to this
        // listener are ignored.
        if(url.endsWith("/rs/manager/platformRecommond/viewCustomer.jhtml")){//获得详情
            list_list.stopRefresh();
            list_list.setRefreshTime();
            setdata();
        }
    }

    private void setdata() {
        // If the DAO holds no customer, the header keeps its previous text and the list is left
        // unchanged.
        if(dao.managerCustomer!=null){
            customerName.setText(dao.managerCustomer.name);
            customerSex.setText(dao.managerCustomer.sex);
            customerTel.setText(dao.managerCustomer.mobile);

            houseName.setText(dao.managerCustomer.area);
            adminNmae.setText(dao.managerCustomer.recommondTime);
            //员工姓名
            if(!"null".equals(dao.managerCustomer.assignedName)){
                customerIntent.setText(dao.managerCustomer.assignedName);
            }else{
                customerIntent.setText("暂无");
            }

            //分配时间
            if(!"null".equals(dao.managerCustomer.assignedTime)){
                customerBuyMax.setText(dao.managerCustomer.assignedTime);
            }else{
                customerBuyMax.setText("暂无");
            }

            if(!"null".equals(dao.managerCustomer.email)){
                customerEmail.setText(dao.managerCustomer.email);
            }else{
                customerEmail.setText("暂无");
            }

            if(!"null".equals(dao.managerCustomer.label)){
                customerEmailNum.setText(dao.managerCustomer.label);
            }else{
                customerEmailNum.setText("暂无");
            }

            if(!"null".equals(dao.managerCustomer.address)){
                customerAddress.setText(dao.managerCustomer.address);
            }else{
                customerAddress.setText("暂无");
            }

            if(!"null".equals(dao.managerCustomer.intent)){
                isdeal.setText(dao.managerCustomer.intent);
            }else{
                isdeal.setText("暂无");
            }

            if(!"null".equals(dao.managerCustomer.remark)){
                customerMark.setText(dao.managerCustomer.remark);
            }else{
                customerMark.setText("暂无");
            }

            // With no log list the adapter is cleared, so only the header remains visible.
            if(dao.managerCustomer.lists==null){
                list_list.setAdapter(null);
                return;
            }
            // A new adapter is built on every detail response, so a refresh replaces all rows
            // instead of appending.
            adapter = new CommonAdapter<Logs>(this, dao.managerCustomer.lists, R.layout.linkage_details_list_item) {
                @Override
                public void convert(ViewHolder helper, final Logs item) {
                    helper.setText(R.id.id_state, item.content);
                    helper.setText(R.id.id_time, item.date);
                    // Row 0 is drawn as the current entry: its top connector is hidden and it uses
                    // the blue background and highlight text color. Other rows are gray, and the
                    // last row hides its bottom connector. With 3 entries, row 0 is highlighted,
                    // row 1 shows both connectors and row 2 shows only the top one.
                    if (helper.getPosition() != 0) {
                        helper.setVisibility(R.id.id_top_line, View.VISIBLE);
                        helper.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
                        helper.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                        helper.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
                        helper.setTextColor(R.id.id_state, 0xffdcdcdc);
                        helper.setTextColor(R.id.id_state, 0xffdcdcdc);
                        if (dao.managerCustomer.lists.size()-1 == helper.getPosition()) {
                            helper.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                        } else {
                            helper.setVisibility(R.id.id_buttom_line, View.VISIBLE);
                        }
                    } else {
                        helper.setVisibility(R.id.id_top_line, View.INVISIBLE);
                        helper.setBackgroundResource(R.id.id_top_line, R.color.referral_blue);
                        helper.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                        helper.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg);
                        helper.setTextColor(R.id.id_state, 0xff17b6cc);
                        helper.setTextColor(R.id.id_state, 0xff17b6cc);
                        if (dao.managerCustomer.lists.size() == 0) {
                            helper.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                        } else {
                            helper.setVisibility(R.id.id_buttom_line, View.VISIBLE);
                        }
                    }
                }
            };
            list_list.setAdapter(adapter);
        }
    }
    /**
     * Opens a dialog with a text box for a new log entry on this customer; the positive button
     * submits it and the negative button only closes the dialog.
     */
    private void addLog() {
        final MyViewDialog viewDialog = new MyViewDialog(this);//发送日志
        View view = LayoutInflater.from(this).inflate(R.layout.log_view, null);
        final EditText editText = (EditText) view.findViewById(R.id.log);
        final TextView numberTip = (TextView) view.findViewById(R.id.number_tip);
        // The watcher keeps the remaining-characters hint current and rejects emoji input.
        editText.addTextChangedListener(new MyTextWatcher(editText, numberTip));
        numberTip.setHint("还可输入100字");
        viewDialog.setView(view);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input that is only whitespace counts as empty and
                // triggers the reminder toast.
                String log = editText.getText().toString().trim();
                try{
                    if(log!=null&&!"".equals(log)){
                        dao.addlog(customerId,log);
                        viewDialog.dismiss();
                        // Calling onResume directly re-runs the log button visibility check; it
                        // does not reload the detail or its log list.
                        onResume();
                    }else{
                        Util.showToastView(ManagerPtCustomerActivity.this,"请填写日志");
                    }
                }catch (Exception e){
                    Log.e("ManangerCustomerDetailActivity","填写日志异常");
                }
            }
        });
        viewDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();//显示dialog
    }
    @Override
    public void onLoadMore(int id) {

    }
    @Override
    public void onRefresh(int id) {
        // Pull-down refresh repeats the detail request; OnMessageResponse ends the refresh
        // animation when it answers.
        dao.getManagerCustomerdetai(customerId);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request or result code, returning here reloads the detail; dao is null only
        // if findview has not run.
        if (dao != null) {
            dao.getManagerCustomerdetai(customerId);
        }
    }
    /**
     * Counts remaining characters into the hint view and reverts any edit that introduces emoji.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText meditText;
        private TextView mtextView;
        public MyTextWatcher(EditText editText, TextView textView) {
            meditText = editText;
            mtextView = textView;
        }
        /**
         * Used only to compute the hint; typing 30 characters shows 100 - 30 = 70 remaining.
         */
        final int maxLength = 100;// 最大输入长度
        private String inputBeforeText;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the text before each change, restored if the change adds emoji.
            inputBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int number = maxLength - s.toString().length();
            mtextView.setHint("还可输入" + number + "字");
            // Restoring the snapshot calls this watcher again; that snapshot passed this same
            // check when it was typed, so the nested call does not revert again. The cursor is
            // moved to the end because setText resets the selection.
            if (CommonUtils.containsEmoji(s.toString())){
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
