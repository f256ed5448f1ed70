/*
 * Shows two swipeable tabs, a LookHouseOrderListFragment and a TripPersionalFragment, under the
 * header text shown by initView. initView creates both fragments once and stores them in
 * mFragments, and the FragmentPagerAdapter hands those same instances out by position. The
 * ViewPageIndicator draws mTitile above the pager, so the titles must keep the same order and
 * count as the fragments.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.R;
import com.belvovia.fragment.LookHouseOrderListFragment;
import com.belvovia.fragment.TripPersionalFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * 看房订单列表页面
 */
public class OrderTripListActivity extends BaseActivity implements BusinessResponse {

    public static boolean ispay;
    public static boolean pasus;
    // 定义了我们的数据源
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Position 0 is the trip list and position 1 the custom plans, in the same order as the
     * fragments added in initView.
     */
    private List<String> mTitile = Arrays.asList(new String[]{"我的出行", "定制方案"});
    private FragmentPagerAdapter mAdapter;
    private ViewPager id_viewpager;
    private ViewPageIndicator id_viewPageIndicator;
    private LookHouseOrderListFragment tab01 ;
    private TripPersionalFragment tab02 ;
    private ImageView top_view_back;
    private TextView top_view_text;
    private TextView count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_order_listfragment);
        initView();
    }

    private void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);

        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("我的旅居");
        id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        count = (TextView) findViewById(R.id.count);
        id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);

        tab01 = new LookHouseOrderListFragment();
        tab02 = new TripPersionalFragment();

        mFragments.add(tab01);
        mFragments.add(tab02);

        // 初始化ViewPager的Adapter

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                // The page count follows mFragments, which always holds the two tabs once initView
                // has run.
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int i)
            {
                // Returns the stored instance rather than a new one, so each tab keeps the
                // fragment created in initView.
                return mFragments.get(i);
            }
        };

        // 将TabIndicator同Viewpager绑定
        id_viewpager.setAdapter(mAdapter);
        // The pager already has its adapter when the indicator is configured; two visible tabs
        // match the two titles, and setViewPager(…, 0) starts on the first tab.
        id_viewPageIndicator.linewith(15);
        id_viewPageIndicator.colorchage(true);
        id_viewPageIndicator.setVisibleTabCount(2);
        id_viewPageIndicator.setTabsItemTitles(mTitile);
        id_viewPageIndicator.setViewPager(id_viewpager, 0);
    }
}
