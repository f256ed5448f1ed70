/*
 * Hosts two TuiJianFragment tabs in a ViewPager driven by a ViewPageIndicator. Tab 0 is created
 * with status_type 0 and tab 1 with status_type 1. Two text buttons above the pager pick a tab
 * through the indicator. The indicator calls click(pos) back, and click restyles the buttons to
 * mark the active one. When a result with request code 100 arrives, both fragments are refreshed
 * using the instances the pager actually holds.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.fragment.TuiJianFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class TuiJianActivity extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface {

    public ImageView topViewBackImageView;

    public TextView topViewTextView;

    private TextView tuijianed, tuijian;


    private ViewPageIndicator viewPageIndicator;
    public ViewPager mViewPager;

    public FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Title order must match the fragment order in mFragments: index 0 is tab00 and index 1 is
     * tab01.
     */
    private List<String> mTitile = Arrays
            .asList(new String[]{"待我服务", "我已推荐"});
    private TuiJianFragment tab00, tab01;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuijianfragment);
        findAllAndInitViews();
        addListener();
    }

    private void findAllAndInitViews() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        tuijianed= (TextView) findViewById(R.id.tuijianed);
        tuijian= (TextView) findViewById(R.id.tuijian);

        // These handlers read viewPageIndicator, which is only assigned further down. That is
        // still in order, because a click can only happen after this method has finished.
        tuijianed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPageIndicator.setTab(0);
            }
        });

        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPageIndicator.setTab(1);
            }
        });
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

        // FragmentPagerAdapter stores its fragments under the tag "android:switcher:<pager
        // id>:<position>". After the activity is recreated, the FragmentManager already holds
        // fragments under these tags. Reusing them keeps mFragments pointing at the instances that
        // are attached, not at new detached ones.
        Fragment restored0 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":0");
        tab00 = restored0 instanceof TuiJianFragment ? (TuiJianFragment) restored0 : new TuiJianFragment();
        // The argument is written whether the fragment was restored or just created, so both paths
        // carry the same status_type.
        Bundle b00 = new Bundle();
        b00.putInt("status_type", 0);
        tab00.setArguments(b00);

        Fragment restored1 = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":1");
        tab01 = restored1 instanceof TuiJianFragment ? (TuiJianFragment) restored1 : new TuiJianFragment();
        Bundle b01 = new Bundle();
        b01.putInt("status_type", 1);
        tab01.setArguments(b01);

        mFragments.add(tab00);
        mFragments.add(tab01);


        // Returns the two fragment instances created here; onActivityResult looks up the instances
        // the pager actually holds before refreshing them.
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
        // Registering this activity means click(pos) receives the indicator's tab changes.
        viewPageIndicator.setViewPageIndicatorInterface(this);
        viewPageIndicator.setTabsItemTitles(mTitile);
        mViewPager.setAdapter(mAdapter);
        // Starts on tab 0 and links the indicator to the pager that now has its adapter.
        viewPageIndicator.setViewPager(mViewPager, 0);
    }

    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes fall through to the superclass only.
        if (requestCode == 100) {
            // instantiateItem returns the fragment already in the FragmentManager for that
            // position, or else adds the one from getItem. The startUpdate and finishUpdate pair
            // brackets this so that any transaction it opens is committed.
            mAdapter.startUpdate(mViewPager);
            tab00 = (TuiJianFragment) mAdapter.instantiateItem(mViewPager, 0);
            tab01 = (TuiJianFragment) mAdapter.instantiateItem(mViewPager, 1);
            mAdapter.finishUpdate(mViewPager);
            // Both tabs are refreshed with the same argument, not only the visible one.
            tab00.onRefresh(0);
            tab01.onRefresh(0);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Any position other than 0 is styled as the second tab. For pos 0 the left button gets white
     * text on its left background, and the right button gets blue1 text on right2. The else branch
     * mirrors this.
     */
    @Override
    public void click(int pos) {
        if (pos == 0) {
            tuijianed.setBackgroundResource(R.drawable.left);
            tuijian.setBackgroundResource(R.drawable.right2);
            tuijianed.setTextColor(getResources().getColor(R.color.white));
            tuijian.setTextColor(getResources().getColor(R.color.blue1));
        } else {
            tuijian.setBackgroundResource(R.drawable.right);
            tuijianed.setBackgroundResource(R.drawable.left2);
            tuijianed.setTextColor(getResources().getColor(R.color.blue1));
            tuijian.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
