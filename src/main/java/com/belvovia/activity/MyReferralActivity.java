/*
 * Shows the user's referrals as two pages of a ViewPager. Both pages are MyReferralFrament
 * instances, told apart by a "status_type" argument of 0 or 1. A ViewPageIndicator labelled from
 * mTitile is linked to the pager, and two header labels select its tabs and are restyled in the
 * click callback. The top-right text opens ReferralLogActivity for a result, and a return code of
 * 200 refreshes both pages.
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
import com.belvovia.fragment.MyReferralFrament;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * 我的推荐
 *
 */
public class MyReferralActivity extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface {

    public ImageView topViewBackImageView; //返回
    public TextView topViewTextView;// 标题
    private TextView rightText;// 右上角推荐新增
    public ViewPager mViewPager;
    public FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Handed to the indicator in order, so index 0 labels tab00 and index 1 labels tab01.
     */
    private List<String> mTitile = Arrays.asList("转入", "转出");
    private TextView tuijianed, tuijian;
    /**
     * Kept as fields so that onActivityResult can call onRefresh on both pages directly.
     */
    private MyReferralFrament tab00, tab01;
    private ViewPageIndicator viewPageIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_referral_fragment);
        findAllAndInitViews();
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyReferralActivity.this, ReferralLogActivity.class);
                startActivityForResult(intent, 100);
            }
        });
    }

    private void findAllAndInitViews() {
        //标题
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        rightText = (TextView) findViewById(R.id.top_right_text);
        topViewBackImageView.setVisibility(View.VISIBLE);

        tuijianed = (TextView) findViewById(R.id.tuijianed);
        tuijian = (TextView) findViewById(R.id.tuijian);
        tuijianed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects the first page through the indicator rather than the pager itself.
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
        // Each tab is the same fragment class. They differ only by the "status_type" argument, 0
        // or 1.
        // After recreation the pager's restored fragments are reused, so they are looked up first.
        tab00 = (MyReferralFrament) getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.id_viewpager + ":0");
        // The tag matches the name FragmentPagerAdapter gives its fragment at position 0 in this
        // pager. Without that match, after recreation these fields would point at new instances
        // while the pager kept showing the restored ones, and refreshes would miss the visible
        // pages.
        if (tab00 == null) {
            tab00 = new MyReferralFrament();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("status_type", 0);
            tab00.setArguments(bundle1);
        }
        tab01 = (MyReferralFrament) getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.id_viewpager + ":1");
        if (tab01 == null) {
            tab01 = new MyReferralFrament();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("status_type", 1);
            tab01.setArguments(bundle2);
        }
        // List order sets page positions: tab00 is position 0 and tab01 position 1, matching the
        // tags looked up above.
        mFragments.add(tab00);
        mFragments.add(tab01);

        // FragmentPagerAdapter calls getItem only when it finds no fragment with its tag, so
        // returning the prebuilt list entries is enough.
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

        viewPageIndicator.setViewPageIndicatorInterface(this);
        viewPageIndicator.setTabsItemTitles(mTitile);
        mViewPager.setAdapter(mAdapter);
        // The adapter is set on the pager before the indicator is linked to it, starting on page
        // 0.
        viewPageIndicator.setViewPager(mViewPager, 0);
    }

    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, used by the top-right launch, together with result 200 triggers
        // the refresh; any other result leaves both lists as they are.
        if (requestCode == 100 && resultCode == 200) {
            tab00.onRefresh(0);
            tab01.onRefresh(0);
        }
    }

    @Override
    public void click(int position) {
        if (position == 0) {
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
