/*
 * Shows one property's detail page inside a host activity that must be a HousesmainActivitybeifen:
 * it reads the property id from its arguments, inflates and caches its view once, and loads data
 * through RealtyDAO when it is both created and visible to the user. Every network reply arrives
 * in OnMessageResponse, which dispatches on the URL suffix to fill the detail views, photo pager,
 * floor-plan strip and comment list, or to finish an action. Actions that need a login (collect,
 * uncollect, report, online viewing) first record what was asked in islogintype or seenhousetype.
 * They then call promotionDAO.isValid2() and run in the isLoginTimeout branch. The comment list,
 * the reply dialog and the delete confirmation share cpostion, isDimiss and the DAO's comment
 * lists, so a change to one path affects the others.
 */
package com.belvovia.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.ContentListActivity;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.HousesmainActivitybeifen;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.OnlineWebviewActivity;
import com.belvovia.activity.ProductMapActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.WebMapActivity;
import com.belvovia.adapter.HousehuxingAdapter;
import com.belvovia.adapter.RealtiesAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.NewsDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.ContentR;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.utils.IntentUtil;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.ImageViewPlus;
import com.belvovia.view.PartColorTextView;
import com.belvovia.view.PullZoomView;
import com.belvovia.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘信息
 */
public class NewHousMainFragment extends Fragment implements
        XListView.IXListViewListener, BusinessResponse {
    /**
     * Set in onAttach by casting the context, so attaching to any other activity type throws
     * ClassCastException. onCreate, the scroll listener and the map clicks read it, and all of
     * them run after onAttach.
     */
    public HousesmainActivitybeifen activity;
    PullZoomView pzv;
    /**
     * Set true on each onCreateView. Together with isVisibleToUser it decides whether onCreateView
     * or setUserVisibleHint starts loading, and the first load comes from whichever of the two
     * runs second.
     */
    private boolean isOnCreateView = false;// 解决重复加载问题
    public boolean isLoadData = false;// 防止重复加载数据
    /**
     * Set to 1 when the viewing entry is clicked and read in the isLoginTimeout branch, which then
     * opens a viewing page or requests viewing resources. That branch resets it to 0.
     */
    private int seenhousetype; // 1 表示点击了看房
    private CollectDAO collectDao;
    private HorizontalListView listView;
    private View rootView;
    private String realty_id;
    private boolean isHasSession;
    private ViewPagerIndicator mIndicator;
    private List<String> mTitles = new ArrayList<String>();
    /**
     * Filled only by setData, which adds exactly one NewPagerFragment because mlist holds exactly
     * one URL list.
     */
    private List<NewPagerFragment> mFragments = new ArrayList<>();
    private ViewPager mPager;
    private PagerAdapter mAdapter;
    private String realty_name;
    private String realty_url;
    private RealtyDAO realtyDao;
    /**
     * 轮播图
     */
    private List<String> myimg = new ArrayList<>();
    /**
     * 户型图显示
     */
    private HousehuxingAdapter saleadapter;
    /**
     * 户型图的小横条标志
     */
    private View mainhxview;


    /**
     * 经纪人
     */
    private TextView pro_name;
    private ImageView pro_callPhone;
    private TextView pro_phone;
    private ImageViewPlus pro_headImg;
    /**
     * 楼盘相关信息：开盘、交房时间、开发商等
     */
    private TextView saletime, givetime, kfs, pre_sale_license, bbyxbh, bbshbh, dkyxbh, dkshbh;
    private ImageView defalut;
    private PromotionDAO promotionDAO;
    /**
     * 当前页的轮播图的page
     */
    private TextView page;

    /**
     * 共有轮播图的总数
     */
    private TextView allpage;

    /**
     * 该楼盘该轮播图的数据源
     */
    private List<List> mlist = new ArrayList<>();

    private ImageView realty_location_photo;

    private View showview1, show1, show2;
    /**
     * 户型图数据
     */
    private HorizontalListView huxing_listview;
    private LinearLayout remark, seenhouse, remark2, remark3, remark4;
    /**
     * 户型图整体数据
     */
    private LinearLayout huxing;
    private TextView total, ctotal;
    /**
     * Records the pending login-gated action: 1 collects, 0 opens the report screen, 9 removes a
     * collection, and 5 means none. The isLoginTimeout branch acts on it and then puts it back to
     * 5, so an action runs only once per login check.
     */
    private int islogintype = 5;
    private TextView cjjl, bbjl, updateDate, price, name, adress, phone, newstitle, newstime,
            newscontent, dkf, baobeitime;
    private SharedPreferences loginshared;
    private ImageView imgphone;
    private ImageView newsimg;
    private LinearLayout map, content_layout;
    private LinearLayout show, contentlistview, shoow, li_kefuPhone,
            seenhouseview, loupanxiangqing, newsdetal, showview, showview2, header_ll;
    private View view;
    /**
     * clistveiw是弹窗评论的
     */
    private ListView clistView, xlistView, like;
    private CommonAdapter cadapter;
    private RealtiesAdapter adapter;
    private TextView zhekouxinx, zhekouxinxi, zhekouxx, mark;
    /**
     * 楼盘动态和户型
     */
    private LinearLayout dongtai, goToMap, dongtai1;
    private View dongtaiview;
    private LinearLayout HUYXING;
    private NewsDAO newsDAO;
    private TextView huifu, chakan, chakan2, jiaotong, tupianinfo;
    /**
     * 经纪人lin、价格区间lin
     */
    private LinearLayout pro_linear, jiagqj;
    private TextView aboutPrice;
    private RelativeLayout relative, layout_viewpager;
    /**
     * Row index into realtyDao.realtyInfo.realties for the last collect or uncollect request. The
     * addFavorites and delFavorites replies and onResume use it to flip iscollect on that adapter
     * row.
     */
    private int collectpostion;
    private boolean isVisibleToUser;
    private String collectid;
    /**
     * Used only for the commissioner head image. RoundedBitmapDisplayer(90) rounds the corners
     * with radius 90, and RGB_565 halves memory per pixel compared with ARGB_8888.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_image)
            .showImageForEmptyUri(R.drawable.user_default_logo)
            .showImageOnFail(R.drawable.user_default_logo).cacheInMemory(true)
            .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90))
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    public Handler handler;
    public Handler parentHandler;
    /**
     * Comment page number sent with every getContent call. It starts at 1 and only onLoadMore
     * raises it, so later reloads after add or delete ask for the latest page reached.
     */
    private int contentpage = 1;
    /**
     * Index into realtyDao.contentRList of the comment being replied to or expanded, and -1 until
     * one is chosen. The add, delete and removeProduct replies read contentRList.get(cpostion)
     * while the dialog is open, so it must point at a valid entry then.
     */
    private int cpostion = -1;
    /**
     * True while the reply-list dialog is not showing. showDiaog clears it and the dialog's
     * dismiss listener sets it again, and the getDetailMore reply uses it to choose between
     * refreshing the open dialog and opening a new one.
     */
    private boolean isDimiss = true;
    private LinearLayout buildshow;
    private boolean isar;
    private SharedPreferences sharedPreferences;


    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        // getArguments() must be non-null and carry realty_id. realty_url and isar are optional; a
        // missing isar reads as false.
        realty_id = getArguments().getString("realty_id");
        realty_url = getArguments().getString("realty_url");
        isar = getArguments().getBoolean("isar");
        // activity is already set because onAttach runs before onCreate. The id saved under key
        // "id" is what onRefresh reads back when realty_id is null.
        sharedPreferences = activity.getSharedPreferences("idandurl", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("id", realty_id).commit();
        // Created once and registered with this fragment as listener, so its replies, including
        // the login check, come back through OnMessageResponse.
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(getActivity());
            promotionDAO.addResponseListener(this);
        }
        // Given to RealtiesAdapter as parentHandler in initdata. msg.arg1 is a row index into
        // realtyDao.realtyInfo.realties and msg.what picks the action. Nothing happens unless
        // Util.isLogin reports a login, and every branch reads realtyDao.realtyInfo, so messages
        // must come after the info has loaded.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (Util.isLogin(getActivity())) {
                    int postion = msg.arg1;
                    // For what 1 and what 9 the row and its id are stored before the login check.
                    // The reply branch then collects or uncollects collectid, and the favorites
                    // reply marks row collectpostion.
                    if (msg.what == 1) {
                        islogintype = 1;
                        collectpostion = postion;
                        collectid = realtyDao.realtyInfo.realties.get(postion).realty_id;

                        promotionDAO.isValid2();
                    } else if (msg.what == 2) {
                        islogintype = 0;
                        // The listed realty's id is kept in collectid, so later comment loads
                        // (onLoadMore, onActivityResult, the comment responses) keep using the
                        // fragment's own realty_id.
                        realty_name = realtyDao.realtyInfo.realties.get(postion).realty_name;
                        collectid = realtyDao.realtyInfo.realties.get(postion).realty_id;
                        promotionDAO.isValid2();
                    } else if (msg.what == 9) {
                        islogintype = 9;
                        collectpostion = postion;
                        collectid = realtyDao.realtyInfo.realties.get(postion).realty_id;
                        promotionDAO.isValid2();

                    } else {
                        Intent it = new Intent(activity, HousesmainActivity.class);
                        it.putExtra("realty_id", realtyDao.realtyInfo.realties.get(postion).realty_id);
                        it.putExtra("realty_url", realtyDao.realtyInfo.realties.get(postion).realty_url);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(it, 100);
                    }
                }
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = ((HousesmainActivitybeifen) context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every view creation. Its "logininfor" int chooses which session singleton
        // decides whether the show block is visible: 0 selects ManagerSession, any other value
        // (default 1) selects Session.
        loginshared = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        isOnCreateView = true;
        // The inflated view is kept across view destruction, so the lookups and listeners below
        // run only for the first view. Later calls reuse the same widgets and only detach them
        // from any old parent.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.newhousemainfragment,
                    container, false);
            pzv = (PullZoomView) rootView.findViewById(R.id.pzv);
            pzv.setIsParallax(true);
            pzv.setIsZoomEnable(true);
            pzv.setSensitive(1.5f);
            pzv.setZoomTime(500);
            // oldt is the previous vertical offset. Above 1606 the host's message button shows the
            // dingbu background and isbottom becomes true. Between 1 and 99 it switches back to
            // top_icon, and for non-admins it is hidden again. Offsets from 100 to 1606 and
            // exactly 0 leave it unchanged. For example oldt 50 gives top_icon, and oldt 800
            // changes nothing.
            pzv.setOnScrollListener(new PullZoomView.OnScrollListener() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    if (oldt > 1606) {
                        activity.message.setBackgroundResource(R.drawable.dingbu);
                        activity.isbottom = true;
                        activity.message.setVisibility(View.VISIBLE);
                    }
                    if (oldt < 100 && oldt != 0) {
                        activity.message.setBackgroundResource(R.drawable.top_icon);
                        activity.isbottom = false;
                        if (Util.admin(getActivity()) == 0) {
                            activity.message.setVisibility(View.GONE);
                        }

                    }
                }

                @Override
                public void onContentScroll(int l, int t, int oldl, int oldt) {
                }

                @Override
                public void onHeaderScroll(int currentY, int maxY) {
                }
            });
            pzv.setOnPullZoomListener(new PullZoomView.OnPullZoomListener() {
                @Override
                public void onZoomFinish() {
                    System.out.println("onZoomFinish");
                }

                @Override
                public void onPullZoom(int originHeight, int currentHeight) {
                }
            });
            contentlistview = (LinearLayout) rootView.findViewById(R.id.content);
            content_layout = (LinearLayout) rootView.findViewById(R.id.content_layout);
            total = (TextView) rootView.findViewById(R.id.total);
            View view = rootView.findViewById(R.id.viewsss);
            // The comment total and its divider stay hidden when Util.admin returns 0, matching
            // the scroll listener, which also hides the message button for that value.
            if (Util.admin(getActivity()) == 0) {
                total.setVisibility(View.GONE);
                view.setVisibility(View.GONE);

            }
            buildshow = (LinearLayout) rootView.findViewById(R.id.buildshow);
            relative = (RelativeLayout) rootView.findViewById(R.id.relative);
            showview = (LinearLayout) rootView.findViewById(R.id.showview);
            showview1 = rootView.findViewById(R.id.showview1);
            showview2 = (LinearLayout) rootView.findViewById(R.id.showview2);
            xlistView = (ListView) rootView.findViewById(R.id.realty_listview);
            listView = (HorizontalListView) rootView.findViewById(R.id.huxing_listview);
            // Returns false, so the list still gets every event; this only switches whether the
            // parent may intercept. The horizontal check runs after the vertical one, so a mostly
            // horizontal movement ends with interception disallowed and the list keeps the gesture.
            // ACTION_UP always hands control back to the parent.
            listView.setOnTouchListener(new View.OnTouchListener() {
                float y = 0;
                float x = 0;

                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        y = event.getY();
                        x = event.getX();
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float Y = event.getY() - y;
                        // Y < 0 || Y > 0 is true for any nonzero vertical movement, so even a
                        // one-pixel vertical drift first allows the parent to intercept before the
                        // horizontal comparison below can override it.
                        if (Y < 0 || Y > 0) {
                            //如果垂直方向有滚动，则把事件交给zoomView处理，上下拉会有放大缩小效果
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        float X = event.getX() - x;
                        if (Math.abs(X) > Math.abs(Y)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
            pro_linear = (LinearLayout) rootView.findViewById(R.id.pro_linear);
            li_kefuPhone = (LinearLayout) rootView.findViewById(R.id.li_kefuPhone);
            aboutPrice = (TextView) rootView.findViewById(R.id.aboutPrice);
            jiagqj = (LinearLayout) rootView.findViewById(R.id.jiagqj);

            pro_name = (TextView) rootView.findViewById(R.id.pro_name);
            pro_phone = (TextView) rootView.findViewById(R.id.pro_phone);
            pro_callPhone = (ImageView) rootView
                    .findViewById(R.id.pro_callPhone);
            pro_headImg = (ImageViewPlus) rootView.findViewById(R.id.pro_headImg);

            // pro_phone holds either the commissioner's mobile set in initdata or its initial
            // layout text. A call is attempted only when that text is not the nodata placeholder
            // "暂无"; otherwise a toast says there is no number.
            pro_callPhone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phnoe = pro_phone.getText().toString();
                    if (!nodata.equals(phnoe))
                        IntentUtil.callPhoneNumber(phnoe);
                    else
                        Toast.makeText(getActivity(), "没有对应电话", Toast.LENGTH_SHORT)
                                .show();
                }
            });
            show = (LinearLayout) rootView.findViewById(R.id.show);
            show1 = rootView.findViewById(R.id.show1);
            show2 = rootView.findViewById(R.id.show2);

            shoow = (LinearLayout) rootView.findViewById(R.id.shoow);

            this.view = rootView.findViewById(R.id.view);
            // Visibility of show and its divider follows whether the chosen session's sid equals
            // "". The company-group check below can hide both again whatever the session says.
            // onResume repeats the same sequence so the block updates after returning to the page.
            if (loginshared.getInt("logininfor", 1) == 0) {
                if (ManagerSession.getInstance().sid == "") {
                    show.setVisibility(View.GONE);
                    this.view.setVisibility(View.GONE);
                    isHasSession = false;
                } else {
                    show.setVisibility(View.VISIBLE);
                    this.view.setVisibility(View.VISIBLE);
                    isHasSession = true;
                }
            } else {
                if (Session.getInstance().sid == "") {
                    show.setVisibility(View.GONE);
                    show.setVisibility(View.GONE);
                    this.view.setVisibility(View.GONE);
                    isHasSession = false;
                } else {
                    show.setVisibility(View.VISIBLE);
                    show.setVisibility(View.VISIBLE);
                    this.view.setVisibility(View.VISIBLE);
                    isHasSession = true;
                }
            }
            // Users whose company_name is "普通用户组" never see the show block. The check is null-safe
            // on both UserDAO.user and company_name.
            if (UserDAO.user != null && UserDAO.user.company_name != null && UserDAO.user.company_name.equals("普通用户组")) {
                show.setVisibility(View.GONE);
                show.setVisibility(View.GONE);
                this.view.setVisibility(View.GONE);
            }


            mPager = (ViewPager) rootView.findViewById(R.id.view_pager);
            mPager.setFocusable(true);
            mPager.setFocusableInTouchMode(true);
            mPager.requestFocus();
            newsdetal = (LinearLayout) rootView.findViewById(R.id.newsdetal);
            map = (LinearLayout) rootView.findViewById(R.id.map);
            goToMap = (LinearLayout) rootView.findViewById(R.id.goToMap);
            seenhouse = (LinearLayout) rootView.findViewById(R.id.seenhouse);
            seenhouseview = (LinearLayout) rootView.findViewById(R.id.seenhouseview);
            // The login check is requested first and seenhousetype is set right after. The
            // isLoginTimeout branch reads the flag, so the flag must be 1 by the time that reply
            // is handled for the viewing to open.
            seenhouse.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    promotionDAO.isValid2();
                    seenhousetype = 1;
                }
            });
            cjjl = (TextView) rootView.findViewById(R.id.cjjl);
            bbjl = (TextView) rootView.findViewById(R.id.bbjl);
            updateDate = (TextView) rootView.findViewById(R.id.updateDate);
            price = (TextView) rootView.findViewById(R.id.price);
            name = (TextView) rootView.findViewById(R.id.name);
            adress = (TextView) rootView.findViewById(R.id.adress);
            imgphone = (ImageView) rootView.findViewById(R.id.imgphone);
            newstitle = (TextView) rootView.findViewById(R.id.newtitle);
            newstime = (TextView) rootView.findViewById(R.id.newtime);
            newsimg = (ImageView) rootView.findViewById(R.id.newsimg);
            newscontent = (TextView) rootView.findViewById(R.id.newscontent);
            phone = (TextView) rootView.findViewById(R.id.phone);
            dongtai = (LinearLayout) rootView.findViewById(R.id.dongtai);
            dongtaiview = rootView.findViewById(R.id.dongtaiview);
            HUYXING = (LinearLayout) rootView.findViewById(R.id.HUYXING);

            kfs = (TextView) rootView.findViewById(R.id.kfs);
            saletime = (TextView) rootView.findViewById(R.id.saletime);
            givetime = (TextView) rootView.findViewById(R.id.givetime);
            loupanxiangqing = (LinearLayout) rootView.findViewById(R.id.loupanxiangqing);
            pre_sale_license = (TextView) rootView.findViewById(R.id.pre_sale_license);
            bbshbh = (TextView) rootView.findViewById(R.id.bbshbh);
            bbyxbh = (TextView) rootView.findViewById(R.id.bbyxbh);
            dkshbh = (TextView) rootView.findViewById(R.id.dkshbh);
            dkyxbh = (TextView) rootView.findViewById(R.id.dkyxbh);
            dkf = (TextView) rootView.findViewById(R.id.dkf);
            defalut = (ImageView) rootView.findViewById(R.id.realty_photo);
            huxing = (LinearLayout) rootView.findViewById(R.id.mainhx);
            mainhxview = rootView.findViewById(R.id.mainhxview);
            header_ll = (LinearLayout) rootView.findViewById(R.id.header_ll);
            page = (TextView) rootView.findViewById(R.id.page);
            allpage = (TextView) rootView.findViewById(R.id.allpage);
            jiaotong = (TextView) rootView.findViewById(R.id.jiaotong);
            chakan = (TextView) rootView.findViewById(R.id.chakan);
            chakan2 = (TextView) rootView.findViewById(R.id.chakan2);
            tupianinfo = (TextView) rootView.findViewById(R.id.tupianinfo);


            dongtai1 = (LinearLayout) rootView.findViewById(R.id.dongtai1);
            realty_location_photo = (ImageView) rootView.findViewById(R.id.realty_location_photo);
            zhekouxinx = (TextView) rootView.findViewById(R.id.zhekouxinx);
            zhekouxinxi = (TextView) rootView.findViewById(R.id.zhekouxinxi);
            zhekouxx = (TextView) rootView.findViewById(R.id.zhekouxx);

            remark2 = (LinearLayout) rootView.findViewById(R.id.remak2);
            remark = (LinearLayout) rootView.findViewById(R.id.remak);
            remark3 = (LinearLayout) rootView.findViewById(R.id.remark3);
            remark4 = (LinearLayout) rootView.findViewById(R.id.remark4);
            mark = (TextView) rootView.findViewById(R.id.beizhuxx);

            // The three entries (news, details and floor plans) each call the host's dochange with
            // their own value, 1, 2 and 3. The cast to HousesmainActivitybeifen holds because
            // onAttach already required that type.
            dongtai1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((HousesmainActivitybeifen) getActivity()).dochange(1);

                }
            });
            // Toggles tupianinfo between the full text and three ellipsized lines. longtext, set
            // by the measuring runnable in initdata, is false when the text fits in two lines, and
            // then the click does nothing. longtextflag true means the text is collapsed now and
            // the next click expands it.
            chakan2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //如果是短文本则点击没用,一般3行认为是短文本
                    if (!longtext) {
                        return;
                    }
                    if (longtextflag) {//说明现在需要展开全部
                        longtextflag = false;
                        tupianinfo.setEllipsize(null);
                        tupianinfo.setSingleLine(false);
                        chakan2.setText("收起");
                    } else {//说明需要收缩,只显示三行
                        longtextflag = true;
                        tupianinfo.setLines(3);
                        tupianinfo.setEllipsize(TextUtils.TruncateAt.END);
                        chakan2.setText("查看更多");
                    }

                }
            });
            // Same two-flag toggle as chakan2, applied to the transport text: jiaotonglongtext
            // says whether toggling applies and jiaotonglongtextflag whether it is collapsed now.
            chakan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //如果是短文本则点击没用,一般3行认为是短文本
                    if (!jiaotonglongtext) {
                        return;
                    }
                    if (jiaotonglongtextflag) {//说明现在需要展开全部
                        jiaotonglongtextflag = false;
                        jiaotong.setEllipsize(null);
                        jiaotong.setSingleLine(false);
                        chakan.setText("收起");
                    } else {//说明需要收缩,只显示三行
                        jiaotonglongtextflag = true;
                        jiaotong.setLines(3);
                        jiaotong.setEllipsize(TextUtils.TruncateAt.END);
                        chakan.setText("查看更多");
                    }

                }
            });
            // Dials whatever text phone currently holds, which initdata sets to the service
            // number, to an empty string for numbers starting with "400", or to the nodata
            // placeholder.
            imgphone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.callPhoneNumber(phone.getText().toString());
                }
            });
            loupanxiangqing.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HousesmainActivitybeifen) getActivity()).dochange(2);
                }
            });
            HUYXING.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HousesmainActivitybeifen) getActivity()).dochange(3);
                }
            });
            // Covers the case where the page was already visible before its view existed: data
            // loads here, and the header is sized only on this path through setPagerImg.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                initData();
                setPagerImg();
            }
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * getItem returns the same NewPagerFragment instances from the list it was given, and titles
     * come from the outer mTitles by position. setData builds a new adapter on every info reply,
     * always on the activity's support FragmentManager.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public NewPagerFragment mFragmentok;
        private List<NewPagerFragment> mList;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public PagerAdapter(FragmentManager fm, List<NewPagerFragment> listfragment) {
            super(fm);
            if (listfragment != null)
                this.mList = listfragment;
            else
                this.mList = new ArrayList<>();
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
     * Placeholder shown for missing values. Some checks also compare incoming text against it, so
     * a server value of "暂无" counts as missing for aboutPrice, mark and the agent's phone click.
     */
    private String nodata = "暂无";


    /**
     * longtext says whether the text is long enough to toggle and longtextflag whether it is
     * collapsed now; the jiaotong pair below does the same for the transport text. initdata resets
     * both to true before measuring, and the post-layout runnable corrects them.
     */
    private boolean longtext = true;
    private boolean longtextflag = true;
    private boolean jiaotonglongtext = true;
    private boolean jiaotonglongtextflag = true;

    /**
     * Fits the photo header to the screen: on a 1080-pixel-wide screen relative becomes 1080 by
     * 540, and pzv.maxheight becomes 1080. relative must sit in a LinearLayout, or the cast of its
     * layout params fails.
     */
    private void setPagerImg() {
        int width = getResources().getDisplayMetrics().widthPixels;
        viewheight = width;
        LinearLayout.LayoutParams imgparam = (LinearLayout.LayoutParams) relative.getLayoutParams();
        imgparam.height = width / 2;
        imgparam.width = width;
        relative.setLayoutParams(imgparam);
        if (pzv != null) {
            pzv.maxheight = viewheight;
        }
    }

    private int viewheight;

    /**
     * Can run before onCreateView. In that case pzv is null and isOnCreateView is false, so only
     * the flag is stored and onCreateView later starts the load. Each time the page becomes
     * visible, the zoom view is restarted.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (pzv != null) {
                pzv.start();
            }
            if (isOnCreateView && !isLoadData) {
                initData();
                isLoadData = false;
            }
        }
    }

    /**
     * Creates the DAO once, with this fragment as listener, then sends three requests: the
     * property info by id, checkmessage, and the comment page contentpage. Their replies are
     * handled separately in OnMessageResponse, and the getRealtyInfo reply drives most of the
     * screen.
     */
    private void initData() {
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(getActivity());
            realtyDao.addResponseListener(this);
        }
        realtyDao.getRealtyInfoById(realty_id);
        realtyDao.checkmessage();
        realtyDao.getContent(realty_id, contentpage);
    }

    /**
     * Copies realtyDao.realtyInfo into the views and returns early if it has not loaded. It also
     * assigns the realtyInfo field that setData, sethuxing, the map clicks and the comment code
     * read, so the getRealtyInfo reply must call it before those.
     */
    private void initdata() {
        if (realtyDao.realtyInfo == null) {
            return;
        }
        // When isar is set, the three showview sections stay hidden. The same flag later picks the
        // map-image source and which map screen opens.
        if (isar) {
            showview.setVisibility(View.GONE);
            showview1.setVisibility(View.GONE);
            showview2.setVisibility(View.GONE);
        }
        // With no related properties, the buildshow section is hidden, but the adapter is still
        // created over the empty list.
        if (realtyDao.realtyInfo.realties.size() == 0) {
            buildshow.setVisibility(View.GONE);
        }
        // The adapter is bound only once, to the list object it receives on the first reply. Later
        // replies only notify it, so they display that first list's current contents.
        if (adapter == null) {
            adapter = new RealtiesAdapter(getActivity(), realtyDao.realtyInfo.realties, true);
            adapter.parentHandler = handler;
            xlistView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
        //设置listview的高度
        setlistviewHeight();
        realtyInfo = realtyDao.realtyInfo;
        // A mobile that is empty or the literal text "null" hides the agent row and shows the
        // customer-service rows instead. Otherwise the agent row shows the mobile, the name (or
        // "暂无" when the name is "null"), and the head image when its URL is non-null.
        if ("null".equals(realtyInfo.residentCommissionerMobile) || "".equals(realtyInfo.residentCommissionerMobile)) {
            pro_linear.setVisibility(View.GONE);
            li_kefuPhone.setVisibility(View.VISIBLE);
            shoow.setVisibility(View.VISIBLE);

        } else {
            pro_linear.setVisibility(View.VISIBLE);
            li_kefuPhone.setVisibility(View.GONE);
            shoow.setVisibility(View.GONE);

            pro_phone.setText(realtyInfo.residentCommissionerMobile);
            if (!"null".equals(realtyInfo.residentCommissionerName) && !"".equals(realtyInfo.residentCommissionerMobile)) {
                pro_name.setText(realtyInfo.residentCommissionerName);
            } else {
                pro_name.setText(nodata);
            }
            if (realtyInfo.residentCommissionerImageUrl != null) {
                ImageLoader.getInstance().displayImage(
                        realtyInfo.residentCommissionerImageUrl, pro_headImg, options);
            }

        }

        // The service phone is shown as is, except for an empty value, which shows the
        // placeholder, and a number starting with "400", which is blanked and hides both service
        // rows. For example "4008001234" is hidden and "01012345678" is shown. The check reads the
        // first three characters, so the value needs at least three.
        if ("".equals(realtyInfo.kefudianhua)) {

            phone.setText(nodata);
        } else {
            if (realtyInfo.kefudianhua.substring(0, 3).equals("400")) {
                phone.setText("");
                shoow.setVisibility(View.GONE);
                li_kefuPhone.setVisibility(View.GONE);
            } else {
                phone.setText(realtyInfo.kefudianhua);

            }

        }

        // isShowAddress alone decides whether the online viewing entry and its divider appear.
        if (realtyInfo.isShowAddress) {
            seenhouse.setVisibility(View.VISIBLE);
            seenhouseview.setVisibility(View.VISIBLE);

        } else {
            seenhouse.setVisibility(View.GONE);
            seenhouseview.setVisibility(View.GONE);

        }

        // Non-empty remarks are joined, each followed by ";": remark1 "A", an empty remark2 and
        // remark3 "C" give "A;C;". If all three are null or empty, the text is "暂无" and the remark
        // row is hidden.
        String str = "";
        if (realtyInfo.remark1 != null && !"".equals(realtyInfo.remark1)) {
            str = str + realtyInfo.remark1 + ";";
        }
        if (realtyInfo.remark2 != null && !"".equals(realtyInfo.remark2)) {
            str = str + realtyInfo.remark2 + ";";
        }
        if (realtyInfo.remark3 != null && !"".equals(realtyInfo.remark3)) {
            str = str + realtyInfo.remark3 + ";";
        }
        if ("".equals(str)) {
            zhekouxinxi.setText("暂无");
            remark.setVisibility(View.GONE);
        } else {
            zhekouxinxi.setText(str);
            remark.setVisibility(View.VISIBLE);
        }
        // The label shows priceUnit, not price. price is compared only when priceUnit is present,
        // and only the exact string "0.0" becomes "价格待定"; a price of "0" still shows priceUnit.
        if (realtyInfo.priceUnit == null || "".equals(realtyInfo.priceUnit)) {
            price.setText(nodata);
        } else {
            if (realtyInfo.price.equals("0.0")) {
                price.setText("价格待定");
            } else {
                price.setText(realtyInfo.priceUnit);
            }
        }
        if (realtyInfo.updateDate == null || realtyInfo.updateDate.equals("")) {
            updateDate.setText("");
        } else {

            updateDate.setText("(" + realtyInfo.updateDate + ")");
        }

        if (realtyInfo.jiaotong == null || realtyInfo.jiaotong.equals("")) {
            jiaotong.setText(nodata);
            chakan.setVisibility(View.GONE);

        } else {
            chakan.setVisibility(View.VISIBLE);

            jiaotong.setText(realtyInfo.jiaotong);
            // The flags are reset and single-line mode cleared before posting, so the runnable
            // measures the full text. getLineCount is only meaningful after layout, which is why
            // the check is posted rather than run inline.
            jiaotonglongtextflag = true;
            jiaotonglongtext = true;
            jiaotong.setSingleLine(false);
            jiaotong.post(new Runnable() {
                @Override
                public void run() {
                    // More than two laid-out lines collapses the text to three ellipsized lines
                    // and keeps the toggle. Two or fewer hides the toggle and makes clicks on it
                    // do nothing.
                    if (jiaotong.getLineCount() > 2) {
                        //将查看更多否则为查看全部的布局显示出来
                        jiaotong.setEllipsize(TextUtils.TruncateAt.END);
                        jiaotong.setLines(3);
                        jiaotonglongtext = true;
                        chakan.setVisibility(View.VISIBLE);
                    } else {
                        chakan.setVisibility(View.GONE);
                        jiaotonglongtext = false;
                    }
                }
            });
        }

        if (realtyInfo.name == null || "".equals(realtyInfo.name)) {
            name.setText(nodata);
        } else {
            name.setText(realtyInfo.name);
        }
        if (realtyInfo.sale_address == null || "".equals(realtyInfo.sale_address)) {
            adress.setText(nodata);
        } else {
            adress.setText(realtyInfo.sale_address);
        }

        // Besides null and empty, the literal "null" and the placeholder itself also count as
        // missing, and in that case the whole price-range row is hidden.
        if (realtyInfo.aboutPrice == null || realtyInfo.aboutPrice.equals("") || realtyInfo.aboutPrice.equals("null") || realtyInfo.aboutPrice.equals(nodata)) {
            aboutPrice.setText(nodata);
            jiagqj.setVisibility(View.GONE);
        } else {
            aboutPrice.setText(realtyInfo.aboutPrice);
            jiagqj.setVisibility(View.VISIBLE);
        }

        // A missing note shows the placeholder and hides its row. Unlike aboutPrice, the literal
        // "null" is shown as text.
        if (realtyInfo.mark == null || realtyInfo.mark.equals("") || realtyInfo.mark.equals(nodata)) {
            mark.setText(nodata);
            remark4.setVisibility(View.GONE);
        } else {
            mark.setText(realtyInfo.mark);
            remark4.setVisibility(View.VISIBLE);
        }

        // Opening, handover, developer, presale licence and the four protection periods all share
        // one rule: null or empty shows "暂无", and anything else is shown verbatim.
        if (realtyInfo.kaipanshijian == null
                || "".equals(realtyInfo.kaipanshijian)) {
            saletime.setText(nodata);
        } else {
            saletime.setText(realtyInfo.kaipanshijian);
        }

        if (realtyInfo.jiaofang == null || "".equals(realtyInfo.jiaofang)) {
            givetime.setText(nodata);
        } else {
            givetime.setText(realtyInfo.jiaofang);
        }

        if (realtyInfo.developer_name == null
                || "".equals(realtyInfo.developer_name)) {
            kfs.setText(nodata);
        } else {
            kfs.setText(realtyInfo.developer_name);
        }

        if (realtyInfo.pre_sale_license == null
                || "".equals(realtyInfo.pre_sale_license)) {
            pre_sale_license.setText(nodata);
        } else {
            pre_sale_license.setText(realtyInfo.pre_sale_license);
        }

        if (realtyInfo.filingProtectedTime == null
                || "".equals(realtyInfo.filingProtectedTime)) {
            bbyxbh.setText(nodata);
        } else {
            bbyxbh.setText(realtyInfo.filingProtectedTime);
        }

        if (realtyInfo.filingExpiryTime == null
                || "".equals(realtyInfo.filingExpiryTime)) {
            bbshbh.setText(nodata);
        } else {
            bbshbh.setText(realtyInfo.filingExpiryTime);
        }

        if (realtyInfo.viewProtectedTime == null
                || "".equals(realtyInfo.viewProtectedTime)) {
            dkyxbh.setText(nodata);
        } else {
            dkyxbh.setText(realtyInfo.viewProtectedTime);
        }

        if (realtyInfo.viewExpiryTime == null
                || "".equals(realtyInfo.viewExpiryTime)) {
            dkshbh.setText(nodata);
        } else {
            dkshbh.setText(realtyInfo.viewExpiryTime);
        }


        // The three fee fields use the same rule. Only filingMoney also treats the literal "null"
        // as missing.
        if (realtyInfo.daikanMoney2 == null
                || "".equals(realtyInfo.daikanMoney2)) {
            dkf.setText(nodata);
        } else {
            dkf.setText(realtyInfo.daikanMoney2);
        }
        if (realtyInfo.chengjiaoMoney == null
                || "".equals(realtyInfo.chengjiaoMoney)) {
            cjjl.setText(nodata);
        } else {
            cjjl.setText(realtyInfo.chengjiaoMoney);
        }
        if (realtyInfo.filingMoney == null
                || "".equals(realtyInfo.filingMoney) || "null".equals(realtyInfo.filingMoney)) {
            bbjl.setText(nodata);
        } else {
            bbjl.setText(realtyInfo.filingMoney);
        }
        // The static map URL puts latitude first on the isar branch and longitude first on the
        // other branch, which also zooms to 17. The isar branch does not check for empty
        // coordinates, and its click listener does nothing.
        if (isar) {
            realty_location_photo.setVisibility(View.VISIBLE);
            String path = "http://ditu.google.cn/maps/api/staticmap?zoom=14&size=640x400&maptype=roadmap&markers=size:mid|color:red|label:S|" + realtyInfo.lati + "," + realtyInfo.longti + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
            ImageLoader.getInstance().displayImage(
                    path,
                    realty_location_photo, ZalteZaApp.options);// 经纬度加载图片
            realty_location_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // A null or empty longti passes a null URI, so the image shows whatever the options
            // define for an empty URI.
            if (realtyInfo.longti == null || realtyInfo.longti.equals("")) {
                ImageLoader.getInstance().displayImage(
                        null,
                        realty_location_photo, ZalteZaApp.options);
            } else {
                String path = "http://api.map.baidu.com/staticimage?width=600&height=300&center=" + realtyInfo.longti + "," + realtyInfo.lati + "&markers=" + realtyInfo.longti + "," + realtyInfo.lati + "&zoom=17&markerStyles=l,A,0xff0000";
                ImageLoader.getInstance().displayImage(
                        path,
                        realty_location_photo, ZalteZaApp.options);// 经纬度加载图片
            }
        }
        // The toggle is made visible before measuring so it can respond in the meantime. The
        // posted runnable then hides it again when the text fits.
        if (realtyInfo.peitao == null || "".equals(realtyInfo.peitao)) {
            tupianinfo.setText("暂无");
            chakan2.setVisibility(View.GONE);
        } else {
            //先放开可以展开的textview的点击事件,否则点击没反应
            chakan2.setVisibility(View.VISIBLE);
            tupianinfo.setText(realtyInfo.peitao);
        }
        // These resets run whether or not peitao was set, so even the "暂无" text is measured; it
        // fits and ends with the toggle hidden and longtext false.
        longtextflag = true;
        longtext = true;
        tupianinfo.setSingleLine(false);
        tupianinfo.post(new Runnable() {
            @Override
            public void run() {
                if (tupianinfo.getLineCount() > 2) {
                    //将查看更多否则为查看全部的布局显示出来
                    chakan2.setVisibility(View.VISIBLE);
                    tupianinfo.setEllipsize(TextUtils.TruncateAt.END);
                    tupianinfo.setLines(3);
                    longtext = true;
                } else {
                    // In the short-text case, the text is written again from realtyInfo.peitao,
                    // the same value set above.
                    if (realtyInfo.peitao == null || "".equals(realtyInfo.peitao)) {
                        tupianinfo.setText("暂无");
                        chakan2.setVisibility(View.GONE);
                    } else {
                        tupianinfo.setText(realtyInfo.peitao);
                        chakan2.setVisibility(View.GONE);

                    }
                    longtext = false;
                }
            }
        });

        // Only the first article is shown. Its image is bImage if non-empty, else sImage1, else an
        // empty URI, which the shared image options handle.
        if (realtyInfo.articleInfos.size() > 0) {
            dongtai.setVisibility(View.VISIBLE);
            dongtaiview.setVisibility(View.VISIBLE);
            newstitle.setText(realtyInfo.articleInfos.get(0).title);
            newstime.setText(realtyInfo.articleInfos.get(0).createDate);
            if (realtyInfo.articleInfos.get(0).shortContent != null
                    && !realtyInfo.articleInfos.get(0).shortContent.equals("")) {
                newscontent.setText(realtyInfo.articleInfos.get(0).shortContent);
            } else {
                newscontent.setText("暂无简介");
            }
            String imgurl = "";
            if (realtyInfo.articleInfos.get(0).bImage != null
                    && !"".equals(realtyInfo.articleInfos.get(0).bImage)) {
                imgurl = realtyInfo.articleInfos.get(0).bImage;
            } else if (realtyInfo.articleInfos.get(0).sImage1 != null
                    && !"".equals(realtyInfo.articleInfos.get(0).sImage1)) {
                imgurl = realtyInfo.articleInfos.get(0).sImage1;
            }
            ImageLoader.getInstance().displayImage(imgurl, newsimg,
                    ZalteZaApp.options);
            // Opens the article in a web view at the production server's
            // "/rs/article/view/<id>.jhtml" path. The share description is dropped when
            // shortContent is null or trims to "null".
            newsdetal.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String uid = realtyInfo.articleInfos.get(0).getNewsid();
                    String host = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view";
                    String weburl = host + "/" + uid + ".jhtml";
                    Intent i = new Intent(getActivity(), ShareWebViewActivitys.class);
                    i.putExtra("isMini", true);
                    i.putExtra("id", uid);
                    i.putExtra("weburl", weburl);
                    i.putExtra("title", "新闻详情");
                    i.putExtra("webtitle", realtyInfo.articleInfos.get(0)
                            .getTitle());
                    i.putExtra("photo_url", "http://www.realty-app.example/upload/image/logo.png");
                    String content = "";
                    if (realtyInfo.articleInfos.get(0)
                            .getShortContent() != null
                            && !realtyInfo.articleInfos.get(0)
                            .getShortContent().trim().equals("null")) {
                        content = realtyInfo.articleInfos.get(0)
                                .getShortContent();
                    }
                    i.putExtra("description", content);
                    i.putExtra("isExtUrl", 1);
                    i.putExtra("articleCategory", 6);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                }


            });
        } else {
            dongtai.setVisibility(View.GONE);
            dongtaiview.setVisibility(View.GONE);

        }
        // Both map entries repeat the same logic: a double-tap guard, then coordinates must be
        // non-null, non-empty and not the literal "null". isar opens WebMapActivity with the whole
        // RealtyInfo, otherwise ProductMapActivity opens only after the location permission
        // request completes. Listeners are replaced on every info reply, so they read the latest
        // realtyInfo.
        map.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (activity.isDoubleClick()) {
                    return;
                }
                if (isar) {
                    if (realtyInfo.longti != null
                            && realtyInfo.lati != null
                            && !realtyInfo.lati.equals("")
                            && !realtyInfo.longti.equals("")
                            && !realtyInfo.longti.equals("null")
                            && !realtyInfo.lati.equals("null")) {
                        Intent it = new Intent(activity,
                                WebMapActivity.class);
                        it.putExtra("realtyInfo", realtyInfo);
                        startActivity(it);
                    } else {
                        Util.showToastView(activity, "该楼盘未填写位置坐标");
                    }
                } else {
                    if (realtyInfo.longti != null
                            && realtyInfo.lati != null
                            && !realtyInfo.lati.equals("")
                            && !realtyInfo.longti.equals("")
                            && !realtyInfo.longti.equals("null")
                            && !realtyInfo.lati.equals("null")) {
                        PermissionsUtils.request(getActivity(),
                                "该功能需要获取定位权限来定位位置",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent it = new Intent(getActivity(), ProductMapActivity.class);
                                        it.putExtra("name", realtyInfo.name);
                                        it.putExtra("lati", realtyInfo.lati);
                                        it.putExtra("longti", realtyInfo.longti);
                                        it.putExtra("sale_address", realtyInfo.sale_address);
                                        startActivity(it);
                                    }
                                }, PermissionsUtils.location);
                    } else {
                        Util.showToastView(getActivity(), "该楼盘未填写位置坐标");
                    }
                }
            }
        });
        goToMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (activity.isDoubleClick()) {
                    return;
                }
                if (isar) {
                    if (realtyInfo.longti != null
                            && realtyInfo.lati != null
                            && !realtyInfo.lati.equals("")
                            && !realtyInfo.longti.equals("")
                            && !realtyInfo.longti.equals("null")
                            && !realtyInfo.lati.equals("null")) {
                        Intent it = new Intent(activity,
                                WebMapActivity.class);
                        it.putExtra("realtyInfo", realtyInfo);
                        startActivity(it);
                    } else {
                        Util.showToastView(activity, "该楼盘未填写位置坐标");
                    }
                } else {
                    if (realtyInfo.longti != null
                            && realtyInfo.lati != null
                            && !realtyInfo.lati.equals("")
                            && !realtyInfo.longti.equals("")
                            && !realtyInfo.longti.equals("null")
                            && !realtyInfo.lati.equals("null")) {
                        PermissionsUtils.request(getActivity(),
                                "该功能需要获取定位权限来定位位置",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent it = new Intent(getActivity(), ProductMapActivity.class);
                                        it.putExtra("name", realtyInfo.name);
                                        it.putExtra("lati", realtyInfo.lati);
                                        it.putExtra("longti", realtyInfo.longti);
                                        it.putExtra("sale_address", realtyInfo.sale_address);
                                        startActivity(it);
                                    }
                                }, PermissionsUtils.location);

                    } else {
                        Util.showToastView(getActivity(), "该楼盘未填写位置坐标");
                    }
                }
            }
        });
    }


    /**
     * The first eight ifs run independently and can each match; the last chain (info, login check,
     * online showings, favorites) picks at most one. String keys like "nomessage" and "dingbu" are
     * compared whole, while the others are matched by URL suffix.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.equals("nomessage")) {
            content_layout.setVisibility(View.GONE);
        }
        if (url.equals("dingbu")) {
            content_layout.setVisibility(View.VISIBLE);
        }
        // Deleting, adding or removing reloads the current comment page. While the reply dialog is
        // open it also reloads replies for contentRList.get(cpostion), which therefore must still
        // be in range.
        if (url.endsWith("/rs/comment/delComment")) {
            if (isDimiss == false) {
                realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
            }
            realtyDao.getContent(realty_id, contentpage);
        }
        if (url.endsWith("/rs/comment/addComment")) {
            if (isDimiss == false) {
                realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
            }
            realtyDao.getContent(realty_id, contentpage);
        }
        if (url.endsWith("/rs/memberQrcode/removeProduct")) {
            if (isDimiss == false) {
                realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
            }
            realtyDao.getContent(realty_id, contentpage);
        }
        // While the dialog is open, the shared cadapter is created or refreshed and the count is
        // updated. Otherwise the reply opens a new dialog, which builds the same adapter if it
        // does not exist yet.
        if (url.endsWith("/rs/comment/getDetailMore")) {
            if (isDimiss == false) {
                if (cadapter == null) {
                    cadapter = new CommonAdapter<ContentR>(activity, realtyDao.contentMoreRList, R.layout.loupan_content_item) {
                        @Override
                        public void convert(ViewHolder helper, final ContentR item) {
                            helper.setText(R.id.name, item.name);
                            helper.setText(R.id.creatTime, item.createDate);
                            ImageViewPlus imageview = (ImageViewPlus) helper.getConvertView().findViewById(R.id.id_icon);
                            ImageLoader.getInstance().displayImage(
                                    item.head, imageview, ZalteZaApp.options);
                            helper.setText(R.id.content, item.content);
                            helper.setVisibility(R.id.showcontent, View.GONE);
                            helper.setVisibility(R.id.huifu, View.GONE);
                            helper.setOnClickListener(R.id.delete, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDeleteComment(item.ids);
                                }
                            });
                        }
                    };
                    clistView.setAdapter(cadapter);
                } else {
                    cadapter.notifyDataSetChanged();
                }
                ctotal.setText("留言列表(" + realtyDao.contentMoreRList.size() + ")");
            } else {
                showDiaog();
            }
        }
        // The inline comment list is rebuilt from scratch on every reply. A no_more footer is
        // appended after the last row, or alone when the list is empty, and its text depends on
        // paginated.isMore.
        if (url.endsWith("/rs/comment/getComments")) {

            contentlistview.removeAllViews();
            // Inside this block the local View named nodata hides the String field of the same
            // name, so the placeholder text is not reachable here.
            final View nodata = LayoutInflater.from(activity).inflate(R.layout.no_more, null);
            final TextView textView = (TextView) nodata.findViewById(R.id.gengduo);


            for (int i = 0; i < realtyDao.contentRList.size(); i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.loupan_content_item, null);
                final ContentR contentR = realtyDao.contentRList.get(i);
                TextView name = (TextView) view.findViewById(R.id.name);
                ImageViewPlus icon_white = (ImageViewPlus) view.findViewById(R.id.id_icon);
                TextView time = (TextView) view.findViewById(R.id.creatTime);
                TextView delete = (TextView) view.findViewById(R.id.delete);
                TextView huifu = (TextView) view.findViewById(R.id.huifu);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDeleteComment(contentR.ids);
                    }
                });
                // The row index is captured so that replying or opening the full thread records
                // which comment cpostion points at. writeContent and the dialog refresh both read
                // it.
                final int finalI = i;
                huifu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cpostion = finalI;
                        writeContent("", contentR.id);
                    }
                });
                final ImageView moreIcon = (ImageView) view.findViewById(R.id.chakangengduo);
                final TextView contentText = (TextView) view.findViewById(R.id.content);
                contentText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentText.setEllipsize(null);
                        contentText.setSingleLine(false);
                        moreIcon.setVisibility(View.GONE);
                    }
                });
                LinearLayout info = (LinearLayout) view.findViewById(R.id.info);
                TextView gengduo = (TextView) view.findViewById(R.id.gengduo);
                LinearLayout showcontent = (LinearLayout) view.findViewById(R.id.showcontent);
                TextView pname = (TextView) view.findViewById(R.id.pname);
                final PartColorTextView pcontent = (PartColorTextView) view.findViewById(R.id.pcontent);
                TextView morecontent = (TextView) view.findViewById(R.id.morecontent);
                LinearLayout showmorecontent = (LinearLayout) view.findViewById(R.id.showmorecontent);
                View view1 = view.findViewById(R.id.view);
                name.setText(contentR.name);
                ImageLoader.getInstance().displayImage(contentR.head, icon_white, ZalteZaApp.options);
                time.setText(contentR.createDate);
                contentText.setText(contentR.content);
                // Measured after layout: more than two lines collapses to two ellipsized lines and
                // adds 13 pixels of right padding for the expand icon. Tapping the text or the
                // icon removes the limit, the padding and the icon.
                contentText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (contentText.getLineCount() > 2) {
                            //将查看更多否则为查看全部的布局显示出来
                            contentText.setEllipsize(TextUtils.TruncateAt.END);
                            contentText.setLines(2);
                            contentText.setPadding(0, 0, 13, 0);
                            moreIcon.setVisibility(View.VISIBLE);
                        } else {
                            moreIcon.setVisibility(View.GONE);
                        }
                    }
                });
                moreIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contentText.setEllipsize(null);
                        contentText.setSingleLine(false);
                        contentText.setPadding(0, 0, 0, 0);
                        moreIcon.setVisibility(View.GONE);
                    }
                });
                final ImageView imageView = (ImageView) view.findViewById(R.id.chakangengduo1);
                // Only the first child reply is shown inline, as "name：" followed by its content.
                // setPartText gets the full string, the prefix and two colours, and it is then
                // measured and collapsed like the parent.
                if (contentR.child.size() > 0) {
                    showcontent.setVisibility(View.VISIBLE);
                    String str = contentR.child.get(0).name + "：";
                    pcontent.setText(contentR.child.get(0).content);
                    pcontent.setPartText(str + contentR.child.get(0).content, str, Color.parseColor("#1A252E"), Color.parseColor("#999999"));
                    pcontent.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pcontent.getLineCount() > 2) {
                                //将查看更多否则为查看全部的布局显示出来
                                pcontent.setEllipsize(TextUtils.TruncateAt.END);
                                pcontent.setLines(2);
                                pcontent.setPadding(0, 0, 13, 0);
                                imageView.setVisibility(View.VISIBLE);
                            } else {
                                imageView.setVisibility(View.GONE);
                            }
                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pcontent.setEllipsize(null);
                            pcontent.setSingleLine(false);
                            pcontent.setPadding(0, 0, 0, 0);
                            imageView.setVisibility(View.GONE);

                        }
                    });
                    // With more than one child reply, "展开更多(n)" opens the full thread with request
                    // code 1003, and onActivityResult reloads the comment page when it returns.
                    if (contentR.totalChild > 1) {
                        morecontent.setText("展开更多(" + contentR.totalChild + ")");
                        morecontent.setVisibility(View.VISIBLE);
                        showmorecontent.setVisibility(View.VISIBLE);
                        showmorecontent.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), ContentListActivity.class);
                                intent.putExtra("id", contentR.id);
                                intent.putExtra("type", contentR.type);
                                intent.putExtra("cname", contentR.name);
                                if (realtyInfo != null)
                                    intent.putExtra("name", realtyInfo.name);
                                startActivityForResult(intent, 1003);
                                getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                                cpostion = finalI;
                            }
                        });
                    }
                } else {
                    showcontent.setVisibility(View.GONE);
                }

                contentlistview.addView(view);
                // On the last row the footer is added and that row's divider hidden. "查看更多" calls
                // onLoadMore, which requests the next page.
                if (i == realtyDao.contentRList.size() - 1) {
                    contentlistview.addView(nodata);
                    view1.setVisibility(View.GONE);
                    if (realtyDao.paginated != null)
                        if (realtyDao.paginated.isMore == 0) {
                            textView.setText("没有更多了~");
                        } else {
                            textView.setText("查看更多");
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onLoadMore(0);
                                }
                            });

                        }
                }
            }

            if (realtyDao.contentRList.size() == 0) {
                contentlistview.addView(nodata);

                textView.setText("没有更多了~");
            }
            // The heading total comes from paginated.totalRow, not from the number of rows built
            // above.
            if (realtyDao.paginated != null) {
                total.setText("留言(" + realtyDao.paginated.totalRow + ")");
            }
        }
        // initdata must run first because it assigns realtyInfo, which setData and sethuxing
        // dereference.
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            initdata();
            setData();
            sethuxing();
        } else if (url.endsWith("/rs/user/isLoginTimeout")) {
            if (islogintype == 1) {
                if (collectDao == null) {
                    collectDao = new CollectDAO(getActivity());
                    collectDao.addResponseListener(this);
                }
                collectDao.addCollectById(collectid);
            }
            if (islogintype == 0) {
                Intent it = new Intent(getActivity(), NewRealtyBaoBeiCreateActivity.class);
                it.putExtra("realty_id", collectid);
                it.putExtra("realty_name", realty_name);
                startActivity(it);
            }
            if (islogintype == 9) {
                if (collectDao == null) {
                    collectDao = new CollectDAO(getActivity());
                    collectDao.addResponseListener(this);
                }
                collectDao.deleteCollectById(collectid);
            }
            // A custom property opens addressToTake directly. Otherwise the viewing resources for
            // productCode are requested, or a toast reports there is no floor-plan choice when
            // productCode is null or empty.
            if (seenhousetype == 1) {
                if (realtyDao.realtyInfo.isCustom) {
                    Intent i = new Intent(getActivity(), SharedWebViewActivity.class);
                    i.putExtra("weburl", realtyInfo.addressToTake);
                    i.putExtra("title", realtyInfo.name);
                    i.putExtra("photo_url", realty_url);
                    i.putExtra("webtitle", realtyInfo.name);
                    i.putExtra("description", realtyInfo.name + "3D全景在线看房");
                    i.putExtra("isExtUrl", 1);
                    i.putExtra("isNeedShare", true);
                    getActivity().startActivity(i);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    if (realtyInfo.productCode != null && !"".equals(realtyInfo.productCode))
                        realtyDao.getOnlineShowingsResources(realtyInfo.productCode);
                    else
                        Toast.makeText(getActivity(), "无户型选择", Toast.LENGTH_SHORT).show();
                }
            }
            islogintype = 5;
            seenhousetype = 0;
        } else if (url.endsWith("/rs/realty/getOnlineShowingsResources")) {
            if (realtyDao.resourses.size() == 0) {
                Toast.makeText(getActivity(), "无户型选择", Toast.LENGTH_SHORT).show();
            } else if (realtyDao.resourses.size() == 1) {
                final MyDialog dialog = new MyDialog(getActivity(), "提示", "当前观看链接消耗流量较大，确定继续前往吗");
                dialog.positive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String rid = realtyDao.resourses.get(0).getRid();
                        String title = realtyDao.resourses.get(0).getTitle();
                        Intent i = new Intent(getActivity(), OnlineWebviewActivity.class);
                        i.putExtra("weburl", realtyInfo.addressToTake + "rid=" + rid + "&phone="
                                + UserDAO.getUser(getActivity()).phone + "&name=" + UserDAO.getUser(getActivity()).name
                                + "&avatar=" + UserDAO.getUser(getActivity()).logo + "&source=pkb");
                        i.putExtra("title", realtyInfo.name + "-" + title);
                        i.putExtra("photo_url", realty_url);
                        i.putExtra("webtitle", realtyInfo.name + "-" + title);
                        i.putExtra("description", realtyInfo.name + "-" + title + "3D全景在线看房");
                        i.putExtra("isExtUrl", 1);
                        i.putExtra("isNeedShare", true);
                        getActivity().startActivity(i);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        dialog.dismiss();
                    }
                });
                dialog.negative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // Picker entries are the resource titles in list order, so the picked index
                // selects the matching entry in realtyDao.resourses.
                String[] items = new String[realtyDao.resourses.size()];
                for (int i = 0; i < realtyDao.resourses.size(); i++) {
                    items[i] = realtyDao.resourses.get(i).getTitle();
                }
                OptionPicker picker = new OptionPicker(getActivity(), items);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(0);
                picker.setTextSize(12);
                picker.setTitleText("户型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(final int item, String option) {

                        final MyDialog dialog = new MyDialog(getActivity(), getResources().getString(R.string.info), "当前观看链接消耗流量较大，确定继续前往吗");
                        dialog.positive.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String rid = realtyDao.resourses.get(item).getRid();
                                String title = realtyDao.resourses.get(item).getTitle();
                                Intent i = new Intent(getActivity(), SharedWebViewActivity.class);
                                i.putExtra("weburl", realtyInfo.addressToTake + "rid=" + rid + "&phone="
                                        + UserDAO.getUser(getActivity()).phone + "&name=" + UserDAO.getUser(getActivity()).name
                                        + "&avatar=" + UserDAO.getUser(getActivity()).logo + "&source=pkb");
                                i.putExtra("title", realtyInfo.name + "-" + title);
                                i.putExtra("photo_url", realty_url);
                                i.putExtra("webtitle", realtyInfo.name + "-" + title);
                                i.putExtra("description", realtyInfo.name + "-" + title + "3D全景在线看房");
                                i.putExtra("isExtUrl", 1);
                                i.putExtra("isNeedShare", true);
                                getActivity().startActivity(i);
                                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                dialog.dismiss();
                            }
                        });
                        dialog.negative.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();


                    }
                });
                picker.show();
            }
        } else if (url.endsWith("/rs/realty/addFavorites")) {
            adapter.list.get(collectpostion).iscollect = true;
            adapter.notifyDataSetChanged();
            Util.showToastView(getActivity(), R.string.collect_success);
        } else if (url.endsWith("/rs/realty/delFavorites")) {
            adapter.list.get(collectpostion).iscollect = false;
            adapter.notifyDataSetChanged();
            Util.showToastView(getActivity(), R.string.collect_cancel_success);
        }
    }

    /**
     * Does nothing when the floor-plan list is null. A non-empty list binds its adapter once and
     * shows the floor-plan strip with show1, and an empty list hides it and shows show2. A tap
     * opens the gallery with the whole list and the tapped position.
     */
    private void sethuxing() {
        if (realtyInfo.hu_xing_photo == null) {
            return;
        }

        if (realtyInfo.hu_xing_photo.size() > 0) {
            if (saleadapter == null) {

                saleadapter = new HousehuxingAdapter(realtyInfo.hu_xing_photo, getActivity());
                listView.setAdapter(saleadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // 点击户型图时打开大图页面，并把当前选中的位置传给大图界面
                        Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photo_list",
                                realtyInfo.hu_xing_photo);
                        intent.putExtra("position", arg2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            mainhxview.setVisibility(View.VISIBLE);
            huxing.setVisibility(View.VISIBLE);
            show2.setVisibility(View.GONE);
            show1.setVisibility(View.VISIBLE);
        } else {
            mainhxview.setVisibility(View.GONE);
            huxing.setVisibility(View.GONE);
            show2.setVisibility(View.VISIBLE);
            show1.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the header pager from the current photos. With 4 photos, page shows "1", allpage
     * "4" and the default image is hidden; with none, both show "0" and it is shown. Each page
     * fragment gets the page TextView.
     */
    private void setData() {

        mlist.clear();
        myimg.clear();
        mFragments.clear();
        if (realtyInfo.realty_photo.size() > 0) {
            //隐藏默认图片
            defalut.setVisibility(View.GONE);
            allpage.setText(String.valueOf(realtyInfo.realty_photo.size()));
            page.setText("1");
            //realty_photo 为该楼盘下内容所拥有的图片集合
            for (int i = 0; i < realtyInfo.realty_photo.size(); i++) {
                myimg.add(realtyInfo.realty_photo.get(i).url);
            }
        } else {
            page.setText("0");
            allpage.setText("0");
            defalut.setVisibility(View.VISIBLE);
        }
        mlist.add(myimg);
        for (int i = 0; i < mlist.size(); i++) {
            NewPagerFragment f = NewPagerFragment.newInstance(realtyInfo.realty_photo, mlist.get(i));
            f.textView = page;
            mFragments.add(f);
        }
        mAdapter = new PagerAdapter(getActivity().getSupportFragmentManager(),
                mFragments);
        mPager.setOffscreenPageLimit(1);
        mPager.setAdapter(mAdapter);
    }

    /**
     * Does not request anything. It only makes sure the DAO exists and restores realty_id from the
     * "idandurl" preferences saved in onCreate, which gives "" if no id was saved.
     */
    @Override
    public void onRefresh(int id) {
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(activity);
            realtyDao.addResponseListener(this);
        }
        if (realty_id == null) {
            SharedPreferences shared = activity.getSharedPreferences("idandurl",
                    Context.MODE_PRIVATE);
            realty_id = shared.getString("id", "");
        }
    }

    /**
     * The page is increased before the request, so the first call asks for page 2. realtyDao must
     * already exist, which initData ensures.
     */
    @Override
    public void onLoadMore(int id) {
        contentpage++;
        realtyDao.getContent(realty_id, contentpage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Util.isneedstart is consumed here: the zoom view restarts once and the flag is cleared.
        if (Util.isneedstart) {
            if (pzv != null) {
                pzv.start();
            }
            Util.isneedstart = false;
        }
        // Util.houseSc carries a collection change made elsewhere: 1 clears iscollect on row
        // collectpostion, 0 sets it, and either value is then reset to -1. It applies only once
        // the related list and its adapter exist.
        if (realtyDao != null && realtyDao.realtyInfo != null && realtyDao.realtyInfo.realties != null && realtyDao.realtyInfo.realties.size() > 0 && adapter != null) {
            if (Util.houseSc == 1) {
                adapter.list.get(collectpostion).iscollect = false;
                adapter.notifyDataSetChanged();
                Util.houseSc = -1;
            } else if (Util.houseSc == 0) {
                adapter.list.get(collectpostion).iscollect = true;
                adapter.notifyDataSetChanged();
                Util.houseSc = -1;
            }
        }
        //根据登录状态显示或隐藏
        if (loginshared.getInt("logininfor", 1) == 0) {
            if (ManagerSession.getInstance().sid == "") {
                show.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                isHasSession = false;
            } else {
                show.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                isHasSession = true;
            }
        } else {
            if (Session.getInstance().sid == "") {
                show.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                isHasSession = false;
            } else {
                show.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                isHasSession = true;
            }
        }
        if (UserDAO.user != null && UserDAO.user.company_name != null && UserDAO.user.company_name.equals("普通用户组")) {
            show.setVisibility(View.GONE);
            show.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Each row is measured with measure(0, 0), i.e. unconstrained, and the heights are added up;
     * for example three rows of 200 pixels give 600. The list then shows every row inside the
     * scrolling page without scrolling itself. Divider heights are not included.
     */
    private void setlistviewHeight() {
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, xlistView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        //listview的高度为所有子项高度之和
        ViewGroup.LayoutParams params = xlistView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;

        xlistView.setLayoutParams(params);
    }

    /**
     * Scrolls the zoom view to its bottom; contentlistview only serves as a check that the view
     * has been built.
     */
    public void toDown() {
        if (pzv == null || contentlistview == null)
            return;
        pzv.fullScroll(View.FOCUS_DOWN);

    }

    /**
     * Scrolls so the photo pager's top edge is at the top of the zoom view.
     */
    public void toTop() {
        if (pzv == null || mPager == null)
            return;
        pzv.scrollTo(0, mPager.getTop());
    }

    /**
     * Each call builds a new bottom dialog and reassigns clistView and ctotal, so later
     * getDetailMore replies update the most recent dialog. The reply button acts only when
     * cpostion is within contentRList.
     */
    private void showDiaog() {
        final Dialog dialog = new Dialog(activity, R.style.dialog_bottom);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.content_layout);
        clistView = (ListView) dialog.findViewById(R.id.listview);
        LinearLayout quxiao = (LinearLayout) dialog.findViewById(R.id.guanbi);
        quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        ctotal = (TextView) dialog.findViewById(R.id.total);
        ctotal.setText("留言列表(" + realtyDao.contentMoreRList.size() + ")");
        huifu = (TextView) dialog.findViewById(R.id.huifu);
        huifu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cpostion != -1 && cpostion < realtyDao.contentRList.size()) {
                    writeContent(realtyDao.contentRList.get(cpostion).type, realtyDao.contentRList.get(cpostion).id);
                }
            }
        });
        if (cadapter == null) {
            cadapter = new CommonAdapter<ContentR>(activity, realtyDao.contentMoreRList, R.layout.loupan_content_item) {
                @Override
                public void convert(ViewHolder helper, final ContentR item) {
                    helper.setText(R.id.name, item.name);
                    helper.setText(R.id.creatTime, item.createDate);
                    ImageViewPlus imageview = (ImageViewPlus) helper.getConvertView().findViewById(R.id.id_icon);
                    ImageLoader.getInstance().displayImage(
                            item.head, imageview, ZalteZaApp.options);
                    helper.setText(R.id.content, item.content);
                    helper.setVisibility(R.id.showcontent, View.GONE);
                    helper.setVisibility(R.id.huifu, View.GONE);
                    helper.setOnClickListener(R.id.delete, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDeleteComment(item.ids);
                        }
                    });
                }
            };
            clistView.setAdapter(cadapter);
        } else {
            // The shared adapter is reattached to the new dialog's list view, so it keeps showing
            // realtyDao.contentMoreRList.
            clistView.setAdapter(cadapter);
        }
        dialog.show();
        // isDimiss is cleared after show, and the dismiss listener sets it back, so the comment
        // replies refresh this dialog only while it is open.
        isDimiss = false;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                isDimiss = true;
            }
        });
    }

    RealtyInfo realtyInfo;

    /**
     * Builds a bottom reply dialog. The counter shows the current length over 100, e.g. 12
     * characters gives "12/100". If realtyInfo has not loaded, it returns before showing anything.
     * Otherwise it reads contentRList.get(cpostion), so callers set cpostion to a valid row first.
     */
    private void writeContent(final String type, final int id) {
        final Dialog dialog2 = new Dialog(activity, R.style.dialog_bottom);
        dialog2.getWindow().setGravity(Gravity.BOTTOM);
        dialog2.setContentView(R.layout.write_content);
        TextView pname = (TextView) dialog2.findViewById(R.id.pname);
        TextView comfirm = (TextView) dialog2.findViewById(R.id.comfirm);
        final TextView cout = (TextView) dialog2.findViewById(R.id.cout);
        LinearLayout quxiao = (LinearLayout) dialog2.findViewById(R.id.guanbi);
        quxiao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog2.dismiss();
            }
        });
        final EditText editText = (EditText) dialog2.findViewById(R.id.EditText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = editText.getText().toString().length();
                cout.setText(length + "/100");
            }

        });
        TextView realtyName = (TextView) dialog2.findViewById(R.id.realtyName);
        if (realtyInfo == null) {
            return;
        }
        realtyName.setText(realtyInfo.name);
        pname.setText("回复：" + realtyDao.contentRList.get(cpostion).name);
        comfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Text that is blank after trimming is ignored and the dialog stays open.
                // Otherwise the untrimmed text is sent, and the addComment reply reloads the list.
                if (!TextUtil.isEmpty(editText.getText().toString().trim())) {//判断是否为空
                    realtyDao.addComment(id, type, editText.getText().toString());
                    dialog2.dismiss();
                }

            }
        });
        dialog2.show();
        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the full-thread screen (1003) triggers a reload of the current comment page; other
        // request codes, such as 100, are ignored.
        if (requestCode == 1003) {
            realtyDao.getContent(realty_id, contentpage);
        }
    }

    /**
     * 删除评论
     **/
    public void confirmDeleteComment(String id) {
        // Deletion waits for confirmation in a dialog; its delComment reply reloads the comment
        // page and, while the reply dialog is open, the replies of the selected comment.
        final String iid = id;
        final MyDialog dialog = new MyDialog(activity, "提示", "是否删除此评论");
        dialog.setIcon(getResources().getDrawable(
                android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                realtyDao.deletecomment(iid);
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
