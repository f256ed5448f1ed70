/*
 * Shows a paged list of BaoBei records for one status_type and handles the row actions the list
 * offers. Requests go through BaoBeiDAO, and every reply comes back to OnMessageResponse, which
 * tells replies apart by URL suffix and then updates the list, the empty-list header and the total
 * count. The adapter reports row taps to messageHandler with the row index in arg1. The handler
 * stores that index and opens a dialog or an activity, and later replies apply their change to the
 * row at that stored index. The first load waits until the view exists and the fragment is
 * visible, and activity results refresh the list and pass codes to parentHandler.
 */
package com.belvovia.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.adapter.MyBaoBeiAdapter;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.view.DateTimeSettingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBaoBeiFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    /**
     * Read from the arguments in onCreate and passed to the DAO and the adapter; it also decides
     * which codes onActivityResult sends to parentHandler.
     */
    private int status_type;
    /**
     * Last value given to setUserVisibleHint; together with isOnCreateView and isLoadData it gates
     * the first load.
     */
    private boolean isVisibleToUser;
    /**
     * Kept across onCreateView calls so the layout is inflated only once and reused when the
     * fragment's view is recreated.
     */
    private View rootView;
    private ImageView noimage;
    private View headView;
    private TextView nodata;
    /**
     * Tracks whether headView is in the list, so setHeader never adds it twice or removes it when
     * it is absent.
     */
    private boolean headViewAdded = false;
    private XListView xlistView;
    private BaoBeiDAO baobeiDao;
    private DaiKanDAO daikanDao;
    /**
     * One-based page number: onRefresh and search reset it to 1, and onLoadMore increments it
     * before requesting.
     */
    private int page = 1;
    private String keyword;
    private MyBaoBeiAdapter adapter;
    /**
     * Set by the owner before any activity result arrives; onActivityResult calls its
     * handleMessage directly, so messages run synchronously instead of being queued.
     */
    public Handler parentHandler;
    /**
     * Row index from the most recent handler message; the dialogs, createBaoBei and the update and
     * daikan replies all read it.
     */
    private int position;
    /**
     * Captured when a delete is confirmed, so the delete reply removes this object rather than
     * whatever row position points at by then.
     */
    private BaoBei deletingBaoBei;
    /**
     * These three hold the edited values from the dialog until the update reply copies them into
     * the row.
     */
    private String other_content = "";
    private String ready_house_type = "";
    private String plan_time = "";
    private boolean isOnCreateView = false;
    /**
     * Set once the first initData runs, so later visibility changes or view recreation do not
     * reload the list.
     */
    public boolean isLoadData = false;


    /**
     * Passed with every getBaoBeiList call; search and setSearchType replace it for later
     * refreshes and page loads.
     */
    private int searchType = 4;//查询关键字的类型


    private TextView totalTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if no arguments bundle was set; a bundle without status_type yields 0 from
        // getInt.
        status_type = getArguments().getInt("status_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // Only the first call builds the views and handler; later calls reuse rootView and skip
        // the load check below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_baobei, container, false);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            xlistView = (XListView) rootView.findViewById(R.id.baobei_listview);
            xlistView.setXListViewListener(this, 0);
            // Pull-to-load stays off until a list reply reports that more pages exist.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("暂时没有报备，赶紧撸起袖子去添加");


            totalTextView = (TextView) rootView.findViewById(R.id.total);
            // Created once with the views; the adapter receives it as its parentHandler when the
            // first list reply builds the adapter.
            messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The row index is kept in a field because the later update and daikan
                    // responses act on whatever row was last messaged. A newer message before a
                    // response arrives changes which row that response touches.
                    position = msg.arg1;
                    // Code 11 is checked in its own if, outside the else-if chain below, and none
                    // of that chain's codes match 11, so it only flips isshowview. For example, a
                    // row with false becomes true and the list redraws.
                    if (msg.what == 11) {
                        if (baobeiDao.baobeiList.get(position).isshowview) {
                            baobeiDao.baobeiList.get(position).isshowview = false;
                        } else {
                            baobeiDao.baobeiList.get(position).isshowview = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (msg.what == 1) {//删除
                        dealDeleteBaoBei();
                    } else if (msg.what == 2) {//带看
                        BaoBei bei = baobeiDao.baobeiList.get(position);
                        Intent intent = new Intent(getActivity(), MyBaobeiToDaikanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 1);
                        bundle.putSerializable("bao_bei", bei);
                        intent.putExtras(bundle);
                        // Request code 5 is not checked on return; onActivityResult acts on the
                        // result code alone.
                        startActivityForResult(intent, 5);
                    } else if (msg.what == 3) {//编辑
                        dealEditDaiKan();
                    } else if (msg.what == 5) {//新建
                        createBaoBei();
                    } else if (msg.what == 4) {//查看
                        String customer_id = baobeiDao.baobeiList.get(position).customer_id;
                        // A missing or blank customer_id makes the tap do nothing.
                        if (customer_id != null && customer_id.trim().length() > 0) {
                            Intent intent = new Intent(getActivity(), CustomerViewActivity.class);
                            intent.putExtra("customer_id", customer_id);
                            intent.putExtra("read_only", 1);
                            startActivity(intent);
                        }
                    } else if (msg.what == 6) {//报备详情
                        BaoBei bei = baobeiDao.baobeiList.get(position);
                        Intent intent = new Intent(getActivity(), MyBaoBeiInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 1);
                        bundle.putSerializable("bao_bei", bei);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5);
                    }
                }
            };

            // If setUserVisibleHint already reported visible before the view existed, this is
            // where the deferred first load happens.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {

                isLoadData = true;
                initData();
            }
        }

        // A reused rootView may still be attached to its old container, and a view with a parent
        // cannot be returned to be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Can run before onCreateView. In that case isOnCreateView is false and the load waits until
     * onCreateView finds the fragment visible.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isOnCreateView && isLoadData == false) {
            initData();
            isLoadData = true;
        }


    }

    /**
     * Creates the DAOs lazily, registers this fragment for their replies and requests the current
     * page. daikanDao is only registered here and is sent no request. The total is shown at once
     * if the DAO already holds pagination data.
     */
    private void initData() {
        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(getActivity(), status_type);
        }
        baobeiDao.addResponseListener(this);
        baobeiDao.getBaoBeiList(page, keyword, searchType);

        if (daikanDao == null) {
            daikanDao = new DaiKanDAO(getActivity());
        }
        daikanDao.addResponseListener(this);

        if (baobeiDao.paginated != null) {
            totalTextView.setText("" + baobeiDao.paginated.totalRow);
        }
    }

    /**
     * Opens creation for the realty of the row at position and passes that row as filingId and
     * bao_bei, with request code 4.
     */
    private void createBaoBei() {//新建报备
        BaoBei bei = baobeiDao.baobeiList.get(position);
        Intent intent = new Intent(getActivity(), NewRealtyBaoBeiCreateActivity.class);
        intent.putExtra("realty_id", bei.realty_id);
        intent.putExtra("realty_name", bei.realty_name);
        intent.putExtra("filingId", bei.id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bao_bei", bei);
        intent.putExtras(bundle);

        startActivityForResult(intent, 4);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Branches only on resultCode. Result 5 reloads page 1, then sends code 2 to the
            // parent for status_type -1 or code 0 for status_type 2. Result 4 sends codes 0 then 1
            // for status_type 6, or codes 4 then 1 plus a page-1 reload for status_type -1. Other
            // status types only get the refresh from result 5.
            if (resultCode == 5) {
                onRefresh(0);
                if (status_type == -1) {
                    Message msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);
                } else if (status_type == 2) {
                    Message msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                }
            } else if (resultCode == 4) {
                if (status_type == 6) {
                    Message msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    Message msg1 = new Message();
                    msg1.what = 1;
                    parentHandler.handleMessage(msg1);

                } else if (status_type == -1) {
                    Message msg = new Message();
                    msg.what = 4;
                    parentHandler.handleMessage(msg);
                    Message msg1 = new Message();
                    msg1.what = 1;
                    parentHandler.handleMessage(msg1);
                    page = 1;
                    baobeiDao.getBaoBeiList(page, keyword, searchType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives row actions from the adapter, with the action in what and the row index in arg1.
     */
    public Handler messageHandler;

    /**
     * Pre-fills the dialog from the row at position. Confirming needs a non-empty plan time and
     * house type, while the remark may be empty.
     */
    private void dealEditDaiKan() {
        final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater myInflater = LayoutInflater.from(getActivity());
        View myView = myInflater.inflate(R.layout.my_baobei_edit_dialog, null);
        mDialog.setContentView(myView);
        mDialog.setCanceledOnTouchOutside(false);
        TextView titleText = (TextView) myView.findViewById(R.id.dialog_title);
        TextView timeText = (TextView) myView.findViewById(R.id.time_text);
        TextView remarkText = (TextView) myView.findViewById(R.id.remark_text);
        LinearLayout layout = (LinearLayout) myView.findViewById(R.id.booked_time_layout);
        final TextView date_time = (TextView) myView.findViewById(R.id.date_time);
        final EditText content_text = (EditText) myView.findViewById(R.id.content_text);
        final EditText house_type = (EditText) myView.findViewById(R.id.ready_house_type);
        final TextView dialog_tips = (TextView) myView.findViewById(R.id.dialog_tips);
        LinearLayout layout_ready_house_type = (LinearLayout) myView.findViewById(R.id.layout_ready_house_type);
        layout_ready_house_type.setVisibility(View.VISIBLE);

        titleText.setText(R.string.baobei_edit_info);
        timeText.setText(R.string.baobei_plan_time);
        remarkText.setText(R.string.baobei_remark);

        final BaoBei baobei = baobeiDao.baobeiList.get(position);
        date_time.setText(baobei.plan_time);

        content_text.setText(baobei.other_content);
        house_type.setText(baobei.ready_house_type);
        final TextView yesView = (TextView) myView.findViewById(R.id.yes);
        TextView noView = (TextView) myView.findViewById(R.id.no);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the date-time picker with date_time as its target text view.
                DateTimeSettingDialog.dateTimeSetting(getActivity(), date_time);
            }
        });
        yesView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed values go into fields first, because the update reply, not this
                // click, writes them into the row.
                plan_time = date_time.getText().toString().trim();
                other_content = content_text.getText().toString().trim();
                ready_house_type = house_type.getText().toString().trim();
                if (ready_house_type.length() < 1 || plan_time.length() < 1) {
                    dialog_tips.setText(R.string.baobei_empty_info);
                    dialog_tips.setVisibility(View.VISIBLE);
                } else {
                    // The dialog closes right after the request is sent, and the row changes only
                    // if an update reply arrives.
                    baobeiDao.editBaoBeiById(baobei.id, plan_time, ready_house_type, other_content);
                    mDialog.dismiss();
                }
            }


        });
        noView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    //删除报备
    private void dealDeleteBaoBei() {
        // Asks for a reason before deleting; an empty reason shows a tip and keeps the dialog
        // open.
        final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater myInflater = LayoutInflater.from(getActivity());
        View myView = myInflater.inflate(R.layout.my_baobei_delete_dialog, null);
        mDialog.setContentView(myView);
        mDialog.setCanceledOnTouchOutside(false);
        TextView titleText = (TextView) myView
                .findViewById(R.id.dialog_title);
        final TextView dialog_tips = (TextView) myView
                .findViewById(R.id.dialog_tips);
        final EditText dialog_message = (EditText) myView
                .findViewById(R.id.dialog_message);

        titleText.setText(R.string.baobei_delete_info);


        TextView yesView = (TextView) myView.findViewById(R.id.yes);
        TextView noView = (TextView) myView.findViewById(R.id.no);

        yesView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String content = dialog_message.getText().toString().trim();
                if (content.length() < 1) {
                    dialog_tips.setText(R.string.baobei_delete_empty_info);
                    dialog_tips.setVisibility(View.VISIBLE);
                } else {
                    dialog_tips.setVisibility(View.GONE);
                    // The row is fixed at confirm time. A later tap that moves position does not
                    // change which record the delete reply removes.
                    deletingBaoBei = baobeiDao.baobeiList.get(position);
                    String id = deletingBaoBei.id;
                    baobeiDao.deleteBaoBeiById(id, content);
                    mDialog.dismiss();
                }
            }

        });
        noView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();


    }

    @Override
    public void onRefresh(int id) {
        // Starts over at page 1 with the current keyword and search type.
        page = 1;
        baobeiDao.getBaoBeiList(page, keyword, searchType);

    }


    @Override
    public void onLoadMore(int id) {
        // The next page uses the same keyword and search type as the earlier pages.
        page++;
        baobeiDao.getBaoBeiList(page, keyword, searchType);

    }


    //搜索
    public void search(String keyword, int searchType) {
        // Stored so later refresh and load-more calls repeat this search. The DAO is created here
        // if a search comes before initData.
        this.keyword = keyword;
        this.searchType = searchType;
        page = 1;
        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(getActivity(), status_type);
            baobeiDao.addResponseListener(this);
        }
        baobeiDao.getBaoBeiList(page, keyword, searchType);

    }


    //列表为空时显示无数据头部，否则移除
    private void setHeader() {
        // An empty list shows the no-data header; a non-empty list removes it.
        if (baobeiDao.baobeiList.size() == 0) {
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
    }

    /**
     * Every reply updates the total first, then is handled by its URL suffix. Replies with other
     * suffixes change only the total.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (baobeiDao.paginated != null) {
            totalTextView.setText("" + baobeiDao.paginated.totalRow);
        }

        if (url.endsWith("/rs/baobei/list")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // An isMore of 0 means the last page has arrived, so pull-to-load is turned off.
            if (baobeiDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            setHeader();
            // The first list reply builds the adapter over the DAO's list and hands it
            // messageHandler; later replies only tell it to redraw.
            if (adapter == null) {
                adapter = new MyBaoBeiAdapter(getActivity(), baobeiDao.baobeiList, status_type);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else if (url.endsWith("/rs/baobei/delete")) {
            // This removes the row whose delete was confirmed, then writes the
            // cache so the local list stays in step without a reload.
            baobeiDao.baobeiList.remove(deletingBaoBei);
            // Points the adapter at the DAO's list again before redrawing, and the cache write
            // keeps the stored copy free of the deleted row.
            adapter.list = baobeiDao.baobeiList;
            adapter.notifyDataSetChanged();
            baobeiDao.writeCacheData();
            Util.showToastView(getActivity(), R.string.baobei_delete_success);
            setHeader();
            // Deleting the last row also turns off pull-to-load, since there is nothing to page
            // past.
            if (baobeiDao.baobeiList.size() == 0) {
                xlistView.setPullLoadEnable(false);
            }
        } else if (url.endsWith("/rs/baobei/update")) {
            // Copies the three values saved by the edit dialog into the row at the current
            // position, redraws and writes the cache.
            BaoBei bei = baobeiDao.baobeiList.get(position);
            bei.plan_time = plan_time;
            bei.ready_house_type = ready_house_type;
            bei.other_content = other_content;
            adapter.list = baobeiDao.baobeiList;
            adapter.notifyDataSetChanged();
            baobeiDao.writeCacheData();
            Util.showToastView(getActivity(), R.string.baobei_edit_success);


        } else if (url.endsWith("/rs/baobei/daikan")) {
            // Sets the row at the current position to status 5 without a reload, then writes the
            // cache.
            baobeiDao.baobeiList.get(position).status = 5;
            adapter.list = baobeiDao.baobeiList;
            setHeader();
            adapter.notifyDataSetChanged();
            baobeiDao.writeCacheData();
            Util.showToastView(getActivity(), R.string.baobei_to_daikan_success);
            if (baobeiDao.baobeiList.size() == 0) {
                xlistView.setPullLoadEnable(false);
            }

        }
    }

    /**
     * These setters only store values and send no request. onRefresh and search reset page to 1,
     * so a set page takes effect through onLoadMore.
     */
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
    public void onDestroy() {
        // Unregisters from both DAOs so their replies no longer reach this fragment after it is
        // destroyed.
        if (baobeiDao != null) {
            baobeiDao.removeResponseListener(this);
        }
        if (daikanDao != null) {
            daikanDao.removeResponseListener(this);
        }
        super.onDestroy();
    }

}
