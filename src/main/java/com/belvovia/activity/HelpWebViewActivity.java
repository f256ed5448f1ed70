/*
 * Hosts web help pages in a WebView: it loads the "url" extra, or the default help page on the
 * production server when that extra is missing. Through the "demo" bridge, the page can open
 * another copy of this screen with a new url and title, the feedback form, or the user manual.
 * When a non-empty "sharurl" extra is present, a share button appears. Tapping it calls
 * promotionDAO.isValid2(), and the share dialog opens only when the isLoginTimeout response comes
 * back. Choosing chat or timeline sends a WeChat webpage message and records the share in
 * ShareDAO's static fields.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpWebViewActivity extends BaseActivity implements BusinessResponse {
    private WebView mWebView;
    private String url;
    private String title;
    /**
     * Made while the activity is constructed; bridge callbacks post through it so that
     * startActivity runs on that thread, not on the thread that calls the JavaScript interface.
     */
    private Handler mHandler = new Handler();
    private LinearLayout topbt;
    private TextView toptext;
    /**
     * A non-empty value means the page can be shared. It is also the base of the link that is
     * sent.
     */
    private String sharurl;
    private IWXAPI wxApi;
    private PromotionDAO promotionDAO;
    private ImageView photo_temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }
        // The app is registered with its id before any sendReq call in wechatShare.
        wxApi = WXAPIFactory.createWXAPI(HelpWebViewActivity.this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
        TextView titleview = (TextView) this.findViewById(R.id.top_view_text);
        topbt = (LinearLayout) this.findViewById(R.id.top_right_button);
        toptext = (TextView) this.findViewById(R.id.top_right_text);
        photo_temp = (ImageView) findViewById(R.id.photo_temp);
        titleview.setVisibility(View.VISIBLE);
        top_view_back.setVisibility(View.VISIBLE);
        Intent in = this.getIntent();
        url = in.getStringExtra("url");
        title = in.getStringExtra("title");
        sharurl = in.getStringExtra("sharurl");
        // The share button is shown only for a non-null, non-empty sharurl; otherwise it is
        // hidden.
        if (sharurl != null && !"".equals(sharurl)) {
            topbt.setVisibility(View.VISIBLE);
            toptext.setText("分享");
        } else {
            topbt.setVisibility(View.GONE);
        }
        toptext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The tap does not share directly; it sends a request whose response (see
                // OnMessageResponse) opens the share dialog.
                promotionDAO.isValid2();
            }
        });
        if (title != null && !"".equals(title)) {
            titleview.setText(title);
        } else {
            titleview.setText("常见问题");
        }
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview_webView);
        // Fallback page, used only when no "url" extra was passed.
        String helpurl = BelvoviaAppConst.SERVER_PRODUCTION + "/wechatCode/html/helpAndSuggest/help.html";
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        webSettings.setLoadWithOverviewMode(true);
        // Page scripts reach the bridge under the name "demo"; they can call only the methods
        // marked @JavascriptInterface.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "demo");
        if (url != null && !url.equals("")) {
            mWebView.loadUrl(url);
        } else {
            mWebView.loadUrl(helpurl);
        }
    }

    /**
     * Bridge methods the page calls; each one posts its work to mHandler and then returns.
     */
    final class JavaScriptInterface {
        @JavascriptInterface
        public void androidUrlClick(final String url, final String title) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(HelpWebViewActivity.this, HelpWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    // A url containing "from=share" is passed on as sharurl, so the new screen
                    // shows the share button; any other url passes "", which hides it.
                    if (url.indexOf("from=share") != -1) {
                        intent.putExtra("sharurl", url);
                    } else {
                        intent.putExtra("sharurl", "");
                    }
                    startActivity(intent);
                }
            });

        }

        @JavascriptInterface
        public void androidSuggestClick() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(HelpWebViewActivity.this, ComitHelpActivity.class);
                    startActivity(intent);
                }
            });
        }

        @JavascriptInterface
        public void androidManualClick() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(HelpWebViewActivity.this, UserMakeActivity.class);
                    startActivity(intent);
                }
            });


        }
    }

    /**
     * Builds a dialog that touching outside does not close: chat calls wechatShare(0), timeline
     * calls wechatShare(1), and each of the three choices dismisses it.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(HelpWebViewActivity.this, R.style.dialog);
        View contentView = LayoutInflater.from(HelpWebViewActivity.this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) contentView.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) contentView.findViewById(R.id.scene_timeline);
        TextView tv_no = (TextView) contentView.findViewById(R.id.no);
        scene_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        scene_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(1);
                mDialog.dismiss();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void wechatShare(int shareTo) {
        try {
            // 0 means a chat message with key weixin_friend; any other value means the timeline.
            String mShareKey = shareTo == 0 ? "weixin_friend" : "weixin_timeline";
            // The suffix assumes sharurl already has a query string: "…/a.html?from=share" becomes
            // "…/a.html?from=share&hide=true".
            String mShareUrl = sharurl + "&hide=true";
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareUrl;
            WXMediaMessage msg;
            msg = new WXMediaMessage(webpage);
            if (title != null && !"".equals(title)) {
                msg.title = title;
            } else {
                msg.title = "帮助与反馈";
            }
            msg.description = "盘客宝帮助与反馈";
            // The thumbnail comes from the photo_temp image; if that drawable is not a
            // BitmapDrawable, the cast throws and the catch shows the failure toast.
            Bitmap bmp = ((BitmapDrawable) photo_temp.getDrawable()).getBitmap();
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(bmp, 32);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = shareTo == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
            // The share details are stored only after sendReq returns without throwing, with type
            // set to "ad".
            ShareDAO.shareKey = mShareKey;
            ShareDAO.shareUrl = mShareUrl;
            ShareDAO.shareType = mShareKey;
            ShareDAO.type = "ad";
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(HelpWebViewActivity.this, "分享失败!");
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // the share button checks the login first; the share dialog opens on that response
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            // Responses for any other url are ignored here.
            shareToWeixin();
        }
    }
}
