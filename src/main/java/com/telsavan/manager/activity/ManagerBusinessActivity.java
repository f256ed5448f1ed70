/*
 * Shows a performance screen as swipeable tabs and offers a year-month picker that opens
 * ManagerjixiaoActivity with the chosen month. setupLayout wires the buttons and calls initView,
 * which fills mFragments based on the role flags of the static ManagerUserDAO.user. It then
 * attaches an adapter over that list and sets tab titles using the same role check. Distribution,
 * brand, platform and area roles get four tabs (filing, viewing, deal, referral); every other role
 * gets the first three. If the user is null, no fragments or titles are set and only a toast
 * appears. The list-view and response callbacks are empty.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.bigkoo.pickerview.TimePickerView;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerDistributionZhuanjieFragment;
import com.telsavan.manager.fragment.ManagerStatMainPageBaoBeiFragment;
import com.telsavan.manager.fragment.ManagerStatMainPageChengJiaoFragment;
import com.telsavan.manager.fragment.ManagerStatMainPageDaiKanFragment;
import com.telsavan.manager.view.ViewPageIndicator;
import com.belvovia.R;
import com.belvovia.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纪人业绩页面
 */

public class ManagerBusinessActivity extends ManagerBaseActivity implements BusinessResponse,
        XListView.IXListViewListener {
    /**
     * Four titles, in the same order as the four fragments initView adds for privileged roles.
     */
    private List<String> mList= Arrays.asList("报备", "带看", "成交", "转介");
    /**
     * Three titles for the three fragments other users get.
     */
    private List<String> mTitile = Arrays.asList("报备", "带看", "成交");

    private FragmentPagerAdapter mAdapter;
    /**
     * Filled by initView and read by the adapter; it must be filled before the adapter is set,
     * because getCount uses its size.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();// 用于定义数据
    private ManagerStatMainPageBaoBeiFragment tab00;
    private ManagerStatMainPageDaiKanFragment tab01;
    private ManagerStatMainPageChengJiaoFragment tab02;
    private ManagerDistributionZhuanjieFragment tab03;
    private ViewPager mViewPager;
    private ViewPageIndicator viewPageIndicator;
    private TextView topright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_stat_main_fragment);
        setupLayout();
    }

    public void setupLayout() {
        topright = (TextView) findViewById(R.id.top_right_button);
        topright.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choosetime();
            }
        });
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

        // Must run before the adapter is created and attached, so the pager sees the filled
        // fragment list.
        initView();

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        // 为ViewPager添加adapter
        mViewPager.setAdapter(mAdapter);
        // 设置可见条目数量
        viewPageIndicator.setVisibleTabCount(5);
        // 设置tab的标题
        if (ManagerUserDAO.user != null) {
            // This condition must stay identical to the one in initView, so the title count
            // matches the fragment count (4 or 3).
            if (ManagerUserDAO.user.isDistributionBrand || ManagerUserDAO.user.isDistributionManager
                    || ManagerUserDAO.user.isPlatformAdmin || ManagerUserDAO.user.isAreaAdmin) {
                viewPageIndicator.setTabsItemTitles(mList);
            } else {
                viewPageIndicator.setTabsItemTitles(mTitile);
            }
        } else {
            // With no user, initView has left mFragments empty, so the pager has nothing to show.
            Util.showToastView(ManagerBusinessActivity.this, "请重新登录");
        }

        // 设置关联的ViewPager
        viewPageIndicator.setViewPager(mViewPager, 0);
    }

    private void initView() {

        // Returning here leaves mFragments empty, which gives the adapter a count of 0.
        if (ManagerUserDAO.user == null) {
            Util.showToastView(ManagerBusinessActivity.this, "管理员权限信息获取失败。请返回重试!");
            return;
        }
        // Any one of the four role flags selects the four-tab layout.
        if (ManagerUserDAO.user.isDistributionBrand || ManagerUserDAO.user.isDistributionManager
                || ManagerUserDAO.user.isPlatformAdmin || ManagerUserDAO.user.isAreaAdmin) {// 分销或者平台

            tab00 = new ManagerStatMainPageBaoBeiFragment();
            tab01 = new ManagerStatMainPageDaiKanFragment();
            tab02 = new ManagerStatMainPageChengJiaoFragment();
            tab03 = new ManagerDistributionZhuanjieFragment();
            // Clearing first keeps the list from holding duplicates if initView runs again.
            mFragments.clear();
            mFragments.add(tab00);
            mFragments.add(tab01);
            mFragments.add(tab02);
            mFragments.add(tab03);

        } else {// 经纪人
            tab00 = new ManagerStatMainPageBaoBeiFragment();
            tab01 = new ManagerStatMainPageDaiKanFragment();
            tab02 = new ManagerStatMainPageChengJiaoFragment();
            mFragments.clear();

            // 添加至fragment集合中
            mFragments.add(tab00);
            mFragments.add(tab01);
            mFragments.add(tab02);
        }
    }

    /**
     * No DAO is registered here, so this callback does nothing.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty; the tabs handle their own lists.
     */
    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Builds a picker that shows only year and month, limited to the range from the first day of
     * 1990 to today and opened on today.
     */
    private void choosetime() {
        Calendar selectedDate = Calendar.getInstance();// 系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        startDate.set(year, 8, 31);
        // Although named endDate, this is the lower bound: it is the first argument to
        // setRangDate.
        endDate.set(1990, 0, 1);
        // Today serves both as the initial selection and as the upper bound, so no future month
        // can be picked.
        selectedDate.set(year, month, day);
        // 时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调
                // Opens ManagerjixiaoActivity with the chosen month as a "date" string extra from
                // getTime.
                Intent intent = new Intent(ManagerBusinessActivity.this, ManagerjixiaoActivity.class);
                intent.putExtra("date", getTime(date));
                startActivity(intent);
            }
        }).setType(new boolean[]{true, true, false, false, false, false})// 只显示年月
                .setDate(selectedDate).setRangDate(endDate, selectedDate).setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false).build();
        pvTime.show();
    }

    private String getTime(Date date) {
        // A fresh formatter per call, using the default locale and time zone; a pick in the third
        // month of a year yields that year followed by "-03".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }
}
