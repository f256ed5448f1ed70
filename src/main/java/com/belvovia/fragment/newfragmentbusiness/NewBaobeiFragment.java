/*
 * Shows one status tab of BaoBei records in a pull-to-refresh XListView, and loads it only once
 * the tab has both a view and visibility. Row actions from NewBaobeiAdapter arrive on
 * messageHandler, with arg1 as the row index. They open dialogs or activities, and confirmed
 * dialogs send requests through BaoBeiDAO. Replies from both DAOs come back through
 * OnMessageResponse, which dispatches on URL suffix to update the list, the total label and the
 * empty header. Activity results and some replies are forwarded to the host's parentHandler as
 * numbered messages.
 */
package com.belvovia.fragment.newfragmentbusiness;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.fragment.StatisticFragment;
import com.belvovia.fragment.newfragmentbusiness.newbusinessadapter.NewBaobeiAdapter;
import com.belvovia.model.BaoBei;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.DateTimeSettingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBaobeiFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    private BaoBeiDAO baobeiDao;
    private DaiKanDAO daikanDao;
    /**
     * Page used by the next list request. onRefresh, search and one activity-result path reset it
     * to 1, and onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Read from the arguments in onCreate. It picks which list the DAO fetches and changes how
     * results and replies are forwarded; the values -1, 2 and 6 get special handling below.
     */
    private int status_type;
    private XListView xlistView;
    private NewBaobeiAdapter adapter;
    /**
     * Receives row actions from the adapter: what selects the action and arg1 carries the row
     * index.
     */
    public Handler messageHandler;
    /**
     * Set by the host. It is invoked directly through handleMessage, so it runs synchronously and
     * must be set before any activity result or status reply arrives.
     */
    public Handler parentHandler;
    private View headView;
    private TextView nodata;
    private ImageView noimage;
    /**
     * Guard for setHeader, so the empty header is added at most once and removed only when
     * present.
     */
    private boolean headViewAdded = false;
    /**
     * Row index from the latest handler message. Each new message overwrites it, which is why
     * requests that finish asynchronously copy it into pendingPosition.
     */
    private int position;
    /**
     * Row index that the pending delete or edit request was sent for.
     */
    private int pendingPosition;
    private TextView totalTextView;
    /**
     * other_content, ready_house_type and plan_time hold the edit dialog's accepted values until
     * the /rs/baobei/update reply applies them to the row.
     */
    private String other_content = "";
    private String ready_house_type = "";
    private String plan_time = "";
    private String keyword;
    /**
     * Search type sent with every list request. It stays 4 until search or setSearchType changes
     * it.
     */
    private int searchType = 4;
    /**
     * QR dialog opened by todaikan, or null when none is open. OnMessageResponse uses it to decide
     * whether to check the status again.
     */
    Dialog mDialog;
    /**
     * isOnCreateView, isLoadData and isVisibleToUser together make initData run once, at whichever
     * comes last: view creation or visibility.
     */
    private boolean isOnCreateView =  false;
    public boolean isLoadData =  false;
    private BaoBei baoBei;
    private boolean isVisibleToUser;
    private BelvoviaMainActivity activity;
    /**
     * Cached view reused when the view is recreated, so the list, adapter and handler survive tab
     * switches.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, since getArguments() returning
        // null throws here. A missing status_type key reads as 0.
        status_type = this.getArguments().getInt("status_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // Everything inside runs only on the first call; later calls just return the cached
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_baobei, container, false);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            xlistView = (XListView) rootView.findViewById(R.id.baobei_listview);
            xlistView.setXListViewListener(NewBaobeiFragment.this, 0);
            // Load-more stays off until a list reply reports further pages.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            xlistView.setBackgroundColor(0xfff5f5f5);
            xlistView.setHeadColor(0xfff5f5f5);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("这里空荡荡的，什么都没有");
            totalTextView = (TextView) rootView.findViewById(R.id.total);
            messageHandler = new Handler() {
                public void handleMessage(Message message) {
                    // Actions by what: 11 flips the row's isshowview flag, 1 opens the delete
                    // dialog, 2 moves to DaiKan, 3 opens the edit dialog, 5 opens
                    // NewRealtyBaoBeiCreateActivity for the row's realty, 4 opens the customer
                    // read-only, and 6 opens the details screen.
                    position = message.arg1;
                    if (message.what == 11){
                        if (baobeiDao.baobeiList.get(position).isshowview){
                            baobeiDao.baobeiList.get(position).isshowview = false;
                        }else {
                            baobeiDao.baobeiList.get(position).isshowview = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    if (message.what == 1) {
                        dealDeleteBaoBei();
                    } else if (message.what == 2) {
                        baoBei = new BaoBei();
                        baoBei = baobeiDao.baobeiList.get(position);
                        // Only a row that needs scan-code auditing and already has a QR code shows
                        // the QR dialog via todaikan. Every other case opens
                        // MyBaobeiToDaikanActivity directly with request code 5.
                        if ( baoBei.scanCodeAuditing ) {
                            if (!TextUtil.isEmpty(baoBei.qrcode)){
                                todaikan(baoBei);
                            }else {
                                Intent intent = new Intent(getActivity(), MyBaobeiToDaikanActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("option_type", 1);
                                bundle.putSerializable("bao_bei", baoBei);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 5);
                            }
                        }else {
                            Intent intent = new Intent(getActivity(), MyBaobeiToDaikanActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("option_type", 1);
                            bundle.putSerializable("bao_bei", baoBei);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 5);
                        }
                    } else if (message.what == 3) {
                        dealEditDaiKan();
                    } else if (message.what == 5) {
                        createBaoBei();
                    } else if (message.what == 4) {
                        String customer_id = baobeiDao.baobeiList.get(position).customer_id;
                        // A row without a non-blank customer_id does nothing.
                        if (customer_id != null && customer_id.trim().length() > 0) {
                            Intent intent = new Intent(getActivity(), CustomerViewActivity.class);
                            intent.putExtra("customer_id", customer_id);
                            intent.putExtra("read_only", 1);
                            startActivity(intent);
                        }
                    } else if (message.what == 6) {
                        BaoBei baoBei = baobeiDao.baobeiList.get(position);
                        Intent intent = new Intent(getActivity(), MyBaoBeiInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 1);
                        bundle.putSerializable("bao_bei", baoBei);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5);
                    }
                }
            };
            // Covers the case where the tab became visible before its view existed;
            // setUserVisibleHint covers the reverse order.
            if (this.isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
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
        // When the hint arrives after onCreateView, loading starts here. isLoadData stops later
        // visibility changes from reloading.
        if (this.isVisibleToUser && isOnCreateView && !isLoadData ) {
            initData();
            isLoadData = true;
        }
    }

    /**
     * Builds a fresh BaoBeiDAO for status_type, registers this fragment and requests the current
     * page with the current keyword and searchType; the reply lands in OnMessageResponse. The
     * DaiKanDAO is created once and also reports here. The total label is filled here only if the
     * DAO already holds paging data; otherwise the list reply fills it.
     */
    private void initData() {

        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(getActivity(), status_type);
        }
        baobeiDao = new BaoBeiDAO(getActivity(), status_type);
        baobeiDao.addResponseListener(this);
        baobeiDao.getBaoBeiList(page, keyword, searchType);

        if (daikanDao == null) {
            daikanDao = new DaiKanDAO(getActivity());
        }
        daikanDao.addResponseListener(this);
        if (baobeiDao.paginated != null) {
            totalTextView.setText(baobeiDao.paginated.totalRow + "");
        }
    }

    /**
     * Opens the creation screen for the row's realty with request code 4, passing the row's id as
     * filingId along with the row itself.
     */
    private void createBaoBei() {
        BaoBei baoBei = baobeiDao.baobeiList.get(position);
        Intent intent = new Intent(getActivity(), NewRealtyBaoBeiCreateActivity.class);
        intent.putExtra("realty_id", baoBei.realty_id);
        intent.putExtra("realty_name", baoBei.realty_name);
        intent.putExtra("filingId", baoBei.id);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bao_bei", baoBei);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == 5) {
                onRefresh(0);
                if (status_type == -1) {
                    Message message = new Message();
                    message.what = 2;
                    parentHandler.handleMessage(message);
                } else if (status_type == 2) {
                    Message message = new Message();
                    message.what = 0;
                    parentHandler.handleMessage(message);
                }
            } else if (resultCode == 4) {
                if (status_type == 6) {
                    Message message = new Message();
                    message.what = 0;
                    parentHandler.handleMessage(message);

                    message = new Message();
                    message.what = 1;
                    parentHandler.handleMessage(message);
                } else if (status_type == -1) {
                    Message message = new Message();
                    message.what = 4;
                    parentHandler.handleMessage(message);

                    message = new Message();
                    message.what = 1;
                    parentHandler.handleMessage(message);
                    page = 1;
                    baobeiDao.getBaoBeiList(page, keyword, searchType);
                }
            } else if (resultCode == 233 && data != null && baobeiDao.baobeiList.size() > position) {
                baobeiDao.baobeiList.get(position).customer_phone = data.getStringExtra("phone");
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the edit dialog prefilled from the row at position. Confirming requires a plan time
     * and a house type, while the remark may be empty. On success the values go into fields, the
     * index goes into pendingPosition and the update request is sent. The row itself changes only
     * when the /rs/baobei/update reply arrives.
     */
    private void dealEditDaiKan() {
        final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_baobei_edit_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView time_text = (TextView) view.findViewById(R.id.time_text);
        TextView remark_text = (TextView) view.findViewById(R.id.remark_text);
        LinearLayout booked_time_layout = (LinearLayout) view.findViewById(R.id.booked_time_layout);
        final TextView date_time = (TextView) view.findViewById(R.id.date_time);
        final EditText content_text = (EditText) view.findViewById(R.id.content_text);
        final EditText house_type = (EditText) view.findViewById(R.id.ready_house_type);

        final TextView dialog_tips = (TextView) view.findViewById(R.id.dialog_tips);
        LinearLayout layout_ready_house_type = (LinearLayout) view.findViewById(R.id.layout_ready_house_type);
        layout_ready_house_type.setVisibility(View.VISIBLE);

        dialog_title.setText(R.string.baobei_edit_info);
        time_text.setText(R.string.baobei_plan_time);
        remark_text.setText(R.string.baobei_remark);

        final BaoBei baobei = baobeiDao.baobeiList.get(position);
        date_time.setText(baobei.plan_time);
        content_text.setText(baobei.other_content);
        house_type.setText(baobei.ready_house_type);

        final TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);
        booked_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date and time are written into date_time, which the confirm button
                // reads back.
                DateTimeSettingDialog.dateTimeSetting(getActivity(), date_time);
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                plan_time = date_time.getText().toString().trim();
                other_content = content_text.getText().toString().trim();
                ready_house_type = house_type.getText().toString().trim();
                if (ready_house_type.length() < 1 || plan_time.length() < 1) {
                    dialog_tips.setText(R.string.baobei_empty_info);
                    dialog_tips.setVisibility(View.VISIBLE);
                    return;
                }
                // Taken before the request, so a handler message arriving meanwhile cannot point
                // the reply at another row.
                pendingPosition = position;
                baobeiDao.editBaoBeiById(baobei.id, plan_time, ready_house_type, other_content);
                mDialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Deleting requires a non-blank reason. The row is removed only in the /rs/baobei/delete
     * reply, at the index saved in pendingPosition.
     */
    private void dealDeleteBaoBei() {
        final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_baobei_delete_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        final TextView dialog_tips = (TextView) view.findViewById(R.id.dialog_tips);
        final EditText dialog_message = (EditText) view.findViewById(R.id.dialog_message);
        dialog_title.setText(R.string.baobei_delete_info);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String reason = dialog_message.getText().toString().trim();
                if (reason.length() < 1) {
                    dialog_tips.setText(R.string.baobei_delete_empty_info);
                    dialog_tips.setVisibility(View.VISIBLE);
                } else {
                    dialog_tips.setVisibility(View.GONE);
                    String id = baobeiDao.baobeiList.get(position).id;
                    pendingPosition = position;
                    baobeiDao.deleteBaoBeiById(id, reason);
                    mDialog.dismiss();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    @Override
    public void onRefresh(int id) {
        // Pull-down refresh always restarts from the first page.
        page = 1;
        baobeiDao.getBaoBeiList(page, keyword, searchType);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the page before requesting. The next list reply points adapter.list at the
        // DAO's list.
        page = page + 1;
        baobeiDao.getBaoBeiList(page, keyword, searchType);
    }

    /**
     * Stores the keyword and type so later refreshes and load-more keep the same filter, then
     * restarts at page 1. The DAO is created here if search runs before initData.
     */
    public void search(String keyword, int searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
        page = 1;
        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(getActivity(), status_type);
            baobeiDao.addResponseListener(this);
        }
        baobeiDao.getBaoBeiList(page, keyword, searchType);
    }

    /**
     * Adds the empty header with a white background when the list is empty, and restores the grey
     * background once rows exist.
     */
    private void setHeader() {
        if (baobeiDao.baobeiList.size() == 0) {
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                xlistView.setBackgroundColor(Color.WHITE);
                headViewAdded = true;
            }
        } else {
            if (headViewAdded) {
                xlistView.setBackgroundColor(0xfff5f5f5);
                xlistView.removeHeaderView(headView);
                headViewAdded = false;
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/baobei/isToview")) {
            // Status 2 leaves the QR dialog open. Any other status closes it, refreshes the
            // parent's counts and, on tab 2, drops the row and sends what 0 to parentHandler.
            if (baobeiDao.baobeiList.size() > position) {
                baobeiDao.baobeiList.get(position).status = jo.optJSONObject("data").optInt("status");
                if (jo.optJSONObject("data").optInt("status")==2) {
                }else {
                    if (mDialog!=null){
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    // With no parent fragment, handling stops here and the adapter refresh below
                    // is skipped. A parent of another type throws ClassCastException on the next
                    // line.
                    if ((StatisticFragment)getParentFragment()==null)return;
                    ((StatisticFragment)getParentFragment()).getnum();
                    if (status_type == 2) {
                        baobeiDao.baobeiList.remove(position);
                        if (baobeiDao.paginated != null) {
                            totalTextView.setText(baobeiDao.paginated.totalRow-- + "");
                        }
                        Message message = new Message();
                        message.what = 0;
                        parentHandler.handleMessage(message);
                    }
                }
                adapter.notifyDataSetChanged();
                // mDialog is still set only when the status stayed 2, so another check is sent.
                // The status is thus polled reply by reply until it changes or the dialog is
                // closed.
                if (mDialog!=null){
                    if (baobeiDao!=null){
                        baobeiDao.checkStatus(baoBei.id);
                    }
                }
            }
        }
        // Every reply that gets this far refreshes the total label from the DAO's paging data.
        if (xlistView == null) return;
        if (baobeiDao.paginated != null) {
            totalTextView.setText(baobeiDao.paginated.totalRow + "");
        }
        if (url.endsWith("/rs/baobei/list")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // isMore 0 means the last page has been reached, so load-more is turned off.
            if (baobeiDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            if (status_type == 2) {
                if ((StatisticFragment)getParentFragment()==null)return;
                ((StatisticFragment)getParentFragment()).setBaobeiTips(baobeiDao.paginated.totalRow);
            }
            setHeader();
            // The adapter is created on the first list reply and given messageHandler, which is
            // how row taps come back here. Later replies just point it at the DAO's current list.
            if (adapter == null) {
                adapter = new NewBaobeiAdapter(getActivity(), baobeiDao.baobeiList, status_type);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.list = baobeiDao.baobeiList;
                adapter.notifyDataSetChanged();
            }
        } else if (url.endsWith("/rs/baobei/delete")) {
            // Removes the row at pendingPosition, the index saved when the request was sent. It
            // then persists the cache and shows the empty header if that was the last row.
            baobeiDao.baobeiList.remove(pendingPosition);
            adapter.list = baobeiDao.baobeiList;
            adapter.notifyDataSetChanged();
            baobeiDao.writeCacheData();
            Util.showToastView(getActivity(), R.string.baobei_delete_success);
            setHeader();
            if (baobeiDao.baobeiList.size() == 0) {
                xlistView.setPullLoadEnable(false);
            }
        } else if (url.endsWith("/rs/baobei/update")) {
            // Applies the values the edit dialog stored; the reply body is not read in this
            // branch.
            BaoBei baobei = baobeiDao.baobeiList.get(pendingPosition);
            baobei.plan_time = plan_time;
            baobei.ready_house_type = ready_house_type;
            baobei.other_content = other_content;
            adapter.list = baobeiDao.baobeiList;
            adapter.notifyDataSetChanged();
            baobeiDao.writeCacheData();
            Util.showToastView(getActivity(), R.string.baobei_edit_success);
        } else if (url.endsWith("/rs/baobei/daikan")) {
            // Marks the row at position with status 5 and persists the cache.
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
     * setPage, setKeyword and setSearchType only store values; they take effect on the next list
     * request.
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
        // Unregisters from both DAOs so replies arriving after destruction are not delivered to
        // this fragment.
        if (baobeiDao != null) {
            baobeiDao.removeResponseListener(this);
        }
        if (daikanDao != null) {
            daikanDao.removeResponseListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BelvoviaMainActivity; any other host throws ClassCastException here.
        activity = (BelvoviaMainActivity)context;
    }

    /**
     * Starts a status check for the record, then shows its QR code dialog. When filingType is 1,
     * layout todaikan_dialog1 is used and gets no button handlers here. OnMessageResponse closes
     * the dialog once a check reports a status other than 2.
     */
    private void todaikan(final BaoBei baoBei){
        if (baobeiDao!=null){
            baobeiDao.checkStatus(baoBei.id);
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view;
        if (baoBei.filingType!=1){
            view = inflater.inflate(R.layout.todaikan_dialog, null);
        }else {
            view = inflater.inflate(R.layout.todaikan_dialog1, null);
        }
        mDialog = new Dialog(getActivity(), R.style.BaseDialog);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Clears the field only if it still refers to this dialog, so a newer dialog is
                // kept.
                if (mDialog == dialog) {
                    mDialog = null;
                }
            }
        });
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        TextView realty_name = (TextView) view.findViewById(R.id.realty_name);
        realty_name.setText(baoBei.realty_name);
        ImageView code = (ImageView) view.findViewById(R.id.code);
        OkUtils.setImag(getActivity(), baoBei.qrcode, code);
        if (baoBei.filingType!=1){
            view.findViewById(R.id.todaikan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyBaobeiToDaikanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("option_type", 1);
                    bundle.putSerializable("bao_bei", baoBei);
                    intent.putExtras(bundle);
                    // Opens the DaiKan screen with request code 5 and closes the dialog. Clearing
                    // mDialog also stops further status checks.
                    startActivityForResult(intent, 5);
                    mDialog.dismiss();
                    mDialog = null;
                }
            });

            view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            });
        }
    }

}
