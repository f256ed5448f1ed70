/*
 * Shows one admin's distribution business in a swipeable set of tab fragments, with a right-side
 * drawer for choosing a date range that opens ManagerjixiaoActivity. onCreate reads the "name" and
 * "id" extras. It then calls setupLayout, which fills mFragments through initView before building
 * the pager adapter. The tab titles come from mList or mTitile, and the fragment set is chosen by
 * the same ManagerUserDAO.user flags, so the two stay the same length. The drawer's start and end
 * pickers store both a Date and a yyyy-MM-dd string, which confirm checks before launching.
 * Util.pasdcustomer is true from onCreate until onDestroy.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerDistributionBaobeiFragment;
import com.telsavan.manager.fragment.ManagerDistributionChengjiaoFragment;
import com.telsavan.manager.fragment.ManagerDistributionDaikanFragment;
import com.telsavan.manager.fragment.ManagerDistributionZjFragment;
import com.telsavan.manager.view.ViewPageIndicator;
import com.belvovia.R;
import com.belvovia.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManagerDistributionDetailActivity extends BaseFragmentActivity {
    private ImageView mBtnBack;
    private TextView mTvTitle;
    private ViewPager mPager;
    private ViewPageIndicator mPageIndicator;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    /**
     * Three tab titles, used when the user has none of the distribution flags. They must stay in
     * step with the three fragments added in initView's else branch.
     */
    private List<String> mTitile = Arrays.asList("报备", "带看", "成交");
    /**
     * Four tab titles in the order tab00, tab01, tab02, tab03 are added to mFragments.
     */
    private List<String> mList = Arrays.asList("报备", "带看", "成交", "转介");
    private String name ="";
    private String id = "";
    private DrawerLayout drawerLayout;
    private TextView jixiao,start_y,start_m,start_d,end_y,end_m,end_d;
    /**
     * A null value means that side of the range has not been picked. The confirm listener branches
     * on this, and the reset listener sets both back to null.
     */
    private Date startDate,endDate;
    private ManagerDistributionZjFragment tab03;
    private ManagerDistributionBaobeiFragment tab00;
    private ManagerDistributionDaikanFragment tab01;
    private ManagerDistributionChengjiaoFragment tab02;
    private ImageView confirm,rest;
    private LinearLayout endLayout,startLayout,li_right;
    /**
     * yyyy-MM-dd strings set by the picker callbacks. They are fixed width and zero padded, so
     * comparing them as strings gives the same order as the calendar days.
     */
    private String bdate,edate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_distribution_detail_activity);
        // This flag stays true while the activity exists and is set back to false in onDestroy.
        Util.pasdcustomer=true;
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        // This id is passed on as adminId to every tab fragment and to ManagerjixiaoActivity.
        id = intent.getStringExtra("id");
        li_right = (LinearLayout)findViewById(R.id.li_right);
        // setupLayout assigns drawerLayout, which the confirm and reset listeners below close.
        setupLayout();
        confirm = (ImageView)findViewById(R.id.confirm);
        rest = (ImageView)findViewById(R.id.rest);
        start_y = (TextView) findViewById(R.id.start_y);
        start_m = (TextView) findViewById(R.id.start_m);
        start_d = (TextView) findViewById(R.id.start_d);
        end_y = (TextView) findViewById(R.id.end_y);
        end_m = (TextView) findViewById(R.id.end_m);
        end_d = (TextView) findViewById(R.id.end_d);
        startLayout = (LinearLayout) findViewById(R.id.s);
        endLayout = (LinearLayout) findViewById(R.id.e);
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosetime(0);
            }
        });
        endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosetime(1);
            }
        });


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The checks run in order. With no dates chosen, confirm just closes the
                    // drawer. With only one date chosen, it asks for the other. Only when both are
                    // set does it compare bdate and edate, which the pickers assign together with
                    // the Date fields.
                    if(startDate==null&&endDate==null) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        return;
                    }else if(endDate!=null&&startDate==null) {
                        Util.showToastView(ManagerDistributionDetailActivity.this, "请选择开始时间");
                        return;
                    }else if(startDate!=null&&endDate==null){
                        Util.showToastView(ManagerDistributionDetailActivity.this, "请选择结束时间");
                        return;
                    }else if (bdate.compareTo(edate)>0 ) {
                        Util.showToastView(ManagerDistributionDetailActivity.this, "开始时间不能大于结束时间");
                        return;
                    }

                // The launch only happens after a complete, ordered range has passed the checks
                // above.
                Intent intent = new Intent(ManagerDistributionDetailActivity.this, ManagerjixiaoActivity.class);
                intent.putExtra("adminId",id);

                    intent.putExtra("date", bdate);
                    intent.putExtra("edate", edate);

                startActivity(intent);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });

        // Reset clears the six date text views and both Date fields, then closes the drawer.
        rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start_d.setText("");
                start_m.setText("");
                start_y.setText("");
                end_d.setText("");
                end_m.setText("");
                end_y.setText("");

                startDate=null;
                endDate=null;
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });


    }

    /**
     * initView has to run before the adapter is created, because getCount and getItem read
     * mFragments directly.
     */
    private void setupLayout() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        jixiao = (TextView) findViewById(R.id.jixiao);
        jixiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        mBtnBack = (ImageView) this.findViewById(R.id.btnBack);
        mTvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mPager = (ViewPager) this.findViewById(R.id.id_viewpager);
        mPageIndicator = (ViewPageIndicator) this.findViewById(R.id.id_viewPageIndicator);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManagerDistributionDetailActivity.this.finish();
            }
        });
        mTvTitle.setText("业务");

        initView();
        // getItem returns the fragments already built in mFragments instead of creating new ones.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mPager.setAdapter(mAdapter);

        /**
         * 设置ViewPageIndicator显示多少tab
         **/
        mPageIndicator.setVisibleTabCount(5);

        // If no user is loaded, the screen shows a toast and closes before the tab titles are set.
        if (ManagerUserDAO.user==null){
            Util.showToastView(this,"数据错误，请检查网络连接");
            finish();
            return;
        }else if (ManagerUserDAO.user!=null){
            // This is the same flag test as in initView, so the four-title list is used exactly
            // when four fragments exist.
            if (ManagerUserDAO.user.isDistributionUser||ManagerUserDAO.user.isDistributionBrand
                    ||ManagerUserDAO.user.isDistributionManager||ManagerUserDAO.user.isDistributionDirector) {
                mPageIndicator.setTabsItemTitles(mList);
            }else {
                mPageIndicator.setTabsItemTitles(mTitile);
            }
        }

        // Binds the indicator to the pager with the first tab selected.
        mPageIndicator.setViewPager(mPager, 0);

    }

    private void initView() {
        // Clearing first means a repeated call rebuilds the list instead of adding duplicates.
        mFragments.clear();

        if (ManagerUserDAO.user==null){
            Util.showToastView(this,"数据错误，请检查网络连接");
            finish();
            return;
        }else if (ManagerUserDAO.user!=null){
            // Any one of the four distribution flags adds the fourth fragment, tab03.
            if (ManagerUserDAO.user.isDistributionUser||ManagerUserDAO.user.isDistributionBrand
                    ||ManagerUserDAO.user.isDistributionManager||ManagerUserDAO.user.isDistributionDirector) {
                tab00 = new ManagerDistributionBaobeiFragment();
                tab00.adminId = id;
                tab01 = new ManagerDistributionDaikanFragment();
                tab01.adminId = id;
                tab02 = new ManagerDistributionChengjiaoFragment();
                tab02.adminId = id;
                tab03 = new ManagerDistributionZjFragment();
                tab03.adminId = id;
                mFragments.add(tab00);
                mFragments.add(tab01);
                mFragments.add(tab02);

                mFragments.add(tab03);

                // Returns right after the four-tab setup, so the three-tab branch never runs as
                // well.
                return;
            }else {

                tab00 = new ManagerDistributionBaobeiFragment();
                tab00.adminId = id;
                tab01 = new ManagerDistributionDaikanFragment();
                tab01.adminId = id;
                tab02 = new ManagerDistributionChengjiaoFragment();
                tab02.adminId = id;
                mFragments.add(tab00);
                mFragments.add(tab01);
                mFragments.add(tab02);
            }
        }

    }

    /**
     * When type is 0, the picker fills the start fields; any other value fills the end fields. The
     * local Calendars hide the Date fields of the same names, so the callbacks use
     * ManagerDistributionDetailActivity.this to reach those fields.
     */
    private void choosetime(final int type) {

        // 时间选择器
        TimePickerView pvTime ;
        // 控制时间范围
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar selectedDate = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        endDate.set(year, 8,31);
        startDate.set(1990, 0, 1);
        // Today is both the day shown first and the upper bound passed to setRangDate, so no
        // future day can be picked.
        selectedDate.set(year, month, day);

        if (type==0){
            pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // getTime gives yyyy-MM-dd, so splitting on "-" yields exactly three parts:
                    // year, month and day.
                    String[] str = getTime(date).split("-");
                    ManagerDistributionDetailActivity.this.startDate = date;
                    bdate = getTime(date);
                    start_y.setText(str[0]);
                    start_m.setText(str[1]);
                    start_d.setText(str[2]);
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setDate(selectedDate)
                    .setRangDate(startDate, selectedDate)
                    //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setLabel("年", "月", "日", "", "", "")
                    .isCenterLabel(false).build();
        }else {
            pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Same as the start picker, but it fills the end Date, edate and the end text
                    // views.
                    String[] str = getTime(date).split("-");
                    ManagerDistributionDetailActivity.this.endDate = date;
                    edate = getTime(date);
                    end_y.setText(str[0]);
                    end_m.setText(str[1]);
                    end_d.setText(str[2]);
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setDate(selectedDate)
                    .setRangDate(startDate, selectedDate)
                    //年月日时分秒 的显示与否，不设置则默认全部显示
                    .setLabel("年", "月", "日", "", "", "")
                    .isCenterLabel(false).build();
        }
        // The picker is rebuilt on each click, so the range and starting day are worked out again
        // from the current day.
        pvTime.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // The zero-padded pattern is what makes the string comparison in the confirm listener
        // match day order.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the flag that onCreate set.
        Util.pasdcustomer=false;

    }
}
