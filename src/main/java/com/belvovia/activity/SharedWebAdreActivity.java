/*
 * Shows a web page named by Intent extras in a WebView under a titled top bar, and lets the user
 * share that page to WeChat friends or timeline. onCreate reads the extras, starts the optional
 * thumbnail load into photo_temp and loads the URL. The top-right button opens the dialog in
 * shareToWeixin, which passes 0 or 1 to wechatShare. wechatShare builds the SDK request from url,
 * webtitle, description and the thumbnail, then records the share in ShareDAO's static fields.
 * After each page finishes on the same host as the starting URL, Mywebclass pushes the session
 * JSON into the page by calling its getsession function.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.external.activeandroid.util.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.ShareDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;


public class SharedWebAdreActivity extends Activity {

    private TextView titleTextView;
    private LinearLayout top_right_button;
    private TextView top_right_text;
    private ImageView goForward;
    private ImageView web_back;
    private ImageView share;
    private ImageView reload;
    private ImageView photo_temp;
    /**
     * Text for the top bar, taken from the "title" extra or else from WEBTITLE.
     */
    private String toptitle;
    /**
     * Starting URL, which is also the shared link and the base host for isSameHost.
     */
    private String url;
    /**
     * Always the WEBTITLE extra, used as the share title even when the bar shows a different
     * "title".
     */
    private String webtitle;
    private String id;
    private String description;
    private Boolean isExtUrl;
    private String photo_url;
    /**
     * Set only when photo_url is non-blank and not the literal text "null"; when true, wechatShare
     * reads photo_temp's drawable as the share thumbnail.
     */
    private Boolean hasPhoto = false;
    WebView webView;
    /**
     * Intent extra keys for the page address and the share title.
     */
    public static final String WEBURL = "weburl";
    public static final String WEBTITLE = "webtitle";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        // The app ID is registered once here, before any sendReq in wechatShare can run.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        ImageView view_back = (ImageView) findViewById(R.id.top_view_back);
        view_back.setVisibility(View.VISIBLE);
        titleTextView = (TextView) findViewById(R.id.top_view_text);
        titleTextView.setVisibility(View.VISIBLE);

        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text.setText(R.string.realty_share);
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeixin();
            }
        });
        photo_temp = (ImageView) findViewById(R.id.photo_temp);
        share = (ImageView) findViewById(R.id.share);
        webView = ((WebView) findViewById(R.id.webview_webView));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        if (Build.VERSION.SDK_INT >= 21) {
            // 2 = mixed content compatibility mode
            webSetting.setMixedContentMode(2);
        }
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.supportMultipleWindows();
        webSetting.setAllowContentAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSavePassword(true);
        webSetting.setSaveFormData(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new Mywebclass());

        Intent intent = getIntent();
        url = intent.getStringExtra(WEBURL);
        // When a "title" extra is present it takes priority for the bar text; otherwise the
        // WEBTITLE value is shown.
        if(intent.getStringExtra("title")!=null&&intent.getStringExtra("title").length()>=0){
            toptitle = intent.getStringExtra("title");
        }else{
            toptitle = intent.getStringExtra(WEBTITLE);
        }
        webtitle = intent.getStringExtra(WEBTITLE);
        id = intent.getStringExtra("id");
        description = intent.getStringExtra("description");
        isExtUrl = intent.getBooleanExtra("isExtUrl", false);
        photo_url = intent.getStringExtra("photo_url");
        if(photo_url!=null && photo_url.trim().length() > 0 && !photo_url.equals("null")){
            hasPhoto = true;
            // For the default thumbnail path hasPhoto is still set, but nothing is loaded, so the
            // share thumbnail is whatever photo_temp already holds.
            if(!photo_url.equals("/upload/image/default_thumbnail.jpg")){
                // The image loads asynchronously, so a share started before it finishes can hit a
                // null or non-bitmap drawable; wechatShare catches that and shows its failure
                // toast.
                imageLoader.displayImage(photo_url,  photo_temp,ZalteZaApp.options);
            }
        }

        if (url != null) {
            // Only this title adds the query marker, so a URL ending in "/a" is loaded as
            // "/a?from=app".
            if("新闻详情".equals(toptitle)){
                webView.loadUrl(url + "?from=app");
            }else{
                webView.loadUrl(url);
            }

        }

        // A null title, or one that is "null" after trimming, leaves the layout's default bar
        // text.
        if (toptitle != null && !toptitle.trim().equals("null")) {
            titleTextView.setText(toptitle);
        }

        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SharedWebAdreActivity.this.finish();
                // The slide animation must be set right after finish to apply to this exit.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        }

        // Back is consumed and always closes the screen rather than stepping back through web
        // history; other keys fall through to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    /**
     * A new dialog is built on each press; touching outside does not close it, so only one of the
     * three buttons dismisses it.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout)view. findViewById(R.id.scene_timeline);
        TextView no = (TextView) view.findViewById(R.id.no);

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

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * 微信分享
     * @param flag 0:分享到微信好友，1：分享到微信朋友圈
     */
    private void wechatShare(int flag){
        try{
            // The same string goes to both ShareDAO.shareKey and ShareDAO.shareType.
            String shareType;
            if(flag==0){
                shareType="weixin_friend";
            }else{
                shareType="weixin_timeline";
            }
            String htmlurl = url;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = htmlurl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = webtitle;
            msg.description = description;
            if(hasPhoto){  //设置分享图片
                // The cast needs photo_temp to hold a BitmapDrawable; ImageUtils compresses the
                // bitmap into the byte array the SDK expects.
                msg.thumbData =	ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp.getDrawable()).getBitmap(), 32);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds tags the request, so two shares in the same
            // millisecond would carry the same transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag==0?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
            // These are static fields, so they keep the latest share until the next one overwrites
            // them; they are written only if sendReq returned without throwing.
            ShareDAO.adid = id;
            ShareDAO.shareKey = shareType;
            ShareDAO.shareUrl = htmlurl;
            ShareDAO.shareType = shareType;
            ShareDAO.type = "ad";
        }catch(Exception e){
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }

    }
    /**
     * Returns true only when both URLs parse to the same host, ignoring case; for example
     * "News.Host" matches "news.host", and a null URL or host never matches.
     */
    private boolean isSameHost(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(pageHost);
    }

    /**
     * Handles page-finished events only; it does not override link loading.
     */
    private class Mywebclass extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pages reached on other hosts, such as after a redirect, never receive the session.
            if (!isSameHost(url)) {
                return;
            }
            String session = null;
            try {
                // If serialization fails, an empty string is sent, so getsession('') is still
                // called.
                session = Session.getInstance().toJson().toString();
            } catch (Exception e) {
                Log.e("pkb", e.getMessage());
                session = "";
            }

            // escape for a single-quoted JS string literal
            session = session.replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are doubled before quotes are escaped; otherwise the backslash added
            // before each quote would itself be doubled. For example, a'b becomes a\'b inside the
            // literal.
            view.loadUrl("javascript:getsession('" + session+ "')");

        }
    }
}
