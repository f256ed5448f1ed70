/*
 * Shows a paged list in three tabs titled 全部, 有效 and 无效 under the title 待我服务, and lets the user
 * narrow it by keyword, date range, follow-up status and sort order. onCreate wires every control,
 * builds three ManagerBaoBeiFragment tabs in initView and gives them to a FragmentPagerAdapter.
 * The chosen filters live in this activity's fields and are pushed into every tab each time a
 * filter is applied. Only the tab at position is asked to search at once; the others get
 * isLoadData set to false. onResume closes the screen unless the loaded authorities allow
 * filingList or isGatewayAdmin.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.Intent;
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
import com.bigkoo.pickerview.TimePickerView;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerBaoBeiFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.R;
import com.belvovia.Util;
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
 * Implements BusinessResponse to receive the authorities request made in onResume, and the
 * indicator interface so that tapping a tab updates position.
 */
public class NewManagerwait extends BaseFragmentActivity implements
        BusinessResponse, YeqianPage.ViewPageIndicatorInterface {

    /**
     * Holds the three tabs in title order. instantiateItem stores back the instance the
     * FragmentManager actually attached, so the filter loops reach the live fragment. Each cast to
     * ManagerBaoBeiFragment in those loops relies on every entry being one.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private YeqianPage viewPageIndicator;
    private FragmentPagerAdapter mAdapter;
    /**
     * One title per entry of mFragments, in the same order that initView adds them.
     */
    private List<String> mTitile = Arrays.asList("全部", "有效", "无效");
    private EditText search_editText;
    private EditText search_input;
    private ImageView back;
    private ImageView search;
    private LinearLayout tip_linearLayout;
    private TextView tip_text;
    private View show;
    private TextView title;
    /**
     * Optional filter from the intent. Its dates become the fallback range, and its isStat flag
     * switches the screen into stat mode.
     */
    private ManagerStatFilter statFilter;
    /**
     * Direct handles on the three tabs, used by messageHandler to reset isLoadData by message
     * code.
     */
    ManagerBaoBeiFragment tab00;
    ManagerBaoBeiFragment tab01;
    ManagerBaoBeiFragment tab02;
    private View follow;
    private LinearLayout tip_linearLayout_follow;
    private TextView tip_text_follow;
    private EditText search_input_follow;
    private TextView order;
    private ImageView rest;
    private LinearLayout s;
    /**
     * beginDate and endDate are yyyy-MM-dd strings written by choosetime together with sd and ed.
     * They are sent to the fragments only when both dates are set and in order.
     */
    private String beginDate;
    private DrawerLayout drawerLayout;
    private String endDate;
    private TextView queding;
    private TextView txt;
    private LinearLayout btn;
    private TextView start_y;
    private TextView start_m;
    private TextView start_d;
    private TextView end_y;
    private TextView end_m;
    private TextView end_d;
    private LinearLayout e;
    /**
     * Raw picked dates, where null means not chosen. Both set sends beginDate and endDate. Both
     * null sends the stat filter's dates. Exactly one set is rejected with a toast.
     */
    private Date sd;
    private Date ed;
    private boolean isfollow;
    /**
     * Date range taken from the incoming stat filter, sent whenever no dates are picked. Clearing
     * the picker therefore falls back to this range rather than to no range.
     */
    private String lastStartDate;
    private String lastendDate;
    /**
     * In stat mode with isfollow, true hides the follow search bar while keeping the filter button
     * visible.
     */
    private boolean isD;

    /**
     * Reads the intent extras first because the stat-mode branch below needs statFilter, isfollow
     * and isD. It then binds the drawer, search bars and picker listeners, and builds the pager
     * last. messageHandler is created before initView so each new tab receives a non-null
     * parentHandler.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.manager_baobei_main_fragment);
        Intent intent = getIntent();
        int selectedTabIndex = intent.getIntExtra("selected_tab_index", 0);
        position = selectedTabIndex;
        // Null when the caller sent no filter; every later use of it checks for null.
        statFilter = (ManagerStatFilter) getIntent().getSerializableExtra("stat_filter");
        isfollow = intent.getBooleanExtra("isfollow", false);
        // The default is the field's current value, which is false on a new instance.
        isD = intent.getBooleanExtra("isD", isD);
        if (statFilter != null) {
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
        // Both date rows open the same picker: 0 writes the start fields and 1 writes the end
        // fields.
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
                OptionPicker picker;
                picker = new OptionPicker(NewManagerwait.this, searchTypes_paixu);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Index 0 (倒序) maps to an empty string and index 1 (正序) maps to "1". The
                        // value is only stored here and is sent on the next apply or reset.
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
        // Apply button. It closes the drawer first, so the drawer shuts even when validation
        // fails. Dates are compared as zero-padded yyyy-MM-dd strings, which sort like the dates
        // themselves; for example a start of 2023-05-01 against an end of 2023-04-30 is rejected.
        // A single chosen date is also rejected.
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                if (sd != null && ed != null && getTime(sd).compareTo(getTime(ed)) > 0) {
                    Util.showToastView(NewManagerwait.this, "开始时间不能大于结束时间");
                    return;
                }
                if (sd == null && ed != null) {
                    Util.showToastView(NewManagerwait.this, "开始时间不能为空");
                    return;
                }
                if (ed == null && sd != null) {
                    Util.showToastView(NewManagerwait.this, "结束时间不能为空");
                    return;
                }
                // The visible tab is fetched before the loop so it can be told apart from the
                // others and searched directly at the end.
                ManagerBaoBeiFragment managerBaoBeiFragment = (ManagerBaoBeiFragment) mFragments.get(position);
                Iterator<Fragment> listIterator = mFragments.listIterator();
                while (listIterator.hasNext()) {
                    ManagerBaoBeiFragment next = (ManagerBaoBeiFragment) listIterator.next();
                    // The follow type and status indices are shifted before sending. Type 0 or 1
                    // becomes 1 or 2, and status 0 (全部), 1 or 2 becomes -1, 0 or 1.
                    next.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
                    // Equal start and end dates pass this check, so a one-day range is allowed.
                    if (sd != null && ed != null && sd.getTime() <= ed.getTime()) {
                        next.setdate(beginDate, endDate);
                    }
                    // With no dates picked, the stat filter's range is sent; both values are null
                    // when no filter came in.
                    if (sd == null && ed == null) {
                        next.setdate(lastStartDate, lastendDate);
                    }
                    next.setorder(paixuorder);
                    // Every other tab gets isLoadData set to false; only the current tab runs a
                    // search now.
                    if (!next.equals(managerBaoBeiFragment)) {
                        next.isLoadData = false;
                    }

                }
                // The current tab was already updated in the loop. These calls set the date and
                // order again before followsearch runs with the same keyword and indices.
                if (sd != null && ed != null && sd.getTime() <= ed.getTime()) {
                    managerBaoBeiFragment.setdate(beginDate, endDate);
                }
                if (sd == null && ed == null) {
                    managerBaoBeiFragment.setdate(lastStartDate, lastendDate);
                }
                managerBaoBeiFragment.setorder(paixuorder);
                managerBaoBeiFragment.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
            }
        });
        // Reset button. It clears the picked dates, the date fields, the follow status and the
        // sort order, closes the drawer, and then reapplies the filters the same way apply does.
        // The follow type (select_follow) and the follow keyword text are left unchanged.
        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sd = null;
                ed = null;
                start_y.setText("");
                start_m.setText("");
                start_d.setText("");
                end_y.setText("");
                end_m.setText("");
                end_d.setText("");
                order.setText("");
                // Status 0 is sent as -1, the same value as choosing 全部.
                select_follow_status = 0;
                paixuorder = "";
                paixu.setText("");
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Because sd and ed were just set to null, none of these checks can fire, and the
                // date branch below sends the stat filter's dates.
                if (sd != null && ed != null && getTime(sd).compareTo(getTime(ed)) > 0) {
                    Util.showToastView(NewManagerwait.this, "开始时间不能大于结束时间");
                    return;
                }
                if (sd == null && ed != null) {
                    Util.showToastView(NewManagerwait.this, "开始时间不能为空");
                    return;
                }
                if (ed == null && sd != null) {
                    Util.showToastView(NewManagerwait.this, "结束时间不能为空");
                    return;
                }
                ManagerBaoBeiFragment managerBaoBeiFragment = (ManagerBaoBeiFragment) mFragments.get(position);
                Iterator<Fragment> listIterator = mFragments.listIterator();
                while (listIterator.hasNext()) {
                    ManagerBaoBeiFragment next = (ManagerBaoBeiFragment) listIterator.next();
                    next.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
                    if (sd != null && ed != null && sd.getTime() < ed.getTime()) {
                        next.setdate(beginDate, endDate);
                    }
                    if (sd == null && ed == null) {
                        next.setdate(lastStartDate, lastendDate);
                    }
                    next.setorder(paixuorder);
                    if (!next.equals(managerBaoBeiFragment)) {
                        next.isLoadData = false;
                    }
                }
                if (sd != null && ed != null && sd.getTime() < ed.getTime()) {
                    managerBaoBeiFragment.setdate(beginDate, endDate);
                }
                if (sd == null && ed == null) {
                    managerBaoBeiFragment.setdate(lastStartDate, lastendDate);
                }
                managerBaoBeiFragment.setorder(paixuorder);
                managerBaoBeiFragment.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
            }
        });
        // follow is the follow-search bar, and btn is the top-right 筛选 button that opens the
        // drawer.
        follow = findViewById(R.id.follow);
        btn = (LinearLayout) findViewById(R.id.top_right_button);
        txt = (TextView) findViewById(R.id.top_right_text);
        txt.setText("筛选");
        show = findViewById(R.id.show);
        // Stat mode hides show. With isfollow it starts from position 0 and offers the follow bar
        // and the filter button; otherwise it uses position 1 and hides both.
        if (statFilter != null) {
            if (statFilter.isStat) {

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
        }
        // Bound after the drawer listeners above; this works because those listeners only read it
        // when clicked.
        search_input_follow = (EditText) findViewById(R.id.search_input_follow);

        tip_linearLayout_follow = (LinearLayout) findViewById(R.id.tip_linearLayout_follow);
        tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OptionPicker picker;
                picker = new OptionPicker(NewManagerwait.this, searchTypes_follow_statys);
                picker.setAnimationStyle(R.style.AnimationPicker);
                // The picker reopens on the last chosen status.
                picker.setSelectedIndex(select_follow_status);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Only stores the choice; nothing is sent until apply or reset is pressed.
                        select_follow_status = index;
                        order.setText(searchTypes_follow_statys[index]);
                    }
                });
                picker.show();
            }
        });
        // Follow type picker. A pick updates the label and hint, then at once sends the current
        // keyword, type, status and dates to every tab and runs followsearch on the current tab.
        // The sort order is not sent here.
        tip_linearLayout_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPicker picker;
                picker = new OptionPicker(NewManagerwait.this, searchTypes_follow);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select_follow);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        select_follow = index;
                        tip_text_follow.setText(searchTypes_follow[index]);
                        search_input_follow.setHint("请输入" + searchTypes_follow[index]);
                        ManagerBaoBeiFragment managerCustomerAllFragment = (ManagerBaoBeiFragment) mFragments.get(position);
                        Iterator<Fragment> listIterator = mFragments.listIterator();
                        while (listIterator.hasNext()) {
                            ManagerBaoBeiFragment next = (ManagerBaoBeiFragment) listIterator.next();
                            next.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
                            if (sd != null && ed != null && sd.getTime() <= ed.getTime()) {
                                next.setdate(beginDate, endDate);
                            }
                            if (sd == null && ed == null) {
                                next.setdate(lastStartDate, lastendDate);
                            }
                            if (!next.equals(managerCustomerAllFragment)) {
                                next.isLoadData = false;
                            }

                        }
                        managerCustomerAllFragment.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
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
                NewManagerwait.this.finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("待我服务");

        search_editText = (EditText) findViewById(R.id.search_editText);

        search = (ImageView) findViewById(R.id.ivSearch);
        search.setVisibility(View.VISIBLE);
        // The search icon shows the floating search bar, focuses it and asks for the keyboard
        // implicitly.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
                search_editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Hiding the keyboard hides the floating search bar again, so the bar stays on screen only
        // while typing.
        SoftKeyBoardListener.setListener(NewManagerwait.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow(int height) {
            }

            @Override
            public void onKeyBoardHide(int height) {
                findViewById(R.id.layout_search).setVisibility(View.GONE);
            }
        });
        tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
        // The plain search type selector and show start hidden; the listeners below work only if
        // those views are made visible.
        tip_linearLayout.setVisibility(View.GONE);
        tip_text = (TextView) findViewById(R.id.tip_text);
        show.setVisibility(View.GONE);
        search_input = (EditText) findViewById(R.id.search_input);

        tip_text.setText("客户电话");
        search_input.setHint("请输入客户姓名或电话进行搜索");
        search_editText.setHint("请输入客户姓名或电话进行搜索");
        // Plain search type picker. select drives only the label, hint and picker start index.
        // Fragments receive just the text through setKeyword and search, not the chosen type.
        tip_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OptionPicker picker;
                picker = new OptionPicker(NewManagerwait.this, searchTypes);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        select = index;
                        tip_text.setText(searchTypes[index]);
                        search_input.setHint("请输入" + searchTypes[index]);
                        ManagerBaoBeiFragment managerCustomerAllFragment = (ManagerBaoBeiFragment) mFragments.get(position);
                        Iterator<Fragment> listIterator = mFragments.listIterator();
                        while (listIterator.hasNext()) {
                            ManagerBaoBeiFragment next = (ManagerBaoBeiFragment) listIterator.next();
                            next.setKeyword(search_input.getText().toString());
                            if (!next.equals(managerCustomerAllFragment)) {
                                next.isLoadData = false;
                            }
                        }
                        managerCustomerAllFragment.search(search_input.getText().toString());
                    }
                });
                picker.show();
            }
        });
        // Follow keyword search, which reacts only to the keyboard's search action. It hides the
        // keyboard, turns whitespace-only input into an empty string, and sends keyword, type,
        // status and dates to every tab. Unlike the drawer buttons it does not send the sort
        // order.
        search_input_follow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // 获取搜索框信息，进行查询

                        if (search_input_follow.getText().toString().trim().length() < 1)
                            search_input_follow.setText("");
                        ManagerBaoBeiFragment managerBaoBeiFragment = (ManagerBaoBeiFragment) mFragments.get(position);
                        Iterator<Fragment> listIterator = mFragments.listIterator();
                        while (listIterator.hasNext()) {
                            ManagerBaoBeiFragment next = (ManagerBaoBeiFragment) listIterator.next();
                            next.setKeywordfollow(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
                            if (sd != null && ed != null && sd.getTime() <= ed.getTime()) {
                                next.setdate(beginDate, endDate);
                            }
                            if (sd == null && ed == null) {
                                next.setdate(lastStartDate, lastendDate);
                            }
                            if (!next.equals(managerBaoBeiFragment)) {
                                next.isLoadData = false;
                            }

                        }
                        // Returning true consumes the action. Any exception is printed and false
                        // is returned instead.
                        managerBaoBeiFragment.followsearch(search_input_follow.getText().toString(), select_follow + 1, select_follow_status - 1);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                return false;
            }
        });
        // Plain keyword search from the inline bar. Keyboard and blank-text handling match the
        // follow search, but only setKeyword reaches all tabs and search runs on the current one;
        // dates and follow filters are untouched.
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
//                        关联搜索操作
                        ManagerBaoBeiFragment managerBaoBeiFragment = (ManagerBaoBeiFragment) mFragments.get(position);
                        if (search_input.getText().toString().trim().length() < 1)
                            search_input.setText("");
                        Iterator<Fragment> listIterator = mFragments.listIterator();
                        while (listIterator.hasNext()) {
                            ManagerBaoBeiFragment next = (ManagerBaoBeiFragment) listIterator.next();
                            next.setKeyword(search_input.getText().toString());
                            if (!next.equals(managerBaoBeiFragment)) {
                                next.isLoadData = false;
                            }

                        }
                        // Runs after the loop so the current tab searches with the keyword just
                        // set on every tab.
                        managerBaoBeiFragment.search(search_input.getText().toString());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                return false;
            }
        });
        // Same flow as the inline search but from the floating bar.
        search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
//                        关联搜索操作
                        ManagerBaoBeiFragment managerBaoBeiFragment = (ManagerBaoBeiFragment) mFragments.get(position);
                        if (search_editText.getText().toString().trim().length() < 1)
                            search_editText.setText("");
                        Iterator<Fragment> listIterator = mFragments.listIterator();
                        while (listIterator.hasNext()) {
                            ManagerBaoBeiFragment next = (ManagerBaoBeiFragment) listIterator.next();
                            next.setKeyword(search_editText.getText().toString());
                            if (!next.equals(managerBaoBeiFragment)) {
                                next.isLoadData = false;
                            }

                        }
                        managerBaoBeiFragment.search(search_editText.getText().toString());
                        // The floating bar is hidden once the search has been started.
                        findViewById(R.id.layout_search).setVisibility(View.GONE);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
                return false;
            }
        });

        // Given to each tab as parentHandler. A message whose what is 0, 1 or 2 sets isLoadData to
        // false on tab00, tab01 or tab02; any other code is ignored.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    tab00.isLoadData = false;
                } else if (msg.what == 1) {
                    tab01.isLoadData = false;
                } else if (msg.what == 2) {
                    tab02.isLoadData = false;
                }
            }
        };

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (YeqianPage) findViewById(R.id.id_viewPageIndicator);
        // Runs before the adapter is built, so mFragments already holds three entries when
        // getCount is first called.
        initView();
        // Serves mFragments by index, so the tab count follows the list size.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }

            // After recreation the FragmentManager can return a fragment it restored rather than
            // the one in mFragments. Storing that instance back and giving it the handler keeps
            // the filter loops aimed at the attached fragment.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                ((ManagerBaoBeiFragment) fragment).parentHandler = messageHandler;
                mFragments.set(position, fragment);
                return fragment;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // setViewPager starts the indicator at tab 0. The pager then moves to the requested tab
        // only when that index is above 0.
        viewPageIndicator.setVisibleTabCount(5);
        viewPageIndicator.setTabsItemTitles(mTitile);
        viewPageIndicator.setViewPager(mViewPager, 0);
        viewPageIndicator.setViewPageIndicatorInterface(this);
        if (selectedTabIndex > 0) {
            mViewPager.setCurrentItem(selectedTabIndex);
        }
    }

    /**
     * Creates the three tabs with status_type -1, 2 and 7 in title order, each with daiwo 1 and
     * the stat filter when present. Each tab gets its own Bundle so arguments are not shared
     * between tabs.
     */
    private void initView() {
        tab00 = new ManagerBaoBeiFragment();
        Bundle bundle = new Bundle();
        if (statFilter != null) {
            bundle.putSerializable("stat_filter", statFilter);
        }
        bundle.putInt("status_type", -1);
        bundle.putInt("daiwo", 1);
        tab00.setArguments(bundle);
        tab00.parentHandler = messageHandler;

        tab01 = new ManagerBaoBeiFragment();
        bundle = new Bundle();
        if (statFilter != null) {
            bundle.putSerializable("stat_filter", statFilter);
        }
        bundle.putInt("status_type", 2);
        bundle.putInt("daiwo", 1);
        tab01.setArguments(bundle);
        tab01.parentHandler = messageHandler;

        tab02 = new ManagerBaoBeiFragment();
        bundle = new Bundle();
        if (statFilter != null) {
            bundle.putSerializable("stat_filter", statFilter);
        }
        bundle.putInt("status_type", 7);
        bundle.putInt("daiwo", 1);
        tab02.setArguments(bundle);
        tab02.parentHandler = messageHandler;

        // The add order must match mTitile, because the adapter and indicator both index by
        // position.
        mFragments.add(tab00);
        mFragments.add(tab01);
        mFragments.add(tab02);

    }

    /**
     * Authorities are held statically in ManagerUserDAO. When they are already loaded the check
     * runs at once; otherwise a request is sent and OnMessageResponse runs the same check on
     * reply. The screen closes unless filingList or isGatewayAdmin is true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ManagerUserDAO.managerUserAuthories != null) {
            if (!ManagerUserDAO.managerUserAuthories.filingList &&
                    !ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {
                finish();
            }
        } else {
            // This activity registers as the listener, so the reply arrives in OnMessageResponse.
            ManagerUserDAO managerUserDAO = new ManagerUserDAO(this);
            managerUserDAO.addResponseListener(this);
            managerUserDAO.getAuthories();
        }
    }

    /**
     * Handles the reply to the authorities request from onResume. The url, JSON and status are not
     * read; only the static authorities are checked.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (!ManagerUserDAO.managerUserAuthories.filingList &&
                !ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {
            finish();
        }
    }

    /**
     * Indicator callback that tracks the tapped tab, so later filters apply to that tab.
     */
    @Override
    public void click(int i) {
        position = i;
    }

    /**
     * Shared with every tab fragment as parentHandler; it is created in onCreate.
     */
    public Handler messageHandler;

    /**
     * Labels for the plain and follow search type pickers. The follow index is sent to the
     * fragments plus one.
     */
    private String searchTypes[] = {"客户电话", "楼盘名称"};
    private String searchTypes_follow[] = {"经纪人姓名", "楼盘名称"};
    /**
     * Follow status choices. The index minus one is sent, so 全部 becomes -1, 已跟进 becomes 0 and 未跟进
     * becomes 1.
     */
    private String searchTypes_follow_statys[] = {"全部", "已跟进", "未跟进"};
    /**
     * Last chosen index of each picker, kept so each picker reopens on that choice.
     */
    int select = 0;
    int select_follow = 0;
    int select_follow_status = 0;
    private TextView paixu;
    /**
     * Index of the current tab in mFragments. It starts at the opened tab, is set to 0 or 1 in stat mode in
     * onCreate, and follows the indicator through click().
     */
    private int position = 1;


    /**
     * Sort labels. Index 0 maps to "" and index 1 maps to "1" in paixuorder.
     */
    private String[] searchTypes_paixu = {"倒序", "正序"};
    /**
     * The empty string is both the starting value and the value after reset.
     */
    private String paixuorder = "";

    /**
     * Opens a year-month-day picker starting on today. type 0 stores the pick as the start date
     * and any other value stores it as the end date. Both the Date and its yyyy-MM-dd string are
     * kept, and the string's three parts fill the year, month and day fields.
     */
    private void choosetime(final int type) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar rangeStart = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);
        startDate.set(year, 8, 31);
        // Lower bound of the range. Calendar months count from 0, so 0 is January.
        rangeStart.set(1990, 0, 1);
        selectedDate.set(year, month, day);
        TimePickerView date;
        TimePickerView.Builder builder;
        builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(final Date date, View v) {
                try {
                    String time = getTime(date);
                    // A yyyy-MM-dd string always splits into three parts; for example 2023-07-05
                    // gives 2023, 07 and 05. Any exception is dropped silently, leaving the fields
                    // as they were.
                    String[] split = time.split("-");
                    if (type == 0) {
                        beginDate = time;
                        sd = date;
                        start_y.setText(split[0]);
                        start_m.setText(split[1]);
                        start_d.setText(split[2]);
                    } else {
                        ed = date;
                        endDate = time;
                        end_y.setText(split[0]);
                        end_m.setText(split[1]);
                        end_d.setText(split[2]);
                    }

                } catch (Exception e) {

                }
            }
        });
        // Only the year, month and day columns are shown; the hour, minute and second columns are
        // turned off.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        // Selectable range runs from 1990-01-01 to today
        date = builder
                .setDate(selectedDate)
                .setRangDate(rangeStart, selectedDate)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)

                .build();
        // The selection is handled asynchronously in onTimeSelect after the user confirms.
        date.show();
    }

    /**
     * Builds a new formatter on each call using the default locale and time zone. Month and day
     * are zero-padded, so the string comparison in the apply button matches date order for
     * four-digit years.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
