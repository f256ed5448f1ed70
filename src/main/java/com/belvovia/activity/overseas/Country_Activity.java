/*
 * Shows one overseas area's page: it reads id, areaid and name from the launching intent, asks
 * OverSeasDao for the area data, and rebuilds the list header when the response arrives through
 * OnMessageResponse. setdata fills that header with two rotating news titles, a tab that switches
 * between guwen cards and a subject list, and the property list adapter on the XListView.
 * Pull-to-refresh and any result coming back with data (such as a country picked in
 * PickCountryActivity) run the same request again with the current fields. A yuyue click stores
 * the card index in postion before calling promotionDAO.isValid2, and OnMessageResponse reads
 * postion when a URL ending in /rs/user/isLoginTimeout arrives. newsHandler drives the title
 * rotation and is cleared on every reload and in onDestroy.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.activity.AbroadLandActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.trip.TripWebViewActivity;
import com.belvovia.adapter.OverseasNewsAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.overseas.OverSeaNew;
import com.belvovia.view.HorizontalListView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences the deprecation warnings from the removeGlobalOnLayoutListener calls in the two
 * one-shot layout listeners.
 */
@SuppressWarnings("deprecation")
public class Country_Activity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    private TextView top_view_text;
    private ImageView top_view_back;
    private TextView search_input;
    private XListView main_list;
    private View head_view;
    private Banner banner;
    private TextSwitcher textSwitcher_title;
    private TextSwitcher textSwitcher_title1;
    private LinearLayout zhiyeguwen;
    private TextView guwentxt;
    private View guwenview;
    private LinearLayout jingxuanzhuanti;
    private TextView zhuantitxt;
    private View zhuantiview;
    private LinearLayout guwen_zhuanti_view;
    private HorizontalListView newslist;
    private TextView more_info;
    private LinearLayout more_house;
    private TextView country_name;
    /**
     * Holds overCtityMain, the last loaded area data that setdata and every click handler read
     * directly.
     */
    private OverSeasDao overSeasDao;
    /**
     * Sent with areaid to getOverSeasCtiyData; onActivityResult replaces both before reloading.
     */
    private String id;
    /**
     * fview and tview hold the news block and noNewsView is the empty placeholder; setdata toggles
     * them by article count.
     */
    private LinearLayout fview, tview, noNewsView;
    private OverseasNewsAdapter overseasNewsAdapter;
    /**
     * Tick counters for the two switchers: each tick takes counter % list size and then
     * increments, and they are not reset on reload, so rotation continues from its old position.
     */
    private int curStr = 0;
    private int curStr1 = 0;
    private LinearLayout zhuanti_item;
    private PromotionDAO promotionDAO;

    /**
     * Width of more_house, measured after its first layout; it stays 0 until then and sets the
     * property image height in convert.
     */
    int with = 0;
    /**
     * Keeps one list instance for the adapter's whole life, so setdata clears and refills it in
     * place instead of replacing it.
     */
    private List<AbroadLandRealty> realtyAbroad;
    /**
     * Created on the first setdata only; later calls just notify it.
     */
    private CommonAdapter adapter;
    private String areaid;
    private String countryname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overseasmain_activity);
        overSeasDao = new OverSeasDao(this);
        // Both DAOs report to this activity, so OnMessageResponse must tell their responses apart
        // by URL.
        overSeasDao.addResponseListener(this);
        promotionDAO = new PromotionDAO(this);
        promotionDAO.addResponseListener(this);
        id = getIntent().getStringExtra("id");
        areaid = getIntent().getStringExtra("areaid");
        countryname = getIntent().getStringExtra("name");

        // initView must run before addOnclick, which uses the views it finds, and both must run
        // before the request, because the response callback writes into those views.
        initView();
        addOnclick();
        overSeasDao.getOverSeasCtiyData(id, areaid);

    }

    /**
     * Inflates the list header, finds every view setdata fills, and wires the back button, the
     * country picker, the banner sizing and the more_house link.
     */
    private void initView() {

        // Inflated without a parent because it is added to main_list as a header below, not placed
        // in the activity layout.
        head_view = LayoutInflater.from(Country_Activity.this).inflate(R.layout.countye_head_view, null);
        fview = (LinearLayout) head_view.findViewById(R.id.fview);
        tview = (LinearLayout) head_view.findViewById(R.id.tview);
        noNewsView = (LinearLayout) head_view.findViewById(R.id.wwww);
        // Same visibility state setdata sets when articles exist, so the header looks filled
        // before the first response.
        fview.setVisibility(View.VISIBLE);
        tview.setVisibility(View.INVISIBLE);
        noNewsView.setVisibility(View.GONE);
        // 返回
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 标题
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText(countryname);

        // 显示的数据列表
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // Only pull-to-refresh is used; onLoadMore is empty to match.
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this, 0);
        // The real adapter is set in setdata once the first response arrives.
        main_list.setAdapter(null);
        main_list.addHeaderView(head_view);

        search_input = (TextView) head_view.findViewById(R.id.serach_input);
        country_name = (TextView) head_view.findViewById(R.id.country_name);
        country_name.setText(countryname);
        country_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Country_Activity.this, PickCountryActivity.class);
                intent.putExtra("result", "result");
                // The result comes back to onActivityResult, which does not check request code
                // 100.
                startActivityForResult(intent, 100);
            }
        });

        banner = (Banner) head_view.findViewById(R.id.banner);
        viewTreeObserver = banner.getViewTreeObserver();
        // One-shot listener: the width is only known after layout, and the listener removes itself
        // first so the new layout params do not trigger it again.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
                width = banner.getWidth();
                // 横幅高度为宽度的三分之一
                linearParams.height = banner.getWidth() / 3;
                banner.setLayoutParams(linearParams);
            }
        });

        textSwitcher_title = (TextSwitcher) head_view.findViewById(R.id.textSwitcher_title);
        textSwitcher_title.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
        textSwitcher_title.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_up));
        // A TextSwitcher needs a factory before setText; it calls makeView for both of its
        // children, so both rotate with the same text style.
        textSwitcher_title.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {

                TextView title = new TextView(Country_Activity.this);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                title.setTextColor(Color.parseColor("#202020"));
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setEms(12);
                title.setSingleLine(true);

                return title;
            }
        });

        // Second switcher, same style, shows the sideNews rotation built in setdata.
        textSwitcher_title1 = (TextSwitcher) head_view.findViewById(R.id.textSwitcher_title1);
        textSwitcher_title1.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom));
        textSwitcher_title1.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_up));
        textSwitcher_title1.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {

                TextView title = new TextView(Country_Activity.this);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                title.setTextColor(Color.parseColor("#202020"));
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setEms(12);
                title.setSingleLine(true);

                return title;
            }
        });


        zhiyeguwen = (LinearLayout) head_view.findViewById(R.id.zhiyeguwen);
        guwentxt = (TextView) head_view.findViewById(R.id.guwentxt);
        guwenview = head_view.findViewById(R.id.guwenview);
        jingxuanzhuanti = (LinearLayout) head_view.findViewById(R.id.jingxuanzhuanti);
        zhuantitxt = (TextView) head_view.findViewById(R.id.zhuantitxt);
        zhuantiview = head_view.findViewById(R.id.zhuantiview);


        // Container for guwen cards; setdata clears and refills it on each response.
        guwen_zhuanti_view = (LinearLayout) head_view.findViewById(R.id.guwen_item);
        zhuanti_item = (LinearLayout) head_view.findViewById(R.id.zhuanti_item);

        newslist = (HorizontalListView) head_view.findViewById(R.id.newslist);

        more_info = (TextView) head_view.findViewById(R.id.more_info);
        more_house = (LinearLayout) head_view.findViewById(R.id.more_house);
        vto = more_house.getViewTreeObserver();
        // Measures more_house once after layout and stores it in with, which sizes the property
        // images.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                more_house.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                with = more_house.getWidth();

            }
        });

        more_house.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Country_Activity.this, AbroadLandActivity.class);
                // The key is spelled areaId here, unlike the areaid key this activity reads from
                // its own intent.
                intent.putExtra("areaId", areaid);
                intent.putExtra("name", countryname);
                startActivity(intent);
            }
        });
    }


    /**
     * Wires the search field, the two tab headers and the more_info link.
     */
    private void addOnclick() {

        search_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Country_Activity.this, AbroadLandActivity.class);
                intent.putExtra("areaId", areaid);
                intent.putExtra("name", countryname);
                // Opens the property list with an empty keyword, the same screen more_house opens.
                intent.putExtra("keyword", "");
                startActivity(intent);
            }
        });

        // Selects the guwen tab: highlights its text and underline, greys the other, shows the
        // card container, and sets the more_info label that the more_info click tests.
        zhiyeguwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhuantitxt.setTextColor(Color.LTGRAY);
                zhuantiview.setVisibility(View.GONE);
                guwenview.setVisibility(View.VISIBLE);
                guwentxt.setTextColor(0xff202020);
                guwenzhuantiview(0);
                more_info.setText("更多置业顾问");
            }
        });

        // Mirror of the guwen tab click for the subject tab, with the subject label on more_info.
        jingxuanzhuanti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhuantiview.setVisibility(View.VISIBLE);
                zhuantitxt.setTextColor(0xff202020);
                guwentxt.setTextColor(Color.LTGRAY);
                guwenview.setVisibility(View.GONE);
                guwenzhuantiview(1);
                more_info.setText("更多专题信息");
            }
        });

        more_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is the only state telling which tab is active; it changes only in the
                // two tab clicks, so before any click the layout's own text decides the branch.
                if ("更多专题信息".equals(more_info.getText().toString())) {
                    // After setdata the subject list has at least one entry; a first entry with
                    // the placeholder title means the server sent none, so the click does nothing.
                    if (overSeasDao.overCtityMain.abroadSubject.get(0).title.equals("敬请期待")) {
                        return;
                    }

                    Intent intent = new Intent(Country_Activity.this, SubjectAvtivity.class);
                    // The subject screen receives id under the key areaid, while the guwen screen
                    // below receives areaid under the key id.
                    intent.putExtra("areaid", id);
                    startActivityForResult(intent, 101);
                } else {
                    Intent intent = new Intent(Country_Activity.this, CounselorActivity.class);
                    intent.putExtra("id", areaid);
                    startActivityForResult(intent, 101);
                }
            }
        });

    }

    @Override
    public void onRefresh(int id) {
        // The parameter shadows the field, hence this.id; it reloads with whatever id and areaid
        // currently hold.
        overSeasDao.getOverSeasCtiyData(this.id, areaid);
    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Runs for responses from both DAOs; jo and status are not read here, since setdata reads the
     * parsed data from overSeasDao.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if (url.endsWith("/rs/user/isLoginTimeout")) {
            Intent intent = new Intent(Country_Activity.this, OverSeasOrderActivity.class);
            // Uses the guwen index stored by the last yuyue click, set just before
            // promotionDAO.isValid2 was called.
            intent.putExtra("id", overSeasDao.overCtityMain.abroadDynatown.get(postion).id);
            startActivity(intent);
        } else {
            // Every response other than the timeout check ends the pull-to-refresh indicator and
            // rebuilds the header.
            main_list.stopRefresh();
            setdata();
        }

    }


    /**
     * Rebuilds the whole header from overCtityMain; it runs after every response, so it clears the
     * card container, restarts the ticker and reuses the property adapter instead of stacking new
     * copies.
     */
    private void setdata() {

        if (overSeasDao == null || overSeasDao.overCtityMain == null) {
            return;
        }

        // topNews feeds the first switcher and sideNews the second.
        List<OverSeaNew> topNews = new ArrayList<OverSeaNew>();
        List<OverSeaNew> sideNews = new ArrayList<OverSeaNew>();

        // An empty article list shows only the noNewsView placeholder. Otherwise fview shows and tview
        // keeps its space as INVISIBLE, the same state initView sets.
        if (overSeasDao.overCtityMain.abroadArticleInfo.size() == 0) {
            fview.setVisibility(View.GONE);
            tview.setVisibility(View.GONE);
            noNewsView.setVisibility(View.VISIBLE);
        } else {

            fview.setVisibility(View.VISIBLE);
            tview.setVisibility(View.INVISIBLE);
            noNewsView.setVisibility(View.GONE);

        }

        // With one article both switchers would show the same item, so the second is hidden.
        if (overSeasDao.overCtityMain.abroadArticleInfo.size() == 1) {

            topNews.add(overSeasDao.overCtityMain.abroadArticleInfo.get(0));
            sideNews.add(overSeasDao.overCtityMain.abroadArticleInfo.get(0));

            textSwitcher_title1.setVisibility(View.GONE);
        } else {
            textSwitcher_title1.setVisibility(View.VISIBLE);
        }

        OverSeaNew overSeaNew = null;

        if (overSeasDao.overCtityMain.abroadArticleInfo.size() > 0) {

            // E.g. articles A, B, C: topNews becomes [A, B, C], overSeaNew becomes A, and sideNews
            // becomes [B, C] before A is appended below.
            if (overSeasDao.overCtityMain.abroadArticleInfo.size() > 1) {
                for (int i = 0; i < overSeasDao.overCtityMain.abroadArticleInfo.size(); i++) {

                    topNews.add(overSeasDao.overCtityMain.abroadArticleInfo.get(i));

                    if (i == 0) {
                        overSeaNew = overSeasDao.overCtityMain.abroadArticleInfo.get(i);
                    } else {
                        sideNews.add(overSeasDao.overCtityMain.abroadArticleInfo.get(i));
                    }
                }
            }


        }

        // Appends the first article so the second switcher also reaches it, e.g. [B, C, A]; with
        // one or no articles overSeaNew is still null and a null entry is appended, which the
        // tick's null checks skip.
        sideNews.add(overSeaNew);

        final Handler handler = newsHandler;
        // Drops the ticker posted by an earlier setdata, so a reload does not leave two rotations
        // running.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (topNews != null && topNews.size() > 0) {
                    // E.g. with three titles, ticks show indices 0, 1, 2, 0, …; the listener below
                    // is rebound each tick so a tap opens the title just set.
                    final OverSeaNew indexNewsInst = topNews.get(curStr++ % topNews.size());

                    if (indexNewsInst != null) {
                        textSwitcher_title.setText(indexNewsInst.title);
                    }

                    textSwitcher_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(Country_Activity.this, TripWebViewActivity.class);
                            mIntent.putExtra("title", "资讯详情");
                            mIntent.putExtra("url", indexNewsInst.url);
                            mIntent.putExtra("Sharetitle", indexNewsInst.title);
                            mIntent.putExtra("thumbnail", indexNewsInst.thumbnail);
                            startActivity(mIntent);

                        }
                    });
                }

                if (sideNews != null && sideNews.size() > 0) {
                    final OverSeaNew indexNewsInst = sideNews.get(curStr1++ % sideNews.size());
                    if (indexNewsInst != null) {
                        textSwitcher_title1.setText(indexNewsInst.title);
                    }

                    textSwitcher_title1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks for null because sideNews can hold the null entry appended
                            // above.
                            if (indexNewsInst != null && indexNewsInst.url != null) {
                                Intent mIntent = new Intent(Country_Activity.this, TripWebViewActivity.class);
                                mIntent.putExtra("title", "资讯详情");
                                mIntent.putExtra("url", indexNewsInst.url);
                                mIntent.putExtra("Sharetitle", indexNewsInst.title);
                                startActivity(mIntent);
                            }

                        }
                    });
                }

                // Reposts itself every 5 seconds after the first 1 second delay, until the next
                // setdata or onDestroy removes it.
                handler.postDelayed(this, 5000L);
            }
        }, 1000L);


        if (guwen_zhuanti_view != null) {
            // Clears old cards so a refresh does not append a second set.
            guwen_zhuanti_view.removeAllViews();
        }

//职业顾问
        if (overSeasDao.overCtityMain.abroadDynatown.size() == 0) {
            // Shown in place of cards when the area has no guwen entries.
            View view4 = LayoutInflater.from(Country_Activity.this).inflate(R.layout.zanwushuju, null);
            guwen_zhuanti_view.addView(view4);
        } else {
            for (int i = 0; i < overSeasDao.overCtityMain.abroadDynatown.size(); i++) {
                View view = null;
                view = LayoutInflater.from(Country_Activity.this).inflate(R.layout.guwen_item, null);
                TextView name = (TextView) view.findViewById(R.id.name);
                TextView e_name = (TextView) view.findViewById(R.id.e_name);


                ImageView id_icon = (ImageView) view.findViewById(R.id.id_icon);
                TextView remarks = (TextView) view.findViewById(R.id.remarks);
                TextView remarkss = (TextView) view.findViewById(R.id.remarkss);
                ImageView yuyue = (ImageView) view.findViewById(R.id.yuyue);

                name.setText(overSeasDao.overCtityMain.abroadDynatown.get(i).name);
                e_name.setText("(" + overSeasDao.overCtityMain.abroadDynatown.get(i).e_name + ")");

                ImageLoader.getInstance().displayImage(overSeasDao.overCtityMain.abroadDynatown.get(i).image, id_icon, ZalteZaApp.options);
                // Replaces the literal string "null" with empty text and writes it back into the
                // model item.
                if ("null".equals(overSeasDao.overCtityMain.abroadDynatown.get(i).professional)) {
                    overSeasDao.overCtityMain.abroadDynatown.get(i).professional = "";
                }
                if ("null".equals(overSeasDao.overCtityMain.abroadDynatown.get(i).introduce)) {
                    overSeasDao.overCtityMain.abroadDynatown.get(i).introduce = "";
                }
                remarks.setText(overSeasDao.overCtityMain.abroadDynatown.get(i).professional);
                remarkss.setText(overSeasDao.overCtityMain.abroadDynatown.get(i).introduce);

                // Copied into a final local so each card's listeners keep their own index.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Country_Activity.this, CounselorDeatialActivity.class);
                        intent.putExtra("id", overSeasDao.overCtityMain.abroadDynatown.get(finalI).id);
                        startActivity(intent);
                    }
                });

                yuyue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the index for OnMessageResponse, which opens
                        // OverSeasOrderActivity for this entry when the timeout-URL response comes
                        // back.
                        postion = finalI;
                        promotionDAO.isValid2();
                    }
                });
                guwen_zhuanti_view.addView(view);
            }
        }
//专题
        if (overSeasDao.overCtityMain.abroadSubject.size() == 0) {
            OverSeaNew overSeaNew2 = new OverSeaNew();
            overSeaNew2.bImage = "ss";
            overSeaNew2.title = "敬请期待";
            overSeasDao.overCtityMain.abroadSubject.add(overSeaNew2);
        }

        // A new adapter is built on every setdata over the current subject list.
        overseasNewsAdapter = new OverseasNewsAdapter(overSeasDao.overCtityMain.abroadSubject, this, 0);
        newslist.setAdapter(overseasNewsAdapter);
        overseasNewsAdapter.notifyDataSetChanged();
        newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // While the placeholder is first, taps on any item are ignored.
                if (overSeasDao.overCtityMain.abroadSubject.get(0).title.equals("敬请期待")) {
                    return;
                }
                Intent mIntent = new Intent(Country_Activity.this, TripWebViewActivity.class);
                mIntent.putExtra("title", "专题详情");
                mIntent.putExtra("url", overSeasDao.overCtityMain.abroadSubject.get(i).url);
                mIntent.putExtra("Sharetitle", overSeasDao.overCtityMain.abroadSubject.get(i).title);
                mIntent.putExtra("thumbnail", overSeasDao.overCtityMain.abroadSubject.get(i).simage);
                startActivity(mIntent);
            }
        });
//海外房产
        if (realtyAbroad == null) {
            realtyAbroad = new ArrayList<AbroadLandRealty>();
        }
        realtyAbroad.clear();
        if (overSeasDao.overCtityMain.realtyAbroad.size() > 0) {
            realtyAbroad.addAll(overSeasDao.overCtityMain.realtyAbroad);

        } else {
            // Placeholder row with an empty image and the placeholder name, added to the model
            // list too; convert recognises it by both values.
            AbroadLandRealty abroadLandRealty = new AbroadLandRealty();
            abroadLandRealty.setImage("");
            abroadLandRealty.setName("敬请期待");
            overSeasDao.overCtityMain.realtyAbroad.add(abroadLandRealty);
            realtyAbroad.addAll(overSeasDao.overCtityMain.realtyAbroad);
        }

        if (adapter == null) {
            // Created once and bound to realtyAbroad; it keeps that reference, which is why the
            // list is refilled in place above.
            adapter = new CommonAdapter<AbroadLandRealty>(Country_Activity.this, realtyAbroad, R.layout.overseas_tuijian_item) {
                @Override
                public void convert(ViewHolder holder, final AbroadLandRealty overseasHous) {

                    ImageView img = (ImageView) holder.getConvertView().findViewById(R.id.house_img);

                    FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) img.getLayoutParams();
                    // Multiplies before dividing so integer math keeps precision, e.g. with = 690
                    // gives 460 and with = 345 gives 230; while with is still 0 the height is 0.
                    linearParams.height = with * 460 / 690;    //动态控制海外房产图片的高度
                    img.setLayoutParams(linearParams);

                    ImageLoader.getInstance().displayImage(overseasHous.getImage(), img, ZalteZaApp.options);

                    // The placeholder row shows only its name and gets no click listener.
                    if (overseasHous.getName().equals("敬请期待") && overseasHous.getImage().equals("")) {
                        holder.setText(R.id.name, overseasHous.getName());
                        return;
                    }
                    holder.setText(R.id.name, overseasHous.getName());
                    holder.setText(R.id.type, overseasHous.getLanType());
                    holder.setText(R.id.price, overseasHous.getPriceUnit());
                    holder.setText(R.id.us_price, overseasHous.getPriceUnit());

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Country_Activity.this, HousesmainActivity.class);
                            intent.putExtra("realty_id", overseasHous.getId());
                            intent.putExtra("realty_url", overseasHous.getUrl());
                            intent.putExtra("iscollect", overseasHous.isIscollect());
                            intent.putExtra("isabroad", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(intent);
                        }
                    });
                }
            };
            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Created with the activity on the main thread, so the rotation runnable updates views on that
     * thread.
     */
    private final Handler newsHandler = new Handler();
    private ViewTreeObserver viewTreeObserver;
    private ViewTreeObserver vto;
    private int width;

    /**
     * 0 shows the guwen container and any other value shows the subject container.
     */
    private void guwenzhuantiview(int postion) {
        if (postion == 0) {
            guwen_zhuanti_view.setVisibility(View.VISIBLE);
            zhuanti_item.setVisibility(View.GONE);
        } else {
            guwen_zhuanti_view.setVisibility(View.GONE);
            zhuanti_item.setVisibility(View.VISIBLE);
        }
    }

    /**
     * -1 until a yuyue click stores a card index.
     */
    private int postion = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with data, including 101 from the subject and guwen screens, replaces
        // the area fields and reloads.
        if (data != null) {
            countryname = data.getStringExtra("name");
            areaid = data.getStringExtra("areaid");
            id = data.getStringExtra("id");
            country_name.setText(countryname);
            top_view_text.setText(countryname);
            onRefresh(0);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting ticker, which would otherwise keep running and keep a reference
        // to this activity after it is destroyed.
        newsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
