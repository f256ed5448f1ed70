/*
 * Shows the detail page of one realty project: its photos, price, transport, amenities, contacts,
 * latest news, floor-plan photos and a list of related realties. onCreate reads the arguments and
 * onCreateView builds a reused root view whose list header holds every detail widget. Data is
 * requested through RealtyDAO, both by initData when the page becomes visible and by onRefresh on
 * every resume. Replies come back through OnMessageResponse, which for the realty record runs
 * initdata, then setData, then sethuxing. Actions that need a login first call
 * promotionDAO.isValid2, and the login-check reply carries out the pending action recorded in
 * islogintype or seenhousetype, then resets both.
 */
package com.belvovia.fragment;

import android.content.Context;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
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
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.HousesmainActivitybeifen;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.ProductMapActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.WebMapActivity;
import com.belvovia.adapter.HousehuxingAdapter;
import com.belvovia.adapter.RealtiesAdapter;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.NewsDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.utils.IntentUtil;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.ImageViewPlus;
import com.belvovia.view.MyListView;
import com.belvovia.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：新房主界面
 */
public class HousemainFragment extends Fragment implements XListView.IXListViewListener,
        BusinessResponse {

    /**
     * Divider shown and hidden together with the show block whenever login state or user group is
     * evaluated.
     */
    private View view;

    /**
     * Argument flag read in onCreate; when true, initdata hides the showview group, loads a
     * different static map, and the map icons open WebMapActivity instead of ProductMapActivity.
     */
    private boolean isar;

    private TextView adress;// 地址
    private TextView name;// 名字
    private TextView jiaotong;// 交通
    private TextView mark;// 备注
    private TextView price;// 楼盘价格
    private TextView updateDate;// 价格最后更新时间
    private TextView saletime;// 开盘时间
    private TextView givetime;// 交房时间
    private TextView kfs;// 开发商
    private TextView pre_sale_license;// 预售许可证
    private TextView chakan;
    private TextView chakan2;

    private ImageView newsimg;

    private TextView newstitle;
    private TextView newstime;
    private TextView newscontent;
    private LinearLayout dongtai;
    private LinearLayout dongtai1;
    private LinearLayout remark2;
    private LinearLayout remark3;
    private View dongtaiview;
    private TextView phone;

    private ImageView imgphone;

    private LinearLayout HUYXING;
    private LinearLayout loupanxiangqing;
    private ImageView defalut;
    private LinearLayout huxing;
    private View rootView;
    private MyListView xlistView;
    private HousehuxingAdapter saleadapter;
    protected HousesmainActivity activity;

    private TextView page;
    private TextView allpage;
    private TextView tupianinfo;
    private HorizontalListView huxing_listview;
    private HorizontalListView listView;// 户型列表
    private ImageView realty_location_photo;
    private NewsDAO newsDAO;
    private PromotionDAO promotionDAO;
    private LinearLayout header_ll;
    private RealtiesAdapter adapter;
    public Handler parentHandler;

    private LinearLayout show;
    private LinearLayout showview;
    private View showview1;
    private LinearLayout showview2;
    private View mainhxview;
    /**
     * Set once onCreateView has run; setUserVisibleHint needs it to know the header widgets exist
     * before it starts loading.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    /**
     * Last value passed to setUserVisibleHint, kept so onCreateView can start loading if the hint
     * arrived first.
     */
    private boolean isVisibleToUser;
    private LinearLayout buildshow;
    private View headView;
    private RealtyDAO realtyDao;
    private CollectDAO collectDao;
    /**
     * Set from realtyDao.realtyInfo in initdata; setData, sethuxing and every click listener built
     * there read this field at click time, so they always use the latest record.
     */
    RealtyInfo realtyInfo;
    private String realty_id;
    private String realty_url;
    private String realty_name;
    /**
     * Id of the related realty picked for a showing; OnMessageResponse sends it to
     * NewRealtyBaoBeiCreateActivity once the login check returns.
     */
    private String showing_realty_id;
    private ViewPager mPager;
    private ViewPagerIndicator mIndicator;
    private List<String> mTitles = new ArrayList<String>();
    /**
     * Pages for mPager; setData clears it and adds exactly one PagerFragment per call.
     */
    private List<PagerFragment> mFragments = new ArrayList<PagerFragment>();
    private PagerAdapter mAdapter;
    private LinearLayout newsdetal;
    private LinearLayout pro_linear;// 产品经理的layout
    private TextView pro_name, pro_phone;// 产品经理的名字和电话
    private TextView baobeitime;
    private ImageView pro_callPhone, map, goToMap;// 产品经理的电话和地图
    private ListView like;

    private LinearLayout seenhouse;// 我要看房的layout
    private LinearLayout seenhouseview;// 我要看房的layout
    private ImageViewPlus pro_headImg;// 产品经理头像
    /**
     * Photo URLs of the current record, rebuilt by setData from realty_photo.
     */
    private List<String> myimg = new ArrayList<String>();
    /**
     * Holds one list per pager page; setData always adds only myimg, so it has one entry after
     * each call.
     */
    private List<List> mlist = new ArrayList<List>();
    /**
     * Placeholder text put in any detail field whose value is missing; the agent call button
     * compares against it to decide whether to dial.
     */
    private String nodata = "暂无";
    private LinearLayout li_kefuPhone;
    /**
     * 1 after a tap on the seenhouse entry, 0 otherwise; the login-check reply reads it and sets
     * it back to 0.
     */
    private int seenhousetype;// 点击我要看房的类型

    /**
     * longtext is false when the amenity text fits in two lines, which makes the chakan2 toggle do
     * nothing; longtextflag true means the text is currently collapsed to three lines.
     */
    private boolean longtext = true; // 是否长文本
    private boolean longtextflag = true;

    /**
     * Same pair of flags as above, for the transport text and its chakan toggle.
     */
    private boolean jiaotonglongtext = true; // 是否长文本
    private boolean jiaotonglongtextflag = true;

    /**
     * Pending login-protected action: 1 collect, 0 showing, 9 remove collect, and 5 is the idle
     * value restored after every login-check reply, so no branch runs for it.
     */
    private int islogintype = 5; // 0带看 1收藏 9取消收藏
    private LinearLayout admin;

    // 滑动时按下和移动的坐标
    private float mPosX;
    /**
     * Position of the last ACTION_DOWN and the last ACTION_MOVE on the list, compared on ACTION_UP
     * to detect a vertical swipe.
     */
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;

    /**
     * Used only for the agent's head image: round corners of radius 90 px, and RGB_565 bitmaps,
     * which take two bytes per pixel instead of four.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder() // 图片浏览配置
            .showStubImage(R.drawable.default_image)
            .showImageForEmptyUri(R.drawable.user_default_logo)
            .showImageOnFail(R.drawable.user_default_logo).cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new RoundedBitmapDisplayer(90))
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * True when the session id checked in onCreateView or onResume is not empty.
     */
    private boolean isHasSession;// 是否已登录

    private SharedPreferences sharedPreferences;

    /**
     * Id of the related realty to add to or remove from favorites; set by the list handler before
     * the login check.
     */
    private String collectid;
    /**
     * List position whose iscollect flag is flipped when the add or delete favorite reply arrives.
     */
    private int collectpostion;
    /**
     * Screen width in pixels, stored by setPagerImg and used as the full height of the admin
     * block.
     */
    private int viewheight;
    private SharedPreferences loginshared;
    /**
     * Part of viewheight left below the admin block after it is cut to 75 percent; stays 100 until
     * viewheight is known.
     */
    int remainingHeight = 100;

    /**
     * Reads the fragment arguments, stores the id for later reloads and installs the handler for
     * related-list actions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here; the fragment has to be created with a bundle holding
        // realty_id, realty_url and isar.
        realty_id = getArguments().getString("realty_id");
        realty_url = getArguments().getString("realty_url");
        isar = getArguments().getBoolean("isar");
        // activity is assigned in onAttach, which runs before onCreate, so it is already set. The
        // stored id lets onRefresh recover realty_id if the field is ever null.
        sharedPreferences = activity.getSharedPreferences("idandurl", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("id", realty_id).commit();
        // The DAO is created once and registers this fragment, so its replies, including the login
        // check, arrive in OnMessageResponse.
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(getActivity());
            promotionDAO.addResponseListener(this);
        }
        // 列表项点击事件: 1 收藏 2 带看 9 取消收藏
        handler = new Handler() {

            // Receives messages from RealtiesAdapter, which gets this handler in initdata; arg1 is
            // the item position in realtyDao.realtyInfo.realties and what selects the action.
            public void handleMessage(Message msg) {
                // Messages are dropped without feedback when no user is logged in.
                if (Util.isLogin(getActivity())) {

                    // 列表项位置
                    int pos = msg.arg1;
                    // Each branch only records what to do and starts the login check; the real
                    // request or screen launch happens when the isLoginTimeout reply reaches
                    // OnMessageResponse.
                    if (msg.what == 1) {// 收藏
                        islogintype = 1;
                        collectpostion = pos;
                        collectid = realtyDao.realtyInfo.realties.get(pos).realty_id;
                        promotionDAO.isValid2();
                    } else if (msg.what == 2) {// 带看
                        islogintype = 0;
                        realty_name = realtyDao.realtyInfo.realties.get(pos).realty_name;
                        // Kept apart from the fragment's own realty_id, which onRefresh reads
                        // when loading.
                        showing_realty_id = realtyDao.realtyInfo.realties.get(pos).realty_id;
                        promotionDAO.isValid2();

                    } else if (msg.what == 9) {// 取消收藏
                        islogintype = 9;
                        collectpostion = pos;
                        collectid = realtyDao.realtyInfo.realties.get(pos).realty_id;
                        promotionDAO.isValid2();
                    }

                }
            }
        };

    }

    /**
     * Builds the view only on the first call and reuses it afterwards, so the widgets and their
     * listeners are set up once per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read here and again in onResume to choose which session object decides the visibility of
        // the show block.
        loginshared = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);

        isOnCreateView = true;
        // rootView survives view destruction, so this block is skipped when the pager recreates
        // the view.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.houselistview, container,
                    false);

            // Inflated without a parent and added as the list header, so the whole detail section
            // scrolls together with the related-realty rows.
            headView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.housesmainfragment, null);
            // The floor-plan row inside rootView is hidden; sethuxing fills the one inside
            // headView instead.
            huxing_listview = (HorizontalListView) rootView
                    .findViewById(R.id.huxing_listview);
            huxing_listview.setVisibility(View.GONE);
            buildshow = (LinearLayout) headView.findViewById(R.id.buildshow);

            showview = (LinearLayout) headView.findViewById(R.id.showview);
            showview1 = headView.findViewById(R.id.showview1);
            showview2 = (LinearLayout) headView.findViewById(R.id.showview2);

            xlistView = (MyListView) rootView
                    .findViewById(R.id.realty_listview);

            xlistView.addHeaderView(headView);
            listView = (HorizontalListView) headView
                    .findViewById(R.id.huxing_listview);

            // Pull-to-refresh and load-more are both off; reloading is driven by onResume calling
            // onRefresh directly.
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullRefreshEnable(false);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            pro_linear = (LinearLayout) headView.findViewById(R.id.pro_linear);// 产品经理
            li_kefuPhone = (LinearLayout) headView
                    .findViewById(R.id.li_kefuPhone);// 客服
            pro_name = (TextView) headView.findViewById(R.id.pro_name);// 名字
            pro_phone = (TextView) headView.findViewById(R.id.pro_phone);// 电话
            pro_callPhone = (ImageView) headView.findViewById(R.id.pro_callPhone);
            pro_headImg = (ImageViewPlus) headView.findViewById(R.id.pro_headImg);
            // Dials the agent number shown in pro_phone, unless that text equals the placeholder,
            // in which case a toast is shown instead.
            pro_callPhone.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {// 点击打电话
                    String tel = pro_phone.getText().toString();
                    if (!nodata.equals(tel)) {
                        IntentUtil.callPhoneNumber(tel);
                    } else
                        Toast.makeText(getActivity(), "没有对应电话",
                                Toast.LENGTH_SHORT).show();
                }
            });
            show = (LinearLayout) headView.findViewById(R.id.show);
            show1 = headView.findViewById(R.id.show1);
            show2 = headView.findViewById(R.id.show2);
            shoow = (LinearLayout) headView.findViewById(R.id.shoow);
            view = headView.findViewById(R.id.view);
            // A stored value of 0 means the manager session is checked, any other value, including
            // the default 1, means the normal session is checked; the block is visible only with a
            // non-empty session id.
            if (loginshared.getInt("logininfor", 1) == 0){
                if (ManagerSession.getInstance().sid == ""){
                    show.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    isHasSession = false;
                }
                else {
                    show.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    isHasSession = true;
                }
            }else {

                if (Session.getInstance().sid == ""){
                    show.setVisibility(View.GONE);
                    show.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    isHasSession = false;
                }
                else {
                    show.setVisibility(View.VISIBLE);
                    show.setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    isHasSession = true;
                }
            }

            // Users whose company_name is the ordinary user group never see the block, whatever
            // the session check above decided.
            if (UserDAO.user != null){
                if (UserDAO.user.company_name != null){
                    if (UserDAO.user.company_name.equals("普通用户组")){
                        show.setVisibility(View.GONE);
                        show.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                    }
                }
            }

            mPager = (ViewPager) headView.findViewById(R.id.view_pager);
            newsdetal = (LinearLayout) headView.findViewById(R.id.newsdetal);
            /*
             * 楼盘地图的两个入口图标
             */
            map = (ImageView) headView
                    .findViewById(R.id.map);
            goToMap = (ImageView) headView
                    .findViewById(R.id.goToMap);

            seenhouse = (LinearLayout) headView.findViewById(R.id.seenhouse);// 我要看房
            // 的layout
            seenhouseview = (LinearLayout) headView.findViewById(R.id.seenhouseview);
            // Starts the login check and marks the request as a viewing request; OnMessageResponse
            // then fetches the online showing resources.
            seenhouse.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    promotionDAO.isValid2();
                    seenhousetype = 1;

                }
            });
            cjjl = (TextView) headView.findViewById(R.id.cjjl);
            updateDate = (TextView) headView.findViewById(R.id.updateDate);
            price = (TextView) headView.findViewById(R.id.price);
            name = (TextView) headView.findViewById(R.id.name);
            adress = (TextView) headView.findViewById(R.id.adress);
            imgphone = (ImageView) headView.findViewById(R.id.imgphone);

            newstitle = (TextView) headView.findViewById(R.id.newtitle);
            newstime = (TextView) headView.findViewById(R.id.newtime);
            newsimg = (ImageView) headView
                    .findViewById(R.id.newsimg);
            newscontent = (TextView) headView.findViewById(R.id.newscontent);
            phone = (TextView) headView.findViewById(R.id.phone);
            dongtai = (LinearLayout) headView.findViewById(R.id.dongtai);
            dongtaiview = headView.findViewById(R.id.dongtaiview);
            HUYXING = (LinearLayout) headView.findViewById(R.id.HUYXING);

            kfs = (TextView) headView.findViewById(R.id.kfs);
            saletime = (TextView) headView.findViewById(R.id.saletime);
            givetime = (TextView) headView.findViewById(R.id.givetime);
            loupanxiangqing = (LinearLayout) headView
                    .findViewById(R.id.loupanxiangqing);
            /*
             * 楼盘详情的text
             */
            pre_sale_license = (TextView) headView
                    .findViewById(R.id.pre_sale_license);
            bbshbh = (TextView) headView.findViewById(R.id.bbshbh);
            bbyxbh = (TextView) headView.findViewById(R.id.bbyxbh);
            dkshbh = (TextView) headView.findViewById(R.id.dkshbh);
            dkyxbh = (TextView) headView.findViewById(R.id.dkyxbh);
            dkf = (TextView) headView.findViewById(R.id.dkf);
            defalut = (ImageView) headView.findViewById(R.id.realty_photo);
            huxing = (LinearLayout) headView.findViewById(R.id.mainhx);
            mainhxview = headView.findViewById(R.id.mainhxview);

            header_ll = (LinearLayout) headView.findViewById(R.id.header_ll);
            page = (TextView) headView.findViewById(R.id.page);
            allpage = (TextView) headView.findViewById(R.id.allpage);
            jiaotong = (TextView) headView.findViewById(R.id.jiaotong);
            chakan = (TextView) headView.findViewById(R.id.chakan);
            chakan2 = (TextView) headView.findViewById(R.id.chakan2);
            tupianinfo = (TextView) headView.findViewById(R.id.tupianinfo);
            dongtai1 = (LinearLayout) headView.findViewById(R.id.dongtai1);
            realty_location_photo = (ImageView) headView
                    .findViewById(R.id.realty_location_photo);
            zhekouxinx = (TextView) headView.findViewById(R.id.zhekouxinx);
            zhekouxinxi = (TextView) headView.findViewById(R.id.zhekouxinxi);
            zhekouxx = (TextView) headView.findViewById(R.id.zhekouxx);

            remark2 = (LinearLayout) headView.findViewById(R.id.remak2);
            remark3 = (LinearLayout) headView.findViewById(R.id.remark3);
            mark = (TextView) headView.findViewById(R.id.beizhuxx);

            // These three entries cast the host to HousesmainActivitybeifen and call dochange with
            // 1, 2 or 3 respectively.
            dongtai1.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((HousesmainActivitybeifen) getActivity()).dochange(1);
                }
            });

            // Toggles the amenity text between fully expanded and three lines with an ending
            // ellipsis; the button label flips accordingly.
            chakan2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // longtext is cleared by initdata when the text measures two lines or fewer,
                    // so there is nothing to expand.
                    if (longtext == false) {
                        return;
                    }
                    if (longtextflag) {
                        longtextflag = false;
                        tupianinfo.setEllipsize(null); // 展开
                        tupianinfo.setSingleLine(false);
                        chakan2.setText("收起");
                    } else {
                        longtextflag = true;
                        tupianinfo.setLines(3);
                        tupianinfo.setEllipsize(TextUtils.TruncateAt.END);
                        chakan2.setText("查看更多");
                    }

                }
            });

            // Same expand and collapse logic as above, for the transport text, guarded by
            // jiaotonglongtext and tracked by jiaotonglongtextflag.
            chakan.setOnClickListener(new OnClickListener() { // 交通的收起

                @Override
                public void onClick(View v) {
                    if (jiaotonglongtext == false) {
                        return;
                    }
                    if (jiaotonglongtextflag) {
                        jiaotonglongtextflag = false;
                        jiaotong.setEllipsize(null); // 展开

                        jiaotong.setSingleLine(false);
                        chakan.setText("收起");
                    } else {
                        jiaotonglongtextflag = true;
                        jiaotong.setLines(3);
                        jiaotong.setEllipsize(TextUtils.TruncateAt.END);
                        chakan.setText("查看更多");
                    }
                }
            });

            // Dials whatever text the customer-service phone field currently holds.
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

            // Data loads here only if the visible hint arrived before the view existed;
            // setUserVisibleHint handles the opposite order. The pager is sized on either path.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                initData();
            }
            // Must run before the admin sizing below, because it is what sets viewheight.
            setPagerImg();
            admin = (LinearLayout) headView.findViewById(R.id.admin);
            if (viewheight != 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) admin.getLayoutParams();
                params.width = 400;
                // Example: on a 1080 px wide screen the admin block gets height 810 and width 400,
                // leaving remainingHeight at 270.
                params.height = (viewheight * 75) / 100; // 高度取75%
                remainingHeight = viewheight - (viewheight * 75) / 100;
                admin.setLayoutParams(params);
            }
            // Watches swipes on the list without consuming them: ACTION_DOWN stores the start,
            // ACTION_MOVE stores the latest point, and ACTION_UP compares the two vertically.
            xlistView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:

                            mPosX = event.getX();

                            mPosY = event.getY();

                            break;

                        case MotionEvent.ACTION_UP:
                            // Example: down at y 100 and last move at y 140 gives +40, which is
                            // over the 25 px threshold, so this counts as a downward swipe; an
                            // upward swipe is detected but does nothing.
                            if (mCurPosY - mPosY > 0
                                    && (Math.abs(mCurPosY - mPosY) > 25)) {
                                // 向下滑动
                                ViewGroup.LayoutParams params = admin
                                        .getLayoutParams();
                                params.width = 400;
                                params.height = viewheight;
                                admin.setLayoutParams(params);

                                Message message = new Message();
                                message.what = 0;
                                // parentHandler must be assigned by the host before a downward
                                // swipe; handleMessage is called directly, so the message is
                                // handled at once on this thread, not queued.
                                parentHandler.handleMessage(message);
                            } else if (mCurPosY - mPosY < 0
                                    && (Math.abs(mCurPosY - mPosY) > 25)) {
                                // 向上滑动

                            }

                            break;

                        case MotionEvent.ACTION_MOVE:

                            mCurPosX = event.getX();

                            mCurPosY = event.getY();

                            break;
                    }
                    // Returning false lets the list keep its normal scrolling and click handling.
                    return false;// 不消费传递过来的事件
                }
            });
        }

        // The reused rootView may still be attached to the previous container, and a view cannot
        // have two parents, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();

        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;

    }

    /**
     * Shows chengjiaoMoney from the record, or the placeholder.
     */
    private TextView cjjl;

    private LinearLayout shoow;

    private View show1;

    private View show2;

    private TextView zhekouxinx;

    private TextView zhekouxinxi;

    private TextView zhekouxx;

    /**
     * bbyxbh shows filingProtectedTime; bbshbh shows filingExpiryTime.
     */
    private TextView bbyxbh;

    private TextView bbshbh;

    /**
     * dkyxbh shows viewProtectedTime; dkshbh shows viewExpiryTime.
     */
    private TextView dkyxbh;

    private TextView dkshbh;

    /**
     * Shows daikanMoney2 from the record, or the placeholder.
     */
    private TextView dkf;

    /**
     * Public so initdata can hand it to RealtiesAdapter as its parentHandler.
     */
    public Handler handler;

    /**
     * Rebuilds the photo pager from realtyInfo.realty_photo; it depends on initdata having set
     * realtyInfo first.
     */
    private void setData() {

        // Cleared on every call so repeated realty replies do not stack duplicate URLs or pages.
        mlist.clear();
        myimg.clear();
        mFragments.clear();


        // Example: 3 photos give allpage "3", page "1" and three URLs; no photos give "0" of "0"
        // and the default image is shown over the pager.
        if (realtyInfo.realty_photo.size() > 0) {
            defalut.setVisibility(View.GONE);
            allpage.setText(String.valueOf(realtyInfo.realty_photo.size()));
            page.setText("1");
            for (int i = 0; i < realtyInfo.realty_photo.size(); i++) {
                myimg.add(realtyInfo.realty_photo.get(i).url);
            }

        } else {
            page.setText("0");
            allpage.setText("0");
            defalut.setVisibility(View.VISIBLE);
        }

        // mlist gets just myimg, so the loop below creates a single PagerFragment holding every
        // photo URL.
        mlist.add(myimg);
        for (int i = 0; i < mlist.size(); i++) {

            PagerFragment fragment = PagerFragment.newInstance(
                    realtyInfo.realty_photo, mlist.get(i));
            // The page counter view is handed to the pager fragment along with the photos.
            fragment.textView = page;
            mFragments.add(fragment);
        }

        // A new adapter is created on every call, using the activity's fragment manager, and
        // offscreen pages are limited to one on each side.
        mAdapter = new PagerAdapter(getActivity().getSupportFragmentManager(), mFragments);
        mPager.setOffscreenPageLimit(1);
        mPager.setAdapter(mAdapter);
    }

    /**
     * Makes the photo pager a square as wide as the screen and records that width in viewheight.
     */
    private void setPagerImg() {
        //设置轮播高度和长度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 得到屏幕宽度
        int standardWidthPixels = dm.widthPixels;
        // Example: a 1080 px wide screen gives a 1080 by 1080 pager and viewheight 1080. mPager's
        // layout params must be RelativeLayout params for the cast below.
        viewheight = standardWidthPixels;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
        params.height = standardWidthPixels; // 给viewpager设置高
        params.width = standardWidthPixels;
        mPager.setLayoutParams(params);
    }

    /**
     * Called by the hosting pager, possibly before onCreateView; the flag is stored first so
     * onCreateView can load later if the view did not exist yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;

        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the page is shown, the header widgets exist and nothing was loaded yet.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = false;
        }
    }

    /**
     * Creates the realty DAO once, registering this fragment for replies, and asks it for the
     * cached record of realty_id; the network fetch is done separately by onRefresh.
     */
    private void initData() {

        if (realtyDao == null) {

            realtyDao = new RealtyDAO(getActivity());
            realtyDao.addResponseListener(this);
        }

        realtyDao.readRealtyInfoCacheData(realty_id);

    }

    /**
     * Fills every header widget from realtyDao.realtyInfo, binds the related-realty list and
     * installs the click listeners that read the record; nothing changes when no record is loaded
     * yet.
     */
    private void initdata() {
        if (realtyDao.realtyInfo == null) {
            return;
        }

        // When isar is set, the showview group is hidden on every fill.
        if (isar == true) {
            showview.setVisibility(View.GONE);
            showview1.setVisibility(View.GONE);
            showview2.setVisibility(View.GONE);
        }
        // No related realties hides the buildshow section; it is not shown again here if later
        // data has some.
        if (realtyDao.realtyInfo.realties.size() == 0) {

            buildshow.setVisibility(View.GONE);
        }

        // The adapter is created once with the DAO's realties list and wired to handler; later
        // calls only notify it, relying on the same list object being updated.
        if (adapter == null) {
            adapter = new RealtiesAdapter(getActivity(),
                    realtyDao.realtyInfo.realties, true);
            adapter.parentHandler = handler;
            xlistView.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }

        realtyInfo = realtyDao.realtyInfo;

        // The text "null" counts as missing just like an empty string. Without an agent mobile the
        // agent block is hidden and the customer-service block is shown.
        if ("null".equals(realtyInfo.residentCommissionerMobile)
                || "".equals(realtyInfo.residentCommissionerMobile)) { // 专案人为空显示客服电话
            pro_linear.setVisibility(View.GONE);
            li_kefuPhone.setVisibility(View.VISIBLE);
            shoow.setVisibility(View.VISIBLE);

        } else {
            pro_linear.setVisibility(View.VISIBLE);
            li_kefuPhone.setVisibility(View.GONE);
            shoow.setVisibility(View.GONE);
            pro_phone.setText(realtyInfo.residentCommissionerMobile);
            if ("null".equals(realtyInfo.residentCommissionerName)
                    || "".equals(realtyInfo.residentCommissionerMobile)) {
                pro_name.setText(nodata);
            } else {
                pro_name.setText(realtyInfo.residentCommissionerName);
            }

            if (realtyInfo.residentCommissionerImageUrl != null) {
                ImageLoader.getInstance().displayImage(
                        realtyInfo.residentCommissionerImageUrl, pro_headImg,
                        options);
            }
        }

        // Empty number shows the placeholder; a number starting with "400" is blanked and hides
        // both customer-service blocks, overriding the visibility set just above; any other number
        // is shown as is.
        if ("".equals(realtyInfo.kefudianhua)) {
            phone.setText(nodata);
        } else if (realtyInfo.kefudianhua.substring(0, 3).equals("400")) {
            phone.setText("");
            shoow.setVisibility(View.GONE);
            li_kefuPhone.setVisibility(View.GONE);
        } else {
            phone.setText(realtyInfo.kefudianhua);
        }

        // isShowAddress controls whether the viewing entry and its view are visible.
        if (realtyInfo.isShowAddress == true) {
            seenhouse.setVisibility(View.VISIBLE);
            seenhouseview.setVisibility(View.VISIBLE);
        } else {
            seenhouse.setVisibility(View.GONE);
            seenhouseview.setVisibility(View.GONE);
        }
        // Joins the non-empty remarks, each followed by a semicolon. Example: remark1 "A", remark2
        // "", remark3 "C" gives "A;C;"; all three empty gives "暂无".
        String strOutPool = "";
        if (realtyInfo.remark1 != null && !"".equals(realtyInfo.remark1)) {
            strOutPool += realtyInfo.remark1 + ";";
        }
        if (realtyInfo.remark2 != null && !"".equals(realtyInfo.remark2)) {
            strOutPool += realtyInfo.remark2 + ";";
        }
        if (realtyInfo.remark3 != null && !"".equals(realtyInfo.remark3)) {
            strOutPool += realtyInfo.remark3 + ";";
        }
        if ("".equals(strOutPool)) {
            zhekouxinxi.setText("暂无");

        } else {
            zhekouxinxi.setText(strOutPool);

        }

        // The price field shows priceUnit, not price; a price string equal to "0.0" shows the
        // pending text instead, and a missing priceUnit shows the placeholder.
        if ((realtyInfo.priceUnit != null && !"".equals(realtyInfo.priceUnit))) {

            if (realtyInfo.price.equals("0.0")) {
                price.setText("价格待定");
            } else {
                price.setText(realtyInfo.priceUnit);
            }

        } else {
            price.setText(nodata);
        }

        // A non-empty date is wrapped in parentheses, so "x" becomes "(x)".
        if (realtyInfo.updateDate == null || realtyInfo.updateDate.equals("")) {
            updateDate.setText("");
        } else {
            updateDate.setText("(" + realtyInfo.updateDate + ")");
        }
        // Missing transport text shows the placeholder and hides the toggle; otherwise the text is
        // measured after layout to decide whether it needs collapsing.
        if (realtyInfo.jiaotong == null || realtyInfo.jiaotong.equals("")) {
            jiaotong.setText(nodata);
            chakan.setVisibility(View.GONE);
        } else {

            chakan.setVisibility(View.VISIBLE);
            jiaotong.setText(realtyInfo.jiaotong);
            // A new record starts collapsed and treated as long until measured, so an earlier
            // expanded state does not carry over.
            jiaotonglongtextflag = true; // 数据变了后默认为需要扩展的状态
            jiaotonglongtext = true; // 也需要设为初始值
            // Multi-line mode is needed for getLineCount to report the real wrapped count.
            jiaotong.setSingleLine(false); // 先直接设为不是单行，也是为了得到实际的行数
            // Posted so it runs after the TextView is laid out; before that the line count is not
            // known. Example: 5 lines are cut to 3 with an ending ellipsis and the toggle stays; 2
            // lines hide the toggle and disable it.
            jiaotong.post(new Runnable() {
                @Override
                public void run() {

                    int lineCount = jiaotong.getLineCount(); // 求实际行数
                    if (lineCount > 2) {
                        jiaotong.setEllipsize(TextUtils.TruncateAt.END);
                        jiaotong.setLines(3);
                        jiaotonglongtext = true; // 是长文本
                        chakan.setVisibility(View.VISIBLE); // 展开按钮显示
                    } else {
                        chakan.setVisibility(View.GONE);
                        jiaotonglongtext = false; // 否则就不是长文本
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

        if (realtyInfo.mark == null || realtyInfo.mark.equals("")) {
            mark.setText(nodata);
        } else {
            mark.setText(realtyInfo.mark);
        }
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

        // isar loads a static road map centred on lati,longti; otherwise, with a longitude
        // present, a static map with centre and marker at longti,lati at zoom 17. The two services
        // take the coordinates in opposite order.
        if (isar) {
            realty_location_photo.setVisibility(View.VISIBLE);
            String str = "http://ditu.google.cn/maps/api/staticmap?zoom=14&size=640x400&maptype=roadmap&markers=size:mid|color:red|label:S|"
                    + realtyInfo.lati
                    + ","
                    + realtyInfo.longti
                    + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
            ImageLoader.getInstance().displayImage(str,
                    realty_location_photo, ZalteZaApp.options);
            realty_location_photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            // With no longitude the image loader is given a null URL, so it applies its empty-URI
            // handling from ZalteZaApp.options.
            if (realtyInfo.longti == null || realtyInfo.longti.equals("")) {
                ImageLoader.getInstance().displayImage(null,
                        realty_location_photo, ZalteZaApp.options);
            } else {
                String str = "http://api.map.baidu.com/staticimage?width=600"
                        + "&height=300" + "&center=" + realtyInfo.longti
                        + "," + realtyInfo.lati + "&markers=" + realtyInfo.longti
                        + "," + realtyInfo.lati + "&zoom=17&markerStyles=l,A,0xff0000";
                ImageLoader.getInstance().displayImage(str,
                        realty_location_photo, ZalteZaApp.options);
            }
        }

        // The amenity text and its toggle are set first, then measured after layout below, in the
        // same way as the transport text.
        if (realtyInfo.peitao == null || "".equals(realtyInfo.peitao)) {
            tupianinfo.setText("暂无");
            chakan2.setVisibility(View.GONE);
        } else {
            chakan2.setVisibility(View.VISIBLE);
            tupianinfo.setText(realtyInfo.peitao);
        }
        // Reset for the new record so the toggle starts collapsed and enabled until measured.
        longtextflag = true;
        longtext = true;// 默认长文本
        tupianinfo.setSingleLine(false);
        tupianinfo.post(new Runnable() {
            @Override
            public void run() {

                int lineCount = tupianinfo.getLineCount(); // 求实际行数
                // More than two lines clamps to three with an ending ellipsis; otherwise the text
                // is set again and the toggle hidden, with longtext false so taps on it are
                // ignored.
                if (lineCount > 2) {

                    chakan2.setVisibility(View.VISIBLE);
                    tupianinfo.setEllipsize(TextUtils.TruncateAt.END);
                    tupianinfo.setLines(3);
                    longtext = true; // 是长文本
                } else {

                    if (realtyInfo.peitao == null
                            || "".equals(realtyInfo.peitao)) {
                        tupianinfo.setText("暂无");
                        chakan2.setVisibility(View.GONE);
                    } else {

                        tupianinfo.setText(realtyInfo.peitao);
                        chakan2.setVisibility(View.GONE);

                    }

                    longtext = false; // 否则就不是长文本

                }
            }
        });
        // Only the first article is shown; an empty list hides the news section and its divider.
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

            // Image choice: the large image if non-empty, else the first small image, else an
            // empty URL for the loader.
            String url = "";

            if (realtyInfo.articleInfos.get(0).bImage != null
                    && !"".equals(realtyInfo.articleInfos.get(0).bImage)) { // 大图不为null
                url = realtyInfo.articleInfos.get(0).bImage;
            } else if (realtyInfo.articleInfos.get(0).sImage1 != null
                    && !"".equals(realtyInfo.articleInfos.get(0).sImage1)) { // 小图不为null
                url = realtyInfo.articleInfos.get(0).sImage1;
            }

            ImageLoader.getInstance().displayImage(url,
                    newsimg, ZalteZaApp.options);

            // Opens the first article in SharedWebViewActivity, building its page address from the
            // server base, the article path and the article id.
            newsdetal.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    String newsid = realtyInfo.articleInfos.get(0).getNewsid();
                    String url = BelvoviaAppConst.SERVER_PRODUCTION
                            + "/rs/article/view/" + newsid + ".jhtml";

                    // 跳转到新闻webview
                    Intent intent = new Intent(getActivity(),
                            SharedWebViewActivity.class);
                    intent.putExtra("isMini", true);
                    intent.putExtra("id", newsid);
                    intent.putExtra("weburl", url);
                    intent.putExtra("title", "新闻详情");
                    intent.putExtra("webtitle", realtyInfo.articleInfos.get(0)
                            .getTitle()); // 标题
                    intent.putExtra("photo_url",
                            "http://www.realty-app.example/upload/image/logo.png");// 图片
                    // The short content becomes the share description unless it is null or reads
                    // "null" after trimming, in which case it is empty.
                    String description = realtyInfo.articleInfos.get(0)
                            .getShortContent() != null && !realtyInfo.articleInfos.get(0)
                            .getShortContent().trim().equals("null") ? realtyInfo.articleInfos.get(0).getShortContent() : "";
                    intent.putExtra("description", description);
                    intent.putExtra("isExtUrl", 1);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.push_right_in, R.anim.push_right_out);

                }
            });
        } else {
            dongtai.setVisibility(View.GONE);
            dongtaiview.setVisibility(View.GONE);
        }

        // Both map icons use the same logic: repeated taps are ignored, coordinates that are null,
        // empty or the text "null" show a toast, otherwise a map screen opens.
        map.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity.isDoubleClick()) {
                    return;
                }

                // With isar the whole record goes to WebMapActivity; otherwise the location
                // permission is requested and the launch of ProductMapActivity with name,
                // coordinates and sale address is passed as its callback.
                if (isar) {
                    if ((realtyInfo.longti == null || realtyInfo.lati == null || realtyInfo.lati
                            .equals("")
                            || realtyInfo.longti.equals("")
                            || realtyInfo.longti.equals("null") || realtyInfo.lati
                            .equals("null"))) {
                        Util.showToastView(activity, "该楼盘未填写位置坐标");
                    } else {
                        Intent intent = new Intent(activity, WebMapActivity.class);
                        intent.putExtra("realtyInfo", realtyInfo);
                        startActivity(intent);
                    }
                    return;
                } else {
                    if (realtyInfo.longti == null || realtyInfo.lati == null
                            || realtyInfo.lati.equals("")
                            || realtyInfo.longti.equals("")
                            || realtyInfo.longti.equals("null")
                            || realtyInfo.lati.equals("null")) {
                        Util.showToastView(getActivity(), "该楼盘未填写位置坐标");
                    } else {
                        PermissionsUtils.request(getActivity(), "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),
                                        ProductMapActivity.class);
                                intent.putExtra("name", realtyInfo.name);
                                intent.putExtra("lati", realtyInfo.lati);
                                intent.putExtra("longti", realtyInfo.longti);
                                intent.putExtra("sale_address", realtyInfo.sale_address);
                                startActivity(intent);
                            }
                        }, PermissionsUtils.location);
                    }
                    return;
                }
            }
        });

        // Same handler as the map icon above, for the second entry point.
        goToMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity.isDoubleClick()) {
                    return;
                }

                if (isar) {
                    if ((realtyInfo.longti == null || realtyInfo.lati == null || realtyInfo.lati
                            .equals("")
                            || realtyInfo.longti.equals("")
                            || realtyInfo.longti.equals("null") || realtyInfo.lati
                            .equals("null"))) {
                        Util.showToastView(activity, "该楼盘未填写位置坐标");
                    } else {
                        Intent intent = new Intent(activity, WebMapActivity.class);
                        intent.putExtra("realtyInfo", realtyInfo);
                        startActivity(intent);
                    }
                    return;
                } else {
                    if (realtyInfo.longti == null || realtyInfo.lati == null
                            || realtyInfo.lati.equals("")
                            || realtyInfo.longti.equals("")
                            || realtyInfo.longti.equals("null")
                            || realtyInfo.lati.equals("null")) {
                        Util.showToastView(getActivity(), "该楼盘未填写位置坐标");
                    } else {
                        PermissionsUtils.request(getActivity(), "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(),
                                        ProductMapActivity.class);
                                intent.putExtra("name", realtyInfo.name);
                                intent.putExtra("lati", realtyInfo.lati);
                                intent.putExtra("longti", realtyInfo.longti);
                                intent.putExtra("sale_address", realtyInfo.sale_address);
                                startActivity(intent);
                            }
                        }, PermissionsUtils.location);
                    }
                    return;
                }
            }
        });
    }

    /**
     * Called from onResume with id 0 and as the list's refresh listener; creates the DAO if
     * initData has not yet, then fetches the record from the server.
     */
    @Override
    public void onRefresh(int id) {
        if (realtyDao == null) {

            realtyDao = new RealtyDAO(activity);
            realtyDao.addResponseListener(this);

        }

        // Falls back to the id stored in onCreate, or an empty string if none was stored.
        if (realty_id == null) {
            realty_id = activity.getSharedPreferences("idandurl", Context.MODE_PRIVATE)
                    .getString("id", "");
        }
        realtyDao.getRealtyInfoById(realty_id);

    }

    /**
     * Nothing to load, since load-more is disabled in onCreateView.
     */
    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Dispatches DAO replies by the ending of the request URL: realty record, login check, online
     * showing resources, add favorite and delete favorite.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        // Order matters: initdata assigns realtyInfo, which setData and sethuxing then read.
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            initdata();
            setData();
            sethuxing();

        } else if (url.endsWith("/rs/user/isLoginTimeout")) {

            // Runs the action recorded before the login check: 1 adds a favorite, 0 opens showing
            // creation with the chosen realty, 9 removes a favorite; the collect DAO is created
            // once and reports back here.
            if (islogintype == 1) { // 收藏
                if (collectDao == null) {

                    collectDao = new CollectDAO(getActivity());
                    collectDao.addResponseListener(this);
                }
                collectDao.addCollectById(collectid);
            }
            if (islogintype == 0) { // 带看
                Intent intent = new Intent(getActivity(),
                        NewRealtyBaoBeiCreateActivity.class);
                intent.putExtra("realty_id", showing_realty_id);
                intent.putExtra("realty_name", realty_name);
                startActivity(intent);
            }
            if (islogintype == 9) { // 取消收藏

                if (collectDao == null) {

                    collectDao = new CollectDAO(getActivity());
                    collectDao.addResponseListener(this);
                }
                collectDao.deleteCollectById(collectid);

            }

            // A viewing request fetches online showing resources only when the record has a
            // productCode; otherwise a toast says there is no layout to choose.
            if (seenhousetype == 1) { // 我要看房
                if (realtyInfo.productCode != null
                        && !"".equals(realtyInfo.productCode)) {
                    realtyDao.getOnlineShowingsResources(realtyInfo.productCode);
                } else {
                    Toast.makeText(getActivity(), "无户型选择", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            // Back to idle so a later login check started by another tap does not repeat this
            // action.
            islogintype = 5;
            seenhousetype = 0;

        } else if (url.endsWith("/rs/realty/getOnlineShowingsResources")) {
            // No resources shows a toast, one resource goes straight to a confirmation dialog, and
            // two or more open a picker of their titles first.
            if (realtyDao.resourses.size() == 0) {

                Toast.makeText(getActivity(), "无户型选择", Toast.LENGTH_SHORT).show();
                return;
            }

            if (realtyDao.resourses.size() == 1) {

                final MyDialog mydialog = new MyDialog(getActivity(), "提示",
                        "当前观看链接消耗流量较大，确定继续前往吗");
                mydialog.positive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String rid = realtyDao.resourses.get(0).getRid();
                        String title = realtyDao.resourses.get(0).getTitle();

                        Intent intent;

                        intent = new Intent(getActivity(), SharedWebViewActivity.class); // 该界面可以分享
                        // The query is appended directly after addressToTake with no separator
                        // added here, carrying the resource rid and the current user's phone, name
                        // and avatar.
                        intent.putExtra("weburl", realtyInfo.addressToTake + "rid=" + rid + "&phone=" + UserDAO.getUser(getActivity()).phone + "&name=" + UserDAO.getUser(getActivity()).name + "&avatar=" + UserDAO.getUser(getActivity()).logo + "&source=pkb");
                        intent.putExtra("title", realtyInfo.name + "-" + title);
                        intent.putExtra("photo_url", realty_url);
                        intent.putExtra("webtitle", realtyInfo.name + "-" + title);
                        intent.putExtra("description", realtyInfo.name + "-" + title + "3D全景在线看房");
                        intent.putExtra("isExtUrl", 1);
                        intent.putExtra("isNeedShare", true);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        mydialog.dismiss();
                    }
                });
                mydialog.negative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        mydialog.dismiss();

                    }
                });
                mydialog.show();

            } else { // 两个或者两个以上的户型
                // Example: three resources give three titles in the picker, with the first
                // preselected; picking item 1 confirms and opens resourses.get(1).
                String key[] = new String[realtyDao.resourses.size()];
                for (int i = 0; i < realtyDao.resourses.size(); i++) {
                    key[i] = realtyDao.resourses.get(i).getTitle();
                }
                OptionPicker picker = new OptionPicker(getActivity(), key);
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
                        // A confirmation dialog is shown for the picked item; the positive button
                        // builds the same viewing page as the single-resource case.
                        final MyDialog dialog = new MyDialog(getActivity(),
                                getResources().getString(R.string.info),
                                "当前观看链接消耗流量较大，确定继续前往吗");
                        dialog.positive.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String rid = realtyDao.resourses.get(item)
                                        .getRid();
                                String title = realtyDao.resourses.get(item)
                                        .getTitle();

                                Intent intent;

                                intent = new Intent(getActivity(), SharedWebViewActivity.class); //可以进行分享
                                intent.putExtra("weburl", realtyInfo.addressToTake + "rid=" + rid
                                        + "&phone=" + UserDAO.getUser(getActivity()).phone + "&name="
                                        + UserDAO.getUser(getActivity()).name + "&avatar="
                                        + UserDAO.getUser(getActivity()).logo + "&source=pkb");
                                intent.putExtra("title", realtyInfo.name + "-" + title);
                                intent.putExtra("photo_url", realty_url);
                                intent.putExtra("webtitle", realtyInfo.name + "-" + title);
                                intent.putExtra("description", realtyInfo.name + "-" + title + "3D全景在线看房");
                                intent.putExtra("isExtUrl", 1);
                                intent.putExtra("isNeedShare", true);
                                getActivity().startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                dialog.dismiss();
                            }
                        });
                        dialog.negative
                                .setOnClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.show();
                    }
                });
                picker.show();
            }

        } else if (url.endsWith("/rs/realty/addFavorites")) {

            // Marks the item at the position saved by the handler as collected and redraws the
            // list.
            adapter.list.get(collectpostion).iscollect = true;

            adapter.notifyDataSetChanged();

            Util.showToastView(getActivity(), R.string.collect_success);

        } else if (url.endsWith("/rs/realty/delFavorites")) {
            // Clears the collected mark at the saved position and redraws the list.
            adapter.list.get(collectpostion).iscollect = false;

            adapter.notifyDataSetChanged();

            Util.showToastView(getActivity(),
                    R.string.collect_cancel_success);

        }

    }

    /**
     * Shows the floor-plan row when the record has layout photos and shows the alternative block
     * when the list is empty; a null list leaves every visibility untouched.
     */
    private void sethuxing() {

        if (realtyInfo.hu_xing_photo == null) {
            return;
        }

        if (realtyInfo.hu_xing_photo.size() > 0) {

            // The adapter is created once, with the photo list of the first record that has
            // photos.
            if (saleadapter == null) {
                saleadapter = new HousehuxingAdapter(
                        realtyInfo.hu_xing_photo, getActivity());

                listView.setAdapter(saleadapter);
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
     * The host must be a HousesmainActivity or the cast fails; this runs before onCreate, which
     * needs activity for its preferences.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HousesmainActivity) context;
    }

    /**
     * Supplies the pager with a fixed list of PagerFragment pages; titles come from the enclosing
     * fragment's mTitles.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerFragment mFragmentok;
        private List<PagerFragment> mList;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A null list is replaced by an empty one, so getCount returns 0 instead of failing.
         */
        public PagerAdapter(FragmentManager fm,
                            List<PagerFragment> fragmentList) {
            super(fm);
            if (fragmentList != null) {
                mList = fragmentList;
            } else {
                mList = new ArrayList<PagerFragment>();
            }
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
     * Refetches the record on every resume and re-evaluates the login-dependent block, since the
     * login state may have changed while the page was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        onRefresh(0);
        // Same session check as in onCreateView; loginshared was assigned there, which runs before
        // onResume.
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

        // The ordinary user group hides the block again, overriding the session result above.
        if (UserDAO.user != null) {
            if (UserDAO.user.company_name != null) {
                if (UserDAO.user.company_name.equals("普通用户组")) {
                    show.setVisibility(View.GONE);
                    show.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
