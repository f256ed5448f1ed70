/*
 * Shows a manager's referral list in a single-page ViewPager that hosts one
 * ManagerReferralFragment, and drives that fragment's filtering from a right-hand drawer. onCreate
 * reads the intent extras (adminType, type, user_type, stat_filter), sets up the top-right button
 * from the user flags in ManagerUserDAO.user, wires the drawer's date, follow-status and order
 * pickers, and then builds the pager in findAllAndInitViews. Picker callbacks store their choices
 * in fields, and the confirm and reset buttons check or clear those fields before passing them to
 * the fragment's setfollowup. When no dates are picked, the date range carried in the incoming
 * stat filter is sent instead. onResume closes the screen whenever the referralList authority is
 * off.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener;

import com.ZalteZa.view.MyDialog;
import com.bigkoo.pickerview.TimePickerView;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerReferralFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.ReferralLogActivity;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.activity.company.CompanyInfoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManagerReferralActivity extends ManagerBaseActivity {

	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public ViewPager mViewPager;
	public FragmentPagerAdapter mAdapter;

	/**
	 * Holds only tab00 once findAllAndInitViews has run; the pager adapter reads its count and its
	 * pages from this list.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	/**
	 * The one page fragment; every filter change from the drawer is pushed into it through
	 * setfollowup.
	 */
	ManagerReferralFragment tab00;
	// 初始化搜索条件
	private DrawerLayout drawerLayout;
	private LinearLayout top;
	private TextView topright;
	private ImageView queding;
	private ImageView rest;
	private LinearLayout startTimeLayout;
	private LinearLayout endTimeLayout;
	private TextView order;
	private TextView paixu;
	private TextView start_y;
	private TextView start_m;
	private TextView start_d;
	private TextView end_y;
	private TextView end_m;
	private TextView end_d;

	/**
	 * Set only by the date picker callback and cleared by reset; confirm tests these Date fields,
	 * not the strings, to tell whether each side of the range was picked.
	 */
	private Date startTime;
	private Date endTime;

	/**
	 * beginDate/endDate hold the yyyy-MM-dd strings sent to the fragment, while
	 * lastStartDate/lastendDate keep the stat filter's range as the fallback when no date is
	 * chosen.
	 */
	private String beginDate;
	private String endDate;
	private String lastStartDate;
	private String lastendDate;

	/**
	 * select_follow_status indexes this array, and confirm sends the index minus one, so 0 becomes
	 * -1, 1 becomes 0 and 2 becomes 1.
	 */
	private String[] searchTypes_follow_statys = { "全部", "已跟进", "未跟进" };
	int select_follow_status = 0;
	/**
	 * Index 0 maps paixuorder to "" and index 1 maps it to "1".
	 */
	private String[] searchTypes_paixu = { "倒序", "正序" };

	public int user_type;
	private String paixuorder = "";

	private ManagerStatFilter statFilter;

	/**
	 * Stays -1 when the launching intent carries no adminType extra.
	 */
	private int adminType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_referral_fragment);

		adminType = getIntent().getIntExtra("adminType", -1);
		topright = (TextView)findViewById(R.id.top_right_text);
		topright.setText("日志");

		// The prompt dialog appears only when the type extra equals "default".
		if ("default".equals(getIntent().getStringExtra("type"))) {
			Resources res = getResources();
			MyDialog dialog = new MyDialog(ManagerReferralActivity.this, "提示", "示例数据仅供参考");
			dialog.setIcon(res.getDrawable(android.R.drawable.ic_dialog_alert));
			dialog.setcontent("获取真实数据请先认证", 0xff27A0FF);
			dialog.setTextSize(20);
			dialog.positive.setText("去认证");
			dialog.positive.setTextColor(0xff27A0FF);
			dialog.negative.setTextColor(0xff1A252E);
			dialog.positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// brandStatus 0 opens the commit form with the company name, any value other
					// than 3 opens the check-status screen, and 3 opens the company info screen;
					// the dialog is dismissed in every case.
					if (ManagerUserDAO.user.brandStatus == 0) {
						Intent intent = new Intent(ManagerReferralActivity.this, CommitCompanyInfoActivity.class);
						intent.putExtra("companyname", ManagerUserDAO.user.company_name);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					}
					else if(ManagerUserDAO.user.brandStatus != 3) {
						Intent intent = new Intent(ManagerReferralActivity.this, CompanyCheckStatusActivity.class);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);

					}else{
						Intent intent = new Intent(ManagerReferralActivity.this, CompanyInfoActivity.class);
						intent.putExtra("type", ManagerUserDAO.user.brandStatus);
						startActivity(intent);
					}
					dialog.dismiss();
				}
			});
			dialog.negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		topright.setTextColor(getResources().getColor(R.color.gray1));
		top = (LinearLayout) findViewById(R.id.top_right_button);

		// The block below also matches these two flags, so for these users the text is replaced
		// and may be hidden again.
		if (ManagerUserDAO.user.isDistributionBrand || ManagerUserDAO.user.isDistributionUser) {
			top.setVisibility(View.VISIBLE);
			topright.setVisibility(View.VISIBLE);
			topright.setText("渠道跟进");
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		if(ManagerUserDAO.user.isDistributionUser
				|| ManagerUserDAO.user.isDistributionBrand
				|| ManagerUserDAO.user.isDistributionManager
				|| ManagerUserDAO.user.aty_manager) {
			// 能打开侧边栏
			top.setVisibility(View.VISIBLE);
			// The text label is hidden unless adminType is 6, 7, 12 or 14, but the container top
			// stays visible and still opens the drawer.
			if (adminType != 6 && adminType != 7 && adminType != 12 && adminType != 14) {
				topright.setVisibility(View.GONE);
			}
			topright.setText("筛选");
			top.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					drawerLayout.openDrawer(Gravity.RIGHT);
				}
			});
		} else {
			top.setVisibility(View.VISIBLE);
			// For users without any distribution or activity-manager flag, tapping the label opens
			// the referral log with admin=true, and only when the referralLog authority is
			// granted.
			topright.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!ManagerUserDAO.managerUserAuthories.referralLog) {

					} else {
						Intent intent = new Intent(ManagerReferralActivity.this, ReferralLogActivity.class);
						intent.putExtra("admin",true);
						startActivity(intent);
					}
				}
			});
		}



		Intent intent = getIntent();
		// Falls back to the field's current value, 0 on a fresh instance; it must be read before
		// findAllAndInitViews, which passes it to the fragment constructor.
		user_type = intent.getIntExtra("user_type", user_type);
		intent.getIntExtra("selected_tab_index", 0);

		// Read before findAllAndInitViews because that method uses it for the title and for the
		// fragment's arguments.
		statFilter = (ManagerStatFilter) intent.getSerializableExtra("stat_filter");
		if(statFilter != null) {
			lastendDate =statFilter.endDate;
			lastStartDate=statFilter.beginDate;
		}

		queding = (ImageView) findViewById(R.id.confirm);
		rest = (ImageView) findViewById(R.id.rest);
		startTimeLayout = (LinearLayout) findViewById(R.id.s);
		endTimeLayout = (LinearLayout) findViewById(R.id.e);
		start_y = (TextView) findViewById(R.id.start_y);
		start_m = (TextView) findViewById(R.id.start_m);
		start_d = (TextView) findViewById(R.id.start_d);
		end_y = (TextView) findViewById(R.id.end_y);
		end_m = (TextView) findViewById(R.id.end_m);
		end_d = (TextView) findViewById(R.id.end_d);
		order = (TextView) findViewById(R.id.order);
		startTimeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(0);
			}
		});
		endTimeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(1);
			}
		});
		paixu = (TextView) findViewById(R.id.paixu);
		order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only users with at least one of the four flags can open the follow-status
				// picker; for anyone else the tap does nothing.
				if(!ManagerUserDAO.user.isDistributionBrand && !ManagerUserDAO.user.isDistributionUser
						&& !ManagerUserDAO.user.isDistributionManager && !ManagerUserDAO.user.aty_manager) {
					return;
				}
				OptionPicker picker = new OptionPicker(ManagerReferralActivity.this, searchTypes_follow_statys);
				picker.setAnimationStyle(R.style.AnimationPicker);
				// Preselects the current choice so that reopening the picker shows the last pick.
				picker.setSelectedIndex(select_follow_status);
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
						select_follow_status = index;
						order.setText(searchTypes_follow_statys[index]);
					}
				});
				picker.show();
			}
		});
		paixu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(ManagerReferralActivity.this, searchTypes_paixu);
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
						if (index == 0) {
							paixuorder = "";
						} else {
							paixuorder = "1";
						}
						paixu.setText(searchTypes_paixu[index]);
					}
				});
				picker.show();
			}
		});
		queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drawer closes before validation, so any error toast shows over the list with
				// the drawer already shut.
				drawerLayout.closeDrawer(Gravity.RIGHT);
				// Compares the yyyy-MM-dd strings directly; every field is zero-padded to a fixed
				// width, so string order equals date order, for example month 09 sorts before 10.
				if (startTime != null && endTime != null && beginDate.compareTo(endDate) > 0) {
					Util.showToastView(ManagerReferralActivity.this, "开始时间不能大于结束时间");
					return;
				} else if (startTime == null && endTime != null) {
					Util.showToastView(ManagerReferralActivity.this, "开始时间不能为空");
					return;
				} else if (endTime == null && startTime != null) {
					Util.showToastView(ManagerReferralActivity.this, "结束时间不能为空");
					return;
				} else if (startTime == null && endTime == null) {
					beginDate = lastStartDate;
					endDate = lastendDate;
				}
				if (tab00 != null) {
					// Sends -1 for the first follow-status option, which is the default after
					// reset.
					tab00.setfollowup(select_follow_status - 1, beginDate, endDate, paixuorder);
				}
			}
		});
		rest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears every drawer selection and its labels, then reapplies the fallback dates
				// with status -1 and order "".
				drawerLayout.closeDrawer(Gravity.RIGHT);
				startTime = null;
				endTime = null;
				start_y.setText("");
				start_m.setText("");
				start_d.setText("");
				end_y.setText("");
				end_m.setText("");
				end_d.setText("");
				order.setText("");
				paixu.setText("");
				select_follow_status = 0;
				paixuorder = "";
				if (startTime == null && endTime == null) {
					beginDate = lastStartDate;
					endDate = lastendDate;
				}
				if (tab00 != null) {
					tab00.setfollowup(select_follow_status - 1, beginDate, endDate, paixuorder);
				}
			}
		});

		// Must run before the back listener is attached, because this call assigns
		// topViewBackImageView.
		findAllAndInitViews();
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findAllAndInitViews() {
		topViewBackImageView = (ImageView) this.findViewById(R.id.top_view_back);
		topViewTextView = (TextView) this.findViewById(R.id.top_view_text);
		if(statFilter != null && statFilter.isStat) {
			topViewTextView.setText(statFilter.title);
		} else {
			topViewTextView.setText("转介列表");
		}
		topViewBackImageView.setVisibility(View.VISIBLE);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// FragmentPagerAdapter tags page 0 as "android:switcher:<pager id>:0"; after recreation,
		// reusing that restored instance keeps tab00 the same fragment the pager shows, so filter
		// calls reach the visible page.
		Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":0");
		tab00 = restored instanceof ManagerReferralFragment ? (ManagerReferralFragment) restored : new ManagerReferralFragment(user_type);
		Bundle bundle = new Bundle();
		if(statFilter != null) {
			bundle.putSerializable("stat_filter", statFilter);
		}
		// An empty bundle is set when no stat filter was passed, so the fragment always has
		// arguments.
		tab00.setArguments(bundle);
		mFragments.add(tab00);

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 triggers a reload of the list through onRefresh(0).
		if (requestCode == 100) {
			tab00.onRefresh(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so losing the authority while away closes this screen when the
		// user returns.
		if(!ManagerUserDAO.managerUserAuthories.referralList) {
			finish();
		}
	}

	/**
	 * type 0 fills the start date and type 1 fills the end date; the picker shows only year, month
	 * and day, opens on today, and is limited to the range from the first day of 1990 through
	 * today.
	 */
	private void choosetime(final int type) {
        Calendar startTime = Calendar.getInstance();
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		//获取当前时间
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH);
		int day = now.get(Calendar.DATE);
		//设置日期的范围
		startTime.set(year,8,31);
		startDate.set(1990,0,1);
		//设置当前的日期
		selectedDate.set(year,month,day);
		//时间选择器
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				try {
					//设置日期
					String timestr = getTime(date);
					String[] split = timestr.split("-");

					if(type==0){
						beginDate=timestr;
						// Qualified with the activity because the local startTime Calendar in
						// choosetime shadows this field.
						ManagerReferralActivity.this.startTime = date;
						start_y.setText(split[0]);
						start_m.setText(split[1]);
						start_d.setText(split[2]);
					}else {
						endTime = date;
						endDate = timestr;
						end_y.setText(split[0]);
						end_m.setText(split[1]);
						end_d.setText(split[2]);
					}
				} catch (Exception e) {
				}
			}

		})
				.setType(new boolean[]{true, true, true, false, false, false})
//设置日期
                .setDate(selectedDate)
//				设置日期范围
				.setRangDate(startDate,selectedDate)
//设置后缀
				.setLabel("年","月","日","","","")
				.isCenterLabel(false)
				.build();
		pvTime.show();
	}
	/**
	 * Builds a new formatter on each call with the default locale and time zone; its output is
	 * used both for the labels and for the string comparison made on confirm.
	 */
	private String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
}
