/*
 * Shows a property poster template in a WebView and fills it with the listing's data, then lets
 * the agent pick another template, edit the content, or capture the page as an image for WeChat or
 * the gallery. onResume asks PosterDao for the template list, and OnMessageResponse, which
 * dispatches every DAO reply by URL suffix, loads the template at the remembered index. After each
 * page load, onPageFinished pushes the listing fields into the page's JavaScript show function.
 * The share button starts a chain of requests whose last reply opens the share panel or a binding
 * dialog. The fields postion, lookurl and isshowshare are shared by the click handlers, onResume
 * and myHandler, which all reload the current template from them.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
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
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.adapter.PosterAdapter;
import com.belvovia.dao.PosterDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Status;
import com.belvovia.model.User;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that the poster, promotion, realty and user DAOs registered here
 * all deliver their replies to OnMessageResponse, which tells them apart only by the request URL's
 * ending.
 */
public class PoSterActivity extends BaseActivity implements BusinessResponse {

    private RecyclerView recyclerView;
    /**
     * Close control that hides the template list; it does not change the loaded template.
     */
    private FrameLayout id;
    private LinearLayout showmuban;
    private WebView webView;
    private LinearLayout btn, bianji;
    private PosterDao posterDao;
    private ImageView penyou_share, weixin_share, back, top_view_back1;
    /**
     * Never changed in this class, so every onResume requests the same page of templates.
     */
    private int page = 1;
    /**
     * Holds the latest WebView snapshot between captureWebView and recycle; each capture replaces
     * it.
     */
    private Bitmap bmp = null;
    private int bmpW;
    private int bmpH;
    private PosterAdapter cfdAdapter;
    /**
     * Index into posterDao.posterbeanList of the chosen template, kept across refetches so that
     * OnMessageResponse and myHandler reload the same one.
     */
    private int postion = 0;
    /**
     * Set on the first pre-draw pass so the WebView width is adjusted only once; see setview.
     */
    private boolean hasMeasured;
    private LinearLayout sharbtn;
    private String title, price, pic, kaipan, jiaofang, address, jianzhuleibie, dongtai, description,
            developer_name, productQcode, company_name;
    /**
     * When true, the edit panel and the top-right share button are shown; otherwise both are gone.
     */
    private boolean ishowedit;
    /**
     * URL of the template now loaded, handed to the editor so it can open the same layout.
     */
    private String ids, shareKey, agentName, agentPhone, lookurl;
    /**
     * user is read when logintype is 1, muser otherwise; onResume reads only user.
     */
    private SharedPreferences user, muser;
    private IWXAPI wxApi;
    /**
     * Last action taken: 0 for WeChat chat, 1 for timeline, 3 for saving to the gallery.
     */
    private int flag;
    private PromotionDAO dao;

    private String zs_pic;//转发宣传图片
    private RealtyDAO realtyDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WebView.enableSlowWholeDocumentDraw must run before any WebView is created, which is why
        // it comes before setContentView; without it, capturePicture on newer systems draws only
        // part of the page and the shared or saved image is cut off.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        setContentView(R.layout.posteractivity);
        Intent intent = getIntent();
        ids = intent.getStringExtra("id");
        shareKey = intent.getStringExtra("shareKey");
        title = intent.getStringExtra("title");
        productQcode = intent.getStringExtra("productQcode");
        price = intent.getStringExtra("price");
        pic = intent.getStringExtra("pic");
        zs_pic = intent.getStringExtra("zs_pic");
        kaipan = intent.getStringExtra("kaipan");
        jiaofang = intent.getStringExtra("jiaofang");
        address = intent.getStringExtra("address");
        jianzhuleibie = intent.getStringExtra("jianzhuleibie");
        dongtai = intent.getStringExtra("dongtai");
        description = intent.getStringExtra("description");
        ishowedit = intent.getBooleanExtra("ishowedit", false);
        agentName = intent.getStringExtra("name");
        agentPhone = intent.getStringExtra("phone");
        developer_name = intent.getStringExtra("developer_name");//楼盘开发商
        company_name = intent.getStringExtra("company_name");//公司名
        if (posterDao == null) {
            posterDao = new PosterDao(this);
            posterDao.addResponseListener(this);

        }
        if (dao == null) {
            dao = new PromotionDAO(this);
            dao.addResponseListener(this);

        }
        realtyDAO = new RealtyDAO(this);
        realtyDAO.addResponseListener(this);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        // logintype 1 selects the userInfo preferences; any other value, including the default 0
        // when nothing is stored, selects managerInfo.
        SharedPreferences preferences = getSharedPreferences("logininfor", MODE_PRIVATE);
        int logintype = preferences.getInt("logininfor", 0);
        user = getSharedPreferences("userInfo", MODE_PRIVATE);
        muser = getSharedPreferences("managerInfo", MODE_PRIVATE);
        // Intent extras take precedence and only a null or empty value falls back to the stored
        // profile; for example, with no "name" extra and logintype 1, agentName becomes
        // last_login_name, or "" if that key is absent too.
        if (agentName == null || agentName.equals("")) {
            if (logintype == 1) {
                agentName = user.getString("last_login_name", "");
            } else {
                agentName = muser.getString("name", "");
            }
        }
        if (agentPhone == null || agentPhone.equals("")) {
            if (logintype == 1) {
                agentPhone = user.getString("last_login_id", "");
            } else {
                agentPhone = muser.getString("phone", "");
            }
        }
        if (company_name == null || company_name.equals("")) {
            if (logintype == 1) {
                company_name = user.getString("company_name", ""); //企业名称
            } else {
                company_name = muser.getString("company_name", ""); //企业名称
            }
        }
        findview();

    }

    /**
     * Looks up and wires every view; it must run after setContentView, and the WebView setup here
     * decides how each later page load is filled with data.
     */
    private void findview() {
        btn = (LinearLayout) findViewById(R.id.top_right_button);
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the share check; the replies come back asynchronously through
                // OnMessageResponse, ending in either the share panel or showdialog.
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
        webView = (WebView) findViewById(R.id.webview_webView);
        // Adds a one-time width adjustment that runs before the WebView first draws.
        setview(webView);
        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果若果有拨打电话,则使用系统拨号

                if (url.startsWith("tel:")) {
                    // tel: links open the system dialer through ACTION_VIEW; every other URL is
                    // loaded in this same WebView, and returning true stops the system from
                    // handling either case itself.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else {//如果是其他的连接，继续加载
                    view.loadUrl(url);
                }
                return true;
            }

            //加载结束

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, including links followed inside the page, so
                // each page shown is sent the current field values.
                super.onPageFinished(view, url);

                String json;
                try {
                    JSONObject data = new JSONObject();
                    // String.valueOf turns a null field into the text "null", so the page always
                    // receives each key, possibly with that text as its value.
                    data.put("title", String.valueOf(title));
                    data.put("price", String.valueOf(price));
                    data.put("pic", String.valueOf(pic));
                    data.put("jianzhuleibie", String.valueOf(jianzhuleibie));
                    data.put("productQcode", String.valueOf(productQcode));
                    data.put("kaifashang", String.valueOf(developer_name));
                    data.put("miaoshu", String.valueOf(dongtai));
                    data.put("address", String.valueOf(address));
                    data.put("jigou", String.valueOf(company_name));
                    data.put("agentName", String.valueOf(agentName));
                    data.put("agentPhone", String.valueOf(agentPhone));
                    json = data.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If building the JSON fails, nothing is injected and the page keeps whatever
                    // its template shows.
                    return;
                }

                // 以 JS 字符串字面量形式传递数据，避免数据跳出字面量
                String script = "show(" + JSONObject.quote(json).replace("%", "\\u0025") + ")";
                // evaluateJavascript exists from API 19 (KITKAT); older systems run the same
                // script through a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(script, null);
                } else {
                    view.loadUrl("javascript:" + script);
                }

            }

        });

        showmuban = (LinearLayout) findViewById(R.id.showmuban);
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
                // Sends the current values to the editor under request code 10, which
                // onActivityResult matches to read the edited values back.
                Intent i = new Intent(PoSterActivity.this, PosterEditActivity.class);
                i.putExtra("id", ids);
                i.putExtra("name", agentName);
                i.putExtra("phone", agentPhone);
                i.putExtra("dongtai", dongtai);
                i.putExtra("img", pic);
                i.putExtra("zs_pic", zs_pic);
                i.putExtra("lookurl", lookurl);
                // productQcode is added only when non-empty, so the editor gets no extra rather
                // than an empty one.
                if (!TextUtil.isEmpty(productQcode)) {
                    i.putExtra("productQcode", productQcode);
                }
                startActivityForResult(i, 10);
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

                if (cfdAdapter == null) {

                    // The adapter is built once, on the first opening, over the list object
                    // posterDao holds at that moment; later openings only refresh it.
                    cfdAdapter = new PosterAdapter(PoSterActivity.this, posterDao.posterbeanList);
                    recyclerView.setAdapter(cfdAdapter);
                }
                // The click listener is installed again on every opening; a click loads that
                // template, records its URL and index for later reloads, and hides the list.
                cfdAdapter.setOnItemClickListener(new PosterAdapter.OnItemClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {

                        webView.loadUrl(posterDao.posterbeanList.get(position).url);
                        lookurl = posterDao.posterbeanList.get(position).url;
                        postion = position;
                        recyclerView.setVisibility(View.GONE);

                    }
                });

                // Marks the current template in the list before it is redrawn.
                cfdAdapter.setCurrentPos(postion);
                cfdAdapter.notifyDataSetChanged();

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
                // Leaves the share panel: shows the edit panel again, clears isshowshare so Back
                // and onResume act as in editing, and restores the editing status bar colour.
                sava_share_page.setVisibility(View.GONE);
                bianji.setVisibility(View.VISIBLE);
                isshowshare = false;
                UltimateBar.newColorBuilder()
                        .statusColor(0xFFC9AB86)//状态栏颜色
                        .applyNav(true)
                        .navColor(Color.BLACK)
                        .build(PoSterActivity.this) //使用Activity
                        .apply();
            }
        });
        weixin_share = (ImageView) findViewById(R.id.weixin_share);
        weixin_share.setOnClickListener(new OnClickListener() {//微信好友

            @Override
            public void onClick(View v) {
                // Util.sharetype is set to 1 here and reset to 0 in onDestroy; flag is set after
                // the call, and wechatShare reads only its own parameter, which hides this field.
                Util.sharetype = 1;
                wechatShare(0);
                flag = 0;
            }
        });
        penyou_share = (ImageView) findViewById(R.id.penyou_share);
        penyou_share.setOnClickListener(new OnClickListener() {//微信朋友圈

            @Override
            public void onClick(View v) {
                Util.sharetype = 1;
                wechatShare(1);
                flag = 1;
            }
        });
        sava_to_phone = (TextView) findViewById(R.id.sava_to_phone);
        sava_to_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Captures the whole page and inserts it into the gallery with title as its name;
                // a null result means the insert failed, and only success reports the save through
                // saveData(3).
                bmp = captureWebView(webView);
                String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, title, null);
                if (saved != null) {
                    Util.showToastView(PoSterActivity.this, "已保存至相册!");
                    flag = 3;
                    saveData(flag);
                } else {
                    Util.showToastView(PoSterActivity.this, "保存失败!");
                }
                // Recycled in both branches, after insertImage has read it.
                bmp.recycle();

            }
        });
        // Same exit from the share panel as top_view_back1.
        continue_make = (TextView) findViewById(R.id.continue_make);
        continue_make.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sava_share_page.setVisibility(View.GONE);
                isshowshare = false;
                bianji.setVisibility(View.VISIBLE);
                UltimateBar.newColorBuilder()
                        .statusColor(0xFFC9AB86)//状态栏颜色
                        .applyNav(true)
                        .navColor(Color.BLACK)
                        .build(PoSterActivity.this) //使用Activity
                        .apply();
            }
        });

    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }


    /**
     * Dispatches each DAO reply by the end of its request URL; the share check runs as a chain in
     * which each reply here triggers the next request.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {

        // Reloads the remembered template if its index still fits the fetched list, or falls back
        // to the first; for example, postion 3 with two templates loads index 0, and an empty or
        // null list leaves the WebView as it is.
        if (url.endsWith("/rs/realty/getPoster")) {
            if (posterDao.posterbeanList != null) {
                if (posterDao.posterbeanList.size() > postion) {
                    webView.loadUrl(posterDao.posterbeanList.get(postion).url);
                    lookurl = posterDao.posterbeanList.get(postion).url;
                } else if (posterDao.posterbeanList.size() > 0) {
                    webView.loadUrl(posterDao.posterbeanList.get(0).url);
                    lookurl = posterDao.posterbeanList.get(0).url;
                }
            }
        } else if (url.endsWith("/rs/user/isLoginTimeout")) {
            // A login-timeout reply fetches the user info; its /rs/user/info reply then asks for
            // the WeChat binding state.
            UserDAO mineDAO = new UserDAO(this);
            mineDAO.addResponseListener(this);
            mineDAO.getUserInfo();

        } else if (url.endsWith("/rs/realty/getIsBingding")) {

            // Any exception while reading this reply is caught and dropped, so neither the share
            // panel nor a dialog appears.
            try {
                Status state = Status.fromJson(jo.optJSONObject("status"));

                // succeed 1 with isBingding false asks the user to bind (dialog type 1); bound
                // users go straight to the share panel with a light grey status bar; any other
                // status opens dialog type 2.
                if (state.succeed == 1) {
                    boolean isBingding = jo.optJSONObject("data").optBoolean("isBingding");
                    if (!isBingding) {

                        showdialog(1);
                    } else {
                        sava_share_page.setVisibility(View.VISIBLE);
                        isshowshare = true;
                        bianji.setVisibility(View.GONE);

                        UltimateBar.newColorBuilder()
                                .statusColor(0xFFEEEEEE)//状态栏颜色
                                .applyNav(true)
                                .navColor(Color.BLACK)
                                .build(this) //使用Activity
                                .apply();

                    }

                } else {
                    showdialog(2);
                }
            } catch (Exception e) {

            }


        } else if (url.endsWith("/rs/user/info")) {
            dao.isBingding();
        }

    }


    /**
     * Builds a confirm dialog whose text and positive action depend on type; declining still opens
     * the share panel, so binding never blocks sharing.
     */
    public void showdialog(int type) {
        String shownum;
        if (type == 1) {
            shownum = "为了能在微信中查看用户浏览和转发记录，请完成微信账号和盘客宝账号绑定操作。";
        } else {
            shownum = "检测到您没有绑定微信，是否前去绑定";
        }
        final MyDialog dialog = new MyDialog(this, "提示", shownum);

        dialog.setIcon(getResources().getDrawable(
                android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Type 1 opens the release build of the WeChat mini program at its binding page;
                // any other type opens MyPersonActivity with request code 100.
                if (type == 1) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "/personal/pages/binding_pkb/binding_pkb";  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    wxApi.sendReq(req);
                } else {
                    Intent intent = new Intent(PoSterActivity.this, MyPersonActivity.class);
                    startActivityForResult(intent, 100);
                }
                dialog.dismiss();
            }
        });
        // Dismisses and then shows the share panel, the same state a bound user reaches.
        dialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sava_share_page.setVisibility(View.VISIBLE);
                isshowshare = true;
                bianji.setVisibility(View.GONE);
                UltimateBar.newColorBuilder()
                        .statusColor(0xFFEEEEEE)//状态栏颜色
                        .applyNav(true)
                        .navColor(Color.BLACK)
                        .build(PoSterActivity.this) //使用Activity
                        .apply();
            }
        });
        dialog.show();
    }

    /**
     * True while the share panel is visible; onKeyDown and onResume check it.
     */
    private boolean isshowshare = false;
    private LinearLayout sava_share_page;
    private TextView continue_make;
    private TextView sava_to_phone;

    /**
     * Refetches the template list on every resume, so returning from the editor also reloads the
     * current template through OnMessageResponse and reruns onPageFinished with any edited values.
     */
    @Override
    protected void onResume() {
        super.onResume();
        posterDao.getposter(page);
        // Unlike onCreate, these fallbacks read only the userInfo preferences, whatever the login
        // type.
        if (agentName == null || agentName.equals("")) {
            agentName = user.getString("last_login_name", "");
        }
        if (agentPhone == null || agentPhone.equals("")) {
            agentPhone = user.getString("last_login_id", "");

        }
        if (company_name == null || company_name.equals("")) {
            company_name = user.getString("company_name", ""); //企业名称
        }
        // The dark blue status bar marks the editing state; the share panel switches it to light
        // grey.
        UltimateBar.newColorBuilder()
                .statusColor(0xFF002E49)//状态栏颜色
                .applyNav(true)
                .navColor(Color.BLACK)
                .build(this) //使用Activity
                .apply();


        // When coming back with the share panel open, for example after leaving for WeChat, the
        // cache is cleared and the template is reloaded 1.5 s later through myHandler.
        if (webView != null && isshowshare) {
            webView.clearCache(true); // 清除缓存
            myHandler.sendEmptyMessageDelayed(0, 1500);
        }

    }

    /**
     * Created on the main thread during construction, so its messages run on the UI thread;
     * message 0 reloads the template at postion and is sent from onResume and after an image
     * upload.
     */
    Handler myHandler = new Handler() {
        // 重写消息处理函数
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // 更新UI,显示消息
                webView.loadUrl(posterDao.posterbeanList.get(postion).url);
                lookurl = posterDao.posterbeanList.get(postion).url;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Draws the full page content into a new ARGB_8888 bitmap of the picture's size, four bytes
     * per pixel: a 1080×3000 page takes 12,960,000 bytes. The caller owns the bitmap and recycles
     * it.
     */
    private Bitmap captureWebView(WebView webView) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        snapShot.draw(canvas);
        return bmp;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    private class MyWebViewClient extends WebViewClient {
    }

    /**
     * Shows a dialog offering chat or timeline sharing plus cancel; it stays open when touched
     * outside, so one of its three buttons has to close it.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(PoSterActivity.this, R.style.dialog);
        LayoutInflater layoutInflater = LayoutInflater.from(PoSterActivity.this);
        View layout = layoutInflater.inflate(R.layout.share_to_weixin_dialog,
                null);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout weixin = (LinearLayout) layout.findViewById(R.id.scene_session);
        LinearLayout pengyou = (LinearLayout) layout.findViewById(R.id.scene_timeline);
        TextView no = (TextView) layout.findViewById(R.id.no);
        weixin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                wechatShare(0);
                Util.sharetype = 1;
                mDialog.dismiss();
            }
        });

        pengyou.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                wechatShare(1);
                Util.sharetype = 1;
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
     * Sends the captured page to WeChat like wechatShare but records nothing in ShareDAO.
     */
    private void wechatShare1(int flag) {
        try {
            bmp = captureWebView(webView);
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            // The scale keeps the original width and height, so thumbBmp is a full-size copy taken
            // before bmp is recycled.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
            bmp.recycle();

            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumbBmp, 1);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds labels this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // 0 sends to a chat; every other value sends to the timeline.
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                    : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }

    }

    /**
     * Sends the captured page to WeChat, then stores in ShareDAO's static fields the listing id,
     * share key, mini-program path and method for reporting the share.
     */
    private void wechatShare(int flag) {
        try {
            bmp = captureWebView(webView);
            WXImageObject imageObject = new WXImageObject(bmp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
            bmp.recycle();

            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumbBmp, 1);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);
            String method = "";

            // 0 gives weixin_friend and every other value weixin_timeline; the later check turns 3
            // into weixin_friend as well.
            if (flag == 0) {
                method = "weixin_friend";
            } else {
                method = "weixin_timeline";
            }

            if (flag == 3) {
                method = "weixin_friend";
            }


            User user = UserDAO.getUser(this);
            // If the stored user lacks a name, phone or logo, ShareDAO keeps its previous values.
            if (user == null || user.name == null || user.phone == null || user.logo == null) {
                return;
            }
            String agentid = ids;

            String name = user.name;
            String mobile = user.phone;
            String url = user.logo;
            String s = shareKey;
            ShareDAO.realty_id = ids;
            ShareDAO.shareKey = shareKey;
            // Concatenated as is: ids "12", name "A", phone "555", logo "x.png" and key "k" give
            // "/pages/fangyuanlist/house_details/details?id=12&name=A&mobile=555&url=x.png&s=k".
            ShareDAO.shareUrl = "/pages/fangyuanlist/house_details/details?" + "id=" + agentid + "&" + "name=" + name + "&"
                    + "mobile=" + mobile + "&" + "url=" + url + "&" + "s=" + s;
            ShareDAO.shareType = method;
            ShareDAO.type = "product";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the same ShareDAO fields as wechatShare without sending anything; only flag 3, the
     * gallery save, reports success at once through shareSuccess.
     */
    public void saveData(int flag) {
        String method = "";

        if (flag == 0) {
            method = "weixin_friend";
        } else {
            method = "weixin_timeline";
        }

        if (flag == 3) {
            method = "weixin_friend";
        }
        User user = UserDAO.getUser(this);
        if (user == null || user.name == null || user.phone == null || user.logo == null) {
            return;
        }
        String agentid = ids;

        String name = user.name;
        String mobile = user.phone;
        String url = user.logo;
        String s = shareKey;
        ShareDAO.realty_id = ids;
        ShareDAO.shareKey = shareKey;
        ShareDAO.shareUrl = "/pages/fangyuanlist/house_details/details?" + "id=" + agentid + "&" + "name=" + name + "&"
                + "mobile=" + mobile + "&" + "url=" + url + "&" + "s=" + s;
        ShareDAO.shareType = method;
        ShareDAO.type = "product";
        if (flag == 3) {
            ShareDAO.getInstance(this).shareSuccess();
        }

    }

    /**
     * Before the first draw, sets the WebView's width to its measured height × 59 / 105 using
     * integer division: a height of 1050 px gives a width of 590 px. The listener stays
     * registered, but hasMeasured makes later passes do nothing, and returning true lets each draw
     * proceed.
     */
    public void setview(WebView mWebView) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        final WebView vwebView = mWebView;
        mWebView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!hasMeasured) {
                    ViewGroup.LayoutParams params = vwebView.getLayoutParams();
                    int h = vwebView.getMeasuredHeight();
                    int w = vwebView.getMeasuredWidth();
                    hasMeasured = true;

                    params.width = h * 59 / 105;
                    vwebView.setLayoutParams(params);
                }

                return true;
            }
        });
    }


    /**
     * Request 10 is the editor; every field is replaced by the result's extras, so an extra the
     * editor leaves out becomes null here. A pic that does not start with "http" is treated as a
     * local path and uploaded; the onResume that follows reloads the template with the new values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (data != null) {
                ids = data.getStringExtra("id");
                title = data.getStringExtra("title");
                price = data.getStringExtra("price");
                kaipan = data.getStringExtra("kaipan");
                jiaofang = data.getStringExtra("jiaofang");
                address = data.getStringExtra("address");
                jianzhuleibie = data.getStringExtra("jianzhuleibie");
                description = data.getStringExtra("description");
                ishowedit = data.getBooleanExtra("ishowedit", false);
                agentName = data.getStringExtra("name");
                agentPhone = data.getStringExtra("phone");
                dongtai = data.getStringExtra("dongtai");
                developer_name = data.getStringExtra("developer_name");
                productQcode = data.getStringExtra("productQcode");
                pic = data.getStringExtra("pic");
                zs_pic = data.getStringExtra("zs_pic");

                if (!pic.startsWith("http")) {
                    uploadImage(pic);
                }
            }

        }
    }


    /**
     * Queues a background upload from the UI thread; a non-null returned URL counts as success,
     * which replaces pic with that URL and schedules a reload after one second so the page shows
     * the uploaded image.
     */
    private void uploadImage(final String path) {

        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(PoSterActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        UploadFileDAO dao = UploadFileDAO.getInstance(PoSterActivity.this);
                        url = dao.uploadFile(path, 300, 600, 30);
                        if (url != null) {
                            return true;
                        } else {
                            return false;
                        }
                    }

                    @Override
                    protected void onSuccess() {
                        pic = url;

                        myHandler.sendEmptyMessageDelayed(0, 1000);
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        Util.showToastView(PoSterActivity.this, "图片上传失败!");

                    }
                });
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the share page and is consumed. The status bar color is not reset here,
        // unlike the button paths.
        if (isshowshare && keyCode == KeyEvent.KEYCODE_BACK) {
            sava_share_page.setVisibility(View.GONE);
            bianji.setVisibility(View.VISIBLE);
            isshowshare = false;
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Byte size of a bitmap: getAllocationByteCount from API 19, getByteCount from API 12,
     * otherwise row bytes × height; a 100×100 ARGB_8888 bitmap gives 40,000 on each path.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 19) {
            return bitmap.getAllocationByteCount();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag the share buttons set to 1.
        Util.sharetype = 0;
    }

}
