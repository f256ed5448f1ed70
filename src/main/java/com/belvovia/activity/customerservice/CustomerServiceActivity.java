/*
 * Hosts a two-tab customer screen with a right-hand drawer that holds a filter form, and passes
 * the entered criteria to whichever object registered itself through setSendmsg. The pager adapter
 * supplies one cached fragment per tab. The indicator reports tab changes through click, which
 * records the current tab in postion and swaps the form between two sets of saved criteria fields.
 * The confirm button stores the form into the current tab's set and calls Sendmsg.sendmsg; reset
 * clears the form and that set; drawer opening and closing are reported through Sendmsg.open. A
 * login flag in shared preferences is checked on create and on restart, and the activity finishes
 * when it is 0.
 */
package com.belvovia.activity.customerservice;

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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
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

/**
 * Implements the indicator callback interface so that tab selections arrive in click; the activity
 * also owns both page fragments through the adapter below.
 */
public class CustomerServiceActivity extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface {

    public boolean refsh;
    FragmentPagerAdapter mAdapter;
    private ImageView back;

    private TextView addCustomerIcon;

    private TextView tuijianed;
    private TextView tuijian;

    private DrawerLayout drawerLayout;

    ViewPager mPager;

    private ViewPageIndicator viewPageIndicator;

    private LinearLayout kehu;

    private TextView kehubiaoqian;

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

    private TextView id_quxiao;
    private TextView id_queding;
    private TextView rest;
    /**
     * Listener that receives the filter criteria and the drawer's open state; it must be
     * registered through setSendmsg before the filter button, cancel, confirm or a drawer close
     * fire, since those handlers call it directly.
     */
    public Sendmsg sendmsg;

    private CustomerListFragments customerListFragments;

    private ScratchFragment scratchFragment;

    /**
     * Titles returned by the adapter's getPageTitle; the array's length also fixes the page count
     * at 2.
     */
    private static final String[] CONTENT = new String[]{"推荐客户", "抢客户"};
    /**
     * The same titles as a list, handed to the indicator in onCreate so that its tabs match the
     * pager's pages.
     */
    private List<String> mTitile = Arrays.asList(new String[]{"推荐客户", "抢客户"});

    /**
     * Shared formatter for all four date-time fields, producing year-month-day followed by
     * hour:minute:second; this text is passed on to Sendmsg unchanged.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private SharedPreferences shareds;
    private String uid;
    public boolean table = true;
    public boolean table2 = true;
    /**
     * Index of the tab last reported through click; 0 selects the first criteria set and any other
     * value selects the second. It starts at 0, matching the first page shown.
     */
    private int postion;
    //推荐客户条件
    private String name0 = "";
    /**
     * Together with name0 above, holds the first tab's confirmed or reset criteria so they can be
     * put back into the form when click returns to tab 0; all start as empty strings.
     */
    private String phone0 = "";
    private String ts0 = "";
    private String te0 = "";
    private String gs0 = "";
    private String ge0 = "";

    //抢客户条件
    private String name1 = "";
    /**
     * Together with name1 above, the same copy for the second tab, filled by confirm or reset
     * while postion is not 0.
     */
    private String phone1 = "";
    private String ts1 = "";
    private String te1 = "";
    private String gs1 = "";
    private String ge1 = "";
    /**
     * Label code chosen in creatdialog, or empty after reset; it stays null until one of those
     * runs. It is shared by both tabs rather than saved per tab, so it is sent unchanged whichever
     * tab confirms.
     */
    private String label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customerservice);
        // Opens two preference files: userInfo supplies the uid and the editor, and logininfor
        // holds the flag checked just below.
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        shareds = getSharedPreferences("logininfor", MODE_PRIVATE);
        // A stored 0 closes the activity, while the default of 1 lets it stay when the key was
        // never written. finish does not return from onCreate, so the rest of setup still runs.
        if (shareds.getInt("logininfor", 1) == 0) {
            finish();
        }
        editor = shared.edit();
        uid = shared.getString("uid", "");
        addCustomerIcon = (TextView) findViewById(R.id.top_view_add_customer);
        addCustomerIcon.setVisibility(View.VISIBLE);
        addCustomerIcon.setText("筛选客户");
        addCustomerIcon.setTextSize(12f);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        tuijianed = (TextView) findViewById(R.id.tuijianed);
        tuijian = (TextView) findViewById(R.id.tuijian);
        // These two text views act as a toggle for the pager: each asks the indicator to switch
        // tab, and the indicator in turn calls click, which restyles both views.
        tuijianed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPageIndicator.setTab(0);
            }
        });
        tuijian.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPageIndicator.setTab(1);
            }
        });

        // The adapter is attached before the indicator is bound, so setViewPager receives a pager
        // that already has its pages.
        mAdapter = new CustomerPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.customer_pager);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(0);
        viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        viewPageIndicator.setViewPageIndicatorInterface(this);
        viewPageIndicator.setTabsItemTitles(mTitile);
        viewPageIndicator.setViewPager(mPager, 0);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Tells the listener the filter drawer is opening, then slides the drawer in from the
        // right edge.
        addCustomerIcon.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                sendmsg.open(true);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        kehu = (LinearLayout) findViewById(R.id.kehu);
        kehubiaoqian = (TextView) findViewById(R.id.kehubiaoqian);
        // The label row opens the option picker; the chosen option's text is shown in kehubiaoqian
        // and its code is stored in label.
        kehu.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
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
        // Each of the four date-time rows opens the same picker setup and writes the formatted
        // result into its own text view; only the target view differs between them. This one fills
        // startTime.
        tuijianstartTime.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The selectable range is now plus or minus 315360000000 ms, which is
                // 315,360,000,000 / 86,400,000 = 3650 days, about ten years either side. The
                // picker opens at the current time and shows year through minute (Type.ALL).
                new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date date = new Date(millseconds);
                                startTime.setText(dateFormat.format(date));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - 315360000000L)
                        .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(CustomerServiceActivity.this.getResources().getColor(R.color.white))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(CustomerServiceActivity.this.getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(CustomerServiceActivity.this.getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build()
                        .show(getSupportFragmentManager(), "all");
            }
        });
        // Fills endtime, the other end of the input time range; it is set independently of
        // startTime, and both are sent as plain text.
        tuijianendTime.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date date = new Date(millseconds);
                                endtime.setText(dateFormat.format(date));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - 315360000000L)
                        .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(CustomerServiceActivity.this.getResources().getColor(R.color.white))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(CustomerServiceActivity.this.getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(CustomerServiceActivity.this.getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build()
                        .show(getSupportFragmentManager(), "all");
            }
        });
        // Start of the follow-up time range, written to timeup with the same picker setup.
        followstartTime.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date date = new Date(millseconds);
                                timeup.setText(dateFormat.format(date));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - 315360000000L)
                        .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(CustomerServiceActivity.this.getResources().getColor(R.color.white))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(CustomerServiceActivity.this.getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(CustomerServiceActivity.this.getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build()
                        .show(getSupportFragmentManager(), "all");
            }
        });
        // End of the follow-up time range, written to timeend with the same picker setup.
        followendTime.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date date = new Date(millseconds);
                                timeend.setText(dateFormat.format(date));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - 315360000000L)
                        .setMaxMillseconds(System.currentTimeMillis() + 315360000000L)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(CustomerServiceActivity.this.getResources().getColor(R.color.white))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(CustomerServiceActivity.this.getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(CustomerServiceActivity.this.getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build()
                        .show(getSupportFragmentManager(), "all");
            }
        });

        id_quxiao = (TextView) findViewById(R.id.id_quxiao);
        id_queding = (TextView) findViewById(R.id.id_queding);
        // Cancel closes the drawer without saving anything, so the current tab keeps its
        // previously confirmed criteria when click restores them later. open(false) is sent here
        // and again by onDrawerClosed once the drawer has finished closing.
        id_quxiao.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                sendmsg.open(false);
            }
        });

        id_queding.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the form into the current tab's set first, so that switching tabs and
                // coming back shows what was applied; the listener then receives the same values
                // plus the shared label.
                if (postion == 0) {
                    name0 = kehuname.getText().toString();
                    phone0 = kehuphone.getText().toString();
                    ts0 = startTime.getText().toString();
                    te0 = endtime.getText().toString();
                    gs0 = timeup.getText().toString();
                    ge0 = timeend.getText().toString();
                } else {
                    name1 = kehuname.getText().toString();
                    phone1 = kehuphone.getText().toString();
                    ts1 = startTime.getText().toString();
                    te1 = endtime.getText().toString();
                    gs1 = timeup.getText().toString();
                    ge1 = timeend.getText().toString();
                }
                // Every argument is the raw view text, so empty fields arrive as empty strings and
                // label may be null; the time fields carry text in the dateFormat pattern.
                sendmsg.sendmsg(kehuname.getText().toString(), kehuphone.getText().toString(), startTime.getText().toString(), endtime.getText().toString(), timeup.getText().toString(), timeend.getText().toString(), label);
                sendmsg.open(false);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        // Only the closed event is handled: a drawer closed by swiping, as well as one closed by
        // the buttons, reports open(false), which keeps the listener in step however the drawer is
        // dismissed.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                sendmsg.open(false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Reset empties every field and the label, then copies the empty text into the current
        // tab's set so the cleared state survives a tab switch. It sends nothing to the listener
        // and leaves the drawer open.
        rest = (TextView) findViewById(R.id.rest);
        rest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                kehuname.setText("");
                kehuphone.setText("");
                startTime.setText("");
                endtime.setText("");
                timeup.setText("");
                timeend.setText("");
                kehubiaoqian.setText("");
                label = "";
                if (postion == 0) {
                    name0 = kehuname.getText().toString();
                    phone0 = kehuphone.getText().toString();
                    ts0 = startTime.getText().toString();
                    te0 = endtime.getText().toString();
                    gs0 = timeup.getText().toString();
                    ge0 = timeend.getText().toString();
                } else {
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

    public interface Sendmsg {
        void open(boolean open);

        void sendmsg(String name, String phone, String InputtimeStart, String InputtimeEnd, String followTimeStart, String followTimeEnd, String label);

        void sendmsgs(String name, String phone, String InputtimeStart, String InputtimeEnd, String followTimeStart, String followTimeEnd, String label);
    }

    /**
     * Called by the indicator on a tab change. It loads the chosen tab's saved criteria into the
     * form, so unconfirmed edits made on the previous tab are lost, then restyles the two toggle
     * views. The filter button is shown only on tab 0 and hidden on the other tab.
     */
    @Override
    public void click(int postion) {
        this.postion = postion;
        if (postion == 0) {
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
            addCustomerIcon.setVisibility(View.VISIBLE);

        } else {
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


    /**
     * Re-checks the login flag when the user returns to this activity. Here the key is read from
     * the userInfo preferences (shared), while onCreate read it from logininfor (shareds).
     */
    protected void onRestart() {
        super.onRestart();
        if (shared.getInt("logininfor", 1) == 0) {
            finish();
        }
    }

    /**
     * Supplies the two pages: position 0 gets the customer list fragment and any other position
     * gets the scratch fragment.
     */
    class CustomerPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fm;

        public CustomerPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Instances are cached in the activity's fields, so repeated calls return the same
            // fragment object rather than creating a new one each time.
            if (0 == position) {
                if (customerListFragments == null) {
                    customerListFragments = new CustomerListFragments();
                }
                return customerListFragments;
            } else {
                if (scratchFragment == null) {
                    scratchFragment = new ScratchFragment();
                }
                return scratchFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside the array; for example, position 3 gives 3 % 2
            // = 1, the second title.
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume jumps back to the first page, so returning to this screen always shows tab 0
        // even if tab 1 was open before.
        mPager.setCurrentItem(0);
    }

    /**
     * Registers the single listener; a later call replaces the earlier one.
     */
    public void setSendmsg(Sendmsg sendmsg) {
        this.sendmsg = sendmsg;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a new picker on each tap of the label row and turns the chosen option's index into
     * the code kept in label.
     */
    private void creatdialog() {
        //选择客户标签
        String[] s = {"成交", "潜在", "意向", "无效", "未标识"};
        OptionPicker picker = new OptionPicker(this, s);
        picker.setAnimationStyle(R.style.AnimationPicker);
        picker.setSelectedIndex(-1);
        picker.setTextSize(12);
        picker.setTitleText("设置客户标签");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
        picker.setLineColor(getResources().getColor(R.color.select_line_color));
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                // Indexes 0 to 3 map to their own codes, and index 4 or any other index falls
                // through to "isnull". For example, picking the fifth option gives position 4 and
                // sets label to "isnull".
                if (position == 0) {
                    label = "deal";
                } else if (position == 1) {
                    label = "maybe";
                } else if (position == 2) {
                    label = "intent";
                } else if (position == 3) {
                    label = "unable";
                } else {
                    label = "isnull";
                }
                kehubiaoqian.setText(option);
                picker.dismiss();
            }
        });
        picker.show();
    }

}
