/*
 * Shows a page from the "Url2" extra in a WebView sized to a fixed 265:472 width-to-height ratio,
 * and lets the user share a rendered image of it through the WeChat API or save it to the gallery.
 * onCreate binds views, creates the WeChat API object, loads the page with the "demo" JavaScript
 * bridge and computes the view size. All three action buttons are routed through onClick. Sharing
 * and saving each render the page with captureWebView into the bmp field and recycle that bitmap
 * afterwards.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.belvovia.R;
import com.belvovia.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class CustomerDistributionShareActivity extends BaseActivity implements View.OnClickListener {
    ImageView back;
    WebView webView;
    TextView wxHaoyou;
    TextView wxPengyouquan;
    TextView baocun;
    private Unbinder unbinder;
    private String Url;
    private String shareKey, ids;
    private IWXAPI wxApi;
    /**
     * Arrives from the details screen and serves as both title and description of the shared
     * message.
     */
    private String message;
    private Bitmap bmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_kehufenbu_share_activity);
        unbinder = ButterKnife.bind(this);
        setHideBar();

        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");

        Intent intent = getIntent();
        Url = intent.getStringExtra("Url2");
        message = intent.getStringExtra("message");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(Url);
        webView.addJavascriptInterface(new JavaScriptInterface(), "demo");
        webView.setDrawingCacheEnabled(true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerDistributionShareActivity.this.finish();
            }
        });
        wxHaoyou.setOnClickListener(this);
        wxPengyouquan.setOnClickListener(this);
        baocun.setOnClickListener(this);

        // Size the web view to fit the free screen area in a fixed aspect ratio
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // The free area is the screen height less dp2px(170) and the screen width less dp2px(70),
        // leaving room for the surrounding controls.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeigth = ScreenUtils.getScreenHeigth(this) - ScreenUtils.dp2px(this, 160 + 10);
        screenWidth = screenWidth - ScreenUtils.dp2px(this, 60 + 10);
        // Compares width/height with 265/472 by cross-multiplying, which avoids integer division.
        // For a free area of 1000x1500, 472000 > 397500, so height limits: height 1500, width
        // 1500*265/472 = 842. For 600x1500, 283200 <= 397500, so width 600, height 600*472/265 =
        // 1068.
        if(screenWidth*472>screenHeigth*265){
            params.height  = screenHeigth;
            params.width = screenHeigth*265/472;
        }else{
            params.width = screenWidth;
            params.height = screenWidth*472/265;
        }
        webView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    final class JavaScriptInterface {

        @JavascriptInterface
        public void toViewAdd(String message) {
            Intent intent = new Intent(CustomerDistributionShareActivity.this, AddCustomerActivity.class);
            intent.putExtra("Type", "Add");
            startActivity(intent);
        }

        @JavascriptInterface
        public void toViewArea(String areaName) {
            Intent intent = new Intent(CustomerDistributionShareActivity.this, CustomerQuYuDistributionDetailsActivity.class);
            intent.putExtra("areaName", areaName);
            startActivity(intent);
        }
    }

    private Bitmap capWebView(WebView webView) {
        // Relies on setDrawingCacheEnabled(true) from onCreate.
        return webView.getDrawingCache();
    }

    private Bitmap captureWebView(WebView webView) {
        // Records the whole content as a Picture and replays it onto an ARGB_8888 bitmap of the
        // same size, so the image can extend past the visible area.
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    private Bitmap captureWebViewLollipop(WebView webView) {
        float scale = webView.getScale();
        int width = webView.getWidth();
        // Converts content height to pixels with the current scale, and the added 0.5 rounds
        // before the int cast: 1000*1.5+0.5 = 1500.5 becomes 1500.
        int height = (int) (webView.getContentHeight() * scale + 0.5);
        Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);

        return bitmap;
    }

    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans each installed package for an exact name match; a null list counts as not
        // installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void wechatShare(int mType) {
        try {
            // Without the app, a toast is shown and nothing is captured or sent.
            if (!isWeixinAvilible(this)) {
                Util.showToastView(this,"请先安装微信");
                return;
            }
            bmp = captureWebView(webView);
            WXImageObject imageData = new WXImageObject(bmp);
            WXMediaMessage shareMedia = new WXMediaMessage();
            shareMedia.mediaObject = imageData;

            Bitmap thumbBitmap = Bitmap.createScaledBitmap(bmp,bmp.getWidth(), bmp.getHeight(), true);
            bmp.recycle();
            shareMedia.thumbData = ImageUtils.compressImageByQualityToByte2(thumbBitmap, 1);
            shareMedia.title = message;
            shareMedia.description = message;

            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = shareMedia;
            // 0 sends to a chat session; any other value, such as 1 from the wx_pengyouquan
            // button, posts to the timeline.
            request.scene = mType == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            wxApi.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_haoyou:
                wechatShare(0);
                break;
            case R.id.wx_pengyouquan:
                wechatShare(1);
                break;
            case R.id.baocun:
                bmp = captureWebView(webView);
                // insertImage returns the new image's URI as a string, or null when the write
                // fails, which selects the toast.
                String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "poster", null);
                if (saved != null) {
                    Util.showToastView(this,"已保存至相册!");
                } else {
                    Util.showToastView(this,"保存失败!");
                }
                bmp.recycle();
                break;
            default:
                break;
        }
    }

}
