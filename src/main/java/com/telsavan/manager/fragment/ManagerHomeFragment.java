/*
 * Runs the manager home screen: a header with the signed-in manager's details, a horizontal ad
 * strip, a contact card, and a grid of feature tiles whose set depends on the manager's role flags
 * and permissions. onCreateView wires the fixed click handlers, registers the fragment as response
 * listener on two DAOs and clears the grid. onResume then either requests permissions and ads or,
 * with no stored uid, opens the login screen. Replies arrive in OnMessageResponse keyed by URL
 * suffix: the permissions reply triggers the manager-info request, and the info reply fills the
 * header, picks a title/icon table and passes it to initAdapter for filtering. Most user state is
 * read from statics on ManagerUserDAO (user, managerUserAuthories), so every handler sees whatever
 * the latest info reply stored.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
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
import com.telsavan.manager.activity.ManagerPersonInfoActivity;
import com.telsavan.manager.activity.ManagerReferralActivity;
import com.telsavan.manager.activity.ManagerSetingActivity;
import com.telsavan.manager.activity.ManagerUserPasswordEditActivity;
import com.telsavan.manager.adapter.ManagerHomeFragmentAdapter;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.adapter.AdViewAdapter;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Status;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.utils.IntentUtil;
import com.belvovia.view.MyGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the XListView refresh listener and the BusinessResponse sink for both its
 * DAOs, so every network reply for this screen funnels into OnMessageResponse.
 */
public class ManagerHomeFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Static gate checked in the manager-info reply: the role-specific tile table is rebuilt only
     * while this is true. It starts true and this class never clears it, so it is shared by every
     * instance in the process.
     */
    public static boolean isFirst = true;
    /**
     * Set true at the end of onCreateView and false in onStop, so it reads true only while a
     * created instance has not yet been stopped.
     */
    public static boolean isFirstLoad = false;
    /**
     * Twelve-slot placeholder whose entries start as null; onCreateView hands it to initAdapter,
     * where the null first entry sends the grid to the cleared state.
     */
    private static String[] titles = new String[12];
    private View mainView;
    private MyGridView grid_view;
    private ManagerHomeFragmentAdapter adapter;
    private ImageView mRightPersonal;
    private LinearLayout update;
    private ImageView mBack;
    private TextView tel;
    private TextView brand;
    private CheckBox yanzhengma;
    private ImageView loginout;
    private TextView username, home_app_title;
    private String str;
    private ManagerUserDAO userDAO;
    /**
     * Scratch slot for the tile-removal passes in initAdapter: -1 means the title was not found,
     * any other value is the index both arrays are shifted from.
     */
    private int removedIndex;
    private String uid;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private RecyclerView recyclerView;
    private AdViewAdapter adViewAdapter;
    private BelvoviaMainActivity activity;
    /**
     * Handler of the parent screen; the manager-info reply calls its handleMessage directly, so it
     * must be non-null before that reply arrives.
     */
    public Handler parentHandler;

    public int logininfor = 0;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private SharedPreferences loginsp;
    private SharedPreferences.Editor logineditor;
    private SharedPreferences loginshared;
    private UserDAO UserDAO;
    private Resources resource;
    /**
     * Last state of the code-login checkbox, recorded before the request is sent so the
     * openCodeLanding reply can store the same value.
     */
    private boolean isOpen;
    private LinearLayout id_msg_imageView;
    private ImageView iView;
    /**
     * The titles_N tables are read position by position alongside the matching images_N array;
     * each ends in a "null" padding entry paired with icon 0, and initAdapter counts those
     * paddings to size the grid.
     */
    private static String[] titles_1 = {"报备", "带看", "成交", "转介", "联动", "推荐", "业务", "绩效", "排行", "报备通知", "促销", "自来访客户", "平台推荐", "分销经理", "服务客户", "客户推荐", "定制报表", "佣金结算", "null"};
    private static String[] titles_6 = {"报备", "带看", "成交", "转介", "联动", "推荐", "业务", "绩效", "排行", "报备通知", "促销", "自来访客户", "平台推荐", "分销经理", "服务客户", "客户推荐", "定制报表", "佣金结算", "null"};
    private static String[] titles_2 = {"报备", "带看", "成交", "转介", "推荐", "业务", "绩效", "排行", "报备通知", "促销", "自来访客户", "联动", "平台推荐", "分销经理", "服务客户", "客户推荐", "定制报表", "佣金结算", "null"};
    private static String[] titles_3 = {"报备", "带看", "成交", "转介", "联动", "推荐", "业务", "绩效", "排行", "报备通知", "促销", "自来访客户", "平台推荐", "分销经理", "服务客户", "客户推荐", "定制报表", "佣金结算", "null"};
    private static String[] titles_4 = {"分销用户", "分销业务", "分销经理", "客户推荐", "跟进统计","定制报表","佣金结算", "null"};
    private static String[] titles_5 = {"分销业务", "分销机构", "分销经理", "客户推荐", "我的报备", "我的带看", "我的成交", "跟进统计", "定制报表","佣金结算", "null"};
    private static String[] titles_7 = {"报备", "带看", "成交", "转介", "联动", "推荐", "业务", "绩效", "排行", "报备通知", "促销", "自来访客户", "平台推荐", "分销经理", "服务客户", "客户推荐", "定制报表", "佣金结算", "null"};
    private static String[] titles_8 = {"待我服务", "我的报备", "我的带看", "我的成交", "自来访客户", "服务客户", "分销经理", "客户推荐", "定制报表","审核记录","佣金结算", "null"};
    private static String[] titles_9 = {"分销用户", "分销业务", "分销机构", "分销经理", "跟进统计", "客户推荐", "定制报表","佣金结算", "null", "null"};

    /**
     * Tile set used while the brand is not certified (brandStatus other than 3): four real tiles
     * plus one "null" padding.
     */
    private static String[] default_titles = {"联动", "推荐", "业务", "绩效", "null"};
    /**
     * Icons for default_titles by position; the trailing 0 pairs with the "null" padding.
     */
    private static int[] default_img = {R.mipmap.defaultliandong, R.mipmap.defaulttuijian, R.mipmap.defaultyewu, R.mipmap.defaultjixiao, 0};
    /**
     * Each images_N array lines up with titles_N by index, so removing a title in initAdapter must
     * shift this array by the same index to keep labels and icons matched.
     */
    private int[] images_1 = {R.mipmap.manager_baobei, R.mipmap.manager_daikan, R.mipmap.manager_chengjiao, R.mipmap.manager_zhuanjie, R.mipmap.manager_liandong, R.mipmap.manager_tuijian, R.mipmap.manager_ico_business, R.mipmap.manager_ico_jixiao,R.mipmap.paihang, R.mipmap.duanxin, R.mipmap.cuxiao, R.mipmap.zilaifangkehu, R.mipmap.pttj, R.mipmap.fxjl, R.mipmap.manager_fuwukehu, R.mipmap.pingtaituijian, R.mipmap.manager_dingzhibaobiao, R.mipmap.manager_yongjinjiesuan, 0};
    private int[] images_6 = {R.mipmap.manager_baobei, R.mipmap.manager_daikan, R.mipmap.manager_chengjiao, R.mipmap.manager_zhuanjie, R.mipmap.manager_liandong, R.mipmap.manager_tuijian, R.mipmap.manager_ico_business, R.mipmap.manager_ico_jixiao, R.mipmap.paihang, R.mipmap.duanxin, R.mipmap.cuxiao, R.mipmap.zilaifangkehu, R.mipmap.pttj, R.mipmap.fxjl, R.mipmap.manager_fuwukehu, R.mipmap.pingtaituijian, R.mipmap.manager_dingzhibaobiao, R.mipmap.manager_yongjinjiesuan, 0};
    private int[] images_2 = {R.mipmap.manager_baobei, R.mipmap.manager_daikan, R.mipmap.manager_chengjiao, R.mipmap.manager_zhuanjie, R.mipmap.manager_tuijian, R.mipmap.manager_ico_business, R.mipmap.manager_ico_jixiao,R.mipmap.paihang, R.mipmap.duanxin, R.mipmap.cuxiao, R.mipmap.zilaifangkehu, R.mipmap.manager_liandong, R.mipmap.pttj, R.mipmap.fxjl, R.mipmap.manager_fuwukehu,R.mipmap.pingtaituijian, R.mipmap.manager_dingzhibaobiao, R.mipmap.manager_yongjinjiesuan, 0};
    private int[] images_3 = {R.mipmap.manager_baobei, R.mipmap.manager_daikan, R.mipmap.manager_chengjiao, R.mipmap.manager_zhuanjie, R.mipmap.manager_liandong, R.mipmap.manager_tuijian, R.mipmap.manager_ico_business, R.mipmap.manager_ico_jixiao,R.mipmap.paihang, R.mipmap.duanxin, R.mipmap.cuxiao, R.mipmap.zilaifangkehu, R.mipmap.pttj, R.mipmap.fxjl, R.mipmap.manager_fuwukehu,R.mipmap.pingtaituijian, R.mipmap.manager_dingzhibaobiao, R.mipmap.manager_yongjinjiesuan, 0};
    private int[] images_4 = {R.mipmap.fxyh, R.mipmap.fxyw, R.mipmap.fxjl, R.mipmap.pingtaituijian, R.mipmap.gjtj, R.mipmap.manager_dingzhibaobiao, R.mipmap.manager_yongjinjiesuan, 0};
    private int[] images_5 = {R.mipmap.fxyw, R.mipmap.fxjg, R.mipmap.fxjl, R.mipmap.pingtaituijian, R.mipmap.manager_baobei,R.mipmap.manager_daikan,R.mipmap.manager_chengjiao, R.mipmap.gjtj, R.mipmap.manager_dingzhibaobiao, R.mipmap.manager_yongjinjiesuan, 0};
    private int[] images_7 = {R.mipmap.manager_baobei, R.mipmap.manager_daikan, R.mipmap.manager_chengjiao, R.mipmap.manager_zhuanjie, R.mipmap.manager_liandong, R.mipmap.manager_tuijian, R.mipmap.manager_ico_business, R.mipmap.manager_ico_jixiao, R.mipmap.paihang, R.mipmap.duanxin, R.mipmap.cuxiao, R.mipmap.zilaifangkehu, R.mipmap.pttj, R.mipmap.fxjl, R.mipmap.manager_fuwukehu, R.mipmap.pingtaituijian, R.mipmap.manager_dingzhibaobiao, R.mipmap.manager_yongjinjiesuan, 0};
    private int[] images_8 = {R.mipmap.manager_fuwukehu, R.mipmap.manager_baobei, R.mipmap.manager_daikan, R.mipmap.manager_chengjiao, R.mipmap.zilaifangkehu, R.mipmap.manager_fuwukehu, R.mipmap.fxjl, R.mipmap.pingtaituijian,R.mipmap.manager_dingzhibaobiao,R.mipmap.wdsh, R.mipmap.manager_yongjinjiesuan, 0};
    private int[] images_9 = {R.mipmap.fxyh, R.mipmap.fxyw, R.mipmap.fxjg, R.mipmap.fxjl, R.mipmap.gjtj, R.mipmap.pingtaituijian,R.mipmap.manager_dingzhibaobiao, R.mipmap.manager_yongjinjiesuan, 0};
    /**
     * Twelve zero icon ids; because iconids[0] is 0, the initAdapter call in onCreateView fails
     * its validity check and clears the grid.
     */
    private int[] images = new int[12];
    /**
     * Handler created on the thread that builds the fragment, so ad removals run there; it is
     * given to AdViewAdapter once the ads reply arrives.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the position of the ad to drop; only what == 0 is acted on, other codes
            // fall through the switch untouched.
            int index = msg.arg1;
            switch (msg.what) {
                case 0:
                    // Bounds check keeps a stale or repeated message from throwing: an index at or
                    // past the current size is ignored.
                    if (userDAO.playerList.size() > index) {
                        userDAO.playerList.remove(index);
                        // When the last ad goes, the whole strip container is hidden rather than
                        // leaving an empty row.
                        if (userDAO.playerList.size() == 0) {
                            mainView.findViewById(R.id.recycle).setVisibility(View.GONE);
                        }
                        adViewAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the view once, wires handlers that read ManagerUserDAO.user at click time, and sets
     * up the DAOs; actual data loading starts in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not applied from a
        // container.
        mainView = inflater.inflate(R.layout.new_manager_home, null);
        recyclerView = (RecyclerView) mainView.findViewById(R.id.recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal layout so the ads scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        update = (LinearLayout) mainView.findViewById(R.id.update);

        // Opens the message list for request code 100; onActivityResult reacts only to resultCode
        // 1234, whatever the request code.
        mainView.findViewById(R.id.news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewMyMessageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 100);
            }
        });
        // The update row opens the password edit screen.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ManagerUserPasswordEditActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        iView = (ImageView) mainView.findViewById(R.id.ss);
        mBack = (ImageView) mainView.findViewById(R.id.top_view_back);
        tel = (TextView) mainView.findViewById(R.id.tel);
        brand = (TextView) mainView.findViewById(R.id.brand);
        yanzhengma = (CheckBox) mainView.findViewById(R.id.yanzhengma);
        loginout = (ImageView) mainView.findViewById(R.id.loginout);
        // Logout asks for confirmation first; only the positive button clears state.
        loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                resource = getActivity().getResources();
                final MyDialog dialog = new MyDialog(getActivity(),"提示","是否退出登录");
                dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the manager login through the DAO, then wipes shared static state
                        // so the next user does not inherit it.
                        if (userDAO != null)
                            userDAO.logout();
                        ManagerUserDAO.stlist.clear();
                        PushManager.listTags(getActivity());
                        // Blanks the stored taxi token and installs an empty Passenger on the
                        // application object, so passenger-side state is reset along with the
                        // manager login.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("taxiToken", "").commit();
                        ((BelvoviaApp)activity.getApplication()).SetCurPassenger(new Passenger());
                        Util.ismyIndex = true;
                        // Sets Util.ismyIndex and switches the host's tabs back to "tab_one"; the
                        // dialog is dismissed last, after all state has been reset.
                        activity.getTabsFragment().OnTabSelected("tab_one");
                        dialog.dismiss();
                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The field named UserDAO obscures the class of the same name in expressions, so
        // UserDAO.openCodeLogin and similar calls below go to this instance; only after new is the
        // name read as the type.
        if (UserDAO == null){
            UserDAO = new UserDAO(getContext());
            UserDAO.addResponseListener(this);
        }
        // Each toggle, including a programmatic setChecked that changes the state, sends
        // openCodeLogin with "1" for on and "0" for off; isOpen is stored first so the reply
        // handler can persist it.
        yanzhengma.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpen = isChecked;
                if (isChecked){
                    UserDAO.openCodeLogin("1");
                }else {
                    UserDAO.openCodeLogin("0");
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        id_msg_imageView = (LinearLayout) mainView.findViewById(R.id.id_msg_imageView);
        // Tapping this row sends login1 with the manager's phone, an empty second argument and 2.
        id_msg_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDoubleClick on the host filters rapid repeat taps so only one request goes
                // out.
                if (activity.isDoubleClick())
                    return;
                UserDAO.login1(ManagerUserDAO.user.phone,"",2);
            }
        });
        mRightPersonal = (ImageView) mainView.findViewById(R.id.top_view_right);
        // Passes the current name to the personal-info screen; the name is read from the static
        // user at tap time.
        mainView.findViewById(R.id.gerenzhongxin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ManagerPersonInfoActivity.class);
                intent.putExtra("name", ManagerUserDAO.user.name);
                getActivity().startActivity(intent);
            }
        });

        mainView.findViewById(R.id.shezhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ManagerSetingActivity.class);
                getActivity().startActivity(intent);
            }
        });

        username = (TextView) mainView.findViewById(R.id.id_name);

        home_app_title = (TextView) mainView.findViewById(R.id.home_app_title);
        // Created only once per fragment; the guard keeps a re-run of onCreateView from replacing
        // the DAO the listener is registered on.
        if (userDAO == null) {
            userDAO = new ManagerUserDAO(getActivity());
        }
        // Routes by brandStatus at tap time: 0 opens the company-info submission with the company
        // name, 3 opens the company info view, any other value opens the review-status screen.
        mainView.findViewById(R.id.status_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ManagerUserDAO.user.brandStatus == 0) {
                    Intent intent = new Intent(getActivity(), CommitCompanyInfoActivity.class);
                    intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                    intent.putExtra("companyname",ManagerUserDAO.user.company_name);
                    startActivity(intent);
                } else if (ManagerUserDAO.user.brandStatus == 3) {
                    Intent intent = new Intent(getActivity(), CompanyInfoActivity.class);
                    intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CompanyCheckStatusActivity.class);
                    intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                    startActivity(intent);
                }
            }
        });

        // Runs before any user data arrives; with images all zero this always ends by setting a
        // null adapter, so the grid starts empty.
        initAdapter(titles, images);
        shared = getActivity().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        // The stored uid decides in onResume whether data is loaded or the login screen is shown.
        uid = shared.getString("uid", "");

        loginshared = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        logineditor = loginshared.edit();

        // Registered after the DAO exists so replies from getAuthories, getAds and getManagerInfo
        // reach OnMessageResponse.
        userDAO.addResponseListener(this);
        isFirstLoad = true;
        return mainView;
    }

    /**
     * Builds the tile grid from a parallel pair of title and icon arrays: it copies them, strips
     * tiles the user may not see, rounds the visible count up to full rows of four, and installs a
     * ManagerHomeFragmentAdapter, or clears the grid when the input or result is invalid.
     */
    public void initAdapter(String[] titles, int[] iconids) {
        // Lets the host hide its bar each time the grid is rebuilt; skipped before onAttach has
        // set activity.
        if (activity != null)
            activity.setHideBar();
        grid_view = (MyGridView) mainView.findViewById(R.id.grid_view);
        grid_view.setSelector(new ColorDrawable(Color.WHITE));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Validity check on the input: a zero first icon or a null first title means no usable
        // table, so the final else clears the grid.
        if (iconids[0] != 0 && titles[0] != null) {
            // First branch: users with any of the four distribution or dynatown flags get a
            // shorter removal list that does not depend on brandStatus.
            if (ManagerUserDAO.user.isDynatown
                    || ManagerUserDAO.user.isDistributionManager
                    || ManagerUserDAO.user.isDistributionBrand
                    || ManagerUserDAO.user.isDistributionUser) {
                // Works on copies so the static titles_N tables and images_N arrays keep their
                // full contents for later calls; only the copies are shifted.
                String[] titles1 = new String[titles.length];
                int[] iconids1 = new int[iconids.length];
                for (int x = 0; x < titles.length; x++)
                    titles1[x] = titles[x];
                for (int y = 0; y < iconids.length; y++)
                    iconids1[y] = iconids[y];
                if (ManagerUserDAO.user != null) {
                    // Removal pattern used throughout: find the title, shift every later title one
                    // slot left, then shift icons from the same index. The last slot keeps its old
                    // value, so the trailing "null" repeats. Example with titles_4 and no
                    // aty_manager: removing index 2 gives
                    // "分销用户","分销业务","客户推荐","跟进统计","定制报表","佣金结算","null","null".
                    if (!ManagerUserDAO.user.aty_manager) {
                        removedIndex = -1;
                        for (int i = 0; i < titles1.length; i++) {
                            if ("分销经理".equals(titles1[i])) {
                                removedIndex = i;
                                for (int j = i; j < titles1.length - 1; j++) {
                                    titles1[j] = titles1[j + 1];
                                }
                            }
                        }
                        // Icons are shifted once, from the recorded index, after the title loop;
                        // if the title was absent both arrays stay as they were and stay aligned.
                        if (removedIndex != -1) {
                            for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                iconids1[d - 1] = iconids1[d];
                            }
                        }
                    }
                }
                // Visitor tile stays only with the comingCustomer permission.
                if (!ManagerUserDAO.managerUserAuthories.comingCustomer) {
                    removedIndex = -1;
                    for (int i = 0; i < titles1.length; i++) {
                        if ("自来访客户".equals(titles1[i])) {
                            removedIndex = i;
                            for (int j = i; j < titles1.length - 1; j++) {
                                titles1[j] = titles1[j + 1];
                            }
                        }
                    }
                    if (removedIndex != -1) {
                        for (int d = removedIndex + 1; d < iconids1.length; d++) {
                            iconids1[d - 1] = iconids1[d];
                        }
                    }
                }

                // Service tile stays only for platform-recommendation users who are also
                // assignable; every other user in this branch loses it.
                if (ManagerUserDAO.user.isPlatformRecommendation) {
                    if (!ManagerUserDAO.user.isAssignedAble) {
                        removedIndex = -1;
                        for (int i = 0; i < titles1.length; i++) {
                            if ("服务客户".equals(titles1[i])) {
                                removedIndex = i;
                                for (int j = i; j < titles1.length - 1; j++) {
                                    titles1[j] = titles1[j + 1];
                                }
                            }
                        }
                        if (removedIndex != -1) {
                            for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                iconids1[d - 1] = iconids1[d];
                            }
                        }
                    }
                } else {
                    // Not a platform-recommendation user, so the service tile is removed
                    // unconditionally.
                    removedIndex = -1;
                    for (int i = 0; i < titles1.length; i++) {
                        if ("服务客户".equals(titles1[i])) {
                            removedIndex = i;
                            for (int j = i; j < titles1.length - 1; j++) {
                                titles1[j] = titles1[j + 1];
                            }
                        }
                    }
                    if (removedIndex != -1) {
                        for (int d = removedIndex + 1; d < iconids1.length; d++) {
                            iconids1[d - 1] = iconids1[d];
                        }
                    }
                }
                // Custom report tile is kept only for adminType 3 or 4.
                if (ManagerUserDAO.user.adminType != 4 && ManagerUserDAO.user.adminType != 3){
                    removedIndex = -1;
                    for (int i=0;i<titles1.length;i++){
                        if ("定制报表".equals(titles1[i])){
                            removedIndex = i;
                            for (int j=i;j<titles1.length-1;j++){
                                titles1[j] = titles1[j + 1];
                            }
                        }
                    }
                    if (removedIndex != -1) {
                        for (int d = removedIndex + 1; d < iconids1.length; d++) {
                            iconids1[d - 1] = iconids1[d];
                        }
                    }
                }
                // Commission tile is kept only when isyongjin is set.
                if (!ManagerUserDAO.user.isyongjin){
                    removedIndex = -1;
                    for (int i=0;i<titles1.length;i++){
                        if ("佣金结算".equals(titles1[i])){
                            removedIndex = i;
                            for (int j=i;j<titles1.length-1;j++){
                                titles1[j] = titles1[j + 1];
                            }
                        }
                    }
                    if (removedIndex != -1) {
                        for (int d = removedIndex + 1; d < iconids1.length; d++) {
                            iconids1[d - 1] = iconids1[d];
                        }
                    }
                }
                // Customer-recommend tile needs the customerRecommendList permission.
                if (!ManagerUserDAO.managerUserAuthories.customerRecommendList) {
                    removedIndex = -1;
                    for (int i = 0; i < titles1.length; i++) {
                        if ("客户推荐".equals(titles1[i])) {
                            removedIndex = i;
                            for (int j = i; j < titles1.length - 1; j++) {
                                titles1[j] = titles1[j + 1];
                            }
                        }
                    }
                    if (removedIndex != -1) {
                        for (int d = removedIndex + 1; d < iconids1.length; d++) {
                            iconids1[d - 1] = iconids1[d];
                        }
                    }
                }
                // Counts padding entries to find how many real tiles remain; each removal above
                // adds one more "null" at the tail.
                int regxx = 0;
                for (int k = 0; k < titles1.length; k++) {
                    // Compares by reference; it matches the padding because the tables and this
                    // test use the same string literal, which Java interns to one instance.
                    if (titles1[k] == "null") {
                        regxx++;
                    }
                }
                // Rounds the real-tile count up to whole rows of four. Fewer than 4 becomes 4; 6
                // becomes 8 (6 > 4, 6 <= 8); 13 becomes 16. Past 16 the loop ends without
                // assigning, so 18 real tiles stay 18.
                int mainTitle = titles1.length - regxx;
                if (mainTitle >= 4) {
                    if (mainTitle == 4) {
                        mainTitle = 4;
                    } else {
                        for (int b = 1; b < 5; b++) {
                            if (mainTitle > b * 4) {

                            } else {
                                mainTitle = b * 4;
                                break;
                            }
                        }
                    }
                } else {
                    mainTitle = 4;
                }
                // Takes the first mainTitle titles, so rounded-up slots carry "null" entries that
                // the adapter receives as fillers; the icon copy is passed whole.
                String[] maintitles = new String[mainTitle];
                for (int p = 0; p < mainTitle; p++) {
                    maintitles[p] = titles1[p];
                }
                // The adapter receives the current static user and the screen metrics read above.
                adapter = new ManagerHomeFragmentAdapter(getActivity(), ManagerUserDAO.user, dm, maintitles, iconids1);
            } else {
                // Second branch, for every other user: the same copy-then-remove approach with a
                // longer permission list.
                String[] titles1 = new String[titles.length];
                int[] iconids1 = new int[iconids.length];
                for (int x = 0; x < titles.length; x++)
                    titles1[x] = titles[x];
                for (int y = 0; y < iconids.length; y++)
                    iconids1[y] = iconids[y];

                // Tiles are filtered only when permissions are loaded and the brand is certified
                // (brandStatus 3); otherwise the table passes through unchanged. Example:
                // default_titles keeps its four real tiles and yields a four-slot grid.
                if (ManagerUserDAO.managerUserAuthories != null) {
                    if (ManagerUserDAO.user.brandStatus == 3) {
                        // Viewing tile needs the viewList permission.
                        if (!ManagerUserDAO.managerUserAuthories.viewList) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("带看".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = removedIndex; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }

                        if (!ManagerUserDAO.user.isyongjin){
                            removedIndex = -1;
                            for (int i=0;i<titles1.length;i++){
                                if ("佣金结算".equals(titles1[i])){
                                    removedIndex = i;
                                    for (int j=removedIndex;j<titles1.length-1;j++){
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        if (!ManagerUserDAO.managerUserAuthories.customerRecommendList) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("客户推荐".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = removedIndex; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }

                        if (!ManagerUserDAO.managerUserAuthories.dealList) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("成交".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = removedIndex; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        // Custom report survives only for adminType 3 or 4 users who are not
                        // abroad developer admins and who hold isBaoBiao; everyone else loses it
                        // in the else below.
                        if ((ManagerUserDAO.user.adminType == 4 || ManagerUserDAO.user.adminType == 3) && !ManagerUserDAO.user.isAbroadDevelopersAdmin) {
                            if (!ManagerUserDAO.managerUserAuthories.isBaoBiao) {
                                removedIndex = -1;
                                for (int i = 0; i < titles1.length; i++) {
                                    if ("定制报表".equals(titles1[i])) {
                                        removedIndex = i;
                                        for (int j = i; j < titles1.length - 1; j++) {
                                            titles1[j] = titles1[j + 1];
                                        }
                                    }
                                }
                                if (removedIndex != -1) {
                                    for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                        iconids1[d - 1] = iconids1[d];
                                    }
                                }
                            }
                        } else {
                            // Outside adminType 3 or 4, or for abroad developer admins, the custom
                            // report tile is removed with no permission check.
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("定制报表".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        if (!ManagerUserDAO.managerUserAuthories.filingList) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("报备".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        // Business tile goes only when all three count permissions are missing and
                        // the user is neither a distribution brand nor a distribution manager; any
                        // one of those keeps it.
                        if (!ManagerUserDAO.managerUserAuthories.filingCount &&
                                !ManagerUserDAO.managerUserAuthories.dealCount &&
                                !ManagerUserDAO.managerUserAuthories.viewCount &&
                                !ManagerUserDAO.user.isDistributionBrand &&
                                !ManagerUserDAO.user.isDistributionManager
                                ) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("业务".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        if (!ManagerUserDAO.managerUserAuthories.salesCount) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("绩效".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        if (!ManagerUserDAO.managerUserAuthories.filingNotice) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("报备通知".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        if (!ManagerUserDAO.managerUserAuthories.promotion) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("促销".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        if (!ManagerUserDAO.managerUserAuthories.recommendList) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("推荐".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        if (!ManagerUserDAO.managerUserAuthories.linkage) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("联动".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        if (!ManagerUserDAO.managerUserAuthories.referralList) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("转介".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        // Ranking tile goes only when none of the three ranking permissions is
                        // held.
                        if (
                                !ManagerUserDAO.managerUserAuthories.viewRanking &&
                                        !ManagerUserDAO.managerUserAuthories.dealRanking &&
                                        !ManagerUserDAO.managerUserAuthories.filingRanking
                                ) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("排行".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }
                        if (!ManagerUserDAO.managerUserAuthories.comingCustomer) {
                            removedIndex = -1;
                            for (int i = 0; i < titles1.length; i++) {
                                if ("自来访客户".equals(titles1[i])) {
                                    removedIndex = i;
                                    for (int j = i; j < titles1.length - 1; j++) {
                                        titles1[j] = titles1[j + 1];
                                    }
                                }
                            }
                            if (removedIndex != -1) {
                                for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                    iconids1[d - 1] = iconids1[d];
                                }
                            }
                        }

                        // Platform-recommend and service tiles depend on two flags and a
                        // permission. Assignable with platformRecommend keeps only "平台推荐"; not
                        // assignable with platformRecommend keeps only "服务客户"; without
                        // platformRecommend both go, since the second pass removes whichever the
                        // first pass left.
                        if (ManagerUserDAO.user.isPlatformRecommendation) {
                            if (!ManagerUserDAO.user.isAssignedAble) { //可指派用户
                                removedIndex = -1;
                                for (int i = 0; i < titles1.length; i++) {
                                    if ("平台推荐".equals(titles1[i])) {
                                        removedIndex = i;
                                        for (int j = i; j < titles1.length - 1; j++) {
                                            titles1[j] = titles1[j + 1];
                                        }
                                    }
                                }
                                if (removedIndex != -1) {
                                    for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                        iconids1[d - 1] = iconids1[d];
                                    }
                                }
                            } else {
                                removedIndex = -1;
                                for (int i = 0; i < titles1.length; i++) {
                                    if ("服务客户".equals(titles1[i])) {
                                        removedIndex = i;
                                        for (int j = i; j < titles1.length - 1; j++) {
                                            titles1[j] = titles1[j + 1];
                                        }
                                    }
                                }
                                if (removedIndex != -1) {
                                    for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                        iconids1[d - 1] = iconids1[d];
                                    }
                                }
                            }
                            // Without this permission the platform-recommend tile is removed; if
                            // the first pass already removed it, the search finds nothing and
                            // removedIndex stays -1.
                            if (!ManagerUserDAO.managerUserAuthories.platformRecommend) {
                                removedIndex = -1;
                                for (int i = 0; i < titles1.length; i++) {
                                    if ("平台推荐".equals(titles1[i])) {
                                        removedIndex = i;
                                        for (int j = i; j < titles1.length - 1; j++) {
                                            titles1[j] = titles1[j + 1];
                                        }
                                    }
                                }
                                if (removedIndex != -1) {
                                    for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                        iconids1[d - 1] = iconids1[d];
                                    }
                                }
                                if (!ManagerUserDAO.user.isAssignedAble) { //可指派用户
                                    removedIndex = -1;
                                    for (int i = 0; i < titles1.length; i++) {
                                        if ("服务客户".equals(titles1[i])) {
                                            removedIndex = i;
                                            for (int j = i; j < titles1.length - 1; j++) {
                                                titles1[j] = titles1[j + 1];
                                            }
                                        }
                                    }
                                    if (removedIndex != -1) {
                                        for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                            iconids1[d - 1] = iconids1[d];
                                        }
                                    }
                                }
                            }
                        } else {
                            // Both checks repeat the outer else condition, so in this branch they
                            // always hold and both the platform-recommend and service tiles are
                            // removed.
                            if (!ManagerUserDAO.user.isPlatformRecommendation) {
                                removedIndex = -1;
                                for (int i = 0; i < titles1.length; i++) {
                                    if ("平台推荐".equals(titles1[i])) {
                                        removedIndex = i;
                                        for (int j = i; j < titles1.length - 1; j++) {
                                            titles1[j] = titles1[j + 1];
                                        }
                                    }
                                }
                                if (removedIndex != -1) {
                                    for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                        iconids1[d - 1] = iconids1[d];
                                    }
                                }
                            }
                            if (!ManagerUserDAO.user.isPlatformRecommendation) {
                                removedIndex = -1;
                                for (int i = 0; i < titles1.length; i++) {
                                    if ("服务客户".equals(titles1[i])) {
                                        removedIndex = i;
                                        for (int j = i; j < titles1.length - 1; j++) {
                                            titles1[j] = titles1[j + 1];
                                        }
                                    }
                                }
                                if (removedIndex != -1) {
                                    for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                        iconids1[d - 1] = iconids1[d];
                                    }
                                }
                            }
                        }
                        // Distribution-manager tile needs the aty_manager flag, the same rule as
                        // in the first branch.
                        if (ManagerUserDAO.user != null) {
                            if (!ManagerUserDAO.user.aty_manager) {
                                removedIndex = -1;
                                for (int i = 0; i < titles1.length; i++) {
                                    if ("分销经理".equals(titles1[i])) {
                                        removedIndex = i;
                                        for (int j = i; j < titles1.length - 1; j++) {
                                            titles1[j] = titles1[j + 1];
                                        }
                                    }
                                }
                                if (removedIndex != -1) {
                                    for (int d = removedIndex + 1; d < iconids1.length; d++) {
                                        iconids1[d - 1] = iconids1[d];
                                    }
                                }
                            }
                        }
                    }
                }
                // Same padding count and round-up to rows of four as in the first branch; see the
                // worked values there.
                int regx = 0;
                int mainTitles = 0;
                for (int m = 0; m < titles1.length; m++) {
                    if (titles1[m] == "null") {
                        regx++;
                    }
                }
                mainTitles = titles1.length - regx;
                if (mainTitles >= 4) {
                    if (mainTitles == 4) {
                        mainTitles = 4;
                    } else {
                        for (int n = 1; n < 5; n++) {
                            if (mainTitles > n * 4) {

                            } else {
                                mainTitles = n * 4;
                                break;
                            }
                        }
                    }
                } else {
                    mainTitles = 4;
                }
                String[] maintitles = new String[mainTitles];
                for (int l = 0; l < mainTitles; l++) {
                    maintitles[l] = titles1[l];
                }
                // Checks the filtered result: when every real tile was removed the shifted icons
                // start with the trailing 0, so the adapter is dropped and the grid cleared.
                if (iconids1[0] != 0 && titles1[0] != null) {
                    adapter = new ManagerHomeFragmentAdapter(getActivity(), ManagerUserDAO.user, dm, maintitles, iconids1);
                } else {
                    adapter = null;
                }
            }
        } else {
            adapter = null;
        }
        // Both outcomes go to setAdapter, so a previous grid is always replaced, by tiles or by
        // nothing.
        if (adapter != null) {
            grid_view.setAdapter(adapter);
        } else {
            grid_view.setAdapter(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared here and set again only when onCreateView runs.
        isFirstLoad = false;
    }

    /**
     * Returns the shorter screen side, so the value does not change with rotation: a 1080 by 1920
     * display gives 1080 in portrait and in landscape.
     */
    public int getDisplayMetricsWidth() {
        return Math.min(getActivity().getWindowManager()
                .getDefaultDisplay().getWidth(), getActivity()
                .getWindowManager().getDefaultDisplay().getHeight());
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh only re-requests manager info; its reply repaints the header, contact
        // card and tiles.
        userDAO.getManagerInfo();
    }

    /**
     * Nothing to page on this screen, so load-more is ignored.
     */
    @Override
    public void onLoadMore(int id) {
    }

    /**
     * Dispatches on URL suffix; several blocks chain requests, so the order of replies drives what
     * the screen shows: getAuthories reply leads to getManagerInfo, whose reply builds the grid.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Login reply: marks logininfor as 1, then clears the manager uid and sid in both the
        // session singleton and the managerInfo preferences so they agree.
        if (url.endsWith("/rs/user/login")){
            SharedPreferences shared = getActivity().getSharedPreferences(
                    "logininfor", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt("logininfor", 1);
            editor.commit();

            SharedPreferences sp = getActivity().getSharedPreferences(
                    "managerInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor1 = sp.edit();
            // Clearing the session alongside the preferences keeps a later onResume from seeing a
            // stale uid in one place and an empty one in the other.
            ManagerSession session = ManagerSession.getInstance();
            session.uid = "";
            session.sid = "";
            editor1.putString("uid", "");
            editor1.putString("sid", "");
            editor1.commit();

            Intent intent = new Intent();
            intent.putExtra("login", true);
            // Broadcasts the "IntegralNotifyReceiver" action with a time extra of 3000 to whatever
            // receivers registered for it.
            Intent intent1 = new Intent("IntegralNotifyReceiver");
            intent1.putExtra("time", 3000);
            getActivity().sendBroadcast(intent1);

            // The host's change() runs only when singSelect is false; the default tiles set it
            // true before launching a screen and onResume resets it.
            if (!BelvoviaTabsFragment.singSelect) {
                BelvoviaMainActivity.getActivity().change();
            }
            // Calls PushManager.listTags with the current activity after the login state has been
            // reset.
            PushManager.listTags(getActivity());
            SharedPreferences shared1 = getActivity().getSharedPreferences(
                    "logininfor", Context.MODE_PRIVATE);
            int loginInfor = shared1.getInt("logininfor", 0);
        }
        // Ads reply: shows or hides the strip by list size and builds a fresh adapter each time,
        // so repeated onResume calls replace the previous strip.
        if (url.endsWith("/rs/slideAdvertisement/getSlideAdvertisementData.jhtml")) {
            if(userDAO.playerList.size() == 0){
                mainView.findViewById(R.id.recycle).setVisibility(View.GONE);
            }else{
                mainView.findViewById(R.id.recycle).setVisibility(View.VISIBLE);
            }
            adViewAdapter = new AdViewAdapter(getActivity(), userDAO.playerList);
            // Gives the adapter the handler whose what 0 message drops the ad at position arg1.
            adViewAdapter.handler = adHandler;
            recyclerView.setAdapter(adViewAdapter);
        }
        if (url.endsWith("/rs/user/validationUser")) {
            try {
                // succeed == 1 shows the message row, any other value hides it; a parse failure or
                // missing status object throws into the empty catch and leaves visibility as it
                // was.
                Status rs = Status.fromJson(jo.optJSONObject("status"));
                if (rs.succeed == 1) {
                    id_msg_imageView.setVisibility(View.VISIBLE);
                } else {
                    id_msg_imageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
        // Persists the isOpen value captured when the checkbox changed, not the reply body; if the
        // box changes again before the reply, the later value is stored.
        if (url.endsWith("/rs/manager/openCodeLanding")){
            getActivity().getSharedPreferences("managerInfo", Context.MODE_PRIVATE).edit().putBoolean("is_open_code_landing",isOpen).commit();
        }
        // Permissions are loaded first, then manager info is requested, so the info handler can
        // read managerUserAuthories when it filters tiles.
        if (url.endsWith("/rs/manager/getAuthories")) {
            this.userDAO.getManagerInfo();
        }
        if (url.endsWith("/rs/manager/info")) {
            // handleMessage is called directly rather than sent, so the parent's code runs right
            // now on this thread with what, arg1 and arg2 all 1.
            Message message = new Message();
            message.what = 1;
            message.arg1 = 1;
            message.arg2 = 1;
            parentHandler.handleMessage(message);
            // Unread badge shows the count only when message_num is above zero; zero or negative
            // hides it.
            if (ManagerUserDAO.user.message_num > 0) {
                mainView.findViewById(R.id.msgnum).setVisibility(View.VISIBLE);
                ((TextView) mainView.findViewById(R.id.msgnum)).setText(ManagerUserDAO.user.message_num + "");
            } else {
                mainView.findViewById(R.id.msgnum).setVisibility(View.GONE);
            }
            // Contact handlers are attached on each info reply and read kefuTel at tap time, so
            // they always use the latest number.
            mainView.findViewById(R.id.faduanxin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SMS needs a non-empty number that also passes
                    // PhoneNumberUtils.isGlobalPhoneNumber; the call button below checks only for
                    // non-empty.
                    if (!TextUtil.isEmpty(ManagerUserDAO.user.kefuTel)&&PhoneNumberUtils.isGlobalPhoneNumber(ManagerUserDAO.user.kefuTel)){
                        IntentUtil.sendSms(ManagerUserDAO.user.kefuTel);
                    }

                }
            });
            mainView.findViewById(R.id.dadianhua).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtil.isEmpty(ManagerUserDAO.user.kefuTel)){
                        IntentUtil.callPhoneNumber(ManagerUserDAO.user.kefuTel);
                    }
                }
            });
            // Contact card is hidden only when both name and phone are empty; one of them is
            // enough to show it, even if the image URL is blank.
            if (TextUtil.isEmpty(ManagerUserDAO.user.kefuName) && TextUtil.isEmpty(ManagerUserDAO.user.kefuTel)) {
                mainView.findViewById(R.id.qudaoview).setVisibility(View.GONE);
            } else {
                mainView.findViewById(R.id.qudaoview).setVisibility(View.VISIBLE);
                imageLoader.displayImage(ManagerUserDAO.user.kefuImage, (ImageView) mainView.findViewById(R.id.id_qudaoicon), ZalteZaApp.options);
                ((TextView) mainView.findViewById(R.id.qudaomingzi)).setText(ManagerUserDAO.user.kefuName);
                ((TextView) mainView.findViewById(R.id.qudaodianhua)).setText(ManagerUserDAO.user.kefuTel);
            }


            // Uncertified brands always get the default tiles, on every info reply; certified ones
            // get a role table only while isFirst holds.
            if (ManagerUserDAO.user.brandStatus != 3) {
                initAdapter(default_titles, default_img);
            } else {
                if (userDAO != null && isFirst) {
                    // Checks run in order and the first match wins. A platform admin who is also
                    // an area admin skips the first test and, unless a developer or agent admin or
                    // a distribution brand or user, reaches titles_6; a user matching no flag gets
                    // titles_1.
                    if (ManagerUserDAO.user.isPlatformAdmin && !ManagerUserDAO.user.isDistributionBrand && !ManagerUserDAO.user.isDistributionUser && !ManagerUserDAO.user.isDynatown && !ManagerUserDAO.user.isAreaAdmin) {
                        initAdapter(titles_1, images_1);
                    } else if (ManagerUserDAO.user.isDeveloperAdmin) {
                        initAdapter(titles_2, images_2);
                    } else if (ManagerUserDAO.user.isAgentAdmin) {
                        initAdapter(titles_3, images_3);
                    } else if (ManagerUserDAO.user.isDistributionBrand) {
                        initAdapter(titles_4, images_4);
                    } else if (ManagerUserDAO.user.isDistributionUser) {
                        initAdapter(titles_5, images_5);
                    } else if (ManagerUserDAO.user.isAreaAdmin || ManagerUserDAO.user.isPlatformAdmin) {
                        initAdapter(titles_6, images_6);
                    } else if (ManagerUserDAO.user.isAbroadPlatformAdmin || ManagerUserDAO.user.isAbroadDevelopersAdmin) {
                        initAdapter(titles_7, images_7);
                    } else if (ManagerUserDAO.user.isDynatown) {
                        initAdapter(titles_8, images_8);
                    } else if (ManagerUserDAO.user.isDistributionManager || ManagerUserDAO.user.isDistributionDirector) {
                        initAdapter(titles_9, images_9);
                    } else {
                        initAdapter(titles_1, images_1);
                    }
                }
            }
            // Pushes the newest user object into the adapter and redraws, since tiles may depend
            // on user fields that changed.
            if (adapter != null) {
                adapter.user = ManagerUserDAO.user;
                adapter.notifyDataSetChanged();
            }

            // Rounded avatar with a stub while loading and the offline icon for empty or failed
            // URLs; cached in memory and on disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_image)
                    .showImageForEmptyUri(R.drawable.not_online_icon)
                    .showImageOnFail(R.drawable.not_online_icon)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .displayer(new RoundedBitmapDisplayer(90))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // The logo comes from ManagerUserDAO.getUser(activity) while the name and other fields
            // read the static user field.
            imageLoader.displayImage(ManagerUserDAO.getUser(activity).logo, mRightPersonal, options);
            username.setText(ManagerUserDAO.user.name);
            tel.setText("电话：" + ManagerUserDAO.user.phone);
            brand.setText("归属机构："+ManagerUserDAO.user.company_name);
            boolean is_open_code_landing = ManagerUserDAO.user.is_open_code_landing;
            // setChecked fires the checkbox listener when the state actually changes, which sends
            // openCodeLogin again with the server's value.
            yanzhengma.setChecked(is_open_code_landing);
            // Uncertified brand: show the certification banner and pending status, hide the news
            // area, and wire the four default shortcut tiles.
            if (ManagerUserDAO.user.brandStatus != 3){
                mainView.findViewById(R.id.bandstatus).setVisibility(View.VISIBLE);
                mainView.findViewById(R.id.status_view).setBackgroundResource(R.drawable.c2c2c2180dp);
                mainView.findViewById(R.id.imgstatus).setBackgroundResource(R.mipmap.dairenzhen);
                ((TextView)mainView.findViewById(R.id.txtstatus)).setText("待认证>");
                mainView.findViewById(R.id.newsview).setVisibility(View.GONE);
                // Each default tile starts its screen with type "default" and tab index 0, adding
                // NEW_TASK to the intent.
                mainView.findViewById(R.id.defaultbaobei).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ManagerBaoBeiMainFragment.class);
                        // Set before starting so a login reply received meanwhile does not call
                        // the host's change(); onResume sets it back to false.
                        BelvoviaTabsFragment.singSelect = true;
                        intent.putExtra("type","default");
                        intent.putExtra("selected_tab_index",0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                mainView.findViewById(R.id.defalutdaikan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ManagerDaiKanMainFragment.class);
                        BelvoviaTabsFragment.singSelect = true;
                        intent.putExtra("type","default");
                        intent.putExtra("selected_tab_index",0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                mainView.findViewById(R.id.defalutchengjiao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ManagerChengJiaoMainFragment.class);
                        BelvoviaTabsFragment.singSelect = true;
                        intent.putExtra("type","default");
                        intent.putExtra("selected_tab_index",0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                mainView.findViewById(R.id.defalutzhuanjie).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ManagerReferralActivity.class);
                        BelvoviaTabsFragment.singSelect = true;
                        intent.putExtra("type","default");
                        intent.putExtra("user_type",0);
                        intent.putExtra("selected_tab_index",0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
                // Same brandStatus routing as the status chip in onCreateView, duplicated here for
                // the banner's button.
                mainView.findViewById(R.id.qurenzheng).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ManagerUserDAO.user.brandStatus == 0) {
                            Intent intent = new Intent(getActivity(), CommitCompanyInfoActivity.class);
                            intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                            intent.putExtra("companyname",ManagerUserDAO.user.company_name);
                            startActivity(intent);
                        } else if (ManagerUserDAO.user.brandStatus == 3) {
                            Intent intent = new Intent(getActivity(), CompanyInfoActivity.class);
                            intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), CompanyCheckStatusActivity.class);
                            intent.putExtra("type", ManagerUserDAO.user.brandStatus);
                            startActivity(intent);
                        }
                    }
                });
            }else {
                // Certified brand: show news, hide the banner, and switch the chip to the
                // certified style.
                mainView.findViewById(R.id.newsview).setVisibility(View.VISIBLE);
                mainView.findViewById(R.id.bandstatus).setVisibility(View.GONE);
                mainView.findViewById(R.id.status_view).setBackgroundResource(R.drawable.a27a0ff180dp);
                mainView.findViewById(R.id.imgstatus).setBackgroundResource(R.mipmap.yirenzhen);
                ((TextView)mainView.findViewById(R.id.txtstatus)).setText("已认证>");
            }
            // Status chip starts hidden on every info reply and is shown again only for adminType
            // 3 below.
            mainView.findViewById(R.id.status_view).setVisibility(View.GONE);
            // Maps adminType to a role label; 8, 9 and 13 share one label, and a value outside 1
            // to 14 leaves the previous text in place.
            if (ManagerUserDAO.user.adminType == 1){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("平台管理员");
            }
            if (ManagerUserDAO.user.adminType == 2){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("开发商管理员");
            }
            if (ManagerUserDAO.user.adminType == 3){
                mainView.findViewById(R.id.status_view).setVisibility(View.VISIBLE);
                ((TextView)mainView.findViewById(R.id.managertype)).setText("分销商管理员");
            }
            if (ManagerUserDAO.user.adminType == 4){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("海外分销商");
            }
            if (ManagerUserDAO.user.adminType == 5){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("海外平台管理员");
            }
            if (ManagerUserDAO.user.adminType == 6){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("渠道区域管理员");
            }
            if (ManagerUserDAO.user.adminType == 7){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("渠道专员");
            }
            if (ManagerUserDAO.user.adminType == 8){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("部门管理员");
            }
            if (ManagerUserDAO.user.adminType == 9){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("部门管理员");
            }
            if (ManagerUserDAO.user.adminType == 10){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("区域管理员");
            }
            if (ManagerUserDAO.user.adminType == 11){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("置业顾问");
            }
            if (ManagerUserDAO.user.adminType == 12){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("渠道经理");
            }
            if (ManagerUserDAO.user.adminType == 13){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("部门管理员");
            }
            if (ManagerUserDAO.user.adminType == 14){
                ((TextView)mainView.findViewById(R.id.managertype)).setText("渠道总监");
            }
        }

    }

    /**
     * Static accessor for the shared placeholder table passed to initAdapter in onCreateView.
     */
    public static String[] getTitles() {
        return titles;
    }

    /**
     * Replaces the shared table for every instance; the onCreateView call still clears the grid
     * while images holds only zeros.
     */
    public static void setTitles(String[] titles) {
        ManagerHomeFragment.titles = titles;
    }

    @Override
    public void onDestroy() {
        // Detaches from ManagerUserDAO so its later replies do not reach a destroyed fragment's
        // views.
        if (userDAO != null) {
            userDAO.removeResponseListener(this);
        }
        super.onDestroy();
    }

    /**
     * Each resume reloads data: with a stored uid it requests permissions and ads, otherwise it
     * opens login; it then sets the message row's visibility from the login type.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Uses the managerInfo preferences opened in onCreateView, which the fragment lifecycle
        // runs before onResume; an empty uid means no manager is logged in.
        if (!shared.getString("uid", "").equals("")) {
            userDAO.getAuthories();
            userDAO.getAds();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // Login opens for request 1; the result is not checked by request code here.
            startActivityForResult(intent, 1);
        }
        // Resets the flag that the default tiles set, so later login replies may call the host's
        // change() again.
        BelvoviaTabsFragment.singSelect = false;
        ((BelvoviaMainActivity)getActivity()).setVisible(0x9);
        SharedPreferences shared = getActivity().getSharedPreferences(
                "logininfor", Context.MODE_PRIVATE);
        // Local shared reads the logininfor file and hides the managerInfo field of the same name
        // for the rest of this method.
        String loginType = shared.getString("type", "");
        // In code-login mode the message row is always hidden; otherwise a stored type of "0"
        // shows it, any other value hides it, and an empty type leaves it as it was.
        if (Util.iscodelogin ){
            id_msg_imageView.setVisibility(View.GONE);
            if (UserDAO != null)
                UserDAO.getlogintype("2user","2user");
        }else {
            if (TextUtil.isEmpty(loginType)) {

            }else {
                if (loginType.equals("0")){
                    id_msg_imageView.setVisibility(View.VISIBLE);
                }else {
                    id_msg_imageView.setVisibility(View.GONE);
                }
            }
        }
        // Requests the login type with "2user" for both arguments whenever the DAO exists.
        if (UserDAO != null)
            UserDAO.getlogintype("2user","2user");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BelvoviaMainActivity, or this cast throws.
        activity = (BelvoviaMainActivity) context;
    }

    /**
     * Any child that returns resultCode 1234 with data updates the displayed name from its "name"
     * extra; other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1234) {
            if (data != null) {
                username.setText(data.getStringExtra("name"));
            }
        }
    }
}
