/*
 * Shows a pull-to-refresh, pageable list of referral log entries fetched through ReferralDAO, with
 * a slide-in filter panel for a start time, an end time, a customer phone number and a sort order.
 * Each fetch (first load, filter confirm, pull refresh, load more, return to the screen) calls
 * getAdminRefferralLogList when the launching intent's admin extra is true and getRefferralLogList
 * otherwise, passing the shared fields page, type, starTtime, endTime and mobile. Results come
 * back in OnMessageResponse, which matches the request URL suffix, switches the empty-list header
 * and load-more, and attaches or refreshes the adapter. The adapter wraps
 * referralDAO.referralLogs, so the DAO has to exist before initData runs.
 */
package com.belvovia.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.dao.ReferralDAO;
import com.belvovia.model.ReferralLog;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ReferralLogActivity extends BaseActivity implements XListView.IXListViewListener,
        BusinessResponse {
    public boolean isLoadData = false;
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    /**
     * Created lazily in onCreate and registered with this activity as its response listener, so
     * every list request ends in OnMessageResponse.
     */
    private ReferralDAO referralDAO;
    private XListView xlistView;
    public LinearLayout toprightbutton;
    public TextView toprightText;
    /**
     * Built in initData over referralDAO.referralLogs; attached to the list on a page-1 response
     * and only notified for later pages.
     */
    public com.belvovia.base.CommonAdapter<ReferralLog> adapter;
    /**
     * Tracks whether headView is in the list, so the add and remove calls in initData and
     * OnMessageResponse never add it twice or remove it when absent.
     */
    private boolean headViewAdded = false;
    public View headView;
    private TextView nodata;
    private ImageView noimage;
    /**
     * One-based page sent with every request: reset to 1 by confirm and refresh, increased by one
     * on each load-more.
     */
    private int page = 1;

    private View view;

    private LinearLayout ssr;
    private LinearLayout close;
    private LinearLayout startTime;
    private LinearLayout endtime;
    private LinearLayout idsr;
    private TextView timestart;
    private TextView timeEnd;
    private TextView sure;
    private TextView quxiao;
    private EditText kehutel;

    private LinearLayout time;
    private TextView timeup;
    private TextView timedown;
    private TextView chongzhi;
    /**
     * Formats picker results as "yyyy-MM-dd HH:mm:ss"; the same string is shown in the filter
     * panel and sent as the time bound.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Sort choice passed to the DAO: 0 pairs with the ascending-time label and 1 with the
     * descending-time label, as set by the two sort buttons and the reset button.
     */
    private int type = 0;
    /**
     * Time bounds stay null until a date is picked, and reset sets them back to null, so requests
     * carry null while no bound is chosen.
     */
    private String starTtime = null;
    private String endTime = null;
    private String mobile = null;
    private TextView timed;
    private LinearLayout timelist;
    /**
     * Read once from the launching intent's "admin" extra; false when the extra is absent, which
     * selects the non-admin endpoint.
     */
    private boolean admin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.referral_log);

        SharedPreferences sharedPreferences2 = getSharedPreferences("logininfor",
                Activity.MODE_PRIVATE);
        // A missing key reads as 1 here, so the verification prompt below is skipped when no login
        // flag was ever stored.
        int logininfor = sharedPreferences2.getInt("logininfor", 1);
        Resources resource = this.getResources();

        // The prompt appears only when the flag is not 1 and the current user's brandStatus is not
        // 3; with either condition met the screen opens without it.
        if (logininfor != 1 && ManagerUserDAO.getUser(this).brandStatus != 3) {
            final MyDialog dialog = new MyDialog(this, "提示", "示例数据仅供参考");
            Drawable icon = resource.getDrawable(android.R.drawable.ic_dialog_alert);
            dialog.setIcon(icon);
            dialog.setcontent("获取真实数据请先认证", 0xff27a0ff);
            dialog.setTextSize(20);
            dialog.positive.setText("去认证");
            dialog.positive.setTextColor(0xff27a0ff);
            dialog.negative.setTextColor(0xff1a252e);
            dialog.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent authentication = new Intent(getApplicationContext(),
                            CompanyInfoActivity.class);
                    // Starts CompanyInfoActivity for a result with request code 0x65 and closes
                    // the prompt straight after.
                    startActivityForResult(authentication, 0x65);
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
        // Read before any request is made, because initData and every later fetch choose the
        // endpoint from this flag.
        admin = getIntent().getBooleanExtra("admin", false);

        findAllAndInitViews();
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The null check keeps a single DAO and a single listener registration if this code runs
        // again on the same instance.
        if (referralDAO == null) {
            referralDAO = new ReferralDAO(this);
            referralDAO.addResponseListener(this);
        }
        // The header carries the empty-list message and image; it must be inflated before
        // initData, which adds it to the list.
        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        nodata = (TextView) headView.findViewById(R.id.no_data);
        noimage = (ImageView) headView.findViewById(R.id.noimage);
        nodata.setText("暂时没有日志记录，赶快发起转介吧！");
        xlistView = (XListView) findViewById(R.id.referral_listview);
        // Registers this activity for pull-to-refresh and load-more callbacks; the id 0 comes back
        // as the parameter of onRefresh and onLoadMore.
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until a response reports more pages through paginated.isMore.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();

        // Must run last, since it needs xlistView, headView and referralDAO, which are all set
        // above.
        initData();
    }

    /**
     * Looks up the toolbar and filter-panel views and wires their listeners. The panel (idsr) and
     * the tap-to-close strip (close) share the screen width, and ssr slides left by three quarters
     * of the width to open them. Picked dates, phone and sort order are only stored in fields; a
     * request goes out only when confirm is tapped.
     */
    @SuppressWarnings("deprecation")
    private void findAllAndInitViews() {

        view = findViewById(R.id.view);
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        topViewTextView.setText(R.string.referral_customer_log_title);
        ssr = (LinearLayout) findViewById(R.id.ssr);
        close = (LinearLayout) findViewById(R.id.close);
        idsr = (LinearLayout) findViewById(R.id.idsr);
        toprightbutton = (LinearLayout) findViewById(R.id.top_right_button);
        toprightbutton.setVisibility(View.VISIBLE);
        toprightText = (TextView) findViewById(R.id.top_right_text);
        toprightText.setText("筛选");
        kehutel = (EditText) findViewById(R.id.kehuphone);

        int width = getResources().getDisplayMetrics().widthPixels;
        int heigth = getResources().getDisplayMetrics().heightPixels;
        // Example: a 1080 px wide screen gives a 270 px close strip and, below, an 810 px filter
        // panel.
        width = width / 4;

        int width2 = getResources().getDisplayMetrics().widthPixels;

        int height2 = getResources().getDisplayMetrics().heightPixels;

        width2 = width2 * 3 / 4;

        // The layout parameters set here are replaced a few lines below by the right-aligned
        // three-quarter-width parameters.
        idsr.setLayoutParams(new RelativeLayout.LayoutParams(width, heigth));

        RelativeLayout container = new RelativeLayout(this);

        // filter panel takes the right three quarters of the screen
        RelativeLayout.MarginLayoutParams margin2 = new RelativeLayout.MarginLayoutParams(width2,
                height2);

        margin2.setMargins(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(margin2);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        idsr.setLayoutParams(layoutParams2);

        // the remaining left quarter closes the panel when tapped
        RelativeLayout.MarginLayoutParams margin3 = new RelativeLayout.MarginLayoutParams(width,
                heigth);

        margin3.setMargins(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(margin3);
        // The left-aligned close strip and the right-aligned panel together cover the full width:
        // 270 + 810 = 1080 px in the example above.
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        close.setLayoutParams(layoutParams3);

        toprightbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Opening shows the panel and the close strip first, then slides ssr left over 100
                // ms; on a 1080 px screen it moves from 0 to -810.
                idsr.setVisibility(View.VISIBLE);
                close.setVisibility(View.VISIBLE);
                int width = getResources().getDisplayMetrics().widthPixels;
                int heigth = getResources().getDisplayMetrics().heightPixels;

                ObjectAnimator p = ObjectAnimator.ofFloat(ssr, "translationX", 0f, -(int) (width * 0.75));
                p.setDuration(100);
                p.start();

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View arg0) {
                idsr.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                int width = getResources().getDisplayMetrics().widthPixels;
                // Closing runs the opening animation backwards, from -0.75 of the width back to 0,
                // and leaves the stored filter values untouched.
                ObjectAnimator p = ObjectAnimator.ofFloat(ssr, "translationX", -(int) (width * 0.75), 0f);
                p.setDuration(100);
                p.start();

            }
        });

        startTime = (LinearLayout) findViewById(R.id.id_quyu);
        timestart = (TextView) findViewById(R.id.startTime);
        startTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Picker for the start bound. The allowed range is ten 365-day years each side of
                // now: 10*365*24*60*60 = 315,360,000 fits in an int, and multiplying by 1000L
                // makes it 315,360,000,000 ms as a long.
                TimePickerDialog tpd = new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {

                            @Override
                            public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {

                                Date dates = new Date(millseconds);

                                timestart.setText(dateFormat.format(dates));
                                // The field keeps the formatted text, not the millisecond value,
                                // because that string is what the DAO receives.
                                starTtime = dateFormat.format(dates);
                            }
                        })
                        .setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器").setYearText("年")
                        .setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分").setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000L)
                        .setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000L)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(
                                getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12).build();
                tpd.show(getSupportFragmentManager(), "all");

            }
        });

        endtime = (LinearLayout) findViewById(R.id.id_jiage);
        timeEnd = (TextView) findViewById(R.id.endtime);
        endtime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                TimePickerDialog tpd = new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {

                            @Override
                            public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {

                                Date dates = new Date(millseconds);

                                timeEnd.setText(dateFormat.format(dates));

                                // The end bound is stored independently of the start bound;
                                // nothing here compares the two.
                                endTime = dateFormat.format(dates);
                            }
                        })
                        .setCancelStringId("取消").setSureStringId("确认").setTitleStringId("时间选择器").setYearText("年")
                        .setMonthText("月").setDayText("日").setHourText("时").setMinuteText("分").setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis() - 10 * 365 * 24 * 60 * 60 * 1000L)
                        .setMaxMillseconds(System.currentTimeMillis() + 10 * 365 * 24 * 60 * 60 * 1000L)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(
                                getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12).build();
                tpd.show(getSupportFragmentManager(), "all");

            }
        });

        time = (LinearLayout) findViewById(R.id.date);
        timelist = (LinearLayout) findViewById(R.id.jiagequjian);
        time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The sort-option list and the separate view are shown alternately: opening the
                // list hides that view and closing it shows it again.
                if (timelist.getVisibility() == View.GONE) {
                    timelist.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                } else {
                    timelist.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }

            }
        });

        timeup = (TextView) findViewById(R.id.shengxu);
        timeup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                timelist.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                // Picking a sort order only sets type and the label; it takes effect with the next
                // confirm, refresh or load-more.
                type = 0;
                timed.setText("时间正序");

            }
        });

        timedown = (TextView) findViewById(R.id.jiangxu);
        timedown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                timelist.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                type = 1;
                timed.setText("时间反序");

            }
        });

        sure = (TextView) findViewById(R.id.id_queding);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A new filter starts again from the first page, so the response handler
                // reattaches the adapter instead of appending.
                page = 1;
                // The phone box is read only here, so text typed without confirming is never sent.
                mobile = kehutel.getText().toString();
                if (admin) {
                    referralDAO.getAdminRefferralLogList(page, type, starTtime, endTime, mobile);
                } else {
                    referralDAO.getRefferralLogList(page, type, starTtime, endTime, mobile);
                }

                // The panel closes right after the request is sent, using the same 100 ms slide
                // back as the close strip.
                idsr.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                int width = getResources().getDisplayMetrics().widthPixels;

                ObjectAnimator p = ObjectAnimator.ofFloat(ssr, "translationX", -(int) (width * 0.75), 0f);
                p.setDuration(100);
                p.start();
            }
        });

        chongzhi = (TextView) findViewById(R.id.chongzhi);
        chongzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Reset clears the fields and the labels but neither sends a request nor closes
                // the panel; the list keeps its current filter until confirm is tapped.
                timestart.setText("");
                timeEnd.setText("");
                kehutel.setText("");
                starTtime = null;
                endTime = null;
                // Unlike the initial null, reset leaves mobile as an empty string; confirm then
                // overwrites it with the box's text anyway.
                mobile = "";
                timelist.setVisibility(View.GONE);
                type = 0;
                timed.setText("时间正序");
                view.setVisibility(View.VISIBLE);

            }
        });

        quxiao = (TextView) findViewById(R.id.id_quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Cancel only closes the panel; dates and sort order picked before it stay in the
                // fields and are used by the next refresh or load-more.
                idsr.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                int width = getResources().getDisplayMetrics().widthPixels;
                ObjectAnimator p = ObjectAnimator.ofFloat(ssr, "translationX", -(int) (width * 0.75), 0f);
                p.setDuration(100);
                p.start();

            }
        });

        timed = (TextView) findViewById(R.id.timedown);
        // type is still its initial 0 here, so the first branch runs and the label starts as
        // ascending.
        if (type == 0) {
            timed.setText("时间正序");
        } else {
            timed.setText("时间反序");
        }
    }

    /**
     * Builds the adapter over the DAO's list, wires item clicks to the details screen, adds the
     * empty-list header and sends the first page-1 request.
     */
    private void initData() {
        adapter = new com.belvovia.base.CommonAdapter<ReferralLog>(this, referralDAO.referralLogs,
                R.layout.referral_log_list_item) {
            @Override
            public void convert(com.belvovia.base.ViewHolder helper, ReferralLog item) {
                helper.setText(R.id.name, item.getName());
                helper.setText(R.id.tel, item.getMobile());
                helper.setText(R.id.date, item.getReferralTime());
                helper.setText(R.id.conetent, item.getContent());
                helper.setText(R.id.sn, item.getSn());
                helper.setText(R.id.in_jigou, item.getReceiveBrand());
                helper.setText(R.id.out_jigou, item.getSenderBrand());

            }
        };
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no entries only the header row can be tapped, so the click is ignored.
                if (referralDAO.referralLogs.size() == 0) {
                    return;
                }
                // position counts the list's header row
                referralDAO.referralLogs.get(position - 1);

                SharedPreferences sharedPreferences2 = getSharedPreferences("logininfor",
                        Activity.MODE_PRIVATE);
                // Here a missing login flag reads as 0, so without a stored value of 1 entries
                // cannot be opened.
                int logininfor = sharedPreferences2.getInt("logininfor", 0);
                if (logininfor != 1) {
                    return;
                }

                Intent intent = new Intent(ReferralLogActivity.this, MyReferralDetailsActivity.class);
                // The details screen receives the entry's referral id, sn and type as extras named
                // "id", "sn" and "type".
                intent.putExtra("id", referralDAO.referralLogs.get(position - 1).getReferralId());
                intent.putExtra("sn", referralDAO.referralLogs.get(position - 1).getSn());
                intent.putExtra("type", referralDAO.referralLogs.get(position - 1).getType());

                startActivity(intent);
            }
        });
        // The header goes in before the first response, so the empty-list message shows while the
        // first page loads.
        if (!headViewAdded) {
            xlistView.addHeaderView(headView);
            headViewAdded = true;
        }
        if (admin) {
            referralDAO.getAdminRefferralLogList(page, type, starTtime, endTime, mobile);
        } else {
            referralDAO.getRefferralLogList(page, type, starTtime, endTime, mobile);
        }
    }

    /**
     * Handles responses for both list endpoints with the same steps; the URL suffix tells which
     * request finished.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The refresh and load-more indicators are stopped for any response, whatever its URL.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();

        if (url.endsWith("/rs/referralCustomerMobile/referralLogs")) {

            // Now that we have the data, display it.
            if (referralDAO.paginated.isMore == 0) {
                // isMore of 0 hides load-more; any other value shows it, so the next pull-up calls
                // onLoadMore.
                xlistView.setPullLoadEnable(false);
            } else {

                xlistView.setPullLoadEnable(true);
            }
            // An empty result shows the header with a white background; a non-empty one removes it
            // and switches to the 0xffeeeeee background.
            if (referralDAO.referralLogs.size() == 0) {
                xlistView.setBackgroundColor(Color.WHITE);
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }

            } else {
                xlistView.setBackgroundColor(0xffeeeeee);
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }

            }
            // Page 1 reattaches the adapter so the list starts from its top; later pages only
            // notify it, so the list keeps its position.
            if (page == 1) {
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // Same handling as above for the admin endpoint, used when the admin extra was true.
        if (url.endsWith("/rs/manager/referral/referralLogsByAdmin")) {
            if (referralDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {

                xlistView.setPullLoadEnable(true);
            }
            if (referralDAO.referralLogs.size() == 0) {
                xlistView.setBackgroundColor(Color.WHITE);
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }

            } else {
                xlistView.setBackgroundColor(0xffeeeeee);
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }

            }
            if (page == 1) {
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh reloads from page 1 with the current filter fields, including ones left
        // after cancel.
        page = 1;
        if (admin) {
            referralDAO.getAdminRefferralLogList(page, type, starTtime, endTime, mobile);
        } else {
            referralDAO.getRefferralLogList(page, type, starTtime, endTime, mobile);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen, such as back from the details or company screens, fetches page
        // 1 again through the refresh path.
        onRefresh(0);
    }

    @Override
    public void onLoadMore(int id) {
        // The page number goes up before the request, so the first load-more asks for page 2.
        page++;
        if (admin) {
            referralDAO.getAdminRefferralLogList(page, type, starTtime, endTime, mobile);

        } else {
            referralDAO.getRefferralLogList(page, type, starTtime, endTime, mobile);
        }
    }
}
