/*
 * Shows the members of one group chat in a pull-to-refresh list, lets the user mark up to ten of
 * them, and removes the marked members through ConversationDao.quitGroup. The list adapter draws
 * its rows from dao.groupUsers. The marked members are kept in mData and mirrored in a horizontal
 * strip above the list. Searches, pull-to-refresh and load-more all call dao.queryUser with the
 * current page and filter keywords. OnMessageResponse redraws the list after a query reply, or
 * clears the marks and reloads from page one after a removal reply.
 */
package com.belvovia.activity.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.R;
import com.belvovia.adapter.ConversatGroupUserOptAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ConversationDao;
import com.belvovia.model.Filter;
import com.belvovia.model.conversation.GroupUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both for dao replies and for the XListView's refresh and load-more gestures.
 */
public class ConversatGroupUserDeleteActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private ConversationDao dao;
    public EditText searchInputEditText;
    private Filter filter;
    private ImageView back;
    private LinearLayout linearLayoutRight;
    private TextView rightText;
    private TextView toptext;
    private ConversatGroupUserOptAdapter myAdapter;
    private RecyclerView mRecycleView;
    private List<GroupUser> mData = new ArrayList<>();
    /**
     * Page number for the next queryUser call. It is reset to 1 for searches, refreshes and after
     * removals, and goes up by one for each load-more.
     */
    private int page = 1;
    private XListView listView;
    private CommonAdapter<GroupUser> commonAdapter;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Group id read from the "targetId" extra and passed to every queryUser call.
     */
    private String targetId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Adds this screen to the shared registry, so the back handler can close it by class.
        ConversationGroupListActivity.activities.add(this);
        // Avatar options: a placeholder while loading, and the group user icon when the URL is
        // empty or loading fails. Images are cached in memory and on disk, drawn with corners
        // rounded at radius 8, and decoded as RGB_565, which uses half the memory of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.group_user_icon)
                .showImageOnFail(R.drawable.group_user_icon)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        setContentView(R.layout.conversation_group_users_delete);
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");

        back = (ImageView) findViewById(R.id.top_view_back);
        toptext = (TextView) findViewById(R.id.top_view_text);
        linearLayoutRight = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
        rightText = (TextView) findViewById(R.id.top_right_customer_finish_text);
        linearLayoutRight.setVisibility(View.VISIBLE);
        rightText.setText("确认");
        toptext.setText("删除成员");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, through the shared registry.
                ConversationGroupListActivity.finishActivity(ConversatGroupUserDeleteActivity.class);
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing marked, warns and stops before the confirm dialog opens.
                if (mData.size() == 0) {
                    Toast.makeText(ConversatGroupUserDeleteActivity.this, "至少要选择一个", Toast.LENGTH_SHORT).show();
                    return;
                }
                final MyDialog dialog = new MyDialog(ConversatGroupUserDeleteActivity.this, "提示", "确定要删除这些成员吗");
                dialog.positive.setText("确定");
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the marked ids into an array in marking order; for example,
                        // marking ids 7 and then 3 gives {7, 3}. The screen stays open, and the
                        // reply is handled in OnMessageResponse.
                        Long ids[] = new Long[mData.size()];
                        int i = 0;
                        for (GroupUser obj : mData) {
                            ids[i] = obj.getId();
                            i++;
                        }
                        dao.quitGroup(ids);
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

        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchInputEditText.setHint("输入成员名称");
        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {

                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String key = searchInputEditText.getText().toString();
                        // A blank search reloads page one without a keyword, but only if a filter
                        // exists. onCreate always sets one, so the check passes for any search
                        // typed after startup. A non-empty search stores the trimmed text in a new
                        // Filter, which later refresh and load-more calls reuse.
                        if (key.trim().length() < 1) {
                            searchInputEditText.setText("");
                            if (filter != null) {
                                filter.keywords = "";
                                page = 1;
                                dao.queryUser(page, targetId, filter.keywords, 1);
                            }
                        } else {
                            filter = new Filter();
                            filter.keywords = key.trim();
                            page = 1;
                            dao.queryUser(page, targetId, filter.keywords, 1);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
        // dao must exist before initview, because the list adapter is built on dao.groupUsers, and
        // before the first queryUser call just below.
        if (dao == null) {
            dao = new ConversationDao(this);
            dao.addResponseListener(this);

        }
        // Initial load: page 1 with empty keywords.
        filter = new Filter();
        filter.keywords = "";
        dao.queryUser(page, targetId, filter.keywords, 1);
        initview();

    }

    /**
     * Sets up the selection strip and the member list. Load-more starts disabled and is turned on
     * only after a query reply reports more pages.
     */
    private void initview() {
        mRecycleView = (RecyclerView) findViewById(R.id.recycleview);

        myAdapter = new ConversatGroupUserOptAdapter(this, mData);
        mRecycleView.setAdapter(myAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(manager);

        listView = (XListView) findViewById(R.id.list_view);
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime();


        // The adapter is given dao.groupUsers itself, so the rows follow that list's contents.
        // commonAdapter.notifyDataSetChanged in OnMessageResponse makes changes visible.
        commonAdapter = new CommonAdapter<GroupUser>(this, dao.groupUsers, R.layout.conversation_group_user_select_item) {
            @Override
            public void convert(final ViewHolder holder, final GroupUser groupUser) {
                holder.setText(R.id.name, groupUser.getName());
                ImageView headIcon = holder.getView(R.id.icon);
                imageLoader.displayImage(groupUser.getImage(), headIcon, options);



                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the member in mData by comparing ids with equals, so a marked
                        // entry is found even if it is a different GroupUser object with the same
                        // id. A match is unmarked. Otherwise the member is added, unless ten are
                        // already marked, in which case a toast is shown and nothing changes.
                        GroupUser user = null;

                        for (GroupUser object : mData) {
                            if (object.getId().equals(groupUser.getId())) {
                                user = object;
                                break;
                            }
                        }
                        ImageView image = holder.getView(R.id.select);
                        if(user!=null){
                            mData.remove(user);
                            image.setImageResource(R.drawable.group_user_no_select);
                        }else{
                            if( mData.size()==10){
                                Toast.makeText(ConversatGroupUserDeleteActivity.this, "最多只能选择10个", Toast.LENGTH_SHORT).show();
                                return;
                            }else{
                                mData.add(groupUser);
                                image.setImageResource(R.drawable.group_user_select);
                            }
                        }
                        // The strip is shown only while at least one member is marked.
                        if ( mData.size()>0) {
                            mRecycleView.setVisibility(View.VISIBLE);
                        } else {
                            mRecycleView.setVisibility(View.GONE);
                        }

                        myAdapter.notifyDataSetChanged();
                    }
                });

                // Rows are recycled, so on every bind the mark icon is set again from mData rather
                // than kept from the row's previous member.
                GroupUser user = null;
                for (GroupUser object : mData) {
                    if (object.getId().equals(groupUser.getId())) {
                        user = object;
                        break;
                    }
                }
                ImageView image = holder.getView(R.id.select);
                if(user==null){
                    image.setImageResource(R.drawable.group_user_no_select);
                }else{
                    image.setImageResource(R.drawable.group_user_select);
                }

                // The group owner's name gets a suffix saying the owner cannot be deleted, and the
                // row is disabled. Other rows are re-enabled explicitly, because a recycled view
                // may still be disabled from an owner row.
                if (groupUser.getIsMainGroup()) {
                    holder.setText(R.id.name, groupUser.getName() + "(群主不能删除)");
                    holder.getConvertView().setEnabled(false);
                } else {

                    holder.getConvertView().setEnabled(true);
                }

            }
        };
        listView.setAdapter(commonAdapter);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Every reply ends any pull-to-refresh or load-more in progress, whichever request it
        // answers.
        listView.setRefreshTime();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (url.endsWith("/rs/rongCloud/queryUser")) {
            // An isMore of 0 turns pull-to-load off; any other value turns it on.
            if (dao.paginated.isMore == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            commonAdapter.notifyDataSetChanged();
        }else if(url.endsWith("/rs/rongCloud/quitGroup")){
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            // After a removal, reloads page one with the current keywords and drops all marks
            // along with the strip.
            page=1;
            dao.queryUser(page, targetId, filter.keywords, 1);
            mData.clear();
            myAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(int id) {

        // A refresh goes back to page 1 and keeps the current keywords.
        page = 1;
        dao.queryUser(page, targetId, filter.keywords, 1);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the page before querying, so starting from page 1 the first load-more asks for
        // page 2 with the same keywords.
        page++;
        dao.queryUser(page, targetId, filter.keywords, 1);
    }
}
