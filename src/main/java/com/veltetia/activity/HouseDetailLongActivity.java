/*
 * Shows one rental listing's details and lets the user browse photos, save the listing, share it,
 * and pick stay dates. onCreate asks HouseDao for the detail, and HouseDao replies through
 * ZhiYOnMessageResponse, keyed by endpoint URL. The replies fill the header view, the housekeeper
 * pager and a single XListView whose Myadapter shows either recommended listings (listWhat 2) or
 * reviews (listWhat 1). onScroll restyles the toolbar and, once the tab row nears the top,
 * detaches the header and shows a pinned copy of the tabs. When the detail carries rentMap, isRent
 * and monthPrice, a six-page MyCalendar picks check-in and check-out days, and each night is
 * priced from rentMap, then monthPrice, then payMoney.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.model.Photo;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.ImageViewPlus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousekeeperAdapter;
import com.veltetia.dao.HouseDao;
import com.veltetia.dao.Massagedao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.HouseDetailTalkBean;
import com.veltetia.modle.HouseKeepBean;
import com.veltetia.modle.HousekeeperInfo;
import com.veltetia.view.MyCalendar;
import com.veltetia.view.ViewPagerDotView;
import com.veltetia.view.WordWrapView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives HouseDao replies as VelteTiaBusinessResponse, watches list scrolling as
 * OnScrollListener, and gets load-more calls as IXListViewListener. The OnClickListener role
 * covers only the map image and the community-title button; every other view gets its own
 * anonymous listener.
 */
public class HouseDetailLongActivity extends BaseActivity implements VelteTiaBusinessResponse, OnScrollListener, IXListViewListener, OnClickListener {

    private XListView list_layout;
    private ImageView img_back, img_share, img_colltion;
    private View headview;
    /**
     * stringExtraid is the listing id taken from the Intent extra "id"; each detail, review,
     * housekeeper, collection and share request sends it. cityid is only used for the
     * recommendation request.
     */
    private String stringExtraid, cityid;
    private ViewPager viewPager;
    private TextView tv_currentPager, tv_housprice, tv_housename, tv_htf, tv_mj, tv_js, tv_cx, tv_lc, tv_zx,
            text_housename, text_addree, adjust_text1, adjust_text1_detail, adjust_text2,
            adjust_text2_detail, text_text_sure,top_text_center;
    private RelativeLayout top_ralative;
    private View vi_topLine;
    private LinearLayout layout_right_buton, facility_more;
    private WordWrapView view_word;
    private HouseDao houseDao;
    private TextView facility_more_text;
    private HousekeeperAdapter housekeeperAdapter;
    private ImageView im_shapeImg, img_phto;
    private TextView text_shaixuan_reset;
    private LinearLayout li_houseInfo, guanjia_layout;
    private MypagerAdapter mypagerAdapter;
    private ViewPagerDotView li_dot;
    private RelativeLayout calendar_check_time;
    private LinearLayout li_calendarAll, li_dzxz;
    private ImageView calendar_back_page, calendar_go_page;
    private TextView inTime, outTime, allTime;
    private LinearLayout li_talkCount, li_talkCountTop;
    private TextView tv_talkCount, tv_talk, tv_like;
    private View vi_talk, vi_like;
    private TextView tv_talkCountTop, tv_talkTop, tv_likeTop;
    private View vi_talkTop, vi_likeTop;
    /**
     * 头部评论和点赞
     */
    private LinearLayout li_listTitle_top;
    /**
     * guanjia_list and guangjia_list are both looked up with R.id.guangjia_list, so they refer to
     * the same ViewPager; initHousekeeper binds its adapter through guanjia_list.
     */
    private ViewPager guanjia_list;
    private ViewPager guangjia_list;
    /**
     * Created eagerly so the tab click listeners can read getListWhat() before any data arrives; a
     * new Myadapter starts in recommendation mode (listWhat 2).
     */
    private Myadapter myadapter = new Myadapter();
    /**
     * One-based review page number. It starts at 1, only onLoadMore raises it, and talkClick
     * treats 1 as part of its "nothing loaded yet" test.
     */
    private int pageNo = 1;
    private List<HousekeeperInfo> housekeeperInfos;
    /**
     * Selected check-in and check-out days as "yyyy-MM-dd" strings. An empty string means nothing
     * is selected, and the day-select listener keeps them in that format because it compares them
     * with equals and parses them with simpleDateFormat.
     */
    private String inday = "", outday = "";
    /**
     * One-based index of the calendar page on screen; page n shows the month anchored at
     * listDate.get(n - 1), and the arrow handlers keep it between 1 and 6.
     */
    private int calendarNowPage = 1;
    private Date date;
    private MyCalendar calendarView;
    private SimpleDateFormat simpleDateFormat, dayFormat, yearFormat;
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000 = 86,400,000); the day-select listener divides
     * by it to enforce the 180-day limit.
     */
    private long oneDayMillis = 24 * 60 * 60 * 1000L;
    private SharedPreferences cityPreferences;
    private LinearLayout calendarContainer;
    private String nowday;
    double allPrice;
    /**
     * Taken from the Intent extra "prePos"; setDate matches it against "contract" and
     * "changeHouse" to change the bottom bar and, for "changeHouse", the calendar listener.
     */
    private String prePos;
    private List<String> listDate;
    private boolean isSigning;
    private int isAudit = -1;
    private String contarticid, sp_inday, sp_outday;
    private boolean scrollState;

    @Override
    protected void onCreate(Bundle arg0) {
        // The response listener is registered before getHouseDetail runs so the reply reaches
        // ZhiYOnMessageResponse. setDate writes into views that initView looks up, so that reply
        // has to be handled after initView has run.
        super.onCreate(arg0);
        setContentView(R.layout.activity_newhouseroom_detail);
        setNameDialogView();
        Intent intent = getIntent();
        // 获取房源ID
        stringExtraid = intent.getStringExtra("id");
        prePos = intent.getStringExtra("prePos");
        contarticid = intent.getStringExtra("contarticid");
        // 获取网络数据
        houseDao = new HouseDao(this);
        houseDao.addResponseListener(this);
        houseDao.getHouseDetail(stringExtraid);
        cityPreferences = getSharedPreferences("CityId", MODE_PRIVATE);
        // The static Massagedao.cityId takes priority; otherwise the "cityid" value stored in the
        // "CityId" preferences is used, defaulting to an empty string.
        if (Massagedao.cityId != null) {
            cityid = Massagedao.cityId;
        }
        else {
            cityid = cityPreferences.getString("cityid", "");
        }
        // calendarView is created here but shown only when initCalendar adds it to
        // calendarContainer, which happens only if the detail carries all three calendar maps.
        calendarView = new MyCalendar(this);
        initView();
    }

    /**
     * Looks up the toolbar and pinned-tab views in the activity layout and the listing views in
     * the inflated headview, then wires the listeners that need no listing data. Listeners that
     * read the detail are attached later in setDate.
     */
    private void initView() {
        // =========顶部=============
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_colltion = (ImageView) findViewById(R.id.img_colltion);
        img_share = (ImageView) findViewById(R.id.img_share);
        top_ralative = (RelativeLayout) findViewById(R.id.top_ralative);
        top_text_center = (TextView) findViewById(R.id.top_text_center);
        vi_topLine = findViewById(R.id.vi_topLine);
        // =========listlayout==========
        headview = View.inflate(this, R.layout.activity_housedetiallonghead, null);
        im_shapeImg = (ImageView) headview.findViewById(R.id.im_shapeImg);

        list_layout = (XListView) findViewById(R.id.list_room_layout);
        // Pull-to-refresh stays off, so onRefresh is never needed. Pull-to-load is switched on and
        // off elsewhere from houseDao.paginated.isMore and only drives review paging.
        list_layout.setPullRefreshEnable(false);
        list_layout.addHeaderView(headview);
        list_layout.setOnScrollListener(this);
        // The 0 passed here is the id that XListView hands back to onRefresh and onLoadMore.
        list_layout.setXListViewListener(this, 0);
        // -----------头部数据-----------
        viewPager = (ViewPager) headview.findViewById(R.id.view_pager);
        tv_currentPager = (TextView) findViewById(R.id.tv_currentPager);
        viewPager.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The page index is zero-based, so selecting index 2 of 5 images shows "3/5". This
                // reads houseDetailNewBean, which is only safe because the pager has no adapter
                // until setDate runs.
                tv_currentPager.setText((arg0 + 1) + "/" + houseDao.houseDetailNewBean.apartmentImage.size());
            }
        });

        tv_housprice = (TextView) headview.findViewById(R.id.tv_housprice);
        layout_right_buton = (LinearLayout) headview.findViewById(R.id.layout_right_buton);
        tv_housename = (TextView) headview.findViewById(R.id.tv_housename);
        view_word = (WordWrapView) headview.findViewById(R.id.view_word);
        tv_htf = (TextView) headview.findViewById(R.id.tv_htf);
        tv_mj = (TextView) headview.findViewById(R.id.tv_mj);
        tv_js = (TextView) headview.findViewById(R.id.tv_js);
        tv_cx = (TextView) headview.findViewById(R.id.tv_cx);
        tv_lc = (TextView) headview.findViewById(R.id.tv_lc);
        tv_zx = (TextView) headview.findViewById(R.id.tv_zx);
        facility_more = (LinearLayout) headview.findViewById(R.id.facility_more);
        facility_more_text = (TextView) headview.findViewById(R.id.facility_more_text);
        text_housename = (TextView) headview.findViewById(R.id.text_housename);
        text_housename_img = (TextView) headview.findViewById(R.id.text_housename_img);
        text_housename_img.setOnClickListener(this);
        text_addree = (TextView) headview.findViewById(R.id.text_addree);
        img_phto = (ImageView) headview.findViewById(R.id.img_phto);
        img_phto.setOnClickListener(this);
        // Called after viewPager has been found because it resizes that view's layout params in
        // place.
        setViewPagerSize();

        adjust_text1_detail = (TextView) headview.findViewById(R.id.adjust_text1_detail);
        adjust_text1 = (TextView) headview.findViewById(R.id.adjust_text1);
        adjust_text2_detail = (TextView) headview.findViewById(R.id.adjust_text2_detail);
        adjust_text2 = (TextView) headview.findViewById(R.id.adjust_text2);
        guangjia_list = (ViewPager) headview.findViewById(R.id.guangjia_list);
        // -----------变色头部数据----------------
        li_listTitle_top = (LinearLayout) findViewById(R.id.li_listTitle_top);
        li_houseInfo = (LinearLayout) findViewById(R.id.li_houseInfo);
        // -----------管家数据---------------
        guanjia_layout = (LinearLayout) headview.findViewById(R.id.guanjia_layout);
        li_dot = (ViewPagerDotView) headview.findViewById(R.id.li_dot);
        guanjia_list = (ViewPager) headview.findViewById(R.id.guangjia_list);
        // Brings the header back. It re-adds headview, hides the pinned tabs, clears the list's
        // top margin, then posts a jump to position 0 after the relayout. isHasHead becomes true
        // only afterwards, through handler message 1, so onScroll does not detach the header again
        // before the list is back at the top.
        li_houseInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                list_layout.addHeaderView(headview);
                li_listTitle_top.setVisibility(View.GONE);
                setMargins(list_layout, 0, 0, 0, 0);
                list_layout.post(new Runnable() {

                    @Override
                    public void run() {
                        list_layout.setSelection(0);
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });
        text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
        // Both bottom-bar buttons start the other app when its package is installed and otherwise
        // open the download dialog in showview; text_shaixuan_reset also shows today's or the
        // total price once the calendar is active.
        text_shaixuan_reset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (MyUtils.checkApkExist(HouseDetailLongActivity.this, MyUtils.VELTETIA_APP_PACKGENAME)) {
                    MyUtils.startApp(HouseDetailLongActivity.this, MyUtils.VELTETIA_APP_PACKGENAME);
                }
                else {
                    showview();
                }
            }
        });
        text_text_sure = (TextView) (findViewById(R.id.text_text_sure));
        text_text_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyUtils.checkApkExist(HouseDetailLongActivity.this, MyUtils.VELTETIA_APP_PACKGENAME)) {
                    MyUtils.startApp(HouseDetailLongActivity.this, MyUtils.VELTETIA_APP_PACKGENAME);
                }
                else {
                    showview();
                }
            }
        });
        // ------------评论----------------
        tv_talk = (TextView) headview.findViewById(R.id.tv_talk);
        tv_like = (TextView) headview.findViewById(R.id.tv_like);
        vi_talk = headview.findViewById(R.id.vi_talk);
        vi_like = headview.findViewById(R.id.vi_like);
        li_talkCount = (LinearLayout) headview.findViewById(R.id.li_talkCount);
        tv_talkCount = (TextView) headview.findViewById(R.id.tv_talkCount);
        tv_talkTop = (TextView) findViewById(R.id.tv_talkTop);
        tv_likeTop = (TextView) findViewById(R.id.tv_likeTop);
        vi_talkTop = findViewById(R.id.vi_talkTop);
        vi_likeTop = findViewById(R.id.vi_likeTop);
        li_talkCountTop = (LinearLayout) findViewById(R.id.li_talkCountTop);
        tv_talkCountTop = (TextView) findViewById(R.id.tv_talkCountTop);
        // ---------对headview和头部里的点赞和评论事件--------------------------------------
        OnClickListener talkClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myadapter.getListWhat() == 2) {
                    changeTopTitle(tv_talk, vi_talk, tv_like, vi_like);
                    changeTopTitle(tv_talkTop, vi_talkTop, tv_likeTop, vi_likeTop);
                    li_talkCountTop.setVisibility(View.VISIBLE);
                    li_talkCount.setVisibility(View.VISIBLE);
                    // When pageNo is still 1, the review list is empty and houseDao.count is -1,
                    // it requests the first page and lets the review response refresh the list.
                    // Otherwise it shows the reviews houseDao already holds and restores load-more
                    // from the last isMore value.
                    if (pageNo == 1 && houseDao.detailTalkBeanList.size() == 0 && houseDao.count == -1) {
                        houseDao.getHouseTalk(stringExtraid, pageNo);
                        myadapter.setListWhat(1);
                    }
                    else {
                        if (houseDao.paginated.isMore == 0) {
                            list_layout.setPullLoadEnable(false);
                        }
                        else {
                            list_layout.setPullLoadEnable(true);
                        }
                        myadapter.setListWhat(1);
                        myadapter.notifyDataSetChanged();
                    }
                    // While the header is detached, the pinned tabs overlay the list, so its top
                    // margin must clear them: 124dp in review mode, where the count row is
                    // visible, and 104dp in recommendation mode, where that row is gone.
                    if (isHasHead == false) {
                        if (myadapter.getListWhat() == 1) {
                            setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 124), 0, 0);
                        }
                        else {
                            setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 104), 0, 0);
                        }
                    }
                }
            }
        };
        // Switches the list to recommendations, but only from the review tab. It hides the review
        // count rows, fetches 10 recommendations for page 1 if none are cached, and always turns
        // load-more off because only reviews page.
        OnClickListener likeClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (myadapter.getListWhat() == 1) {
                    li_talkCountTop.setVisibility(View.GONE);
                    li_talkCount.setVisibility(View.GONE);
                    changeTopTitle(tv_like, vi_like, tv_talk, vi_talk);
                    changeTopTitle(tv_likeTop, vi_likeTop, tv_talkTop, vi_talkTop);
                    if (houseDao.houseKeepBean == null || houseDao.houseKeepBean.data == null) {
                        houseDao.getYouLike(cityid, stringExtraid, 10, 1);
                        myadapter.setListWhat(2);
                    }
                    else {
                        list_layout.setPullLoadEnable(false);
                        myadapter.setListWhat(2);
                        myadapter.notifyDataSetChanged();
                    }
                    if (isHasHead == false) {
                        if (myadapter.getListWhat() == 1) {
                            setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 124), 0, 0);
                        }
                        else {
                            setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 104), 0, 0);
                        }
                    }
                }
            }
        };
        tv_talk.setOnClickListener(talkClick);
        tv_like.setOnClickListener(likeClick);
        tv_talkTop.setOnClickListener(talkClick);
        tv_likeTop.setOnClickListener(likeClick);
        li_dzxz = (LinearLayout) findViewById(R.id.li_dzxz);
    }

    /**
     * Marks the first text/underline pair as the active tab (black text, underline shown) and the
     * second as inactive (grey text, underline gone).
     */
    private void changeTopTitle(TextView tv_isDefault, View vi_isDefault, TextView tv_isClickDefault,
                                View vi_isClickDefault) {
        tv_isDefault.setTextColor(Color.BLACK);
        vi_isDefault.setVisibility(View.VISIBLE);
        tv_isClickDefault.setTextColor(0xff808080);
        vi_isClickDefault.setVisibility(View.GONE);
    }

    // viewPager的Size
    private void setViewPagerSize() {
        // Sizes the photo pager to the full screen width at a 3:2 aspect. Integer division runs
        // first, so a 1080 px screen gives 360 × 2 = 720 px and a 1000 px screen gives 333 × 2 =
        // 666 px. The cast assumes the pager sits in a RelativeLayout.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 获取屏幕信息
        int screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        viewLayoutParams.height = (screenWidth / 3) * 2;
        viewLayoutParams.width = screenWidth;
        viewPager.setLayoutParams(viewLayoutParams);
    }

    // onClick点击事件公共类
    @Override
    public void onClick(View v) {
        // Handles clicks for the map image and the community-title button. Both return at once
        // when the detail or its apartment object is not loaded yet.
        switch (v.getId()) {
            case R.id.img_phto:
                if (houseDao.houseDetailNewBean == null || houseDao.houseDetailNewBean.apartment == null)return;
                final String position = houseDao.houseDetailNewBean.apartment.position;
                // The position string must hold a comma after its first character: "lat,long"
                // passes, while an empty string, a value with no comma or one starting with a
                // comma shows a location error toast instead.
                if(position==null||"".equals(position)||position.indexOf(',')<=0){
                    MyUtils.setToas(this,"位置信息获取失败");
                }else {
                    final String[] posArray =houseDao.houseDetailNewBean.apartment.position.split(",");
                    // The location permission request carries the rationale text and a listener
                    // that starts MapLocation with the split coordinates under "lat" and "longt",
                    // plus the apartment's name and address.
                    PermissionsUtils.request(_activity, "该功能需要获取定位权限来定位位置", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent =new Intent(HouseDetailLongActivity.this,MapLocation.class);
                            intent.putExtra("lat",posArray[0]);
                            intent.putExtra("longt",posArray[1]);
                            intent.putExtra("name", houseDao.houseDetailNewBean.apartment.name);
                            intent.putExtra("address",houseDao.houseDetailNewBean.apartment.address);
                            startActivity(intent);
                        }
                    }, PermissionsUtils.location);
                }
                break;
            case R.id.text_housename_img:
                if (houseDao.houseDetailNewBean == null || houseDao.houseDetailNewBean.apartment == null)return;
                // Reuses the detail text screen, passing the community introduction as "detailStr"
                // and a fixed page title.
                Intent intent1 = new Intent(this, HousePayTypeAndFacilityActivity.class);
                intent1.putExtra("detailStr", houseDao.houseDetailNewBean.apartment.communityTitle);
                intent1.putExtra("detailStrTitle", "小区介绍");
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/api/aptNewApartmentApi/apartmentDetails")) {
            setDate();
        }
        else if (url.endsWith("/api/user/addCollection")) {
            // The collection endpoint toggles state. error_code "2" is treated as "removed", and
            // any other code as "added". The icon set then depends on isScrollUp, because the
            // white toolbar and the transparent toolbar use different drawables.
            String error_code = jo.optString("error_code");
            String error_desc = jo.optString("error_desc");
            if ("2".equals(error_code)) {
                MyUtils.setToas(HouseDetailLongActivity.this, error_desc);
                if (isScrollUp) {
                    img_colltion.setImageResource(R.drawable.qxsc);
                }
                else {
                    img_colltion.setImageResource(R.drawable.trantion_colltiom);
                }
                // Updating isCollection keeps later onScroll icon swaps in line with the new
                // state.
                houseDao.houseDetailNewBean.apartment.isCollection = false;
            }
            else {
                MyUtils.setToas(HouseDetailLongActivity.this, "收藏成功");
                if (isScrollUp) {
                    img_colltion.setImageResource(R.drawable.sc);
                }
                else {
                    img_colltion.setImageResource(R.drawable.like);
                }
                houseDao.houseDetailNewBean.apartment.isCollection = true;
            }
        }
        else if (url.endsWith("/api/ApartmentApi/getManagement")) {
            initHousekeeper(jo);
        }
        else if (url.endsWith("/api/aptNewApartmentApi/guessLike")) {
            // The list's adapter is only set here, when recommendations arrive. It is reassigned
            // on every recommendation reply, and the mode is forced back to 2 if the review tab
            // was showing.
            if (houseDao.houseKeepBean != null && houseDao.houseKeepBean.data != null) {
                if (myadapter.getListWhat() == 1) {
                    myadapter.setListWhat(2);
                }
                list_layout.setPullLoadEnable(false);
                list_layout.setAdapter(myadapter);
            }
        }
        else if (url.endsWith("/api/userReviewApi/apartmentUserReview")) {
            // Writes the review total into both count labels, switches to review mode, and enables
            // pull-to-load only while paginated.isMore is non-zero.
            tv_talkCount.setText(houseDao.count + "");
            tv_talkCountTop.setText(houseDao.count + "");
            if (myadapter.getListWhat() == 2) {
                myadapter.setListWhat(1);
            }
            if (houseDao.paginated.isMore == 0) {
                list_layout.setPullLoadEnable(false);
            }
            else {
                list_layout.setPullLoadEnable(true);
            }
            myadapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills every header view from houseDao.houseDetailNewBean and attaches the listeners that
     * read it. It runs on the first detail reply and again after onActivityResult reloads the
     * detail.
     */
    private void setDate() {
        // The pager adapter is created only on the first call and keeps the image list it got
        // then; later calls just reattach it and reset the counter to page 1.
        if (mypagerAdapter == null) {
            mypagerAdapter = new MypagerAdapter(houseDao.houseDetailNewBean.apartmentImage);
        }
        tv_currentPager.setText(1 + "/" + houseDao.houseDetailNewBean.apartmentImage.size());
        viewPager.setAdapter(mypagerAdapter);
        // Clearing the tag container first keeps a reload from adding the features twice; empty
        // feature strings get no tag.
        view_word.removeAllViews();
        for (int i = 0; i < houseDao.houseDetailNewBean.apartment.featureList.size(); i++) {
            if (!"".equals(houseDao.houseDetailNewBean.apartment.featureList.get(i))) {
                TextView textView = new TextView(this);
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.shape_corner);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(5, 5, 5, 5);
                textView.setTextColor(Color.parseColor("#444444"));
                textView.setText(houseDao.houseDetailNewBean.apartment.featureList.get(i));
                view_word.addView(textView);
            }
        }
        tv_housprice.setText(houseDao.houseDetailNewBean.apartment.moneyList.rentPrice);
        tv_housename.setText(houseDao.houseDetailNewBean.apartment.name);
        top_text_center.setText(houseDao.houseDetailNewBean.apartment.name);
        // isRetreat and isChanged are "1"/other flags; together they pick one of four labels. For
        // example, isRetreat "1" with isChanged "0" gives the real-photo plus refund-only label.
        if ("1".equals(houseDao.houseDetailNewBean.apartment.isRetreat)) {
            if ("1".equals(houseDao.houseDetailNewBean.apartment.isChanged)) {
                tv_htf.setText("实拍，支持换房、退房");
            }
            else {
                tv_htf.setText("实拍,支持退房");
            }
        }
        else {
            if ("1".equals(houseDao.houseDetailNewBean.apartment.isChanged)) {
                tv_htf.setText("实拍，支持换房");
            }
            else {
                tv_htf.setText("实拍");
            }
        }

        tv_mj.setText(houseDao.houseDetailNewBean.apartment.area);
        tv_js.setText(houseDao.houseDetailNewBean.apartment.unit);
        tv_cx.setText(houseDao.houseDetailNewBean.apartment.orientation);
        tv_lc.setText(houseDao.houseDetailNewBean.apartment.floor);
        tv_zx.setText(houseDao.houseDetailNewBean.apartment.style);
        text_housename.setText(houseDao.houseDetailNewBean.apartment.communityName);
        text_addree.setText(houseDao.houseDetailNewBean.apartment.address);
        // A static map image is built with the apartment's position used both as the map center
        // and as the single marker.
        MyUtils.setMapImag(this, "http://api.map.baidu.com/staticimage?width=610&height=370&center="
                + houseDao.houseDetailNewBean.apartment.position + "&markers="
                + houseDao.houseDetailNewBean.apartment.position + "&zoom=17&markerStyles=l,A,0xff0000", img_phto);
        adjust_text1.setText(houseDao.houseDetailNewBean.apartment.aroundIntroduce);
        adjust_text2.setText(houseDao.houseDetailNewBean.apartment.remarks);
        // Full-width commas and enumeration commas are turned into ASCII commas before splitting.
        // For example, "a，b、c" becomes "a,b,c", three parts, shown as "3+". An empty string splits
        // to one empty element, which is shown as "0+".
        String[] facilityValue = houseDao.houseDetailNewBean.apartment.facility.replaceAll("，", ",")
                .replaceAll("、", ",").split(",");
        if (facilityValue.length == 1 && "".equals(facilityValue[0])) {
            facility_more_text.setText("0+");
        }
        else {
            facility_more_text.setText(facilityValue.length + "+");
        }
        facility_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseDetailLongActivity.this, HousePayTypeAndFacilityActivity.class);
                intent.putExtra("stringFacility", houseDao.houseDetailNewBean.apartment.facility);
                startActivity(intent);
            }
        });
        // Picks the transparent-toolbar icon variants; onScroll switches to the white-toolbar
        // variants once the price row scrolls near the top.
        if (houseDao.houseDetailNewBean.apartment.isCollection) {
            img_colltion.setImageResource(R.drawable.like);
        }
        else {
            img_colltion.setImageResource(R.drawable.trantion_colltiom);
        }
        img_colltion.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                houseDao.collectionOrcancelHouse(stringExtraid);
            }
        });
        img_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                shareToWeixin();
            }
        });
        layout_right_buton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseDetailLongActivity.this, HousePayTypeAndFacilityActivity.class);
                intent.putExtra("id", stringExtraid);
                startActivity(intent);
            }
        });
        adjust_text1_detail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseDetailLongActivity.this, HousePayTypeAndFacilityActivity.class);
                intent.putExtra("detailStr", houseDao.houseDetailNewBean.apartment.aroundIntroduce);
                intent.putExtra("detailStrTitle", "房源介绍");
                startActivity(intent);
            }
        });
        adjust_text2_detail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseDetailLongActivity.this, HousePayTypeAndFacilityActivity.class);
                intent.putExtra("detailStr", houseDao.houseDetailNewBean.apartment.remarks);
                intent.putExtra("detailStrTitle", "入住须知");
                startActivity(intent);
            }
        });
        photoList.clear();
        for (int i = 0;i < houseDao.houseDetailNewBean.apartmentImage.size();i++) {
            Photo photo = new Photo();
            photo.remark = "";
            String url =  "";
            try {
                url = URLEncoder.encode(houseDao.houseDetailNewBean.apartmentImage.get(i), "UTF-8").replaceAll("%3A", ":").replaceAll("%2F","/").replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            photo.url = url;
            photoList.add(photo);
        }
        // im_shapeImg gets the first photo, or the placeholder when there are no images;
        // wechatShare later reads its bitmap as the share thumbnail.
        if (houseDao.houseDetailNewBean.apartmentImage != null && houseDao.houseDetailNewBean.apartmentImage.size() > 0) {
            MyUtils.setImag(this, houseDao.houseDetailNewBean.apartmentImage.get(0), im_shapeImg,
                    R.drawable.imgshar);
        }
        else {
            MyUtils.setImag(this, "", im_shapeImg, R.drawable.imgshar);
        }
        // The calendar is built only when isRent, monthPrice and rentMap are all present, because
        // the price lookups and rent checks read all three maps.
        if (houseDao.houseDetailNewBean.isRent != null && houseDao.houseDetailNewBean.monthPrice != null
                && houseDao.houseDetailNewBean.rentMap != null) {
            initCalendar();
        }
        // Runs after initCalendar, so the "changeHouse" branch replaces both the main button
        // listener and the day-select listener that initCalendar has just attached. "contract"
        // instead hides the price bar and greys out and disables the main button.
        if (prePos != null) {
            if ("contract".equals(prePos)) {
                text_shaixuan_reset.setVisibility(View.GONE);
                text_text_sure.setText("已出租");
                text_text_sure.setEnabled(false);
                text_text_sure.setBackgroundColor(0xff666666);
            }else if("changeHouse".equals(prePos)){
                text_shaixuan_reset.setVisibility(View.GONE);
                text_text_sure.setText("申请换房");
                text_text_sure.setEnabled(true);
                text_text_sure.setBackgroundColor(0xffffc43a);
                text_text_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                calendarView.setOnDaySelectListener(new MyCalendar.OnDaySelectListener() {
                    @Override
                    public void onDaySelectListener(View tv_calendar, String day) {

                    }
                });

            }
        }
    }

    /**
     * isScrollUp is true while the toolbar shows its white style. isHasHead is true while headview
     * is attached to the list, and the header-detach test in onScroll only runs while it is true.
     */
    private boolean isScrollUp;
    private boolean isHasHead = true;
    /**
     * Runs on the main thread. Message 1 marks the header as attached again after the list has
     * jumped to the top. Message 2 opens the gallery at photo index arg1 with the whole photoList.
     * Returning false also lets the Handler's own handleMessage run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isHasHead = true;
                    break;
                case 2:
                    Intent intent = new Intent(HouseDetailLongActivity.this, GalleryImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The list is passed through the Bundle as a Serializable under "photo_list",
                    // and the start index goes in "position".
                    bundle.putSerializable("photo_list", (Serializable) photoList);
                    intent.putExtras(bundle);
                    intent.putExtra("position", msg.arg1);
                    intent.putExtra("veltetia", "veltetia");
                    startActivity(intent);
                    break;
            }
            return false;
        }
    });

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only records that a scroll state change has happened; the scroll state value itself is
        // not kept.
        this.scrollState = true;
    }

    /**
     * 滚动计算headview高度来判断事件
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Uses window y-coordinates of two header views: tv_housprice controls the toolbar style,
        // and tv_talk controls whether the header is detached.
        int[] location = new int[2];
        tv_housprice.getLocationInWindow(location);
        int[] location1 = new int[2];
        tv_talk.getLocationInWindow(location1);
        // Detaches the header once the review/recommendation tab row is less than 70dp from the
        // window top. It fires only while the header is attached, and a y of exactly 0 is ignored.
        // The pinned tabs then take over, and the list's top margin clears them at 124dp or 104dp
        // depending on the mode.
        if (location1[1] < MyUtils.dip2px(HouseDetailLongActivity.this, 70) && isHasHead && location1[1] != 0) {
            isHasHead = false;
            list_layout.removeHeaderView(headview);
            li_listTitle_top.setVisibility(View.VISIBLE);
            if (myadapter.getListWhat() == 1) {
                setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 124), 0, 0);
            }
            else {
                setMargins(list_layout, 0, MyUtils.dip2px(HouseDetailLongActivity.this, 104), 0, 0);
            }
            // The jump to position 0 is posted so it applies after the list has laid out without
            // its header.
            list_layout.post(new Runnable() {

                @Override
                public void run() {
                    list_layout.setSelection(0);
                }
            });
        }
        // The toolbar changes style when the price row's y crosses 100 raw pixels, not dp.
        // isScrollUp limits the restyling to the moment of crossing, not every scroll frame. This
        // reads houseDetailNewBean.apartment, so the detail must already be loaded.
        if (location[1] < 100 && !isScrollUp) {
            isScrollUp = true;
            if (houseDao.houseDetailNewBean.apartment.isCollection) {
                img_colltion.setImageResource(R.drawable.sc);
            }
            else {
                img_colltion.setImageResource(R.drawable.qxsc);
            }

            top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
            top_text_center.setVisibility(View.VISIBLE);
            vi_topLine.setVisibility(View.VISIBLE);
            img_back.setImageResource(R.drawable.newback);
            img_share.setImageResource(R.drawable.trantion_share1);
            // The back icon gets 10dp of padding on every side, while the collection and share
            // icons get 10 raw pixels.
            int as = MyUtils.dip2px(this, 10);
            img_back.setPadding(as, as, as, as);
            img_colltion.setPadding(10, 10, 10, 10);
            img_share.setPadding(10, 10, 10, 10);
        }
        else if (location[1] >= 100 && isScrollUp) {
            isScrollUp = false;
            if (houseDao.houseDetailNewBean.apartment.isCollection) {
                img_colltion.setImageResource(R.drawable.like);
            }
            else {
                img_colltion.setImageResource(R.drawable.trantion_colltiom);
            }
            top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
            top_text_center.setVisibility(View.GONE);
            vi_topLine.setVisibility(View.GONE);

            // Restores the transparent style; each icon keeps only a 10dp top padding.
            img_back.setImageResource(R.drawable.trantion_img);
            img_share.setImageResource(R.drawable.trantion_share);
            int as = MyUtils.dip2px(this, 10);
            img_back.setPadding(0, as, 0, 0);
            img_colltion.setPadding(0, as, 0, 0);
            img_share.setPadding(0, as, 0, 0);
        }
    }

    /**
     * 刷新动作 onRefresh(int id)
     */
    @Override
    public void onRefresh(int id) {
    }

    /**
     * 加载更多 onLoadMore(int id)
     */
    @Override
    public void onLoadMore(int id) {
        // Requests the next review page; pageNo goes up before the request, so the first load-more
        // asks for page 2.
        pageNo = pageNo + 1;
        houseDao.getHouseTalk(stringExtraid, pageNo);
    }

    /**
     *
     * 修改View(布局文件)的Margin
     * @param param_layout
     *            需要改变的布局文件
     * @param left
     *            距离左边的距离
     * @param top
     *            距离顶部的距离
     * @param right
     *            距离右边的距离
     * @param bottom
     *            距离底部的距离
     *
     */
    public void setMargins(View param_layout, int left, int top, int right, int bottom) {
        // 第一个判断view的布局文件是不是margin类型
        if (param_layout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) param_layout.getLayoutParams();
            // 改变Margin的距离
            params.setMargins(left, top, right, bottom);
            // 改变原来的viewlayout
            param_layout.requestLayout();
        }
    }

    /**
     *
     * 房管家view
     * @param jo
     *
     */
    public void initHousekeeper(JSONObject jo) {
        String data = jo.optString("data");
        Type listType = new TypeToken<List<HousekeeperInfo>>() {
        }.getType();
        housekeeperInfos = new Gson().fromJson(data, listType);
        if (housekeeperInfos.size() == 0) {
            guanjia_layout.setVisibility(View.GONE);
            return;
        }
        // The adapter is created once and given new data on later calls. It is rebound to the
        // pager each time, and the dot indicator is attached after the adapter so it sees the page
        // count.
        if (housekeeperAdapter == null) {
            housekeeperAdapter = new HousekeeperAdapter(this, housekeeperInfos);
        }
        else {
            housekeeperAdapter.setData(housekeeperInfos);
        }
        guanjia_list.setAdapter(housekeeperAdapter);
        housekeeperAdapter.notifyDataSetChanged();
        li_dot.setViewPager(guanjia_list);
        li_dot.beginListener();
    }

    @Override
    protected void onResume() {
        // Housekeepers are requested on every resume. Recommendations are requested only while
        // houseDao has none, so coming back from another screen does not refetch them.
        super.onResume();
        houseDao.getHousekeeper(stringExtraid);
        if (houseDao.houseKeepBean == null) {
            houseDao.getYouLike(cityid, stringExtraid, 10, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 11. The date selection is cleared and the detail is reloaded, and
        // that reply runs setDate, which rebuilds the calendar through initCalendar.
        if (resultCode == 11 && requestCode == 11) {
            inday = "";
            outday = "";
            houseDao.getHouseDetail(stringExtraid);
        }

    }

    /**
     *内部类myadapter
     * 相似推荐和评论listview,因只用一个listview需要个adapter来统筹
     * 一个类，通过listWhat来判断展示哪个listItem
     */
    public class Myadapter extends BaseAdapter {
        private int listWhat = 2;
        public int getListWhat() {
            return listWhat;
        }
        public void setListWhat(int listWhat) {
            this.listWhat = listWhat;
        }
        @Override
        public int getCount() {
            if (listWhat == 2) {
                return houseDao.houseKeepBean.data.size();
            }
            else {
                return houseDao.detailTalkBeanList.size();
            }
        }
        @Override
        public Object getItem(int position) {
            if (listWhat == 2) {
                return houseDao.houseKeepBean.data.get(position);
            }
            else {
                return houseDao.detailTalkBeanList.get(position);
            }
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHodler viewHodler = null;
            View view = null;
            // Reuses recycled rows through the ViewHodler stored in the view's tag, so
            // findViewById runs only when a row is first inflated.
            if (convertView == null) {
                viewHodler = new ViewHodler();
                view = View.inflate(HouseDetailLongActivity.this, R.layout.housedetail_item, null);
                viewHodler.li_li1 = (LinearLayout) view.findViewById(R.id.li_li1);
                viewHodler.im_houseImg = (ImageView) view.findViewById(R.id.im_houseImg);
                viewHodler.tv_1 = (TextView) view.findViewById(R.id.tv_1);
                viewHodler.tv_2 = (TextView) view.findViewById(R.id.tv_2);
                viewHodler.tv_3 = (TextView) view.findViewById(R.id.tv_3);
                viewHodler.tv_4 = (TextView) view.findViewById(R.id.tv_4);
                viewHodler.li_li2 = (LinearLayout) view.findViewById(R.id.li_li2);
                viewHodler.im_head = (ImageViewPlus) view.findViewById(R.id.im_head);
                viewHodler.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHodler.tv_content = (TextView) view.findViewById(R.id.tv_content);
                viewHodler.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(viewHodler);
            }
            else {
                viewHodler = (ViewHodler) convertView.getTag();
                view = convertView;
            }

            // Each branch sets the visibility of both sections because a recycled row may last
            // have shown the other kind of item.
            if (listWhat == 2) {
                viewHodler.li_li1.setVisibility(View.VISIBLE);
                viewHodler.li_li2.setVisibility(View.GONE);
                final HouseKeepBean.HouseKeepInfoBean houseKeepInfoBean = houseDao.houseKeepBean.data.get(position);
                MyUtils.setImag(HouseDetailLongActivity.this, houseKeepInfoBean.url, viewHodler.im_houseImg);
                viewHodler.tv_1.setText(houseKeepInfoBean.name);
                // The second line joins rent type and floor with a bar, for example "whole|5".
                viewHodler.tv_2.setText(houseKeepInfoBean.rentType + "|" + houseKeepInfoBean.floor);
                viewHodler.tv_3.setText(houseKeepInfoBean.address);
                viewHodler.tv_4.setText(houseKeepInfoBean.moneyList.rentPrice);
                // Tapping a recommendation opens another instance of this activity for that
                // listing's id, stacked on top of the current one.
                viewHodler.li_li1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HouseDetailLongActivity.this, HouseDetailLongActivity.class);
                        intent.putExtra("id", houseKeepInfoBean.id);
                        startActivity(intent);
                    }
                });
            }
            else if (listWhat == 1) {
                viewHodler.li_li1.setVisibility(View.GONE);
                viewHodler.li_li2.setVisibility(View.VISIBLE);
                HouseDetailTalkBean houseDetailTalkBean = houseDao.detailTalkBeanList.get(position);
                MyUtils.setUserImg(HouseDetailLongActivity.this, houseDetailTalkBean.image, viewHodler.im_head);
                viewHodler.tv_name.setText(houseDetailTalkBean.username);
                viewHodler.tv_content.setText(houseDetailTalkBean.content);
                viewHodler.tv_time.setText(houseDetailTalkBean.time);
            }
            return view;
        }
        public class ViewHodler {
            public LinearLayout li_li1, li_li2;
            public ImageView im_houseImg;
            public TextView tv_1, tv_2, tv_3, tv_4;
            public ImageViewPlus im_head;
            public TextView tv_name, tv_content, tv_time;
        }
    }

    /**
     *内部类mypagerAdapter
     * 头部viewpager事件
     */
    public class MypagerAdapter extends PagerAdapter {
        private List<String> urlList;
        public MypagerAdapter(List<String> urlList) {
            this.urlList = urlList;
        }
        @Override
        public int getCount() {
            return urlList.size();
        }
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(HouseDetailLongActivity.this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(lp);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // 获取屏幕信息
            int screenWidth = dm.widthPixels;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(lp);
            System.out.println("ViewPager==mTitles==" + urlList.get(position));
            MyUtils.setImag(HouseDetailLongActivity.this, urlList.get(position), imageView);
            ((ViewPager) container).addView(imageView, 0);
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click goes through the activity's handler as message 2 with the page
                    // index in arg1, and handleMessage opens the gallery at that photo.
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = position;
                    handler.sendMessage(message);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

    }

    private void setNameDialogView() {
    }

    private TextView text_housename_img;
    /**
     * Rebuilt in setDate from the detail's image URLs and passed to the gallery by handler message
     * 2; it starts empty, so the gallery list is empty until the detail loads.
     */
    private List<Photo> photoList = new ArrayList<>();

    // 分享的方法
    private void shareToWeixin() {
        // The dialog cannot be dismissed by touching outside it. Each share option calls
        // wechatShare, with 0 for a chat and 1 for the timeline, then closes the dialog.
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
        TextView no = (TextView) view.findViewById(R.id.no);
        scene_session.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        scene_timeline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                wechatShare(1);
                mDialog.dismiss();
            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

    private void wechatShare(int flag) {
        try {
            MyUtils.getid(this);
            // Shares a web page that points at the server's share endpoint for this listing id,
            // titled with the apartment name.
            String url =VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptShareApi/share?id=" + stringExtraid;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = houseDao.houseDetailNewBean.apartment.name;
            // An introduction equal to "暂无" is replaced by a fixed fallback text; any other value,
            // including an empty one, is sent as it is.
            msg.description = "暂无".equals(houseDao.houseDetailNewBean.apartment.aroundIntroduce)?"暂无简介":houseDao.houseDetailNewBean.apartment.aroundIntroduce;
            // The thumbnail comes from the image loaded into im_shapeImg and is compressed at
            // quality 30. If the drawable is not a BitmapDrawable or the detail is missing, the
            // exception is caught and a share-failed toast is shown.
            Bitmap thumb = ((BitmapDrawable) im_shapeImg.getDrawable()).getBitmap();
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 30);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction id for this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            MyUtils.setToas(this, "分享失败!");
        }

    }

    /**
     * Turns on the view's drawing cache, builds it and returns the cached bitmap; the cache stays
     * enabled afterwards.
     */
    public static Bitmap getNormalViewScreenshot(View obj) {
        obj.setDrawingCacheEnabled(true);
        obj.buildDrawingCache();
        return obj.getDrawingCache();
    }

    // ==================================Calendar控件=========================================================================

    /**
     * 初始化日历控件
     */
    private void iniCalendarView() {
        calendarContainer = ((LinearLayout) findViewById(R.id.ll));
        calendarContainer.removeAllViews();
        inTime = (TextView) headview.findViewById(R.id.inTime);
        outTime = (TextView) headview.findViewById(R.id.outTime);
        allTime = (TextView) headview.findViewById(R.id.allTime);
        calendar_check_time = (RelativeLayout) headview.findViewById(R.id.calendar_check_time);
        li_calendarAll = (LinearLayout) headview.findViewById(R.id.li_calendarAll);
        li_calendarAll.setVisibility(View.VISIBLE);
        text_shaixuan_reset.setEnabled(false);
        li_dzxz.setVisibility(View.VISIBLE);
        text_text_sure.setBackgroundColor(0xfffd8238);
        text_text_sure.setEnabled(true);
        layout_right_buton.setVisibility(View.GONE);
    }

    /**
     * @Description 初始化日历控件
     */
    private void initCalendar() {
        // Order matters here. The maps are handed to calendarView before it renders, and
        // yearFormat and dayFormat must exist before getDateList3, which formats the current date
        // with them.
        iniCalendarView();
        calendarView.setRentMap(houseDao.houseDetailNewBean.rentMap);
        calendarView.setIsRent(houseDao.houseDetailNewBean.isRent);
        calendarView.setPayMoney(houseDao.houseDetailNewBean.payMoney);
        calendarView.setMonthPrice(houseDao.houseDetailNewBean.monthPrice);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        nowday = simpleDateFormat.format(new Date());
        // The price bar starts with today's price, found through getDayPrice's lookup order.
        text_shaixuan_reset.setText("今日价格：" + getDayPrice(nowday) + "元");
        yearFormat = new SimpleDateFormat("yyyy");
        dayFormat = new SimpleDateFormat("dd");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        calendarView.setLayoutParams(params);
        listDate = getDateList3();
        calendar_back_page = ((ImageView) findViewById(R.id.calendar_back_page));
        calendar_back_page.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each back case steps one month earlier and redraws the calendar anchored at
                // listDate.get(calendarNowPage - 1). It passes inday and outday every time so the
                // selection stays marked. For example, from page 2 it moves to page 1, shows
                // listDate.get(0) and hides the back arrow.
                switch (calendarNowPage) {
                    case 7:
                        calendarNowPage -= 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);
                        calendar_go_page.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        calendarNowPage -= 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);
                        calendar_go_page.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        calendarNowPage -= 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);
                        break;

                    case 4:
                        calendarNowPage -= 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);
                        calendar_go_page.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        calendarNowPage -= 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);
                        if (listDate.size() == 3) {
                            calendar_go_page.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        calendarNowPage -= 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);
                        calendar_back_page.setVisibility(View.GONE);
                        break;

                    default:
                        break;
                }
            }
        });

        calendar_go_page = ((ImageView) findViewById(R.id.calendar_go_page));
        calendar_go_page.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each forward case steps one month later. For example, from page 5 it moves to
                // page 6, shows listDate.get(5) and, with getDateList3's six entries, hides the
                // forward arrow. Case 1 is the one that shows the back arrow again.
                switch (calendarNowPage) {
                    case 1:

                        calendarNowPage += 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);
                        calendar_back_page.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        calendarNowPage += 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);

                        break;
                    case 3:

                        calendarNowPage += 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);

                        break;
                    case 4:
                        calendarNowPage += 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);

                        break;
                    case 5:
                        calendarNowPage += 1;
                        try {
                            date = simpleDateFormat.parse(listDate.get(calendarNowPage - 1));
                        }
                        catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView.setInDay(inday);
                        calendarView.setOutDay(outday);
                        calendarView.setTheDay(date);
                        calendarContainer.removeAllViews();
                        calendarContainer.addView(calendarView);
                        if (listDate.size() == 6) {
                            calendar_go_page.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The first page is anchored at listDate.get(0); a parse failure is only logged.
        try {
            date = simpleDateFormat.parse(listDate.get(0));

        }
        catch (ParseException e1) {
            e1.printStackTrace();

        }

        calendarView.setInDay(inday);
        calendarView.setOutDay(outday);
        calendarView.setTheDay(date);
        // 日历控件选中监听
        calendarView.setOnDaySelectListener(new MyCalendar.OnDaySelectListener() {
            @Override
            public void onDaySelectListener(View tv_calendar, String day) {
                // 今天之前或180天之后的日期不可选
                try {
                    long dayTime = simpleDateFormat.parse(day).getTime();
                    long currentTime = simpleDateFormat.parse(nowday).getTime();
                    if (dayTime < currentTime) return;
                    long distance = dayTime - currentTime;
                    if (distance / oneDayMillis > 180) return;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Strips the leading zero from single-digit day numbers, for example "05" to "5",
                // so the cell shows its usual label. Days 10 and above are left as they are.
                String days = day.split("-")[2];
                if (Integer.parseInt(days) < 10) {
                    days = day.split("-")[2]
                            .replace("0", "");
                }

                TextView tv_days = (TextView) tv_calendar.findViewById(R.id.tv_calendar_day);
                final TextView tv_monty = (TextView) tv_calendar.findViewById(R.id.tv_calendar);

                // A check-in day is already set. Tapping it again clears it. If a check-out day is
                // also set, tapping that clears it, and any other tap asks the user to deselect
                // first.
                if (inday != null && !inday.equals("")) {
                    if (inday.equals(day)) {
                        tv_days.setText(days);
                        inday = "";
                        calendarView.refresh(inday, outday);
                    } else if (outday != null && !outday.equals("")) {
                        if (outday.equals(day)) {
                            tv_days.setText(days);
                            outday = "";
                            calendarView.refresh(inday, outday);
                        } else {
                            Toast.makeText(HouseDetailLongActivity.this, "请先点击已选择日期取消后再重新选择", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        // With only a check-in day set, the tapped day becomes the check-out day.
                        // It must not fall before check-in, and every night from check-in up to
                        // the day before it must be free in isRent.
                        try {
                            if (simpleDateFormat.parse(day).getTime() < simpleDateFormat.parse(inday).getTime()) {
                                Toast.makeText(HouseDetailLongActivity.this, "离开日期不能小于入住日期", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            } else if (!isEnabelrent(inday, day)) {
                                Toast.makeText(HouseDetailLongActivity.this, "区间内有已出租时间，请重新选择", Toast.LENGTH_SHORT)
                                        .show();
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tv_days.setText(days);
                        outday = day;
                        calendarView.refresh(inday, outday);
                    }
                } else {
                    // No check-in day is set. Tapping the current check-out day clears it.
                    // Otherwise the tapped day becomes the check-in day, provided it is no later
                    // than any chosen check-out day, the nights between are free, and the day
                    // itself is not marked in isRent.
                    if (outday.equals(day)) {
                        outday = "";
                        calendarView.refresh(inday, outday);
                    } else {
                        try {
                            if (!outday.equals("") && !outday.equals(day)) {
                                if (simpleDateFormat.parse(day).getTime() > simpleDateFormat.parse(outday).getTime()) {
                                    Toast.makeText(HouseDetailLongActivity.this, "入住日期不能大于离开日期", Toast.LENGTH_SHORT)
                                            .show();
                                    return;
                                } else if (!isEnabelrent(day, outday)) {
                                    Toast.makeText(HouseDetailLongActivity.this, "区间内有已出租时间，请重新选择", Toast.LENGTH_SHORT)
                                            .show();
                                    return;
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (houseDao.houseDetailNewBean.isRent.get(day) != null) {
                            Toast.makeText(HouseDetailLongActivity.this, "已出租，请重新选择", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                        tv_days.setText(days);
                        inday = day;
                        calendarView.refresh(inday, outday);
                    }

                }
                // With both days chosen, getAllPrice fills in the summary and the total. Otherwise
                // the labels show whichever day is set, and the price bar goes back to today's
                // price.
                if (!inday.equals("") && !outday.equals("")) {
                    getAllPrice(inday, outday);
                } else {
                    inTime.setText("入住时间:" + inday);
                    outTime.setText("离开时间:" + outday);
                    allTime.setText("");
                    text_shaixuan_reset.setText("今日价格：" + getDayPrice(nowday) + "元");
                }
            }
        });
        // The calendar view is added only after its listener and anchor date are set, so the first
        // render already has them.
        calendarContainer.addView(calendarView);
    }

    /**
     *
     * 根据日期查询价格、
     */
    public String getDayPrice(String day) {

        String dayPrice;
        // The month key has no leading zero: a day whose month part is "03" looks up monthPrice
        // under "3". The full "yyyy-MM-dd" string is the rentMap key. payMoney is the last
        // fallback, so the result may be null if that field is.
        String month = String.valueOf(Integer.parseInt(day.split("-")[1]));
        if (houseDao.houseDetailNewBean.rentMap.get(day) != null) {
            dayPrice = houseDao.houseDetailNewBean.rentMap.get(day);
        }
        else {
            if (houseDao.houseDetailNewBean.monthPrice.get(month) != null) {
                dayPrice = houseDao.houseDetailNewBean.monthPrice.get(month);
            }
            else {
                dayPrice = houseDao.houseDetailNewBean.payMoney;
            }
        }
        return dayPrice;
    }

    /**
     * 计算两个日期之间的总价格
     */
    private void getAllPrice(String dateStart, String dateEnd) {
        // Prices each night of the stay by walking backwards from the night before check-out down
        // to check-in. For example, check-in day d and check-out d+3 give nights d+2, d+1 and d,
        // and the check-out day itself is not charged.
        String tempDay = "";
        String dayPrice = "";
        String dayPrice2 = "";
        allPrice = 0;
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = simpleDateFormat.parse(dateStart);
            date2 = simpleDateFormat.parse(dateEnd);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        // Night count: the millisecond gap divided by 3,600,000 gives hours, then by 24 gives
        // days, both with integer division. Three days apart gives 259,200,000 ms, which is 72
        // hours and so 3 nights.
        long min2 = (date2.getTime() - date1.getTime()) / (60 * 60 * 1000) / 24;
        for (int i = 1; i <= min2; i++) {
            tempDay = simpleDateFormat.format(new Date(date2.getTime() - 24 * 60 * 60 * 1000));
            date2 = new Date(date2.getTime() - 24 * 60 * 60 * 1000);
            // Price lookup order for one night: the per-day price in rentMap first, then the
            // monthly price, then payMoney as the fallback, which adds nothing when empty.
            // getDayPrice uses the same order, so the single-day and total figures agree.
            dayPrice = houseDao.houseDetailNewBean.rentMap.get(tempDay);
            dayPrice2 = houseDao.houseDetailNewBean.monthPrice.get(String.valueOf(Integer.parseInt(tempDay.split("-")[1])));
            if (dayPrice != null) {
                allPrice += Double.parseDouble(dayPrice);
            }
            else if (dayPrice2 != null) {
                allPrice += Double.parseDouble(dayPrice2);
            }
            else if (!"".equals(houseDao.houseDetailNewBean.payMoney)) {
                allPrice += Double.parseDouble(houseDao.houseDetailNewBean.payMoney);
            }
        }

        // Shows the date summary and the total with two decimals. For example, nights priced 100,
        // 100 and 120 show a total of 320.00.
        calendar_check_time.setVisibility(View.VISIBLE);
        inTime.setText("入住时间:" + dateStart);
        outTime.setText("离开时间:" + dateEnd);
        allTime.setText("共" + min2 + "晚");
        text_shaixuan_reset.setText("总价格：" + String.format("%.2f", allPrice) + "元");

    }

    /**
     *  区间内没有出租时间，返回true
     */
    public boolean isEnabelrent(String dateStart, String dateEnd) {
        // Checks the same nights getAllPrice prices, from check-in up to the day before check-out,
        // against isRent. Any marked night makes the result false; the check-out day is not
        // checked, and a zero-night range returns true.
        boolean isEnable = true;
        String tempDay = "";
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = simpleDateFormat.parse(dateStart);
            date2 = simpleDateFormat.parse(dateEnd);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        long min2 = (date2.getTime() - date1.getTime()) / (60 * 60 * 1000) / 24;
        for (int i = 1; i <= min2; i++) {
            tempDay = simpleDateFormat.format(new Date(date2.getTime() - 24 * 60 * 60 * 1000));
            date2 = new Date(date2.getTime() - 24 * 60 * 60 * 1000);
            if (houseDao.houseDetailNewBean.isRent.get(tempDay) != null) {
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     *  获得日历需要展示的时间
     */
    public List<String> getDateList3() {
        List<String> li = new ArrayList<String>();
        // month is 1–12, because getMonth() counts from 0. Both come from the same Date.
        Date yearDate = new Date();
        int month = yearDate.getMonth() + 1;
        String year = yearFormat.format(yearDate);
        String day1 = dayFormat.format(yearDate);
        if (Integer.parseInt(day1) > 28) {
            day1 = "28";
        }
        if (month == 6) {
            li.add(simpleDateFormat.format(yearDate));
            li.add(year + "-07-" + day1);
            li.add(year + "-08-" + day1);
            li.add(year + "-09-" + day1);
            li.add(year + "-10-" + day1);
            li.add(year + "-11-" + day1);
        }
        else if (month == 7) {
            li.add(simpleDateFormat.format(yearDate));
            li.add(year + "-08-" + day1);
            li.add(year + "-09-" + day1);
            li.add(year + "-10-" + day1);
            li.add(year + "-11-" + day1);
            li.add(year + "-12-" + day1);
        }
        else if (month == 8) {
            li.add(simpleDateFormat.format(yearDate));
            li.add(year + "-09-" + day1);
            li.add(year + "-10-" + day1);
            li.add(year + "-11-" + day1);
            li.add(year + "-12-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-01-" + day1);
        }
        else if (month == 9) {
            li.add(simpleDateFormat.format(yearDate));
            li.add(year + "-10-" + day1);
            li.add(year + "-11-" + day1);
            li.add(year + "-12-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-01-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-02-" + day1);

        }
        else if (month == 10) {
            li.add(simpleDateFormat.format(yearDate));
            li.add(year + "-11-" + day1);
            li.add(year + "-12-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-01-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-02-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-03-" + day1);

        }
        else if (month == 11) {
            // In November and December, the first entry is built from the capped day instead of
            // today's formatted date.
            li.add(year + "-11-" + day1);
            li.add(year + "-12-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-01-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-02-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-03-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-04-" + day1);

        }
        else if (month == 12) {
            li.add(year + "-12-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-01-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-02-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-03-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-04-" + day1);
            li.add((Integer.parseInt(year) + 1) + "-05-" + day1);

        }
        else {
            // January to May never pass October (5 + 5 = 10), so all six anchors stay in the
            // current year. For example, in March on day 30 the anchors run from yyyy-03-28 to
            // yyyy-08-28.
            li.add(year + "-" + getMon(month) + "-" + day1);
            li.add(year + "-" + getMon(month + 1) + "-" + day1);
            li.add(year + "-" + getMon(month + 2) + "-" + day1);
            li.add(year + "-" + getMon(month + 3) + "-" + day1);
            li.add(year + "-" + getMon(month + 4) + "-" + day1);
            li.add(year + "-" + getMon(month + 5) + "-" + day1);
        }
        return li;
    }

    /**
     * Pads its argument to two digits for the "yyyy-MM-dd" strings: 7 becomes "07" and 10 stays
     * "10".
     */
    public String getMon(int year) {
        if (year < 10) {
            return 0 + "" + year;
        }
        else {
            return year + "";
        }
    }


    /**
     * 是否更新dialog
     */
    private void showview(){
        // Shown when the other app is not installed. Touching outside or the close area dismisses
        // the dialog, and the download button opens the download page with an ACTION_VIEW intent,
        // leaving the dialog open.
        LayoutInflater mInflater = LayoutInflater.from(this);
        View view = mInflater.inflate(R.layout.zhiyuappupdate, null);
        final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        LinearLayout close = (LinearLayout) view.findViewById(R.id.close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView down = (TextView) view.findViewById(R.id.down);
        down.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.download.example/page/dl.jsp");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


    }

}
