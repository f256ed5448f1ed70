/*
 * Runs the eligibility query as a web page: the URL handed in as testUrl loads in a
 * JavaScript-enabled WebView that exposes a bridge object named demo. When the page calls
 * toViewAdd, the activity opens QueryResultsActivity with the given data path and closes itself.
 * Alongside the page, it loads the region for the passed area id through HouseDao. The WeChat
 * share works like the home screen's and takes the region's link, title and purchaseHouseId from
 * that load.
 */
package com.belvovia.activity.buyhousecheck;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.dao.HouseDao;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.User;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Date;

public class QualificationQueryActivity extends BaseActivity{
    private ImageView top_view_back;
    private TextView top_view_text;
    private WebView webView;

    private ImageView photo_temp;
    private ImageView share;
    private HouseDao houseDao;

    private IWXAPI wxApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qualificationquery);
        initview();
        houseDao = new HouseDao(this);
        houseDao.addResponseListener(this);
        // Region request for the caller's area; wechatShare reads houseDao.regions, so sharing
        // before this load completes ends in the caught exception.
        houseDao.housemain(getIntent().getStringExtra("areaId"));

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID");
        // 将该app注册到微信
        wxApi.registerApp("WX_APP_ID");
    }

    private void initview(){

        photo_temp = (ImageView) findViewById(R.id.photo_temp);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        share = (ImageView) findViewById(R.id.share);

        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes, returning to the screen that started this one.
                finish();
            }
        });
        top_view_text.setText("购房资格查询");

        share.setVisibility(View.VISIBLE);
        share.setBackgroundResource(R.drawable.gay_share_icon);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeixin();
            }
        });

        // This is null if the home screen had not yet received its index response, and that null
        // is passed to loadUrl.
        String queryUrl = getIntent().getStringExtra("testUrl");
        //加载
        webView = (WebView) findViewById(R.id.webView);

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过js打开新窗口
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Page scripts reach JavaScriptInterface under the name demo.
        webView.addJavascriptInterface(new JavaScriptInterface(),"demo");

        webView.loadUrl(queryUrl);
    }

    /**
     * Same dialog as on the home screen: each of the three targets calls wechatShare and then
     * dismisses, cancel only dismisses, and outside taps are ignored.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(QualificationQueryActivity.this, R.style.dialog);
        View view = LayoutInflater.from(QualificationQueryActivity.this)
                .inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout haoyou = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout pengyou = (LinearLayout) view
                .findViewById(R.id.scene_timeline);
        LinearLayout smallapp = (LinearLayout) view.findViewById(R.id.smallapp);
        TextView cancle = (TextView) view.findViewById(R.id.no);

        smallapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wechatShare(3);
                mDialog.dismiss();
            }

        });
        haoyou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wechatShare(0);
                mDialog.dismiss();
            }

        });

        pengyou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wechatShare(1);
                mDialog.dismiss();
            }

        });

        cancle.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mDialog.dismiss();
            }

        });

        mDialog.show();
    }

    /**
     * Flag 0 shares to a chat as weixin_friend; flags 1 and 3 both share to the timeline as
     * weixin_timeline. After sending, the share details go into ShareDAO's static fields, and an
     * exception at any step silently skips the rest.
     */
    private void wechatShare(int flag) {
        try {
            long time = new Date().getTime();
            String shareType;
            if (flag == 0) {
                shareType = "weixin_friend";
            } else {
                shareType = "weixin_timeline";
            }

            String url = houseDao.regions.url; //路径
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            //设置标题
            msg.title = top_view_text.getText().toString();
            msg.description = houseDao.regions.title;

            // Uses photo_temp's bitmap when it has one, otherwise logo1.
            Bitmap thumb_bmp = photo_temp.getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) photo_temp.getDrawable()).getBitmap()
                    : ((BitmapDrawable) getResources().getDrawable(R.drawable.logo1)).getBitmap();

            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb_bmp, 32);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // transaction字段用于唯一标识一个请求
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // 调用api接口发送数据到微信
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);

            User user = UserDAO.getUser(QualificationQueryActivity.this);

            ShareDAO.adid = houseDao.regions.purchaseHouseId;
            ShareDAO.shareKey = shareType;
            ShareDAO.shareType = shareType;

            ShareDAO.realty_id = houseDao.regions.purchaseHouseId;
            // For example, purchaseHouseId 12, user 7 and flag 1 give "12-7-weixin_timeline-"
            // followed by the millisecond time.
            ShareDAO.shareKey = houseDao.regions.purchaseHouseId + "-" + user.id
                    + "-" + shareType + "-" + time;
            ShareDAO.type = "ad";

            ShareDAO.shareUrl = url;
        } catch (Exception e) {

        }
    }


    /**
     * Bridge object exposed to the page as demo; toViewAdd is its only callable method.
     */
    final class  JavaScriptInterface {

        /**
         * 跳转查询结果页
         */
        @JavascriptInterface
        public void toViewAdd(final String data_url) {
            // Posts through mHandler so that starting the next activity and finishing run from
            // that handler rather than directly inside the JavaScript callback.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(QualificationQueryActivity.this, QueryResultsActivity.class);
                    intent.putExtra("data", data_url);
                    startActivity(intent);
                    // Finishing removes the query page, so backing out of the results returns to
                    // the screen that opened it.
                    finish();
                }
            });
        }
    }
}
