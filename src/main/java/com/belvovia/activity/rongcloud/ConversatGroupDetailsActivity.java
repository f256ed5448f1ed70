/*
 * Shows details for the group whose targetId arrives as an intent extra. Each onResume sends a
 * queryUser request, and OnMessageResponse fills the name, owner and creation date, the member
 * grid and the "more" row from dao.group, dao.groupUsers and dao.paginated. Buttons lead to the
 * member list, the rename screen and a confirmation dialog that calls deleteGroup. The back,
 * rename and quit handlers read dao.group or groupId, so they expect a queryUser response to have
 * been handled first. Like the other group screens, it joins
 * ConversationGroupListActivity.activities on create and leaves it when the back key is released.
 */
package com.belvovia.activity.rongcloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.adapter.ConversatGroupAdapter;
import com.belvovia.dao.ConversationDao;
import com.belvovia.model.conversation.GroupUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatGroupDetailsActivity extends BaseActivity implements BusinessResponse {
    private ConversationDao dao;
    private TextView toptext;
    private ImageView back;
    private String targetId;
    private LinearLayout updateName,more;
    private TextView lookBtn,groupNameTextView,usernameTextView,createDateTextView;

    /**
     * Set from the queried group's id in OnMessageResponse; it stays null until the first
     * response, and the member list and deleteGroup use it.
     */
    private Long groupId;
    private Button quit;
    private RecyclerView mRecycleView;
    private ConversatGroupAdapter myAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<GroupUser> mData = new ArrayList<GroupUser>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_group_details);
        ConversationGroupListActivity.activities.add(this);
        targetId = getIntent().getStringExtra("targetId");

        back = (ImageView)findViewById(R.id.top_view_back);
        toptext = (TextView)findViewById(R.id.top_view_text);
        groupNameTextView = (TextView)findViewById(R.id.group_name);
        usernameTextView = (TextView)findViewById(R.id.user_name);
        createDateTextView = (TextView)findViewById(R.id.create_time);
        updateName = (LinearLayout)findViewById(R.id.updateName);
        more  = (LinearLayout)findViewById(R.id.more);
        quit = (Button)findViewById(R.id.quit);
        lookBtn = (TextView)findViewById(R.id.look_btn);
        toptext.setText("群信息");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                // The title is the group name with getNum appended and no separator; if those
                // returned "Team" and 5, the title would be "Team5".
                intent.putExtra("title", dao.group.getGroupName() + dao.group.getNum());
                // Result code 200 goes back to the group chat screen, which started this screen
                // with request code 1000.
                setResult(200, intent);
                ConversationGroupListActivity.finishActivity(ConversatGroupDetailsActivity.class);
            }
        });



        lookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConversatGroupDetailsActivity.this,ConversatGroupUsersActivity.class);
                intent.putExtra("targetId",targetId);
                intent.putExtra("groupId",groupId);
                startActivity(intent);
            }
        });


        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap, and its buttons close over this instance.
                final MyDialog dialog = new MyDialog(ConversatGroupDetailsActivity.this, "提示", "确定要删除并退出群吗");
                dialog.positive.setText("确定");
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the deleteGroup response.
                        dao.deleteGroup(groupId);
                        dialog.dismiss();
                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
        // The dao is created here in onCreate, which runs before onResume uses it to send the
        // query.
        if (dao == null) {
            dao = new ConversationDao(this);
            dao.addResponseListener(this);
        }
        initview();
    }

    @Override
    protected void onResume()  {
        super.onResume();
        // Querying on every resume means changes made in screens started from here, such as a
        // rename, show up on return.
        dao.queryUser(1, 23, targetId, null, 1);
    }

    private void initview()  {
        mRecycleView = (RecyclerView) findViewById(R.id.recycleview);
        myAdapter = new ConversatGroupAdapter(ConversatGroupDetailsActivity.this, mData);
        // The adapter gets targetId once here; isMainGroup and groupName are refreshed on each
        // response.
        myAdapter.targetId = targetId;
        mRecycleView.setAdapter(myAdapter);
        // Members are laid out in a grid of five columns.
        mRecycleView.setLayoutManager(new GridLayoutManager(ConversatGroupDetailsActivity.this, 5));
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/rongCloud/queryUser")) {

            groupNameTextView.setText(dao.group.getGroupName());
            usernameTextView.setText(dao.group.getUsername());
            createDateTextView.setText(dao.group.getCreateDate());
            myAdapter.isMainGroup = dao.group.getIsMainGroup();
            myAdapter.groupName = dao.group.getGroupName();
            // A null isMainGroup is handled like false: quit is hidden and renaming is disabled;
            // only true shows quit and enables the rename row.
            if (dao.group.getIsMainGroup() != null) {
                if (dao.group.getIsMainGroup()) {
                    quit.setVisibility(View.VISIBLE);
                    updateName.setEnabled(true);
                } else {
                    quit.setVisibility(View.GONE);
                    updateName.setEnabled(false);
                }
            } else {
                quit.setVisibility(View.GONE);
                updateName.setEnabled(false);
            }

            // The id arrives as a string; a value that is not numeric makes parseLong throw out of
            // this handler.
            groupId = Long.parseLong(dao.group.getId());

            // The listener is attached again on each response; it opens the name screen with
            // isUpdate true, so that screen renames the group instead of creating one.
            updateName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ConversatGroupDetailsActivity.this,ConversatGroupUpdateActivity.class);
                    intent.putExtra("targetId",targetId);
                    intent.putExtra("groupId",Long.parseLong(dao.group.getId()));
                    intent.putExtra("groupName",dao.group.getGroupName());
                    intent.putExtra("isUpdate",true);
                    startActivity(intent);
                }
            });

                mData.clear();
                mData.addAll(dao.groupUsers);

            myAdapter.notifyDataSetChanged();


            // The "more" row shows only when isMore is exactly 1.
            if (dao.paginated.isMore == 1 ) {
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }

        } else if (url.endsWith("/rs/rongCloud/deleteGroup")) {
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events all pass to super; a first-time back key-up also removes this screen from the
        // shared list.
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
}
