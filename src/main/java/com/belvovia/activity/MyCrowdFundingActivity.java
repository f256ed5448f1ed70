/*
 * Hosts four MyCrowdFundingFrament tabs in a ViewPager linked to a ViewPageIndicator with fixed
 * titles. Each tab is built with a status_type argument and the activity's messageHandler. A tab
 * can post a message whose what code, its tab index from 0 to 3, clears that tab's isLoadData
 * flag. The handler must exist before findAllAndInitViews runs, because each fragment takes its
 * reference when it is created.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.fragment.MyCrowdFundingFrament;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class MyCrowdFundingActivity extends BaseActivity {
    public Handler messageHandler;
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    public XListView crowdFundingListView;
    public Handler handler;

    public ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    private ViewPageIndicator viewPageIndicator;
    MyCrowdFundingFrament tab00;
    MyCrowdFundingFrament tab01;
    MyCrowdFundingFrament tab02;
    MyCrowdFundingFrament tab03;
    /**
     * Titles are matched to tabs by index, so their order must follow mFragments.
     */
    private List<String> mTitile = Arrays.asList(new String[]{"全部","已支付", "待支付", "已失效"});


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_crowd_funding_fragment);
        // Created before findAllAndInitViews so that every fragment receives a non-null
        // parentHandler.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The what code selects a tab by its position, from 0 for tab00 to 3 for tab03,
                // not by its status_type. Other codes are ignored.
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
        findAllAndInitViews();
        addListener();
    }

    private void findAllAndInitViews() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        crowdFundingListView = (XListView) findViewById(R.id.crowd_funding_list_view);
        topViewTextView.setText(R.string.my_crowd_funding_title);
        topViewBackImageView.setVisibility(View.VISIBLE);

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        tab00 = new MyCrowdFundingFrament();
        Bundle bundle00 = new Bundle();
        bundle00.putInt("status_type", 0);
        tab00.setArguments(bundle00);
        tab00.parentHandler = messageHandler;
        tab01 = new MyCrowdFundingFrament();
        Bundle bundle01 = new Bundle();
        // tab01 gets status_type 2 and tab02 gets status_type 1, so for these two tabs the
        // position differs from the status_type. tab00 and tab03 use 0 and 3, which match their
        // positions.
        bundle01.putInt("status_type", 2);
        tab01.setArguments(bundle01);
        tab01.parentHandler = messageHandler;
        tab02 = new MyCrowdFundingFrament();
        Bundle bundle02 = new Bundle();
        bundle02.putInt("status_type", 1);
        tab02.setArguments(bundle02);
        tab02.parentHandler = messageHandler;
        tab03 = new MyCrowdFundingFrament();
        Bundle bundle03 = new Bundle();
        bundle03.putInt("status_type", 3);
        tab03.setArguments(bundle03);
        tab03.parentHandler = messageHandler;

        mFragments.add(tab00);
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);

        // The pager adapter serves the prebuilt fragments in list order, which gives four pages.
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

        viewPageIndicator.setTabsItemTitles(mTitile);

        mViewPager.setAdapter(mAdapter);
        // Links the indicator to the pager and selects tab 0 at start.
        viewPageIndicator.setViewPager(mViewPager, 0);


    }

    private void addListener() {
        // The back button only closes the activity.
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
