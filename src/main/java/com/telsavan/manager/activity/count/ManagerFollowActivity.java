/*
 * Shows follow-up statistics as five swipeable tabs, plus a right-side drawer for picking a custom
 * start and end day. onCreate binds all views before it builds the pager. Days picked through
 * choosetime are stored in sd and ed and shown in the six date TextViews. The confirm button
 * checks that both days are set and in order, then starts DateFollowActivity with them as extras;
 * the reset button clears them. onDestroy resets the shared Util.followcount flag.
 */
package com.telsavan.manager.activity.count;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.telsavan.manager.activity.count.fragment.AllFragment;
import com.telsavan.manager.activity.count.fragment.BaobeiFragment;
import com.telsavan.manager.activity.count.fragment.ChenjiaoFragment;
import com.telsavan.manager.activity.count.fragment.DaikanFragment;
import com.telsavan.manager.activity.count.fragment.ZhuanjieFragment;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.view.ViewPageIndicator;
import com.belvovia.view.ViewPageIndicator.ViewPageIndicatorInterface;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManagerFollowActivity extends BaseActivity implements
		OnClickListener, ViewPageIndicatorInterface {
	private ImageView btnBack;
	private TextView tvTitle;
	private ViewPageIndicator id_viewPageIndicator;
	private ViewPager id_viewpager;
	private DrawerLayout drawerLayout;
	/**
	 * Pages are stored in the same order as the titles in mTitile, so index N of each list
	 * describes the same tab; adding a tab means adding to both lists.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private List<String> mTitile = Arrays.asList("全部", "报备", "带看", "成交", "转介");
	private FragmentPagerAdapter mAdapter;
	private AllFragment tab01;
	private BaobeiFragment tab02;
	private DaikanFragment tab03;
	private ChenjiaoFragment tab04;
	private ZhuanjieFragment tab05;
	private TextView start_y, start_m, start_d, end_y, end_m, end_d, jixiao;
	private ImageView rest, confirm;
	private LinearLayout li_right;
	private LinearLayout s, e;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_follow_activity);
		// initView must run first, because setadapter dereferences id_viewpager and
		// id_viewPageIndicator, which only initView assigns.
		initView();
		setadapter();
	}

	private void setadapter() {
		// 实例化五个Fragment
		tab01 = new AllFragment();
		tab02 = new BaobeiFragment();
		tab03 = new DaikanFragment();
		tab04 = new ChenjiaoFragment();
		tab05 = new ZhuanjieFragment();
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
		mFragments.add(tab05);

		// 3. 创建Adapter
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

		// 4.设置Adapter
		id_viewpager.setAdapter(mAdapter);
		// 5.设置可见tab数
		id_viewPageIndicator.setVisibleTabCount(5);
		// 6.设置tab title列表
		id_viewPageIndicator.setTabsItemTitles(mTitile);
		// 7. 初始化完成
		id_viewPageIndicator.setViewPager(id_viewpager, 0);

		// 8. 设定监听器
		id_viewPageIndicator.setViewPageIndicatorInterface(this);

	}

	private void initView() {

		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("跟进统计");
		jixiao = (TextView) findViewById(R.id.jixiao);
		// This label opens the drawer from the right; the confirm and reset handlers close it
		// again.
		jixiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);

		start_y = (TextView) findViewById(R.id.start_y);
		start_m = (TextView) findViewById(R.id.start_m);
		start_d = (TextView) findViewById(R.id.start_d);
		end_y = (TextView) findViewById(R.id.end_y);
		end_m = (TextView) findViewById(R.id.end_m);
		end_d = (TextView) findViewById(R.id.end_d);
		rest = (ImageView) findViewById(R.id.rest);
		confirm = (ImageView) findViewById(R.id.confirm);
		li_right = (LinearLayout) findViewById(R.id.li_right);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		s = (LinearLayout) findViewById(R.id.s);
		e = (LinearLayout) findViewById(R.id.e);
		// Both rows share choosetime: type 0 fills the start fields and sd, and type 1 fills the
		// end fields and ed.
		s.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(0);
			}
		});
		e.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(1);
			}
		});
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in a fixed order, so a missing start is reported before a missing
				// end, and the order check runs only when both are set; sd equal to ed passes.
				if (sd != null) {
					if (ed != null) {
						if (sd.getTime() <= ed.getTime()) {
							Intent intent = new Intent(
									ManagerFollowActivity.this,
									DateFollowActivity.class);
							// Date is Serializable, so both values travel as serializable extras
							// under the keys sdate and edate.
							intent.putExtra("sdate", sd);
							intent.putExtra("edate", ed);
							ManagerFollowActivity.this.startActivity(intent);
							drawerLayout.closeDrawer(Gravity.RIGHT);
						} else {
							Util.showToastView(ManagerFollowActivity.this,
									"开始时间不能大于结束时间");
						}
					} else {
						Util.showToastView(ManagerFollowActivity.this,
								"结束时间不能为空");
					}
				} else {
					Util.showToastView(ManagerFollowActivity.this, "开始时间不能为空");
				}

			}
		});
		li_right.setOnClickListener(this);
		rest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing sd and ed as well as the text means a later confirm reports a missing
				// start instead of reusing old dates.
				start_y.setText("");
				start_d.setText("");
				start_m.setText("");
				end_d.setText("");
				end_m.setText("");
				end_y.setText("");
				sd = null;
				ed = null;
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}
	}

	/**
	 * These fields stay null until a day is picked, and reset sets them back to null; the confirm
	 * handler treats null as unset.
	 */
	private Date sd, ed;

	@Override
	public void click(int position) {

	}

	private void choosetime(int type) {
		Calendar selectedDate = Calendar.getInstance();// 系统当前时间
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		Calendar mycalendar = Calendar.getInstance();
		int mYear = mycalendar.get(Calendar.YEAR);
		int mMonth = mycalendar.get(Calendar.MONTH);
		int mDay = mycalendar.get(Calendar.DAY_OF_MONTH);
		endDate.set(mYear, 8, 31);
		startDate.set(1990, 0, 1);
		// Calendar months count from 0, so (1990, 0, 1) is 1 January 1990. The picker opens on
		// today, and setRangDate limits choices to that day through today, so future days cannot
		// be chosen.
		selectedDate.set(mYear, mMonth, mDay);

		TimePickerView pvTime = new TimePickerView.Builder(this,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {// 选中事件回调
						// yyyy-MM-dd always splits into three parts, year, two-digit month and
						// two-digit day, so t[0] to t[2] exist; for example, month 4 becomes "04".
						String[] t = getTime(date).split("-");
						// type is the argument captured from choosetime, so each picker writes
						// only to the side that opened it.
						if (type == 0) {
							sd = date;
							start_y.setText(t[0]);
							start_m.setText(t[1]);
							start_d.setText(t[2]);
						} else {
							ed = date;
							end_y.setText(t[0]);
							end_m.setText(t[1]);
							end_d.setText(t[2]);
						}

					}
				})
				.setType(new boolean[] { true, true, true, false, false, false })
				.setDate(selectedDate).setRangDate(startDate, selectedDate)
				.setLabel("年", "月", "日", "", "", "").isCenterLabel(false)
				.build();
		pvTime.show();
	}

	/**
	 * A new SimpleDateFormat is built on each call, using the default locale and time zone.
	 */
	private String getTime(Date date) {// 可根据需要自行截取数据显示
		Format format = new SimpleDateFormat("yyyy-MM-dd");

		return format.format(date);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, so Util.followcount reads false once this screen is
		// destroyed.
		Util.followcount = false;
	}
}
