/*
 * Shows the detail screen for one property listing. A RealtyDAO fetches the listing, a message
 * check and a page of comments, and every reply comes back to OnMessageResponse, which branches on
 * the request URL's suffix to fill or refresh views. The listing reply drives setData and
 * sethuxing; setData in turn calls setphoto, which rebuilds the media pager for the tab chosen in
 * onclik. Some actions first set islogintype, collectid or seenhousetype and call
 * promotiondao.isValid2(). The branch for the isLoginTimeout reply reads those fields to pick the
 * follow-up and then resets them. Comment posting, deletion and paging go through realtyDao and
 * return as getComments, getDetailMore and delComment replies that redraw the lists.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.HuodongDialog;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.housedetail.HouseDetailMapActivity;
import com.belvovia.activity.housedetail.HouseNewsListActivity;
import com.belvovia.activity.housedetail.HousePhotoActivity;
import com.belvovia.activity.housedetail.HouseResidentListActivity;
import com.belvovia.activity.housedetail.PropertyDetailsActivity;
import com.belvovia.activity.housedetail.TypeOfHouseOnSaleActivity;
import com.belvovia.activity.housedetail.VideoPlayerActivity;
import com.belvovia.activity.mycustomer.PhoneUtils;
import com.belvovia.adapter.NewHousehuxingAdapter;
import com.belvovia.adapter.XiangsiloupaoAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.NewPagerFragment;
import com.belvovia.model.ContentR;
import com.belvovia.model.Photo;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.PermissionsUtils;
import com.belvovia.view.FlowLayout;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.ImageViewPlus;
import com.belvovia.view.PartColorTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the response listener of its RealtyDAO, PromotionDAO and CollectDAO, so
 * every network reply for this screen lands in OnMessageResponse, keyed by URL. Most fields are
 * view references bound once in find(). The rest is per-screen state shared between click handlers
 * and reply branches, so the order in which they set and read it matters.
 */
public class HousesmainActivity extends BaseActivity implements  BusinessResponse{

    /**
     * Taken from the launching intent's isabroad extra, default false; setData uses it only to
     * choose which static map image to load for the location view.
     */
    private    boolean isabroad;
    private    boolean iscollect;
    /**
     * Given to the similar-listings adapter as its parentHandler. It expects msg.arg1 to be a row
     * index into realtyDao.realtyInfo.realties and msg.what to be 1, 2 or 9; other what values
     * only open the row.
     */
    public   Handler handler;
    private    Uri data;
    private    RealtyDAO realtyDao;
    /**
     * Gates the thumbnail in wechatShare: while false, the WeChat message is sent without
     * thumbData.
     */
    private    Boolean hasPhoto = false;
    /**
     * Text views bound in find() and filled by setData or by the reply branches once the listing
     * or comments arrive.
     */
    private    TextView baobei_create,page,allpage,total,wenda,yjdw,xingming1,
            bbsh, dksh, bbyx,dkyx, dongtai;
    private    TextView title,kfs,kpsj,jfsj,cqnx,jzlx,name;
    private    ImageViewPlus zxgw_icon1;
    /**
     * Shared loader instance used for the location map image; other image loads fetch the same
     * singleton through ImageLoader.getInstance().
     */
    protected  ImageLoader imageLoader = ImageLoader.getInstance();
    private    LayoutInflater mInflater;
    private    FlowLayout flowLayout;
    private    TextView priceUnit;
    private    TextView remark1;
    private    TextView remark2;
    private    TextView project_address;
    private    TextView remark3;
    private    TextView countProduct;
    private    ImageViewPlus zxgw_icon2;
    private    ImageViewPlus icon;
    private    ImageViewPlus icon1;
    private    ImageViewPlus icon5;
    private    ImageViewPlus icon4;
    private    ImageViewPlus icon3;
    private    ImageViewPlus icon2;
    private    ImageViewPlus zxgw_icon;
    private    ImageView realty_photo;
    private    ViewPager view_pager;
    private    PagerAdapter pagerAdapter;
    /**
     * Pager state rebuilt by every setphoto call: myimg holds the URLs of the current tab, mlist
     * wraps myimg as its only entry, and mFragments gets one fragment per mlist entry.
     */
    private    List<NewPagerFragment> mFragments = new ArrayList<NewPagerFragment>();
    private    List<String> myimg = new ArrayList<String>();
    private    List<List> mlist = new ArrayList<List>();
    /**
     * Read by PagerAdapter.getPageTitle using the same position as the pager.
     */
    private    List<String> mTitles = new ArrayList<String>();
    /**
     * Tag texts split from land_type and then house_type in setData, in that order, and drawn as
     * labels in flowLayout.
     */
    private    List<String> biaoqian = new ArrayList<String>();
    private    LinearLayout youhui1,youhui2,touxiang,touxiang1,touxiang2,touxiang3,touxiang4,touxiang5,share;
    private    LinearLayout realty_share,show;
    private    TextView xingming,xingming2,chenghao,chenghao1,chenghao2,bbtx;
    private    ImageView image,realty_location_photo,coolect,xgt,sjt,ybj;

    private    TextView zywd;
    private    LinearLayout contentlistview;
    /**
     * Assigned for each comment while the comment rows are built, so after the loop it holds the
     * id of the last comment shown.
     */
    private    int plid;
    private    TextView huifu,ctotal;
    private    XiangsiloupaoAdapter adapter;
    private    HorizontalListView listView;
    private    NewHousehuxingAdapter saleadapter;
    private    ImageView photo_temp,pinpaibg;
    /**
     * Private preferences file named loupanlist; each signed-in user's recently viewed listings
     * are stored under the key loupanlist plus that user's uid, as a JSON array of RealtyInfo
     * objects.
     */
    private    SharedPreferences loupanlist;
    /**
     * Row index and listing id taken from a similar-listings handler message; collectid is the
     * listing the isLoginTimeout branch adds to favorites, removes from favorites or opens
     * customer filing for.
     */
    private    int collectpostion;
    private    CollectDAO collectDao;
    private    String collectid;
    private    PromotionDAO promotiondao;
    /**
     * Set to 1 when the online viewing entry is tapped; the isLoginTimeout branch acts on it once
     * and sets it back to 0.
     */
    private    int seenhousetype;
    /**
     * clistView is bound only in showDiaog. cadapter is created once over
     * realtyDao.contentMoreRList, by whichever of showDiaog or the getDetailMore branch runs
     * first, and is only notified afterwards.
     */
    private    ListView clistView;
    private    CommonAdapter cadapter;


    /**
     * Reads the listing id, image URL and flags from the launching intent and fires the listing,
     * message-check and first comment-page requests. It then builds the handler used by the
     * similar-listings rows. find() runs last and binds the view fields that the reply branches
     * and setData write to.
     */
    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newhousesmainactivity);
        mInflater = LayoutInflater.from(this);
        // MODE_PRIVATE keeps this preferences file readable only by this app; getSaveList and
        // writeDate use it.
        loupanlist = getSharedPreferences("loupanlist", Activity.MODE_PRIVATE);
        realty_id = getIntent().getStringExtra("realty_id");
        realty_url = getIntent().getStringExtra("realty_url");
        iscollect=getIntent().getBooleanExtra("iscollect", false);
        isabroad=getIntent().getBooleanExtra("isabroad", false);
        getIntent().getIntExtra("iszhiyeguwen", 0);
        // id holds the signed-in uid; find() hides the sharing, incentive and comment sections
        // when it is empty.
        id = Session.uid;
        // The DAO is created at most once per instance, and this screen is its listener, so all of
        // its replies reach OnMessageResponse.
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        // Three requests go out: the listing itself, whose reply drives setData; checkmessage; and
        // comment page contentpage, which is 1 here because field initialisers run before
        // onCreate.
        realtyDao.getRealtyInfoById(realty_id);
        realtyDao.checkmessage();
        realtyDao.getContent(realty_id, contentpage);
        // PromotionDAO is used only for isValid2 checks, started by the handler below and by the
        // online viewing entry.
        if(promotiondao==null){
            promotiondao=new PromotionDAO(this);
            promotiondao.addResponseListener(this);
        }
        // Each message first opens the tapped similar listing in a new instance of this screen,
        // whatever msg.what is. For what 1, 2 and 9 it then copies that row's id into collectid,
        // sets islogintype to 1, 0 or 9 and calls isValid2. Example: what 9 with arg1 3 opens
        // realties[3], stores its realty_id, and the isLoginTimeout branch then deletes that
        // favorite.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // arg1 must be a valid index into realties; every branch below reads the same row.
                int pos=msg.arg1;
                Intent intent = new Intent(HousesmainActivity.this,HousesmainActivity.class);
                intent.putExtra("realty_id",realtyDao.realtyInfo.realties.get(pos).realty_id);
                intent.putExtra("realty_url",realtyDao.realtyInfo.realties.get(pos).realty_url);
                startActivity(intent);
                // islogintype 1 means add collectid to favorites once the check returns;
                // collectpostion keeps the row index alongside it.
                if (msg.what == 1) {
                    islogintype=1;
                    collectpostion=pos;
                    collectid=realtyDao.realtyInfo.realties.get(pos).realty_id;
                    promotiondao.isValid2();
                } else if (msg.what == 2) {
                    // islogintype 0 makes the isLoginTimeout branch open customer filing with this
                    // row's name and id.
                    islogintype=0;
                    realty_name=realtyDao.realtyInfo.realties.get(pos).realty_name;
                    // For what 2, the row's id is kept in collectid, so this screen's own
                    // realty_id stays.
                    collectid=realtyDao.realtyInfo.realties.get(pos).realty_id;
                    promotiondao.isValid2();
                }else if(msg.what==9){
                    // islogintype 9 makes the isLoginTimeout branch remove collectid from
                    // favorites.
                    islogintype=9;
                    collectpostion=pos;
                    collectid=realtyDao.realtyInfo.realties.get(pos).realty_id;
                    promotiondao.isValid2();
                }
            }
        };
        find();
    }
    /**
     * Comment page sent to getContent. It starts at 1 and only onLoadMore raises it; delComment
     * replies and onResume request the same page again.
     */
    private   int contentpage=1;
    /**
     * Index into contentRList of the comment whose answers screen was opened last, -1 until then.
     * writeContent reads it without a check, showDiaog checks its range first, and the delComment
     * branch uses it to reload that comment's answers.
     */
    private   int cpostion=-1;
    /**
     * Media tab buttons in index order: video 0, photo 1, VR 2; onclik highlights by this index
     * and maps it to a media type.
     */
    private   List<TextView> textViewList=new ArrayList<>();
    /**
     * Binds every view field, wires the listeners that do not need listing data, and hides
     * sections by account state. Signed-out users lose the sharing, incentive and comment
     * sections; accounts whose company name contains the ordinary-user marker lose the sharing and
     * incentive sections. Listeners that read realtyInfo are wired later, in setData and in the
     * getRealtyInfo branch.
     */
    public    void find() {

        textViewList.add((TextView)findViewById(R.id.video));
        textViewList.add((TextView)findViewById(R.id.photo));
        textViewList.add((TextView)findViewById(R.id.vr));

        // finalI captures each loop index for its button's listener, because the listener runs
        // after the loop has ended and needs the index as it was at that step.
        for(int i=0;i<textViewList.size();i++){
            final int finalI = i;
            textViewList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclik(finalI);
                }
            });
        }

        // The WeChat API object is created and registered here, before any share, so wechatShare
        // can send requests through wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        title = (TextView) findViewById(R.id.top_view_text);
        name = (TextView) findViewById(R.id.name);
        flowLayout = (FlowLayout) findViewById(R.id.leixing);
        realty_photo = (ImageView) findViewById(R.id.realty_photo);
        page=(TextView) findViewById(R.id.page);
        allpage=(TextView) findViewById(R.id.allpage);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setFocusable(true);
        view_pager.setFocusableInTouchMode(true);
        view_pager.requestFocus();
        priceUnit = (TextView) findViewById(R.id.priceUnit);
        remark1 = (TextView) findViewById(R.id.remark1);
        remark2 = (TextView) findViewById(R.id.remark2);
        project_address = (TextView) findViewById(R.id.project_address);
        youhui1=(LinearLayout)findViewById(R.id.youhui1);
        youhui2=(LinearLayout)findViewById(R.id.youhui2);
        remark3 = (TextView) findViewById(R.id.remark3);
        countProduct = (TextView) findViewById(R.id.countProduct);
        icon = (ImageViewPlus) findViewById(R.id.icon);
        icon1 = (ImageViewPlus) findViewById(R.id.icon1);
        icon2 = (ImageViewPlus) findViewById(R.id.icon2);
        icon3 = (ImageViewPlus) findViewById(R.id.icon3);
        icon4 = (ImageViewPlus) findViewById(R.id.icon4);
        icon5 = (ImageViewPlus) findViewById(R.id.icon5);
        touxiang=(LinearLayout) findViewById(R.id.touxiang);
        touxiang1=(LinearLayout) findViewById(R.id.touxiang1);
        touxiang2=(LinearLayout) findViewById(R.id.touxiang2);
        touxiang3=(LinearLayout) findViewById(R.id.touxiang3);
        touxiang4=(LinearLayout) findViewById(R.id.touxiang4);
        touxiang5=(LinearLayout) findViewById(R.id.touxiang5);
        dongtai = (TextView) findViewById(R.id.dongtai);
        bbsh=(TextView) findViewById(R.id.bbsh);
        dksh=(TextView) findViewById(R.id.dksh);
        bbyx=(TextView) findViewById(R.id.bbyx);
        dkyx=(TextView) findViewById(R.id.dkyx);
        yjdw=(TextView) findViewById(R.id.yjdw);
        bbtx=(TextView) findViewById(R.id.bbtx);
        image=(ImageView) findViewById(R.id.image);
        zxgw_icon=(ImageViewPlus) findViewById(R.id.zxgw_icon);
        zxgw_icon1=(ImageViewPlus) findViewById(R.id.zxgw_icon1);
        zxgw_icon2=(ImageViewPlus) findViewById(R.id.zxgw_icon2);
        xingming=(TextView) findViewById(R.id.xingming);
        xingming1=(TextView) findViewById(R.id.xingming1);
        xingming2=(TextView) findViewById(R.id.xingming2);
        chenghao=(TextView) findViewById(R.id.chenghao);
        chenghao1=(TextView) findViewById(R.id.chenghao1);
        chenghao2=(TextView) findViewById(R.id.chenghao2);
        kfs=(TextView) findViewById(R.id.kfs);
        kpsj=(TextView) findViewById(R.id.kpsj);
        jfsj=(TextView) findViewById(R.id.jfsj);
        cqnx=(TextView) findViewById(R.id.cqnx);
        jzlx=(TextView) findViewById(R.id.jzlx);
        realty_location_photo = (ImageView) findViewById(R.id.realty_location_photo);
        xgt=(ImageView) findViewById(R.id.xgt);
        sjt=(ImageView) findViewById(R.id.sjt);
        ybj=(ImageView) findViewById(R.id.ybj);
        zywd=(TextView) findViewById(R.id.zywd);
        wenda=(TextView) findViewById(R.id.wenda);
        coolect=(ImageView) findViewById(R.id.collect);
        realty_listview=(ListView) findViewById(R.id.realty_listview);

        // Util.admin returning 0 hides the Q&A header text.
        if (Util.admin(this)==0) {
            zywd.setVisibility(View.GONE);
        }
        contentlistview=(LinearLayout) findViewById(R.id.content);
        pinpaibg=(ImageView) findViewById(R.id.pinpaibg);
        share=(LinearLayout) findViewById(R.id.share);
        // Toggles the listing's favorite state for a signed-in user who is not an admin; admins
        // get no action. The current state comes from realtyInfo.iscollect, and the addFavorites
        // or delFavorites reply changes the icon and refetches the listing. CollectDAO is created
        // on first use and shared with the isLoginTimeout branch.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(HousesmainActivity.this)) {
                    if (Util.isadmin(HousesmainActivity.this)) {
                    } else {
                        if(collectDao==null){
                            collectDao = new CollectDAO(HousesmainActivity.this);
                            collectDao.addResponseListener(HousesmainActivity.this);
                        }
                        // A tap before the listing has loaded closes the screen instead of sending
                        // a request.
                        if (realtyDao.realtyInfo == null) {
                            finish();
                        } else if (realtyDao.realtyInfo.iscollect) {
                            collectDao.deleteCollectById(realty_id);
                        } else {
                            collectDao.addCollectById(realty_id);
                        }
                    }
                }
            }
        });
        realty_share=(LinearLayout) findViewById(R.id.realty_share);
        realty_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeixin();
            }
        });
        baobei_create=(TextView) findViewById(R.id.baobei_create);
        photo_temp = (ImageView) findViewById(R.id.photo_temp);
        // The news, advisers, two property-details entries and the on-sale plans entry each pass
        // only realty_id to their screens.
        findViewById(R.id.lpxw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HousesmainActivity.this,HouseNewsListActivity.class);
                intent.putExtra("realty_id",realty_id);
                startActivity(intent);
            }
        });
        findViewById(R.id.zxgw_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HousesmainActivity.this,HouseResidentListActivity.class);
                intent.putExtra("realty_id",realty_id);
                startActivity(intent);
            }
        });
        listView = (HorizontalListView) findViewById(R.id.huxing_listview);
        // Decides, per gesture, whether the scrolling parent may take the touch away from the
        // horizontal floor-plan list. Any vertical movement first allows interception, but a move
        // whose horizontal distance exceeds the vertical one then forbids it, and that later call
        // wins. Example: down at (100,200), move to (130,210): dx 30 beats dy 10, so the list
        // keeps the touch; a move to (105,240) leaves the parent free.
        listView.setOnTouchListener(new View.OnTouchListener() {
            float mY;
            float mX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mY = event.getY();
                    mX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mY = 0;
                    mX = 0;
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (event.getY() - mY < 0|| event.getY() - mY > 0) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    if (Math.abs(event.getX() - mX) > Math.abs(event.getY() - mY)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                // Lifting the finger always gives interception back to the parent; returning false
                // below lets the list still process every event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        findViewById(R.id.moreinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HousesmainActivity.this,PropertyDetailsActivity.class);
                intent.putExtra("realty_id",realty_id);
                startActivity(intent);
            }
        });
        findViewById(R.id.lpxx_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HousesmainActivity.this,PropertyDetailsActivity.class);
                intent.putExtra("realty_id",realty_id);
                startActivity(intent);
            }
        });
        findViewById(R.id.zshx_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HousesmainActivity.this,TypeOfHouseOnSaleActivity.class);
                intent.putExtra("realty_id",realty_id);
                startActivity(intent);
            }
        });
        // Online viewing entry: isValid2 starts the check and seenhousetype 1 tells the
        // isLoginTimeout branch to open the viewing flow.
        findViewById(R.id.qjkf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promotiondao.isValid2();
                seenhousetype=1;
            }

        });
        // An empty uid means no signed-in user, so the sharing, incentive and both comment views
        // are hidden.
        if (TextUtil.isEmpty(id)) {
            findViewById(R.id.fxtx).setVisibility(View.GONE);
            findViewById(R.id.fyxqhd).setVisibility(View.GONE);
            findViewById(R.id.content_layout).setVisibility(View.GONE);
            findViewById(R.id.content_layout_view).setVisibility(View.GONE);
        }
        // UserDAO.user must be non-null when find() runs, since company_name is read from it; an
        // empty company name leaves these sections visible.
        if (TextUtil.isEmpty(UserDAO.user.company_name)) {
        } else {
            if (UserDAO.user.company_name.contains("普通用户")) {
                findViewById(R.id.fxtx).setVisibility(View.GONE);
                findViewById(R.id.fyxqhd).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Single reply handler for every DAO this screen listens to. Each block tests the URL's suffix
     * on its own, so more than one block can run for a reply; delComment is handled by two. Most
     * replies deliver their data through realtyDao fields (realtyInfo, contentRList,
     * contentMoreRList, resourses, paginated); getRealtyInfo also reparses jo.
     */
    @Override
    public     void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The literal URL nomessage hides the whole comment area.
        if (url.equals("nomessage")) {
            findViewById(R.id.content_layout).setVisibility(View.GONE);
        }
        // While the more-answers dialog is open (isDimiss false), the answers of the comment at
        // cpostion are refetched; the current comment page is reloaded in both cases.
        if(url.endsWith("/rs/comment/delComment")){
            if(!isDimiss){
                realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
            }
            realtyDao.getContent(realty_id, contentpage);
        }
        // setData and sethuxing run on the realtyInfo that realtyDao already holds when this reply
        // arrives. The listing is then reparsed from jo, from its data object when present and
        // from the top level otherwise. That reparsed copy feeds the media tabs here and the photo
        // taps below.
        if (url.endsWith("/rs/realty/getRealtyInfo")) {

            setData();
            sethuxing();
            try {
                JSONObject rs =jo.optJSONObject("data");
                if (rs==null) {
                    realtyDao.realtyInfo = RealtyInfo.fromJson(jo);
                }else{
                    realtyDao.realtyInfo = RealtyInfo.fromJson(rs);
                }

                // A listing that fails to parse closes the screen, and the return leaves
                // OnMessageResponse at once, skipping the photo listeners below.
                if (realtyDao.realtyInfo == null) {
                    finish();
                    return;
                } else {
                    // Abroad listings relabel the filing button as a recommendation action.
                    if (realtyDao.realtyInfo.isAbroad) {
                        baobei_create.setText("推荐客户");
                    }
                }
                // a counts how many of the media kinds (vr, video, photo) are present
                int a=0;
                for(int i=0;i<realtyDao.realtyInfo.newPhotolunbo.size();i++){
                    if(realtyDao.realtyInfo.newPhotolunbo.get(i).type==2){
                        a=a+1;
                    }
                }
                if(a==0){
                    findViewById(R.id.vr).setVisibility(View.GONE);
                }else {
                    a=1;
                }
                int b=0;
                for(int i=0;i<realtyDao.realtyInfo.newPhotolunbo.size();i++){
                    if(realtyDao.realtyInfo.newPhotolunbo.get(i).type==1){
                        b=b+1;
                    }
                }
                if(b==0){
                    findViewById(R.id.video).setVisibility(View.GONE);
                }else {
                    a=a+1;
                }

                int c=0;
                for(int i=0;i<realtyDao.realtyInfo.newPhotolunbo.size();i++){
                    if(realtyDao.realtyInfo.newPhotolunbo.get(i).type==0){
                        c=c+1;
                    }
                }
                if(c==0){
                    findViewById(R.id.photo).setVisibility(View.GONE);
                }else {
                    a=a+1;
                }
                // Fewer than two media kinds means there is nothing to choose, so all three tabs
                // and the huidu view are hidden. Example: two VR items, no video, five photos: a
                // is 1 after VR, stays 1 as the video tab hides, becomes 2 with photos, and the
                // tabs remain. With photos only, a ends at 1 and the bar goes.
                if(a<2){
                    findViewById(R.id.video).setVisibility(View.GONE);
                    findViewById(R.id.photo).setVisibility(View.GONE);
                    findViewById(R.id.vr).setVisibility(View.GONE);
                    findViewById(R.id.huidu).setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            // Each photo tap passes the whole listing and a start position to the gallery: the
            // more link and the first slot open position 0, the second slot 1, the third 2.
            findViewById(R.id.xmtp_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(HousesmainActivity.this,HousePhotoActivity.class);
                    intent.putExtra("data",realtyDao.realtyInfo);
                    intent.putExtra("position",0);
                    startActivity(intent);
                }
            });
            findViewById(R.id.xgt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(HousesmainActivity.this,HousePhotoActivity.class);
                    intent.putExtra("data",realtyDao.realtyInfo);
                    intent.putExtra("position",0);
                    startActivity(intent);
                }
            });
            findViewById(R.id.sjt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(HousesmainActivity.this,HousePhotoActivity.class);
                    intent.putExtra("data",realtyDao.realtyInfo);
                    intent.putExtra("position",1);
                    startActivity(intent);
                }
            });
            findViewById(R.id.ybj).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(HousesmainActivity.this,HousePhotoActivity.class);
                    intent.putExtra("data",realtyDao.realtyInfo);
                    intent.putExtra("position",2);
                    startActivity(intent);
                }
            });
            if (realtyDao.realtyInfo.isShowAddress) {
                findViewById(R.id.qjkf).setVisibility(View.GONE);
                findViewById(R.id.qjkf_view).setVisibility(View.GONE);
            }else{
                findViewById(R.id.qjkf).setVisibility(View.GONE);
                findViewById(R.id.qjkf_view).setVisibility(View.GONE);
            }
        }
        // A favorite change refetches the listing so realtyInfo.iscollect matches the server
        // before the next tap; Util.houseSc is set to 0 after adding and to 1 after removing.
        if (url.endsWith("/rs/realty/addFavorites")) {
            Util.showToastView(this, R.string.collect_success);
            realtyDao.getRealtyInfoById(realty_id);
            coolect.setImageResource(R.mipmap.shoucang);
            Util.houseSc=0;
        } else if (url.endsWith("/rs/realty/delFavorites")) {
            Util.showToastView(this, R.string.collect_cancel_success);
            realtyDao.getRealtyInfoById(realty_id);
            coolect.setImageResource(R.mipmap.weishoucang);
            Util.houseSc=1;
        }
        // Finishes the action that was waiting for the session check: islogintype 1 adds collectid
        // to favorites, 0 opens customer filing for it, 9 removes it, and seenhousetype 1 starts
        // online viewing. Both fields are reset at the end. 5 matches none of these branches, so a
        // later reply with nothing pending does nothing.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            if (islogintype == 1) {
                if(collectDao==null){
                    collectDao = new CollectDAO(this);
                    collectDao.addResponseListener(this);
                }
                collectDao.addCollectById(collectid);
            }
            // realty_name and collectid here are the values copied from the row when msg.what was
            // 2.
            if (islogintype == 0) {
                Intent intent = new Intent(HousesmainActivity.this,NewRealtyBaoBeiCreateActivity.class);
                intent.putExtra("realty_id", collectid);
                intent.putExtra("realty_name", realty_name);
                startActivity(intent);
            }
            if (islogintype == 9) {
                if(collectDao==null){
                    collectDao = new CollectDAO(this);
                    collectDao.addResponseListener(this);
                }
                collectDao.deleteCollectById(collectid);
            }
            // realtyInfo must be loaded by now, since both paths read it without a null check.
            if(seenhousetype==1){
                // A custom listing opens its addressToTake page directly. Otherwise the viewing
                // resources for its productCode are requested and the getOnlineShowingsResources
                // reply picks one; a null or empty productCode only shows a toast.
                if(realtyDao.realtyInfo.isCustom){
                    Intent intent = new Intent(this, SharedWebAdreActivity.class);
                    intent.putExtra("weburl", realtyDao.realtyInfo.addressToTake);
                    intent.putExtra("title", realtyDao.realtyInfo.name);
                    intent.putExtra("photo_url", realty_url);
                    intent.putExtra("webtitle", realtyDao.realtyInfo.name);
                    intent.putExtra("description", realtyDao.realtyInfo.name+"3D全景在线看房");
                    intent.putExtra("isExtUrl", false);
                    intent.putExtra("isNeedShare", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else{
                    if(realtyDao.realtyInfo.productCode!=null&&!"".equals(realtyDao.realtyInfo.productCode)){
                        realtyDao.getOnlineShowingsResources(realtyDao.realtyInfo.productCode);
                    }else{
                        Toast.makeText(HousesmainActivity.this,"无户型选择",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            islogintype=5;
            seenhousetype=0;
        }
        // No resources gives a toast, one resource asks for confirmation and opens it, and more
        // than one first shows a picker of resource titles. The viewing URL is addressToTake
        // followed directly by rid, phone, name, avatar and a fixed source. addressToTake must
        // therefore already end where a query parameter can start, such as after ? or &.
        if(url.endsWith("/rs/realty/getOnlineShowingsResources")){
            if(realtyDao.resourses.size()==0){
                Toast.makeText(HousesmainActivity.this,"无户型选择",Toast.LENGTH_SHORT).show();
            }else if(realtyDao.resourses.size()==1){
                // The confirmation dialog must be accepted before the link opens; the negative
                // button only closes it.
                final MyDialog mydialog = new MyDialog(HousesmainActivity.this, "提示", "当前观看链接消耗流量较大，确定继续前往吗");
                mydialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with addressToTake ending in ? and rid r1, the URL becomes that
                        // address plus rid=r1&phone=…&name=…&avatar=…&source=pkb, with the user
                        // fields read from UserDAO.getUser at tap time.
                        String rid = realtyDao.resourses.get(0).getRid();
                        String title = realtyDao.resourses.get(0).getTitle();
                        Intent intent = new Intent(HousesmainActivity.this, OnlineWebviewActivity.class);
                        intent.putExtra("weburl", realtyDao.realtyInfo.addressToTake+"rid="+rid+"&phone="+ UserDAO.getUser(HousesmainActivity.this).phone+
                                "&name="+ UserDAO.getUser(HousesmainActivity.this).name+"&avatar="+ UserDAO.getUser(HousesmainActivity.this).logo+"&source=pkb");
                        intent.putExtra("title", realtyDao.realtyInfo.name+"-"+title);
                        intent.putExtra("photo_url", realty_url);
                        intent.putExtra("webtitle", realtyDao.realtyInfo.name+"-"+title);
                        intent.putExtra("description", realtyDao.realtyInfo.name+"-"+title+"3D全景在线看房");
                        intent.putExtra("isExtUrl", false);
                        intent.putExtra("isNeedShare", true);
                        HousesmainActivity.this.startActivity(intent);
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        mydialog.dismiss();
                    }
                });

                mydialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });

                mydialog.show();

            }else {
                // strings[i] is the title of resourses[i], so the picked index maps straight back
                // to the resource list; index 0 is preselected.
                final String[] strings=new String[realtyDao.resourses.size()];
                for(int i=0;i<realtyDao.resourses.size();i++){
                    strings[i] = realtyDao.resourses.get(i).getTitle();
                }
                OptionPicker picker = new OptionPicker(this, strings);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(0);
                picker.setTextSize(12);
                picker.setTitleText("户型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(final int position, String option) {
                        final MyDialog dialog = new MyDialog(HousesmainActivity.this, getResources().getString(R.string.info), "当前观看链接消耗流量较大，确定继续前往吗");
                        dialog.positive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String rid = realtyDao.resourses.get(position).getRid();
                                String title = realtyDao.resourses.get(position).getTitle();
                                Intent intent = new Intent(HousesmainActivity.this, SharedWebAdreActivity.class);
                                intent.putExtra("weburl", realtyDao.realtyInfo.addressToTake + "rid=" + rid + "&phone="+ UserDAO.getUser(HousesmainActivity.this).phone+
                                        "&name="+ UserDAO.getUser(HousesmainActivity.this).name+"&avatar="+ UserDAO.getUser(HousesmainActivity.this).logo+"&source=pkb");
                                intent.putExtra("title", realtyDao.realtyInfo.name+"-"+title);
                                intent.putExtra("photo_url", realty_url);
                                intent.putExtra("webtitle", realtyDao.realtyInfo.name+"-"+title);
                                intent.putExtra("description", realtyDao.realtyInfo.name+"-"+title+"3D全景在线看房");
                                intent.putExtra("isExtUrl", false);
                                intent.putExtra("isNeedShare", true);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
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
                picker.show();
            }
        }
        // Ignored unless the more-answers dialog is open. clistView is assigned in showDiaog, the
        // method that opens that dialog. The adapter is built on the first reply over
        // contentMoreRList, and later replies only notify it.
        if (url.endsWith("/rs/comment/getDetailMore")) {
            if(!isDimiss){
                if(cadapter==null){
                    cadapter=new CommonAdapter<ContentR>(this,realtyDao.contentMoreRList,R.layout.zhiyewenda) {
                        @Override
                        public void convert(ViewHolder helper, final ContentR item) {
                            helper.setText(R.id.name, item.name);
                            helper.setText(R.id.creatTime, item.createDate);
                            ImageViewPlus ic=helper.getConvertView().findViewById(R.id.id_icon);
                            ImageLoader.getInstance().displayImage(item.head, ic, ZalteZaApp.options);

                            helper.setText(R.id.content, item.content);
                            helper.setVisibility(R.id.showcontent,View.GONE);
                            helper.setVisibility(R.id.huifu,View.GONE);
                            helper.setOnClickListener(R.id.delete,new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDeleteComment(item.ids);
                                }
                            });
                        }
                    };
                    clistView.setAdapter(cadapter);
                }else {
                    cadapter.notifyDataSetChanged();
                }
                // The header count here is the size of the loaded answers list, not a server
                // total.
                zywd.setText("置业问答("+realtyDao.contentMoreRList.size()+")");
            }
        }
        // Rebuilds the comment section from contentRList. Each reply removes the old rows and
        // inflates one zhiyewenda row per comment, so the rows follow whatever list the DAO holds.
        // The total and the more link come from realtyDao.paginated when it is set.
        if (url.endsWith("/rs/comment/getComments")) {
            contentlistview.removeAllViews();
            View vie= LayoutInflater.from(this).inflate(R.layout.no_more, null);
            TextView gengduo=vie.findViewById(R.id.gengduo);
            for(int i=0;i<realtyDao.contentRList.size();i++){
                View view=LayoutInflater.from(this).inflate(R.layout.zhiyewenda, null);
                final ContentR conten=realtyDao.contentRList.get(i);
                TextView name=view.findViewById(R.id.name);
                ImageViewPlus ic=view.findViewById(R.id.id_icon);
                TextView creatTime=view.findViewById(R.id.creatTime);
                TextView delete=view.findViewById(R.id.delete);
                TextView huifu=view.findViewById(R.id.huifu);
                plid=conten.id;
                // Delete asks for confirmation with the comment's ids string; the delComment reply
                // then reloads the page.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDeleteComment(conten.ids);
                    }
                });
                // Reply opens the reply screen with this comment's text and id, using request code
                // 123.
                huifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(HousesmainActivity.this,HousesmainHuifuActivity.class);
                        intent.putExtra("content", conten.content);
                        intent.putExtra("id", conten.id);
                        startActivityForResult(intent, 123);
                    }
                });

                final ImageView chakangengduo =view.findViewById(R.id.chakangengduo);
                final TextView content =view.findViewById(R.id.content);
                // Tapping the text itself expands it like the arrow does, but leaves the 13px
                // right padding in place.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        content.setEllipsize(null);
                        content.setSingleLine(false);
                        chakangengduo.setVisibility(View.GONE);
                    }
                });
                LinearLayout info=view.findViewById(R.id.info);
                TextView itemGengduo=view.findViewById(R.id.gengduo);

                LinearLayout showcontent=(LinearLayout) view.findViewById(R.id.showcontent);
                TextView pname=(TextView) view.findViewById(R.id.pname);
                final PartColorTextView pcontent=(PartColorTextView) view.findViewById(R.id.pcontent);
                TextView morecontent=(TextView) view.findViewById(R.id.morecontent);
                LinearLayout showmorecontent=(LinearLayout) view.findViewById(R.id.showmorecontent);
                name.setText(conten.name);
                ImageLoader.getInstance().displayImage(conten.head, ic, ZalteZaApp.options);
                creatTime.setText(conten.createDate);
                content.setText(conten.content);
                final ImageView chakangengduo1 =view.findViewById(R.id.chakangengduo1);
                // Line count is only known after layout, so the check is posted to run once the
                // TextView has been laid out. Text longer than two lines is cut to two with an
                // ellipsis, gets 13px right padding for the expand arrow, and shows the arrow;
                // shorter text keeps the arrow hidden.
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        if (content.getLineCount()>2) {
                            content.setEllipsize(TextUtils.TruncateAt.END);
                            content.setLines(2);
                            content.setPadding(0,0,13,0);
                            chakangengduo.setVisibility(View.VISIBLE);
                        } else {
                            chakangengduo.setVisibility(View.GONE);
                        }
                    }
                });
                // Expanding removes the ellipsis, allows any number of lines, drops the padding
                // and hides the arrow; nothing collapses the text again.
                chakangengduo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        content.setEllipsize(null);
                        content.setSingleLine(false);
                        content.setPadding(0,0,0,0);
                        chakangengduo.setVisibility(View.GONE);
                    }
                });
                // Only the first child answer is previewed, and its text gets the same posted
                // two-line collapse and expand arrow as the question.
                if (conten.child.size()>0) {
                    showcontent.setVisibility(View.VISIBLE);
                    pcontent.setText(conten.child.get(0).content);
                    pcontent.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pcontent.getLineCount()>2) {
                                pcontent.setEllipsize(TextUtils.TruncateAt.END);
                                pcontent.setLines(2);
                                pcontent.setPadding(0,0,13,0);
                                chakangengduo1.setVisibility(View.VISIBLE);
                            } else {
                                chakangengduo1.setVisibility(View.GONE);
                            }
                        }
                    });
                    chakangengduo1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pcontent.setEllipsize(null);
                            pcontent.setSingleLine(false);
                            pcontent.setPadding(0,0,0,0);
                            chakangengduo1.setVisibility(View.GONE);
                        }
                    });
                    // With more than one answer, both the answers link and the question header
                    // open the answers screen for request code 1003 and set cpostion to this row.
                    // The header also passes the comment's delete id. Example: totalChild 4 shows
                    // the link with 4 in its text; with totalChild 1 the link is hidden and the
                    // header gets no listener.
                    if (conten.totalChild>1) {
                        morecontent.setText("查看"+conten.totalChild+"个回答");
                        morecontent.setVisibility(View.VISIBLE);
                        showmorecontent.setVisibility(View.VISIBLE);
                        // finalI carries the row index into both listeners, which store it in
                        // cpostion when tapped.
                        final int finalI=i;
                        showmorecontent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(HousesmainActivity.this,GerenhuidaActivity.class);
                                intent.putExtra("id", conten.id);
                                intent.putExtra("type", conten.type);
                                intent.putExtra("id_icon", conten.head);
                                intent.putExtra("xingming", conten.name);
                                intent.putExtra("time", conten.createDate);
                                intent.putExtra("wen", conten.content);
                                if (realtyDao.realtyInfo!=null) {
                                    intent.putExtra("name", realtyDao.realtyInfo.name);
                                }
                                startActivityForResult(intent, 1003);
                                BelvoviaMainActivity.getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                                cpostion=finalI;
                            }
                        });
                        info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(HousesmainActivity.this,GerenhuidaActivity.class);
                                intent.putExtra("id", conten.id);
                                intent.putExtra("type", conten.type);
                                intent.putExtra("id_icon", conten.head);
                                intent.putExtra("xingming", conten.name);
                                intent.putExtra("time", conten.createDate);
                                intent.putExtra("wen", conten.content);
                                intent.putExtra("delete_id",conten.ids);
                                if (realtyDao.realtyInfo!=null) {
                                    intent.putExtra("name", realtyDao.realtyInfo.name);
                                }
                                startActivityForResult(intent, 1003);
                                HousesmainActivity.this.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                                cpostion=finalI;
                            }
                        });
                    }else{
                        showmorecontent.setVisibility(View.GONE);
                    }
                }else{
                    showcontent.setVisibility(View.GONE);
                    showmorecontent.setVisibility(View.GONE);
                }
                contentlistview.addView(view);
            }


            // With pagination data, the header shows the server's total row count, the more link
            // appears and the empty-state text is hidden.
            if (realtyDao.paginated != null) {
                zywd.setText("置业问答("+realtyDao.paginated.totalRow+")");
                findViewById(R.id.zywd_more).setVisibility(View.VISIBLE);
                findViewById(R.id.wenda).setVisibility(View.GONE);
            }
        }
        // This second delComment block also runs for the same reply: it shows the success toast
        // and requests the current page again.
        if (url.endsWith("/rs/comment/delComment")) {
            Util.showToastView(this, "删除成功");
            realtyDao.getContent(realty_id, contentpage);
        }
    }
    /**
     * Fills every listing-dependent view from realtyDao.realtyInfo and wires the taps that read
     * it; realtyInfo must be non-null on entry. Empty text fields show a placeholder instead of
     * blank text. The listeners read realtyInfo when tapped, so they use whatever copy realtyDao
     * holds then, including the one reparsed after this call.
     */
    public     void setData() {

        // The brand row shows only when developer_brand is non-empty; its tap opens the brand's
        // listing list, titled with that brand.
        if (TextUtil.isEmpty(realtyDao.realtyInfo.developer_brand)) {
            findViewById(R.id.pinpaiming).setVisibility(View.GONE);
        }else {
            findViewById(R.id.pinpaiming).setVisibility(View.VISIBLE);
        }
        TextView ppm=findViewById(R.id.dename);
        ppm.setText(realtyDao.realtyInfo.developer_brand);
        findViewById(R.id.pinpaiming).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1=new Intent(HousesmainActivity.this, BrandRealEstateListActivity.class);
                intent1.putExtra("title",realtyDao.realtyInfo.developer_brand);
                startActivity(intent1);
            }
        });



        title.setText(realtyDao.realtyInfo.name);
        name.setText(realtyDao.realtyInfo.name);
        land_type = realtyDao.realtyInfo.land_type;
        house_type = realtyDao.realtyInfo.house_type;
        // Tags are the comma-separated parts of land_type followed by those of house_type.
        // Example: land_type A,B and house_type C give the labels A, B, C in that order. When both
        // are empty, the tag area is hidden.
        if (!TextUtil.isEmpty(land_type)) {
            String[] sp = land_type.split(",");
            for(int i=0;i<sp.length;i++){
                biaoqian.add(sp[i]);
            }
        }
        if (!TextUtil.isEmpty(house_type)) {
            String[] sp = house_type.split(",");
            for(int i=0;i<sp.length;i++){
                biaoqian.add(sp[i]);
            }
        }
        if (biaoqian.size()==0) {
            flowLayout.setVisibility(View.GONE);
        }else{
            for (int i = 0; i < biaoqian.size(); i++) {
                TextView tv = (TextView) mInflater.inflate(R.layout.biaoqian_label, flowLayout, false);
                tv.setText(biaoqian.get(i));
                tv.setTextColor(0xff27a1ff);
                flowLayout.addView(tv);
            }
        }
        if (TextUtil.isEmpty(realtyDao.realtyInfo.priceUnit)) {
            priceUnit.setText("暂无");
        } else {
            priceUnit.setText(realtyDao.realtyInfo.priceUnit);
        }
        if (TextUtil.isEmpty(realtyDao.realtyInfo.remark1)) {
            remark1.setText("暂无");
        } else {
            remark1.setText(realtyDao.realtyInfo.remark1);
        }
        remark2.setText(realtyDao.realtyInfo.remark2);
        // The offer rows are made visible whenever remark2 or remark3 is not the empty string;
        // nothing here hides them, so the layout's initial state covers the empty case.
        if(!"".equals(realtyDao.realtyInfo.remark2)){
            youhui1.setVisibility(View.VISIBLE);
        }
        remark3.setText(realtyDao.realtyInfo.remark3);
        if(!"".equals(realtyDao.realtyInfo.remark3)){
            youhui2.setVisibility(View.VISIBLE);
        }
        if (TextUtil.isEmpty(realtyDao.realtyInfo.sale_address)) {
            project_address.setText("暂无");
        } else {
            project_address.setText(realtyDao.realtyInfo.sale_address);
        }
        countProduct.setText(realtyDao.realtyInfo.countProduct);
        // Map taps check both coordinates first and show a toast if either is empty. They then ask
        // for location permission with a rationale and open the map screen only from the granted
        // callback. The pos extra is 0 here and for the overview, photo and bus entries, 1 for
        // school, 2 restaurant, 3 shopping and 4 hospital.
        findViewById(R.id.dizhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
                    Utils.showToastView(HousesmainActivity.this,"楼盘经纬度错误");
                    return;
                }
                PermissionsUtils.request(HousesmainActivity.this._activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2=new Intent(HousesmainActivity.this, HouseDetailMapActivity.class);
                        intent2.putExtra("pos", 0);
                        intent2.putExtra("lati",realtyDao.realtyInfo.lati);
                        intent2.putExtra("longti",realtyDao.realtyInfo.longti);
                        intent2.putExtra("realty_name",realtyDao.realtyInfo.name);
                        intent2.putExtra("realty_address",realtyDao.realtyInfo.sale_address);
                        startActivity(intent2);
                    }
                }, PermissionsUtils.location);

            }
        });

        // The follow entry opens ShareHouseActivity with this listing's id.
        findViewById(R.id.guanzhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2=new Intent(HousesmainActivity.this, ShareHouseActivity.class);
                intent2.putExtra("id", realty_id);
                startActivity(intent2);
            }
        });


        // Shows one avatar slot per share-track entry for sizes 1 to 6, loading each headimgurl
        // into icon, icon1 and onward in order. Any other size, 0 or more than 6, makes the first
        // three slots visible without loading images.
        if (realtyDao.realtyInfo.productShareTrackInfo.size()==1) {
            touxiang.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,
                    icon, ZalteZaApp.options);
        }else if (realtyDao.realtyInfo.productShareTrackInfo.size()==2) {
            touxiang.setVisibility(View.VISIBLE);
            touxiang1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,
                    icon, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(1).headimgurl,
                    icon1, ZalteZaApp.options);
        }else if (realtyDao.realtyInfo.productShareTrackInfo.size()==3) {
            touxiang.setVisibility(View.VISIBLE);
            touxiang1.setVisibility(View.VISIBLE);
            touxiang2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,
                    icon, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(1).headimgurl,
                    icon1, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(2).headimgurl,
                    icon2, ZalteZaApp.options);
        }else if (realtyDao.realtyInfo.productShareTrackInfo.size()==4) {
            touxiang.setVisibility(View.VISIBLE);
            touxiang1.setVisibility(View.VISIBLE);
            touxiang2.setVisibility(View.VISIBLE);
            touxiang3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,
                    icon, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(1).headimgurl,
                    icon1, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(2).headimgurl,
                    icon2, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(3).headimgurl,
                    icon3, ZalteZaApp.options);
        }else if (realtyDao.realtyInfo.productShareTrackInfo.size()==5) {
            touxiang.setVisibility(View.VISIBLE);
            touxiang1.setVisibility(View.VISIBLE);
            touxiang2.setVisibility(View.VISIBLE);
            touxiang3.setVisibility(View.VISIBLE);
            touxiang4.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,
                    icon, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(1).headimgurl,
                    icon1, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(2).headimgurl,
                    icon2, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(3).headimgurl,
                    icon3, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(4).headimgurl,
                    icon4, ZalteZaApp.options);
        }else if (realtyDao.realtyInfo.productShareTrackInfo.size()==6) {
            touxiang.setVisibility(View.VISIBLE);
            touxiang1.setVisibility(View.VISIBLE);
            touxiang2.setVisibility(View.VISIBLE);
            touxiang3.setVisibility(View.VISIBLE);
            touxiang4.setVisibility(View.VISIBLE);
            touxiang5.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(0).headimgurl,
                    icon, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(1).headimgurl,
                    icon1, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(2).headimgurl,
                    icon2, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(3).headimgurl,
                    icon3, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(4).headimgurl,
                    icon4, ZalteZaApp.options);
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.productShareTrackInfo.get(5).headimgurl,
                    icon5, ZalteZaApp.options);
        }else{
            touxiang.setVisibility(View.VISIBLE);
            touxiang1.setVisibility(View.VISIBLE);
            touxiang2.setVisibility(View.VISIBLE);
        }

        // Placeholder toast for the brand intro. A View holds one click listener, so the brand
        // branch further down replaces this one whenever a brand entry exists.
        findViewById(R.id.ppjs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showToastView(HousesmainActivity.this,"暂时没有品牌介绍");
            }
        });
        findViewById(R.id.fdjs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2=new Intent(HousesmainActivity.this, FangdaijisuanActivity.class);
                startActivity(intent2);
            }
        });
        findViewById(R.id.gfzg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HousesmainActivity.this, ShareWebViewActivitys.class);
                intent.putExtra("weburl", realtyDao.realtyInfo.goufangzige);
                intent.putExtra("id", realtyDao.realtyInfo.id);
                intent.putExtra("webtitle", "购房资格查询");
                intent.putExtra("description", "赶快测一测看看是否具备购房资格~");
                intent.putExtra("title","购房资格查询");
                startActivity(intent);
            }
        });
        // setphoto builds the media pager for the current type, which shows photos until a tab is
        // tapped.
        setphoto();
        // The latest-news row shows the first article's title and is hidden when there are no
        // articles; its tap handler below reads articleInfos[0].
        if(realtyDao.realtyInfo.articleInfos.size()==0){
            findViewById(R.id.zxdt).setVisibility(View.GONE);
        }else{
            dongtai.setText(realtyDao.realtyInfo.articleInfos.get(0).title);
        }
        // The filing and viewing times each fall back to the placeholder text when empty.
        if (TextUtil.isEmpty(realtyDao.realtyInfo.filingExpiryTime)) {
            bbsh.setText("暂无");
        } else {
            bbsh.setText(realtyDao.realtyInfo.filingExpiryTime);
        }
        if (TextUtil.isEmpty(realtyDao.realtyInfo.viewExpiryTime)) {
            dksh.setText("暂无");
        } else {
            dksh.setText(realtyDao.realtyInfo.viewExpiryTime);
        }
        if (TextUtil.isEmpty(realtyDao.realtyInfo.filingProtectedTime)) {
            bbyx.setText("暂无");
        } else {
            bbyx.setText(realtyDao.realtyInfo.filingProtectedTime);
        }
        if (TextUtil.isEmpty(realtyDao.realtyInfo.viewProtectedTime)) {
            dkyx.setText("暂无");
        } else {
            dkyx.setText(realtyDao.realtyInfo.viewProtectedTime);
        }
        // Without a point value the commission row is hidden. pointType 1 labels it as a per-unit
        // commission; any other value labels it as a point commission.
        if (TextUtil.isEmpty(realtyDao.realtyInfo.point)) {
            findViewById(R.id.yongjindianwei).setVisibility(View.GONE);
        } else {
            if("1".equals(realtyDao.realtyInfo.pointType)){
                TextView tex=findViewById(R.id.yjdwtxt);
                tex.setText("按套佣金:");
            }else{
                TextView tex=findViewById(R.id.yjdwtxt);
                tex.setText("点位佣金:");
            }
            yjdw.setText(realtyDao.realtyInfo.point);
        }
        if (TextUtil.isEmpty(realtyDao.realtyInfo.mark)) {
            bbtx.setText("暂无");
        } else {
            bbtx.setText(realtyDao.realtyInfo.mark);
        }
        // The incentive entry is hidden only when the filing, viewing and deal amounts are all
        // empty. Otherwise its tap shows the amounts in a dialog that its confirm button closes.
        if(TextUtil.isEmpty(realtyDao.realtyInfo.filingMoney)
                &&TextUtil.isEmpty(realtyDao.realtyInfo.daikanMoney)
                &&TextUtil.isEmpty(realtyDao.realtyInfo.chengjiaoMoney)){
            findViewById(R.id.fyxqhd).setVisibility(View.GONE);
        }else{
            findViewById(R.id.fyxqhd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final HuodongDialog dialog = new HuodongDialog(HousesmainActivity.this,realtyDao.realtyInfo.filingMoney,realtyDao.realtyInfo.daikanMoney2,realtyDao.realtyInfo.chengjiaoMoney);
                    dialog.queding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }

        // Shows up to three resident advisers; a missing image falls back to the default icon set
        // as a background. No advisers hides both extra rows, one hides both, two hides the third,
        // and more than three shows only the first three.
        if(realtyDao.realtyInfo.residentCommissioners.size()==0){
            findViewById(R.id.guwen1).setVisibility(View.GONE);
            findViewById(R.id.guwen2).setVisibility(View.GONE);
        }else if(realtyDao.realtyInfo.residentCommissioners.size()==1){
            if(TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl)){
                findViewById(R.id.zxgw_icon).setBackgroundResource(R.mipmap.default_icon);
            }else{
                ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl,
                        zxgw_icon, ZalteZaApp.options);
            }
            xingming.setText(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerName);
            chenghao.setText(realtyDao.realtyInfo.residentCommissioners.get(0).labels);
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            findViewById(R.id.guwen1).setVisibility(View.GONE);
            findViewById(R.id.guwen2).setVisibility(View.GONE);
        }else if(realtyDao.realtyInfo.residentCommissioners.size()==2){
            if(TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl)){
                findViewById(R.id.zxgw_icon).setBackgroundResource(R.mipmap.default_icon);
            }else{
                ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl,
                        zxgw_icon, ZalteZaApp.options);
            }
            xingming.setText(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerName);
            chenghao.setText(realtyDao.realtyInfo.residentCommissioners.get(0).labels);
            if(TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl)){
                findViewById(R.id.zxgw_icon1).setBackgroundResource(R.mipmap.default_icon);
            }else{
                ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl,
                        zxgw_icon1, ZalteZaApp.options);
            }
            xingming1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerName);
            chenghao1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).labels);
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            findViewById(R.id.message1).setVisibility(View.VISIBLE);
            findViewById(R.id.guwen2).setVisibility(View.GONE);
        }else if(realtyDao.realtyInfo.residentCommissioners.size()==3){
            if(TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl)){
                findViewById(R.id.zxgw_icon).setBackgroundResource(R.mipmap.default_icon);
            }else{
                ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl,
                        zxgw_icon, ZalteZaApp.options);
            }
            xingming.setText(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerName);
            chenghao.setText(realtyDao.realtyInfo.residentCommissioners.get(0).labels);
            if(TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl)){
                findViewById(R.id.zxgw_icon1).setBackgroundResource(R.mipmap.default_icon);
            }else{
                ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl,
                        zxgw_icon1, ZalteZaApp.options);
            }
            xingming1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerName);
            chenghao1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).labels);
            if(TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerImageUrl)){
                findViewById(R.id.zxgw_icon2).setBackgroundResource(R.mipmap.default_icon);
            }else{
                ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerImageUrl,
                        zxgw_icon2, ZalteZaApp.options);
            }
            xingming2.setText(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerName);
            chenghao2.setText(realtyDao.realtyInfo.residentCommissioners.get(2).labels);
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            findViewById(R.id.message1).setVisibility(View.VISIBLE);
            findViewById(R.id.message2).setVisibility(View.VISIBLE);
        }else{
            if(TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl)){
                findViewById(R.id.zxgw_icon).setBackgroundResource(R.mipmap.default_icon);
            }else{
                ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerImageUrl ,
                        zxgw_icon, ZalteZaApp.options);
            }
            xingming.setText(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerName);
            chenghao.setText(realtyDao.realtyInfo.residentCommissioners.get(0).labels);

            if(TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl)){
                findViewById(R.id.zxgw_icon1).setBackgroundResource(R.mipmap.default_icon);
            }else{
                ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerImageUrl ,
                        zxgw_icon1, ZalteZaApp.options);
            }
            xingming1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerName);
            chenghao1.setText(realtyDao.realtyInfo.residentCommissioners.get(1).labels);

            if(TextUtil.isEmpty(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerImageUrl)){
                findViewById(R.id.zxgw_icon2).setBackgroundResource(R.mipmap.default_icon);
            }else{
                ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerImageUrl ,
                        zxgw_icon2, ZalteZaApp.options);
            }
            xingming2.setText(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerName);
            chenghao2.setText(realtyDao.realtyInfo.residentCommissioners.get(2).labels);
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            findViewById(R.id.message1).setVisibility(View.VISIBLE);
            findViewById(R.id.message2).setVisibility(View.VISIBLE);
        }


        // 收藏
        if (realtyDao.realtyInfo.iscollect) {
            coolect.setImageResource(R.mipmap.shoucang);
        } else {
            coolect.setImageResource(R.mipmap.weishoucang);
        }

        // 报备客户
        if(baobei_create == null){
            baobei_create=(TextView) findViewById(R.id.baobei_create);;
        }
        // isFiling is compared with the text false, so only that exact string enables the blue
        // filing button; any other value disables it and greys both views. isFiling must be
        // non-null here.
        if(realtyDao.realtyInfo.isFiling.equals("false")){
            baobei_create.setEnabled(true);
            baobei_create.setBackgroundColor(0xff27a1ff);
            findViewById(R.id.bbkhview).setBackgroundColor(0xff27a1ff);
        }else{
            baobei_create.setEnabled(false);
            baobei_create.setBackgroundColor(0xffc6c6c6);
            findViewById(R.id.bbkhview).setBackgroundColor(0xffc6c6c6);
        }

        // 打电话发短信
        findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the first adviser's mobile, or a fixed fallback number when the listing
                // has no advisers.
                if(realtyDao.realtyInfo.residentCommissioners.size()!=0){
                    PhoneUtils.getInstance(HousesmainActivity.this).callPhone(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerMobile);
                }else{
                    PhoneUtils.getInstance(HousesmainActivity.this).callPhone("4000000000");
                }
            }
        });

        // phone1 and phone2 read advisers 1 and 2 directly, so they need at least two and three
        // advisers respectively.
        findViewById(R.id.phone1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.getInstance(HousesmainActivity.this).callPhone(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerMobile);
            }
        });

        findViewById(R.id.phone2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.getInstance(HousesmainActivity.this).callPhone(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerMobile);
            }
        });
        // The first SMS button is hidden when there are no advisers, since its handler reads
        // adviser 0.
        if(realtyDao.realtyInfo.residentCommissioners.size()==0){
            findViewById(R.id.message).setVisibility(View.GONE);
        }
        //发短信
        findViewById(R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.getInstance(HousesmainActivity.this).sendMessage(realtyDao.realtyInfo.residentCommissioners.get(0).residentCommissionerMobile, "");
            }
        });

        //发短信
        findViewById(R.id.message1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.getInstance(HousesmainActivity.this).sendMessage(realtyDao.realtyInfo.residentCommissioners.get(1).residentCommissionerMobile, "");
            }
        });

        //发短信
        findViewById(R.id.message2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.getInstance(HousesmainActivity.this).sendMessage(realtyDao.realtyInfo.residentCommissioners.get(2).residentCommissionerMobile, "");
            }
        });

        //最新动态
        findViewById(R.id.zxdt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The news URL is the production server base, the article path, the article id and
                // a .jhtml suffix. A short content that is null, or the literal text null, is sent
                // as an empty description.
                String newsid = realtyDao.realtyInfo.articleInfos.get(0).getNewsid();

                String articleUrl= BelvoviaAppConst.SERVER_PRODUCTION+"/rs/article/view/"+ newsid +".jhtml";
                Intent intent = new Intent(HousesmainActivity.this,ShareWebViewActivitys.class);
                intent.putExtra("isMini",true);
                intent.putExtra("id", newsid);
                intent.putExtra("weburl", articleUrl);
                intent.putExtra("title", "新闻详情");
                intent.putExtra("webtitle", realtyDao.realtyInfo.articleInfos.get(0).getTitle());
                intent.putExtra("photo_url", "http://www.app-host.example/upload/image/logo.png");
                String shortContent=realtyDao.realtyInfo.articleInfos.get(0).getShortContent();
                if(shortContent != null && !shortContent.trim().equals("null")){
                    intent.putExtra("description", realtyDao.realtyInfo.articleInfos.get(0).getShortContent() );
                }else{
                    intent.putExtra("description","" );
                }
                intent.putExtra("isExtUrl", 1);
                intent.putExtra("articleCategory",6);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
        // The developer image uses the head display options, unlike the listing images.
        ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.image, image, ZalteZaApp.options_head);
        // 开发商
        if(TextUtil.isEmpty(realtyDao.realtyInfo.developer_name)){
            kfs.setText("暂无");
        }else{
            kfs.setText(realtyDao.realtyInfo.developer_name);
        }

        if(TextUtil.isEmpty(realtyDao.realtyInfo.kaipanshijian)){
            kpsj.setText("暂无");
        }else{
            kpsj.setText(realtyDao.realtyInfo.kaipanshijian);
        }

        // 交付时间
        if(TextUtil.isEmpty(realtyDao.realtyInfo.jiaofang)){
            jfsj.setText("暂无");
        }else{
            jfsj.setText(realtyDao.realtyInfo.jiaofang);
        }

        // 产权
        if(TextUtil.isEmpty(realtyDao.realtyInfo.chanquan)){
            cqnx.setText("暂无");
        }else{
            cqnx.setText(realtyDao.realtyInfo.chanquan);
        }

        // 建筑类别
        if(TextUtil.isEmpty(realtyDao.realtyInfo.jianzhuleibie)){
            jzlx.setText("暂无");
        }else{
            jzlx.setText(realtyDao.realtyInfo.jianzhuleibie);
        }
        findViewById(R.id.zbpt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
                    Utils.showToastView(HousesmainActivity.this,"楼盘经纬度错误");
                    return;
                }
                PermissionsUtils.request(HousesmainActivity.this._activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2=new Intent(HousesmainActivity.this, HouseDetailMapActivity.class);
                        intent2.putExtra("pos", 0);
                        intent2.putExtra("lati",realtyDao.realtyInfo.lati);
                        intent2.putExtra("longti",realtyDao.realtyInfo.longti);
                        intent2.putExtra("realty_name",realtyDao.realtyInfo.name);
                        intent2.putExtra("realty_address",realtyDao.realtyInfo.sale_address);
                        startActivity(intent2);
                    }
                }, PermissionsUtils.location);
            }
        });
        findViewById(R.id.realty_location_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
                    Utils.showToastView(HousesmainActivity.this,"楼盘经纬度错误");
                    return;
                }
                PermissionsUtils.request(HousesmainActivity.this._activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2=new Intent(HousesmainActivity.this, HouseDetailMapActivity.class);
                        intent2.putExtra("pos", 0);
                        intent2.putExtra("lati",realtyDao.realtyInfo.lati);
                        intent2.putExtra("longti",realtyDao.realtyInfo.longti);
                        intent2.putExtra("realty_name",realtyDao.realtyInfo.name);
                        intent2.putExtra("realty_address",realtyDao.realtyInfo.sale_address);
                        startActivity(intent2);
                    }
                }, PermissionsUtils.location);


            }
        });
        findViewById(R.id.bus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
                    Utils.showToastView(HousesmainActivity.this,"楼盘经纬度错误");
                    return;
                }
                PermissionsUtils.request(HousesmainActivity.this._activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2=new Intent(HousesmainActivity.this, HouseDetailMapActivity.class);
                        intent2.putExtra("pos", 0);
                        intent2.putExtra("lati",realtyDao.realtyInfo.lati);
                        intent2.putExtra("longti",realtyDao.realtyInfo.longti);
                        intent2.putExtra("realty_name",realtyDao.realtyInfo.name);
                        intent2.putExtra("realty_address",realtyDao.realtyInfo.sale_address);
                        startActivity(intent2);
                    }
                }, PermissionsUtils.location);

            }
        });
        findViewById(R.id.school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
                    Utils.showToastView(HousesmainActivity.this,"楼盘经纬度错误");
                    return;
                }
                PermissionsUtils.request(HousesmainActivity.this._activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2=new Intent(HousesmainActivity.this, HouseDetailMapActivity.class);
                        intent2.putExtra("pos", 1);
                        intent2.putExtra("lati",realtyDao.realtyInfo.lati);
                        intent2.putExtra("longti",realtyDao.realtyInfo.longti);
                        intent2.putExtra("realty_name",realtyDao.realtyInfo.name);
                        intent2.putExtra("realty_address",realtyDao.realtyInfo.sale_address);
                        startActivity(intent2);
                    }
                }, PermissionsUtils.location);


            }
        });
        findViewById(R.id.restaurant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
                    Utils.showToastView(HousesmainActivity.this,"楼盘经纬度错误");
                    return;
                }
                PermissionsUtils.request(HousesmainActivity.this._activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2=new Intent(HousesmainActivity.this, HouseDetailMapActivity.class);
                        intent2.putExtra("pos", 2);
                        intent2.putExtra("lati",realtyDao.realtyInfo.lati);
                        intent2.putExtra("longti",realtyDao.realtyInfo.longti);
                        intent2.putExtra("realty_name",realtyDao.realtyInfo.name);
                        intent2.putExtra("realty_address",realtyDao.realtyInfo.sale_address);
                        startActivity(intent2);
                    }
                }, PermissionsUtils.location);


            }
        });
        findViewById(R.id.shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
                    Utils.showToastView(HousesmainActivity.this,"楼盘经纬度错误");
                    return;
                }
                PermissionsUtils.request(HousesmainActivity.this._activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2=new Intent(HousesmainActivity.this, HouseDetailMapActivity.class);
                        intent2.putExtra("pos", 3);
                        intent2.putExtra("lati",realtyDao.realtyInfo.lati);
                        intent2.putExtra("longti",realtyDao.realtyInfo.longti);
                        intent2.putExtra("realty_name",realtyDao.realtyInfo.name);
                        intent2.putExtra("realty_address",realtyDao.realtyInfo.sale_address);
                        startActivity(intent2);
                    }
                }, PermissionsUtils.location);

            }
        });
        findViewById(R.id.hospital).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtil.isEmpty(realtyDao.realtyInfo.lati)||TextUtil.isEmpty(realtyDao.realtyInfo.longti)) {
                    Utils.showToastView(HousesmainActivity.this, "楼盘经纬度错误");
                    return;
                }
                    PermissionsUtils.request(HousesmainActivity.this._activity, "该功能需要获取定位权限来定位位置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent2=new Intent(HousesmainActivity.this, HouseDetailMapActivity.class);
                            intent2.putExtra("pos", 4);
                            intent2.putExtra("lati",realtyDao.realtyInfo.lati);
                            intent2.putExtra("longti",realtyDao.realtyInfo.longti);
                            intent2.putExtra("realty_name",realtyDao.realtyInfo.name);
                            intent2.putExtra("realty_address",realtyDao.realtyInfo.sale_address);
                            startActivity(intent2);
                        }
                    }, PermissionsUtils.location);

            }
        });
        // 置业问答
        findViewById(R.id.zywd_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HousesmainActivity.this,
                        ZhiyewendaActivity.class);
                intent.putExtra("realtyName", realty_name);
                intent.putExtra("realty_id", realty_id);
                intent.putExtra("mingcheng", realtyDao.realtyInfo.name);
                startActivity(intent);
            }
        });

        // 地图标记
        if (isabroad) {
            realty_location_photo.setVisibility(View.VISIBLE);
            // Abroad listings load a static map image with a red marker at lati,longti. The
            // domestic branch below passes longti first and then lati, for both the center and the
            // marker.
            String url = "http://ditu.google.cn/maps/api/staticmap?zoom=14&size=640x400&"
                    + "maptype=roadmap&markers=size:mid|color:red|label:S|"
                    + realtyDao.realtyInfo.lati + "," + realtyDao.realtyInfo.longti
                    + "&sensor=false&key=YOUR_GOOGLE_MAPS_KEY";
            imageLoader.displayImage(url, realty_location_photo, ZalteZaApp.options);
            realty_location_photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // An empty longti loads a null URL, which clears the image; longti must be non-null
            // here.
            if(realtyDao.realtyInfo.longti.equals("")){
                imageLoader.displayImage(null,realty_location_photo,ZalteZaApp.options_head);
            }else{
                String url = "http://api.map.baidu.com/staticimage?width=600&height=300&center="+ realtyDao.realtyInfo.longti+","+ realtyDao.realtyInfo.lati +"&markers="+ realtyDao.realtyInfo.longti+","+ realtyDao.realtyInfo.lati+"&zoom=17&markerStyles=l,A,0xff0000";
                imageLoader.displayImage(url, realty_location_photo, ZalteZaApp.options);
            }
        }
        // Collects the first small image of each non-empty group, in the fixed order
        // xiaoguo_photo, shijing_photo, yangban_photo, weizhi_newPhoto, shapan_newPhoto, each
        // paired in resid with its label image. One or two entries fill only the first slot; none
        // hides the section. Three or more fill the three slots from the first three. Example:
        // without xiaoguo photos, the slots take shijing, yangban and weizhi.
        List<String> url=new ArrayList<String>();
        List<Integer> resid =new ArrayList<Integer>();
        if(realtyDao.realtyInfo.xiaoguo_photo.size()==0){
        }else{
            url.add(realtyDao.realtyInfo.xiaoguo_photo.get(0).small);
            resid.add(R.mipmap.xgt);
        }
        if(realtyDao.realtyInfo.shijing_photo.size()==0){
        }else{
            url.add(realtyDao.realtyInfo.shijing_photo.get(0).small);
            resid.add(R.mipmap.sjt);
        }
        if(realtyDao.realtyInfo.yangban_photo.size()==0) {
        }else{
            url.add(realtyDao.realtyInfo.yangban_photo.get(0).small);
            resid.add(R.mipmap.ybj);
        }

        if(realtyDao.realtyInfo.weizhi_newPhoto.size()==0) {
        }else{
            url.add(realtyDao.realtyInfo.weizhi_newPhoto.get(0).small);
            resid.add(R.mipmap.weizhitu);
        }
        if(realtyDao.realtyInfo.shapan_newPhoto.size()==0) {
        }else{
            url.add(realtyDao.realtyInfo.shapan_newPhoto.get(0).small);
            resid.add(R.mipmap.shapan);
        }
        if(url.size()<3&&url.size()!=0){
            findViewById(R.id.qitaview).setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(url.get(0), xgt, ZalteZaApp.options_head);
            findViewById(R.id.yi).setBackgroundResource(resid.get(0));
        }else if(url.size()==0){
            findViewById(R.id.xiangmutupian).setVisibility(View.GONE);
        }else{
            ImageLoader.getInstance().displayImage(url.get(0), xgt, ZalteZaApp.options_head);
            ImageLoader.getInstance().displayImage(url.get(1), sjt, ZalteZaApp.options_head);
            ImageLoader.getInstance().displayImage(url.get(2), ybj, ZalteZaApp.options_head);
            findViewById(R.id.yi).setBackgroundResource(resid.get(0));
            findViewById(R.id.er).setBackgroundResource(resid.get(1));
            findViewById(R.id.san).setBackgroundResource(resid.get(2));
        }


        // The similar-listings adapter is created once, with the handler as its parentHandler, and
        // later replies only notify it. The list then gets a fixed height equal to the sum of its
        // rows.
        if(adapter==null){
            adapter=new XiangsiloupaoAdapter(this, realtyDao.realtyInfo.realties, true);
            adapter.parentHandler = handler;
            realty_listview.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        setlistviewHeight();
        if (realtyDao.realtyInfo.isShowAddress) {
            findViewById(R.id.image).setVisibility(View.VISIBLE);
            findViewById(R.id.qjkf_view).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.image).setVisibility(View.VISIBLE);
            findViewById(R.id.qjkf_view).setVisibility(View.VISIBLE);
        }

        // get(0) needs pinpaiArrayList to hold at least one element; a null first element hides
        // the brand section. The two tabs switch which underline shows and whether pinpaiview is
        // visible.
        if (realtyDao.realtyInfo.pinpaiArrayList.get(0)!=null) {
            findViewById(R.id.showview).setVisibility(View.VISIBLE);
            findViewById(R.id.pinpai).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.hengxian).setVisibility(View.VISIBLE);
                    findViewById(R.id.hengxian1).setVisibility(View.GONE);
                    findViewById(R.id.pinpaiview).setVisibility(View.VISIBLE);
                }
            });
            findViewById(R.id.xiangmu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.hengxian).setVisibility(View.GONE);
                    findViewById(R.id.hengxian1).setVisibility(View.VISIBLE);
                    findViewById(R.id.pinpaiview).setVisibility(View.GONE);
                }
            });
            ImageLoader.getInstance().displayImage(realtyDao.realtyInfo.pinpaiArrayList.get(0).bgImage, pinpaibg, ZalteZaApp.options);
            // Each brand entry opens by its type code: 0 a gallery holding that one URL, 1 the
            // video player, 2 a web page with the entry's title. Other codes do nothing. Intro,
            // about and works each read their own type field.
            findViewById(R.id.ppjs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("0".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduceTypes)){
                        Tupian(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduce);
                    }else if("1".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduceTypes)){
                        Shipin(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduce);
                    }else if("2".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduceTypes)){
                        Webview(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandIntroduce,"品牌介绍");
                    }

                }
            });
            findViewById(R.id.guanyuwomen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("0".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUsType)){
                        Tupian(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUs);
                    }else if("1".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUsType)){
                        Shipin(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUs);
                    }else if("2".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUsType)){
                        Webview(realtyDao.realtyInfo.pinpaiArrayList.get(0).aboutUs,"关于我们");
                    }
                }
            });
            findViewById(R.id.pinpaizuopin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("0".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorksType)){
                        Tupian(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorks);
                    }else if("1".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorksType)){
                        Shipin(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorks);
                    }else if("2".equals(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorksType)){
                        Webview(realtyDao.realtyInfo.pinpaiArrayList.get(0).brandWorks,"品牌作品");
                    }
                }
            });
        }else {
            findViewById(R.id.showview).setVisibility(View.GONE);
        }

        // Customer filing. Accounts whose stored login type is 0 go to login, which also closes
        // this screen, when the manager session has an empty sid or uid; otherwise they get a
        // toast. That path always returns. Other users must be logged in and have a company name
        // without the ordinary-user marker. Domestic listings then open the filing screen; abroad
        // listings open AbroadLandAddActivity with area data.
        baobei_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logininfor preference defaults to 1, so a missing value takes the normal
                // path.
                int type= getSharedPreferences("logininfor",MODE_PRIVATE).getInt("logininfor",1);
                if (type==0) {
                    ManagerSession mgrSession = ManagerSession.getInstance();
                    // A null session, sid or uid shows nothing, and the return below still ends
                    // the tap.
                    if (mgrSession != null && mgrSession.sid != null && mgrSession.uid != null) {
                        if (mgrSession.sid.equals("") || mgrSession.uid.equals("")) {
                            Intent intent = new Intent(HousesmainActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(realtyDao != null && realtyDao.realtyInfo != null){
                            if(realtyDao.realtyInfo.isAbroad){
                                Util.showToastView(HousesmainActivity.this, "非经纪人不能推荐!");
                            }else {
                                Util.showToastView(HousesmainActivity.this, "非经纪人不能报备!");
                            }
                        }
                    }
                    return;
                }
                if (!Util.isLogin(HousesmainActivity.this)){
                    return;
                }
                if (UserDAO.user!=null) {
                    if(UserDAO.user.company_name == null){
                        if(HousesmainActivity.this!=null){
                            Util.showToastView(HousesmainActivity.this, "请到个人中心之后在重复此操作");
                        }
                        return;
                    }

                    if (UserDAO.user.company_name.contains("普通用户")) {
                        Util.showToastView(HousesmainActivity.this, "普通用户不支持该操作");
                        return ;
                    }
                }
                if (realtyDao.realtyInfo == null) {
                    finish();
                } else if (Util.isLogin(HousesmainActivity.this)) {
                    // A failure while starting either screen is only logged.
                    try {
                        if (!realtyDao.realtyInfo.isAbroad) {
                            Intent intent = new Intent(HousesmainActivity.this,
                                    NewRealtyBaoBeiCreateActivity.class);
                            intent.putExtra("realty_id", realty_id);
                            intent.putExtra("realty_name", realtyDao.realtyInfo.name);
                            intent.putExtra("url", realty_url);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(HousesmainActivity.this,
                                    AbroadLandAddActivity.class);
                            intent.putExtra("areaName", realtyDao.realtyInfo.areaName);
                            intent.putExtra("areaId", realtyDao.realtyInfo.areaId);
                            intent.putExtra("realty_name", realtyDao.realtyInfo.name);
                            intent.putExtra("realty_id", realtyDao.realtyInfo.id);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Log.e("HousesmainActivity","跳转异常");
                    }
                }
            }
        });
    }
    /**
     * Rebuilds the media pager for the current type: 1 keeps newPhotolunbo entries of type 1, 0
     * keeps type 0, and anything else keeps type 2. With entries, the counters read 1 of N; with
     * none, they read 0 and 0 and the placeholder image shows. The page indicator shows only for
     * more than one entry. Example: three photos on the photo tab give page 1, allpage 3 and a
     * visible indicator.
     */
    private     void setphoto() {
        mlist.clear();
        myimg.clear();
        mFragments.clear();
        realty_photos.clear();
        if(type==1){
            for (int i=0;i<realtyDao.realtyInfo.newPhotolunbo.size();i++){
                if(realtyDao.realtyInfo.newPhotolunbo.get(i).type==1){
                    realty_photos.add(realtyDao.realtyInfo.newPhotolunbo.get(i));
                }
            }
        }else if(type==0){
            for (int i=0;i<realtyDao.realtyInfo.newPhotolunbo.size();i++){
                if(realtyDao.realtyInfo.newPhotolunbo.get(i).type==0){
                    realty_photos.add(realtyDao.realtyInfo.newPhotolunbo.get(i));
                }
            }
        }else{
            for (int i=0;i<realtyDao.realtyInfo.newPhotolunbo.size();i++){
                if(realtyDao.realtyInfo.newPhotolunbo.get(i).type==2){
                    realty_photos.add(realtyDao.realtyInfo.newPhotolunbo.get(i));
                }
            }

        }
        if (realty_photos.size() > 0) {
            realty_photo.setVisibility(View.GONE);
            allpage.setText(String.valueOf(realty_photos.size()));
            page.setText("1");
            for (int i = 0; i < realty_photos.size(); i++) {
                myimg.add(realty_photos.get(i).url);
            }
        }else{
            page.setText("0");
            allpage.setText("0");
            realty_photo.setVisibility(View.VISIBLE);
            findViewById(R.id.pageview).setVisibility(View.GONE);
        }
        if (realty_photos.size() > 1){
            findViewById(R.id.pageview).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.pageview).setVisibility(View.GONE);
        }

        // mlist always holds only myimg, so exactly one NewPagerFragment is built. It gets the
        // filtered photos, their URLs, the VR beans, the page TextView and the DAO, and a new
        // PagerAdapter replaces the old one.
        mlist.add(myimg);
        for (int i = 0; i<mlist.size(); i++) {
            NewPagerFragment fragment = NewPagerFragment.newInstance(realty_photos,mlist.get(i), realtyDao.realtyInfo.vrBeans);
            fragment.textView=page;
            fragment.realtyDAO=realtyDao;
            mFragments.add(fragment);
        }
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), mFragments);
        // Offscreen page limit 1 keeps one neighbouring page on each side alive.
        view_pager.setOffscreenPageLimit(1);
        view_pager.setAdapter(pagerAdapter);
    }

    /**
     * Serves a fixed list of pager fragments by position; a null list becomes an empty one, so
     * getCount returns 0. Page titles come from the activity's mTitles, at the same position.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public    NewPagerFragment mFragmentok;
        private    List<NewPagerFragment> mList;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public PagerAdapter(FragmentManager fm, List<NewPagerFragment> list) {
            super(fm);
            if (list!=null) {
                mList=list;
            }else {
                mList=new ArrayList<NewPagerFragment>();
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
            return mTitles.get(position);
        }

    }

    /**
     * Shows the floor-plan strip when hu_xing_photo has entries and hides it when the list is
     * empty; a null list returns without changing visibility. The adapter and its item listener
     * are created only on the first non-empty call. A tap opens the plan detail with this
     * listing's id, the row position, and that plan's image, VR and video URLs and its index.
     */
    private     void sethuxing() {
        if(realtyDao.realtyInfo.hu_xing_photo==null){
            return;
        }
        if (realtyDao.realtyInfo.hu_xing_photo.size()>0) {
            if (saleadapter==null) {
                saleadapter=new NewHousehuxingAdapter(realtyDao.realtyInfo.hu_xing_photo,this);
                listView.setAdapter(saleadapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long itemId) {
                        Intent intent =new Intent(HousesmainActivity.this,HuxingxiangqingActivity.class);
                        intent.putExtra("realty_id", realty_id);
                        intent.putExtra("position", position);
                        intent.putExtra("url", realtyDao.realtyInfo.hu_xing_photo.get(position).url);
                        intent.putExtra("vrurl", realtyDao.realtyInfo.hu_xing_photo.get(position).vrUrl);
                        intent.putExtra("videoUrl", realtyDao.realtyInfo.hu_xing_photo.get(position).videoUrl);
                        intent.putExtra("index", realtyDao.realtyInfo.hu_xing_photo.get(position).index);
                        startActivity(intent);
                    }
                });
            }
            findViewById(R.id.zshx).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.zshx).setVisibility(View.GONE);
        }

    }

    /**
     * Returns the current uid's stored recent-listings JSON, or the empty string when nothing is
     * stored; the key is loupanlist followed by Session.uid, so each user keeps a separate list.
     */
    public     String getSaveList() {
        Session.getInstance();
        return loupanlist.getString("loupanlist"+Session.uid, "");
    }
    /**
     * Moves the current listing to the front of the user's stored recent-listings list and saves
     * it as JSON, keeping at most ten entries.
     */
    public    void writeDate(){
        try {
            List<RealtyInfo> realty_info_list = new ArrayList<RealtyInfo>();
            String datajson = getSaveList();
            if ((datajson==null)||"".equals(datajson)) {
                // With nothing stored, the list starts with the current listing; the duplicate
                // check below removes it and the prepend puts it back, so one entry is saved.
                realty_info_list.add(realtyDao.realtyInfo);
            }else{
                JSONArray json =new JSONArray(datajson);
                if (json.length()>0) {
                    for(int x=0;x<json.length();x++){
                        realty_info_list.add(RealtyInfo.fromJson(json.getJSONObject(x)));
                    }
                }
            }
            // A list of exactly ten drops its last entry first, so adding the current one brings
            // it back to ten. Example: [A..J], viewing K, gives [K, A..I]; viewing C drops J,
            // removes C and gives [C, A, B, D..I], nine entries.
            if (realty_info_list.size()==10) {
                realty_info_list.remove(9);
            }
            // Only the first entry with the current id is removed; realtyInfo.id must be non-null
            // here.
            for(int i=0;i<realty_info_list.size();i++){
                String id =realty_info_list.get(i).id;
                if (realtyDao.realtyInfo.id.equals(id)) {
                    realty_info_list.remove(i);
                    break;
                }
            }
            realty_info_list.add(0, realtyDao.realtyInfo);
            JSONArray json = new JSONArray();
            for(int x=0;x<realty_info_list.size();x++){
                json.put(realty_info_list.get(x).toJson());
            }
            String data =json.toString();
            Session.getInstance();
            // commit writes synchronously. An exception before this point is printed and leaves
            // the stored list as it was.
            loupanlist.edit().putString("loupanlist"+Session.uid, data).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private     IWXAPI wxApi;
    /**
     * Opens a full-width bottom sheet that closes on an outside tap. The chat and Moments entries
     * hand the listing to HouseShareActivity, with flag 3 plus path and userName as appId, or flag
     * 1 plus shareUrl. The poster entry opens PoSterActivity after a login check. A missing
     * listing or name closes this screen. The mini-program entry is hidden, and its handler calls
     * wechatShare(3).
     */
    private     void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View textEntryView = inflater.inflate(R.layout.share_dao_weixin_dialog, null);
        mDialog.setContentView(textEntryView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        mDialog.getWindow().setAttributes(p);
        LinearLayout sceneSession = (LinearLayout)textEntryView.findViewById(R.id.scene_session);
        LinearLayout sceneTimeline = (LinearLayout)textEntryView.findViewById(R.id.scene_timeline);
        LinearLayout zizhihaibao=(LinearLayout)textEntryView.findViewById(R.id.zizhihaibao);
        LinearLayout smallapp = (LinearLayout)textEntryView.findViewById(R.id.smallapp);
        smallapp.setVisibility(View.GONE);
        TextView no = (TextView) textEntryView.findViewById(R.id.no);
        // 小程序分享
        smallapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(3);
                mDialog.dismiss();
            }
        });
        sceneSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HousesmainActivity.this, HouseShareActivity.class);
                if(realtyDao.realtyInfo!=null&&realtyDao.realtyInfo.name!=null){
                    intent.putExtra("mTitle",realtyDao.realtyInfo.name);
                    intent.putExtra("dTitle", realtyDao.realtyInfo.jianjie);
                    intent.putExtra("houseId",realtyDao.realtyInfo.id);
                    intent.putExtra("shareUrl",realtyDao.realtyInfo.path);
                    intent.putExtra("photoUrl",realtyDao.realtyInfo.imageUrl);
                    intent.putExtra("appId",realtyDao.realtyInfo.userName);
                    intent.putExtra("flag",3);
                    // smallPhotoUrl is the first realty_photo thumbnail, or empty text when the
                    // listing has no photos.
                    intent.putExtra("smallPhotoUrl",realtyDao.realtyInfo.realty_photo.size()>0?realtyDao.realtyInfo.realty_photo.get(0).thumb:"");

                    intent.putExtra("hasPhoto", true);
                    startActivity(intent);
                }else{
                    finish();
                }
                mDialog.dismiss();
            }
        });

        sceneTimeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HousesmainActivity.this, HouseShareActivity.class);
                if(realtyDao.realtyInfo!=null&&realtyDao.realtyInfo.name!=null){
                    intent.putExtra("mTitle",realtyDao.realtyInfo.name);
                    intent.putExtra("dTitle", realtyDao.realtyInfo.jianjie);
                    intent.putExtra("houseId",realtyDao.realtyInfo.id);
                    intent.putExtra("shareUrl",realtyDao.realtyInfo.shareUrl);
                    intent.putExtra("photoUrl",realtyDao.realtyInfo.imageUrl);
                    intent.putExtra("flag",1);
                    intent.putExtra("smallPhotoUrl",realtyDao.realtyInfo.realty_photo.size()>0?realtyDao.realtyInfo.realty_photo.get(0).thumb:"");
                    intent.putExtra("hasPhoto", true);
                    startActivity(intent);
                }else{
                    finish();
                }

                mDialog.dismiss();
            }
        });
        // 自制海报分享
        zizhihaibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isLogin(HousesmainActivity.this)){
                    return;
                }
                Intent intent = new Intent(HousesmainActivity.this, PoSterActivity.class);
                if(realtyDao.realtyInfo==null){
                    finish();
                }else{
                    if(realtyDao.realtyInfo.name!=null){
                        intent.putExtra("title",realtyDao.realtyInfo.name);
                    }else{
                        finish();
                    }
                    intent.putExtra("price",realtyDao.realtyInfo.priceUnit);
                    // The poster picture falls back to realty_url when the listing has no photos,
                    // and zs_pic always gets realty_url.
                    if(realtyDao.realtyInfo.realty_photo.size()>0){
                        intent.putExtra("pic",realtyDao.realtyInfo.realty_photo.get(0).thumb);
                    }else{
                        intent.putExtra("pic",realty_url);
                    }
                    intent.putExtra("zs_pic",realty_url);
                    intent.putExtra("jianzhuleibie",realtyDao.realtyInfo.jianzhuleibie);
                    intent.putExtra("kaipan",realtyDao.realtyInfo.kaipanshijian);
                    intent.putExtra("jiaofang",realtyDao.realtyInfo.jiaofang);
                    intent.putExtra("address",realtyDao.realtyInfo.sale_address);
                    intent.putExtra("developer_name",realtyDao.realtyInfo.developer_name);
                    intent.putExtra("id", realty_id);
                    intent.putExtra("description",realtyDao.realtyInfo.jianjie);
                    intent.putExtra("ishowedit",true);
                    intent.putExtra("dongtai","");
                    intent.putExtra("shareKey",realtyDao.realtyInfo.shareKey);
                    if(!TextUtil.isEmpty(realtyDao.realtyInfo.productQcode))
                        intent.putExtra("productQcode",realtyDao.realtyInfo.productQcode);
                    startActivity(intent);
                }
                mDialog.dismiss();
            }
        });
        // 取消
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }
    /**
     * Sends a web-page message to WeChat and records the share in ShareDAO's static fields. Flag 0
     * targets a chat and builds a weixin_friend key; any other flag, 3 included, targets Moments
     * with weixin_timeline. The key joins the listing id, uid, scene name and current time in
     * milliseconds with hyphens and is appended directly to shareUrl. Example: id 12, uid 7, flag
     * 0, time 1000 give 12-7-weixin_friend-1000.
     */
    private     void wechatShare(int flag) {
        try {

            Date date = new Date();
            String key;
            if (flag == 0) {
                key = realtyDao.realtyInfo.id + "-" + Session.getInstance().uid + "-" + "weixin_friend" + "-" + date.getTime();
            } else {
                key = realtyDao.realtyInfo.id + "-" + Session.getInstance().uid + "-" + "weixin_timeline" + "-" + date.getTime();
            }
            String url = realtyDao.realtyInfo.shareUrl;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url + key;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = realtyDao.realtyInfo.name;
            // An empty summary, or the literal text null, is replaced by the no-summary text.
            if ("".equals(realtyDao.realtyInfo.jianjie)||"null".equals(realtyDao.realtyInfo.jianjie)) {
                msg.description="暂无简介";
            }else {
                msg.description = realtyDao.realtyInfo.jianjie;
            }
            // The thumbnail is the drawable in photo_temp, compressed at quality 30. It must be a
            // BitmapDrawable; otherwise the cast throws and the catch shows the failure toast.
            if (hasPhoto) {
                Bitmap bmp = ((BitmapDrawable) photo_temp.getDrawable()).getBitmap();
                msg.thumbData=ImageUtils.compressImageByQualityToByte2(bmp, 30);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);

            // These statics describe the last share for later readers of ShareDAO; they are set
            // only after sendReq returns without throwing.
            ShareDAO.realty_id = realtyDao.realtyInfo.id;
            ShareDAO.shareKey = key;
            ShareDAO.shareUrl = url+key;
            ShareDAO.shareType = flag == 0 ? "weixin_friend" : "weixin_timeline";
            ShareDAO.type = "product";

        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }
    }

    /**
     * Bottom dialog for replying to the comment at cpostion; flag and id are passed to addComment
     * unchanged. cpostion must be a valid index of contentRList, and a missing listing returns
     * before the dialog is shown.
     */
    private     void writeContent(final String flag,final int id){
        final Dialog dialog =new Dialog(HousesmainActivity.this,R.style.dialog_bottom);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setContentView(R.layout.write_content);
        TextView pname=(TextView) dialog.findViewById(R.id.pname);
        final TextView comfirm=(TextView) dialog.findViewById(R.id.comfirm);
        final TextView cout=(TextView) dialog.findViewById(R.id.cout);
        LinearLayout guanbi=(LinearLayout) dialog.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EditText editText=(EditText) dialog.findViewById(R.id.EditText);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 100 after every edit; example: typing
                // hello shows 5/100.
                cout.setText(editText.getText().toString().length()+"/100");
            }
        });
        TextView title=(TextView) dialog.findViewById(R.id.realtyName);

        if(realtyDao.realtyInfo==null){
            return;
        }
        title.setText(realtyDao.realtyInfo.name);
        pname.setText("回复："+realtyDao.contentRList.get(cpostion).name);

        comfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only text that is not blank after trimming is sent, but it is sent untrimmed,
                // and the dialog then closes.
                if (!TextUtil.isEmpty(editText.getText().toString().trim())) {
                    realtyDao.addComment(id,flag,editText.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }
    /**
     * Asks before deleting. Confirming sends deletecomment with the comment's ids string, and the
     * delComment reply reloads the page and, while the more dialog is open, that comment's
     * answers.
     */
    public     void confirmDeleteComment(final String id) {
        final MyDialog dialog = new MyDialog(this, "提示", "是否删除此评论");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                realtyDao.deletecomment(id);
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
    /**
     * Moves to the next comment page and requests it; the getComments reply then rebuilds the
     * section from contentRList.
     */
    public     void onLoadMore(int mPosition) {
        contentpage=contentpage+1;
        realtyDao.getContent(realty_id, contentpage);
    }

    /**
     * Gives realty_listview a fixed height equal to the sum of its rows, so all rows show inside
     * the scrolling page. Each row comes from getView and is measured with measure(0,0), an
     * unspecified spec, so it reports its natural height. Example: three 120px rows give 360.
     * Without an adapter it returns unchanged.
     */
    private     void setlistviewHeight(){
        if (adapter==null) {
            return;
        }
        int h=0;
        final int cCount=adapter.getCount();
        for(int i=0;i<cCount;i++){
            View cView= adapter.getView(i, null, realty_listview);
            cView.measure(0,0);
            h+=cView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams param=realty_listview.getLayoutParams();
        param.width=ViewGroup.LayoutParams.MATCH_PARENT;
        param.height=h;
        realty_listview.setLayoutParams(param);
    }

    private     ListView realty_listview;
    /**
     * Opens the gallery with a one-photo list built from url.
     */
    private     void Tupian(String url) {
        ArrayList<Photo> photo_list = new ArrayList<Photo>();
        Photo photo = new Photo();
        photo.url=url;
        photo_list.add(photo);
        Intent intent = new Intent(this, GalleryImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list", photo_list);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the video player on url.
     */
    private     void Shipin(String url) {
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
    /**
     * The page and share texts are fixed, and only the URL and top-bar title vary with the caller.
     */
    private     void Webview(String url,String titler) {
        Intent intent = new Intent(this,FangyuanWebViewActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("webtitle", "示例应用介绍");
        intent.putExtra("title",titler);
        intent.putExtra("description", "欢迎您了解示例应用");
        intent.putExtra("photo_url", "http://www.app-host.example/upload/image/logo.png");
        intent.putExtra("isExtUrl", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }
    /**
     * id is the signed-in uid from onCreate. house_type and land_type keep the last values copied
     * in setData. realty_name is set only by a what 2 handler message and read by the filing and
     * Q&A screens.
     */
    private     String id,house_type,land_type,realty_url,realty_name,realty_id;
    /**
     * 5 means no pending action: none of the isLoginTimeout branches match it, and that branch
     * resets to it.
     */
    private    int  islogintype=5;
    /**
     * true while the more-answers dialog is closed; showDiaog clears it after showing, and the
     * dialog's dismiss listener sets it again.
     */
    private   boolean isDimiss=true;

    /**
     * Opens the bottom dialog listing contentMoreRList and binds clistView and its counter. The
     * reply button opens writeContent only when cpostion is a valid index of contentRList.
     * isDimiss is cleared after showing, so getDetailMore and delComment replies refresh this list
     * while it is open.
     */
    private    void showDiaog() {
        final Dialog dialog =new Dialog(HousesmainActivity.this,R.style.dialog_bottom);
        dialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialog.setContentView(R.layout.content_layout);
        clistView=(ListView) dialog.findViewById(R.id.listview);
        LinearLayout guanbi=(LinearLayout) dialog.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ctotal=(TextView) dialog.findViewById(R.id.total);
        ctotal.setText("留言列表("+realtyDao.contentMoreRList.size()+")");
        huifu=(TextView) dialog.findViewById(R.id.huifu);
        huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cpostion==-1||cpostion>=realtyDao.contentRList.size()){
                }else{
                    writeContent(realtyDao.contentRList.get(cpostion).type,realtyDao.contentRList.get(cpostion).id);
                }
            }
        });
        if(cadapter==null){
            cadapter=new CommonAdapter<ContentR>(this,realtyDao.contentMoreRList,R.layout.loupan_content_item) {
                @Override
                public void convert(ViewHolder helper, final ContentR item) {
                    helper.setText(R.id.name, item.name);
                    helper.setText(R.id.creatTime, item.createDate);
                    ImageViewPlus ic=helper.getConvertView().findViewById(R.id.id_icon);
                    ImageLoader.getInstance().displayImage(item.head, ic, ZalteZaApp.options);

                    helper.setText(R.id.content, item.content);
                    helper.setVisibility(R.id.showcontent, View.GONE);
                    helper.setVisibility(R.id.huifu, View.GONE);
                    helper.setOnClickListener(R.id.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDeleteComment(item.ids);
                        }
                    });
                }
            };
            clistView.setAdapter(cadapter);
        }else {
            cadapter.notifyDataSetChanged();
        }

        dialog.show();
        isDimiss=false;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDimiss=true;
            }
        });
    }
    /**
     * Media type shown by setphoto: 1 video, 0 photo, 2 VR. It starts at 0, so photos show until a
     * tab is tapped.
     */
    private    int  type=0;
    /**
     * Highlights the tapped tab, resets the others to white text, maps the tab index to a media
     * type (0 to 1, 1 to 0, 2 to 2) and rebuilds the pager. Example: tapping the VR button, index
     * 2, sets type 2, so only type-2 entries show.
     */
    private    void  onclik(int a) {
        for(int i=0;i<textViewList.size();i++){
            if(a==i){
                textViewList.get(i).setBackgroundResource(R.drawable.ffffff180dp);
                textViewList.get(i).setTextColor(0xff444444);
            }else {
                textViewList.get(i).setBackgroundResource(R.drawable.ffffff1dp);
                textViewList.get(i).setTextColor(Color.WHITE);
            }
        }
        if(a==0){
            type=1;
        }else if(a==1){
            type=0;

        }else {
            type=2;

        }
        setphoto();
    }
    /**
     * Filtered media of the current tab; it is handed to the pager fragment, and each setphoto
     * call clears and refills it.
     */
    public ArrayList<Photo> realty_photos = new ArrayList<Photo>();
    /**
     * Reloads the current comment page whenever the screen comes to the foreground, such as after
     * the reply or answers screens. onResume also follows onCreate, so on launch the page is
     * requested in both.
     */
    @Override
    protected void onResume() {
        super.onResume();
        realtyDao.getContent(realty_id,contentpage);
    }
}
