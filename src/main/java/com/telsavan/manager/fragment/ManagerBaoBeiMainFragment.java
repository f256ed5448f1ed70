/*
 * Hosts a five-tab pager of ManagerBaoBeiFragment lists. Each tab is built with its own
 * status_type, and the screen adds a right-side drawer of filters (date range, follow status, sort
 * order, organization, department) and three keyword boxes. Filter choices live in this activity's
 * fields until an apply path runs. That path pushes them into every tab through setters, clears
 * isLoadData on every tab except the one at position, and asks that current tab to run search or
 * followsearch at once. Tabs report back through messageHandler, and organization and department
 * picks come back through onActivityResult. onResume and OnMessageResponse close the screen when
 * the cached authorities grant neither filingList nor isGatewayAdmin.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.DepartmentSelectionActivity;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.view.SoftKeyBoardListener;
import com.belvovia.view.YeqianPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity despite its name. It implements BusinessResponse to receive the authorities reply
 * and ViewPageIndicatorInterface so that tab taps on the indicator update position.
 */
public class ManagerBaoBeiMainFragment extends BaseFragmentActivity implements BusinessResponse, YeqianPage.ViewPageIndicatorInterface {

    private YeqianPage viewPageIndicator;

    private ViewPager mViewPager;

    /**
     * Holds the five tabs in pager order. instantiateItem overwrites each slot with the instance
     * the FragmentManager actually returns, so every loop over this list reaches the fragments
     * that are attached.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Indicator titles, one per slot of mFragments. Index i pairs with the status_type values -1,
     * 1, 2, 7, 6 that initView assigns in the same order.
     */
    private List<String> mTitile = Arrays.asList("全部", "待审核", "有效", "无效", "失效");
    /**
     * Keep the instances created in initView; messageHandler addresses them by msg.what.
     * instantiateItem replaces entries in mFragments only, not these fields.
     */
    ManagerBaoBeiFragment tab00, tab01, tab02, tab03, tab04;

    private ImageView back;
    private TextView title;
    private DrawerLayout drawerLayout;
    /**
     * Confirm in the drawer. It validates the date range, then applies every drawer filter to all
     * tabs.
     */
    private TextView queding;//侧滑确定按钮
    /**
     * Reset in the drawer. It clears dates, follow status, order, organization and department,
     * then re-applies to all tabs.
     */
    private ImageView rest;//重置
    private TextView order;//跟进状态
    private TextView paixu;
    private TextView suoshubumen;
    private TextView suoshujigou;
    /*筛选加载时间*/
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    /**
     * Null until chosen in choosetime and set back to null by reset. Confirm needs both to be set
     * or both to be null.
     */
    private Date startTime;
    private Date endTime;
    private TextView start_y;
    private TextView start_m;
    private TextView start_d;
    private TextView end_y;
    private TextView end_m;
    private TextView end_d;

    private ImageView search;
    private EditText search_editText;
    private LinearLayout tip_linearLayout;
    private LinearLayout tip_linearLayout_follow;
    private TextView tip_text;
    private TextView tip_text_follow;
    private EditText search_input;
    private EditText search_input_follow;
    private View show;
    private View follow;
    /**
     * Read from the launching intent and possibly null. When non-null with isStat, the screen runs
     * in stat mode, and each tab also receives it as the "stat_filter" argument.
     */
    private ManagerStatFilter statFilter;
    private boolean isfollow;
    private boolean isD;
    /**
     * Copies of statFilter's dates (null without a statFilter). They are handed to the tabs
     * whenever no range has been picked, so the incoming range is used in that case.
     */
    private String lastendDate,lastStartDate;
    /**
     * Types for search_input. Its picker sets select, but only the text is passed to the tabs,
     * through setKeyword.
     */
    private String[] searchTypes = {"客户电话", "楼盘名称"};
    /**
     * Keyword types for the follow search. The tabs receive select_follow + 1, so index 0 becomes
     * 1 and index 1 becomes 2.
     */
    private String[] searchTypes_follow = {"经纪人姓名", "楼盘名称"};
    /**
     * Follow statuses. The tabs receive select_follow_status - 1, so 全部, 已跟进 and 未跟进 go out as -1,
     * 0 and 1.
     */
    private String[] searchTypes_follow_statys = {"全部", "已跟进", "未跟进",};
    int select = 0;
    int select_follow = 0;
    int select_follow_status = 0;
    /**
     * Given to every tab as parentHandler, both in initView and again in instantiateItem.
     */
    public Handler messageHandler;
    private LinearLayout btn;
    private TextView txt;
    /**
     * Index into mFragments of the tab that the apply paths treat as current. It changes through
     * click() and the stat-mode setup, not from the ViewPager.
     */
    private int position =0;
    /**
     * yyyy-MM-dd strings written by choosetime. Reset does not clear them, but they are only sent
     * while startTime and endTime are both set.
     */
    private String beginDate;
    private String endDate;
    private String[] searchTypes_paixu = {"倒序", "正序"};
    /**
     * Sort flag for the tabs: "" for index 0 (倒序) and "1" for index 1 (正序). Reset sets it back to
     * "".
     */
    private String paixuorder = "";
    /**
     * From the "adminType" extra, -1 if absent. Only 6, 7, 12 and 14 keep the "筛选" label visible.
     */
    private int adminType = -1;

    /**
     * 0 means nothing chosen. brandId is set by the organization result (code 110) and id by the
     * department result (code 120). Picking an organization again sets id back to 0.
     */
    private Long brandId = 0l, id = 0l;
    private String text ="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below. Views and listeners are wired first, messageHandler is created
        // before initView so that each tab captures a non-null handler, and the adapter is
        // attached only after initView has filled mFragments.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_baobei_main_fragment);
        // A "default" type means the list shows sample data. The dialog offers to go to company
        // verification.
        if ("default".equals(getIntent().getStringExtra("type"))){
            Resources res = getResources();
            final MyDialog dialog = new MyDialog(ManagerBaoBeiMainFragment.this,"提示", "示例数据仅供参考");
            dialog.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
            dialog.setcontent("获取真实数据请先认证",0xff27a0ff);
            dialog.setTextSize(20f);
            dialog.positive.setText("去认证");
            dialog.positive.setTextColor(0xff27a0ff);
            dialog.negative.setTextColor(0xff1a252e);
            dialog.negative.setText("知道了");
            dialog.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes by brandStatus. 0 opens the company info submission screen with the
                    // company name, 3 opens the company info screen, and any other value opens the
                    // check status screen. Each gets the status as "type".
                    if(ManagerUserDAO.user.brandStatus == 0){
                        Intent intent = new Intent(ManagerBaoBeiMainFragment.this, CommitCompanyInfoActivity.class);
                        intent.putExtra("type",ManagerUserDAO.user.brandStatus);
                        intent.putExtra("companyname",ManagerUserDAO.user.company_name);
                        startActivity(intent);
                    }else {
                        if(ManagerUserDAO.user.brandStatus != 3){
                            Intent intent = new Intent(ManagerBaoBeiMainFragment.this, CompanyCheckStatusActivity.class);
                            intent.putExtra("type",ManagerUserDAO.user.brandStatus);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(ManagerBaoBeiMainFragment.this, CompanyInfoActivity.class);
                            intent.putExtra("type",ManagerUserDAO.user.brandStatus);
                            startActivity(intent);
                        }


                    }
                    dialog.dismiss();
                }
            });
            dialog.negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        // Page to open at startup. Only values above 0 trigger setCurrentItem at the end of
        // onCreate, since the pager starts on 0.
        int selected_tab_index = getIntent().getIntExtra("selected_tab_index", 0);

        statFilter = (ManagerStatFilter) getIntent().getSerializableExtra("stat_filter");
        isfollow = getIntent().getBooleanExtra("isfollow",false);
        // The default is the field's own initial value, false.
        isD = getIntent().getBooleanExtra("isD",isD);
        adminType = getIntent().getIntExtra("adminType",-1);
        // Keeps the incoming range so confirm, reset and follow search can fall back to it when no
        // dates are picked.
        if(statFilter != null){
            lastendDate =statFilter.endDate;
            lastStartDate = statFilter.beginDate;
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        queding = (TextView) findViewById(R.id.confirm);
        rest = (ImageView) findViewById(R.id.rest);
        startTimeLayout = (LinearLayout) findViewById(R.id.s);
        endTimeLayout = (LinearLayout) findViewById(R.id.e);
        start_y = (TextView) findViewById(R.id.start_y);
        start_m = (TextView) findViewById(R.id.start_m);
        start_d = (TextView) findViewById(R.id.start_d);
        end_y = (TextView) findViewById(R.id.end_y);
        end_m = (TextView) findViewById(R.id.end_m);
        end_d = (TextView) findViewById(R.id.end_d);
        order = (TextView) findViewById(R.id.order);
        suoshubumen = (TextView) findViewById(R.id.suoshubumen);
        suoshujigou = (TextView) findViewById(R.id.suoshujigou);

        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开始时间
                choosetime(0);
            }
        });
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //结束时间
                choosetime(1);
            }
        });

        paixu = (TextView) findViewById(R.id.paixu);
        paixu.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Choosing an order only updates paixuorder and the label. The tabs get it on the
                // next confirm or reset.
                OptionPicker picker = new OptionPicker(ManagerBaoBeiMainFragment.this, searchTypes_paixu);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        if (index == 0) {
                            paixuorder = "";
                        } else {
                            paixuorder = "1";
                        }
                        paixu.setText(searchTypes_paixu[index]);
                    }
                });
                picker.show();

            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // The drawer closes before validation, so an invalid range still closes it and
                // only shows a toast. Dates compare as yyyy-MM-dd strings, whose text order
                // matches calendar order at day resolution, so two picks on the same day count as
                // equal and pass.
                if(startTime != null && endTime != null && getTime(startTime).compareTo(getTime(endTime)) > 0){
                    Util.showToastView(ManagerBaoBeiMainFragment.this, "开始时间不能大于结束时间");
                    return;
                }else if(startTime == null && endTime != null ){
                    Util.showToastView(ManagerBaoBeiMainFragment.this, "开始时间不能为空");
                    return;
                }else if(endTime == null && startTime != null ){
                        Util.showToastView(ManagerBaoBeiMainFragment.this, "结束时间不能为空");
                        return;
                    }

                // Cast relies on every slot in mFragments being a ManagerBaoBeiFragment, as
                // initView and instantiateItem ensure.
                ManagerBaoBeiFragment currTab = (ManagerBaoBeiFragment)mFragments.get(position);
                for (Fragment item : mFragments) {
                    ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) item;

                    // Pushes the follow keyword together with the mapped type (select_follow + 1)
                    // and status (select_follow_status - 1) to every tab, including the current
                    // one.
                    fragment.setKeywordfollow(search_input_follow.getText().toString(),select_follow + 1 ,select_follow_status - 1);
                    // Dates go to the tabs only when both are set and start is not later than
                    // end. When both are null, the range from the incoming statFilter is
                    // restored instead.
                    if(startTime != null && endTime != null && startTime.getTime() <= endTime.getTime()) {
                        fragment.setdate(beginDate, endDate);
                    }
                    if(startTime == null && endTime ==null ) {
                        fragment.setdate(lastStartDate, lastendDate);
                    }

                    // Order, gateway id and brand id reach every tab here. The ids are 0 when no
                    // organization or department is chosen.
                    fragment.setorder(paixuorder);
                    fragment.setgatewayId(id);
                    fragment.setbrandId(brandId);
                    // Every tab other than the current one gets its isLoadData flag cleared. Only
                    // the current tab is queried right away, through followsearch below.
                    if (!fragment.equals(currTab)) fragment.isLoadData = false;
                }
                if(startTime != null && endTime != null && startTime.getTime() <= endTime.getTime()) {
                    currTab.setdate(beginDate,endDate);
                }
                if(startTime == null && endTime ==null ) {
                    currTab.setdate(lastStartDate,lastendDate);
                }
                currTab.setorder(paixuorder);
                // Gateway and brand ids were already given to every tab in the loop above.
                currTab.setgatewayId(id);
                currTab.setbrandId(brandId);

                // Runs the current tab's query with the same keyword, type and status values given
                // to every tab in the loop.
                currTab.followsearch(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);



            }
        });
        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the drawer state only. search_input_follow's text and select_follow are
                // kept and sent again below.
                startTime = null;
                endTime = null;
                start_y.setText("");
                start_m.setText("");
                start_d.setText("");
                end_y.setText("");
                end_m.setText("");
                end_d.setText("");
                order.setText("");
                suoshubumen.setText("");
                suoshujigou.setText("");
                // Index 0 (全部) goes out to the tabs as status -1.
                select_follow_status = 0;

                paixuorder = "";
                paixu.setText("");
                brandId = 0l;
                id = 0l;

                drawerLayout.closeDrawer(Gravity.RIGHT);
                ManagerBaoBeiFragment currTab = (ManagerBaoBeiFragment)mFragments.get(position);
                for (Fragment item : mFragments) {
                    ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) item;

                    fragment.setKeywordfollow(search_input_follow.getText().toString(),select_follow + 1 ,select_follow_status - 1);
                    // Always true at this point because both dates were just nulled, so every tab
                    // goes back to statFilter's range (or nulls without a statFilter).
                    if(startTime == null && endTime ==null ) {
                        fragment.setdate(lastStartDate, lastendDate);
                    }

                    fragment.setorder(paixuorder);
                    fragment.setgatewayId(id);
                    fragment.setbrandId(brandId);

                    if (!fragment.equals(currTab)) fragment.isLoadData = false;
                }
                if(startTime == null && endTime ==null ) {
                currTab.setdate(lastStartDate,lastendDate);
                }
                currTab.setorder(paixuorder);
                currTab.setgatewayId(id);
                currTab.setbrandId(brandId);
                currTab.followsearch(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);

            }
        });
        // Opens the organization picker with request code 0 and type "0". The department id is
        // cleared first, since a department belongs to the organization chosen before it.
        suoshujigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ManagerBaoBeiMainFragment.this, DepartmentSelectionActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("brandId", brandId);
                intent.putExtra("statFilter", statFilter);
                id = 0l;
                startActivityForResult(intent, 0);
            }
        });
        suoshubumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A department can only be chosen after an organization has set brandId.
                if (brandId == 0){
                    Util.showToastView(ManagerBaoBeiMainFragment.this, "请先选择所属机构");
                    return;
                }
                // Type "1" and request code 1. The current organization and department ids are
                // passed so the picker can scope its list.
                Intent intent = new Intent(ManagerBaoBeiMainFragment.this, DepartmentSelectionActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("brandId", brandId);
                intent.putExtra("statFilter", statFilter);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
            }
        });
        follow = findViewById(R.id.follow);
        btn = (LinearLayout) findViewById(R.id.top_right_button);
        txt = (TextView) findViewById(R.id.top_right_text);
        // Only the label is hidden for other admin types. btn's visibility is decided separately
        // in stat mode.
        if(adminType != 6 && adminType != 7 && adminType != 12 && adminType != 14) {
            txt.setVisibility(View.GONE);
        }
        txt.setText("筛选");
        txt.setTextColor(0xff28a0ff);
        show = findViewById(R.id.show);
        // Stat mode. With isfollow, position 0 is current, the follow bar shows unless isD, and
        // the filter button is visible. Otherwise position 1 is current, and the follow bar and
        // filter button are hidden. The visible page still comes from selected_tab_index.
        if (statFilter != null && statFilter.isStat) {
            show.setVisibility(View.GONE);

            if (isfollow == true) {
                position = 0;
                follow.setVisibility(View.VISIBLE);
                if(isD){
                    follow.setVisibility(View.GONE);
                }
                btn.setVisibility(View.VISIBLE);
            }else {
                    position = 1;
                    follow.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);

            }
        }

        search_input_follow = (EditText) findViewById(R.id.search_input_follow);
        tip_linearLayout_follow = (LinearLayout) findViewById(R.id.tip_linearLayout_follow);
        tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter drawer slides in from the right edge, matching
                // closeDrawer(Gravity.RIGHT) in confirm and reset.
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        order.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // Starts on the current follow status. A pick only changes select_follow_status
                // and the label; the tabs see it on the next apply.
                OptionPicker picker = new OptionPicker(ManagerBaoBeiMainFragment.this, searchTypes_follow_statys);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select_follow_status);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {

                        select_follow_status = index;
                        order.setText(searchTypes_follow_statys[index]);
                    }
                });
                picker.show();
            }
        });



        tip_linearLayout_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the order picker, choosing a follow keyword type applies at once.
                // Keyword, type, status and dates go to all tabs and the current tab reruns
                // followsearch. Order and ids are not resent here.
                OptionPicker picker = new OptionPicker(ManagerBaoBeiMainFragment.this, searchTypes_follow);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select_follow);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {

                        select_follow = index;
                        tip_text_follow.setText(searchTypes_follow[index]);
                        search_input_follow.setHint("请输入" + searchTypes_follow[index]);
                        ManagerBaoBeiFragment currTab = (ManagerBaoBeiFragment)mFragments.get(position);
                        for (Fragment fragmentItem : mFragments) {
                            ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) fragmentItem;

                            fragment.setKeywordfollow(search_input_follow.getText().toString(),select_follow + 1,select_follow_status - 1);
                            // The date rule is the same as in confirm: the picked range only when
                            // it is complete and ordered, the incoming range when none is picked,
                            // and otherwise the tabs keep what they had.
                            if(startTime != null && endTime != null && startTime.getTime() <= endTime.getTime()) {
                            fragment.setdate(beginDate,endDate);
                            }
                            if(startTime == null && endTime ==null ) {
                            fragment.setdate(lastStartDate,lastendDate);
                            }
                            if (!fragment.equals(currTab)) fragment.isLoadData = false;
                        }
                        currTab.followsearch(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);

                    }
                });
                picker.show();



            }
        });
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen. No result is set.
                finish();
            }
        });

        title = (TextView) findViewById(R.id.top_view_text);
        // Stat mode shows the title carried by statFilter, otherwise the fixed list title.
        if (statFilter != null && statFilter.isStat) {
            title.setText(statFilter.title);
        } else {
            title.setText(R.string.manager_baobei_list_title);
        }

        search_editText = (EditText) findViewById(R.id.search_editText);
        search = (ImageView) findViewById(R.id.ivSearch);
        // The search icon appears only when the screen was opened without a statFilter.
        if (statFilter == null)
            search.setVisibility(View.VISIBLE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the search bar and focuses its field. The keyboard is then requested with
                // SHOW_IMPLICIT, so the system may decline to show it.
                findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
                search_editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(
                        search_editText,
                        InputMethodManager.SHOW_IMPLICIT);
            }
        });
        SoftKeyBoardListener.setListener(ManagerBaoBeiMainFragment.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void onKeyBoardShow(int height) {
            }

            @Override
            public void onKeyBoardHide(int height) {
                // The search bar lives only while the keyboard is up. Hiding the keyboard by any
                // means hides the bar.
                findViewById(R.id.layout_search).setVisibility(View.GONE);
            }
        });



        tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
        // This type selector and the show container at the next lines are hidden in every mode,
        // including when statFilter is null.
        tip_linearLayout.setVisibility(View.GONE);

        tip_text = (TextView) findViewById(R.id.tip_text);
        show.setVisibility(View.GONE);
        search_input = (EditText) findViewById(R.id.search_input);
        tip_text.setText(searchTypes[0]);
        // The initial hint names both searchable fields. A later pick narrows it to the chosen
        // type only.
        search_input.setHint("请输入" + searchTypes[0] + "或楼盘名称进行搜索");
        tip_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OptionPicker picker = new OptionPicker(ManagerBaoBeiMainFragment.this, searchTypes);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(ManagerBaoBeiMainFragment.this.getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {

                        // Re-sends the current text as a plain keyword to all tabs and reruns
                        // search on the current tab. select itself is not passed on.
                        select = index;
                        tip_text.setText(searchTypes[index]);
                        search_input.setHint("请输入" + searchTypes[index]);
                        ManagerBaoBeiFragment currTab = (ManagerBaoBeiFragment)mFragments.get(position);
                        for (Fragment fragmentItem : mFragments) {
                            ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) fragmentItem;
                            fragment.setKeyword(search_input.getText().toString());
                            if (!fragment.equals(currTab)) fragment.isLoadData = false;
                        }
                        currTab.search(search_input.getText().toString());
                    }
                });
                picker.show();

            }
        });
        // Runs when the keyboard's search action fires in the follow box. Other editor actions
        // return false and fall through to default handling.
        search_input_follow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        final InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v
                                            .getApplicationWindowToken(),
                                    0);
                        }
                        // Input of only whitespace is cleared, so the tabs receive "" rather than
                        // spaces. Other text is sent untrimmed.
                        if (search_input_follow.getText().toString().trim().length() < 1) {
                            search_input_follow.setText("");
                        }
                        ManagerBaoBeiFragment currTab = (ManagerBaoBeiFragment)mFragments.get(position);
                        for (Fragment item : mFragments) {
                            ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) item;

                            fragment.setKeywordfollow(search_input_follow.getText().toString(),select_follow + 1,select_follow_status - 1);
                            if(startTime != null && endTime != null && startTime.getTime() <= endTime.getTime()) {
                                fragment.setdate(beginDate,endDate);
                            }
                            if(startTime == null && endTime ==null ) {
                                fragment.setdate(lastStartDate,lastendDate);
                            }
                            // As in confirm, every tab other than the current one gets its
                            // isLoadData flag cleared, and only the current tab queries now.
                            if (!fragment.equals(currTab)) fragment.isLoadData = false;
                        }
                        currTab.followsearch(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);

                        // Returning true consumes the search action. If anything above throws, the
                        // stack trace is printed and false is returned.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // Plain keyword search. Only setKeyword and search are used, so dates, order and ids stay
        // as last applied.
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        final InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v
                                            .getApplicationWindowToken(),
                                    0);
                        }
                        ManagerBaoBeiFragment currTab = (ManagerBaoBeiFragment)mFragments.get(position);
                        if (search_input.getText().toString().trim().length() < 1) {
                            search_input.setText("");
                        }
                        for (Fragment item : mFragments) {
                            ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) item;
                            fragment.setKeyword(search_input.getText().toString());
                            if (!fragment.equals(currTab)) fragment.isLoadData = false;
                        }
                        currTab.search(search_input.getText().toString());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // Same flow as search_input but for the top search bar. The bar is hidden once the query
        // is dispatched.
        search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        final InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v
                                            .getApplicationWindowToken(),
                                    0);
                        }
                        ManagerBaoBeiFragment currTab = (ManagerBaoBeiFragment)mFragments.get(position);
                        if (search_editText.getText().toString().trim().length() < 1) {
                            search_editText.setText("");
                        }
                        for (Fragment item : mFragments) {
                            ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) item;
                            fragment.setKeyword(search_editText.getText().toString());
                            if (!fragment.equals(currTab)) fragment.isLoadData = false;
                        }
                        currTab.search(search_editText.getText().toString());
                        // Hides the bar straight away rather than waiting for onKeyBoardHide.
                        findViewById(R.id.layout_search).setVisibility(View.GONE);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // Tabs send their index as msg.what. Values 0 to 4 clear that tab's isLoadData, and any
        // other value is ignored.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 0) {
                    tab00.isLoadData = false;
                }else if (msg.what == 1) {
                    tab01.isLoadData = false;
                }else if (msg.what == 2) {
                    tab02.isLoadData = false;
                }else if (msg.what == 3) {
                    tab03.isLoadData = false;
                }else if (msg.what == 4) {
                    tab04.isLoadData = false;
                }

            }
        };

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (YeqianPage) findViewById(R.id.id_viewPageIndicator);

        // Must run before the adapter is set, because getCount and getItem read mFragments.
        initView();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the FragmentManager may return a restored fragment instead of
                // the one from getItem. The handler is reattached and the slot replaced so that
                // later loops reach it.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                ((ManagerBaoBeiFragment) fragment).parentHandler = messageHandler;
                mFragments.set(position, fragment);
                return fragment;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // All five titles are visible together and the indicator starts on page 0. this receives
        // the tab clicks that set position.
        viewPageIndicator.setVisibleTabCount(5);
        viewPageIndicator.setTabsItemTitles(mTitile);
        viewPageIndicator.setViewPager(mViewPager, 0);
        viewPageIndicator.setViewPageIndicatorInterface(this);
        // Applied after setViewPager so the indicator and pager both move to the requested page.
        if (selected_tab_index > 0) {
            mViewPager.setCurrentItem(selected_tab_index);
        }

    }

    /**
     * Builds the five tabs in the same order as mTitile. Each gets the shared statFilter (when
     * present), its status_type and messageHandler.
     */
    private void initView() {

        tab00 = new ManagerBaoBeiFragment();
        Bundle bundle00 = new Bundle();
        if (statFilter != null)
            bundle00.putSerializable("stat_filter", statFilter);
        // The status_type values, in tab order, are -1, 1, 2, 7 and 6.
        bundle00.putInt("status_type", -1);
        tab00.setArguments(bundle00);
        tab00.parentHandler = messageHandler;

        tab01 = new ManagerBaoBeiFragment();
        Bundle bundle01 = new Bundle();
        if (statFilter != null)
            bundle01.putSerializable("stat_filter", statFilter);
        bundle01.putInt("status_type", 1);
        tab01.setArguments(bundle01);
        tab01.parentHandler = messageHandler;

        tab02 = new ManagerBaoBeiFragment();
        Bundle bundle02 = new Bundle();
        if (statFilter != null)
            bundle02.putSerializable("stat_filter", statFilter);
        bundle02.putInt("status_type", 2);
        tab02.setArguments(bundle02);
        tab02.parentHandler = messageHandler;

        tab03 = new ManagerBaoBeiFragment();
        Bundle bundle03 = new Bundle();
        if (statFilter != null)
            bundle03.putSerializable("stat_filter", statFilter);
        bundle03.putInt("status_type", 7);
        tab03.setArguments(bundle03);
        tab03.parentHandler = messageHandler;

        tab04 = new ManagerBaoBeiFragment();
        Bundle bundle04 = new Bundle();
        if (statFilter != null)
            bundle04.putSerializable("stat_filter", statFilter);
        bundle04.putInt("status_type", 6);
        tab04.setArguments(bundle04);
        tab04.parentHandler = messageHandler;

        // Insertion order defines position and msg.what, and must stay aligned with mTitile.
        mFragments.add(tab00);
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
        mFragments.add(tab04);

    }

    @Override
    protected void onResume() {
        // Checked on every resume. With cached authorities lacking both filingList and
        // isGatewayAdmin the screen closes; without a cache, they are fetched first.
        super.onResume();
        if (ManagerUserDAO.managerUserAuthories != null) {
            if (!ManagerUserDAO.managerUserAuthories.filingList && !ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {
                finish();
                return;
            }
        } else {
            // Asynchronous. The decision is taken in OnMessageResponse once the reply arrives.
            ManagerUserDAO userDAO = new ManagerUserDAO(this);
            userDAO.addResponseListener(this);
            userDAO.getAuthories();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (!ManagerUserDAO.managerUserAuthories.filingList && !ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {
            finish();
        }
    }

    /**
     * Indicator callback. Only position changes, which decides the tab that the next apply path
     * queries directly.
     */
    @Override
    public void click(int i) {
        position = i;
    }

    /**
     * Shows a year/month/day picker. type 0 fills the start fields and any other value fills the
     * end fields. Selection is limited from the fixed date set on startDate up to today, and the
     * wheel starts on today.
     */
    private void choosetime(final int type){
        Calendar limitDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar selectDate = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH);
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        limitDate.set(nowYear, 8, 31);
        startDate.set(1990,0,1);
        selectDate.set(nowYear,nowMonth, nowDay);
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    // The chosen Date is kept for confirm's checks, and its yyyy-MM-dd form is
                    // kept for the tabs.
                    String time = getTime(date);
                    // The format always yields three parts, so result[0..2] are year, month and
                    // day. Month and day are two digits each.
                    String[] result = time.split("-");
                    if (type == 0) {
                        beginDate = time;
                        startTime = date;
                        start_y.setText(result[0]);
                        start_m.setText(result[1]);
                        start_d.setText(result[2]);
                    }else {
                        endTime = date;
                        endDate = time;
                        end_y.setText(result[0]);
                        end_m.setText(result[1]);
                        end_d.setText(result[2]);
                    }
                }catch (Exception e){

                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selectDate)
                .setRangDate(startDate, selectDate)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    private String getTime(Date date) {
        // A new formatter per call, using the default locale and time zone. Dates are therefore
        // compared and sent at day resolution in device local time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every fragment the FragmentManager holds gets the result first, so tab pages that start
        // activities can handle their own results.
        getSupportFragmentManager().getFragments();
        if (getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);

            }
        }

        // 110 is the organization result. It stores brandId and the name, then puts the department
        // label back to its grey placeholder. The department id was already set to 0 when the
        // picker opened.
        if (resultCode == 110) {
            brandId = data.getLongExtra("brandId", 0);
            text = data.getStringExtra("text");
            suoshujigou.setText(text);
            suoshubumen.setText("请选择所属部门");
            suoshubumen.setTextColor(0xff919191);
        }

        // 120 is the department result. Its id comes from the "brandId" extra and its label from
        // "name", shown in the darker text colour.
        if (resultCode == 120) {
            id = data.getLongExtra("brandId", 0);
            text = data.getStringExtra("name");
            suoshubumen.setText(text);
            suoshubumen.setTextColor(0xff1a252e);
        }
    }
}
