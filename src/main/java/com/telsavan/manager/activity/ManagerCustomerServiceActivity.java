/*
 * Hosts a two-tab customer screen: a ViewPager with two cached fragments, driven by a
 * ViewPageIndicator, plus a right-side drawer holding a filter form with name, phone, two pairs of
 * date-time bounds and a tag. The indicator reports tab changes through click(). That method
 * records the current tab, puts that tab's saved filter values back into the form and restyles the
 * two header buttons. Confirming the form saves the values into the current tab's slot and pushes
 * them, with the chosen tag code, to the registered Sendmsg listener. The same listener is told
 * through open() when the drawer opens or closes, so setSendmsg must be called before any filter
 * control is used.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.telsavan.manager.fragment.ManagerCustomerListFragments;
import com.telsavan.manager.fragment.ManagerScratchFragment;
import com.belvovia.R;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.view.ViewPageIndicator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class ManagerCustomerServiceActivity extends BaseActivity
		implements ViewPageIndicator.ViewPageIndicatorInterface {
	/**
	 * Page titles for the adapter; the number of entries fixes the page count at two.
	 */
	private static final String[] CONTENT = new String[] { "推荐客户", "抢客户" };
	FragmentPagerAdapter mAdapter;
	ViewPager mPager;
	private ImageView back;
	private ViewPageIndicator viewPageIndicator;
	/**
	 * The same titles, handed to the ViewPageIndicator, so they should stay in step with CONTENT.
	 */
	private List<String> mTitile = Arrays.asList(new String[] { "推荐客户", "抢客户" });
	private TextView tuijianed;
	private TextView tuijian;
	private DrawerLayout drawerLayout;
	private TextView addCustomerIcon;
	private ManagerCustomerListFragments customerListFragments;
	private ManagerScratchFragment scratchFragment;
	/**
	 * Pattern for every picked date-time written into the form; the text it produces is passed
	 * unchanged to the listener.
	 */
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private TextView kehubiaoqian;
	private LinearLayout kehu;
	private TextView id_queding;
	private TextView id_quxiao;
	private EditText kehuname;
	private EditText kehuphone;
	private LinearLayout tuijianstartTime;
	private TextView startTime;
	private LinearLayout tuijianendTime;
	private TextView endtime;
	private LinearLayout followstartTime;
	private TextView timeup;
	private LinearLayout followendTime;
	private TextView timeend;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private SharedPreferences shareds;
	private String uid;
	public boolean refsh = false;
	/**
	 * Receiver of filter results and drawer open/close notices, set from outside through
	 * setSendmsg and dereferenced without a null check.
	 */
	public Sendmsg sendmsg;
	/**
	 * Tag code chosen in creatdialog, sent along with the filter; it is null until a tag is picked
	 * or reset runs, and it is one value shared by both tabs that click() does not restore.
	 */
	private String label;
	/**
	 * Index of the tab last reported through click(); 0 selects the name0..ge0 slot set, any other
	 * value the name1..ge1 set.
	 */
	private int postion;
	private TextView rest;
	public boolean table = true;
	public boolean table2 = true;
	/**
	 * Saved filter text for tab 0, written on confirm or reset and put back into the form when
	 * click(0) runs; empty strings until then.
	 */
	private String name0 = "";
	private String phone0 = "";
	private String ts0 = "";
	private String te0 = "";
	private String gs0 = "";
	private String ge0 = "";
	/**
	 * The same saved filter text for tab 1.
	 */
	private String name1 = "";
	private String phone1 = "";
	private String ts1 = "";
	private String te1 = "";
	private String gs1 = "";
	private String ge1 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerservice);
		// Two preference files are opened; uid is read from the first with an empty default when
		// it is absent.
		shared = getSharedPreferences("userInfo", MODE_PRIVATE);
		shareds = getSharedPreferences("logininfor", MODE_PRIVATE);
		editor = shared.edit();
		uid = shared.getString("uid", "");
		addCustomerIcon = (TextView) findViewById(R.id.top_view_add_customer);
		// The header button is reused as the filter trigger; click() hides it on the second tab.
		addCustomerIcon.setVisibility(View.VISIBLE);
		addCustomerIcon.setText("筛选客户");
		addCustomerIcon.setTextSize(12);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tuijianed = (TextView) findViewById(R.id.tuijianed);
		tuijian = (TextView) findViewById(R.id.tuijian);
		mAdapter = new CustomerPagerAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.customer_pager);
		mPager.setAdapter(mAdapter);
		// Start on the first tab; onResume repeats this each time the activity comes back to the
		// foreground.
		mPager.setCurrentItem(0);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		// Registering this activity lets the indicator call click() on tab changes, which keeps
		// postion and the form in step with the visible page.
		viewPageIndicator.setViewPageIndicatorInterface(this);
		viewPageIndicator.setTabsItemTitles(mTitile);
		viewPageIndicator.setViewPager(mPager, 0);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		addCustomerIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener is told the drawer is opening before it slides in.
				sendmsg.open(true);
				// The filter drawer slides in from the right
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		kehu = (LinearLayout) findViewById(R.id.kehu);
		kehubiaoqian = (TextView) findViewById(R.id.kehubiaoqian);
		kehu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				creatdialog();

			}
		});
		kehuname = (EditText) findViewById(R.id.kehuname);
		kehuphone = (EditText) findViewById(R.id.kehuphone);
		tuijianstartTime = (LinearLayout) findViewById(R.id.tuijianstartTime);
		startTime = (TextView) findViewById(R.id.startTime);
		tuijianendTime = (LinearLayout) findViewById(R.id.tuijianendTime);
		endtime = (TextView) findViewById(R.id.endtime);
		followstartTime = (LinearLayout) findViewById(R.id.followstartTime);
		timeup = (TextView) findViewById(R.id.timeup);
		followendTime = (LinearLayout) findViewById(R.id.followendTime);
		timeend = (TextView) findViewById(R.id.timeend);
		tuijianstartTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each of the four date rows opens its own picker with identical settings, and
				// only the TextView the callback writes to differs. The bounds move 10000l * 365 *
				// 24 * 60 * 60 = 315,360,000,000 ms, about ten years, either side of now. The long
				// literal keeps that product from overflowing int, which tops out near 2.1
				// billion.
				new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(
									TimePickerDialog timePickerView,
									long millseconds) {
								// The picked instant is stored as formatted text in the yyyy-MM-dd
								// HH:mm:ss pattern, not as a timestamp.
								Date date = new Date(millseconds);
								startTime.setText(dateFormat.format(date));
							}

						}).setCancelStringId("取消").setSureStringId("确认")
						.setTitleStringId("时间选择器").setYearText("年").setMonthText("月")
						.setDayText("日").setHourText("时").setMinuteText("分")
						.setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - 10000l * 365 * 24 * 60 * 60)
						.setMaxMillseconds(System.currentTimeMillis() + 10000l * 365 * 24 * 60 * 60)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12).build()
						.show(getSupportFragmentManager(), "all");

			}
		});

		tuijianendTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same picker, writing the end of the first range into endtime.
				new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(
									TimePickerDialog timePickerView,
									long millseconds) {
								Date date = new Date(millseconds);
								endtime.setText(dateFormat.format(date));
							}

						}).setCancelStringId("取消").setSureStringId("确认")
						.setTitleStringId("时间选择器").setYearText("年").setMonthText("月")
						.setDayText("日").setHourText("时").setMinuteText("分")
						.setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - 10000l * 365 * 24 * 60 * 60)
						.setMaxMillseconds(System.currentTimeMillis() + 10000l * 365 * 24 * 60 * 60)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12).build()
						.show(getSupportFragmentManager(), "all");
			}
		});
		followstartTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same picker, writing the start of the second range into timeup.
				new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(
									TimePickerDialog timePickerView,
									long millseconds) {
								Date date = new Date(millseconds);
								timeup.setText(dateFormat.format(date));
							}

						}).setCancelStringId("取消").setSureStringId("确认")
						.setTitleStringId("时间选择器").setYearText("年").setMonthText("月")
						.setDayText("日").setHourText("时").setMinuteText("分")
						.setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - 10000l * 365 * 24 * 60 * 60)
						.setMaxMillseconds(System.currentTimeMillis() + 10000l * 365 * 24 * 60 * 60)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12).build()
						.show(getSupportFragmentManager(), "all");
			}
		});
		followendTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same picker, writing the end of the second range into timeend.
				new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(
									TimePickerDialog timePickerView,
									long millseconds) {
								Date date = new Date(millseconds);
								timeend.setText(dateFormat.format(date));
							}

						}).setCancelStringId("取消").setSureStringId("确认")
						.setTitleStringId("时间选择器").setYearText("年").setMonthText("月")
						.setDayText("日").setHourText("时").setMinuteText("分")
						.setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - 10000l * 365 * 24 * 60 * 60)
						.setMaxMillseconds(System.currentTimeMillis() + 10000l * 365 * 24 * 60 * 60)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12).build()
						.show(getSupportFragmentManager(), "all");
			}
		});

		tuijianed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPageIndicator.setTab(0);

			}
		});
		tuijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				viewPageIndicator.setTab(1);

			}
		});
		id_quxiao = (TextView) findViewById(R.id.id_quxiao);
		id_queding = (TextView) findViewById(R.id.id_queding);
		// Cancel closes the drawer without saving or sending; the typed text stays in the form
		// until the next tab switch overwrites it from the saved slot.
		id_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				sendmsg.open(false);

			}
		});
		id_queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// remember the filter per tab so it can be restored in click()
				if(postion == 0){
					name0 = kehuname.getText().toString();
					phone0 = kehuphone.getText().toString();
					ts0 = startTime.getText().toString();
					te0 = endtime.getText().toString();
					gs0 = timeup.getText().toString();
					ge0 = timeend.getText().toString();
				}else{
					name1 = kehuname.getText().toString();
					phone1 = kehuphone.getText().toString();
					ts1 = startTime.getText().toString();
					te1 = endtime.getText().toString();
					gs1 = timeup.getText().toString();
					ge1 = timeend.getText().toString();
				}
				// The listener gets the live form text, not the saved copy; empty fields arrive as
				// empty strings.
				sendmsg.sendmsg(kehuname.getText().toString(), kehuphone
						.getText().toString(), startTime.getText().toString(),
						endtime.getText().toString(), timeup.getText()
								.toString(), timeend.getText().toString(), label);

				// open(false) is sent here, and onDrawerClosed sends it again once the drawer
				// finishes closing, so one confirm can notify the listener twice.
				sendmsg.open(false);
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerOpened(View arg0) {

			}

			@Override
			public void onDrawerClosed(View arg0) {
				// Runs for every way the drawer closes, including a swipe or a tap outside it, not
				// only the buttons.
				sendmsg.open(false);

			}
		});
		rest = (TextView) findViewById(R.id.rest);
		rest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Reset blanks the form and the tag, then copies the now-empty text into the
				// current tab's slot, so a later tab switch does not bring the old values back;
				// the listener is not notified.
				kehuname.setText("");
				kehuphone.setText("");
				startTime.setText("");
				endtime.setText("");
				timeup.setText("");
				timeend.setText("");
				kehubiaoqian.setText("");
				label = "";
				if(postion == 0) {
					name0 = kehuname.getText().toString();
					phone0 = kehuphone.getText().toString();
					ts0 = startTime.getText().toString();
					te0 = endtime.getText().toString();
					gs0 = timeup.getText().toString();
					ge0 = timeend.getText().toString();
				}else{
					name1 = kehuname.getText().toString();
					phone1 = kehuphone.getText().toString();
					ts1 = startTime.getText().toString();
					te1 = endtime.getText().toString();
					gs1 = timeup.getText().toString();
					ge1 = timeend.getText().toString();
				}
			}
		});
	}

	@Override
	public void click(int _postion) {
		// postion is updated first so that a later confirm or reset writes into the slot of the
		// tab now showing.
		postion = _postion;
		if(_postion == 0){
			kehuname.setText(name0);
			kehuphone.setText(phone0);
			startTime.setText(ts0);
			endtime.setText(te0);
			timeup.setText(gs0);
			timeend.setText(ge0);
			tuijianed.setBackgroundResource(R.drawable.left);
			tuijian.setBackgroundResource(R.drawable.right2);
			tuijianed.setTextColor(getResources().getColor(R.color.white));
			tuijian.setTextColor(getResources().getColor(R.color.blue10));
			// The filter button shows only on the first tab.
			addCustomerIcon.setVisibility(View.VISIBLE);
		}else{
			kehuname.setText(name1);
			kehuphone.setText(phone1);
			startTime.setText(ts1);
			endtime.setText(te1);
			timeup.setText(gs1);
			timeend.setText(ge1);
			tuijian.setBackgroundResource(R.drawable.right);
			tuijianed.setBackgroundResource(R.drawable.left2);
			tuijianed.setTextColor(getResources().getColor(R.color.blue10));
			tuijian.setTextColor(getResources().getColor(R.color.white));
			addCustomerIcon.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onResume() {
		super.onResume();

		mPager.setCurrentItem(0);

	}

	/**
	 * Supplies the two pages; each fragment is created once and kept in an activity field, so
	 * getItem returns the same instance for a position on every call.
	 */
	class CustomerPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;

		public CustomerPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				if (customerListFragments == null) {
					customerListFragments = new ManagerCustomerListFragments();
				}
				return customerListFragments;
			} else {
				if (scratchFragment == null) {
					scratchFragment = new ManagerScratchFragment();
				}
				return scratchFragment;
			}

		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any non-negative position inside the two titles; for example,
			// position 3 gives index 1.
			return CONTENT[position % CONTENT.length];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

	}

	/**
	 * Contract for whoever consumes the filter: sendmsg receives name, phone, the two ranges as
	 * formatted text and the tag code, and open reports drawer state, true on opening and false on
	 * closing.
	 */
	public interface Sendmsg {

		public void sendmsg(String name, String phone, String startTime,
				String endTime, String gjStart, String gjEnd,  String kind);

		public void sendmsgs(String name, String phone, String startTime,
				String endTime, String gjStart, String gjEnd,  String kind);

		public void open(boolean table);
	}

	/**
	 * Must run before the filter button, confirm, cancel or a drawer close fires, because each of
	 * those dereferences sendmsg.
	 */
	public void setSendmsg(Sendmsg sendmsg) {
		this.sendmsg = sendmsg;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void creatdialog() {
		// Tag order matters: the picked index is mapped by position to a code in the listener
		// below.
		String[] tags = { "成交", "潜在", "意向", "无效", "未标识" };
		OptionPicker picker = new OptionPicker(this, tags);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(-1);
		picker.setTextSize(12);
		picker.setTitleText("设置客户标签");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"),
				Color.LTGRAY);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

			@Override
			public void onOptionPicked(int index, String item) {
				// Indexes 0 to 3 map to deal, maybe, intent and unable, while index 4, the last
				// tag, and any other value fall through to isnull; for example, picking the third
				// tag gives index 2 and the code intent.
				if (index == 0) {
					label = "deal";
				} else if(index == 1) {
					label = "maybe";
				}else if(index == 2){
					label = "intent";
				}else if(index == 3) {
					label = "unable";
				}else{
					label = "isnull";
				}
				// The form shows the tag's display text, while label holds its code for sendmsg.
				kehubiaoqian.setText(item);
				picker.dismiss();

			}
		});
		picker.show();

	}
}
