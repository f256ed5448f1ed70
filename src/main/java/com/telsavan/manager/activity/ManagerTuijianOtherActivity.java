/*
 * Shows a manager a paged list of recommended customers, lets them filter it in a right-side
 * drawer, audit rows waiting for review, and assign one or many customers to a staff member. Every
 * request goes through CustomerDAO, which calls back OnMessageResponse; the list branch there
 * updates the counters and empty header and hands the DAO's shared customTjBeans list to the
 * adapter, so all row state (ischeck, state) lives on those beans. Filter values sit in fields and
 * are resent with each page request, so they must be set before onRefresh or onLoadMore runs.
 * Assignment goes out to SearchListActivity with request code ZHIPAI_SUCCESS, and onActivityResult
 * then edits the rows whose positions were saved in zhipaipostio.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.SearchListActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.CustomTjBean;
import com.belvovia.model.CustomTjStatusBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纪人推荐的客户
 *
 */
public class ManagerTuijianOtherActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    /**
     * Batch-assign mode, toggled by the more button; while true the adapter shows checkboxes on
     * assignable rows and the show bar is visible.
     */
    private boolean ismore;
    private XListView xListView;
    private ImageView back;
    private Dialog log1;
    private TextView more;
    private TextView count;
    private EditText jingjirenname;
    private EditText jingjirenphone;
    private EditText kehuname;
    private EditText kehuphone;
    private CustomerDAO customerDAO;

    private View logView;
    private TextView log;
    private ImageView dealYesImg;
    private CommonAdapter adapter;
    /**
     * Whether the select-all indicator is on; refresh, leaving batch mode, unchecking a row and a
     * successful assignment all set it back to false.
     */
    private boolean isall;
    /**
     * Position in customTjBeans of the row being audited, or -1 when no audit is pending; set by
     * the audit click and used by the customerSaveCheck response.
     */
    private int checkpostion = -1;
    private TextView allcount;
    /**
     * Number of checked rows, shown in allcount as "共N个客户"; select-all, the per-row check and
     * every reset keep it in step with the ischeck flags.
     */
    private int checkpos;
    private TextView find;
    /**
     * Set when a response arrives with an empty url; onResume then reloads the first page once and
     * clears it.
     */
    private boolean isupdate;
    /**
     * True while the filter drawer is open; most list and toolbar click handlers return early on
     * it, so rows can't be acted on behind the drawer.
     */
    private boolean isopen;
    /**
     * Positions of the rows sent in the latest assignment, in ascending order because they are
     * collected by a forward loop; onActivityResult relabels or removes exactly these rows.
     */
    private List<Integer> zhipaipostio = new ArrayList<>();
    /**
     * Copy of isall taken when a batch assignment starts; a single-row assignment sets it to false
     * so the result takes the per-position branch.
     */
    private boolean isallzhipai = false;
    /**
     * One-based page of the referral list; onRefresh resets it to 1 and onLoadMore adds 1.
     */
    private int page = 1;
    /**
     * Customer name, customer phone, area, state, member name and member phone are sent with every
     * list request; the reset and cancel buttons set them all back to empty strings.
     */
    private String customerName = "";
    private String customerPhone = "";
    private String area = "";
    /**
     * Holds the value of the chosen CustomTjStatusBean, not its name; the audit and assignment
     * result handlers compare it with "0" and "4".
     */
    private String state = "";
    private String memberName = "";
    private String memberPhone = "";
    private AlertDialog.Builder builder;
    /**
     * Request code for the assignment screen; the area picker uses the literal code 100 instead.
     */
    private static int ZHIPAI_SUCCESS = 106;
    private View headview;
    /**
     * Tracks whether the no-data header is attached, so the list response adds it or removes it at
     * most once.
     */
    private boolean isheadview;
    private TextView statetxt;
    private DrawerLayout drawerLayout;
    private TextView id_quxiao;
    private TextView id_queding;
    private TextView rest;
    private TextView tuijianArea;
    private LinearLayout ruijianquyu;
    private LinearLayout zhuangtai;
    /**
     * Audit choice: "-1" means nothing picked (set each time the dialog opens), "0" means pass
     * (items index 0), "1" means fail.
     */
    private String statevalue;
    private LinearLayout all;
    private LinearLayout show;
    /**
     * Options of the audit picker; showchoose maps index 0 to statevalue "0" and any other index
     * to "1".
     */
    final String items[] = {"通过", "不通过"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The DAO is created once and this activity registered as listener before the first two
        // requests, so both responses reach OnMessageResponse.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_customer_tuijian_activity);
        if (customerDAO == null) {
            customerDAO = new CustomerDAO(this);
            customerDAO.addResponseListener(this);
        }
        // First page with all filters empty; the status request that follows fills
        // customTjStatusBeans for the status picker.
        customerDAO.getcustomerReferralList(page, customerName, customerPhone, area,state,memberName,memberPhone);
        customerDAO.getManagerCustomersTJStatus();
        findview();

    }

    /**
     * Binds every view and listener; OnMessageResponse and setdata rely on xListView, count, more,
     * allcount and dealYesImg being bound here.
     */
    private void findview() {

        rest = (TextView) this.findViewById(R.id.rest);
        // Reset clears the filter inputs and their fields but neither closes the drawer nor
        // reloads; the list changes only after confirm.
        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kehuphone.setText("");
                customerPhone = "";
                kehuname.setText("");
                jingjirenname.setText("");
                memberName ="";
                jingjirenphone.setText("");
                memberPhone = "";
                customerName = "";
                tuijianArea.setText("");
                area = "";
                statetxt.setText("");
                state = "";
            }
        });
        zhuangtai = (LinearLayout) this.findViewById(R.id.zhuangtai);
        statetxt = (TextView) this.findViewById(R.id.statetxt);
        kehuname = (EditText) this.findViewById(R.id.kehuname);
        jingjirenname = (EditText) this.findViewById(R.id.jingjirenname);
        // Length arguments passed to passemoji: 20 for the names and member phone, 11 for the
        // customer phone.
        passemoji(jingjirenname, 20);
        jingjirenphone = (EditText) this.findViewById(R.id.jingjirenphone);
        passemoji(jingjirenphone,20);
        passemoji(kehuname, 20);
        kehuphone = (EditText) this.findViewById(R.id.kehuphone);
        passemoji(kehuphone, 11);
        tuijianArea = (TextView) this.findViewById(R.id.tuijianArea);
        ruijianquyu= (LinearLayout) this.findViewById(R.id.ruijianquyu);
        // The area picker returns areaId and areaName under request code 100, which
        // onActivityResult stores in area and tuijianArea.
        ruijianquyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent=new Intent(ManagerTuijianOtherActivity.this,ManagerAreaListActivity.class);
                startActivityForResult(intent,100);
            }
        });
        zhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the status list is empty, a tap only re-requests it and no picker opens;
                // the user has to tap again once the response has filled the list.
                if(customerDAO.customTjStatusBeans.size()==0){
                    customerDAO.getManagerCustomersTJStatus();
                }else {
                    // Options are built in the same order as customTjStatusBeans, so the picked
                    // index indexes straight back into that list.
                    final List<String> time_option1 = new ArrayList<>();
                    for (CustomTjStatusBean bean:customerDAO.customTjStatusBeans) {
                        time_option1.add(bean.name);
                    }
                    final OptionPicker picker = new OptionPicker(ManagerTuijianOtherActivity.this, time_option1);
                    picker.setAnimationStyle(R.style.AnimationPicker);
                    picker.setSelectedIndex(-1);
                    picker.setTextSize(12);
                    picker.setTitleText("设置客户状态");
                    picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                    picker.setCancelTextColor(ManagerTuijianOtherActivity.this.getResources().getColor(R.color.blue1));
                    picker.setSubmitTextColor(ManagerTuijianOtherActivity.this.getResources().getColor(R.color.blue1));
                    picker.setLineColor(ManagerTuijianOtherActivity.this.getResources().getColor(R.color.select_line_color));
                    picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int index, String item) {

                            // The bean's value goes into the filter and its name only into the
                            // label.
                            state = customerDAO.customTjStatusBeans.get(index).value;
                            statetxt.setText(item);
                            picker.dismiss();
                        }
                    });
                    picker.show();
                }
            }
        });
        id_queding = (TextView) this.findViewById(R.id.id_queding);
        id_quxiao = (TextView) this.findViewById(R.id.id_quxiao);
        // Cancel closes the drawer and clears every filter without reloading, so the rows on
        // screen still come from the last query.
        id_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                kehuphone.setText("");
                customerPhone = "";
                kehuname.setText("");
                jingjirenphone.setText("");
                jingjirenname.setText("");
                memberPhone = "";
                memberName = "";
                customerName = "";
                tuijianArea.setText("");
                area = "";
                statetxt.setText("");
                state = "";
            }
        });
        // Confirm copies the four text inputs into their fields; area and state were already set
        // by their pickers. onRefresh then reloads from page 1.
        id_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                customerName =kehuname.getText().toString();
                customerPhone = kehuphone.getText().toString();
                memberPhone =jingjirenphone.getText().toString();
                memberName = jingjirenname.getText().toString();
                onRefresh(0);
            }
        });
        allcount = (TextView) this.findViewById(R.id.allcount);
        // Empty-state header, inflated once here and attached or detached by the list response.
        headview = LayoutInflater.from(this).inflate(
                R.layout.listivew_nodata_header, null);
        log = (TextView) this.findViewById(R.id.log);
        // Batch assign: builds a comma-joined id string of the checked rows and saves their
        // positions. With three rows where 0 and 2 are checked, i=0 gives "id0,", i=1 adds
        // nothing, i=2 is last and gives "id0,id2", and zhipaipostio becomes [0, 2].
        log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) {
                    return;
                }
                String customid = "";
                zhipaipostio.clear();
                String areaid = "";
                for (int i = 0; i < customerDAO.customTjBeans.size(); i++) {
                    if (i == customerDAO.customTjBeans.size() - 1) {
                        if (customerDAO.customTjBeans.get(i).ischeck == true) {
                            customid = customid + customerDAO.customTjBeans.get(i).id;
                            zhipaipostio.add(i);
                            // areaid ends as the area of the last checked row; the check and
                            // select-all rules only let rows of one area be checked together.
                            areaid = customerDAO.customTjBeans.get(i).areaId;

                        }
                    } else {
                        if (customerDAO.customTjBeans.get(i).ischeck == true) {
                            customid = customid + customerDAO.customTjBeans.get(i).id + ",";
                            zhipaipostio.add(i);
                            areaid = customerDAO.customTjBeans.get(i).areaId;

                        }
                    }
                }
                // Nothing is checked, so a toast is shown and no screen opens.
                if (TextUtil.isEmpty(customid)) {
                    Util.showToastView(ManagerTuijianOtherActivity.this, "请先选择需要指派的客户");
                    return;
                }
                // Records whether select-all was on, which decides in onActivityResult whether the
                // sent rows are relabelled or handled per position.
                isallzhipai = isall;
                // SearchListActivity gets the assignment endpoint, the ids and the area; its
                // result comes back under ZHIPAI_SUCCESS.
                Intent intent = new Intent(ManagerTuijianOtherActivity.this, SearchListActivity.class);
                intent.putExtra("title", "选择指派人员");
                intent.putExtra("url", "/rs/manager/customerReferral/customerReferralAssign");
                intent.putExtra("do", true);
                intent.putExtra("isManagerTuijianOtherActivity", true);
                intent.putExtra("ids", customid);
                intent.putExtra("areaid", areaid);
                startActivityForResult(intent, ZHIPAI_SUCCESS);
            }
        });
        dealYesImg = (ImageView) this.findViewById(R.id.dealYesImg);
        all = (LinearLayout) this.findViewById(R.id.all);
        // Select-all toggle, ignored while the drawer is open; switching it off unchecks every row
        // and sets the count to 0.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isopen){
                    return;
                }
                if (isall == true) {
                    isall = false;
                    dealYesImg.setBackgroundResource(R.drawable.weixuan);
                    for (int i = 0; i < customerDAO.customTjBeans.size(); i++) {
                        customerDAO.customTjBeans.get(i).ischeck = false;
                    }
                    checkpos = 0;
                    allcount.setText("共0个客户");
                } else {
                    isall = true;
                    dealYesImg.setBackgroundResource(R.drawable.check_gou);
                    checkpos = 0;
                    boolean areaPicked = false;
                    String allAreaid = null;
                    // Select-all checks only rows in "待指派" or "支持服务中" whose isOperation is true and
                    // whose area matches the first such row. checkpos becomes the number of those
                    // rows, not the size of the list.
                    for (int i = 0; i < customerDAO.customTjBeans.size(); i++) {
                        if ((customerDAO.customTjBeans.get(i).state.equals("待指派") || customerDAO.customTjBeans.get(i).state.equals("支持服务中"))
                                && customerDAO.customTjBeans.get(i).isOperation == true
                                && (!areaPicked || TextUtils.equals(allAreaid, customerDAO.customTjBeans.get(i).areaId))) {
                            // The first matching row fixes allAreaid. For rows A (待指派, area 1), B
                            // (支持服务中, area 2), C (待指派, area 1) and D (待审核), all with isOperation
                            // true, A and C get checked, B and D don't, and checkpos is 2.
                            areaPicked = true;
                            allAreaid = customerDAO.customTjBeans.get(i).areaId;
                            customerDAO.customTjBeans.get(i).ischeck = true;
                            checkpos = checkpos + 1;
                        } else {
                            customerDAO.customTjBeans.get(i).ischeck = false;
                        }
                    }
                    allcount.setText("共" + checkpos + "个客户");
                }
                // Redraws the rows so each checkbox image follows its ischeck flag.
                adapter.notifyDataSetChanged();
            }
        });
        back = (ImageView) this.findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        drawerLayout = (DrawerLayout) this.findViewById(R.id.drawerLayout);
        // The listener's only job is to keep isopen in step with the drawer.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isopen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isopen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        find = (TextView) this.findViewById(R.id.find);
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        show = (LinearLayout) this.findViewById(R.id.show);

        count = (TextView) this.findViewById(R.id.count);
        more = (TextView) this.findViewById(R.id.more);
        xListView = (XListView) this.findViewById(R.id.customerlist);
        // Pull-to-load stays off until a list response reports more pages; the listener is
        // registered with id 0, the same id onRefresh is called with.
        xListView.setRefreshTime();
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this, 0);
        // Toggles batch mode, ignored while the drawer is open. Leaving it restores the button
        // label and icon and clears every flag and the count; entering it only resets the count,
        // because flags were already cleared on the way out.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isopen){
                    return;
                }
                if (ismore == true) {
                    more.setText("批量指派");
                    ismore = false;
                    show.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.piliang);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    more.setCompoundDrawables(drawable, null, null, null);
                    isall = false;
                    dealYesImg.setBackgroundResource(R.drawable.weixuan);
                    for (int i = 0; i < customerDAO.customTjBeans.size(); i++) {
                        customerDAO.customTjBeans.get(i).ischeck = false;
                    }
                    checkpos = 0;
                    allcount.setText("共0个客户");
                } else {
                    ismore = true;
                    show.setVisibility(View.VISIBLE);
                    more.setText("取消指派");
                    Drawable drawable = getResources().getDrawable(R.drawable.tuijianquxiao);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    more.setCompoundDrawables(drawable, null, null, null);
                    checkpos = 0;
                    allcount.setText("共0个客户");
                }
                // Redraws so the checkboxes appear or disappear with the mode.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reloads page 1 with the current filters and clears the selection on the beans held now, so
     * no stale check survives a reload.
     */
    @Override
    public void onRefresh(int id) {
        page = 1;
        customerDAO.getcustomerReferralList(page, customerName, customerPhone, area,state,memberName,memberPhone);
        isall = false;
        dealYesImg.setBackgroundResource(R.drawable.weixuan);
        for (int i = 0; i < customerDAO.customTjBeans.size(); i++) {
            customerDAO.customTjBeans.get(i).ischeck = false;
        }
        checkpos = 0;
        allcount.setText("共0个客户");
    }

    /**
     * Asks for the next page with the same filter fields; confirm always goes through onRefresh,
     * so a changed filter never continues from an old page number.
     */
    @Override
    public void onLoadMore(int id) {
        page = page + 1;
        customerDAO.getcustomerReferralList(page, customerName, customerPhone,area,state,memberName,memberPhone);
    }

    /**
     * Builds the adapter once over the DAO's customTjBeans list object; later calls only notify,
     * so the rows shown are whatever that same list object holds.
     */
    private void setdata() {
        if (adapter == null) {
            adapter = new CommonAdapter<CustomTjBean>(this, customerDAO.customTjBeans, R.layout.manager_customer_tuijian_item) {

                @Override
                public void convert(final ViewHolder holder, final CustomTjBean bean) {
                    holder.setText(R.id.customName, bean.customerName);
                    holder.setText(R.id.phone, bean.customerPhone);
                    holder.setText(R.id.sex, bean.gender);
                    holder.setText(R.id.area, bean.area);
                    holder.setText(R.id.remark, bean.remarks);
                    // A productName holding the text "null" is shown as "无".
                    if ("null".equals(bean.productName)) {
                        holder.setText(R.id.area_realty, "无");
                    } else {
                        holder.setText(R.id.area_realty, bean.productName);
                    }
                    holder.setText(R.id.name, bean.state);
                    // The audit entry appears only for "待审核" rows with isOperation true; the
                    // authority check at the end of convert can still hide it.
                    if (bean.state.equals("待审核") && bean.isOperation == true) {
                        holder.setVisibility(R.id.layout_baobei_audit, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.layout_baobei_audit, View.GONE);
                    }
                    // Checkboxes appear only in batch mode and only on "待指派" or "支持服务中" rows with
                    // isOperation true, the same condition select-all uses.
                    if (ismore == true) {
                        holder.setVisibility(R.id.check, View.GONE);
                        if (bean.state.equals("待指派") || bean.state.equals("支持服务中")) {
                            if (bean.isOperation == true) {
                                holder.setVisibility(R.id.check, View.VISIBLE);
                            } else {
                                holder.setVisibility(R.id.check, View.GONE);
                            }
                        } else {
                            holder.setVisibility(R.id.check, View.GONE);

                        }
                    } else {
                        holder.setVisibility(R.id.check, View.GONE);
                    }
                    if (bean.ischeck == true) {
                        holder.setBackgroundResource(R.id.dealYesImg, R.drawable.check_gou);
                    } else {
                        holder.setBackgroundResource(R.id.dealYesImg, R.drawable.weixuan);
                    }
                    // The per-row assign button uses that condition too, but appears whether or
                    // not batch mode is on.
                    if (bean.state.equals("待指派") || bean.state.equals("支持服务中")) {
                        if (bean.isOperation == true) {
                            holder.setVisibility(R.id.li_buttom, View.VISIBLE);
                        } else {
                            holder.setVisibility(R.id.li_buttom, View.GONE);
                        }
                    } else {
                        holder.setVisibility(R.id.li_buttom, View.GONE);
                    }
                    // Tapping a row opens its detail screen by customer id, except while the
                    // drawer is open.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isopen){
                                return;
                            }
                            Intent intent = new Intent(ManagerTuijianOtherActivity.this, ManagerCustomerTuijianOtherDetailActivity.class);
                            intent.putExtra("customer_id", bean.id);
                            startActivity(intent);
                        }
                    });
                    // Single assign saves only this row's position and clears isallzhipai, so
                    // onActivityResult takes the per-position branch for it.
                    holder.setOnClickListener(R.id.li_buttom, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isDoubleClick()) {
                                return;
                            }
                            if(isopen){
                                return;
                            }
                            zhipaipostio.clear();
                            isallzhipai = false;
                            zhipaipostio.add(holder.getPosition());
                            Intent intent = new Intent(ManagerTuijianOtherActivity.this, SearchListActivity.class);
                            intent.putExtra("title", "选择指派人员");
                            intent.putExtra("url", "/rs/manager/customerReferral/customerReferralAssign");
                            intent.putExtra("do", true);
                            intent.putExtra("isManagerTuijianOtherActivity", true);
                            intent.putExtra("areaid", bean.areaId);
                            intent.putExtra("ids", bean.id);
                            startActivityForResult(intent, ZHIPAI_SUCCESS);
                        }
                    });
                    holder.setOnClickListener(R.id.check, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isopen){
                                return;
                            }
                            // Finds the area of the first checked row; an empty result means
                            // nothing is checked yet, so any row may be checked first.
                            String statrAreaid = "";
                            for(int i=0;i<customerDAO.customTjBeans.size();i++){
                                if(customerDAO.customTjBeans.get(i).ischeck == true){
                                    statrAreaid = customerDAO.customTjBeans.get(i).areaId;
                                    break;
                                }
                            }
                            // only customers of the same area type may be selected together
                            if(!"".equals(statrAreaid) && !statrAreaid.equals(customerDAO.customTjBeans.get(holder.getPosition()).areaId)){
                                Util.showToastView(ManagerTuijianOtherActivity.this,"用户区域类型不一致，请重新选择");
                                return;
                            }
                            // Unchecking always drops select-all and takes one off the count.
                            if (customerDAO.customTjBeans.get(holder.getPosition()).ischeck == true) {
                                checkpos = checkpos - 1;
                                isall = false;
                                dealYesImg.setBackgroundResource(R.drawable.weixuan);
                                customerDAO.customTjBeans.get(holder.getPosition()).ischeck = false;
                                allcount.setText("共" + checkpos + "个客户");
                            } else {
                                // countid counts every row in "待指派" or "支持服务中", whatever its
                                // isOperation or area, and select-all turns on only when checkpos
                                // equals it. With three such rows in one area, checking the third
                                // gives checkpos 3 == countid 3.
                                int countid = 0;
                                checkpos = checkpos + 1;
                                customerDAO.customTjBeans.get(holder.getPosition()).ischeck = true;
                                allcount.setText("共" + checkpos + "个客户");
                                for (int i = 0; i < customerDAO.customTjBeans.size(); i++) {
                                    if (customerDAO.customTjBeans.get(i).state.equals("待指派") || customerDAO.customTjBeans.get(i).state.equals("支持服务中")) {
                                        countid = countid + 1;
                                    }

                                }
                                if (checkpos == countid) {
                                    isall = true;
                                    dealYesImg.setBackgroundResource(R.drawable.check_gou);
                                }

                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                    // Saves this row's position for the audit response, then opens the audit
                    // dialog for its id.
                    holder.setOnClickListener(R.id.layout_baobei_audit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isopen){
                                return;
                            }
                            checkpostion = holder.getPosition();
                            creatdialog(bean.id);
                        }
                    });
                    // When the manager's authorities are loaded and lack customerRecommendCheck,
                    // the audit entry stays hidden; when they are null, only the state rule above
                    // applies.
                    if(ManagerUserDAO.managerUserAuthories != null && !ManagerUserDAO.managerUserAuthories.customerRecommendCheck){
                        holder.setVisibility(R.id.layout_baobei_audit,View.GONE);
                    }
                }
            };
            xListView.setAdapter(adapter);
        } else {

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // An empty url sets isupdate so that the next onResume reloads the list.
        if ("".equals(url)) {
            isupdate = true;
        }
        // Audit response: the branch follows the current status filter, not the response body.
        // With filter "0" the audited row is removed, the total drops by one, and an emptied list
        // is fetched again.
        if (url.endsWith("/rs/manager/customerReferral/customerSaveCheck")) {
            if (state.equals("0")) {
                customerDAO.customTjBeans.remove(checkpostion);
                customerDAO.paginated.totalRow = customerDAO.paginated.totalRow - 1;
                count.setText("" + customerDAO.paginated.totalRow);
                adapter.notifyDataSetChanged();
                if (customerDAO.customTjBeans.size() == 0) {
                    onRefresh(0);
                }
                checkpostion = -1;
            } else {
                // Otherwise statevalue decides: "-1" changes nothing, "0" relabels the row "待指派"
                // and turns off select-all because a new assignable row has appeared, anything
                // else relabels it "审核不通过".
                if(statevalue.equals("-1")){
                    return;
                }else if(statevalue.equals("0")){//通过只变成待指派
                    if (checkpostion == -1) {
                        return;
                    }
                    customerDAO.customTjBeans.get(checkpostion).state = "待指派";
                    isall = false;
                    dealYesImg.setBackgroundResource(R.drawable.weixuan);
                    adapter.notifyDataSetChanged();
                    checkpostion = -1;
                }else {
                    customerDAO.customTjBeans.get(checkpostion).state = "审核不通过";
                    checkpostion = -1;
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // List response: ends the pull-to-refresh, shows the total, turns load-more on or off from
        // isMore, then shows or hides the empty state.
        if (url.endsWith("/rs/manager/customerReferral/customerReferralList")) {
            xListView.stopRefresh();
            xListView.setRefreshTime();
            if (customerDAO.paginated != null) {
                count.setText("" + customerDAO.paginated.totalRow);
            }
            if (customerDAO.paginated.isMore == 0) {
                xListView.setPullLoadEnable(false);
            } else {
                xListView.setPullLoadEnable(true);
            }
            if(customerDAO.customTjBeans.size() == 0){
                // With no rows the batch button is hidden and the empty header is added, guarded
                // by isheadview so it's never added twice.
                more.setVisibility(View.GONE);
                xListView.setBackgroundColor(Color.WHITE);
                if(isheadview == false){
                    xListView.addHeaderView(headview);
                    isheadview = true;
                }
            }else {
                xListView.setBackgroundColor(0xffeeeeee);
                if(isheadview == true){
                    xListView.removeHeaderView(headview);
                    isheadview = false;
                }
                more.setVisibility(View.VISIBLE);
            }
            // Creates the adapter on the first response and only notifies it after that.
            setdata();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Area picker result: stores the id for the next query and the name for the label; it
        // takes effect only when confirm is pressed.
        if (requestCode == 100){
            if(data!=null){
                area = data.getStringExtra("areaId");
                tuijianArea.setText(data.getStringExtra("areaName"));
            }
        }
        // Only an "OK" extra counts as success; the UI is then reset the same way as leaving batch
        // mode.
        if (requestCode == ZHIPAI_SUCCESS) {
            if (data != null) {
                String type = data.getStringExtra("OK");
                if (!type.equals("") && type.equals("OK")) {
                    Util.showToastView(ManagerTuijianOtherActivity.this, "指派成功");
                    more.setText("批量指派");
                    ismore = false;
                    show.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.piliang);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    more.setCompoundDrawables(drawable, null, null, null);
                    isall = false;
                    dealYesImg.setBackgroundResource(R.drawable.weixuan);
                    for (int i = 0; i < customerDAO.customTjBeans.size(); i++) {
                        customerDAO.customTjBeans.get(i).ischeck = false;
                    }
                    checkpos = 0;
                    allcount.setText("共0个客户");
                    // isallzhipai was captured when the batch was sent. If every assignable row
                    // was selected and the status filter is not "4", the sent rows are marked
                    // "支持服务中".
                    if (isallzhipai == true && !state.equals("4")) {
                        for (int i = 0; i < zhipaipostio.size(); i++) {
                            customerDAO.customTjBeans.get(zhipaipostio.get(i)).state = "支持服务中";
                        }
                        isallzhipai = false;
                    } else {
                        // With status filter "4" the assigned rows are removed and the total
                        // reduced by their number; with any other filter they are relabelled
                        // "支持服务中".
                        if (state.equals("4")) {
                            // positions are ascending, so remove from the last one to keep earlier indices valid
                            for (int i = zhipaipostio.size() - 1; i >= 0; i--) {
                                int position = zhipaipostio.get(i).intValue();
                                // Positions past the end of the list are skipped. For positions
                                // [1, 3] in a four-row list, row 3 goes first, then row 1, leaving
                                // the old rows 0 and 2.
                                if (customerDAO.customTjBeans.size() > position) {
                                    customerDAO.customTjBeans.remove(position);
                                }
                            }
                            customerDAO.paginated.totalRow = customerDAO.paginated.totalRow - zhipaipostio.size();
                            count.setText("" + customerDAO.paginated.totalRow);
                        } else {
                            for (int i = 0; i < zhipaipostio.size(); i++) {
                                customerDAO.customTjBeans.get(zhipaipostio.get(i)).state = "支持服务中";
                            }
                        }
                        // If removal emptied the list, the first page is fetched again.
                        if (customerDAO.customTjBeans.size() == 0) {
                            onRefresh(0);
                        }
                        // Positions are cleared so a later result can't act on them again.
                        zhipaipostio.clear();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Two-option picker for the audit result: it stores statevalue and writes the chosen text into
     * the given field.
     */
    private void showchoose(final TextView view) {
        final OptionPicker picker = new OptionPicker(this, items);
        picker.setAnimationStyle(R.style.AnimationPicker);
        picker.setSelectedIndex(-1);
        picker.setTextSize(12);
        picker.setTitleText("客户审核");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
        picker.setLineColor(getResources().getColor(R.color.select_line_color));
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                if (index == 0) {
                    statevalue = "0";
                } else {
                    statevalue = "1";
                }

                view.setText(item);
                picker.dismiss();
            }
        });
        picker.show();
    }

    /**
     * statevalue is reset to "-1" each time the dialog opens, so an earlier choice never carries
     * over.
     */
    private void creatdialog(final String id) {
        statevalue = "-1";
        logView = LayoutInflater.from(this).inflate(R.layout.setlogandtag,
                null);
        builder = new AlertDialog.Builder(this)
                .setInverseBackgroundForced(true);
        builder.setView(logView);
        log1 = builder.show();
        TextView type = (TextView) logView.findViewById(R.id.type);
        final EditText tag = (EditText) logView.findViewById(R.id.tag);
        tag.setHint("请选择审核结果");
        LinearLayout show = (LinearLayout) logView.findViewById(R.id.shoow1);
        final EditText mark = (EditText) logView.findViewById(R.id.mark);
        passemoji(mark,100);
        TextView queren = (TextView) logView.findViewById(R.id.queren);
        type.setText("客户审核");
        mark.setHint("填写备注信息");
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showchoose(tag);
            }
        });
        // Confirm needs a picked result and a non-empty remark; it then sends admincheck(id,
        // statevalue, remark) and closes the dialog, and the customerSaveCheck response updates
        // the row.
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(statevalue.equals("-1")){
                    Util.showToastView(ManagerTuijianOtherActivity.this,"请选择客户状态");
                    return;
                }
                if (TextUtil.isEmpty(mark.getText().toString())) {
                    Util.showToastView(ManagerTuijianOtherActivity.this, "请填写备注信息");
                    return;
                }
                customerDAO.admincheck(id,statevalue, mark.getText().toString());
                log1.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isupdate == true) {
            onRefresh(0);
            isupdate = false;
        }
    }
}
