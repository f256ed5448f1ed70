/*
 * Builds the trip home screen: a pull-to-refresh list whose content is one inflated header,
 * holding a banner, three featured trip tiles, a row of hot search words and three
 * sideways-scrolling lists. onCreate sets up the views through initView, then creates the TripDao,
 * registers this activity as its listener and asks for the index data and the hot keywords. Each
 * reply comes back through OnMessageResponse, which picks a branch by URL suffix: the index reply
 * fills the header through setdata, and the keyword reply builds the label row. Click handlers
 * read tripDao.tripMaindata only when clicked, so they see whatever setdata last stored or padded.
 */
package com.belvovia.activity.trip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.TripCountryAdapter;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;
import com.belvovia.utils.GlideImageLoaderOverseas;
import com.belvovia.view.HorizontalListView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so TripDao can deliver replies, and IXListViewListener so the list's
 * pull gestures call onRefresh and onLoadMore.
 */
public class TripMainActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private XListView main_list;
    private ImageView top_view_back;
    private TextView top_view_text, search_input;//搜索
    private View headview;
    /**
     * Created once in onCreate; holds tripMaindata and keylist, which setdata, OnMessageResponse
     * and the click handlers read.
     */
    private TripDao tripDao;
    private Banner banner;
    private LinearLayout activitymore, gongluemore, hotpostionmore, hotkeyview;
    private HorizontalListView activity, book, postion;
    private FrameLayout firstview, twoview, threeview;
    private TripCountryAdapter activityadapter, bookadapter, tripCountryAdapter;
    private ImageView fingzhifirst, dingzhitwo, dingzhithree, persioncase;
    private TextView firstTxt, twotxt, threetxt;
    /**
     * Kept only to register the one-shot layout listeners that size the banner and the first tile.
     */
    private ViewTreeObserver viewTreeObserver, firstvto;
    private LinearLayout dingzhimore;
    /**
     * Used by the banner click handler to launch a WeChat mini program.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overseasmain_activity);
        // Created and registered before any banner click can reach it; the banner handler
        // registers the app again right before each launch.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initView();
        // The null check keeps a single DAO and adds this activity as its listener once.
        if (tripDao == null) {
            tripDao = new TripDao(this);
            tripDao.addResponseListener(this);
        }
        // The index request is sent first, then the hot-keyword request with an empty argument;
        // both replies are matched by URL suffix in OnMessageResponse.
        tripDao.getTrimaindata();
        tripDao.gethotkey("");

    }

    private void initView() {
        // Inflated with no parent because it is attached later as the list header; its children
        // are found through headview, while the top bar views come from the activity layout.
        headview = LayoutInflater.from(TripMainActivity.this).inflate(R.layout.trip_main_headview, null);
        hotkeyview = (LinearLayout) headview.findViewById(R.id.hotkeyview);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("旅居服务");
        main_list = (XListView) findViewById(R.id.main_list);
        // Pull-to-load is turned off, and id 0 is passed back to onRefresh and onLoadMore.
        main_list.setRefreshTime();
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(TripMainActivity.this, 0);
        search_input = (TextView) headview.findViewById(R.id.search_input);
        search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripMainActivity.this, TripSearchActivity.class);
                // Passes whatever text the search field shows as the "key" extra for the search
                // screen.
                intent.putExtra("key", search_input.getText().toString());
                startActivity(intent);
            }
        });

        banner = (Banner) headview.findViewById(R.id.banner);
        viewTreeObserver = banner.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the layout pass caused by setLayoutParams
                // does not run it again. Example: a width of 1080 gives a height of 540.
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams params = banner.getLayoutParams();
                int width = banner.getWidth();
                // 高度设置为宽度的1/2
                int height = width / 2;
                params.height = height;
                banner.setLayoutParams(params);
            }
        });

        firstview = (FrameLayout) headview.findViewById(R.id.firstview);

        dingzhimore = (LinearLayout) headview.findViewById(R.id.dingzhimore);
        dingzhimore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripMainActivity.this, PersonalTripActivity.class);
                startActivity(intent);
            }
        });
        fingzhifirst = (ImageView) headview.findViewById(R.id.fingzhifirst);
        dingzhitwo = (ImageView) headview.findViewById(R.id.dingzhitwo);
        dingzhithree = (ImageView) headview.findViewById(R.id.dingzhithree);
        fingzhifirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no trips the click does nothing; otherwise it opens the detail page for
                // trip 0 only when that trip has a non-empty id.
                if (tripDao.tripMaindata.trips.size() == 0) {
                    return;
                }
                if (tripDao.tripMaindata.trips.get(0).id != null && !"".equals(tripDao.tripMaindata.trips.get(0).id)) {
                    Intent intent = new Intent(TripMainActivity.this, Tripactivitydeatialpay.class);
                    intent.putExtra("id", tripDao.tripMaindata.trips.get(0).id);
                    startActivity(intent);
                }

            }
        });

        dingzhitwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once setdata has run on a non-empty list, that list holds at least three
                // entries, so index 1 exists here. setdata gives its padding entries no id, and
                // the id check skips any trip without one.
                if (tripDao.tripMaindata.trips.size() == 1) {
                    return;
                }
                if (tripDao.tripMaindata.trips.get(1).id != null && !"".equals(tripDao.tripMaindata.trips.get(1).id)) {
                    Intent intent = new Intent(TripMainActivity.this, Tripactivitydeatialpay.class);
                    intent.putExtra("id", tripDao.tripMaindata.trips.get(1).id);
                    startActivity(intent);
                }

            }
        });

        dingzhithree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the second tile, using index 2.
                if (tripDao.tripMaindata.trips.size() == 2) {
                    return;
                }
                if (tripDao.tripMaindata.trips.get(2).id != null && !"".equals(tripDao.tripMaindata.trips.get(2).id)) {
                    Intent intent = new Intent(TripMainActivity.this, Tripactivitydeatialpay.class);
                    intent.putExtra("id", tripDao.tripMaindata.trips.get(2).id);
                    startActivity(intent);
                }


            }
        });
        persioncase = (ImageView) headview.findViewById(R.id.persioncase);
        persioncase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen opens only for a logged-in user who is not an admin; either check
                // failing ends the click silently.
                if (!Util.isLogin(TripMainActivity.this)) {
                    return;
                }
                if(Util.isadmin(TripMainActivity.this)){
                    return;
                }
                Intent intent = new Intent(TripMainActivity.this, AddPersionalActivity.class);
                startActivity(intent);
            }
        });

        hotpostionmore = (LinearLayout) headview.findViewById(R.id.hotpostionmore);
        hotpostionmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TripMainActivity.this, TripHotPostonActivity.class);
                // The "tag" extra tells the hot-position screen which screen opened it, using the
                // string exactly as written.
                intent.putExtra("tag", "TripCtiMainActivity");
                startActivity(intent);
            }
        });
        postion = (HorizontalListView) headview.findViewById(R.id.postion);


        // Lets the outer list scroll vertically while a mostly sideways drag scrolls this row. The
        // start point is recorded on ACTION_DOWN and reset on ACTION_CANCEL. Example: a touch down
        // at (100,200) that moves to (160,210) gives deltaY 10 and deltaX 60; since 60 > 10, the
        // parent is asked not to intercept and the row scrolls sideways.
        postion.setOnTouchListener(new View.OnTouchListener() {

            // The start point belongs to this listener instance, so each horizontal list tracks
            // its own gesture.
            private float y;
            private float x;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    y = event.getY();
                    x = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    y = 0;
                    x = 0;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    //判断上下滑动屏蔽
                    float deltaY = event.getY() - y;
                    // Of the two checks, the horizontal one runs last, so a mostly horizontal movement
                    // leaves interception disallowed.
                    if (deltaY < 0 || deltaY > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    //判断左右滑动不屏蔽
                    float deltaX = event.getX() - x;
                    // When both deltas are equal, this branch does not run and the earlier call
                    // lets the parent intercept.
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Lifting the finger always hands interception back to the parent list, whatever
                // the move decided.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //手指放开以后释放
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false leaves the event to the view's own touch handling, so the row
                // still scrolls and gets item clicks.
                return false;
            }
        });
        activitymore = (LinearLayout) headview.findViewById(R.id.activitymore);
        activitymore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full activity list.
                Intent intent = new Intent(TripMainActivity.this, GoodActivity.class);
                startActivity(intent);
            }
        });
        activity = (HorizontalListView) headview.findViewById(R.id.activity);
        // Same gesture rule as the position list, with its own stored start point.
        activity.setOnTouchListener(new View.OnTouchListener() {

            private float y;
            private float x;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    y = event.getY();
                    x = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    y = 0;
                    x = 0;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    //判断上下滑动屏蔽
                    float deltaY = event.getY() - y;
                    if (deltaY < 0 || deltaY > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    //判断左右滑动不屏蔽
                    float deltaX = event.getX() - x;
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //手指放开以后释放
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                return false;
            }
        });
        gongluemore = (LinearLayout) headview.findViewById(R.id.gongluemore);
        gongluemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full guide list.
                Intent intent = new Intent(TripMainActivity.this, TripBookListActivity.class);
                startActivity(intent);
            }
        });
        book = (HorizontalListView) headview.findViewById(R.id.book);
        // Same gesture rule again, for the guide row.
        book.setOnTouchListener(new View.OnTouchListener() {

            private float y;
            private float x;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    y = event.getY();
                    x = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    y = 0;
                    x = 0;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    //判断上下滑动屏蔽
                    float deltaY = event.getY() - y;
                    if (deltaY < 0 || deltaY > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    //判断左右滑动不屏蔽
                    float deltaX = event.getX() - x;
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //手指放开以后释放
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                return false;
            }
        });


        // The list gets no data adapter; all visible content comes from the header added next.
        main_list.setAdapter(null);
        main_list.addHeaderView(headview);

        // Sets the first tile's height to width × 440 / 330 using integer math, so a width of 330
        // gives 440 and a width of 990 gives 1320. Like the banner listener, it removes itself
        // before resizing.
        firstvto = firstview.getViewTreeObserver();
        firstvto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                firstview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams params = firstview.getLayoutParams();
                int width = firstview.getWidth();
                // 高度按 330:440 的宽高比设置
                int height = width * 440 / 330;
                params.height = height;
                firstview.setLayoutParams(params);
            }
        });
        // The three tile captions are filled by setdata. The second and third frames are hidden
        // there when there are no trips.
        firstTxt = (TextView) headview.findViewById(R.id.firstTxt);
        twoview = (FrameLayout) headview.findViewById(R.id.twoview);
        threeview = (FrameLayout) headview.findViewById(R.id.threeview);
        twotxt = (TextView) headview.findViewById(R.id.twotxt);
        threetxt = (TextView) headview.findViewById(R.id.threetxt);
    }

    @Override
    public void onRefresh(int id) {
        // A pull only stops the refresh indicator; no data is requested again.
        main_list.stopRefresh();
    }

    /**
     * Stays empty because pull-to-load is disabled in initView.
     */
    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The two suffix checks are independent, so each reply runs only its own branch.
        if (url.endsWith("/rs/sojournActivity/getIndexList.jhtml")) {
            setdata();
        }

        if (url.endsWith("/rs/sojournActivity/hotSearch.jhtml")) {
            // When keylist is null the label row is left unchanged. Otherwise the row is cleared
            // and rebuilt with the prompt label inserted at index 0, so the size check below
            // always passes.
            if(tripDao.keylist!=null){
                hotkeyview.removeAllViews();
                tripDao.keylist.add(0,"猜你想搜：");
                if (tripDao.keylist.size() > 0) {
                    // Trace: i=0 adds the prompt; i=1 adds keyword 1 and a separator; i=2 adds
                    // keyword 2 and a separator; i=3 adds keyword 3 and breaks. At most four
                    // labels are shown, with separators only between keywords.
                    for (int i = 0; i < tripDao.keylist.size(); i++) {
                        final TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.hotkey_lable, hotkeyview, false);
                        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.hotkey_lable_line, hotkeyview, false);
                        tv.setText(tripDao.keylist.get(i));
                        // A copy is needed because the anonymous listener can capture only an
                        // effectively final value.
                        final int finalI = i;
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Index 0 is the prompt label, so tapping it does not start a
                                // search.
                                if (finalI==0){
                                    return;
                                }
                                Intent intent1 = new Intent(TripMainActivity.this, TripSearchActivity.class);
                                intent1.putExtra("key",tv.getText().toString());
                                startActivity(intent1);
                            }
                        });
                        hotkeyview.addView(tv);
                        if (i != 0&& i<3) {
                            hotkeyview.addView(view);
                        }
                        if (i == 3) {
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * Fills the header from tripDao.tripMaindata and returns early when the DAO or its data is
     * null. Each section is skipped when its list is null.
     */
    private void setdata() {
        if (tripDao == null) {
            return;
        }
        if (tripDao.tripMaindata == null) {
            return;
        }
        //banner
        if (tripDao.tripMaindata.tripads != null) {
            // Only image paths are collected; the title list stays empty, so the banner gets
            // images with no titles.
            List<String> list = new ArrayList<>();
            List<String> title = new ArrayList<>();
            for (int i = 0; i < tripDao.tripMaindata.tripads.size(); i++) {
                list.add(tripDao.tripMaindata.tripads.get(i).path);
            }

            banner.setBannerStyle(2)
                    .setImages(list)
                    .setImageLoader(new GlideImageLoaderOverseas())
                    .setBannerTitles(title)
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // A banner item without a URL does nothing when tapped.
                            if (tripDao.tripMaindata.tripads.get(position).url == null || "".equals(tripDao.tripMaindata.tripads.get(position).url)) {
                                return;
                            }
                            // urlType 1 sends the URL to WeChat as the path of a mini program
                            // page; any other type opens it in the web view screen, with the ad's
                            // title and image as extras.
                            if (tripDao.tripMaindata.tripads.get(position).urlType == 1) {
                                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                                req.path = tripDao.tripMaindata.tripads.get(position).url;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                wxApi.openWXApp();
                                wxApi.sendReq(req);
                                return;
                            }
                            Intent intent = new Intent(TripMainActivity.this, TripWebViewActivity.class);
                            intent.putExtra("url", tripDao.tripMaindata.tripads.get(position).url);
                            intent.putExtra("title",tripDao.tripMaindata.tripads.get(position).title);
                            intent.putExtra("thumbnail",tripDao.tripMaindata.tripads.get(position).image);
                            intent.putExtra("Sharetitle",tripDao.tripMaindata.tripads.get(position).title);
                            startActivity(intent);

                        }
                    })
                    .setIndicatorGravity(6)
                    .start();
        }


        if (tripDao.tripMaindata.trips != null) {
            // With no trips, the first tile shows the placeholder title and the other two frames
            // are hidden.
            if (tripDao.tripMaindata.trips.size() == 0) {
                ImageLoader.getInstance().displayImage("", fingzhifirst, ZalteZaApp.options_head1);
                firstTxt.setText("敬请期待");
                threeview.setVisibility(View.GONE);
                twoview.setVisibility(View.GONE);
            }
            if (tripDao.tripMaindata.trips.size() > 0) {

                // A single placeholder Trip is shared by every slot it fills. A one-item list gets
                // it twice, reaching three, so the size-2 check below no longer matches; a
                // two-item list gets it once.
                Trip trip = new Trip();
                trip.title = "敬请期待";
                trip.imageScale2 = "22";
                trip.imageScale1 = "33";
                if (tripDao.tripMaindata.trips.size() == 1) {
                    // The padding is written into tripMaindata.trips itself, so the tile click
                    // handlers later index into the padded list.
                    tripDao.tripMaindata.trips.add(trip);
                    tripDao.tripMaindata.trips.add(trip);
                }
                if (tripDao.tripMaindata.trips.size() == 2) {
                    tripDao.tripMaindata.trips.add(trip);
                }


                // The first tile loads imageScale2, while the second and third load imageScale1.
                ImageLoader.getInstance().displayImage(tripDao.tripMaindata.trips.get(0).imageScale2, fingzhifirst, ZalteZaApp.options_head1);
                firstTxt.setText(tripDao.tripMaindata.trips.get(0).title);
                twotxt.setText(tripDao.tripMaindata.trips.get(1).title);
                threetxt.setText(tripDao.tripMaindata.trips.get(2).title);

                ImageLoader.getInstance().displayImage(tripDao.tripMaindata.trips.get(1).imageScale1, dingzhitwo, ZalteZaApp.options_head1);

                ImageLoader.getInstance().displayImage(tripDao.tripMaindata.trips.get(2).imageScale1, dingzhithree, ZalteZaApp.options_head1);

            }
        }


        if (tripDao.tripMaindata.countryList != null) {
            // Each adapter is created on the first call that finds its list non-null; later calls
            // only notify the existing adapter.
            if (tripCountryAdapter == null) {
                tripCountryAdapter = new TripCountryAdapter(tripDao.tripMaindata.countryList, this, 0);
                postion.setAdapter(tripCountryAdapter);
                tripCountryAdapter.notifyDataSetChanged();
            } else {
                tripCountryAdapter.notifyDataSetChanged();
            }
        }

        // This click listener is set again on every setdata call, even when the country list is
        // null. It looks up countryList when an item is tapped.
        postion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TripMainActivity.this, TripCtiyMainActivity.class);
                intent.putExtra("sojournCityId", tripDao.tripMaindata.countryList.get(position).id);
                intent.putExtra("name", tripDao.tripMaindata.countryList.get(position).txt);
                startActivity(intent);
            }
        });

        if (tripDao.tripMaindata.activityList != null) {
            if (activityadapter == null) {
                activityadapter = new TripCountryAdapter(tripDao.tripMaindata.activityList, this, 1);
                activity.setAdapter(activityadapter);
                activityadapter.notifyDataSetChanged();
                // Set only when the adapter is first created. A tap opens the item's URL in the
                // web view with a fixed page title.
                activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(TripMainActivity.this, TripWebViewActivity.class);
                        intent.putExtra("url", tripDao.tripMaindata.activityList.get(position).url);
                        intent.putExtra("thumbnail",tripDao.tripMaindata.activityList.get(position).thumbnail);
                        intent.putExtra("Sharetitle",tripDao.tripMaindata.activityList.get(position).title);
                        intent.putExtra("title","活动详情");
                        startActivity(intent);
                    }
                });
            } else {
                activityadapter.notifyDataSetChanged();
            }
        }


        // Same create-once pattern as the activity list, with its own fixed page title for guides.
        if (tripDao.tripMaindata.bookList != null) {
            if (bookadapter == null) {
                bookadapter = new TripCountryAdapter(tripDao.tripMaindata.bookList, this, 2);
                book.setAdapter(bookadapter);
                bookadapter.notifyDataSetChanged();
                book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(TripMainActivity.this, TripWebViewActivity.class);
                        intent.putExtra("url", tripDao.tripMaindata.bookList.get(position).url);
                        intent.putExtra("title","攻略详情");
                        intent.putExtra("thumbnail",tripDao.tripMaindata.bookList.get(position).thumbnail);
                        intent.putExtra("Sharetitle",tripDao.tripMaindata.bookList.get(position).title);
                        startActivity(intent);
                    }
                });
            } else {
                bookadapter.notifyDataSetChanged();
            }
        }


    }
}
