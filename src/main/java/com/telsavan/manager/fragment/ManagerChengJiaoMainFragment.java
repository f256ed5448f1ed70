/*
 * Hosts four pages of ManagerChengJiaoFragment in a ViewPager with a tab indicator, plus a
 * right-side drawer of filters (date range, follow status, sort order, organization and
 * department) and two keyword search bars. Every filter or search action follows one pattern: push
 * the new criteria into each page in mFragments, mark every page except the one at position as
 * needing a reload, then ask the page at position to search at once. position starts from the stat
 * filter passed in the Intent and later follows the indicator's click callback. Organization and
 * department come back from DepartmentSelectionActivity through onActivityResult. onResume checks
 * access against ManagerUserDAO's cached authorities, fetching them first when they are absent.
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
import android.text.Editable;
import android.text.TextWatcher;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An Activity despite the Fragment suffix; it also acts as the DAO response listener for the
 * authority check and as the tab indicator's click callback.
 */
public class ManagerChengJiaoMainFragment extends BaseFragmentActivity implements BusinessResponse, YeqianPage.ViewPageIndicatorInterface {
    private FragmentPagerAdapter mAdapter;
    /**
     * Filled by initView in tab order; the adapter's instantiateItem later stores back the
     * instance the FragmentManager actually shows, and every position-based lookup below reads
     * this list.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Indicator titles, one per page, in the same order that initView adds the pages.
     */
    private List<String> mTitile = Arrays.asList("全部", "待审核", "交易成功",
            "审核不通过");
    private ViewPager mViewPager;
    private YeqianPage viewPageIndicator;

    /**
     * Kept so the type picker for search_input reopens on the last choice.
     */
    int select = 0;// 选中的搜索类型
    /**
     * Index into mFragments of the page treated as visible; search and filter actions query this
     * page directly and mark the others stale.
     */
    private int position = 0;// 当前显示的fragment位置
    private String[] searchTypes = new String[]{"经纪人名称", "楼盘名称"};
    private String[] searchTypes_follow = new String[]{"经纪人姓名", "楼盘名称"};
    private String[] searchTypes_follow_statys = new String[]{"全部", "已跟进", "未跟进"};
    /**
     * Both picker indexes are shifted before they reach the pages: select_follow is sent plus one
     * and select_follow_status minus one. For example, status 全部 (index 0) goes out as -1 and 未跟进
     * (index 2) as 1.
     */
    int select_follow = 0;// 跟进搜索类型
    int select_follow_status = 0;// 跟进状态
    private String[] searchTypes_paixu = new String[]{"倒序", "正序"};
    /**
     * The sort picker maps index 0 to an empty string and index 1 to "1"; reset also returns it to
     * empty.
     */
    private String paixuorder = "";// 排序
    /**
     * Written by the text watchers of both search_input and search_editText, so it holds whichever
     * was edited last; being static, it outlives this activity instance.
     */
    public static String searchkey;

    /**
     * Created in initView; messageHandler clears isLoadData through these references for message
     * what values 0 to 3.
     */
    private ManagerChengJiaoFragment tab00;
    private ManagerChengJiaoFragment tab01;
    private ManagerChengJiaoFragment tab02;
    private ManagerChengJiaoFragment tab03;

    private ImageView back;

    private TextView title;

    private EditText search_editText;

    private EditText search_input;

    private TextView tip_text;

    private LinearLayout tip_linearLayout;

    private EditText search_input_follow;

    private LinearLayout tip_linearLayout_follow;

    private TextView tip_text_follow;

    private LinearLayout btn;

    private TextView txt;

    private ImageView rest;

    /**
     * The visibility of both is set in onCreate from the stat filter, isfollow and isD.
     */
    private View follow, show;

    private TextView queding;

    private DrawerLayout drawerLayout;

    /**
     * Tapping s opens the date picker for the start date, and e opens it for the end date.
     */
    private LinearLayout s;

    private LinearLayout e;

    private TextView start_y;

    private TextView start_m;

    private TextView start_d;

    private TextView end_y;

    private TextView end_m;

    private TextView end_d;

    private TextView order;

    private TextView suoshubumen;

    private TextView suoshujigou;

    private TextView paixu;

    private ImageView search;

    /**
     * Date range from the incoming stat filter. Confirm and reset restore it to the pages whenever
     * neither date is picked. Both stay null when no stat filter was passed.
     */
    private String lastStartDate;
    private String lastendDate;
    /**
     * Display strings from getTime for the picked start and end, set together with sd and ed in
     * choosetime.
     */
    private String beginDate;
    private String endDate;

    /**
     * Null until a date is picked, and null again after reset; confirm accepts only both set or
     * both null.
     */
    private Date sd;
    private Date ed;
    private boolean isfollow;

    private ManagerStatFilter statFilter;

    /**
     * When true, it hides the follow area even in follow mode.
     */
    private boolean isD;
    /**
     * Defaults to -1 when the extra is absent; only 6, 7, 12 and 14 keep the filter text visible.
     */
    private int adminType = -1;

    /**
     * Pages receive this handler through parentHandler and post what values 0 to 3 to have the
     * matching tab marked for reload.
     */
    public Handler messageHandler;

    /**
     * Selected organization (brandId) and department (id); 0 means none, and the department button
     * refuses to open until brandId is non-zero.
     */
    private Long brandId = (long) 0;
    private Long id = (long) 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_chengjiao_main_fragment);

        // The notice dialog appears only when the Intent's type extra is "default".
        if ("default".equals(this.getIntent().getStringExtra("type"))) {
            Resources res = getResources();
            final MyDialog dialog_no = new MyDialog(this, "提示", "示例数据仅供参考");
            dialog_no
                    .setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
            dialog_no.setcontent("获取真实数据请先认证", 0xFF27A0FF);
            dialog_no.setTextSize(20);
            dialog_no.positive.setText("去认证");
            dialog_no.positive.setTextColor(0xFF27A0FF);
            dialog_no.negative.setTextColor(0xFF1A252E);
            dialog_no.negative.setText("知道了");
            dialog_no.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The positive button routes by ManagerUserDAO.user.brandStatus. A status of 0
                    // opens CommitCompanyInfoActivity with the company name. A status of 3 opens
                    // CompanyInfoActivity, and any other value opens CompanyCheckStatusActivity;
                    // each carries the status as type.
                    if (ManagerUserDAO.user.brandStatus == 0) {
                        Intent intent = new Intent(ManagerChengJiaoMainFragment.this,CommitCompanyInfoActivity.class);
                        intent.putExtra("companyname",ManagerUserDAO.user.company_name);
                        intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                        startActivity(intent);
                    }else if (ManagerUserDAO.user.brandStatus == 3) {
                        Intent intent = new Intent(ManagerChengJiaoMainFragment.this, CompanyInfoActivity.class);
                        intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(ManagerChengJiaoMainFragment.this, CompanyCheckStatusActivity.class);
                        intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                        startActivity(intent);
                    }
                    // The dialog is dismissed after whichever screen was started, so returning
                    // here does not show it again.
                    dialog_no.dismiss();
                }
            });
            dialog_no.negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_no.dismiss();
                }
            });
            dialog_no.show();
        }
        Intent intent = getIntent();
        // Applied only after the adapter is set. The indicator already starts on tab 0, so only
        // larger values move the pager.
        int selectedTabIndex = intent.getIntExtra("selected_tab_index", 0);
        // May be null. When present, it supplies the fallback dates, the title in stat mode and
        // each page's arguments; it is passed to the department picker in either case.
        statFilter = (ManagerStatFilter) intent.getSerializableExtra("stat_filter");

        isfollow = intent.getBooleanExtra("isfollow", false);
        // Falls back to the field's own default, false, when the extra is absent.
        isD = this.getIntent().getBooleanExtra("isD", isD);
        adminType = this.getIntent().getIntExtra("adminType", -1);

        follow = findViewById(R.id.follow);

        // Captured before any date is picked, so confirm and reset can fall back to the stat
        // filter's range.
        if (null != statFilter) {
            lastendDate = statFilter.endDate;
            lastStartDate = statFilter.beginDate;
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        queding = (TextView) findViewById(R.id.confirm);
        rest = (ImageView) findViewById(R.id.rest);
        s = (LinearLayout) findViewById(R.id.s);
        e = (LinearLayout) findViewById(R.id.e);
        start_y = (TextView) findViewById(R.id.start_y);
        start_m = (TextView) findViewById(R.id.start_m);
        start_d = (TextView) findViewById(R.id.start_d);
        end_y = (TextView) findViewById(R.id.end_y);
        end_m = (TextView) findViewById(R.id.end_m);
        end_d = (TextView) findViewById(R.id.end_d);
        order = (TextView) findViewById(R.id.order);
        suoshubumen = (TextView) findViewById(R.id.suoshubumen);
        suoshujigou = (TextView) findViewById(R.id.suoshujigou);

        // The same choosetime dialog serves both ends; its argument decides which fields it fills.
        s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosetime(0);
            }
        });
        e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosetime(1);
            }
        });

        paixu = (TextView) findViewById(R.id.paixu);
        paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPicker picker = new OptionPicker(ManagerChengJiaoMainFragment.this, searchTypes_paixu);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), 0xFFCCCCCC);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Index 0 clears the order string and index 1 sends "1"; the label shows
                        // the chosen text, and nothing is searched until confirm.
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
            public void onClick(View v) {
                // The drawer closes first. On a validation error it is already shut when the toast
                // shows, and nothing is pushed to the pages.
                drawerLayout.closeDrawer(Gravity.RIGHT);

                // getTime gives zero-padded yyyy-MM-dd strings, so comparing them as text orders
                // them by day. A start later than the end, or exactly one of the two dates set,
                // stops here.
                if (sd != null && ed != null && getTime(sd).compareTo(getTime(ed)) > 0) {
                    Util.showToastView(ManagerChengJiaoMainFragment.this, "开始时间不能大于结束时间");
                    return;
                } else if (sd == null && ed != null) {
                    Util.showToastView(ManagerChengJiaoMainFragment.this, "开始时间不能为空");
                    return;
                } else if (ed == null && sd != null) {
                    Util.showToastView(ManagerChengJiaoMainFragment.this, "结束时间不能为空");
                    return;
                }

                // Read before the loop so the loop can leave the visible page's loaded state
                // alone.
                ManagerChengJiaoFragment managerYinKeFragment000 = (ManagerChengJiaoFragment) mFragments.get(position);// 取到当前界面的fragment

                Iterator<Fragment> iterator = mFragments.listIterator(); // 更新每个fragment的筛选条件
                while (iterator.hasNext()) {
                    ManagerChengJiaoFragment managerYinKeFragment001 = (ManagerChengJiaoFragment) iterator.next();
                    // With select_follow 1 and select_follow_status 2, this sends type 2 and
                    // status 1 to every page.
                    managerYinKeFragment001.setKeywordfollow(
                            search_input_follow.getText().toString(),
                            select_follow + 1, select_follow_status - 1);//设置跟进搜索条件
                    // A picked range is applied only when the start is not after the end.
                    // When both dates are empty, the stat filter's range is restored instead.
                    if (sd != null && ed != null && sd.getTime() <= ed.getTime()) {
                        managerYinKeFragment001.setdate(beginDate, endDate);
                    }
                    if (sd == null && ed == null) {
                        managerYinKeFragment001.setdate(lastStartDate, lastendDate);
                    }
                    // Sort, organization and department go to every page even when unset, as ""
                    // and 0.
                    managerYinKeFragment001.setorder(paixuorder);
                    managerYinKeFragment001.setbrandId(brandId);
                    managerYinKeFragment001.setgatewayId(id);

                    // Only the page at position keeps its loaded state, because it is refreshed
                    // directly below.
                    if (!managerYinKeFragment001.equals(managerYinKeFragment000)) {
                        managerYinKeFragment001.isLoadData = false;// 设置非当前界面的都为从新加载
                    }
                }

                if (sd != null && ed != null && sd.getTime() <= ed.getTime()) {
                    managerYinKeFragment000.setdate(beginDate, endDate);
                }
                if (sd == null && ed == null) {
                    managerYinKeFragment000.setdate(lastStartDate, lastendDate);
                }
                // The organization and department were already given to every page in the loop above.
                managerYinKeFragment000.setbrandId(brandId);
                managerYinKeFragment000.setgatewayId(id);
                managerYinKeFragment000.setorder(paixuorder);
                // The visible page gets the criteria again and then runs the query at once. The
                // other pages query when shown, since their isLoadData is now false.
                managerYinKeFragment000.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);//进行跟进搜索
            }
        });

        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the dates, labels, follow status, sort, organization and
                // department. It keeps the follow search text and select_follow, then pushes that
                // state the same way confirm does.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                sd = null;
                ed = null;
                start_y.setText("");
                start_m.setText("");
                start_d.setText("");
                end_y.setText("");
                end_m.setText("");
                end_d.setText("");
                order.setText("");
                suoshubumen.setText("");
                suoshujigou.setText("");
                paixu.setText("");
                // Status index 0 is sent as -1 by the minus-one shift used below.
                select_follow_status = 0;
                paixuorder = "";
                brandId = (long) 0;
                id = (long) 0;
                ManagerChengJiaoFragment managerYinKeFragment004 = (ManagerChengJiaoFragment) mFragments.get(position);// 取到当前界面的fragment
                Iterator<Fragment> iterator = mFragments.listIterator(); // 更新每个fragment的筛选条件
                while (iterator.hasNext()) {
                    ManagerChengJiaoFragment managerYinKeFragment005 = (ManagerChengJiaoFragment) iterator.next();
                    managerYinKeFragment005.setKeywordfollow(
                            search_input_follow.getText().toString(),
                            select_follow + 1, select_follow_status - 1);
                    // sd and ed were just set to null, so this always restores the stat filter's
                    // range, which may itself be null.
                    if (sd == null && ed == null) {
                        managerYinKeFragment005.setdate(lastStartDate, lastendDate);
                    }
                    managerYinKeFragment005.setorder(paixuorder);
                    managerYinKeFragment005.setbrandId(brandId);
                    managerYinKeFragment005.setgatewayId(id);
                    if (!managerYinKeFragment005.equals(managerYinKeFragment004)) {
                        managerYinKeFragment005.isLoadData = false;// 设置非当前界面的都为从新加载
                    }
                }
                if (sd == null && ed == null) {
                    managerYinKeFragment004.setdate(lastStartDate, lastendDate);
                }
                managerYinKeFragment004.setbrandId(brandId);
                managerYinKeFragment004.setgatewayId(id);
                managerYinKeFragment004.setorder(paixuorder);
                managerYinKeFragment004.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);//进行跟进搜索
            }
        });

        suoshujigou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 picks an organization. The department id is zeroed before
                // launching, so any earlier department is dropped even if the picker returns
                // nothing.
                Intent intent = new Intent(ManagerChengJiaoMainFragment.this, DepartmentSelectionActivity.class);
                intent.putExtra("type", "0");
                intent.putExtra("statFilter", statFilter);
                intent.putExtra("brandId", brandId);
                id = (long) 0;
                startActivityForResult(intent, 0);
            }
        });
        suoshubumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // brandId is a Long; comparing it with 0 unboxes it, so 0 means no organization
                // has been chosen yet.
                if (brandId == 0) {
                    Util.showToastView(ManagerChengJiaoMainFragment.this, "请先选择所属机构");
                } else {
                    Intent intent = new Intent(ManagerChengJiaoMainFragment.this, DepartmentSelectionActivity.class);
                    // Request code 1 picks a department within brandId and passes the current
                    // department id along.
                    intent.putExtra("id", id);
                    intent.putExtra("brandId", brandId);
                    intent.putExtra("statFilter", statFilter);
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, 1);
                }
            }
        });
        btn = (LinearLayout) findViewById(R.id.top_right_button);
        txt = (TextView) findViewById(R.id.top_right_text);

        // Any other adminType, including the -1 default, hides the filter text; the button
        // container btn is not hidden here.
        if (adminType == 6 || adminType == 7 || adminType == 12 || adminType == 14) {

        } else {
            txt.setVisibility(View.GONE);
        }
        txt.setText("筛选");
        txt.setTextColor(0xFF28a0ff);

        show = findViewById(R.id.show);//整个
        // In stat mode, the follow flag chooses the starting page. Follow mode uses position 0
        // with the follow area and filter button shown, and the follow area is hidden again when
        // isD is true. Otherwise it uses position 1 with both hidden.
        if (null != statFilter && statFilter.isStat) {
            show.setVisibility(View.GONE);
            if (isfollow) {
                position = 0;
                follow.setVisibility(View.VISIBLE);
                if (isD) {
                    follow.setVisibility(View.GONE);
                }
                btn.setVisibility(View.VISIBLE);
            } else {
                position = 1;
                follow.setVisibility(View.GONE);
                btn.setVisibility(View.GONE);
            }
        }

        search_input_follow = (EditText) findViewById(R.id.search_input_follow);//全部中的搜索框
        tip_linearLayout_follow = (LinearLayout) findViewById(R.id.tip_linearLayout_follow);
        tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);//查询全部中的搜索·名字
        // btn opens the filter drawer from the right edge, matching the closeDrawer calls in
        // confirm and reset.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OptionPicker picker = new OptionPicker(
                        ManagerChengJiaoMainFragment.this, searchTypes_follow_statys);
                picker.setAnimationStyle(R.style.AnimationPicker);
                // Reopens on the current status. Picking only stores the index and label, and
                // nothing is searched until confirm.
                picker.setSelectedIndex(select_follow_status);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), 0xFFCCCCCC);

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
            public void onClick(View v) {

                OptionPicker picker = new OptionPicker(
                        ManagerChengJiaoMainFragment.this, searchTypes_follow);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select_follow);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), 0xFFCCCCCC);

                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Changing the search type re-runs the follow search at once with whatever
                        // text is already typed, unlike the status picker, which waits for
                        // confirm.
                        select_follow = index;
                        tip_text_follow.setText(searchTypes_follow[index]);
                        search_input_follow.setHint("请输入"
                                + searchTypes_follow[index]);
                        ManagerChengJiaoFragment managerYinKeFragment000 = (ManagerChengJiaoFragment) mFragments.get(position);// 取到当前界面的fragment
                        Iterator<Fragment> iterator = mFragments.listIterator(); // 更新每个fragment的筛选条件
                        while (iterator.hasNext()) {
                            ManagerChengJiaoFragment managerYinKeFragment001 = (ManagerChengJiaoFragment) iterator
                                    .next();
                            managerYinKeFragment001.setKeywordfollow(
                                    search_input_follow.getText().toString(),
                                    select_follow + 1, select_follow_status - 1);//设置跟进搜索条件
                            if (!managerYinKeFragment001
                                    .equals(managerYinKeFragment000)) {
                                managerYinKeFragment001.isLoadData = false;// 设置非当前界面的都为从新加载
                            }
                        }
                        managerYinKeFragment000.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);//进行跟进搜索
                    }
                });
                picker.show();
            }
        });

        search_input_follow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard search action is handled; other actions return false and are
                // left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }
                        // Whitespace-only input is cleared so the pages get an empty keyword
                        // instead of blanks; non-blank text is sent untrimmed.
                        if (search_input_follow.getText().toString().trim()
                                .length() < 1) {
                            search_input_follow.setText("");
                        }

                        ManagerChengJiaoFragment managerYinKeFragment000 = (ManagerChengJiaoFragment) mFragments.get(position);// 取到当前界面的fragment
                        Iterator<Fragment> iterator = mFragments.listIterator(); // 更新每个fragment的筛选条件
                        while (iterator.hasNext()) {
                            ManagerChengJiaoFragment managerYinKeFragment001 = (ManagerChengJiaoFragment) iterator
                                    .next();
                            managerYinKeFragment001.setKeywordfollow(
                                    search_input_follow.getText().toString(),
                                    select_follow + 1, select_follow_status - 1);//设置跟进搜索条件
                            if (!managerYinKeFragment001
                                    .equals(managerYinKeFragment000)) {
                                managerYinKeFragment001.isLoadData = false;// 设置非当前界面的都为从新加载
                            }
                        }
                        managerYinKeFragment000.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);//进行跟进搜索

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }

        });

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ManagerChengJiaoMainFragment.this.finish();
            }
        });

        title = (TextView) findViewById(R.id.top_view_text);
        // In stat mode, the title comes from the stat filter; otherwise it comes from a string
        // resource.
        if (null != statFilter && statFilter.isStat) {
            title.setText(statFilter.title);
        } else {
            title.setText(R.string.manager_chengjiao_title);
        }
        // show ends up hidden in every case, whether or not stat mode already hid it above.
        show.setVisibility(View.GONE);

        search_editText = (EditText) findViewById(R.id.search_editText);

        search_editText.setHint("请输入楼盘名称或经纪人姓名进行搜索");
        search = (ImageView) findViewById(R.id.ivSearch);
        // The search icon is made visible only when no stat filter arrived; otherwise it keeps the
        // visibility from the layout.
        if (null == statFilter) {
            search.setVisibility(View.VISIBLE);
        }

        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The search bar is shown with focus and the soft keyboard.
                findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
                search_editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The keyboard listener hides layout_search again whenever the keyboard closes, so the bar
        // stays only while the user types.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow(int height) {
            }

            @Override
            public void onKeyBoardHide(int height) {
                findViewById(R.id.layout_search).setVisibility(View.GONE);
            }
        });

        tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
        // This bar starts hidden. Its label starts as 客户电话 and becomes one of searchTypes once a
        // type is picked.
        tip_linearLayout.setVisibility(View.GONE);
        tip_text = (TextView) findViewById(R.id.tip_text);
        search_input = (EditText) findViewById(R.id.search_input);
        tip_text.setText("客户电话");
        search_input.setHint("请输入楼盘名称或经纪人姓名搜索");

        tip_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OptionPicker picker = new OptionPicker(
                        ManagerChengJiaoMainFragment.this, searchTypes);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), 0xFFCCCCCC);

                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Picking a type marks the other pages stale and searches the visible page
                        // with the current text. The other pages' keyword is not updated here,
                        // unlike in the editor action below.
                        select = index;
                        tip_text.setText(searchTypes[index]);
                        search_input.setHint("请输入"
                                + searchTypes[index]);
                        ManagerChengJiaoFragment managerYinKeFragment000 = (ManagerChengJiaoFragment) mFragments.get(position);// 取到当前界面的fragment
                        Iterator<Fragment> iterator = mFragments.listIterator(); // 更新每个fragment的筛选条件
                        while (iterator.hasNext()) {
                            ManagerChengJiaoFragment managerYinKeFragment001 = (ManagerChengJiaoFragment) iterator
                                    .next();
                            if (!managerYinKeFragment001
                                    .equals(managerYinKeFragment000)) {
                                managerYinKeFragment001.isLoadData = false;// 设置非当前界面的都为从新加载
                            }
                        }
                        managerYinKeFragment000
                                .ksearch(search_input.getText().toString());
                    }
                });
                picker.show();


            }
        });

        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on every edit, not only when a search is submitted.
                searchkey = search_input.getText().toString();
            }
        });


        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }

                        // Read before the text is cleaned, so the visible page is known even if
                        // setText triggers the watcher.
                        ManagerChengJiaoFragment managerYinKeFragment000 = (ManagerChengJiaoFragment) mFragments.get(position);// 取到当前界面的fragment
                        if (search_input.getText().toString().trim()
                                .length() < 1) {
                            search_input.setText("");
                        }
                        Iterator<Fragment> iterator = mFragments.listIterator(); // 更新每个fragment的筛选条件
                        while (iterator.hasNext()) {
                            ManagerChengJiaoFragment managerYinKeFragment001 = (ManagerChengJiaoFragment) iterator
                                    .next();
                            // Every page gets the keyword through setkeyword, then only the
                            // visible page queries through ksearch.
                            managerYinKeFragment001.setkeyword(search_input
                                    .getText().toString());
                            if (!managerYinKeFragment001
                                    .equals(managerYinKeFragment000)) {
                                managerYinKeFragment001.isLoadData = false;// 设置非当前界面的都为从新加载
                            }

                        }
                        managerYinKeFragment000.ksearch(search_input
                                .getText().toString());

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }

        });

        search_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchkey = search_editText.getText().toString();
            }
        });

        search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }

                        // Same steps as search_input. Both bars write the same page keyword
                        // through setkeyword, so the latest submitted search wins.
                        ManagerChengJiaoFragment managerYinKeFragment000 = (ManagerChengJiaoFragment) mFragments.get(position);// 取到当前界面的fragment
                        if (search_editText.getText().toString().trim()
                                .length() < 1) {
                            search_editText.setText("");
                        }
                        Iterator<Fragment> iterator = mFragments.listIterator(); // 更新每个fragment的筛选条件
                        while (iterator.hasNext()) {
                            ManagerChengJiaoFragment managerYinKeFragment001 = (ManagerChengJiaoFragment) iterator
                                    .next();
                            managerYinKeFragment001.setkeyword(search_editText
                                    .getText().toString());
                            if (!managerYinKeFragment001
                                    .equals(managerYinKeFragment000)) {
                                managerYinKeFragment001.isLoadData = false;// 设置非当前界面的都为从新加载
                            }

                        }
                        managerYinKeFragment000.ksearch(search_editText
                                .getText().toString());

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;
            }

        });

        // Created before initView so each page receives a non-null parentHandler; what values
        // other than 0 to 3 are ignored.
        messageHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    tab00.isLoadData = false;
                } else if (msg.what == 1) {
                    tab01.isLoadData = false;
                } else if (msg.what == 2) {
                    tab02.isLoadData = false;
                } else if (msg.what == 3) {
                    tab03.isLoadData = false;
                }
            }
        };

        // ViewPager 与标签页指示器
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (YeqianPage) findViewById(R.id.id_viewPageIndicator);

        // Must run before the adapter is built, because getCount and getItem read mFragments.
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
                // FragmentPagerAdapter may return a fragment it already holds under its tag
                // instead of calling getItem. Storing it back keeps mFragments pointing at the
                // instance on screen, and setting parentHandler again covers instances that did
                // not come from initView.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                ((ManagerChengJiaoFragment) fragment).parentHandler = messageHandler;
                mFragments.set(position, fragment);
                return fragment;
            }
        };
        mViewPager.setAdapter(mAdapter);

        // Four visible tabs, one per page; the indicator starts on tab 0 and reports taps through
        // click.
        viewPageIndicator.setVisibleTabCount(4);
        viewPageIndicator.setTabsItemTitles(mTitile);
        viewPageIndicator.setViewPager(mViewPager, 0);
        viewPageIndicator.setViewPageIndicatorInterface(this);

        // Moving the pager here does not update position, which stays as onCreate set it until the
        // indicator reports a click.
        if (selectedTabIndex > 0) {
            mViewPager.setCurrentItem(selectedTabIndex);
        }
    }

    /**
     * Builds the four pages in tab order. Each gets the optional stat filter, its own status_type
     * (-1, 5, 4 and 1 in turn) and messageHandler, and is appended to mFragments in the same order
     * as mTitile.
     */
    private void initView() {

        tab00 = new ManagerChengJiaoFragment();
        Bundle bundle0 = new Bundle();
        if (null != statFilter) {
            bundle0.putSerializable("stat_filter", statFilter);
        }

        bundle0.putInt("status_type", -1);
        tab00.setArguments(bundle0);
        tab00.parentHandler = messageHandler;

        tab01 = new ManagerChengJiaoFragment();
        Bundle bundle1 = new Bundle();
        if (null != statFilter) {
            bundle1.putSerializable("stat_filter", statFilter);
        }
        bundle1.putInt("status_type", 5);
        tab01.setArguments(bundle1);
        tab01.parentHandler = messageHandler;

        tab02 = new ManagerChengJiaoFragment();
        Bundle bundle2 = new Bundle();
        if (null != statFilter) {
            bundle2.putSerializable("stat_filter", statFilter);
        }
        bundle2.putInt("status_type", 4);
        tab02.setArguments(bundle2);
        tab02.parentHandler = messageHandler;

        tab03 = new ManagerChengJiaoFragment();
        Bundle bundle3 = new Bundle();
        if (null != statFilter) {
            bundle3.putSerializable("stat_filter", statFilter);
        }
        bundle3.putInt("status_type", 1);
        tab03.setArguments(bundle3);
        tab03.parentHandler = messageHandler;

        mFragments.add(tab00);
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
    }


    /**
     * Runs on every return to this screen. With cached authorities, it finishes unless dealList or
     * isGatewayAdmin is set; otherwise it asks the DAO to fetch them, and the check happens in
     * OnMessageResponse.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (ManagerUserDAO.managerUserAuthories != null) {
            if (ManagerUserDAO.managerUserAuthories.dealList || ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {

            } else {
                finish();
            }
        } else {
            ManagerUserDAO dao = new ManagerUserDAO(ManagerChengJiaoMainFragment.this);
            dao.addResponseListener(ManagerChengJiaoMainFragment.this);
            dao.getAuthories();
        }
    }

    /**
     * Callback for getAuthories, applying the same rule as onResume. It reads
     * ManagerUserDAO.managerUserAuthories directly, so it depends on the DAO having filled that
     * field before calling back.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (ManagerUserDAO.managerUserAuthories.dealList || ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {
        } else {
            finish();
        }
    }

    /**
     * 选择开始或结束日期
     */
    private void choosetime(final int type) {
        // Builds a year-month-day picker with no time columns. It opens on today and is limited to
        // the range from a lower bound in 1990 up to today. Calendar months are zero-based, so 0
        // in the lower bound's set call is January.
        Calendar selectedDate = Calendar.getInstance();
        Calendar selectedDate2 = Calendar.getInstance();
        Calendar selectedDate3 = Calendar.getInstance();
        int year = selectedDate3.get(Calendar.YEAR);
        int month = selectedDate3.get(Calendar.MONTH);
        int day = selectedDate3.get(Calendar.DATE);

        selectedDate.set(year, 8, 31);
        selectedDate2.set(1990, 0, 1);
        selectedDate3.set(year, month, day);
        TimePickerView pvTime = new TimePickerView.Builder(ManagerChengJiaoMainFragment.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    // getTime yields zero-padded yyyy-MM-dd, so the split gives three parts (year,
                    // month and day), with a one-digit month appearing as 05.
                    String time = getTime(date);
                    String[] fy = time.split("-");
                    // type 0 fills the start fields, sd and beginDate; any other value fills the
                    // end fields, ed and endDate.
                    if (type == 0) {
                        beginDate = time;
                        sd = date;

                        start_y.setText(fy[0]);
                        start_m.setText(fy[1]);
                        start_d.setText(fy[2]);
                    } else {
                        ed = date;
                        endDate = time;

                        end_y.setText(fy[0]);
                        end_m.setText(fy[1]);
                        end_d.setText(fy[2]);
                    }

                } catch (Exception mE) {
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setDate(selectedDate3).setRangDate(selectedDate2, selectedDate3)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false).build();
        pvTime.show();
    }

    /**
     * Formats a date as yyyy-MM-dd with the default locale and time zone. The zero padding is what
     * lets confirm compare two results as plain text.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Holds the label of the last organization or department returned by the picker.
     */
    private String text = "";

    /**
     * Results are first forwarded to every fragment the support FragmentManager holds. They are
     * then handled by resultCode alone, whatever the requestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getSupportFragmentManager().getFragments();
        if (getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fm : getSupportFragmentManager().getFragments()) {
                fm.onActivityResult(requestCode, resultCode, data);
            }
        }
        // An organization result sets brandId and its label and resets the department label to a
        // grey prompt. id is not cleared here, because the organization button already zeroed it
        // before launching.
        if (resultCode == 110) {
            brandId = data.getLongExtra("brandId", 0L);
            text = data.getStringExtra("text");
            suoshujigou.setText(text);
            suoshubumen.setText("请选择所属部门");
            suoshubumen.setTextColor(0xFF919191);
        }
        // A department result stores its id from the brandId extra and shows its name in dark
        // text.
        if (resultCode == 120) {
            id = data.getLongExtra("brandId", 0L);
            text = data.getStringExtra("name");
            suoshubumen.setText(text);
            suoshubumen.setTextColor(0xFF1A252E);
        }

    }

    /**
     * Called by the tab indicator. After onCreate this is the only place position changes, so
     * every later search and filter action targets the last tapped page.
     */
    @Override
    public void click(int position) {
        this.position = position;
    }
}
