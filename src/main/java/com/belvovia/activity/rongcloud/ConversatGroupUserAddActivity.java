/*
 * Lets the user pick people to add to a group chat from tabbed candidate lists, then submits all
 * picks in one join request. Each tab is a ConversatGroupUserAddFragment that gets the same
 * selection list mData, the same strip adapter and the same RecyclerView, so a pick made in any
 * tab shows up in the horizontal strip above the pager. The search box writes one keyword into
 * every tab and refreshes them all. The confirm button sends mData through
 * ConversationDao.joinGroup. OnMessageResponse clears the selection and reloads the tabs when the
 * join reply arrives. Which tabs exist depends on the current manager user's admin flags.
 */
package com.belvovia.activity.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.adapter.ConversatGroupUserOptAdapter;
import com.belvovia.dao.ConversationDao;
import com.belvovia.fragment.ConversatGroupUserAddFragment;
import com.belvovia.model.conversation.GroupUser;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the response listener of its own ConversationDao, so every reply to a
 * request made through dao arrives in OnMessageResponse.
 */
public class ConversatGroupUserAddActivity  extends BaseActivity implements BusinessResponse {
    private ConversationDao dao;
    public EditText searchInputEditText;
    private ImageView back;
    private LinearLayout linearLayoutRight;
    private TextView rightText;
    private TextView title;
    private ConversatGroupUserOptAdapter myAdapter;
    private RecyclerView mRecycleView;
    /**
     * Selected users. This list is owned here but shared by reference with every tab fragment and
     * with the strip adapter, so it must be changed in place (add, clear) and never reassigned, or
     * the fragments would keep working on the old list.
     */
    private List<GroupUser> mData = new ArrayList<>();
    private String targetId;//群组id
    /**
     * Read from the intent with a default of false. It decides whether the back button also
     * returns a title result and closes the group update screen.
     */
    private Boolean isCreate;
    private ViewPageIndicator viewPageIndicator;
    private ViewPager mViewPager;
    private ConversatGroupUserAddFragment tab00;
    private ConversatGroupUserAddFragment tab01;
    private ConversatGroupUserAddFragment tab02;
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Passed unchanged to joinGroup together with the selected ids.
     */
    private String groupName;
    /**
     * 根据人员类型进行加载
     */
    private List<String> mTitile = Arrays.asList("经纪人", "管理员", "分销人员");
    /**
     * Tab titles, in the same order as the fragments initView puts into mFragments. The
     * three-title list goes with tab00 to tab02 for agent or overseas admins, and the two-title
     * list goes with tab01 and tab02 for everyone else, so each list must match the length of its
     * fragment set.
     */
    private List<String> mTitile1 = Arrays.asList("管理员", "分销人员");
    public Handler messageHandler;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.conversation_group_users_add);
        // Adds this screen to the shared ConversationGroupListActivity.activities registry, so
        // finishActivity can later close it by class, as the back and confirm handlers do.
        ConversationGroupListActivity.activities.add(this);
        // dao is created once here, before any click handler that calls into it can run.
        if (dao == null) {
            dao = new ConversationDao(this);
            dao.addResponseListener(this);
        }
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        groupName = intent.getStringExtra("groupName");
        isCreate = intent.getBooleanExtra("isCreate", false);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches close this screen. When it was opened while creating a group, it
                // also returns result code 200 with a title made of dao.group's name followed by
                // getNum(), and closes the group update screen too.
                if (!isCreate) {
                    ConversationGroupListActivity.finishActivity(ConversatGroupUserAddActivity.class);
                } else {
                    ConversationGroupListActivity.finishActivity(ConversatGroupUserAddActivity.class);
                    Intent intent = new Intent();
                    intent.putExtra("title", dao.group.getGroupName()+dao.group.getNum());
                    setResult(200, intent);
                    ConversationGroupListActivity.finishActivity(ConversatGroupUpdateActivity.class);
                }
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setVisibility(View.VISIBLE);
        title.setText("添加成员");
        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchInputEditText.setHint("输入名称搜索");

        mRecycleView = (RecyclerView) findViewById(R.id.recycleview);

        // The strip adapter and its RecyclerView are built before initView, because initView hands
        // these same instances to every fragment.
        myAdapter = new ConversatGroupUserOptAdapter(this, mData);
        mRecycleView.setAdapter(myAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(manager);

//        如果是经济人管理员和海外投资人管理员才有所有经济人的权限
        if (ManagerUserDAO.getUser(this).isAgentAdmin || ManagerUserDAO.getUser(this).isAbroadDevelopersAdmin ) {
            viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
            viewPageIndicator.setTabsItemTitles(mTitile);
        } else {
            viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator1);
            viewPageIndicator.setTabsItemTitles(mTitile1);
        }
        viewPageIndicator.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // Fills mFragments first, so the pager adapter created next reports the right page count
        // once setAdapter is called.
        initView();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Pages come straight from mFragments by index. For example, page 0 is the agent
                // tab for admins but the admin tab for everyone else.
                return mFragments.get(i);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(mAdapter);

        // Binds the indicator to the pager with the first tab selected.
        viewPageIndicator.setViewPager(mViewPager, 0);


        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled. Any other action returns false so
                // the default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {

                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // A blank or whitespace-only entry clears the field and gives every tab an
                        // empty keyword. Otherwise the raw, untrimmed text becomes each tab's
                        // keyword, so " ab" keeps its leading space.
                        String key = searchInputEditText.getText().toString();
                        if (key.trim().length() < 1) {
                            searchInputEditText.setText("");
                            for (Fragment f : mFragments) {
                                // The cast holds because initView adds only
                                // ConversatGroupUserAddFragment instances.
                                ConversatGroupUserAddFragment tabFragment = (ConversatGroupUserAddFragment) f;
                                tabFragment.keyword = "";
                                tabFragment.refresh();

                            }
                        } else {
                            for (Fragment f : mFragments) {
                                ConversatGroupUserAddFragment tabFragment = (ConversatGroupUserAddFragment) f;
                                tabFragment.keyword = key;
                                tabFragment.refresh();

                            }
                        }

                    } catch (Exception e) {
                        // Any failure is printed and the action is reported as not handled.
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
        linearLayoutRight = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
        rightText = (TextView) findViewById(R.id.top_right_customer_finish_text);
        linearLayoutRight.setVisibility(View.VISIBLE);
        rightText.setText("确认");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, warns and stops before the confirm dialog opens.
                if (mData.size() == 0) {
                    Toast.makeText(ConversatGroupUserAddActivity.this, "至少要选择一个", Toast.LENGTH_SHORT).show();
                    return;
                }
                final MyDialog dialog = new MyDialog(ConversatGroupUserAddActivity.this, "提示", "确定要添加这些成员吗");
                dialog.positive.setText("确定");
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //新建一个HashMap
                        Map<String, Long> ids = new HashMap<String, Long>();
                        //遍历List
                        for (GroupUser obj : mData) {
                            // Keys are user id strings and values are user types. Two selections
                            // with the same id therefore collapse into one entry, and the later
                            // type wins.
                            ids.put(obj.getId().toString(), obj.getType());
                        }

                        // Sends the request, then closes this screen and the group update screen
                        // right away without waiting for OnMessageResponse.
                        dao.joinGroup(ids, targetId, groupName);
                        ConversationGroupListActivity.finishActivity(ConversatGroupUserAddActivity.class);
                        ConversationGroupListActivity.finishActivity(ConversatGroupUpdateActivity.class);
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

    }


    /**
     * Builds the three candidate fragments. Each one receives its list type (0, 1 or 2, in
     * mTitile's order) and the group id as arguments. Each is also wired by direct field
     * assignment to the shared selection list, strip adapter, strip view and messageHandler. That
     * wiring is done on fresh instances, before the pager attaches them.
     */
    private void initView() {
        //获取经济人列表
        tab00 = new ConversatGroupUserAddFragment();
        Bundle bundle00 = new Bundle();
        bundle00.putInt("type", 0);
        bundle00.putString("targetId", targetId);
        tab00.mData = mData;
        tab00.myAdapter = myAdapter;
        tab00.mRecycleView = mRecycleView;
        tab00.setArguments(bundle00);
        tab00.parentHandler = messageHandler;

        //获取管理员列表
        tab01 = new ConversatGroupUserAddFragment();
        Bundle bundle01 = new Bundle();
        bundle01.putInt("type", 1);
        bundle01.putString("targetId", targetId);
        tab01.setArguments(bundle01);
        tab01.mData = mData;
        tab01.myAdapter = myAdapter;
        tab01.mRecycleView = mRecycleView;
        tab01.parentHandler = messageHandler;
        //获取分销人员列表
        tab02 = new ConversatGroupUserAddFragment();
        Bundle bundle02 = new Bundle();
        bundle02.putInt("type", 2);
        bundle02.putString("targetId", targetId);
        tab02.mData = mData;
        tab02.myAdapter = myAdapter;
        tab02.mRecycleView = mRecycleView;
        tab02.setArguments(bundle02);
        tab02.parentHandler = messageHandler;

//        如果是经纪人管理员和海外投资管理员添加所有权限
        if (ManagerUserDAO.getUser(this).isAgentAdmin || ManagerUserDAO.getUser(this).isAbroadDevelopersAdmin ) {
            mFragments.add(tab00);
            mFragments.add(tab01);
            mFragments.add(tab02);
        } else {
//            非管理员加入 管理员，分销人员权限
            mFragments.add(tab01);
            mFragments.add(tab02);
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Handles only the joinGroup reply, matched by URL suffix. It confirms success, empties
        // the shared selection in place, refreshes and hides the strip, then refreshes every tab
        // so each reloads its list.
        if (url.endsWith("/rs/rongCloud/joinGroup")) {
            Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
            mData.clear();
            myAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.GONE);
            for (Fragment f : mFragments) {
                ConversatGroupUserAddFragment tabFragment = (ConversatGroupUserAddFragment) f;
                tabFragment.refresh();

            }
        }
    }
}
