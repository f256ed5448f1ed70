/*
 * Hosts a WebView that loads the URL passed in the intent, and lets the user share that page to
 * WeChat as a chat message, a timeline post or a mini program card. The top-right button only
 * calls promotionDAO.isValid2(). The share dialog opens when OnMessageResponse sees a response
 * whose URL ends with /rs/user/isLoginTimeout, and each share option in it calls wechatShare with
 * a flag. The intent extras read in onCreate fill the fields that wechatShare later uses (id,
 * titles, description, photo URLs, isMini). After each page load on the start URL's host, the
 * client pushes the Session JSON into the page, and pages can call back through the JavaScript
 * bridge named demo.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FangyuanWebViewActivity extends BaseActivity implements BusinessResponse {

    private TextView top_right_text;
    private TextView titleTextView;
    private String toptitle;
    private String description;
    private ImageView goForward;
    private ImageView reload;
    WebView webView;

    /**
     * Intent extra keys for the page title and URL. WEBTITLE supplies the shared title, and it is
     * also the displayed title when no "title" extra is given.
     */
    public static final String WEBTITLE = "webtitle";
    public static final String WEBURL = "weburl";
    private PromotionDAO promotionDAO;
    private LinearLayout top_right_button;
    private String webtitle;
    private String id;
    /**
     * Set from the isMini extra. When true, the share dialog forces the chat and mini program
     * options to be visible.
     */
    private boolean isMini;
    private String smallPhotoUrl;
    private Boolean isExtUrl;
    private String uid;
    private String url;
    /**
     * True only when photo_url is non-blank and not the literal "null". It is set before any image
     * is shown, so wechatShare still checks that the image views really hold a bitmap.
     */
    private Boolean hasPhoto = false;
    private Boolean isNeedShare =true;
    private String photo_url;
    private ImageView web_back;
    /**
     * Set only after the reflective onPause call succeeds, so onResume resumes the WebView only
     * after a matching pause.
     */
    private boolean isOnPause;

    /**
     * Hidden holders for the share thumbnails: photo_temp receives photo_url, photo_temp_small
     * receives smallPhotoUrl, and wechatShare reads their bitmaps.
     */
    private ImageView photo_temp, photo_temp_small;

    private IWXAPI wxApi;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fangyuan_webview);
        // The null check keeps one DAO per activity instance. Registering this activity as its
        // listener routes the DAO's responses to OnMessageResponse.
        if (null == promotionDAO) {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }

        // The WeChat client is created and registered here, before any sendReq call in
        // wechatShare.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        findViewById(R.id.mFrameLayout).setVisibility(View.GONE);
        ImageView back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);

        titleTextView = (TextView) findViewById(R.id.top_view_text);
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text.setVisibility(View.GONE);
        top_right_text.setTextColor(Color.parseColor("#28A0FF"));
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // This does not open the share dialog directly; the dialog appears only when
                // OnMessageResponse receives the login-timeout response.
                promotionDAO.isValid2();
            }
        });

        photo_temp = (ImageView) findViewById(R.id.photo_temp);
        photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);

        webView = (WebView) findViewById(R.id.webview_webView);

        webView.setWebChromeClient(new WebChromeClient());
        // MyWebViewClient keeps link navigation inside this view and injects the session after
        // page loads.
        webView.setWebViewClient(new MyWebViewClient());

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLoadWithOverviewMode(true);
        // Page scripts can reach JavaScriptInterface as demo, e.g. demo.toViewLoupan(id). This
        // relies on JavaScript being enabled above.
        webView.addJavascriptInterface(new JavaScriptInterface(), "demo");

        Intent intent = this.getIntent();
        url = intent.getStringExtra(WEBURL);
        // A "title" extra takes priority over WEBTITLE for the displayed title. webtitle below
        // always comes from WEBTITLE, and it becomes the title of the shared card.
        if ((null != intent.getStringExtra("title"))
                && (intent.getStringExtra("title").length() >= 0)) {
            toptitle = intent.getStringExtra("title");
        } else {
            toptitle = intent.getStringExtra(WEBTITLE);
        }

        webtitle = intent.getStringExtra(WEBTITLE);
        id = intent.getStringExtra("id");
        description = intent.getStringExtra("description");

        isExtUrl = intent.getBooleanExtra("isExtUrl", false);
        photo_url = intent.getStringExtra("photo_url");
        // The literal "null" counts as no photo. The default thumbnail path still sets hasPhoto
        // but is never loaded, so photo_temp stays empty and the chat or timeline share falls back
        // to the bundled logo.
        if (null != photo_url && photo_url.trim().length() > 0
                && !photo_url.equals("null")) {
            hasPhoto = true;
            if (!photo_url.equals("/upload/image/default_thumbnail.jpg"))
                imageLoader.displayImage(photo_url, photo_temp,
                        ZalteZaApp.options);
        }

        isMini = intent.getBooleanExtra("isMini", false);
        smallPhotoUrl = intent.getStringExtra("smallPhotoUrl");

        // smallPhotoUrl gets only a null check, with no blank check. It feeds the mini program
        // thumbnail.
        if (null != smallPhotoUrl) {
            imageLoader.displayImage(smallPhotoUrl, photo_temp_small,
                    ZalteZaApp.options);
        }

        if (null != url) {
            if ("新闻详情".equals(toptitle)) {
                webView.loadUrl(url + "?from=app");
            } else {
                webView.loadUrl(url);
            }
        }
        // The title is shown only when it is present and is not the literal "null" after trimming.
        if ((null != toptitle) && (!toptitle.trim().equals("null"))) {

            titleTextView.setText(toptitle);
            titleTextView.setVisibility(View.VISIBLE);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishes at once with the slide animation, rather than stepping back through the
                // web history.
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //如果有一个tag为ISneedshare’标签则需要分享
        isNeedShare = intent.getBooleanExtra("isNeedShare",true);

        // Sharing stays on unless the caller passes isNeedShare=false. The privacy policy and user
        // agreement pages hide the button whatever the extra says.
        if (!isNeedShare){
            top_right_button.setVisibility(View.GONE);
        }
        if (null != url) {
            if (url.contains("privacypolicy.html")){
                top_right_button.setVisibility(View.GONE);
            }else if (url.contains("/docs/userAgreement.html")){
                top_right_button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back closes the activity instead of going back in the WebView history. The volume keys
     * change the music stream and show the system volume UI. Returning true consumes these three
     * keys; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        final AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // 实现音量键控制音量 即音量键的监听
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);// 调高声音
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);// 减低声音
        }
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the share dialog; touching outside it does not cancel it. The options map to
     * wechatShare flag 3 (mini program), 0 (chat) and 1 (timeline), and each one dismisses the
     * dialog after sending.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(FangyuanWebViewActivity.this,
                R.style.dialog);
        View dialog_view = LayoutInflater.from(FangyuanWebViewActivity.this)
                .inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(dialog_view);
        mDialog.setCanceledOnTouchOutside(false);

        LinearLayout scene_session = (LinearLayout) dialog_view
                .findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) dialog_view
                .findViewById(R.id.scene_timeline);
        LinearLayout smallapp = (LinearLayout) dialog_view
                .findViewById(R.id.smallapp);

        // This can only turn visibility on. When isMini is false, these options keep whatever
        // visibility the layout gives them.
        if (isMini) {
            scene_session.setVisibility(View.VISIBLE);
            smallapp.setVisibility(View.VISIBLE);
        }

        TextView no = (TextView) dialog_view.findViewById(R.id.no);

        smallapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wechatShare(3);
                mDialog.dismiss();
            }
        });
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
     * Flag 3 sends a mini program card to a chat. Any other flag sends a web page card: flag 0
     * goes to a chat, everything else to the timeline. Each branch ends by writing the share
     * details into ShareDAO's static fields, overwriting the previous values.
     */
    private void wechatShare(int flag) {

        if (flag == 3) {
            Date d = new Date();
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            // The mini program path carries id and title as query parameters. For id 12 and title
            // Home it becomes /pages/fangyuanlist/xiangqing/xiangqing?id=12&title=Home, and a null
            // id appends the text null.
            StringBuilder sb = new StringBuilder("/pages/fangyuanlist/xiangqing/xiangqing?id=");
            sb.append(id);
            sb.append("&title=");
            sb.append(webtitle);
            miniProgramObj.webpageUrl = url;
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_USERNAME";
            miniProgramObj.path = sb.toString();

            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = webtitle;
            // A null or empty description is replaced by a fixed placeholder text, so the card
            // never has a blank description.
            if (description != null && !"".equals(description)) {
                msg.description = description;
            } else {
                msg.description = "暂无简介";
            }
            // The small image is used only once it holds a bitmap; otherwise thumbData stays unset
            // for the mini program card.
            if (hasPhoto && photo_temp_small.getDrawable() instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) photo_temp_small.getDrawable())
                        .getBitmap();
                msg.thumbData = ImageUtils.compressImageByQualityToByte2(bmp, 30);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);

            ShareDAO.adid = id;
            ShareDAO.shareKey = "weixin_mini";
            ShareDAO.shareUrl = sb.toString();
            ShareDAO.shareType = "weixin_mini";
            ShareDAO.type = "ad";
        } else {
            try {
                Date d = new Date();
                String channel;
                // Every flag except 0 is treated as a timeline share, and both channel and scene
                // follow that split.
                if (flag == 0) {
                    channel = "weixin_friend";
                } else {
                    channel = "weixin_timeline";
                }
                // Reloads the stored user. Without a user id the share is abandoned and login()
                // runs, which also clears the saved session.
                UserDAO.user = UserDAO.getUser(this);
                if (UserDAO.user.id == null
                        || "".equals(UserDAO.user.id)) {
                    Util.showToastView(this,"请登录后进行操作");
                    login();
                    return ;
                }

                uid = UserDAO.user.id;
                String token = id + "-" + uid + "-" + channel + "-"
                        + d.getTime();

                String content_url = url;
                SharedPreferences logininfor = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                int j = logininfor.getInt("logininfor", 0);
                // When the logininfor preference is 1 and the URL contains memberId=, the user id
                // is appended to the URL. For example, a URL ending in ?memberId= with id 42
                // becomes ...?memberId=42.
                if (j == 1&&content_url.contains("memberId=") && UserDAO.user != null) {
                    if (TextUtil.isEmpty(UserDAO.user.id)){
                        Util.showToastView(this,"请退出到个人中心之后重试");
                        return;
                    }
                    String memberID = UserDAO.user.id;
                    content_url = content_url + memberID;
                }
                WXWebpageObject localWXWebpageObject = new WXWebpageObject();
                localWXWebpageObject.webpageUrl = content_url;

                WXMediaMessage localWXMediaMessage = new WXMediaMessage(
                        localWXWebpageObject);
                localWXMediaMessage.title = webtitle;

                if ((this.description != null)
                        && (!"".equals(this.description))) {
                    localWXMediaMessage.description = this.description;
                } else {
                    localWXMediaMessage.description = "暂无简介";
                }

                // Prefers the photo_temp bitmap, compressed with quality 32. Otherwise, including
                // the case where the default thumbnail was never loaded, the bundled logo becomes
                // the thumbnail.
                if (hasPhoto && photo_temp.getDrawable() instanceof BitmapDrawable) {
                    Bitmap bmp = ((BitmapDrawable) photo_temp.getDrawable())
                            .getBitmap();
                    localWXMediaMessage.thumbData = ImageUtils
                            .compressImageByQualityToByte2(bmp, 32);
                } else {
                    Bitmap bmp1 = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.logo1)).getBitmap();
                    localWXMediaMessage.setThumbImage(bmp1);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = localWXMediaMessage;
                // Scene 0 is the chat and scene 1 the timeline, matching WXSceneSession and
                // WXSceneTimeline.
                int scene = 0;
                if (flag != 0) {
                    scene = 1;
                }
                req.scene = scene;
                wxApi.sendReq(req);

                ShareDAO.adid = id;
                ShareDAO.shareKey = channel;
                ShareDAO.shareUrl = content_url;
                ShareDAO.shareType = channel;
                ShareDAO.type = "ad";
            } catch (Exception e) {
                e.printStackTrace();
                Util.showToastView(this,"分享失败!");
            }
        }
    }

    /**
     * Only the login-timeout endpoint is handled; its response opens the share dialog regardless
     * of the JSON body or status. The url parameter is the request URL, not the page url field,
     * and other URLs are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        if (url.endsWith("/rs/user/isLoginTimeout")) {
            shareToWeixin();
        }
    }

    /**
     * Opens LoginActivity and stores empty strings for uid and sid. It then reads them back, so
     * Session.uid and Session.sid become empty too. The taxiToken in the default preferences is
     * cleared as well.
     */
    private void login() {
        Intent it = new Intent(this, LoginActivity.class);
        startActivity(it);
        String removeSid = "";
        String removeUid = "";
        SharedPreferences userInfo = getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = userInfo.edit();

        editor.putString("uid", removeUid);
        editor.putString("sid", removeSid);
        editor.commit();

        Session.getInstance();
        Session.uid = userInfo.getString("uid", "");
        Session.getInstance();
        Session.sid = userInfo.getString("sid", "");
        SharedPreferences.Editor prefsPrivate = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        prefsPrivate.putString("taxiToken", "").commit();
    }

    private boolean isSameHostAsStartUrl(String pageUrl) {
        if (null == url || null == pageUrl) {
            return false;
        }
        String startHost = Uri.parse(url).getHost();
        String pageHost = Uri.parse(pageUrl).getHost();
        return null != startHost && startHost.equalsIgnoreCase(pageHost);
    }

    /**
     * tel: links open the dialer through an ACTION_VIEW intent. Every other URL is loaded in this
     * same view and reported as handled.
     */
    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            view.loadUrl(url);
            return true;// 返回true,代表事件已处理,事件流到此终止

        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            /**
             * 清除缓存，否则登录时无法在status bar上显示已登录
             */
            view.clearCache(true);
            // The session is injected only into pages on the start URL's host, so pages reached on
            // other hosts do not receive it.
            if (!isSameHostAsStartUrl(url)) {
                return;
            }
            String session= "";
            try{
                // If serialization fails, the error is logged and the value falls back to an empty
                // string, so getsession is still called, with an empty argument.
                session= Session.getInstance().toJson().toString();
            }catch(Exception e){
                Log.e("pkb",e.getMessage());
                session= "";
            }
            final String mes=session;
            // Posting runs the call on the view's thread. JSONObject.quote turns the session JSON
            // into one escaped JavaScript string argument, and the script's result is ignored.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.evaluateJavascript("javascript:getsession(" + JSONObject.quote(mes) + ")", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                        }
                    });
                }
            });
        }
    }

    final class JavaScriptInterface {
        @JavascriptInterface
        public void toViewLoupan(final String id) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Opens HousesmainActivity, passing the id supplied by the page as the
                    // realty_id extra.
                    Intent it = new Intent(FangyuanWebViewActivity.this,
                            HousesmainActivity.class);
                    it.putExtra("realty_id", id);
                    startActivity(it);

                    System.out.println("ttttttttttt");
                }
            });

        }

    }

    /**
     * WebView.onPause is invoked through reflection. If the lookup or the call throws, the error
     * is printed and isOnPause stays false.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (null != webView) {
                Method method = webView.getClass().getMethod("onPause");
                method.invoke(webView, (Object[]) null);
                isOnPause = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the WebView only after a successful onPause, then clears the flag; the flag is reset
     * even when the view is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (isOnPause) {
                if (null != webView) {
                    Method method = webView.getClass().getMethod("onResume");
                    method.invoke(webView, (Object[]) null);
                }
                isOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The WebView is destroyed before the superclass teardown runs.
     */
    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
