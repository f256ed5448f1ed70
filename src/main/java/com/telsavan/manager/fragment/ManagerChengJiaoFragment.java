/*
 * Shows a paged, pull-to-refresh list of deal records for one status type, fetched through a
 * ManagerChengJiaoDAO that answers in OnMessageResponse. Loading is lazy: initData runs once, only
 * after both the view exists and the fragment is visible, from whichever of onCreateView or
 * setUserVisibleHint sees both last. Rows talk back through messageHandler (expand, add log, open
 * detail, audit), and the fragment reports count changes to its host through parentHandler. Shared
 * state includes page, the last touched row index in position, the keyword filter and statFilter;
 * the public setters push statFilter into the DAO, while ksearch and followsearch also reload from
 * page 1.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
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
import com.telsavan.manager.activity.ManagerChengJiaoAuditAgentActivity;
import com.telsavan.manager.activity.ManagerChengJiaoAuditPlatfromActivity;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.adapter.ManagerChengJiaoAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.model.ManagerChengJiao;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the list's pull listener and as the DAO response listener, so every network reply,
 * including the log-add reply from addLog, arrives in OnMessageResponse.
 */
public class ManagerChengJiaoFragment extends Fragment implements com.external.maxwin.view.XListView.IXListViewListener, BusinessResponse {

    private XListView xlistView;
    private ManagerChengJiaoDAO chengjiaoDao;
    private ManagerChengJiaoAdapter adapter;
    private View headView;
    private View rootView;
    /**
     * Tracks whether the empty-list header is attached, so it is added or removed only once per
     * state change.
     */
    private boolean headViewAdded = false;
    private TextView count;
    /**
     * One-based page index; refreshes reset it to 1 and onLoadMore increments it before
     * requesting.
     */
    private int page = 1;
    /**
     * Row index from the last handler message; addLog, deleteRecord and change act on this row
     * later, after a dialog, activity result or resume.
     */
    private int position;
    /**
     * Handed to the adapter as its parentHandler when the adapter is first built.
     */
    public Handler messageHandler;
    /**
     * Set by the host; it is called directly through handleMessage, so messages run synchronously.
     * It must be set before an audit result or follow-up arrives.
     */
    public Handler parentHandler;
    /**
     * The values -1 and 5 pick different handling in onActivityResult and change; 5 also hides
     * zhanshi.
     */
    private int status_type;//我的待审/已通过已拒绝

    /**
     * These three flags gate the one-time initial load.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    private boolean isVisibleToUser;

    private ManagerFilter filter = new ManagerFilter();
    private ManagerStatFilter statFilter = new ManagerStatFilter();
    /**
     * Set from the context in onAttach and used as the context for the log DAO.
     */
    private ManagerChengJiaoMainFragment avtivity;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments; Bundle.getInt yields 0 when "status_type" is absent.
        status_type = getArguments().getInt("status_type");
        // Keeps the default ManagerStatFilter unless the caller supplied one.
        if (((ManagerStatFilter) getArguments().getSerializable("stat_filter")) != null) {
            statFilter = (ManagerStatFilter) getArguments().getSerializable("stat_filter");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The root view is cached, so inflation, DAO setup and handler wiring happen once per
        // fragment instance; later calls only re-parent it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_manager_chengjiao, container, false);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.manager_listivew_nodata_header, null);
            count = (TextView) rootView.findViewById(R.id.count);
            if (chengjiaoDao == null) {
                // An empty adminId uses the two-argument constructor; otherwise the admin id is
                // passed and the whole statFilter is handed to the DAO.
                if (statFilter.adminId.equals("")) {
                    chengjiaoDao = new ManagerChengJiaoDAO(getActivity(), status_type);
                } else {
                    chengjiaoDao = new ManagerChengJiaoDAO(getActivity(), status_type, statFilter.adminId);
                    chengjiaoDao.setStatFilter(statFilter);
                }
            }
            chengjiaoDao.addResponseListener(this);
            xlistView = (XListView) rootView.findViewById(R.id.chengjiao_listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a list response reports isMore other than 0.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();

            messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    try {
                        // arg1 carries the row index; an out-of-range index throws in get and is
                        // caught below.
                        position = msg.arg1;
                        ManagerChengJiao chengjiao = chengjiaoDao.chengjiaoList.get(position);
                        // what 11 flips the row's ishowview flag and redraws.
                        if (msg.what == 11) {
                            if (chengjiaoDao.chengjiaoList.get(position).ishowview) {
                                chengjiaoDao.chengjiaoList.get(position).ishowview = false;
                            } else {
                                chengjiaoDao.chengjiaoList.get(position).ishowview = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // what 10086 opens the follow-up log dialog for this row.
                        if (msg.what == 10086) {
                            addLog();
                        }
                        // 点击记录
                        if (msg.what == 1) {
                            // Drops repeated taps so one row does not open two detail screens.
                            if (Util.isDoubleClick()) {
                                return;
                            }
                            // Only rows with a non-blank id open the detail. onActivityResult
                            // checks resultCode 7, not the request code, so a detail screen that
                            // returns 7 is handled like an audit.
                            if (chengjiao.id != null && chengjiao.id.trim().length() > 0) {
                                Intent chengjiaoInfoIntent = new Intent(getActivity(), ManagerChengJiaoInfoActivity.class);
                                if (statFilter != null) {
                                    chengjiaoInfoIntent.putExtra("type", statFilter.type);
                                }
                                chengjiaoInfoIntent.putExtra("chengjiao_id", chengjiao.id);
                                startActivityForResult(chengjiaoInfoIntent, 6);
                            }
                        } else if (msg.what == 7) {// 点击审核按钮
                            // Status 2 opens the platform audit with commission data, status 3 the
                            // agent audit with fewer extras; other statuses do nothing.
                            if (chengjiao.status == 2) {
                                Intent CheckPlatformIntent = new Intent(getActivity(), ManagerChengJiaoAuditPlatfromActivity.class);
                                CheckPlatformIntent.putExtra("chengjiao_id", chengjiao.id);
                                CheckPlatformIntent.putExtra("chengjiao_sn", chengjiao.sn);
                                CheckPlatformIntent.putExtra("zongjia", chengjiao.zongjia);
                                CheckPlatformIntent.putExtra("zhenshi", chengjiao.customerRealName);
                                CheckPlatformIntent.putExtra("agent_yongjinbili", chengjiao.agent_yongjinbili);
                                CheckPlatformIntent.putExtra("agent_yongjin", chengjiao.agent_yongjin);
                                CheckPlatformIntent.putExtra("filingType", chengjiao.filingType);
                                startActivityForResult(CheckPlatformIntent, 7);
                            } else if (chengjiao.status == 3) {
                                Intent CheckAgentIntent = new Intent(getActivity(), ManagerChengJiaoAuditAgentActivity.class);
                                CheckAgentIntent.putExtra("chengjiao_id", chengjiao.id);
                                CheckAgentIntent.putExtra("chengjiao_sn", chengjiao.sn);
                                CheckAgentIntent.putExtra("zongjia", chengjiao.zongjia);
                                CheckAgentIntent.putExtra("zhenshi", chengjiao.customerRealName);
                                startActivityForResult(CheckAgentIntent, 7);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Covers the case where setUserVisibleHint(true) arrived before the view existed.
            if (isVisibleToUser && isLoadData == false && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // 缓存的rootView需要判断是否已经被加了parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private void addLog() {
        // Registering this fragment routes the addLog reply to OnMessageResponse, which then marks
        // the row as followed up.
        final ManagerBaoBeiDAO addLogDao = new ManagerBaoBeiDAO(avtivity);
        addLogDao.addResponseListener(this);
        final MyViewDialog viewDialog = new MyViewDialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View logView = inflater.inflate(R.layout.log_view, null);
        final EditText editText = (EditText) logView.findViewById(R.id.log);
        final TextView tip = (TextView) logView.findViewById(R.id.number_tip); // 剩余输入字数
        editText.addTextChangedListener(new MyTextWatcher(editText, tip));
        // The initial hint matches the 100-character budget that MyTextWatcher counts down.
        tip.setHint("还可输入" + 100 + "字");

        viewDialog.setView(logView);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getText().toString() is never null; trimming makes whitespace-only input count
                // as empty and show the toast.
                String log = editText.getText().toString().trim();
                try {
                    if (log != null && !"".equals(log)) {
                        // If the list shrank since the row was tapped, nothing is sent and the
                        // dialog stays open.
                        if (position >= chengjiaoDao.chengjiaoList.size()) {
                            return;
                        } else {
                            // Sends the row id, the text and the literal "deal".
                            addLogDao.Addlogfollow(chengjiaoDao.chengjiaoList.get(position).id, log, "deal");
                        }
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
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    /**
     * Stores the flag before calling super, so the check below sees the new value.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // isLoadData stays true afterwards, so later visibility changes never reload; fresh data
        // comes only from a pull or a search.
        if (this.isVisibleToUser && this.isOnCreateView && !this.isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // Builds the DAO if missing, with the same adminId rule as onCreateView.
        if (chengjiaoDao == null) {
            if (statFilter.adminId.equals("")) {
                chengjiaoDao = new ManagerChengJiaoDAO(getActivity(), status_type);
            } else {
                chengjiaoDao = new ManagerChengJiaoDAO(getActivity(), status_type, statFilter.adminId);
            }
        }
        chengjiaoDao.addResponseListener(this);
        // isStat selects the stat query with dates, brand and gateway; otherwise the keyword list
        // is loaded, and any keyword hides zhanshi.
        if (statFilter != null && statFilter.isStat) {
            chengjiaoDao.getChengJiaoListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
        } else {
            chengjiaoDao.getChengJiaoList(page, filter.keywords);
            if (!TextUtil.isEmpty(filter.keywords)) {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
            }
        }
        // Status type 5 always ends with zhanshi hidden, whatever the branch above set.
        if (status_type == 5) {
            rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        if (chengjiaoDao == null) {
            // With neither a DAO nor a statFilter there is nothing to query, so it returns without
            // a request.
            if (statFilter == null)
                return;
            if (statFilter.adminId.equals("")) {
                chengjiaoDao = new ManagerChengJiaoDAO(getActivity(), status_type);
            } else {
                chengjiaoDao = new ManagerChengJiaoDAO(getActivity(), status_type, statFilter.adminId);
            }
        }
        if (statFilter != null && statFilter.isStat) {
            chengjiaoDao.getChengJiaoListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
        } else {
            chengjiaoDao.getChengJiaoList(page, filter.keywords);
            if (!TextUtil.isEmpty(filter.keywords)) {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Advances to the next page before requesting it, using the same query choice as a
        // refresh.
        page++;
        if (statFilter != null && statFilter.isStat) {
            chengjiaoDao.getChengJiaoListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
        } else {
            chengjiaoDao.getChengJiaoList(page, filter.keywords);
        }
    }

    private void deleteRecord() {
        // Removes the row locally instead of reloading, then writes the cache so the stored list
        // matches.
        chengjiaoDao.chengjiaoList.remove(position);
        adapter.list = chengjiaoDao.chengjiaoList;
        adapter.notifyDataSetChanged();
        chengjiaoDao.writeCacheData();

        // An empty list shows the no-data header on white and disables load-more.
        if (chengjiaoDao.chengjiaoList.size() == 0) {
            if (headViewAdded == false) {
                xlistView.addHeaderView(headView);
                xlistView.setBackgroundColor(Color.WHITE);
                headViewAdded = true;
                xlistView.setPullLoadEnable(false);
            }
        } else if (headViewAdded == true) {
            xlistView.removeHeaderView(headView);
            headViewAdded = false;
        }
        // Lowers the shown total by one only while it is positive, e.g. 5 becomes 4 and 0 stays 0.
        if (chengjiaoDao.paginated != null && chengjiaoDao.paginated.totalRow > 0) {
            chengjiaoDao.paginated.totalRow--;
            count.setText("" + chengjiaoDao.paginated.totalRow);//记录数
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 7 is handled; audit_result defaults to 1 when the extra is missing.
        if (resultCode == 7) {
            try {
                int audit_result = data.getIntExtra("audit_result", 1);
                // Status type -1 reloads page 1 and sends what 1 to the host.
                if (status_type == -1) {
                    page = 1;
                    if (statFilter != null && statFilter.isStat) {
                        chengjiaoDao.getChengJiaoListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
                    } else {
                        chengjiaoDao.getChengJiaoList(page, filter.keywords);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);
                } else if (status_type == 5) {
                    Message msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    // 删除记录
                    if (audit_result == 1 || audit_result == 4 || audit_result == 0) {
                        deleteRecord();
                    }
                    if (audit_result == 2 || audit_result == 3) {
                        page = 1;
                        if (statFilter != null && statFilter.isStat) {
                            chengjiaoDao.getChengJiaoListForStat(page, statFilter.beginDate, statFilter.endDate, statFilter.brandId, statFilter.gatewayId);
                        } else {
                            chengjiaoDao.getChengJiaoList(page, filter.keywords);
                        }
                    }
                }
                // Runs for every status type: 1 or 4 sends what 2, and 0 sends what 3. For
                // example, status type -1 with result 4 reloads, sends 1, then sends 2.
                if (audit_result == 1 || audit_result == 4) {
                    Message msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);
                } else if (audit_result == 0) {
                    Message msg = new Message();
                    msg.what = 3;
                    parentHandler.handleMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before change() runs, so one log is applied once.
        if (Util.isAddLog) {
            Util.isAddLog = false;
            change();
        }
    }

    private void change() {
        // Guards against a stale position after the list has shrunk.
        if (position >= chengjiaoDao.chengjiaoList.size()) {
            return;
        } else {
            chengjiaoDao.chengjiaoList.get(position).isFollowup = "已跟进";
        }
        adapter.notifyDataSetChanged();
        Message msg = new Message();
        // For status type -1 the message follows the row status: 2 or 3 sends 1, 4 sends 2, 1
        // sends 3, and any other status sends nothing. Other status types always send 0.
        if (status_type == -1) {
            if (chengjiaoDao.chengjiaoList.get(position).status == 2 || chengjiaoDao.chengjiaoList.get(position).status == 3) {
                msg.what = 1;
                parentHandler.handleMessage(msg);
            }
            if (chengjiaoDao.chengjiaoList.get(position).status == 4) {
                msg.what = 2;
                parentHandler.handleMessage(msg);
            }
            if (chengjiaoDao.chengjiaoList.get(position).status == 1) {
                msg.what = 3;
                parentHandler.handleMessage(msg);
            }
        } else {
            msg.what = 0;
            parentHandler.handleMessage(msg);
        }
    }

    @Override
    public void OnMessageResponse(String url, final JSONObject jo, AjaxStatus status) throws JSONException {
        // Every reply stops both spinners, whatever URL it came from.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // A log-add reply marks the current row as followed up.
        if (url.endsWith("/rs/customerFollowopLog/addLog.jhtml")) {
            change();
        }
        // The normal and stat list endpoints share the same handling.
        if (url.endsWith("/rs/manager/baobei/chenjiaolist") || url.endsWith("/rs/manager/count/deallist")) {
            if (chengjiaoDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if (chengjiaoDao.paginated != null) {
                count.setText("" + chengjiaoDao.paginated.totalRow);
            }
            if (chengjiaoDao.chengjiaoList.size() == 0) {
                if (headViewAdded == false) {
                    xlistView.addHeaderView(headView);
                    xlistView.setBackgroundColor(Color.WHITE);
                    headViewAdded = true;
                }
            } else if (headViewAdded == true) {
                xlistView.removeHeaderView(headView);
                xlistView.setBackgroundColor(0xFFF5F5F5);
                headViewAdded = false;
            }
            // The adapter is built on the first list reply and gets messageHandler, so rows can
            // send their what codes.
            if (adapter == null) {
                adapter = new ManagerChengJiaoAdapter(getActivity(), chengjiaoDao.chengjiaoList, status_type);
                adapter.list = chengjiaoDao.chengjiaoList;
                xlistView.setAdapter(adapter);
                adapter.parentHandler = messageHandler;
            } else {
                adapter.list = chengjiaoDao.chengjiaoList;
                adapter.notifyDataSetChanged();
            }
            // A non-empty stat title hides zhanshi after any earlier visibility change.
            if (!TextUtil.isEmpty(statFilter.title)) {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chengjiaoDao != null) {
            // Unregisters so replies stop reaching this fragment after it is destroyed.
            chengjiaoDao.removeResponseListener(this);
        }
    }

    /**
     * Stores the keyword and reloads page 1; it needs rootView to exist for the zhanshi toggle.
     */
    public void ksearch(String keyword) {
        filter.keywords = keyword;
        onRefresh(0);
        if (!TextUtil.isEmpty(keyword)) {
            rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host context is not a
        // ManagerChengJiaoMainFragment.
        avtivity = (ManagerChengJiaoMainFragment) context;
    }

    /**
     * Stores the keyword without reloading; the next refresh or load uses it.
     */
    public void setkeyword(String keyword) {
        if (filter != null) {
            filter.keywords = keyword;
        }
    }

    /**
     * Updates the follow-up filters, passes them to the DAO if it exists, then reloads page 1.
     */
    public void followsearch(String keyword, int search_type, int followup) {
        statFilter.keyword = keyword;
        statFilter.search_type = search_type;
        statFilter.followup = followup;
        if (chengjiaoDao != null)
            chengjiaoDao.setStatFilter(statFilter);
        page = 1;
        onRefresh(0);
    }

    /**
     * Same filter update as followsearch, but with no reload.
     */
    public void setKeywordfollow(String keyword, int search_type, int followup) {
        statFilter.keyword = keyword;
        statFilter.search_type = search_type;
        statFilter.followup = followup;
        if (chengjiaoDao != null)
            chengjiaoDao.setStatFilter(statFilter);
    }

    /**
     * Dates take effect on the next stat query, because getChengJiaoListForStat reads statFilter
     * when it is called.
     */
    public void setdate(String beginDate, String endDate) {
        statFilter.beginDate = beginDate;
        statFilter.endDate = endDate;
        if (chengjiaoDao != null)
            chengjiaoDao.setStatFilter(statFilter);
    }

    /**
     * Stores the sort order for the DAO; no reload happens here.
     */
    public void setorder(String paixuorder) {
        statFilter.paixuorder = paixuorder;
        if (chengjiaoDao != null)
            chengjiaoDao.setStatFilter(statFilter);
    }

    /**
     * Gateway id is read by the next stat query; no reload.
     */
    public void setgatewayId(Long gatewayId) {
        statFilter.gatewayId = gatewayId;
        if (chengjiaoDao != null)
            chengjiaoDao.setStatFilter(statFilter);
    }

    /**
     * Brand id is read by the next stat query; no reload.
     */
    public void setbrandId(Long brandId) {
        statFilter.brandId = brandId;
        if (chengjiaoDao != null)
            chengjiaoDao.setStatFilter(statFilter);
    }

    /**
     * Keeps the remaining-characters hint current and rejects edits that add emoji.
     */
    class MyTextWatcher implements TextWatcher {
        final int maxLength = 100;
        private EditText meditText;
        private String inputBeforeText;
        private TextView mtextView;

        public MyTextWatcher(EditText meditText, TextView mtextView) {
            this.meditText = meditText;
            this.mtextView = mtextView;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Saves the text before each change, so an emoji edit can be reverted.
            inputBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The hint shows 100 minus the current length, so 30 characters leave 70.
            mtextView.setHint("还可输入" + (100 - s.toString().length()) + "字");
            if (CommonUtils.containsEmoji(s.toString())) {
                // Restores the earlier text and moves the cursor to the end. setText fires this
                // watcher again, now with text that has no emoji.
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }
    }
}
