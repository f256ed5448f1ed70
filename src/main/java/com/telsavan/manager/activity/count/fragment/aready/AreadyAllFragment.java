/*
 * Shows a paged, pull-to-refresh list of business follow-up records fetched through FollewDao, and
 * lets the user open a record's details, write a new log for it, or call a phone number on it.
 * Loading is lazy: the first request goes out only once the view exists and the fragment is
 * visible, and isLoadData keeps it from being sent twice. Every server reply comes back through
 * OnMessageResponse. For the list URL it updates the empty-state header, the result count and
 * load-more, and builds the adapter once over the DAO's businessFollows list. For the add-log URL
 * it adds one to the log total of the row stored in postion. Filters stored by setSearch or
 * doSearch are reused by every later page request.
 */
package com.telsavan.manager.activity.count.fragment.aready;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.activity.FollewDao;
import com.telsavan.manager.activity.count.FollowDetailActivity;
import com.telsavan.manager.activity.count.modle.BusinessFollow;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.IntentUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list listener for refresh and load-more and as the response listener for both
 * DAOs it talks to, so each reply arrives in OnMessageResponse.
 */
public class AreadyAllFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    /**
     * Kept across onCreateView calls so the list, adapter and header survive when the pager
     * destroys and recreates the view.
     */
    private View rootView;
    private View headview;
    /**
     * Tracks whether the empty-state header is attached, so it is added or removed at most once
     * per change.
     */
    private boolean isheadview;
    private CommonAdapter adapter;
    private XListView main_list;
    private TextView count;
    private String type;
    private FollewDao follewDao;
    /**
     * Search filters start empty, with keytype "0" and order 1, until setSearch or doSearch
     * replaces them; every getbusiness call passes them all.
     */
    private String keytype = "0";
    private String keyword = "";
    private String adminId = "";
    private String adminId1 ="";
    private String directorId = "";
    private String brandId = "";
    private int order = 1;
    private Date sd;
    private Date ed;
    /**
     * One-based page number, reset to 1 on refresh and raised by one on each load-more.
     */
    private int page = 1;
    /**
     * Together with isVisibleToUser, gates the first load. It only turns true and is never reset.
     */
    private boolean isOnCreateView = false;
    private boolean isVisibleToUser;
    /**
     * Row index of the record whose log button was last pressed; read again by the dialog and by
     * the add-log reply.
     */
    public int postion;
    private AreadyFollowActivitys activitys;
    /**
     * Set once the first request has been sent, so neither onCreateView nor setUserVisibleHint
     * sends it a second time.
     */
    public boolean isLoadData = false;
    /**
     * Read from the arguments and copied onto the DAO before each initData request.
     */
    int followorder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isOnCreateView = true;
        // Inflation, view setup and the visibility-gated first load happen only for the first
        // view. A recreated view reuses the cached one.
        if (rootView == null) {
            headview = inflater.inflate(R.layout.listivew_nodata_header, null);
            rootView = inflater.inflate(R.layout.fragment_list, null);
            initView(rootView);
            // This covers the case where the fragment became visible before its view existed. Here
            // the flag is set before the request, while setUserVisibleHint sets it after.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // A cached rootView may still be attached to its old container, and returning it with a
        // parent would fail when it is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be an AreadyFollowActivitys; any other host makes this cast throw
        // ClassCastException.
        activitys = (AreadyFollowActivitys) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments bundle carrying type, sd and ed. A fragment created without arguments
        // fails here on null.
        type = getArguments().getString("type");
        sd = (Date) getArguments().getSerializable("sd");
        ed = (Date) getArguments().getSerializable("ed");
        // A missing followorder is read as 0.
        followorder = getArguments().getInt("followorder",0);
    }

    private void initData() {
        // The DAO is created and registered only once, so later calls reuse it and its accumulated
        // businessFollows list.
        if (follewDao == null) {
            follewDao = new FollewDao(getActivity());
            follewDao.addResponseListener(this);
        }
        follewDao.followorder = followorder;
        follewDao.getbusiness(page, type, keytype, keyword, adminId, adminId1, directorId, brandId, order, sd, ed);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the checks below, so a view created later can see that the fragment is
        // already visible.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When the shared Util.isAddLog flag is set, it is cleared and the selected row's
            // total is raised by one locally, without reloading.
            if (Util.isAddLog) {
                Util.isAddLog = false;
                if (follewDao != null && follewDao.businessFollows != null) {
                    if (postion < follewDao.businessFollows.size()) {
                        follewDao.businessFollows.get(postion).total = follewDao.businessFollows.get(postion).total + 1;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // If the DAO or its list is not there yet, this returns before the first-load
                    // check below runs on this call.
                    return;
                }
            }
            // Loads only if the view already exists; otherwise onCreateView triggers the load once
            // visibility was recorded here.
            if (isOnCreateView && !isLoadData) {
                initData();
                isLoadData = true;
            }
        }
    }


    private void initView(View rootView) {
        count = (TextView) rootView.findViewById(R.id.count);
        count.setVisibility(View.VISIBLE);
        main_list = (XListView) rootView.findViewById(R.id.main_list);
        // Registered with id 0; onRefresh and onLoadMore ignore the id.
        main_list.setXListViewListener(this, 0);
        // Load-more stays off until a list reply reports more pages.
        main_list.setPullLoadEnable(false);
        main_list.setRefreshTime();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Reply to a log written through addLog. Only the selected row's counter changes, so no
        // list request is needed.
        if (url.endsWith("/rs/customerFollowopLog/addLog.jhtml")) {
            if (postion < follewDao.businessFollows.size()) {
                follewDao.businessFollows.get(postion).total = follewDao.businessFollows.get(postion).total + 1;
                adapter.notifyDataSetChanged();
            }
        }
        if (url.endsWith("/rs/customerFollowopLog/list.jhtml")) {
            // Ends the pull-to-refresh animation and stamps the refresh time on each list reply,
            // whether or not rows came back.
            main_list.stopRefresh();
            main_list.setRefreshTime();
            // An empty result shows the no-data header and hides the count label. Any rows remove
            // the header and show the count again.
            if (follewDao.businessFollows.size() == 0) {
                if (!isheadview) {
                    main_list.addHeaderView(headview);
                    isheadview = true;
                }
                count.setVisibility(View.GONE);
            } else {
                if (isheadview) {
                    main_list.removeHeaderView(headview);
                    isheadview = false;
                }
                count.setVisibility(View.VISIBLE);
            }

            if (follewDao.paginated != null) {
                // isMore == 0 means the server has no further page, so pull-up loading is
                // disabled. Any other value enables it.
                if (follewDao.paginated.isMore == 0) {
                    main_list.setPullLoadEnable(false);
                } else {
                    main_list.setPullLoadEnable(true);
                }
                // The total shown comes from follewDao.followcount, not from the size of the
                // loaded list.
                count.setText("共找到" + follewDao.followcount + "条数据");
            }

            // The adapter is built once over the list object the DAO holds now. Later replies only
            // call notifyDataSetChanged, so they show up only if the DAO keeps updating that same
            // list.
            if (adapter == null) {
                adapter = new CommonAdapter<BusinessFollow>(activitys,
                        follewDao.businessFollows, R.layout.business_item_follow) {

                    @Override
                    public void convert(final ViewHolder holder, final BusinessFollow businessFollow) {

                        holder.setText(R.id.sn, businessFollow.sn);
                        holder.setText(R.id.creatTime,businessFollow.createDate);
                        // Maps the business type to its label, so for example "view" gets the
                        // second label. Any type other than the three named falls to the last
                        // label.
                        if (businessFollow.businessType.equals("filing")){
                            holder.setText(R.id.type,"报备");
                        }else if (businessFollow.businessType.equals("view")){
                            holder.setText(R.id.type,"带看");
                        }else if (businessFollow.businessType.equals("deal")){
                            holder.setText(R.id.type,"成交");
                        }else {
                            holder.setText(R.id.type,"转介");
                        }
                        holder.setText(R.id.membername, businessFollow.memberName);
                        holder.setText(R.id.memberphone, businessFollow.memberPhone);
                        holder.setText(R.id.brandname, businessFollow.brandName);
                        holder.setText(R.id.dname, businessFollow.adminName);
                        holder.setText(R.id.dphone, businessFollow.adminPhone);
                        holder.setText(R.id.content, businessFollow.content);
                        // Shows the per-record log total, the same counter the add-log paths raise
                        // by one.
                        holder.setText(R.id.toatl, "共计" + businessFollow.total + "条日志>");
                        // Tapping a row opens FollowDetailActivity with the business id and type,
                        // and with show set to false.
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activitys, FollowDetailActivity.class);
                                intent.putExtra("id", businessFollow.businessId);
                                intent.putExtra("type", businessFollow.businessType);
                                intent.putExtra("show",false);
                                startActivity(intent);
                            }
                        });
                        holder.setOnClickListener(R.id.phonecall, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A null or empty number opens no dialog.
                                if (businessFollow.memberPhone != null && !"".equals(businessFollow.memberPhone)) {
                                    confirmCall("拨打经纪人电话",businessFollow.memberPhone);
                                }
                            }
                        });
                        holder.setOnClickListener(R.id.phonecall1, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (businessFollow.adminPhone != null && !"".equals(businessFollow.adminPhone)) {
                                    confirmCall("拨打渠道专员电话",businessFollow.adminPhone);
                                }
                            }
                        });
                        // The current user is read again on every row bind, so a role change shows
                        // up on the next redraw.
                        ManagerUser user = ManagerUserDAO.getUser(activitys);
                        // Users with any of these three
                        // roles get no write-log button.
                        if (user.isDistributionBrand || user.isDistributionManager || user.aty_manager) {
                          holder.setVisibility(R.id.writefollow,View.GONE);
                        } else {
                            holder.setVisibility(R.id.writefollow,View.VISIBLE);
                        }
                        holder.setOnClickListener(R.id.writefollow, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row position is saved before the dialog opens, because both
                                // the submit handler and the add-log reply use postion to find the
                                // record.
                                postion = holder.getPosition();
                                addLog(businessFollow.businessType);

                            }
                        });
                    }

                };
                main_list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Each call makes a new ManagerBaoBeiDAO and registers this fragment on it, so its reply
     * arrives at OnMessageResponse like the list replies do.
     */
    private void addLog(final String businessType) {
        final ManagerBaoBeiDAO baobeiDao;
        baobeiDao = new ManagerBaoBeiDAO(activitys);
        baobeiDao.addResponseListener(this);
        final MyViewDialog viewDialog = new MyViewDialog(getActivity());
        View inflate1 = LayoutInflater.from(getActivity()).inflate(R.layout.log_view, null);
        final EditText editText = (EditText) inflate1.findViewById(R.id.log);
        final TextView numberTip = (TextView) inflate1.findViewById(R.id.number_tip);
        // The watcher updates the remaining-character hint and rejects emoji as the user types.
        MyTextWatcher watcher = new MyTextWatcher(editText, numberTip);
        editText.addTextChangedListener(watcher);
        numberTip.setHint("还可输入100字");
        viewDialog.setView(inflate1);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace is trimmed first, so a log of only spaces counts as empty and gets
                // the reminder toast.
                String log = editText.getText().toString().trim();
                try {
                    if (log == null || "".equals(log)) {
                        Util.showToastView(getActivity(), "请填写日志");
                    } else {
                        // Returns without sending when postion is past the end of the list. The
                        // dialog stays open.
                        if (postion >  follewDao.businessFollows.size()) {
                            return;
                        }
                        // The dialog closes right after the request is sent. The counter is raised
                        // only when the add-log reply arrives.
                        baobeiDao.Addlogfollow(follewDao.businessFollows.get(postion).businessId, log,businessType);
                        viewDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    /**
     * Shows a confirm dialog whose title is the given label followed by the number. Only the
     * confirm button places the call.
     */
    public void confirmCall(String string, final String phone) {
        final Dialog dialog = new Dialog(activitys, R.style.Dialog);
        View inflate = View.inflate(activitys, R.layout.gender_dialong, null);
        TextView cancel =(TextView) inflate.findViewById(R.id.text_titel_canle);
        TextView confirm =(TextView) inflate.findViewById(R.id.text_titel_bander);
        TextView title =(TextView) inflate.findViewById(R.id.text_titel_call);
        title.setText(string +phone);
        cancel.setText("取消");
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.callPhoneNumber(phone);
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(inflate);
        // The dialog window is centred on screen.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    public void onRefresh(int id) {
        // A refresh always asks for page 1 with the current filters. follewDao must already exist,
        // so this relies on initData having run.
        page = 1;
        follewDao.getbusiness(page, type, keytype, keyword, adminId, adminId1, directorId, brandId, order, sd, ed);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is raised before the request is sent, so the request asks for the next page.
        page = page + 1;
        follewDao.getbusiness(page, type, keytype, keyword, adminId, adminId1, directorId, brandId, order, sd, ed);
    }

    /**
     * Only stores the filters, with no request; they take effect on the next initData, refresh or
     * load-more.
     */
    public void setSearch(String keytype, String keyword, String adminId, String adminId1, String directorId, String brandId, int order, Date sd, Date ed) {
        this.keytype = keytype;
        this.keyword = keyword;
        this.adminId = adminId;
        this.adminId1 = adminId1;
        this.directorId = directorId;
        this.brandId = brandId;
        this.order = order;
        this.sd = sd;
        this.ed = ed;
    }

    /**
     * Stores the filters and reloads from page 1 straight away.
     */
    public void doSearch(String keytype, String keyword, String adminId, String adminId1, String directorId, String brandId, int order, Date sd, Date ed) {
        this.keytype = keytype;
        this.keyword = keyword;
        this.adminId = adminId;
        this.adminId1 = adminId1;
        this.directorId = directorId;
        this.brandId = brandId;
        this.order = order;
        this.sd = sd;
        this.ed = ed;
        page = 1;
        onRefresh(0);
    }
    /**
     * Counts the remaining characters against maxLength for the hint and undoes any change that
     * brings in emoji.
     */
    class MyTextWatcher implements TextWatcher {
        /**
         * Used only to work out the hint: for example, 37 characters typed gives 100 - 37 = 63
         * left.
         */
        final int maxLength = 100;
        private EditText meditText;
        private TextView mtextView;
        private String inputBeforeText;

        public MyTextWatcher(EditText editText, TextView textView) {
            this.meditText = editText;
            this.mtextView = textView;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Keeps the text from before each change so an emoji edit can be undone.
            inputBeforeText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            mtextView.setHint("还可输入"+String.valueOf(maxLength - s.toString().length() )+"字");
            // Emoji input is rejected by restoring the previous text
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText fires this watcher again with the restored text, which also refreshes
                // the hint.
                meditText.setText(inputBeforeText);
                // Puts the cursor at the end of the restored text.
                meditText.setSelection(meditText.length());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
