/*
 * Shows the user's booked customers in three swipeable tabs; each tab is a PlanCustomerFragment
 * given a type argument of 0, 1 or 2, in the same order as the three indicator titles. The
 * ViewPageIndicator reports the chosen tab through click, which keeps position up to date. The
 * search box uses that position to decide which fragment searches at once. A search gives every
 * fragment the same keyword and resets each to page 1, so all tabs share one keyword.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class OverSeasPlanCustomerActivity extends BaseActivity implements BusinessResponse, ViewPageIndicator.ViewPageIndicatorInterface {
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private ViewPager id_viewpager;
	private ViewPageIndicator id_viewPageIndicator;

	private PlanCustomerFragment tab01;
	private PlanCustomerFragment tab02;
	private PlanCustomerFragment tab03;


	private LinearLayout id_top_view,id_top_linearlayout;
	private TextView allcount,planingcount,readycount,count;
	private ImageView top_view_back;
	private TextView top_view_text;
	private EditText search_input;
	public boolean isneed1,isneed2;
	/**
	 * Index of the selected tab; it starts at 0 to match setViewPager(id_viewpager, 0) and is
	 * updated only through click.
	 */
	private int position = 0;
	private FragmentPagerAdapter mAdapter;

	/**
	 * Titles are in the same order as the type arguments 0, 1 and 2 given to the fragments below.
	 */
	private List<String> mTitile = Arrays.asList("\u5168\u90e8","\u5f85\u786e\u8ba4", "\u5df2\u9884\u7ea6");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_order_listfragment);

		initView();

	}

	private void initView() {

		search_input = (EditText) findViewById(R.id.search_input);
		search_input.setVisibility(View.VISIBLE);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OverSeasPlanCustomerActivity.this.finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("\u6211\u7684\u9884\u7ea6\u5ba2\u6237");
		id_top_linearlayout = (LinearLayout) findViewById(R.id.id_top_linearlayout);
		id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		allcount = (TextView) findViewById(R.id.allcount);
		planingcount = (TextView) findViewById(R.id.planingcount);
		readycount = (TextView) findViewById(R.id.readycount);
		count = (TextView) findViewById(R.id.count);
		id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
		id_top_view = (LinearLayout) findViewById(R.id.id_top_view);
		// The count header inside the shared layout is hidden on this screen.
		id_top_view.setVisibility(View.GONE);
		Bundle data = new Bundle();
		tab01 = new PlanCustomerFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		tab01.setArguments(bundle);

		tab02 = new PlanCustomerFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("type", 1);
		tab02.setArguments(bundle1);
		tab03 = new PlanCustomerFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("type", 2);
		tab03.setArguments(bundle2);

		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);

		// getItem returns the instances built above in list order, so pager index i always shows
		// the fragment whose type argument is i.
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

		/**
		 *  Set the adapter and initialise the ViewPageIndicator
		 */
		id_viewpager.setAdapter(mAdapter);

		id_viewPageIndicator.linewith(15);
		// Three visible tabs match the three titles, so every tab fits on screen without
		// scrolling.
		id_viewPageIndicator.setVisibleTabCount(3);
		id_viewPageIndicator.setTabsItemTitles(mTitile);
		id_viewPageIndicator.setViewPager(id_viewpager, 0);
		// Registers this activity so tab selections reach click and keep position current.
		id_viewPageIndicator.setViewPageIndicatorInterface(this);

		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						// The cast holds because mFragments contains only PlanCustomerFragment
						// instances.
						final PlanCustomerFragment planCustomerFragment = (PlanCustomerFragment) mFragments.get(position);
						Iterator<Fragment> it = mFragments.listIterator();
						while (it.hasNext()) {
							PlanCustomerFragment frame = (PlanCustomerFragment) it.next();
							frame.setKeyword(search_input.getText().toString());
							frame.setPage(1);
							// Only the current tab searches right away; the others have the new
							// keyword and page 1 but their isLoadData is cleared.
							if(!frame.equals(planCustomerFragment)) {
								frame.isLoadData = false;
							}
						}
						planCustomerFragment.search(search_input.getText().toString(), 1);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
				}
				return false;
			}
		});


	}


	@Override
	public void click(int position) {
		this.position = position;
	}
}
