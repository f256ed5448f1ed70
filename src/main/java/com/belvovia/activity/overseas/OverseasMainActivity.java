/*
 * Shows the overseas property landing page. Every section except the recommended properties sits
 * in one header view added to an XListView: the ad banner, country strip, news strip, up to four
 * subject tiles, consultant rows, viewing-tour banner and sign-up entry. The list body holds the
 * recommended properties. onCreate registers this activity as the response listener of both DAOs,
 * binds the views, and only then requests the page data. Replies come back through
 * OnMessageResponse, which rebuilds every section from overSeasDao.overSeasMain in initdata. Click
 * listeners read those same lists at click time, and the consultant booking button passes its row
 * index through the postion field to the login-check reply.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.AbroadLandActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.trip.TripWebViewActivity;
import com.belvovia.adapter.CountryAdapter;
import com.belvovia.adapter.OverseasNewsAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.overseas.OverSeaNew;
import com.belvovia.utils.GlideImageLoaderOverseas;
import com.belvovia.view.CustomRoundAngleImageView;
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
 * 海外置业页面
 */

public class OverseasMainActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    public ImageView back;
    public TextView title;         //当前页面title
    /**
     * Carries the header view with every page section; its own rows are the recommended properties
     * bound in initdata.
     */
    private XListView main_list;
    private View headview;

    private EditText cus_name;                  //报名用户姓名
    private EditText cus_tel;                  //报名用户电话
    private EditText cus_num;

    /**
     * Held only to register the one-shot listener that sizes the subject tiles once first_img has
     * a measured width.
     */
    private ViewTreeObserver viewTreeObserver;

    private Banner banner;                           //banner
    /**
     * Observer used once to size the viewing-tour banner after its first layout.
     */
    private ViewTreeObserver lookvto;
    private FrameLayout bannerview;                  //banner
    private LinearLayout lookhousemore;
    private CustomRoundAngleImageView first_img;           //专题图片
    private CustomRoundAngleImageView second_img;          //专题图片
    private CustomRoundAngleImageView three_img;           //专题图片
    private CustomRoundAngleImageView four_img;            //专题图片
    /**
     * Gets the same height as the four subject tiles in the layout listener, but initdata never
     * sets an image, text or visibility on it.
     */
    private CustomRoundAngleImageView fifthImg;
    private HorizontalListView news_list;                //新闻列表
    private HorizontalListView horizontalListView;        //国家列表
    private Banner look_img;                              //看房banner
    /**
     * Read by findview for the banner and overlay heights, so onCreate must assign it before
     * findview runs.
     */
    private DisplayMetrics displayMetrics;
    private LinearLayout zhegai;                     //遮盖
    private TextView first_txt;               //专题标题
    private TextView second_txt;
    private TextView three_txt;
    private TextView four_txt;

    private LinearLayout view;
    private LinearLayout sure_baoming;
    private OverSeasDao overSeasDao;
    private PromotionDAO promotionDAO;
    private LinearLayout zhuantivie;     //专题view

    private CountryAdapter countryAdapter;    //国家列表的adapter
    private OverseasNewsAdapter overseasNewsAdapter; //新闻列表adapter
    private FrameLayout first;              //第一张专题图片的父布局
    private FrameLayout second;
    private FrameLayout three;
    private FrameLayout four;
    private LinearLayout guwen_view; //顾问添加数据的view
    /**
     * Index into abroadDynatown of the consultant whose booking button was tapped last. It is
     * written before promotionDAO.isValid2 is called and read when the login-check reply arrives.
     */
    private int postion;              //顾问下标

    private CommonAdapter adapter;              //推荐房产的listview adapter
    private TextView country_more;            //国家的更多
    private TextView news_more;               //新闻的更多
    private TextView zhuanti_more;            //专题的更多
    private TextView guwen_more;            //顾问的更多
    private TextView tuijian_more;            //推荐房产的更多
    private TextView look_more;            //看房团的更多

    /**
     * Measured width of the viewing-tour banner, set by its layout listener. The
     * recommended-property rows use it for their image height, and it stays 0 until that layout
     * pass has run.
     */
    private int width;
    /**
     * WeChat open SDK handle, used by ad banner entries that open a mini program.
     */
    private IWXAPI wxApi;

    /**
     * Order matters here: displayMetrics and both DAOs are ready before findview, setOnclick needs
     * the fields findview assigns, and the data request comes last so its reply reaches a
     * registered listener and bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overseasmain_activity);
        // The API object is created and registered with the same app id before any banner click
        // can call sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        displayMetrics = getResources().getDisplayMetrics();
        overSeasDao = new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        promotionDAO = new PromotionDAO(this);
        promotionDAO.addResponseListener(this);
        findview();
        setOnclick();
        overSeasDao.getTrimaindata();


    }

    /**
     * Binds the header and list views, sizes the layouts that depend on screen width, and attaches
     * the touch and navigation listeners that do not depend on loaded data.
     */
    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("海外房产");
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setRefreshTime();
        main_list.setXListViewListener(this, 0);
        // Only pull-to-refresh is enabled; there is no paging, so onLoadMore stays empty.
        main_list.setPullLoadEnable(false);
        // The real adapter is set later in initdata, after the header view has been attached
        // below.
        main_list.setAdapter(null);
        headview = LayoutInflater.from(this).inflate(R.layout.overseasmain_headview, null);
        bannerview = headview.findViewById(R.id.bannerview);
        main_list.addHeaderView(headview);
        lookhousemore = headview.findViewById(R.id.lookhousemore);
        lookhousemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, LookHouseActivity.class);
                startActivity(intent);
            }
        });
        ViewGroup.LayoutParams layoutParams = bannerview.getLayoutParams();
        // Banner height is half the screen width, so a 1080 px wide screen gives a 540 px banner.
        layoutParams.height = displayMetrics.widthPixels / 2;
        bannerview.setLayoutParams(layoutParams);

        banner = headview.findViewById(R.id.banner);
        zhegai = headview.findViewById(R.id.zhegai);
        ViewGroup.LayoutParams layoutParams1 = zhegai.getLayoutParams();
        // Overlay height scales with screen width at a 58/750 ratio in integer math: 1080 * 58 /
        // 750 = 62640 / 750 = 83 px.
        layoutParams1.height = displayMetrics.widthPixels * 58 / 750;
        zhegai.setLayoutParams(layoutParams1);
        country_more = headview.findViewById(R.id.country_more);           //国家更多
        horizontalListView = headview.findViewById(R.id.guojia);
        // While a finger moves mostly sideways on the country list, the outer list is asked not
        // to intercept, so horizontal drags scroll this list instead of the page. ACTION_UP hands events back to
        // the parent. Returning false lets the list still handle every event itself.
        horizontalListView.setOnTouchListener(new View.OnTouchListener() {
            // Differences are measured from the ACTION_DOWN point, not from the previous move, so
            // the direction choice reflects the whole drag so far. When both magnitudes are equal,
            // neither branch runs and the last request stays in force.
            float mLastMotionY;
            float mLastMotionX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)// 记录按下时的坐标
                {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    final float y = event.getY();
                    final float x = event.getX();

                    final float yDiff = y - mLastMotionY;
                    final float xDiff = x - mLastMotionX;
                    if (Math.abs(yDiff) > Math.abs(xDiff))// 使得上下事件正常传递
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (Math.abs(xDiff) > Math.abs(yDiff))// 使得左右滑动时向父控件或者祖父控件要求不拦截事件
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        news_more = (TextView) headview.findViewById(R.id.news_more);         //新闻更多
        news_list = (HorizontalListView) headview.findViewById(R.id.newslist);
        // Same sideways-drag handling as the country strip, so the news strip can scroll
        // horizontally inside the vertical list.
        news_list.setOnTouchListener(new View.OnTouchListener() {
            float mLastMotionY;
            float mLastMotionX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)// 记录按下时的坐标
                {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    final float y = event.getY();
                    final float x = event.getX();

                    final float yDiff = y - mLastMotionY;
                    final float xDiff = x - mLastMotionX;
                    if (Math.abs(yDiff) > Math.abs(xDiff))// 使得上下事件正常传递
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (Math.abs(xDiff) > Math.abs(yDiff))// 使得左右滑动时向父控件或者祖父控件要求不拦截事件
                    {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        zhuanti_more = headview.findViewById(R.id.zhuanti_more);
        first_img = headview.findViewById(R.id.first_img);
        fifthImg = headview.findViewById(R.id.f);
        first_txt = headview.findViewById(R.id.first_txt);
        second_img = headview.findViewById(R.id.second_img);
        second_txt = headview.findViewById(R.id.sexond_txt);
        three_img = headview.findViewById(R.id.three_img);
        three_txt = headview.findViewById(R.id.three_txt);
        four_img = headview.findViewById(R.id.four_img);
        four_txt = headview.findViewById(R.id.four_txt);
        // Tile widths are only known after layout. The listener removes itself first, so the
        // layout pass caused by its own setLayoutParams calls does not run it again.
        viewTreeObserver = first_img.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                first_img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) first_img.getLayoutParams();
                // Tiles get a 333:222 aspect in integer math: a width of 333 gives 222, and a
                // width of 500 gives 111000 / 333 = 333.
                layoutParams.height = first_img.getWidth() * 222 / 333;
                first_img.setLayoutParams(layoutParams);

                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) second_img.getLayoutParams();
                // All five tiles take their height from first_img's width, which assumes they
                // share one width.
                layoutParams1.height = first_img.getWidth() * 222 / 333;
                second_img.setLayoutParams(layoutParams1);

                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) three_img.getLayoutParams();
                layoutParams2.height = first_img.getWidth() * 222 / 333;
                three_img.setLayoutParams(layoutParams2);

                FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) four_img.getLayoutParams();
                layoutParams3.height = first_img.getWidth() * 222 / 333;
                four_img.setLayoutParams(layoutParams3);

                FrameLayout.LayoutParams layoutpar = (FrameLayout.LayoutParams) fifthImg.getLayoutParams();
                layoutpar.height = first_img.getWidth() * 222 / 333;
                fifthImg.setLayoutParams(layoutpar);
            }
        });


        guwen_more = (TextView) headview.findViewById(R.id.guwen_more);
        guwen_view = (LinearLayout) headview.findViewById(R.id.guwen_view);


        look_more = headview.findViewById(R.id.look_more);
        look_img = headview.findViewById(R.id.banner_look);
        // One-shot listener that gives the viewing-tour banner a 4:5 height (a width of 1000 gives
        // 800) and records the width for the property rows.
        lookvto = look_img.getViewTreeObserver();
        lookvto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                              @Override
                                              public void onGlobalLayout() {
                                                  look_img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                  LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) look_img.getLayoutParams();
                                                  width = look_img.getWidth();
                                                  layoutParams.height = look_img.getWidth() * 4 / 5;
                                                  look_img.setLayoutParams(layoutParams);
                                              }
                                          }

        );
        cus_name = headview.findViewById(R.id.cus_name);
        cus_tel = headview.findViewById(R.id.cus_tel);
        cus_num = headview.findViewById(R.id.cus_num);
        sure_baoming = headview.findViewById(R.id.sure_baoming);
        // Each sign-up field goes through passemoji with its own limit: 20 for the name, 11 for
        // the phone and 9 for the number field.
        passemoji(cus_name, 20);
        passemoji(cus_tel, 11);
        passemoji(cus_num, 9);
        tuijian_more = headview.findViewById(R.id.tuijian_more);
        tuijian_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, AbroadLandActivity.class);
                startActivity(intent);
            }
        });

        zhuantivie = headview.findViewById(R.id.zhuantiview);
        first = headview.findViewById(R.id.first);
        second = headview.findViewById(R.id.second);
        three = headview.findViewById(R.id.three);
        four = headview.findViewById(R.id.four);

    }

    /**
     * Attaches the listeners that only start other screens; it must run after findview because
     * every view it uses is assigned there. The sign-up button opens JionActivity and does not
     * read the three input fields.
     */
    private void setOnclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverseasMainActivity.this.finish();
            }
        });

        sure_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, JionActivity.class);
                startActivity(intent);
            }
        });

        country_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, PickCountryActivity.class);
                startActivity(intent);
            }
        });

        news_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, NewsList_Activity.class);
                startActivity(intent);
            }
        });

        zhuanti_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, SubjectAvtivity.class);
                startActivity(intent);
            }
        });

        guwen_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OverseasMainActivity.this, CounselorActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Both DAOs report here, and only the URL suffix picks the branch. A reply ending in
     * /rs/user/isLoginTimeout opens the order page for the consultant stored in postion by the
     * booking button. Every other reply, from either DAO, reruns initdata. jo and status are not
     * read.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            Intent intent = new Intent(OverseasMainActivity.this, OverSeasOrderActivity.class);
            intent.putExtra("id", overSeasDao.overSeasMain.abroadDynatown.get(postion).id);
            startActivity(intent);
        } else {
            initdata();
        }


    }

    /**
     * Fills every data-driven section from overSeasDao.overSeasMain, and can run more than once.
     * The country, news and property adapters are built only on the first call that reaches them;
     * later calls only refresh the property adapter. Some branches append placeholder items to the
     * DAO's own lists.
     */
    private void initdata() {
        List<String> bannerIamges = new ArrayList<>();      //banner数据
        // This list is never filled, so the ad banner is given no titles.
        List<String> title = new ArrayList<>();
        bannerIamges.clear();       //清除原有的数据
        title.clear();
        // A null ad list ends the method here, so no other section is filled on that call.
        if (overSeasDao.overSeasMain.adList == null) {
            return;
        }
        if (overSeasDao.overSeasMain.adList.size() == 0) {
            bannerview.setVisibility(View.GONE);
        } else {
            bannerview.setVisibility(View.VISIBLE);
        }

        // Image paths are added in adList order, so a banner click position indexes straight back
        // into adList.
        for (int i = 0; i < overSeasDao.overSeasMain.adList.size(); i++) {
            bannerIamges.add(overSeasDao.overSeasMain.adList.get(i).path);

        }
        //添加网络数据
        banner.setBannerStyle(22)
                .setImages(bannerIamges)
                .setImageLoader(new GlideImageLoaderOverseas())
                .setBannerTitles(title)
                .setIndicatorGravity(7)
                .setOnBannerListener(new OnBannerListener() {
                    // position is the index of the tapped image, matching adList as built above.
                    @Override
                    public void OnBannerClick(int position) {
                        // Ads with an empty url do nothing when tapped.
                        if ("".equals(overSeasDao.overSeasMain.adList.get(position).url)) {
                            return;
                        }

                        // urlType 1 launches the release build of a WeChat mini program, using the
                        // ad url as the page path. Any other type opens the url in
                        // TripWebViewActivity, and the thumbnail extra is only added when the ad
                        // has an image.
                        if (overSeasDao.overSeasMain.adList.get(position).urlType ==1){
                            wxApi.registerApp("YOUR_WECHAT_APP_ID");
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                            req.path = overSeasDao.overSeasMain.adList.get(position).url;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                            // The WeChat app is brought up first and then the launch request is
                            // sent through the same registered API.
                            wxApi.openWXApp();
                            wxApi.sendReq(req);

                        }else {
                            Intent intent = new Intent(OverseasMainActivity.this, TripWebViewActivity.class);
                            intent.putExtra("Sharetitle",overSeasDao.overSeasMain.adList.get(position).title);
                            intent.putExtra("url", overSeasDao.overSeasMain.adList.get(position).url);
                            intent.putExtra("title", overSeasDao.overSeasMain.adList.get(position).title);
                            if (!TextUtil.isEmpty(overSeasDao.overSeasMain.adList.get(position).image)){
                                intent.putExtra("thumbnail", overSeasDao.overSeasMain.adList.get(position).image);
                            }
                            startActivity(intent);
                        }


                    }
                }).start();
        //国家列表
        if (overSeasDao.overSeasMain.abroadProductcategory.size() == 0) {
            // Hidden when the category list is empty. The adapter below is still created for an
            // empty list, because only null is checked.
            horizontalListView.setVisibility(View.GONE);
        } else {
            horizontalListView.setVisibility(View.VISIBLE);
        }
        // Built only once: later initdata calls neither replace this adapter nor notify it.
        if (overSeasDao.overSeasMain.abroadProductcategory != null && countryAdapter == null) {
            countryAdapter = new CountryAdapter(overSeasDao.overSeasMain.abroadProductcategory, OverseasMainActivity.this, 0);
            horizontalListView.setAdapter(countryAdapter);
            countryAdapter.notifyDataSetChanged();

            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(OverseasMainActivity.this, Country_Activity.class);
                    // All four extras come from the tapped category, looked up by position in the
                    // current abroadProductcategory list.
                    intent.putExtra("id", overSeasDao.overSeasMain.abroadProductcategory.get(position).id);
                    intent.putExtra("areaid", overSeasDao.overSeasMain.abroadProductcategory.get(position).productcategory);
                    intent.putExtra("e_name", overSeasDao.overSeasMain.abroadProductcategory.get(position).englishName);
                    intent.putExtra("name", overSeasDao.overSeasMain.abroadProductcategory.get(position).CountryName);
                    startActivity(intent);

                }
            });
        }
        //新闻列表
        if (overSeasDao.overSeasMain.abroadArticleInfo.size() == 0) {
            news_list.setVisibility(View.GONE);
        } else {
            news_list.setVisibility(View.VISIBLE);
        }
        // A single article gets a placeholder appended to the DAO's list with the title 敬请期待, so
        // the strip shows two items. A later call then sees size 2 and does not append again.
        if (overSeasDao.overSeasMain.abroadArticleInfo.size() == 1) {
            OverSeaNew overSeaNew = new OverSeaNew();
            overSeaNew.img = "ss";
            overSeaNew.title = "敬请期待";
            overSeasDao.overSeasMain.abroadArticleInfo.add(overSeaNew);
        }


        // Like the country adapter, this is created only on the first call with a non-null list.
        if (overSeasDao.overSeasMain.abroadArticleInfo != null && overseasNewsAdapter == null) {
            overseasNewsAdapter = new OverseasNewsAdapter(overSeasDao.overSeasMain.abroadArticleInfo, OverseasMainActivity.this, 0);
            news_list.setAdapter(overseasNewsAdapter);
            overseasNewsAdapter.notifyDataSetChanged();
            news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The placeholder is recognised only by its title, so a real article with that
                    // exact title is also ignored when tapped.
                    if (overSeasDao.overSeasMain.abroadArticleInfo.get(position).title.equals("敬请期待")) {
                        return;
                    }
                    String id1 = overSeasDao.overSeasMain.abroadArticleInfo.get(position).id;
                    // The detail URL is built from the article id; with id 42 it ends in
                    // /rs/article/view/42.jhtml on SERVER_PRODUCTION.
                    String url = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + id1 + ".jhtml";
                    Intent intent = new Intent(OverseasMainActivity.this, ShareWebViewActivitys.class);
                    intent.putExtra("weburl", url);
                    intent.putExtra("title", "新闻详情");
                    intent.putExtra("webtitle", overSeasDao.overSeasMain.abroadArticleInfo.get(position).title);
                    intent.putExtra("articleCategory", overSeasDao.overSeasMain.abroadArticleInfo.get(position).articleCategory);

                    intent.putExtra("photo_url", "http://www.demo.example/upload/image/logo.png");
                    // The description is shortContent unless it is null or the literal text
                    // "null", in which case an empty string is sent.
                    intent.putExtra("description", (overSeasDao.overSeasMain.abroadArticleInfo.get(position).shortContent != null && !overSeasDao.overSeasMain.abroadArticleInfo.get(position).shortContent.equals("null") ? overSeasDao.overSeasMain.abroadArticleInfo.get(position).shortContent : ""));
                    intent.putExtra("isExtUrl", 1);
                    intent.putExtra("id", overSeasDao.overSeasMain.abroadArticleInfo.get(position).id);
                    intent.putExtra("isMini", true);    //是否是小程序
                    startActivity(intent);
                    OverseasMainActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);


                }
            });
        }

        //专题
        if (overSeasDao.overSeasMain.abroadSubject.size()==0){
            // With no subjects the four tile frames are hidden, but the zhuantivie container keeps
            // whatever visibility it already has.
            first.setVisibility(View.GONE);
            second.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
            four.setVisibility(View.GONE);
        }else {
            zhuantivie.setVisibility(View.VISIBLE);
            // One subject gets a placeholder appended to the shared list, which makes its size 2.
            // The size == 2 block below therefore also runs in the same call and sets the same two
            // tiles again.
            if (overSeasDao.overSeasMain.abroadSubject.size()==1){
                first.setVisibility(View.VISIBLE);
                first_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(0).title);
                OverSeaNew overSeaNew = new OverSeaNew();
                overSeaNew.img = "ss";
                overSeaNew.title = "敬请期待";
                overSeasDao.overSeasMain.abroadSubject.add(overSeaNew);
                second.setVisibility(View.VISIBLE);
                three.setVisibility(View.GONE);
                four.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(0).image, first_img, ZalteZaApp.options);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(1).image, second_img, ZalteZaApp.options);
                second_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(1).title);

            }

            if (overSeasDao.overSeasMain.abroadSubject.size()==2){
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                three.setVisibility(View.GONE);
                four.setVisibility(View.GONE);
                second_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(1).title);
                first_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(0).title);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(0).image, first_img, ZalteZaApp.options);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(1).image, second_img, ZalteZaApp.options);
            }

            // With three subjects the fourth tile shows the placeholder title, but nothing is
            // appended to the list. The fourth tile's click handler therefore stops at its size <
            // 4 check.
            if (overSeasDao.overSeasMain.abroadSubject.size()==3){
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                three.setVisibility(View.VISIBLE);
                four.setVisibility(View.VISIBLE);
                four_txt.setText("敬请期待");
                three_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(2).title);
                second_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(1).title);
                first_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(0).title);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(0).image, first_img, ZalteZaApp.options);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(1).image, second_img, ZalteZaApp.options);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(2).image, three_img, ZalteZaApp.options);
                ImageLoader.getInstance().displayImage("www", four_img, ZalteZaApp.options);
            }

            // The four-subject case loads images with options_head1 instead of options. More than
            // four subjects matches none of these blocks, so the tiles keep their earlier state
            // and get no text.
            if (overSeasDao.overSeasMain.abroadSubject.size()==4){
                first.setVisibility(View.VISIBLE);
                second.setVisibility(View.VISIBLE);
                three.setVisibility(View.VISIBLE);
                four.setVisibility(View.VISIBLE);
                four_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(3).title);
                three_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(2).title);
                second_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(1).title);
                first_txt.setText(overSeasDao.overSeasMain.abroadSubject.get(0).title);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(0).image, first_img, ZalteZaApp.options_head1);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(1).image, second_img, ZalteZaApp.options_head1);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(2).image, three_img, ZalteZaApp.options_head1);
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadSubject.get(3).image, four_img, ZalteZaApp.options_head1);
            }

            // Every tile listener checks the list size at click time, because the list can grow
            // when placeholders are appended.
            first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overSeasDao.overSeasMain.abroadSubject.size()<1){
                        return;
                    }
                    Intent intent = new Intent(OverseasMainActivity.this, TripWebViewActivity.class);
                    intent.putExtra("url", overSeasDao.overSeasMain.abroadSubject.get(0).url);
                    intent.putExtra("title", "专题详情");
                    intent.putExtra("Sharetitle",overSeasDao.overSeasMain.abroadSubject.get(0).title);
                    intent.putExtra("thumbnail",overSeasDao.overSeasMain.abroadSubject.get(0).simage);
                    startActivity(intent);
                }
            });
            second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overSeasDao.overSeasMain.abroadSubject.size()<2){
                        return;
                    }
                    // The second tile ignores taps on the placeholder appended in the one-subject
                    // case.
                    if (overSeasDao.overSeasMain.abroadSubject.get(1).title.equals("敬请期待")){
                        return;
                    }

                    Intent intent = new Intent(OverseasMainActivity.this, TripWebViewActivity.class);
                    intent.putExtra("url", overSeasDao.overSeasMain.abroadSubject.get(1).url);
                    intent.putExtra("Sharetitle",overSeasDao.overSeasMain.abroadSubject.get(1).title);
                    intent.putExtra("thumbnail",overSeasDao.overSeasMain.abroadSubject.get(1).simage);
                    intent.putExtra("title", "专题详情");
                    startActivity(intent);
                }
            });
            three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overSeasDao.overSeasMain.abroadSubject.size()<3){
                        return;
                    }

                    Intent intent = new Intent(OverseasMainActivity.this, TripWebViewActivity.class);
                    intent.putExtra("url", overSeasDao.overSeasMain.abroadSubject.get(2).url);
                    intent.putExtra("Sharetitle",overSeasDao.overSeasMain.abroadSubject.get(2).title);
                    intent.putExtra("thumbnail",overSeasDao.overSeasMain.abroadSubject.get(2).simage);
                    intent.putExtra("title", "专题详情");
                    startActivity(intent);
                }
            });
            four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overSeasDao.overSeasMain.abroadSubject.size()<4){
                        return;
                    }

                    if (overSeasDao.overSeasMain.abroadSubject.get(1).title.equals("敬请期待")){
                        return;
                    }
                    Intent intent = new Intent(OverseasMainActivity.this, TripWebViewActivity.class);
                    intent.putExtra("Sharetitle",overSeasDao.overSeasMain.abroadSubject.get(3).title);
                    intent.putExtra("url", overSeasDao.overSeasMain.abroadSubject.get(3).url);
                    intent.putExtra("thumbnail",overSeasDao.overSeasMain.abroadSubject.get(3).simage);
                    intent.putExtra("title", "专题详情");
                    startActivity(intent);
                }
            });
        }


            //顾问
        if (overSeasDao.overSeasMain.abroadDynatown != null) {
            if (overSeasDao.overSeasMain.abroadDynatown.size() == 0) {
                guwen_view.setVisibility(View.GONE);

            } else {
                guwen_view.setVisibility(View.VISIBLE);
            }
            if (guwen_view != null){
                guwen_view.removeAllViews();
            }

            for (int i = 0; i < overSeasDao.overSeasMain.abroadDynatown.size(); i++) {
                View item = LayoutInflater.from(this).inflate(R.layout.guwen_item, null);
                TextView name = item.findViewById(R.id.name);
                TextView e_name = item.findViewById(R.id.e_name);
                ImageView id_icon = item.findViewById(R.id.id_icon);
                TextView remarks = item.findViewById(R.id.remarks);
                TextView remarkss = item.findViewById(R.id.remarkss);
                // The introduction line is hidden, but it is still filled below.
                remarkss.setVisibility(View.GONE);
                remarks.setMaxLines(2);
                ImageView yuyue = item.findViewById(R.id.yuyue);
                name.setText(overSeasDao.overSeasMain.abroadDynatown.get(i).name);
                // The English name is shown in parentheses, for example "(X)" for e_name X.
                e_name.setText("("+overSeasDao.overSeasMain.abroadDynatown.get(i).e_name+")");
                ImageLoader.getInstance().displayImage(overSeasDao.overSeasMain.abroadDynatown.get(i).image, id_icon, ZalteZaApp.options);
                // An empty professional value or the literal text "null" falls back to 暂无.
                if (!"".equals(overSeasDao.overSeasMain.abroadDynatown.get(i).professional)&&!"null".equals(overSeasDao.overSeasMain.abroadDynatown.get(i).professional)){
                    remarks.setText(overSeasDao.overSeasMain.abroadDynatown.get(i).professional);
                }else {
                    remarks.setText("暂无");
                }

                if (!"".equals(overSeasDao.overSeasMain.abroadDynatown.get(i).introduce)&&!"null".equals(overSeasDao.overSeasMain.abroadDynatown.get(i).introduce)){
                    remarkss.setText(overSeasDao.overSeasMain.abroadDynatown.get(i).introduce);
                }else {
                    remarkss.setText("暂无");
                }

                // A copy of the loop index is taken because the anonymous listeners below cannot
                // capture the changing i.
                final int finalI = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OverseasMainActivity.this, CounselorDeatialActivity.class);
                        intent.putExtra("id", overSeasDao.overSeasMain.abroadDynatown.get(finalI).id);
                        startActivity(intent);

                    }
                });
                yuyue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {   //预约
                        // When Util.isadmin1 returns true the booking tap does nothing, and
                        // postion is left unchanged.
                        if (Util.isadmin1(OverseasMainActivity.this)) {
                            return;
                        }
                        // The index is stored before the request so that OnMessageResponse can
                        // open the order page for this consultant when the reply arrives.
                        postion = finalI;
                        promotionDAO.isValid2();
                    }
                });
                guwen_view.addView(item);

            }

        }

        // The viewing-tour banner uses each tour's imageScale3 in list order and an empty title
        // list; click positions index back into lookhouse.
        List<String> lookhous = new ArrayList<>();//看房banner数据
        for (int i = 0; i < overSeasDao.overSeasMain.lookhouse.size(); i++) {
            lookhous.add(overSeasDao.overSeasMain.lookhouse.get(i).imageScale3);
        }
        ArrayList<String> lookhouststitle = new ArrayList<>();
        if (overSeasDao.overSeasMain.lookhouse.size() == 0) {
            look_img.setVisibility(View.GONE);
        } else {
            look_img.setVisibility(View.VISIBLE);
        }
        look_img.setBannerStyle(2)
                .setImages(lookhous)
                .setImageLoader(new GlideImageLoaderOverseas())
                .setBannerTitles(lookhouststitle)
                .setIndicatorGravity(6).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position maps to the lookhouse entry at the same index as its image.
                Intent intent = new Intent(OverseasMainActivity.this, LookHouseDetailActivity.class);
                intent.putExtra("id", overSeasDao.overSeasMain.lookhouse.get(position).id);
                startActivity(intent);
            }
        }).start();


        //推荐房产
        if (adapter == null) {
            adapter = new CommonAdapter<AbroadLandRealty>(this, overSeasDao.overSeasMain.realtyAbroad, R.layout.overseas_tuijian_item) {
                @Override
                public void convert(ViewHolder holder, final AbroadLandRealty overseasHous) {
                    ImageView imageView = holder.getConvertView().findViewById(R.id.house_img);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    // Row images are 500/750 of the viewing-tour banner's width: a width of 1000
                    // gives 666 px. If that banner has not laid out yet, width is 0 and so is the
                    // image height.
                    layoutParams.height = width * 500 / 750;
                    imageView.setLayoutParams(layoutParams);

                    ImageLoader.getInstance().displayImage(overseasHous.getImage(), imageView, ZalteZaApp.options);
                    holder.setText(R.id.name, overseasHous.getName());
                    holder.setText(R.id.type, overseasHous.getLanType());
                    // Both price fields start with the priceUnit text; the branches below
                    // overwrite the main price whenever a currency symbol matches.
                    holder.setText(R.id.price, overseasHous.getPriceUnit());
                    holder.setText(R.id.us_price, overseasHous.getPriceUnit());
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(OverseasMainActivity.this, HousesmainActivity.class);
                            intent.putExtra("realty_id", overseasHous.getId());
                            intent.putExtra("realty_url", overseasHous.getUrl());
                            intent.putExtra("iscollect", overseasHous.isIscollect());
                            // Opened as a new task and with request code 100.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            OverseasMainActivity.this.startActivityForResult(intent, 100);

                        }
                    });

                    // For 价格待定 the text is shown smaller at 16 with no unit label; every other
                    // price uses size 22.
                    if (overseasHous.getPriceUnit().equals("价格待定")) {
                        holder.setText(R.id.price, overseasHous.getPriceUnit());
                        holder.setTextSize(R.id.price, 16.0F);
                        holder.setText(R.id.danwei, "");
                    } else {
                        holder.setTextSize(R.id.price, 22.0F);
                    }

                    // "/m²" in priceUnit selects unit prices, and otherwise prices are treated as
                    // totals. The currency symbol picks the label, and 万 or 千 moves from the
                    // number to the label. For example, price "3.5万" with priceUnit containing
                    // "$/m²" shows "3.5" and " 万$/m²". Each symbol check is independent, so the
                    // last matching one wins. With no symbol match, the price keeps the priceUnit
                    // text.
                    if (overseasHous.getPriceUnit().contains("/m²")) {
                        if (overseasHous.getPriceUnit().contains("$")) {
                            holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                            if (overseasHous.getPrice().contains("万")) {
                                holder.setText(R.id.danwei, " 万$/m²");
                            } else if (overseasHous.getPrice().contains("千")) {
                                holder.setText(R.id.danwei, " 千$/m²");
                            } else {
                                holder.setText(R.id.danwei, " $/m²");
                            }
                        }

                        if (overseasHous.getPriceUnit().contains("€")) {
                            holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                            holder.setText(R.id.danwei, "€/m²");
                            if (overseasHous.getPrice().contains("万")) {
                                holder.setText(R.id.danwei, " 万€/m²");
                            } else if (overseasHous.getPrice().contains("千")) {
                                holder.setText(R.id.danwei, " 千€/m²");
                            } else {
                                holder.setText(R.id.danwei, " €/m²");
                            }
                        }

                        // The full-width ￥ is checked, while the label is written with ¥.
                        if (overseasHous.getPriceUnit().contains("￥")) {
                            holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                            holder.setText(R.id.danwei, " ¥/m²");
                            if (overseasHous.getPrice().contains("万")) {
                                holder.setText(R.id.danwei, " 万¥/m²");
                            } else if (overseasHous.getPrice().contains("千")) {
                                holder.setText(R.id.danwei, " 千¥/m²");
                            } else {
                                holder.setText(R.id.danwei, " ¥/m²");
                            }
                        }
                    } else {
                        // Total prices use worded units: price "120万" with a "$" priceUnit shows
                        // "120" and " 万美元".
                        if (overseasHous.getPriceUnit().contains("$")) {
                            holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                            holder.setText(R.id.danwei, " 美元");
                            if (overseasHous.getPrice().contains("万")) {
                                holder.setText(R.id.danwei, " 万美元");
                            } else if (overseasHous.getPrice().contains("千")) {
                                holder.setText(R.id.danwei, " 千美元");
                            } else {
                                holder.setText(R.id.danwei, " 美元");
                            }
                        }

                        if (overseasHous.getPriceUnit().contains("€")) {
                            holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                            holder.setText(R.id.danwei, " 欧元");
                            if (overseasHous.getPrice().contains("万")) {
                                holder.setText(R.id.danwei, " 万欧元");
                            } else if (overseasHous.getPrice().contains("千")) {
                                holder.setText(R.id.danwei, " 千欧元");
                            } else {
                                holder.setText(R.id.danwei, " 欧元");
                            }
                        }
                        if (overseasHous.getPriceUnit().contains("￥")) {
                            holder.setText(R.id.price, overseasHous.getPrice().replace("万", "").replace("千", ""));
                            holder.setText(R.id.danwei, " 元");
                            if (overseasHous.getPrice().contains("万")) {
                                holder.setText(R.id.danwei, " 万元");
                            } else if (overseasHous.getPrice().contains("千")) {
                                holder.setText(R.id.danwei, " 千元");
                            } else {
                                holder.setText(R.id.danwei, " 元");
                            }
                        }
                    }

                }

            };
            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The page data is requested only once, in onCreate, so a pull only ends the refresh.
     */
    @Override
    public void onRefresh(int id) {
        main_list.stopRefresh();
    }

    @Override
    public void onLoadMore(int id) {

    }
}
