/*
 * A screen (an activity, despite its class name) that shows three ranking tabs in a ViewPager,
 * labelled 报备, 带看 and 成交, with a tab indicator above them. The tab fragments are created in
 * initView before the pager adapter is set, because the adapter takes its page count and pages
 * straight from mFragments. Each time it resumes, the screen closes itself if the user has none of
 * the three ranking permissions held in ManagerUserDAO. Its list-refresh and response callbacks do
 * nothing.
 */
package com.telsavan.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.view.ViewPageIndicator;
import com.belvovia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerMyRangeMainFragment extends BaseFragmentActivity implements XListView.IXListViewListener, BusinessResponse {
	private ImageView back;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ViewPageIndicator viewPageIndicator;
	/**
	 * Titles are matched to pages by position, so their order must follow the order in which
	 * initView adds the fragments.
	 */
	private List<String> mTitile = Arrays.asList("报备", "带看", "成交");
	private ManagerRangeMainPageBaoBeiFragment tab00;
	private ManagerRangeMainPageDaiKanFragment tab01;
	private ManagerRangeMainPageChengJiaoFragment tab02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_range_main_fragment);

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		initView();

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}

			@Override
			public int getCount() {
				return mFragments.size();
			}
		};

		mViewPager.setAdapter(mAdapter);
		// Three visible tabs match the three titles and three fragments, so every tab fits on
		// screen at once.
		viewPageIndicator.setVisibleTabCount(3);
		viewPageIndicator.setTabsItemTitles(mTitile);
		// Starts on the first tab, the 报备 ranking.
		viewPageIndicator.setViewPager(mViewPager, 0);
	}

	private void initView() {

		tab00 = new ManagerRangeMainPageBaoBeiFragment();
		tab01 = new ManagerRangeMainPageDaiKanFragment();
		tab02 = new ManagerRangeMainPageChengJiaoFragment();

		// Clearing first keeps the list at exactly three pages even if initView is called again.
		mFragments.clear();
		mFragments.add(tab00);
		mFragments.add(tab01);
		mFragments.add(tab02);

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// 三种排名均无权限时关闭页面
		if (ManagerUserDAO.managerUserAuthories.dealRanking || ManagerUserDAO.managerUserAuthories.filingRanking || ManagerUserDAO.managerUserAuthories.viewRanking) {
		} else {
			finish();
		}
	}
}
