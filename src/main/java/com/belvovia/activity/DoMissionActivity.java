/*
 * Lists the reward rules of one task package, identified by the "taskPackageId" extra, using
 * pull-to-refresh and paged loading through TaskPageDao.getrewardRulesList. onCreate sets up the
 * shared layout and sends page 1. OnMessageResponse builds or refreshes a RewardRulesListAdapter
 * over dao.rewardRulesList and hands it a handler. The top-right button opens MyIntegral.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.adapter.RewardRulesListAdapter;
import com.belvovia.dao.TaskPageDao;

import org.json.JSONException;
import org.json.JSONObject;

public class DoMissionActivity extends BaseActivity implements
                                                   XListView.IXListViewListener, BusinessResponse {
    private XListView xlistView;
    private RewardRulesListAdapter adapter;
    private int page = 1;
    private TaskPageDao dao;
    private LinearLayout topright;
    private TextView toprighttext, title;
    private ImageView back;
    private Handler thishandeler;
    private int position;
    private LinearLayout showw;
    private View show, line;
    private long taskPackageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with another list screen. The showw block is hidden and the show
        // and line views are made visible for this one.
        setContentView(R.layout.my_chengjiao);
        xlistView = (XListView) findViewById(R.id.chengjiao_listview);
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        showw = (LinearLayout) findViewById(R.id.showw);
        showw.setVisibility(View.GONE);
        show = findViewById(R.id.show);
        show.setVisibility(View.VISIBLE);
        line = findViewById(R.id.line);
        line.setVisibility(View.VISIBLE);
        topright = (LinearLayout) findViewById(R.id.top_right_button);
        topright.setVisibility(View.VISIBLE);
        toprighttext = (TextView) findViewById(R.id.top_right_text);
        toprighttext.setText("查看积分");
        toprighttext.setTextColor(0xff555555);
        toprighttext.setVisibility(View.VISIBLE);
        // Read as a long with default 0, so a missing extra requests rules for package id 0.
        taskPackageId = getIntent().getLongExtra("taskPackageId", 0);
        topright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoMissionActivity.this, MyIntegral.class);
                startActivity(intent);
            }
        });
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("任务列表");
        if (dao == null) {
            dao = new TaskPageDao(this);
            dao.addResponseListener(this);
        }

        // The first request asks for page 1 of this package's rules.
        dao.getrewardRulesList(page,taskPackageId);
        // The handler is created on the main thread in onCreate and given to the adapter when the
        // adapter is built. Each message it receives overwrites position with arg1.
        thishandeler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                position = message.arg1;
            }
        };
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only reward-rule list responses are handled. Both pull animations stop, and load-more is
        // enabled unless isMore is 0.
        if (url.endsWith("/rs/taskPackage/rewardRulesList")) {
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if (dao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // The adapter is created once around dao.rewardRulesList and receives the handler.
            // Later pages only notify it, so new rows show only if the DAO keeps filling that same
            // list.
            if (adapter == null) {
                adapter = new RewardRulesListAdapter(DoMissionActivity.this, dao.rewardRulesList);
                xlistView.setAdapter(adapter);
                adapter.handler = thishandeler;
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        dao.getrewardRulesList(page,taskPackageId);
    }

    @Override
    public void onLoadMore(int id) {
        // Load-more requests the next page for the same package, e.g. page 2 after the first
        // response.
        page = page + 1;
        dao.getrewardRulesList(page,taskPackageId);
    }
}
