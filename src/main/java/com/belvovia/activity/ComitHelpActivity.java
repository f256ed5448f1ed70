/*
 * Feedback form that submits the trimmed text through CustomerDAO, with a length counter and a
 * top-right button that opens MyHelpListActivity. onCreate creates the DAO and registers this
 * activity as its listener before any submit can happen, then binds the views and wires the back,
 * counter and submit handlers. Any DAO reply clears the input, and through the text watcher that
 * also resets the counter.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.CustomerDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class ComitHelpActivity extends BaseActivity implements BusinessResponse{
    private ImageView back;
    private TextView title,commit,commithelp,max;
    private  CustomerDAO dao;
    private TextView top_right_txt;
    private LinearLayout top_right_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
        if( dao == null ){
            dao = new CustomerDAO(this);
            dao.addResponseListener(this);
        }
        back = (ImageView)findViewById(R.id.top_view_back);
        title = (TextView)findViewById(R.id.top_view_text);
        commit = (TextView)findViewById(R.id.commit);
        commithelp = (TextView)findViewById(R.id.commithelp);
        top_right_btn = (LinearLayout)findViewById(R.id.top_right_button);
        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ComitHelpActivity.this,MyHelpListActivity.class);
                startActivity(intent);
            }
        });
        top_right_btn.setVisibility(View.VISIBLE);
        top_right_txt = (TextView)findViewById(R.id.top_right_text);
        top_right_txt.setText("我的反馈");
        max=(TextView)findViewById(R.id.max);


        title.setText("意见反馈");

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ComitHelpActivity.this.finish();

            }
        });

        // The counter shows the current length over 100, for example "37/100" after 37 characters.
        // The watcher only displays the count and does not stop input past 100.
        commit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                max.setText(commit.getText().length()+"/100");
            }
        });

        commithelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Input that is empty after trimming shows a toast and sends nothing. Otherwise
                // the trimmed text, not the raw text, is sent.
                if("".equals(commit.getText().toString().trim()))
                    Util.showToastView(ComitHelpActivity.this,"意见不能为空");
                else{
                    dao.commithelp(commit.getText().toString().trim());

                }

            }
        });
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The reply is not checked for URL or status, so the input is cleared after every
        // response. setText("") also fires afterTextChanged, which sets the counter to "0/100".
        commit.setText("");
    }
}
