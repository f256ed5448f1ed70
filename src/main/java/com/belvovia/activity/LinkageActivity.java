/*
 * Hosts two LinkageFragment pages in a ViewPager: page 0 is built with status_type 0 and page 1
 * with status_type 1. A ViewPageIndicator labels them with mTitile and reports selections through
 * click(position), which restyles the two header tab views. Tapping those views selects a tab
 * through the indicator. The right-hand "发起" button opens LinkageCreateActivity with request code
 * 100, and when it returns with data both fragments are refreshed.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.fragment.LinkageFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class LinkageActivity extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface {
    private TextView tuijian;
    private TextView tuijianed;
    public TextView top_right_text;

    public ViewPager mViewPager;

    private LinkageFragment tab00, tab01;

    private List<Fragment> mFragments = new ArrayList<>();

    private ViewPageIndicator viewPageIndicator;
    /**
     * Titles in page order, so index 0 labels tab00. Arrays here is the net.tsz.afinal.core class,
     * not java.util.Arrays.
     */
    private List<String> mTitile = Arrays.asList(new String[]{"转入", "转出"});

    public ImageView topViewBackImageView;
    public LinearLayout top_right_button;

    public FragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_fragment);
        // The lookups below search the layout set just above, so this call must come after
        // setContentView.
        findAllAndInitViews();
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkageActivity.this.finish();
            }
        });
    }

    private void findAllAndInitViews() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewBackImageView.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text =  (TextView)findViewById(R.id.top_right_text);
        top_right_text.setText("发起");

        tuijian = (TextView) findViewById(R.id.tuijian);
        tuijianed = (TextView) findViewById(R.id.tuijianed);
        tuijianed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tuijianed selects page 0 and tuijian page 1; click() styles them with the same
                // pairing.
                viewPageIndicator.setTab(0);
            }
        });
        tuijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPageIndicator.setTab(1);
            }
        });
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LinkageActivity.this, LinkageCreateActivity.class);
                intent.putExtra("titel", "添加联动");
                startActivityForResult(intent, 100);
            }
        });

        // After recreation the pager's restored fragments are reused, so they are looked up first.
        tab00 = (LinkageFragment) getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.id_viewpager + ":0");
        // FragmentPagerAdapter tags the fragments it adds as
        // "android:switcher:<pagerId>:<position>". A restored fragment therefore keeps the
        // arguments it had, and new ones with status_type are built only when none is found.
        if (tab00 == null) {
            tab00 = new LinkageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("status_type", 0);
            tab00.setArguments(bundle);
        }

        tab01 = (LinkageFragment) getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.id_viewpager + ":1");
        if (tab01 == null) {
            tab01 = new LinkageFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("status_type", 1);
            tab01.setArguments(bundle1);
        }

        // Insertion order sets page positions: index 0 holds status_type 0 and index 1 holds
        // status_type 1. getItem returns these same instances rather than new ones.
        mFragments.add(tab00);
        mFragments.add(tab01);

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

        // The indicator gets its callback and one title per page, and is then bound to the pager
        // with page 0 as the start page.
        viewPageIndicator.setViewPageIndicatorInterface(this);
        viewPageIndicator.setTabsItemTitles(mTitile);
        mViewPager.setAdapter(mAdapter);
        viewPageIndicator.setViewPager(mViewPager, 0);
    }

    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkageActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 from the "发起" button is handled. resultCode is not checked; only
        // whether data is present decides. When it is present, both lists reload through
        // onRefresh(0).
        if (requestCode == 100) {
            if (data == null)
                return;
            tab00.onRefresh(0);
            tab01.onRefresh(0);
        }
    }

    @Override
    public void click(int position) {
        // Position 0 gives tuijianed the left drawable and white text while tuijian gets right2
        // and blue1; any other position swaps the two styles.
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
