/*
 * Runs a housing-list screen with four filter tabs (radio_0 to radio_3) that open panels for rent
 * type, region, price and extra features, and only one tab is open at a time. Each filter choice
 * writes shared string fields such as areaid, lowerLimit, amountCap and rentType, then clears
 * InfoBeanListAll and calls realtyDAO.getHousesList for page 1, so every request carries the whole
 * current filter state. Regions load in three columns: onCreate fetches the top level, a top-level
 * click fetches its children as level 1, and a second-column click fetches the third column as
 * level 2. Subclasses must call initData after setting their layout, and before the asynchronous
 * region response arrives, and must assign xlistview and renbea before the price, rent-type,
 * screening and confirm handlers run.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousingAdapter;
import com.veltetia.adapter.MyadapterHousingone;
import com.veltetia.dao.RealtyDAO;
import com.veltetia.modle.AdressBean;
import com.veltetia.modle.ListInfoBean;
import com.veltetia.modle.RentBea;
import com.veltetia.view.MyTextView;
import com.veltetia.view.WordWrapView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Holds the filter state as fields that subclasses share. The view fields stay null until
 * initData, setPrice and setScreening bind them. Clicks on the price options, the rent-type
 * options, the reset and confirm buttons and the two overlays all go through the single onClick
 * below.
 */
@SuppressWarnings("unused")
public class MapBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in onCreate with outside-touch cancel turned off; nothing in this class shows or
     * dismisses it.
     */
    protected MyProgressDialog dialog;
    /**
     * Taken from the "cityName" intent extra when present and used as radio_1's first label; a
     * third-column region click overwrites it with that region's name.
     */
    protected String cityName;
    /**
     * The four tabs, also stored in checkBoxs in this order, so changeState can uncheck all but
     * one.
     */
    protected CheckBox radio_0, radio_1, radio_2, radio_3;
    protected List<ListInfoBean> InfoBeanList = new ArrayList<ListInfoBean>(); // 列表数据
    /**
     * Cleared before every page-1 request made in this class, so results from an earlier filter
     * set are not mixed with the new ones.
     */
    protected List<ListInfoBean> InfoBeanListAll = new ArrayList<ListInfoBean>(); // 列表数据
    protected LinearLayout layout_tworow_parent, layout_housing_prices, layou_roomates, layout_adress, layou_screening_screening;
    protected ListView list_adress_parent, list_adress_xiaoqu, list_adress_chart;
    protected View view_gone_;
    /**
     * Built in code in initData, not looked up from the layout; setSureRoomate maps hezu to "2",
     * zhengzu to "1" and rizu to "0".
     */
    protected CheckBox hezu, zhengzu, rizu;
    protected TextView text_shaixuan_reset, text_shaixuan_sure;

    /**
     * Bound in setScreening. setSesinDa's click handler compares against these references to
     * choose which id list a tapped option updates.
     */
    protected WordWrapView layout_toward, layout_huxing, layout_features, layout_surrounding, layout_lease, rommatelayout;
    protected HousingAdapter housingAdapter; // 适配器
    protected MyadapterHousingone<AdressBean> myadapterHousingone;
    /**
     * The second- and third-column region adapters are created eagerly; iniJsonRight also
     * recreates them if they are null.
     */
    protected MyadapterHousingone<AdressBean> myadapterHousingtow = new MyadapterHousingone<AdressBean>(this);
    protected MyadapterHousingone<AdressBean> myadapterHousing_three = new MyadapterHousingone<AdressBean>(this);
    protected ImageView img_one, img_tow, img_three, img_fours;
    protected ImageView rili;
    protected boolean is_one = false;
    protected boolean is_tow = false;
    protected boolean is_three = false;
    protected boolean is_fours = false;
    protected boolean isrizu = false;
    /**
     * When this is 1, the rent-type options in onClick update rentType without sending a request.
     */
    protected int launcherType;
    protected TextView text_roommate_reset, text_roommate_sure;
    protected String type;
    protected View headView, view_gone_1;
    protected Dialog imgdialong;
    /**
     * Rent-type ids. Each single-choice option in onClick leaves exactly one entry ("", "2" or
     * "1"); setSureRoomate fills it with the ids of the checked boxes.
     */
    public List<String> roommatelist = new ArrayList<String>();
    /**
     * This list and the four below collect the value ids of the selected screening options, one
     * list per section; setSesinDa adds and removes ids, and resetData clears all five.
     */
    public List<String> towardlist = new ArrayList<String>();
    public List<String> huxinglist = new ArrayList<String>();
    public List<String> featureslist = new ArrayList<String>();
    public List<String> surroundinglist = new ArrayList<String>();
    public List<String> leaselist = new ArrayList<String>();
    public List<String> shaixuanList = new ArrayList<String>();
    /**
     * Reset to 1 by the price and rent-type options; the requests themselves pass a literal 1 as
     * the page.
     */
    protected int pager = 1;
    protected int pageSize = 10;
    
    protected String adress_id = "";
    protected List<Integer> mData1;
 
    /**
     * Index of the last top-level region clicked, copied into myadapterHousingone.pos.
     */
    private int pos;
    private TextView text_one_thousand, text_three_thousand, text_five_thousand, text_eight_thousand, text_twelve_thousand,
    text_top_thousand, text_limit, leixing_buxiang, duanzu, zhongchangzu;
    /**
     * Never assigned here; the handlers that start a new first-page request turn off its
     * pull-to-load first.
     */
    protected XListView xlistview;
    protected List<String> setlist = new ArrayList<String>();
    /**
     * Every screening option box that has been tapped, added on each tap, so a box can appear more
     * than once; resetData walks this list to restore the default look.
     */
    protected List<MyTextView> alllist = new ArrayList<MyTextView>();
    /**
     * Supplies the option lists for setScreening, so it must be non-null before that call.
     */
    protected RentBea renbea;
    protected ImageView search_img;
    protected Gson gson = new Gson();
    protected Boolean isSearch = false;
    /**
     * Each filter string below starts empty and goes unchanged into every getHousesList call; the
     * "no limit" choices set their field back to empty.
     */
    String regionId = "";
    protected String key = "";
    protected String areaid = "";
    protected String amountCap = "";
    protected String lowerLimit = "";
    protected String rentType = "";
    protected String unit = "";
    protected String orientation = "";
    protected String feature = "";
    protected String around = "";
    protected String payType = "";
    protected String startDate = "";
    protected String endDate = "";
    protected RealtyDAO realtyDAO;
    protected String search_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialog = new MyProgressDialog(this, getResources().getString(
                R.string.hold_on));
        this.dialog.setCanceledOnTouchOutside(false);
        realtyDAO = new RealtyDAO(this);
        getadressLoaction();
        Intent intent = getIntent();
        // If the extra is missing, cityName stays null and initData sets that null as radio_1's
        // label.
        if (intent.getStringExtra("cityName") != null) {
            cityName = intent.getStringExtra("cityName");
        }
    }

    /**
     * Requests the top-level regions from /api/region with no parent id and a 2000 ms connect
     * timeout. A success is handed to iniJsonAdress. A failure is only logged, so the first region
     * column stays empty.
     */
    public void getadressLoaction() {
        OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/region").build().connTimeOut(2000).execute(new StringCallback() {

            @Override
            public void onResponse(String response, int pid) {

                iniJsonAdress(response);

            }

            @Override
            public void onError(Call call, Exception e, int arg2) {
                Log.e("", "");
            }

        });
    }

    /**
     * Requests the children of region pid from the same endpoint, using the parent.id query
     * parameter. leveal tells iniJsonRight which column to fill: 1 fills the second column, any
     * other value fills the third.
     */
    public void getRightAdres(String pid, final int leveal) {
        OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/region").addParams("parent.id", pid).build().connTimeOut(2000).execute(new StringCallback() {
            // The callback's own int parameter is also called pid and hides the region id; only
            // leveal is read from the enclosing method.
            @Override
            public void onResponse(String response, int pid) {
                iniJsonRight(response, leveal);
            }

            @Override
            public void onError(Call call, Exception e, int arg2) {
                Log.e("", "");
            }
        });
    }



    /**
     * Expects a body shaped like {"data":{"list":[...]}}. Index 0 gets an extra entry with an
     * empty regionId, and addData treats that row as "clear the region filter". For example, a
     * response with 5 regions gives the first column 6 rows.
     */
    public void iniJsonAdress(String response) {
        Map<String, Object> maps = gson.fromJson(response, new TypeToken<Map<String, Object>>() {
        }.getType());
        Map<String, Object> data = (Map<String, Object>) maps.get("data");
        // The generic Map parse turns the nested list into plain maps, so it is serialised back to
        // JSON and parsed again with the AdressBean type token.
        String list = gson.toJson(data.get("list"));
        List<AdressBean> adressBean = gson.fromJson(list, new TypeToken<List<AdressBean>>() {
        }.getType());
        AdressBean be = new AdressBean();
        be.setRegionId("");
        be.setRegionName("不限");
        adressBean.add(0, be);
        addData(adressBean);
    }
    /**
     * result0 holds the second-column regions and result1 the third-column ones. The click
     * listeners read these fields at click time, so a row index always maps to the list that was
     * loaded last.
     */
    List<AdressBean> result0;
    List<AdressBean> result1 = new ArrayList<AdressBean>();

    /**
     * Fills one region column from a child-region response. After either branch it registers new
     * click listeners on both child lists, replacing the previous ones.
     */
    public void iniJsonRight(String response, int leveal) {
        Map<String, Object> maps = gson.fromJson(response, new TypeToken<Map<String, Object>>() {
        }.getType());
        Map<String, Object> data = (Map<String, Object>) maps.get("data");
        String list = gson.toJson(data.get("list"));
        if (myadapterHousingtow == null) {
            myadapterHousingtow = new MyadapterHousingone<AdressBean>(this);
        }
        if (myadapterHousing_three == null) {
            myadapterHousing_three = new MyadapterHousingone<AdressBean>(this);
        }
        if (leveal == 1) {
            // New second-column data invalidates the old highlight, so the selection is cleared.
            myadapterHousingtow.pos = -1;
            result0 = gson.fromJson(list, new TypeToken<List<AdressBean>>() {
            }.getType());
            myadapterHousingtow.setData(result0);
            list_adress_chart.setAdapter(myadapterHousingtow);
            // Loading a new second column empties the third one, so children of the previously
            // chosen parent are not left on screen.
            result1.clear();
            myadapterHousing_three.setData(result1);
            list_adress_xiaoqu.setAdapter(myadapterHousing_three);
            myadapterHousingtow.notifyDataSetChanged();
            myadapterHousing_three.notifyDataSetChanged();
        } else {
            // A level-2 response replaces result1 itself; the third-column click handler reads
            // this new list.
            result1 = gson.fromJson(list, new TypeToken<List<AdressBean>>() {
            }.getType());
            myadapterHousing_three.setData(result1);
            list_adress_xiaoqu.setAdapter(myadapterHousing_three);
            myadapterHousing_three.notifyDataSetChanged();
        }
        list_adress_chart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Tapping a second-column region loads its children into the third column (level
                // 2) and highlights the tapped row.
                getRightAdres(result0.get(arg2).getRegionId(), 2);
                myadapterHousingtow.pos = arg2;
                myadapterHousingtow.notifyDataSetChanged();
            }
        });
        list_adress_xiaoqu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A third-column tap commits the region: its name becomes the tab label and
                // cityName, its id becomes areaid, the panel closes, and page 1 is requested with
                // the new areaid and every other current filter.
                myadapterHousing_three.pos = arg2;
                myadapterHousing_three.notifyDataSetChanged();
                radio_1.setText(result1.get(arg2).getRegionName());
                radio_1.setTextColor(Color.parseColor("#fd8238"));
                cityName = result1.get(arg2).getRegionName();
                areaid = result1.get(arg2).getRegionId();
                layout_adress.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                // Unchecking the tab runs the unchecked branch of radio_1's listener if it was
                // checked, so no tab is left open.
                radio_1.setChecked(false);
            }
        });

    }

    /**
     * Must run after the subclass sets its content view, because every lookup here depends on that
     * layout. It fills checkBoxs, which changeState, onClick and onKeyDown all rely on, and wires
     * the tab listeners through addoncl.
     */
    protected void initData() {
        hezu = new CheckBox(this);
        zhengzu = new CheckBox(this);
        rizu = new CheckBox(this);
        radio_0 = (CheckBox) findViewById(R.id.radio_0);
        radio_1 = (CheckBox) findViewById(R.id.radio_1);
        radio_2 = (CheckBox) findViewById(R.id.radio_2);
        radio_3 = (CheckBox) findViewById(R.id.radio_3);
        checkBoxs[0] = radio_0;
        checkBoxs[1] = radio_1;
        checkBoxs[2] = radio_2;
        checkBoxs[3] = radio_3;
        // 第二行
        layout_tworow_parent = (LinearLayout) findViewById(R.id.layout_tworow_parent);
        layou_roomates = (LinearLayout) findViewById(R.id.layou_roomates);
        layout_adress = (LinearLayout) findViewById(R.id.layout_adress);
        layout_housing_prices = (LinearLayout) findViewById(R.id.layout_housing_prices);
        layou_screening_screening = (LinearLayout) findViewById(R.id.layou_screening_screening);
        list_adress_parent = (ListView) findViewById(R.id.list_adress_parent);
        list_adress_chart = (ListView) findViewById(R.id.list_adress_chart);
        list_adress_xiaoqu = (ListView) findViewById(R.id.list_adress_xiaoqu);
        view_gone_ = findViewById(R.id.view_gone_);
        // This overlay is only given a click listener; like view_gone_, a tap on it reaches
        // onClick, which closes every tab.
        findViewById(R.id.view_gone_1).setOnClickListener(this);
        // onClick reads this view's window token to hide the keyboard, so initData must run before
        // any click arrives.
        search_img = (ImageView) findViewById(R.id.search);
        radio_1.setText(cityName);// 设置当前的城市的
        addoncl();
    }

    /**
     * Every tab listener follows the same pattern. Checking a tab shows its own panel, hides the
     * other three, sets its label to the highlight colour and the others to grey, and unchecks the
     * other tabs through changeState. Unchecking a tab hides its panel and greys its label.
     * Because changeState also fires the other tabs' unchecked branches, at most one panel stays
     * visible.
     */
    public void addoncl() {
        view_gone_.setOnClickListener(this);
        radio_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // setChecked(false) on the tabs that are currently checked also runs their
                    // unchecked branches, which hide their panels and grey their labels.
                    changeState(radio_0, checkBoxs);
                    layout_adress.setVisibility(View.GONE);
                    layout_housing_prices.setVisibility(View.GONE);
                    layou_screening_screening.setVisibility(View.GONE);
                    radio_0.setTextColor(Color.parseColor("#fd8238"));
                    radio_1.setTextColor(Color.parseColor("#555555"));
                    radio_2.setTextColor(Color.parseColor("#555555"));
                    radio_3.setTextColor(Color.parseColor("#555555"));
                    layou_roomates.setVisibility(View.VISIBLE);
                } else {
                    layou_roomates.setVisibility(View.GONE);
                    radio_0.setTextColor(Color.parseColor("#555555"));
                }
            }
        });
        // 第二个针对地址的事件
        radio_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    changeState(radio_1, checkBoxs);
                    layou_roomates.setVisibility(View.GONE);
                    layout_housing_prices.setVisibility(View.GONE);
                    layou_screening_screening.setVisibility(View.GONE);
                    radio_1.setTextColor(Color.parseColor("#fd8238"));
                    radio_0.setTextColor(Color.parseColor("#555555"));
                    radio_2.setTextColor(Color.parseColor("#555555"));
                    radio_3.setTextColor(Color.parseColor("#555555"));
                    layout_adress.setVisibility(View.VISIBLE);

                } else {
                    layout_adress.setVisibility(View.GONE);
                    radio_1.setTextColor(Color.parseColor("#555555"));
                }
            }
        });

        radio_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    changeState(radio_2, checkBoxs);
                    layout_adress.setVisibility(View.GONE);
                    layou_roomates.setVisibility(View.GONE);
                    layou_screening_screening.setVisibility(View.GONE);
                    radio_2.setTextColor(Color.parseColor("#fd8238"));
                    radio_1.setTextColor(Color.parseColor("#555555"));
                    radio_3.setTextColor(Color.parseColor("#555555"));
                    radio_0.setTextColor(Color.parseColor("#555555"));
                    layout_housing_prices.setVisibility(View.VISIBLE);
                } else {
                    layout_housing_prices.setVisibility(View.GONE);
                    radio_2.setTextColor(Color.parseColor("#555555"));
                }

            }

        });

        radio_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    changeState(radio_3, checkBoxs);
                    layout_adress.setVisibility(View.GONE);
                    layout_housing_prices.setVisibility(View.GONE);
                    layou_roomates.setVisibility(View.GONE);
                    radio_3.setTextColor(Color.parseColor("#fd8238"));
                    radio_1.setTextColor(Color.parseColor("#555555"));
                    radio_2.setTextColor(Color.parseColor("#555555"));
                    radio_0.setTextColor(Color.parseColor("#555555"));
                    layou_screening_screening.setVisibility(View.VISIBLE);
                } else {
                    layou_screening_screening.setVisibility(View.GONE);
                    radio_3.setTextColor(Color.parseColor("#555555"));
                }

            }

        });
    }

    /**
     * Filled by initData in the order radio_0 to radio_3; until then its elements are null.
     */
    CheckBox[] checkBoxs = new CheckBox[4];

    /**
     * Unchecks every box that is not radio. Passing null unchecks all four, which the overlays and
     * the back key use to close any open panel. Boxes that are already unchecked do not fire their
     * listeners, since CompoundButton only notifies on a change of state.
     */
    private void changeState(CheckBox radio, CheckBox[] radios) {
        for (int i = 0; i < radios.length; i++) {
            if (radio != radios[i]) {
                radios[i].setChecked(false);
            }
        }
    }

    boolean isshow = false;

    /**
     * The parameter hides the result0 field and holds the top-level list. The adapter is created
     * only on the first call, with that call's list. The click listener looks up region ids in the
     * list passed to this call.
     */
    public void addData(final List<AdressBean> result0) {
        if (myadapterHousingone == null) {
            myadapterHousingone = new MyadapterHousingone<AdressBean>(this, result0);
        }
        list_adress_parent.setAdapter(myadapterHousingone);
        myadapterHousingone.notifyDataSetChanged();
        list_adress_parent.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 点击的结果的

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Row 0 is the empty-id entry added by iniJsonAdress. It clears the region filter,
                // and it only requests again if a region was set. For example, with areaid "12" it
                // empties areaid and requests page 1; with areaid already empty it only resets the
                // label and the highlights.
                if (position == 0) {
                    if (!areaid.equals("")) {
                        InfoBeanListAll.clear();
                        areaid = "";
                        realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                    }
                    radio_1.setText("区域");
                    radio_1.setChecked(false);
                    // -1 clears the highlight in all three columns, so no stale selection remains
                    // after clearing.
                    myadapterHousingone.pos = -1;
                    myadapterHousingtow.pos = -1;
                    myadapterHousing_three.pos = -1;
                    myadapterHousing_three.notifyDataSetChanged();
                    myadapterHousingone.notifyDataSetChanged();
                    myadapterHousingtow.notifyDataSetChanged();
                } else {
                    // Any other row is highlighted, and its children are loaded into the second
                    // column as level 1, which also empties the third column.
                    pos = position;
                    myadapterHousingone.pos = pos;
                    myadapterHousingone.notifyDataSetChanged();
                    getRightAdres(result0.get(position).getRegionId(), 1);
                }
            }
        });
    }

    /**
     * Only gives the three rent-type boxes their colours: the highlight colour when checked and
     * grey when unchecked. Selecting a rent type happens in setSureRoomate.
     */
    public void setRoomtames() {

        // 整租
        zhengzu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    zhengzu.setTextColor(Color.parseColor("#fd8238"));
                } else {
                    zhengzu.setTextColor(Color.parseColor("#919191"));
                }
            }
        });
        // 多选合租
        hezu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    hezu.setTextColor(Color.parseColor("#fd8238"));
                } else {
                    hezu.setTextColor(Color.parseColor("#919191"));
                }
            }
        });
        // 日租
        rizu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    rizu.setTextColor(Color.parseColor("#fd8238"));
                } else {
                    rizu.setTextColor(Color.parseColor("#919191"));
                }
            }
        });

    }

    // 筛选
    public void setScreening() {
        // Binds the five screening sections and fills each from the matching renbea list.
        // setSesinDa appends boxes, so calling this a second time adds each option again. The
        // reset and confirm buttons are routed to onClick.
        layout_toward = (WordWrapView) findViewById(R.id.layout_toward);
        setSesinDa(layout_toward, renbea.apartOrientation);
        layout_huxing = (WordWrapView) findViewById(R.id.layout_huxing);
        setSesinDa(layout_huxing, renbea.unit);
        layout_features = (WordWrapView) findViewById(R.id.layout_features);
        setSesinDa(layout_features, renbea.housingCharacteristics);
        layout_surrounding = (WordWrapView) findViewById(R.id.layout_surrounding);
        setSesinDa(layout_surrounding, renbea.surroundingHouse);
        layout_lease = (WordWrapView) findViewById(R.id.layout_lease);
        setSesinDa(layout_lease, renbea.payType);
        text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
        text_shaixuan_sure = (TextView) findViewById(R.id.text_shaixuan_sure);
        text_shaixuan_reset.setOnClickListener(this);
        text_shaixuan_sure.setOnClickListener(this);
    }

    /**
     * Adds one MyTextView per option, showing its label and capturing its value as id. Each tap
     * flips the box's ischooce flag and adds the id to, or removes it from, the list of the
     * section whose field matches layout. For example, tapping an orientation box whose value is
     * "3" adds "3" to towardlist, and tapping it again removes it.
     */
    public void setSesinDa(final WordWrapView layout, List<RentBea.Rommmodel> list) {
        for (int i = 0; i < list.size(); i++) {
            final MyTextView box = new MyTextView(this);
            box.setTextSize(12);
            box.setBackgroundResource(R.drawable.img_btom_hui);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#919191"));
            box.setText(list.get(i).label);
            final String id = list.get(i).value;
            // View ids restart at 0 in every section, so they repeat across sections; the click
            // handler uses the captured box and id, not getId.
            box.setId(i);
            layout.addView(box);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (box.ischooce == false) {
                        box.setischooce(true);
                        box.setBackgroundResource(R.drawable.img_top_chen);
                        box.setTextColor(Color.parseColor("#fd8238"));
                        // These are reference comparisons against the fields as they are at click
                        // time, so each field must still point to the layout these boxes were
                        // added to.
                        if (layout == layout_toward) {
                            towardlist.add(id);
                        } else if (layout == layout_features) {
                            featureslist.add(id);
                        } else if (layout == layout_surrounding) {
                            surroundinglist.add(id);
                        } else if (layout == layout_lease) {
                            leaselist.add(id);
                        } else if (layout == layout_huxing) {
                            huxinglist.add(id);
                        }
                    } else {
                        box.setischooce(false);
                        box.setBackgroundResource(R.drawable.img_btom_hui);
                        box.setTextColor(Color.parseColor("#919191"));
                        if (layout == layout_toward) {
                            // List.remove(Object) removes the first string equal to id; if no
                            // entry matches, the list is left unchanged.
                            towardlist.remove(id);
                        } else if (layout == layout_features) {
                            featureslist.remove(id);
                        } else if (layout == layout_surrounding) {
                            surroundinglist.remove(id);
                        } else if (layout == layout_lease) {
                            leaselist.remove(id);
                        } else if (layout == layout_huxing) {
                            huxinglist.remove(id);
                        }
                    }
                    // Added on every tap, whether the box was selected or cleared; resetData copes
                    // with repeats because resetting a box twice gives the same result.
                    alllist.add(box);
                }
            });
        }
    }

    /**
     * Binds the seven price options and the three rent-type options and routes all of them to this
     * activity's onClick.
     */
    public void setPrice() {
        text_limit = (TextView) findViewById(R.id.text_limit);
        text_one_thousand = (TextView) findViewById(R.id.text_one_thousand);
        text_three_thousand = (TextView) findViewById(R.id.text_three_thousand);
        text_five_thousand = (TextView) findViewById(R.id.text_five_thousand);
        text_eight_thousand = (TextView) findViewById(R.id.text_eight_thousand);
        text_twelve_thousand = (TextView) findViewById(R.id.text_twelve_thousand);
        text_top_thousand = (TextView) findViewById(R.id.text_top_thousand);
        leixing_buxiang = (TextView) findViewById(R.id.leixing_buxian);
        duanzu = (TextView) findViewById(R.id.duanzu);
        zhongchangzu = (TextView) findViewById(R.id.zhongchangzu);
        text_limit.setOnClickListener(this);
        text_one_thousand.setOnClickListener(this);
        text_three_thousand.setOnClickListener(this);
        text_five_thousand.setOnClickListener(this);
        text_eight_thousand.setOnClickListener(this);
        text_twelve_thousand.setOnClickListener(this);
        text_top_thousand.setOnClickListener(this);

        leixing_buxiang.setOnClickListener(this);
        duanzu.setOnClickListener(this);
        zhongchangzu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before any click is handled, using search_img's window
        // token, so search_img must already be bound.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_img.getWindowToken(), 0);
        switch (v.getId()) {
            // 筛选里面的重置和确定
            case R.id.text_shaixuan_reset:
                resetData();
                break;
            case R.id.text_shaixuan_sure:
                setSureShai();
                break;
            // Tapping either overlay unchecks every tab, and the tab listeners then hide whichever
            // panel was open.
            case R.id.view_gone_:
                changeState(null, checkBoxs);
                break;
                
            case R.id.view_gone_1:
                changeState(null, checkBoxs);
                break;
            // 价格
            case R.id.text_limit:
                // Every price case follows the same steps: set both bounds, highlight only the
                // tapped option, copy its text into the tab, hide the panel, clear
                // InfoBeanListAll, turn off pull-to-load, request page 1, and uncheck the tab.
                // Bounds are sent as strings. text_limit sends both empty; text_one_thousand sends
                // no lower bound and a cap of 3000; the next four send 3000–4000, 4000–5000,
                // 5000–6000 and 6000–7000.
                is_three = !is_three;
                lowerLimit = "";
                amountCap = "";
                pager = 1;
                text_limit.setTextColor(Color.parseColor("#fd8238"));
                text_one_thousand.setTextColor(Color.parseColor("#919191"));
                text_three_thousand.setTextColor(Color.parseColor("#919191"));
                text_five_thousand.setTextColor(Color.parseColor("#919191"));
                text_eight_thousand.setTextColor(Color.parseColor("#919191"));
                text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
                text_top_thousand.setTextColor(Color.parseColor("#919191"));
                radio_2.setText(text_limit.getText().toString());
                layout_housing_prices.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                xlistview.setPullLoadEnable(false);
                // pager was reset to 1 above, so the page counter restarts along with this
                // first-page request.
                realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                radio_2.setChecked(false);
                break;
            case R.id.text_one_thousand:
                // Only a cap of 3000 is sent; an empty lowerLimit leaves the range open at the
                // bottom.
                is_three = !is_three;
                lowerLimit = "";
                amountCap = "3000";
                pager = 1;
                text_limit.setTextColor(Color.parseColor("#919191"));
                text_one_thousand.setTextColor(Color.parseColor("#fd8238"));
                text_three_thousand.setTextColor(Color.parseColor("#919191"));
                text_five_thousand.setTextColor(Color.parseColor("#919191"));
                text_eight_thousand.setTextColor(Color.parseColor("#919191"));
                text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
                text_top_thousand.setTextColor(Color.parseColor("#919191"));
                radio_2.setText(text_one_thousand.getText().toString());
                layout_housing_prices.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                xlistview.setPullLoadEnable(false);
                realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                radio_2.setChecked(false);
                break;
            case R.id.text_three_thousand:
                is_three = !is_three;
                lowerLimit = "3000";
                amountCap = "4000";
                pager = 1;
                text_limit.setTextColor(Color.parseColor("#919191"));
                text_one_thousand.setTextColor(Color.parseColor("#919191"));
                text_three_thousand.setTextColor(Color.parseColor("#fd8238"));
                text_five_thousand.setTextColor(Color.parseColor("#919191"));
                text_eight_thousand.setTextColor(Color.parseColor("#919191"));
                text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
                text_top_thousand.setTextColor(Color.parseColor("#919191"));
                radio_2.setText(text_three_thousand.getText().toString());
                layout_housing_prices.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                xlistview.setPullLoadEnable(false);
                realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                radio_2.setChecked(false);
                break;
            case R.id.text_five_thousand:
                is_three = !is_three;
                lowerLimit = "4000";
                amountCap = "5000";
                pager = 1;
                text_limit.setTextColor(Color.parseColor("#919191"));
                text_one_thousand.setTextColor(Color.parseColor("#919191"));
                text_three_thousand.setTextColor(Color.parseColor("#919191"));
                text_five_thousand.setTextColor(Color.parseColor("#fd8238"));
                text_eight_thousand.setTextColor(Color.parseColor("#919191"));
                text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
                text_top_thousand.setTextColor(Color.parseColor("#919191"));
                radio_2.setText(text_five_thousand.getText().toString());
                layout_housing_prices.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                xlistview.setPullLoadEnable(false);
                realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                radio_2.setChecked(false);
                break;
            case R.id.text_eight_thousand:
                is_three = !is_three;
                lowerLimit = "5000";
                amountCap = "6000";
                pager = 1;
                text_limit.setTextColor(Color.parseColor("#919191"));
                text_one_thousand.setTextColor(Color.parseColor("#919191"));
                text_three_thousand.setTextColor(Color.parseColor("#919191"));
                text_five_thousand.setTextColor(Color.parseColor("#919191"));
                text_eight_thousand.setTextColor(Color.parseColor("#fd8238"));
                text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
                text_top_thousand.setTextColor(Color.parseColor("#919191"));
                radio_2.setText(text_eight_thousand.getText().toString());
                layout_housing_prices.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                xlistview.setPullLoadEnable(false);
                realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                radio_2.setChecked(false);
                break;
            case R.id.text_twelve_thousand:
                is_three = !is_three;
                lowerLimit = "6000";
                amountCap = "7000";
                pager = 1;
                text_limit.setTextColor(Color.parseColor("#919191"));
                text_one_thousand.setTextColor(Color.parseColor("#919191"));
                text_three_thousand.setTextColor(Color.parseColor("#919191"));
                text_five_thousand.setTextColor(Color.parseColor("#919191"));
                text_eight_thousand.setTextColor(Color.parseColor("#919191"));
                text_twelve_thousand.setTextColor(Color.parseColor("#fd8238"));
                text_top_thousand.setTextColor(Color.parseColor("#919191"));
                radio_2.setText(text_twelve_thousand.getText().toString());
                layout_housing_prices.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                xlistview.setPullLoadEnable(false);
                realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                radio_2.setChecked(false);
                break;
            case R.id.text_top_thousand:
                // The top option sends a lower bound of 7000 and a cap of 100000000000, far above
                // every other option.
                is_three = !is_three;
                lowerLimit = "7000";
                amountCap = "100000000000";
                pager = 1;
                text_limit.setTextColor(Color.parseColor("#919191"));
                text_one_thousand.setTextColor(Color.parseColor("#919191"));
                text_three_thousand.setTextColor(Color.parseColor("#919191"));
                text_five_thousand.setTextColor(Color.parseColor("#919191"));
                text_eight_thousand.setTextColor(Color.parseColor("#919191"));
                text_twelve_thousand.setTextColor(Color.parseColor("#919191"));
                text_top_thousand.setTextColor(Color.parseColor("#fd8238"));
                radio_2.setText(text_top_thousand.getText().toString());
                layout_housing_prices.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                xlistview.setPullLoadEnable(false);
                realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                radio_2.setChecked(false);
                break;
            // 类型
            case R.id.leixing_buxian:
                // Each rent-type option sets rentType to "", "2" or "1", mirrors that value as the
                // only entry of roommatelist, highlights itself, labels the tab, and closes the
                // panel. Unlike the price options, it leaves pull-to-load as it is.
                pager = 1;
                rentType = "";
                leixing_buxiang.setTextColor(Color.parseColor("#fd8238"));
                duanzu.setTextColor(Color.parseColor("#919191"));
                zhongchangzu.setTextColor(Color.parseColor("#919191"));
                radio_0.setText("类型");
                layou_roomates.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                roommatelist.clear();
                roommatelist.add("");
                // With launcherType 1 no request is sent here, but rentType keeps its new value
                // and goes out with the next request that any other filter starts.
                if (launcherType != 1) {
                    realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                }
                radio_0.setChecked(false);
                break;
            case R.id.duanzu:
                pager = 1;
                rentType = "2";
                duanzu.setTextColor(Color.parseColor("#fd8238"));
                leixing_buxiang.setTextColor(Color.parseColor("#919191"));
                zhongchangzu.setTextColor(Color.parseColor("#919191"));
                radio_0.setText(duanzu.getText().toString());
                layou_roomates.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                roommatelist.clear();
                roommatelist.add("2");
                if (launcherType != 1) {
                    realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                }
                radio_0.setChecked(false);
                break;
            case R.id.zhongchangzu:
                pager = 1;
                rentType = "1";
                zhongchangzu.setTextColor(Color.parseColor("#fd8238"));
                duanzu.setTextColor(Color.parseColor("#919191"));
                leixing_buxiang.setTextColor(Color.parseColor("#919191"));
                radio_0.setText(zhongchangzu.getText().toString());
                layou_roomates.setVisibility(View.GONE);
                InfoBeanListAll.clear();
                roommatelist.clear();
                roommatelist.add("1");
                if (launcherType != 1) {
                    realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
                }
                radio_0.setChecked(false);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    // 重置合租
    public void setResetRoomate() {
        // Clears the three rent-type boxes, rentType and roommatelist and sets isshow to true. It
        // sends no request, so the list stays as it was until something else queries.
        hezu.setTextColor(Color.parseColor("#919191"));
        zhengzu.setTextColor(Color.parseColor("#919191"));
        rizu.setTextColor(Color.parseColor("#919191"));
        hezu.setChecked(false);
        zhengzu.setChecked(false);
        rizu.setChecked(false);
        rentType = "";
        isshow = true;
        roommatelist.clear();
    }

    // 设置合租
    public void setSureRoomate() {
        // Builds roommatelist from the checked boxes; for example, hezu and rizu checked give
        // ["2", "0"]. rentType is emptied first and is the value passed to getHousesList, and
        // roommatelist is not among the request arguments.
        rentType = "";
        roommatelist.clear();
        if (hezu.isChecked() == true) {
            roommatelist.add("2");
        }
        if (zhengzu.isChecked() == true) {
            roommatelist.add("1");
        }
        if (rizu.isChecked() == true) {
            roommatelist.add("0");
        }
        InfoBeanListAll.clear();
        xlistview.setPullLoadEnable(false);
        realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
        radio_0.setChecked(false);
    }

    // 重置筛选 layout_toward, layout_features, layout_surrounding, layout_lease, WordWrapView layout_huxing;
    public void resetData() {
        // Restores the grey look and unselected state of every recorded option box, then empties
        // the five filter strings and the five id lists. It sends no request; the confirm button
        // does that through setSureShai.
        for (int i = 0; i < alllist.size(); i++) {
            alllist.get(i).setTextColor(Color.parseColor("#919191"));
            alllist.get(i).setBackgroundResource(R.drawable.img_btom_hui);
            alllist.get(i).setischooce(false);
        }
        alllist.clear();
        payType = "";
        orientation = "";
        feature = "";
        around = "";
        unit = "";
        towardlist.clear();
        featureslist.clear();
        huxinglist.clear();
        surroundinglist.clear();
        leaselist.clear();
    }

    // 设置筛选 layout_toward, layout_features, layout_surrounding, layout_lease, WordWrapView layout_huxing;
    public void setSureShai() {
        // Sends the orientation, feature, around, payType and unit strings as they stand; nothing
        // in this class joins the screening id lists into those strings.
        InfoBeanListAll.clear();
        xlistview.setPullLoadEnable(false);
        realtyDAO.getHousesList(1, areaid, lowerLimit, amountCap, key, rentType, orientation, feature, around, payType, unit, startDate, endDate);
        radio_3.setChecked(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a tab open, Back closes every tab and consumes the event instead of leaving the
        // screen; with no tab open it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (radio_0.isChecked() || radio_1.isChecked() || radio_2.isChecked() || radio_3.isChecked())) {
           changeState(null, checkBoxs);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
