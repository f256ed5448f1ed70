/*
 * Shows the user's bookings in three ViewPager tabs, each a PlanOrderFragment. The tabs get "type"
 * arguments 0, 1 and 2, which match the three indicator titles in the same order. The pager
 * adapter serves the prebuilt fragments from mFragments. setCount and setyuyue are public so that
 * other code can update the counters in the header.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.fragment.PlanOrderFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class PlanOrderActivity extends BaseActivity {
	private ImageView top_view_back;
	private TextView top_view_text;
	private TextView count;

	private ViewPageIndicator id_viewPageIndicator;
	private ViewPager id_viewpager;
	/**
	 * All three fragments are created before the adapter is set, and getItem returns them by
	 * index, so this list and mTitile must have the same length and order.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	/**
	 * The title order must match the fragment "type" values 0, 1, 2 used in initView.
	 */
	private List<String> mTitile= Arrays.asList("全部","预约中","已预约");
	private TextView allcount;
	private TextView planingcount;
	private TextView readycount;
	public boolean isnedd1;
	public boolean isnedd2;
	public boolean isnedd3;
	private PlanOrderFragment tab01;
	private PlanOrderFragment tab02;
	private PlanOrderFragment tab03;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_order_listfragment);
		initView();

	}





	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		top_view_text= (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("我的预约");

		id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		count = (TextView) findViewById(R.id.count);
		// The total line starts hidden; setCount still updates its text while hidden.
		count.setVisibility(View.GONE);
		id_viewpager=(ViewPager) findViewById(R.id.id_viewpager);
		Bundle bundle1 = new Bundle();
		tab01 = new PlanOrderFragment();
		bundle1.putInt("type", 0);
		tab01.setArguments(bundle1);

		Bundle bundle2 = new Bundle();
		tab02 = new PlanOrderFragment();
		bundle2.putInt("type", 1);
		tab02.setArguments(bundle2);

		Bundle bundle3 = new Bundle();
		tab03 = new PlanOrderFragment();
		bundle3.putInt("type", 2);
		tab03.setArguments(bundle3);

		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);

		mAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}
			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}
		};

		id_viewpager.setAdapter(mAdapter);
		// The visible tab count is 3, equal to the number of titles, so all tabs fit without
		// scrolling.
		id_viewPageIndicator.linewith(15);
		id_viewPageIndicator.setVisibleTabCount(3);
		id_viewPageIndicator.setTabsItemTitles(mTitile);
		// The indicator is linked to the pager and starts on the first tab.
		id_viewPageIndicator.setViewPager(id_viewpager,0);
		allcount = (TextView) findViewById(R.id.readycount);
		planingcount = (TextView) findViewById(R.id.planingcount);
		readycount = (TextView) findViewById(R.id.readycount);
		// All three counters start hidden; only setyuyue makes one of them visible again.
		allcount.setVisibility(View.GONE);
		planingcount.setVisibility(View.GONE);
		readycount.setVisibility(View.GONE);
	}



	/**
	 * The null check covers calls made before initView has run. For example, countnum 5 puts 5
	 * between the fixed prefix and suffix.
	 */
	public void setCount(int countnum){
		if(count!=null){
			count.setText("共找到"+countnum+"条预约记录");
		}
	}
	
	/**
	 * Unlike setCount, this has no null check, so it must not be called before initView. It shows
	 * the counter with the bare number, for example 3 gives "3".
	 */
	public void setyuyue(int countnum){
		planingcount.setVisibility(View.VISIBLE);
		planingcount.setText(""+countnum);	
	}
	
}
