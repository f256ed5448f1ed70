/*
 * Edits a group name for two flows, chosen by the isUpdate intent extra: renaming an existing
 * group, or creating a new one. Tapping the finish text checks that the entered name is not empty
 * and has at most 10 characters, then calls refershGroup with groupId or createGroup.
 * OnMessageResponse reacts by URL: a rename shows a toast and closes through
 * ConversationGroupListActivity.finishActivity, while a create shows a toast and opens
 * ConversatGroupUserAddActivity for the new group. The dao is created at the end of onCreate,
 * before the user can tap anything.
 */
package com.belvovia.activity.rongcloud;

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
import com.belvovia.dao.ConversationDao;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatGroupUpdateActivity extends BaseActivity implements BusinessResponse {
    private ImageView back;
    private TextView toptext,rightText;
    private LinearLayout linearLayoutRight;
    private EditText nameText;
    private String targetId,groupName;
    private Long groupId;
    private boolean isUpdate;
    private ConversationDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_group_update);
        ConversationGroupListActivity.activities.add(this);
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        groupName = intent.getStringExtra("groupName");
        // The details screen passes a primitive long here; in create mode the extra is absent and
        // the value is 0.
        groupId = intent.getLongExtra("groupId",0);
        isUpdate = intent.getBooleanExtra("isUpdate",false);
        back = (ImageView)findViewById(R.id.top_view_back);
        toptext = (TextView)findViewById(R.id.top_view_text);
        nameText = (EditText)findViewById(R.id.name);
        linearLayoutRight = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
        rightText = (TextView)findViewById(R.id.top_right_customer_finish_text);
        linearLayoutRight.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        toptext.setText("群聊名称");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConversationGroupListActivity.finishActivity(ConversatGroupUpdateActivity.class);
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty names are rejected with a toast and nothing is sent.
                if (TextUtil.isEmpty(nameText.getText().toString())) {
                    Toast.makeText(ConversatGroupUpdateActivity.this,"群名称不能为空",Toast.LENGTH_SHORT).show();
                } else if (nameText.getText().length() > 10) {
                    Toast.makeText(ConversatGroupUpdateActivity.this,"群名称不能超过10个字符",Toast.LENGTH_SHORT).show();
                } else {
                    // In rename mode the request carries groupId; creating sends only the name.
                    if (isUpdate) {
                        dao.refershGroup(nameText.getText().toString(),groupId);
                    } else {
                        dao.createGroup(nameText.getText().toString());
                    }

                }

            }
        });
        // The old name is filled in only when renaming; create mode starts with an empty field.
        if (isUpdate) {
            nameText.setText(groupName);
        }
        if (dao == null) {
            dao = new ConversationDao(this);
            dao.addResponseListener(this);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // jo is not read, so any response for these URLs counts as success.
        if (url.endsWith("/rs/rongCloud/refershGroup")) {
            Toast.makeText(ConversatGroupUpdateActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
            ConversationGroupListActivity.finishActivity(ConversatGroupUpdateActivity.class);
        } else if (url.endsWith("/rs/rongCloud/createGroup")){
            Toast.makeText(ConversatGroupUpdateActivity.this,"创建成功",Toast.LENGTH_SHORT).show();
            // This screen is not closed here, so it stays under the add-members screen.
            Intent intent = new Intent(ConversatGroupUpdateActivity.this,ConversatGroupUserAddActivity.class);
            // The new group's dao.groupRongId becomes the targetId for the add-members screen, and
            // isCreate tells that screen it follows a creation.
            intent.putExtra("targetId",dao.groupRongId);
            intent.putExtra("isCreate", true);
            intent.putExtra("groupName",nameText.getText().toString());
            startActivity(intent);
        }

    }

}
