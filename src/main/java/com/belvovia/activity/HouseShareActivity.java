/*
 * Lets the user edit the main title and subtitle of a property share, then sends it to WeChat
 * either as a mini-program card or as a web page link. onCreate reads the share data from the
 * intent, asks RealtyDAO for the sensitive-word list and builds the views. The confirm button
 * checks the titles locally and then calls PromotionDAO.isValid2. Replies come back through
 * OnMessageResponse: the sensitive-word reply fills sensitiveChars, and a reply ending in
 * /rs/user/isLoginTimeout runs wechatShare with the intent's flag, which sends the request,
 * records it in ShareDAO's static fields and finishes the activity.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享标题定制：设置主标题和副标题
 */
public class HouseShareActivity extends BaseActivity {
    private TextView title;
    private ImageView back;
    //	主标题
    private EditText mainTitle;
    private TextView mainTitleNum;
    private ImageView mainImg;

    //	副标题
    private EditText deputyTitle;
    private TextView deputyTitleNum;
    private ImageView deputyImg;
    private TextView clear;
    private TextView sure;

    private String smallPhotoUrl;
    private String photoUrl;
    private ImageView photo_temp;
    private ImageView photo_temp_small;
    private String mTitle;
    private String dTitle;
    private String houseId;
    private String shareUrl;
    private String cTitle;
    private String cDTitle;
    private PromotionDAO promotiondao;

    /**
     * Comma-separated sensitive words from the server; it stays null until the getSensitiveChars
     * reply arrives, and while it is null the confirm button only shows an error toast.
     */
    private String sensitiveChars;
    private RealtyDAO realtyDao;
    /**
     * Share mode from the intent's "flag" extra, handed to wechatShare once the login-timeout
     * reply arrives; 3 selects the mini-program card, 0 a chat link and any other value a timeline
     * link.
     */
    private int flags;
    private IWXAPI wxApi;
    /**
     * Last shared title and description, kept static so the values stay readable after this
     * activity finishes.
     */
    public static String titles;
    public static String subtitles;

    /**
     * When false, no thumbnail bytes are attached to the WeChat message.
     */
    private boolean hasPhoto;
    private RealtyInfo realtyInfo;

    /**
     * Reset to an empty string after each share so that the next wechatShare call reads the id
     * again.
     */
    private String uid;
    private String userphone;
    private String userlogo;
    private String username;
    private String manageruid;
    private String appId;

    /**
     * Create a instance of the ImageLoader
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.houseshareactivity);
        realtyInfo = (RealtyInfo) getIntent().getSerializableExtra("info");
        this.smallPhotoUrl = getIntent().getStringExtra("smallPhotoUrl");
        // The mTitle and dTitle extras are trimmed directly, so the intent must supply both or
        // onCreate throws a NullPointerException.
        this.mTitle = getIntent().getStringExtra("mTitle").trim();
        this.dTitle = getIntent().getStringExtra("dTitle").trim();
        this.houseId = getIntent().getStringExtra("houseId");
        this.shareUrl = getIntent().getStringExtra("shareUrl");
        this.photoUrl = getIntent().getStringExtra("photoUrl");
        this.hasPhoto = getIntent().getBooleanExtra("hasPhoto", false);
        this.flags = getIntent().getIntExtra("flag", 10086);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        appId = getIntent().getStringExtra("appId");
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        // Requested before the views exist because isEnableCommit needs the list, which arrives
        // later through OnMessageResponse.
        realtyDao.getSensitiveChars();
        if (promotiondao == null) {
            promotiondao = new PromotionDAO(this);
            promotiondao.addResponseListener(this);
        }
        iniView();
    }

    /**
     * 初始化view
     */
    private void iniView() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HouseShareActivity.this.finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setVisibility(View.VISIBLE);
        title.setText("分享标题定制");

        mainTitleNum = (TextView) findViewById(R.id.mainTitleNum);
        deputyTitleNum = (TextView) findViewById(R.id.deputyTitleNum);

        mainTitle = (EditText) findViewById(R.id.mainTitle);
        // Strips filtered characters as they are typed and shows the current length against 20.
        mainTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String editable = s.toString();
                String str = stringFilter(editable);
                // Rewriting the text fires this watcher again, but the second pass sees text that
                // is already filtered, so equals holds and the recursion stops; the cursor is
                // moved to the end because setText resets it.
                if (!editable.equals(str)) {
                    mainTitle.setText(str);
                    //设置新的光标所在位置
                    mainTitle.setSelection(mainTitle.length());
                }
                mainTitleNum.setText(mainTitle.getText().toString().length() + "/20");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Keeps the text as it was before each edit in cTitle.
                cTitle = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Set after the watcher is attached so the incoming title is filtered and the counter
        // filled, e.g. a 6-character title shows 6/20.
        mainTitle.setText(mTitle);
        deputyTitle = (EditText) findViewById(R.id.deputyTitle);
        // Mirrors the main-title watcher for the subtitle, showing its length against 40 and
        // keeping the pre-edit text in cDTitle.
        deputyTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String editable = s.toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    deputyTitle.setText(str);
                    //设置新的光标所在位置
                    deputyTitle.setSelection(deputyTitle.length());
                }
                deputyTitleNum.setText(deputyTitle.getText().toString().length() + "/40");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                cDTitle = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        deputyTitle.setText(dTitle);
        mainImg = (ImageView) findViewById(R.id.mainImg);
        // Both per-field clear icons start hidden, and nothing in this class makes them visible
        // again.
        mainImg.setVisibility(View.GONE);
        mainImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainTitle.setText("");
            }
        });

        deputyImg = (ImageView) findViewById(R.id.deputyImg);
        deputyImg.setVisibility(View.GONE);
        deputyImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deputyTitle.setText("");
            }
        });

        photo_temp = (ImageView) findViewById(R.id.photo_temp);

        // The large image uses the share options and the small one the mini-card options; when
        // hasPhoto is set, wechatShare later reads the bitmaps back from these two views.
        imageLoader.displayImage(photoUrl, photo_temp, ZalteZaApp.sharoptions);
        photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);
        imageLoader.displayImage(smallPhotoUrl, photo_temp_small, ZalteZaApp.shareHouseMini_option);

        clear = (TextView) findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainTitle.setText("");
                deputyTitle.setText("");
            }
        });

        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only titles are rejected by the trimmed length check; the subtitle
                // may be left empty.
                if (mainTitle.getText().toString().equals("") || mainTitle.getText().toString().trim().length() == 0) {
                    Util.showToastView(HouseShareActivity.this, "主标题不能为空，请修改后再提交");
                } else {
                    // isEnableCommit returns true when it has found a problem, so the server check
                    // runs only when no error toast was shown.
                    if (!isEnableCommit()) {
                        promotiondao.isValid2();
                    }

                }
            }


        });
    }

    /**
     * 过滤emoji 或者其他非文字类型的字符
     */
    public static String stringFilter(String source) throws PatternSyntaxException {

        String regEx = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[-\u2014\u2014]|[-]|[\uff0d]|[-]|[\u2015\u2015]|[\u00a5\uffe5]";

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(source);
        // Removes every match; text with no match comes back equal to the input, which the title
        // watchers use to stop rewriting.
        return m.replaceAll("");
    }

    /**
     * 判断提交的内容是否有敏感字符
     */
    private boolean isEnableCommit() {
        // Returning true blocks the share, so confirmation stops until the word list has loaded.
        if (sensitiveChars == null) {
            Util.showToastView(HouseShareActivity.this, "敏感字符判断获取失败");
            return true;
        }
        // Full-width commas are turned into ASCII commas first so that either separator works,
        // e.g. "a，b,c" gives ["a","b","c"]; empty pieces from doubled commas are skipped below.
        String[] chars = sensitiveChars.replace("，", ",").split(",");
        String mainTitletemp = mainTitle.getText().toString();
        String deputyTitletemp = deputyTitle.getText().toString();
        for (int i = 0; i < chars.length; i++) {
            String sensitive = chars[i];
            if (sensitive.isEmpty()) {
                continue;
            }
            // Plain substring match against both titles; the first word found is reported and the
            // check stops there.
            if (mainTitletemp.contains(sensitive) || deputyTitletemp.contains(sensitive)) {
                Util.showToastView(HouseShareActivity.this, "存在敏感字符:" + sensitive + ",请修改后再发布");
                return true;
            }
        }
        return false;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Dispatches on the URL suffix because this activity listens to both DAOs through the same
        // callback.
        if (url.endsWith("/rs/user/isLoginTimeout")) {
            wechatShare(flags);
        } else if (url.endsWith("/rs/product/getSensitiveChars")) {
            // optString stores an empty string when "data" is absent, so isEnableCommit then finds
            // no words and lets the share pass.
            sensitiveChars = jo.optString("data");
        }
    }

    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout layout_wechat_session = (LinearLayout) v.findViewById(R.id.scene_session);
        LinearLayout layout_wechat_timeline = (LinearLayout) v.findViewById(R.id.scene_timeline);
        LinearLayout layout_wechat_smallapp = (LinearLayout) v.findViewById(R.id.smallapp);
        layout_wechat_session.setVisibility(View.GONE);
        layout_wechat_smallapp.setVisibility(View.VISIBLE);
        TextView dialog_no = (TextView) v.findViewById(R.id.no);

        layout_wechat_smallapp.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wechatShare(3);
                mDialog.dismiss();
            }
        });
        layout_wechat_session.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        layout_wechat_timeline.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wechatShare(1);
                mDialog.dismiss();
            }
        });
        // 取消
        dialog_no.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 直接分享到微信
     *
     * @param flag 3：小程序，0：好友，其他：朋友圈
     */
    private void wechatShare(int flag) {
        // Refreshes the cached user objects of both DAOs before deciding which one applies.
        UserDAO.user = UserDAO.getUser(this);
        ManagerUserDAO.user = ManagerUserDAO.getUser(this);
        SharedPreferences sp = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        // Stored login kind, defaulting to 1: 1 reads the ordinary user from UserDAO, and any
        // other value reads the manager user from ManagerUserDAO.
        int index = sp.getInt("logininfor", 1);
        // Mini-program branch: builds a card whose page path carries the house and the sharer's
        // details.
        if (flag == 3) {
            if (index == 1) {
                // With no stored user it asks for a new login and returns before the final finish,
                // so this screen stays open.
                if (UserDAO.getUser(this) == null) {
                    Util.showToastView(this, "数据获取失败，请重新登录");
                    login();
                    return;
                }
            } else {
                if (ManagerUserDAO.getUser(this) == null) {
                    Util.showToastView(this, "数据获取失败，请重新登录");
                    login();
                    return;
                }
            }
            Date date = new Date();
            if (!isempty(uid)) {
                if (index == 1) {
                    uid = UserDAO.getUser(this).id;
                } else {
                    uid = ManagerUserDAO.getUser(this).id;
                    manageruid = ManagerUserDAO.getUser(this).id;
                }
            }

            if (!isempty(uid)) {
                Util.showToastView(this, "请重新登录后进行操作");
                login();
                finish();
                return;
            }
            // Share key made of house id, user id, channel and millisecond time, e.g. house 12 and
            // user 7 at 1000 ms give 12-7-weixin_mini-1000; it is appended to shareUrl and also
            // sent as the s parameter.
            String sk = houseId + "-" + uid + "-weixin_mini" + "-" + date.getTime();
            UserDAO.getUser(this);
            ManagerUserDAO.getUser(this);
            final StringBuilder path = new StringBuilder("/newhouseproject/projectIndex/projectIndex?id=");
            if (!isempty(username)) {
                if (index == 1) {
                    username = UserDAO.getUser(this).name;
                } else {
                    username = ManagerUserDAO.getUser(this).name;
                }
            }
            if (!isempty(userphone)) {
                if (index == 1) {
                    userphone = UserDAO.getUser(this).phone;
                } else {
                    userphone = ManagerUserDAO.getUser(this).phone;
                }
            }
            if (!isempty(userlogo)) {
                if (index == 1) {
                    userlogo = UserDAO.getUser(this).logo;
                } else {
                    userlogo = ManagerUserDAO.getUser(this).logo;
                }
            }
            if (username == null || "".equals(username) || userphone == null) {
                Util.showToastView(this, "数据获取失败，请重新登录");
                login();
            }
            String id = "";
            String member = "";
            String isguwen = "false";
            // A manager sender goes into guwenId with wxisGuwen=true; an ordinary user goes into
            // member with wxisGuwen=false.
            if (index != 1) {
                member = "";
                id = uid;
                isguwen = "true";
            } else {
                member = uid;
                id = "";
                isguwen = "false";
            }
            // The mini-program id fills userName, so without it the share is abandoned before
            // anything is sent.
            if (TextUtil.isEmpty(appId)){
                Util.showToastView(HouseShareActivity.this, "数据获取失败,请联系管理后台");
                finish();
                return;
            }
            // Builds the query in the order id, name, member, mobile, url, wxisGuwen, guwenId, s,
            // appending each value as it is.
            path.append(houseId);
            path.append("&name=");
            path.append(username);
            path.append("&member=");
            path.append(member);
            path.append("&mobile=");
            path.append(userphone);
            path.append("&url=");
            path.append(userlogo);
            path.append("&wxisGuwen=");
            path.append(isguwen);
            path.append("&guwenId=");
            path.append(id);
            path.append("&s=");
            path.append(sk);
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = shareUrl + sk;
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = appId;     // 小程序原始id
            miniProgramObj.path = path.toString();            //小程序页面路径
            WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObj);
            titles = mainTitle.getText().toString();
            String wechatDescribe = deputyTitle.getText().toString();
            // An empty subtitle or the literal text "null" falls back to the placeholder
            // description.
            if (!"".equals(wechatDescribe) && !"null".equals(wechatDescribe)) {
                subtitles = wechatDescribe;
            } else {
                subtitles = "暂无简介";
            }
            mediaMessage.title = mainTitle.getText().toString();      //小程序消息title
            mediaMessage.description = subtitles;        //小程序消息desc
            // The thumbnail comes from the small preview view, compressed with quality 30.
            if (hasPhoto) {
                mediaMessage.thumbData =
                        ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp_small.getDrawable()).getBitmap(), 30);
            }
            SendMessageToWX.Req mReq = new SendMessageToWX.Req();
            mReq.transaction = String.valueOf(System.currentTimeMillis());
            mReq.message = mediaMessage;
            // Mini program cards are sent to a chat, whatever option was picked.
            mReq.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(mReq);

            // Records this share in static ShareDAO fields, which stay set after the activity
            // finishes.
            ShareDAO.realty_id = houseId;
            ShareDAO.shareKey = sk;
            ShareDAO.shareUrl = path.toString();
            ShareDAO.shareType = "weixin_mini";
            ShareDAO.type = "product";
            uid = "";
        } else {
            // Web-page branch for chat (flag 0) and timeline (any other value); any exception
            // shows a failure toast and still reaches the final finish.
            try {
                if (index == 1) {
                    if (UserDAO.getUser(this) == null) {
                        Util.showToastView(this, "数据获取失败，请重新登录");
                        return;
                    }
                } else {
                    if (ManagerUserDAO.getUser(this) == null) {
                        Util.showToastView(this, "数据获取失败，请重新登录");
                        return;
                    }
                }

                if (!isempty(uid)) {
                    if (index == 1) {
                        uid = UserDAO.getUser(this).id;
                    }
                }

                // The id is reread from the active user here on every call.
                if (index == 1) {
                    uid = UserDAO.getUser(this).id;
                } else {
                    uid = ManagerUserDAO.getUser(this).id;
                }
                if (index == 1) {
                    if (!isempty(uid)) {
                        Util.showToastView(this, "参数错误，请返回重试");
                        finish();
                        return;
                    }
                } else {
                    // A manager with no id is keyed as "0" in the share key.
                    if (uid == null) {
                        uid = "0";
                    }
                }
                Date date = new Date();
                String shareTypetemp;
                if (flag == 0) {
                    shareTypetemp = "weixin_friend";
                } else {
                    shareTypetemp = "weixin_timeline";
                }
                // Example: house 12, user 7 and flag 0 at 1000 ms give 12-7-weixin_friend-1000,
                // and the link becomes shareUrl followed by that key.
                String sk = houseId + "-" + uid + "-" + shareTypetemp + "-" + date.getTime();
                String wechatDescribe = deputyTitle.getText().toString();

                String url = shareUrl + sk;
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = mainTitle.getText().toString();
                if (!"".equals(wechatDescribe) && !"null".equals(wechatDescribe)) {
                    msg.description = wechatDescribe;
                    subtitles = wechatDescribe;
                } else {
                    msg.description = "暂无简介";
                    subtitles = "暂无简介";
                }

                titles = mainTitle.getText().toString();

                if (hasPhoto) {
                    // Chat and timeline links use the large preview image, compressed with quality
                    // 30.
                    msg.thumbData =
                            ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp.getDrawable()).getBitmap(), 30);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene =
                        flag == 0 ?
                                SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);

                ShareDAO.realty_id = houseId;
                ShareDAO.shareKey = sk;
                ShareDAO.shareUrl = url;
                ShareDAO.shareType = shareTypetemp;
                ShareDAO.type = "product";
                uid = "";
            } catch (Exception e) {
                e.printStackTrace();
                Util.showToastView(this, "分享失败!");
            }
        }
        // Reached by both branches unless an early return ran, closing the screen once the request
        // has been handed to WeChat.
        finish();

    }

    /**
     * Opens the login screen flagged as a session error and wipes the stored uid, sid and
     * taxiToken; Session is reloaded from the just-cleared preferences, so it ends up holding
     * empty strings.
     */
    private void login() {
        Intent intent = new Intent(this, com.belvovia.activity.LoginActivity.class);
        intent.putExtra("sessionError", 1);
        startActivity(intent);
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("uid", "");
        editor.putString("sid", "");
        editor.commit();
        Session.getInstance().uid = sp.getString("uid", "");
        Session.getInstance().sid = sp.getString("sid", "");
        SharedPreferences sp2 = PreferenceManager.getDefaultSharedPreferences(this);

        sp2.edit().putString("taxiToken", "").commit();
    }

}
