/*
 * Hosts the app's main tabbed screen and acts as the hub that other screens and data loaders
 * report back to. onCreate sizes a first-run guide overlay, wires five floating action buttons,
 * restores the stored user id and server URL, starts the push service, and asks for version info
 * and, once per process, the home ad. Every loader response comes back through OnMessageResponse,
 * which starts an APK install, opens the coupon shop after a coupon login, or shows a full-screen
 * ad mask that handler1 counts down once per second. Push payloads arrive as the CUSTOM_CONTENT
 * extra and are routed by pushIntent. The count and sharedPreferences fields are shared by every
 * guide click listener, and setVisible swaps which guide the single cfdw image shows.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.ToastView;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.BelvoviaManager;
import com.belvovia.Util;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.activity.fastbaobei.FastBaobeiActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.tongji.StaticAccountActivity;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.LiquanAdmin;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.PushData;
import com.belvovia.model.Session;
import com.belvovia.view.DialogView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Implements BusinessResponse so that homeDAO, dao and liquanAdmin can deliver results to
 * OnMessageResponse; each one is registered here and unregistered in onDestroy.
 */
public class BelvoviaMainActivity extends BaseActivity implements BusinessResponse{

    /**
     * HOME_RESULT_CODE is compared with the request code in onActivityResult, while
     * CHANGE_RESULT_CODE and LOGOUT_RESULT_CODE are compared with the result code, whatever the
     * request was.
     */
    public static final int HOME_RESULT_CODE = 98;
    public static final int CHANGE_RESULT_CODE = 99;
    /**
     * A child started with request 0 that returns result 1 finishes this activity.
     */
    private static final int REQUEST_CODE = 0;
    public static final int LOGOUT_RESULT_CODE = 100;
    /**
     * True during the 3-second window after the first back press; a second back press inside the
     * window quits, and handler sets the flag back to false when the window ends.
     */
    private boolean isExit = false;
    /**
     * Set on every onCreate and returned by getActivity(), so it refers to the most recently
     * created instance.
     */
    private static BelvoviaMainActivity belvoviaMainActivity;

    /**
     * Set when the unknown-sources settings screen is opened for an install; onResume installs
     * once the permission is granted and then clears it.
     */
    private boolean isStart;

    private VersionInfoDAO dao;

    private LinearLayout mCancle;
    private LinearLayout mView;
    private TextView adtimeTxt;

    private int myHeight;
    private int myWidth;
    /**
     * Ad countdown in seconds. getCount lowers it once per handler1 tick, so the mask hides on the
     * fifth tick.
     */
    private int myTimes = 5;
    /**
     * cfdw is the one image that every guide step is drawn on; buwei and buwei2 are shown and
     * hidden together with it.
     */
    private ImageView cfdw,buwei,buwei2;
    /**
     * Copied from the "first" intent extra. When it is true, the ad mask is hidden as soon as it
     * loads and the countdown does not switch tabs.
     */
    private boolean first;
    /**
     * Starts at 9. Many paths set it to 8 through setprice, and other code reads it through
     * getprice.
     */
    public int price = 9;
    /**
     * Set once the mask's cancel area is tapped, so that the end of the countdown does not switch
     * to tab_one a second time.
     */
    public boolean isdianji = false;
    private DialogView dialog;

    private FloatingActionButton fab1,fab2,fab3,fab4,fab5;
    private HomeDAO homeDAO;
    /**
     * Static, so it lasts for the whole process and not for one activity instance.
     */
    public static boolean homeAdRequested;
    private LiquanAdmin liquanAdmin;
    private SharedPreferences liquan;
    /**
     * Filled from the display metrics in onCreate and compared against viewheight by setVisible.
     */
    int heightPixels;
    int widthPixels;
    /**
     * Nothing in this class assigns viewheight. While it stays 0, heightPixels > viewheight holds
     * for any positive screen height.
     */
    int viewheight;

    /**链接接口的Key*/
    public static String API_KEY;
    /**
     * Action and extra keys for push intents. Only ACTION_PUSHCLICK is acted on here
     * (handleIntent), and CUSTOM_CONTENT keys the serialized PushData extra.
     */
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    public static final String ACTION_PUSHCLICK="bccsclient.action.PUSHCLICK";
    protected static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_MESSAGE = "dingbu";
    public static final String RESPONSE_METHOD = "method";
    public static final String RESPONSE_CONTENT = "content";
    public static final String RESPONSE_ERRCODE = "errcode";
    public static final String CUSTOM_CONTENT = "CustomContent";

    /**
     * The "userInfo" preferences file: onCreate reads uid and serverUrl from it, and logout clears
     * uid and sid through editor.
     */
    SharedPreferences shared;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first, so getActivity() already returns this instance while the rest of the
        // setup runs.
        belvoviaMainActivity = this;
        setContentView(R.layout.new_mian);

        // Full display size in pixels, used to size the guide image and to decide whether buwei is
        // needed.
        DisplayMetrics dm1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        widthPixels = dm1.widthPixels;
        heightPixels= dm1.heightPixels;

        final FloatingActionMenu leftCenterMenu = (FloatingActionMenu) this.findViewById(R.id.fab);
        leftCenterMenu.setClosedOnTouchOutside(true);
        leftCenterMenu.setIconAnimated(false);
        cfdw = (ImageView) this.findViewById(R.id.cfd);
        buwei = (ImageView) this.findViewById(R.id.buwei);
        buwei2 = (ImageView) this.findViewById(R.id.buwei2);
        // The guide is as wide as the screen and 16:9 tall. For example, width 1080 gives height
        // 1920, and on a 1080x2340 display 1920 < 2340, so buwei is shown.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cfdw.getLayoutParams(); //取控件cfdw当前的布局参数
        linearParams.width = widthPixels;// 宽度设为屏幕宽度
        linearParams.height = linearParams.width * 16 / 9;// 高度按16:9计算
        if(linearParams.height < heightPixels){
            buwei.setVisibility(View.VISIBLE);
        }
        cfdw.setLayoutParams(linearParams); //使设置好的布局参数应用到控件cfdw中
        // first_install defaults to true, so on a fresh install the guide shows until the fourth
        // tap stores false.
        sharedPreferences = getSharedPreferences("BelvoviaMainActivity", Activity.MODE_PRIVATE);
        if(sharedPreferences.getBoolean("first_install", true)){
            cfdw.setVisibility(View.VISIBLE);
        } else {
            cfdw.setVisibility(View.GONE);
            buwei.setVisibility(View.GONE);
            buwei2.setVisibility(View.GONE);
        }
        // count starts at 1. Taps one to three swap the guide image (the second and third also
        // switch from buwei to buwei2), and the fourth tap hides everything and stores
        // first_install=false. count keeps rising after that, and setVisible may reset it or
        // replace this listener.
        cfdw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(count == 1){
                    cfdw.setBackgroundResource(R.drawable.home_more);
                }else if(count == 2){
                    buwei2.setVisibility(View.VISIBLE);
                    buwei.setVisibility(View.GONE);
                    cfdw.setBackgroundResource(R.drawable.home_customer);
                }else if(count == 3){
                    buwei2.setVisibility(View.VISIBLE);
                    buwei.setVisibility(View.GONE);
                    cfdw.setBackgroundResource(R.drawable.home_business);
                }else if(count ==4){
                    cfdw.setVisibility(View.GONE);
                    buwei.setVisibility(View.GONE);
                    buwei2.setVisibility(View.GONE);
                    sharedPreferences = getSharedPreferences("BelvoviaMainActivity", Activity.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("first_install",false).commit();
                }

                count++;
            }
        });
        // The "liquanadmin" file holds the coupon token that fab1 checks.
        liquan = getSharedPreferences("liquanadmin", Activity.MODE_PRIVATE);
        SharedPreferences getLogin = getActivity().getSharedPreferences("logininfor", Activity.MODE_PRIVATE);
        final int ls = getLogin.getInt("logininfor",0);
        fab1 = (FloatingActionButton) findViewById(R.id.fab_share);
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftCenterMenu.close(true);
                // With no stored token, the coupon login dialog opens; the shop then opens from
                // OnMessageResponse once the login response comes back.
                String token = liquan.getString("token","");
                if(token== null||"".equals(token)){
                    liquanadaminlogin();
                }else{
                    Intent intent = new Intent(BelvoviaMainActivity.this,LiquanShopingAcitivity.class);
                    startActivity(intent);
                }
            }
        });
        fab2 = (FloatingActionButton) findViewById(R.id.fab_upload);
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftCenterMenu.close(true);
                Intent it = new Intent(BelvoviaMainActivity.this,FastBaobeiActivity.class);
                startActivity(it);
            }
        });
        fab3 = (FloatingActionButton) findViewById(R.id.fab_preview);
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftCenterMenu.close(true);
                Intent intent = new Intent(BelvoviaMainActivity.this,IntelligentActivity.class);
                startActivity(intent);
            }
        });

        fab4 = (FloatingActionButton) findViewById(R.id.fab_account);
        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftCenterMenu.close(true);
                Intent intent = new Intent(BelvoviaMainActivity.this,StaticAccountActivity.class);
                startActivity(intent);
            }
        });

        fab5 = (FloatingActionButton) findViewById(R.id.fab_preview1);
        fab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftCenterMenu.close(true);
                Intent intent = new Intent(BelvoviaMainActivity.this,FangdaijisuanActivity.class);
                startActivity(intent);
            }
        });
        // Tapping cancel closes the ad mask early, jumps to tab_one, and sets isdianji so that
        // getCount does not switch tabs again when the countdown ends.
        mCancle = (LinearLayout) findViewById(R.id.maskCancle);
        mCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FrameLayout maskView = (FrameLayout) findViewById(R.id.maskLayout);
                maskView.setEnabled(false);
                maskView.setVisibility(View.GONE);
                setprice(8);
                BelvoviaTabsFragment tabsFragment = getTabsFragment();
                tabsFragment.OnTabSelected("tab_one");
                isdianji = true;
            }
        });
        // Set to 8 at startup whatever happens with the ad afterwards.
        setprice(8);
        mView = (LinearLayout) findViewById(R.id.maskView);

        shared = getBaseContext().getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        editor = shared.edit();

        // Empty when nobody is logged in; the same empty string is copied into the Session
        // singleton.
        String uid = shared.getString("uid", "");

        Session.getInstance().uid = uid;

        String serverUrl = shared.getString("serverUrl", "");

        // A stored non-blank server URL replaces both constants for the whole process, so later
        // URLs, such as the article links in pushIntent, use it.
        if(serverUrl != null && !serverUrl.trim().equals(""))
        {
            BelvoviaAppConst.SERVER_DEVELOPMENT = serverUrl;
            BelvoviaAppConst.SERVER_PRODUCTION = serverUrl;
        }
        // 以apikey的方式启动推送服务
        API_KEY = BelvoviaManager.getPushKey(this);
        // Starts the push service with the key that BelvoviaManager supplies; the key is also kept
        // in the static API_KEY.
        PushManager.startWork(getApplicationContext(), 0, API_KEY);

        // The same metrics again, kept as myWidth and myHeight for choosing the ad image's aspect
        // ratio in OnMessageResponse.
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        myWidth = dm.widthPixels;
        myHeight = dm.heightPixels;
        if(homeDAO == null){
            homeDAO = new HomeDAO(BelvoviaMainActivity.this);
        }

        // homeAdRequested is static, so the home ad is requested only once per process. A recreated
        // activity does not request it again and does not register for that response.
        if(homeAdRequested==false){
            // The listener is added only together with the request, so a recreated activity never
            // hears a home-ad response.
            homeDAO.addResponseListener(this);
            homeDAO.getHomeAdInfo();
            homeAdRequested =true;

        }
        adtimeTxt = (TextView) findViewById(R.id.adtimes);

        dao = new VersionInfoDAO(this);
        dao.addResponseListener(this);
        // A launch that carries a "flag" extra skips the version check.
        if(getIntent().getStringExtra("flag") == null) {
            dao.getVersionInfo(false);
        }
        first = getIntent().getBooleanExtra("first", false);

        if(first){
            setprice(8);
        }
        // The notification prompt is asked for whenever notifications are off, but showdialog
        // shows it only once, because of Util.isShow.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()){
            showdialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A "flag" extra selects a tab: "flag" goes to tab_one, "tab_six" to tab_six, and
        // "baobei", "daikan" and "chengjiao" go to tab_four and are then passed to OnBusiness. Any
        // other intent is treated as a possible push click.
        String flag = intent.getStringExtra("flag");
        if (flag != null && "flag".equals(flag)) {

            BelvoviaTabsFragment fragment = getTabsFragment();
            fragment.OnTabSelected("tab_one");
        } else if(flag != null && "tab_six".equals(flag)) {

            BelvoviaTabsFragment fragment = getTabsFragment();
            fragment.OnTabSelected("tab_six");
        } else if(flag != null && ("baobei".equals(flag) || "daikan".equals(flag) || "chengjiao".equals(flag))) {

            BelvoviaTabsFragment fragment = getTabsFragment();
            fragment.OnTabSelected("tab_four");

            fragment.OnBusiness(flag);
        } else {
            // setIntent must come first, because handleIntent and the next onResume read
            // getIntent() and not the intent passed in.
            setIntent(intent);
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        // Only ACTION_PUSHCLICK intents are routed; any other action is ignored.
        String action = intent.getAction();

        if(ACTION_PUSHCLICK.equals(action))
        {
            PushData data=(PushData)getIntent().getSerializableExtra(CUSTOM_CONTENT);
            pushIntent(data);
        }

    }

    /**
     * Opens the screen that matches a push payload, chosen by data.getAction(); a null payload
     * opens the message list, or the login screen when no uid is stored.
     */
    public void pushIntent(PushData data)
    {
        if(data!=null)
        {
            Intent pushIntenet = new Intent();
            // Once Util.code is 1, every later payload is ignored, and this method never sets it
            // back to 0. onResume calls this on each resume while the intent still holds the
            // extra, and this gate is what stops the same payload from opening its screen again.
            if(Util.code == 1)
            {
                return;
            }
            else
            {
                Util.code = 1;
            }

            // A null, empty or literal "null" action id means there is no target record, so the
            // payload is shown as a plain message with its title, time and content.
            if(data.getActionId()==null|| "".equals(data.getActionId())|| "null".equals(data.getActionId()))
            {
                pushIntenet.setClass(BelvoviaMainActivity.this, MyMessageDetailActivity.class);
                Bundle msgBundle = new Bundle();
                msgBundle.putString("title", data.getTitle());
                msgBundle.putString("time", data.getCreateDate());
                msgBundle.putString("content", data.getContent());

                pushIntenet.putExtra("msgBundle", msgBundle);
                startActivity(pushIntenet);
            }
            else
            {
                if(data.getAction().equals("brandAut"))
                {
                    pushIntenet.setClass(BelvoviaMainActivity.this, CompanyCheckStatusActivity.class);
                    startActivity(pushIntenet);
                }
                else if(data.getAction().equals("deal"))
                {
                    pushIntenet.setClass(BelvoviaMainActivity.this, MyChengJiaoInfoActivity.class);
                    pushIntenet.putExtra("chengjiao_id", data.getActionId());
                    pushIntenet.putExtra("isHide", true);
                    startActivityForResult
                            (pushIntenet, 6);
                }
                else if(data.getAction().equals("view"))
                {
                    pushIntenet.setClass(BelvoviaMainActivity.this, MyDaiKanInfoActivity.class);
                    pushIntenet.putExtra("daikan_id", data.getActionId());
                    pushIntenet.putExtra("isHide", true);
                    startActivityForResult
                            (pushIntenet, 6);
                }
                else if(data.getAction().equals("filing"))
                {
                    // The option_type bundle is merged in with putExtras, so the receiver sees
                    // option_type=2 beside baobei_id and isHide.
                    pushIntenet.setClass(BelvoviaMainActivity.this, MyBaoBeiInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("option_type", 2);
                    pushIntenet.putExtra("baobei_id", data.getActionId());
                    pushIntenet.putExtra("isHide", true);
                    pushIntenet.putExtras(bundle);
                    startActivityForResult(pushIntenet, 5);
                }
                else if(data.getAction().equals("product"))
                {
                    pushIntenet.setClass(BelvoviaMainActivity.this, HousesmainActivity.class);
                    pushIntenet.putExtra("realty_id", data.getActionId());
                    pushIntenet.putExtra("realty_url", data.getImageUrl());
                    startActivity(pushIntenet);
                }
                else if(data.getAction().equals("ad")){
                    pushIntenet.setClass(BelvoviaMainActivity.this, SharedWebViewActivity.class);
                    pushIntenet.putExtra("weburl",data.getUrl());
                    pushIntenet.putExtra("title",data.getTitle());
                    pushIntenet.putExtra("webtitle",data.getTitle());
                    pushIntenet.putExtra("id",data.getActionId());
                    pushIntenet.putExtra("description",data.getContent());
                    pushIntenet.putExtra("photo_url", data.getImageUrl());
                    pushIntenet.putExtra("isExtUrl", true);
                    startActivity(pushIntenet);
                } else if(data.getAction().equals("resources")){
                    // The same web-view extras as the "ad" branch, except that the photo URL is
                    // always empty.
                    pushIntenet.setClass(BelvoviaMainActivity.this, SharedWebViewActivity.class);
                    pushIntenet.putExtra("weburl",data.getUrl());
                    pushIntenet.putExtra("title",data.getTitle());
                    pushIntenet.putExtra("webtitle",data.getTitle());
                    pushIntenet.putExtra("id",data.getActionId());
                    pushIntenet.putExtra("description",data.getContent());
                    pushIntenet.putExtra("photo_url", "");
                    pushIntenet.putExtra("isExtUrl", true);
                    startActivity(pushIntenet);
                }
                else if(data.getAction().equals("newsInformation")||data.getAction().equals("productDynamic")){
                    // The article URL is built from the id. For example, action id "42" gives
                    // SERVER_PRODUCTION + "/rs/article/view/42.jhtml". articleCategory is 5 for
                    // newsInformation and 6 for productDynamic.
                    pushIntenet.setClass(BelvoviaMainActivity.this, ShareWebViewActivitys.class);
                    String articleid = data.getActionId();
                    pushIntenet.putExtra("weburl", BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/"+articleid+".jhtml");
                    pushIntenet.putExtra("title", "新闻详情");
                    pushIntenet.putExtra("place",0);
                    pushIntenet.putExtra("webtitle",  "新闻详情");
                    if(data.getAction().equals("newsInformation")){
                        pushIntenet.putExtra("articleCategory",5);
                    }else {
                        pushIntenet.putExtra("articleCategory",6);
                    }
                    // A missing image URL falls back to the fixed logo URL.
                    if (TextUtils.isEmpty(data.getImageUrl())){
                        pushIntenet.putExtra("photo_url","http://www.demoapp.example/upload/image/logo.png");
                    } else {
                        pushIntenet.putExtra("photo_url", data.getImageUrl());
                    }
                    // The description is the title, or "" when the title is null or the literal
                    // text "null".
                    pushIntenet.putExtra("description", data.getTitle() == null || data.getTitle().trim().equals("null") ? "" : data.getTitle());
                    pushIntenet.putExtra("isExtUrl", 1);
                    pushIntenet.putExtra("id", data.getActionId());
                    pushIntenet.putExtra("isMini", true);
                    startActivity(pushIntenet);
                }else {
                    // An action string that matches no branch falls back to the plain message
                    // detail view.
                    pushIntenet.setClass(BelvoviaMainActivity.this, MyMessageDetailActivity.class);
                    Bundle msgBundle = new Bundle();
                    msgBundle.putString("title", data.getTitle());
                    msgBundle.putString("time", data.getCreateDate());
                    msgBundle.putString("content", data.getContent());

                    pushIntenet.putExtra("msgBundle", msgBundle);
                    startActivity(pushIntenet);
                }
            }
        }
        else
        {
            // A null payload opens the message list when a non-blank uid is stored; otherwise it
            // opens the login screen with request code 1 and a slide-up animation.
            String uid = shared.getString("uid", "");
            if (uid != null && !uid.trim().equals(""))
            {
                Intent pushIntenet = new Intent(this, MyMessageActivity.class);
                pushIntenet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(pushIntenet);
            } else {
                Intent intent = new Intent(BelvoviaMainActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(homeDAO != null){
            homeDAO.removeResponseListener(this);
        }
        if(dao != null){
            dao.removeResponseListener(this);
        }
        if(liquanAdmin != null){
            liquanAdmin.removeResponseListener(this);
        }
        handler1.removeMessages(33);
        setContentView(R.layout.view_null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isStart){
            if (Build.VERSION.SDK_INT >= 26) {
                if (getPackageManager().canRequestPackageInstalls()) {
                    dao.installApk();
                    isStart = false;
                }
            }
        }
        liquan = getSharedPreferences("liquanadmin", Activity.MODE_PRIVATE);
        SharedPreferences getLogin = getActivity().getSharedPreferences("logininfor", Activity.MODE_PRIVATE);
        final int ls = getLogin.getInt("logininfor",0);
        // The push extra is checked on every resume; pushIntent's Util.code gate keeps it from
        // being handled twice.
        if(getIntent().getSerializableExtra(CUSTOM_CONTENT)!=null)
        {
            PushData pushData=(PushData)getIntent().getSerializableExtra(CUSTOM_CONTENT);
            pushIntent(pushData);
        }
    }

    /** 设置声音增大降低的软键盘事件 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (!isExit)
        {
            // First back press: show the "again to exit" toast and schedule handler to clear
            // isExit after 3000 ms.
            isExit = true;
            Resources resource = getBaseContext().getResources();
            String tip = resource.getString(R.string.again_exit);
            ToastView toast = new ToastView(getApplicationContext(), tip);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            handler.sendEmptyMessageDelayed(0, 3000);

            // In BeeQuery environment 2, the app's bug view is also shown.
            if (BeeQuery.environment() == 2)
            {
                ZalteZaApp.getInstance().showBug(this);
            }
            return true;
        }
        else {
            // One intent is reused: it stops the service for the first action, is switched to the
            // second action, and then stops that service too.
            Intent stop_intent = new Intent();
            stop_intent.setAction("com.ZalteZa.service.NetworkStateService");
            stop_intent.setPackage("com.belvovia");
            stopService(stop_intent);
            stop_intent.setAction("com.belvovia.service.ResetIconService");
            stopService(stop_intent);
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks the system to kill this package's background processes before finishing.
            am.killBackgroundProcesses(this.getPackageName());
            finish();
            ToastView.cancel();
            return false;
        }
        }
        else {
            // Every other key goes to the default key handling.
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Creates a WeChat API object with this app id on each pause and detaches it right away.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.detach();
    }

    public int getprice()
    {
        return price;
    }

    public void setprice(int price)
    {
        this.price = price;
    }


    /**
     * visible selects which guide overlay to show. 9, 99, 999 and 11 each keep first_install in
     * their own preferences file. The value 1, or any other value, first re-applies the main
     * guide's state from the "BelvoviaMainActivity" file.
     */
    private int visible = 1;
    /**
     * Shows the guide that matches id and replaces cfdw's click listener with that guide's own
     * steps. Ids 9, 99, 999 and 11 run their own block after the shared main-guide block.
     */
    public void setVisible(int id)
    {
        this.visible = id;

        // Both branches re-apply the main guide from the "BelvoviaMainActivity" file; only the
        // visible == 1 branch returns early while cfdw is still null.
        if( visible == 1)
        {
            if(cfdw == null){
                return;
            }
            sharedPreferences = getSharedPreferences("BelvoviaMainActivity", Activity.MODE_PRIVATE);
            if(sharedPreferences.getBoolean("first_install", true)){
                cfdw.setVisibility(View.VISIBLE);
                if(heightPixels > viewheight){
                    buwei.setVisibility(View.VISIBLE);
                    buwei2.setVisibility(View.GONE);
                }
            } else {
                cfdw.setVisibility(View.GONE);
                buwei.setVisibility(View.GONE);
                buwei2.setVisibility(View.GONE);
            }
        } else {
            sharedPreferences = getSharedPreferences("BelvoviaMainActivity", Activity.MODE_PRIVATE);
            if(sharedPreferences.getBoolean("first_install", true)){
                cfdw.setVisibility(View.VISIBLE);
                if(heightPixels > viewheight){
                    buwei.setVisibility(View.VISIBLE);
                    buwei2.setVisibility(View.GONE);
                }
                } else {

                cfdw.setVisibility(View.GONE);
                buwei.setVisibility(View.GONE);
                buwei2.setVisibility(View.GONE);
            }
        }

        // Id 9 shows the setting guide only while the main guide is unfinished and the
        // "logininfor" value is 1. One tap marks the main guide done in the "BelvoviaMainActivity"
        // file.
        if(visible == 9)
        {
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("BelvoviaMainActivity",Activity.MODE_PRIVATE);
            if(sharedPreferences.getBoolean("first_install", true)){
                SharedPreferences getLogin = getSharedPreferences("logininfor", Activity.MODE_PRIVATE);
                int ls = getLogin.getInt("logininfor",0);
                if(ls == 1){
                    if(heightPixels > viewheight){
                        buwei.setVisibility(View.VISIBLE);
                        buwei2.setVisibility(View.GONE);
                    }
                    cfdw.setVisibility(View.VISIBLE);
                    cfdw.setBackgroundResource(R.drawable.myindex_setting);
                }
            } else {
                cfdw.setVisibility(View.GONE);
                buwei.setVisibility(View.GONE);
                buwei2.setVisibility(View.GONE);
            }
            cfdw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedPreferences.edit().putBoolean("first_install",false).commit();
                    cfdw.setVisibility(View.GONE);
                    buwei.setVisibility(View.GONE);
                    buwei2.setVisibility(View.GONE);
                }
            });
        }

        // Id 99 uses the "StaticFragment" file and resets count to 1. Taps 1, 2 and 3 show count,
        // type and status, and tap 4 stores first_install=false and hides the overlay.
        if(visible == 99)
        {
            count =1;
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("StaticFragment",Activity.MODE_PRIVATE);
            if(sharedPreferences.getBoolean("first_install", true)){
                if(heightPixels > viewheight){
                    buwei.setVisibility(View.VISIBLE);
                    buwei2.setVisibility(View.GONE);
                }
                cfdw.setVisibility(View.VISIBLE);
                cfdw.setBackgroundResource(R.drawable.business_search);
            } else {
                cfdw.setVisibility(View.GONE);
                buwei.setVisibility(View.GONE);
                buwei2.setVisibility(View.GONE);
            }
            cfdw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(count == 1){
                        cfdw.setBackgroundResource(R.drawable.business_count);
                    }
                    if(count == 2){
                        cfdw.setBackgroundResource(R.drawable.business_type);
                    }
                    if(count == 3 ){
                        cfdw.setBackgroundResource(R.drawable.business_status);
                    }
                    if(count ==4){
                        sharedPreferences.edit().putBoolean("first_install",false).commit();
                        cfdw.setVisibility(View.GONE);
                        buwei.setVisibility(View.GONE);
                        buwei2.setVisibility(View.GONE);
                    }

                    count++;
                }
            });


        }

        // Id 999 uses the "StaticFragmentSearch" file; one tap stores false and hides all three
        // views. When the guide is already done, only cfdw is hidden here.
        if(visible == 999)
        {
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("StaticFragmentSearch",Activity.MODE_PRIVATE);
            if(sharedPreferences.getBoolean("first_install", true)){
                if(heightPixels > viewheight){
                    buwei.setVisibility(View.VISIBLE);
                    buwei2.setVisibility(View.GONE);
                }
                cfdw.setVisibility(View.VISIBLE);
                cfdw.setBackgroundResource(R.drawable.business_searchtype);

            } else {
                cfdw.setVisibility(View.GONE);
            }
            cfdw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedPreferences.edit().putBoolean("first_install",false).commit();
                    cfdw.setVisibility(View.GONE);
                    buwei.setVisibility(View.GONE);
                    buwei2.setVisibility(View.GONE);
                }
            });
        }

        // Id 11 uses the "CustomerFragment" file with count reset to 1. The first tap shows the
        // area image, and the second stores false and hides everything.
        if(visible == 11)
        {
            count =1;
            final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerFragment",Activity.MODE_PRIVATE);
            if(sharedPreferences.getBoolean("first_install", true)){
                if(heightPixels > viewheight){
                    buwei.setVisibility(View.VISIBLE);
                    buwei2.setVisibility(View.GONE);
                }
                cfdw.setVisibility(View.VISIBLE);
                cfdw.setBackgroundResource(R.drawable.customer_status);
                } else {
                cfdw.setVisibility(View.GONE);
            }
            cfdw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(count == 1){
                        cfdw.setBackgroundResource(R.drawable.customer_area);
                    }
                    if(count == 2){
                        sharedPreferences.edit().putBoolean("first_install",false).commit();
                        cfdw.setVisibility(View.GONE);
                        buwei.setVisibility(View.GONE);
                        buwei2.setVisibility(View.GONE);
                    }
                    count++;
                }
            });




        }



    }
    /**
     * Clears uid and sid with a synchronous commit, then returns to tab_one; called when a child
     * returns LOGOUT_RESULT_CODE.
     */
    public void logout(){
        editor.putString("uid", "");
        editor.putString("sid", "");
        editor.commit();

        BelvoviaTabsFragment tabsFragment = getTabsFragment();
        tabsFragment.OnTabSelected("tab_one");
    }

    public BelvoviaTabsFragment getTabsFragment() {
        // Looks the tabs fragment up by its container id; every tab switch in this class goes
        // through it.
        return (BelvoviaTabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        //升级
        if (url.equals("wwwwww")) {

            // On API 26+ an install needs the unknown-sources permission. Without it, the settings
            // screen opens (request 10012) and isStart is set so that onResume or onActivityResult
            // can finish the install.
            if (Build.VERSION.SDK_INT >= 26) {
                if (!getPackageManager().canRequestPackageInstalls()) {
                    isStart = true;
                    Uri packageUri = Uri.parse("package:" + getPackageName());
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivityForResult(intent1, 10012);
                } else {
                    dao.installApk();
                }
            } else {
                dao.installApk();
            }

        }
        // A successful coupon login opens the shop and closes the login dialog. dialog is non-null
        // here, because only liquanadaminlogin starts that login and it assigns dialog first.
        if (url.endsWith("/rs/couponManager/login.jhtml")){
            Intent intent = new Intent(this,LiquanShopingAcitivity.class);
            startActivity(intent);
            dialog.dismiss();
        }


    // A null jo, or data without loginAd, hides the ad mask and marks Util.isclosead; a jo with no
    // data object changes nothing.
    if (jo != null) {
        JSONObject json = jo.optJSONObject("data");
        if (json != null) {
            JSONObject checkinRow = json.optJSONObject("loginAd");
            if (checkinRow != null) {
                ImageView mBanner = (ImageView) this.findViewById(R.id.maskAds);
                // Chooses the ad image whose aspect ratio (4:3, 5:3 or 16:9) is closest to the
                // screen's height/width. For example, 1920/1080 ≈ 1.778 gives distances 0.444,
                // 0.111 and 0, so imageUrl2 is shown.
                float i = Math.abs((float) myHeight / myWidth - (1.3333334f));
                float i1 = Math.abs((float) myHeight / myWidth - (1.6666666f));
                float i2 = Math.abs((float) myHeight / myWidth - (1.7777778f));
                if (Math.min(i, i1) == i) {
                    if (Math.min(i, i2) == i) {
                        ImageLoader.getInstance().displayImage(checkinRow.optString("imageUrl"), mBanner, ZalteZaApp.options);
                    }
                }
                if (Math.min(i, i1) == i1) {
                    if (Math.min(i1, i2) == i1) {
                        ImageLoader.getInstance().displayImage(checkinRow.optString("imageUrl1"), mBanner, ZalteZaApp.options);
                    }
                }
                if (Math.min(i, i2) == i2) {
                    if (Math.min(i1, i2) == i2) {
                        ImageLoader.getInstance().displayImage(checkinRow.optString("imageUrl2"), mBanner, ZalteZaApp.options);
                    }
                }

                // Shows the mask over a disabled fragment container and starts the countdown; the
                // first tick comes 1 s later.
                FrameLayout maskView = (FrameLayout) findViewById(R.id.maskLayout);
                maskView.setVisibility(View.VISIBLE);
                FrameLayout framelayout = (FrameLayout) findViewById(R.id.fragment_container);
                maskView.setVisibility(View.VISIBLE);
                framelayout.setEnabled(false);
                maskView.setEnabled(false);
                handler1.sendEmptyMessageDelayed(33, 1000);

                if (checkinRow != null) {
                    // With the "first" extra, the mask is hidden again at once and the countdown
                    // only keeps updating its text.
                    if (first) {
                        FrameLayout maskView2 = (FrameLayout) findViewById(R.id.maskLayout);
                        maskView2.setEnabled(false);
                        maskView2.setVisibility(View.GONE);
                        setprice(8);
                    } else {
                        if (checkinRow.optString("content") != null) {
                            // Wires the ad's tap targets so they open its link.
                            showMaskView(checkinRow.optString("linkUrl"), checkinRow.optString("title"), checkinRow.optString("content"));
                        } else {
                            mView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // No loginAd in the data: mark the ad closed and hide the mask.
                Util.isclosead = true;
                FrameLayout maskView = (FrameLayout) findViewById(R.id.maskLayout);

                maskView.setEnabled(false);
                maskView.setVisibility(View.GONE);
                setprice(8);
            }
        }
    }else
    {
        Util.isclosead = true;
        FrameLayout maskView = (FrameLayout) findViewById(R.id.maskLayout);

        maskView.setEnabled(false);
        maskView.setVisibility(View.GONE);
        setprice(8);
    }

    }

    /**
     * Makes both the mask view and the ad image open linkUrl in the shared web view, with the
     * title, content and a fixed logo as share data. Tapping the mask view also sets
     * Util.isclosead.
     */
    public void showMaskView(final String linkUrl, final String title, final String content)
    {

        mView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Util.isclosead = true;
                FrameLayout maskView = (FrameLayout) findViewById(R.id.maskLayout);

                maskView.setEnabled(false);
                maskView.setVisibility(View.GONE);
                Intent intent = new Intent(BelvoviaMainActivity.this, SharedWebViewActivity.class);
                intent.putExtra("weburl", linkUrl);
                intent.putExtra("title", title);
                intent.putExtra("webtitle", title);
                intent.putExtra("isExtUrl", 1);
                intent.putExtra("description", content);
                intent.putExtra("photo_url", "http://www.demoapp.example/upload/image/logo.png");
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        });
        ImageView button = (ImageView) this.findViewById(R.id.maskAds);
        // When isDoubleClick() reports true, the ad image keeps whatever listener it had before.
        if (isDoubleClick()) {
            return;
        }

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                FrameLayout maskView = (FrameLayout) findViewById(R.id.maskLayout);
                maskView.setEnabled(false);
                maskView.setVisibility(View.GONE);


                Intent intent = new Intent(BelvoviaMainActivity.this, SharedWebViewActivity.class);
                intent.putExtra("weburl", linkUrl);
                intent.putExtra("title", title);
                intent.putExtra("webtitle", title);
                intent.putExtra("isExtUrl", 1);
                intent.putExtra("description", content);
                intent.putExtra("photo_url", "http://www.demoapp.example/upload/image/logo.png");
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        });

    }

    /**
     * Ends the double-back window by clearing isExit; the message content is not used.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Countdown driver. Each 33 message shows the next getCount value and schedules another tick
     * while myTimes > 0. Starting from 5, the text reads 4, 3, 2, 1, 0 at 1 s to 5 s.
     */
    Handler handler1 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what == 33)
            {
                // Reschedules itself every second until the countdown reaches 0.
                adtimeTxt.setText(""+getCount());
                if(myTimes > 0){
                    handler1.sendEmptyMessageDelayed(33,1000);
                }
            }
        }
    };

    /**
     * Lowers myTimes. At 0 it marks the ad closed and hides the mask, and it switches to tab_one
     * with price 8 only when neither first nor isdianji is set.
     */
    private int getCount()
    {
        myTimes --;

        if(myTimes == 0)
        {
            Util.isclosead = true;
            FrameLayout maskView = (FrameLayout) findViewById(R.id.maskLayout);
            // If the mask view is not in the current layout, the tick stops here without touching
            // tabs or price.
            if (maskView == null){
                return  myTimes;
            }
            maskView.setEnabled(false);
            maskView.setVisibility(View.GONE);
            if(first){

            }else{
                if(isdianji){

                }else{
                    setprice(8);
                    BelvoviaTabsFragment tabsFragment = getTabsFragment();
                    tabsFragment.OnTabSelected("tab_one");
                }
            }
        }
        return myTimes;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the unknown-sources screen with RESULT_OK starts the pending APK install.
        if (requestCode == 10012 && Activity.RESULT_OK == resultCode) {
            if (10012 == requestCode) {
                dao.installApk();
            }
        }
        if(resultCode == LOGOUT_RESULT_CODE){
            logout();
        }
        if(requestCode == REQUEST_CODE && resultCode == 1){
            finish();
        }
        if(resultCode == CHANGE_RESULT_CODE){
            change();
        }
        // This one checks the request code, so any child started with request 98 returns the user
        // to tab_one, whatever its result.
        if(requestCode == HOME_RESULT_CODE){
            BelvoviaTabsFragment tabsFragment = getTabsFragment();
            tabsFragment.OnTabSelected("tab_one");
        }
    }
    public void change(){
        // Switches to tab_six; called for CHANGE_RESULT_CODE results.
        BelvoviaTabsFragment tabsFragment = getTabsFragment();
        tabsFragment.OnTabSelected("tab_six");
    }
    /**
     * Coupon admin login. The LiquanAdmin loader is created and registered once, but a new dialog
     * is built on every call and kept in the dialog field for OnMessageResponse to dismiss.
     */
    private void liquanadaminlogin(){
        if(liquanAdmin == null){
            liquanAdmin = new LiquanAdmin(BelvoviaMainActivity.this);
            liquanAdmin.addResponseListener(this);
        }
        dialog = new DialogView(BelvoviaMainActivity.this,R.layout.liquanadminlogin);
        final EditText nameEdit = (EditText) dialog.getView(R.id.edit_name);
        final EditText pwdEdit = (EditText) dialog.getView(R.id.edit_pwd);
        dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
            @Override
            public void onclick(int type) {
                if(type == 1){
                    String name = nameEdit.getText().toString();
                    String pwd = pwdEdit.getText().toString();
                    // Empty name or password shows a toast and leaves the dialog open; button
                    // types other than 1 just close it.
                    if("".equals(name) || "".equals(pwd)){
                        Util.showToastView(BelvoviaMainActivity.this,"账号或密码不能为空");
                        return;
                    }
                    liquanAdmin.login(name,pwd);
                }else{
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
    public static BelvoviaMainActivity getActivity(){
        // Returns the instance stored by the latest onCreate.
        return belvoviaMainActivity;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Reassigned by onCreate, setVisible and onWindowFocusChanged; setVisible's guides use their
     * own local preferences.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Guide step counter shared by the onCreate listener and the id 99 and 11 listeners;
     * setVisible resets it to 1 for those two.
     */
    private int count = 1;

    /**
     * Util.isShow lets this prompt appear at most once, and this method never clears it.
     */
    public void showdialog(){
        if(Util.isShow){
            return;
        }else{
            Util.isShow = true;
        }
        MyDialog dialog = new MyDialog(BelvoviaMainActivity.this, "提示", "允许“盘客宝”为你发送通知提醒");
        dialog.setIcon(getResources().getDrawable(
                android.R.drawable.ic_dialog_alert));
        dialog.setcancle("下次再说");
        dialog.setcancleColor(Color.BLACK);
        dialog.confirm("立即设置");
        dialog.setcontent("允许推送后，您将第一时间了解到你在“盘客宝”中的最新相关消息，可在手机“设置”中设置", 0xff919191);
        dialog.positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //按系统版本跳转到对应的通知设置页面
                Intent intent = new Intent();
                // Picks the settings screen by API level: 26+ uses the per-app notification screen
                // with EXTRA_APP_PACKAGE; 21 to 25 use it with the "app_package" and "app_uid"
                // extras; 19 and 15 to 18 open the app details screen, and API 20 falls into the
                // last branch.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                } else if (Build.VERSION.SDK_INT >= 21) {
                    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                } else if (Build.VERSION.SDK_INT == 19) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                } else if (Build.VERSION.SDK_INT >= 15) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                }

                startActivityForResult(intent,1001);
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

    /**
     * Starts from the framework's config_showNavigationBar value; the qemu.hw.mainkeys system
     * property, read through reflection, then overrides it.
     */
    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // An empty property or "1" means no navigation bar and "0" means there is one; any
            // other value, or a failed reflection call, keeps the resource value.
            if (TextUtil.isEmpty(navBarOverride)) {
                hasNavigationBar=false;
            }else if ("1".equals(navBarOverride)) {
                hasNavigationBar=false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar=true;
            }
        } catch (Exception e) {
            // 反射失败时沿用资源中的配置
        }
        return hasNavigationBar;

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On gaining focus on API 19+, hides the navigation bar while the main guide is still
        // unfinished, so this is applied again each time the window regains focus.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {

            if (checkDeviceHasNavigationBar()) {
                if (checkDeviceHasNavigationBar()) {
                    sharedPreferences = getSharedPreferences("BelvoviaMainActivity", Activity.MODE_PRIVATE);
                    if(sharedPreferences.getBoolean("first_install", true)){
                        UltimateBar.newHideBuilder()
                                .applyNav(true)
                                .build(this)
                                .apply();
                    }
                }

            }

        }

    }
}
