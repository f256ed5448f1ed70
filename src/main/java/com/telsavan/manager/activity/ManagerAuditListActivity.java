/*
 * Hosts the audit-record screen: a search bar over a single ManagerAuditFragment shown in a
 * ViewPager. A picker sets which field the search applies to by passing the option's 1-based
 * position to the fragment as a type. The IME search action passes the typed text as the keyword.
 * Both paths then call the fragment's onRefresh(0). The indicator receives three tab titles but
 * shows one tab and is hidden, since only one fragment is added to the pager. The date, sort and
 * drawer views are looked up in initView but given no behaviour here.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.telsavan.manager.fragment.ManagerAuditFragment;
import com.belvovia.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManagerAuditListActivity extends BaseFragmentActivity {
	private TextView top_view_text;
	private ImageView top_view_back;
	private TextView tip_text;
	private ImageView searchimg;
	private LinearLayout tip_linearLayout;
	private EditText search_input;
	private LinearLayout layout_search_input;
	private TextView tip_text_follow;
	private EditText search_input_follow;
	private LinearLayout tip_linearLayout_follow;

	private ViewPageIndicator id_viewPageIndicator;
	private ViewPager id_viewpager;
	ManagerAuditFragment tab00;
	ManagerAuditFragment tab01;
	ManagerAuditFragment tab02;
	private FragmentPagerAdapter mAdapter;
	private List<String> mTitile = Arrays.asList(new String[] { "全部", "通过", "不通过" });
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * These are the picker labels. Each one's index plus one is the type sent to the fragment; for
	 * example, "楼盘名称" at index 2 gives type 3.
	 */
	private String[] searchTypes = { "客户姓名", "客户电话", "楼盘名称", "带看单号" };
	private TextView start_y, start_m, start_d;
	private LinearLayout s;
	private TextView end_y, end_m, end_d;
	private LinearLayout e;
	private TextView order, paixu;
	private ImageView rest, confirm;
	private LinearLayout li_right;
	private DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_auditlist_avtivity);
		// initView must run first, because initfrg uses id_viewpager and id_viewPageIndicator,
		// which are looked up there.
		initView();
		initfrg();
	}

	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		search_input = (EditText) findViewById(R.id.search_input);
		tip_text = (TextView) findViewById(R.id.tip_text);
		searchimg = (ImageView) findViewById(R.id.searchimg);
		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		layout_search_input = (LinearLayout) findViewById(R.id.layout_search_input);
		search_input_follow = (EditText) findViewById(R.id.search_input_follow);
		tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);
		tip_linearLayout_follow = (LinearLayout) findViewById(R.id.tip_linearLayout_follow);

		id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
		start_y = (TextView) findViewById(R.id.start_y);
		start_m = (TextView) findViewById(R.id.start_m);
		start_d = (TextView) findViewById(R.id.start_d);
		s = (LinearLayout) findViewById(R.id.s);
		end_y = (TextView) findViewById(R.id.end_y);
		end_m = (TextView) findViewById(R.id.end_m);
		end_d = (TextView) findViewById(R.id.end_d);
		e = (LinearLayout) findViewById(R.id.e);
		order = (TextView) findViewById(R.id.order);
		paixu = (TextView) findViewById(R.id.paixu);
		rest = (ImageView) findViewById(R.id.rest);
		confirm = (ImageView) findViewById(R.id.confirm);
		li_right = (LinearLayout) findViewById(R.id.li_right);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

		top_view_text.setText("审核记录".trim());
		top_view_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		tip_linearLayout.setVisibility(View.VISIBLE);
		// The initial hint and label name the last search type. The picker overwrites both with
		// whichever option is chosen.
		search_input.setHint("请输入带看单号");
		tip_text.setText("带看单号");
		tip_linearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new picker is built and styled on each tap, listing the four search types.
				OptionPicker picker = new OptionPicker(ManagerAuditListActivity.this, searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);

				picker.setOnOptionPickListener(new OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						if (tab00 != null) {
							// Picking the first option "客户姓名" (index 0) sends type 1 to the
							// fragment.
							tab00.setType(index + 1);
						}
						tab00.onRefresh(0);
						tip_text.setText(searchTypes[index]);
						search_input.setHint("请输入" + searchTypes[index]);
					}
				});

				picker.show();
			}
		});

		search_input.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden only if the input method is active. Any exception
						// is printed, and the action is reported as unhandled.
						if (imm.isActive())
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						if (tab00 != null) {
							tab00.setKeyword(search_input.getText().toString());
							tab00.onRefresh(0);
						}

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
	
	
	private void initfrg() {
		// FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
		// id>:<position>". After the activity is recreated, the fragment manager already holds
		// position 0 under this tag. Reusing it avoids a second instance and keeps tab00 pointing
		// at the fragment actually on screen, so search and type changes reach it.
		Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":0");
		tab00 = restored instanceof ManagerAuditFragment ? (ManagerAuditFragment) restored : new ManagerAuditFragment();
		mFragments.add(tab00);

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// The count follows mFragments, which holds one fragment, so the pager has exactly
				// one page.
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}

		};
		id_viewpager.setAdapter(mAdapter);
		// One visible tab matches the single page. The indicator is then hidden, so only the
		// search bar and the fragment are seen.
		id_viewPageIndicator.setVisibleTabCount(1);
		id_viewPageIndicator.setTabsItemTitles(mTitile);
		id_viewPageIndicator.setViewPager(id_viewpager, 0);
		id_viewPageIndicator.setVisibility(View.GONE);

	}
}
