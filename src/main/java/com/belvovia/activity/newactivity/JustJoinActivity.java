/*
 * A form for adding one person: it reads a name, phone and description, checks them, and sends
 * them with the "id" extra through HaiNanDAO.addpeople. The screen closes as soon as the DAO
 * reports any response.
 */
package com.belvovia.activity.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.dao.HaiNanDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class JustJoinActivity extends BaseActivity implements BusinessResponse {
    private TextView top_view_text;
    private EditText edit_name;
    private EditText edit_phone;
    private EditText edit_desc;
    private LinearLayout sure_baom;
    private ImageView top_view_back;
    private HaiNanDAO haidao;
    private String id;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.addone);
        Intent intent = getIntent();
        // Identifier from the launching intent, passed unchanged as the first argument of
        // addpeople.
        id = intent.getStringExtra("id");
        haidao = new HaiNanDAO(this);
        haidao.addResponseListener(this);
        initView();
    }

    private void initView() {
        top_view_back = findViewById(R.id.top_view_back);
        top_view_text = findViewById(R.id.top_view_text);
        edit_name = findViewById(R.id.edit_name);
        edit_phone = findViewById(R.id.edit_phone);
        edit_desc = findViewById(R.id.edit_desc);
        sure_baom = findViewById(R.id.sure_baom);
        sure_baom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        top_view_text.setText("填写信息");
    }

    private void submit() {
        String name = edit_name.getText().toString().trim();
        // passemoji runs on the name field with limit 20 and the description with limit 225, after
        // the name was already read into a local.
        passemoji(edit_name, 20);
        passemoji(edit_desc, 225);
        if (TextUtil.isEmpty(name)) {
            Toast.makeText(JustJoinActivity.this, "\t请输入客户的姓名",   Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = edit_phone.getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            Toast.makeText(JustJoinActivity.this, "\t请输入客户的电话", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a minimum length is checked: "12345" (5 characters) is rejected, while any trimmed
        // phone of 11 or more characters passes.
        if (phone.length() < 11) {
            Toast.makeText(JustJoinActivity.this, "\t电话格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the untrimmed field text, although the checks above used trimmed copies.
        haidao.addpeople(id, edit_name.getText().toString(), edit_phone.getText().toString(), edit_desc.getText().toString());
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Closes the form for any response, whatever the url or status.
        JustJoinActivity.this.finish();
    }
}
