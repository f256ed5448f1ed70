/*
 * Builds and runs the home tab: a pull-to-refresh list whose header holds banners, icon tiles, a
 * news ticker, a deal ticker and a property feed, plus a one-time device location that picks the
 * working region. Data comes through DAO objects that report back to OnMessageResponse or
 * ZhiYOnMessageResponse, and those branch on the request URL suffix to fill the views. Many tile
 * and shortcut taps first store a code in islogintype and call promotiondao.isValid2(); when the
 * /rs/user/isLoginTimeout reply arrives, that code decides which screen opens. The region saved
 * through Util.setArea is copied into filter, and every home data request carries filter. The
 * callbacks touch views built in onCreateView, so that method must run first.
 */
package com.belvovia.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telsavan.manager.activity.ManagerMainActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.AppConstSettingActivity;
import com.belvovia.activity.CrowdFundingActivity;
import com.belvovia.activity.FangdaijisuanActivity;
import com.belvovia.activity.HainListActivity;
import com.belvovia.activity.HouseDataMapActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.IndexNewsActivity;
import com.belvovia.activity.IndexRewardActivity;
import com.belvovia.activity.IntelligentActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.NewReferralActivity;
import com.belvovia.activity.NoScrollViewPager;
import com.belvovia.activity.OnlineShowingsActivity;
import com.belvovia.activity.RealtyHotActivity;
import com.belvovia.activity.RealtySearchActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.SuishouToolsActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.TaskPackageActivity;
import com.belvovia.activity.fastbaobei.FastBaobeiActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.overseas.OverseasMainActivity;
import com.belvovia.activity.shop.ShopActivity;
import com.belvovia.activity.tongji.StaticAccountActivity;
import com.belvovia.activity.trip.TripMainActivity;
import com.belvovia.adapter.HomeDataAdapter;
import com.belvovia.adapter.HomeReAdapter;
import com.belvovia.adapter.ImageAdapter;
import com.belvovia.adapter.PosterAdapter;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.IntegralDao;
import com.belvovia.dao.LiquanAdmin;
import com.belvovia.dao.MessageDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.flowview.CircleFlowIndicator;
import com.belvovia.flowview.ViewFlow;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Advertisement;
import com.belvovia.model.Articles;
import com.belvovia.model.Filter;
import com.belvovia.model.Icon;
import com.belvovia.model.IndexNews;
import com.belvovia.model.Player;
import com.belvovia.model.RecommendRealty;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.belvovia.service.IntegralNotifyReceiver;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CustomTextView;
import com.belvovia.utils.OkUtils;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.DialogView;
import com.belvovia.view.ScrollTextView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.veltetia.Util.GlideImageLoaderpkb;
import com.veltetia.activity.VeltetiaMainActivity;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object listens to everything: each DAO created here registers this fragment as its response
 * listener, and the reverse geocoder reports back here too. Views are inflated once, kept in
 * fields and reused for the life of the fragment instance.
 */
public class HomeFragment extends BaseFragment implements XListView.IXListViewListener,
		BusinessResponse, VelteTiaBusinessResponse,OnGetGeoCoderResultListener {

	/**
	 * Last fix from MyLocationListener. The field is static, so every instance shares it and other
	 * classes can read it; onActivityResult treats Double.MIN_VALUE in both fields as having no
	 * usable fix.
	 */
	public static double latitude;
	public static double longitude;

	/**
	 * Host activity, assigned in onAttach. Many click handlers start screens through it, and
	 * several return early when it is still null.
	 */
	public BelvoviaMainActivity activity;

	/**
	 * Main list. bannerView is added to it as a header, so every header widget scrolls with the
	 * feed.
	 */
	private XListView mListView;

	private HomeDataAdapter listAdapter;

	private HomeReAdapter adapter;


	private View mainView, minview;
	private View bview;
	/**
	 * banner is the main carousel, fed by addBannerViews; banneradd is the advertising strip, fed
	 * by the /rs/home/activitiesAd reply.
	 */
	private Banner banner,banneradd;
	/**
	 * Container that addview clears and refills with property rows and inserted ad rows each time
	 * a feed reply arrives.
	 */
	private LinearLayout addview;
	private LinearLayout two;

	/**
	 * 顶部导航条
	 */
	private LinearLayout area;
	private LinearLayout layout_region;
	private TextView region_text;
	private LinearLayout morenews;//更多资讯
	private ImageView close;//关闭按钮
	private TextView integral_content;//小贴士
	private ImageView morebutton;

	/**
	 * 搜索
	 */
	private LinearLayout img_local;
	private TextView edit_search;
	private ScrollTextView scrollTextView;
	private ScrollTextView scrollTextView1;
	private LinearLayout hn_house;
	private LinearLayout zc_house;
	private LinearLayout ol_house;
	private LinearLayout shop;
	private LinearLayout jf_mission;
	/**
	 * Flag taken from the data2SplitOne reply and also persisted in the "isEnableVelteTia"
	 * preferences file so other screens can read it.
	 */
	private boolean isEnableVelteTia;

	/**
	 * banner轮播
	 */
	private List<Player> playList;
	/**
	 * imgList and titelList are built alongside playList in addBannerViews and handed to both
	 * carousels.
	 */
	private List<String> imgList;
	private List<String> titelList;
	private ImageAdapter imageAdapter;

	private CircleFlowIndicator indicator;
	private ViewFlow viewFlow;
	private LinearLayout layoutListView, new_sreach;
	private ImageView search;
	private View img_view;
	private TextView empty;

	private RelativeLayout id_hot;
	private RelativeLayout id_look_hainan,id_look_more;

	private TextView text_sheac;
	private TextView sreach_inptu;
	private TextSwitcher textSwitcher_title;
	private TextSwitcher textSwitcher_titlet;
	private ImageView home_news; // 新闻
	private TextView home_txt;

	LinearLayout bannerView;

	/**
	 * areaIdsp stores the current areaId written by setRegions; cityshared is the "city" file that
	 * the location code and setRegions both write; shared2 holds the logged-in user's info.
	 */
	private SharedPreferences areaIdsp, shared, shared2, shared3,cityshared;
	private LinearLayout index_topbar;
	FrameLayout banner_layout;
	private FrameLayout xiaoxi;
	private PromotionDAO promotiondao;
	private RegionDAO regionDAO;

	private TextView guoneitxt;
	private TextView guowaitxt;

	private LinearLayout guonei;
	private View guoneiview;

	private LinearLayout guowai;
	private View guowaiview;
	/**
	 * True while the domestic tab is selected. getHomeData uses it to request data2SplitFour for
	 * domestic or data2SplitThree for abroad, and it switches when guonei or guowai is tapped.
	 */
	private boolean isguonei = true;

	public HomeFragment() {
	}

	private DialogView dialog12;

	/**
	 * Location callback registered with mLocationClient in onCreateView; it stops the client after
	 * its first non-null fix.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Static, so it is replaced each time onCreateView builds a fresh view and is shared across
	 * instances.
	 */
	public static LocationClient mLocationClient = null;

	public boolean isFirst = true;
	private static int type;
	/**
	 * Colour mode marker, reset to 0 by addIcons and changeImg.
	 */
	public int changeClor = 0;
	/**
	 * Set in onStop and cleared in onStart.
	 */
	private boolean isshua = false;

	// banner底部离顶部的位置
	private int bannerHeight = 0;


	// 是否有轮播图
	private boolean hasBannerView = false;

	/** 房贷计算 热门房源 众筹房源 **/
	private int icon2[] = { R.drawable.house_mo, R.drawable.index_hot,
			R.drawable.index_price };
	private String iconName2[] = { "房贷计算", "热门房源", "众筹房源" };
	/**
	 * Bitmap slots built alongside the icon2 and iconName2 tables above.
	 */
	private Bitmap[] icn3 = null;

	private HomeDAO homeDao;
	private AlphaAnimation alphaAnimation,disappearAnimation;
	private AwesomePagerAdapter awesomeAdapter;
	/**
	 * Pager with two pre-inflated pages; initImageView creates it and addOnclicView locks
	 * scrolling when page 0 is selected.
	 */
	private NoScrollViewPager viewpager;
	private boolean isremove;

	private View view_one, view_two;
	private ImageView index_deful;
	private ImageView index_shared_reward;
	private ImageView index_daikan_reward;
	private ImageView index_news;
	private ImageView index_business;
	private ImageView index_car;
	private ImageView index_intro;
	private RelativeLayout id_manager;
	private LinearLayout view9, vto3;
	/**
	 * Observers used for one-shot sizing. Each global-layout listener removes itself on its first
	 * call, so sizing runs once per layout pass that first reports a real width.
	 */
	private ViewTreeObserver viewTreeObserver,viewTreeObserver1,viewTreeObserver3;
	private Point point;

	/**
	 * The pages shown by AwesomePagerAdapter, in order: view_one, then view_two.
	 */
	private ArrayList<View> mListViews;
	/**
	 * These three lists are index-aligned by tile slot: slot i holds a tile's container, its icon
	 * view and its label, and newIconadd fills slot i from the i-th type-0 icon.
	 */
	private List<RelativeLayout> relativeLayoutList = new ArrayList<RelativeLayout>();
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	private List<TextView> textViewList = new ArrayList<TextView>();

	/**
	 * Title of the first article from the data2SplitFive reply, shown in scrollTextView1.
	 */
	private String article = "哈哈";
	private ImageView index_hot_fandai;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public int show;
	private Dialog dialog1;
	private View inview;
	private MyDialog dialog;
	/**
	 * Time of the last full reload, formatted with dateFormat; onRefresh compares it with the
	 * current time to decide whether to reload or only stop the spinner.
	 */
	private String firstTime;
	private SimpleDateFormat dateFormat;
	private String secondTime;
	GeoCoder geocoder;
	private LinearLayout online;
	/**
	 * Set when the GPS prompt is first shown, so the location code does not raise it again.
	 */
	private boolean isoask;
	/**
	 * Pending action code. Taps set it before calling promotiondao.isValid2(), and the
	 * /rs/user/isLoginTimeout branch of OnMessageResponse reads it. For example, 99 opens the
	 * shop, 12 the task package, 2 the list screen, 9 crowd funding and 10 online showings.
	 */
	private int islogintype;
	private IWXAPI wxApi;


	public int myTimes = 8 ;
	String areaId;

	/**
	 * tip and notify are read from the "integral" preferences in onCreate, with -1 when absent.
	 */
	private long tip = 0;
	private long notify;
	private int myset = 0;
	private SharedPreferences.Editor editor;
	public boolean isHide = true;
	private MessageDAO messageDAO;
	/**
	 * Id of the current online tip. The close button stores it as "tip_id", so a later reply with
	 * the same id keeps the tip hidden.
	 */
	private long tip_id;
	/**
	 * Entries from the /rs/customer/dealBulletin.jhtml reply, joined into one scrolling line.
	 */
	private List<String> dealList = new ArrayList<String>();
	private LinearLayout layout_chengjiao;
	private CustomTextView myTextView;
	private TextView myTextView1;
	private TaxiHomeDao taxiHomeDao;
	Filter filter;
	public static String taxicity;
	private SharedPreferences sharedPreferences;//将是否关闭小贴士存入当前sharedPreferences
	private LinearLayout integral_tip;//小贴士栏
	private ImageView newmess, newmess1;
	private LinearLayout layout_id;//轮播下布局
	private Articles articles;//文字轮播
	private SharedPreferences liquan;
	private LiquanAdmin liquanAdmin;
	private String id;
	private String tel;
	private String uid;
	private String userid;
	private UserDao userdao;
	private Dialog log;
	private AlertDialog.Builder builder;
	private String zhiyutoken;
	private SharedPreferences zhiyusha;
	/**
	 * True while the sojourn-service prompt from ZhiYOnMessageResponse is open.
	 */
	private boolean showdialog;
	private RecyclerView recyclerView;

	/**
	 * Labels for the horizontal recycler, whose item positions map to islogintype codes in the
	 * click handler below.
	 */
	private List<String> mData = new ArrayList<>();
	Paint pFont = new Paint();
	Rect rect = new Rect();
	/**
	 * Status bar height in pixels, 0 if the system dimension is not found. The top bar height, its
	 * padding and the list's top margin are all derived from it.
	 */
	int  result = 0;// 状态栏高度
	private LinearLayout home_app_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Polling starts one second after creation. onCreateView may not have created homeDao by
		// the first tick, so the runnable catches failures and keeps rescheduling.
		super.onCreate(savedInstanceState);
		// The "integral" file keeps the tip state: "tip", "notify", "tip_id" and the first-show
		// flag "fitst".
		sharedPreferences = getActivity().getSharedPreferences("integral",
				Context.MODE_PRIVATE);
		liquan = getActivity().getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);
		zhiyusha=getActivity().getSharedPreferences("veltetia", Context.MODE_PRIVATE);
		tip = sharedPreferences.getLong("tip", -1);
		notify = sharedPreferences.getLong("notify", -1);

		taxiHomeDao = new TaxiHomeDao(getActivity());
		// Registering this fragment means the taxi login reply comes back through the same
		// response methods as the home data.
		taxiHomeDao.addResponseListener(this);
		handler.postDelayed(runnable, 1000);

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result or null address is ignored, and the stored city is left as it was.
		if (result == null || result.getAddress() == null) {

		} else {
			String adcode = result.getCityCode() + "";
			ReverseGeoCodeResult.AddressComponent addr = result
					.getAddressDetail();
			// Only the city name is persisted to the "city" file here. No region lookup is started
			// from this path.
			String city = addr.city;
			String dis = addr.countryName;
			SharedPreferences citysharedPreferences = getActivity()
					.getSharedPreferences("city", Context.MODE_PRIVATE);
			citysharedPreferences.edit()
					.putString("city", city)
					.commit();

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The view tree is built only on the first call. Later calls skip to the parent check at
		// the end and return the cached mainView, so all listeners and requests below are set up
		// once per instance.
		if (mainView == null) {

			// 状态栏高度
			int resourceId = getActivity().getResources()
					.getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = getActivity().getResources()
						.getDimensionPixelSize(resourceId);
			}
			wxApi = WXAPIFactory.createWXAPI(getActivity(),
					"YOUR_WX_APP_ID");
			wxApi.registerApp("YOUR_WX_APP_ID");
			alphaAnimation = new AlphaAnimation(0f, 1f);
			alphaAnimation.setDuration(800);
			disappearAnimation = new AlphaAnimation(1f, 0f);
			disappearAnimation.setDuration(500);
			shared2 = getActivity()
					.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			shared3 = getActivity().getSharedPreferences("managerInfo",
					Context.MODE_PRIVATE);

			ImageLoaderConfiguration configuration = ImageLoaderConfiguration
					.createDefault(getActivity());
			imageLoader.init(configuration);

			areaIdsp = getActivity().getSharedPreferences("areaIdsp",
					Context.MODE_PRIVATE);
			cityshared = getActivity().getSharedPreferences("city",
					Context.MODE_PRIVATE);
/**************百度定位 start****************/

			geocoder = GeoCoder.newInstance();
			geocoder.setOnGetGeoCodeResultListener(this);
			String mode = android.os.Build.CPU_ABI;
			// High-accuracy mode with GPS on, bd09ll coordinates and address details, so the
			// callback can read the city name.
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setIsNeedAddress(true);// 是否需要地址信息
			option.setNeedDeviceDirect(false);// 是否需要设备方向

			userdao = new UserDao(getActivity());
			userdao.addResponseListener(this);
			// The host activity keeps a counter that is shared across view creations. Value 8
			// means location has not been started yet; after starting it, the counter is set to 9
			// through setprice, so a later view creation does not start location again.
			show = ((BelvoviaMainActivity)getActivity()).getprice();
			mLocationClient = new LocationClient(getActivity()); // 声明LocationClient类
			mLocationClient.registerLocationListener(myListener); // 注册监听函数
			mLocationClient.setLocOption(option);// 设置定位参数
			if(show == 8){
				// mLocationClient was assigned just above, so this branch starts or re-requests
				// location; requestLocation is used when the client is already running.
				if(mLocationClient !=null){
					if(mLocationClient.isStarted()){
						mLocationClient.requestLocation(); // 请求获取定位结果
					}else {
						mLocationClient.start();
					}
				}else {
					if(!isoask){
						startLocation();
					}
				}
				isFirst = false;
				show = 9;
				((BelvoviaMainActivity)getActivity()).setprice(show);
			}
			filter = new Filter();
			// The saved region decides which area every home request asks for until setRegions
			// changes it.
			filter.areaId = Util.getArea(getActivity()).areaId;
			myset = 0;

			// mainView holds the list and the top bar; bannerView, inflated below, holds
			// everything shown above the feed and is attached later as the list header.
			mainView = inflater.inflate(R.layout.home, null);
			hidenview = (LinearLayout) mainView.findViewById(R.id.hiden);
			if (homeDao == null) {
				homeDao = new HomeDAO(getActivity());
				homeDao.addResponseListener(this);
			}

			if (promotiondao == null) {
				promotiondao = new PromotionDAO(getActivity());
				promotiondao.addResponseListener(this);
			}
			shared2 = getActivity().getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			// Empty string when nobody has logged in.
			uid = shared2.getString("uid", "");

			mData.add("积分商城");
			mData.add("在线客服");


			newmess1 = (ImageView) mainView.findViewById(R.id.newmess1);

			bannerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_home,null);
			newmess = (ImageView) bannerView.findViewById(R.id.newmess);

			recyclerView = (RecyclerView) bannerView.findViewById(R.id.recycler);
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(layoutManager);
			if (adapter == null) {
				adapter = new HomeReAdapter(activity, mData);
				recyclerView.setAdapter(adapter);
			}
			// The recycler stays hidden. Its click handler maps positions 0 to 5 to islogintype
			// codes, with login and admin checks before code 9.
			recyclerView.setVisibility(View.GONE);
			adapter.setOnItemClickListener(new PosterAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					if (position == 0) {
						islogintype = 99;
						promotiondao.isValid2();
					}
					if (position == 1) {
						islogintype = 88;
						promotiondao.isValid2();
					}
					if (position == 2) {
						islogintype = 2;
						promotiondao.isValid2();
					}
					if (position == 3) {
						// Position 3 first requires a logged-in, non-admin user; Util.isLogin and
						// Util.isadmin end the tap otherwise.
						if(Util.isLogin(activity) == false){
							return;
						}
						if(Util.isadmin(activity)){
							return;
						}
						islogintype = 9;
						promotiondao.isValid2();
					}

					if (position == 4) {
						islogintype = 10;
						promotiondao.isValid2();
					}

					if (position == 5) {
						islogintype = 12;
						promotiondao.isValid2();
					}

				}
			});


			// Screen width in pixels, used to size both carousels before layout.
			int width = getResources().getDisplayMetrics().widthPixels;

			xiaoxi = (FrameLayout) mainView.findViewById(R.id.xiaoxi);
			xiaoxi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Code 1050 opens the message screen once the /rs/user/isLoginTimeout reply
					// arrives.
					islogintype = 1050;
					promotiondao.isValid2();

				}
			});

			banner = (Banner) bannerView.findViewById(R.id.banner);
			banneradd = (Banner) bannerView.findViewById(R.id.banneradd);

			ViewGroup.LayoutParams linearParams1 = banner.getLayoutParams(); //取控件当前的布局参数
			ViewGroup.LayoutParams linearParams2 = banneradd.getLayoutParams(); //取控件当前的布局参数

			// 16:9 carousel: on a 1080 px wide screen, 1080 * 9 / 16 = 607 px high with integer
			// division.
			linearParams1.height = width * 9 /16;

			banner.setLayoutParams(linearParams1);
			// Ad strip at a 375:90 ratio: 1080 * 90 / 375 = 259 px high on a 1080 px screen.
			linearParams2.height = width * 90 /375;
			banneradd.setLayoutParams(linearParams2);

			addview = (LinearLayout) bannerView.findViewById(R.id.add_list_view);
			search = (ImageView) bannerView.findViewById(R.id.search);
			sreach_inptu = (TextView) bannerView.findViewById(R.id.sreach_inptu);

			// activity is set in onAttach, which runs before onCreateView, but the call is still
			// guarded.
			if (this.activity != null) {
				this.activity.passemoji(sreach_inptu, 10);
			}


			sreach_inptu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							RealtySearchActivity.class);
					startActivity(intent);
				}
			});
			search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							RealtySearchActivity.class);
					startActivity(intent);
				}
			});


			vto3 = (LinearLayout) bannerView.findViewById(R.id.vto3);
			// vto3's width is only known after layout, so a one-shot listener sets its height to
			// width * 80 / 750, for example 1080 gives 115 px.
			viewTreeObserver3 = vto3.getViewTreeObserver();
			viewTreeObserver3
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							vto3.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							int width = vto3.getWidth();
							int twidth = width / 2;
							LinearLayout.LayoutParams mImageViewParams = (LinearLayout.LayoutParams) vto3
									.getLayoutParams();
							mImageViewParams.width = width;
							mImageViewParams.height = width * 80 / 750;
							vto3.setLayoutParams(mImageViewParams);
						}
					});

			guonei = (LinearLayout) bannerView.findViewById(R.id.guonei);
			guoneitxt = (TextView) bannerView.findViewById(R.id.guoneitxt);
			guoneiview = bannerView.findViewById(R.id.guoneiview);
			guowaitxt = (TextView) bannerView.findViewById(R.id.guowaitxt);
			guowaiview = bannerView.findViewById(R.id.guowaiview);
			new_sreach = (LinearLayout) bannerView.findViewById(R.id.new_sreach);


			guonei.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Switching tabs recolours the labels, moves the underline and reloads only
					// the matching feed: data2SplitTwo for domestic here, data2SplitThree for
					// abroad below.
					isguonei = true;
					guoneitxt.setTextColor(0xff27a0ff);
					guoneiview.setVisibility(View.VISIBLE);
					guowaitxt.setTextColor(0xff666666);
					guowaiview.setVisibility(View.INVISIBLE);
					homeDao.getNewData("/rs/home/data2SplitTwo", 1, filter);
				}
			});

			guowai = (LinearLayout) bannerView.findViewById(R.id.guowai);
			guowai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isguonei = false;
					guoneitxt.setTextColor(0xff666666);
					guoneiview.setVisibility(View.INVISIBLE);
					guowaitxt.setTextColor(0xff27a0ff);
					guowaiview.setVisibility(View.VISIBLE);
					homeDao.getNewData("/rs/home/data2SplitThree", 2, filter);
				}
			});
			layout_id = (LinearLayout) bannerView.findViewById(R.id.layout_id);
			integral_tip = (LinearLayout) bannerView.findViewById(R.id.integral_tip);
			integral_content = (TextView) bannerView.findViewById(R.id.integral_content);
			integral_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the login and admin checks run on this tap; a user who passes them
					// stays on this screen.
					if(Util.isLogin(activity) == false){
						return;
					}
					if(Util.isadmin(activity)){
						return;
					}
				}
			});
			close = (ImageView) bannerView.findViewById(R.id.close);
			morenews = (LinearLayout) bannerView.findViewById(R.id.morenews);
			morenews.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(),IndexNewsActivity.class);
					startActivity(intent);
				}
			});
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Closing the tip swaps it for the article line and saves tip_id, so the
					// onlineTip handler keeps this tip hidden until a reply with a different id
					// comes.
					integral_tip.setVisibility(View.GONE);
					layout_id.setVisibility(View.VISIBLE);
					sharedPreferences.edit().putLong("tip_id", tip_id).commit();
				}
			});
			//成交明细
			layout_chengjiao = (LinearLayout) bannerView.findViewById(R.id.layout_chengjiao);
			myTextView = (CustomTextView) bannerView.findViewById(R.id.myTextView);

			myTextView1 = (TextView) bannerView.findViewById(R.id.chengjiao);
			scrollTextView = (ScrollTextView) bannerView.findViewById(R.id.startTime);
			scrollTextView1 = (ScrollTextView)bannerView.findViewById(R.id.endTime);


			hn_house = (LinearLayout) bannerView.findViewById(R.id.hn_house);
			zc_house = (LinearLayout) bannerView.findViewById(R.id.zc_house);
			ol_house = (LinearLayout) bannerView.findViewById(R.id.ol_house);
			view9 = (LinearLayout) bannerView.findViewById(R.id.view9);



			shop = (LinearLayout) bannerView.findViewById(R.id.shop);
			online = (LinearLayout) bannerView.findViewById(R.id.online);
			viewTreeObserver1 = view9.getViewTreeObserver();
			viewTreeObserver1
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							view9.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});

			minview = bannerView.findViewById(R.id.id_min_view);
			myTextView.setText("");
			// The ticker is started with empty text; later replies only need to change its
			// content.
			myTextView.init(getActivity().getWindowManager(), 0xff919191);
			myTextView.startScroll();

			// Both deal tickers are disabled, which keeps taps on them from reaching any listener.
			myTextView.setEnabled(false);
			myTextView1.setEnabled(false);
			viewFlow = (ViewFlow) bannerView.findViewById(R.id.hviewflow);
			banner_layout = (FrameLayout) bannerView.findViewById(R.id.hbanner_layout);
			img_view = bannerView.findViewById(R.id.split4_layout);

			img_local = (LinearLayout) mainView.findViewById(R.id.img_local);
			edit_search = (TextView) mainView
					.findViewById(R.id.edit_search);
			edit_search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							RealtySearchActivity.class);
					startActivity(intent);
				}
			});
			layout_region = (LinearLayout) mainView.findViewById(R.id.layout_region);
			index_topbar = (LinearLayout) mainView.findViewById(R.id.index_topbarss);
			FrameLayout.LayoutParams mImageViewParams = (FrameLayout.LayoutParams)index_topbar.getLayoutParams();
			// The top bar is 2.5 times the status bar height: a 63 px status bar gives 126 + 31 =
			// 157 px.
			mImageViewParams.height = (result*2 + result/2);
			index_topbar.setLayoutParams(mImageViewParams);
			new_sreach.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							new_sreach.getViewTreeObserver()
							.removeGlobalOnLayoutListener(this);
							int height =  new_sreach.getHeight();//获取控件高度

							//计算控件需要的上下边距
							int last =result*2 + result/2 -height;
							int right =last/2 ;
							index_topbar.setPadding(0,result+right,0,0);
						}
					});



			empty = (TextView) mainView.findViewById(R.id.empty);
			jf_mission = (LinearLayout) bannerView.findViewById(R.id.jf_mission);


			// Four tiles share view9's measured width equally, with height at a 172:128 ratio. A
			// 1080 px row gives 270 px wide tiles, 270 * 128 / 172 = 200 px high.
			view9.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							view9.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							int width = view9.getWidth();
							LinearLayout.LayoutParams mImageViewParams1 = (LinearLayout.LayoutParams) hn_house
									.getLayoutParams();
							LinearLayout.LayoutParams mImageViewParams2 = (LinearLayout.LayoutParams) zc_house
									.getLayoutParams();
							LinearLayout.LayoutParams mImageViewParams3 = (LinearLayout.LayoutParams) jf_mission
									.getLayoutParams();
							LinearLayout.LayoutParams mImageViewParams4 = (LinearLayout.LayoutParams) ol_house
									.getLayoutParams();
							mImageViewParams1.width = width / 4;
							mImageViewParams1.height = width / 4 * 128 /172;
							hn_house.setLayoutParams(mImageViewParams1);
							mImageViewParams2.width = width / 4;
							mImageViewParams2.height = width / 4 * 128 /172;
							mImageViewParams3.width = width / 4;
							mImageViewParams3.height = width / 4 * 128 /172;
							mImageViewParams4.width = width / 4;
							mImageViewParams4.height = width / 4 * 128 /172;
							zc_house.setLayoutParams(mImageViewParams2);
							jf_mission.setLayoutParams(mImageViewParams3);
							ol_house.setLayoutParams(mImageViewParams4);

						}
					});

			// Code 12 opens the task package screen, and only for accounts whose "logininfor"
			// value is 1.
			jf_mission.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					islogintype = 12;
					promotiondao.isValid2();
				}
			});
			// Crowd funding needs a logged-in, non-admin user before its code is set.
			zc_house.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Util.isLogin(activity) == false){
						return;
					}
					if(Util.isadmin(activity)){
						return;
					}
					islogintype = 9;
					promotiondao.isValid2();
				}
			});
			// Code 2 opens the list screen, which the reply handler limits to "logininfor" 1
			// accounts.
			hn_house.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					islogintype = 2;
					promotiondao.isValid2();
				}
			});
			// Online showings opens directly, without waiting for the isValid2 reply.
			online.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Util.isLogin(activity) == false){
						return;
					}
					if(Util.isadmin(activity)){
						return;
					}
					Intent intent = new Intent(getActivity(), OnlineShowingsActivity.class);
					startActivity(intent);
				}
			});
			shop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					islogintype = 99;
					promotiondao.isValid2();
				}
			});
			ol_house.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					islogintype = 10;
					promotiondao.isValid2();
				}
			});


			region_text = (TextView) mainView.findViewById(R.id.region_text);
			home_txt = (TextView) bannerView.findViewById(R.id.home_txt);
			// Util.getArea can return an object with missing fields; the catch keeps a failure
			// here from ending the rest of the setup.
			try {
				Regions region = Util.getArea(getActivity());
				region_text.setText(region.areaName);
				home_txt.setText(region.areaName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			home_app_title = (LinearLayout) mainView.findViewById(R.id.home_app_title);

			// A long press on the search field opens AppConstSettingActivity, a separate path from
			// the tap, which opens search.
			edit_search.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					Intent intent = new Intent(getActivity(), AppConstSettingActivity.class);
					startActivity(intent);
					return true;
				}
			});
			// initImageView creates viewpager, and addOnclicView attaches a listener to it, so
			// this order is needed.
			initImageView();

			addOnclicView();

			// 初始化集合
			playList = new ArrayList<Player>();

			indicator = (CircleFlowIndicator) bannerView
					.findViewById(R.id.hviewflowindicator);
			viewFlow.setFlowIndicator(indicator);


			imgList = new ArrayList<String>();
			titelList = new ArrayList<String>();
			// 点击城市选择热销楼盘、区域选择热销楼盘
			layout_region.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity == null) {
						return;
					}
					Intent intent = new Intent(activity, NewRegionPickActivity.class);
					intent.putExtra("city", city);
					startActivityForResult(intent, 100);

				}
			});
			area = (LinearLayout) bannerView.findViewById(R.id.area);
			area.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity == null) {
						return;
					}
					Intent intent = new Intent(activity, NewRegionPickActivity.class);
					intent.putExtra("city", city);
					startActivityForResult(intent, 100);
				}
			});
			img_local.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							RealtySearchActivity.class);
					intent.putExtra("keyword", edit_search.getText()
							.toString());
					startActivity(intent);
				}
			});
			layoutListView = (LinearLayout) mainView
					.findViewById(R.id.llListView);

			morebutton = (ImageView) mainView.findViewById(R.id.morebutton);
			mListView = (XListView) mainView.findViewById(R.id.realty_listview);
			home_news = (ImageView) bannerView.findViewById(R.id.home_news);
			home_news.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					islogintype = 6666;
					promotiondao.isValid2();
				}
			});
			mListView.addHeaderView(bannerView);
			// Switches between the floating top bar and the inline search row as the header
			// scrolls.
			mListView.setOnScrollListener(new XListView.OnXScrollListener() {
				@Override
				public void onXScrolling(View view) {
				}

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


					// The screen rectangle is rebuilt on every scroll event; getLocalVisibleRect
					// returns false once new_sreach has scrolled fully out of view.
					point = new Point();
					activity.getWindowManager().getDefaultDisplay().getSize(point);

					Rect rect = new Rect(0, 0, point.x, point.y);//分别为左上右下的点
					boolean visible = new_sreach.getLocalVisibleRect(rect);
					if(visible){
						// While the inline search row is visible, the floating bar fades out over
						// 500 ms; the listener then hides it, or shows it again if the inline row
						// is gone.
						if(index_topbar.getVisibility() == View.VISIBLE){

							if (new_sreach.getVisibility() == View.VISIBLE) {
								//文字框可见，动画
								index_topbar.startAnimation(disappearAnimation);
							}
							disappearAnimation.setAnimationListener(
									new Animation.AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {
										}
										@Override
										public void onAnimationEnd(Animation animation) {
											if (new_sreach.getVisibility() == View.GONE) {
												index_topbar.setVisibility(View.VISIBLE);
												empty.setVisibility(View.VISIBLE);
											} else {
												index_topbar.setVisibility(View.GONE);
												if (playList.size() == 0) {

												} else {
												}
												empty.setVisibility(View.GONE);
											}
										}
										@Override
										public void onAnimationRepeat(Animation animation) {
										}
									});

						}
					}else {
						//不可见时显示顶部栏
						if (new_sreach.getVisibility() != View.GONE){
							if(index_topbar.getVisibility() == View.GONE) {
								index_topbar.startAnimation(alphaAnimation);
								index_topbar.setVisibility(View.VISIBLE);
							}
						}

					}
				}
			});

			// Pull-to-refresh is on and load-more is off, so onRefresh is the only reload path
			// from the list itself.
			mListView.setPullLoadEnable(false);
			mListView.setPullRefreshEnable(true);
			mListView.setXListViewListener(this, 0);
			mListView.setRefreshTime();
			// 如果有图片那么把与上方的marginTop去掉，List就移动最上方了
			setListHeight(hasBannerView);

			// When cached home data is present, an adapter is built from it, but the list keeps a
			// null adapter; rows are drawn into addview instead.
			if (homeDao.readCacheData()) {
				if (listAdapter == null) {
					listAdapter = new HomeDataAdapter(getActivity(),
							homeDao.recommendRealtyList,
							homeDao.AbroadLandRealtyList, homeDao.adRealtyList,
							homeDao.adAbroadLandList, homeDao.homeAdNumber);
				}
				mListView.setAdapter(null);
			}

			// Starts the full reload: the combined home data, the six section requests in
			// getHomeData and the ad strip. Each reply goes to OnMessageResponse.
			homeDao.getHomeData(filter);
			getHomeData();
			homeDao.getNewAds();
			Date s = new Date();
			// dateFormat must exist before onRefresh runs, since onRefresh parses both timestamps
			// with it.
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			firstTime = dateFormat.format(s);

			initIndexNewst();
			listAdapter = new HomeDataAdapter(
					getActivity(), homeDao.recommendRealtyList,
					homeDao.AbroadLandRealtyList, homeDao.adRealtyList,
					homeDao.adAbroadLandList, homeDao.homeAdNumber);
			mListView.setAdapter(null);
			// Must follow the data requests: it sets isINTE to false, so the first onResume after
			// creation does not send the 1000 ms broadcast.
			initView();

		}


		// A cached view may still be attached to its old container; a view can have only one
		// parent, so it is detached before being returned again.
		ViewGroup parent = (ViewGroup) mainView.getParent();
		if (parent != null) {
			parent.removeView(mainView);
		}
		return mainView;



	}

	@Override
	public void onResume() {
		super.onResume();
		// isHide is reset to true on the next resume when something cleared it, so skipping the
		// bar call lasts for one resume only.
		if (isHide){
			activity.setHideBar();
		} else {
			isHide = true;
		}
		// Trace: onCreateView calls initView, which sets isINTE to false, so the first resume
		// sends nothing and then sets it to true; each later resume sends the broadcast with time
		// 1000.
		if (isINTE){
			Intent i = new Intent("IntegralNotifyReceiver");
			i.putExtra("time", 1000);
			getActivity().sendBroadcast(i);
		}
		isINTE = true;
	}
	private void initView(){
		System.out.println("Infor_Fragment----initView");
		// Created once, then reused for later calls.
		if (integralDao == null){
			integralDao = new IntegralDao(getActivity());
			integralDao.addResponseListener(this);
		}
		isINTE = false;
		integralDao.onLineTip();
		// The receiver gets a static context before the broadcast with time 5000 is sent to it.
		IntegralNotifyReceiver.context = getActivity();
		Intent i = new Intent("IntegralNotifyReceiver");
		i.putExtra("time", 5000);
		getActivity().sendBroadcast(i);
	}
	Handler handler = new Handler();
	/**
	 * Runs every second for the life of the fragment. postDelayed comes before the check, so a
	 * failing check still reschedules the next tick.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				handler.postDelayed(this, 1000);
				checkNewYearActivity();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Util.isclosead works as a one-shot request flag: when another part of the app sets it, the
	 * next tick fetches the activity popup and clears the flag, so each setting causes at most one
	 * fetch.
	 */
	public void checkNewYearActivity() {
		if (Util.isclosead) {
			homeDao.getNewYearActivity();
			Util.isclosead = false;
		}
	}

	private boolean isDouble;
	/**
	 * isDouble makes this run once per fragment instance, so the city switch prompt cannot stack.
	 * regionDAO.regions must be non-null; the getArea branch checks this before calling.
	 */
	public void dorun(){
		//防止定位信息错乱
		if(isDouble){
			return;
		}
		SharedPreferences area_info = getActivity().getSharedPreferences("area_info", Context.MODE_PRIVATE);
		isDouble = true;
		String regionName = area_info.getString("areaName","");
		// If the located region has the same name as the one saved in "area_info", it is applied
		// without asking; otherwise the user confirms the switch.
		if(regionName != null && regionDAO.regions.areaName.equals(regionName)){
			//当前定位为点击选择的城市
			//不谈框
			setRegions();
		}else{
			//当前定位为真实城市
			//弹出框询问
			final MyDialog dialog = new MyDialog(getActivity(),
					getResources().getString(R.string.info), "当前定位城市"+ city +",是否切换？");
			dialog.setIcon(getResources().getDrawable(
					android.R.drawable.ic_dialog_alert));
			dialog.positive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Session ids are restored from the "usid" file only when both are empty, so a
					// live session is not overwritten.
					Session.getInstance();
					if (Session.sid.equals("") && Session.uid.equals("")) {
						// 实例化SharedPreferences对象,引用相同，没有就创建
						SharedPreferences mySharePreferences = activity
								.getSharedPreferences("usid",
										Context.MODE_PRIVATE);
						Session.sid = mySharePreferences.getString("sid", "");
						Session.uid = mySharePreferences.getString("uid", "");
					}
					// Accepting saves the located region, asks the next poll to fetch the activity
					// popup, closes any open popup and reloads with the new region.
					Util.setArea(getActivity(), regionDAO.regions);
					Util.isclosead=true;
					Util.iscik=true;
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					checkNewYearActivity();
					setRegions();
					dialog.dismiss();
				}
			});
			// Declining keeps the saved region; only Util.iscik and the session restore change.
			dialog.negative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Util.iscik=true;
					Session.getInstance();
					if (Session.sid.equals("") && Session.uid.equals("")) {
						// 实例化SharedPreferences对象,引用相同，没有就创建
						SharedPreferences mySharePreferences = activity
								.getSharedPreferences("usid",
										Context.MODE_PRIVATE);
						Session.sid = mySharePreferences.getString("sid", "");
						Session.uid = mySharePreferences.getString("uid", "");
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	// 开通定位权限弹框
	public void startLocation() {
		// Prompts the user to enable GPS. isoask is set first, so callers that check it do not
		// prompt again.
		isoask = true;
		dialog = new MyDialog(getActivity(), getResources()
				.getString(R.string.info),
				"GPS定位权限已被禁用，是否开启GPS定位?");
		dialog.setIcon(activity.getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));
		dialog.positive.setText("开启");
		dialog.positive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// Request code 0 returns to onActivityResult, which checks again whether a
				// location provider is on.
				startActivityForResult(intent, 0);
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining applies a fixed fallback region, marks the stored city as having no
				// located city and reloads through setRegions.
				Regions r=new Regions();
				r.areaId = "2219";
				r.areaName = "三亚市";
				r.selectable = 0;
				r.parentId = "2213";
				Util.setArea(getActivity(),r);
				setRegions();
				cityshared.edit().putString("city", "当前无定位城市").commit();
				cityshared.edit().putString("areaId", areaId).commit();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// 监听翻页事件

	public void addOnclicView() {

		// Once page 0 is selected, paging is locked through setNoScroll, as initImageView does on
		// creation.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					viewpager.setNoScroll(true);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private BelvoviaTabsFragment tabsFragment;
	private int curStr;
	private List<IndexNews> indexNewsList;
	private final Handler newsHandler = new Handler();

	private void initIndexNewst(){
		// The switcher slides titles in from the bottom and out to the top; the factory builds the
		// TextViews it swaps between. The /rs/home/data2SplitFour handler sets the titles.
		textSwitcher_title = (TextSwitcher) bannerView.findViewById(R.id.textSwitcher_title);
		textSwitcher_title.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
		textSwitcher_title.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up));
		textSwitcher_title.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView textView = new TextView(getActivity());
				// 14sp, single line, ellipsized at the end and 12 ems wide, so long news titles
				// are cut rather than wrapped.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				textView.setTextColor(Color.parseColor("#202020"));
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setEms(12);
				textView.setSingleLine(true);
				return textView;
			}
		});
	}

	public int getDisplayMetricsWidth() {
		// Returns the shorter screen side in pixels, for example 1080 for a 1080 x 2340 portrait
		// screen, and keeps the width in the field with.
		with = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		int height = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		return Math.min(with, height);
	}

	/* 如果有图片那么把与上方的marginTop去掉，如果没图片，就缩到与导航菜单之下*/

	private void setListHeight(boolean hasBannerView) {
		// Both branches fill the parent; without a banner, the list is pushed down by the status
		// bar height so the first rows do not sit under the status bar.
		FrameLayout.LayoutParams paramsListView = null;
		if (hasBannerView) {
			paramsListView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutListView.setLayoutParams(paramsListView);
		} else {
			paramsListView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			paramsListView.topMargin = result;
			layoutListView.setLayoutParams(paramsListView);
		}

		setTitleBackground(hasBannerView);
	}

	/**
	 * 记录banner底部离顶部的位置
	 *
	 * @param hasBannerView
	 */
	private void setTitleBackground(boolean hasBannerView) {
		// Reads the banner frame's screen position, only when a banner exists; bannerHeight keeps
		// its last value otherwise.
		if (hasBannerView) {
			int location[] = new int[2];
			banner_layout.getLocationOnScreen(location);
			bannerHeight = location[1] + banner_layout.getHeight();// 获取bannerView底部离顶部的位置
		}
	}

	// 依次请求首页各部分数据
	private void getHomeData() {
		// Fires the home section requests one after another; each reply is matched by its URL
		// suffix in OnMessageResponse.
		if (homeDao == null) {
			homeDao = new HomeDAO(activity);
			homeDao.addResponseListener(this);
		}
		// Six steps with at most five requests. For the domestic tab the requests are One, Two,
		// Four, Five and the icon list; for the abroad tab, Three replaces Four.
		for (int i = 0; i < 6; i++) {
			if (i == 0) {
				homeDao.getNewData("/rs/home/data2SplitOne", 0, filter);
			} else if (i == 1) {
				homeDao.getNewData("/rs/home/data2SplitTwo", 1, filter);
			} else if (i == 2) {
				if (!isguonei) {
					homeDao.getNewData("/rs/home/data2SplitThree", 2, filter);
				}
			} else if (i == 3) {
				if (isguonei) {
					homeDao.getNewData("/rs/home/data2SplitFour", 3, filter);
				}
			} else if (i == 4) {
				homeDao.getNewData("/rs/home/data2SplitFive", 4, filter);
			} else if (i == 5) {
				homeDao.getNewData("/rs/iconFunction/getIconFunction", 5, filter);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		try {
			if (homeDao != null) {
				homeDao.getDealdata();
			}
			messageDAO = new MessageDAO(getActivity());
			messageDAO.addResponseListener(this);
			int logininfor = 1;
			// The unread message count is requested only for a logged-in user, using the stored
			// "logininfor" value with 1 as the default.
			if(Util.isLogin1(activity)){
				logininfor = getActivity().getSharedPreferences("logininfor",
						Context.MODE_PRIVATE).getInt("logininfor", 1);
				messageDAO.getmessagemun(logininfor);
			}	//获取消息列表
			secondTime = dateFormat.format(new Date());

			// Only the minutes-within-the-hour part of the gap is kept. Example: 10:00:00 to
			// 10:03:20 is 200000 ms, which gives 3 and triggers a reload; a 40 second gap gives 0.
			long between = (dateFormat.parse(secondTime).getTime() - dateFormat
					.parse(firstTime).getTime());
			// 相隔时间的分钟部分
			long min = between % (24 * 60 * 60 * 1000) % (60 * 60 * 1000)
					/ (60 * 1000);
			// This holds only when min is below 1, so a refresh within the same minute just stops
			// the spinner and leaves firstTime unchanged.
			if (min <= 1 && min != 1) {
				mListView.stopRefresh();
				mListView.setRefreshTime();
			} else {
				if (homeDao == null) {
					homeDao = new HomeDAO(activity);
					homeDao.addResponseListener(this);
				}
				homeDao.getHomeData(filter);
				getHomeData();
				homeDao.getNewAds();
				// Starts the next minute window from this reload.
				firstTime = secondTime;
			}
		} catch (Exception e) {
			Log.e("HomeFragment", e.getMessage(), e);
		}
	}

	private int with;





	@Override
	public void onLoadMore(int id) {

	}

	private String city;

	private LinearLayout hidenview;
	Dialog mDialog;
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if(url.endsWith("/api/telsaVanApi/login")){
			System.out.println("登录================================================&&&&&&&&&");
			startActivity(new Intent(getActivity(), VeltetiaMainActivity.class));
		}
		if (url.endsWith("/api/telsaVanApi/checkAre")) {

			// A "true" data string means the service is open, so login runs at once; otherwise the
			// user is asked first and login runs only after confirming.
			if ("true".equals(jo.optString("data"))) {
				System.out.println("登录================================================");
				login();
			} else {

				Resources rs = this.activity.getResources();
				final MyDialog dialog = new MyDialog(
						BelvoviaMainActivity.getActivity(), "提示", "是否开通旅居服务？"
				);

				dialog.setIcon(rs.getDrawable(android.R.drawable.ic_dialog_alert));
				dialog.show();
				showdialog = true;

				dialog.positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						login();
						showdialog = false;
					}
				});
				dialog.negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						showdialog = false;
					}
				});

			}

		}
		if (url.endsWith("/mobile/passenger/login.jhtml")) {
			// After the taxi passenger login reply, a user with a static login opens the taxi
			// home; others are sent to the login screen.
			if (BelvoviaApp.isLoginStatic()) {
				startActivity(new Intent(getActivity(), TaxiHomeActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
		}
	}

	private void login() {
		// Logs in with the remembered account. The password is stored under "localpsd" plus the
		// saved name, so an empty name sends the user to the login screen instead.
		String name = "";
		String localpsd = "";

		try {
			System.out.println("getpssd and name");
			SharedPreferences userInfo = getActivity()
					.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
			name = userInfo.getString("name", "");
			userInfo.getString(name, "");
			if ("".equals(name)) {
				startActivity(new Intent(getActivity(), LoginActivity.class));

			} else {
				localpsd = userInfo.getString("localpsd" + name, "");
				id = shared2.getString("uid", "");
				tel = shared2.getString("last_login_id", "");

				// When the reply ends in /api/telsaVanApi/login, ZhiYOnMessageResponse opens
				// VeltetiaMainActivity.
				userdao.userlogin(id, tel, localpsd);

				System.out.println("getpssd and name id=" + id
						+ "tel=" + tel);

			}
		} catch (Exception e) {
			Log.e(e.getMessage(), "");
		}


	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BelvoviaMainActivity) context;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onResume, which may hide the bar again through setHideBar.
		activity.setStatusBar();
	}

	// 活动弹框
	private void showNewYearActivity(final Player player1) {
		// The layout is inflated before the check, but a popup that is already open causes an
		// early return, so at most one popup shows.
		View view = LayoutInflater.from(activity).inflate(R.layout.newyearactivity, null);
		if (mDialog != null && mDialog.isShowing()) {
			return;
		}
		mDialog = new Dialog(activity, R.style.BaseDialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);
		TextView closeText = (TextView) view.findViewById(R.id.close);
		closeText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		LinearLayout join = (LinearLayout) view.findViewById(R.id.join);
		ImageView toastImage = (ImageView) view.findViewById(R.id.tostIamga);
		// The image loads asynchronously through the shared Universal Image Loader with the app's
		// display options.
		ImageLoader.getInstance().displayImage(player1.toastPhoto, toastImage, ZalteZaApp.options);
		join.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tap routing, in order: an empty or "null" url does nothing; a product id opens
				// the property page; urlType 1 opens a mini program; anything else opens the web
				// view.
				if (player1.url == null
						|| player1.url.trim().equals("null")
						|| "".equals(player1.url)) {
					return;
				}
				if (player1.product_id != null
						&& !"".equals(player1.product_id)
						&& !"null".equals(player1.product_id)) {
					Intent intent = new Intent(activity,
							HousesmainActivity.class);
					intent.putExtra("realty_id", player1.product_id);
					startActivity(intent);
					return;
				}
				if (player1.urlType == 1) {
					String url2 = "";
					// A url ending in "memberId=" gets the user id, uid and sid appended when a
					// session uid exists. For example, "a?memberId=" with id 42 becomes
					// "a?memberId=42&uid=...&sid=...".
					if (player1.url.endsWith("memberId=")) {
						User u7 = UserDAO.getUser(activity);
						Session.getInstance();
						if (!Session.uid.equals("")) {
							url2 = player1.url
									+ u7.id
									+ "&uid="
									+ Session.uid
									+ "&sid="
									+ Session.sid;
						}
					}
					// 将该app注册到微信
					wxApi.registerApp("YOUR_WX_APP_ID");
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					// 原始id
					req.userName = "YOUR_MINI_PROGRAM_ID";
					// The path with the appended ids is used when it was built; otherwise the raw
					// url is used.
					if (!"".equals(url2)) {
						req.path = url2;
					} else {
						req.path = player1.url;
					}
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0:正式版,1:开发版,2:体验版
					wxApi.openWXApp();
					wxApi.sendReq(req);
					return;
				}
				Intent intent = new Intent(activity,
						SharedWebViewActivity.class);
				intent.putExtra("weburl", player1.url);
				intent.putExtra("title", player1.title);
				intent.putExtra(
						"webtitle",
						player1.title != null
								&& !player1.title.trim().equals("null") ? player1.title
								: "");
				intent.putExtra("id", player1.action_id);
				if (player1.description != null
						&& !"".equals(player1.description)
						&& !"null".equals(player1.description)) {
					intent.putExtra("description", player1.description);
				} else {
					intent.putExtra("description", "暂无简介");
				}
				intent.putExtra("photo_url", player1.smallPhoto);
				intent.putExtra("isExtUrl", player1.isExtUrl);
				activity.startActivity(intent);
				activity.overridePendingTransition(
						R.anim.push_right_in,
						R.anim.push_right_out);
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	@Override
	public void OnMessageResponse(String url, final JSONObject jo,
								  AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/msg/countMsg")) {
			// Both count replies hide the new-message dots in the header and the top bar.
			newmess.setVisibility(View.GONE);
			newmess1.setVisibility(View.GONE);
		}
		if (url.endsWith("/rs/manager/countMsg")) {
			newmess.setVisibility(View.GONE);
			newmess1.setVisibility(View.GONE);
		}
		if (url != null && url.contains("/rs/shopSubject/toast")) {
			try {
				// If the data object is missing, optJSONObject returns null and the read below
				// throws; the empty catch then drops the popup silently.
				Player toastPlayer = Player.fromJson(jo.optJSONObject("data"));
				boolean toast = jo.optJSONObject("data").optBoolean("isToast");
				if (toast) {
					showNewYearActivity(toastPlayer);
				}
			} catch (Exception e) {

			}

		}
		if (url.endsWith("/rs/customer/dealBulletin.jhtml") && jo != null) {
			try {
				JSONArray arry = jo.optJSONArray("data");
				// A missing or empty list hides the deal strip; otherwise the entries are joined
				// with a long run of spaces so they scroll as one line.
				if (arry == null || arry.length() == 0) {
					layout_chengjiao.setVisibility(View.GONE);
				} else {

					dealList.clear();
					for (int i = 0; i < arry.length(); i++) {
						dealList.add(arry.getString(i));
					}
					String dealText = "";
					for (int i = 0; i < dealList.size(); i++) {
						dealText = dealText
								+ dealList.get(i)
								+ "                                                                ";
					}
					// The duration grows with the number of entries: 3 entries give 10000 * 3 =
					// 30000.
					scrollTextView.setRndDuration(10000 * dealList.size());
					scrollTextView.setText(dealText);
					scrollTextView.startScroll();
					layout_chengjiao.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}

		}

		if (url.endsWith("/rs/couponManager/login.jhtml")) {
			Util.showToastView(getActivity(), "登录成功");
			startActivity(new Intent(getActivity(), LiquanShopingAcitivity.class));
		}


		if (url.endsWith("/rs/integralTask/onlineTip")) {
			System.out.println("@@@##ONLINETIP==="+jo.toString());
			JSONObject data = jo.optJSONObject("data");
			// A tip with an id different from the saved "tip_id" is shown in place of the article
			// line; the saved id keeps a dismissed tip hidden.
			if (data != null && data.optString("title") != null) {
				tip_id = data.optLong("id");
				if (tip_id != sharedPreferences.getLong("tip_id", 0)) {
					integral_tip.setVisibility(View.VISIBLE);
					layout_id.setVisibility(View.INVISIBLE);
				}else {
					integral_tip.setVisibility(View.GONE);
					layout_id.setVisibility(View.VISIBLE);
				}
				// On the first reply ever, the tip is forced visible once and the "fitst" flag is
				// saved so this step does not repeat.
				if (sharedPreferences.getBoolean("fitst", false)== false) {
					integral_tip.setVisibility(View.VISIBLE);
					layout_id.setVisibility(View.INVISIBLE);
					sharedPreferences.edit().putBoolean("fitst", true).commit();
				}
			}
		}
		if (url.endsWith("/rs/home/activitiesAd")) {
			// 获取广告条
			if (homeDao.newplayersList.size() == 0) {
				banneradd.setVisibility(View.GONE);
				return;
			} else {
				banneradd.setVisibility(View.VISIBLE);
			}
			final List adimgList = new ArrayList<>();
			List<String> titellList = new ArrayList<>();
			for (int i = 0; i < homeDao.newplayersList.size(); i++) {
				Player player2 = homeDao.newplayersList.get(i);
				// Images that are empty or "null" are skipped, while every title is added.
				if (!(player2.imageUrl1.equals("") || player2.imageUrl1
						.equals("null"))) {
					adimgList.add(player2.imageUrl1);
				}
				titellList.add(player2.title);

			}
			// The ad strip rotates every 7000 ms; the click listener reads the tapped ad from
			// homeDao.newplayersList by position.
			banneradd.setBannerStyle(7)
					.setImages(adimgList)
					.setImageLoader(new GlideImageLoaderpkb())
					.setBannerTitles(titellList)
					.setDelayTime(7000)
					.setIndicatorGravity(6)
					.setOnBannerListener(new OnBannerListener() {
						@Override
						public void OnBannerClick(int position){
							try {
								// A quick second tap is ignored through the activity's
								// double-click guard.
								if (activity.isDoubleClick()) {
									return;
								}
								Player player2 = homeDao.newplayersList.get(position);
								if (player2.imageUrl1 == null
										|| player2.imageUrl1.trim().equals("null")
										|| "".equals(player2.imageUrl1)) {
									return;
								}
								// Any type other than empty or "webpage" opens a mini program; the
								// ids are appended to a "memberId=" link only for "logininfor" 1
								// accounts with a session.
								if (player2.type != null
										&& !player2.type.equals("")
										&& !player2.type.equals("webpage")) {
									String url2 = "";
									if (getActivity()
											.getSharedPreferences("logininfor", Context.MODE_PRIVATE)
											.getInt("logininfor", 1) == 1) {

										if (player2.linkUrl.endsWith("memberId=")) {
											User u7 = UserDAO.getUser(activity);
											Session.getInstance();
											if (!Session.uid.equals("")) {
												url2 = player2.linkUrl
														+ u7.id
														+ "&uid="
														+ Session.uid
														+ "&sid="
														+ Session.sid;
											}
										}
									}
									// 将该app注册到微信
									wxApi.registerApp("YOUR_WX_APP_ID");
									WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
									// 原始id
									req.userName = "YOUR_MINI_PROGRAM_ID";
									// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
									if (!"".equals(url2)) {
										req.path = url2;
									} else {
										req.path = player2.linkUrl;
									}
									req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0:正式版,1:开发版,2:体验版
									// 打开app
									wxApi.openWXApp();
									wxApi.sendReq(req);
								} else {

									int logininfor = activity.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 1);
									Intent intent1 = new Intent(activity,
											ShareWebViewActivitys.class);

									if (player2.linkUrl
											.contains("shopFunctionShare")) {
										// The && binds before ||: the link gets 0 when the user is
										// logged in with "logininfor" 0 or is not logged in at
										// all; otherwise it gets the user id, if the user can be
										// read.
										if ((Util.isLogin1(activity)) && logininfor == 0
												|| !Util.isLogin1(activity)
												) {
											intent1.putExtra("weburl",
													player2.linkUrl + 0);
										} else {
											User u4 = UserDAO.getUser(activity);
											if (u4 != null) {
												intent1.putExtra("weburl", player2.linkUrl
														+ u4.id);
											}
										}
									} else {
										intent1.putExtra("weburl", player2.linkUrl);
									}
									intent1.putExtra("title", player2.title);

									intent1.putExtra(
											"webtitle",
											player2.title != null
													&& !player2.title.trim()
													.equals("null") ? player2.title
													: "");
									intent1.putExtra("id", player2.action_id);
									if (player2.description == null
											|| "".equals(player2.description)
											|| "null".equals(player2.description)) {
										intent1.putExtra("description", "暂无简介");
									} else {
										intent1.putExtra("description",
												player2.description);
									}
									intent1.putExtra("photo_url",
											player2.smallPhoto);
									intent1.putExtra("isExtUrl",
											player2.isExtUrl);
									activity.startActivity(intent1);
									activity.overridePendingTransition(
											R.anim.push_right_in,
											R.anim.push_right_out);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}).start();

		}
		// The first section drives the main carousel; hasBannerView then decides the list's top
		// margin through setListHeight.
		if (url.endsWith("/rs/home/data2SplitOne")) {
			/**
			 * 图片轮播自动实现功能
			 */
			addBannerViews();
			/*get homedata classify succeed*/
			if (homeDao.playersList.size() > 0) {
				hasBannerView = true;
				int location[] = new int[2];
				banner_layout.getLocationOnScreen(location);
				bannerHeight = location[1] + banner_layout.getHeight();// 获取bannerView底部离顶部的位置
			} else {
				hasBannerView = false;
				setListHeight(hasBannerView);
			}

			setListHeight(hasBannerView);
			// Reads the flag with a false default and saves it for other screens.
			isEnableVelteTia = jo.optJSONObject("data").optBoolean("isEnableVelteTia",false);
			activity.getSharedPreferences("isEnableVelteTia",Context.MODE_PRIVATE).edit().putBoolean("isEnableVelteTia",isEnableVelteTia).commit();


		}

		// Domestic feed: the abroad lists are passed as null, and addview picks its branch from
		// the first list being non-null.
		if (url.endsWith("/rs/home/data2SplitTwo")) {
			addview(homeDao.recommendRealtyList, homeDao.adRealtyList,null,null);
		}
		// Abroad feed: with the domestic list null, addview renders the abroad branch.
		if (url.endsWith("/rs/home/data2SplitThree")) {
			// 国外房产ListView
			addview(null,null,homeDao.AbroadLandRealtyList, homeDao.adAbroadLandList);
		}
		if (url.endsWith("/rs/home/data2SplitFour")) {
			indexNewsList = homeDao.indexNewsList;
			// The shared newsHandler is cleared first so a repeated reply does not start a second
			// ticker on top of the first.
			final Handler handler = newsHandler;
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (indexNewsList != null && indexNewsList.size() > 0) {
						// curStr keeps counting across ticks. With 3 items the titles shown are 0,
						// 1, 2, 0 and so on; a refreshed list continues from the counter modulo
						// its own size.
						final  IndexNews indexNewsInst = indexNewsList
								.get((curStr++) % indexNewsList.size());
						if (indexNewsInst.getTitle() != null) {
							textSwitcher_title.setText(indexNewsInst.getTitle());
						}

						textSwitcher_title.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								String id = indexNewsInst.getNewsid();
								// Items without a usable id have no article to open, so the tap
								// does nothing.
								if (null == id || "".equals(id) || "null".equals(id) ) {
									return;
								}
								String url2 = BelvoviaAppConst.SERVER_PRODUCTION
										+ "/rs/article/view/"
										+ id + ".jhtml";
								Intent intent = new Intent(getActivity(),
										ShareWebViewActivitys.class);
								intent.putExtra("weburl", url2);
								intent.putExtra("id", id);
								intent.putExtra("isMini", true);
								intent.putExtra("title", "新闻详情");
								intent.putExtra("webtitle",indexNewsInst.getTitle());

								intent.putExtra("articleCategory",indexNewsInst.articleCategory);
								intent.putExtra("photo_url",
										"http://www.app.example/upload/image/logo.png");

								intent.putExtra(
										"description",
										indexNewsInst.getShortContent() != null
												&& !indexNewsInst
												.getShortContent().trim()
												.equals("null") ? indexNewsInst
												.getShortContent() : "");
								intent.putExtra("isExtUrl", 1);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

							}
						});
					}
					// Reschedules itself every 5000 ms until the next data2SplitFour reply or
					// onDestroy clears the handler.
					handler.postDelayed(this, 5000);
				}
			}, 1000);
		}
		if (url.endsWith("/rs/home/data2SplitFive")) {
			// Only the first article is shown. When the tip is visible, the article line is kept
			// invisible so the two share the same space.
			if (homeDao.articles != null && homeDao.articles.size()>0) {
				articles = homeDao.articles.get(0);
				article = articles.title;
				scrollTextView1.setText(article);
				scrollTextView1.startScroll();
				if (integral_tip.getVisibility() == View.VISIBLE) {
					layout_id.setVisibility(View.INVISIBLE);
				} else {
					layout_id.setVisibility(View.VISIBLE);
				}
			} else {
				layout_id.setVisibility(View.GONE);
			}

		}
		if (url.endsWith("/rs/iconFunction/getIconFunction")) {
				// Icon data has arrived: addIcons loads the tab images and, through changeImg,
				// fills the tile grid.
				addIcons();
		}
		if (url.endsWith("/rs/home/data2")) {
			// The combined home reply ends both list animations and rebuilds the adapter; the list
			// keeps its null adapter, as set in onCreateView.
			mListView.stopRefresh();
			mListView.setRefreshTime();
			mListView.stopLoadMore();
			listAdapter = new HomeDataAdapter(
					getActivity(), homeDao.recommendRealtyList,
					homeDao.AbroadLandRealtyList, homeDao.adRealtyList,
					homeDao.adAbroadLandList, homeDao.homeAdNumber);
			listAdapter.notifyDataSetChanged();
			if (isguonei) {

			}
		} else if (url.endsWith("/rs/area/getArea")) {
			// A region found for the located city goes to dorun; none found means no service in
			// that city, so the fixed fallback region is saved and applied.
			if (regionDAO.regions != null) {
				dorun();
			} else {
				Util.showToastView(getActivity(), "当前城市无合作业务!");
				Regions r=new Regions();
				r.areaId = "2219";
				r.areaName = "三亚市";
				r.selectable = 0;
				r.parentId = "2213";
				Util.setArea(getActivity(),r);
				setRegions();
			}
		} else if (url.endsWith("/rs/user/isLoginTimeout")) {
			// Dispatches on the code stored by the last tapped entry. Codes 6666 and 1050 both
			// open the message screen with request code 100.
			if (islogintype == 6666) {
				if (activity == null) {
					return;
				}
				BelvoviaTabsFragment.singSelect=true;
				Intent intent1 = new Intent(activity,
						NewMyMessageActivity.class);
				startActivityForResult(intent1, 100);
			} else if (islogintype == 88) {
				int logininfor1 = getActivity().getSharedPreferences(
						"logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);

			}else if (islogintype == 1050) {
				if (activity == null) {
					return;
				}
				BelvoviaTabsFragment.singSelect=true;
				Intent intent1 = new Intent(activity,
						NewMyMessageActivity.class);
				startActivityForResult(intent1, 100);
			} else if (islogintype == 99) {
				int logininfor1 = getActivity().getSharedPreferences(
						"logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
				// The shop and the next two screens open only when the stored "logininfor" is 1
				// (default 0 here); other accounts get a toast.
				if (logininfor1 == 1) {
					Intent intent1 = new Intent(getActivity(),
							ShopActivity.class);
					startActivity(intent1);
				} else {
					Toast.makeText(getActivity(),
							"您当前账号没有积分商城查看权限", Toast.LENGTH_SHORT).show();
				}
				return;
			} else if (islogintype == 12) {
				int logininfor1 = getActivity().getSharedPreferences(
						"logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
				if (logininfor1 == 1) {
					Intent intent1 = new Intent(getActivity(),
							TaskPackageActivity.class);
					startActivity(intent1);
				} else {
					Toast.makeText(getActivity(),
							"您当前账号没有任务积分查看权限", Toast.LENGTH_SHORT).show();
				}
				return;
			} else if (islogintype == 2) {
				int logininfor1 = getActivity().getSharedPreferences(
						"logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
				if (logininfor1 == 1) {
					Intent intent1 = new Intent(getActivity(),
							HainListActivity.class);
					startActivity(intent1);
				} else {
					Toast.makeText(getActivity(),
							"该模块当前只支持经纪人", Toast.LENGTH_SHORT).show();
				}
				return;
			}else if (islogintype == 7) {
				Intent intent = new Intent(getActivity(), NewReferralActivity.class);
				intent.putExtra("titel", "发起转介");
				intent.putExtra("posi", "1");
				startActivity(intent);
			} else if (islogintype == 9) {
				Intent intent1 = new Intent(getActivity(),
						CrowdFundingActivity.class);
				startActivity(intent1);
			} else if (islogintype == 10) {
				// Code 10 repeats the login and admin checks because it can also come from the
				// recycler, which does not check first.
				if(Util.isLogin(activity) == false){
					return;
				}
				if(Util.isadmin(activity)){
					return;
				}
				Intent intent1 = new Intent(getActivity(),
						OnlineShowingsActivity.class);
				startActivity(intent1);
			} else {
				// Every other code, including 11 from the helpCar tile, leads to the taxi flow:
				// accounts with "logininfor" 0 are refused, users without a company or on a basic
				// plan get a toast, and the rest start the taxi login.
				try {
					int logininfor1 = getActivity().getSharedPreferences(
							"logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
					if (logininfor1 == 0) {
						Toast.makeText(getActivity(),
								"您当前账号没有自助呼车权限", Toast.LENGTH_SHORT).show();
					} else {
						if (UserDAO.user != null) {
							if (UserDAO.user.company_name == null) {
								if (activity != null) {
									Util.showToastView(activity,
											"请到个人中心之后在重复此操作");
								}
								return;
							} else if (UserDAO.user.company_name
									.contains("普通用户")) {
								Util.showToastView(getActivity(),
										"普通用户不支持该操作");
								return;
							}
						}
						taxiHomeDao.taxiLogin();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void addBannerViews() {

		banner_layout.setVisibility(View.GONE);
		imgList.clear();
		playList.clear();
		titelList.clear();
		if (homeDao.playersList.size() > 0) {
			activity.setHideBar();
			hidenview.setVisibility(View.GONE);
			this.banner.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			banner_layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < homeDao.playersList.size(); i++) {
				Player player1 = homeDao.playersList.get(i);
				// Only non-empty, non-"null" photo urls go into imgList, while every player is
				// added to titelList and playList.
				if (!(player1.photo.url.equals("") || player1.photo.url
						.equals("null"))) {
					imgList.add(player1.photo.url);
				}
				titelList.add(player1.title);
				playList.add(player1);
			}

			// The adapter is created once with these list objects; later calls refill the same
			// lists before setAdapter.
			if (imageAdapter == null) {
				imageAdapter = new ImageAdapter(getActivity(), imgList,
						playList, titelList);
			}
			viewFlow.setAdapter(imageAdapter);
			// The flow's side buffer is set to the image count before the 5000 ms auto-flow timer
			// starts.
			viewFlow.setmSideBuffer(imgList.size());
			viewFlow.setTimeSpan(5000);
			viewFlow.startAutoFlowTimer();
			banner_layout.setVisibility(View.GONE);
		} else {
			activity.setHideBar();
			banner_layout.setVisibility(View.GONE);
			this.banner.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			index_topbar.setVisibility(View.VISIBLE);
		}


		// With no banners there is nothing to configure, so the method ends after the empty-state
		// views are set.
		if (homeDao.playersList.size() == 0) {
			return;
		}
		// The overlay with id huidu shows only when there is more than one banner.
		if (homeDao.playersList.size() == 1) {
			mainView.findViewById(R.id.huidu).setVisibility(View.GONE);
		} else {
			mainView.findViewById(R.id.huidu).setVisibility(View.VISIBLE);
		}
		banner.setBannerStyle(6)
				.setImages(imgList).setImageLoader(new GlideImageLoaderpkb())
				.setBannerTitles(titelList)
				.setIndicatorGravity(6)
				.setOnBannerListener(new OnBannerListener() {
					@Override
					public void OnBannerClick(int position){
						try {
							String id = "";
							Player player1 = playList
									.get(position);
							// Click routing: an empty url does nothing; without a product id,
							// urlType 1 opens a mini program, and otherwise the action decides
							// between the property page, the share web view and the plain web
							// view; a product id opens the property page.
							if (player1.url == null
									|| player1.url.trim().equals("null")
									|| "".equals(player1.url)) {
								return;
							}
							if (player1.product_id == null
									|| "".equals(player1.product_id)
									|| "null".equals(player1.product_id)) {
								if (player1.urlType == 1) {
									String url2 = "";
									if (getActivity()
											.getSharedPreferences("logininfor", Context.MODE_PRIVATE)
											.getInt("logininfor", 1) == 1) {
										if (player1.url
												.endsWith("memberId=")) {
											User u7 = UserDAO
													.getUser(activity);
											Session.getInstance();
											if (!Session.uid.equals("")) {
												url2 = player1.url
														+ u7.id
														+ "&uid="
														+ Session.uid
														+ "&sid="
														+ Session.sid;
											}
										}
									}
									// 将该app注册到微信
									wxApi.registerApp("YOUR_WX_APP_ID");
									WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
									// 原始id
									req.userName = "YOUR_MINI_PROGRAM_ID";
									// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
									if (!"".equals(url2)) {
										req.path = url2;
									} else {
										req.path = player1.url;
									}
									req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0:正式版,1:开发版,2:体验版
									// 打开app
									wxApi.openWXApp();
									wxApi.sendReq(req);
								} else {
									if (player1.action != null
											&& !player1.action.trim()
											.equals("null")) {
										// A "product" action needs a usable action_id; the
										// banner's thumbnail is passed with it.
										if (player1.action.equals("product")
												&& player1.action_id != null
												&& !player1.action_id
												.trim().equals(
														"null")) {
											Intent intent = new Intent(
													activity,
													HousesmainActivity.class);
											intent.putExtra("realty_id",
													player1.action_id);
											intent.putExtra("realty_url",
													player1.photo.thumb);
											activity.startActivity(intent);
											activity.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);
										} else if (player1.action
												.equals("image")
												&& player1.url != null
												&& !player1.url
												.trim()
												.equals("null")
												&& !"".equals(player1.url)) {

											Intent intent = new Intent(
													activity,
													SharedWebViewActivity.class);
											intent.putExtra("weburl",
													player1.url);

											intent.putExtra("title",
													player1.title);
											intent.putExtra(
													"webtitle",
													player1.title != null
															&& !player1.title
															.trim()
															.equals("null") ? player1.title
															: "");
											intent.putExtra("id",
													player1.action_id);
											// The description falls back to the local id, which is
											// the empty string set at the top of this handler.
											intent.putExtra(
													"description",
													player1.description != null
															&& !player1.description
															.trim()
															.equals("null") ? player1.description
															: id);
											intent.putExtra("photo_url",
													player1.photo.small);
											intent.putExtra("isExtUrl",
													player1.isExtUrl);
											activity.startActivity(intent);
											activity.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);
										} else if (player1.url != null
												&& !player1.url
												.trim()
												.equals("null")
												&& !"".equals(player1.url)) {

											Intent intent = new Intent(
													activity,
													WebViewActivity.class);
											intent.putExtra("weburl",
													player1.url);
											intent.putExtra("webtitle",
													player1.title);
											activity.startActivity(intent);
											activity.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);

										}
									} else if (player1.url != null
											&& !player1.url.trim().equals(
											"null")
											&& !"".equals(player1.url)) {
										Intent intent = new Intent(
												activity,
												WebViewActivity.class);
										intent.putExtra("weburl",
												player1.url);
										intent.putExtra("webtitle",
												player1.title);
										activity.startActivity(intent);
										activity.overridePendingTransition(
												R.anim.push_right_in,
												R.anim.push_right_out);
									}

								}
							} else {
								Intent intent = new Intent(activity,
										HousesmainActivity.class);
								intent.putExtra("realty_id",
										player1.product_id);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Back from the region picker: reapply whatever region it saved and reload the ad strip.
		if (requestCode == 100) {
			setRegions();
			homeDao.getNewAds();
		}
		if (requestCode == 0) {
			// Back from the location settings: with a provider now on, the region is looked up
			// from the stored fix, or the fallback region is applied when both coordinates equal
			// Double.MIN_VALUE.
			if(isOPen(getActivity())){
				if ((latitude == Double.MIN_VALUE)
						&& (longitude == Double.MIN_VALUE)) {
					Regions r=new Regions();
					r.areaId = "2219";
					r.areaName = "三亚市";
					r.selectable = 0;
					r.parentId = "2213";
					Util.setArea(getActivity(),r);
					setRegions();
				} else {
					regionDAO.getRegion(city, latitude, longitude);
				}
			}else{
				Util.showToastView(getActivity(), "GPRS已关");
			}
		}
	}

	private void setRegions() {
		// Applies the saved region to both region labels, the stored ids and filter, then reloads
		// the home sections for it. A region missing its id or name only shows a toast.
		Regions dd = Util.getArea(getActivity());
		if (dd != null && dd.areaId != null && dd.areaName != null) {
			region_text.setText(dd.areaName);
			home_txt.setText(dd.areaName);
			areaId = dd.areaId;
			// regionDAO may not exist yet on this path, for example when the GPS prompt is
			// declined before any location reply.
			if (regionDAO == null) {
				regionDAO = new RegionDAO(getActivity());
				regionDAO.addResponseListener(this);
			}
			areaIdsp.edit().putString("areaId", areaId).commit();
			// The located city and its area id are stored only once a region lookup has returned.
			if (regionDAO.regions != null && regionDAO.regions.areaId!=null ) {
				cityshared.edit().putString("city", city).commit();
				cityshared.edit().putString("cityid", regionDAO.regions.areaId ).commit();
			}
			// The first applied areaId is kept in the city file; later regions do not replace it
			// here.
			if (cityshared.getString("areaId", "").equals("")) {
				cityshared.edit().putString("areaId", areaId).commit();
		}


			// filter is shared by every home request, so updating it here moves the later requests
			// to the new area.
			filter.areaId = dd.areaId;
			filter.areaName = dd.areaName;
			homeDao.getHomeData(filter);
			getHomeData();
		} else {
			Util.showToastView(activity,"地理位置信息获取失败，请手动选择");
		}
	}

	@Override
	public void onDestroy() {
		// Both handlers reschedule themselves, so they must be cleared here or their runnables
		// would keep running after the fragment is gone.
		newsHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	public void setTabsFragment(BelvoviaTabsFragment tabs) {
		// Set by the tabs container; addIcons and changeImg call back into it.
		tabsFragment = tabs;
	}


	// 添加磁贴
	public void addIcons() {

		// Resets the tab colours, fills the tile grid through changeImg(0), then loads any bottom
		// tab images not yet cached in the static drawables.
		if (homeDao.icons != null || "".equals(homeDao.icons)) {
			// changeImg calls tabsFragment without its own check, so it runs only inside this
			// guard.
			if (tabsFragment != null) {
				tabsFragment.setTitleBackgroud(false);
				img_view.setBackgroundColor(0xff17b6cc);
				changeClor = 0;
				tabsFragment.setChangeClor("0");
				changeImg(0);
			}
			try {
				// Pairing: entries 5 to 9 of bticonList fill drawabletab1 to drawabletab5 and
				// entries 0 to 4 fill drawabletab11 to drawabletab55. Fewer than ten entries make
				// get throw; the outer catch then skips the loads that follow.
				if (BelvoviaTabsFragment.drawabletab1 == null) {
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(5).logo),
							new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String url) {
							// A failed download leaves the static slot null, so the next addIcons
							// call tries again; each success asks the tabs fragment to redraw.
							if (bitmap != null) {
								BelvoviaTabsFragment.drawabletab1 = new BitmapDrawable(
										activity.getResources(), bitmap);
								if (tabsFragment != null) {
									tabsFragment.setNetImg(1);
								}
							}

						}
					});
				}
				if (BelvoviaTabsFragment.drawabletab11 == null) {

					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(0).logo),
							new BitmapUtils.OnLoadImageListener() {

						@Override
						public void OnLoadImage(Bitmap bitmap,String url) {
							if (bitmap != null) {
								BelvoviaTabsFragment.drawabletab11 = new BitmapDrawable(
										activity.getResources(), bitmap);
								if (tabsFragment != null) {
									tabsFragment.setNetImg(1);
								}
							}
						}
					});
				}
				if (BelvoviaTabsFragment.drawabletab2 == null) {

					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(6).logo),
							new BitmapUtils.OnLoadImageListener() {

								@Override
								public void OnLoadImage(Bitmap bitmap,String url) {
									if (bitmap != null) {
										BelvoviaTabsFragment.drawabletab2 = new BitmapDrawable(
												activity.getResources(), bitmap);
										if (tabsFragment != null) {
											tabsFragment.setNetImg(1);
										}
									}

								}
							});
				}
				if (BelvoviaTabsFragment.drawabletab22 == null) {

					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(1).logo),
							new BitmapUtils.OnLoadImageListener() {
								@Override
								public void OnLoadImage(Bitmap bitmap,String url) {
									if (bitmap != null) {
										BelvoviaTabsFragment.drawabletab22 = new BitmapDrawable(
												activity.getResources(), bitmap);
										if (tabsFragment != null) {
											tabsFragment.setNetImg(1);
										}
									}
								}
							});
				}
				if (BelvoviaTabsFragment.drawabletab3 == null) {

					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(7).logo),
							new BitmapUtils.OnLoadImageListener() {
								@Override
								public void OnLoadImage(Bitmap bitmap,String url) {
									if (bitmap != null) {
										BelvoviaTabsFragment.drawabletab3 = new BitmapDrawable(
												activity.getResources(), bitmap);
										if (tabsFragment != null) {
											tabsFragment.setNetImg(1);
										}
									}

								}
							});
				}
				if (BelvoviaTabsFragment.drawabletab33 == null) {

					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(2).logo),
							new BitmapUtils.OnLoadImageListener() {
								@Override
								public void OnLoadImage(Bitmap bitmap,String url) {
									if (bitmap != null) {
										BelvoviaTabsFragment.drawabletab33 = new BitmapDrawable(
												activity.getResources(), bitmap);
										if (tabsFragment != null) {
											tabsFragment.setNetImg(1);
										}
									}

								}
							});
				}
				if (BelvoviaTabsFragment.drawabletab4 == null) {

					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(8).logo),
							new BitmapUtils.OnLoadImageListener() {
								@Override
								public void OnLoadImage(Bitmap bitmap,String url) {
									if (bitmap != null) {
										BelvoviaTabsFragment.drawabletab4 = new BitmapDrawable(
												activity.getResources(), bitmap);
										if (tabsFragment != null) {
											tabsFragment.setNetImg(1);
										}
									}
								}
							});
				}
				if (BelvoviaTabsFragment.drawabletab44 == null) {
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(3).logo),
							new BitmapUtils.OnLoadImageListener() {

								@Override
								public void OnLoadImage(Bitmap bitmap,String url) {
									if (bitmap != null) {
										BelvoviaTabsFragment.drawabletab44 = new BitmapDrawable(
												activity.getResources(), bitmap);
										if (tabsFragment != null) {
											tabsFragment.setNetImg(1);
										}
									}
								}
							});
				}
				if (BelvoviaTabsFragment.drawabletab5 == null) {
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(9).logo),
							new BitmapUtils.OnLoadImageListener() {
								@Override
								public void OnLoadImage(Bitmap bitmap,String url) {
									if (bitmap != null) {
										BelvoviaTabsFragment.drawabletab5 = new BitmapDrawable(
												activity.getResources(), bitmap);
										if (tabsFragment != null) {
											tabsFragment.setNetImg(1);
										}
									}
								}
							});
				}
				if (BelvoviaTabsFragment.drawabletab55 == null) {
					BitmapUtils.onLoadImage(new URL(homeDao.bticonList.get(4).logo),
							new BitmapUtils.OnLoadImageListener() {
								@Override
								public void OnLoadImage(Bitmap bitmap,String url) {
									if (bitmap != null) {
										BelvoviaTabsFragment.drawabletab55 = new BitmapDrawable(
												activity.getResources(), bitmap);
										if (tabsFragment != null) {
											tabsFragment.setNetImg(1);
										}
									}
								}
							});
				}


			} catch (Exception e) {

			}
		}

	}

	private void getButtomTabImg(String id) throws MalformedURLException {
		// Reloads the home data only when no activity is attached; the id argument is not read.
		if (activity == null) {
			homeDao.getHomeData(filter);
			getHomeData();
		}
	}

	public void changeImg(int promit) {
		// Mode 0 sets the colours, fills the tile grid through newIconadd and marks myset as 1;
		// any other value only resets myset.
		if (promit == 0) {
			myset = 1;
			// listAdapter and tabsFragment must both be set before mode 0 is used; addIcons calls
			// this only when tabsFragment is set.
			listAdapter.setClor(0);
			tabsFragment.setTitleBackgroud(false);
			img_view.setBackgroundColor(0xff17b6cc);
			newIconadd();
			changeClor = 0;
		} else {
			myset = 0;
		}
	}

	public Bitmap getWindow(int res) {
		// 获得窗口管理器
		WindowManager wm = getActivity().getWindowManager();
		// 获得宽度
		int width = wm.getDefaultDisplay().getWidth() / 7;
		Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(),
				res);

		return zoomImg(bm, width);
	}

	public Bitmap zoomImg(Bitmap bm, int newWidth) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleWidth);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Recorded on stop and cleared on the next start.
		isshua = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isshua) {
			isshua = false;
		}
	}

	private void initImageView() {
		// Builds the two-page tile pager and wires each tile to click(), which reads the tile's
		// tag set by newIconadd.
		mListViews = new ArrayList<View>();
		// 初始化控件
		mListViews = new ArrayList<View>();
		viewpager = (NoScrollViewPager) bannerView.findViewById(R.id.view_page);
		view_one = View.inflate(getActivity(), R.layout.my_home, null);
		view_two = View.inflate(getActivity(), R.layout.my_homes, null);
		// 将视图放入集合中
		mListViews.add(view_one);
		mListViews.add(view_two);
		// 设置适配器
		awesomeAdapter = new AwesomePagerAdapter();
		viewpager.setAdapter(awesomeAdapter);
		// Paging starts locked; addOnclicView locks it again whenever page 0 is selected.
		isremove = true;
		viewpager.setNoScroll(isremove);
		index_shared_reward=(ImageView) view_one.findViewById(R.id.index_shared_reward);
		// 磁贴
		index_daikan_reward = (ImageView) view_one
				.findViewById(R.id.index_daikan_reward);
		index_news = (ImageView) view_one.findViewById(R.id.index_news);
		index_business = (ImageView) view_one.findViewById(R.id.index_business);
		index_car = (ImageView) view_one.findViewById(R.id.index_car);
		index_intro = (ImageView) view_one.findViewById(R.id.index_intro);
		index_deful = (ImageView) view_one.findViewById(R.id.index_more);
		id_look_hainan=(RelativeLayout) view_one.findViewById(R.id.id_look_hainan);
		id_look_more=(RelativeLayout) view_one.findViewById(R.id.id_look_more);

		id_hot=	(RelativeLayout) view_two.findViewById(R.id.id_hot);
		index_hot_fandai = (ImageView) view_one
				.findViewById(R.id.index_hot_fandai);
		id_manager = (RelativeLayout) view_two.findViewById(R.id.id_manager);
		id_look_hainan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The container taps forward to the tile's image view, because click() reads the
				// tag from that view.
				click(index_hot_fandai);
			}
		});
		id_look_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_deful);
			}
		});

		id_manager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ManagerMainActivity.class);
				startActivity(intent);
			}
		});

		id_hot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						RealtyHotActivity.class);
				startActivity(intent);}
		});
		index_hot_fandai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_hot_fandai);
			}
		});

		index_shared_reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_shared_reward);
			}
		});
		index_daikan_reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_daikan_reward);
			}
		});

		index_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_news);
			}
		});
		index_business.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_business);
			}
		});
		index_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_car);
			}
		});
		index_intro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_intro);
			}
		});
		// Slot order in these lists decides which icon from the server lands on which tile. Eight
		// slots are filled, in this order.
		imageViewList.add(index_hot_fandai);
		imageViewList.add(index_daikan_reward);
		imageViewList.add(index_news);
		imageViewList.add(index_shared_reward);
		imageViewList.add(index_business);
		imageViewList.add(index_intro);
		imageViewList.add(index_car);
		imageViewList.add(index_deful);

		textViewList
				.add((TextView) view_one.findViewById(R.id.txt1));
		textViewList.add((TextView) view_one
				.findViewById(R.id.txt2));
		textViewList.add((TextView) view_one
				.findViewById(R.id.txt3));
		textViewList.add((TextView) view_one
				.findViewById(R.id.txt4));
		textViewList
				.add((TextView) view_one.findViewById(R.id.txt5));
		textViewList
				.add((TextView) view_one.findViewById(R.id.txt6));
		textViewList
				.add((TextView) view_one.findViewById(R.id.txt7));
		textViewList
				.add((TextView) view_one.findViewById(R.id.txt8));

		// Containers in the same slot order as the image and text lists.
		relativeLayoutList.add(id_look_hainan);
		relativeLayoutList
				.add((RelativeLayout) view_one.findViewById(R.id.id_look3));
		relativeLayoutList
				.add((RelativeLayout) view_one.findViewById(R.id.id_look2));
		relativeLayoutList
				.add((RelativeLayout) view_one.findViewById(R.id.id_look4));
		relativeLayoutList
				.add((RelativeLayout) view_one.findViewById(R.id.id_look5));
		relativeLayoutList
				.add((RelativeLayout) view_one.findViewById(R.id.id_look7));
		relativeLayoutList
				.add((RelativeLayout) view_one.findViewById(R.id.id_look6));
		relativeLayoutList
				.add(id_look_more);
	}

	/**
	 * Serves the two pre-built pages in mListViews; nothing is recreated, so each page keeps its
	 * views and listeners.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {

			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// Pages are returned directly from instantiateItem, so identity decides whether a view
			// belongs to a page.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * True when either the GPS or the network provider is enabled, so a network-only device also
	 * counts as having location on.
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return gps || network;
	}

	// 顶部弹出的按钮选择框
	private void choose() {
		// Top-anchored action sheet; each option only dismisses it, and dismissal shows morebutton
		// again.
		dialog1 = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
		inview = LayoutInflater.from(getActivity()).inflate(R.layout.homebutton, null);
		dialog1.setContentView(inview);
		Window dialogWindow = dialog1.getWindow();
		dialogWindow.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.y = 20;
		dialogWindow.setAttributes(lp);
		dialog1.show();
		((LinearLayout) inview.findViewById(R.id.cancle)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		((LinearLayout) inview.findViewById(R.id.peipan)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		((LinearLayout) inview.findViewById(R.id.baobei)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		((LinearLayout) inview.findViewById(R.id.liquanguanli)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				morebutton.setVisibility(View.VISIBLE);
			}
		});
	}

	// 百度定位回调
	public class MyLocationListener implements BDLocationListener {
		/**
		 * Handles one location result: stores the coordinates, finds a city name or
		 * reverse-geocodes one, reports app start-up to the server, starts the region lookup and
		 * then stops the client.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			try {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				int	logininfor = getActivity().getSharedPreferences(
						"logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
				UserDAO userdao = new UserDAO(getActivity());
				String phone_info = Build.BRAND + "-" + Build.MODEL;
				String os_info = Build.VERSION.RELEASE;
				String versionCode = Util.getVersionName(getActivity());
				city = location.getCity();
				taxicity = location.getCity();
				// Without a city name, a location with getLocationWhere 0 is reverse-geocoded;
				// otherwise a "logininfor" 1 user's start-up is reported with fixed coordinates.
				if (city == null || city.trim().length() < 1) {
					if (location.getLocationWhere() == 0) {
						// 没有城市信息时通过反地理编码获取
						latitude = location.getLatitude();
						longitude = location.getLongitude();
						LatLng mLatLng = new LatLng(latitude, longitude);
						ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
						reverseGeoCodeOption.location(mLatLng);

						geocoder.reverseGeoCode(reverseGeoCodeOption);
					} else {
						if (logininfor == 1) {
							userdao.openapp(
									"JjrAndroid", phone_info, versionCode,
									os_info, 109.511086, 18.260933);
						}
					}
				} else {
					// The located city is stored before the region lookup; that lookup's reply
					// goes to the /rs/area/getArea branch of OnMessageResponse.
					getActivity().getSharedPreferences("city", Context.MODE_PRIVATE).edit()
							.putString("city", city).commit();
					userdao.openapp(
							"JjrAndroid", phone_info,
							versionCode, os_info, longitude, latitude);
					if (regionDAO == null) {
						regionDAO = new RegionDAO(getActivity());
						regionDAO.addResponseListener(HomeFragment.this);
					}
					// The lookup runs only while a provider is on; otherwise the GPS prompt
					// appears, if it has not been shown yet.
					if(isOPen(getActivity())){
						regionDAO.getRegion(city, latitude, longitude);
					}else{
						if(!isoask){
							startLocation();
						}
					}
				}
				// Stops after the first non-null result, so this fragment receives one fix per
				// start.
				mLocationClient.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	// 添加国内或国外房源列表及穿插的广告
	private void addview(final List<RecommendRealty> recommendRealties, final List<Advertisement> advertisements,
						 final List<AbroadLandRealty> abroadLandRealties, final List<Advertisement> advertisementList) {
		// Renders one feed into addview: a non-null first list draws domestic rows, otherwise the
		// abroad list is drawn. The matching ad list supplies rows inserted between them.
		addview.removeAllViews();
		if (recommendRealties != null) {
			if (recommendRealties.size() > 0) {
				int adIndex = 0;
				for (int i = 0; i < recommendRealties.size(); i++) {
					View itemView;
					RecommendRealty realty = recommendRealties.get(i);
					// Type 0 uses the single-image row; other types use the three-image row.
					if (realty.type.longValue() == 0L) {
						itemView = LayoutInflater.from(activity).inflate(R.layout.home_list_item, null);
						ImageView realtyPhoto = (ImageView) itemView.findViewById(R.id.realty_photo);
						ImageLoader.getInstance().displayImage(realty.realty_url, realtyPhoto,
								ZalteZaApp.options_head1);
						((TextView) itemView.findViewById(R.id.name)).setText(realty.realty_name);
						((TextView) itemView.findViewById(R.id.view_number)).setText(realty.customerViewCount);
						TextView recommendInfo = (TextView) itemView.findViewById(R.id.recommend_info);
						if (realty.recommend_info != null
								&& !realty.recommend_info.equals("")
								&& !realty.recommend_info.equals("null")) {
							recommendInfo.setText(realty.recommend_info);
						} else {
							recommendInfo.setText("暂无数据");
						}
						TextView price = (TextView) itemView.findViewById(R.id.price);
						TextView unit = (TextView) itemView.findViewById(R.id.danwei);
						TextView currency = (TextView) itemView.findViewById(R.id.danwei1);
						TextView brand = (TextView) itemView.findViewById(R.id.pingpai);
						String developer_brand = realty.developer_brand;
						if (!TextUtil.isEmpty(developer_brand)) {
							// Brands longer than 6 characters are cut to the first 5 plus "...",
							// so a 7-character brand shows 5 characters and the dots, while a
							// 6-character brand is shown whole.
							brand.setText(realty.developer_brand.length() > 6
									? realty.developer_brand.substring(0, 5) + "..."
									: developer_brand);
						}
						if (TextUtil.isEmpty(realty.developer_brand)) {
							brand.setVisibility(View.GONE);
						} else {
							brand.setVisibility(View.VISIBLE);
						}
						unit.setText("");
						currency.setText("");
						// Every unit and currency marker is stripped to leave the number, so
						// "1.5万元/m²" shows as "1.5" at 22sp; the placeholder text for an unset
						// price is shown as is at 16sp.
						if (!realty.priceUnit.equals("价格待定")) {
							price.setText(realty.priceUnit.replace("万", "").replace("千", "")
									.replace("/m²", "").replace("元", "").replace("美", "")
									.replace("欧", ""));
							price.setTextSize(22);
						} else {
							price.setText(realty.priceUnit);
							price.setTextSize(16);
						}
						currency.setVisibility(View.GONE);
						// Longer patterns are tested first because "万元/m²" also contains "元/m²".
						// The dollar and euro chains run afterwards, so "万美元/m²" first matches
						// "元/m²" here and is then overwritten with "万美元/m²" and "$".
						if (realty.priceUnit.contains("万元/m²")) {
							unit.setText("万元/m²");
							currency.setText("¥");
						} else if (realty.priceUnit.contains("千元/m²")) {
							unit.setText("千元/m²");
							currency.setText("¥");
						} else if (realty.priceUnit.contains("元/m²")) {
							unit.setText("元/m²");
							currency.setText("¥");
						} else if (realty.priceUnit.contains("万元")) {
							unit.setText("万元");
							currency.setText("¥");
						} else if (realty.priceUnit.contains("千元")) {
							unit.setText("千元");
							currency.setText("¥");
						} else if (realty.priceUnit.contains("元")) {
							unit.setText("元");
							currency.setText("¥");
						}
						if (realty.priceUnit.contains("万美元/m²")) {
							unit.setText("万美元/m²");
							currency.setText("$");
						} else if (realty.priceUnit.contains("千美元/m²")) {
							unit.setText("千美元/m²");
							currency.setText("$");
						} else if (realty.priceUnit.contains("美元/m²")) {
							unit.setText("美元/m²");
							currency.setText("$");
						} else if (realty.priceUnit.contains("万美元")) {
							unit.setText("万美元");
							currency.setText("$");
						} else if (realty.priceUnit.contains("千美元")) {
							unit.setText("千美元");
							currency.setText("$");
						} else if (realty.priceUnit.contains("美元")) {
							unit.setText("美元");
							currency.setText("$");
						}
						if (realty.priceUnit.contains("万欧元/m²")) {
							unit.setText("万欧元/m²");
							currency.setText("€");
						} else if (realty.priceUnit.contains("千欧元/m²")) {
							unit.setText("千欧元/m²");
							currency.setText("€");
						} else if (realty.priceUnit.contains("欧元/m²")) {
							unit.setText("欧元/m²");
							currency.setText("€");
						} else if (realty.priceUnit.contains("万欧元")) {
							unit.setText("万欧元");
							currency.setText("€");
						} else if (realty.priceUnit.contains("千欧元")) {
							unit.setText("千欧元");
							currency.setText("€");
						} else if (realty.priceUnit.contains("欧元")) {
							unit.setText("欧元");
							currency.setText("€");
						}
						ImageView rewardNotice = (ImageView) itemView.findViewById(R.id.view_reward_notice);
						FrameLayout rewardLayout = (FrameLayout) itemView.findViewById(R.id.view_reward_noticel);
						TextView rewardText = (TextView) itemView.findViewById(R.id.youjiang);
						if ("".equals(realty.remark3)) {
							rewardNotice.setVisibility(View.GONE);
						} else {
							rewardNotice.setVisibility(View.GONE);
						}
						TextView landType = (TextView) itemView.findViewById(R.id.land_type);
						TextView houseType = (TextView) itemView.findViewById(R.id.house_type);
						TextView realtyArea = (TextView) itemView.findViewById(R.id.realty_area);
						LinearLayout realtyLayout = (LinearLayout) itemView.findViewById(R.id.my_realty);
						final int position = i;
						// The index is captured so the tap reads the same entry from the list when
						// it fires.
						realtyLayout.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, HousesmainActivity.class);
								intent.putExtra("realty_id", recommendRealties.get(position).realty_id);
								intent.putExtra("realty_url", recommendRealties.get(position).realty_url);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
						landType.setText("");
						houseType.setText("");
						realtyArea.setText("");
						landType.setVisibility(View.GONE);
						houseType.setVisibility(View.GONE);
						realtyArea.setVisibility(View.GONE);
						rewardLayout.setVisibility(View.GONE);
						// Both reward checks can pass; the report reward is checked second, so its
						// label wins when both fields are set.
						if (!"".equals(realty.remark3)) {
							rewardLayout.setVisibility(View.VISIBLE);
							rewardNotice.setVisibility(View.VISIBLE);
							rewardText.setText("带看有奖");
						}
						if (!"".equals(realty.customerFillingprice)) {
							rewardLayout.setVisibility(View.VISIBLE);
							rewardNotice.setVisibility(View.VISIBLE);
							rewardText.setText("报备有奖");
						}
						if (!"".equals(realty.realty_area)) {
							realtyArea.setVisibility(View.VISIBLE);
							realtyArea.setText(realty.realty_area);
						} else {
							realtyArea.setText("");
							realtyArea.setVisibility(View.INVISIBLE);
						}
						if (!"".equals(realty.house_type)) {
							houseType.setVisibility(View.VISIBLE);
							houseType.setText(realty.house_type.replace(",", " | "));
						}
						if (!"".equals(realty.land_type)) {
							landType.setVisibility(View.VISIBLE);
							landType.setText(realty.land_type.replace(",", " | "));
						}
						// When no tag shows, the area view is kept INVISIBLE rather than GONE so
						// the row keeps its height.
						if (realtyArea.getVisibility() == View.GONE && landType.getVisibility() == View.GONE
								&& houseType.getVisibility() == View.GONE) {
							realtyArea.setVisibility(View.INVISIBLE);
						}
					} else {
						itemView = LayoutInflater.from(activity).inflate(R.layout.home_list_itemtwo, null);
						((LinearLayout) itemView.findViewById(R.id.haiwai_layout)).setVisibility(View.GONE);
						((ImageView) itemView.findViewById(R.id.split5_layout)).setVisibility(View.GONE);
						TextView price = (TextView) itemView.findViewById(R.id.id_price);
						TextView unit = (TextView) itemView.findViewById(R.id.danwei);
						TextView currency = (TextView) itemView.findViewById(R.id.danwei1);
						unit.setText("");
						currency.setText("");
						currency.setVisibility(View.GONE);
						TextView brand = (TextView) itemView.findViewById(R.id.pingpai);
						String developer_brand = realty.developer_brand;
						if (!TextUtil.isEmpty(developer_brand)) {
							brand.setText(realty.developer_brand.length() > 6
									? realty.developer_brand.substring(0, 5) + "..."
									: developer_brand);
						}
						if (TextUtil.isEmpty(realty.developer_brand)) {
							brand.setVisibility(View.GONE);
						} else {
							brand.setVisibility(View.VISIBLE);
						}
						if (!realty.priceUnit.equals("价格待定")) {
							price.setText(realty.priceUnit.replace("万", "").replace("千", "")
									.replace("/m²", "").replace("元", "").replace("美", "")
									.replace("欧", ""));
							price.setTextSize(22);
						} else {
							price.setText(realty.priceUnit);
							price.setTextSize(16);
						}
						if (realty.priceUnit.contains("万元/m²")) {
							unit.setText("万元/m²");
							currency.setText("¥");
						} else if (realty.priceUnit.contains("千元/m²")) {
							unit.setText("千元/m²");
							currency.setText("¥");
						} else if (realty.priceUnit.contains("元/m²")) {
							unit.setText("元/m²");
							currency.setText("¥");
						} else if (realty.priceUnit.contains("万元")) {
							unit.setText("万元");
							currency.setText("¥");
						} else if (realty.priceUnit.contains("千元")) {
							unit.setText("千元");
							currency.setText("¥");
						} else if (realty.priceUnit.contains("元")) {
							unit.setText("元");
							currency.setText("¥");
						}
						if (realty.priceUnit.contains("万美元/m²")) {
							unit.setText("万美元/m²");
							currency.setText("$");
						} else if (realty.priceUnit.contains("千美元/m²")) {
							unit.setText("千美元/m²");
							currency.setText("$");
						} else if (realty.priceUnit.contains("美元/m²")) {
							unit.setText("美元/m²");
							currency.setText("$");
						} else if (realty.priceUnit.contains("万美元")) {
							unit.setText("万美元");
							currency.setText("$");
						} else if (realty.priceUnit.contains("千美元")) {
							unit.setText("千美元");
							currency.setText("$");
						} else if (realty.priceUnit.contains("美元")) {
							unit.setText("美元");
							currency.setText("$");
						}
						if (realty.priceUnit.contains("万欧元/m²")) {
							unit.setText("万欧元/m²");
							currency.setText("€");
						} else if (realty.priceUnit.contains("千欧元/m²")) {
							unit.setText("千欧元/m²");
							currency.setText("€");
						} else if (realty.priceUnit.contains("欧元/m²")) {
							unit.setText("欧元/m²");
							currency.setText("€");
						} else if (realty.priceUnit.contains("万欧元")) {
							unit.setText("万欧元");
							currency.setText("€");
						} else if (realty.priceUnit.contains("千欧元")) {
							unit.setText("千欧元");
							currency.setText("€");
						} else if (realty.priceUnit.contains("欧元")) {
							unit.setText("欧元");
							currency.setText("€");
						}
						FrameLayout rewardLayout = (FrameLayout) itemView.findViewById(R.id.view_reward_noticel);
						rewardLayout.setVisibility(View.GONE);
						((TextView) itemView.findViewById(R.id.id_bigadress)).setText(realty.realty_name);
						((TextView) itemView.findViewById(R.id.viewnum)).setText(realty.customerViewCount);
						TextView address = (TextView) itemView.findViewById(R.id.id_adress);
						address.setText(realty.recommend_info);
						address.setVisibility(View.VISIBLE);
						ImageView firstImg = (ImageView) itemView.findViewById(R.id.fimg);
						ImageView secondImg = (ImageView) itemView.findViewById(R.id.simg);
						ImageView thirdImg = (ImageView) itemView.findViewById(R.id.timg);
						final int position = i;
						((LinearLayout) itemView.findViewById(R.id.my_realtytow))
								.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, HousesmainActivity.class);
								intent.putExtra("realty_id", recommendRealties.get(position).realty_id);
								intent.putExtra("realty_url", recommendRealties.get(position).realty_url);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
						ImageLoader.getInstance().displayImage(realty.realty_url, firstImg,
								ZalteZaApp.options_head1);
						ImageLoader.getInstance().displayImage(realty.imgUrl2, secondImg,
								ZalteZaApp.options_head1);
						ImageLoader.getInstance().displayImage(realty.imgUrl1, thirdImg,
								ZalteZaApp.options_head1);
						ImageView rewardNotice = (ImageView) itemView.findViewById(R.id.view_reward_notice);
						if ("".equals(realty.remark3)) {
							rewardNotice.setVisibility(View.GONE);
						} else {
							rewardNotice.setVisibility(View.GONE);
						}
						TextView landType = (TextView) itemView.findViewById(R.id.land_type);
						TextView houseType = (TextView) itemView.findViewById(R.id.house_type);
						TextView realtyArea = (TextView) itemView.findViewById(R.id.realty_area);
						landType.setText("");
						houseType.setText("");
						realtyArea.setText("");
						landType.setVisibility(View.GONE);
						houseType.setVisibility(View.GONE);
						realtyArea.setVisibility(View.GONE);
						TextView rewardText = (TextView) itemView.findViewById(R.id.youjiang);
						if (!"".equals(realty.remark3)) {
							rewardLayout.setVisibility(View.VISIBLE);
							rewardNotice.setVisibility(View.VISIBLE);
							rewardText.setText("带看有奖");
						}
						if (!"".equals(realty.customerFillingprice)) {
							rewardLayout.setVisibility(View.VISIBLE);
							rewardNotice.setVisibility(View.VISIBLE);
							rewardText.setText("报备有奖");
						}
						if (!"".equals(realty.remark3)) {
							landType.setVisibility(View.VISIBLE);
							landType.setText("带看有奖");
						}
						if (!"".equals(realty.realty_area)) {
							realtyArea.setVisibility(View.VISIBLE);
							realtyArea.setText(realty.realty_area);
						}
						if (!"".equals(realty.land_type)) {
							landType.setVisibility(View.VISIBLE);
							landType.setText(realty.land_type.replace(",", " | "));
						}
						if (!"".equals(realty.house_type)) {
							houseType.setVisibility(View.VISIBLE);
							houseType.setText(realty.house_type.replace(",", " | "));
						}
					}
					// Domestic ads go before rows whose index is a non-zero multiple of
					// homeAdNumber, while ads remain. With homeAdNumber 3 and 2 ads, ads appear
					// before rows 3 and 6, and none before row 9.
					if (homeDao.homeAdNumber != 0 && advertisements.size() > 0 && i % homeDao.homeAdNumber == 0
							&& (adIndex <= advertisements.size() - 1 && i != 0)) {
						View adView = LayoutInflater.from(activity).inflate(R.layout.advertisemen_list_item, null);
						final ImageView imageView = (ImageView) adView.findViewById(R.id.imgAdvertismen);
						// The ad index is captured now because adIndex keeps growing in the loop.
						final int adPosition = adIndex;
						imageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								addclick(advertisements.get(adPosition).getUrl(),
										advertisements.get(adPosition).getTitle(),
										advertisements.get(adPosition).getImageUrl());
							}
						});
						imageView.getViewTreeObserver()
								.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
							@Override
							public void onGlobalLayout() {
								imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
								// Ad height is width * 75 / 375, so a 1080 px wide ad is 216 px
								// high; the image loads only after this sizing.
								layoutParams.height = imageView.getWidth() * 75 / 375;
								imageView.setLayoutParams(layoutParams);
								ImageLoader.getInstance().displayImage(advertisements.get(adPosition).getImageUrl(),
										imageView, ZalteZaApp.options);
							}
						});
						addview.addView(adView);
						adIndex++;
					}
					addview.addView(itemView);
				}
			}
		} else if (abroadLandRealties.size() > 0) {
			// Abroad rows follow the same pattern as the domestic ones, using the abroad getters
			// and their own ad list.
			int adIndex = 0;
			for (int i = 0; i < abroadLandRealties.size(); i++) {
				View itemView;
				AbroadLandRealty realty = abroadLandRealties.get(i);
				if (realty.getType().longValue() == 0L) {
					itemView = LayoutInflater.from(activity).inflate(R.layout.abroad_land_list_item, null);
					final int position = i;
					((LinearLayout) itemView.findViewById(R.id.my_abroad)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, HousesmainActivity.class);
							intent.putExtra("realty_id", abroadLandRealties.get(position).getId());
							intent.putExtra("realty_url", abroadLandRealties.get(position).getUrl());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
					ImageView realtyImage = (ImageView) itemView.findViewById(R.id.image_view);
					TextView name = (TextView) itemView.findViewById(R.id.name);
					TextView areaName = (TextView) itemView.findViewById(R.id.areaName);
					TextView areaSize = (TextView) itemView.findViewById(R.id.areaSize);
					TextView price = (TextView) itemView.findViewById(R.id.price);
					TextView landType = (TextView) itemView.findViewById(R.id.land_type);
					TextView houseType = (TextView) itemView.findViewById(R.id.house_type);
					TextView realtyArea = (TextView) itemView.findViewById(R.id.realty_area);
					LinearLayout abroadLayout = (LinearLayout) itemView.findViewById(R.id.haiwai_layout);
					ImageView splitLine = (ImageView) itemView.findViewById(R.id.split4_layouts);
					TextView brand = (TextView) itemView.findViewById(R.id.pingpai);
					String developer_brand = realty.getDeveloper_brand();
					if (!TextUtil.isEmpty(developer_brand)) {
						if (realty.getDeveloper_brand().length() > 6) {
							developer_brand = realty.getDeveloper_brand().substring(0, 5) + "...";
						}
						brand.setText(developer_brand);
					}
					if (TextUtil.isEmpty(realty.getDeveloper_brand())) {
						brand.setVisibility(View.GONE);
					} else {
						brand.setVisibility(View.VISIBLE);
					}
					name.setText(realty.getName());
					ImageLoader.getInstance().displayImage(realty.getUrl(), realtyImage, ZalteZaApp.options_head1);
					name.setText(realty.getName());
					areaName.setText(realty.getAreaName());
					areaSize.setText(realty.getAreaSize());
					price.setText(realty.getPriceUnit());
					TextView unit = (TextView) itemView.findViewById(R.id.danwei);
					TextView currency = (TextView) itemView.findViewById(R.id.danwei1);
					unit.setText("");
					currency.setText("");
					currency.setVisibility(View.GONE);
					// A per-square-metre price shows the currency symbol in the unit; otherwise
					// the unit is spelled out. In both cases the scale character is moved from the
					// number to the unit, so "120万" in dollars shows "120" with "万美元".
					if (realty.getPriceUnit().contains("/m²")) {
						if (realty.getPriceUnit().contains("$")) {
							price.setText(realty.getPrice().replace("万", "").replace("千", ""));
							unit.setText("$/m²");
							currency.setText("$");
							if (realty.getPrice().contains("万")) {
								unit.setText(" 万$/m²");
							} else if (realty.getPrice().contains("千")) {
								unit.setText(" 千$/m²");
							} else {
								unit.setText(" $/m²");
							}
						}
						if (realty.getPriceUnit().contains("€")) {
							price.setText(realty.getPrice().replace("万", "").replace("千", ""));
							unit.setText("€/m²");
							currency.setText("€");
							if (realty.getPrice().contains("万")) {
								unit.setText(" 万€/m²");
							} else if (realty.getPrice().contains("千")) {
								unit.setText(" 千€/m²");
							} else {
								unit.setText(" €/m²");
							}
						}
						if (realty.getPriceUnit().contains("\uffe5")) {
							price.setText(realty.getPrice().replace("万", "").replace("千", ""));
							unit.setText("¥/m²");
							currency.setText("¥");
							if (realty.getPrice().contains("万")) {
								unit.setText(" 万¥/m²");
							} else if (realty.getPrice().contains("千")) {
								unit.setText(" 千¥/m²");
							} else {
								unit.setText(" ¥/m²");
							}
						}
					} else {
						if (realty.getPriceUnit().contains("$")) {
							price.setText(realty.getPrice().replace("万", "").replace("千", ""));
							if (realty.getPrice().contains("万")) {
								unit.setText("万美元");
							} else if (realty.getPrice().contains("千")) {
								unit.setText("千美元");
							} else {
								unit.setText("美元");
							}
							currency.setText("$");
						}
						if (realty.getPriceUnit().contains("€")) {
							price.setText(realty.getPrice().replace("万", "").replace("千", ""));
							if (realty.getPrice().contains("万")) {
								unit.setText("万欧元");
							} else if (realty.getPrice().contains("千")) {
								unit.setText("千欧元");
							} else {
								unit.setText("欧元");
							}
							currency.setText("€");
						}
						if (realty.getPriceUnit().contains("\uffe5")) {
							price.setText(realty.getPrice().replace("万", "").replace("千", ""));
							if (realty.getPrice().contains("万")) {
								unit.setText("万元");
							} else if (realty.getPrice().contains("千")) {
								unit.setText("千元");
							} else {
								unit.setText("元");
							}
							currency.setText("¥");
						}
					}
					// The placeholder price text replaces whatever was set above, at the smaller
					// size, with no unit.
					if (realty.getPriceUnit().equals("价格待定")) {
						price.setText(realty.getPriceUnit());
						price.setTextSize(16);
						unit.setText("");
					} else {
						price.setTextSize(22);
					}
					landType.setText("");
					houseType.setText("");
					realtyArea.setText("");
					landType.setVisibility(View.GONE);
					houseType.setVisibility(View.GONE);
					realtyArea.setVisibility(View.GONE);
					if ("".equals(realty.getLanType())) {
						if ("".equals(realty.getHouseType())) {
							if ("".equals(realty.getSpecialInfo())) {
								landType.setVisibility(View.GONE);
							} else {
								landType.setVisibility(View.VISIBLE);
								landType.setText(realty.getSpecialInfo().replace(",", " | "));
							}
						} else {
							landType.setVisibility(View.VISIBLE);
							landType.setText(realty.getHouseType().replace(",", " | "));
							if ("".equals(realty.getSpecialInfo())) {
								houseType.setVisibility(View.GONE);
							} else {
								houseType.setVisibility(View.VISIBLE);
								houseType.setText(realty.getSpecialInfo().replace(",", " | "));
							}
						}
					} else {
						landType.setVisibility(View.VISIBLE);
						landType.setText(realty.getLanType().replace(",", " | "));
						if ("".equals(realty.getHouseType())) {
							if ("".equals(realty.getSpecialInfo())) {
								landType.setVisibility(View.GONE);
							} else {
								landType.setVisibility(View.VISIBLE);
								houseType.setText(realty.getSpecialInfo().replace(",", " | "));
							}
						} else {
							houseType.setVisibility(View.VISIBLE);
							houseType.setText(realty.getHouseType().replace(",", " | "));
							if ("".equals(realty.getSpecialInfo())) {
								realtyArea.setVisibility(View.GONE);
							} else {
								realtyArea.setVisibility(View.VISIBLE);
								realtyArea.setText(realty.getSpecialInfo().replace(",", " | "));
							}
						}
					}
					// The three checks below set each tag view again from its own field, and
					// realty_area then decides the area view, so this is what the row shows.
					if (!"".equals(realty.getLanType())) {
						landType.setVisibility(View.VISIBLE);
						landType.setText(realty.getLanType().replace(",", " | "));
					} else {
						landType.setVisibility(View.GONE);
					}
					if (!"".equals(realty.getHouseType())) {
						houseType.setVisibility(View.VISIBLE);
						houseType.setText(realty.getHouseType().replace(",", " | "));
					} else {
						houseType.setVisibility(View.GONE);
					}
					if (!"".equals(realty.getSpecialInfo())) {
						realtyArea.setVisibility(View.VISIBLE);
						realtyArea.setText(realty.getSpecialInfo().replace(",", " | "));
					} else {
						realtyArea.setText("");
						realtyArea.setVisibility(View.INVISIBLE);
					}
					if (realty.getRealty_area().length() != 0) {
						realtyArea.setVisibility(View.VISIBLE);
						realtyArea.setText(realty.getRealty_area());
					} else {
						realtyArea.setVisibility(View.GONE);
					}
				} else {
					itemView = LayoutInflater.from(activity).inflate(R.layout.home_list_itemtwo, null);
					ImageView rewardNotice = (ImageView) itemView.findViewById(R.id.view_reward_notice);
					TextView price = (TextView) itemView.findViewById(R.id.id_price);
					TextView name = (TextView) itemView.findViewById(R.id.id_bigadress);
					TextView address = (TextView) itemView.findViewById(R.id.id_adress);
					ImageView firstImg = (ImageView) itemView.findViewById(R.id.fimg);
					ImageView secondImg = (ImageView) itemView.findViewById(R.id.simg);
					ImageView thirdImg = (ImageView) itemView.findViewById(R.id.timg);
					TextView viewNum = (TextView) itemView.findViewById(R.id.viewnum);
					TextView landType = (TextView) itemView.findViewById(R.id.land_type);
					TextView houseType = (TextView) itemView.findViewById(R.id.house_type);
					TextView realtyArea = (TextView) itemView.findViewById(R.id.realty_area);
					LinearLayout abroadLayout = (LinearLayout) itemView.findViewById(R.id.haiwai_layout);
					LinearLayout realtyLayout = (LinearLayout) itemView.findViewById(R.id.my_realtytow);
					TextView brand = (TextView) itemView.findViewById(R.id.pingpai);
					String developer_brand = realty.getDeveloper_brand();
					if (!TextUtil.isEmpty(developer_brand)) {
						if (realty.getDeveloper_brand().length() > 6) {
							developer_brand = realty.getDeveloper_brand().substring(0, 5) + "...";
						}
						brand.setText(developer_brand);
					}
					if (TextUtil.isEmpty(realty.getDeveloper_brand())) {
						brand.setVisibility(View.GONE);
					} else {
						brand.setVisibility(View.VISIBLE);
					}
					final int position = i;
					realtyLayout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity, HousesmainActivity.class);
							intent.putExtra("realty_id", abroadLandRealties.get(position).getId());
							intent.putExtra("realty_url", abroadLandRealties.get(position).getUrl());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
					price.setText("" + realty.getPriceUnit());
					name.setText("" + realty.getName());
					viewNum.setText(realty.getAreaName());
					address.setVisibility(View.GONE);
					ImageLoader.getInstance().displayImage(realty.getUrl(), firstImg, ZalteZaApp.options_head1);
					ImageLoader.getInstance().displayImage(realty.getImgUrl2(), secondImg, ZalteZaApp.options_head1);
					ImageLoader.getInstance().displayImage(realty.getImgUrl1(), thirdImg, ZalteZaApp.options_head1);
					rewardNotice.setVisibility(View.GONE);
					landType.setText("");
					houseType.setText("");
					realtyArea.setText("");
					landType.setVisibility(View.GONE);
					houseType.setVisibility(View.GONE);
					realtyArea.setVisibility(View.GONE);
					if ("".equals(realty.getLanType())) {
						if ("".equals(realty.getHouseType())) {
							if ("".equals(realty.getSpecialInfo())) {
								landType.setVisibility(View.GONE);
							} else {
								landType.setVisibility(View.VISIBLE);
								landType.setText(realty.getSpecialInfo().replace(",", " | "));
							}
						} else {
							landType.setVisibility(View.VISIBLE);
							landType.setText(realty.getHouseType().replace(",", " | "));
							if ("".equals(realty.getSpecialInfo())) {
								houseType.setVisibility(View.GONE);
							} else {
								houseType.setVisibility(View.VISIBLE);
								houseType.setText(realty.getSpecialInfo().replace(",", " | "));
							}
						}
					} else {
						landType.setVisibility(View.VISIBLE);
						landType.setText(realty.getLanType().replace(",", " | "));
						if ("".equals(realty.getHouseType())) {
							if ("".equals(realty.getSpecialInfo())) {
								landType.setVisibility(View.GONE);
							} else {
								landType.setVisibility(View.VISIBLE);
								houseType.setText(realty.getSpecialInfo().replace(",", " | "));
							}
						} else {
							houseType.setVisibility(View.VISIBLE);
							houseType.setText(realty.getHouseType().replace(",", " | "));
							if ("".equals(realty.getSpecialInfo())) {
								realtyArea.setVisibility(View.GONE);
							} else {
								realtyArea.setVisibility(View.VISIBLE);
								realtyArea.setText(realty.getSpecialInfo().replace(",", " | "));
							}
						}
					}
					if (!"".equals(realty.getLanType())) {
						landType.setVisibility(View.VISIBLE);
						landType.setText(realty.getLanType().replace(",", " | "));
					} else {
						landType.setVisibility(View.GONE);
					}
					if (!"".equals(realty.getHouseType())) {
						houseType.setVisibility(View.VISIBLE);
						houseType.setText(realty.getHouseType().replace(",", " | "));
					} else {
						houseType.setVisibility(View.GONE);
					}
					if (!"".equals(realty.getSpecialInfo())) {
						realtyArea.setVisibility(View.VISIBLE);
						realtyArea.setText(realty.getSpecialInfo().replace(",", " | "));
					} else {
						realtyArea.setVisibility(View.GONE);
					}
					realtyArea.setVisibility(View.GONE);
					if (realty.getRealty_area().length() != 0) {
						realtyArea.setVisibility(View.VISIBLE);
						realtyArea.setText(realty.getRealty_area());
					} else {
						realtyArea.setVisibility(View.GONE);
					}
				}
				// Abroad ads are placed by (i + 1) % homeAdNumber. With homeAdNumber 3, ads go
				// before rows 2 and 5 while ads remain, and the first ad is not skipped.
				if (homeDao.homeAdNumber != 0 && advertisementList.size() > 0 && (i + 1) % homeDao.homeAdNumber == 0
						&& adIndex <= advertisementList.size() - 1) {
					View adView = LayoutInflater.from(activity).inflate(R.layout.advertisemen_list_item, null);
					final ImageView imageView = (ImageView) adView.findViewById(R.id.imgAdvertismen);
					final int adPosition = adIndex;
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							addclick(advertisementList.get(adPosition).getUrl(),
									advertisementList.get(adPosition).getTitle(),
									advertisementList.get(adPosition).getImageUrl());
						}
					});
					imageView.getViewTreeObserver()
							.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
							layoutParams.height = imageView.getWidth() * 75 / 375;
							imageView.setLayoutParams(layoutParams);
							ImageLoader.getInstance().displayImage(advertisementList.get(adPosition).getImageUrl(),
									imageView, ZalteZaApp.options);
						}
					});
					adIndex++;
					addview.addView(adView);
				}
				addview.addView(itemView);
			}
		}
	}

	// 点击广告打开网页
	public void addclick(String url, String title, String imageUrl) {
		// Opens an ad link in the share web view with empty id and description and the ad image as
		// the share photo.
		Intent intent = new Intent(getActivity(), SharedWebViewActivity.class);
		intent.putExtra("weburl", url);
		intent.putExtra("title", title);
		intent.putExtra("webtitle", title);
		intent.putExtra("id", "");
		intent.putExtra("description", "");
		intent.putExtra("photo_url", imageUrl);
		intent.putExtra("isExtUrl", true);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public void click(ImageView view){
		// The tag, set by newIconadd, has the form "url,type,name". It splits on commas, so a url
		// or key that contains a comma shifts the other parts.
		if(TextUtils.isEmpty((String)view.getTag())) return;
		String url[] = ((String) view.getTag()).split(",");
		// Both the key or path and the type must be present; H5 entries also need the name part,
		// which becomes the page title.
		if(TextUtil.isEmpty(url[0]) || TextUtil.isEmpty(url[1])){
			return;
		}
		if(url[1].equals("APP")){
			// APP entries are matched against fixed keys. Each key is tested by a separate if, so
			// only the matching block runs, and unknown keys do nothing.
			if      ("hotHouses".equals(url[0])) {
				//热门房源
				Intent intent2 = new Intent(getActivity(),RealtyHotActivity.class);
				startActivity(intent2);
			}
			/*海外房产*/
			if      ("abroadHouses".equals(url[0])) {
				Intent intent2 = new Intent(getActivity(),OverseasMainActivity.class);
				startActivity(intent2);
			}
			if      ("sojournService".equals(url[0])) {
				Intent intent2 = new Intent(getActivity(),TripMainActivity.class);
				startActivity(intent2);
			}
			//优惠分享
			if      ("promotionShare".equals(url[0])) {
				Intent intent1 = new Intent(getActivity(),IndexRewardActivity.class);
				startActivity(intent1);
			}
			/*地图找房*/
			if      ("mapHouses".equals(url[0])) {
				// Map search needs a location provider on and then the runtime location
				// permission; the map opens with the current filter's area only after the
				// permission step.
				if (!isOPen(activity)) {
					Util.showToastView(
							activity, "定位权限没有开启");
					return;
				}
				if (!isOPen(activity)) {
					Util.showToastView(
							activity, "定位权限没有开启");
					return;
				}

				PermissionsUtils.request(getActivity(), "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent2 = new Intent(getActivity(),HouseDataMapActivity.class);
						intent2.putExtra("areaid", filter.areaId);
						intent2.putExtra("name", filter.areaName);
						startActivity(intent2);
					}
				}, PermissionsUtils.location);

			}
			if      ("customeruReferrals".equals(url[0])) {
				if (!Util.isLogin(activity)) {
					return;
				}
				if(Util.isadmin(activity)){
					return;
				}
				// User checks before a referral: missing company info or a basic-plan company
				// stops here, and the referral screen opens from the isLoginTimeout reply with
				// code 7.
				if (UserDAO.user != null) {
					if (UserDAO.user.company_name == null) {
						if (activity != null) {
							Util.showToastView(activity,
									"请到个人中心之后在重复此操作");
						}
						return;
					} else if (UserDAO.user.company_name.contains("普通用户")) {
						Util.showToastView(getActivity(), "普通用户不支持该操作");
						return;
					}
				}
				islogintype = 7;
				promotiondao.isValid2();
			}
			if      ("helpCar".equals(url[0])) {
				if (!isOPen(activity)) {
					Util.showToastView(activity, "定位权限没有开启");
					return;
				}
				if(Util.isLogin(activity) == false){
					return;
				}
				if(Util.isadmin(activity)){
					return;
				}
				// After the permission step, code 11 is stored; it reaches the taxi branch of the
				// isLoginTimeout dispatcher.
				PermissionsUtils.request(getActivity(), "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						islogintype = 11;
						promotiondao.isValid2();
					}
				}, PermissionsUtils.location);
			}
			if (("more").equals(url[0])){
				/*更多*/
				Intent in = new Intent(activity,
						SuishouToolsActivity.class);
				in.putExtra("filter", filter);
				// The whole icon list is passed as a Serializable extra, so its runtime list type
				// must be serializable.
				in.putExtra("iconList", (Serializable)homeDao.iconList);
				startActivity(in);

			}
			if      ("dataCount".equals(url[0])) {
				if (!Util.isLogin(getActivity())) {
					return;
				}
				int logininfor1 = getActivity().getSharedPreferences(
						"logininfor", Context.MODE_PRIVATE).getInt("logininfor", 1);
				// "logininfor" 0 with none of the four admin roles is refused; other logged-in
				// users open the statistics.
				if (logininfor1 == 0
						&& !ManagerUserDAO.getUser(getActivity()).isDeveloperAdmin
						&& !ManagerUserDAO.getUser(getActivity()).isAreaAdmin
						&& !ManagerUserDAO.getUser(getActivity()).isPlatformAdmin
						&& !ManagerUserDAO.getUser(getActivity()).isAgentAdmin) {
					Toast.makeText(getActivity(),
							"该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Intent intent2 = new Intent(getActivity(),
						StaticAccountActivity.class);
				startActivity(intent2);
			}
			if      ("quickCustomerFiling".equals(url[0])) {
				// 快速报备
				if (!Util.isLogin(getActivity())) {
					return;
				}
				//用户判断
				if(Util.isadmin(getActivity()))
					return;
				Intent intent1 = new Intent(getActivity(),
						FastBaobeiActivity.class);
				startActivity(intent1);
			}
			if      ("filing".equals(url[0])) {
				if (!Util.isLogin(getActivity())) {
					return;
				}
				if(Util.isadmin(getActivity())){
					return;
				}
				if (UserDAO.user != null) {
					if (UserDAO.user.company_name == null) {
						if (activity != null) {
							Util.showToastView(activity, "请到个人中心之后在重复此操作");
						}
						return;
					} else if (UserDAO.user.company_name.contains("普通用户")) {
						Util.showToastView(getActivity(), "普通用户不支持该操作");
						return;
					}
				}
				Intent intent2 = new Intent(getActivity(),
						NewRealtyBaoBeiCreateActivity.class);
				startActivity(intent2);
			}
			/*众筹房源*/
			if      ("crowdfundHouses".equals(url[0])) {
				if (!Util.isLogin(getActivity())) {
					return;
				}
				if (Util.isadmin1(getActivity())) {
					return;
				}
				//众筹
				Intent intent1 = new Intent(getActivity(),
						CrowdFundingActivity.class);
				startActivity(intent1);
			}

			if ("newsHeadlines".equals(url[0])){
				Intent intent2 = new Intent(getActivity(),
						IndexNewsActivity.class);
				startActivity(intent2);
			}

			if ("cardCouponManagement".equals(url[0])){
				// Without a stored coupon token, the admin login dialog is shown; a successful
				// login opens the coupon screen from the /rs/couponManager/login.jhtml reply.
				String token = liquan.getString("token", "");
				if (token == null || "".equals(token)) {
					liquanadaminlogin();
				} else {
					startActivity(new Intent(getActivity(),
							LiquanShopingAcitivity.class));
				}
			}

			if ("groupBuyActivity".equals(url[0])){
				if (!Util.isLogin(getActivity())) {
					return;
				}
				int logininfor1 = getActivity().getSharedPreferences(
						"logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
				if (logininfor1 == 1) {
					Intent intent1 = new Intent(getActivity(),
							HainListActivity.class);
					startActivity(intent1);
				} else {
					Toast.makeText(getActivity(),
							"该模块当前只支持经纪人", Toast.LENGTH_SHORT).show();
				}
			}
			if ("microChat".equals(url[0])){
				Utils.showToastView(getActivity(), "敬请期待");
				return;
			}
			if ("courseLearn".equals(url[0])){
				if (!Util.isLogin(getActivity())) {
					return;
				}
				// This path builds its own API instance instead of using wxApi and opens a fixed
				// course page.
				IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
				// 将该app注册到微信
				api.registerApp("YOUR_WX_APP_ID");
				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				// 原始id
				req.userName ="YOUR_MINI_PROGRAM_ID";
				// 拉起小程序页面的可带参路径
				req.path = "study/pages/courselist/courselist";
				req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0:正式版,1:开发版,2:体验版
				// 打开app
				api.openWXApp();
					api.sendReq(req);
			}
			if ("onlineService".equals(url[0])){
				Utils.showToastView(getActivity(), "敬请期待");
				return;
			}
			/*房贷计算*/
			if ("houseCalculation".equals(url[0])){
				Intent intent1 = new Intent(getActivity(),
						FangdaijisuanActivity.class);
				startActivity(intent1);
			}
			if("intelligenceProduct".equals(url[0])){
				Intent intent1 = new Intent(getActivity(),
						IntelligentActivity.class);
				startActivity(intent1);
			}

		}
		if(url[1].equals("MINI")){
			// MINI entries use the first tag part directly as the mini program path.
			String data = url[0];
			// 将该app注册到微信
			wxApi.registerApp("YOUR_WX_APP_ID");
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			// 原始id
			req.userName ="YOUR_MINI_PROGRAM_ID";
			// 拉起小程序页面的可带参路径
			req.path = data;
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 0:正式版,1:开发版,2:体验版
			// 打开app
			wxApi.openWXApp();
			wxApi.sendReq(req);
		}
		if(url[1].equals("H5")){
			// H5 entries open the first tag part in the plain web view, with the third part as the
			// title.
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("weburl", url[0]);
			intent.putExtra("webtitle", url[2]);
			activity.startActivity(intent);
			activity.overridePendingTransition(
					R.anim.push_right_in,
					R.anim.push_right_out);

		}
	}

	/**
	 * Local drawable table and matching labels, index-aligned with each other.
	 */
	private int[] icon = { R.drawable.aa, R.drawable.bb, R.drawable.cc,
			R.drawable.dd, R.drawable.ee, R.drawable.ff, R.drawable.gg, R.drawable.mm };

	private String[] iconName = { "热门房源", "海外房产", "新闻资讯", "悬赏分享", "地图找房", "客户转介" ,"自助呼车","房贷计算"};

	private void newIconadd() {
		// Only icons with functionType 0 fill the grid, in server order. The grid has eight slots,
		// so a ninth type-0 icon would index past imageViewList.
		List<Icon> iconList = new ArrayList<Icon>();
		for (int i = 0; i < homeDao.iconList.size(); i++) {
			Icon icons1 = homeDao.iconList.get(i);
				if (icons1.functionType == 0) {
					iconList.add(icons1);
				}
		}
		for (int i=0; i < iconList.size(); i++) {
			OkUtils.setImag(getActivity(), iconList.get(i).logo, imageViewList.get(i));
			textViewList.get(i).setText(iconList.get(i).name);
			// The tag stores url, type and name for click() to split; the tile's tap action comes
			// only from this tag.
			imageViewList.get(i).setTag(iconList.get(i).url+","+iconList.get(i).type+","+iconList.get(i).name);
		}

	}

	/**
	 * Created on the first initView call; its onlineTip reply is handled in OnMessageResponse.
	 */
	private IntegralDao integralDao; //积分
	/**
	 * Turned off by initView and back on by onResume; see onResume for the order.
	 */
	boolean isINTE = false;


	private void liquanadaminlogin() {
		// Shows the coupon admin login dialog. Button 1 checks that both fields are non-empty
		// before logging in, and any other button just closes the dialog.
		if (liquanAdmin == null) {
			liquanAdmin = new LiquanAdmin(getActivity());
			liquanAdmin.addResponseListener(this);
		}
		dialog12 = new DialogView(getActivity(), R.layout.liquanadminlogin);

		final EditText name = (EditText) dialog12.getView(R.id.edit_name);
		final EditText psd = (EditText) dialog12.getView(R.id.edit_pwd);
		dialog12.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
			@Override
			public void onclick(int id) {
				if (id == 1) {
					String name1 = name.getText().toString();
					String psd1 = psd.getText().toString();

					if ("".equals(name1) || "".equals(psd1)) {
						Util.showToastView(getActivity(), "账号或密码不能为空");
						return;
					}
					// The login request is sent and the dialog closed without waiting; a success
					// reply opens the coupon screen in OnMessageResponse.
					liquanAdmin.login(name1, psd1);
					dialog12.dismiss();
				} else {

					dialog12.dismiss();
				}
			}
		});
		dialog12.show();
	}
}
