/*
 * Builds the account home screen: a profile header with counters, a grid of feature icons, a
 * horizontal ad strip, a channel-contact card and shortcut tiles that open activities, WeChat
 * mini-programs, another installed app or a browser page. Each onResume sends three UserDAO
 * requests. Their replies come back to OnMessageResponse, which tells them apart by URL suffix:
 * user info fills the header and grid and starts the channel and collect requests, and ad data
 * fills the strip. Taxi and Veltetia replies arrive instead on ZhiYOnMessageResponse. The inflated
 * view, the adapters and the DAOs are kept in fields, so they survive the view being detached and
 * reattached.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyCollectActivity;
import com.belvovia.activity.MyIntegral;
import com.belvovia.activity.MyPersonActivity;
import com.belvovia.activity.MyYongJinActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.belvovia.activity.PersonalInformation;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.AdViewAdapter;
import com.belvovia.adapter.MyIndexAdapter;
import com.belvovia.dao.ChannelServeDAO;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.Uimodle.Icon;
import com.belvovia.taxicall.TaxiHomeActivity;
import com.belvovia.taxicall.dao.TaxiHomeDao;
import com.belvovia.utils.IntentUtil;
import com.belvovia.utils.ShortCutLogoUtils;
import com.belvovia.utils.SuiShouLocalFile;
import com.belvovia.view.MyGridView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.belvovia.AESUtil;
import com.veltetia.activity.VeltetiaMainActivity;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class implements three listener interfaces so that one instance can register with every DAO
 * it creates and receive all of their replies.
 */
public class MyIndexFragment extends BaseFragment implements BusinessResponse ,  XListView.IXListViewListener,VelteTiaBusinessResponse{
    private View view;
    private MyGridView businessView;
    private List<Icon> iconList = new ArrayList<>();
    private UserDAO userDAO;
    private MyIndexAdapter adapter;
    private RecyclerView recyclerView;
    private AdViewAdapter adViewAdapter;
    private ScrollView scrollView;
    /**
     * Status bar height in pixels, or 0 when the platform dimension is not found.
     */
    private int result;
    private ImageView index_setting,id_icon,xiaoxi,shezhi;
    private TextView jigou,qianbao,shouchang,jifen,kehu;
    private LinearLayout qudaoview,gerenzhongxin,wodemingpian,guanliyuandenglu,youzhiliangguo,huanqiuwu,suishouche,zhuoyafangc,veltetia;
    private ImageView id_qudaoicon,faduanxin,dadianhua;
    private TextView mingzi,qudaomingzi,qudaodianhua;
    /**
     * Set true when the open-service dialog is shown, and false again when either of its buttons
     * is tapped.
     */
    private boolean showdialog;
    ManagerUserDAO managerUserDAO;
    public Handler parentHandler;

    private ViewTreeObserver viewTreeObserver;
    private BelvoviaMainActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BelvoviaMainActivity; any other host throws ClassCastException here.
        // The click handlers and DAOs below use this field.
        activity = (BelvoviaMainActivity) context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating and wiring happen only the first time. Later calls reuse the cached view, so
        // findview and the listener registrations never run twice on the same DAOs.
        if (view == null) {
            managerUserDAO  = new ManagerUserDAO(getActivity());
            managerUserDAO.addResponseListener(this);
            view = inflater.inflate(R.layout.my_index_main, container, false);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            listView = (XListView) view.findViewById(R.id.list_view);
            headView = inflater.inflate(R.layout.new_my_index  , null);
            userDAO = new UserDAO(getActivity());
            userDAO.addResponseListener(this);

            //获取TaxiHomeDao
            if (taxiHomeDao == null) {
                taxiHomeDao = new TaxiHomeDao(activity);
                taxiHomeDao.addResponseListener(this);
            }

            findview(view);

        }
        // A view can have only one parent. The cached view may still be attached to the container
        // it was returned to earlier, and adding it again while attached would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void findview(View view) {
        index_setting = (ImageView) view.findViewById(R.id.index_setting);
        scrollView = (ScrollView) view.findViewById(R.id.scollview);
        // Looks up the platform dimension by name. An identifier of 0 means it is absent, and
        // result then stays 0.
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = getActivity().getResources().getDimensionPixelSize(resourceId);
        }
        // Pushes the scroll content below the status bar, plus 6 px. For example, a 72 px bar
        // gives a top padding of 78.
        scrollView.setPadding( 0, result+6, 0,0 );
        qudaoview = (LinearLayout) view.findViewById(R.id.qudaoview);
        viewTreeObserver = qudaoview.getViewTreeObserver();
        // Width is only known after layout, so the height is derived in a one-shot global layout
        // callback.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //在这里执行获取组件宽高的操作，不然的话还没有绘制界面就已经先执行此方法，从而导致出现宽高为0的问题
                qudaoview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int w = qudaoview.getWidth();//当前宽度
                // Keeps a 335:68 aspect ratio with integer division. For example, width 670 gives
                // 670*68/335 = 136, and width 671 also gives 136 because the remainder is dropped.
                int h = w * 68 / 335;//计算出对应比例的高度
                ViewGroup.LayoutParams lp = qudaoview.getLayoutParams();
                lp.width = w;
                lp.height =h;

                qudaoview.setLayoutParams(lp);

            }
        });


        gerenzhongxin = (LinearLayout) view.findViewById(R.id.gerenzhongxin);
        gerenzhongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // singSelect is set true before any child screen opens. onResume resets it to
                // false, and the manager-login reply calls change() only while it is false.
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity() , PersonalInformation.class);
                startActivityForResult(intent, 100);
            }
        });
        businessView = (MyGridView)view.findViewById(R.id.grid_view);
        businessView.setSelector(new ColorDrawable(Color.WHITE));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The grid does not take focus; setIcon later gives focus to the scroll view instead.
        businessView.setFocusable(false);

        xiaoxi = (ImageView) view.findViewById(R.id.xiaoxi);
        xiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity() , NewMyMessageActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        shezhi = (ImageView) view.findViewById(R.id.shezhi);
        shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity() , MyPersonActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        id_icon = (ImageView) view.findViewById(R.id.id_icon);
        mingzi = (TextView) view.findViewById(R.id.mingzi);

        guanliyuandenglu = (LinearLayout) view.findViewById(R.id.guanliyuandenglu);

        wodemingpian = (LinearLayout) view.findViewById(R.id.wodemingpian);
        wodemingpian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信小程序

                IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
                api.registerApp("YOUR_WX_REGISTER_ID");
                // Builds a mini-program launch request. When a user is loaded, the card page path
                // carries the user id and session id as the uid and sid query parameters;
                // otherwise it opens the same page without them.
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_CARD_ID"; // 小程序原始id
                if(UserDAO.user!=null){
                    req.path = "pages/business_card/selfcard/selfcard?uid=" + UserDAO.user.id + "&sid=" + Session.getInstance().sid;                       //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                }else{
                    req.path = "pages/business_card/selfcard/selfcard";
                }
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                // openWXApp brings the WeChat app forward, then sendReq asks it to open the
                // mini-program described by req.
                api.openWXApp();
                api.sendReq(req);

            }
        });

        guanliyuandenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Drops a repeated tap so that only one manager login request is sent.
                if (activity.isDoubleClick()) {
                    return;
                }
            // Logs in as a manager with the current user's phone, an empty password and type 2L.
            // The reply is handled in OnMessageResponse under /rs/manager/login. The tile is shown
            // or hidden by the validationUser reply.
            managerUserDAO.login(userDAO.user.phone, "" , 2L);




            }
        });


        jigou =  (TextView) view.findViewById(R.id.jigou);
        qianbao =  (TextView) view.findViewById(R.id.qianbao);
        shouchang =  (TextView) view.findViewById(R.id.shouchang);
        jifen =  (TextView) view.findViewById(R.id.jifen);
        kehu =  (TextView) view.findViewById(R.id.kehu);
        shouchang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity() , MyCollectActivity.class);
                // These tiles start their screen through the host with FLAG_ACTIVITY_NEW_TASK
                // rather than startActivityForResult, so no request code is attached.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
        qianbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity() , MyYongJinActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
        kehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity() , WtliquanFragment2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);

            }
        });
        jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BelvoviaTabsFragment.singSelect = true;
                Intent intent = new Intent(getActivity() , MyIntegral.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
        id_qudaoicon = (ImageView) view.findViewById(R.id.id_qudaoicon);
        qudaomingzi = (TextView) view.findViewById(R.id.qudaomingzi);
        qudaodianhua = (TextView) view.findViewById(R.id.qudaodianhua);


        faduanxin = (ImageView) view.findViewById(R.id.faduanxin);
        dadianhua = (ImageView) view.findViewById(R.id.dadianhua);
        faduanxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // channelServeDAO is created only in initOtherInfo, and only for users outside the
                // excluded groups. Until it exists and has loaded channelServe, taps do nothing.
                if(channelServeDAO ==null){
                    return ;
                }
                if(channelServeDAO.channelServe ==null){
                    return ;
                }
                // An SMS is offered only when the phone is non-empty and passes
                // isGlobalPhoneNumber. The call button below checks only that it is non-empty.
                if(!TextUtil.isEmpty(channelServeDAO.channelServe.getPhone()) && PhoneNumberUtils.isGlobalPhoneNumber(channelServeDAO.channelServe.getPhone())){
                    IntentUtil.sendSms(channelServeDAO.channelServe.getPhone());

                }
            }


        });
        dadianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(channelServeDAO == null || channelServeDAO.channelServe == null){
                    return ;
                }
                if(!TextUtil.isEmpty(channelServeDAO.channelServe.getPhone())){
                    IntentUtil.callPhoneNumber(channelServeDAO.channelServe.getPhone());
                }

            }
        });

        youzhiliangguo = (LinearLayout) view.findViewById(R.id.youzhiliangguo);
        youzhiliangguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
                api.registerApp("YOUR_WX_REGISTER_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // Same launch sequence as the card tile, with a different mini-program id and no
                // user parameters.
                req.userName = "YOUR_MINI_PROGRAM_ID_A"; // 小程序原始id
                req.path = "";
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.openWXApp();
                api.sendReq(req);

            }
        });
        huanqiuwu = (LinearLayout) view.findViewById(R.id.huanqiuwu);
        huanqiuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
                api.registerApp("YOUR_WX_REGISTER_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                // Same launch sequence again, with another mini-program id.
                req.userName = "YOUR_MINI_PROGRAM_ID_B"; // 小程序原始id
                req.path = "";                       //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.openWXApp();
                api.sendReq(req);


            }
        });

        //随手呼车

        suishouche = (LinearLayout) view.findViewById(R.id.suishouche);
        suishouche.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Any exception, for example when getActivity() returns null after detach, is
                // printed and the tap is ignored.
                try {
                    SharedPreferences logininfor = getActivity().getSharedPreferences(
                            "logininfor", Context.MODE_PRIVATE);
                    // A missing or 0 value shows a no-permission toast. Any other value starts the
                    // taxi login, whose reply is handled in ZhiYOnMessageResponse under
                    // /mobile/passenger/login.jhtml.
                    int a = logininfor.getInt("logininfor", 0);
                     if (a == 0) {
                         Toast.makeText(getActivity(), "您当前账号没有自助呼车权限", Toast.LENGTH_SHORT).show();
                     } else {
                         taxiHomeDao.taxiLogin();
                     }

                } catch (Exception e) {
                    e.printStackTrace();
                }



            }

        });
        zhuoyafangc = (LinearLayout) view.findViewById(R.id.zhuoyafangc);
        zhuoyafangc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = new Intent();
                // Returns null when the package is not installed or has no launcher entry; in that
                // case a web page opens in the browser instead.
                intent = packageManager.getLaunchIntentForPackage("com.zhuoya.fff");
                if (intent == null) {
                    //未安装时打开网页
                    Uri uri = Uri.parse("http://www.partner.example");
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent2);
                    return;
                } else {
                    startActivity(intent);
                }
            }
        });


        //智语
        veltetia = (LinearLayout) view.findViewById(R.id.veltetia);
        veltetia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = activity.getSharedPreferences("isEnableVelteTia", Context.MODE_PRIVATE);
                // The flag defaults to false when it was never written, so the mini-program route
                // below is the default.
                boolean isEnableVelteTia = sp.getBoolean("isEnableVelteTia", false);
                if (isEnableVelteTia) {
                    // the rental service opens in the app: the agent's account is checked first (checkAre), then logged in
                    SharedPreferences info = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    // zhiyuid and zhiyutel are stored in fields here because login() reads them
                    // later, after the check reply arrives. This step must therefore run before
                    // login().
                    zhiyuid = info.getString("uid", "");
                    zhiyutel = info.getString("last_login_id", "");
                    UserDao dao = new UserDao(activity);
                    dao.addResponseListener(MyIndexFragment.this);
                    dao.thereare(zhiyutel);
                    return;
                }
                //微信小程序
                IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
                api.registerApp("YOUR_WX_REGISTER_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID_C"; // 小程序原始id
                req.path = "";                       //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.openWXApp();
                api.sendReq(req);
            }
        });
    }
    /**
     * A logininfor value of 1 returns silently. Any other value, including a missing key read as
     * 0, shows a toast through Util.showToastView.
     */
    private void getdata(){
        SharedPreferences logininfor = getActivity().getSharedPreferences(
                "logininfor", Context.MODE_PRIVATE);
        int a = logininfor.getInt("logininfor", 0);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("veltetia", Context.MODE_PRIVATE);
        String  token = sharedPreferences.getString("token","");
        if(a==1){
            return;
        }else{
            Util.showToastView(((BelvoviaMainActivity) getActivity()),
                    "管理员无法开通此业务");
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        ((BelvoviaMainActivity)getActivity()).setVisible(9);
        activity.setHideBar();
        // Reset on every return to this tab, so that a manager-login reply arriving while the tab
        // is shown triggers change().
        BelvoviaTabsFragment.singSelect = false;
        if (userDAO == null) {
            userDAO = new UserDAO(getActivity());
            userDAO.addResponseListener(this);
        }
        // The three requests are sent on each resume, and each reply is handled on its own in
        // OnMessageResponse by URL.
        userDAO.getUserInfo();
        userDAO.getAd();
        userDAO.getlogintype("1user","1user");
    }
    private void setIcon() {
        // The list is rebuilt from Util.getLisdt() on each user-info reply. Clearing it first
        // keeps repeated replies from duplicating icons.
        iconList.clear();
        for(int i=0 ; i<Util.getLisdt().size(); i++){
            iconList.add(Util.getLisdt().get(i));
        }
        Icon icon = new Icon();
        // For users without isPlatformRecommendation, the icon at index 9 is dropped and a blank
        // Icon is appended, so the grid keeps the same cell count. This requires at least 10
        // icons.
        if ( userDAO.user!=null && !userDAO.user.isPlatformRecommendation){
            iconList.remove(9);
            iconList.add(icon);
        }
        // For users in this company group, the named icon is removed and a blank Icon is appended
        // in its place at the end, again keeping the cell count.
        if ( userDAO.user!=null &&  userDAO.user.company_name!=null &&  userDAO.user.company_name.equals("普通用户组")){
            for(int i=0;i<iconList.size();i++){
                if ("项目点位".equals(iconList.get(i).name)){
                    iconList.remove(i);
                    iconList.add(icon);
                }
            }
        }
        // A new adapter is built on each call rather than refreshing the old one.
        adapter = new MyIndexAdapter(getActivity(), iconList);
        businessView.setAdapter(adapter);
        //设置scrollView焦点
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Manager login reply: requests authorities and stores the manager id. It then writes 0
        // under logininfor and blanks the user's uid and sid in both Session and userInfo, which
        // ends the user session. change() is called only if no child screen was opened from here.
        if (url.endsWith("/rs/manager/login")){
            managerUserDAO.getAuthories();
            SharedPreferences sp = SuiShouLocalFile.sp(getActivity() , SuiShouLocalFile.logininfor);
            SharedPreferences managerInfo = getActivity().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit1 = managerInfo.edit();
            edit1.putString("uid", ManagerUserDAO.user.id);
            edit1.commit();

            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("logininfor", 0);
            edit.commit();
            SharedPreferences sp2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit2 = sp2.edit();
            Session.getInstance().uid = "";
            Session.getInstance().sid = "";
            edit2.putString("uid", "");
            edit2.putString("sid", "");
            edit2.commit();
            Intent intent3 = new Intent();
            intent3.putExtra("login", true);
            if(!BelvoviaTabsFragment.singSelect){
                BelvoviaMainActivity.getActivity().change();
            }
            // Asks the Baidu push service for its tag list.
            PushManager.listTags(getActivity());
        }
        if (url.endsWith("/rs/slideAdvertisement/getSlideAdvertisementData.jhtml")){

            // The whole ad container is hidden when the ad list is empty and shown otherwise.
            if(userDAO.playerList.size() == 0){
                view.findViewById(R.id.recycle).setVisibility(View.GONE);
            }else{
                view.findViewById(R.id.recycle).setVisibility(View.VISIBLE);
            }
            adViewAdapter = new AdViewAdapter(getActivity(),userDAO.playerList);
            // The adapter is given adHandler so it can ask for an ad to be removed by posting what
            // 0 with the item index in arg1.
            adViewAdapter.handler = adHandler;
            recyclerView.setAdapter(adViewAdapter);
        }
        // initOtherInfo runs before setIcon because setIcon depends on the user fields the
        // user-info reply has just loaded.
        if (url.endsWith("/rs/user/info")){
            initOtherInfo();
            setIcon();

        }

        if(url.endsWith("/rs/distributionBinding/userinfo")){
            // The card is hidden if the record, its name or its phone is null. Otherwise a
            // non-empty type is shown in parentheses; for example, type A becomes "(A)".
            if(channelServeDAO.channelServe == null || channelServeDAO.channelServe.getName() == null || channelServeDAO.channelServe.getPhone() == null){
                qudaoview.setVisibility(View.GONE);
            }
            else{
                qudaomingzi.setText(channelServeDAO.channelServe.getName());
                qudaodianhua.setText(channelServeDAO.channelServe.getPhone());
                if(TextUtil.isEmpty(channelServeDAO.channelServe.getType())){
                    ((TextView) view.findViewById(R.id.type)).setText("");
                }
                else{
                    ((TextView) view.findViewById(R.id.type)).setText("("+channelServeDAO.channelServe.getType()+")");
                }
                qudaoview.setVisibility(View.VISIBLE);
            }
        }

        // A status with succeed == 1 shows the manager login tile, and any other value hides it. A
        // parse failure is swallowed and leaves the visibility unchanged.
        if(url.endsWith("/rs/user/validationUser")){
            try {
                Status status2;

                status2 = Status.fromJson(jo.optJSONObject("status"));
                if (status2.succeed == 1) {
                    guanliyuandenglu.setVisibility(View.VISIBLE);
                } else {
                    guanliyuandenglu.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        // Saves the reply's createDate under the time key of sp. sp is assigned in initOtherInfo,
        // so this step relies on a user-info reply having been handled first.
        if( url.endsWith("/rs/msg/productPoint")){
            if(jo.optJSONObject("data") ==null ){
                return ;
            }
        String   time = sp .getString("time","");
            String createDate = jo.optJSONObject("data").optString("createDate");

            sp.edit().putString("time",createDate).commit();
        }



    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment, so handleMessage runs on that thread.
     */
    private Handler adHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int num = msg.arg1;
            // The bounds check ignores stale indexes. For example, with 3 ads left a message with
            // arg1 3 does nothing. Removing the last ad also hides the container.
            if (msg.what == 0 && userDAO.playerList.size() > num){
                userDAO.playerList.remove(num);
                if (userDAO.playerList.size() == 0)
                    view.findViewById(R.id.recycle).setVisibility(View.GONE);
                adViewAdapter.notifyDataSetChanged();
            }
        }
    };
    private XListView listView;
    private View headView;
    private SharedPreferences sp;
    private CollectDAO collectDao;
    private ChannelServeDAO channelServeDAO;
    private TaxiHomeDao taxiHomeDao;

    private void initOtherInfo()  {
        // The same sp field is read later by the productPoint branch of OnMessageResponse.
        sp = getActivity().getSharedPreferences("dianweinum"  ,  Context.MODE_PRIVATE);

        int     num = sp .getInt("num",0);
        // The collect request is sent only while the stored num is 0 or unset.
        if(num == 0) {
            if (collectDao == null) {
                collectDao = new CollectDAO(getActivity());
                collectDao.addResponseListener(this);
            }
            collectDao.dianweiInfor();
        }
        // A logo URL loads through ImageLoader as a rounded, cached RGB_565 image. Without one, a
        // locally saved <id>-info.jpg in the external cache folder is used if it exists.
        if(!TextUtil.isEmpty(userDAO.user.logo)){
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.not_online_icon)          // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.not_online_icon)  // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.not_online_icon)       // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true)                          // 设置下载的图片是否缓存在SD卡中
                    .displayer(new RoundedBitmapDisplayer(90))  // 设置成圆角图片
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();// 构建完成
            ImageLoader.getInstance().displayImage(userDAO.user.logo, id_icon,options);
        }else{
            File file = null;
            // A failure while building the path, such as a missing user, is swallowed and file
            // stays null, so no image is set.
            try {
                file = new File(Environment.getExternalStorageDirectory()+"/Belvovia/cache",UserDAO.getUser(getActivity()).id+"-info.jpg");
            } catch (Exception e) {
            }
            if(file != null && file.exists()){
                // An empty id is skipped because it would point at a file named only -info.jpg.
                if(!UserDAO.getUser(getActivity()).id.equals("")){
                    id_icon.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                }
            }
        }
        mingzi.setText(userDAO.user.name);
        jigou.setText("归属机构:"+userDAO.user.company_name);
        qianbao.setText(userDAO.user.amount);
        shouchang.setText(userDAO.user.collect_num1);
		// Prefixing with "" turns the value into a String, so setText never treats a number as a
		// resource id.
		jifen.setText(""+userDAO.user.integral);
        kehu.setText("" +userDAO.user.coupon_num);
        // Passes the message count, as text, to ShortCutLogoUtils.
        ShortCutLogoUtils.CutLogo(getActivity() , String.valueOf(userDAO.user.message_num));


        // The channel card is fetched only when both the company id and the name are present, the
        // id is not 5 and the name is not the default user group; those groups hide the card. If
        // either value is empty, neither branch runs and the visibility is left unchanged.
        if (userDAO.user != null && !TextUtil.isEmpty(userDAO.user.company_id) && !TextUtil.isEmpty(userDAO.user.company_name)){
            if (!userDAO.user.company_id.equals("5") && !userDAO.user.company_name.equals("普通用户组")){
                if (channelServeDAO == null) {
                    channelServeDAO = new ChannelServeDAO(getActivity());
                    channelServeDAO.addResponseListener(this);
                }
                channelServeDAO.getServePersonnel();
            }else{
                qudaoview.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Both list callbacks are empty and only satisfy IXListViewListener.
     */
    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }


    /**
     * Taxi and Veltetia replies arrive here, again told apart by URL suffix.
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jSon) throws JSONException {
        // Taxi login reply: opens the taxi home screen when BelvoviaApp reports a logged-in state,
        // otherwise the login screen. The null checks stop startActivity from running after the
        // fragment has detached.
        if(url.endsWith("/mobile/passenger/login.jhtml")) {
            if (activity == null){
                return;
            }
            if (BelvoviaApp.isLoginStatic()) {
                Intent intent = new Intent(activity, TaxiHomeActivity.class);
                startActivity(intent);
            } else {
                if (activity == null){
                    return;
                }
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        }

        // Veltetia login reply opens the Veltetia main screen.
        if ( url.endsWith("/api/telsaVanApi/login")){

            if (activity == null){
                return;
            }

            Intent intent1 = new Intent(activity, VeltetiaMainActivity.class);
            startActivity(intent1);

        }



        if ( url.endsWith("/api/telsaVanApi/checkAre")){

            // A data value of the exact string "true" logs in at once. Any other value, including
            // a missing field, asks first through a dialog: confirm calls login(), and cancel only
            // closes the dialog.
            if ("true".equals(jSon.optString("data")) ){
                login();
            }else{


                if (activity == null){
                    return;
                }

                // getResources needs an attached fragment; the activity check just above guards
                // this.
                Resources resources = getResources();
                final MyDialog dialog = new MyDialog(activity, "提示", "是否开通旅居服务？");
                Drawable icon = resources.getDrawable(android.R.drawable.ic_dialog_alert);
                dialog.setIcon(icon);
                dialog.show();
                showdialog=true;
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        login();
                        showdialog=false;
                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        showdialog=false;
                    }
                });

            }



        }
    }

    /**
     * The saved user name selects the stored (encrypted) password, as LoginActivity keeps it.
     * With no saved name, the login screen opens instead.
     */
    private void login(){
        try {
            final SharedPreferences settings = getActivity().getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
            final String name = settings.getString("name", "");
            // The password is stored under a key equal to the saved user name and decrypted with
            // AESUtil. It is sent together with zhiyuid and zhiyutel, which the veltetia tile set,
            // and the reply comes back through ZhiYOnMessageResponse. Any exception, including a
            // decrypt failure, is only logged.
            final String passwordString = settings.getString(name, "");
            if(!"".equals(name)){
                String password = AESUtil.decrypt(passwordString);
                UserDao dao = new UserDao(activity);
                dao.addResponseListener(this);
                dao.userlogin(zhiyuid,zhiyutel,password);
            }else{
                 Intent intent6 = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent6);
            }
        } catch (Exception e) {
            Log.e(e.getMessage(), "");
        }
    }

    /**
     * Set by the veltetia tile click before the account check, and read by login() when that
     * check's reply arrives.
     */
    private String zhiyuid;
    private String zhiyutel;
}
