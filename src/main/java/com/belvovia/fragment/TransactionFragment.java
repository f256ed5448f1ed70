/*
 * Lists realty items for the user's stored area, with a search box, a slide-in panel that picks
 * area, sort type and price band, and a map button. Every list request goes through
 * realtyDao.getRealtyList using the shared page, filter, aid, type and price fields. Replies from
 * the DAOs reach OnMessageResponse because this fragment registers itself as their response
 * listener, and the reply's URL decides what happens. Region replies feed either the panel's
 * cascading area list or a wheel dialog, chosen by the isshowdlg and isshowlyout flags that the
 * requesting control sets. Row taps from both adapters come back through handler as messages.
 */
package com.belvovia.fragment;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.MapWebActivity;
import com.belvovia.activity.RealtyBaoBeiCreateActivity;
import com.belvovia.adapter.RealtyListAdapter;
import com.belvovia.adapter.Transactionadapter;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Regions;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Given to both adapters as parentHandler; msg.what 1 asks to add a favourite, 2 asks to open
     * the report screen, 3 is a region row tap, and msg.arg1 is the row position.
     */
    public Handler handler;
    private TextView jiagey;
    public String id;
    private RealtyDAO realtyDao;
    private RealtyListAdapter adapter;
    private CollectDAO collectDao;
    private XListView xlistView;
    private XListView areaListView;
    private View view;
    private View headView;
    private boolean headViewAdded = false; // 防止重复添加headView
    private PromotionDAO promotionDAO;
    /**
     * Id of the row to add as a favourite, held until the /rs/user/isLoginTimeout reply arrives.
     */
    private String collectid;
    /**
     * When true, showmap(true) restarts the region cascade at the top level instead of reopening
     * the list where it was; cancel and confirm set it.
     */
    private boolean ispick;
    private boolean isshowjg;
    private LinearLayout jiage;
    private LinearLayout paixu;
    private TextView ids;
    private LinearLayout idyc;
    private TextView paixun;
    /**
     * Kept with realty_name until the login-check reply, then passed as extras to
     * RealtyBaoBeiCreateActivity.
     */
    private String realty_id;
    private String realty_name;
    private String id2;
    private TextView pricename;
    private TextView paixuname;
    private RelativeLayout yc;
    private LinearLayout idsr;
    private LinearLayout ssr;
    private TextView areaname2;
    private TextView type1;
    private TextView type2;
    private TextView type3;
    private LinearLayout idxzjg;
    private TextView price1;
    private TextView price2;
    private TextView price3;
    private TextView price4;
    private TextView price5;
    private TextView price6;
    private LinearLayout quyu;
    private Filter filter;
    /**
     * Numeric form of the stored area id, parsed in onCreateView and passed to every getRealtyList
     * call; picking an area in the panel or dialog does not change it.
     */
    public long aid;
    private LinearLayout close;
    private LinearLayout jiagequjian;
    private TextView name;
    private TextView queding;
    private LinearLayout id_quy_list;
    Regions regions;
    private TextView quxiao;
    private TextView choice;
    public ImageView dmp;
    private TextView chongzhi;
    private RelativeLayout r;
    /**
     * With areaname, sent as extras to MapWebActivity; set from the stored area on view creation
     * and overwritten by a wheel-dialog pick.
     */
    public String arid;
    public String areaid = "1";
    public String areaname;
    private RegionDAO regionDao;
    private Transactionadapter regadapter;
    /**
     * Open state of the region list in the panel; the quyu row toggles it.
     */
    private boolean isshowqy = false;
    /**
     * True when the map button requested regions, so the /rs/area/list reply opens the wheel
     * dialog.
     */
    private boolean isshowdlg = false;
    private int select;
    /**
     * Set true when the view is first built and false in onStop.
     */
    private boolean isblack = false;
    /**
     * While true, each /rs/area/list reply also refreshes the panel's region list; the map button
     * sets it false and the quyu row sets it back.
     */
    private boolean isshowlyout = true;
    private EditText search_input;
    private ImageView search_clear;
    private ImageView titleBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // DAOs are created once per fragment instance; only promotionDAO registers its listener
        // here, and regionDao's listener is added in onCreateView.
        super.onCreate(savedInstanceState);
        if (regionDao == null) {
            regionDao = new RegionDAO(getActivity());
        }
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(getActivity());
            // Registering lets the login-check reply reach OnMessageResponse.
            promotionDAO.addResponseListener(this);
        }
    }

    /**
     * parentId, areaName and areaId hold the panel's cascade state; an empty areaId means no area
     * has been picked yet, and doinit then falls back to filter.areaId.
     */
    private String parentId = "1"; //当前地区上级id
    private String areaName = "全国"; //当前地区名称
    private String areaId = "";


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //根据当前登录的用户信息生成查询条件
        filter = new Filter();
        // The filter is rebuilt from the stored area on every onCreateView, so earlier panel picks
        // do not carry over into a recreated view.
        filter.areaId = getAreaId();
        areaid = filter.areaId;
        // getAreaId must return a decimal string here, or Long.valueOf throws
        // NumberFormatException; its fallback "1" applies only when reading the stored area
        // throws.
        aid = Long.valueOf(areaid);
        filter.areaName = getareaName();
        areaname = filter.areaName;
        filter.selectable = getselectable();
        filter.parentId = getparentId();

        // The inflated view is cached in the field, so lookups, listeners, layout sizes and the
        // handler are set up only the first time; later calls reuse them and only reapply the
        // filter and reload.
        if (view == null) {
            view = inflater.inflate(R.layout.realty_main, container, false);

            headView = inflater.inflate(R.layout.listivew_nodata_header, null); // listview头布局
            titleBackground = (ImageView) view.findViewById(R.id.imgTitleBackground);
            // isChangeTitle must be set through setTitleBackground before the first onCreateView,
            // because later calls reuse the view and never repaint the title.
            if (isChangeTitle) {
                titleBackground.setBackgroundColor(0xffea410c); // 橘红色
            } else {
                titleBackground.setBackgroundColor(getResources().getColor(R.color.tab_text_pressed));
            }
            //tab事件
            type1 = (TextView) view.findViewById(R.id.buxianjg);
            jiagequjian = (LinearLayout) view.findViewById(R.id.jiagequjian);
            type2 = (TextView) view.findViewById(R.id.shengxu);
            type3 = (TextView) view.findViewById(R.id.jiangxu);
            idxzjg = (LinearLayout) view.findViewById(R.id.idxzjg);
            dmp = (ImageView) view.findViewById(R.id.top_view_dmap);
            choice = (TextView) view.findViewById(R.id.top_right_choice);
            idsr = (LinearLayout) view.findViewById(R.id.idsr);
            ssr = (LinearLayout) view.findViewById(R.id.ssr);
            //pop
            yc = (RelativeLayout) view.findViewById(R.id.r);
            //pop地区级联
            close = (LinearLayout) view.findViewById(R.id.close);
            quxiao = (TextView) view.findViewById(R.id.id_quxiao);
            quyu = (LinearLayout) view.findViewById(R.id.id_quyu);
            name = (TextView) view.findViewById(R.id.name);
            jiagey = (TextView) view.findViewById(R.id.jiage);
            jiage = (LinearLayout) view.findViewById(R.id.id_jiage);
            paixu = (LinearLayout) view.findViewById(R.id.id_paixu);
            queding = (TextView) view.findViewById(R.id.id_queding);
            r = (RelativeLayout) view.findViewById(R.id.r);
            areaname2 = (TextView) view.findViewById(R.id.areaname);
            pricename = (TextView) view.findViewById(R.id.pricename);
            paixuname = (TextView) view.findViewById(R.id.paixuname);
            chongzhi = (TextView) view.findViewById(R.id.chongzhi);
            price1 = (TextView) view.findViewById(R.id.buxian);
            price2 = (TextView) view.findViewById(R.id.wuqian);
            price3 = (TextView) view.findViewById(R.id.wuqiandao);
            price4 = (TextView) view.findViewById(R.id.baqiandao);
            price5 = (TextView) view.findViewById(R.id.yiwanerdao);
            price6 = (TextView) view.findViewById(R.id.erwandao);
            id_quy_list = (LinearLayout) view.findViewById(R.id.id_quy_list);
            areaListView = (XListView) view.findViewById(R.id.area_listview);
            areaListView.setXListViewListener(this, 0);
            areaListView.setPullLoadEnable(false);
            areaListView.setRefreshTime();
            isblack = true;
            DisplayMetrics metric = getResources().getDisplayMetrics();
            int width = metric.widthPixels - 0;     // 屏幕宽度（像素）
            int hight = metric.heightPixels - 0;     // 屏幕高度（像素）

            // The panel is split by screen width: the close strip takes a quarter on the left.
            // With a 1080 px wide screen it is 270 px wide and idsr 810 px.
            int paramsLeftW = (int) (0.25 * width);
            int paramsLeftH = hight;

            idsr.setLayoutParams(new RelativeLayout.LayoutParams(paramsLeftW, paramsLeftH));


            // idsr takes three quarters of the width aligned right, and close takes the left
            // quarter, so a tap on the uncovered strip closes the panel.
            RelativeLayout bottomLayout0 = new RelativeLayout(getActivity());
            ViewGroup.MarginLayoutParams bottomParam0 = new ViewGroup.MarginLayoutParams(((int) (width * 0.75)), paramsLeftH);
            bottomParam0.setMargins(0, 0, 0, 0);
            RelativeLayout.LayoutParams rlp0 = new RelativeLayout.LayoutParams(bottomParam0);
            rlp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            idsr.setLayoutParams(rlp0);


            ViewGroup.MarginLayoutParams bottomParam = new ViewGroup.MarginLayoutParams(paramsLeftW, paramsLeftH);
            bottomParam.setMargins(0, 0, 0, 0);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(bottomParam);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            close.setLayoutParams(rlp);
            xlistView = (XListView) view.findViewById(R.id.realty_listview);
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            addoncilk();
            // Every message is dropped unless Util.isLogin is true, including region row taps
            // (what 3).
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (Util.isLogin(getActivity())) {
                        int pos = msg.arg1;

                        // Favourite: remember the row id and set islogintype to 1, then
                        // promotionDAO.isValid2; the work continues when the
                        // /rs/user/isLoginTimeout reply arrives.
                        if (msg.what == 1) {
                            islogintype = 1;
                            collectid = realtyDao.realtyList.get(pos).id;
                            promotionDAO.isValid2();
                        } else if (msg.what == 2) //1为收藏,2为"我要报备"
                        {
                            // Report request: islogintype 0 makes the /rs/user/isLoginTimeout
                            // reply open RealtyBaoBeiCreateActivity with this name and id.
                            islogintype = 0;
                            realty_name = realtyDao.realtyList.get(pos).name;
                            realty_id = realtyDao.realtyList.get(pos).id;
                            promotionDAO.isValid2();
                        }
                        // pos must be a valid index into regionDao.regionsList, the list the
                        // region adapter shows.
                        if (msg.what == 3) {
                            Regions regions = regionDao.regionsList.get(pos);
                            if (regions != null) {
                                // selectable 0 means the region has children: descend by loading
                                // them with its id as parent. Any other value is a final pick that
                                // closes the list. The filter stays unchanged until confirm runs
                                // doinit.
                                if (regions.selectable == 0) {
                                    parentId = regions.areaId;
                                    areaname2.setText(regions.areaName);
                                    regionDao.getRegionsList(parentId);
                                    areaId = regions.areaId;
                                } else {
                                    areaName = regions.areaName;
                                    areaname2.setText(areaName);
                                    areaId = regions.areaId;
                                    showmap(false);
                                }
                            }
                        }

                    }

                }
            };
            // regionDao normally already exists from onCreate; the listener is added here, and the
            // first load asks for the top level with parentId "1".
            if (regionDao == null) {
                regionDao = new RegionDAO(getActivity());
            }
            regionDao.addResponseListener(this);
            regionDao.getRegionsList(parentId);
            if (realtyDao == null) {
                realtyDao = new RealtyDAO(getActivity());
                realtyDao.addResponseListener(this);
            }
            // When cached data can be read, it shows at once: an empty cache gets the no-data
            // header, and a non-empty one gets the adapter. Without cache the list is cleared and
            // shows the header until the reply comes.
            if (realtyDao.readCacheData()) {
                if (realtyDao.realtyList.size() == 0) {
                    if (!headViewAdded) {
                        xlistView.addHeaderView(headView);
                        headViewAdded = true;
                    }
                } else {
                    if (headViewAdded) {
                        xlistView.removeHeaderView(headView);
                        headViewAdded = false;
                    }
                    if (adapter == null) {
                        adapter = new RealtyListAdapter(getActivity(), realtyDao.realtyList, baobeiIsVisible);
                        // Row taps in the realty list reach handler through this reference.
                        adapter.parentHandler = handler;
                    }
                    xlistView.setAdapter(adapter);
                }
            } else {
                xlistView.setAdapter(null);
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            }
        }

        // search_input is looked up inside addoncilk, so this line depends on the first-time setup
        // above having run; typed keywords survive view reuse.
        filter.keywords = search_input.getText().toString();
        areaname2.setText(filter.areaName);
        areaname2.setText(getareaName());
        // Each new view resets sort and price to "不限" and reloads with the user's own area; page
        // returns to 1.
        price = 0;
        page = 1;
        // Both filter.areaId and the cascade areaId go back to the stored area, discarding any
        // earlier panel pick.
        filter.areaId = getAreaId();
        areaId = getAreaId();
        type = 0;
        pricename.setText("不限");
        paixuname.setText("不限");
        realtyDao.getRealtyList(page, filter, true, aid, type, price, "");

        // Because the view is cached, it may still be attached to an earlier container; detaching
        // it lets the framework add it again instead of failing because the child already has a
        // parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Read only while the view is first inflated.
     */
    private boolean isChangeTitle = false;

    /**
     * 更改标题背景
     *
     * @param isChange
     */
    public void setTitleBackground(boolean isChange) {
        isChangeTitle = isChange;
    }

    /**
     * Attaches every click and editor listener. It must run after the panel views are found, and
     * it also looks up search_input and search_clear itself.
     */
    public void addoncilk() {
        queding.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Confirm: applies the panel choices and reloads from page 1.
                doinit();
            }

        });
        quxiao.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancel closes the region list, collapses both option lists, hides the panel and
                // slides ssr back from minus three quarters of the width to 0 in 100 ms. type and
                // price keep whatever was tapped, so the next request uses them.
                ispick = true;
                isshowqy = false;
                showmap(isshowqy);
                idxzjg.setVisibility(view.GONE);
                jiagequjian.setVisibility(view.GONE);
                idsr.setVisibility(view.GONE);
                close.setVisibility(view.GONE);
                DisplayMetrics metric = getResources().getDisplayMetrics();
                int width = metric.widthPixels - 0;     // 屏幕宽度（像素）
                //0.75控件宽度每透明位移
                ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", -1 * (int) (width * 0.75), 0);
                animator.setDuration(100);
                animator.start();
            }
        });
        // Toggles the region list. ischange true makes confirm use the picked area, and isshowdlg
        // false keeps region replies out of the dialog.
        quyu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                isshowdlg = false;
                ischange = true;
                isshowlyout = true;
                isshowqy = !isshowqy;
                showmap(isshowqy);

                idxzjg.setVisibility(view.GONE);
                jiagequjian.setVisibility(view.GONE);
            }
        });
        // The sort row toggles jiagequjian, which holds the type options, and always hides the
        // price options so only one list is open.
        paixu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                idxzjg.setVisibility(view.GONE);
                if (jiagequjian.getVisibility() == view.VISIBLE) {
                    jiagequjian.setVisibility(view.GONE);
                } else if (jiagequjian.getVisibility() == view.GONE) {
                    jiagequjian.setVisibility(view.VISIBLE);
                }

            }
        });
        // Reset restores only the labels and clears ischange; type, price and the area are reset
        // later by doinit when confirm is pressed.
        chongzhi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ischange = false;
                pricename.setText("不限");
                areaname2.setText(getareaName());
                paixuname.setText("不限");

            }
        });
        // The price row toggles idxzjg, which holds the price bands.
        jiage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (idxzjg.getVisibility() == view.VISIBLE) {
                    idxzjg.setVisibility(view.GONE);
                    System.out.println("dianjil");
                } else if (idxzjg.getVisibility() == view.GONE) {
                    idxzjg.setVisibility(view.VISIBLE);
                }
            }
        });

        dmp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // isshowdlg makes the region reply open the wheel dialog, and isshowlyout false
                // keeps that reply from touching the panel list.
                isshowdlg = true;
                isshowlyout = false;
                // && binds tighter than ||, so the map opens when (parentId is non-empty or
                // selectable is not 1) and the area id is not "1". With the top-level area "1" it
                // always asks for child regions instead. The map receives areaid and areaname, not
                // filter.areaId.
                if ((filter.parentId != null && !filter.parentId.equals("") || filter.selectable != 1) && !filter.areaId.equals("1")) {
                    Intent intent = new Intent(getActivity(), MapWebActivity.class);
                    intent.putExtra("areaid", areaid);
                    intent.putExtra("name", areaname);
                    // Snaps the panel closed so it is not left open when the user comes back.
                    dorun();
                    startActivity(intent);
                } else {
                    regionDao.addResponseListener(TransactionFragment.this);
                    regionDao.getRegionsList(filter.areaId);
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showmap(false);
                idxzjg.setVisibility(view.GONE);
                jiagequjian.setVisibility(view.GONE);
                idsr.setVisibility(view.GONE);
                close.setVisibility(view.GONE);
                DisplayMetrics metric = getResources().getDisplayMetrics();
                int width = metric.widthPixels - 0;     // 屏幕宽度（像素）
                //0.75控件宽度每透明位移
                ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", -1 * (int) (width * 0.75), 0);
                animator.setDuration(100);
                animator.start();
            }
        });
        choice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Shows the panel and slides ssr left by three quarters of the width, so a 1080 px
                // screen moves it to -810.
                idsr.setVisibility(view.VISIBLE);
                close.setVisibility(view.VISIBLE);

                DisplayMetrics metric = getResources().getDisplayMetrics();
                int width = metric.widthPixels - 0;     // 屏幕宽度（像素）
                int hight = metric.heightPixels - 0;     // 屏幕高度（像素）

                //0.75控件宽度每透明位移
                ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", 0, -1 * (int) (width * 0.75));
                animator.setDuration(100);
                animator.start();
            }
        });


        search_input = (EditText) view.findViewById(R.id.search_input);
        search_clear = (ImageView) view.findViewById(R.id.search_clear);
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        String keywords = search_input.getText().toString();
                        // Blank or whitespace-only input clears the box and searches with no
                        // keyword. The search uses the panel's cascade areaId rather than the
                        // stored area.
                        if (keywords.trim().length() < 1) {
                            search_input.setText("");
                            if (filter != null) {
                                filter.keywords = "";
                                filter.areaId = areaId;
                                page = 1;
                                realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
                            }
                        } else {
                            filter.keywords = keywords.trim();
                            filter.areaId = areaId;
                            page = 1;
                            realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        search_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywords = search_input.getText().toString();
                if (keywords != null && keywords.length() > 0) {
                    search_input.setText("");
                }
                // Unlike a search, clearing copies the cascade areaId into the filter only when it
                // is non-empty, so the previous area stays otherwise.
                if (filter != null) {
                    filter.keywords = "";
                    if (areaId != null && !"".equals(areaId)) {
                        filter.areaId = areaId;
                    }
                    page = 1;
                    realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
                }
            }
        });


        // type options 0, 1 and 2 set the sort; their label goes into pricename, and nothing is
        // requested until confirm or another reload.
        type1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                type = 0;
                jiagequjian.setVisibility(view.GONE);
                pricename.setText(type1.getText().toString());

            }
        });
        type2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                type = 1;
                jiagequjian.setVisibility(view.GONE);
                pricename.setText(type2.getText().toString());

            }
        });
        type3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                type = 2;
                jiagequjian.setVisibility(view.GONE);
                pricename.setText(type3.getText().toString());

            }
        });

        // Price bands map to 0 to 5 in order from price1 to price6; the label goes into paixuname.
        price1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                price = 0;
                idxzjg.setVisibility(view.GONE);
                paixuname.setText(price1.getText().toString());
            }
        });
        price2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                price = 1;
                idxzjg.setVisibility(view.GONE);
                paixuname.setText(price2.getText().toString());

            }
        });
        price3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This band also hides the sort options list.
                price = 2;
                jiagequjian.setVisibility(view.GONE);
                idxzjg.setVisibility(view.GONE);
                paixuname.setText(price3.getText().toString());

            }
        });
        price4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                price = 3;
                idxzjg.setVisibility(view.GONE);
                paixuname.setText(price4.getText().toString());

            }
        });
        price5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                price = 4;
                idxzjg.setVisibility(view.GONE);
                paixuname.setText(price5.getText().toString());

            }
        });
        price6.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                price = 5;
                idxzjg.setVisibility(view.GONE);
                paixuname.setText(price6.getText().toString());

            }
        });


    }

    /**
     * Passing true shows the region list. If ispick is set, it first resets the cascade to the top
     * level with no picked area and reloads it; the list is visible before that reply refreshes
     * it. Passing false only hides it.
     */
    public void showmap(boolean isshowqy2) {
        if (isshowqy2) {
            if (ispick) {
                id_quy_list.setVisibility(View.GONE);
                parentId = "1";
                areaId = "";
                regionDao.getRegionsList(parentId);
                id_quy_list.setVisibility(View.VISIBLE);
            } else {
                id_quy_list.setVisibility(View.VISIBLE);
            }
        } else {
            id_quy_list.setVisibility(View.GONE);
        }
    }


    /**
     * Any exception while reading the stored area yields "1"; getareaName, getparentId and
     * getselectable fall back the same way, to "", "1" and 0.
     */
    private String getAreaId() {
        String str = "1";
        try {
            str = Util.getArea(getActivity()).areaId;
        } catch (Exception e) {
            e.printStackTrace();
            str = "1";
        }
        return str;
    }

    private String getareaName() {
        String str = "";
        try {
            str = Util.getArea(getActivity()).areaName;
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    private String getparentId() {
        String str = "1";
        try {
            str = Util.getArea(getActivity()).parentId;
        } catch (Exception e) {
            e.printStackTrace();
            str = "1";
        }
        return str;
    }

    private int getselectable() {
        int selectable = 0;
        try {
            selectable = Util.getArea(getActivity()).selectable;
        } catch (Exception e) {
            e.printStackTrace();
            selectable = 0;
        }
        return selectable;
    }


    /**
     * Wheel position treated as 1-based: the dialog reads regionList.get(selectedIndex - 1), so a
     * first item reported as 1 picks index 0.
     */
    public int selectedIndex = -1;
    /**
     * type is the sort choice from 0 to 2, and price is the band from 0 to 5. islogintype 1 means
     * favourite, 0 means report, and the initial 5 means neither.
     */
    public int type = 0;
    public int islogintype = 5;
    public int price = 0;
    /**
     * true makes doinit apply the picked area; false, set by reset, makes it fall back to the
     * stored area with default type and price.
     */
    public boolean ischange = true;

    /**
     * 1-based page of the realty list: refresh and every filter change reset it to 1, and
     * load-more increments it.
     */
    private int page = 1;

    /*
     * IXListViewListener
     */

    @Override
    public void onRefresh(int id) {

        // Both lists register this listener with id 0, so pulling to refresh the area list reloads
        // the realty list too.
        page = 1;
        realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
    }

    @Override
    public void onLoadMore(int id) {

        // The page advances before the request, so the reply holds the next page.
        page++;
        realtyDao.getRealtyList(page, filter, true, aid, type, price, "");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Each reply, whatever its URL, stops the pull and load indicators on both lists.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        areaListView.setRefreshTime();
        areaListView.stopRefresh();
        areaListView.stopLoadMore();
        // islogintype, set by the handler, decides whether this reply adds a favourite or opens
        // the report screen.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            if (islogintype == 1) {
                if (collectDao == null) {
                    collectDao = new CollectDAO(getActivity());
                    collectDao.addResponseListener(this);
                }
                collectDao.addCollectById(collectid);
            }
            if (islogintype == 0) {

                Intent intent = new Intent(getActivity(), RealtyBaoBeiCreateActivity.class);

                intent.putExtra("realty_id", realty_id);
                intent.putExtra("realty_name", realty_name);
                this.dorun();
                startActivity(intent);
            }

        }
        if (url.endsWith("/rs/realty/getRealtyList")) {
            // isMore 0 turns off pull-to-load-more; any other value turns it on.
            if (realtyDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if (realtyDao.realtyList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // Created on the first list reply when no cached data built the adapter earlier; later
            // replies only notify it.
            if (adapter == null) {
                adapter = new RealtyListAdapter(getActivity(), realtyDao.realtyList, baobeiIsVisible);
                adapter.parentHandler = handler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else if (url.endsWith("/rs/realty/addFavorites")) {
            Util.showToastView(getActivity(), R.string.collect_success);
        } else if (url.endsWith("/rs/area/list")) {
            if (isshowdlg) {
                if (!regionDao.regionsList.isEmpty()) {
                    // The first region in the reply is dropped. regionList is the same list object
                    // as regionDao.regionsList, so the wheel, the later get(selectedIndex - 1) and
                    // the panel adapter below all see the shortened list.
                    regionDao.regionsList.remove(0);
                }
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view_wv, null);
                WheelView wheelView = (WheelView) view.findViewById(R.id.main_wv);
                wheelView.setOffset(1);

                final List<Regions> regionList = regionDao.regionsList;
                final List<String> chengshi = new ArrayList<String>();
                chengshi.add("没有城市");
                final List<String> items = new ArrayList<String>();
                for (Regions region : regionList) {
                    items.add(region.areaName);
                }
                // With no regions the wheel shows a single placeholder, and OK then does nothing.
                if (items.size() == 0) {
                    wheelView.setItems(chengshi);
                } else {
                    wheelView.setItems(items);
                }
                // Preset so that pressing OK without scrolling picks the first region.
                selectedIndex = 1;
                wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        TransactionFragment.this.selectedIndex = selectedIndex;

                    }
                });
                new AlertDialog.Builder(getActivity()).setTitle("地区选择").setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (regionList.size() == 0) {

                        } else {
                            Regions regions = regionList.get(selectedIndex - 1);
                            areaid = regions.areaId;
                            areaname = regions.areaName;
                            // A region with children loads them, and because isshowdlg is still
                            // true the reply opens another dialog one level down; a final region
                            // opens the map for it.
                            if (regions.selectable == 0) {
                                regionDao.addResponseListener(TransactionFragment.this);
                                regionDao.getRegionsList(regions.areaId);
                            } else {
                                Intent intent = new Intent(getActivity(), MapWebActivity.class);
                                intent.putExtra("areaid", areaid);
                                intent.putExtra("name", areaname);
                                startActivity(intent);
                            }
                        }
                    }
                }).setNegativeButton("取消", null).show();
            }
        }

        //跟新下地区

        if (url.endsWith("/rs/area/list")) {
            // The panel's region list is refreshed for every area reply while isshowlyout is true,
            // including replies to the top-level load in onCreateView.
            if (isshowlyout) {
                if (regadapter == null) {
                    regadapter = new Transactionadapter(getActivity(), regionDao.regionsList);
                    // Row taps in the region list come back to handler as msg.what 3.
                    regadapter.parentHandler = handler;
                    areaListView.setAdapter(regadapter);
                } else {
                    regadapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Passed to RealtyListAdapter; nothing here changes it from true.
     */
    boolean baobeiIsVisible = true;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Snaps the panel closed without animation so it is closed when the fragment resumes.
        dorun();
    }

    /**
     * Hides the panel and its close strip and puts ssr back at translation 0 immediately (duration
     * 0); no reload happens.
     */
    private void dorun() {
        idsr.setVisibility(view.GONE);
        close.setVisibility(view.GONE);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels - 0;     // 屏幕宽度（像素）
        //0.75控件宽度每透明位移
        ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", -1 * (int) (width * 0.75), 0);
        animator.setDuration(0);
        animator.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        isblack = false;
    }

    /**
     * Runs on confirm: closes the panel and region list, builds the filter from the choices, then
     * reloads page 1.
     */
    private void doinit() {
        idsr.setVisibility(view.GONE);
        close.setVisibility(view.GONE);

        isshowqy = false;
        ispick = true;
        showmap(isshowqy);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int width = metric.widthPixels - 0;     // 屏幕宽度（像素）

        //0.75控件宽度每透明位移
        ObjectAnimator animator = ObjectAnimator.ofFloat(ssr, "translationX", -1 * (int) (width * 0.75), 0);
        animator.setDuration(100);
        animator.start();
        // After a reset the sort and price go back to 0 and the stored area is used.
        if (!ischange) {
            type = 0;
            price = 0;
            filter.areaId = getAreaId();
        } else {
            // With no picked area the filter's area is kept and copied into areaId; otherwise the
            // picked id goes into the filter. For example, picking a region with id "42" sets
            // filter.areaId to "42".
            if ("".equals(areaId) || areaId == null) {
                areaId = filter.areaId;
            } else {
                filter.areaId = areaId;
            }
            // If the area label still shows the stored area's name, the stored id wins over any
            // cascade id, such as after descending into a region without making a final pick.
            if (areaname2.getText().toString().trim().equals(getareaName())) {
                filter.areaId = getAreaId();
            }
        }
        page = 1;
        realtyDao.getRealtyList(page, filter, true, aid, type, price, "");

    }

}
