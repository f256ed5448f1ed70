/*
 * Shows one customer's details and follow-up log for the customer_id passed in the launching
 * intent. Each onResume asks CustomerDAO for the record; the DAO reports back through
 * OnMessageResponse, and setdata then copies its customTjBean into a list header and a timeline of
 * log rows. The follow-up view is shown only when a stored login flag is non-zero. A dialog with a
 * 100-character hint and emoji filtering sends a new log entry through the same DAO and then
 * re-requests the record.
 */
package com.telsavan.manager.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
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

public class ManagerCustomerTuijianOtherDetailActivity extends BaseActivity implements BusinessResponse {
    private ImageView back;
    private View view;
    private TextView title;
    private View headview;
    private TextView tv_realty, tv_name, tv_sex, tv_phone, tv_remark, tv_area, status, log;
    private View line;
    /**
     * Read once in onCreate and passed to every detail request and to addlog.
     */
    private String customerID;// 案客ID

    private ListView listView;
    private CommonAdapter adapter;
    /**
     * Created on the first onResume and kept for the life of the activity; its customTjBean holds
     * the record that setdata renders.
     */
    private CustomerDAO customerDAO;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuaixnlist);
        // Read before initView so that onResume, which runs after onCreate, has the id for its
        // first request.
        customerID = this.getIntent().getStringExtra("customer_id");
        initView();
    }


    private void initView() {
        view = findViewById(R.id.view);
        view.setVisibility(View.VISIBLE);
        line = findViewById(R.id.line);
        line.setVisibility(View.GONE);

        // Inflated with no parent and added as a list header, so the customer fields scroll
        // together with the log rows below them.
        headview = LayoutInflater.from(this).inflate(R.layout.managercustomerxiangxixinxi, null);
        listView = (ListView) findViewById(R.id.list_list);
        listView.addHeaderView(headview);

        // 返回
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // title
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("客户详情");
        tv_realty = (TextView) headview.findViewById(R.id.tv_realty);
        tv_name = (TextView) headview.findViewById(R.id.tv_name);
        tv_sex = (TextView) headview.findViewById(R.id.tv_sex);
        tv_phone = (TextView) headview.findViewById(R.id.tv_phone);
        tv_remark = (TextView) headview.findViewById(R.id.tv_remark);
        tv_area = (TextView) headview.findViewById(R.id.tv_area);

        status = (TextView) headview.findViewById(R.id.status);
        // 跟进
        log = (TextView) findViewById(R.id.log);
        // Visibility comes from the int stored under key logininfor in the logininfor preferences;
        // a missing value reads as 0 and hides the view.
        SharedPreferences isPermissions = getSharedPreferences("logininfor", MODE_PRIVATE);
        int isPermisson = isPermissions.getInt("logininfor", 0);
        if (isPermisson == 0) {
            log.setVisibility(View.GONE);
        } else {
            log.setVisibility(View.VISIBLE);
        }
        log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Every DAO response, whatever its url, re-renders the header and the log list from
        // customTjBean.
        setdata();
    }


    private void setdata() {
        // Nothing is shown until the DAO has stored a record.
        if (customerDAO.customTjBean == null)
            return;
        tv_realty.setText(customerDAO.customTjBean.productName);
        tv_name.setText(customerDAO.customTjBean.customerName);
        tv_phone.setText(customerDAO.customTjBean.customerPhone);
        tv_sex.setText(customerDAO.customTjBean.gender);
        tv_remark.setText(customerDAO.customTjBean.remarks);
        tv_area.setText(customerDAO.customTjBean.area);
        // The status line changes only when a state is present; otherwise the text from the layout
        // stays.
        if (!TextUtil.isEmpty(customerDAO.customTjBean.state)) {
            status.setText("跟进日志  (当前状态：" + customerDAO.customTjBean.state + ")");
        }
        // An empty log list gets one placeholder added to the bean's own list, so the timeline
        // shows a single 暂无跟进 row with an empty date.
        if (customerDAO.customTjBean.lists.size() == 0) {
            Logs logs = new Logs();
            logs.content = "暂无跟进";
            logs.date = "";
            customerDAO.customTjBean.lists.add(logs);
        }
        if (adapter == null) {
            // Rows are styled by position: row 0 in blue with its top connector hidden, later rows
            // in gray. With three entries, row 0 shows only its bottom line, row 1 both lines and
            // row 2 only its top line; a single entry shows neither.
            CommonAdapter logAdapter = new CommonAdapter<Logs>(this, customerDAO.customTjBean.lists, R.layout.linkage_details_list_item) {
                @Override
                public void convert(ViewHolder helper, Logs item) {
                    helper.setText(R.id.id_state, item.content);
                    helper.setText(R.id.id_time, item.date);
                    if (helper.getPosition() != 0) {
                        helper.setVisibility(R.id.id_top_line, View.VISIBLE);
                        helper.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
                        helper.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                        helper.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
                        helper.setTextColor(R.id.id_state, 0xffdcdcdc);
                        helper.setTextColor(R.id.id_time, 0xffdcdcdc);
                        // The last row hides its bottom connector so the timeline ends at its dot.
                        if (customerDAO.customTjBean.lists.size() - 1 == helper.getPosition()) {
                            helper.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                        } else {
                            helper.setVisibility(R.id.id_buttom_line, View.VISIBLE);
                        }
                    } else {
                        helper.setVisibility(R.id.id_top_line, View.INVISIBLE);
                        helper.setBackgroundResource(R.id.id_top_line, R.color.referral_blue1);
                        helper.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                        helper.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue1_bg2);
                        helper.setTextColor(R.id.id_state, 0xFF28A0FF);
                        helper.setTextColor(R.id.id_time, 0xFF28A0FF);
                        if (customerDAO.customTjBean.lists.size() == 1) {
                            helper.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                        } else {
                            helper.setVisibility(R.id.id_buttom_line, View.VISIBLE);
                        }
                    }
                }
            };
            listView.setAdapter(logAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to this screen, so the DAO is created and registered once
        // while the detail request repeats each time.
        if (customerDAO == null) {
            customerDAO = new CustomerDAO(this);
            customerDAO.addResponseListener(this);
        }
        customerDAO.getManagerCustomersTJXQ(customerID);
    }


    // 添加跟进
    private void addLog() {
        // Confirming needs non-blank trimmed text; the negative button only closes the dialog.
        final MyViewDialog viewDialog = new MyViewDialog(ManagerCustomerTuijianOtherDetailActivity.this);
        View v = LayoutInflater.from(ManagerCustomerTuijianOtherDetailActivity.this).inflate(R.layout.log_view, null);
        final EditText editText = (EditText) v.findViewById(R.id.log);
        TextView number = (TextView) v.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText, number));
        number.setHint("还可输入100字");
        viewDialog.setView(v);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String logString = editText.getText().toString().trim();
                try {
                    if (logString != null && !"".equals(logString)) {
                        // customerDAO must already exist, which holds once onResume has run.
                        // Calling onResume afterwards re-requests the record so the list can show
                        // the new entry.
                        customerDAO.addlog(customerID, logString);
                        viewDialog.dismiss();
                        onResume();
                    } else {
                        Util.showToastView(ManagerCustomerTuijianOtherDetailActivity.this, "请填写日志");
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
     * Keeps a live count of remaining characters against maxLength and undoes any edit that adds
     * emoji by restoring the text captured before that edit.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText meditText;
        private TextView mtextView;
        private String inputBeforeText;
        final int maxLength = 100;


        public MyTextWatcher(EditText meditText, TextView mtextView) {
            this.meditText = meditText;
            this.mtextView = mtextView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Snapshot used to roll back an emoji edit in onTextChanged.
            inputBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // Example: with 37 characters the hint reads 还可输入63字. The count is only displayed;
            // this watcher does not cut the input.
            mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText fires this watcher again, but the restored text has already passed the
                // emoji check, so the rollback does not repeat. The cursor is then moved to the
                // end.
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    }
}
