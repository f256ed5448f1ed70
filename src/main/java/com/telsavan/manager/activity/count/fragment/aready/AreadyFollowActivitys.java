/*
 * Shows follow-up records in five pages of a ViewPager, with a search bar on top and a right-side
 * filter drawer. Each page is an AreadyAllFragment that differs from the others only by its "type"
 * argument. Each page also starts with the date range and sort order passed in the launching
 * Intent. Four triggers start a search: picking a search type, the keyboard search action, the
 * drawer's confirm button and the drawer's reset button. Each trigger pushes the same criteria to
 * every fragment through setSearch, then calls doSearch only on the fragment at postion, which
 * click() keeps in step with the indicator. initView must run before setadapter, because
 * setadapter uses the pager and indicator views that initView looks up.
 */
package com.telsavan.manager.activity.count.fragment.aready;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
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

import com.ZalteZa.activity.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.view.ViewPageIndicator;
import com.belvovia.view.ViewPageIndicator.ViewPageIndicatorInterface;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class AreadyFollowActivitys extends BaseActivity
implements OnClickListener, ViewPageIndicatorInterface{
	private DrawerLayout drawerLayout;
	private LinearLayout startTimeLayout,endTimeLayout;
	private	LinearLayout li_right;
	/**
	 * start_y/m/d and end_y/m/d show the parts of the chosen dates, while adminId, adminId1,
	 * brandId and directorId are filter inputs that are only read when the drawer is confirmed or
	 * reset.
	 */
	private TextView jixiao,start_y,start_m,start_d,end_y,end_m,end_d,adminId,adminId1,brandId,directorId;
	private TextView order;
	private EditText search_input_follow;//搜索框
	private TextView tip_text_follow;//搜索的类型
    private ImageView rest,confirm;
	private ViewPageIndicator id_viewPageIndicator;//滑块
    private ViewPager id_viewpager;//viewpager
    private List<Fragment> mFragments = new ArrayList<Fragment>();//fragment集合
    private FragmentPagerAdapter mAdapter;//适配器
    private
    TextView tvTitle;
    private ImageView btnBack;//返回键
  //每个页面标题
    private List<String> mTitile = Arrays.asList("全部","报备","带看","成交","转介");
    /**
     * Index into mFragments of the page being shown; it starts from the Intent extra "postion"
     * (default 1) and chooses which fragment runs doSearch.
     */
    private int postion;//每tab的位置
    private AreadyAllFragment  tab01,tab02,tab03,tab04,tab05;//每个fragment页面
    private View     follow;

    private String[] searchTypes_follow = {"业务单号","日志内容","分销机构","渠道总监","渠道经理","渠道专员"};
    /**
     * startDate and endDate are the live filter range; the default pair keeps the launch range so
     * the reset button can restore it.
     */
    private Date endDate,startDate,defaultEndDate,defaultStartDate;//开始时间，结束时间
 	/**
 	 * Search-type code sent to the fragments; "2" matches the picker's first option, which is also
 	 * the label set in initView.
 	 */
 	private String keyType  ="2";//搜索的类型
	private String keyword = "";
	private String[]  searchTypes_order_statys = {"按时间正序","按时间倒序"};
    /**
     * Sort choice, set to picker position + 1, so the first order option gives 1 and the second
     * gives 2; reset puts it back to 1.
     */
    int orders = 1;
	int followorder = 0;

    /**
     * Text snapshots of the four drawer fields, taken on confirm or reset; until then they are
     * null, and searches pass null for them.
     */
    String adminIdt,adminId1t,directorIdt,brandIdt;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aready_follow_activity);
		Util.isAddLog = false;
         // The live and default dates are read from the same extras, so a reset returns exactly to
         // the launch range; either may be null when the extra is absent.
         startDate = (Date) getIntent().getSerializableExtra("sd");
         endDate  =(Date) getIntent().getSerializableExtra("ed");
         defaultStartDate = (Date) getIntent().getSerializableExtra("sd");
         defaultEndDate  =(Date) getIntent().getSerializableExtra("ed");
         postion = getIntent().getIntExtra("postion",1);
		// followorder is only handed to each fragment as the "followorder" argument and is not
		// changed afterwards.
		followorder = getIntent().getIntExtra("order",0);

        follow = findViewById(R.id.follow);
        // Here the follow view is shown only when the launch page is 0; click() later makes it
        // visible on any page change.
        if(postion == 0){
			follow.setVisibility(View.VISIBLE);
		}
        initView();
        setadapter();
        
	}
	
	/**
	 * Builds the five fragments with type "", "0", "1", "2" and "3", each with the current dates
	 * and followorder; the adding order matches mTitile, so page i carries title i.
	 */
	private void setadapter(){
		Bundle bundle1 = new  Bundle();
		tab01= new AreadyAllFragment();
		 bundle1.putString("type", "");
		 bundle1.putSerializable("sd", startDate);
		 bundle1.putSerializable("ed", endDate);
		bundle1.putInt("followorder",followorder);
		tab01.setArguments(bundle1);

		 Bundle bundle2 = new  Bundle();
		 tab02= new AreadyAllFragment();
		 bundle2.putString("type", "0");
		 bundle2.putSerializable("sd", startDate);
		 bundle2.putSerializable("ed", endDate);
		bundle2.putInt("followorder",followorder);
		tab02.setArguments(bundle2);

		 Bundle bundle3 = new  Bundle();
		 bundle3.putString("type", "1");
		 bundle3.putSerializable("sd", startDate);
		 bundle3.putSerializable("ed", endDate);
		bundle3.putInt("followorder",followorder);
		 tab03= new AreadyAllFragment();
		 tab03.setArguments(bundle3);

		 Bundle bundle4 = new  Bundle();
		 bundle4.putString("type", "2");
		 bundle4.putSerializable("sd", startDate);
		 bundle4.putSerializable("ed", endDate);
		bundle4.putInt("followorder",followorder);
		 tab04= new AreadyAllFragment();
		 tab04.setArguments(bundle4);

		 Bundle bundle5 = new  Bundle();
		 bundle5.putString("type", "3");
		 bundle5.putSerializable("sd", startDate);
		 bundle5.putSerializable("ed", endDate);
		bundle5.putInt("followorder",followorder);
		 tab05= new AreadyAllFragment();
		 tab05.setArguments(bundle5);


		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
		mFragments.add(tab05);
		// The adapter serves straight from mFragments, so pager positions, postion and the casts
		// to AreadyAllFragment in the listeners all refer to the same list.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()){
			
			@Override
			public int getCount() {
				return mFragments.size();
			}
			
			@Override
			public Fragment getItem(int pos){
				return mFragments.get(pos);
			}
		};
		id_viewpager.setAdapter(mAdapter);
		id_viewPageIndicator.setVisibleTabCount(5);
		id_viewPageIndicator.setTabsItemTitles(mTitile);  //设置tab上的标题
		// Opens the pager on the launch page, then registers this activity so click() hears later
		// tab changes.
		id_viewPageIndicator.setViewPager(id_viewpager, postion);
		id_viewPageIndicator.setViewPageIndicatorInterface(this);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){

		tip_text_follow = (TextView)findViewById(R.id.tip_text_follow);
		search_input_follow = (EditText)findViewById(R.id.search_input_follow);
		tip_text_follow.setText("业务单号");
		search_input_follow.setHint("请输入业务单号");

		// The options depend on the user's role flags; the later checks overwrite the earlier
		// ones, so the last matching flag wins, and with no flag set no picker is shown.
		tip_text_follow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ManagerUser user;
				OptionPicker picker = null;
				user = ManagerUserDAO.getUser(AreadyFollowActivitys.this);
				if (user.isDistributionUser) {
					picker = new OptionPicker(AreadyFollowActivitys.this,new String[]{"业务单号","日志内容","分销机构"});
				}
				if (user.isDistributionManager) {
					picker = new OptionPicker(AreadyFollowActivitys.this,new String[]{"业务单号","日志内容","分销机构","渠道专员"});
				}
				if (user.aty_manager) {
					picker = new OptionPicker(AreadyFollowActivitys.this,new String[]{"业务单号","日志内容","分销机构","渠道专员","渠道经理"});
				}
				if (user.isDistributionBrand) {
					picker = new OptionPicker(AreadyFollowActivitys.this,new String[]{"业务单号","日志内容","分销机构","渠道专员","渠道经理"});
				}
				if (null == picker) return;
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int position, String option) {
						// These conditions repeat the picker construction above, so types is the
						// same list the user saw and position indexes it correctly.
						if (user.isDistributionUser && !user.isDistributionManager && !user.aty_manager && !user.isDistributionBrand){
							String[] types ={"业务单号","日志内容","分销机构"};
							tip_text_follow.setText(types[position]);
							search_input_follow.setHint("请输入"+types[position]);
						}
						if (user.isDistributionManager && !user.aty_manager && !user.isDistributionBrand){
							String[] types ={"业务单号","日志内容","分销机构","渠道专员"};
							tip_text_follow.setText(types[position]);
							search_input_follow.setHint("请输入"+types[position]);
						}
						if (user.aty_manager){
							String[] types ={"业务单号","日志内容","分销机构","渠道专员","渠道经理"};
							tip_text_follow.setText(types[position]);
							search_input_follow.setHint("请输入"+types[position]);
						}
						if (user.isDistributionBrand){
							String[] types ={"业务单号","日志内容","分销机构","渠道专员","渠道经理"};
							tip_text_follow.setText(types[position]);
							search_input_follow.setHint("请输入"+types[position]);
						}

						// On page 0 the first option updates the label and hint but leaves keyType
						// unchanged and runs no search.
						if(postion == 0 && position==0){
							Util.showToastView(AreadyFollowActivitys.this, "全部页面不支持此搜索");
							return ;
						}

						// Maps the picked row to a type code: for example, a manager picking row 3
						// first gets "4", which the role check then turns into "6"; row 4 gives
						// "3".
						if (position==0){
							keyType  ="2";
						}else if (position==1){
							keyType  ="0";
						}else if (position==2){
							keyType  ="5";
						}else if (position==3){
							keyType  ="4";
							if (user.isDistributionManager||user.aty_manager||user.isDistributionBrand){
								keyType  ="6";
							}
						}else if (position ==4){
							keyType  ="3";
						}else if (position ==5){
							keyType  ="6";
						}
						// Every fragment gets the criteria so that switching pages keeps them, but
						// only the visible fragment reloads now.
						AreadyAllFragment tab = (AreadyAllFragment) mFragments.get(postion);
						for (ListIterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext();) {
							AreadyAllFragment btab = (AreadyAllFragment) iterator.next();
							btab.setSearch(keyType,search_input_follow.getText().toString(),adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
						}
						tab.doSearch(keyType,search_input_follow.getText().toString(),adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);

					}
				});
				picker.show();
			}
		});

		search_input_follow.setOnEditorActionListener(new OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; any other action returns false so
				// the default handling goes on.
				if (actionId == EditorInfo.IME_ACTION_SEARCH ){
					try{
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow( v.getApplicationWindowToken(), 0);
					    }
					
						// Same guard as the type picker: while on page 0 with the default type
						// "2", a toast is shown and the action is consumed without searching.
						if(postion == 0 && keyType=="2"){
							Util.showToastView(AreadyFollowActivitys.this, "全部页面不支持此搜索");
							return true;
						}
					
						// The typed text is kept in keyword and used as the search term for every
						// fragment.
						keyword = search_input_follow.getText().toString();
						AreadyAllFragment tab = (AreadyAllFragment) mFragments.get(postion);

						for (ListIterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext();) {
							AreadyAllFragment btab = (AreadyAllFragment) iterator.next();
							btab.setSearch(keyType,keyword,adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
						}
						tab.doSearch(keyType,keyword,adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);




					}catch(Exception e){
						// A failure while hiding the keyboard or searching is printed, and false
						// is returned, so the event counts as not handled.
						e.printStackTrace();
						return false;
					}
					return true;
				}
				return false;
			}
		});

		adminId = (TextView)findViewById(R.id.adminId);
		adminId1 = (TextView)findViewById(R.id.adminId1);
		directorId = (TextView)findViewById(R.id.directorId);
		brandId = (TextView)findViewById(R.id.brandId);
		order		= (TextView)findViewById(R.id.order);

		// Choosing an order only updates orders and the label; it takes effect on the next search,
		// not at once.
		order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				OptionPicker picker;
				picker = new OptionPicker(AreadyFollowActivitys.this,searchTypes_order_statys);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int position, String option) {
						orders = position+1;
						order.setText(searchTypes_order_statys[position]);
					}
				});
				picker.show();
			}
		});

		//返回键
        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	AreadyFollowActivitys.this.finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("跟进记录");
        
        jixiao = (TextView) findViewById(R.id.jixiao);
        // Opens the right-side drawer that holds the date and id filters.
        jixiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//筛选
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
        startTimeLayout = (LinearLayout) findViewById(R.id.s);
        endTimeLayout = (LinearLayout) findViewById(R.id.e);
        
        // The start and end rows share choosetime; 0 writes the start fields, and any other value
        // writes the end fields.
        startTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				choosetime(0);
			}
		});
        endTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				choosetime(1);
			}
		});

		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both dates null is accepted and searches with no range; exactly one null is
				// rejected; a start later than the end is rejected too, and the drawer stays open
				// in each rejected case.
				if (startDate == null &&  endDate != null){
					Util.showToastView(AreadyFollowActivitys.this,"开始时间不能为空");
					return;
				}
				if (endDate == null &&  startDate != null){
					Util.showToastView(AreadyFollowActivitys.this,"结束时间不能为空");
					return;
				}

				if(startDate != null &&  endDate != null && startDate.getTime() > endDate.getTime()){
					Util.showToastView(AreadyFollowActivitys.this,"开始时间不能大于结束时间");
					return;
				}
				// The field texts are captured only here and in reset, so edits made in the drawer
				// have no effect until confirm.
				adminIdt=adminId.getText().toString();
				adminId1t=adminId1.getText().toString();
				directorIdt=directorId.getText().toString();
				brandIdt=brandId.getText().toString();


				AreadyAllFragment tab = (AreadyAllFragment) mFragments.get(postion);
				for (ListIterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext();) {
					AreadyAllFragment btab = (AreadyAllFragment) iterator.next();
					btab.setSearch(keyType,search_input_follow.getText().toString(),adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
				}
				tab.doSearch(keyType,search_input_follow.getText().toString(),adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);



				// The drawer closes only after the criteria pass the checks and the search has
				// been sent.
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
        li_right.setOnClickListener(this);
        // Reset clears the drawer inputs, restores the launch dates and closes the drawer, then
        // checks the restored dates; if they fail, the order and search are left as they were.
        rest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {

				start_y.setText("");
				start_d.setText("");
				start_m.setText("");
				end_d.setText("");
				end_m.setText("");
				end_y.setText("");
				adminId1.setText("");
				adminId.setText("");
				brandId.setText("");
				directorId.setText("");
				 adminId1t="";
				 adminId1t="";
				 brandIdt="";
				 directorIdt="";

				startDate = defaultStartDate;
				endDate = defaultEndDate;

				drawerLayout.closeDrawer(Gravity.RIGHT);

				if (startDate == null &&  endDate != null){
					Util.showToastView(AreadyFollowActivitys.this,"开始时间不能为空");
					return;
				}
				if (endDate == null &&  startDate != null){
					Util.showToastView(AreadyFollowActivitys.this,"结束时间不能为空");
					return;
				}

				if(startDate != null &&  endDate != null && startDate.getTime() > endDate.getTime()){
					Util.showToastView(AreadyFollowActivitys.this,"开始时间不能大于结束时间");
					return;
				}

				order.setText("");
				orders =1;//恢复默认
				// The fields were just emptied, so these reads give empty strings, and the search
				// below runs with an empty type, an empty keyword and orders 1.
				adminIdt=adminId.getText().toString();
				adminId1t=adminId1.getText().toString();
				directorIdt=directorId.getText().toString();
				brandIdt=brandId.getText().toString();



				AreadyAllFragment tab = (AreadyAllFragment) mFragments.get(postion);
				for (ListIterator<Fragment> iterator = mFragments.listIterator(); iterator.hasNext();) {
					AreadyAllFragment btab = (AreadyAllFragment) iterator.next();
					btab.setSearch("","",adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
				}
				tab.doSearch("","",adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);


			}
		});
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{

		default:
			break;
		}
		
	}

	/**
	 * Indicator callback: records the tab the user moved to, so later searches run doSearch on
	 * that fragment; both branches show the follow view.
	 */
	@Override
	public void click(int postions) {
		postion = postions;
		if(postion == 0 ){
			if(follow!= null)
			follow.setVisibility(View.VISIBLE);
		}else{
			follow.setVisibility(View.VISIBLE);
		}


	}
	
	/**
	 * Builds a year-month-day picker (the time columns are turned off) that starts on today and is
	 * limited to a fixed earliest day up to today, so future days can't be chosen.
	 */
	private void choosetime(final int type)
	{
		// These local Calendars hide the Date fields of the same names, which is why the listener
		// writes through AreadyFollowActivitys.this.
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		Calendar selectedDate = Calendar.getInstance();
		int y = selectedDate.get(Calendar.YEAR);
		int m = selectedDate.get(Calendar.MONTH);
		int d = selectedDate.get(Calendar.DATE);
		endDate.set(y,8,31);
		startDate.set(1990,0,1);
		selectedDate.set(y,m,d);
        TimePickerView pvTime = new TimePickerView.Builder(this, new OnTimeSelectListener() 
		{
                    @Override
                    public void onTimeSelect(Date date, View v) {
                    	try{
                    		
                    		// getTime gives yyyy-MM-dd text, which split("-") turns into year,
                    		// month and day strings for the labels; adding " 00:00:00" parses it
                    		// as local midnight, so both the start and end bounds fall at the
                    		// start of their day.
                    		String str = getTime(date);
                    		String[] times =  str.split("-");//对时间进行拆分为年月日
                    		if(type == 0){
                    			// If parsing throws, the empty catch below leaves the Date field
                    			// and its labels unchanged.
                    			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    			str += " 00:00:00";
                    			AreadyFollowActivitys.this.startDate = df.parse(str);
                    			start_y.setText(times[0]);
                    			start_m.setText(times[1]);
                    			start_d.setText(times[2]);
                    		}else{
                    			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    			str += " 00:00:00";
                    			AreadyFollowActivitys.this.endDate = df.parse(str);
                    			end_y.setText(times[0]);
                    			end_m.setText(times[1]);
                    			end_d.setText(times[2]);
                    		}

                    	}catch(Exception e){
                    	
                    	}
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false}).setDate(selectedDate).setRangDate(startDate, selectedDate)
                         .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .build();
		pvTime.show();
	}
	
	/**
	 * Formats the picked day with the default time zone, in the same yyyy-MM-dd pattern that
	 * onTimeSelect splits and reparses.
	 */
	private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

}
