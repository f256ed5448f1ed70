/*
 * Shows the detail page for one shared-rent room. On create it reads the room id and rent type
 * from the Intent and builds the views. It then fires four requests through HouseDetailDao: the
 * unit list, the room details, the suggestions and the housekeepers. Each response comes back
 * through ZhiYOnMessageResponse, which routes by URL suffix to a parser that fills the header view
 * of the outer ListView. roomDetailBean stays null until the details response arrives, so most
 * click handlers and the scroll handler check it first. A background thread fetches a static map
 * image and hands it to myHandler, which also opens the photo gallery when a pager image is
 * tapped.
 */
package com.veltetia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Photo;
import com.belvovia.utils.PermissionsUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.HousekeeperAdapter;
import com.veltetia.adapter.MyListAdapter;
import com.veltetia.adapter.YouLikeAdapter;
import com.veltetia.dao.HouseDetailDao;
import com.veltetia.dao.Massagedao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.DetailPayTypeBean;
import com.veltetia.modle.HouseKeepBean;
import com.veltetia.modle.HousekeeperInfo;
import com.veltetia.modle.RoomBea;
import com.veltetia.modle.RoomDetailBean;
import com.veltetia.modle.RoomListInfiBean;
import com.veltetia.view.WordWrapView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源详情  合租
 */
public class HouseRoomDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, VelteTiaBusinessResponse {
    /**
     * Set once the collect button is tapped. The back button then returns result code 200 so the
     * caller can tell the collection may have changed.
     */
    private boolean isCheckCollection = false;//是否点击了收藏按钮
    private HouseDetailDao houseDetailDao;
    private TextView text_room_are;//房源名称
    private ImageView img_back;//返回 按钮
    private ImageView ing_collection;//收藏按钮
    private ImageView img_share;//分享按钮
    private ImageView img_phto;
    private LinearLayout layout_housing_evaluation, layout_around, layout_traffic, facility_more;// 点击的条目
    /**
     * Room id from the launching Intent. It is sent with every detail request and passed on to the
     * booking, signing and pay-type screens.
     */
    private String stringExtraid;//id
    private RoomListInfiBean roomListInfiBean;
    private ViewPager viewpager;//顶部viewpager
    private TextView text_price;//房租
    private TextView text_pay_type;//支付方式
    private TextView top_text_center;//头部中间textview
    private TextView text_area;//面积
    private TextView text_floor;//层数
    private TextView text_toward;//朝向
    private TextView unit;
    private WordWrapView layout_myout_you;//房源特色
    private WordWrapView layout_romm;//户型实际设备
    private WordWrapView layout_romm_public;//公共设备
    private TextView text_Introduction;//描述文本
    private LinearLayout layout_right_buton;//布局整体
    private TextView text_look_room;//查看房源
    private ListView list_layout;//所有的listview
    private View headview;// 头布局
    /**
     * Expanded state of the surroundings text (isExpand) and the remarks text (isExpand2).
     * setMyTurn flips each of them on every tap.
     */
    boolean isExpand;
    boolean isExpand2;
    /**
     * Longitude and latitude split from the apartment position in setData. They stay "" when the
     * position has no usable comma, and then the map button does nothing.
     */
    String longti = "";//经纬度
    String lati = "";//经纬度
    private TextView text_housing_evaluation;// 房源评价
    private TextView text_around;//周边
    private TextView text_traffic;//交通
    private RecyclerView layout_recyclerview_like;//你可能喜欢
    private TextView text_housename;//房屋名称
    private TextView text_addree;//房屋地址
    private ListView listview;
    private RelativeLayout top_ralative;//top布局
    private RoomDetailBean roomDetailBean;
    private HouseKeepBean houseKeepBean;
    /**
     * Built on the first unit-list response only. A later response reuses this adapter and its
     * original list.
     */
    private LiseAdapter listadapter = null;
    private Gson gson = new Gson();
    private String cityid;
    private SharedPreferences spcity;
    private MypagerAdapter mypageradapter;
    private TextView text_adre;
    private List<DetailPayTypeBean.ArtmentPrice> artmentPrice;
    private String rentType;//租赁类型
    private DetailPayTypeBean detailPayTypeBean;
    private SharedPreferences sp;
    private String token;
    private List<HousekeeperInfo> housekeeperInfos;
    private ViewPager guanjia_list;//管家详情
    private HousekeeperAdapter housekeeperAdapter;//管家Adapter
    private LinearLayout guanjia_layout;//包含管家图片和电话的布局
    private TextView text_text_sure;//确认签约
    private TextView text_shaixuan_reset;//我要看房
    private TextView text_housename_img;//地图按钮
    private TextView facility_more_text;//更多配置
    private MyProgressDialog dialog;
    private TextView mTextView, mTextView2;
    private ImageView mImageView, mImageView2;
    private LinearLayout turn_over_layout, turn_over_layout2;
    private TextView turn_over_text, turn_over_text2;
    private YouLikeAdapter mAdapterlike;
    private List<RoomBea.JointBea> mData1;
    /**
     * Number of lines the two expandable texts show while collapsed. It is also the line count
     * above which the expand toggle is shown.
     */
    int maxLine = 4;
    /**
     * True while the top bar uses its solid white style. The scroll handler only restyles when the
     * title crosses the threshold, so repeated idle events don't redo the same work.
     */
    private boolean isScroll = false;
    /**
     * Runs on the main thread. Message 0 means the background map download has finished and
     * message 1 opens the gallery. Both are needed because the map thread and the pager adapter
     * must not start activities or touch views directly.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Scales the downloaded map to screen width by half that width, matching the
                    // img_phto size set in setImg. For example, 1080 px wide gives 1080 x 540.
                    map = Bitmap.createScaledBitmap(map, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().widthPixels / 2, false);
                    bitmap_ref = new WeakReference<Bitmap>(map);
                    img_phto.setImageBitmap(map);
                    break;
                case 1:
                    // arg1 carries the pager position of the tapped image, so the gallery opens on
                    // the same photo.
                    int pos = (Integer) msg.arg1;
                    Intent intent = new Intent(HouseRoomDetailActivity.this, GalleryImageActivity.class);
                    Bundle bundle = new Bundle();
                    // photoList is filled in setData from the apartment images, in the same order
                    // the pager shows them.
                    bundle.putSerializable("photo_list", (Serializable) photoList);
                    intent.putExtras(bundle);
                    intent.putExtra("veltetia", "veltetia");
                    intent.putExtra("position", pos);
                    startActivity(intent);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Gallery photos built from the apartment image URLs. setData appends to this list and never
     * clears it.
     */
    private List<Photo> photoList = new ArrayList<Photo>();
    private List<String> lsit = new ArrayList<String>();
    /**
     * Map bitmap written by the download thread and then replaced by its scaled copy on the main
     * thread. onDestroy recycles it.
     */
    private Bitmap map;
    private WeakReference<Bitmap> bitmap_ref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseroom_detail);
        // Registers this screen in the shared activity list kept by Util.
        Util.activities.add(this);
        spcity = getSharedPreferences("CityId", Activity.MODE_PRIVATE);
        // A city id already held in memory by Massagedao wins. Otherwise the id saved under
        // "cityid" is used, with "" when none was ever stored.
        if (Massagedao.cityId != null) {
            cityid = Massagedao.cityId;
        } else {
            cityid = spcity.getString("cityid", "");
        }
        dialog = new MyProgressDialog(this, getResources().getString(R.string.hold_on));
        // 获取存储的Token值
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // token is read from the "user" preferences. An empty string is used when the user has
        // none.
        token = sp.getString("token", "");
        Intent intent = getIntent();
        stringExtraid = intent.getStringExtra("id");
        rentType = intent.getStringExtra("rentType");
        // The header is inflated before initView because most widgets looked up there live inside
        // it, not in the activity layout.
        headview = View.inflate(this, R.layout.view_houserroom_head, null);
        initView();
        // The DAO is created and this screen is registered as its listener before any request, so
        // every response reaches ZhiYOnMessageResponse.
        houseDetailDao = new HouseDetailDao(this);
        houseDetailDao.addResponseListener(this);
        // Four independent requests follow. Their responses can arrive in any order, and each
        // parser only touches its own part of the header.
        initData();
        initDatas();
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
        // Frees the map bitmap's memory. It may still be null if the download thread never
        // finished.
        if (map != null) {
            map.recycle();
        }
    }

    /**
     * 获取获取租客管家的接口
     */
    private void getHousekeeper() {
        // The response arrives at ZhiYOnMessageResponse under the getManagement URL and is handled
        // by initHousekeeper.
        houseDetailDao.getHousekeeper(stringExtraid);
    }

    /**
     * 获取租客管家的Josn
     */
    public void initHousekeeper(String json) {
        System.out.println("QWQWQWQW===" + json);
        try {
            JSONObject obj = new JSONObject(json);
            // The "data" field holds the JSON array of housekeepers. Gson turns it into a list
            // through a TypeToken so the element type survives erasure.
            String data_str = obj.optString("data");
            Type type = new TypeToken<List<HousekeeperInfo>>() {
            }.getType();
            housekeeperInfos = gson.fromJson(data_str, type);
            // An empty list hides the whole housekeeper block. Otherwise the adapter is created
            // once and refreshed with the new list on later responses.
            if (housekeeperInfos.size() == 0) {
                guanjia_layout.setVisibility(View.GONE);
            } else {
                if (housekeeperAdapter == null) {
                    housekeeperAdapter = new HousekeeperAdapter(this, housekeeperInfos);
                } else {
                    housekeeperAdapter.setData(housekeeperInfos);
                }
                guanjia_list.setAdapter(housekeeperAdapter);
                housekeeperAdapter.notifyDataSetChanged();
                System.out.println("QWQWQWQW==!!!=" + housekeeperInfos.size());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从网络获取你可能喜欢
     */
    private void getYouLike() {
        // Suggestions are requested for the current city and the same rent type as this room.
        // initJson(String) handles the reply.
        houseDetailDao.getYouLike(cityid,rentType);
    }

    /**
     * 解析你可能喜欢的json
     *
     * @param json
     */
    public void initJson(String json) {
        // The whole response is mapped to HouseKeepBean, and its data list feeds the horizontal
        // "you may like" RecyclerView.
        houseKeepBean = gson.fromJson(json, new TypeToken<HouseKeepBean>() {
        }.getType());
        // The adapter is created only on the first response. A later call keeps the first list
        // while the click handler reads the newer houseKeepBean.
        if (mAdapterlike == null) {
            mAdapterlike = new YouLikeAdapter(this, houseKeepBean.data);
        }
        layout_recyclerview_like.setAdapter(mAdapterlike);
        //根据接口返回的id，获取详情
        mAdapterlike.setOnItemClickListener(new YouLikeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    Intent intent;
                    // The tapped item's rent type picks the target screen. "整租" opens
                    // HouseDetailActivity, "合租" opens another instance of this screen, and any
                    // other value opens HouseDetailDayActivity.
                    if ("整租".equals(houseKeepBean.data.get(position).rentType)) {
                        intent = new Intent(HouseRoomDetailActivity.this, HouseDetailActivity.class);
                    } else if ("合租".equals(houseKeepBean.data.get(position).rentType)){
                        intent = new Intent(HouseRoomDetailActivity.this, HouseRoomDetailActivity.class);
                    }else {
                        intent = new Intent(HouseRoomDetailActivity.this, HouseDetailDayActivity.class);
                    }
                    intent.putExtra("id", houseKeepBean.data.get(position).id);
                    intent.putExtra("rentType", houseKeepBean.data.get(position).rentType);
                    startActivity(intent);
            }
        });
    }

    public void initCollection() {
        // Sends the collect request for this room. The reply is handled in ZhiYOnMessageResponse
        // under the addCollection URL and updates the heart icon.
        houseDetailDao.collectionHouse(stringExtraid);
    }

    /**
     * 从网络获取数据
     */
    private void initData() {
        // Requests the list of rooms in the same unit. The reply goes to initJson(json, false).
        houseDetailDao.getApartmentUnitInfo(stringExtraid, rentType);
    }

    private void initDatas() {
        // Requests the room's full details. The reply goes to initJson(json, true), which fills
        // most of the header through setData.
        houseDetailDao.getApartmentDetails(stringExtraid, rentType);
    }

    /**
     * 数据解析
     *
     * @param json
     */
    protected void initJson(String json, boolean bool) {
        Gson gson = new Gson();
        // bool selects which response is being parsed. True means room details, which are rendered
        // by setData. False means the unit's room list, which is shown in the nested ListView.
        if (bool) {
            roomDetailBean = gson.fromJson(json, new TypeToken<RoomDetailBean>() {
            }.getType());
            setData(roomDetailBean);
        } else {
            roomListInfiBean = gson.fromJson(json, new TypeToken<RoomListInfiBean>() {
            }.getType());
            if (listadapter == null) {
                listadapter = new LiseAdapter(roomListInfiBean.list);
            }
            listview.setAdapter(listadapter);
            // The nested ListView sits inside the outer list's header, so it cannot scroll on its
            // own. Every row is measured and the list is given a fixed height that shows all rows.
            int totalHeight = 0;
            for (int i = 0, len = listadapter.getCount(); i < len; i++) {
                View listItem = listadapter.getView(i, null, listview);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listview.getLayoutParams();
            // The height is the sum of the rows, plus one divider per row, plus 50 px. For
            // example, 3 rows of 120 px with a 2 px divider give 360 + 6 + 50 = 416.
            params.height = totalHeight + listview.getDividerHeight() * (listadapter.getCount()) + 50;
            ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
            listview.setLayoutParams(params);
        }
    }

    /**
     * Fills the header from the details response. It sets the pager images, texts, feature and
     * facility tags, collection state and expandable texts, and starts the map download.
     */
    public void setData(RoomDetailBean roomDetailBean) {
        List<String> apartmentImageList;
        List<String> featureList;// 房源特色
        String facility;//公共配置
        String unitFacility;//户型配置
        apartmentImageList = roomDetailBean.apartmentImage;
        featureList = roomDetailBean.rentType.apartment.featureList;
        facility = roomDetailBean.rentType.apartment.facility;//公共配置
        unitFacility = roomDetailBean.rentType.unitFacility;//户型配置
        // Public facilities are split on the full-width comma "，" but unit facilities on the ASCII
        // ",". For example, "床，桌" gives two tags, while "床,桌" would stay one.
        String[] split = facility.split("，");
        String[] split1 = unitFacility.split(",");
        // The pager adapter is created only once, so later calls keep the first image list.
        if (mypageradapter == null) {
            mypageradapter = new MypagerAdapter(apartmentImageList);
        }

        // The same URLs also become Photo objects for the gallery, so pager position i and gallery
        // position i match.
        for (int i = 0; i < roomDetailBean.apartmentImage.size(); i++) {
            Photo photo = new Photo();
            photo.url = roomDetailBean.apartmentImage.get(i);
            photoList.add(photo);
        }

        viewpager.setAdapter(mypageradapter);
        text_room_are.setText(roomDetailBean.rentType.name);
        text_price.setText(roomDetailBean.rentType.apartment.moneyList.rentPrice);
        top_text_center.setText(roomDetailBean.rentType.name);
        text_area.setText(roomDetailBean.rentType.apartment.area);
        text_floor.setText(roomDetailBean.rentType.apartment.floor);
        text_toward.setText(roomDetailBean.rentType.apartment.orientation);
        unit.setText(roomDetailBean.rentType.apartment.unit);
        addmata(layout_myout_you, featureList);
        addDtata(layout_romm_public, split);
        addDtata(layout_romm, split1);
        //设置描述

        if (roomDetailBean.rentType.apartment.comments.equals("")) {
            text_Introduction.setText("暂无描述");
        } else {
            text_Introduction.setText(roomDetailBean.rentType.apartment.comments);
        }
        //判断当前是否收藏 true 收藏,false 未收藏
        if ("true".equals(roomDetailBean.rentType.isCollection)) {
            ing_collection.setBackgroundResource(R.drawable.like);
        } else {
            ing_collection.setBackgroundResource(R.drawable.trantion_colltiom);
        }

        String position = roomDetailBean.rentType.apartment.position;
        // A valid position needs a comma after its first character. "120.1,30.2" gives longti
        // "120.1" and lati "30.2". null, "" or ",30" leave both empty and are replaced by "0,0"
        // for the map image.
        if (position != null && !"".equals(position) && position.indexOf(',') > 0) {
            String[] split2 = position.split(",");
            longti = split2[0];
            lati = split2[1];
        } else {
            roomDetailBean.rentType.apartment.position = "0,0";
        }
        // Builds a static map image request centred on the position with a marker on it. Fixed
        // width, height and zoom are used, and the result is scaled later in the handler.
        staticUrl = "http://api.map.baidu.com/staticimage?width=" + 610 + "&height=" + 370 + "&center=" + roomDetailBean.rentType.apartment.position + "&markers=" + roomDetailBean.rentType.apartment.position + "&zoom=17&markerStyles=l,A,0xff0000";
        // The image is fetched off the main thread. The handler's message 0 sets it on img_phto
        // once map is assigned.
        new Thread() {
            public void run() {
                map = MyUtils.getmap(HouseRoomDetailActivity.this, staticUrl);
                myHandler.sendEmptyMessage(0);
            }
        }.start();
        text_adre.setText(roomDetailBean.rentType.apartment.address);
        // Counts all facilities for the "more" label. Full-width commas and "、" are first turned
        // into ",". For example, "a，b" and "c、d" give "a,b,c,d", so 4 pieces and the label "4+".
        String replaces = (roomDetailBean.rentType.apartment.facility + "," + roomDetailBean.rentType.unitFacility).replace("，", ",").replace("、", ",");
        String[] strings = replaces.split(",");
        // When both facility strings are empty the text is ",". split then returns no pieces, so
        // the else branch also shows "0+".
        if (strings.length == 1 && strings[0].equals("")) {
            facility_more_text.setText("0+");
        } else {
            facility_more_text.setText(strings.length + "+");
        }
        String aroundIntroduce = roomDetailBean.rentType.apartment.aroundIntroduce;
        //设置周边介绍和备注
        if (aroundIntroduce.equals("")) {
            mTextView.setText("   " + "暂无介绍");
            // An empty text is one line tall, so its height is one line plus the same 7 px padding
            // used everywhere for these two texts.
            mTextView.setHeight(mTextView.getLineHeight() + 7);
        } else {
            mTextView.setText("\u3000" + aroundIntroduce);
        }

        // getLineCount is only correct after layout, so the check runs in a posted Runnable. The
        // toggle is shown only above maxLine lines, and shorter text shrinks to its own line
        // count.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                turn_over_layout.setVisibility(mTextView.getLineCount() > maxLine ? View.VISIBLE : View.GONE);
                if (mTextView.getLineCount() < maxLine)
                    mTextView.setHeight(mTextView.getLineHeight() * mTextView.getLineCount() + 7);
            }
        });
        String remarks = roomDetailBean.rentType.apartment.remarks;
        if (remarks != null && !remarks.equals("")) {
            mTextView2.setText("\u3000" + remarks);
        } else {
            mTextView2.setText("   " + "暂无介绍");
            // The placeholder height is taken from mTextView's line height, not mTextView2's.
            mTextView2.setHeight(mTextView.getLineHeight() + 7);
        }
        // Same post-layout check as above, applied to the remarks text and its toggle.
        mTextView2.post(new Runnable() {
            @Override
            public void run() {
                turn_over_layout2.setVisibility(mTextView2.getLineCount() > maxLine ? View.VISIBLE : View.GONE);
                if (mTextView2.getLineCount() < maxLine)
                    mTextView2.setHeight(mTextView2.getLineHeight() * mTextView2.getLineCount() + 7);
            }
        });
        text_housename.setText(roomDetailBean.rentType.apartment.name);
        text_addree.setText(roomDetailBean.rentType.apartment.address);
    }

    /**
     * URL of the static map image, set in setData and read by the download thread.
     */
    String staticUrl;

    /**
     * 初始化控件
     */
    private void initView() {
        top_ralative = (RelativeLayout) findViewById(R.id.top_ralative);
        list_layout = (ListView) findViewById(R.id.list_room_layout);
        // The header is added before the adapter is set, which older platform versions require for
        // ListView headers.
        list_layout.addHeaderView(headview);
        // The outer list's own adapter only supplies the scrollable body. All detail content lives
        // in headview.
        list_layout.setAdapter(new MyListAdapter(this));
        list_layout.setOnScrollListener(this);
        guanjia_list = (ViewPager) headview.findViewById(R.id.guangjia_list);
        guanjia_layout = (LinearLayout) headview.findViewById(R.id.guanjia_layout);
        viewpager = (ViewPager) headview.findViewById(R.id.view_pager);
        text_room_are = (TextView) headview.findViewById(R.id.text_room_are);
        text_price = (TextView) headview.findViewById(R.id.text_price);
        text_pay_type = (TextView) headview.findViewById(R.id.text_pay_type);
        layout_right_buton = (LinearLayout) headview.findViewById(R.id.layout_right_buton);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        text_Introduction = (TextView) headview.findViewById(R.id.text_Introduction);
        ing_collection = (ImageView) findViewById(R.id.img_colltion);
        ing_collection.setOnClickListener(this);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(this);
        top_text_center = (TextView) findViewById(R.id.top_text_center);
        // Starts with the shared-rent label. setData replaces it with the room name.
        top_text_center.setText("合租");
        text_area = (TextView) headview.findViewById(R.id.text_area);
        text_floor = (TextView) headview.findViewById(R.id.text_floor);
        text_toward = (TextView) headview.findViewById(R.id.text_toward);
        unit = (TextView) headview.findViewById(R.id.unit);
        layout_myout_you = (WordWrapView) headview.findViewById(R.id.layout_myout_you);
        layout_romm = (WordWrapView) headview.findViewById(R.id.layout_romm);
        layout_romm_public = (WordWrapView) headview.findViewById(R.id.layout_romm_public);
        listview = (ListView) headview.findViewById(R.id.layout_romm_info);
        text_look_room = (TextView) headview.findViewById(R.id.text_look_room);
        layout_housing_evaluation = (LinearLayout) findViewById(R.id.layout_housing_evaluation);
        layout_around = (LinearLayout) findViewById(R.id.layout_around);
        layout_traffic = (LinearLayout) findViewById(R.id.layout_traffic);
        layout_housing_evaluation.setOnClickListener(this);
        layout_around.setOnClickListener(this);
        layout_traffic.setOnClickListener(this);
        text_housing_evaluation = (TextView) findViewById(R.id.text_housing_evaluation);
        text_around = (TextView) findViewById(R.id.text_around_out);
        text_traffic = (TextView) findViewById(R.id.text_traffic);
        img_phto = (ImageView) headview.findViewById(R.id.img_phto);
        text_housename_img = (TextView) headview.findViewById(R.id.text_housename_img);
        text_housename_img.setOnClickListener(this);
        text_adre = (TextView) headview.findViewById(R.id.text_adre);
        //你可能喜欢
        layout_recyclerview_like = (RecyclerView) headview.findViewById(R.id.id_recyclerview_like);
        LinearLayoutManager linears = new LinearLayoutManager(this);
        linears.setOrientation(LinearLayoutManager.HORIZONTAL);
        layout_recyclerview_like.setLayoutManager(linears);
        // Only copies the current adapter reference, which is still null here. The real adapter is
        // attached in initJson(String).
        YouLikeAdapter mAdapter2 = mAdapterlike;

        text_text_sure = (TextView) findViewById(R.id.text_text_sure);
        text_text_sure.setOnClickListener(this);
        text_shaixuan_reset = (TextView) findViewById(R.id.text_shaixuan_reset);
        text_shaixuan_reset.setOnClickListener(this);
        facility_more = (LinearLayout) findViewById(R.id.facility_more);
        facility_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomDetailBean == null) return;
                Intent intent = new Intent(HouseRoomDetailActivity.this, HousePayTypeAndFacilityActivity.class);
                // Public and unit facilities are joined with "," for the facility screen. A tap
                // before the details response has loaded does nothing.
                intent.putExtra("stringFacility", roomDetailBean.rentType.apartment.facility + "," + roomDetailBean.rentType.unitFacility);
                startActivity(intent);
            }
        });
        facility_more_text = (TextView) findViewById(R.id.facility_more_text);
        mTextView = (TextView) findViewById(R.id.adjust_text);
        turn_over_layout = (LinearLayout) findViewById(R.id.turn_over_layout);
        turn_over_text = (TextView) findViewById(R.id.turn_over_text);
        mImageView = (ImageView) findViewById(R.id.turn_over_icon);
        // Both expandable texts start collapsed at maxLine lines plus 7 px. For example, a 40 px
        // line height gives 4 x 40 + 7 = 167 px.
        mTextView.setHeight(mTextView.getLineHeight() * maxLine + 7);
        turn_over_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMyTurn(true);
            }
        });
        mTextView2 = (TextView) findViewById(R.id.adjust_text2);
        turn_over_layout2 = (LinearLayout) findViewById(R.id.turn_over_layout2);
        turn_over_text2 = (TextView) findViewById(R.id.turn_over_text2);
        mImageView2 = (ImageView) findViewById(R.id.turn_over_icon2);
        mTextView2.setHeight(mTextView2.getLineHeight() * maxLine + 7);
        turn_over_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMyTurn(false);
            }
        });
        text_housename = (TextView) headview.findViewById(R.id.text_housename);
        text_addree = (TextView) headview.findViewById(R.id.text_addree);
        // Sizes the pager and map image from the screen width and sets the pay-type click handler.
        // Neither needs server data.
        setImg();
        payDalige();
    }

    public void payDalige() {
        // Opens the pay-type and facility screen with only the room id. The "more facilities"
        // button opens the same screen with the joined facility string instead.
        layout_right_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HouseRoomDetailActivity.this, HousePayTypeAndFacilityActivity.class);
                intent.putExtra("id", stringExtraid);
                startActivity(intent);
            }
        });
    }

    /**
     * Gives the image pager the full screen width and two thirds of it as height, the same first
     * step that setImg performs.
     */
    private void setPagerImg() {
        int width = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        layoutParams.height = (int) (width / 1.5);
        layoutParams.width = width;
        viewpager.setLayoutParams(layoutParams);
    }

    /**
     * Adds one plain grey TextView tag per array element to the wrapping layout. Empty elements
     * are added as empty tags, and existing children are kept.
     */
    public void addDtata(WordWrapView layout, String[] facility) {
        for (int i = 0; i < facility.length; i++) {
            TextView mtext = new TextView(this);
            mtext.setTextSize(14);
            mtext.setGravity(Gravity.CENTER);
            mtext.setPadding(5, 5, 5, 5);
            mtext.setTextColor(Color.parseColor("#919191"));
            mtext.setText(facility[i]);
            layout.addView(mtext);
        }
    }

    /**
     * Adds a tag with the grey background for each feature. A null or empty list adds nothing, and
     * entries equal to "" are skipped.
     */
    public void addmata(WordWrapView layout, List<String> facility) {
        if (facility != null && facility.size() > 0) {
            for (int i = 0; i < facility.size(); i++) {
                if (!"".endsWith(facility.get(i)) && facility.get(i) != null) {
                    TextView mtext = new TextView(this);
                    mtext.setTextSize(14);
                    mtext.setGravity(Gravity.CENTER);
                    mtext.setBackgroundResource(R.drawable.img_btom_hui);
                    mtext.setTextColor(Color.parseColor("#a4a4a4"));
                    mtext.setText(facility.get(i));
                    layout.addView(mtext);
                }
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                // Result 200 is set only if collect was tapped while this screen was open.
                if (isCheckCollection) {
                    setResult(200);
                }
                this.finish();
                break;
            case R.id.img_colltion://收藏
                // The icon and isCollection are updated only when the server replies.
                isCheckCollection = true;
                initCollection();
                break;
            case R.id.img_share://分享
                shareToWeixin();
                break;
            // The three tabs share text_Introduction. Each tab paints itself orange and the others
            // grey, then shows its own text or "暂无描述" when it is empty.
            case R.id.layout_housing_evaluation:
                if (roomDetailBean == null) break;
                text_Introduction.setText("");
                text_housing_evaluation.setTextColor(Color.parseColor("#fd8238"));
                text_around.setTextColor(Color.parseColor("#919191"));
                text_traffic.setTextColor(Color.parseColor("#919191"));
                if (roomDetailBean.rentType.apartment.comments.equals("")) {
                    text_Introduction.setText("暂无描述");
                } else {
                    text_Introduction.setText(roomDetailBean.rentType.apartment.comments);
                }
                break;
            case R.id.layout_around://周边
                if (roomDetailBean == null) break;
                text_Introduction.setText("");
                text_housing_evaluation.setTextColor(Color.parseColor("#919191"));
                text_around.setTextColor(Color.parseColor("#fd8238"));
                text_traffic.setTextColor(Color.parseColor("#919191"));
                if (roomDetailBean.rentType.apartment.aroundIntroduce.equals("")) {
                    text_Introduction.setText("暂无描述");
                } else {
                    text_Introduction.setText(roomDetailBean.rentType.apartment.aroundIntroduce);
                }
                break;
            case R.id.layout_traffic://交通
                if (roomDetailBean == null) break;
                text_Introduction.setText("");
                text_housing_evaluation.setTextColor(Color.parseColor("#919191"));
                text_around.setTextColor(Color.parseColor("#919191"));
                text_traffic.setTextColor(Color.parseColor("#fd8238"));
                if (roomDetailBean.rentType.apartment.traffic.equals("")) {
                    text_Introduction.setText("暂无描述");
                } else {
                    text_Introduction.setText(roomDetailBean.rentType.apartment.traffic);
                }
                break;
            case R.id.text_housename_img://地图
                // Coordinates exist only after setData parsed a valid position. The location
                // permission is requested first, and MapLocation opens from the callback with
                // coordinates, name and address.
                if (!"".equals(lati) && !"".equals(longti)) {
                    PermissionsUtils.request(_activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HouseRoomDetailActivity.this, MapLocation.class);
                            intent.putExtra("lat", lati);
                            intent.putExtra("longt", longti);
                            intent.putExtra("name", roomDetailBean.rentType.apartment.name);
                            intent.putExtra("address", roomDetailBean.rentType.apartment.address);
                            startActivity(intent);
                        }
                    }, PermissionsUtils.location);
                }
                break;
            case R.id.text_shaixuan_reset:
                if (roomDetailBean == null) break;
                // Status "3" blocks both viewing and signing and shows a toast instead. Any other
                // status, including null, opens the next screen with the room id.
                if ("3".equals(roomDetailBean.rentType.status)) {
                    Toast.makeText(this, "该房源已出租，请选择其他房源", Toast.LENGTH_LONG).show();
                } else {
                    //我要看房
                    Intent intent = new Intent(this, AppointLookActivity.class);
                    intent.putExtra("id", stringExtraid);
                    startActivity(intent);
                }
                break;
            case R.id.text_text_sure:
                if (roomDetailBean == null) break;
                if ("3".equals(roomDetailBean.rentType.status)) {
                    Toast.makeText(this, "该房源已出租，请选择其他房源", Toast.LENGTH_LONG).show();
                } else {
                    //确认签约
                    Intent intent = new Intent(this, SigningActivity.class);
                    intent.putExtra("id", stringExtraid);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sets the pager to screen width by width / 1.5 and the map image to width by width / 2. For
     * example, 1080 px gives a 720 px pager and a 540 px map.
     */
    private void setImg() {
        int width = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
        layoutParams.height = (int) (width / 1.5);
        layoutParams.width = width;
        viewpager.setLayoutParams(layoutParams);
        //图片设置
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) img_phto.getLayoutParams();
        layoutParams1.height = width / 2;
        layoutParams1.width = width;
        img_phto.setLayoutParams(layoutParams1);
    }

    /**
     * 页面滚动状态改变时调用
     *
     * @param view
     * @param scrollState
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int[] locations = new int[2];
        if (roomDetailBean == null) return;
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://静止
                // When the room title's top is above 100 px in the window, the bar turns white and
                // the dark icons and title appear. Below that, the bar turns back to transparent
                // with the light icons.
                text_room_are.getLocationInWindow(locations);
                if (locations[1] < 100 && !isScroll) {
                    isScroll = true;
                    // The collect icon has a white-bar variant (sc/qxsc) and a transparent-bar
                    // variant (like/trantion_colltiom). The chosen variant must match isScroll,
                    // and the collect reply uses the same rule.
                    if (roomDetailBean.rentType.isCollection.equals("true")) {
                        ing_collection.setBackgroundResource(R.drawable.sc);
                    } else {
                        ing_collection.setBackgroundResource(R.drawable.qxsc);
                    }
                    top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
                    top_text_center.setVisibility(View.VISIBLE);
                    img_back.setImageResource(R.drawable.newback);
                    img_share.setImageResource(R.drawable.trantion_share1);
                } else if (locations[1] >= 100 && isScroll) {
                    isScroll = false;
                    if (roomDetailBean.rentType.isCollection.equals("true")) {
                        ing_collection.setBackgroundResource(R.drawable.like);
                    } else {
                        ing_collection.setBackgroundResource(R.drawable.trantion_colltiom);
                    }
                    top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    top_text_center.setVisibility(View.GONE);
                    img_back.setImageResource(R.drawable.trantion_img);
                    img_share.setImageResource(R.drawable.trantion_share);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指滑动
                text_room_are.getLocationInWindow(locations);
                if (locations[1] < 100 && !isScroll) {
                    isScroll = true;
                    if (roomDetailBean.rentType.isCollection.equals("true")) {
                        ing_collection.setBackgroundResource(R.drawable.sc);
                    } else {
                        ing_collection.setBackgroundResource(R.drawable.qxsc);
                    }
                    top_ralative.setBackgroundColor(Color.parseColor("#ffffff"));
                    top_text_center.setVisibility(View.VISIBLE);
                    img_back.setImageResource(R.drawable.newback);
                    img_share.setImageResource(R.drawable.trantion_share1);
                } else if (locations[1] >= 100 && isScroll) {
                    isScroll = false;
                    if (roomDetailBean.rentType.isCollection.equals("true")) {
                        ing_collection.setBackgroundResource(R.drawable.like);
                    } else {
                        ing_collection.setBackgroundResource(R.drawable.trantion_colltiom);
                    }
                    top_ralative.setBackgroundColor(Color.parseColor("#00ffffff"));
                    top_text_center.setVisibility(View.GONE);
                    img_back.setImageResource(R.drawable.trantion_img);
                    img_share.setImageResource(R.drawable.trantion_share);
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING://惯性滚动
                break;
        }

    }

    /**
     * 页面滚动时的回调
     *
     * @param view
     * @param firstVisibleItem
     * @param visibleItemCount
     * @param totalItemCount
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Shows one ImageView per apartment image URL. Each view is created on demand and removed when
     * the pager drops it.
     */
    public class MypagerAdapter extends PagerAdapter {
        private List<String> urlList;

        public MypagerAdapter(List<String> url) {
            this.urlList = url;
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(HouseRoomDetailActivity.this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            int width = getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(layoutParams);
            System.out.println("ViewPager==mTitles==" + urlList.get(position));
            // The image is loaded by MyUtils from its URL, then the view is added to the pager
            // container.
            MyUtils.setImag(HouseRoomDetailActivity.this, urlList.get(position), imageView);
            ((ViewPager) container).addView(imageView, 0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is passed to myHandler as message 1 with the page position, which
                    // opens the gallery at that photo.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    myHandler.sendMessage(msg);
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Routes each response by the end of its request URL. Unit list, details, suggestions and
        // housekeepers go to their parsers, and the collect reply is handled inline. Any other URL
        // is ignored.
        if (url.endsWith("/api/ApartmentApi/apartmentUnit")) {
            initJson(jo.toString(), false);
        } else if (url.endsWith("/api/ApartmentApi/apartmentDetails")) {
            initJson(jo.toString(), true);
        } else if (url.endsWith("/api/ApartmentApi/guessLike")) {
            initJson(jo.toString());
        } else if (url.endsWith("/api/ApartmentApi/getManagement")) {
            initHousekeeper(jo.toString());
        } else if (url.endsWith("/api/user/addCollection")) {
            String error_code = jo.optString("error_code");
            String error_desc = jo.optString("error_desc");
            // An error_code of "2" shows the server's message and marks the house as not
            // collected. Any other code counts as a successful collect. roomDetailBean is written
            // only once the details response has loaded.
            if ("2".equals(error_code)) {
                MyUtils.setToas(this, error_desc);
                if (isScroll) {
                    ing_collection.setBackgroundResource(R.drawable.qxsc);
                } else {
                    ing_collection.setBackgroundResource(R.drawable.trantion_colltiom);
                }
                if (roomDetailBean != null) {
                    roomDetailBean.rentType.isCollection = "false";
                }
            } else {
                MyUtils.setToas(this, "收藏成功");
                if (isScroll) {
                    ing_collection.setBackgroundResource(R.drawable.sc);
                } else {
                    ing_collection.setBackgroundResource(R.drawable.like);
                }
                if (roomDetailBean != null) {
                    roomDetailBean.rentType.isCollection = "true";
                }
            }
        }
    }

    /**
     * Rows for the other rooms in the same unit, showing name, status, price and a link to that
     * room.
     */
    public class LiseAdapter extends BaseAdapter {
        private List<RoomListInfiBean.MylistBean> list;

        public LiseAdapter(List<RoomListInfiBean.MylistBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A missing list counts as zero rows, which also keeps the height calculation in
            // initJson at zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private TextView one, tow, three, fours, five;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View mlayout = convertView;
            if (convertView == null) {
                mlayout = View.inflate(HouseRoomDetailActivity.this, R.layout.activity_room_heand_listitem, null);
            }
            one = (TextView) mlayout.findViewById(R.id.one);
            tow = (TextView) mlayout.findViewById(R.id.tow);
            three = (TextView) mlayout.findViewById(R.id.three);
            fours = (TextView) mlayout.findViewById(R.id.fours);
            five = (TextView) mlayout.findViewById(R.id.five);
            one.setText(list.get(position).name);
            tow.setText(list.get(position).status);
            three.setText("￥" + list.get(position).amount);
            final String roomid = list.get(position).room;
            // An empty room id marks the current room. Its link is grey with no click handler. Any
            // other row opens a new instance of this screen for that room with the same rent type.
            if ("".endsWith(list.get(position).room)) {
                five.setText("当前房源");
                five.setTextColor(Color.parseColor("#919191"));
                five.setOnClickListener(null);
            } else {
                five.setText("查看房源");
                five.setTextColor(Color.parseColor("#fd8238"));
                five.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HouseRoomDetailActivity.this, HouseRoomDetailActivity.class);
                        intent.putExtra("id", list.get(position).room);
                        intent.putExtra("rentType", rentType);
                        intent.putExtra("roomid", roomid);
                        startActivity(intent);
                    }
                });
            }
            return mlayout;
        }
    }

    /**
     * Builds the share dialog. Friend chat calls wechatShare(0), timeline calls wechatShare(1),
     * and each choice closes the dialog. Touching outside does not close it.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout session = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
        TextView no = (TextView) view.findViewById(R.id.no);
        session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare(1);
                mDialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 分享到微信
     *
     * @param flag
     */
    private void wechatShare(int flag) {
        try {
            String type;
            String shareKey;
            // flag 0 shares to a WeChat chat and any other value shares to the timeline. Both use
            // the type "ad" and differ only in the share key.
            if (0 == flag) {
                type = "ad";
                shareKey = "weixin_friend";
            } else {
                type = "ad";
                shareKey = "weixin_timeline";
            }
            String json_user_id = UserDAO.getUser(this).id;
            // The shared link points to the server's apartment details for this room id.
            String url = VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptNewApartmentApi/apartmentDetails?id=" + stringExtraid;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);

            // Reads roomDetailBean directly. If details have not loaded yet, the exception is
            // caught below and the share-failed toast is shown.
            msg.title = roomDetailBean.rentType.name;

            msg.description = "".equals(roomDetailBean.rentType.apartment.aroundIntroduce) ? "暂无简介" : roomDetailBean.rentType.apartment.aroundIntroduce;

            // The thumbnail is a snapshot of the image pager as currently drawn, compressed at
            // quality 30 to keep the thumbnail data small.
            Bitmap thumb = getNormalViewScreenshot(viewpager);
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 30);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            api.sendReq(req);
            // The share details are stored in ShareDAO's static fields after the request is sent,
            // for code elsewhere to read when the share completes.
            ShareDAO.adid = json_user_id;
            ShareDAO.shareKey = shareKey;
            ShareDAO.shareUrl = url;
            ShareDAO.shareType = shareKey;
            ShareDAO.type = type;
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }
    }

    /**
     * 获取View截图
     *
     * @param v
     * @return
     */
    public static Bitmap getNormalViewScreenshot(View v) {
        // Enables and builds the view's drawing cache and returns the cached bitmap. The cache
        // stays enabled afterwards.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * true toggles the surroundings text and false toggles the remarks text. Collapsing sets the
     * height to maxLine lines and rotates the arrow back. Expanding sets it to the full line count
     * and rotates the arrow 180 degrees. For example, 40 px lines and 9 lines give 367 px expanded
     * and 167 px collapsed.
     */
    public void setMyTurn(boolean b) {
        if (b) {
            mTextView.clearAnimation();
            if (isExpand) {
                int to = mTextView.getLineHeight() * maxLine;
                RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200);
                animation.setFillAfter(true);
                mImageView.startAnimation(animation);
                mTextView.setHeight(to + 7);
                turn_over_text.setText("展开");
            } else {
                int to = mTextView.getLineHeight() * mTextView.getLineCount();
                RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200);
                animation.setFillAfter(true);
                mImageView.startAnimation(animation);
                mTextView.setHeight(to + 7);
                turn_over_text.setText("收起");
            }
            // The flag flips after the height is set, so the next tap takes the opposite branch.
            isExpand = !isExpand;
            // An empty 200 ms animation is started on the text so its height change lines up with
            // the arrow rotation.
            Animation a = new Animation() {
            };
            a.setDuration(200);
            mTextView.startAnimation(a);
        } else {
            mTextView2.clearAnimation();
            if (isExpand2) {
                int to = mTextView2.getLineHeight() * maxLine;
                RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200);
                animation.setFillAfter(true);
                mImageView2.startAnimation(animation);
                mTextView2.setHeight(to + 7);
                turn_over_text2.setText("展开");
            } else {
                int to = mTextView2.getLineHeight() * mTextView2.getLineCount();
                RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(200);
                animation.setFillAfter(true);
                mImageView2.startAnimation(animation);
                mTextView2.setHeight(to + 7);
                turn_over_text2.setText("收起");
            }
            isExpand2 = !isExpand2;
            Animation a = new Animation() {
            };
            a.setDuration(200);
            mTextView2.startAnimation(a);
        }
    }
}
