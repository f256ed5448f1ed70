/*
 * Shows a paged list of deal records (ChengJiao) in a pull-to-refresh XListView, loading them
 * through ManagerChengJiaoDAO when the iszhiyeguwen argument is 1 and through ChengJiaoDAO
 * otherwise. Loading is lazy: the first request is made only once the view exists and the fragment
 * is visible. The DAO reports back through OnMessageResponse, which updates the total count, the
 * load-more state, the empty-state header and the adapter. Row actions from the adapter arrive on
 * messageHandler and open detail or commit screens, and their results can remove a row, notify the
 * host through parentHandler and reload. The fields page, keyword and searchType are shared by
 * refresh, load-more and search, so every request uses the same filter.
 */
package com.belvovia.fragment.newfragmentbusiness;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.fragment.StatisticFragment;
import com.belvovia.fragment.newfragmentbusiness.newbusinessadapter.NewChengjiaoAdapter;
import com.belvovia.model.ChengJiao;

import org.json.JSONException;
import org.json.JSONObject;

public class NewChengjiaoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    /**
     * Passed to each DAO constructor and to the adapter. In onActivityResult the values -1 and 1
     * pick different follow-up steps, and 1 also makes OnMessageResponse push the total to the
     * parent StatisticFragment.
     */
    private int status_type;
    private XListView xlistView;
    private ImageView noimage;
    private View headView;
    private TextView nodata;
    /**
     * Records whether the empty-state header is attached, so that it is added only when the list
     * becomes empty and removed only when the list is filled again.
     */
    private boolean headViewAdded = false;

    /**
     * Set by the host. onActivityResult calls handleMessage on it directly with what codes 0, 1
     * and 3, so these run at once on the calling thread rather than through the message queue.
     */
    public Handler parentHandler;
    /**
     * Index of the row last acted on through messageHandler. onActivityResult removes the row at
     * this index when status_type is 1.
     */
    private int position;

    private ManagerChengJiaoDAO jiaoDAO;
    private ChengJiaoDAO chengjiaoDao;
    private NewChengjiaoAdapter adapter;
    private TextView totalTextView;
    /**
     * A value of 1 selects jiaoDAO and ManagerChengJiaoInfoActivity; any other value selects
     * chengjiaoDao and MyChengJiaoInfoActivity.
     */
    private int iszhiyeguwen;
    /**
     * Host captured in onAttach. onRefresh replaces the DAO only when this is non-null.
     */
    private BelvoviaMainActivity avtivity;
    private boolean isAddlogs;
    /**
     * Page numbers start at 1. Refresh, search and result reloads reset it to 1, and load-more
     * increments it before each request.
     */
    private int page = 1;
    /**
     * isOnCreateView, isLoadData and isVisibleToUser together gate the first load, so initData
     * runs once, from whichever of onCreateView and setUserVisibleHint first sees all three
     * conditions met.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    public Handler messageHandler;
    private boolean isVisibleToUser;
    private int pos;
    /**
     * Cached across onCreateView calls, so the list, header and handler are built only once for
     * the life of the fragment.
     */
    private View rootView;
    private String keyword;
    /**
     * Passed only to ChengJiaoDAO requests; the manager DAO's getChengJiaoList takes no search
     * type.
     */
    private int searchType = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments Bundle. An int key that is missing reads
        // as 0.
        status_type = getArguments().getInt("status_type");
        iszhiyeguwen = getArguments().getInt("iszhiyeguwen");
        isAddlogs = getArguments().getBoolean("isAddlogs", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // When the fragment's view is recreated, the first inflation is reused instead of building
        // a new list and handler.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_chengjiao, container, false);

            // Inflated without a parent; it is attached to the list only while the list is empty.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);

            nodata.setText("这里空荡荡的，什么都没有");

            xlistView = (XListView) rootView.findViewById(R.id.chengjiao_listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a response reports a non-zero isMore.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            xlistView.setBackgroundColor(0xfff5f5f5);
            xlistView.setHeadColor(0xfff5f5f5);

            totalTextView = (TextView) rootView.findViewById(R.id.total);

            // The adapter posts row events here, since OnMessageResponse sets
            // adapter.parentHandler to this handler. msg.arg1 is a row index into whichever DAO
            // list is in use. Code 11 toggles the row's isshowview flag, 1 opens the detail
            // screen, 2 opens the commit screen, and 4 does nothing.
            messageHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Kept so that onActivityResult knows which row the opened screen was about.
                    position = msg.arg1;
                    ChengJiao chengJiao = null;
                    // The record is looked up before any code is checked, so msg.arg1 must lie
                    // within the current list for every message, including code 4.
                    if (iszhiyeguwen == 1) {
                        chengJiao = jiaoDAO.chengjiaoList1.get(position);
                    } else {
                        chengJiao = chengjiaoDao.chengjiaoList.get(position);

                    }
                    // Flips the flag on the same row, so a row showing false becomes true and the
                    // next tap sets it back; notifyDataSetChanged redraws the list to match.
                    if (msg.what == 11) {
                        if (iszhiyeguwen == 1) {

                            if (jiaoDAO.chengjiaoList1.get(position).isshowview) {
                                jiaoDAO.chengjiaoList1.get(position).isshowview = false;
                            } else {
                                jiaoDAO.chengjiaoList1.get(position).isshowview = true;
                            }
                            adapter.notifyDataSetChanged();

                        }

                        else {
                            if (chengjiaoDao.chengjiaoList.get(position).isshowview) {
                                chengjiaoDao.chengjiaoList.get(position).isshowview = false;
                            } else {
                                chengjiaoDao.chengjiaoList.get(position).isshowview = true;
                            }
                            adapter.notifyDataSetChanged();

                        }

                    }
                    if (msg.what == 1) {

                        if (iszhiyeguwen == 1) {
                            String chengjiao_id = chengJiao.id;
                            // A blank or whitespace-only id opens nothing. The manager variant
                            // also forwards iszhiyeguwen and isAddlogs to its screen.
                            if (chengjiao_id != null && chengjiao_id.trim().length() > 0) {
                                Intent proIntent = new Intent(getActivity(), ManagerChengJiaoInfoActivity.class);
                                proIntent.putExtra("chengjiao_id", chengjiao_id);
                                proIntent.putExtra("iszhiyeguwen", iszhiyeguwen);
                                proIntent.putExtra("isAddlogs", isAddlogs);

                                // onActivityResult branches on the result code, not on this
                                // request code.
                                startActivityForResult(proIntent, 6);

                            }
                        } else {

                            String chengjiao_id = chengJiao.id;
                            if (chengjiao_id != null && chengjiao_id.trim().length() > 0) {
                                Intent proIntent = new Intent(getActivity(), MyChengJiaoInfoActivity.class);
                                proIntent.putExtra("chengjiao_id", chengjiao_id);

                                startActivityForResult(proIntent, 6);

                            }
                        }

                    }
                    if (msg.what == 4) {


                    }
                    if (msg.what == 2) {
                        // option_type, chengjiao_id and iszhiyeguwen travel in a Bundle while
                        // infotype is put directly; putExtras merges both into the same intent.
                        Intent it = new Intent(getActivity(), MyChengJiaoCommitActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 2);
                        bundle.putString("chengjiao_id", chengJiao.id);
                        bundle.putInt("iszhiyeguwen", iszhiyeguwen);
                        it.putExtra("infotype", 1);
                        it.putExtras(bundle);
                        startActivityForResult(it, 6);
                    }

                }
            };

            // Handles the case where setUserVisibleHint(true) arrived before the view existed. The
            // flag is set first, so the load is started only once.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }

        // A cached rootView may still belong to the previous container, and a view that already
        // has a parent cannot be added to another, so it is detached before it is returned.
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

        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;

        }

    }

    /**
     * Creates a fresh DAO for the current status_type, registers this fragment for its responses
     * and requests the current page with the current keyword. The total is shown at once if the
     * new DAO already holds paging data; otherwise it is shown when the response arrives.
     */
    private void initData() {
        if (iszhiyeguwen == 1) {
            jiaoDAO = new ManagerChengJiaoDAO(getActivity(), status_type);
        } else {
            chengjiaoDao = new ChengJiaoDAO(getActivity(), status_type);
        }
        if (iszhiyeguwen == 1) {

            jiaoDAO.addResponseListener(this);
            jiaoDAO.getChengJiaoList(page, keyword);
            if (jiaoDAO.paginated != null) {
                totalTextView.setText(jiaoDAO.paginated.totalRow + "");
            }
        } else {
            chengjiaoDao.addResponseListener(this);
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
            if (chengjiaoDao.paginated != null) {
                totalTextView.setText(chengjiaoDao.paginated.totalRow + "");
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Refresh always starts again from page 1 with the current keyword and search type.
        page = 1;
        if (iszhiyeguwen == 1) {
            // When the host is known, the old DAO is unregistered before it is replaced, so its
            // responses no longer reach this fragment.
            if (avtivity != null) {
                if (jiaoDAO != null) {
                    jiaoDAO.removeResponseListener(this);
                }
                jiaoDAO = new ManagerChengJiaoDAO(avtivity, status_type);
                jiaoDAO.addResponseListener(this);
            }
            jiaoDAO.getChengJiaoList(page, keyword);
        } else {
            if (avtivity != null) {
                if (chengjiaoDao != null) {
                    chengjiaoDao.removeResponseListener(this);
                }
                chengjiaoDao = new ChengJiaoDAO(avtivity, status_type);
                chengjiaoDao.addResponseListener(this);
            }
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // The page is incremented before the request, so after setPage(3) a load-more asks for
        // page 4 with the same keyword and type.
        page++;
        if (iszhiyeguwen == 1) { // 职业顾问接口
            jiaoDAO.getChengJiaoList(page, keyword);
        } else {
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the result carries an Intent. Result code 6 with status_type -1 reloads
        // page 1, and with status_type 1 removes the row at position and then refreshes. Any other
        // result code refreshes. Result code 6 with any other status_type does nothing. An
        // exception stops the remaining steps and is printed.
        if (null != data) {
            try {
                if (6 == resultCode) {
                    if (status_type == -1) {
                        Message msg = new Message();
                        msg.what = 1;
                        parentHandler.handleMessage(msg);
                        Message msg1 = new Message();
                        msg1.what = 3;
                        parentHandler.handleMessage(msg1);
                        page = 1;
                        if (iszhiyeguwen == 1) {

                            // The manager reload here passes an empty keyword, while the other
                            // branch keeps the current keyword and search type.
                            jiaoDAO.getChengJiaoList(page, "");
                        } else {

                            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
                        }
                    } else if (status_type == 1) {
                        Message msg = new Message();
                        msg.what = 0;
                        parentHandler.handleMessage(msg);
                        Message msg1 = new Message();
                        msg1.what = 1;
                        parentHandler.handleMessage(msg1);
                        if (iszhiyeguwen == 1) {
                            // Removes the row from the DAO's list and points the adapter at that
                            // list. The cache is written after the removal, so the saved data no
                            // longer holds the row.
                            jiaoDAO.chengjiaoList1.remove(position);
                            adapter.list = jiaoDAO.chengjiaoList1;
                        } else {
                            chengjiaoDao.chengjiaoList.remove(position);
                            adapter.list = chengjiaoDao.chengjiaoList;

                        }
                        if (iszhiyeguwen == 1) {
                            jiaoDAO.writeCacheData();
                        } else {
                            chengjiaoDao.writeCacheData();

                        }
                        // Swaps in the empty-state header with a white background when the list is
                        // now empty and turns load-more off. It removes the header again if rows
                        // remain.
                        if (iszhiyeguwen == 1) {
                            if (jiaoDAO.chengjiaoList1.size() == 0) {
                                if (!headViewAdded) {
                                    xlistView.addHeaderView(headView);
                                    xlistView.setBackgroundColor(Color.WHITE);
                                    headViewAdded = true;
                                    xlistView.setPullLoadEnable(false);
                                }
                            } else {
                                if (headViewAdded) {
                                    xlistView.removeHeaderView(headView);
                                    xlistView.setBackgroundColor(0xfff5f5f5);
                                    headViewAdded = false;
                                }
                            }
                        } else {
                            if (chengjiaoDao.chengjiaoList.size() == 0) {
                                if (!headViewAdded) {
                                    xlistView.addHeaderView(headView);
                                    xlistView.setBackgroundColor(Color.WHITE);
                                    headViewAdded = true;
                                    xlistView.setPullLoadEnable(false);
                                }
                            } else {
                                if (headViewAdded) {
                                    xlistView.removeHeaderView(headView);
                                    xlistView.setBackgroundColor(0xfff5f5f5);
                                    headViewAdded = false;
                                }
                            }
                        }
                        // After the local removal, the list is reloaded from page 1 through the
                        // normal refresh path.
                        onRefresh(0);
                    }

                } else
                    onRefresh(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Both the refresh and load-more indicators are stopped on every response, whichever of
        // them started the request.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // Responses are told apart by URL suffix: this one is the manager list, the next is the
        // ordinary list.
        if (url.endsWith("/rs/manager/baobei/chenjiaolist")) {
            if (jiaoDAO.paginated != null) {
                totalTextView.setText(jiaoDAO.paginated.totalRow + "");
            }
            // An isMore of 0 turns load-more off; any other value turns it on.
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
            // The manager adapter is built once, and after that only its list is swapped and
            // redrawn.
            if (adapter == null) {

                adapter = new NewChengjiaoAdapter(getActivity(), jiaoDAO.chengjiaoList1, status_type);
                adapter.iszhiyeguwen = iszhiyeguwen;
                xlistView.setAdapter(adapter);
                adapter.parentHandler = messageHandler;
            } else {

                adapter.list = jiaoDAO.chengjiaoList1;
                adapter.notifyDataSetChanged();

            }

        }
        // The ordinary-list branch builds a new adapter and sets it on the list on every response.
        if (url.endsWith("/rs/baobei/chenjiaolist")) {
            if (chengjiaoDao.paginated != null) {
                totalTextView.setText(chengjiaoDao.paginated.totalRow + "");
            }

            if (chengjiaoDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            // Unlike the manager branch, this one also switches the list background between white
            // when empty and the light grey used elsewhere.
            if (chengjiaoDao.chengjiaoList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    xlistView.setBackgroundColor(Color.WHITE);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);

                    headViewAdded = false;
                    xlistView.setBackgroundColor(0xfff5f5f5);

                }
            }

            // Pushes the total to the parent StatisticFragment. When there is no parent fragment
            // the method returns here, before the adapter below is built.
            if (status_type == 1) {
                StatisticFragment fragment = (StatisticFragment) getParentFragment();
                if (null == fragment) {
                    return;
                }
                ((StatisticFragment) getParentFragment()).setChengjiaoTips(chengjiaoDao.paginated.totalRow);
            }

            adapter = new NewChengjiaoAdapter(getActivity(), chengjiaoDao.chengjiaoList, status_type);

            adapter.iszhiyeguwen = iszhiyeguwen;

            xlistView.setAdapter(adapter);
            adapter.parentHandler = messageHandler;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chengjiaoDao != null) {
            chengjiaoDao.removeResponseListener(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BelvoviaMainActivity, or this cast throws.
        avtivity = (BelvoviaMainActivity) context;
    }

    /**
     * Stores the key and type so that later refresh and load-more calls keep the same filter, and
     * starts again from page 1. If search runs before initData, the DAO is created here; the
     * manager DAO is built without a status_type, and its request ignores type.
     */
    public void search(String key, int type) {
        this.keyword = key;
        this.searchType = type;
        page = 1;
        if (iszhiyeguwen == 1) { // 职业顾问
            if (jiaoDAO == null) {
                jiaoDAO = new ManagerChengJiaoDAO(getActivity());
                jiaoDAO.addResponseListener(this);
            }
            jiaoDAO.getChengJiaoList(page, key);
        } else {
            if (chengjiaoDao == null) {
                chengjiaoDao = new ChengJiaoDAO(getActivity(), status_type);
                chengjiaoDao.addResponseListener(this);
            }
            chengjiaoDao.getChengJiaoList(page, key, type);
        }
    }

    /**
     * Only stores the value and sends no request. onRefresh resets it to 1, so it takes effect on
     * the next load-more or initial load.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Only stores the value; the next refresh or load-more sends it.
     */
    public void setKeyword(String key) {
        this.keyword = key;
    }

    /**
     * Only stores the value; it is read only by ChengJiaoDAO requests.
     */
    public void setSearchType(int type) {
        this.searchType = type;
    }
}
