/*
 * Shows two swipeable pages, UseFragment and ShixiaoFragment, in a ViewPager, with a
 * ViewPageIndicator showing tabs titled "已使用" and "已失效". The pager starts on the first page, and
 * the back arrow finishes the activity.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.belvovia.R;
import com.belvovia.fragment.ShixiaoFragment;
import com.belvovia.fragment.UseFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * 失效界面
 */

public class ShixiaoActivity extends BaseFragmentActivity {
	/**
	 * List order sets page positions, so index 0 is UseFragment and index 1 is ShixiaoFragment; it
	 * must stay aligned with mTitile.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private ViewPageIndicator viewPageIndicator;
	private ViewPager mViewPager;
	/**
	 * Tab titles matched to mFragments by index; this Arrays comes from net.tsz.afinal.core.
	 */
	private List<String> mTitile = Arrays.asList("已使用", "已失效");
	private ImageView back;
	private TextView title;
	private View view,view2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wt_liquan_main_fragment);
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.wt_liquan);
		view = findViewById(R.id.view);
		view2 = findViewById(R.id.view2);
		view2.setVisibility(View.VISIBLE);
		view.setVisibility(View.GONE);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		
		mFragments.add(new UseFragment());
		mFragments.add(new ShixiaoFragment());
		
		// Returns the pre-built fragment instances, and the page count follows mFragments.size(),
		// so a new page needs a matching title added to mTitile.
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
		// Titles are given before the pager is attached, and position 0 makes the "已使用" tab
		// current.
		viewPageIndicator.setTabsItemTitles(mTitile);
		viewPageIndicator.setViewPager(mViewPager, 0);
	
	}
	
}
