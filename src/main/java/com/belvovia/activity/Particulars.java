/*
 * Shows one property's introduction text in the header of a list, and lets the user add or remove
 * it as a favourite, start a new report for it, or share it to WeChat. The property id arrives in
 * the launching intent and keys every request made here. Each server reply comes back through
 * OnMessageResponse and is routed by the ending of its URL. The info reply fills realtyInfo, which
 * the report button and the share code both read. The favourite replies flip isCollected, which
 * decides whether the next tap adds or deletes.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘简介
 */
public class Particulars extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    /**
     * The list is given no adapter, so it shows only headView, which holds the intro text and the
     * photo view.
     */
    private MyListView mListView;
    private PromotionDAO promotiondao;
    private RealtyDAO realtyDao;
    private CollectDAO collectDao;
    private TextView baobei_create, add_collect, realty_share;
    private TextView topTextView, content;
    private ImageView topback;
    private ImageView photo_temp;
    private String realty_id, realty_url;
    private View headView;
    /**
     * Changes only when an add or delete favourite reply arrives, not when the button is tapped.
     */
    private boolean isCollected = false;
    /**
     * When false, the shared WeChat message is sent without a thumbnail.
     */
    private Boolean hasPhoto = false;
    /**
     * Stays null until the info reply arrives, so the report button does nothing before then.
     */
    RealtyInfo realtyInfo;
    /**
     * 微信API
     */
    private IWXAPI wxApi;

    /*
     * (non-Javadoc)
     * @see
     * com.ZalteZa.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.particulars);
        // Inflated with no parent because the list adopts it as a header. content and photo_temp
        // are looked up inside it, not in the activity layout.
        headView = LayoutInflater.from(this).inflate(R.layout.particularstop, null);
        if (promotiondao == null) {
            promotiondao = new PromotionDAO(this);
            promotiondao.addResponseListener(this);
        }
        // Created and registered here so that wechatShare can call sendReq later.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        mListView = (MyListView) findViewById(R.id.realty_listview);
        mListView.addHeaderView(headView);
        mListView.setPullLoadEnable(false);
        mListView.setRefreshTime();
        // The id 1 is passed back to onRefresh and onLoadMore, and both are empty here.
        mListView.setXListViewListener(this, 1);
        mListView.setAdapter(null);

        topTextView = (TextView) findViewById(R.id.top_view_text);
        topTextView.setVisibility(View.VISIBLE);
        topTextView.setText("楼盘简介");

        photo_temp = (ImageView) headView.findViewById(R.id.photo_temp);

        baobei_create = (TextView) findViewById(R.id.baobei_create);
        baobei_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (realtyInfo == null)
                    return;

                // The report screen opens only if the user is logged in and Util.persion also
                // returns true. Any exception from these checks is printed and swallowed.
                if (Util.isLogin(Particulars.this))
                    try {
                        if (Util.persion(Particulars.this)) {
                            Intent intent = new Intent(Particulars.this, NewRealtyBaoBeiCreateActivity.class);
                            intent.putExtra("realty_id", realty_id);
                            intent.putExtra("realty_name", realtyInfo.name);
                            startActivity(intent);
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        });
        add_collect = (TextView) findViewById(R.id.add_collect);
        add_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(Particulars.this)) {
                    // 如果没收藏，点击之后就是已收藏，如果已经收藏就是取消收藏。
                    if (collectDao == null) {
                        collectDao = new CollectDAO(Particulars.this);
                        collectDao.addResponseListener(Particulars.this);
                    }
                    // Because isCollected flips only on the reply, repeated taps before a reply
                    // all send the same request.
                    if (isCollected) {
                        collectDao.deleteCollectById(realty_id);
                    } else {
                        collectDao.addCollectById(realty_id);
                    }
                }
            }
        });
        topback = (ImageView) findViewById(R.id.top_view_back);
        topback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        Intent intent = getIntent();
        realty_id = intent.getStringExtra("realty_id");
        realty_url = intent.getStringExtra("realty_url");

        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }

        // Sent asynchronously, and the reply lands in OnMessageResponse under the getRealtyInfo
        // URL.
        realtyDao.getRealtyInfoById(realty_id);
        content = (TextView) headView.findViewById(R.id.content);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The two if-chains are separate, so one URL can match at most one branch in each chain.
        // The info branch copies the DAO's realtyInfo into this activity and shows its jianjie
        // text.
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            realtyInfo = realtyDao.realtyInfo;
            content.setText(realtyDao.realtyInfo.jianjie);
        } else if (url.endsWith("/rs/user/isLoginTimeout")) {
            shareToWeixin();
        }
        // Set from the server reply, so a failed request leaves the favourite state unchanged.
        if (url.endsWith("/rs/realty/addFavorites")) {
            isCollected = true;
            Util.showToastView(this, R.string.collect_success);
        } else if (url.endsWith("/rs/realty/delFavorites")) {
            isCollected = false;
            Util.showToastView(this, R.string.collect_cancel_success);
        }
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * 微信分享弹框
     */
    private void shareToWeixin() {
        // The dialog stays open on outside touches. It closes only through one of its three
        // buttons, two of which share before dismissing.
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        final LinearLayout invitation_friend = (LinearLayout) view.findViewById(R.id.scene_session);
        final LinearLayout register_team = (LinearLayout) view.findViewById(R.id.scene_timeline);
        final TextView no = (TextView) view.findViewById(R.id.no);
        invitation_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 0 shares to a WeChat chat, and flag 1 shares to the timeline.
                wechatShare(0);
                mDialog.dismiss();
            }
        });

        register_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(1);
                mDialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * 微信分享调用
     *
     * @param flag (0:分享到微信好友，1：分享到微信朋友圈）
     */
    private void wechatShare(int flag) {
        // Any failure here, including a missing realtyInfo, is caught and shown as a failure
        // toast.
        try {
            String shareType = "weixin_friend";
            if (flag == 0)
                shareType = "weixin_friend";
            else
                shareType = "weixin_timeline";
            // For example, with realtyInfo.id "12", uid "7" and flag 1, the key is
            // "12-7-weixin_timeline". That key is appended to realtyInfo.shareUrl to form the
            // shared link.
            String shareKey = realtyInfo.id + "-" + Session.getInstance().uid + "-" + shareType;
            String url = realtyInfo.shareUrl + shareKey;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);

            msg.title = realtyInfo.name;// 指定标题
            msg.description = realtyInfo.jianjie;// 指定描述.
            // The photo's drawable is cast to BitmapDrawable and compressed at quality 30 into the
            // thumbnail bytes.
            if (hasPhoto)
                msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp.getDrawable()).getBitmap(), 30); // 指定缩略图图片

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags this request so it can be matched to a later
            // reply.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
            // 保存url和sharekey
            ShareDAO.realty_id = realtyInfo.id;
            ShareDAO.shareKey = shareKey;
            ShareDAO.shareUrl = url;
            ShareDAO.shareType = shareType;
            ShareDAO.type = "product";
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }
    }

}
