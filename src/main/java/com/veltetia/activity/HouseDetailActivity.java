/*
 * Shows the detail screen for one rental listing: a header view inside a list holds a tabbed photo
 * pager, the listing's facts, a static map image, two collapsible text blocks, housekeeper cards
 * and a horizontal row of suggested listings. onCreate builds every view first and then sends four
 * HouseDetailDao requests (unit photos, details, suggestions, housekeepers). Each reply comes back
 * through ZhiYOnMessageResponse, which picks a parser by URL suffix, and that parser fills the
 * views. Several actions, including booking, signing, the facility page, the tabs and the
 * scroll-driven title bar, depend on zhengzuDetail, which only the details reply sets, and they
 * return early or show a fallback while it is null. myHandler brings work onto the UI thread:
 * message 0 shows the downloaded map bitmap, and message 1 opens the photo gallery at a computed
 * position.
 */
package com.veltetia.activity;

import android.app.Dialog;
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.external.viewpagerindicator.TabPageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Photo;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.PagerTitle;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousekeeperAdapter;
import com.veltetia.adapter.YouLikeAdapter;
import com.veltetia.dao.HouseDetailDao;
import com.veltetia.dao.Massagedao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.fragment.PagerFragment;
import com.veltetia.modle.DetailPayTypeBean;
import com.veltetia.modle.HouseDetailBean;
import com.veltetia.modle.HouseKeepBean;
import com.veltetia.modle.HousekeeperInfo;
import com.veltetia.modle.RoomBea;
import com.veltetia.modle.ZhengZuDetailBean;
import com.veltetia.view.MyLineaLayout;
import com.veltetia.view.MyTextView;
import com.veltetia.view.WordWrapView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, list-scroll, page-change and DAO-response listener, so every callback
 * below reads and writes the activity fields directly.
 */
public class HouseDetailActivity extends BaseActivity implements OnScrollListener, OnPageChangeListener, OnClickListener, VelteTiaBusinessResponse {
    private ListView list_layout;
    private ViewPager mPager;
    private TabPageIndicator mIndicator;
    private PagerAdapter mAdapter;
    private RelativeLayout layout_viewpager;
    private RelativeLayout top_ralative;
    private ImageView img_back, img_colltion, img_share;
    private TextView top_text_center;
    private TextView text_housename_img;
    private TextView text_Introduction;
    private TextView mTextView, mTextView2, facility_more_text;
    private LinearLayout turn_over_layout, turn_over_layout2;
    private TextView turn_over_text, turn_over_text2;
    private ImageView mImageView, mImageView2;
    private TextView text_text_sure, text_shaixuan_reset;
    /**
     * 是否点击过收藏
     */
    private boolean isCheckCollection = false;

    View headview;
    private ImageView img_phto;
    private TextView text_area, text_room_are, unit ,text_floor, text_toward;
    private TextView text_price, text_pay_type;
    private LinearLayout layout_butom_righit, facility_more,guanjia_layout;
    private WordWrapView layout_myout_you;
    private LinearLayout layout_housing_evaluation, layout_around, layout_traffic;
    private TextView text_housing_evaluation;
    /**
     * 周边介绍
     */
    private TextView text_around;
    /**
     * 交通
     */
    private TextView text_traffic;
    /**
     * 存放viewoager的集合
     */
    private List<PagerFragment> mFragments = new ArrayList<PagerFragment>();
    /**
     * 存放title的集合
     */
    private List<String> mTitles = new ArrayList<String>();

    private List<String> stString = new ArrayList<String>();
    private String stringExtraid;
    private String rentType;
    private boolean text_Introduction_flag = true;
    private boolean text_Introduction_long_text = true;

    private MyProgressDialog dialog;
    private RecyclerView layout_recyclerview_like;
    private HouseKeepBean houseKeepBean;
    private YouLikeAdapter mAdapterlike;
    private HouseDetailDao houseDetailDao;
    private HouseDetailBean houseDetailBean;
    private ZhengZuDetailBean zhengzuDetail;
    private SharedPreferences sp;
    private String cityid;
    public  String token;
    private MyLineaLayout mytout;
    private TextView text_housename;
    private TextView text_addree;
    private TextView text_adre;
    /**
     * Longitude and latitude strings taken from the listing's position; they stay empty when no
     * usable position arrives, and the map click then does nothing.
     */
    String lati = "", longti = "";
    private Gson gson =new Gson();

    private List<HousekeeperInfo> housekeeperInfos;
    private ViewPager guanjia_list;
    private  HousekeeperAdapter housekeeperAdapter;

    /**
     * Number of lines a collapsed text block shows; the height of a block is always a multiple of
     * the line height plus 7 pixels.
     */
    int maxLine = 4;
    /**
     * Expansion state of the first collapsible block (mTextView); isExpand2 tracks the second
     * block the same way.
     */
    boolean isExpand = false;
    boolean isExpand2 = false;
    /**
     * True while the title bar is in its opaque, scrolled state; setData, the scroll handler and
     * the collection reply all read it to choose between the two collection icon sets.
     */
    private boolean isScroll = false;
    private WeakReference<Bitmap> bitmap_ref;
    /**
     * Map bitmap written by the download thread and read by myHandler; onDestroy recycles it.
     */
    private Bitmap map;
    String staticUrl;
    /**
     * Created on the main thread, so its messages run there and may touch views that the download
     * thread cannot.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Scales the downloaded map to the screen width by half that width (1080 gives
                    // 1080×540), the same size setImg gives img_phto.
                    map = Bitmap.createScaledBitmap(map, getResources().getDisplayMetrics().widthPixels, (getResources().getDisplayMetrics().widthPixels) / 2, false);
                    bitmap_ref = new WeakReference<Bitmap>(map);
                    //将图片显示到界面上的思想。
                    img_phto.setImageBitmap(map);
                    break;
                case 1:
                    Intent intent = new Intent(HouseDetailActivity.this, GalleryImageActivity.class);
                    Bundle bundle = new Bundle();
                    // The gallery gets the whole flattened photoList, built by initData in tab
                    // order, so the index computed below must count photos across every tab.
                    bundle.putSerializable("photo_list", (Serializable) photoList);
                    intent.putExtras(bundle);
                    // Walks the tabs up to the current one, adding each earlier tab's photo count
                    // and then msg.arg1 + 1 for the current tab, starting from -1. With tab sizes
                    // 3 and 4, current tab 2 and arg1 = 1, this gives -1+3+4+1+1 = 8, which is the
                    // second photo of the third tab in photoList.
                    int postion = -1;
                    for (int i = 0; i < mPager.getCurrentItem() + 1; i++) {
                        if (i == mPager.getCurrentItem()) {
                            postion = postion + msg.arg1 + 1;
                        } else {
                            postion = postion + houseDetailBean.list.get(i).url.size();
                        }
                    }
                    // Adds a fixed marker extra, and the start position, to the gallery intent.
                    intent.putExtra("veltetia", "veltetia");
                    intent.putExtra("position", postion);

                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Flat list of every photo across all tabs, in tab order, with the tab title stored as each
     * photo's remark.
     */
    private List<Photo> photoList = new ArrayList<Photo>();
    private List<String> lsit = new ArrayList<String>();
    private List<DetailPayTypeBean.ArtmentPrice> artmentPrice;
    private DetailPayTypeBean detailPayTypeBean;
    private List<RoomBea.JointBea> mData1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseroom_detail);
        // Registers this activity in the shared Util.activities list.
        Util.activities.add(this);
        dialog = new MyProgressDialog(HouseDetailActivity.this, getResources().getString(R.string.hold_on));
        Intent intent = getIntent();
        stringExtraid = intent.getStringExtra("id");
        rentType = intent.getStringExtra("rentType");
        // The city id comes from Massagedao.cityId when that is set; otherwise it comes from the
        // "CityId" preferences file, with "" when nothing is stored.
        sp = getSharedPreferences("CityId", Context.MODE_PRIVATE);
        if (Massagedao.cityId != null) {
            cityid = Massagedao.cityId;
        }else {
            cityid = sp.getString("cityid", "");
        }
        // Reads the login token once, when the activity is created.
        token = MyUtils.getToken(HouseDetailActivity.this);//获取token
        // initView must run before the requests, because every response handler writes into views
        // that initView looks up.
        initView();
        // The DAO is created and this activity is registered as its response listener before any
        // request goes out, so no reply can arrive without a listener.
        if (houseDetailDao == null) {
            houseDetailDao = new HouseDetailDao(this);
            houseDetailDao.addResponseListener(this);
        }
        // Three request groups go out back to back; their replies may arrive in any order, and
        // each parser touches only its own part of the screen.
        getIngo();
        getYouLike();
        getHousekeeper();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the map bitmap's pixels once the activity is gone.
        if (map != null) {
            map.recycle();
        }

    }

    private void getIngo() {
        // Sends two requests for the same id and rent type: unit info (the tabbed photos, parsed
        // with isUL = true) and apartment details (parsed with isUL = false).
        houseDetailDao.getApartmentUnitInfo(stringExtraid,rentType);//获取列表
        houseDetailDao.getApartmentDetails(stringExtraid,rentType);
    }

    public void getYouLike() {
        // Asks for suggested listings in the current city and of the same rent type; the reply
        // goes to initJson(String).
        houseDetailDao.getYouLike(cityid,rentType);
    }

    /**
     * Parses the housekeeper reply: the "data" field is read as a JSON string and turned into a
     * list by Gson. An empty list hides the whole housekeeper section and returns early.
     */
    public void initHousekeeper(String toString){
        System.out.println("QWQWQWQW===" + toString);
        try {
            JSONObject object =new JSONObject(toString);
            String data = object.optString("data");
            housekeeperInfos =gson.fromJson(data,new TypeToken<List<HousekeeperInfo>>(){}.getType());
            if (housekeeperInfos.size()==0){
                guanjia_layout.setVisibility(View.GONE);
                return;
            }
            // The adapter is created on the first reply and refreshed with setData on later ones,
            // then set on the pager again.
            if (housekeeperAdapter==null){
                housekeeperAdapter =new HousekeeperAdapter(this,housekeeperInfos);
            }else{
                housekeeperAdapter.setData(housekeeperInfos);
            }
            guanjia_list.setAdapter(housekeeperAdapter);
            housekeeperAdapter.notifyDataSetChanged();
            System.out.println("QWQWQWQW==!!!="+housekeeperInfos.get(0).name);


        } catch (JSONException e) {
            // A body that is not valid JSON is only logged, so the housekeeper section keeps
            // whatever it showed before.
            e.printStackTrace();
        }

    }

    /**
     * Parses the suggested-listings reply into houseKeepBean and shows its data list in the
     * horizontal RecyclerView; the adapter is created only once.
     */
    public void initJson(String toString) {
        houseKeepBean =gson.fromJson(toString,new TypeToken<HouseKeepBean>(){}.getType());

        if (mAdapterlike==null){
            mAdapterlike =new YouLikeAdapter(this,houseKeepBean.data);
        }
        layout_recyclerview_like.setAdapter(mAdapterlike);
        // The click handler reads houseKeepBean when the tap happens, so it always uses the most
        // recently parsed suggestions.
        mAdapterlike.setOnItemClickListener(new YouLikeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent ;
                // Picks the detail screen from the suggestion's rent type: "整租" opens this
                // activity again, "合租" opens HouseRoomDetailActivity, and any other value opens
                // HouseDetailDayActivity. Each receives the listing's id and rent type.
                if("整租".equals(houseKeepBean.data.get(position).rentType)){
                    intent = new Intent(HouseDetailActivity.this, HouseDetailActivity.class);
                }else if("合租".equals(houseKeepBean.data.get(position).rentType)){
                    //合租公寓
                    intent = new Intent(HouseDetailActivity.this, HouseRoomDetailActivity.class);
                }else{
                    intent = new Intent(HouseDetailActivity.this, HouseDetailDayActivity.class);
                }
                intent.putExtra("id",houseKeepBean.data.get(position).id);
                intent.putExtra("rentType",houseKeepBean.data.get(position).rentType);
                startActivity(intent);

            }
        });
    }

    /**
     * Parses either of the two listing replies: isUL true is the unit-photo reply, which is passed
     * to initData; false is the details reply.
     */
    protected void initJson(String json, boolean isUL) {
        if (isUL) {
            houseDetailBean = gson.fromJson(json, new TypeToken<HouseDetailBean>() {
            }.getType());
            initData();
        } else {
            String data = null;
            JSONObject object = null;
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listing details sit under "apartmentImage" in the details reply. They become
            // zhengzuDetail, the object that most handlers in this activity depend on.
            data = object.optString("apartmentImage");
            zhengzuDetail = gson.fromJson(data, new TypeToken<ZhengZuDetailBean>() {}.getType());
            setData(zhengzuDetail);
        }
    }
    /**
     * Fills the header from the details reply: facts and price, feature tags, the description, the
     * collection icon, the map image, the facility count and the two collapsible text blocks.
     */
    @SuppressWarnings("deprecation")
    private void setData(ZhengZuDetailBean json){

        text_room_are.setText(json.name);
        text_price.setText(json.moneyList.rentPrice);
        text_area.setText(json.area);
        text_floor.setText(json.floor);
        text_toward.setText(json.orientation);
        unit.setText(json.unit);
        top_text_center.setText(json.name);
        // Rebuilds the feature tag row from featureList.
        setadddata(layout_myout_you,json.featureList);
        text_housing_evaluation.setTextColor(Color.parseColor("#fd8238"));
        // An empty comments field shows "暂无描述" in its place.
        if (json.comments.equals("")){
            text_Introduction.setText("暂无描述");
        }else{
            text_Introduction.setText(json.comments);
        }
        // Chooses one of four collection icons from two flags: collected or not, and isScroll,
        // which says whether the title bar is opaque (sc1/qxsc) or transparent
        // (like/trantion_colltiom).
        if ("true".equals(json.isCollection)){
            if (isScroll){
                img_colltion.setBackgroundResource(R.drawable.sc1);
            }else{
                img_colltion.setBackgroundResource(R.drawable.like);
            }

        }else{
            if (isScroll){
                img_colltion.setBackgroundResource(R.drawable.qxsc);
            }else{
                img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
            }
        }

        //查询map静态图片
        if (json.position != null && !"".equals(json.position) && json.position.indexOf(',')>0) {
            // Runs only when position contains a comma after its first character. The first part
            // becomes longti and the second lati, so the expected form is "longitude,latitude".
            String[] lat_lng= json.position.split(",");
            if (lat_lng != null && lat_lng.length >0) {
                longti =lat_lng[0];
                lati =lat_lng[1];
            }
        }else{
            // With no usable position, "0,0" is still put into the map URL, but lati and longti
            // stay empty, so the map click does nothing.
            json.position = "0,0";
        }
        // Builds a Baidu static map request centred on the position, with a marker at the same
        // point.
        staticUrl = "http://api.map.baidu.com/staticimage?width=610&height=370&center="+json.position+"&markers="+json.position+"&zoom=17&markerStyles=l,A,0xff0000";
        // Downloads the map image on a worker thread and then posts message 0, so myHandler scales
        // it and sets it on img_phto on the UI thread.
        new Thread() {
            public void run() {
                map = MyUtils.getmap(HouseDetailActivity.this, staticUrl);
                myHandler.sendEmptyMessage(0);
            }
        }.start();
        text_adre.setText(json.address);
        // Turns full-width commas "，" and enumeration commas "、" into "," before splitting, so
        // "a、b，c" counts as 3 and shows "3+".
        String facility= json.facility.replaceAll("，", ",").replaceAll("、", ",");
        String[] split = facility.split(",");
        String facility_mo;
        // Splitting "" gives one empty element, which is shown as "0+" and not "1+".
        if(split.length==1&&split[0].equals("")){
            facility_mo = "0+";
            facility_more_text.setText(facility_mo);
        }else{
            facility_mo =split.length+"+";
            facility_more_text.setText(facility_mo);
        }
        // An empty around-introduction gets a fallback text and a single-line height; otherwise
        // the text gets a leading full-width space as an indent.
        if(zhengzuDetail.aroundIntroduce.equals("")){
            mTextView.setText("   暂无介绍");
            mTextView.setHeight(mTextView.getLineHeight() + 7);
        }else{
            mTextView.setText("　"+zhengzuDetail.aroundIntroduce);
        }

        // Runs after layout, when getLineCount is valid. The toggle shows only when there are more
        // than maxLine lines, and a shorter text is shrunk to fit. At exactly maxLine lines the
        // toggle stays hidden and the initial four-line height set in initView stays.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                int showType = (mTextView.getLineCount() > maxLine) ? View.VISIBLE : View.GONE;
                turn_over_layout.setVisibility(showType);
                // 初始折叠
                if (mTextView.getLineCount() < maxLine) {
                    mTextView.setHeight(mTextView.getLineHeight() * mTextView.getLineCount() + 7);
                }
            }
        });

        // Same setup for the remarks block, which also treats null as empty.
        if(zhengzuDetail.remarks==null||zhengzuDetail.remarks.equals("")) {
            mTextView2.setText("   暂无介绍");
            mTextView2.setHeight(mTextView.getLineHeight() + 7);
        }else{
            mTextView2.setText("　"+zhengzuDetail.remarks);
        }
        mTextView2.post(new Runnable() {
            @Override
            public void run() {
                int showType = (mTextView2.getLineCount() > maxLine) ? View.VISIBLE : View.GONE;
                turn_over_layout2.setVisibility(showType);
                // 初始折叠
                if (mTextView2.getLineCount() < maxLine) {
                    mTextView2.setHeight(mTextView2.getLineHeight() * mTextView2.getLineCount() + 7);
                }
            }
        });
        text_housename.setText(json.name);
        text_addree.setText(json.address);
    }

    /**
     * Sizes the map ImageView to the screen width and half that height, for example 1080×540.
     */
    private void setImg() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = widthPixels / 2;
        LayoutParams mLayoutParams = (LayoutParams) img_phto.getLayoutParams();
        mLayoutParams.height = heightPixels;
        mLayoutParams.width = widthPixels;
        img_phto.setLayoutParams(mLayoutParams);

    }

    /**
     * Sizes the photo pager to the screen width and width / 1.5 high; 1080 gives 720.
     */
    private void setPagerImg() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        double a = widthPixels;
        double b = a / 1.5;
        LayoutParams mLayoutParams = (LayoutParams) mPager.getLayoutParams();
        mLayoutParams.height = (int) b;
        mLayoutParams.width = widthPixels;
        mPager.setLayoutParams(mLayoutParams);

    }

    /**
     * Replaces every tag in the word-wrap layout with one grey label per non-empty feature. A null
     * list returns before clearing, so the old tags stay.
     */
    public void setadddata(WordWrapView layout, List<String> features) {
        if (features == null) {
            return;
        }
        layout.removeAllViews();
        for (int i = 0; i < features.size(); i++) {
            final MyTextView textview = new MyTextView(this);
            textview.setTextSize(12);
            textview.setBackgroundResource(R.drawable.img_btom_hui);
            textview.setGravity(Gravity.CENTER);
            textview.setTextColor(Color.parseColor("#a4a4a4"));
            textview.setText(features.get(i));
            // The view id is the feature's index in the list, including indices skipped because
            // the feature was empty.
            textview.setId(i);
            if (!"".equals(features.get(i))) {
                layout.addView(textview);
            }
        }
    }

    private void getHousekeeper(){
        houseDetailDao.getHousekeeper(stringExtraid);
    }

    /**
     * Looks up every view, wires the click listeners and fixes the image sizes. Views in the
     * header layout are found through headview, the others through the activity layout.
     */
    private void initView() {

        list_layout = (ListView) findViewById(R.id.list_room_layout);
        // All listing content lives in this header view; the list itself has no rows.
        headview = View.inflate(this, R.layout.activity_housedetialheadview, null);

        layout_viewpager = (RelativeLayout) headview.findViewById(R.id.layout_viewpager);
        guanjia_list = (ViewPager) headview.findViewById(R.id.guangjia_list);
        guanjia_layout = (LinearLayout) headview.findViewById(R.id.guanjia_layout);

        text_text_sure = (TextView) findViewById(R.id.text_text_sure);
        text_text_sure.setOnClickListener(this);
        text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
        text_shaixuan_reset.setOnClickListener(this);

        top_ralative = (RelativeLayout) findViewById(R.id.top_ralative);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_colltion = (ImageView) findViewById(R.id.img_colltion);
        top_text_center = (TextView) findViewById(R.id.top_text_center);
        img_share = (ImageView) findViewById(R.id.img_share);

        img_back.setOnClickListener(this);
        img_colltion.setOnClickListener(this);
        img_share.setOnClickListener(this);

        img_phto = (ImageView) headview.findViewById(R.id.img_phto);
        text_adre = (TextView) headview.findViewById(R.id.text_adre);
        text_housename_img = (TextView) headview.findViewById(R.id.text_housename_img);
        text_housename_img.setOnClickListener(this);
        text_Introduction= (TextView) headview.findViewById(R.id.text_Introduction);
        // The header is added before setAdapter, which older ListView versions require.
        list_layout.addHeaderView(headview);
        // Myadapter reports zero rows, so the list only scrolls the header.
        list_layout.setAdapter(new Myadapter());
        list_layout.setOnScrollListener(this);

        mPager = (ViewPager) headview.findViewById(R.id.view_pager);
        mIndicator = (TabPageIndicator) headview.findViewById(R.id.view_pager_Indicator);
        text_area = (TextView) headview.findViewById(R.id.text_area);
        text_floor = (TextView) headview.findViewById(R.id.text_floor);
        text_toward = (TextView) headview.findViewById(R.id.text_toward);
        unit = (TextView) headview.findViewById(R.id.unit);
        text_room_are = (TextView) headview.findViewById(R.id.text_room_are);

        text_price = (TextView) headview.findViewById(R.id.text_price);
        text_pay_type = (TextView) headview.findViewById(R.id.text_pay_type);
        layout_butom_righit = (LinearLayout) headview.findViewById(R.id.layout_butom_righit);

        layout_myout_you = (WordWrapView) headview.findViewById(R.id.layout_myout_you);
        layout_housing_evaluation = (LinearLayout) findViewById(R.id.layout_housing_evaluation);

        layout_around = (LinearLayout) findViewById(R.id.layout_around);
        layout_traffic = (LinearLayout) findViewById(R.id.layout_traffic);
        layout_housing_evaluation.setOnClickListener(this);

        layout_around.setOnClickListener(this);
        layout_traffic.setOnClickListener(this);
        text_housing_evaluation = (TextView) findViewById(R.id.text_housing_evaluation);
        text_around = (TextView) findViewById(R.id.text_around_out);
        text_traffic = (TextView) findViewById(R.id.text_traffic);
        layout_recyclerview_like = (RecyclerView) findViewById(R.id.id_recyclerview_like);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layout_recyclerview_like.setLayoutManager(gridLayoutManager);

        facility_more = (LinearLayout) findViewById(R.id.facility_more);
        // Opens the facility page with the raw facility string once details have loaded; before
        // that the tap does nothing.
        facility_more.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (zhengzuDetail == null) {
                    return;
                }
                Intent intent = new Intent(HouseDetailActivity.this,HousePayTypeAndFacilityActivity.class);
                intent.putExtra("stringFacility",zhengzuDetail.facility);
                startActivity(intent);
            }
        });
        facility_more_text = (TextView) findViewById(R.id.facility_more_text);

        mTextView = (TextView) findViewById(R.id.adjust_text);
        turn_over_layout = (LinearLayout) findViewById(R.id.turn_over_layout);
        turn_over_text = (TextView) findViewById(R.id.turn_over_text);
        mImageView = (ImageView) findViewById(R.id.turn_over_icon);
        // Both text blocks start collapsed at maxLine lines plus 7 pixels; with a 40-pixel line
        // height that is 167.
        mTextView.setHeight(mTextView.getLineHeight() * maxLine + 7);
        turn_over_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMyTurn(true);
            }
        });

        mTextView2 = (TextView) findViewById(R.id.adjust_text2);
        turn_over_layout2 = (LinearLayout) findViewById(R.id.turn_over_layout2);
        turn_over_text2 = (TextView) findViewById(R.id.turn_over_text2);
        mImageView2 = (ImageView) findViewById(R.id.turn_over_icon2);
        mTextView2.setHeight(mTextView2.getLineHeight() * maxLine + 7);
        turn_over_layout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMyTurn(false);
            }
        });
        text_housename = (TextView) headview.findViewById(R.id.text_housename);
        text_addree = (TextView) headview.findViewById(R.id.text_addree);

        // Fixes the map and pager sizes and wires the pay-type row once the views exist.
        setImg();
        setPagerImg();
        payDalige();
    }

    /**
     * Makes the pay-type row open HousePayTypeAndFacilityActivity with the listing id; the
     * facility link above uses the same activity but passes the facility string.
     */
    public void payDalige() {

        layout_butom_righit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseDetailActivity.this,HousePayTypeAndFacilityActivity.class);
                intent.putExtra("id",stringExtraid);
                startActivity(intent);
            }
        });
    }

    /**
     * Appends five 14sp grey labels, "我0" to "我4", to the given layout.
     */
    public void addDtata(MyLineaLayout layout) {
        for (int i = 0; i < 5; i++) {
            TextView textview = new TextView(this);
            textview.setTextSize(14);
            textview.setGravity(Gravity.CENTER);
            textview.setPadding(5, 5, 5, 5);
            textview.setTextColor(Color.parseColor("#919191"));
            textview.setText("我" + i);
            layout.addView(textview);
        }

    }

    /**
     * Rebuilds the photo tabs from houseDetailBean: one title and one PagerFragment per name, and
     * every image URL flattened into photoList in the same tab order, which myHandler's index
     * arithmetic depends on.
     */
    private void initData() {

        // Clearing first keeps titles, fragments and photos in step when the unit reply arrives
        // more than once.
        mTitles.clear();
        mFragments.clear();
        photoList.clear();
        mIndicator.setVisibility(View.VISIBLE);
        if (houseDetailBean != null && houseDetailBean.name != null) {
            for (int i = 0; i < houseDetailBean.name.size(); i++) {
                mTitles.add(houseDetailBean.name.get(i));
            }
            for (int i = 0; i < mTitles.size(); i++) {
                // Each tab's fragment gets that tab's URL list and myHandler; list must have at
                // least as many entries as name.
                PagerFragment mFragment = new PagerFragment(houseDetailBean.list.get(i).url, myHandler);
                mFragments.add(mFragment);
                for (int j = 0; j < houseDetailBean.list.get(i).url.size(); j++) {
                    Photo photo = new Photo();
                    photo.remark = mTitles.get(i);
                    photo.url = houseDetailBean.list.get(i).url.get(j);
                    photoList.add(photo);
                }
            }
        }
        // With no titles the indicator is hidden, and a single fragment is built from a one-entry
        // title list, so the pager and the adapter's page titles still have an entry.
        if (mTitles.size() == 0) {
            mIndicator.setVisibility(View.GONE);
            mTitles.add("12345");
            PagerFragment mFragment = new PagerFragment(mTitles, myHandler);
            mFragments.add(mFragment);
        }
        // A new adapter is made on every call and the indicator is bound to the pager again, so it
        // shows the new titles.
        mAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments);
        mPager.setAdapter(mAdapter);
        // 将选中的Page与ViewPager绑定
        mIndicator.setViewPager(mPager);
        // Page changes are listened to through the indicator and not the pager, because the
        // indicator takes the pager's listener once it is bound.
        mIndicator.setOnPageChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back returns result code 200 to the caller when the collection button was pressed at
            // any time on this screen, and then closes.
            case R.id.img_back:
                if (isCheckCollection){
                    setResult(200);
                }

                finish();
                break;
            case R.id.img_colltion:
                // Marks that a collection request was made, so back later reports it; the icon
                // only changes when the reply arrives.
                isCheckCollection = true;
                initCollection();
                break;
            case R.id.img_share:
                shareToWeixin();
                break;
            // The three tabs share text_Introduction: each highlights its own label in orange,
            // greys the other two, and shows its text or "暂无描述" when details are missing or the
            // field is empty.
            case R.id.layout_housing_evaluation:
                text_housing_evaluation.setTextColor(Color.parseColor("#fd8238"));
                text_around.setTextColor(Color.parseColor("#919191"));
                text_traffic.setTextColor(Color.parseColor("#919191"));
                if (zhengzuDetail == null || zhengzuDetail.comments.equals("")){
                    text_Introduction.setText("暂无描述");
                }else{
                    text_Introduction.setText(zhengzuDetail.comments);
                }
                break;
            case R.id.layout_around:
                text_housing_evaluation.setTextColor(Color.parseColor("#919191"));
                text_around.setTextColor(Color.parseColor("#fd8238"));
                text_traffic.setTextColor(Color.parseColor("#919191"));
                if (zhengzuDetail == null || zhengzuDetail.aroundIntroduce.equals("")){
                    text_Introduction.setText("暂无描述");
                }else{
                    text_Introduction.setText(zhengzuDetail.aroundIntroduce);
                }
                break;
            case R.id.layout_traffic:
                // The traffic tab clears the text first and then sets it, like the other tabs.
                text_Introduction.setText("");
                text_housing_evaluation.setTextColor(Color.parseColor("#919191"));
                text_around.setTextColor(Color.parseColor("#919191"));
                text_traffic.setTextColor(Color.parseColor("#fd8238"));
                if (zhengzuDetail == null || zhengzuDetail.traffic.equals("")){
                    text_Introduction.setText("暂无描述");
                }else{
                    text_Introduction.setText(zhengzuDetail.traffic);
                }
                break;
            case R.id.text_housename_img:
                // Does nothing until a position has been parsed, so the map screen always gets
                // coordinates.
                if(lati.equals("")||longti.equals("")){
                    return;
                }else{
                    // Asks for location permission through PermissionsUtils, with a message shown
                    // to the user; the runnable that opens MapLocation with the coordinates, name
                    // and address goes to PermissionsUtils.
                    PermissionsUtils.request(_activity,"该功能需要获取定位权限来定位位置",new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HouseDetailActivity.this,MapLocation.class);
                            intent.putExtra("lat",lati);
                            intent.putExtra("longt",longti);
                            intent.putExtra("name",zhengzuDetail.name);
                            intent.putExtra("address",zhengzuDetail.address);
                            startActivity(intent);
                        }
                    },PermissionsUtils.location);
                }
                break;
            // Opens the viewing-appointment screen. It needs loaded details, and a status of "3"
            // shows a toast and stops.
            case R.id.text_shaixuan_reset:

                if (zhengzuDetail == null) {
                    return;
                }
                if("3".equals(zhengzuDetail.status)){
                    Toast.makeText(this, "该房源已出租，请选择其他房源", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this,AppointLookActivity.class);
                intent.putExtra("id",stringExtraid);
                startActivity(intent);
                break;
            // Opens the signing screen with the same checks as the appointment button.
            case R.id.text_text_sure:

                if (zhengzuDetail == null) {
                    return;
                }
                if("3".equals(zhengzuDetail.status)){
                    Toast.makeText(this, "该房源已出租，请选择其他房源", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent1 = new Intent(this,SigningZhengActivity.class);
                intent1.putExtra("id",stringExtraid);
                startActivity(intent1);
                break;

            default:
                break;

        }
    }

    /**
     * Sends the add-collection request; the icon and the isCollection flag change only in the
     * reply handler.
     */
    public void initCollection() {
        houseDetailDao.collectionHouse(stringExtraid);
    }

    /**
     * Adapter with no rows, so ListView only gives scrolling to the header.
     */
    public class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(HouseDetailActivity.this, R.layout.list_item, null);
            }
            return convertView;
        }

    }

    /**
     * Serves the PagerFragments built by initData; a null list becomes an empty one, so getCount
     * returns 0 and not a crash.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private PagerFragment mFragmentok;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        private List<PagerFragment> mList;

        public PagerAdapter(FragmentManager fm, List<PagerFragment> list) {
            super(fm);
            if (list != null) {
                mList = list;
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
            // Titles come from the activity's mTitles and not from mList, so both lists must hold
            // the same number of entries, which initData keeps true.
            return mTitles.get(position);
        }

    }

    /**
     * Builds a PagerTitle from a title, with an empty id.
     */
    private PagerTitle setPagerTitle(String title) {
        PagerTitle mPagerTitle = new PagerTitle();
        mPagerTitle.title = title;
        mPagerTitle.id = "";
        return mPagerTitle;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        System.out.println("");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        System.out.println("");
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Toggles one collapsible block: isOne picks the around-introduction block, otherwise the
     * remarks block. Collapsing sets the height to maxLine lines plus 7 and rotates the arrow back
     * from 180 to 0 degrees. Expanding sets the height to every line plus 7 and rotates it to 180.
     * With a 40-pixel line and 10 lines the block goes from 167 to 407.
     */
    public void setMyTurn(boolean isOne) {
        if (isOne){
            mTextView.clearAnimation();
            mTextView.getHeight();
            int endHeight = 0;
            int lineHeight = mTextView.getLineHeight();
            // isExpand still holds the old state here, so true means the block is open and this
            // branch closes it.
            if (isExpand) {
                endHeight = lineHeight * maxLine;
                RotateAnimation mAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                // fillAfter keeps the arrow at its final angle after the 200 ms rotation, instead
                // of snapping back.
                mAnimation.setFillAfter(true);
                mImageView.startAnimation(mAnimation);
                mTextView.setHeight(endHeight + 7);
                turn_over_text.setText("展开");
            } else {
                endHeight = mTextView.getLineHeight() * mTextView.getLineCount();
                RotateAnimation mAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setFillAfter(true);
                mImageView.startAnimation(mAnimation);
                mTextView.setHeight(endHeight + 7);
                turn_over_text.setText("收起");
            }
            // Flipped only after the height and label change, so the next tap takes the other
            // branch.
            isExpand = !isExpand;

            // Starts a 200 ms animation on the text view itself, alongside the arrow rotation.
            Animation animation = new Animation() {
            };
            animation.setDuration(200);
            mTextView.startAnimation(animation);
        }else {
            // Same steps for the remarks block, using isExpand2, mImageView2 and turn_over_text2.
            mTextView2.clearAnimation();
            mTextView2.getHeight();
            int endHeight = 0;
            int lineHeight = mTextView2.getLineHeight();
            if (isExpand2) {
                endHeight = lineHeight * maxLine;
                RotateAnimation mAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setFillAfter(true);
                mImageView2.startAnimation(mAnimation);
                mTextView2.setHeight(endHeight + 7);
                turn_over_text2.setText("展开");
            } else {
                endHeight = mTextView2.getLineHeight() * mTextView2.getLineCount();
                RotateAnimation mAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                mAnimation.setDuration(200);
                mAnimation.setFillAfter(true);
                mImageView2.startAnimation(mAnimation);
                mTextView2.setHeight(endHeight + 7);
                turn_over_text2.setText("收起");
            }
            isExpand2 = !isExpand2;

            Animation animation = new Animation() {
            };
            animation.setDuration(200);
            mTextView2.startAnimation(animation);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }
    /**
     * Switches the title bar between transparent and opaque, using how far text_room_are has
     * moved. Idle and touch-scroll states run the same check; fling states are ignored. Nothing
     * happens until details have loaded, because the icons depend on isCollection.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(zhengzuDetail==null){
            return;
        }
        // Receives the view's x and y position in the window.
        int[] o = new int[2];
        /** 静止的 */
        if (OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
            // When the name row's top is above 100 pixels and the bar is still transparent, the
            // bar turns opaque. isScroll stops the same switch from running again on every later
            // scroll event.
            text_room_are.getLocationInWindow(o);
            if (o[1] < 100 && !isScroll) {
                isScroll = true;

                if (zhengzuDetail.isCollection.equals("true")){

                    img_colltion.setBackgroundResource(R.drawable.sc);
                }else{
                    img_colltion.setBackgroundResource(R.drawable.qxsc);
                }

                // Opaque state: white bar, title shown, and dark versions of the back and share
                // icons.
                top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
                top_text_center.setVisibility(View.VISIBLE);
                img_back.setImageResource(R.drawable.newback);
                img_share.setImageResource(R.drawable.trantion_share1);
            } else {
                // Switches back only when the row is at 100 pixels or lower and the bar is
                // currently opaque.
                if (o[1] >= 100 && isScroll) {

                    isScroll = false;
                    if (zhengzuDetail.isCollection.equals("true")){

                        img_colltion.setBackgroundResource(R.drawable.like);
                    }else{
                        img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
                    }
                    // "#00ffffff" has zero alpha, so the bar becomes transparent and the title is
                    // hidden.
                    top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    top_text_center.setVisibility(View.GONE);
                    img_back.setImageResource(R.drawable.trantion_img);
                    img_share.setImageResource(R.drawable.trantion_share);

                }
            }
        }
        /** 正在滚动 */
        else if (OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            // Same check and switch while the finger is dragging the list.
            text_room_are.getLocationInWindow(o);
            if (o[1] < 100 && !isScroll) {
                isScroll = true;
                if (zhengzuDetail.isCollection.equals("true")){

                    img_colltion.setBackgroundResource(R.drawable.sc);
                }else{
                    img_colltion.setBackgroundResource(R.drawable.qxsc);
                }
                top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
                top_text_center.setVisibility(View.VISIBLE);
                img_back.setImageResource(R.drawable.newback);
                img_share.setImageResource(R.drawable.trantion_share1);
            } else {
                if (o[1] >= 100 && isScroll) {

                    isScroll = false;
                    if (zhengzuDetail.isCollection.equals("true")){

                        img_colltion.setBackgroundResource(R.drawable.like);
                    }else{
                        img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
                    }
                    top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    top_text_center.setVisibility(View.GONE);
                    img_back.setImageResource(R.drawable.trantion_img);
                    img_share.setImageResource(R.drawable.trantion_share);

                }
            }
        }

    }

    /**
     * Dispatches every DAO reply by the end of its request URL; the unit and details replies share
     * initJson, told apart by the flag.
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (url.endsWith("/api/ApartmentApi/apartmentUnit")) {
            initJson(jo.toString(), true);
        } else if (url.endsWith("/api/ApartmentApi/apartmentDetails")) {
            initJson(jo.toString(), false);
        }else if (url.endsWith("/api/ApartmentApi/guessLike")){
            initJson(jo.toString());
        }else if(url.endsWith("/api/ApartmentApi/getManagement")){
            initHousekeeper(jo.toString());
        }else if (url.endsWith("/api/user/addCollection")) {
            // The collection reply is read by error_code. "2" shows error_desc and marks the
            // listing as not collected; any other code counts as success and marks it collected.
            // Both paths choose the icon set from isScroll.
            String errorcode = jo.optString("error_code");
            String errodesc = jo.optString("error_desc");
            if ("2".equals(errorcode)) {
                MyUtils.setToas(HouseDetailActivity.this, errodesc);
                if (isScroll){
                    img_colltion.setBackgroundResource(R.drawable.qxsc);
                }else{
                    img_colltion.setBackgroundResource(R.drawable.trantion_colltiom);
                }
                if (zhengzuDetail != null) {
                    zhengzuDetail.isCollection="false";
                }
            }else{
                // Success updates zhengzuDetail.isCollection as well, so later scroll switches
                // keep the right icon.
                MyUtils.setToas(HouseDetailActivity.this, "收藏成功");
                if (isScroll){
                    img_colltion.setBackgroundResource(R.drawable.sc);
                }else{
                    img_colltion.setBackgroundResource(R.drawable.like);
                }
                if (zhengzuDetail != null) {
                    zhengzuDetail.isCollection="true";
                }
            }
        }
    }

    /**
     * Shows a dialog with three choices: chat share, timeline share and cancel. Each choice
     * dismisses the dialog, and a tap outside does not close it.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(inflate);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout)inflate.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout)inflate.findViewById(R.id.scene_timeline);
        TextView no = (TextView)inflate.findViewById(R.id.no);
        scene_session.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        scene_timeline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(1);
                mDialog.dismiss();
            }
        });
        no.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Shares the listing as a web page to WeChat: flag 0 targets a chat session and any other
     * value the timeline. Any exception, for example from user or details data that has not
     * loaded, is caught and shows a "分享失败!" toast.
     */
    private void wechatShare(int flag){
        try {
            String shareKey;
            if (flag == 0) {
                shareKey = "weixin_friend";
            } else {
                shareKey = "weixin_timeline";
            }
            String adid = UserDAO.getUser(this).id;
            // The shared link points at the server's apartment-details endpoint for this listing
            // id.
            String shareUrl = VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptNewApartmentApi/apartmentDetails?id="+stringExtraid;

            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;

            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = zhengzuDetail.name;
            msg.description = "".equals(zhengzuDetail.aroundIntroduce)?"暂无简介": zhengzuDetail.aroundIntroduce;
            // The thumbnail is a screenshot of the photo pager, compressed with quality 30.
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(getNormalViewScreenshot(mPager), 30);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Session for flag 0, timeline for any other value, matching the shareKey chosen
            // above.
            req.scene = flag == 0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口发送数据到微信
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.sendReq(req);

            // Records the share details in ShareDAO's static fields after the request is sent.
            ShareDAO.adid = adid;
            ShareDAO.shareKey = shareKey;
            ShareDAO.shareUrl = shareUrl;
            ShareDAO.shareType = shareKey;
            ShareDAO.type = "ad";
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }
    }

    /**
     * Copies a view's current drawing into a new bitmap through its drawing cache.
     */
    public static Bitmap getNormalViewScreenshot(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // The cache is copied before caching is turned off, because turning it off frees the
        // cached bitmap.
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bmp;
    }

}
