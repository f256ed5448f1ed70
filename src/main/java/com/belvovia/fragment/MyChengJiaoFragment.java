/*
 * Shows a paged, pull-to-refresh list of deal records in one of two modes chosen by the
 * "iszhiyeguwen" argument: value 1 uses ManagerChengJiaoDAO and its chengjiaoList1, any other
 * value uses ChengJiaoDAO and its chengjiaoList. The first fetch is lazy and runs once, after both
 * the view exists and the fragment is visible. Each DAO reports back through OnMessageResponse,
 * which updates the total, the load-more switch, the empty-state header and the adapter. Row
 * actions arrive from the adapter through messageHandler and open detail or commit screens with
 * request code 6. Their results go to onActivityResult, which notifies parentHandler and reloads
 * or prunes the list.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.belvovia.R;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.adapter.MyChengJiaoAdapter;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.model.ChengJiao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的成交
 */
public class MyChengJiaoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    private ImageView noimage;
    private TextView nodata;
    private XListView xlistView;
    /**
     * Tracks whether headView is attached to the list, so the empty-state header is added or
     * removed at most once per change of state.
     */
    private boolean headViewAdded = false;
    private View headView;
    private ChengJiaoDAO chengjiaoDao;

    private MyChengJiaoAdapter adapter;

    private TextView totalTextView;
    /**
     * One-based page index sent to the DAO; onRefresh, search and the result handler reset it to
     * 1, and onLoadMore raises it, so two load-mores after a refresh request page 3.
     */
    private int page = 1;

    private String keyword;
    /**
     * Passed only to ChengJiaoDAO; the manager DAO's list call takes no search type.
     */
    private int searchType = 4;// 默认是4

    /**
     * Must be set by the host before a result with code 6 arrives; onActivityResult calls its
     * handleMessage directly on the current thread, not through the message queue.
     */
    public Handler parentHandler;// 全局
    public Handler messageHandler;// 本地

    private int pos;
    /**
     * Index of the row last acted on through messageHandler; onActivityResult later removes this
     * index after a detail screen returns.
     */
    private int position;
    /**
     * Kept across onCreateView calls so the inflated list, header and handler are built only once
     * per fragment instance.
     */
    private View rootView;// 缓存Fragment view
    private MyChengJiaoMainFragment avtivity;
    // 经纪人的
    private ManagerChengJiaoDAO jiaoDAO;
    private int iszhiyeguwen;
    private boolean isOnCreateView = false;
    private int status_type;
    public boolean isLoadData = false;
    private boolean isVisibleToUser;// 这个Fragment是否对用户可见

    private boolean isAddlogs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must carry a bundle; "status_type" selects the post-result behaviour in
        // onActivityResult and is also handed to the DAO and the adapter.
        status_type = bundle.getInt("status_type");
        iszhiyeguwen = bundle.getInt("iszhiyeguwen");
        // Defaults to true when the argument is absent, and is forwarded only to the manager
        // detail screen.
        isAddlogs = bundle.getBoolean("isAddlogs", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        if (rootView == null) {
            // 加载布局文件,实例化List和Header
            rootView = inflater.inflate(R.layout.my_chengjiao, container, false);
            // The header is inflated with no parent, so it stays detached until an empty list
            // makes the code add it to the list view.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);

            nodata.setText("暂时没有成交，多报备，多带看\n总有一天成交属于你！");
            xlistView = (XListView) rootView.findViewById(R.id.chengjiao_listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a response reports more pages through paginated.isMore.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            totalTextView = (TextView) rootView.findViewById(R.id.total);

            messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The row item is fetched before the message type is checked, so every
                    // message, including type 4 which does nothing, needs a valid position in the
                    // active list.
                    position = msg.arg1;
                    // 经纪人
                    ChengJiao item;
                    if (iszhiyeguwen == 1) {
                        item = jiaoDAO.chengjiaoList1.get(position);
                    } else {
                        item = chengjiaoDao.chengjiaoList.get(position);
                    }
                    // Type 11 flips the row's isshowview flag and redraws, so a row that is
                    // collapsed expands and one that is expanded collapses.
                    if (msg.what == 11) {
                        if (iszhiyeguwen != 1) {
                            // 切换显示状态
                            if (chengjiaoDao.chengjiaoList.get(position).isshowview) {
                                chengjiaoDao.chengjiaoList.get(position).isshowview = false;

                            } else {
                                chengjiaoDao.chengjiaoList.get(position).isshowview = true;
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // 表示显示状态 经纪人的
                            if (jiaoDAO.chengjiaoList1.get(position).isshowview) {
                                jiaoDAO.chengjiaoList1.get(position).isshowview = false;
                            } else {
                                jiaoDAO.chengjiaoList1.get(position).isshowview = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (msg.what == 1) {
                        // 经纪人
                        if (iszhiyeguwen == 1) {
                            String id = item.id;
                            // A row without a non-blank id opens nothing; every screen here uses
                            // request code 6, so all their results take the same path in
                            // onActivityResult.
                            if (id == null || id.trim().length() <= 0) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), ManagerChengJiaoInfoActivity.class);
                            intent.putExtra("chengjiao_id", id);
                            intent.putExtra("iszhiyeguwen", iszhiyeguwen);
                            intent.putExtra("isAddlogs", isAddlogs);
                            startActivityForResult(intent, 6);
                        } else {
                            String id = item.id;
                            if (id == null || id.trim().length() <= 0) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), MyChengJiaoInfoActivity.class);
                            intent.putExtra("chengjiao_id", id);
                            startActivityForResult(intent, 6);
                        }
                    } else if (msg.what == 4) {

                    } else if (msg.what == 2) {

                        // 提交佣金
                        Intent intent = new Intent(getActivity(), MyChengJiaoCommitActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 2);
                        bundle.putString("chengjiao_id", item.id);
                        bundle.putInt("iszhiyeguwen", iszhiyeguwen);
                        intent.putExtra("infotype", 1);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 6);
                    }
                }
            };
            // Fragment会多次调用这个函数，只想在第一次加载的时候调用initData
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                // 第一次加载
                initData();
            }
        }
        // The cached rootView may still sit in the container it was first returned to; a view can
        // have only one parent, so it is detached before being handed back.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 设置当前Fragment是否对用户可见，主要功能是做第一次加载时的懒加载。
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // 当前Fragment对用户可见，视图已创建，且没有加载过数据
        if (isVisibleToUser && isOnCreateView && !isLoadData) {// 只有第一次加载的时候进入
            this.initData();
            isLoadData = true;
        }
    }

    /**
     * Creates the DAO for the current mode on first use, with status_type, and registers this
     * fragment as listener before the fetch so the response reaches OnMessageResponse.
     */
    private void initData() {
        // 经纪人
        if (iszhiyeguwen == 1) {
            if (jiaoDAO == null) {
                jiaoDAO = new ManagerChengJiaoDAO(getActivity(), status_type);
            }

        } else {
            if (chengjiaoDao == null) {
                chengjiaoDao = new ChengJiaoDAO(getActivity(), status_type);
            }
        }
        if (iszhiyeguwen == 1) {
            jiaoDAO.addResponseListener(this);
            jiaoDAO.getChengJiaoList(page, keyword);
            // The total shown here comes from whatever paginated already holds when the call
            // returns; OnMessageResponse sets it again from the response.
            if (null != jiaoDAO.paginated)
                totalTextView.setText(jiaoDAO.paginated.totalRow + "");
        } else {
            chengjiaoDao.addResponseListener(this);
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);

            if (null != chengjiaoDao.paginated)
                totalTextView.setText(chengjiaoDao.paginated.totalRow + "");
        }
    }

    @Override
    public void onRefresh(int id) {
        // A refresh always restarts at page 1, so the next load-more asks for page 2.
        page = 1;
        if (iszhiyeguwen == 1) {
            if (jiaoDAO == null) {
                // If no DAO exists yet, one is built from the attached host context without
                // status_type; with no host attached either, the refresh is skipped.
                if (avtivity != null) {
                    jiaoDAO = new ManagerChengJiaoDAO(avtivity);
                    jiaoDAO.addResponseListener(this);
                }
            }
            if (jiaoDAO == null) {
                return;
            }
            jiaoDAO.getChengJiaoList(page, keyword);
        } else {
            if (chengjiaoDao == null) {
                if (avtivity != null) {
                    chengjiaoDao = new ChengJiaoDAO(avtivity);
                    chengjiaoDao.addResponseListener(this);
                }
            }
            if (chengjiaoDao == null) {
                return;
            }
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Assumes initData or onRefresh already created the DAO for the current mode.
        page++;
        if (iszhiyeguwen == 1) {
            jiaoDAO.getChengJiaoList(page, keyword);
        } else {
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that finishes without result data triggers no reload at all.
        if (data == null)
            return;
        try {
            // Only result code 6 gets special handling; any other code with data just refreshes
            // from page 1.
            if (resultCode == 6) {
                if (status_type == -1) {
                    // For status_type -1 the parent handler receives types 1 and then 3, and the
                    // list reloads from page 1 with the current keyword.
                    Message message = new Message();
                    message.what = 1;
                    parentHandler.handleMessage(message);
                    Message message1 = new Message();
                    message1.what = 3;
                    parentHandler.handleMessage(message1);
                    page = 1;
                    if (iszhiyeguwen == 1) {
                        jiaoDAO.getChengJiaoList(page, keyword);
                    } else {
                        chengjiaoDao.getChengJiaoList(page, keyword, searchType);
                    }

                } else if (status_type == 1) {
                    // For status_type 1 the parent handler receives types 0 and then 1, the row at
                    // position is dropped from the local list, the cache is rewritten, and the
                    // empty-state header is synced before the refresh. For example, removing index
                    // 0 from a one-item list leaves it empty, so the header is added and load-more
                    // is turned off.
                    Message message = new Message();
                    message.what = 0;
                    parentHandler.handleMessage(message);
                    Message message1 = new Message();
                    message1.what = 1;
                    parentHandler.handleMessage(message1);
                    if (iszhiyeguwen == 1) {
                        jiaoDAO.chengjiaoList1.remove(position);
                        adapter.list = jiaoDAO.chengjiaoList1;
                    } else {
                        chengjiaoDao.chengjiaoList.remove(position);
                        adapter.list = chengjiaoDao.chengjiaoList;
                    }
                    if (iszhiyeguwen == 1)
                        jiaoDAO.writeCacheData();
                    else
                        chengjiaoDao.writeCacheData();

                    if (iszhiyeguwen == 1) {
                        if (jiaoDAO.chengjiaoList1.size() == 0) {
                            if (!headViewAdded) {
                                xlistView.addHeaderView(headView);
                                headViewAdded = true;
                                xlistView.setPullLoadEnable(false);
                            }
                        } else {
                            if (headViewAdded) {
                                xlistView.removeHeaderView(headView);
                                headViewAdded = false;
                            }
                        }
                    } else {
                        if (chengjiaoDao.chengjiaoList.size() == 0) {
                            if (!headViewAdded) {
                                xlistView.addHeaderView(headView);
                                headViewAdded = true;
                                xlistView.setPullLoadEnable(false);
                            }
                        } else {
                            if (headViewAdded) {
                                xlistView.removeHeaderView(headView);
                                headViewAdded = false;
                            }
                        }
                    }
                    this.onRefresh(0);
                }
            } else {
                this.onRefresh(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // 无论加载成功还是失败都是要更新时间
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // Responses are told apart by URL suffix; this branch reads the manager DAO, so it relies
        // on that DAO having been created.
        if (url.endsWith("/rs/manager/baobei/chenjiaolist")) {

            if (null != jiaoDAO.paginated)
                totalTextView.setText(jiaoDAO.paginated.totalRow + "");
            // isMore equal to 0 means no further pages, so pulling up to load more is disabled.
            if (jiaoDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if (jiaoDAO.chengjiaoList1.size() == 0) {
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
            // The adapter is created on the first response of either kind and wraps the DAO's list
            // object; later responses only call notifyDataSetChanged, so the DAO is expected to
            // update that same list in place.
            if (adapter == null) {
                adapter = new MyChengJiaoAdapter(getActivity(), jiaoDAO.chengjiaoList1, status_type);
                adapter.iszhiyeguwen = iszhiyeguwen;
                xlistView.setAdapter(adapter);
                // The adapter posts row actions to messageHandler, which is how the cases in
                // onCreateView are reached.
                adapter.parentHandler = messageHandler;
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        if (url.endsWith("/rs/baobei/chenjiaolist")) {
            if (null != chengjiaoDao.paginated)
                totalTextView.setText(chengjiaoDao.paginated.totalRow + "");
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
            if (adapter == null) {
                adapter = new MyChengJiaoAdapter(getActivity(), chengjiaoDao.chengjiaoList, status_type);
                adapter.iszhiyeguwen = iszhiyeguwen;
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
        // Unregisters this fragment from the ChengJiaoDAO when the fragment is destroyed.
        if (null != chengjiaoDao) {
            chengjiaoDao.removeResponseListener(this);
        }
    }

    // 按关键字和类型搜索
    public void search(String keyword, int type) {
        this.keyword = keyword;
        this.searchType = type;
        page = 1;
        // 经纪人
        if (iszhiyeguwen == 1) {
            jiaoDAO.getChengJiaoList(page, keyword);
        } else {
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
        }
    }

    // 外部对一些公共变量的设置
    public void setPage(int page) {
        this.page = page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context must be a MyChengJiaoMainFragment, or this cast throws
        // ClassCastException; onRefresh uses it to build a DAO when none exists yet.
        avtivity = (MyChengJiaoMainFragment) context;
    }
}
