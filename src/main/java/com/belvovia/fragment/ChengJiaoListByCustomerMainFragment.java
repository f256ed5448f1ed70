/*
 * Hosts one ChengJiaoListByCustomerFragment in a ViewPager for the customer id taken from the
 * intent extra "customerId", with the search bar, extra view and page indicator hidden and a back
 * button that finishes the activity. messageHandler is handed to that fragment as parentHandler,
 * so it must exist before initView runs. On message what 0 it clears the fragment's isLoadData, so
 * the list loads again the next time the page is shown or its view is created.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.belvovia.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户的成交列表页
 */
public class ChengJiaoListByCustomerMainFragment extends BaseFragmentActivity {
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    private ViewPageIndicator viewPageIndicator;
    private ImageView back;
    private TextView title;

    private View seach;
    private LinearLayout view;

    public Handler messageHandler;

    /**
     * Kept as a field so messageHandler can reach the fragment.
     */
    ChengJiaoListByCustomerFragment tab00;
    private String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_chengjiao_main_fragment);
        // A missing extra gives null, which is passed to the fragment unchanged.
        customerId = getIntent().getStringExtra("customerId");

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.my_chengjiao);
        title.setVisibility(View.VISIBLE);

        // Assigned before initView, because initView copies this reference into
        // tab00.parentHandler; creating it afterwards would leave the fragment with null.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0) {
                    tab00.isLoadData = false;
                }
            }
        };

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

        seach = findViewById(R.id.seach);
        // findViewById gives null when the layout lacks an id, so these two are checked before
        // being hidden.
        if(seach != null) {
            seach.setVisibility(View.GONE);
        }
        view = (LinearLayout) findViewById(R.id.view);
        if(view != null) {
            view.setVisibility(View.GONE);
        }
        viewPageIndicator.setVisibility(View.GONE);

        initView();

        // Pages come straight from mFragments; initView adds one, so the pager has a single page.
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

        mViewPager.setAdapter(mAdapter);
    }

    private void initView() {
        tab00 = new ChengJiaoListByCustomerFragment(customerId);
        Bundle bundle00 = new Bundle();
        // -1 makes the fragment reload the whole list after a child activity returns result code
        // 6.
        bundle00.putInt("status_type", -1);
        bundle00.putInt("kehu", 1);
        tab00.setArguments(bundle00);
        tab00.parentHandler = messageHandler;
        mFragments.add(tab00);
    }
}
