/*
 * Shows a paged list of ManagerBaoBei records in an XListView and lets the user open a record,
 * open the review screen for it, or add a follow-up log to it. Loading is lazy: initData runs
 * once, only after the view exists and the fragment is visible, and shows any cached list before
 * asking ManagerBaoBeiDAO for a page. Every DAO result comes back through OnMessageResponse, which
 * updates the total count, load-more state, empty-list header and adapter. Row actions reach
 * messageHandler from the adapter and store the row index in position, which addLog, change,
 * onActivityResult and the audit response all reuse. Counter updates go out as Message codes
 * through parentHandler, which the owner must assign.
 */
package com.telsavan.manager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.ManagerBaoBeiInfoActivity;
import com.telsavan.manager.adapter.ManagerBaoBeiAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.model.ManagerBaoBei;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.PropertyConsultantsActiviti;
import com.belvovia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBaoBeiFragment extends Fragment implements
        XListView.IXListViewListener, BusinessResponse {
    private XListView xlistView;
    private ManagerBaoBeiAdapter adapter;
    private ManagerBaoBeiDAO baobeiDao;

    private View headView;
    /**
     * Tracks whether the empty-list header is attached, so addHeaderView and removeHeaderView each
     * run only when the state really changes.
     */
    private boolean headViewAdded = false;
    /**
     * Page number starting at 1. Refresh, search and a result on the status -1 tab reset it to 1,
     * and onLoadMore adds one.
     */
    private int page = 1;

    private String other_content = "";
    private String ready_house_type = "";
    private String plan_time = "";

    /**
     * Read from the arguments. Value 1 removes reviewed rows locally and hides zhanshi, value -1
     * reloads the list after a review, and any other value falls to the default branches.
     */
    private int status_type = 0;

    private TextView zhanshi;
    private TextView count;

    /**
     * Only read from the arguments and passed on to the detail activity.
     */
    private int daiwo;

    /**
     * Set in onCreateView. With isVisibleToUser it decides which of the two callbacks triggers the
     * first load.
     */
    private boolean isOnCreateView = false;

    public Handler messageHandler;
    /**
     * Never assigned here, and onActivityResult, change and the audit response call it without a
     * null check, so the owner must set it before any of those run.
     */
    public Handler parentHandler;

    private int audit_result;
    /**
     * Index of the row last acted on, taken from the handler message. Later callbacks use it, so
     * another row action in between changes which row they touch.
     */
    private int position;
    /**
     * Guards initData so the first load happens only once per fragment instance.
     */
    public boolean isLoadData = false;
    private View rootView;
    private boolean isVisibleToUser;
    /**
     * Holds only the keywords used by the plain, non-stat list request.
     */
    private ManagerFilter filter = new ManagerFilter();

    /**
     * Replaced by the "stat_filter" argument when one is given. Its isStat flag chooses the stat
     * request over the plain one, and the setters below change its fields.
     */
    private ManagerStatFilter statFilter = new ManagerStatFilter();

    private List<String> mingzi = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes an arguments bundle was set. Missing int keys read as 0.
        status_type = getArguments().getInt("status_type");
        daiwo = getArguments().getInt("daiwo");
        // Keeps the default filter when no "stat_filter" argument was passed.
        if (((ManagerStatFilter)getArguments().getSerializable("stat_filter")) != null) {
            statFilter = (ManagerStatFilter)getArguments().getSerializable("stat_filter");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The root view is built only once and cached, so the handler, adapter and listeners
        // survive when the host recreates the fragment's view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.manager_baobei, container, false);
            if (baobeiDao == null) {
                // Assumes adminId is non-null. An empty id builds the DAO without an admin;
                // otherwise the admin id and the whole stat filter go to the DAO.
                if (statFilter.adminId.equals("")) {
                    baobeiDao = new ManagerBaoBeiDAO(getActivity(), status_type);
                } else {
                    baobeiDao = new ManagerBaoBeiDAO(getActivity(), status_type, statFilter.adminId);
                    baobeiDao.setStatFilter(statFilter);
                }
            }
            // Registers for DAO results, which arrive in OnMessageResponse.
            baobeiDao.addResponseListener(this);

            headView = LayoutInflater.from(getActivity()).inflate(R.layout.manager_listivew_nodata_header, null);

            xlistView = (XListView) rootView.findViewById(R.id.baobei_listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a list response reports more pages.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();

            count = (TextView) rootView.findViewById(R.id.count);
            zhanshi = (TextView) rootView.findViewById(R.id.zhanshi);

            // Receives row actions from the adapter. The row is read at msg.arg1 before the what
            // code is checked, so the index must be valid for every code.
            messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    position = msg.arg1;
                    final ManagerBaoBei bei = baobeiDao.baobeiList
                            .get(position);

                    // Code 10086 opens the follow-up log dialog for the row.
                    if (msg.what == 10086) {
                        addLog();
                    }
                    // Code 11 flips the row's isshowview flag and redraws the list.
                    if (msg.what == 11) {
                        if (baobeiDao.baobeiList.get(position).isshowview) {
                            baobeiDao.baobeiList.get(position).isshowview = false;
                        } else {
                            baobeiDao.baobeiList.get(position).isshowview = true;
                        }

                        adapter.notifyDataSetChanged();
                    }
                    if (msg.what == 6) {
                        // Ignores a fast second tap so the detail screen is not opened twice.
                        if (Util.isDoubleClick()) {
                            return;
                        }
                        if (position > baobeiDao.baobeiList.size()) {
                            Util.showToastView(getActivity(), "数据异常");
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    ManagerBaoBeiInfoActivity.class);
                            intent.putExtra("baobei_id", bei.id);
                            intent.putExtra("status_type", status_type);
                            intent.putExtra("daiwo", daiwo);
                            intent.putExtra("type", statFilter.type);
                            // Request code 5. onActivityResult looks only at resultCode 7 and
                            // ignores the request code.
                            startActivityForResult(intent, 5);
                        }
                    } else if (msg.what == 7) {
                        Intent intent = new Intent(getActivity(),
                                PropertyConsultantsActiviti.class);
                        intent.putExtra("id", bei.id);
                        intent.putExtra("title", "报备审核");
                        intent.putExtra("yes1", "");
                        intent.putExtra("no1", "");
                        intent.putExtra("neirong", "1");
                        intent.putExtra("filingType", bei.filingType);
                        // Opens the review screen. Its result with resultCode 7 is handled in
                        // onActivityResult.
                        startActivityForResult(intent, 7);
                    }
                }

            };

            // Covers the case where the fragment became visible before its view was built.
            // setUserVisibleHint covers the opposite order.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;

    }

    /**
     * Builds the log dialog. A non-empty trimmed entry is sent through Addlogfollow for the row at
     * position with type "filing", and the addLog response then calls change() to mark that row as
     * followed up.
     */
    private void addLog() {
        final MyViewDialog viewDialog = new MyViewDialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.log_view, null);
        final EditText editText = (EditText)view.findViewById(R.id.log);
        final TextView tipView = (TextView)view.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText, tipView));
        // Starting hint uses 100, the same as MyTextWatcher.maxLength.
        tipView.setHint("还可输入" + 100 + "字");
        viewDialog.setView(view);

        viewDialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String content = editText.getText().toString().trim();
                try {
                    // Blank input shows a toast and leaves the dialog open.
                    if (null != content && !"".equals(content)) {
                        if (position>baobeiDao.baobeiList.size()){
                            return;
                        }
                        baobeiDao.Addlogfollow(baobeiDao.baobeiList
                                .get(position).id, content, "filing");
                        viewDialog.dismiss();
                    } else {
                        Util.showToastView(getActivity(), "请填写日志");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        viewDialog.negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                viewDialog.dismiss();
            }

        });

        viewDialog.show();
    }

    /**
     * Updates the remaining-character hint as 100 minus the current length, so 30 characters show
     * 70 remaining. The limit is only shown in the hint and is not enforced. If the text contains
     * emoji, it puts back the text from before the change and moves the caret to the end.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText meditText;
        private String inputBeforeText;
        final int maxLength = 100;
        private TextView mtextView;

        public MyTextWatcher(EditText editText, TextView textView) {
            this.meditText = editText;
            this.mtextView = textView;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Snapshot taken before each edit, used to undo an edit that adds emoji.
            inputBeforeText = s.toString();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");
            if (CommonUtils.containsEmoji(s.toString())) {
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }

    }

    /**
     * The host may call this before onCreateView. The stored flag lets onCreateView start the load
     * later if this call could not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isOnCreateView) {
            if (!isLoadData) {
                initData();
                isLoadData = true;
            }
        }
    }

    /**
     * Shows cached data first, then requests page `page`. A readable, non-empty cache gets an
     * adapter right away. A failed read shows the empty-list header, and a readable but empty
     * cache gets the header through setHeader.
     */
    private void initData() {
        if (baobeiDao == null) {
            if (statFilter.adminId.equals("")) {
                baobeiDao = new ManagerBaoBeiDAO(getActivity(), status_type);
            } else {
                baobeiDao = new ManagerBaoBeiDAO(getActivity(), status_type, statFilter.adminId);
            }
        }
        if (baobeiDao.readCacheData()) {
            setHeader();

            if (baobeiDao.baobeiList.size() > 0) {
                if (adapter == null) {
                    adapter = new ManagerBaoBeiAdapter(getActivity(),
                            baobeiDao.baobeiList, status_type);
                }

                // The adapter sends its row actions to this fragment's messageHandler.
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            }
        } else {
            if (adapter == null) {
                xlistView.setAdapter(null);
            }
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                xlistView.setBackgroundColor(Color.WHITE);
                headViewAdded = true;
            }
        }

        baobeiDao.addResponseListener(this);
        // Stat mode sends the date range, brand and gateway. Plain mode sends the keywords and
        // hides zhanshi while searching or on the status 1 tab.
        if (null != statFilter && statFilter.isStat) {
            baobeiDao.getBaoBeiListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
        } else {
            baobeiDao.getBaoBeiList(page, filter.keywords);
            if (!TextUtil.isEmpty(filter.keywords)) {
                zhanshi.setVisibility(View.GONE);
            } else {
                if (status_type == 1) {
                    zhanshi.setVisibility(View.GONE);
                } else {
                    zhanshi.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only resultCode 7, sent back by the review screen, is handled. The audit_result extra
     * defaults to 1, so a missing extra counts as approved and sends code 2 instead of 3. Any
     * exception in the block is printed, not thrown.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 7) {
            try {
                Message msg1 = new Message();
                // On the status 1 tab the reviewed row is removed at once and the cache is
                // rewritten, so the list and cache match without a reload.
                if (status_type == 1) {// 待审核页面需实时刷新
                    Message msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    baobeiDao.baobeiList.remove(position);
                    adapter.list = baobeiDao.baobeiList;
                    adapter.notifyDataSetChanged();
                    baobeiDao.writeCacheData();
                    setHeader();
                    if (baobeiDao.paginated != null) {
                        // Lowers the shown total by one, for example from 12 to 11, instead of
                        // waiting for a new response.
                        baobeiDao.paginated.totalRow -= 1;
                        count.setText(baobeiDao.paginated.totalRow + "");
                    }

                    if (baobeiDao.baobeiList.size() == 0) {
                        xlistView.setPullLoadEnable(false);
                    }
                } else if (status_type == -1) {// 全部页面刷新
                    page = 1;
                    baobeiDao.getBaoBeiList(page, filter.keywords);

                    Message msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);
                }

                if (data.getIntExtra("audit_result", 1) == 1) { // 通过

                    Message msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    parentHandler.handleMessage(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The id argument is ignored. Reloads from page 1 with whichever request the stat filter
     * selects.
     */
    public void onRefresh(int id) {
        page = 1;
        if (null != statFilter && statFilter.isStat) {
            baobeiDao.getBaoBeiListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
        } else {
            baobeiDao.getBaoBeiList(page, filter.keywords);
            if (!TextUtil.isEmpty(filter.keywords)) {
                zhanshi.setVisibility(View.GONE);
            } else {
                if (status_type == 1) {
                    zhanshi.setVisibility(View.GONE);
                } else {
                    zhanshi.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Asks for the next page. The DAO decides how that page joins baobeiList.
     */
    public void onLoadMore(int id) {
        page += 1;
        if (null != statFilter && statFilter.isStat) {
            baobeiDao.getBaoBeiListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
        } else {
            baobeiDao.getBaoBeiList(page, filter.keywords);
        }
    }

    /**
     * An empty list gets the no-data header and a white background. A non-empty list removes the
     * header and restores the 0xfff5f5f5 background.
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
                xlistView.removeHeaderView(headView);
                xlistView.setBackgroundColor(0xfff5f5f5);
                headViewAdded = false;
            }
        }
    }

    /**
     * Util.isAddLog is a static flag set elsewhere. It is used once here and then cleared, so
     * change() runs once per log added.
     */
    public void onResume() {
        super.onResume();

        if (Util.isAddLog) {
            change();
            Util.isAddLog = false;
        }
    }

    /**
     * Does nothing when position is out of range. Otherwise marks the row "已跟进" and tells the
     * parent. On the -1 tab, status 2 sends code 2, status 1 sends code 1, status 7 sends code 3
     * and status 6 sends code 4, and other statuses send nothing. Every other tab sends code 0.
     */
    public void change() {
        if (position >= baobeiDao.baobeiList.size()) {
        } else {
            baobeiDao.baobeiList.get(position).isFollowup = "已跟进";
            adapter.notifyDataSetChanged();

            Message msg1 = new Message();
            if (status_type == -1) {// 全部页面刷新
                if (baobeiDao.baobeiList.get(position).status == 2) {
                    Message msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);
                }
                if (baobeiDao.baobeiList.get(position).status == 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);
                }
                if (baobeiDao.baobeiList.get(position).status == 7) {
                    Message msg = new Message();
                    msg.what = 3;
                    parentHandler.handleMessage(msg);
                }
                if (baobeiDao.baobeiList.get(position).status == 6) {
                    Message msg = new Message();
                    msg.what = 4;
                    parentHandler.handleMessage(msg);
                }
            } else {// 待审核页面需实时刷新
                Message msg = new Message();
                msg.what = 0;
                parentHandler.handleMessage(msg);
            }
        }
    }

    /**
     * Dispatches on the URL suffix. The checks are separate ifs, so each URL is tested against all
     * three.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        if (url.endsWith("/rs/customerFollowopLog/addLog.jhtml")) {// 日志接口
            change();

        }

        if (url.endsWith("/rs/manager/baobei/list") || url.endsWith("/rs/manager/count/filinglist")) {// 报备
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();

            if (baobeiDao.paginated != null) {
                count.setText(baobeiDao.paginated.totalRow + "");
            }

            // Load-more is turned on only while the server reports more pages (isMore not 0).
            if (baobeiDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            setHeader();
            // Creates the adapter on the first response when the cache did not already create one.
            // Later responses only redraw it.
            if (adapter == null) {
                adapter = new ManagerBaoBeiAdapter(getActivity(),
                        baobeiDao.baobeiList, status_type);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (status_type == 1) {
                zhanshi.setVisibility(View.GONE);
            }
            // A non-empty stat title hides zhanshi after every list response.
            if (!TextUtil.isEmpty(statFilter.title)) {
                zhanshi.setVisibility(View.GONE);
            }
        }

        if (url.endsWith("/rs/manager/baobei/audit")) {// 修改报备状态

            try {
                Message msg1 = new Message();
                // Starts a reload first. The local removal below still acts on the list as it is
                // now, at the stored position.
                this.onRefresh(0);
                if (status_type == 1) {// 待审核页面需实时刷新
                    Message msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    baobeiDao.baobeiList.remove(position);
                    adapter.list = baobeiDao.baobeiList;
                    adapter.notifyDataSetChanged();
                    baobeiDao.writeCacheData();
                    setHeader();
                    if (baobeiDao.paginated != null) {
                        baobeiDao.paginated.totalRow -= 1;
                        count.setText(baobeiDao.paginated.totalRow + "");
                    }

                    if (baobeiDao.baobeiList.size() == 0) {
                        xlistView.setPullLoadEnable(false);
                    }
                } else if (status_type == -1) {// 全部页面刷新
                    page = 1;
                    baobeiDao.getBaoBeiList(page, filter.keywords);

                    Message msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);
                }

                // audit_result is never assigned in this class, so this branch depends on its
                // default int value.
                if (audit_result == 1) { // 通过

                    Message msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);
                } else { // 不通过

                    Message msg = new Message();
                    msg.what = 3;
                    parentHandler.handleMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Unregisters from the DAO so its results stop reaching this fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (null != baobeiDao) {
            baobeiDao.removeResponseListener(this);
        }
        super.onDestroy();
    }

    /**
     * Stores the keywords and reloads from page 1. The visibility set here overrides onRefresh's
     * choice, so empty keywords on the status 1 tab end with zhanshi shown.
     */
    public void search(String keywords) {
        filter.keywords = keywords;
        page = 1;
        onRefresh(0);
        if (!TextUtil.isEmpty(keywords)) {
            zhanshi.setVisibility(View.GONE);
        } else {
            zhanshi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the follow-up search fields, pushes the whole stat filter to the DAO when one
     * exists, then reloads from page 1.
     */
    public void followsearch(String keywords, int search_type, int followup) {
        statFilter.keyword = keywords;
        statFilter.search_type = search_type;
        statFilter.followup = followup;
        if (null != baobeiDao) {
            baobeiDao.setStatFilter(statFilter);
        }
        page = 1;
        onRefresh(0);
    }

    /**
     * Same update as followsearch, but without reloading. The new values apply on the next
     * refresh.
     */
    public void setKeywordfollow(String keywords, int search_type, int followup) {
        statFilter.keyword = keywords;
        statFilter.search_type = search_type;
        statFilter.followup = followup;
        if (null != baobeiDao) {
            baobeiDao.setStatFilter(statFilter);
        }
    }

    /**
     * Pushes the new date range to the DAO but does not reload. Before the DAO exists, the values
     * wait in statFilter.
     */
    public void setdate(String begin, String end) {
        statFilter.beginDate = begin;
        statFilter.endDate = end;
        if (null != baobeiDao) {
            baobeiDao.setStatFilter(statFilter);
        }
    }

    /**
     * Sets the sort order only. It takes effect on the next request.
     */
    public void setorder(String paixuorder) {
        statFilter.paixuorder = paixuorder;
        if (null != baobeiDao) {
            baobeiDao.setStatFilter(statFilter);
        }
    }

    /**
     * Sets the gateway id, which the stat request sends on the next refresh or load-more.
     */
    public void setgatewayId(Long gatewayId) {
        statFilter.gatewayId = gatewayId;
        if (null != baobeiDao) {
            baobeiDao.setStatFilter(statFilter);
        }
    }

    /**
     * Sets the brand id, which the stat request sends on the next refresh or load-more.
     */
    public void setbrandId(Long brandId) {
        statFilter.brandId = brandId;
        if (null != baobeiDao) {
            baobeiDao.setStatFilter(statFilter);
        }
    }

    /**
     * Stores the keywords without reloading or changing zhanshi, unlike search.
     */
    public void setKeyword(String keywords) {
        filter.keywords = keywords;
    }
}
