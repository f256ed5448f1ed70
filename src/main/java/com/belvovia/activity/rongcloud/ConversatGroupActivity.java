/*
 * Opens a group chat screen from a launch URI whose query carries title, targetId and push, and
 * shows the title in the header. When push is "true" and a token is stored in the "rong_token"
 * preferences, that token is passed to connect. Tapping the right header icon queries the group
 * through ConversationDao, and OnMessageResponse either closes the screen with a toast or opens
 * the group details screen. The activity joins the shared ConversationGroupListActivity.activities
 * list on create and leaves it when the back key is released.
 */
package com.belvovia.activity.rongcloud;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.ConversationDao;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatGroupActivity extends BaseActivity implements BusinessResponse {
    private ImageView back;
    private ImageView imageView;
    private TextView toptext;
    private String title;
    private String targetId;
    private String push;
    private ConversationDao dao;
    private Boolean isUpdate=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        // This runs before add(this), so whatever finishActivity does for this class happens
        // before the new instance is in the shared list.
        ConversationGroupListActivity.finishActivity(ConversatGroupActivity.class);
        ConversationGroupListActivity.activities.add(this);

        back = (ImageView)findViewById(R.id.top_view_back);
        toptext = (TextView)findViewById(R.id.top_view_text);
        imageView = (ImageView)findViewById(R.id.top_view_add_customer);
        imageView.setImageResource(R.drawable.group_right);
        imageView.setVisibility(View.VISIBLE);
        // The launch intent must carry a data URI, or getData() is null and this line throws; any
        // parameter missing from its query comes back as null.
        title = getIntent().getData().getQueryParameter("title");
        targetId = getIntent().getData().getQueryParameter("targetId");
        push = getIntent().getData().getQueryParameter("push");
        toptext.setText(title);

        // Only the exact string "true" passes; the null check stops push.equals from throwing.
        if (push!=null && !"".equals(push) && push.equals("true")) {
            SharedPreferences sp = getSharedPreferences("rong_token", MODE_PRIVATE);
            // A missing token defaults to "", which skips the connect call.
            String  token = sp.getString("rong_token", "");
            if (!"".equals(token)) {
                // 通过push过来的 的消息自己选择登入连接
                connect(token);
            }
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 返回到聊天列表
                ConversationGroupListActivity.finishActivity(ConversatGroupActivity.class);
            }
        });


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dao is created on the first tap and reused afterwards, so the listener is
                // registered only once and each response reaches OnMessageResponse.
                if (dao == null) {
                    dao = new ConversationDao(ConversatGroupActivity.this);
                    dao.addResponseListener(ConversatGroupActivity.this);
                }
                // The group is looked up by targetId; its result is handled in OnMessageResponse,
                // not here.
                dao.queryUser(1, 23,targetId, null, 33);

            }
        });

    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only queryUser responses are handled; any other URL is ignored.
        if (url.endsWith("/rs/rongCloud/queryUser")) {
            JSONObject status2 = jo.optJSONObject("status");
            // A missing status object or a succeed value other than 1 counts as failure and shows
            // a retry toast.
            if (status2 != null && status2.optInt("succeed") == 1) {
                String response = jo.optString("data");
                // optString turns a JSON null data field into the text "null"; that value, or the
                // message saying the group does not exist, is shown as a toast and the screen
                // closes.
                if ("null".equals(response) || "该群不存在".equals(response)) {
                    Util.showToastView(this,response + "");
                    finish();
                    return;
                }
                Intent intent = new Intent(this, ConversatGroupDetailsActivity.class);
                intent.putExtra("targetId",targetId);
                // Request code 1000; the details screen returns result code 200 with a "title"
                // extra when its own back button is tapped.
                startActivityForResult(intent, 1000);
            } else {
                Util.showToastView(this,"请重试");
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every event still reaches super, so default back handling runs; only a first-time key-up
        // also removes this screen from the shared list.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                return super.dispatchKeyEvent(event);
            } else if (event.getAction() == KeyEvent.ACTION_UP&& event.getRepeatCount() == 0) {
                ConversationGroupListActivity.activities.remove(this);
                return super.dispatchKeyEvent(event);

            }
        }
        return super.dispatchKeyEvent(event);

    }



    private void connect(String token) {
    }


}
