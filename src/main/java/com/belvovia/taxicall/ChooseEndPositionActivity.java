/*
 * Hosts a two-page ViewPager for picking a destination address, with two tab TextViews (tvGaode
 * for page 0, tvServer for page 1) kept in step with the pager. onCreate fills the fragment list
 * first, then setupLayout wires the views and a FragmentPagerAdapter that reads that list. Tab
 * taps move the pager, swipes update the tab selection, and the back button finishes the activity.
 * A Handler that calls back into this activity is created in onCreate and exposed through
 * getHandler.
 */
package com.belvovia.taxicall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.belvovia.R;
import com.belvovia.taxicall.fragment.ChooseEndPositionFragment;
import com.belvovia.taxicall.fragment.DestinationFragmet;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择页面
 */

public class ChooseEndPositionActivity extends BaseFragmentActivity  implements Handler.Callback,View.OnClickListener{

    private Context mContext;
    private Handler handler;

    /**
     * Returns null until onCreate has run, because the Handler is created there.
     */
    public Handler getHandler() {
        return handler;
    }


    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;//适配器
    /**
     * initView fixes the page order: index 0 is destinationFragmet and index 1 is
     * chooseEndPositionFragment, matching the positions used by onClick and onPageSelected.
     */
    private List<Fragment> mFragments = new ArrayList<>();//用于放置fragment
    private TextView mTvGaode;
    private TextView mTvServer;

    private DestinationFragmet destinationFragmet;
    private ChooseEndPositionFragment chooseEndPositionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_end_position);

        mContext = this;
        handler = new Handler(this);

        // initView must come first, because the adapter built in setupLayout reports
        // mFragments.size() as its page count and an empty list would give zero pages.
        initView();
        setupLayout();


    }

    private void initView(){
        destinationFragmet = new DestinationFragmet();
        chooseEndPositionFragment = new ChooseEndPositionFragment();
        mFragments.add(destinationFragmet);
        mFragments.add(chooseEndPositionFragment);

    }

    private void setupLayout(){

        ImageButton leftBtn = (ImageButton) findViewById(R.id.leftBtn);
        leftBtn.setOnClickListener(this);

        mTvGaode = (TextView) findViewById(R.id.tvGaode);
        mTvServer = (TextView) findViewById(R.id.tvServer);
        mTvGaode.setOnClickListener(this);
        mTvServer.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViewPager.setCurrentItem(0);//初始设置ViewPager选中第一帧
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only position 0 selects tvGaode; every other position, which with two fragments
                // means page 1, selects tvServer.
                if(position == 0){
                    mTvGaode.setSelected(true);
                    mTvServer.setSelected(false);
                }else {
                    mTvGaode.setSelected(false);
                    mTvServer.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //设置适配器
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
        // Sets the starting tab state by hand, because onPageSelected is not fired for the first
        // page shown after the adapter is attached.
        mTvGaode.setSelected(true);
        mTvServer.setSelected(false);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            // Each tap sets the page and both selection states directly; when the page really
            // changes, onPageSelected also runs and sets the same states.
            case R.id.tvGaode:
                //高德
                mViewPager.setCurrentItem(0);
                mTvGaode.setSelected(true);
                mTvServer.setSelected(false);
                break;
            case R.id.tvServer:
                //服务器
                mViewPager.setCurrentItem(1);
                mTvGaode.setSelected(false);
                mTvServer.setSelected(true);
                break;

            case R.id.leftBtn:
                finish();
                break;

        }

    }

    /**
     * Returns false for every message, including what 1100, so the Handler goes on to its own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1100:
                break;
        }
        return false;
    }




}
