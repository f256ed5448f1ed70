/*
 * Shows a customer-referral list as two swipeable fragment pages under a two-tab header, with a
 * right-hand drawer that filters whichever page is showing. Opening the drawer copies the current
 * page's filter values (name, phone, area id, status value) into the form, and confirming writes
 * them back into that page's parameter list and asks the page to refresh. The area is chosen
 * through a separate list screen (request 100), and the status is chosen from options that
 * CustomerDAO loads. Starting a new referral launches the submission screen (request 22), and a
 * success result refreshes the second page.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.telsavan.manager.activity.ManagerAreaListActivity;
import com.belvovia.R;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.KehuTuiJianDwfwFragment;
import com.belvovia.fragment.KehuTuiJianWytjFragment;
import com.belvovia.model.CustomTjStatusBean;

import java.util.ArrayList;
import java.util.List;

public class KeHuTuiJianActivity extends BaseActivity{

	private DrawerLayout drawerLayout;
	private TextView rest;
	private EditText ed_khxm;
	private EditText ed_khdh;
	private TextView tv_tjqy;
	private LinearLayout li_tjqy;
	private TextView tv_zt;
	private LinearLayout li_zt;
	private LinearLayout li_right;
	private TextView tv_qx,tv_qd;
	private LinearLayout id_top_linearlayout;
	private TextView tv_top1,tv_top2;
	private View vi_top1,vi_top2;
	private LinearLayout li_top1,li_top2;

	private ViewPager view_page;
	/**
	 * Page order fixes the tab mapping: index 0 is fragment1 and index 1 is fragment2, and every
	 * current-item check below relies on it.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private KehuTuiJianDwfwFragment fragment1;
	private KehuTuiJianWytjFragment fragment2;

	/**
	 * Filter area id held while the drawer is open; it is set from the page on open, from the area
	 * picker result, or cleared by the reset button.
	 */
	private String areaId;
	private String areaName;
	private LinearLayout id_paixu;
	private TextView tv_sx;
	private View name_layout_line;
	/**
	 * Backend value of the chosen status, kept apart from the display name in tv_zt; empty means
	 * no status filter.
	 */
	private String statusValue = "";

	private ImageView top_view_back;
	private TextView top_view_text;
	private TextView top_right_text;
	private TextView top_right_text1;
	private TextView head_unread_num;
	private FrameLayout layout_backout;

	private TextView top_right_customer_edit_text;
	private TextView top_right_customer_finish_text;
	private LinearLayout top_view_add_customer_finish_button,top_right_button;
	private LinearLayout top_view_customer_edit_button;

	private CustomerDAO customerDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_kehutuijian);
		// The status options are requested before the views exist so they are usually loaded by
		// the time the status row is tapped; that row requests them again if the list is still
		// empty.
		customerDAO = new CustomerDAO(this);
		customerDAO.addResponseListener(this);
		customerDAO.getCustomersTJStatus();

		setStatusBar();
		// initView must run before setViewListener, which attaches listeners to views found there
		// and builds the fragments that the drawer callbacks use.
		initView();
		setViewListener();
	}

	private void setViewListener() {
		// The fragments are created here, so the drawer and confirm handlers must not run before
		// this method has been called.
		fragment1 = new KehuTuiJianDwfwFragment();
		fragment2 = new KehuTuiJianWytjFragment();
		fragments.add(fragment1);
		fragments.add(fragment2);

		tv_sx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});

		li_top1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab taps move the pager and also recolour the header directly; the page-change
				// listener below recolours it again when a swipe changes pages.
				view_page.setCurrentItem(0);
				clickTopButton(0);
			}
		});

		li_top2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view_page.setCurrentItem(1);
				clickTopButton(1);
			}
		});

		view_page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageSelected(int arg0) {
				clickTopButton(arg0);
			}
		});

		// FragmentPagerAdapter serves the same two instances from the fragments list, so fragment1
		// and fragment2 remain the objects the drawer talks to.
		view_page.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
			@Override
			public int getCount() {
				return fragments.size();
			}
		});
	}

	/**
	 * Only position 0 is checked, so any other value highlights the second tab. The active tab
	 * gets colour 0xff17b6cc and a visible underline, and the other gets 0xff333333 with its
	 * underline hidden but still taking its space.
	 */
	private void clickTopButton(int position){
		if(position == 0){
			tv_top1.setTextColor(0xff17b6cc);
			vi_top1.setVisibility(View.VISIBLE);
			tv_top2.setTextColor(0xff333333);
			vi_top2.setVisibility(View.INVISIBLE);
		}else{
			tv_top1.setTextColor(0xff333333);
			vi_top1.setVisibility(View.INVISIBLE);
			tv_top2.setTextColor(0xff17b6cc);
			vi_top2.setVisibility(View.VISIBLE);
		}
	}

	private ImageView top_view_add_customer,top_view_dmap;
	private void initView() {

		top_view_back = (ImageView)this.findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		top_view_text = (TextView)this.findViewById(R.id.top_view_text);
		top_view_text.setText("客户推荐");

		top_view_add_customer = (ImageView)this.findViewById(R.id.top_view_add_customer);
		top_view_dmap = (ImageView)this.findViewById(R.id.top_view_dmap);

		top_right_customer_finish_text = (TextView)this.findViewById(R.id.top_right_customer_finish_text);
		top_right_customer_finish_text.setText("发起推荐");
		top_right_customer_finish_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KeHuTuiJianActivity.this,KeHuTuiJianHuFQActivity.class);
				startActivityForResult(intent, 22);
			}
		});


		top_view_add_customer_finish_button = (LinearLayout)this.findViewById(R.id.top_view_add_customer_finish_button);
		top_view_add_customer_finish_button.setVisibility(View.VISIBLE);
		top_right_customer_edit_text = (TextView)this.findViewById(R.id.top_right_customer_edit_text);
		top_view_customer_edit_button = (LinearLayout)this.findViewById(R.id.top_view_customer_edit_button);
		top_right_text = (TextView)this.findViewById(R.id.top_right_text);
		top_right_button = (LinearLayout)this.findViewById(R.id.top_right_button);
		top_right_text1 = (TextView)this.findViewById(R.id.top_right_text1);
		head_unread_num = (TextView)this.findViewById(R.id.head_unread_num);

		layout_backout = (FrameLayout)this.findViewById(R.id.layout_backout);
		id_top_linearlayout = (LinearLayout)findViewById(R.id.id_top_linearlayout);

		tv_top1 = (TextView)findViewById(R.id.tv_top1);
		vi_top1 = findViewById(R.id.vi_top1);
		li_top1 = (LinearLayout)findViewById(R.id.li_top1);

		tv_top2 = (TextView)findViewById(R.id.tv_top2);
		vi_top2 = findViewById(R.id.vi_top2);
		li_top2 = (LinearLayout)findViewById(R.id.li_top2);

		tv_sx = (TextView)findViewById(R.id.tv_sx);
		view_page = (ViewPager)findViewById(R.id.view_page);

		drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerOpened(View arg0) {
				// The page's parameter list is read by index: 0 name, 1 phone, 2 area id, 3 status
				// value. It must hold at least four entries, or get() throws.
				if(view_page.getCurrentItem() == 0){
					List<String> list = fragment1.getParamList();
					ed_khxm.setText(list.get(0));
					ed_khdh.setText(list.get(1));
					tv_tjqy.setText(fragment1.getCurrentAreaName());
					tv_zt.setText(fragment1.getCurrentStatusName());
					areaId = list.get(2);
					statusValue = list.get(3);
				}else{
					List<String> list = fragment2.getParamList();
					ed_khxm.setText(list.get(0));
					ed_khdh.setText(list.get(1));
					tv_tjqy.setText(fragment2.getCurrentAreaName());
					tv_zt.setText(fragment2.getCurrentStatusName());
					areaId = list.get(2);
					statusValue = list.get(3);
				}
			}

			@Override
			public void onDrawerClosed(View arg0) {
			}
		});

		li_right = (LinearLayout)findViewById(R.id.li_right);

		// The empty listener makes the drawer panel clickable, so taps on it are handled by the
		// panel itself.
		li_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});


		tv_qx = (TextView)findViewById(R.id.tv_qx);
		tv_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});

		tv_qd = (TextView)findViewById(R.id.tv_qd);
		tv_qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes back in the same index order that onDrawerOpened reads. The display names
				// go through separate setters because the list only carries the ids. onRefresh(0)
				// then reloads that page, and the drawer closes only after the refresh is
				// requested.
				if(view_page.getCurrentItem() == 0){
					List<String> list = fragment1.getParamList();
					list.set(0, ed_khxm.getText().toString());
					list.set(1, ed_khdh.getText().toString());
					list.set(2, areaId);
					list.set(3, statusValue);
					fragment1.setCurrentAreaName(tv_tjqy.getText().toString());
					fragment1.setCurrentStatusName(tv_zt.getText().toString());
					fragment1.onRefresh(0);
				}else{
					List<String> list = fragment2.getParamList();
					list.set(0, ed_khxm.getText().toString());
					list.set(1, ed_khdh.getText().toString());
					list.set(2, areaId);
					list.set(3, statusValue);
					fragment2.setCurrentAreaName(tv_tjqy.getText().toString());
					fragment2.setCurrentStatusName(tv_zt.getText().toString());
					fragment2.onRefresh(0);
				}
				drawerLayout.closeDrawer(Gravity.RIGHT);

			}
		});

		name_layout_line = findViewById(R.id.name_layout_line);
		ed_khxm = (EditText)findViewById(R.id.ed_khxm);
		id_paixu = (LinearLayout)findViewById(R.id.id_paixu);
		ed_khdh = (EditText)findViewById(R.id.ed_khdh);
		tv_tjqy = (TextView)findViewById(R.id.tv_tjqy);

		li_tjqy = (LinearLayout)findViewById(R.id.li_tjqy);
		li_tjqy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(KeHuTuiJianActivity.this, ManagerAreaListActivity.class);
				// The area list screen gets the endpoint path to load from; onActivityResult reads
				// back areaId and areaName under request code 100.
				intent.putExtra("url", "/rs/member/customerReferral/customerReferralArea");
				startActivityForResult(intent, 100);
			}
		});

		tv_zt = (TextView)findViewById(R.id.tv_zt);
		li_zt = (LinearLayout)findViewById(R.id.li_zt);
		// 状态选择
		li_zt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty option list means the earlier fetch has not filled it yet. This tap
				// only starts a new fetch and shows no picker, so the user has to tap again once
				// it arrives.
				if(customerDAO.customTjStatusBeans.size()== 0) {
					customerDAO.getCustomersTJStatus();
				}else {
					List<String> list = new ArrayList<String>();
					// Names are added in bean order, so a picked index points to the same bean in
					// customTjStatusBeans and gives its value.
					for (CustomTjStatusBean temp : customerDAO.customTjStatusBeans) {
						list.add(temp.name);
					}
					final OptionPicker picker = new OptionPicker(KeHuTuiJianActivity.this, list);
					picker.setAnimationStyle(R.style.AnimationPicker);
					// An index of -1 leaves the picker with no row preselected.
					picker.setSelectedIndex(-1);
					picker.setTextSize(12);
					picker.setTitleText("设置客户状态");
					picker.setTopLineColor(Color.parseColor("#dcdcdc"));
					picker.setCancelTextColor(KeHuTuiJianActivity.this.getResources().getColor(R.color.blue1));
					picker.setSubmitTextColor(KeHuTuiJianActivity.this.getResources().getColor(R.color.blue1));
					picker.setLineColor(KeHuTuiJianActivity.this.getResources().getColor(R.color.select_line_color));
					picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
					picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
						@Override
						public void onOptionPicked(int index, String item) {
							// Only the pending drawer state changes here; the page sees the new
							// status once confirm is pressed.
							statusValue = customerDAO.customTjStatusBeans.get(index).value;
							tv_zt.setText(item);
							picker.dismiss();
						}
					});
					picker.show();
				}
			}
		});

		rest = (TextView)findViewById(R.id.rest);
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears both the visible fields and the stored ids. Nothing is applied to a page
				// until confirm is pressed, so cancelling after a reset leaves the page's filter
				// as it was.
				ed_khxm.setText("");
				ed_khdh.setText("");
				tv_tjqy.setText("");
				tv_zt.setText("");
				areaId = "";
				statusValue = "";
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The area result is applied only when data came back. A cancelled picker returns no data
		// and leaves the previous area in place.
		if (requestCode == 100 && data != null) {
			areaId = data.getStringExtra("areaId");
			areaName = data.getStringExtra("areaName");
			tv_tjqy.setText(areaName);
		}else if(requestCode == 22 && resultCode == 22){
			fragment2.onRefresh(0);
		}

	}
}
