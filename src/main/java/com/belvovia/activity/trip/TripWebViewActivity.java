/*
 * Shows the web page passed in the intent's url in a Tencent WebView under a title bar, and lets
 * the user share that page to WeChat. The share button first calls PromotionDAO.isValid2(), and
 * any reply that reaches OnMessageResponse opens the share dialog. The chosen option builds a
 * WeChat webpage message from url, Sharetitle and the bitmap loaded into photo_temp. The web
 * client keeps navigation inside the view except for tel: links, and after each page load it
 * pushes the current Session as JSON into the page's getsession function. Page script can call
 * toViewLoupan through the "demo" bridge to open HousesmainActivity.
 */
package com.belvovia.activity.trip;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TripWebViewActivity extends BaseActivity implements BusinessResponse {
    private WebView webview_webView;
    private TextView top_view_text, top_right_txt;
    private ImageView top_view_back;
    private String url;
    private LinearLayout topright_btn;
    /**
     * All three come from intent extras in onCreate: title is the bar text, Sharetitle the WeChat
     * message title, and thumbnail the image URL shown in photo_temp.
     */
    private String Sharetitle, title, thumbnail;
    /**
     * Its drawable is what wechatShare casts to BitmapDrawable and compresses into the message
     * thumbnail.
     */
    private ImageView photo_temp;

    /**
     * Created and registered once in onCreate; wechatShare sends every share request through it.
     */
    private IWXAPI wxApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        // Extras must be read before initView, because initView uses title, thumbnail and url.
        title = getIntent().getStringExtra("title");
        Sharetitle = getIntent().getStringExtra("Sharetitle");
        thumbnail = getIntent().getStringExtra("thumbnail");
        url = getIntent().getStringExtra("url");
        wxApi = WXAPIFactory.createWXAPI(TripWebViewActivity.this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initView();

    }


    private void initView() {
        final PromotionDAO promotionDAO = new PromotionDAO(this);
        promotionDAO.addResponseListener(this);

        photo_temp = (ImageView) findViewById(R.id.photo_temp);
        // Only loads when a thumbnail URL was passed; otherwise photo_temp keeps the layout's
        // drawable, and wechatShare then fails into its catch if that drawable is not a bitmap.
        if (!TextUtil.isEmpty(thumbnail))
        ImageLoader.getInstance().displayImage(thumbnail, photo_temp, ZalteZaApp.options);

        topright_btn = (LinearLayout) findViewById(R.id.top_right_button);
        top_view_text = (TextView) findViewById(R.id.top_right_text);
        topright_btn.setVisibility(View.VISIBLE);
        topright_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is not started here: isValid2 issues a request, and this activity,
                // registered as listener above, opens the dialog in OnMessageResponse.
                promotionDAO.isValid2();
            }
        });
        // The share label goes on the right-hand text view; the same field is then pointed at the
        // title view and given the title.
        top_view_text.setText("分享");

        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripWebViewActivity.this.finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText(title);

        webview_webView = (WebView) findViewById(R.id.webview_webView);

        webview_webView.setWebChromeClient(new WebChromeClient());
        webview_webView.setWebViewClient(new MyWebViewClient());

        WebSettings settings = webview_webView.getSettings();
        // JavaScript must be on for the page to call the "demo" bridge and for getsession to run
        // after each load.
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        // Page script reaches JavaScriptInterface under the name "demo", for example
        // demo.toViewLoupan(id).
        webview_webView.addJavascriptInterface(new JavaScriptInterface(),"demo");

        // This call replaces the client set above; its override only defers to MyWebViewClient, so
        // tel: handling and session injection still apply.
        webview_webView.setWebViewClient(new MyWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                //返回true
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webview_webView.loadUrl(url);
    }

    final class JavaScriptInterface {
        @JavascriptInterface
        public void toViewLoupan(final String id) {
            // Bridge calls come from the web view's script side, so the activity start is posted
            // through the activity's mHandler instead of being run inline.
            TripWebViewActivity.this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(TripWebViewActivity.this, HousesmainActivity.class);
                    intent.putExtra("realty_id", id);
                    startActivity(intent);
                    System.out.println("ttttttttttt");
                }
            });
        }
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to an ACTION_VIEW intent for the system dialer, and every other URL
            // loads in this same view.
            if(url.startsWith("tel:")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                startActivity(intent);
            }else{
                view.loadUrl(url);
            }
            // Returning true tells the web view that each URL has been handled here, so it does
            // not load it a second time.
            return true;
        }

        @Override
        public void onPageFinished(final WebView webView, String s) {
            super.onPageFinished(webView, s);
            // The cache is cleared on every finished page, so later loads fetch fresh content.
            webView.clearCache(true);


            String session = "";
            // If the Session cannot be serialized, the error is logged and the page receives an
            // empty string instead.
            try {
                session = Session.getInstance().toJson().toString();
            } catch (Exception e) {
                Log.e("pkb", e.getMessage());
            }
            final String mes1 = session;
            // The script call is posted to the view's queue so that evaluateJavascript runs on the
            // view's own thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // session JSON is passed as an escaped JS string literal
                    webView.evaluateJavascript("javascript:getsession(" + JSONObject.quote(mes1) + ")", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {

                        }
                    });
                }
            });
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        shareToWeixin();
    }


    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View mView = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(mView);
        // Touches outside do not close the dialog; only its buttons, each of which dismisses it,
        // do.
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) mView.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) mView.findViewById(R.id.scene_timeline);
        LinearLayout smallapp = (LinearLayout) mView.findViewById(R.id.smallapp);
        // The mini-program option is hidden, so only chat and timeline can be picked.
        smallapp.setVisibility(View.GONE);
        TextView no = (TextView) mView.findViewById(R.id.no);
        smallapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare(3);
                mDialog.dismiss();
            }
        });
        scene_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        scene_timeline.setOnClickListener(new View.OnClickListener() {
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


    private void wechatShare(int flag) {
        try {
            Util.sharetype =3;
            Date date = new Date();
            String shareurl = url;
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareurl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = Sharetitle;
            msg.description = "暂无简介";
            // The cast and getBitmap throw if photo_temp holds no bitmap drawable; the catch below
            // then shows the failure toast.
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp.getDrawable()).getBitmap(), 32);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Only flag 0 maps to a chat share; 1 and every other value go to the timeline.
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(TripWebViewActivity.this, "分享失败!");
        }
    }


}
