/*
 * Shows a "more" tools screen: the icon list passed in the launching intent is split by
 * functionType into two grids, and a tap on any icon goes to click(). click dispatches on the
 * icon's type and url. MINI launches a WeChat mini program at the url path, H5 opens a web view,
 * and other urls are matched against fixed keys that open native screens, some only after login,
 * admin, location and account-role checks. Some keys set islogintype and call
 * promotionDAO.isValid2() instead of starting a screen. The reply handled under the
 * /rs/user/isLoginTimeout url then reads islogintype to choose the next step, so islogintype must
 * be set before each isValid2 call.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.fastbaobei.FastBaobeiActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.overseas.OverseasMainActivity;
import com.belvovia.activity.tongji.StaticAccountActivity;
import com.belvovia.activity.trip.TripMainActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiquanAdmin;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Icon;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.OkUtils;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.DialogView;
import com.belvovia.view.MyGridView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多界面
 */
public class SuishouToolsActivity extends BaseActivity  implements BusinessResponse, VelteTiaBusinessResponse {
    /**
     * Preferences named "liquanadmin"; click reads their "token" string to choose between the
     * coupon-manager login dialog and opening the coupon screen directly.
     */
    private SharedPreferences liquan;
    private MyGridView gri_view1;
    private MyGridView gri_view2;
    /**
     * Chooses the branch taken when the isLoginTimeout reply arrives: 11 runs the taxi checks and
     * taxi login, 7 opens the referral screen, 88 only reads a preference, and any other value (0
     * at start, or WECHAT) opens WeChatActivity.
     */
    private int islogintype = 0;


    /**
     * list1 receives icons whose functionType is 1 and list2 those whose functionType is 2; both
     * are cleared and refilled in onCreate.
     */
    private List<Icon> list1 = new ArrayList<>();
    private List<Icon> list2 = new ArrayList<>();
    /**
     * Replaced in onCreate by the serializable "iconList" extra, so this empty list is only seen
     * before onCreate runs.
     */
    private List<Icon> iconList = new ArrayList<>();//全部图标

    private CommonAdapter adapter1;
    private CommonAdapter adapter2;

    private PromotionDAO promotionDAO;

    private FrameLayout layout;
    private ImageView top_view_back;
    private TextView top_view_text;
    private DialogView dialog;
    private LiquanAdmin liquanAdmin;

    /**
     * Value 1 is what isLogin stores in islogintype; since it is none of 11, 7 or 88, the reply
     * then opens WeChatActivity.
     */
    public static int WECHAT = 1;
    private IWXAPI wxApi;

    /**
     * Read from the "filter" extra; its areaId and areaName are passed to the map screen.
     */
    private Filter filter;// 地址信息

    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHideBar();
        this.filter = (Filter) getIntent().getSerializableExtra("filter");
        this.iconList = (List<Icon>) getIntent().getSerializableExtra("iconList");

        // The DAO and its listener are set up before any icon can be tapped, because click calls
        // promotionDAO.isValid2() without a null check.
        promotionDAO = new PromotionDAO(this);
        promotionDAO.addResponseListener(this);

        // wxApi is kept for MINI launches in click, which registers the same app id again before
        // each request.
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");

        // The layout must be set before initView, whose findViewById calls would otherwise find
        // nothing, and initView must come before setdata, which attaches adapters to the grids it
        // finds.
        setContentView(R.layout.suishoutools_activity);
        liquan = getSharedPreferences("liquanadmin", Context.MODE_PRIVATE);
        initView();
        list1.clear();
        list2.clear();
        // The adapters are given list1 and list2 before the loop below fills them.
        setdata();

        //按模块功能归类图标
        for (int i = 0; i < iconList.size(); i++) {
            Icon icon = iconList.get(i);
            // Example: an icon with functionType 1 goes to the first grid and one with 2 to the
            // second; any other value, such as 0 or 3, appears in neither grid.
            if (icon.functionType == 1) list1.add(icon);
            if (icon.functionType == 2) list2.add(icon);
        }

    }

    /**
     * Each cell shows the icon's logo through OkUtils and its name, and routes a tap on R.id.start
     * to click with the icon's url, type and name.
     */
    private void setdata() {
        adapter1 = new CommonAdapter<Icon>(this, list1, R.layout.tools_item) {
            @Override
            public void convert(ViewHolder holder, final Icon icon) {
                ImageView iv_image = (ImageView) holder.getConvertView().findViewById(R.id.iv_image);
                OkUtils.setImag(SuishouToolsActivity.this, icon.logo, iv_image);
                holder.setText(R.id.name, icon.name);
                holder.setOnClickListener(R.id.start, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first grid ignores taps on icons whose name is null or empty;
                        // the second grid passes every tap on.
                        if (icon.name == null || icon.name.equals("")) {
                        } else {
                            click(icon.url, icon.type, icon.name);
                        }
                    }
                });
            }
        };
        adapter2 = new CommonAdapter<Icon>(this, list2, R.layout.tools_item) {
            @Override
            public void convert(ViewHolder holder, final Icon icon) {
                ImageView iv_image = (ImageView) holder.getConvertView().findViewById(R.id.iv_image);
                OkUtils.setImag(SuishouToolsActivity.this, icon.logo, iv_image);
                holder.setText(R.id.name, icon.name);
                holder.setOnClickListener(R.id.start, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        click(icon.url, icon.type, icon.name);
                    }
                });
            }
        };
        gri_view1.setAdapter(adapter1);
        gri_view2.setAdapter(adapter2);
    }

    private void initView() {
        //把状态栏高度设置为标题栏上边距,防止沉浸式状态栏遮挡标题
        layout = (FrameLayout) findViewById(R.id.layout_backout);
        // The cast requires the view's parent to be a LinearLayout; with any other parent type it
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, Util.statebar(this), 0, 0);
        layout.setLayoutParams(layoutParams);

        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        gri_view1 = (MyGridView) findViewById(R.id.gri_view1);
        gri_view2 = (MyGridView) findViewById(R.id.gri_view2);

        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SuishouToolsActivity.this.finish();
            }
        });

        top_view_text.setText("更多");
    }

    /**
     * 卡券管理员登录弹窗
     */
    private void liquanadaminlogin() {
        // Created once and reused by later dialogs, with this activity registered as its response
        // listener.
        if (liquanAdmin == null) {
            liquanAdmin = new LiquanAdmin(this);
            liquanAdmin.addResponseListener(this);
        }
        // A new dialog is built on every call and replaces the field, so the coupon-login reply
        // later dismisses the most recent one.
        dialog = new DialogView(this, R.layout.liquanadminlogin);

        final EditText nameEdit = (EditText) dialog.getView(R.id.edit_name);
        final EditText pwdEdit = (EditText) dialog.getView(R.id.edit_pwd);
        dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
            @Override
            public void onclick(int position) {
                // Position 1 submits the entered account; any other position just closes the
                // dialog.
                if (position == 1) {
                    String nameTxt = nameEdit.getText().toString();
                    String pwdTxt = pwdEdit.getText().toString();
                    // Only fully empty fields are rejected; input made only of spaces is still
                    // sent.
                    if ("".equals(nameTxt) || "".equals(pwdTxt)) {
                        Util.showToastView(SuishouToolsActivity.this, "账号或密码不能为空");
                        return;
                    }
                    // The dialog closes right after the request is sent; the coupon-login reply
                    // then opens LiquanShopingAcitivity.
                    liquanAdmin.login(nameTxt, pwdTxt);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * 请求智语平台接口回调
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // On the passenger-login reply, the static login state decides between the taxi home
        // screen and the login screen; both intents use BelvoviaMainActivity's activity as
        // context.
        if (url.endsWith("/mobile/passenger/login.jhtml")) {
            // 跳转到呼车首页
            if (BelvoviaApp.isLoginStatic()) {
                Intent intent = new Intent(BelvoviaMainActivity.getActivity(), TaxiHomeActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(BelvoviaMainActivity.getActivity(), LoginActivity.class));
            }
        }
    }

    /**
     * 请求隨手客接口回调
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            if (islogintype == 11) {
                try {
                    SharedPreferences sharedder = BelvoviaMainActivity.getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                    // A stored 0, or a missing key through the default of 0, means the account has
                    // no self-service taxi permission, and the request stops here.
                    int istaxi = sharedder.getInt("logininfor", 0);
                    if (istaxi == 0) {
                        Toast.makeText(BelvoviaMainActivity.getActivity(), "您当前账号没有自助呼车权限", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // With no cached user, the company checks are skipped and the taxi login goes
                    // ahead.
                    if (UserDAO.user != null) {
                        if (UserDAO.user.company_name == null) {
                            Util.showToastView(this, "请到个人中心之后在重复此操作");
                            return;
                        } else if (UserDAO.user.company_name.contains("普通用户")) {
                            Util.showToastView(BelvoviaMainActivity.getActivity(), "普通用户不支持该操作");
                            return;
                        }
                    }
                    // 呼车登录
                    TaxiHomeDao dao = new TaxiHomeDao(this);
                    dao.addResponseListener(this);
                    dao.taxiLogin();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (islogintype == 7) {
                Intent intent = new Intent(BelvoviaMainActivity.getActivity(), NewReferralActivity.class);
                // The extra keys "titel" and "posi" are spelled exactly as the receiving screen
                // reads them.
                intent.putExtra("titel", "发起转介");
                intent.putExtra("posi", "1");
                startActivity(intent);
            } else if (islogintype == 88) {
                SharedPreferences sharedder = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                sharedder.getInt("logininfor", 0);
            } else {
                //登陆微信
                startActivity(new Intent(this, WeChatActivity.class));
            }
        }
        // Reply to the coupon-manager login sent from liquanadaminlogin; the dialog field is the
        // one that method created.
        if (url.endsWith("/rs/couponManager/login.jhtml")) {
            startActivity(new Intent(this, LiquanShopingAcitivity.class));
            dialog.dismiss();
        }
    }


    /**
     * 判断是否登录
     *
     * @param type 记录的类型
     */
    private void isLogin(int type) {
        // Stores the given type, sets islogintype to WECHAT, and asks isValid2, so the reply opens
        // WeChatActivity; the DAO is created here if it is still null.
        this.type = type;
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }
        this.islogintype = WECHAT;
        promotionDAO.isValid2();
    }

    //判断Gps是否开启
    public static final boolean isOPen(final Context context) {
        // Returns true when either the GPS or the network location provider is switched on; the
        // runtime permission is requested separately through PermissionsUtils.request.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    //点击监听
    public void click(String url, String type, String title) {
        // An empty url returns before type is read.
        if (TextUtil.isEmpty(url)) return; //防止url为空

        //微信小程序跳转
        if (type.equals("MINI")) {
            wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 填小程序原始id
            req.path = url;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE; // 0- 正式版，默认值；1- 测试版；2-体验版
            // WeChat is opened first and then the launch request is sent, with the icon's url as
            // the page path.
            wxApi.openWXApp();
            wxApi.sendReq(req);
        }
        if (type.equals("H5")) {
            // The web screen reads the "weburl" and "webtitle" extras; the slide animation is
            // applied right after the start.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", url);
            intent.putExtra("webtitle", title);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return;
        }

        //本地原生跳转
        if ("hotHouses".equals(url)) {//热销楼盘
            startActivity(new Intent(BelvoviaMainActivity.getActivity(), RealtyHotActivity.class));
        }
        if ("abroadHouses".equals(url)) {//海外资产
            startActivity(new Intent(BelvoviaMainActivity.getActivity(), OverseasMainActivity.class));
        }
        if ("sojournService".equals(url)) {//旅居服务
            startActivity(new Intent(BelvoviaMainActivity.getActivity(), TripMainActivity.class));
        }
        if ("promotionShare".equals(url)) {//推广分享
            startActivity(new Intent(BelvoviaMainActivity.getActivity(), IndexRewardActivity.class));
        }
        if ("mapHouses".equals(url)) {//地图找房
            if (!isOPen(this)) {
                Util.showToastView(this, "定位权限没有开启");
                return;
            }
            if (!isOPen(this)) {
                Util.showToastView(this, "定位权限没有开启");
                return;
            }
            //判断并请求权限
            PermissionsUtils.request(_activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BelvoviaMainActivity.getActivity(), HouseDataMapActivity.class);
                    intent.putExtra("areaid", filter.areaId);
                    intent.putExtra("name", filter.areaName);
                    startActivity(intent);
                }
            }, PermissionsUtils.location);
        }
        // A referral needs a logged-in, non-admin user whose cached company name is set and isn't
        // an ordinary user; the screen itself opens from the isLoginTimeout reply with islogintype
        // 7.
        if ("customeruReferrals".equals(url)) {//客户转介
            if (!Util.isLogin(this)) return;
            if (Util.isadmin(this)) return;
            if (UserDAO.user != null) {
                if (UserDAO.user.company_name == null) {
                    Util.showToastView(this, "请到个人中心之后在重复此操作");
                    return;
                } else if (UserDAO.user.company_name.contains("普通用户")) {
                    Util.showToastView(BelvoviaMainActivity.getActivity(), "普通用户不支持该操作");
                    return;
                }
            }
            islogintype = 7;
            promotionDAO.isValid2();
        }
        if ("helpCar".equals(url)) {//自助呼车
            if (!isOPen(this)) {
                Util.showToastView(this, "定位权限没有开启");
                return;
            }
            //判断并请求权限
            PermissionsUtils.request(_activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Util.isLogin(SuishouToolsActivity.this)) return;
                    if (Util.isadmin(SuishouToolsActivity.this)) return;
                    islogintype = 11;
                    promotionDAO.isValid2();
                }
            }, PermissionsUtils.location);
        }
        if ("dataCount".equals(url)) {//数据统计
            if (!Util.isLogin(this)) return;
            SharedPreferences sharedder = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
            // The default here is 1, so a missing key lets the user through. Example: a stored 0
            // with none of the four manager flags shows the toast and returns, while a stored 1
            // opens the statistics screen.
            int a = sharedder.getInt("logininfor", 1);
            if (a != 0 || ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isDeveloperAdmin
                    || ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isAreaAdmin
                    || ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isPlatformAdmin
                    || ManagerUserDAO.getUser(BelvoviaMainActivity.getActivity()).isAgentAdmin) {
            } else {
                Toast.makeText(BelvoviaMainActivity.getActivity(), "该管理员暂不支持查看数据统计功能", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, StaticAccountActivity.class);
            startActivity(intent);
        }
        if ("quickCustomerFiling".equals(url)) {//快速客户报备
            if (!Util.isLogin(this)) return;
            if (Util.isadmin(this)) return;
            startActivity(new Intent(this, FastBaobeiActivity.class));
        }
        if ("filing".equals(url)) {//报备
            if (!Util.isLogin(this)) return;
            if (Util.isadmin(this)) return;
            startActivity(new Intent(BelvoviaMainActivity.getActivity(), NewRealtyBaoBeiCreateActivity.class));
        }
        if ("crowdfundHouses".equals(url)) {//众筹楼盘
            if (!Util.isLogin(this)) return;
            if (Util.isadmin1(this)) return;
            startActivity(new Intent(this, CrowdFundingActivity.class));
        }
        if ("newsHeadlines".equals(url)) {//最新头条
            startActivity(new Intent(this, IndexNewsActivity.class));
        }
        if ("cardCouponManagement".equals(url)) {//卡券管理
            // With the empty-string default, a missing token yields "" and brings up the login
            // dialog; any saved token goes straight to the coupon screen.
            String username = liquan.getString("token", "");
            if (username == null || "".equals(username)) {
                liquanadaminlogin();
            } else {
                startActivity(new Intent(this, LiquanShopingAcitivity.class));
            }
        }
        if ("groupBuyActivity".equals(url)) {//拼团活动
            if (!Util.isLogin(this)) return;
            SharedPreferences sharedder = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
            // Only a stored 1 opens the list. Example: 0 (also the default) or 2 shows the toast.
            int a = sharedder.getInt("logininfor", 0);
            if (a == 1) {
                Intent intent = new Intent(this, HainListActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(this, "该模块当前只支持经纪人", Toast.LENGTH_SHORT).show();
            }
        }
        // Both this key and onlineService only show a toast and return.
        if ("microChat".equals(url)) {//微信
            Utils.showToastView(this, "敬请期待");
            return;
        }
        if ("courseLearn".equals(url)) {//课程学习
            if (!Util.isLogin(this)) return;
            // This launch builds its own local API object instead of using wxApi, and always opens
            // the fixed course-list path.
            IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
            wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 填小程序原始id
            req.path = "study/pages/courselist/courselist";
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2
            wxapi.openWXApp();
            wxapi.sendReq(req);
        }
        if ("onlineService".equals(url)) {//在线客服
            Utils.showToastView(this, "敬请期待");
            return;
        }
        if ("houseCalculation".equals(url)) {//房贷计算器
            startActivity(new Intent(this, FangdaijisuanActivity.class));
        }
        if ("intelligenceProduct".equals(url)) {//智能化产品
            startActivity(new Intent(this, IntelligentActivity.class));
        }
    }
}
