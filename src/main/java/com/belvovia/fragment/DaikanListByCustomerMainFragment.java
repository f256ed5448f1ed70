/*
 * An activity that shows one customer's viewing records. It reads the customer id from the
 * "customerId" extra, hides the search box, divider and tab indicator, and puts a single
 * DaiKanListByCustomerFragment with status_type -1 into a ViewPager. messageHandler is the
 * fragment's parentHandler, and it only reacts to code 0, which clears the fragment's isLoadData
 * flag so the next visibility change reloads.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.belvovia.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class DaikanListByCustomerMainFragment extends BaseFragmentActivity {

	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private ViewPager mViewPager;
	private ViewPageIndicator viewPageIndicator;
	
	private ImageView back;
	private TextView title;
	private FrameLayout line;
	private View search;
	public Handler messageHandler;
	DaiKanListByCustomerFragment tab00;
	private String customerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_daikan_main_fragment);
		customerId=getIntent().getStringExtra("customerId");
		search = findViewById(R.id.serach);
		line = (FrameLayout) findViewById(R.id.Line);
		search.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.my_daikan);
		
		// The handler is created before initView so that tab00.parentHandler is not null. Codes 1
		// to 4 from the fragment have no effect here.
		messageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==0){
					tab00.isLoadData = false;
				}
			}
		};

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		viewPageIndicator.setVisibility(View.GONE);
		initView();

		// getItem returns the instances already built in mFragments instead of creating new ones.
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
		// The customer id goes in through the constructor. A status_type of -1 makes the fragment
		// reload page 1 after a result instead of removing a row.
		tab00 = new DaiKanListByCustomerFragment(customerId);
		Bundle args = new Bundle();
		args.putInt("status_type", -1);
		tab00.setArguments(args);
		tab00.parentHandler = messageHandler;
		mFragments.add(tab00);

	}

}
