/*
 * Shows four task-package fragments in a ViewPager, with a ViewPageIndicator titled from mTitile.
 * onCreate builds messageHandler before initView, because initView hands that handler to each of
 * the four fragments as parentHandler. The FragmentPagerAdapter then serves the prebuilt fragments
 * from mFragments by position. The handler reacts only to message 1, which clears tab01's
 * isLoadData flag.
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
import com.belvovia.R;
import com.belvovia.fragment.MyTaskPageFragment;
import com.belvovia.fragment.MyTaskPageFragmentDoing;
import com.belvovia.fragment.MyTaskPageFragmentDone;
import com.belvovia.fragment.MyTaskPageFragmentOver;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class MyTaskPageMainActivity extends BaseActivity {
	private FragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private ViewPageIndicator viewPageIndicator;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Four tab titles, matched by index to the fragment order in mFragments; both lists must be
	 * changed together.
	 */
	private List<String> mTitile = Arrays
			.asList(new String[] { "待领取", "正在进行", "已完成", "已结束" });

	private MyTaskPageFragment tab00;
	private MyTaskPageFragmentDoing tab01;
	private MyTaskPageFragmentDone tab02;
	private MyTaskPageFragmentOver tab03;
	
    private View search;
	private TextView title;
	private ImageView back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_chengjiao_main_fragment);
		
		search = findViewById(R.id.seach);
		search.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("任务包列表");
		title.setVisibility(View.VISIBLE);
		
		// Must exist before initView runs, otherwise every fragment receives a null parentHandler.
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
		
				// Message 1 resets tab01.isLoadData to false; other codes fall through the switch
				// with no effect.
				case 1:
					tab01.isLoadData = false;
					break;
				}
			}

		};

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

		initView();
		
		

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {


			@Override
			public Fragment getItem(int position) {

				// Returns the instance built in initView rather than creating one; with four
				// fragments getCount returns 4.
				return mFragments.get(position);
			}

			@Override
			public int getCount() {

				return mFragments.size();
			}
		};

		mViewPager.setAdapter(mAdapter);
		viewPageIndicator.setTabsItemTitles(mTitile);
		// Links the indicator to the pager and starts on page 0.
		viewPageIndicator.setViewPager(mViewPager, 0);
	}

	private void initView() {
		tab00 = new MyTaskPageFragment();
		Bundle bundle = new Bundle();
		tab00.setArguments(bundle);
		tab00.parentHandler = messageHandler;

		tab01 = new MyTaskPageFragmentDoing();

		Bundle bundle1 = new Bundle();
		tab01.setArguments(bundle1);
		tab01.parentHandler = messageHandler;

		tab02 = new MyTaskPageFragmentDone();
		Bundle bundle2 = new Bundle();
		tab02.setArguments(bundle2);
		tab02.parentHandler = messageHandler;

		tab03 = new MyTaskPageFragmentOver();
		Bundle bundle3 = new Bundle();	
		tab03.parentHandler = messageHandler;
		// Add order fixes the page positions 0 to 3 and must match the order of mTitile.
		mFragments.add(tab00);
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		

	}
	
	public Handler messageHandler;
}
