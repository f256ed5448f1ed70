/*
 * Hosts three coupon-category fragments in a ViewPager under a tab indicator, with a back button
 * that finishes the activity. The fragments are created once in onCreate and kept in mFragments,
 * and the pager adapter's getItem hands them out by position. The indicator gets the title list
 * and the pager, and opens on tab 0.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class WtliquanFragment2 extends BaseActivity {
    private TextView title;

    private ImageView back;

    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;

    /**
     * The order in this list is the page order; position i is shown under title i of mTitile, so
     * both lists must stay aligned.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private ViewPageIndicator viewPageIndicator;
    private List<String> mTitile = Arrays.asList(new String[]{"良果券", "打车券", "通用券"});

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wt_liquan_main_fragment);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.wt_liquan);

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

        LiangGuoFragment liangGuoFragment = new LiangGuoFragment();
        TXFragment txFragment = new TXFragment();
        TYFragment tyFragment = new TYFragment();
        mFragments.add(liangGuoFragment);
        mFragments.add(txFragment);
        mFragments.add(tyFragment);

        // getItem returns the instances built above rather than new fragments, and getCount
        // follows the list size.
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
        // The adapter must be set before the indicator is linked, since the indicator is given
        // this pager and told to start at page 0.
        mViewPager.setAdapter(mAdapter);
        viewPageIndicator.setTabsItemTitles(mTitile);
        viewPageIndicator.setViewPager(mViewPager, 0);


    }


}
