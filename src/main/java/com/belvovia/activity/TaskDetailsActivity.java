/*
 * Shows one task's details. onCreate reads the "integral" string and "id" long extras and passes
 * them to IntegralDao.TaskDetails. When the reply arrives, OnMessageResponse parses its "data"
 * object with Gson into an IntegralModel and fills four text views. initView runs before the
 * request is sent, so the views exist by the time the reply fills them.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.belvovia.R;
import com.belvovia.dao.IntegralDao;
import com.belvovia.model.IntegralModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailsActivity extends BaseActivity implements BusinessResponse {
    private ImageView back;
    private TextView title;
    private TextView top;
    private TextView integral;
    private TextView describle;
    private TextView content;
    private IntegralDao dao;
    private String integral1;
    private long id;
    private IntegralModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taskdetails);
        top = (TextView) findViewById(R.id.top_view_text);
        top.setText("任务详情");

        initView();
        //接收传来的intent
        Intent intent = getIntent();
        integral1 = intent.getStringExtra("integral");
        // The id is 0 when the extra is absent.
        id = intent.getLongExtra("id", 0l);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The DAO is created once, with this activity registered as listener before the request is
        // sent.
        if (dao == null) {
            dao = new IntegralDao(this);
            dao.addResponseListener(this);
        }
        dao.TaskDetails(integral1, id);
    }

    /**
     * 初始化UI界面
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        integral = (TextView) findViewById(R.id.integral);
        describle = (TextView) findViewById(R.id.describle);
        content = (TextView) findViewById(R.id.content);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The url and status are not checked, so every reply is treated as task details; "data"
        // must be a JSON object, because optJSONObject returns null when it is absent.
        JSONObject object = jo.optJSONObject("data");
        String s = object.toString();
        Gson gson = new Gson();
        // Gson maps the JSON keys onto IntegralModel fields with the same names, such as title,
        // integral, describle and content.
        model = gson.fromJson(s, IntegralModel.class);
        title.setText(model.title);
        integral.setText(model.integral);
        describle.setText(model.describle);
        content.setText(model.content);
    }
}
