/*
 * Shows the ChengJiao records of one customer in a pull-to-refresh XListView, as a page inside a
 * ViewPager. Loading is lazy: initData runs once, when the view has been created and the page is
 * visible, whichever of onCreateView or setUserVisibleHint happens second. initData shows any list
 * cached by ChengJiaoDAO and then requests the customer's list; OnMessageResponse then updates the
 * adapter, the pull-load switch and the empty-state header. Row taps reach messageHandler, which
 * starts other activities, and their results come back through onActivityResult, which notifies
 * parentHandler and then reloads or edits the list.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.adapter.MyChengJiaoAdapter;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.model.ChengJiao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户的成交列表
 */
public class ChengJiaoListByCustomerFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    private XListView xlistView;
    private View headView;
    public Handler messageHandler, parentHandler;

    /**
     * Mirrors whether headView is attached to xlistView; each add or remove checks it first, so
     * the empty-state header is never added twice or removed when absent.
     */
    private boolean headViewAdded = false;
    private ChengJiaoDAO chengjiaoDao;
    private MyChengJiaoAdapter adapter;
    private View rootView;

    /**
     * Index of the last tapped row, kept so onActivityResult can remove that same row when
     * status_type is 1.
     */
    private int position;

    /**
     * One-based page number sent with each list request: set to 1 on refresh and raised by one on
     * load-more.
     */
    private int page = 1;
    private boolean isOnCreateView = false;
    /**
     * Public so ChengJiaoListByCustomerMainFragment can clear it (message what 0), letting the
     * next visibility or view creation load again.
     */
    public boolean isLoadData = false;
    /**
     * Passed to the DAO and adapter, and chooses the branch in onActivityResult: -1 reloads the
     * list, 1 removes the tapped row.
     */
    private int status_type;
    private int kehu;
    private boolean isVisibleToUser;
    private String customerId;
    private LinearLayout showw;

    /**
     * customerId is held in this field, kept across recreation through the saved instance state,
     * and passed to every list request; status_type and kehu come from the arguments instead.
     */
    public ChengJiaoListByCustomerFragment() {
    }

    /**
     * The framework re-creates fragments through the no-argument constructor, so the value passed
     * here alone would not survive recreation.
     */
    @SuppressLint("ValidFragment")
    public ChengJiaoListByCustomerFragment(String customerId) {
        this.customerId = customerId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set before onCreate; a missing key reads as 0.
        status_type = getArguments().getInt("status_type");
        kehu = getArguments().getInt("kehu");
        // Restores only when the key exists, so a value from the constructor is kept on first
        // creation.
        if (savedInstanceState != null && savedInstanceState.containsKey("customerId")) {
            customerId = savedInstanceState.getString("customerId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("customerId", customerId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // rootView is built once and reused when the ViewPager creates the view again, so the
        // list, header, handler and adapter keep their state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_chengjiao,
                    container, false);

            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);

            xlistView = (XListView) rootView.findViewById(R.id.chengjiao_listview);

            // The id 0 comes back as the id argument of onRefresh and onLoadMore, which ignore it.
            xlistView.setXListViewListener(this,0);
            // Stays off until a list response reports more pages.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();

            showw = (LinearLayout) rootView.findViewById(R.id.showw);
            showw.setVisibility(View.GONE);

            // The adapter posts row actions here (adapter.parentHandler); arg1 indexes
            // chengjiaoDao.chengjiaoList and what picks the action: 1 opens the record's info, 4
            // opens its customer read-only, 2 opens the commit screen with option_type 2.
            messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    position = msg.arg1;

                    ChengJiao chengjiaoInfo = chengjiaoDao.chengjiaoList.get(position);

                    if (msg.what == 1) {
                        String chengjiao_id = chengjiaoInfo.id;

                        // A null or blank id skips navigation, so no activity starts without an
                        // id.
                        if (chengjiao_id != null && chengjiao_id.trim().length() > 0) {
                            Intent intent = new Intent(getActivity(), MyChengJiaoInfoActivity.class);
                            intent.putExtra("chengjiao_id", chengjiao_id);

                            // onActivityResult keys on result code 6 and does not check this
                            // request code.
                            startActivityForResult(intent, 6);
                        }
                    } else if (msg.what == 4) {
                        String customer_id = chengjiaoInfo.customer_id;

                        if (customer_id != null && customer_id.trim().length() > 0) {
                            Intent intent = new Intent(getActivity(), CustomerViewActivity.class);
                            intent.putExtra("customer_id", customer_id);
                            intent.putExtra("read_only", 1);
                            startActivity(intent);
                        }
                    } else if (msg.what == 2) {
                        Intent intent = new Intent(getActivity(), MyChengJiaoCommitActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 2);
                        bundle.putString("chengjiao_id", chengjiaoInfo.id);
                        intent.putExtras(bundle);

                        startActivityForResult(intent, 6);
                    }
                }
            };
            //如果可见并未加载数据 则加载
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // A view that still has a parent cannot be added again, so the cached rootView is detached
        // from its earlier container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;

        super.setUserVisibleHint(isVisibleToUser);

        // If the hint comes before onCreateView, isOnCreateView is still false and onCreateView
        // does the load instead.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }


    private void initData() {
        if (chengjiaoDao == null) {
            chengjiaoDao = new ChengJiaoDAO(getActivity(), status_type);
        }

        // When a cache is read, its list is shown right away while the network request runs; an
        // empty cached list shows the header instead.
        if (chengjiaoDao.readCacheData()) {
            //cache data
            if (chengjiaoDao.chengjiaoList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }

                if (adapter == null) {
                    this.adapter = new MyChengJiaoAdapter(getActivity(), chengjiaoDao.chengjiaoList, status_type);
                }
                // Set on each load so row taps on the adapter reach this fragment's
                // messageHandler.
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            }
        } else {
            if (adapter == null) {
                xlistView.setAdapter(null);
            }

            // With no cache, the empty-state header is shown until the response arrives.
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }

        // Registers before requesting so the response reaches OnMessageResponse.
        chengjiaoDao.addResponseListener(this);
        chengjiaoDao.getCustomerChengJiaoList(page, customerId);

    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        chengjiaoDao.getCustomerChengJiaoList(page, customerId);
    }

    @Override
    public void onLoadMore(int id) {
        ++page;
        chengjiaoDao.getCustomerChengJiaoList(page, customerId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 6 does anything; other results leave the list as it is.
        if (resultCode == 6) {
            try {
                if (status_type == -1) {
                    Message msg = new Message();
                    msg.what = 1;
                    // handleMessage is called directly rather than posted, so the parent's handler
                    // runs at once on this thread; the one in ChengJiaoListByCustomerMainFragment
                    // acts only on what 0, so codes 1 and 3 do nothing there.
                    parentHandler.handleMessage(msg);

                    Message msg1 = new Message();
                    msg1.what = 3;
                    parentHandler.handleMessage(msg1);

                    // For status_type -1 the whole list is fetched again from page 1.
                    page = 1;
                    chengjiaoDao.getCustomerChengJiaoList(page, customerId);
                } else if (status_type == 1) {
                    Message msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);

                    Message msg1 = new Message();
                    msg1.what = 1;
                    parentHandler.handleMessage(msg1);

                    // Removes by index the row tapped last; the cache is then rewritten so it
                    // matches what is shown.
                    chengjiaoDao.chengjiaoList.remove(position);

                    adapter.list = chengjiaoDao.chengjiaoList;
                    adapter.notifyDataSetChanged();
                    chengjiaoDao.writeCacheData();
                    if (chengjiaoDao.chengjiaoList.size() == 0) {
                        if (!headViewAdded) {
                            xlistView.addHeaderView(headView);
                            headViewAdded = true;
                            // A list emptied by removal also turns pull-load off.
                            xlistView.setPullLoadEnable(false);
                        }

                    } else {
                        if (headViewAdded) {
                            xlistView.removeHeaderView(headView);
                            headViewAdded = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both the refresh and load-more indicators stop on every response, whatever its URL.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        if (url.endsWith("/rs/baobei/chenjiaoListByCustomer")) {
            // isMore 0 marks the last page, so pull-load is turned off; any other value turns it
            // on.
            if (chengjiaoDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            if (chengjiaoDao.chengjiaoList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // The adapter wraps chengjiaoDao.chengjiaoList itself, so later responses only need
            // notifyDataSetChanged to show what the DAO put into that list.
            if (adapter == null) {
                adapter = new MyChengJiaoAdapter(getActivity(), chengjiaoDao.chengjiaoList, status_type);
                xlistView.setAdapter(adapter);
                adapter.parentHandler = messageHandler;
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The DAO is null if no load ever ran; removing the listener stops callbacks after the
        // fragment is destroyed.
        if (chengjiaoDao != null) {
            chengjiaoDao.removeResponseListener(this);
        }
    }
}
