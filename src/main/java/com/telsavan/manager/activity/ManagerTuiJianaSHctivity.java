/*
 * Submits an audit decision for the record whose id arrives as the "tuijianid" string extra.
 * onCreate parses that id, wires the back button, the top-right "finished" button and an
 * emoji-rejecting watcher on the remark field. submitAudit validates the input, creates
 * ManagerShenHeTijiaoDAO once with this activity as listener, and sends the id, the result code
 * and the remark. When the save-check reply arrives, OnMessageResponse hands result code 100 back
 * to the caller and closes.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerShenHeTijiaoDAO;
import com.belvovia.R;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuiJianaSHctivity extends ManagerBaseActivity implements BusinessResponse{
    private EditText audit_content;
    private RadioButton radioOK;
    private ManagerShenHeTijiaoDAO shenDao;
    private long auditResult;
    private ImageView back;
    private String shen_id;
    private long s_id;
    private TextView title;
    private LinearLayout top_right_button;
    private TextView top_riht_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_tuijianshenh);
        shen_id = getIntent().getStringExtra("tuijianid");
        // The extra must be a decimal long string: a null or non-numeric value makes parseLong
        // throw here, during onCreate.
        s_id = Long.parseLong(shen_id);
        back = findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = findViewById(R.id.top_view_text);
        title.setText("审批审核");
        radioOK = findViewById(R.id.radioOK);
        audit_content = findViewById(R.id.audit_content);
        top_right_button = findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_riht_text = findViewById(R.id.top_right_text);
        top_riht_text.setText(R.string.manager_audit_finished);
        top_riht_text.setVisibility(View.VISIBLE);
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from validation or the request is printed and swallowed,
                    // leaving the screen open.
                    submitAudit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        audit_content.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit, restored when the edited text contains an
            // emoji.
            private String inputBeforeText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputBeforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CommonUtils.containsEmoji(s.toString())) {
                    // setText fires the watcher again, but the restored text passed this check
                    // before, so it is not replaced again.
                    audit_content.setText(inputBeforeText);
                    // setText moves the cursor, so it is put back at the end of the restored text.
                    audit_content.setSelection(audit_content.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void submitAudit() {
        if (shen_id == null || shen_id.trim().length() < 1) {
            ManagerUtil.showToastView(this, "获取单号失败，无法审批");
            return;
        }
        String content = audit_content.getText().toString().trim();
        // Approval sends 1 and anything else sends 2. For example, with radioOK unchecked and a
        // remark of "   ", the trimmed content is empty, so a toast shows and no request is sent.
        auditResult = 1;
        if (radioOK.isChecked()) {
            auditResult = 1;
        } else {
            auditResult = 2;
            if (content.length() < 1) {
                ManagerUtil.showToastView(this, "无效时必须填写审批说明");
                return;
            }
        }
        // Created on the first valid submit and reused afterward, so the listener is registered
        // only once.
        if (shenDao == null) {
            shenDao = new ManagerShenHeTijiaoDAO(this);
            shenDao.addResponseListener(this);
        }
        shenDao.shenheAudit(s_id, auditResult, content);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Matched by URL suffix; the caller gets result code 100 with the extra "ss" and can use
        // it to refresh.
        if (url.endsWith("/rs/manager/abroadCustomerFilingSaveCheck")) {
            ManagerUtil.showToastView(this, "审批成功");
            Intent intent = new Intent();
            intent.putExtra("ss", "ss");
            setResult(100, intent);
            finish();
        }
    }
}
