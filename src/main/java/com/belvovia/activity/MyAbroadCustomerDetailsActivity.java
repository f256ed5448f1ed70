/*
 * Shows the details of one overseas-listing customer filing, identified by the "sn" intent extra,
 * and lets the user add log entries or end the service. The DAO is created in onResume, and every
 * resume asks it for the filing detail. All DAO replies come back through OnMessageResponse, which
 * tells them apart by URL suffix. A detail reply builds a fresh adapter from the filing the DAO
 * parsed and decides whether the end-service bar is shown. Adding a log and ending the service
 * both send DAO requests from dialogs. A log reply triggers a new detail request, so the screen
 * refreshes in place.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.AbroadCustomerDetailsAdapter;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外房源我的客户详情
 * */
public class MyAbroadCustomerDetailsActivity extends BaseActivity implements BusinessResponse {
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    public TextView leftBtn;
    public TextView rightBtn;
    public XListView listView;
    /**
     * Filing serial from the launching intent; every detail and log request uses it, and it is
     * also copied into the parsed filing on each detail reply.
     */
    public String sn;
    /**
     * Read from the intent with a default of 0 and sent only with the end-service request.
     */
    private long id;
    private AlertDialog dialog;
    public LinearLayout buttomLinearLayout;
    public LinearLayout buttom_linearLayout3;
    public AbroadLandDAO abroadLandDAO;
    public AbroadCustomerDetailsAdapter adapter;
    private AbroadLandMyCustomerFiling abroadLandMyCustomerFiling;
    public int type;
    private String status2;
    /**
     * Starts as the intent extra, but each successful detail reply overwrites it with the filing's
     * own type before the adapter and bottom bar use it.
     */
    private int status_type;

    /**
     * Only reads the extras and wires the views here; the first network request waits for
     * onResume, which runs right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_abroad_customer_details);
        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        id = intent.getLongExtra("id", 0);
        status_type = intent.getIntExtra("status_type", 0);
        initView();// 初始化界面View
        addListener();// 监听
    }


    /**
     * The DAO is built on the first resume only, so the response listener is registered once.
     * Every later resume, including the manual call from the log dialog, just requests the detail
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (abroadLandDAO == null) {
            abroadLandDAO = new AbroadLandDAO(this);
            abroadLandDAO.addResponseListener(this);
        }
        //客户报备信息详情
        abroadLandDAO.abroadCustomerFilingDetail(sn);
    }

    /**
     * The end-service bar only opens a confirmation dialog; nothing is sent until the user
     * confirms.
     */
    private void addListener() {
        topViewBackImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        //点击结束本次服务，弹出提示框
        buttom_linearLayout3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
    }

    /**
     * On confirm, sends endSure with the intent id and the sn stored on the DAO's last parsed
     * filing, then finishes at once without waiting for the reply. Cancel only closes the dialog.
     */
    public void dialog() {
        final MyDialog dialog = new MyDialog(this, "提示", "是否结束本次服务");
        dialog.positive.setText("确定");
        dialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                abroadLandDAO.endSure(id, abroadLandDAO.abroadLandMyCustomerFiling.getSn());
                finish();
            }
        });
        dialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 初始化界面View
     */
    private void initView() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        listView = (XListView) findViewById(R.id.abroad_list_view);
        buttomLinearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
        buttom_linearLayout3 = (LinearLayout) findViewById(R.id.buttom_linearLayout3);
        leftBtn = (TextView) findViewById(R.id.id_left_btn);
        rightBtn = (TextView) findViewById(R.id.id_right_btn);
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setVisibility(View.VISIBLE);
        topViewTextView.setText(R.string.abroad_customer_details_title);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
        // Pull-to-refresh repeats the detail request; load-more was disabled just above, so
        // onLoadMore never has work to do.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int index) {
                abroadLandDAO.abroadCustomerFilingDetail(sn);
            }

            @Override
            public void onLoadMore(int index) {

            }
        },0);

        // The list stays hidden until a detail reply carries a non-null filing, and the bottom bar
        // is shown from the start.
        listView.setVisibility(View.GONE);
        buttomLinearLayout.setVisibility(View.VISIBLE);

    }

    /**
     * One listener serves every DAO request, so the reply is routed by the request URL's suffix.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/abroad_customer_filing/abroadCustomerFilingDetail")) {
            // The refresh indicator is stopped before the null check, so it also ends when the DAO
            // parsed no filing.
            listView.stopRefresh();
            if (abroadLandDAO.abroadLandMyCustomerFiling != null) {
                abroadLandMyCustomerFiling = abroadLandDAO.abroadLandMyCustomerFiling;

                listView.setVisibility(View.VISIBLE);

                leftBtn.setVisibility(View.VISIBLE);
                leftBtn.setText("填写日志");
                leftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        addLog();
                    }
                });
                status2 = abroadLandDAO.abroadLandMyCustomerFiling.getStatus();

                status_type = abroadLandMyCustomerFiling.getType();
                // A new adapter is built on every detail reply, and its type is set before it is
                // attached so rows render for the current filing type.
                adapter = new AbroadCustomerDetailsAdapter(MyAbroadCustomerDetailsActivity.this);
                adapter.type = status_type;
                listView.setAdapter(adapter);

                // The end-service bar is shown only for the in-service status together with type
                // 0. For example, the same status with type 1 hides it, and so does any other
                // status with type 0.
                if (status2.equals("支持服务中") && status_type == 0) {
                    buttom_linearLayout3.setVisibility(View.VISIBLE);
                    buttomLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    buttom_linearLayout3.setVisibility(View.GONE);
                }
                // Stamps the activity's sn onto the filing so that dialog() can read it back. The
                // adapter is then given the filing and set again so the list rebinds with the
                // data.
                if (abroadLandDAO.abroadLandMyCustomerFiling != null) {
                    abroadLandDAO.abroadLandMyCustomerFiling.setSn(sn);
                    adapter.abroadLandMyCustomerFiling = abroadLandDAO.abroadLandMyCustomerFiling;
                    listView.setAdapter(adapter);
                }
            }
        } else if (url.endsWith("/rs/abroad_customer_filing/addLog")) {
            //填写日志之后，仍停留在此页面，直接刷新详情界面
            setResult(100);
            abroadLandDAO.abroadCustomerFilingDetail(sn);
        }
        // A separate if rather than else-if; it matches only the end-service URL, so the branches
        // above never overlap it.
        if(url.endsWith("/rs/abroad_customer_filing/endServiceAbroadCustomerFiling")){
            if (dialog != null) {
                dialog.dismiss();
            }
            Util.showToastView(this,"结束服务成功");
        }
    }

    /**
     * Opens an input dialog whose watcher tracks the remaining characters. Confirming with blank
     * (after trimming) text only shows a toast and keeps the dialog open. Otherwise the dialog
     * closes, the log is sent, and onResume is called to request the detail again.
     */
    private void addLog() {
        final MyViewDialog viewDialog = new MyViewDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.log_view, null);
        final EditText editText = (EditText) view.findViewById(R.id.log);
        final TextView numberTip = (TextView) view.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText, numberTip));
        numberTip.setHint("还可输入100字");
        viewDialog.setView(view);
        viewDialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String loag = editText.getText().toString().trim();
                try {
                    if(loag==null|| "".equals(loag)){
                        Util.showToastView(MyAbroadCustomerDetailsActivity.this,"请填写日志");
                    }else{
                        viewDialog.dismiss();
                        abroadLandDAO.addLog(sn,editText.getText().toString().trim());
                        onResume();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewDialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    /**
     * Keeps a snapshot of the text before each edit so an edit that adds an emoji can be rolled
     * back.
     */
    class MyTextWatcher implements TextWatcher {
        final int maxLength = 100;
        private EditText meditText;
        private String inputBeforeText;
        private TextView mtextView;

        public MyTextWatcher(EditText meditText, TextView textView) {
            this.meditText = meditText;
            mtextView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            inputBeforeText = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * The hint shows 100 minus the current length; for example, 37 characters gives "还可输入63字".
         * The watcher itself does not cap length, so 105 characters would show -5.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int number = maxLength - s.toString().length();

            mtextView.setHint("还可输入" + number + "字");
            if (CommonUtils.containsEmoji(s.toString())) {
                // Restores the pre-edit text and moves the cursor to its end. setText fires this
                // watcher again, this time with the restored text.
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }
    }
}
