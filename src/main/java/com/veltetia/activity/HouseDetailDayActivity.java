/*
 * Shows one daily-rental apartment, lets the user pick check-in and check-out days, prices the
 * stay and leads on to signing. onCreate registers with HouseDetailDao and fires four requests,
 * and ZhiYOnMessageResponse routes each reply by URL suffix to initJson, initHousekeeper or the
 * collection update. The details reply sets rizuDetail; setData then fills the header, starts a
 * map download handed back through myHandler and calls initCalendar, so all calendar and price
 * code needs rizuDetail first. Day taps update inday and outday, getAllPrice totals the nights,
 * and the sign button sends both days with allPrice to SigningDayActivity.
 */
package com.veltetia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.external.viewpagerindicator.TabPageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Photo;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.PagerTitle;
import com.belvovia.view.WheelView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousekeeperAdapter;
import com.veltetia.adapter.YouLikeAdapter;
import com.veltetia.dao.HouseDetailDao;
import com.veltetia.dao.Massagedao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.fragment.PagerFragment;
import com.veltetia.modle.DetailPayTypeBean;
import com.veltetia.modle.HouseDayDetailBean;
import com.veltetia.modle.HouseDetailBean;
import com.veltetia.modle.HouseKeepBean;
import com.veltetia.modle.HousekeeperInfo;
import com.veltetia.modle.RoomBea;
import com.veltetia.view.MyCalendar;
import com.veltetia.view.MyLineaLayout;
import com.veltetia.view.MyTextView;
import com.veltetia.view.WordWrapView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日租
 */
public class HouseDetailDayActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnClickListener,
        AbsListView.OnScrollListener, VelteTiaBusinessResponse {

    /**
     * Total for the selected nights, written only by getAllPrice. Every tap path that leaves both
     * inday and outday non-empty calls getAllPrice, so whenever signing is allowed this value
     * belongs to the current pair of days.
     */
    double allPrice;
    private TextView allTime;
    private List<DetailPayTypeBean.ArtmentPrice> artmentPrice;
    private WeakReference<Bitmap> bitmap_ref;
    private MyCalendar c1;
    private ImageView calendar_back_page;
    private RelativeLayout calendar_check_time;
    private ImageView calendar_go_page;
    private String cityid;
    /**
     * Anchor date of the month page on screen, parsed from listDate and handed to the calendar
     * through setTheDay on every page change.
     */
    private Date date;
    private DetailPayTypeBean detailPayTypeBean;
    private MyProgressDialog dialog;
    private LinearLayout facility_more;
    private TextView facility_more_text;
    private LinearLayout guanjia_layout;
    private ViewPager guanjia_list;
    View headview;
    private HouseDetailBean houseDetailBean;
    private HouseDetailDao houseDetailDao;
    private HouseKeepBean houseKeepBean;
    private HousekeeperAdapter housekeeperAdapter;
    private List<HousekeeperInfo> housekeeperInfos;
    private ImageView img_back;
    private ImageView img_colltion;
    private ImageView img_phto;
    private ImageView img_share;
    private TextView inTime;
    boolean isExpand;
    boolean isExpand2;
    private LinearLayout layout_around;
    private ListView list_layout;
    private PagerAdapter mAdapter;
    private YouLikeAdapter mAdapterlike;
    private LinearLayout layout_butom_righit;
    private LinearLayout layout_housing_evaluation;
    private WordWrapView layout_myout_you;
    private RecyclerView layout_recyclerview_like;
    private LinearLayout layout_right_buton;
    private LinearLayout layout_traffic;
    private RelativeLayout layout_viewpager;
    private List<RoomBea.JointBea> mData1;
    private ImageView mImageView;
    private ImageView mImageView2;
    private TabPageIndicator mIndicator;
    private ViewPager mPager;
    private TextView mTextView;
    private TextView mTextView2;
    private Bitmap map;
    private MyLineaLayout mytout;
    /**
     * Today as yyyy-MM-dd, set in initCalendar; used to look up today's price and as the reference
     * for the earliest selectable day and the 180-day limit.
     */
    private String nowday;
    private TextView outTime;
    private String rentType;
    private HouseDayDetailBean rizuDetail;
    /**
     * sd1 formats only the year and sd2 only the day of month; together with simpleDateFormat they
     * are created in initCalendar, which must run before any getDateList method because all three
     * read them.
     */
    private SimpleDateFormat sd1;
    private SimpleDateFormat sd2;
    private SimpleDateFormat simpleDateFormat;
    private SharedPreferences sp;
    private String sp_inday;
    private String sp_outday;
    String staticUrl;
    private String stringExtraid;
    private TextView text_Introduction;
    private TextView text_addree;
    private TextView text_adre;
    private TextView text_area;
    private TextView text_around;
    private TextView text_floor;
    private TextView text_housename;
    private TextView text_housename_img;
    private TextView text_housing_evaluation;
    private TextView text_pay_type;
    private TextView text_price;
    private TextView text_room_are;
    private TextView text_shaixuan_reset;
    private TextView text_text_sure;
    private TextView text_toward;
    private TextView text_traffic;
    public String token;
    private RelativeLayout top_ralative;
    private TextView top_text_center;
    private LinearLayout turn_over_layout;
    private LinearLayout turn_over_layout2;
    private TextView turn_over_text;
    private TextView turn_over_text2;
    private TextView unit;
    /**
     * Set by any tap on the collection icon, whether the reply turns out to add or remove; the
     * back button then returns result code 200 before finishing.
     */
    private boolean isCheckCollection = false;
    /**
     * Kept parallel with mTitles: entry i of each belongs to photo group i, and PagerAdapter reads
     * page titles from mTitles by the same index.
     */
    private List<PagerFragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();
    private List<String> stString = new ArrayList<>();
    private boolean text_Introduction_flag = true;
    private boolean text_Introduction_long_text = true;
    private Gson gson = new Gson();
    /**
     * Number of lines the two expandable text blocks show when collapsed; collapsed height is line
     * height times this plus 7 px, e.g. 4 × 40 + 7 = 167 px.
     */
    int maxLine = 4;
    /**
     * True while text_room_are sits less than 100 px from the window top; it selects the
     * opaque-bar drawables, and setData and the collection reply consult it so the collection icon
     * matches the bar currently shown.
     */
    private boolean isScroll = false;
    /**
     * Longitude and latitude split from the apartment's position string; while either is empty the
     * map button does nothing.
     */
    String longti = "";
    String lati = "";
    /**
     * Milliseconds in one day (86,400,000); integer division of a date difference by it gives
     * whole days for the 180-day limit.
     */
    private long nd = 1000 * 24 * 60 * 60;
    /**
     * Chosen check-in and check-out days as yyyy-MM-dd, where the empty string means not chosen.
     * They are passed to the calendar on every redraw and to SigningDayActivity when signing.
     */
    private String inday = "";
    private String outday = "";
    /**
     * One-based number of the calendar page on screen; page n shows the month anchored at
     * listDate.get(n - 1).
     */
    private int calendarNowPage = 1;
    /**
     * Runs on the main thread. Message 0 means the background map download finished and map holds
     * the bitmap; message 1 opens the gallery, with arg1 taken as the tapped photo's index within
     * the pager page currently shown.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Scales to the full screen width and half that height, the same box setImg
                    // gives img_phto; on a 1080 px wide screen that is 1080 × 540.
                    map = Bitmap.createScaledBitmap(map, getResources().getDisplayMetrics().widthPixels,
                            getResources().getDisplayMetrics().widthPixels / 2, false);
                    bitmap_ref = new WeakReference<Bitmap>(map);
                    img_phto.setImageBitmap(map);
                    break;
                case 1:
                    Intent intent = new Intent(HouseDetailDayActivity.this, GalleryImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photo_list", (Serializable) photoList);
                    intent.putExtras(bundle);

                    // Turns the page-relative index into an index in photoList, which initData
                    // fills group by group in pager order: start at -1, add the size of every
                    // earlier group, then add arg1 + 1. With groups of 3 and 4 photos, page 1 and
                    // arg1 2 give -1 + 3 + 3 = 5, the third photo of the second group.
                    int position = -1;
                    for (int i = 0; i < mPager.getCurrentItem() + 1; i++) {
                        if (i == mPager.getCurrentItem()) {
                            position += msg.arg1 + 1;// 查询当前
                        } else {
                            position += houseDetailBean.list.get(i).url.size();// 或者上方的num累加
                        }
                    }

                    intent.putExtra("veltetia", "veltetia");
                    intent.putExtra("position", position);
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Every photo of all groups in pager order, each tagged with its group title; the whole list
     * goes to GalleryImageActivity.
     */
    private List<Photo> photoList = new ArrayList<Photo>();
    private Map<String, String> map1 = new HashMap<String, String>();
    /**
     * Pay-type names shown in the wheel dialog; getPayData appends to it and the price reply
     * clears it first.
     */
    private List<String> lsit = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseroom_detail);
        Util.activities.add(this);
        dialog = new MyProgressDialog(HouseDetailDayActivity.this, getResources().getString(R.string.hold_on));
        Intent intent = getIntent();
        // id selects the apartment for every request made here, and rentType is forwarded to the
        // unit, details and guess-you-like requests.
        stringExtraid = intent.getStringExtra("id");
        rentType = intent.getStringExtra("rentType");
        sp = getSharedPreferences("CityId", MODE_PRIVATE);
        // cityid comes from the shared Massagedao.cityId when it is set, otherwise from the CityId
        // preferences, defaulting to an empty string.
        if (Massagedao.cityId != null) {
            cityid = Massagedao.cityId;
        } else {
            cityid = sp.getString("cityid", "");
        }
        token = MyUtils.getToken(this);
        c1 = new MyCalendar(this);
        houseDetailDao = new HouseDetailDao(this);
        // The listener is registered before any request goes out so every reply reaches
        // ZhiYOnMessageResponse.
        houseDetailDao.addResponseListener(this);
        // initView must run before the requests because every reply handler writes into the views
        // it looks up.
        initView();//组件初始化
        getIngo();//获取详情信息
        getYouLike();// 获取猜你喜欢
        getHousekeeper();//管家列表
    }

    protected void onDestroy() {
        super.onDestroy();
        // Releases the pixel memory of the map bitmap downloaded for img_phto.
        if (map != null) {
            map.recycle();
        }
    }

    /**
     * 初始化日历部分
     */
    private void initCalendar() {
        // Called from setData once rizuDetail exists. Today's price comes from rentMap under
        // today's date and falls back to payMoney, which initJson sets to an empty string when the
        // server omits it.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        nowday = simpleDateFormat.format(new Date());
        if (rizuDetail.rentMap.get(nowday) != null) {
            text_shaixuan_reset.setText("今日价格：" + rizuDetail.rentMap.get(nowday) + "元");
        } else {
            text_shaixuan_reset.setText("今日价格：" + rizuDetail.payMoney + "元");
        }
        // All three formatters must exist before getDateList3 runs, since it reads each of them.
        sd1 = new SimpleDateFormat("yyyy");
        sd2 = new SimpleDateFormat("dd");

        ll = (LinearLayout) findViewById(R.id.ll);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        c1.setLayoutParams(lp);
        // Six month anchors starting from the current month; their count decides how many calendar
        // pages exist.
        listDate = getDateList3();
        calendar_back_page = (ImageView) findViewById(R.id.calendar_back_page);
        calendar_back_page.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each case steps one page back and redraws that month: inday and outday are
                // passed again so the new page shows the current selection, and the calendar view
                // is removed and re-added to ll. Reaching page 1 hides the back arrow, and
                // stepping back from the last page shows the forward arrow again.
                switch (calendarNowPage) {
                    case 2:
                        calendarNowPage--;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);
                        calendar_back_page.setVisibility(View.GONE);
                        break;

                    case 3:
                        calendarNowPage--;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);
                        if (listDate.size() == 3) {
                            calendar_go_page.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        calendarNowPage--;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);
                        calendar_go_page.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        calendarNowPage--;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);

                        break;
                    case 6:
                        calendarNowPage--;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);
                        calendar_go_page.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        calendarNowPage--;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);
                        calendar_go_page.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        calendar_go_page = (ImageView) findViewById(R.id.calendar_go_page);
        calendar_go_page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one page forward in the same way. Leaving page 1 shows the back arrow, and
                // with the six entries from getDateList3 the forward arrow hides on arriving at
                // page 6, the last anchor.
                switch (calendarNowPage) {
                    case 1:
                        calendarNowPage++;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);
                        calendar_back_page.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        calendarNowPage++;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);
                        break;
                    case 3:
                        calendarNowPage++;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);
                        break;
                    case 4:
                        calendarNowPage++;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);
                        break;
                    case 5:
                        calendarNowPage++;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        c1.setInDay(inday);
                        c1.setOutDay(outday);
                        c1.setTheDay(date);
                        ll.removeAllViews();
                        ll.addView(c1);
                        if (listDate.size() == 6) {
                            calendar_go_page.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });
        // Opens on the first anchor, which holds the current month.
        try {
            date = simpleDateFormat.parse(listDate.get(0));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c1.setTheDay(date);
        c1.setOnDaySelectListener(new MyCalendar.OnDaySelectListener() {

            @Override
            public void onDaySelectListener(View v, String Day) {
                // Ignores days before today and days more than 180 whole days ahead; a day exactly
                // 180 days ahead is still accepted.
                try {
                    if (simpleDateFormat.parse(Day).getTime() < simpleDateFormat.parse(nowday).getTime()) {
                        return;
                    }
                    if ((simpleDateFormat.parse(Day).getTime() - simpleDateFormat.parse(nowday).getTime()) / nd > 180) {
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Day-of-month label without a leading zero: only days 1 to 9 enter the branch,
                // each with a single zero, so "07" becomes "7".
                String a = Day.split("-")[2];
                if (Integer.parseInt(a) < 10) {
                    a = Day.split("-")[2].replace("0", "");
                }
                TextView tv_calendar_day = (TextView) v.findViewById(R.id.tv_calendar_day);
                TextView tv_calendar = (TextView) v.findViewById(R.id.tv_calendar);
                // With a check-in chosen: tapping it again clears it, tapping the chosen check-out
                // clears that, and any other day is refused while both are set. With no check-out
                // yet, the tapped day becomes check-out if it is not before check-in and no night
                // in between is rented. A day equal to inday never reaches that branch because the
                // first test clears inday instead, so a zero-night stay cannot be picked here.
                if (inday != null && !inday.equals("")) { // 已选入住日期
                    if (inday.equals(Day)) {
                        tv_calendar_day.setText(a);
                        inday = "";
                        c1.refresh(inday, outday);
                    } else if (outday != null && !outday.equals("")) {
                        if (outday.equals(Day)) {
                            tv_calendar_day.setText(a);
                            outday = "";
                            c1.refresh(inday, outday);
                        } else {
                            Toast.makeText(HouseDetailDayActivity.this, "请先点击已选择日期取消后再重新选择", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        try {
                            if (simpleDateFormat.parse(Day).getTime() < simpleDateFormat.parse(inday).getTime()) {
                                Toast.makeText(HouseDetailDayActivity.this, "离开日期不能小于入住日期", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                            if (!isEnabelrent(inday, Day)) {
                                Toast.makeText(HouseDetailDayActivity.this, "区间内有已出租时间，请重新选择", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tv_calendar_day.setText(a);
                        outday = Day;
                        c1.refresh(inday, outday);
                    }
                } else if (outday.equals(Day)) {
                    outday = "";
                    c1.refresh(inday, outday);
                } else {
                    try {
                        if (!outday.equals("") && !outday.equals(Day)) {
                            if (simpleDateFormat.parse(Day).getTime() > simpleDateFormat.parse(outday).getTime()) {
                                Toast.makeText(HouseDetailDayActivity.this, "入住日期不能大于离开日期", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (!isEnabelrent(Day, outday)) {
                                    Toast.makeText(HouseDetailDayActivity.this, "区间内有已出租时间，请重新选择", Toast.LENGTH_SHORT)
                                            .show();
                                    return;
                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // When no check-out is chosen isEnabelrent is not called, so this is the only
                    // test that the check-in day itself is free.
                    if (rizuDetail.isRent.get(Day) != null) {
                        Toast.makeText(HouseDetailDayActivity.this, "已出租，请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    tv_calendar_day.setText(a);
                    inday = Day;
                    c1.refresh(inday, outday);
                }

                // With both days set, getAllPrice fills the summary and the total. Otherwise the
                // labels show whichever day is set and the price line goes back to today's price.
                if (!inday.equals("") && !outday.equals("")) {
                    getAllPrice(inday, outday);
                } else {
                    inTime.setText("入住时间:" + inday);
                    outTime.setText("离开时间:" + outday);
                    allTime.setText("");
                    if (rizuDetail.rentMap.get(nowday) != null) {
                        text_shaixuan_reset.setText("今日价格：" + rizuDetail.rentMap.get(nowday) + "元");
                    } else {
                        text_shaixuan_reset.setText("今日价格：" + rizuDetail.payMoney + "元");
                    }
                }
            }
        });
        ll.addView(c1);

    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取详情信息
     */
    private void getIngo() {
        houseDetailDao.getApartmentUnitInfo(stringExtraid, rentType);
        houseDetailDao.getApartmentDetails(stringExtraid, rentType);
    }

    /**
     * 获取猜你喜欢
     */
    public void getYouLike() {
        houseDetailDao.getYouLike(cityid, rentType);
    }

    /**
     * Handles the guess-you-like reply. The adapter is created on the first reply, while the click
     * listener reads houseKeepBean, which every reply replaces.
     */
    public void initJson(String strDate) {
        houseKeepBean = gson.fromJson(strDate, new TypeToken<HouseKeepBean>() {
        }.getType());
        if (mAdapterlike == null) {
            mAdapterlike = new YouLikeAdapter(this, houseKeepBean.data);
        }
        // 设置适配器
        layout_recyclerview_like.setAdapter(mAdapterlike);
        mAdapterlike.setOnItemClickListener(new YouLikeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Chooses the detail screen by the item's rentType, one of the three values
                // compared here, and passes id and rentType, the same extras onCreate reads.
                if (houseKeepBean.data.get(position).rentType.equals("整租")) {
                    intent.setClass(HouseDetailDayActivity.this, HouseDetailActivity.class);
                } else if (houseKeepBean.data.get(position).rentType.equals("合租")) {
                    intent.setClass(HouseDetailDayActivity.this, HouseRoomDetailActivity.class);
                } else if (houseKeepBean.data.get(position).rentType.equals("日租")) {
                    intent.setClass(HouseDetailDayActivity.this, HouseDetailDayActivity.class);
                }
                intent.putExtra("id", houseKeepBean.data.get(position).id);
                intent.putExtra("rentType", houseKeepBean.data.get(position).rentType);
                startActivity(intent);
            }
        });
    }

    /**
     * 详情
     *
     * @param strDate
     * @param type true 为房源图片数据，false 为日租详情
     */
    protected void initJson(String strDate, boolean type) {
        // The unit reply only rebuilds the photo pager; the details reply fills everything else.
        if (type) {
            houseDetailBean = gson.fromJson(strDate, new TypeToken<HouseDetailBean>() {
            }.getType());
            initData();
        }
        if (!type) {
            rizuDetail = gson.fromJson(strDate, new TypeToken<HouseDayDetailBean>() {
            }.getType());
            // Missing maps and price become empty values so the calendar lookups and the
            // empty-string test in getAllPrice run without null checks.
            if (rizuDetail.rentMap == null) {
                rizuDetail.rentMap = new HashMap<String, String>();
            }

            if (rizuDetail.isRent == null) {
                rizuDetail.isRent = new HashMap<String, String>();
            }
            if (rizuDetail.payMoney == null) {
                rizuDetail.payMoney = "";
            }
            setData(rizuDetail);
        }
    }

    /**
     * 获取价格
     */
    public void getPayType() {
        // Fetches the price list for this apartment; on success both lists are cleared before
        // getPayData refills lsit, so repeated calls do not stack duplicate names.
        OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/ApartmentApi/price").addParams("id", stringExtraid).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String arg0, int arg1) {
                        if (artmentPrice != null) {
                            artmentPrice.clear();
                        }
                        if (lsit != null) {
                            lsit.clear();
                        }
                        getPayData(arg0);
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        System.out.println();
                    }
                });
    }

    /**
     * Parses the reply, copies each payType name into lsit in server order and shows them in a
     * WheelView dialog with the first one selected; the dialog's button only closes it.
     */
    public void getPayData(String response) {
        detailPayTypeBean = gson.fromJson(response, new TypeToken<DetailPayTypeBean>() {
        }.getType());
        artmentPrice = detailPayTypeBean.artmentPrice;
        for (int i = 0; i < artmentPrice.size(); i++) {
            lsit.add(artmentPrice.get(i).payType);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        WheelView wv = (WheelView) view.findViewById(R.id.wheel_view_wv);
        TextView text_buton = (TextView) view.findViewById(R.id.text_buton);
        wv.setItems(lsit);
        wv.setSeletion(0);
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(this).setInverseBackgroundForced(true).setView(view).show();
        text_buton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills the header from the daily-rental details and ends by building the calendar. It expects
     * bean to be rizuDetail, because the around and remarks texts below are read from rizuDetail.
     */
    private void setData(HouseDayDetailBean bean) {
        text_room_are.setText(bean.apartmentImage.name);
        text_price.setText(bean.apartmentImage.moneyList.rentPrice);
        text_area.setText(bean.apartmentImage.area);
        text_floor.setText(bean.apartmentImage.floor);
        text_toward.setText(bean.apartmentImage.orientation);
        unit.setText(bean.apartmentImage.unit);
        top_text_center.setText(bean.apartmentImage.name);
        setadddata(layout_myout_you, bean.apartmentImage.featureList);
        // Marks the description tab as selected, matching the comments text set next.
        text_housing_evaluation.setTextColor(Color.parseColor("#fd8238"));
        if (bean.apartmentImage.comments.equals("")) {
            text_Introduction.setText("暂无描述");
        } else {
            text_Introduction.setText(bean.apartmentImage.comments);
        }
        // The collection icon has four drawables: collected or not, crossed with the opaque
        // (isScroll) or transparent top bar.
        if ("true".equals(bean.apartmentImage.isCollection)) {
            if (isScroll) {
                img_colltion.setBackgroundResource(R.drawable.sc);
            } else {
                img_colltion.setBackgroundResource(R.drawable.like);
            }
        } else {
            if (isScroll) {
                img_colltion.setBackgroundResource(R.drawable.qxsc);
            } else {
                img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
            }
        }
        // position is longitude, comma, latitude; a comma at index 0 or none at all counts as no
        // position. Example "120.5,30.2" gives longti "120.5" and lati "30.2"; otherwise position
        // becomes "0,0" for the map image and longti and lati stay empty.
        String position = bean.apartmentImage.position;
        if (position != null && !"".equals(position) && position.indexOf(',') > 0) {
            String[] lotAndLat = bean.apartmentImage.position.split(",");
            longti = lotAndLat[0];
            lati = lotAndLat[1];
        } else {
            bean.apartmentImage.position = "0,0";
        }
        // Static map image request centred and marked on position, at a fixed 610 × 370 size.
        staticUrl = "http://api.map.baidu.com/staticimage?width=" + "610" + "&height=" + "370" + "&center="
                + bean.apartmentImage.position + "&markers=" + bean.apartmentImage.position
                + "&zoom=17&markerStyles=l,A,0xff0000";
        // Downloads on a separate thread and hands the bitmap back through message 0, because
        // Android views may only be changed on the main thread.
        new Thread() {
            public void run() {
                map = MyUtils.getmap(HouseDetailDayActivity.this, staticUrl);
                myHandler.sendEmptyMessage(0);
            }
        }.start();
        text_adre.setText(bean.apartmentImage.address);
        // Counts facilities after turning both Chinese separators into commas. An empty string
        // splits to one empty entry and shows "0+"; "a、b，c" shows "3+"; a trailing comma adds
        // nothing because split drops trailing empty strings.
        String facility = bean.apartmentImage.facility;// 设置配套
        facility = facility.replaceAll("，", ",").replaceAll("、", ",");
        String facilitys[] = facility.split(",");
        if (facilitys.length == 1 && facilitys[0].equals("")) {
            facility_more_text.setText("0" + "+");
        } else {
            facility_more_text.setText(facilitys.length + "+");
        }
        // 设置附近
        if (rizuDetail.apartmentImage.aroundIntroduce.equals("")) {
            mTextView.setText("   暂无介绍");
        } else {
            mTextView.setText("　" + rizuDetail.apartmentImage.aroundIntroduce);
        }
        // Line count is only known after layout, so it is read in a posted Runnable. The toggle
        // shows only above maxLine lines (0 and 8 are VISIBLE and GONE); below maxLine the view
        // shrinks to fit, e.g. 2 lines at 40 px give 87 px, and exactly maxLine keeps the
        // collapsed height set in initView.
        mTextView.post(new Runnable() {

            @Override
            public void run() {
                turn_over_layout.setVisibility(mTextView.getLineCount() > maxLine ? 0 : 8);
                if (mTextView.getLineCount() < maxLine) {
                    mTextView.setHeight(mTextView.getLineHeight() * mTextView.getLineCount() + 7);
                }
            }
        });
        if (rizuDetail.apartmentImage.remarks == null || rizuDetail.apartmentImage.remarks.equals("")) {
            mTextView2.setText("   暂无介绍");
        } else {
            mTextView2.setText("　" + rizuDetail.apartmentImage.remarks);
        }
        // Same measuring for the remarks text and its own toggle.
        mTextView2.post(new Runnable() {

            @Override
            public void run() {
                turn_over_layout2.setVisibility(mTextView2.getLineCount() > maxLine ? 0 : 8);
                if (mTextView2.getLineCount() < maxLine) {
                    mTextView2.setHeight(mTextView2.getLineHeight() * mTextView2.getLineCount() + 7);
                }
            }
        });
        text_housename.setText(bean.apartmentImage.name);
        text_addree.setText(bean.apartmentImage.address);
        // The calendar receives prices, rented days and the base price before initCalendar draws
        // any page.
        c1.setRentMap(bean.rentMap);
        c1.setIsRent(bean.isRent);
        c1.setPayMoney(bean.payMoney);
        initCalendar();
    }

    /**
     * Sizes the photo view to the screen width by half that width, the same box the map bitmap is
     * scaled to in myHandler.
     */
    private void setImg() {// 设置ImageImg尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int hight = width / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_phto.getLayoutParams();
        lp.height = hight;
        lp.width = width;
        img_phto.setLayoutParams(lp);
    }

    // 获取管家
    private void getHousekeeper() {
        houseDetailDao.getHousekeeper(stringExtraid);
    }

    // 获取管家成功
    public void initHousekeeper(String strDate) {
        System.out.println("QWQWQWQW===" + strDate);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(strDate);
            // Only the "data" array is parsed; an empty list hides the whole housekeeper section,
            // otherwise the existing adapter is reused with the new list.
            String dataArr = jsonObject.optString("data");
            housekeeperInfos = gson.fromJson(dataArr, new TypeToken<List<HousekeeperInfo>>() {
            }.getType());
            if (housekeeperInfos.size() == 0) {
                guanjia_layout.setVisibility(View.GONE);
            } else {
                if (housekeeperAdapter == null) {
                    housekeeperAdapter = new HousekeeperAdapter(HouseDetailDayActivity.this, housekeeperInfos);
                } else {
                    housekeeperAdapter.setData(housekeeperInfos);
                }
                guanjia_list.setAdapter(housekeeperAdapter);
                housekeeperAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the photo pager to the screen width by width / 1.5, e.g. 1080 × 720 on a 1080 px wide
     * screen.
     */
    private void setPagerImg() {// 设置ViewPager尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        double hightPager = width / 1.5;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
        lp.height = (int) hightPager;
        lp.width = width;
        mPager.setLayoutParams(lp);
    }

    /**
     * Adds one grey tag per non-empty feature; each tag's id is its index in featureList, counting
     * skipped empty entries. A null list adds nothing.
     */
    public void setadddata(WordWrapView layout_myout_you, List<String> featureList) {
        if (featureList == null) {
            return;
        }
        for (int i = 0; i < featureList.size(); i++) {
            MyTextView tv = new MyTextView(this);
            tv.setTextSize(12f);
            tv.setBackgroundResource(R.drawable.img_btom_hui);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#a4a4a4"));
            tv.setText(featureList.get(i));
            tv.setId(i);
            if (!"".equals(featureList.get(i))) {
                layout_myout_you.addView(tv);
            }
        }

    }

    /**
     * Looks up every view and wires the click handlers. The detail content is an inflated header
     * on list_layout, whose adapter has no rows, so the list only scrolls the header and its
     * scroll events drive the top bar.
     */
    private void initView() {
        list_layout = (ListView) findViewById(R.id.list_room_layout);
        headview = View.inflate(HouseDetailDayActivity.this, R.layout.housedetaildayhead, null);
        layout_viewpager = (RelativeLayout) headview.findViewById(R.id.layout_viewpager);
        guanjia_list = (ViewPager) headview.findViewById(R.id.guangjia_list);
        guanjia_layout = (LinearLayout) headview.findViewById(R.id.guanjia_layout);

        text_text_sure = (TextView) findViewById(R.id.text_text_sure);
        text_text_sure.setOnClickListener(this);
        // 自定义部分
        text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
        top_ralative = (RelativeLayout) findViewById(R.id.top_ralative);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_colltion = (ImageView) findViewById(R.id.img_colltion);
        top_text_center = (TextView) findViewById(R.id.top_text_center);
        top_text_center.setText("日租");
        img_share = (ImageView) findViewById(R.id.img_share);
        img_back.setOnClickListener(this);
        img_colltion.setOnClickListener(this);
        img_share.setOnClickListener(this);

        img_phto = (ImageView) headview.findViewById(R.id.img_phto);
        text_adre = (TextView) headview.findViewById(R.id.text_adre);
        text_housename_img = (TextView) headview.findViewById(R.id.text_housename_img);
        text_housename_img.setOnClickListener(this);
        text_Introduction = (TextView) headview.findViewById(R.id.text_Introduction);

        // The header is added before setAdapter, which older Android ListView versions require.
        list_layout.addHeaderView(headview);
        list_layout.setAdapter(new Myadapter());
        list_layout.setOnScrollListener(this);
        mPager = (ViewPager) headview.findViewById(R.id.view_pager);
        mIndicator = (TabPageIndicator) headview.findViewById(R.id.view_pager_Indicator);
        text_area = (TextView) headview.findViewById(R.id.text_area);
        text_floor = (TextView) headview.findViewById(R.id.text_floor);
        text_toward = (TextView) headview.findViewById(R.id.text_toward);
        unit = (TextView) headview.findViewById(R.id.unit);
        text_room_are = (TextView) headview.findViewById(R.id.text_room_are);
        text_price = (TextView) headview.findViewById(R.id.text_price);
        text_pay_type = (TextView) headview.findViewById(R.id.text_pay_type);
        layout_butom_righit = (LinearLayout) headview.findViewById(R.id.layout_butom_righit);
        layout_right_buton = (LinearLayout) headview.findViewById(R.id.layout_right_buton);
        layout_right_buton.setVisibility(View.GONE);
        layout_myout_you = (WordWrapView) headview.findViewById(R.id.layout_myout_you);
        layout_housing_evaluation = (LinearLayout) findViewById(R.id.layout_housing_evaluation);
        layout_around = (LinearLayout) findViewById(R.id.layout_around);
        layout_traffic = (LinearLayout) findViewById(R.id.layout_traffic);
        layout_housing_evaluation.setOnClickListener(this);
        layout_around.setOnClickListener(this);
        layout_traffic.setOnClickListener(this);
        text_housing_evaluation = (TextView) findViewById(R.id.text_housing_evaluation);
        text_around = (TextView) findViewById(R.id.text_around_out);
        text_traffic = (TextView) findViewById(R.id.text_traffic);

        layout_recyclerview_like = (RecyclerView) findViewById(R.id.id_recyclerview_like);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layout_recyclerview_like.setLayoutManager(layoutManager);

        // 全部设施 点击设施列表
        facility_more = (LinearLayout) findViewById(R.id.facility_more);
        // Does nothing until the details reply has set rizuDetail, then sends the raw facility
        // string to HousePayTypeAndFacilityActivity.
        facility_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (rizuDetail == null) {
                    return;
                }
                Intent intent = new Intent(HouseDetailDayActivity.this, HousePayTypeAndFacilityActivity.class);
                intent.putExtra("stringFacility", rizuDetail.apartmentImage.facility);
                startActivity(intent);
            }
        });
        facility_more_text = (TextView) findViewById(R.id.facility_more_text);
        mTextView = (TextView) findViewById(R.id.adjust_text);
        turn_over_layout = (LinearLayout) findViewById(R.id.turn_over_layout);
        turn_over_text = (TextView) findViewById(R.id.turn_over_text);
        mImageView = (ImageView) findViewById(R.id.turn_over_icon);
        // Both expandable texts start collapsed at maxLine lines; setData later shrinks them when
        // the text is shorter.
        mTextView.setHeight(mTextView.getLineHeight() * maxLine + 7);
        turn_over_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMyTurn(true);
            }
        });
        mTextView2 = (TextView) findViewById(R.id.adjust_text2);
        turn_over_layout2 = (LinearLayout) findViewById(R.id.turn_over_layout2);
        turn_over_text2 = (TextView) findViewById(R.id.turn_over_text2);
        mImageView2 = (ImageView) findViewById(R.id.turn_over_icon2);
        mTextView2.setHeight(mTextView2.getLineHeight() * maxLine + 7);
        turn_over_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMyTurn(false);
            }
        });

        text_housename = (TextView) headview.findViewById(R.id.text_housename);
        text_addree = (TextView) headview.findViewById(R.id.text_addree);
        inTime = (TextView) headview.findViewById(R.id.inTime); // 入住时间
        outTime = (TextView) headview.findViewById(R.id.outTime); // 离开时间
        allTime = (TextView) headview.findViewById(R.id.allTime); // 共**晚
        calendar_check_time = (RelativeLayout) headview.findViewById(R.id.calendar_check_time);// 已选时间

        setImg();
        setPagerImg();
        // payDalige only attaches a listener, so it can run before any data arrives.
        payDalige();
    }

    // 点击查看付款方式
    public void payDalige() {
        // Opens HousePayTypeAndFacilityActivity with the apartment id, whereas the facility button
        // opens the same screen with the facility string.
        layout_butom_righit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseDetailDayActivity.this, HousePayTypeAndFacilityActivity.class);
                intent.putExtra("id", stringExtraid);
                startActivity(intent);
            }
        });
    }

    /**
     * Adds five fixed grey labels numbered 0 to 4 to the given layout.
     */
    public void addDtata(MyLineaLayout layout) {
        for (int i = 0; i < 5; i++) {
            TextView tv = new TextView(this);
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(5, 5, 5, 5);
            tv.setTextColor(Color.parseColor("#919191"));
            tv.setText("我" + i);
            layout.addView(tv);
        }
    }

    /**
     * Rebuilds the photo pager from houseDetailBean. The three lists are cleared first so a
     * repeated reply does not stack pages. Group i pairs name i with list.get(i).url, and photos
     * are flattened into photoList in the same order, which the index sum in myHandler depends on.
     */
    private void initData() {
        mTitles.clear();
        photoList.clear();
        mFragments.clear();
        mIndicator.setVisibility(View.VISIBLE);
        if (null != houseDetailBean && null != houseDetailBean.name) { // 控制ViewPager 头标题
            for (int i = 0; i < houseDetailBean.name.size(); i++) {
                mTitles.add(houseDetailBean.name.get(i));
            }

            for (int i = 0; i < mTitles.size(); i++) {
                PagerFragment mFragment = new PagerFragment(houseDetailBean.list.get(i).url, myHandler);
                mFragments.add(mFragment);

                for (int j = 0; j < houseDetailBean.list.get(i).url.size(); j++) {
                    Photo photo = new Photo();
                    photo.remark = mTitles.get(i);
                    photo.url = houseDetailBean.list.get(i).url.get(j);
                    photoList.add(photo);
                }
            }
        }
        // With no named groups the indicator is hidden and one PagerFragment is built from a
        // one-entry list, so the pager always has a page and mTitles stays as long as mFragments.
        if (mTitles.size() == 0) {
            mIndicator.setVisibility(View.GONE);
            mTitles.add("12345");
            PagerFragment mFragment = new PagerFragment(mTitles, myHandler);
            mFragments.add(mFragment);
        }
        // A new adapter is built for the rebuilt fragment list; the indicator is rebound to the
        // pager and reports page changes to this activity.
        mAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(this);
    }

    /**
     * Reports zero rows, so the list shows only the header and getView is not reached.
     */
    public class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(HouseDetailDayActivity.this, R.layout.list_item, null);
            }
            return convertView;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns result code 200 when the collection icon was tapped during this visit.
            case R.id.img_back:
                if (isCheckCollection) {
                    setResult(200);
                }
                finish();
                break;
            // Only sends the request; the icon and isCollection change when the reply reaches
            // ZhiYOnMessageResponse.
            case R.id.img_colltion:
                // 收藏
                isCheckCollection = true;
                initCollection();
                break;
            case R.id.img_share:
                shareToWeixin();
                break;
            // The three tabs share text_Introduction: the chosen tab turns orange (#fd8238), the
            // others grey, and the text falls back to the no-description label when the field is
            // empty or the details have not arrived.
            case R.id.layout_around:
                text_housing_evaluation.setTextColor(Color.parseColor("#919191"));
                text_around.setTextColor(Color.parseColor("#fd8238"));
                text_traffic.setTextColor(Color.parseColor("#919191"));
                if (rizuDetail == null || rizuDetail.apartmentImage.aroundIntroduce.equals("")) {
                    text_Introduction.setText("暂无描述");
                } else {
                    text_Introduction.setText(rizuDetail.apartmentImage.aroundIntroduce);
                }
                break;
            case R.id.layout_housing_evaluation:
                text_housing_evaluation.setTextColor(Color.parseColor("#fd8238"));
                text_around.setTextColor(Color.parseColor("#919191"));
                text_traffic.setTextColor(Color.parseColor("#919191"));
                if (rizuDetail == null || rizuDetail.apartmentImage.comments.equals("")) {
                    text_Introduction.setText("暂无描述");
                } else {
                    text_Introduction.setText(rizuDetail.apartmentImage.comments);
                }
                break;
            case R.id.layout_traffic:
                text_Introduction.setText("");
                text_housing_evaluation.setTextColor(Color.parseColor("#919191"));
                text_around.setTextColor(Color.parseColor("#919191"));
                text_traffic.setTextColor(Color.parseColor("#fd8238"));
                if (rizuDetail == null || rizuDetail.apartmentImage.traffic.equals("")) {
                    text_Introduction.setText("暂无描述");
                } else {
                    text_Introduction.setText(rizuDetail.apartmentImage.traffic);
                }
                break;
            case R.id.text_shaixuan_reset: // 预约看房按钮
                if ("3".equals(rizuDetail.apartmentImage.status)) {
                    Toast.makeText(HouseDetailDayActivity.this, "该房源已出租，请选择其他房源", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this, AppointLookActivity.class);
                intent.putExtra("id", stringExtraid);
                startActivity(intent);
            case R.id.text_housename_img: // 地图
                // Only with a known position: PermissionsUtils.request receives the location
                // permission and a listener that opens MapLocation with the coordinates, name and
                // address.
                if (!lati.equals("") && !longti.equals("")) {// 查看地址
                    PermissionsUtils.request(_activity,
                            "该功能需要获取定位权限来定位位置",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(HouseDetailDayActivity.this, MapLocation.class);
                                    intent.putExtra("lat", lati);
                                    intent.putExtra("longt", longti);
                                    intent.putExtra("name", rizuDetail.apartmentImage.name);
                                    intent.putExtra("address", rizuDetail.apartmentImage.address);
                                    startActivity(intent);
                                }
                            },
                            PermissionsUtils.location);
                }
                break;
            // Signing needs the details loaded, a status other than "3" and both days chosen;
            // allPrice is then the total getAllPrice computed for this pair.
            case R.id.text_text_sure: // 立即签约
                if (rizuDetail == null) {
                    return;
                }
                if ("3".equals(rizuDetail.apartmentImage.status)) {
                    Toast.makeText(HouseDetailDayActivity.this, "该房源已出租，请选择其他房源", Toast.LENGTH_LONG).show();
                    return;
                }
                if (inday.equals("") || outday.equals("")) {
                    Toast.makeText(HouseDetailDayActivity.this, "请选择入住离开时间后再签约", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent1 = new Intent(this, SigningDayActivity.class);
                intent1.putExtra("id", stringExtraid);
                intent1.putExtra("allPrice", allPrice);
                intent1.putExtra("inday", inday);
                intent1.putExtra("outday", outday);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 收藏
     */
    public void initCollection() {
        houseDetailDao.collectionHouse(stringExtraid);

    }

    /**
     * Wraps a name in a PagerTitle with an empty id.
     */
    private PagerTitle setPagerTitle(String name) {
        PagerTitle pgTitle = new PagerTitle();
        pgTitle.title = name;
        pgTitle.id = "";
        return pgTitle;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        System.out.println();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        System.out.println();
    }

    /**
     * Serves the fragments built by initData; a null list becomes an empty one. Titles come from
     * the outer mTitles, so it must hold at least as many entries as the fragment list.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        private List<PagerFragment> mList;
        private PagerFragment mFragmentok;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public PagerAdapter(FragmentManager fm, List<PagerFragment> list) {
            super(fm);
            if (list != null)
                mList = list;
            else
                mList = new ArrayList<PagerFragment>();

        }

        @Override
        public Fragment getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }
    }

    /**
     * 点击子条目布局旋转，然后折叠布局
     *
     * @param TextFlags true 为周边介绍，false 为备注
     */
    public void setMyTurn(boolean TextFlags) {
        // Toggles one text block between full height (line height × line count + 7) and maxLine
        // lines, rotating the arrow 0→180 or 180→0 over 200 ms and keeping its end angle through
        // fillAfter. The flag flips after the height change, so it records the state just applied.
        if (TextFlags) {
            mTextView.clearAnimation();
            int heit = mTextView.getHeight();
            if (isExpand) {
                int textHeight = mTextView.getLineHeight() * maxLine;
                RotateAnimation a = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                a.setDuration(200);
                a.setFillAfter(true);
                mImageView.startAnimation(a);
                mTextView.setHeight(textHeight + 7);
                turn_over_text.setText("展开");
            } else {
                int textHeight = mTextView.getLineHeight() * mTextView.getLineCount();
                RotateAnimation a = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                a.setDuration(200);
                a.setFillAfter(true);
                mImageView.startAnimation(a);
                mTextView.setHeight(textHeight + 7);
                turn_over_text.setText("收起");
            }
            isExpand = !isExpand;
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                }
            };
            animation.setDuration(200);
            mTextView.startAnimation(animation);
        } else {
            // Same toggle for the remarks block, tracked by isExpand2.
            mTextView2.clearAnimation();
            int heit = mTextView2.getHeight();
            if (isExpand2) {
                int textHeight = mTextView2.getLineHeight() * maxLine;
                RotateAnimation a = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                a.setDuration(200);
                a.setFillAfter(true);
                mImageView2.startAnimation(a);
                mTextView2.setHeight(textHeight + 7);
                turn_over_text2.setText("展开");
            } else {
                int textHeight = mTextView2.getLineHeight() * mTextView2.getLineCount();
                RotateAnimation a = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                a.setDuration(200);
                a.setFillAfter(true);
                mImageView2.startAnimation(a);
                mTextView2.setHeight(textHeight + 7);
                turn_over_text2.setText("收起");
            }
            isExpand2 = !isExpand2;
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                }
            };
            animation.setDuration(200);
            mTextView2.startAnimation(animation);
        }
    }

    /**
     * ll hosts the single calendar view; listDate holds the month anchors the arrow buttons page
     * through.
     */
    private LinearLayout ll;
    private List<String> listDate;

    /**
     * 获取当前日期及后3个月
     *
     * @return
     */
    // 这个是获得年月日
    public List<String> getDateList() {
        // Builds the current month and the next three as yyyy-MM-dd strings on today's day of
        // month, dropping the fourth when the day is "01". Months 9 to 12 are spelled out so the
        // year goes up after December; months 1 to 8 reach at most 11. Example: month 3, day 15
        // gives 03-15, 04-15, 05-15 and 06-15.
        List<String> dateList = new ArrayList<String>();
        Date date = new Date();
        // Date.getMonth is zero-based, so one is added to get 1 to 12.
        int month = date.getMonth() + 1;
        String year = sd1.format(date);
        String day = sd2.format(date);// 获取当前的日期

        if (month == 9) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "10" + "-" + day);
            dateList.add(year + "-" + "11" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(year + "-" + "12" + "-" + day);
            }
        } else if (month == 10) {
            dateList.add(year + "-" + "10" + "-" + day);
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            }
        } else if (month == 11) {
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
            }
        } else if (month == 12) {
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(Integer.parseInt(year) + 1 + "-" + "03" + "-" + day);
            }
        } else {
            dateList.add(year + "-" + getMon(month) + "-" + day);
            dateList.add(year + "-" + getMon(month + 1) + "-" + day);
            dateList.add(year + "-" + getMon(month + 2) + "-" + day);
            if (!day.equals("01")) {
                dateList.add(year + "-" + getMon(month + 3) + "-" + day);
            }
        }
        return dateList;
    }

    /**
     * 获取当前日期及后5个月
     *
     * @return
     */
    // 这个是获得年月日
    public List<String> getDateList2() {
        // Same idea over seven months. The day is capped at 28 so every month, February included,
        // has it; day 31 becomes 28. Months 6 to 12 spell out the year rollover; months 1 to 5
        // reach at most 11.
        List<String> dateList = new ArrayList<String>();
        Date date = new Date();
        int month = date.getMonth() + 1;
        String year = sd1.format(date);
        String day = sd2.format(date);// 获取当前的日期
        if (Integer.parseInt(day) > 28) {
            day = "28";
        }

        if (month == 6) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "07" + "-" + day);
            dateList.add(year + "-" + "08" + "-" + day);
            dateList.add(year + "-" + "09" + "-" + day);
            dateList.add(year + "-" + "10" + "-" + day);
            dateList.add(year + "-" + "11" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(year + "-" + "12" + "-" + day);
            }
        } else if (month == 7) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "08" + "-" + day);
            dateList.add(year + "-" + "09" + "-" + day);
            dateList.add(year + "-" + "10" + "-" + day);
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            }
        } else if (month == 8) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "09" + "-" + day);
            dateList.add(year + "-" + "10" + "-" + day);
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
            }
        } else if (month == 9) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "10" + "-" + day);
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(Integer.parseInt(year) + 1 + "-" + "03" + "-" + day);
            }
        } else if (month == 10) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "03" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(Integer.parseInt(year) + 1 + "-" + "04" + "-" + day);
            }
        } else if (month == 11) {
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "03" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "04" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(Integer.parseInt(year) + 1 + "-" + "05" + "-" + day);
            }
        } else if (month == 12) {
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "03" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "04" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "05" + "-" + day);
            if (!day.equals("01")) {
                dateList.add(Integer.parseInt(year) + 1 + "-" + "06" + "-" + day);
            }
        } else {
            dateList.add(year + "-" + getMon(month) + "-" + day);
            dateList.add(year + "-" + getMon(month + 1) + "-" + day);
            dateList.add(year + "-" + getMon(month + 2) + "-" + day);
            dateList.add(year + "-" + getMon(month + 3) + "-" + day);
            dateList.add(year + "-" + getMon(month + 4) + "-" + day);
            dateList.add(year + "-" + getMon(month + 5) + "-" + day);
            if (!day.equals("01")) {
                dateList.add(year + "-" + getMon(month + 6) + "-" + day);
            }
        }
        return dateList;
    }

    /**
     * 获取当前日期及后5个月
     *
     * @return
     */
    // 这个是获得年月日
    public List<String> getDateList3() {
        // Six anchors used by initCalendar as its pages: the current month and the next five, with
        // the day capped at 28 and no day-one rule. For months 6 to 10 the first entry is today's
        // full date. Example: month 10, day 31 gives today, then 11-28, 12-28 and next year's
        // 01-28, 02-28 and 03-28.
        List<String> dateList = new ArrayList<String>();
        Date date = new Date();
        int month = date.getMonth() + 1;
        String year = sd1.format(date);
        String day = sd2.format(date);// 获取当前的日期
        if (Integer.parseInt(day) > 28) {
            day = "28";
        }

        if (month == 6) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "07" + "-" + day);
            dateList.add(year + "-" + "08" + "-" + day);
            dateList.add(year + "-" + "09" + "-" + day);
            dateList.add(year + "-" + "10" + "-" + day);
            dateList.add(year + "-" + "11" + "-" + day);
        } else if (month == 7) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "08" + "-" + day);
            dateList.add(year + "-" + "09" + "-" + day);
            dateList.add(year + "-" + "10" + "-" + day);
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
        } else if (month == 8) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "09" + "-" + day);
            dateList.add(year + "-" + "10" + "-" + day);
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
        } else if (month == 9) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "10" + "-" + day);
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
        } else if (month == 10) {
            dateList.add(simpleDateFormat.format(date));
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "03" + "-" + day);
        } else if (month == 11) {
            dateList.add(year + "-" + "11" + "-" + day);
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "03" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "04" + "-" + day);
        } else if (month == 12) {
            dateList.add(year + "-" + "12" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "01" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "02" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "03" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "04" + "-" + day);
            dateList.add(Integer.parseInt(year) + 1 + "-" + "05" + "-" + day);
        } else {
            // Months 1 to 5 reach at most month 10, so the year never changes in this branch.
            dateList.add(year + "-" + getMon(month) + "-" + day);
            dateList.add(year + "-" + getMon(month + 1) + "-" + day);
            dateList.add(year + "-" + getMon(month + 2) + "-" + day);
            dateList.add(year + "-" + getMon(month + 3) + "-" + day);
            dateList.add(year + "-" + getMon(month + 4) + "-" + day);
            dateList.add(year + "-" + getMon(month + 5) + "-" + day);
        }
        return dateList;
    }

    /**
     * Pads a month number to two digits: 7 gives "07", 11 gives "11".
     */
    public String getMon(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return i + "";
        }
    }

    /**
     * 计算时间所占价格
     */
    private void getAllPrice(String strTime1, String strTime2) {
        // Reset first because the loop only adds to allPrice.
        allPrice = 0;
        Date d1 = null;
        Date d2 = null;
        String da;
        try {
            d1 = simpleDateFormat.parse(strTime1);
            d2 = simpleDateFormat.parse(strTime2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 天数差
        Long diff = Long.valueOf(d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
        // Prices each night, walking back one day at a time from the night before check-out. A
        // night uses its own rentMap price when there is one, and otherwise payMoney; an empty
        // payMoney adds nothing. Example: in on day 10, out on day 12 with rentMap {day 11:
        // "300"} and payMoney "200" gives 300 + 200 = 500 for 2 nights. Equal in and out days give
        // 0 nights and a price of 0.
        for (int i = 1; i <= diff; i++) {
            // da is the date just before d2; d2 then steps back a day, so the walk covers the day
            // before check-out down to check-in.
            da = simpleDateFormat.format(new Date(d2.getTime() - 24 * 60 * 60 * 1000));
            d2 = new Date(d2.getTime() - 24 * 60 * 60 * 1000);
            String px = rizuDetail.rentMap.get(da);
            if (px != null) {
                allPrice += Double.parseDouble(px);
            } else if (!"".equals(rizuDetail.payMoney)) {
                allPrice += Double.parseDouble(rizuDetail.payMoney);
            }
        }
        // Shows the summary row with both days, the night count and the total.
        calendar_check_time.setVisibility(View.VISIBLE);
        inTime.setText("入住时间" + ":" + strTime1);
        outTime.setText("离开时间" + ":" + strTime2);
        allTime.setText("共" + diff + "晚");
        text_shaixuan_reset.setText("总价格：" + allPrice + "元");
    }

    /**
     * 判断时间区间有没有出租
     */
    public boolean isEnabelrent(String strTime1, String strTime2) {
        // Same backward walk as getAllPrice over the nights from check-in to the day before
        // check-out: the check-in day is tested and the check-out day is not. Example: in day 10,
        // out day 13 tests days 12, 11 and 10, so a rented day 13 still returns true. Any hit
        // makes the result false.
        Date d1 = null;
        Date d2 = null;
        String da;
        try {
            d1 = simpleDateFormat.parse(strTime1);
            d2 = simpleDateFormat.parse(strTime2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 天数差
        Long diff = Long.valueOf(d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);
        // Starts true and can only turn false; the loop checks every night without stopping early.
        boolean tag = true;
        for (int i = 1; i <= diff; i++) {
            da = simpleDateFormat.format(new Date(d2.getTime() - 24 * 60 * 60 * 1000));
            d2 = new Date(d2.getTime() - 24 * 60 * 60 * 1000);
            String px = rizuDetail.isRent.get(da);
            if (px != null) {
                tag = false;
            }
        }
        return tag;
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isCollection is read below, so nothing happens before the details arrive.
        if (rizuDetail == null) {
            return;
        }
        int[] location = new int[2];
        // Checked when a touch scroll starts. Once text_room_are's window y drops below 100 px the
        // bar turns opaque white with the title and dark icons; at 100 px or more it returns to
        // transparent (#00ffffff has zero alpha). isScroll makes each switch happen once per
        // crossing.
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL: // 手指触屏滚动
                text_room_are.getLocationInWindow(location);
                if (location[1] < 100 && !isScroll) {
                    isScroll = true;
                    if (rizuDetail.apartmentImage.isCollection.equals("true")) {
                        img_colltion.setBackgroundResource(R.drawable.sc);
                    } else {
                        img_colltion.setBackgroundResource(R.drawable.qxsc);
                    }
                    top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
                    top_text_center.setVisibility(View.VISIBLE);
                    img_back.setImageResource(R.drawable.newback);
                    img_share.setImageResource(R.drawable.trantion_share1);
                } else if (location[1] >= 100 && isScroll) {
                    isScroll = false;
                    if (rizuDetail.apartmentImage.isCollection.equals("true")) {
                        img_colltion.setBackgroundResource(R.drawable.like);
                    } else {
                        img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
                    }
                    top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    top_text_center.setVisibility(View.GONE);
                    img_back.setImageResource(R.drawable.trantion_img);
                    img_share.setImageResource(R.drawable.trantion_share);
                }
                break;
            // Same test when the list comes to rest, so a fling that ends past the threshold still
            // switches the bar.
            case SCROLL_STATE_IDLE: // 静止
                text_room_are.getLocationInWindow(location);
                if (location[1] < 100 && !isScroll) {
                    isScroll = true;
                    if (rizuDetail.apartmentImage.isCollection.equals("true")) {
                        img_colltion.setBackgroundResource(R.drawable.sc);
                    } else {
                        img_colltion.setBackgroundResource(R.drawable.qxsc);
                    }
                    top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
                    top_text_center.setVisibility(View.VISIBLE);
                    img_back.setImageResource(R.drawable.newback);
                    img_share.setImageResource(R.drawable.trantion_share1);
                } else if (location[1] >= 100 && isScroll) {
                    isScroll = false;
                    if (rizuDetail.apartmentImage.isCollection.equals("true")) {
                        img_colltion.setBackgroundResource(R.drawable.like);
                    } else {
                        img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
                    }
                    top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    top_text_center.setVisibility(View.GONE);
                    img_back.setImageResource(R.drawable.trantion_img);
                    img_share.setImageResource(R.drawable.trantion_share);
                }
                break;
        }
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Routes each reply by URL suffix; replies from other URLs are ignored.
        if (url.endsWith("/api/ApartmentApi/apartmentUnit")) {
            initJson(jo.toString(), true);// 房源图片
        } else if (url.endsWith("/api/ApartmentApi/apartmentDetails")) {// 日租详情
            initJson(jo.toString(), false);
        } else if (url.endsWith("/api/ApartmentApi/guessLike")) {// 猜你喜欢
            initJson(jo.toString());
        } else if (url.endsWith("/api/ApartmentApi/getManagement")) {// 管家
            initHousekeeper(jo.toString());
        } else if (url.endsWith("/api/user/addCollection")) {
            // error_code "2" is handled as removal and shows the server's error_desc; any other
            // code counts as added. isCollection is updated so later scroll-driven icon swaps show
            // the right state.
            String error_code = jo.optString("error_code");
            String status = jo.optString("error_desc");
            if ("2".equals(error_code)) {// 取消收藏
                MyUtils.setToas(this, status);
                if (isScroll) {
                    img_colltion.setBackgroundResource(R.drawable.qxsc);
                } else {
                    img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
                }
                if (rizuDetail != null) {
                    rizuDetail.apartmentImage.isCollection = "false";
                }
            } else {
                MyUtils.setToas(this, "收藏成功");
                if (isScroll) {
                    img_colltion.setBackgroundResource(R.drawable.sc);
                } else {
                    img_colltion.setBackgroundResource(R.drawable.like);
                }
                if (rizuDetail != null) {
                    rizuDetail.apartmentImage.isCollection = "true";
                }
            }
        }
    }

    /**
     * 分享到微信
     */
    private void shareToWeixin() {// 分享到微信
        // Shows a dialog with two share targets and a cancel button; outside taps do not close it.
        // Each target calls wechatShare, 0 for a chat and 1 for the timeline, then closes the
        // dialog.
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout sceen_wx = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout sceen_repeat = (LinearLayout) view.findViewById(R.id.scene_timeline);
        TextView no = (TextView) view.findViewById(R.id.no);
        sceen_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        sceen_repeat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare(1);
                mDialog.dismiss();
            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void wechatShare(int flag) {// 几种分享 0朋友
        try {
            // flag 0 sends to a chat session and any other value to the timeline; the same value
            // picks shareKey.
            String shareKey = "";
            if (flag == 0) {
                shareKey = "weixin_friend";
            } else {
                shareKey = "weixin_timeline";
            }
            String uid = UserDAO.getUser(HouseDetailDayActivity.this).id;
            String img_url = VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptNewApartmentApi/apartmentDetails?id=" + stringExtraid;
            // Shares a link to this apartment's detail page, titled with the apartment name and
            // described by the around-introduction text or a no-introduction label.
            WXWebpageObject shareHtml = new WXWebpageObject();
            shareHtml.webpageUrl = img_url;
            WXMediaMessage msg = new WXMediaMessage(shareHtml);
            msg.title = rizuDetail.apartmentImage.name;
            msg.description = "".equals(rizuDetail.apartmentImage.aroundIntroduce) ? "暂无简介"
                    : rizuDetail.apartmentImage.aroundIntroduce;
            // The thumbnail is a capture of the photo pager, compressed by ImageUtils at quality
            // 30.
            byte[] picByte = ImageUtils.compressImageByQualityToByte2(getNormalViewScreenshot(mPager), 30);
            msg.thumbData = picByte;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.sendReq(req);
            // The share details, with the user id from UserDAO as adid, are stored in ShareDAO's
            // static fields after sendReq.
            ShareDAO.adid = uid;
            ShareDAO.shareKey = shareKey;
            ShareDAO.shareUrl = img_url;
            ShareDAO.shareType = shareKey;
            ShareDAO.type = "ad";
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(HouseDetailDayActivity.this, "分享失败!");
        }
    }

    /**
     * Turns on the view's drawing cache, builds it and returns the cached bitmap, which belongs to
     * the view's cache rather than being a new copy.
     */
    public static Bitmap getNormalViewScreenshot(View button) {
        button.setDrawingCacheEnabled(true);
        button.buildDrawingCache();
        return button.getDrawingCache();
    }
}
