/*
 * Shows the members of one group chat in a five-column grid and loads more of them as the user
 * scrolls. onCreate reads the group id from the "targetId" extra, builds the grid, and asks
 * ConversationDao for page 1. Each DAO reply comes back through OnMessageResponse, which copies
 * the DAO's groupUsers into mData and tells the scroll listener whether more pages exist. When the
 * listener reaches the end of the list, loadMoreData either stops paging or requests the next
 * page.
 */
package com.belvovia.activity.rongcloud;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.adapter.ConversatGroupUserAdapter;
import com.belvovia.base.EndLessOnScrollListener;
import com.belvovia.dao.ConversationDao;
import com.belvovia.model.conversation.GroupUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatGroupUsersActivity extends BaseActivity implements BusinessResponse {

    private RecyclerView mRecycleView;
    private List<GroupUser> mData = new ArrayList<GroupUser>();
    private ConversatGroupUserAdapter myAdapter;
    private String targetId;
    private EndLessOnScrollListener listener;
    /**
     * Last page requested. It starts at 1 and only grows, because no path in this screen resets
     * it.
     */
    private int page = 1;
    private ConversationDao dao;
    private ImageView back;
    private TextView toptext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_group_users);
        // Registers this screen in the shared static list, so the back button below can close it
        // by class through ConversationGroupListActivity.finishActivity.
        ConversationGroupListActivity.activities.add(this);
        targetId = getIntent().getStringExtra("targetId");
        back = (ImageView) findViewById(R.id.top_view_back);
        toptext = (TextView) findViewById(R.id.top_view_text);
        toptext.setText("群成员");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationGroupListActivity.finishActivity(ConversatGroupUsersActivity.class);
            }
        });

        initview();

        // The DAO is created and this screen is registered as its listener before the first query,
        // so the queryUser reply reaches OnMessageResponse.
        if (dao == null) {
            dao = new ConversationDao(this);
            dao.addResponseListener(this);
        }
        dao.queryUser(page, targetId, null, 0);
    }

    private void initview() {
        mRecycleView = (RecyclerView) findViewById(R.id.recycleview);
        myAdapter = new ConversatGroupUserAdapter(this, mData);
        mRecycleView.setAdapter(myAdapter);
        final GridLayoutManager manager = new GridLayoutManager(this, 5);
        mRecycleView.setLayoutManager(manager);
        listener = new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadMoreData();
            }
        };
        mRecycleView.addOnScrollListener(listener);
    }

    private void loadMoreData() {
        // isMore comes from the last reply. A value of 0 ends paging, and any other value requests
        // page + 1; for example, after page 1 with isMore 1 this asks for page 2.
        if (dao.paginated.isMore == 0) {
            listener.setMore(false);
            listener.setFinish(true);
        } else {
            page = page + 1;
            dao.queryUser(page, targetId, null, 0);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/rongCloud/queryUser")) {
            // mData is the adapter's backing list, so it is cleared and refilled in place rather
            // than replaced.
            mData.clear();
            mData.addAll(dao.groupUsers);
            // Only the value 1 re-enables loading; any other value turns it off.
            if (dao.paginated.isMore == 1) {
                listener.setMore(true);
            } else {
                listener.setMore(false);
            }
            listener.setFinish(true);
            myAdapter.notifyDataSetChanged();
        }
    }
}
