/*
 * Shows a paged list of property listings and lets the user narrow it by a three-level region
 * picker, price, house type, developer brand, keyword search and a three-way price sort. Every
 * filter change stores its value in fields or in `filter`, resets `page` to 1 and calls
 * `realtyDao.getRealtyList1` with the same argument set. All network replies come back through
 * `OnMessageResponse`, which branches on the URL suffix. The list reply rebinds the adapter, the
 * total count and the no-data header; the area reply rebuilds the region adapters through `data`.
 * Row actions from the list adapter reach `handler`, which calls `promotionDAO.isValid2()` first
 * and lets the login-check reply decide between favoriting and opening the create screen. A "city"
 * preference flag, `isNeedChange`, tells `onCreateView` and the district tab to drop the old area
 * and filters.
 */
package com.belvovia.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.HouseDataMapActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.MapWebActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.CfdAdapter;
import com.belvovia.adapter.CfdAdaptertwo;
import com.belvovia.adapter.HouseAdapter;
import com.belvovia.adapter.NewHouseListAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.RegionDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Regions;
import com.belvovia.model.chose;
import com.belvovia.utils.DensityUtil;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the `XListView` pull callbacks (`onRefresh`, `onLoadMore`) and `BusinessResponse`, so
 * that one `OnMessageResponse` receives the replies of every DAO the fragment registers with.
 */
public class NewHouseListFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Request code given to `ChoseFragemnt` through `setTargetFragment`; `onActivityResult`
     * compares against it to read the sort value from the "price" extra.
     */
    protected static final int REUEST_CODDE = 1008611;
    private XListView xlistView;
    private View line1;
    private View view;
    private RealtyDAO realtyDao;
    private RegionDAO regionDao;
    private PromotionDAO promotionDAO;
    // 标题栏中得listview
    private ListView listView1;
    private ListView listView2;
    private String key;
    private Filter filter;
    /**
     * One-based page index. Each new filter or sort resets it to 1, and `onLoadMore` increments it
     * before requesting the next page.
     */
    private int page = 1;
    // 搜索图标
    private ImageView search;
    public TextView top_right_choice;
    // 搜索框
    private EditText search_input;
    // 黑色透明层
    private FrameLayout show;
    // 第一层的价格，户型，位置，排序点击事件
    private LinearLayout house_price, house_px, house_type, district;
    // 第一层显示的价格，户型，位置，排序
    public TextView house_pricet, house_pxt, house_typet, tdistrict;
    private ImageView qy, jg, hx, px;
    public String areaname;
    /**
     * Numeric form of `areaid`, parsed only in the first `onCreateView`. It is passed unchanged to
     * every `getRealtyList1` call, while region picks change `filter.areaId` instead.
     */
    public long aid;
    private ListView listview3, listview4;
    // 筛选的内容
    private TextView txt1, txt2, txt3;
    // 存放标题的的选择的view
    private View view1, view2, view3;
    private boolean first = false;
    /**
     * Position chosen on the region wheel. It is set to 1 when the wheel dialog is built and then
     * updated by the wheel listener; the OK button reads entry `selectedIndex - 1`.
     */
    public int selectedIndex = -1;
    /**
     * Row positions last tapped in the level-one, level-two and level-three region lists. Each
     * level's handler resets the deeper ones to -1.
     */
    public int selectPosition2 = -1;
    public int selectPosition3 = -1;
    public int selectPosition1 = -1;
    // 价格选项
    public List<chose> list = new ArrayList<chose>();
    // 用来显示标题二级排列的listview
    private CfdAdaptertwo<Regions> adaptertwo;
    // 标题的的两个view
    private LinearLayout close, showtxt;
    // 导航栏的地图图标
    public TextView map;
    // 新房的适配器
    private NewHouseListAdapter adapter;
    private List<ImageView> topImgs = new ArrayList<>();
    private List<TextView> topTvs = new ArrayList<>();
    private String url;
    /**
     * Open or closed state of the district, price, house-type and brand dropdowns. Each tab
     * handler checks its own flag, so a second tap on the same tab closes that panel.
     */
    private boolean ishousepx, ishousetype, ishouseprice, isdistrict;
    // 排序选项的集合
    public List<chose> listpx = new ArrayList<chose>();
    private String realty_id;
    private String realty_name;
    /**
     * Set after a level-one row that has children is tapped. `data` then builds the level-two
     * adapter over the freshly fetched `regionDao.regionsList2` instead of the saved `regions`
     * copy.
     */
    private boolean choose = false;
    /**
     * Set after a level-two row that has children is tapped. `data` uses it to pick which
     * level-three adapter to build; both variants list `regionDao.regionsList2`.
     */
    private boolean choose1 = false;
    /**
     * Makes the `/rs/area/list` reply rebuild the region adapters with `data(0)`. It is set when
     * the district panel opens or any panel is closed.
     */
    private boolean isremove = false;
    private boolean isshow;
    // 存放所有的区
    public ArrayList<Regions> regions = new ArrayList<Regions>();
    // 存放商圈的所在的区
    public ArrayList<Regions> regionss = new ArrayList<Regions>();
    private CollectDAO collectDao;
    private String collectid;
    // 判断 点过一级filer，还是二三级
    private boolean isdianji;
    private BelvoviaMainActivity activity;
    /**
     * Passed to every `NewHouseListAdapter` created here.
     */
    boolean baobeiIsVisible = true;
    // 列表头部显示的楼盘总数
    private TextView totalTextView;
    /**
     * Row index whose favorite flag is flipped when the add-favorite or delete-favorite reply
     * arrives. It is copied from the handler message before the login check starts.
     */
    private int collectpostion;
    /**
     * Tracks whether the no-data header is attached, so `addHeaderView` and `removeHeaderView` are
     * each called only when the state actually changes.
     */
    private boolean headViewAdded = false;
    private View headView;
    /**
     * Price sort mode sent with each list request. `new_paixu` cycles it 0→1→2→0, and
     * `onActivityResult` can overwrite it from the dialog result.
     */
    public int type = 0;
    // 判断登陆的类型
    public int islogintype = 5;
    /**
     * Price code taken from the chosen `chose` entry's `getPrice()` and passed as the price
     * argument of list requests.
     */
    public int price = 0;
    /**
     * String area id. It is copied from `filter.areaId` on first creation and overwritten by the
     * wheel dialog, and both map screens receive it as the "areaid" extra.
     */
    public String areaid = "1";
    private String areaName = "全国";
    private String areaId = "";
    /**
     * Id of the region last committed in the district panel. When `isNeedChange` is false,
     * `onCreateView` prefers it over the stored area.
     */
    private String checkareaid;
    private String checkareaname;
    private boolean ishow = true;
    /**
     * The "city" preferences. Only the `isNeedChange` flag is read here; opening the district tab
     * and `onDestroy` both write it back to false.
     */
    private SharedPreferences cityshared;
    private TextView tv_price_reset, tv_price_postive, tv_housetype_reset, tv_housetype_postive;
    private LinearLayout li_price_select, li_housetype_select;
    private ImageView imgpaixu;
    /**
     * Id whose child regions were last requested. It starts as "1" and changes when a region with
     * children is tapped.
     */
    private String parentId = "1";
    private GridLayout rl_price, rl_housetype;
    /**
     * Grid cells for the price and house-type panels. A cell's position in its list equals the
     * index of the option it shows, and the tap and reset handlers rely on this.
     */
    private List<TextView> priceTvs = new ArrayList<>();
    private List<TextView> houstypeYvs = new ArrayList<>();
    private CfdAdapter<Regions> adapterthree;
    private View dilog;

    /**
     * Creates the region and promotion DAOs only once per fragment instance. The promotion DAO is
     * registered here so that `isValid2` replies reach `OnMessageResponse`; the "city" preferences
     * are also opened.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (regionDao == null) {
            regionDao = new RegionDAO(getActivity());
        }
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(getActivity());
            promotionDAO.addResponseListener(this);
        }
        cityshared = getActivity().getSharedPreferences("city", Context.MODE_PRIVATE);
    }

    /**
     * Runs in three stages. While `first` is false, it builds `filter` from the stored area or the
     * last committed region. If `view` is null, it inflates, binds and wires the layout and shows
     * any cached list. It then issues the first list request, which sets `first`. Later calls skip
     * the first two stages and return the same cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 这些必须在前  三条件筛选要用到
        if (first == false) {
            // Tag 0 and a fresh filter object. After this pass all filter changes go through this
            // single instance.
            filter = new Filter();
            filter.tag_id = 0;
            // The city changed, so price, sort, house type and every committed grid selection
            // return to their defaults, and the stored area replaces any earlier region pick.
            if (cityshared.getBoolean("isNeedChange", false)) {
                filter.areaId = getAreaId();
                price = 0;
                type = 0;
                house = "";
                selectPosition1 = -1;
                selectprice = -1;
                selsecthouse = -1;
                checkareaid = getAreaId();
                if (cityshared.getBoolean("isNeedChange", false)) {
                    //确保house_typet不能为null
                    if (house_typet != null) {
                        house_typet.setText("户型");
                    }
                    if (tdistrict != null) {
                        tdistrict.setText("区域");
                    }
                    if (house_price != null) {
                        house_pricet.setText("价格");
                    }
                    if (search_input != null) {
                        search_input.setText("");
                    }
                }
            } else {
                // 当选择地区之后走这一步
                if (checkareaid != null && !checkareaid.equals("")) {
                    filter.areaId = checkareaid;
                } else {
                    filter.areaId = getAreaId();
                }
                // `key` holds the last trimmed search text from the second text watcher; null
                // becomes an empty keyword.
                if (key == null) {
                    filter.keywords = "";
                } else {
                    filter.keywords = key;
                }
            }
            // `Long.valueOf` throws `NumberFormatException` for a non-numeric id. `getAreaId`
            // returns "1" when no stored area can be read, which gives `aid` = 1.
            areaid = filter.areaId;
            aid = Long.valueOf(areaid);
            filter.areaName = getareaName();
            areaname = filter.areaName;
            filter.selectable = getselectable();
            filter.parentId = getparentId();
        }
        // Inflation and listener wiring run once per fragment instance. When the fragment's view
        // is recreated, the cached `view` is reused with all of its listeners and state.
        if (view == null) {
            // The list header must be inflated before `findview`, because `findview` reads the
            // total-count text and the sort toggle from it.
            listheadview = inflater.inflate(R.layout.house_list_headview, null);
            view = inflater.inflate(R.layout.newhouselist_main, container, false);
            headView = inflater.inflate(R.layout.listivew_nodata_header, null);
            dilog = inflater.inflate(R.layout.chose_price_dialog, null);

            xlistView = (XListView) view.findViewById(R.id.realty_listview);
            xlistView.addHeaderView(listheadview);
            // Pull-up loading stays off until a list reply reports more pages through
            // `paginated.isMore`.
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            line1 = view.findViewById(R.id.line1);
            // Order matters: `findview` assigns the view fields, `addoncilk` attaches listeners
            // that read them, and `setdata` fills `rl_price` and wires `tv_price_reset` and
            // `tv_price_postive`, which must already be found.
            findview();
            addoncilk();
            setdata();
            // Replaces the keyword chosen above with the box's current text.
            // `setSaveEnabled(false)` stops the box from restoring old text on its own.
            filter.keywords = search_input.getText().toString();

            // Receives row actions from `NewHouseListAdapter`; `arg1` is the row index into
            // `realtyDao.realtyList`. What 1 and 9 prepare to add or delete a favorite, and 2
            // prepares the create screen. Any other code opens `HousesmainActivity` for rows
            // marked `isAllList` and otherwise follows the create path. Every path except
            // `HousesmainActivity` only records state and calls `isValid2`; the real work happens
            // when the login-check reply arrives.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Stored in the field so that `onResume` can update this row's favorite flag
                    // after another screen changes it.
                    position = msg.arg1;
                    if (msg.what == 1) {
                        islogintype = 1;
                        collectpostion = position;
                        // Row position is resolved to an id now, because the list may be replaced
                        // before the reply arrives.
                        collectid = realtyDao.realtyList.get(position).id;
                        promotionDAO.isValid2();
                    } else if (msg.what == 2) {
                        islogintype = 0;
                        realty_name = realtyDao.realtyList.get(position).name;
                        realty_id = realtyDao.realtyList.get(position).id;
                        url = realtyDao.realtyList.get(position).url;
                        promotionDAO.isValid2();
                    } else if (msg.what == 9) {
                        islogintype = 9;
                        collectpostion = position;
                        collectid = realtyDao.realtyList.get(position).id;
                        promotionDAO.isValid2();
                    } else {
                        if (realtyDao.realtyList.get(position).isAllList) {
                            Intent intent = new Intent(activity, HousesmainActivity.class);
                            intent.putExtra("realty_id", realtyDao.realtyList.get(position).id);
                            intent.putExtra("realty_url", realtyDao.realtyList.get(position).url);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Request 100 is not `REUEST_CODDE`, so its result only clears
                            // `isrefh` in `onActivityResult`.
                            startActivityForResult(intent, 100);
                        } else {
                            islogintype = 0;
                            realty_name = realtyDao.realtyList.get(position).name;
                            realty_id = realtyDao.realtyList.get(position).id;
                            url = realtyDao.realtyList.get(position).url;
                            promotionDAO.isValid2();
                        }
                    }
                }

            };
            if (regionDao == null) {
                regionDao = new RegionDAO(getActivity());
            }
            // Region replies must reach `OnMessageResponse`, where the `/rs/area/list` branch
            // rebuilds the pickers.
            regionDao.addResponseListener(this);
            if (realtyDao == null) {
                realtyDao = new RealtyDAO(getActivity());
                realtyDao.addResponseListener(this);
            }
            // A cached list is shown right away. An empty cache, or no cache at all, shows the
            // no-data header instead; with no cache the adapter is also set to null.
            if (realtyDao.readCacheData()) {
                if (realtyDao.realtyList.size() == 0) {
                    if (headViewAdded == false) {
                        xlistView.addHeaderView(headView);
                        headViewAdded = true;
                    }
                } else {
                    if (headViewAdded) {
                        xlistView.removeHeaderView(headView);
                        headViewAdded = false;
                    }
                    if (adapter == null) {
                        adapter = new NewHouseListAdapter(getActivity(), realtyDao.realtyList, baobeiIsVisible);
                        // Without `parentHandler`, row taps in the adapter would have no handler
                        // to send their action messages to.
                        adapter.parentHandler = handler;
                    }
                    xlistView.setAdapter(adapter);
                }
            } else {
                xlistView.setAdapter(null);
                if (headViewAdded == false) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            }
        }
        // Price and sort type are reset to 0 only on the first onCreateView. The first-load request below
        // reads these values.
        if (!first) {
            price = 0;
        }
        if (first) {

        } else {
            // Repeats the area choice from the first stage, because the `filter` fields may have
            // changed since then.
            if (cityshared.getBoolean("isNeedChange", false)) {
                filter.areaId = getAreaId();
            } else {
                // 当选择地区之后走这一步
                if (checkareaid != null && !checkareaid.equals("")) {
                    filter.areaId = checkareaid;
                } else {
                    filter.areaId = getAreaId();
                }
                if (key == null) {
                    filter.keywords = "";
                } else {
                    filter.keywords = key;
                }
            }

            areaId = getAreaId();
        }
        if (!first) {
            type = 0;
        }
        // First load: the labels show the unrestricted state, page 1 is requested with the filter
        // built above, and `getAttribute` is called. Setting `first` afterwards keeps later view
        // recreations from resetting anything.
        if (!first) {
            tdistrict.setText(filter.areaName);
            house_pricet.setText("不限");
            house_typet.setText("不限");
            realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
            realtyDao.getAttribute();
            first = true;
        }

        // The cached view can still be attached to the container it was returned to earlier.
        // Adding a view that already has a parent throws `IllegalStateException`, so it is
        // detached first.
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }


        return view;
    }

    /**
     * Builds the seven price options, whose list index is the selection index, and lays out one
     * grid cell per option. It also wires the price panel's reset and confirm buttons and fills
     * the sort option list.
     */
    private void setdata() {
        list.add(new chose("不限", 0, 0));
        list.add(new chose("5千以下", 1, 0));
        list.add(new chose("5千-8千", 2, 0));
        list.add(new chose("8千-1.2万", 3, 0));
        list.add(new chose("1.2万-2万", 4, 0));
        list.add(new chose("2万-3万", 5, 0));
        list.add(new chose("3万以上", 6, 0));
        // Cells are 75×30 dp with a 10 dp gap on the right and bottom, converted to pixels for
        // this screen density.
        int margin = DensityUtil.dip2px(getContext(), 10);
        DensityUtil.dip2px(getContext(), 5);
        int itemWidth = DensityUtil.dip2px(getContext(), 75);
        int itemHeight = DensityUtil.dip2px(getContext(), 30);
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(12);
            // `selectprice` starts at -1, so no cell is highlighted until a price has been
            // confirmed.
            if (selectprice == i) {
                textView.setBackgroundColor(Color.parseColor("#1027a0ff"));
                textView.setTextColor(0xff27a0ff);
            } else {
                textView.setBackgroundColor(0xfff5f5f5);
                textView.setTextColor(0xff919191);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setText(list.get(i).getName());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            params.setMargins(0, 0, margin, margin);
            textView.setLayoutParams(params);
            // The loop index is copied into an effectively final local so the click listener can
            // capture it.
            int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A cell tap only changes highlighting and records a pending choice in
                    // `selectprice_nopositive`. No request is sent until the confirm button is
                    // pressed.
                    for (int j = 0; j < priceTvs.size(); j++) {
                        if (finalI == j) {
                            priceTvs.get(j).setBackgroundColor(Color.parseColor("#1027a0ff"));
                            priceTvs.get(j).setTextColor(0xff27a0ff);
                            selectprice_nopositive = j;
                        } else {
                            priceTvs.get(j).setBackgroundColor(0xfff5f5f5);
                            priceTvs.get(j).setTextColor(0xff919191);
                        }
                    }
                }
            });
            priceTvs.add(textView);
            rl_price.addView(textView);
        }
        // Clears both the committed and the pending choice, restores the price label and reloads
        // page 1 with entry 0's price code. The panel is then closed and the list enabled again.
        tv_price_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < priceTvs.size(); i++) {
                    priceTvs.get(i).setBackgroundColor(0xfff5f5f5);
                    priceTvs.get(i).setTextColor(0xff919191);
                }
                selectprice = -1;
                selectprice_nopositive = -1;
                house_pricet.setText("价格");
                // Reset sends the price of entry 0, the 不限 entry, and restarts from page 1.
                price = list.get(0).getPrice();
                page = 1;
                setTopViewOnTopClick(-1);
                realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                ishouseprice = false;
                show.setVisibility(View.GONE);
                xlistView.setEnabled(true);
            }
        });

        // Closes the panel before checking for a choice, so confirming with nothing pending just
        // closes it. Example: tapping the third cell sets pending 2, and confirm then sets
        // `selectprice` = 2 and takes both the label and `price` from `list.get(2)`.
        tv_price_postive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopViewOnTopClick(-1);
                ishouseprice = false;
                show.setVisibility(View.GONE);
                xlistView.setEnabled(true);
                if (selectprice_nopositive == -1) {
                    return;
                }
                selectprice = selectprice_nopositive;
                house_pricet.setText(list.get(selectprice).getName());
                price = list.get(selectprice).getPrice();
                page = 1;
                setTopViewOnTopClick(-1);
                realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
            }
        });


        listpx.add(new chose("默认", 0, 0));
        listpx.add(new chose("低到高", 1, 0));
        listpx.add(new chose("高到低", 2, 0));


    }

    /**
     * Binds fields from `view` and from the list header, and attaches the listeners of the search
     * box, the sort toggle and the breadcrumb tabs. It must run after `listheadview` is inflated.
     */
    private void findview() {
        search = (ImageView) view.findViewById(R.id.search);
        search_input = (EditText) view.findViewById(R.id.search_input);
        search_input.setSaveEnabled(false);
        // Tapping the search box closes any open dropdown overlay.
        search_input.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (show.getVisibility() == View.VISIBLE) {
                    show.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                }

            }
        });
        map = (TextView) view.findViewById(R.id.top_view_dmap);
        close = (LinearLayout) view.findViewById(R.id.id_close);
        house_price = (LinearLayout) view.findViewById(R.id.house_price);
        house_px = (LinearLayout) view.findViewById(R.id.house_px);
        house_type = (LinearLayout) view.findViewById(R.id.house_type);
        district = (LinearLayout) view.findViewById(R.id.district);
        house_pricet = (TextView) view.findViewById(R.id.house_pricet);
        house_pxt = (TextView) view.findViewById(R.id.house_pxt);
        house_typet = (TextView) view.findViewById(R.id.house_typet);
        tdistrict = (TextView) view.findViewById(R.id.tdistrict);
        show = (FrameLayout) view.findViewById(R.id.showlist);
        listView1 = (ListView) view.findViewById(R.id.listView1);
        listView2 = (ListView) view.findViewById(R.id.listView2);
        listview3 = (ListView) view.findViewById(R.id.listView3);
        listview4 = (ListView) view.findViewById(R.id.listView4);
        li_price_select = view.findViewById(R.id.li_price_select);
        li_housetype_select = view.findViewById(R.id.li_housetype_select);
        // A click listener makes the panel clickable, so taps inside the panel are consumed there
        // and do not reach the views beneath it.
        li_housetype_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        li_price_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rl_price = view.findViewById(R.id.rl_price);
        rl_housetype = view.findViewById(R.id.rl_housetype);
        tv_price_reset = view.findViewById(R.id.tv_price_reset);
        tv_price_postive = view.findViewById(R.id.tv_price_postive);
        tv_housetype_reset = view.findViewById(R.id.tv_housetype_reset);
        tv_housetype_postive = view.findViewById(R.id.tv_housetype_postive);
        totalTextView = (TextView) listheadview.findViewById(R.id.total);
        new_paixu = (TextView) listheadview.findViewById(R.id.new_paixu);
        new_paixu_img = listheadview.findViewById(R.id.new_paixu_img);
        // Cycles sort mode 0→1→2→0. Each step updates the label and arrow icon and reloads page 1
        // with the new `type`.
        new_paixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    new_paixu.setText("价格升序");
                    new_paixu_img.setBackgroundResource(R.drawable.up_icon);
                    type = 1;
                    page = 1;
                    realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                } else if (type == 1) {
                    new_paixu.setText("价格降序");
                    new_paixu_img.setBackgroundResource(R.drawable.falll_icon);
                    type = 2;
                    page = 1;
                    realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                } else if (type == 2) {
                    new_paixu.setText("价格排序");
                    new_paixu_img.setBackgroundResource(R.drawable.fallla_icon);
                    type = 0;
                    page = 1;
                    realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                }
            }
        });

        top_right_choice = (TextView) view.findViewById(R.id.top_right_choice);

        qy = (ImageView) view.findViewById(R.id.qy);
        jg = (ImageView) view.findViewById(R.id.jg);
        hx = (ImageView) view.findViewById(R.id.hx);
        px = (ImageView) view.findViewById(R.id.px);
        imgpaixu = (ImageView) view.findViewById(R.id.imgpaixu);
        imgpaixu.setVisibility(View.GONE);
        // A changed city shows the generic tab labels instead of the last selections.
        if (cityshared.getBoolean("isNeedChange", false)) {
            house_typet.setText("户型");
            tdistrict.setText("区域");
            house_pricet.setText("价格");
            house_pxt.setText("不限");
        }
        // Both lists are ordered district, price, house type, brand, which matches indexes 0 to 3
        // in `setTopViewOnTopClick` and `clickTopView`.
        topImgs.add(qy);
        topImgs.add(jg);
        topImgs.add(hx);
        topImgs.add(px);

        TextView districtTab = (TextView) view.findViewById(R.id.a);
        TextView priceTab = (TextView) view.findViewById(R.id.b);
        TextView houseTypeTab = (TextView) view.findViewById(R.id.c);
        TextView brandTab = (TextView) view.findViewById(R.id.d);
        topTvs.add(districtTab);
        topTvs.add(priceTab);
        topTvs.add(houseTypeTab);
        topTvs.add(brandTab);

        txt1 = (TextView) view.findViewById(R.id.txt1);
        txt2 = (TextView) view.findViewById(R.id.txt2);
        txt3 = (TextView) view.findViewById(R.id.txt3);

        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        showtxt = (LinearLayout) view.findViewById(R.id.shoutxt);
        // Breadcrumb tabs. `txt1` returns to the level-one list. `txt2` and `txt3` show the
        // level-two or level-three list and, once a region has been committed (`iselect`), refetch
        // the children of the stored level-one or level-two id.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTxt(farea, -1);
                listView1.setVisibility(View.VISIBLE);
                listView2.setVisibility(View.GONE);
                listview4.setVisibility(View.GONE);
            }
        });
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTxt(sarea, -2);
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.VISIBLE);
                listview4.setVisibility(View.GONE);
                if (iselect)
                    regionDao.getRegionsList(fareaid);
            }
        });
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTxt(tarea, -3);
                if (iselect)
                    regionDao.getRegionsList(sareaid);
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                listview4.setVisibility(View.VISIBLE);
            }
        });


    }

    //设置地区选择的txt
    private void setTxt(String name1, int type) {
        // `type` selects a mode: -1 and -2 highlight the first or second breadcrumb tab, and 0, 1,
        // 2 write `name1` into level one, two or three while moving the "请选择" prompt and underline
        // one level deeper. Example: `setTxt("X", 0)` shows X in `txt1` and the prompt in `txt2`,
        // with `view2` underlined. The negative modes ignore `name1`.
        if (type == -1) {
            txt1.setTextColor(0xff27a0ff);
            txt1.setVisibility(View.VISIBLE);
            view3.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            if (txt2.getText().equals("请选择")) {
                txt2.setTextColor(0xff1c262e);
                txt2.setVisibility(View.GONE);
            } else {
                txt2.setTextColor(0xff1c262e);
                txt2.setVisibility(View.VISIBLE);
            }
            txt2.setTextColor(0xff1c262e);
            txt2.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            if (!TextUtil.isEmpty(tarea)) {
                txt3.setVisibility(View.VISIBLE);
            }
            view1.setVisibility(View.VISIBLE);
        }
        if (type == -2) {
            txt1.setTextColor(0xff1c262e);
            txt2.setTextColor(0xff27a0ff);
            txt3.setTextColor(0xff1c262e);
            txt3.setVisibility(View.VISIBLE);
            view3.setVisibility(View.GONE);
            txt2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
        }
        if (type == 0) {
            txt1.setText(name1);
            txt1.setTextColor(0xff1c262e);
            txt1.setVisibility(View.VISIBLE);
            txt2.setText("请选择");
            txt2.setTextColor(0xff27a0ff);
            txt2.setVisibility(View.VISIBLE);
            txt3.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);

        }
        if (type == 1) {
            txt2.setText(name1);
            txt2.setTextColor(0xff1c262e);
            txt3.setText("请选择");
            txt3.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
        }
        if (type == 2) {
            txt3.setText(name1);
            txt3.setTextColor(0xff1c262e);
            view3.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches the search, close, sort dialog, tab and map listeners. Every listener that loads
     * data resets or keeps `page` and calls `getRealtyList1` with the shared filter fields.
     */
    private void addoncilk() {
        // Emptying the box reloads immediately with empty keywords at the current page. Typing
        // text only closes an open dropdown; the search itself waits for the keyboard search
        // action.
        search_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (search_input.getText().toString().length() == 0) {
                    filter.keywords = "";
                    realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                }
                else{
                    if(show.getVisibility()==View.VISIBLE) {
                        show.setVisibility(View.GONE);
                        close.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Keeps `key` equal to the trimmed text and shows the search icon only while the box is
        // empty.
        search_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String key1 = search_input.getText().toString().trim();
                key = key1;
                if (key1.isEmpty() || key1 == null || "".equals(key1)) {
                    search.setVisibility(View.VISIBLE);
                } else {
                    search.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // Handles the keyboard search action: it hides the keyboard, then searches page 1 with the
        // trimmed text, or clears keywords when only spaces were typed. Returning true consumes
        // the action; other actions return false. Exceptions are printed and also return false.
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        //自动收起软件盘
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String key1 = search_input.getText().toString();
                        if (key1.trim().length() < 1) {
                            // Setting empty text also triggers the first text watcher, which sends
                            // its own request with empty keywords.
                            search_input.setText("");
                            if (filter != null) {
                                filter.keywords = "";
                                key = "";
                                page = 1;
                                realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                            }
                        } else {
                            filter.keywords = key1.trim();
                            key = key1.trim();
                            page = 1;
                            realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Closes every dropdown and list, clears all four panel flags, resets the tab colors and
        // re-enables the result list. Closing the district panel also clears `iselect`, so
        // breadcrumb taps stop refetching.
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isdistrict) {
                    iselect = false;
                }

                setTopViewOnTopClick(-1);
                isremove = true;
                ishousetype = false;
                ishouseprice = false;
                isdistrict = false;
                ishousepx = false;
                listview3.setVisibility(View.GONE);
                listview4.setVisibility(View.GONE);
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                show.setVisibility(View.GONE);
                xlistView.setEnabled(true);
            }
        });
        // Opens the sort dialog with the current `type`; its result comes back in
        // `onActivityResult` under `REUEST_CODDE`. `imgpaixu` is hidden in `findview`.
        imgpaixu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                ChoseFragemnt fragemnt = new ChoseFragemnt();
                fragemnt.color = type;
                fragemnt.setTargetFragment(NewHouseListFragment.this, REUEST_CODDE);
                fragemnt.show(getFragmentManager(), "evaluate_dialog");
            }
        });
        // First rebuilds the breadcrumb from the deepest committed level and shows that level's
        // list, then toggles the district panel. When opening with `isNeedChange` set, it requests
        // the top-level list "1", clears the flag and empties both saved region copies.
        district.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                setTopViewOnTopClick(0);
                line1.setVisibility(View.VISIBLE);
                // No committed region: show only the level-one prompt and list.
                if (TextUtil.isEmpty(tarea) && TextUtil.isEmpty(sarea) && TextUtil.isEmpty(farea)) {
                    txt1.setText("请选择");
                    view1.setVisibility(View.VISIBLE);
                    txt1.setTextColor(0xff27a0ff);
                    txt2.setVisibility(View.GONE);
                    txt3.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    listView1.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.GONE);
                    listview4.setVisibility(View.GONE);
                }
                // A level-three region was committed, so the third tab and list are shown and the
                // siblings under `sareaid` are fetched again.
                if ((TextUtil.isEmpty(tarea) == false)) {
                    txt3.setText(tarea);
                    regionDao.getRegionsList(sareaid);
                    listview4.setVisibility(View.VISIBLE);
                    txt3.setTextColor(0xff27a0ff);
                    txt3.setVisibility(View.VISIBLE);
                    view3.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                    txt2.setTextColor(0xff1c262e);
                    txt1.setTextColor(0xff1c262e);
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    listview4.setVisibility(View.VISIBLE);
                    txt1.setText(farea);
                    txt2.setText(sarea);

                } else if (((TextUtil.isEmpty(sarea) == false))) {
                    txt1.setText(farea);
                    txt2.setText(sarea);
                    txt2.setTextColor(0xff27a0ff);
                    view2.setVisibility(View.VISIBLE);
                    txt3.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    listView1.setVisibility(View.GONE);
                    regionDao.getRegionsList(fareaid);
                    listView2.setVisibility(View.VISIBLE);
                    listview4.setVisibility(View.GONE);
                } else if (TextUtil.isEmpty(farea) == false) {
                    txt1.setText(farea);
                    txt1.setTextColor(0xff27a0ff);
                    view1.setVisibility(View.VISIBLE);
                    txt3.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    txt2.setVisibility(View.GONE);
                    view3.setVisibility(View.GONE);
                    listView1.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.GONE);
                    listview4.setVisibility(View.GONE);
                }
                showtxt.setVisibility(View.VISIBLE);
                // The panel was already open, so this tap closes it and ends region browsing.
                if (isdistrict)

                {
                    iselect = false;
                    show.setVisibility(View.GONE);
                    isdistrict = false;
                    xlistView.setEnabled(true);
                } else {
                    isremove = true;
                    ishousetype = false;
                    ishouseprice = false;
                    isdistrict = true;
                    show.setVisibility(View.VISIBLE);
                    xlistView.setEnabled(false);
                    listview3.setVisibility(View.GONE);
                    li_price_select.setVisibility(View.GONE);
                    li_housetype_select.setVisibility(View.GONE);
                    if (cityshared.getBoolean("isNeedChange", false)) {
                        regionDao.getRegionsList("1");
                        cityshared.edit().putBoolean("isNeedChange", false).commit();
                        if (regions != null) {
                            regions.clear();
                        }
                        if (regionss != null) {
                            regionss.clear();
                        }

                    } else if (parentId == "1") {
                        regionDao.getRegionsList("1");
                    }

                }
            }
        });
        // Toggles the price dropdown. Opening it shows `listview3` filled with the price options
        // by `data(1)` and re-highlights the grid cells from the committed `selectprice`, also
        // preloading that index as the pending choice.
        house_price.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setTopViewOnTopClick(1);
                line1.setVisibility(View.GONE);
                showtxt.setVisibility(View.GONE);

                if (ishouseprice) {
                    ishouseprice = false;
                    xlistView.setEnabled(true);
                    li_price_select.setVisibility(View.GONE);
                    show.setVisibility(View.GONE);
                } else {
                    ishouseprice = true;
                    isdistrict = false;
                    ishousetype = false;
                    ishousepx = false;
                    show.setVisibility(View.VISIBLE);
                    li_price_select.setVisibility(View.GONE);
                    li_housetype_select.setVisibility(View.GONE);
                    listview3.setVisibility(View.VISIBLE);
                    listView1.setVisibility(View.GONE);
                    listview4.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    data(1);
                    xlistView.setEnabled(false);
                    for (int j = 0; j < priceTvs.size(); j++) {
                        if (selectprice == j) {
                            priceTvs.get(j).setBackgroundColor(Color.parseColor("#1027a0ff"));
                            priceTvs.get(j).setTextColor(0xff27a0ff);
                            selectprice_nopositive = j;
                        } else {
                            priceTvs.get(j).setBackgroundColor(0xfff5f5f5);
                            priceTvs.get(j).setTextColor(0xff919191);
                        }
                    }
                }

            }
        });
        // Toggles the house-type dropdown; opening it binds the house-type options to `listview3`
        // through `data(2)`.
        house_type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setTopViewOnTopClick(2);
                line1.setVisibility(View.GONE);
                showtxt.setVisibility(View.GONE);
                listView1.setVisibility(View.GONE);
                listview4.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                if (ishousetype) {
                    ishousetype = false;
                    show.setVisibility(View.GONE);
                    xlistView.setEnabled(true);
                } else {
                    ishouseprice = false;
                    ishousetype = true;
                    isdistrict = false;
                    ishousepx = false;
                    show.setVisibility(View.VISIBLE);
                    listview3.setVisibility(View.VISIBLE);
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    listview4.setVisibility(View.GONE);
                    li_price_select.setVisibility(View.GONE);
                    li_housetype_select.setVisibility(View.GONE);
                    data(2);
                    xlistView.setEnabled(false);
                }
            }
        });
        // Toggles the brand dropdown. Opening it only requests the brand list; `listview3` is
        // filled when the `/rs/home/developerBrands` reply calls `data(3)`.
        house_px.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setTopViewOnTopClick(3);
                line1.setVisibility(View.GONE);
                showtxt.setVisibility(View.GONE);
                listView1.setVisibility(View.GONE);
                listview4.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                if (ishousepx) {
                    ishousepx = false;
                    show.setVisibility(View.GONE);
                    xlistView.setEnabled(true);
                } else {
                    ishousepx = true;
                    ishouseprice = false;
                    isdistrict = false;
                    ishousetype = false;
                    show.setVisibility(View.VISIBLE);
                    listview3.setVisibility(View.VISIBLE);
                    listView1.setVisibility(View.GONE);
                    listview4.setVisibility(View.GONE);
                    listView2.setVisibility(View.GONE);
                    li_price_select.setVisibility(View.GONE);
                    li_housetype_select.setVisibility(View.GONE);
                    realtyDao.getBand();
                    xlistView.setEnabled(false);
                }
            }


        });
        // Shows a toast and stops if neither GPS nor network location is enabled. Otherwise it
        // asks for the location permission with a rationale and opens the map screen with the
        // current area id and name.
        map.setOnClickListener(new OnClickListener() {

            @Override

            public void onClick(View v) {

                if (!isOPen(activity)) {
                    Util.showToastView(getActivity(), "定位权限没有开启");
                    return;
                }

                PermissionsUtils.request(getActivity(), "该功能需要获取定位权限来定位位置", new View.OnClickListener() {

                    @Override

                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), HouseDataMapActivity.class);

                        intent.putExtra("areaid", areaid);

                        intent.putExtra("name", areaname);

                        startActivity(intent);

                    }

                }, PermissionsUtils.location);
            }
        });
    }

    /**
     * True when either the GPS or the network location provider is enabled. It reflects the device
     * location setting, not the app's permission.
     */
    public static final boolean isOPen(final Context context) {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 通过GPS卫星定位

        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // 通过WLAN或移动网络确定的位置

        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gpsProvider || networkProvider) return true;

        return false;
    }

    /**
     * -1 paints every tab label gray. Indexes 0 to 3 pass that tab's open flag as it stood before
     * the tap, because each tab handler calls this before toggling its flag.
     */
    private void setTopViewOnTopClick(int index) {
        if (index == -1) {
            for (ImageView imageView : topImgs) {
            }
            for (TextView textView : topTvs) {
                textView.setTextColor(getResources().getColor(R.color.gray1));
            }
        } else {
            switch (index) {
                case 0:
                    clickTopView(index, isdistrict);
                    break;
                case 1:
                    clickTopView(index, ishouseprice);
                    break;
                case 2:
                    clickTopView(index, ishousetype);
                    break;
                case 3:
                    clickTopView(index, ishousepx);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * `selected` means the panel was open and is now closing, so only that label turns gray.
     * Otherwise the tapped label turns blue and the other three dark. Example: tapping price while
     * it is closed gives index 1 blue and 0, 2, 3 dark.
     */
    private void clickTopView(int index, boolean selected) {
        if (selected) {
            topTvs.get(index).setTextColor(getResources().getColor(R.color.gray1));
        } else {
            for (int i = 0; i < topTvs.size(); i++) {
                if (i == index) {
                    topTvs.get(i).setTextColor(0xff27a0ff);
                } else {
                    topTvs.get(i).setTextColor(0xff1c262e);
                }
            }
        }
    }


    /**
     * Pull-down refresh reloads page 1 with all current filters.
     */
    @Override
    public void onRefresh(int id) {
        page = 1;
        realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
    }

    /**
     * The page is incremented before the request, so the reply carries the next page. Load-more is
     * enabled only while the last reply had a non-zero `isMore`.
     */
    @Override
    public void onLoadMore(int id) {
        page++;
        realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);

    }

    /**
     * Single entry point for every DAO reply, chosen by URL suffix. Several independent `if`
     * blocks are tested, then one `else if` chain covers the favorite and area replies.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/home/developerBrands")) {
                data(3);

        }
        // Stops both pull animations. The first list reply creates and binds the adapter; later
        // replies pass the new paging info and notify it.
        if (url.endsWith("/rs/realty/getRealtyList")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if (adapter == null) {

                adapter = new NewHouseListAdapter(getActivity(), realtyDao.realtyList, baobeiIsVisible);
                adapter.parentHandler = handler;
                adapter.paginated = realtyDao.paginated;
                xlistView.setAdapter(adapter);
            } else {
                adapter.paginated = realtyDao.paginated;
                adapter.notifyDataSetChanged();
            }
            // Example: `totalRow` 12 shows "共找到12个楼盘".
            totalTextView.setText("共找到" + realtyDao.paginated.totalRow + "个楼盘");
            if (realtyDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            // An empty result attaches the no-data header once; a non-empty one removes it.
            if (realtyDao.realtyList.size() == 0) {
                if (headViewAdded == false) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }
        }
        // Login check finished; `islogintype`, set by the handler beforehand, picks the follow-up.
        // The favorite DAO is created and registered on first use so its add and delete replies
        // reach this method.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            if(islogintype==1){
                if(collectDao==null){
                    collectDao = new CollectDAO(getActivity());
                    collectDao.addResponseListener(this);
                }
                collectDao.addCollectById(collectid);
            }
            if (this.islogintype == 0) {
                // Opens the create screen only when `Util.persion` returns true; otherwise the
                // reply is dropped.
                if (!Util.persion(activity)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NewRealtyBaoBeiCreateActivity.class);
                intent.putExtra("realty_id", realty_id);
                intent.putExtra("realty_name", realty_name);
                intent.putExtra("url", this.url);
                startActivity(intent);
            }
            if (islogintype == 9) {
                if (collectDao == null) {
                    collectDao = new CollectDAO(getActivity());
                    collectDao.addResponseListener(this);
                }
                collectDao.deleteCollectById(collectid);
            }
        }
        // Flips the favorite mark on row `collectpostion` to match the server action, redraws the
        // list and shows a toast.
        if (url.endsWith("/rs/realty/delFavorites")) {//取消关注
            adapter.list.get(collectpostion).iscollect = false;
            adapter.notifyDataSetChanged();
            Util.showToastView(getActivity(), R.string.collect_cancel_success);
        } else if (url.endsWith("/rs/realty/addFavorites")) {
            adapter.list.get(collectpostion).iscollect = true;
            adapter.notifyDataSetChanged();
            Util.showToastView(getActivity(), R.string.collect_success);
        } else if (url.endsWith("/rs/area/list")) {
            if (isremove) {
                data(0);
                if (cityshared.getBoolean("isNeedChange", false)) {
                    tdistrict.setText("区域");
                }

            } else if (isshow) {
                if (!regionDao.regionsList.isEmpty()) {
                    // The first entry of the reply is removed before the wheel items are built.
                    regionDao.regionsList.remove(0);
                }
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View outerView = inflater.inflate(R.layout.wheel_view_wv, null);
                final WheelView wv = (WheelView) outerView.findViewById(R.id.main_wv);
                // `selectedIndex` starts at 1, so pressing OK without scrolling picks
                // `regionList.get(0)`.
                wv.setOffset(1);
                final List<Regions> regionList = regionDao.regionsList;
                List<String> noCityItems = new ArrayList<String>();
                List<String> areaNames = new ArrayList<String>();
                noCityItems.add("没有城市");
                for (Regions region : regionList) {
                    areaNames.add(region.areaName);
                }
                // An empty reply shows a single placeholder item. OK then does nothing, because
                // `regionList` is empty.
                if (areaNames.size() == 0) {

                    wv.setItems(noCityItems);
                } else {
                    wv.setItems(areaNames);
                }
                selectedIndex = 1;
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        NewHouseListFragment.this.selectedIndex = selectedIndex;
                    }
                });
                new AlertDialog.Builder(getActivity()).setTitle("地区选择").setView(outerView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (regionList.size() != 0) {
                            Regions regions = regionList.get(selectedIndex - 1);
                            areaid = regions.areaId;
                            areaname = regions.areaName;
                            // A region with `selectable` 0 has children, so they are requested and
                            // this branch runs again on their reply. Any other value asks for
                            // location permission and opens the map web screen for that region.
                            if (regions.selectable == 0) {

                                regionDao.addResponseListener(NewHouseListFragment.this);
                                regionDao.getRegionsList(regions.areaId);
                            } else {
                                PermissionsUtils.request(getActivity(), "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), MapWebActivity.class);
                                        intent.putExtra("areaid", areaid);
                                        intent.putExtra("name", areaname);

                                        startActivity(intent);
                                    }
                                }, PermissionsUtils.location);
                            }
                        }
                    }
                }).setNegativeButton("取消", null).show();
            }
        }
    }

    /**
     * Reads the stored area's id. Any exception, such as no stored area, is printed and the
     * default "1" is returned. The three getters below follow the same pattern, with defaults "",
     * "1" and 0.
     */
    private String getAreaId() {
        String areaid = "1";
        try {
            areaid = Util.getArea(getActivity()).areaId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaid;
    }

    private String getareaName() {
        String areaName = "";
        try {
            areaName = Util.getArea(getActivity()).areaName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaName;
    }

    private String getparentId() {
        String areaid = "1";
        try {
            areaid = Util.getArea(getActivity()).parentId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaid;
    }

    private int getselectable() {
        int selectable = 0;
        try {
            selectable = Util.getArea(getActivity()).selectable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selectable;
    }

    /**
     * Casts the host activity; this throws `ClassCastException` if the host is another activity
     * type.
     */
    protected BelvoviaMainActivity getMainActivity() {
        return (BelvoviaMainActivity) getActivity();
    }

    /**
     * `farea`/`sarea`/`tarea`, with their ids and positions, describe the committed region at
     * levels one to three. The `o`-prefixed fields hold values recorded while drilling down and
     * are copied into the committed ones only when a final region is picked.
     */
    private CfdAdapter<Regions> listadapter;
    private String farea;
    private String sarea;
    private String tarea;
    private String fareaid;
    private String sareaid;
    private String tareaid;
    private int fpo = -1;
    private int spo = -1;
    private int tpo = -1;

    private String ofarea;
    private String osarea;
    private String otarea;
    private String ofareaid;
    private String osareaid;
    private String otareaid;
    private int ofpo = -1;
    private int ospo = -1;
    private int otpo = -1;
    /**
     * True once a level-two or level-three region has been committed; the breadcrumb tabs refetch
     * lists only while it is set. Closing the district panel clears it.
     */
    private boolean iselect;
    public Handler handler;
    // 判断是第几位--关注
    int position = -1;
    private int isdianjierji;
    /**
     * House-type filter sent with list requests. Both `""` and null are used for the unrestricted
     * choice, depending on which control set it.
     */
    private String house = "";
    /**
     * Each `_nopositive` field holds the grid cell tapped but not yet confirmed; confirm copies it
     * into the committed field of the same name without the suffix, and reset sets both to -1.
     */
    public int selectprice = -1;
    public int selectprice_nopositive = -1;
    public int selsecthouse_nopositive = -1;
    public int selsecthouse = -1;
    public int selsectpx = -1;
    private TextView new_paixu;
    private ImageView new_paixu_img;
    private boolean isrefh = true;
    private View listheadview;

    /**
     * Rebuilds the level-one, level-two and level-three region adapters on every call and binds
     * them to `listView1`, `listView2` and `listview4`. `which` 1, 2 or 3 also fills `listview3`
     * with price, house-type or brand options; 0 fills none. Area replies call it with 0, the
     * price and house-type tabs with 1 and 2, and the brand reply with 3.
     */
    public void data(final int which) {
        // Level one lists `regionDao.regionsList` and highlights the row whose name equals the
        // first breadcrumb text.
        listadapter = new CfdAdapter<Regions>(getActivity(), regionDao.regionsList, R.layout.houslist_region_pick_item) {
            @Override

            public void convert(ViewHolder holder, final Regions t) {
                holder.setText(R.id.area_name, t.areaName);
                //如果当前城市的区域设置为选中状态
                if (txt1.getText().toString().trim().equals(t.areaName)) {
                    holder.setTextColor(R.id.area_name, 0xff27a0ff);
                    holder.setVisibility(R.id.seclect, View.VISIBLE);

                } else {
                    holder.setTextColor(R.id.area_name, 0xff1c262e);
                    holder.setVisibility(R.id.seclect, View.GONE);
                }
                holder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        selectPosition1 = holder.getPosition();
                        // `selectable` 0 means the row has children. Its name, id and position are
                        // held as pending, its children are requested and the level-two list is
                        // shown, leaving the result list unchanged.
                        if (t.selectable == 0) {
                            ofarea = t.areaName;
                            ofareaid = t.areaId;
                            ofpo = holder.getPosition();
                            setTxt(t.areaName, 0);
                            txt1.setText(t.areaName);
                            parentId = t.areaId;
                            regionDao.getRegionsList(parentId);

                            choose = true;
                            choose1 = false;
                            regionss.clear();
                            regions.clear();
                            selectPosition2 = -1;
                            listadapter.notifyDataSetChanged();
                            showtxt.setVisibility(View.VISIBLE);
                            listView1.setVisibility(View.GONE);
                            listView2.setVisibility(View.VISIBLE);
                        } else {
                            // A row without children is committed as the final area. Deeper levels
                            // are cleared, the filter and `checkareaid` take its id, page 1 is
                            // loaded and the panel is closed.
                            farea = t.areaName;
                            fpo = holder.getPosition();
                            fareaid = t.areaId;
                            sareaid = "";
                            sarea = "";
                            spo = -1;
                            tpo = -1;
                            tarea = "";
                            tareaid = "";
                            ofpo = 0;
                            regionss.clear();
                            regions.clear();
                            // The filter, areaId and checkareaid all receive the item's own id.
                            // Levels two and three are cleared
                            // so the breadcrumb shows a single level.
                            filter.areaId = t.areaId;
                            selectPosition2 = -1;
                            areaId = t.areaId;
                            checkareaid = t.areaId;
                            checkareaname = t.areaName;
                            setTxt(checkareaname, 0);
                            page = 1;
                            tdistrict.setText(t.areaName);
                            System.out.println("#####@@@@@%%%%%%??????");
                            realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                            show.setVisibility(View.GONE);
                            isdistrict = false;
                            choose = false;
                            listadapter.notifyDataSetChanged();
                            xlistView.setEnabled(true);
                        }
                    }
                });
            }

        };
        // Level three lists `regionDao.regionsList2`. A tap saves the current rows into
        // `regionss`, promotes the pending level-one and level-two values to committed ones,
        // commits this row as the area, reloads page 1 and closes the panel.
        if (choose1) {
            if (ishouseprice || ishousetype || ishousepx) {
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                listview4.setVisibility(View.GONE);

            }
            adapterthree = new CfdAdapter<Regions>(getActivity(), regionDao.regionsList2, R.layout.houslist_region_pick_item) {
                @Override
                public void convert(ViewHolder holder, final Regions t) {
                    holder.setText(R.id.area_name, t.areaName);
                    //如果当前的区 商圈设置为选中状态
                    if (txt3.getText().toString().trim().equals(t.areaName)) {
                        holder.setTextColor(R.id.area_name, 0xff27a0ff);
                        holder.setVisibility(R.id.seclect, View.VISIBLE);
                    } else {
                        holder.setTextColor(R.id.area_name, 0xff1c262e);
                        holder.setVisibility(R.id.seclect, View.GONE);
                    }
                    holder.getConvertView().setOnClickListener(new OnClickListener() {
                        @Override

                        public void onClick(View arg0) {
                            regionss.clear();
                            for (int i = 0; i < regionDao.regionsList2.size(); i++) {
                                regionss.add(regionDao.regionsList2.get(i));
                            }
                            tarea = t.areaName;
                            tareaid = t.areaId;
                            tpo = holder.getPosition();
                            farea = ofarea;
                            fareaid = ofareaid;
                            fpo = ofpo;
                            sarea = osarea;
                            sareaid = osareaid;
                            spo = ospo;
                            iselect = true;
                            filter.areaId = t.areaId;
                            areaId = t.areaId;
                            page = 1;
                            selectPosition3 = holder.getPosition();
                            realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                            show.setVisibility(View.GONE);
                            isdistrict = false;
                            setTxt(t.areaName, 2);
                            isdianji = true;
                            checkareaid = t.areaId;
                            checkareaname = t.areaName;
                            tdistrict.setText(t.areaName);
                            choose1 = false;
                            xlistView.setEnabled(true);
                        }
                    });
                }

            };
        } else {
            // Same behavior as the branch above, for the case where no level-two drill-down is
            // pending.
            adapterthree = new CfdAdapter<Regions>(getActivity(), regionDao.regionsList2, R.layout.houslist_region_pick_item) {
                @Override
                public void convert(ViewHolder holder, final Regions t) {
                    holder.setText(R.id.area_name, t.areaName);
                    if (txt3.getText().toString().trim().equals(t.areaName)) {
                        holder.setTextColor(R.id.area_name, 0xff27a0ff);
                        holder.setVisibility(R.id.seclect, View.VISIBLE);
                    } else {
                        holder.setTextColor(R.id.area_name, 0xff1c262e);
                        holder.setVisibility(R.id.seclect, View.GONE);
                    }
                    holder.getConvertView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            regionss.clear();
                            for (int i = 0; i < regionDao.regionsList2.size(); i++) {
                                regionss.add(regionDao.regionsList2.get(i));
                            }
                            tarea = t.areaName;
                            tareaid = t.areaId;
                            tpo = holder.getPosition();
                            farea = ofarea;
                            fareaid = ofareaid;
                            fpo = ofpo;
                            sarea = osarea;
                            sareaid = osareaid;
                            spo = ospo;
                            iselect = true;
                            filter.areaId = t.areaId;
                            areaId = t.areaId;
                            page = 1;
                            selectPosition3 = holder.getPosition();
                            realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                            show.setVisibility(View.GONE);
                            isdistrict = false;
                            checkareaid = t.areaId;
                            checkareaname = t.areaName;
                            setTxt(t.areaName, 2);
                            isdianji = true;
                            tdistrict.setText(t.areaName);
                            choose1 = false;
                            xlistView.setEnabled(true);
                        }
                    });
                }

            };
        }

        // `choose` means the children of a level-one row were just requested, so level two binds
        // to `regionsList2`. Otherwise it binds to the `regions` copy saved during the last
        // drill-down.
        if (choose) {
            if (ishouseprice || ishousetype || ishousepx) {
                listView1.setVisibility(View.GONE);
                listView2.setVisibility(View.GONE);
                listview4.setVisibility(View.GONE);
            }
            adaptertwo = new CfdAdaptertwo<Regions>(getActivity(), regionDao.regionsList2, R.layout.houslist_region_pick_item) {
                @Override
                public void convert(ViewHolder holder, final Regions t) {
                    holder.setText(R.id.area_name, t.areaName);
                    if (txt2.getText().toString().trim().equals(t.areaName)) {
                        holder.setTextColor(R.id.area_name, 0xff27a0ff);
                        holder.setVisibility(R.id.seclect, View.VISIBLE);
                    } else {
                        holder.setTextColor(R.id.area_name, 0xff1a252e);
                        holder.setVisibility(R.id.seclect, View.GONE);
                    }
                    holder.getConvertView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Row 0 commits the tapped region itself as the area, clears level
                            // three, reloads page 1 and closes the panel.
                            if (holder.getPosition() == 0) {
                                regionss.clear();
                                for (int i = 0; i < regionDao.regionsList2.size(); i++) {
                                    regions.add(regionDao.regionsList2.get(i));
                                }

                                filter.areaId = t.areaId;
                                areaId = t.areaId;
                                page = 1;
                                sarea = t.areaName;
                                sareaid = t.areaId;
                                spo = holder.getPosition();
                                fpo = ofpo;
                                farea = ofarea;
                                fareaid = ofareaid;
                                iselect = true;
                                tarea = "";
                                tareaid = "";
                                tpo = -1;
                                selectPosition2 = holder.getPosition();
                                selectPosition3 = -1;
                                System.out.println("#####@@@@@%%%%%%@&&&&&&&&&");
                                realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                                show.setVisibility(View.GONE);
                                isdistrict = false;
                                checkareaid = t.areaId;
                                checkareaname = t.areaName;
                                tdistrict.setText(t.areaName);
                                choose = false;
                                choose1 = false;
                                xlistView.setEnabled(true);

                            } else {
                                // Any other row holds its values as pending. Its rows are copied
                                // into `regions` before its children are requested, because that
                                // reply replaces `regionsList2` while level two must keep showing
                                // these rows.
                                osarea = t.areaName;
                                osareaid = t.areaId;
                                listview4.setVisibility(View.VISIBLE);
                                listView2.setVisibility(View.GONE);
                                listView1.setVisibility(View.GONE);
                                ospo = holder.getPosition();
                                regions.clear();
                                for (int i = 0; i < regionDao.regionsList2.size(); i++) {
                                    regions.add(regionDao.regionsList2.get(i));
                                }
                                setTxt(t.areaName, 1);


                                selectPosition3 = -1;

                                parentId = t.areaId;
                                regionDao.getRegionsList(parentId);
                                choose1 = true;
                                choose = false;
                                selectPosition2 = holder.getPosition();
                                listadapter.notifyDataSetChanged();
                                xlistView.setEnabled(true);
                            }

                        }

                    });

                }

            };
        } else {
            // Same row-0 and drill-down behavior as above, but over the saved `regions` copy.
            adaptertwo = new CfdAdaptertwo<Regions>(getActivity(), regions, R.layout.houslist_region_pick_item) {
                @Override
                public void convert(ViewHolder holder, final Regions t) {

                    holder.setText(R.id.area_name, t.areaName);
                    if (txt2.getText().toString().trim().equals(t.areaName)) {
                        holder.setTextColor(R.id.area_name, 0xff27a0ff);
                        holder.setVisibility(R.id.seclect, View.VISIBLE);
                    } else {
                        holder.setTextColor(R.id.area_name, 0xff1a252e);
                        holder.setVisibility(R.id.seclect, View.GONE);
                    }
                    holder.getConvertView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            isdianjierji = selectPosition1;
                            if (holder.getPosition() == 0) {
                                regionss.clear();
                                selectPosition3 = -1;
                                filter.areaId = t.areaId;
                                areaId = t.areaId;
                                page = 1;
                                sarea = t.areaName;
                                sareaid = t.areaId;
                                spo = holder.getPosition();
                                fpo = ofpo;
                                farea = ofarea;
                                fareaid = ofareaid;
                                tarea = "";
                                tareaid = "";
                                tpo = -1;
                                iselect = true;
                                selectPosition2 = holder.getPosition();
                                System.out.println("#####@@@@@%%%%%%@&&&&&&&&&");
                                realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                                show.setVisibility(View.GONE);
                                isdistrict = false;
                                checkareaid = t.areaId;
                                checkareaname = t.areaName;
                                tdistrict.setText(t.areaName);
                                choose = false;
                                choose1 = false;
                                xlistView.setEnabled(true);

                            } else {
                                listview4.setVisibility(View.VISIBLE);
                                listView2.setVisibility(View.GONE);
                                listView1.setVisibility(View.GONE);
                                osarea = t.areaName;
                                osareaid = t.areaId;
                                ospo = holder.getPosition();
                                parentId = t.areaId;
                                setTxt(t.areaName, 1);
                                listview4.setVisibility(View.VISIBLE);
                                regionDao.getRegionsList(parentId);
                                choose1 = true;
                                choose = false;
                                selectPosition2 = holder.getPosition();
                                listadapter.notifyDataSetChanged();
                                xlistView.setEnabled(true);
                                selectPosition3 = -1;
                            }
                        }

                    });

                }


            };
        }
        // Both branches rebuild the adapter; an existing one is also notified.
        if (which == 1) {
            if (houseAdapter == null) {
                setadapter();
            } else {
                setadapter();
                houseAdapter.notifyDataSetChanged();
            }
        } else if (which == 2) {
            if (houseAdapter == null) {
                setadapter2();
            } else {
                setadapter2();
                houseAdapter.notifyDataSetChanged();
            }
        } else if (which == 3) {
            setadapter3();
        }
        listView1.setAdapter(listadapter);
        listView2.setAdapter(adaptertwo);
        listview4.setAdapter(adapterthree);
    }

    private HouseAdapter houseAdapter;

    /**
     * Binds the price options to `listview3` and highlights the committed index. A tap commits
     * immediately, without the confirm step the grid needs, and reloads page 1 with that entry's
     * price code.
     */
    public void setadapter() {
        houseAdapter = new HouseAdapter<chose>(getActivity(), list, R.layout.houslist_region_pick_item) {

            @Override
            public void convert(ViewHolder holder, final chose t) {
                holder.setText(R.id.area_name, t.getName());
                if (selectprice == holder.getPosition()) {
                    holder.setTextColor(R.id.area_name, 0xff27a0ff);
                    holder.setVisibility(R.id.seclect, View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.area_name, 0xff1a252e);
                    holder.setVisibility(R.id.seclect, View.GONE);
                }
                holder.getConvertView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setTopViewOnTopClick(-1);
                        selectprice = holder.getPosition();
                        selectprice = holder.getPosition();
                        house_pricet.setText(t.getName());
                        price = t.getPrice();

                        page = 1;
                        realtyDao.getRealtyList1(page, filter, true, aid, type, t.getPrice(), house);
                        houseAdapter.notifyDataSetChanged();
                        ishouseprice = false;
                        show.setVisibility(View.GONE);
                        xlistView.setEnabled(true);
                    }
                });

            }
        };
        listview3.setAdapter(houseAdapter);
    }

    /**
     * Binds `realtyDao.houslist` to `listview3`; a tap commits at once, and the "不限" entry clears
     * `house` to null. It then rebuilds the house-type grid from the same list, each cell at the
     * same index as its option.
     */
    public void setadapter2() {
        houseAdapter = new HouseAdapter<String>(getActivity(), realtyDao.houslist, R.layout.houslist_region_pick_item) {

            @Override
            public void convert(ViewHolder holder, final String t) {
                holder.setText(R.id.area_name, realtyDao.houslist.get(holder.getPosition()));
                if (selsecthouse == holder.getPosition()) {
                    holder.setTextColor(R.id.area_name, 0xff27a0ff);
                    holder.setVisibility(R.id.seclect, View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.area_name, 0xff1a252e);
                    holder.setVisibility(R.id.seclect, View.GONE);
                }
                holder.getConvertView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setTopViewOnTopClick(-1);
                        selsecthouse = holder.getPosition();
                        if ("不限".equals(t)) {
                            house = null;
                        } else {
                            house = t;
                        }
                        house_typet.setText(t);
                        page = 1;
                        realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                        houseAdapter.notifyDataSetChanged();
                        show.setVisibility(View.GONE);

                        ishousetype = false;
                        xlistView.setEnabled(true);
                    }

                });

            }
        };
        listview3.setAdapter(houseAdapter);
        // The grid and its cell list are emptied first, so repeated `data(2)` calls do not stack
        // duplicate cells.
        if (rl_housetype != null) {
            rl_housetype.removeAllViews();
        }
        if (houstypeYvs != null) {
            houstypeYvs.clear();
        }
        int margin = DensityUtil.dip2px(getContext(), 10);
        DensityUtil.dip2px(getContext(), 5);
        int itemWidth = DensityUtil.dip2px(getContext(), 75);
        int itemHeight = DensityUtil.dip2px(getContext(), 30);
        for (int i = 0; i < realtyDao.houslist.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(12);
            if (selsecthouse == i) {
                textView.setBackgroundColor(Color.parseColor("#1027a0ff"));
                textView.setTextColor(0xff27a0ff);
            } else {
                textView.setBackgroundColor(0xfff5f5f5);
                textView.setTextColor(0xff919191);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setText(realtyDao.houslist.get(i));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            params.setMargins(0, 0, margin, margin);
            textView.setLayoutParams(params);
            int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < houstypeYvs.size(); j++) {
                        if (finalI == j) {
                            houstypeYvs.get(j).setBackgroundColor(Color.parseColor("#1027a0ff"));
                            houstypeYvs.get(j).setTextColor(0xff27a0ff);
                            selsecthouse_nopositive = j;
                        } else {
                            houstypeYvs.get(j).setBackgroundColor(0xfff5f5f5);
                            houstypeYvs.get(j).setTextColor(0xff919191);
                        }
                    }
                }
            });
            houstypeYvs.add(textView);
            rl_housetype.addView(textView);
            // Reset clears both selections and the `house` filter, then reloads page 1. Confirm
            // commits the pending cell, using `""` for index 0 and the option text otherwise.
            // Example: confirming pending 2 sets `house` to `houslist.get(2)`.
            tv_housetype_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < houstypeYvs.size(); i++) {
                        houstypeYvs.get(i).setBackgroundColor(0xfff5f5f5);
                        houstypeYvs.get(i).setTextColor(0xff919191);
                    }
                    selsecthouse = -1;
                    selsecthouse_nopositive = -1;
                    house_typet.setText("户型");
                    house = "";
                    page = 1;
                    setTopViewOnTopClick(-1);
                    realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                    ishousetype = false;
                    show.setVisibility(View.GONE);
                    xlistView.setEnabled(true);
                }
            });

            tv_housetype_postive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTopViewOnTopClick(-1);
                    ishousetype = false;
                    show.setVisibility(View.GONE);
                    xlistView.setEnabled(true);
                    if (selsecthouse_nopositive == -1) {
                        return;
                    }
                    selsecthouse = selsecthouse_nopositive;
                    house_typet.setText(realtyDao.houslist.get(selsecthouse));
                    if (selsecthouse == 0) {
                        house = "";
                    } else {
                        house = realtyDao.houslist.get(selsecthouse);
                    }
                    page = 1;
                    setTopViewOnTopClick(-1);
                    realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                }
            });
        }
    }

    /**
     * Binds the developer brand names to `listview3`. A tap stores the brand on
     * `realtyDao.developerBrand`, with `""` for "不限", before reloading page 1, and closes the
     * panel.
     */
    public void setadapter3() {
        houseAdapter = new HouseAdapter<String>(getActivity(), realtyDao.bandlist, R.layout.houslist_region_pick_item) {

            @Override
            public void convert(ViewHolder holder, final String t) {
                holder.setText(R.id.area_name, t);
                if (selsectpx == holder.getPosition()) {
                    holder.setTextColor(R.id.area_name, 0xff27a0ff);
                    holder.setVisibility(R.id.seclect, View.VISIBLE);
                } else {
                    holder.setTextColor(R.id.area_name, 0xff1a252e);
                    holder.setVisibility(R.id.seclect, View.GONE);
                }
                holder.getConvertView().setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setTopViewOnTopClick(-1);
                        selsectpx = holder.getPosition();
                        house_pxt.setText(t);

                        page = 1;
                        if (t.equals("不限")) {
                            realtyDao.developerBrand = "";
                        } else {
                            realtyDao.developerBrand = t;
                        }
                        realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
                        houseAdapter.notifyDataSetChanged();
                        ishousepx = false;
                        show.setVisibility(View.GONE);
                        xlistView.setEnabled(true);
                    }
                });

            }
        };
        listview3.setAdapter(houseAdapter);
    }

    /**
     * Result of the sort dialog: `type` takes the "price" extra, defaulting to 123 when absent,
     * and the current page is reloaded. `price` is passed to the main activity. Any other request
     * code only clears `isrefh`.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REUEST_CODDE) {
            type = data.getIntExtra("price", 123);
            System.out.println("stringExtra :" + price);
            realtyDao.getRealtyList1(page, filter, true, aid, type, price, house);
            adapter.notifyDataSetChanged();
            getMainActivity().setprice(price);
        } else {
            isrefh = false;
        }

    }

    /**
     * Clears the city-change flag so the next creation keeps the current area, and hides every
     * dropdown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cityshared.edit().putBoolean("isNeedChange", false).commit();
        show.setVisibility(View.GONE);
        listview3.setVisibility(View.GONE);
        listview4.setVisibility(View.GONE);
        listView1.setVisibility(View.GONE);
        listView2.setVisibility(View.GONE);
    }


    /**
     * Another screen may have changed the favorite state of the last row acted on. `Util.houseSc`
     * 1 marks it not favorited and 0 marks it favorited; both then reset the shared flag and
     * `position` to -1. The size checks keep the index within the current list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (position == -1) {

        } else {
            if (realtyDao.realtyList.size() > 0) {
                if (realtyDao.realtyList.size() > position) {
                    if (Util.houseSc == 1) {
                        realtyDao.realtyList.get(position).iscollect = false;
                        adapter.notifyDataSetChanged();
                        Util.houseSc = -1;
                        position = -1;
                    } else if (Util.houseSc == 0) {
                        realtyDao.realtyList.get(position).iscollect = true;
                        adapter.notifyDataSetChanged();
                        Util.houseSc = -1;
                        position = -1;
                    }
                }
            }
        }
        activity.setHideBar();
    }

    /**
     * Keeps the host as `BelvoviaMainActivity` for intents, the location check and `setHideBar`.
     * The cast throws if the fragment is attached to another activity type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BelvoviaMainActivity) context;
    }
}
