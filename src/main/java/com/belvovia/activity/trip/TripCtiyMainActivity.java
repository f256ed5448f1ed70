/*
 * Shows one city's page: a header with the city picture, its description, up to three recommended
 * articles and a link to more trips, above a list of the city's trips. onCreate builds the header,
 * registers as listener on a TripDao and asks it for the city info keyed by the "sojournCityId"
 * extra. When the reply for the city-brief URL arrives, setdata reads cityInfo, TuijianList and
 * Citytrips from that same TripDao and fills the header and the list. The width of the "view"
 * layout, read once after the first layout pass, is shared with the list adapter to size trip
 * images.
 */
package com.belvovia.activity.trip;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.trip.Trip;

import org.json.JSONException;
import org.json.JSONObject;

public class TripCtiyMainActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    /**
     * headview is the city header, attached once in onCreate; headvie1 is the empty-list header,
     * attached only while the city has no trips.
     */
    private View headview, headvie1;
    private XListView main_list;
    private CommonAdapter adapter;
    private LinearLayout view;
    private LinearLayout view1;
    private LinearLayout view2;
    private LinearLayout view3;
    private TextSwitcher textSwitcher_title;
    private TextSwitcher textSwitcher_title1;
    private ImageView top_img;
    private ImageView tuiijan_img;
    private LinearLayout back;
    private TextView name;
    private TripDao tripDao;
    private String sojournCityId;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    /**
     * True while headvie1 is attached, so setdata adds or removes it at most once per change
     * instead of stacking duplicate headers.
     */
    private boolean isheadview;
    private ImageView change;
    private DisplayMetrics displayMetrics;
    private FrameLayout img_view;
    private LinearLayout tuijianview;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Zero until the first global layout of "view" has run; the adapter skips sizing and loading
     * row images while it is still zero.
     */
    private int width;
    private LinearLayout tesemore;
    private TextView info;
    private TextView othername;
    private String cityName;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_list);
        displayMetrics = getResources().getDisplayMetrics();
        cityName = getIntent().getStringExtra("name");
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        headvie1 = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);

        headview = LayoutInflater.from(this).inflate(R.layout.trip_city_main_avtivity, null);
        // initView reads both headview and displayMetrics, so it must run after both are set
        // above.
        initView();
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setXListViewListener(this, 0);
        main_list.setAdapter(null);
        main_list.addHeaderView(headview);
        // Pull-to-load is off and a pull-to-refresh only closes its header; the whole trip list
        // comes from the single city request.
        main_list.setPullLoadEnable(false);

        sojournCityId = getIntent().getStringExtra("sojournCityId");
        // The reply comes back through OnMessageResponse, which calls setdata.
        tripDao.getcityInfo(sojournCityId);

        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                TripCtiyMainActivity.this.finish();
            }
        });

        name = (TextView) findViewById(R.id.name);
        // Shows the name passed in by the caller until setdata replaces it with the name from the
        // server.
        name.setText(cityName);
    }


    protected void onResume() {
        super.onResume();
        setHideBar();
    }

    private void initView() {
        top_img = (ImageView) headview.findViewById(R.id.top_img);
        textSwitcher_title = (TextSwitcher) headview.findViewById(R.id.textSwitcher_title);
        textSwitcher_title1 = (TextSwitcher) headview.findViewById(R.id.textSwitcher_title1);
        change = (ImageView) headview.findViewById(R.id.change);
        title1 = (TextView) headview.findViewById(R.id.title1);
        title2 = (TextView) headview.findViewById(R.id.title2);
        title3 = (TextView) headview.findViewById(R.id.title3);
        title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TripCtiyMainActivity.this, TripWebViewActivity.class);
                // Indexes 0, 1 and 2 match title1, title2 and title3, which setdata fills from the
                // same positions of TuijianList.
                it.putExtra("url", tripDao.TuijianList.get(0).url);
                it.putExtra("title", tripDao.TuijianList.get(0).title);
                it.putExtra("Sharetitle", tripDao.TuijianList.get(0).title);
                it.putExtra("thumbnail", tripDao.TuijianList.get(0).thumbnail);
                startActivity(it);
            }
        });
        title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TripCtiyMainActivity.this, TripWebViewActivity.class);
                it.putExtra("url", tripDao.TuijianList.get(1).url);
                it.putExtra("title", tripDao.TuijianList.get(1).title);
                it.putExtra("Sharetitle", tripDao.TuijianList.get(1).title);
                it.putExtra("thumbnail", tripDao.TuijianList.get(1).thumbnail);
                startActivity(it);
            }
        });
        title3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TripCtiyMainActivity.this, TripWebViewActivity.class);
                it.putExtra("url", tripDao.TuijianList.get(2).url);
                it.putExtra("title", tripDao.TuijianList.get(2).title);
                it.putExtra("Sharetitle", tripDao.TuijianList.get(2).title);
                it.putExtra("thumbnail", tripDao.TuijianList.get(2).thumbnail);
                startActivity(it);
            }
        });
        tesemore = (LinearLayout) headview.findViewById(R.id.tesemore);
        tesemore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent it = new Intent(TripCtiyMainActivity.this, PersonalTripActivity.class);
                // Passes the name as currently shown, which after setdata is the part of the
                // server name before the first '-'.
                it.putExtra("name", name.getText().toString());
                it.putExtra("sojournCityId", sojournCityId);
                startActivity(it);
            }
        });
        img_view = (FrameLayout) headview.findViewById(R.id.img_view);
        ViewGroup.LayoutParams layoutParams = img_view.getLayoutParams();
        // Keeps the top image frame at a 3:2 width-to-height ratio; for a screen 1080 px wide,
        // 1080 * 50 / 75 = 720 px high.
        layoutParams.height = displayMetrics.widthPixels * 50 / 75;
        img_view.setLayoutParams(layoutParams);

        othername = (TextView) headview.findViewById(R.id.othername);

        info = (TextView) headview.findViewById(R.id.info);

        tuiijan_img = (ImageView) headview.findViewById(R.id.tuiijan_img);
        view = (LinearLayout) headview.findViewById(R.id.view);
        viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so width is captured once, after
                // "view" has a real size.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                width = view.getWidth();
            }
        });

        tuijianview = (LinearLayout) headview.findViewById(R.id.tuijianview);
        view1 = (LinearLayout) headview.findViewById(R.id.view1);
        view2 = (LinearLayout) headview.findViewById(R.id.view2);
        view3 = (LinearLayout) headview.findViewById(R.id.view3);

    }


    /**
     * Responses for any other URL from this TripDao are ignored.
     */
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if (url.endsWith("/rs/sojournActivity/getCityBrief.jhtml")) {
            setdata();
        }
    }

    private void setdata() {
        // With no city info, the header and list keep whatever they showed before.
        if (tripDao.cityInfo == null) {
            return;
        }
        // For a name like "A-B", both the title bar and the impressions heading use only "A"
        // (heading "A印象"); a name with no '-' is used whole.
        String[] split = tripDao.cityInfo.name.split("-");
        if (split.length > 1) {
            name.setText(split[0]);
            othername.setText(split[0] + "印象");
        } else {
            name.setText(tripDao.cityInfo.name);
            othername.setText(tripDao.cityInfo.name + "印象");
        }
        info.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_MOVE)
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP)
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                // Returning false lets the TextView still receive the event, so its scrolling
                // movement method scrolls the description while the list is held back.
                return false;
            }
        });
        info.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The literal text "null" counts as no description, and the view then keeps its previous
        // text.
        if (!"null".equals(tripDao.cityInfo.description)) {
            info.setText(tripDao.cityInfo.description);
        }
        ImageLoader.getInstance().displayImage(tripDao.cityInfo.imageScale3, top_img, ZalteZaApp.options);

        // The recommendation block is hidden entirely only when the list is empty.
        if (tripDao.TuijianList.size() == 0) {
            tuijianview.setVisibility(View.GONE);
        } else {
            tuijianview.setVisibility(View.VISIBLE);
        }
        // Rows for missing articles are made INVISIBLE rather than GONE, so they keep their space;
        // the picture always comes from the first article.
        if (tripDao.TuijianList.size() == 1) {
            ImageLoader.getInstance().displayImage(tripDao.TuijianList.get(0).imageScale1, tuiijan_img, ZalteZaApp.options_head1);
            title1.setText(tripDao.TuijianList.get(0).title);
            view2.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
        }
        if (tripDao.TuijianList.size() == 2) {
            ImageLoader.getInstance().displayImage(tripDao.TuijianList.get(0).imageScale1, tuiijan_img, ZalteZaApp.options_head1);
            title1.setText(tripDao.TuijianList.get(0).title);
            title2.setText(tripDao.TuijianList.get(1).title);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.INVISIBLE);
        }
        if (tripDao.TuijianList.size() == 3) {
            ImageLoader.getInstance().displayImage(tripDao.TuijianList.get(0).imageScale1, tuiijan_img, ZalteZaApp.options_head1);
            title1.setText(tripDao.TuijianList.get(0).title);
            title2.setText(tripDao.TuijianList.get(1).title);
            title3.setText(tripDao.TuijianList.get(2).title);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
        }


        // Adds the empty-list header when there are no trips and removes it once trips appear,
        // using isheadview to avoid adding it twice.
        if (tripDao.Citytrips.size() == 0) {
            if (!isheadview) {
                main_list.addHeaderView(headvie1);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                main_list.removeHeaderView(headvie1);
                isheadview = false;
            }
        }
        // The adapter is built once over tripDao.Citytrips; later replies only call
        // notifyDataSetChanged, so the adapter keeps the list object it was built with.
        if (adapter == null) {
            adapter = new CommonAdapter<Trip>(this, tripDao.Citytrips, R.layout.look_house_item) {
                @Override
                public void convert(ViewHolder holder, final Trip trip) {
                    // Rows bound before the first layout pass get no image sizing or image load.
                    if (width!= 0){
                        ImageView img = (ImageView) holder.getConvertView().findViewById(R.id.img);
                        ViewGroup.LayoutParams lp = img.getLayoutParams();
                        // Row images are four fifths as tall as the header width; a width of 1000
                        // px gives 800 px.
                        lp.height = width * 4 / 5;
                        img.setLayoutParams(lp);
                        ImageLoader.getInstance().displayImage(trip.imageScale3, img, ZalteZaApp.options_head1);
                    }
                    holder.setText(R.id.title, trip.title);
                    // Joins city, number of payers and view count into one line, for example "City
                    // | 12人付款  |  340次浏览".
                    holder.setText(R.id.type, trip.sojournCity + " | " + trip.joinNumber + "人付款  |  " + trip.numberBrowse + "次浏览");
                    // Only the exact strings "0.0" and "0" mean free: the row shows "免费" and the
                    // vip badge, and hides the original-price line.
                    if (trip.price.equals("0.0") || trip.price.equals("0")) {
                        holder.setVisibility(R.id.vip, View.VISIBLE);
                        holder.setVisibility(R.id.priceview, View.GONE);
                        holder.setText(R.id.lprice, "免费");
                    } else {
                        // A nonzero discount puts the discounted price in lprice and the original
                        // price, labelled "原价", in price; with no discount only the plain price
                        // shows.
                        if (!("0.0".equals(trip.preferentialAmount) || "0".equals(trip.preferentialAmount))) {
                            holder.setText(R.id.lprice, "¥ " + trip.preferentialAmount);
                            holder.setText(R.id.price, "原价：¥ " + trip.price);
                            holder.setVisibility(R.id.vip, View.VISIBLE);
                            holder.setVisibility(R.id.priceview, View.VISIBLE);
                        } else {
                            holder.setVisibility(R.id.vip, View.GONE);
                            holder.setVisibility(R.id.priceview, View.GONE);
                            holder.setText(R.id.lprice, "¥" + trip.price);
                        }
                    }

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Opens the trip detail screen, passing only the trip id.
                            Intent it = new Intent(TripCtiyMainActivity.this, Tripactivitydeatialpay.class);
                            it.putExtra("id", trip.id);
                            startActivity(it);
                        }
                    });
                }
            };
            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        main_list.stopRefresh();
    }

    @Override
    public void onLoadMore(int id) {

    }


}
