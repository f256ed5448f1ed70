/*
 * Shows a QR-code poster rendered in a WebView and lets the user pick a template, open an editor,
 * then save the rendered poster to the gallery or share it as an image through the WeChat SDK.
 * PosterDao and PromotionDAO report network results to OnMessageResponse, which loads the selected
 * template URL and opens the save/share panel. Each finished page load receives the current
 * posterDao.erweima data through a JavaScript show call. Saving and sharing both capture the whole
 * WebView into a bitmap and clip it to rounded corners. Editor results (request code 10) replace
 * the poster data and may switch on a preview mode.
 */
package com.belvovia.activity.qrcode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.external.androidquery.callback.AjaxStatus;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.CfdRcAdapter;
import com.belvovia.dao.PosterDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.model.Erweima;
import com.belvovia.view.CornersWebView;
import com.belvovia.view.XCRoundRectImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieSyncManager;

import org.json.JSONException;
import org.json.JSONObject;

import static com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
import static com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline;

public class QrcodeActivity extends BaseActivity implements BusinessResponse {
    private LinearLayout btn, bianji, shourealty, showmuban, ridu, sharbtn;
    private ImageView back, top_view_back1, weixin_share, penyou_share;
    private TextView continue_make, sava_to_phone;
    private LinearLayout sava_share_page;
    private XCRoundRectImageView imageview;
    private String pic;
    private int page = 1;
    private RecyclerView recyclerView;
    private CfdRcAdapter cfdAdapter;
    /**
     * Index into posterDao.posterbeanList of the chosen template; starts at 0 and is used to
     * reload the same template after a createQrcode response.
     */
    private int postion = 0;
    private SharedPreferences user, muser;
    private Bitmap bmp = null;
    private FrameLayout id;
    private PosterDao posterDao;
    private String lookurl;
    private CornersWebView webView;
    private PromotionDAO dao;
    private String title, description, dongtai, company_name, jianzhuleibie, jiaofang, address, kaipan, agentName, agentPhone, price, developer_name, ids;
    //微信 API
    private IWXAPI wxApi;
    /**
     * Preview mode reported by the editor result; while true, the edit controls stay hidden and
     * the back button reopens the editor instead of finishing.
     */
    private boolean yulan;
    private boolean ishowedit = true;
    /**
     * True while the save/share panel is visible, so onKeyDown can close the panel instead of
     * leaving the screen.
     */
    private boolean isshowshare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //允许绘制整个网页，供截图使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Must run before setContentView creates the WebView, otherwise capturePicture only
            // records the visible part of the page instead of the whole document.
            WebView.enableSlowWholeDocumentDraw();
        }

        setContentView(R.layout.qrcodeactivity);
        // Each DAO is created once with this activity as listener, so every response arrives in
        // OnMessageResponse.
        if (posterDao == null) {
            posterDao = new PosterDao(this);
            posterDao.addResponseListener(this);
        }
        if (dao == null) {
            dao = new PromotionDAO(this);
            dao.addResponseListener(this);
        }
        // Starts the request chain for the first page of templates; the page is loaded later from
        // OnMessageResponse.
        posterDao.getqrcode(page);
        ishowedit = true;
        //注册微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        SharedPreferences sp = getSharedPreferences("logininfor",
                Context.MODE_PRIVATE);
        int stauts = sp.getInt("logininfor", 0);
        user = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        muser = this.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        findview();
    }

    private void findview() {
        btn = (LinearLayout) findViewById(R.id.top_right_button);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share panel is opened only when a response for the isLoginTimeout path
                // reaches OnMessageResponse, not directly by this click.
                dao.isValid2();
            }
        });
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (CornersWebView) findViewById(R.id.webview_webView);
        // Schedules the one-time resize of the WebView to a 2:3 width-to-height card once it has
        // been measured.
        setview(webView);
        webView.setVerticalScrollbarOverlay(true);

        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(true);//放大缩小
        ws.setLoadWithOverviewMode(true);//自适应屏幕
        ws.setJavaScriptEnabled(true);
        ws.setAppCacheEnabled(false);

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        ws.setJavaScriptCanOpenWindowsAutomatically(true);

        ws.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            //调用拨号程序
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the tel: scheme are handed to the system dialer; every other URL is
                // kept inside this WebView, and returning true stops the default handling.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.clearCache(true);
                // Each field is escaped with JSONObject.quote, so quotes and backslashes cannot
                // break the JSON; String.valueOf turns a null field into the text null. A name of
                // a"b becomes "a\"b".
                String erweimaJson = "{\"name\":" + JSONObject.quote(String.valueOf(posterDao.erweima.name)) + ","
                        + "\"weixin\":" + JSONObject.quote(String.valueOf(posterDao.erweima.weixin)) + ","
                        + "\"pic\":" + JSONObject.quote(String.valueOf(posterDao.erweima.qrcode)) + ","
                        + "\"gongsi\":" + JSONObject.quote(String.valueOf(posterDao.erweima.brandName)) + ","
                        + "\"agentPhone\":" + JSONObject.quote(String.valueOf(posterDao.erweima.mobile)) + ","
                        + "\"beizhu\":" + JSONObject.quote(String.valueOf(posterDao.erweima.mark)) + ","
                        + "\"img\":" + JSONObject.quote(String.valueOf(posterDao.erweima.image)) + ","
                        + "\"wxImage\":" + JSONObject.quote(String.valueOf(posterDao.erweima.wxImage)) + "}";
                // The whole JSON text is quoted again so it reaches the page's show function as
                // one JavaScript string literal, which the page is expected to parse.
                view.loadUrl("javascript:show(" + JSONObject.quote(erweimaJson) + ")");
            }
        });
        showmuban = (LinearLayout) findViewById(R.id.showmuban);
        shourealty = (LinearLayout) findViewById(R.id.showrealty);
        bianji = (LinearLayout) findViewById(R.id.bianji);
        if (ishowedit) {
            bianji.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
        } else {
            bianji.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);
        }

        bianji.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QrcodeActivity.this, QrcodeEditActivity.class);
                intent.putExtra("lookurl", lookurl);
                intent.putExtra("eweima", posterDao.erweima);
                // Request code 10 is matched in onActivityResult, which receives the edited poster
                // data and the URL to display.
                startActivityForResult(intent, 10);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.id_muban);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        showmuban.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.VISIBLE);
                // The adapter is built only once over posterDao.posterbeanList; later clicks reuse
                // it and only refresh the highlighted position.
                if (cfdAdapter == null) {
                    cfdAdapter = new CfdRcAdapter(QrcodeActivity.this, posterDao.posterbeanList);
                    recyclerView.setAdapter(cfdAdapter);
                }
                cfdAdapter.setOnItemClickListener(new CfdRcAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Loads the chosen template and remembers its URL for the editor and its
                        // index for later reloads, then closes the picker.
                        webView.loadUrl(posterDao.posterbeanList.get(position).url);
                        lookurl = posterDao.posterbeanList.get(position).url;
                        postion = position;
                        recyclerView.setVisibility(View.GONE);
                    }
                });
                // Marks the previously chosen template as selected before the list is redrawn.
                cfdAdapter.setCurrentPos(postion);
                cfdAdapter.notifyDataSetChanged();
            }
        });

        shourealty.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QrcodeActivity.this, QrodeRealtyActivity.class);
                startActivity(intent);
            }
        });
        id = (FrameLayout) findViewById(R.id.close);
        id.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
            }
        });
        sava_share_page = (LinearLayout) findViewById(R.id.sava_share_page);
        top_view_back1 = (ImageView) findViewById(R.id.top_view_back1);
        top_view_back1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sava_share_page.setVisibility(View.GONE);
                bianji.setVisibility(View.VISIBLE);
                isshowshare = false;
                // Closing the share panel restores edit mode and sets the status bar back to the
                // colour used outside the panel.
                UltimateBar.newColorBuilder()
                        .statusColor(0xFFC9AB86)
                        .applyNav(true)
                        .navColor(Color.BLACK)
                        .build(QrcodeActivity.this)
                        .apply();
            }
        });
        weixin_share = (ImageView) findViewById(R.id.weixin_share);
        imageview = (XCRoundRectImageView) findViewById(R.id.imagerudio);
        weixin_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QrcodeActivity.this, QrcodeShareActivity.class);
                intent.putExtra("url", posterDao.erweima.wxImage);
                startActivity(intent);
            }
        });
        penyou_share = (ImageView) findViewById(R.id.penyou_share);
        penyou_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button shares straight to the timeline scene, without the chooser dialog
                // from shareToWeixin.
                wechatShare(WXSceneTimeline);
            }
        });
        sava_to_phone = (TextView) findViewById(R.id.sava_to_phone);
        sava_to_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The capture is clipped to rounded corners before saving; insertImage returns
                // null when the gallery insert fails, which selects the failure toast.
                bmp = captureWebView(webView);
                bmp = getRoundedCornerBitmap(bmp);
                String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "poster", null);
                if (saved != null) {
                    Util.showToastView(QrcodeActivity.this, "已保存至相册!");
                } else {
                    Util.showToastView(QrcodeActivity.this, "保存失败!");
                }
                // Only the rounded copy is recycled here; the next save or share creates a new
                // bitmap.
                bmp.recycle();
            }
        });
        continue_make = (TextView) findViewById(R.id.continue_make);
        continue_make.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sava_share_page.setVisibility(View.GONE);
                isshowshare = false;
                bianji.setVisibility(View.VISIBLE);
                UltimateBar.newColorBuilder()
                        .statusColor(0xFF1C1C1C)
                        .applyNav(true)
                        .navColor(Color.BLACK)
                        .build(QrcodeActivity.this)
                        .apply();
            }
        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Once the template list arrives, setqrcode is called with empty values.
        if (url.endsWith("/rs/memberQrcode/getTemplates")) {
            posterDao.setqrcode("", "", "", "", "", "");
        }
        if (url.endsWith("/rs/memberQrcode/createQrcode")) {
            // Reloads the previously chosen template when its index still exists; if the list
            // shrank, falls back to the first entry, and an empty list loads nothing. With postion
            // 3 and a list of 2, entry 0 is loaded.
            if (posterDao.posterbeanList != null) {
                if (posterDao.posterbeanList.size() > postion) {
                    webView.loadUrl(posterDao.posterbeanList.get(postion).url);
                    lookurl = posterDao.posterbeanList.get(postion).url;
                } else if (!posterDao.posterbeanList.isEmpty()) {
                    webView.loadUrl(posterDao.posterbeanList.get(0).url);
                    lookurl = posterDao.posterbeanList.get(0).url;
                }
            }

        }
        // A response for this path opens the save/share panel, hides editing and switches the
        // status bar to white.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            sava_share_page.setVisibility(View.VISIBLE);
            isshowshare = true;
            bianji.setVisibility(View.GONE);
            UltimateBar.newColorBuilder()
                    .statusColor(Color.WHITE)
                    .applyNav(true)
                    .navColor(Color.BLACK)
                    .build(QrcodeActivity.this)
                    .apply();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Outside preview mode the edit controls and a plain finish-on-back listener are restored,
        // replacing the editor-reopening listener set in onActivityResult.
        if (!yulan) {
            bianji.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Called on every resume, including the first one after onCreate, so returning from the
        // editor or realty screens also calls it.
        posterDao.setqrcode("", "", "", "", "", "");
        UltimateBar.newColorBuilder()
                .statusColor(0xFF1C1C1C)
                .applyNav(true)
                .navColor(Color.BLACK)
                .build(QrcodeActivity.this)
                .apply();
    }

    /**
     * 截取WebView的内容
     **/
    private Bitmap captureWebView(WebView webView) {
        // capturePicture records the full page content, so the bitmap can be far larger than the
        // screen; at 4 bytes per ARGB_8888 pixel, a 1080 by 3000 page needs about 13 MB.
        Picture snapShot = webView.capturePicture();
        // Bitmap.createBitmap rejects a zero width or height, so the page must have laid out some
        // content before capturing.
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    /**
     * 选择分享到微信好友或朋友圈
     **/
    private void shareToWeixin() {
        // Shows a chooser between chat and timeline; touching outside does not close it, only the
        // cancel button or one of the two options does.
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        final LinearLayout ll_weixin_friend =
                (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout ll_weixin_friend_quan =
                (LinearLayout) view.findViewById(R.id.scene_timeline);
        TextView no = (TextView) view.findViewById(R.id.no);

        ll_weixin_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(WXSceneSession);
                mDialog.dismiss();
            }
        });
        ll_weixin_friend_quan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatShare(WXSceneTimeline);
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
     * 微信分享网页截图
     **/
    private void wechatShare(int flag) {
        try {
            // Every step runs inside the try, so a failed capture, bitmap allocation or SDK call
            // ends in the failure toast instead of a crash.
            bmp = captureWebView(webView);
            bmp = getRoundedCornerBitmap(bmp);
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            // 设置缩略图
            Bitmap thumb = Bitmap
                    .createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
            // The rounded bitmap is recycled only after the scaled copy exists, because
            // createScaledBitmap reads from it.
            bmp.recycle();
            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 1);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // A flag of 0 selects the chat scene; any other value selects the timeline.
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(QrcodeActivity.this, "分享失败!");
        }
    }

    /**
     * 设置view的大小
     **/
    public void setview(final WebView view) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        ViewTreeObserver vto = view.getViewTreeObserver();
        // The pre-draw listener stays registered, so hasMeasured keeps the resize to the first
        // draw only; setting layout params on every draw would trigger repeated relayouts.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                // 当onPreDraw被调用的时候，获取的就是WebView的大小
                if (!hasMeasured) {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    // Worked example: a measured height of 1000 gives 900, and the width becomes
                    // 900 * 2 / 3 = 600; the measured width and the screen size are not used.
                    int imageViewSize = view.getMeasuredHeight() - 100;// WebView的高度减100
                    int imageViewWidth = view.getMeasuredWidth();
                    hasMeasured = true;
                    lp.width = imageViewSize * 2 / 3;
                    view.setLayoutParams(lp);
                    view.setBackgroundResource(R.drawable.corners_white_bg_webview);
                }
                return true;
            }
        });

    }

    /**
     * Set once setview has resized the WebView, so later pre-draw callbacks do nothing.
     */
    private boolean hasMeasured;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor result is handled; a missing data intent leaves the current poster
        // untouched.
        if (requestCode == 10) {
            if (data != null) {
                final Erweima erweim = (Erweima) data.getSerializableExtra("erweima");
                final String lookurl = data.getStringExtra("lookurl");
                yulan = data.getBooleanExtra("yulan", false);
                // In preview mode the edit, top-right and realty buttons are hidden; otherwise all
                // three are shown again.
                if (yulan) {
                    bianji.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                    shourealty.setVisibility(View.GONE);
                } else {
                    bianji.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.VISIBLE);
                    shourealty.setVisibility(View.VISIBLE);
                }
                // Replacing posterDao.erweima makes the next onPageFinished push the edited data
                // into the page loaded below.
                posterDao.erweima = erweim;
                webView.loadUrl(lookurl);
                back.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In preview, back reopens the editor with the same URL and data and
                        // leaves preview mode; otherwise it closes the screen.
                        if (yulan) {
                            Intent intent = new Intent(QrcodeActivity.this, QrcodeEditActivity.class);
                            intent.putExtra("lookurl", lookurl);
                            intent.putExtra("eweima", erweim);
                            startActivityForResult(intent, 10);
                            yulan = false;
                        } else {
                            finish();
                        }
                    }
                });
            }

        }
    }

    private void uploadImage(final String path) {
        // The upload is started from the UI thread, and doInBackground reports success only when a
        // URL comes back.
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {

                executeSingleTask(new BaseAsyncShowExceptionTask(QrcodeActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = UploadFileDAO.getInstance(QrcodeActivity.this).uploadFile(path, 300, 600, 30);

                        return url != null;
                    }

                    @Override
                    protected void onSuccess() {

                        pic = url;
                        // Message 0 reloads the WebView after a one second delay, so the page is
                        // shown again once the uploaded image URL is stored.
                        myHandler.sendEmptyMessageDelayed(0, 1000);
                        return;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();

                        Util.showToastView(QrcodeActivity.this, "图片上传失败!");
                    }
                });
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the share panel is open, any key closes it and the event is consumed; otherwise
        // normal key handling, including back, applies.
        if (isshowshare) {
            sava_share_page.setVisibility(View.GONE);
            isshowshare = false;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch the
     * WebView directly.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x0) {
                webView.reload();
            }
            super.handleMessage(msg);
        }
    };

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so pixels outside the rounded rectangle stay
        // transparent in the result.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The rounded rectangle with a 12-pixel corner radius acts as a mask; only its alpha
        // matters, not its colour.
        canvas.drawRoundRect(rectF, 12, 12, paint);

        // With SRC_IN, the source bitmap is drawn only where the mask already has pixels, which
        // cuts each corner to a 12-pixel arc.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears all WebView cookies and flushes the change, then detaches both clients and turns
        // JavaScript off so no callback reaches this destroyed activity.
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
    }
}
